package segue.awt;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import segue.io.LogMsg;
import segue.qaplang.Qap4TestOverflowException;
import segue.qaplang.QapData;
import segue.qaplang.QapProperty;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPROP;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;
import segue.util.Util;

//--------------------------------------------------------------
//
// Implementation of the properties service group for the AWT
//
//--------------------------------------------------------------

public class AWTSvcGroupPROP implements SvcGroupPROP {

	/**
	 * Prefix that marks property names. enumerate adds it, and getValue and setValue require it
	 * and strip it before lookup.
	 */
	String strDollar = "$";
    /**
     * Converts Java type names into platformised 4Test API types for GUI Map display only
     * @param poClass - specifies the Java class instance
     * @return the class name in platformised C form
     */
    public String formatClassName (final Class poClass) {
	
	// Array types are unwrapped down to the element type in the loop below.
	Class	clsTemp;
	StringBuffer sbClassName = new StringBuffer (256);
	
	// Convert Java class type to C/C++

	for (clsTemp = poClass; clsTemp.isArray (); clsTemp= clsTemp.getComponentType ()) {
		
	// One prefix per array dimension: int[][] becomes "List of List of int".
	sbClassName.append ("List of ");
	}
	
	String sJavaName = clsTemp.getName ();
	
	// Primitives and their wrappers map alike. byte maps to char, long to int, double to float,
	// and Dimension to POINT. A type not listed appends nothing, leaving only the "List of"
	// prefixes or an empty string.
	if ( (sJavaName.compareTo ("void") == 0) || (sJavaName.compareTo ("java.lang.Void") == 0) ) {
		
		sbClassName.append ("void");
		}
	else if ( (sJavaName.compareTo ("boolean") == 0) || (sJavaName.compareTo ("java.lang.Boolean") == 0) ) {
		
		sbClassName.append ("boolean");
		}
		
	else if ( (sJavaName.compareTo ("byte") == 0) || (sJavaName.compareTo ("java.lang.Byte") == 0) ) {
		
		sbClassName.append ("char");
		}
	else if ( (sJavaName.compareTo ("char") == 0) || (sJavaName.compareTo ("java.lang.Char") == 0) ) {
		
		sbClassName.append ("char");
		}
	else if ( (sJavaName.compareTo ("short") == 0) || (sJavaName.compareTo ("java.lang.Short") == 0) ) {
		
		sbClassName.append ("short");
		}
	else if ( (sJavaName.compareTo ("int") == 0) || (sJavaName.compareTo ("java.lang.Integer") == 0) ) {
		
		sbClassName.append ("int");
		}
	else if ( (sJavaName.compareTo ("long") == 0) || (sJavaName.compareTo ("java.lang.Long") == 0) ) {
		
		sbClassName.append ("int");
		}
	else if ( (sJavaName.compareTo ("float") == 0) || (sJavaName.compareTo ("java.lang.Float") == 0) ) {
		
		sbClassName.append ("float");
		}
	else if ( (sJavaName.compareTo ("double") == 0) || (sJavaName.compareTo ("java.lang.Double") == 0) ) {
		
		sbClassName.append ("float");
		}
	else if ( sJavaName.compareTo ("java.lang.String") == 0) {
		
		sbClassName.append ("String");
		}
	else if ( sJavaName.compareTo ("java.awt.Point") == 0) {

		sbClassName.append ("POINT");
		}
	else if ( sJavaName.compareTo ("java.awt.Dimension") == 0) {

		sbClassName.append ("POINT");
		}
	else if ( sJavaName.compareTo ("java.awt.Rectangle") == 0) {

		sbClassName.append ("RECT");
		}
	else if ( sJavaName.compareTo ("java.awt.Color") == 0) {

		sbClassName.append ("JavaAwtColor");
		}
	else if ( sJavaName.compareTo ("java.awt.Cursor") == 0) {

		sbClassName.append ("JavaAwtCursor");
		}
	else if ( sJavaName.compareTo ("java.awt.Font") == 0) {

		sbClassName.append ("JavaAwtFont");
		}
	
	return sbClassName.toString();
    }
    
