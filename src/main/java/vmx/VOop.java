/*
 * Base object of the VM: each value holds a behavior, its class, and answers a fixed set of
 * messages with defaults: null for arithmetic and comparison, false for type tests and zero for
 * numeric reads. NewVOop turns a plain Java value into such an object, reusing the shared nil,
 * true and false objects and wrapping the rest. Perform looks a selector up through the behavior
 * and hands the method to the process scheduler. Serialization writes only the behavior and
 * registers the object with ImageStore on both write and read.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.ImageStore;
import vm.kernel.ProcessScheduler;
import vm.kernel.VmRegistry;

public class VOop extends VmRegistry implements Serializable {
   /**
    * Set by the constructor and SetClass and read by IsArray, Perform and getBehavior; it stays
    * null when both the given class and nilOop are null.
    */
   public VBehavior behavior;

   /****************************************************************
    *
    * Standard Kernel Behavior
    *
    ****************************************************************/
   public VOop( VClass aClass) {
      // A null class falls back to nil's class.
      if ( aClass != null)
         behavior = aClass;
      else if ( nilOop != null)
         behavior = nilOop.getBehavior();
      trackObject( this);
   }
   /**
    * This and the other VOop-returning messages below answer null here, so a caller must handle
    * null from a receiver that does not override them.
    */
   public VOop Add( VOop aNumber) {  return null;}
   public VSymbol AsSymbol() {  return null;}
   public Object BigIntGet() {
      return null;
   }
   public VOop BitAnd( VOop aNumber) {  return null;}
   public VOop BitOr( VOop aNumber) {  return null;}
   public float DecGet() {
      return 0f;
   }
   public VOop Div( VOop aNumber) {  return null;}
   public VOop DivInt( VOop aNumber) {  return null;}
   public VOop Eq( VOop aNumber) {  return null;}
   public VOop Ge( VOop aNumber) {  return null;}
   public VOop Gt( VOop aNumber) {  return null;}
   public void Inc() {};
   public VOop InstanceAt( int n) {  return null;}
   public void InstanceAtPut( int n, VOop val) {};
   public int IntGet() {
      return 0;
   }
   public void IntSet( int val) {};

   public boolean IsArray() {
      // An identity test against the shared array class, so a Java array wrapped by NewVOop
      // answers true.
      return behavior == VmRegistry.arrayClass;
   }
   public boolean IsBigInteger() {
      return false;
   }
   public boolean IsDecimal() {
      return false;
   }
   public boolean IsInteger() {
      return false;
   }
   public boolean IsMinusOne() {
      return false;
   }
   public boolean IsNumber() {
      return false;
   }
   public boolean IsObject() {
      return false;
   }
   public boolean IsSpecialWriteBinding() {
      return false;
   }
   public boolean IsSymbol() {
      return false;
   }
   public boolean IsVariableBinding() {
      return false;
   }
   public boolean IsZero() {
      return false;
   }

   public VOop Le( VOop aNumber) {  return null;}
   public VOop Lt( VOop aNumber) {  return null;}
   public VOop Mod( VOop aNumber) {  return null;}
   public VOop Mul( VOop aNumber) {  return null;}

   public VOop Ne( VOop aNumber) {  return null;}
   public VOop Negate() {  return null;}
   public Object asObject() {
      return this;
   }

   /**
    * Null and existing VOop objects are returned before any wrapping, so NewVOop(v.asObject()) on
    * a VOop gives back the same object.
    */
   public static VOop NewVOop( Object obj) {
      if ( obj == null)
         return nilOop;
      else if ( obj instanceof VOop)
         return (VOop)obj;

     Class clazz = obj.getClass();

     if ( clazz == Integer.class)
         return new VInteger(((Integer)obj).intValue());
      else if ( clazz == Long.class)
         return new VInteger(((int)((Long)obj).longValue()));
      else if ( clazz == Boolean.class) {
         VOop aOop = falseOop;
         if ( ((Boolean)obj).booleanValue())
            aOop = trueOop;
         return aOop;
      } else if ( clazz == Float.class)
         return new VDecimal(((Float)obj).floatValue());

      VClass cls;
      VOop aOop;
      // The remaining values are tried in a fixed order: a class mapping for the object, then the
      // generic array class for Java arrays, then a mapping found through its interfaces, and last
      // an unmapped wrapper. A Double or Short, which the checks above do not catch, also goes
      // through this chain.
      if ( ( cls=findMappedClass( obj)) != null) {
        aOop = new VMappedObject( cls, obj);
      } else if ( clazz.isArray())
         aOop = new VMappedObject( arrayClass, obj);
     else if ( (cls = findMappedInterfaceClass(obj)) != null)
         aOop = new VMappedObject( cls, obj);
      else
         aOop = new VUnmappedObject(obj);
      return aOop;
   }

   /**
    * Runs the found method on the receiver in a newly spawned process rather than inline, so the
    * caller always gets nil, not the method's result; an unknown selector does nothing.
    */
   public VOop Perform(VSymbol selector, VOop[] arguments) {
    VCompiledMethod code;
    code = behavior.lookupSelector(selector);
    if (code != null) {
      ProcessScheduler.spawnProcess(this, code, arguments);
    }
    return nilOop;
   }
   public void SetClass( VBehavior aClass) {
      behavior = aClass;
   }
   public int Size() {
      return 0;
   }

   public VOop Sub( VOop aNumber) { return null;}
   public String TypeName() {
      return "dummy";
   }
   public void Value( VOop val) {};
   public VOop Value() {
      return this;
   }
   public VBlockContext asBlockContext() {
      return null;
   }
   public VClass asClass() {
      return null;
   }
   public VContext asContext() {
      return null;
   }

   /****************************************************************
    *
    * Private Instance Methods
    *
    ****************************************************************/
   public VBehavior getBehavior() {
      return behavior;
   }
   public boolean isBlock() {
      return false;
   }
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
   	// The behavior is the only field at this level, read in the order it was written; a subclass's
   	// own readObject then reads its fields after this one.
   	behavior = (VBehavior)in.readObject();
   	// Deserialization does not run the constructor, and with it trackObject; this call is the only
   	// registration a read object gets here.
   	ImageStore.registerObject(this);
   }

   private void writeObject(ObjectOutputStream out) throws IOException
   {
   	out.writeObject(behavior);
   	ImageStore.registerObject(this);
   }
}
