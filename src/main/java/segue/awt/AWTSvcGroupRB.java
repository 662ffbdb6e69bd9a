package segue.awt;

import java.awt.Checkbox;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupRB;

//--------------------------------------------------------------------------
//
// Implementation of the Radio Button Service Group for the AWT
//
//--------------------------------------------------------------------------

public class AWTSvcGroupRB implements SvcGroupRB {
	
    /**
     * Gets the current state of the radio button
     * @param poHndl - specifies the implementation wrapper of the radio button
     * @return true if the radio button is on
     * @exception QapServiceException if the service fails
     */
    public boolean getState (QapWinHandle poHndl) throws QapServiceException {
	
	boolean fState;
	Checkbox __cbControl;
	
	// The handle's object must be a Checkbox, or the cast throws. The label and state are logged
	// on every call.
	__cbControl = (Checkbox) poHndl.getObject ();
	
	fState = __cbControl.getState();

	LogMsg.writeln ( "RB.GETSTATE: " + __cbControl.getLabel() + " returns " + fState, true);

	return fState;
    }
}
