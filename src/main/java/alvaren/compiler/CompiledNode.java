/*
 * Base class for compiler nodes: it supplies default answers for the node queries, no-op or
 * pass-through sizing and emitting, and shared helpers that encode jumps, branches, pops and
 * returns. Each sizeFor or sizeOf method has to agree byte for byte with the matching emit method,
 * because parents such as BlockNode compute jump distances from sizes before any bytes are
 * emitted. Emitting appends Integer opcodes to an ArrayList while a StackDepthTracker is adjusted
 * alongside; popStack writes only the byte, so callers update the tracker themselves. The static
 * pseudo-variable nodes are shared by all nodes.
 */
package alvaren.compiler;

import java.util.ArrayList;

import vmx.VOop;
import vmx.interfaces.IAbstractNode;
import vm.kernel.VmRegistry;
import vm.kernel.BytecodeOps;

/**
 * A CompiledNode is a node in the generated method code. Subclasses such as
 * VariableNode, BlockNode and CascadeNode emit the actual bytecodes.
 */

public class CompiledNode extends BytecodeOps implements IAbstractNode {

	/**
	 * Program counter within the bytecodes
	 */
	protected int pc;

	/**
	 * The self pseudo-variable node, also the statement used when a block has no value of its own
	 */
	protected static VariableNode selfNode;

	/**
	 * Shared pseudo-variable nodes, assigned by MethodCompiler.init.
	 */
	protected static VariableNode thisContextNode;
	protected static VariableNode superNode;
	protected static VariableNode nilNode;
	protected static VariableNode falseNode;
	protected static VariableNode trueNode;

	/**
	 * A symbolic label for the node
	 */
	protected String label;

	/**
	 * Default nodes have no object form and answer the VM's nil.
	 */
	public VOop asObject() {
		return VmRegistry.nilOop;
	}

