/*
 * Exercises the table, tree view and tab services on one Swing control and one widget library
 * control of each kind, comparing raw replies that start with the status. The tests change state
 * in the running application: the selected tab, selections, cell texts, expansion and the 20023
 * switch. Each test puts that state back at its end. The Swing table and tree tests first show
 * their tab through 4008, because each control lives on its own page.
 */
package segue.ekpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static segue.ExampleAppSession.ints;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * Tables (10001-10020), tree views (12001-12013) and tab pages (4001-4009) on the Swing controls
 * and the widget library's of the example application, through the extension in a second JVM.
 */
public class TablesTreesTabsTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/**
	 * Short form of a session request that returns the raw reply.
	 */
	static String r(String line) throws Exception {
		return s.request(line);
	}

	/** a generated click (press and release) at the centre of the screen rect {x, y, w, h} */
	static void click(AgentHandle h, int[] rect) throws Exception {
		// The rect is in screen coordinates, so its centre is sent unchanged; for example, {100,
		// 40, 60, 20} clicks at (130, 50).
		s.click(h, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
	}

	static void showSwingTab(int i) throws Exception {
		assertEquals("1", r("4008 h:" + s.find("swingTabs").key + " i:" + i));
	}

	@Test
	public void swingTable() throws Exception {
		showSwingTab(0);
		AgentHandle h = s.find("swingTable");
		String t = " h:" + h.key;
		assertEquals("1 3", r("10006" + t + " => i"));
		assertEquals("1 40", r("10010" + t + " => i"));
		assertEquals("1 \"Score\"", r("10007" + t + " i:2 i:0 => s"));
		assertEquals("1 \"Bob\"", r("10011" + t + " i:1 i:0 => s"));
		assertEquals("1 \"1,250.5\"", r("10005" + t + " i:0 i:2 i:0 => s"));
		// g:1,1,2,2 spans rows 1 to 2 and columns 1 to 2, as the later 10012 replies confirm, so
		// four cell texts come back row by row.
		assertEquals("1 4 1,1,2,2 \"25\" \"980.25\" \"41\" \"2,000\"",
				r("10001" + t + " i:2 g:1,1,2,2 => i G s s s s"));
		assertEquals("1 502", r("10002" + t + " => i"));
		// The visible row count is the handle's height divided by 16, the row height this check
		// relies on; a height of 160 gives 10.
		assertEquals("1 " + h.height / 16, r("10017" + t + " => i"));

		// Selects rows 1 to 2 and columns 0 to 2. 10003 then reports row 2, column 1 as inside (1)
		// and row 0 as outside (0).
		assertEquals("1", r("10013" + t + " g:1,0,2,2"));
		assertEquals("1 1,0,2,2", r("10012" + t + " => G"));
		assertEquals("1 1", r("10003" + t + " i:2 i:1 => i"));
		assertEquals("1 0", r("10003" + t + " i:0 i:1 => i"));
		assertEquals("1 1", r("10009" + t + " => i"));
		assertEquals("1 0", r("10008" + t + " => i"));
		// 10018 with row 5 replaces the selection with the whole of row 5, columns 0 to 2.
		assertEquals("1", r("10018" + t + " i:5 b:1"));
		assertEquals("1 5,0,5,2", r("10012" + t + " => G"));
		String allowCols = "3802" + t + " s:setColumnSelectionAllowed q:[q:b:";
		// Column selection must be allowed before 10019 can select column 1, which gives rows 0 to
		// 39. It is switched off again so the row checks that follow see row selection only.
		r(allowCols + "1] i:0 i:0 => i");
		assertEquals("1", r("10019" + t + " i:1 b:1"));
		assertEquals("1 0,1,39,1", r("10012" + t + " => G"));
		r(allowCols + "0] i:0 i:0 => i");
		assertEquals("1", r("10015" + t + " i:2 i:1"));
		assertEquals("1 2", r("10009" + t + " => i"));
		assertEquals("1 1", r("10008" + t + " => i"));

		// shown at the top, row 30 takes the place of row 0
		assertEquals("1 0", r("10014" + t + " i:0 i:0 i:1 => i"));
		// top[1] keeps row 0's screen y from before scrolling; row 30 must land on that y
		// afterwards.
		int[] top = ints(r("10004" + t + " i:0 i:1 => R"));
		assertEquals("1 0", r("10014" + t + " i:30 i:0 i:1 => i"));
		assertEquals("1 30", r("10020" + t + " => i"));
		assertEquals(top[1], ints(r("10004" + t + " i:30 i:1 => R"))[1]);

		// The edit is undone at the end so that row 1 holds Bob again for other tests.
		assertEquals("1", r("10016" + t + " i:1 i:0 q:s:Bert"));
		assertEquals("1 \"Bert\"", r("10005" + t + " i:1 i:0 i:0 => s"));
		r("10016" + t + " i:1 i:0 q:s:Bob");
	}

	@Test
	public void widgetTable() throws Exception {
		AgentHandle h = s.find("widgetMultiList");
		String t = " h:" + h.key;
		assertEquals("1 3", r("10006" + t + " => i"));
		assertEquals("1 4", r("10010" + t + " => i"));
		assertEquals("1 \"City\"", r("10007" + t + " i:2 i:0 => s"));
		assertEquals("1 \"Dee\"", r("10011" + t + " i:3 i:0 => s"));
		assertEquals("1 4 1,1,2,2 \"25\" \"Rome\" \"41\" \"Lima\"",
				r("10001" + t + " i:2 g:1,1,2,2 => i G s s s s"));
		assertEquals("1 496", r("10002" + t + " => i"));
		assertEquals("1 4", r("10017" + t + " => i"));

		assertEquals("1", r("10013" + t + " g:1,0,1,2"));
		assertEquals("1 1,0,1,2", r("10012" + t + " => G"));
		assertEquals("1 1", r("10003" + t + " i:1 i:2 => i"));
		assertEquals("1 1", r("10009" + t + " => i"));
		assertEquals("1 -1", r("10008" + t + " => i"));
		assertEquals("1", r("10018" + t + " i:3 b:1"));
		assertEquals("1 3,0,3,2", r("10012" + t + " => G"));
		assertEquals("1", r("10015" + t + " i:0 i:1"));
		assertEquals("1 0,0,0,2", r("10012" + t + " => G"));

		int[] top = ints(r("10004" + t + " i:0 i:0 => R"));
		// The first row lies 20 pixels below the control's top edge.
		assertEquals(h.y + 20, top[1]);
		assertEquals("1 2", r("10014" + t + " i:2 i:0 i:1 => i"));
		assertEquals("1 2", r("10020" + t + " => i"));
		assertEquals(top[1], ints(r("10004" + t + " i:2 i:0 => R"))[1]);
		// Scrolls back to row 0 so later requests start from the top.
		assertEquals("1 0", r("10014" + t + " i:0 i:0 i:1 => i"));

		assertEquals("1", r("10016" + t + " i:2 i:1 q:s:42"));
		assertEquals("1 \"42\"", r("10005" + t + " i:2 i:1 i:0 => s"));
		// Puts 41 back into row 2, column 1.
		r("10016" + t + " i:2 i:1 q:s:41");
	}

	@Test
	public void swingTree() throws Exception {
		showSwingTab(1);
		AgentHandle h = s.find("swingTree");
		String t = " h:" + h.key;
		// Paths join each level as index#text. Nodes with children also show a count in brackets,
		// as Root (2) and Fruit (2) do here, while 12009 with b:0 gives the bare text.
		String fruit = "(1 \"/1#Root (2)/1#Fruit (2)\")";
		assertEquals("1 3 [(0 \"/1#Root (2)\") " + fruit + " (2 \"/1#Root (2)/2#Vegetables\")]",
				r("12001" + t + " i:0 => n*(i s)"));
		assertEquals("1 118", r("12003" + t + " => i"));
		assertEquals("1 3", r("12004" + t + " b:0 => i"));
		// b:1 also counts the items under collapsed nodes: 3 are shown and 5 exist in all.
		assertEquals("1 5", r("12004" + t + " b:1 => i"));
		assertEquals("1 1", r("12007" + t + " i:1 => i"));
		assertEquals("1 \"Fruit\"", r("12009" + t + " i:1 b:0 i:99 => s"));
		assertEquals("1 \"/1#Root (2)/1#Fruit (2)\"", r("12009" + t + " i:1 b:1 i:99 => s"));
		assertEquals("1 2", r("12010" + t + " => i"));
		assertEquals("1 0 0 0", r("12012" + t + " => i i i"));
		assertEquals("1 0", r("12013" + t + " i:1 => i"));

		// Part 0 of 12008 gives the row's screen rect. A click at its centre selects Fruit, which
		// both flag 1 and flag 2 then report.
		int[] row = ints(r("12008" + t + " i:1 i:0 => R"));
		click(h, row);
		assertEquals("1 1 [" + fruit + "]", r("12001" + t + " i:1 => n*(i s)"));
		assertEquals("1 1 [" + fruit + "]", r("12001" + t + " i:2 => n*(i s)"));
		assertEquals("1 9", r("12006" + t + " i:1 => i"));
		// 12005 takes a point relative to the tree, so the screen rect is shifted back by the
		// handle's origin plus 5; the reply names item 1, part 0.
		assertEquals("1 1 0", r("12005" + t + " p:" + (row[0] - h.x + 5) + "," + (row[1] - h.y + 5)
				+ " => i i"));

		// the expand button, reported with 20023, expands and collapses on a click
		r("20023 b:1");
		try {
			assertEquals("1 13", r("12006" + t + " i:1 => i"));
			click(h, ints(r("12008" + t + " i:1 i:3 => R")));
			assertEquals("1 5", r("12004" + t + " b:0 => i"));
			assertEquals("1 2 [\"Apple\" \"Pear\"]", r("12002" + t + " i:1 => n*(s)"));
			assertEquals("1 1", r("12011" + t + " i:4 => i"));
			// Showing item 4 scrolled the tree, so row 0's y now lies above the control's top.
			assertTrue(ints(r("12008" + t + " i:0 i:0 => R"))[1] < h.y);
			click(h, ints(r("12008" + t + " i:1 i:3 => R")));
			assertEquals("1 3", r("12004" + t + " b:0 => i"));
		} finally {
			r("20023 b:0");
		}
	}

	@Test
	public void widgetTree() throws Exception {
		AgentHandle h = s.find("widgetTreeView");
		String t = " h:" + h.key;
		String apple = "(1 \"/1#Fruit/1#Apple\")";
		assertEquals("1 4 [(0 \"/1#Fruit\") " + apple + " (2 \"/1#Fruit/2#Pear\") (3 \"/2#Vegetables\")]",
				r("12001" + t + " i:0 => n*(i s)"));
		assertEquals("1 241", r("12003" + t + " => i"));
		assertEquals("1 4", r("12004" + t + " b:0 => i"));
		assertEquals("1 7", r("12004" + t + " b:1 => i"));
		assertEquals("1 2", r("12007" + t + " i:1 => i"));
		assertEquals("1 \"Apple\"", r("12009" + t + " i:1 b:0 i:99 => s"));
		assertEquals("1 \"/1#Fruit/1#Apple\"", r("12009" + t + " i:1 b:1 i:99 => s"));
		assertEquals("1 2 [\"Apple\" \"Pear\"]", r("12002" + t + " i:0 => n*(s)"));
		assertEquals("1 24", r("12006" + t + " i:0 => i"));
		assertEquals("1 2", r("12010" + t + " => i"));
		assertEquals("1 0", r("12013" + t + " i:1 => i"));

		int[] text = ints(r("12008" + t + " i:1 i:2 => R"));
		click(h, text);
		assertEquals("1 1 [" + apple + "]", r("12001" + t + " i:1 => n*(i s)"));
		assertEquals("1 1 [" + apple + "]", r("12001" + t + " i:2 => n*(i s)"));
		assertEquals("1 1", r("12006" + t + " i:1 => i"));
		// points relative to the tree: a row's text, a glyph, below the last row
		assertEquals("1 1 0", r("12005" + t + " p:" + (text[0] - h.x + 2) + ",20 => i i"));
		int[] glyph = ints(r("12008" + t + " i:0 i:3 => R"));
		assertEquals("1 0 3", r("12005" + t + " p:" + (glyph[0] - h.x + 4) + ",4 => i i"));
		// A point below the last shown row gives -1 as the item.
		assertEquals("1 -1 0", r("12005" + t + " p:60,68 => i i"));

		// a click on the glyph expands; the view then scrolls to the last row
		click(h, ints(r("12008" + t + " i:3 i:3 => R")));
		assertEquals("1 7", r("12004" + t + " b:0 => i"));
		// After the expansion the three values are 0, 16 and 6. 12011 on item 6 then moves the
		// first value to 1.
		assertEquals("1 0 16 6", r("12012" + t + " => i i i"));
		assertEquals("1 1", r("12011" + t + " i:6 => i"));
		assertEquals("1 1 16 6", r("12012" + t + " => i i i"));
		// Scrolls back to item 0 before the glyph click collapses the node, leaving the view as
		// the test found it.
		r("12011" + t + " i:0 => i");
		click(h, ints(r("12008" + t + " i:3 i:3 => R")));
		assertEquals("1 4", r("12004" + t + " b:0 => i"));
	}

	@Test
	public void swingTabs() throws Exception {
		AgentHandle h = s.find("swingTabs");
		String t = " h:" + h.key;
		assertEquals("1 2 [(0 \"Table\") (1 \"Tree\")]", r("4001" + t + " i:0 => n*(i s)"));
		assertEquals("1 2", r("4003" + t + " => i"));
		assertEquals("1 0", r("4004" + t + " => i"));
		// 4005 cuts the tab text to the given length: 3 characters of "Tree" give "Tre".
		assertEquals("1 \"Tre\"", r("4005" + t + " i:1 i:3 => s"));
		assertEquals("1 \"\"", r("4006" + t + " i:1 i:9 => s"));
		assertEquals("1", r("4008" + t + " i:0"));
		assertEquals("1 0", r("4002" + t + " => i"));
		assertEquals("1 1 [(0 \"Table\")]", r("4001" + t + " i:1 => n*(i s)"));
		// With tab 0 shown, the first child of the tab pane is the table.
		assertEquals("swingTable", ((AgentHandle) s.children(h.key).elementAt(0)).id);
		assertTrue(r("4009" + t + " => i i b b H").startsWith("1 0 2 false false H{key=" + h.key));

		// the tab's rect is on the screen: a click at its centre selects it
		click(h, ints(r("4007" + t + " i:1 => R")));
		assertEquals("1 1", r("4002" + t + " => i"));
		assertEquals("swingTree", ((AgentHandle) s.children(h.key).elementAt(0)).id);
		// Leaves tab 0 selected, as the test found it.
		r("4008" + t + " i:0");
	}

	@Test
	public void widgetTabs() throws Exception {
		AgentHandle h = s.find("widgetTabPanel");
		String t = " h:" + h.key;
		assertEquals("1 3 [(0 \"First\") (1 \"Second\") (2 \"Third\")]", r("4001" + t + " i:0 => n*(i s)"));
		assertEquals("1 3", r("4003" + t + " => i"));
		assertEquals("1 0", r("4004" + t + " => i"));
		assertEquals("1 \"Sec\"", r("4005" + t + " i:1 i:3 => s"));
		assertEquals("1 \"\"", r("4006" + t + " i:1 i:9 => s"));
		assertEquals("1", r("4008" + t + " i:2"));
		assertEquals("1 2", r("4002" + t + " => i"));
		assertEquals("1 1 [(2 \"Third\")]", r("4001" + t + " i:1 => n*(i s)"));
		assertEquals("Page three", ((AgentHandle) s.children(h.key).elementAt(0)).text);
		assertTrue(r("4009" + t + " => i i b b H").startsWith("1 2 3 false false H{key=" + h.key));
		// Goes back to page 0 for other tests.
		r("4008" + t + " i:0");
	}
}
