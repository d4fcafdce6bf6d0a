/*
 * Evaluates Smalltalk through VmFixture.eval and checks the Java values that come back: Integer,
 * Float, BigInteger, Boolean, the nil object, String and symbols. Literal arrays come back as
 * Object[], and their number, character, string and nested-array elements are wrapped in VOop.
 * Syntax and runtime errors answer the nil object and leave a message in getExceptionMessage. One
 * test evaluates on a new thread and polls for the global it sets.
 */
package vm.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vm.kernel.VmFixture.eval;

import java.math.BigInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import vmx.VOop;

/**
 * Source evaluated through Vm.eval is lexed, parsed, walked, compiled and run.
 */
public class EvalTest {

	@BeforeClass
	public static void start() throws Exception {
		VmFixture.start(VmFixture.chunk("Object subclass: #Array instanceVariableNames: '' classVariableNames: ''"));
	}

	@Test
	public void evaluatesExpressions() {
		// Binary messages go left to right with no precedence, so (3 + 4) * 2 gives 14.
		assertEquals(14, eval("^3 + 4 * 2"));
		// Mixing a decimal with an integer answers a Float: 1.5 + 1 gives 2.5f.
		assertEquals(2.5f, eval("^1.5 + 1"));
		// The product, 3e20, is larger than a long can hold, so it answers a BigInteger.
		assertEquals(new BigInteger("300000000000000000000"), eval("^100000000000000000000 * 3"));
		assertEquals(Boolean.TRUE, eval("^3 < 4"));
		assertSame(Vm.getNilObject(), eval("^nil"));
		assertEquals(Boolean.TRUE, eval("| a | a := 'x'. ^a == a"));
		assertEquals(42, eval("^[:x | x * 2] value: 21"));
		// The ^ inside the block returns from the whole evaluation: 5 > 2 answers #big, and #small
		// is never reached.
		assertEquals("big", eval("^[:x | x > 2 ifTrue: [^#big]. #small] value: 5").toString());
		assertEquals(2, eval("^(3 > 4) ifTrue: [1] ifFalse: [2]"));
		assertEquals(Boolean.FALSE, eval("^(3 > 2) and: [4 > 5]"));
		assertEquals(Boolean.TRUE, eval("^(3 > 4) or: [4 < 5]"));
		assertEquals(55, eval("| s | s := 0. 1 to: 10 do: [:i | s := s + i]. ^s"));
		assertEquals(5, eval("| i | i := 0. [i < 5] whileTrue: [i := i + 1]. ^i"));
		assertEquals(7, eval("^nil ifNil: [7]"));
		// Cascade parts go to the receiver of the last message, 7: 7 * 2 is discarded and 7 - 1
		// answers 6.
		assertEquals(6, eval("^3 + 4 * 2; - 1"));
		assertEquals("it's", eval("^'it''s'"));
		// A character literal answers its code, 97 for $a.
		assertEquals((int) 'a', eval("^$a"));
		assertEquals("at:put:", eval("^#at:put:").toString());
		assertEquals(6, eval("| a b | a := b := 3. ^a + b"));
		// An assignment answers the value assigned.
		assertEquals(5, eval("| a | ^a := 5"));
	}

	@Test
	public void evaluatesOnANewThread() throws Exception {
		Vm.evalOnNewThread("Later := 6 * 7");
		// Later is a global set by the other thread; the loop polls up to 100 times at 50 ms
		// intervals.
		for (int i = 0; i < 100 && !Integer.valueOf(42).equals(eval("^Later")); i++) {
			Thread.sleep(50);
		}
		assertEquals(42, eval("^Later"));
	}

	@Test
	public void literalArraysHoldTheirElements() {
		// Elements 0, 1, 3 and 4 are VOop wrappers, while the symbols foo and at:put: are compared
		// through toString. The nested (2 -3) is a VOop around another Object[].
		Object[] array = (Object[]) eval("^#(1 $a foo 'str' (2 -3) at:put:)");
		assertEquals(6, array.length);
		assertEquals(1, ((VOop) array[0]).asObject());
		assertEquals((int) 'a', ((VOop) array[1]).asObject());
		assertEquals("foo", array[2].toString());
		assertEquals("str", ((VOop) array[3]).asObject());
		Object[] nested = (Object[]) ((VOop) array[4]).asObject();
		assertArrayEquals(new Object[] {2, -3}, new Object[] {((VOop) nested[0]).asObject(), ((VOop) nested[1]).asObject()});
		assertEquals("at:put:", array[5].toString());
	}

	@Test
	public void syntaxErrorIsReportedAndAnswersNil() {
		// The unclosed parenthesis fails parsing; eval answers the nil object and the message
		// starts with a line prefix.
		assertSame(Vm.getNilObject(), eval("^3 +\n (4"));
		assertTrue(Vm.getExceptionMessage(), Vm.getExceptionMessage().startsWith("line 3:"));
	}

	@Test
	public void runtimeErrorIsReportedAndAnswersNil() {
		// no class here understands doesNotUnderstand:
		assertSame(Vm.getNilObject(), eval("^3 zork"));
		assertTrue(Vm.getExceptionMessage(), Vm.getExceptionMessage().startsWith("Process ended by "));
	}
}
