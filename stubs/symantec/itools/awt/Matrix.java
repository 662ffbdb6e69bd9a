package symantec.itools.awt;

import java.util.Vector;

/**
 *  Stand-in for the widget library's Matrix (symantec.itools.awt): the cell
 *  store of a MultiList. Each row is kept as the array of its cells.
 */
public class Matrix {

	Vector rows = new Vector();

	int rows() {
		return rows.size();
	}

	// "" for an empty or missing cell
	String get(int r, int c) {
		if (r < 0 || r >= rows.size()) return "";
		String[] row = (String[]) rows.elementAt(r);
		if (c < 0 || c >= row.length) return "";
		return row[c];
	}

	// each line holds the cells of one row, separated by ';'
	void setRows(String[] lines) {
		rows.removeAllElements();
		for (int i = 0; i < lines.length; i++) {
			rows.addElement(lines[i].split(";", -1));
		}
	}

	String getRow(int r) {
		String[] row = (String[]) rows.elementAt(r);
		StringBuffer sb = new StringBuffer();
		for (int c = 0; c < row.length; c++) {
			if (c > 0) sb.append(';');
			sb.append(row[c]);
		}
		return sb.toString();
	}
}
