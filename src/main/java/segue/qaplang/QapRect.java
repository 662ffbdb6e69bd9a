/*
 * A Rectangle with a labelled toString and encloses, which tests containment by comparing the left
 * and top edges and the right and bottom sums of the two rectangles.
 */
package segue.qaplang;

import java.awt.Rectangle;

// QapRect is basically the same as java.awt.Rectangle, with a copy
// constructor and a test whether another rectangle lies inside it.

public class QapRect extends Rectangle
{
  public QapRect()
  {
    super(0,0,0,0);
  }

  public QapRect(Rectangle rect)
  {
    super(rect);
  }

  public QapRect(int x,int y,int width,int height)
  {
    super(x,y,width,height);
  }

  public String toString()
  {
    return new String("QapRect: "+x+" "+y+" "+width+" "+height);
  }

  /**
   * True if rect lies wholly inside this rectangle, edges included.
   */
  public boolean encloses(QapRect rect)
  {
    // Example: 0,0,10,10 encloses 5,5,5,5 because 5+5 <= 0+10 on both axes, while 5,5,6,5 fails
    // since 5+6 = 11 > 10.
    return x <= rect.x && y <= rect.y && rect.x+rect.width <= x+width
      && rect.y+rect.height <= y+height;
  }
}
