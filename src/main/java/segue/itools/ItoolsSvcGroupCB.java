/*
 * Connects a combo box widget behind a QapWinHandle to the SvcGroupCB service calls. Most methods
 * log the call name, take the handle's object and cast it to ComboBox, then read or change that
 * widget directly. No state is kept between calls, so each answer reflects the widget as it is at
 * that moment. enumItems returns a flat vector of alternating Integer index and label pairs.
 * select changes the selection and then fires an event through a SYMComboBox wrapper.
 */
package segue.itools;

import java.awt.TextField;

import segue.io.LogMsg;
import segue.qaplang.QapCBLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupCB;
import segue.util.QapVector;
import segue.util.Util;

import symantec.itools.awt.ComboBox;
import symantec.itools.awt.SYMComboBox;

/**
* Services Support - Combo Box (COMBOBOX) class
*/
public class ItoolsSvcGroupCB implements SvcGroupCB {
//*************************************************************
public QapVector enumItems(QapWinHandle hwndCB, int enumType)
			throws QapServiceException {
	LogMsg.writeln("Itools CB ENUMITEMS", true); 
	// The cast throws ClassCastException if the handle's object is not a ComboBox.
	ComboBox cb = (ComboBox)hwndCB.getObject();
	QapVector cbItems = new QapVector();

	/*
	 * NOTE: not handling the the case of edit field content not
	 * being in the list.
	 */
	String[] itemLabels =  cb.getListItems();

	// Add (possibly) selected items
	switch (enumType)
	{
		// Enum types 1 and 2 both yield at most the one selected item. For example, with labels
		// {"a","b","c"} and index 2 selected the result is [2, "c"]. An index of -1 means nothing
		// is selected and adds nothing.
		case 1:
		case 2:
			int iSelItem = cb.getSelectedIndex();
			if (iSelItem != -1){
				cbItems.addElement(new Integer(iSelItem));
				// The index from getSelectedIndex is used directly on the getListItems array, so
				// both must count items in the same order.
				cbItems.addElement(itemLabels[iSelItem]);
			}
			break;

		// Every other enumType lists all items: three labels give six elements
		// [0,"a",1,"b",2,"c"], and an empty list gives an empty vector.
		default:
			// Add all of the items
			for (int i = 0; i < itemLabels.length; i++)
			{
				cbItems.addElement(new Integer(i));
				cbItems.addElement(itemLabels[i]);
			}
			break;
	}

	return cbItems;
}

//*************************************************************
public int getAttr(QapWinHandle hwnd) throws QapServiceException{
	LogMsg.writeln("Itools CB GETATTR", true); 
	ComboBox cb = (ComboBox)hwnd.getObject();
	int iAttr = 0;
	// The attribute word is the fixed bit 0x10 whatever the widget's state; the cast above still
	// rejects a handle whose object is not a ComboBox.
	iAttr |= 0x10;
	return(iAttr);
}

//*************************************************************
public int getCount(QapWinHandle hwnd) throws QapServiceException{
	LogMsg.writeln("Itools CB GETCOUNT ", true); 
	ComboBox cb = (ComboBox)hwnd.getObject();
	// The count is the length of the same label array that enumItems indexes, so valid indices run
	// from 0 to count-1.
	return(cb.getListItems().length);
}

//*************************************************************
public int getItemAttr(QapWinHandle hwnd,int index)
						throws QapServiceException {
	LogMsg.writeln("Itools CB GETITEMATTR " + index, true); 
	ComboBox cb = (ComboBox)hwnd.getObject();
	int iAttr = 0;

	// The result is 1 for a selected index and 0 otherwise.
	if (cb.isSelected(index)){
		iAttr = 1;
	}
	return iAttr;
}

//*************************************************************
public QapRect getItemRect(QapWinHandle hwnd,int index)
						throws QapServiceException {
	// A newly constructed QapRect is returned without reading the widget.
	QapRect r = new QapRect();
	return r;
}

//*************************************************************
public String getItemText(QapWinHandle hwndCB,
						int iIndex, int iMaxChars)
						throws QapServiceException{
	LogMsg.writeln("Itools CB GETITEMTEXT", true); 
	// Return a substring if length is > iMaxChars?
	ComboBox cb = (ComboBox)hwndCB.getObject();
	// The label is taken straight from the widget by index; iMaxChars is not applied here.
	return cb.getItem(iIndex);	
}

//*************************************************************
public QapCBLayout getLayout(QapWinHandle hwnd)
						throws QapServiceException {
	LogMsg.writeln("Itools CB GETLAYOUT", true); 
	// The layout is built from the handle and three zeros, without reading the widget.
	QapCBLayout layout = new QapCBLayout(hwnd, 0, 0, 0);
	return(layout);
}

//*************************************************************
public String getText(QapWinHandle hwnd, int iIndex)
						throws QapServiceException{
	LogMsg.writeln("Itools CB GETTEXT", true); 
	String strText = new String("");
	ComboBox cb = (ComboBox)hwnd.getObject();

	// Edit-field text is preferred; only when getText returns null does the selected item's label
	// stand in. iIndex plays no part.
	strText = cb.getText();
	if (strText == null)
	{
		strText = cb.getSelectedItem();
	}
	return(strText);
}

//*************************************************************
public void selectText(QapWinHandle hwnd)
	throws QapServiceException
{
	LogMsg.writeln("Itools CB SELECTTEXT", true); 
	ComboBox cb = (ComboBox)hwnd.getObject();
	// Only the TextField children inside the combo box are collected. The text is selected only
	// when exactly one is found; zero or several do nothing.
	QapVector contComps = Util.getContItems(cb, "java.awt.TextField");
	if(contComps.size() == 1) {
		TextField tf = (TextField)contComps.elementAt(0);
		tf.selectAll();
	}
}

//*************************************************************
public void select(QapWinHandle hwnd, int selIndex)
			throws QapServiceException {
	LogMsg.writeln("Itools CB SELECT", true); 
	ComboBox cb = (ComboBox)hwnd.getObject();
	// fireEvent runs only after select succeeds. Any exception from either call is passed on to
	// the caller as a QapServiceException.
	try {
		cb.select(selIndex);
		// A new wrapper around the same combo box is made on every call; nothing is kept between
		// calls.
		SYMComboBox symcb = new SYMComboBox(cb);
		symcb.fireEvent();
	} catch (Exception e) {
		throw new QapServiceException(e.toString());
	}
}

//*************************************************************
public void setText(QapWinHandle hwnd, String setString)
			throws QapServiceException {
}
}
