package vmx.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PushbackInputStream;
import java.io.Serializable;

import transcript.VmxJvm;

/**
  * Simulates a console
  */
public class Console implements Serializable {
    /**
     * Created lazily by out(); transient and static, so it is never part of the serialized form.
     */
    private static transient TranscriptWriter outWriter = null;

public Console() {
    }

/**
 * Always returns null; callers must not expect an input stream.
 */
public static PushbackInputStream In() {
		return null;
	}

/**
 * Errors go to the same transcript writer as normal output.
 */
public static TranscriptWriter error() {
		return out();
	}

/**
 * Not synchronized, so two threads calling this first at the same moment may each create a writer.
 * Until the transcript window exists, each call makes a writer to standard output.
 */
public static TranscriptWriter out() {
		if (outWriter == null || VmxJvm.getFrame() == null) {
			outWriter = new TranscriptWriter(VmxJvm.getFrame());
		}
		return outWriter;
	}

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

public static void write(String text) {
		out().print(text);
	}

public static void writeLine(String text) {
		out().println(text);
	}

    private void writeObject(ObjectOutputStream out) throws IOException {
    }
}
