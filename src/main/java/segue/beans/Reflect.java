package segue.beans;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers.
 */
public abstract class Reflect {

	/**
	 * Both fields are static, so each call overwrites them for all callers.
	 */
	protected static Object target;
	protected static Method method;

	/**
	 * Send the specified message to the specified object, passing in the
	 * specified argument, and return the result. This simple version of this
	 * method assumes that the method takes exactly one argument. Access and
	 * invocation errors are printed and the default result is returned.
	 */
	public static Object InvokeMethod(Object dest, String name, Object arg)
			throws NoSuchMethodException, SecurityException {
		target = dest;
		// A null arg leaves both the parameter type and the argument as null.
		Object[] args = new Object[1];
		// On an access or invocation error this fresh Object is returned, not null.
		Object result = new Object();
		Class[] parameters = new Class[1];
		Class c = target.getClass();	// will throw NullPointer Exception if dest is null 
		if ( arg != null )				// Allow passing null as the argument 
			parameters[0] = arg.getClass();
	 
		// getMethod needs an exact match with the runtime class of arg. A method declared with a
		// supertype parameter is not found and NoSuchMethodException is thrown.
		if ( arg != null )
			method = c.getMethod(name, parameters);
		else
			method = findMethod(c, name);
		if ( arg != null )				// Allow passing null as the argument 
			args[0] = arg;
	 
		try {
			result = method.invoke(target, args);
		} catch (IllegalAccessException e) {
			System.err.println("InvokeMethod: " + e);
		} catch (InvocationTargetException e) {
			System.err.println("InvokeMethod: " + e);
		}
		return result;
	}

	private static Method findMethod(Class c, String name) throws NoSuchMethodException {
		Method[] methods = c.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] types = methods[i].getParameterTypes();
			if (methods[i].getName().equals(name) && types.length == 1 && !types[0].isPrimitive())
				return methods[i];
		}
		throw new NoSuchMethodException(name);
	}
	
	/**
	 * Convert the numeric modifiers of a constructor, method or field into
	 * a string. (in Modifier class).
	 */
	public static String modifiers(int m) {
		if (m == 0)
			return "";
		else
			return Modifier.toString(m) + " ";
	}

	/**
	 * Type names returned by reflection are messy. This method helps clean
	 * them up.
	 */
	public static String typename(Class type) {
		// append "[]" for each array dimension
		String brackets = "";
		// Reflection names arrays in internal form. Example: int[][] has the name "[[I", and here
		// it becomes "int[][]".
		while (type.isArray()) {
			brackets += "[]";
			type = type.getComponentType();
		}

		return type.getName() + brackets;
	}
	
	/**
	 * Get Method or Constructor signature types and exceptions.
	 */
	public static void GetMethodOrConstruct(Member member) {
		if (member instanceof Method) {
			Method method = (Method)member;
			method.getReturnType();
			method.getParameterTypes();
			method.getExceptionTypes();
		}
		else {
			Constructor constructor = (Constructor)member;
			constructor.getParameterTypes();
			constructor.getExceptionTypes();
		}
	} 

}
