package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 *  Stand-in for the widget library's DirectionButton (symantec.itools.awt):
 *  a button showing an arrow. Directions: 0 left, 1 right, 2 up, 3 down.
 */
public class DirectionButton extends ButtonBase {

	int direction;

	public DirectionButton() {
		this(0);
	}

	public DirectionButton(int dir) {
		direction = dir;
	}

	public int getDirection() {
		return direction;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Dimension d = getSize();
		int cx = d.width / 2;
		int cy = d.height / 2;
		int s = Math.max(2, Math.min(d.width, d.height) / 4);
		int[] xs;
		int[] ys;
		switch (direction) {
		case 0:  xs = new int[] {cx - s, cx + s, cx + s}; ys = new int[] {cy, cy - s, cy + s}; break;
		case 1:  xs = new int[] {cx + s, cx - s, cx - s}; ys = new int[] {cy, cy - s, cy + s}; break;
		case 2:  xs = new int[] {cx, cx - s, cx + s}; ys = new int[] {cy - s, cy + s, cy + s}; break;
		default: xs = new int[] {cx, cx - s, cx + s}; ys = new int[] {cy + s, cy - s, cy - s}; break;
		}
		g.fillPolygon(xs, ys, 3);
	}
}
