/*
 * Builds a Shape class through the Vm entry points, with a class-side new primitive and a sides
 * setter and getter. The tests add subclasses and methods to this shared class, so anything
 * installed on Shape stays for later tests. They check that a method compiled into a class takes
 * effect in existing subclasses, and that compileMethodInClass returns a method without installing
 * it. They also check that class-side methods share a class variable.
 */
package vm.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static vm.kernel.VmFixture.eval;

import org.junit.BeforeClass;
import org.junit.Test;

import vmx.VAssociation;
import vmx.VClass;
import vmx.VCompiledMethod;

/**
 * Classes and methods defined through the Vm entry points.
 */
public class ClassDefinitionTest {

	private static VClass shape;

	@BeforeClass
	public static void start() throws Exception {
		VmFixture.start("");
		shape = Vm.parseSubclass(Vm.getImageRoot(), "Object subclass: #Shape instanceVariableNames: 'sides' classVariableNames: 'Made'");
		// new is installed on getBehavior(), the class side, so new sent to Shape or any subclass
		// creates an instance.
		Vm.compileMethodAndInstallInClass("new\n\t<primitive: 'vmx.VClass' 'CreateInstance'>\n\t^nil", shape.getBehavior());
		Vm.compileMethodAndInstallInClass("sides: n\n\tsides := n", shape);
		Vm.compileMethodAndInstallInClass("sides\n\t^sides", shape);
	}

	@Test
	public void definesClassesAndMethods() {
		VClass square = Vm.parseSubclass(shape, "Shape subclass: #Square instanceVariableNames: 'size' classVariableNames: ''");
		assertSame(square, Vm.findClass("Square"));
		assertSame(shape, square.getSuperclass());
		// Inherited variables come first: sides from Shape, then size.
		assertEquals("sides size", String.join(" ", square.getInstanceVariablesAll()));
		// The cascade sends sides: 4 and then sides to the same new instance.
		assertEquals(4, eval("^Square new sides: 4; sides"));

		Vm.compileMethodAndInstallInClass("sides\n\t^sides * 10", shape);
		// Square inherits sides, so redefining it on Shape changes Square's answer to 4 * 10.
		assertEquals(40, eval("^Square new sides: 4; sides"));

		VCompiledMethod area = Vm.compileMethodInClass("area\n\t^size * size", square);
		// compileMethodInClass returned a compiled method but did not install it, so the lookup
		// answers null.
		assertNull(square.lookupSelector(Vm.internSymbol("area")));
		// compileMethodWithSelector answers an association whose key is the selector.
		VAssociation perimeter = Vm.compileMethodWithSelector("perimeter\n\t^size * 4", square);
		assertEquals("perimeter", perimeter.getKey().toString());
		assertEquals(0, area.nargs());
	}

	@Test
	public void redefinitionReachesEveryDescendant() {
		VClass tile = Vm.parseSubclass(shape, "Shape subclass: #Tile instanceVariableNames: '' classVariableNames: ''");
		Vm.parseSubclass(tile, "Tile subclass: #Mosaic instanceVariableNames: '' classVariableNames: ''");
		Vm.compileMethodAndInstallInClass("kind\n\t^1", shape);
		Vm.compileMethodAndInstallInClass("kind\n\t^#shape", shape.getBehavior());
		assertEquals(1, eval("^Mosaic new kind"));
		assertEquals("shape", eval("^Mosaic kind").toString());

		Vm.compileMethodAndInstallInClass("kind\n\t^2", shape);
		assertEquals(2, eval("^Mosaic new kind"));
		shape.getBehavior().removeMethod(Vm.internSymbol("kind"));
		// After the method is removed from Shape's class side, Mosaic's class side finds no kind
		// through its chain.
		assertNull(((VClass) Vm.findClass("Mosaic")).getBehavior().lookupSelector(Vm.internSymbol("kind")));
	}

	@Test
	public void classSideMethodsUseClassVariables() {
		Vm.compileMethodAndInstallInClass("make\n\tMade := (Made ifNil: [0]) + 1.\n\t^self new", shape.getBehavior());
		Vm.compileMethodAndInstallInClass("made\n\t^Made", shape.getBehavior());
		// Made starts nil, ifNil: turns it into 0, and two makes raise it to 2.
		assertEquals(2, eval("Shape make. Shape make. ^Shape made"));
	}
}
