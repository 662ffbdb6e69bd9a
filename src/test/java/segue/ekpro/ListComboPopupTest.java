/*
 * Drives the list box, combo box and popup list services of the example application and compares
 * raw reply strings. Each reply starts with the status and then holds the values named after "=>".
 * Each loop reads a control's attributes and item count, selects an item by index, and then reads
 * the selection back with a second enumeration. The selecting requests must therefore come before
 * the checks that rely on them.
 */
package segue.ekpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * List box (3001-3009), combo box (2001-2011) and popup list (5001-5008) services on the example
 * application's lists, combo boxes and Choice.
 */
public class ListComboPopupTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** the text of the control's last selected edit field, by chained calls from the control */
	static String editSelection(AgentHandle h, String calls, String args) throws Exception {
		// Runs 3802 invokeMethods with two matching lists: the method names from calls followed by
		// getSelectedText, and their argument lists from args followed by an empty list for
		// getSelectedText. calls and args must hold the same number of entries.
		return s.req("3802", h, "s:invokeMethods q:[q:[" + calls + ",q:s:getSelectedText],q:[" + args
				+ ",q:[]]] i:0 i:0 => i Q Q s");
	}

	@Test
	public void listBoxesListSelectAndShowTheirItems() throws Exception {
		String[] ids = {"awtList", "awtMultiList", "swingList", "widgetImageListBox"};
		// single; multiple; multiple interval (+ variable height); multiple and extend (+ can select)
		String[] attrs = {"1 1", "1 4", "1 38", "1 70"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			assertEquals(ids[i], attrs[i], s.req("3002", h, "=> i"));
			// substring(2) drops the "1 " status prefix and leaves the count; this relies on a
			// one-character status.
			String n = s.req("3003", h, "=> i").substring(2);
			assertTrue(ids[i], s.req("3001", h, "i:0 => n*(i s)").startsWith("1 " + n + " [(0 "));
			String text = s.req("3006", h, "i:1 i:0 => s").substring(2);
			// Together these two calls leave only item 1 selected, which the next enumeration with
			// flag 1 must report.
			s.req("3008", h, "i:0 i:4");
			s.req("3008", h, "i:1 i:1");
			assertEquals(ids[i], "1 1 [(1 " + text + ")]", s.req("3001", h, "i:1 => n*(i s)"));
			assertEquals(ids[i], "1 1", s.req("3004", h, "i:1 => i"));
			// Asks about the last index, n - 1; with n = 5 the request sends i:4.
			assertEquals(ids[i], "1 true", s.req("3009", h, "i:" + (Integer.parseInt(n) - 1) + " => b"));
			assertTrue(ids[i], s.req("3007", h, "=> i i i").matches("1 \\d+ -?\\d+ \\d+"));
		}
	}

	@Test
	public void comboBoxesSelectFireAndSetTheirText() throws Exception {
		String[] ids = {"swingComboBox", "swingEditCombo", "widgetComboBox"};
		String[] attrs = {"1 48", "1 48", "1 16"};
		String[] statuses = {"swingStatus", "swingStatus", "widgetStatus"};
		String[] actions = {"Clicked comboBoxChanged", "Clicked comboBoxChanged", "Action Blue"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			assertEquals(ids[i], attrs[i], s.req("2002", h, "=> i"));
			String n = s.req("2003", h, "=> i").substring(2);
			assertTrue(ids[i], s.req("2001", h, "i:0 => n*(i s)").startsWith("1 " + n + " [(0 "));
			assertTrue(ids[i], s.req("2007", h, "=> H i i i").matches("1 H\\{.*\\} -?\\d+ -?\\d+ \\d+"));
			assertTrue(ids[i], s.req("2005", h, "i:1 => R").matches("1 \\d+,\\d+,\\d+,\\d+"));
			String text = s.req("2006", h, "i:2 => s").substring(2);
			s.req("2010", h, "i:2");
			// 2008 with a length of 100 must return the text that 2006 reported for item 2, since
			// 2010 just picked that item.
			assertEquals(ids[i], "1 " + text, s.req("2008", h, "i:100 => s"));
			assertEquals(ids[i], "1 1", s.req("2004", h, "i:2 => i"));
			assertEquals(ids[i], "1 1 [(2 " + text + ")]", s.req("2001", h, "i:1 => n*(i s)"));
			AgentHandle status = s.find(statuses[i]);
			// The status label's attributes must contain the action text, which shows that picking
			// the item through 2010 fired the control's listener.
			assertTrue(ids[i], s.req("14004", status, "=> H").indexOf("text=\"" + actions[i]) > 0);
		}
		AgentHandle h = s.find("swingEditCombo");
		s.req("2011", h, "s:Purple");
		s.req("2009", h, "");
		String editor = "q:s:getEditor,q:s:getEditorComponent";
		assertEquals("1 0 q:void q:s:\"Purple\" \"\"", editSelection(h, editor, "q:[],q:[]"));
		h = s.find("widgetComboBox");
		// Index 99 names no item, so 2010 answers with status 0 and no values.
		assertEquals("no item 99", "0", s.req("2010", h, "i:99"));
		s.req("2009", h, "");
		// The widget combo reaches its edit field by getComponent with argument 0, and after 2009
		// that field reports no selected text.
		assertEquals("1 0 q:void q:s:\"Blue\" \"\"", editSelection(h, "q:s:getComponent", "q:[q:i:0]"));
	}

	@Test
	public void popupListsListAndSelectTheirItems() throws Exception {
		AgentHandle h = s.find("awtChoice");
		assertEquals("1 3 [(0 \"One\") (1 \"Two\") (2 \"Three\")]", s.req("5001", h, "i:0 => n*(i s)"));
		assertEquals("1 0", s.req("5002", h, "=> i"));
		assertEquals("1 3", s.req("5003", h, "=> i"));
		assertTrue(s.req("5005", h, "i:1 => R").matches("1 \\d+,\\d+,\\d+,\\d+"));
		assertTrue(s.req("5007", h, "=> H i i i").matches("1 H\\{.*\\} 0 \\d+ 3"));
		s.req("5008", h, "i:2");
		assertEquals("1 1 [(2 \"Three\")]", s.req("5001", h, "i:1 => n*(i s)"));
		assertEquals("1 1", s.req("5004", h, "i:2 => i"));
		assertEquals("1 \"Three\"", s.req("5006", h, "i:2 i:0 => s"));
		// the Swing and widget combo boxes reach their family's popup list group, which has no items
		assertEquals("1 0 []", s.req("5001", s.find("swingComboBox"), "i:0 => n*(i s)"));
		assertEquals("1 0 []", s.req("5001", s.find("widgetComboBox"), "i:0 => n*(i s)"));
	}
}
