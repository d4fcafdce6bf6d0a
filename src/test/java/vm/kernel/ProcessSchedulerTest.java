/*
 * Spawns blocks with ProcessScheduler.spawnBlock and watches the globals Shared and Halted,
 * created in command mode by the loader, fill up as the processes run. The processes run apart
 * from the test thread, so each test polls with waitForSize before it asserts.
 */
package vm.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vm.kernel.VmFixture.chunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import vmx.VBlockContext;
import vmx.VOop;

/**
 * Queued processes run slice by slice, in turn, each to its end.
 */
public class ProcessSchedulerTest {

	@BeforeClass
	public static void start() throws Exception {
		// addTwice: follows List's methods in the loader, and Vm halt is bound to
		// Vm.haltCurrentProcess.
		VmFixture.start(VmFixture.LIST
				+ chunk("addTwice: x\n\tself add: x; add: x")
				+ chunk("Object subclass: #Vm instanceVariableNames: '' classVariableNames: ''")
				+ chunk("$MethodsFor Vm class")
				+ chunk("halt\n\t<primitive: 'vm.kernel.Vm' 'haltCurrentProcess'>\n\t^nil")
				+ chunk("$CommandMode")
				+ chunk("Shared := List new")
				+ chunk("Halted := List new"));
	}

	private static List shared() {
		return (List) VmFixture.eval("^Shared");
	}

	private static void waitForSize(List list, int size) throws InterruptedException {
		// Waits at most 200 times 50 ms, about ten seconds, then asserts the exact size, so a list
		// that is too short or too long fails.
		for (int i = 0; i < 200 && list.size() < size; i++) {
			Thread.sleep(50);
		}
		assertEquals(size, list.size());
	}

	@Test
	public void queuedProcessesRunInTurn() throws Exception {
		VBlockContext ones = (VBlockContext) Vm.eval("^[1 to: 300 do: [:i | Shared add: 1]]");
		VBlockContext twos = (VBlockContext) Vm.eval("^[:n | 1 to: 300 do: [:i | Shared add: n]]");
		ProcessScheduler.spawnBlock(ones, new ArrayList());
		ProcessScheduler.spawnBlock(twos, new ArrayList(Arrays.asList(2)));
		waitForSize(shared(), 600);
		List all = shared();
		// The last 1 comes after the first 2, and the last 2 after the first 1, so the two
		// processes interleaved instead of one running all 300 adds first.
		assertTrue(all.lastIndexOf(1) > all.indexOf(2));
		assertTrue(all.lastIndexOf(2) > all.indexOf(1));
		assertEquals(300, Collections.frequency(all, 1));

		((VOop) Vm.eval("^Shared")).Perform(Vm.internSymbol("addTwice:"), new VOop[] {(VOop) Vm.eval("^7")});
		waitForSize(shared(), 602);
		assertEquals(Arrays.asList(7, 7), all.subList(600, 602));
	}

	@Test
	public void haltEndsTheProcessThatHasTheTurn() throws Exception {
		ProcessScheduler.spawnBlock((VBlockContext) Vm.eval("^[Halted add: 1. Vm halt. Halted add: 2]"), new ArrayList());
		ProcessScheduler.spawnBlock((VBlockContext) Vm.eval("^[Halted add: 3]"), new ArrayList());
		List halted = (List) VmFixture.eval("^Halted");
		waitForSize(halted, 2);
		// Gives a late 2 from the halted process time to appear before the exact check.
		Thread.sleep(200);
		// The first process halts after adding 1, so 2 is never added, while the second process
		// still runs and adds 3.
		assertEquals(Arrays.asList(1, 3), halted);
	}
}
