package segue.qaplang;

public class QapSBValues
{
  public int imPos;		// arrow pos, usually in current units
  public int imMin;		// min position
  public int imMax;		// max position
  public int imPageSize;	// a whole page
  public int imIncrement;	// an arrow position increment

  /**
   * Argument order is position, minimum, maximum, page size, increment. Nothing is clamped, so
   * imPos may lie outside imMin..imMax.
   */
  public QapSBValues(int iPos,int iMin,int iMax,int iPageSize,int iIncrement)
  {
    imPos = iPos;
    imMin = iMin;
    imMax = iMax;
    imPageSize = iPageSize;
    imIncrement = iIncrement;
  }
}
