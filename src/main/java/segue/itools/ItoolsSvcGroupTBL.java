/*
 * Adapts a MultiList component to the SvcGroupTBL table service so a table can be queried,
 * scrolled, selected and edited by row and column index. Most public methods fetch the component
 * from the window handle with getObject and cast it to MultiList. Geometry and scrolling go
 * through a SYMTable wrapper that is built anew on each call, so the class keeps no state between
 * calls. Selection is by whole rows: getSelRange and setSelRange map ranges to runs of rows, and
 * selectRow, showCell and setCellFocus use scrollToRow to bring the row into view first.
 */
package segue.itools;

import java.awt.Point;
import java.beans.PropertyVetoException;

import segue.io.LogMsg;
import segue.qaplang.QapRect;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapTBLRange;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupTBL;
import segue.util.QapOptions;
import segue.util.QapVector;

import symantec.itools.awt.MultiList;
import symantec.itools.awt.SYMTable;

public class ItoolsSvcGroupTBL implements SvcGroupTBL
{
    /**
     * Attribute bits for the whole table. Each constant is a distinct power of two, so getAttr can
     * OR the supported ones into a single mask.
     */
    public static final int TBLA_SINGLE_SELECT  = 0x0001;
    public static final int TBLA_EXTEND_SELECT  = 0x0002;
    public static final int TBLA_MULTIPLE_SELECT =  0x0004;
    public static final int TBLA_UNKNOWN_ROW_COUNT =  0x0008;
    public static final int TBLA_SETCELLVALUE =  0x0010;
    public static final int TBLA_HAS_COL_HDR =  0x0020;
    public static final int TBLA_GETSELRANGE =  0x0040;
    public static final int TBLA_SETSELRANGE =  0x0080;
    public static final int TBLA_SELECTROW =  0x0100;
    public static final int TBLA_SELECTCOL =  0x0200;

    /**
     * Per-cell attribute bit that getCellAttr sets when the cell's row is selected.
     */
    public static final int TBLCA_SELECTED=  0x0001;

    /**
     * Clamps the range to the table and returns the same object it was given, so the caller's
     * range is changed in place. Low ends are raised to 0 and high ends are lowered to count minus
     * one; a start past the end is left alone. Example with 5 rows and 3 columns: start row -2
     * becomes 0, end row 9 becomes 4, and end column 7 becomes 2. On an empty table the end row
     * becomes -1, so a loop from start to end runs zero times.
     */
    private QapTBLRange fixRange(MultiList table, QapTBLRange range)
    {
        QapTBLRange newRange = range;

        int numCols = table.getNumberOfCols();
        int numRows = table.getNumberOfRows();

        if (newRange.imStartCol < 0)
        {
            newRange.imStartCol = 0;
        }

        if (newRange.imStartRow < 0)
        {
            newRange.imStartRow = 0;
        }

        if (newRange.imEndCol >= numCols)
        {
            newRange.imEndCol = numCols-1;
        }

        if (newRange.imEndRow >= numRows)
        {
            newRange.imEndRow = numRows-1;
        }

        return newRange;
    }

    /**
     * Rows run from the top visible row through as many rows as the view can show, while columns
     * always span the whole table. Example: top row 10 with 6 visible rows gives rows 10 to 15,
     * and columns 0 to numCols-1.
     */
    private QapTBLRange getVisibleRange(MultiList multiList)
    {
        QapTBLRange visibleRange = new QapTBLRange(0, 0, 0, 0);

        SYMTable symTable = new SYMTable(multiList);

        // Get the row and column extents of the visible portion of the table
        visibleRange.imStartRow = symTable.getTopVisibleRow();
        visibleRange.imEndRow = visibleRange.imStartRow + 
                                symTable.getNumVisibleRows() - 1;
        visibleRange.imStartCol = 0;
        visibleRange.imEndCol = multiList.getNumberOfCols() - 1;

        return visibleRange;
    }


