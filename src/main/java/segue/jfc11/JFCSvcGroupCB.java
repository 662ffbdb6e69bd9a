/*
 * Adapts a Swing JComboBox to the SvcGroupCB service calls. Each method casts the handle's object
 * to JComboBox and answers from the combo's model, its selection, its renderer, or the popup JList
 * reached through its accessibility children. getItemID is the shared text source for enumItems,
 * getItemText and getText. getItemRect and getLayout return null when no ComboPopup child is
 * found. select posts its change to the event dispatch thread, so the new selection may not be in
 * place when it returns.
 */
package segue.jfc11;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import segue.io.LogMsg;
import segue.qaplang.QapCBLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCB;
import segue.util.QapVector;
import segue.util.Util;

public class JFCSvcGroupCB implements SvcGroupCB 
{
    public JFCSvcGroupCB() 
    {
    }

    /**
     * For a null item it returns "#" plus the one-based position, so index 2 gives "#3". Otherwise
     * it uses toString, replaced by the label text when the renderer produces a JLabel. The
     * renderer is called with the popup's JList, and its selected and focus flags are true only
     * for the selected index. Any exception keeps the toString text.
     */
    public static String getItemID(JComboBox comp, int iIndex) 
    {
    	String result = null;
    	Object objItem = comp.getItemAt(iIndex);
    	if (objItem == null) 
    		result = "#" + (iIndex + 1);
    	else 
    	{
    		result = objItem.toString();
			try 
			{
				AccessibleContext ac = comp.getAccessibleContext();
				int	cac = ac.getAccessibleChildrenCount();
				for (int i1 = 0; i1 < cac; i1++) 
				{
					Accessible as1 = ac.getAccessibleChild(i1);
					if (as1 instanceof BasicComboPopup) 
					{
						BasicComboPopup bcp = (BasicComboPopup) as1;
						boolean bSelected = comp.getSelectedIndex() == iIndex;
						JList jl = bcp.getList();
						boolean bCellHasFocus = bSelected;
						Component cs = comp.getRenderer()
								.getListCellRendererComponent(jl, objItem,
										iIndex, bSelected, bCellHasFocus);
						if (cs instanceof JLabel) 
						{
							JLabel label = (JLabel) cs;
							result = label.getText();
						}
						// Stops at the first BasicComboPopup child, whether or not the renderer
						// gave a label.
						return result;
					}
				}
			}
			catch (Exception ex) {}
    	}
        return result;
    }

