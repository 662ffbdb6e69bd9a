/*
 * Records a service as an integer ID plus class and method name strings, each with a getter and a
 * setter. The no-argument constructor starts with ID 0 and empty names, so getters return null
 * only after a null is passed in.
 */
package segue.qaplang;

public class Service
{
  public Service()
  {
    imServiceID = 0;
    smClass = "";
    smMethod = "";
  }

  public Service(int iID, String strClass, String strMethod)
  {
    imServiceID = iID;
    smClass = strClass;
    smMethod = strMethod;
  }

  public int getServiceID()
  {
    return(imServiceID);
  }

  public void setServiceID(int iServiceID)
  {
    imServiceID = iServiceID;
  }

  public String getCls()
  {
    return(smClass);
  }

  public void setCls(String strClass)
  {
    smClass = strClass;
  }

  public String getMethod()
  {
    return(smMethod);
  }

  public void setMethod(String strMethod)
  {
    smMethod = strMethod;
  }

  private int imServiceID;
  private String smClass;
  private String smMethod;
}
