package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.util.QapVector;

public class SYMTreeView {

public TreeView tvm;

   public SYMTreeView(TreeView t) {

      tvm = t;
   }

   // gets the item at the top of the view
   //
   public int getTopIndex() {

   // The scrollbar value counts rows, not pixels. It is 0 when the bar is hidden.
   int iTopItem;

      if (tvm.verticalScrollBar.isVisible()) 
         iTopItem = tvm.verticalScrollBar.getValue();
      else
         iTopItem = 0;

      return iTopItem;   
   }

   // gets the height in pixels of each item
   //
   public int getRowHeight() { 
      // Fixed row height. All row, indent and glyph pixel math in this class relies on 16.
      return 16; 
   }

   // get the number of visible items 
   // does not account for partial items
   //
   public int getVisibleRows() {

      Dimension dim = tvm.getSize();
      int iRowHeight = getRowHeight();

      if (tvm.horizontalScrollBar.isVisible()) 
         dim.height = dim.height - tvm.horizontalScrollBar.getSize().height;

      // Integer division drops a partly shown row. Height 100 with a 16 px scrollbar gives 84 / 16
      // = 5.
      return (dim.height / iRowHeight);
   }

   // gets the depth of an item specified by the item index
   //
   public int getItemLevel(int iItem) {

      int depth = 0;
      TreeNode tn = getTreeNodeFromIndex(iItem);

      // Depth is offset by one, so 0 means the index is out of range.
      if (tn != null)
         depth = tn.getDepth() + 1;

      return depth;
   }

   // flatten the tree and stuff it into a vector
   // the vector has 2 values per data entry:
   // (index, text).
   // iWhat 0 adds all items, 1 and 2 add only the selected node
   //
   int enumTreeNode(TreeNode tn, int index, String strParent, int iWhat,
		    QapVector node_text_vec, QapVector node_tn_vec) {
   boolean bAddNode = false;

      switch (iWhat) {
         case 0:
            bAddNode = true;
            break;
         case 1:
         case 2:
            bAddNode = (tn == tvm.getSelectedNode());
            break;
      }

      if (bAddNode) {
         node_text_vec.addElement(new Integer(index));
         node_text_vec.addElement(strParent);

         node_tn_vec.addElement(new Integer(index));
         node_tn_vec.addElement(tn);
      }

      int child_index = 1;
      // Changes only the local copy used for this node's children.
      strParent += '/';

      ++index;

      if (tn.isExpandable() && tn.isExpanded()) {

	TreeNode  tn_next = tn.getChild();

         while (tn_next != null) { 
            index = enumTreeNode(tn_next, index, 
            (new StringBuffer()).append(strParent).append(child_index).
            append('#').append(tn_next.getText()).toString(),
	    iWhat, node_text_vec, node_tn_vec);
            tn_next = tn_next.getSibling();
            ++child_index;
         }

         return index;
      } 

      return index;
   }


   // returns a flattened tree though the TreeNode Rectangles will
   // have to be computed when they are needed
   //
   public QapVector[] enumTreeView(int iWhat) { 

   QapVector   node_text_vec = new QapVector(); 
   QapVector   node_tn_vec = new QapVector(); 
   QapVector[] vs = new QapVector[2];

   // Path components are numbered from 1, while row indexes start at 0.
   int     root_index = 1;
   int     index_nr = 0;
   TreeNode  tn_next = tvm.getRootNode();

      while (tn_next != null) { 
         index_nr = enumTreeNode(tn_next, index_nr, 
            (new StringBuffer()).append('/').append(root_index).append('#').
            append(tn_next.getText()).toString(), iWhat, node_text_vec, node_tn_vec);
         tn_next = tn_next.getSibling();
         ++root_index;
      }

      vs[0] = node_text_vec;
      vs[1] = node_tn_vec;

      return vs;
   }

   // return a TreeNode given an index.
   // 
   public TreeNode getTreeNodeFromIndex(int index) {

      int count = tvm.getViewCount();

      if (index < 0 || index >= count) 
	     return null;

      // Rebuilds the whole flat tree on every call. Slot index*2+1 is valid only because iWhat 0
      // adds two entries per visible row.
      return (TreeNode)(enumTreeView(0)[1].elementAt(index * 2 + 1));
   }

