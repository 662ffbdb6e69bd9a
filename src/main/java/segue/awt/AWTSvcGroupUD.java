/*
 * Answers up-down control queries with fixed values: a layout of two all-zero rectangles and
 * values built from three zeros, without reading the handle.
 */
package segue.awt;

import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapUDLayout;
import segue.qaplang.QapUDValues;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupUD;

public class AWTSvcGroupUD implements SvcGroupUD {

	public QapUDLayout getLayout(QapWinHandle udHandle)
			throws QapServiceException {
		
		return new QapUDLayout(new QapRect(0, 0, 0, 0), new QapRect(0, 0, 0, 0));
	}

	public QapUDValues getValues(QapWinHandle udHandle)
			throws QapServiceException {
		
		return new QapUDValues(0, 0, 0);
	}

}
