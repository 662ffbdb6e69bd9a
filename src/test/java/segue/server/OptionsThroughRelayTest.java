package segue.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import agent.AgentHandle;
import agent.AgentSession;
import segue.ExampleAppProcess;
import segue.ExampleAppSession;

/** Options the agent sends to the relay reach the application behind it. */
public class OptionsThroughRelayTest {

	@Test
	public void optionsReachTheApplication() throws Exception {
		int port = ExampleAppProcess.freePort();
		File out = File.createTempFile("relay", ".txt");
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process relay = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"segue.server.SilkBean", "" + port, "localbean").redirectErrorStream(true).redirectOutput(out).start();
		ExampleAppSession s = new ExampleAppSession();
		try {
			Thread.sleep(500);
			s.app = ExampleAppProcess.start(port, new String[0]);
			for (int i = 0; i < 300 && new String(Files.readAllBytes(out.toPath())).indexOf("App registered") < 0; i++)
				Thread.sleep(100);
			s.agent = AgentSession.connect("127.0.0.1", port);
			String[] opts = {"20017 s:segue.ekpro.TableCustomizer", "20012 i:5", "20013 i:7", "20011 b:1",
				"20015 b:1", "20900 i:0"};
			for (int i = 0; i < opts.length; i++)
				assertEquals(opts[i], "1", s.request(opts[i]));

			AgentHandle t = s.find("swingTable");
			assertEquals(4, t.family);
			assertEquals("1 40", s.request("3503 h:" + t.key));

			AgentHandle f = s.find("awtFrame");
			AgentHandle b = s.find("awtButton");
			assertEquals((b.x - f.x - 5) + "," + (b.y - f.y - 7), b.topX + "," + b.topY);
			String methods = s.request("3801 h:" + b.key + " i:0 => n*(s)");
			assertTrue(methods, methods.indexOf("getName") < 0 && methods.indexOf("\"// ") > 0);
		} finally {
			s.close();
			relay.destroy();
			out.delete();
		}
	}
}
