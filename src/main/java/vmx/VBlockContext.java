package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VProcess;
import vm.kernel.VmRegistry;

/**
 * The VBlockContext class is used to execute blocks of code
 * at the instance execution level on the VSystem stack.
 */

public class VBlockContext extends VContext implements Serializable {

	protected VMethodContext home;
	protected int initialPc;
	protected int numArgs;
	protected VProcess process;

	public VBlockContext(VProcess process, VContext context, int pc, int args) {

		super(VmRegistry.blockContextClass);
		// The context is reset before its own fields are set, so the assignments below take effect
		// over the reset state.
		this.contextReset();
		this.process = process;
		// The home is taken from the given context. A block created inside another block therefore
		// shares the home method context of the outer one.
		this.home = context.homeContext();
		this.instructionPointer = pc;
		// The start position is kept so that reset can rewind the block to the same start.
		this.initialPc = pc;
		this.numArgs = args;
	}

	/**
	 * Answer the value of the block
	 *<p>
	 *@return VOop
	 */

	public VOop Value() {
		return VmRegistry.nilOop;
	}

	/**
	 * Answer the receiver as a block context
	 *<p>
	 *@return VBlockContext 
	 */

	public VBlockContext asBlockContext() {
		return this;
	}

	/**
	 * Answer home context
	 *<p>
	 *@return VMethodContext 
	 */

	public VMethodContext homeContext() {
		return this.home;
	}

	/**
	 * Answer whether receiver is a block
	 *<p>
	 *@return boolean 
	 */

	public boolean isBlock() {
		return true;
	}

	/**
	 * Answer number of arguments
	 *<p>
	 *@return int 
	 */

	public int nargs() {
		return this.numArgs;
	}

	/**
	 * Deserialize this object
	 *<p>
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

		// The fields are read in the order writeObject writes them. The instruction and stack
		// pointers are not restored here.
		this.home = (VMethodContext) in.readObject();
		this.initialPc = in.readInt();
		this.numArgs = in.readInt();
		this.process = (VProcess) in.readObject();
	}

	/**
	 * Reset receiver
	 *<p>
	 */

	public void reset() {
		this.instructionPointer = this.initialPc;
		// A stack pointer of -1 marks an empty stack.
		this.stackPointer = -1;
	}

	/**
	 * Serialize this object
	 *<p>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {

		out.writeObject(this.home);
		out.writeInt(this.initialPc);
		out.writeInt(this.numArgs);
		out.writeObject(this.process);
	}
}
