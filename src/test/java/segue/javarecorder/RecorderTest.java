/*
 * Starts the example in a child JVM through inject.BridgeStart and turns recording on. It then
 * sends real mouse and keyboard input with Robot and reads the actions the record manager printed
 * into the output file. The fields are set once in start and shared by the one test. actions()
 * turns each printed action's byte dump into a window path. It is read twice to show that nothing
 * is added after recording stops.
 */
package segue.javarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import agent.AgentHandle;
import agent.AgentSession;
import example.ExampleApp;
import segue.ExampleAppProcess;

/**
 * Recording in the injected start: the agent sends RECORDING(true) before the application's
 * windows are up, the user acts (real input from java.awt.Robot), and the record manager
 * stand-in prints each action posted with its window path on the application's output.
 */
public class RecorderTest {

	static Process app;
	static AgentSession agent;
	static File out;
	static Robot robot;

	/** the example application, opening its windows a while after the extension has connected */
	public static class LateApp {
		public static void main(String[] args) throws Exception {
			// Initialising the toolkit loads the assistive technology classes, so the extension
			// connects during the 2 s sleep, before any window exists.
			Toolkit.getDefaultToolkit();
			Thread.sleep(2000);
			ExampleApp.main(args);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		int port = ExampleAppProcess.freePort();
		File build = new File(RecorderTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		out = File.createTempFile("recorder", ".out");
		out.deleteOnExit();
		// Listens before the process starts, since the extension connects as soon as it loads.
		agent = AgentSession.listen(port);
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"),
			"--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "--add-opens", "java.desktop/java.awt=ALL-UNNAMED",
			"-Djavax.accessibility.assistive_technologies=inject.BridgeStart",
			"-Djava.library.path=" + new File(build, "native"), "segue.javarecorder.RecorderTest$LateApp");
		pb.environment().put("QAPJAREX_PORT", "" + port);
		app = pb.redirectErrorStream(true).redirectOutput(out).start();
		agent.acceptInjected();
		agent.request("20900 i:0");
		// 16501 b:1 turns recording on. The loop then polls up to 10 s until the widget window is
		// listed.
		agent.request("16501 b:1");
		for (int i = 0; i < 40 && agent.request("14001 h:0 => n*(H)").indexOf("Example Widgets") < 0; i++)
			Thread.sleep(250);
		robot = new Robot();
	}

	@AfterClass
	public static void stop() throws Exception {
		agent.close();
		app.destroy();
		app.waitFor();
	}

