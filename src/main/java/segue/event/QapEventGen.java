package segue.event;

import java.awt.Adjustable;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;

import segue.io.LogMsg;
import segue.jfc11.JFCUtil;
import segue.qaplang.QapEventInfo;
import segue.qaplang.QapWinHandle;
import segue.util.QapOptions;
import segue.util.QapVector;
import segue.util.QapVectorEnumerator;

/**
 * This class generates Java components UI events.  It posts the events to the component
 * as if they actually happened.  This is quite useful for testing because the
 * same code paths are executed as if a real user were operating the
 * component.
 */
public class QapEventGen {

    public static boolean fMoveMouse = true;

    /**
     * Fetched once in the static initializer; every post in this class goes to this queue.
     */
    private static EventQueue q;
    /**
     * Modifier masks of the keys held down, kept across generateEvent calls. A modifier's
     * KEY_PRESSED sets its mask and its KEY_RELEASED clears it. The masks are added to every key
     * and mouse event generated there.
     */
    private static int iCurrentModifiers = 0;
    private static final int DEFAULT_PAUSE = 10;
    /**
     * Location of the last scrollbar press, compared with the release to tell a click from a drag.
     */
    private static Point pressPt = new Point(0, 0);

    /**
     * Characters typed into a FileDialog, collected until Enter sets them as the file name.
     */
    private static StringBuffer sFileName = new StringBuffer();

    /**
     * True from a MOUSE_PRESSED until the next MOUSE_RELEASED; meanwhile MOUSE_MOVED is posted as
     * MOUSE_DRAGGED.
     */
    private static boolean fMousePressed = false;

    static
    {
      q = Toolkit.getDefaultToolkit().getSystemEventQueue();
    }

    /**
     * Pause to let the event get processed
     */
    private static void pause()
    {
       // postEvent returns before the event is dispatched, and the short sleep gives the event
       // thread time to handle it. An interrupt only ends the sleep early.
       try {
           Thread.sleep(DEFAULT_PAUSE);
       } catch(Exception e) {}
    }

