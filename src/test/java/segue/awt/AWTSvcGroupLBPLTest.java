/*
 * Checks the AWT List and Choice services of the running example application through one session
 * shared by the class. For each list row it reads the item's rectangle, clicks its centre and
 * expects the selection reply to name that row and its text. Another test sends a chain of select
 * actions and checks the selection after each step, and the Choice test compares its first item
 * rectangle with the Choice's own bounds.
 */
package segue.awt;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * The AWT List and Choice rules: item rectangles on the screen where the items are, the layout
 * that matches them, and the list's select actions.
 */
public class AWTSvcGroupLBPLTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** the numbers of a reply after its status (and after a handle), e.g. "1 5,9 17" gives {5, 9, 17} */
	static int[] ints(String reply) {
		// Unlike ExampleAppSession.ints, this skips a leading handle: in "1 {...} 5,9" indexOf("}
		// ")+2 points past the brace, while without a handle indexOf gives -1, so -1+2 = 1 and
		// Math.max picks 2.
		assertEquals(reply, "1 ", reply.substring(0, 2));
		String[] t = reply.substring(Math.max(2, reply.indexOf("} ") + 2)).split("[ ,]+");
		int[] a = new int[t.length];
		for (int i = 0; i < t.length; i++)
			a[i] = Integer.parseInt(t[i]);
		return a;
	}

	@Test
	public void listItemRectsAreWhereClicksHitTheItems() throws Exception {
		AgentHandle h = s.find("awtList");
		// layout holds the top index, the row height and the number of rows.
		int[] layout = ints(s.req("3007", h, "=> i i i"));
		// List(4): top index 0 (AWT cannot tell another), 4 rows of the rect's height
		assertEquals(0, layout[0]);
		assertEquals(4, layout[2]);
		for (int i = 0; i < layout[2]; i++) {
			int[] r = ints(s.req("3005", h, "i:" + i + " => R"));
			// Each item's rectangle must be exactly one row high.
			assertEquals(layout[1], r[3]);
			String e = " e:" + h.key + ",0,";
			// The click goes to the centre of item i, e.g. a rect of 4,20,100,16 gives 54,28.
			String at = (r[0] + r[2] / 2) + "," + (r[1] + r[3] / 2);
			s.request("2501 i:2" + e + "4," + at + e + "5," + at + " => i");
			// The expected reply is built from item i's text as 3006 returns it, with its "1 "
			// status cut off by substring(2).
			assertEquals("1 1 [(" + i + " " + s.req("3006", h, "i:" + i + " i:0 => s").substring(2) + ")]",
					s.req("3001", h, "i:1 => n*(i s)"));
		}
	}

	@Test
	public void selectActionsSetAddToggleAndDeselect() throws Exception {
		AgentHandle h = s.find("awtMultiList");
		// The request that empties the selection at the end also starts this test, so the expected
		// sets below do not depend on earlier tests.
		s.req("3008", h, "i:0 i:4");
		s.req("3008", h, "i:0 i:1");
		s.req("3008", h, "i:2 i:1");
		assertEquals("1 2 [(0 \"Red\") (2 \"Blue\")]", s.req("3001", h, "i:1 => n*(i s)"));
		// the focused item: none while several are selected
		assertEquals("1 0 []", s.req("3001", h, "i:2 => n*(i s)"));
		s.req("3008", h, "i:2 i:3");
		s.req("3008", h, "i:1 i:3");
		assertEquals("1 2 [(0 \"Red\") (1 \"Green\")]", s.req("3001", h, "i:1 => n*(i s)"));
		s.req("3008", h, "i:0 i:2");
		assertEquals("1 1 [(1 \"Green\")]", s.req("3001", h, "i:2 => n*(i s)"));
		s.req("3008", h, "i:0 i:4");
		assertEquals("1 0 []", s.req("3001", h, "i:1 => n*(i s)"));
		// a single selection list replaces its selection
		h = s.find("awtList");
		s.req("3008", h, "i:1 i:1");
		s.req("3008", h, "i:3 i:1");
		assertEquals("1 1 [(3 \"Date\")]", s.req("3001", h, "i:1 => n*(i s)"));
	}

	@Test
	public void choiceItemsLieBelowTheChoiceFromTopIndex0() throws Exception {
		AgentHandle h = s.find("awtChoice");
		// ints skips the handle at the front of the 5007 reply, so layout holds only the three
		// ints.
		int[] layout = ints(s.req("5007", h, "=> H i i i"));
		assertEquals(0, layout[0]);
		assertEquals(3, layout[2]);
		int[] r0 = ints(s.req("5005", h, "i:0 => R"));
		int[] r1 = ints(s.req("5005", h, "i:1 => R"));
		// the list opens under the Choice, one row of the layout's height per item
		assertEquals(h.x + "," + (h.y + h.height) + "," + h.width + "," + layout[1],
				r0[0] + "," + r0[1] + "," + r0[2] + "," + r0[3]);
		// The second item starts exactly one row height below the first.
		assertEquals(r0[1] + layout[1], r1[1]);
	}
}
