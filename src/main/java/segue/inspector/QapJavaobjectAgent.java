package segue.inspector;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import segue.qapjava.CallJavaCoRContext;
import segue.qapjava.CallJavaCoRHandler;
import segue.qapjava.CallJavaHandlersFactory;

/**
 * Analyse given java object.
 */
public class QapJavaobjectAgent
{
	/**
	 * The agent's java object.
	 */
	Object thisInst;

	/**
	 * The agent's java class.
	 */
	Class thisClass;

	/**
	 * Set by constructor. It's true, if current agent's java object is an array. 
	 */	
	boolean fArray = false;

	/**
	 * Set by constructor. It's true, if current agent's java object is an java.util.List. 
	 */	
	boolean fList = false;

	/**
	 * Set by constructor. It's true, if current agent's java object is an array or java.util.List. 
	 */	
	boolean fForEach = false;

	QapObjectMap objMap = null;
	QapClassDescriptorMap clDescMap = null;
	CallJavaHandlersFactory handlersFactory = null;

	/**
	 * Shared marker returned by conv2JavaType when a value can't be converted. matchAndConvert
	 * compares against it to reject a candidate method.
	 */
	public static final QapErrorObject oErr  = new QapErrorObject();

	/**
	 * Also the last class visited when inherited fields and methods are gathered for a
	 * description.
	 */
	public String stopClassName = "java.awt.Component";	    // when do findField or findMethod, stop on this class
	public String[] stopPackage = null;	    // when describe JavaObject, stop on this package
	public String[] inheritancePath = null;



	public QapJavaobjectAgent(Object inst, CallJavaHandlersFactory factory)
	{
		this.thisInst = inst;
		this.thisClass = thisInst.getClass();
		
		// Arrays are checked first. fForEach switches invokeField and invokeMethod to their
		// per-element paths.
		if (thisClass.isArray())
		{
			fArray = true;
		}
		else if( thisInst instanceof List )
			fList = true;
		
		if( fArray || fList )
			fForEach = true;
		handlersFactory = factory;

		// By default, classes whose name starts with "java.lang" are not described. Subpackages
		// such as java.lang.reflect are included.
		stopPackage = new String[1];
		stopPackage[0] = "java.lang";
	}

	public QapJavaobjectAgent(Object inst, QapObjectMap objMap, CallJavaHandlersFactory factory)
	{
		this(inst, factory);
		this.objMap = objMap;
	}

	public QapJavaobjectAgent(Object inst, QapObjectMap objMap, QapClassDescriptorMap map, CallJavaHandlersFactory factory)
	{
		this(inst, factory);
		this.objMap = objMap;
		this.clDescMap = map;
	}

	public void setClassDescriptorMap(QapClassDescriptorMap map)
	{
    	clDescMap = map;
	}

	/**
	 * If given java object is not an array or list, analyse it's field, else analyse the field of
	 * each element of the array or list. Return the field value(s).
	 * @param fieldName
	 * @return given field value
	 * @throws Exception
	 *             --if agent's java object is an empty array, or agent's java object is an array and contains
	 *      	   null, or throws out Exception when the findField and get method.
	 */
	public Object invokeField(String fieldName) throws Exception
	{
    	Object rc = null;
    	
		Object result[] = null;
    	if( !fForEach )
        {
			Field field = findField(fieldName, thisInst);
			if (field != null)
			{
					rc = field.get(thisInst);
					return rc;
			}
        }
    	Object inst=null;
		if( fList )
		{
			// The list is copied with toArray, so changes to the list during this call don't
			// affect it.
			inst = ((List)thisInst).toArray();
		}
		else
			inst = thisInst;
		
		// Each element resolves the field on its own class, so elements of different classes are
		// allowed. An element for which findField returns null leaves null in its slot.
		int length = Array.getLength(inst);
		if( length == 0 )
			throw new Exception("instance array is empty");
		result = new  Object[length];		
       	for(int i=0;i<length;++i)
        {
           	Object item = Array.get(inst, i);
           	if (item == null)
    			throw new Exception("element "+i+" in instance array is null");
           	Field field = findField(fieldName, item);
           	if (field != null)
           		result[i] = field.get(item);
           	else result[i] = null;
       }
       return result;
	}

	/**
	 * Find the given field name in given java object. If exists, return the java.lang.reflect.Field.
	 * @param fieldName
	 * @param inst
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 */
	public Field findField(String fieldName, Object inst) 
			throws SecurityException, NoSuchFieldException
	{
		Field f = null;
		boolean fCont = false;
		Class cl = null;

		// getField finds public fields, inherited ones included. Only on failure is the declared
		// chain searched, and only that result is made accessible.
		cl = inst.getClass();
		try
		{
			f = cl.getField(fieldName);
		}
		catch (NoSuchFieldException nsf)
		{
			// this is ok
			fCont = true;
		}

		if (fCont)
		{
			f = findDeclaredField(fieldName, cl, false);
			if (f == null)
				throw new NoSuchFieldException(fieldName);
			f.setAccessible(true);
		}
		return f;
	}

	/**
	 * Find the given field name in no public supers. If exists, return the java.lang.reflect.Field.
	 * @param fieldName
	 * @param cl
	 * @param fInherited
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 */
	Field findDeclaredField(String fieldName, Class cl, boolean fInherited) 
		throws SecurityException, NoSuchFieldException
	{
		// Walks cl and then its superclasses. In a superclass (fInherited true) a protected,
		// public or private field is returned. A package field is returned only when its class
		// shares the package of thisClass; otherwise NoSuchFieldException ends the search. The
		// walk also ends with NoSuchFieldException when the field is missing from stopClassName,
		// and returns null once it passes java.lang.Object without a match.
		boolean fCont = false;
		boolean fCompareClassInNames = false;
		Field f = null; 

		try
		{
			f = cl.getDeclaredField(fieldName);
			if (fInherited && f != null)
			{
				int m = f.getModifiers();
				
				if (Modifier.isProtected(m))
				{
					return f;
				}
				else if (Modifier.isPublic(m) || Modifier.isPrivate(m))
				{
					// this is ok
				}
				else
				{
					// check packages are identical
					String s1 = getPackageName(cl);
					String s2 = getPackageName(thisClass);
					if (s1.equals(s2))
					{
						return f;
					}
					else
					{
						fCompareClassInNames = true;
					}
				}
			}
		}
		catch (NoSuchFieldException nsf)
		{
			// this is ok
			fCont = true;
		}

		if (fCompareClassInNames)
			throw new NoSuchFieldException();
		
		// stop traversing if this is java.awt.Component one
		if (cl.getName().equals(stopClassName) && fCont)
		{
			fCont = false;
			throw new NoSuchFieldException();
		}

		if (fCont)
		{
			Class cl2 = cl.getSuperclass();
			if (cl2 != null)
			{
				f = findDeclaredField(fieldName, cl2, true);
			}
		}

		return f;
	}

