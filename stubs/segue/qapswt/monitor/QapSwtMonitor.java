package segue.qapswt.monitor;

import segue.io.QapRequest;
import segue.io.XpMsgOut;
import segue.qaplang.QapCustomizer;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;
import sun.awt.EmbeddedFrame;

/**
 *  Stand-in for the separately shipped SWT support, which is not here.
 *  It never initializes, so EkPro serves no SWT request (gui type 1).
 */
public class QapSwtMonitor {

	public QapSwtMonitor() {
	}

	public boolean init() {
		return false;
	}

	public boolean dispatchRequest(QapRequest req, XpMsgOut msgOut) {
		return false;
	}

	public QapWinHandle getEmbeddedFrameParent(EmbeddedFrame eFrame) {
		return null;
	}

	public QapCustomizer getCustomizer() {
		return QapOptions.getCustomizer();
	}
}
