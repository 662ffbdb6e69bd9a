/*
 * Stand-in for the application under test: a small AWT and Swing program that the extension is
 * loaded into. It only shows windows with the controls the service groups serve, each named and
 * filled with fixed data; every button counts its clicks in the window's status label.
 */
package example;

import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Builds the AWT frame, the Swing frame, the widget window and an applet frame on the event
 * dispatch thread, with fixed bounds that keep them from overlapping. One instance listens to the
 * buttons, menu items, lists, combo boxes and text fields it registers, so they all share one
 * click counter and write the same text to both status labels. The dialog is created only in
 * swingFrame and only shown or hidden from actionPerformed, so swingFrame must run before an "Open
 * dialog" or "Close" action arrives.
 */
public class ExampleApp implements ActionListener {
	Label awtStatus = new Label("Ready");
	JLabel swingStatus = new JLabel("Ready");
	JDialog dialog;
	int clicks = 0;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ExampleApp app = new ExampleApp();
				app.awtFrame().setVisible(true);
				app.swingFrame().setVisible(true);
				// <widget window>: the widget stand-ins add their window here.
				WidgetWindow.create().setVisible(true);
				// an applet in a frame of its own, as an applet viewer shows it
				Frame af = new Frame("Example Applet");
				af.setName("appletFrame");
				af.add(named(new java.applet.Applet(), "exampleApplet"));
				af.setBounds(960, 0, 160, 100);
				af.setVisible(true);
			}
		});
	}

	/** Every button, menu item and text field: the status label shows the click count. */
	public void actionPerformed(ActionEvent e) {
		clicks++;
		// The counter counts actions from every control together: after one earlier action, a
		// click on the Swing button shows "Clicked Swing Button 2".
		String s = "Clicked " + e.getActionCommand() + " " + clicks;
		awtStatus.setText(s);
		swingStatus.setText(s);
		if ("Open dialog".equals(e.getActionCommand())) {
			dialog.setVisible(true);
		} else if ("Close".equals(e.getActionCommand())) {
			dialog.setVisible(false);
		}
	}

	static Component named(Component c, String name) {
		c.setName(name);
		return c;
	}

	Frame awtFrame() {
		Frame f = new Frame("Example AWT");
		f.setName("awtFrame");
		f.setLayout(new FlowLayout(FlowLayout.LEFT));

		MenuBar mb = new MenuBar();
		Menu menu = new Menu("File");
		menu.setName("awtMenu");
		MenuItem open = new MenuItem("Open");
		open.setName("awtMenuOpen");
		open.addActionListener(this);
		MenuItem exit = new MenuItem("Exit");
		exit.setName("awtMenuExit");
		exit.addActionListener(this);
		menu.add(open);
		menu.add(exit);
		mb.add(menu);
		f.setMenuBar(mb);

		Button b = new Button("AWT Button");
		b.addActionListener(this);
		f.add(named(b, "awtButton"));
		f.add(named(new Checkbox("AWT Checkbox", true), "awtCheckbox"));
		CheckboxGroup g = new CheckboxGroup();
		f.add(named(new Checkbox("Red", g, true), "awtRadioRed"));
		f.add(named(new Checkbox("Green", g, false), "awtRadioGreen"));
		f.add(named(new Checkbox("Blue", g, false), "awtRadioBlue"));
		Choice ch = new Choice();
		ch.add("One");
		ch.add("Two");
		ch.add("Three");
		f.add(named(ch, "awtChoice"));
		List l = new List(4);
		l.add("Apple");
		l.add("Banana");
		l.add("Cherry");
		l.add("Date");
		l.add("Elderberry");
		l.addActionListener(this);
		f.add(named(l, "awtList"));
		List ml = new List(3, true);
		ml.add("Red");
		ml.add("Green");
		ml.add("Blue");
		f.add(named(ml, "awtMultiList"));
		final TextField tf = new TextField("AWT text", 15);
		tf.addActionListener(this);
		// Escape (typed character 27) clears the field
		tf.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == 27)
					tf.setText("");
			}
		});
		f.add(named(tf, "awtTextField"));
		f.add(named(new TextArea("Line one\nLine two\nLine three", 3, 20), "awtTextArea"));
		f.add(named(new Scrollbar(Scrollbar.HORIZONTAL, 10, 10, 0, 100), "awtScrollbar"));
		awtStatus.setName("awtStatus");
		f.add(awtStatus);
		f.setBounds(0, 0, 420, 320);
		return f;
	}

	JFrame swingFrame() {
		JFrame f = new JFrame("Example Swing");
		f.setName("swingFrame");

		JMenuBar mb = new JMenuBar();
		JMenu menu = new JMenu("Edit");
		menu.setName("swingMenu");
		JMenuItem copy = new JMenuItem("Copy");
		copy.setName("swingMenuCopy");
		copy.addActionListener(this);
		JMenuItem paste = new JMenuItem("Paste");
		paste.setName("swingMenuPaste");
		paste.addActionListener(this);
		menu.add(copy);
		menu.add(paste);
		mb.add(menu);
		f.setJMenuBar(mb);

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.setName("swingControls");
		JButton b = new JButton("Swing Button");
		b.addActionListener(this);
		p.add(named(b, "swingButton"));
		JButton open = new JButton("Open dialog");
		open.addActionListener(this);
		p.add(named(open, "swingOpenDialog"));
		p.add(named(new JCheckBox("Swing CheckBox", true), "swingCheckBox"));
		ButtonGroup g = new ButtonGroup();
		JRadioButton r1 = new JRadioButton("Small", true);
		JRadioButton r2 = new JRadioButton("Large");
		g.add(r1);
		g.add(r2);
		p.add(named(r1, "swingRadioSmall"));
		p.add(named(r2, "swingRadioLarge"));
		JComboBox combo = new JComboBox(new String[] {"Alpha", "Beta", "Gamma"});
		combo.addActionListener(this);
		p.add(named(combo, "swingComboBox"));
		JComboBox edit = new JComboBox(new String[] {"Red", "Green", "Blue"});
		edit.setEditable(true);
		edit.addActionListener(this);
		p.add(named(edit, "swingEditCombo"));
		JList list = new JList(new String[] {"North", "East", "South", "West"});
		list.setName("swingList");
		JPopupMenu popup = new JPopupMenu();
		popup.setName("swingPopup");
		JMenuItem select = new JMenuItem("Select all");
		select.setName("swingPopupSelectAll");
		select.addActionListener(this);
		popup.add(select);
		list.setComponentPopupMenu(popup);
		p.add(new JScrollPane(list));
		JTextField tf = new JTextField("Swing text", 12);
		tf.addActionListener(this);
		p.add(named(tf, "swingTextField"));
		p.add(named(new JSlider(0, 100, 40), "swingSlider"));
		p.add(named(new JScrollBar(JScrollBar.HORIZONTAL, 20, 10, 0, 100), "swingScrollBar"));

		// the scores are Doubles, shown by the table's number renderer ("1,250.5")
		DefaultTableModel tableData = new DefaultTableModel(new Object[][] {{"Ann", "30", new Double(1250.5)},
			{"Bob", "25", new Double(980.25)}, {"Cid", "41", new Double(2000)}},
			new Object[] {"Name", "Age", "Score"}) {
			public Class getColumnClass(int col) {
				return col == 2 ? Double.class : Object.class;
			}
		};
		// more rows than the table's view shows, so that showing a cell scrolls
		for (int i = 3; i < 40; i++)
			tableData.addRow(new Object[] {"Row " + i, "" + i, new Double(i)});
		JTable table = new JTable(tableData);
		table.setName("swingTable");
		JScrollPane tableScroll = new JScrollPane(table);
		tableScroll.setPreferredSize(new Dimension(200, 80));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		DefaultMutableTreeNode fruit = new DefaultMutableTreeNode("Fruit");
		fruit.add(new DefaultMutableTreeNode("Apple"));
		fruit.add(new DefaultMutableTreeNode("Pear"));
		root.add(fruit);
		root.add(new DefaultMutableTreeNode("Vegetables"));
		JTree tree = new JTree(root);
		tree.setName("swingTree");
		// a short view, so that the expanded tree scrolls
		tree.setVisibleRowCount(4);
		// the renderer adds a parent's child count to its name ("Fruit (2)")
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree t, Object v, boolean sel, boolean exp,
					boolean leaf, int row, boolean focus) {
				super.getTreeCellRendererComponent(t, v, sel, exp, leaf, row, focus);
				if (!leaf)
					setText(getText() + " (" + ((DefaultMutableTreeNode) v).getChildCount() + ")");
				return this;
			}
		});
		JTabbedPane tabs = new JTabbedPane();
		tabs.setName("swingTabs");
		tabs.addTab("Table", tableScroll);
		tabs.addTab("Tree", new JScrollPane(tree));
		p.add(tabs);

		JDesktopPane desktop = new JDesktopPane();
		desktop.setName("swingDesktop");
		desktop.setPreferredSize(new Dimension(240, 110));
		JInternalFrame inner = new JInternalFrame("Inner Frame", true, true, true, true);
		inner.setName("swingInternalFrame");
		JButton innerButton = new JButton("Inner Button");
		innerButton.addActionListener(this);
		inner.getContentPane().add(named(innerButton, "swingInnerButton"));
		inner.setBounds(10, 10, 180, 80);
		inner.setVisible(true);
		desktop.add(inner);
		p.add(desktop);
		swingStatus.setName("swingStatus");
		p.add(swingStatus);
		f.getContentPane().add(p);
		f.setBounds(430, 0, 520, 480);

		dialog = new JDialog(f, "Example Dialog");
		dialog.setName("swingDialog");
		JButton close = new JButton("Close");
		close.addActionListener(this);
		dialog.getContentPane().add(named(close, "dialogClose"));
		dialog.getRootPane().setDefaultButton(close);
		dialog.setBounds(450, 100, 200, 100);
		return f;
	}
}
