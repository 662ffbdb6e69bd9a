/*
 * Static helpers that classify AWT and Swing components for event recording, search component
 * trees, and read private state of java.awt.Component by reflection. Several helpers compare
 * against the component currently under the mouse, taken from SegEventMonitor, so their answers
 * depend on that monitor's state at the moment of the call. getTableForModel builds a condition
 * and passes it to the preorder search getDescendantByCondition. It widens the search from the
 * mouse component to the focused window and then to all top-level windows. The Component class,
 * the LOCK field and the tree lock are cached in static fields after the first successful lookup.
 */
package segue.monitor;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuComponent;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextComponent;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.TableColumnModel;

public class CompTrackUtil {

  /**
   * Selectors for getTableForModel that say which model of a JTable is compared with the given
   * model object.
   */
  public static final int ROWSELECTIONMODEL = 1;
  public static final int COLUMNSELECTIONMODEL = 2;
  public static final int TABLEMODEL = 3;
 
  /**
   * The class holds only static members, so the private constructor keeps it from being
   * instantiated.
   */
  private CompTrackUtil() {
  
  }
  
/* The AWT tree lock, read once by reflection from the static field
 * java.awt.Component.LOCK.
 */
  private static Object treeLock = null;
  /**
   * Cached field handle, which stays null until the first successful lookup.
   */
  private static Field LOCK_fld = null;
  /**
   * Set after a failed lookup, so later calls return null at once instead of repeating the
   * reflection.
   */
  private static boolean bCannotGetLOCK_fld = false;
  
  public static Object getAwtTreeLock() {
  		// The reflective lookup runs only while no handle is cached and no failure has been seen.
  		// After that the cached treeLock is returned, and it is null if the lookup failed.
  		if (LOCK_fld==null && ! bCannotGetLOCK_fld) {
  			try {
  				// Reuses the cached Component class and loads it through classForName on first
  				// use. If the class is missing, that throws NoClassDefFoundError, which this catch
  				// block does not handle.
  				LOCK_fld = (componentClass!=null?componentClass:(componentClass=classForName("java.awt.Component"))).getDeclaredField("LOCK");
  				if (LOCK_fld==null) {
  					bCannotGetLOCK_fld=true;
  					return null;
  				}
  				// Access checks are switched off before reading, and get(null) reads the value
  				// without an instance because the field is static.
  				LOCK_fld.setAccessible(true);
  				treeLock = LOCK_fld.get(null);  				
  			} catch (Exception ex) {
  				// no hope
  				ex.printStackTrace(System.out);
  				bCannotGetLOCK_fld=true;
  				return null;
  			}
  		}
  		return treeLock;
  }
  
  public static  boolean isAWTContainer(Component comp) {
	// Applets count here because Applet extends Panel, and frames and dialogs count because they
	// extend Window.
	boolean bRet = (comp instanceof Panel || comp instanceof Window || comp instanceof ScrollPane);
	return bRet;
  }
 
  public static boolean isJFCTrueContainer(Component comp) {
  	boolean bRet = (comp instanceof JPanel || 
  					comp instanceof JInternalFrame ||
  					comp instanceof JScrollPane ||
  					comp instanceof JOptionPane ||
  					comp instanceof JSplitPane ||
  					comp instanceof JTabbedPane);
	return bRet;
  }

  public static boolean isTrueContainer(Component comp) {
  	boolean bRet = (isAWTContainer(comp) || isJFCTrueContainer(comp));
  	return bRet;
  }
  
  public static boolean shouldBeTracked(Component comp) {
  	boolean bRet = (comp instanceof Label || comp instanceof JLabel);
	return bRet;
  }
    
  public static boolean shouldRecordAdjustable(Adjustable a) {
  	// Only scrollbars are recorded, and only when the mouse is on the scrollbar itself or on a
  	// direct child of it, such as an arrow button whose parent is the JScrollBar.
  	if (a== null) return false;
  	if (! (a instanceof Scrollbar || a instanceof JScrollBar)) {
  		return false;
  	}
  	Component compTarget = SegEventMonitor.getCurrentMouseComponent();
  	if (a == compTarget) {
  		return true;
  	}
  	if (a == compTarget.getParent()) {
  		return true;
  	}
  	return false;
  }
    
