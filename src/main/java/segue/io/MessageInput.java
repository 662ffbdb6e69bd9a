/*
 * Abstract DataInputStream; subclasses implement receive() to load a message before the inherited
 * read methods decode it.
 */
package segue.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The abstract methods required to receive an
    incoming message */
public abstract class MessageInput extends DataInputStream {

	public MessageInput(InputStream in) {
		super(in);
	}

	public abstract void receive() throws IOException;

}
