/*
 * Error subclass with an optional message. Because it is an Error, catch blocks for Exception do
 * not catch it.
 */
package segue.inspector;

/**
 * QapErrorObject is an <code>Error</code> with an optional message.
 */
public class QapErrorObject extends Error
{
  public QapErrorObject()
  {
    super();
  }
  public QapErrorObject(String info)
  {
    super(info);
  }
}
