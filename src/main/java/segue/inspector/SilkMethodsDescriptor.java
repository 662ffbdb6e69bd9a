/*
 * Holder for a class's method descriptors, split into one array per access level. Each array
 * starts null.
 */
package segue.inspector;

/*
 * The methods of a class, grouped by access
 */
public class SilkMethodsDescriptor {

  public SilkMethodDescriptor[] sortedPublicMethods = null;
  public SilkMethodDescriptor[] sortedPackageMethods = null;
  public SilkMethodDescriptor[] sortedProtectedMethods = null;
  public SilkMethodDescriptor[] sortedPrivateMethods = null;

}
