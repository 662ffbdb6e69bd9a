/*
 * Node of a singly linked queue that holds one AWT event.
 */
package segue.monitor;

import java.awt.AWTEvent;

class EventQueueMonitorItem {
	
	EventQueueMonitorItem(AWTEvent evt) {
		event = evt;
		next = null;
	}
   AWTEvent event;
   EventQueueMonitorItem next;
}
