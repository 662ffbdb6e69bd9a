/*
 * Connects an ImageListBox behind a QapWinHandle to the SvcGroupLB list-box service calls. Each
 * method casts the handle's object and reads or changes the list directly, holding no state
 * between calls. enumItems returns alternating Integer index and label pairs. getAttr and
 * getItemAttr build bit words from the LBA_ and LBIA_ constants, and select maps the LBSA_ action
 * codes onto widget calls. getItemRect and getLayout wrap the list in SYMImageList to read cell
 * size, scroll amounts and row counts for screen geometry.
 */
package segue.itools;

import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;

import segue.io.LogMsg;
import segue.qaplang.QapLBLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLB;
import segue.util.QapOptions;
import segue.util.QapVector;

import symantec.itools.awt.ImageListBox;
import symantec.itools.awt.SYMImageList;

/**
* Services Support - List Box (LISTBOX) class
*/
public class ItoolsSvcGroupLB implements SvcGroupLB {

	/**
	 * These are bits of the list attribute word returned by getAttr; they are OR-ed together so
	 * one value can carry several.
	 */
	static final int LBA_SINGLE_SELECT			= 0x00000001;
	static final int LBA_EXTEND_SELECT			= 0x00000002;
	static final int LBA_MULTIPLE_SELECT		= 0x00000004;
	static final int LBA_HAS_TEXT				= 0x00000008;
	static final int LBA_SINGLE_TOGGLE			= 0x00000010;
	static final int LBA_VARIABLE_HEIGHT		= 0x00000020;
	static final int LBA_CAN_SELECT				= 0x00000040;

    /**
     * This is the only bit getItemAttr can set in the per-item attribute word.
     */
    static final int LBIA_SELECTED	= 0x00000001;