    /**
     * Pause to let the event get processed
     * @param n    Number of milliseconds to pause
     */
    private static void pause(int n)
    {
       try {
           Thread.sleep(n);
       } catch(Exception e) {}
    }

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    */
    public synchronized static void postKeyEvent(Component comp, 
                                                    int type, 
                                                    int modifiers,
                                                    int keyCode,
                                                    char keyChar)
    {

        // XXX if this is a file name, cheeze it
        if(comp instanceof FileDialog) {
          // Only releases feed the name. The release is still posted below, including Enter after
          // the dialog is disposed.
          if(type != KeyEvent.KEY_RELEASED) return;    // drop any other kind of events
          if(keyCode == KeyEvent.VK_ENTER) {
             ((FileDialog) comp).setFile(sFileName.toString());
             // Cleared so the next dialog starts with an empty name.
             sFileName.setLength(0);
             ((Window) comp).dispose();
          } else {
             sFileName.append(keyChar);
          }
        }

        // if this is a delete, then we need to setup the focus
        if(keyCode == KeyEvent.VK_DELETE) {
            Component comp1 = comp;

            // JFC combo box: walk up to the enclosing window
            if(JFCUtil.fJFCEnabled) {
                if(comp instanceof JComboBox) {
                   // Stops at the first Window ancestor or when the parent chain ends in null.
                   while(!(comp instanceof Window) && comp != null) {
                      comp = comp.getParent();
                   }
                }
            }
   
            // no enclosing window found; fall back to the original component
            if(comp == null)
               comp = comp1;
        }

        // if this is a TextComponent and it has a selection, and it's a delete, then 
        // clear the text and report the change
        if(comp instanceof TextComponent && type == KeyEvent.KEY_RELEASED &&
            keyCode == KeyEvent.VK_DELETE) {

            // The whole text is cleared, not just the selection. The text change is posted before
            // the key release itself.
            if(((TextComponent) comp).getSelectedText().length() > 0) {
                ((TextComponent) comp).setText("");
                postTextEvent(comp, TextEvent.TEXT_VALUE_CHANGED);
            }

        }

        try {
            // Construction fails for a null source or for a KEY_TYPED event whose keyChar is
            // CHAR_UNDEFINED. Such failures are only logged, never thrown to the caller.
            KeyEvent e = new KeyEvent(comp,type,System.currentTimeMillis(),
                                      modifiers, keyCode, keyChar);
            if(QapOptions.getLogToFile())
                LogMsg.println(null, "[QapEventGen] "+e.paramString());
            q.postEvent(e);
            pause();
        } catch(Exception ex) {
             if(QapOptions.getLogToFile())
                 LogMsg.println(null, "[QapEventGen] FAILURE ON KEY POST");
        }
    }

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    */
    public synchronized static void postMouseEvent(Component comp, 
                                                      int id, 
                                                      int modifiers,
                                                      int x, 
                                                      int y,
                                                      int clickCount,
                                                      boolean popupTrigger)
    {
        // Press and release state is tracked across calls. A right-button press is always posted
        // as a popup trigger.
        MouseEvent e;

            // XXX  set this flag if there is a mouse press.  We need it to
            // distinguish how to dispatch the event.  If there is a mouse
            // press, then a MOUSE_DRAGGED event must be sent
            if(id == MouseEvent.MOUSE_PRESSED)
                fMousePressed = true;

            // set the popupTrigger for a press with the right mouse button
            if( id == MouseEvent.MOUSE_PRESSED &&
                    (modifiers & MouseEvent.BUTTON3_MASK) != 0)
                popupTrigger = true;

            // check if this is a MOUSE_DRAGGED event.
            if(id == MouseEvent.MOUSE_MOVED && fMousePressed)
               id =  MouseEvent.MOUSE_DRAGGED;

            // XXX JFC scroll bar hack.  Intead of sending blind events, we need to know
            // which button  of the scrollbar was clicked. If a new button can't be determined,
            // then leave it alone.
            if(JFCUtil.isJScrollBar(comp)) {
                 // The event goes to the scrollbar's sub-button under (x, y) when one is found,
                 // with the same coordinates.
                 Component b = (Component) JFCUtil.getScrollbarButton(comp, x, y) ;
                 if(b != null) comp = b;
            }

            try {

                e = new MouseEvent(comp, id, System.currentTimeMillis(), 
                                  modifiers, x, y, clickCount, popupTrigger);
                                  if(QapOptions.getLogToFile())
                                     LogMsg.println(null, "[QapEventGen] "+e.paramString());
                q.postEvent(e);
                pause();
            } catch(Exception ex) {
                if(QapOptions.getLogToFile())
                    LogMsg.println(null, "[QapEventGen] FAILURE ON MOUSE POST");
            }

            if(id == MouseEvent.MOUSE_CLICKED || 
                  id == MouseEvent.MOUSE_RELEASED)
                modifiers &= ~MouseEvent.BUTTON1_MASK;
   
            // a RELEASE ends the press
            if(id == MouseEvent.MOUSE_RELEASED) {
                fMousePressed = false;
            }
    }

