/*
 * Holds a list box's scroll layout as three public ints: the index of the top item, the item
 * height and how many items fit fully.
 */
package segue.qaplang;

public class QapLBLayout
{
    public int	imTopIndex;
    public int	imItemHeight;
    public int	imVisibleCount;	// # of items fully visible

    public QapLBLayout() {}

    public QapLBLayout(int imTopIndex, int imItemHeight, int imVisibleCount)
    {
        this.imTopIndex = imTopIndex;
        this.imItemHeight = imItemHeight;
        this.imVisibleCount = imVisibleCount;
    }
}
