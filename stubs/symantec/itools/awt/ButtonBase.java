package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 *  Stand-in for the widget library's ButtonBase (symantec.itools.awt), the
 *  superclass of its buttons. It paints a raised (or, while pressed, sunken)
 *  face; a mouse release inside the button sends an ActionEvent to the
 *  listeners. Subclasses paint their label on the face.
 */
public class ButtonBase extends Canvas {

	ActionListener actionListener;
	boolean pressed;

	public ButtonBase() {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			pressed = true;
			repaint();
		} else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
			pressed = false;
			repaint();
			if (contains(e.getX(), e.getY()) && actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			}
		}
		super.processMouseEvent(e);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.lightGray);
		g.fill3DRect(0, 0, d.width, d.height, !pressed);
		g.setColor(Color.black);
	}
}
