/*
 * Declares list box services on a control named by a QapWinHandle: reading attributes, counts,
 * item attributes, rectangles, text and layout, changing the selection and bringing an item into
 * view. Each method declares QapServiceException for failure.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupLB
{
  // Control Attributes (QapLBLayout.LBit)
  public final static int LBA_SINGLE_SELECT	= 1;
  public final static int LBA_EXTEND_SELECT	= 2;
  public final static int LBA_MULTIPLE_SELECT	= 4;
  public final static int LBA_HAS_TEXT		= 8;
  public final static int LBA_SINGLE_TOGGLE	= 16;
  public final static int LBA_VARIABLE_HEIGHT	= 32;
  /**
   * The seven LBA_ values are distinct powers of two from 1 to 64, so they combine into one int;
   * single select plus has-text gives 9.
   */
  public final static int LBA_CAN_SELECT	= 64;

  // Item Attributes (Items[].imAttr)
  public final static int LBIA_SELECTED		= 1;

  // select() actions
  public final static int LBSA_SELECT		= 1;
  public final static int LBSA_UNSELECT		= 2;
  // For LBA_SINGLE_TOGGLE listbox
  public final static int LBSA_TOGGLE		= 3;
  /**
   * LBSA_ values 1 to 4 are sequential action codes, not bits: LBSA_SELECT | LBSA_UNSELECT equals
   * 3, which is LBSA_TOGGLE, so pass exactly one.
   */
  public final static int LBSA_UNSELECT_ALL	= 4;

  public abstract QapVector enumItems(QapWinHandle winh, int iFlags /*QapEnum*/) 
  throws QapServiceException;
  public abstract int getAttr(QapWinHandle winh) 
  throws QapServiceException;
  public abstract int getCount(QapWinHandle winh) 
  throws QapServiceException;
  public abstract int getItemAttr(QapWinHandle winh, int index)
  throws QapServiceException;
  public abstract QapRect getItemRect(QapWinHandle winh, int index)
  throws QapServiceException;
  public abstract String getItemText(QapWinHandle winh, int index,
                                     int iMaxLen /*QapGetNumChars*/) 
  throws QapServiceException;
  public abstract QapLBLayout getLayout(QapWinHandle winh) 
  throws QapServiceException;
  /**
   * iAct takes one LBSA_ code from above.
   */
  public abstract void select(QapWinHandle winh, int index, int iAct /*QAPClickAction*/) 
  throws QapServiceException;
  /**
   * Unlike the combo box group, this returns a boolean result.
   */
  public abstract boolean showItem(QapWinHandle winh, int index) 
  throws QapServiceException;
}
