/*
 * Reports whether the wrapped JToggleButton, such as a check box, is selected; a handle holding
 * any other object fails the cast.
 */
package segue.jfc11;

import javax.swing.JToggleButton;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCHK;

public class JFCSvcGroupCHK implements SvcGroupCHK 
{
    public JFCSvcGroupCHK() 
    {
    }

    public boolean getState(QapWinHandle hWin) throws QapServiceException 
    {
        LogMsg.writeln("IN JFCSvcGroupCHK::getState ***", true);
        Object obj = hWin.getObject();
        boolean flag = ((JToggleButton)obj).isSelected();
        return flag;
    }
}
