/*
 * Routes CHK service requests to a per-family SvcGroupCHK and writes the answer to the XpMsgOut.
 * dispatch builds the static table on first use, prepares the window handle from argument 0 and
 * indexes the table by the handle's family. dispReq then switches on the service type, where only
 * type 1001 is handled.
 */
package segue.ekpro;

import segue.awt.AWTSvcGroupCHK;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.jfc11.JFCSvcGroupCHK;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCHK;
import segue.util.QapOptions;

//============================================================================

public class EkProCHK
//------------------------------------------------------------------------
//  DESC:  Dispatcher for CHK services
//------------------------------------------------------------------------
{
    // indexed by window family: 0 = AWT, 2 = JFC, 4 = custom
    static SvcGroupCHK sgam[] = new SvcGroupCHK[5];
    /**
     * Checked at the start of every dispatch; initSgam clears it once the slots are assigned.
     */
    static boolean     fNeedToInitSgam = true;

//---------------------------------------------------------------------------

    static void initSgam()
    {
        // Here the AWT and JFC implementations are built unconditionally, without the EkPro
        // accessibility checks used by the CB, LB, PB and PGL dispatchers.
        sgam[0] = new AWTSvcGroupCHK();
        sgam[2] = new JFCSvcGroupCHK();
        // When the customizer supplies no CHK group, slot 4 shares the AWT instance from slot 0.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupCHK();
        if ( sgam[4] == null )
            sgam[4] = sgam[0];
        
        fNeedToInitSgam = false;
    }
    
    //-------------------------------------------------------------------------
    
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
     //------------------------------------------------------------------------
    //  DESC:  dispatch function for CHK service group
    //------------------------------------------------------------------------
    {
        if ( EkProCHK.fNeedToInitSgam ) EkProCHK.initSgam();
        
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
                              elementAt(0);
        // The handle is prepared with setObject before its family selects the implementation.
        qwh.setObject();
        return dispReq(sgam[qwh.getFamily()], request, qwh, xmo);
    }

    //-------------------------------------------------------------------------
    
    public static boolean dispReq(SvcGroupCHK chk,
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
            
        case 1001 : // get state
          
          // Uses the hwnd passed in rather than rereading argument 0, so nothing beyond the handle
          // is read from the request; the state goes out as a boolean.
          xmo.writeBoolean(chk.getState(hwnd));
          break;
    
        default :
          LogMsg.writeln("REQUEST FAILED -- "+
                               "unsupported service type", true);
          // Unsupported types are logged and then thrown, so this method never returns false.
          throw new QapServiceException("Service type unsupported");
        }
        return(true);
    }
}
