/*
 * Reports push-button attributes for a JButton, setting bits 1 and 4 (value 5) only for the
 * window's default button; dropDown just logs and returns false.
 */
package segue.jfc11;

import javax.swing.JButton;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPB;

public class JFCSvcGroupPB implements SvcGroupPB 
{
    public int getAttr(QapWinHandle hWin) throws QapServiceException 
    {
    	JButton pb = (JButton) hWin.getObject();
        int iAttr = 0;
        if (pb.isDefaultButton()) 
        {
            iAttr |= 1;
            iAttr |= 4;
        }
        return iAttr;
    }

    public boolean dropDown(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("dropDown method not implemented for JFCButton", true);
        return false;
    }
}
