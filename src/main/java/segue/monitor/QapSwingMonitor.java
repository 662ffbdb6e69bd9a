/*
 * Keeps, for each component, model or AWT menu item, a bit mask of the listener kinds that one
 * shared Forwarder is registered on, and calls the matching addXListener or removeXListener on it
 * by reflection. SegEventMonitor feeds in top-level windows and focused components, and attachTree
 * walks each of them and its children. The forwarder's container events then grow or shrink that
 * walk as children come and go. Registering the first listener of a kind attaches that kind to
 * every monitored component, and removing the last one detaches it. All of this state changes
 * under the AWT tree lock, and events reach the registered listeners through fire.
 */
package segue.monitor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;

import segue.io.LogMsg;
import segue.util.QapOptions;

/**
 * Attaches one forwarding listener to the components (or their models) of the monitored
 * top-level windows and of the popup menus met there, and passes every event, with its own
 * source, to the listeners registered here for its kind. Containers are followed as children
 * come and go. A kind is attached only while it has listeners, and only where
 * MonitorPermissions allows it.
 */
public class QapSwingMonitor {

	/** Raised only around removeActionListener: otherwise popup menus keep their listeners. */
	public static boolean bCanRemovePopupListeners = false;

	// Listener kinds: indexes into ids, types and listeners. MONITORED marks a monitored component.
	static final int ACTION = 0, LISTSELECTION = 1, LISTDATA = 2, ITEM = 3, ADJUSTMENT = 4,
		KEY = 5, TREEEXPANSION = 6, TREEMODEL = 7, TREESELECTION = 8, MOUSE = 9, TABLEMODEL = 10,
		CONTAINER = 11, CHANGE = 12, INTERNALFRAME = 13, COMPONENT = 14, MONITORED = 15;
	// Event ids of the kinds for MonitorPermissions (the Swing ones are +100)
	static final int[] ids = {0, 119, 118, 5, 1, 6, 123, 124, 125, 7, 122, 3, 115, 129, 2};
	/**
	 * Entry k is the listener interface of kind k. mark builds the add/remove method name from its
	 * simple name, and fire looks up the handler method on it.
	 */
	static final Class[] types = {ActionListener.class, ListSelectionListener.class,
		ListDataListener.class, ItemListener.class, AdjustmentListener.class, KeyListener.class,
		TreeExpansionListener.class, TreeModelListener.class, TreeSelectionListener.class,
		MouseListener.class, TableModelListener.class, ContainerListener.class,
		ChangeListener.class, InternalFrameListener.class, ComponentListener.class};

	/**
	 * One Vector per kind, changed only by add and remove. MONITORED has no list, so there are 15,
	 * not 16.
	 */
	static final Vector[] listeners = new Vector[15];
	// component or model -> Integer with a bit per kind attached to it
	static Hashtable attached = new Hashtable();
	/**
	 * Every JPopupMenu that attachTree meets. It is kept until clearPopupMenuList, even after its
	 * window is removed, because detachTree leaves popup menus alone unless asked.
	 */
	static Vector popupMenus = new Vector();
	/**
	 * Keyed by class name plus method name. The value is the Method, or the key string itself when
	 * no method matched, so misses are cached too and the reflection scan runs once per key.
	 */
	static Hashtable methods = new Hashtable();
	/**
	 * Null means no custom listeners are added or removed.
	 */
	static CustomEventListenerAdapter customAdapter = null;
	/**
	 * Set once, under the lock, by guiStarted.
	 */
	static boolean bGuiStarted = false;
	/**
	 * The same instance is passed to every add call, so a later removeXListener(fwd) undoes
	 * exactly what addXListener(fwd) did.
	 */
	static final Forwarder fwd = new Forwarder();
	// The last press handed on, on the event thread
	static MouseEvent lastPress = null;
	// The AWT tree lock guards the state: container events arrive holding it.
	static final Object lock = new Container().getTreeLock();

	static {
		// Every kind starts with an empty list, so add, remove and fire never meet a null.
		for (int i = 0; i < listeners.length; i++) listeners[i] = new Vector();
	}

