/*
 * Converts recorded GUI events into script statements such as Select, Check, Pick or SetCellValue,
 * or into the literal "ignore" when nothing should be recorded. Each translateAction method
 * receives a queued RecQueueItem and a numeric object type, reads the event id, the event source
 * and sometimes the action name, and picks a statement from the component's state after the event.
 * Several methods share static state in ActionFilter: pendingClick holds a deferred single left
 * click, modifiedSrc replaces the component a statement is attached to, and afterAction queues a
 * follow-up statement. The menu and table translators both read and clear these fields.
 */
package segue.javarecorder;

import java.awt.Adjustable;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import segue.io.LogMsg;
import segue.jfc11.JFCSvcGroupCB;
import segue.jfc11.JFCSvcGroupLB;
import segue.jfc11.JFCSvcGroupTV;
import segue.jfc11.JFCUtil;
import segue.monitor.CompTrackUtil;
import segue.monitor.SegEventMonitor;
import segue.util.QapOptions;
import segue.util.Util;

/**
 * Every translator starts from "ignore" and only replaces it when the event id, object type and
 * component state all match a recordable case, so unknown combinations quietly produce no
 * statement.
 */
public class BasicRecTranslator implements SegRecTranslator {
    /*=============================================================*/
    /*     Event handlers                                          */
    /*=============================================================*/
    public String translateAction(RecQueueItem rqi, int objType) {
        String str = "ignore";
        
        // Only the mouse id 1032 and the text id 10 are handled, and each only when the event
        // object is the matching Seg subtype; any other id returns "ignore".
        switch (rqi.evId) {
            case 1032:  // mouse event
                if(rqi.event instanceof SegMouseEvent)
                    str = ActionFilter.handleSegMouseClick(rqi);
                break;

            case 10:    // text event
                if (rqi.event instanceof SegTextEvent)
                     str = ActionFilter.handleSegTextEvent(rqi, objType);
                break;

            default:
                break;  // ignore others
        }
        return str;
    }

    public String translateActionCB(RecQueueItem rqi, int objType) {
        String str = "ignore";
        String text = "";
        Object srcObj = rqi.event.getSource();

        // The AWT Choice branch answers only event id 5 and records the newly selected item's text
        // with its quotes escaped; for example, choosing Red yields Select( "Red" ). Object types
        // other than 20 and 21 are ignored.
        if (objType == 20) {    // AWT Choice
            if (rqi.evId == 5) {
                text = ActionFilter.escapeQuote(((Choice)srcObj).getSelectedItem());
                str = "Select( \"" + text + "\" )";
            }
            return str;     // AWT specific
        }
        else if (objType != 21) {
            return str;     // ignore unknown CB
        }
        
        // from here on: SWING specific

        if (rqi.evId != 0)
            return str;     // unknown event => ignore

        // A Swing combo selection is recorded only when the last tracked component is a JList
        // belonging to a combo box popup, so a selection change made without that popup list being
        // tracked returns "ignore".
        if (!(ActionFilter.lastTrackedComp instanceof JList))
            return str;     // may be adapted to CB item selection...

        JList theJList = (JList) ActionFilter.lastTrackedComp;
        if (!JFCUtil.isComboBoxElement(theJList))
            return str;     // not part of a JCombo

        JComboBox theCombo = (JComboBox)srcObj;
        // getSelectedIndex returns -1 when nothing is selected, and then nothing is recorded;
        // otherwise the item identifier comes from JFCSvcGroupCB.getItemID rather than the raw
        // item object.
        int thisIndex = theCombo.getSelectedIndex();
        if (thisIndex > -1) {
            text =  JFCSvcGroupCB.getItemID(theCombo, thisIndex);
            text = ActionFilter.escapeQuote(text);
            str = "Select( \"" + text + "\" )";
        }

        return str;
    }

