/*
 * Describes a text field's character formatting: font name, font size and a bit set of style
 * flags.
 */
package segue.qaplang;

public class QapTFCharAttr
{
  public QapTFCharAttr() {}

  public QapTFCharAttr(String strFontName, int iFontSize, boolean fIt,
                       boolean fBold, boolean fUnder)
  {
    strmFontName = strFontName;
    imFontSize = iFontSize;
    // Italic sets bit 1, bold bit 2 and underline bit 4, so italic plus underline gives 5.
    if (fIt)
      imCharAttr = imCharAttr | 1;
    if (fBold)
      imCharAttr = imCharAttr | 2;
    if (fUnder)
      imCharAttr = imCharAttr | 4;
  }

  public String strmFontName;
  public int    imFontSize;
  public int    imCharAttr;
}
