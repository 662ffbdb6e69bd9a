package segue.jfc11;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import segue.io.LogMsg;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTBLRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTBL;
import segue.util.QapOptions;
import segue.util.QapVector;

//---------------------------------------------------------
public class JFCSvcGroupTBL implements SvcGroupTBL
{
	// constants for tableGetAttr
	public static final int TBLA_SINGLE_SELECT = 0x0001;
	public static final int TBLA_EXTEND_SELECT = 0x0002;
	public static final int TBLA_MULTIPLE_SELECT = 0x0004;
	public static final int TBLA_UNKNOWN_ROW_COUNT = 0x0008;
	public static final int TBLA_SETCELLVALUE = 0x0010;
	public static final int TBLA_HAS_COL_HDR = 0x0020;
	public static final int TBLA_GETSELRANGE = 0x0040;
	public static final int TBLA_SETSELRANGE = 0x0080;
	public static final int TBLA_SELECTROW = 0x0100;
	public static final int TBLA_SELECTCOL = 0x0200;

	// constants for tableGetCellAttr
	public static final int TBLCA_SELECTED = 0x0001;

	//------------------------------------------------------
	private QapTBLRange fixRange(JTable table, QapTBLRange p_Range)
		{
		// The caller's range object is clamped in place and returned, so callers see the change.
		// Negative starts become 0, and ends past the last index become count - 1. Example: with 3
		// columns, imEndCol 10 becomes 2. In an empty table the end becomes -1.
		QapTBLRange range = p_Range;
		int iColCount, iRowCount;

		iColCount = table.getColumnCount();
		iRowCount = table.getRowCount();

		if (range.imStartCol < 0)
			range.imStartCol = 0;
		if (range.imStartRow < 0)
			range.imStartRow = 0;
		if (range.imEndCol >= iColCount)
			range.imEndCol = iColCount - 1;
		if (range.imEndRow >= iRowCount)
			range.imEndRow = iRowCount - 1;

		return range;
	}

	//------------------------------------------------------
	private JScrollPane findJScrollPane(JTable table)
		{
		JScrollPane scrollPane = null;
		boolean isscrollingTable = false;

		Component parentComp = table.getParent();
		// A scroll pane is found only when the table is the view of a JViewport sitting directly
		// in a JScrollPane. Any other parentage gives null, which the scroll methods treat as
		// unable to scroll.
		if (parentComp != null && parentComp instanceof JViewport)
			{
			Container parentParent = parentComp.getParent();
			if (parentParent != null && parentParent instanceof JScrollPane)
				{
				scrollPane = (JScrollPane)parentComp.getParent();
				isscrollingTable = true;
				}
			}

		if (isscrollingTable)
			return (JScrollPane)scrollPane;
		else
			return null;
	}

	//------------------------------------------------------
	private int getNumVisibleRows(JTable table)
		{
		Rectangle rectCellSize;
		int iVisibleRows, iRowCount;

		iRowCount = table.getRowCount();
		rectCellSize = table.getCellRect(0, 0, true);

		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::getVisibleRowCount *** ");
		// Integer division counts only fully visible rows and assumes every row has the height of
		// row 0. Example: 100 px visible with 16 px rows gives 6.
		if (rectCellSize.height == 0)
			return 0;
		iVisibleRows = table.getVisibleRect().height / rectCellSize.height;
		if (iVisibleRows > iRowCount)
			iVisibleRows = iRowCount;

		return iVisibleRows;
		}

	//------------------------------------------------------
	private int getNumVisibleCols(JTable table)
		{
		Rectangle rectCellSize;
		Rectangle rectVisible;
		int iVisible = 0;
		int i;
		int iColCount;

		iColCount = table.getColumnCount();
		rectVisible = table.getVisibleRect();

		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::getNumVisibleCols: col count = " + iColCount + ", visibleRect = " + rectVisible);
		// Widths are subtracted starting at column 0, not at the leftmost visible column, and a
		// column that fits only partly is not counted. Example: 250 px visible with 100 px columns
		// gives 2.
		for (i = 0; i < iColCount; i++)
			{
			rectCellSize = table.getCellRect(0, i, true);
			rectVisible.width -= rectCellSize.width;
			if (rectVisible.width < 0)
				break;
			iVisible++;
			}

		return iVisible;
		}

	//------------------------------------------------------
	private int getTopVisibleRow(JTable table)
	//
	// This method will return (as a 0-based index) the row
	// that is currently the top row displayed on screen in
	// a JTable
	{
		int currentRow = 0;

		Rectangle rectVis = table.getVisibleRect();
		Rectangle rectCellSize = table.getCellRect(0, 0, true);
		Point pt = new Point(0,0);
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::getTopVisibleRow  ***");
		pt.x = rectVis.x;
		pt.y = rectVis.y;

		// rowAtPoint gives -1 when the point is over no row; the return below turns that into 0.
		currentRow = table.rowAtPoint(pt);
		Rectangle rectTopRow = table.getCellRect(currentRow, 0, true);

		// A row clipped at the top of the view is not taken as the top row; the next one is,
		// unless the clipped row is the last. Example: with 16 px rows and view y = 20, rowAtPoint
		// gives 1, its y 16 < 20, so 2 is returned.
		if( rectTopRow.y < rectVis.y && currentRow+1 < table.getRowCount())
			 currentRow += 1;
		if (QapOptions.getLogToFile())
			LogMsg.println("Point: " +  pt.toString() + ", Top Row: " + currentRow);
		return (currentRow >= 0 ? currentRow : 0);  // Just in case the point is over no particular row!
	}

