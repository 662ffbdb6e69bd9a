/*
 * Command word and input object, handed to each handler in turn.
 */
package segue.qapjava;

public class CallJavaCoRContext 
{
	public String sCmd="";
	public Object oIn;
}
