/*
 * Models a block literal for the bytecode compiler: the emitted code pushes the current context,
 * pushes the argument count and sends blockCopy:, then jumps over the block body that follows
 * inline. Sizing must run before emitting, because sizeOfCode is what encodes the argument-count
 * literal and the blockCopy: selector and computes the jump distance that emitPush later reads.
 * prepareCode and emitCode turn a block without an explicit return into one whose last statement
 * is wrapped, appending self when needed. An empty statement list is replaced by a lone self
 * statement, so later methods can index the last statement.
 */
package alvaren.compiler;

import java.util.ArrayList;

import vmx.VInteger;
import vm.kernel.VmRegistry;

/**
 * A special CompiledNode for use when generating BlockContext code
 */

public class BlockNode extends CompiledNode {

	/**
	 * The Smalltalk compile time arguments for the BlockContext
	 */
	private CompiledNode[] arguments;

	/**
	 * Both are set only by sizeOfCode and stay null until then, which is why encodeLiterals checks
	 * them and emitPush must not run before sizing.
	 */
	private MessageSendNode blockCopySelector;
	private LiteralNode argCountLiteral;
	private boolean blockReturns;

	/**
	 * The number of bytecodes jumped over to skip the block body
	 */
	private int jumpDistance;

	private CompiledNode[] statements;

	public BlockNode(CompiledNode[] argNodes, CompiledNode[] stmts, boolean blockReturn) {
		super();
		arguments = argNodes;
		blockReturns = blockReturn;
		statements = stmts;
		ensureStatements();
		return;
	}

	public boolean isBlockReturn() {
		return blockReturns;
	}

	/**
	 * Runs at most once: after the first call blockReturns is true, so later calls return at once
	 * and the last statement is never wrapped twice.
	 */
	public void emitCode() {
		if (blockReturns) {
			return;
		}
		blockReturns = true;
		ensureStatements();
		statements[statements.length - 1] = statements[statements.length - 1].toWrapper();
		return;
	}

	/**
	 * A block without a return gets selfNode appended (unless it already ends with it) and is
	 * then converted by emitCode.
	 */
	public void prepareCode() {
		ensureStatements();
		if (blockReturns) {
		} else {
			if ((statements[statements.length - 1]) == selfNode) {
			} else {
				CompiledNode[] temp = new CompiledNode[statements.length + 1];
				for (int i = 0; i < statements.length; i++) {
					temp[i] = statements[i];
				}
				temp[statements.length] = selfNode;
				statements = temp;
			}
			emitCode();
		}
		return;
	}

	public void collectLiterals(MethodCompiler aCompilerUtil) {
		int i;
		for (i = 0; i < arguments.length; i++) {
			arguments[i].collectLiterals(aCompilerUtil);
		}
		for (i = 0; i < statements.length; i++) {
			statements[i].collectLiterals(aCompilerUtil);
		}
		return;
	}

	public void encodeLiterals(MethodCompiler aCompilerUtil) {
		int i;
		if (blockCopySelector != null) {
			blockCopySelector.encodeLiterals(aCompilerUtil);
		}
		if (argCountLiteral != null) {
			argCountLiteral.encodeLiterals(aCompilerUtil);
		}
		for (i = 0; i < arguments.length; i++) {
			arguments[i].encodeLiterals(aCompilerUtil);
		}
		for (i = 0; i < statements.length; i++) {
			statements[i].encodeLiterals(aCompilerUtil);
		}
		return;
	}

	public int sizeForBody(MethodCompiler aCompilerUtil) {
		return sizeOfLeadingStatements(aCompilerUtil) + statements[statements.length - 1].sizeOfCode(aCompilerUtil);
	}

	public void emitValue(StackDepthTracker stack, ArrayList bytecodes) {
		emitLeadingStatements(stack, bytecodes);
		statements[statements.length - 1].emitPush(stack, bytecodes);
		return;
	}

	public void emitEffect(StackDepthTracker stack, ArrayList bytecodes) {
		return;
	}

