/*
 * Serves two request types on one kind of control. The first call fills the family table, where
 * only family 3 (when that toolkit is accessible) and family 4 (from the customizer) can hold a
 * group. dispatch then finds the group for the handle's family and switches on the service type
 * itself, with no separate dispReq step.
 */
package segue.ekpro;

import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupUD;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupUD;
import segue.util.QapOptions;

public class EkProUD {

    static SvcGroupUD sgam[] = new SvcGroupUD[5];    
    static boolean fNeedToInitSgam = true;

    static void initSgam() {
		sgam[0] = null;

        sgam[2] = null;

		if (EkPro.isItoolsAccessible())
	        sgam[3] = new ItoolsSvcGroupUD();
		else
			sgam[3] = null;
        
        // for custom specific information.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupUD();
        if (sgam[4]==null)
            sgam[4] = sgam[0];

        fNeedToInitSgam = false;

    }

    
    public static boolean dispatch(QapRequest req, XpMsgOut fn) throws Exception {
        if (fNeedToInitSgam)
            initSgam();
        QapWinHandle wh;
        wh = (QapWinHandle)(req.vmArgsIn.elementAt(0));
        wh.setObject();
		segue.qaplang.SvcGroupUD sg = sgam[wh.getFamily()];
		if (QapOptions.getLogToFile()) LogMsg.println("Inside EkProUD.dispatch");

	    // Check for NULL returned before servicing the request.
		if (sg == null)
			return false;

        switch (req.imServiceType) {
        case 13001:
            if (QapOptions.getLogToFile()) LogMsg.println("ST_UD_GETLAYOUT");
			// Argument 0 is the same handle already held in wh.
			fn.writeQapUDLayout(sg.getLayout((QapWinHandle)(req.vmArgsIn.elementAt(0))));
            return true;
    	case 13002:
            fn.writeQapUDValues(sg.getValues((QapWinHandle)(req.vmArgsIn.elementAt(0))));
			return true;
        }
        LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
        throw new QapServiceException("Service type unsupported");
    }

}
