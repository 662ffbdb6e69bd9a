/*
 * Serves requests on a list-like control by service type, writing each result to an output
 * message. dispatch builds a per-family table of service groups once, takes argument 0 as the
 * window handle, and passes the group for that handle's family to dispReq. dispReq casts the later
 * request arguments to the types each call expects, and writes the results in a fixed order the
 * reader must follow. An unknown type is logged and thrown as QapServiceException.
 */
package segue.ekpro;

import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupTV;
import segue.jfc11.JFCSvcGroupTV;
import segue.qaplang.QapPoint;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTVLayout;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTV;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProTV {

    static SvcGroupTV sgam[] = new SvcGroupTV[5];    
    static boolean fNeedToInitSgam = true;

    static void initSgam() {
		// Slot 0 stays null here, so the fallback below can only copy null into slot 4 when the
		// customizer returns no group.
		sgam[0] = null;

        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupTV();
        else
            sgam[2] = null;

		if (EkPro.isItoolsAccessible())
	        sgam[3] = new ItoolsSvcGroupTV();
		else
			sgam[3] = null;
        
        // for custom specific information.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupTV();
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
        return dispReq(sgam[wh.getFamily()],req,wh,fn);
    }
    
    
    public static boolean dispReq(SvcGroupTV sg, QapRequest req,
				 QapWinHandle wh, XpMsgOut fn) throws Exception {
        switch (req.imServiceType) {
        case 12001:
    		QapVector items = sg.enumItems(wh,(Integer)(req.vmArgsIn.elementAt(1)));
			// The vector holds alternating Integer and String entries, so the written count is
			// half its size. For example, 6 entries give a count of 3, followed by three
			// integer/string pairs read two at a time by the loop.
			fn.writeInteger(items.size()/2);
			for (QapVectorEnumerator fe = new QapVectorEnumerator(items);fe.hasMoreElements();) {
				fn.writeInteger((Integer)fe.nextElement());
				fn.writeString((String)fe.nextElement());
			}
            return true;

        case 12002:
    		QapVector subitems = sg.enumSubItems(wh,(Integer)(req.vmArgsIn.elementAt(1)));
			fn.writeInteger(subitems.size());
			for (QapVectorEnumerator fe = new QapVectorEnumerator(subitems);fe.hasMoreElements();)
				fn.writeString((String)fe.nextElement());
            return true;
    
        case 12003:
            fn.writeInteger(sg.getAttr(wh));
            return true;

        case 12004:
            fn.writeInteger(sg.getCount(wh,(Boolean)(req.vmArgsIn.elementAt(1))));
            return true;

        case 12005:
			// getItemAtPoint returns at least two ints, and both are written in order.
			int[] res = sg.getItemAtPoint(wh,(QapPoint)(req.vmArgsIn.elementAt(1)));
			fn.writeInteger(res[0]);
			fn.writeInteger(res[1]);
			return true;
			
        case 12006:
            fn.writeInteger(sg.getItemAttr(wh,(Integer)(req.vmArgsIn.elementAt(1))));
            return true;

		case 12007:
			fn.writeInteger(sg.getItemLevel(wh,(Integer)(req.vmArgsIn.elementAt(1))));
			return true;
			
        case 12008:
            fn.writeQapRect(sg.getItemRect(wh,(Integer)(req.vmArgsIn.elementAt(1)),(Integer)(req.vmArgsIn.elementAt(2))));
            return true;

		case 12009: {
			// The same len bounds the text fetched and the text written, so both sides agree on
			// the string width.
			int len = ((Integer)(req.vmArgsIn.elementAt(3))).intValue();
			fn.writeString(sg.getItemText(wh,(Integer)(req.vmArgsIn.elementAt(1)),(Boolean)(req.vmArgsIn.elementAt(2)),len),len);
	        return true;
			}

		case 12010:
			fn.writeInteger(sg.getViewState(wh));
			return true;
			
		case 12011:
			fn.writeInteger(sg.showItem(wh,(Integer)(req.vmArgsIn.elementAt(1))));
			return true;

		case 12012:
			// Writes the layout as three integers: top index, item height, visible count.
			QapTVLayout lay = sg.getLayout(wh);
			fn.writeInteger(lay.imTopIndex);
			fn.writeInteger(lay.imItemHeight);
			fn.writeInteger(lay.imVisibleCount);
			return true;

		case 12013:
			fn.writeInteger(sg.getItemImageIndex(wh,(Integer)(req.vmArgsIn.elementAt(1))));
			return true;
		}
        // Reached only when no case matched.
        LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
        throw new QapServiceException("Service type unsupported");
    }
	
}
