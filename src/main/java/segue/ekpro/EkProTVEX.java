/*
 * Serves an extended set of service types on a list-like control. dispatch builds the family table
 * on its first call, reads the window handle from argument 0 and passes the matching group to
 * dispReq. That method reads typed arguments from index 1 on, makes one call per type and writes
 * integers, booleans or width-bounded strings back. An unmatched type is logged and thrown as
 * QapServiceException.
 */
package segue.ekpro;

import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapPoint;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTVEX;
import segue.util.QapOptions;

public class EkProTVEX {
    
    static SvcGroupTVEX sgam[] = new SvcGroupTVEX[5];    
    static boolean fNeedToInitSgam = true;

    static void initSgam() {
        // No built-in group is installed for families 0, 2 or 3, so only family 4 can reach a
        // group, and only if the customizer supplies one.
        sgam[0] = null;
		sgam[2] = null;
		sgam[3] = null;
        // for custom specific information.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupTVEX();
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
    
    public static boolean dispReq(SvcGroupTVEX sg, QapRequest req,
				 QapWinHandle wh, XpMsgOut fn) throws Exception {
        switch (req.imServiceType) {

        case 12501:
            fn.writeInteger(sg.getAttr(wh));
            return true;

		case 12502:
			fn.writeInteger(sg.getColumnNumber(wh));
			return true;

		case 12503: {
			int column = ((Integer)req.vmArgsIn.elementAt(1)).intValue();
			int charsize = ((Integer)req.vmArgsIn.elementAt(2)).intValue();
			// charsize is passed both to the getter and to writeString, so the written string uses
			// the width the request asked for.
			fn.writeString(sg.getColumnName(wh,column,charsize),charsize);
			return true;
			}

		case 12504: {
			int item = ((Integer)req.vmArgsIn.elementAt(1)).intValue();
			int subitem = ((Integer)req.vmArgsIn.elementAt(2)).intValue();
			int charsize = ((Integer)req.vmArgsIn.elementAt(3)).intValue();

			fn.writeString(sg.getItemText(wh,item,subitem,charsize),charsize);
			return true;
			}
		case 12505: {
			String s = (String)req.vmArgsIn.elementAt(1);
			int item = sg.findItem(wh,s);

			fn.writeInteger(item);
			return true;
			}

		case 12506: {
			QapPoint p = (QapPoint)req.vmArgsIn.elementAt(1);
			// A one-element array acts as an out-parameter for the sub-item index. It starts at 0,
			// so if getAtPoint leaves it unchanged the reply carries 0 after the item number.
			int[] subitem = new int[1];
			subitem[0] = 0;
			int item = sg.getAtPoint(wh,p,subitem);

			fn.writeInteger(item);
			fn.writeInteger(subitem[0]);
			return true;
			}

		case 12507: {
			int item = ((Integer)req.vmArgsIn.elementAt(1)).intValue();

			fn.writeBoolean(sg.isChecked(wh,item));
			return true;
			}

		case 12508: {
			int item = ((Integer)req.vmArgsIn.elementAt(1)).intValue();
			boolean flag = ((Boolean)req.vmArgsIn.elementAt(2)).booleanValue();
			
			// Writes the boolean returned by setChecked rather than the requested flag.
			fn.writeBoolean(sg.setChecked(wh,item,flag));
			return true;
			}

        	}

        LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
        throw new QapServiceException("Service type unsupported");
  }

}