    /**
    * Used to post a simple mouse event based on an object.
    */
    public static void postMouseEvent(Component comp, int type) 
    {
        // Defaults: no modifiers, point (1, 1), click count 1, no popup trigger.
        postMouseEvent(comp, type, 0, 1, 1, 1, false);
    }

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    * Return value: true if event posted successfully or event should be ignored
    *               false if event could not be posted
    */
    public synchronized static boolean postActionCmd(Object obj, 
                                                int type, 
                                                Point p)
    {
        ActionEvent e;
        String s;
        boolean b;

        // check for the obvious.  If either of these conditions are true, we
        // don't need to process the event
        if(!(obj instanceof MenuItem) && !(obj instanceof Button)) {
            // false lets generateEvent try the other handlers; true means handled or deliberately
            // dropped.
            return false;
        }

        // only a mouse press triggers the action; other events are ignored
        if(type != MouseEvent.MOUSE_PRESSED) {
            // The event is consumed, so other mouse events on buttons and menu items post nothing.
            return true;
        }

        // a checkbox menu item is toggled directly instead of posting an action event
        if(obj instanceof CheckboxMenuItem) {
            // CheckboxMenuItem extends MenuItem, so it must be tested before the MenuItem branch.
            // Its state is flipped directly, and no ActionEvent or ItemEvent is posted.
            b = ((CheckboxMenuItem)obj).getState();
            ((CheckboxMenuItem) obj).setState(!b);
        } else {
            if(obj instanceof MenuItem) {
                MenuItem mi = (MenuItem) obj;
                s = mi.getActionCommand();
            } else {
                Button b1 = (Button) obj;
                s = b1.getActionCommand();
            }
              
            // Modifiers are always 0.
            e = new ActionEvent(obj, ActionEvent.ACTION_PERFORMED, 
                                    s, 0);
            q.postEvent(e);
            pause();
          }
      return true;

    }

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    */
    public synchronized static boolean postTextEvent(Object obj, int id)
    {
        TextEvent e = new TextEvent(obj,id);
        q.postEvent(e);
        pause();
        return true;
    }
    

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    * Return value: true if event posted successfully
    *                 false if event could not be posted
    */
    public synchronized static boolean postWindowEvent(Object obj, int id)
    {
            // A non-Window argument throws ClassCastException, which is not caught; the method
            // never returns false.
            WindowEvent e = new WindowEvent((Window) obj,id);
            q.postEvent(e);
            pause();
        return true;
    }

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    * Return value: true if event posted successfully 
    *               false event could not be posted
    */
    public synchronized static boolean postItemState(Object obj, 
                                                         int iPos, 
                                                         int iType)
    {
            ItemEvent         e;
            Object item = null;
            int stateChange = 0;
            boolean state = false;

            // see if the object can generate an ItemEvent
            if(!(obj instanceof Checkbox) && !(obj instanceof List) &&
               !(obj instanceof Choice)) {
                // Returning false lets generateEvent try the scrollbar and generic handlers.
                return false;
            }

            if(obj instanceof Checkbox) {
                state = ((Checkbox) obj).getState();
                item = ((Checkbox) obj).getLabel();
                // The event reports the state the checkbox is about to take: a checked box yields
                // DESELECTED.
                stateChange = state? ItemEvent.DESELECTED : ItemEvent.SELECTED;
            } else {
                // generateEvent always passes iType 0, so List and Choice presses end here and
                // fall through to generic mouse events.
                if(iType == 0) {
                    return false;  // no selection for these components
                }

                // get the object
                if(obj instanceof Choice) {
                    // getItem throws for an index outside the choice.
                    item = ((Choice) obj).getItem(iPos);
                } else {
                    // lists report the item index
                    item = new Integer(iPos);
                }
                stateChange = iType;
            }

            // Focus is requested only when the component can take it and is visible.
            if( ((Component) obj).isFocusTraversable() && 
                ((Component) obj).isVisible()) {
                ((Component) obj).requestFocus();
            }

            // generate and post the event
            e = new ItemEvent((ItemSelectable)obj, ItemEvent.ITEM_STATE_CHANGED, item,
                               stateChange);

            // toggle the checkbox state before posting the event
            if(obj instanceof Checkbox) {
                ((Checkbox) obj).setState(!state);
            }

            // The checkbox was toggled above, so listeners see its new state.
            q.postEvent(e);
            pause();

        return true;
    }

