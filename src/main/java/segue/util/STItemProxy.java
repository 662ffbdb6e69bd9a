/*
 * Describes an item by its screen location, size, parent container, text, image, background colour
 * and index, with a point containment test.
 */
package segue.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

//------------------------------------------------------------------------------------------------
public interface STItemProxy
//------------------------------------------------------------------------------------------------
{

   public java.awt.Point getLocationOnScreen();
   public Dimension      getSize();
   public Container      getParent();
   public String         getText();
   public Image          getImage();
   public Color          getBackground();
   public int            getIndex();
   public boolean        inside(Point pt);

}  // of Interface STItemProxy
