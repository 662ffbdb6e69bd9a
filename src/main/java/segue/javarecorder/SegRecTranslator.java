/*
 * Contract for turning queued recorded actions into script text: a check on whether an object can
 * be recorded, a general translateAction, and per-control variants, each taking a RecQueueItem and
 * an interval and returning the translated String.
 */
package segue.javarecorder;

public interface SegRecTranslator {

	public boolean isRecordableObject(Object _ob);

	public String translateAction(RecQueueItem _action, int _interval);

	public String translateActionTF(RecQueueItem _action, int _interval);

	public String translateActionFR(RecQueueItem _action, int _interval);

	public String translateActionPB(RecQueueItem _action, int _interval);

	public String translateActionRB(RecQueueItem _action, int _interval);

	public String translateActionCHK(RecQueueItem _action, int _interval);

	public String translateActionCB(RecQueueItem _action, int _interval);

	public String translateActionLB(RecQueueItem _action, int _interval);

	public String translateActionTBL(RecQueueItem _action, int _interval);

	public String translateActionMenu(RecQueueItem _action, int _interval);

	public String translateActionTV(RecQueueItem _action, int _interval);

	public String translateActionSCL(RecQueueItem _action, int _interval);

	public String translateActionPGL(RecQueueItem _action, int _interval);

	public String translateActionSB(RecQueueItem _action, int _interval);
}
