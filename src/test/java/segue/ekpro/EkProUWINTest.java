/*
 * Turns three window-service switches on through requests to the example application and checks
 * what each changes: the ignored Label3D becomes findable, the button's method list grows, and the
 * EdtProbe reply changes in its second entry. The finally block turns every switch back so later
 * tests on the shared session see the defaults.
 */
package segue.ekpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;

import org.junit.ClassRule;
import org.junit.Test;

import agent.AgentHandle;
import segue.ExampleAppSession;
import segue.qapjava.QapJava;

/**
 * The window-service switches (14009, 14023, 14024) and query focus (14021), through the
 * extension in a second JVM.
 */
public class EkProUWINTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** called by 15001 in the application: reports whether the request runs on the event thread */
	public static class EdtProbe {
		public EdtProbe() {
			QapJava.addReturnValue(new Boolean(EventQueue.isDispatchThread()));
			QapJava.success();
		}
	}

	/**
	 * Takes the second space-separated token of a reply, the count after the status; a reply with
	 * only a status throws ArrayIndexOutOfBoundsException.
	 */
	static int count(String reply) {
		return Integer.parseInt(reply.split(" ")[1]);
	}

	@Test
	public void switchesChangeWhatTheServicesDo() throws Exception {
		AgentHandle b = s.find("awtButton");
		String methods = "3801 h:" + b.key + " i:0 => n*(s)";
		// The method count before any switch is on, the baseline that the count after 14023 must
		// exceed.
		int n = count(s.request(methods));
		String probe = "15001 h:0 s:segue.ekpro.EkProUWINTest$EdtProbe q:[] => Q";
		try {
			// all classes: the ignored Label3D of the widget window is listed
			assertEquals("1", s.request("14009 b:1"));
			assertEquals("widgetLabel3D", s.find("widgetLabel3D").id);
			assertEquals("1", s.request("14023 b:1"));
			assertTrue(count(s.request(methods)) > n);
			assertEquals("1 false", s.request("14021 h:" + b.key + " => b"));
			assertEquals("1 q:[q:b:1,q:b:1]", s.request(probe));
			assertEquals("1", s.request("14024 b:0"));
			assertEquals("1 q:[q:b:1,q:b:0]", s.request(probe));
		} finally {
			s.request("14009 b:0");
			s.request("14023 b:0");
			s.request("14024 b:1");
		}
	}
}
