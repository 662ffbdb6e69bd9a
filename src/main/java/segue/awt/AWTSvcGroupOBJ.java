/*
 * Exposes the public methods of a live AWT object held by a window handle, both as a list of
 * declaration strings and as reflective calls. enumerate walks the object's public methods and
 * keeps those whose parameter and return types map to a fixed set of types, or keeps all of them
 * when an option says so. Repeated names get numbered through MethodTable, and each method is
 * rendered as a text declaration. callMethod turns a name and argument list into a Method by
 * stripping that number and coercing each argument, then invokes it and stores the result; the
 * name "invokeMethods" routes instead to callMethods, which chains calls, each made on the
 * previous result. When the handle holds a Frame, calls go to the first Applet found inside it,
 * and failures become integer result codes plus text in errMsg.
 */
package segue.awt;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.NoSuchElementException;

import segue.io.LogMsg;
import segue.qaplang.Qap4TestOverflowException;
import segue.qaplang.QapData;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupOBJ;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;
import segue.util.Util;

public class AWTSvcGroupOBJ implements SvcGroupOBJ {

    /**
     * Separator between a method name and its overload number, so the second "add" becomes
     * "add_2"; resolveMethod cuts everything from the last one onward.
     */
    private static final char chmMangleExtender = '_';

    /**
     * Per-enumeration record of names seen so far, with a count for each; the two vectors are
     * parallel and share indexes.
     */
    class MethodTable {
        QapVector vmNames = new QapVector();
        QapVector vmVariants = new QapVector();

        public MethodTable() {
        }

        /**
         * Returns the name unchanged the first time it is seen and records a count of 1; each
         * later call with the same name bumps the count and returns name_count, so three calls
         * with "add" give "add", "add_2", "add_3". The search is linear with an exact,
         * case-sensitive match.
         */
        public String lookup(String astr) {
            for (int i = 0; i < vmNames.size(); i++) {
                if (astr.compareTo((String) vmNames.elementAt(i)) == 0) {
                    int curVar = ((Integer) vmVariants.elementAt(i)).intValue();
                    String newName = new String(astr + chmMangleExtender + (curVar + 1));
                    vmVariants.setElementAt(new Integer(curVar + 1), i);
                    return newName;
                }
            }

            // First sighting: the plain name is stored and count 1 means the next duplicate
            // becomes "_2".
            vmNames.addElement(new String(astr));
            vmVariants.addElement(new Integer(1));
            return new String(astr);
        }
    }

