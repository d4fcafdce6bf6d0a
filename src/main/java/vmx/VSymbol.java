/*
 * Symbol object: a VOop of the symbol class wrapping a mutable string that serves as both its
 * printed form and its sort key.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class VSymbol extends VOop implements Comparable, Serializable {
  protected String m_string;
 /****************************************************************
  *
  * Object Management
  *
  ****************************************************************/
  public VSymbol( String str) {
    super( symbolClass);
    m_string = str;
  }
 /****************************************************************
  *
  *  Object State
  *
  ******************************************************************/
  public VSymbol AsSymbol() {
    return this;
  }
  public boolean IsSymbol() {
    return true;
  }
 /****************************************************************
  *
  * Object Comparison
  *
  ****************************************************************/
  public int compareTo( Object o) {
    // Compares against the other object's toString, so a symbol orders against a String or any
    // object. For example, "abc" against "abd" gives a negative result, and a null argument throws
    // NullPointerException.
    return m_string.compareTo(o.toString());
  }
 /****************************************************************
  *
  * Private Instance Methods
  *
  ****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    m_string = (String)in.readObject();
  }

  public void rename( String aString) {
    // Changes the string in place, so a sorted collection already holding this symbol now sees a
    // different key for the same object.
    m_string = aString;
  }

  public String toString() {
    return m_string;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Only the string is written here; VOop's writeObject has already written the behavior.
    out.writeObject(m_string);
  }
}
