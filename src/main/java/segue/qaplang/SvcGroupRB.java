/*
 * Service for RB controls whose single operation reads a boolean state.
 */
package segue.qaplang;

public interface SvcGroupRB
{
  public abstract boolean getState(QapWinHandle winh) 
  throws QapServiceException;
}
