/*
 * Entry point for the child JVM that ImageTest starts. It points the program at the config file
 * given, starts it, and polls the transcript until the image load line is followed by the startup
 * output. It then prints the transcript, the title and the answers the loaded image gives about
 * Counter, Keep, a newly compiled method, an unknown message and a handler object. Finally it
 * exits with status 0 for the parent to check.
 */
package vm.kernel;

import transcript.TranscriptFixture;
import transcript.VmxJvm;
import vmx.VBlockContext;
import vmx.VOop;
import vmx.handlers.VHandlerButton;

/**
 * Starts the program in a JVM of its own with the config file given, then prints the transcript
 * and what the loaded image answers.
 */
public class ImageRunner {

	public static void main(String[] args) throws Exception {
		BytecodeOps.configFileName = args[0];
		VmxJvm.main(new String[0]);
		String text = "";
		// Polls for up to about 10 seconds, for the "objects read" line followed by the startup
		// string's hello output.
		for (int i = 0; i < 200 && !text.contains("objects read\nhello"); i++) {
			Thread.sleep(50);
			text = TranscriptFixture.text();
		}
		System.out.println(text);
		System.out.println("title: " + VmxJvm.getFrame().getTitle());
		System.out.println("count: " + VmFixture.eval("| c | c := Counter new. c increment; increment. ^c value"));
		System.out.println("block: " + VmFixture.eval("^Keep value: 4"));
		// Compiles a new method into the loaded Counter, showing that a Runtime start still
		// installs methods.
		Vm.compileMethodAndInstallInClass("double\n\t^self value * 2", Vm.findClass("Counter"));
		System.out.println("double: " + VmFixture.eval("| c | c := Counter new. c increment; increment. ^c double"));
		System.out.println("dnu: " + VmFixture.eval("^Counter new foo"));
		// The handler is built in Java; the line prints whether its behavior is the image's
		// HandlerButton class.
		VOop handler = new VHandlerButton((VOop) null, (VBlockContext) null);
		System.out.println("handler: " + handler.getBehavior() + " " + (handler.getBehavior() == Vm.findClass("HandlerButton")));
		// Ending the JVM explicitly stops the Swing threads from keeping it alive, so the parent's
		// waitFor returns.
		System.exit(0);
	}
}
