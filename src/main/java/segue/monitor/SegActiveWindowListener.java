/*
 * Implemented by code that must react when SegEventMonitor reports a newly active top-level
 * window.
 */
package segue.monitor;

import java.awt.Window;
import java.util.EventListener;

/**
 * Told by SegEventMonitor when a top-level window becomes the active window.
 */
public interface SegActiveWindowListener extends EventListener {
	public void newWindowActivated(Window w);
}
