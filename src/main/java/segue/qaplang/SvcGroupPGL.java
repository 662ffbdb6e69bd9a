/*
 * Declares PGL control services on a control named by a QapWinHandle: enumerating items, reading
 * the selection index, page count, attributes, item and status text, item rectangles and layout,
 * and selecting an item. Each method declares QapServiceException for failure.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupPGL
{
  // PGL Styles (QapPGLLayout.PGLit)
  public final static int PGLA_HAS_SUBPAGES	   = 1;
  public final static int PGLA_HAS_UPDOWN	   = 2;
  /**
   * PGLA_ values are bits 1, 2 and 4, so sub-pages plus status line gives 5.
   */
  public final static int PGLA_HAS_STATUSLINE	   = 4;

  // Item types (getItemText itemType argument)
  public final static int PGLI_GETALL	           = 0;
  public final static int PGLI_GETPAGEINFO	   = 1;
  /**
   * PGLI_ values 0 to 2 are sequential codes, not bits.
   */
  public final static int PGLI_GETCURSELINDEX      = 2;

  // Text types (getItemText itemType argument)
  public final static int PGLT_ITEM	   	   = 0;
  /**
   * PGLT_ codes 0 and 1 reuse the same numbers as PGLI_GETALL and PGLI_GETPAGEINFO, so a bare
   * value does not tell which set it came from.
   */
  public final static int PGLT_STATUS	   	   = 1;

  public abstract QapVector enumItems(QapWinHandle winh, int iFlags /*QapEnum*/) 
    	                                 throws QapServiceException;
  public abstract int getSelIndex(QapWinHandle winh) 
    	                                 throws QapServiceException;
  /**
   * QapPGLLayout from getLayout also has imCurSelIndex and imPageCount fields for these kinds of
   * values.
   */
  public abstract int getPageCount(QapWinHandle winh) 
    	                                 throws QapServiceException;
  public abstract int getAttr(QapWinHandle winh) 
    	                                 throws QapServiceException;
  /**
   * The third argument is declared as iFlags, a QapEnum value, not the length limit that
   * getStatusText takes.
   */
  public abstract String getItemText(QapWinHandle winh, int index,
                                      int iFlags /*QapEnum */) 
    	                                 throws QapServiceException;
  public abstract String getStatusText(QapWinHandle winh, int index,
                                        int iMaxLen /*QapGetNumChars */) 
    	                                 throws QapServiceException;
  public abstract QapRect getItemRect(QapWinHandle winh, int id) 
    	                                 throws QapServiceException;
  /**
   * Named selectItem here, where the other groups use select.
   */
  public abstract void selectItem(QapWinHandle winh, int index)
    	                                 throws QapServiceException;
  public abstract QapPGLLayout getLayout(QapWinHandle winh)
    	                                 throws QapServiceException;
}
