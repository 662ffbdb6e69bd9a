package segue.qapjava;

import java.awt.Component;
import java.awt.Container;
import java.util.StringTokenizer;

import segue.inspector.QapErrorObject;

// Command parser for "CallJava" QAP commands 
public class CallJavaCmdParser
{
	/**
	 * Local registers are numbered 0 to 15. Global registers, held in CallJavaMgr.globalMemory,
	 * are numbered 0 to 127.
	 */
	private static final int NUMBER_LOCAL_REGISTERS=16;// local memory registers
	
	Object thisRef=null;
	Object[] localMemory;// local memory regiters
	CallJavaAssignmentObject assignToMemory=null;
	boolean fReturn=false;// return object locator in instruction 

	//-------------------------------------------------------
	
	CallJavaCmdParser(Object tRef)
	{
		thisRef=tRef;
		// This parser owns its local registers, and they keep their values across parse() calls.
		// reset() clears only the assignment target and the return flag.
		localMemory=new Object[NUMBER_LOCAL_REGISTERS];
		for(int i=0;i<NUMBER_LOCAL_REGISTERS;i++) localMemory[i]=null;
		reset();
	}
	
	//-------------------------------------------------------
	
	void reset()
	{
		assignToMemory=null;
		fReturn=false;
	}
	
	//-------------------------------------------------------
	
