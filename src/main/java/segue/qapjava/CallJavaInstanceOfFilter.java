/*
 * Keeps the elements that are instances of a loaded class, or with bNegative those that are not.
 * Elements are gathered into a Vector and returned as an array.
 */
package segue.qapjava;

import java.lang.reflect.Array;
import java.util.Vector;

class CallJavaInstanceOfFilter extends CallJavaFilter
{
	Class filtClass;
	//------------------------------------------------------
	
	CallJavaInstanceOfFilter(Class aClass,boolean fNegative){
	filtClass=aClass;
	bNegative=fNegative;
	}
	//------------------------------------------------------
	
	protected Object conv2Array(Object object2filtr)
	{
		// Without this wrapping, a single non-array object would make Array.getLength fail.
		Object oArr=super.conv2Array(object2filtr);
		if(oArr == null)
		{
			oArr=new Object[1];
			((Object[])oArr)[0]=object2filtr;
		}
		return oArr;
	}
	//------------------------------------------------------
	
	public Object applyTo(Object objectToFilter)
	{
		Object oArr=conv2Array(objectToFilter);
		
		int len=Array.getLength(oArr);
		Vector vect = new Vector();
	
		for(int i=0;i<len;i++)
		{
			Object el = Array.get(oArr,i);
			// isInstance() also matches subclasses and implementors, and it never matches a null
			// element.
			// add/skip by filtered
			if(filtClass.isInstance(el) != bNegative) vect.add(el);
		}
		
		// Null means nothing matched, which CallJavaInstruction records as EMPTYAFTERFILTER.
		if(vect.size()<1) return null;
		return vect.toArray();
	}
	//------------------------------------------------------
	
}
