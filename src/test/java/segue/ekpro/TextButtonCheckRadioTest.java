/*
 * Checks text field, push button, check box and radio button services by sending requests and
 * clicks to each control's handle. Parallel arrays hold the expected replies, so index i in every
 * array belongs to the same control. Later steps depend on earlier ones: the selection that 11005
 * sets is what 11006 replaces. The check box and radio tests rely on the state the application
 * starts with.
 */
package segue.ekpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * Text field (11001-11006), push button (7001-7002), check box (1001) and radio button (8001)
 * services on the example application's AWT and Swing controls and the widget library's button.
 */
public class TextButtonCheckRadioTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	@Test
	public void textFieldsReadSelectAndReplaceTheirText() throws Exception {
		String[] ids = {"awtTextArea", "awtTextField", "swingTextField"};
		String[] attrs = {"1 5", "1 0", "1 0"};
		String[] ranges = {"1,5,2,4", "0,4,0,8", "0,0,0,5"};
		String[] parts = {"1 2 [\"two\" \"Line\"]", "1 1 [\"text\"]", "1 1 [\"Swing\"]"};
		String[] texts = {"1 3 [\"Line one\" \"Line 2nd\" \"Line three\"]", "1 1 [\"AWT 2nd\"]",
			"1 1 [\"2nd text\"]"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			assertEquals(ids[i], attrs[i], s.req("11002", h, "=> i"));
			assertTrue(ids[i], s.req("11003", h, "g:0,0,0,1 => s i i").matches("1 \"\\w+\" \\d+ 0"));
			assertEquals(ids[i], parts[i], s.req("11001", h, "g:" + ranges[i] + " => n*(s)"));
			String sel = i == 0 ? "1,5,1,8" : ranges[i];
			s.req("11005", h, "g:" + sel);
			assertEquals(ids[i], "1 " + sel, s.req("11004", h, "=> G"));
			s.req("11006", h, "s:2nd");
			// 0x7FFFFFFF as the end line and column lies past any text, so the whole content is
			// read.
			assertEquals(ids[i], texts[i], s.req("11001", h, "g:0,0,0x7FFFFFFF,0x7FFFFFFF => n*(s)"));
		}
	}

	@Test
	public void pushButtonsReportTheirAttributesAndDoNotDropDown() throws Exception {
		// Opens the dialog so that dialogClose can be found.
		s.click(s.find("swingOpenDialog"));
		// the dialog's Close is its default button
		String[] ids = {"awtButton", "swingButton", "dialogClose", "widgetLabelButton"};
		String[] attrs = {"1 2", "1 0", "1 5", "1 2"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			assertEquals(ids[i], attrs[i], s.req("7001", h, "=> i"));
			assertEquals(ids[i], "1 false", s.req("7002", h, "=> b"));
		}
	}

	@Test
	public void checkBoxesFlipOnAClick() throws Exception {
		String[] ids = {"awtCheckbox", "swingCheckBox"};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i]);
			// Each check box starts checked, and one click must clear it.
			assertEquals(ids[i], "1 true", s.req("1001", h, "=> b"));
			s.click(h);
			assertEquals(ids[i], "1 false", s.req("1001", h, "=> b"));
		}
	}

	@Test
	public void aClickedRadioButtonTurnsOnAndItsGroupMateOff() throws Exception {
		String[][] ids = {{"awtRadioGreen", "awtRadioRed"}, {"swingRadioLarge", "swingRadioSmall"}};
		for (int i = 0; i < ids.length; i++) {
			AgentHandle h = s.find(ids[i][0]);
			AgentHandle mate = s.find(ids[i][1]);
			assertEquals(ids[i][0], "1 false", s.req("8001", h, "=> b"));
			assertEquals(ids[i][1], "1 true", s.req("8001", mate, "=> b"));
			s.click(h);
			assertEquals(ids[i][0], "1 true", s.req("8001", h, "=> b"));
			assertEquals(ids[i][1], "1 false", s.req("8001", mate, "=> b"));
		}
	}
}
