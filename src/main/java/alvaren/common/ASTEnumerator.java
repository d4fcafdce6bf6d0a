/*
 * Walks a Vector's backing array from index 0 through lastElement, returning each slot cast to AST
 * and throwing NoSuchElementException once past the end.
 */
package alvaren.common;

import java.util.NoSuchElementException;

import antlr.collections.AST;

public class ASTEnumerator implements ASTEnumeration
{
	VectorEnumerator nodes;
	int i = 0;
public ASTEnumerator(Vector v)
	{
		nodes = new VectorEnumerator(v);
	}
	public boolean hasMoreNodes()
	{
		synchronized (nodes)
		{
			return i <= nodes.vector.lastElement;
		}
	}
	public AST nextNode()
	{
		synchronized (nodes)
		{
			if (i > nodes.vector.lastElement)
				throw new NoSuchElementException("ASTEnumerator");
			return (AST)nodes.vector.data[i++];
		}
	}
}