	public void emitBranchOn(boolean condition, int dist, StackDepthTracker stack, ArrayList bytecodes) {
		// The condition value is consumed whether or not a jump is written; a distance of 0 writes
		// just a pop, one byte, as sizeBranchOn counts.
		stack.pop(1);
		if (dist == 0) {

			popStack(stack, bytecodes);
		} else {

			if (condition) {
				// Jump-if-true has no short form here, so it always takes the two-byte extended
				// encoding.
				emitLong2(dist, OP_JUMP_IF_TRUE_EXTENDED_0, bytecodes);
			} else {
				switch (dist) {
				case 0:
				case 1:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_1));
					break;
				case 2:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_2));
					break;
				case 3:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_3));
					break;
				case 4:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_4));
					break;
				case 5:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_5));
					break;
				case 6:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_6));
					break;
				case 7:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_7));
					break;
				case 8:
					bytecodes.add(new Integer(OP_JUMP_IF_FALSE_BY_8));
					break;
				default:
					// Distances above 8, and negative ones, fall through to the two-byte extended
					// form.
					emitLong2(dist, OP_JUMP_IF_FALSE_EXTENDED_0, bytecodes);
				}
			}
		}
		return;
	}

	public void emitForReturn(StackDepthTracker stack, ArrayList bytecodes) {
		emitPush(stack, bytecodes);
		bytecodes.add(new Integer(OP_RETURN_FROM_METHOD));
		return;
	}

	/**
	 * A distance of 0 emits nothing, and sizeForJump counts 0 for it.
	 */
	public void emitJump(int dist, ArrayList bytecodes) {
		switch (dist) {
		case 0:
			break;
		case 1:
			bytecodes.add(new Integer(OP_JUMP_1));
			break;
		case 2:
			bytecodes.add(new Integer(OP_JUMP_2));
			break;
		case 3:
			bytecodes.add(new Integer(OP_JUMP_3));
			break;
		case 4:
			bytecodes.add(new Integer(OP_JUMP_4));
			break;
		case 5:
			bytecodes.add(new Integer(OP_JUMP_5));
			break;
		case 6:
			bytecodes.add(new Integer(OP_JUMP_6));
			break;
		case 7:
			bytecodes.add(new Integer(OP_JUMP_7));
			break;
		case 8:
			bytecodes.add(new Integer(OP_JUMP_8));
			break;
		default:
			emitLong2(dist, OP_JUMP_EXTENDED_4, bytecodes);
		}
		return;
	}

	public void emitLoad(StackDepthTracker stack, ArrayList bytecodes) {
		return;
	}

	public void emitLong1(int code, ArrayList bytecodes) {
		return;
	}

	public void emitLong2(int dist, int longcode, ArrayList bytecodes) {
		int code = longcode;
		int distance = dist;
		// A negative distance is shifted by 1024 and the opcode base lowered by 4. Example: dist
		// -10 gives distance 1014 and the bytes longcode-1 and 246, while dist 300 gives
		// longcode+1 and 44.
		if (distance < 0) {
			distance += 1024;
			code -= 4;
		} else if (distance > 1023) {
			// Values above 1023 are reduced by one before the split, so 1024 is written as
			// longcode+3 and 255.
			distance--;
		}
		// Always two bytes: the high part added to the opcode, then the low byte.
		bytecodes.add(new Integer((distance / 256) + code));
		bytecodes.add(new Integer(distance % 256));
		return;
	}

	public void emitOp(int op, ArrayList bytecodes) {
		// The char cast keeps only the low 16 bits of op.
		bytecodes.add(new Integer((char) op));
		return;
	}

	public void emitStore(StackDepthTracker stack, ArrayList bytecodes) {
		return;
	}

	public void emitStorePop(StackDepthTracker stack, ArrayList bytecodes) {
		return;
	}

	public VOop getKey() {
		return VmRegistry.nilOop;
	}

	public VOop getLiteralValue() {
		return VmRegistry.nilOop;
	}

	public int getPc() {
		return pc;
	}

	public boolean isArg() {
		return false;
	}

	public boolean isAssignable() {
		return false;
	}

	public boolean isComplex() {
		return false;
	}

	public boolean isConstantNumber() {
		return false;
	}

	public boolean isLiteral() {
		return false;
	}

	public boolean isMessageSelRecArgs() {
		return false;
	}

	public boolean isReturn() {
		return false;
	}

	public boolean isReturnSelf() {
		return false;
	}

	public boolean isReturningIf() {
		return false;
	}

	public boolean isSelfPseudoVariable() {
		return false;
	}

	public boolean isSpecialConstant() {
		return false;
	}

	public boolean isTemp() {
		return false;
	}

	public boolean isUndefTemp() {
		return false;
	}

	public boolean isUnusedTemp() {
		return false;
	}

	public boolean isVariableReference() {
		return false;
	}

	public void nowHasDef() {
		return;
	}

	public void nowHasRef() {
		return;
	}

	public IAbstractNode nullreceiver() {
		return this;
	}

	public void popStack(StackDepthTracker stack, ArrayList bytecodes) {
		// Only the byte is written; the tracker is left to the caller, as emitEffect shows.
		bytecodes.add(new Integer(OP_POP));
		return;
	}

	/**
	 * Mirrors emitBranchOn: 1 byte for a bare pop or a short jump-if-false of 1 to 8, and 2 for
	 * every other case.
	 */
	public int sizeBranchOn(boolean condition, int dist) {
		if (dist == 0) {
			return 1;
		}
		if (condition) {
			return 2;
		} else {
			switch (dist) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				return 1;
			default:
				return 2;
			}
		}
	}

	public int sizeForEffect(MethodCompiler aCompilerUtil) {
		// The extra byte is the pop that emitEffect appends.
		return sizeOfCode(aCompilerUtil) + 1;
	}

	public int sizeForReturn(MethodCompiler aCompilerUtil) {
		// The extra byte is the return opcode written by emitForReturn.
		return sizeOfCode(aCompilerUtil) + 1;
	}

	public int sizeForStore(MethodCompiler aCompilerUtil) {
		return 0;
	}

	public int sizeForStorePop(MethodCompiler aCompilerUtil) {
		return 0;
	}

	public boolean isBlockReturn() {
		return false;
	}

	public void emitCode() {
		return;
	}

	public void prepareCode() {
		return;
	}

	public void collectLiterals(MethodCompiler aCompilerUtil) {
		return;
	}

	public void encodeLiterals(MethodCompiler aCompilerUtil) {
		return;
	}

	public int sizeForBody(MethodCompiler aCompilerUtil) {
		return sizeOfCode(aCompilerUtil);
	}

	public void emitValue(StackDepthTracker stack, ArrayList bytecodes) {
		emitPush(stack, bytecodes);
		return;
	}

	public void emitEffect(StackDepthTracker stack, ArrayList bytecodes) {
		emitPush(stack, bytecodes);
		// Tracker and bytecode are popped separately because popStack writes only the byte.
		stack.pop(1);
		popStack(stack, bytecodes);
		return;
	}

	public int sizeOfCode(MethodCompiler aCompilerUtil) {
		return 0;
	}

	public void emitPush(StackDepthTracker stack, ArrayList bytecodes) {
		return;
	}

	public boolean isTrivial() {
		return false;
	}

	public void emitEffectSequence(StackDepthTracker stack, ArrayList bytecodes) {
		emitEffect(stack, bytecodes);
		return;
	}

	public CompiledNode firstChild() {
		return null;
	}

	public boolean isBlock() {
		return false;
	}

	public boolean isSoleStatement(CompiledNode aNode) {
		return false;
	}

	public int argumentCount() {
		return 0;
	}

	public DelegatingNode toWrapper() {
		return new DelegatingNode(this);
	}

	public int sizeForValue(MethodCompiler aCompilerUtil) {
		return sizeForEffect(aCompilerUtil);
	}

	/**
	 * Matches emitJump: zero bytes for 0, one for 1 to 8, and two for the extended form, negatives
	 * included.
	 */
	public int sizeForJump(int dist) {
		switch (dist) {
		case 0:
			return 0;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			return 1;
		default:
			return 2;
		}
	}
}
