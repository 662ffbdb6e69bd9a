/*
 * Receives each new focus owner that SegEventMonitor reports.
 */
package segue.monitor;

import java.awt.Component;
import java.util.EventListener;

/**
 * Told by SegEventMonitor when a component gains the focus permanently.
 */
public interface SegCompWithFocusListener extends EventListener {
	public void focusChanged(Component c);
}
