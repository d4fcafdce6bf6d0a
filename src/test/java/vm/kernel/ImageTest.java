/*
 * Builds an image in this JVM with a Counter class, class-side new and show: primitives, a
 * doesNotUnderstand: that answers a symbol, and globals set in command mode. It saves that image
 * with debugEnabled on. A second JVM then runs ImageRunner with a config naming the saved file,
 * and its output shows the load, the startup string's output and the answers from classes, blocks
 * and globals read back. Another test turns debugEnabled off and checks that saveImage prints a
 * refusal and writes no file. Both tests set static Vm and BytecodeOps fields, so each sets the
 * fields it relies on.
 */
package vm.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vm.kernel.VmFixture.chunk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An image saved in Developer mode loads in a later Runtime start of the program.
 */
public class ImageTest {

	private static File folder;

	@BeforeClass
	public static void start() throws Exception {
		folder = Files.createTempDirectory("image").toFile();
		// The last chunk, after $CommandMode, assigns the globals Greeting, Keep and Shared that
		// the reloaded image is asked about.
		VmFixture.start(VmFixture.LIST
				+ chunk("Object subclass: #Counter instanceVariableNames: 'count' classVariableNames: ''")
				+ chunk("$MethodsFor Object class")
				+ chunk("new\n\t<primitive: 'vmx.VClass' 'CreateInstance'>\n\t^nil")
				+ chunk("show: s\n\t<primitive: 'vmx.util.Console' 'writeLine' 'java.lang.String'>\n\t^nil")
				+ chunk("$MethodsFor Object")
				+ chunk("doesNotUnderstand: aSelector\n\t^#understood")
				+ chunk("$MethodsFor Counter")
				+ chunk("increment\n\tcount := (count ifNil: [0]) + 1")
				+ chunk("value\n\t^count")
				+ chunk("$CommandMode")
				+ chunk("Greeting := 'hello from the image'. Keep := [:x | x + 1]. Shared := List new"));
	}

	@Test
	public void savedImageLoadsInALaterRuntimeStart() throws Exception {
		File image = new File(folder, "saved.im");
		Vm.imageFileName = image.getPath();
		// The startup string shows Greeting at load; ImageRunner waits for that output.
		Vm.setStartupString("Object show: Greeting");
		// debugEnabled must be true for the save; runtimeRefusesToSave sets it false and gets the
		// refusal.
		BytecodeOps.debugEnabled = true;
		Vm.saveImage();
		assertTrue(image.exists());

		File config = new File(folder, "config.txt");
		Files.write(config.toPath(), ("Image: [" + image.getPath() + "]\n").getBytes("UTF-8"));
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "vm.kernel.ImageRunner", config.getPath());
		Process runner = builder.redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String out = new String(readAll(runner), "UTF-8");
		assertEquals(out, 0, runner.waitFor());
		assertTrue(out, out.contains("Loading image file [" + image.getPath() + "]...\n"));
		assertTrue(out, out.contains(" objects read\nhello from the image\n"));
		assertTrue(out, out.contains("title: Transcript - VmxJvm 1.0 (1)  Runtime\n"));
		// Two increments give 2, Keep value: 4 gives 5, double gives 2 * 2 = 4, and foo reaches
		// doesNotUnderstand:, which answers understood.
		assertTrue(out, out.contains("count: 2\nblock: 5\ndouble: 4\ndnu: understood\nhandler: HandlerButton true\n"));
	}

	@Test
	public void runtimeRefusesToSave() throws Exception {
		File image = new File(folder, "refused.im");
		Vm.imageFileName = image.getPath();
		BytecodeOps.debugEnabled = false;
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures System.out so that the refusal lines can be compared; the finally block
		// restores the old stream even if the save throws.
		System.setOut(new PrintStream(out, true));
		try {
			Vm.saveImage();
		} finally {
			System.setOut(stdout);
		}
		// Line separators are changed to \n so that the comparison holds on any platform.
		assertEquals("Image not saved.\nSaving image requires developer license.\n", out.toString().replace(System.lineSeparator(), "\n"));
		assertFalse(image.exists());
	}

	private static byte[] readAll(Process process) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = process.getInputStream().read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
