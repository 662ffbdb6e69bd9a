package segue.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import agent.AgentHandle;

/** The reader accepts the gui types below QapRequest.GUI_MAX (0 AWT, 1 SWT) in a handle. */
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
		try {
			read(QapRequest.GUI_MAX);
			fail("gui type 2 accepted");
		} catch (Error e) {
			assertEquals("Unknown Java GUI type 2", e.getMessage());
		}
	}
}
