/*
 * Runs the scroll bar and slider services directly on real Swing components in this JVM, with no
 * application session. Each test sets a component's bounds, wraps it in a window handle and checks
 * the attribute number and the layout points the service computes. The points depend on the bounds
 * set just before, so bounds are reset whenever the orientation changes.
 */
package segue.jfc11;

import static org.junit.Assert.assertEquals;

import javax.swing.JScrollBar;
import javax.swing.JSlider;

import org.junit.Test;

import segue.qaplang.QapSBLayout;
import segue.qaplang.QapSCLLayout;
import segue.qaplang.QapWinHandle;

public class JFCSvcGroupSBSCLTest {

	@Test
	public void aVerticalScrollBarIsLaidOutDownItsLength() throws Exception {
		JFCSvcGroupSB sb = new JFCSvcGroupSB();
		JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 50, 10, 0, 100);
		bar.setBounds(0, 0, 16, 200);
		QapWinHandle h = new QapWinHandle(bar);
		// For this bar, which still has room to scroll, the attribute is 3.
		assertEquals(3, sb.getAttr(h));
		// arrows 16 long; thumb 10% of the 168 track: 16
		QapSBLayout l = sb.getLayout(h);
		// Every point is at x 8, half the 16 width; the arrow points are 8 in from each end, 192 =
		// 200 - 8 and 8, and the thumb's extreme points sit 8 beyond the 16-long arrows, at 24 and
		// 176.
		assertEquals("8,192 8,8 8,183 8,17 8,24 8,176", l.ptmIncrArrow.x + "," + l.ptmIncrArrow.y
			+ " " + l.ptmDecrArrow.x + "," + l.ptmDecrArrow.y + " " + l.ptmIncrPage.x + "," + l.ptmIncrPage.y
			+ " " + l.ptmDecrPage.x + "," + l.ptmDecrPage.y + " " + l.ptmMinThumb.x + "," + l.ptmMinThumb.y
			+ " " + l.ptmMaxThumb.x + "," + l.ptmMaxThumb.y);
		// An extent of 100 over the range 0..100 leaves nothing to scroll, and the attribute drops
		// to 1.
		bar.setValues(0, 100, 0, 100);
		assertEquals(1, sb.getAttr(h));
	}

	@Test
	public void aSlidersMinimumEndFollowsItsOrientationAndInversion() throws Exception {
		JFCSvcGroupSCL scl = new JFCSvcGroupSCL();
		JSlider slider = new JSlider(JSlider.VERTICAL, 0, 100, 40);
		slider.setBounds(0, 0, 30, 200);
		QapWinHandle h = new QapWinHandle(slider);
		// vertical, minimum at the bottom
		assertEquals(3, scl.getAttr(h));
		QapSCLLayout l = scl.getLayout(h);
		// For the 200-tall slider, the points are 5 in from each end at x 10; the minimum is at y
		// 195 because the vertical minimum is at the bottom.
		assertEquals("10,195 10,5", l.ptmMinSlider.x + "," + l.ptmMinSlider.y + " " + l.ptmMaxSlider.x + "," + l.ptmMaxSlider.y);
		// horizontal and inverted, minimum at the right
		slider.setOrientation(JSlider.HORIZONTAL);
		slider.setInverted(true);
		// The bounds are swapped to 200 by 30 so that the layout runs along x.
		slider.setBounds(0, 0, 200, 30);
		assertEquals(2, scl.getAttr(h));
		l = scl.getLayout(h);
		assertEquals("195,10 5,10", l.ptmMinSlider.x + "," + l.ptmMinSlider.y + " " + l.ptmMaxSlider.x + "," + l.ptmMaxSlider.y);
	}
}
