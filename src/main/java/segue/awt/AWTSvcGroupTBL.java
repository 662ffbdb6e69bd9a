/*
 * Answers every table query for an AWT handle with a fixed result and ignores all arguments,
 * including the handle, so no method reads the component. Counts, attributes, indexes and showCell
 * give 0, and text methods give a new empty string. Ranges come back as all-zero QapTBLRange
 * objects, and enumCells gives an empty vector. The update, select, focus and value-setting
 * methods have empty bodies. No fields exist, so calls share no state and may come in any order.
 */
package segue.awt;

import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTBLRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTBL;
import segue.util.QapVector;

//--------------------------------------------------------------------------
//
// Implementation of the Table Service Group for AWT
//
//--------------------------------------------------------------------------

public class AWTSvcGroupTBL implements SvcGroupTBL {
	
    /**
     * tblRange is neither read nor altered; each call builds a new all-zero range instead of
     * returning it.
     */
    public QapTBLRange getRangeFromScope (QapWinHandle poHndl, int iScope, QapTBLRange tblRange) throws QapServiceException {
	
	return new QapTBLRange ( 0, 0, 0, 0);
    }
    
    /**
     * A new empty vector means a caller looping over the enumerated cells runs zero times.
     */
    public QapVector enumCells (QapWinHandle poHndl, final int iScope, final QapTBLRange poRange) throws QapServiceException {
	
	return new QapVector ();
    }
    
    public int getAttr (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }
    
    public int getCellAttr (QapWinHandle poHndl, final int iRow, final int iCol) throws QapServiceException {
	
	return 0;
    }
    
    public QapRect getCellRect (QapWinHandle poHndl, final int iRow, final int iCol) throws QapServiceException {
	
	// The rectangle comes from QapRect's no-argument constructor, so its values are whatever that
	// constructor sets.
	return new QapRect ();
    }
    
    public String getCellText (QapWinHandle poHndl, final int iRow, final int iCol,final int iSubItem) throws QapServiceException {
	
	return new String ();
    }
    
    public int getColumnCount (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }
    
    public String getColumnName (QapWinHandle poHndl, final int iCol, final int iType) throws QapServiceException {
	
	return new String ();
    }
    
    public int getCurrentColumn (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }
    
    public int getCurrentRow (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }
    
    /**
     * Together with the column count of 0, this reports an empty table, matching the empty
     * enumCells result.
     */
    public int getRowCount (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }
    
    public String getRowName (QapWinHandle poHndl, final int iRow, final int iType) throws QapServiceException {
	
	return new String ();
    }
    
    public QapTBLRange getSelRange (QapWinHandle poHndl) throws QapServiceException {
	
	return new QapTBLRange (0, 0, 0, 0);
    }
    
    public void updateTblRange (QapWinHandle poHndl, QapTBLRange poRange) throws QapServiceException {
	
    }
    
    /**
     * The range is stored nowhere, so getSelRange keeps returning an all-zero range after this
     * call.
     */
    public void setSelRange (QapWinHandle poHndl, QapTBLRange poRange) throws QapServiceException {
	
    }
    
    public void selectRow (QapWinHandle poHndl,final int iRow, boolean iRedraw) throws QapServiceException {
	
    }
    
    public void selectCol (QapWinHandle poHndl,final int iCol, final boolean iRedraw) throws QapServiceException {
	
    }
    
    public int showCell (QapWinHandle poHndl,final int iRow, final int iCol, final int iFlags) throws QapServiceException {
	
	return 0;
    }
    
    public void setCellFocus (QapWinHandle poHndl,final int iRow, final int iCol) throws QapServiceException {
	
    }
    
    /**
     * newValue is discarded, so a later getCellText for the same cell still returns an empty
     * string.
     */
    public void setCellValue (QapWinHandle poHndl,final int iRow, final int iCol,Object newValue) throws QapServiceException {
	
    }
    
    public int getVisibleRowCount (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }
    
    public int updateTopIndex (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }

}