	/**
	 * Get class's package name
	 * @param cl
	 * @return
	 */
	static String getPackageName(Class cl)
	{
		String s_name = "";
		Package p = cl.getPackage();
		if (p != null)
		{
			s_name = p.getName();
		}
		return s_name;
	}

	/**
	 * Invoke the method matching the given name and arguments on the agent's java object,
	 * or on each element if the object is an array or list.
	 * Return the method's return value, or an array of return values.
	 * @param sMethod
	 * @param sArgs
	 * @return
	 * @throws Exception
	 */
	public Object invokeMethod(String sMethod, Object sArgs) throws Exception
	{
        Object result = null;
		Object[] arrResult = null;
    	if( !fForEach )
        {
        	Object rc = null;
			// findMethod may overwrite entries of sArgs with converted values. The argument copy
			// below must therefore be taken after this call, never before it.
			Method method = findMethod(sMethod, sArgs, thisInst);

			if (method != null)
			{
				// A null argument array is passed to invoke, which Method.invoke treats as no
				// arguments.
				if (sArgs == null)
					rc = method.invoke(thisInst, null);
				else
				{
					int len = Array.getLength(sArgs);
					int a[] = null;
					Object arrArgs[] = new Object[len];
					for (int i=0;i<len;++i)
					{
						arrArgs[i] = Array.get(sArgs, i);
					}
					rc = method.invoke(thisInst, arrArgs);
				}

				// The method has already run here. A void return is reported as a QapErrorObject
				// instead of null.
				if (method.getReturnType().equals(Void.TYPE))
					return new QapErrorObject("is void");
			}

			return rc;
        }

		Object inst=null;
		if( fList )
		{
			inst = ((List)thisInst).toArray();
		}
		else inst = thisInst;
		int length = Array.getLength(inst);
		if( length == 0 )
			throw new Exception("instance array is empty");
		Object item = Array.get(inst, 0);
		if( item==null )
			throw new Exception("element 0 in instance array is null");
		// The method is resolved once, from element 0, and reused for every element. All elements
		// should therefore share it: calling it on an element whose class lacks it throws
		// IllegalArgumentException from Method.invoke.
		Method method = findMethod(sMethod, sArgs, item);
		if( method!=null )
    	{
        	Object arrArgs[]=null;
			if( sArgs!=null )
        	{
	    	   	int len = Array.getLength(sArgs);
				arrArgs = new Object[len];
				for (int i=0;i<len;++i)
                {
					arrArgs[i] = Array.get(sArgs, i);
			    }
			} 
    	   	arrResult = new Object[length];
    	   	arrResult[0] = method.invoke( item, arrArgs);
    	   	for(int i=1;i<length;++i)
           	{
               	item = Array.get(inst, i);
               	if( item==null )
					throw new Exception("element "+i+" in instance array is null");
               	arrResult[i] = method.invoke( item, arrArgs );
        	}
    	   	// Every element has already been invoked before this check, so side effects happen
    	   	// even when "is void" is returned.
    	   	if (method.getReturnType().equals(Void.TYPE))
				return new QapErrorObject("is void");
    	   	result = arrResult;
    	}
    	
		return result;
	}

	/**
	 * Find given method in a given java object.
	 * @param sMethod
	 * @param sArgs
	 * @param inst
	 * @return found method.
	 */
	public Method findMethod(String sMethod, Object sArgs, Object inst) throws Exception
	{
		Class cl = null;
		String[] sTypes = null; 	// target types
		Method method = null;
		Method result = null;

		cl = inst.getClass();

		Method mPublic[] = cl.getMethods();
		int i,len = mPublic.length;

		for (i=0; i < len; ++i)
		{
			method = mPublic[i]; 
			// The first method whose name and arity match and whose every argument converts is
			// taken. The order of getMethods is not specified, so among overloads that all accept
			// the arguments any one may win.
			if (matchAndConvert(method, sMethod, sArgs))
				break;
		}

		// When nothing matches, the loop leaves method set to the last candidate. So i < len, not
		// method != null, is what signals a match.
		if (method != null && i < len)
		{
			method.setAccessible(true);
			return method;
		}

		Method mPrivate[] = cl.getDeclaredMethods();
		int j,len2 = mPrivate.length;

		for (j=0; j < len2; ++j)
		{
			method = mPrivate[j]; 
			// Skips methods already tried among the public ones. What remains are this class's
			// protected, package and private methods.
			if (!isIn(mPublic, method))
			{
				if (matchAndConvert(method, sMethod, sArgs))
					break;
			}
		}
		// As above, j == len2 means no declared method matched, whatever method still holds.
		if (method == null || (j == len2))
		{
			// stop traversing if this is java.awt.Component one
			if (cl.getName().equals(stopClassName))
				throw new Exception("No such method to call");

			Class cl2 = cl.getSuperclass();
			if (cl2 != null)
			{
				// In superclasses only protected methods, and package methods in the same package
				// as thisClass, are searched. Private methods of superclasses are never matched.
				method = findProtectedMethodOnSuper(sMethod, cl2, sArgs);
			}
		}

		if (method == null)
		{
			throw new Exception("No such method to call");
		}

		// Lifts access checks so that protected, package and private methods found above can be
		// invoked.
		method.setAccessible(true);
		return method;
	}


