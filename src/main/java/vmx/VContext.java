/*
 * Base class of the VM's activation records. Each context keeps an instruction pointer, a stack
 * pointer, a link to the sending context and a temp array, and subclasses name their home method
 * context. contextReset sets both pointers to -1 and drops the sender; serialization writes and
 * reads these four fields in the same order.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.BytecodeOps;

public abstract class VContext extends VOop implements Serializable
   {
   /**
    * Link to the caller; serializing a context therefore also writes every context reachable along
    * this chain.
    */
   private VContext senderContext;
   public int instructionPointer;
   public int stackPointer;
   /**
    * Temp slots are sized by BytecodeOps.contextSlots; tempAt and tempAtPut do not check bounds.
    */
   public VOop[] temps = new VOop[BytecodeOps.contextSlots];

public VContext( VClass aClass )
   { super( aClass ); }

public VContext asContext()
   { return this; }

public void contextReset()
   {
   instructionPointer = -1;
   senderContext = null;
   stackPointer = -1;
   }

public abstract VMethodContext homeContext();

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {   
   this.instructionPointer = in.readInt();
   this.senderContext = (VContext)in.readObject();
   this.temps = (VOop[])in.readObject();
   this.stackPointer = in.readInt();
   }

public void sender( VContext aContext )
   { senderContext = aContext; }

public VContext sender()
   { return senderContext; }

public VOop tempAt( int n )
   { return temps[n]; }

public void tempAtPut( int n, VOop val )
   { temps[n] = val; }

private void writeObject(ObjectOutputStream out) throws IOException
   {   
   out.writeInt( this.instructionPointer );
   out.writeObject( this.senderContext );
   out.writeObject( this.temps );
   out.writeInt( this.stackPointer );
   }

}
