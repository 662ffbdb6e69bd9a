package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 *  Stand-in for the widget library's Slider (symantec.itools.awt), the
 *  superclass of HorizontalSlider and VerticalSlider. The track runs through
 *  the middle of the slider from tick[0] (the minimum) to the last tick (the
 *  maximum); a press or drag moves the thumb to the nearest value.
 */
public class Slider extends Canvas {

	static final int TICKS = 11;
	static final int MARGIN = 8;

	SliderTick[] tick;
	int min = 0;
	int max = 100;
	int value = 0;

	public Slider() {
		computeTicks();
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	public int getMinValue() {
		return min;
	}

	public int getMaxValue() {
		return max;
	}

	public int getValue() {
		return value;
	}

	public void setMinValue(int i) {
		min = i;
		setValue(value);
	}

	public void setMaxValue(int i) {
		max = i;
		setValue(value);
	}

	public void setValue(int i) {
		value = Math.max(min, Math.min(max, i));
		repaint();
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		computeTicks();
	}

	boolean isVertical() {
		return this instanceof VerticalSlider;
	}

	// the ticks are spread evenly along the axis, MARGIN px in from both ends
	void computeTicks() {
		Dimension d = getSize();
		int len = Math.max(2 * MARGIN + TICKS, isVertical() ? d.height : d.width);
		tick = new SliderTick[TICKS];
		for (int i = 0; i < TICKS; i++) {
			tick[i] = new SliderTick(MARGIN + i * (len - 2 * MARGIN) / (TICKS - 1));
		}
	}

	int position() {
		int c0 = tick[0].c;
		int cN = tick[tick.length - 1].c;
		if (max == min) return c0;
		return c0 + (value - min) * (cN - c0) / (max - min);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) track(e);
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) track(e);
		super.processMouseMotionEvent(e);
	}

	void track(MouseEvent e) {
		int p = isVertical() ? e.getY() : e.getX();
		int c0 = tick[0].c;
		int cN = tick[tick.length - 1].c;
		setValue(min + Math.round((float) (p - c0) * (max - min) / (cN - c0)));
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		int mid = (isVertical() ? d.width : d.height) / 2;
		int c0 = tick[0].c;
		int cN = tick[tick.length - 1].c;
		int pos = position();
		if (isVertical()) {
			g.setColor(Color.gray);
			g.draw3DRect(mid - 2, c0, 3, cN - c0, false);
			for (int i = 0; i < tick.length; i++) g.drawLine(mid + 6, tick[i].c, mid + 9, tick[i].c);
			g.setColor(Color.lightGray);
			g.fill3DRect(mid - 8, pos - 4, 16, 8, true);
		} else {
			g.setColor(Color.gray);
			g.draw3DRect(c0, mid - 2, cN - c0, 3, false);
			for (int i = 0; i < tick.length; i++) g.drawLine(tick[i].c, mid + 6, tick[i].c, mid + 9);
			g.setColor(Color.lightGray);
			g.fill3DRect(pos - 4, mid - 8, 8, 16, true);
		}
	}
}
