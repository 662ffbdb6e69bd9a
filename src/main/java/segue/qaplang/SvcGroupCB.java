/*
 * Declares combo box services on a control named by a QapWinHandle: reading attributes, item
 * count, item attributes, rectangles and text, the layout and the edit text, selecting text or an
 * item, and setting text. Each method declares QapServiceException for failure.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupCB
{
  // Combo Box Attributes (QapCBLayout.CBit)
  public final static int CBA_DROP_DOWN         = 1;
  public final static int CBA_LEFT_ARROW        = 2;	// in a title bar
  public final static int CBA_RIGHT_ARROW       = 4;	// in that title bar
  public final static int CBA_KEEP_PRESSED      = 8;
  public final static int CBA_SVC_SELECT	= 16;
  /**
   * The six CBA_ values are distinct powers of two from 1 to 32, so any mix fits in the low six
   * bits of one int, e.g. drop-down plus keep-pressed gives 9.
   */
  public final static int CBA_SVC_SETTEXT	= 32;

  // Combo Box Item Attributes (QapCBLayout.rectmItems[].imAttr)
  public final static int CBIA_SELECTED	      = 1;

  public abstract QapVector enumItems(QapWinHandle winh, int iFlags /*QapEnum*/)
  throws QapServiceException;
  public abstract int getAttr(QapWinHandle winh)
  throws QapServiceException;
  public abstract int getCount(QapWinHandle winh)
  throws QapServiceException;
  /**
   * The result holds CBIA_ bits; testing it with CBIA_SELECTED (1) tells whether the item at index
   * is selected.
   */
  public abstract int getItemAttr(QapWinHandle winh, int index)
  throws QapServiceException;
  public abstract QapRect getItemRect(QapWinHandle winh, int index) 
  throws QapServiceException;
  public abstract String getItemText(QapWinHandle winh, int index,
                                     int iMaxLen /*QapGetNumChars*/)
  throws QapServiceException;
  /**
   * Returns a QapCBLayout, the type the CBA_ and CBIA_ comments above refer to.
   */
  public abstract QapCBLayout getLayout(QapWinHandle winh) 
  throws QapServiceException;
  public abstract String getText(QapWinHandle winh, int iMaxLen /*QapGetNumChars*/) 
  throws QapServiceException;
  // Text field functions might do if editable
  public abstract void selectText(QapWinHandle winh) 
  throws QapServiceException;
  // Commands for drop-down window
  public abstract void select(QapWinHandle winh, int index) 
  throws QapServiceException;
  /**
   * select takes only an index, with no action code as in the list box group.
   */
  public abstract void setText(QapWinHandle winh, String strText) 
  throws QapServiceException;
}
