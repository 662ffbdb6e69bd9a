/*
 * Holds a text range as start and end line and column; the no-argument constructor leaves all four
 * at zero.
 */
package segue.qaplang;

public class QapTFRange	// text range
{
  public QapTFRange() {}

  public QapTFRange(int iStartLine,int iStartCol,int iEndLine,int iEndCol)
  {
    imStartLine = iStartLine;
    imStartCol = iStartCol;
    imEndLine = iEndLine;
    imEndCol = iEndCol;
  }

  public int	imStartLine;
  public int	imStartCol;
  public int	imEndLine;
  public int	imEndCol;
}
