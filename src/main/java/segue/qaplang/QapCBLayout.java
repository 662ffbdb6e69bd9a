/*
 * Holds a window handle together with a top index, an item height and a visible item count, all in
 * public fields set by the constructor.
 */
package segue.qaplang;

public class QapCBLayout {
    public QapCBLayout (QapWinHandle winhm_, int imTopIndex_, int imItemHeight_, 
                        int imVisibleCount_) {
        winhm = winhm_;
        imTopIndex = imTopIndex_;
        imItemHeight = imItemHeight_;
        imVisibleCount = imVisibleCount_;
    }

    public QapWinHandle winhm;
    public int imTopIndex;
    public int imItemHeight;
    public int imVisibleCount;
}
