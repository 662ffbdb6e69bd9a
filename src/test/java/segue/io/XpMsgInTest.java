/*
 * Builds one 14004 request frame in memory and reads it back through XpMsgIn and QapRequest to see
 * which gui types are accepted. The frame is a length word followed by the code and a written
 * AgentHandle.
 */
package segue.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import agent.AgentHandle;

/**
 * The reader accepts the gui types 0 to 2 in a handle; 2, which the relay's application handles
 * carry, is served as AWT.
 */
public class XpMsgInTest {

	static QapRequest read(int guiType) throws Exception {
		AgentHandle h = new AgentHandle();
		h.guiType = guiType;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(body);
		d.writeInt(14004);
		h.write(d);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		new DataOutputStream(frame).writeInt(body.size());
		body.writeTo(frame);
		// The transport mode is static, so it is set to sockets only for this read and restored in
		// finally.
		int mode = EkPro.imTransportMode;
		EkPro.imTransportMode = EkPro.SOCKETS;
		try {
			return new QapRequest(new XpMsgIn(new ByteArrayInputStream(frame.toByteArray())));
		} finally {
			EkPro.imTransportMode = mode;
		}
	}

	@Test
	public void guiTypeBound() throws Exception {
		assertEquals(1, read(1).imGuiType);
		// Type 2 is read as 0, and type 3 is refused with an Error.
		assertEquals(0, read(2).imGuiType);
		try {
			read(3);
			fail("gui type 3 accepted");
		} catch (Error e) {
			assertEquals("Unknown Java GUI type 3", e.getMessage());
		}
	}
}
