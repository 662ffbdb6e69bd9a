/*
 * Minimal SvcGroupPB implementation: getAttr only logs entry and returns the fixed value 2, and
 * dropDown logs that it is not implemented and returns false.
 */
package segue.awt;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPB;

public class AWTSvcGroupPB implements SvcGroupPB {


    public int getAttr(QapWinHandle winHandle)
        throws QapServiceException {
        LogMsg.writeln("PB entered ***", true);
        return 2;
    }


    public boolean dropDown(QapWinHandle winHandle)
        throws QapServiceException {
        LogMsg.writeln("dropDown method not implemented for AwtButton", 
            true);

        return false;
    }
}
