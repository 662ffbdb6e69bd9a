package segue.jfc11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTVLayout;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTV;
import segue.util.QapOptions;
import segue.util.QapVector;

/**
 * Implementation of SvcGroupTV for JFC trees.
 */
public class JFCSvcGroupTV implements SvcGroupTV {
    /**
     * Enumerates all the items of the given type.
     *
     * @param hwin Window object
     * @param iType 0 for all rows, 1 for selected rows, 2 for the focused row
     * @return QapVector containing the Integer row number and the string text.
     * @throws QapServiceException thrown if internal error occurs.
     **/
    public QapVector enumItems(QapWinHandle hwin, int iType) throws QapServiceException {
        LogMsg.writeln("JFC ENUMITEMS", true);
        JTree tree = (JTree) hwin.getObject();
        TreeModel model = tree.getModel();
        QapVector enumerated = new QapVector();
        for (int i = 0; i < tree.getRowCount(); i++) {
                String enumDescr = "";
            boolean bHit = false;
            switch (iType) {
                case 0: //all
                    bHit = true; //all rows go into the list
                    break;
                case 1: //selected
                    bHit = tree.isRowSelected(i);
                    break;
                case 2: //focused
                    bHit = (tree.getLeadSelectionRow() == i);
                    break;
            }
            if (bHit) {
                TreePath path = tree.getPathForRow(i);
                enumDescr = getTreePathDescriptor(tree, path);
                // The vector alternates Integer row number and descriptor, two elements per hit.
                // An unknown type adds nothing.
                enumerated.addElement(new Integer(i));
                enumerated.addElement(enumDescr);
            }
         }
         return enumerated;
    }

