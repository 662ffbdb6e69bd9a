/*
 * Wraps a mouse click, can move it to the source's included ancestor with the point converted, and
 * renders it as a Click or MultiClick action.
 */
package segue.javarecorder;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import segue.jfc11.JFCUtil;

 public class SegMouseClickEvent extends SegMouseEvent {

	/*
	 * _e is the MouseEvent
	 */
	SegMouseClickEvent(MouseEvent _e) {
		super(_e);
	}

	SegMouseClickEvent(SegMouseClickEvent _sClick) {
		super(_sClick);
	}

	protected SegMouseClickEvent(Component _srcCp, java.awt.Point _p,
			SegMouseClickEvent _pOrig) {
		super(_srcCp, _p, _pOrig);
	}

	public SegMouseClickEvent Conv2IncludedAncestor() {
		Component cSource = (Component) getSource();
		Component cInclAnc = JFCUtil.getIncludedAncestor(cSource);

		// With no included ancestor the event is returned unchanged.
		if (cInclAnc == null)
			return this;

		Point pInclAncPoint = SegMouseEvent.convertPoint(cSource
				, p.x, p.y, cInclAnc);

		SegMouseClickEvent rslt = new SegMouseClickEvent(cInclAnc
				, pInclAncPoint, this);

		return rslt;
	}

	public String getAction() {
		String out;

		out = "Click(";

		// A left double click at (420, 98) gives "MultiClick( 2, 1, 420, 98 )"; a single one gives
		// "Click( 1, 420, 98 )".
		if (iClick > 1) {
			out = "MultiClick( " + iClick + ",";
		}

		if (isRightClick()) {
			out += " 2, ";
		} else {
			out += " 1, ";
		}

		out += p.x + ", " + p.y + " )";

		return out;
	}

}
