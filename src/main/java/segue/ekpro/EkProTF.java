/*
 * Answers requests from an incoming request object by writing replies to an output message,
 * picking a service group by the family number in the window handle that is argument 0. dispatch
 * builds the lookup table on its first call, then hands the request to dispReq. dispReq switches
 * on the numeric service type, calls one service-group method per case and writes that method's
 * result. Any service type it does not handle is logged and ends in a QapServiceException.
 */
package segue.ekpro;

import segue.awt.AWTSvcGroupTF;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupTF;
import segue.jfc11.JFCSvcGroupTF;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTFRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTF;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProTF {

    /**
     * Lookup table indexed by the handle's family number. initSgam fills slots 0, 2, 3 and 4, and
     * a family outside 0 to 4 makes the array access throw.
     */
    static SvcGroupTF sgam[] = new SvcGroupTF[5];    
    static boolean fNeedToInitSgam = true;
    
    static void initSgam() {
		sgam[0] = new AWTSvcGroupTF();

        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupTF();
        else
            sgam[2] = null;

		if (EkPro.isItoolsAccessible())
	        sgam[3] = new ItoolsSvcGroupTF();
		else
			sgam[3] = null;
        
        // for custom specific information.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupTF();
        // Without a customizer-supplied group, family 4 shares the AWT group in slot 0.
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
        // Every case in dispReq reads its extra arguments from index 1 onward, because index 0 is
        // this handle.
        return dispReq(sgam[wh.getFamily()],req,wh,fn);
    }
    
    public static boolean dispReq(SvcGroupTF sg, QapRequest req,
				 QapWinHandle wh, XpMsgOut fn) throws Exception 
    {
        switch (req.imServiceType) {
        case 11001:
    		QapVector lines = sg.enumLines(wh,(QapTFRange)(req.vmArgsIn.elementAt(1)));
			// The reply is the line count followed by that many strings, so the reader knows how
			// many strings to expect.
			fn.writeInteger(lines.size());
			for (QapVectorEnumerator fe = new QapVectorEnumerator(lines);fe.hasMoreElements();)
				fn.writeString((String)fe.nextElement());
            return true;

        case 11002:
            fn.writeInteger(sg.getAttr(wh));
            return true;
            
        case 11003:
            fn.writeQapTFCharAttr(sg.getCharInfo(wh,(QapTFRange)req.vmArgsIn.elementAt(1)));
            return true;

        case 11004:
            fn.writeQapTFRange(sg.getSelRange(wh));
            return true;

		case 11005:
			sg.setSelRange(wh,(QapTFRange)(req.vmArgsIn.elementAt(1)));
			return true;
        
		case 11006:
			sg.replaceSel(wh,(String)(req.vmArgsIn.elementAt(1)));
			return true;
        }
        // Reached only when no case matched; each handled case returns true before this point.
        LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
        throw new QapServiceException("Service type unsupported");
    }

}
