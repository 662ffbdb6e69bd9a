/*
 * Checks the Swing listener monitor in two ways. One test starts the example application on a free
 * port and checks that a shown popup menu is listed under the list that opened it. The other tests
 * build a panel of real components here, monitor it directly and record which events reach the
 * shared listeners through the Log. The monitor's listeners, popup flag and permissions are
 * static, so tearDown removes the listeners, detaches the tree and clears the permissions after
 * every test.
 */
package segue.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import org.junit.After;
import org.junit.Test;

import agent.AgentHandle;
import agent.AgentSession;
import segue.ExampleAppProcess;

/**
 * The popup list through the window services of the example application, then the listener
 * monitor's rules on a component tree monitored directly in this JVM.
 */
public class QapSwingMonitorTest {

	/** Logs "kind source-name" for each event it gets. */
	static class Log implements ActionListener, ChangeListener, ListSelectionListener,
		SegRowSelectionListener, TableColumnModelListener {
		/**
		 * One line per event, in arrival order.
		 */
		Vector lines = new Vector();
		void log(String kind, Object src) {
			// Components are named by the monitor helper as c0, c1 and so on; other sources, such
			// as selection models, are logged by their class's simple name.
			lines.addElement(kind + " " + (src instanceof Component ? ((Component)src).getName() : src.getClass().getSimpleName()));
		}
		public void actionPerformed(ActionEvent e) { log("action", e.getSource()); }
		public void stateChanged(ChangeEvent e) { log("change", e.getSource()); }
		public void valueChanged(ListSelectionEvent e) { log("list", e.getSource()); }
		public void rowSelectionChanged(ListSelectionEvent e) { log("row", e.getSource()); }
		public void columnSelectionChanged(ListSelectionEvent e) { log("column", e.getSource()); }
		/**
		 * Column model events are not logged; these methods exist only to meet the interface.
		 */
		public void columnAdded(TableColumnModelEvent e) {}
		public void columnRemoved(TableColumnModelEvent e) {}
		public void columnMoved(TableColumnModelEvent e) {}
		public void columnMarginChanged(ChangeEvent e) {}
	}

	Log log = new Log();
	JPanel root = new JPanel();

	/**
	 * Names each component by its position, adds it to the root panel and then monitors the root,
	 * so listeners added later reach all of them.
	 */
	void monitor(Component[] cs) {
		for (int i = 0; i < cs.length; i++) {
			cs[i].setName("c" + i);
			root.add(cs[i]);
		}
		QapSwingMonitor.monitorComponent(root);
	}

	@After
	public void tearDown() {
		// Popup menu listeners are removed only while this static flag is set, so it is set just
		// around the removal and cleared again for the next test.
		QapSwingMonitor.bCanRemovePopupListeners = true;
		QapSwingMonitor.removeActionListener(log);
		QapSwingMonitor.bCanRemovePopupListeners = false;
		QapSwingMonitor.removeChangeListener(log);
		QapSwingMonitor.removeListSelectionListener(log);
		// Detaching and clearing the permissions leaves no monitored tree or access rules for the
		// next test.
		QapSwingMonitor.detachTree(root, true);
		MonitorPermissions.removeAll();
	}

	/** The child of the handle key with that id, listed by 14001 (enumerate). */
	static AgentHandle child(AgentSession s, int key, String id) throws Exception {
		// Enumerates the children of the handle; the session keeps their handles, and the first
		// one with the id is returned, or null if none matches.
		s.request("14001 h:" + key + " => n*(H)");
		for (int i = 0; i < s.getLastHandles().size(); i++) {
			AgentHandle h = (AgentHandle)s.getLastHandles().elementAt(i);
			if (id.equals(h.id)) return h;
		}
		return null;
	}

