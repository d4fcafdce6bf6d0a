/*
 * Iteration contract over AST nodes: test for more, then fetch the next.
 */
package alvaren.common;

import antlr.collections.AST;

public interface ASTEnumeration
{
	public boolean hasMoreNodes();
	public AST nextNode();
}