    /**
     * Computes the cell's box relative to the table's upper-left corner, not the screen;
     * getCellRect adds the table's position afterwards. Width comes from the column, and height is
     * the single cell height that every row shares.
     */
    private QapRect getTableCellRect(MultiList multiList, int row, int col)
    {
        // Cell rect to return
        QapRect rect = new QapRect();

        // Left and top coordinates
        int left = 0;
        int top = 0;


         LogMsg.writeln("IN ItoolsSvcGroupTBL::getTableCellRect ***", true);


        SYMTable symTable = new SYMTable(multiList);

        // Width and height
        int width;
        int height;

        // Make sure column isn't negative
        if (col < 0)
        {
            col = 0;
        }

        // Get width of cell
        width = symTable.getColumnWidth(col);

        // Get height of cell
        height = symTable.getCellHeight();

        // For later columns, the left edge is taken from getColumnSize of the preceding column;
        // column 0 starts at 0.
        if (col > 0)
        {
             // Get size of column preceding the one in question
            left = multiList.getColumnSize(col - 1);
        }
        else
        {
            left = 0;
        }


        // The top edge counts rows down from the first visible row, below the heading. Example:
        // top visible row 3, row 5, heading 20 pixels and cell height 16 give 20 + 2 × 16 = 52. A
        // row above the view gets a top of 0, and a row below the view yields a y past the visible
        // area.
        int rowOffSet = row - symTable.getTopVisibleRow();

        if (rowOffSet < 0)
        {
            // Not an error, just want indicator that it's out of visible range
            top = 0;
        }
        else
        {
            // Get the height of the heading
            top = symTable.getHeadingHeight();

            for (int i = 0; i < rowOffSet; i++)
            {
                top += symTable.getCellHeight();
            }
        }

        rect.x = left;
        rect.y = top;
        rect.width = width;
        rect.height = height;

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("Returning: " + rect.toString());
        }

