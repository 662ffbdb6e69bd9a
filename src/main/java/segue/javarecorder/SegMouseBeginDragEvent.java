/*
 * Builds a begin-drag event that is moved from the drag source to its included ancestor, with the
 * point converted into that ancestor's coordinates, and renders it as a BeginDragAt action string.
 */
package segue.javarecorder;

import java.awt.Component;
import java.awt.Point;

import segue.jfc11.JFCUtil;

public class SegMouseBeginDragEvent extends SegMouseEvent
{

	private SegMouseBeginDragEvent(Component _pComp, Point _p, SegMouseDragEvent _pcl)
	{
		super(_pComp, _p, _pcl);
	}

	public static SegMouseBeginDragEvent create(SegMouseDragEvent _dev)
	{
		Component pCompFrame;
		Point pInclAncPoint;
		Component pInclAnc;

		SegMouseBeginDragEvent rslt;

		pCompFrame = (Component) _dev.getSource();

		pInclAnc = JFCUtil.getIncludedAncestor(pCompFrame);
		pInclAncPoint = SegMouseEvent.convertPoint(
				pCompFrame,
				_dev.p.x,
				_dev.p.y,
				pInclAnc);

		rslt = new SegMouseBeginDragEvent(pInclAnc, pInclAncPoint, _dev);

		return rslt;
	}

	public String getAction()
	{
		String out;

		out = "BeginDragAt(";

		if (isRightClick())
		{
			out += " 2, ";
		}
		else
		{
			out += " 1, ";
		}

		out += p.x + ", " + p.y;

		// Alt adds 1, Ctrl 2 and Shift 4; left button at (10, 20) with Alt+Shift gives
		// "BeginDragAt( 1, 10, 20, 5)", and the argument is dropped when no modifier is held.
		int mod = 0;

		if (bAlt)
			mod++;
		if (bCtrl)
			mod += 2;
		if (bShift)
			mod += 4;

		if (mod != 0)
			out += ", " + mod;

		out += ")";

		return out;
	}

}
