/*
 * Feeds hand-built RecQueueItems to the recorder's compound events and to ActionFilter without any
 * window, checking the action strings produced. ActionFilter.pendingClick and ActionFilter.tr are
 * static and shared, so a deferred click from one test would carry into the next unless the @After
 * method clears it.
 */
package segue.javarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The rules by which the recorder combines events into actions and names them: table
 * selections, the deferred click and typed text.
 */
public class TranslatorRulesTest {

	@After
	public void noClickLeftPending() {
		ActionFilter.pendingClick = null;
	}

	@Test
	public void aDragAcrossTableCellsExtendsTheSelectionAndAReleaseOutsideTheCellsIsDropped() throws Throwable {
		JTable t = new JTable(5, 3);	// rows 16 high, columns 75 wide
		// Pressed at (10, 5), row 0 and column 0, then released at (160, 40). Since 40 / 16 = 2
		// and 160 / 75 = 2, that is the third row and column, shown one-based as {3,3}.
		assertEquals("ExtendClickCell( {3,3} )", tableClick(t, 160, 40));
		// Released in the pressed cell, the click is deferred and held as pendingClick.
		assertEquals("one cell: deferred", "ignore", tableClick(t, 20, 8));
		assertEquals("ClickCell( {1,1} )", ActionFilter.pendingClick.sAction);
		// Five rows end at y 80, so a release at 200 never commits.
		assertNull("released below the rows", tableClick(t, 10, 200));
	}

	/** pressed in the first cell, released at (x, y): the action, or null if it is dropped */
	static String tableClick(JTable t, int x, int y) throws Throwable {
		CompoundEventSelectTBL c = new CompoundEventSelectTBL(
			new RecQueueItem(1030, "mousePressed", mouse(t, MouseEvent.MOUSE_PRESSED, 10, 5, 1)));
		c.inform(new RecQueueItem(1031, "mouseReleased", mouse(t, MouseEvent.MOUSE_RELEASED, x, y, 1)));
		// Only a committed compound event is translated, from its combined queue item m_rqI.
		return c.m_iState == CompoundEvent.COMMIT ? ActionFilter.tr.translateActionTBL(c.m_rqI, ActionFilter.JTABLE) : null;
	}

	@Test
	public void aDeferredClickIsSwallowedByADoubleClickNearItAndPostedBeforeTheNextOtherAction() {
		JTextField f = new JTextField("hello world");
		// A single click in the field returns "ignore" and leaves a SetPosition pending.
		assertEquals("ignore", ActionFilter.tr.translateActionTF(click(f, 20, 1), ActionFilter.JTEXTFIELD));
		String pos = ActionFilter.pendingClick.sAction;
		assertTrue(pos, pos.startsWith("SetPosition( 1, "));
		// A double click one pixel away, given as SetSelRange, swallows the pending click.
		assertEquals("ignore", ActionFilter.maybePostDefferedClick("SetSelRange( 1, 1, 1, 6 )", click(f, 21, 2)));
		assertNull(ActionFilter.pendingClick);

		ActionFilter.tr.translateActionTF(click(f, 20, 1), ActionFilter.JTEXTFIELD);
		// Focus tracking does not post the pending click.
		assertEquals("ignore", ActionFilter.maybePostDefferedClick("TrackComp",
			new RecQueueItem(1026, "trackingCompChanged", new EventObject(f))));
		// A single click 60 pixels over answers "substitute" and replaces the pending click;
		// getSubstitutedClickAction gives the replaced first position. The Click() from
		// ActionPerformed then returns the pending SetPosition( 1, 9 ) to post before it.
		assertEquals("substitute", ActionFilter.maybePostDefferedClick("SetPosition( 1, 9 )", click(f, 80, 1)));
		assertEquals(pos, ActionFilter.getSubstitutedClickAction());
		assertEquals("SetPosition( 1, 9 )", ActionFilter.maybePostDefferedClick("Click()",
			new RecQueueItem(0, "ActionPerformed", new ActionEvent(f, ActionEvent.ACTION_PERFORMED, ""))));
	}

	@Test
	public void aScrollBarAtTheHighestValueItReachesIsRecordedAsScrolledToItsMaximum() {
		JScrollBar b = new JScrollBar(JScrollBar.HORIZONTAL, 90, 10, 0, 100);
		// At 90, with 10 visible in 0 to 100, the bar is at the highest value it reaches, so a
		// TRACK adjustment is recorded as ScrollToMax().
		assertEquals("ScrollToMax()", ActionFilter.tr.translateActionSB(new RecQueueItem(1, "adjustmentValueChanged",
			new AdjustmentEvent(b, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 90)), ActionFilter.JSCROLLBAR));
	}

	static RecQueueItem click(Component c, int x, int count) {
		// A mouseClicked item wrapping a button 1 press at (x, 5) with the given click count.
		return new RecQueueItem(1032, "mouseClicked", new SegMouseClickEvent(mouse(c, MouseEvent.MOUSE_PRESSED, x, 5, count)));
	}

	static MouseEvent mouse(Component c, int id, int x, int y, int count) {
		return new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, count, false);
	}

	@Test
	public void typedTextIsCommittedWhenFocusMovesElsewhereAndRecordedAsTheFieldsText() throws Throwable {
		JTextField f = new JTextField("ab");
		CompoundEventTF c = typed(f, 'c');
		// The second typed key is absorbed into the first key's compound event.
		assertEquals(CompoundEvent.CONSUME, c.inform(typed(f, 'd').m_rqI));
		f.setText("abcd");
		c.inform(new RecQueueItem(1027, "focusChanged", new EventObject(f)));
		assertEquals("focus on the field itself", CompoundEvent.PENDING, c.m_iState);
		// Focus moving to another component commits the typing.
		c.inform(new RecQueueItem(1027, "focusChanged", new EventObject(new JButton())));
		assertEquals(CompoundEvent.COMMIT, c.m_iState);
		// The action takes the field's text when translated, here "abcd". With the text back at
		// "ab", the same item is ignored.
		assertEquals("SetText( \"abcd\" )", ActionFilter.handleSegTextEvent(c.m_rqI, ActionFilter.JTEXTFIELD));
		f.setText("ab");
		assertEquals("unchanged", "ignore", ActionFilter.handleSegTextEvent(c.m_rqI, ActionFilter.JTEXTFIELD));

		JPasswordField p = new JPasswordField();
		c = typed(p, 'x');
		p.setText("x\"y");
		c.commit();
		// A password field's text gives stEncText, with the quote doubled.
		assertEquals("stEncText x\"\"y", ActionFilter.handleSegTextEvent(c.m_rqI, ActionFilter.JTEXTFIELD));
		JTextArea a = new JTextArea();
		c = typed(a, '<');
		c.inform(typed(a, '"').m_rqI);
		c.commit();
		// In a text area the typed keys themselves are recorded, with '<' written as <Less> and
		// '"' doubled.
		assertEquals("TypeKeys( \"<Less>\"\"\" )", ActionFilter.handleSegTextEvent(c.m_rqI, ActionFilter.JTEXTAREA));
	}

	static CompoundEventTF typed(Component c, char ch) throws Throwable {
		// KEY_TYPED events carry only the character, so the key code is VK_UNDEFINED.
		return new CompoundEventTFTyped(new RecQueueItem(1034, "", new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0,
			KeyEvent.VK_UNDEFINED, ch)));
	}
}
