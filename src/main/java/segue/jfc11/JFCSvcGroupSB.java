/*
 * Describes a Swing scroll bar behind a window handle as attribute bits, estimated click points
 * and scroll values. getLayout treats the bar as two square arrow buttons at its ends with a
 * proportionally sized thumb between them. It computes points with the long axis in y, then
 * transposes them for horizontal bars. Each method casts the handle object to JScrollBar.
 */
package segue.jfc11;

import java.awt.Rectangle;

import javax.swing.JScrollBar;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapSBLayout;
import segue.qaplang.QapSBValues;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSB;

public class JFCSvcGroupSB implements SvcGroupSB {

	public int getAttr(QapWinHandle handle) throws QapServiceException {
		JScrollBar jsbComp = (JScrollBar) handle.getObject();
		int iAttr = 0;
		if (jsbComp.getOrientation() == JScrollBar.VERTICAL) {
			iAttr |= 1; // vertical
		}
		// Bit 2 is set only when the visible amount is smaller than the whole range, meaning there
		// is something to scroll; a bar that shows its full range gets no bit 2.
		if (jsbComp.getVisibleAmount() < jsbComp.getMaximum()
				- jsbComp.getMinimum()) {
			iAttr |= 2; // enabled
		}
		return iAttr;
	}

	public QapSBLayout getLayout(QapWinHandle handle) throws QapServiceException {
		JScrollBar jsbComp = (JScrollBar) handle.getObject();
		Rectangle rectCompRect = jsbComp.getBounds();
		int iDim, iDim1;
		int iArrowKeyHeight;
		int iThumbHeight;
		int iThumbOffset;

		if (jsbComp.getOrientation() == JScrollBar.VERTICAL) {
			iDim = rectCompRect.width;
			iDim1 = rectCompRect.height;
			// Arrow buttons are taken as square, so their length along the bar equals the bar's
			// thickness.
			iArrowKeyHeight = iDim; // width
		} else {
			iDim = rectCompRect.height;
			iDim1 = rectCompRect.width;
			iArrowKeyHeight = iDim; // height
		}

		// Thumb length is the visible fraction of the range times the track between the arrows,
		// e.g. visible 10 of range 100 on a bar 200 long and 16 thick gives 0.1 * 168 = 16.
		iThumbHeight = (int) ( (float) jsbComp.getVisibleAmount() / (jsbComp.getMaximum() - jsbComp.getMinimum()) *
				(iDim1 - 2 * iArrowKeyHeight));

		// Keeps the thumb at least 7 pixels, so a tiny visible fraction still yields points inside
		// a usable thumb.
		if (iThumbHeight < 7) {
			iThumbHeight = 7;
		}
		int iRange = iDim1 - 2 * iArrowKeyHeight - iThumbHeight;

		// Scales the value's position within the range by iRange, the free travel left for the
		// thumb.
		iThumbOffset = (int) ( (float) (jsbComp.getValue() - jsbComp.getMinimum()) /
							   (jsbComp.getMaximum() - jsbComp.getMinimum()) *
							   iRange);
		QapPoint imTopArrowMid = new QapPoint(iDim / 2, iArrowKeyHeight / 2);
		QapPoint imBottomTop = new QapPoint(iDim / 2,
											iArrowKeyHeight + 1);
		QapPoint imThumbTop = new QapPoint(iDim / 2,
										   iArrowKeyHeight + iThumbHeight / 2);
		// The two thumb points are the thumb's centre at either end of its travel, half a thumb in
		// from each arrow; they do not depend on the current value.
		QapPoint imThumbBottom = new QapPoint(iDim / 2,
											  iDim1 - iArrowKeyHeight - iThumbHeight / 2);
		QapPoint imTopBottom = new QapPoint(iDim / 2,
											iDim1 - iArrowKeyHeight - 1);
		QapPoint imBottomArrowMid = new QapPoint(iDim / 2,
												 iDim1 - iArrowKeyHeight / 2);

		LogMsg.writeln("In JFC SB.GETLAYOUT: iThumbHeight " + iThumbHeight + ", iThumbOffset: " + iThumbOffset + ", iArrowKeyHeight: " + iArrowKeyHeight, true);

		// Points were built for a vertical bar, with the long axis in y, so horizontal bars have
		// them transposed.
		if (jsbComp.getOrientation() == JScrollBar.HORIZONTAL) {
			imTopArrowMid.transpose();
			imBottomTop.transpose();
			imThumbTop.transpose();
			imThumbBottom.transpose();
			imTopBottom.transpose();
			imBottomArrowMid.transpose();
		}

		return new QapSBLayout(imBottomArrowMid, imTopArrowMid, imTopBottom, imBottomTop, imThumbTop, imThumbBottom);

	}

	public QapSBValues getValues(QapWinHandle handle) throws QapServiceException {
		JScrollBar jsbComp = (JScrollBar) handle.getObject();
		int iValue, iMin, iMax, iBlock, iUnit;

		iValue = jsbComp.getValue();
		iMin = jsbComp.getMinimum();
		// The maximum subtracts the visible amount because a JScrollBar's value can only reach
		// maximum minus extent, e.g. maximum 100 with extent 10 reports 90.
		iMax = jsbComp.getMaximum() - jsbComp.getVisibleAmount();
		// The increments the bar scrolls by, which a scroll pane's bar takes from its view.
		iBlock = jsbComp.getBlockIncrement(1);
		iUnit = jsbComp.getUnitIncrement(1);

		LogMsg.writeln("In JFC SB.GETVALUES: value " + iValue + ", iMin: " + iMin + ", iMax: " + iMax + ", iBlock: " + iBlock + ", iUnit: " + iUnit, true);

		return new QapSBValues(iValue, iMin, iMax, iBlock, iUnit);
	}
}
