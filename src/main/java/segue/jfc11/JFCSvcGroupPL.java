/*
 * Answers the SvcGroupPL calls with fixed empty values: no items, zero counts and attributes, an
 * empty rectangle and text, and a layout of zeros bound to the given handle. select does nothing.
 * The handle's object is never read, so every handle gets the same answers.
 */
package segue.jfc11;

import segue.qaplang.QapPLLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPL;
import segue.util.QapVector;

public class JFCSvcGroupPL implements SvcGroupPL 
{
    public JFCSvcGroupPL() 
    {
    }

    public QapVector enumItems(QapWinHandle hWin, int iStatus)
            throws QapServiceException 
    {
        QapVector result = new QapVector();
        return result;
    }

    public int getAttr(QapWinHandle hWin) throws QapServiceException 
    {
        return 0;
    }

    public int getCount(QapWinHandle hWin) throws QapServiceException 
    {
        return 0;
    }

    public int getItemAttr(QapWinHandle hWin, int iItemIndex)
            throws QapServiceException 
    {
        return 0;
    }

    public QapRect getItemRect(QapWinHandle hWin, int iItemIndex)
            throws QapServiceException 
    {
        QapRect pr = new QapRect(0, 0, 0, 0);
        return pr;
    }

    public String getItemText(QapWinHandle hWin, int iItemIndex, int iMaxLen)
            throws QapServiceException 
    {
        String s = new String("");
        return s;
    }

    public QapPLLayout getLayout(QapWinHandle hWin) throws QapServiceException 
    {
        // Only the handle carries information; the three numeric fields are zero.
        QapPLLayout qr = new QapPLLayout(hWin, 0, 0, 0);
        return qr;
    }

    public void select(QapWinHandle hWin, int iItemIndex)
            throws QapServiceException {}
}
