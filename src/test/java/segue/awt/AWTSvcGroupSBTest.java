/*
 * Runs AWTSvcGroupSB inside this JVM on a Scrollbar that is never shown, checking getAttr and the
 * six points of getLayout; points formats them in the order increment arrow, decrement arrow,
 * increment page, decrement page, minimum thumb and maximum thumb.
 */
package segue.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Scrollbar;

import org.junit.Test;

import segue.qaplang.QapSBLayout;
import segue.qaplang.QapWinHandle;

public class AWTSvcGroupSBTest {

	static String points(QapSBLayout l) {
		return l.ptmIncrArrow.x + "," + l.ptmIncrArrow.y + " " + l.ptmDecrArrow.x + "," + l.ptmDecrArrow.y
			+ " " + l.ptmIncrPage.x + "," + l.ptmIncrPage.y + " " + l.ptmDecrPage.x + "," + l.ptmDecrPage.y
			+ " " + l.ptmMinThumb.x + "," + l.ptmMinThumb.y + " " + l.ptmMaxThumb.x + "," + l.ptmMaxThumb.y;
	}

	@Test
	public void aVerticalBarIsLaidOutDownItsLength() throws Exception {
		AWTSvcGroupSB sb = new AWTSvcGroupSB();
		Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL, 50, 10, 0, 100);
		bar.setBounds(0, 0, 16, 200);
		QapWinHandle h = new QapWinHandle(bar);
		// 3 has two bits set; the last check shows that only 1 remains once every value is
		// visible.
		assertEquals(3, sb.getAttr(h));
		// arrows 16 long; thumb 10% of the 168 track: 16
		assertEquals("8,192 8,8 8,182 8,18 8,24 8,176", points(sb.getLayout(h)));
		// a thumb under 7 pixels is reported as 7
		bar.setValues(50, 1, 0, 100);
		// Element 4 of the formatted points is the minimum thumb point.
		assertEquals("8,19", points(sb.getLayout(h)).split(" ")[4]);
		// everything visible: no thumb bit
		bar.setValues(0, 100, 0, 100);
		assertEquals(1, sb.getAttr(h));
	}
}