    public String translateActionCHK(RecQueueItem rqi, int objType) {
        Object srcObj = rqi.event.getSource();
        String str = "ignore";
        String text = "";

        // This check runs before any object-type test, so a mouse event on any disabled checkable
        // control records the raw mouse click instead of a state change.
        if (srcObj instanceof Component) {
            Component cc = (Component) srcObj;
            if (!cc.isEnabled() && (rqi.event instanceof SegMouseEvent))
                return ActionFilter.handleSegMouseClick(rqi);
        }

        // AWT

        if (objType == 31) {

            if (rqi.evId != 5)
                return str;     // unknown event => ignore
            
            Checkbox cb = (Checkbox) srcObj;
            
            // A null CheckboxGroup means a standalone checkbox, recorded as Check() or Uncheck()
            // from its new state. Inside a group only the box that became checked emits Select
            // with its label, so the box that was turned off returns "ignore".
            CheckboxGroup cbGroup = cb.getCheckboxGroup();
            if (cbGroup == null) {  // Checkbox
                if (cb.getState())
                    str = "Check()";
                else
                    str = "Uncheck()";
            }
            else {   // RadioButton (or CB in CG)
                if (cb.getState()) {
                    text = ActionFilter.escapeQuote(cb.getLabel());
                    str = "Select( \"" + text + "\" )";
                }
            }
            return str;
        }
        else if (objType == 36) {   // toggle button
            if (rqi.evId != 0)
                return str;
            return "Toggle()";
        }
        else if (objType != 33) {
             return str;
       }
        
        // from here on: SWING specific

        if (rqi.evId != 0)
            return str;     // unknown event => ignore

        // The Swing box is read after the event, so the statement reflects the state the click
        // produced.
        JCheckBox cb = (JCheckBox) srcObj;

        if (cb.isSelected())
            str = "Check()";
        else
            str = "Uncheck()";

        return str;
    }

    public String translateActionFR(RecQueueItem rqi, int objType) {
        String str = "ignore";
        
        if (rqi.evId == 129) {      // frame state changed
            // Only object type 3 frames are handled here. The flags are tested in the order
            // closed, iconified, maximized, so a frame that is both closed and iconified records
            // Close(), and a frame with none of these flags records Restore().
            if (objType == 3) {
                JInternalFrame jif = (JInternalFrame)rqi.event.getSource();
                if (rqi.action == "StateChanged") {
                    if (jif.isClosed())
                        str = "Close()";
                    else if (jif.isIcon())
                        str = "Minimize()";
                    else if (jif.isMaximum())
                        str = "Maximize()";
                    else // Frame is restored to its original state
                        str = "Restore()";
                }
            }
        } else if (rqi.evId == 2) {     // component bounds changed
            // rqi.action is either "Move" or "Resize"
            Rectangle rect = ((Component)rqi.event.getSource()).getBounds();
            // Both cases read getBounds after the change: Move records the new location and Resize
            // the new size. For example, a resize to 640 by 480 yields Size( 640, 480).
            String bounds = "";
            if (rqi.action == "Move") {
                bounds = "( " + rect.x + ", " + rect.y + ")";
                str = rqi.action + bounds;
            } else if (rqi.action == "Resize") {
                bounds = "( " + rect.width + ", " + rect.height + ")";
                str = "Size" + bounds;
            }
        }
        else if (rqi.evId == 1032) {
            if(rqi.event instanceof SegMouseEvent)
                str = ActionFilter.handleSegMouseClick(rqi);
        }
        return str;
    }

