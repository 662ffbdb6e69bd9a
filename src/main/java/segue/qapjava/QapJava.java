/*
 * Dispatches service requests 15001 and 15002 and is the static channel between the dispatcher and
 * the code that handles them. For 15001 it loads a class by name and creates an instance whose
 * constructor does the work. That constructor reads inputs through getObject, getInArgCount and
 * getInArg, adds outputs with addReturnValue, and reports with success or failure. For 15002 a
 * service wrapper from the customizer makes the call. In both cases packReturnValue then waits for
 * a result, writes a status list with the return values or the failure text, and clears the shared
 * state. All state is static and is overwritten by each request.
 */
package segue.qapjava;

import java.io.IOException;

import segue.io.LogMsg;
import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapCustomizer;
import segue.qaplang.QapData;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapSrvcWrapper;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;
import segue.util.QapVector;

//handles service types 15001 (java) and 15002 (service wrapper)
public class QapJava
{
     
    /**
     * These are type codes for QapData values; a list type is its scalar code with QAP_T_LIST_MASK
     * set, e.g. 0x13 | 0x80 = 0x93 for a list of strings.
     */
    public static final int QAP_T_VOID = (int)0x0;

    public static final int QAP_T_NULL = (int) 0x01;

    public static final int QAP_T_UNSET = (int) 0x02;

    public static final int QAP_T_BOOLEAN = (int) 0x10; // 00010000

    public static final int QAP_T_INTEGER = (int) 0x11; // 00010001

    public static final int QAP_T_REAL = (int) 0x12; // 00010010

    public static final int QAP_T_STRING = (int) 0x13; // 00010011

    public static final int QAP_T_DATETIME = (int) 0x14;
    public static final int QAP_T_DATE = (int) 0x15;
    public static final int QAP_T_TIME = (int) 0x16;

    public static final int QAP_T_NUMBER = (int) 0x20; // 00100000

    public static final int QAP_T_ANYTYPE = (int) 0x21; // 00100001

    public static final int QAP_T_LIST_MASK = (int) 0x80; // 10000000

    public static final int QAP_T_LIST_BOOLEAN = (int) 0x90; // 10010000

    public static final int QAP_T_LIST_INTEGER = (int) 0x91; // 10010001

    public static final int QAP_T_LIST_REAL = (int) 0x92; // 10010010

    public static final int QAP_T_LIST_STRING = (int) 0x93; // 10010011

    public static final int QAP_T_LIST_NUMBER = (int) 0xA0; // 10100000

    public static final int QAP_T_LIST_ANYTYPE = (int) 0xA1; // 10100001

    public static final int QAP_T_LIST_DATETIME = (int) 0x94;
    public static final int QAP_T_LIST_DATE =  (int) 0x95;
    public static final int QAP_T_LIST_TIME =  (int) 0x96;




    /**
     * These are the result states held in iStartReturn, where NOT_READY means the called code has
     * not reported yet. The literals 0 and 1 written elsewhere equal FAILURE and SUCCESS.
     */
    protected static final int NOT_READY=-1;
    public static final int FAILURE=0;
    public static final int SUCCESS=1;


    /**
     * Holds the failure text sent after the false status; it is cleared after each reply.
     */
    private static String strFailure = null;

    private static Object objRef = null;




	private static QapData DataOut;
    
    /**
     * Collects the QapData built by addReturnValue until packReturnValue sends it and empties it.
     */
    private static Object objmValue = new QapVector();

    /**
     * It is volatile because packReturnValue spins on it without taking a lock.
     */
    private static volatile int iStartReturn = NOT_READY;

	private static  QapData DataIn;

	private static CallJavaHandlersFactory cjHandlers = null;

    public QapJava()
    {
    }

