/*
 * Gives a VM class its own behavior object. The metaclass points back at the class it describes
 * and takes its name from it. When a selector is removed from method caches, it carries the
 * removal down the class's subclass tree.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

public class VMetaClass extends VBehavior implements Serializable
   {
   private VClass m_this;

public VMetaClass( VClass thisClass, String[] clsvars )
   {
   super( clsvars );
   m_this = thisClass;
   // Set after the superclass constructor so that the metaclass is an instance of the registry's
   // metaclass class.
   behavior = VmRegistry.metaClassClass;
   }

public VClass GetThisClass()
   { return m_this; }

/**
 * Clears the selector from this metaclass, its superclasses and the metaclasses of all the
 * subclasses of its class.
 */
protected void removeFromCache( VSymbol selector )
   {
   removeFromCacheSelfAndSuper( selector );
   java.util.ArrayList subclasses = m_this.getSubclasses();
   for ( int i=0; i<subclasses.size(); i++ )
      ((VClass)subclasses.get(i)).MetaClass().removeFromCache( selector );
   }

/**
 * E.g. a class named Point gives "Point class".
 */
public String getName()
   { return m_this.getName() + " class"; }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
   this.m_this = (VClass)in.readObject();
   }

public String toString()
   { return this.getName(); }

private void writeObject(ObjectOutputStream out) throws IOException
   {   
   out.writeObject( m_this );
   }

}
