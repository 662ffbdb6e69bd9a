/*
 * Keeps the elements of an array, a list or a single object that equal a comparison value, or with
 * bNegative those that do not. Before calling equals, the value is converted to each non-null
 * element's class. The kept elements come back as an array, or null when none match.
 */
package segue.qapjava;

import java.lang.reflect.Array;
import java.util.Vector;

import segue.inspector.QapJavaobjectAgent;

class CallJavaEqualsFilter extends CallJavaFilter
{
	Object oToCompare=null;
	//------------------------------------------------------
	
	CallJavaEqualsFilter(Object oToCompare,boolean fNegative){
	this.oToCompare=oToCompare;
	bNegative=fNegative;
	}
	//------------------------------------------------------
	
	protected Object conv2Array(Object object2filtr)
	{
		// A single object becomes a one-element array, so applyTo always gets an array.
		Object oArr=super.conv2Array(object2filtr);
		if(oArr == null)
		{
			oArr=new Object[1];
			((Object[])oArr)[0]=object2filtr;
		}
		return oArr;
	}
	//------------------------------------------------------
	
	public Object applyTo(Object objectToCompare)
	{
		Object oArr=conv2Array(objectToCompare);
		
		int len=Array.getLength(oArr);
		Vector vect = new Vector();

		for(int i=0;i<len;i++)
		{
			Object el = Array.get(oArr,i);
			if(el == null)
			{
				// A null element is kept for a null value with a plain filter, or for a non-null
				// value with a reversed one.
				if((oToCompare == null) != bNegative)
					vect.add(el);
				continue;
			}
			Class c = el.getClass();
			Object converted=QapJavaobjectAgent.conv2JavaType(c,oToCompare);
			
			if(converted.equals(QapJavaobjectAgent.oErr))
			{
				String msg = "cannot convert value to compare"+oToCompare.toString()+
				" to instance type "+ c.getName()+" for - "+i;
				ReturnValuePacker.packWarning(msg);
				continue;
			}
			
			// Comparing with != bNegative flips the test, so a plain filter keeps equal elements
			// and a reversed one keeps unequal ones.
			if( el.equals(converted) != bNegative)
				vect.add(el);
		}
		
		if(vect.size()<1) return null;
		return vect.toArray();
	}
	//------------------------------------------------------
	
}
