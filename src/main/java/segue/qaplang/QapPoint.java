package segue.qaplang;

import java.awt.Point;

// QapPoint is basically the same as java.awt.Point, with a copy
// constructor and a few helpers.

public class QapPoint extends Point
{
  public QapPoint()
  {
    super(0,0);
  }

  public QapPoint(QapPoint point)
  {
    super(point.x,point.y);
  }

  public QapPoint(int x,int y)
  {
    super(x,y);
  }

  public String toString()
  {
    return new String("QapPoint: "+x+" "+y);
  }

  /**
   * Swaps the coordinates in place, e.g. (3,7) becomes (7,3).
   */
  public void transpose()
  {
    int	t = y;
    y = x;
    x = t;
  }

  /**
   * ptA is copied first because move overwrites it before ptB reads the old values.
   */
  public static void swap(QapPoint ptA, QapPoint ptB)
  {
    QapPoint	ptTemp = new QapPoint(ptA);
    ptA.move(ptB.x,ptB.y);
    ptB.move(ptTemp.x,ptTemp.y);
  }
}
