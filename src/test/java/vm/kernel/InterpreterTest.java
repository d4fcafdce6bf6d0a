/*
 * Starts the VM once with a loader that defines classes A, B and C and a few methods, then
 * evaluates Smalltalk source and checks either the answered VOop or its Java value.
 * VmFixture.start returns at once if another test class already started the VM in the same JVM, so
 * these classes are filed in only when this class starts it.
 */
package vm.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static vm.kernel.VmFixture.chunk;
import static vm.kernel.VmFixture.eval;

import java.math.BigInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import vmx.VOop;

/**
 * The interpreter and object model: the rules that results rest on.
 */
public class InterpreterTest {

	@BeforeClass
	public static void start() throws Exception {
		// C inherits who from B, whose super send reaches A's who, so C new who answers 1 + 10 =
		// 11; doesNotUnderstand: answers 10 for any unknown selector.
		VmFixture.start(chunk("Object subclass: #Array instanceVariableNames: '' classVariableNames: ''")
				+ chunk("Object subclass: #A instanceVariableNames: '' classVariableNames: ''")
				+ chunk("A subclass: #B instanceVariableNames: '' classVariableNames: ''")
				+ chunk("B subclass: #C instanceVariableNames: '' classVariableNames: ''")
				+ chunk("$MethodsFor Object class")
				+ chunk("new\n\t<primitive: 'vmx.VClass' 'CreateInstance'>\n\t^nil")
				+ chunk("same: x\n\t<primitive: 'java.util.Objects' 'requireNonNull' 'java.lang.Object'>\n\t^nil")
				+ chunk("$MethodsFor Object")
				+ chunk("doesNotUnderstand: aSelector\n\t^10")
				+ chunk("perform: aSelector withArguments: anArray\n\t^self")
				+ chunk("$MethodsFor A")
				+ chunk("who\n\t^1")
				+ chunk("$MethodsFor B")
				+ chunk("who\n\t^super who + 10"));
	}

	@Test
	public void booleansAndNil() {
		// Compared by identity, so 3 < 4 must answer the registry's single true object.
		assertSame(VmRegistry.trueOop, Vm.eval("^3 < 4"));
		assertEquals("True", ((VOop) Vm.eval("^3 < 4")).getBehavior().getName());
		assertEquals("False", ((VOop) Vm.eval("^false")).getBehavior().getName());
		assertEquals("UndefinedObject", ((VOop) Vm.eval("^nil")).getBehavior().getName());
		assertSame(VmRegistry.nilOop, Vm.getNilObject());
		// The ifNil: block runs because the receiver is nil, and false picks the ifFalse: branch,
		// giving 2.
		assertEquals(2, eval("^nil ifNil: [false ifTrue: [1] ifFalse: [2]]"));
	}

	@Test
	public void identity() {
		assertEquals(Boolean.TRUE, eval("^3 == 3"));
		assertEquals(Boolean.TRUE, eval("^true == true"));
		// same: passes its argument through Objects.requireNonNull, which returns it unchanged, so
		// both sends answer one object.
		assertEquals(Boolean.TRUE, eval("| s | s := 'abc'. ^(Object same: s) == (Object same: s)"));
		// Two separate string literals are two objects even with equal text.
		assertEquals(Boolean.FALSE, eval("^'abc' == 'abc'"));
	}

	@Test
	public void numbers() {
		// Division answers a float even when exact: 6 / 3 gives 2.0, not 2.
		assertEquals(2.0f, eval("^6 / 3"));
		assertEquals(2.5f, eval("^1.5 + 1"));
		// 7 \\ 2.5 is 7 - 2 * 2.5 = 2.0; 7.9 // 2 floors 3.95 to the integer 3.
		assertEquals(2.0f, eval("^7 \\\\ 2.5"));
		assertEquals(3, eval("^7.9 // 2"));
		// The operands exceed a long, yet a difference of 1 comes back as Integer 1, while the
		// quotient below stays a BigInteger.
		assertEquals(1, eval("^100000000000000000000 - 99999999999999999999"));
		assertEquals(new BigInteger("33333333333333333333"), eval("^100000000000000000000 // 3"));
		assertEquals(Boolean.TRUE, eval("^100000000000000000000 > 3"));
		assertEquals(Boolean.FALSE, eval("^100000000000000000000 = 3"));
	}

	@Test
	public void sends() {
		assertEquals(11, eval("^C new who"));
		// perform:withArguments: is overridden to answer self, so the result is the A instance,
		// not who's 1.
		assertEquals("A", ((VOop) Vm.eval("^A new perform: 'who' withArguments: #(1)")).getBehavior().getName());
		// A has no foo:bar:, so doesNotUnderstand: answers 10 and 7 - 10 = -3.
		assertEquals(-3, eval("^7 - (A new foo: 1 bar: 2)"));
	}

	@Test
	public void temporariesStartAsNil() {
		assertEquals(Boolean.TRUE, eval("| x | ^x == nil"));
	}
}
