/*
 * Drives the window services of an example application that runs in a second JVM, by sending text
 * requests through one shared session and comparing the text replies. A request is a service
 * number, its arguments and, after "=>", the reply types; a reply starts with a status value
 * followed by the results. The helpers wrap common steps: handle takes the first handle the agent
 * recorded from the last reply, ids lists a window's child ids, await repeats a request until the
 * UI catches up, and call has service 3802 call a named method on a component. Tests that move,
 * resize, show or hide something put it back, because every test shares the same live windows.
 */
package segue.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * Window services (14001-14022, 17001) on the AWT, Swing and widget-library windows of the
 * example application, through the extension in a second JVM.
 */
public class AWTSvcGroupUWINTest {

	/**
	 * The session is started once for the class and shared by every test, so any state a test
	 * leaves behind is seen by the tests that follow.
	 */
	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** the handle in the reply to a request */
	static AgentHandle handle(String request) throws Exception {
		s.request(request);
		// Element 0 is the first handle recorded from the most recent reply, so the request must
		// return at least one handle.
		return (AgentHandle) s.agent.getLastHandles().elementAt(0);
	}

	static String describe(AgentHandle h) {
		// The parts are joined with single spaces in this order, which gives expected strings such
		// as "JavaAwtPushButton 11 AWT Button JavaMainWin".
		return h.cls + " " + h.ctrlType + " " + h.text + " " + h.topLevelCls;
	}

