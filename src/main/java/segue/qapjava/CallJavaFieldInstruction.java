package segue.qapjava;

import segue.inspector.QapErrorObject;
import segue.inspector.QapJavaobjectAgent;

// Wrapper object for Java access to a field of an objects
class CallJavaFieldInstruction extends CallJavaInvokeInstruction 
{
	
	
	// Common, inherited method reflects entered field  
	// 
	protected Object invoke()
	{
		QapJavaobjectAgent agent=null;
		Object oRet=null;
		// Built before the call, so error messages name the object by class and identity hash.
		String sAt="field "+mMemberName+" of object "+instance.getClass().getName()+
					"@"+Integer.toHexString(instance.hashCode())+". ";

		agent =new QapJavaobjectAgent(instance,handlersFactory);
			
		try
		{
			// Assignment happens before the return check, so "&localN = x.field" stores the value
			// even without "return". Any exception becomes an error object.
			oRet=agent.invokeField(mMemberName);
			
			if(mAssignTo != null)// assign
			{
				mAssignTo.assign(oRet);
				if(mAssignTo.isError()) 
					return new QapErrorObject("bad memory assignment object");
			}
			
		}
		catch(Exception e)
		{
			errBuffer=sAt+e.toString();
			return new QapErrorObject(errBuffer);
		}
		
		// no result returning - just continue
		if( !bReturnResult)
			return new QapContinue();
		
		return oRet;
	}//invoke

	//----------------------------------------------------------
	
}// CallJavaFieldInstruction
