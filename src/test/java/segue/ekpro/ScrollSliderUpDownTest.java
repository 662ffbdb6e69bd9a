/*
 * Checks scroll bar, slider and up-down services by reading the part positions each control
 * reports, pressing and releasing there with 2501, and reading the new value. Points from 8502,
 * 9002 and 13001 are relative to the control, so clickAt adds the handle's x and y before calling
 * drag, which sends screen points. The last test confirms that a family lacking the matching
 * service group answers with status 1 and no values, or with status 0.
 */
package segue.ekpro;

import static org.junit.Assert.assertEquals;
import static segue.ExampleAppSession.ints;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * Scroll bar (8501-8503), slider (9001-9003) and up-down (13001-13002) services on the example
 * application, and generated clicks (2501) at the points and rectangles the layouts report.
 */
public class ScrollSliderUpDownTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** presses at the screen point (x, y), moves to (x2, y) and releases there */
	static void drag(AgentHandle h, int x, int y, int x2) throws Exception {
		// Every record carries the handle key and 0, then an event kind and a point. Kinds 4, 3
		// and 5 are sent in that order for the press, the move and the release, and the reply must
		// be status 1 with value 0.
		String e = " e:" + h.key + ",0,";
		assertEquals("1 0", s.request("2501 i:3" + e + "4," + x + "," + y + e + "3," + x2 + "," + y
				+ e + "5," + x2 + "," + y + " => i"));
	}

	/** the position after a click at the point (x, y) of the control */
	static int clickAt(AgentHandle h, int x, int y, String values) throws Exception {
		drag(h, h.x + x, h.y + y, h.x + x);
		// The 9003 reply gives the attribute before the position, so index 1 is taken for requests
		// that start with 9; for 8503 and 13002 the position comes first. For example, "1 0 40 0
		// 100" parses to {0, 40, 0, 100} and yields 40.
		return ints(s.request(values + " h:" + h.key))[values.startsWith("9") ? 1 : 0];
	}

	@Test
	public void scrollBarsReportTheirStateAndMoveOnClicks() throws Exception {
		String[] ids = {"awtScrollbar", "swingScrollBar"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			// horizontal, visible 10 of 0..100: a thumb, the highest position 90, page 10, step 1
			assertEquals("1 2", s.request("8501 h:" + h.key + " => i"));
			int[] v = ints(s.request("8503 h:" + h.key + " => i i i i i"));
			assertEquals("0 90 10 1", v[1] + " " + v[2] + " " + v[3] + " " + v[4]);
			// increment arrow, decrement arrow, increment page, decrement page
			int[] l = ints(s.request("8502 h:" + h.key + " => P P P P P P"));
			// pos is the starting position. The four clicks go up one step and back, then up one
			// page of 10 and back, so each return check expects pos again.
			int pos = v[0];
			assertEquals(ids[i], pos + 1, clickAt(h, l[0], l[1], "8503"));
			assertEquals(ids[i], pos, clickAt(h, l[2], l[3], "8503"));
			assertEquals(ids[i], pos + 10, clickAt(h, l[4], l[5], "8503"));
			assertEquals(ids[i], pos, clickAt(h, l[6], l[7], "8503"));
		}
		// the steps are the bar's own: a unit increment set to 5 (AWT), the increments the
		// view of a scroll pane gives its bar (the table's vertical bar), as 8503 reports them
		AgentHandle awt = s.find("awtScrollbar");
		s.request("3802 h:" + awt.key + " s:setUnitIncrement q:[q:i:5] i:0 i:0");
		// The second child of the tab pane is taken as the table's vertical bar. Both checks use
		// the step v[4] and page v[3] that the bar itself reports, so the AWT bar's unit increment
		// of 5 shows up as a move of 5.
		AgentHandle[] bars = {awt, (AgentHandle) s.children(s.find("swingTabs").key).elementAt(1)};
		for (int i = 0; i < bars.length; i++) {
			int[] v = ints(s.request("8503 h:" + bars[i].key + " => i i i i i"));
			int[] l = ints(s.request("8502 h:" + bars[i].key + " => P P P P P P"));
			// The clicks add up: the arrow click gives v[0] + v[4], and the page click then adds
			// v[3] on top of that.
			assertEquals(v[0] + v[4], clickAt(bars[i], l[0], l[1], "8503"));
			assertEquals(v[0] + v[4] + v[3], clickAt(bars[i], l[4], l[5], "8503"));
		}
	}

	@Test
	public void slidersReportTheirStateAndTheEndsOfTheTrack() throws Exception {
		// JSlider(0, 100, 40), horizontal: attr 0; HorizontalSlider 0..100 at 30: attr 8
		AgentHandle h = s.find("swingSlider");
		assertEquals("1 0", s.request("9001 h:" + h.key + " => i"));
		assertEquals("1 0 40 0 100", s.request("9003 h:" + h.key + " => i i i i"));
		int[] l = ints(s.request("9002 h:" + h.key + " => P P"));
		// dragging the thumb to the minimum end and then to the maximum end
		drag(h, h.x + l[0] + 40 * (l[2] - l[0]) / 100, h.y + l[1], h.x + l[0]);
		assertEquals("1 0 0 0 100", s.request("9003 h:" + h.key + " => i i i i"));
		drag(h, h.x + l[0], h.y + l[1], h.x + l[2]);
		assertEquals("1 0 100 0 100", s.request("9003 h:" + h.key + " => i i i i"));

		h = s.find("widgetSlider");
		assertEquals("1 8", s.request("9001 h:" + h.key + " => i"));
		assertEquals("1 0 30 0 100", s.request("9003 h:" + h.key + " => i i i i"));
		l = ints(s.request("9002 h:" + h.key + " => P P"));
		assertEquals(0, clickAt(h, l[0], l[1], "9003"));
		assertEquals(100, clickAt(h, l[2], l[3], "9003"));
	}

	@Test
	public void upDownsReportTheirButtonsAndValues() throws Exception {
		// Spinner 0..20 at 5; ListSpinner of five days at index 2
		String[] ids = {"widgetSpinner", "widgetListSpinner"};
		String[] values = {"1 5 0 20", "1 2 0 4"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			assertEquals(values[i], s.request("13002 h:" + h.key + " => i i i"));
			// up and down button rectangles, up above down
			int[] r = ints(s.request("13001 h:" + h.key + " => R R"));
			// The down rectangle starts where the up rectangle ends, so its y equals the up
			// rectangle's y plus its height.
			assertEquals(r[1] + r[3], r[5]);
			int pos = Integer.parseInt(values[i].split(" ")[1]);
			// Each click goes to the rectangle's centre: x plus half the width, y plus half the
			// height.
			assertEquals(ids[i], pos + 1, clickAt(h, r[0] + r[2] / 2, r[1] + r[3] / 2, "13002"));
			assertEquals(ids[i], pos, clickAt(h, r[4] + r[6] / 2, r[5] + r[7] / 2, "13002"));
		}
	}

	@Test
	public void aFamilyWithoutAServiceGroupIsNotServed() throws Exception {
		// no up-down group for AWT: the dispatcher returns false, status 1 without items
		assertEquals("1", s.request("13001 h:" + s.find("awtScrollbar").key));
		// no slider group for AWT, no scroll bar group for the widget library: status 0
		assertEquals("0", s.request("9001 h:" + s.find("awtScrollbar").key));
		assertEquals("0", s.request("8501 h:" + s.find("widgetSlider").key));
	}
}