	/**
	 * These are the action codes select accepts as iSelType; any other value changes nothing.
	 */
	static final int LBSA_SELECT            = 1;
	static final int LBSA_UNSELECT          = 2;
	static final int LBSA_TOGGLE            = 3;
	static final int LBSA_UNSELECT_ALL      = 4;

//*************************************************************
public QapVector enumItems(QapWinHandle hwndList, int enumType)
						throws QapServiceException {
	LogMsg.writeln("Itools LB ENUMITEMS", true); 
	ImageListBox lb = (ImageListBox)hwndList.getObject();
	QapVector lbItems = new QapVector();
	// The label array is fetched once. Its length bounds both loops, and the selected index is
	// looked up in it.
	String[] itemLabels =  lb.getListItems();
	int nItems = itemLabels.length;
	int iItem = 0;

	switch (enumType){

	// Type 1 walks every index and keeps the selected ones. With five items and 1 and 3 selected,
	// the result is [1,label1,3,label3].
	case 1:
		// All selected items
        for (iItem = 0; iItem < nItems; iItem++)
        {
     		if (lb.isSelected(iItem)){
				lbItems.addElement(new Integer(iItem));
				lbItems.addElement(itemLabels[iItem]);
			}
        }
		break;

	// Type 2 uses getSelectedIndex, so it adds at most one pair even when several items are
	// selected; -1 adds nothing.
	case 2:
		// For single selection lists return (possibly) selected item
		int iSelItem = lb.getSelectedIndex();
		if (iSelItem != -1){
			lbItems.addElement(new Integer(iSelItem));
			lbItems.addElement(itemLabels[iSelItem]);
		}
		break;

	// Every other type lists all items, and an empty list gives an empty vector.
	default:
		// All Items
		for (iItem = 0; iItem < nItems; iItem++)
		{
			lbItems.addElement(new Integer(iItem));
			lbItems.addElement(itemLabels[iItem]);
		}
		break;
	}

	return lbItems;
}

//*************************************************************
public int getAttr(QapWinHandle hwnd) throws QapServiceException {
	LogMsg.writeln("Itools LB GETATTR", true); 
	ImageListBox lb = (ImageListBox)hwnd.getObject();
	int iAttr = 0;

	// Multi-select lists report both the multiple and extended bits, while single-select lists
	// report only the single bit. Because LBA_CAN_SELECT is always added, the result is 0x46 (70)
	// or 0x41 (65).
	if (lb.isMultipleSelections())
	{
		iAttr = iAttr | LBA_MULTIPLE_SELECT | LBA_EXTEND_SELECT;
	}
	else
		iAttr = iAttr | LBA_SINGLE_SELECT;

	iAttr = iAttr | LBA_CAN_SELECT;

	LogMsg.writeln("  returns" + iAttr, true); 
	return(iAttr);
}

//*************************************************************
public int getCount(QapWinHandle hwnd) throws QapServiceException {
	LogMsg.writeln("Itools LB GETCOUNT ", true); 
	ImageListBox lb = (ImageListBox)hwnd.getObject();
	return(lb.getListItems().length);
}

//*************************************************************
public int getItemAttr(QapWinHandle hwnd,int iIndex)
				throws QapServiceException {
	LogMsg.writeln("Itools LB GETITEMATTR " + iIndex, true); 
	ImageListBox lb = (ImageListBox)hwnd.getObject();
	int iAttr = 0;

	// Only LBIA_SELECTED can be set, so the result is 0 or 1.
	if (lb.isSelected(iIndex))
		iAttr = iAttr | LBIA_SELECTED;
	if (QapOptions.getLogToFile()){	
		LogMsg.println("LB GETITEMATTR returning: " + iAttr);
	}
	return(iAttr);
}

//*************************************************************
public QapRect getItemRect(QapWinHandle hwnd,int iIndex)
						throws QapServiceException {
	ImageListBox lb = (ImageListBox)hwnd.getObject();
	SYMImageList symImage = new SYMImageList(lb);
	QapRect r = new QapRect();
	// The rectangle is built in the coordinates of this component location.
	Point imageLoc = QapWinHandle.getCompLocation(lb);

	if (QapOptions.getLogToFile()){
		LogMsg.println("LB.GETITEMRECT...imageList location = " + 
				 imageLoc.toString());
	}

	Dimension cell = symImage.getCellDimensions();
	if (QapOptions.getLogToFile()){
		LogMsg.println("LB.GETITEMRECT...cell size = " + 
				 cell.toString());
	}

	// In the y formula the vertical amount is used as a row count, while in x the horizontal
	// amount is subtracted as pixels.
	int vertSP = symImage.getVScrollAmount();
	int horizSP = symImage.getHScrollAmount();
	if (QapOptions.getLogToFile()){
		LogMsg.println("LG.GETITEM... Scroll amts: vert = " + vertSP + 
						" hor = " + horizSP); 
	}

	
	// A list at x=50 with a horizontal scroll of 10 gives x=40; the item index plays no part in x.
	r.x = imageLoc.x - horizSP;
	// This assumes equal cell heights, and the vertical scroll counts rows. For example, a list at
	// y=100 with 16-pixel cells, index 3 and top row 1 gives y = 100 + 32 = 132. The rect is one
	// cell wide.
	r.y = imageLoc.y + (iIndex - vertSP) * cell.height;
	r.width = cell.width;
	r.height = cell.height;

	LogMsg.writeln("LB.GETITEMRECT returns " + r.x + ", " + r.y + ", " + r.width +
						", " + r.height, true);
	return r;
}

//*************************************************************
public String getItemText(QapWinHandle hwndLB,
						int iIndex, int iMaxChars)
						throws QapServiceException {
	LogMsg.writeln("Itools LB GETITEMTEXT", true); 
	// Return a substring if length is > iMaxChars?
	ImageListBox lb = (ImageListBox)hwndLB.getObject();
	// The full item text is returned; iMaxChars is not applied here.
	return lb.getText(iIndex);	
}

//*************************************************************
public QapLBLayout getLayout(QapWinHandle hwnd) throws QapServiceException {
	LogMsg.writeln("Itools LB GETLAYOUT", true); 
	int topVisItem;
	int cellHeight;
	int vertCells;
	ImageListBox lb = (ImageListBox)hwnd.getObject();
	SYMImageList symImage = new SYMImageList(lb);
	// The top row, cell height and visible row count are passed to QapLBLayout in that order.
	topVisItem = lb.getTopRow();
	cellHeight = symImage.getCellHeight();
	vertCells = lb.getRows();

	LogMsg.writeln("Itools LB LAYOUT returns: " + topVisItem + ", " + cellHeight +
						", " + vertCells, true);

	QapLBLayout lb_l = new QapLBLayout(topVisItem, cellHeight, vertCells);
	return lb_l;
}

//*************************************************************
public void select(QapWinHandle hwnd, int dItem, int iSelType)
				throws QapServiceException {
	LogMsg.writeln("LB.SELECT", true); 
	ImageListBox lb = (ImageListBox)hwnd.getObject();
	LogMsg.writeln("List: " + lb.toString() + 
			", iIndex: " + dItem + ", iSelType: " + iSelType, true); 

	try{
	    // Focus is requested before any change, even for an unknown iSelType, which then does
	    // nothing further.
	    lb.requestFocus();
		switch (iSelType){

		// A multi-select list selects through selectMultiple, while a single-select list uses
		// setSelectedIndex with true.
		case LBSA_SELECT:
			if (lb.isMultipleSelections()){
				lb.selectMultiple(dItem, false, true);
			}
			else{
				lb.setSelectedIndex(dItem, true);
			}
			break;

		case LBSA_UNSELECT:
			lb.setSelectedIndex(dItem, false);
			break;

		// deselectAll ignores dItem.
		case LBSA_UNSELECT_ALL:
			lb.deselectAll();
			break;
		
		// Toggle reads the item's current state first and then flips it. A selected item is
		// cleared with setSelectedIndex(false). An unselected one is set through selectMultiple in
		// multi-select lists and setSelectedIndex(true) otherwise.
		case LBSA_TOGGLE:
			if (lb.isMultipleSelections()){
				// if selected ....
				if (lb.isSelected(dItem)){ 
					// unselect it ....
					lb.setSelectedIndex(dItem, false);
				}
				else{ 
					// add to selection set
					lb.selectMultiple(dItem, false, true);
				}
			}
			else{
				if (lb.isSelected(dItem)){
					lb.setSelectedIndex(dItem, false);
				}
				else{
					lb.setSelectedIndex(dItem, true);
				}
			}
			break;

		default:
			break;
		}
	} catch (PropertyVetoException e){
		if (QapOptions.getLogToFile()){
			LogMsg.println("Exception in ItoolsSvcGroup.select() " + e.getMessage());
		}
	}
}

//*************************************************************
public boolean showItem(QapWinHandle hwndLB, int iIndex)
						throws QapServiceException {
	LogMsg.writeln("LB.SHOWITEM", true); 
	ImageListBox lb = (ImageListBox)hwndLB.getObject();

	try{
		lb.setVisibleIndex(iIndex);
	} catch (PropertyVetoException e){
		if (QapOptions.getLogToFile()){
			LogMsg.println("Exception in ItoolsSvcGroup.showItem() " + e.getMessage());
		}
	}
	// true is returned even when setVisibleIndex was vetoed.
	return(true);
}
}
