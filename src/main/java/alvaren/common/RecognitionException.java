package alvaren.common;

import antlr.FileLineFormatter;

/**
 * Line and column are -1 when unknown, and fileName is null when unknown.
 */
public class RecognitionException extends ANTLRException 
{
public int column;

/* Name of a file with a syntax error; null if unknown */
public String fileName;

public int line;

/*
 * Does not contain a complete error message--just the
 * exception name.  Use toString instead.
 */
public RecognitionException(String s, String fileName_, int line_,int column_)
	{
	super(s);
	fileName = fileName_;
	line = line_;
	column = column_;
}
public RecognitionException(String s, String fileName_, int line_)
	{
	// A column of -1 marks it as unknown.
	this(s,fileName_,line_,-1);
}
public RecognitionException(String s)
	{
	super(s);
	fileName = null;
	line = -1;
	column = -1;
}
/** Default constructor */
public RecognitionException()
	{
	super("parsing error");
	fileName = null;
	line = -1;
	column = -1;
}
/** Return the column of the syntax error
 * @return The column number for this error
 */
public int getColumn()
	{
	return column;
}
/** Return a clean error message (no line number/column information)
 * @see getMessage
 */
public String getErrorMessage()
	{
	return getMessage();
}
/** Return the filename where the syntax error occurred
 * @return The filename for this error
 */
public String getFilename()
	{
	return fileName;
}
/** Return the linenumber of the syntax error
 * @return The line number for this error
 */
public int getLine()
	{
	return line;
}
/** Return a complete error message
 * @see getErrorMessage
 */
public String toString()
	{
	// The formatter prefix carries the location, so getMessage itself holds only the text.
	return FileLineFormatter.getFormatter().getFormatString(fileName,line,column) + getMessage();
}
}