	/**
	 * Determine whether the method in sMethods.
	 * @param sMethods
	 * @param method
	 * @return
	 */
	private static boolean isIn(Method sMethods[], Method method)
	{
		Method mfound = null;

		for (Method mTmp : sMethods)
		{
			mfound = mTmp;
			if (mfound.equals(method))
				return true;
		}

		return false;
	}

	/**
	 * Check method name ,param number and param type ,and greate corresponding object.
	 * @param method
	 * @param sMethod
	 * @param sArgs
	 * @return
	 */
	private static boolean matchAndConvert(Method method, String sMethod, Object sArgs)
	{
		if (!method.getName().equals(sMethod))
			return false;

		int i,a[] = null;
		Object arrArgs[] = null;

		Class 	cParams[] = method.getParameterTypes();

		if (cParams == null)
		{
			if (sArgs == null)
				return true;
			else return false;
		}
		int len = cParams.length;
		if (sArgs == null)
			return len == 0;
		if (len != Array.getLength(sArgs))
		{
			return false;
		}
		
		// Converted values are collected first and written back only when every argument converts.
		// A rejected candidate therefore leaves sArgs unchanged for the next one.
		arrArgs = new Object[len];

		for (i=0; i<len; ++i)
		{
			Object sTarget = Array.get(sArgs, i);
			Object oParam = conv2JavaType(cParams[i], sTarget);
			if (oParam.equals(oErr))
				return false;
			
			arrArgs[i] = oParam;
		}

		for (i=0; i<len; ++i)
		{
			// Writes the converted values into the caller's sArgs, so it must be an array able to
			// hold them, such as Object[]. Array.set throws IllegalArgumentException when storing
			// an Integer into a String[].
			Array.set(sArgs, i, arrArgs[i]);
		}

		return true;
	}

	/**
	 * Check protected method's supers, if match,return the method.
	 * @param sMethod
	 * @param cl
	 * @param sArgs
	 * @return
	 * @throws Exception
	 */
	Method findProtectedMethodOnSuper(String sMethod, Class cl, Object sArgs) throws Exception
	{
		String name = cl.getName();
		Method method = null;
		Method mPrivate[] = cl.getDeclaredMethods();
		int j,len2 = mPrivate.length;

		for (j=0; j < len2; ++j)
		{
			method = mPrivate[j]; 
			int m = method.getModifiers(); 
			if (Modifier.isProtected(m))
			{
				if (matchAndConvert(method, sMethod, sArgs))
				{
					return method;
				}
			}
			else if (!Modifier.isPublic(m) && !Modifier.isPrivate(m))
			{
				// check packages are identical
				String s1 = getPackageName(cl);
				// The package compared is that of thisClass, the agent's own object, not of the
				// element being searched. For an array or list agent it is the container's class.
				String s2 = getPackageName(thisClass);
				if (s1.equals(s2))
				{
					if (matchAndConvert(method, sMethod, sArgs))
					{
						return method;
					}
				}
			}
		}

		// stop traversing if this is java.awt.Component one
		if (name.equals(stopClassName))
		{
			throw new Exception("No such method to call");
		}

		Class cl2 = cl.getSuperclass();
		if (cl2 != null)
		{
			return findProtectedMethodOnSuper(sMethod, cl2, sArgs);
		}

		throw new Exception("No such method to call");
	}

	/**
	 * Converts one argument to the parameter type cType, or returns oErr when it can't. A value
	 * assignable to cType is kept as is, a wrapper is accepted for its own primitive, and only a
	 * String is parsed. For example, "42" for an int parameter gives Integer 42, while "yes" for a
	 * boolean, "ab" for a char and "300" for a byte each give oErr. objParam must be non-null.
	 */
	public static Object conv2JavaType(Class cType, Object objParam)
	{
		Object oParam = null;
		Class cParam = objParam.getClass();

		if (cType.isAssignableFrom(cParam))
			oParam = objParam;
		else if (cType.isPrimitive() && isBoxedPrimitive(cType, cParam))
		{
				oParam = objParam;
		}
		else if (cParam.getName().equals("java.lang.String"))
		{
			String s = (String)objParam;
			// The branches are tried in this order and the first type assignable from the wrapper
			// wins. A java.lang.Number parameter therefore takes "5" as a Byte.
			if (cType.isAssignableFrom(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass) ||
				cType.equals(Boolean.TYPE))
			{
				if (s.compareToIgnoreCase("true") == 0)
					oParam = new Boolean(true);
				else if (s.compareToIgnoreCase("false") == 0)
					oParam = new Boolean(false);
				else
					return oErr;
			}
			else if (cType.isAssignableFrom(characterClass == null ? (characterClass = classForName("java.lang.Character")) : characterClass) ||
				     cType.equals(Character.TYPE))
			{
				if (s.length() == 1)
				{
					oParam = new Character(s.charAt(0));
				}
				else
					return oErr;
			}
			else if (cType.isAssignableFrom(byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass) ||
				     cType.equals(Byte.TYPE))
			{
				try
				{
					oParam = new Byte(s);
				}
				catch(NumberFormatException e)
				{
					return oErr;
				}
			}
			else if (cType.isAssignableFrom(shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass) ||
				     cType.equals(Short.TYPE))
			{
				try
				{
					oParam = new Short(s);
				}
				catch(NumberFormatException e)
				{
					return oErr;
				}
			}
			else if (cType.isAssignableFrom(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)  ||
				     cType.equals(Integer.TYPE))
			{
				try
				{
					oParam = new Integer(s);
				}
				catch(NumberFormatException e)
				{
					return oErr;
				}
			}
			else if (cType.isAssignableFrom(longClass == null ? (longClass = classForName("java.lang.Long")) : longClass) ||
				     cType.equals(Long.TYPE))
			{
				try
				{
					oParam = new Long(s);
				}
				catch(NumberFormatException e)
				{
					return oErr;
				}
			}
			else if (cType.isAssignableFrom(floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass) ||
				     cType.equals(Float.TYPE))
			{
				try
				{
					oParam = new Float(s);
				}
				catch(NumberFormatException e)
				{
					return oErr;
				}
			}
			else if (cType.isAssignableFrom(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass) ||
				     cType.equals(Double.TYPE))
			{
				try
				{
					oParam = new Double(s);
				}
				catch(NumberFormatException e)
				{
					return oErr;
				}
			}
			else
			{
				return oErr;
			}
		}
		else
		{
			return oErr;
		}
		return oParam;
	}

