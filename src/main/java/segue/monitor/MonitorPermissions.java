/*
 * Static registry, keyed by event id, that decides whether events from a given component are
 * permitted. addAccessRights creates or extends a ListenerPermission for an id, and the first call
 * for that id fixes whether its class set is an allow list or a deny list. isPermitted then tests
 * the component against every class in the set with isInstance, so subclasses match too. removeAll
 * drops every rule.
 */
package segue.monitor;

import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/* Keeps, per event id, a set of classes together with whether instances of
 * these classes are granted or denied. Event ids without an entry are
 * always permitted.
 */

public class MonitorPermissions {
	private static Map mPermissions = Collections.synchronizedMap(new HashMap()); 

	public static void addAccessRights(int typeID, boolean grRight,Class[] entry) throws Exception {
		ListenerPermission table = (ListenerPermission)mPermissions.get(new Integer(typeID));
		if (table != null) {
			// For example, after a grant for id 500, a later call with grRight false for 500
			// throws. Another grant for 500 adds its classes to the same set instead.
			if (table.isGranted() ^ grRight) {
				/* The access type of an event id cannot be changed once set. */
				throw new Exception("attempt to change access type for eventID: " + typeID);
			}	
			table.add(entry);
		} else {
			table =new ListenerPermission(grRight,entry);
			mPermissions.put(new Integer(typeID),table);
		}
	}

	public static boolean isPermitted(int typeID,Component theTestComp) {
		ListenerPermission table = ((ListenerPermission)mPermissions.get(new Integer(typeID)));
		if (table == null) return true;
		boolean bFound = false;
		// Works on an array copy of the set and skips null entries.
		Object[] arrClasses = table.getClasses(new Class[0]); 
		for(int i=0; i<arrClasses.length; i++) {
			if (arrClasses[i]!=null && ((Class)arrClasses[i]).isInstance(theTestComp)) {
				bFound = true;
				break;
			}	
		}
		// With a granted set, the component is permitted only if some class matches. With a denied
		// set, it is permitted only if no class matches.
		if (table.isGranted()) {
			return bFound;
		} else {
			return ! bFound;	
		}
	}
	
	public static void removeAll() {
		mPermissions.clear();
	}
	
	private static class ListenerPermission {
		
		ListenerPermission(boolean grRight, Class[] clNames) {
			m_bGranted = grRight;
			int length = clNames.length;
			m_clNames = new java.util.HashSet();
			for(int i=0; i<length; i++) {
				m_clNames.add(clNames[i]);
			}
		}
		
		boolean isGranted() {
			return m_bGranted;
		}
		
		boolean contains(Class theClass) {
			return m_clNames.contains(theClass);
		}
		
		void add(Class[]xClasses) {
			int length = xClasses.length;
			for (int i=0; i<length; i++) {
				m_clNames.add(xClasses[i]);
			}	
		}

		void add(Class xClass) {
			m_clNames.add(xClass);
		}
		
		Object[] getClasses(Class[]xClasses) {
			return m_clNames.toArray(xClasses);
		}
		
		boolean m_bGranted;
		HashSet m_clNames;
	}
		
}
