/*
 * Declares the extended tree-view service. It repeats the TVA attribute bits and adds three higher
 * bits, then offers column naming, per-column item text, lookup by text path, hit-testing and
 * check-state access.
 */
package segue.qaplang;

/**
 * SilkTreeEx Service Interface 
 */

public interface SvcGroupTVEX
{
	int TVA_SINGLE_SELECT          = 0x00000001;
	int TVA_EXTEND_SELECT          = 0x00000002;
	int TVA_MULTIPLE_SELECT        = 0x00000004;
	int TVA_SINGLE_TOGGLE          = 0x00000008;
	int TVA_HAS_TEXT               = 0x00000010;
	int TVA_HAS_ICONS              = 0x00000020;
	int TVA_DOUBLE_EXPAND          = 0x00000040;
	int TVA_ITOOLS                 = 0x00000080;
	/**
	 * Starts at 0x100, just above the inherited bits, so both groups fit in one getAttr result.
	 */
	int TVEXA_HAS_COLUMN           = 0x00000100;
	int TVEXA_HAS_CHECKBOX         = 0x00000200;
	int TVEXA_FULL_SELECT          = 0x00000400;

	/**
	 * Negative values, which keep them apart from any index of zero or above stored in the same
	 * int.
	 */
	int TVEXII_FULLROW         = -1;
	int TVEXII_BUTTON          = -2;
	int TVEXII_CHECKBOX        = -3;

	int getAttr(QapWinHandle win)throws QapServiceException;
	int getColumnNumber(QapWinHandle win)throws QapServiceException;
	String getColumnName(QapWinHandle win, int column, int state)throws QapServiceException;
	String getItemText(QapWinHandle win, int item, int column, int state)throws QapServiceException;
	int findItem(QapWinHandle win, String text_path)throws QapServiceException;
	/**
	 * The int[] parameter lets a second value travel with the returned int.
	 */
	int getAtPoint(QapWinHandle win, QapPoint point, int[] column)throws QapServiceException;
	boolean isChecked(QapWinHandle win, int item)throws QapServiceException;
	boolean setChecked(QapWinHandle win, int item, boolean check)throws QapServiceException;
}
