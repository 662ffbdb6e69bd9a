/*
 * Starts the example application in a child JVM in two ways and talks to the extension inside it
 * through an AgentSession on a free port. The first start loads inject.BridgeStart as an assistive
 * technology, with the native directory on the library path and the port in QAPJAREX_PORT. The
 * agent listens only 3 s later, so the extension must retry, and the agent is then replaced to
 * check that the extension reconnects. The second start runs inject.EventQueueStart with the port
 * in qap.port. Each test destroys the process and waits for it in finally.
 */
package segue.implant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import agent.AgentHandle;
import agent.AgentSession;
import segue.ExampleAppProcess;

/**
 * The example application with the extension started the way the native bridge starts it
 * (inject.BridgeStart, no JDA mode): the port comes from the stand-in library qapjarex; and
 * started by its event queue (inject.EventQueueStart makes it a QapEventQueue).
 */
public class InjectedStartTest {

	@Test
	public void bridgeStartTakesThePortFromTheLibraryRetriesOncePerSecondAndAnswers() throws Exception {
		int port = ExampleAppProcess.freePort();
		// This is the parent of the directory holding the compiled test classes; its native
		// subdirectory goes on java.library.path.
		File build = new File(InjectedStartTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		File out = File.createTempFile("injected", ".out");
		out.deleteOnExit();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"),
			"--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "--add-opens", "java.desktop/java.awt=ALL-UNNAMED",
			"-Djavax.accessibility.assistive_technologies=inject.BridgeStart",
			"-Djava.library.path=" + new File(build, "native"), "example.ExampleApp");
		pb.environment().put("QAPJAREX_PORT", "" + port);
		// Output and errors go to one file, so the refused connects the extension prints can be
		// counted below.
		Process app = pb.redirectErrorStream(true).redirectOutput(out).start();
		AgentSession agent = null;
		try {
			Thread.sleep(3000);	// the agent is late: refused connects are retried
			agent = AgentSession.listen(port);
			agent.acceptInjected();
			assertEquals("1", agent.request("20900 i:0"));	// no register frame came first
			String titles = "";
			// Polls at most 40 times, sleeping 250 ms in the update step (about 10 s), until the
			// Swing frame's title is among the top windows.
			for (int i = 0; i < 40 && titles.indexOf("Example Swing;") < 0; i++, Thread.sleep(250)) {
				agent.request("14001 h:0 => n*(H)");
				Vector top = agent.getLastHandles();
				titles = "";
				for (int j = 0; j < top.size(); j++)
					titles += ((AgentHandle) top.elementAt(j)).text + ";";
			}
			assertTrue(titles, titles.startsWith("Example AWT;Example Swing;"));
			// Splitting with limit -1 keeps a trailing empty piece, so the piece count less one is
			// the number of "Connection failure" lines. About 3 s of waiting at one retry per
			// second should leave at most 5.
			int failures = new String(Files.readAllBytes(out.toPath())).split("Connection failure", -1).length - 1;
			assertTrue("refused connects: " + failures, failures <= 5);
			// the agent leaves and a new one listens: the extension connects to it
			agent.close();
			agent = AgentSession.listen(port);
			agent.acceptInjected();
			// An echo answered through the new agent shows the extension reconnected.
			assertEquals("1 7", agent.request("26003 i:7"));
		} finally {
			if (agent != null)
				agent.close();
			app.destroy();
			app.waitFor();
		}
	}

	@Test
	public void anEventQueueStartRegistersAndAnswers() throws Exception {
		int port = ExampleAppProcess.freePort();
		// Here the agent listens before the process starts. accept() takes the handles the
		// extension sends first, and the AWT frame is the first of them.
		AgentSession agent = AgentSession.listen(port);
		Process app = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"),
			"--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "--add-opens", "java.desktop/java.awt=ALL-UNNAMED",
			"-Dqap.port=" + port, "inject.EventQueueStart", "example.ExampleApp").inheritIO().start();
		try {
			assertEquals("Example AWT", ((AgentHandle) agent.accept().elementAt(0)).text);
			assertEquals("1", agent.request("20900 i:0"));
			assertTrue(agent.request("14001 h:1 => n*(H)").indexOf("id=\"awtButton\"") > 0);
		} finally {
			agent.close();
			app.destroy();
			app.waitFor();
		}
	}
}