    /**
     * Checks to see if the parameter passed in is convertible to an appropriate type for 4Test
     * @param poClass - specifies the Java class instance
     * @return boolean - true if the parameter is convertable to the 4Test equivalent
     */
    protected boolean classIs4TestCompatible (Class poClass) {

		Class clsTemp;
    
		// Strips every array dimension so only the element type decides compatibility.
		for(clsTemp= poClass; clsTemp.isArray(); clsTemp= clsTemp.getComponentType() )
			;
    
		// Get the name of the class
    	
		String sJavaName = clsTemp.getName();
	
		// Check to see if its one of the types we can convert from
    	
		return clsTemp.isPrimitive()                             ||          
    			(sJavaName.compareTo("java.awt.Color")        == 0) ||
    			(sJavaName.compareTo("java.awt.Cursor")       == 0) ||
    			(sJavaName.compareTo("java.awt.Dimension")    == 0) ||
    			(sJavaName.compareTo("java.awt.Font")         == 0) ||
    			(sJavaName.compareTo("java.awt.Point")        == 0) ||
    			(sJavaName.compareTo("java.awt.Rectangle")    == 0) ||
    			(sJavaName.compareTo("java.lang.String")      == 0);
    }

    /**
     * Reads a public field, inherited ones included, by exact name. A failing read yields null
     * instead of an exception. No field with that name throws NoSuchFieldException, which getValue
     * turns into 1.
     */
    Object getFieldValue (Object poAWTObject, String psName) 
		throws NoSuchFieldException,IllegalAccessException {

		Class clsTemp = poAWTObject.getClass();
		Field aFields[] = clsTemp.getFields();
    
		for (int i=0; i<aFields.length; i++) {
			Field fTemp = aFields[i];
        
			if( psName.equals( fTemp.getName() ) ) {
            
				Object oValue=null;
            
				try {
					oValue= fTemp.get(poAWTObject);
					}
				catch(Exception oExcept) {
					}
				return oValue;
				}
		}

		LogMsg.writeln("No match", true);
		throw new NoSuchFieldException();
    }
    
