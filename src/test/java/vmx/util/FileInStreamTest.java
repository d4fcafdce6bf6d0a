/*
 * Files in one loader script that mixes class definitions, method chunks, an empty chunk and a
 * command, then checks what the script made; VmFixture.start does nothing if the VM was already
 * started in this JVM.
 */
package vmx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static vm.kernel.VmFixture.chunk;
import static vm.kernel.VmFixture.eval;

import org.junit.Test;

import vm.kernel.Vm;
import vm.kernel.VmFixture;

/**
 * A loader script's chunks define classes and methods and run commands.
 */
public class FileInStreamTest {

	@Test
	public void filesInClassesMethodsAndCommands() throws Exception {
		// Text before the first chunk and the empty chunk are skipped, and $ClassMode returns to
		// class definitions after the command.
		VmFixture.start("text between chunks is skipped\n"
				+ chunk("Object subclass: #Pair instanceVariableNames: 'left' classVariableNames: ''")
				+ chunk("nil subclass: #Skipped instanceVariableNames: '' classVariableNames: ''")
				+ chunk("$MethodsFor Pair class")
				+ chunk("new\n\t<primitive: 'vmx.VClass' 'CreateInstance'>\n\t^nil")
				+ chunk("$MethodsFor Pair")
				+ chunk("")
				+ chunk("left\n\t^left")
				+ chunk("left: x\n\tleft := x")
				+ chunk("$CommandMode")
				+ chunk("Made := Pair new.\nMade left: 3")
				+ chunk("$ClassMode")
				+ chunk("Pair subclass: #Triple instanceVariableNames: 'right' classVariableNames: ''")
				+ chunk("right\n\t^left + 1"));
		assertEquals(3, eval("^Made left"));
		assertEquals("Pair", Vm.findClass("Triple").getSuperclass().getName());
		// Made is a Pair, so this passes only if the right method filed after Triple's definition
		// is found from Pair.
		assertEquals(4, eval("^Made right"));
		// A class defined as a subclass of nil leaves no global named Skipped.
		assertNull(Vm.findObject(Vm.internSymbol("Skipped")));
	}
}
