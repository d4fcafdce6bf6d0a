package alvaren.compiler;

import java.util.ArrayList;

import vmx.VSymbol;

/**
 * A CodedNode that sends its selector. A special selector has its own one-byte opcode; any other
 * selector sits in the literals and is sent by the shortest form that holds its literal index and
 * argument count.
 */

public class MessageSendNode extends CodedNode {

	/**
	 * The selector's literal index for a super send, found in the size pass
	 */
	private int superIndex;

	public MessageSendNode(VSymbol aSelector, int aCode) {
		super(aSelector, aCode);
		return;
	}

	private int literalIndex() {
		return (code < 256) ? code - OP_SEND_MESSAGE_0_0 : code % 256;
	}

	/**
	 * Must agree byte for byte with emitStackArgsOnSuper.
	 */
	public int sizeArgsSuper(MethodCompiler aCompilerUtil, int nargs, boolean isSuper) {
		int index;
		if (isSuper) {
			// Codes below OP_SEND_MESSAGE_0_0 have no literal index of their own, so a super send
			// looks the selector up in the literals. superIndex must be set here before
			// emitStackArgsOnSuper runs.
			superIndex = (code < OP_SEND_MESSAGE_0_0) ? aCompilerUtil.litIndex(key) : literalIndex();
			// nargs * 32 + index must fit one byte. For example, 3 args at index 5 gives 101.
			// Beyond that, the double extended form takes 3 bytes.
			return (superIndex <= 31 && nargs <= 7) ? 2 : 3;
		}
		if (code < OP_SEND_MESSAGE_0_0) {
			return 1;
		}
		index = literalIndex();
		// nargs * 16 + index stays within the 48 one-byte send codes.
		if (index <= 15 && nargs <= 2) {
			return 1;
		}
		// For example, index 40 with 3 args gives 3 * 64 + 40 = 232, one byte.
		if ((index <= 31 && nargs <= 7) || (index <= 63 && nargs <= 3)) {
			return 2;
		}
		return 3;
	}

	public void emitStackArgsOn(StackDepthTracker stack, int nargs, ArrayList bytecodes) {
		emitStackArgsOnSuper(stack, nargs, bytecodes, false);
		return;
	}

	/**
	 * The receiver and the arguments are on the stack; the send leaves one result in their place.
	 */
	public void emitStackArgsOnSuper(StackDepthTracker stack, int nargs, ArrayList bytecodes, boolean isSuper) {
		int index = literalIndex();
		if (isSuper) {
			if (superIndex <= 31 && nargs <= 7) {
				bytecodes.add(new Integer(OP_SEND_SUPER));
				bytecodes.add(new Integer(nargs * 32 + superIndex));
			} else {
				bytecodes.add(new Integer(OP_DOUBLE_EXTENDED));
				bytecodes.add(new Integer(32 + nargs));
				bytecodes.add(new Integer(superIndex));
			}
		} else if (code < OP_SEND_MESSAGE_0_0) {
			bytecodes.add(new Integer(code));
		} else if (index <= 15 && nargs <= 2) {
			bytecodes.add(new Integer(OP_SEND_MESSAGE_0_0 + nargs * 16 + index));
		} else if (index <= 31 && nargs <= 7) {
			bytecodes.add(new Integer(OP_SEND_MESSAGE_EXTENDED_1));
			bytecodes.add(new Integer(nargs * 32 + index));
		} else if (index <= 63 && nargs <= 3) {
			bytecodes.add(new Integer(OP_SEND_MESSAGE_EXTENDED_2));
			bytecodes.add(new Integer(nargs * 64 + index));
		} else {
			// The tests run in the same order as in sizeArgsSuper, so both pick the same form.
			bytecodes.add(new Integer(OP_DOUBLE_EXTENDED));
			bytecodes.add(new Integer(nargs));
			bytecodes.add(new Integer(index));
		}
		// Only the arguments are popped; the receiver's slot holds the result.
		stack.pop(nargs);
		return;
	}

}
