package segue;

import java.util.Vector;

import agent.AgentHandle;
import agent.AgentSession;

/**
 * The example application with the extension in a second JVM, and the agent stand-in talking to
 * it over the socket, as a user runs them. The job tests send their requests through it.
 */
public class ExampleAppSession {
	public Process app;
	public AgentSession agent;

	public static ExampleAppSession start(String[] extraJvmArgs) throws Exception {
		ExampleAppSession s = new ExampleAppSession();
		int port = ExampleAppProcess.freePort();
		s.agent = AgentSession.listen(port);
		s.app = ExampleAppProcess.start(port, extraJvmArgs);
		s.agent.accept();
		s.request("20900 i:0");
		return s;
	}

	public String request(String line) throws Exception {
		return agent.request(line);
	}

	/** the children of a window (h:0 for the top windows) */
	public Vector children(int key) throws Exception {
		agent.request("14001 h:" + key + " => n*(H)");
		return agent.getLastHandles();
	}

	/** the control whose id (component name) is id, found by walking the windows from the top */
	public AgentHandle find(String id) throws Exception {
		Vector todo = children(0);
		for (int i = 0; i < todo.size(); i++) {
			AgentHandle h = (AgentHandle) todo.elementAt(i);
			if (id.equals(h.id))
				return h;
			if ((h.flags & 0x40) != 0)
				todo.addAll(children(h.key));
		}
		throw new AssertionError("no control with id " + id);
	}

	public void close() throws Exception {
		agent.close();
		app.destroy();
		app.waitFor();
	}
}