   /**
    * Enumerates the subitems of the given item.
    *
    * @param hwin Window object
     * @param index Specifies the parent item whose subitems need to be enumerated
    * @return QapVector with the text of the subitems.
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public QapVector enumSubItems(QapWinHandle hwin, int index) throws QapServiceException {
        LogMsg.writeln("JFC ENUMSUBITEMS", true);
        JTree tree = (JTree) hwin.getObject();
        QapVector vSubItems = new QapVector();
        // A collapsed item shows no rows below it, so it yields an empty vector even when the
        // model has children.
        if (tree.isCollapsed(index)) {
            return vSubItems;
        }
        TreePath tpPrev = tree.getPathForRow(index); //obj at index
        int tplenPrev = tpPrev.getPath().length;
        int subIndex = index + 1;
        while (true) {
            TreePath tpCur = tree.getPathForRow(subIndex++); //obj at subIndex
            if (tpCur == null) {
                break;
            }
            // Rows below the item stay in its subtree until the first non-descendant or the end of
            // the rows. Only paths exactly one element longer are direct children; deeper rows are
            // passed over.
            if (!tpPrev.isDescendant(tpCur)) {
                break;
            }
            int tplenCur = tpCur.getPath().length;
            if (tplenCur == tplenPrev + 1) {  //direct child of the item
                String subItemText = tpCur.getLastPathComponent().toString();
                vSubItems.addElement(subItemText);
            }
        }
        return vSubItems;
    }

   /**
    * Returns the attribute of the tree
    *
    * @param hwin Window object
    * @return int containing a mask of attribute flags
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int getAttr(QapWinHandle hwin) throws QapServiceException {
        LogMsg.writeln("JFC GETATTR", true);
        JTree tree = (JTree) hwin.getObject();
        int att = 0;
        switch (tree.getSelectionModel().getSelectionMode()) {
            case TreeSelectionModel.SINGLE_TREE_SELECTION:
                att |= 1;
                break;
            case TreeSelectionModel.CONTIGUOUS_TREE_SELECTION:
                att |= 2;
                break;
            case TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION:
                // Discontiguous mode sets 6, which includes the contiguous bit 2, so a test for
                // bit 2 holds in both multi-selection modes. Bits 0x10, 0x20 and 0x40 are always
                // added, so a discontiguous tree yields 0x76 and a single-selection tree 0x71.
                att |= 6;
                break;
        }
        att |= 0x10;
        att |= 0x20;
        att |= 0x40;
        return att;
    }

    /**
    * Returns the number of items in the tree.
    *
    * @param hwin Window object
     * @param bRecursive whether or not to count the child levels
    * @return int representing the number of items in the tree
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int getCount(QapWinHandle hwin, boolean bRecursive) throws QapServiceException {
        LogMsg.writeln("JFC GETCOUNT", true);
        JTree tree = (JTree) hwin.getObject();
        // Recursive counting walks the whole model, collapsed parts included. Non-recursive
        // counting gives only the visible rows.
        if (bRecursive) {
            return countAll(tree, false);
        }
        else {
            return tree.getRowCount();
        }
    }

    /**
    * Retrieves the item and hit test value at the specified point.
    *
    * @param hwin Window object
    * @param ptClicked point to test, must be in viewport coordinates
    * @return array holding the row index and the hit test value
    * @throws QapServiceException thrown if internal error occurs
    **/
    public int[] getItemAtPoint(QapWinHandle hwin, QapPoint ptClicked) throws QapServiceException {
        int expandButtonSize = 9;
        LogMsg.writeln("JFC GETITEMATPOINT", true);
        JTree tree = (JTree) hwin.getObject();
        int[] iaRet = new int[2];
        iaRet[0] = -1;
		iaRet[1] = 0;

        // Send in point in viewport space.
        // Need to adjust this to child space.
        JFCUtil.viewportToChildCoord((JComponent) hwin.getObject(), ptClicked);
        Point pt = new Point(ptClicked.x, ptClicked.y);

        int nRow = tree.getRowForLocation(pt.x, pt.y);
        if (nRow != -1) {
            LogMsg.writeln("  In Item", true);
            iaRet[0] = nRow;
			iaRet[1] = 0;
            return iaRet;
        }

        int nClosestRow = tree.getClosestRowForLocation(pt.x, pt.y);
        LogMsg.writeln("  Closest row height: " + nClosestRow, true);
        if (nClosestRow == -1) {
            return iaRet;
        }
        // need to check separately if it is on expand button
        Rectangle rRow = tree.getRowBounds(nClosestRow);
        int rowheight = rRow.height;
        // The expand box is assumed 9 pixels square at x 4, centred in the row. With a row at y 48,
        // 16 high, the top is 48 + (16 + 1 - 9) / 2 = 52, giving the box (4, 52, 9, 9).
        Point ptExpandIconTopLeft = new Point(4, rRow.y + (rowheight + 1 - expandButtonSize) / 2);
        LogMsg.writeln("  ptExpandIconTopLeft: " + ptExpandIconTopLeft.toString(), true);
        Rectangle rExpandIconRect = new Rectangle(ptExpandIconTopLeft.x, ptExpandIconTopLeft.y,
            expandButtonSize, expandButtonSize);
        LogMsg.writeln("  rExpandIconRect: " + rExpandIconRect.toString(), true);
        if (rExpandIconRect.contains(pt.x, pt.y)) {
            LogMsg.writeln("  DOES CONTAIN", true);
            iaRet[0] = nClosestRow;
			// A hit value of 3 marks the expand button, 0 marks the item itself, and a row of -1
			// means nothing was hit.
			iaRet[1] = 3;
            return iaRet;
        }
        LogMsg.writeln("  not found", true);
        return iaRet;
    }