    public String translateActionLB(RecQueueItem rqi, int objType) {
        String str = "ignore";
        String text = "";

        if (objType == 40) {    // AWT List
            if (rqi.evId != 5)
                return str;     // ignore unknown event
            
            // Only SELECTED item events count, so a deselection in an AWT List never produces a
            // statement.
            ItemEvent ie = (ItemEvent) rqi.event;
            if (ie.getStateChange() != ItemEvent.SELECTED)
                return str;     // ignore "Deselect" events
            
            List theList = (List)rqi.event.getSource();
            if (!theList.isMultipleMode()) { // single-selection mode
                text = ActionFilter.escapeQuote(theList.getSelectedItem());
                str = "Select( \"" + text + "\" )";
            }
            else { // in multiple selection mode        
                // check if we got only one element selected
                int[] ind = theList.getSelectedIndexes();
                // With no selected index the result stays "ignore", and a single selected index is
                // treated like single mode. With several, the item this event touched is recorded
                // as MultiSelect; ItemEvent.getItem carries that item's index as an Integer, and a
                // negative index is ignored.
                if (ind.length < 1);
                else if (ind.length == 1) {
                    text = ActionFilter.escapeQuote(theList.getSelectedItem());
                    str = "Select( \"" + text + "\" )";
                }
                else if (ind.length > 1) {
                    if (ie != null) {
                        Integer indexI = (Integer)ie.getItem();
                        int index = indexI.intValue();                        
                        if (index < 0)
                            return str;
                        text = ActionFilter.escapeQuote(theList.getItem(index));
                    }
                    str = "MultiSelect( \"" + text + "\" )";                 
                }
            }
        }
        else if (objType == 41) {   // Swing JList
            if (rqi.evId != 119)
                return str; // ignore unknown event
            
            JList theList = (JList)rqi.event.getSource();
            // These JList selections are left to the combo box path in translateActionCB.
            if (JFCUtil.isComboBoxElement(theList))
                return str; // is element of a Combo Box
            
            // In single-selection mode the selected index is mapped to an identifier through
            // JFCSvcGroupLB.getItemID and then quote-escaped; -1 means nothing is selected.
            if (theList.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
    	            int thisIndex = theList.getSelectedIndex();
    	            if ( thisIndex < 0 ) // nothing selected
    	                return str;
    	           
    	            text =  JFCSvcGroupLB.getItemID(theList, thisIndex);
    	            text = ActionFilter.escapeQuote(text);
    	            str = "Select( \"" + text + "\" )";
            }
            
            else { // multiple selection
                    // check if we got only one element selected
                    int[] ind = theList.getSelectedIndices();
                    if ( ind.length < 1) ;
                    else if ( ind.length == 1 ) {
    		     int thisIndex = ind[0];
    		     if (thisIndex < 0)
                             ;
    		     else {
                             text = JFCSvcGroupLB.getItemID(theList, thisIndex);
                             text = ActionFilter.escapeQuote(text);
                             str = "Select( \"" + text + "\" )";
    		     }
                    }
                    else {
                        // When several items are selected, the lead item is recorded. If the
                        // anchor differs from the lead and is valid, the statement is
                        // ExtendSelect, otherwise MultiSelect. For example, a shift-selected range
                        // with anchor 2 and lead 5 yields ExtendSelect of item 5, while a
                        // ctrl-click that makes the anchor equal the lead yields MultiSelect.
                        int leadIndex = theList.getLeadSelectionIndex();
                        if (leadIndex < 0)
                            return str;
                    
                        String lead = JFCSvcGroupLB.getItemID(theList, leadIndex);
                        lead = ActionFilter.escapeQuote(lead);
                        int anchorIndex = theList.getAnchorSelectionIndex();
                        if ((leadIndex != anchorIndex) && (anchorIndex >= 0))
                            str = "ExtendSelect( \"" + lead + "\" )";
                        else
                            str = "MultiSelect( \"" + lead + "\" )";
                    }
            }
        }
        // else: unknown object type => simply ignore
        return str;
    }

