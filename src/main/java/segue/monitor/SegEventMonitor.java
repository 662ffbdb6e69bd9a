/*
 * Splits the work between two threads. eventDispatched runs on the AWT event thread, handles
 * presses and releases itself, and appends the other wanted events to a linked-list queue.
 * ComponentEvtDispatchThread takes events off that queue and calls the update methods below. Those
 * methods keep the tracked windows, focus owner, active window and mouse component current, tell
 * the Seg* listeners, and pass new or removed windows on to QapSwingMonitor. Listener lists are
 * replaced rather than changed in place, and topLevelWindows is guarded by itself.
 */
package segue.monitor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

import segue.io.LogMsg;
import segue.util.QapOptions;

/**
 * Watches the AWT event queue. The AWT events are queued on the event thread and handled one
 * at a time by ComponentEvtDispatchThread, which keeps the set of top-level windows, the focus
 * owner, the active window and the component under the mouse up to date through the methods
 * below and tells the Seg* listeners. The GUIInitializedListeners are told once, when the
 * first window opens or is activated.
 * The monitor installs itself when the class is first used: by Starter, or directly by EkPro
 * when the extension was started some other way.
 */
public class SegEventMonitor implements AWTEventListener {

	// The queue read by ComponentEvtDispatchThread: head of a linked list, null when empty.
	static EventQueueMonitorItem componentEventQueue = null;
	/**
	 * Guards componentEventQueue. notifyAll on it wakes the consumer after each append.
	 */
	static Object componentEventQueueLock = new Object();

	/**
	 * Written by updateCompWithFocus and read by the query without locking.
	 */
	static Component componentWithFocus = null;
	/**
	 * Cleared by removeTopLevelWindow when its window goes away.
	 */
	static Window topLevelWindowWithFocus = null;

	// Tracked top-level windows, in the order they were added.
	private static Vector topLevelWindows = new Vector();

	/**
	 * Compared by identity, so the tracking listeners hear only of real changes.
	 */
	private static Component currentMouseComponent = null;

	// Set on MOUSE_PRESSED by the event thread, read on drag by ComponentEvtDispatchThread.
	private static volatile BeginDragResolver dragResolver = null;
	// The last press, on the event thread: QapSwingMonitor is told of it at the release.
	private static MouseEvent lastPress = null;

	/**
	 * Both fields are read and written only under the class lock, which static synchronized
	 * methods also take.
	 */
	private static boolean guiInitialized = false;
	private static GUIInitializedListener guiInitializedListener = null;

	// Listener lists are copied on change, so firing works on a list nobody changes.
	private static volatile Vector activeWindowListeners = new Vector();
	private static volatile Vector compTrackingListeners = new Vector();
	private static volatile Vector compWithFocusListeners = new Vector();

	/**
	 * A daemon thread, so the queue consumer never keeps the JVM alive.
	 */
	private static ComponentEvtDispatchThread cedt = null;

	static {
		// Running install from the static initializer starts the monitor once, whichever caller
		// touches the class first.
		install();
	}

	/**
	 * Only install creates an instance, as the AWT listener.
	 */
	private SegEventMonitor() {
	}

