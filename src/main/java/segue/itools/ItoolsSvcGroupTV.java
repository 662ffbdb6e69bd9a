package segue.itools;

import java.awt.Dimension;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTVLayout;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTV;
import segue.util.QapVector;

import symantec.itools.awt.SYMTreeView;
import symantec.itools.awt.TreeNode;
import symantec.itools.awt.TreeView;

/**
*  Treeview services for Itools TreeView components.
*/

public class ItoolsSvcGroupTV implements SvcGroupTV {

  /**
  *  Method used to enumerate the items of a  TREEVIEW control.
  *  @param  oTreeView  The itools component to get the tree items from.
  *  @param  iLenPath   Passed on to SYMTreeView.enumTreeView.
  *  @return            Returns an array of vectors; the first holds the items.
  */


  QapVector[] enumTreeView(TreeView oTreeView, int iLenPath)
  throws QapServiceException
  {
    LogMsg.writeln("Itools ENUMTREEVIEW", true);

    SYMTreeView oSYMTV;
    // A new SYMTreeView wrapper is built on every call and this class keeps none, so each call
    // reads the tree as it is at that moment.
    oSYMTV = new SYMTreeView(oTreeView);
    return oSYMTV.enumTreeView(iLenPath);
  }



  /**
  *  Method to get the full item path of a TREEVIEW given the index.
  *  @param  oTreeView  Itools component to find the tree path of an item in.
  */

  String getPathFromIndex(TreeView oTreeView, int iIndex)
  {
    try {
      // The whole tree is enumerated for every lookup. Entries are read in pairs and the path is
      // the second of each pair, so item 3 reads element 7.
      QapVector [] cParams = enumTreeView(oTreeView, 0);
      return (String) cParams[0].elementAt(iIndex*2+1);
    } catch (QapServiceException QapEx) {
      // A failed enumeration gives null instead of an exception, so a full-text getItemText can
      // return null.
      return null;
    }
  }




  /**
  *  Method to get a TreeNode from an index into the treeview.
  *  @param  oTreeView  Itools component to retrieve a TreeNode from.
  */

  public TreeNode getTreeNodeFromIndex(TreeView oTreeView, int iIndex)
  {
    SYMTreeView oSYMTV;

    oSYMTV = new SYMTreeView(oTreeView);
    return oSYMTV.getTreeNodeFromIndex(iIndex);
  }




  /**
  *  Method to get a TREEVIEW control's row height
  */
  int getRowHeight(TreeView HandleObj)
  {
    return new SYMTreeView(HandleObj).getRowHeight();
  }




  public QapVector enumItems(QapWinHandle oHandle, int iLength)
  throws QapServiceException
  {
    LogMsg.writeln("Itools ENUMITEMS", true);

    QapVector[] vParams;
    // Only the first vector of the enumeration is returned; iLength is passed on unchanged.
    vParams = enumTreeView((TreeView) oHandle.getObject(), iLength);

    LogMsg.writeln("  Exit Itools ENUMITEMS", true);
    LogMsg.writeln("  Found "+vParams[0].size()+" items", true);

    return vParams[0];
  }



  public QapVector enumSubItems(QapWinHandle oHwnd, int iIndex)
  throws QapServiceException
  {
    LogMsg.writeln("Itools ENUMSUBITEMS", true);

    TreeView oTreeView;
    oTreeView = (TreeView) oHwnd.getObject();

    QapVector cRetStrings = new QapVector();
    TreeNode oNode, oSubNode;

    oNode = getTreeNodeFromIndex(oTreeView, iIndex);

    // A collapsed node or a leaf reports no sub-items, even when a collapsed node has children.
    if (!oNode.isExpandable() || !oNode.isExpanded()) return cRetStrings;

    // Children are walked from the first child along the sibling links. Duplicate texts are kept,
    // one entry per child.
    oSubNode = oNode.getChild();
    while (oSubNode != null)
    {
      cRetStrings.addElement(oSubNode.getText());
      oSubNode = oSubNode.getSibling();
    }

    return cRetStrings;
  }




  ////////////////////////////////////////////////////////////////////
  //    QAP SERVICES REQUIRED FOR ALL COMPONENTS                    //
  ////////////////////////////////////////////////////////////////////

  public int getAttr(QapWinHandle oHwnd) throws QapServiceException
  {
    LogMsg.writeln("Itools GETATTR", true);

    TreeView oTV = (TreeView) oHwnd.getObject();

    // The attribute word is constant, so the same bits come back for every tree whatever its
    // state.
    int rc = 0
             | 1
             | 0x10
             | 0x20
             | 0x40
             | 0x80;

    return rc;
  }


  public int getCount(QapWinHandle oHwnd, boolean bAllItems)
  throws QapServiceException
  {
    LogMsg.writeln("Itools GETCOUNT", true);

    TreeView oTreeView = (TreeView) oHwnd.getObject();

    // bAllItems picks between the tree's getCount and its getViewCount.
    if (bAllItems) return oTreeView.getCount();

    return oTreeView.getViewCount();
  }