    public boolean dispatch(QapRequest  req,XpMsgOut out) throws Exception
    {

        QapCustomizer cust;
        QapSrvcWrapper wrapper;
        // Each case expects vmArgsIn to hold the target handle, a name string and the input
        // QapData, in that order.
        switch ( req.imServiceType )
        {
          case 15001: {
          	QapWinHandle  dispobjhandle = (QapWinHandle)req.vmArgsIn.elementAt(0);
          	dispobjhandle.setObject();
          	return dispReq(dispobjhandle,                           // Target object
                           (String)req.vmArgsIn.elementAt(1),        // Target class
                           (QapData)req.vmArgsIn.elementAt(2),       // mValue
                           out,null);
          }
          // Without a customizer or a wrapper, the reply is a single integer 0 instead of a
          // QapData list, and false is returned.
          case 15002: {
              cust = QapOptions.getCustomizer();
              if ( cust == null ) {
                  if(QapOptions.getLogToFile()) LogMsg.println("QapJava - Srvc Wrapper failed- no Customizer defined");
                  out.writeInteger(0);
                  return false;
              }
              wrapper = cust.getSrvcWrapper();
              if ( wrapper == null ) {
                  if(QapOptions.getLogToFile()) LogMsg.println("QapJava - Srvc Wrapper failed- no SrvcWrapper defined");
                  out.writeInteger(0);
                  return false;
              }
              QapWinHandle  dispobjhandle = (QapWinHandle)req.vmArgsIn.elementAt(0);
          	  dispobjhandle.setObject();
          	  return dispSrvcWrapperReq(dispobjhandle,                           // Target object
                           (String)req.vmArgsIn.elementAt(1),        // Target method
                           wrapper,
                           (QapData)req.vmArgsIn.elementAt(2),       // mValue
                           out,null);
          	  
         }
          
          // The 0 is written to the output before the exception is thrown.
          default:
            out.writeInteger(0);
            if(QapOptions.getLogToFile()) LogMsg.println("QapJava - REQUEST FAILED"
            							 			+" -- unsupported service type");
            throw new QapServiceException("Service type unsupported");
        }
    }

 
    /**
     * iStartReturn is reset before loading, so a result left from an earlier request is not taken
     * as this one's.
     */
    public static boolean dispReq( QapWinHandle objhandle,String className, QapData mValue ,XpMsgOut out,CallJavaHandlersFactory callJavaHandlers) throws Exception
    {
        Class classToCall = null;
        if(QapOptions.getLogToFile()) LogMsg.println("Entering QapJava dispatch...");
		if(QapOptions.getLogToFile()) LogMsg.println("In QapJava for: " + className);
		DataIn=mValue;

		objRef = objhandle.getObject();

        cjHandlers = callJavaHandlers;

        iStartReturn = NOT_READY;
       
        try {
        	classToCall = Class.forName(className);
        	if(QapOptions.getLogToFile()) LogMsg.println("QapJava: Class.forName  - ok");
        }
        catch ( ClassNotFoundException e ) {                      
            // Falls back to the system class loader when Class.forName, which uses this class's
            // loader, does not find the class.
            try {
                ClassLoader cl = ClassLoader.getSystemClassLoader();
                classToCall = cl.loadClass(className);
                if(QapOptions.getLogToFile()) LogMsg.println("QapJava: Class.forName  - ok");
            } catch ( ClassNotFoundException ex ) {
                classToCall = null;
                strFailure = "Class not loaded: "  + className;
                if(QapOptions.getLogToFile()) LogMsg.println("QapJava: " + strFailure);
                iStartReturn=0;
            }
        }
        if( classToCall != null ) {
	        try {
		        //the called class does its work in its constructor
		        classToCall.newInstance();
		        if(QapOptions.getLogToFile()) LogMsg.println("QapJava: newInstance  = ok");
		        // If the constructor returns without calling success or failure, the state would
		        // stay NOT_READY and packReturnValue would spin forever, so it is forced to a
		        // failure here.
		        if(iStartReturn==NOT_READY) {
		        	strFailure = "No result reported by: " + className;
		        	iStartReturn=0;
		        }
	        }
	        catch(InstantiationException e) {
	        	strFailure = "Unable to create new instance of: " + className;
	        	if(QapOptions.getLogToFile()) LogMsg.println("QapJava: " + strFailure);
                iStartReturn=0;
	        }
	        catch(IllegalAccessException ex) {
	        	strFailure = "Unable to create new instance of: " + className;
	        	if(QapOptions.getLogToFile()) LogMsg.println("QapJava: " + strFailure);
                iStartReturn=0;
	        }
	        catch ( Exception ee ) {
                strFailure = ee.toString();
                if(QapOptions.getLogToFile()) LogMsg.println("QapJava: " + strFailure);
                iStartReturn=0;
            }
        }

       
        packReturnValue( out );

        return true;
		
    }


    /**
     * On success the reply is [true, value1, value2, ...]. On failure it is [false] plus the
     * message if one was set, and any other state sends [false] alone. For example, GetJVMInfo
     * given "OSName" sends [true, the OS name] on success.
     */
    public static void packReturnValue( XpMsgOut out) throws IOException
    {
        //busy-wait until the called class reports success or failure
        while(iStartReturn==NOT_READY)
        {
        }
        DataOut=new QapData();
        QapData valueData = new QapData();
        if(iStartReturn==FAILURE)
        {
            DataOut.setAnytypeList();
            valueData.setBoolean(false);
            DataOut.addElement(valueData);
            if ( strFailure != null ) {
                QapData msgData = new QapData();
                msgData.setString(strFailure);
                DataOut.addElement(msgData);
            }
            out.writeQapData(DataOut);
        }
        else if(iStartReturn==SUCCESS)
        {
            if(QapOptions.getLogToFile()) LogMsg.println("Received startReturn - sending data");
            DataOut.setAnytypeList();
            valueData.setBoolean(true);
            DataOut.addElement(valueData);

            int size=((QapVector)objmValue).size();
            for(int i=0;i<size;i++)
            {
                QapData temp = (QapData)((QapVector)objmValue).elementAt(i);
                DataOut.addElement(temp);
            }
			QapVector temp = (QapVector)objmValue;
			if(QapOptions.getLogToFile()) LogMsg.println("listsize = " + temp.size());
            out.writeQapData(DataOut);
        }
        else    //invalid return value
        {
            if(QapOptions.getLogToFile()) LogMsg.println("Invalid return value from called class");
            DataOut.setAnytypeList();
            valueData.setBoolean(false);
            DataOut.addElement(valueData);
            out.writeQapData(DataOut);
        }
        ((QapVector)objmValue).setSize(0);  //clear the data vector
        strFailure = null;  //and the failure text
    }

