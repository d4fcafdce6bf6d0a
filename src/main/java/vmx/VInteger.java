/*
 * Wraps an int as a VM number and branches mixed arithmetic on the argument's kind. An integer
 * argument keeps the result a VInteger, a decimal argument promotes it to VDecimal through DecGet,
 * and any other argument yields the registry's nil object. Comparisons follow the same split and
 * return the registry's true or false object. IntSet, Inc and Negate change this object in place.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

/**
 * Integer number object.
 */
public class VInteger extends VOop implements Serializable
   {
   private int value;

public VInteger( int val )
   {
   super( VmRegistry.integerClass );
   value = val;
   }
      
/**
 * Int sums wrap on overflow as Java ints do, e.g. Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
 */
public VOop Add( VOop aNumber )
   {
   if ( aNumber.IsInteger() )
      return new VInteger( value + aNumber.IntGet() );
   else if ( aNumber.IsDecimal() )
      return new VDecimal( value + aNumber.DecGet() );
   return VmRegistry.nilOop;
   }

public VOop BitAnd( VOop anInteger )
   { return new VInteger( value & anInteger.IntGet() ); }

public VOop BitOr( VOop anInteger )
   { return new VInteger( value | anInteger.IntGet() ); }

/**
 * Widens to float for decimal operations; ints beyond 2^24 can lose low-order digits in the
 * conversion.
 */
public float DecGet()
   { return value; }
      
/**
 * Always yields a decimal, e.g. 7 Div 2 gives 3.5; a zero divisor of either kind returns nil
 * before any division happens.
 */
public VOop Div( VOop aNumber )
   {
   if ( aNumber.IsZero() )
      return VmRegistry.nilOop;
   else
      return new VDecimal( value / aNumber.DecGet() );
   }

/**
 * Java int division truncates toward zero, e.g. -7 DivInt 2 gives -3; a decimal divisor returns
 * nil.
 */
public VOop DivInt( VOop aNumber )
   {
   if ( aNumber.IsZero() )
      return VmRegistry.nilOop;
   if ( aNumber.IsInteger() )
      return new VInteger( value / aNumber.IntGet() );
   return VmRegistry.nilOop;
   }

public VOop Eq( VOop aNumber )
   { 
   if ( aNumber.IsInteger() )
      return value == aNumber.IntGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   if ( aNumber.IsDecimal() )
      return value == aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   return VmRegistry.nilOop;
   }

public VOop Ge( VOop aNumber )
   {
   if ( aNumber.IsInteger() )
      return value >= aNumber.IntGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   if ( aNumber.IsDecimal() )
      return value >= aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   return VmRegistry.nilOop;
   }

public VOop Gt( VOop aNumber )
   {
   if ( aNumber.IsInteger() )
      return value > aNumber.IntGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   if ( aNumber.IsDecimal() )
      return value > aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   return VmRegistry.nilOop;
   }

public void Inc()
   { ++value; }

public int IntGet()
   { return value; }

/**
 * Overwrites the value in place; no new object is made.
 */
public void IntSet( int val )
   { value = val; }

public boolean IsInteger()
   { return true; }

public boolean IsMinusOne()
   { return value == -1; }

public boolean IsNumber()
   { return true; }

public boolean IsZero()
   { return value == 0; }

public VOop Le( VOop aNumber )
   {
   if ( aNumber.IsInteger() )
      return value <= aNumber.IntGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   if ( aNumber.IsDecimal() )
      return value <= aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   return VmRegistry.nilOop;
   }

public VOop Lt( VOop aNumber )
   { 
   if ( aNumber.IsInteger() )
      return value < aNumber.IntGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   if ( aNumber.IsDecimal() )
      return value < aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   return VmRegistry.nilOop;
   }

/**
 * A decimal argument gives a decimal remainder; a zero integer divisor throws ArithmeticException.
 */
public VOop Mod( VOop aNumber )
   {
   if ( aNumber.IsDecimal() )
      return new VDecimal( value % aNumber.DecGet() );
   // The int remainder takes the sign of this value, e.g. -7 Mod 3 gives -1.
   return new VInteger( value % aNumber.IntGet() );
   }

public VOop Mul( VOop aNumber )
   {
   if ( aNumber.IsInteger() )
      return new VInteger( value * aNumber.IntGet() );
   else if ( aNumber.IsDecimal() )
      return new VDecimal( value * aNumber.DecGet() );
   return VmRegistry.nilOop;
   }

/**
 * Unlike the other comparisons this has no nil case: any non-integer argument is compared through
 * DecGet.
 */
public VOop Ne( VOop aNumber )
   { 
   if ( aNumber.IsInteger() )
      return value != aNumber.IntGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   return value != aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop;
   }

/**
 * Changes this object and returns it, so every holder of the reference sees the new sign.
 */
public VOop Negate()
   {
   value *= -1;
   return this;
   }

public VOop Sub( VOop aNumber )
   {
   if ( aNumber.IsInteger() )
      return new VInteger( value - aNumber.IntGet() );
   else if ( aNumber.IsDecimal() )
      return new VDecimal( value - aNumber.DecGet() );
   return VmRegistry.nilOop;
   }

/**
 * Boxes the value as an Integer for Java-side callers; toString builds its text from this.
 */
public Object asObject()
   { return new Integer( value ); }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   { value = in.readInt(); }

public String toString()
   { return asObject().toString(); }

private void writeObject(ObjectOutputStream out) throws IOException
   { out.writeInt( value ); }

}