   // Get Rectangle as of current scrolled position
   //
   public QapRect getItemRect(int iIndex, int iPart) {

   QapRect rect = new QapRect();

      int iCount = tvm.getViewCount();

      // An out-of-range index returns an empty rectangle.
      if (iIndex < 0 || iIndex >= iCount) 
         return rect;

      // get the location of the tree view on the screen
      //
      Point ptOrigin = tvm.getLocationOnScreen();

      LogMsg.writeln("  getItemRect ptOrigin :(" + ptOrigin.x + ", " + ptOrigin.y + ")", true);

      // 1] compute text position w/o scroll factors
      // 2] apply scroll factors and subtract those from (1)
      // 3] map (2) to screen co-ordinates
      //
      int iRowHeight = getRowHeight();

      int iItemLevel = getItemLevel(iIndex);

      Point ptOffset = new Point(tvm.horizontalScrollBar.getValue(), getTopIndex() * iRowHeight);

      LogMsg.writeln("  getItemRect horiz sbar val :(" + tvm.horizontalScrollBar.getValue() + 
            ", incr: " + tvm.sbHLineIncrement + ")", true);

      LogMsg.writeln("  getItemRect ptOffset :(" + ptOffset.x + ", " + ptOffset.y + ")", true);

      // Indent is one row height per level. Level 2, index 3 and top row 1 give y = 48 - 16 = 32,
      // before the horizontal offset.
      Point ptItem = new Point(iItemLevel * iRowHeight - ptOffset.x, iIndex * iRowHeight - ptOffset.y);

      LogMsg.writeln("  getItemRect ptItem :(" + ptItem.x + ", " + ptItem.y + ")", true);

      Dimension dim = tvm.getSize();
      int iGlyphWidth = 8;
      int iGlyphHeight = 16;

      // 0/1: whole row, 2: text, 3: glyph
      switch (iPart) {
         case 0:
         case 1:
            rect.reshape(ptOrigin.x + ptItem.x, ptOrigin.y + ptItem.y,
               dim.width - ptItem.x, iRowHeight);
            break;
         case 2:
            // Text starts 16 + 9 = 25 px past the indent.
            rect.reshape(ptOrigin.x + ptItem.x + iGlyphHeight + 9,
               ptOrigin.y + ptItem.y, dim.width - ptItem.x - 
               (iGlyphHeight + 9), iRowHeight);
	         break;
         case 3:

            // An 8 px glyph centred in a 16 px square is offset by (16 - 8) / 2 = 4 on each axis.
            rect.reshape(
               ptOrigin.x + ptItem.x + (iRowHeight - iGlyphWidth) / 2,
               ptOrigin.y + ptItem.y + (iGlyphHeight - iGlyphWidth) / 2,
               iGlyphWidth, iGlyphWidth);

	         break;
      }

      return rect;
   }

