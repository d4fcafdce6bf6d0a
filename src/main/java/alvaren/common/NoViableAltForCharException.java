/*
 * Reports a character that no scanner alternative accepted, keeping it with the file, line and
 * column; getMessage prints printable ASCII quoted and anything else as hex.
 */
package alvaren.common;

import antlr.CharScanner;

public class NoViableAltForCharException extends RecognitionException
{
public char foundChar;
	
public NoViableAltForCharException(char c, String fileName, int line, int column)
	{
		super("NoViableAlt",fileName,line,column);
		foundChar = c;
	}
public NoViableAltForCharException (char c, String fileName, int line)
	{
		this(c, fileName, line, -1);
	}
public NoViableAltForCharException(char c, CharScanner scanner)
	{
		super("NoViableAlt",
			  scanner.getFilename(),
			  scanner.getLine(),
			  scanner.getColumn());
		foundChar = c;
	}
	public String getMessage()
	{
		String mesg = "unexpected char: ";
		if ( foundChar>=' ' && foundChar<='~' )
		{
			mesg += '\'';
			mesg += foundChar;
			mesg += '\'';
		}
		else
		{
			mesg += "0x";
			/// next ugly thing has to do with making a char hex printable :(
			int t = foundChar/16;
			if ( t<10 ) mesg += (char)('0'+t);
			else mesg += (char)('A'+t-10);
			t = foundChar%16;
			if ( t<10 ) mesg += (char)('0'+t);
			else mesg += (char)('A'+t-10);
		}
		return mesg;
	}
}
