/*
 * Turns recorded GUI events into script action strings, using a translator chosen once when the
 * class loads. preprocessEvent filters queue items by event id and by whether the source can be
 * recorded, then picks a translator method by the source's AWT or Swing class and passes a type
 * code from the constants below. A single right click goes through handleSegMouseClick, which may
 * hold the click in the shared pendingClick until maybePostDefferedClick decides to post it, keep
 * it or replace it. Drags and ComboBox text entry leave a follow-up action in afterAction. Text
 * events become SetText, stEncText or TypeKeys strings through handleSegTextEvent. All state is
 * static and shared by every caller.
 */
package segue.javarecorder;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import segue.io.LogMsg;
import segue.jfc11.JFCUtil;
import segue.monitor.SegCompCache;
import segue.qaplang.QapCustomizer;
import segue.util.QapOptions;

/**
 * Type codes tell the translator which kind of control produced an event. The values are grouped
 * by family with gaps between them, and RECORDABLE is the fallback for any other recordable
 * source.
 */
public class ActionFilter {
	public final static int FRAME = 1;
	public final static int JFRAME = 2;
	public final static int INTERNALFRAME = 3;
	public final static int DIALOG = 4;
	public final static int JDIALOG = 5;
	public final static int WINDOW= 6;
	public final static int JWINDOW = 7;
	public final static int APPLET = 8;
	public final static int JAPPLET = 9;

	public final static int POPUPMENU = 10;
	public final static int MENU = 11;
	public final static int MENUITEM = 12;
	public final static int JPOPUPMENU = 13;
	public final static int JMENU = 14;
	public final static int JMENUITEM = 15;

	public final static int CHOICE = 20;
	public final static int JCOMBOBOX = 21;
	public final static int JSPINNER = 25;

	public final static int CHECKBOX = 31;
	public final static int BUTTON = 32;
	public final static int JCHECKBOX = 33;
	public final static int JRADIOBUTTON = 34;
	public final static int JBUTTON = 35;
	public final static int JTOGGLEBUTTON= 36;

	public final static int LIST = 40;
	public final static int JLIST = 41;
	public final static int TEXTFIELD = 50;
	public final static int TEXTAREA = 51;
	public final static int JTEXTFIELD = 52;
	public final static int JTEXTAREA = 53;
	public final static int SCROLLBAR = 60;
	public final static int JSCROLLBAR = 61;
	public final static int JTREE = 70;
	public final static int JTABLE = 80;
	public final static int JTABLEHEADER = 81;
	public final static int TABLECOLUMN = 82;
	public final static int JSLIDER = 90;
	public final static int JTABBEDPANE = 95;
	public final static int RECORDABLE = 100;

	/**
	 * Null when the customizer cannot create a translator; preprocessEvent then returns "ignore"
	 * for every event that gets past the key-event check.
	 */
	public static SegRecTranslator tr;

	/**
	 * Set by funcKeyText to the Window that owns a menu component when the key event came from a
	 * menu; nothing in this class resets it.
	 */
	public static Object modifiedSrc = null;

	static {
		// Runs at class load, so the translator is fixed for the life of the class; the cache
		// fields below are declared without initializers, so these assignments stand.
		QapCustomizer qapCust = QapOptions.getCustomizer();
		if( qapCust.createTranslator() )
			tr = qapCust.getTranslator();
		else {
			if( QapOptions.fLogToFile ) LogMsg.println( "ActionFilter: Cannot create Translator" );
			tr = null;
		}

		orphanCache = new SegCompCache( 17 );
		// cache for Cell Editors
		cellEditorCache = Collections.synchronizedMap ( new HashMap ( 4 ));
		rolloverEvent = new Vector( 4 );
}

	/**
	 * Components that preprocessEvent still accepts even when JFCUtil reports them as not
	 * recordable.
	 */
	public static SegCompCache orphanCache;

	/**
	 * Wrapped with Collections.synchronizedMap, so each single map call is serialized across
	 * threads.
	 */
	public static Map cellEditorCache;

// last component reported by a TrackComp event
	public static Object lastTrackedComp = null;
	/**
	 * Invoker chain captured together with lastTrackedComp only when that component is a
	 * JMenuItem; otherwise it keeps its old value, which can belong to an earlier menu item.
	 */
	public static Object  lastTrackedInvokerArray[] = null;

// special 'defferedClick' mechanism
	static DefferedClick pendingClick = null;

