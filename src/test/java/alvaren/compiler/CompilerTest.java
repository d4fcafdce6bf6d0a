/*
 * Loads a fixture image whose classes push operand indexes and argument counts past the small
 * ranges, then evaluates expressions against it and checks each answer. Wide gets twenty instance
 * variables, twenty unary selectors, a seventy-literal method and a chain of sends with one to
 * four arguments. Wider adds super sends and eighteen temporaries. Object answers any unknown
 * selector from doesNotUnderstand:, so a test sees a real send as that selector.
 */
package alvaren.compiler;

import static org.junit.Assert.assertEquals;
import static vm.kernel.VmFixture.chunk;
import static vm.kernel.VmFixture.eval;

import org.junit.BeforeClass;
import org.junit.Test;

import vm.kernel.VmFixture;

/**
 * Code generation: methods that use every kind of node compile to bytecodes whose sizes agree
 * with what is emitted, and run to the right results.
 */
public class CompilerTest {

	@BeforeClass
	public static void start() throws Exception {
		StringBuffer ivars = new StringBuffer();
		// fill stores i into vi inside a block that runs once, so the stores to v1 through v20 are
		// compiled inside a block.
		StringBuffer fill = new StringBuffer("fill\n\t1 to: 1 do: [:k |");
		StringBuffer sum = new StringBuffer("sum\n\t^0");
		StringBuffer selectors = new StringBuffer("selectors\n\t^0");
		StringBuffer literals = new StringBuffer("literals\n\t^0");
		for (int i = 1; i <= 20; i++) {
			ivars.append(" v").append(i);
			fill.append("\n\t\tv").append(i).append(" := ").append(i).append(".");
			sum.append(" + v").append(i);
			selectors.append(" + self s").append(i);
		}
		for (int i = 1; i <= 70; i++) {
			// The constants 101 to 170 add up to 7000 + 2485 = 9485 on top of ^0.
			literals.append(" + ").append(100 + i);
		}
		// Chunks are appended in order, so each class exists before its $MethodsFor chunk and its
		// methods.
		StringBuffer loader = new StringBuffer();
		loader.append(chunk("Object subclass: #Wide instanceVariableNames: '" + ivars + "' classVariableNames: ''"));
		loader.append(chunk("Wide subclass: #Wider instanceVariableNames: '' classVariableNames: ''"));
		loader.append(chunk("$MethodsFor Wide class"));
		loader.append(chunk("new\n\t<primitive: 'vmx.VClass' 'CreateInstance'>\n\t^nil"));
		loader.append(chunk("$MethodsFor Object"));
		loader.append(chunk("doesNotUnderstand: aSelector\n\t^aSelector"));
		loader.append(chunk("$MethodsFor Wide"));
		loader.append(chunk(fill.append("]").toString()));
		loader.append(chunk(sum.toString()));
		loader.append(chunk(selectors.toString()));
		loader.append(chunk(literals.toString()));
		for (int i = 1; i <= 20; i++) {
			loader.append(chunk("s" + i + "\n\t^" + i));
		}
		loader.append(chunk("a: x\n\t^self a: x b: 2"));
		loader.append(chunk("a: x b: y\n\t^self a: x b: y c: 3"));
		loader.append(chunk("a: x b: y c: z\n\t^self a: x b: y c: z d: 4"));
		loader.append(chunk("a: x b: y c: z d: w\n\t^x + y + z + w"));
		loader.append(chunk("kind\n\t^#wide"));
		loader.append(chunk("$MethodsFor Wider"));
		loader.append(chunk("kind\n\t^super kind == #wide ifTrue: [#wider]"));
		// Wider sum takes 210 from super sum and has the block add 1000, giving 1210.
		loader.append(chunk("sum\n\t| t1 t2 t3 t4 t5 t6 t7 t8 t9 t10 t11 t12 t13 t14 t15 t16 t17 t18 |\n"
				+ "\tt18 := super sum. t17 := [:x | x + t18]. ^t17 value: 1000"));
		VmFixture.start(loader.toString());
	}

	@Test
	public void everyKindOfNodeRuns() {
		assertEquals(210, eval("^Wide new fill; sum"));
		assertEquals(1210, eval("^Wider new fill; sum"));
		assertEquals(210, eval("^Wide new selectors"));
		assertEquals(9485, eval("^Wide new literals"));
		// a: 1 forwards through sends of two, three and four arguments, crossing the nargs limits
		// of 2 and 3 in sizeArgsSuper, and answers 1 + 2 + 3 + 4 = 10.
		assertEquals(10, eval("^Wide new a: 1"));
		assertEquals("wider", eval("^Wider new kind").toString());
		assertEquals(55, eval("| s | s := 0. 10 to: 1 by: -1 do: [:i | s := s + i]. ^s"));
		assertEquals(3, eval("| i | i := 0. [i >= 3] whileFalse: [i := i + 1]. ^i"));
		assertEquals(4, eval("^3 ifNotNil: [4]"));
		assertEquals(1, eval("^nil ifNil: [1] ifNotNil: [2]"));
	}

	@Test
	public void inliningFaults() {
		// refused inlining (no block) compiles an ordinary send
		assertEquals("and:", eval("| b | b := [true]. ^(3 > 2) and: b").toString());
		// As with and:, a variable in place of a literal block makes whileTrue: a plain send, and
		// doesNotUnderstand: answers it with its selector.
		assertEquals("whileTrue:", eval("| b | b := [false]. ^[false] whileTrue: b").toString());
		// the value form of ifNil: runs its arm
		assertEquals(7, eval("| x | ^x ifNil: [3 + 4]"));
		// a one-armed if for effect leaves nothing on the stack, however often it runs
		assertEquals(600, eval("| x | x := 0. 1 to: 300 do: [:i | (i > 0) ifTrue: [x := x + 1]. (i > 0) ifFalse: [x := 0]. x := x + 1]. ^x"));
		// empty blocks compile
		assertEquals(5, eval("(3 > 2) ifTrue: []. [] value. ^5"));
		// caseOf: is sent, not dropped
		assertEquals("caseOf:", eval("^Wide new caseOf: 4").toString());
	}
}
