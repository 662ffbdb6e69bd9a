/*
 * Carries one value in a small typed form: a type code plus a boxed Boolean, Integer or Double, a
 * String, or a QapVector list of further QapData, with list codes marked by the 0x80 bit.
 * fromObject turns a Java object into this form. It maps null, wrapper types and strings to
 * scalars, and maps arrays, Color, Cursor, Font and other objects' public writable fields to
 * nested lists. toObject reverses this against a target class. The two walks use the same list
 * layouts, so the output of one is shaped as input for the other. toClassArray and toObjectArray
 * expose a list's elements as runtime classes and raw stored values.
 */
package segue.qaplang;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import segue.io.LogMsg;
import segue.util.QapVector;

public class QapData {

    /**
     * These are the scalar type codes. The setters in this class produce only VOID, NULL, BOOLEAN,
     * INTEGER, REAL, STRING and LIST_ANYTYPE.
     */
    public static final int QAP_T_VOID       = 0x00;
    public static final int QAP_T_NULL       = 0x01;
    public static final int QAP_T_UNSET      = 0x02;
    public static final int QAP_T_BOOLEAN    = 0x10;
    public static final int QAP_T_INTEGER    = 0x11;
    public static final int QAP_T_REAL       = 0x12;
    public static final int QAP_T_STRING     = 0x13;
    public static final int QAP_T_DATETIME   = 0x14;
    public static final int QAP_T_DATE       = 0x15;
    public static final int QAP_T_TIME       = 0x16;
    public static final int QAP_T_NUMBER     = 0x20;
    public static final int QAP_T_ANYTYPE    = 0x21;
    /**
     * A list code adds this bit to an element code, so QAP_T_LIST_INTEGER is 0x80 + 0x11 = 0x91.
     */
    public static final int QAP_T_LIST_MASK  = 0x80;  // for lists only
    public static final int QAP_T_LIST_BOOLEAN  = QAP_T_LIST_MASK +
                                QAP_T_BOOLEAN;
    public static final int QAP_T_LIST_INTEGER  = QAP_T_LIST_MASK +
                                QAP_T_INTEGER;
    public static final int QAP_T_LIST_REAL     = QAP_T_LIST_MASK +
                                QAP_T_REAL;
    public static final int QAP_T_LIST_STRING   = QAP_T_LIST_MASK +
                                QAP_T_STRING;
    public static final int QAP_T_LIST_NUMBER   = QAP_T_LIST_MASK +
                                QAP_T_NUMBER;
    public static final int QAP_T_LIST_ANYTYPE  = QAP_T_LIST_MASK +
                                QAP_T_ANYTYPE;
    public static final int QAP_T_LIST_DATETIME = QAP_T_LIST_MASK +
                                QAP_T_DATETIME;
    public static final int QAP_T_LIST_DATE     = QAP_T_LIST_MASK +
                                QAP_T_DATE;
    public static final int QAP_T_LIST_TIME     = QAP_T_LIST_MASK +
                                QAP_T_TIME;

    /**
     * Parameter flags sit above the type byte. QAP_P_INOUT is 256 | 512 = 768, and QAP_P_IN |
     * QAP_T_STRING gives 256 + 0x13 = 275; masking 275 with QAP_P_TYPEMASK (255) recovers 0x13.
     */
    public static final int QAP_P_TYPEMASK =  255;
    public static final int QAP_P_IN       =  256;
    public static final int QAP_P_OUT      =  512;
    public static final int QAP_P_INOUT    =  768;
    public static final int QAP_P_ALLOW_NULL = 1024;
    public static final int QAP_P_OPTIONAL   = 2048;

    /**
     * A new instance starts as QAP_T_VOID with no value, which toObject rejects because VOID is
     * not a list.
     */
    public QapData () {
        reset ();
    }

    public void reset () {
        imType = QAP_T_VOID;
        objmValue = null;
    }

    /**
     * NULL differs from VOID: isNull is true only after this call, and toObject accepts NULL but
     * rejects VOID.
     */
    public void setNull () {
        imType = QAP_T_NULL;
        objmValue = null;
    }

    public void setBoolean (boolean fv) {
        imType = QAP_T_BOOLEAN;
        objmValue = new Boolean (fv);
    }

    public void setInteger (int iv) {
        imType = QAP_T_INTEGER;
        objmValue = new Integer (iv);
    }