   // scrolls to the current item. 
   //
   public int showItem(int iIndex) {

   int iRows = getVisibleRows();
   int iItemCount = tvm.getViewCount();
   int iVisibleTop = getTopIndex();
   int iRowHeight = getRowHeight();
   Dimension dim = tvm.getSize();

      if (tvm.verticalScrollBar.isVisible()) {
         LogMsg.writeln("Vertical scrollbar visible", true);
         Dimension dimv = tvm.verticalScrollBar.getSize();
         dim.width = dim.width - dimv.width;
      } else 
         LogMsg.writeln("Vertical scrollbar NOT visible", true);

      if (tvm.horizontalScrollBar.isVisible()) {
         LogMsg.writeln("Horizontal scrollbar visible", true);
         Dimension dimh = tvm.horizontalScrollBar.getSize();
         dim.height = dim.height - dimh.height;
      } else
         LogMsg.writeln("Horizontal scrollbar NOT visible", true);

      int iLevel = getItemLevel(iIndex);
	int iLevelWidth = 16;

      // current rectangle
      //
      QapRect r = new QapRect(iLevel * iLevelWidth + 9, iIndex * iRowHeight, 
             iLevelWidth + 20, iRowHeight);

      int iVerticalValue = -1;
      int iHorizValue = -1;

      {      
         // if the current rect y is < that of top left, then make it to
         // be the top left, else compute height and if it goes beyond
         // current screen rect, incr y by r.y+r.height-rectDraw.height; 
         //
         if (r.y < iVisibleTop * iRowHeight) {
            iVerticalValue = iIndex;
            LogMsg.writeln("  Check 1", true);
         } else if (r.y + r.height > iVisibleTop * iRowHeight + dim.height - 2) {
            LogMsg.writeln("  Check 2 min: " + tvm.verticalScrollBar.getMinimum() +
               ", max: " + tvm.verticalScrollBar.getMaximum(), true);
            // Rounds up to whole rows and keeps a 2 px margin. r.y 160, height 16 and dim.height
            // 100 give (176 - 98 + 15) / 16 = 5.
            iVerticalValue = (r.y + r.height - (dim.height-2) + 
               (iRowHeight - 1))/iRowHeight; 
            LogMsg.writeln("  Check 3 r.y: " + r.y + ", r.height: " + r.height +
               ", dim.height: " + dim.height + ", iRowHeight: " + iRowHeight +
               ", iVerticalValue: " + iVerticalValue, true);
            if (iVerticalValue > tvm.verticalScrollBar.getMaximum()) {
               LogMsg.writeln("  Vertical maximum", true);
               iVerticalValue = tvm.verticalScrollBar.getMaximum();
            }
         }
      }

      if (iVerticalValue >= 0) {
         tvm.verticalScrollBar.setValue(iVerticalValue);
         // Scrollbar.setValue fires no event, so the tree view is notified directly.
         AdjustmentEvent av = new AdjustmentEvent(tvm.verticalScrollBar,
            0, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, iVerticalValue);
         tvm.handleAdjustmentEvent(av);
      }

      {
         // if the current rect x is < that of top left, then make it to
         // be the top left, else compute width and if it goes beyond
         // current screen rect, incr x by r.x+r.width-rectDraw.width; 
         //
         if (r.x < tvm.horizontalScrollBar.getValue()) {
            iHorizValue = r.x;
         } else if (r.x + r.width > tvm.horizontalScrollBar.getValue() + dim.width) {
            iHorizValue = (r.x+r.width-dim.width);
            if (iHorizValue > tvm.horizontalScrollBar.getMaximum()) 
               iHorizValue = tvm.horizontalScrollBar.getMaximum();
         }
      }

      // apply the new scrollbar value and notify the tree view
      //
      if (iHorizValue >= 0) {
         tvm.horizontalScrollBar.setValue(iHorizValue);
         AdjustmentEvent ah = new AdjustmentEvent(tvm.horizontalScrollBar,
            0, 0, 0);
         tvm.handleAdjustmentEvent(ah);
      }

      LogMsg.writeln("  showItem scrolls to v: " + iVerticalValue + ", h: " + iHorizValue, true);
      LogMsg.writeln("  getTopIndex: " + getTopIndex(), true);

      // Always returns 1.
      return 1;
   }

   // get the scroll offset from the top-left corner of the treeview
   //
   Point getScrollOffset() {

      int iRowHeight = getRowHeight();

      return (new Point(tvm.horizontalScrollBar.getValue() * tvm.sbHLineIncrement, getTopIndex() * iRowHeight));
   }

   // implement based on windows' TVHITTESTINFO
   public int[] getItemAtPoint(QapPoint pt) {

      Point ptOffset = getScrollOffset();
      // Mutates the caller's point into content coordinates. pt must be relative to the tree
      // view's top-left corner.
      pt.translate(ptOffset.x, ptOffset.y);

      int iRowHeight = getRowHeight();
      int[] hti = new int[2];

      // hti[0] is the row index, or -1 if out of range. hti[1] is 3 on the glyph, 0 otherwise,
      // matching getItemRect's part codes.
      hti[0]= pt.y/iRowHeight;
      hti[1]= 0;

      int iCount = tvm.getViewCount();

      if (hti[0] < 0 || hti[0] >= iCount) 
         hti[0]= -1;
      else {

         int index = pt.y / iRowHeight;

         // compute the indentation level
         //
         int iItemLevel = getItemLevel(index);

         // check if the point clicked within the glyph
         //
         int iGlyphWidth = 8;
         // Same glyph geometry as part 3 of getItemRect, but unscrolled and without the screen
         // origin.
         QapRect rect = new QapRect((iItemLevel *(iRowHeight)+(iRowHeight-iGlyphWidth)/2),
            (index * iRowHeight + (iRowHeight-iGlyphWidth)/2),
            iGlyphWidth, iGlyphWidth);
         
         if (rect.contains(pt)) 
            hti[1] = 3;
      }
   
      return hti;
   }

}
