/*
 * Pairs a property's type and name strings with a QapData value; only type and name have getters.
 */
package segue.qaplang;

public class QapProperty
{
  String	strmType;
  String	strmName;
  QapData	datamValue;

  public QapProperty(String strType, String strName, QapData datam)
  {
    // Copies both strings, so a null type or name throws NullPointerException here.
    strmType = new String(strType);
    strmName = new String(strName);
    datamValue = datam;
  }

  public String getType()
  {
    return strmType;
  }

  public String getName()
  {
    return strmName;
  }
}
