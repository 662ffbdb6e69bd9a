/*
 * Describes one reflected field with display-form names, a sort rank and an optional value.
 * compareTo orders by rank, then by name. The factories fill the descriptor from a Field and can
 * override the default rank of 1024.
 */
package segue.inspector;

import java.lang.reflect.Field;

public class SilkFieldDescriptor implements Comparable {

  public String sName = "";               //field name
  public int iModifiers = 0;         //access modifiers (eg. STATIC)
  public String sType = "";               //field type (eg. int)
  public String sDeclaringClass = ""; //the name of the declaring class
  public int rank = 1024;
  public Object value = null; //the field value is stored per instance
  public String sAdditionalDescription = "";

  
  public int compareTo(Object obj) {

    // Throws ClassCastException when given anything other than a SilkFieldDescriptor.
    SilkFieldDescriptor toCompare = (SilkFieldDescriptor)obj;

    // Comparing instead of subtracting avoids overflow at extreme ranks. For example, rank 10 "b"
    // sorts before rank 1024 "a", and equal ranks fall back to name order.
    int res = (rank > toCompare.rank) ? 1
           : (rank < toCompare.rank) ? -1
           : 0
    ;

    if(res != 0) { //the ranks differ
      return res;
    }

    //if ranks are equal compare the names as strings
    return this.sName.compareTo(toCompare.sName);
  }

  /*
   * Fills this descriptor with field info
   * @param field - java.lang.reflect.Field
   */
  public void setFieldDescriptor(Field field) {

    // The name goes through the String formatter, so a synthetic "class$x" field is shown as
    // "x.class". The value field is not set here.
    sName = QapNameFormater.getReadableName(field.getName());
    iModifiers = field.getModifiers();
    sDeclaringClass = QapNameFormater.getReadableName(field.getDeclaringClass());
    sType = QapNameFormater.getReadableName(field.getType());
  }

  /*
   * Static factory method
   */
  public static SilkFieldDescriptor createFieldDescriptor(Field field) {
    SilkFieldDescriptor qapField = new SilkFieldDescriptor();
    qapField.setFieldDescriptor(field);
    return qapField;
  }

  /*
   * Static factory method with a given rank
   */
  public static SilkFieldDescriptor createFieldDescriptor(Field field, int rank) {
    SilkFieldDescriptor qapField = createFieldDescriptor(field);
    // The rank is set after filling, so it overrides the default 1024.
    qapField.rank = rank;
    return qapField;
  }
}
