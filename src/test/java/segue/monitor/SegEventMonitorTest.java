/*
 * Checks the event monitor's bookkeeping with real windows in this JVM. Windows are built and
 * events are sent on the AWT event thread with invokeAndWait, and the monitor's state is then
 * polled with waitUntil, because it updates only after the events are handled. Each test removes
 * its listeners and disposes its windows in a finally block, since the monitor is static and its
 * state lasts across tests.
 */
package segue.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import org.junit.Test;

/** The monitor's rules, in this JVM (it installs itself on first use). */
public class SegEventMonitorTest {

	/**
	 * Polls up to 100 times, 100 ms apart, about 10 seconds, and then fails the test.
	 */
	static void waitUntil(BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (cond.getAsBoolean()) return;
			Thread.sleep(100);
		}
		fail("timed out");
	}

	static boolean tracked(Window w) {
		return Arrays.asList(SegEventMonitor.getTopLevelWindows()).contains(w);
	}

	@Test
	public void topLevelWindowsAreAddedOnOpenAndRemovedOnClose() throws Exception {
		Frame f = new Frame("Monitor frame");
		JDialog d = new JDialog((Frame)null, "Monitor dialog"); // owner: Swing's hidden frame
		// invokeAndWait blocks until both windows have been shown on the event thread.
		EventQueue.invokeAndWait(() -> {
			f.setBounds(10, 10, 150, 100);
			f.setVisible(true);
			d.setBounds(200, 10, 150, 100);
			d.setVisible(true);
		});
		waitUntil(() -> tracked(f) && SegEventMonitor.getDialogs().contains(d));
		// A dialog with a null owner is owned by Swing's hidden frame, and the monitor lists that
		// frame among its top frames.
		assertTrue(SegEventMonitor.getTopFrames().contains(d.getOwner()));
		EventQueue.invokeAndWait(() -> { d.dispose(); f.dispose(); });
		// After dispose, both windows must leave the tracked list.
		waitUntil(() -> !tracked(f) && !tracked(d));
	}

	@Test
	public void focusOwnerAndActiveWindowAreKeptAndReported() throws Exception {
		Vector got = new Vector();
		// Both listeners append to the same vector, so the wait below needs the text field and the
		// frame both reported.
		SegCompWithFocusListener fl = c -> got.add(c);
		SegActiveWindowListener al = w -> got.add(w);
		SegEventMonitor.addSegCompWithFocusListener(fl);
		SegEventMonitor.addSegActiveWindowListener(al);
		Frame f = new Frame("Focus frame");
		TextField tf = new TextField("text");
		EventQueue.invokeAndWait(() -> {
			f.add(tf);
			f.setBounds(10, 150, 150, 100);
			f.setVisible(true);
			tf.requestFocus();
		});
		try {
			waitUntil(() -> SegEventMonitor.getComponentWithFocus() == tf
				&& SegEventMonitor.getTopLevelWindowWithFocus() == f
				&& got.contains(tf) && got.contains(f));
		} finally {
			// The listeners are removed and the frame disposed even if the wait times out.
			SegEventMonitor.removeSegCompWithFocusListener(fl);
			SegEventMonitor.removeSegActiveWindowListener(al);
			EventQueue.invokeAndWait(() -> f.dispose());
		}
		// Once the focused frame is gone, the monitor reports no focused window.
		waitUntil(() -> SegEventMonitor.getTopLevelWindowWithFocus() == null);
	}

	static void mouse(Component c, int id, int x, int y) {
		// Sends a button 1 event with no modifiers and a click count of 1 straight to the
		// component, skipping the system event queue.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false,
			MouseEvent.BUTTON1));
	}

	@Test
	public void dragBeginsOnceAfterMovingMoreThanThreePixels() throws Exception {
		Vector drags = new Vector();
		Vector tracking = new Vector();
		SegCompTrackingListener l = new SegCompTrackingListener() {
			public void trackingCompChanged(Component c) { tracking.add(c); }
			public void beginDrag(Component c) { drags.add(c); }
		};
		JFrame f = new JFrame("Drag frame");
		JPanel pad = new JPanel();
		JButton other = new JButton("other");
		EventQueue.invokeAndWait(() -> {
			f.getContentPane().setLayout(new FlowLayout());
			pad.setPreferredSize(new java.awt.Dimension(80, 80));
			f.getContentPane().add(pad);
			f.getContentPane().add(other);
			f.setBounds(10, 300, 250, 150);
			f.setVisible(true);
		});
		SegEventMonitor.addSegCompTrackingListener(l);
		try {
			EventQueue.invokeAndWait(() -> {
				// From the press at 10,10, the drags go 3 along each axis, then 4 along x, then
				// 20; the drag list must hold pad exactly once.
				mouse(pad, MouseEvent.MOUSE_PRESSED, 10, 10);
				mouse(pad, MouseEvent.MOUSE_DRAGGED, 13, 13);
				mouse(pad, MouseEvent.MOUSE_DRAGGED, 14, 10);
				mouse(pad, MouseEvent.MOUSE_DRAGGED, 30, 10);
				// the events are handled in order, so this one comes last
				mouse(other, MouseEvent.MOUSE_MOVED, 1, 1);
			});
			// The move onto other is handled last, so once it is seen, every drag before it has
			// been handled.
			waitUntil(() -> tracking.contains(other));
			assertEquals(Arrays.asList(pad), drags);
			// The current mouse component follows the last move.
			assertTrue(SegEventMonitor.getCurrentMouseComponent() == other);
		} finally {
			SegEventMonitor.removeSegCompTrackingListener(l);
			EventQueue.invokeAndWait(() -> f.dispose());
		}
	}
}
