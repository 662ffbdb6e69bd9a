package segue.qaplang;

public class QapSCLValues
{
  public int imDecimal;
  public int imPos;		// tic pos, usually in current units
  public int imMin;		// min position
  public int imMax;		// max position


  /**
   * The decimal value comes first, ahead of the position. No range check is made on any value.
   */
  public QapSCLValues(int iDecimal, int iPos,int iMin,int iMax)
  {
    imDecimal = iDecimal;
    imPos = iPos;
    imMin = iMin;
    imMax = iMax;
  }
}
