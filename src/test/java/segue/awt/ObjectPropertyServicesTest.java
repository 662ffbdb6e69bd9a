/*
 * Exercises method listing and invocation (3801, 3802) and property listing, reading and writing
 * (6001-6003) on AWT controls. call wraps 3802, whose reply holds the status, an error code, two
 * quoted values and a message; on success the second value carries the method's result. The error
 * tests pin the codes: 1 for no method matching the name and arguments or a bad name in a chain, 2
 * for an argument that cannot fit, 3 for a chain with one method and an empty argument list, and 5
 * with the exception text when the method throws.
 */
package segue.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import segue.ExampleAppSession;

/** Object (3801, 3802) and property (6001-6003) services on the example application. */
public class ObjectPropertyServicesTest {

	@ClassRule
	public static ExampleAppSession s = new ExampleAppSession();

	static String call(int key, String args) throws Exception {
		return s.request("3802 h:" + key + " " + args + " i:0 i:0 => i Q Q s");
	}

	@Test
	public void enumeratesAndCallsMethods() throws Exception {
		int k = s.find("awtTextField").key;
		String methods = s.request("3801 h:" + k + " i:0 => n*(s)");
		assertTrue(methods, methods.contains("\"String getText ()\""));
		assertTrue(methods, methods.contains("\"void select (int i1, int i2)\""));
		// A void method answers q:null as its value.
		assertEquals("1 0 q:[] q:null \"\"", call(k, "s:setText q:[q:s:\"new text\"]"));
		assertEquals("1 0 q:[] q:s:\"new text\" \"\"", call(k, "s:getText q:[]"));
		// chained: getParent().getTitle()
		assertEquals("1 0 q:void q:s:\"Example AWT\" \"\"",
			call(k, "s:invokeMethods q:[q:[q:s:getParent,q:s:getTitle],q:[q:[],q:[]]]"));
	}

	@Test
	public void callMethodErrorCodes() throws Exception {
		int k = s.find("awtTextField").key;
		assertEquals("1 1 q:void q:void \"\"", call(k, "s:noSuchMethod q:[]"));
		// null for an int parameter: bad arguments
		assertEquals("1 2 q:void q:void \"\"", call(k, "s:setColumns q:[q:null]"));
		assertEquals("1 5 q:void q:void \"java.lang.IllegalArgumentException: columns less than zero.\"",
			call(k, "s:setColumns q:[q:i:-1]"));
		assertEquals("1 3 q:void q:void \"\"", call(k, "s:invokeMethods q:[q:[q:s:getParent],q:[]]"));
		assertEquals("1 1 q:void q:void \"noSuch\"",
			call(k, "s:invokeMethods q:[q:[q:s:getParent,q:s:noSuch],q:[q:[],q:[]]]"));
	}

	@Test
	public void argumentsChooseTheMethodByNameCountAndType() throws Exception {
		int k = s.find("awtScrollbar").key;
		// the _N suffix is dropped; a string is not coerced to an int
		assertEquals("1 0 q:[] q:null \"\"", call(k, "s:setValues_3 q:[q:i:30,q:i:5,q:i:0,q:i:100]"));
		assertEquals("1 1 q:void q:void \"\"", call(k, "s:setValue q:[q:s:40]"));
		// 30 shows that setValues_3 took effect and that the string argument to setValue did not.
		assertEquals("1 0 q:[] q:i:30 \"\"", call(k, "s:getValue q:[]"));
		// a list of three ints is a Color; of two, nothing
		assertEquals("1 0 q:[] q:null \"\"", call(k, "s:setBackground q:[q:[q:i:1,q:i:2,q:i:3]]"));
		assertEquals("1 1 q:void q:void \"\"", call(k, "s:setBackground q:[q:[q:i:1,q:i:2]]"));
		// The Color set from 1,2,3 reads back as the same three-int list.
		assertEquals("1 0 q:[] q:[q:i:1,q:i:2,q:i:3] \"\"", call(k, "s:getBackground q:[]"));
	}

	@Test
	public void readsAndSetsProperties() throws Exception {
		int k = s.find("awtTextArea").key;
		String props = s.request("6001 h:" + k + " i:0 => n*(s s)");
		assertTrue(props, props.contains("(\"int\" \"$Columns\")"));
		assertTrue(props, props.contains("(\"JavaAwtColor\" \"$Background\")"));
		assertEquals("1 0 q:i:20 \"\"", s.request("6002 h:" + k + " s:$Columns i:0 => i Q s"));
		// The column count stays at 33 in the shared application after this test.
		assertEquals("1 0 \"\"", s.request("6003 h:" + k + " s:$Columns q:i:33 i:0 => i s"));
		assertEquals("1 0 q:i:33 \"\"", s.request("6002 h:" + k + " s:$Columns i:0 => i Q s"));
	}

	@Test
	public void propertyErrorCodes() throws Exception {
		int k = s.find("awtTextArea").key;
		// Names without the $ prefix are not found: code 1 with the name echoed and a null value.
		assertEquals("1 1 q:null \"Rows\"", s.request("6002 h:" + k + " s:Rows i:0 => i Q s"));
		assertEquals("1 1 q:null \"$NoSuch\"", s.request("6002 h:" + k + " s:$NoSuch i:0 => i Q s"));
		// A string that cannot become the int of $Rows also answers code 1; an exception from the
		// setter answers 4 with an "Exception thrown: " prefix.
		assertEquals("1 1 \"$Rows\"", s.request("6003 h:" + k + " s:$Rows q:s:abc i:0 => i s"));
		assertEquals("1 4 \"Exception thrown: java.lang.IllegalArgumentException: rows less than zero.\"",
			s.request("6003 h:" + k + " s:$Rows q:i:-1 i:0 => i s"));
	}
}