	/**
	 * A second action to record after the one just returned. handleSegMouseDrag sets it for the
	 * end of a drag, and the ComboBox branch of handleSegTextEvent sets it for Enter or Tab; this
	 * class never clears it.
	 */
	public static AfterAction afterAction = null;

	/**
	 * A click held back until the next event shows whether it stands alone. While iRow or iCol is
	 * -1, close() compares pixel positions instead of table cells, and mSubstituted points to the
	 * click this one replaced.
	 */
	static class DefferedClick {
		SegMouseClickEvent clEv;
		String sAction = "";
		DefferedClick mSubstituted = null;
		int iRow = -1;
		int iCol = -1;

		DefferedClick( String sAction_, SegMouseClickEvent clEv_ ) {
			clEv = clEv_;
			sAction = sAction_;
		}
	}

	/**
	 * Pairs a pending action string with the source it applies to.
	 */
	static class AfterAction {
		String sAction = "";
		Object src = null;
		AfterAction( String sAction_, Object src_ ) {
			sAction = sAction_;
			src = src_;
		}
	}

	/**
	 * The order of checks matters: the event-id checks run before the translator check, so
	 * function keys are still turned into text when tr is null. The result is an action string or
	 * one of the markers "ignore" and "TrackComp".
	 */
	public static final String preprocessEvent( RecQueueItem rqI ){
		// Items with this id are never recorded.
		if( rqI.evId == 1025 ) return( "ignore" );

		// Stores the source as the last tracked component instead of producing an action.
		if( rqI.evId == 1026 ) {
			lastTrackedComp = rqI.event.getSource();
			if( lastTrackedComp instanceof JMenuItem )
				lastTrackedInvokerArray =
					JFCUtil.getInvokerArray( (JMenuItem )lastTrackedComp );
			return( "TrackComp" );
		}

		// Function-key text needs only the KeyEvent, so this step runs even without a translator.
		if( rqI.evId == 1036 && rqI.event instanceof KeyEvent )
			return( funcKeyText(( KeyEvent )rqI.event ) );

		if( tr == null ) return( "ignore" );

		// A single right click skips the class dispatch and goes to the deferred-click logic; a
		// double right click falls through to normal translation.
		if( rqI.evId == 1032 &&
			rqI.event instanceof SegMouseClickEvent && rqI.action.equals( "mouseClicked" )) {
			SegMouseClickEvent ev = ( SegMouseClickEvent )rqI.event;
			if( ev.isRightClick() && ev.iClick == 1 ) return( handleSegMouseClick( rqI ));
		}

		Object src = rqI.event.getSource();

		// A component that cannot be recorded is dropped unless orphanCache holds it; sources that
		// are not Components, such as AWT menu items, skip this check.
		if( src instanceof Component && !JFCUtil.isElementRecordable(( Component )src ) && 
			!orphanCache.containsKey(( Component )src )) {
			return( "ignore" );
		}

		// Subclasses must be tested before their superclasses because instanceof matches both:
		// JFrame before Frame, JDialog before Dialog, and JMenu before JMenuItem.
		if( src instanceof JInternalFrame ) {
			return( tr.translateActionFR( rqI, INTERNALFRAME ));
		}
		else if( src instanceof JFrame ){
			return( tr.translateActionFR( rqI, JFRAME ));
		}
		else if( src instanceof Frame ){
			return( tr.translateActionFR( rqI, FRAME ));
		}
		else if( src instanceof javax.swing.JDialog ){
			return( tr.translateActionFR( rqI, JDIALOG ));
		}
		else if( src instanceof Dialog ) {
			return( tr.translateActionFR( rqI, DIALOG ));
		}

// AWT menu
		else if( src instanceof PopupMenu ) {
			return( tr.translateActionMenu( rqI, POPUPMENU ));
		}
		else if( src instanceof Menu ) {
			return( tr.translateActionMenu( rqI, MENU ));
		}
		else if( src instanceof MenuItem ) {
			return( tr.translateActionMenu( rqI, MENUITEM ));
		}

// Swing menu
		else if( src instanceof JPopupMenu ) {
			return( tr.translateActionMenu( rqI, JPOPUPMENU ));
		}
		else if( src instanceof JMenu ) {
			return( tr.translateActionMenu( rqI, JMENU ));
		}
		else if( src instanceof JMenuItem ) {
			return( tr.translateActionMenu( rqI, JMENUITEM ));
		}


		else if( src instanceof Checkbox ) {
			return( tr.translateActionCHK( rqI, CHECKBOX ));
		}
		else if( src instanceof javax.swing.JCheckBox ){
			return( tr.translateActionCHK( rqI, JCHECKBOX ));
		}

// must be above JToggleButton
		else if( src instanceof javax.swing.JRadioButton ){
			return( tr.translateActionRB( rqI, JRADIOBUTTON ));
		}

		else  if( src instanceof javax.swing.JToggleButton ){
			return( tr.translateActionCHK( rqI, JTOGGLEBUTTON ));
		}

		else if( src instanceof Button ) {
			return( tr.translateActionPB( rqI, BUTTON ));
		}
		else if( src instanceof javax.swing.JButton ){
			return( tr.translateActionPB( rqI, JBUTTON ));
		}

		else if( src instanceof Choice ) {
			return( tr.translateActionCB( rqI, CHOICE ));
		}
		else if( src instanceof javax.swing.JComboBox ){
			return( tr.translateActionCB( rqI, JCOMBOBOX ));
		}

		else if( src instanceof List ) {
			return( tr.translateActionLB( rqI, LIST ));
		}
		else if( src instanceof javax.swing.JList ){
			return( tr.translateActionLB( rqI, JLIST ));
		}

		else if( src instanceof TextField ) {
			return( tr.translateActionTF( rqI, TEXTFIELD ));
		}
		else if( src instanceof TextArea ) {
			return( tr.translateActionTF( rqI, TEXTAREA ));
		}
		else if( src instanceof JTextField ){
			return( tr.translateActionTF( rqI, JTEXTFIELD ));
		}
		else if(src instanceof JTextArea || src instanceof JEditorPane ) {
			return( tr.translateActionTF( rqI, JTEXTAREA ));
		}
		else if( src instanceof Scrollbar ) {
			return( tr.translateActionSB( rqI, SCROLLBAR ));
		}
		else if( src instanceof JScrollBar ){
			return( tr.translateActionSB( rqI, JSCROLLBAR ));
		}
		else if( src instanceof JTree ){
			return( tr.translateActionTV( rqI, JTREE ));
		}
		else if( src instanceof JTable ){
			return( tr.translateActionTBL( rqI, JTABLE ));
		}
		else if( src instanceof JTableHeader ){
			return( tr.translateActionTBL( rqI, JTABLEHEADER ));
		}
		else if( src instanceof AbstractTableModel ) {
			return( tr.translateActionTBL( rqI, JTABLE ));
		}

		else if( src instanceof JSlider )
			return( tr.translateActionSCL( rqI, JSLIDER ));

		else if( src instanceof javax.swing.JTabbedPane ){
			return( tr.translateActionPGL( rqI, JTABBEDPANE ));
		}

		else
			return( tr.translateAction( rqI, RECORDABLE ));

	}

