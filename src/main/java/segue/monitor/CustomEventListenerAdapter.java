/*
 * Abstract base with empty hooks that subclasses override to attach and detach their own listeners
 * on a component.
 */
package segue.monitor;

import java.awt.Component;

public abstract class CustomEventListenerAdapter {

  public CustomEventListenerAdapter() {
		super();
	}

	public void addCustomListeners(Component component) {
  }

  public void removeCustomListeners(Component component) {
  }
}
