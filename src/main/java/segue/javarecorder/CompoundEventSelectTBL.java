/*
 * Records a mouse action on a JTable as a pending table-selection event. The constructor swaps the
 * queued event for a SegTableSelectionEvent and relabels the item 1030. inform then watches later
 * items: a 1031 item on the same table sets the cell under its point and commits the event. If
 * that item comes from another source or lands outside every cell, the event is discarded.
 */
package segue.javarecorder;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class CompoundEventSelectTBL extends CompoundEvent
{
  public CompoundEventSelectTBL (RecQueueItem rqI) throws Throwable
  {
    super (rqI);
    // Both checks throw a plain Throwable, so callers must catch Throwable to skip unsuitable
    // items.
    if (!(rqI.event.getSource() instanceof JTable))
      throw new Throwable ("Attempt to instatiate CompoundEventSelectTBL for the src different from JTable");
    if (!(rqI.event instanceof MouseEvent))
      throw new Throwable ("Attempt to instatiate CompoundEventSelectTBL for the event different from MouseEvent");
    MouseEvent me = (MouseEvent)rqI.event;
    SegTableSelectionEvent steSE =
      new SegTableSelectionEvent (me);
    m_rqI.evId = 1030;
    m_rqI.event = steSE;
  }
/*--------------------------------------------------*/

  public int inform (RecQueueItem rqI)
  {
    if (rqI==null)
      return DONOTCARE;

    if (rqI.evId == 1031)
    {
      //  Incorrect action
      if (rqI.event.getSource() != m_rqI.event.getSource())
      {
        m_iState = DISCARD;
        return DONOTCARE;
      }
      //  Set up top-left corner
      Point pt = ((MouseEvent)rqI.event).getPoint();
      JTable tbl = (JTable)m_rqI.event.getSource();
      int row = tbl.rowAtPoint (pt);
      int col = tbl.columnAtPoint (pt);
      // rowAtPoint and columnAtPoint give -1 for a point outside every row or column, such as
      // below the last row.
      if (row == -1 || col == -1)
      {
        m_iState = DISCARD;
        return DONOTCARE;
      } 
      SegTableSelectionEvent sste = (SegTableSelectionEvent)m_rqI.event;
      // A selection begun at cell (2,1) and ended at (5,1) sets bShift and stores (5,1) as the
      // final cell. Ending in the start cell leaves bShift as it was.
      if (sste.iRow != row || sste.iCol != col)
        sste.bShift = true;
      sste.iRow = row;
      sste.iCol = col;
      m_iState = COMMIT;  // set up commited status
    }

    // This check also runs after the 1031 branch, so a committing 1031 item still returns
    // DONOTCARE.
    if (rqI.evId == 1030)
      return CONSUME;
    else
      return DONOTCARE;
  }
}
