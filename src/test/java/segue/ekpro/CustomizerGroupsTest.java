/*
 * Switches the session to TableCustomizer once, before any test, then sends list-view and extended
 * tree-view requests to the Swing table, each carrying the table's handle from h. scrolled reads
 * the scroll position through a separate control found among swingTabs' children. Tests that
 * change the table (check state, cell text, scroll position, expansion) change it back, because
 * every test shares one application.
 */
package segue.ekpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * List views (3501-3513) and extended tree views (12501-12508) served by the groups of the
 * customizer named by option 20017 (TableCustomizer: the Swing table, rows as items), and its
 * service wrapper (15002).
 */
public class CustomizerGroupsTest {
	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();
	static String h;

	@BeforeClass
	public static void start() throws Exception {
		// The option is set before find, and the table is then expected with family 4.
		assertEquals("1", s.request("20017 s:segue.ekpro.TableCustomizer"));
		AgentHandle t = s.find("swingTable");
		assertEquals(4, t.family);
		h = " h:" + t.key;
	}

	/** the position of the table's vertical scroll bar */
	static String scrolled() throws Exception {
		// Looks among swingTabs' children for the control of type 15, asks 8503 about it and keeps
		// the second token of the reply; returns null when there is no such control.
		Vector v = s.children(s.find("swingTabs").key);
		for (int i = 0; i < v.size(); i++)
			if (((AgentHandle) v.elementAt(i)).ctrlType == 15)
				return s.request("8503 h:" + ((AgentHandle) v.elementAt(i)).key).split(" ")[1];
		return null;
	}

	@Test
	public void listView() throws Exception {
		// Reply shape: status, the count 40, then the row texts starting "Ann", "Bob", "Cid".
		assertTrue(s.request("3501" + h + " i:0 => n*(s)").startsWith("1 40 [\"Ann\" \"Bob\" \"Cid\" \"Row 3\""));
		assertEquals("1 4", s.request("3502" + h));
		assertEquals("1 40", s.request("3503" + h));
		assertEquals("1 3", s.request("3504" + h));
		assertEquals("1 \"Score\"", s.request("3505" + h + " i:2 i:10 => s"));
		assertEquals("1 \"41\"", s.request("3508" + h + " i:2 i:1 => s"));
		assertEquals("1 \"Name\"", s.request("3509" + h + " i:0 => s"));
		assertEquals("1 2", s.request("3510" + h));
		assertTrue(s.request("3507" + h + " i:1 i:1 i:0 => R").matches("1 [0-9]+,[0-9]+,[0-9]+,[0-9]+"));

		assertEquals("1 0", s.request("3506" + h + " i:1 i:0"));
		assertEquals("1 true", s.request("3512" + h + " i:1 b:1 => b"));
		// 3506 changes from 0 to 1 after 3512 with b:1; b:0 then sets it back.
		assertEquals("1 1", s.request("3506" + h + " i:1 i:0"));
		s.request("3512" + h + " i:1 b:0 => b");

		assertEquals("1 true", s.request("3513" + h + " i:0 i:0 s:Zed => b"));
		assertEquals("1 \"Zed\"", s.request("3508" + h + " i:0 i:0 => s"));
		s.request("3513" + h + " i:0 i:0 s:Ann => b");

		assertEquals("0", scrolled());
		assertEquals("1", s.request("3511" + h + " i:35"));
		// Pauses 300 ms before reading the scroll bar again after 3511.
		Thread.sleep(300);
		assertTrue(!"0".equals(scrolled()));
		s.request("3511" + h + " i:0");
	}

	@Test
	public void srvcWrapperThatReportsNothingAnswersWhatItReturns() throws Exception {
		// The wrapper's reply is just b:1 for Score and b:0 for Bogus.
		assertEquals("1 q:[q:b:1]", s.request("15002" + h + " s:Score q:[] => Q"));
		assertEquals("1 q:[q:b:0]", s.request("15002" + h + " s:Bogus q:[] => Q"));
	}

	@Test
	public void extendedTreeView() throws Exception {
		assertEquals("1 4", s.request("12501" + h));
		assertEquals("1 3", s.request("12502" + h));
		assertEquals("1 \"Ag\"", s.request("12503" + h + " i:1 i:2 => s"));
		assertEquals("1 \"41\"", s.request("12504" + h + " i:2 i:1 i:10 => s"));
		assertEquals("1 1", s.request("12505" + h + " s:Bob"));
		String[] r = s.request("3507" + h + " i:2 i:1 i:0 => R").substring(2).split(",");
		// Centre of the cell rectangle with integer halves: e.g. 10,20,80,16 gives 50,28, and
		// 12506 must answer "2 1" at that point.
		String centre = (Integer.parseInt(r[0]) + Integer.parseInt(r[2]) / 2) + ","
			+ (Integer.parseInt(r[1]) + Integer.parseInt(r[3]) / 2);
		assertEquals("1 2 1", s.request("12506" + h + " p:" + centre));

		assertEquals("1 false", s.request("12507" + h + " i:2 => b"));
		// 12507 turns from false to true after 12508 with b:1; b:0 restores it.
		assertEquals("1 true", s.request("12508" + h + " i:2 b:1 => b"));
		assertEquals("1 true", s.request("12507" + h + " i:2 => b"));
		s.request("12508" + h + " i:2 b:0 => b");
	}
}
