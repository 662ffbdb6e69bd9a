/*
 * Registers itself with SegEventMonitor for notice of GUI initialization from its constructor.
 * When that registration returns false, it calls guiInitialized at once instead of waiting.
 * guiInitialized is the hook subclasses override; here it does nothing.
 */
package segue.monitor;

import segue.io.LogMsg;

/**
 * The assistive technology the JVM creates (through the subclass named in
 * javax.accessibility.assistive_technologies) while it makes the default Toolkit. It starts
 * SegEventMonitor and waits for the GUI to come up; subclasses do their part in
 * guiInitialized. The constructor must neither throw nor block.
 */
public class Starter implements GUIInitializedListener {

	public Starter() {
		try {
			// Using SegEventMonitor installs it. If the GUI is up already, nothing will tell
			// us, so we go on at once.
			if (!SegEventMonitor.addGUIInitializedListener(this)) {
				guiInitialized();
			}
		} catch (Throwable t) {
			// Throwable rather than Exception is caught, so even an Error during monitor setup is
			// only logged and never escapes the constructor.
			LogMsg.println(this, "Starter: " + t);
		}
	}

	/**
	 * Called once, when the first window of the application has opened or been activated.
	 * The monitor takes up the windows by itself, so nothing is left to do here.
	 */
	public void guiInitialized() {
	}
}
