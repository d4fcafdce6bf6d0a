/*
 * Loads a small image in which Memo subclasses Note and overrides text with a super send. It then
 * asks the live image about implementors, senders, the system dictionary and instances.
 * Implementor and sender results are keyed by "Class>>selector", and wrapping the keys in a
 * TreeSet sorts them for comparison.
 */
package vm.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static vm.kernel.VmFixture.chunk;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import vmx.VClass;

/**
 * Questions about the live image.
 */
public class BrowseTest {

	@BeforeClass
	public static void start() throws Exception {
		VmFixture.start(chunk("Object subclass: #Note instanceVariableNames: 'text' classVariableNames: ''")
				+ chunk("Note subclass: #Memo instanceVariableNames: '' classVariableNames: ''")
				+ chunk("$MethodsFor Note class")
				+ chunk("new\n\t<primitive: 'vmx.VClass' 'CreateInstance'>\n\t^nil")
				+ chunk("$MethodsFor Note")
				+ chunk("text\n\t^text")
				+ chunk("$MethodsFor Memo")
				+ chunk("text\n\t^super text")
				+ chunk("show\n\t^self text"));
	}

	@Test
	public void answersFromTheLiveImage() {
		// Both classes define text, so there are two implementors.
		assertEquals("[Memo>>text, Note>>text]", new java.util.TreeSet(Vm.getAllImplementorsOf(Vm.internSymbol("text")).keySet()).toString());
		// Memo>>text sends text to super and Memo>>show sends it to self; Note>>text only reads
		// the variable, so it is not a sender.
		assertEquals("[Memo>>show, Memo>>text]", new java.util.TreeSet(Vm.getAllSendersOf(Vm.internSymbol("text")).keySet()).toString());
		assertSame(Vm.findClass("Memo"), Vm.getSystemDictionary().get(Vm.internSymbol("Memo")));

		// The new Memo is held in a local, and it is the one instance that getAllInstances then
		// finds.
		Object keep = Vm.eval("^Memo new");
		VClass memo = Vm.findClass("Memo");
		ArrayList instances = Vm.getAllInstances(memo);
		assertEquals(1, instances.size());
		assertSame(keep, instances.get(0));
		assertTrue(Vm.getObjectCount() > 1);
	}
}
