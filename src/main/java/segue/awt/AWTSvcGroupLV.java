/*
 * Implements the list-view service group with placeholder results: queries return an empty vector,
 * zero, a rectangle from QapRect's no-argument constructor or an empty string, and showItem does
 * nothing. No method reads its handle, so the answers are the same for every window and every row,
 * column or part.
 */
package segue.awt;

import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLV;
import segue.util.QapVector;

public class AWTSvcGroupLV implements SvcGroupLV {

	public QapVector enumItems(QapWinHandle handle, int itemType)
		throws QapServiceException
	{
		return new QapVector();
	}

	public int getAttr(QapWinHandle handle) throws QapServiceException {
		return 0;
	}

	public int getCount(QapWinHandle oHandle) throws QapServiceException {
		return 0;
	}

	public int getColumnCount(QapWinHandle oHandle) throws QapServiceException {
		return 0;
	}

	public String getColumnName(QapWinHandle handle, int index, int itemType)
		throws QapServiceException
	{
		return new String("");
	}

	public int getItemAttr(QapWinHandle handle, int row, int column)
		throws QapServiceException
	{
		return 0;
	}

	public QapRect getItemRect(QapWinHandle oHandle, int iRow, int iColumn, int iPart)
		throws QapServiceException
	{
		return new QapRect();
	}

	public String getItemText(QapWinHandle oHandle, int iRow, int iColumn)
		throws QapServiceException
	{
		return new String();
	}

	public String getTitle(QapWinHandle oHandle, int iPart)
		throws QapServiceException
	{
		return new String();
	}

	public int getViewState(QapWinHandle oHandle) throws QapServiceException {
		return 0;
	}

	public void showItem(QapWinHandle oHandle, int iIndex)
		throws QapServiceException
	{
	}

	/**
	 * Unlike the other methods, setCheck and setItemText declare no QapServiceException, and both
	 * answer false for any index, flag or text.
	 */
	public boolean setCheck(QapWinHandle oHandle, int iIndex, boolean bCheck) {
		return false;
	}

	public boolean setItemText(
		QapWinHandle oHandle,
		int iRow,
		int iColumn,
		String sText)
	{
		return false;
	}

}