	// decide what happens to the pending deferred click when a new event arrives
	static String maybePostDefferedClick( String sAction, RecQueueItem rqI ){
		if( pendingClick == null )
			return( "ignore" );

		// TrackComp items leave the pending click untouched.
		if( rqI.evId == 1026 )
			return( "ignore" );

		String ret = pendingClick.sAction;

		if( rqI.event instanceof SegMouseClickEvent ) {
			SegMouseClickEvent ev = ( SegMouseClickEvent )rqI.event;
			// A Ctrl or Shift click posts the pending action, but pendingClick is not cleared
			// here.
			if( ev.bCtrl || ev.bShift ) return( ret );

			if( close( pendingClick, ev )) {
				if( ev.iClick > 1 )
					pendingClick = null;
				return( "ignore" );
			}
			else {
				// A multi-click somewhere else posts the pending action and leaves pendingClick as
				// it is.
				if( ev.iClick > 1 ) {
					return( ret );
				}
				DefferedClick prevPdClick = pendingClick;
				pendingClick = new DefferedClick( sAction, ev );
				// keep the replaced click
				pendingClick.mSubstituted = prevPdClick;
				return( "substitute" );
			}
		}

		// Any other event type posts the pending action; this method does not clear pendingClick
		// on this path.
		return( ret );
	}

// whether pendingClick and a new SegMouseClickEvent hit the same table cell or lie within 2 pixels
	static boolean close( DefferedClick pdClick, SegMouseClickEvent ev ) {
		// A different source or a different mouse button is never close.
		if( pdClick.clEv.getSource() != ev.getSource() ) return( false );
		if( pdClick.clEv.iWhichButton != ev.iWhichButton )
			return( false );

		// Table mode compares the cell under the new point with the stored row and column; a
		// source that is not a JTable gives false. In pixel mode, (100,50) against (102,48) gives
		// dx=-2 and dy=2, which is close; (100,50) against (103,50) gives dx=-3, which is not.
		if( pdClick.iCol != -1 && pdClick.iRow != -1 ) {	// we are dealing with the table
			if( ev.getSource() instanceof JTable ) {
				JTable tbl = ( JTable )ev.getSource();
				int col, row;
				col = tbl.columnAtPoint( ev.p );
				row = tbl.rowAtPoint( ev.p );
				if( col == pdClick.iCol && row == pdClick.iRow )
					return( true );
			}
		}
		else {
			Point p1 = pdClick.clEv.p;
			Point p2 = ev.p;
			int dx = p1.x - p2.x;
			int dy = p1.y - p2.y;
			if( dx >= -2 && dx <= 2 && dy >= -2 && dy <= 2 )
				return( true );
		}
		return( false );
	}

