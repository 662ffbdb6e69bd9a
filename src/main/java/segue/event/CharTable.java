package segue.event;

import java.awt.event.KeyEvent;

/**
 * This class translates a qap character code into a vk code and vk modifiers
 */
class CharTable {
    private static final int NONE = 0;
    private static final int SHIFTED = 1;

    /**
     * Rows are {character, virtual key, NONE or SHIFTED}. getChar looks only at row n and row n +
     * 1, so an unshifted row must sit directly before the shifted row that shares its virtual key.
     */
    private static int[][] aCharTable =
    {
        // char  vk  mod 
        {'1',   '1',  NONE}, 
        {'!',   '1',  SHIFTED},
        {'2',   '2',  NONE},
        {'@',   '2',  SHIFTED},
        {'3',   '3',  NONE},
        {'#',   '3',  SHIFTED},
        {'4',   '4',  NONE},
        {'$',   '4',  SHIFTED},
        {'5',   '5',  NONE},
        {'%',   '5',  SHIFTED},
        {'6',   '6',  NONE},
        {'^',   '6',  SHIFTED},
        {'7',   '7',  NONE},
        {'&',   '7',  SHIFTED},
        {'8',   '8',  NONE},
        {'*',   '8',  SHIFTED},
        {'9',   '9',  NONE},
        {'(',   '9',  SHIFTED},
        {'0',   '0',  NONE},
        {')',   '0',  SHIFTED},
        {'-',   KeyEvent.VK_SUBTRACT,  NONE},
        {'_',   KeyEvent.VK_SUBTRACT,  SHIFTED},
        {'=',   KeyEvent.VK_ADD,  NONE},
        {'+',   KeyEvent.VK_ADD,  SHIFTED},

        {'q',   'Q',  NONE},
        {'Q',   'Q',  SHIFTED},
        {'w',   'W',  NONE},
        {'W',   'W',  SHIFTED},
        {'e',   'E',  NONE},
        {'E',   'E',  SHIFTED},
        {'r',   'R',  NONE},
        {'R',   'R',  SHIFTED},
        {'t',   'T',  NONE},
        {'T',   'T',  SHIFTED},
        {'y',   'Y',  NONE},
        {'Y',   'Y',  SHIFTED},
        {'u',   'U',  NONE},
        {'U',   'U',  SHIFTED},
        {'i',   'I',  NONE},
        {'I',   'I',  SHIFTED},
        {'o',   'O',  NONE},
        {'O',   'O',  SHIFTED},
        {'p',   'P',  NONE},
        {'P',   'P',  SHIFTED},

        {'[',   '[',  NONE},
        {'{',   '[',  SHIFTED},
        {']',   ']',  NONE},
        {'}',   ']',  SHIFTED},

        {'a',   'A',  NONE},
        {'A',   'A',  SHIFTED},
        {'s',   'S',  NONE},
        {'S',   'S',  SHIFTED},
        {'d',   'D',  NONE},
        {'D',   'D',  SHIFTED},
        {'f',   'F',  NONE},
        {'F',   'F',  SHIFTED},
        {'g',   'G',  NONE},
        {'G',   'G',  SHIFTED},
        {'h',   'H',  NONE},
        {'H',   'H',  SHIFTED},
        {'j',   'J',  NONE},
        {'J',   'J',  SHIFTED},
        {'k',   'K',  NONE},
        {'K',   'K',  SHIFTED},
        {'l',   'L',  NONE},
        {'L',   'L',  SHIFTED},

        {';',   ';',  NONE},
        {':',   ';',  SHIFTED},
        {'\'',  KeyEvent.VK_QUOTE, NONE},
        {'"',   KeyEvent.VK_QUOTE, SHIFTED},
        {'`',   KeyEvent.VK_BACK_QUOTE,  NONE},
        {'~',   KeyEvent.VK_BACK_QUOTE,  SHIFTED},

        {'\\',  '\\', NONE},
        {'|',   '\\', SHIFTED},

        {'z',   'Z',  NONE},
        {'Z',   'Z',  SHIFTED},
        {'x',   'X',  NONE},
        {'X',   'X',  SHIFTED},
        {'c',   'C',  NONE},
        {'C',   'C',  SHIFTED},
        {'v',   'V',  NONE},
        {'V',   'V',  SHIFTED},
        {'b',   'B',  NONE},
        {'B',   'B',  SHIFTED},
        {'n',   'N',  NONE},
        {'N',   'N',  SHIFTED},
        {'m',   'M',  NONE},
        {'M',   'M',  SHIFTED},

        {',',   ',',  NONE},
        {'<',   ',',  SHIFTED},
        {'.',   KeyEvent.VK_DECIMAL,  NONE},
        {'>',   KeyEvent.VK_DECIMAL,  SHIFTED},

        {'/',   '/',  NONE},
        {'?',   '/',  SHIFTED},
        {'?',   '/',  NONE},
    };

    /**
     * Returns the number of entries in the table.
     */
    protected static int getLength() {
        return aCharTable.length;
    }

    /**
     * get the character value for the currently pressed key
     * @param n          The number of the key we're interested in
     * @param iModifier  The modifier state of the key
     * @return      Character value or 0xFFFF for no key found
     */
    protected static char getChar(int n, int iModifier) {
    	
        // An index outside the table yields 0xFFFF, the same value as KeyEvent.CHAR_UNDEFINED, so
        // callers read it as "no character".
        if(n >= aCharTable.length || n < 0)
            return 0xFFFF;

        // look for the first match.
        if(aCharTable[n][2] == iModifier)
           return (char) aCharTable[n][0];

        // if that didn't work, then look for duplicates 
        else if(n + 1 < aCharTable.length && aCharTable[n][1] == aCharTable[n+1][1]) {
            // Only the following row is tried, never the preceding one. getChar(0, SHIFTED) misses
            // on row 0, finds row 1 with the same key '1' and returns '!'. getChar(1, NONE)
            // returns 0xFFFF because row 2 belongs to key '2'. The modifier must match exactly, so
            // any value other than NONE or SHIFTED finds nothing.
            if(aCharTable[n+1][2] == iModifier)
                return (char) aCharTable[n+1][0];
        }

        // OK, it didn't work; time to give up.
        return 0xFFFF;
       
    }

    /**
     * get the VK for the currently pressed key
     * @param n      The number of the key we're interested in
     * @return      key code value 
     */
    protected static int getVK(int n) {
        // Out of range gives 0xFFFF here, not KeyEvent.VK_UNDEFINED.
        if(n >= aCharTable.length || n < 0)
            return 0xFFFF;
        return (char) aCharTable[n][1];
    } 

    /**
     * get the VK modifier for the currently pressed key
     * @param n      The number of the key we're interested in
     * @return      modifier value 
     */
    protected static int getModifiers(int n) {
        if(n >= aCharTable.length || n < 0)
            return 0xFFFF;
        // The result is this table's NONE or SHIFTED, not an InputEvent modifier mask.
        return (char) aCharTable[n][2];
    } 
}