    /**
    * Post an event to the system event queue. This method is Synchronized 
    * to prevent events from being posted on the queue out of order.
    * Return value: true if event posted successfully or event should be ignored
    *                 false event could not be posted
    */
    public synchronized static boolean postAdjustmentEvent(Object obj, 
                                                              int type, 
                                                              Point p)
    {
        AdjustmentEvent e;
        Point pt = new Point(0,0);
        Dimension d = new Dimension(0,0);
        int iValue, iBlk, iUnit, iType, x, y;

        // check if the object can generate AdjustmentEvent
        if( JFCUtil.fJFCEnabled &&
            !(obj instanceof Scrollbar) && !(obj instanceof JScrollBar)) {
            return false;
        }

        // Only an AWT Scrollbar gets past this check.
        if(!(obj instanceof Scrollbar)) {
            return false;
        }

        // save the coordinates of the mouse press so that the release
        // can be processed
        if(type == MouseEvent.MOUSE_PRESSED) {
            // The press only records its point; nothing is posted until the release.
            pressPt.x = p.x;
            pressPt.y = p.y;
            return true;
        }

        // if this is the RELEASE, then find the equivalent place the
        // event occured on the button of the scrollbar
        if(type == MouseEvent.MOUSE_RELEASED) {
            if(obj instanceof Scrollbar) {
                iValue = ((Scrollbar) obj).getValue();
                iBlk = ((Scrollbar) obj).getBlockIncrement();
                iUnit = ((Scrollbar) obj).getUnitIncrement();
                // iType first holds the orientation and is then reused for the adjustment type.
                // Block moves are also reported as UNIT_DECREMENT or UNIT_INCREMENT.
                iType = ((Scrollbar) obj).getOrientation(); 
                d = ((Component) obj).getSize();
                pt = QapWinHandle.getCompLocation((Scrollbar)obj);
                // x holds the maximum and y the minimum.
                x = ((Scrollbar) obj).getMaximum();
                y = ((Scrollbar) obj).getMinimum();
            } else {
                iValue = ((JScrollBar) obj).getValue();
                iBlk = ((JScrollBar) obj).getBlockIncrement();
                iUnit = ((JScrollBar) obj).getUnitIncrement();
                iType = ((JScrollBar) obj).getOrientation(); 
                d = ((Component) obj).getSize();
                pt = QapWinHandle.getCompLocation((JScrollBar)obj);
                x = ((JScrollBar) obj).getMaximum();
                y = ((JScrollBar) obj).getMinimum();
            }

            // probe the geometry of the component to see where it was hit
            if(iType == Scrollbar.HORIZONTAL) {
                // A release nearer the left end decrements. With width 200, a release at 30
                // decrements (30 < 170), and one at 100 increments (100 < 100 is false).
                if(p.x < d.width - p.x) { 
                    iType = AdjustmentEvent.UNIT_DECREMENT;
                    // The same x for press and release is a click. Below d.height it steps by the
                    // unit increment, otherwise by the block increment. Any other release jumps to
                    // the minimum.
                    if(pressPt.x == p.x) {
                         // check if the value is less that the delta to the button
                         if(p.x < d.height)
                           iValue -= iUnit;
                         else
                           iValue -= iBlk;
                    } else {
                        iValue = y;
                    }
                } else {
                    iType = AdjustmentEvent.UNIT_INCREMENT;
                    if(pressPt.x == p.x) {
                       // With width 200 and height 16, a click at 190 (> 184) adds the unit increment
                       // and a click at 150 adds the block increment. A release away from the press
                       // jumps to the maximum.
                       if(p.x > (d.width - d.height))
                          iValue += iUnit;
                       else
                          iValue += iBlk;
                    } else {
                        iValue = x;
                    }
                }
            } else {
                // Vertical bars follow the same rules on y, with the width in place of the height.
                if(p.y < d.height - p.y) { 
                    iType = AdjustmentEvent.UNIT_DECREMENT;
                    if(pressPt.y == p.y) {
                         // check if the value is less that the delta to the button
                         if(p.y < d.width)
                           iValue -= iUnit;
                         else
                           iValue -= iBlk;
                    } else {
                        iValue = y;
                    }
                } else {
                    iType = AdjustmentEvent.UNIT_INCREMENT;
                    if(pressPt.y == p.y) {
                       if(p.y > (d.height - d.width))
                          iValue += iUnit;
                       else
                          iValue += iBlk;
                    } else {
                        iValue = x;
                    }
                }
            }

            // generate and post the event
            e = new AdjustmentEvent((Adjustable)obj,
                                     AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                     iType, iValue);
            // set the new value before posting the event
          if(obj instanceof Scrollbar)
               ((Scrollbar) obj).setValue(iValue);
             else
               ((JScrollBar) obj).setValue(iValue);
           // Scrollbar.setValue clamps to the bar's range, but the event still carries the
           // unclamped iValue.
           q.postEvent(e);
            pause();
            return true;
        }
        // Other mouse events on a Scrollbar are consumed and post nothing, so they never reach the
        // generic mouse path.
        return true;
    }

