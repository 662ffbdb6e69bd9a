/*
 * Connects a Slider behind a QapWinHandle to the SvcGroupSCL service calls, reading the widget
 * fresh on each call. getAttr sets bits from the slider's class, getLayout reads thumb and channel
 * sizes through a SYMSlider wrapper, and getValues copies the range and position.
 */
package segue.itools;

import segue.io.LogMsg;
import segue.qaplang.QapPoint;
import segue.qaplang.QapSCLLayout;
import segue.qaplang.QapSCLValues;
import segue.qaplang.QapServiceException;
import segue.qaplang.QapWinHandle;
import segue.qaplang.SvcGroupSCL;

import symantec.itools.awt.SYMSlider;
import symantec.itools.awt.Slider;
import symantec.itools.awt.VerticalSlider;

/**
* Services Support - SCL class
*/

public class ItoolsSvcGroupSCL implements SvcGroupSCL {

//*************************************************************
public int getAttr(QapWinHandle hwnd) throws QapServiceException {

	Slider 	slider = (Slider)hwnd.getObject();
	int iAttr = 0;

	if((Object)slider instanceof VerticalSlider) {
		iAttr |= 1;
	}

	// Bit 8 is always set and a VerticalSlider adds bit 1, so the result is 9 or 8.
	iAttr |= 8;

	return(iAttr);
}

//*************************************************************
public QapSCLLayout getLayout(QapWinHandle hwnd)
	throws QapServiceException
{
	Slider 	slider = (Slider)hwnd.getObject();
	slider.getBounds();
	SYMSlider symSlider = new SYMSlider(slider);
	QapPoint thumbSize = new QapPoint();
	QapPoint channelSize = new QapPoint();

	// The two points are passed in to be filled, and their x and y are read afterwards for the log
	// and the layout.
	symSlider.getLayout(thumbSize, channelSize);

	LogMsg.writeln("SCL GETLAYOUT: " + thumbSize.x + ", " +
			thumbSize.y + ", " + channelSize.x + ", " +
			channelSize.y, true);

	return new QapSCLLayout(thumbSize, channelSize);
}

//*************************************************************
public QapSCLValues getValues(QapWinHandle hwnd)
	throws QapServiceException
{
	Slider 	slider = (Slider)hwnd.getObject();
	int min = 0;
	int max = 0;
	int pos = 0;

	max = slider.getMaxValue();
	min = slider.getMinValue();
	pos = slider.getValue();
	// The order here is 0, pos, min, max, unlike the order in which the values were read.
	QapSCLValues sliderValues = new QapSCLValues(0, pos, min, max);

	LogMsg.writeln("SCL GETVALUES: " + min + ", " + max +
					", " + pos, true);

	return sliderValues;
	}
}
