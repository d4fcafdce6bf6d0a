/*
 * Reads a source file made of chunks, each opened by a line reading "!" and closed by a line
 * reading "!!", and feeds them to the VM. ReadChunk pulls one chunk at a time from the shared
 * reader, and allChunks and fileIn both consume it. Once either has run to the end, the reader is
 * closed and nulled, and further calls yield nothing.
 */
package vmx.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import vmx.VBehavior;
import vm.kernel.Vm;
import vm.kernel.VmRegistry;

public class FileInStream implements Serializable {
	private transient boolean m_chunkStart = true;
	/**
	 * Null when the file could not be opened or the end was reached; ReadChunk then returns null
	 * at once.
	 */
	private transient BufferedReader m_reader;

public FileInStream(String aPath) {
	try {
		m_reader = new BufferedReader(new FileReader(aPath));
	} catch (Exception e) {
		m_reader = null;
	}
}

public String ReadChunk() {
	// Returns the next chunk. Answers nil when done.
	if (m_reader == null) return null;
	String chunk = "";
	String line = null;
	// Lines before the start marker are discarded; the marker is compared after trimming, so "  !
	// " also opens a chunk.
	do {
		line = readLine();
		if (line == null) {
			close();
			this.m_reader = null;
			return null;
		}
		line = line.trim();
	} while (line.compareTo("!") != 0);
	m_chunkStart = false;
	// Body lines are kept untrimmed and "!!" must match exactly; the lines "!", "a", "  b", "!!"
	// give "a\n  b".
	do {
		try {
		line = m_reader.readLine();
		} catch (Exception e) {}
		if (line == null) {
			close();
			this.m_reader = null;
			return null;
		} else if (line.compareTo("!!") == 0) {
			m_chunkStart = true;
			return chunk.trim();
		} else {
			chunk  = chunk + line + "\n";
		}
	} while (true);
}

public String[] allChunks() {
	String chunk = "";
	ArrayList chunks = new ArrayList();
	while ((chunk = ReadChunk()) != null) {
		// Drops empty chunks and chunks that are "$" directives.
		if (chunk.length() > 0 && (!(chunk.startsWith("$")))) {
			chunks.add(chunk);
		}
	}
	String[] result = new String[chunks.size()];
	for (int i = 0; i < chunks.size(); i++) {
		result[i] = (String) chunks.get(i);
	}
	return result;
}

private void close() {
	try {
		m_reader.close();
	} catch (Exception e) {}
}

/**
 * "$" directives switch mode; in class mode a chunk starting upper case defines a subclass, others
 * compile as methods. Empty chunks are skipped.
 */
public void fileIn() {
	// Reads all chunks, files-in all methods and classes and executes the commands.
	boolean commandMode = false;
	String chunk = "";
	VBehavior currentClass = Vm.getNilObject().getBehavior();
	try {
		while ((chunk = ReadChunk()) != null) {
			if (chunk.startsWith("$MethodsFor")) {
				commandMode = false;
				currentClass = findClass(currentClass,chunk);
			} else if (chunk.startsWith("$ClassMode")) {
				commandMode = false;
			} else if (chunk.startsWith("$CommandMode")) {
				commandMode = true;
			} else if (chunk.length() > 0) {
				if (commandMode) {
					Vm.eval(chunk);
				} else {
					// A chunk whose first character is upper case defines a subclass; lower-case
					// chunks starting with "nil subclass:" are ignored.
					if (Character.isUpperCase(chunk.charAt(0))) {
						currentClass.addSubclass(chunk);
					} else if (!(chunk.startsWith("nil subclass:"))) {
						Vm.compileMethodAndInstallInClass(chunk,currentClass);
					}
				}
			}
		}
	} finally {
		// a chunk that throws still lets the file go
		if (m_reader != null) close();
	}
}

/**
 * Splits on single spaces: "$MethodsFor Foo class" looks up Foo and then takes its getBehavior();
 * an unknown name keeps the current class.
 */
private VBehavior findClass(VBehavior current, String chunk) {
	VBehavior newbehavior = current;
	String[] parms = chunk.split(" ");
	VBehavior result = (parms.length > 1) ? VmRegistry.findClass(parms[1]) : null;
	if (result != null) {
		newbehavior = result;
	}
	// inside of the behavior there is already the class
	if ((parms.length > 2) && (parms[2].compareTo("class") == 0)) {
		newbehavior = newbehavior.getBehavior();
	}
	return newbehavior;
}

private String readLine() {
	try {
		return m_reader.readLine();
	} catch (Exception e) {
		return null;
	}
}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
    }
}
