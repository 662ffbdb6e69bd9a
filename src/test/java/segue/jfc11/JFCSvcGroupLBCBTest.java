/*
 * Checks list and combo box item rectangles and combo box text against the example application,
 * through one application session that the class rule shares across all tests. Each test finds a
 * component by name, sends numbered requests with typed arguments and compares the reply text. A
 * list item's rectangle is checked by clicking its centre and reading back the selection. A combo
 * box's rectangles are read only while its popup is open. The editable combo box test changes its
 * selection, so later tests in this class see that change.
 */
package segue.jfc11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * The JList and JComboBox rules: item rectangles on the screen where the items are (a combo
 * box's on its open popup), and a combo box's text from its selection or else its edit field.
 */
public class JFCSvcGroupLBCBTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** the rectangle of a reply "1 x,y,w,h" */
	static int[] rect(String reply) {
		// Splits on both spaces and commas, so "1 3,4,10,12" gives five parts; part 0, the status,
		// is skipped.
		String[] t = reply.split("[ ,]");
		assertEquals(reply, 5, t.length);
		return new int[] {Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]),
			Integer.parseInt(t[4])};
	}

	@Test
	public void listItemRectsAreWhereClicksHitTheItems() throws Exception {
		AgentHandle h = s.find("swingList");
		String[] items = {"North", "East", "South", "West"};
		// Going from the last item down to the first makes each click move the selection to a
		// different item than the click before.
		for (int i = 3; i >= 0; i--) {
			int[] r = rect(s.req("3005", h, "i:" + i + " => R"));
			// Clicks the centre of the rectangle; for r = 0,20,100,20 that is 50,30.
			s.click(h, r[0] + r[2] / 2, r[1] + r[3] / 2);
			// The reply must list exactly one selected item: index i with its text.
			assertEquals("1 1 [(" + i + " \"" + items[i] + "\")]", s.req("3001", h, "i:1 => n*(i s)"));
		}
		// with no fixed cell height the layout gives the rows' height
		assertEquals("1 0 " + rect(s.req("3005", h, "i:0 => R"))[3] + " 8", s.req("3007", h, "=> i i i"));
	}

	@Test
	public void comboItemRectsAreOnTheOpenPopup() throws Exception {
		AgentHandle h = s.find("swingComboBox");
		s.click(h);
		// The rectangles are read between the two clicks, while the popup is open; the second
		// click closes it before any assert can fail.
		int[] r0 = rect(s.req("2005", h, "i:0 => R"));
		int[] r1 = rect(s.req("2005", h, "i:1 => R"));
		String layout = s.req("2007", h, "=> H i i i");
		s.click(h);
		// the popup opens just under the combo box, its rows one under the other
		assertTrue(r0[0] + "," + r0[1], r0[0] >= h.x && r0[0] <= h.x + 2 && r0[1] >= h.y + h.height
				&& r0[1] <= h.y + h.height + 3);
		// The second row starts exactly where the first row ends.
		assertEquals(r0[1] + r0[3], r1[1]);
		// The layout reply ends like the list's: 0, the row height taken from the first rectangle,
		// then 8.
		assertTrue(layout, layout.endsWith("} 0 " + r0[3] + " 8"));
	}

	@Test
	public void comboTextIsTheSelectionElseTheEditField() throws Exception {
		AgentHandle h = s.find("swingEditCombo");
		s.req("2010", h, "i:1");
		s.req("2011", h, "s:Purple");
		// Although "Purple" was sent to the combo box, the reply is the selected item "Green";
		// while an item is selected, the selection wins.
		assertEquals("1 \"Green\"", s.req("2008", h, "i:100 => s"));
		// an item that is not in the list: no selected index, the edit field's text
		s.req("3802", h, "s:setSelectedItem q:[q:s:Mauve] i:0 i:0");
		assertEquals("1 \"Mauve\"", s.req("2008", h, "i:100 => s"));
		assertEquals("1 0", s.req("2004", h, "i:1 => i"));
	}
}
