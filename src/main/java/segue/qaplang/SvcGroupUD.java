/*
 * Declares two per-window reads, returning a QapUDLayout and a QapUDValues.
 */
package segue.qaplang;

public interface SvcGroupUD 
{
	QapUDLayout getLayout(QapWinHandle win)throws QapServiceException;
	QapUDValues getValues(QapWinHandle win)throws QapServiceException;
}
