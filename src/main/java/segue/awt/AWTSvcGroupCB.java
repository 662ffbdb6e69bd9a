/*
 * Implements the combo-box service group with fixed placeholder results: every query returns an
 * empty vector, zero, an all-zero rectangle or an empty string, and selectText, select and setText
 * do nothing. No method reads its handle or index arguments, so every window gets the same
 * answers.
 */
package segue.awt;

import segue.qaplang.QapCBLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCB;
import segue.util.QapVector;

public class AWTSvcGroupCB implements SvcGroupCB {

  public QapVector enumItems(QapWinHandle oHandle, int iType) throws QapServiceException {
    return new QapVector();
  }

  public int getAttr(QapWinHandle oHandle) throws QapServiceException {
    return 0;
  }

  public int getCount(QapWinHandle oHandle) throws QapServiceException {
	    return 0;
  }

  public int getItemAttr(QapWinHandle oHandle, int iIndex) throws QapServiceException {
    return 0;
  }

  public QapRect getItemRect(QapWinHandle oHandle, int iIndex) throws QapServiceException {
    return new QapRect(0, 0, 0, 0);
  }

  public String getItemText(QapWinHandle oHandle, int iIndex, int iPart) throws QapServiceException {
    return new String("");
  }

  /**
   * The layout carries a null window handle and three zero values, so a caller that reads the
   * handle back from it gets null.
   */
  public QapCBLayout getLayout(QapWinHandle oHandle) throws QapServiceException {
    return new QapCBLayout((QapWinHandle)null, 0, 0, 0);
  }

  public String getText(QapWinHandle oHandle, int iPart) throws QapServiceException {
    return new String("");
  }

  public void selectText(QapWinHandle oHandle) throws QapServiceException {
  }

  public void select(QapWinHandle oHandle, int iIndex) throws QapServiceException {
  }

  public void setText(QapWinHandle oHandle, String sText) throws QapServiceException {
  }

}
