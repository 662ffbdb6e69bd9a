/*
 * Tests the Java call request 15001 on components of the shared example application. The request
 * names a component, a class to run and a list of arguments, and the reply's list starts with a
 * success flag, followed by results or a failure message. The helpers build that request, and
 * callJava runs CallJava command lines on the named component.
 */
package segue.qapjava;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;

import segue.ExampleAppSession;

/** Java calls (15001) on the example application. */
public class JavaCallServicesTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	/** Called by 15001: fails with no message. */
	public static class FailsSilently {
		public FailsSilently() {
			// Reports a failure without any message.
			QapJava.failure();
		}
	}

	static String java(String id, String cls, String args) throws Exception {
		// Sends the component's handle, the class name and the arguments as a list, and asks for
		// the reply as a list.
		return s.request("15001 h:" + s.find(id).key + " s:" + cls + " q:[" + args + "] => Q");
	}

	static String callJava(String id, String lines) throws Exception {
		// Each argument is one CallJava command line, given as a string.
		return java(id, "segue.qapjava.CallJavaMgr", lines);
	}

	@Test
	public void getJVMInfoAnswersTheJvmsFacts() throws Exception {
		// The expected text is this test JVM's own property value.
		assertEquals("1 q:[q:b:1,q:s:\"" + System.getProperty("java.version") + "\"]",
			java("awtButton", "segue.qapjava.GetJVMInfo", "q:s:JavaVersion"));
		assertEquals("1 q:[q:b:1,q:s:\"" + System.getProperty("os.name") + "\"]",
			java("awtButton", "segue.qapjava.GetJVMInfo", "q:s:os.name"));
	}

	@Test
	public void callJavaRunsItsCommandLines() throws Exception {
		// Lines that only act or assign add nothing; an array result is listed between the two
		// marker strings; selected index 2 follows select(2), and 4 is the list's rows.
		assertEquals("1 q:[q:b:1,q:s:\"Banana\",q:s:\"<&4Test_List>\",q:s:\"Cherry\",q:s:\"<#4Test_List>\","
			+ "q:i:2,q:i:4]", callJava("awtList", "q:s:\"this.select(2)\",q:s:\"&local0 = this.getItems()\","
			+ "q:s:\"return &local0[1]\",q:s:\"return &local0[Equals Cherry]\","
			+ "q:s:\"return this.getSelectedIndex()\",q:s:\"return this.rows\""));
		// child filters pick the text field by type and the button by its name field.
		assertEquals("1 q:[q:b:1,q:s:\"<&4Test_List>\",q:s:\"awtTextField\",q:s:\"<#4Test_List>\","
			+ "q:s:\"<&4Test_List>\",q:s:\"AWT Button\",q:s:\"<#4Test_List>\"]",
			callJava("awtFrame", "q:s:\"return child[InstanceOf java.awt.TextField].getName()\","
			+ "q:s:\"return child[Param name=awtButton].getLabel()\""));
	}

	@Test
	public void failuresAnswerFalseWithAMessage() throws Exception {
		assertEquals("1 q:[q:b:0,q:s:\"Class not loaded: no.such.Clazz\"]", java("awtButton", "no.such.Clazz", ""));
		// no message of an earlier call
		assertEquals("1 q:[q:b:0]", java("awtButton", "segue.qapjava.JavaCallServicesTest$FailsSilently", ""));
		// a class that never reports
		assertEquals("1 q:[q:b:0,q:s:\"No result reported by: java.lang.Object\"]",
			java("awtButton", "java.lang.Object", ""));
		assertEquals("1 q:[q:b:0,q:s:\"Unrecognized argument to GetJVMInfo: Bogus\"]",
			java("awtButton", "segue.qapjava.GetJVMInfo", "q:s:Bogus"));
		// an empty line
		assertEquals("1 q:[q:b:0,q:s:\"CallJava: error in line 1. empty instruction\"]",
			callJava("awtButton", "q:s:\"\""));
		assertEquals("1 q:[q:b:0,q:s:\"CallJava: error in line 1. CallJava argument must be a LIST OF STRING\"]",
			callJava("awtButton", "q:i:5"));
		String r = callJava("awtButton", "q:s:\"return this.noSuch()\"");
		// Only the last 24 characters are compared, the end of the failure message.
		assertEquals("No such method to call\"]", r.substring(r.length() - 24));
	}
}
