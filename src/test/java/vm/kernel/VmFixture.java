package vm.kernel;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import alvaren.compiler.SmalltalkCompiler;
import velrevex.SmalltalkProxy;
import vmx.VOop;

/**
 * Starts the VM once per test JVM behind the licence check, as startImage does after it: the
 * compiler the program builds, and a loader script filed in.
 */
public class VmFixture {

	/**
	 * Only the first start call in a JVM files in its loader, and later calls return without
	 * reading theirs.
	 */
	private static boolean started = false;

	/**
	 * A class List mapped to java.util.ArrayList, with new, add: and at:.
	 */
	public static final String LIST = chunk("Object subclass: #List instanceVariableNames: '' classVariableNames: '' mapToType: 'java.util.ArrayList'")
			+ chunk("$MethodsFor List class")
			+ chunk("new\n\t<primitive: 'java.util.ArrayList' '.ctor'>\n\t^nil")
			+ chunk("$MethodsFor List")
			+ chunk("add: x\n\t<primitive: 'java.util.ArrayList' 'add' 'java.lang.Object'>\n\t^nil")
			+ chunk("at: i\n\t<primitive: 'java.util.ArrayList' 'get' 'int'>\n\t^#missing");

	public static synchronized void start(String loader) throws IOException {
		if (started) {
			return;
		}
		File file = File.createTempFile("loader", ".st");
		// The temporary loader file is deleted when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), loader.getBytes("UTF-8"));
		// A failed start stops the test here, before started is set, so a later call tries again.
		assertTrue(Vm.startVm(new SmalltalkProxy(new SmalltalkCompiler()), null, file.getPath()));
		started = true;
	}

	/**
	 * Starts the VM with the library that ships with the program.
	 */
	public static void startLibrary() throws IOException {
		// The file is looked up in the basedir property when it is set, and otherwise in the
		// working directory.
		start(new String(Files.readAllBytes(new File(System.getProperty("basedir", "."), "VmxJvm.st").toPath()), "UTF-8"));
	}

	/**
	 * Evaluates the code and answers the Java value of its result.
	 */
	public static Object eval(String code) {
		return ((VOop) Vm.eval(code)).asObject();
	}

	/**
	 * Sets the developer flag, as only a test's own call may.
	 */
	public static void setDeveloper(boolean developer) {
		// debugEnabled is static, so the flag stays set for every later test in the JVM.
		BytecodeOps.debugEnabled = developer;
	}

	/**
	 * A chunk of a loader script.
	 */
	public static String chunk(String text) {
		// For example, chunk("x") is "!\nx\n!!\n".
		return "!\n" + text + "\n!!\n";
	}
}