    /**
     * Enumerates all properties on the platform specific AWT object, formats and adds to the Vector.
     * This method enumerates the get methods that have a matching set method taking the returned type,
     * and all public fields that are neither static nor final.  Each property is enumerated only once.
     * @param poHndl - specifies the implementation wrapper to the AWT object
     * @param piEnumType - specifies the type of the enumeration (not used)
     * @return QapVector - contains all of the properties matching the enumeration request
     * @exception QapServiceException if call to retrieve the properties fails
    */
    public QapVector enumerate (QapWinHandle poHndl, final int piEnumType) 
		throws QapServiceException {
		
		// Create Vector to store the properties
    	
		QapVector vTemp = new QapVector();
    	
		// Grab underlying Java object reference
    	
		Object oAWTObject = poHndl.getObject();

		// A handle without an object enumerates nothing.
		if (oAWTObject == null) return vTemp;

		LogMsg.writeln ( "In PROP ENUMERATE", true);

		Class clsTemp = Util.getSafeDeclaringClass(oAWTObject.getClass());
		
		// Classes that are private or protected, or for which getSafeDeclaringClass returns a
		// class, enumerate nothing.
		int iSafeModifier = oAWTObject.getClass ().getModifiers ();
		
		// If it is a private/protected class or an inner class then return
		// with an empty vector.
		
		if ( Modifier.isPrivate (iSafeModifier) || Modifier.isProtected (iSafeModifier) ||
			clsTemp != null)
		{
			if (QapOptions.getLogToFile())
				LogMsg.println("This class is either a private/protected/inner class.");

			return vTemp;
		}
		
		boolean fFilterClassDecl = QapOptions.getFilterClassDecl ();
    	
		// Get the class corresponding to the Java reference
    	
		Class cJavaObj = oAWTObject.getClass ();
    	
		// Grab an array of all the properties

		Method[] apMethods = cJavaObj.getMethods ();
 
		if (apMethods==null) return vTemp;

		// Through each property and attempt to match set/get pairs
    	
		for (int iCntr = 0; iCntr <apMethods.length; iCntr++) {
    		
			Method mTemp = apMethods[iCntr];
    	
			// Grab the name of the method, and the containing class
    		
			String sMethodName = mTemp.getName ();

			boolean fIsComponentOrDescendent = false;
    		
			// Check if the declaring class for the method is also a Component class
			// or one of its ancestors
    		
			try {
	    		
				// clsTemp is reused here; it was null to get past the class check above.
				clsTemp = Util.getSafeMethDeclaringClass (mTemp);
				
				if (clsTemp != null) { 
					
					// isAssignableFrom is true when the declaring class is Component or
					// JComponent, or one of their superclasses. It is false for their subclasses.
					// If a class lookup throws, the flag stays false.
					fIsComponentOrDescendent = ((clsTemp.isAssignableFrom (Class.forName ("java.awt.Component"))) ||
						(clsTemp.isAssignableFrom (Class.forName ("javax.swing.JComponent")))) ? true : false;
 				}
			}
			catch(Exception e){}

			// If filtering is on, skip methods declared by a Component class
			
			if (fFilterClassDecl && (fIsComponentOrDescendent))
			{
				// With filtering on, methods declared at or above Component or JComponent are
				// skipped before the get check.
				continue;
			}
			// Only get methods are enumerated

			else if ( !sMethodName.startsWith ( "get"))
				continue;
    			
			Class clsReturn = mTemp.getReturnType ();
    		
			// Attempt to convert the type
    		
			boolean fIsCompatible = classIs4TestCompatible (clsReturn);
    			
			// If type is not compatible, skip over property and try the next one
    		
			if (fIsCompatible) {
    			
				String  sProperty = "set" + sMethodName.substring ( 3);
		    		
				// Check to see that a corresponding "set" method exists 

				try {
		    			
					// A getter counts only if a public set method takes exactly its return type,
					// so getters without a setter are skipped.
					cJavaObj.getMethod ( sProperty, 
					new Class[] { clsReturn });
				}
				// If NoSuchMethodException is thrown, then set/get pair does not exist.  Consider next method

				catch ( java.lang.NoSuchMethodException oExcept) { 

					continue;
				}
    		
				// Setup property name with a leading $ and append to vector 
    			
				QapProperty qTemp;
				
				// The same suffix names the property and the setter: getBackground gives
				// $Background and needs setBackground.
				String sPropertyName = strDollar + sMethodName.substring (3);
				
					qTemp = new QapProperty (formatClassName(clsReturn), sPropertyName, null);

				// Find out if the element has already been added to the vector, if its not already present
				// add the method as a property

				QapVectorEnumerator qEnumProperties = new QapVectorEnumerator (vTemp);
				
				boolean fInVector = false;

				while (qEnumProperties.hasMoreElements ()) {
			
					QapProperty qTest = (QapProperty) qEnumProperties.nextElement ();
					
					if (qTest.getName ().equals (sPropertyName) ) {
						
						fInVector = true;
						break;
					}
				}
				
				if (!fInVector) {

					vTemp.addElement (qTemp);
				}
			}
		}

		// Return if the fields array is null

		Field[] aField = cJavaObj.getFields ();

		if (aField == null) return vTemp;

		// Add the fields to the enumeration as r/w properties.  First check to see if 
		// each field is convertible, and not final or static.  
		
		for (int iCntr = 0; iCntr < aField.length; iCntr++) {
    			
			Field qTemp = aField[iCntr];

			// Static and final fields are skipped
			
			int iModifier = qTemp.getModifiers ();

			// Check if the field object is convertible
			
			boolean fIsCompatible = classIs4TestCompatible (qTemp.getType ());
    		
			// If the type is compatible..

			if (!fIsCompatible ||
						(Modifier.isStatic (iModifier) || Modifier.isFinal (iModifier))) 
			{
				continue;
			}
			else {
				
				boolean fIsComponentOrDescendent = false;
			
				try {
			    	
					if ((clsTemp = Util.getSafeFieldDeclaringClass (qTemp)) != null) {
						
						// The declaring-class check uses the field's own declaring class.
						// getSafeFieldDeclaringClass only decides whether the check runs.
						fIsComponentOrDescendent = ((qTemp.getDeclaringClass ().
							isAssignableFrom (Class.forName ("java.awt.Component"))) ||
							(qTemp.getDeclaringClass ().
							isAssignableFrom (Class.forName ("javax.swing.JComponent")))) ? true : false;
					}
					
				}
				catch (Exception e) {}
	
				if (fFilterClassDecl && (fIsComponentOrDescendent)) {
					
					continue;
				}
								
				// Fields use their raw name, so field x becomes $x. If a get/set pair already
				// produced the same name, that entry stays.
				String sPropertyName = strDollar + qTemp.getName ();
				
				QapProperty qProp = new QapProperty (
					formatClassName ( qTemp.getType ()),
						sPropertyName, null);
		    
				// Find out if the element has already been added to the vector, if its not already present
				// add the field as a property

				QapVectorEnumerator qEnumProperties = new QapVectorEnumerator (vTemp);
				
				boolean fInVector = false;

				while (qEnumProperties.hasMoreElements ()) {
			
					QapProperty qTest = (QapProperty) qEnumProperties.nextElement ();
					
					if (qTest.getName ().equals (sPropertyName) ) {
						
						fInVector = true;
						break;
					}
				}
				
				if (!fInVector) {

					vTemp.addElement (qProp);
				}
			}
		}

		// Return property vector
    	
		return vTemp;
    }