	//------------------------------------------------------
	private int getLeftVisibleCol(JTable table)
	//  This method will return (as a 0-based index) the column
	//    that is currently the leftmost column displayed on
	//     screen in a JTable
	{
		int currentLeft = 0;
		Rectangle rectVis = table.getVisibleRect();
		Rectangle rectCellSize = table.getCellRect(0, 0, true);
		Point pt = new Point(0,0);

		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::getLeftVisibleCol  ***");
		pt.x = rectVis.x;
		pt.y = rectVis.y;

		currentLeft = table.columnAtPoint(pt);
		Rectangle rectLeftCol = table.getCellRect(0, currentLeft, true);

		// Same rule as for rows: a column clipped at the left edge gives way to the next one,
		// unless it is the last.
		if( rectLeftCol.x < rectVis.x && currentLeft+1 < table.getColumnCount())
			 currentLeft += 1;
		if (QapOptions.getLogToFile())
			LogMsg.println("Point: " +  pt.toString() + ", Left Row: " + currentLeft);
   		return (currentLeft >= 0 ? currentLeft : 0);  // Just in case the point is over no particular column!
	}

	//------------------------------------------------------
	private QapTBLRange getVisibleRange(JTable table)
		{
		QapTBLRange visRange;

		visRange = new QapTBLRange(0, 0, 0, 0);

		visRange.imStartRow = getTopVisibleRow(table);
		// With start 0 and no full row visible, the end would be -1; it is set to the start
		// instead.
		visRange.imEndRow = visRange.imStartRow + getNumVisibleRows(table) - 1;
		if (visRange.imEndRow < 0)
			visRange.imEndRow = visRange.imStartRow;

		visRange.imStartCol = getLeftVisibleCol(table);
		// Columns get no such fallback, so the end may be one less than the start.
		visRange.imEndCol = visRange.imStartCol + getNumVisibleCols(table) - 1;

		if (QapOptions.getLogToFile())
			LogMsg.println("getVisibleRange: rows: " + visRange.imStartRow + " to " + visRange.imEndRow + "   col: " + visRange.imStartCol + " to " + visRange.imEndCol);
		return visRange;
		}

	//------------------------------------------------------
	private boolean scrollToRow(JTable table, int p_Row, boolean p_iRowTop)
		//////////////////////////////////////////////////////////////////////////
		// This method will return false if it is unable to scroll
		//  If p_iRowTop == true then the row needs to be the top visible row
		//  If p_iRowTop == false then it needs to be visible anywhere
		//////////////////////////////////////////////////////////////////////////
        {
		JScrollPane pane = findJScrollPane(table);
		QapTBLRange visRange = getVisibleRange(table);
		int iRowsToScroll = 0;
		Rectangle rect;
		boolean fSuccess = false;

		rect = table.getCellRect(p_Row, 0, true);
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::scrollToRow  ***");

		if (p_Row >= visRange.imStartRow && p_Row <= visRange.imEndRow)
			{ // row is somewhere in visible range
			if (p_iRowTop == true)
				{ // row needs to be top visible row
				iRowsToScroll = p_Row - visRange.imStartRow;
				}
			// else it is visible, so it's ok - no need to scroll
			}
		else if (p_Row > visRange.imEndRow)
			{ // off on bottom
			if (p_iRowTop == true)
				{ // need it to be top visible
				iRowsToScroll = p_Row - visRange.imStartRow;
				}
			else
				{ // anywhere visible will do
				iRowsToScroll = p_Row - visRange.imEndRow;
				}
			}
		else // off on top
		  	{
			if (p_iRowTop == true)
				{
				iRowsToScroll = p_Row - visRange.imStartRow;
				}
			else
				{ // anywhere visible will do
				iRowsToScroll = p_Row - visRange.imStartRow;
				}
			}
		if (iRowsToScroll != 0)
			{
			if (pane == null)
				return false;

			JScrollBar vertBar = pane.getVerticalScrollBar();
			int maximum = vertBar.getMaximum(); // only needed when scrolling down!
			if (vertBar == null)
				return false;
			// A negative count scrolls up. The pixel step assumes every row has the target row's
			// height, and the result is capped at the bar maximum.
			int newval = vertBar.getValue() + iRowsToScroll * rect.height;
			if (newval > maximum)
				newval = maximum;
			vertBar.setValue(newval);
			table.repaint();

			// Success is measured again after scrolling, since a value capped near the end of the
			// table may leave the row lower than requested.
			if (p_iRowTop)
				{
				if (p_Row == getTopVisibleRow(table))
					fSuccess = true;
				else
					fSuccess = false;
				}
			else
			  	{ // only has to be visible..
				visRange = getVisibleRange(table);
				fSuccess = (p_Row >= visRange.imStartRow && p_Row <= visRange.imEndRow);
				}
			return fSuccess;
			}
		else
			{
			// Nothing has to move here, so true is returned even when the table has no scroll
			// pane.
			return true; // no scrolling required
			}
		}

