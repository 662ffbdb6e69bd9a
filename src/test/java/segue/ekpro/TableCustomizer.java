/*
 * Adapts every JTable to the list view and extended tree view service groups. The group getters
 * return this object, so each service call lands in methods that read the table held by the
 * handle. Row selection stands in for the checked state, so setCheck, setChecked and isChecked all
 * act on the table's row selection. Items and findItem use column 0 text only.
 */
package segue.ekpro;

import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import segue.qaplang.BasicQapCustomizer;
import segue.qaplang.QapData;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapSrvcWrapper;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLV;
import segue.qaplang.SvcGroupTVEX;
import segue.util.QapVector;

/**
 * Test customizer, named by option 20017: the groups only a customizer supplies. Every JTable is
 * reported as family 4 and served as a list view (LV) and an extended tree view (TVEX): rows are
 * the items, the first column their text; checked = selected. Its service wrapper (15002) takes
 * the service as a column name and returns whether the table has it, without reporting.
 */
public class TableCustomizer extends BasicQapCustomizer implements SvcGroupLV, SvcGroupTVEX, QapSrvcWrapper {

	/**
	 * Delegates to the base class and only changes the family for JTable objects; other objects
	 * keep the handle the base class built.
	 */
	public QapWinHandle createWinHandle(Object o, int type, int id, int cnId, int style, int inst,
			String title, QapRect r) {
		QapWinHandle h = super.createWinHandle(o, type, id, cnId, style, inst, title, r);
		if (o instanceof JTable)
			h.setFamily(4);
		return h;
	}

	public SvcGroupLV getSvcGroupLV() { return this; }
	public SvcGroupTVEX getSvcGroupTVEX() { return this; }
	public QapSrvcWrapper getSrvcWrapper() { return this; }

	public boolean invoke(QapWinHandle h, String srvc, QapData d) {
		// Casts the model to AbstractTableModel, so a table with another kind of model throws
		// ClassCastException. findColumn gives -1 for an unknown name, which makes the result
		// false.
		return ((AbstractTableModel) table(h).getModel()).findColumn(srvc) >= 0;
	}

	/**
	 * Every method fetches the table from the handle on each call; a handle holding anything other
	 * than a JTable throws ClassCastException.
	 */
	static JTable table(QapWinHandle h) { return (JTable) h.getObject(); }

	public QapVector enumItems(QapWinHandle h, int flags) {
		QapVector v = new QapVector();
		for (int i = 0; i < table(h).getRowCount(); i++)
			v.addElement(getItemText(h, i, 0));
		return v;
	}
	public int getAttr(QapWinHandle h) { return LVA_MULTIPLE_SELECT; }
	public int getCount(QapWinHandle h) { return table(h).getRowCount(); }
	public int getColumnCount(QapWinHandle h) { return table(h).getColumnCount(); }
	public String getColumnName(QapWinHandle h, int col, int len) { return table(h).getColumnName(col); }
	public int getItemAttr(QapWinHandle h, int row, int col) { return table(h).isRowSelected(row) ? LVIA_SELECTED : 0; }
	public QapRect getItemRect(QapWinHandle h, int row, int col, int part) {
		// The cell rect is relative to the table and includes the intercell spacing because of the
		// true flag; part is not used.
		return new QapRect(table(h).getCellRect(row, col, true));
	}
	public String getItemText(QapWinHandle h, int row, int col) { return String.valueOf(table(h).getValueAt(row, col)); }
	public String getTitle(QapWinHandle h, int col) { return getColumnName(h, col, 0); }
	public int getViewState(QapWinHandle h) { return LVV_LIST; }
	/**
	 * Scrolls the row's column 0 cell into view within any enclosing viewport.
	 */
	public void showItem(QapWinHandle h, int row) { table(h).scrollRectToVisible(table(h).getCellRect(row, 0, true)); }
	public boolean setCheck(QapWinHandle h, int row, boolean on) {
		if (on)
			table(h).addRowSelectionInterval(row, row);
		else
			table(h).removeRowSelectionInterval(row, row);
		// Always reports success.
		return true;
	}
	public boolean setItemText(QapWinHandle h, int row, int col, String s) {
		table(h).setValueAt(s, row, col);
		return true;
	}

	public int getColumnNumber(QapWinHandle h) { return getColumnCount(h); }
	public String getItemText(QapWinHandle h, int row, int col, int len) { return getItemText(h, row, col); }
	/**
	 * Scans column 0 in order, returns the first row whose text is equal, and returns -1 if none
	 * matches.
	 */
	public int findItem(QapWinHandle h, String text) {
		for (int i = 0; i < getCount(h); i++)
			if (getItemText(h, i, 0).equals(text))
				return i;
		return -1;
	}
	/** point relative to the table */
	public int getAtPoint(QapWinHandle h, QapPoint p, int[] col) {
		// columnAtPoint and rowAtPoint return -1 outside the columns or rows. The column goes out
		// through col[0], so the caller must pass an array with at least one slot.
		col[0] = table(h).columnAtPoint(new Point(p.x, p.y));
		return table(h).rowAtPoint(new Point(p.x, p.y));
	}
	public boolean isChecked(QapWinHandle h, int row) { return table(h).isRowSelected(row); }
	public boolean setChecked(QapWinHandle h, int row, boolean on) { return setCheck(h, row, on); }
}
