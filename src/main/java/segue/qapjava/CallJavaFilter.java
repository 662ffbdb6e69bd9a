/*
 * Base of the instance filters. conv2Array returns arrays unchanged, turns lists into Object
 * arrays and gives null for anything else, which each subclass then handles.
 */
package segue.qapjava;

import java.util.List;

public abstract class CallJavaFilter
{
	public boolean bNegative=false; // reversed filter

	//-----------------------------------------------------
	
	public abstract Object applyTo(Object oRef);
	//-----------------------------------------------------
	
	protected Object conv2Array(Object object2filtr)
	{
		if(object2filtr.getClass().isArray()) return object2filtr;
		
		if( object2filtr instanceof List)
			return  ((List)object2filtr).toArray();
				
		return null;
				
	}
	//-----------------------------------------------------
}
