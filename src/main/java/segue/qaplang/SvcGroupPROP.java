/*
 * Declares services to read, write and enumerate named properties on the object behind a window
 * handle. getValue and setValue return an int status named by the JPRC_ constants, pass values
 * through QapData and write error text into the caller's StringBuffer.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupPROP
{
    // 
    // Property Return Code
    //
    public final static int JPRC_SUCCESS          = 0;
    public final static int JPRC_PROPERTY_NOT_FOUND = 1;
    public final static int JPRC_ARG_TYPE_MISMATCH = 2;
    /**
     * This numbering differs from SvcGroupOBJ, where RETVAL_OVERFLOW is 4 rather than 3, so JPRC_
     * and JORC_ codes cannot be swapped.
     */
    public final static int JPRC_RETVAL_OVERFLOW  = 3;
    public final static int JPRC_OTHER_ERROR      = 4;

    public final static int NUM_QAPPROPRETCODE    = 6;
   

    public abstract int getValue(QapWinHandle winh, String strPropName,
                                  int listAddr,
                                  QapData retValue, StringBuffer errStrBuf)
                                  throws QapServiceException;


    /**
     * The argument order differs from getValue: here the value comes before listAddr.
     */
    public abstract int setValue(QapWinHandle winh, String strPropName,
 		  	          QapData newValue, int listAddr,
                                  StringBuffer errStrBuf)
                                  throws QapServiceException;


    public abstract QapVector enumerate(QapWinHandle winh, int iFlags) 
    	                             throws QapServiceException;
}
