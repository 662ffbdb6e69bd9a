package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  Stand-in for the widget library's ComboBox (symantec.itools.awt): an edit
 *  field, a drop-down button (a DirectionButton pointing down) and a drop list
 *  (an ImageListBox), its three children. The button shows or hides the list;
 *  the box grows downwards to show it. Picking a row selects it, closes the
 *  list and sends an ActionEvent with the field's text.
 */
public class ComboBox extends Panel {

	static final int LIST_ROWS = 5;

	TextField edit = new TextField();
	ImageListBox list = new ImageListBox();
	DirectionButton button = new DirectionButton(3);
	ActionListener actionListener;
	int selectedIndex = -1;
	// height of the closed box
	int fieldHt;

	public ComboBox() {
		setLayout(null);
		list.setVisible(false);
		add(edit);
		add(button);
		add(list);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Dimension d = getSize();
				list.setVisible(!list.isVisible());
				setSize(d.width, fieldHt + (list.isVisible() ? LIST_ROWS * list.cellHt : 0));
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int i = list.getSelectedIndex();
				if (i >= 0) {
					select(i);
					sourceActionEvent();
				}
				list.setVisible(false);
				setSize(getSize().width, fieldHt);
			}
		});
	}

	public void setListItems(String[] items) {
		list.setListItems(items);
		selectedIndex = -1;
	}

	public String[] getListItems() {
		return list.getListItems();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public boolean isSelected(int i) {
		return i == selectedIndex;
	}

	public String getItem(int i) {
		if (i < 0 || i >= list.items.length) return null;
		return list.getText(i);
	}

	public String getText() {
		return edit.getText();
	}

	public String getSelectedItem() {
		return getItem(selectedIndex);
	}

	// sends no event; a bad index throws
	public void select(int i) {
		String s = list.getText(i);
		selectedIndex = i;
		edit.setText(s);
		list.selectMultiple(i, false, false);
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	void sourceActionEvent() {
		if (actionListener != null) {
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText()));
		}
	}

	public void setBounds(int x, int y, int w, int h) {
		if (!list.isVisible()) fieldHt = h;
		super.setBounds(x, y, w, h);
		doLayout();
	}

	public void doLayout() {
		int w = getSize().width;
		edit.setBounds(0, 0, w - fieldHt, fieldHt);
		button.setBounds(w - fieldHt, 0, fieldHt, fieldHt);
		list.setBounds(0, fieldHt, w, LIST_ROWS * list.cellHt);
	}
}
