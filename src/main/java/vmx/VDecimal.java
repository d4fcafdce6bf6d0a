/*
 * Wraps a float as a VM number. Each binary operation reads its argument through DecGet,
 * arithmetic returns a new VDecimal, and comparisons return the registry's true or false object.
 * Inc and Negate change this object in place instead of making a new one.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

/**
 * Floating point (float) number object.
 */
public class VDecimal extends VOop implements Serializable
   {
   private float value;

public VDecimal( float val )
   {
   super( VmRegistry.decimalClass );
   value = val;
   }

public VOop Add( VOop aNumber )
   { return new VDecimal( value + aNumber.DecGet() ); }

public float DecGet()
   { return value; }

/**
 * Float division by zero gives infinity or NaN rather than throwing an exception.
 */
public VOop Div( VOop aNumber )
   { return new VDecimal( value / aNumber.DecGet() ); }

/**
 * Integer division of the values truncated to integers.
 */
public VOop DivInt( VOop aNumber )
   { return new VInteger( IntGet() / aNumber.IntGet() ); }

public VOop Eq( VOop aNumber )
   { return value == aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop; }

public VOop Ge( VOop aNumber )
   { return value >= aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop; }

public VOop Gt( VOop aNumber )
   { return value > aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop; }

public void Inc()
   { ++value; }

/**
 * The value truncated toward zero; 1.5f gives 1.
 */
public int IntGet()
   { return (int) value; }

public boolean IsDecimal()
   { return true; }

public boolean IsNumber()
   { return true; }

/**
 * Also true for -0.0f, because float comparison treats negative zero as equal to zero.
 */
public boolean IsZero()
   { return value == 0; }

public VOop Le( VOop aNumber )
   { return value <= aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop; }

public VOop Lt( VOop aNumber )
   { return value < aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop; }

/**
 * The float remainder keeps the sign of this value, e.g. -5.5 Mod 2 gives -1.5.
 */
public VOop Mod( VOop aNumber )
   { return new VDecimal( value % aNumber.DecGet() ); }

public VOop Mul( VOop aNumber )
   { return new VDecimal( value * aNumber.DecGet() ); }

public VOop Ne( VOop aNumber )
   { return value != aNumber.DecGet() ? VmRegistry.trueOop : VmRegistry.falseOop; }

/**
 * Changes this object and returns it, so every reference to it sees the negated value.
 */
public VOop Negate()
   {
   value *= -1;
   return this;
   }

public VOop Sub( VOop aNumber )
   { return new VDecimal( value - aNumber.DecGet() ); }

public Object asObject()
   { return new Float( value ); }

private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   { value = in.readFloat(); }

public String toString()
   { return asObject().toString(); }

private void writeObject(ObjectOutputStream out) throws IOException
   { out.writeFloat( value ); }

}
