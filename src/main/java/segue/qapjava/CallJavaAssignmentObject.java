/*
 * Holds a target slot, an Object array plus an index, where a command stores its value, or an
 * error that stands in its place. assign writes only when the array is non-null and the index lies
 * in 0..length-1, and otherwise records an error, which isError and getMessage then report.
 */
package segue.qapjava;

import segue.inspector.QapErrorObject;

public class CallJavaAssignmentObject
{
	public Object[] memRegister=null;
	public int memIndex= -1;
	QapErrorObject error=null;
	//------------------------------------------------------
	
	public CallJavaAssignmentObject(Object[] memRegister,int index){
		this.memRegister=memRegister;
		memIndex=index;
	}
	//------------------------------------------------------
	
	public CallJavaAssignmentObject( QapErrorObject err){
		error=err;
	}
	//------------------------------------------------------
	
	public void assign( Object val){
		// For a 16-slot array, indexes 0 through 15 are written, while 16 or -1 fall through to
		// the error.
		if(memRegister != null && memIndex >= 0 && memIndex <= memRegister.length - 1){
			memRegister[memIndex]=val;
			return;
		}
		error=new QapErrorObject("invalid assignment object");
	}
	//------------------------------------------------------
	
	public void setError( QapErrorObject err){
		error=err;
	}
	//------------------------------------------------------
	
	public boolean isError(){
		return error!=null;
	}
	//------------------------------------------------------
	
	public String getMessage(){
		return (error!=null)? error.getMessage():"";
	}
	//------------------------------------------------------
	
}
