/*
 * Tests the CallJava command lines without an application: a parser built on a target object
 * parses each line, and the helper runs it and turns the result into comparable text. The
 * registers keep values across lines of the same parser, so the order of lines within a test
 * matters. The filters are also tested on their own, and the string-to-type conversion is tested
 * through QapJavaobjectAgent.
 */
package segue.qapjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

import segue.inspector.QapErrorObject;
import segue.inspector.QapJavaobjectAgent;

/** The rules of the CallJava command lines: parser, registers, filters, argument coercion. */
public class CallJavaCmdParserTest {

	/**
	 * Error objects become "error: " plus their message, arrays become list text, a continue
	 * result becomes "continue", and anything else becomes its string value.
	 */
	static String run(CallJavaCmdParser p, String line) {
		Object o = p.parse(line).execute();
		if (o instanceof QapErrorObject)
			return "error: " + ((QapErrorObject) o).getMessage();
		if (o instanceof Object[])
			return Arrays.asList((Object[]) o).toString();
		return String.valueOf(o instanceof QapContinue ? "continue" : o);
	}

	static String filter(CallJavaFilter f, Object o) {
		Object r = f.applyTo(o);
		// A filter answers null when nothing matches, or else an array.
		return r == null ? null : Arrays.asList((Object[]) r).toString();
	}

	@Test
	public void parsesInstancesRegistersAndMembers() {
		// The point 3,4 is the instance named this.
		CallJavaCmdParser p = new CallJavaCmdParser(new Point(3, 4));
		// The keyword is also accepted in upper case.
		assertEquals("3", run(p, "RETURN this.x"));
		// An assignment answers continue and keeps the value in the register.
		assertEquals("continue", run(p, "&local2 = this.getLocation()"));
		assertEquals("java.awt.Point[x=3,y=4]", run(p, "return &local2"));
		assertEquals("continue", run(p, "this.translate(1, 1)"));
		assertEquals("continue", run(p, "&global127 = this.getY()"));
		// translate(1, 1) moved y from 4 to 5, and getY returns a double, so the result is 5.0.
		assertEquals("5.0", run(p, "return &global127"));
		// A void method's result cannot be stored.
		assertTrue(run(p, "&local1 = this.translate(0, 0)").endsWith(". is void"));
		assertEquals("error: memory register &local3 is empty.", run(p, "return &local3"));
		assertEquals("error: memory index is out bounds. Should be 0...16", run(p, "&local16 = this"));
		assertEquals("error: wrong assignment syntax. Should be &memoryN", run(p, "&loc = this"));
		assertEquals("error: wrong instance. It must be: this,parent,child or &memoryN", run(p, "that.x"));
		assertEquals("error: Wrong instruction format. It must be instance.field(meth)", run(p, "this.x.y"));
		assertEquals("error: wrong order of brackets in method", run(p, "this.getX)("));
		assertEquals("error: wrong order of square brackets in indexed instance", run(p, "this]0["));
		// parent needs a Component, and a Point is not one.
		assertEquals("error: cannot get parent.The control that CallJava was called on should be a Component",
			run(p, "return parent"));
	}

	@Test
	public void filtersSelectAndNegate() {
		String[] fruit = {"Apple", "Banana", "Cherry"};
		// A single index without negation answers the element itself, not an array.
		assertEquals("Banana", new CallJavaIndexFilter(1, false).applyTo(fruit));
		assertEquals("[Apple, Cherry]", filter(new CallJavaIndexFilter(1, true), fruit));
		// Index 3 is past the three elements, so the answer is null.
		assertNull(new CallJavaIndexFilter(3, false).applyTo(fruit));
		assertEquals("[Banana]", filter(new CallJavaEqualsFilter("Banana", false), fruit));
		assertEquals("[Apple, Cherry]", filter(new CallJavaEqualsFilter("Banana", true), fruit));
		// the value is converted to the element's type
		assertEquals("[2]", filter(new CallJavaEqualsFilter("2", false), new int[] {1, 2, 3}));
		Object[] mixed = {"a", new Integer(1), "b"};
		assertEquals("[1]", filter(new CallJavaInstanceOfFilter(Number.class, false), mixed));
		assertEquals("[a, b]", filter(new CallJavaInstanceOfFilter(Number.class, true), mixed));
		Point[] points = {new Point(1, 0), new Point(2, 0)};
		assertEquals("[java.awt.Point[x=1,y=0]]", filter(new CallJavaFieldValueFilter("x", "1", false), points));
		assertEquals("[java.awt.Point[x=2,y=0]]", filter(new CallJavaFieldValueFilter("x", "1", true), points));
		// through the parser, on a register
		CallJavaCmdParser p = new CallJavaCmdParser(fruit);
		assertEquals("continue", run(p, "&local0 = this"));
		// "! 2" keeps every index except 2, which drops "Cherry".
		assertEquals("[Apple, Banana]", run(p, "return &local0[! 2]"));
		// A non-numeric index fails with the number parser's message appended.
		assertEquals("error: error parsing instance index.For input string: \"x\"", run(p, "return &local0[x]"));
	}

	@Test
	public void argumentsAreCoercedFromStrings() {
		// Primitive types and their wrapper classes are both converted from text.
		assertEquals(new Integer(42), QapJavaobjectAgent.conv2JavaType(Integer.TYPE, "42"));
		assertEquals(Boolean.TRUE, QapJavaobjectAgent.conv2JavaType(Boolean.TYPE, "TRUE"));
		assertEquals(new Character('a'), QapJavaobjectAgent.conv2JavaType(Character.TYPE, "a"));
		assertEquals(new Double(1.5), QapJavaobjectAgent.conv2JavaType(Double.class, "1.5"));
		// "yes" is not a boolean, 300 is out of byte range and "ab" is more than one char; each
		// gives the oErr sentinel, compared by identity.
		assertSame(QapJavaobjectAgent.oErr, QapJavaobjectAgent.conv2JavaType(Boolean.TYPE, "yes"));
		assertSame(QapJavaobjectAgent.oErr, QapJavaobjectAgent.conv2JavaType(Byte.TYPE, "300"));
		assertSame(QapJavaobjectAgent.oErr, QapJavaobjectAgent.conv2JavaType(Character.TYPE, "ab"));
		// no widening of a boxed value
		assertSame(QapJavaobjectAgent.oErr, QapJavaobjectAgent.conv2JavaType(Long.TYPE, new Integer(1)));
		// the arguments are converted to the parameter types of a matching overload
		CallJavaCmdParser p = new CallJavaCmdParser(new StringBuffer("ab"));
		// "ab" with "true" inserted at 1 gives "atrueb"; inserting x at 0 then gives "xatrueb".
		assertEquals("continue", run(p, "this.insert(1, true)"));
		assertEquals("continue", run(p, "this.insert(0, x)"));
		assertEquals("xatrueb", run(p, "return this.toString()"));
	}
}