    /**
     * Gets the current value of a named property and places it into a QapData object
     * @param poHndl - specifies the implementation wrapper to the AWT object
     * @param psName - specifies the name of the property who's value we would like
     *                                                     to get; this name has been previously returned from enumerate
     * @param piPropBufLen - specifies the length of the buffer poData (not used)
     * @param poData - receives the property value when the call returns
     * @param sbErrorMsg - specifies a StringBuffer where detailed error messages can be placed
     * @return int - 0 on success, 1 for an unknown property, 3 on overflow, 4 on failure
     * @exception QapServiceException if call locating or retrieving the value fails
     */
    
    public int getValue (QapWinHandle poHndl,final String psName, final int piPropBufLen,
				 QapData poData,StringBuffer sbErrorMsg) throws QapServiceException 
	{
		sbErrorMsg.ensureCapacity(256);
		
		int iRet = 0;

		// The buffer and poData are reset before any early return, so callers never see a value
		// left from an earlier call.
		sbErrorMsg.setLength(0);
		poData.fromObject(null);
    	
		if ( ! psName.startsWith (strDollar) ) {
    		
			sbErrorMsg.append(psName);
			// A name without the $ prefix returns 1, with the name placed in sbErrorMsg.
			return 1;
		}

		Object oObject = poHndl.getObject ();
		
		if (oObject == null) return 4;

		// Strips the prefix: $Background becomes Background.
		String sProperty = psName.substring (strDollar.length ());
    	
		LogMsg.writeln("In PROP.getValue(),"+"   "+"comp->"+(poHndl.getObject().toString())+"   "+"name->"+psName, true);

		Object oData = null;
    	
		// Default to first look for a get method
		try {
	    	
			// Setup the calling parameters for the property
	    	
			Method amMethod = oObject.getClass().getMethod 
				("get" + sProperty, new Class[] { });

			// A public zero-argument get method wins. Only when none exists does the lookup fall
			// back to a public field of the same name.
			oData= amMethod.invoke(oObject, new Object[] {});
		}
		
		catch( NoSuchMethodException oExcept) {
	    	
			// Try to find a field matching the name that was passed as the parameter to this method
	    	
			try {
				// getFieldValue returns null when the field read itself fails, which ends as a
				// success with a null value.
				oData = getFieldValue(oObject, sProperty);
			}

			// NullPointerException may be thrown

			catch ( NullPointerException e ) {

				return 4;
			}

			// No get method or field matching the name was found.  We're in trouble

			catch ( NoSuchFieldException noSuchField) {

				sbErrorMsg.append(psName);
				return 1;
			}
			// IlegalAccessException is thrown - not much we can do
                                                    
			catch (IllegalAccessException e) {

				return 4;
			}
		}
		
		// NullPointerException may be thrown
                                   
		catch ( NullPointerException e ) 
		{
			return 4;
		}

		// Exception was thrown by get method
		
		catch (InvocationTargetException oExcept ) {
	    	
			// The getter's own exception text is passed back in sbErrorMsg alongside return code
			// 4.
			Exception error = (Exception) oExcept.getTargetException();
			LogMsg.writeln("PROP.setValue () threw NoSuchMethodException", true);
			sbErrorMsg.append("Exception thrown: ");
			sbErrorMsg.append(error.toString());

			return 4;
		}
		
		// IlegalAccessException is thrown
                                                    
		catch (IllegalAccessException e) {

			return 4;
		}
			
		// Log the value found
		if (oData == null)
			LogMsg.writeln("PROP.getValue() returning null", true);
		else
			LogMsg.writeln("PROP.getValue() returning "+oData.toString(), true);

		
		try { 
			// Only an overflow while converting the value changes the result, to 3. Every other
			// path has already returned.
			poData.fromObject(oData); 
		}
		catch(Qap4TestOverflowException oExcept) {
			
			iRet = 3;
		}
		return iRet;
    }
    
