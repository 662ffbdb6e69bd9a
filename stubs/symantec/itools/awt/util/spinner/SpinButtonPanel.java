package symantec.itools.awt.util.spinner;

import java.awt.Dimension;
import java.awt.Panel;

import symantec.itools.awt.DirectionButton;

/**
 *  Stand-in for the widget library's SpinButtonPanel
 *  (symantec.itools.awt.util.spinner): the panel of a Spinner holding its
 *  two buttons, up (child 0) above down (child 1).
 */
public class SpinButtonPanel extends Panel {

	DirectionButton up = new DirectionButton(2);
	DirectionButton down = new DirectionButton(3);

	public SpinButtonPanel() {
		setLayout(null);
		add(up);
		add(down);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		doLayout();
	}

	public void doLayout() {
		Dimension d = getSize();
		up.setBounds(0, 0, d.width, d.height / 2);
		down.setBounds(0, d.height / 2, d.width, d.height - d.height / 2);
	}
}
