/*
 * Checked exception that every service group method declaring it can throw.
 */
package segue.qaplang;

public class QapServiceException extends java.lang.Exception
{
  public QapServiceException()
  {
    super();
  }

  public QapServiceException(String s) 
  {
    super(s);
   }
}