	@Test
	public void eachActionReachesTheRecordManagerOnceInOrderUntilRecordingStops() throws Exception {
		click("awtButton", -1, -1, InputEvent.BUTTON1_DOWN_MASK);
		click("awtTextField", -5, -1, InputEvent.BUTTON1_DOWN_MASK);
		type(KeyEvent.VK_A);
		type(KeyEvent.VK_B);
		click("swingButton", -1, -1, InputEvent.BUTTON1_DOWN_MASK);
		click("swingList", 10, 10, InputEvent.BUTTON3_DOWN_MASK);
		click("swingPopupSelectAll", -1, -1, InputEvent.BUTTON1_DOWN_MASK);
		AgentHandle f = find("awtFrame");
		press(f.x + 15, f.y + 12, f.x + 15, f.y + 12, InputEvent.BUTTON1_DOWN_MASK);	// the File menu
		press(f.x + 20, f.y + 33, f.x + 20, f.y + 33, InputEvent.BUTTON1_DOWN_MASK);	// Open
		AgentHandle from = find("widgetImageListBox"), to = find("widgetTreeView");
		// A drag from the image list box to the tree view is recorded as a begin action and an end
		// action.
		press(from.x + 20, from.y + 10, to.x + 30, to.y + 30, InputEvent.BUTTON1_DOWN_MASK);
		click("widgetLabelButton", 5, 5, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals("1", agent.request("16502"));
		Vector a = actions();
		// The click after 16501 b:0 must not change what actions() reads.
		assertEquals("16501 b:0", "1", agent.request("16501 b:0"));
		click("awtButton", -1, -1, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals("1", agent.request("16502"));
		// The two typed letters merge into one SetText of the field's whole text. The click 5
		// pixels in from the text field's right edge is recorded as SetPosition( 1, 9 ).
		assertEquals("[Click() awtFrame/awtButton, SetPosition( 1, 9 ) awtFrame/awtTextField, "
			+ "SetText( \"AWT textab\" ) awtFrame/awtTextField, Click() swingFrame/swingButton, "
			+ "PopupSelect( 10, 10, \"Select all\" ) swingFrame/swingList, Pick() awtFrame/File/Open, "
			+ "BeginDragAt( 1, 20, 10) widgetFrame/widgetImageListBox, EndDragAt( 30, 30) widgetFrame/widgetTreeView, "
			+ "Click( 1, 5, 5 ) widgetFrame/widgetLabelButton]", a.toString());
		assertEquals("nothing after RECORDING(false)", a, actions());
	}

	/** clicks the control id at (dx, dy) from its corner; -1: the centre, dx below -1: from the right edge */
	static void click(String id, int dx, int dy, int button) throws Exception {
		AgentHandle h = find(id);
		// -1 picks the centre. A dx below -1, such as -5, counts from the right edge instead: x =
		// h.x + width - 5.
		int x = h.x + (dx < 0 ? h.width / 2 : dx), y = h.y + (dy < 0 ? h.height / 2 : dy);
		if (dx < -1)
			x = h.x + h.width + dx;
		press(x, y, x, y, button);
	}

	/** presses the button at (x, y) and releases it at (x2, y2), slowly as a user does */
	static void press(int x, int y, int x2, int y2, int button) throws Exception {
		robot.mouseMove(x, y);
		robot.delay(150);
		robot.mousePress(button);
		// Moves in ten steps of 30 ms, each a tenth of the way, ending exactly at (x2, y2); for a
		// click the pointer stays still.
		for (int i = 1; i <= 10; i++) {
			robot.delay(30);
			robot.mouseMove(x + (x2 - x) * i / 10, y + (y2 - y) * i / 10);
		}
		robot.delay(150);
		robot.mouseRelease(button);
		robot.delay(300);
	}

	static void type(int key) {
		robot.keyPress(key);
		robot.keyRelease(key);
		robot.delay(150);
	}

	/** the control whose id (component name) is id, found by walking the windows from the top */
	static AgentHandle find(String id) throws Exception {
		agent.request("14001 h:0 => n*(H)");
		Vector todo = new Vector(agent.getLastHandles());
		for (int i = 0; i < todo.size(); i++) {
			AgentHandle h = (AgentHandle) todo.elementAt(i);
			if (id.equals(h.id))
				return h;
			agent.request("14001 h:" + h.key + " => n*(H)");
			todo.addAll(agent.getLastHandles());
		}
		throw new AssertionError("no control with id " + id);
	}

	/**
	 * The actions the record manager printed, but the mouse tracking (TrackComp), each as the
	 * action and its window path: the ids (AWT menus: texts) of the window and the children
	 * down to the control. Every path must end at a child of its parent.
	 */
	static Vector actions() throws Exception {
		Vector v = new Vector();
		String[] lines = new String(Files.readAllBytes(out.toPath())).split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Matching lines hold the action's words, a byte count and that many hex bytes.
			if (!lines[i].startsWith("qapjconn postAction "))
				continue;
			String[] t = lines[i].split(" ");
			int n = 2;
			// n is the first token from index 2 on that is a number equal to the count of tokens
			// after it. With 9 tokens, a "6" at index 2 qualifies, since 9 - 2 - 1 = 6.
			while (!t[n].matches("[0-9]+") || Integer.parseInt(t[n]) != t.length - n - 1)
				n++;
			String act = String.join(" ", Arrays.copyOfRange(t, 2, n));
			byte[] b = new byte[t.length - n - 1];
			for (int j = 0; j < b.length; j++)
				b[j] = (byte) Integer.parseInt(t[n + 1 + j], 16);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
			// The stream starts with the window's handle and an int that is skipped. Each level
			// then gives a parent number (-1 ends the list), the children, the selected index and
			// one more skipped int.
			String path = name(new AgentHandle(in));
			in.readInt();
			for (int parent = in.readInt(); parent != -1; parent = in.readInt()) {
				AgentHandle[] c = new AgentHandle[in.readInt()];
				for (int j = 0; j < c.length; j++)
					c[j] = new AgentHandle(in);
				int sel = in.readInt();
				in.readInt();
				// The selected index must fall among the children read, or the path would not end
				// at a child of its parent.
				assertTrue(act + " " + path + ": selected " + sel, sel >= 0 && sel < c.length);
				path += "/" + name(c[sel]);
			}
			if (!act.equals("TrackComp"))
				v.addElement(act + " " + path);
		}
		return v;
	}

	static String name(AgentHandle h) {
		return h.cls.startsWith("JavaAwtMenu") ? h.text : h.id;
	}
}
