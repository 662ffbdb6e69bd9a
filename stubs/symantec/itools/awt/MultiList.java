package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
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
 *  Stand-in for the widget library's MultiList (symantec.itools.awt): a table
 *  with a heading row and rows given as ';'-separated cells. Columns are
 *  COL_W px wide; data row r is drawn at headingHeight + (r - topRow) *
 *  cellHeight. topRow is the scroll position; the vertical bar follows it
 *  on the next paint when forceRedraw is set. No horizontal scrolling.
 */
public class MultiList extends Panel {

	static final int COL_W = 100;
	static final int SB = 16;

	int cellHeight = 16;
	int headingHeight = 20;
	Matrix cells = new Matrix();
	int topRow;
	Scrollbar verticalScrollbar = new Scrollbar(Scrollbar.VERTICAL);
	int sbVPosition;
	boolean forceRedraw;

	String[] headings;
	BitSet selected = new BitSet();
	boolean multipleMode;

	public MultiList() {
		this(new String[0]);
	}

	public MultiList(String[] headings) {
		this.headings = (String[]) headings.clone();
		setLayout(null);
		verticalScrollbar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				topRow = sbVPosition = verticalScrollbar.getValue();
				repaint();
			}
		});
		verticalScrollbar.setVisible(false);
		add(verticalScrollbar);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public int getNumberOfCols() {
		return headings.length;
	}

	public int getNumberOfRows() {
		return cells.rows();
	}

	// right edge of column c in px
	public int getColumnSize(int c) {
		if (c < 0) return 0;
		return COL_W * (Math.min(c, headings.length - 1) + 1);
	}

	public String getHeading(int c) {
		return headings[c];
	}

	public String getCellText(int r, int c) {
		return cells.get(r, c);
	}

	public boolean isMultipleMode() {
		return multipleMode;
	}

	public void setMultipleMode(boolean b) {
		multipleMode = b;
	}

	public int[] getSelectedRows() {
		int n = 0;
		for (int r = 0; r < cells.rows(); r++) {
			if (selected.get(r)) n++;
		}
		int[] rows = new int[n];
		n = 0;
		for (int r = 0; r < cells.rows(); r++) {
			if (selected.get(r)) rows[n++] = r;
		}
		return rows;
	}

	public int getSelectedRow() {
		int[] rows = getSelectedRows();
		return rows.length == 0 ? -1 : rows[0];
	}

	// single mode: r becomes the selection; multiple mode: r is added
	public void selectRow(int r) {
		if (r < 0 || r >= cells.rows()) return;
		if (!multipleMode) selected = new BitSet();
		selected.set(r);
		repaint();
	}

	public void deselectAll() {
		selected = new BitSet();
		repaint();
	}

	public String[] getListItems() {
		String[] rows = new String[cells.rows()];
		for (int r = 0; r < rows.length; r++) {
			rows[r] = cells.getRow(r);
		}
		return rows;
	}

	public void setListItems(String[] rows) throws PropertyVetoException {
		cells.setRows(rows);
		for (int r = rows.length; r < selected.size(); r++) {
			selected.clear(r);
		}
		syncBar();
		repaint();
	}

	int getNumVisibleRows() {
		return Math.max(0, (getSize().height - headingHeight) / cellHeight);
	}

	void triggerRedraw() {
		forceRedraw = true;
		repaint();
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		syncBar();
	}

	public void doLayout() {
		syncBar();
	}

	void syncBar() {
		Dimension d = getSize();
		int rows = Math.max(1, getNumVisibleRows());
		boolean need = cells.rows() > rows;
		if (!need) topRow = sbVPosition = 0;
		verticalScrollbar.setValues(topRow, rows, 0, Math.max(cells.rows(), rows));
		verticalScrollbar.setBounds(d.width - SB, headingHeight, SB, Math.max(0, d.height - headingHeight));
		// setValues shows a hidden bar on XToolkit; showing and hiding it again hides it
		verticalScrollbar.setVisible(true);
		verticalScrollbar.setVisible(need);
	}

	protected void processMouseEvent(MouseEvent e) {
		int r = topRow + (e.getY() - headingHeight) / cellHeight;
		if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getY() >= headingHeight && r < cells.rows()) {
			if (multipleMode && selected.get(r)) {
				selected.clear(r);
				repaint();
			} else {
				selectRow(r);
			}
		}
		super.processMouseEvent(e);
	}

	public void paint(Graphics g) {
		if (forceRedraw) {
			verticalScrollbar.setValue(topRow);
			forceRedraw = false;
		}
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		int dy = (fm.getAscent() - fm.getDescent()) / 2;
		for (int c = 0; c < headings.length; c++) {
			int x = getColumnSize(c - 1);
			g.setColor(Color.lightGray);
			g.fill3DRect(x, 0, COL_W, headingHeight, true);
			g.setColor(Color.black);
			g.drawString(headings[c], x + 4, headingHeight / 2 + dy);
		}
		for (int r = topRow; r < cells.rows(); r++) {
			int y = headingHeight + (r - topRow) * cellHeight;
			if (y >= d.height) break;
			if (selected.get(r)) {
				g.setColor(Color.blue);
				g.fillRect(0, y, getColumnSize(headings.length), cellHeight);
				g.setColor(Color.white);
			} else {
				g.setColor(Color.black);
			}
			for (int c = 0; c < headings.length; c++) {
				Graphics cg = g.create(getColumnSize(c - 1), y, COL_W, cellHeight);
				cg.drawString(cells.get(r, c), 4, cellHeight / 2 + dy);
				cg.dispose();
			}
		}
	}
}
