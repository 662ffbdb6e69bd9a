/*
 * Maps int keys to objects held weakly through LookupTableIntRecord, stored in a QapVector that is
 * searched linearly. Keys are either given by the caller or handed out from an increasing counter
 * starting at 1, and lookups compare objects by identity, not equals. Each record carries a
 * timestamp, which removeInvalidObjects uses to drop entries at least five seconds old whose
 * object is gone or no longer showing.
 */
package segue.util;

import java.awt.Component;
import java.awt.MenuComponent;
import java.util.Calendar;

import segue.io.LogMsg;

public class LookupTableInt
{
	QapVector vm;
	/**
	 * Last key handed out by addObject(Object); it only grows, so keys are not reused after
	 * removal.
	 */
	int imHighIndex;
	public LookupTableInt() {
		imHighIndex = 0;
		vm = new QapVector();
	}
	
	public void addObject(Object objToAdd,int key)
	{
		LookupTableIntRecord tObj = new LookupTableIntRecord(objToAdd,key);
		vm.addElement(tObj);

	}       			   			

	/**
	 * Scans for a record whose object is objToAdd, skipping null slots, and refreshes that
	 * record's timestamp. Without a match the loop can only end through an exception, which is
	 * caught so the object is added under key instead. An existing record keeps its old key even
	 * when a different key is passed.
	 */
	public void addObjectOnce(Object objToAdd,int key)
	{
		try {
			int k = 0;
			while (vm.elementAt(k) == null || ((LookupTableIntRecord) vm.elementAt(k)).getValue() != objToAdd)
				k++;
			LookupTableIntRecord tObj = null;
			tObj = (LookupTableIntRecord) vm.elementAt(k);
			long l = System.currentTimeMillis();
			tObj.setTime(l);
			vm.setElementAt(tObj,k);
		} catch (Exception e) {
			addObject(objToAdd,key);
		}
	}  

	public int addObject(Object objToAdd) {
		// The pre-increment gives 1 for the first object, 2 for the next, and so on.
		LookupTableIntRecord tObj = new LookupTableIntRecord(objToAdd,++imHighIndex);
		vm.addElement(tObj);
		return imHighIndex;
	}
	
	/**
	 * Returns the existing key when getKey finds the object by identity; otherwise adds the object
	 * under the next counter key.
	 */
	public int addObjectOnce(Object objToAdd) {
		try {
			if(QapOptions.getLogToFile())
				LogMsg.println("Adding existing object " + objToAdd);
			int i = getKey(objToAdd);
			
			return i;
		} catch (Exception e) {
			if(QapOptions.getLogToFile())
				LogMsg.println("Adding new object " + objToAdd);
			return addObject(objToAdd);
		}
	}  

	public void removeObject(Object b) throws Exception {
		LookupTableIntRecord tObj =null;
		boolean bFound=false;
		// Only the first record holding b is removed; any later record for the same object stays.
		QapVectorEnumerator e = new QapVectorEnumerator(vm);
		while(e.hasMoreElements()) {

			tObj = (LookupTableIntRecord)e.nextElement();
			if(tObj.getValue() == b) {
				bFound = true;
				break;
			}
		}// while

		if(bFound) {
			vm.removeElement(tObj);
			tObj = null;
		} else {
			throw new Exception("Value is not found in table.");
		}
	}

	/**
	 * Returns the object of the first record with this key, which may be null once the object has
	 * been collected; a missing key throws.
	 */
	public Object getValue(int key) throws Exception {
		LookupTableIntRecord tObj =null;
		boolean bFound=false;
		QapVectorEnumerator e = new QapVectorEnumerator(vm);
		while(e.hasMoreElements()) {
			tObj = (LookupTableIntRecord)e.nextElement();
			if(tObj.getKey() == key) {
				bFound = true;
				break;
			}
		}// while

		if (bFound) {
			return tObj.getValue();
		} else {
			throw new Exception("Value is not found in table.");
		}
	}

	public int getKey(Object value) throws Exception {
		LookupTableIntRecord tObj =null;
		boolean bFound=false;
		QapVectorEnumerator e = new QapVectorEnumerator(vm);
		while(e.hasMoreElements()) {
			tObj = (LookupTableIntRecord)e.nextElement();
			if(tObj.getValue() == value) {
				bFound = true;
				break;
			}
		}// while

		if (bFound) {
			return tObj.getKey();
		} else {
			throw new Exception("Key is not found in table.");
		}
	}

	//return the no. of objects currently resident in lookup tree
	public int getRecordCount() {
		return vm.size();
	}

