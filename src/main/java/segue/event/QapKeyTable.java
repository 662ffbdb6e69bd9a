/*
 * Translates qap key codes into Java virtual key codes and characters. Codes 1 to 88 index the 88
 * rows of aKeyTable, so code k reads row k-1. Codes from 89 upward go to a CharTable, which can
 * return a different character per modifier value. toKeyChar and toKeyCode split the range the
 * same way, so one qap code gives a matching character and key code. Codes outside both ranges get
 * the undefined character or key code.
 */
package segue.event;

import java.awt.event.KeyEvent;

/**
* This class converts keys codes into Java characters. 
*
*/
public class QapKeyTable {
    // qap key code definitions
    static final int FIRST_QAP_KEY_CODE = 1;
    static final int LAST_QAP_KEY_CODE = 269;
    static final int ASCII_COUNT = 256;

    // modifier key codes
    protected static final int MOD_NONE        = 0;
    /**
     * The modifier values are distinct bits, so they can be combined. toKeyChar only compares the
     * whole value with ==, though, so a combination such as 3 (shift plus control) matches neither
     * MOD_SHIFT nor MOD_NONE.
     */
    protected static final int MOD_SHIFT       = 1;
    protected static final int MOD_CONTROL     = 2;
    protected static final int MOD_ALT         = 4;
    protected static final int MOD_META        = 8;
    protected static final int MOD_NUMLOCK     = 16;

    // no character for the key
    private static final int X = KeyEvent.CHAR_UNDEFINED;

    // keyboard scan codes
    protected static byte aScanList[] = {0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09,
                                         0x0A, 0x0B, 0x0C, 0x0D, 0x10, 0x11, 0x12, 0x13,
                                         0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1A, 0x1B,
                                         0x1E, 0x1F, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25,
                                         0x26, 0x27, 0x28, 0x29, 0x2B, 0x2C, 0x2D, 0x2E,
                                         0x2F, 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x56};

