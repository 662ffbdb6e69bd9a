/*
 * Adapts a Swing JList to the SvcGroupLB service calls. Each method casts the handle's object to
 * JList and reads or changes its model, selection and cell geometry. Item strings come from
 * getItemID, which gives the renderer's label text or toString. They also come from
 * getDescriptorAt, which first tries a getQapDescriptorAt method on the list's own class.
 * enumItems returns descriptors, while getItemText returns getItemID text. getAttr and select
 * translate between Swing selection modes and the LBA and LBSA codes declared at the end.
 */
package segue.jfc11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JViewport;

import segue.io.LogMsg;
import segue.qaplang.QapLBLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLB;
import segue.util.QapVector;

public class JFCSvcGroupLB implements SvcGroupLB 
{
    public JFCSvcGroupLB() 
    {
    }

    /**
     * The renderer is called with its selected and focus flags true only for the lowest selected
     * index. A JLabel's text replaces toString, and any exception keeps the toString text.
     */
    public static String getItemID(JList list, int iIndex) 
    {
        Object obj = list.getModel().getElementAt(iIndex);
        String s = obj.toString();
        try 
        {
            boolean flag = list.getSelectedIndex() == iIndex;
        	boolean flag2 = flag;
            Component component = list.getCellRenderer()
                    .getListCellRendererComponent(list, obj, iIndex, flag,flag2);
            if (component instanceof JLabel) 
            {
                JLabel jlabel = (JLabel) component;
                s = jlabel.getText();
            }
        } 
        catch (Exception _ex) {}
        return s;
    }

