/*
 * Starts the relay from its main in a separate JVM and plays both of its sides over loopback
 * sockets: test peers register as applications with a hand-built window handle, and another socket
 * acts as the agent. Every message is a frame of a 4-byte length and then a body of big-endian
 * ints, sometimes followed by UTF-16 chars; send and receive build and split these frames. The
 * first connect call starts the relay, later calls only open new sockets to it, and stopRelay
 * kills it after each test.
 */
package segue.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The relay started from its main as users start it, with test peers playing the applications
 * and the agent on loopback sockets.
 */
public class SilkBeanTest {

	private Process relay;
	private int port;

	private Socket connect() throws Exception {
		if (relay == null) {
			// Binding port 0 lets the system pick a free port; it is closed again so the relay can
			// bind it.
			ServerSocket ss = new ServerSocket(0);
			port = ss.getLocalPort();
			ss.close();
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			relay = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
					"segue.server.SilkBean", "" + port, "localbean").inheritIO().start();
		}
		// The relay may not be listening yet, so refused connections are retried every 100 ms, for
		// about 10 s, before the last failure is thrown.
		for (int i = 0; ; i++) {
			try {
				Socket s = new Socket("127.0.0.1", port);
				// A missing reply then fails the read after 10 s instead of hanging the test.
				s.setSoTimeout(10000);
				return s;
			} catch (java.net.ConnectException e) {
				if (i > 100)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopRelay() {
		if (relay != null)
			relay.destroy();
	}

	/** Writes one frame in one write: the length, then the ints, then the chars of text if any. */
	private static void send(Socket s, int[] ints, String text) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(body);
		for (int i = 0; i < ints.length; i++)
			d.writeInt(ints[i]);
		if (text != null)
			d.writeChars(text);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		new DataOutputStream(frame).writeInt(body.size());
		body.writeTo(frame);
		// For ints {20014, 600} and 600 chars the body is 8 + 1200 = 1208 bytes, and the whole
		// frame is 1212.
		s.getOutputStream().write(frame.toByteArray());
	}

	private static int[] receive(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		// A new DataInputStream on each call loses nothing, since DataInputStream reads no bytes
		// ahead.
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
		// Bytes that do not fill a whole int at the end of the body are dropped.
		int[] body = new int[bytes.length / 4];
		for (int i = 0; i < body.length; i++)
			body[i] = in.readInt();
		return body;
	}

	/** The register frame: one window handle in the layout the extension sends. */
	private static Socket register(Socket app, String title) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Field by field this follows the order AgentHandle(DataInputStream) reads: gui type 0,
		// key 1, two user ints, family, level, then the title's hash in the hash slot. The 0
		// written next is the empty caption's char count. After it come control, menu and window
		// type (2), menu item and flags, then the four strings, then x, y, width, height and the
		// top-level x and y, all 10.
		int[] head = {0, 1, 0, 0, 0, 0, title.hashCode()};
		for (int i = 0; i < head.length; i++)
			d.writeInt(head[i]);
		d.writeInt(0);
		for (int i = 0; i < 5; i++)
			d.writeInt(i == 2 ? 2 : 0);
		String[] strs = {"JavaMainWin", "", title, "frame"};
		for (int i = 0; i < strs.length; i++) {
			d.writeInt(strs[i].length());
			d.writeChars(strs[i]);
		}
		for (int i = 0; i < 6; i++)
			d.writeInt(10);
		DataOutputStream out = new DataOutputStream(app.getOutputStream());
		out.writeInt(b.size());
		out.write(b.toByteArray());
		// A fixed wait so the relay has registered the application before the test goes on.
		Thread.sleep(300);
		return app;
	}

	/** Acknowledges the options the relay pushes until 20900 and returns them as id, value pairs. */
	private static Vector ackOptions(Socket app) throws Exception {
		Vector opts = new Vector();
		int[] msg;
		do {
			msg = receive(app);
			// A message of the id alone is recorded with value 0. Each one is answered with status
			// 1 before the next is read, and the loop ends with 20900.
			opts.addElement(msg[0] + "=" + (msg.length > 1 ? msg[1] : 0));
			send(app, new int[] {1}, null);
		} while (msg[0] != 20900);
		return opts;
	}

