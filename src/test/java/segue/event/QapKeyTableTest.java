/*
 * Checks QapKeyTable's mapping from a qap key code to a virtual key, and to the character typed
 * under a modifier mask, including codes just outside 1 to 183.
 */
package segue.event;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * The qap key codes: 1-88 the key table's rows, 89-183 the character table's, each a virtual key
 * and the character it types under the modifiers held.
 */
public class QapKeyTableTest {

	@Test
	public void keyCodesGiveTheirRowsKeyAndCharacter() {
		// Each row holds a qap code, its virtual key and its character with no modifiers (0).
		// Codes 0 and 184 fall outside the table and give undefined for both.
		int[][] rows = {{1, KeyEvent.VK_SPACE, ' '}, {17, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED},
			{31, KeyEvent.VK_BACK_SPACE, '\b'}, {41, KeyEvent.VK_ENTER, '\r'},
			{42, KeyEvent.VK_ESCAPE, 27}, {86, KeyEvent.VK_TAB, '\t'}, {137, 'A', 'a'},
			{183, '/', '?'}, {0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED},
			{184, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED}};
		for (int i = 0; i < rows.length; i++) {
			// The code goes into each message so that a failing row can be told apart.
			assertEquals("key " + rows[i][0], rows[i][1], QapKeyTable.toKeyCode(rows[i][0]));
			assertEquals("char " + rows[i][0], rows[i][2], QapKeyTable.toKeyChar(rows[i][0], 0));
		}
	}

	@Test
	public void theShiftChangesOnlyTheMinusKeyAndTheCharacterCodes() {
		// Row 41 types '\r' with or without shift. Row 67 types '_' under shift but '-' under
		// control, so control leaves it unshifted.
		assertEquals('\r', QapKeyTable.toKeyChar(41, QapKeyTable.MOD_SHIFT));
		assertEquals('_', QapKeyTable.toKeyChar(67, QapKeyTable.MOD_SHIFT));
		assertEquals('-', QapKeyTable.toKeyChar(67, QapKeyTable.MOD_CONTROL));
		// an unshifted row falls through to the shifted row after it, not the other way round
		assertEquals('A', QapKeyTable.toKeyChar(137, QapKeyTable.MOD_SHIFT));
		assertEquals('A', QapKeyTable.toKeyChar(138, QapKeyTable.MOD_SHIFT));
		// Row 138 types nothing without shift, and row 137 types nothing under control.
		assertEquals(KeyEvent.CHAR_UNDEFINED, QapKeyTable.toKeyChar(138, QapKeyTable.MOD_NONE));
		assertEquals(KeyEvent.CHAR_UNDEFINED, QapKeyTable.toKeyChar(137, QapKeyTable.MOD_CONTROL));
	}
}
