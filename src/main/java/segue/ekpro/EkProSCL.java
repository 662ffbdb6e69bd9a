package segue.ekpro;

import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupSCL;
import segue.jfc11.JFCSvcGroupSCL;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSCL;
import segue.util.QapOptions;

/**
* Static class (dispatch table) for routing SCL services.
* @see SvcGroupSCL
*/
public class EkProSCL
{


    /** SCL service dispatch table */
    static SvcGroupSCL[] sgam = new SvcGroupSCL[5];

    /** true while the dispatch table still needs to be set up */
    static boolean fNeedToInitSgam = true;


    /** sets up appropriate dispatch table */
    static void initSgam()
    {
        // SCL has no AWT group, so family 0 stays null. Family 4 inherits that null when the
        // customizer supplies nothing.
        sgam[0] = null;		/* no AWT implementation for family 0 */

        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupSCL();	/* JFC (Swing) is family 2 (if present)  */
        else
            sgam[2] = null;

        if (EkPro.isItoolsAccessible())
            sgam[3] = new ItoolsSvcGroupSCL();	/* Itools is family 3 (if present)  */
        else
            sgam[3] = null;

        /* check for customizer extension for family 4 (if any) else family 0 entry */

        sgam[4] = QapOptions.getCustomizer().getSvcGroupSCL();

        // Unlike the AWT-backed tables, this fallback copies slot 0, which is null.
        if (sgam[4] == null)
            sgam[4] = sgam[0];

        // Set last, so an exception above leaves the flag true and the next dispatch retries.
        fNeedToInitSgam = false;
    }




    /**
    * Performs the requested dispatching of any SCL requests to the service
    * group of the target window's family.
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
        SvcGroupSCL sgx = sgam[wh.getFamily()];		// look up implementation class (won't work for AWT)

        // Each case re-reads argument 0 rather than using wh, and writes one value per request.
        switch (req.imServiceType)
        {
            case 9001:
                out.writeInteger(sgx.getAttr((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 9002:
                out.writeQapSCLLayout(sgx.getLayout((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 9003:
                out.writeQapSCLValues(sgx.getValues((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            default:
                LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
                throw new QapServiceException("Service type unsupported");
        }

        return true;
    }


}
