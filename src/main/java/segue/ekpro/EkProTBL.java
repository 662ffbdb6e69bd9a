/*
 * Routes table-control requests to the table service implementation chosen by the target window's
 * family and writes each result to the reply stream. A five-slot static table is filled once, on
 * the first call to dispatch, from the JFC and Itools availability checks and the customizer.
 * Every request carries the window handle as argument 0, and its family indexes that table. The
 * service type then selects a single call on the chosen implementation, and its results are
 * written to the output stream in a fixed order.
 */
package segue.ekpro;

import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupTBL;
import segue.jfc11.JFCSvcGroupTBL;
import segue.qaplang.QapData;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTBLRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTBL;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

/**
* Static class (dispatch table) for routing TBL control services
* @see SvcGroupTBL
*/
public class EkProTBL
{

    /** TBL service dispatch table */
    static SvcGroupTBL[] sgam = new SvcGroupTBL[5];

    /** true while the dispatch table still needs to be set up */
    static boolean fNeedToInitSgam = true;


 /** sets up appropriate dispatch table */
    static void initSgam()
    {



        // Slot 1 is never assigned anywhere here, so it keeps the null it got when the array was
        // created.
        sgam[0] = null;		/* no AWT implementation for family 0 */

        // Each optional toolkit slot is set explicitly in both branches, so rerunning
        // initialization also clears an entry whose toolkit is no longer accessible.
        if (EkPro.isJFCAccessible())
            sgam[2] = new JFCSvcGroupTBL();	/* JFC (Swing) is family 2 (if present)  */
        else
            sgam[2] = null;

        if (EkPro.isItoolsAccessible())
            sgam[3] = new ItoolsSvcGroupTBL();	/* Itools is family 3 (if present)  */
        else
            sgam[3] = null;

        /* check for customizer extension for family 4 (if any) else family 0 entry */

        sgam[4] = QapOptions.getCustomizer().getSvcGroupTBL();

        // The fallback copies slot 0, which is null here, so without a customizer table service
        // slot 4 also stays null.
        if (sgam[4] == null)
            sgam[4] = sgam[0];

        // The flag is cleared only after every slot is set, so if the customizer lookup throws,
        // the next dispatch retries the whole initialization.
        fNeedToInitSgam = false;
    }