    public QapVector enumItems(QapWinHandle hWin, int iStatus)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC LB ENUMITEMS", true);
        JList c = (JList) hWin.getObject();
        QapVector result = new QapVector();
        int i = c.getModel().getSize();
        // Status 1 lists every selected item; status 2 lists only the lowest selected index, which
        // is what getSelectedIndex returns; any other status lists all items. Entries alternate
        // Integer index and descriptor.
        switch (iStatus) 
        {
        case 1:
            for (int j = 0; j < c.getModel().getSize(); j++) 
            {
                if (c.isSelectedIndex(j)) 
                {
                    result.addElement(new Integer(j));
                    result.addElement(getDescriptorAt(c, j));
                }
            }
            break;
        case 2: 
        	int iItemIndex = c.getSelectedIndex(); 
            if (iItemIndex != -1) 
            {
                result.addElement(new Integer(iItemIndex));
                result.addElement(getDescriptorAt(c, iItemIndex));
            }
            break;
        default:
            for (int k = 0; k < c.getModel().getSize(); k++) 
            {
                result.addElement(new Integer(k));
                result.addElement(getDescriptorAt(c, k));
            }
            break;
        }
        return result;
    }

    public int getAttr(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("JFC LB GETATTR", true);
        JList c = (JList) hWin.getObject();
        int iAttr = 0;
        // Modes 0, 1 and 2 are Swing's single, single-interval and multiple-interval selection.
        // For example, multiple-interval gives 4|2, and with LBA_VARIABLE_HEIGHT the result is 38.
        // Any other mode adds no selection bit.
        switch (c.getSelectionMode()) 
        {
        case 0:
            iAttr |= 1;
            break;
        case 1:
            iAttr |= 2;
            break;
        case 2:
            iAttr |= LBA_MULTIPLE_SELECT | LBA_EXTEND_SELECT;
            break;
        }
        iAttr |= LBA_VARIABLE_HEIGHT;
        LogMsg.writeln("  returns"+iAttr, true);
        return iAttr;
    }

    public int getCount(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("JFC LB GETCOUNT ", true);
        JList c = (JList) hWin.getObject();
        return c.getModel().getSize();
    }

    public int getItemAttr(QapWinHandle hWin, int iIndex)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC LB GETITEMATTR " + iIndex,
                true);
        JList c = (JList) hWin.getObject();
        int i;
        // The value 1 equals LBIA_SELECTED.
        if (c.isSelectedIndex(iIndex)) 
        	i = 1;
        else 
        	i = 0;
        int k = i;
        return k;
    }

    public QapRect getItemRect(QapWinHandle hWin, int iIndex)
            throws QapServiceException 
    {
	    JList c = (JList) hWin.getObject();
	    QapRect rect = null;
	    rect = new QapRect();
		Point p = QapWinHandle.getCompLocation(c);
		// Inside a JViewport, the viewport's location is used as the origin instead of the list's;
		// JFCUtil.childToViewportCoord then adjusts the rectangle.
		Container parent = c.getParent();
	    // if the control is in a scrollpane, use the viewport bounds/location
	    if (parent instanceof JViewport)
			p = QapWinHandle.getCompLocation(parent);
	
	    // Cell bounds are in the list's own coordinates. A cell at (0,40,120,20) with an origin of
	    // (300,100) becomes (300,140,120,20) before the viewport adjustment.
	    Rectangle r = c.getCellBounds(iIndex, iIndex);
	    // Convert to screen coordinates
		rect.x = r.x + p.x;
		rect.y = r.y + p.y;
		rect.width = r.width;
		rect.height = r.height;
		// convert from child coordinates to viewport coordinates
		JFCUtil.childToViewportCoord(c, rect);
		LogMsg.writeln("LG.GETITEMRECT returns "+ 
						rect.x + ", " + rect.y + ", " + rect.width + ", " + rect.height,
						true);
		return rect;
    }

    public String getItemText(QapWinHandle hWin, int iIndex, int iMaxLen)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC LB GETITEMTEXT", true);
        JList c = (JList) hWin.getObject();
        String obj = getItemID(c, iIndex);
        return obj;
    }

    public QapLBLayout getLayout(QapWinHandle hWin) throws QapServiceException 
    {
    	LogMsg.writeln("JFC LB GETLAYOUT", true);

        JList c = (JList) hWin.getObject();
        int iFirstVisibleItem = c.getFirstVisibleIndex();
        // Without a fixed cell height, the height of the first row.
        int iItemHeight = c.getFixedCellHeight();
        // With no fixed height and an empty list, the value stays negative.
        if (iItemHeight < 0 && c.getCellBounds(0, 0) != null) iItemHeight = c.getCellBounds(0, 0).height;
        int iVisibleItems = c.getVisibleRowCount();
        LogMsg.writeln("JFC LB LAYOUT returns: "+ 
   				iFirstVisibleItem+", " + iItemHeight 
   				+ ", " + iVisibleItems, 
   				true);
        return new QapLBLayout(iFirstVisibleItem,iItemHeight,iVisibleItems); } 

    public void select(QapWinHandle hWin, int iIndex, int iSelType)
            throws QapServiceException 
    {
        LogMsg.writeln("LB.SELECT", true);
        JList c = (JList) hWin.getObject();
        LogMsg.writeln("List: "+c.toString()+", iIndex: "+iIndex+", iSelType: "+iSelType,
                true);
        // Focus is requested before the selection changes, and the change is applied on the
        // calling thread.
        c.requestFocus();
        switch (iSelType) 
        {
        // LBSA_SELECT adds to the existing selection rather than replacing it. Codes other than
        // the four actions are ignored.
        case LBSA_SELECT:
            c.addSelectionInterval(iIndex, iIndex);
            break;
        case LBSA_UNSELECT:
            c.removeSelectionInterval(iIndex, iIndex);
            break;
        case LBSA_TOGGLE:
            if (c.isSelectedIndex(iIndex)) 
            	c.removeSelectionInterval(iIndex, iIndex);
            else 
            	c.addSelectionInterval(iIndex, iIndex);
            break;
        case LBSA_UNSELECT_ALL:
            // Covers every index from 0 to the last item.
            c.removeSelectionInterval(0, c.getModel().getSize() - 1);
            break;
        default:
            break;
        }
    }

    public boolean showItem(QapWinHandle m, int nIndex)
            throws QapServiceException 
    {
        LogMsg.writeln("LB.SHOWITEM", true);
        Object obj = m.getObject();
        JList jlist = (JList) obj;
        // Scrolls the item into view if the list sits in a viewport; the result is true whatever
        // happened.
        jlist.ensureIndexIsVisible(nIndex);
        return true;
    }

    /**
     * Lets a JList subclass supply its own descriptor through a public getQapDescriptorAt(Integer)
     * method, found by reflection on the runtime class. If that method is absent, or takes int
     * instead of Integer, the text falls back to getItemID. A failure inside the call, an access
     * failure or a lookup failure gives an empty string.
     */
    String getDescriptorAt(JList jl, int iIndex)
    {
    	String sResult = null;
    	try
    	{
    		Class paramTypes[] = new Class[1];
			paramTypes[0] = Class.forName("java.lang.Integer");
    		Method m = jl.getClass().getMethod("getQapDescriptorAt", paramTypes);
    		Object args[] = new Object[1];
    		args[0] = new Integer(iIndex);
    		sResult =  (String) m.invoke(jl, args);
    	}
    	catch (NoSuchMethodException ex)
    	{
        	sResult = getItemID(jl, iIndex);
    	}
    	catch (InvocationTargetException ex)
    	{
    		sResult = new String("");
    	}
    	catch (IllegalAccessException ex)
    	{
    		sResult = new String("");
    	}
	catch (ClassNotFoundException ex)
    	{
    		sResult = new String("");
    	}

    	return sResult;
    }

    /**
     * Attribute bits: powers of two that getAttr ORs together.
     */
    final static int LBA_SINGLE_SELECT = 1;
    final static int LBA_EXTEND_SELECT = 2;
    final static int LBA_MULTIPLE_SELECT = 4;
    final static int LBA_HAS_TEXT = 8;
    final static int LBA_SINGLE_TOGGLE = 16;
    final static int LBA_VARIABLE_HEIGHT = 32;
    final static int LBA_CAN_SELECT = 64;
    final static int LBIA_SELECTED = 1;
    /**
     * Action codes for select; these are plain values, not bits.
     */
    final static int LBSA_SELECT = 1;
    final static int LBSA_UNSELECT = 2;
    final static int LBSA_TOGGLE = 3;
    final static int LBSA_UNSELECT_ALL = 4;
}