    public String translateActionMenu(RecQueueItem rqi, int objType) {
        // Unlike the other translators, this one defaults to "Pick()": only events that are not
        // ActionEvents are ignored, and every early exit after that still records a plain Pick().
        String str = "Pick()";

        if (!(rqi.event instanceof ActionEvent))
            return "ignore";        // can not process that => ignore

        // determine the click event, that triggered menu open
        SegMouseClickEvent preceedingClick = null;
        SegMouseClickEvent selMouseClick = null;

        // The pending click is read before any other check. It is cleared only when a PopupSelect
        // statement is built.
        if(ActionFilter.pendingClick != null)
            preceedingClick = ActionFilter.pendingClick.clEv;
        
        if (objType != 15)
            return str;     // only Swing menu items are processed further

        // from here on we know, that it is SWNG specific!
        
        JMenuItem mi = (JMenuItem)rqi.event.getSource();
        int i;

        // The code treats the last array element as the invoking component and the earlier ones as
        // the chain of menu items. An empty array, a null last entry or a mouse-restricted invoker
        // all fall back to Pick().
        Object[] invoArray = JFCUtil.getInvokerArray(mi);
        int uiLen = invoArray.length;

        if ( uiLen==0 || invoArray[uiLen-1]==null || 
                CompTrackUtil.isMouseRestricted(invoArray[uiLen-1]) )
            return str;  // for sure something went wrong...
        
        // A one-element chain is replaced by the chain remembered in
        // ActionFilter.lastTrackedInvokerArray. That field is set to null here, so a remembered
        // chain serves at most one menu pick.
        if (uiLen == 1 && ActionFilter.lastTrackedInvokerArray != null) {
            invoArray = ActionFilter.lastTrackedInvokerArray;
            uiLen = invoArray.length;
            ActionFilter.lastTrackedInvokerArray = null;
        }
        
        Object invSrcComp = invoArray[uiLen-1];
                
        if (!(invSrcComp instanceof Component))
           return "Pick()";

        Component invokingComp = (Component)invSrcComp;

        // Coordinates for MoveMouse and PopupSelect are expressed relative to this ancestor, and
        // it is also stored as ActionFilter.modifiedSrc.
        Component restrict = JFCUtil.getIncludedAncestor(invokingComp);
        
        // With no pending click, a menu opened by rollover is recorded as a MoveMouse to the
        // invoker's centre in restrict's coordinates, and Pick() on the item is queued in
        // ActionFilter.afterAction. For example, an 80x20 invoker at (100,50) inside restrict
        // gives MoveMouse( 140, 60 ). Any other case records a plain Pick().
        if (preceedingClick == null) {
                if (ActionFilter.isRolloverEvent(invSrcComp)) {
                    if (!restrict.isShowing())
                        return str;
                    
                    // create mouse move event, do transform it into a pick
                    Dimension size = invokingComp.getSize();
                    Point p = SwingUtilities.convertPoint(invokingComp,
                                                          size.width / 2,
                                                          size.height / 2, restrict);
                    str = "MoveMouse( " + p.x + ", " + p.y + " )";
                    ActionFilter.modifiedSrc = restrict;
                    ActionFilter.afterAction = new ActionFilter.AfterAction("Pick()", mi);
                }
                return str;     // Pick() from built string        
        }

        //  after a right click => PopupSelect(x, y, "rootMenuItem/../..")
        
        Object clSrc; // source of last click event
        // Popup over a menu item, select.
        if (preceedingClick.isRightClick()) 
            selMouseClick = preceedingClick; 

        // Only a preceding right click leads to PopupSelect; a left click leaves selMouseClick
        // null and records Pick().
        if (selMouseClick == null) 
           return str;                    // Pick() from built string                            
        
        clSrc = selMouseClick.getSource();
        if (!(clSrc instanceof Component))
            return str;                    // Pick() from built string                                    
        
        // The click must lie inside restrict both in the component hierarchy and, after
        // conversion, geometrically; otherwise a plain Pick() is recorded.
        if ((!SwingUtilities.isDescendingFrom((Component)clSrc, restrict)))
            return str;                    // Pick() from built string                                    

        Point p = selMouseClick.p; // position in clicked component
        Point pnt = SwingUtilities.convertPoint((Component)clSrc, p, restrict);
        if (!restrict.contains(pnt.x, pnt.y))
            return str;                    // Pick() from built string                                    
        
        // The final point is computed with SegMouseEvent.convertPoint, while the containment test
        // above used SwingUtilities.convertPoint.
        pnt = SegMouseEvent.convertPoint((Component)clSrc, p.x, p.y, restrict);
        
        String StrPos = "" + pnt.x + ", " + pnt.y; 
        String s1 = "PopupSelect( " + StrPos + ", \"";
        String s2= "";  
        ActionFilter.modifiedSrc = restrict;
        
        // The menu path is built from index uiLen-2 down to 0, skipping the invoker and joining
        // item texts with slashes. For example, with three entries where entry 1 is Edit and entry
        // 0 is Copy, the result is PopupSelect( x, y, "Edit/Copy" ).
        for(i= (uiLen-2)  ; i>=0; i--){   // exclude the first menu is always th top  
          s2 += ((JMenuItem)invoArray[i]).getText();
          if(i != 0)
            s2 += "/";
        }

        s2 = ActionFilter.escapeQuote(new String(s2));
        s2 += "\" )";
        
        str = s1 + s2;
        // Clearing the pending click stops the right click from being used again for a later
        // statement.
        ActionFilter.pendingClick = null; // remember that we have already processed it...

        return str;
    }

    public String translateActionPB(RecQueueItem rqi, int objType) {
        String str = "ignore";
        
        
        // Mouse clicks become Click() only on disabled buttons; enabled buttons return "ignore"
        // here and are recorded through the event id 0 path below.
        if (rqi.event instanceof SegMouseClickEvent) {
            Component btn = (Component)rqi.event.getSource();
            if (!btn.isEnabled()) // push buttons only...
                str = "Click()";
            return str;     // no more processing possible... 
        }
        else if (rqi.evId != 0) 
            return str; // event not interpreted

        Component comp = (Component)rqi.event.getSource();
        if (comp == null)
            return str;
        // Buttons that belong to combo boxes or scroll bars are skipped.
        if (JFCUtil.isComboBoxElement(comp) || JFCUtil.isScrollBarElement(comp))
            return str;     // buttons of combo boxes and scroll bars are not recorded

        // map auxiliary components of internal frames
        Component finalComp = ActionFilter.fixInternalFrameComponent(comp);
        if (finalComp != comp) {
            // this is an auxiliary component, we have to delay the processing
            DelayedAction da = new DelayedAction("internalFrameStateChanged", 30);
            da.set(new EventObject(finalComp)); 
            return str;     // simply ignore...
        }

        str = "Click()";
        return str;
    }
    
