/*
 * Turns a Java value into a flat run of return values appended through QapJava.addReturnValue,
 * with structured values wrapped between start and end marker strings. packResult picks the route:
 * null becomes a Null marker pair, arrays and Lists become a List pair around their recursively
 * packed elements, and other values go to typedPack. typedPack handles scalars, AWT geometry and
 * colour values, and class, field and method descriptors; anything else goes to handlers reached
 * by reflection through QapJava.getCJHandlersFactory. Class descriptors are rendered as lines of
 * Java-like source text. While one is packed, the static sDeclaredClassFilterOut holds its class
 * name so its own members omit the "//from" note.
 */
package segue.qapjava;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import segue.inspector.SilkClassDescriptor;
import segue.inspector.SilkFieldDescriptor;
import segue.inspector.SilkFieldsDescriptor;
import segue.inspector.SilkMethodDescriptor;
import segue.inspector.SilkMethodsDescriptor;

public class ReturnValuePacker {
 
  /**
   * Markers are joined with a type name from tagStrings. For example, getStartTag(LIST) yields
   * "<&4Test_List>" and getEndTag(LIST) yields "<#4Test_List>".
   */
  static final String START_TAG = "&4Test_";
  static final String END_TAG = "#4Test_";

  /**
   * These values index tagStrings, so they must stay contiguous from 0 to SIZE. TagTypeLength is
   * derived from SIZE, so a new type placed after SIZE also needs TagTypeLength changed.
   */
  public static final int WARNING = 0;
  public static final int LIST = 1;
  public static final int NULL = 2;
  public static final int COLOR = 3;
  public static final int RECT = 4;
  public static final int POINT = 5;
  public static final int SIZE = 6;
  
  static final int TagTypeLength = SIZE + 1;
  static String [] tagStrings = new String [TagTypeLength];

  static {
    // Every slot is set to an empty string first, so an index without an assigned name builds
    // "<&4Test_>" instead of embedding "null".
    for( int i = 0; i < TagTypeLength; i++) {
      tagStrings[i] = "";
    }
    tagStrings[WARNING] = "Warning";
    tagStrings[LIST] = "List";
    tagStrings[NULL] = "Null";
    tagStrings[COLOR] = "Color";
    tagStrings[RECT] = "Rect";
    tagStrings[POINT] = "Point";
    tagStrings[SIZE] = "Size";
  }

  /**
   * An empty message still appends a value, namely the empty string that formatWarning returns.
   */
  static void packWarning (String sMessage) {
    QapJava.addReturnValue(formatWarning(sMessage));
  }
  
  /**
   * An iType outside 0..SIZE throws ArrayIndexOutOfBoundsException, and the same holds for
   * getEndTag.
   */
  public static String getStartTag(int iType) {
    return "<" + START_TAG + tagStrings[iType] + ">";
  }
  
  public static String getEndTag(int iType) {
    return "<" + END_TAG + tagStrings[iType] + ">";
  }
  
  static String formatWarning(String sMessage){
    if (sMessage.length() == 0)
      return "";
    int iLineNum = CallJavaMgr.getLine() + 1;
    String sHeader = getStartTag(WARNING) + "CallJava:warning in line "+iLineNum+". ";

    return sHeader + sMessage + getEndTag(WARNING);
  }
  
  /**
   * The order of checks matters: arrays come first, then List, then typedPack. A List is flattened
   * through toArray, so its elements are packed recursively just like array elements.
   */
  static void packResult(Object result) {
    if (result == null) {
      packNull();
      return;
    }
    Class cls = result.getClass();

    if (cls.isArray()) {
      packArray(result);
      return;
    }

    if (result instanceof List) {
      packList((List)result);
      return;
    }

    if (typedPack(result))
      return;
    
    // This fallback is used only when typedPack and every handler decline. It packs a plain String
    // of class name, "@" and the hex hashCode; a hashCode of 255 gives "java.lang.Thread@ff".
    String sMessage = cls.getName() + "@";
    sMessage += Integer.toHexString(result.hashCode())  ;
    typedPack(sMessage);
    return;
  }