	/**
     * Sets the new explicit value of a named property
     * @param poHndl - specifies the implementation wrapper to the AWT object
     * @param psName - specifies the name of the property who's explicit value we would like
     *                                                     to set
     * @param poData - specifies the new property value
     * @param piPropBufLen - specifies the length of the property data (not used)
     * @param sbErrorMsg - specifies a StringBuffer where detailed error messages can be placed
     * @return int - 0 on success, 1 for an unknown property, 4 on failure
     * @exception QapServiceException if locating or committing the value fails
  */
    
    public int setValue (QapWinHandle poHndl,final String psName,QapData poData, 
					final int piPropBufLen,StringBuffer sbErrorMsg) throws QapServiceException 
    {

  	    if ( ! psName.startsWith (strDollar) ) {
    		
			sbErrorMsg.append(psName);
			return 1;
		}

		String sProperty = psName.substring (strDollar.length ());
		Object oObject = poHndl.getObject ();
    	
		if (oObject == null) return 4;

		sbErrorMsg.ensureCapacity ( 256);
		sbErrorMsg.setLength (0);
    	
		Object oData;
    	
		String sGetName = "get" + sProperty;
		String sSetName = "set" + sProperty;
    
		// Get the class that corresponds to the Java object
    	
		Class qClass = oObject.getClass ();
    	
		// Get the method that matches the set name specified by the sProperty
		// passed in     
		
		Method aMethods[] = qClass.getMethods();

		// Check the method array for a method with a matching name that takes
		// only a single parameter
    			    			
		for (int i =0 ; i < aMethods.length; i++) {
    				
			// Every public one-argument set method with this name is tried in getMethods order.
			// The first one whose parameter type poData converts to is invoked.
			Method mTemp = aMethods [i];
    		
			if ( mTemp.getName ().equals ( sSetName)) {
    				    				    			
				Class cParameters [] = mTemp.getParameterTypes ();
    				    				    				
				if (cParameters.length == 1) {
    				
					Object args [] = new Object [1];

					// Attempt to check if the conversion to the required parameter type
					// works, if not we continue with the search..
					
					try {
						
						// IllegalArgumentException means poData cannot convert to this overload,
						// so the next candidate is tried.
						oData = poData.toObject (cParameters [0]);
					}
					catch (IllegalArgumentException e) {
						continue;
					}
					    				
					args [0] = oData;
    					
					// If the method invocation goes through fine then we are done
					// else try for a field

					try {
						// Success returns at once. An exception thrown by the setter returns 4
						// without trying fields. IllegalAccessException moves on to the next
						// candidate.
						mTemp.invoke (oObject, args);
						return 0;
					}

					catch (InvocationTargetException e) {
	    				
						Exception error = (Exception) e.getTargetException();
						LogMsg.writeln("PROP.setValue () threw InvocationTargetException", true);
						sbErrorMsg.append("Exception thrown: ");
						sbErrorMsg.append(error.toString());

						return 4;
					}
					// IllegalAccessException - not much we can do 
					
					catch (IllegalAccessException e)
					{	//Try again
					}
				}
			}
		}

		// If we made it here then there was no matching method.  Check to see if there's
		// a field that matches the parameter

		// Get all the public fields of the object

		Field[] aField = qClass.getFields ();

		// Go through the field array looking for a field with a name that matches
		// the sProperty parameter passed into the method

		for (int iCntr=0; iCntr < aField.length; iCntr++) {
    		
			// Reached only when no setter accepted the value. The field is matched on the name
			// without the $ prefix.
			Field qTemp = aField [iCntr];

			if (qTemp.getName ().equals (sProperty)) {
    		
				// Attempt to set the value for the field.  If everything works as
				// expected then return success
								
				try {
					
					oData = poData.toObject (qTemp.getType ());
				}
				catch (IllegalArgumentException e) {
					continue;
				}
				
				try {
    		
					// A field that refuses the write raises IllegalAccessException here, and the
					// search moves on.
					qTemp.set (oObject, oData);
				}

				// IllegalAccessException is thrown - not much we can do 
				
				catch ( IllegalAccessException notAccessible) {							
									
					continue;
				}
					
				return 0;
			}
		}

		// If we made it to this point, then a match could not be found for the field in question
		// Return unknown property since we were not able to set the value.
    	    	
	sbErrorMsg.append(psName);
	// An unknown name and a value no target could take both end here with 1.
	return 1;
    }
}
