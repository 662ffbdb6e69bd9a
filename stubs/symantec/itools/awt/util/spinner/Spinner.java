package symantec.itools.awt.util.spinner;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 *  Stand-in for the widget library's Spinner
 *  (symantec.itools.awt.util.spinner): a text field showing the current
 *  value and, to its right, a SpinButtonPanel whose buttons step the value
 *  up or down within [min, max].
 */
public class Spinner extends Panel {

	static final int BUTTON_W = 16;

	TextField text = new TextField();
	SpinButtonPanel buttons = new SpinButtonPanel();
	int min = 0;
	int max = 10;
	int current = 0;
	int delay = 250;

	public Spinner() {
		setLayout(null);
		add(text);
		add(buttons);
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCurrent(e.getSource() == buttons.up ? current + 1 : current - 1);
			}
		};
		buttons.up.addActionListener(l);
		buttons.down.addActionListener(l);
		updateText();
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	// a mouse event posted to the spinner itself (a generated click) goes on to the button under it
	protected void processMouseEvent(MouseEvent e) {
		int x = e.getX() - buttons.getX();
		int y = e.getY() - buttons.getY();
		Component b = buttons.getComponentAt(x, y);
		if (b != null && b != buttons) {
			b.dispatchEvent(new MouseEvent(b, e.getID(), e.getWhen(), e.getModifiers(),
				x - b.getX(), y - b.getY(), e.getClickCount(), e.isPopupTrigger()));
		}
		super.processMouseEvent(e);
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int i) {
		current = Math.max(min, Math.min(max, i));
		updateText();
	}

	public int getMin() {
		return min;
	}

	public void setMin(int i) {
		min = i;
		setCurrent(current);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int i) {
		max = i;
		setCurrent(current);
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int i) {
		delay = i;
	}

	void updateText() {
		text.setText(String.valueOf(current));
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		doLayout();
	}

	public void doLayout() {
		Dimension d = getSize();
		text.setBounds(0, 0, d.width - BUTTON_W, d.height);
		buttons.setBounds(d.width - BUTTON_W, 0, BUTTON_W, d.height);
	}
}
