/*
 * Answers the check-box state query: it logs the call, casts the handle's object to
 * java.awt.Checkbox and returns that box's current state.
 */
package segue.awt;

import java.awt.Checkbox;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCHK;

public class AWTSvcGroupCHK implements SvcGroupCHK {

  public boolean getState(QapWinHandle oHandle) throws QapServiceException {
	  LogMsg.writeln("IN CHK ***", true);
	  Checkbox oCheckbox = (Checkbox)oHandle.getObject();
    	
	  return oCheckbox.getState();
  }

}