	// produces e.g. TypeKeys("<Ctrl-Enter>")
	static String funcKeyText( KeyEvent ke ){
		// Only keys that SegTextEvent.isActionKey accepts are turned into text.
		if( !SegTextEvent.isActionKey( ke )) return( "ignore" );
		Object src = ke.getSource();
		// For a menu source, walks up getParent() until it reaches a Window. A menu with no Window
		// above it gives "ignore"; otherwise the Window is left in modifiedSrc.
		if( src instanceof MenuComponent ) {
			Object scratch = src;
			while( scratch != null && !( scratch instanceof Window ))
				scratch = (( MenuComponent )scratch ).getParent();
			if( scratch == null ) 
				return( "ignore" );
			else
				modifiedSrc = scratch;
		}
		String front = "TypeKeys(\"<", rear = ">\")";
		StringBuffer text = new StringBuffer( "" );
		int iKey = ke.getKeyCode();
		// Modifier prefixes are added in a fixed order: Ctrl, Alt, then Shift. With Ctrl and Shift
		// held the text starts "<Ctrl-Shift-", followed by the key name.
		if( ke.isControlDown() ) text.append( "Ctrl-" );
		if( ke.isAltDown() ) text.append( "Alt-" );
		if( ke.isShiftDown() ) text.append( "Shift-" );
		// A key code of 0 is recovered from the key char: a newline maps to VK_ENTER, a tab to
		// VK_TAB, and any other char is ignored.
		if( iKey == 0 ) {
			char ch = ke.getKeyChar();
			switch( ch ) {
			case '\n':
				iKey = KeyEvent.VK_ENTER;
				break;
			case '\t':
				iKey = KeyEvent.VK_TAB;
				break;
			default:
				return( "ignore" );
			}
		}
    	text.append( SegTextEvent.getSegKeyName( iKey ));
 		return( front + text.toString() + rear );
	}


	
	/**
	 * Maps parts of an internal frame to the JInternalFrame itself. A desktop icon, or a child of
	 * one, becomes its internal frame, and a component whose class name ends in NoFocusButton
	 * becomes its grandparent when that is a JInternalFrame. Anything else is returned unchanged,
	 * and a non-Component gives null.
	 */
	public static Component fixInternalFrameComponent( Object obj ) {
		if( !( obj instanceof Component )) return( null );
		Component comp = ( Component )obj;
  		Component retVal = comp;
		Container parent = comp.getParent();
		Component icon = null;
		if( comp instanceof JInternalFrame.JDesktopIcon ) {
			JInternalFrame iframe = ( ( JInternalFrame.JDesktopIcon ) comp ).getInternalFrame(); 
			if( iframe != null ) retVal = iframe;
		}
		else if( parent != null && parent instanceof JInternalFrame.JDesktopIcon ) {
			JInternalFrame iframe = ( ( JInternalFrame.JDesktopIcon ) parent ).getInternalFrame(); 
			if( iframe != null ) retVal = iframe;
		}
		else if( parent != null && comp.getClass().getName().endsWith( "NoFocusButton" ) ) {
			Container grandpa = parent.getParent();
			if( grandpa != null && grandpa instanceof javax.swing.JInternalFrame ) 
				retVal = grandpa;
		}
		return( retVal );
	}