	private static final int[] NULL_HANDLE = new int[20];

	@Test
	public void relaysBetweenAgentAndApplications() throws Exception {
		Socket appA = register(connect(), "App A");
		Socket agent = connect();

		// one application: the list request goes to it, its reply comes back
		int[] list = new int[21];
		// The 20 zero ints after the id are the null handle in the layout AgentHandle.write
		// produces: 7 ints, an empty caption's count, 5 ints, three empty strings' counts and 4
		// ints.
		list[0] = 14001;
		send(agent, list, null);
		assertEquals(14001, receive(appA)[0]);
		send(appA, new int[] {1, 7}, null);
		assertEquals("[1, 7]", java.util.Arrays.toString(receive(agent)));

		// options are answered by the relay and pushed to the application on 20900
		int[][] options = {{20005, 1}, {20012, 3}, {20013, 4}, {20018, 0}};
		for (int i = 0; i < options.length; i++) {
			send(agent, options[i], null);
			assertEquals(1, receive(agent)[0]);
		}
		send(agent, new int[] {20900, 1}, null);
		String pushed = ackOptions(appA).toString();
		// The four options sent above appear with their values, among the others the relay pushes.
		assertEquals("[20004=0, 20005=1, 20010=0, 20011=1, 20012=3, 20013=4, 20009=5, 20014=3,"
				+ " 20016=0, 20018=0, 20019=0, 20020=1, 20021=0, 20022=0, 20023=0, 20024=1, 20025=-1, 20900=1]",
				pushed);
		assertEquals(1, receive(agent)[0]);

		// 321 starts a program and answers once an application registers; it gets the options too
		send(agent, new int[] {321, 4}, "true");
		Socket appB = register(connect(), "App B");
		assertEquals(pushed, ackOptions(appB).toString());
		assertEquals("[1, 1]", java.util.Arrays.toString(receive(agent)));

		// two applications: the relay lists them itself, also for the id alone after the 321
		send(agent, new int[] {14001}, null);
		assertEquals(2, receive(agent)[1]);
		send(agent, list, null);
		// The reply to the full list request is read by hand: the length, the status 1 and the
		// count 2. The rest of the frame is left unread.
		DataInputStream in = new DataInputStream(agent.getInputStream());
		in.readInt();
		assertEquals(1, in.readInt());
		assertEquals(2, in.readInt());
	}

	@Test
	public void shortRequestsAndMissingApplication() throws Exception {
		Socket app = register(connect(), "App");
		Socket agent = connect();

		// bodies that end after the id or after one int are forwarded whole and alone
		send(agent, new int[] {16002}, null);
		assertEquals("[16002]", java.util.Arrays.toString(receive(app)));
		send(app, new int[] {1}, null);
		assertEquals(1, receive(agent)[0]);
		// one the relay answers itself, longer than its buffer, is read to its end
		send(agent, new int[] {20014, 600}, new String(new char[600]).replace('\0', 'x'));
		assertEquals("[1]", java.util.Arrays.toString(receive(agent)));
		send(agent, new int[] {26003, 5}, null);
		assertEquals("[26003, 5]", java.util.Arrays.toString(receive(app)));

		// the application disconnects before it answers: the relay answers for it
		app.close();
		assertEquals("[1]", java.util.Arrays.toString(receive(agent)));

		// no application registered: the list is empty and a request is still answered
		Thread.sleep(300);
		int[] list = new int[21];
		list[0] = 14001;
		send(agent, list, null);
		assertEquals("[1]", java.util.Arrays.toString(receive(agent)));
		send(agent, new int[] {26003, 5}, null);
		assertEquals("[1]", java.util.Arrays.toString(receive(agent)));

		// an empty command line starts nothing; the next application to register answers it
		send(agent, new int[] {321, 0}, null);
		register(connect(), "App 2");
		assertEquals("[1, 1]", java.util.Arrays.toString(receive(agent)));
	}
}
