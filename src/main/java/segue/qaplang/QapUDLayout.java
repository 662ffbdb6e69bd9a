package segue.qaplang;

public class QapUDLayout
{
  public QapRect rectmIncrArrow;	// location of the up or right arrow
  public QapRect rectmDecrArrow;	// location of the down or left arrow


  /**
   * Rectangles are stored by reference. rcIncr is the up/right arrow and rcDecr the down/left.
   */
  public QapUDLayout(QapRect rcIncr, QapRect rcDecr)
  {
    rectmIncrArrow = rcIncr;
    rectmDecrArrow = rcDecr;
  }
}