	@Test
	public void shownPopupMenuIsListedUnderItsInvoker() throws Exception {
		int port = ExampleAppProcess.freePort();
		// The session listens before the application starts, so the application can connect to it;
		// accept returns its frames.
		AgentSession s = AgentSession.listen(port);
		Process app = ExampleAppProcess.start(port, new String[0]);
		try {
			Vector frames = s.accept();
			s.request("20900 i:0");
			AgentHandle list = null;
			// Stops at the first frame under which the list is found.
			for (int i = 0; i < frames.size() && list == null; i++)
				list = child(s, ((AgentHandle)frames.elementAt(i)).key, "swingList");
			assertNull(child(s, list.key, "swingPopup"));
			int x = list.x + list.width / 2, y = list.y + list.height / 2;
			// right button down and up: the popup trigger
			s.request("2501 i:2 e:" + list.key + ",0,8," + x + "," + y + " e:" + list.key + ",0,9," + x + "," + y);
			AgentHandle popup = null;
			// Polls up to 50 times, 100 ms apart, about 5 seconds, because the popup appears only
			// after the events are handled.
			for (int i = 0; i < 50 && popup == null; i++, Thread.sleep(100))
				popup = child(s, list.key, "swingPopup");
			assertNotNull(popup);
		} finally {
			// The session is closed and the process destroyed even when an assert fails.
			s.close();
			app.destroy();
		}
	}

	@Test
	public void permissionsGrantAndDeny() throws Exception {
		MonitorPermissions.addAccessRights(115, true, new Class[] {JSlider.class});
		MonitorPermissions.addAccessRights(0, false, new Class[] {JButton.class});
		JSlider slider = new JSlider();
		JToggleButton toggle = new JToggleButton();
		JButton button = new JButton();
		JTextField field = new JTextField();
		monitor(new Component[] {slider, toggle, button, field});
		QapSwingMonitor.addChangeListener(log);
		QapSwingMonitor.addActionListener(log);
		slider.setValue(7);
		toggle.setSelected(true);
		button.doClick(0);
		field.postActionEvent();
		// Only the slider's change and the text field's action get through; the toggle button and
		// the button log nothing.
		assertEquals("[change c0, action c3]", log.lines.toString());
	}

	@Test
	public void removeDetachesPopupMenusOnlyWithTheFlag() {
		JButton button = new JButton();
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = popup.add("Item");
		monitor(new Component[] {button, popup});
		QapSwingMonitor.addActionListener(log);
		QapSwingMonitor.removeActionListener(log);
		// Without the flag, the button loses its listener, but the popup's menu item keeps its
		// own.
		assertEquals(0, button.getActionListeners().length);
		assertEquals(1, item.getActionListeners().length);
		QapSwingMonitor.addActionListener(log);
		QapSwingMonitor.bCanRemovePopupListeners = true;
		QapSwingMonitor.removeActionListener(log);
		QapSwingMonitor.bCanRemovePopupListeners = false;
		// With the flag set, the menu item's listener is removed too.
		assertEquals(0, item.getActionListeners().length);
	}

	@Test
	public void childrenAreFollowed() {
		monitor(new Component[0]);
		QapSwingMonitor.addActionListener(log);
		JButton later = new JButton();
		later.setName("later");
		// Added after monitoring began, yet reached; after its removal, its second click is not
		// logged, so only one line remains.
		root.add(later);
		later.doClick(0);
		root.remove(later);
		later.doClick(0);
		assertEquals("[action later]", log.lines.toString());
	}

	@Test
	public void tableSelectionsGoToRowAndColumnListeners() {
		JTable table = new JTable(3, 2);
		JList list = new JList(new Object[] {"a", "b"});
		monitor(new Component[] {table, list});
		QapSwingMonitor.addListSelectionListener(log);
		// Table row and column selections arrive through the row and column methods, with the
		// selection model as source, while the list's selection arrives through valueChanged with
		// the list as source.
		table.setRowSelectionInterval(1, 1);
		table.setColumnSelectionInterval(1, 1);
		list.setSelectedIndex(1);
		assertEquals("[row DefaultListSelectionModel, column DefaultListSelectionModel, list c1]",
			log.lines.toString());
	}
}
