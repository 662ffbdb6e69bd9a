/*
 * Declares SCL services returning an attribute mask of SCA_ bits, a QapSCLLayout of two slider
 * points and a QapSCLValues of decimal, position and range values.
 */
package segue.qaplang;

public interface SvcGroupSCL
{
  public final static int SCA_VERTICAL	                  = 1;
  public final static int SCA_REVERSED                    = 2;
  public final static int SCA_SWAP_KEYS                   = 4;
  /**
   * Distinct bits from 1 to 8, so vertical plus reversed combine to 3.
   */
  public final static int SCA_CLICK_TARGET_ONLY           = 8;

  public abstract int getAttr(QapWinHandle winh)
  throws QapServiceException;
  public abstract QapSCLLayout getLayout(QapWinHandle winh)
  throws QapServiceException;
  public abstract QapSCLValues getValues(QapWinHandle winh)
  throws QapServiceException;
}
