package segue.awt;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import segue.event.QapEventGen;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.javarecorder.ActionFilter;
import segue.jfc11.JFCUtil;
import segue.monitor.QapSwingMonitor;
import segue.monitor.SegEventMonitor;
import segue.qaplang.QapCustomizer;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupUWIN;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.STItemProxy;
import segue.util.Util;

import sun.awt.EmbeddedFrame;

import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ComboBox;
import symantec.itools.awt.DirectionButton;
import symantec.itools.awt.ImageListBox;
import symantec.itools.awt.MultiList;
import symantec.itools.awt.Slider;
import symantec.itools.awt.TabPanel;
import symantec.itools.awt.TreeView;
import symantec.itools.awt.WrappingLabel;
import symantec.itools.awt.util.spinner.SpinButtonPanel;
import symantec.itools.awt.util.spinner.Spinner;

/**
 * Implementation of SvcGroupUWIN for the AWT toolkit.
 */
public class AWTSvcGroupUWIN implements SvcGroupUWIN {

	static boolean fJFCEnabled = false;
	static boolean fItoolsEnabled = false;
	static Class ItoolsComboBox;
	static Class ItoolsUpDown;
	static {
		if (QapOptions.getLogToFile()) {
			LogMsg.println("Calling AWTSvcGroupUWIN class constructor");
		}
		custom = QapOptions.getCustomizer();

		fJFCEnabled = JFCUtil.fJFCEnabled;
		if (QapOptions.getLogToFile()) {
			LogMsg.println("---AWTSvcGroupUWIN: fJFCEnabled = "
				+ (fJFCEnabled ? "true" : "false"));
		}
		// When the itools classes are absent, both Class fields stay null and fItoolsEnabled stays
		// false.
		try {
			ItoolsComboBox = Class.forName("symantec.itools.awt.ComboBox");
			ItoolsUpDown = Class.forName("symantec.itools.awt.util.spinner.Spinner");
			fItoolsEnabled = true;
			if( QapOptions.getLogToFile()){
				LogMsg.println("AWTSvcGroupUWIN: fItoolsEnabled = true");
			}
		} catch (Exception e) {
			fItoolsEnabled = false;
			if( QapOptions.getLogToFile()){
				LogMsg.println("AWTSvcGroupUWIN: fItoolsEnabled = false");
			}
		}
	}

	/**
	 * This declaration has no initializer, so the value assigned in the static block above
	 * survives class initialization. Adding "= null" here would run after the block and wipe the
	 * customizer.
	 */
	protected static QapCustomizer custom;
	public static final int IGNORE = 1;
	public static final int DONT_IGNORE = 2;
	public static final int NO_COMMENT = 3;
	public static String sClassName;

	public StringBuffer sLevel = new StringBuffer();

	public static Vector mRadioGroupList = new Vector(4);

	public static boolean bEnumerating = false;

	/**
	 * Get a list of all child objects for the specified parent. If parent is null
	 * then a list of top-level objects (frames, or dialogs when there are no
	 * frames) is returned.
	 *
	 * @param winHandle Holds the parent whose children are to be listed.
	 * @return A vector containing QapWinHandles for the children.
	 */
	public QapVector enumerate(QapWinHandle winHandle) throws QapServiceException {
		Object parent = winHandle.getObject();

		QapVector children = new QapVector(); // a vector of
		// QapWinHandles to be filled...and returned

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Enumerate");
		}