	/*
	 * describe what's known about the object
	 */
	public SilkClassDescriptor describeObject(Object sArgs)
        throws Exception
    {
    	String[] oldStopPkg = null;
        Object obj = null;
        SilkFieldsDescriptor fd = null;
        SilkClassDescriptor cd = null;

        try
   		{
        	if( sArgs!=null )
	   			oldStopPkg = setStopPackage(sArgs);
	   		// cd may come from clDescMap and be shared by every agent using that map. The values
	   		// filled in below overwrite whatever an earlier instance of the same class left there.
	   		if ( (cd = describeClass(null)) == null)
	   			throw new Exception("unknown error describing class "+thisClass.getName());
	
			if ((fd = cd.fields) != null)
	        {
	        	if (fd.sortedPublicFields != null)
	            {
	        		setValueByDescription(fd.sortedPublicFields);
	            }
	        	if (fd.sortedPrivateFields != null)
	            {
	        		setValueByDescription(fd.sortedPrivateFields);
	            }
	        	if (fd.sortedPackageFields != null)
	            {
	        		setValueByDescription(fd.sortedPackageFields);
	            }
	        	if (fd.sortedProtectedFields != null)
	            {
	        		setValueByDescription(fd.sortedProtectedFields);
	            }
	        	// add here syntetic field "`parent" if object's Class is java.awt.Comopnent
	        	// and add syntetic field "`child" if object's Class is java.awt.Container (Comoponent)
	        	fd.specialSyntheticFields = setSpecialSyntheticFields();
	        }

	   		if( oldStopPkg!= null )
	   			setStopPackage(oldStopPkg);
        }
        catch (Exception exc)
        {
    		exc.printStackTrace();
        	return null;
        }
		return cd;
	}

    /* Add setValue from SilkFieldDescriptor*/
    private void setValueByDescription(SilkFieldDescriptor[] sortedArray)
    throws Exception
    {
    	Object item = thisInst;
    	Class cThis = thisClass;
    	
    	// For an array the values come from element 0, matching describeClass, which describes the
    	// first element's class.
    	if (cThis.isArray() )
    	{
    		cThis = getClassOfFirstElement(cThis);
    		if (cThis == null)
    		{
    			throw new Exception("null class of first element of instance");
    		}
    		item = Array.get(thisInst, 0);
    	}
    	ClassLoader loader = cThis.getClassLoader();
    	Field field = null;
    	String oClass = null;
    	Class clazz = null;
		if( sortedArray != null )
		{
			for (int ii=0; ii < sortedArray.length; ++ii)
			{
				SilkFieldDescriptor fd = sortedArray[ii];
				oClass = fd.sDeclaringClass;
    	    	// Declaring classes are loaded through the described class's loader, where null
    	    	// means the bootstrap loader, so inherited declaring classes resolve in the same
    	    	// loader.
    	    	clazz = Class.forName(oClass, true, loader);
    	    	try
    	    	{
    	    		field = clazz.getDeclaredField(QapNameFormater.restoreName(fd.sName));
    	    		if (field != null)
    	    		{
    	    			field.setAccessible(true);
    	    			fd.value = field.get(item);
    	    			// A String value is wrapped in double quotes and a null value becomes the
    	    			// text "null". A String field holding "null" therefore reads "\"null\""
    	    			// and stays distinguishable.
    	    			if (fd.value != null)
    	    			{
    	    				Class cT = field.getType();
    	    				String sCT = cT.getName();
    	    				if( sCT.equals("java.lang.String") )
    							fd.value = "\""+fd.value+"\"";
    	    			}
    	    			else
    	    				fd.value = "null";
    	    		}
    	    	}
    	    	catch( NoSuchFieldException nsf )
    	    	{
    	    		String strErr = nsf.getMessage();
    	    	}
			}
		}
    }

	 
	/*
	* Generate SilkClassDescriptor
	*/
	public SilkClassDescriptor describeClass(Object sArgs)
        throws Exception
	{
		SilkClassDescriptor cd = null;
		String[] oldStopPkg = null;
		String sDescription = "";

		try
		{
			Class cThis = thisClass;
			if (cThis.isArray() )
			{
				// if the require object is a array, let's get element type instead of array
				cThis = getClassOfFirstElement(cThis);
				// An empty array or a null first element yields null.
				if (cThis == null)
				{
					return null;
				}
				sDescription = "this is class description of first component in component array";
			}
			
			String sThisClassName = cThis.getName();
	
			if (sArgs != null)
				oldStopPkg = setStopPackage(sArgs);
	
			// check stop package
			if( isInStopPackage( sThisClassName ) )
				return null;
			
			// inheritancePath is built once per agent and then reused by describeFields and
			// describeMethods. It follows the first class described.
			if( inheritancePath == null )
				// obtained inherited classes
				setInheritancePath(cThis);
			
			cd = null;
			// Cached descriptors are keyed by class name only.
			if( clDescMap != null ) // get previously descripted class
			{
				cd = clDescMap.getDescriptor(sThisClassName);
				if (cd != null)
				{
					return cd;
				}
			}
	        cd = new SilkClassDescriptor();
	
			cd.sName = sThisClassName;
			cd.sAdditionalDescription = sDescription;
			cd.iModifiers = cThis.getModifiers();
			Class ifcList[] = cThis.getInterfaces();
			if (ifcList != null)
			{
				int len = ifcList.length;
				cd.sArrImplementedInterface = new String[len];
				for (int i=0; i<len; ++i)
				{
					cd.sArrImplementedInterface[i] = ifcList[i].getName();
				}
			}
	
			// put hierarchy
			Class cl = cThis.getSuperclass();
			// sSuperName stays unset when the superclass is java.lang.Object or absent.
			if (cl != null && !cl.equals(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass))
				cd.sSuperName = cl.getName();
			cd.sClassHierarchy = inheritancePath;
	
			// obtain and put class loader
			ClassLoader loader = cThis.getClassLoader();
			if (loader != null)
			{
				Class clLoader = loader.getClass();
				cd.sClassLoader = clLoader.getName();
			}
	
			cd.fields = describeFields(null);
			cd.methods = describeMethods(null);
	
			if (clDescMap != null)
				clDescMap.put(sThisClassName, cd);
	
			if (oldStopPkg != null)
				setStopPackage(oldStopPkg);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			return null;
		}
        
		return cd;
	}

