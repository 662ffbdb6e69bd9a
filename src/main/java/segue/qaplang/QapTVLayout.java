/*
 * Holds a TV control's scroll layout: the top item's index, the item height and how many items are
 * fully visible.
 */
package segue.qaplang;

public class QapTVLayout
{
    public int	imTopIndex;
    public int	imItemHeight;
    public int	imVisibleCount;	// # of items fully visible

    /**
     * Zeroes all three explicitly, which matches Java's field defaults.
     */
    public QapTVLayout()
    {
        imTopIndex = 0;
        imItemHeight = 0;
        imVisibleCount = 0;
    }

    public QapTVLayout(int imTopIndex, int imItemHeight, int imVisibleCount)
    {
        this.imTopIndex = imTopIndex;
        this.imItemHeight = imItemHeight;
        this.imVisibleCount = imVisibleCount;
    }
}
