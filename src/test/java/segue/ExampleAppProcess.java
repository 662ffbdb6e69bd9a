/*
 * Builds and launches a java command for example.ExampleApp from this JVM's own java.home and
 * class path. The added options name segue.implant.SilkBeanStarter as the assistive technology and
 * pass the port as qap.port, and the child shares this process's console through inheritIO.
 * freePort supplies that port.
 */
package segue;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the example application in a second JVM with the extension, the way an application
 * under test is started: the extension is its assistive technology and connects to qap.port.
 */
public class ExampleAppProcess {

	public static Process start(int port, String[] extraJvmArgs) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		// The export and open flags give class-path code access to sun.awt and reflective access
		// into java.awt.
		cmd.addAll(Arrays.asList("--add-exports", "java.desktop/sun.awt=ALL-UNNAMED",
			"--add-opens", "java.desktop/java.awt=ALL-UNNAMED",
			"-Djavax.accessibility.assistive_technologies=segue.implant.SilkBeanStarter",
			"-Dqap.port=" + port));
		// Extra arguments go after the defaults but before the main class, so the child reads them
		// as JVM options.
		cmd.addAll(Arrays.asList(extraJvmArgs));
		cmd.add("example.ExampleApp");
		return new ProcessBuilder(cmd).inheritIO().start();
	}

	public static int freePort() throws Exception {
		// Binding port 0 makes the OS choose an unused port; its number is read and the socket is
		// closed so the agent can bind it.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}
}
