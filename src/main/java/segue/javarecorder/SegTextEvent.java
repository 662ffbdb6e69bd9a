/*
 * Wraps an AWT KeyEvent as an event whose key code also carries the Alt, Control and Shift state
 * in its upper 16 bits, optionally with a copy of a buffer of keystroke codes. The buffer
 * constructor first delegates to the two-argument one, which does the packing, and then copies the
 * keystrokes. The static helpers name keys and decide which key presses are recorded. The instance
 * test strips the modifier bits with the low 16-bit mask before comparing against KeyEvent
 * constants.
 */
package segue.javarecorder;

import java.awt.event.KeyEvent;
import java.util.EventObject;

/**
	provides an enhanced key event
*/
public class SegTextEvent extends EventObject
{
	/**
	 * Null unless the buffer constructor copied keystrokes into it.
	 */
	int[] 	keyBuffer;
	int		id;
	int		keyCode;
	int     keyChar;

	public static final int MODIFIER_MASK = 0xFFFF0000;
	public static final int SHIFT_MASK = 0x00010000;
	public static final int ALT_MASK = 0x00100000;
	public static final int CONTROL_MASK = 0x01000000;
	
	/**
	 * keystrokes must hold at least keyPressCount entries, or arraycopy throws. The copy keeps
	 * later changes to the caller's array out of the event. The id is checked only after the copy,
	 * and any id other than the two accepted ones raises a Throwable.
	 */
	SegTextEvent(KeyEvent k, int keyPressCount, int []keystrokes, int evtId) throws Throwable
	{
		this(k,evtId);
		keyBuffer = new int[keyPressCount];
		System.arraycopy(keystrokes,0,keyBuffer,0,keyPressCount);
		if (evtId != 1035 && evtId != 1034)
			throw new Throwable("attempt to instantiate SegTextEvent for wrong eventID");
	}

	SegTextEvent(KeyEvent k, int evtId) 
	{
		super(k.getSource());
		keyChar = k.getKeyChar();  // Unicode character
		keyCode = k.getKeyCode();  // virtual Code
		// mask Modifiers into keyCode 
		if (k.isAltDown())
			keyCode |= ALT_MASK;
		// For Ctrl+Shift+A the virtual code 0x41 becomes 0x01010041: each flag sets its own bit
		// and the low word is untouched.
		if (k.isControlDown())
			keyCode |= CONTROL_MASK;
		if (k.isShiftDown())
			keyCode |= SHIFT_MASK;

		id = evtId;
		keyBuffer = null;
	}

	/**
	 * Numeric keypad keys get a leading "#", and any code not listed falls back to
	 * KeyEvent.getKeyText. A code that still carries this class's modifier bits matches no case,
	 * so callers should pass only the low 16 bits.
	 */
	public static String getSegKeyName(int keycode) 
	{
		String keyname = "";
		switch(keycode) 
		{
			case KeyEvent.VK_CANCEL:				keyname = "Cancel"; break;
			case KeyEvent.VK_BACK_SPACE:			keyname = "Backspace"; break;
			case KeyEvent.VK_TAB:					keyname = "Tab"; break;
			case KeyEvent.VK_ENTER:					keyname = "Enter"; break;
			case KeyEvent.VK_CLEAR:					keyname = "#Clear"; break;
			case KeyEvent.VK_PAUSE:					keyname = "Pause"; break;
			case KeyEvent.VK_CAPS_LOCK:				keyname = "CapsLock"; break;
			case KeyEvent.VK_ESCAPE:				keyname = "Esc"; break;
			case KeyEvent.VK_PAGE_UP:				keyname = "PgUp"; break;
			case KeyEvent.VK_PAGE_DOWN:				keyname = "PgDn"; break;
			case KeyEvent.VK_END:					keyname = "End"; break;
			case KeyEvent.VK_HOME:					keyname = "Home"; break;
			case KeyEvent.VK_LEFT:					keyname = "Left"; break;
			case KeyEvent.VK_UP:					keyname = "Up"; break;
			case KeyEvent.VK_RIGHT:					keyname = "Right"; break;
			case KeyEvent.VK_DOWN:					keyname = "Down"; break;
			case KeyEvent.VK_MINUS:					keyname = "Minus"; break;
			case KeyEvent.VK_NUMPAD0:				keyname = "#0"; break;
			case KeyEvent.VK_NUMPAD1:				keyname = "#1"; break;
			case KeyEvent.VK_NUMPAD2:				keyname = "#2"; break;
			case KeyEvent.VK_NUMPAD3:				keyname = "#3"; break;
			case KeyEvent.VK_NUMPAD4:				keyname = "#4"; break;
			case KeyEvent.VK_NUMPAD5:				keyname = "#5"; break;
			case KeyEvent.VK_NUMPAD6:				keyname = "#6"; break;
			case KeyEvent.VK_NUMPAD7:				keyname = "#7"; break;
			case KeyEvent.VK_NUMPAD8:				keyname = "#8"; break;
			case KeyEvent.VK_NUMPAD9:				keyname = "#9"; break;
			case KeyEvent.VK_MULTIPLY:				keyname = "#Times"; break;
			case KeyEvent.VK_ADD:   				keyname = "#Plus"; break;
			case KeyEvent.VK_SUBTRACT:				keyname = "#Minus"; break;
			case KeyEvent.VK_DIVIDE:				keyname = "#Divide"; break;
			case KeyEvent.VK_DELETE:				keyname = "Delete"; break;
			case KeyEvent.VK_NUM_LOCK:				keyname = "NumLock"; break;
			case KeyEvent.VK_SCROLL_LOCK:			keyname = "ScrollLock"; break;
			case KeyEvent.VK_QUOTEDBL:				keyname = "\"\""; break;
			case KeyEvent.VK_LESS:					keyname = "Less"; break;
			case KeyEvent.VK_PRINTSCREEN:			keyname = "PrtScr"; break;
			case KeyEvent.VK_INSERT:				keyname = "Insert"; break;
			case KeyEvent.VK_HELP: 					keyname = "HELP"; break;
			case KeyEvent.VK_GREATER:				keyname = "Greater"; break;
			case KeyEvent.VK_BACK_QUOTE:			keyname = "`"; break;
			case KeyEvent.VK_QUOTE:					keyname = "'"; break;

			default: keyname = KeyEvent.getKeyText(keycode); break;
		}
		return keyname;
	}

