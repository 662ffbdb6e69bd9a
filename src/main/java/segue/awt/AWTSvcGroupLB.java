/*
 * Serves list-box queries and commands for a java.awt.List held by the window handle. Each method
 * casts the handle's object to List and reads or changes that list directly, keeping no state
 * between calls. Items are reported as index/text pairs. Row geometry assumes lines of font height
 * plus 2 pixels, a figure that getItemRect and getLayout share. Selection changes post item events
 * through QapEventGen before changing the list when the handle has SilkBean enabled.
 */
package segue.awt;

import java.awt.Dimension;
import java.awt.List;
import java.awt.Point;
import java.awt.event.ItemEvent;

import segue.event.QapEventGen;
import segue.io.LogMsg;
import segue.qaplang.QapLBLayout;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupLB;
import segue.util.QapVector;

public class AWTSvcGroupLB implements SvcGroupLB {

  /**
   * Returns a flat vector of alternating Integer index and item text, so n matching items give 2n
   * elements. Type 1 gives every selected item, type 2 only the item from getSelectedIndex, and
   * any other type gives all items.
   */
  public QapVector enumItems(QapWinHandle oHandle, int iType) throws QapServiceException {
	    LogMsg.writeln("LB.ENUMITEMS", true);
	  List oList = (List)oHandle.getObject();
	  QapVector oVector = new QapVector();
	
	  switch(iType)
	    {
	      case 1: // selected items
	        for(int i = 0; i < oList.getItemCount(); i++)
	        {
	          if (oList.isIndexSelected(i))
	          {
	            oVector.addElement(new Integer(i));
	            oVector.addElement(oList.getItem(i));
	          }
	        }
	        break;
	      case 2: // focused item
	        // AWT gives -1 here when no item is selected, and also when several are selected in
	        // multiple mode, so in either case this adds nothing.
	        int iIndex = oList.getSelectedIndex();
	        if (iIndex != -1)
	        {
	            oVector.addElement(new Integer(iIndex));
	            oVector.addElement(oList.getItem(iIndex));
	        }
	        break;
	      default:
	        for(int i = 0; i < oList.getItemCount(); i++)
	        {
	    			oVector.addElement(new Integer(i));
	    			oVector.addElement(oList.getItem(i));	     
	        }
	        break;
	    }
	
	  return oVector;
  }

  /**
   * Returns 4 for a list in multiple-selection mode and 1 otherwise.
   */
  public int getAttr(QapWinHandle oHandle) throws QapServiceException {
	    LogMsg.writeln("LB.GETATTR", true); 
	  List oList = (List)oHandle.getObject();
	
	    if (oList.isMultipleMode())
	      return 4;
	    else
	      return 1;
  }	
   
  public int getCount(QapWinHandle oHandle) throws QapServiceException {
	  LogMsg.writeln("LB.GETCOUNT", true);
	  List oList = (List)oHandle.getObject();
	  return oList.getItemCount();
  }  
  
  /**
   * Returns 1 when the item at iIndex is selected and 0 otherwise; no other value is produced.
   */
  public int getItemAttr(QapWinHandle oHandle, int iIndex) throws QapServiceException  {
	  LogMsg.writeln("LB.GETITEMATTR " + iIndex, true);
	  List oList = (List)oHandle.getObject();
	  int iAttr = 0;
	
	    if (oList.isIndexSelected(iIndex))
	      iAttr = 1;
	
	    return iAttr;

  }
	  
  public QapRect getItemRect(QapWinHandle oHandle, int iIndex) throws QapServiceException {
	  LogMsg.writeln("LB.GETITEMRECT", true);
	  List oList = (List)oHandle.getObject();
	  Point oPoint = QapWinHandle.getCompLocation(oList);
	  Dimension oDimension = oList.getSize();
	  int iHeight = oList.getFontMetrics(oList.getFont()).getHeight();
	  oList.getItemCount();
	    
	  // The rect is on the screen: rows are the line height plus 2 pixels, down from the list's
	  // location. For example, index 3 with 15-pixel lines gives y + 51 and height 17.
	  QapRect oRect = new QapRect(oPoint.x,
	    	         									  oPoint.y + iIndex * (iHeight + 2),
	    	                        oDimension.width,
	    	                        iHeight + 2);
		
		LogMsg.writeln("LB.GETITEMRECT returns (" + oRect.x + ", " + oRect.y + ", " + oRect.width +
			", " + oRect.height + ")", true);
		
	  return oRect;
	
  }
  
