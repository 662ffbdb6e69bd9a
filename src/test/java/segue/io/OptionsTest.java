/*
 * Drives the example application's extension through one shared ExampleAppSession, setting options
 * 20001 to 20026 and checking each effect through a request that reads it. The tests run in name
 * order because they share the session and the console file set in start. Each test turns an
 * option on, checks it and sets it back, so later tests see the earlier values.
 * zQuitClosesWithoutReply sorts last because it ends the session.
 */
package segue.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * Options 20001-20026 sent straight to the extension, each seen where the code reads it. The
 * application's console goes to a file (20003, 20002) for the whole class. The last test quits.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {
	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();
	static File console;

	/** Called by 15001: holds the AWT tree lock for 3 s and makes the event thread wait for it. */
	public static class HoldTreeLock {
		/**
		 * Reached through a 15001 request. A new thread takes the tree lock and sleeps 3 s. The
		 * 200 ms pause lets that thread take the lock first, so the queued runnable then blocks
		 * the event thread until the sleep ends.
		 */
		public HoldTreeLock() {
			final Object lock = new java.awt.Panel().getTreeLock();
			new Thread() {
				public void run() {
					synchronized (lock) {
						try { sleep(3000); } catch (InterruptedException e) {}
					}
				}
			}.start();
			try { Thread.sleep(200); } catch (InterruptedException e) {}
			java.awt.EventQueue.invokeLater(new Runnable() {
				public void run() { synchronized (lock) {} }
			});
			segue.qapjava.QapJava.success();
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		console = File.createTempFile("console", ".txt");
		// 20003 names the console file and is sent before 20002 b:1.
		s.request("20003 s:\"" + console + "\"");
		s.request("20002 b:1");
	}

	@AfterClass
	public static void stop() throws Exception {
		console.delete();
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/**
	 * Sends a request and fails unless the reply begins with "1", the success code. It returns the
	 * whole reply so callers can check its values.
	 */
	static String ok(String line) throws Exception {
		String r = s.request(line);
		assertTrue(line + " -> " + r, r.startsWith("1"));
		return r;
	}

	@Test
	public void allOptionsAnswered() throws Exception {
		// Each option paired with a value the extension takes; every one must answer a bare "1".
		String[] opts = {"20001 b:0", "20002 b:1", "20003 s:\"" + console + "\"", "20004 b:0", "20005 b:0",
			"20006 s:none i:3", "20007 b:1", "20008 s:localhost", "20009 i:10", "20010 b:0", "20011 b:0",
			"20012 i:0", "20013 i:0", "20014 s:1.1", "20015 b:0", "20016 b:1", "20017 s:\"\"", "20018 b:1",
			"20019 b:0", "20020 b:1", "20021 b:0", "20022 b:0", "20023 b:0", "20024 b:1", "20025 i:-1",
			"20026 b:0"};
		for (int i = 0; i < opts.length; i++)
			assertEquals(opts[i], "1", s.request(opts[i]));
	}

	@Test
	public void classAndMethodOptions() throws Exception {
		int swing = s.find("swingFrame").key;
		// Under 20005 b:1, the Swing frame's first child is its JRootPane.
		ok("20005 b:1");
		assertEquals("javax.swing.JRootPane", ((AgentHandle) s.children(swing).elementAt(0)).id);
		ok("20005 b:0");
		// With level 2 for javax.swing.JButton the frame's children lack swingButton; level 3
		// brings it back.
		ok("20006 s:javax.swing.JButton i:2");
		assertTrue(s.request("14001 h:" + swing + " => n*(H)").indexOf("swingButton") < 0);
		ok("20006 s:javax.swing.JButton i:3");
		// the text after a '*' is matched where it ends the name, not only where it first occurs
		ok("20006 s:*x i:2");
		assertTrue(s.request("14001 h:" + swing + " => n*(H)").indexOf("swingCheckBox") < 0);
		ok("20006 s:*x i:3");

		String methods = "3801 h:" + s.find("awtButton").key + " i:0 => n*(s)";
		String all = ok(methods);
		ok("20011 b:1");
		// Under 20011 b:1, the AWT button's method list loses getName. Under 20015 b:1, it gains
		// strings beginning "// ".
		assertTrue(ok(methods).indexOf("getName") < 0 && all.indexOf("getName") > 0);
		ok("20011 b:0");
		ok("20015 b:1");
		assertTrue(all.indexOf("\"// ") < 0 && ok(methods).indexOf("\"// ") > 0);
		ok("20015 b:0");

		int label = s.find("label").key;
		ok("20019 b:1");
		// Under 20019 b:1, the label's id gets digits appended.
		assertTrue(ok("14004 h:" + label + " => H").matches(".*id=\"label[0-9]+\".*"));
		ok("20019 b:0");
	}

	@Test
	public void consoleLogAndEventOptions() throws Exception {
		// The marker is unique to this run, so log files left in /tmp by earlier runs cannot match
		// it.
		String marker = "m" + System.nanoTime();
		ok("20001 b:1");
		ok("20004 b:1");
		ok("26005 s:" + marker + " i:99");
		ok("20005 b:0");
		assertTrue(read(console).indexOf("Test string received " + marker) >= 0);
		// The log is the javaexj_ file in /tmp that holds the marker; if several do, the last one
		// listed wins.
		File[] logs = new File("/tmp").listFiles();
		File logFile = null;
		for (int i = 0; i < logs.length; i++)
			if (logs[i].getName().startsWith("javaexj_") && read(logs[i]).indexOf(marker) >= 0)
				logFile = logs[i];
		// written by println, which must reach the file before the reply
		assertTrue(read(logFile).indexOf("Received SHOWALLCLASSES message") > 0);
		ok("20001 b:0");
		ok("20004 b:0");
		ok("26005 s:" + marker + "off i:99");
		// With 20001 and 20004 off, the second echo's marker reaches no log.
		assertTrue(read(logFile).indexOf(marker + "off") < 0);

		ok("20010 b:1");
		AgentHandle b = s.find("awtButton");
		// The button's centre. 2501 posts a press (4) and a release (5) there.
		String at = "," + (b.x + b.width / 2) + "," + (b.y + b.height / 2);
		ok("2501 i:2 e:" + b.key + ",0,4" + at + " e:" + b.key + ",0,5" + at);
		// Waits up to 2 s for the printed ActionEvent.
		for (int i = 0; i < 20 && read(console).indexOf("ACTION_PERFORMED") < 0; i++)
			Thread.sleep(100);
		assertTrue(read(console).indexOf("java.awt.event.ActionEvent[ACTION_PERFORMED") >= 0);
		ok("20010 b:0");
		// The piece count is one more than the number of occurrences. After 20010 b:0, another
		// click must leave it unchanged 1 s later.
		int printed = read(console).split("ACTION_PERFORMED", -1).length;
		ok("2501 i:2 e:" + b.key + ",0,4" + at + " e:" + b.key + ",0,5" + at);
		Thread.sleep(1000);
		assertEquals(printed, read(console).split("ACTION_PERFORMED", -1).length);
	}

	@Test
	public void listAndTreeViewsWithoutCustomizerFailCleanly() throws Exception {
		String h = " h:" + s.find("swingTable").key;
		// On the table, requests 3501, 3507 and 12501 answer "0"; the echo after them shows the
		// session still answers.
		assertEquals("0", s.request("3501" + h + " i:0"));
		assertEquals("0", s.request("3507" + h + " i:1 i:1 i:0"));
		assertEquals("0", s.request("12501" + h));
		assertEquals("1 4", s.request("26003 i:4"));
	}

	@Test
	public void offsetsAndMenuTimer() throws Exception {
		String info = "14004 h:" + s.find("awtButton").key + " => H";
		ok(info);
		AgentHandle b0 = (AgentHandle) s.agent.getLastHandles().elementAt(0);
		ok("20012 i:5");
		ok("20013 i:7");
		ok(info);
		AgentHandle b1 = (AgentHandle) s.agent.getLastHandles().elementAt(0);
		// Options 20012 and 20013 are subtracted from the handle's top x and y, here 5 and 7.
		assertEquals((b0.topX - 5) + "," + (b0.topY - 7), b1.topX + "," + b1.topY);
		ok("20012 i:0");
		ok("20013 i:0");

		// Swing menu items are waited on for up to 10 timer periods each
		String menu = "14001 h:" + s.find("swingMenu").key;
		// With a 100 ms timer, listing the Swing menu takes over 1.5 s.
		ok("20009 i:100");
		long t = System.currentTimeMillis();
		ok(menu);
		assertTrue(System.currentTimeMillis() - t > 1500);
		ok("20009 i:10");
	}

	@Test
	public void swingOptions() throws Exception {
		String cell = "10005 h:" + s.find("swingTable").key + " i:0 i:2 i:0 => s";
		// Row 0, column 2 of the table reads formatted as "1,250.5", and unformatted under 20022
		// b:1.
		assertEquals("1 \"1,250.5\"", s.request(cell));
		ok("20022 b:1");
		assertEquals("1 \"1250.5\"", s.request(cell));
		ok("20022 b:0");

		// Tab 1 shows the tree; tab 0 is selected again at the end.
		ok("4008 h:" + s.find("swingTabs").key + " i:1");
		String tree = " h:" + s.find("swingTree").key;
		// By default item 1 reads "/1#Root (2)" and 12006 answers 8. Under 20021 and 20023 it
		// reads "/1#Root" and 12006 answers 12.
		assertTrue(ok("12001" + tree + " i:0 => n*(i s)").indexOf("\"/1#Root (2)\"") > 0);
		assertEquals("1 8", s.request("12006" + tree + " i:1"));
		ok("20021 b:1");
		ok("20023 b:1");
		assertTrue(ok("12001" + tree + " i:0 => n*(i s)").indexOf("\"/1#Root\"") > 0);
		assertEquals("1 12", s.request("12006" + tree + " i:1"));
		ok("20021 b:0");
		ok("20023 b:0");
		ok("4008 h:" + s.find("swingTabs").key + " i:0");

		// a right click opens the list's popup menu: listed under the list, or else in the frame
		AgentHandle l = s.find("swingList");
		String at = "," + (l.x + l.width / 2) + "," + (l.y + 10);
		// Events 8 and 9 are a right press and release, 10 pixels below the list's top.
		ok("2501 i:2 e:" + l.key + ",0,8" + at + " e:" + l.key + ",0,9" + at);
		Thread.sleep(300);
		assertTrue(ok("14001 h:" + l.key + " => n*(H)").indexOf("swingPopup") > 0);
		ok("20020 b:0");
		// Under 20020 b:0 the list has no children, and the popup is listed in the frame instead.
		assertEquals("1 0 []", s.request("14001 h:" + l.key + " => n*(H)"));
		assertTrue(ok("14001 h:" + s.find("swingFrame").key + " => n*(H)").indexOf("swingPopup") > 0);
		ok("20020 b:1");
	}

	@Test
	public void threadSafeAndTreeLockTimeout() throws Exception {
		// while the event thread waits for the tree lock, requests answer only off that thread
		String hold = "15001 h:" + s.find("awtButton").key + " s:segue.io.OptionsTest$HoldTreeLock q:[] => Q";
		// With 20016 b:0, the echo answers in under 1.5 s even though the event thread is blocked
		// for 3 s.
		ok("20016 b:0");
		ok(hold);
		long t = System.currentTimeMillis();
		ok("26003 i:1");
		assertTrue(System.currentTimeMillis() - t < 1500);
		ok("20016 b:1");
		// Waits out the first lock before holding it again.
		Thread.sleep(3000);
		// With 20016 b:1 and a 300 ms tree lock timeout, the echo also answers quickly. The
		// timeout is then set back to -1, and the last sleep lets the lock go before the next
		// test.
		ok("20025 i:300");
		ok(hold);
		t = System.currentTimeMillis();
		ok("26003 i:2");
		assertTrue(System.currentTimeMillis() - t < 1500);
		ok("20025 i:-1");
		Thread.sleep(3000);
	}

	@Test
	public void zQuitClosesWithoutReply() throws Exception {
		try {
			// Quit closes the connection, so the request ends in an IOException rather than a
			// reply.
			s.request("26001");
			fail("26001 answered");
		} catch (IOException e) {
		}
	}
}