		// Non-containers are listed as childless unless the handle says it has children, it is a
		// Menu, or it is a pop-up menu parent.
		if ((parent != null) && (!winHandle.getHasChildren())
			&& (!(parent instanceof Container)) && !(parent instanceof Menu)
			&& !winHandle.isPopupMenuParent()) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("Enumerate: Object is not a container");
			}

			return children; // should be an empty Vector
		}

		bEnumerating = true;
		// The radio group list is cleared at the start of every enumeration.
		mRadioGroupList.removeAllElements();

		if (parent == null) { // return top-level frames (no parent)
			if (QapOptions.getLogToFile()) {
				LogMsg.println("Returning top level windows");
			}
			boolean fDialogSearch = false;
			Vector confirm = SegEventMonitor.getTopFrames();

			// In bean mode with no frames, dialogs are listed instead, and they are not filtered
			// by visibility.
			if( winHandle.isSilkBeanEnabled() && confirm.isEmpty() ){
				confirm = SegEventMonitor.getDialogs();
				System.out.println( "Dialog count is " + confirm.size() );
				fDialogSearch = true;
			}
			Enumeration enumr = confirm.elements();

			while (enumr.hasMoreElements()) {

				if( fDialogSearch ){
					Dialog dlg = (Dialog) enumr.nextElement();

					if (QapOptions.getLogToFile()) {
						LogMsg.println("In Enumerate - No Frame just Dialog"+ dlg.toString());
					}
					int id = EkPro.addObjectOnce(dlg);
					if (QapOptions.getLogToFile()) {
						LogMsg.println("Added object with key: " + id);
					}
					int type = Util.getType(dlg);
					children.addElement(custom.createWinHandle( dlg, id, type, 0, 0, 0, "",null));
				}
				else{
					Frame fr = (Frame) enumr.nextElement();
					if (QapOptions.getLogToFile()) {
						LogMsg.println("In Enumerate - Frame"+ fr.toString());
					}

					// A hidden frame is not listed, but its visible owned windows are. They then
					// appear among the top-level entries.
					if (!isReallyVisible(fr)) {
						getOwnedWindows(fr, children);
						if (QapOptions.getLogToFile()) {
							LogMsg.println("Frame not visible " + fr.toString());
						}
						continue;
					}
					int id = EkPro.addObjectOnce(fr);
					if (QapOptions.getLogToFile()) {
						LogMsg.println("Added object with key: " + id);
					}
					int type = Util.getType(fr);
					children.addElement(custom.createWinHandle( fr, id, type, 0, 0, 0, "",null));
				}
			}//while

		} // if(parent == null)
		else {

			// Result order is owned windows, then components, then menu bar items.
			getOwnedWindows(parent, children);

			getWindowChildren(winHandle, children, 1); // get the
			// children for
			// this object

			if (parent instanceof Frame) {
				MenuBar mb = ((Frame) parent).getMenuBar();
				if (mb != null) {

					int id = EkPro.addObjectOnce(mb);
					if (QapOptions.getLogToFile()) {
						LogMsg.println("Added MenuBar with key: " + id);
					}
					int type = Util.getType(mb);

					// the 1 indicates it is top level
					getWindowChildren(new QapWinHandle(mb, id, type, 1, 0, 0, "",
										null), children, 1);
				}
			} // if( parent instanceof Frame )
		}
		bEnumerating = false;
		return children;
	} // enumerate()

	public QapVector enumerateSync(QapWinHandle handle) throws QapServiceException {

		return enumerate(handle);
	}

	/**
	 * Get a handle to the component at the specified location.
	 *
	 * @param winHandle A handle that represents the parent object.
	 * @param atPoint The location to retrieve the handle from.
	 * @return A handle for the component.
	 * @see QapWinHandle#valid
	 */
	public QapWinHandle refineAtPoint(QapWinHandle winHandle, QapPoint atPoint) {

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Refine at Point");
		}

		Object comp = winHandle.getObject();
		// When nothing is found at the point, the parent itself is returned. A null parent yields
		// a handle wrapping null.
		Object atPointComponent = EkPro.getAtPoint( comp, atPoint, winHandle.isSilkBeanEnabled());
		if( atPointComponent == null ){
			if( comp == null ){
				return new QapWinHandle(null);
			}
			else{
				atPointComponent = comp;
			}
		}

		boolean awtPopup = false;
		// A JPopupMenu is replaced by its invoker. When that invoker is a JMenu, the handle is
		// flagged as a custom menu.
		if( fJFCEnabled && JFCUtil.isJFCPopupMenu( atPointComponent ) ){//checks for instanceof JPopupMenu
			Container cont = JFCUtil.getJFCPopupInvoker(atPointComponent);
			if( cont != null ){
				if( JFCUtil.isJMenu( cont ) ){
					awtPopup = true;
				}
				atPointComponent = cont;
			}
		}
		int iId = EkPro.addObjectOnce( atPointComponent);
		if (QapOptions.getLogToFile()) {
			LogMsg.println("Added Component with key: " + iId);
		}

		int type = Util.getType(atPointComponent);
		QapWinHandle handle = custom.createWinHandle( atPointComponent, iId, type, 0, 0, 0, "",null);
		if( awtPopup ){
			handle.setCustomMenu();
		}
		return handle;

	} // refineAtPoint()

	/**
	 * Return a handle to the child of the parent object that currently has the
	 * focus. If the focus owner is missing or ignored, the search continues at
	 * the parent.
	 *
	 * @param winHandle A QapWinHandle that represents the parent object.
	 * @return A handle for the component.
	 * @see QapWinHandle#valid
	 */
	public QapWinHandle refineFocus(QapWinHandle winHandle) throws QapServiceException {

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Refine Focus");
		}

		Component focusComp;

		Object parent = winHandle.getObject();

		// In bean mode the monitor's focus owner is tried first. A Frame or Dialog returned there
		// is resolved to its own focused child.
		if( winHandle.isSilkBeanEnabled() ){
			focusComp = SegEventMonitor.getComponentWithFocus();
			if( focusComp == null ){
				if( parent != null ){
					focusComp = EkPro.getFocus( parent);
				}
			}
			else if( (focusComp instanceof Dialog) || (focusComp instanceof Frame) ){
				focusComp = EkPro.getFocus( focusComp );
			}
			if( (focusComp == null) && (parent == null) ){
				// This is the same Integer(1) handle getParent returns when already at top level.
				Integer intToReturn = new Integer(1);
				return new QapWinHandle(intToReturn);
			}
		}
		else{
			focusComp = EkPro.getFocus( parent );
		}
		// With no usable focus owner, the search climbs one parent at a time. It stops when the
		// parent is null or unchanged, and the original handle is returned.
		if ( focusComp == null ||  custom.isIgnored(focusComp)) {
			QapWinHandle pParentHandle = getParent(winHandle);

			if (winHandle.getObject() != pParentHandle.getObject()
				&& pParentHandle.getObject() != null) {
				if (QapOptions.getLogToFile()) {
					LogMsg.println("    Refine Focus > GetParent bject "
						+ pParentHandle.getObject().toString());
				}

				return refineFocus(pParentHandle);
			}
			if (QapOptions.getLogToFile()) {
				LogMsg.println("    Refine Focus > Focus object is null or ignored");
			}
			return winHandle;
		}
		int iId = EkPro.addObjectOnce(focusComp);
		if (QapOptions.getLogToFile()) {
			LogMsg.println("    Refine Focus > Added Component " + focusComp.toString() + " with key: " + iId);
		}

		int type = Util.getType(focusComp);
		return custom.createWinHandle( focusComp, iId, type, 0, 0, 0, "",null);

	} // refineFocus()

	/**
	 * Fill in the window information of the specified object.
	 *
	 * @param winHandle A QapWinHandle that represents the object.
	 * @return The same handle.
	 */
	public QapWinHandle getInfo(QapWinHandle winHandle) {

		Object parent = winHandle.getObject();

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Get Info");
		}

		if (parent == null) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("Unable to find object");
			}

			return winHandle;
		}

		winHandle.setWinInfo();

		return winHandle;

	} // getInfo()

	/**
	 * Get handle to parent for the specified object.
	 *
	 * @param winHandle A QapWinHandle that represents the child object whose
	 *                  parent is to be retrieved.
	 * @return A handle for the parent.
	 * @see QapWinHandle#valid
	 */
	public QapWinHandle getParent(QapWinHandle winHandle) {

		Object child = winHandle.getObject();
		Component pChildComponent;

		// Object 'child' can be MenuItem or Component
		Container pTop;

		boolean awtPopup = false;

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Get Parent");
		}

		// Obtain parent if object is a child of a Menu
		if ( (child instanceof MenuComponent)
			&& !System.getProperty("os.arch").startsWith("x86")) {

			Object targetMenu = child;
			while (targetMenu instanceof MenuComponent) {
				targetMenu = ((MenuComponent) targetMenu).getParent();
			}

			if (targetMenu instanceof Frame) {
				return custom.createWinHandle(targetMenu, EkPro.addObjectOnce(targetMenu),
					Util.getType(targetMenu), 0, 0, 0, "", null);
			}

		} // if(child' instanceof MenuComponent)
		else if( child instanceof STItemProxy ){
			Container cont = ((STItemProxy)child).getParent();
			if( cont != null ){
				int iKey = EkPro.addObjectOnce(cont);
				int type = Util.getType(cont);
				return custom.createWinHandle(cont, iKey, type, 0,0,0,"", null);
			}
		}
		if (child instanceof Component) {
			pChildComponent = (Component) child;// 'child' is not a
			// MenuItem then it must
			// be Component

			// for EmbeddedFrame object: return its parent directly if it exists
			if (pChildComponent instanceof EmbeddedFrame && QapOptions.fSwtMonitorStarted) {
				QapWinHandle embeddedFrameParentHwnd = EkPro.getEmbeddedFrameParent((EmbeddedFrame) pChildComponent);
				if (embeddedFrameParentHwnd != null && embeddedFrameParentHwnd.getObject() != null)
					return embeddedFrameParentHwnd;
			}

			// Parent pop-up to pop-up Invoker
			if( QapOptions.fParentPopup2Invoker && JFCUtil.isJFCPopupMenu(pChildComponent)){
				boolean [] isTop = new boolean[]{false};
				return getPopupMenuParent2Invoker((JPopupMenu)child, isTop);
			}

			Component pTemp = pChildComponent;

			// The walk climbs past ignored, non-showing and JFC windows pop-up containers unless
			// all classes are shown. It stops at a JPopupMenu so that pop-up can be replaced by
			// its invoker below.
			do {
				if (QapOptions.getLogToFile()) {
					LogMsg.println("GetParent of :" + pTemp.toString());
				}
				pTop = pTemp.getParent();

				if (pTop == null){
					if (QapOptions.getLogToFile()) {
						LogMsg.println("GetParent returnued: null");
					}
					else if (QapOptions.getLogToFile()) {
						LogMsg.println("GetParent returnued:" + pTop.toString());
					}
				}

				// case of null parent
				if (pTop == null) {
					// A visible top-level component, or a JFC pop-up, with no parent becomes its
					// own parent. Otherwise pTop stays null.
					if (pTemp.isVisible() ||
						( fJFCEnabled && JFCUtil.isJFCPopupMenu(pTemp) )) {
						pTop = (Container) pTemp; // change null parent to
					// itself.
					}
					break;
				}

				if (QapOptions.getLogToFile() &&pTop != null) {
					LogMsg.println("GetParent is:" + pTop.toString());
				}

				if (winHandle.isSilkBeanEnabled() &&
					( pTemp instanceof Dialog) && ( pTop instanceof Dialog) ) {
					pTemp = pTop; // modal Dialog skipping Frame...
				} else if( fJFCEnabled && JFCUtil.isJFCPopupMenu(pTop)){
					// JFC pop-up ends the search
					break;
				} else if (QapOptions.getShowAllClasses())	{
					if (QapOptions.getLogToFile()) {
						LogMsg.println("[Not Ignored]" + pTop.toString());
					}
					break;
				} else {
					if (QapOptions.getLogToFile()) {
						LogMsg.println("Show All is False!");
					}
					if ( (pTop != null) && ( custom.isIgnored(pTop)
							|| !(pTop.isShowing())
							|| (fJFCEnabled && JFCUtil.isJFCWindowsPopupWindow(pTop)) ))
					{
						if (QapOptions.getLogToFile()) {
							LogMsg.println("[Ignore] " + pTop.toString());
						}
						pTemp = pTop;
					}
					else {
						break; // get out of the loop here
					}
				}
			} while (true);

			// At the top, bean mode returns the Integer(1) marker. Otherwise the result is a
			// handle for the child with key 0 and type 0.
			if ( (pTop == null)
				|| pTop.equals(child)) {
				Integer re = new Integer(1);
				int dwDocType = 0; // 1:top doc;0:child
				if (winHandle.isSilkBeanEnabled())
					return new QapWinHandle(re);

				return custom.createWinHandle( child, 0,0,0,0,dwDocType,
							"",
							null);
			}

			if( fJFCEnabled && JFCUtil.isJFCPopupMenu(pTop) ){
				Container cont = JFCUtil.getJFCPopupInvoker(pTop);
				if( cont != null ){
					if( JFCUtil.isJMenu( cont ) ){
						awtPopup = true;
					}
					pTop = cont;
				}
			}
			int iId = EkPro.addObjectOnce(pTop);

			int type = Util.getType(pTop);

			if( pTop instanceof EmbeddedFrame && QapOptions.fSwtMonitorStarted) {
				if (EkPro.getEmbeddedFrameParent( (EmbeddedFrame) pTop) != null) {
					// return proper handle type for embedded frame no matter what the frame type is
					type = 1;
				}
			}

			QapWinHandle popupParWinHndl = custom.createWinHandle( pTop, iId, type,
							  0, 0, 0,
							  "", null);

			if( awtPopup ){
				popupParWinHndl.setCustomMenu();
			}
			return popupParWinHndl;
		} // if(child'instanceof Component)

		if (child == null && winHandle.isSilkBeanEnabled() ) {
			Integer re = new Integer(1);
			return new QapWinHandle(re); // We are already in top level
		}

		return winHandle; // pop-up Menu and top-level Menu case

	} // getParent()

	/**
	 * Get handle to parent for the specified object; isTop[0] is set to true
	 * when the returned handle is a top-level object.
	 */
	public QapWinHandle getParIsTop(QapWinHandle winHandle, boolean[] isTop) {
		Object child = winHandle.getObject();
		Component pChildComponent;

		// Object child can be
		// MenuItem or Component
		Container pTop;

		boolean awtPopup = false;

		// isTop is reset on entry, so callers may reuse the array.
		isTop[0] = false; // 1:top doc;0:child

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Get Parent");
		}

		// Obtain parent if object is a child of a Menu: its menu, or the frame of the menu bar
		if ((child instanceof MenuComponent)
			&& !System.getProperty("os.arch").startsWith("x86")) {

			Object targetMenu = ((MenuComponent) child).getParent();
			if (targetMenu instanceof MenuBar)
				targetMenu = ((MenuBar) targetMenu).getParent();
			return custom.createWinHandle(targetMenu, EkPro.addObjectOnce(targetMenu),
				Util.getType(targetMenu), 0, 0, 0, "", null);

		} // if(child' instanceof MenuComponent)
		else if( child instanceof STItemProxy ){
			Container cont = ((STItemProxy)child).getParent();
			if( cont != null ){
				int iKey = EkPro.addObjectOnce(cont);
				int type = Util.getType(cont);
				return custom.createWinHandle(cont, iKey, type, 0,0,0,"", null);
			}
		}
		if (child instanceof Component) {
			pChildComponent = (Component) child;// 'child' is not a
			// MenuItem then it must
			// be Component

			// for EmbeddedFrame object: return its parent directly if it exists
			if (pChildComponent instanceof EmbeddedFrame && QapOptions.fSwtMonitorStarted) {
				QapWinHandle embeddedFrameParentHwnd = EkPro.getEmbeddedFrameParent((EmbeddedFrame) pChildComponent);
				if (embeddedFrameParentHwnd != null && embeddedFrameParentHwnd.getObject() != null)
					return embeddedFrameParentHwnd;
			}

			// Parent pop-up to pop-up Invoker
			if( QapOptions.fParentPopup2Invoker && JFCUtil.isJFCPopupMenu(pChildComponent)){
				return  getPopupMenuParent2Invoker((JPopupMenu)child, isTop);
			}

			Component pTemp = pChildComponent;

			boolean  embedded = false;
			if (child instanceof Applet) {
				if (Util.isAppletInBrowser((Applet)child))
					embedded = true;
			}

			// Browser-embedded applets and top-levels with an invisible parent are returned as
			// their own top, with no parent walk.
			if (embedded || Util.isTopLevelHasInvisibleParent(pTemp)) {
				// no recursive parent search for embedded applets and for
				// top-levels with an invisible parent
				int iId = EkPro.addObjectOnce(pTemp);
				int type = Util.getType(pTemp);
				QapWinHandle winH = custom.createWinHandle( pTemp, iId, type,
								  0, 0, 0,
								  "", null);
				isTop[0] = true;
				return winH;
			}
			else {// normal case: has visible top level window
				do {
					if (QapOptions.getLogToFile()) {
						LogMsg.println("GetParent of :" + pTemp.toString());
					}
					pTop = pTemp.getParent();

					// for modal dialog
					if (pTop == null) {
						pTop = (Container)ActionFilter.orphanCache.getComponent(pTemp);
					}

					if (pTop == null) {
						if (QapOptions.getLogToFile()) {
							LogMsg.println("GetParent returnued: null");
						}
					} else if (QapOptions.getLogToFile()) {
						LogMsg.println("GetParent returnued:" + pTop.toString());
					}

					// case of null parent
					if (pTop == null) {
						// A JFC pop-up with no parent resolves to itself when JFCUtil finds an
						// invoker. Otherwise it resolves to its getInvoker() container, or to
						// itself when there is none.
						if (fJFCEnabled && JFCUtil.isJFCPopupMenu(pTemp) ) {
							Container popupInvoker = JFCUtil.getJFCPopupInvoker(pTemp);
							if ( popupInvoker != null )	{
								pTop = (Container) pTemp; // change null parent to itself.
							}
							else {
								Component invoker = ((JPopupMenu)pTemp).getInvoker();
								if (invoker != null && invoker instanceof Container)
									pTop = (Container) invoker;
								else
									pTop = (Container) pTemp;
								// can't find the pop-up parent itself.
							}
						}
						else if (pTemp.isVisible()){
							pTop = (Container) pTemp; // change null parent to itself.

							break;
						}
					}

					if (QapOptions.getLogToFile() && pTop != null) {
						LogMsg.println("GetParent is:" + pTop.toString());
					}

					if (winHandle.isSilkBeanEnabled() && ( pTemp instanceof Dialog)
							&& (pTop instanceof Dialog) ) {
						pTemp = pTop; // modal Dialog skipping Frame...
					}
					else if( fJFCEnabled && JFCUtil.isJFCPopupMenu(pTop) ){
						// JFC pop-up ends the search
						break;
					}
					else if (QapOptions.getShowAllClasses()) {
						if (QapOptions.getLogToFile()) {
							LogMsg.println("[Not Ignored]" + pTop.toString());
						}
						break;
					} else {
						if (QapOptions.getLogToFile()) {
							LogMsg.println("Show All is False!");
						}
						if ( (pTop != null)
							&& (  custom.isIgnored(pTop)
								|| !( pTop.isShowing() )
								|| (fJFCEnabled && JFCUtil.isJFCWindowsPopupWindow(pTop) )) )
							{
							if (QapOptions.getLogToFile()) {
								LogMsg.println("[Ignore] " + pTop.toString());
							}
							pTemp = pTop;
						}
						else {
							break; // get out of the loop here
						}
					}
				} while (true);

				// isTop is set before the checks below. Outside bean mode, a non-null pTop equal
				// to child falls through and yields a handle for child itself.
				if ( (pTop == null)
					|| pTop.equals(child)) {
					Integer re = new Integer(1);
					isTop[0] = true; // 1:top doc;0:child
					if (winHandle.isSilkBeanEnabled())
						return new QapWinHandle(re);
					if (pTop == null)
						return custom.createWinHandle( child, 0, 0, 0, 0, 0, "",null);
				}

				if( fJFCEnabled && JFCUtil.isJFCPopupMenu(pTop) ){
					Container cont = JFCUtil.getJFCPopupInvoker(pTop);
					if( cont != null ){
						if( JFCUtil.isJMenu( cont ) ){
							awtPopup = true;
						}
						pTop = cont;
					}
				}
				int iId = EkPro.addObjectOnce(pTop);

				int type = Util.getType(pTop);

				if( pTop instanceof EmbeddedFrame && QapOptions.fSwtMonitorStarted) {
					if (EkPro.getEmbeddedFrameParent( (EmbeddedFrame) pTop) != null) {
						// return proper handle type for embedded frame no matter what the frame type is
						type = 1;
					}
				}

				QapWinHandle popupParWinHndl = custom.createWinHandle( pTop, iId, type,
								  0, 0, 0,
								  "", null);

				if( awtPopup ){
					popupParWinHndl.setCustomMenu();
				}
				return popupParWinHndl;
			}
		} // if(child'instanceof Component)

		if (child == null && winHandle.isSilkBeanEnabled() ) {
			Integer re = new Integer(1);
			return new QapWinHandle(re); // We are already in top level
		}

		return winHandle; // pop-up Menu and top-level Menu case

	} // getParIsTop()

	public QapWinHandle getParIsTopSync(QapWinHandle winHandle, boolean[] isTop) {

		return getParIsTop(winHandle, isTop);
	}

	/**
	 * @return Return true if the item is enabled.
	 */
	public boolean isEnabled(QapWinHandle winHandle) {

		boolean bIsEnabled = false;

		Object comp = winHandle.getObject();

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Is Enabled");
		}

		if (comp == null) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("    QapWinHandle.getObject() is null.  ");
			}
			if (QapOptions.getLogToFile()) {
				LogMsg.println(winHandle.toString());
			}

			return false; // This is an error kind of case

		}

		// A MenuItem answers for itself. Any other object must be a Component, and JFC can only
		// turn enabled into disabled.
		if (comp instanceof MenuItem) {
			bIsEnabled = ((MenuItem) comp).isEnabled();
		} // if
		else { // not menu items
			Component c = (Component) comp;
			bIsEnabled = c.isEnabled();

			if (QapOptions.getLogToFile())
				LogMsg.println("  enabled = " + bIsEnabled);

			if (bIsEnabled && fJFCEnabled) {
				bIsEnabled = JFCUtil.isEnabled(c);
			}
		}
		return bIsEnabled;
	} // isEnabled()

	/**
	 * Returns 1 if the top-level context of this object is active, 0 otherwise.
	 */
	public int isActive(QapWinHandle handle) {

		Object comp = handle.getObject();
		boolean isActive = false;

		Component ctlWithFocus = null;

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Is Active");
		}

		// A JFC top-level asks JFCUtil, and a MenuItem counts as active when enabled. Otherwise
		// the top window is active if it has a focus owner, or failing that if it is enabled and
		// showing.
		if(fJFCEnabled && JFCUtil.isJFCTopLevelObj(comp) ) {
			isActive = JFCUtil.isActiveTopLevelObj(comp);
		}
		else if (comp instanceof MenuItem) {
			isActive = ((MenuItem) comp).isEnabled();

		} else {
			Object top = handle.getTopLevelWindow();

			if (top != null && top instanceof Window) {
				Window w = (Window) top;
				ctlWithFocus = w.getFocusOwner();
			}

			if (ctlWithFocus != null) {
				isActive = true;
			} else if ((ctlWithFocus == null) && (top != null)){
				isActive = (top != null) && ((Component) top).isEnabled()
					&& ((Component) top).isShowing();
			} else {
				isActive = false;
			}
		}

		return (isActive ? 1 : 0);
	}

	/**
	 * @return 1 on success, 0 if the focus cannot be set, -1 for an invalid
	 *         JTabbedPane.
	 */
	public int setFocus(QapWinHandle winHandle) {

		Component object = (Component)winHandle.getObject();

		// a JComboBox with a single text field: focus the text field
		if( fJFCEnabled ){
			// A combo box whose only text field is found is focused through that field, for JFC
			// and itools alike.
			if( JFCUtil.isJComboBox( object ) ){
				QapVector jomboboxtextfields =
					JFCUtil.getJTextFieldItems( (Container) object);
				if( jomboboxtextfields.size() == 1 ){
					object = (Component) jomboboxtextfields.elementAt( 0 );
				}
			}
		}
		if( fItoolsEnabled  ){
			if( object instanceof ComboBox ){
				QapVector jomboboxtextfields =
					Util.getContItems( (Container) object, "java.awt.TextField");
				if( jomboboxtextfields.size() == 1 ){
					object = (Component) jomboboxtextfields.elementAt( 0 );
				}
			}
		}
		// Anything that cannot take focus returns 0 before any request is made.
		if( !object.isFocusTraversable() ){
			return 0;
		}
		if (winHandle.isSilkBeanEnabled() && object.isVisible() ){
			// In bean mode an invalid JTable reports success without requesting focus.
			if (fJFCEnabled && JFCUtil.isJTable(object) && !object.isValid()){
				return 1;
			}
			object.requestFocus();
			return 1;
		}
		else if (fJFCEnabled && JFCUtil.isJTabbedPane( object ) && !object.isValid()){
			return -1;
		}
		if(  object.isVisible() ){
			object.requestFocus();
			return 1;
		}
		return 0;

	} // setFocus()

	/**
	 * @return Returns the state of the object/window: 0 = normal, 2 if a frame or
	 *         dialog is not showing. With JFC enabled the JInternalFrame state is
	 *         returned.
	 */
	public int getState(QapWinHandle winHandle) {

		int iState = 0;

		Object comp = winHandle.getObject();

		if (comp != null){
			if ( comp instanceof Frame || comp instanceof Dialog){
				boolean isShowing = ((Component) comp).isShowing();

				if (!isShowing)	{
					iState = 2;
				}
			}
		}
		// With JFC enabled, JFCUtil's result is taken when no Frame/Dialog result was computed above.
		if( fJFCEnabled && iState == 0)
			iState = JFCUtil.getJInternalFrameState( comp );
		return iState ;

	} // getState()

	/**
	 * Maximize the window if it is maximizable.
	 *
	 * @return True if the operation succeeded, false otherwise.
	 */
	public boolean maximize(QapWinHandle winHandle) {

		Object comp = winHandle.getObject();

		if (comp != null && (comp instanceof Frame || comp instanceof Dialog) ) {
			// maximized, a window covers the screen's usable area
			((Component) comp).setBounds(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
			return true;
		}

		if( fJFCEnabled )
			return JFCUtil.maximizeJInternalFrame(comp);

		return false;
	} // maximize()

	/**
	 * Minimize the window if it is minimizable.
	 *
	 * @return True if operation succeeded, false otherwise.
	 */
	public boolean minimize(QapWinHandle winHandle) {

		Object comp = winHandle.getObject();

		// Only JInternalFrames can be minimized; everything else returns false.
		if( fJFCEnabled )
			return JFCUtil.minimizeJInternalFrame(comp);
		return false;

	} // minimize()

	/**
	 * Restore the window (from either minimized or maximized state).
	 *
	 * @return True if operation succeeded, false otherwise.
	 */
	public boolean restore(QapWinHandle winHandle) {

		Object comp = winHandle.getObject();
		if( fJFCEnabled )
			return JFCUtil.restoreJInternalFrame(comp);
		return false;

	} // restore()

	/**
	 * Make the specified item the active window context.
	 *
	 * @return 1 on success, 0 otherwise.
	 */
	public int setActive(QapWinHandle winHandle) {

		Object obj = winHandle.getObject();

		LogMsg.writeln("In UWIN SetActive", true);
		if( obj instanceof Window  ){
			if( ((Component)obj).isVisible() ){
				// Activation is done by posting WINDOW_ACTIVATED. Only Frames are also brought to
				// front. A hidden window returns 0 without trying the JFC path.
				QapEventGen.postWindowEvent( obj, WindowEvent.WINDOW_ACTIVATED );
				if( obj instanceof Frame ){
					((Window)obj).toFront();
				}
				return 1;
			}
		}
		else if ( fJFCEnabled && JFCUtil.setJInternalFrameActive(obj)) {
			return 1;
		}
		return 0;
	} // setActive()

	/**
	 * Move the window to the specified location.
	 *
	 * @param x The x position.
	 * @param y The y position.
	 * @return True if operation succeeded, false otherwise.
	 */
	public boolean move(QapWinHandle winHandle, int x, int y) {

		Object comp = winHandle.getObject();
		if (comp != null && (comp instanceof Frame || comp instanceof Dialog)) {
			((Component) comp).setLocation(x, y);
			return true;
		}

		if( fJFCEnabled )
			return JFCUtil.moveJInternalFrame(comp, x, y);
		return false;
	} // move()

	/**
	 * Size the window to the specified dimensions.
	 *
	 * @param x The width for the sized object.
	 * @param y The height for the sized object.
	 * @return True if operation succeeded, false otherwise.
	 */
	public boolean size(QapWinHandle winHandle, int x, int y) {

		Object comp = winHandle.getObject();
		if(comp != null && (comp instanceof Frame || comp instanceof Dialog)){
			((Component) comp).setSize(x,y);
			return true;
		}
		if( fJFCEnabled )
			return JFCUtil.sizeJInternalFrame(comp, x, y);
		return false;
	} // size()

	/**
	 * Close (permanently) the window.
	 *
	 * @return True if operation succeeded, false otherwise.
	 */
	public boolean close(QapWinHandle winHandle) {

		Object comp = winHandle.getObject();

		// JFrames receive WINDOW_CLOSING and then WINDOW_CLOSED through the event queue, so their
		// default close operation and listeners decide what happens. Other windows are disposed
		// directly, with no events.
		if( comp instanceof JFrame ) {
			WindowEvent winEv1 = new WindowEvent( (Window) comp, WindowEvent.WINDOW_CLOSING );
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(winEv1);
			WindowEvent winEv2 = new WindowEvent( (Window) comp, WindowEvent.WINDOW_CLOSED );
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(winEv2);
			return true;
		}
		if( comp instanceof Window ){
			Window win = (Window) comp;
			win.dispose();
			return true;
		}
		if( fJFCEnabled )
			return JFCUtil.closeJInternalFrame(comp);
		return false;
	} // close()

	/**
	 * Get a handle for a part of this object.
	 *
	 * @param partID The ID of the part.
	 * @return A QapWinHandle for the part sought, or null.
	 */
	public QapWinHandle getPart(QapWinHandle partHndl, int partID) throws QapServiceException {

		Object comp = partHndl.getObject();

		// Without JFC only parts 6 and 15 are answered; every other id gives null.
		if (!fJFCEnabled) {
			if (partID == 6 && comp != null) {
				partHndl.setWinInfo();
				return partHndl;
			} else if ( partID == 15 ) { // pop-up menu
				return getPopupMenu(comp);
			}
			return null; // unknown part id, or not implemented
		}

		try {
			QapWinHandle result = JFCUtil.getPart( partHndl, partID);
			// The AWT pop-up menu is the fallback when JFCUtil has no part 15.
			if( result == null && partID == 15 ) {
				return getPopupMenu(comp);
			}
			return result;
		} catch(QapServiceException qe) {
			throw qe;
		}
	} // getPart()

	/**
	 * Gets the active MDI for an MDI parent.
	 *
	 * @param handle
	 * @return the handle of the active child, or null
	 */
	public QapWinHandle getActiveMDI(QapWinHandle handle) {

		Object container = handle.getObject();
		Component child = null;

		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWT UWIN service group: Get Active MDI");
		}

		// In bean mode the focused top-level window is returned whenever it differs from the
		// container.
		if ( handle.isSilkBeanEnabled() ) {
			Window topWin = SegEventMonitor.getTopLevelWindowWithFocus();
			if (topWin == null)
				return null;

			if (topWin != container) {
				int id = EkPro.addObjectOnce( topWin );
				return custom.createWinHandle( topWin, id, Util.getType( topWin ), 0, 0, 0, "", null);
			}
		}

		if( !( container instanceof Container ) )
			return null;

		if ( fJFCEnabled ) {
			child = JFCUtil.getActiveMDI(container);
			if( child != null ) {
				int type = Util.getType(child);
				int id = EkPro.addObjectOnce(child);
				QapWinHandle sel = custom.createWinHandle(child, id, type,0,0,0,"",null);
				if (QapOptions.getLogToFile()) LogMsg.println("  Returning ="+sel.toString() );

				return sel;
			}
		}

		return null;
	} // getActiveMDI()

	/**
	 * Focus queries are not supported; always returns false.
	 *
	 * @param handle The handle that we want to check the focus status.
	 */
	public boolean queryFocus(QapWinHandle handle) {

		handle.getObject();
		return false;

	} // queryFocus()

	/**
	 * Aborts an open JFC menu. Returns true for all other objects.
	 */
	public boolean abortMenu(QapWinHandle winHandle) {

		Object comp = winHandle.getObject();
		boolean iResult = true; // default

		if (QapOptions.getLogToFile()) {
			LogMsg
				.println("AWT UWIN service group: Abort Menu "
					+ comp.toString());
		}

		// Only JFC menus report the result of the abort; everything else returns the default of
		// true.
		if ( fJFCEnabled ) {
			if( JFCUtil.isJFCMenu( comp ) ) {
				if ( JFCUtil.abortMenu( comp ) ) {
					return true;
				}
				else {
					return false;
				}
			}
		}

		return iResult;

	} // abortMenu()

	/**
	 * Precondition: p must be a Component; any other object throws ClassCastException.
	 */
	public boolean isReallyVisible(Object p) {
		return ((Component) p).isVisible();
	} // isReallyVisible()

	public int getWindowChildren(QapWinHandle winHandle, QapVector children,
		int nTopLevel) {

		Object p = null;
		Container ctr = null;

		p = winHandle.getObject();

		boolean fMinInfo = QapOptions.getLogToFile();
		// sLevel is shared instance state and is cleared on every call, nested calls included. A
		// log line therefore holds only the text since the most recent reset.
		if (fMinInfo) {
			if (sLevel == null) {
				sLevel = new StringBuffer();
			}

			if (sLevel.length() == 0) {
				sLevel.append("[" + nTopLevel + "]");
			} else {
				sLevel.setLength(0);
				sLevel.append("[" + nTopLevel + "]");
			}
			for (int i = 0; i < nTopLevel; i++) {
				sLevel.append("  ");

			}
			sLevel.append("");
		}

		// sClassName is a shared static, also written by isIgnored. It holds only the class of the
		// last object examined.
		sClassName = p.getClass().getName();

		try {
			// menu bars and menus are enumerated by getMenuChildren
			if( ( fJFCEnabled && JFCUtil.hasSwingMenuChildren( p ) ) || p instanceof MenuBar || p instanceof Menu ) {
				getMenuChildren(winHandle, children, nTopLevel);
				return 0;
			}
		}
		catch (Exception e) {
			if (fMinInfo) {
				sLevel.append("Exception in: AWTSvcGroupUWIN.getWindowChildren (): ");
				sLevel.append(e.getMessage());
				LogMsg.println(sLevel);
				LogMsg.printException( e );
			}
			return 0;
		}

		if (!isReallyVisible(p)) {
			if (fMinInfo) {
				sLevel.append("Object is not visible]");
				LogMsg.println(sLevel);
			}
			return 0;
		}

		// The showing pop-up is added before the regular children, so it precedes them in the
		// vector.
		if( p instanceof Component ) {
			addPopup2Invoker( (Component) p, children);
		}

		if (!(p instanceof Container)) {
			// children is a shared accumulator, so the return value counts every entry in it,
			// including ones added before this call.
			if (children.size() == 0) {
				if (fMinInfo) {
					sLevel.append("[Object not a Container]");
					LogMsg.println(sLevel);
				}

				return 0;
			}
			else {
				return children.size();
			}
		}

		if (fMinInfo) {
			sLevel.append("[Container] " + p.toString());
		}

		ctr = (Container) p;

		int iComponentCount = ctr.getComponentCount();

		Component pMine = null;

		if (fMinInfo) {
			sLevel.append("[Component] " + p.toString() + " count = " + iComponentCount);
		}

		for (int j = 0; j < iComponentCount; j++) {

			try {
				pMine = ctr.getComponent(j);
			} catch (Exception e) {
				if (fMinInfo) {
					sLevel.append("Caught exception on component count!");
				}
				// If the child list shrinks while it is being read, the remaining children are
				// skipped rather than retried.
				break;
			}

			// pop-ups are already added by addPopup2Invoker
			if( QapOptions.fParentPopup2Invoker && pMine instanceof JPopupMenu ){
				continue;
			}

			// The itools ComboBox and Spinner are treated as leaves although they are containers,
			// so their inner text fields and buttons are not listed separately. fItoolsEnabled is
			// tested first because the two Class fields stay null when the itools classes failed
			// to load.
			if ((pMine instanceof Container) && !(fItoolsEnabled && (ItoolsComboBox.isInstance( pMine ) || ItoolsUpDown.isInstance( pMine ) ) )){
				if (fMinInfo) {
					sLevel.append("[Container Component] " + pMine.toString());
				}

				boolean fNotIgnored = true;

				if (!QapOptions.getShowAllClasses()) {
					if (fMinInfo) {
						sLevel.append("Show All is False!");
					}
					if ((!custom.isIgnored(pMine)
						&& pMine.isShowing()))
						{
						if (fMinInfo) {
							sLevel.append("[Not Ignored]" + pMine.toString());
						}
					} else {
						if (fMinInfo) {
							sLevel.append("[Ignore] " + pMine.toString());
						}
						fNotIgnored = false;
					}
				} //if(!getShowAllClasses())
				else {
					if (fMinInfo) {
						sLevel.append("[Not Ignored]" + pMine.toString());
					}
				}

				// JFC menus keep the depth
				int nNewTopLevel = nTopLevel;
				// Only JFC menus keep the caller's depth; every other child is handed level 0.
				if ( !( fJFCEnabled && JFCUtil.isJFCMenu( pMine ) ) ) {
					nNewTopLevel = 0;
				}

				int iID = EkPro.addObjectOnce(pMine);
				QapWinHandle childHandle = custom.createWinHandle( pMine , iID,
									Util.getType( pMine ),
									0, 0, nNewTopLevel, "",
									null);

				if (fNotIgnored)
				{
					// Containers of type 0 are flattened: their children are added and the
					// container itself is not. Containers of any other type are added as one entry
					// and not descended into.
					if (Util.getType(pMine) == 0) {
						getWindowChildren(childHandle, children,
										  nNewTopLevel + 1);
					} else {
						if (fMinInfo) {
							sLevel
								.append("[Object is a Container - add before getting children]");
							sLevel.append("[Adding Element] " + pMine.toString());
							sLevel.append("[Element added as child of] "
								+ p.toString());
						}

						children.addElement(childHandle);
					}
				}
				else {
					// ignored containers are not listed, but their children are
					getWindowChildren(childHandle, children, nNewTopLevel);
				}
			}
			else {
				if (fMinInfo) {
					sLevel.append("[Component] " + pMine.toString());
				}

				new QapWinHandle(pMine);

				boolean fAdd = true;

				if (!QapOptions.getShowAllClasses()
					&& (custom.isIgnored(pMine) || !pMine.isShowing())) {
					if (fMinInfo) {
						sLevel.append("[Ignore] " + pMine.toString());
					}
					fAdd = false;
				}

				if (fAdd) {
					int nNewTopLevel = nTopLevel;
					if ( !( fJFCEnabled && JFCUtil.isJFCMenu( pMine ) ) ) {
						nNewTopLevel = 0;
					}
					if (fMinInfo) {
						sLevel.append("[Adding Element] "
							+ pMine.toString());
						sLevel.append("[Element added as child of] "
							+ p.toString());
					}
					int id = EkPro.addObjectOnce(pMine);
					children.addElement(custom.createWinHandle( pMine, id,
										Util.getType( pMine ),
										0, 0, nNewTopLevel, "",
										null));
				}
			} //element
		} //for

		if (fMinInfo) {
			LogMsg.println(sLevel);
		}

		return children.size();

	} // getWindowChildren()

	public static boolean isIgnored(Object p) {

		if (p == null)
			return true;

		sClassName = p.getClass().getName();
		boolean bean = false;

		if (p instanceof Component) {
			bean = ((Component) p).isLightweight();
		}

		Dimension dm = ((Component) p).getSize();

		// A component is ignored when its width or its height is zero or less.
		if ( dm.width <= 0 || dm.height <= 0 ) {
			return true;
		}

		int type = QapOptions.getClassShowState(p);

		if (type == QapOptions.QAP_CLASS_SHOW) {
			return false;
		}
		if (type == QapOptions.QAP_CLASS_IGNORE) {
			if ( fJFCEnabled && JFCUtil.isJLabel(p)
				&& ((Container) p).getComponentCount() == 0)
			{
				return false;
			}
			return true;
		}

		// Frames, windows, dialogs and applets are never ignored once they pass the size and
		// class-option checks.
		if (!(p instanceof Frame) && !(p instanceof Applet)
			&& !(p instanceof Window) && !(p instanceof Dialog))
		{
			if( fItoolsEnabled ){
				if ((p instanceof TextComponent || p instanceof ButtonBase || p instanceof ImageListBox )
					&& ((Component)p).getParent() instanceof ComboBox){
					return true;
				}
				if (p instanceof TextComponent || p instanceof ButtonBase ) {
					Container parent = ((Component)p).getParent();
					if ((Object) parent instanceof Spinner || (Object) parent instanceof SpinButtonPanel) {
						return true;//ignore
					}
				}
				if( p instanceof Scrollbar
					&& (Object) ((Component)p).getParent() instanceof MultiList ){
					return true;
				}
				if( p instanceof Slider || p instanceof TabPanel ||
						p instanceof TreeView ||
						p instanceof ImageListBox || p instanceof MultiList ||
						p instanceof ComboBox || p instanceof ButtonBase ||
						p instanceof WrappingLabel || p instanceof Spinner ||
						p instanceof DirectionButton ){
					return false;
				}
				if (sClassName.startsWith("symantec.itools.awt")) {
					return true;
				}
			}

			if (p instanceof Container) {
				Container ctr = (Container) p;

				if (QapOptions.getLogToFile()) {
					LogMsg.println("In isIgnored...count = "
						+ ctr.getComponentCount());
				}
				// An empty container is never ignored without JFC. With JFC it is ignored only
				// when JFCUtil answers IGNORE; DONT_IGNORE and NO_COMMENT both keep it.
				if (ctr.getComponentCount() == 0) {
					if ( fJFCEnabled ) {
						return JFCUtil.isJFCIgnored(p) == IGNORE;
					}
					return false;
				}
			}

			// Standard AWT widgets and menu items are never ignored once the earlier checks pass.
			if (!(p instanceof Button) && !(p instanceof Canvas)
				&& !(p instanceof Checkbox) && !(p instanceof Choice)
				&& !(p instanceof Label) && !(p instanceof List)
				&& !(p instanceof MenuItem) && !(p instanceof PopupMenu)
				&& !(p instanceof Scrollbar) && !(p instanceof TextArea)
				&& !(p instanceof TextField))
			{
				// NO_COMMENT from JFCUtil falls through to the lightweight test below.
				if ( fJFCEnabled ) {
					int state = JFCUtil.isJFCIgnored(p);
					if ( state == IGNORE )
						return true;
					if ( state == DONT_IGNORE )
						return false;
				}
				// A lightweight non-container of an unlisted class is kept. Every other unlisted
				// class is ignored.
				if (bean && !(p instanceof Container)) {
					if( QapOptions.getLogToFile() )
						LogMsg.println("In isIgnored...bean test is true");
					return false;
				}
				if( QapOptions.getLogToFile() )
					LogMsg.println("Leaving isIgnored... returning true");
				return true;
			}
			return false;
		}
		return false;
	} //isIgnored()

	public void getDialogs(Object p, QapVector children) {

		if (p instanceof Frame) {

			Frame frm = (Frame) p;

			int iId = 0;

			Enumeration nimingLoot = null;

			Container parent = null;

			System.getProperty("java.version");
			Vector dialogs = SegEventMonitor.getDialogs();
			nimingLoot = dialogs.elements();
			while (nimingLoot.hasMoreElements()) {
				Dialog dlog = (Dialog) nimingLoot.nextElement();
				parent = dlog.getParent();

				if (QapOptions.getLogToFile()) {
					LogMsg.println("GetDialogs: Dialog = " + dlog);
				}
				if (QapOptions.getLogToFile()) {
					LogMsg.println("GetDialogs: Parent of Dialog = " + parent);
				}

				// With JDA enabled, every visible dialog is listed, whatever its parent.
				if (QapOptions.getJdaEnabled()
					|| ((parent instanceof Frame)
						&& ((Frame) parent) == frm))
				{

					// discover only those which are visible
					if (!isReallyVisible(dlog))
						continue;
					iId = EkPro.addObjectOnce(dlog);
					if (QapOptions.getLogToFile()) {
						LogMsg.println("GetDialogs:Added object with key: "
							+ iId);
					}
					int type = Util.getType( dlog );
					children.addElement(custom.createWinHandle( dlog, iId, type, 0, 0, 0, "", null));
				}
			}

		}

	} // getDialogs()

	public void getWindows(Object p, QapVector children) {

		if (p instanceof Frame) {

			int iId = 0;

			Window win = null;

			Container parent = null;

			Vector nimingLoot = null;

			System.getProperty("java.version");

			nimingLoot = SegEventMonitor.getTopWindows();
			if (nimingLoot == null) {
				return;
			}

			Enumeration winList = nimingLoot.elements();

			while (winList.hasMoreElements()) {

				win = (Window) winList.nextElement();

				parent = win.getParent();

				// windows with a frame parent are not reported
				if (parent instanceof Frame) {
					continue;
				}

				// only visible window
				if (!isReallyVisible(win)) {
					continue;
				}

				iId = EkPro.addObjectOnce(win);

				if (QapOptions.getLogToFile()) {
					LogMsg.println("GetWindows:Added object with key: "
						+ iId);
				}

				final QapWinHandle winHandle = new QapWinHandle( win,
													   iId,
													   Util.getType(win),
													   0, 0,
													   0, "", null);

				// JFC pop-up windows report their children instead
				if( fJFCEnabled && JFCUtil.isJFCWindowsPopupWindow( win ) ){
					getWindowChildren(winHandle, children, 1);
				}
				else{
					winHandle.setWinInfo();
					children.addElement(winHandle);
				}

			} // while

		} // if(p instanceof Frame)

	} // getWindows()

	public int getMenuChildren(QapWinHandle winHandle, QapVector children,
		int nTopLevel) {

		int iCurrMenuIndx = 0;
		boolean bTopLevel = false;
		int iCompcount;
		Object hwnd = winHandle.getObject();

		Method lMeth = null;

		boolean fMinInfo = QapOptions.getLogToFile();

		if (fMinInfo) {
			if (sLevel == null) {
				sLevel = new StringBuffer();
			}
			if (sLevel.length() == 0) {
				sLevel.append("[" + nTopLevel + "]");
			} else {
				sLevel.setLength(0);
				sLevel.append("[" + nTopLevel + "]");
			}

			for (int i = 0; i < nTopLevel; i++) {
				sLevel.append("  ");
			}
			sLevel.append("");
			sLevel.append("Entering getMenuChildren");
		}

		if (fJFCEnabled && JFCUtil.hasSwingMenuChildren(hwnd)) {
			bTopLevel = JFCUtil.isJFCMenuBar(hwnd);
			iCompcount = JFCUtil.getSwingMenuChildrenCount(hwnd);
			lMeth = JFCUtil.getSwingMenuChildrenMethod(hwnd);
			LogMsg.println("is JFCMenubar: " + bTopLevel + " iCompcount:"
				+ iCompcount + " meth " + lMeth);
		} else if (hwnd instanceof MenuBar) {
			iCompcount = ((MenuBar) hwnd).getMenuCount();
			bTopLevel = true;
		} else {
			if (!(hwnd instanceof Menu)) {
				if (fMinInfo) {
					LogMsg.println(sLevel);
				}
				return 0;
			}
			iCompcount = ((Menu) hwnd).getItemCount();
		}

		for (int comp = 0; comp < iCompcount; comp++) {
			Object p = null;

			try {
				// Swing menus are read through the reflected accessor. A failure here abandons the
				// whole listing and returns 0, but entries already added stay in the vector.
				if (lMeth != null) {
					p = lMeth.invoke((Container) hwnd, new Integer(comp));
				}
			} catch (Exception e) {
				if (fMinInfo) {
					sLevel.append("Exception in: AWTSvcGroupUWIN.getMenuChildren (): ");
					sLevel.append(e.getMessage());
					LogMsg.println(sLevel);
					LogMsg.printException( e );
				}
				return 0;
			}

			try {
				// AWT menu bars and menus are read directly. A failure on one index skips only
				// that item.
				if (p == null) {
					if (hwnd instanceof MenuBar) {
						p = ((MenuBar) hwnd).getMenu(comp);
					} else if (hwnd instanceof Menu) {
						p = ((Menu) hwnd).getItem(comp);
					}
				}
			} catch (Exception e) {
				LogMsg.println("Execption caught: Casting problem, so skip to next object");
				continue;
			}

			if (fMinInfo) {
				sLevel.append("[Menu] " + p.toString());
				sLevel.append("[Adding Element] " + p.toString());
			}

			// A Swing child that is not a MenuItem is waited on until it becomes valid.
			// checkObjectValid casts it to Container.
			if (!(p instanceof MenuItem)) {
				LogMsg.println("invalid menu item: " + p.toString());
				checkObjectValid(p);
			}

			int iId = EkPro.addObjectOnce(p);
			QapWinHandle a = custom.createWinHandle( p, iId,
						   Util.getType(p), 0, 0, nTopLevel, "",null);

			if (bTopLevel){
				a.setTopLevelMenuFlag();
			}
			// Each item stores the running index before it is advanced. Off x86, or with the bean
			// flag set, a "-" separator does not advance the index. So Open, -, Exit get 0, 1, 1,
			// while off-flag on x86 they get 0, 1, 2.
			a.setId2MenuPath(iCurrMenuIndx);

			// separators do not count as menu positions
			if ( ! a.isSilkBeanEnabled() && ( System.getProperty("os.arch").startsWith("x86") ) ){
				iCurrMenuIndx++;
			}
			else if ( a.getText() == null || a.getText().compareTo("-") != 0 ) {
				iCurrMenuIndx++;
			}

			if( a.getText() != null && fMinInfo ) {
				sLevel.append("MENU compare = " + a.getText().compareTo("-"));
				sLevel.append("MENU Text " + a.getText() + "[Menu Index] " + iCurrMenuIndx);
			}
			a.setCustomMenu();
			children.addElement(a);
		} //for

		if (fMinInfo) {
			LogMsg.println(sLevel);
		}

		return children.size();

	} //getMenuChildren()

	public String getAppletName(QapWinHandle winHandle) {

		QapRect rect = winHandle.getRect();
		if (QapOptions.getLogToFile()) {
			LogMsg.println("AWTSvcGroupUWIN::getAppletName for " + rect);
		}

		System.getProperty("java.version");
		Enumeration frames = SegEventMonitor.getTopFrames().elements();
		while (frames.hasMoreElements()) {
			Component frame = (Component) frames.nextElement();
			if (QapOptions.getLogToFile()) {
				LogMsg.println("getAppletName: Entering Frame enumeration: " + frame.toString());
			}
			if (frame.isShowing()) {
				Point location = QapWinHandle.getCompLocation(frame);
				// the applet's frame is the one at the handle's location
				if (rect.x == location.x && rect.y == location.y && frame instanceof Container) {
					int count = ((Container) frame).getComponentCount();
					for (int i = 0; i < count; i++) {
						Component child = ((Container) frame).getComponent(i);
						if (child instanceof Applet) {
							String name = child.getName();
							if (QapOptions.getLogToFile()) {
								LogMsg.println("getAppletName: found applet in frame: " + name);
							}
							return name;
						}
					}
				}
			}
		}
		return null;
	} // getAppletName()

	/**
	 * Waits (at most 10 menu timer periods) until the object becomes valid.
	 */
	private void checkObjectValid(Object targetCont) {

		Container ctrObject = (Container) targetCont;

		int dw_sleep_time = QapOptions.getMenuTimer();

		if (QapOptions.getLogToFile()) {
			LogMsg
				.println("CheckObjectValid: sleeptime = "
					+ dw_sleep_time);
		}

		// The check runs at most 10 times and sleeps one menu-timer period after each failed
		// check. With a 100 ms timer the total wait is at most 1000 ms. An interrupted sleep is
		// logged and the loop goes on.
		for (int lCount = 0; lCount < 10; lCount++) {
			if (QapOptions.getLogToFile()) {
				LogMsg
					.println("CheckObjectValid: object not valid - sleeping...count = "
						+ (lCount * dw_sleep_time));
			}

			if (ctrObject.isValid()) {
				break;
			}

			try {
				Thread.sleep(dw_sleep_time);
			} catch (Exception e) {
				if (QapOptions.getLogToFile()) {
					LogMsg.println("Exception in thread sleep!");
				}
			}

		} // for

	} // checkObjectValid()

	public void getOwnedWindows(Object parent, QapVector children) {

		if (parent != null && parent instanceof Window) {

			int iID;

			final Window[] windows = SegEventMonitor.getTopLevelWindows();
			if (QapOptions.getLogToFile()) {
				LogMsg.println("getting owned Window for window: "+ parent);
			}
			Window win = null;
			for (int i = 0; i < windows.length; i++) {
				win = windows[i];
				Window owner = win.getOwner();
				if (QapOptions.getLogToFile()) {
					LogMsg.println("got owned Window: "	+ win);
					LogMsg.println("Window's parent is: " + owner);
				}
				// Only visible windows whose owner is exactly this parent are added. A non-Window
				// parent adds nothing.
				if( owner == parent && isReallyVisible(win) ){
					iID = EkPro.addObjectOnce(win);

					if (QapOptions.getLogToFile()) {
						LogMsg.println("getownedWindows: Added object with key: "
							+ iID);
					}
					int type = Util.getType( win );
					children.addElement(custom.createWinHandle( win, iID, type,
										  0, 0, 0,
										  "",
										  null));
				}
			}//for()
		}
	}

	/**
	 * Add the showing pop-up menu of the invoker as one of its children
	 * (first-level pop-up only).
	 *
	 * @param invoker
	 * @param children
	 */
	protected void addPopup2Invoker(Component invoker, QapVector children) {
		// This runs only when pop-ups are parented to their invokers, and only a showing pop-up is
		// added.
		if( !QapOptions.fParentPopup2Invoker ) return;
		if( invoker == null) return;

		JPopupMenu mypop = QapSwingMonitor.findPopupMenu(invoker);
		if (mypop != null && mypop.isShowing() ) {
			if (QapOptions.getLogToFile()) {
				LogMsg.println("GetWindowChildren >> adding popupMenu: ");
				LogMsg.println(mypop.toString());
				LogMsg.println("to Invoker: " + invoker.toString());
			}

			int iID = EkPro.addObjectOnce(mypop);
			int iType = Util.getType(mypop);
			children.add( custom.createWinHandle(mypop, iID, iType,0,0,0,"",null) );
		}
	}
	private Field fldPopups	= null;
	private boolean fCannotGetPopups	= false;
	/**
	 * @param comp
	 * @return the handle of the component's single AWT pop-up menu, or null
	 */
	protected QapWinHandle getPopupMenu(Object comp) {
		if( !(comp instanceof Component ) )
			return null;

		// After one failed lookup, this instance stops trying to read the popups field.
		if( fldPopups == null ){
			if     ( fCannotGetPopups ) return null;
			if( ! accessPopupsField() ){
				fCannotGetPopups = true;
				return null;
			}
		}
		try{
			Vector v = (Vector)	fldPopups.get( comp );
			// A handle is returned only when the component has exactly one pop-up menu. None or
			// several give null.
			if( v != null && v.size() ==1 ){
				PopupMenu popup = (PopupMenu)v.get(0);
				if( popup == null ){
					return  null;
				}else{
					int iKey = EkPro.addObjectOnce( popup );
					if( QapOptions.getLogToFile() ){
						LogMsg.writeln("GETTING PART!!" , true );
					}
					QapWinHandle menuHandle = new QapWinHandle( popup, iKey,
							1,0,0,0,"", null);
					menuHandle.setWinInfo();
					return menuHandle;
				}
			}
		}catch( Exception e ){
			if( QapOptions.getLogToFile() ){
				LogMsg.println("AwtSvcGroupUWIN: exception getting value of PopupsField "
						+ e.getMessage());
			}
			fldPopups = null;
			fCannotGetPopups = true;
		}
		return null;
	}
	/**
	 * @return true if the popups field of java.awt.Component is accessible
	 */
	private boolean accessPopupsField() {
		try{

			Class propsClass = Class.forName( "java.awt.Component" );
			fldPopups = propsClass.getDeclaredField("popups");
			fldPopups.setAccessible( true );
		}catch( Exception e ){
			if( QapOptions.getLogToFile() ){
				LogMsg.println("AwtSvcGroupUWIN: exception accessing PopupsField "
						+ e.getMessage());
			}
			fldPopups = null;
			return false;
		}
		return true;
	}

	/**
	 * Returns the handle of the pop-up's invoker ancestor, which acts as the
	 * parent of the pop-up.
	 * @param mypop
	 * @param isTop set to true when the pop-up itself is returned
	 */
	synchronized protected QapWinHandle getPopupMenuParent2Invoker(JPopupMenu mypop, boolean[] isTop )
	{
		Component invoker = mypop.getInvoker();
		Component comp = null;
		boolean isJMenu =false;
		if( invoker != null ){
			if( invoker instanceof JMenu ){
				isJMenu = true;
			}
			comp = JFCUtil.getIncludedAncestor( invoker );
		}
		// Without an invoker, or without an included ancestor of it, the pop-up is its own parent.
		// Only in that case is isTop set.
		if( invoker == null || comp == null)
			comp = mypop; // use the pop-up itself

		int iID = EkPro.addObjectOnce(comp);
		int iType = Util.getType(comp);
		QapWinHandle result =  custom.createWinHandle(comp, iID, iType,
			  0, 0, 0,
			  "", null);
		if( isJMenu ) result.setCustomMenu();
		if( comp.equals(mypop) ) isTop[0] = true;
		return result;

	}
}