  /**
   * The elements are emitted between one List marker pair, and nested arrays produce nested pairs.
   * A null argument yields an empty pair. Array.get boxes primitives, so int[]{1,2} packs as
   * start, Integer 1, Integer 2, end.
   */
  static void packArray(Object obj) {
    QapJava.addReturnValue(getStartTag(LIST));
    
    if (obj != null) {
    
      int i = 0, size = Array.getLength(obj);

      Object lObj = null;
      for (i = 0; i < size; i++) {
        lObj = Array.get(obj, i);
        packResult(lObj);
      }
    }
    
    QapJava.addReturnValue(getEndTag(LIST));
  }

  static void packList(List list) {
    packArray(list.toArray());
    return;
  } 

  static void packNull() {
    String start = getStartTag(NULL);
    String end = getEndTag(NULL);
    
    String nValue = start + end;
    QapJava.addReturnValue(nValue);
  } 
  
  /**
   * Returns true once something has been appended, and returns false only when no handler accepts
   * the value. Integer, Boolean, Double and String are added unchanged. Byte, Short and Long are
   * narrowed through intValue, so Long 4294967297 becomes Integer 1; Float is widened to Double.
   */
  static boolean typedPack(Object oIn) {
    if (oIn == null) {
      packNull();
      return true;
    }
    if ((oIn instanceof Integer) || (oIn instanceof Boolean) ||
         (oIn instanceof Double) || (oIn instanceof String)) {
      QapJava.addReturnValue(oIn);
      return true;
    }
    if (oIn instanceof Character) {
      QapJava.addReturnValue(((Character)oIn).toString());
      return true;
    }
    if (oIn instanceof Date) {
      QapJava.addReturnValue(((Date)oIn).toString());
      return true;
    }
    if (oIn instanceof Byte) {
      QapJava.addReturnValue(new Integer(((Byte)oIn).intValue()));
      return true;
    }
    if (oIn instanceof Short) {
      QapJava.addReturnValue(new Integer(((Short)oIn).intValue()));
      return true;
    }
    if (oIn instanceof Long) {
      QapJava.addReturnValue(new Integer(((Long)oIn).intValue()));
      return true;
    }
    if (oIn instanceof Float) {
      QapJava.addReturnValue(new Double(((Float)oIn).doubleValue()));
      return true;
    }    
    if (oIn instanceof Color) {
      packColor((Color) oIn);
      return true;
    }
    if (oIn instanceof Point) {
      packPoint((Point) oIn);
      return true;
    }
    if (oIn instanceof Dimension) {
      packDimension((Dimension) oIn);
      return true;
    }
    if (oIn instanceof Rectangle) {
      packRectangle((Rectangle) oIn);
      return true;
    }
    if (oIn instanceof SilkClassDescriptor) {
      packClassDescriptor((SilkClassDescriptor) oIn);
      return true;
    }
    if (oIn instanceof SilkFieldDescriptor) {
      packFieldDescriptor((SilkFieldDescriptor) oIn);
      return true;
    }
    if (oIn instanceof SilkFieldsDescriptor) {
      packFieldsDescriptor((SilkFieldsDescriptor) oIn);
      return true;
    }
    if (oIn instanceof SilkMethodDescriptor) {
      packMethodDescriptor((SilkMethodDescriptor) oIn);
      return true;
    }
    if (oIn instanceof SilkMethodsDescriptor) {
      packMethodsDescriptor((SilkMethodsDescriptor) oIn);
      return true;
    }
    // chain of responsibility delegation to CallJavaCoRHandlers
    CallJavaCoRContext myContext = new CallJavaCoRContext();
    // The command "packObj" makes helperAccept look up getCJpackObjHandlers. Any non-null handler
    // result counts as handled.
    myContext.sCmd = "packObj";
    myContext.oIn = oIn;
    if (helperAccept(myContext) != null)
      return true;
   return false;
  }

