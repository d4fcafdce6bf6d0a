/*
 * Lets a plain Java object act in the VM as an instance of a given VM class. The object is handed
 * back through asObject, and toString is passed on to it.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Manages a Java object mapped to the VM Object.
 */
public class VMappedObject extends VOop implements Serializable
   {
   protected Object m_object;
   
public VMappedObject( VClass aClass, Object anObject )
   {
   super( aClass );
   m_object = anObject;
   }

/**
 * Uses the Class.toString form, e.g. "class java.lang.String".
 */
public String TypeName()
   { return m_object.getClass().toString(); }

public Object asObject()
   { return m_object; }
   
private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {   
   this.m_object = in.readObject();
   }

public String toString()
   { return m_object.toString(); }

/**
 * Writing requires the wrapped object to be Serializable; otherwise ObjectOutputStream throws
 * NotSerializableException.
 */
private void writeObject(ObjectOutputStream out) throws IOException
   {   
   out.writeObject( this.m_object );
   }

}
