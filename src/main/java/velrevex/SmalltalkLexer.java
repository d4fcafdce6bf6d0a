package velrevex;

import java.math.BigInteger;

import antlr.CommonToken;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

/**
 * Splits Smalltalk method source into the tokens that SmalltalkParser matches, each with its line
 * and column. White space and "comments" are skipped. Inside a literal array #( ... ) keyword runs
 * come as KeywordSeq, self and super as plain identifiers, and a sharp sign before an element is
 * dropped.
 */
public class SmalltalkLexer implements TokenStream, SmalltalkTokenTypes
{
	/**
	 * '|' and '-' are listed here, but scanBinary never lets them join a run as '|' or as a sign.
	 */
	private static final String BINARY_CHARS = "&@!/=><\\~%+*?,-|";

	private String text;
	private int pos = 0;
	private int line = 1;
	private int column = 1;
	/**
	 * Type of the token answered last; a minus sign before a digit is a sign unless an operand
	 * ends there.
	 */
	private int lastType = 0;
	/**
	 * Nesting of literal arrays; 0 outside them.
	 */
	private int arrayDepth = 0;

public SmalltalkLexer(String text)
	{
	this.text = text;
}

public Token nextToken() throws TokenStreamException
	{
	skipWhiteSpaceAndComments();
	int startLine = line;
	int startColumn = column;
	int type;
	String image;
	if (pos >= text.length()) {
		type = Token.EOF_TYPE;
		image = "";
	} else {
		char c = text.charAt(pos);
		int start = pos;
		// An underscore can start a word.
		if (Character.isLetter(c) || c == '_') {
			type = scanWord();
		} else if (Character.isDigit(c) || (c == '-' && isSign())) {
			type = scanNumber();
		} else if (text.startsWith("<primitive:", pos)) {
			// The image is built by scanPrimitive, not cut from the text.
			return token(Primitive, scanPrimitive(), startLine, startColumn);
		} else if (BINARY_CHARS.indexOf(c) >= 0) {
			type = scanBinary();
		} else {
			type = scanSingle(c);
		}
		image = text.substring(start, pos);
		// For example, 16r1F becomes "31". Other numbers keep their text.
		if (type == LitInt && image.indexOf('r') > 0) {
			image = radixValue(image);
		}
	}
	// Skipping this way never reaches token(), so lastType stays at the token before the sharp.
	if (type == CharSharp && arrayDepth > 0) {
		// a sharp sign before an element of a literal array adds nothing
		return nextToken();
	}
	return token(type, image, startLine, startColumn);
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

private RecognitionException error(String message)
	{
	return new RecognitionException(message, null, line, column);
}

private void skipWhiteSpaceAndComments() throws TokenStreamException
	{
	while (pos < text.length()) {
		if (Character.isWhitespace(text.charAt(pos))) {
			advance();
		} else if (text.charAt(pos) == '"') {
			// Made before advancing, so the error points at the opening quote.
			RecognitionException unterminated = error("unterminated comment");
			advance();
			while (pos < text.length() && text.charAt(pos) != '"') {
				advance();
			}
			if (pos >= text.length()) {
				throw new TokenStreamRecognitionException(unterminated);
			}
			advance();
		} else {
			return;
		}
	}
}

/**
 * A minus sign before a digit belongs to the number inside a literal array, and wherever no
 * operand precedes it.
 */
private boolean isSign()
	{
	if (!Character.isDigit(charAt(pos + 1))) {
		return false;
	}
	// Inside a literal array, -3 is always a number: #(1 -2) holds 1 and -2.
	if (arrayDepth > 0) {
		return true;
	}
	switch (lastType) {
	case Identifier:
	case LitInt:
	case LitDec:
	case LitStr1:
	case LitChar:
	case LitSelf:
	case LitSuper:
	case LitTrue:
	case LitFalse:
	case LitNil:
	case CharRParen:
	case CharRBracket:
		return false;
	default:
		return true;
	}
}

private int scanWord()
	{
	int start = pos;
	// Literal context: inside a literal array or right after '#'.
	boolean literal = arrayDepth > 0 || lastType == CharSharp;
	while (Character.isLetterOrDigit(charAt(pos)) || charAt(pos) == '_') {
		advance();
	}
	// "x:=" is an identifier followed by Assign, not a keyword.
	if (charAt(pos) == ':' && charAt(pos + 1) != '=') {
		advance();
		if (!literal) {
			// Outside a literal, each keyword part is its own token.
			return Keyword;
		}
		// a keyword run such as at:put: in a symbol or a literal array
		while (Character.isLetter(charAt(pos)) || charAt(pos) == '_') {
			int mark = pos;
			int markColumn = column;
			while (Character.isLetterOrDigit(charAt(pos)) || charAt(pos) == '_') {
				advance();
			}
			// A trailing part with no colon is put back, so #at:foo gives KeywordSeq "at:" then
			// foo. Restoring the column is enough, since a word holds no line end.
			if (charAt(pos) != ':') {
				pos = mark;
				column = markColumn;
				break;
			}
			advance();
		}
		return KeywordSeq;
	}
	String word = text.substring(start, pos);
	if (word.equals("true")) {
		// #true is a symbol. Inside a literal array, true stays LitTrue.
		return lastType == CharSharp ? Identifier : LitTrue;
	} else if (word.equals("false")) {
		return lastType == CharSharp ? Identifier : LitFalse;
	} else if (word.equals("nil")) {
		return lastType == CharSharp ? Identifier : LitNil;
	} else if (!literal && word.equals("self")) {
		return LitSelf;
	} else if (!literal && word.equals("super")) {
		return LitSuper;
	}
	return Identifier;
}

private int scanNumber()
	{
	boolean decimal = false;
	if (charAt(pos) == '-') {
		advance();
	}
	while (Character.isDigit(charAt(pos))) {
		advance();
	}
	// Only digits and uppercase letters are read after r, so 16r1f stops at the "f".
	if (charAt(pos) == 'r' && Character.isLetterOrDigit(charAt(pos + 1))) {
		advance();
		while (Character.isDigit(charAt(pos)) || Character.isUpperCase(charAt(pos))) {
			advance();
		}
		// A radix number never takes a fraction or an exponent.
		return LitInt;
	}
	if (charAt(pos) == '.' && Character.isDigit(charAt(pos + 1))) {
		decimal = true;
		advance();
		while (Character.isDigit(charAt(pos))) {
			advance();
		}
	}
	// Only lowercase e starts an exponent. 2e10 and 1e-3 both give LitDec, even with no dot.
	if (charAt(pos) == 'e' && (Character.isDigit(charAt(pos + 1))
			|| (charAt(pos + 1) == '-' && Character.isDigit(charAt(pos + 2))))) {
		decimal = true;
		advance();
		// The second call skips the exponent's first digit or its minus sign.
		advance();
		while (Character.isDigit(charAt(pos))) {
			advance();
		}
	}
	return decimal ? LitDec : LitInt;
}

/**
 * 16r1F gives the decimal text 31; a sign before the radix stays.
 */
private String radixValue(String image)
	{
	int r = image.indexOf('r');
	boolean negative = image.startsWith("-");
	// A digit too large for its radix, as in 2r3, throws NumberFormatException. BigInteger keeps
	// long values exact.
	int radix = Integer.parseInt(image.substring(negative ? 1 : 0, r));
	String value = new BigInteger(image.substring(r + 1), radix).toString();
	return negative ? "-" + value : value;
}

/**
 * Reads from <primitive: up to the closing >, with one space before each quoted part.
 */
private String scanPrimitive() throws TokenStreamException
	{
	StringBuffer image = new StringBuffer("<primitive:");
	// 11 is the length of "<primitive:".
	for (int i = 0; i < 11; i++) {
		advance();
	}
	while (true) {
		// Comments and white space are allowed between the parts.
		skipWhiteSpaceAndComments();
		// With no parts, the image is "<primitive:>".
		if (charAt(pos) == '>') {
			advance();
			return image.append(">").toString();
		}
		if (charAt(pos) != '\'') {
			throw new TokenStreamRecognitionException(error("bad primitive"));
		}
		int start = pos;
		advance();
		while (pos < text.length() && text.charAt(pos) != '\'') {
			advance();
		}
		if (pos >= text.length()) {
			throw new TokenStreamRecognitionException(error("bad primitive"));
		}
		advance();
		// For example, <primitive: 'vmx.VClass' 'CreateInstance'> gives that same text with single
		// spaces.
		image.append(" ").append(text.substring(start, pos));
	}
}

/**
 * A single bar, comma or minus has its own type; other single characters are Op, and runs of
 * two or more are OpSeq. A bar never joins a run, and a minus before a digit ends one.
 */
private int scanBinary()
	{
	char c = text.charAt(pos);
	advance();
	if (c == '|') {
		return CharBar;
	}
	int length = 1;
	// A minus before a digit is left to start a number, so "x+-3" gives Op "+", then -3.
	while (pos < text.length() && BINARY_CHARS.indexOf(text.charAt(pos)) >= 0 && text.charAt(pos) != '|'
			&& !(text.charAt(pos) == '-' && Character.isDigit(charAt(pos + 1)))) {
		advance();
		length++;
	}
	if (length > 1) {
		return OpSeq;
	}
	return c == ',' ? CharComma : (c == '-' ? CharMinus : Op);
}

private int scanSingle(char c) throws TokenStreamException
	{
	int startLine = line;
	int startColumn = column;
	advance();
	switch (c) {
	case '\'':
		while (true) {
			if (pos >= text.length()) {
				throw new TokenStreamRecognitionException(
					new RecognitionException("unterminated string", null, startLine, startColumn));
			}
			char ch = text.charAt(pos);
			advance();
			if (ch == '\'') {
				// Inside a string '' is an escaped quote.
				if (charAt(pos) != '\'') {
					return LitStr1;
				}
				advance();
			}
		}
	case '$':
		// A '$' at the very end of the text falls through to the error.
		if (pos >= text.length()) {
			break;
		}
		// Any character follows $, including a space or a quote.
		advance();
		return LitChar;
	case ':':
		if (charAt(pos) == '=') {
			advance();
			return Assign;
		}
		return CharColon;
	case '#':
		return CharSharp;
	case '^':
		return CharCaret;
	case '.':
		return CharPeriod;
	case ';':
		return CharSemi;
	case '(':
		// '(' opens a literal array only after '#' or inside one. Nested parentheses count too, so
		// each ')' pairs up.
		if (arrayDepth > 0 || lastType == CharSharp) {
			arrayDepth++;
		}
		return CharLParen;
	case ')':
		// A ')' outside any literal array leaves the depth at 0.
		if (arrayDepth > 0) {
			arrayDepth--;
		}
		return CharRParen;
	case '[':
		return CharLBracket;
	case ']':
		return CharRBracket;
	}
	throw new TokenStreamRecognitionException(new NoViableAltForCharException(c, null, startLine, startColumn));
}

}
