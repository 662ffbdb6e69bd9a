/*
 * Holds the logical parent of parentless components. The weak keys let collected components drop
 * out, and synchronized methods let any thread use it.
 */
package segue.monitor;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cache of orphans: maps a component to its logical parent, for components whose getParent()
 * is null. The keys are weak, and a null parent may be stored.
 */
public class SegCompCache {
	private Map map;

	public SegCompCache(int initialCapacity) {
		// The WeakHashMap holds keys weakly but values strongly.
		map = new WeakHashMap(initialCapacity);
	}

	public synchronized void put(Component key, Component value) {
		map.put(key, value);
	}

	public synchronized Component getComponent(Component key) {
		return (Component)map.get(key);
	}

	public synchronized boolean containsKey(Component key) {
		// Needed to tell "stored null parent" from "not stored", since getComponent returns null
		// for both.
		return map.containsKey(key);
	}
}
