/*
 * A VM object with a fixed array of instance variables, sized from its class's BasicSize and
 * filled with the registry's nil object. InstanceAt and InstanceAtPut index that array directly,
 * and serialization writes only the array.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

/**
 * General VM object holding its instance variables.
 */
public class VObject extends VOop implements Serializable
   {
   protected VOop[] m_instanceVars;

   
public VObject( VClass aClass )
   {
   super( aClass );

   if ( aClass != null )
      {
      int n = aClass.BasicSize();
      m_instanceVars = new VOop[n];
      for ( int i=0; i<n; i++ )
         m_instanceVars[i] = VmRegistry.nilOop;
      }
   else
      m_instanceVars = new VOop[0];
   }

/**
 * Asks the class for its size, whereas Size counts the slots this object actually holds.
 */
public int BasicSize()
   { return behavior.BasicSize(); }

public VOop InstanceAt( int n )
   { return m_instanceVars[n]; }

public void InstanceAtPut( int n, VOop val )
   { m_instanceVars[n] = val; }

public boolean IsObject()
   { return true; }

public int Size()
   { return m_instanceVars.length; }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {   
   this.m_instanceVars = (VOop[])in.readObject();
   }

public String toString()
   {
   // The class check runs before the nil check; e.g. an instance of a class named Point prints "a
   // Point".
   if ( behavior == null )
	  return "(no class)";
   if ( this == VmRegistry.nilOop )
	  return "nil";
   return "a " + behavior.getName();
   }

private void writeObject(ObjectOutputStream out) throws IOException
   {   
   out.writeObject( m_instanceVars );
   }

}
