/*
 * Stand-in for a window of the application under test built from the widget library
 * (symantec.itools.awt, itself replaced by the stand-ins in stubs/symantec): one of each of the
 * library's controls that the extension serves, each named and filled with fixed data.
 */
package example;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.ComboBox;
import symantec.itools.awt.HorizontalSlider;
import symantec.itools.awt.ImageListBox;
import symantec.itools.awt.Label3D;
import symantec.itools.awt.LabelButton;
import symantec.itools.awt.MultiList;
import symantec.itools.awt.TabPanel;
import symantec.itools.awt.TreeNode;
import symantec.itools.awt.TreeView;
import symantec.itools.awt.WrappingLabel;
import symantec.itools.awt.util.spinner.ListSpinner;
import symantec.itools.awt.util.spinner.Spinner;

/**
 * Places each control at fixed bounds in a panel without a layout manager, so the bounds passed to
 * add are the ones the window shows. Both action listeners write to one status label, which
 * therefore shows whichever came last: the combo box's action or the label button's click.
 */
public class WidgetWindow {

	public static Frame create() {
		Frame f = new Frame("Example Widgets");
		f.setName("widgetFrame");
		Panel p = new Panel(null);

		// first, so that its open list lies above the widgets below it
		ComboBox cb = new ComboBox();
		cb.setListItems(new String[] {"Red", "Green", "Blue", "Yellow"});
		cb.select(1);
		add(p, cb, "widgetComboBox", 10, 10, 150, 24);

		Spinner sp = new Spinner();
		sp.setMin(0);
		sp.setMax(20);
		sp.setCurrent(5);
		sp.setDelay(200);
		add(p, sp, "widgetSpinner", 170, 10, 80, 24);

		ListSpinner ls = new ListSpinner();
		ls.setListItems(new String[] {"Mon", "Tue", "Wed", "Thu", "Fri"});
		ls.setCurrent(2);
		add(p, ls, "widgetListSpinner", 260, 10, 100, 24);

		LabelButton btn = new LabelButton("Press me");
		add(p, btn, "widgetLabelButton", 370, 10, 90, 24);
		add(p, new Label3D("Raised label"), "widgetLabel3D", 10, 44, 150, 20);
		add(p, new WrappingLabel("This label is long enough to wrap onto a second line."),
			"widgetWrappingLabel", 170, 44, 290, 36);

		ImageListBox lb = new ImageListBox();
		lb.setListItems(new String[] {"January", "February", "March", "April", "May", "June",
			"July, a row wider than the box"});
		lb.setMultipleSelections(true);
		add(p, lb, "widgetImageListBox", 10, 90, 150, 80);

		TreeView tv = new TreeView();
		TreeNode fruit = new TreeNode("Fruit");
		TreeNode veg = new TreeNode("Vegetables");
		fruit.setExpanded(true);
		tv.addNode(null, fruit);
		tv.addNode(fruit, new TreeNode("Apple"));
		tv.addNode(fruit, new TreeNode("Pear"));
		tv.addNode(null, veg);
		tv.addNode(veg, new TreeNode("Carrot"));
		tv.addNode(veg, new TreeNode("Leek"));
		tv.addNode(veg, new TreeNode("Onion"));
		add(p, tv, "widgetTreeView", 170, 90, 150, 100);

		HorizontalSlider sl = new HorizontalSlider();
		sl.setMinValue(0);
		sl.setMaxValue(100);
		sl.setValue(30);
		add(p, sl, "widgetSlider", 330, 90, 200, 40);

		MultiList ml = new MultiList(new String[] {"Name", "Age", "City"});
		try {
			ml.setListItems(new String[] {"Ann;30;Oslo", "Bob;25;Rome", "Cid;41;Lima", "Dee;35;Kyiv"});
		} catch (PropertyVetoException e) {
		}
		add(p, ml, "widgetMultiList", 10, 200, 320, 100);

		TabPanel tp = new TabPanel();
		tp.addTab("First", new Label("Page one"));
		tp.addTab("Second", new Label("Page two"));
		tp.addTab("Third", new Label("Page three"));
		add(p, tp, "widgetTabPanel", 340, 200, 200, 100);

		// shows the combo box's action events
		final Label status = new Label("Ready");
		cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				status.setText("Action " + e.getActionCommand());
			}
		});
		add(p, status, "widgetStatus", 10, 305, 320, 20);
		// and the label button's clicks
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				status.setText("Clicked Press me");
			}
		});

		f.add(p);
		f.setBounds(0, 330, 560, 360);
		return f;
	}

	static void add(Panel p, Component c, String name, int x, int y, int w, int h) {
		c.setName(name);
		c.setBounds(x, y, w, h);
		p.add(c);
	}
}
