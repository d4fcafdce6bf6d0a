package transcript;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import vm.kernel.BytecodeOps;

/**
 * Starts the program as its users do, with its config file in a folder of the test's own.
 */
public class TranscriptFixture {

	public static File folder() throws Exception {
		// Each call makes a new temporary folder, so tests share no files.
		return Files.createTempDirectory("vmxjvm").toFile();
	}

	public static void writeConfig(File folder, String text) throws Exception {
		File config = new File(folder, "config.txt");
		Files.write(config.toPath(), text.getBytes("UTF-8"));
		// A static setting, so it applies to every later start in this JVM.
		BytecodeOps.configFileName = config.getPath();
	}

	/**
	 * Waits until the transcript shows the text.
	 */
	public static void waitFor(String text) throws Exception {
		// Up to ten seconds.
		for (int i = 0; i < 200 && !text().contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(text(), text().contains(text));
	}

	public static String text() {
		// Answers "" before the frame exists, so polling does not throw.
		return VmxJvm.getFrame() == null ? "" : VmxJvm.getFrame().m_transcriptText.getText();
	}
}