	//
	// Parses "CallJava" commands in the QAP script  
	// and packs them into a wrapper object - CallJavaInstruction
	//
	CallJavaInstruction parse(String phrase)
	{
		// The steps run in order, and each cuts its part out of sInstruction: the "return "
		// prefix, the [filter], the "&register =" target, the (arguments), then instance.member.
		// For example, "&local1 = child[0].getText()" ends as "child.getText".
		reset();
		String sInstruction,sFullPhrase,sObject="",sMember="",
			   sIdxFilter="",sErr="unknown error";
		CallJavaFilter filter=null;
		
		sFullPhrase=phrase.trim();
		
		// case with returning result object
		if(sFullPhrase.length() > 7)
		{
			// The length must exceed 7, so text follows "return ". substring(6) keeps the space,
			// and the trim below removes it.
			if( 0 == sFullPhrase.substring(0,7).compareToIgnoreCase("return ")){
				sFullPhrase=sFullPhrase.substring(6);// extract instruction
				fReturn=true;
			}
		}
		
		sFullPhrase=sFullPhrase.trim();
		sInstruction = sFullPhrase;
		
		int i1,i2;
		
		// verify case with filter (last element of object locator)
		i1=sInstruction.indexOf('[');
		// Only the first '[' and the first ']' are used, so an instruction holds one filter.
		// Brackets inside method arguments would also be taken as the filter.
		if(i1 != -1)
		{
			i2=sInstruction.indexOf(']');
			if( i2 == -1)
				return returnError("no closing bracket in indexed instance");
			
			if(i2 < i1)
				return returnError("wrong order of square brackets in indexed instance");
			
			sIdxFilter=sInstruction.substring(i1+1,i2);// parse filter
			// eliminate filter part from the instruction
			sInstruction=sInstruction.substring(0,i1)+sInstruction.substring(i2+1);
		}

		// verify assignment to memory register
		i1=sInstruction.indexOf('=');
		String strMem;
		// The first '=' separates the target from the instruction. The target must be '&' plus
		// "local" or "global" and a number, at least 7 characters, e.g. "&local3".
		if(i1 != -1)
		{
			strMem=sInstruction.substring(0,i1).trim();
			if(strMem.length() < 7 || strMem.charAt(0) != '&')
				return returnError("wrong assignment syntax. Should be &memoryN");
			
			CallJavaAssignmentObject m=getMemory4Assignment(strMem.substring(1));
			if(m.isError()) return returnError(m.getMessage());
			assignToMemory=m;
			sInstruction=sInstruction.substring(i1+1).trim();
		}
		
		// verify case with arguments
		String sParam="";
		// i1 keeps the '(' position and is tested again below to choose a method over a field. The
		// first ')' ends the argument list.
		i1=sInstruction.indexOf('(');
		if(i1 != -1)
		{
			i2=sInstruction.indexOf(')');
			if( i2 == -1)
				return returnError("no closing bracket in method");
			if(i2 < i1)
				return returnError("wrong order of brackets in method");
			
			sParam=sInstruction.substring(i1+1,i2);// method arguments
			sInstruction=sInstruction.substring(0,i1).trim();// method
		}

		// get instance reference
		StringTokenizer tk= new StringTokenizer(sInstruction,".",true);
		
		Object member=null;// field or method of object 
		
		// Delimiters come back as tokens, so "this.getText" gives three tokens: "this", ".",
		// "getText".
		int nFields=tk.countTokens();// tokens of objct locator
		if(nFields == 0)
			return returnError("empty instruction");
		
		sObject = tk.nextToken(); // instance
		
		// The instance, including "parent", "child" and register contents, is resolved here at
		// parse time.
		Object oInst=setInstance(sObject);// get instance element
		if(oInst instanceof QapErrorObject) 
			return returnError( ((QapErrorObject)oInst).getMessage() );
		
		// parse filter
		if(sIdxFilter.length() != 0)
		{
			try
			{
				// Any exception while building the filter becomes an error instruction, for
				// example an unknown class or an index that is not a number.
				filter=createFilter(sIdxFilter);
			}
			catch(Exception filterExc)
			{
				String msg = "error parsing instance index." + filterExc.getMessage();
				return returnError(msg);
			}
		}
		
		// return instance of object 
		if(nFields==1)
		{
			// A bare instance with no member becomes a plain CallJavaInstruction.
			CallJavaInstruction inst = new CallJavaInstruction();
			inst.set(oInst,filter,fReturn,assignToMemory);
			return inst;
			
		}
		
		// else get member (field or method)
		String oper="";
		// Only one member level is allowed. "a.b.c" gives 5 tokens and is rejected.
		if(nFields != 3)// object + (dot+member) = 3 tokens
			return returnError("Wrong instruction format. It must be instance.field(meth)");

		oper = tk.nextToken();// member operator
		sMember = tk.nextToken(); // field or method		

		if(0 != oper.compareTo("."))
			return returnError("Wrong \"member of\" operator " + oper + ". Should be \".\"");
		
		CallJavaInvokeInstruction inst=null;// instruction for invoking 
										    // field or method calling
		
		// check member
		member=null;
		sMember = sMember.trim();
		if(sMember.length() == 0)
				return returnError("empty field/method name");
	
		// case with method calling
		if(i1 != -1)
		{
			// On success this is the argument array: empty for "()", null for a blank "( )".
			Object o=parseArguments(sParam);
			if(o instanceof QapErrorObject) 
				return returnError( ((QapErrorObject)o).getMessage() );

			inst=new CallJavaMethodInstruction(o);// prepare method calling
		}
		else inst= new CallJavaFieldInstruction();// prepare field to calling

		CallJavaHandlersFactory cjHandlersFactory=QapJava.getCJHandlersFactory();
		inst.set(oInst,filter,fReturn,
					  sMember,cjHandlersFactory);
		
		// Set separately because the member overload of set() takes no assignment target.
		inst.mAssignTo=assignToMemory;
		return inst;
	}

	//-------------------------------------------------------
	
	CallJavaInstruction returnError(String err)
	{
		// Errors come back as instructions in the ERROR state, so parse never returns null.
		// execute() then yields the QapErrorObject.
		CallJavaInstruction inst = new CallJavaInstruction();
		inst.setError(err);
		return inst;
		
	}
	
	//-------------------------------------------------------
	