	//------------------------------------------------------
	private boolean scrollToCol(JTable table, int p_Col, boolean p_iColLeft)
		//////////////////////////////////////////////////////////////////////////
		// This method will return false if it is unable to scroll
		//  If p_iColLeft == true then the col needs to be the leftmost visible col
		//  If p_iColLeft == false then it needs to be visible anywhere
		//////////////////////////////////////////////////////////////////////////
		{
		JScrollPane pane = findJScrollPane(table);
		QapTBLRange visRange = getVisibleRange(table);
		int iColsToScroll = 0;

		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::scrollToCol  ***");
		if (p_Col >= visRange.imStartCol && p_Col <= visRange.imEndCol)
			{ // col is somewhere in visible range
			if (p_iColLeft == true)
				// col needs to be the leftmost visible col
				iColsToScroll = p_Col - visRange.imStartCol;
			else
				return true; // it is visible, so it's ok - no need to scroll
			}
		else if (p_Col > visRange.imEndCol)
			{ // off on the right
			if (p_iColLeft == true)
				{ // need it to be leftmost visible
				iColsToScroll = p_Col - visRange.imStartCol;
				}
			else
				{ // anywhere visible will do
				iColsToScroll = p_Col - visRange.imEndCol;
				}
			}
		else // off on the left
			{
			// When the column is off on the left, the count is a positive distance; the sign is
			// applied after the pixel sum.
			if (p_iColLeft == true)
				iColsToScroll = visRange.imStartCol - p_Col;
			else
				{ // anywhere visible will do
				iColsToScroll = visRange.imStartCol - p_Col;
				}
			}
		// Unlike scrollToRow, a missing scroll pane gives false even when the column is already
		// the leftmost.
		if (pane == null)
			{
			if (QapOptions.getLogToFile())
				LogMsg.println("no scrollpane - can't scroll, returning false");
			return false;
			}
		JScrollBar horizBar = pane.getHorizontalScrollBar();
		if (horizBar == null)
			{
			if (QapOptions.getLogToFile())
				LogMsg.println("no horizontal scrollbar - can't scroll, returning false");
			return false;
			}
		int maximum = horizBar.getMaximum();
		int iScrollBarVal = horizBar.getValue();
		Rectangle rectCell;
		int iScrollPxls = 0;
		if (QapOptions.getLogToFile())
			LogMsg.println("scrollToCol: need to scroll " + iColsToScroll + " columns");
		// Widths are summed leftward from p_Col over iColsToScroll columns. Example: p_Col 5 with
		// count 2 sums columns 5 and 4.
		for (int i = 0; i < iColsToScroll; i++)
			{
			rectCell = table.getCellRect(0, p_Col - i, true);
			iScrollPxls += rectCell.width;
			}
		if (p_Col < visRange.imStartCol)
			iScrollPxls = -iScrollPxls; // scrolling to the left
		{
			int newval = iScrollPxls;
			if (newval > maximum)
				newval = maximum;
			horizBar.setValue(newval);
			table.repaint();

			visRange = getVisibleRange(table);
			// Success is measured again from the view after scrolling.
			return (p_Col >= visRange.imStartCol && p_Col <= visRange.imEndCol);
		}
		}

    //---------------------------------------------------------
    public QapTBLRange getRangeFromScope(QapWinHandle handle, int p_iScope, QapTBLRange p_range/* in/out*/) throws QapServiceException
    	{
    	JTable table = (JTable)handle.getObject();
    	QapTBLRange range = null;
        int iCols = table.getColumnCount();
    	int iRows = table.getRowCount();

    	if (QapOptions.getLogToFile())
    		LogMsg.println("Inside JFCSvcGroupTBL::getRangeFromScope");
		switch( p_iScope )
			{
			case 0: // all cells
	    		if (QapOptions.getLogToFile())
	        		LogMsg.println("Range = ECS_ALL");
				// An empty table gives end indices of -1, which enumCells treats as nothing to
				// list.
				range = new QapTBLRange(0, 0, iRows-1, iCols-1);
				break;
			case 1: //selected range
				if (QapOptions.getLogToFile())
					LogMsg.println("Range = ECS_SELECTED");
				range = getSelRange( handle );
				break;
			// Scopes 2, 3 and any other value all clamp the caller's range in place; they differ
			// only in the logged text.
			case 2:
			case 3:
	    		if (QapOptions.getLogToFile())
	        		LogMsg.println("Range = " + p_iScope);
				// fix the range
	    		range = fixRange(table, p_range);
	        	break;
			default:
				if (QapOptions.getLogToFile())
					LogMsg.println("Range = " + p_iScope );
				range = fixRange(table, p_range);
				break;
			}
		return range;
    	}

	//---------------------------------------------------------
   public QapVector enumCells(QapWinHandle handle, int bSelected, QapTBLRange p_range) throws QapServiceException
   	{
   	QapVector rows = new QapVector();
   	String valStr = "";

  	if (QapOptions.getLogToFile())
    	LogMsg.println("IN JFCSvcGroupTBL::enumCells ***");
	JTable tablemodel = (JTable)handle.getObject();

	if (QapOptions.getLogToFile())
		LogMsg.println("JFCSvcGroupTBL::enumCells: table range, start row:" + p_range.imStartRow);
	if (QapOptions.getLogToFile())
		LogMsg.println("start col:" + p_range.imStartCol);
	if (QapOptions.getLogToFile())
		LogMsg.println("end row:" + p_range.imEndRow);
	if (QapOptions.getLogToFile())
		LogMsg.println("end col:" + p_range.imEndCol);

	// Any negative bound, as from "no selection" or an empty table, gives an empty result.
	if (p_range.imStartRow < 0 || p_range.imStartCol < 0 || p_range.imEndRow < 0 || p_range.imEndCol < 0 )
		return rows;

	// Cells are added row by row, left to right, as one flat vector of strings with no row breaks.
	for (int row = p_range.imStartRow; row <= p_range.imEndRow; row++)
		{
		for (int col = p_range.imStartCol; col <= p_range.imEndCol; col++)
			{ // first check to see if selection needs to be checked
			boolean fToAdd = true;
			// Only the exact value 0x01 filters by selection; any other value takes every cell.
			if (bSelected == 0x01)
				{ // 'selected cells only'
				fToAdd = tablemodel.isCellSelected(row, col);
				}
			if (fToAdd)
				{
				valStr = getCellText(tablemodel, row, col);
				rows.addElement(valStr);
				}
			}
		}
	return rows;
   	}

	//---------------------------------------------------------
    public int getAttr(QapWinHandle handle) throws QapServiceException
    {
         JTable tablemodel = (JTable)handle.getObject();
         int iRet = 0;

           if (QapOptions.getLogToFile())
                   LogMsg.println("IN JFCSvcGroupTBL::getAttr ***");
           // check selection mode
           int iSelectionMode = tablemodel.getSelectionModel().getSelectionMode();
           switch (iSelectionMode)
           {
	           case ListSelectionModel.SINGLE_SELECTION:
	                   iRet |= TBLA_SINGLE_SELECT; // single select
	                   break;
	           // Contiguous-interval selection is reported as multiple select too; only
	           // SINGLE_SELECTION maps to TBLA_SINGLE_SELECT.
	           case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
	           case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
	           default:
	                   iRet |= TBLA_MULTIPLE_SELECT; // multiselect
	                   break;
           }
           // we can always handle selections
           iRet |= TBLA_GETSELRANGE;

           if (tablemodel.getColumnSelectionAllowed())
        	   iRet |= TBLA_SELECTCOL;

           if (tablemodel.getRowSelectionAllowed())
        	   iRet |= TBLA_SELECTROW;

           // the following attributes are always reported
           iRet |= TBLA_SETCELLVALUE;
           iRet |= TBLA_SETSELRANGE;
           iRet |= TBLA_EXTEND_SELECT;

           // check if we have a header
           if ( tablemodel.getTableHeader() != null )
           {
        	   iRet |= TBLA_HAS_COL_HDR;
           }
           else
           {
        	   if (QapOptions.getLogToFile())
        		   LogMsg.println("Table does not have column headers");
           }
           if (QapOptions.getLogToFile())
        	   LogMsg.println("Table attributes (hex): " + Integer.toHexString(iRet));
           return iRet;
    }

