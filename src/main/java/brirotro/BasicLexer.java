package brirotro;

import java.util.HashMap;

import antlr.CommonToken;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

/**
 * Splits BASIC source into the tokens that BasicParser matches, each with its line and column.
 * Keywords and word operators are read without regard to case. White space, comments (' and Rem)
 * and line continuations ( _ at a line end) are skipped; each line end gives one Eol, blank and
 * comment lines add none, and a text that does not end with a line end gets a final one.
 */
public class BasicLexer implements TokenStream, BasicLexerTokenTypes
{
	private static final HashMap WORDS = new HashMap();

	static {
		String[] keywords = {"ByRef", "ByVal", "Call", "Case", "Class", "Const", "Default", "Dim", "Do",
			"Each", "Else", "ElseIf", "Empty", "End", "Erase", "Error", "Exit", "False", "For", "Function",
			"Get", "Goto", "If", "In", "Include", "Let", "Loop", "New", "Next", "Nothing", "Null", "On",
			"Private", "Property", "Public", "Randomize", "Redim", "Resume", "Select", "Set", "Step", "Sub",
			"Then", "To", "True", "Until", "Wend", "While", "With"};
		for (int i = 0; i < keywords.length; i++) {
			// The token types from KwdByRef must be consecutive and in the same order as this
			// list.
			WORDS.put(keywords[i].toLowerCase(), new Integer(KwdByRef + i));
		}
		String[] operators = {"imp", "eqv", "xor", "or", "and", "not", "is", "mod"};
		int[] types = {OpImp, OpEqv, OpXor, OpOr, OpAnd, OpNot, OpIs, OpMod};
		for (int i = 0; i < operators.length; i++) {
			// Keys are lowercase, and lookups lowercase the word, so "AND" and "And" are both
			// OpAnd.
			WORDS.put(operators[i], new Integer(types[i]));
		}
	}

	private String text;
	private int pos = 0;
	private int line = 1;
	private int column = 1;
	/**
	 * Type of the token answered last; no Eol follows another or starts the text.
	 */
	private int lastType = Eol;

public BasicLexer(String text)
	{
	this.text = text;
}

public Token nextToken() throws TokenStreamException
	{
	while (true) {
		skipBlanks();
		int startLine = line;
		int startColumn = column;
		if (pos >= text.length()) {
			// A text not ending in a line end still gets a closing Eol. An empty text gives only
			// EOF, since lastType starts as Eol.
			if (lastType != Eol) {
				return token(Eol, "", startLine, startColumn);
			}
			return token(Token.EOF_TYPE, "", startLine, startColumn);
		}
		char c = text.charAt(pos);
		int start = pos;
		int type;
		if (c == '\n' || c == '\r') {
			advance();
			// \r\n counts as one line end.
			if (c == '\r' && charAt(pos) == '\n') {
				advance();
			}
			// Blank lines and lines that only held a comment add no Eol.
			if (lastType == Eol) {
				continue;
			}
			type = Eol;
		} else if (c == '\'' || isWord("rem")) {
			// Stops before the line end, so the line still yields its Eol.
			while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r') {
				advance();
			}
			continue;
		} else if (Character.isLetter(c)) {
			while (Character.isLetterOrDigit(charAt(pos)) || charAt(pos) == '_') {
				advance();
			}
			Integer word = (Integer) WORDS.get(text.substring(start, pos).toLowerCase());
			type = (word == null) ? Identifier : word.intValue();
		} else if (Character.isDigit(c)) {
			type = LitInt;
			while (Character.isDigit(charAt(pos))) {
				advance();
			}
			// A dot needs a digit after it to start a fraction, so "3.x" gives LitInt 3, then
			// CharDot.
			if (charAt(pos) == '.' && Character.isDigit(charAt(pos + 1))) {
				type = LitDec;
				advance();
				while (Character.isDigit(charAt(pos))) {
					advance();
				}
			}
		} else if (c == '"') {
			type = LitStr;
			// The token image keeps both delimiters.
			scanTo('"', "unterminated string", startLine, startColumn);
		} else if (c == '#') {
			type = LitDate;
			scanTo('#', "unterminated date", startLine, startColumn);
		} else {
			type = scanOperator(c, startLine, startColumn);
		}
		return token(type, text.substring(start, pos), startLine, startColumn);
	}
}

