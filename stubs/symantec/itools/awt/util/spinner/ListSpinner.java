package symantec.itools.awt.util.spinner;

/**
 *  Stand-in for the widget library's ListSpinner
 *  (symantec.itools.awt.util.spinner): a Spinner stepping through a list of
 *  strings; current is the index of the item shown.
 */
public class ListSpinner extends Spinner {

	String[] items = new String[0];

	public String[] getListItems() {
		return items;
	}

	public void setListItems(String[] s) {
		items = (String[]) s.clone();
		setMin(0);
		setMax(items.length - 1);
	}

	void updateText() {
		// items is still null while the Spinner constructor runs
		if (items != null && current >= 0 && current < items.length) text.setText(items[current]);
	}
}
