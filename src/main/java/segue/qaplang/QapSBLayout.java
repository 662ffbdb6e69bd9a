package segue.qaplang;

public class QapSBLayout
{
  public QapPoint ptmIncrArrow;	// location of the arrow button
  public QapPoint ptmDecrArrow;	// (top or left depending on style)
  public QapPoint ptmIncrPage;	// location of right/bottom page
  public QapPoint ptmDecrPage;	// location of left/top page
  public QapPoint ptmMinThumb;	// location of thumb rect
  public QapPoint ptmMaxThumb;	// location of thumb rect


  /**
   * Points are stored by reference, not copied, so later changes to a passed QapPoint show up in
   * this layout.
   */
  public QapSBLayout(QapPoint ptIncrArrow, QapPoint ptDecrArrow,
                     QapPoint ptIncrPage, QapPoint ptDecrPage,
                     QapPoint ptMinThumb, QapPoint ptMaxThumb)
  {
    // top-left corner of each QapRect
    ptmIncrArrow = ptIncrArrow;
    ptmDecrArrow = ptDecrArrow;
    ptmIncrPage = ptIncrPage;
    ptmDecrPage = ptDecrPage;
    ptmMinThumb = ptMinThumb;
    ptmMaxThumb = ptMaxThumb;
  }
}