	//---------------------------------------------------------
    public int getCellAttr(QapWinHandle handle, int dwRow, int dwCol) throws QapServiceException
    {
         JTable tablemodel = (JTable)handle.getObject();
         int iRet = 0;

           if (QapOptions.getLogToFile())
                   LogMsg.println("IN JFCSvcGroupTBL::getCellAttr ***");

           // An empty table reports no cell attributes.
           if (tablemodel.getRowCount() > 0)
           { // as long as there is atleast one row
                   // A negative column asks about the whole row, and a negative row about the
                   // whole column. If that row or column is not selected, the later branches are
                   // still tried with the negative index.
                   if ( (dwCol < 0) && (tablemodel.isRowSelected(dwRow)) )
                   { // if only row is given, and that row is selected...
                           iRet |= TBLCA_SELECTED;
                   }
                   else if ( (dwRow < 0)&&(tablemodel.isColumnSelected(dwCol)) )
                   { // if only column is given, and that column is selected
                           iRet |= TBLCA_SELECTED;
                   }
                   else if ( tablemodel.isCellSelected(dwRow, dwCol) )
                   { // both row and col given, and cell is selected
                           iRet |= TBLCA_SELECTED;
                   }
           }

           if ( (iRet & TBLCA_SELECTED) == TBLCA_SELECTED)
           {
                   if (QapOptions.getLogToFile())
                           LogMsg.println("Cell {" + dwRow + ", " + dwCol + "} is Selected");
           }
           else
           {
                   if (QapOptions.getLogToFile())
                           LogMsg.println("Cell {" + dwRow + ", " + dwCol + "} is NOT Selected");
           }
           return iRet;
    }

    //---------------------------------------------------------
    public QapRect getCellRect(QapWinHandle handle, int iRow, int iCol) throws QapServiceException
    {
		JTable jtable = (JTable)handle.getObject();
		QapRect qrect=null;
		Rectangle rect=jtable.getCellRect(iRow,iCol,true);
		// The cell rectangle is relative to the table; it is shifted by the location
		// getCompLocation reports for the table.
		Point p=QapWinHandle.getCompLocation(jtable);
		rect.x+=p.x;
		rect.y+=p.y;
		qrect= new QapRect();
		qrect.x=rect.x;
		qrect.y=rect.y;
		qrect.width=rect.width;
		qrect.height=rect.height;
		return qrect;
     }
     //---------------------------------------------------------
    // Search Object for method name/return string pair,
    // used for finding text in Swing and Beans classes. Returns null if search fails.
    public  String getObjTextWithReflection(Object obj, String methodname)
    {
        // Only public methods with no parameters are found, as getMethod gets an empty parameter
        // list. A non-String result and every caught failure give null; a SecurityException from
        // getMethod is not caught.
        Class objclass = obj.getClass(); // get the class of object
        String retval = null;       // returned string

        try {
            // go get get a Method object that represents the
            // method we want to call in this Object
            Method method;
            Class   params[]    = new Class[ 0 ];
            Object  args[]      = new Object[ 0 ];

            // get Method object for method in questions
            method = objclass.getMethod(methodname, params);

            // Call Method invoke()
            Object tmpret = method.invoke(obj, args);
            if (tmpret == null)
            {
				return null;
            }
            else if (tmpret instanceof String)
            {
				return (String)tmpret;
            }
        }
        catch( NoSuchMethodException e ) {
            if (QapOptions.getLogToFile())
                LogMsg.println("NO SUCH METHOD - " + methodname + " Object " + obj.toString());
        }
        catch( InvocationTargetException e ){
            if (QapOptions.getLogToFile())
                LogMsg.println("Invocation TargetException - obj " + obj.toString());
        }
        catch( IllegalAccessException e ) {
            if (QapOptions.getLogToFile())
                LogMsg.println("Illegal Access Exception - obj " + obj.toString());
        }

        return retval;
     }

     //---------------------------------------------------------
    // Check object if it has a getLabel() or getText() method.  If so, get the label or text
    // string, and return it.  Used here to handle buttons and labels for table cell
    // datasets.  Returns null on no matches.
    public String getObjTextWithLabelText(Object obj)
     {
		String		retval = null;
        String      tmpval = null;
        if( obj != null )
        {
			// getLabel is tried first, so an object with both methods reports its label.
			tmpval = getObjTextWithReflection(obj, "getLabel");
            if(tmpval == null)
            {
                 tmpval = getObjTextWithReflection(obj, "getText");
            }
            if( tmpval != null )
            {
                  retval = tmpval;
            }
        }
        return retval;
    }