    public String translateActionPGL(RecQueueItem rqi, int objType) {
        String str = "ignore";
        
        // Only object type 95 with the action name "stateChanged" is recorded.
        if ((objType == 95) 
                && (rqi.action == "stateChanged")) {
            JTabbedPane tp = (JTabbedPane)rqi.event.getSource();
            if (tp != null) {
                int selIndex = tp.getSelectedIndex();
                int tabCount = tp.getTabCount();

                // The range check keeps getTitleAt from receiving an index outside the tab list,
                // including -1 when no tab is selected.
                if ((selIndex < 0) || (selIndex >= tabCount))
                    return str;

                // if there is an active title for the tab take that,
                // otherwise take the index (in the blind faith, that the
                // index will not change during replay/playback...)
                String title = tp.getTitleAt(selIndex);
                title = ActionFilter.escapeQuote(title);
                // For example, selecting a tab titled Files yields Select( "Files "), while an
                // untitled tab at index 2 yields Select( "2 ").
                if (title.length() > 0)
                    str = "Select( \"" + title + " \")";
                else
                    str = "Select( \"" + selIndex + " \")";
            }
        }
        
        return str;
    }

    public String translateActionRB(RecQueueItem rqi, int objType) {
        Object srcObj = rqi.event.getSource();
        String str = "ignore";
        String text = "";

        if (rqi.event instanceof SegMouseEvent) {
                if (!((Component)srcObj).isEnabled()) {    
                    // For a disabled radio button, a cleared fOptionRadioList option records the
                    // raw mouse event. Otherwise only click events are recorded, and non-click
                    // mouse events return "ignore".
                    if(!QapOptions.fOptionRadioList){ // not recode the RadioButton, code MouseClick instead
                        str = ActionFilter.handleSegMouseClick(rqi);
                        return str;
                    }
                    else if(rqi.event instanceof SegMouseClickEvent){ // record the click relative to the whole radio group
                       // The click is rewritten relative to the union of the bounds of the group's
                       // showing buttons. For example, a button at (10,40), a click at (5,5) and a
                       // union starting at (10,20) give a parent position of (15,45) and a reduced
                       // point of (5,25).
                       ButtonGroup buttonGroup = (ButtonGroup)JFCUtil.getRadioGroup(srcObj);
                        if (buttonGroup != null) { // means JRadioButton group, not AWT
                            Enumeration enumeration = buttonGroup.getElements();
                            Rectangle comboRect = new Rectangle(((Component)srcObj).getBounds());

                            while (enumeration.hasMoreElements()) {
                                Component component = (Component) enumeration.nextElement();
                                if (component != null && component.isShowing()) {
                                comboRect = comboRect.union(component.getBounds());
                                }
                            }

                            Point comboPoint = ((SegMouseClickEvent)rqi.event).p;

                            Point parentPos = new Point(comboPoint);
                            parentPos.translate(((Component)srcObj).getX(), ((Component)srcObj).getY()); // position now in parent coordinates
                            Point reducedPoint = new Point(parentPos.x - comboRect.x, parentPos.y - comboRect.y);
                            // rqi.event is replaced in place, so the queued item now carries the
                            // group-relative point.
                            rqi.event = new SegMouseClickEvent((Component)srcObj, reducedPoint, (SegMouseClickEvent)rqi.event);
                            str = ActionFilter.handleSegMouseClick(rqi);
                        }else
                            str = ActionFilter.handleSegMouseClick(rqi);
                        return str;
                    }
                    return str;
                }
        }
        
        if (rqi.evId != 0)
            return str;     // unknown event => ignore


        JRadioButton rb = (JRadioButton)srcObj;
        // Only the newly selected button produces a statement; the one being deselected returns
        // "ignore". fOptionRadioList chooses between Select with the button text and a plain
        // Click().
        if (rb.isSelected()) {
            if(QapOptions.fOptionRadioList){
                text = ActionFilter.escapeQuote(((JRadioButton)srcObj).getText());
                str = "Select( \"" + text + "\" )";
            }else
                str = "Click()";
        }

        return str;
    }

    public String translateActionSB(RecQueueItem rqi, int objType) {
        String str = "ignore";

    	    // "AdjustmentValueChanged"
        if (rqi.evId != 1)
            return str;

        AdjustmentEvent ae;

        ae = (AdjustmentEvent)rqi.event;
        // Adjustment events always arrive with event id 1; other ids were rejected above.
        Adjustable adj = (Adjustable)rqi.event.getSource();

        if (adj instanceof Component) { // which is the case for JScrollBar
            // prevent recording
            if (JFCUtil.isComboBoxElement((Component)adj))
                return str;     // scrollbar of combo
        }
        
        int sbPos = adj.getValue(); 
        if (adj != null) {
            // The top end stop is the maximum minus the visible amount. For example, with minimum
            // 0, maximum 100 and visible amount 10, a value of 90 or more gives ScrollToMax(), 0
            // gives ScrollToMin(), and 45 gives SetPosition( 45 ).
            int adjmax = adj.getMaximum() - adj.getVisibleAmount();
            int adjmin = adj.getMinimum();
            // end stop positions may not be accessible via LeftMouseButton...
            if (sbPos >= adjmax)
                str = "ScrollToMax()";
            else if (sbPos <= adjmin)
                str = "ScrollToMin()";
            else
                str = "SetPosition( " + sbPos + " )";
        }
        
        return str;
    }