	// Gets contents of local or global memory register
	private Object getMemRegister(String sIndex)
	{
		Object tmp=findMemoryRegister(sIndex); // find local or global register
		
		if(tmp instanceof QapErrorObject)
			return tmp;
		
		if(tmp instanceof CallJavaAssignmentObject)
		{
			CallJavaAssignmentObject mRegObj=(CallJavaAssignmentObject)tmp;
			try
			{
				// An empty register counts as an error, so a register never supplies null as an
				// instance or argument.
				Object o=mRegObj.memRegister[mRegObj.memIndex];
				if(o != null) return o;
				
				String msg= "memory register &"+ sIndex + " is empty.";
				return new QapErrorObject(msg);
			}
			catch(Exception e)
			{
				return new QapErrorObject("bad memory register &"+ sIndex);
			}
		}
		
		return new QapErrorObject("unknown error in finding memory register");
	}

	//------------------------------------------------------
	
	// Gets technical keeper of local or global memory register
	// for assignement to that register
	private CallJavaAssignmentObject getMemory4Assignment(String sIndex)
	{
		Object tmp=findMemoryRegister(sIndex);
		
		if(tmp instanceof QapErrorObject)
			return new CallJavaAssignmentObject((QapErrorObject)tmp);
		
		else if(tmp instanceof CallJavaAssignmentObject)
		{
			return (CallJavaAssignmentObject)tmp;
		}
		
		return new CallJavaAssignmentObject(
				new QapErrorObject("unknown error in finding memory register"));
	}

	//------------------------------------------------------
	
	// Finds global or local memory register
	private Object findMemoryRegister(String sIdx)
	{
		String sNumber="";
		boolean fGlobal=false;
		String errLabel="unknown token &"+sIdx+" - should be &memoryN. N -is integer";
		Object res=null;
		try
		{
			// Both prefixes are cut before matching, e.g. "local5" gives "local" and "local5".
			// Text shorter than 6 characters, such as "local" alone, throws and is reported as "no
			// number".
			sNumber = sIdx.substring(0,5);
			String sGlobal = sIdx.substring(0,6);
			
			// get by absolute index
			if( 0 == sNumber.compareToIgnoreCase("local"))
			{
				sNumber=sIdx.substring(5);
			}
			else if( 0 == sGlobal.compareToIgnoreCase("global"))
			{
				fGlobal=true;
				sNumber = sIdx.substring(6);
			}
			else return new QapErrorObject(errLabel);
			
			// Spaces before the number are allowed, as in "local 3". Non-numeric text throws
			// NumberFormatException, and negative numbers fail the bounds check.
			int absIndex = Integer.parseInt(sNumber.trim());
			
			// check boundary
			
			int upperBoundary=(fGlobal)?128:
				NUMBER_LOCAL_REGISTERS;

			if(absIndex <= -1 || absIndex >= upperBoundary)
				return new QapErrorObject(
						"memory index is out bounds. Should be 0...16");

			// The holder refers to the register array itself, so assign() writes directly into it.
			// Global slots are shared through CallJavaMgr.
			if(fGlobal) return new CallJavaAssignmentObject(
					CallJavaMgr.globalMemory,absIndex);
			else return new CallJavaAssignmentObject(localMemory,absIndex);
			
		}
		catch(IndexOutOfBoundsException exc)
		{
			return new QapErrorObject("no number. " +errLabel);
		}
		catch(NumberFormatException exc)
		{
			return new QapErrorObject("it is not a number. "+errLabel);
		}
	}

	//------------------------------------------------------
	
	// Parses arguments of instructions (if any)
	// @return object - an error Object or array of Objects
	private Object parseArguments(String  sArg)
	{
		// Commas split arguments with no quoting, so a literal cannot contain a comma. Literals
		// such as 1 or "abc" pass on as raw Strings.
		StringTokenizer tk=new StringTokenizer(sArg,",",false);
		String err="";
		Object[] oArr=null;
		int len=tk.countTokens();
		Object contOrBreak=null;
		
		// case - only one or zero arguments
		if(len == 1)
		{
			// With a single token, a blank argument leaves oArr null. "()" gives zero tokens and
			// takes the loop below, which produces an empty array.
			String par = tk.nextToken().trim();// parameter
			if(par.length() > 0)
			{
				oArr = new Object[1];
				Object o=parse4MemOrThis(par);
				if(o instanceof QapErrorObject) return o;
				oArr[0]=o;
			}
		}
		// case - more then one argument
		else
		{
			oArr = new Object[len];
			for(int i=0;i<len;i++)
			{
				String par = tk.nextToken().trim();// parameter
				// StringTokenizer returns no empty tokens, so this check catches only
				// whitespace-only arguments such as "a, ,b".
				if(par.length() == 0)
				{
					err ="an empty argument in "+(i+1)+" position.";
					return new QapErrorObject(err);
				}
					
				Object o=parse4MemOrThis(par);
				if(o instanceof QapErrorObject) return o;
				oArr[i]=o;// keep Object for method
					
			}// end for
		}// end else
		return oArr;
	}
	
