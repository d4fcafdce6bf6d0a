package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;

import vm.kernel.VmRegistry;

/**
 * The VBigInteger class provides behaviors specific to
 * VBigIntegers
 */
public class VBigInteger extends VOop implements Serializable {

	/**
	 * The wrapped java.math.BigInteger. BigIntGet and asObject answer it.
	 */
	private Object value;

	public VBigInteger(Object val) {

		super(VmRegistry.bigIntegerClass);
		this.value = val;
	}

	public VBigInteger(String val) {

		super(VmRegistry.bigIntegerClass);
		this.value = new BigInteger(val);
	}

	/**
	 * The value of a big or small integer as a BigInteger
	 */
	private static BigInteger big(VOop aNumber) {
		if (aNumber.IsBigInteger()) {
			return (BigInteger) aNumber.BigIntGet();
		}
		return BigInteger.valueOf(aNumber.IntGet());
	}

	/**
	 * A result that fits an int becomes an Integer again.
	 */
	private static VOop answer(BigInteger n) {
		if (n.bitLength() < 32) {
			return new VInteger(n.intValue());
		}
		return new VBigInteger(n);
	}

	/**
	 * Sum of the invoking object and the provided number; a decimal
	 * argument gives a decimal.
	 *<p>
	 *@return VOop
	 */
	public VOop Add(VOop aNumber) {

		if (aNumber.IsDecimal()) {
			return new VDecimal(DecGet() + aNumber.DecGet());
		}
		return answer(big(this).add(big(aNumber)));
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
	 * Bitwise AND of the provided integer with the receiver
	 *<p>
	 *@return VOop
	 */
	public VOop BitAnd(VOop anInteger) {
		return answer(big(this).and(big(anInteger)));
	}

	/**
	 * Bitwise OR of the provided integer with the receiver
	 *<p>
	 *@return VOop
	 */
	public VOop BitOr(VOop anInteger) {
		return answer(big(this).or(big(anInteger)));
	}

	/**
	 * Value of the receiver as a float
	 *<p>
	 *@return float
	 */
	public float DecGet() {
		return big(this).floatValue();
	}

	/**
	 * Division of the receiver by the argument, as a decimal like the
	 * quotient of integers; division by zero answers nil.
	 *<p>
	 *@return VOop
	 */
	public VOop Div(VOop aNumber) {
		if (aNumber.IsZero()) {
			return VmRegistry.nilOop;
		}
		return new VDecimal(DecGet() / aNumber.DecGet());
	}

	/**
	 * Truncated division of the receiver by an integer argument; zero
	 * or a decimal answers nil.
	 *<p>
	 *@return VOop
	 */
	public VOop DivInt(VOop aNumber) {
		if (aNumber.IsZero() || aNumber.IsDecimal()) {
			return VmRegistry.nilOop;
		}
		return answer(big(this).divide(big(aNumber)));
	}

	/**
	 * Compares the receiver with the provided number: negative, zero
	 * or positive.
	 */
	private int compare(VOop aNumber) {
		if (aNumber.IsDecimal()) {
			return Float.compare(DecGet(), aNumber.DecGet());
		}
		return big(this).compareTo(big(aNumber));
	}

	private static VOop bool(boolean b) {
		return b ? VmRegistry.trueOop : VmRegistry.falseOop;
	}

	/**
	 * Equality comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Eq(VOop aNumber) {
		return bool(compare(aNumber) == 0);
	}

	/**
	 * Greater-than-or-equal comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Ge(VOop aNumber) {
		return bool(compare(aNumber) >= 0);
	}

	/**
	 * Greater-than comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Gt(VOop aNumber) {
		return bool(compare(aNumber) > 0);
	}

	/**
	 * Increment the current value
	 *<p>
	 */
	public void Inc() {
		this.value = big(this).add(BigInteger.ONE);
	}

	/**
	 * The low 32 bits of the value
	 */
	public int IntGet() {
		return big(this).intValue();
	}

	public void IntSet(int val) {
		this.value = BigInteger.valueOf(val);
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
	 * Test for zero
	 *<p>
	 *@return boolean
	 */
	public boolean IsZero() {
		return big(this).signum() == 0;
	}

	/**
	 * Less-than-or-equal comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Le(VOop aNumber) {
		return bool(compare(aNumber) <= 0);
	}

	/**
	 * Less-than comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Lt(VOop aNumber) {
		return bool(compare(aNumber) < 0);
	}

	/**
	 * Remainder of the receiver modulo the provided number, with the
	 * sign of the receiver as for integers
	 *<p>
	 *@return VOop
	 */
	public VOop Mod(VOop aNumber) {
		if (aNumber.IsDecimal()) {
			return new VDecimal(DecGet() % aNumber.DecGet());
		}
		return answer(big(this).remainder(big(aNumber)));
	}

	/**
	 * Product of the receiver and the provided number
	 *<p>
	 *@return VOop
	 */
	public VOop Mul(VOop aNumber) {
		if (aNumber.IsDecimal()) {
			return new VDecimal(DecGet() * aNumber.DecGet());
		}
		return answer(big(this).multiply(big(aNumber)));
	}

	/**
	 * Inequality comparison with the provided number.
	 *<p>
	 *@return VOop	the result of the comparison
	 */

	public VOop Ne(VOop aNumber) {
		return bool(compare(aNumber) != 0);
	}

	/**
	 * Negation in place, answering the receiver.
	 *<p>
	 *@return VOop
	 */
	public VOop Negate() {

		this.value = big(this).negate();
		return this;
	}

	/**
	 * Difference of the receiver and the provided number
	 *<p>
	 *@return VOop
	 */
	public VOop Sub(VOop aNumber) {
		if (aNumber.IsDecimal()) {
			return new VDecimal(DecGet() - aNumber.DecGet());
		}
		return answer(big(this).subtract(big(aNumber)));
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
