/*
 * Receives AWT and Swing events from QapSwingMonitor and SegEventMonitor, filters them, and wraps
 * each kept event in a RecQueueItem that carries a numeric id, an action string and the event.
 * Events that may belong to a larger gesture (typed and pressed keys in text components, mouse
 * presses, scrollbar adjustments, resizes and moves) are added to pendingEvents as CompoundEvent
 * objects. All other events go through queueRecEvent, which informs the pending list first and
 * then appends the item to the owner Recorder's linked queue unless it is consumed. Every append
 * locks recEventQueueLock and calls notifyAll on it. installListeners registers the listeners, and
 * removeListeners undoes the registrations and then calls removeAll on the pending list.
 */
package segue.javarecorder;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextComponent;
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
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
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
import javax.swing.text.JTextComponent;

import segue.io.LogMsg;
import segue.jfc11.JFCUtil;
import segue.monitor.CompTrackUtil;
import segue.monitor.MonitorPermissions;
import segue.monitor.QapSwingMonitor;
import segue.monitor.SegActiveWindowListener;
import segue.monitor.SegCompTrackingListener;
import segue.monitor.SegCompWithFocusListener;
import segue.monitor.SegEventMonitor;
import segue.monitor.SegRowSelectionListener;
import segue.util.QapOptions;

/**
*	Add and remove all the event listeners.
*/

