/*
 * Bundles a PGL control's layout: the current selection index, the page count, two style flags and
 * an up/down control handle, all set once by the constructor and left public.
 */
package segue.qaplang;

public class QapPGLLayout
{
    public int					imCurSelIndex;
    public int					imPageCount;
    public boolean					fmHasSubPages;
    public boolean					fmHasUpDown;
    // when fmHasUpDown is true, winhmUpDown is valid
    public QapWinHandle	winhmUpDown;

    public QapPGLLayout(int ci, int pc, boolean hsp, boolean hud,
                        QapWinHandle winh)
    {
        imCurSelIndex = ci;
        imPageCount = pc;
        fmHasSubPages = hsp;
        fmHasUpDown = hud;
        winhmUpDown = winh;
    }
}