	/*
	* describe thisInst's fields
	*/
	public SilkFieldsDescriptor describeFields(Object sArgs)
        throws Exception
	{
		Class cThis = thisClass;
		if (cThis.isArray() )
		{
			cThis = getClassOfFirstElement(cThis);
		}
		if (cThis == null)
		{
			throw new Exception("null class of first element of instance");
		}

		String sThisClassName = cThis.getName();
		String[] oldStopPkg = null;

		if (sArgs != null)
			oldStopPkg = setStopPackage(sArgs);

		// check stop package
		if( isInStopPackage( sThisClassName ) )
			return null;

		if( inheritancePath == null )
			// obtained inherited classes
			setInheritancePath(cThis);

		int nArEl = 16;
        Vector pubFields = new Vector(nArEl);
        Vector priFields = new Vector(nArEl);
        Vector packFields = new Vector(nArEl);
        Vector protFields = new Vector(nArEl);
        Field ff[] = null;

        SilkFieldsDescriptor fd = new SilkFieldsDescriptor();

        ff = cThis.getDeclaredFields();
        if (ff != null && ff.length != 0)
        {
            for (int ii=0; ii<ff.length; ++ii)
            {
        		Field f = ff[ii];
        		int m = f.getModifiers(); 
				if (Modifier.isProtected(m))
				{
					protFields.add(f);
				}
				else if (Modifier.isPrivate(m))
				{
					priFields.add(f);
				}
				else if (Modifier.isPublic(m))
				{
					// push f into pub vector
					pubFields.add(f);
				}
				else
				{
					packFields.add(f);
				}
            }
        }
        // select inherited public, protected and package fields
        if( !sThisClassName.equals(stopClassName) )
        	describeInheritedFields(cThis.getSuperclass(), pubFields, protFields, packFields);
		if (pubFields.size() != 0)
		{
			SilkFieldDescriptor arFD[] = new SilkFieldDescriptor[pubFields.size()];
			ff = new Field[pubFields.size()];
			ff = (Field[])pubFields.toArray(ff);
			for (int ii=0; ii < pubFields.size(); ++ii)
			{
				// determine inheritance index
				int ind = 1024;
				String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
				for( int i=0; i < inheritancePath.length; ++i )
				{
					if( inheritancePath[i].equals(s) )
					{
						ind = i;
						break;
					}
				}
				arFD[ii] = SilkFieldDescriptor.createFieldDescriptor(ff[ii], ind);
				
			}
	
			// sort public fields
			Arrays.sort(arFD);
			fd.sortedPublicFields = arFD;
		}
		if (priFields.size() != 0)
		{
			SilkFieldDescriptor arFD[] = new SilkFieldDescriptor[priFields.size()];
			ff = new Field[priFields.size()];
			ff = (Field[])priFields.toArray(ff);
			for (int ii=0; ii < priFields.size(); ++ii)
			{
				// determine inheritance index
				int ind = 1024;
				String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
				for( int i=0; i < inheritancePath.length; ++i )
				{
					if( inheritancePath[i].equals(s) )
					{
						ind = i;
						break;
					}
				}
				arFD[ii] = SilkFieldDescriptor.createFieldDescriptor(ff[ii], ind);
			}

			// sort private fields
			Arrays.sort(arFD);
			fd.sortedPrivateFields = arFD;
		}
		if (protFields.size() != 0)
		{
			SilkFieldDescriptor arFD[] = new SilkFieldDescriptor[protFields.size()];
			ff = new Field[protFields.size()];
			ff = (Field[])protFields.toArray(ff);
			for (int ii=0; ii < protFields.size(); ++ii)
			{
				// determine inheritance index
				int ind = 1024;
				String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
				for( int i=0; i < inheritancePath.length; ++i )
				{
					if( inheritancePath[i].equals(s) )
					{
						ind = i;
						break;
					}
				}
				
				arFD[ii] = SilkFieldDescriptor.createFieldDescriptor(ff[ii], ind);
			}

			// sort protected fields
			Arrays.sort(arFD);
			fd.sortedProtectedFields = arFD;
		}
		if (packFields.size() != 0)
		{
			SilkFieldDescriptor arFD[] = new SilkFieldDescriptor[packFields.size()];
			ff = new Field[packFields.size()];
			ff = (Field[])packFields.toArray(ff);
			for (int ii=0; ii < packFields.size(); ++ii)
			{
				// determine inheritance index
				int ind = 1024;
				String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
				for( int i=0; i < inheritancePath.length; ++i )
				{
					if( inheritancePath[i].equals(s) )
					{
						ind = i;
						break;
					}
				}
				arFD[ii] = SilkFieldDescriptor.createFieldDescriptor(ff[ii], ind);
			}

			// sort package fields
			Arrays.sort(arFD);
			fd.sortedPackageFields = arFD;
		}
		if (oldStopPkg != null)
			setStopPackage(oldStopPkg);

		return fd;
	}