  /* A JScrollBar generates events as its children - the ArrowButtons -
   * do a PressedMouse. So when these occur we try to tie them back.
   */ 
  public static boolean isTrackingComponent(Object comp) {
  	// Uses the same parent test as shouldRecordAdjustable but without the scrollbar type check. It
  	// is true for the mouse component or its direct parent only, not for deeper ancestors.
  	Component compTarget = SegEventMonitor.getCurrentMouseComponent();
  	if (comp == compTarget) return true;
  	if (comp == compTarget.getParent()) return true;
  	return false;
  }
  
  public static Component getDescendantOfClass(Class cl, Component comp) {
  			// Uses preorder traversal
  	if (comp==null || cl==null) {
  		return null;
  	}
  	// The node is tested before its children, so a matching ancestor wins over any matching
  	// descendant, and among siblings the lower index is searched first.
  	if (cl.isInstance(comp)) {
  		return comp;
  	}
  	
  	// Non-containers are leaves, and a container with no children returns null after an empty
  	// loop.
  	if (comp instanceof Container) {
  		Container cont = (Container) comp;
  		int n = cont.getComponentCount();
  		for(int i=0; i<n; i++) {
  			Component cRet = getDescendantOfClass(cl,cont.getComponent(i));
  			if (cRet != null) {
  				return cRet;
  			}
  		}
  		return null;
  		
  	}
  	return null;
  }
  
 /* Like getDescendantOfClass, but the condition decides where the
  * recursive preorder search stops.
  */
  public static Component getDescendantByCondition(ISegCondition condition, Component comp) {
  	if (comp==null || condition==null) {
  		return null;
  	}
  	// The condition receives every visited component, not only the ones it looks for, so it must
  	// return false for components it does not handle.
  	if (condition.isSatisfied(comp)) {
  		return comp;
  	}
  	
  	if (comp instanceof Container) {
  		Container cont = (Container) comp;
  		int n = cont.getComponentCount();
  		for(int i=0; i<n; i++) {
  			Component cRet = getDescendantByCondition(condition,cont.getComponent(i));
  			if (cRet != null) {
  				return cRet;
  			}
  		}
  		return null;
  	}
  	return null;
  }
  
  
  /**
   * For example, with TABLEMODEL and the model of a table nested in a panel under the mouse, the
   * first search returns that table. For a type other than the three constants the tested model
   * stays null, so a table matches only when theModel is null too.
   */
  public static JTable getTableForModel(Object theModel, int iMdlType) {
  	/* Matches the JTable whose model of the requested type is theModel.
  	 */
    class TableInspector implements ISegCondition {
  		public boolean isSatisfied(Object comp) {
  			if (comp == null || !(comp instanceof JTable)) {
  				return false;
  			}
  			JTable jt = (JTable)comp;
  			Object theTstMdl = null;
  			if (iMdlType == ROWSELECTIONMODEL) {
  				theTstMdl = jt.getSelectionModel();
  			} else if (iMdlType == COLUMNSELECTIONMODEL) {
  				TableColumnModel cm = jt.getColumnModel();
  				theTstMdl = cm.getSelectionModel();
  			} else if (iMdlType == TABLEMODEL) {
  				theTstMdl = jt.getModel();
  			}
  			if (theTstMdl == theModel) {
  				return true;
  			}
  			return false;
  		}
  	}
  		
  	TableInspector inspector = new TableInspector();
  	// The search starts at the mouse component, so only it and its descendants are examined first,
  	// never its ancestors.
  	Component comp = getDescendantByCondition(inspector,SegEventMonitor.getCurrentMouseComponent());
  	if (comp != null) {
  		return (JTable)comp;
  	} else {
  		Window wndTopLevelWithFocus= SegEventMonitor.getTopLevelWindowWithFocus();
  		if (wndTopLevelWithFocus != null) {
  			comp = getDescendantByCondition(inspector,wndTopLevelWithFocus);
  			if (comp != null) {
  				return (JTable)comp;
  			}
  		}
  		// getTopLevelWindows must return an array, possibly empty. The windows are searched in
  		// array order, and the first match wins.
  		Window[] wndArr = SegEventMonitor.getTopLevelWindows();
  		for (int i=0; i< wndArr.length; i++) {
  			Window wnd = wndArr[i];
  			comp = getDescendantByCondition(inspector,wnd);
  			if (comp != null) {
  				return  (JTable)comp;
  			}
  	 	}
  	} 	
  	return null;
  }
  
