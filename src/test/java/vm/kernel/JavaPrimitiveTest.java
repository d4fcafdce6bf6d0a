/*
 * Checks that a method whose primitive names a Java class, member and parameter types calls that
 * member, and that its Smalltalk body runs instead when the Java call fails.
 */
package vm.kernel;

import static org.junit.Assert.assertEquals;
import static vm.kernel.VmFixture.chunk;
import static vm.kernel.VmFixture.eval;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Methods bound to Java with primitives, and their fallback bodies.
 */
public class JavaPrimitiveTest {

	@BeforeClass
	public static void start() throws Exception {
		// new: is bound to the ArrayList(int) constructor and max:with: to Math.max(int, int).
		VmFixture.start(VmFixture.LIST
				+ chunk("$MethodsFor List class")
				+ chunk("new: n\n\t<primitive: 'java.util.ArrayList' '.ctor' 'int'>\n\t^n + 10")
				+ chunk("max: a with: b\n\t<primitive: 'java.lang.Math' 'max' 'int' 'int'>\n\t^nil"));
	}

	@Test
	public void callsJava() {
		assertEquals(7, eval("^List max: 3 with: 7"));
		Object list = eval("| l | l := List new. l add: 'a'; add: 2. ^l");
		assertEquals(ArrayList.class, list.getClass());
		assertEquals(Arrays.asList("a", 2), list);
		assertEquals("List", ((vmx.VOop) Vm.eval("^List new")).getBehavior().getName());
	}

	@Test
	public void failingPrimitiveRunsTheBody() {
		// get(5) on an empty ArrayList throws, so at: falls back to its body and answers #missing.
		assertEquals("missing", eval("^List new at: 5").toString());
		// new ArrayList(-1) throws, so the body answers -1 + 10 = 9, and 7 - 9 = -2.
		assertEquals(-2, eval("^7 - (List new: -1)"));
	}
}
