/*
 * Starts the VM with an empty loader and checks that two of Vm's static calls act on the running
 * VM: the idle handler and the startup package list.
 */
package vm.kernel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Vm's public calls act on the live VM.
 */
public class VmCallsTest {

	@BeforeClass
	public static void start() throws Exception {
		VmFixture.start("");
	}

	@Test
	public void idleHandlerRunsOnTheSchedulerThread() throws Exception {
		final CountDownLatch called = new CountDownLatch(1);
		final boolean[] fromScheduler = new boolean[1];
		Vm.setprocessIdle(() -> {
			// The flag is true only when the handler is called from inside
			// ProcessScheduler.runScheduler.
			fromScheduler[0] = Arrays.toString(new Throwable().getStackTrace()).contains("ProcessScheduler.runScheduler");
			called.countDown();
		});
		try {
			assertTrue(called.await(5, TimeUnit.SECONDS));
			assertTrue(fromScheduler[0]);
		} finally {
			// Cleared in finally so the handler stops running after this test, even when an
			// assertion fails.
			Vm.setprocessIdle(null);
		}
	}

	@Test
	public void startupPackageKeptUntilRemoved() {
		// Adding and then removing the package shows in VmRegistry.packageNames each time.
		Vm.addStartupPackage("java.util");
		assertTrue(VmRegistry.packageNames.contains("java.util"));
		Vm.removeStartupPackage("java.util");
		assertFalse(VmRegistry.packageNames.contains("java.util"));
	}
}
