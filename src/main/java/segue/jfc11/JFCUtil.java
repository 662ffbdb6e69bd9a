/*
 * Static helpers for inspecting and driving Swing components: they sort components into ignore,
 * filter or show groups for recording, shift coordinates across JViewport scrolling, find
 * sub-parts such as scroll bar arrow buttons, combo box lists and JInternalFrame title-bar
 * buttons, and change JInternalFrame state. The only shared state is fJFCEnabled, which is set
 * once when the class loads by probing for Swing classes. getPart is the largest path: it resolves
 * a QapWinHandle to a component, picks a part by numeric code, registers the part with EkPro and
 * reshapes its rectangle. abortMenu closes open menus by building key events and passing them to
 * QapEventGen.
 */
package segue.jfc11;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultCaret;

import segue.event.QapEventGen;
import segue.io.EkPro;
import segue.io.LogMsg;
import segue.monitor.QapSwingMonitor;
import segue.qaplang.QapEventInfo;
import segue.qaplang.QapPoint;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.util.AwtTreeLockTest;
import segue.util.CompLeftToRightSorter;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.Util;

import sun.awt.EmbeddedFrame;

/**
 * Holds only static members and is never instantiated by the code shown; each method takes the
 * component to work on as an argument.
 */
public class JFCUtil {
	public static final String DEFAULT_SWING_VERSION = "1.1";
	/**
	 * Computed while the class initializes, so it is available before any other member runs; false
	 * means at least one probed Swing class could not be loaded.
	 */
	public static boolean	fJFCEnabled = JFCUtil.loadSwing();

	// -------------------------------------------------------------------------
	public static boolean loadSwing() {
		// Class.forName both loads and initializes each class, so a missing class surfaces here as
		// ClassNotFoundException and becomes false rather than failing later inside a Swing call.
		try {
			Class.forName("javax.swing.JList");
			Class.forName("javax.swing.JComboBox");
			return true;
		} catch (java.lang.ClassNotFoundException e) {
			return false;
		}
	}
	
	// -------------------------------------------------------------------------
	public static void invokeAndWait(final Runnable runObj) {
		// AWT isn't alive or the tree lock is held: run on current thread.
		if (!QapOptions.fAwtGuiStarted || AwtTreeLockTest.isLocked()) {
			// Running inline avoids waiting on the event dispatch thread while this thread holds
			// the AWT tree lock, which the queued task could also need; before the GUI starts
			// there is no dispatch thread to hand the work to.
			runObj.run();
			return;
		}

		try {
			// Blocks until runObj has finished on the event dispatch thread; an exception thrown
			// by runObj or an interruption is only logged, so the caller cannot tell that the work
			// failed.
			SwingUtilities.invokeAndWait(runObj);
		} catch (Exception e) {
			if (QapOptions.getLogToFile()) {
				LogMsg.printException(e);
			} else {
				e.printStackTrace(System.out);
			}
		}
	}
	
	// =========================================================================
	// AWT UTILITY FUNCTIONS SPECIFIC TO SWING
	// =========================================================================

	public static final QapVector getJTextFieldItems(Container cont) {
		// The class to collect is named by a string, and Util.getContItems decides how the
		// container tree is searched.
		return Util.getContItems(cont, "javax.swing.JTextField");
	}
	
	// -------------------------------------------------------------------------
	public static void viewportToChildCoord(Component comp, QapPoint pt) {
		// Adds the view position to convert from viewport space to the scrolled child's space,
		// changing pt in place; for example a view scrolled to (0,120) turns (10,30) into
		// (10,150). Components not directly inside a JViewport are left unchanged.
		Container parent = comp.getParent();
		if (parent instanceof JViewport)  {
			Point offset = ((JViewport)parent).getViewPosition();
			pt.translate(offset.x, offset.y);
		}
	}
	
	// -------------------------------------------------------------------------
	public static void viewportToChildCoord(Component comp, QapRect rect) {
		// Same conversion as the point overload; only the rectangle's origin moves, its size is
		// kept.
		Container parent = comp.getParent();
		if (parent instanceof JViewport)  {
			Point offset = ((JViewport)parent).getViewPosition();
			rect.translate(offset.x, offset.y);
		}
	}
	
	// -------------------------------------------------------------------------
	public static void childToViewportCoord(Component comp, QapPoint pt) {
		// Inverse of viewportToChildCoord: subtracts the view position, so with the view at
		// (0,120) the child point (10,150) becomes (10,30).
		Container parent = comp.getParent();
		if (parent instanceof JViewport)  {
			Point offset = ((JViewport)parent).getViewPosition();
			pt.translate(-offset.x, -offset.y);
		}
	}

	// -------------------------------------------------------------------------
	public static void childToViewportCoord(Component comp, QapRect rect) {
		Container parent = comp.getParent();
		if (parent instanceof JViewport)  {
			Point offset = ((JViewport)parent).getViewPosition();
			rect.translate(-offset.x, -offset.y);
		}		
	}
	
	// -------------------------------------------------------------------------
	public static final boolean isJFrame(Object Swing_JFrame) {
		boolean fJFrame = false;

		if (Swing_JFrame instanceof JFrame) {
			fJFrame = true;
		}
	      
		return fJFrame;

	}

	// -------------------------------------------------------------------------
	public static final boolean isOnTop(Window winObj) {
		// Only JFrame and JDialog are checked through their accessibility state; any other Window,
		// such as a plain Frame or JWindow, has no context here and is reported as on top.
		AccessibleContext ac = null;
		if (winObj instanceof JFrame) {
			ac = ( (JFrame)winObj ).getAccessibleContext();
		} else if (winObj instanceof JDialog) {
			ac = ( (JDialog)winObj ).getAccessibleContext();
		}
		
		if (ac == null) {
			return true;
		}
		
		final AccessibleStateSet acTasks = ac.getAccessibleStateSet();
		// On top means the window's accessible state set contains ACTIVE.
		return acTasks.contains(AccessibleState.ACTIVE);
	}
	