public class RecEventListener
	implements  KeyListener, ActionListener, ItemListener, 
                AdjustmentListener, ListSelectionListener,
				ListDataListener, TableColumnModelListener, 
                SegRowSelectionListener, MouseListener,
				TableModelListener, TreeExpansionListener, 
                TreeModelListener, TreeSelectionListener, 
                ChangeListener, SegActiveWindowListener, SegCompTrackingListener, 
                SegCompWithFocusListener, InternalFrameListener, 
                ComponentListener, ContainerListener
{

	/**
	 * Recorder whose recEventQueue and recEventQueueLock every append uses; keyPressed also calls
	 * flushQueue on it for a Ctrl+Alt chord.
	 */
	protected Recorder m_Owner;

    // pending events list for compound events recognition.
    protected PendingActionList pendingEvents;


	public RecEventListener(Recorder owner) 
    {
		m_Owner = owner;
        // The pending list is created with this listener passed in, and it exists for the whole
        // life of the object, so every handler can use it without a null check.
        pendingEvents = new PendingActionList(this);
	}



////////////////////////////////////////////////////////////////////////
// Keyboard Events
	public void keyTyped(KeyEvent e)
	{	
        // Ctrl+Alt chords are dropped here; keyPressed reacts to the same chord by flushing the
        // owner's queue.
        if (e.isControlDown() && e.isAltDown() ) return;
        
        // The action string stays empty; the KeyEvent itself carries the key data.
        String actionCmd = "";

        //--- Typing into the text component with focus ------------
        Component src = e.getComponent();
        // A typed key counts only on the focus component of a text type, and only when
        // maybeRecKeyPressed is false, which is the opposite of the test keyPressed uses to record
        // a press.
        if (src != null && src ==  SegEventMonitor.getComponentWithFocus()
            && isTextComponent(src) && !SegTextEvent.maybeRecKeyPressed(e)) {
            try{
                pendingEvents.add(new CompoundEventTFTyped(new RecQueueItem(1034, actionCmd, e)));
            }catch(Throwable ex){
                // Any Throwable from building or adding the compound event stops here and is
                // logged only when fLogToFile is set, so it never reaches the caller.
                if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
            }
        }
	}	
	public void keyPressed(KeyEvent e)
	{	

		// The chord flushes the owner's queue and records nothing for this key.
		if(e.isControlDown() && e.isAltDown()) {m_Owner.flushQueue(); return;}
        
        // Record key presses on the component with focus.
        String actionCmd = "";
        Component src = e.getComponent();
        // Presses on any component other than the current focus component are ignored.
        if (src != null && src ==  SegEventMonitor.getComponentWithFocus()) {
            // For text components the method always returns inside this branch; a
            // CompoundEventTFPressed is pended only when maybeRecKeyPressed is true, and any other
            // press in a text field records nothing here.
            if(isTextComponent(src)) {
                 // tf, area, combo etc
                if ( SegTextEvent.maybeRecKeyPressed(e)) 
                    try{
    		            pendingEvents.add(new CompoundEventTFPressed(new RecQueueItem(1035,
                            actionCmd, e)));
                    }catch(Throwable ex){
                        if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
                    }
       		    return;
            }
                 // For comp with focus. non-text
            if(! src.isShowing()) return;
            // A focused non-text component that is showing is sent through queueRecEvent with id
            // 1036 and is not pended.
            queueRecEvent(new RecQueueItem(1036,  "KeyPressedForNontextComp", e));
       		return;
       	}
    }
	public void keyReleased(KeyEvent e)
	{	
       // nothing. keyPressed does the work
	}

    
////////////////////////////////////////////////////////////////////////
// Mouse Events
	public void mouseClicked(MouseEvent e)
	{
	}
	/**
	 * A press with clickCount above 1, such as the second press of a double click (count 2), is
	 * queued at once as a click with id 1032. Single presses on a JTable are pended as
	 * CompoundEventSelectTBL with id 1030. All other single presses are pended as
	 * CompoundEventClick with the same id 1032 that multi-clicks use.
	 */
	public void mousePressed(MouseEvent e)
	{	
        // Multiple clicks are queued directly as a click event.
    	if(e.getClickCount() > 1) {
            SegMouseClickEvent ev = new SegMouseClickEvent(e);
            queueRecEvent( new RecQueueItem(1032,  "mouseClicked", ev));
            return;
        }

        if (e.getSource() instanceof JTable){
            try{
                RecQueueItem qItem = new RecQueueItem(1030,"mousePressed", e);
			    pendingEvents.add(new CompoundEventSelectTBL(qItem));
            }catch(Throwable ex){
                if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
            }
        	return;
        }

        try{
		    pendingEvents.add(new CompoundEventClick(new RecQueueItem(1032,  "mouseClicked",
                new SegMouseClickEvent(e)))); 
        }catch(Throwable ex){
            if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
        }
	}
	public void mouseReleased(MouseEvent e)
	{	
        MouseEvent evt = e;
        // For a cell item, the event is converted into the parent's coordinate space, so the
        // recorded point is relative to the parent and not to the cell item.
        if(JFCUtil.isCellItem((Component)e.getSource()))
        {
            Component c = (Component)e.getSource();
            evt = SwingUtilities.convertMouseEvent(c, e, c.getParent());

        }
		// Id 1031 goes through queueRecEvent so the pending list sees the release, but
		// queueRecEvent never appends a 1031 item to the queue.
		queueRecEvent( new RecQueueItem(1031,  "mouseReleased", evt));
	}
	public void mouseEntered(MouseEvent e)
	{	
        // Rollovers events
        Object src = e.getSource();
        // Menus, menu bars, menu items and popup menus are kept out of the rollover list; every
        // other entered source is added to it.
        if (isMenu(src) || (src instanceof JPopupMenu)) {
            return;
        }
        ActionFilter.addRolloverEvent(src);
    }
	public void mouseExited(MouseEvent e)
	{	
	}

    public void beginDrag(Component source)
    {
        // The null check guards against calls before pendingEvents is assigned; the drag source is
        // only forwarded.
        if(pendingEvents != null)
            pendingEvents.informOnBeginDrag(source);
    }




////////////////////////////////////////////////////////////////////////
// Button, checbox, etc. 
	public void actionPerformed(ActionEvent e){		
        // Button actions are recorded only when the mouse is over the button.
        Component comp = SegEventMonitor.getCurrentMouseComponent();
        // An AWT Button or JButton action is dropped unless SegEventMonitor reports that same
        // button as the component under the mouse; all other sources are queued with id 0.
        Object src = e.getSource();
        if((src instanceof Button || src instanceof JButton)
            && (comp != src)) return ; 

        queueRecEvent(new RecQueueItem(0,  "ActionPerformed", e));
    }

////////////////////////////////////////////////////////////////////////
// Item events
	public void itemStateChanged(ItemEvent e) {
        // Every item state change is queued with id 5, with no filtering.
        queueRecEvent(new RecQueueItem(5,  "itemChanged", e));
    }



////////////////////////////////////////////////////////////////////////
//	List selection events
	public void valueChanged(ListSelectionEvent e)
	{	
        // Only the final event of a selection change is queued; during a mouse drag across rows
        // the events with getValueIsAdjusting true are skipped.
        if (! e.getValueIsAdjusting()) 
		    queueRecEvent (new RecQueueItem(119,  "valueChanged", e));	
	}
	/**
	 * List data events are registered for in installListeners, but they record nothing.
	 */
	public void intervalAdded(ListDataEvent e)
	{	
	}
	public void intervalRemoved(ListDataEvent e)
	{	
	}
	public void contentsChanged(ListDataEvent e)
	{	
	}

    
////////////////////////////////////////////////////////////////////////
//	 Adjustment events
	public void adjustmentValueChanged(final AdjustmentEvent e) {
       // Only adjustables that CompTrackUtil accepts are pended, as CompoundEventSB with id 1.
       if(CompTrackUtil.shouldRecordAdjustable(e.getAdjustable())){
            try{
			    pendingEvents.add(new CompoundEventSB(new RecQueueItem(1,  "adjValueChanged", e)));
            }catch(Throwable ex){
                if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
            }
            
        }
	}


////////////////////////////////////////////////////////////////////////
// Tree expansion events
		
	public void treeExpanded(TreeExpansionEvent e)
	{
        // Expansion and collapse share id 123 and differ only by the action string; sources that
        // are not tracking components are ignored.
        if(CompTrackUtil.isTrackingComponent(e.getSource()))
            queueRecEvent (new RecQueueItem(123,  "Expanded", e));	
	}
	public void treeCollapsed (TreeExpansionEvent e)
	{
        if(CompTrackUtil.isTrackingComponent(e.getSource()))
            queueRecEvent (new RecQueueItem(123,  "Collapsed", e));	
	}
		
// Tree model listener
	public void treeNodesChanged(TreeModelEvent e) 
	{
	}
	public void treeNodesInserted(TreeModelEvent e) 
	{	
	}
	public void treeNodesRemoved(TreeModelEvent e)
	{
	}	
	public void treeStructureChanged(TreeModelEvent e)
	{
	}
// Tree selection listener
	public void valueChanged(TreeSelectionEvent e)
	{
        // Unlike list selection, tree selection is queued without any value-is-adjusting check,
        // with id 125.
        if(CompTrackUtil.isTrackingComponent(e.getSource()))
            queueRecEvent (new RecQueueItem(125,   "valueChanged", e));
		 
	}
////////////////////////////////////////////////////////////////////////
// Table Column Events
	public void columnAdded(TableColumnModelEvent e)
	{
	}
	public void columnRemoved(TableColumnModelEvent e)	
	{
	}
	public void columnMoved(TableColumnModelEvent e){}
	public void columnMarginChanged(ChangeEvent e)	{}
	/**
	 * Column selection is queued with id 1029, on the final event only.
	 */
	public void columnSelectionChanged(ListSelectionEvent e) 
    {
        if (! e.getValueIsAdjusting()) 
           queueRecEvent (new RecQueueItem(1029,  "columnSelectionChanged", e));	
    }

////////////////////////////////////////////////////////////////////////
// Table row selection event
 	public void rowSelectionChanged(ListSelectionEvent e)
    {
         // Row selection comes through SegRowSelectionListener and is queued with id 1028, on the
         // final event only.
         if (! e.getValueIsAdjusting()) 
             queueRecEvent(new RecQueueItem(1028,  "rowSelectionChanged", e));
    }

////////////////////////////////////////////////////////////////////////
// Table Model Events
	public void tableChanged(TableModelEvent e)
	{	
        // Every table model change is queued with id 122, unfiltered.
        queueRecEvent(new RecQueueItem(122,  "tableDataChanged", e));
	}
////////////////////////////////////////////////////////////////////////
// Change Events
	public void stateChanged(ChangeEvent e)
	{	
        // Id 115 is also the id passed with JTabbedPane and JSlider to addAccessRights in
        // setMonitorPermissions.
        if(CompTrackUtil.isTrackingComponent(e.getSource()))
            queueRecEvent(new RecQueueItem(115,  "stateChanged", e));
	}

////////////////////////////////////////////////////////////////////////
// Internal frame events
	public void internalFrameStateChanged(EventObject e){
		// This takes a plain EventObject rather than an InternalFrameEvent and queues it with id
		// 129 without filtering.
		queueRecEvent(new RecQueueItem(129,  "StateChanged", e));
	}
 	public void internalFrameOpened(InternalFrameEvent e) {
        // Remember the container two levels above the opened frame.
        Component src = (Component)e.getSource();
        // The opened frame is mapped to its grandparent in ActionFilter.orphanCache; the stored
        // value is null when the frame has no parent or its parent has no parent.
        Container cont = src.getParent();
        Container grandCont = null;
        if(cont != null) grandCont = cont.getParent();
        ActionFilter.orphanCache.put(src, grandCont);
    }
  	public void internalFrameClosing(InternalFrameEvent e) {
	}
  	public void internalFrameClosed(InternalFrameEvent e) {
	}
  	public void internalFrameIconified(InternalFrameEvent e) {
	}  
  	public void internalFrameDeiconified(InternalFrameEvent e) {
	}  
  	public void internalFrameActivated(InternalFrameEvent e) {
    }  
  	public void internalFrameDeactivated(InternalFrameEvent e) {   }

////////////////////////////////////////////////////////////////////////
// Component events
	public void componentResized(ComponentEvent e) {
        try{
		    // Resize and move both use id 2 and are pended as CompoundEventPOS; only the action
		    // string tells them apart.
		    pendingEvents.add(new CompoundEventPOS(new RecQueueItem( 2, "Resize", e)));
        }catch(Throwable ex){
            if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
        }
	 }
	public void componentMoved(ComponentEvent e) {
        try{
		    pendingEvents.add(new CompoundEventPOS(new RecQueueItem( 2, "Move", e)));
        }catch(Throwable ex){
            if(QapOptions.fLogToFile) LogMsg.println(ex.getMessage());
        }
	 }
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}