    /**
    * Post a focus event to the system event queue.
    */
    public static void postFocusEvent(Component comp, int type)
    {
        // Unlike the other posts, this method is not synchronized.
        try {
            FocusEvent e = new FocusEvent(comp, type);
            if(QapOptions.getLogToFile())
                LogMsg.println(null, "[QapEventGen] "+e.paramString());
            q.postEvent(e);
            pause();
        } catch(Exception ex) {
            if(QapOptions.getLogToFile())
                LogMsg.println(null, "[QapEventGen] FAILURE ON FOCUS POST");
        }

    }


    public static boolean isModifier(int nKeyCode) {

        // CAPS_LOCK counts here, though generateEvent adds no modifier mask for it.
        if(nKeyCode == KeyEvent.VK_ALT        ||
           nKeyCode == KeyEvent.VK_CAPS_LOCK  ||
           nKeyCode == KeyEvent.VK_CONTROL    ||
           nKeyCode == KeyEvent.VK_META       ||
           nKeyCode == KeyEvent.VK_SHIFT)
           return true;

        return false;
    }

    /**
     * This method redisptches various kinds of events based on the type
     */
    public synchronized static int generateEvent(QapVector v) {
        // Elements are handled in vector order, each by the first route that accepts it: action
        // command, item state (press only), then scrollbar adjustment. Anything else becomes a
        // generic key or mouse event. The method always returns 0.
        QapEventInfo ei;
        Object objComp = null;

        // enumerate the vector and post the event
        for(QapVectorEnumerator e = new QapVectorEnumerator(v); 
                                e.hasMoreElements(); ) {
            ei = (QapEventInfo) e.nextElement();

            objComp = ei.getObject();
            int iType = ei.getEventType();
            int iMedia = ei.getDeviceType();
            int iButton = ei.getButtonMask();
            int iClick = ei.getClickCount();
            Point p = ei.getPoint();

            // Try to process the event based on these special cases.  If these fail, 
            // we drop into the general purpose event generator

            // this is an action event, try processing the first family of events
            if(postActionCmd(objComp,iType,p) ||
               // item state changes are posted on a mouse press
               (iType == MouseEvent.MOUSE_PRESSED && postItemState(objComp, 0, 0)) ||
               // then the pseudo adjustment messages for Scrollbars
               postAdjustmentEvent(objComp,iType,p)) {
                // do nothing
            } else {
                // An object reaching this point must be a Component, or the cast throws.
                Component comp = (Component) objComp;

                // device type 1 is the keyboard
                if(iMedia == 1) {
                    int iKeyCode = ei.getKeyCode();
                    char keyChar = 0;

                    // qap key code 83 maps to the next table entry
                    if(iKeyCode == 83) iKeyCode++;

                    // get the keychar
                    keyChar = QapKeyTable.toKeyChar(iKeyCode, iCurrentModifiers);
                    // The character was looked up with the modifiers held before this event, so a
                    // shift press does not change its own character.
                    iKeyCode = QapKeyTable.toKeyCode(iKeyCode);
		      
                    // A modifier key's mask is set before its own KEY_PRESSED is posted and
                    // cleared before its KEY_RELEASED.
                    if(iType == KeyEvent.KEY_PRESSED) {
                        // process modifiers
                        if(iKeyCode == KeyEvent.VK_SHIFT) {
                           iCurrentModifiers |= InputEvent.SHIFT_MASK;
                        } else if(iKeyCode == KeyEvent.VK_ALT) {
                           iCurrentModifiers |= InputEvent.ALT_MASK;
                        } else if(iKeyCode == KeyEvent.VK_CONTROL) {
                           iCurrentModifiers |= InputEvent.CTRL_MASK;
                        } else if(iKeyCode == KeyEvent.VK_META) {
                           iCurrentModifiers |= InputEvent.META_MASK;
                        }

                        // Unknown codes give 0xFFFF (CHAR_UNDEFINED), so they post a press but no
                        // KEY_TYPED.
                        postKeyEvent(comp, KeyEvent.KEY_PRESSED, 
                                              iCurrentModifiers, iKeyCode, keyChar);
                        // post the keyTyped event for plain text keys
                        if(keyChar != KeyEvent.CHAR_UNDEFINED)
                            postKeyEvent(comp, KeyEvent.KEY_TYPED,
                                            iCurrentModifiers, 0, keyChar);
                    } else if(iType == KeyEvent.KEY_RELEASED) {
                        if(iKeyCode == KeyEvent.VK_SHIFT) {
                           iCurrentModifiers &= ~InputEvent.SHIFT_MASK;
                        } else if(iKeyCode == KeyEvent.VK_ALT) {
                           iCurrentModifiers &= ~InputEvent.ALT_MASK;
                        } else if(iKeyCode == KeyEvent.VK_CONTROL) {
                           iCurrentModifiers &= ~InputEvent.CTRL_MASK;
                        } else if(iKeyCode == KeyEvent.VK_META) {
                           iCurrentModifiers &= ~InputEvent.META_MASK;
                        }

                        // A release never posts KEY_TYPED.
                        postKeyEvent(comp, KeyEvent.KEY_RELEASED, 
                                              iCurrentModifiers, iKeyCode, keyChar);
                    } 
                } else {  // mouse device
                    boolean popupTrigger = false;

                    // XXX JFC component menu fix.  A mouse entered event must be sent first
                    boolean f = JFCUtil.fJFCEnabled &&
                                objComp instanceof JMenuItem && 
                                iType == MouseEvent.MOUSE_PRESSED;
                    // The extra MOUSE_ENTERED goes to (1, 1) with no modifiers.
                    if(f)
                        postMouseEvent(comp, MouseEvent.MOUSE_ENTERED);

                    // Held keyboard modifiers are combined with the recorded button mask.
                    // postMouseEvent sets popupTrigger itself for a right-button press.
                    postMouseEvent( comp, iType, iCurrentModifiers|iButton, p.x, p.y, iClick,
                                    popupTrigger);
                }
            }
        }
    return 0;
    }

