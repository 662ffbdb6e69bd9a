package segue.qaplang;

public class QapPLLayout
{
    public QapWinHandle	winhm; // upper "next page" button for a vertical
    // page list control, otherwise null
    public int				imTopIndex;
    public int				imItemHeight;
    public int				imVisibleCount; // number fully visible

    public QapPLLayout() {}

    /**
     * winh is stored in winhm. The no-arg form leaves winhm null and the index, height and count
     * at 0.
     */
    public QapPLLayout(QapWinHandle winh, int imTopIndex, int imItemHeight,
                       int imVisibleCount)
    {
        winhm = winh;
        this.imTopIndex = imTopIndex;
        this.imItemHeight = imItemHeight;
        this.imVisibleCount = imVisibleCount;
    }
}
