/*
 * Base holder for per-family service groups, with one getter per group. Subclasses assign the four
 * instance groups, and each getter returns null until that happens. The window group is static,
 * shared by all instances, and created once when the class loads.
 */
package segue.ekpro;

import segue.awt.AWTSvcGroupUWIN;
import segue.io.LogMsg;
import segue.qaplang.SvcGroupCHK;
import segue.qaplang.SvcGroupPB;
import segue.qaplang.SvcGroupRB;
import segue.qaplang.SvcGroupTF;
import segue.qaplang.SvcGroupUWIN;
import segue.util.QapOptions;

public abstract class FamilyServicesEk {

	protected SvcGroupCHK svcGroupCHK;
	protected SvcGroupPB svcGroupPB;
	protected SvcGroupRB svcGroupRB;
	protected SvcGroupTF svcGroupTF;
	/**
	 * Static, so every subclass instance returns the same AWTSvcGroupUWIN built in the initializer
	 * below.
	 */
	protected static SvcGroupUWIN svcGroupUWIN;
	static {
	    if (QapOptions.getLogToFile())  LogMsg.println("FamilyServicesEk: adding AWTSvcGroupUWIN");
	    svcGroupUWIN = new AWTSvcGroupUWIN();
	}


	public SvcGroupCHK getSvcGroupCHK() { return svcGroupCHK; }

	public SvcGroupPB getSvcGroupPB() { return svcGroupPB; }

	public SvcGroupRB getSvcGroupRB() { return svcGroupRB; }

	public SvcGroupTF getSvcGroupTF() { return svcGroupTF; }

	public SvcGroupUWIN getSvcGroupUWIN() { return svcGroupUWIN; }

}
