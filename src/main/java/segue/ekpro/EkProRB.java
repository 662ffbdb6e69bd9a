package segue.ekpro;

import segue.awt.AWTSvcGroupRB;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.jfc11.JFCSvcGroupRB;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupRB;
import segue.util.QapOptions;

/**
* Static class (dispatch table) for routing Radio Button services.
* @see SvcGroupRB
*/
public class EkProRB
{

    /** RB service dispatch table */
    static SvcGroupRB[] sgam = new SvcGroupRB[5];

    /** set to true when dispatch table needs update */
    static boolean fNeedToInitSgam = true;


    /** sets up AWT, JFC and customizer dispatch */
    static void initSgam()
    {
        sgam[0] = new AWTSvcGroupRB();		/* family 0 is always AWT */

        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupRB();	/* JFC is family 2 (if present) */
        else
            sgam[2] = null;

        // There is no RB group for family 3, and the slot is cleared on every run.
        sgam[3] = null;

        /* check for customizer extension of AWT for family 4 (if any) else AWT */
        sgam[4] = QapOptions.getCustomizer().getSvcGroupRB();
        // Without a customizer RB group, family 4 shares the AWT instance in slot 0.
        if (sgam[4] == null)
            sgam[4] = sgam[0];

        // Set last, so an exception above leaves the flag true and the next dispatch rebuilds the
        // table.
        fNeedToInitSgam = false;
    }


    /**
    * Performs the requested dispatching of any RB requests.  Sets up the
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

        QapWinHandle qwh = (QapWinHandle)req.vmArgsIn.elementAt(0);
        qwh.setObject();

        SvcGroupRB sgx = sgam[qwh.getFamily()];  // look up implementation class
        // The family must be 0 to 4 or indexing throws ArrayIndexOutOfBoundsException. Slots 1 and
        // 3 hold null.
        return dispReq(sgam[qwh.getFamily()], req, qwh, out);

    }

    /**
    * Contains case statements for routing all RB requests, independent of
    * JFC, AWT or custom adapters.  This edition of the radio button
    * dispatcher recognizes the query for the button state.
    */
    public static boolean dispReq(SvcGroupRB sgx, QapRequest req, QapWinHandle qwh, XpMsgOut out) throws java.lang.Exception
    {


        // Only 8001 is recognized, and it replies with a single boolean. Any other type is logged
        // and thrown.
        switch (req.imServiceType)
        {
            case 8001:
                out.writeBoolean(sgx.getState(qwh));
                break;

            default:
                LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
                throw new QapServiceException("Service type unsupported");
        }

        return true;
    }


}