    public void setDouble (double dv) {
        imType = QAP_T_REAL;
        objmValue = new Double (dv);
    }

    /**
     * Copies the text. A null argument throws NullPointerException from the String constructor,
     * which is why fromObjectRecursive sends null to setNull before any string case.
     */
    public void setString (String sv) {
        imType = QAP_T_STRING;
        objmValue = new String (sv);
    }

    /**
     * Replaces any previous value with a fresh empty list, so calling it again discards elements
     * already added.
     */
    public void setAnytypeList () {
        imType = QAP_T_LIST_ANYTYPE;
        objmValue = new QapVector ();
    }

    /**
     * Appends the element by reference, so the caller may still fill it afterwards, as
     * fromObjectRecursive does. On a non-list, the type exception is caught here and its stack
     * trace printed, and the element is not added; the caller sees no error.
     */
    public void addElement (QapData element) {
        try {
            if (!isList ()) {
                throw new Qap4TestTypeException ("Bad data type.");
            }
            ((QapVector) objmValue).addElement (element);
        } catch (Qap4TestTypeException qte) {
            qte.printStackTrace ();
        }
    }

    public int getType () {
        return imType;
    }

    /**
     * Returns the stored object itself, so changing a returned QapVector changes this value's
     * list.
     */
    public Object getValue () {
        return objmValue;
    }

    public boolean isNull () {
        return imType == QAP_T_NULL;
    }

    /**
     * Tests only the list bit: 0x91 & 0x80 is nonzero, while 0x11 & 0x80 is zero.
     */
    public boolean isList () {
        return (imType & QAP_T_LIST_MASK) != 0;
    }

    /**
     * Reports 0 for any non-list, NULL included, so it can bound loops without a separate type
     * check.
     */
    public int getLength () {
        int res = 0;

        if (isList ()) {
            res = ((QapVector) getValue ()).size ();
        }

        return res;
    }

    /**
     * Returns null rather than throwing when the value is not a list or the index is outside
     * 0..getLength()-1. For example, getArg(3) on a three-element list gives null.
     */
    public QapData getArg (int index) {
        QapData qRes = null;

        if (isList () && index >= 0 && index < getLength ()) {
            qRes = (QapData) (((QapVector) getValue ()).elementAt (index));
        }

        return qRes;
    }

