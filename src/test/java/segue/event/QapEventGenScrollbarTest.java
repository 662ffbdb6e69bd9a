/*
 * Posts press and release pairs to a vertical AWT Scrollbar through
 * QapEventGen.postAdjustmentEvent and checks the value the bar lands on. Both tests share one bar
 * in a shown frame and reset it to 50 first, so each assertion starts from the value the previous
 * one left.
 */
package segue.event;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Generated clicks on an AWT Scrollbar (points relative to the bar): the end nearer the release
 * decides the direction, the arrows step by the unit increment, the track by a page, a drag
 * jumps to the end.
 */
public class QapEventGenScrollbarTest {

	static Frame frame;
	/**
	 * With a visible amount of 10 in 0 to 100, the highest value the bar can hold is 90.
	 */
	static Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL, 50, 10, 0, 100);

	@BeforeClass
	public static void show() {
		frame = new Frame();
		frame.setLayout(null);
		bar.setBounds(20, 40, 16, 200);
		frame.add(bar);
		// away from the screen's corner, so that screen and bar coordinates differ
		frame.setBounds(300, 300, 100, 300);
		frame.setVisible(true);
	}

	@AfterClass
	public static void hide() {
		frame.dispose();
	}

	/**
	 * Presses at pressY and releases at y, both 8 pixels in from the bar's left edge, and returns
	 * the value after both events.
	 */
	static int release(int pressY, int y) {
		QapEventGen.postAdjustmentEvent(bar, MouseEvent.MOUSE_PRESSED, new Point(8, pressY));
		QapEventGen.postAdjustmentEvent(bar, MouseEvent.MOUSE_RELEASED, new Point(8, y));
		return bar.getValue();
	}

	@Test
	public void aVerticalClickStepsOnTheArrowsAndPagesOnTheTrack() {
		bar.setValue(50);
		// 195 hits the bottom arrow: 50 to 51. 150 is track below the thumb: 61. 5 is the top
		// arrow: 60. 50 is track above the thumb: back to 50.
		assertEquals(51, release(195, 195));
		assertEquals(61, release(150, 150));
		assertEquals(60, release(5, 5));
		assertEquals(50, release(50, 50));
	}

	@Test
	public void aDragJumpsToTheEndNearerTheRelease() {
		bar.setValue(50);
		// Released nearer the bottom, the value goes to 90; released nearer the top, it goes to 0.
		assertEquals(90, release(100, 150));
		assertEquals(0, release(100, 50));
	}
}
