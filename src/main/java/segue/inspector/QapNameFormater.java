/*
 * Turns reflection names into display names and back. The Class overload appends one "[]" per
 * array level and shortens java.lang.String. The String pair maps synthetic "class$..." names to
 * "x.class" form and back.
 */
package segue.inspector;

import java.util.StringTokenizer;

public class QapNameFormater {

  /*
   * Returns the class name followed by one "[]" per array dimension
   */
  public static String getReadableName(Class cls){

    String arrInfo = ""; //"non-array" is empty

    Class realType = cls;
    // For example, String[][] loops twice, giving "[][]" and component String, so the result is
    // "String[][]".
    while ( realType.isArray() )  {    //if array
      arrInfo = arrInfo.concat("[]"); //add another array brackets
      realType = realType.getComponentType();
    }//end while

    String name = realType.getName();
    if(name.equals("java.lang.String")) { //if string type
      name = "String";
    }

    name = name + arrInfo;
    return name;
  }//end getReadableName

  /*
   * Creates a readable name for "class$..." names, e.g.
   * "class$a$B" becomes "a.B.class".
   */
  public static String getReadableName(String fullName) {

    //stripping "class$" and all non-real naming elements
    StringTokenizer stokens = new StringTokenizer(fullName, "$", false);

		// Delimiters are skipped, so "class$java$lang$Object" gives "java.lang.Object.class". A
		// name such as "count" has a first token other than "class" and is returned unchanged.
		if (stokens.nextToken().equals("class")) {

			String className="";
			while (stokens.hasMoreTokens()) {
				className += stokens.nextToken() + ".";
			}
			return (className + "class");
		} 

  	return fullName;

  }//end getReadableName

  public static String restoreName(String className) {
  	if (className.endsWith(".class")) {
		// Reverses the String overload: "a.B.class" becomes "a.B", then "a$B", and finally
		// "class$a$B".
		String tempName = className.substring(0, className.lastIndexOf('.')).replace('.', '$');
		return ("class$" + tempName);
	} 
  	return className;
  }

}//end class QapNameFormater