    public static void postMouseClick(Component comp) {
        // Press and release are posted at (1, 1), but no MOUSE_CLICKED.
        postMouseEvent(comp, MouseEvent.MOUSE_PRESSED); 
        postMouseEvent(comp, MouseEvent.MOUSE_RELEASED); 
    }

    public static void postMouseClickAt(Component comp, int x, int y) {

        // send these out with the real values
        postMouseEvent(comp, MouseEvent.MOUSE_PRESSED, 0, x, y, 1, false);
        postMouseEvent(comp, MouseEvent.MOUSE_RELEASED, 0, x, y, 1, false);

    }

    public static void postSetFocus(Component comp) {
        postFocusEvent(comp, FocusEvent.FOCUS_GAINED); 
    }

    public static void postKeyTyped(Component comp, char c) {
        // Only KEY_TYPED is posted, with keyCode 0 (VK_UNDEFINED) and no modifiers. CHAR_UNDEFINED
        // fails construction and is only logged.
        postKeyEvent(comp, KeyEvent.KEY_TYPED, 0, 0, c);
    }

    public static void postStringTyped(Component comp, String s)    
    {
      // Each character becomes one KEY_TYPED event followed by a pause; an empty string posts
      // nothing.
      int len = s.length();
      int i;
        for(i = 0; i < len; i++) {
           postKeyTyped(comp, s.charAt(i));
        }
    }

}
