package segue.awt;

import java.awt.Rectangle;
import java.awt.Scrollbar;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapSBLayout;
import segue.qaplang.QapSBValues;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSB;

//--------------------------------------------------------------------------
//
// Implementation of the Scroll Bar Service Group for the AWT
//
//--------------------------------------------------------------------------

public class AWTSvcGroupSB implements SvcGroupSB {
	
    /** 
     * Gets the window attributes - bit 1 is set for a vertical scroll bar,
     * bit 2 when the visible amount is smaller than the scroll range.
     * @param poHndl - specifies the implementation wrapper of the scroll bar
     * @return the attributes of the scrollbar
     * @exception QapServiceException if the service fails
     */
    public int getAttr (QapWinHandle poHndl) throws QapServiceException {
	
	int retCode = 0;

	Scrollbar __sbControl = (Scrollbar) poHndl.getObject ();
	
	// Orientation - only vertical sets a bit

	if ( __sbControl.getOrientation() == Scrollbar.VERTICAL) {
		// Horizontal bars leave bit 1 clear.
		retCode |= 1;
	}
	
	// Set visibility attribute
	
	if ((__sbControl.getVisibleAmount () < (__sbControl.getMaximum() - __sbControl.getMinimum())))
	{ 
		// With min 0 and max 100, a visible amount of 10 sets bit 2; a visible amount of 100 does
		// not.
		retCode |= 2;
	}

	return retCode;
    }
    
    /**
     * Gets the layout information
     * @param poHndl - specifies the implementation wrapper of the scroll bar
     * @return QapSBLayout insance containing the layout information
     * @exception QapServiceException if the service fails
     */
    public QapSBLayout getLayout (QapWinHandle poHndl) throws QapServiceException {
	
	Scrollbar __sbControl = (Scrollbar) poHndl.getObject ();
	
	int iLength, iWidth, iArrowKeyHeight;

	// Get the bounding rectangle - returns in pixels relative to parent window

	Rectangle boundingRect = __sbControl.getBounds();

	// Convert thick scroll bar back into a thin dimension - also check to see if its
	// horizontal or vertical.

	if ( __sbControl.getOrientation () == Scrollbar.VERTICAL) {
	    	
	    iWidth = boundingRect.width;
	    iLength = boundingRect.height;
	        
	    // Arrow buttons are taken as square: their length equals the bar's thickness.
	    iArrowKeyHeight = iWidth;
	}
	else { 
	    	
	    iWidth = boundingRect.height;
	    iLength = boundingRect.width;

	    iArrowKeyHeight = iWidth;
	}

	// Get the thumb size
	
	int iThumbHeight;
	
	// The thumb is the visible fraction of the track between the arrows. Visible 10 of range 100,
	// with length 200 and width 16, gives 0.1*(200-32) = 16.
	iThumbHeight = (int) (((__sbControl.getVisibleAmount()/((float)(__sbControl.getMaximum() - __sbControl.getMinimum()))) *
		(iLength - (2 * iArrowKeyHeight))));
	
	// The thumb is never reported smaller than 7 pixels.
	if (iThumbHeight < 7)
	    iThumbHeight = 7;
    	            
	// Get the thumb offset (start)
	
	int iThumbOffset;
	
	// Scales the value's position into the track less the thumb. Value 45 of range 100, with
	// length 200, width 16 and thumb 16, gives 0.45*152 = 68. It is only logged.
	iThumbOffset = (int) (((__sbControl.getValue() - __sbControl.getMinimum()) / ((float) (__sbControl.getMaximum() - __sbControl.getMinimum()))) *
		(iLength - (2 * iWidth) - iThumbHeight));

	// Setup the points arround the thumb
	    	
	QapPoint pointArrowUp = new QapPoint (iWidth/2, iArrowKeyHeight/2);
		
	// Points are computed as (across, along) for a vertical bar. The horizontal branch below
	// transposes them.
	QapPoint pointPageUp = new QapPoint (iWidth/2, iArrowKeyHeight + 2);
		
	QapPoint pointMinThumb = new QapPoint (iWidth/2, iArrowKeyHeight + iThumbHeight/2);
		
	QapPoint pointMaxThumb = new QapPoint (iWidth/2, iLength - iArrowKeyHeight - iThumbHeight/2);
		
	QapPoint pointPageDn = new QapPoint (iWidth/2, iLength - iArrowKeyHeight - 2);
	
	// Middle of the far arrow button.
	QapPoint  pointArrowEnd = new QapPoint (iWidth/2, iLength - iArrowKeyHeight/2);
    
	LogMsg.writeln ( "In SB.GETLAYOUT: iThumbHeight "+iThumbHeight + ", iThumbOffset: " + iThumbOffset + ", iArrowKeyHeight: "+iArrowKeyHeight, true);
    	
	if ( __sbControl.getOrientation () == Scrollbar.HORIZONTAL) {
        
	    pointArrowUp.transpose();
	    pointPageDn.transpose();
    	
	    pointPageUp.transpose();
	    pointMaxThumb.transpose();
    	
	    pointMinThumb.transpose();      
	    pointArrowEnd.transpose();
	}
    	        
	return new QapSBLayout (pointArrowEnd, pointArrowUp, pointPageDn, pointPageUp, pointMinThumb, pointMaxThumb);
    }
    
    /** 
     * Returns scroll bar values including the current position and the increments
     * @param poHndl - specifies the implementation wrapper of the scroll bar
     * @return QapSBValues instance with all the vital scroll bar information
     * @exception QapServiceException if the service fails
     */
    public QapSBValues getValues (QapWinHandle poHndl) throws QapServiceException {
	
	Scrollbar __sbControl = (Scrollbar) poHndl.getObject ();
    
	int iScrollPos = __sbControl.getValue ();
	int iMin = __sbControl.getMinimum();
	// The reported maximum is the highest value the thumb can reach: max 100 with visible 10 gives
	// 90.
	int iMax = __sbControl.getMaximum ()-__sbControl.getVisibleAmount ();
	int iPageSize = __sbControl.getBlockIncrement();
	int iSmallStep = __sbControl.getUnitIncrement();

	QapSBValues sbv = new QapSBValues (iScrollPos, iMin, iMax, iPageSize, iSmallStep);

	LogMsg.writeln ( "In SB.GETVALUES: value "+iScrollPos+", iMin: "+iMin+", iMax: "+iMax+", iBlock: "+iPageSize+", iUnit: "+iSmallStep, true);
	
	return sbv;
    }
}
