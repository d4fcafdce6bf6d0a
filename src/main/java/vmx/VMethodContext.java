/*
 * The context for one method activation, holding the receiver and the compiled method; it serves
 * as its own home context.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

public class VMethodContext extends VContext implements Serializable
   {
   public VOop receiver;
   public VCompiledMethod method;

public VMethodContext( VOop aReceiver, VCompiledMethod aMethod )
   {
   super( VmRegistry.methodContextClass );
   // The reset must run first so that the stack pointer starts at -1; adding ntemps then leaves it
   // on the last temp slot, e.g. 3 temps give 2.
   contextReset();
   method = aMethod;
   receiver = aReceiver;
   stackPointer += aMethod.ntemps();
   // temps start as nil; the arguments are stored over the first ones
   java.util.Arrays.fill( temps, 0, aMethod.ntemps(), VmRegistry.nilOop );
   }

public VMethodContext homeContext()
   { return this; }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
   this.method = (VCompiledMethod)in.readObject();
   this.receiver = (VOop)in.readObject();
   }

public VOop receiver()
   { return receiver; }

private void writeObject(ObjectOutputStream out) throws IOException
   {
   // Only these two fields are written here; VContext's own writeObject covers the pointers, the
   // sender and the temps.
   out.writeObject( this.method );
   out.writeObject( receiver );
   }

}