  /**
   * Menus, menu items, menu bars, popup menus, toolbars, BasicArrowButton and MetalComboBoxButton
   * count as restricted. Every other object, including null, gives false.
   */
  public static boolean isMouseRestricted(Object comp) {

		if (comp instanceof MenuComponent) {
			return true;
		} else if (comp instanceof JMenuItem) {
			return true;
		} else if (comp instanceof JMenuBar) {
			return true;
		} else if (comp instanceof JPopupMenu) {
			return true;
		} else if (comp instanceof JToolBar) {
			return true;
		}
		
		if (comp instanceof BasicArrowButton) {
			return true;
		}
		
		if (comp instanceof MetalComboBoxButton) {
			return true;
		}
		
		return false;
	}

 /* Applets, frames, dialogs, internal frames and text components always count
  * as mouse targets; any other component only if it accepts mouse events,
  * see isMouseTargetSet.
  */
  public static boolean couldbeMouseEventTarget(Component theMouseTarget) {
		Component comp = theMouseTarget;
		
		if (comp instanceof Applet ||
			comp instanceof Frame || 
			comp instanceof Dialog || 
			comp instanceof JInternalFrame || 
			comp instanceof TextComponent) {
			return true;
		}
		// Any other component falls back to the reflective check of its mouse listener and event
		// mask.
		return isMouseTargetSet(comp);  
  }
  

 /* Reads the named declared fields of clazz from target into values. */
  public static boolean getFieldsWithReflection(
  		Class clazz /* e.g. Class.forName("java.awt.Component") */,
  		Object target /* e.g. an awt Component */,
  		String[] fieldnames /* e.g. {"mouseListener","eventMask"} */,
  		Object[] values /* e.g. {Object, Long} */ ) {
  			
  	// The arrays are parallel, so values[i] receives the field named fieldnames[i]. A length
  	// mismatch fails before any lookup.
  	if (fieldnames.length!=values.length) {
  		return false;
  	}
  	
  	/* First look up the fields */
  	Field[] fields = new Field[fieldnames.length];
  		
  	try {  	
  		// getDeclaredField finds only fields declared by clazz itself, not inherited ones, so
  		// clazz must be the declaring class. One missing name fails the whole call and leaves
  		// values untouched.
  		for(int i=0; i<fieldnames.length; i++)
  	  		fields[i] = clazz.getDeclaredField(fieldnames[i]);
  	}  catch(Exception ex) {
  		return false;
  	}
  	
  	/* Then read the values */
  	try {
  		// Access checks are lifted on all fields at once. A failure while reading returns false,
  		// possibly after some entries of values were already filled.
  		Field.setAccessible(fields,true);
  		for(int i=0; i<fieldnames.length; i++) {		
  			values[i] = fields[i].get(target);
  		}
  		return true;
  	} catch(IllegalAccessException ex1) {
  	} catch(IllegalArgumentException ex2) {
  	 } 
  	 return false;
  } 
  
  /**
   * Lazily filled cache for java.awt.Component, shared by getAwtTreeLock and isMouseTargetSet.
   */
  static Class componentClass;
  

/* A component accepts mouse events if it has a mouse listener or has
 * mouse events enabled in its event mask.
 */
public static boolean isMouseTargetSet(Component comp) {
 		Object mouseState[] = new Object[2];
		String[] fieldNames = new String[2];
		fieldNames[0] =	"mouseListener";
		fieldNames[1] = "eventMask";
		if (getFieldsWithReflection(componentClass!=null?componentClass:
			(componentClass=classForName("java.awt.Component")),
			comp,fieldNames,mouseState)) {
			// For example, a component with no mouse listener whose eventMask includes
			// MOUSE_EVENT_MASK, as set through enableEvents, returns true. A component with
			// neither returns false, and a failed reflective read also gives false.
			if (mouseState[0]!= null || ((((Long)mouseState[1]).longValue() & AWTEvent.MOUSE_EVENT_MASK)!=0)) {
				return true;
			}	
		}
		return false;  
  
}
static Class classForName(String s) {
   try {
     return Class.forName(s);
   }
   catch (java.lang.ClassNotFoundException x) {
     // The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with
     // the original as its cause, so callers need no try block.
     throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(x);
   }
}  

}
