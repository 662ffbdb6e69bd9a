/*
 * Sends generated event records through 2501 and checks their effect by reading field text and
 * status label attributes. type builds one request that holds a key-down and a key-up record for
 * each key. field focuses a text field, waits until the frame's attributes name it, and places the
 * caret. The tests call field before typing so the keys land in the intended field at a known
 * position.
 */
package segue.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * Generated events (2501) on the example application: clicks on buttons, keys typed into text
 * fields with key-down and key-up records.
 */
public class GeneratedEventsTest {

	// qap key codes
	static final int A = 137, X = 165, Y = 123, Z = 163, TAB = 86, ENTER = 41, BACKSPACE = 31,
		ESCAPE = 42, DELETE = 38, SHIFT = 84;

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** a key-down and a key-up record for each key */
	static void type(AgentHandle h, int[] keys) throws Exception {
		// Two records per key, so i: is twice the key count; three keys send i:6.
		String line = "2501 i:" + keys.length * 2;
		for (int i = 0; i < keys.length; i++)
			line += " e:" + h.key + "," + keys[i] + ",1,0,0 e:" + h.key + "," + keys[i] + ",2,0,0";
		assertEquals("1 0", s.request(line + " => i"));
	}

	/** the field of the frame, focused (the focus comes in later), with the caret at line, column */
	static AgentHandle field(String frame, String id, String caret) throws Exception {
		AgentHandle h = s.find(id);
		assertEquals("1 1", s.req("14008", h, "=> i"));
		// Polls the frame's attributes up to 100 times, 20 ms apart (about 2 seconds), until they
		// contain the field's id. If they never do, the loop ends without failing and the test
		// goes on.
		for (int i = 0; i < 100 && s.req("14003", s.find(frame), "=> H").indexOf("id=\"" + id) < 0; i++)
			Thread.sleep(20);
		// The caret is an empty selection that starts and ends at the same line and column.
		s.req("11005", h, "g:" + caret + "," + caret);
		return h;
	}

	static String text(AgentHandle h) throws Exception {
		return s.req("11001", h, "g:0,0,0x7FFFFFFF,0x7FFFFFFF => n*(s)");
	}

	static String label(String id) throws Exception {
		String h = s.req("14004", s.find(id), "=> H");
		// Cuts the label text between text=" and the following " id=, which requires id to come
		// right after the text in the attribute string.
		return h.substring(h.indexOf("text=\"") + 6, h.indexOf("\" id="));
	}

	@Test
	public void aClickOnAButtonRunsItsActionOnce() throws Exception {
		s.click(s.find("awtButton"));
		String shown = label("awtStatus");
		assertTrue(shown, shown.startsWith("Clicked AWT Button "));
		// 19 is the length of "Clicked AWT Button ", so the rest is the click counter. The Swing
		// button must then show n + 1.
		int n = Integer.parseInt(shown.substring(19));
		s.click(s.find("swingButton"));
		assertEquals("Clicked Swing Button " + (n + 1), label("swingStatus"));
		s.click(s.find("widgetLabelButton"));
		assertEquals("Clicked Press me", label("widgetStatus"));
	}

	@Test
	public void typedKeysEditTheFieldsAndEnterAndEscapeAct() throws Exception {
		AgentHandle h = field("awtFrame", "awtTextArea", "2,10");
		type(h, new int[] {X, TAB, Z, ENTER, Y, Y, BACKSPACE});
		assertEquals("1 4 [\"Line one\" \"Line two\" \"Line threex\tz\" \"y\"]", text(h));
		h = field("swingFrame", "swingTextField", "0,10");
		type(h, new int[] {Z, Y, BACKSPACE});
		assertEquals("1 1 [\"Swing textz\"]", text(h));
		h = field("awtFrame", "awtTextField", "0,0x7FFFFFFF");
		type(h, new int[] {X, ENTER});
		assertTrue(label("awtStatus").matches("Clicked .*x \\d+"));
		// the field clears itself on a typed ESC character
		type(h, new int[] {ESCAPE});
		assertEquals("1 1 [\"\"]", text(h));
	}

	@Test
	public void aHeldShiftUpperCasesAndDeleteRemovesOneCharacter() throws Exception {
		AgentHandle h = field("awtFrame", "awtTextField", "0,0");
		s.req("11005", h, "g:0,0,0x7FFFFFFF,0x7FFFFFFF");
		s.req("11006", h, "s:bc");
		s.req("11005", h, "g:0,0,0,0");
		type(h, new int[] {DELETE});
		assertEquals("1 1 [\"c\"]", text(h));
		// the modifier is kept from one request to the next
		s.request("2501 i:1 e:" + h.key + "," + SHIFT + ",1,0,0 => i");
		type(h, new int[] {A});
		s.request("2501 i:1 e:" + h.key + "," + SHIFT + ",2,0,0 => i");
		type(h, new int[] {A});
		assertEquals("1 1 [\"Aac\"]", text(h));
	}

	@Test
	public void twoClicksAtOnePointInOneRequestAreADoubleClick() throws Exception {
		AgentHandle h = s.find("awtList");
		String at = "," + (h.x + 20) + "," + (h.y + 8);
		String click = " e:" + h.key + ",0,4" + at + " e:" + h.key + ",0,5" + at;
		// One press and release at the point selects Apple, but the status must not name it.
		s.request("2501 i:2" + click + " => i");
		assertEquals("1 1 [(0 \"Apple\")]", s.req("3001", h, "i:1 => n*(i s)"));
		assertTrue(label("awtStatus").indexOf("Apple") < 0);
		// Four records, two clicks at one point within a single request, make a double click,
		// after which the status names Apple.
		s.request("2501 i:4" + click + click + " => i");
		assertTrue(label("awtStatus").startsWith("Clicked Apple "));
	}
}
