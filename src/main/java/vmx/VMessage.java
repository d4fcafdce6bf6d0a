/*
 * Captures a receiver, a selector and an argument array so that the send can be made later. Eval
 * hands them to the receiver's Perform and returns its result.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A message: a selector with arguments, sent to a receiver.
 */
public class VMessage extends VOop implements Serializable
   {
   private VOop[] arguments;
   private VOop receiver;
   private VSymbol selector;
   
public VMessage( VOop recvr, VSymbol sel, VOop[] args )
   {
   // Passes no class, so a message has no VM class of its own.
   super( null );
   arguments = args;
   receiver = recvr;
   selector = sel;
   }

public VOop Eval()
   { return receiver.Perform( selector, arguments ); }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {   
   this.arguments = (VOop[])in.readObject();
   this.receiver = (VOop)in.readObject();
   this.selector = (VSymbol)in.readObject();
   }

private void writeObject(ObjectOutputStream out) throws IOException
   {   
   // The write order here must match the read order in readObject.
   out.writeObject( this.arguments );
   out.writeObject( this.receiver );
   out.writeObject( this.selector );
   }

}
