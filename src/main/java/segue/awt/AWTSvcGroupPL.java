package segue.awt;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ItemEvent;

import segue.event.QapEventGen;
import segue.io.LogMsg;
import segue.qaplang.QapPLLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupPL;
import segue.util.QapVector;

//------------------------------------------------------
//
// Implementation of the Picker List Service Group for AWT
//
//------------------------------------------------------

public class AWTSvcGroupPL implements SvcGroupPL {

    /**
     * Enumerates elements matching the type specified by parameter piPlType from the list identified by poHndl
     * @param poHndl - specifies the implementation wrapper of the list
     * @param piPlType - specifies the type of elements to enumerate (1 or 2 for the selected item, any other
     * value for all items)
     * @return Vector whose elements are alternate Integer and String objects.  The Integer object specifies the index of
     * the element within the list, and the String specifies the text of the element.
     * @exception QapServiceException if the service fails
     */
    public QapVector enumItems (QapWinHandle poHndl, final int piPlType) throws QapServiceException {
	
	// Each item adds two elements, its index and then its text, so a list of 3 items yields 6
	// elements. An empty Choice yields an empty vector.
	QapVector vItems = new QapVector ();
	
	Choice cTemp = (Choice) poHndl.getObject ();
	
	// Switch order doesn't matter in Java, so the leading default still handles only values other
	// than 1 and 2.
	switch (piPlType) {

	default:

		for (int i=0, iMax= cTemp.getItemCount (); i < iMax; i++) {

			vItems.addElement (new Integer (i));
			vItems.addElement (cTemp.getItem (i));
		}

	    break;

	// Types 1 and 2 give at most one index/text pair. With no selection, getSelectedIndex returns
	// -1 and the vector stays empty.
	case 1:
	case 2:

		// Get the index of the item
	    
		int iIndex = cTemp.getSelectedIndex ();
		
		// Add the index and string to the vector, if an item is selected
		
		if (iIndex != -1) {

			vItems.addElement (new Integer (iIndex));
			vItems.addElement (cTemp.getItem (iIndex));
		}
	}
	
	return vItems;
    }
    
    /**
     * Gets the attributes of the picker list
     * @param poHndl - specifies the implementation wrapper of the list
     * @return the attributes of the picker list, always 0
     * @exception QapServiceException if the service fails
     */
    public int getAttr (QapWinHandle poHndl) throws QapServiceException {
	
	return 0;
    }

    /**
     * Gets the number of items in a picker list
     * @param poHndl - specifies the implementation wrapper of the list
     * @return the number of items in a picker list
     * @exception QapServiceException if the service fails
     */
    public int getCount (QapWinHandle poHndl) throws QapServiceException {
	
	Choice cTemp = (Choice) poHndl.getObject ();

	return cTemp.getItemCount ();
    }
    
    /**
     * Gets the attributes of the entry at the specified index
     * @param poHndl - specifies the implementation wrapper of the list
     * @param piIndex - specifies the index of the entry whose attributes are queried
     * @return 1 if the entry at the specified index is selected, otherwise 0
     * @exception QapServiceException if the service fails
     */
    public int getItemAttr (QapWinHandle poHndl, final int piIndex) throws QapServiceException {

	Choice cTemp = (Choice) poHndl.getObject ();
	
	// Only the selected index gets 1. With nothing selected the selection is -1, so every
	// non-negative index gets 0.
	int iSelected = cTemp.getSelectedIndex ();
	
	if ( iSelected == piIndex ) {

		return 1;
	}
	else {

		return 0;
	}
    }
    
