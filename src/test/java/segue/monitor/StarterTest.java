/*
 * Checks start-up from the agent's side: a plain server socket stands in for the agent, the
 * example application is started pointing at its port, and the first message it sends must
 * register both example frames. The message is read as a length-prefixed body and decoded into
 * handles one after another. The timeouts keep the test from waiting forever if the application
 * never connects.
 */
package segue.monitor;

import static org.junit.Assert.assertTrue;

import agent.AgentHandle;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import segue.ExampleAppProcess;

/** The start job: the JVM loads the extension, which connects and registers the frames. */
public class StarterTest {

	@Test(timeout = 120000)
	public void exampleAppRegistersItsFramesWithTheAgent() throws Exception {
		int port = ExampleAppProcess.freePort();
		// The server is open before the application starts, so its connection finds a listener;
		// accept gives up after 60 seconds.
		ServerSocket server = new ServerSocket(port);
		server.setSoTimeout(60000);
		Process app = ExampleAppProcess.start(port, new String[0]);
		try {
			Socket s = server.accept();
			s.setSoTimeout(40000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			// The message is a 4-byte big-endian length followed by that many bytes of body.
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			DataInputStream handles = new DataInputStream(new ByteArrayInputStream(body));
			List<String> titles = new ArrayList<String>();
			// Handles are decoded back to back until the body's bytes run out.
			while (handles.available() > 0) {
				titles.add(new AgentHandle(handles).text);
			}
			assertTrue(titles.toString(), titles.contains("Example AWT"));
			assertTrue(titles.toString(), titles.contains("Example Swing"));
			s.close();
		} finally {
			// The application is destroyed and the server closed even when a read or assert fails.
			app.destroy();
			server.close();
		}
	}
}
