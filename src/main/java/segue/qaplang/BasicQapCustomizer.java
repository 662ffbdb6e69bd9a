/*
 * Provides the default QapCustomizer. It builds the recorder's event listener and a
 * BasicRecTranslator, builds window handles, and serves only the UWIN service group, which is
 * backed by AWT; every other group getter and getSrvcWrapper return null. The listener, translator
 * and UWIN group are held in static fields shared by all instances. getRecListener and
 * getTranslator return null until createRecListener and createTranslator have succeeded, so the
 * create calls must come first.
 */
package segue.qaplang;

import segue.awt.AWTSvcGroupUWIN;
import segue.io.LogMsg;
import segue.javarecorder.BasicRecTranslator;
import segue.javarecorder.RecEventListener;
import segue.javarecorder.Recorder;
import segue.javarecorder.SegRecTranslator;
import segue.util.QapOptions;

public class BasicQapCustomizer implements QapCustomizer {

    protected static RecEventListener reL = null;
    protected static SegRecTranslator tr = null;
    protected static SvcGroupUWIN m_svcUWIN = null;

    public BasicQapCustomizer () {
        super ();
    }

    /**
     * Any Throwable from the constructor, errors included, is caught and reported as false, with a
     * log line only when QapOptions.fLogToFile is set. The static field then keeps its previous
     * listener, since the assignment never ran.
     */
    public boolean createRecListener (Recorder recParent) {
        boolean  fRes = false;
    
        try {
            reL = new RecEventListener (recParent);
            if (reL != null) {
                fRes = true;
            }
        } catch (Throwable galley) {
            if (QapOptions.fLogToFile) {
                LogMsg.println ("Customezer: cannot create RecListener");
            }
        }
    
        return fRes;
    }

    public RecEventListener getRecListener () {
        return reL;
    }

    /**
     * Works the same way as createRecListener, storing a fresh BasicRecTranslator. On failure the
     * previous translator stays in place.
     */
    public boolean createTranslator () {
        boolean  fRes = false;
    
        try {
            tr = new BasicRecTranslator ();
            if (tr != null) {
                fRes = true;
            }
        } catch (Throwable trash) {
            if (QapOptions.fLogToFile) {
                LogMsg.println ("Customezer: cannot create Translator");
            }
        }
    
        return fRes;
    }

    public SegRecTranslator getTranslator () {
        return tr;
    }

    /**
     * Builds the handle from the given values and runs its setWinInfo before returning it, so
     * callers never receive a handle that skipped that step.
     */
    public QapWinHandle createWinHandle (Object objwh, int imType, int imId, int imCnId,
                        int imWindowStyle, int imInstance, String strWindowTitle,
                        QapRect rectWindow) {
        QapWinHandle  winh = new QapWinHandle (objwh, imType, imId, imCnId, imWindowStyle,
                          imInstance, strWindowTitle, rectWindow);
        winh.setWinInfo ();
        return winh;
    }

    public SvcGroupCB getSvcGroupCB () {
        return null;
    }

    public SvcGroupCHK getSvcGroupCHK () {
        return null;
    }

    public SvcGroupLB getSvcGroupLB () {
        return null;
    }

    public SvcGroupLV getSvcGroupLV () {
        return null;
    }

    public SvcGroupOBJ getSvcGroupOBJ () {
        return null;
    }

    public SvcGroupPB getSvcGroupPB () {
        return null;
    }

    public SvcGroupPGL getSvcGroupPGL () {
        return null;
    }

    public SvcGroupPL getSvcGroupPL () {
        return null;
    }

    public SvcGroupPROP getSvcGroupPROP () {
        return null;
    }

    public SvcGroupRB getSvcGroupRB () {
        return null;
    }

    public SvcGroupSB getSvcGroupSB () {
        return null;
    }

    public SvcGroupSCL getSvcGroupSCL () {
        return null;
    }

    public SvcGroupTBL getSvcGroupTBL () {
        return null;
    }

    public SvcGroupTF getSvcGroupTF () {
        return null;
    }

    public SvcGroupTV getSvcGroupTV () {
        return null;
    }

    public SvcGroupUD getSvcGroupUD () {
        return null;
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one AWTSvcGroupUWIN.
     */
    public SvcGroupUWIN getSvcGroupUWIN () {
        if (m_svcUWIN == null) {
            m_svcUWIN = new AWTSvcGroupUWIN ();
        }
        return m_svcUWIN;
    }

    public boolean isIgnored (Object obj) {
        return AWTSvcGroupUWIN.isIgnored (obj);
    }

    public SvcGroupTVEX getSvcGroupTVEX () {
        return null;
    }

    public QapSrvcWrapper getSrvcWrapper () {
        return null;
    }

}
