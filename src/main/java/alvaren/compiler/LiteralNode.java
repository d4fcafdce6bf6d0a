package alvaren.compiler;

import java.util.ArrayList;

import vmx.VOop;

/**
 * A CodedNode that pushes a literal constant. A deferred literal starts with code -1 and gets its
 * literal slot when literals are encoded.
 */

public class LiteralNode extends CodedNode {

	public LiteralNode(VOop aLiteral, int aCode) {
		super(aLiteral, aCode);
		return;
	}

	public void encodeLiterals(MethodCompiler aCompilerUtil) {
		// Only a deferred literal gets a slot. Once coded, the node keeps its code, so a second
		// call changes nothing.
		if (code < 0) {
			code = aCompilerUtil.newLiteral(key, aCompilerUtil.litIndex(key)).code;
		}
		return;
	}

	public void emitPush(StackDepthTracker stack, ArrayList bytecodes) {
		// Below 256 the code is itself the complete push opcode.
		if (code < 256) {
			bytecodes.add(new Integer(code));
		} else {
			emitLong1(OP_EXTENDED_PUSH, bytecodes);
		}
		// Every push raises the depth by one, whichever form was written.
		stack.push(this);
		return;
	}

	public VOop getLiteralValue() {
		return key;
	}

	public boolean isConstantNumber() {
		return key.IsNumber();
	}

	public boolean isLiteral() {
		return true;
	}

}