  /**
   * A Point is packed as the POINT start tag, Integer x, Integer y and the end tag.
   */
  static void packPoint(Point point) {
    String start = getStartTag(POINT);
    String end = getEndTag(POINT);
    Integer xValue = new Integer(point.x);
    Integer yValue = new Integer(point.y);

    QapJava.addReturnValue(start);
    QapJava.addReturnValue(xValue);
    QapJava.addReturnValue(yValue);
    QapJava.addReturnValue(end);
  }
  
  /**
   * The values are width then height, between SIZE tags.
   */
  static void packDimension(Dimension dimension) {
    String start = getStartTag(SIZE);
    String end = getEndTag(SIZE);
    Integer widthValue = new Integer(dimension.width);
    Integer heightValue = new Integer(dimension.height);

    QapJava.addReturnValue(start);
    QapJava.addReturnValue(widthValue);
    QapJava.addReturnValue(heightValue);
    QapJava.addReturnValue(end);    
  }

  /**
   * The order is x, y, width, height, between RECT tags.
   */
  static void packRectangle(Rectangle rectangle) {
    String start = getStartTag(RECT);
    String end = getEndTag(RECT);
    Integer xValue = new Integer(rectangle.x);
    Integer yValue = new Integer(rectangle.y);
    Integer widthValue = new Integer(rectangle.width);
    Integer heightValue = new Integer(rectangle.height);

    QapJava.addReturnValue(start);
    QapJava.addReturnValue(xValue);
    QapJava.addReturnValue(yValue);
    QapJava.addReturnValue(widthValue);
    QapJava.addReturnValue(heightValue);
    QapJava.addReturnValue(end);   
   
  }

  /**
   * The whole description is emitted as String lines inside a single List marker pair, with fields
   * and methods nested as their own List pairs.
   */
  static void packClassDescriptor(SilkClassDescriptor descriptor) {
    QapJava.addReturnValue(getStartTag(LIST));
      
   
    //inheritance diagram
    QapJava.addReturnValue("***CLASS DESCRIPTION***");
    String[] parents = descriptor.sClassHierarchy;
    if(parents != null){
      QapJava.addReturnValue("Inheritance diagram");
      // Only parents.length-1 tab characters are ever needed, because j peaks at length-1. With
      // parents {"a.C","a.B","java.lang.Object"}, the loop prints "java.lang.Object", then
      // "\ta.B", then "\t\ta.C".
      char[] tabs = new char[parents.length];
      for(int i = 0; i < parents.length-1; i++){
        tabs[i] = '\t';
      }
      QapJava.addReturnValue("===================================");
      for(int i = parents.length - 1, j = 0; i >=0; i--, j++){
            String indent = new String(tabs, 0, j);
        QapJava.addReturnValue(indent + parents[i]);
      }
      QapJava.addReturnValue("===================================");
      QapJava.addReturnValue(" ");
    }
    if (descriptor.sAdditionalDescription != null)
      QapJava.addReturnValue(descriptor.sAdditionalDescription);

    String javaClassName = "";
    String externals = "";
    String implList = "";
    String specification = "";
    // The previous filter is saved and restored at the end, so member lines for this class skip
    // the "//from" suffix only while this descriptor is being packed.
    String sDeclaredClassFilterSaved = sDeclaredClassFilterOut;
    sDeclaredClassFilterOut = descriptor.sName;
    javaClassName = descriptor.sName;
    // The name is split at the last dot. "java.util.ArrayList" emits "package  java.util;" and
    // keeps "ArrayList", while a name with no dot emits no package line.
    int cut = javaClassName.lastIndexOf('.');
    if(cut != -1) {
      String packageName = javaClassName.substring (0, cut);
      if (packageName.length() > 0)
        QapJava.addReturnValue("package  " + packageName + ";");
      javaClassName = javaClassName.substring(cut+1);
    }
    
    //make class variables
    specification = Modifier.toString(descriptor.iModifiers);

    // The extends clause is left out when the superclass is java.lang.Object.
    if (descriptor.sSuperName != "" && !descriptor.sSuperName.equals("java.lang.Object")) {
      externals += "extends " + descriptor.sSuperName ;
    }
    // Interfaces are joined with ", ", so {"A","B"} becomes "implements A, B".
    if((descriptor.sArrImplementedInterface != null) && (descriptor.sArrImplementedInterface.length != 0)){
      implList += "implements ";
      for( int i = 0; i < descriptor.sArrImplementedInterface.length - 1; i++ ) {
            implList += descriptor.sArrImplementedInterface[i] + ", ";
          }
      implList += descriptor.sArrImplementedInterface[descriptor.sArrImplementedInterface.length-1];
    }
    // Modifier.toString renders the flags, for example 17 as "public final", giving "public final
    // class Name extends X implements A".
    QapJava.addReturnValue(specification + " class " + javaClassName + " " + externals + " " + implList);
    QapJava.addReturnValue("{");

    if(descriptor.fields != null){
      packFieldsDescriptor(descriptor.fields);
      QapJava.addReturnValue(" ");
    }
    if(descriptor.methods != null){
      packMethodsDescriptor(descriptor.methods);
    }
    QapJava.addReturnValue("}");
     
      
    // sClassLoader must be non-null here, because its length is read without a check.
    if (descriptor.sClassLoader.length() > 0) 
      QapJava.addReturnValue("loader: " + descriptor.sClassLoader);
      
    QapJava.addReturnValue(getEndTag(LIST));

    sDeclaredClassFilterOut = sDeclaredClassFilterSaved;
  }
  