	//---------------------------------------------------------

	// For arguments returns 
	// non-QapErrorObjects objects that can be set as arguments - 
	// that means QAPagent objectts, memory registers and "this" reference;  
	// otherwise returns just parameter( 1 and "abc" etc.)
	private Object parse4MemOrThis(String par)
	{
		// argument calling register or this reference?
		if( par.startsWith("&") && par.length() > 1)
		{
			// A lone "&" stays a literal. Any longer "&..." must name a filled register, or the
			// error fails the whole argument list or filter.
			String sReg = par.substring(1);// find register
			Object o= getMemRegister(sReg);
          return o;
		}
		else if( par.compareToIgnoreCase("this")==0 )
			return thisRef;
		
		else return par;
	}
	//--------------------------------------------------------
	
	// sets parse instance in Java command calls object   
	private Object setInstance(String sObject)
	{
		sObject=sObject.trim();
		
		String err="wrong instance. It must be: this,parent,child or &memoryN";
		Object oInst=null;
		
		// case with "this" reference
		if(sObject.compareToIgnoreCase("this")==0)
				oInst=thisRef;
		
		// case with "parent" reference
		else if(sObject.compareToIgnoreCase("parent")==0)
		{
			// let registered CoR handlers resolve it first
			CallJavaCoRContext cContext=new CallJavaCoRContext();
			cContext.sCmd="parent";
			cContext.oIn=thisRef;
			// Registered CoR handlers are asked first. Their non-null result, even an error
			// object, is used as the instance without the Component checks below.
			Object oH=helperAccept(cContext);
			if(oH != null) return oH;
			
			String errBuf="cannot get parent."+
						  "The control that CallJava was called on should be a Component";
			if( !(thisRef instanceof Component) )
				return new QapErrorObject(errBuf);
			
			Component c=((Component)thisRef).getParent();// get parent 
			if(c == null) return new QapErrorObject("parent is null.");
			oInst=c;
		}
		
		// case with memory register
		else if(sObject.charAt(0) == '&')
		{
			Object o=getMemRegister(sObject.substring(1));
			if(o instanceof QapErrorObject) return o;
			oInst= o;
		}
		
		// case with child reference
		else if(sObject.compareToIgnoreCase("child")==0)
		{
			// let registered CoR handlers resolve it first
			CallJavaCoRContext cContext=new CallJavaCoRContext();
			cContext.sCmd="child";
			cContext.oIn=thisRef;
			// Handlers take precedence here as they do for "parent".
			Object oH=helperAccept(cContext); 
			if(oH != null) return oH;
			
			String errBuf="cannot get children."+
			"The control that CallJava was called on should be a Container";
			
			if(!( thisRef instanceof Container))
				return new QapErrorObject(errBuf);
			else// get children - get elements 
			{
				Object[] oArr=null;
				// All direct children are packed in component order, so child[0] selects the first
				// component.
				int len = ((Container)thisRef).getComponentCount();
				
				if(len < 1) 
					return new QapErrorObject("Control has no children.");
				
				oArr = new Object[len];
				
				// pack objects in direct order
				for(int i=0;i < len;i++)
					oArr[i]=((Container)thisRef).getComponent(i);
				
				oInst= oArr;
			}	
		}
		
		// This is also reached for an unknown instance name, because oInst stays null.
		if(oInst == null)
			return new QapErrorObject(err);
		
		return oInst;
		
	}
	
	//--------------------------------------------------------
	