    public static boolean dispSrvcWrapperReq( QapWinHandle objhandle,
                                             String method,
                                             QapSrvcWrapper wrapper,
                                             QapData mValue ,
                                             XpMsgOut out,
                                             CallJavaHandlersFactory callJavaHandlers) throws Exception
    {
        
        if ( QapOptions.getLogToFile()) LogMsg.println("Entering SrvcWrapper dispatch...");
        DataIn = mValue;

        //objRef is not set here

        cjHandlers = callJavaHandlers;

        iStartReturn = NOT_READY;
       
        if ( wrapper != null ) {
            // what the wrapper returns is the outcome when it reported none
            boolean fInvoked = wrapper.invoke(objhandle,method,mValue);
            if(iStartReturn==NOT_READY)
                iStartReturn = fInvoked ? SUCCESS : FAILURE;
        }
        else {
            strFailure = "No SrvcWrapper defined ";
            if(QapOptions.getLogToFile()) LogMsg.println("QapJava: " + strFailure);
            iStartReturn=0;
        }     
        
        packReturnValue( out );
                
        return true;
           
    }

    /**
     * These getters read the state set by the current dispatch, so they only make sense while that
     * request's handler is running.
     */
    public static synchronized Object getObject()
	{
        if(QapOptions.getLogToFile()) LogMsg.println("QapJava: getObject: " + objRef.toString());
        return objRef;
    }
    public static synchronized int getInArgCount()
	{
	    return DataIn.getLength();
    }
    public static synchronized void setOutArgCount(int n)
	{
        //no-op
    }
    /**
     * Takes the raw state value; any value other than 0 or 1 ends the wait and produces the
     * invalid-return reply.
     */
    public static synchronized void setStartReturn(int ireturn)
	{
        iStartReturn=ireturn;
    }

    public static synchronized void failure()
    {
	    iStartReturn=0;
    }

    public static synchronized void failure(String failMsg)
    {
        strFailure = failMsg;
        iStartReturn=0;
    }

    public static synchronized void success()
    {
	    iStartReturn=1;
    }
    /**
     * Only boolean, integer, real and string inputs come back, as Boolean, Integer, Double and
     * String; any other type, lists included, comes back as null. ix must be below
     * getInArgCount().
     */
    public static synchronized java.lang.Object getInArg(int ix) {

        if(QapOptions.getLogToFile()) LogMsg.println("QapJava: In getInArg");

		QapData tempData=DataIn.getArg(ix);
		int type = tempData.getType();
        Object tempObj;
        switch(type) {
		case QAP_T_BOOLEAN:
			Boolean boo=(Boolean)tempData.getValue();
			if(QapOptions.getLogToFile()) LogMsg.println("Boo: " + boo.booleanValue());
            tempObj = boo;
			break;
		case QAP_T_INTEGER:
		    Integer i=(Integer)tempData.getValue();
			if(QapOptions.getLogToFile()) LogMsg.println("Int: " + i.intValue());
            tempObj = i;
			break;
		case QAP_T_REAL:
			Double dbl=(Double)tempData.getValue();
			if(QapOptions.getLogToFile()) LogMsg.println("Dbl: " + dbl.doubleValue());
            tempObj = dbl;
			break;
		case QAP_T_STRING:
			String strVal=(String)tempData.getValue();
			if(QapOptions.getLogToFile()) LogMsg.println("Str: " + strVal);
            tempObj = strVal;
			break;
		default:
			if(QapOptions.getLogToFile()) LogMsg.println("Unknown type: " + type);
            tempObj = null;
		}
        return tempObj;
	}

    /**
     * Appends to the values sent after the true status. An unsupported type, such as a Long, is
     * not rejected; it is sent as a fixed error string.
     */
    public static synchronized void addReturnValue(java.lang.Object objVal)
	{
        if(QapOptions.getLogToFile()) LogMsg.println("QapJava: In addReturnValue...");
        QapData tempData=new QapData();
        if(objVal instanceof Integer)
            tempData.setInteger(((Integer)objVal).intValue());
        else if(objVal instanceof Boolean)
            tempData.setBoolean(((Boolean)objVal).booleanValue());
        else if(objVal instanceof Double)
            tempData.setDouble(((Double)objVal).doubleValue());
        else if(objVal instanceof String)
            tempData.setString((String)objVal);
        else
			tempData.setString("***Invalid data type to QapJava.addReturnValue***");
        try
        {
            ((QapVector)objmValue).addElement(tempData);
        }
        catch(Exception e){ e.printStackTrace(); }

    }

	/**
	 * Returns the factory passed to the current dispatch; dispatch passes null for both service
	 * types.
	 */
	public static synchronized CallJavaHandlersFactory getCJHandlersFactory() {

		return cjHandlers;

	}




}
