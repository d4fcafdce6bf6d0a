/*
 * Feeds BASIC source through BasicLexer into BasicParser and checks the tree that the parser
 * builds. It checks the tree both as one flat string and by walking sibling and child links to
 * particular nodes. The parse helper also requires that every token was consumed, so a rule that
 * stops early fails there, before any tree comparison. A second test checks that a syntax error
 * reports the line where parsing broke.
 */
package brirotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import antlr.RecognitionException;
import antlr.Token;
import antlr.collections.AST;

/**
 * BASIC source read by BasicLexer and parsed by BasicParser.
 */
public class BasicParserTest {

	/**
	 * Runs the start rule and then requires the lookahead to be EOF. Without that check, input
	 * whose tail the grammar never matched would still return a tree.
	 */
	private static AST parse(String text) throws Exception {
		BasicParser parser = new BasicParser(new BasicLexer(text));
		parser.start();
		assertEquals(Token.EOF_TYPE, parser.LA(1));
		return parser.getAST();
	}

	@Test
	public void parsesAProgramToTheEnd() throws Exception {
		AST tree = parse("' a class\n"
				+ "Class Counter\n"
				+ "  Private count\n"
				+ "  Public Default Property Get Size\n    Size = count\n  End Property\n"
				+ "  Public Function Value()\n    Value = count\n  End Function\n"
				+ "  Public Sub Add(ByVal n)\n    count = count + n\n  End Sub\n"
				+ "End Class\n\n"
				+ "Dim c, i, total, items(3)\n"
				+ "Set c = New Counter\n"
				+ "For i = 1 To 10 Step 2\n  c.Add i\nNext\n"
				+ "For Each item In items\n  total = total & item\nNext\n"
				+ "IF total = \"\" then\n  total = 1\nElseIf total Eqv 5 Then\n  total = 2\nElse\n  total = 3\nEnd If\n"
				+ "Do While i > 0\n  i = i - 1\nLoop\n"
				+ "Do\n  i = i + 1\nLoop Until i >= 3\n"
				+ "While i <> 10\n  i = i + 1\nWend\n"
				+ "Select Case i\n  Case 1, 2\n    total = \"small\"\n  Case Else\n    total = \"a \"\"big\"\" one\"\nEnd Select\n"
				+ "With c\n  .Add 2\nEnd With\n"
				+ "x = #1/2/2000# & 1.5 _\n  + 2 Rem the end");
		// The expected string has no node for the comment, the Property block, the Rem tail or the
		// closing keywords. Case Else becomes a plain Case. The _ continuation joins the last two
		// lines into one expression, with 1.5 + 2 nested under &.
		assertEquals(" ( Counter ( Private count ) ( Value ( = Value count ) ) ( Add ( = count ( + count n ) ) ) )"
				+ " ( Dim c i total ( items 3 ) ) ( Set c = ( New Counter ) )"
				+ " ( For ( = i 1 ) ( To 10 ) ( Step 2 ) ( . c Add ) i ) ( For ( In item items ) ( = total ( & total item ) ) )"
				+ " ( IF ( = total \"\" ) ( = total 1 ) ( ElseIf ( Eqv total 5 ) ( = total 2 ) ) ( Else ( = total 3 ) ) )"
				+ " ( Do ( > i 0 ) ( = i ( - i 1 ) ) ) ( Do ( = i ( + i 1 ) ) ( Until ( >= i 3 ) ) )"
				+ " ( While ( <> i 10 ) ( = i ( + i 1 ) ) )"
				+ " ( Select i ( Case 1 2 ( = total \"small\" ) ) ( Case ( = total \"a \"\"big\"\" one\" ) ) )"
				+ " ( With c ( . Add ) 2 ) ( = x ( & #1/2/2000# ( + 1.5 2 ) ) )", tree.toStringList());
		// Five getNextSibling steps from the class node pass Dim, Set, For and For Each to reach
		// the IF node. Its first child is the condition total = "".
		AST condition = tree.getNextSibling().getNextSibling().getNextSibling().getNextSibling().getNextSibling().getFirstChild();
		assertEquals(BasicTokenTypes.OpEq, condition.getType());
		// Two siblings past the condition is the ElseIf node, whose first child is the Eqv
		// comparison. Checking token types separates the two operators, which the string form
		// cannot.
		assertEquals(BasicTokenTypes.OpEqv, condition.getNextSibling().getNextSibling().getFirstChild().getType());
	}

	@Test
	public void syntaxErrorNamesItsLine() throws Exception {
		try {
			parse("If x Then\n  y = 1\nEnd Sub\n");
			fail();
		} catch (RecognitionException e) {
			assertEquals(3, e.getLine());
		}
	}
}
