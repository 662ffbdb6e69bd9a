/*
 * Each receive() call makes one read of up to 100 bytes from the source while holding the source's
 * lock. It then points the inherited in field at a ByteArrayInputStream over exactly the bytes
 * read, so the DataInputStream read methods decode only that message. Until the first receive()
 * there is no source to read; a read count below zero raises EOFException.
 */
package segue.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Receives an incoming message into a buffer and
    reads it from there */
public class MessageInputStream extends MessageInput {

	protected InputStream inputStream;
	protected DataInputStream dataI;
	byte buffer[]; /* required for receive() */

	public MessageInputStream(InputStream in) {
		super(null);
		this.inputStream = in;
		dataI = new DataInputStream(inputStream);
	}

	/**
	 * Receive a message and store it for further processing.
	 * @throws IOException General IO Exception caught here. 
	 */
	public void receive() throws IOException {

		int count;
		synchronized(inputStream) {
		    /* create the buffer that the app has to provide. */
		    buffer = new byte[100];
			count = dataI.read(buffer);
		}

		if (count < 0)
			throw new EOFException();
		in = new ByteArrayInputStream(buffer, 0, count);
	}

}