	/**
	* describe thisInst's methods
	*/
	public SilkMethodsDescriptor describeMethods(Object sArgs)
        throws Exception
	{
		Class cThis = thisClass;
		if (cThis.isArray() )
		{
			cThis = getClassOfFirstElement(cThis);
		}
		if (cThis == null)
		{
			throw new Exception("null class of first element of instance");
		}

		String sThisClassName = cThis.getName();
		String[] oldStopPkg = null;

		try
		{
			if (sArgs != null)
				oldStopPkg = setStopPackage(sArgs);
	
			// check stop package
			if( isInStopPackage( sThisClassName ) )
				return null;

			if( inheritancePath == null )
				// obtained inherited classes
				setInheritancePath(cThis);
	
			int nArEl = 16;
	        Vector pubMethods = new Vector(nArEl);
	        Vector priMethods = new Vector(nArEl);
	        Vector packMethods = new Vector(nArEl);
	        Vector protMethods = new Vector(nArEl);
	        Method ff[] = null;
	
	        SilkMethodsDescriptor md = new SilkMethodsDescriptor();
	
	        ff = cThis.getDeclaredMethods();
	        if (ff != null && ff.length != 0)
	        {
	            for (int ii=0; ii<ff.length; ++ii)
	            {
	        		Method m = ff[ii];
	        		int mod = m.getModifiers();
					if (Modifier.isProtected(mod))
					{
						protMethods.add(m);
					}
					else if (Modifier.isPrivate(mod))
					{
						priMethods.add(m);
					}
					else if (Modifier.isPublic(mod))
					{
						// push m into pub vector
						pubMethods.add(m);
					}
					else
					{
						packMethods.add(m);
					}
	            }
	        }
	        // select inherited public, protected and package methods
	        if( !sThisClassName.equals(stopClassName) )
	        	describeInheritedMethods(cThis.getSuperclass(), pubMethods, protMethods, packMethods);
			if (pubMethods.size() != 0)
			{
				SilkMethodDescriptor arMD[] = new SilkMethodDescriptor[pubMethods.size()];
				ff = new Method[pubMethods.size()];
				ff = (Method[])pubMethods.toArray(ff);
				for (int ii=0; ii < pubMethods.size(); ++ii)
				{
					// determine inheritance index
					int ind = 1024;
					String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
					for( int i=0; i < inheritancePath.length; ++i )
					{
						if( inheritancePath[i].equals(s) )
						{
							ind = i;
							break;
						}
					}
					arMD[ii] = SilkMethodDescriptor.createMethodDescriptor(ff[ii], ind);
				}
		
				// sort public methods
				Arrays.sort(arMD);
				md.sortedPublicMethods = arMD;
			}
			if (priMethods.size() != 0)
			{
				SilkMethodDescriptor arMD[] = new SilkMethodDescriptor[priMethods.size()];
				ff = new Method[priMethods.size()];
				ff = (Method[])priMethods.toArray(ff);
				for (int ii=0; ii < priMethods.size(); ++ii)
				{
					// determine inheritance index
					int ind = 1024;
					String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
					for( int i=0; i < inheritancePath.length; ++i )
					{
						if( inheritancePath[i].equals(s) )
						{
							ind = i;
							break;
						}
					}
					arMD[ii] = SilkMethodDescriptor.createMethodDescriptor(ff[ii], ind);
				}
	
				// sort private methods
				Arrays.sort(arMD);
				md.sortedPrivateMethods = arMD;
			}
			if (protMethods.size() != 0)
			{
				SilkMethodDescriptor arMD[] = new SilkMethodDescriptor[protMethods.size()];
				ff = new Method[protMethods.size()];
				ff = (Method[])protMethods.toArray(ff);
				for (int ii=0; ii < protMethods.size(); ++ii)
				{
					// determine inheritance index
					int ind = 1024;
					String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
					for( int i=0; i < inheritancePath.length; ++i )
					{
						if( inheritancePath[i].equals(s) )
						{
							ind = i;
							break;
						}
					}
					
					arMD[ii] = SilkMethodDescriptor.createMethodDescriptor(ff[ii], ind);
				}
	
				// sort protected methods
				Arrays.sort(arMD);
				md.sortedProtectedMethods = arMD;
			}
			if (packMethods.size() != 0)
			{
				SilkMethodDescriptor arMD[] = new SilkMethodDescriptor[packMethods.size()];
				ff = new Method[packMethods.size()];
				ff = (Method[])packMethods.toArray(ff);
				for (int ii=0; ii < packMethods.size(); ++ii)
				{
					// determine inheritance index
					int ind = 1024;
					String s = QapNameFormater.getReadableName((ff[ii]).getDeclaringClass());
					for( int i=0; i < inheritancePath.length; ++i )
					{
						if( inheritancePath[i].equals(s) )
						{
							ind = i;
							break;
						}
					}
					arMD[ii] = SilkMethodDescriptor.createMethodDescriptor(ff[ii], ind);
				}
	
				// sort package methods
				Arrays.sort(arMD);
				md.sortedPackageMethods = arMD;
			}
			if (oldStopPkg != null)
				setStopPackage(oldStopPkg);

	        return md;
        }
        catch (Exception exc)
        {
        	exc.printStackTrace();
        	return null;
        }
	}

