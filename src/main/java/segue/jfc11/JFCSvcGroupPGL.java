/*
 * Adapts a Swing JTabbedPane to the SvcGroupPGL calls, treating each tab as a page identified by
 * its index and title. Page lists, counts and selection come straight from the pane. getItemRect
 * adds the pane's location to the UI's tab bounds. getLayout reports the selected index and tab
 * count, always with a horizontal, non-scrolling strip. Attributes are always 0 and status text is
 * always empty.
 */
package segue.jfc11;

import java.awt.Point;

import javax.swing.JTabbedPane;

import segue.io.LogMsg;
import segue.qaplang.QapPGLLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPGL;
import segue.util.QapVector;

public class JFCSvcGroupPGL implements SvcGroupPGL 
{
    public JFCSvcGroupPGL() 
    {
    }

    public QapVector enumItems(QapWinHandle hWin, int iStatus)
            throws QapServiceException 
    {
        LogMsg.writeln("JFC PGL ENUMITEMS", true);
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        QapVector result = new QapVector();
        int i = 0;
        // Status 1 or 2 returns only the selected tab as an index and title pair, or nothing when
        // no tab is selected. Any other status returns every tab in order.
        switch (iStatus) 
        {
        case 1:
        case 2: 
        	i = c.getSelectedIndex();
        	if (i != -1) 
        	{
        		result.addElement(new Integer(i));
        		result.addElement(c.getTitleAt(i));
        	}
        	break;
        default:
        	for (i = 0; i < c.getTabCount(); i++) 
            {
                result.addElement(new Integer(i));
                result.addElement(c.getTitleAt(i));
            }
            break;
        }
        return result;
    }

    public int getSelIndex(QapWinHandle hWin) throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        return c.getSelectedIndex();
    }

    public int getPageCount(QapWinHandle hWin) throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        return c.getTabCount();
    }

    public int getAttr(QapWinHandle hWin) throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        int iAttrMask = 0;
        return iAttrMask;
    }

    public String getItemText(QapWinHandle hWin, int iItemIndex, int iMaxLen)
            throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        String s = c.getTitleAt(iItemIndex);
        // Cuts the title to at most iMaxLen characters: "Settings" with 3 gives "Set", and a
        // shorter title comes back whole.
        return s.substring(0, Math.min(s.length(), iMaxLen));
    }

    public String getStatusText(QapWinHandle hWin, int iItem, int iMaxItems)
            throws QapServiceException 
    {
        return new String();
    }

    public QapRect getItemRect(QapWinHandle hWin, int iItem)
            throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        QapRect qr = null;
        
        // getTabBounds is relative to the pane, so the pane's location is added to it.
        qr = new QapRect(c.getUI().getTabBounds(c, iItem));
        Point p = QapWinHandle.getCompLocation(c);
        qr.translate(p.x, p.y);
        return qr;
    }

    public void selectItem(QapWinHandle hWin, int iItemIndex)
            throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        // Applied directly on the calling thread.
        c.setSelectedIndex(iItemIndex);
    }

    public QapPGLLayout getLayout(QapWinHandle hWin) throws QapServiceException 
    {
        JTabbedPane c = (JTabbedPane) hWin.getObject();
        int iFocus = c.getSelectedIndex();
        int iPageCount = c.getTabCount();
        boolean bVertical = false;
        boolean bScroll = false;
        QapWinHandle mH = hWin;
        
        QapPGLLayout qr = new QapPGLLayout(iFocus, iPageCount, bVertical, bScroll, mH);
        return qr;
    }
}
