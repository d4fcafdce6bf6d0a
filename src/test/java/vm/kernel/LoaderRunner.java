package vm.kernel;

import alvaren.compiler.SmalltalkCompiler;
import velrevex.SmalltalkProxy;

/**
 * Starts the VM in a JVM of its own with the loader script given, then prints what each of the
 * other arguments evaluates to.
 */
public class LoaderRunner {

	public static void main(String[] args) throws Exception {
		// args[0] is the path of the loader script, and the rest are expressions.
		Vm.startVm(new SmalltalkProxy(new SmalltalkCompiler()), null, args[0]);
		for (int i = 1; i < args.length; i++) {
			System.out.println("=> " + VmFixture.eval(args[i]));
		}
		// This ends the JVM without waiting for any thread the VM started.
		System.exit(0);
	}
}