     // Each entry maps a qap key code to a Java key code and a key character.
     // X marks keys that have no character.
     protected static int   aKeyTable[][] =
         {
         // 0
         {KeyEvent.VK_SPACE,            ' '},
         {KeyEvent.VK_NUMPAD0,          '0'},
         {KeyEvent.VK_NUMPAD1,          '1'},
         {KeyEvent.VK_NUMPAD2,          '2'},
         {KeyEvent.VK_NUMPAD3,          '3'},
         {KeyEvent.VK_NUMPAD4,          '4'},
         {KeyEvent.VK_NUMPAD5,          '5'},
         {KeyEvent.VK_NUMPAD6,          '6'},
         {KeyEvent.VK_NUMPAD7,          '7'},
         {KeyEvent.VK_NUMPAD8,          '8'},
         {KeyEvent.VK_NUMPAD9,          '9'},
         {KeyEvent.VK_CLEAR,            X},
         {KeyEvent.VK_DELETE,           X},
         {KeyEvent.VK_DIVIDE,           '/'},
         {KeyEvent.VK_DOWN,             X}, 
         {KeyEvent.VK_END,              X}, 
         {KeyEvent.VK_ENTER,            X}, 
         {KeyEvent.VK_HOME,             X}, 
         {KeyEvent.VK_INSERT,           X},
         {KeyEvent.VK_LEFT,             X}, 
         {KeyEvent.VK_SUBTRACT,         '-'},
         {KeyEvent.VK_PERIOD,           '.'},
         {KeyEvent.VK_PAGE_DOWN,        X},
         {KeyEvent.VK_PAGE_UP,          X},
         {KeyEvent.VK_ADD,              '+'},
         {KeyEvent.VK_RIGHT,            X},
         {KeyEvent.VK_MULTIPLY,         '*'},
         {KeyEvent.VK_UP,               X},
         {KeyEvent.VK_ALT,              X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
                           
         {KeyEvent.VK_BACK_SPACE,       '\b'},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_CANCEL,           X},
         {KeyEvent.VK_CAPS_LOCK,        X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_CONTROL,          X},
         {KeyEvent.VK_DELETE,           X},
         {KeyEvent.VK_DOWN,             X}, 
         {KeyEvent.VK_END,              X}, 
         {KeyEvent.VK_ENTER,            '\r'}, 
         {KeyEvent.VK_ESCAPE,           '\033'}, 
         {KeyEvent.VK_F1,               X},           
         {KeyEvent.VK_F10,              X},           
         {KeyEvent.VK_F11,              X},           
         {KeyEvent.VK_F12,              X},           
         {KeyEvent.VK_F2,               X},           
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_F3,               X},           
         {KeyEvent.VK_F4,               X},           
         {KeyEvent.VK_F5,               X},           
         {KeyEvent.VK_F6,               X},           
         {KeyEvent.VK_F7,               X},           
         {KeyEvent.VK_F8,               X},           
         {KeyEvent.VK_F9,               X},
         {KeyEvent.VK_PERIOD,           '>'},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_HOME,             X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_INSERT,           X},
         {KeyEvent.VK_LEFT,             X}, 
         {KeyEvent.VK_ALT,              X},
         {KeyEvent.VK_CONTROL,          X},
         {KeyEvent.VK_SHIFT,            X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_COMMA,            '<'},
         {KeyEvent.VK_SUBTRACT,         '-'},
         {KeyEvent.VK_NUM_LOCK,         X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_PAUSE,            X},
         {KeyEvent.VK_PAGE_DOWN,        X},
         {KeyEvent.VK_PAGE_UP,          X},
         {KeyEvent.VK_PRINTSCREEN,      X},
         {KeyEvent.VK_RIGHT,            X},
         {KeyEvent.VK_ALT,              X},
         {KeyEvent.VK_CONTROL,          X},
         {KeyEvent.VK_SHIFT,            X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_SCROLL_LOCK,      X},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_SHIFT,            X},
         {KeyEvent.VK_SPACE,            ' '},
         {KeyEvent.VK_TAB,              '\t'},
         {KeyEvent.VK_UNDEFINED,        X},      // none
         {KeyEvent.VK_UP,               X},

         };

     // size of first column in table
     static final int FIRST_INDEX = 1;
     
     // keys in the table which need real key codes assigned
     static final int FIRST_KEY_INDEX = FIRST_INDEX;
     /**
      * With the 88 rows above, this is 1 + 88 - 1 = 88, the last qap code served directly by
      * aKeyTable.
      */
     static final int LAST_KEY_INDEX = FIRST_KEY_INDEX + aKeyTable.length - 1;
     
     // mapping characters
     protected static CharTable  charTable = new CharTable();

     /**
      * The CharTable range starts right after the key table, at code 89.
      */
     static final int FIRST_CHAR_INDEX = LAST_KEY_INDEX + 1;
     /**
      * charTable must be declared and built before this line. Static fields initialize in text
      * order, so moving it below would make getLength run on null during class loading.
      */
     static final int LAST_CHAR_INDEX = FIRST_CHAR_INDEX + charTable.getLength() - 1;

    /**
     * Convert a key code into a Java character value
     */
     public static char toKeyChar(int k, int iMod) {
         // Holds the table's int character column; X entries are KeyEvent.CHAR_UNDEFINED, which
         // fits back into a char.
         int l;
         
         // process straight mapping items from the key table
         if(k >= FIRST_KEY_INDEX && k <= LAST_KEY_INDEX) {
             // get the character
             l = aKeyTable[k-FIRST_INDEX][1];
             // Code 67 is the row VK_SUBTRACT with '-'. It is the only key-table entry whose
             // character depends on the modifier.
             if(k == 67) {
                if(iMod == MOD_SHIFT)
                   return '_';
                if(iMod == MOD_NONE)
                   return '-';
             }
             // For X rows this yields KeyEvent.CHAR_UNDEFINED, which QapEventGen.generateEvent
             // checks to skip posting a KEY_TYPED event.
             return (char) l;
         }

         // process complex mapping items
         if(k >= FIRST_CHAR_INDEX && k <= LAST_CHAR_INDEX) {
            // The index is rebased so code 89 reads CharTable entry 0, and the modifier is passed
            // through for that table to choose the character.
            return charTable.getChar(k-FIRST_CHAR_INDEX, iMod);
         }

         // 0xFFFF is KeyEvent.CHAR_UNDEFINED, returned for codes outside both ranges, for example
         // 0 or a negative code.
         return 0xFFFF;
     }

    /**
     * Convert a key code into a Java key value
     */
     public static int toKeyCode(int k) {
         // process straight mapping items from the key table
         if(k >= FIRST_KEY_INDEX && k <= LAST_KEY_INDEX) {
             // Code 1 reads row 0 (VK_SPACE); code 88 reads the last row (VK_UP).
             return aKeyTable[k-FIRST_INDEX][0];
         }

         // process complex mapping items
         if(k >= FIRST_CHAR_INDEX && k <= LAST_CHAR_INDEX) {
            // Uses the same rebasing as toKeyChar, so code 89 gets the key code of CharTable entry
            // 0.
            return charTable.getVK(k-FIRST_CHAR_INDEX);
         }

         // Reached for codes below 1 or past the end of the CharTable range.
         return KeyEvent.VK_UNDEFINED;
     }

}
