/*
 * Declares services to call a named method on the object behind a window handle and to enumerate
 * into a QapVector. Arguments, return value and return type travel in QapData objects, and error
 * text goes into the caller's StringBuffer.
 */
package segue.qaplang;

import segue.util.QapVector;

public interface SvcGroupOBJ
{
    // 
    // Java Object Return Code
    //
    public final static int JORC_SUCCESS              = 0;
    public final static int JORC_METHOD_NOT_FOUND     = 1;
    public final static int JORC_ARG_TYPE_MISMATCH    = 2;
    public final static int JORC_ARG_COUNT_MISMATCH   = 3;
    public final static int JORC_RETVAL_OVERFLOW      = 4; 
    public final static int JORC_INVOKED_METHOD_ERROR = 5;
    /**
     * JORC_ codes run 0 to 6 in order, with 0 for success; they are exclusive values, not bits.
     */
    public final static int JORC_OTHER_ERROR          = 6;

    /**
     * Returns an int that the JORC_ constants above name.
     */
    public abstract int callMethod(QapWinHandle winh, String strMethodName,
				    QapData  argList,
				    int      argListLen,
				    int      retListLen,
				    QapData  retValue, QapData retType,
                                    StringBuffer errStrBuf)  
    	                            throws QapServiceException;

    public abstract QapVector enumerate(QapWinHandle winh, int iFlags) 
    	                            throws QapServiceException;
}
