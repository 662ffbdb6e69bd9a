/*
 * Declares SB services returning an attribute mask, a QapSBLayout of part positions and a
 * QapSBValues of position, range and step sizes.
 */
package segue.qaplang;

public interface SvcGroupSB
{
  public final static int SBA_VERTICAL     = 1;
  /**
   * Both bits set give 3.
   */
  public final static int SBA_HASTHUMB     = 2;

  public abstract int getAttr(QapWinHandle winh)
  throws QapServiceException;
  public abstract QapSBLayout getLayout(QapWinHandle winh)
  throws QapServiceException;
  public abstract QapSBValues getValues(QapWinHandle winh)
  throws QapServiceException;
}