    public QapVector enumItems(QapWinHandle hWin, int iStatus)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC CB ENUMITEMS", true);
		JComboBox comp = ((JComboBox) hWin.getObject());
        QapVector vItems = new QapVector();
        int i = comp.getModel().getSize();
        int iItemIndex = 0;
        // Status 1 or 2 yields only the selected item, or nothing when none is selected; any other
        // status yields every item. The vector alternates Integer index and text, for example [0,
        // "Red", 1, "Blue"].
        switch (iStatus) 
        {
        case 1:
        case 2: 
        	iItemIndex = comp.getSelectedIndex();
            if (iItemIndex != -1) 
            {
                vItems.addElement(new Integer(iItemIndex));
                Object s = getItemID(comp, iItemIndex);
                vItems.addElement(s);
            }
            break;
        default:
        	for (iItemIndex = 0; iItemIndex < comp.getModel().getSize(); iItemIndex++) 
        	{
                vItems.addElement(new Integer(iItemIndex));
                Object s = getItemID(comp, iItemIndex);
                vItems.addElement(s);
            }
            break;
        }
        return vItems;
    }

    public int getAttr(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("JFC CB GETATTR", true);
    	JComboBox comp = ((JComboBox) hWin.getObject());
        int iAttr = 0;
        // Sets the same two bits for every combo, giving 0x30; the combo's state is not consulted.
        iAttr |= 0x10;
        iAttr |= 0x20;
        return iAttr;
    }

    public int getCount(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("JFC CB GETCOUNT ", true);
    	JComboBox comp = ((JComboBox) hWin.getObject());
        return comp.getModel().getSize();
    }

    public int getItemAttr(QapWinHandle hWin, int i) throws QapServiceException 
    {
        LogMsg.writeln("JFC CB GETITEMATTR " + i, true);
    	JComboBox comp = ((JComboBox) hWin.getObject());
        int n = 0;
        // Returns 1 for the selected item and 0 for any other, so at most one item reports 1.
        if (i == comp.getSelectedIndex()) 
        	n = 1;
        int k = n;
        return k;
    }

    /**
     * iIndex must be a valid item. Bounds are on the screen while the popup list shows (at 0,0
     * while it is hidden). Returns null when the combo has no ComboPopup child.
     */
    public QapRect getItemRect(QapWinHandle hWin, int i)
            throws QapServiceException 
    {
        LogMsg.writeln("JFCSvcGroupCB::getItemRect", true);
        JComboBox comp = ((JComboBox) hWin.getObject());
		AccessibleContext ac = comp.getAccessibleContext();
		int	cac = ac.getAccessibleChildrenCount();
		for (int i1 = 0; i1 < cac; i1++) 
		{
			Accessible as1 = ac.getAccessibleChild(i1);
			if (as1 instanceof ComboPopup) 
			{
				ComboPopup cp = (ComboPopup) as1;
				JList jl = cp.getList();
				Rectangle r = jl.getCellBounds(i, i);
				QapRect qr = null;
				Point p = QapWinHandle.getCompLocation(jl);
				// Offsets the cell bounds within the list by the list's location: a cell at (0,32)
				// in a list at (100,200) gives (100,232).
				qr = new QapRect(r.x + p.x, r.y + p.y, r.width, r.height);
				return qr;
			}
		}
		return null;
    }

    public String getItemText(QapWinHandle hWin, int i, int j)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC CB GETITEMTEXT", true);
        JComboBox comp = (JComboBox) hWin.getObject();
        String obj = getItemID(comp, i);
        return obj;
    }

    public QapCBLayout getLayout(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("JFCSvcGroupCB::getLayout", true);
        JComboBox comp = ((JComboBox) hWin.getObject());
		AccessibleContext ac = comp.getAccessibleContext();
		int	cac = ac.getAccessibleChildrenCount();
		for (int i = 0; i < cac; i++) 
		{
			Accessible as = ac.getAccessibleChild(i);
			if (as instanceof ComboPopup) 
			{
				ComboPopup cp = (ComboPopup) as;
				JList jl = cp.getList();
				int iFirstVisibleItem = jl.getFirstVisibleIndex();
				// Without a fixed cell height, the height of the first row.
				int iItemHeight = jl.getFixedCellHeight();
				// With neither a fixed height nor a first row, the height stays negative.
				if (iItemHeight < 0 && jl.getCellBounds(0, 0) != null) iItemHeight = jl.getCellBounds(0, 0).height;
				// This is the list's configured visible row count, not the number of rows
				// currently shown.
				int iVisibleItems = jl.getVisibleRowCount();
				QapCBLayout qr = new QapCBLayout(hWin, iFirstVisibleItem, iItemHeight, iVisibleItems);
				return qr;
			}
		}
		return null;
    }

    public String getText(QapWinHandle hWin, int i) throws QapServiceException 
    {
        LogMsg.writeln("JFC CB GETTEXT", true);
        JComboBox comp = ((JComboBox) hWin.getObject());
        Object s = "";
        int iItemIndex = 0;
        iItemIndex = comp.getSelectedIndex();
        if (iItemIndex >= 0) 
        	s = getItemID(comp, iItemIndex);
        // Holds when nothing was selected, since s then still holds the literal assigned above.
        // The text field's text is then used only when Util.getContItems yields exactly one
        // JTextField entry.
        if (s == "") 
        {
            QapVector v = Util.getContItems(comp,"javax.swing.JTextField");
            if (v.size() == 1) 
            	s = ((JTextField) v.elementAt(0)).getText();
        }
        return (String) s;
    }

    public void selectText(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("JFC CB SELECTTEXT", true);
    	JComboBox comp = ((JComboBox) hWin.getObject());
        comp.getEditor().selectAll();
    }

    public void select(QapWinHandle hWin, final int iIndex)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC CB SELECT", true);
    	final JComboBox jcb = ((JComboBox) hWin.getObject());
        // Runs later on the event dispatch thread, so an index that setSelectedIndex rejects
        // throws there and not to the caller.
        SwingUtilities.invokeLater(new Runnable() 
        	{
    			public void run()
    			{
        			jcb.setSelectedIndex(iIndex);
    			}
    		}
        );
    }

    public void setText(QapWinHandle hWin, String s) throws QapServiceException 
    {
        LogMsg.writeln("JFC CB SELECT", true);
        JComboBox comp = ((JComboBox) hWin.getObject());
        QapVector qs = Util.getContItems(comp,"javax.swing.JTextField");
        // With no text field, or with more than one, the call changes nothing.
        if (qs.size() == 1) 
        {
            JTextField jtf = (JTextField) qs.elementAt(0);
            jtf.setText(s);
        }
    }
}
