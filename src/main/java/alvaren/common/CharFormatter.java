/*
 * Contract for turning characters and strings into escaped or literal source text.
 */
package alvaren.common;

public interface CharFormatter 
{
	String escapeChar(int c, boolean singleQuotes);
	String escapeString(String s);
	String literalChar(int c);
	String literalString(String s);
}