	public int sizeOfCode(MethodCompiler aCompilerUtil) {
		argCountLiteral = aCompilerUtil.encodeLiteral(new VInteger(arguments.length), false);
		blockCopySelector = aCompilerUtil.encodeSelector(VmRegistry.internSymbol("blockCopy:"));
		// Bytes skipped by the jump are the body, one return-from-block byte for a non-returning
		// block, and a store-pop for each argument. Example: a returning body of 5 bytes with two
		// arguments of store-pop size 1 gives 7.
		jumpDistance = sizeForBody(aCompilerUtil) + (blockReturns ? 0 : 1);
		for (int i = 0; i < arguments.length; i++) {
			jumpDistance += arguments[i].sizeForStorePop(aCompilerUtil);
		}
		// Adds 1 for the push-context byte, the literal push and the one-argument send, and 2 for
		// the extended jump, which emitLong2 always writes as two bytes.
		return 1 + argCountLiteral.sizeOfCode(aCompilerUtil) + blockCopySelector.sizeArgsSuper(aCompilerUtil, 1, false)
				+ 2 + jumpDistance;
	}

	public void emitPush(StackDepthTracker stack, ArrayList bytecodes) {
		bytecodes.add(new Integer(OP_PUSH_CONTEXT));
		stack.push(this);
		argCountLiteral.emitPush(stack, bytecodes);
		blockCopySelector.emitStackArgsOn(stack, 1, bytecodes);
		// The jump lands just past the body, so its distance must equal the jumpDistance computed
		// during sizing.
		emitLong2(jumpDistance, OP_JUMP_EXTENDED_4, bytecodes);
		stack.push(new Integer(arguments.length));
		// Store-pops run from the last argument to the first, so the value on top of the stack
		// goes to the last argument.
		for (int i = arguments.length - 1; i >= 0; i--) {
			arguments[i].emitStorePop(stack, bytecodes);
		}
		emitValue(stack, bytecodes);
		if (blockReturns) {
		} else {
			bytecodes.add(new Integer(OP_RETURN_FROM_BLOCK));
		}
		stack.pop(1);
		return;
	}

	public boolean isTrivial() {
		return arguments.length == 0;
	}

	public void emitLeadingStatements(StackDepthTracker stack, ArrayList bytecodes) {
		int nextToLast = statements.length - 1;
		if (nextToLast < 1) {
			return;
		} else {
			for (int i = 0; i < nextToLast; i++) {
				statements[i].emitEffect(stack, bytecodes);
			}
			return;
		}
	}

	public void emitEffectSequence(StackDepthTracker stack, ArrayList bytecodes) {
		// A returning block emits its value and only adjusts the tracker, writing no pop byte.
		if (isBlockReturn()) {
			emitValue(stack, bytecodes);
			stack.pop(1);
			return;
		} else {
			emitLeadingStatements(stack, bytecodes);
			statements[statements.length - 1].emitEffect(stack, bytecodes);
			return;
		}
	}

	/**
	 * Gives an empty block the self node as its only statement
	 */
	public void ensureStatements() {
		if (statements.length == 0) {
			statements = new CompiledNode[1];
			statements[0] = selfNode;
		}
		return;
	}

	public CompiledNode firstChild() {
		// Requires at least one argument; on a zero-argument block the access throws
		// ArrayIndexOutOfBoundsException.
		return arguments[0];
	}

	public CompiledNode[] statements() {
		return statements;
	}

	public boolean isBlock() {
		return true;
	}

	public boolean isSoleStatement(CompiledNode aNode) {
		// A returning block never counts, even when its sole statement is aNode, and the check
		// compares by identity, not equality.
		if (blockReturns) {
			return false;
		}
		return (statements.length == 1) && (statements[0] == aNode);
	}

	public int argumentCount() {
		return arguments.length;
	}

	public int sizeOfLeadingStatements(MethodCompiler aCompilerUtil) {
		int nextToLast = statements.length - 1;
		if (nextToLast < 1) {
			return 0;
		} else {
			int codeSize = 0;
			for (int i = 0; i < nextToLast; i++) {
				codeSize += statements[i].sizeForEffect(aCompilerUtil);
			}
			return codeSize;
		}
	}

	public int sizeForValue(MethodCompiler aCompilerUtil) {
		if (blockReturns) {
			return sizeForBody(aCompilerUtil);
		}
		return sizeOfLeadingStatements(aCompilerUtil) + statements[statements.length - 1].sizeForEffect(aCompilerUtil);
	}

	public static BlockNode ofStatement(CompiledNode aNode) {
		CompiledNode[] args = new CompiledNode[0];
		CompiledNode[] stmts = new CompiledNode[1];
		stmts[0] = aNode;
		return new BlockNode(args, stmts, false);
	}

}
