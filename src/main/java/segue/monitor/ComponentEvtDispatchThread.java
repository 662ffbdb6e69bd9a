/*
 * Background thread that drains SegEventMonitor's shared linked queue of component events. It
 * applies each event to the monitor's tracking state: mouse position, focus owner, the set of
 * top-level windows and the active window. Producers must append EventQueueMonitorItem nodes and
 * call notify on componentEventQueueLock to wake it. The thread waits on that lock while the queue
 * head is null, removes the head under the lock and handles the event outside it, so handling does
 * not hold up producers. Events with other ids are ignored.
 */
package segue.monitor;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

class ComponentEvtDispatchThread extends Thread {
   public ComponentEvtDispatchThread(String name) {
    super(name);
   }
   
   
   public void run() {
   		ComponentEvent theEvent;
   		int evtId;
   		
   		// Runs forever, since nothing in the loop ends the thread.
   		while (true) {
   			synchronized(SegEventMonitor.componentEventQueueLock) {
		 		// A while loop rather than an if, so the wait repeats after an interrupt or a
		 		// wakeup that leaves the queue empty. Interrupts are swallowed.
		 		while (SegEventMonitor.componentEventQueue == null) {
  					try { 
  						SegEventMonitor.componentEventQueueLock.wait(); 
  					} 
  					catch (InterruptedException ex) { 
  					}
  				}
		  		theEvent = (ComponentEvent)SegEventMonitor.componentEventQueue.event;
  				// Advancing the head unlinks the item. When it was the last item, the head becomes
  				// null and the next pass waits again.
  				SegEventMonitor.componentEventQueue = SegEventMonitor.componentEventQueue.next;
  			}
  			// Each cast below relies on the id matching the event class; for example,
  			// MOUSE_DRAGGED ids belong to MouseEvent.
  			evtId = theEvent.getID();
  			switch (evtId) {
       		 	case MouseEvent.MOUSE_MOVED:{
       			   // The flag tells the monitor whether the position came from a plain move
       			   // (false) or a drag (true).
       			   SegEventMonitor.updateCurrentMousePosition((MouseEvent)theEvent,false);
       		         break;
       		 	}
       			case MouseEvent.MOUSE_DRAGGED: {
       		 		SegEventMonitor.updateCurrentMousePosition((MouseEvent)theEvent,true);
       		 		break;
       		 	}
       		 			
       		 	case FocusEvent.FOCUS_GAINED: { 		 		
       		 		// AWT Component gained focus.
       		 	    FocusEvent fvt = (FocusEvent)theEvent;
       		 		if (fvt.isTemporary()) {
       		 			// temporary focus changes are ignored
       		 		} else {
       		 			/* A FileDialog gains and loses focus itself, so it is
       		 			 * tracked as a top-level window while it has the focus.
       		 			 */ 
       		 			Component comp = theEvent.getComponent();
       		 			if (comp != null && comp instanceof FileDialog) {
       		 			    SegEventMonitor.addTopLevelWindow(comp);
       		 			}	
       		 			SegEventMonitor.updateCompWithFocus(comp);
       		 		}	 
       		 		break;
       		 	}
       		 	case FocusEvent.FOCUS_LOST : {
       				FocusEvent fvt = (FocusEvent)theEvent;
       		 		if (fvt.isTemporary()) {
       		 			// temporary focus changes are ignored
       		 		} else {
       		 			Component comp = theEvent.getComponent();
       		 			if (comp != null) {
       		 				if (comp instanceof FileDialog) {
       		 					/* See in FOCUS_GAINED */
       		 					SegEventMonitor.removeTopLevelWindow((Window)comp);
       		 				}	
       		 			}
       		 			// The focus owner is cleared on every permanent focus loss, whichever
       		 			// component lost the focus.
       		 			SegEventMonitor.componentWithFocus = null;
       		           
       		 		}
       				break;
       			}
       		 	case WindowEvent.WINDOW_OPENED : {
       		 	 	Component comp = theEvent.getComponent();
       		 	 	// Both branches make the same two calls in opposite order. The Window check
       		 	 	// only decides whether the window is registered before or after assistive
       		 	 	// technologies are notified.
       		 	 	if (comp instanceof Window) {
       		 	 		SegEventMonitor.addTopLevelWindow(theEvent.getComponent());
       		 	 		SegEventMonitor.maybeNotifyAssistiveTechnologies();
       		 	 	} else {
       		 	 		SegEventMonitor.maybeNotifyAssistiveTechnologies();
       		 	 		SegEventMonitor.addTopLevelWindow(theEvent.getComponent());
       		 	 	}
       		 		break;	
       		 	}
       		 	
       		 	case WindowEvent.WINDOW_CLOSING : {
       		 		// Closing is only forwarded to window listeners; the window stays registered
       		 		// until WINDOW_CLOSED removes it.
       		 		SegEventMonitor.fireToplevelWindowEvent((WindowEvent)theEvent,evtId);
       		 		break;
       		 	}
       		 	case WindowEvent.WINDOW_CLOSED : {
       		 		SegEventMonitor.removeTopLevelWindow((Window)theEvent.getComponent());
       		 		break;
       		 	}
       			case WindowEvent.WINDOW_DEACTIVATED : {
       		 		// Cleared only when the deactivated window is the one recorded as focused, so
       		 		// a deactivation of another window leaves the record intact.
       		 		if (SegEventMonitor.topLevelWindowWithFocus == ((WindowEvent)theEvent).getWindow()) {
       		 			SegEventMonitor.topLevelWindowWithFocus = null;
       		 		}
       		 		break;
       		 	}
       		 	case WindowEvent.WINDOW_DEICONIFIED:
       		 	case WindowEvent.WINDOW_ICONIFIED: 
       		 		SegEventMonitor.fireToplevelWindowEvent((WindowEvent)theEvent,evtId);
       		 		break;

  					// Activation first notifies and records the active window, then registers it
  					// as WINDOW_OPENED does, so maybeNotifyAssistiveTechnologies runs twice for
  					// each activation.
  					case WindowEvent.WINDOW_ACTIVATED : {
  					WindowEvent wEvt = (WindowEvent)theEvent;
       		 	 	Window awtWnd = wEvt.getWindow();
       		 	 	SegEventMonitor.maybeNotifyAssistiveTechnologies();
       		 	 	SegEventMonitor.updateActiveWindow(awtWnd);
       		 	 		       		 	
       		 	 	Component comp = theEvent.getComponent();  		
  					
       		 	 	if (comp instanceof Window) {
       		 	 		SegEventMonitor.addTopLevelWindow(theEvent.getComponent());
       		 	 		SegEventMonitor.maybeNotifyAssistiveTechnologies();
       		 	 	} else {
       		 	 		SegEventMonitor.maybeNotifyAssistiveTechnologies();
       		 	 		SegEventMonitor.addTopLevelWindow(theEvent.getComponent());
       		 	 	}
       		 		break;
       		 	}
       		 	
       		 	default:
       		 		break;
     		}
     	}
   }
}