    /**
    *   Retrieves the attributes for the specified item.
    *
    * @param hwin Window object
     * @param iIndex 0-based index of the item whose attributes are being requested
    * @return item attribute flags
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int getItemAttr(QapWinHandle hwin, int iIndex) throws QapServiceException {
        LogMsg.writeln("JFC GETITEMATTR on " + iIndex, true);
        int att = 0;
        JTree tree = (JTree) hwin.getObject();
        TreePath path = tree.getPathForRow(iIndex);
        TreeModel model = tree.getModel();
        Object treeObj = path.getLastPathComponent();
        LogMsg.writeln("Tree object is " + treeObj.toString(), true);
        if (tree.isRowSelected(iIndex)) {
            att |= 1;
        }
        // Expanded is only reported for nodes with children. A selected, expanded parent in a
        // non-editable tree yields 1 | 8 | 0x10 = 0x19.
        if (model.getChildCount(treeObj) > 0 && tree.isExpanded(iIndex)) {
            att |= 0x10;
        }
        if (model.getChildCount(treeObj) > 0) {
            att |= 8;
        }
        // Editable is a property of the whole tree, so every row gets the same bit 2.
        if (tree.isEditable()) {
            att |= 2;
        }
        if (QapOptions.fTreeUseExpandButton && hasExpandButton(tree, iIndex)) {
            att |= 4;
        }
        return att;
    }

    /**
    * Retrieves the item's nesting level.
    *
    * @param hwin Window object
     * @param iIndex 0-based index of the item being queried
    * @return the level of the item (toplevel items have level 0)
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int getItemLevel(QapWinHandle hwin, int iIndex) throws QapServiceException {
        LogMsg.writeln("JFC GETITEMLEVEL", true);
        JTree tree = (JTree) hwin.getObject();
        TreePath path = tree.getPathForRow(iIndex);
        // The path length counts the root even when it is hidden, so the root row is level 0 and
        // its children are level 1.
        return path.getPath().length - 1;
    }

    /**
    * Retrieves the component of the Item Rectangle being requested
    *
    * @param hwin Window object
    * @param index 0-based index of the item whose rectangle is being requested
    * @param iFlags item rectangle flags contains the part of the Item
    * rectangle requested
    * @throws QapServiceException thrown if internal error occurs.
    * @return QapRect containing the position and size of the requested item rect
    **/
    public QapRect getItemRect(QapWinHandle hwin, int index, int iFlags) throws QapServiceException {
        LogMsg.writeln("JFC GETITEMRECT", true);
        JTree tree = (JTree) hwin.getObject();

        QapRect rcItem = new QapRect();
        Rectangle r = tree.getRowBounds(index);
        // Flags 0 to 2 all yield the full row bounds, 3 yields the expand button, and any other
        // value yields an empty rectangle.
        switch(iFlags) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3: // expand button
                r = getExpandButtonRect(tree, index, r);
                if (r.width == 0 || r.height == 0) {
                    return rcItem;
                }
                break;
			default:
				return rcItem;
		 }
        