  public int[] getItemAtPoint(QapWinHandle oHwnd, QapPoint QapPt)
  throws QapServiceException
  {
    LogMsg.writeln("Itools GETITEMATPOINT", true);

    TreeView oTV;
    oTV = (TreeView) oHwnd.getObject();

    // Use SYM treeview to get ans
    SYMTreeView SYMTV;
    SYMTV = new SYMTreeView(oTV);
    return SYMTV.getItemAtPoint(QapPt);
  }




  public int getItemAttr(QapWinHandle oHwnd, int iIndex)
  throws QapServiceException
  {
    LogMsg.writeln("Itools GETITEMATTR", true);

    TreeView oTV;
    TreeNode TN;
    oTV = (TreeView) oHwnd.getObject();

    TN = getTreeNodeFromIndex(oTV, iIndex);

    // Bits: 1 when this exact node object is the selected one, 0x10 when expanded, 8 when
    // expandable. A node can carry 8 without 0x10.
    int rc = 0;
    if (oTV.getSelectedNode() == TN) rc |= 1;
    if (TN.isExpanded()) rc |= 0x10;
    if (TN.isExpandable()) rc |= 8;

    return rc;
  }





  // Returns the level of a treeview item

  public int getItemLevel(QapWinHandle oHwnd, int iIndex)
                            throws QapServiceException
  {
    LogMsg.writeln("Itools GETITEMLEVEL", true);

    TreeView oTV = (TreeView) oHwnd.getObject();
    return new SYMTreeView(oTV).getItemLevel(iIndex);
  }





  public QapRect getItemRect(QapWinHandle oHwnd, int iIndex, int iLength)
  throws QapServiceException
  {
    LogMsg.writeln("Itools GETITEMRECT", true);

    TreeView oTV;
    oTV = (TreeView) oHwnd.getObject();

    return new SYMTreeView(oTV).getItemRect(iIndex, iLength);
  }






  public String getItemText(QapWinHandle oHwnd, int iIndex,
                            boolean bFullText, int iBufferSize)
                            throws QapServiceException
  {
    LogMsg.writeln("Itools GETITEMTEXT"+
                   " iIndex: "+     iIndex+     ","+
                   " fFullText: "+  bFullText+  ","+
                   " iBufferSize: "+iBufferSize,
                   true);

    String sItemText;
    TreeView oTV;
    oTV = (TreeView) oHwnd.getObject();

    // Full text is the item path from a full enumeration and may be null. Otherwise it is only the
    // node's own label. iBufferSize is only logged.
    if (bFullText)
      sItemText = getPathFromIndex(oTV, iIndex);
    else
      sItemText = getTreeNodeFromIndex(oTV, iIndex).getText();

    return sItemText;
  }




  public int getViewState(QapWinHandle oHwnd) throws QapServiceException
  {
    LogMsg.writeln("Itools GETVIEWSTATE", true);

    TreeView oTV;
    oTV = (TreeView) oHwnd.getObject();

    // The same view state, 2, is returned for every tree.
    return 2;
  }




  public int showItem(QapWinHandle oHwnd, int iIndex)
  throws QapServiceException
  {
    LogMsg.writeln("Itools SHOWITEM: "+iIndex, true);

    TreeView oTV;
    oTV = (TreeView) oHwnd.getObject();

    return new SYMTreeView(oTV).showItem(iIndex);
  }



  /**
  *  Service used to get layout information for an Itools treeview.
  *  @param  oHwnd   The component we are testing against.
  *  @return         A QapTVLayout object filled with info about the treeview.
  */

  public QapTVLayout getLayout(QapWinHandle oHwnd)
                               throws QapServiceException
  {
    LogMsg.writeln("Itools GETLAYOUT: ", true);

    TreeView oTreeView;
    oTreeView = (TreeView) oHwnd.getObject();

    SYMTreeView oSYMTV;
    oSYMTV = new SYMTreeView(oTreeView);

    int iTopIndex, iRowHeight, iNumRows;

    iTopIndex = oSYMTV.getTopIndex();
    iRowHeight  = oSYMTV.getRowHeight();
    Dimension dSize = oTreeView.getSize();
    // Integer division drops a partly visible row, so a height of 100 with rows of 16 gives 6
    // rows.
    iNumRows = dSize.height / iRowHeight;

    return new QapTVLayout(iTopIndex, iRowHeight, iNumRows);
  }




  ////////////////////////////////////////////////////////////////////
  //   QAP SERVICES REQUIRED FOR IMAGE TREEVIEW COMPONENTS          //
  ////////////////////////////////////////////////////////////////////


  public int getItemImageIndex(QapWinHandle oHandle, int index)
                               throws QapServiceException
  {
    LogMsg.writeln("Itools GETITEMIMAGEINDEX", true);

    TreeView oTreeView;
    oTreeView = (TreeView) oHandle.getObject();

    TreeNode oTreeNode;
    oTreeNode = getTreeNodeFromIndex(oTreeView, index);

    // TreeNodes carry no image index, so 0 is always returned
    return 0;
	}
}
