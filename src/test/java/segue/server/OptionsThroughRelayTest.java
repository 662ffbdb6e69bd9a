/*
 * Runs the relay in its own JVM with a real example application behind it and the agent stub in
 * front of it. The relay's console output goes to a temp file, and register polls that file to
 * learn when an application has registered. The order is therefore relay, then at least one
 * application, then the agent's connection. The shared fields are set in startRelay and released
 * in stopRelay.
 */
package segue.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import agent.AgentHandle;
import agent.AgentSession;
import segue.ExampleAppProcess;
import segue.ExampleAppSession;

/**
 * The relay with the example application behind it: options the agent sends reach the
 * application; with two applications the agent lists them and chooses one.
 */
public class OptionsThroughRelayTest {
	int port;
	File out;
	Process relay;
	ExampleAppSession s = new ExampleAppSession();

	@Before
	public void startRelay() throws Exception {
		port = ExampleAppProcess.freePort();
		out = File.createTempFile("relay", ".txt");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		relay = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"segue.server.SilkBean", "" + port, "localbean").redirectErrorStream(true).redirectOutput(out).start();
		Thread.sleep(500);
	}

	@After
	public void stopRelay() throws Exception {
		s.close();
		relay.destroy();
		out.delete();
	}

	/** starts an application and waits until the relay has registered n applications */
	Process register(int n, String[] jvmArgs) throws Exception {
		Process app = ExampleAppProcess.start(port, jvmArgs);
		// Each try rereads the file. split with limit -1 gives one more part than there are "App
		// registered" lines, so the loop runs while fewer than n have appeared: with n = 2 and one
		// line there are 2 parts, and it keeps waiting. After 300 tries of 100 ms it returns
		// anyway, so the wait itself never fails the test.
		for (int i = 0; i < 300 && new String(Files.readAllBytes(out.toPath())).split("App registered", -1).length <= n; i++)
			Thread.sleep(100);
		return app;
	}

	/** the control with the id among the handles of the last reply */
	AgentHandle control(String id) {
		// The agent replaces this list on every request, so only the handles from the most recent
		// request are searched.
		Vector v = s.agent.getLastHandles();
		for (int i = 0; i < v.size(); i++)
			if (id.equals(((AgentHandle) v.elementAt(i)).id))
				return (AgentHandle) v.elementAt(i);
		throw new AssertionError("no control with id " + id);
	}

	@Test
	public void optionsReachTheApplication() throws Exception {
		s.app = register(1, new String[0]);
		s.agent = AgentSession.connect("127.0.0.1", port);
		String[] opts = {"20017 s:segue.ekpro.TableCustomizer", "20012 i:5", "20013 i:7", "20011 b:1",
			"20015 b:1", "20900 i:0"};
		for (int i = 0; i < opts.length; i++)
			assertEquals(opts[i], "1", s.request(opts[i]));

		AgentHandle t = s.find("swingTable");
		assertEquals(4, t.family);
		// 40 matches the table built in example.ExampleApp: 3 rows plus 37 added for 3 to 39.
		assertEquals("1 40", s.request("3503 h:" + t.key));

		AgentHandle f = s.find("awtFrame");
		AgentHandle b = s.find("awtButton");
		assertEquals((b.x - f.x - 5) + "," + (b.y - f.y - 7), b.topX + "," + b.topY);
		String methods = s.request("3801 h:" + b.key + " i:0 => n*(s)");
		// Printed strings are quoted, so "\"// " finds an entry that starts with "// ".
		assertTrue(methods, methods.indexOf("getName") < 0 && methods.indexOf("\"// ") > 0);
	}

	@Test
	public void twoApplicationsAreListedAndChosen() throws Exception {
		s.app = register(1, new String[0]);
		// the agent connects after the first application (localbean), the second comes after it
		s.agent = AgentSession.connect("127.0.0.1", port);
		Process second = register(2, new String[] {"-XX:+UnlockExperimentalVMOptions", "-XX:hashCode=3"});
		try {
			assertEquals("1", s.request("20900 i:0"));
			// Status 1, a count of 2 and a first handle with key 1. Because this is 14001 h:0, the
			// agent keeps these handles as the list a:1 and a:2 pick from.
			assertTrue(s.request("14001 h:0 => n*(H)").startsWith("1 2 [H{key=1 "));
			// a click in the first application's frame; the second's status is untouched
			s.request("14001 a:1 => n*(H)");
			String status = "14004 h:" + control("awtStatus").key + " => H";
			s.click(control("awtButton"));
			assertTrue(s.request(status).indexOf("text=\"Clicked AWT Button 1\"") > 0);
			s.request("14001 a:2 => n*(H)");
			assertTrue(s.request("14004 h:" + control("awtStatus").key + " => H").indexOf("text=\"Ready\"") > 0);
		} finally {
			second.destroy();
		}
	}
}