	/**
	 * Same mapping for a Component argument, without the type check; a null comp throws
	 * NullPointerException at getParent().
	 */
	public static Component fixInternalFrameComponent( Component comp ) {
  		Component retVal = comp;
		Container parent = comp.getParent();
		Component icon = null;
		if( comp instanceof JInternalFrame.JDesktopIcon ) {
			JInternalFrame iframe = ( ( JInternalFrame.JDesktopIcon ) comp ).getInternalFrame(); 
			if( iframe != null ) retVal = iframe;
		}
		else if( parent != null && parent instanceof JInternalFrame.JDesktopIcon ) {
			JInternalFrame iframe = ( ( JInternalFrame.JDesktopIcon ) parent ).getInternalFrame(); 
			if( iframe != null ) retVal = iframe;
		}
		else if( parent != null && comp.getClass().getName().endsWith( "NoFocusButton" ) ) {
			Container grandpa = parent.getParent();
			if( grandpa != null && grandpa instanceof javax.swing.JInternalFrame ) 
				retVal = grandpa;
		}
		return( retVal );
	}

	/**
	 * Sources added through addRolloverEvent. Vector methods are synchronized, and duplicates are
	 * kept until clearRolloverEvents empties the list.
	 */
	private static Vector rolloverEvent;

	public static void addRolloverEvent( Object src ) { rolloverEvent.add( src ); }
	public static boolean isRolloverEvent( Object src ) { return( rolloverEvent.contains( src ) ); }
	public static void clearRolloverEvents() { rolloverEvent.removeAllElements(); }

	/**
	 * Action of the click replaced by the last "substitute" result, or an empty string when there
	 * is none.
	 */
	public static String getSubstitutedClickAction() {
		if( pendingClick != null && pendingClick.mSubstituted != null ) 
			return( pendingClick.mSubstituted.sAction );
		else
			return( "" );
	}

	/**
	 * Source of that replaced click, or null when there is none.
	 */
	public static Object getSubstitutedClickSrc() {
		if( pendingClick != null && pendingClick.mSubstituted != null ) 
			return( pendingClick.mSubstituted.clEv.getSource() );
		else
			return( null );
	}

