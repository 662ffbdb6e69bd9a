/*
 * Handles LB service requests in a single method. dispatch builds the static per-family SvcGroupLB
 * table on first use, resolves the window handle in argument 0 and picks the implementation by
 * family. It logs that family, then switches on the service type to call the implementation and
 * serialize the result to the XpMsgOut. Arguments after the handle are read from vmArgsIn by fixed
 * position, so their order is part of the request format. Unsupported service types are logged and
 * raised as QapServiceException.
 */
package segue.ekpro;

import segue.awt.AWTSvcGroupLB;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupLB;
import segue.jfc11.JFCSvcGroupLB;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLB;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProLB
//------------------------------------------------------------------------------
//  DESC: Dispatcher for LB services
//
//------------------------------------------------------------------------------
{
    // indexed by window family: 0 = AWT, 2 = JFC, 3 = Itools, 4 = custom
    static SvcGroupLB sgam[] = new SvcGroupLB[5];
    /**
     * Checked before every dispatch; initSgam clears it after assigning the slots.
     */
    static boolean    fNeedToInitSgam = true;

//---------------------------------------------------------------------------

    static void initSgam()
    {
        // Slot 0 always holds an AWT implementation, which also serves as the fallback for slot 4.
        sgam[0] = new AWTSvcGroupLB();
        
        // JFC and Itools implementations are constructed only when EkPro reports that toolkit as
        // accessible; otherwise the slot is null.
        if ( EkPro.isJFCAccessible() )
            sgam[2] = new JFCSvcGroupLB();
        else
            sgam[2] = null;
        
        if ( EkPro.isItoolsAccessible() )
            sgam[3] = new ItoolsSvcGroupLB();
        else
            sgam[3] = null;
        
        // A customizer-supplied LB group takes family 4; when it returns null, family 4 shares the
        // AWT instance.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupLB();
        if ( sgam[4] == null )
            sgam[4] = sgam[0];
        
        fNeedToInitSgam = false;
    }
    
    //-------------------------------------------------------------------------
                
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
    //------------------------------------------------------------------------
    //  DESC:  dispatch function for LB service group
    //------------------------------------------------------------------------
    {
        // Ensures sgam is populated before it is indexed by family below.
        if ( EkProLB.fNeedToInitSgam ) EkProLB.initSgam();
        
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
                              elementAt(0);
        // setObject runs before getFamily, so the handle is prepared before it selects an
        // implementation.
        qwh.setObject();
        // Selected once and used by every case below, while each case still rereads argument 0 for
        // the handle it passes.
        SvcGroupLB slb = sgam[qwh.getFamily()];

        QapVector qvb;
        
        // Logged on every request before the service type is examined, including requests that
        // turn out to be unsupported.
        LogMsg.writeln("EkProLB dispatching family: " + qwh.getFamily(),true);
        
        switch( request.imServiceType )
        //------------------------------------------------------------------
        {
        //------------------------------------------------------------------
        case 3001: // enum items
        //------------------------------------------------------------------
          qvb = slb.enumItems((QapWinHandle)request.vmArgsIn.
                              elementAt(0),
                              (Integer)request.vmArgsIn.
                              elementAt(1));
          // enumItems yields alternating Integer index and String text, so the item count is half
          // the vector size: 8 elements write 4, then four index/text pairs.
          xmo.writeInteger(qvb.size()/2); // convert to #items
          for ( QapVectorEnumerator qve = 
                    new QapVectorEnumerator(qvb); 
                qve.hasMoreElements();
               )
          {
              // Each pass reads two elements, index then text, in the same order the receiver
              // expects after the count.
              int nIdx = (Integer)qve.nextElement();
              xmo.writeInteger(nIdx);
              String strVal = (String)qve.nextElement();
              xmo.writeString(strVal);
          }
          break;
          
          //------------------------------------------------------------------
        case 3002: // get attr
          //------------------------------------------------------------------
          xmo.writeInteger(slb.getAttr(
                            (QapWinHandle)request.vmArgsIn.
                            elementAt(0)
                                      )
                                    );
          break;
          
          
          //------------------------------------------------------------------
        case 3003: // get count
          //------------------------------------------------------------------
          xmo.writeInteger(slb.getCount(
                                        (QapWinHandle)request.vmArgsIn.
                                        elementAt(0)
                                       )
                                    );
          break;
          
          
          //------------------------------------------------------------------
        case 3004: // get item attr
          //------------------------------------------------------------------
          
          xmo.writeInteger(slb.getItemAttr((QapWinHandle)request.vmArgsIn.
                            elementAt(0),
                                           ((Integer)request.vmArgsIn.
                               elementAt(1)).
                               intValue()));
          // Case 3004 unboxes argument 1 to an int for getItemAttr; case 3005 next passes argument
          // 1 to getItemRect as the boxed Integer.
          break;
          
          
          //------------------------------------------------------------------
        case 3005: // get item rect
          //------------------------------------------------------------------
          xmo.writeQapRect(slb.getItemRect((QapWinHandle)request.vmArgsIn.
                                           elementAt(0),
                                           (Integer)request.vmArgsIn.
                                           elementAt(1)
                                           )
                           );
          break;
        
        
          //------------------------------------------------------------------
        case 3006: // get item text
          //------------------------------------------------------------------
           xmo.writeString(slb.getItemText((QapWinHandle)request.vmArgsIn.
                                            elementAt(0),
                                           ((Integer)request.vmArgsIn.elementAt(1))
                                           .intValue()
                                           ,((Integer)request.vmArgsIn.
                                             elementAt(2)).
                                           intValue()
                                           )
                          );
          // Case 3006 passes arguments 1 and 2 to getItemText as ints, so an item-text request
          // carries three arguments including the handle.
          break;
          
          
          //------------------------------------------------------------------
        case 3007: // get layout
          //------------------------------------------------------------------
          xmo.writeQapLBLayout(slb.getLayout((QapWinHandle)request.vmArgsIn.
                                          elementAt(0)
                                         )
                              );
          // getLayout needs only the handle, and the result is serialized with the LB-specific
          // layout writer.
          break;
          
          
          //------------------------------------------------------------------
        case 3008: // select
          //------------------------------------------------------------------
           slb.select((QapWinHandle)request.vmArgsIn.
                      elementAt(0),
                      (Integer)request.vmArgsIn.
                      elementAt(1),
                      (Integer)request.vmArgsIn.
                      elementAt(2)
                     );
          // Case 3008 passes arguments 1 and 2 as boxed Integers and writes nothing to xmo, so its
          // reply holds no value from the service.
          break;
          
          
          //------------------------------------------------------------------
        case 3009: // show item
          //------------------------------------------------------------------
          xmo.writeBoolean(slb.showItem((QapWinHandle)request.vmArgsIn.
                                     elementAt(0),
                                     ((Integer)request.vmArgsIn.
                                      elementAt(1)).
                                     intValue()
                                     )
                           );
          // The boolean from showItem is the only value written for case 3009.
          break;

          //------------------------------------------------------------------
        default :
          //------------------------------------------------------------------
          LogMsg.writeln("REQUEST FAILED -- "+
                               "unsupported service type", true);
          // Thrown after logging, so nothing is written to xmo and this method never returns
          // false.
          throw new QapServiceException("Service type unsupported");
        }

        // Reached only when a case finished without throwing.
        return(true);
    }
}
