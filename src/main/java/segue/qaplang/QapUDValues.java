package segue.qaplang;

public class QapUDValues
{
  public int imPos;		// QapRect pos, usually in current units
  public int imMin;		// min position
  public int imMax;		// max position (aka up/down range)

  /**
   * Order is position, minimum, maximum. iPos is not clamped to the range.
   */
  public QapUDValues(int iPos, int iMin, int iMax)
  {
    imPos = iPos;
    imMin = iMin;
    imMax = iMax;
  }
}