  /**
   * A descriptor with a null declaring class appends nothing. Otherwise it produces one line of
   * the form "modifiers type name = value //from Class", and the " = value" part appears only for
   * a non-empty rendered value.
   */
  static void packFieldDescriptor(SilkFieldDescriptor fieldDescriptor) {
    if(fieldDescriptor.sDeclaringClass == null)        
      return;
    String modifiers = "";
    String value = "";
    String declaredClass = "";
    String type = "";

    modifiers = Modifier.toString(fieldDescriptor.iModifiers);
    type = fieldDescriptor.sType;
    if(fieldDescriptor.value != null){
      value = translateValue4FieldDescriptor(fieldDescriptor.value);
    }
    // This mutates the descriptor itself. Once cleared, the declaring class stays empty, so
    // packing the same descriptor again never shows its "//from" note.
    if (fieldDescriptor.sDeclaringClass.equals(sDeclaredClassFilterOut))
      fieldDescriptor.sDeclaringClass = "";
      
    if(fieldDescriptor.sDeclaringClass.length() != 0)
      declaredClass = " //from " + fieldDescriptor.sDeclaringClass;
    String descrModif =  modifiers + " " + type + " " ;
    descrModif += fieldDescriptor.sName;
      
    if(value.length() > 0)
      descrModif += " = " + value;

    QapJava.addReturnValue(descrModif+declaredClass);
  }