  public String getItemText(QapWinHandle oHandle, int iIndex, int iPart) throws QapServiceException {
	    LogMsg.writeln("LB.GETITEMTEXT", true);
	  List oList = (List)oHandle.getObject();
	
	  return oList.getItem(iIndex);
  }
  
  public QapLBLayout getLayout(QapWinHandle oHandle) throws QapServiceException {
	  List oList = (List)oHandle.getObject();
	    
	  int iColumnWidth = 0;
	  int iLineHeight = oList.getFontMetrics(oList.getFont()).getHeight() + 2;
	  // A line is the font height plus 2 pixels, as in getItemRect. Integer division drops a partly
	  // visible line. For example, a height of 100 with 16-pixel lines gives 96 / 16 = 6.
	  int iVisibleCount = (oList.getSize().height - 4) / (iLineHeight);
	    
	  return new QapLBLayout(iColumnWidth, iLineHeight, iVisibleCount);
  }
  
  /**
   * Focuses the list, then acts on iSelType: 1 selects, 2 deselects, 3 toggles by the current
   * state, and 4 deselects every item. Any other value only moves focus. AWT's own select and
   * deselect calls fire no ItemEvent, so listeners see one only when it is posted here.
   */
  public void select(QapWinHandle oHandle, int iIndex, int iSelType) throws QapServiceException {
	  LogMsg.writeln("LB.SELECT", true);
	  List oList = (List)oHandle.getObject();
	
	  LogMsg.writeln("List: " + oList.toString() + ", iIndex: " + iIndex +
	    					", iSelType: " + iSelType, true);
	
	  oList.requestFocus();
	      
	  switch(iSelType)
	  {
    	case 1: // select
    	  if (oHandle.isSilkBeanEnabled())
    		  QapEventGen.postItemState(oList, iIndex, ItemEvent.SELECTED);
    	  oList.select(iIndex);
    	  break;
   		case 2: // deselect
   		  if (oHandle.isSilkBeanEnabled())
   			  QapEventGen.postItemState(oList, iIndex, ItemEvent.DESELECTED);    			  
   		    oList.deselect(iIndex);
            break;
   	    case 3: // toggle
    	  // The current state is read before the change, so the posted event names the state the
    	  // item is about to take.
    	  if (oList.isSelected(iIndex))
    	  {
    		  if (oHandle.isSilkBeanEnabled())
    			  QapEventGen.postItemState(oList, iIndex, ItemEvent.DESELECTED);    			  
    		  oList.deselect(iIndex);
    	  }
    	  else
    	  {
    		  if (oHandle.isSilkBeanEnabled())
    			  QapEventGen.postItemState(oList, iIndex, ItemEvent.SELECTED);    			  
    		  oList.select(iIndex);
    	  }   
    	  break;
   	    case 4: // deselect all
    	  // A DESELECTED event is posted for every index, including items that were not selected.
    	  for(int i = 0; i < oList.getItemCount(); i++)
    	  {
    		  if (oHandle.isSilkBeanEnabled())
    			  QapEventGen.postItemState(oList, i, ItemEvent.DESELECTED);    			  
            oList.deselect(i);
    	  }  
    	  break;
	  }
	
  }

  /**
   * Scrolls the list through makeVisible so iIndex comes into view, and returns true for any
   * index.
   */
  public boolean showItem(QapWinHandle oHandle, int iIndex) throws QapServiceException   {
	    LogMsg.writeln("LB.SHOWITEM", true); 
	  List oList = (List)oHandle.getObject();
	
	  oList.makeVisible(iIndex);
	  
	  return true;
  }
  
}
