/*
 * Runs a daemon thread that takes RecQueueItem objects off the head of the Recorder's linked
 * queue, one at a time, and turns each into recorded actions. While the queue is empty it notifies
 * recEventQueueEmpty and then waits on recEventQueueLock until an append wakes it. Each item
 * passes through ActionFilter.preprocessEvent, which may ignore it, replace its source, hold a
 * deferred click or set an after-action. Recorder.recAction is called outside the queue lock. The
 * loop runs while bRun stays true.
 */
package segue.javarecorder;

import segue.io.LogMsg;
import segue.util.QapOptions;

/**
* Thread process events from the rec event queue.
*/

public class RecEvtDispatchThread extends Thread{
	Recorder rec;
	volatile boolean bRun;
		
	public RecEvtDispatchThread(String name, Recorder _rec){
		super(name);
		rec = _rec;
		setDaemon(true);
	}
	
	public void run(){
		RecQueueItem recItem = null;
		bRun = true;
		while(bRun){
        	 
        	// wait until there's an event
        	synchronized(rec.recEventQueueLock){
        		// The condition is checked again after every wake, so a notifyAll with the queue
        		// still empty goes back to waiting. If bRun turns false while the queue is empty,
        		// recItem is null and the outer loop exits. Interrupts are ignored.
        		while(rec.recEventQueue == null && bRun == true){
        			try{
 			           	synchronized(rec.recEventQueueEmpty) {
 			           		rec.recEventQueueEmpty.notifyAll();
						}
						rec.recEventQueueLock.wait();
        			}catch (InterruptedException ex) {}
        		}
        		recItem = rec.recEventQueue;
        		if(recItem != null) rec.recEventQueue = rec.recEventQueue.next;
        	}

            if(recItem!= null) {
                if(QapOptions.getLogToFile())
                    LogMsg.println("REC: Got new event "+recItem.event.toString());   
				// Reset before preprocessing, so a source replaced for an earlier item is not
				// reused for this one.
				ActionFilter.modifiedSrc = null;
                String action = ActionFilter.preprocessEvent(recItem);
				if (action != "ignore") { // Preprocessing ok
                    if (action != "TrackComp") ActionFilter.clearRolloverEvents();
					// process the pending deferred click if any; false means
					// the action was substituted and must not be reported.
					boolean result = processDefferedClick(action, recItem);
					if (result) { // Report given action. 
                        if (ActionFilter.modifiedSrc != null) {
                            rec.recAction(action, ActionFilter.modifiedSrc);
                            ActionFilter.modifiedSrc = null;
                        }
						else rec.recAction(action, recItem.event.getSource());
					}
                    // process the after-action event if any
                    if (ActionFilter.afterAction != null) {
                        rec.recAction(ActionFilter.afterAction.sAction, ActionFilter.afterAction.src);
                        ActionFilter.afterAction = null;
                    }
                }

            }
        }
        rec = null;
    }


    /**
     * Returns false only when ActionFilter answers "substitute"; the substituted action is then
     * recorded, if it is non-empty with a non-null source, in place of the current one. Any answer
     * other than "ignore" records the deferred click against the pending click's source, before
     * the current action, and clears it.
     */
    boolean processDefferedClick(String action, RecQueueItem recItem) {
		boolean result = true;
		String newAction = "";
		newAction = ActionFilter.maybePostDefferedClick(action, recItem);
		if(newAction.equals("substitute")) {
            String sAction = ActionFilter.getSubstitutedClickAction();
            Object src = ActionFilter.getSubstitutedClickSrc();
            if (sAction != "" && src != null) {
                rec.recAction(sAction, src);
            }
            ActionFilter.clearSubstitutedClick();
			result = false;
		}
		else if (newAction != "ignore") {
            // deffered click
			rec.recAction(newAction, ActionFilter.pendingClick.clEv.getSource());
			ActionFilter.pendingClick = null;
		}
 
		return result;
	}

}
