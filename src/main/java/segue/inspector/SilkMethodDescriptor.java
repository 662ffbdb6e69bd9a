/*
 * Describes one reflected method: name, modifiers, display-form return and parameter types,
 * exception names and a sort rank. compareTo gives a total order of rank, then name, then
 * parameter count, then parameter type names position by position. This lets overloads of one name
 * sort in a fixed order.
 */
package segue.inspector;

import java.lang.reflect.Method;

/*
 * This class is created to contain all information for a class's
 * method.
 */
public class SilkMethodDescriptor implements Comparable {

  public String sName = "";               //method name
  public int iModifiers = 0;         //access modifiers (eg. STATIC)
  public String sReturnType = "";         //return type (eg. void)
  public String[] sExceptions = null;     //exceptions
  public String[] sParameterTypes = null; //parameter types per position
  public String sDeclaringClass = ""; //the name of the declaring class
  public int rank = 1024;
  public String sAdditionalDescription = "";

  
  public int compareTo(Object obj){
    SilkMethodDescriptor toCompare = (SilkMethodDescriptor)obj;

    // Ranks are compared rather than subtracted, so extreme values cannot overflow.
    int res = (rank > toCompare.rank) ? 1
           : (rank < toCompare.rank) ? -1
           : 0
    ;

    if(res != 0){ //the ranks differ
      return res;
    }

    //if ranks are equal compare the names as strings
    res = this.sName.compareTo(toCompare.sName);

    if(res != 0) { //if different names
      return res;  //no need for parameter compare
    }

    //names are the same compare parameter counts

    if(this.sParameterTypes == null) { //no parameters defined
      // A null parameter array sorts before any non-null one, including an empty one. The
      // reflection API returns an empty array for a no-argument method, so null appears only in
      // descriptors that setMethodDescriptor never filled.
      if(toCompare.sParameterTypes == null){ //compare with no parameters
        return 0;                  //the methods are equal
      }else{
        return -1;                 //no parameters go first. Compared method goes after
      }
    }//end if no parameters defined

    if(toCompare.sParameterTypes == null){ //no parameters defined
      return 1;                        //no parameters go first. Compared method goes first
    }//end if no parameters defined

    //Parameters are defined for both methods
    int thisParamLength = this.sParameterTypes.length;
    int compParamLength = toCompare.sParameterTypes.length;
    // For example, foo(int) sorts before foo(String, int) because 1 is less than 2.
    if(thisParamLength < compParamLength) { //this method is less
      return -1;
    }
    if(thisParamLength > compParamLength) { //this method is larger
      return 1;
    }

    //the parameter count is the same - compare by type in order
    for (int i=0; i<thisParamLength; i++) {
      // This is a String comparison of display names, which is case-sensitive. For foo(int) and
      // foo(String), 'S' sorts before 'i', so foo(String) comes first.
      res = this.sParameterTypes[i].compareTo(toCompare.sParameterTypes[i]);
      if(res != 0){
        return res;
      }
    }
    if(res != 0){
      return res;
    }
    return 0;
  }

  /*
   * Fills this descriptor with method info
   * @param method - java.lang.reflect.Method
   */
  public void setMethodDescriptor(Method method) {
    // Unlike a field name, the method name is not passed through QapNameFormater.
    sName = method.getName(); //String
    iModifiers = method.getModifiers();  //method modifiers
    Class[] exceptionTypes =  method.getExceptionTypes();
    //initialize array
    if(exceptionTypes != null) {
      sExceptions = new String[exceptionTypes.length];
      //fill in the class information per exception per index
      for (int i=0; i<exceptionTypes.length; i++) {
        // Exception names use getName directly, so they stay fully qualified, while the return and
        // parameter types below use the shortened readable form.
        sExceptions[i] = exceptionTypes[i].getName();
      }
    }
    sDeclaringClass = QapNameFormater.getReadableName(method.getDeclaringClass());
    sReturnType = QapNameFormater.getReadableName(method.getReturnType());

    Class[] parameterTypes = method.getParameterTypes();
    //initialize parameter field
    if(parameterTypes != null) {
      // Parameter names use the readable form, so a java.lang.String parameter is stored as
      // "String".
      sParameterTypes = new String[parameterTypes.length];
      for (int i=0; i<parameterTypes.length; i++) {
        sParameterTypes[i] = QapNameFormater.getReadableName(parameterTypes[i]);
      }//end of method parameters
    }
  }

  /*
   * Static factory method
   */
  public static SilkMethodDescriptor createMethodDescriptor(Method method){
    SilkMethodDescriptor theMethod = new SilkMethodDescriptor();
    theMethod.setMethodDescriptor(method);
    return theMethod;
  }

  /*
   * Static factory method with a given rank
   */
  public static SilkMethodDescriptor createMethodDescriptor(Method method, int rank){
    SilkMethodDescriptor theMethod = createMethodDescriptor(method);
    theMethod.rank = rank;
    return theMethod;
  }
}