	/** the ids of the children of a window */
	static String ids(int key) throws Exception {
		// Key 0 lists the top-level windows, as the first test relies on.
		Vector v = s.children(key);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++)
			sb.append(((AgentHandle) v.elementAt(i)).id).append(' ');
		return sb.toString();
	}

	/** the reply to a request, asked again for up to 5 s until it is the expected one */
	static String await(String expected, String request) throws Exception {
		String r = s.request(request);
		// At most 50 retries with 100 ms pauses; if the reply never matches, the last one is
		// returned so the caller's assertEquals shows it.
		for (int i = 0; i < 50 && !r.equals(expected); i++) {
			Thread.sleep(100);
			r = s.request(request);
		}
		return r;
	}

	static String call(AgentHandle h, String method, String args) throws Exception {
		// The arguments go between the brackets unchanged, for example "q:i:10,q:i:20" for two
		// ints.
		return s.request("3802 h:" + h.key + " s:" + method + " q:[" + args + "] i:0 i:0 => i Q Q s");
	}

	@Test
	public void enumeratesWindowsAndTheirControls() throws Exception {
		assertTrue(ids(0).startsWith("awtFrame swingFrame widgetFrame appletFrame "));
		assertEquals("JavaAwtPushButton 11 AWT Button JavaMainWin", describe(s.find("awtButton")));
		// inside the JInternalFrame
		assertEquals("JavaJFCPushButton 11 Inner Button JavaMainWin", describe(s.find("swingInnerButton")));
		assertEquals("JavaJFCChildWin 8 Inner Frame JavaMainWin", describe(s.find("swingInternalFrame")));
		assertEquals("JavaItoolsPushButton 11 Press me JavaMainWin", describe(s.find("widgetLabelButton")));
		// the menu of the JMenuBar, flagged as a top-level menu, and its items
		AgentHandle m = s.find("swingMenu");
		// Masking with 0x8 gives 8 when the top-level-menu flag is set and 0 when it is not.
		assertEquals("JavaJFCMenu Edit 8", m.cls + " " + m.text + " " + (m.flags & 0x8));
		assertEquals("swingMenuCopy swingMenuPaste ", ids(m.key));
	}

	@Test
	public void findsControlsAndTheirRelatives() throws Exception {
		AgentHandle b = s.find("awtButton");
		// The point is the button's centre, for example x=10 and width=80 give 50.
		assertEquals(b.key, handle("14002 h:0 p:" + (b.x + b.width / 2) + "," + (b.y + b.height / 2) + " => H").key);
		assertEquals("AWT Button", handle("14004 h:" + b.key + " => H").text);
		AgentHandle t = s.find("swingTextField");
		assertEquals("1 1", s.request("14008 h:" + t.key + " => i"));
		// Focus moves asynchronously after 14008, so the test polls 14003 until it reports the
		// text field.
		for (int i = 0; i < 50 && handle("14003 h:0 => H").key != t.key; i++)
			Thread.sleep(100);
		assertEquals("swingTextField", handle("14003 h:0 => H").id);
		AgentHandle f = s.find("swingInternalFrame");
		assertEquals(f.key, handle("14006 h:" + s.find("swingInnerButton").key + " => H").key);
		// the parent of an AWT menu is its frame
		AgentHandle a = s.find("awtFrame");
		AgentHandle m = (AgentHandle) s.children(a.key).lastElement();
		assertEquals("JavaAwtMenu", m.cls);
		assertEquals(a.key, handle("14006 h:" + m.key + " => H").key);
		// a menu holds no component: at its point the menu itself is found
		assertEquals(m.key, handle("14002 h:" + m.key + " p:5,5 => H").key);
		// part 7, the close box: the rightmost button of the title bar
		AgentHandle c = handle("14018 h:" + f.key + " i:7 => i H");
		// The close box must lie within 20 px of the frame's right edge and 30 px of its top.
		assertTrue(c.x + c.width > f.x + f.width - 20 && c.y < f.y + 30);
		assertEquals("1 1", s.request("14014 h:" + f.key + " => i"));
		assertEquals(f.key, handle("14020 h:" + s.find("swingFrame").key + " => b H").key);
		assertEquals("1 \"exampleApplet\"", s.request("14022 h:" + s.find("appletFrame").key + " => s"));
	}

	@Test
	public void changesTheStateOfWindows() throws Exception {
		AgentHandle f = s.find("swingInternalFrame");
		// Pairs of a service and the state 14010 should report after it: 14011 gives 1, 14013
		// gives 0, 14012 gives 2, and 14013 gives 0 again.
		String[] steps = {"14011", "1", "14013", "0", "14012", "2", "14013", "0"};
		for (int i = 0; i < steps.length; i += 2) {
			assertEquals("1 true", s.request(steps[i] + " h:" + f.key + " => b"));
			assertEquals(steps[i], "1 " + steps[i + 1], s.request("14010 h:" + f.key + " => i"));
		}
		assertEquals("1 true", s.request("14015 h:" + f.key + " i:20 i:15 => b"));
		assertEquals("1 true", s.request("14016 h:" + f.key + " i:150 i:70 => b"));
		AgentHandle g = handle("14004 h:" + f.key + " => H");
		// The move to 20,15 from the position 10,10 that the next line restores shifts the frame
		// by 10,5.
		assertEquals((f.x + 10) + "," + (f.y + 5) + ",150,70", g.x + "," + g.y + "," + g.width + "," + g.height);
		s.request("14015 h:" + f.key + " i:10 i:10 => b");
		s.request("14016 h:" + f.key + " i:" + f.width + " i:" + f.height + " => b");

		AgentHandle a = s.find("awtFrame");
		assertEquals("1 1", s.request("14014 h:" + a.key + " => i"));
		// "q:b:1" is a true result from isActive, which can take time after 14014 to settle.
		assertEquals("1 0 q:[] q:b:1 \"\"", await("1 0 q:[] q:b:1 \"\"", "3802 h:" + a.key + " s:isActive q:[] i:0 i:0 => i Q Q s"));
		assertEquals("1 1", s.request("14019 h:" + a.key + " => i"));
		assertEquals("1 true", s.request("14007 h:" + s.find("awtButton").key + " => b"));

		// a JDialog closes; a control in it has the dialog's top-level class
		call(s.find("swingOpenDialog"), "doClick", "");
		int frame = s.find("swingFrame").key;
		// The dialog opens asynchronously after doClick, so the loop waits until it is listed
		// under the frame.
		for (int i = 0; i < 50 && !ids(frame).contains("swingDialog"); i++)
			Thread.sleep(100);
		AgentHandle d = s.find("swingDialog");
		assertEquals("JavaJFCPushButton 11 Close JavaDialogBox", describe(s.find("dialogClose")));
		assertEquals("1 true", s.request("14017 h:" + d.key + " => b"));
		assertEquals("1 2", await("1 2", "14010 h:" + d.key + " => i"));
		assertFalse(ids(frame).contains("swingDialog"));
	}

	@Test
	public void maximizedFramesCoverTheScreen() throws Exception {
		java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		String[] ids = {"awtFrame", "swingFrame"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle f = s.find(ids[i]);
			assertEquals("1 true", s.request("14011 h:" + f.key + " => b"));
			AgentHandle g = handle("14004 h:" + f.key + " => H");
			// The bounds are restored before the assertion so that a failure does not leave the
			// frame maximized.
			call(f, "setBounds", "q:i:" + f.x + ",q:i:" + f.y + ",q:i:" + f.width + ",q:i:" + f.height);
			assertEquals(ids[i], "0,0," + screen.width + "," + screen.height, g.x + "," + g.y + "," + g.width + "," + g.height);
		}
	}

	@Test
	public void zeroWideOrHighControlsAreNotListed() throws Exception {
		AgentHandle b = s.find("awtButton");
		String[] sizes = {"0," + b.height, b.width + ",0"};
		for (int i = 0; i < sizes.length; i++) {
			String[] wh = sizes[i].split(",");
			call(b, "setSize", "q:i:" + wh[0] + ",q:i:" + wh[1]);
			boolean listed = ids(s.find("awtFrame").key).contains("awtButton");
			// The size is restored before asserting so a failure does not leave the button
			// collapsed for later tests.
			call(b, "setSize", "q:i:" + b.width + ",q:i:" + b.height);
			assertFalse(sizes[i], listed);
		}
	}

	@Test
	public void abortMenuClosesTheOpenMenu() throws Exception {
		AgentHandle m = s.find("swingMenu");
		String e = " e:" + m.key + ",0,";
		String at = "," + (m.x + m.width / 2) + "," + (m.y + m.height / 2);
		// Two events at the menu's centre open its popup, which the next await waits for.
		s.request("2501 i:2" + e + "4" + at + e + "5" + at + " => i");
		String visible = "3802 h:" + m.key + " s:isPopupMenuVisible q:[] i:0 i:0 => i Q Q s";
		assertEquals("1 0 q:[] q:b:1 \"\"", await("1 0 q:[] q:b:1 \"\"", visible));
		assertEquals("1 true", s.request("17001 h:" + m.key + " => b"));
		// await returns its last reply even if the menu is still open, so the check is put off
		// until after the cleanup below.
		String after = await("1 0 q:[] q:b:0 \"\"", visible);
		// Escape, should the menu still be open
		int f = s.find("swingFrame").key;
		// These events are sent before the assertion so a menu left open cannot affect later
		// tests.
		s.request("2501 i:2 e:" + f + ",42,1,0,0 e:" + f + ",42,2,0,0 => i");
		assertEquals("1 0 q:[] q:b:0 \"\"", after);
	}

	@Test
	public void shownPopupMenuIsListedUnderItsInvoker() throws Exception {
		AgentHandle l = s.find("swingList");
		String e = " e:" + l.key + ",0,";
		String at = "," + (l.x + 5) + "," + (l.y + 5);
		s.request("2501 i:2" + e + "8" + at + e + "9" + at + " => i");
		// The popup shows asynchronously, so the loop polls until it is the only child listed
		// under the list.
		for (int i = 0; i < 50 && !ids(l.key).equals("swingPopup "); i++)
			Thread.sleep(100);
		assertEquals("swingPopup ", ids(l.key));
		// The handles come from the last ids call, where the popup is the only entry.
		AgentHandle p = (AgentHandle) s.agent.getLastHandles().elementAt(0);
		// The popup is hidden first, and its parent is then still reported as the list.
		call(p, "setVisible", "q:b:0");
		assertEquals(l.key, handle("14006 h:" + p.key + " => H").key);
	}
}
