/*
 * Declares page list services on a control named by a QapWinHandle: enumerating items, reading
 * attributes, count, item attributes, rectangles, text and layout, and selecting an item. Each
 * method declares QapServiceException for failure.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupPL
{
  // PL Attributes (QapPLLayout.CBit)
  public final static int PLA_LEFT_ARROW	   = 1;
  public final static int PLA_RIGHT_ARROW	   = 2;
  public final static int PLA_KEEP_PRESSED	   = 4;
  /**
   * PLA_ values are bits 1 to 8, so left plus right arrow gives 3. They differ from the combo box
   * group, where CBA_LEFT_ARROW is 2 but PLA_LEFT_ARROW is 1.
   */
  public final static int PLA_CANSELECT	           = 8;

  // PL Item Attributes (Items[].imAttr)
  public final static int PLIA_SELECTED		   = 1;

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
  /**
   * Code that reads the returned QapPLLayout must allow winhm to be null.
   */
  public abstract QapPLLayout getLayout(QapWinHandle winh)  
  	                                      throws QapServiceException;
  /**
   * Takes only an index, with no LBSA_-style action code.
   */
  public abstract void select(QapWinHandle winh, int index) 
  	                                      throws QapServiceException;
}
