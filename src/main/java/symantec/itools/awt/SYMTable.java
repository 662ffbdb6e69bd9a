package symantec.itools.awt;

import java.awt.Point;
import java.awt.Scrollbar;

public class SYMTable {

   public MultiList theMultiList;

   public SYMTable(MultiList c) {

      theMultiList = c;
   }

   // return cell height
   //
   public int getCellHeight() { 

      return theMultiList.cellHeight; 
   }

   // the height of the row for item headings
   //
   public int getHeadingHeight() { 
  
      return theMultiList.headingHeight; 
   }
  
   public Matrix getCells() {

      return  theMultiList.cells;
   }
   
   // Row at the top of the Table
   //
   public int getTopVisibleRow() { 

      return theMultiList.topRow; 
   } 

   public Scrollbar getVerticalScrollBar() { 
 
      return theMultiList.verticalScrollbar; 
   }

   public int getVScrollPosition() { 

      return theMultiList.sbVPosition; 
   }

   public void setVScrollPosition(int i) { 

      // Keeps scroll position and top row equal, and flags a redraw so the new position is drawn.
      theMultiList.sbVPosition = i; 
      theMultiList.topRow = i; 
      theMultiList.forceRedraw = true; 
   }

   public void setTopRow(int theRow) { 
  
      theMultiList.topRow = theRow; 
   }

   // get the current width of a column
   //
   public int getColumnWidth(int index) {

      // getColumnSize is treated as a cumulative right edge, so widths are differences. Sizes 50
      // and 120 make column 1 70 wide.
      int  iWidth;
      int  iColSize = theMultiList.getColumnSize(index);
	
      if (index == 0)
         iWidth = iColSize;
      else {

         int  iPrevColSize = theMultiList.getColumnSize(index - 1);
         iWidth = iColSize - iPrevColSize;
      }

      return iWidth;
   }

   // get location of the Table on the screen
   //
   public Point getLocationOnScreen() { 
  
      return theMultiList.getLocationOnScreen(); 
   } 

   // get the number of visible rows
   //
   public int getNumVisibleRows() {  

      return theMultiList.getNumVisibleRows();
   } 

   public void triggerRedraw() {  

      theMultiList.triggerRedraw();
   }
}
