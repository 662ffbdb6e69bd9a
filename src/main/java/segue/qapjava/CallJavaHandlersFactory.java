/*
 * Supplies four handler arrays, and the parser resolves parent and child through
 * getCJsetInstrHandlers.
 */
package segue.qapjava;

public interface CallJavaHandlersFactory {
	
	public  CallJavaCoRHandler[] getCJtransValueHandlers();
	public CallJavaCoRHandler[] getCJsynthFieldHandlers();
	
	public CallJavaCoRHandler[] getCJpackObjHandlers();
	public CallJavaCoRHandler[] getCJsetInstrHandlers();
	
}