    //---------------------------------------------------------
    protected String getCellText(JTable tableModel, int jRow, int jCol)
    {
		Object			valObj = null;
		String			retval = null;
        TableCellRenderer renderer = null;

	    try{
	    	// Exceptions from the table model are printed and treated as a null value.
	    	valObj = tableModel.getValueAt(jRow, jCol);
		}catch(Exception e)
		{
			valObj = null;
			String msg ="Unexpected exception occurs in the Client code in method getValueAt() on JTable";
	    	System.out.println(msg);
            e.printStackTrace(System.out);
		}

    	// Lookup order: the value itself when it is a String, then its getLabel or getText, then
    	// the text of the renderer component, then toString. A null value gives null.
    	if(valObj != null && valObj instanceof String)
    		return (String)valObj;

		String tmpret = getObjTextWithLabelText(valObj);
		if( tmpret != null )
		{
			 return tmpret;
		}
        /*  This code handles JTables containing JLabels, JButtons, and other
         *  components whose "text" values are not accessible with a call to valObj.toString.
         *  It is skipped when QapOptions.fTableGVAO is set.
         */
        if( !QapOptions.fTableGVAO && valObj != null )
        {
        	try{
                /*  if the object is not a string, check if there is a renderer for it.
                 *  if so, call the renderer to check for the value.
                 */
                renderer = tableModel.getCellRenderer(jRow, jCol);
                // Checkbox renderers are skipped; the value's toString below supplies the text
                // instead.
                if( renderer != null   && !(renderer instanceof JCheckBox) )
                {
                    Component  c = renderer.getTableCellRendererComponent(tableModel, valObj, false, false, jRow, jCol );
                    tmpret = getObjTextWithLabelText(c);
                    if( tmpret != null )
                    {
                        return tmpret;
                    }
                }
                if ((valObj == null) && (renderer instanceof JCheckBox))
                	{
                	return "false";
                	}
        	}catch(Exception e)
        	{
        		// This empty text is replaced below when toString succeeds.
        		retval = "";
                String msg = "Unexpected exception occurs in the Client code while attempting get cell[" + jRow + ", " +
                			   jCol + "] text with Cell renderer";
        	    System.out.println(msg);
                e.printStackTrace(System.out);
        	}
        }

		if(valObj != null)
			{
			try
			{
				retval = valObj.toString();
			}catch(Exception e)
			{
				retval = "";
				String msg ="Unexpected exception occurs in the Client code in method toString() on cellValue object of JTable";
		    	System.out.println(msg);
                e.printStackTrace(System.out);
			}
			}
		return retval;


    }

