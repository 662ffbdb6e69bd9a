/*
 * One table entry: an int key, its object held by a WeakReference so the entry never keeps it
 * alive, and a creation time in milliseconds that setTime can refresh.
 */
package segue.util;

import java.lang.ref.WeakReference;

class LookupTableIntRecord {
	int imKey;
	WeakReference m_WRobj;
	long imTime;
	
	public LookupTableIntRecord(Object o,int key) {
		m_WRobj = new WeakReference(o);
		imKey = key;
		imTime = System.currentTimeMillis();
	}
	
	public int getKey() {
		return imKey;
	}

	public Object getValue() {
		return m_WRobj.get();
	}

	public void setValue(Object o) {
		m_WRobj.clear();
		m_WRobj = new WeakReference(o);
	}

	public long getTime() {
		return imTime;
	}
	
	public void setTime(long TimeMillies) {
		imTime = TimeMillies;
	}

}
