package segue.qaplang;

import segue.util.QapVector;

/**
 * SilkWindow Service Interface 
 */

public interface SvcGroupUWIN
{

	// Window states
	int WST_NORMAL    = 0x00000000;
	/**
	 * Window states are exclusive values, not bits. NUM_WINSTATE is their count, so valid states
	 * run from 0 to 2.
	 */
	int WST_MAXIMIZED = 0x00000001;
	int WST_MINIMIZED = 0x00000002;
	int NUM_WINSTATE  = 0x00000003;

	// Window parts
	int WP_NULL                 = 0x0000;
	/**
	 * Part codes are contiguous from 0x00 to 0x1b. NUM_WINPART (0x1c, 28) is one past the last, so
	 * it serves as a bound or array size.
	 */
	int WP_APPLEMENU            = 0x0001;
	int WP_BOTTOMEDGE           = 0x0002;
	int WP_BOTTOMLEFTCORNER     = 0x0003;
	int WP_BOTTOMRIGHTCORNER    = 0x0004;
	int WP_CAPTION              = 0x0005;
	int WP_CLIENTAREA           = 0x0006;
	int WP_CLOSEBOX             = 0x0007;
	int WP_GROWBOX              = 0x0008;
	int WP_HELPMENU             = 0x0009;
	int WP_HORIZONTALSCROLLBAR  = 0x000a;
	int WP_LEFTEDGE             = 0x000b;
	int WP_MAXIMIZEBOX          = 0x000c;
	int WP_MENU                 = 0x000d;
	int WP_MINIMIZEBOX          = 0x000e;
	int WP_POPUPMENU            = 0x000f;
	int WP_POPUPSTART           = 0x0010;
	int WP_RESTOREBOX           = 0x0011;
	int WP_RIGHTEDGE            = 0x0012;
	int WP_SYSMENU              = 0x0013;
	int WP_TOPEDGE              = 0x0014;
	int WP_TOPLEFTCORNER        = 0x0015;
	int WP_TOPRIGHTCORNER       = 0x0016;
	int WP_VERTICALSCROLLBAR    = 0x0017;
	int WP_WINDOWEXTRA          = 0x0018;
	int WP_POPUPMENUOPEN        = 0x0019;
	int WP_WINDOWGALAXY         = 0x001a;
	int WP_WINDOWJAVA           = 0x001b;
	int NUM_WINPART             = 0x001c;

	// Enum functions
	QapVector enumerate(QapWinHandle hwnd)throws QapServiceException;
	QapVector enumerateSync(QapWinHandle hwnd)throws QapServiceException;

	// Batch function

	/**
	 * GetClassName, GetCaption, GetPosition, GetAttrs
     * @param point Perform retrieval at point in client coordinate system of the given window
     * @return window Id
	 */
	QapWinHandle refineAtPoint(QapWinHandle hwndParent, QapPoint point)throws QapServiceException;

	/**
	 * GetClassName, GetCaption, GetPosition, GetAttrs
     * @param hwndParent handle used for topmost parent
     * @return window with focus
	 */
	QapWinHandle refineFocus(QapWinHandle hwndParent)throws QapServiceException;

	QapWinHandle getInfo(QapWinHandle hwnd)throws QapServiceException;
	QapWinHandle getParent(QapWinHandle hwnd)throws QapServiceException;

	// Attributes
	int isActive(QapWinHandle hwnd)throws QapServiceException;
	boolean isEnabled(QapWinHandle hwnd)throws QapServiceException;
	int setFocus(QapWinHandle hwnd)throws QapServiceException;
	int getState(QapWinHandle hwnd)throws QapServiceException;

	// Actions
	boolean maximize(QapWinHandle hwnd)throws QapServiceException;
	boolean minimize(QapWinHandle hwnd)throws QapServiceException;
	boolean restore(QapWinHandle hwnd)throws QapServiceException;
	int setActive(QapWinHandle hwnd)throws QapServiceException;
	boolean move(QapWinHandle hwnd, int x, int y)throws QapServiceException;
	boolean size(QapWinHandle hwnd, int x, int y)throws QapServiceException;
	boolean close(QapWinHandle hwnd)throws QapServiceException;

	/**
	 * wPartToGet takes one WP_ code below NUM_WINPART.
	 */
	QapWinHandle getPart(QapWinHandle hwnd, int wPartToGet)throws QapServiceException;
	QapWinHandle getActiveMDI(QapWinHandle hwndParent)throws QapServiceException;
	boolean queryFocus(QapWinHandle hwnd)throws QapServiceException;
	boolean abortMenu(QapWinHandle hwnd)throws QapServiceException;
	String getAppletName(QapWinHandle hwnd)throws QapServiceException;

	/**
	 * Retrieve the parent and determine if it's a top-level window
	 * @return		[out] handle to the parent
	 *
	 * @param fParentIsTopLevel	[out] Is parent a topmost window?
	 */
	QapWinHandle getParIsTop(QapWinHandle hwnd, boolean[] fParentIsTopLevel);

	/**
	 * As in getParIsTop, the top-level flag comes back through the array because Java passes a
	 * boolean by value. Unlike most methods here, neither declares QapServiceException.
	 */
	QapWinHandle getParIsTopSync(QapWinHandle hwnd, boolean[] fParentIsTopLevel);
}