	/**
	 * Starts the monitor. Windows already showing are taken over, since their WINDOW_OPENED
	 * has gone by. The AWT listener comes last, so the event thread can't wait on this class
	 * while it is being set up.
	 */
	private static void install() {
		// Every failure is logged and not rethrown, so loading the class never fails here.
		try {
			// getWindows also returns hidden windows; only showing ones are taken.
			Window[] wins = Window.getWindows();
			boolean bShowing = false;
			for (int i = 0; i < wins.length; i++) {
				if (wins[i].isShowing()) {
					addTopLevelWindow(wins[i]);
					bShowing = true;
				}
			}
			// The consumer thread starts before the AWT listener is registered, so events queued
			// later already have a reader.
			cedt = new ComponentEvtDispatchThread("SegEventMonitor");
			cedt.setDaemon(true);
			cedt.start();
			// An already showing window means the GUI is up, and no WINDOW_OPENED will arrive to
			// report it.
			if (bShowing) {
				maybeNotifyAssistiveTechnologies();
			}
			Toolkit.getDefaultToolkit().addAWTEventListener(new SegEventMonitor(),
				AWTEvent.WINDOW_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK
				| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
		} catch (Throwable t) {
			logThrowable("install", t);
		}
	}

	/**
	 * Runs on the event thread: queues the events ComponentEvtDispatchThread handles. A mouse
	 * press and release are handled here: the press starts a new drag detection, and at the
	 * release QapSwingMonitor hands on the press if the component's listeners did not get it.
	 */
	public void eventDispatched(AWTEvent e) {
		try {
			int id = e.getID();
			if (id == MouseEvent.MOUSE_PRESSED) {
				// Each press replaces the resolver, so drag detection always refers to the latest
				// press.
				dragResolver = new BeginDragResolver((MouseEvent)e);
				// Presses and releases are never queued; they return here.
				lastPress = (MouseEvent)e;
				return;
			}
			if (id == MouseEvent.MOUSE_RELEASED) {
				// The release hands over the press before it is cleared, and clearing it means a
				// second release without a press does nothing.
				if (lastPress != null) {
					QapSwingMonitor.pressMissed(lastPress);
				}
				lastPress = null;
				return;
			}
			if (!(e instanceof ComponentEvent)) {
				return;
			}
			// Only these ids are queued. For example, MOUSE_CLICKED and MOUSE_ENTERED are dropped
			// here.
			switch (id) {
				case MouseEvent.MOUSE_MOVED:
				case MouseEvent.MOUSE_DRAGGED:
				case FocusEvent.FOCUS_GAINED:
				case FocusEvent.FOCUS_LOST:
				case WindowEvent.WINDOW_OPENED:
				case WindowEvent.WINDOW_CLOSING:
				case WindowEvent.WINDOW_CLOSED:
				case WindowEvent.WINDOW_ICONIFIED:
				case WindowEvent.WINDOW_DEICONIFIED:
				case WindowEvent.WINDOW_ACTIVATED:
				case WindowEvent.WINDOW_DEACTIVATED:
					break;
				default:
					return;
			}
			if (e instanceof MouseEvent) {
				// A copy: the peer of an AWT text component passes the event on to its inner
				// component and changes its source before ComponentEvtDispatchThread reads it.
				MouseEvent m = (MouseEvent)e;
				// The copy keeps the source component, time, modifiers, position, click count and
				// popup flag of the event as it was.
				e = new MouseEvent(m.getComponent(), id, m.getWhen(), m.getModifiersEx(),
					m.getX(), m.getY(), m.getClickCount(), m.isPopupTrigger());
			}
			// Events are appended at the tail, so the consumer sees them in arrival order. Each
			// append walks the list to its end.
			EventQueueMonitorItem item = new EventQueueMonitorItem(e);
			synchronized (componentEventQueueLock) {
				if (componentEventQueue == null) {
					componentEventQueue = item;
				} else {
					EventQueueMonitorItem temp = componentEventQueue;
					while (temp.next != null) {
						temp = temp.next;
					}
					temp.next = item;
				}
				// Wakes the consumer if it is waiting for the queue to fill.
				componentEventQueueLock.notifyAll();
			}
		} catch (Throwable t) {
			// Nothing is thrown back into AWT event dispatching.
			logThrowable("eventDispatched", t);
		}
	}

	//---------------------------------------------------------------------------------------
	// Called by ComponentEvtDispatchThread. None of these may throw.

	static void updateCurrentMousePosition(MouseEvent e, boolean bDrag) {
		try {
			Component src = e.getComponent();
			Point p = e.getPoint();
			if (bDrag) {
				// The volatile field is read once, so a stopDragMode or a new press can't set it
				// to null between the test and the call.
				BeginDragResolver resolver = dragResolver;
				if (resolver != null && resolver.maybeBeginDrag(e)) {
					fireBeginDrag(src);
				}
				// Drag events never change the tracked mouse component.
				return;
			}
			// AWT gives the event to the deepest component that takes mouse events; a label
			// without listeners under the mouse is tracked itself.
			Component comp = src;
			if (src != null) {
				// The point is relative to src, as getDeepestComponentAt expects. If CompTrackUtil
				// declines the deepest component, src itself stays tracked.
				Component deepest = SwingUtilities.getDeepestComponentAt(src, p.x, p.y);
				if (deepest != null && CompTrackUtil.shouldBeTracked(deepest)) {
					comp = deepest;
				}
			}
			// The listeners are told only when the component changes, so moves within one
			// component stay silent.
			if (comp != currentMouseComponent) {
				currentMouseComponent = comp;
				fireTrackingCompChanged(comp);
			}
		} catch (Throwable t) {
			logThrowable("updateCurrentMousePosition", t);
		}
	}

	/**
	 * Adds the window of c, if not yet there, and an invisible owner frame of it.
	 */
	static void addTopLevelWindow(Component c) {
		try {
			if (c == null) {
				return;
			}
			Window w;
			if (c instanceof Window) {
				w = (Window)c;
			} else {
				// A component that is in no window is ignored.
				w = SwingUtilities.getWindowAncestor(c);
				if (w == null) {
					return;
				}
			}
			boolean bAdded = false;
			synchronized (topLevelWindows) {
				Window owner = w.getOwner();
				// An invisible Frame owner is tracked here too, but only w is passed to
				// QapSwingMonitor, so the owner gets no listeners.
				if (owner instanceof Frame && !owner.isVisible()
					&& !topLevelWindows.contains(owner)) {
					topLevelWindows.addElement(owner);
				}
				if (!topLevelWindows.contains(w)) {
					topLevelWindows.addElement(w);
					bAdded = true;
				}
			}
			// QapSwingMonitor is called after the lock is released, and only for a window new to
			// the list, so repeated events for one window attach nothing twice.
			if (bAdded) {
				QapSwingMonitor.addTopLevelWindow(w);
			}
		} catch (Throwable t) {
			logThrowable("addTopLevelWindow", t);
		}
	}

	static void removeTopLevelWindow(Window w) {
		try {
			boolean bRemoved;
			synchronized (topLevelWindows) {
				bRemoved = topLevelWindows.removeElement(w);
			}
			// The active window is forgotten when it goes away, so getComponentAt won't search it
			// first.
			if (topLevelWindowWithFocus == w) {
				topLevelWindowWithFocus = null;
			}
			// Only a window that was tracked is detached. An owner frame added with it stays in
			// the list.
			if (bRemoved) {
				QapSwingMonitor.removeTopLevelWindow(w);
			}
		} catch (Throwable t) {
			logThrowable("removeTopLevelWindow", t);
		}
	}

	static void updateCompWithFocus(Component c) {
		try {
			componentWithFocus = c;
			Vector v = compWithFocusListeners;
			// Every call tells the listeners, even for an unchanged or null component. A failing
			// listener doesn't stop the others.
			for (int i = 0; i < v.size(); i++) {
				try {
					((SegCompWithFocusListener)v.elementAt(i)).focusChanged(c);
				} catch (Throwable t) {
					logThrowable("focusChanged", t);
				}
			}
			// A component is monitored on focus gain only when the option is set and the component
			// is not null.
			if (QapOptions.fAddMonitorOnFocusGain && c != null) {
				QapSwingMonitor.monitorComponent(c);
			}
		} catch (Throwable t) {
			logThrowable("updateCompWithFocus", t);
		}
	}

	static void updateActiveWindow(Window w) {
		try {
			topLevelWindowWithFocus = w;
			Vector v = activeWindowListeners;
			// Works on the listener Vector read once above, so concurrent add or remove calls
			// don't affect this loop.
			for (int i = 0; i < v.size(); i++) {
				try {
					((SegActiveWindowListener)v.elementAt(i)).newWindowActivated(w);
				} catch (Throwable t) {
					logThrowable("newWindowActivated", t);
				}
			}
		} catch (Throwable t) {
			logThrowable("updateActiveWindow", t);
		}
	}

	/**
	 * Only the first call does something: the GUI is up, the GUIInitializedListeners are told,
	 * once. (QapSwingMonitor marks the AWT GUI as started when it monitors the first window.)
	 */
	static void maybeNotifyAssistiveTechnologies() {
		GUIInitializedListener l;
		// The flag is set and the listener taken and cleared under the class lock. After that,
		// addGUIInitializedListener refuses new listeners, so none is added that would never be
		// told.
		synchronized (SegEventMonitor.class) {
			if (guiInitialized) {
				return;
			}
			guiInitialized = true;
			l = guiInitializedListener;
			guiInitializedListener = null;
		}
		try {
			if (l != null) {
				// The listener runs outside the lock, so other threads aren't kept waiting on the
				// class while it works.
				l.guiInitialized();
			}
		} catch (Throwable t) {
			logThrowable("guiInitialized", t);
		}
	}

	/**
	 * WINDOW_CLOSING, ICONIFIED and DEICONIFIED: nothing listens for these.
	 */
	static void fireToplevelWindowEvent(WindowEvent e, int id) {
	}

	/**
	 * Adds l to the listeners told when the GUI is initialized. Returns false, and adds
	 * nothing, when that has already happened; the caller then goes on by itself.
	 */
	static synchronized boolean addGUIInitializedListener(GUIInitializedListener l) {
		// Both this and maybeNotifyAssistiveTechnologies lock the class, so a listener is either
		// stored before the flag is set or refused.
		if (guiInitialized) {
			return false;
		}
		guiInitializedListener = GUIInitializedMulticaster.add(guiInitializedListener, l);
		return true;
	}

	//---------------------------------------------------------------------------------------
	// Queries

	public static Window[] getTopLevelWindows() {
		synchronized (topLevelWindows) {
			// Returns a copy taken under the lock, which callers may keep and iterate freely.
			Window[] wins = new Window[topLevelWindows.size()];
			topLevelWindows.copyInto(wins);
			return wins;
		}
	}

	/** The tracked frames, invisible owner frames too. */
	public static Vector getTopFrames() {
		// An invisible owner frame added by addTopLevelWindow is included here.
		return windowsOfKind(Frame.class);
	}

	public static Vector getDialogs() {
		return windowsOfKind(Dialog.class);
	}

	/** The tracked windows that are neither Frame nor Dialog. */
	public static Vector getTopWindows() {
		return windowsOfKind(null);
	}

	// The tracked windows of class cls; for null, those that are neither Frame nor Dialog.
	private static Vector windowsOfKind(Class cls) {
		// Example: for Frame.class a JFrame is kept; for null a JWindow is kept, while frames and
		// dialogs are left out.
		Vector v = new Vector();
		synchronized (topLevelWindows) {
			for (int i = 0; i < topLevelWindows.size(); i++) {
				Object o = topLevelWindows.elementAt(i);
				if (cls != null ? cls.isInstance(o) : !(o instanceof Frame) && !(o instanceof Dialog)) {
					v.addElement(o);
				}
			}
		}
		return v;
	}

	public static Window getTopLevelWindowWithFocus() {
		return topLevelWindowWithFocus;
	}

	public static Component getComponentWithFocus() {
		return componentWithFocus;
	}

	public static Component getCurrentMouseComponent() {
		return currentMouseComponent;
	}

	/**
	 * The deepest showing component under a screen point, or null when the point is outside
	 * the showing top-level windows. The active window is asked first, then the others, the
	 * last opened first.
	 */
	public static Component getComponentAt(Point screenPt) {
		Window[] wins = getTopLevelWindows();
		Window active = topLevelWindowWithFocus;
		// The active window is searched first; a null or hidden one yields null and moves on to
		// the others.
		Component c = componentAt(active, screenPt);
		// The search runs from the most recently added window to the oldest. Example: windows A,
		// B, C with B active are searched B, C, A.
		for (int i = wins.length - 1; c == null && i >= 0; i--) {
			if (wins[i] != active) {
				c = componentAt(wins[i], screenPt);
			}
		}
		return c;
	}

	private static Component componentAt(Window w, Point screenPt) {
		if (w == null || !w.isShowing()) {
			return null;
		}
		try {
			// Converts to window coordinates. A window at (100, 50) and a point at (130, 70) give
			// (30, 20).
			Point org = w.getLocationOnScreen();
			int x = screenPt.x - org.x;
			int y = screenPt.y - org.y;
			// The contains test is made first, so a point outside the window gives null rather
			// than a component.
			if (!w.contains(x, y)) {
				return null;
			}
			return SwingUtilities.getDeepestComponentAt(w, x, y);
		} catch (IllegalComponentStateException ex) {
			// getLocationOnScreen throws this when the window is not on screen; that window then
			// counts as a miss.
			return null;
		}
	}

	/** A drag has been committed: the next press starts a new detection. */
	public static void stopDragMode() {
		// Until the next press, drags report no beginDrag.
		dragResolver = null;
	}

	//---------------------------------------------------------------------------------------
	// Seg* listeners

	public static synchronized void addSegActiveWindowListener(SegActiveWindowListener l) {
		// The class lock orders concurrent changes, and the volatile field publishes the new
		// Vector to firing threads.
		activeWindowListeners = addListener(activeWindowListeners, l);
	}

	public static synchronized void removeSegActiveWindowListener(SegActiveWindowListener l) {
		activeWindowListeners = removeListener(activeWindowListeners, l);
	}

	public static synchronized void addSegCompTrackingListener(SegCompTrackingListener l) {
		compTrackingListeners = addListener(compTrackingListeners, l);
	}

	public static synchronized void removeSegCompTrackingListener(SegCompTrackingListener l) {
		compTrackingListeners = removeListener(compTrackingListeners, l);
	}

	public static synchronized void addSegCompWithFocusListener(SegCompWithFocusListener l) {
		compWithFocusListeners = addListener(compWithFocusListeners, l);
	}

	public static synchronized void removeSegCompWithFocusListener(SegCompWithFocusListener l) {
		compWithFocusListeners = removeListener(compWithFocusListeners, l);
	}

	private static Vector addListener(Vector v, Object l) {
		// A null or duplicate listener leaves the same Vector in place.
		if (l == null || v.contains(l)) {
			return v;
		}
		// Copying before the change means a Vector already read by a firing loop is never changed.
		Vector vNew = (Vector)v.clone();
		vNew.addElement(l);
		return vNew;
	}

	private static Vector removeListener(Vector v, Object l) {
		// Removing an absent listener leaves the same Vector in place.
		if (!v.contains(l)) {
			return v;
		}
		Vector vNew = (Vector)v.clone();
		vNew.removeElement(l);
		return vNew;
	}

	private static void fireTrackingCompChanged(Component c) {
		// The field is read once, so listeners changed during firing take effect from the next
		// event.
		Vector v = compTrackingListeners;
		for (int i = 0; i < v.size(); i++) {
			try {
				((SegCompTrackingListener)v.elementAt(i)).trackingCompChanged(c);
			} catch (Throwable t) {
				logThrowable("trackingCompChanged", t);
			}
		}
	}

	private static void fireBeginDrag(Component c) {
		Vector v = compTrackingListeners;
		for (int i = 0; i < v.size(); i++) {
			try {
				((SegCompTrackingListener)v.elementAt(i)).beginDrag(c);
			} catch (Throwable t) {
				logThrowable("beginDrag", t);
			}
		}
	}

	/**
	 * Swallows every failure, even a failure of the logging itself, so callers that must not throw
	 * can rely on it.
	 */
	private static void logThrowable(String where, Throwable t) {
		try {
			LogMsg.println("SegEventMonitor." + where + ": " + t);
			if (t instanceof Exception) {
				LogMsg.printException((Exception)t);
			}
		} catch (Throwable t2) {
		}
	}
}