	/**
	 * Records Backspace, Enter, Tab, Escape and Delete, and any key pressed with Alt or Ctrl other
	 * than that modifier itself. It also records the control characters backspace, newline, tab,
	 * escape and DEL. The first test calls KeyEvent.isActionKey, not the static list of this
	 * class.
	 */
	public static boolean maybeRecKeyPressed(KeyEvent event) 
	{
		boolean rec = false;

		if (event.isActionKey()) 
		{
			rec = true;
			return rec;
		}

		// record selected action keys
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.VK_BACK_SPACE ||
			keyCode == KeyEvent.VK_ENTER ||
			keyCode == KeyEvent.VK_TAB ||
			keyCode == KeyEvent.VK_ESCAPE ||
			keyCode == KeyEvent.VK_DELETE)
		{
			rec = true;
		}
		else
		{
			// anything else type ascii
			if ((event.isAltDown()) && (keyCode != KeyEvent.VK_ALT)) 
			{
				rec = true;
			} 
			else 
			{
				if ((event.isControlDown()) && (keyCode != KeyEvent.VK_CONTROL)) 
				{
					rec = true;
				} 
				else 
				{
					char c = event.getKeyChar();
					if (c == '\b' || c == '\n' || c == '\t' || c == '\033' || c == 127)
						rec = true;
				}
			}
		}
		return rec;
	}

	/**
	 * Modifier keys and every code not listed fall through to a final test that still accepts a
	 * tab character.
	 */
	public static boolean isActionKey(KeyEvent event) 
	{
		switch (event.getKeyCode()) 
		{
			case KeyEvent.VK_CAPS_LOCK:
			case KeyEvent.VK_NUM_LOCK:
			case KeyEvent.VK_SCROLL_LOCK:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
				return true;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_KP_UP:
			case KeyEvent.VK_KP_DOWN:
			case KeyEvent.VK_KP_LEFT:
			case KeyEvent.VK_KP_RIGHT:
				return true;
			case KeyEvent.VK_F1:
			case KeyEvent.VK_F2:
			case KeyEvent.VK_F3:
			case KeyEvent.VK_F4:
			case KeyEvent.VK_F5:
			case KeyEvent.VK_F6:
			case KeyEvent.VK_F7:
			case KeyEvent.VK_F8:
			case KeyEvent.VK_F9:
			case KeyEvent.VK_F10:
			case KeyEvent.VK_F11:
			case KeyEvent.VK_F12:
				return true;
			case KeyEvent.VK_PAUSE:
			case KeyEvent.VK_PRINTSCREEN:
			case KeyEvent.VK_INSERT:
				return true;
			case KeyEvent.VK_TAB:
				return true;
			case KeyEvent.VK_ALT:
			case KeyEvent.VK_ALT_GRAPH:
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_META:
			default:
				break;
		}
		if (event.getKeyChar() == '\t') {
			return true;
		}
		return false;
	}

	/**
	 * The mask drops the modifier bits, so Shift+Home, stored as 0x00010024, still matches
	 * VK_HOME. The last test compares the character with VK_BACK_SPACE's value 8, so a typed
	 * backspace also counts.
	 */
	public boolean isSingleLinePositionKey()
	{
		boolean result = false;

		switch (keyCode & 0x0000FFFF)
		{
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_INSERT:
			case KeyEvent.VK_KP_DOWN:
			case KeyEvent.VK_KP_RIGHT:
				result = true;
				break;
		}
		if (!result && keyChar == KeyEvent.VK_BACK_SPACE)
			result = true;

		return result;
	}
    }