	// Returns result of the first CoR handler that can handle the context, or null
	private Object helperAccept(CallJavaCoRContext cContext)
	{
		Object oH=null;
		CallJavaCoRHandler[] aHands=null;
		
		CallJavaHandlersFactory cjHandlersFactory=QapJava.getCJHandlersFactory();
		if(cjHandlersFactory == null) return oH;
		
		aHands=cjHandlersFactory.getCJsetInstrHandlers();
		
		// The first handler whose canHandle() accepts decides, and later handlers are not asked.
		// null means no factory or no accepting handler.
		for(int i=0;i < aHands.length;i++)
		{
			CallJavaCoRHandler h=aHands[i];
			if(h.canHandle(cContext))
				return h.handle(cContext);
		}
		return oH;
	}
	//--------------------------------------------------------
	
	//
	// Return filter according with declaration of CallJavaFilter objects
	//
	private CallJavaFilter createFilter(String sIdxFilter) throws Exception
	{
		// Filter kinds are tried in this order: an optional leading '!', then InstanceOf, Param,
		// Equals. Otherwise the text must parse as an int index.
		boolean fNegative=false;
		String sIndex="";
		
		// case with reversed filter
		if( sIdxFilter.charAt(0)=='!' && sIdxFilter.length() > 1)
		{
			fNegative=true;
			sIdxFilter=sIdxFilter.substring(1).trim();
		}

		// case with filter of objects
		if(sIdxFilter.length() > 10)
		{
			sIndex=sIdxFilter.substring(0,10);// get instanceof
			
			if(sIndex.compareToIgnoreCase("InstanceOf")==0)// instanceof
			{
				// The class is loaded and initialized through thisRef's class loader, e.g.
				// "InstanceOf java.awt.Button".
				sIndex=sIdxFilter.substring(10).trim();
				
				// get class to check for filter
				Class filtClass=Class.forName(
						sIndex.trim(),true,thisRef.getClass().getClassLoader());
				return new CallJavaInstanceOfFilter(filtClass,fNegative);
			}
		}
		
		// case with filter of objects
		if(sIdxFilter.length() > 5)
		{
			sIndex=sIdxFilter.substring(0,5);
			
			if(sIndex.compareToIgnoreCase("Param")==0)// Param fieldName = fieldValue
			{
				sIndex=sIdxFilter.substring(5).trim();
				
				String fieldName="";
				String valueStr="";
				
				// The split is at the first '=', and the value is not trimmed. "Param
				// visible=true" gives field "visible" and value "true".
				int index=sIndex.indexOf('=');
				if(index == -1) 
					throw new Exception("wrong syntax of fieldName=fieldValue in child instance");
				
				if(index == sIndex.length() - 1)
					throw new Exception("no value in field=value filter");
					
				fieldName=sIndex.substring(0,index).trim();
				valueStr=sIndex.substring(index+1);

				//get field value
				Object o=parse4MemOrThis(valueStr);
				if(o instanceof QapErrorObject) 
					throw new Exception( ((QapErrorObject)o).getMessage());
				return new CallJavaFieldValueFilter(fieldName,o,fNegative);
			}
		}
		
		// Equals filter
		if(sIdxFilter.length() > 7)
		{
			// At least two characters must follow "Equals", e.g. "Equals 5" compares against "5".
			sIndex=sIdxFilter.substring(0,6);
			
			// Equals filter
			if(sIndex.compareToIgnoreCase("Equals")==0)
			{
				sIndex=sIdxFilter.substring(6).trim();
				//get field value
				Object o=parse4MemOrThis(sIndex);
				if(o instanceof QapErrorObject) 
					throw new Exception( ((QapErrorObject)o).getMessage());
				return new CallJavaEqualsFilter(o,fNegative);
			}
		}

		// Index filter
		int k=-1;
		// Any other text must be a plain integer. Otherwise NumberFormatException reaches parse()
		// and becomes an error instruction.
		k=Integer.parseInt(sIdxFilter);

		return new CallJavaIndexFilter(k,fNegative);
		
	}
}