	/**
	 * describe supers's fields
	 * private fields of supers and package fields of supers in other packages are ignored.
	 */
	private void describeInheritedFields(Class cheir, Vector pubFields, Vector protFields, Vector packFields)
	{
		// A null cheir ends the walk. The walk goes upward until it reaches a stop package, or ends
		// after stopClassName has been added. Fields are matched by name against the public and
		// protected ones already collected, so a field declared lower in the hierarchy hides one
		// of the same name above it.
		boolean fCont = false;

		// check stop package
		if( cheir == null || isInStopPackage( cheir.getName() ) )
			return;
		
		// Private fields of superclasses are never collected. Private fields come only from the
		// described class itself.
		Field ff[] = null;

		// determine inherited fields and append them into vectors pubFields,
		// packFields and protFields
		ff = cheir.getDeclaredFields();
		if (ff != null)
		{
			Field f = null;
            for (int ii=0; ii<ff.length; ++ii)
            {
        		f = ff[ii];
        		// if field with the same name was put already, do nothing
        		if (isDescribed(pubFields, f) || isDescribed(protFields, f))
        		{
        			continue;
        		}

        		int m = f.getModifiers();
				if (Modifier.isProtected(m))
				{
					protFields.add(f);
				}
				else if (Modifier.isPublic(m))
				{
					// push f into pub vector
					pubFields.add(f);
				}
				else if (!Modifier.isPrivate(m))
				{
					// check packages are identical
					String s1 = getPackageName(cheir);
					String s2 = getPackageName(thisClass);
					// Package fields of a superclass are kept only when it shares the package of
					// thisClass.
					if (s1.equals(s2))
					{
						//push f into pack vector
						if (!isDescribed(packFields, f))
							packFields.add(f);
					}
				}
			}
		}

		// stop traversing if this is java.awt.Component one
		if (cheir.getName().equals(stopClassName))
			return;

		// process supers of cheir
		describeInheritedFields(cheir.getSuperclass(), pubFields, protFields, packFields);

		return;
	}

    /**
     * check whether this Field is in Field[] 
     * @param ff
     * @param f
     * return false if Field[] is null or field is not in Field[]
     */
	private boolean isDescribed(Field[] ff, Field f)
	{
		if (ff == null)
			return false;

		Field ffield = null;
		String s = f.getName();

        for (int ii=0; ii<ff.length; ++ii)
        {
        	ffield = ff[ii];
        	if (s.equals(ffield.getName()))
			{
				return true;
			}
		}
		return false;
	}

    /**
     * check whether Field is in Field Vector 
     * @param fv
     * @param f
     * return false if vector is null or field is not in it
     */
	private boolean isDescribed(Vector fv, Field f)
	{
		if (fv == null)
			return false;

		Field ff[] = null;
		Field ffield = null;

		ff = new Field[fv.size()];
		ff = (Field[])fv.toArray(ff);
		
		return isDescribed(ff, f);
	}
	
	/**
	 * Describe inherited(supers) methods,besides primitive and private methods of super.
	 * @param cheir
	 * @param pubMethods
	 * @param protMethods
	 * @param packMethods
	 */
	private void describeInheritedMethods(Class cheir, Vector pubMethods, Vector protMethods, Vector packMethods)
	{
		boolean fCont = false;

		// check stop package
		if( cheir == null || isInStopPackage( cheir.getName() ) )
			return;
		
		Method ff[] = null;

		// determine inherited methods and append them into vectors pubMethods,
		// packMethods and protMethods
		ff = cheir.getDeclaredMethods();
		if (ff != null)
		{
			Method f = null;
            for (int ii=0; ii<ff.length; ++ii)
            {
        		f = ff[ii];
        		// if method with the same signature was put already, do nothing
        		if (isDescribed(pubMethods, f) || isDescribed(protMethods, f))
        		{
        			continue;
        		}

        		int m = f.getModifiers();
				if (Modifier.isProtected(m))
				{
					protMethods.add(f);
				}
				else if (Modifier.isPublic(m))
				{
					// push f into pub vector
					pubMethods.add(f);
				}
				else if (!Modifier.isPrivate(m))
				{
					// check packages are identical
					String s1 = getPackageName(cheir);
					String s2 = getPackageName(thisClass);
					if (s1.equals(s2))
					{
						//push f into pack vector
						if (!isDescribed(packMethods, f))
							packMethods.add(f);
					}
				}
			}
		}

		// stop traversing if this is java.awt.Component one
		if (cheir.getName().equals(stopClassName))
			return;

		// process supers of cheir
		describeInheritedMethods(cheir.getSuperclass(), pubMethods, protMethods, packMethods);

		return;
	}

