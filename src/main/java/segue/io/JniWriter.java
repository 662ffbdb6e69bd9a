/*
 * Exposes the bytes gathered in the inherited baosm stream of XpMsgOut as an array, and defines
 * three negative marker constants.
 */
package segue.io;

/**
 * Extend the XpMsgOut class to provide functionality for JNI communication.
 * <p>
 * 
 */
public class JniWriter extends XpMsgOut {
	public static final int XPMSG_EOM     = -1;
	public static final int XPMSG_EOL     = -16;
	public static final int XPMSG_UNDEF = -256; 

	/**
	 * Return the contents of the ByteArrayOutputStream.
	 */
	public byte[] getByteArray() {
		return(baosm.toByteArray());
	}
}
