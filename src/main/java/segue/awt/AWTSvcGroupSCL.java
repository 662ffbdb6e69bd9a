package segue.awt;

import segue.qaplang.QapPoint;
import segue.qaplang.QapSCLLayout;
import segue.qaplang.QapSCLValues;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSCL;

//------------------------------------------------------
//
// Implementation of the Spinner Control List Service Group for the AWT
//
//------------------------------------------------------

public class AWTSvcGroupSCL implements SvcGroupSCL {
	
    /**
     * Gets the attributes of the spin control in the specified spinner
     * @param poHndl - specifies the implementation wrapper of the list
     * @return the attributes of the spinner, always 0
     * @exception QapServiceException if the service fails
     */
    public int getAttr (QapWinHandle poHndl) throws QapServiceException {
	
	// The handle is never read; every spinner gets 0.
	return 0;
    }
    
    /**
     * Gets the layout data for a spinner control list
     * @param poHndl - specifies the implementation wrapper of the list
     * @return QapSCLLayout - a layout with both points at the origin
     * @exception QapServiceException if the service fails
     */
    public QapSCLLayout getLayout (QapWinHandle poHndl) throws QapServiceException {
	
	// Both points sit at the origin whatever the control's size.
	return new QapSCLLayout (new QapPoint (0, 0), new QapPoint (0, 0));
    }
    
    /** 
     * Gets the values for the spin control scrollbar
     * @param poHndl - specifies the implementation wrapper of the list
     * @return QapSCLValues with all values set to 0
     * @exception QapServiceException if the service fails
     */
    public QapSCLValues getValues (QapWinHandle poHndl) throws QapServiceException {
	
	// Fixed zero values; the handle is never read.
	return new QapSCLValues (0, 0, 0, 0);
    }

}
