/*
 * Wraps a Java object that NewVOop found no class mapping for, giving it the unmapped-object class
 * and handing the wrapped object back through asObject.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class VUnmappedObject extends VOop implements Serializable {
  private Object m_object;
 /****************************************************************
  *
  * Object Management
  *
  ****************************************************************/
  public VUnmappedObject( Object anObject) {
    super( unmappedObjectClass);
    m_object = anObject;
  }
  public Object asObject() {
    return m_object;
  }
  public Class getMappedClass() {
    return m_object.getClass();
  }
 /****************************************************************
  *
  * Private Instance Methods
  *
  ****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    m_object = in.readObject();
  }

  public String toString() {
    // Prints the wrapped class; for example, a Double gives "an UnMappedObject(class
    // java.lang.Double)". A null wrapped object throws NullPointerException in getMappedClass.
    return "an UnMappedObject("+getMappedClass().toString()+")";
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // The wrapped object must itself be Serializable, or writing fails with
    // NotSerializableException.
    out.writeObject(m_object);
  }
}
