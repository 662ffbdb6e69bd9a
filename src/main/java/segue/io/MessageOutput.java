/*
 * send(String) wraps its argument in a one-element array and hands it to send(String[]), which
 * throws IOException unless a subclass overrides it; subclasses must define send() with no
 * arguments.
 */
package segue.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The abstract methods required to send an
    outgoing message */
public abstract class MessageOutput extends DataOutputStream {

	public MessageOutput(OutputStream out) {
		super(out);
	}

	public void send(String message[]) throws IOException {
		throw new IOException("send[] not supported");
	}

	public void send(String message) throws IOException {
		String messageArray[] = new String[1];
		messageArray[0] = message;
		send(messageArray);
	}

	public abstract void send() throws IOException;

}
