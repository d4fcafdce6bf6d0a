/*
 * Runs SmalltalkLexer over short sources and renders each token as its parser token name followed
 * by its text, so each assertion shows the kinds and texts in order. The cases cover comments,
 * primitives, literals, symbols, literal arrays, the line and column a token carries, and the
 * message for an unterminated string.
 */
package velrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import antlr.Token;
import antlr.TokenStreamException;

/**
 * The tokens the parser receives, with their text and position.
 */
public class SmalltalkLexerTest implements SmalltalkTokenTypes {

	/**
	 * Token names come from SmalltalkParser._tokenNames, indexed by token type; the trailing space
	 * is trimmed at the end.
	 */
	private static String lex(String text) throws TokenStreamException {
		SmalltalkLexer lexer = new SmalltalkLexer(text);
		StringBuffer out = new StringBuffer();
		for (Token t = lexer.nextToken(); t.getType() != Token.EOF_TYPE; t = lexer.nextToken()) {
			out.append(SmalltalkParser._tokenNames[t.getType()]).append('(').append(t.getText()).append(") ");
		}
		return out.toString().trim();
	}

	@Test
	public void everyKindOfToken() throws Exception {
		assertEquals("Keyword(at:) Identifier(i) Keyword(put:) Identifier(v) CharBar(|) Identifier(t) CharBar(|)",
				lex("at: i put: v \"comment\" | t |"));
		assertEquals("Primitive(<primitive: 'java.lang.Math' 'max' 'int' 'int'>)",
				lex("<primitive: 'java.lang.Math'\n   'max'  'int' 'int' >"));
		assertEquals("Identifier(t) Assign(:=) CharLBracket([) CharColon(:) Identifier(x) CharBar(|) CharCaret(^) "
				+ "Identifier(x) CharMinus(-) LitInt(1) OpSeq(<=) LitInt(-2) CharRBracket(]) CharPeriod(.)",
				lex("t := [:x | ^x-1 <= -2]."));
		assertEquals("LitSelf(self) LitSuper(super) LitTrue(true) LitFalse(false) LitNil(nil) Identifier(thisContext) "
				+ "LitStr1('it''s') LitChar($ ) LitDec(1.5) LitDec(2e3) LitInt(31) LitInt(123456789012345678901) "
				+ "Op(+) CharComma(,) OpSeq(->) CharSemi(;) CharLParen(() CharRParen())",
				lex("self super true false nil thisContext 'it''s' $  1.5 2e3 16r1F 123456789012345678901 + , -> ; ( )"));
		assertEquals("CharSharp(#) KeywordSeq(at:put:) CharSharp(#) Identifier(self) CharSharp(#) CharLParen(() LitInt(1) "
				+ "LitInt(-2) Identifier(foo) KeywordSeq(bar:) Identifier(super) CharLParen(() Identifier(x) CharRParen()) "
				+ "LitTrue(true) CharRParen())",
				lex("#at:put: #self #(1 -2 foo bar: super #(x) true)"));
	}

	@Test
	public void tokensKnowTheirPlace() throws Exception {
		SmalltalkLexer lexer = new SmalltalkLexer("foo\n  ^bar");
		lexer.nextToken();
		Token caret = lexer.nextToken();
		assertEquals(2, caret.getLine());
		assertEquals(3, caret.getColumn());
		try {
			lex("x\n 'open");
			fail();
		} catch (TokenStreamException e) {
			assertEquals("line 2:2: unterminated string", e.toString());
		}
	}
}
