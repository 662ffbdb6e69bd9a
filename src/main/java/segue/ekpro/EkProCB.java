/*
 * Routes CB service requests to a per-family SvcGroupCB implementation and writes each result to
 * the XpMsgOut. dispatch builds the static sgam table on first use. It then resolves the window
 * handle in argument 0, picks the table entry by the handle's family and hands off to dispReq.
 * dispReq switches on the numeric service type, unpacks the remaining arguments from vmArgsIn by
 * position and serializes the return value. The table and its flag are static, so once built the
 * same implementation objects serve every later request. Unknown service types are logged and
 * raised as QapServiceException.
 */
package segue.ekpro;

import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupCB;
import segue.jfc11.JFCSvcGroupCB;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCB;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

//============================================================================

public class EkProCB
//------------------------------------------------------------------------
//  DESC:  Dispatcher for CB services
//------------------------------------------------------------------------
{
    // indexed by window family: 0 = AWT, 2 = JFC, 3 = Itools, 4 = custom
    static SvcGroupCB sgam[] = new SvcGroupCB[5];
    /**
     * While true, the next dispatch call runs initSgam first; initSgam clears it after assigning
     * the slots, so the table is normally built once per class load.
     */
    static boolean    fNeedToInitSgam = true;

//---------------------------------------------------------------------------

    static void initSgam()
    {
        // Slot 0 stays null for this group. The custom fallback below copies whatever is here, so
        // a customizer that returns no CB group leaves slot 4 null as well.
        sgam[0] = null;
        
        // The JFC and Itools slots are filled only when EkPro reports that toolkit as accessible,
        // so their implementation classes are constructed only in that case; otherwise the slot is
        // null.
        if ( EkPro.isJFCAccessible() )
            sgam[2] = new JFCSvcGroupCB();
        else
            sgam[2] = null;
        
        if ( EkPro.isItoolsAccessible() )
            sgam[3] = new ItoolsSvcGroupCB();
        else
            sgam[3] = null;
        
        // The QapOptions customizer may supply its own CB group for family 4; when it returns
        // null, slot 4 takes the same value as slot 0.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupCB();
        if ( sgam[4] == null )
            sgam[4] = sgam[0];
        
        // Set last, so the flag flips only after every slot assignment above has run.
        fNeedToInitSgam = false;
    }
    
    //-------------------------------------------------------------------------
                
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
    //------------------------------------------------------------------------
    //  DESC:  dispatch function for CB service group
    //------------------------------------------------------------------------
    {
        // Ensures sgam is populated before the family lookup below indexes it.
        if ( EkProCB.fNeedToInitSgam ) EkProCB.initSgam();
        
        // Every CB request carries the target window handle as argument 0; the later arguments
        // depend on the service type.
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
                              elementAt(0);
        // setObject runs before getFamily, so the handle is prepared before its family is read and
        // before any service method receives it.
        qwh.setObject();
        // The family value is used directly as the array index: family 2 selects the JFC slot and
        // family 3 the Itools slot filled in initSgam.
        return dispReq(sgam[qwh.getFamily()], request, qwh, xmo);
    }

    //-------------------------------------------------------------------------
    
    public static boolean dispReq(SvcGroupCB cb,
                                  QapRequest request, 
                                  QapWinHandle hwnd,
                                  XpMsgOut xmo
                                 ) throws Exception
    //------------------------------------------------------------------------
    //  DESC:   Calls fn based on message type
    //------------------------------------------------------------------------
    {
        // Used only by case 2001, where it holds the flat result vector from enumItems.
        QapVector qvb;
        
        // Each case rereads argument 0 as the window handle instead of using hwnd and reads
        // further arguments by fixed position as the Integer or String the request must carry; a
        // value of another type at that position fails the cast with ClassCastException.
        switch( request.imServiceType )
        //---------------------------------
        {
        //----------------------------------------------------------------
        case 2001 : // enum items
        //----------------------------------------------------------------
          qvb = cb.enumItems((QapWinHandle)request.vmArgsIn.
                               elementAt(0),
                               (Integer)request.vmArgsIn.
                               elementAt(1));
          // enumItems returns a flat vector of alternating Integer ID and String name, so the item
          // count is half its size: a vector of 6 elements writes 3, followed by three ID/name
          // pairs.
          xmo.writeInteger(qvb.size()/2); // convert to #items
          for ( QapVectorEnumerator qve = new QapVectorEnumerator(qvb); 
                qve.hasMoreElements();
               )
          // return (unique) item ID & name pairs
          {
              // Each loop pass consumes two elements, ID then name, matching the pairing behind
              // the count written above, so the receiver reads count, then ID, name, ID, name and
              // so on.
              int nIdx = (Integer)qve.nextElement();
              xmo.writeInteger(nIdx);
              String strVal = (String)qve.nextElement();
              xmo.writeString(strVal);
          }
          break;
          //----------------------------------------------------------------
        case 2002 : // get attr
          //----------------------------------------------------------------
            xmo.writeInteger(cb.getAttr(
                            (QapWinHandle)request.vmArgsIn.
                            elementAt(0)));
            // getAttr and getCount in case 2003 read only the handle and each write a single
            // integer.
            break;
          //----------------------------------------------------------------
        case 2003 : // get count
          //----------------------------------------------------------------
            xmo.writeInteger(cb.getCount(
                                         (QapWinHandle)request.vmArgsIn.
                                            elementAt(0)));
            break;
          //----------------------------------------------------------------
        case 2004 : // get item attr
          //----------------------------------------------------------------
          xmo.writeInteger(cb.getItemAttr((QapWinHandle)request.vmArgsIn.
                            elementAt(0),
                             ((Integer)request.vmArgsIn.elementAt(1)).
                               intValue()));
            // For case 2004, argument 1 is unboxed to an int for getItemAttr, while getItemRect in
            // case 2005 takes the boxed Integer as it is.
            break;
          //----------------------------------------------------------------
        case 2005 : // get item rect
          //----------------------------------------------------------------
            xmo.writeQapRect(cb.getItemRect((QapWinHandle)request.vmArgsIn.
                            elementAt(0),
                                           ((Integer)request.vmArgsIn.
                               elementAt(1))));
            break;
          //----------------------------------------------------------------
        case 2006 : // get item text
          //----------------------------------------------------------------
            xmo.writeString(cb.getItemText((QapWinHandle)request.vmArgsIn.
                                           elementAt(0),
                                           ((Integer)request.vmArgsIn.
                                            elementAt(1)).
                                           intValue(),
                                           ((Integer)request.vmArgsIn.
                                            elementAt(1)).
                                           intValue()
                                          )
                );
            break;
          //----------------------------------------------------------------
        case 2007 : // get layout
          //----------------------------------------------------------------
            {
                //----------------------------------------------------------------
                QapWinHandle wh = (QapWinHandle)request.vmArgsIn.
                    elementAt(0);
                // The window is logged before the layout is fetched, so the log entry appears even
                // when getLayout throws.
                LogMsg.writeln("CB GETLAYOUT WIN: " + wh.toString(),true);
                //----------------------------------------------------------------
                xmo.writeQapCBLayout(cb.getLayout(wh));
                // The break sits inside the braces that scope wh and still leaves the switch.
                break;
            }
          //----------------------------------------------------------------
        case 2008 : // get text
          //----------------------------------------------------------------
            xmo.writeString(cb.getText((QapWinHandle)request.vmArgsIn.
                                           elementAt(0),
                                           ((Integer)request.vmArgsIn.
                                            elementAt(1)).
                                           intValue()));
            break;
          //----------------------------------------------------------------
        case 2009 : // select text
          //----------------------------------------------------------------
            cb.selectText((QapWinHandle)request.vmArgsIn.
                                           elementAt(0));
            // selectText, like select and setText below, writes nothing to xmo, so these services
            // signal success only by reaching return(true).
            break;
          //----------------------------------------------------------------
        case 2010 : // select
          //----------------------------------------------------------------
          cb.select((QapWinHandle)request.vmArgsIn.
                                           elementAt(0),
                                           (Integer)request.vmArgsIn.
                                           elementAt(1)
                    );
            break;
          //----------------------------------------------------------------
        case 2011 : // set text
          //----------------------------------------------------------------
          cb.setText((QapWinHandle)request.vmArgsIn.
                                           elementAt(0),
                                           (String)request.vmArgsIn.
                                           elementAt(1)
                    );
            break;
            //----------------------------------------------------------------
        default :
          //------------------------------------------------------------
          // Unimplemented service
          //------------------------------------------------------------
          LogMsg.writeln("REQUEST FAILED -- "+
                               "unsupported service type", true);
          // The exception leaves through the throws Exception clause, so nothing more is written
          // to xmo for this request.
          throw new QapServiceException("Service type unsupported");
        }

        // Reached only when a case finishes without throwing; every failure leaves by exception,
        // so this method never returns false.
        return(true);
    }
}