  /**
   * The line is built as "modifiers returnType  name(p1, p2) throws E1, E2  //from Class", with
   * two spaces before the name. A null declaring class skips the method, and the same in-place
   * clearing as for fields applies.
   */
  static void packMethodDescriptor(SilkMethodDescriptor methodDescriptor) {
    if(methodDescriptor.sDeclaringClass == null)     
      return;      
    String modifiers = "";
    String parameters = "";
    String exceptions = "";
    String declaredClass = "";
    //making modifiers and parameters list
    modifiers = Modifier.toString(methodDescriptor.iModifiers);
    if((methodDescriptor.sParameterTypes != null) && 
      (methodDescriptor.sParameterTypes.length != 0)){
      for( int i = 0; i < methodDescriptor.sParameterTypes.length - 1; i++ ) {
            parameters += methodDescriptor.sParameterTypes[i] + ", ";
          }
      parameters += methodDescriptor.sParameterTypes[methodDescriptor.sParameterTypes.length-1];
    }
    if((methodDescriptor.sExceptions != null) && 
      (methodDescriptor.sExceptions.length != 0)){
      exceptions += "throws ";
      for( int i = 0; i < methodDescriptor.sExceptions.length - 1; i++ ) {
            exceptions += methodDescriptor.sExceptions[i] + ", ";
          }
      exceptions += methodDescriptor.sExceptions[methodDescriptor.sExceptions.length-1];
    }
    if (methodDescriptor.sDeclaringClass.equals(sDeclaredClassFilterOut))
      methodDescriptor.sDeclaringClass = "";
      
    if(methodDescriptor.sDeclaringClass.length() != 0)
      declaredClass = " //from " + methodDescriptor.sDeclaringClass;
      
    QapJava.addReturnValue(modifiers + " " + methodDescriptor.sReturnType + "  " + 
            methodDescriptor.sName + "(" + parameters  + ") " + exceptions + " " + declaredClass);

  }
  
  /**
   * Each access group is preceded by a comment line and packed as its own List pair, so a null
   * group still yields an empty pair. The synthetic section appears only when it is non-null.
   */
  static void packFieldsDescriptor(SilkFieldsDescriptor fieldsDescriptor) {
    QapJava.addReturnValue("//public fields");
    packArray(fieldsDescriptor.sortedPublicFields);
    QapJava.addReturnValue("//protected fields");
    packArray(fieldsDescriptor.sortedProtectedFields);
    QapJava.addReturnValue("//package level access fields");
    packArray(fieldsDescriptor.sortedPackageFields);
    QapJava.addReturnValue("//private fields");
    packArray(fieldsDescriptor.sortedPrivateFields);

    if(  fieldsDescriptor.specialSyntheticFields != null){
      QapJava.addReturnValue(" ");
      QapJava.addReturnValue("//special instances for use with CallJava");
      packArray(  fieldsDescriptor.specialSyntheticFields);
    }
  }

  /**
   * Methods use the same four access groups as fields but have no synthetic section.
   */
  static void packMethodsDescriptor(SilkMethodsDescriptor methodsDescriptor) {
    QapJava.addReturnValue("//public methods");
    packArray(methodsDescriptor.sortedPublicMethods);
    QapJava.addReturnValue("//protected methods");
    packArray(methodsDescriptor.sortedProtectedMethods);
    QapJava.addReturnValue("//package level access methods");
    packArray(methodsDescriptor.sortedPackageMethods);
    QapJava.addReturnValue("//private methods");
    packArray(methodsDescriptor.sortedPrivateMethods);
  }

  /**
   * Holds the name of the class currently being described by packClassDescriptor. The field and
   * method packers compare declaring classes against it.
   */
  static String sDeclaredClassFilterOut = "";
  
