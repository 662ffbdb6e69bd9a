/*
 * Reads an ImageListBox's fields directly to report its cell size and scrollbar positions, so each
 * value reflects the list's current state.
 */
package symantec.itools.awt;

import java.awt.Dimension;

public class SYMImageList {

   public ImageListBox theImageList;

   public SYMImageList(ImageListBox ci) {

      theImageList = ci;
   }

   public int getCellHeight() { 

      return theImageList.cellHt; 
   } 
   
   public int getWidestCellWidth() { 

      return theImageList.longestLineValue; 
   } 

   public Dimension getCellDimensions() { 

   Dimension d = new Dimension();

      // Pairs the two getters above: height from cellHt, width from longestLineValue.
      d.height = theImageList.cellHt; 
      d.width = theImageList.longestLineValue; 

      return d;
   }

   public int getVScrollAmount() { 

      return theImageList.VBar.getValue();
   } 
  
   public int getHScrollAmount() {  

      return theImageList.HBar.getValue();
   } 
}