    /**
     * Gets the object boundary as a rectangle in pixel coordinates relative to parent
     * @param poHndl - specifies the implementation wrapper of the list
     * @param piIndex - specifies the index of the entry whose attributes are queried
     * @return the object bounds as a QapRect
     * @exception QapServiceException if the service fails
     */
    public QapRect getItemRect (QapWinHandle poHndl, final int piIndex) throws QapServiceException {
	
	LogMsg.writeln ( "LB.GETITEMRECT", true);
	
	Choice cTemp = (Choice) poHndl.getObject ();

	Point pLoc = QapWinHandle.getCompLocation (cTemp);
	Dimension	dSize = cTemp.getSize ();

	FontMetrics fm	= cTemp.getFontMetrics (cTemp.getFont ());

	// Each row is taken as the font height plus 2 pixels. getLayout uses the same figure, so the
	// two must change together.
	int iHeightRegion = fm.getHeight ()+2;

	int	iNumItems = cTemp.getItemCount ();

	// Rows are stacked down from the bottom of the Choice, where its list opens. With a font height
	// of 14, each row is 16 pixels, so row 2 starts 32 pixels below that. The index is not
	// range-checked, so any int yields a rectangle.
	QapRect rcTemp = new QapRect (pLoc.x, pLoc.y + dSize.height + (piIndex *(iHeightRegion)), dSize.width, iHeightRegion);

	LogMsg.writeln ("LB.GETITEMRECT: " + pLoc.x + ", " + pLoc.y + ", " + dSize.width + ", " + dSize.height + ", " + iHeightRegion, true);
	LogMsg.writeln ("LB.GETITEMRECT returns (" + rcTemp.x + ", " + rcTemp.y + ", " + rcTemp.width + ", " + rcTemp.height +")", true);

	return rcTemp;
    }
    
    /**
     * Gets the text of the indexed item within the specified column
     * @param poHndl - specifies the implementation wrapper of the list
     * @param piIndex - specifies the index from which to get the text
     * @param piSubItem - not used
     * @return the text of the indexed item within the specified column
     * @exception QapServiceException if the service fails
     */
    public String getItemText (QapWinHandle poHndl, final int piIndex, final int piSubItem) throws QapServiceException {
	
	Choice cTemp = (Choice) poHndl.getObject ();
	
	return cTemp.getItem (piIndex);
    }
    
    /**
     * Gets the layout data for a list
     * @param poHndl - specifies the implementation wrapper of the list
     * @return QapPLLayout - containing horizontal and vertical line offset sizes, and the actual number of items in the list
     * @exception QapServiceException if the service fails
     */
    public QapPLLayout getLayout (QapWinHandle poHndl) throws QapServiceException {
	
	Choice cTemp = (Choice) poHndl.getObject ();
	
	LogMsg.writeln ( "PL.GETLAYOUT: " + poHndl.toString(), true);

	FontMetrics fm = cTemp.getFontMetrics (cTemp.getFont());
	// Same row height as getItemRect: font height plus 2 pixels.
	int iHeight = fm.getHeight() + 2;

	return new QapPLLayout (poHndl, 0, iHeight, cTemp.getItemCount ());
    }
    
    /**
     * Selects an item in a list
     * @param poHndl - specifies the implementation wrapper of the list
     * @param piIndex - specifies the index of the item to be selected
     * @exception QapServiceException if the service fails
     */
    public void select (QapWinHandle poHndl, final int piIndex) throws QapServiceException {
	
	LogMsg.writeln ( "PL.SELECT", true);
	
	Choice cTemp = (Choice) poHndl.getObject ();
	
	LogMsg.writeln ( "Choice: " + cTemp.toString () + ", iIndex: " + piIndex, true);
	
	// Selecting from code does not make AWT fire item events. The event dispatched below is what
	// lets the component's listeners see the change.
	cTemp.select (piIndex);

	// Send native event
	
	String sItem = cTemp.getItem (piIndex);

	cTemp.dispatchEvent (new ItemEvent (cTemp, ItemEvent.ITEM_STATE_CHANGED, sItem, ItemEvent.SELECTED));

	// Send mod interface event for SilkBean apps

	if ( poHndl.isSilkBeanEnabled() ) {

		// SilkBean-enabled handles also get the change posted through QapEventGen, in addition to
		// the dispatch above.
		QapEventGen.postItemState (cTemp, piIndex, ItemEvent.SELECTED);
	}
    }
}
