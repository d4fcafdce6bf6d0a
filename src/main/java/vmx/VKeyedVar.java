/*
 * Binds a symbol to an entry in a hash map supplied by the caller. Writes put the value under the
 * key, and reads fetch it, turning a missing entry into the registry's nil object. Serialization
 * writes the key and then the whole map.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import vm.kernel.VmRegistry;

/**
 * Variable binding whose value is kept in a hash map under a key.
 */
public class VKeyedVar extends VOop implements Serializable
   {
   private HashMap m_hashtable;
   private VSymbol key;

public VKeyedVar( VSymbol aKey, HashMap aHashtable )
   {
   super( VmRegistry.keyedVariableClass );
   key = aKey;
   m_hashtable = aHashtable;
   }

public boolean IsVariableBinding()
   { return true; }

/**
 * The map is held by reference, so the write is seen by every holder of the same map.
 */
public void Value( VOop val )
   { m_hashtable.put( key, val ); }

public VOop Value()
   { 
   VOop val = (VOop)m_hashtable.get( key );
   if ( val == null )
	  return VmRegistry.nilOop;
   return val;
   }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {   
   this.key = (VSymbol)in.readObject();
   this.m_hashtable = (HashMap)in.readObject();
   }

private void writeObject(ObjectOutputStream out) throws IOException
   {   
   out.writeObject( this.key );
   out.writeObject( this.m_hashtable );
   }

}
