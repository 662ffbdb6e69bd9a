/*
 * Serves window-level requests such as enumerating children, finding parents, focus, state,
 * moving, sizing and closing. Three service types only change global options and return before any
 * window handle is read. For every other type, dispatch fills the family table on first use and
 * looks up the group for the handle's family. It handles child enumeration itself, purging the
 * shared component list when it passes a threshold, and passes all other types to dispReq. dispReq
 * writes each result to fn, and an unknown type is logged and thrown.
 */
package segue.ekpro;

import java.util.Vector;

import segue.awt.AWTSvcGroupUWIN;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapCustomizer;
import segue.qaplang.QapPoint;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupUWIN;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProUWIN {
	
    private static Vector vSvcGroup = new Vector(5);
    // Size of cleanup vector.  If the vector is larger than this it is cleaned
    // at the earliest opportunity (when enum is called). 
    private static int iCleanUpSize = 50;

    
    /**
     * After initSgam, slots 0, 2, 3 and 4 all refer to one shared instance, so the family number
     * does not change which group runs.
     */
    static SvcGroupUWIN sgam[] = new SvcGroupUWIN[5];    
    static boolean fNeedToInitSgam = true;
	static void initSgam() {
		SvcGroupUWIN sgamuwin = null;

		// Create custom specific svc group to use.
		QapCustomizer cust = QapOptions.getCustomizer();
		// The customizer is null-checked here, and with no customizer or no group from it, an
		// AWTSvcGroupUWIN is used.
		if (cust != null)
			sgamuwin = cust.getSvcGroupUWIN();

		// if the custom specific svc group was not assigned then assign preferred std.
		if (sgamuwin == null)
			sgamuwin = new AWTSvcGroupUWIN();
	
		// now assign family specific service groups to be (the custom specific) one.
		sgam[0] = sgam[2] = sgam[3] = sgam[4] = sgamuwin;

		fNeedToInitSgam = false;
	}

	public static int getCleanupSize () {
		return iCleanUpSize;
	}

	/**
	 * Can only lower the threshold. With the threshold at 50, setCleanupSize(80) leaves it at 50
	 * and returns 50, while setCleanupSize(30) sets and returns 30.
	 */
	public static int setCleanupSize (int i) {
		if (iCleanUpSize > i)
			iCleanUpSize = i;
		return iCleanUpSize;
	}

	/**
	 * Purges invalid entries first, then sets the threshold one above what remains. If 20 entries
	 * survive, the threshold becomes 21, so the next enumeration purges again only once the list
	 * holds 22 or more.
	 */
	public static int resetCleanupSize () {
		EkPro.ltimComps.removeInvalidObjects ();
		iCleanUpSize = EkPro.ltimComps.getSize () + 1;
		return iCleanUpSize;
	}

    public static boolean dispatch(QapRequest req, XpMsgOut fn) throws Exception {
		// Special case just to implement the class or method filter
		if (req.imServiceType == 14009) {
			QapOptions.setShowAllClasses(((Boolean)(req.vmArgsIn.elementAt(0))).booleanValue());
            return true;
        }
		else if (req.imServiceType == 14023) {
			QapOptions.setShowAllMethods(((Boolean)(req.vmArgsIn.elementAt(0))).booleanValue());
            return true;
        }
		else if (req.imServiceType == 14024) {
			QapOptions.setThreadSafe(((Boolean)(req.vmArgsIn.elementAt(0))).booleanValue());
			return true;
		}
		// The need to init sgam code goes here since no filtering is done on the show-all requests
		if (fNeedToInitSgam)
			initSgam();

        QapWinHandle wh;
        wh = (QapWinHandle)(req.vmArgsIn.elementAt(0));
        wh.setObject();
        SvcGroupUWIN sg = sgam[wh.getFamily()];
		if ((req.imServiceType) == 14001) {
			// Purges only when the list exceeds the threshold. If the purge still leaves at least
			// the threshold, the threshold doubles so enumeration does not purge on every call.
			// For example, at threshold 50 a list of 60 that purges down to 55 raises the
			// threshold to 100, but purging down to 40 keeps it at 50.
			if (EkPro.ltimComps.getSize () > iCleanUpSize) {
				if (QapOptions.getLogToFile()) LogMsg.println ("Dispatch - Enum : removeInvalidObjects - size-> " +
									       EkPro.ltimComps.getSize ());
				EkPro.ltimComps.removeInvalidObjects ();
				if ( EkPro.ltimComps.getSize () >= iCleanUpSize)
					iCleanUpSize *= 2;
				if (QapOptions.getLogToFile()) LogMsg.println ("Dispatch - Enum : removeInvalidObjects - new size-> " +
										   EkPro.ltimComps.getSize ());
			}
			if (QapOptions.getLogToFile()) LogMsg.println("EkProUWIN.dispatch: about to call enumerate function");
			QapVector ls = sg.enumerate(wh);
			if (QapOptions.getLogToFile()) LogMsg.println("Writing back [" + Integer.toString(ls.size())+"] children");
			// Reply is the child count followed by one handle per child.
			fn.writeInteger(ls.size());
			for (QapVectorEnumerator fe = new QapVectorEnumerator(ls);fe.hasMoreElements();) {
				QapWinHandle wh2= (QapWinHandle)fe.nextElement();
				if (QapOptions.getLogToFile()) LogMsg.println(wh2.toString());
				fn.writeQapWinHandle(wh2);
			}
			return true;
        }
        else {
			return dispReq(sg,req,wh,fn);
        }
    }
    
    /**
     * Each case reads any extra arguments from index 1 and writes exactly the values its reader
     * expects, then returns true.
     */
    public static boolean dispReq(SvcGroupUWIN sg, QapRequest req, QapWinHandle wh, XpMsgOut fn) throws Exception {
        switch (req.imServiceType) {
        case 14004: {
            QapWinHandle wh2=sg.getInfo(wh);
			if (QapOptions.getLogToFile()) LogMsg.println(wh2.toString());
            fn.writeQapWinHandle(wh2);
            return true;}

        case 14006: {
            QapWinHandle wh2=sg.getParent(wh);
			if (QapOptions.getLogToFile()) LogMsg.println(wh2.toString());
            fn.writeQapWinHandle(wh2);
            return true;}

        case 14002: {
            QapWinHandle wh2=sg.refineAtPoint(wh,
				     (QapPoint)(req.vmArgsIn.elementAt(1)));
			if (QapOptions.getLogToFile()) LogMsg.println(wh2.toString());
            fn.writeQapWinHandle(wh2);
            return true;}
        case 14003: {
            QapWinHandle wh2=sg.refineFocus(wh);
			if (QapOptions.getLogToFile()) LogMsg.println(wh2.toString());
            fn.writeQapWinHandle(wh2);
            return true;}
        case 17001: {
            boolean flag=sg.abortMenu(wh);
            fn.writeBoolean(new Boolean(flag));
            return true;}
        case 14018: {
			int flag;
			QapWinHandle wh2 = null;
			// The reply starts with a status integer. A value of 1 means a handle follows, -1
			// means getPart returned null and nothing follows, and 0 means getPart threw
			// QapServiceException and nothing follows. Other exceptions still propagate to the
			// caller.
			try {
				wh2 = sg.getPart(wh, ((Integer)(req.vmArgsIn.elementAt(1))).intValue());
				flag = 1;
				if (wh2 == null)
					flag = -1;   // Special flag to allow NULL handle to be returned.
				}
			catch (QapServiceException exc) {
				flag = 0;
				}
            fn.writeInteger(flag);
			if (flag == 1) {
	        	fn.writeQapWinHandle(wh2);
				}
			return true;}
        case 14007: {
            boolean flag=sg.isEnabled(wh);
            Boolean bc=new Boolean(flag);
			if (QapOptions.getLogToFile()) LogMsg.println(bc.toString());
            fn.writeBoolean(bc);
            return true;}
        case 14008:
            fn.writeInteger(sg.setFocus(wh));
            return true;
        case 14019:
            fn.writeInteger(sg.isActive(wh));
            return true;
        case 14010:
            fn.writeInteger(sg.getState(wh));
            return true;
        case 14020:
			// A presence boolean comes first, so the reader knows whether a handle follows it.
			QapWinHandle newWh = sg.getActiveMDI(wh);
			fn.writeBoolean(newWh != null);
			if (newWh != null) {
				fn.writeQapWinHandle(newWh);
				if (QapOptions.getLogToFile()) LogMsg.println(newWh.toString());
				}
            return true;
        case 14011:
            fn.writeBoolean(sg.maximize(wh));
            return true;
        case 14012:
            fn.writeBoolean(sg.minimize(wh));
            return true;
        case 14013:
            fn.writeBoolean(sg.restore(wh));
            return true;
        case 14014:
            fn.writeInteger(sg.setActive(wh));
            return true;
        case 14015:
            fn.writeBoolean(sg.move(wh,
				    ((Integer)(req.vmArgsIn.elementAt(1))).intValue(),
				    ((Integer)(req.vmArgsIn.elementAt(2))).intValue()));
            return true;
        case 14016:
            fn.writeBoolean(sg.size(wh,
				    ((Integer)(req.vmArgsIn.elementAt(1))).intValue(),
				    ((Integer)(req.vmArgsIn.elementAt(2))).intValue()));
            return true;
        case 14017:
            fn.writeBoolean(sg.close(wh));
            return true;
        case 14021:
            fn.writeBoolean(sg.queryFocus(wh));
            return true;
        case 14022:

	    	fn.writeString(sg.getAppletName(wh));

            return true;
 }
        // Reached only when no case matched.
        LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
        throw new QapServiceException("Service type unsupported");
    }

	
}
