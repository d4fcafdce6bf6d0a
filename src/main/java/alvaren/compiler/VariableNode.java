/*
 * Emits loads and stores for a named variable whose inherited numeric code selects the bytecode
 * form. Small codes map to one-byte push and pop-into opcodes, while other codes below 256 and
 * larger ones use extended forms. The sizing methods give the byte counts these forms take, so
 * enclosing nodes can compute jumps.
 */
package alvaren.compiler;

import java.util.ArrayList;

import vmx.VOop;
import vmx.VSymbol;
import vm.kernel.BytecodeOps;

/**
 * A CodedNode that represents an assignable variable
 */

public class VariableNode extends CodedNode {

	private VSymbol symbol;

	public VariableNode(VSymbol name, VOop aKey, int aCode) {
		super(aKey, aCode);
		symbol = name;
		return;
	}

	/**
	 * Here the name doubles as the key passed to the superclass.
	 */
	public VariableNode(VSymbol name, int aCode) {
		super(name, aCode);
		symbol = name;
		return;
	}

	public void emitStore(StackDepthTracker stack, ArrayList bytecodes) {
		emitLong1(OP_EXTENDED_STORE, bytecodes);
		return;
	}

	public void emitStorePop(StackDepthTracker stack, ArrayList bytecodes) {
		switch (code) {
		case 0:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_0));
			return;
		case 1:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_1));
			return;
		case 2:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_2));
			return;
		case 3:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_3));
			return;
		case 4:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_4));
			return;
		case 5:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_5));
			return;
		case 6:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_6));
			return;
		case 7:
			bytecodes.add(new Integer(OP_POP_INTO_INSTANCE_VARIABLE_7));
			return;
		case 16:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_0));
			return;
		case 17:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_1));
			return;
		case 18:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_2));
			return;
		case 19:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_3));
			return;
		case 20:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_4));
			return;
		case 21:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_5));
			return;
		case 22:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_6));
			return;
		case 23:
			bytecodes.add(new Integer(OP_POP_INTO_LOCAL_VARIABLE_7));
			return;
		}
		// Codes of 256 or more whose low byte exceeds 63 and whose high byte is 4 get a separate
		// store followed by a pop, with the tracker popped too; 1104, for example, has high byte 4
		// and low byte 80. Every other code takes the single extended store-pop.
		if ((code < 256) || (((code % 256) <= 63) || ((code / 256) != 4))) {
			emitLong1(OP_EXTENDED_STORE_POP, bytecodes);
		} else {
			emitLong1(OP_EXTENDED_STORE, bytecodes);
			popStack(stack, bytecodes);
			stack.pop(1);
		}
		return;
	}

	public boolean isVariableReference() {
		return true;
	}

	public int sizeForStore(MethodCompiler aCompilerUtil) {
		if (code < 256) {
			return 2;
		}
		if ((code % 256) <= 63) {
			return 2;
		}
		return 3;
	}

	/**
	 * The sizes follow emitStorePop: 1 for codes with a pop-into opcode, 2 for other short codes and
	 * for low-byte values up to 63, and 3 or 4 for larger ones. A size of 0 for other high bytes
	 * means the form is not sized.
	 */
	public int sizeForStorePop(MethodCompiler aCompilerUtil) {
		// Example: 336 has high byte 1 and low byte 80, giving 3, while 1104 gives 4, the 3 of
		// sizeForStore plus the pop byte written after the extended store.
		if (code < OP_PUSH_INSTANCE_VARIABLE_8
				|| (code >= OP_PUSH_LOCAL_VARIABLE_0 && code < OP_PUSH_LOCAL_VARIABLE_8)) {
			return 1;
		}
		if (code < 256) {
			return 2;
		}
		if ((code % 256) <= 63) {
			return 2;
		}
		if ((code / 256) == 1) {
			return 3;
		}
		if ((code / 256) == 4) {
			return 4;
		}
		return 0;
	}

	public void emitPush(StackDepthTracker stack, ArrayList bytecodes) {
		if (code < 256) {
			// A node whose code equals OP_SEND_SUPER pushes self; any other code below 256 is
			// itself the push opcode.
			if (code == OP_SEND_SUPER) {
				bytecodes.add(new Integer(OP_PUSH_SELF));
			} else {
				bytecodes.add(new Integer(code));
			}
			stack.push(this);
		} else {
			emitLong1(OP_EXTENDED_PUSH, bytecodes);
			stack.push(this);
		}
		return;
	}

	public boolean isTrivial() {
		return code < BytecodeOps.OP_PUSH_NIL;
	}

}
