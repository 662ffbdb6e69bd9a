/*
 * Routes PB service requests to a per-family SvcGroupPB and writes each answer to the XpMsgOut.
 * dispatch builds the static table on first use, prepares the window handle from argument 0, picks
 * the implementation by the handle's family and hands off to dispReq. dispReq handles the
 * attribute and drop-down services and rejects any other service type with a QapServiceException.
 */
package segue.ekpro;

import segue.awt.AWTSvcGroupPB;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupPB;
import segue.jfc11.JFCSvcGroupPB;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPB;
import segue.util.QapOptions;

public class EkProPB
//------------------------------------------------------------------------
//  DESC:  Dispatcher for PB services
//------------------------------------------------------------------------
{
    // indexed by window family: 0 = AWT, 2 = JFC, 3 = Itools, 4 = custom
    static SvcGroupPB sgam[] = new SvcGroupPB[5];
    /**
     * Checked before every dispatch; initSgam clears it after assigning the slots.
     */
    static boolean    fNeedToInitSgam = true;

//---------------------------------------------------------------------------

    static void initSgam()
    {
        // Slot 0 always holds an AWT implementation, which slot 4 also uses when no custom PB
        // group is supplied.
        sgam[0] = new AWTSvcGroupPB();
        
        // JFC and Itools implementations are constructed only when EkPro reports that toolkit as
        // accessible; otherwise the slot is null.
        if ( EkPro.isJFCAccessible() )
            sgam[2] = new JFCSvcGroupPB();
        else
            sgam[2] = null;
        
        if ( EkPro.isItoolsAccessible() )
            sgam[3] = new ItoolsSvcGroupPB();
        else
            sgam[3] = null;
        
        // The customizer's PB group, when present, serves family 4.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupPB();
        if ( sgam[4] == null )
            sgam[4] = sgam[0];
        
        fNeedToInitSgam = false;
    }
    
    //-------------------------------------------------------------------------
    
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
    //------------------------------------------------------------------------
    //  DESC:  dispatch function for PB service group
    //------------------------------------------------------------------------
    {
        // Ensures sgam is populated before the family lookup.
        if ( EkProPB.fNeedToInitSgam ) EkProPB.initSgam();
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
                              elementAt(0);
        // setObject runs before getFamily selects the implementation.
        qwh.setObject();
        return dispReq(sgam[qwh.getFamily()], request, qwh, xmo);
    }

    //-------------------------------------------------------------------------
    public static boolean dispReq(SvcGroupPB pb,
                                  QapRequest request, 
                                  QapWinHandle hwnd,
                                  XpMsgOut xmo
                                 ) throws Exception
    //------------------------------------------------------------------------
    //  DESC:   Calls fn based on message type
    //------------------------------------------------------------------------
    {
        switch(request.imServiceType)
        {
        
        //------------------------------------------------------------------
        case 7001: // get attr
        //------------------------------------------------------------------
          xmo.writeInteger(pb.getAttr(hwnd));
          // Neither PB service reads arguments beyond the handle, and both use hwnd as passed in.
          break;

          //------------------------------------------------------------------
        case 7002: // drop down
          //------------------------------------------------------------------
          xmo.writeBoolean(pb.dropDown(hwnd));
          
          // The boolean returned by dropDown is the whole reply for case 7002.
          break;

          //------------------------------------------------------------------
        default :
          //------------------------------------------------------------------
          LogMsg.writeln("REQUEST FAILED -- "+
                               "unsupported service type", true);
          // Thrown after logging, so this method never returns false.
          throw new QapServiceException("Service type unsupported");
        }

        // Reached only when a case completed without throwing.
        return(true);
    }
}