	/**
	 * Drops only the link to the replaced click; the pending click itself stays.
	 */
	public static void clearSubstitutedClick() {
		if( pendingClick != null && pendingClick.mSubstituted != null ) 
			pendingClick.mSubstituted = null;
	}

// translate to the action, appropriate to the substituted (left click) event 
	public static String handleSegMouseClick( RecQueueItem rqI ){
// check type
		if( !( rqI.event instanceof SegMouseEvent )) 
			return( "ignore" );

		// Drag events are tested before click events so that they take the begin/end drag path.
		if( rqI.event instanceof SegMouseDragEvent )
			return( handleSegMouseDrag( rqI, ( SegMouseDragEvent )rqI.event ) );

		else if( rqI.event instanceof SegMouseClickEvent ) {
			SegMouseClickEvent clEv =  ( SegMouseClickEvent )rqI.event;
			// The click count is read before conversion, so the original count decides whether the
			// click is deferred.
			int iClick = clEv.iClick;

			// The converted event supplies the action, and it is what gets deferred or written
			// back to rqI.
			clEv = clEv.Conv2IncludedAncestor();

			String ret = clEv.getAction();

			// Only a single click with nothing pending is held back and reported as "ignore". A
			// multi-click, or a click while another is pending, returns its action at once, with
			// rqI.event replaced by the converted event.
			if( iClick == 1 && pendingClick == null ) {		// defer the click
				pendingClick = new DefferedClick( ret, clEv );
				return( "ignore" );
			}
			else {
				rqI.event = clEv;
				return( ret );
			}
		}
		else return( "ignore" );
	}



// returns the begin-drag action now and schedules the end-drag action as afterAction
	public static String handleSegMouseDrag( RecQueueItem rqI, SegMouseDragEvent dragEvent ){
		SegMouseEndDragEvent end_dragEvent;
		
		// If no end-drag event can be made, the whole drag is ignored and afterAction is left
		// unchanged.
		if( ( end_dragEvent = SegMouseEndDragEvent.create( dragEvent ) ) == null ) 
			return( "ignore" );
		
		SegMouseBeginDragEvent begin_dragEvent = SegMouseBeginDragEvent.create( dragEvent ); 
		afterAction = new AfterAction( end_dragEvent.getAction(), end_dragEvent.getSource() );
		rqI.event = begin_dragEvent;
		return( begin_dragEvent.getAction() );
	}

