package alvaren.compiler;

import java.util.ArrayList;

import vmx.interfaces.IAbstractNode;

/**
 * A CompiledNode that returns the value of the node it wraps from the method, as ^expression.
 */

public class DelegatingNode extends CompiledNode {

	private CompiledNode node;

	public DelegatingNode(IAbstractNode aNode) {
		super();
		// Any IAbstractNode that is not a CompiledNode fails here with a ClassCastException.
		node = (CompiledNode) aNode;
		return;
	}

	public boolean isReturn() {
		return true;
	}

	public void collectLiterals(MethodCompiler aCompilerUtil) {
		node.collectLiterals(aCompilerUtil);
		return;
	}

	public void encodeLiterals(MethodCompiler aCompilerUtil) {
		node.encodeLiterals(aCompilerUtil);
		return;
	}

	public int sizeOfCode(MethodCompiler aCompilerUtil) {
		// Sized by the return form, so it agrees with what emitForReturn writes in emitPush.
		return node.sizeForReturn(aCompilerUtil);
	}

	public void emitPush(StackDepthTracker stack, ArrayList bytecodes) {
		node.emitForReturn(stack, bytecodes);
		return;
	}

}
