package segue.ekpro;

import segue.awt.AWTSvcGroupSB;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.jfc11.JFCSvcGroupSB;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSB;
import segue.util.QapOptions;

/**
* Static class (dispatch table) for routing Scroll Bar Services.
* @see SvcGroupSB
*/
public class EkProSB
{


    /** SB service dispatch table */
    static SvcGroupSB[] sgam = new SvcGroupSB[5];

    /** true while the dispatch table still needs to be set up */
    static boolean fNeedToInitSgam = true;


    /** sets up appropriate dispatch table */
    static void initSgam()
    {
        sgam[0] = new AWTSvcGroupSB();		/* family 0 is always AWT   */

        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupSB();	/* JFC is family 2 (if present)  */
        else
            sgam[2] = null;

        // There is no SB group for family 3, and the slot is cleared on every run.
        sgam[3] = null;

        /* check for customizer extension of AWT for family 4 (if any) else AWT */

        sgam[4] = QapOptions.getCustomizer().getSvcGroupSB();

        // Without a customizer SB group, family 4 shares the AWT instance in slot 0.
        if (sgam[4] == null)
            sgam[4] = sgam[0];

        // Set last, so an exception above leaves the flag true and the next dispatch rebuilds the
        // table.
        fNeedToInitSgam = false;
    }


    /**
    * Performs the requested dispatching of any SB requests.  Sets up the
    * dispatch table if needed, then executes the method dispReq with the
    * service group of the target window's family.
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

        QapWinHandle wh = (QapWinHandle)req.vmArgsIn.elementAt(0);
        wh.setObject();

        // dispReq is public and takes the group directly. This path picks the group by the
        // handle's family, which must be 0 to 4.
        return dispReq(sgam[wh.getFamily()], req, wh, out);
    }

    /**
    * Contains case statements for routing all SB requests, independent of
    * JFC, AWT or custom adapters.  This edition of the SB dispatcher
    * recognizes the queries for attributes, layout and values.
    */
    public static boolean dispReq(SvcGroupSB sgx, QapRequest req, QapWinHandle wh, XpMsgOut out) throws java.lang.Exception
    {
        // Each recognized type writes exactly one value. Any other type is logged with the class
        // name prefix and thrown, so true is the only return value.
        switch (req.imServiceType)
        {
            case 8501:
                out.writeInteger(sgx.getAttr(wh));
                break;

            case 8502:
                out.writeQapSBLayout(sgx.getLayout(wh));
                break;

            case 8503:
                out.writeQapSBValues(sgx.getValues(wh));
                break;

            default:
                LogMsg.writeln("EkProSB: REQUEST FAILED -- unsupported service type", true);
                throw new QapServiceException("Service type unsupported");
        }

        return true;
    }


}