	/**
	 * Each pair only picks the kind index. The first add of a kind attaches it to all monitored
	 * components, and the last remove detaches it.
	 */
	public static void addActionListener(ActionListener l) { add(ACTION, l); }
	public static void removeActionListener(ActionListener l) { remove(ACTION, l); }
	public static void addListSelectionListener(ListSelectionListener l) { add(LISTSELECTION, l); }
	public static void removeListSelectionListener(ListSelectionListener l) { remove(LISTSELECTION, l); }
	public static void addListDataListener(ListDataListener l) { add(LISTDATA, l); }
	public static void removeListDataListener(ListDataListener l) { remove(LISTDATA, l); }
	public static void addItemListener(ItemListener l) { add(ITEM, l); }
	public static void removeItemListener(ItemListener l) { remove(ITEM, l); }
	public static void addAdjustmentListener(AdjustmentListener l) { add(ADJUSTMENT, l); }
	public static void removeAdjustmentListener(AdjustmentListener l) { remove(ADJUSTMENT, l); }
	public static void addKeyListener(KeyListener l) { add(KEY, l); }
	public static void removeKeyListener(KeyListener l) { remove(KEY, l); }
	public static void addTreeExpansionListener(TreeExpansionListener l) { add(TREEEXPANSION, l); }
	public static void removeTreeExpansionListener(TreeExpansionListener l) { remove(TREEEXPANSION, l); }
	public static void addTreeModelListener(TreeModelListener l) { add(TREEMODEL, l); }
	public static void removeTreeModelListener(TreeModelListener l) { remove(TREEMODEL, l); }
	public static void addTreeSelectionListener(TreeSelectionListener l) { add(TREESELECTION, l); }
	public static void removeTreeSelectionListener(TreeSelectionListener l) { remove(TREESELECTION, l); }
	public static void addMouseListener(MouseListener l) { add(MOUSE, l); }
	public static void removeMouseListener(MouseListener l) { remove(MOUSE, l); }
	public static void addTableModelListener(TableModelListener l) { add(TABLEMODEL, l); }
	public static void removeTableModelListener(TableModelListener l) { remove(TABLEMODEL, l); }
	public static void addContainerListener(ContainerListener l) { add(CONTAINER, l); }
	public static void removeContainerListener(ContainerListener l) { remove(CONTAINER, l); }
	public static void addChangeListener(ChangeListener l) { add(CHANGE, l); }
	public static void removeChangeListener(ChangeListener l) { remove(CHANGE, l); }
	public static void addInternalFrameListener(InternalFrameListener l) { add(INTERNALFRAME, l); }
	public static void removeInternalFrameListener(InternalFrameListener l) { remove(INTERNALFRAME, l); }
	public static void addComponentListener(ComponentListener l) { add(COMPONENT, l); }
	public static void removeComponentListener(ComponentListener l) { remove(COMPONENT, l); }

	/** The adapter is told of every component as its monitoring begins and ends. */
	public static void setCustomEventListenerAdapter(CustomEventListenerAdapter a) {
		// Only components that become monitored or stop being monitored after this call are passed
		// to it; components already monitored are not reported again.
		customAdapter = a;
	}

	/**
	 * The remembered popup menu whose invoker is c, a showing one first; null if none.
	 */
	public static JPopupMenu findPopupMenu(Component c) {
		// The array is a snapshot, so the loop does not see changes made meanwhile. A null c skips
		// the loop and gives null.
		Object[] p = popupMenus.toArray();
		JPopupMenu found = null;
		for (int i = 0; c != null && i < p.length; i++) {
			JPopupMenu pm = (JPopupMenu)p[i];
			// The first match is kept unless a later match is showing. With a hidden A and then a
			// showing B for c, the result is B; with two hidden ones it is A.
			if (pm.getInvoker() == c && (found == null || pm.isShowing())) found = pm;
		}
		return found;
	}

	/** Forgets the remembered popup menus and detaches from them. */
	public static void clearPopupMenuList() {
		// Detaching with bPopups true is the only way popup menus and their children lose the
		// forwarder.
		synchronized(lock) {
			for (int i = 0; i < popupMenus.size(); i++)
				detachTree((Component)popupMenus.elementAt(i), true);
			// Clearing only after the loop keeps the indexes used by the loop valid.
			popupMenus.removeAllElements();
		}
	}

	// Hooks for SegEventMonitor
	static void addTopLevelWindow(Window w) {
		// guiStarted comes after attaching, because it does nothing while attached is still empty.
		attachTree(w);
		guiStarted();
	}

