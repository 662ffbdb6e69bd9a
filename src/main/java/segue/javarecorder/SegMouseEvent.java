/*
 * Base recorded mouse event holding the click count, button, point and modifier flags taken from a
 * MouseEvent. The copy constructors keep these values, and one of them replaces the source and
 * point, which is how subclasses retarget an event to another component. The base getAction
 * returns "ignore", and subclasses override it.
 */
package segue.javarecorder;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.SwingUtilities;

public class SegMouseEvent extends EventObject {

	int iClick; /*
				 * click value 1 for mouse pressed and released 2 for double
				 * click etc ..
				 */

	int iWhichButton = MouseEvent.BUTTON1_MASK; /*
												 * 16: left; 8 center; 4 right
												 */

	Point p;

	boolean bShift = false;

	boolean bCtrl = false;

	boolean bAlt = false;

	/**
	 * _e is the MouseEvent
	 */
	SegMouseEvent(MouseEvent _e) {
		super(_e.getSource());

		iClick = _e.getClickCount();

		int mod = _e.getModifiers();

		// Right button counts only when the left is not also pressed; with both held the event
		// stays a left click.
		if (((mod & MouseEvent.BUTTON3_MASK) != 0) && ((mod & MouseEvent.BUTTON1_MASK) == 0)) {
			iWhichButton = MouseEvent.BUTTON3_MASK;
		}

		p = _e.getPoint();

		if (_e.isShiftDown()) {
			bShift = true;
		}

		if (_e.isControlDown()) {
			bCtrl = true;
		}

		if (_e.isAltDown()) {
			bAlt = true;
		}

	}

	protected SegMouseEvent(SegMouseEvent _sClick) {
		super(_sClick.getSource());

		iClick = _sClick.iClick;
		iWhichButton = _sClick.iWhichButton;
		p = _sClick.p;

		bShift = _sClick.bShift;
		bCtrl = _sClick.bCtrl;
		bAlt = _sClick.bAlt;
	}

	/**
	 * Only the source and point are replaced; the click count, button and modifiers come from
	 * _pOrig.
	 */
	protected SegMouseEvent(Component _compNew, Point _pNew,
			SegMouseEvent _pOrig) {
		super(_compNew);

		iClick = _pOrig.iClick;
		iWhichButton = _pOrig.iWhichButton;
		p = _pNew;

		bShift = _pOrig.bShift;
		bCtrl = _pOrig.bCtrl;
		bAlt = _pOrig.bAlt;
	}

	public boolean isRightClick() {
		if (iWhichButton == MouseEvent.BUTTON3_MASK)
			return true;
		return false;
	}

	public String getAction() {
		// e.g.: "Click( 2, 420, 98 )"; // 2 is right clic
		// e.g.: "Click( 1, 420, 98 )"; // 1 is left clic

		return "ignore";
	}

	public Point getPoint() {
		return p;
	}

	public static Point convertPoint(Component source, int x, int y,
			Component dest) {

		// For a Window destination the insets are subtracted and negatives clamped to 0: with
		// insets left 4 and top 30, (10, 20) becomes (6, 0).
		Point p = SwingUtilities.convertPoint(source, x, y, dest);

		if (dest instanceof Window) {
			Window w = (Window) dest;
			Insets i = w.getInsets();
			p.x -= i.left;
			if (p.x < 0)
				p.x = 0;
			p.y -= i.top;
			if (p.y < 0)
				p.y = 0;
		}

		return p;
	}

}
