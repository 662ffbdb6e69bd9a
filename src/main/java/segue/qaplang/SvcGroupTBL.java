/*
 * Declares the table service: bit-flag constants for selection modes and cell attributes, scope
 * codes for cell enumeration, and operations that take a window handle plus row and column
 * indices. These operations read cell text, names, rectangles, counts and selection, or change
 * selection, focus, visibility and cell values. Every operation can throw QapServiceException.
 */
package segue.qaplang;

import segue.util.QapVector;

/** 
 * SilkTable Service Interface 
 */
public interface SvcGroupTBL 
{
	/**
	 * Distinct single bits, so several can be ORed into one int and tested with a bitwise AND; for
	 * example 0x3 holds SINGLE and EXTEND but not MULTIPLE.
	 */
	int TBLA_SINGLE_SELECT   = 0x00000001;
	int TBLA_EXTEND_SELECT   = 0x00000002;
	int TBLA_MULTIPLE_SELECT = 0x00000004;

	int TBLCA_SELECTED	= 0x00000001;
	
	/////////////////////////////////////////////////////////////////////////////////
	// 
	// EnumCellNames scopes
	//
	int ECS_ALL	       = 0;
	/**
	 * Scope codes are consecutive integers, not bits, so only one scope can be passed at a time.
	 */
	int ECS_SELECTED   = 1;
	int ECS_FOCUS      = 2;
	int ECS_RANGE      = 3;
	int ECS_SPECIFIC   = 4;
	int ECS_GETROWNAME = 5;
	int ECS_GETCOLNAME = 6;

	/**
	 * The scope argument is one of the ECS codes; this call and enumCells both take a range
	 * alongside it.
	 */
	QapTBLRange getRangeFromScope(QapWinHandle win, int scope, QapTBLRange range) throws QapServiceException;
	QapVector	enumCells(QapWinHandle win, int scope, QapTBLRange range)	throws QapServiceException;
	int			getAttr(QapWinHandle win)						throws QapServiceException; 
	int			getCellAttr(QapWinHandle win, int row, int col)	throws QapServiceException;
	QapRect		getCellRect(QapWinHandle win, int row, int col) throws QapServiceException;
	String		getCellText(QapWinHandle win, int row, int col, int state) throws QapServiceException;
	int			getColumnCount(QapWinHandle win)				throws QapServiceException;
	String		getColumnName(QapWinHandle win, int col, int state) throws QapServiceException;
	int			getCurrentColumn(QapWinHandle win)				throws QapServiceException;
	int			getCurrentRow(QapWinHandle win)					throws QapServiceException;
	int			getRowCount(QapWinHandle win)					throws QapServiceException;
	String 		getRowName(QapWinHandle win, int row, int state) throws QapServiceException;
	QapTBLRange	getSelRange(QapWinHandle win)					throws QapServiceException; 
	void		updateTblRange(QapWinHandle win, QapTBLRange range)throws QapServiceException;
	void		setSelRange(QapWinHandle win, QapTBLRange range)throws QapServiceException;
	void		selectRow(QapWinHandle win, int row, boolean select)throws QapServiceException;
	void		selectCol(QapWinHandle win, int col, boolean select)throws QapServiceException;
	int			showCell(QapWinHandle win, int row, int col, int state) throws QapServiceException;
	void		setCellFocus(QapWinHandle win, int row, int col)throws QapServiceException;
	void		setCellValue(QapWinHandle win, int row, int col, Object data)throws QapServiceException;
	int			getVisibleRowCount(QapWinHandle win)throws QapServiceException;
	int			updateTopIndex(QapWinHandle win)throws QapServiceException;
}
