/*
 * Single-method callback that runs a named service on a window handle with QapData.
 */
package segue.qaplang;

public interface QapSrvcWrapper
{
  public boolean invoke(QapWinHandle winh, String strSrvc, QapData datam);
}