        Point location = QapWinHandle.getCompLocation(tree);
		Container c = tree.getParent();
		// Inside a scroll pane the offset is taken from the viewport, not from the tree, before
		// converting to viewport coordinates.
		if (c instanceof JViewport) {
			location = QapWinHandle.getCompLocation(c);
		}
		// getRowBounds gives null for a row that does not exist, and then the empty rectangle is
		// returned.
		if(r != null) {
			rcItem.x = r.x + location.x;
			rcItem.y = r.y + location.y;
			rcItem.width = r.width;
			rcItem.height = r.height;
            // convert from child to viewport coordinates
            JFCUtil.childToViewportCoord(tree, rcItem);
        }
        LogMsg.writeln("jtree.getRowBounds (" + index + ") returns {" + rcItem.x + ", " + rcItem.y + ", " + rcItem.width + ", " + rcItem.height + '}', true);
        return rcItem;
    }

    /**
    * Retrieves the text of the specified item.
    *
    * @param hwin Window object
     * @param iIndex : 0-based index of the item whose text is being requested
    * @param bFullPath: if true the text of all the elements from the root to
    *  the node will be returned
    * @param iBufferSize: size of the buffer allocated by the client
    * to hold the returned text
    * @return string containing the text of the item
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public String getItemText(QapWinHandle hwin, int iIndex, boolean bFullPath, int iBufferSize) 
    throws QapServiceException {
        LogMsg.writeln("JFC GETITEMTEXT iIndex: " + iIndex + ", fFullText: " + bFullPath + ", iBufferSize: " + iBufferSize, true);
        String strText = null;
        JTree tree = (JTree) hwin.getObject();
        TreePath nd = tree.getPathForRow(iIndex);
        // The full path form here carries sibling positions through getTreePathDescriptor, whereas
        // getItemTextForPath uses the user descriptor without them.
        if (bFullPath) {
            strText = getTreePathDescriptor(tree, nd);
        } else {
            boolean isLeaf = false;
			boolean isSelected = tree.isPathSelected(nd);
			boolean isExpanded = !tree.isCollapsed(iIndex);
            Object curNode = nd.getLastPathComponent();
    		TreeModel model = tree.getModel();
			if (model != null && curNode != null) {
			    isLeaf = model.isLeaf(curNode);
			}
			strText = tree.convertValueToText(curNode, isSelected,
                                             isExpanded, isLeaf, iIndex, false);
        }
        LogMsg.writeln("  Returns: " + strText, true);
        return strText;
    }

    // Returns the text of the node at the end of the given path, or the
    // user descriptor of the whole path when bFullPath is true.
    public static String getItemTextForPath(JTree tree, TreePath nd, boolean bFullPath) {
        String strText = null;
        if (bFullPath) {
            strText = JFCSvcGroupTV.getItemDescriptorForUser(tree, nd);
        } else {
            boolean isLeaf = false;
            boolean isSelected = tree.isPathSelected(nd);
            boolean isExpanded = !tree.isCollapsed(nd);
            Object curNode = nd.getLastPathComponent();
            TreeModel model = tree.getModel();
            if (model != null && curNode != null) {
                    isLeaf = model.isLeaf(curNode);
            }
            strText = tree.convertValueToText(curNode, isSelected,
                                             isExpanded, isLeaf, tree.getRowForPath(nd), false);
        }
        return strText;
    }

    /**
    * Retrieves the view state of the tree.
    *
    * @param hwin Window object
    * @return the view state
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int getViewState(QapWinHandle hwin) throws QapServiceException {
        LogMsg.writeln("JFC GETVIEWSTATE", true);
        JTree tree = (JTree) hwin.getObject();
        return 2;
    }

    /**
    * Scrolls the specified item into view.
    *
    * @param hwin Window object
    * @param iIndex 0-based index of the item to show
    * @return 1 if the item is visible afterwards, 0 otherwise
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int showItem(QapWinHandle hwin, int iIndex) throws QapServiceException {
        boolean bVisible = false;
        LogMsg.writeln("JFC SHOWITEM: " + iIndex, true);
        JTree tree = (JTree) hwin.getObject();
        TreePath path = tree.getPathForRow(iIndex);
        LogMsg.writeln("JTree " + tree + ", tp: " + path, true);
        if (path != null) {
            if (QapOptions.fTreeUseExpandButton && hasExpandButton(tree, iIndex)) {
                // also bring the expand button into view
                Rectangle rPath = tree.getPathBounds(path);
                Rectangle rExpandButton = getExpandButtonRect(tree, iIndex, rPath);
                // A zero width means no button geometry could be found, so only the path itself is
                // scrolled into view.
                if (rExpandButton.width == 0) {
                    tree.scrollPathToVisible(path);
                } else {
                    // scrollRectToVisible does not expand ancestors, so the path is made visible
                    // first. The union then scrolls so that both the node and its button, which
                    // lies left of the node, are shown.
                    tree.makeVisible(path);
                    tree.scrollRectToVisible(rPath.union(rExpandButton));
                }
            } else {
                tree.scrollPathToVisible(path);
            }
        }
        try {
            // JTree.isVisible only tells whether all ancestors are expanded, not whether the row
            // lies inside the viewport. A null path gives false.
            bVisible = tree.isVisible(path);
        } catch (Exception e) {
            LogMsg.writeln("Exception in JFC showItem - isVisible" + e, true);
        }
        LogMsg.writeln("isVisible: " + (bVisible ? "true" : "false"), true);
        return bVisible ? 1 : 0;
    }

    /**
    * Returns the layout of the tree.
    *
    * @param hwin Window object
    * @return a default QapTVLayout
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public QapTVLayout getLayout(QapWinHandle hwin) throws QapServiceException {
        return new QapTVLayout();
    }

    /**
    * Returns the image index of the specified item.
    *
    * @param hwin Window object
    * @param iIndex 0-based index of the item
    * @return always 0
    * @throws QapServiceException thrown if internal error occurs.
    **/
    public int getItemImageIndex(QapWinHandle hwin, int iIndex) throws QapServiceException {
        LogMsg.writeln("JFC GETITEMIMAGEINDEX", true);
        ((JTree) hwin.getObject()).getPathForRow(iIndex);
        return 0;
    }

    // Builds a '/'-separated descriptor of the path from the node texts.
    // A node without text is given as '#' followed by its 1-based position
    // among its siblings.
    static String getItemDescriptorForUser(JTree tree, TreePath path) {
        if ((tree == null) || (path == null)) {
            return "";
        }
        TreeModel model = tree.getModel();
        StringBuffer descStr = new StringBuffer();
        Object obj = null, objParent = null;
        int i = tree.isRootVisible()?0:1;
        for (i = i; i < path.getPath().length; i++) {
            obj = path.getPath()[i];
            if (i > 0) {
			    objParent = path.getPath()[i - 1];
            } else {
                objParent = null;
            }

            descStr.append("/");
            // 1-based position among the siblings; 1 when there is no parent
            int idx = 1;
            if (null != objParent) {
                // getIndexOfChild gives -1 for an object that is not a child, which makes idx 0. A
                // hidden root with an untitled third child of "Files" gives "/Files/#3".
                idx = model.getIndexOfChild(objParent, obj);
                idx++;
            }
            String strObjText = getNodeText(tree, path, obj);
            if (strObjText.length() == 0) {
                descStr.append("#");
                descStr.append(Integer.toString(idx));
			} else {
                // A '/' inside node text would read as a separator, so it becomes '?'.
                descStr.append(strObjText.replace('/','?'));
            }
        }
        return descStr.toString();
    }

    // Builds a '/'-separated descriptor of the path; each node is written as its
    // 1-based position among its siblings, '#', and its text with '/' replaced by '?'.
    static String getTreePathDescriptor(JTree tree, TreePath path) {
        TreeModel model = tree.getModel();
        StringBuffer buf = new StringBuffer();

        Object objParent = null, obj = null;
		int iPathStart;
        if (tree.isRootVisible() == true) {
			  iPathStart = 0;
		} else {
			  iPathStart = 1;
		}

        // The path must not be null, because its elements are read without a check.
        for (int i = iPathStart; i < path.getPath().length; i++) {
            obj = path.getPath()[i];
            if (i == 0) {
                objParent = null;
            } else {
                objParent = path.getPath()[i - 1];
            }
            buf.append("/");
            // 1-based position among the siblings; 1 when there is no parent
            int idx = 1;
            if (null != objParent) {
                idx = model.getIndexOfChild(objParent, obj);
                idx++;
            }
            // Every element carries both position and text. A visible root "Root" with its second
            // child "Docs" gives "/1#Root/2#Docs", and an untitled node gives "/3#".
            buf.append(Integer.toString(idx));
            buf.append("#");
            String objText = getNodeText(tree, path, obj);
			objText = objText.replace('/','?');
            buf.append(objText);
        }
        return buf.toString();
    }

    // Resolves the display text of a tree node, trying the node value, the cell
    // renderer component and the user object of a DefaultMutableTreeNode.
    static String getNodeText(JTree tree, TreePath path, Object obj) {
        String strNodeText = "";
        if (QapOptions.fTreeNVHP) {  // use the node value text first when enabled
            strNodeText = JFCSvcGroupTV.getNodeTextByNodeValue(tree, path, obj);
            // Text containing the node's class name, such as the default Object.toString form, is
            // rejected here and the search goes on. With the option on, that rejected text is
            // still kept in strNodeText and comes back at the end as the last resort.
            if ((strNodeText != null) && (strNodeText.length() > 0) && (strNodeText.indexOf(obj.getClass().getName()) == -1)) {
                return strNodeText; 
            }   
        }
        
        TreeModel model = tree.getModel();
        TreeCellRenderer treeCR = null;
        // Renderer and user object code may throw. Each failure is printed and the next source is
        // tried, so the method always ends with a string, possibly "".
        try {
            treeCR = tree.getCellRenderer();
        } catch (Exception e) {
            System.out.println("Unexpected exception occurs in the Client code in method getCellRenderer() on JTree");
            e.printStackTrace(System.out);
        }
        Component treeRndrComp = null;
        if (treeCR != null) {
            try {
                treeRndrComp = treeCR.getTreeCellRendererComponent(tree, obj, tree.isPathSelected(path), tree.isExpanded(path), model.isLeaf(obj), tree.getRowForPath(path), false);	
            } catch (Exception e) {
                System.out.println("Unexpected exception occurs in the Client code in method getTreeCellRendererComponent() on TreeCellRenderer");
                e.printStackTrace(System.out);
            }
        }
        if (treeRndrComp != null) {
            String strRndrText = JFCUtil.getItemText(treeRndrComp);
            if ((strRndrText != null) && (strRndrText.length() > 0)) {
                    return strRndrText;
            }
            if (treeRndrComp instanceof Accessible) {
                String strAccText = JFCUtil.getTextAccessible((Accessible)treeRndrComp);
                if ((strAccText != null) && (strAccText.length() > 0)) {
                        return strAccText;
                }
            }
        }

        if (obj instanceof DefaultMutableTreeNode) {
            Object userObject = null;
            try {
                userObject = ((DefaultMutableTreeNode)obj).getUserObject();
            } catch (Exception e) {
                System.out.println("Unexpected exception occurs in the Client code in method getUserObject() on DefaultMutableTreeNode");
                e.printStackTrace(System.out);
            }
            if (userObject != null) {
                if (userObject instanceof Component) {	
                    String strUserText = JFCUtil.getItemText(userObject);
                    if ((strUserText != null) && (strUserText.length() > 0)) {
                        return strUserText;
                    }
                    if (userObject instanceof Accessible) {
                        String strAccText = JFCUtil.getTextAccessible((Accessible) userObject);
                        if ((strAccText != null) && (strAccText.length() > 0)) {
                            return strAccText;
                        }
                    }
                }
                else if (!(userObject instanceof Boolean)) { // for example String
                    return userObject.toString();
                }
            }
        }

        //if that didn't work, fall back to the node value text
        if (!QapOptions.fTreeNVHP) {
            strNodeText = JFCSvcGroupTV.getNodeTextByNodeValue(tree, path, obj);
        }
        if (strNodeText != null) {
            return strNodeText;
        }	
        return "";
    }

    // Returns the text the tree itself converts the node value to, or "" if unavailable.
    protected static String getNodeTextByNodeValue(JTree tree, TreePath path, Object nodeObj) {
        String strNodeText ="";
        if (null == nodeObj) {
            return strNodeText;
        }
        TreeModel model = tree.getModel();
        if (null == model) {
            return strNodeText;
        }
        try {
            strNodeText = tree.convertValueToText(nodeObj, tree.isPathSelected(path),
                                                 tree.isExpanded(path), model.isLeaf(nodeObj),
                                                 tree.getRowForPath(path), false);
        } catch (Exception e) {
            strNodeText = "";
            System.out.println("Unexpected exception occurs in the Client code in method covertValueToText() on jTree");
            e.printStackTrace(System.out);
        }		
        // Never returns null, so callers may call length() on the result directly.
        if (strNodeText == null) strNodeText = "";
        return strNodeText;
    }

    /**
     * Indicates if the item has an expand button.
     *
     * @param tree The tree.
     * @param index Index of the item under interest.
     * @return True if it has button, false otherwise.
     */
     protected static boolean hasExpandButton(JTree tree, int index) {
        // Get the path to determine if is a leaf or not.
        TreePath pathNode = tree.getPathForRow(index);
        if (pathNode == null) {
            return false;
        }

        Object objTreeNode = pathNode.getLastPathComponent();
        if (objTreeNode == null) {
            return false;
        }

        TreeModel model = tree.getModel();
        // Leaf case.
        if (model != null && model.isLeaf(objTreeNode)) {
            return false;
        }
        // Root handles case.
        int level = pathNode.getPathCount () - 1;
        // Top-level rows are the root, or the root's children when the root is hidden. They only
        // get a button when the tree shows root handles.
        if ((level == 0) || ((level == 1) && !tree.isRootVisible())) {
            // Check to see if there are handles for the root.
            if (!tree.getShowsRootHandles()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the rect where the expand button should be painted.
     *
     * @param tree The tree.
     * @param index Index of the item under interest.
     * @param rBounds bounds of the item
     * @return Rect for the expand button, otherwise 0 size rect.
     */

     protected static Rectangle getExpandButtonRect(JTree tree, int index, Rectangle rBounds) {

        Rectangle rExpandButton = new Rectangle();

        try {
            TreeUI ui = tree.getUI();
            // Only BasicTreeUI exposes the icons and indents used here. Other UIs, a missing icon,
            // or any exception all give a zero-size rectangle rather than an error.
            if (!(ui instanceof BasicTreeUI)) {
                return rExpandButton;
            }
            BasicTreeUI btui = (BasicTreeUI) ui;
            Icon icon = null; 
            if (tree.isCollapsed(index)) {
                icon = btui.getCollapsedIcon();
            } else {
                icon = btui.getExpandedIcon();
            }
            if (icon == null) {
                return rExpandButton;
            }
            Rectangle rB = rBounds;
            int rightChildIndent = btui.getRightChildIndent();
            int totalChildIndent = rightChildIndent + btui.getLeftChildIndent();
            int iconWidth = 0;
            int iconHeight = 0;
            iconWidth = icon.getIconWidth();
            iconHeight = icon.getIconHeight();
            rExpandButton.width = iconWidth;
            rExpandButton.height = iconHeight;
            int xoffset = totalChildIndent - 1;
              // Both branches put the icon in the indent to the left of the node bounds. With left
              // indent 7, right indent 11, icon width 9 and node x 40, xoffset is 17, which
              // exceeds 11 + 4 = 15, so x = 40 - 11 - 4 = 25. Otherwise x is simply node x minus
              // xoffset.
              if ( xoffset > rightChildIndent+iconWidth/2 ) {
                rExpandButton.x = rB.x - rightChildIndent - (iconWidth/2);
            } else {
                rExpandButton.x = rB.x - xoffset;
            }

            // center the icon vertically in the row
            rExpandButton.y = rB.y + (rB.height/2) - (iconHeight/2);
            // Clips the button so its right edge stays at least one pixel left of the node text.
            // This can leave a width of zero or less, and callers treat a width of 0 as no button.
            if ( rExpandButton.x + rExpandButton.width > rB.x - 1) {
                rExpandButton.width = rB.x - 1 - rExpandButton.x;
            }
            return rExpandButton;
        } catch (Exception e) {
            LogMsg.println("Exception occurs in GetExpandButtonRect");
            LogMsg.printException(e);
            return new Rectangle();
        }
    }

    int countAll(JTree tree, boolean bRecursive) {
        TreeModel model = tree.getModel();
        if (tree.isRootVisible()) {
            return countAllRecursive(model, model.getRoot(), bRecursive);
        }
        else {
            // The hidden root is not an item, so it is taken off: the 6 nodes of that example
            // become 5. The count covers collapsed branches too, unlike getRowCount.
            return countAllRecursive(model, model.getRoot(), bRecursive) - 1;
        }
    }

    /**
     * With bRecursive false every node counts, the parent included. With true only leaves count. A
     * root with two children, one of which has three children, gives 6 nodes, or 3 leaves.
     */
    int countAllRecursive(TreeModel model, Object parentNode, boolean bRecursive) {
        int iCount = 0;
        for (int i = 0; i < model.getChildCount(parentNode); i++) {
            Object curNode = model.getChild(parentNode, i);
            iCount += countAllRecursive(model, curNode, bRecursive);
        }
        if (bRecursive == false || model.isLeaf(parentNode)) {
            iCount++;
        }
        return iCount;
    }
}
