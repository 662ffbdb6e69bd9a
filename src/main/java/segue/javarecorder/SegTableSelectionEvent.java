/*
 * Click on a JTable that also records the row and column under the point; construction throws a
 * Throwable if the source is not a JTable or the point lies in no cell.
 */
package segue.javarecorder;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

 public class SegTableSelectionEvent extends SegMouseClickEvent {
	public int iRow = -1;

	public int iCol = -1;

	/*
	 * _e is the MouseEvent
	 */
	protected SegTableSelectionEvent(MouseEvent _e) throws Throwable {
		super(_e);

		if (!(_e.getSource() instanceof JTable))
			throw new Throwable(
					"Attempt to instantiate SegTableSelection event for src different from Table");

		JTable pT = (JTable) getSource();

		iRow = pT.rowAtPoint(p);
		iCol = pT.columnAtPoint(p);

		if (iRow < 0 || iCol < 0)
			throw new Throwable(
					"Attempt to instantiate SegTableSelectionEvent without row, column info");

	}

}
