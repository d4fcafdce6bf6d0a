package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The VBoolean class contains the fields and methods used
 * to store, initialize and access Boolean objects for the 
 * VMx VMachine interpreter.
 */
public class VBoolean extends VOop implements Serializable {

	private boolean value;

	public VBoolean(boolean val, VClass aClass) {

		super(aClass);
		this.value = val;
	}

	/**
	 * Answer the underlying object value wrapped by this Object
	 *<p>
	 *@return Object
	 */
	public Object asObject() {
		// A new Boolean wrapper is made on every call.
		return new Boolean(this.value);
	}

	/**
	 * Deserialize this object
	 *<p>
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The single field must be read with the same primitive type that writeObject uses.
		this.value = in.readBoolean();
	}

	/**
	 * String representation of receiver
	 *<p>
	 *@return String 
	 */

	public String toString() {
		return this.asObject().toString();
	}

	/**
	 * Serialize this object
	 *<p>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeBoolean(this.value);
	}
}