	// -------------------------------------------------------------------------
	public static final boolean isJViewport(Container cont) {
		return(    (cont instanceof JViewport)    );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean isJScrollBar(Object cont) {
		return( cont instanceof JScrollBar );
	}
	
	// -------------------------------------------------------------------------
	public static Object getScrollbarButton(Object vObj, int lPosX, int lPosY) {
		// vObj must be a JScrollBar, since it is cast to one below; lPosX and lPosY are taken
		// relative to the bar.
		Container	cont = (Container)vObj;
		Component child = null;
		int orient = ((JScrollBar)vObj).getOrientation();
		Dimension vobjSize = ((Component)vObj).getSize();
		Point vobjLoc = QapWinHandle.getCompLocation((Component)vObj);
		boolean top_down;							// click lies in the top (left) half
		
		if (orient == Adjustable.VERTICAL) {
			// A click exactly on the midpoint counts as the top or left half; for a 200-pixel-high
			// vertical bar, y=100 gives true and y=101 gives false.
			top_down = (lPosY > vobjSize.height / 2) ? false : true;
		} else {
			top_down = (lPosX > vobjSize.width / 2) ? false : true;
		}
		
		// a click outside the arrow button areas hits no button
		if (orient == Adjustable.VERTICAL) {
			// The arrow button length is estimated as half the bar's thickness plus one. For a
			// vertical bar 16 wide and 200 high, the bottom arrow zone starts at 200-(8+1)=191, so
			// y=150 returns null and y=195 goes on to the search.
			if (  (! top_down) && ( lPosY < vobjSize.height - (vobjSize.width / 2 + 1) )  ) {
				return null;
			}
			if (  top_down && (lPosY > (vobjSize.width / 2 + 1))   ) {
				return null;
			}
		} else {
			if (  (! top_down) && ( lPosX < vobjSize.width - (vobjSize.height / 2 + 1) )  ) {
				return null;
			}
			if (  top_down && (lPosX > (vobjSize.height / 2 + 1))   ) {
				return null;
			}
		}
		
		int		index;
		int 	num_comps = cont.getComponentCount();
	
		// Returns the first child lying at or before the bar's own location when the click is in
		// the top half, or beyond the bar's length when it is in the bottom half. If no child
		// matches, the last child examined is returned, or null when the bar has no children.
		for (index = 0; index < num_comps; index++) {
			try {
				child = cont.getComponent( index );
			} catch (Exception e) {
				if (QapOptions.getLogToFile())
					LogMsg.println("Caught exception on component count!");
				// When reading a child fails, the child from the previous pass is returned, or
				// null on the first pass.
				return child;
			}
			Point bounds = QapWinHandle.getCompLocation(child);
			if (orient == Adjustable.VERTICAL) {
				if (top_down) {
					if (bounds.y <= vobjLoc.y) {
						break;
					} 
				} else {
					if (bounds.y > vobjSize.height) {
						break;
					}
				}
			} else { //horizontal
				if (top_down) {
					if (bounds.x <= vobjLoc.x) {
						break;
					} 
				} else {
					if (bounds.x > vobjSize.width) {
						break;
					}				
				}
			}
		}
		
		return child;
	}

	// -------------------------------------------------------------------------
	public static final Container getJFCPopupInvoker(Object cont)  {
		Container invoker = null;
		// cont must be a JPopupMenu. Only a JMenu or JComboBox invoker is returned; any other
		// invoker, such as a component that opened a context popup, gives null, and isJFCIgnored
		// relies on this.
		Component invokObj = ((JPopupMenu)cont).getInvoker();
		if( QapOptions.getLogToFile() ) {
			LogMsg.println("JFCUtil::getJFCPopupInvoker: invoker = " + invokObj);
		}
		if( invokObj != null  &&
			(
			    ( invokObj instanceof JMenu ) ||
			    ( invokObj instanceof JComboBox )
			)
		  ) {
			invoker = (Container) invokObj;
		}
		return invoker;
	}

	// -------------------------------------------------------------------------
	public static final boolean isJTable(Object cont) {
		return( cont instanceof JTable );
	}
	
	// -------------------------------------------------------------------------
	public static QapRect adjustJTableRect(Object vObj, QapRect dim) {
		// Mutates and returns dim. Inside a viewport the rectangle takes the viewport's size and
		// is shifted by its y position and then up by the header height. With a 20-pixel header,
		// viewport bounds (0,20,300,150) and dim.y=0, the result is width 300, height 150, y 0.
		// Outside a viewport the rectangle only grows upward by the header height.
		JTable tr = ((JTable)vObj);
		
		JTableHeader thead = tr.getTableHeader();
		// A table with no header gets an empty rectangle, so the header adjustments below add and
		// subtract zero.
		Rectangle head_rect = ( thead != null ) ? thead.getBounds() : new Rectangle();
		
		Container parent = tr.getParent();
		if( parent instanceof JViewport ) {
		    Rectangle prect = parent.getBounds();
		    dim.height	= prect.height;
		    dim.width	= prect.width;
		    dim.y		+= prect.y;
		} else {
			dim.height	+= head_rect.height;
		}
		dim.y -= head_rect.height;

		return dim;
	}
	
	// -------------------------------------------------------------------------
	public static final Object ifJTableHeaderGetTable(Object vObj) {
		// Lets callers treat a click on a column header as a click on its table; every other
		// object is returned unchanged.
		if (vObj instanceof JTableHeader) {
			vObj = ((JTableHeader)vObj).getTable();
		}
		return vObj;
	}

	// -------------------------------------------------------------------------
	public static final boolean isComboBox(Component compObj) {
		return( compObj instanceof JComboBox );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean isComboBoxPart(Component compObj)
	{
		// Matches the JTextField that an editable JComboBox uses as its editor; a text field
		// placed anywhere else returns false.
		if( compObj instanceof JTextField ) 
		{
			return( compObj.getParent() instanceof JComboBox );
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static final Component getComboBoxList(Object compObj) {
		// The combo's popup appears among its accessible children as a ComboPopup; its list is
		// returned, or null when no such child is found. compObj must be a JComboBox.
		JComboBox cb = (JComboBox) compObj;
		AccessibleContext ac = cb.getAccessibleContext();
		int acc = ac.getAccessibleChildrenCount();
		for (int i = 0; i < acc; i++) {
			Accessible aco = ac.getAccessibleChild(i);
			if (aco instanceof ComboPopup) {
				return ((ComboPopup)aco).getList();
			}
		}
		
		return null;
	}

	// -------------------------------------------------------------------------
	public static boolean abortMenu (Object menuComponent) {

		// Anything that is not a menu or menu item has no menu to close, so it counts as done and
		// returns true.
		if(	 !( ( menuComponent instanceof JMenu ) ||
			   ( menuComponent instanceof JMenuItem ) 
			 )
	      ) { 
			return true;
		}
		// Counts how many menu levels are open and sets how many pairs of key events are sent at
		// the end.
		int	menuDepth = 1;

		// get popupMenu & invoker
		JPopupMenu	popupMenu = null;
		Component	invoker = null;
		if( menuComponent instanceof JMenu ) {
			popupMenu =( (JMenu)( menuComponent ) ).getPopupMenu();
		} else {
			if( menuComponent instanceof JMenuItem ) {
				// A JMenu was handled above, so this branch covers plain items, whose parent is
				// assumed to be the JPopupMenu they sit in.
				popupMenu = (JPopupMenu)( (JMenuItem)( menuComponent ) ).getParent();
			} else {
				return false;
			}
		}
		invoker = popupMenu.getInvoker();
		
		// back up to the top-level parent
		Component	parentObj = invoker;	
		Container parentCont = null;
		// Climbs from the popup's invoker until a JMenuBar, Frame or Dialog is reached, adding one
		// to menuDepth for each enclosing JMenu. For an item in a submenu of a menu-bar menu, the
		// submenu is the invoker, the outer menu is found through its popup (depth 2), and the
		// outer menu's parent is the JMenuBar, which ends the loop.
		while(	!( ( parentObj instanceof JMenuBar ) ||
				   ( parentObj instanceof Frame ) ||
				   ( parentObj instanceof Dialog )
				 )
			 ) {
			parentCont = invoker.getParent();
			if( parentCont == null ) {
				if( QapOptions.getLogToFile() ) {
					LogMsg.println("In JFCUtil.abortMenu.  Could not find topLevel object of menuComponet.  This is unexpected." );
				}
				return false;
			} else {
				parentObj = (Component)parentCont;
				if( QapOptions.getLogToFile() ) {
					LogMsg.println("parentObj of invoker = " + parentCont.toString() );
				}
				if( parentCont instanceof JPopupMenu ) {
					// get invoker of popupMenu
					invoker = ( (JPopupMenu)parentCont ).getInvoker();
					if( QapOptions.getLogToFile() ) {
						LogMsg.println("popupMenu invoker is = " + invoker.toString() );
					}
					if( invoker instanceof JMenu ) {
						parentObj = (JMenu)invoker;
						if( QapOptions.getLogToFile() ) {
							LogMsg.println("parentMenu is JMenu = " + invoker.toString() );
						}
						menuDepth++;
					} else {
						// A popup opened by something other than a JMenu ends the climb, and the
						// popup itself is used as the top-level object.
						break;
					}
				} else {
					invoker = parentObj;
				}
			}
		}


		
		// get parent, should be JFrame or JDialog
		parentCont = parentObj.getParent();
		// Finds the Frame or Dialog that contains the top-level object; that window receives the
		// key events. Reaching a null parent first means there is no window to send to, so false
		// is returned.
		while( true ) {
			if( parentCont == null ) {
				if( QapOptions.getLogToFile() ) {
					LogMsg.println("In JFCUtil.abortMenu.  Could not find parent of topLevel object of menuComponet.  This is unexpected." );
				}
				return false;
			}
			if( parentCont instanceof Frame || parentCont instanceof Dialog  ) {
				break;
			} else {
				parentCont = parentCont.getParent();
			}
		}
		if( QapOptions.getLogToFile() ) {
			LogMsg.println("parent = " + parentCont.toString() );
		}


		// build one pair of key events per menu level
		QapVector		vEvents = new QapVector();
		final int		keyCascade = 42;	// Escape

		// Each pass adds two events for the same window and key code that differ only in the third
		// argument (1 and 2), one pair per menu level counted above; all events are generated
		// together in one call.
		for( int menuCnt = 0; menuCnt < menuDepth; menuCnt++ )
		{
			vEvents.addElement( new QapEventInfo (
				new QapWinHandle( (Component)parentCont ),
					keyCascade, 1, new QapPoint(),
					0
				) );
			vEvents.addElement( new QapEventInfo (
				new QapWinHandle( (Component)parentCont ),
					keyCascade, 2, new QapPoint(),
					0
				) );
		}
		QapEventGen.generateEvent(vEvents);
		return true;
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isMinimizedJInternalFrame( Component item ) {
		return false;
	}

	// -------------------------------------------------------------------------
	/*
	 * @return true if the JScrollBar can be scrolled, false otherwise.
	 */
	//if the max and min bounds are reached, the scrollbar is disabled.
	public static boolean isJScrollBarEnabled(JScrollBar bar) {
	    // Enabled means the range minus one block increment is still larger than the minimum: min
	    // 0, max 100, block 10 gives 0 >= 90, false, so the bar is enabled; min 0, max 10, block
	    // 10 gives 0 >= 0, true, so it is disabled.
	    int min = bar.getMinimum();
	    int max = bar.getMaximum();
	    int block = bar.getBlockIncrement();
	    if( QapOptions.getLogToFile() )
	    {
			LogMsg.println("  JScrollBar min: " + min + ", max: " + max + ", block: " + block);
	    }
	    	    
	    return( (min >= max - block) ? false : true );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isJFCTopLevelObj( Object obj )
	{
		return	(
		    ( obj instanceof JInternalFrame ) ||
			    ( obj instanceof JMenu )
		     );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isActiveTopLevelObj( Object obj )
	{
		// For internal frames, active means selected; for menus, it only means enabled. Other
		// objects are never active.
		if( obj instanceof JInternalFrame ) {
			return((JInternalFrame)obj).isSelected();
		} else if( obj instanceof JMenu ) {
			return((JMenu)obj).isEnabled();
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJFCWindowsPopupWindow(Object obj) {
		// Matches any JWindow whose runtime class name ends with "PopupWindow", including nested
		// classes whose binary name ends that way.
		if( obj instanceof JWindow ) {
			Class cl = obj.getClass();
			String className = cl.getName();
			if( className.endsWith( "PopupWindow" ) ) {
				return true;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJFCPopupMenu( Object obj ) {
		return( obj instanceof JPopupMenu );
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJFCMenuBar( Object obj ) {
		return( obj instanceof JMenuBar );
	}

	// -------------------------------------------------------------------------
	public static final boolean hasSwingMenuChildren( Object obj ) {
		// Covers the same three types that getSwingMenuChildrenCount and
		// getSwingMenuChildrenMethod handle.
		if( obj instanceof JMenuBar ) {
			return true;
		} else if( obj instanceof JMenu ) {
			return true;
		} else if ( obj instanceof JPopupMenu ) {
			return true;
		} 
		return false;
	}

	// -------------------------------------------------------------------------
	public static final int getSwingMenuChildrenCount( Object obj ) {
		// The count depends on the type: a JMenu counts the items in its popup, a JMenuBar counts
		// its menus, and a JPopupMenu counts all its components, separators included. Other
		// objects report 0.
		if( obj instanceof JMenu ) {
			return ((JMenu)obj).getMenuComponentCount();
		} else if ( obj instanceof JMenuBar ) {
			return ((JMenuBar)obj).getMenuCount();
		} else if ( obj instanceof JPopupMenu ) {
			return ((JPopupMenu)obj).getComponentCount();
		}
		return 0;
	}

	// -------------------------------------------------------------------------
	public static Method getSwingMenuChildrenMethod( Object obj ) {
		// Returns the public one-argument int accessor that matches the count from
		// getSwingMenuChildrenCount, so a caller can invoke it with indexes 0 to count-1.
		// getMethod also finds inherited methods, such as getComponent(int) from Container for a
		// JMenuBar. Unsupported types or a failed lookup give null.
		String name = null;
		if( obj instanceof JMenu ) {
			name = "getMenuComponent";
		} else if ( obj instanceof JMenuBar ) {
			name = "getComponent";
		} else if ( obj instanceof JPopupMenu ) {
			name = "getComponentAtIndex";
		}
		if( name != null ) {
			try {
				return obj.getClass().getMethod( name, new Class[]{ int.class } );
			} catch ( Exception e ) {
				return null;
			}
		}
		return null;
	}

	// -------------------------------------------------------------------------
	private static JInternalFrame getJInternalFrame( Object vObj, boolean searchDesktopIcon ) {
		// searchDesktopIcon decides whether an iconified frame's JDesktopIcon resolves to its
		// frame. The state, activate and close operations pass true; maximize, minimize, restore,
		// move and size pass false, so they return false for a desktop icon.
		JInternalFrame	jif = null;
		if( vObj instanceof JInternalFrame ) {
			jif = (JInternalFrame)vObj;
		} else if( searchDesktopIcon ) {
			if( vObj instanceof JInternalFrame.JDesktopIcon ) {
				JInternalFrame.JDesktopIcon icon = (JInternalFrame.JDesktopIcon)vObj;
				jif = icon.getInternalFrame();
			}
		}
		return jif;
	}
	
	// -------------------------------------------------------------------------
	// 2 = iconified, 1 = maximized, 0 = otherwise
	public static int getJInternalFrameState( Object vObj ) {
		// The icon check comes first, so a frame that is both iconified and maximized reports 2;
		// objects that are not frames report 0.
		JInternalFrame jif = getJInternalFrame( vObj, true );
		if( jif != null ) {
			if( jif.isIcon() ) {
				return 2;
			} else if( jif.isMaximum() ) {
				return 1;
			}
		}
		return 0;
	}

	// -------------------------------------------------------------------------
	public static boolean maximizeJInternalFrame( Object vObj ) {
		JInternalFrame jif = getJInternalFrame( vObj, false );
		if( jif != null ) {
			try {
				// setMaximum, setIcon, setSelected and setClosed throw PropertyVetoException when
				// a listener vetoes the change, which these methods report as false.
				jif.setMaximum( true );
				return true;
			} catch ( Exception e ) {
				return false;
			}
			
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean minimizeJInternalFrame( Object vObj ) {
		JInternalFrame jif = getJInternalFrame( vObj, false );
		if( jif != null ) {
			try {
				jif.setIcon( true );
				return true;
			} catch ( Exception e ) {
				return false;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean restoreJInternalFrame( Object vObj ) {
		JInternalFrame jif = getJInternalFrame( vObj, false );
		if( jif != null ) {
			try {
				// Undoes iconification first; only a frame that is not iconified has its maximized
				// state undone. It returns true even when the frame was already normal.
				if( jif.isIcon() ) {
					jif.setIcon( false );
				} else if( jif.isMaximum() ) {
					jif.setMaximum( false );
				}
				return true;
			} catch ( Exception e ) {
				return false;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean setJInternalFrameActive( Object vObj ) {
		JInternalFrame jif = getJInternalFrame( vObj, true );
		if( jif != null ) {
			try {
				jif.setSelected( true );
				return true;
			} catch ( Exception e ) {
				return false;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean moveJInternalFrame( Object vObj, int left, int top ) {
		JInternalFrame jif = getJInternalFrame( vObj, false );
		if( jif != null ) {
			Rectangle bounds = jif.getBounds();
			// Keeps the current size; left and top are in the coordinate space of the frame's
			// parent, usually the desktop pane.
			jif.setBounds( left, top, bounds.width, bounds.height );
			return true;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean sizeJInternalFrame( Object vObj, int width, int height ) {
		JInternalFrame jif = getJInternalFrame( vObj, false );
		if( jif != null ) {
			Rectangle bounds = jif.getBounds();
			// Keeps the current location and replaces only the width and height.
			jif.setBounds( bounds.x, bounds.y, width, height );
			return true;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean closeJInternalFrame( Object vObj ) {
		JInternalFrame jif = getJInternalFrame( vObj, true );
		if( jif != null ) {
			try {
				jif.setClosed( true );
				return true;
			} catch ( Exception e ) {
				return false;
			}
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJFCMenu( Object obj ) {
		return(
			( obj instanceof JMenuBar ) ||
			( obj instanceof JMenu ) ||
			( obj instanceof JMenuItem ) ||
			( obj instanceof JCheckBoxMenuItem ) ||
			( obj instanceof JRadioButtonMenuItem ) ||
		    ( obj instanceof JSeparator )
		);
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isJMenu( Object obj ) {
		return( obj instanceof JMenu );
	}

	// -------------------------------------------------------------------------
	// 1 = ignore, 2 = filter, 3 = show
	public static final int isJFCIgnored(Object obj) {		

		// The tests run in order and the first match decides the code. Arrow buttons inside a
		// JScrollBar are ignored before the broader AbstractButton test below can mark them as
		// filtered.
		if( obj instanceof AbstractButton &&
	    	( (Component)obj ).getParent() instanceof JScrollBar ) {
			return	1;
		}
		
		// Swing weirdness: ignoring swing children of JComboBox items	
	    if( ( (obj instanceof JTextField 
	              || obj instanceof AbstractButton
	              || obj instanceof JList)  
	          && ((   Component )obj)
	            .getParent() instanceof JComboBox )  ) 
		{
			return	1;
		}
		
		// Swing weirdness: filtering swing objects
		if((   obj instanceof AbstractButton || 
				obj instanceof JComboBox ||			
				obj instanceof JInternalFrame.JDesktopIcon || 
				obj instanceof JInternalFrame ||
				obj instanceof JLabel || 
				obj instanceof JList ||
				obj instanceof JMenu || 
				obj instanceof JMenuItem || 
				obj instanceof JScrollBar ||
				obj instanceof JSeparator ||
				obj instanceof JTabbedPane || 
				obj instanceof JTextField || 
				obj instanceof JTextArea ||	
				obj instanceof JTable ||	
				obj instanceof JToolBar ||
				obj instanceof JSlider ||
				obj instanceof JSplitPane ||
				obj instanceof JTree 
	
				)) 
		{
			return 2;			
		}
			
		// Swing weirdness: ignoring swing widget objects
		if((   obj instanceof Box || 
			obj instanceof JSeparator || 
			obj instanceof JToolBar.Separator || 
			obj instanceof JRootPane ||
			obj instanceof JLayeredPane || 
			obj instanceof JPanel ||
			obj instanceof JScrollPane ||			
			obj instanceof JTableHeader ||
			obj instanceof DefaultCaret
		)) 
		{
			return 1;
		}
			
		// Swing weirdness: ignoring hidden anonymous subclasses of swing objects
		String className = (obj.getClass ()).getName();		
		if ( (className.indexOf ('$') != -1) && !(obj instanceof JInternalFrame.JDesktopIcon) ) { 
			return 1;
		}

		
		// Swing weirdness: ignoring JPopupMenus that belong to JMenus;
		// showing JPopupMenus that don't belong to JMenus.
		if( className.endsWith( "JPopupMenu$WindowPopup" ) ) {
			return 1;
		}
		
		// A popup that belongs to a JMenu is ignored because the menu stands for it. Any other
		// popup is filtered while it is showing and ignored when it is hidden.
		if( obj instanceof JPopupMenu) {
			if( JFCUtil.getJFCPopupInvoker((Component) obj) instanceof JMenu ) {
				return 1;
			}
			else if(  ((Container) obj).isShowing() ) {
				return 2;
			} else
				return 1;				
		}

		//........................................................................
		return 3;
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isJComboBox( Object obj ) {
		return	obj instanceof JComboBox;
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJTabbedPane( Object obj ) {
		return( obj instanceof JTabbedPane );
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJTextArea( Object obj ) {
		return( obj instanceof JTextArea );
	}

	// -------------------------------------------------------------------------
	public static final boolean	isJLabel( Object compObj ) {
		return( compObj instanceof JLabel );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isJTextField( Object compObj ) {
		return( compObj instanceof JTextField );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isJSlider(Object compObj) {
		return( compObj instanceof JSlider );
	}
	
	// -------------------------------------------------------------------------
	public static final boolean	isJCheckBox(Object compObj) {
		return( compObj instanceof JCheckBox );
	}

	// -------------------------------------------------------------------------
	public static Component getActiveMDI(Object cont) {
		//Swing doesn't have MDIs -- rather, it has JInternalFrames that are addable
		//to a Component.
		QapVector v = Util.getContItems (  (Container)cont, 
								"javax.swing.JInternalFrame" );
		if (QapOptions.getLogToFile()) {
			LogMsg.println("  Found list of JInternalFrames, size=" + v.size() );
		}

		for (int i = 0; i < v.size(); i++) {
			JInternalFrame jif = (JInternalFrame)v.elementAt(i);
			if (QapOptions.getLogToFile()) {
				LogMsg.println("  Testing 'activeness' of JInternalFrame " + i );
			}
			if (jif.isSelected() ) {
				if (QapOptions.getLogToFile()) {
					LogMsg.println("   Active");
				}
				return jif;			
			} else {
			 	if (QapOptions.getLogToFile()) {
					LogMsg.println("   Not Active");
			 	}
			}
		}
		
		return null;		
	}

	// -------------------------------------------------------------------------
 	static public QapWinHandle getPart( QapWinHandle winHandle, int partType ) throws QapServiceException {
 		
	    // Maps a window handle and numeric part code to a handle for a sub-component. It returns
	    // null when the object or part cannot be found and throws QapServiceException for codes
	    // that a desktop icon does not support, or for code 19 on a frame.
	    Object thisObj = winHandle.getObject();
	    if( thisObj == null ) {
	        // Unable to locate object from handle
	        return null;
	    }
	    
	    // Code 15 looks up the popup menu for any component through QapSwingMonitor; the returned
	    // handle gets window type 5 and menu type 2 in place of the type Util.getType reports.
	    if( partType == 15 ) {
 		    // special case for finding popupmenu in hierarchy
	        if( ! (thisObj instanceof Component) ) {
	            return null;
	        }
	        JPopupMenu popUp = QapSwingMonitor.findPopupMenu( (Component)thisObj );
	        if( popUp == null ) {
	            return null;
	        }

	        int objid = EkPro.addObjectOnce( popUp );
	        int	winType = Util.getType( popUp );
			if( QapOptions.getLogToFile() ) {
			    LogMsg.writeln( "GETTING PART!!", true );
			}
			QapWinHandle rtn = new QapWinHandle( popUp, objid, winType, 0, 0, 0, "", null );
			rtn.setWinInfo();
			rtn.setWinType( 5 );
			rtn.setMenuType( 2 );

			return rtn;
	    }
	    
		Component found = null;

		// Objects that are neither internal frames nor desktop icons support only code 6, which
		// returns the same handle after refreshing its information; every other code gives null.
		if( !( thisObj instanceof JInternalFrame ) &&
		    !( thisObj instanceof JInternalFrame.JDesktopIcon ) ) {
		    if( partType == 6 && thisObj != null ) {
			    winHandle.setWinInfo();
			    return winHandle;
		    }
		    return null;
		}	
		
		
		// Begin Swing weirdness
		// 	swing uses JInternalFrames for MDI instead of 'Frames':
		Container frame = (Container) thisObj;				
		
		if (thisObj instanceof JInternalFrame.JDesktopIcon) {
			JInternalFrame.JDesktopIcon jifi = (JInternalFrame.JDesktopIcon)thisObj;
			// A desktop icon offers code 5 (its label) and code 17 (its button), and each needs
			// exactly one such child, otherwise found stays null. Any other code throws.
			switch(partType) {
				case 5:
				{
					QapVector lbls = Util.getContItems (  jifi, "javax.swing.JLabel" );
					if (lbls.size() == 1) {
						found = (Component)lbls.elementAt(0);
					}
					break;
				}
				case 17:
				{
					QapVector btns = Util.getContItems (  jifi, "javax.swing.JButton" );
					if (btns.size() == 1) {
						found = (Component)btns.elementAt(0);
					}
					break;
				}
				default:
					throw new QapServiceException("Part does not exist");
			}
		} else {
			// Looked up once for the button cases below; it can be null, in which case those cases
			// find no buttons.
			JComponent goalNorth = getInternalFrameTitleBar(frame);

			switch(partType) {
				// These codes return the frame itself; its rectangle is reduced afterward to a 2x2
				// anchor at a corner.
				case 3:
				case 4:
				case 21:
				case 22:
					if (thisObj instanceof JInternalFrame) {
						found = (Component)thisObj;
					}
					break;
				case 5:
					found = getInternalFrameTitleBar(frame);
					break;

				case 7:
				case 12:
				case 14:
				case 17:
					QapVector buttons = goalNorth != null ? 
						Util.getContItems( goalNorth, "javax.swing.JButton" ) : new QapVector();

					if( QapOptions.getLogToFile() ) {
						LogMsg.writeln("Found " + buttons.size() + " buttons.", true);
					}

					// keep only the buttons inside the right-hand 70x20 area of the title bar
					for (int i=buttons.size() - 1; i >= 0; i--) {
						Component button = (Component)buttons.elementAt(i);
						QapRect test = new QapRect(button.getBounds());//parent coords
						QapRect north_top = new QapRect(goalNorth.getBounds());

						if (!new QapRect(north_top.width - 70, 0, 70, 20).encloses(test)) {
							buttons.removeElementAt(i);
						}
					}
													
					if( QapOptions.getLogToFile() ) {
						LogMsg.writeln("After filtering " + buttons.size() + " buttons.", true);
					}
					// After sorting, buttons are assigned from the last element only for the
					// features the frame enables. A closable, iconifiable but not maximizable
					// frame with two buttons gets close = last and minimize = first, and maximize
					// stays null.
					buttons.sort( new CompLeftToRightSorter(), true );
					
					// take buttons from the right: close, then maximize, then minimize
					JInternalFrame jif = (JInternalFrame) winHandle.getObject();
					Component min = null, max = null, close = null, restore = null;
					if (jif.isClosable() && buttons.size() > 0) {
						close = (Component)buttons.lastElement();
						buttons.removeElement(close);
					}
					if (jif.isMaximizable() && buttons.size() > 0) {
						max = (Component)buttons.lastElement();
						buttons.removeElement(max);
					}
					if (jif.isIconifiable() && buttons.size() > 0) {
						min = (Component)buttons.lastElement();
						buttons.removeElement(min);
					}
					// restore shares the maximize button
					restore = max;
					
					// Codes 12 and 17 return the same button, because the restore button is the
					// maximize button.
					switch(partType) {
						case 7:
							found = close;
							if( QapOptions.getLogToFile() ) {
								LogMsg.writeln("Getting part WP_CLOSEBOX", true);
							}
							break;
						case 12:
							found = max;
							if( QapOptions.getLogToFile() ) {
								LogMsg.writeln("Getting part WP_MAXIMIZEBOX", true);
							}
							break;
						case 14:
							found = min;
							if( QapOptions.getLogToFile() ) {
								LogMsg.writeln("Getting part WP_MINIMIZEBOX", true);
							}
							break;
						case 17:
							found = restore;
							if( QapOptions.getLogToFile() ) {
								LogMsg.writeln("Getting part WP_RESTOREBOX", true);
							}
							break;
						default:
							break;
					}
					break;

				case 19:
					// Code 19 is rejected outright for frames; codes not listed fall through with
					// found null and return null.
					throw new QapServiceException("Part does not exist");

				default:
					break;
			}
		}
		
		
	    if( found == null ) {
	        return null;
	    }
	    
	    QapWinHandle childWinHandle = null;

		// The part is registered with EkPro to get its id before the handle is built; setWinInfo
		// then fills the handle's information, including the rectangle the switch below reshapes.
		int	partObjId = EkPro.addObjectOnce( found );
		int	partObjType = Util.getType( found );
		if( QapOptions.getLogToFile() ) {
		    LogMsg.writeln( "GETTING PART!!", true );
		}
		childWinHandle = new QapWinHandle( found, partObjId, partObjType, 0, 0, 0, "", null );
		childWinHandle.setWinInfo();

		// Refine the rect for the parts that we have reached into our specific Frame object to
		// retrieve.
		QapRect rect = null;
		
		// Reduces frame-edge parts to 2x2 anchors. For a frame rectangle (100,50,300,200): code 3
		// gives (100,248,2,2) at bottom left, code 4 gives (398,248,2,2) at bottom right, code 21
		// gives (100,50,2,2) and code 22 gives (398,50,2,2).
		switch( partType ) {
			case 3:
				rect = new QapRect( childWinHandle.getRect() );
				rect.y += ( rect.height - 2);	// anchor rect 2 above bottom of frame
				rect.width   = 2;
				rect.height  = 2;
				childWinHandle.setRect(rect);
				break;

			case 4:
				rect = new QapRect( childWinHandle.getRect() );
				rect.x += ( rect.width - 2);	// anchor rect 2 inside right of frame
				rect.y += ( rect.height - 2);	// & 2 inside bottom of frame
				rect.width   = 2;
				rect.height  = 2;
				childWinHandle.setRect(rect);
				break;

			case 5:
				// A desktop icon's label is narrowed to its leftmost 15 pixels; a frame's title
				// bar keeps its full rectangle.
				if (thisObj instanceof JInternalFrame.JDesktopIcon) {
					rect = new QapRect( childWinHandle.getRect() );
					rect.width   = 15;
					childWinHandle.setRect(rect);
				}
				break;
				
			case 21:
				rect = new QapRect( childWinHandle.getRect() );
				// anchor rect at top-left of frame
				rect.width   = 2;
				rect.height  = 2;
				childWinHandle.setRect(rect);
				break;

			case 22:
				rect = new QapRect( childWinHandle.getRect() );
				rect.x += ( rect.width - 2);	// anchor rect flush with top, 2 inside right of frame
				rect.width   = 2;
				rect.height  = 2;
				childWinHandle.setRect(rect);
				break;

			default:
				break;
		}

		if( QapOptions.getLogToFile() ) {
			LogMsg.writeln(childWinHandle.toString(), true);
		}
		
		if( QapOptions.getLogToFile() ) {
			LogMsg.writeln("  DONE!!", true);
		}
		return childWinHandle;
	}
	
	// -------------------------------------------------------------------------
	private static JComponent getInternalFrameTitleBar(Container vObj) {
		// Title pane classes of the known JInternalFrame PLAFs
		if (vObj instanceof JInternalFrame){
			// Each look-and-feel class name is tried in turn, and the first search that finds
			// exactly one pane wins; zero or several matches move on to the next name, and null is
			// returned if none fits.
			QapVector v = Util.getContItems (  vObj, "javax.swing.plaf.basic.BasicInternalFrameTitlePane" );
			if (v.size() == 1) {
				return (JComponent)v.elementAt(0);
			}
			
			v = Util.getContItems (  vObj, "com.sun.java.swing.plaf.mac.MacInternalFrameTitlePane" );
			if (v.size() == 1) {
				return (JComponent)v.elementAt(0);
			}
			
			v = Util.getContItems (  vObj, "com.sun.java.swing.plaf.motif.MotifInternalFrameTitlePane" );
			if (v.size() == 1) {
				return (JComponent)v.elementAt(0);
			}
			
			v = Util.getContItems (  vObj, "javax.swing.plaf.organic.OrganicInternalFrameTitlePane" );
			if (v.size() == 1) {
				return (JComponent)v.elementAt(0);
			}
			
			v = Util.getContItems (  vObj, "javax.swing.plaf.metal.MetalInternalFrameTitlePane" );
			if (v.size() == 1) {
				return (JComponent)v.elementAt(0);
			}
		} else if (vObj instanceof JInternalFrame.JDesktopIcon) {
			// A desktop icon stands in for a title bar with its single button; this is never
			// reached from getPart, which calls this method only for frames.
			QapVector v = Util.getContItems (  vObj, "javax.swing.JButton" );
			if (v.size() == 1) {
				return (JComponent)v.elementAt(0);
			}			
		}

		return null;
	}

	// -------------------------------------------------------------------------
	public static void showMessageDialog(String message) {
		// Shows a modal information dialog with no owner window and blocks the calling thread
		// until the user dismisses it.
		JOptionPane.showMessageDialog(null, message, "Silk", JOptionPane.INFORMATION_MESSAGE );
	}

	// -------------------------------------------------------------------------
	public static boolean isComboBoxElement(Component obj) {
		// Matches the arrow button placed directly in a JComboBox, and any list, scroll pane or
		// scroll bar with a BasicComboPopup ancestor, that is, the parts of the dropdown. Other
		// types are never combo elements.
		if ((obj instanceof JButton)) {
			if (obj.getParent() instanceof JComboBox)
				return true;
			else
				return false; // buttons in other Swing containers are OK to record
		} else if ((obj instanceof JList) || (obj instanceof JScrollPane) || (obj instanceof JScrollBar)) {
			Container element = obj.getParent();
			while (element != null) {
				if (element instanceof BasicComboPopup)
					return true;
				element = element.getParent();
			}
		} else {
			return false;
		}
		return false;
	}
	
	// -------------------------------------------------------------------------
	public static boolean isScrollBarElement(Component obj) {
		// Matches only JButton children of a JScrollBar; isJFCIgnored applies the broader
		// AbstractButton test.
		if ((obj instanceof JButton) && (obj.getParent() instanceof JScrollBar)) {
			return true;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean isTableSelectionModel ( JTable table, ListSelectionModel selectionModel, boolean fRow ) {
		// Compares the object identity of the given model with the table's row selection model
		// when fRow is true, or with its column model's selection model otherwise; either argument
		// being null gives false.
		if ( table == null || selectionModel == null )
			return false;
		
		ListSelectionModel myModel = null; 
			
		if ( fRow ) {
			 myModel = table.getSelectionModel();

		 } else {
			 TableColumnModel colModel = table.getColumnModel();
 			 myModel = colModel.getSelectionModel();
		 }

		 if ( myModel == selectionModel )
			 return true;
		 
		 return false;
		 
	}
			
	// -------------------------------------------------------------------------
	public static boolean isElementRecordable(Component obj) {

		// A component with no parent is treated as removed unless its type may legally stand
		// alone, as canBeOrphan decides.
		if( obj.getParent() == null && (!JFCUtil.canBeOrphan(obj)) ) {
			return false;		// obj was removed from the tree
		}


		if (JFCUtil.isScrollBarElement(obj)) {
			return false;

		}

		// If it's an element in a ComboBox list, ignore it.
		if (JFCUtil.isComboBoxElement(obj)) {
			return false;
		}
		
		// EmbeddedFrame comes from the JDK-internal sun.awt package; such frames are skipped
		// unless the SWT monitor has started.
		if(     ( ! QapOptions.fSwtMonitorStarted ) &&
		    ( obj instanceof EmbeddedFrame ) ) {
			return false;
		}
		
		// Checked before isCellItem, so a JComboBox used as a table cell editor, whose parent is
		// the JTable, is still recordable.
		if(  (   obj instanceof JComboBox )   ){
			return true;		// JComboBox is a container
		} 		 

		// Check if cell item of table, tree or list. 
		// If is, it shouldn't be considered in recording by callers
		if(  JFCUtil.isCellItem(obj )  ) {
			return false;	// do not record the element
		}

		return true;
		
	}
	
	// -------------------------------------------------------------------------
    // This function returns true if the component's parent is a table, tree or list.
	public static boolean isCellItem(Component compObj) {		
		// Only the direct parent is checked, which catches renderers and editors added straight to
		// a JTable, JTree or JList, but not components nested deeper inside them.
		Container parentObj = compObj.getParent();
		
		if( parentObj != null &&
		    (
		    	( parentObj instanceof JTable ) ||
		    	( parentObj instanceof JTree ) || 
				( parentObj instanceof JList )
		     ) 
		  ) {
			return true;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static boolean canBeOrphan( Component compObj ) {
		// These types are still accepted by isElementRecordable when they have no parent; a Window
		// is always top level.
		if(  compObj instanceof Panel ||
		 compObj instanceof Window ||
		 compObj instanceof JPopupMenu ||
		 compObj instanceof JInternalFrame ||
		 compObj instanceof JMenuItem
		) {
			return true;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	public static Component getIncludedAncestor(Component comp) {
        if( comp == null ) {
            return null;
        }

        Component ancestorObj = null;
        // Climbs until it reaches a component the customizer does not ignore and that is showing;
        // comp itself qualifies if it passes. The result is null when no ancestor qualifies.
        for( ancestorObj = comp; 
             ancestorObj != null && 
                (
                      QapOptions.getCustomizer().isIgnored( ancestorObj )  ||
                   ! ancestorObj.isShowing()
                );
             ancestorObj = ancestorObj.getParent() );

        return ancestorObj;
   }


    // Returns the menu item followed by the JMenu invokers of its enclosing popup menus.
    // The last invoker found is added once more at the end.
	public static Object[] getInvokerArray(JMenuItem menuItem) {
		// A null item gives an empty array; otherwise the list returned always starts with the
		// item itself.
		Component[] array = new Component[0];
		if ( menuItem == null )	
			return array;

		// Get parent invokers
		ArrayList list = new ArrayList(4);
		list.add( menuItem );
		Component menuObj = null;
		Container parent = menuItem.getParent();
		// For an item in a submenu of a menu-bar menu this builds [item, submenu, outer menu,
		// outer menu], since the loop stops at the JMenuBar and the last invoker is added again.
		// An item in a popup opened by another component, such as a JTable, gives [item, table],
		// and an item outside any popup gives [item].
		while( parent != null && (parent instanceof JPopupMenu) ) {
			menuObj = ( (JPopupMenu)parent ).getInvoker();
			if( menuObj == null || !(menuObj instanceof JMenu) ) {
				break;
			} else {
				list.add(menuObj);
				parent = ( (JMenu)menuObj ).getParent();	// next parent
			}
		}
		if( menuObj != null )
			list.add(menuObj);
		return list.toArray();
    }
	
	// -------------------------------------------------------------------------
	static String getItemText(Object obj) {
		boolean getTextFailed = false;
		String cur;
		cur = "";
		try {
			// A public no-argument getText is used whenever it exists, even if calling it fails,
			// in which case "" is returned; a null result from getText is returned as null.
			java.lang.reflect.Method m =
				obj.getClass().getMethod( "getText", null );
			try {
				cur = (String)( m.invoke( obj, null ) );
			} catch ( InvocationTargetException e ) {
				if( QapOptions.getLogToFile() ) {
					LogMsg.println( "getItemText Exception : " + e.toString() );
				}
			} catch ( IllegalAccessException e ) {
				if( QapOptions.getLogToFile() ) {
					LogMsg.println( "getItemText Exception : " + e.toString() );
				}
			}
		} catch ( NoSuchMethodException e ) {
			getTextFailed = true; // try getLabel below
		} catch ( SecurityException e ) {
			if( QapOptions.getLogToFile() ) {
				LogMsg.println( "getItemText Exception : " + e.toString() );
			}
		}

		// getLabel is tried only when getText does not exist at all; a SecurityException from the
		// getText lookup returns "" without trying getLabel.
		if ( getTextFailed == false ) {
			return cur;
		}

		// no getText method, try getLabel
		getTextFailed = false;
		try {
			java.lang.reflect.Method m =
			obj.getClass().getMethod( "getLabel", null );
			try {
				cur = (String)( m.invoke( obj, null ) );
			} catch ( InvocationTargetException e ) {
				getTextFailed = true;
				if( QapOptions.getLogToFile() ) {
					LogMsg.println( "getItemText Exception : " + e.toString() );
				}
			} catch ( IllegalAccessException e ) {
				getTextFailed = true;
				if( QapOptions.getLogToFile() ) {
					LogMsg.println( "getItemText Exception : " + e.toString() );
				}
			}
		} catch ( NoSuchMethodException e ) {
			getTextFailed = true;
		} catch ( SecurityException e ) {
			getTextFailed = true;
			if( QapOptions.getLogToFile() ) {
				LogMsg.println( "getItemText Exception : " + e.toString() );
			}
		}

		// Any failure to find or call getLabel also gives "", so callers never get an exception
		// from this method.
		if ( getTextFailed == false ) {
			return cur;
		} else {
			return "";
		}
	}

	// -------------------------------------------------------------------------
	// AccessibleText utility.
	// -------------------------------------------------------------------------
	static String getTextAccessible( Accessible accObj ) {
		// Returns "" for a null object or one without AccessibleText; otherwise it rebuilds the
		// text one character at a time through getAtIndex, so a character count of 0 also gives
		// "".
		if ( accObj == null )
			return "";
	      
		AccessibleContext accContext = accObj.getAccessibleContext();
		AccessibleText accText = accContext.getAccessibleText();
		if ( accText == null )
			return "";
	      
		int textListLen = accText.getCharCount();
		StringBuffer sbuff = new StringBuffer(textListLen);
	      
		for (int i = 0; i < textListLen; i++) {
			sbuff.append( accText.getAtIndex( AccessibleText.CHARACTER, i ) );
	      }
	      
		return sbuff.toString();
	}

	// -------------------------------------------------------------------------
	//	Returns ButtonGroup object for JRadioButton.
	// -------------------------------------------------------------------------
	public static Object getRadioGroup( Object obj ) {
		// Only a JRadioButton whose model is a DefaultButtonModel can report a group; every other
		// object, or a button in no group, gives null.
		ButtonGroup group = null;
		if( obj == null ) {
			return null;
		}
		if( obj instanceof JRadioButton ) {
			ButtonModel model = ((JRadioButton)obj).getModel();
			if( model != null && (model instanceof DefaultButtonModel) ) {
				group = ((DefaultButtonModel)model).getGroup();
			}
		}
		return group;		
	}

	// -------------------------------------------------------------------------
	public static boolean isEnabled( Component obj ) {
		// Only scroll bars and radio buttons get their own checks; every other component is
		// reported as enabled without checking Component.isEnabled.
		if( obj instanceof JScrollBar ) {
			return isJScrollBarEnabled( (JScrollBar)obj );
		} else if ( obj instanceof JRadioButton ) {
			return isRadButtonEnabled( (JRadioButton)obj );
		} else {
			return true;
		}
	}

	// -------------------------------------------------------------------------
	private static boolean isRadButtonEnabled(JRadioButton button) {
	    ButtonModel model = button.getModel();
	    // A radio button without a model counts as enabled.
	    return( model != null ? model.isEnabled() : true );
	}

}
