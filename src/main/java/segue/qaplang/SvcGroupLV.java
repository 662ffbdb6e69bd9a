/*
 * Declares LV control services on a control named by a QapWinHandle, with items addressed by row
 * and column: attributes, counts, column names and titles, item attributes, rectangles and text,
 * the view state, showing an item, and setting a check or item text. Most methods declare
 * QapServiceException, while setCheck and setItemText declare no checked exception and return a
 * boolean instead.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupLV
{
  // Control Attributes (QapLBLayout.CBit)
  public final static int LVA_SINGLE_SELECT	= 1;
  public final static int LVA_EXTEND_SELECT	= 2;
  public final static int LVA_MULTIPLE_SELECT	= 4;
  /**
   * These numbers differ from the list box group: single toggle is 8 here but 16 in SvcGroupLB, so
   * LVA_ and LBA_ values cannot be swapped.
   */
  public final static int LVA_SINGLE_TOGGLE	= 8;

  // Item Attributes (Items[].imAttr)
  public final static int LVIA_SELECTED		= 1;
  /**
   * LVIA_ values are bits, so an item that is both selected and editable has attribute 3.
   */
  public final static int LVIA_EDITABLE		= 2;

  // used with getItemRect
  public final static int LVIR_ENTIRE           = 0; // entire item
  public final static int LVIR_ICON             = 1; // icon
  public final static int LVIR_TEXT             = 2; // text
  /**
   * LVIR_ values 0 to 3 are sequential part codes for getItemRect's part argument, not bits to
   * combine.
   */
  public final static int LVIR_DETAILS          = 3; // details

  // used with getViewState
  public final static int LVV_ICON              = 0; // View Large Icons
  public final static int LVV_SMALL_ICON        = 1; // View Small Icons
  /**
   * LVV_ values 0 to 2 are likewise sequential codes, one view at a time.
   */
  public final static int LVV_LIST              = 2; // View List

  //
  // Methods
  //
  public abstract QapVector enumItems(QapWinHandle winh, int iFlags /*QapEnum*/) 
  throws QapServiceException;
  public abstract int getAttr(QapWinHandle winh) 
  throws QapServiceException;
  public abstract int getCount(QapWinHandle winh) 
  throws QapServiceException;
  public abstract int getColumnCount(QapWinHandle winh) 
  throws QapServiceException;
  public abstract String getColumnName(QapWinHandle winh, 
                                        int    columnIndex, 
                                        int    iMaxLen /*QapGetNumChars*/) 
  throws QapServiceException;
  /**
   * Takes a row and a column, where the list box group takes only an index.
   */
  public abstract int getItemAttr(QapWinHandle winh, int row, int column)
  throws QapServiceException;
  /**
   * part is one of the LVIR_ codes and picks which area of the cell is measured.
   */
  public abstract QapRect getItemRect(QapWinHandle winh, int row, 
                                      int column, int part) 
  throws QapServiceException;
  public abstract String getItemText(QapWinHandle winh, int row, int column) 
  throws QapServiceException;
  public abstract String getTitle(QapWinHandle winh,       
                                   int  column) 
  throws QapServiceException;
  public abstract int getViewState(QapWinHandle winh) 
  throws QapServiceException;
  /**
   * Takes a single index rather than a row and column, and returns nothing.
   */
  public abstract void showItem(QapWinHandle winh, int index) 
  throws QapServiceException;
  /**
   * Reports its outcome as a boolean; there is no exception to catch.
   */
  public abstract boolean setCheck(QapWinHandle winh, int item, boolean state);
  public abstract boolean setItemText(QapWinHandle winh, int row, int column,
                                       String newtext);
}