////////////////////////////////////////////////////////////////////////
// Container Listener stuff
	public void componentAdded(ContainerEvent e){
        Object src = e.getSource();
        // Only a JComboBox added as a child of a JTable is cached, in both directions: combo to
        // table in orphanCache and table to combo in cellEditorCache. Any later combo added to the
        // same table replaces the entry for that table.
        if (src instanceof JTable) {
            Component child = (Component)e.getChild();
            // table popup combo
            if (child instanceof JComboBox) {
                ActionFilter.orphanCache.put(child, (Component)src);
                ActionFilter.cellEditorCache.put(src, child);
            }
        }
    }
	public void componentRemoved(ContainerEvent e){        
   }
   
////////////////////////////////////////////////////////////////////////
// Active frame listener

	public void newWindowActivated(Window w)
	{
	}

////////////////////////////////////////////////////////////////////////
// CompTrackingListener

    public void trackingCompChanged(Component newTrackingComp){
        // Components inside internal frames are mapped by ActionFilter
        newTrackingComp = ActionFilter.fixInternalFrameComponent(newTrackingComp);
        // The component is remapped by ActionFilter before wrapping. Because EventObject rejects a
        // null source with IllegalArgumentException, the remapped component must not be null.
        queueRecEvent(new RecQueueItem(1026, "trackingCompChanged", new EventObject(newTrackingComp)));
	}
