/*
 * Holds a table cell range as start and end row and column, all four set by the constructor.
 */
package segue.qaplang;

public class QapTBLRange
{
  public QapTBLRange(int iStartRow,int iStartCol,int iEndRow,int iEndCol)
  {
    imStartRow = iStartRow;
    imStartCol = iStartCol;
    imEndRow = iEndRow;
    imEndCol = iEndCol;
  }

  public int	imStartRow;
  public int	imStartCol;
  public int	imEndRow;
  public int	imEndCol;
}