        return(rect);
    }

    // Scroll rows in or out of table so that row is visible.
    // If scrollToTop == true, scroll row to top
    private boolean scrollToRow(MultiList multiList, int row, boolean scrollToTop)
    {
        // Get current visible range
        QapTBLRange visibleRange = getVisibleRange(multiList);

        // Number of rows to scroll
        int rowsToScroll = 0;

        // Becomes true only when the row ends up where it was asked to go: at the top when
        // scrollToTop is set, otherwise anywhere in the visible range.
        boolean success = false;

        SYMTable symTable = new SYMTable(multiList);

        LogMsg.writeln("IN ItoolsSvcGroupTBL::scrollToRow  ***", true);

        // Get size of cell where we're trying to make visible (in the case of 
        // the vertical list--the whole row)
        QapRect cellRect = getTableCellRect(multiList, row, 0);

        // Sanity check
        if ((row < 0) || (row > (multiList.getNumberOfRows() - 1)))
        {
            // A row outside 0 to rowcount-1 returns false without scrolling, and showCell turns
            // that into -1.
            return(success);
        }

        // The scroll offset is measured against the range that is visible now. Example with rows
        // 10 to 15 visible: row 12 gives 2 with scrollToTop and 0 without it. Row 20 gives 10 with
        // scrollToTop, or 5 without it, so that row 20 becomes the last visible row. Row 4 gives
        // -6 in both modes, so it becomes the top row.
        if ((row >= visibleRange.imStartRow) && (row <= visibleRange.imEndRow))
        {
            if (scrollToTop)
            {
                // Number of rows to scroll is number rows from current top to
                // row.
                rowsToScroll = row - visibleRange.imStartRow;
            }
            else
            {
                // Row is already visible
                rowsToScroll = 0;
            }
        }
        else
        {
            // We have work to do...
            // If row is totally outside of range at this time (either below or
            // above the visible range)
            if (row > visibleRange.imEndRow)
            {
                if (scrollToTop)
                {
                    rowsToScroll = row - visibleRange.imStartRow;
                }
                else
                {
                    rowsToScroll = row - visibleRange.imEndRow;
                }
            }
            else
            {
                // row was above visible range
                rowsToScroll = row - visibleRange.imStartRow;
            }
        }

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("Rows to scroll: " + rowsToScroll);
        }

        if (rowsToScroll != 0)
        {
            // The new scroll position is the old top row plus the offset, which is the index of
            // the row that should become the top row.
            symTable.setVScrollPosition(visibleRange.imStartRow + rowsToScroll);

            // Force repaint
            multiList.repaint();

            // Check that the row is now where it should be
            if (scrollToTop)
            {
                if (row == symTable.getTopVisibleRow())
                {
                    success = true;
                }
            }
            else
            {
                // The range is read again because the one taken at the start describes the view
                // before scrolling.
                visibleRange = getVisibleRange(multiList);

                if ((row >= visibleRange.imStartRow) && 
                    (row <= visibleRange.imEndRow))
                {
                    success = true;
                }
            }
        }
        else
        {
            // Row is already visible, so we're done.
            success = true;
        }

        return(success);
    }


    //************************** Public Routines *******************************

    public QapTBLRange getRangeFromScope(QapWinHandle hWin,
                                         int scope,
                                         QapTBLRange range)
                                        throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        int numCols = multiList.getNumberOfCols();
        int numRows = multiList.getNumberOfRows();

        QapTBLRange tblRange;

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("Inside ItoolsSvcGroupTBL::getRangeFromScope");
        }

        // Scope 1 takes the current selection and scope 0 the whole table. Any other value clamps
        // the caller's range with fixRange, which changes that range object itself.
        switch (scope)
        {
            // ECS_SELECTED
            case 1:
                if (QapOptions.getLogToFile())
                {
                    LogMsg.println("Range = ECS_SELECTED");
                }
                tblRange = (QapTBLRange)getSelRange(hWin);
                break;

            // ECS_ALL
            case 0:
                if (QapOptions.getLogToFile())
                {
                    LogMsg.println("Range = ECS_ALL");
                }
                tblRange = new QapTBLRange(0, 0, numRows-1, numCols-1);
                break;

            case 2:
            case 3:
            default:
                if (QapOptions.getLogToFile())
                {
                    LogMsg.println("Range = " + scope);
                }
                tblRange = (QapTBLRange)fixRange(multiList, range);
                break;
        }

        return(tblRange);
    }
    // getRangeFromScope

    public QapVector enumCells(QapWinHandle hWin,
                               int scope,
                               QapTBLRange range) 
                              throws QapServiceException
    {
        QapVector cellList = new QapVector();

        LogMsg.writeln("IN ItoolsSvcGroupTBL::enumCells ***", true);

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("ItoolsSvcGroupTBL::enumCells: table range, start " +
                           "row:" + range.imStartRow);
        }

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("start col:" + range.imStartCol);
        }

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("end row:" + range.imEndRow);
        }

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("end col:" + range.imEndCol);
        }

        // Any negative bound returns an empty list. This covers the all -1 range that getSelRange
        // gives when nothing is selected.
        if (range.imStartRow < 0 || range.imStartCol < 0 ||
            range.imEndRow < 0 || range.imEndCol < 0)
        {
            return(cellList);
        }

        String cellText;

        // Cells are collected row by row, left to right. Example: rows 1 to 2 and columns 0 to 1
        // yield (1,0), (1,1), (2,0), (2,1) in that order.
        for (int i = range.imStartRow; i <= range.imEndRow; i++)
        {
            for (int j = range.imStartCol; j <= range.imEndCol; j++)
            {
                cellText = multiList.getCellText(i, j);

                // Won't be able to differentiate between empty cells...
                if (QapOptions.getLogToFile())
                {
                    LogMsg.println("Value at " + i + "," + j + ": " + 
                                    cellText);
                }

                cellList.addElement(cellText.toString());
            }
        }

        return(cellList);
    }

    public int getAttr(QapWinHandle hWin) throws QapServiceException
    {
        int tableAttr = 0;

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getAttr ***", true);

        // Multiple mode is reported as both multiple and extended selection, and the bits below
        // are always set. Example: the mask is 0x01F6 in multiple mode and 0x01F0 otherwise.
        if ( multiList.isMultipleMode() )
        {
            tableAttr |= TBLA_MULTIPLE_SELECT | TBLA_EXTEND_SELECT;
        }

        // Row selection supported
        tableAttr |= TBLA_SELECTROW;

        // Column selection isn't supported

        // setCellValue is supported
        tableAttr |= TBLA_SETCELLVALUE;

        // Selection ranges can be set and read
        tableAttr |= TBLA_SETSELRANGE | TBLA_GETSELRANGE;

        // Has column headers
        tableAttr |= TBLA_HAS_COL_HDR;

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("Table attributes (hex): " + 
                           Integer.toHexString(tableAttr));
        }

        return(tableAttr);
    }

    public int getCellAttr(QapWinHandle hWin, int nRow, int nCol)
                          throws QapServiceException
    {
        int cellAttr = TBLCA_SELECTED;

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getCellAttr ***", true);

        // The result depends only on whether nRow is among the selected rows; nCol does not affect
        // it, since selection covers whole rows.
        cellAttr = 0;

        int selectedRows[] = multiList.getSelectedRows();

        for (int i=0; i < selectedRows.length; i++)
        {
            if (selectedRows[i] == nRow)
            {
                 cellAttr |= TBLCA_SELECTED;
            }
        }

        return(cellAttr);
    }
    // getCellAttr


    public QapRect getCellRect(QapWinHandle hWin,
                               int nRow,
                               int nCol) throws QapServiceException
    {
        // Starts from getTableCellRect, then shifts x and y by the table's location from
        // getCompLocation; width and height stay unchanged.
        QapRect rect;

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getCellRect ***", true);

        // Get coordinates for table cell relative to upper left corner of
        // table (not screen coordinates)
        rect = getTableCellRect(multiList, nRow, nCol);

        // Get the coordinates of the table
        Point tablePos = QapWinHandle.getCompLocation(multiList);

        // Adjust left and top coords of cell to account for its location on the
        // screen
        rect.x += tablePos.x;
        rect.y += tablePos.y;

        return(rect);
    }


    public String getCellText(QapWinHandle hWin,
                              int nRow,
                              int nCol0,
                              int StringMaxLen) throws QapServiceException
    {
        String cellText = "";

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        // StringMaxLen plays no part here; the text comes back at whatever length MultiList holds.
        cellText = multiList.getCellText(nRow, nCol0);

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getCellText ***", true);

        return(cellText);
    }
    // getCellText

    public int getColumnCount(QapWinHandle hWin) throws QapServiceException
    {
        int colCount = 0;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getColumnCount ***", true);

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        colCount = multiList.getNumberOfCols();

        return(colCount);
    }

    public String getColumnName(QapWinHandle hWin,
                                int nCol,
                                int StringMaxLen) throws QapServiceException
    {
        String colName = new String();

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getColumnName ***", true);

        // Column names are the MultiList headings.
        colName = multiList.getHeading(nCol);

        return(colName);
    }

    public int getCurrentColumn(QapWinHandle hWin) throws QapServiceException
    {
        int currentCol = 0;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getCurrentColumn ***", true);

        // Always -1, since no column is tracked as current; this matches getAttr, which sets no
        // column-selection bit.
        currentCol = -1;

        return(currentCol);
    }

    // Returns the index of the selected row in the table.
    public int getCurrentRow(QapWinHandle hWin) throws QapServiceException
    {
        int currentRow = -1;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getCurrentRow ***", true);

        MultiList multiList = (MultiList)hWin.getObject();

        if (multiList.getNumberOfRows() < 1 || multiList.getNumberOfCols() < 1)
        {
            currentRow = -1;
        }

        currentRow = multiList.getSelectedRow();

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("getCurrentRow returning " + currentRow);
        }

        return(currentRow);
    }

    public int getRowCount(QapWinHandle hWin) throws QapServiceException
    {
        int rowCount = 0;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getRowCount ***", true);

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        rowCount = multiList.getNumberOfRows();

        return(rowCount);
    }

    public String getRowName(QapWinHandle hWin,
                             int nRow,
                             int StringMaxLen) throws QapServiceException
    {
        String rowName="";

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getRowName ***", true);

        // Rows have no separate labels, so the text of column 0 serves as the row name.
        rowName = multiList.getCellText(nRow, 0);

        return(rowName);
    }
    // getRowName



    public QapTBLRange getSelRange(QapWinHandle hWin)
                                 throws QapServiceException
    {
        QapTBLRange range = new QapTBLRange(0, 0, 0, 0);

        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        int numRows = multiList.getNumberOfRows();
        int numCols = multiList.getNumberOfCols();
        int startRow = -1;
        int endRow = -1;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::getSelRange ***", true);

        int selectedRows[] = multiList.getSelectedRows();

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("num selected rows: " + selectedRows.length);
        }

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("SelectedRows: ");
        }

        for (int i = 0; i < selectedRows.length; i++)
        {
            if (QapOptions.getLogToFile())
            {
                LogMsg.println("Row: " + selectedRows[i]);
            }
        }

        // Return -1 for empty table range
        if (numRows == 0 || numCols == 0 || selectedRows.length < 1)
        {
            // All four bounds are -1 when the table is empty or nothing is selected; enumCells
            // returns no cells for such a range.
            range.imStartRow = -1;
            range.imStartCol = -1;
            range.imEndRow = -1;
            range.imEndCol = -1;
        }
        else
        {
            // Only the first run of adjacent rows is reported. Each next index at most one above
            // endRow extends the run, and the first gap ends the scan. Example: selected rows 2,
            // 3, 4 and 7 give rows 2 to 4.
            for (int i = 0; i < selectedRows.length; i++)
            {
                if (startRow < 0)
                {
                    startRow = selectedRows[i];
                    endRow = startRow;
                }
                else
                {
                    if ((selectedRows[i] - endRow) <= 1)
                    {
                        endRow = selectedRows[i];
                    }
                    else
                    {
                        break;
                    }
                }
            }

            range.imStartRow = startRow;
            range.imEndRow = endRow;
            // The range always spans every column, since selection covers whole rows.
            range.imStartCol = 0;
            range.imEndCol = numCols-1;
        }

        return(range);
    }

    public void updateTblRange(QapWinHandle hWin,
                               QapTBLRange range)
                              throws QapServiceException
    {
        // We have nothing to do since we're not keeping track of a separate
        // secondary structure.
        return;
    }

    public void setSelRange(QapWinHandle hWin,
                            QapTBLRange Range) throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        SYMTable symTable = new SYMTable(multiList);

        int numRows = multiList.getNumberOfRows();
        int numCols = multiList.getNumberOfCols();

        LogMsg.writeln("IN ItoolsSvcGroupTBL::setSelRange ***", true);

        // fixRange clamps the caller's Range object itself. The rows in it are then selected one
        // by one, with no deselectAll beforehand, and the range's columns play no part.
        QapTBLRange selRange = fixRange(multiList, Range);

        for (int i = selRange.imStartRow; i <= selRange.imEndRow; i++)
        {
            multiList.selectRow(i);
        }

        symTable.triggerRedraw();

        return;
    }

    public void selectRow(QapWinHandle hWin,
                          int nRow,
                          boolean fClearSelection)
                         throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        SYMTable symTable = new SYMTable(multiList);

        int numCols = multiList.getNumberOfCols();

        LogMsg.writeln("IN ItoolsSvcGroupTBL::selectRow ***", true);

        // The row is scrolled into view at the bottom edge if needed, before the selection
        // changes. The scroll result is not checked, so selection goes ahead even when the scroll
        // returns false.
        scrollToRow(multiList, nRow, false);

        if (QapOptions.getLogToFile()) {
            LogMsg.println("fClearSelection = " + fClearSelection);
        }
        // Clearing happens after scrolling and before the new row is selected, so only that row is
        // selected when fClearSelection is set.
        if (fClearSelection)
            {
                multiList.deselectAll();
            }
        multiList.selectRow(nRow);

        return;
    }

    // Column selection isn't supported
    public void selectCol(QapWinHandle hWin,
                          int nCol,
                          boolean fClearSelection) throws QapServiceException
    {
        return;
    }

    public int showCell(QapWinHandle hWin,
                        int nRow,
                        int nCol,
                        int dwFlags) throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::showCell  ***", true);

        int numCols = multiList.getNumberOfCols();
        int numRows = multiList.getNumberOfRows();

        // If empty table, return -1
        if (numCols < 1 || numRows < 1)
        {
            if (QapOptions.getLogToFile())
            {
                LogMsg.println("Table has no rows (or, perhaps no columns). " +
                               "Returning -1");
            }

            return(-1);
        }

        // Bit 0x0001 of dwFlags asks for the row to be scrolled to the top; without it the row
        // only needs to become visible. The result is nRow on success and -1 on failure, which
        // includes a row outside the table. nCol has no effect, since only rows scroll.
        if (scrollToRow(multiList, nRow, ((dwFlags & 0x0001) != 0)))
        {
            return(nRow);
        }
        else
        {
            if (QapOptions.getLogToFile())
            {
                LogMsg.println("Unsuccessful scroll; returning -1");
            }
            return(-1);
        }
    }
    public void setCellFocus(QapWinHandle hWin,
                             int nRow,
                             int nCol)
                            throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::setCellFocus ***", true);

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("Cell: Row = " + nRow + ", Col = " + nCol);
        }

        int numRows = multiList.getNumberOfRows();
        int numCols = multiList.getNumberOfCols();

        // Do nothing if the table is empty
        if (numRows < 1 || numCols < 1)
        {
            if (QapOptions.getLogToFile())
            {
                LogMsg.println("No rows (or columns) in table, returning.");
            }
            return;
        }

        // Only the upper bounds are checked here, so negative indices pass through.
        if ((nRow >= numRows) || (nCol >= numCols))
        {
            if (QapOptions.getLogToFile())
            {
                LogMsg.println("Cell is outside of table range, returning");
            }
            return;
        }

        // Only scroll for non-negative rows
        if (nRow >= 0)
        {
            scrollToRow(multiList, nRow, false);
        }

        // Focus is shown by selecting the row; nCol is used only in the bounds check above.
        multiList.selectRow(nRow);

        return;
    }

    public void setCellValue(QapWinHandle hWin,
                             int nRow,
                             int nCol,
                             Object value) throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        LogMsg.writeln("IN ItoolsSvcGroupTBL::setCellValue ***", true);

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("Row:" + nRow + ", Col:" + nCol + " value:" + 
                           value.toString());
        }

        int numRows = multiList.getNumberOfRows();
        int numCols = multiList.getNumberOfCols();

        // A cell outside the table is ignored, and the caller gets no error.
        if ((nRow < 0) || (nRow >= numRows) || (nCol < 0) || (nCol >= numCols))
        {
            return;
        }

        // Rows are stored as delimited strings
        String rowList[] = multiList.getListItems();

        String rowString;
        String newRowString = null;
        String delimiter = ";";

        int index2;
        
        // Each element of getListItems holds one row, with cells separated by ';'. The row is
        // rebuilt as text, and the whole list is written back.
        rowString = rowList[nRow];

        // Get cell
        multiList.getCellText(nRow, nCol);

        // Column indeces in the form #;data;#;
        // 0;     1;  2;

        // Position of the first delimiter
        int index1 = rowString.indexOf(delimiter);

        // For nCol > 0 the loop leaves index1 on the nCol-th delimiter, just before the cell's
        // data, and a row with too few delimiters returns unchanged. Example for row "a;b;c" and
        // value X: nCol 1 finds index1 = 1 and index2 = 3, giving "a;" + "X" + ";c". nCol 2 moves
        // index1 to 3 and, as the last column, gives "a;b;X". nCol 0 gives "X;b;c".
        if (nCol > 0)
        {
            // Get start of data for cell in question
            for (int i = 1; i < nCol; i++)
            {
                index1 = rowString.indexOf(delimiter, index1 + 1);
            }

            if (index1 < 0)
            {
                return;
            }

            if (nCol < (numCols - 1))
            {
                // Get start of data for next cell
                index2 = rowString.indexOf(delimiter, index1+1);

                newRowString = rowString.substring(0, index1+1) + 
                               value.toString() + 
                               rowString.substring(index2);
            }
            else
            {
                // For the last column everything after the delimiter is replaced, so any trailing
                // text in the row is dropped.
                newRowString = rowString.substring(0, index1+1) + 
                               value.toString();
            }
        }
        else
        {
            newRowString = value.toString() + rowString.substring(index1);
        }

        rowList[nRow] = newRowString;

        if (QapOptions.getLogToFile())
        {
            LogMsg.println("New Row: " + newRowString);
        }

        // A PropertyVetoException from setListItems is only logged, so the caller gets no error
        // when the update is refused.
        try
        {
            multiList.setListItems(rowList);
        }
        catch (PropertyVetoException e)
        {
            if (QapOptions.getLogToFile())
            {
                LogMsg.println("Exception in ItoolsSvcGroupTBL.setCellValue() " +
                                e.getMessage());
            }
        }
    }
    // setCellValue

    // Returns the max number of visible rows that will fit without
    // scrolling
    public int getVisibleRowCount(QapWinHandle hWin)
                                 throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        SYMTable symTable = new SYMTable(multiList);

        int numVisibleRows = symTable.getNumVisibleRows();
        int numTotalRows = multiList.getNumberOfRows();

        // If there are few rows in the table than the maximum we can display,
        // return the table row number
        if (numVisibleRows > numTotalRows)
        {
            // Example: room for 10 rows in a table of 4 rows returns 4.
            numVisibleRows = numTotalRows;
        }

        return(numVisibleRows);
    }
    // getVisibleRowCount

    // Returns the index of the top visible row
    public int updateTopIndex(QapWinHandle hWin)
                             throws QapServiceException
    {
        Object object = hWin.getObject();

        MultiList multiList = (MultiList)object;

        SYMTable symTable = new SYMTable(multiList);

        LogMsg.writeln("IN ItoolsSvcGroupTBL::updateTopIndex  ***", true);

        // Nothing is scrolled or stored; the value is read from SYMTable on each call.
        return(symTable.getTopVisibleRow());
    }
}
// ItoolsSvcGroupTBL
