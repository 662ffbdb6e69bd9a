package segue.itools;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * The widget library's ImageListBox rules: item rectangles on the screen where the items are
 * after the list scrolled, and the select actions of a multiple selection list.
 */
public class ItoolsSvcGroupLBTest {

	static ExampleAppSession s;

	@BeforeClass
	public static void start() throws Exception {
		s = ExampleAppSession.start(new String[0]);
	}

	@AfterClass
	public static void stop() throws Exception {
		s.close();
	}

	static String req(String id, AgentHandle h, String args) throws Exception {
		return s.request(id + " h:" + h.key + " " + args);
	}

	@Test
	public void scrolledItemRectsAreWhereClicksHitTheItems() throws Exception {
		AgentHandle h = s.find("widgetImageListBox");
		req("3008", h, "i:0 i:4");
		// 7 rows, 4 of them shown above the horizontal bar: showing the last one scrolls to row 3
		assertEquals("1 true", req("3009", h, "i:6 => b"));
		assertEquals("1 3 16 4", req("3007", h, "=> i i i"));
		String[] t = req("3005", h, "i:6 => R").split("[ ,]");
		assertEquals(h.x + "," + (h.y + 3 * 16), t[1] + "," + t[2]);
		String e = " e:" + h.key + ",0,";
		String at = (h.x + 20) + "," + (Integer.parseInt(t[2]) + 8);
		s.request("2501 i:2" + e + "4," + at + e + "5," + at + " => i");
		assertEquals("1 1 [(6 \"July, a row wider than the box\")]", req("3001", h, "i:1 => n*(i s)"));
	}

	@Test
	public void selectAddsTogglesAndDeselectsInAMultipleSelectionList() throws Exception {
		AgentHandle h = s.find("widgetImageListBox");
		req("3008", h, "i:0 i:4");
		req("3008", h, "i:1 i:1");
		req("3008", h, "i:3 i:1");
		assertEquals("1 2 [(1 \"February\") (3 \"April\")]", req("3001", h, "i:1 => n*(i s)"));
		req("3008", h, "i:1 i:3");
		req("3008", h, "i:4 i:3");
		assertEquals("1 2 [(3 \"April\") (4 \"May\")]", req("3001", h, "i:1 => n*(i s)"));
		req("3008", h, "i:3 i:2");
		assertEquals("1 1 [(4 \"May\")]", req("3001", h, "i:2 => n*(i s)"));
		req("3008", h, "i:0 i:4");
		assertEquals("1 0 []", req("3001", h, "i:1 => n*(i s)"));
	}
}
