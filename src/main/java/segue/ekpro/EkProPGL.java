/*
 * Handles PGL service requests in a single method. dispatch builds the static per-family
 * SvcGroupPGL table on first use, prepares the handle from argument 0 and picks the implementation
 * by family. It then switches on the service type to call that implementation and serialize the
 * result to the XpMsgOut. There is no AWT implementation, so slot 0 is null, and slot 4 gets that
 * same null when the customizer supplies no PGL group.
 */
package segue.ekpro;

import segue.io.EkPro;
import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.itools.ItoolsSvcGroupPGL;
import segue.jfc11.JFCSvcGroupPGL;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPGL;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

public class EkProPGL
//-------------------------------------------------------------------------------------------------
//  DESC: Dispatcher for PGL services
//-------------------------------------------------------------------------------------------------
{
    // indexed by window family: 0 = AWT, 2 = JFC, 3 = Itools, 4 = custom
    static SvcGroupPGL sgam[] = new SvcGroupPGL[5];
    /**
     * Checked before every dispatch; initSgam clears it after assigning the slots.
     */
    static boolean fNeedToInitSgam = true;

//---------------------------------------------------------------------------

    static void initSgam()
    {
        sgam[0]                = null; // no AWT support for PGLs
        
        // JFC and Itools implementations are constructed only when EkPro reports that toolkit as
        // accessible.
        if ( EkPro.isJFCAccessible() )
            sgam[2]  = new JFCSvcGroupPGL();
        else
            sgam[2]  = null;
        
        if ( EkPro.isItoolsAccessible() )
            sgam[3]  = new ItoolsSvcGroupPGL();
        else
            sgam[3]  = null;
        
        // The customizer's PGL group, when present, serves family 4; otherwise slot 4 copies slot
        // 0.
        sgam[4] = QapOptions.getCustomizer().getSvcGroupPGL();
        if ( sgam[4] == null )
            sgam[4] = sgam[0];
        
        fNeedToInitSgam = false;
    }
    
    //-------------------------------------------------------------------------
                
    public static boolean dispatch(QapRequest request, XpMsgOut xmo) throws Exception
    //-------------------------------------------------------------------------
    //  DESC:  dispatch function for PGL service group
    //-------------------------------------------------------------------------
    {
        // Ensures the table is filled before it is indexed by family.
        if ( EkProPGL.fNeedToInitSgam ) EkProPGL.initSgam();
        
        QapWinHandle qwh = (QapWinHandle)request.vmArgsIn.
            elementAt(0);
        // The handle is prepared before its family selects the implementation.
        qwh.setObject();
        // Chosen once and reused by every case; qwh itself is passed to each service rather than
        // rereading argument 0.
        SvcGroupPGL spgl = sgam[qwh.getFamily()];

        QapVector qvb;
        
        switch( request.imServiceType )
        {
        case 4001: // enum items
          qvb = spgl.enumItems(qwh,
                               (Integer)request.vmArgsIn.
                               elementAt(1));
          // The vector alternates Integer index and String text, so its size is halved: 6 elements
          // write 3, then three index/text pairs.
          xmo.writeInteger(qvb.size()/2); // convert to #items
          for ( QapVectorEnumerator qve = 
                    new QapVectorEnumerator(qvb); 
                qve.hasMoreElements();
               )
          {
              // Each pass reads two elements, index then text, matching the halved count.
              int nIdx = (Integer)qve.nextElement();
              xmo.writeInteger(nIdx);
              String strVal = (String)qve.nextElement();
              xmo.writeString(strVal);
          }
          break;
        // Cases 4002 to 4004 need only the handle and each write a single integer.
        case 4002: // get sel index
          xmo.writeInteger(spgl.getSelIndex(qwh));
          break;
        case 4003: // get page count
          xmo.writeInteger(spgl.getPageCount(qwh));
          break;
        case 4004: // get attr
          xmo.writeInteger(spgl.getAttr(qwh));
          break;

        case 4005: // get item text
            {
                // The arguments are unboxed into locals so the same values can be both passed and
                // logged; the log labels the second as a buffer length.
                int nArg1 = (Integer)request.vmArgsIn.elementAt(1);
                int nArg2 = (Integer)request.vmArgsIn.elementAt(2);
                String strItemText = spgl.getItemText(qwh,nArg1,nArg2);
                xmo.writeString(strItemText);
                // The text is written to xmo before this log line.
                LogMsg.writeln("GetItemText for "+nArg1+", buflen "+nArg2+" returns"+strItemText,true);
                break;
            }
        case 4006: // get status text
          // getStatusText takes two ints, unboxed from positions 1 and 2.
          xmo.writeString(spgl.getStatusText(qwh,
                                            ((Integer)request.vmArgsIn.
                                             elementAt(1)).
                                            intValue(),
                                            ((Integer)request.vmArgsIn.
                                             elementAt(2)).
                                            intValue()
                                            )
                         );
          break;
          
        case 4007 : // get item rect
            // getItemRect receives argument 1 as a boxed Integer, and its result is written as a
            // QapRect.
            xmo.writeQapRect(spgl.getItemRect(
                       qwh,
                       (Integer)request.vmArgsIn.elementAt(1)));

          break;
          
        case 4008: // select item
          
          // selectItem writes nothing to xmo, so case 4008 sends back no value.
          spgl.selectItem(qwh,
                                (Integer)request.vmArgsIn.
                                 elementAt(1)
                         );
          break;

        case 4009: // get layout
          // The layout is serialized with the PGL-specific writer.
          xmo.writeQapPGLLayout(
                 spgl.getLayout(qwh)
                               );
          break;
          
        default:
            LogMsg.writeln("REQUEST FAILED -- "+ "unsupported service type", true);
            // Thrown after logging, so this method never returns false.
            throw new QapServiceException("Service type unsupported");
        }

        // Reached only when a case completed without throwing.
        return(true);
    }
}
