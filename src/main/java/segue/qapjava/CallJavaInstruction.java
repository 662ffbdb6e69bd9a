/*
 * Holds one parsed command: an instance, an optional filter, an optional register to assign, and
 * whether to return the result. set stores these, and execute then verifies and filters the
 * instance, assigns it, and returns either it or a QapContinue marker. Errors come back as a
 * QapErrorObject. mState moves from NOTSET or NOTFILTERED to SET or EMPTYAFTERFILTER during
 * verification, and an ERROR set by setError stops execution early.
 */
package segue.qapjava;

import segue.inspector.QapErrorObject;

public class CallJavaInstruction
{
	// states
	static final int NOTSET=-1;
	static final int ERROR=0;
	static final int SET=1;
	static final int NOTFILTERED=2;
	static final int EMPTYAFTERFILTER=3;
	
	protected Object instance=null; // object of interest
	protected CallJavaFilter filter=null; // object filter
	
	CallJavaAssignmentObject mAssignTo=null;
	boolean bReturnResult=false;
	protected int mState=NOTSET;
	
	String errBuffer="Unknown error";

	//--------------------------------------------------------
	
	void setError(String err)
	{
		mState=ERROR;
		errBuffer=err;
	}
	
	//--------------------------------------------------------
	
	// Initializes instance filter
	void setFilter(CallJavaFilter flt)
	{
		// A null filter leaves the state as it was, and verifySetting then moves it to SET.
		if(flt != null)
			mState=NOTFILTERED;
		filter=flt;
	}
	
	//------------------------------------------------------
	
	// Applies the filter to the instance and updates the state
	protected void filterInstance()
	{
		if(instance==null || filter==null) return;
		
		Object oResult = filter.applyTo(instance);
		// The instance is replaced only on a match, so an empty result keeps the unfiltered
		// instance.
		if(oResult == null)	mState =EMPTYAFTERFILTER;
		else
		{
			instance=oResult;
			mState=SET;
		}
	}
	
	//--------------------------------------------------------
	
	// verifies statement. If it is correct filters instances
	protected boolean verifySetting()
	{
		// An error recorded while parsing takes precedence, and its message is already in
		// errBuffer.
		if(mState == ERROR) return false;
		
		if(instance==null) // no object
		{
			errBuffer="instance is not set";
			return false;
		}
		
		filterInstance();
		
		if(filter==null) mState=SET;
		
		return true;
	}
	//---------------------------------------------------------
	
	void set(Object oInstance,CallJavaFilter aFilter,
			 boolean fReturn,CallJavaAssignmentObject mToAssign)
	{
		instance=oInstance;
		bReturnResult=fReturn;
		mAssignTo=mToAssign;
		setFilter(aFilter);
	}

	//--------------------------------------------------------
	
	// executes all, that was passed on by "set" method
	Object execute()
	{
		
		if( !verifySetting()) 
			return executeErrorInstruction();
		
		Object oRet=null;
		
		if(mState==EMPTYAFTERFILTER) 
		{
			oRet= onEmptyAfterFilter();
			return oRet;
		}
		
		// Assignment comes before the return check, so the register is filled even when nothing is
		// returned.
		if(mAssignTo != null)
		{
			mAssignTo.assign(instance);
			if(mAssignTo.isError()) 
				return new QapErrorObject("bad memory assignment object");
		}
		
		// no return
		if( !bReturnResult) return new QapContinue();
		
		return instance;
	}
	//---------------------------------------------------------
	
	protected Object onEmptyAfterFilter()
	{
		ReturnValuePacker.packWarning("empty instance after filtering");
		// The register keeps its old value. Clearing mAssignTo also stops any later run of this
		// object from assigning.
		if(mAssignTo != null) mAssignTo=null;
		// A returning command gets an empty array, not null, when nothing passed the filter.
		if(bReturnResult) return new Object[0];
		
		return new QapContinue();
	}
	//----------------------------------------------------------
	
	Object executeErrorInstruction()
	{
		return new QapErrorObject(errBuffer);
	}
	//---------------------------------------------------------
}
