/*
 * Exercises the session services over one shared ExampleAppSession in name order, so the echoes
 * run before setPortThenExit ends the session.
 */
package segue.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import agent.AgentSession;
import segue.ExampleAppProcess;
import segue.ExampleAppSession;

/** The test echoes, then set port (16001) and exit (16002), which end the session. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionServicesTest {
	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	@Test
	public void echoes() throws Exception {
		assertEquals("1", s.request("26002"));
		assertEquals("1 42", s.request("26003 i:42"));
		assertEquals("1 2.5", s.request("26004 d:2.5 => d"));
		// The string is cut to the given length, 5 characters.
		assertEquals("1 \"hello\"", s.request("26005 s:\"hello world\" i:5 => s"));
		assertEquals("1 true", s.request("26006 b:1 => b"));
		assertEquals("1 false", s.request("26006 b:0 => b"));
		assertEquals("1 3,4", s.request("26007 p:3,4 => P"));
		assertEquals("1 1,2,3,4", s.request("26008 r:1,2,3,4 => R"));
	}

	@Test
	public void setPortThenExit() throws Exception {
		int port = ExampleAppProcess.freePort();
		// A second agent listens on a new port before 16001 points the extension at it.
		AgentSession second = AgentSession.listen(port);
		assertEquals("1", s.request("16001 i:" + port));
		// a body shorter than its parameters: the extension drops the connection and reconnects
		try {
			s.request("26003");
			fail("short request answered");
		} catch (IOException e) {
		}
		// The extension's reconnect arrives at the second agent, which then replaces the session's
		// agent.
		second.acceptInjected();
		s.agent.close();
		s.agent = second;
		assertEquals("1 7", s.request("26003 i:7"));

		// After 16002, the next request gets no reply and ends in an IOException.
		assertEquals("1", s.request("16002"));
		try {
			s.request("26003 i:8");
			fail("answered after exit");
		} catch (IOException e) {
		}
	}
}