	private boolean isDescribed(Method[] ff, Method f)
	{
		if (ff == null)
			return false;
		
		Method mfound = null;
		Method mTmp = f;
		String s = f.getName();
		
		for ( int ii=0; ii<ff.length; ++ii )
        {
        	mfound = ff[ii];
        	// Methods compare by name and parameter types. A method overridden lower down is
        	// skipped, while overloads are kept.
        	if (s.equals(mfound.getName()))
        	{
        		if( Arrays.equals(mfound.getParameterTypes(), mTmp.getParameterTypes()) )
        			return true;
        	}
		}
		return false;
	}
	/*
	* check if this class is in stop package list
	*/
	private boolean isInStopPackage( String name )
	{
		boolean fCont = false;
		if( stopPackage != null )
		{
			int len2 = stopPackage.length;
			for( int ii=0; ii<len2; ++ii )
			{
				if( name.startsWith(stopPackage[ii]) )
				{
					return true;
				}
			}
		}
		return fCont;
	}
	/*
	* set new stop packages , save old one and return it
	*/
	private String[] setStopPackage(Object arrValues) throws Exception
	{
		if (!arrValues.getClass().isArray())
    	{
    				throw new Exception("bad type of arguments in DescribeXX method.");
		}
		int len = Array.getLength(arrValues);
		// An empty array keeps the current list and returns it, so the later restore sets the same
		// list again.
		if( len == 0 )
			return stopPackage;
		String[] sArrValues = new String[len];
		try
		{
			for (int i=0; i<len; ++i)
			{
				// Every element must be a String; a cast failure is turned into an Exception.
				sArrValues[i] = (String)Array.get( arrValues, i);
			}
		}
		catch(ClassCastException e)
		{
			throw new Exception("bad type of arguments in DescribeXX method. Should be stop package names");
		}
		String[] oldStopPkg = stopPackage;
		stopPackage = sArrValues;
		return oldStopPkg;
	}
	/*
	* collect readable names of the class and all its supers
	*/
	private void setInheritancePath(Class cl)
	{
		Vector vInhPath = new Vector(4);
		
		while( cl != null )
		{
			String s = QapNameFormater.getReadableName(cl);
			vInhPath.add(s);
			cl = cl.getSuperclass();
		}
		inheritancePath = new String[vInhPath.size()];
		inheritancePath = (String[]) vInhPath.toArray(inheritancePath);
		return;
	}
	/*
	* Synthetic helpers
	*/
	private SilkFieldDescriptor[] setSpecialSyntheticFields()
	{
		SilkFieldDescriptor arFD[] = null;
		SilkFieldDescriptor fd = null;
		CallJavaCoRContext jcontext = new CallJavaCoRContext();
		jcontext.sCmd = "parentChild";
		jcontext.oIn = thisInst;
		// The first handler whose canHandle accepts the context produces the result. Only a
		// SilkFieldDescriptor[] result replaces the built-in fields.
		Object o = helperAccept( jcontext );
		if( o!= null && o instanceof SilkFieldDescriptor[] )
		{
			return (SilkFieldDescriptor[]) o;
		}
		// create one SilkFieldDescriptor[] array with SilkFieldDescriptor's that represent synthetic objects
		if( thisInst instanceof Component )
		{
			fd = new SilkFieldDescriptor();
			Class thisClass_ = componentClass == null ? (componentClass  = classForName("java.awt.Component")) : componentClass;
			Method method = null;
			Object result = null;
			try
			{
				method = thisClass_.getDeclaredMethod("getParent", null);
				method.setAccessible(true);
				result = method.invoke(thisInst, null);
				// The names start with a backquote, which can't occur in a Java identifier, so
				// they never clash with real fields.
				fd.sName = "`parent";
				fd.sDeclaringClass = "java.awt.Component";
				fd.sType = "java.awt.Container";
				fd.value = result;
			}
			catch( Exception exc )
			{	return null;	}
		}
		// Every Container is a Component, so fd is already set here and the array holds `parent at
		// 0 and `child at 1. A failure in either reflective call returns null, so no synthetic
		// field is reported.
		if( thisInst instanceof Container )
		{
			SilkFieldDescriptor fd_ = new SilkFieldDescriptor();
			Class thisClass_ = containerClass == null ? (containerClass = classForName("java.awt.Container")) : containerClass;
			Method method = null;
			Object result = null;
			try
			{
				method = thisClass_.getDeclaredMethod("getComponents", null);
				method.setAccessible(true);
				result = method.invoke(thisInst, null);
				fd_.sName = "`child";
				fd_.sDeclaringClass = "java.awt.Container";
				fd_.sType = "java.awt.Component[]";
				fd_.value = result;
				arFD = new SilkFieldDescriptor[2];
				arFD[0] = fd;
				arFD[1] = fd_;
			}
			catch( Exception exc )
			{	return null;	}
		}
		else if( fd != null )
		{
			// A Component that isn't a Container gets only `parent. Any other object gets null.
			arFD = new SilkFieldDescriptor[1];
			arFD[0] = fd;
		}
		return arFD;
	}

	/**
	 * Only the exact wrapper of cType matches, with no widening. An Integer for a long parameter
	 * is refused.
	 */
	private static boolean isBoxedPrimitive(Class cType, Class cParam)
	{
		boolean fBP = false;
		if (cType.equals(Integer.TYPE))
		{
			if (cParam.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass))
				return true;
		}
		else if (cType.equals(Boolean.TYPE))
		{
			if (cParam.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass))
				return true;
		}
		else if (cType.equals(Byte.TYPE))
		{
			if (cParam.equals(byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass))
				return true;
		}
		else if (cType.equals(Character.TYPE))
		{
			if (cParam.equals(characterClass == null ? (characterClass = classForName("java.lang.Character")) : characterClass))
				return true;
		}
		else if (cType.equals(Short.TYPE))
		{
			if (cParam.equals(shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass))
				return true;
		}
		else if (cType.equals(Long.TYPE))
		{
			if (cParam.equals(longClass == null ? (longClass = classForName("java.lang.Long")) : longClass))
				return true;
		}
		else if (cType.equals(Float.TYPE))
		{
			if (cParam.equals(floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass))
				return true;
		}
		else if (cType.equals(Double.TYPE))
		{
			if (cParam.equals(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass))
				return true;
		}
		return fBP;
	}
	/**
	 * Returns null for an empty array or a null first element.
	 */
	private Class getClassOfFirstElement(Class cArray)
	{
		Class cl = null;
		if( Array.getLength(thisInst) == 0 )
			return cl;
		Object item = Array.get(thisInst, 0);
		if( item==null )
			return cl;
		cl = item.getClass();
		return cl;
	}

	/**
	 * check whether this Method is in Method Vector 
	 * @param fv
	 * @param f
	 * @return false if vector is null or Method is not in it
	 */
	private boolean isDescribed(Vector fv, Method f)
	{
		if (fv == null)
			return false;
	
		Method ff[] = null;
		Method ffield = null;
	
		ff = new Method[fv.size()];
		ff = (Method[])fv.toArray(ff);
		
		return isDescribed(ff, f);
	}

	private Object helperAccept( CallJavaCoRContext jcontext )
	{
		Object o = null;
		if( handlersFactory != null )
		{
			CallJavaCoRHandler handler = null;
			// The factory must return a non-null handler array.
			CallJavaCoRHandler[] arHandlers = handlersFactory.getCJsynthFieldHandlers();
			for( int iH=0; iH<arHandlers.length; ++iH )
			{
				handler = arHandlers[iH];
				if( handler.canHandle( jcontext ) )
				{
					o = handler.handle( jcontext );
					break;
				}
			}
		}
		return o;
	}
		/**
		 * These class fields are filled lazily on first use through classForName.
		 */
		static Class booleanClass;

		static Class characterClass;

		static Class byteClass;

		static Class shortClass;

		static Class integerClass;

		static Class longClass;

		static Class floatClass;

		static Class doubleClass;

		static Class objectClass;

		static Class componentClass;

		static Class containerClass;

		/**
		 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked error, so the lazy
		 * class fields can be assigned inside expressions.
		 */
		static Class classForName(String x0)
		{
			try
			{
				return Class.forName(x0);
			}
			catch (ClassNotFoundException x1)
			{
				throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(x1);
			}
		}
    
}
