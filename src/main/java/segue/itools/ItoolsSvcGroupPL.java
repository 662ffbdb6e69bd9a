package segue.itools;

import segue.qaplang.QapPLLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPL;
import segue.util.QapVector;

/**	
* Services Support - Progress Service w/o help manual
*/
public class ItoolsSvcGroupPL implements SvcGroupPL {
	
	/**
	 * default constructor.
	 */
	public ItoolsSvcGroupPL(){
		super();
	}
	

	//*************************************************************
	/**
	 * API Service	: ENUMITEMS		
	 * Description	: Gets all QapObjs of 'this' Group
	 * Parms		: hwnd,       iEnumType,
	 * 				  vis, sel, focus, other
	 */
	public QapVector enumItems(QapWinHandle hwnd,int iEnumType)throws QapServiceException{
		// Every service in this class returns fixed empty or zero values and never reads the
		// handle's object. Any handle is therefore accepted.
		return(new QapVector());
	}
	
	
	//*************************************************************
	/**
	 * API Service	: GETATTR		
	 * Description	: Gets Attrib bits of 'this' QapObj
	 * Parms		: hwnd
	 */
	public int getAttr(QapWinHandle hwnd)throws QapServiceException{
		return(0);
	}
	
	//*************************************************************
	/**
	 * API Service	: GETCOUNT		
	 * Description	: Gets MAX-RANGE of 'this' PL Obj
	 * Parms		: hwnd
	 */
	public int getCount(QapWinHandle hwnd)throws QapServiceException{
		// The maximum range is always reported as 0.
		return(0);
	}
	
	//*************************************************************
	/**
	 * API Service	: GETITEMATTR		
	 * Description	: Gets Attrib bits of 'this' QapOb
	 * Parms		: hwnd,       iIndex
	 */
	public int getItemAttr(QapWinHandle hwnd,int iIndex)throws QapServiceException{
		return(0);
	}
	
	//*************************************************************
	/**
	 * API Service	: GETITEMRECT		
	 * Description	: Gets the Rectangle of 'this' QapOb
	 * Parms		: hwnd,       iIndex
	 * Return		: QapRect Obj
	 */
	public QapRect getItemRect(QapWinHandle hwnd,int iIndex)throws QapServiceException{
		// The rect is all zeros for every index.
		return(new QapRect(0,0,0,0));
	}
	
	//*************************************************************
	/**
	 * API Service	: GETITEMTEXT		
	 * Description	: Gets the text of 'this' QapOb
	 * Parms		: hwnd,       iIndex,      iBufferSize
	 */
	public String getItemText(QapWinHandle hwnd,int iIndex,int iBufferSize)throws QapServiceException{
		// Text is always empty, whatever the index or buffer size.
		return(new String(""));
	}
	
	//*************************************************************
	/**
	 * API Service	: GETLAYOUT		
	 * Description	: Get IL Mgr Layout info
	 * Parms		: hwnd
	 * Return		: QapPLLayout Obj
	 */
	public QapPLLayout getLayout(QapWinHandle hwnd)throws QapServiceException{
		// The layout carries only the handle, with every number 0.
		return(new QapPLLayout(hwnd,0,0,0));
	}
	
	//*************************************************************
	/**
	 * API Service	: SELECT		
	 * Description	: Select the indexed(dIndex) item from 'this' QapOb by "method"
	 * Parms		: hwnd,       dIndex
	 */
	public void select(QapWinHandle hwnd,int dIndex)throws QapServiceException{
	}
	

}