	static void removeTopLevelWindow(Window w) {
		// Popup menus inside the window stay attached and remembered.
		detachTree(w, false);
	}

	/**
	 * Used for components that gain the focus; an already monitored tree changes nothing, because
	 * mark skips bits that are already set.
	 */
	static void monitorComponent(Component c) {
		attachTree(c);
		guiStarted();
	}

	static void add(int k, Object l) {
		synchronized(lock) {
			// A null or duplicate listener is ignored, so each listener is called once per event.
			if (l == null || listeners[k].contains(l)) return;
			listeners[k].addElement(l);
			// Only the first listener of a kind needs the forwarder attached; later ones are
			// reached through the same forwarder.
			if (listeners[k].size() > 1) return;
			// attached is cloned because mark changes it during the loop. Only the components
			// walked by attachTree carry the MONITORED bit, so the cast holds. attachKinds redoes
			// every kind, but kinds already set are left alone by mark.
			for (Enumeration e = ((Hashtable)attached.clone()).keys(); e.hasMoreElements();) {
				Object t = e.nextElement();
				if ((((Integer)attached.get(t)).intValue() & (1 << MONITORED)) != 0) attachKinds((Component)t);
			}
		}
	}

	static void remove(int k, Object l) {
		synchronized(lock) {
			// Nothing is detached while other listeners of the kind remain. CONTAINER is never
			// detached, because its events keep the walk over children current.
			if (!listeners[k].removeElement(l) || !listeners[k].isEmpty() || k == CONTAINER) return;
			for (Enumeration e = ((Hashtable)attached.clone()).keys(); e.hasMoreElements();) {
				Object t = e.nextElement();
				// Models and menu items are always detached. Popup menus and anything inside one
				// are detached only while bCanRemovePopupListeners is raised.
				if (bCanRemovePopupListeners || !(t instanceof Component) || !(t instanceof JPopupMenu
					|| SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component)t) != null))
					mark(t, k, false);
			}
		}
	}

	/**
	 * Hands on the press e of a monitored component if its listeners did not get it: a press
	 * that opens the component's popup menu doesn't reach them.
	 */
	static void pressMissed(MouseEvent e) {
		// e is the press that SegEventMonitor saw, handed over at its release.
		Integer bits = (Integer)attached.get(e.getSource());
		// Only objects with the MOUSE kind attached count. A press that is the very object the
		// forwarder last received is not fired twice.
		if (e != lastPress && bits != null && (bits.intValue() & (1 << MOUSE)) != 0)
			fire(MOUSE, "mousePressed", e);
	}

	/** Calls QapOptions.setAwtGuiStarted once, when the first component is monitored. */
	static void guiStarted() {
		synchronized(lock) {
			// Returns if the flag is already set, so QapOptions is told at most once, or if
			// nothing is attached yet.
			if (bGuiStarted || attached.isEmpty()) return;
			bGuiStarted = true;
		}
		// Called after the lock is released, so QapOptions is not called while the tree lock is
		// held.
		QapOptions.setAwtGuiStarted();
	}

	/**
	 * Monitors c and all below it: follows its children, remembers popup menus and attaches the
	 * kinds that have listeners. Already attached kinds are left alone.
	 */
	static void attachTree(Component c) {
		// Null children or null windows end the walk quietly.
		if (c == null) return;
		synchronized(lock) {
			// The Vector is checked first, so a menu met again is not listed twice.
			if (c instanceof JPopupMenu && !popupMenus.contains(c)) popupMenus.addElement(c);
			// The adapter is told only when MONITORED is newly set, so walking the same tree twice
			// does not add custom listeners twice.
			if (mark(c, MONITORED, true) && customAdapter != null) customAdapter.addCustomListeners(c);
			// The container listener is attached to every component, whatever the listeners and
			// permissions are. Components without addContainerListener make mark return false and
			// keep no bit.
			mark(c, CONTAINER, true);
			attachKinds(c);
			if (c instanceof Container) {
				Component[] ch = ((Container)c).getComponents();
				// Recursing through getComponents reaches the whole subtree. Children added later
				// are caught by Forwarder.componentAdded.
				for (int i = 0; i < ch.length; i++) attachTree(ch[i]);
			}
		}
	}

	/** Attaches to c the kinds that have listeners and are permitted for it. */
	static void attachKinds(Component c) {
		for (int k = 0; k < listeners.length; k++) {
			// CONTAINER is skipped because attachTree attaches it to everything. A kind is
			// attached only if it has listeners and MonitorPermissions accepts ids[k] for c.
			if (k == CONTAINER || listeners[k].isEmpty() || !MonitorPermissions.isPermitted(ids[k], c))
				continue;
			// For the model kinds these are models rather than c, and for frames they also include
			// the AWT menu items.
			Object[] t = targets(c, k);
			// Each mark either adds the forwarder or does nothing, so calling attachKinds again is
			// harmless.
			for (int i = 0; i < t.length; i++) mark(t[i], k, true);
		}
	}

	/** Detaches from c and all below it; popup menus only if bPopups. */
	static void detachTree(Component c, boolean bPopups) {
		// A popup menu found during a window removal stops the walk there, so its children stay
		// attached as well.
		if (c == null || (c instanceof JPopupMenu && !bPopups)) return;
		synchronized(lock) {
			// Every kind is tried, not only those with listeners. Kinds never attached stop at
			// mark's bit test without any reflection.
			for (int k = 0; k < listeners.length; k++) {
				Object[] t = targets(c, k);
				for (int i = 0; i < t.length; i++) mark(t[i], k, false);
			}
			// The adapter is told only if MONITORED was set, mirroring attachTree.
			if (mark(c, MONITORED, false) && customAdapter != null) customAdapter.removeCustomListeners(c);
			if (c instanceof Container) {
				Component[] ch = ((Container)c).getComponents();
				// Children are detached with the same bPopups, so one nested popup menu protects
				// only its own subtree.
				for (int i = 0; i < ch.length; i++) detachTree(ch[i], bPopups);
			}
		}
	}

	/** The objects kind k attaches to for c: c, its model or its table models, and AWT menu items. */
	static Object[] targets(Component c, int k) {
		Vector v = new Vector();
		// A JTable's row selection comes from its selection model and its column selection from
		// its column model, so the table itself gets no ListSelectionListener.
		if (k == LISTSELECTION && c instanceof JTable) {
			v.addElement(((JTable)c).getSelectionModel());
			v.addElement(((JTable)c).getColumnModel());
		} else if (k == LISTDATA || k == TREEMODEL || k == TABLEMODEL) {
			// Any class with a public no-argument getModel counts. The result is whatever it
			// returns, and mark ignores a null.
			Method m = method(c.getClass(), "getModel", 0);
			try {
				// If there is no getModel or it throws, nothing is added, so that kind attaches to
				// nothing for c.
				if (m != null) v.addElement(m.invoke(c, new Object[0]));
			} catch (Exception ex) {}
		} else {
			// All other kinds attach to c itself.
			v.addElement(c);
		}
		// Menu items are added for every kind. mark attaches only those kinds for which the item
		// has a matching add method.
		if (c instanceof Frame) addMenuItems(v, ((Frame)c).getMenuBar());
		return v.toArray();
	}

	/**
	 * Walks a MenuBar into its Menus, and each Menu into its items. Because Menu extends MenuItem,
	 * a Menu is added itself before its items. A null menu bar adds nothing.
	 */
	static void addMenuItems(Vector v, Object m) {
		if (m instanceof MenuBar)
			for (int i = 0; i < ((MenuBar)m).getMenuCount(); i++) addMenuItems(v, ((MenuBar)m).getMenu(i));
		if (m instanceof MenuItem) v.addElement(m);
		if (m instanceof Menu)
			for (int i = 0; i < ((Menu)m).getItemCount(); i++) addMenuItems(v, ((Menu)m).getItem(i));
	}

	/**
	 * Sets (bOn) or clears the bit of kind k for t, attaching or detaching the forwarder.
	 * Returns false if nothing changed, also when t has no such listener.
	 */
	static boolean mark(Object t, int k, boolean bOn) {
		// The bit test returns when the bit already has the wanted state, so repeated calls are
		// cheap and never add the forwarder twice.
		if (t == null) return false;
		Integer old = (Integer)attached.get(t);
		int bits = (old == null) ? 0 : old.intValue();
		if (((bits & (1 << k)) != 0) == bOn) return false;
		if (k != MONITORED) {
			// Example: ItemListener gives the name "ItemListener", so the call is
			// addItemListener(fwd) or removeItemListener(fwd) with one argument.
			String name = types[k].getName();
			name = name.substring(name.lastIndexOf('.') + 1);
			// TableColumnModel takes the forwarder through addColumnModelListener, because the
			// forwarder is also a TableColumnModelListener.
			if (k == LISTSELECTION && t instanceof TableColumnModel) name = "ColumnModelListener";
			Method m = method(t.getClass(), (bOn ? "add" : "remove") + name, 1);
			// With no such method the bit stays unchanged and false tells the caller nothing was
			// attached.
			if (m == null) return false;
			try {
				// If the one-argument method found expects another listener type, invoke throws
				// and is caught below.
				m.invoke(t, new Object[] {fwd});
			} catch (Exception ex) {
				return false;	// not for this listener
			}
		}
		// The bit is known to differ from bOn, so flipping it sets or clears it. For example,
		// MONITORED on an empty mask gives 32768.
		bits ^= 1 << k;
		// An object whose mask reaches zero is dropped, so attached holds only objects with at
		// least one bit set.
		if (bits == 0) attached.remove(t); else attached.put(t, new Integer(bits));
		return true;
	}

	/** The public method name of c with nArgs parameters, or null; cached. */
	static Method method(Class c, String name, int nArgs) {
		// The argument count is not part of the key.
		String key = c.getName() + "." + name;
		Object m = methods.get(key);
		if (m == null) {
			// Only public methods, inherited ones included, are searched; if several match, the
			// last one in the array wins.
			Method[] all = c.getMethods();
			m = key;
			for (int i = 0; i < all.length; i++)
				if (all[i].getName().equals(name) && all[i].getParameterTypes().length == nArgs) m = all[i];
			methods.put(key, m);
		}
		// Both a cached miss and a fresh miss come back as null.
		return (m instanceof Method) ? (Method)m : null;
	}

	/** Calls name(e) on the listeners of kind k that are a type. */
	static void fire(int k, Class type, String name, EventObject e) {
		// Firing works on a snapshot, so listeners may add or remove listeners while an event is
		// handed on.
		Object[] l = listeners[k].toArray();
		Method m = method(type, name, 1);
		for (int i = 0; i < l.length; i++) {
			// type narrows the kind's listeners. For example, only SegRowSelectionListener
			// instances get rowSelectionChanged.
			if (!type.isInstance(l[i])) continue;
			try {
				m.invoke(l[i], new Object[] {e});
			} catch (Exception ex) {
				// A failing listener is logged only when file logging is on; the remaining
				// listeners are still called.
				if (QapOptions.fLogToFile) LogMsg.println("QapSwingMonitor." + name + ": " + ex);
			}
		}
	}

	static void fire(int k, String name, EventObject e) {
		// The common case: the kind's own interface and a handler method of the same name.
		fire(k, types[k], name, e);
	}

	/** The one listener attached everywhere; it hands each event on to the kind's listeners. */
	static class Forwarder implements ActionListener, ListSelectionListener, ListDataListener,
		ItemListener, AdjustmentListener, KeyListener, TreeExpansionListener, TreeModelListener,
		TreeSelectionListener, MouseListener, TableModelListener, ContainerListener, ChangeListener,
		InternalFrameListener, ComponentListener, TableColumnModelListener
	{
		public void actionPerformed(ActionEvent e) { fire(ACTION, "actionPerformed", e); }
		// JTable row selections come from its selection model, JList ones from the JList
		public void valueChanged(ListSelectionEvent e) {
			// When the source is a ListSelectionModel, the event goes only to
			// SegRowSelectionListener instances as rowSelectionChanged; other sources go to
			// valueChanged.
			if (e.getSource() instanceof ListSelectionModel)
				fire(LISTSELECTION, SegRowSelectionListener.class, "rowSelectionChanged", e);
			else
				fire(LISTSELECTION, "valueChanged", e);
		}
		public void columnSelectionChanged(ListSelectionEvent e) {
			// Column selection goes only to listeners that are also TableColumnModelListeners.
			fire(LISTSELECTION, TableColumnModelListener.class, "columnSelectionChanged", e);
		}
		/**
		 * The other column model events are not handed on.
		 */
		public void columnAdded(TableColumnModelEvent e) {}
		public void columnRemoved(TableColumnModelEvent e) {}
		public void columnMoved(TableColumnModelEvent e) {}
		public void columnMarginChanged(ChangeEvent e) {}
		public void intervalAdded(ListDataEvent e) { fire(LISTDATA, "intervalAdded", e); }
		public void intervalRemoved(ListDataEvent e) { fire(LISTDATA, "intervalRemoved", e); }
		public void contentsChanged(ListDataEvent e) { fire(LISTDATA, "contentsChanged", e); }
		public void itemStateChanged(ItemEvent e) { fire(ITEM, "itemStateChanged", e); }
		public void adjustmentValueChanged(AdjustmentEvent e) { fire(ADJUSTMENT, "adjustmentValueChanged", e); }
		public void keyTyped(KeyEvent e) { fire(KEY, "keyTyped", e); }
		public void keyPressed(KeyEvent e) { fire(KEY, "keyPressed", e); }
		public void keyReleased(KeyEvent e) { fire(KEY, "keyReleased", e); }
		public void treeExpanded(TreeExpansionEvent e) { fire(TREEEXPANSION, "treeExpanded", e); }
		public void treeCollapsed(TreeExpansionEvent e) { fire(TREEEXPANSION, "treeCollapsed", e); }
		public void treeNodesChanged(TreeModelEvent e) { fire(TREEMODEL, "treeNodesChanged", e); }
		public void treeNodesInserted(TreeModelEvent e) { fire(TREEMODEL, "treeNodesInserted", e); }
		public void treeNodesRemoved(TreeModelEvent e) { fire(TREEMODEL, "treeNodesRemoved", e); }
		public void treeStructureChanged(TreeModelEvent e) { fire(TREEMODEL, "treeStructureChanged", e); }
		public void valueChanged(TreeSelectionEvent e) { fire(TREESELECTION, "valueChanged", e); }
		public void mouseClicked(MouseEvent e) { fire(MOUSE, "mouseClicked", e); }
		/**
		 * The press is recorded before firing, so pressMissed can tell that this object was
		 * already handed on.
		 */
		public void mousePressed(MouseEvent e) { lastPress = e; fire(MOUSE, "mousePressed", e); }
		public void mouseReleased(MouseEvent e) { fire(MOUSE, "mouseReleased", e); }
		public void mouseEntered(MouseEvent e) { fire(MOUSE, "mouseEntered", e); }
		public void mouseExited(MouseEvent e) { fire(MOUSE, "mouseExited", e); }
		public void tableChanged(TableModelEvent e) { fire(TABLEMODEL, "tableChanged", e); }
		// container events also keep the monitoring in step with the children
		public void componentAdded(ContainerEvent e) {
			// The child is monitored before the listeners hear of it, so they see it already
			// attached.
			attachTree(e.getChild());
			// The container listener is attached regardless of permission, so the permission is
			// checked here, at firing time.
			if (MonitorPermissions.isPermitted(ids[CONTAINER], e.getContainer()))
				fire(CONTAINER, "componentAdded", e);
		}
		public void componentRemoved(ContainerEvent e) {
			// false keeps popup menus among the removed children attached and remembered.
			detachTree(e.getChild(), false);
			if (MonitorPermissions.isPermitted(ids[CONTAINER], e.getContainer()))
				fire(CONTAINER, "componentRemoved", e);
		}
		public void stateChanged(ChangeEvent e) { fire(CHANGE, "stateChanged", e); }
		public void internalFrameOpened(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameOpened", e); }
		public void internalFrameClosing(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameClosing", e); }
		public void internalFrameClosed(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameClosed", e); }
		public void internalFrameIconified(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameIconified", e); }
		public void internalFrameDeiconified(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameDeiconified", e); }
		public void internalFrameActivated(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameActivated", e); }
		public void internalFrameDeactivated(InternalFrameEvent e) { fire(INTERNALFRAME, "internalFrameDeactivated", e); }
		public void componentResized(ComponentEvent e) { fire(COMPONENT, "componentResized", e); }
		public void componentMoved(ComponentEvent e) { fire(COMPONENT, "componentMoved", e); }
		public void componentShown(ComponentEvent e) { fire(COMPONENT, "componentShown", e); }
		public void componentHidden(ComponentEvent e) { fire(COMPONENT, "componentHidden", e); }
	}
}
