/*
 * Picks one element of an array or list by index, or with bNegative returns a copy without that
 * element. A single object, or an index outside 0..length-1, gives a warning and null.
 */
package segue.qapjava;

import java.lang.reflect.Array;

class CallJavaIndexFilter extends CallJavaFilter
{

	int iIndex=-1;

	//------------------------------------------------------
	
	CallJavaIndexFilter(int idx,boolean fNegative){
	iIndex=idx;
	bNegative=fNegative;
	}

	//------------------------------------------------------
	
	public Object applyTo(Object objectToFilter)
	{
		Object oArr=conv2Array(objectToFilter);
		
		if(oArr == null)
		{
			ReturnValuePacker.packWarning(
					"attempt to filter single object by index");
			return null;// skip
		}
		
		// filtering
		int len=Array.getLength(oArr);
		if(iIndex < 0 || iIndex > len-1) 
			{
				ReturnValuePacker.packWarning(
				"instance index out of bounds");
				return null;
			}

		if(!bNegative)// not reversed - return single element
			return Array.get(oArr, iIndex);
		else// here we get reversed filter - delete element with iIndex
		{
			// The copy keeps the source component type, so a list, turned into an Object array,
			// gives an Object array. For example, length 4 and index 1 give elements 0, 2 and 3.
			Object oRet=Array.newInstance(oArr.getClass().getComponentType(), len - 1);
			Object tmp=null;
			for(int i=0,k=0;i<len;i++)
			{
				if(i != iIndex)
				{
					tmp=Array.get(oArr,i);
					Array.set(oRet, k, tmp);
					k++;
				}
			}
			return oRet;
		}
	}
	//------------------------------------------------------
	
}