    /**
     * Returns true only if every field declared on cls or any superclass is public, protected or
     * static; the first field that is none of these makes it false. A class with no fields gives
     * true.
     */
    boolean allFieldsAccessible(Class cls) {
        LogMsg.writeln("allFieldsAccessible (" + cls.getName() + ")", true);
        QapVector allFields = getAllFields(cls);
        LogMsg.writeln("checking " + allFields.size() + " fields", true);
        QapVectorEnumerator e = new QapVectorEnumerator(allFields);
        while (e.hasMoreElements()) {
            Field f = (Field) e.nextElement();
            LogMsg.writeln("  checking field " + f.getName(), true);
            int modifiers = f.getModifiers();
            
            if (!(Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers) || Modifier.isStatic(modifiers))) {
                LogMsg.writeln("return FALSE", true);
                return false;
            }
        }
        LogMsg.writeln("return TRUE", true);
        return true;
    }

    /**
     * Fields come back superclass-first, because appendDeclaredFields recurses before adding its
     * own.
     */
    QapVector getAllFields(Class cls) {
        QapVector result = new QapVector();
        appendDeclaredFields(cls, result);
        return result;
    }

    /**
     * Depth-first search for an Applet. It returns parent itself if parent is an Applet, else the
     * first direct child that is an Applet, else the first Applet found by recursing into child
     * containers that have children. It returns null for null input, when nothing is found, or
     * when any child access throws. A parent that is not an Applet must be a Container, since the
     * cast is made before the try block.
     */
    Object getAppletFromParent(Object parent) {
        Container c;
        Object result = null;
        Object childapplet = null;
        if (parent == null) return null;
        if ((parent instanceof Applet)) return parent;
        c = (Container) parent;
        int ncomps = c.getComponentCount();
        if (QapOptions.getLogToFile())
        	LogMsg.writeln("getAppletObjFromParent "+parent.toString()+" Comp count = " + ncomps, true);
        for (int i = 0; i < ncomps; i++) {
            try {
                Component ccmp = c.getComponent(i);
                if (QapOptions.getLogToFile())
                	LogMsg.writeln("getAppletObjFromParent comp = " + ccmp.toString(), true);
                if (ccmp instanceof Applet) {
                    if (QapOptions.getLogToFile())
                        LogMsg.println("getAppletFromParent: found applet: " + parent);
                    return ccmp;
                }
                int nsubcomps = 0;
                if (ccmp instanceof Container) nsubcomps = ((Container) ccmp).getComponentCount();
                // Non-containers and empty containers cannot hold an applet, so recursion is
                // skipped for them.
                if (nsubcomps <= 0) continue;
                childapplet = getAppletFromParent(ccmp);
                // A subtree without an applet yields null and the scan moves on to the next
                // sibling.
                if (!(childapplet instanceof Applet)) continue;
                result = childapplet;
                break;
            } catch (Exception e) {
                LogMsg.println("Caught exception in getAppletFromParent!");
                // Any exception while scanning ends the whole search with null, even if later
                // siblings hold an applet.
                return null;
            }

        } // for

        return result;
    }

    /**
     * Recurses to the top of the superclass chain first, so fields are appended from Object down
     * to cls; getDeclaredFields includes non-public fields but not inherited ones, which is why
     * the walk is needed.
     */
    void appendDeclaredFields(Class cls, QapVector result) {
        Class superClass = cls.getSuperclass();
        if (superClass != null)
            appendDeclaredFields(superClass, result);
        Field[] netFields = cls.getDeclaredFields();
        for (int i = 0; i < netFields.length; i++)
            result.addElement(netFields[i]);
    }

    /**
     * Strips every array level, then accepts primitives, String and six AWT value types.
     * void.class also counts as primitive, so void return types pass. For example int[][] and
     * Point[] pass, while Integer and Object do not.
     */
    protected boolean classIs4TestCompatible(Class cls) {

        while (cls.isArray()) {
            cls = cls.getComponentType();
        }

        String clsName = cls.getName();

        return (cls.isPrimitive() || clsName.compareTo("java.awt.Color") == 0 || clsName.compareTo("java.awt.Cursor") == 0 || clsName.compareTo("java.awt.Dimension") == 0 || clsName.compareTo("java.awt.Font") == 0 || clsName.compareTo("java.awt.Point") == 0 || clsName.compareTo("java.awt.Rectangle") == 0 || clsName.compareTo("java.lang.String") == 0);

    }

    /**
     * A method qualifies only if every parameter type and its return type pass
     * classIs4TestCompatible; a no-argument void method qualifies.
     */
    protected boolean methodIs4TestCompatible(Method meth) {

        Class[] paramTypes = meth.getParameterTypes();

        for (int i = 0; i < paramTypes.length; i++) {
            if (!classIs4TestCompatible(paramTypes[i]))
                return false;
        }

        if (!classIs4TestCompatible(meth.getReturnType()))
            return false;

        return true;
    }

    /**
     * Builds name_variance, with variance 0 meaning the plain name; ("add", 2) gives "add_2", the
     * same form MethodTable.lookup produces.
     */
    String formatMethodName(String name, int variance) {
        String mangledName;

        if (variance == 0) {
            mangledName = new String(name);
        } else {
            mangledName = new String(name + chmMangleExtender + variance);
        }

        return mangledName;
    }

    /**
     * Renders Java-style type text, so int[][] becomes "int[][]"; a non-array class yields
     * getName(), such as "java.lang.String".
     */
    public String formatJavaClassName(Class cls) {

        StringBuffer className = new StringBuffer(256);

        while (cls.isArray()) {
            className.append("[]");
            cls = cls.getComponentType();
        }

        // Inserted at the front because the brackets were appended before the base class name was
        // known.
        className.insert(0, cls.getName());

        return className.toString();
    }

    /**
     * Maps a Java type to the type name used in generated declarations. Each array level adds a
     * "List of " prefix, so int[][] becomes "List of List of int". Primitives and their wrappers
     * share a target name, long maps to int and double to float, Point and Dimension both map to
     * POINT, and any unlisted class falls through as its full Java name.
     */
    public String format4TestClassName(Class cls) {

        StringBuffer className = new StringBuffer(256);

        while (cls.isArray()) {
            className.append("List of ");
            cls = cls.getComponentType();
        }

        String clsName = cls.getName();

        if (clsName.compareTo("void") == 0 || clsName.compareTo("java.lang.Void") == 0) {
            className.append("void");
        } else if (clsName.compareTo("boolean") == 0 || clsName.compareTo("java.lang.Boolean") == 0) {
            className.append("boolean");
        } else if (clsName.compareTo("byte") == 0 || clsName.compareTo("java.lang.Byte") == 0) {
            className.append("char");
        } else if (clsName.compareTo("char") == 0 || clsName.compareTo("java.lang.Char") == 0) {
            className.append("char");
        } else if (clsName.compareTo("short") == 0 || clsName.compareTo("java.lang.Short") == 0) {
            className.append("short");
        } else if (clsName.compareTo("int") == 0 || clsName.compareTo("java.lang.Integer") == 0) {
            className.append("int");
        } else if (clsName.compareTo("long") == 0 || clsName.compareTo("java.lang.Long") == 0) {
            className.append("int");
        } else if (clsName.compareTo("float") == 0 || clsName.compareTo("java.lang.Float") == 0) {
            className.append("float");
        } else if (clsName.compareTo("double") == 0 || clsName.compareTo("java.lang.Double") == 0) {
            className.append("float");
        } else if (clsName.compareTo("java.lang.String") == 0) {
            className.append("String");
        } else if (clsName.compareTo("java.awt.Point") == 0) {
            className.append("POINT");
        } else if (clsName.compareTo("java.awt.Dimension") == 0) {
            className.append("POINT");
        } else if (clsName.compareTo("java.awt.Rectangle") == 0) {
            className.append("RECT");
        } else if (clsName.compareTo("java.awt.Color") == 0) {
            className.append("JavaAwtColor");
        } else if (clsName.compareTo("java.awt.Cursor") == 0) {
            className.append("JavaAwtCursor");
        } else if (clsName.compareTo("java.awt.Font") == 0) {
            className.append("JavaAwtFont");
        } else {
            className.append(clsName);
        }

        return className.toString();
    }

    /**
     * Builds a parameter name from a short type prefix, an "a" if the type is an array, and the
     * 1-based position; a String[] in second place gives "stra2", an int in first place gives
     * "i1", and an unlisted class in third place gives "arg3".
     */
    String getArgName(Class cls, int position) {
        StringBuffer argName = new StringBuffer(16);
        boolean arrayed = false;

        while (cls.isArray()) {
            cls = cls.getComponentType();
            arrayed = true;
        }

        if (cls == boolean.class) {
            argName.append("b");
        } else if (cls == byte.class) {
            argName.append("i");
        } else if (cls == char.class) {
            argName.append("ch");
        } else if (cls == short.class) {
            argName.append("i");
        } else if (cls == int.class) {
            argName.append("i");
        } else if (cls == long.class) {
            argName.append("i");
        } else if (cls == float.class) {
            argName.append("f");
        } else if (cls == double.class) {
            argName.append("f");
        } else if (cls.getName().compareTo("java.lang.String") == 0) {
            argName.append("str");
        } else if (cls.getName().compareTo("java.awt.Point") == 0) {
            argName.append("pt");
        } else if (cls.getName().compareTo("java.awt.Dimension") == 0) {
            argName.append("pt");
        } else if (cls.getName().compareTo("java.awt.Rectangle") == 0) {
            argName.append("r");
        } else if (cls.getName().compareTo("java.awt.Color") == 0) {
            argName.append("col");
        } else if (cls.getName().compareTo("java.awt.Cursor") == 0) {
            argName.append("crs");
        } else if (cls.getName().compareTo("java.awt.Font") == 0) {
            argName.append("fn");
        } else {
            argName.append("arg");
        }

        if (arrayed) {
            argName.append("a");
        }

        argName.append(position);

        return argName.toString();
    }

    /**
     * Picks the first public method, inherited ones included via getMethods, that passes three
     * tests in getMethods order: the name matches, the parameter count equals the supplied
     * argument count, and every argument coerces to its parameter type. The coerced values are
     * left in collArgs in parameter order, ready for invoke. Throws NoSuchMethodException if no
     * candidate succeeds. Callers pass an empty collArgs.
     */
    Method resolveMethod(Class cls, String methodName, QapData args, QapVector collArgs) throws NoSuchMethodException {
        LogMsg.writeln("In resolveMetod ()", true);
        Method[] mlist = cls.getMethods();

        // Any name with an underscore after its first character is cut at its last underscore,
        // whether or not the suffix came from MethodTable; "add_2" becomes "add".
        if (methodName.lastIndexOf(chmMangleExtender) > 0) {
            LogMsg.writeln("Mangled name: " + methodName, true);
            methodName = methodName.substring(0, methodName.lastIndexOf(chmMangleExtender));
            LogMsg.writeln("Unmangled name: " + methodName, true);
        }

        for (int i = 0; i < mlist.length; i++) {
            Method meth = mlist[i];
/*
 * A sketchy matching algorithm is used.
 * First, we perform a name match.
 * Then, we match the number of supplied arguments and the number of
 * actual arguments.
 * Finally, we try coercing each argument.
 */
            if (meth.getName().compareTo(methodName) == 0) {
                LogMsg.writeln("Found name match", true);
                Class[] paramTypes = meth.getParameterTypes();
                if (paramTypes.length == args.getLength()) {
                    try {
/*
 * Coerce all arguments.
 * Any failed coercion will throw IllegalArgumentException
 */
                        for (int j = 0; j < paramTypes.length; j++) {
                            // collArgs is shared across candidates, so a partial fill must be
                            // undone if a later argument fails.
                            collArgs.addElement(args.getArg(j).toObject(paramTypes[j]));
                        }
/*
 * Allright, coercion has succeeded
 */
                        LogMsg.writeln("Coercion OK", true);
                        return meth;
                    } catch (IllegalArgumentException e) {
/*
 * Coercion failed. Clean collArgs vector
 */
                        LogMsg.writeln("Coercion Failed", true);
                        // Drains the values already coerced for this candidate so the next one
                        // starts from an empty collArgs; dequeue throwing NoSuchElementException
                        // on an empty vector ends the loop.
                        try {
                            while (true) {
                                collArgs.dequeue();
                            }
                        } catch (NoSuchElementException e1) {
                            LogMsg.writeln("Clean up arg", true);
                        }
                    }
                } else
                    LogMsg.writeln("Arg count off", true);
            }
        } // for

        // Reached when no name matches, or when every match had the wrong arity or failed
        // coercion.
        throw new NoSuchMethodException();
    }

    /**
     * Runs a chain of calls. methodNames and methodArgTypes are parallel lists: entry n gives the
     * name and argument list of the nth call, and each call is made on the value returned by the
     * previous one. Names ["getParent","getName"] with two empty argument lists therefore yield
     * the name of the receiver's parent. Returns 0 with the last result in methodReturn, 3 when
     * the lists differ in length, 5 for no object or a thrown target exception, 1 for a missing or
     * inaccessible method, 2 for bad arguments and 4 for overflow.
     */
    int callMethods(QapWinHandle winHandle, QapData methodNames, QapData methodArgTypes, int methodFlags, int methodTimeout, QapData methodReturn, StringBuffer errMsg) throws QapServiceException {
        Object object;
        int resultCode;
        QapData methodName;
        QapData methodArgs;
        String slocMethodName = "";
        Object appletObj = null;

        object = winHandle.getObject();

        // Code 5 here leaves errMsg untouched.
        if (object == null)
            return 5;

        Object newObj = null;

        try

        {
            LogMsg.writeln("In CallMethods", true);
            // Checked before any call, so a length mismatch runs nothing.
            if (methodNames.getLength() != methodArgTypes.getLength())
                return 3;

            // Only the starting object is redirected from a Frame to its applet; results later in
            // the chain are used exactly as returned.
            if (object instanceof Frame)
                appletObj = getAppletFromParent(object);
            if (appletObj!=null) object=appletObj;

            for (int nCnt = 0; nCnt < methodNames.getLength(); nCnt++) {
                // A fresh vector per step, because resolveMethod appends the coerced arguments to
                // it.
                QapVector collArgs = new QapVector();
                methodName = methodNames.getArg(nCnt);
                methodArgs = methodArgTypes.getArg(nCnt);

                slocMethodName = (String) methodName.toObject(Class.forName("java.lang.String"));

                // A step that returned null ends the chain as if the next method were missing:
                // code 1, with that step's name in errMsg.
                if (object == null)
                    throw new NoSuchMethodException();

                LogMsg.writeln("Looking for method " + slocMethodName + " on object " + object.toString(), true);

                Method method = resolveMethod(object.getClass(), slocMethodName, methodArgs, collArgs);
                newObj = method.invoke(object, collArgs.toObjArray());
                // The result becomes the receiver of the next step; after the loop newObj holds
                // the final result, or null when methodNames is empty, which still returns 0.
                object = newObj;

            } //for

            methodReturn.fromObject(newObj);
            resultCode = 0;
            LogMsg.writeln("Done", true);
        } catch (ClassNotFoundException e) {
/*
 * No such class on java classpath
 */
            resultCode = 1;
            // slocMethodName holds the name of the step being processed when the exception was
            // raised.
            errMsg.append(slocMethodName);
            LogMsg.writeln("Threw ClassNotFoundException", true);
        } catch (NoSuchMethodException e) {
/*
 * No such method in class
 */
            resultCode = 1;
            errMsg.append(slocMethodName);
            LogMsg.writeln("Threw NoSuchMethodException", true);
        } catch (InvocationTargetException e) {
/*
 * Method has invoked (and not caught) some
 * Exception or Error of its own. Pass it on...
 */
            Throwable e1 = e.getTargetException();
            resultCode = 5;
            LogMsg.writeln("Threw InvocationTargetException", true);
            errMsg.append(slocMethodName);
            errMsg.append(" threw ");
            errMsg.append(e1.toString());
        } catch (IllegalAccessException e) {
/*
 * The method is inaccessibke (not public, or
 * in a non-public class)
 */
            resultCode = 1;
            LogMsg.writeln("Threw IllegalAccessException", true);
            errMsg.append(slocMethodName);
        } catch (IllegalArgumentException e) {
/*
 * Receiver is not an instance of class or interface
 * declaring the underlying method; number of actual
 * and formal arguments differ; an unwrapping
 * conversion for primitive arguments fails; argument
 * coercion fails.
 */
            resultCode = 2;
            // No method name is added to errMsg for this code, unlike codes 1 and 5.
            LogMsg.writeln("Threw IllegalArgumentException", true);
        } catch (Qap4TestOverflowException e) {
/*
 * QAP/4TEST package communication error
 */
            resultCode = 4;
            LogMsg.writeln("Threw Qap4TestOverflowException", true);
        }

        LogMsg.writeln("ST_OBJ_CALLMETHOD request handled", true);
        return resultCode;
    }

    /**
     * Lists the object's public methods as declaration strings such as "int getX ()" or "void
     * setLocation (int i1, int i2)". It returns an empty vector when the handle has no object, or
     * when the object's class is private, protected or has a declaring class. With filtering on,
     * it skips methods declared in Component, JComponent or any of their supertypes, such as
     * Object. Incompatible methods are dropped unless show-all is on; then they appear with Java
     * type names behind a "// " prefix.
     */
    public QapVector enumerate(QapWinHandle winHandle, int nPos) throws QapServiceException {

        QapVector result = new QapVector();
/*
 * Check if winHandle has real object
 */
        Object objHandle = winHandle.getObject();

        if (objHandle == null) {
            return result;
        }

        boolean filterClassDecl = QapOptions.getFilterClassDecl();
        // A new table on each call, so overload numbering restarts every enumeration and follows
        // the order getMethods returns.
        MethodTable methodTable = new MethodTable();
        if (QapOptions.getLogToFile())
        	LogMsg.println("In OBJ enumerate: " + objHandle);

        Method[] methodList;
        Class cls;
        
        int modifiers = objHandle.getClass().getModifiers();

    		// A non-null declaring class marks a nested class, which the check below excludes.
    		cls = Util.getSafeDeclaringClass(objHandle.getClass());

/*
 * Only classes that are neither private, protected nor inner are enumerated.
 */
        if (!Modifier.isPrivate(modifiers) && !Modifier.isProtected(modifiers) && cls == null) {

        	Class clsObj = objHandle.getClass();
        	methodList = clsObj.getMethods();

            if (methodList == null)
                return result;
            if (QapOptions.getLogToFile())
            	LogMsg.println("In OBJ enumerate: go enumerate...");
            for (int i = 0; i < methodList.length; i++) {
                Method meth = methodList[i];
                boolean isSuspectMeth = false; 	
/*
 * Some methods from java.awt components should be filtered out.
 */
                try {
                    Class methodClass = Util.getSafeMethDeclaringClass(meth);
                    if (methodClass != null) {
                        // isAssignableFrom is true when methodClass is Component, JComponent or
                        // one of their supertypes or interfaces. If JComponent cannot be loaded,
                        // the catch leaves the method unflagged.
                        isSuspectMeth = methodClass.isAssignableFrom(Class.forName("java.awt.Component")) || methodClass.isAssignableFrom(Class.forName("javax.swing.JComponent"));
                    }
                } catch (Exception e) {
                    // ignore exception
                }

                if (filterClassDecl && isSuspectMeth)
                    continue;

                boolean showCompleteDeclaration = methodIs4TestCompatible(meth);
                // Both conditions must hold to skip: the types don't map, and show-all is off.
                if (!showCompleteDeclaration && !QapOptions.getShowAllMethods()) {
                    continue;
                }

                // Looked up only after filtering, so skipped methods don't use up a suffix number;
                // resolveMethod strips this suffix again when the listed name is later called.
                String methodName = methodTable.lookup(meth.getName());

                StringBuffer methodDeclr = new StringBuffer(1024);

                if (!showCompleteDeclaration) {
                    // The "// " prefix sets apart declarations whose types don't map, and the
                    // whole declaration then uses Java type names.
                    methodDeclr.append("// " + formatJavaClassName(meth.getReturnType()));
                } else {
                    methodDeclr.append(format4TestClassName(meth.getReturnType()));
                }

                methodDeclr.append(" ");
                methodDeclr.append(methodName);
                methodDeclr.append(" (");

                Class[] argTypes = meth.getParameterTypes();

                for (int j = 0; j < argTypes.length; j++) {
                    methodDeclr.append(showCompleteDeclaration?
                    		format4TestClassName(argTypes[j]):formatJavaClassName(argTypes[j]));
                    methodDeclr.append(" ");
                    // Positions start at 1, so the first parameter is named like "i1".
                    methodDeclr.append(getArgName(argTypes[j], j + 1));

                    // The separator goes only between arguments, never after the last one.
                    if (j < argTypes.length - 1) {
                        methodDeclr.append(", ");
                    }
                }
                methodDeclr.append(")");

                String decl = methodDeclr.toString();
                LogMsg.writeln(decl, true);

                result.addElement(decl);
            } // for
        } else {
            if (QapOptions.getLogToFile())
            	LogMsg.println("This class is either a private/protected/inner class.");
            
        }
        return result;
    }

    /**
     * Calls one method on the handle's object: it resolves the method by name and coerced
     * arguments, invokes it, marks methodArgTypes as an any-type list and stores the result in
     * methodReturn. The name "invokeMethods" is reserved: its first two arguments are taken as the
     * name list and argument-list list for callMethods, whose code is returned unchanged. Codes: 0
     * success, 1 missing or inaccessible method, 2 bad arguments, 4 overflow, 5 no object or an
     * exception thrown by the method, whose text goes to errMsg.
     */
    public int callMethod(QapWinHandle winHandle, String methodName, QapData methodArgs, int methodFlags, int methodTimeout, QapData methodArgTypes, QapData methodReturn, StringBuffer errMsg) throws QapServiceException {
        Object object = winHandle.getObject();

        Object result;
        int resultCode;

        // errMsg is cleared on every call, so text from an earlier request is never reported;
        // callMethods appends to this cleared buffer.
        errMsg.ensureCapacity(256);
        errMsg.setLength(0);
        result = null;

        if (object == null)
            return 5;

        try {
            LogMsg.writeln("Looking for method " + methodName + " on object class " + object.getClass(), true);

            // Tested before any Frame redirection; callMethods does its own redirection.
            if (methodName.equals("invokeMethods")) {
                LogMsg.writeln("Invoke methods!!", true);
                resultCode = callMethods(winHandle, methodArgs.getArg(0), methodArgs.getArg(1), methodFlags, methodTimeout, methodReturn, errMsg);
            } else {
/*
 * Let's prepare method's name and arguments
 */
            	QapVector collArgs = new QapVector();
            	Object appletObj = null;
            	
            	if (object instanceof Frame) {
                // We have Frame object. Let's analyze it.
                    appletObj = getAppletFromParent(object);
                }

                if (appletObj!=null) object=appletObj;
            
/*
 * Look for public method (we search through the entire class hierachy)
 */
                Method meth = resolveMethod(object.getClass(), methodName, methodArgs, collArgs);
/*
 * Allright, there is such a method. Actually perform the invokation
 */
                LogMsg.writeln("Invoking method", true);
                result = meth.invoke(object, collArgs.toObjArray());
                methodArgTypes.setAnytypeList();
                methodReturn.fromObject(result);
                resultCode = 0;
                LogMsg.writeln("Done", true);
            }
        } catch (NoSuchMethodException e) {
            /*
             * No such method in class
             */
            resultCode = 1;
            LogMsg.writeln("Threw NoSuchMethodException", true);
        } catch (InvocationTargetException e) {
/*
 * Method has invoked (and not caught) some
 * Exception or Error of its own. Pass it on...
 */
            Throwable e1 = e.getTargetException();
            resultCode = 5;
            LogMsg.writeln("Threw InvocationTargetException", true);
            errMsg.append(e1.toString());
        } catch (IllegalAccessException e) {
/*
 * The method is inaccessibke (not public, or
 * in a non-public class)
 */
            resultCode = 1;
            LogMsg.writeln("Threw IllegalAccessException", true);
        } catch (IllegalArgumentException e) {
/*
 * Receiver is not an instance of class or interface
 * declaring the underlying method; number of actual
 * and formal arguments differ; an unwrapping
 * conversion for primitive arguments fails; argument
 * coercion fails.
 */
            resultCode = 2;
            LogMsg.writeln("Threw IllegalArgumentException", true);
        } catch (Qap4TestOverflowException e) {
/*
 * QAP/4TEST package communication error
 */
            resultCode = 4;
            LogMsg.writeln("Threw Qap4TestOverflowException", true);
        }
        LogMsg.writeln("ST_OBJ_CALLMETHOD request handled", true);
        return resultCode;
    }
}
