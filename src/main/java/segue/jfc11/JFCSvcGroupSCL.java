/*
 * Reads a Swing slider behind a window handle and reports orientation and inversion bits, the two
 * track end points to drag between, and its value with its range. getAttr and getLayout share one
 * inversion rule, so the bit they report agrees with which end getLayout returns as the start.
 */
package segue.jfc11;

import java.awt.Rectangle;

import javax.swing.JSlider;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapSCLLayout;
import segue.qaplang.QapSCLValues;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSCL;

public class JFCSvcGroupSCL implements SvcGroupSCL {

	public int getAttr(QapWinHandle handle) throws QapServiceException {
		int iAttr = 0;

		JSlider jsComp = (JSlider) handle.getObject();

		if (jsComp.getOrientation() == JSlider.VERTICAL) {
			iAttr |= 1; // vertical
			// For vertical sliders the bit is set when the slider is not inverted, since a normal
			// vertical JSlider puts its minimum at the bottom while screen y grows downward.
			if (!jsComp.getInverted()) {
				iAttr |= 2; // inverted
			}
		} else {
			if (jsComp.getInverted()) {
				iAttr |= 2; // inverted
			}
		}

		return iAttr;
	}

	public QapSCLLayout getLayout(QapWinHandle handle) throws QapServiceException {
		JSlider jsComp = (JSlider) handle.getObject();
		Rectangle rectCompRect = jsComp.getBounds();
		QapPoint imStartPos;
		QapPoint imEndPos;
		// End points stay 5 pixels in from each end of the bounds along the track.
		int iPinNailWidth = 5;

		LogMsg.writeln("Scale layout = " + jsComp.getOrientation() + ", inverted = " + jsComp.getInverted(), true);

		if (jsComp.getOrientation() == JSlider.VERTICAL) {
			// Points sit a third of the way across the slider's thickness, e.g. a slider 30 wide
			// and 200 high gives (10,5) and (10,195).
			imStartPos = new QapPoint(rectCompRect.width / 3, iPinNailWidth);
			imEndPos = new QapPoint(rectCompRect.width / 3,
									rectCompRect.height - iPinNailWidth);
			if (!jsComp.getInverted()) {
				// Swapping makes the bottom end the start, where an uninverted vertical slider has
				// its minimum.
				QapPoint.swap(imStartPos, imEndPos);
			}
		} else {
			imStartPos = new QapPoint(iPinNailWidth, rectCompRect.height / 3 );
			imEndPos = new QapPoint(rectCompRect.width - iPinNailWidth, rectCompRect.height / 3);
			if (jsComp.getInverted()) {
				QapPoint.swap(imStartPos, imEndPos);
			}
		}

		LogMsg.writeln("SCL GETLAYOUT: " + imStartPos.x + ", " + imStartPos.y + ", " + imEndPos.x + ", " + imEndPos.y + ", inv: " + jsComp.getInverted(), true);

		return new QapSCLLayout(imStartPos, imEndPos);
	}

	public QapSCLValues getValues(QapWinHandle handle) throws QapServiceException {
		JSlider jsComp = (JSlider) handle.getObject();
		int iStart, iMin, iMax, iValue;

		// Start is reported as 0 whatever the slider's minimum is.
		iStart = 0;
		iMin = jsComp.getMinimum();
		iMax = jsComp.getMaximum();
		iValue = jsComp.getValue();

		QapSCLValues values = new QapSCLValues(iStart, iValue, iMin, iMax);

		LogMsg.writeln("SCL GETVALUES: " + iMin + ", " + iMax + ", " + iValue, true);

		return values;
	}


}
