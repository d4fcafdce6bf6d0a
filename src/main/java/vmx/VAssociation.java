package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vm.kernel.VmRegistry;

/**
 * An association stores a key-value pair used in dictionaries.
 */
public class VAssociation extends VOop implements Serializable {
	
	/**
	 * The key and value stored by this Association.
	 */
	private Object key;
	private Object value;

	public VAssociation(Object key, Object value) {
		super(VmRegistry.associationClass);
		this.key = key;
		this.value = value;
	}

	/**
	 * Answers the key of this Association.
	 *<p>
	 * @return Object	the stored key
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * Answers the value of this Association.
	 *<p>
	 * @return Object	the stored value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Deserialize this object
	 *<p>
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The key is read before the value, the same order writeObject writes them, so the two
		// methods must change together.
		this.key = in.readObject();
		this.value = in.readObject();
	}

	/**
	 * Sets the key of this Association.
	 *<p>
	 *@param aKey	The new object to store as the key.
	 */
	public void setKey(Object aKey) {
		this.key = aKey;
	}

	/**
	 * Sets the value of this Association.
	 *<p>
	 *@param aValue	The new object to store as the value.
	 */
	public void setValue(Object aValue) {
		this.value = aValue;
	}

	/**
	 * Provide a string representation of the Association
	 *<p>
	 *@return String	The printable representation of the receiver.
	 */
	public String toString() {
		// Both key and value must be non-null here, because toString is called on each of them.
		return new StringBuffer("Association(").append(this.key.toString()).append(", ")
				.append(this.value.toString()).append(")").toString();
	}

	/**
	 * Serialize this object
	 *<p>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.key);
		out.writeObject(this.value);
	}
}
