/*
 * Starts the program once, in @BeforeClass, with a config that has a too-short licence and an
 * image path that does not exist. It keeps the transcript text and title from that start for the
 * tests. Later tests rewrite the config and start again, or write lines through Console from Java
 * and from a Smalltalk primitive. They then check what the transcript shows and how it trims old
 * text.
 */
package transcript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static transcript.TranscriptFixture.text;
import static transcript.TranscriptFixture.waitFor;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import vm.kernel.BytecodeOps;
import vm.kernel.Vm;
import vm.kernel.VmFixture;
import vmx.util.Console;

/**
 * The Transcript window at start, the licence refusals, and text written to it.
 */
public class TranscriptStartTest {

	private static File folder;

	private static String startText;

	private static String startTitle;

	@BeforeClass
	public static void start() throws Exception {
		folder = TranscriptFixture.folder();
		// The licence 12ab is too short and none.im is never created, so both are reported.
		// Waiting for "not found." holds the test until the missing image has been reported.
		TranscriptFixture.writeConfig(folder, "License: [12ab]  // too short\nImage: [" + new File(folder, "none.im").getPath() + "]\n");
		VmxJvm.main(new String[0]);
		waitFor("not found.");
		startText = text();
		startTitle = VmxJvm.getFrame().getTitle();
	}

	@Test
	public void opensCentredInRuntimeWithoutImage() {
		VmxTranscript frame = VmxJvm.getFrame();
		assertEquals("Transcript - " + Vm.getVmName() + " Runtime", startTitle);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring: for example, a 1920-wide screen and a 600-wide frame give x = 660.
		assertEquals((screen.width - frame.getWidth()) / 2, frame.getX());
		assertEquals((screen.height - frame.getHeight()) / 2, frame.getY());
		assertTrue(startText.contains("Image file [" + new File(folder, "none.im").getAbsolutePath() + "] not found."));
	}

	@Test
	public void refusesBadLicences() throws Exception {
		assertTrue(startText.contains("License must be empty or at least 11 digits [12ab]"));
		TranscriptFixture.writeConfig(folder, "License: [1234567890x]\n");
		// Starting again in the same JVM appends " Runtime" to the title once more, so it now ends
		// with it twice.
		VmxJvm.start();
		assertTrue(text().contains("License contains not-numeric characters [1234567890x]"));
		assertTrue(VmxJvm.getFrame().getTitle().endsWith(" Runtime Runtime"));
	}

	@Test
	public void showsTextFromJavaAndSmalltalkAndTrimsOldText() throws Exception {
		Console.writeLine("from Java");
		// Defines Object class>>show: as a primitive calling Console.writeLine, so the Smalltalk
		// text reaches the transcript by the same call as the Java line above.
		VmFixture.start(VmFixture.chunk("$MethodsFor Object class")
				+ VmFixture.chunk("show: s\n\t<primitive: 'vmx.util.Console' 'writeLine' 'java.lang.String'>\n\t^nil"));
		Vm.eval("Object show: 'from Smalltalk'");
		waitFor("from Java\nfrom Smalltalk\n");
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < 99; i++) {
			line.append('x');
		}
		// Each line is 99 x's plus a newline, 100 characters. For example, a limit of 10000 gives
		// 200 lines, twice the limit.
		for (int i = 0; i < 2 * BytecodeOps.transcriptLimit / 100; i++) {
			Console.writeLine(line.toString());
		}
		// The check lets the text exceed the limit by one line at most, and the newest line must
		// remain at the end.
		assertTrue(text().length() <= BytecodeOps.transcriptLimit + 100);
		assertTrue(text().endsWith(line + "\n"));
	}
}
