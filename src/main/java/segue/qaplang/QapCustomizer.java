/*
 * Declares the hooks a recorder setup plugs in: creating and fetching the recorder's event
 * listener and translator, building window handles, supplying one service group per control kind,
 * an ignore test for objects, and a service wrapper. The boolean create methods report success,
 * and the matching getters return what was built, as BasicQapCustomizer shows. A group getter may
 * return null where that group is not offered.
 */
package segue.qaplang;

import segue.javarecorder.RecEventListener;
import segue.javarecorder.Recorder;
import segue.javarecorder.SegRecTranslator;

public interface QapCustomizer {

    public boolean createRecListener (Recorder recParent);
    public RecEventListener getRecListener ();
    public boolean createTranslator ();
    public SegRecTranslator getTranslator();
    public QapWinHandle createWinHandle (Object objwh, int imType,
                        int imId, int imCnId, int imWindowStyle, int imInstance,
                        String strWindowTitle, QapRect rectWindow);

    public SvcGroupCB getSvcGroupCB ();
    public SvcGroupCHK getSvcGroupCHK ();
    public SvcGroupLB getSvcGroupLB ();
    public SvcGroupLV getSvcGroupLV ();
    public SvcGroupOBJ getSvcGroupOBJ ();
    public SvcGroupPB getSvcGroupPB ();
    public SvcGroupPGL getSvcGroupPGL ();
    public SvcGroupPL getSvcGroupPL ();
    public SvcGroupPROP getSvcGroupPROP ();
    public SvcGroupRB getSvcGroupRB ();
    public SvcGroupSB getSvcGroupSB ();
    public SvcGroupSCL getSvcGroupSCL ();
    public SvcGroupTBL getSvcGroupTBL ();
    public SvcGroupTF getSvcGroupTF ();
    public SvcGroupTV getSvcGroupTV ();
    public SvcGroupTVEX getSvcGroupTVEX ();
    public SvcGroupUD getSvcGroupUD ();
    public SvcGroupUWIN getSvcGroupUWIN ();
    public boolean isIgnored (Object obj);

    public QapSrvcWrapper getSrvcWrapper ();
}
