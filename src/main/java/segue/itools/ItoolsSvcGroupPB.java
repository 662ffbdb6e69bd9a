/*
 * Answers the SvcGroupPB push-button calls with fixed values: getAttr returns 2 and dropDown
 * returns false, and neither reads the widget behind the handle.
 */
package segue.itools;

import segue.io.LogMsg;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPB;

/**
* Services Support - Push Button Service  w/o help manual
*/
public class ItoolsSvcGroupPB implements SvcGroupPB {

	public ItoolsSvcGroupPB() {
		super();
	}

//*************************************************************
public int getAttr(QapWinHandle hwndPB)throws QapServiceException{
	LogMsg.writeln("ItoolsSvcGroupPB::getAttr entered ***", true);

	return(2);
}

//*************************************************************
public boolean dropDown(QapWinHandle hwndPB) {
	LogMsg.writeln("ItoolsSvcGroupPB: dropDown method not implemented",
	true);
	return false;
}
}
