/*
 * Declares PB control services: reading an attribute mask built from PBA_ bits and a dropDown
 * request that returns a boolean.
 */
package segue.qaplang;

public interface SvcGroupPB
{
    public final static int PBA_DEFAULT        = 0x0001;
    public final static int PBA_INDETERMINATE  = 0x0002;
    /**
     * The bits combine, so default plus pressed gives 0x0005.
     */
    public final static int PBA_PRESSED        = 0x0004;

    public abstract int     getAttr(QapWinHandle winh)
  	                                     throws QapServiceException;
    public abstract boolean dropDown(QapWinHandle winh) 
  	                                     throws QapServiceException;

}