    public String translateActionSCL(RecQueueItem rqi, int objType) {
        if (objType != 90)
            return "ignore";        
        
        JSlider sl = (JSlider)rqi.event.getSource();
        String str = "ignore";
        
        // A mouse event is recorded only when the slider is disabled; on an enabled slider it
        // returns "ignore" and the value change is recorded instead.
        if (rqi.event instanceof SegMouseEvent) {
            if ((sl != null) && !sl.isEnabled()) // slider disabled
                str = ActionFilter.handleSegMouseClick(rqi);
            return str;
        }

        if (sl != null) {
            // Intermediate values during a drag are skipped, so dragging from 10 to 50 records
            // only SetPosition( 50 ).
            if (sl.getValueIsAdjusting())
                return str;
            
            int value = sl.getValue();            
            str = "SetPosition( " + value + " )"; 
        }
        
        return str;
    }

    public String translateActionTBL(RecQueueItem rqi, int objType) {
        String str = "ignore";
        // Indices start at -1 and are made one-based. A click outside any cell therefore gives 0,
        // because rowAtPoint and columnAtPoint return -1 there.
        int row = -1;
        int col = -1;
        
        SegMouseClickEvent clk = null;
        
        // The selection event is read both as a click, for the button and modifier flags, and as a
        // table selection event, for its zero-based row and column.
        if (rqi.evId == 1030) {     // table selection changed
            clk = (SegMouseClickEvent)rqi.event;
            row = ((SegTableSelectionEvent)rqi.event).iRow + 1; // set one-based index accordingly
            col = ((SegTableSelectionEvent)rqi.event).iCol + 1;
        }
        else if (rqi.evId == 1032) {    // mouse click
             // Any cast or lookup failure is caught, logged only when file logging is on, and
             // turned into "ignore".
             try {
                clk = (SegMouseClickEvent)rqi.event;
                JTable tb = (JTable)clk.getSource();
                row = tb.rowAtPoint(clk.p);
                row++;
                col = tb.columnAtPoint(clk.p);
                col++;
            }
            catch(Throwable e) {
                if(QapOptions.getLogToFile()) 
                    LogMsg.println("Table selection translator:: " + e.getMessage());
                return str;
            }
		}
        else if (rqi.evId == 122) {     // table model updated
            // try to hook onto table from model and check if mouse inside.
            // only a change of a single cell is recorded.
            
            TableModelEvent tme = (TableModelEvent)rqi.event;
            // Only a change to a single cell is accepted: first row equal to last row, a real
            // column, and the UPDATE type.
            int theRow = tme.getFirstRow();
            int lastRow = tme.getLastRow();
            int theCol = tme.getColumn();
            TableModel model = (TableModel)rqi.event.getSource();

            if (theRow != lastRow){
                return str;
            }
            if (theRow == -1) // err in data
                return str;
            if (theCol == -1) // err in data
                return str;

            // check that event is of type change
            if (tme.getType() != TableModelEvent.UPDATE) {
                return str;
            }
        
            // try to hook onto table from model
            JTable table = null;
            // The table is located from its model, and the change is recorded only if the mouse is
            // over the table or one of its direct children.
            if ((table=CompTrackUtil.getTableForModel(model,3)) == null) {
                    return str;
            };
            // check that mouse is on changed table...
            Component mouseComp = SegEventMonitor.getCurrentMouseComponent();
            if (! (mouseComp==table || mouseComp.getParent()==table)) {
                return str;
            }

            Object theData = model.getValueAt(theRow, theCol);
            // Null values and Boolean cells are not recorded.
            if (theData == null || theData instanceof Boolean) // Boolean cells are not recorded
                return str;

            // The model column is converted to view order, and both indices are made one-based.
            // For example, model row 4 and model column 2 shown as view column 0 with the text abc
            // give SetCellValue( {5,1} , "abc").
            int comcol = table.convertColumnIndexToView(theCol);
            ActionFilter.modifiedSrc = table;
            String celltext = "";
            if (theData instanceof String) { 
                celltext = ActionFilter.escapeQuote((String)theData); 
                celltext = "\"" + celltext + "\"";
            }
            else if((theData instanceof Date)) {
                // Dates are formatted with DateFormat's default date instance, so the text follows
                // the default locale.
                celltext = DateFormat.getDateInstance().format((Date)theData);
                celltext = "\"" + celltext + "\"";
            }
            else { // should do toString then escape
                celltext = ActionFilter.escapeQuote(theData.toString());
                celltext = "\"" + celltext + "\"";
            }
               
            str = "SetCellValue( {" + (theRow+1) + "," + (comcol+1) + "} , " + celltext + ")";
            return str;
        }

        if (clk == null)
            return str;
    
        String sel = ""; 
        String button = "";

        // A single left click uses the short form. Other clicks add button 2 for a right click or
        // 1 otherwise, then 0, 0 and the click count; for example, a left double click on row 3,
        // column 2 gives ( {3,2}, 1, 0, 0, 2).
        if (clk.iClick == 1 && !clk.isRightClick()) {
            sel = "( {" + row + "," + col + "} )";  
        }
        else {
            if (clk.isRightClick())
                button = "2";
            else
                button = "1";
        
            sel = "( {" + row + "," + col + "}, " + button + ", 0, 0, " + clk.iClick + ")";
        }

        str = "ignore";
        // Shift takes precedence over Ctrl, and Ctrl over a plain click.
        if (clk.bShift){ // Extends the Selection
            str = "ExtendClickCell" + sel;
        }
        else if (clk.bCtrl) // Extend/Reduce the Selection
            str = "MultiClickCell" + sel;
        else {
            str = "ClickCell" + sel;
            // defer a single left click, it is recorded later
            if ((clk.iClick == 1) && !clk.isRightClick() && (ActionFilter.pendingClick == null)) {
                ActionFilter.pendingClick = new ActionFilter.DefferedClick(str, clk);
                ActionFilter.pendingClick.iRow = row -1;
                ActionFilter.pendingClick.iCol = col -1;
                str = "ignore"; // not to be recorded now
            }
        }

        return str;
    }

