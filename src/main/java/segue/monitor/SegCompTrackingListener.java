/*
 * Receives each change of the tracked component under the mouse, and the component where a drag
 * begins.
 */
package segue.monitor;

import java.awt.Component;
import java.util.EventListener;

/**
 * Told by SegEventMonitor when the component under the mouse changes, and when a drag begins
 * on a component.
 */
public interface SegCompTrackingListener extends EventListener {
	public void trackingCompChanged(Component c);
	public void beginDrag(Component c);
}
