/*
 * Compiles a cascade: the receiver is pushed once and duplicated before each message but the last,
 * and each of those messages' results is popped, so only the final message's value stays on the
 * stack.
 */
package alvaren.compiler;

import java.util.ArrayList;

/**
 * A CompiledNode that represents a cascade expression
 */

public class CascadeNode extends CompiledNode {

	private CompiledNode receiver;
	private CompiledNode[] messages;

	public CascadeNode(CompiledNode receiver, CompiledNode[] messages) {
		super();
		this.receiver = receiver;
		this.messages = messages;
	}

	public CompiledNode receiver() {
		return receiver;
	}

	public void collectLiterals(MethodCompiler aCompilerUtil) {
		receiver.collectLiterals(aCompilerUtil);
		for (int i = 0; i < messages.length; i++) {
			messages[i].collectLiterals(aCompilerUtil);
		}
		return;
	}

	public void encodeLiterals(MethodCompiler aCompilerUtil) {
		receiver.encodeLiterals(aCompilerUtil);
		for (int i = 0; i < messages.length; i++) {
			messages[i].encodeLiterals(aCompilerUtil);
		}
		return;
	}

	public int sizeOfCode(MethodCompiler aCompilerUtil) {
		int size = receiver.sizeOfCode(aCompilerUtil);
		// Each message except the last costs one dup byte and one pop byte, so three messages add
		// 4. At least one message is needed, since emitPush indexes the last one.
		size += (messages.length - 1) * 2;
		for (int i = 0; i < messages.length; i++) {
			size += messages[i].sizeOfCode(aCompilerUtil);
		}
		return size;
	}

	public void emitPush(StackDepthTracker stack, ArrayList bytecodes) {
		receiver.emitPush(stack, bytecodes);
		for (int i = 0; i < messages.length - 1; i++) {
			bytecodes.add(new Integer(OP_DUP));
			stack.push(this);
			messages[i].emitPush(stack, bytecodes);
			stack.pop(1);
			popStack(stack, bytecodes);
		}
		messages[messages.length - 1].emitPush(stack, bytecodes);
		return;
	}

}
