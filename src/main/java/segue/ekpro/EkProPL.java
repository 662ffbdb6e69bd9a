package segue.ekpro;

import segue.awt.AWTSvcGroupPL;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupPL;
import segue.jfc11.JFCSvcGroupPL;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPL;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

/**
* Static class (dispatch table) for routing Property List services.
* @see SvcGroupPL
*/
public class EkProPL
{

    /** Array of PL service groups (maps qap family id to logical group) */
    static SvcGroupPL[] sgam = new SvcGroupPL[5];

    /** true while the dispatch table still needs to be set up */
    static boolean fNeedToInitSgam = true;


    /** updates dispatch table */
    static void initSgam()
    {
        // Family 0 always gets an AWT group. Slot 4 falls back to this entry below, so it must be
        // set before slot 4 is resolved.
        sgam[0] = new AWTSvcGroupPL();		/* family 0 is always AWT   */

        // Slots 2 and 3 are reassigned on every run, so a toolkit that is not accessible leaves
        // its slot null. Slot 1 is never assigned.
        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupPL();	/* JFC is family 2 (if present)  */
        else
            sgam[2] = null;

        if (EkPro.isItoolsAccessible())
            sgam[3] = new ItoolsSvcGroupPL();	/* Itools is family 3 (if present)  */
        else
            sgam[3] = null;

        /* check for customizer extension of AWT for family 4 (if any) else AWT */
        sgam[4] = QapOptions.getCustomizer().getSvcGroupPL();

        // A customizer that supplies no PL group leaves family 4 sharing the AWT instance in slot
        // 0.
        if (sgam[4] == null)
            sgam[4] = sgam[0];

        // Cleared last, so if a constructor or the customizer throws above, the flag stays true
        // and the next dispatch rebuilds the table.
        fNeedToInitSgam = false;
    }


    /**
    * Dispatches a Property List request to the service group of the target
    * window's family and writes the results to the output stream.
    * @return true when the request has been handled
    * @param req complete client request
    * @param out socket output stream
    * @exception segue.qaplang.QapServiceException thrown when unrecognized service
    * type requested
    */
    public static boolean dispatch(QapRequest req, XpMsgOut out) throws java.lang.Exception
    {
        if (fNeedToInitSgam)
            initSgam();

        QapVector out_vec;
        QapWinHandle wh = (QapWinHandle)req.vmArgsIn.elementAt(0);
        wh.setObject();
        // getFamily() must be 0 to 4. Any other value throws ArrayIndexOutOfBoundsException before
        // the switch is reached.
        SvcGroupPL sgx = sgam[wh.getFamily()];  // look up implementation class

        switch (req.imServiceType)
        {
            case 5001:
                out_vec = sgx.enumItems((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (Integer)req.vmArgsIn.elementAt(1));
                // enumItems returns alternating Integer and String entries, and the count written
                // is the number of pairs. For example, six entries give 3, then three
                // integer/string pairs.
                out.writeInteger(out_vec.size()/2);
                for (QapVectorEnumerator en = new QapVectorEnumerator(out_vec); en.hasMoreElements(); )
                {
                    out.writeInteger((Integer)en.nextElement());
                    out.writeString((String)en.nextElement());
                }
                break;

            case 5002:
                out.writeInteger(sgx.getAttr((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 5003:
                out.writeInteger(sgx.getCount((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 5004:
                // getItemAttr takes an int, so the Integer argument is unboxed here. 5005 and 5008
                // pass the Integer itself.
                out.writeInteger(sgx.getItemAttr((QapWinHandle)req.vmArgsIn.elementAt(0),
                    ((Integer)req.vmArgsIn.elementAt(1)).intValue()));
                break;

            case 5005:
                out.writeQapRect(sgx.getItemRect((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (Integer)req.vmArgsIn.elementAt(1)));
                break;

            case 5006:
                out.writeString(sgx.getItemText((QapWinHandle)req.vmArgsIn.elementAt(0),
                    ((Integer)req.vmArgsIn.elementAt(1)).intValue(),
                    ((Integer)req.vmArgsIn.elementAt(2)).intValue()));
                break;

            case 5007:
                out.writeQapPLLayout(sgx.getLayout((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 5008:
                // Select writes nothing to out, so the reply for this service type has no payload.
                sgx.select((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (Integer)req.vmArgsIn.elementAt(1));
                break;

            // The method never returns false: an unknown type is logged and thrown.
            default:
                LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
                throw new QapServiceException("Service type unsupported");
        }
        return true;
    }

}
