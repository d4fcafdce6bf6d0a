/*
 * Serializable holder for a VM error message; it is not a Throwable, so it is passed around as a
 * value rather than thrown.
 */
package vmx;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class VmException implements Serializable {
  private String m_message;
 /****************************************************************
  *
  * Object Management
  *
  ****************************************************************/
  public VmException( String message) {
    m_message = message;
  }
  /**
   * Leaves the message null, so toString returns null and writeObject writes a null reference.
   */
  public VmException() {
  }
 /****************************************************************
  *
  * Private Instance Methods
  *
  ****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    m_message = (String)in.readObject();
  }

  public String toString() {
    return m_message;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(m_message);
  }
}