    public String translateActionTF(RecQueueItem rqi, int objType) {
        String str = "ignore";
        
        // Mouse events become caret or selection statements; text events go to the shared text
        // handler.
        if (rqi.evId == 1032) 
            return translateTextSelection(rqi);
        
        if (rqi.evId != 10)
            return str;

        if (rqi.event instanceof SegTextEvent) {
            return ActionFilter.handleSegTextEvent(rqi, objType);
        }
        return str; // if handler not implemented simply ignore...
    }

    public String translateActionTV(RecQueueItem rqi, int objType) {
        String str = "ignore";
        
        if (objType != 70)
            return str;

        /* sourceComp == last component from, where we got the event */
        Object sourceComp = rqi.event.getSource();
        // Anything other than a JTree source for object type 70 is ignored.
        if ((sourceComp == null) || !(sourceComp instanceof JTree))
            return str;
        
        JTree tree = (JTree) sourceComp;

        String name = "X";
        String sPath = "";

        if (rqi.evId == 125) {      // tree selection
        	TreeSelectionEvent tse = (TreeSelectionEvent)rqi.event;
            TreePath tp = null;
            TreeSelectionModel tsm = null;
            
            // A removed path is recorded as MultiUnselect, but only while that path is visible.
            if (!tse.isAddedPath()) {
                tp = tse.getPath();
                if (!tree.isVisible(tp))
                    return str;
                
                name = JFCSvcGroupTV.getItemTextForPath(tree, tp, true);
                name = ActionFilter.escapeQuote(name);
                str = "MultiUnselect(\" " + name + " \")";
                return str;
            }            

            // A plain Select of the new lead is recorded when there is no selection model, the
            // mode is single selection, or fewer than two paths are selected.
            if (((tsm = tree.getSelectionModel()) == null) 
            		|| (tsm.getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION) 
            		|| (tsm.getSelectionCount() < 2)) {
                sPath = "Select(\" ";
                tp = tse.getNewLeadSelectionPath();
            }
            else { //handle cumulative selects:
                    TreePath paths[] = tse.getPaths();
                // When several paths are selected: if this event added one path, it is a
                // MultiSelect of the new lead. If it added several, it is an ExtendSelect, using
                // paths[0] when the previous lead's row is at or below that path's row and the new
                // lead otherwise; for example, a previous lead at row 7 and paths[0] at row 3
                // records paths[0].
                if (paths.length == 1) {
			             sPath = "MultiSelect(\" ";
			             tp = tse.getNewLeadSelectionPath();
                }
                else {
                	    // check if new selection is below or above selection...
                    TreePath prevLead = tse.getOldLeadSelectionPath();
                    if ((prevLead != null) && 
                    	(tree.getRowForPath(prevLead) >= tree.getRowForPath(paths[0]))) {
                        tp = paths[0];
                    }
                    else {
                        tp = tse.getNewLeadSelectionPath(); 
                    }
                    sPath = "ExtendSelect(\" ";
                }
            }
     
            // Selections of paths that are not currently visible are not recorded.
            if (!tree.isVisible(tp)) 
                return str; // filter invisible selections

            name = JFCSvcGroupTV.getItemTextForPath(tree, tp, true);
            name = ActionFilter.escapeQuote(name);
            str = sPath + name + " \")";
            return str;
        }

        // Expansion events record Expand or Collapse depending on the action name; any other name
        // returns "ignore".
        if (rqi.evId == 123) {      // tree expansion
            TreePath path = ((TreeExpansionEvent)rqi.event).getPath();
            if (!tree.isVisible(path)) 
                return str;
            
            sPath = JFCSvcGroupTV.getItemTextForPath(tree, path, true);
            sPath = ActionFilter.escapeQuote(sPath);
            if (rqi.action == "Expanded") 
                str = "Expand(\" " + sPath + " \")";
            
            else if (rqi.action == "Collapsed") 
                str = "Collapse(\" " + sPath + " \")";
            return str;
        }        

        return str;
    }