	public void dumpObjects() {
		QapVectorEnumerator vn = new QapVectorEnumerator(vm);
		if(QapOptions.getLogToFile())
			LogMsg.println("dumping vector...");
		while(vn.hasMoreElements()) {
			LookupTableIntRecord lkrec = (LookupTableIntRecord) vn.nextElement();
			if(lkrec == null)
				continue;
			Object obj = lkrec.getValue();
			if(QapOptions.getLogToFile())
				LogMsg.println("key = " + lkrec.getKey() + " Object = " +obj);
		}
	}

	public void removeInvalidObjects() {
		int ObjEnd = getSize();
		int newSize = ObjEnd;

		QapVector vnew = new QapVector();
		QapVectorEnumerator vn = new QapVectorEnumerator(vm);

		boolean bDelete;
		LookupTableIntRecord lkrec = null;
		
		// Records younger than this are kept whatever their state, so new or refreshed entries
		// survive the pass.
		long timeOut = 1000*5; // 5 seconds

		long time = System.currentTimeMillis();
		while(vn.hasMoreElements()) {
			bDelete = false;

			lkrec = (LookupTableIntRecord) vn.nextElement();
			if(lkrec == null) {
				continue;
			}
			Object obj = lkrec.getValue();
			long lrectime = lkrec.getTime();
			// only remove objects that are older than 5 secs.
			
			boolean remove = false;
			if(time - lrectime > timeOut) {
				remove = true;
			}
			
			if(remove) {
				// A collected object is removed at once, and a menu component is always kept. A
				// Component is dropped only when it is not showing, and an STItemProxy only when
				// its parent exists and is not showing; any other type is kept.
				if (obj == null) {
					if(vm.removeElement(lkrec)) 
						newSize -= 1;
				}
				else if (obj instanceof MenuComponent ) {
					bDelete = false;
				} else if(obj instanceof Component) { 
					if(!((Component)obj).isShowing()) {
						bDelete = true;
					}
				} else if(obj instanceof STItemProxy) {
					if(((STItemProxy)obj).getParent() != null) {
						if(!((STItemProxy)obj).getParent().isShowing()){
							bDelete = true;
						}
					}   
				}

				// Removal of dropped records is deferred to the second loop through vnew, and
				// newSize is reduced once for each.
				if(bDelete) {  
					vnew.addElement(lkrec);
					newSize -= 1;
				}   
			}
			
		}
		lkrec = null;
		vn = null;
		
		vn = new QapVectorEnumerator(vnew);
		while(vn.hasMoreElements()) {
			lkrec = (LookupTableIntRecord) vn.nextElement();
			vm.removeElement(lkrec);
			lkrec = null;
		}
		lkrec = null;
		vn = null;
		
		// vnew is emptied once its records are gone from vm; the vector is then cut to newSize,
		// the count left after both passes.
		vnew.removeAllElements();
		vnew = null;
		
		// set new size of vector
		vm.setSize(newSize);
		System.runFinalization();
	}

	
	/**
	 * Variant with no age check: it drops collected entries and any non-menu object that is not
	 * showing, casting every other non-null value to Component.
	 */
	public void removeInvalidObjectsOld() {
			
			int ObjEnd = getSize();
			int newSize = ObjEnd;
			
			QapVectorEnumerator vn = new QapVectorEnumerator(vm);
			
			Calendar c = Calendar.getInstance();
			int secs = c.get(Calendar.SECOND);
			
			while(vn.hasMoreElements()) {
				LookupTableIntRecord lkrec = (LookupTableIntRecord) vn.nextElement();
				if(lkrec == null)
					continue;
				Object obj = lkrec.getValue();
				if (obj == null){ 
					if(vm.removeElement(lkrec))
						newSize -= 1;
				}
				else if (obj instanceof MenuComponent ) {
					continue;
				}
				else {      
					   if(!((Component)obj).isShowing()) {
							if(vm.removeElement(lkrec))
								newSize -= 1;
					   }	
				}
			}// while
			
			vm.setSize(newSize);
	}
	

	public void removeAllObjects() {
		if(QapOptions.getLogToFile())
			LogMsg.println("removing all elements..");
		System.out.println("removeInvalidObjects: In Capacity: " + vm.capacity());
		vm.removeAllElements();
		System.out.println("removeInvalidObjects: Out Capacity: " + vm.capacity());
	}


	public int getSize() {
		return vm.size();
	}

	/**
	 * Returns whatever is stored at position key, which is a record rather than the object mapped
	 * to key.
	 */
	public Object getIndex(int key)
	{
		return vm.elementAt(key);
	}

}
