/*
 * Drives the ImageListBox in the example's widget window through the shared session. 3008 selects
 * by item and action, and 3001 lists the selection. 3005 gives an item's rectangle, 3007 the top
 * row, and 3009 scrolls an item into view.
 */
package segue.itools;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * The widget library's ImageListBox rules: item rectangles on the screen where the items are
 * after the list scrolled, and the select actions of a multiple selection list.
 */
public class ItoolsSvcGroupLBTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	@Test
	public void scrolledItemRectsAreWhereClicksHitTheItems() throws Exception {
		AgentHandle h = s.find("widgetImageListBox");
		// Action 4 clears the selection first.
		s.req("3008", h, "i:0 i:4");
		// 7 rows, 4 of them shown above the horizontal bar: showing the last one scrolls to row 3
		assertEquals("1 true", s.req("3009", h, "i:6 => b"));
		// Top row 3, rows 16 high, 4 rows visible.
		assertEquals("1 3 16 4", s.req("3007", h, "=> i i i"));
		String[] t = s.req("3005", h, "i:6 => R").split("[ ,]");
		// Item 6 is three rows below top row 3, so its rectangle starts 48 pixels below the list's
		// top.
		assertEquals(h.x + "," + (h.y + 3 * 16), t[1] + "," + t[2]);
		String e = " e:" + h.key + ",0,";
		// The click lands 20 pixels in and 8 pixels into item 6's row, half its height.
		String at = (h.x + 20) + "," + (Integer.parseInt(t[2]) + 8);
		s.request("2501 i:2" + e + "4," + at + e + "5," + at + " => i");
		assertEquals("1 1 [(6 \"July, a row wider than the box\")]", s.req("3001", h, "i:1 => n*(i s)"));
	}

	@Test
	public void selectAddsTogglesAndDeselectsInAMultipleSelectionList() throws Exception {
		AgentHandle h = s.find("widgetImageListBox");
		s.req("3008", h, "i:0 i:4");
		// As the results show, action 1 adds an item, 3 toggles one, 2 deselects and 4 clears all.
		s.req("3008", h, "i:1 i:1");
		s.req("3008", h, "i:3 i:1");
		assertEquals("1 2 [(1 \"February\") (3 \"April\")]", s.req("3001", h, "i:1 => n*(i s)"));
		s.req("3008", h, "i:1 i:3");
		s.req("3008", h, "i:4 i:3");
		assertEquals("1 2 [(3 \"April\") (4 \"May\")]", s.req("3001", h, "i:1 => n*(i s)"));
		s.req("3008", h, "i:3 i:2");
		assertEquals("1 1 [(4 \"May\")]", s.req("3001", h, "i:2 => n*(i s)"));
		s.req("3008", h, "i:0 i:4");
		assertEquals("1 0 []", s.req("3001", h, "i:1 => n*(i s)"));
	}
}
