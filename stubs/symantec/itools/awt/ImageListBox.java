package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.BitSet;

/**
 *  Stand-in for the widget library's ImageListBox (symantec.itools.awt): a
 *  list of text rows (no images here), cellHt px high each, painted from the
 *  top left corner. VBar counts rows, HBar pixels; each is shown only when
 *  needed. A press selects the row (single mode) or toggles it (multiple
 *  selections).
 */
public class ImageListBox extends Panel {

	static final int SB = 16;
	static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

	int cellHt = 16;
	int longestLineValue;
	Scrollbar VBar = new Scrollbar(Scrollbar.VERTICAL);
	Scrollbar HBar = new Scrollbar(Scrollbar.HORIZONTAL);

	String[] items = new String[0];
	BitSet selected = new BitSet();
	boolean multiple;
	int top;
	int hOffset;

	public ImageListBox() {
		setLayout(null);
		AdjustmentListener l = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				top = VBar.getValue();
				hOffset = HBar.getValue();
				repaint();
			}
		};
		VBar.addAdjustmentListener(l);
		HBar.addAdjustmentListener(l);
		VBar.setVisible(false);
		HBar.setVisible(false);
		add(VBar);
		add(HBar);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setListItems(String[] s) {
		items = (String[]) s.clone();
		selected = new BitSet();
		top = 0;
		measure();
	}

	public String[] getListItems() {
		return (String[]) items.clone();
	}

	public String getText(int i) {
		return items[i];
	}

	public boolean isSelected(int i) {
		return selected.get(i);
	}

	public int getSelectedIndex() {
		for (int i = 0; i < items.length; i++) {
			if (selected.get(i)) return i;
		}
		return -1;
	}

	public boolean isMultipleSelections() {
		return multiple;
	}

	public void setMultipleSelections(boolean b) {
		multiple = b;
	}

	public int getTopRow() {
		return top;
	}

	public int getRows() {
		return (getSize().height - (HBar.isVisible() ? HBar.getSize().height : 0)) / cellHt;
	}

	// b2 false: i replaces the selection; true: i is added to it
	public void selectMultiple(int i, boolean b1, boolean b2) {
		if (!b2) selected = new BitSet();
		selected.set(i);
		repaint();
	}

	public void setSelectedIndex(int i, boolean on) throws PropertyVetoException {
		if (on) {
			selectMultiple(i, false, false);
		} else {
			selected.clear(i);
			repaint();
		}
	}

	public void deselectAll() {
		selected = new BitSet();
		repaint();
	}

	public void setVisibleIndex(int i) throws PropertyVetoException {
		if (i < 0 || i >= items.length) return;
		int rows = Math.max(1, getRows());
		if (i < top) top = i;
		else if (i > top + rows - 1) top = i - rows + 1;
		syncBars();
		repaint();
	}

	public void setFont(Font f) {
		super.setFont(f);
		measure();
	}

	public void addNotify() {
		super.addNotify();
		measure();
	}

	// widest row in px, then the bars
	void measure() {
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : DEFAULT_FONT);
		longestLineValue = 0;
		for (int i = 0; i < items.length; i++) {
			longestLineValue = Math.max(longestLineValue, fm.stringWidth(items[i]) + 4);
		}
		syncBars();
		repaint();
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		syncBars();
	}

	public void doLayout() {
		syncBars();
	}

	void syncBars() {
		Dimension d = getSize();
		boolean hNeed = longestLineValue > d.width;
		boolean vNeed = items.length > (d.height - (hNeed ? SB : 0)) / cellHt;
		if (vNeed) hNeed = longestLineValue > d.width - SB;
		int viewW = d.width - (vNeed ? SB : 0);
		int rows = Math.max(1, (d.height - (hNeed ? SB : 0)) / cellHt);
		top = vNeed ? Math.max(0, Math.min(top, items.length - rows)) : 0;
		hOffset = hNeed ? Math.max(0, Math.min(hOffset, longestLineValue - viewW)) : 0;
		VBar.setValues(top, rows, 0, Math.max(items.length, rows));
		HBar.setValues(hOffset, Math.max(1, viewW), 0, Math.max(longestLineValue, viewW));
		VBar.setBounds(d.width - SB, 0, SB, d.height - (hNeed ? SB : 0));
		HBar.setBounds(0, d.height - SB, viewW, SB);
		// setValues shows a hidden bar on XToolkit; showing and hiding it again hides it
		VBar.setVisible(true);
		VBar.setVisible(vNeed);
		HBar.setVisible(true);
		HBar.setVisible(hNeed);
	}

	protected void processMouseEvent(MouseEvent e) {
		int i = top + e.getY() / cellHt;
		if (e.getID() == MouseEvent.MOUSE_PRESSED && i < items.length) {
			if (!multiple) selected = new BitSet();
			if (selected.get(i)) selected.clear(i); else selected.set(i);
			repaint();
		}
		super.processMouseEvent(e);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		for (int i = top; i < items.length && (i - top) * cellHt < d.height; i++) {
			int y = (i - top) * cellHt;
			if (selected.get(i)) {
				g.setColor(Color.blue);
				g.fillRect(0, y, d.width, cellHt);
				g.setColor(Color.white);
			} else {
				g.setColor(Color.black);
			}
			g.drawString(items[i], 2 - hOffset, y + (cellHt + fm.getAscent() - fm.getDescent()) / 2);
		}
	}
}
