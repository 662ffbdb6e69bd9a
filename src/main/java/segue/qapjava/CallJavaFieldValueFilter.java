/*
 * Keeps the elements whose named field, read through an agent, equals a given value once that
 * value is converted to the field's runtime class, and bNegative reverses the match. An element
 * whose field cannot be read or converted is skipped with a warning. An element whose field is
 * null is never kept, even by a reversed filter. The kept elements come back as an array, or null
 * when none remain.
 */
package segue.qapjava;

import java.lang.reflect.Array;
import java.util.Vector;

import segue.inspector.QapJavaobjectAgent;

class CallJavaFieldValueFilter extends CallJavaFilter
{
	String sFieldName="";
	Object oFieldValue=null;
	
	//------------------------------------------------------
	
	CallJavaFieldValueFilter(String fieldName,Object oFieldVal,boolean fNegative){
	sFieldName=fieldName;
	oFieldValue=oFieldVal;
	bNegative=fNegative;
	}
	//------------------------------------------------------
	
	protected Object conv2Array(Object object2filtr)
	{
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
		
		QapJavaobjectAgent agent=null;
		Object fieldVal=null;
		String sAt="field "+sFieldName+"filter access error on ";
		
		// The handlers factory is fetched once and shared by the agent built for every element.
		CallJavaHandlersFactory cjHandlersFactory=QapJava.getCJHandlersFactory();
		
		for(int i=0;i<len;i++)
		{
			Object el = Array.get(oArr,i);
			agent=new QapJavaobjectAgent(el,cjHandlersFactory);
			try
			{
				fieldVal=agent.invokeField(sFieldName);
			}
			catch(Exception e)// getting access error
			{
				// A read failure only warns and skips that element, so one bad element does not
				// stop the rest.
				String msg=sAt+i+"instance. "+e.getMessage();
				ReturnValuePacker.packWarning(msg);
				continue;
			}
			
			if(fieldVal != null)// filtering
			{
				Class c = fieldVal.getClass();
				// try to convert to field value
				Object converted=QapJavaobjectAgent.conv2JavaType(c,oFieldValue);
			
				// A failed conversion skips the element instead of counting as a mismatch, so a
				// reversed filter does not keep it either.
				if(converted.equals(QapJavaobjectAgent.oErr))
				{
					String msg = "cannot convert field value "+oFieldValue.toString()+
					" to field type "+ c.getName()+" for instance - "+i;
					ReturnValuePacker.packWarning(msg);
					continue;
				}
				
				// With bNegative false, equal values are kept, and with it true, unequal ones are.
				if( fieldVal.equals(converted) != bNegative)
					vect.add(el);
			}// end if
		}
		
		if(vect.size()<1) return null;
		return vect.toArray();
	}
	//------------------------------------------------------
	
}