  /**
   * Renders a field value as text, not as packed values. An array becomes
   * "componentType@hash[size] = [e1, e2]" with elements rendered recursively, so int[]{1,2} gives
   * "int@<hash>[2] = [1, 2]".
   */
  static private String translateValue4FieldDescriptor(Object obj){
    if(obj == null)
      return "null";
    int size = -1;

    Class cls = obj.getClass();

    if (cls.isArray()) {
      size = Array.getLength(obj);
      // The size+2 is only an initial capacity, and the buffer grows as needed.
      StringBuffer elements = new StringBuffer(size+2);
      String delim = ", ";
      
      elements.append('[');
      for( int i = 0; i < size; i++ ) {
        elements.append(translateValue4FieldDescriptor ( Array.get(obj, i) ));
        if( i != size - 1 ) {
          elements.append( delim );
        }
      }
      elements.append (']');
      String type = cls.getComponentType().getName();
      String header = type + "@";
      header += Integer.toHexString(obj.hashCode());
      return header + "["+size+"] = " + elements;
    }      

    // Only AbstractCollection and AbstractMap subclasses get the "type@hash[size] = toString()"
    // form. Other objects, including collections that don't extend these classes, go to
    // translateBasicValue4FieldDescriptor.
    if (obj instanceof AbstractCollection) {
      size = ((Collection)obj).size();
    } else if (obj instanceof AbstractMap) {
      size = ((AbstractMap)obj).size();
    }

    if (size == -1) {
      return translateBasicValue4FieldDescriptor( obj );
    } 
      
    String type = cls.getName();
    String header = type + "@";
    header += Integer.toHexString(obj.hashCode()); 
    return header + "["+size+"] = " + obj.toString();
  }

  
  /**
   * The listed value types are rendered with String.valueOf. Anything else is offered to handlers
   * under the "transValue" command, and only a String answer is used; otherwise the result is
   * "className@hexHash".
   */
  private static String translateBasicValue4FieldDescriptor(Object oIn) {
    Class cls = oIn.getClass();
    if (cls.isPrimitive() ||
       (oIn instanceof Number ) || (oIn instanceof Boolean ) || 
       (oIn instanceof String) || (oIn instanceof Character ) ||
       (oIn instanceof Date) || (oIn instanceof Color ) || 
       (oIn instanceof Point ) || (oIn instanceof Rectangle ) ||
       (oIn instanceof Dimension) || (oIn instanceof java.lang.Class))
      return String.valueOf(oIn);

    // chain of responsibility delegation to CallJavaCoRHandlers
    CallJavaCoRContext myContext = new CallJavaCoRContext();
    myContext.sCmd = "transValue";
    myContext.oIn = oIn;
    Object ret = helperAccept(myContext);
    if(ret != null && ret instanceof String)
      return (String)ret;
 
    String type = cls.getName();
    String header = type + "@";
    header += Integer.toHexString(oIn.hashCode());
    return header;
  }
  
  /**
   * Only the red, green and blue components, each 0–255, are packed between COLOR tags; alpha is
   * not included.
   */
  static void packColor(Color color) {
    String start = getStartTag(COLOR);
    String end = getEndTag(COLOR);

    Integer  redValue = new Integer(color.getRed());
    Integer  greenValue = new Integer(color.getGreen());
    Integer  blueValue = new Integer(color.getBlue());

    QapJava.addReturnValue(start);
    QapJava.addReturnValue(redValue);
    QapJava.addReturnValue(greenValue);
    QapJava.addReturnValue(blueValue);
    QapJava.addReturnValue(end);

  }
  

  //----------------------------------
  static private Object helperAccept(CallJavaCoRContext context){
    // The factory method name is built as "getCJ" + sCmd + "Handlers", for example
    // "getCJpackObjHandlers", and invoked with no arguments. A missing method, any exception, a
    // null handler array or a null factory all yield null. The first handler whose canHandle
    // returns true decides the result, even when its handle returns null.
    Object oRet = null;
    // chain of responsibility delegation to CallJavaCoRHandlers
    CallJavaHandlersFactory handlersFactory = QapJava.getCJHandlersFactory();
    if (handlersFactory != null) {
      String methodName = "getCJ" + context.sCmd + "Handlers";
      Method m = null;
      Object oHandlers;
      try {
        m = handlersFactory.getClass().getMethod(methodName, null);
        oHandlers = m.invoke(handlersFactory, null);
        if (oHandlers == null)
          return null;
      } catch (Exception e) {
        return null;
      }
      // The reflected method must return a CallJavaCoRHandler[]. This cast sits outside the try,
      // so any other type throws ClassCastException to the caller.
      CallJavaCoRHandler[] handlers = (CallJavaCoRHandler[])oHandlers;
      for (int iHandler = 0; iHandler < handlers.length; iHandler++) {
        if (handlers[iHandler].canHandle(context)){
          return handlers[iHandler].handle(context);
        }
      }
      return oRet;
    }
    return oRet;
  }

}
