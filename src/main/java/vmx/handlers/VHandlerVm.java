/*
 * Handler of the VM handler class that pairs a requestor with a block and registers with no UI
 * component; it can only be built with a requestor.
 */
package vmx.handlers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vmx.VBlockContext;
import vmx.VOop;

public class VHandlerVm extends VHandler implements Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerVm( VOop requestor, VBlockContext block) {
    super( block, handlerVmClass);
    m_requestor = requestor;
  }
 /******************************************************************
  *
  *  private ObjectIO methods
  *
  *****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  }

  /**
   * Nothing extra to write; the block, requestor and flag go through VHandler's writeObject, and
   * the flag is always true for this class.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }
}