    //---------------------------------------------------------
    final static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			// A missing class becomes a NoClassDefFoundError carrying the original exception as
			// its cause.
			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(exception);
		}
	}

    //---------------------------------------------------------
	static Object Conv2ColType(JTable p_table, Object p_object, int p_iCol)
	//  Try and convert p_object to the same type as in the column
	//     If it is not an instance of the designated column type,
	//      try and convert the string to that type should it be a String.
	//      If the column type cannot be handled, p_object is returned as is.
	// Exceptions:
	//    If the string input does not contain a parsable number, a
	//    number-format exception will be thrown...
	{
		Class type = p_table.getColumnClass(p_iCol);
		// A column of type Object accepts every value here, so conversion applies only to narrower
		// column classes.
		if( type.isInstance(p_object))
			return p_object;
		if( !(p_object instanceof String))
			return p_object;
		String val = (String)p_object;
		// Each class is looked up on first use and cached in the static fields below.
		if(longClass == null)
			longClass = classForName("java.lang.Long");
		// isAssignableFrom holds when the column class is this wrapper itself. A column typed
		// Number matches none of these checks and gets the String unchanged.
		if(longClass.isAssignableFrom(type))
		{
			return new Long(Long.parseLong(val));
		}
		if(floatClass == null)
			floatClass = classForName("java.lang.Float");
		if(floatClass.isAssignableFrom(type))
		{
			return new Float(Float.parseFloat(val));
		}
		if(doubleClass == null)
			doubleClass = classForName("java.lang.Double");
		if(doubleClass.isAssignableFrom(type))
		{
			return new Double(Double.parseDouble(val));
		}
		if(integerClass == null)
			integerClass = classForName("java.lang.Integer");
		if(integerClass.isAssignableFrom(type))
		{
			return new Integer(Integer.parseInt(val));
		}
		if(booleanClass == null)
			booleanClass = classForName("java.lang.Boolean");
		if(booleanClass.isAssignableFrom(type))
		{
			// Any text other than "true", in any letter case, becomes false.
			return new Boolean(val);
		}
		// java.util.Date values are parsed with the default date format
		if(dateClass == null)
			dateClass = classForName("java.util.Date");
		if(dateClass.isAssignableFrom(type))
		{
			// The default locale's medium date style is used. Text it cannot parse leaves the
			// String unchanged.
			DateFormat formatter = DateFormat.getDateInstance();
			try
			{
				return formatter.parse(val);
			}catch(ParseException pe)
			{
				return p_object;	//return val as it is
			}
		}
		return p_object;
	}
	static protected Class longClass;
	static protected Class floatClass;
	static protected Class doubleClass;
	static protected Class integerClass;
	static protected Class booleanClass;
	static protected Class dateClass;

    //---------------------------------------------------------
    public String getCellText(QapWinHandle handle, int iRow, int iCol, int iTextLenRead) throws QapServiceException
    {
    	JTable table = (JTable)handle.getObject();
    	return getCellText(table, iRow, iCol);
    }

	//---------------------------------------------------------
    public int getColumnCount(QapWinHandle handle) throws QapServiceException
    {
	    if (QapOptions.getLogToFile())
            LogMsg.println("IN JFCSvcGroupTBL::getColumnCount ***");
		JTable tableModel = (JTable)handle.getObject();
        return tableModel.getColumnCount();
    }

    //---------------------------------------------------------
    public String getColumnName(QapWinHandle handle, int jCol, int iTextLenRead) throws QapServiceException
    {
		JTable table = (JTable)handle.getObject();
		String retval = new String();

	    if (QapOptions.getLogToFile())
            LogMsg.println("IN JFCSvcGroupTBL::getColumnName ***");
        retval = table.getColumnName(jCol);
        return retval;
    }

	//---------------------------------------------------------
    public int getCurrentColumn(QapWinHandle handle) throws QapServiceException
    {
    	int leadSelectionIndex = -1, iCol;
   		if (QapOptions.getLogToFile())
     		LogMsg.println("IN JFCSvcGroupTBL::getCurrentColumn ***");

   		JTable table = (JTable)handle.getObject();

		// -1 is returned for an empty table or when no column can be derived.
		if ( (table.getColumnCount() >= 1) && (table.getRowCount() >= 1) )
			{
			// fetch the current cell location
			if (table.isEditing())
				{
				// An active editor takes precedence over the selection.
				iCol = table.getEditingColumn();
				}
			else
				{
				iCol = table.getSelectedColumn();
				if(iCol < 0)
					{
					// Column 0 is assumed when a row is selected.
					if (table.getSelectedRow() >= 0)
						iCol = 0;
					}
				}

	        leadSelectionIndex = iCol;
			}

		if (QapOptions.getLogToFile())
			LogMsg.println("Rows: " + table.getRowCount() + ", Cols: " + table.getColumnCount());

		if (QapOptions.getLogToFile())
			LogMsg.println("getCurrentColumn returning " + leadSelectionIndex);

		return leadSelectionIndex;
    }

	//---------------------------------------------------------
    public int getCurrentRow(QapWinHandle handle) throws QapServiceException
    {
    	int leadSelectionIndex = -1, iRow;
   		if (QapOptions.getLogToFile())
     		LogMsg.println("IN JFCSvcGroupTBL::getCurrentRow ***");

		JTable table = (JTable)handle.getObject();
		if ( (table.getRowCount() >= 1) && (table.getColumnCount() >= 1) )
			{
			// fetch the current cell location
			if (table.isEditing())
				{
				iRow = table.getEditingRow();
				}
			else
				{
				iRow = table.getSelectedRow();
				if(iRow < 0)
					{
					// Row 0 is assumed when a column is selected.
					if (table.getSelectedColumn() >= 0)
						iRow = 0;
					}
				}

	        leadSelectionIndex = iRow;
			}

		if (QapOptions.getLogToFile())
			LogMsg.println("getCurrentRow returning " + leadSelectionIndex);

		return leadSelectionIndex;
    }

	//---------------------------------------------------------
    // this returns the number of rows
    public int getRowCount(QapWinHandle handle) throws QapServiceException
    {
	    if (QapOptions.getLogToFile())
            LogMsg.println("IN JFCSvcGroupTBL::getRowCount ***");
		JTable tableModel= (JTable)handle.getObject();
        return tableModel.getRowCount();
    }

    //---------------------------------------------------------
    //  this about the same as getCellText at present
    public String getRowName(QapWinHandle handle, int jRow, int iTextLenRead) throws QapServiceException
    {
	    if (QapOptions.getLogToFile())
            LogMsg.println("IN JFCSvcGroupTBL::getRowName ***");
        // A row's name is the text of its cell in column 0.
        return getCellText(handle, jRow, 0, iTextLenRead);
    }

    //---------------------------------------------------------
    public QapTBLRange getSelRange(QapWinHandle handle) throws QapServiceException
    {
//        As QapTBLRange we set
//         QapTBLRange.imStartCol = start column number of selection
//                          .imEndCol   = end column number of selection
//                          .imStartRow = start row number of selection
//                          .imEndRow  = end row number of selection
//
//         checks if the cells in the selection range are selected
//
//  Note: this method assumes that the selection range is
//    rectangular i.e. it does not check the interior cells

		QapTBLRange toReturn = new QapTBLRange(0, 0, 0, 0);

		JTable tableModel = (JTable)handle.getObject();
		boolean isFirstNonEmptyCellSelected  = false;
		int iColCount, iColIter;
		int iRowCount = tableModel.getRowCount();
		iColCount = tableModel.getColumnCount();

		iColIter = iColCount;
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::getSelRange ***");
		for (int jRow = 0; jRow < iRowCount; jRow++)
			{
			// Once a row with a selection is found, later rows are scanned only from the first
			// selected column up to the widest end column so far. Later rows cannot widen the
			// range. Example: row 2 selected in cols 1..3 and row 3 in cols 0..5 give rows 2..3,
			// cols 1..3.
			for (int jCol = toReturn.imStartCol; jCol < iColIter; jCol++)
				{
				if (tableModel.isCellSelected(jRow, jCol))
					{
					if(!isFirstNonEmptyCellSelected)
						{
						isFirstNonEmptyCellSelected = true;
						toReturn.imStartRow = jRow;
						toReturn.imStartCol = jCol;
						}
					if (QapOptions.getLogToFile())
						LogMsg.println("TableCell Selected: Row = " + jRow + ", Col = " + jCol);
					// imEndRow becomes the last row with any selected cell inside the scanned
					// columns; the rows in between need not be selected.
					toReturn.imEndRow = jRow;
					if(jCol > toReturn.imEndCol )
						toReturn.imEndCol = jCol;
			        } // end if isCellSelected
			    } // end of forJCol
			if (isFirstNonEmptyCellSelected)
				iColIter = toReturn.imEndCol + 1;
			} // end for JRow
		// -1 in every field means no selection, and enumCells returns an empty vector for any
		// negative bound.
		if ((iRowCount == 0) || (iColCount == 0) || (!isFirstNonEmptyCellSelected))
			{
			toReturn.imStartRow = -1;
			toReturn.imStartCol = -1;
			toReturn.imEndRow = -1;
			toReturn.imEndCol = -1;
			}
		return toReturn;
    }

    //---------------------------------------------------------
    public void updateTblRange(QapWinHandle handle, QapTBLRange range) throws QapServiceException
    {
    	JTable tablemodel =(JTable)handle.getObject();
		int y,z;
		// The range is inclusive; a range of -1 (no selection) is left as it is. Setting imEndRow to
		// y - 1 also ends the row loop, because the loop bound reads the range field.
		for (y = range.imStartRow; y >= 0 && y <= range.imEndRow; y++)
			{ // walk up rows
			for (z = range.imStartCol; z <= range.imEndCol; z++)
				if (!tablemodel.isCellSelected(y,z))
					{ // selection was not a rectangular set
					// what we do here is reduce the size of
					// the rectangle to selection start->current point
					if (z == range.imStartCol)
						{
						// we discount the current line because it did not contain any selections
						range.imEndRow = y - 1;
						}
					else
						{
						range.imEndCol = z - 1;
						}
					break; // break out of column loop
					}
			}
    }

    //---------------------------------------------------------
    public void setSelRange(QapWinHandle handle, QapTBLRange range) throws QapServiceException
    {
//     Selects the cells starting at (iStartRow,iStartCol)
//         and ending at (iEndRow,iEndCol)
		JTable tableModel = (JTable)handle.getObject();
		int iRowCount = tableModel.getRowCount(), iColCount;
		iColCount = tableModel.getColumnCount();
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::setSelRange ***");
		// Clamping edits the caller's range in place.
		QapTBLRange tblRange = fixRange(tableModel, range);

		if(tableModel.getCellSelectionEnabled())
			{
			// With cell selection enabled, the selected cells are where the row and column
			// intervals meet, which gives the rectangle.
			tableModel.setRowSelectionInterval(tblRange.imStartRow,tblRange.imEndRow);
			tableModel.setColumnSelectionInterval(tblRange.imStartCol,tblRange.imEndCol);
			}
		else
			{
			// all rows in the range: select columns instead
			if (tblRange.imStartRow == 0 && tblRange.imEndRow == iRowCount - 1 && tableModel.getColumnSelectionAllowed())
				{
				// A range covering every row is selected as columns when that is allowed.
				// Otherwise rows are selected, and nothing changes when neither is allowed.
				tableModel.setColumnSelectionInterval(tblRange.imStartCol,tblRange.imEndCol);
				}
			else if (tableModel.getRowSelectionAllowed())
				{
				tableModel.setRowSelectionInterval(tblRange.imStartRow,tblRange.imEndRow);
				}
			}
		tableModel.repaint();
    }

    //---------------------------------------------------------
    public void selectRow(QapWinHandle handle, int jRow, boolean fClearSelection) throws QapServiceException
    {
	   	JTable tablemodel = (JTable)handle.getObject();
	   	int iColCount = tablemodel.getColumnCount();
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::selectRow ***");
		if(tablemodel.getRowSelectionAllowed())
			{
			// The row is scrolled into view first; a failed scroll does not stop the selection.
			scrollToRow(tablemodel, jRow, false);
			if (QapOptions.getLogToFile())
				LogMsg.println("fClearSelection = " + fClearSelection);
			// fClearSelection replaces the row selection; otherwise the row is added to it.
			if (fClearSelection) tablemodel.setRowSelectionInterval(jRow, jRow);
			else tablemodel.addRowSelectionInterval(jRow, jRow);
			if(tablemodel.getCellSelectionEnabled())
				{
				if (QapOptions.getLogToFile())
					LogMsg.println("Cell Selection enabled");
				// With cell selection enabled, every column is selected too, so the whole row
				// shows as selected.
				if (fClearSelection)tablemodel.setColumnSelectionInterval(0, iColCount-1);
				else tablemodel.addColumnSelectionInterval(0, iColCount-1);
				}
			}
	   	tablemodel.requestFocus();
		tablemodel.repaint();
	   }

    //---------------------------------------------------------
    public void selectCol(QapWinHandle handle, int col, boolean fClearSelection) throws QapServiceException
    {
	   	JTable tablemodel = (JTable)handle.getObject();
	   	int iRowCount = tablemodel.getRowCount();
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::selectCol ***");
		if(tablemodel.getColumnSelectionAllowed())
			{
			if (QapOptions.getLogToFile())
				LogMsg.println("fClearSelection = " + fClearSelection);
			// Unlike selectRow, no scrolling is done here.
			if (fClearSelection) tablemodel.setColumnSelectionInterval(col, col);
			else tablemodel.addColumnSelectionInterval(col, col);
			if(tablemodel.getCellSelectionEnabled())
				{
				if (QapOptions.getLogToFile())
					LogMsg.println("Cell Selection enabled");
				if (fClearSelection)tablemodel.setRowSelectionInterval(0, iRowCount-1);
				else tablemodel.addRowSelectionInterval(0, iRowCount-1);
				}
			}
		tablemodel.repaint();

	   }
    //---------------------------------------------------------

