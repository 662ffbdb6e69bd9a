/*
 * Routes LV service requests to a SvcGroupLV chosen by window family and serializes each result to
 * the XpMsgOut. Of the static table, only slot 4 can hold an implementation, and it comes from the
 * QapOptions customizer; every other slot is null. dispatch runs initSgam on first use, prepares
 * the handle from argument 0 and passes it with the selected implementation to dispReq. dispReq's
 * switch reads the remaining arguments by position and hands hwnd to each service instead of
 * rereading argument 0.
 */
package segue.ekpro;

import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLV;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProLV
//------------------------------------------------------------------------
//  DESC:  Dispatcher for LV services
//------------------------------------------------------------------------
{
    /**
     * Checked before every dispatch; initSgam clears it after assigning the slots.
     */
    static boolean      fNeedToInitSgam = true;
    // indexed by window family; only the custom slot (4) may be set
    static SvcGroupLV   sgam[] = new SvcGroupLV[5];

//---------------------------------------------------------------------------

    static void initSgam()
    {
        // Slots 0, 2 and 3 are set to null, so the fallback below also leaves slot 4 null when the
        // customizer supplies no LV group.
        sgam[0] = null;
        sgam[2] = null;
        sgam[3] = null;
        // The customizer's LV group is the only implementation this dispatcher can use.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupLV();
        if ( sgam[4] == null )
            sgam[4] = sgam[0];
        
        // Set after the slot assignments, so later dispatches skip initialization.
        fNeedToInitSgam = false;
    }
    
    //-------------------------------------------------------------------------
    
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
     //------------------------------------------------------------------------
    //  DESC:  dispatch function for LV service group
    //------------------------------------------------------------------------
    {
        // Ensures the table is filled before it is indexed by family.
        if ( EkProLV.fNeedToInitSgam ) EkProLV.initSgam();
        
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
                              elementAt(0);
        // The handle is prepared before getFamily is read and before dispReq receives it as hwnd.
        qwh.setObject();

        // The family value indexes sgam directly, so only family 4 can reach a customizer-supplied
        // implementation.
        return dispReq(sgam[qwh.getFamily()], request, qwh, xmo);
    }

    //-------------------------------------------------------------------------
    
    public static boolean dispReq(SvcGroupLV lv,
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
    case 3501: // enum items
    //------------------------------------------------------------------
         QapVector qvb = lv.enumItems(hwnd,
                             (Integer)request.vmArgsIn.
                             elementAt(1));
         // Unlike the CB, LB and PGL enumerations, this vector holds only String entries, so its
         // full size is written as the count: 4 elements write 4, then four strings.
         xmo.writeInteger(qvb.size()); 
         for ( QapVectorEnumerator qve = 
                   new QapVectorEnumerator(qvb); 
               qve.hasMoreElements();
              )
         {
             // Every element is cast to String, matching the one-string-per-entry count written
             // above.
             String strVal = (String)qve.nextElement();
             xmo.writeString(strVal);
         }
         break;
    //------------------------------------------------------------------
    case 3502 : // get attr
    //------------------------------------------------------------------
    xmo.writeInteger(lv.getAttr(hwnd));
    break;
      
      
      //------------------------------------------------------------------
    case 3503: // get count
      //------------------------------------------------------------------
      xmo.writeInteger(lv.getCount(hwnd));
      break;
      
      
      //------------------------------------------------------------------
    case 3504: // get column count
      //------------------------------------------------------------------
      xmo.writeInteger(lv.getColumnCount(hwnd));
      // Cases 3502 to 3504 need only the handle and each write a single integer.
      break;
      
      
      //------------------------------------------------------------------
    case 3505: // get column name
      //------------------------------------------------------------------
     xmo.writeString(lv.getColumnName(
                       hwnd,
                       ((Integer)request.vmArgsIn.
                        elementAt(1)).
                       intValue(),
                       ((Integer)request.vmArgsIn.
                        elementAt(2)).
                       intValue()
                                          )
          );
      // getColumnName takes two ints, unboxed from positions 1 and 2.
      break;
      
      
      //------------------------------------------------------------------
    case 3506: // get item attr
      //------------------------------------------------------------------
     
      xmo.writeInteger(lv.getItemAttr(hwnd,
                                      ((Integer)request.vmArgsIn.
                                       elementAt(1)).
                                      intValue(),
                                      ((Integer)request.vmArgsIn.
                                       elementAt(2)).
                                      intValue()
                                     )
                      );
      // getItemAttr likewise takes two ints from positions 1 and 2.
      break;
      
      
      //------------------------------------------------------------------
    case 3507: // get item rect
      //------------------------------------------------------------------
      xmo.writeQapRect(lv.getItemRect(hwnd,
                      (Integer)request.vmArgsIn.
                      elementAt(1),
                      (Integer)request.vmArgsIn.
                      elementAt(2),
                      (Integer)request.vmArgsIn.
                      elementAt(3)
                      )
           );
      // getItemRect is the only LV service here with three arguments after the handle, positions 1
      // to 3, passed as boxed Integers; the result goes out as a QapRect.
      break;
      
      
      //------------------------------------------------------------------
    case 3508: // get item text
      //------------------------------------------------------------------
      xmo.writeString(lv.getItemText(hwnd,
                                     ((Integer)request.vmArgsIn.elementAt(1))
                                     .intValue()
                                     ,((Integer)request.vmArgsIn.
                                      elementAt(2)).
                                      intValue()
                                    )
                     );
      // getItemText reads two ints, from positions 1 and 2, and writes the returned string.
      break;
      
      
      
      //------------------------------------------------------------------
    case 3509: // get title
      //------------------------------------------------------------------
      xmo.writeString(lv.getTitle(
                        hwnd,
                        ((Integer)request.vmArgsIn.elementAt(1)).intValue()
                                )
                     );
      // getTitle takes a single int from position 1.
      break;
      
    
      //------------------------------------------------------------------
    case 3510 : // get view state
      //------------------------------------------------------------------
    xmo.writeInteger(lv.getViewState(hwnd));
    break;
    
      //------------------------------------------------------------------
    case 3511: // show item
      //------------------------------------------------------------------
       lv.showItem(hwnd,
                  (Integer)request.vmArgsIn.
                  elementAt(1)
                  );
      // Nothing is written to xmo for case 3511.
      break;
      
    
      //------------------------------------------------------------------
    case 3512: // set check
      //------------------------------------------------------------------
      
    xmo.writeBoolean(lv.setCheck(
                       hwnd,
                       ((Integer)request.vmArgsIn.
                        elementAt(1)).
                       intValue(), 
                       ((Boolean)request.vmArgsIn.
                        elementAt(2)).
                       booleanValue()
                                          )
          );
    // setCheck takes the item position as an int and the check state from argument 2, which must
    // be a Boolean; its boolean result is written.
    break;

      //------------------------------------------------------------------
    case 3513: // set item text
    //------------------------------------------------------------------
        
    xmo.writeBoolean(lv.setItemText(hwnd,
                       ((Integer)request.vmArgsIn.
                        elementAt(1)).
                       intValue(), 
                       ((Integer)request.vmArgsIn.
                        elementAt(2)).
                       intValue(),
                       (String)request.vmArgsIn.
                       elementAt(3)
                                          )
          );
    // setItemText reads two ints and a String at position 3, four arguments in all including the
    // handle.
    break;

      //------------------------------------------------------------------
    default :
    // Unimplemented service
    //------------------------------------------------------------------
    LogMsg.writeln("REQUEST FAILED -- "+
            "unsupported service type", true);
    // Thrown after logging, so the request gets no written result and this method never returns
    // false.
    throw new QapServiceException("Service type unsupported");
        }

        // Reached only when a case completed without throwing.
        return(true);
    }
}
