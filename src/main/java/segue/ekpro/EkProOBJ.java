/*
 * Routes OBJ service requests, enumeration and named method calls, to a single AWTSvcGroupOBJ
 * instance and serializes the results to the XpMsgOut. initSgam stores that one instance in slots
 * 0, 2, 3 and 4, so families 0, 2, 3 and 4 reach the same object. dispatch runs initSgam on first
 * use, prepares the handle from argument 0 and passes it on to dispReq, which switches on the
 * service type.
 */
package segue.ekpro;

import segue.awt.AWTSvcGroupOBJ;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapData;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupOBJ;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProOBJ
//------------------------------------------------------------------------
//  DESC:  Dispatcher for OBJ services
//------------------------------------------------------------------------
{
    /**
     * Checked before every dispatch; initSgam clears it after filling the slots.
     */
    static boolean      fNeedToInitSgam = true;
    /**
     * Indexed by window family; every slot that initSgam fills holds the same object.
     */
    static SvcGroupOBJ  sgam[] =                new SvcGroupOBJ[5];

//---------------------------------------------------------------------------

    static void initSgam()
    //------------------------------------------------------------------------
    // DESC:    One shared AWT implementation serves every family
    //------------------------------------------------------------------------
    {
        // The chained assignment evaluates the constructor once, so every filled family slot
        // shares one instance and any state it keeps.
        sgam[0] = sgam[2] = sgam[3] = sgam[4] = new AWTSvcGroupOBJ();
        
        fNeedToInitSgam = false;
    }

    //-------------------------------------------------------------------------
    
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
     //------------------------------------------------------------------------
    //  DESC:  dispatch function for OBJ service group
    //------------------------------------------------------------------------
    {
        // Ensures the table is filled before it is indexed below.
        if ( EkProOBJ.fNeedToInitSgam ) EkProOBJ.initSgam();
        
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
                              elementAt(0);
        // Prepares the handle before its family picks the implementation.
        qwh.setObject();
        return dispReq(sgam[qwh.getFamily()], request, qwh, xmo);
    }

    //-------------------------------------------------------------------------
    
    public static boolean dispReq(SvcGroupOBJ chk,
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
        case 3801: // enumerate
        //------------------------------------------------------------------
          QapVector qvb = chk.enumerate(hwnd,
                             (Integer)request.vmArgsIn.
                             elementAt(1));
          // Each enumerated element is one String, so the full vector size is written as the count
          // before the strings follow.
          QapVectorEnumerator qve = new QapVectorEnumerator(qvb); 
          xmo.writeInteger(qvb.size());
          for ( ; 
                qve.hasMoreElements();
              )
          {
             String strVal = (String)qve.nextElement();
             xmo.writeString(strVal);
          }
          break;
        //------------------------------------------------------------------
        case 3802 : // call method
        //------------------------------------------------------------------
            //--------------------------------------------------------------
            String strMethod = (String)request.vmArgsIn.elementAt(1);
            // Together with the method name at position 1, case 3802 reads the input argument as
            // QapData at position 2 and the input and return type codes as Integers at positions 3
            // and 4.
            QapData qvInArg = (QapData)request.vmArgsIn.elementAt(2);
            int nInArgType = (Integer)request.vmArgsIn.elementAt(3);
            int nReturnType = (Integer)request.vmArgsIn.elementAt(4);
            //--------------------------------------------------------------
            QapData qvOutArgs = new QapData();
            // qvOutArgs and qvReturn start empty and, with sbMethodStat, are handed to callMethod
            // as holders for its output.
            QapData qvReturn = new QapData();
            StringBuffer sbMethodStat = new StringBuffer();
            //--------------------------------------------------------------
            int nResultSize = chk.callMethod(
                     hwnd,      // dispatch object
                     strMethod, // method name to call
                     qvInArg, // qapdata input argument to method
                     nInArgType,// input argument type
                     nReturnType,// output argument type
                     qvOutArgs,
                     qvReturn,  // for return value
                     sbMethodStat
                     );
            //--------------------------------------------------------------
            // Write out results
            //--------------------------------------------------------------
            xmo.writeInteger(nResultSize);
            // The reply order is result size, out arguments, return value, then status string, and
            // the receiver must read it in that order.
            xmo.writeQapData(qvOutArgs);
            xmo.writeQapData(qvReturn);
            xmo.writeString(sbMethodStat.toString());
            break;
        //------------------------------------------------------------------
        default :
          LogMsg.writeln("REQUEST FAILED -- "+
                               "unsupported service type", true);
          // Thrown after logging, so this method never returns false.
          throw new QapServiceException("Service type unsupported");
        }
        // Reached only when a case completed without throwing.
        return(true);
    }
}