    /*=============================================================*/
    /*     Helper Methods                                          */
    /*=============================================================*/

    public boolean isRecordableObject(Object obj) {
            // Every object is accepted, including null.
            return true;
    }

    /**
     * translate a text selection event (cursor move or text selection)
     */
    protected String translateTextSelection(RecQueueItem rqi) {
        String str = "";
        String txtVal = "";
        Object srcComp = rqi.event.getSource();

        // Caret moves inside a component whose parent is a JComboBox, the combo editor, are not
        // recorded.
        if (srcComp instanceof Component) {
        	    Container parent = ((Component)srcComp).getParent();
        	    if (parent != null) {
                    if (parent instanceof JComboBox) // do nothing at keystrokes in combo editor box
                        return "ignore";
        	    }
        }
            
        int selStart, selEnd;
        // If the source is neither an AWT nor a Swing text component, both indices stay -1 and the
        // text stays empty; any exception from Util.posToLineCol then yields "ignore".
        selStart = selEnd = -1;
        if (srcComp instanceof TextComponent) {
            selStart = ((TextComponent)srcComp).getSelectionStart();
            selEnd = ((TextComponent)srcComp).getSelectionEnd();
            txtVal = ((TextComponent)srcComp).getText();
        }
        else if (srcComp instanceof JTextComponent) {
            selStart = ((JTextComponent)srcComp).getSelectionStart();
            selEnd = ((JTextComponent)srcComp).getSelectionEnd();
            txtVal = ((JTextComponent)srcComp).getText();
        }
        
        Point lc;
        try {        
        	    lc = Util.posToLineCol(txtVal, selStart);
        }
        catch(Exception e) {
            if(QapOptions.fLogToFile)
                LogMsg.println("JRec TF selection: invalid selection" +
                                   " index");
            return "ignore"; // nothing to be expected here...
        }
        
        // one-based...
        lc.x++;
        lc.y++;

        // Equal start and end positions give a caret SetPosition. Otherwise SetSelRange records
        // the start position followed by the end position, both one-based.
        if (selStart == selEnd) // simple cursor position
            str = "SetPosition( " + lc.y + ", " + lc.x + " )";
        else {
            str = "SetSelRange( " + lc.y + ", " + lc.x + ", ";
            Point lcEnd;
            try {
            	    lcEnd = Util.posToLineCol(txtVal, selEnd);
            } catch(Exception e) {
                if(QapOptions.fLogToFile)
                    LogMsg.println("JRec TF selection: invalid selection index");
                return "ignore";
            }
            // one-based...
            str += (lcEnd.y + 1) + ", " + (lcEnd.x + 1) + " )";
        }

        if (rqi.event instanceof SegMouseClickEvent) { // previous action
            SegMouseClickEvent pic = (SegMouseClickEvent)rqi.event;
            // As in translateActionTBL, a single left click is stored in ActionFilter.pendingClick
            // with the built statement when no click is pending, and "ignore" is returned so it is
            // recorded later.
            if ((pic.iClick == 1) && !pic.isRightClick() && (ActionFilter.pendingClick == null)) {
                // defer a single left click, it is recorded later
                ActionFilter.pendingClick = new ActionFilter.DefferedClick(str, pic);
                str = "ignore"; // not to be added
            }
        }

        return str;
    }
}