    /**
     * Converts the stored value into an instance fitting fieldClass, recursing into list elements.
     * Scalar cases first try an exact primitive or wrapper match, then fall back to the wrapper
     * when fieldClass is a supertype of it. A mismatch throws IllegalArgumentException, which is
     * not caught here.
     */
    public Object toObject (Class fieldClass) throws IllegalArgumentException {
        Object res = null;
        int i = 0;

        try {
    LogMsg.writeln ("Enter QapData.toObject (), type: " + getType (), true);
    LogMsg.writeln ("Template: " + fieldClass.getName (), true);
            switch (getType ()) {
    // NULL yields null for any target, primitive ones included.
    case QAP_T_NULL:
        LogMsg.writeln ("QAP_T_NULL", true);
        res = null;
        break;

    case QAP_T_BOOLEAN:
        {
        LogMsg.writeln ("QAP_T_BOOLEAN", true);
        boolean fv = ((Boolean) getValue ()).booleanValue ();
        // boolean.class.isAssignableFrom holds only for boolean itself, so this test means
        // fieldClass is exactly boolean or Boolean. A Boolean is returned either way, and
        // reflection unwraps it for primitive targets.
        if (boolean.class.isAssignableFrom (fieldClass)
            || Class.forName ("java.lang.Boolean").isAssignableFrom (fieldClass)) {
                res = new Boolean (fv);
            } else if (fieldClass.isAssignableFrom (Class.forName ("java.lang.Boolean"))) {
                res = new Boolean (fv);
            } else {
                throw new IllegalArgumentException ();
            }
        }
        break;

    case QAP_T_INTEGER:
        {
        LogMsg.writeln ("QAP_T_INTEGER", true);
        int iv = ((Integer) getValue ()).intValue ();
        // Branch order picks the first matching width, and narrowing casts keep only the low bits.
        // With iv = 300, a byte target gets 44; with iv = 65, a char target gets 'A'. A long
        // target widens without loss.
        if (byte.class.isAssignableFrom (fieldClass)
            || Class.forName ("java.lang.Byte").isAssignableFrom (fieldClass)) {
                res = new Byte ((byte) iv);
                LogMsg.writeln ("Return Byte", true);
            } else if (char.class.isAssignableFrom (fieldClass)
                || Class.forName ("java.lang.Character").isAssignableFrom (fieldClass)) {
                res = new Character ((char) iv);
                LogMsg.writeln ("Return Character", true);
            } else if (short.class.isAssignableFrom (fieldClass)
                || Class.forName ("java.lang.Short").isAssignableFrom (fieldClass)) {
                res = new Short ((short) iv);
                LogMsg.writeln ("Return Short", true);
            } else if (int.class.isAssignableFrom (fieldClass)
                || Class.forName ("java.lang.Integer").isAssignableFrom (fieldClass)) {
                res = new Integer (iv);
                LogMsg.writeln ("Return Integer", true);
            } else if (long.class.isAssignableFrom (fieldClass)
                || Class.forName ("java.lang.Long").isAssignableFrom (fieldClass)) {
                res = new Long (iv);
                LogMsg.writeln ("Return Long", true);
            } else if (fieldClass.isAssignableFrom (Class.forName ("java.lang.Integer"))) {
                res = new Integer (iv);
                LogMsg.writeln ("Return Integer", true);
            } else {
                throw new IllegalArgumentException ();
            }
        }
        break;

    case QAP_T_REAL:
        {
        LogMsg.writeln ("QAP_T_REAL", true);
        double dv = ((Double) getValue ()).doubleValue ();
        // A float target gets the double rounded to float precision. Supertype targets are offered
        // a Double before a Float is tried.
        if (float.class.isAssignableFrom (fieldClass)
            || Class.forName ("java.lang.Float").isAssignableFrom (fieldClass)) {
                res = new Float ((float) dv);
            } else if (double.class.isAssignableFrom (fieldClass)
                || Class.forName ("java.lang.Double").isAssignableFrom (fieldClass)) {
                res = new Double (dv);
            } else if (fieldClass.isAssignableFrom (Class.forName ("java.lang.Double"))) {
                res = new Double (dv);
            } else if (fieldClass.isAssignableFrom (Class.forName ("java.lang.Float"))) {
                res = new Float ((float) dv);
            } else {
                throw new IllegalArgumentException ();
            }
        }
        break;

    case QAP_T_STRING:
        {
        LogMsg.writeln ("QAP_T_STRING", true);
        String sv = (String) getValue ();
        // String is final, so the first test matches only String itself; the second admits
        // supertypes such as Object and CharSequence.
        if (Class.forName ("java.lang.String").isAssignableFrom (fieldClass)) {
                res = new String (sv);
            } else if (fieldClass.isAssignableFrom (Class.forName ("java.lang.String"))) {
                res = new String (sv);
            } else {
                throw new IllegalArgumentException ();
            }
        }
        break;

    // Every code without its own case lands here, so VOID, UNSET and scalar codes such as DATE are
    // rejected unless their list bit is set.
    default:
        {
        LogMsg.writeln ("default...", true);
        if (!isList ()) {
        LogMsg.writeln ("List expected.  Non-list received.", true);
            throw new IllegalArgumentException ();
        }
        QapVector list = (QapVector) getValue ();
        // The array is sized to the list and filled element by element, each element converted for
        // the component type. A list of Integers 1, 2, 3 against int[] yields an int[3], with
        // Array.set unwrapping each Integer.
        if (fieldClass.isArray ()) {
        LogMsg.writeln ("Array class", true);
            Class componentClass = fieldClass.getComponentType ();
            res = Array.newInstance (componentClass, list.size ());
            for (i = 0; i < list.size (); i++) {
                Array.set (res, i, ((QapData) list.elementAt (i)). toObject (componentClass));
            }
        } else {
        LogMsg.writeln ("Compound class", true);
            // Color, Cursor and Font take the fixed layouts fromObjectRecursive writes. Color
            // needs exactly three integers read as red, green and blue; Cursor needs one integer
            // type; Font needs a string name, then integer style and size. Any other length or
            // element type throws.
            if (Class.forName ("java.awt.Color").isAssignableFrom (fieldClass)) {
                if ((list.size () == 3) &&
                    (((QapData) list.elementAt (0)).getType () == QAP_T_INTEGER) &&
                    (((QapData) list.elementAt (1)).getType () == QAP_T_INTEGER) &&
                    (((QapData) list.elementAt (2)).getType () == QAP_T_INTEGER)) {
                    int red = ((Integer)(((QapData) list.elementAt (0)).getValue ())).intValue ();
                    int green = ((Integer)(((QapData) list.elementAt (1)).getValue ())).intValue ();
                    int blue = ((Integer)(((QapData) list.elementAt (2)).getValue ())).intValue ();
                    res = new Color (red, green, blue);
                } else {
                    throw new IllegalArgumentException ();
                }
            } else if (Class.forName ("java.awt.Cursor").isAssignableFrom (fieldClass)) {
                if ((list.size () == 1) &&
                    (((QapData) list.elementAt (0)).getType () == QAP_T_INTEGER)) {
                    int cursorType = ((Integer)(((QapData) list.elementAt (0)).getValue ())).intValue ();
                    res = new Cursor (cursorType);
                } else {
                    throw new IllegalArgumentException ();
                }
            } else if (Class.forName ("java.awt.Font").isAssignableFrom (fieldClass)) {
                if ((list.size () == 3) &&
                    (((QapData) list.elementAt (0)).getType () == QAP_T_STRING) &&
                    (((QapData) list.elementAt (1)).getType () == QAP_T_INTEGER) &&
                    (((QapData) list.elementAt (2)).getType () == QAP_T_INTEGER)) {
                    String name = (String)(((QapData) list.elementAt (0)).getValue ());
                    int style = ((Integer)(((QapData) list.elementAt (1)).getValue ())).intValue ();
                    int size = ((Integer)(((QapData) list.elementAt (2)).getValue ())).intValue ();
                    res = new Font (name, style, size);
                } else {
                    throw new IllegalArgumentException ();
                }
            } else {
            Field[] fields = fieldClass.getFields ();
            // newInstance needs an accessible no-argument constructor. Without one, the exception
            // is printed by the handlers below and null is returned, since res was never assigned.
            res = fieldClass.newInstance ();
            // public non-static, non-final fields are filled from the list in order
            int j = 0;
            for (int k = 0; k < fields.length; k++) {
                Field cField = fields [k];
                if (!Modifier.isStatic (cField.getModifiers ()) &&
                    !Modifier.isFinal (cField.getModifiers ())) {
                    
                    // Too few entries throw here, and the check after the loop catches too many.
                    // For a class with writable fields x and y and a three-entry list, both fields
                    // are filled, then the method throws because j ends at 2, not 3.
                    if (j >= list.size ()) {
                        throw new IllegalArgumentException ();
                    }
                    QapData qField = (QapData)(list.elementAt (j));
                    // Each entry is converted for the field's declared type, so nested objects
                    // recurse, and cField.set unwraps wrappers for primitive fields.
                    Object oField = qField.toObject (cField.getType ());
                    cField.set (res, oField);
                    j++;
                }
            }
            if (j != list.size ()) {
                throw new IllegalArgumentException ();
            }
            }
        }
                    }
                }
            } catch (IllegalAccessException e) {
                // Checked reflection and class-lookup failures are printed and not rethrown. The
                // caller then gets whatever res holds at that point: null or a partly filled
                // object.
                System.out.println ("IllegalAccessException -- QapData.toObject ()");
                e.printStackTrace();
            } catch (InstantiationException e) {
                System.out.println ("InstantiationException -- QapData.toObject ()");
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                System.out.println ("ClassNotFoundException -- QapData.toObject ()");
                e.printStackTrace();
            }

        return res;
    }

