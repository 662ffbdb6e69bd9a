/*
 * Builds the widget library's VerticalSlider, ListSpinner and Spinner without a window and reads
 * them through ItoolsSvcGroupSCL and ItoolsSvcGroupUD, each wrapped in a QapWinHandle.
 */
package segue.itools;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import org.junit.Test;

import segue.qaplang.QapSCLLayout;
import segue.qaplang.QapUDLayout;
import segue.qaplang.QapUDValues;
import segue.qaplang.QapWinHandle;
import symantec.itools.awt.VerticalSlider;
import symantec.itools.awt.util.spinner.ListSpinner;
import symantec.itools.awt.util.spinner.Spinner;

public class ItoolsSvcGroupSCLUDTest {

	@Test
	public void aVerticalSlidersTrackRunsDownItsMiddle() throws Exception {
		ItoolsSvcGroupSCL scl = new ItoolsSvcGroupSCL();
		VerticalSlider slider = new VerticalSlider();
		slider.setBounds(0, 0, 40, 200);
		QapWinHandle h = new QapWinHandle(slider);
		assertEquals(9, scl.getAttr(h));
		// the stand-in's first and last ticks lie 8 pixels in from the ends
		QapSCLLayout l = scl.getLayout(h);
		// In a 40 by 200 slider the track runs at x 20, half the width, from y 8 down to 192,
		// which is 200 less 8.
		assertEquals("20,8 20,192", l.ptmMinSlider.x + "," + l.ptmMinSlider.y + " " + l.ptmMaxSlider.x + "," + l.ptmMaxSlider.y);
	}

	@Test
	public void aListSpinnersMaximumIsItsLastItemAndNoButtonsGiveEmptyRectangles() throws Exception {
		ItoolsSvcGroupUD ud = new ItoolsSvcGroupUD();
		ListSpinner ls = new ListSpinner();
		ls.setListItems(new String[] {"a", "b", "c"});
		ls.setMax(10);
		QapUDValues v = ud.getValues(new QapWinHandle(ls));
		// setMax(10) does not count: with three items the maximum is the last index, 2.
		assertEquals("0 0 2", v.imPos + " " + v.imMin + " " + v.imMax);

		Spinner sp = new Spinner();
		sp.setBounds(0, 0, 80, 24);
		((Container) sp.getComponent(1)).remove(1);
		QapUDLayout l = ud.getLayout(new QapWinHandle(sp));
		assertEquals("0 0 0 0", l.rectmIncrArrow.x + " " + l.rectmIncrArrow.y + " " + l.rectmIncrArrow.width + " " + l.rectmIncrArrow.height);
	}
}
