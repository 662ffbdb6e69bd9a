/*
 * The parser asks canHandle, then calls handle on the first handler that accepts.
 */
package segue.qapjava;

public interface CallJavaCoRHandler 
{
	public boolean canHandle(CallJavaCoRContext cContext);
	public Object handle(CallJavaCoRContext cContext);

}