private Token token(int type, String image, int startLine, int startColumn)
	{
	lastType = type;
	CommonToken tok = new CommonToken(type, image);
	tok.setLine(startLine);
	tok.setColumn(startColumn);
	return tok;
}

private char charAt(int index)
	{
	// '\0' past the end is neither letter, digit nor any delimiter, so every scanning loop stops
	// there.
	return index < text.length() ? text.charAt(index) : '\0';
}

private void advance()
	{
	if (text.charAt(pos++) == '\n') {
		line++;
		column = 1;
	} else {
		column++;
	}
}

/**
 * Whether the word, in any case, stands at the position and no letter or digit follows it.
 */
private boolean isWord(String word)
	{
	// An underscore after the word also rejects it, the same as a letter or digit.
	return text.regionMatches(true, pos, word, 0, word.length())
		&& !Character.isLetterOrDigit(charAt(pos + word.length())) && charAt(pos + word.length()) != '_';
}

/**
 * Skips spaces and tabs, and a line continuation: an underscore after white space, at the end of
 * its line, with that line end.
 */
private void skipBlanks()
	{
	while (pos < text.length()) {
		char c = text.charAt(pos);
		if (c == ' ' || c == '\t') {
			advance();
		} else if (c == '_' && pos > 0 && (text.charAt(pos - 1) == ' ' || text.charAt(pos - 1) == '\t')) {
			int end = pos + 1;
			while (charAt(end) == ' ' || charAt(end) == '\t') {
				end++;
			}
			if (charAt(end) == '\r') {
				end++;
			}
			// An underscore not at a line end is left in place; scanOperator then rejects it.
			if (charAt(end) != '\n') {
				return;
			}
			// Consumes through the \n itself, so no Eol is produced and the statement runs on.
			while (pos <= end) {
				advance();
			}
		} else {
			return;
		}
	}
}

/**
 * Reads a literal up to its closing character; a doubled quote stays inside a string.
 */
private void scanTo(char close, String message, int startLine, int startColumn) throws TokenStreamException
	{
	advance();
	while (true) {
		// A string or date cannot span lines. The error points at its opening character.
		if (pos >= text.length() || text.charAt(pos) == '\n') {
			throw new TokenStreamRecognitionException(new RecognitionException(message, null, startLine, startColumn));
		}
		char c = text.charAt(pos);
		advance();
		if (c == close) {
			// Inside a string "" is an escaped quote: "a""b" is one literal.
			if (close != '"' || charAt(pos) != '"') {
				return;
			}
			advance();
		}
	}
}

private int scanOperator(char c, int startLine, int startColumn) throws TokenStreamException
	{
	advance();
	switch (c) {
	case '=':
		return CharAssign;
	case ':':
		return CharColon;
	case ',':
		return CharComma;
	case '.':
		return CharDot;
	case '(':
		return CharLp;
	case ')':
		return CharRp;
	case '&':
		return OpConcat;
	case '+':
		return OpPlus;
	case '-':
		return OpMinus;
	case '*':
		return OpMult;
	case '/':
		return OpDiv;
	case '\\':
		return OpIntDiv;
	case '^':
		return OpPow;
	case '<':
		// The two-character operators are tried first, so "<=" is never read as "<" then "=".
		if (charAt(pos) == '>') {
			advance();
			return OpNeq;
		}
		if (charAt(pos) == '=') {
			advance();
			return OpLe;
		}
		return OpLt;
	case '>':
		if (charAt(pos) == '=') {
			advance();
			return OpGe;
		}
		return OpGt;
	}
	// Any other character is rejected with the position where it starts.
	throw new TokenStreamRecognitionException(new NoViableAltForCharException(c, null, startLine, startColumn));
}

}
