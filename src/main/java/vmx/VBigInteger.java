package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

/**
 * The VBigInteger class provides behaviors specific to
 * VBigIntegers
 */
public class VBigInteger extends VOop implements Serializable {

	/**
	 * The wrapped object. BigIntGet and asObject answer it, and Ne compares it by reference.
	 */
	private Object value;

	public VBigInteger(Object val) {

		super(VmRegistry.bigIntegerClass);
		this.value = val;
	}

	public VBigInteger(String val) {

		super(VmRegistry.bigIntegerClass);
		Object args[] = new Object[1];
		args[0] = val;
	}

	/**
	 * Sum of the invoking object and the provided number;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop Add(VOop aNumber) {

		VOop result = null;
		Object args[] = new Object[1];
		// The argument must be non-null, because BigIntGet is called on it. The same holds for Eq,
		// Ge, Le and Lt.
		args[0] = aNumber.BigIntGet();
		return result;
	}

	/**
	 * Answer the underlying object value wrapped by this Object
	 *<p>
	 *@return Object
	 */
	public Object BigIntGet() {
		return this.value;
	}

	/**
	 * Bitwise AND of the provided integer with the receiver;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop BitAnd(VOop anInteger) {
		return null;
	}

	/**
	 * Bitwise OR of the provided integer with the receiver;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop BitOr(VOop anInteger) {
		return null;
	}

	/**
	 * Value of the receiver as a float; currently answers zero.
	 *<p>
	 *@return float
	 */
	public float DecGet() {
		return 0F;
	}

	/**
	 * Division of the receiver by the argument; currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop Div(VOop aNumber) {
		return null;
	}

	/**
	 * Truncated division of the receiver by the argument;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop DivInt(VOop aNumber) {
		return null;
	}

	/**
	 * Equality comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Eq(VOop aNumber) {

		boolean b;
		Object args[] = new Object[1];
		args[0] = aNumber.BigIntGet();
		b = false;
		return b ? VmRegistry.nilOop : VmRegistry.trueOop;
	}

	/**
	 * Greater-than-or-equal comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Ge(VOop aNumber) {

		boolean b;
		Object args[] = new Object[1];
		args[0] = aNumber.BigIntGet();
		b = false;
		return b ? VmRegistry.nilOop : VmRegistry.trueOop;
	}

	/**
	 * Greater-than comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Gt(VOop aNumber) {

		boolean b;
		b = false;
		return b ? VmRegistry.nilOop : VmRegistry.trueOop;
	}

	/**
	 * Increment the current value; currently does nothing.
	 *<p>
	 */
	public void Inc() {
		Object args[] = new Object[0];
	}

	public int IntGet() {
		Object args[] = new Object[0];
		return 0;
	}

	public void IntSet(int val) {
	}

	/**
	 * Answer true because this Object is a BigInteger
	 *<p>
	 *@return boolean
	 */
	public boolean IsBigInteger() {
		return true;
	}

	/**
	 * Answer true because this Object is a kind of Number
	 *<p>
	 *@return boolean
	 */
	public boolean IsNumber() {
		return true;
	}

	/**
	 * Test for zero; currently always answers false.
	 *<p>
	 *@return boolean
	 */
	public boolean IsZero() {

		Object args[] = new Object[0];
		return false;
	}

	/**
	 * Less-than-or-equal comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Le(VOop aNumber) {

		boolean b;
		Object args[] = new Object[1];
		args[0] = aNumber.BigIntGet();
		b = false;
		return b ? VmRegistry.nilOop : VmRegistry.trueOop;
	}

	/**
	 * Less-than comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Lt(VOop aNumber) {

		boolean b;
		Object args[] = new Object[1];
		args[0] = aNumber.BigIntGet();
		b = false;
		return b ? VmRegistry.nilOop : VmRegistry.trueOop;
	}

	/**
	 * Remainder of the receiver modulo the provided number;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop Mod(VOop aNumber) {
		return null;
	}

	/**
	 * Product of the receiver and the provided number;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop Mul(VOop aNumber) {
		return null;
	}

	/**
	 * Inequality comparison by identity of the wrapped values.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Ne(VOop aNumber) {
		// Compares the wrapped objects by reference, not by numeric value. Two equal numbers held
		// in distinct objects count as different here.
		return this.value != aNumber.BigIntGet() ? VmRegistry.nilOop : VmRegistry.trueOop;
	}

	/**
	 * Negation; currently answers the receiver unchanged.
	 *<p>
	 *@return VOop
	 */
	public VOop Negate() {

		Object args[] = new Object[0];
		return this;
	}

	/**
	 * Difference of the receiver and the provided number;
	 * currently answers null.
	 *<p>
	 *@return VOop
	 */
	public VOop Sub(VOop aNumber) {
		return null;
	}

	/**
	 * Answer the underlying object value wrapped by this Object
	 *<p>
	 *@return Object
	 */
	public Object asObject() {
		return this.value;
	}

	/**
	 * Deserialize this object
	 *<p>
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Only the wrapped value is restored. It must stay in step with writeObject.
		this.value = in.readObject();
	}

	/**
	 * Answer the string representation of the value.
	 *<p>
	 *@return String the receiver as a string
	 */
	public String toString() {
		// The wrapped value must be non-null, because toString is called on it.
		return this.value.toString();
	}

	/**
	 * Serialize this object
	 *<p>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.value);
	}
}