    /**
    * Performs the requested dispatching of any TBL requests to the service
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

        // Argument 0 is the target window handle in every case below; a family outside 0 to 4
        // makes the lookup throw ArrayIndexOutOfBoundsException before any output is written.
        QapWinHandle wh = (QapWinHandle)req.vmArgsIn.elementAt(0);
        wh.setObject();
        SvcGroupTBL sgx =	// look up implementation class
            sgam[wh.getFamily()];

        // Only the cell enumeration case fills this vector.
        QapVector out_vec;		// used to hold the vector of enumerated items


        switch (req.imServiceType)
        {

            // The requested range is first resolved through getRangeFromScope, and the cells are
            // then enumerated over that resolved range. The reply is the cell count, then the
            // resolved range, then one string per cell; for example, six cells are written as 6,
            // the range, and six strings.
            case 10001:
                // Each case logs its service name only when logging to file is enabled, so this
                // tracing never changes the reply.
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_ENUMITEMS");

                // These locals are scoped to the whole switch block, which is why the
                // selection-range case further down uses differently named variables.
                QapWinHandle _qwhdnList = (QapWinHandle)req.vmArgsIn.elementAt(0);
                int _iCellsType = (Integer)req.vmArgsIn.elementAt(1);
                QapTBLRange _qtblrngIn = (QapTBLRange)req.vmArgsIn.elementAt(2);
                QapTBLRange _qtblrngOut = sgx.getRangeFromScope (_qwhdnList, _iCellsType, _qtblrngIn);
                out_vec = sgx.enumCells (_qwhdnList, _iCellsType, _qtblrngOut);
                out.writeInteger(out_vec.size());
                out.writeQapTBLRange(_qtblrngOut);
                for (QapVectorEnumerator en = new QapVectorEnumerator(out_vec); en.hasMoreElements(); )
                {
                    out.writeString((String)en.nextElement());
                }
                break;

            case 10002:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETATTR");

                // The attribute is held in a local so it can be logged in hex (26 appears as 0x1a)
                // before the same value is written.
                int _iAttr = sgx.getAttr((QapWinHandle)req.vmArgsIn.elementAt(0));
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: getAttr returned 0x" + Integer.toHexString(_iAttr));

                out.writeInteger(_iAttr);
                break;

            case 10003:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCELLATTR");

                // Arguments are cast by position; an argument of another type throws
                // ClassCastException, and a null Integer throws NullPointerException when it is
                // unboxed.
                out.writeInteger(sgx.getCellAttr(	(QapWinHandle)req.vmArgsIn.elementAt(0),
                        ((Integer)req.vmArgsIn.elementAt(1)).intValue(),
                        ((Integer)req.vmArgsIn.elementAt(2)).intValue()   ));
                break;

            case 10004:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCELLRECT");

                out.writeQapRect(sgx.getCellRect((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (Integer)req.vmArgsIn.elementAt(1),
                    (Integer)req.vmArgsIn.elementAt(2)   ));
                break;

            case 10005:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCELLTEXT");

                // Cell text takes three integer arguments after the handle, one more than the cell
                // attribute query.
                out.writeString(sgx.getCellText((QapWinHandle)req.vmArgsIn.elementAt(0),
                        ((Integer)req.vmArgsIn.elementAt(1)).intValue(),
                        ((Integer)req.vmArgsIn.elementAt(2)).intValue(),
                        ((Integer)req.vmArgsIn.elementAt(3)).intValue()   ));
                break;

            case 10006:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCOLCOUNT");

                out.writeInteger(sgx.getColumnCount((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 10007:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCOLNAME");

                out.writeString(sgx.getColumnName((QapWinHandle)req.vmArgsIn.elementAt(0),
                        ((Integer)req.vmArgsIn.elementAt(1)).intValue(),
                        ((Integer)req.vmArgsIn.elementAt(2)).intValue()   ));
                break;

            case 10008:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCURRENTCOL");

                out.writeInteger(sgx.getCurrentColumn((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 10009:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETCURRENTROW");

                out.writeInteger(sgx.getCurrentRow((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 10010:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETROWCOUNT");

                out.writeInteger(sgx.getRowCount((QapWinHandle)req.vmArgsIn.elementAt(0)));
                break;

            case 10011:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETROWNAME");

                out.writeString(sgx.getRowName((QapWinHandle)req.vmArgsIn.elementAt(0),
                        ((Integer)req.vmArgsIn.elementAt(1)).intValue(),
                        ((Integer)req.vmArgsIn.elementAt(2)).intValue()   ));
                break;

            case 10012:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETSELRANGE");

                QapWinHandle _qwhdnTbl = (QapWinHandle)req.vmArgsIn.elementAt(0);
                // The selection goes through updateTblRange before it is written, so the client
                // receives the range as that call leaves it.
                QapTBLRange _qtblrngSel = sgx.getSelRange(_qwhdnTbl);
                sgx.updateTblRange(_qwhdnTbl, _qtblrngSel);
                out.writeQapTBLRange(_qtblrngSel);
                break;

            case 10013:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_SETSELRANGE");

                // Setting the selection writes nothing to the stream; the reply for this and the
                // other setter and select cases carries no payload.
                sgx.setSelRange((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (QapTBLRange)req.vmArgsIn.elementAt(1));
                break;

            case 10014:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_SHOWCELL");

                out.writeInteger(sgx.showCell((QapWinHandle)req.vmArgsIn.elementAt(0),
                    ((Integer)req.vmArgsIn.elementAt(1)).intValue(),
                    ((Integer)req.vmArgsIn.elementAt(2)).intValue(),
                    ((Integer)req.vmArgsIn.elementAt(3)).intValue()   ));
                break;

            case 10015:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_SETCELLFOCUS");

                sgx.setCellFocus((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (Integer)req.vmArgsIn.elementAt(1),
                    (Integer)req.vmArgsIn.elementAt(2));
                break;

            case 10016:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_SETCELLVALUE");

                // Argument 3 arrives as a QapData wrapper, and only the value it holds is passed
                // on to the implementation.
                sgx.setCellValue((QapWinHandle)req.vmArgsIn.elementAt(0),
                    (Integer)req.vmArgsIn.elementAt(1),
                    (Integer)req.vmArgsIn.elementAt(2),
                    ((QapData)req.vmArgsIn.elementAt(3)).getValue());
                break;


            case 10017:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_GETVISIBLEROWCOUNT");

                out.writeInteger(sgx.getVisibleRowCount((QapWinHandle) req.vmArgsIn.elementAt(0)));
                break;

            case 10018:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_SELECTROW");

                // The Boolean argument is passed through as given; its meaning is left to the
                // implementation's selectRow.
                sgx.selectRow(	(QapWinHandle) req.vmArgsIn.elementAt(0),
                    (Integer) req.vmArgsIn.elementAt(1),
                    (Boolean) req.vmArgsIn.elementAt(2));
                break;


            case 10019:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL.dispatch: ST_TBL_SELECTCOL requested.");

                    sgx.selectCol(	(QapWinHandle) req.vmArgsIn.elementAt(0),
                    (Integer) req.vmArgsIn.elementAt(1),
                    (Boolean) req.vmArgsIn.elementAt(2));
                break;

            case 10020:
                if (QapOptions.getLogToFile())
                    LogMsg.println("EkProTBL::dispatch: Received ST_TBL_UPDATETOPINDEX");

               // updateTopIndex both acts on the table and returns an integer, which is written as
               // the reply.
               out.writeInteger(sgx.updateTopIndex((QapWinHandle) req.vmArgsIn.elementAt(0)));
                break;

            // An unknown service type is logged and rejected before anything is written, so the
            // caller sees the exception rather than a partial reply.
            default:
                LogMsg.writeln("REQUEST FAILED -- unsupported service type", true);
                throw new QapServiceException("Service type unsupported");

        }
        // Every case that completes returns true; failures reach the caller only as exceptions,
        // never as false.
        return true;
    }
}
