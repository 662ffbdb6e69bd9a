/*
 * Implements the tree-view service group for AWT by returning constant results: empty vectors,
 * zero counts, attributes and states, an all-zero rectangle, an empty string and a newly built
 * layout. No method reads the window handle or its other arguments, so every query gets the same
 * answer whatever the component holds.
 */
package segue.awt;

import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTVLayout;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTV;
import segue.util.QapVector;

public class AWTSvcGroupTV implements SvcGroupTV {

	public QapVector enumItems(QapWinHandle winHandle, int parent)
			throws QapServiceException {
		QapVector qapVector = new QapVector();
		
		return qapVector;
	}

	public QapVector enumSubItems(QapWinHandle winHandle, int itemId)
			throws QapServiceException {
		QapVector qapVector = new QapVector();
		
		return qapVector;
	}

	public int getAttr(QapWinHandle winHandle) throws QapServiceException {
		int iAttr = 0;
		return iAttr;
	}

	public int getCount(QapWinHandle winHandle, boolean bVisibleOnly)
			throws QapServiceException {
		return 0;
	}

	public int[] getItemAtPoint(QapWinHandle winHandle, QapPoint point)
			throws QapServiceException {
		// Both slots of the item-at-point answer are zero.
		int nRet[] = new int [2];
		nRet[0] = nRet[1] = 0;
		return nRet;
	}

	public int getItemAttr(QapWinHandle winHandle, int itemId)
			throws QapServiceException {
		return 0;
	}

	public int getItemLevel(QapWinHandle winHandle, int itemId)
			throws QapServiceException {
		return 0;
	}

	public QapRect getItemRect(QapWinHandle winHandle, int itemId, int iPart)
			throws QapServiceException {
		return new QapRect(0, 0, 0, 0);
	}

	public String getItemText(QapWinHandle winHandle, int itemId,
			boolean bTextLabel, int iPart) throws QapServiceException {
		// The result is empty for any item, label flag or part.
		return new String("");
	}

	public int getViewState(QapWinHandle winHandle)
			throws QapServiceException {
		return 0;
	}

	public int showItem(QapWinHandle winHandle, int itemId)
			throws QapServiceException {
		return 0;
	}
	
	public QapTVLayout getLayout(QapWinHandle tvHandle)
			throws QapServiceException {
		
		// Its contents are whatever QapTVLayout's no-argument constructor sets.
		return new QapTVLayout();
	}
	
	public int getItemImageIndex(QapWinHandle winHandle, int itemId)
			throws QapServiceException {
		return 0;
	}

}
