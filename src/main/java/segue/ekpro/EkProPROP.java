package segue.ekpro;

import segue.awt.AWTSvcGroupPROP;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapData;
import segue.qaplang.QapProperty;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPROP;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

/**
* Static class (dispatch table) for routing all Property data retrieval.
* @see SvcGroupPROP
*/
public class EkProPROP
{

    /** true while the dispatch table still needs to be set up */
    static boolean fNeedToInitSgam = true;

    /** PROP service dispatch -- currently, all handles funnel to AWT version */
    static SvcGroupPROP[] sgam = new SvcGroupPROP[5];


    /** updates dispatch table */
    static void initSgam()
    {
        /* store reference to one instance of AWTSvcGroupPROP in each indexed location */
        sgam[4] = sgam[3] = sgam[2] = sgam[0] = new AWTSvcGroupPROP();

        // Slots 0, 2, 3 and 4 share the one AWT group set above, and slot 1 stays null.
        fNeedToInitSgam = false;
    }


    /**
    * Dispatches QapRequest for property manipulation operations to the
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

        // As in the other dispatchers, getFamily() must be 0 to 4 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        QapWinHandle wh = (QapWinHandle)req.vmArgsIn.elementAt(0);
        wh.setObject();
        SvcGroupPROP sgx = sgam[wh.getFamily()];  // look up implementation class

        return dispReq(sgx, req, wh, out);

    }

    /**
     * Routes on imServiceType using the group and handle chosen by the caller. Argument 0 is not
     * read here, so vmArgsIn positions 1 onward carry the service parameters.
     */
    public static boolean dispReq(SvcGroupPROP sgx, QapRequest req, QapWinHandle wh, XpMsgOut out) throws java.lang.Exception
    {
        QapVector out_vec;
        switch (req.imServiceType)
        {

            case 6001:
                out_vec = sgx.enumerate(wh, (Integer)req.vmArgsIn.elementAt(1));
                QapVectorEnumerator qven = new QapVectorEnumerator(out_vec);

                // Unlike the PL enumeration, the count is the full vector size. Each entry is one
                // QapProperty, written as type then name.
                out.writeInteger(out_vec.size());
                while (qven.hasMoreElements())
                {
                    QapProperty qprop = (QapProperty)qven.nextElement();
                    out.writeString(qprop.getType());
                    out.writeString(qprop.getName());
                }
                break;

            case 6002:
                String propstr = (String)req.vmArgsIn.elementAt(1);
                int propsub = (Integer)req.vmArgsIn.elementAt(2);
                // qd and sb go in empty and are written after getValue returns. The reply is the
                // int result, then qd, then the text of sb.
                QapData qd = new QapData();
                StringBuffer sb = new StringBuffer();
                out.writeInteger(sgx.getValue(wh, propstr, propsub,qd,sb));
                out.writeQapData(qd);
                out.writeString(sb.toString());
                break;

            case 6003:
                propstr = (String)req.vmArgsIn.elementAt(1);
                // Here the data sits at position 2 and the subscript at 3, while 6002 carries the
                // subscript at 2. setValue also takes the data before the subscript.
                qd = (QapData)req.vmArgsIn.elementAt(2);
                propsub = (Integer)req.vmArgsIn.elementAt(3);
                sb = new StringBuffer();
                out.writeInteger(sgx.setValue(wh, propstr, qd, propsub,sb));
                out.writeString(sb.toString());
                break;

            default:
                LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
                throw new QapServiceException("Service type unsupported");
        }
        return true;
    }
}