////////////////////////////////////////////////////////////////////////
// CompWithFocusListener

    public void focusChanged(Component newFocusComp){
		// The focus item (id 1027) informs the pending list, but queueRecEvent never appends it to
		// the queue.
		queueRecEvent(new RecQueueItem(1027, "focusChanged", new EventObject(newFocusComp)));
	}

		
////////////////////////////////////////////////////////////////////////
// Supporting functions
////////////////////////////////////////////////////////////////////////


	protected void installListeners()
	{
        // Access rights are registered before any listener is added.
        setMonitorPermissions();
        // set the tracking comp. Add tracking event.
        Component trackingComp = SegEventMonitor.getCurrentMouseComponent();
		// The component under the mouse, if showing, is put at the head of the queue as id 1026,
		// so the dispatch thread gets the starting tracking component before any waiting item. It
		// does not go through the pending list.
		if(trackingComp != null && trackingComp.isShowing() == true)
			RecEventListener.this.add2PriorityQueue(new RecQueueItem(1026, 
                                                    "trackingCompChanged", new EventObject(trackingComp)));
        QapSwingMonitor.addActionListener(this);
        QapSwingMonitor.addListSelectionListener(this);
        QapSwingMonitor.addListDataListener(this);
        QapSwingMonitor.addItemListener(this);
        QapSwingMonitor.addAdjustmentListener(this);
        QapSwingMonitor.addKeyListener(this);
        QapSwingMonitor.addTreeExpansionListener(this);
        QapSwingMonitor.addTreeModelListener(this); 
        QapSwingMonitor.addTreeSelectionListener(this);
        QapSwingMonitor.addMouseListener(this);
        QapSwingMonitor.addTableModelListener(this);
        QapSwingMonitor.addContainerListener(this);
        QapSwingMonitor.addChangeListener(this);
        QapSwingMonitor.addInternalFrameListener(this);
        QapSwingMonitor.addComponentListener(this);

        // The three SegEventMonitor registrations deliver window activation, tracking component
        // changes and focus changes.
        SegEventMonitor.addSegActiveWindowListener(this);
        SegEventMonitor.addSegCompTrackingListener(this);
        SegEventMonitor.addSegCompWithFocusListener(this);
    }

    protected void removeListeners()
    {
        // The flag is true only while the action listener is removed, then reset to false, so the
        // other removals run with it false.
        QapSwingMonitor.bCanRemovePopupListeners = true;
        QapSwingMonitor.removeActionListener(this);
        QapSwingMonitor.bCanRemovePopupListeners = false;

        QapSwingMonitor.removeListSelectionListener(this);
        QapSwingMonitor.removeListDataListener(this);
        QapSwingMonitor.removeItemListener(this);
        QapSwingMonitor.removeAdjustmentListener(this);
        QapSwingMonitor.removeKeyListener(this);
        QapSwingMonitor.removeTreeExpansionListener(this);
        QapSwingMonitor.removeTreeModelListener(this); 
        QapSwingMonitor.removeTreeSelectionListener(this);
        QapSwingMonitor.removeMouseListener(this);
        QapSwingMonitor.removeTableModelListener(this);
        QapSwingMonitor.removeContainerListener(this);
        QapSwingMonitor.removeChangeListener(this);
        QapSwingMonitor.removeInternalFrameListener(this);
        QapSwingMonitor.removeComponentListener(this);

        SegEventMonitor.removeSegActiveWindowListener(this);
        SegEventMonitor.removeSegCompTrackingListener(this);
        SegEventMonitor.removeSegCompWithFocusListener(this);

        // The pending list is cleared last, after every registration made in installListeners has
        // been undone.
        pendingEvents.removeAll();
    }

    protected void queueRecEvent (RecQueueItem recItem)
    {	
        // A null item or an event with a null source is logged, when logging is on, and dropped.
        if(recItem == null || recItem.event.getSource() == null)
        {
            if (QapOptions.getLogToFile()) 
                LogMsg.println("RecEvListener: Error queuing null Recitem or null RecSrc");
            return;
        }
  
        Object res = null;
    	// Inform the pending list before queuing the item.
        synchronized(pendingEvents){
            int informResult = pendingEvents.inform(recItem);
            pendingEvents.flushCommited();
            // Consumed by the pending list; focus and mouse-release items are never queued directly
            if (informResult != CompoundEvent.CONSUME
                && recItem.evId != 1027 && 
                   recItem.evId != 1031)
                add2Queue(recItem);
    		pendingEvents.manageDiscarded();
        }
	
    }			
    
    /**
     * Appends at the tail by walking the list from the head, so each append costs time
     * proportional to the queue length. notifyAll wakes the dispatch thread waiting on the same
     * lock.
     */
    protected void add2Queue( RecQueueItem recItem)
    {
        if(recItem == null ) return;
  
        // Append the item at the end of the queue.
        synchronized(m_Owner.recEventQueueLock)
        {
            if(m_Owner.recEventQueue == null){
                m_Owner.recEventQueue = recItem;    
            } else {
                RecQueueItem rec = m_Owner.recEventQueue;
                while(rec.next != null) rec = rec.next;
                rec.next = recItem;
            }

            m_Owner.recEventQueueLock.notifyAll();
        }
    }

    /**
     * The item becomes the new head and the old head becomes its next, so any next link the item
     * had before is overwritten; the item must not already be in the queue.
     */
    protected void add2PriorityQueue( RecQueueItem recItem)
    {
        if(recItem == null ) return;
   
        synchronized(m_Owner.recEventQueueLock)
        {
            if(m_Owner.recEventQueue == null){  // nothing to insert in front of
                m_Owner.recEventQueue = recItem;
            } else {                         
                // Place in front.
                RecQueueItem rec = m_Owner.recEventQueue;
                rec = recItem;
                rec.next = m_Owner.recEventQueue;
                m_Owner.recEventQueue = rec;
            }

            m_Owner.recEventQueueLock.notifyAll();
        }
    }

    /**
     * Class objects are loaded lazily on first use and cached statically, so every instance shares
     * them.
     */
    static java.lang.Class appletClass, internalFrameClass, tabbedPaneClass, 
                           sliderClass, splitPaneClass;

    protected void setMonitorPermissions(){

        // Each class is loaded only while its cache field is null. A failed load throws
        // NoClassDefFoundError from classForName outside the try blocks, so it propagates out of
        // setMonitorPermissions and installListeners.
        Class cls[] = {  (appletClass != null)? appletClass :
                                (appletClass =    classForName("java.applet.Applet")),
                        (internalFrameClass != null)? internalFrameClass :
                                (internalFrameClass = classForName("javax.swing.JInternalFrame"))
        };

        try{
            // The ids here are 2, 115 and 127; 2 is also the id of resize and move items, and 115
            // of stateChanged items. Each failure is printed with a prefix and ignored, so the
            // later registrations still run.
            MonitorPermissions.addAccessRights(2, true, cls);
        }catch(Exception ex) {System.out.println("ComponentListener: "+ex.getMessage());}
    
         Class cls1[] = { 
            (tabbedPaneClass != null)? tabbedPaneClass :
                            (tabbedPaneClass = classForName("javax.swing.JTabbedPane")),
            (sliderClass != null)? sliderClass : (sliderClass = classForName("javax.swing.JSlider"))
        };

        try{
            MonitorPermissions.addAccessRights(115, true, cls1);
        }catch(Exception ex){ System.out.println("ChangeListener: "+ex.getMessage());}

         Class cls2[] = { 
            (splitPaneClass != null)? splitPaneClass :
                            (splitPaneClass = classForName("javax.swing.JSplitPane"))
        };

        try{
            MonitorPermissions.addAccessRights(127, true, cls2);
        }catch(Exception ex){ System.out.println("PropChangeListener: "+ex.getMessage());}
    }


///////////////////////////////////////////////////////////////////////////////

    public boolean isMenu(Object mnu) {
        // True for a Swing menu as JFCUtil judges it, or for an AWT MenuBar or MenuItem.
        if (JFCUtil.isJFCMenu(mnu) || 
            (mnu instanceof MenuBar) || 
            (mnu instanceof MenuItem)) 
        {
            return true;
        }
        return false;
    }

    public boolean isTextComponent(Component component) {
        // Only AWT TextComponent and Swing JTextComponent count; a JComboBox is neither, so it
        // fails this test.
        if ((component instanceof TextComponent) || 
            (component instanceof JTextComponent)) 
        {
            return true;
        }
        return false;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, with the
     * original exception kept as its cause.
     */
    static java.lang.Class classForName(java.lang.String cname)  {
        try{
            return java.lang.Class.forName(cname) ;
        }catch(java.lang.ClassNotFoundException ex) {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
        }
    }

}
