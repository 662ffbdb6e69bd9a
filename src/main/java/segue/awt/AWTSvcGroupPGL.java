package segue.awt;

import segue.qaplang.QapPGLLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPGL;
import segue.util.QapVector;

/**
 * The page list group for AWT. Every query returns a fixed value with no component lookup.
 * Examples are an empty item list, index and page count 0, empty text and a zero rectangle, and
 * selectItem changes nothing.
 */
public class AWTSvcGroupPGL implements SvcGroupPGL {
	public QapVector enumItems(QapWinHandle winHandle, int attrs) throws QapServiceException  {
		return new QapVector();
	}

	/**
 	* Gets a selected index for PGL
 	* @param winHandle
 	* @return Index of currently selected item
 	* @exception QapServiceException
 	*/
	public int getSelIndex ( QapWinHandle winHandle ) throws QapServiceException {
		return 0;
	}
	
	/**
 	* Gets the page count for PGL
 	* @param winHandle
 	* @return Number of pages
 	* @exception QapServiceException
 	*/
	public int getPageCount ( QapWinHandle winHandle ) throws QapServiceException {
		return 0;
	}
	
	/**
 	* Gets the attributes for PGL
 	* @param winHandle
 	* @return Attributes of the control
 	* @exception QapServiceException
 	*/
	public int getAttr ( QapWinHandle winHandle ) throws QapServiceException {
		return 0;
	}
	
	/**
 	* Gets an item text for PGL
 	* @param winHandle
 	* @param textType
 	* @param itemIndex
 	* @return Text of the item
 	* @exception QapServiceException
 	*/
	public String getItemText ( QapWinHandle winHandle, int textType, int itemIndex ) throws QapServiceException {
		return new String("");
	}
	
	/**
 	* Gets a status text for PGL
 	* @param winHandle
 	* @param textType
 	* @param itemIndex
 	* @return Status text
 	* @exception QapServiceException
 	*/
	public String getStatusText ( QapWinHandle winHandle, int textType, int itemIndex ) throws QapServiceException {
		return new String("");
	}
	
	/**
 	* Gets an item rectangle for PGL
 	* @param winHandle
 	* @param itemIndex
 	* @return Item rectangle
 	* @exception QapServiceException
 	*/
	public QapRect getItemRect ( QapWinHandle winHandle, int itemIndex ) throws QapServiceException {
		return new QapRect(0,0,0,0);
	}
	
	/**
 	* Selects an item for PGL
 	* @param winHandle
 	* @param index
 	* @exception QapServiceException
 	*/
	public void selectItem ( QapWinHandle winHandle, int index ) throws QapServiceException {
	}

	public QapPGLLayout getLayout ( QapWinHandle winHandle ) throws QapServiceException {
		// This layout has zero and false fields and a null handle.
		return new QapPGLLayout(0,0,false,false, (QapWinHandle)null);
	}
}
