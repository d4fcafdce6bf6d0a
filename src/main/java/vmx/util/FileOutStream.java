/*
 * Writes a text file in the chunk layout that FileInStream reads: "!" and "!!" marker lines around
 * quoted comment and separator lines padded to a fixed width. Write errors are dropped without
 * notice.
 */
package vmx.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

public class FileOutStream implements Serializable {
	private transient PrintWriter m_writer;
	/**
	 * With width 60, both separator lines and comment lines come out 60 characters long, including
	 * the two quotes.
	 */
	private transient int width = 60;

public FileOutStream(String fname) {
	super();
	this.open(fname);
}

/**
 * A second call does nothing, because the writer is already null.
 */
public void close() {
	if (m_writer != null) {
		this.closeWriter();
		m_writer = null;
	}
}

private void closeWriter() {
	try {
		m_writer.close();
		m_writer = null;
	} catch (Exception e) {}
}

/**
 * If opening fails it is reported and the writer stays null; later writes then throw inside their
 * try blocks and are dropped.
 */
private void open(String fname) {
	try {
		m_writer = new PrintWriter(new FileWriter(fname));
	} catch (Exception e) {Console.writeLine("Cannot write " + fname + ": " + e);};
}

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

private void write(String text) {
	try {
		m_writer.print(text);
	} catch (Exception e) {}
}

public void writeChunkEnd() {
 	this.writeLine("!!");
}

public void writeChunkStart() {
 	this.writeLine("!");
}

public void writeComment(String text) {
	this.write("\"");
	this.write(text);
	// Pads from the text length up to width-2: a 10-character text gets 48 spaces, giving
	// 1+10+48+1 = 60; text of 58 or more characters gets no padding.
	for (int i = text.length()+1;i <(width-1);i++) {this.write(" ");}
	this.writeLine("\"");
}

public void writeHeader(String name) {
	this.writeChunkStart();
	this.writeSeparator('=');
	this.writeComment(" "+name);
	this.writeComment(" "+"date");
	this.writeSeparator('=');
	this.writeChunkEnd();
}

public void writeLine(String text) {
	try {
		m_writer.println(text);
	} catch (Exception e) {}
}

    private void writeObject(ObjectOutputStream out) throws IOException {
    }

public void writeSeparator(char ch) {
	this.write("\"");
	for (int i = 1;i < (width-1);i++) {this.write(new Character(ch).toString());}
	this.writeLine("\"");
}
}
