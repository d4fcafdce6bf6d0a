package vmx.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import transcript.VmxTranscript;

/**
 * Forwards output to a VmxTranscript; the transcript is transient, so a deserialized writer has
 * none and fails on first use.
 */
public class TranscriptWriter implements Serializable {
    private transient VmxTranscript m_transcript;

public TranscriptWriter(VmxTranscript aTranscript) {
		super();
		this.m_transcript = aTranscript;
	}

/**
 * A null argument throws, because toString is called directly.
 */
public void print(Object o) {
		m_transcript.write(o.toString());
	}

public void println(Object o) {   
		m_transcript.writeLine(o.toString());
}

/**
 * Writes an empty line, ending the current one.
 */
public void println() {   
	m_transcript.writeLine("");
}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
    }
}
