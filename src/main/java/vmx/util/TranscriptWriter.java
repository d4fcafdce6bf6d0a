/*
 * print maps to the transcript's write and println to its writeLine, each converting the argument
 * with toString first.
 */
package vmx.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import transcript.VmxTranscript;

/**
 * Forwards output to a VmxTranscript; without one (no window, or a deserialized writer) the output
 * goes to standard output.
 */
public class TranscriptWriter implements Serializable {
    private transient VmxTranscript m_transcript;

public TranscriptWriter(VmxTranscript aTranscript) {
		super();
		this.m_transcript = aTranscript;
	}

public void print(Object o) {
		if (m_transcript == null) {
			// A null argument throws here, since toString is called on it.
			System.out.print(o.toString());
		} else {
			m_transcript.write(o.toString());
		}
	}

public void println(Object o) {   
		if (m_transcript == null) {
			System.out.println(o.toString());
		} else {
			m_transcript.writeLine(o.toString());
		}
}

public void println() {   
	// Writes an empty line through the same choice between transcript and console.
	println("");
}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
    }
}
