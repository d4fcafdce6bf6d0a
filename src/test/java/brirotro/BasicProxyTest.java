/*
 * Wraps a SmalltalkCompiler in BasicProxy and calls each of its entry points. Every call answers
 * null, and the image gains neither the compiled method nor the class. Asking it to read a missing
 * file also answers null and leaves a "Cannot read" message as the VM's exception message.
 */
package brirotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import alvaren.compiler.SmalltalkCompiler;
import vm.kernel.Vm;
import vm.kernel.VmFixture;

/**
 * BasicProxy hands compile calls to the compiler it wraps, as that compiler's parser.
 */
public class BasicProxyTest {

	@Test
	public void forwardsToTheWrappedCompilerAndParsesNothing() throws Exception {
		VmFixture.start("");
		BasicProxy proxy = new BasicProxy(new SmalltalkCompiler());
		assertNull(proxy.parseMethod("Sub Main\nEnd Sub\n", false, null));
		assertNull(proxy.compileMethod(Vm.getImageRoot(), "answer\n\t^42", true));
		assertNull(Vm.getImageRoot().lookupSelector(Vm.internSymbol("answer")));
		assertNull(proxy.parseSubclass(Vm.getImageRoot(), "Object subclass: #Basic instanceVariableNames: '' classVariableNames: ''"));
		assertNull(Vm.findObject(Vm.internSymbol("Basic")));
		assertNull(proxy.parseFromText("missing.bas"));
		assertEquals("Cannot read missing.bas", Vm.getExceptionMessage());
	}
}
