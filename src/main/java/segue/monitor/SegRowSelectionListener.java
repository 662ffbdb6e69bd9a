/*
 * Declares the one callback, rowSelectionChanged, which receives the ListSelectionEvent when the
 * selected rows of a table change.
 */
package segue.monitor;

import java.util.EventListener;
import javax.swing.event.ListSelectionEvent;

/**
 * Told by QapSwingMonitor when the row selection of a JTable changes.
 */
public interface SegRowSelectionListener extends EventListener {
	public void rowSelectionChanged(ListSelectionEvent e);
}