/*  -----
    JFCTableList::ShowCell

    Purpose    Scrolls the cell into view

    Returns    The row in the viewport because
                 we might be able to display more cells in our
                 viewport after the scroll if we are at the end

                 -1 indicates an Error

    Inputs      iRow - Row Index of cell to be displayed
                iCol - Col Index of cell to be displayed
                wFlags - Flags

    Algorithm
    1. Get the coordinates of the cell in the table
    2. Find out the size of the viewport
    3. Find out to which row this cell corresponds
 ---- */
	public int showCell(QapWinHandle handle, int iRow, int iCol, int wFlags ) throws QapServiceException
	{
		if ((iCol >= ((JTable)handle.getObject()).getColumnCount()) || (iRow >= ((JTable)handle.getObject()).getRowCount()))
			return -1;

		if (QapOptions.getLogToFile()) LogMsg.println("JFCSvcGroupTBL::showCell: row(" + iRow + ") col(" + iCol +") scroll(" + wFlags + ")" );

		               /* Shift the rectangle as necessary ! */
		boolean fh = 0 != (wFlags & 0x02); // horizontal scroll flag
		// Bit 0x01 aligns the cell with the top of the view and 0x02 with the left edge; with
		// neither bit set, the cell is only made visible.
		boolean fv = 0 != (wFlags & 0x01); // vertical scroll flag

		JTable table = (JTable)(handle.getObject());
		if( table != null )
		{
	       Rectangle crect = table.getCellRect(iRow, iCol, true);

		   if( crect != null )
		   {
  			table.scrollRectToVisible(crect);
  			if (fh || fv )
  			{
		        Container comp = table.getParent();
	            if( comp != null && comp instanceof JViewport )
    	        {
			        JViewport vport = (JViewport)comp;
			        Dimension true_view_size = vport.getViewSize();

				      /* Horizontal Scroll */
					Rectangle view_rect = vport.getViewRect();
			        // Alignment happens only when enough content remains past the cell to fill the
			        // view. Example: view size 1000 px wide, cell at x 900, view 200 px wide: 100
			        // < 200, so x stays.
			        if( fh && (true_view_size.width - crect.x) >= view_rect.width )
    		        {
						view_rect.x = crect.x;
					}
					if (fv && (true_view_size.height - crect.y) >= view_rect.height )
					{
						view_rect.y = crect.y;
					}
					vport.setViewPosition(new Point(view_rect.x, view_rect.y));
	            }
	    	}
	        Point newrect = table.getVisibleRect().getLocation();

	        int rowViewport = table.rowAtPoint(newrect);
	        if (rowViewport < 0)
	        	rowViewport = 0;
	        // The result is the cell's row offset from the top visible row. Example: iRow 10 with
	        // row 7 at the top gives 3.
	        return (iRow - rowViewport);
    	   }
    	}

    	return -1;
    }

	//---------------------------------------------------------
	public void setCellFocus(QapWinHandle handle, int iRow, int iCol) throws QapServiceException
	{
		JTable tablemodel = (JTable)handle.getObject();

		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::setCellFocus ***");
		if (QapOptions.getLogToFile())
			LogMsg.println("Cell: Row = " + iRow + ", Col = " + iCol);

		int iRowCount = tablemodel.getRowCount();
		int iColCount = tablemodel.getColumnCount();

		if( (iRowCount < 1) || (iColCount < 1) )
			{
			if (QapOptions.getLogToFile())
				LogMsg.println("No rows (or columns) in table, returning.");
			return;
			}

		// Negative indices pass here; below they mean a header was selected.
		if ((iRow >= iRowCount) || (iCol >= iColCount))
			{
			if (QapOptions.getLogToFile())
				LogMsg.println("Cell is outside of table range, returning");
			return;
			}

		// A negative row means a column header, so no vertical scroll is tried.
		if (iRow >= 0)
			{
			scrollToRow(tablemodel, iRow, false);
			}

  		// if row==-1, column header was selected
		// if col==-1, row header was selected
		if (( iRow >= 0 && iCol >=0) && tablemodel.isCellEditable(iRow,iCol))
			{
			// An editable cell is selected through both intervals without checking the allowed
			// flags.
			tablemodel.setRowSelectionInterval(iRow,iRow);
			tablemodel.setColumnSelectionInterval(iCol,iCol);
			}
		else if ( iRow < 0 )
			{ // column header selected
	   		if (tablemodel.getColumnSelectionAllowed())
	   			{
				tablemodel.setColumnSelectionInterval(iCol,iCol);
				if (tablemodel.getCellSelectionEnabled())
					{
					tablemodel.setRowSelectionInterval(0,iRowCount-1);
					}
	   			}
			}
		else if( iCol < 0 )
			{
			if(tablemodel.getRowSelectionAllowed())
				{
				tablemodel.setRowSelectionInterval(iRow,iRow);
				if(tablemodel.getCellSelectionEnabled())
					{
					tablemodel.setColumnSelectionInterval(0,iColCount-1);
					}
				}
			}
		else if(tablemodel.getCellSelectionEnabled())
			{
			tablemodel.setRowSelectionInterval(iRow,iRow);
			tablemodel.setColumnSelectionInterval(iCol,iCol);
			}
		else if(tablemodel.getRowSelectionAllowed())
			{
			tablemodel.setRowSelectionInterval(iRow, iRow);
			}
		else if(tablemodel.getColumnSelectionAllowed())
			{
			tablemodel.setColumnSelectionInterval(iCol, iCol);
			}
		tablemodel.repaint();
	}