	/**
	 * Casts rqI.event to SegTextEvent. For one event id, each keyBuffer entry is a key code with
	 * modifier bits; for the other, each entry is a character. The flags argument is a type code,
	 * and TEXTFIELD or JTEXTFIELD switches to whole-text output.
	 */
	public static String handleSegTextEvent( RecQueueItem rqI, 
											 int flags ){
		String ret = "ignore";
		SegTextEvent ev = ( SegTextEvent )(rqI.event);
		if ( ev.id == 1035 ) {
			int iLen = ev.keyBuffer.length;
			StringBuffer buf = new StringBuffer( 4 * iLen );
			Object src = rqI.event.getSource();

// Hack to capture the text of ComboBox
			if( src instanceof Component && iLen > 0 ) {
				Container parent = (( Component )src).getParent();
				if( parent != null &&
					( parent instanceof JComboBox )) {
					String sBtnPressed = "";
					if( ev.keyBuffer[ iLen - 1 ] == '\n' ) sBtnPressed = "TypeKeys(\"<Enter>\")";
					else if( ev.keyBuffer[ iLen - 1 ] == '\t' ) sBtnPressed = "TypeKeys(\"<Tab>\")";
					if( sBtnPressed != "" ) {
						String origActn = rqI.action;
						String sText = (( JTextField )ev.getSource()).getText();
						if( sText.equals( origActn )) {
							return( sBtnPressed );
						}
// Hack for double quote.                           
						sText = escapeQuote( sText );
						ret = "SetText( \"" + sText + "\" )";
						afterAction = new AfterAction( sBtnPressed, src );
					}
					return( ret );
				}
			}

			// For text fields, the whole current text replaces the keystrokes, and text equal to
			// rqI.action gives "ignore". A JPasswordField, or an AWT TextField with an echo char
			// set, gives stEncText with no surrounding quotes; any other field gives SetText with
			// its quotes doubled.
			if( flags == TEXTFIELD || flags == JTEXTFIELD ) {
				String text = rqI.action;
				String bufText = (( flags == TEXTFIELD ) ?
								  ((TextField)ev.getSource()).getText() :
								  ((JTextField)ev.getSource()).getText() );
				
				if( bufText.equals( text ) )
					return( "ignore" );
				else {
// Hack for double quote.
					bufText = escapeQuote( bufText );
					if( src instanceof JPasswordField ||
						( src instanceof TextField && ((TextField)src).echoCharIsSet() ) ) {
						ret = new StringBuffer( "stEncText " ).append( bufText ).toString();
					}
					else 
						ret = new StringBuffer( "SetText( \"" ).append( bufText ).append( "\" )" ).toString();
					return( ret );
				}
			}

			// Each code becomes <modifiers-Name>. The tested bits mark Ctrl, Alt and Shift, and
			// the low 16 bits hold the key code, so a code with the Ctrl bit set gives "<Ctrl-"
			// plus the key name plus ">".
			for ( int i = 0; i < iLen; i++ ) {
				int code = ev.keyBuffer[i];
				buf.append( '<' );
				if( ( code & 0x1000000 ) != 0 )
					buf.append( "Ctrl-" );
				if( ( code & 0x100000 ) != 0 )
					buf.append( "Alt-" );
				if( ( code & 0x10000 ) != 0 )
					buf.append( "Shift-" );
				buf.append( SegTextEvent.getSegKeyName( code & 0xffff ) );
				buf.append( '>' );
			}

			return( new StringBuffer( "TypeKeys( \"" )
					.append( buf.toString() ).append( "\" )" ).toString() );
		}
		else if ( ev.id == 1034 ) {
			// Same whole-text rule as above, applied to character events.
			if( flags == TEXTFIELD || flags == JTEXTFIELD ) {
				String text = rqI.action;
				String bufText = (( flags == TEXTFIELD ) ?
								  ((TextField)ev.getSource()).getText() :
								  ((JTextField)ev.getSource()).getText() );

				if( bufText.equals( text ) )
					return( "ignore" );
// Hack for double quote.
				bufText = escapeQuote( bufText );
				Object src = rqI.event.getSource();
				if( src instanceof JPasswordField ||
					( src instanceof TextField && ((TextField)src).echoCharIsSet() ) )
					ret = new StringBuffer( "stEncText " ).append( bufText ).toString();
				else
					ret = new StringBuffer( "SetText( \"" ).append( bufText ).append( "\" )" ).toString();
				return( ret );
			}
				// Characters are copied literally, except Enter, Tab and the script's special
				// characters. A quote is doubled and angle brackets become <Less> and <Greater>,
				// so a"<b becomes a""<Less>b.
				int iLen = ev.keyBuffer.length;
				StringBuffer buf = new StringBuffer( iLen + 16 );
				for ( int i = 0; i < iLen; i++ ) {
					char ch = (char)ev.keyBuffer[i];
					if( ch == '\n' ) buf.append( "<Enter>" );
					else if( ch == '\t' ) buf.append( "<Tab>" );
					else if( ch == '"') buf.append( "\"\"" );
					else if( ch == '<') buf.append( "<Less>" );
					else if( ch == '>') buf.append( "<Greater>" );
					else buf.append( ch );
				} 
				return( new StringBuffer( "TypeKeys( \"" )
						.append( buf.toString() ).append( "\" )" ).toString() );
		}

		// Any other event id gives "ignore".
		return( ret );
	}

	/**
	 * Doubles every double quote, so say "hi" becomes say ""hi"". Empty input gives an empty
	 * string.
	 */
	public static String escapeQuote( String bufText ){
// Hack for double quote.
		int iLen = bufText.length();
		int iPos1 = 0;
		StringBuffer sb = new StringBuffer( iLen + 16 );
		while( iPos1 < iLen ){
			int iPos2 = bufText.indexOf( '"', iPos1 );
			if( iPos2 < 0 )
				break;
			// A failure here is only logged, and scanning carries on after the quote.
			try {
				sb.append( bufText.substring( iPos1, iPos2 )).append( "\"\"" );
			}
			catch( Exception e ){
				if( QapOptions.fLogToFile ) LogMsg.println( e.getMessage() );
			}
			iPos1 = iPos2 + 1;
		}
		// Appends the text after the last quote, or the whole string when no quote was found.
		if( iPos1 < iLen ) sb.append( bufText.substring( iPos1 ));
		return( sb.toString() );
	}
	
	/**
	 * Event of the click being held back, or null when none is pending.
	 */
	public static SegMouseClickEvent getDefferedClick() { 
		if( pendingClick == null ) return( null );
		else return( pendingClick.clEv );
	}

	/**
	 * Discards the pending click together with the substituted click it links to.
	 */
	public static void resetDefferedClick() { pendingClick = null; }

}
