/*
 * Tests the table and tree services in the example application through one shared session. Every
 * test first brings up the tab that holds its component, then sends numbered requests on the
 * component's handle. Tests that change a table setting, a cell or a global option undo it in a
 * finally block, because later tests in the class share the same application state. Void table
 * methods are called through the general method call request, by the call helper.
 */
package segue.jfc11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;

/**
 * The rules under the Swing table and tree services (JFCSvcGroupTBL, JFCSvcGroupTV): ranges,
 * selections, the options 20021-20023 and the hit test, through the extension in a second JVM.
 */
public class TableTreeRulesTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** the table on its shown tab */
	static String table() throws Exception {
		// The table is on tab 0; the tab switch must answer "1" before the table handle is used.
		assertEquals("1", s.request("4008 h:" + s.find("swingTabs").key + " i:0"));
		// Returns the handle argument with a leading space, ready to append to a request code.
		return " h:" + s.find("swingTable").key;
	}

	/** calls a void method of the table with the QapData arguments args */
	static void call(String t, String method, String args) throws Exception {
		// A void method answers status 1, then 0, an empty list, null and an empty string.
		assertEquals("1 0 q:[] q:null \"\"", s.request("3802" + t + " s:" + method + " q:[" + args
				+ "] i:0 i:0 => i Q Q s"));
	}

	@Test
	public void scopesResolveTheRange() throws Exception {
		String t = table();
		// Scope 0 covers the whole table, 40 rows by 3 columns, so 0,0,39,2 holds 120 cells
		// whatever the range passed.
		assertTrue(s.request("10001" + t + " i:0 g:5,1,5,1 => i G").startsWith("1 120 0,0,39,2 +"));
		// Scope 3 clips the range -5,1,0,9 to 0,1,0,2, which gives two cells, read as rendered
		// text.
		assertEquals("1 2 0,1,0,2 \"30\" \"1,250.5\"", s.request("10001" + t + " i:3 g:-5,1,0,9 => i G s s"));
		// the selected scope lists only the selected cells of the selection's bounds
		call(t, "setCellSelectionEnabled", "q:b:1");
		try {
			// Sets the selection to the single cell 0,0, and the row interval 2,2 is then added to
			// it.
			s.request("10013" + t + " g:0,0,0,0");
			call(t, "addRowSelectionInterval", "q:i:2,q:i:2");
			// The bounds 0,0,2,0 span rows 0 to 2, but only rows 0 and 2 are selected, so the two
			// cells are "Ann" and "Cid".
			assertEquals("1 2 0,0,2,0 \"Ann\" \"Cid\"", s.request("10001" + t + " i:1 g:0,0,0,0 => i G s s"));
			// that selection is no rectangle: the range read back stops before the gap
			assertEquals("1 0,0,0,0", s.request("10012" + t + " => G"));
			call(t, "clearSelection", "");
			// An empty selection reads back as all -1.
			assertEquals("1 -1,-1,-1,-1", s.request("10012" + t + " => G"));
			// With nothing selected, the selected scope gives 0 cells and an all -1 range.
			assertEquals("1 0 -1,-1,-1,-1", s.request("10001" + t + " i:1 g:0,0,9,9 => i G"));
		} finally {
			// setCellSelectionEnabled turned both row and column selection on; switching column
			// selection off again leaves row selection only.
			call(t, "setColumnSelectionAllowed", "q:b:0");
		}
	}

	@Test
	public void currentCellOfRowOrColumnZero() throws Exception {
		String t = table();
		// Sets row 0 and reads back 0 as the current row.
		s.request("10018" + t + " i:0 b:1");
		assertEquals("1 0", s.request("10008" + t + " => i"));
		// Switching to column selection makes the following requests act on columns; the finally
		// block switches back to rows.
		call(t, "setRowSelectionAllowed", "q:b:0");
		call(t, "setColumnSelectionAllowed", "q:b:1");
		try {
			call(t, "clearSelection", "");
			s.request("10019" + t + " i:0 b:1");
			assertEquals("1 0", s.request("10009" + t + " => i"));
		} finally {
			call(t, "setRowSelectionAllowed", "q:b:1");
			call(t, "setColumnSelectionAllowed", "q:b:0");
		}
	}

	@Test
	public void columnNamesFollowTheViewOrder() throws Exception {
		String t = table();
		// Moving view column 0 to position 1 puts "Age" first in the view, so names follow the
		// view order, not the model order.
		call(t, "moveColumn", "q:i:0,q:i:1");
		try {
			assertEquals("1 \"Age\"", s.request("10007" + t + " i:0 i:0 => s"));
		} finally {
			call(t, "moveColumn", "q:i:1,q:i:0");
		}
	}

	@Test
	public void showCellPastTheLastRowOrColumnFails() throws Exception {
		String t = table();
		// Row 40 is past the last row and column 3 past the last column; both answer -1.
		assertEquals("1 -1", s.request("10014" + t + " i:40 i:0 i:0 => i"));
		assertEquals("1 -1", s.request("10014" + t + " i:0 i:3 i:0 => i"));
	}

	@Test
	public void option20022TakesTheValueNotItsRendering() throws Exception {
		String t = table();
		// 20022 is a session-wide option, so it is switched off again in the finally block.
		s.request("20022 b:1");
		try {
			// The cell shown as "1,250.5" is answered as its raw value "1250.5".
			assertEquals("1 \"1250.5\"", s.request("10005" + t + " i:0 i:2 i:0 => s"));
		} finally {
			s.request("20022 b:0");
		}
	}

	@Test
	public void cellValuesTakeTheColumnClass() throws Exception {
		String t = table();
		// Reads cell 1,2 through getValueAt, so the reply shows the stored type: d: means a
		// Double.
		String value = "3802" + t + " s:getValueAt q:[q:i:1,q:i:2] i:0 i:0 => i Q Q s";
		try {
			assertEquals("1", s.request("10016" + t + " i:1 i:2 q:s:3.5"));
			assertEquals("1 0 q:[] q:d:3.5 \"\"", s.request(value));
			// text that is no number fails and leaves the cell
			assertEquals("0", s.request("10016" + t + " i:1 i:2 q:s:abc"));
			assertEquals("1 0 q:[] q:d:3.5 \"\"", s.request(value));
		} finally {
			// Writes 980.25 back in any case, so later tests see that value.
			s.request("10016" + t + " i:1 i:2 q:s:980.25");
		}
	}

	/** the tree on its shown tab */
	static AgentHandle tree() throws Exception {
		// The tree is on tab 1.
		assertEquals("1", s.request("4008 h:" + s.find("swingTabs").key + " i:1"));
		return s.find("swingTree");
	}

	@Test
	public void option20021PutsTheNodeValueFirst() throws Exception {
		String t = " h:" + tree().key;
		s.request("20021 b:1");
		try {
			assertEquals("1 3 [(0 \"/1#Root\") (1 \"/1#Root/1#Fruit\") (2 \"/1#Root/2#Vegetables\")]",
					s.request("12001" + t + " i:0 => n*(i s)"));
		} finally {
			s.request("20021 b:0");
		}
	}

	@Test
	public void option20023GivesNoButtonToTheRootOrALeaf() throws Exception {
		String t = " h:" + tree().key;
		s.request("20023 b:1");
		try {
			// With the option on, row 0 answers 24 and row 2 answers 0.
			assertEquals("1 24", s.request("12006" + t + " i:0 => i"));
			assertEquals("1 0", s.request("12006" + t + " i:2 => i"));
		} finally {
			s.request("20023 b:0");
		}
	}

	@Test
	public void itemAtPointFindsTheExpandButton() throws Exception {
		AgentHandle h = tree();
		String t = " h:" + h.key;
		// Splitting on spaces and commas leaves y in part 2 and height in part 4.
		String[] b = s.request("12008" + t + " i:1 i:3 => R").split("[ ,]");
		// Turns the screen y into a y inside the tree at the middle of the row; a rectangle at y
		// 140 with height 20 in a tree at y 100 gives 50.
		int y = Integer.parseInt(b[2]) - h.y + Integer.parseInt(b[4]) / 2;
		// x 6 is near the left edge, where the expand button is; the reply gives 1 and 3.
		assertEquals("1 1 3", s.request("12005" + t + " p:6," + y + " => i i"));
		// A point far right and 40 below finds no item and answers -1 and 0.
		assertEquals("1 -1 0", s.request("12005" + t + " p:150," + (y + 40) + " => i i"));
	}
}
