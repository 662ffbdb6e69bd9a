package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 *  Stand-in for the widget library's TabPanel (symantec.itools.awt): a row
 *  of tab headers above a stack of pages (its children, in tab order). Only
 *  the current page is visible; a press on a header shows that tab.
 */
public class TabPanel extends BaseTabbedPanel {

	static final int TAB_W = 80;
	static final int TAB_H = 20;

	Vector labels = new Vector();
	int current = -1;

	public TabPanel() {
		setLayout(null);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void addTab(String label, Component page) {
		labels.addElement(label);
		add(page);
		page.setVisible(current == -1);
		if (current == -1) current = 0;
		doLayout();
	}

	public int getCurrentPanelNdx() {
		return current;
	}

	public String getLabel(int i) {
		return (String) labels.elementAt(i);
	}

	public int countTabs() {
		return labels.size();
	}

	public void showTab(int i) {
		if (i < 0 || i >= labels.size()) return;
		for (int j = 0; j < labels.size(); j++) {
			getComponent(j).setVisible(j == i);
		}
		current = i;
		validate();
		repaint();
	}

	public void doLayout() {
		Dimension d = getSize();
		for (int j = 0; j < getComponentCount(); j++) {
			getComponent(j).setBounds(1, TAB_H + 1, d.width - 2, d.height - TAB_H - 2);
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getY() < TAB_H) {
			showTab(e.getX() / TAB_W);
		}
		super.processMouseEvent(e);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.lightGray);
		g.draw3DRect(0, TAB_H, d.width - 1, d.height - TAB_H - 1, true);
		for (int i = 0; i < labels.size(); i++) {
			int lift = (i == current) ? 0 : 3;
			g.setColor(Color.lightGray);
			g.fill3DRect(i * TAB_W, lift, TAB_W - 1, TAB_H - lift, true);
			g.setColor(Color.black);
			g.drawString(getLabel(i), i * TAB_W + 6, lift + (TAB_H - lift + fm.getAscent() - fm.getDescent()) / 2);
		}
	}
}
