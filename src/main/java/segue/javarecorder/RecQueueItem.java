/*
 * Holds one recorded event with its numeric id and action string, linked by next into the
 * Recorder's queue.
 */
package segue.javarecorder;

import java.util.EventObject;

public class RecQueueItem {
	public int  evId;
	public String action;
	public EventObject event;
	RecQueueItem next;

    public RecQueueItem(int _evId, String  _action,  EventObject _e)
	{
		evId = _evId;
		action = _action;
		event = _e;
		next = null;
	}
}