//---------------------------------------------------------
    public void setCellValue(QapWinHandle handle, int iRow, int iCol, Object cellVal) throws QapServiceException
    {
    	JTable tablemodel = (JTable)handle.getObject();
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::setCellValue ***");
	    if (QapOptions.getLogToFile())
            LogMsg.println("Row:" + iRow + ", Col:" + iCol + " value:" + cellVal.toString());
		if(tablemodel.isCellEditable(iRow, iCol))
			{
			// Conv2ColType may throw NumberFormatException for a numeric column, and then the cell
			// is left unchanged. Example: "42" in an Integer column becomes Integer 42, while
			// "4.2" throws.
			Object val = Conv2ColType(tablemodel, cellVal, iCol);
			tablemodel.setValueAt(val, iRow, iCol);
			int oldREdit = tablemodel.getEditingRow();
			if  (oldREdit != -1)
				{
				if (oldREdit == iRow)
					{ // second check to ensure we are modifying the currently edited cell
					int oldCEdit = tablemodel.getEditingColumn();
					if (oldCEdit != -1)
						{
						if (oldCEdit == iCol)
							{
							// restart the editor on the cell so that it shows the new value
							TableCellEditor editor =tablemodel.getCellEditor(iRow, iCol);
							if  (editor != null)
								{
								editor.stopCellEditing();
								// stopCellEditing commits the editor's own value to the model, so
								// the new value is written a second time before editing restarts.
								// Otherwise the cell would keep what the editor held.
								tablemodel.setValueAt(val, iRow, iCol);
								tablemodel.editCellAt(iRow,iCol);
								}
							}
						}
					}
				}
			tablemodel.repaint();
			return;
        }
        else
        {
			if (QapOptions.getLogToFile())
				LogMsg.println("Cell is not editable, not changed");
			return;
        }
    }

  //---------------------------------------------------------
    public int getVisibleRowCount(QapWinHandle handle) throws QapServiceException
    {
		// Counts full rows of row 0's height, capped at the row count.
		return getNumVisibleRows((JTable)handle.getObject());
    }

    //---------------------------------------------------------
    public int updateTopIndex(QapWinHandle handle) throws QapServiceException
    {
		JTable table = (JTable)handle.getObject();
		if (QapOptions.getLogToFile())
			LogMsg.println("IN JFCSvcGroupTBL::updateTopIndex  ***");
		// Index of the first fully visible row, as found by getTopVisibleRow.
		return getTopVisibleRow(table);
    }

}
