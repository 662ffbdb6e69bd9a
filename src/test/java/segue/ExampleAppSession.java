/*
 * Couples one example-application JVM with an AgentSession connected to it over a socket. open
 * picks a free port, has the agent listen, starts the application and accepts its connection. As a
 * JUnit ExternalResource this happens in before and close runs in after, while start does the same
 * outside a rule. The other helpers build text requests from handle keys and screen points, parse
 * replies, and find walks the window tree through children.
 */
package segue;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.rules.ExternalResource;

import agent.AgentHandle;
import agent.AgentSession;

/**
 * The example application with the extension in a second JVM, and the agent stand-in talking to
 * it over the socket, as a user runs them. The job tests send their requests through it; as a
 * class rule it starts before a test class and closes after it.
 */
public class ExampleAppSession extends ExternalResource {
	public Process app;
	public AgentSession agent;

	public static ExampleAppSession start(String[] extraJvmArgs) throws Exception {
		ExampleAppSession s = new ExampleAppSession();
		s.open(extraJvmArgs);
		return s;
	}

	void open(String[] extraJvmArgs) throws Exception {
		int port = ExampleAppProcess.freePort();
		// The agent listens before the application starts and accepts only afterwards, so the
		// extension's connection has a listener from the moment the application is launched.
		agent = AgentSession.listen(port);
		app = ExampleAppProcess.start(port, extraJvmArgs);
		agent.accept();
		// The first request of every session; its reply is not checked.
		request("20900 i:0");
	}

	protected void before() throws Throwable {
		open(new String[0]);
	}

	protected void after() {
		try {
			close();
		} catch (Exception e) {
			// ExternalResource.after declares no checked exceptions, so a failing close is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public String request(String line) throws Exception {
		return agent.request(line);
	}

	/** the request id with the control's handle and the further arguments */
	public String req(String id, AgentHandle h, String args) throws Exception {
		return request(id + " h:" + h.key + " " + args);
	}

	/** press and release at the screen point (x, y) on the control */
	public void click(AgentHandle h, int x, int y) throws Exception {
		String e = " e:" + h.key + ",0,";
		// Trace: key 7 at 30,40 sends "2501 i:2 e:7,0,4,30,40 e:7,0,5,30,40 => i"; any reply other
		// than "1 0" fails the calling test.
		assertEquals("1 0", request("2501 i:2" + e + "4," + x + "," + y + e + "5," + x + "," + y + " => i"));
	}

	/** press and release at the centre of the control */
	public void click(AgentHandle h) throws Exception {
		// Integer division picks the centre: a handle at 10,20 of size 31x10 is clicked at 25,25.
		click(h, h.x + h.width / 2, h.y + h.height / 2);
	}

	/** the numbers of a reply after its status, e.g. "1 42,8 8,8" gives {42, 8, 8, 8} */
	public static int[] ints(String reply) {
		String[] t = reply.trim().split("[ ,]+");
		// The first token must be status 1; on failure the message is the whole reply.
		assertEquals(reply, "1", t[0]);
		int[] a = new int[t.length - 1];
		for (int i = 1; i < t.length; i++)
			a[i - 1] = Integer.parseInt(t[i]);
		return a;
	}

	/** the children of a window (h:0 for the top windows) */
	public Vector children(int key) throws Exception {
		agent.request("14001 h:" + key + " => n*(H)");
		// The reply text is ignored; the children come from the handles the agent parsed out of
		// that reply.
		return agent.getLastHandles();
	}

	/** the control whose id (component name) is id, found by walking the windows from the top */
	public AgentHandle find(String id) throws Exception {
		Vector todo = children(0);
		for (int i = 0; i < todo.size(); i++) {
			AgentHandle h = (AgentHandle) todo.elementAt(i);
			if (id.equals(h.id))
				return h;
			// Only handles with bit 0x40 set in flags are expanded.
			if ((h.flags & 0x40) != 0)
				todo.addAll(children(h.key));
		}
		throw new AssertionError("no control with id " + id);
	}

	public void close() throws Exception {
		// The agent connection is closed first, and waitFor blocks until this application JVM has
		// exited.
		agent.close();
		app.destroy();
		app.waitFor();
	}
}
