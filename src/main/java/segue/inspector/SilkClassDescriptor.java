/*
 * Plain data holder for one class's reflected description. Its fields and methods point to the
 * access-grouped field and method descriptors.
 */
package segue.inspector;

/*
 * Describes a class
 */
public class SilkClassDescriptor {

  public String sName = "";         //the class full name
  public int iModifiers = 0;        //access modifiers (eg. STATIC)
  public String sSuperName = "";    //the name of the superclass
  /**
   * Stays null until filled in, as does sClassHierarchy.
   */
  public String[] sArrImplementedInterface = null;
  public String sClassLoader = "";
  public String[] sClassHierarchy = null;			//the names of the parent classes
  public String sAdditionalDescription = "";
  public SilkFieldsDescriptor fields = null;
  public SilkMethodsDescriptor methods = null;
}
