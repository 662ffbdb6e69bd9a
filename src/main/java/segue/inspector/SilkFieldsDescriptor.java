/*
 * Holder for a class's field descriptors, split into one array per access level plus a separate
 * array for synthetic fields. Every array starts null.
 */
package segue.inspector;

/*
 * The fields of a class, grouped by access
 */
public class SilkFieldsDescriptor {

  public SilkFieldDescriptor[] sortedPublicFields = null;
  public SilkFieldDescriptor[] sortedPackageFields = null;
  public SilkFieldDescriptor[] sortedProtectedFields = null;
  public SilkFieldDescriptor[] sortedPrivateFields = null;
  public SilkFieldDescriptor[] specialSyntheticFields = null;

}
