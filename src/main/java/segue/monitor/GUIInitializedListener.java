/*
 * Listener interface with a single callback for GUI initialization.
 */
package segue.monitor;

import java.util.EventListener;

public interface GUIInitializedListener extends EventListener {
	public void guiInitialized();
}
