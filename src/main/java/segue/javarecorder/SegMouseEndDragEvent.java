/*
 * Turns a drag into its end event by hit-testing the screen point where the drag ended, converting
 * the end point into the component found there and then into that component's included ancestor.
 * Null is returned when the drag or its end point is missing, the origin is not showing, nothing
 * lies under the point, or no included ancestor exists; callers must check for null.
 */
package segue.javarecorder;

import java.awt.Component;
import java.awt.Point;

import segue.io.LogMsg;
import segue.jfc11.JFCUtil;
import segue.monitor.SegEventMonitor;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;

public class SegMouseEndDragEvent extends SegMouseEvent {

	SegMouseEndDragEvent(Component _cp, Point _p, SegMouseDragEvent _sem) {
		super(_cp, _p, _sem);
	}

	public static SegMouseEndDragEvent create(SegMouseDragEvent _dev) {
		if (_dev == null || _dev.endPoint == null) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("bad DragEvent on SegMouseDragEvent creation");
			}

			return null;
		}

		// Null here means the release landed outside this JVM's windows.
		Component cpnt = getEndDragComponent(_dev);
		if (cpnt == null) {
			if (QapOptions.getLogToFile()) {
				LogMsg
						.println("SegMouseDragEvent creation: MouseReleased outside this JVM windows");
			}

			return null;
		}

		// endPoint is shifted into the coordinates of the end component
		Point pEnToCpnt = SegMouseEvent.convertPoint(
				(Component) (_dev.getSource()), _dev.endPoint.x,
				_dev.endPoint.y, cpnt);

		Component pCompIncAnc = JFCUtil.getIncludedAncestor(cpnt);
		if (pCompIncAnc == null) {
			return null;
		}
		Point pInclAncPoint = SegMouseEvent.convertPoint(cpnt, pEnToCpnt.x,
				pEnToCpnt.y, pCompIncAnc);

		SegMouseEndDragEvent rslt = new SegMouseEndDragEvent(pCompIncAnc,
				pInclAncPoint, _dev);

		return rslt;
	}

	public String getAction() {
		String out;

		out = "EndDragAt( " + p.x + ", " + p.y + ")";

		return out;
	}

	/**
	 * The origin's screen location plus the end offset is the point hit-tested; an origin at (100,
	 * 200) with endPoint (30, -5) tests (130, 195).
	 */
	private static Component getEndDragComponent(SegMouseDragEvent pdev) {

		Component cOrigin = (Component) pdev.getSource();

		if (!cOrigin.isShowing()) // Is base Component on screen?
		{
			return null;
		}

		Point pDragLocation = QapWinHandle.getCompLocation(cOrigin);

		pDragLocation.translate(pdev.endPoint.x, pdev.endPoint.y);

		Component ret = SegEventMonitor.getComponentAt(pDragLocation);

		return ret;
	}

}
