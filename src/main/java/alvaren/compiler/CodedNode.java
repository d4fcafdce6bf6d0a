package alvaren.compiler;

import java.util.ArrayList;

import vmx.VOop;

/**
 * A CompiledNode that carries an object and the code it compiles to: either a one-byte opcode
 * (below 256) or kind * 256 + index for an operand that needs an extended form (1 instance
 * variable, 2 temp, 3 literal constant, 4 literal variable, 5 selector).
 */

public class CodedNode extends CompiledNode {

	protected VOop key;

	protected int code;

	public CodedNode(VOop aKey, int aCode) {
		super();
		key = aKey;
		code = aCode;
		return;
	}

	public VOop asObject() {
		return key;
	}

	public VOop getKey() {
		return key;
	}

	/**
	 * One byte for an opcode, two for an extended form with an index up to 63, three beyond.
	 */
	public int sizeOfCode(MethodCompiler aCompilerUtil) {
		if (code < 256) {
			return 1;
		}
		if ((code % 256) <= 63) {
			return 2;
		}
		return 3;
	}

	/**
	 * Writes the extended push, store or store-pop opcode given, then kind * 64 + index (0
	 * instance variable, 1 temp, 2 literal constant, 3 literal variable). An index past 63 takes
	 * the double extended form: OP_DOUBLE_EXTENDED, (op - 126) * 32 + kind, index.
	 */
	public void emitLong1(int op, ArrayList bytecodes) {
		int kind;
		int index;
		if (code < 256) {
			// A one-byte code holds kind and index: 0-15 instance variable, 16-31 temp, then 32
			// per kind. For example, code 70 gives kind 70 / 32 + 1 = 3 and index 6.
			kind = (code < 32) ? code / 16 : code / 32 + 1;
			index = (code < 32) ? code % 16 : code % 32;
		} else {
			// Extended kinds 1-4 become 0-3 here. For example, 2 * 256 + 70 = 582 is temp 70,
			// which needs the double extended form.
			kind = code / 256 - 1;
			index = code % 256;
		}
		// A two-bit kind leaves six bits, so kind * 64 + index fits one byte only up to index 63.
		if (index <= 63) {
			bytecodes.add(new Integer(op));
			bytecodes.add(new Integer(kind * 64 + index));
		} else {
			bytecodes.add(new Integer(OP_DOUBLE_EXTENDED));
			bytecodes.add(new Integer((op - 126) * 32 + kind));
			bytecodes.add(new Integer(index));
		}
		return;
	}

}
