/*
 * Runs the program's main with the config and VERSION arguments and waits for the last printed
 * line. It then checks the opening lines of the transcript and the Runtime title. configFileName
 * points into a fresh temp folder where no config.txt is written.
 */
package transcript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static transcript.TranscriptFixture.text;
import static transcript.TranscriptFixture.waitFor;

import java.io.File;

import org.junit.Test;

import vm.kernel.BytecodeOps;

/**
 * The version and config flags print their lines and start no image.
 */
public class QueryFlagsTest {

	@Test
	public void printsVersionAndConfig() throws Exception {
		BytecodeOps.configFileName = new File(TranscriptFixture.folder(), "config.txt").getPath();
		VmxJvm.main(new String[] {"config", "VERSION"});
		waitFor("developer -> [false]");
		assertTrue(text(), text().startsWith("  version -> [VmxJvm 1.0 (1)]\n  license -> [00000000000]\n    image -> [VmxJvm.im]\n"));
		assertTrue(VmxJvm.getFrame().getTitle().endsWith(" Runtime"));
		// The pause gives an image load time to start; finding no "Image file" text afterwards
		// shows that none began.
		Thread.sleep(500);
		assertFalse(text().contains("Image file"));
	}
}