    /**
     * Overwrites this instance with the converted form of sour; a null sour makes it NULL. Because
     * reset runs first, an exception part way through leaves this object holding whatever was
     * built up to that point.
     */
    public void fromObject (Object sour) throws IllegalArgumentException,
                                        Qap4TestOverflowException {
        reset ();
        fromObjectRecursive (this, sour);
    }

    /**
     * Fills destination according to sour's runtime class. Byte and Short widen to INTEGER and
     * Float widens to REAL. Anything that is not a scalar becomes a LIST_ANYTYPE whose elements
     * are built recursively.
     */
    private static void fromObjectRecursive (QapData destination, Object sour)
                                        throws IllegalArgumentException,
                                        Qap4TestOverflowException {
        try {
            if (sour == null) {
                destination.setNull ();
            } else if (sour instanceof Boolean) {
                destination.setBoolean (((Boolean) sour).booleanValue ());
            } else if (sour instanceof Byte) {
                destination.setInteger (((Byte) sour).byteValue ());
            } else if (sour instanceof Character) {
                char temp = ((Character) sour).charValue ();
                // Only chars 0 through 255 fit. 'A' becomes integer 65, while a char of value 256
                // throws the overflow exception.
                if (temp >= '\0' && temp <= '\u00ff') {
                    destination.setInteger (((Character) sour).charValue ());
                } else {
                    throw new Qap4TestOverflowException ("char to ascii char conversion overflow");
                }
            } else if (sour instanceof Short) {
                destination.setInteger (((Short) sour).shortValue ());
            } else if (sour instanceof Integer) {
                destination.setInteger (((Integer) sour).intValue ());
            } else if (sour instanceof Long) {
                long temp = ((Long) sour).longValue ();
                // A long must fit in int. 42L becomes 42, while 5000000000L throws the overflow
                // exception, which no handler below catches, so it reaches the caller.
                if (temp >= Integer.MIN_VALUE && temp <= Integer.MAX_VALUE) {
                    destination.setInteger ((int) (((Long) sour).longValue ()));
                } else {
                    throw new Qap4TestOverflowException ("java long to int conversion overflow");
                }
            } else if (sour instanceof Float) {
                destination.setDouble (((Float) sour).floatValue ());
            } else if (sour instanceof Double) {
                destination.setDouble (((Double) sour).doubleValue ());
            } else if (sour instanceof String) {
                destination.setString ((String) sour);
            } else {
                destination.setAnytypeList ();
                Class fieldClass = sour.getClass ();
                if (fieldClass.isArray ()) {
                    // Each element is appended before it is filled; since the list keeps the
                    // reference, the recursive call still lands in it. Primitive arrays come back
                    // boxed from Array.get, so an int[] becomes a list of INTEGER entries.
                    for (int i = 0; i < Array.getLength (sour); i++) {
                        QapData qElement = new QapData ();
                        destination.addElement (qElement);
                        fromObjectRecursive (qElement, Array.get (sour, i));
                    }
                } else {
                    destination.setAnytypeList ();
                    // Color, Cursor and Font are flattened to the layouts toObject expects: [red,
                    // green, blue], [type] and [name, style, size].
                    if (Class.forName ("java.awt.Color").isAssignableFrom (sour.getClass ())) {
                        QapData qComponent = new QapData ();
                        qComponent.setInteger (((Color) sour).getRed ());
                        destination.addElement (qComponent);
                        qComponent  = new QapData ();
                        qComponent.setInteger (((Color) sour).getGreen ());
                        destination.addElement (qComponent);
                        qComponent  = new QapData ();
                        qComponent.setInteger (((Color) sour).getBlue ());
                        destination.addElement (qComponent);
                    } else if (Class.forName ("java.awt.Cursor").isAssignableFrom (sour.getClass ())) {
                        QapData qComponent = new QapData ();
                        qComponent.setInteger (((Cursor) sour).getType ());
                        destination.addElement (qComponent);
                    } else if (Class.forName ("java.awt.Font").isAssignableFrom (sour.getClass ())) {
                        QapData qComponent = new QapData ();
                        qComponent.setString (((Font) sour).getName ());
                        destination.addElement (qComponent);
                        qComponent  = new QapData ();
                        qComponent.setInteger (((Font) sour).getStyle ());
                        destination.addElement (qComponent);
                        qComponent  = new QapData ();
                        qComponent.setInteger (((Font) sour).getSize ());
                        destination.addElement (qComponent);
                    } else {
                        // Other objects list their public non-static, non-final fields in
                        // getFields order, the same order toObject fills them. Each field is
                        // converted recursively, so nested objects become nested lists and null
                        // fields become NULL entries.
                        Field[] fields = sour.getClass ().getFields ();
                        for (int k = 0; k < fields.length; k++) {
                            Field cField = fields [k];
                            if (!Modifier.isStatic (cField.getModifiers ()) &&
                                !Modifier.isFinal (cField.getModifiers ())) {
                                QapData qComponent = new QapData ();
                                destination.addElement (qComponent);
                                fromObjectRecursive (qComponent, fields [k].get (sour));
                            }
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is printed and rethrown. An IllegalAccessException from
            // a field read is wrapped into an IllegalArgumentException, so callers see one
            // unchecked type. A ClassNotFoundException is printed and not rethrown.
            System.out.println ("IllegalArgumentException -- QapData.fromObjectRecursive ()");
            e.printStackTrace();
            throw e;
        } catch (IllegalAccessException e) {
            System.out.println ("IllegalAccessException -- QapData.fromObjectRecursive ()");
            e.printStackTrace();
            throw new IllegalArgumentException (e.toString ());
        } catch (ClassNotFoundException e) {
            System.out.println ("IllegalAccessException -- QapData.fromObjectRecursive ()");
            e.printStackTrace();
        }
    }

    public void writeToLog () {
        writeToLogRecursive (this, 0);
    }

    private static void writeToLogRecursive (QapData self, int margin) {
        "            ".substring (0, 2 * margin);

        switch (self.getType ()) {
        case QAP_T_BOOLEAN:
            {
                ((Boolean) self.getValue ()).booleanValue ();
            }
            break;

        case QAP_T_INTEGER:
            {
                ((Integer) self.getValue ()).intValue ();
            }
            break;

        case QAP_T_REAL:
            {
                ((Double) self.getValue ()).doubleValue ();
            }
            break;

        case QAP_T_STRING:
            {
                String sv = (String) self.getValue ();
            }
            break;

        case QAP_T_LIST_ANYTYPE:
            {
                int j;
                QapVector list = (QapVector) self.getValue ();
                for (j = 0; j < list.size (); j++) {
                    QapData qElement = (QapData) (list.elementAt (j));
                }
            }
            break;

        }
    }

    /**
     * Returns the runtime class of the stored value, or null for VOID and NULL; a list gives the
     * QapVector class. With boxed true, wrapper classes map to primitive classes, matched by their
     * toString text. An Integer value gives int.class with boxed true and Integer.class with boxed
     * false.
     */
    Class toClass (boolean boxed) {
        Object v = getValue ();
        if (v == null) {
            return null;
        }
        Class res = v.getClass ();
        if (boxed) {
            if (res.toString ().compareTo ("class java.lang.Boolean"   ) == 0) res = boolean.class;
            else if (res.toString ().compareTo ("class java.lang.Byte"   ) == 0) res = byte.class;
            else if (res.toString ().compareTo ("class java.lang.Character") == 0) res = char.class;
            else if (res.toString ().compareTo ("class java.lang.Short"  ) == 0) res = short.class;
            else if (res.toString ().compareTo ("class java.lang.Integer") == 0) res = int.class;
            else if (res.toString ().compareTo ("class java.lang.Long"   ) == 0) res = long.class;
            else if (res.toString ().compareTo ("class java.lang.Float"  ) == 0) res = float.class;
            else if (res.toString ().compareTo ("class java.lang.Double" ) == 0) res = double.class;
            else if (res.toString ().compareTo ("class java.lang.Void"  ) == 0) res = void.class;
        }
        return res;
    }

    /**
     * Returns null for a non-list. Otherwise it holds one entry per element from toClass, so a
     * NULL element leaves a null entry. For elements 5 and "a" with boxed true, the result is
     * {int.class, String.class}.
     */
    public Class[] toClassArray (boolean boxed) {
        if (!isList ()) {
            return null;
        }
        Class [] asClasses = new Class [getLength ()];
        for (int cnt = 0; cnt < getLength (); cnt++) {
            QapData qpd = getArg (cnt);
            asClasses [cnt] = getArg (cnt).toClass (boxed);
        }
        return asClasses;
    }

    /**
     * Returns the stored values themselves, not toObject conversions. An INTEGER element comes out
     * as an Integer, a REAL element as a Double, a nested list as its QapVector, and NULL as null.
     */
    public Object[] toObjectArray () {
        if (!isList ()) {
            return null;
        }
        Object [] asClasses = new Object [getLength ()];
        for (int cnt = 0; cnt < getLength (); cnt++) {
            asClasses [cnt] = getArg (cnt).getValue ();
        }
        return asClasses;
    }

    /**
     * imType decides the class held in objmValue: Boolean, Integer, Double or String for the
     * scalar codes, a QapVector of QapData for lists, and null for VOID and NULL. Every setter
     * updates both fields together.
     */
    protected int imType;
    protected Object objmValue;
}
