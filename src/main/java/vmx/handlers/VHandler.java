/*
 * Base of the event handlers: each holds a block context to evaluate, an optional requestor and a
 * synchronous flag, and is itself a VOop whose class the constructor chooses. All three
 * constructors leave the requestor null for subclasses to set, and only the flag constructor can
 * make the handler asynchronous. Serialization stores all three fields here, so subclasses with no
 * fields of their own write nothing extra.
 */
package vmx.handlers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import vmx.VBlockContext;
import vmx.VClass;
import vmx.VOop;

public class VHandler extends VOop implements Serializable {
  protected VBlockContext block;
  protected Object m_requestor;
  private boolean m_synchronous;
 /******************************************************************
  *
  *  Object Creation
  *
  *****************************************************************/
  protected VHandler( VBlockContext block, boolean synchFlag) {
    super( handlerClass);
    this.block = block;
    m_requestor = null;
    m_synchronous = synchFlag;
  }
 /******************************************************************
  *
  *  Object Creation
  *
  *****************************************************************/
  protected VHandler( VBlockContext block, VClass aClass) {
    super( aClass);
    this.block = block;
    m_requestor = null;
    m_synchronous = true;
  }
 /******************************************************************
  *
  *  Object Creation
  *
  *****************************************************************/
  protected VHandler( VBlockContext block) {
    super( handlerClass);
    this.block = block;
    m_requestor = null;
    m_synchronous = true;
  }
 /******************************************************************
  *
  *  Object Conversion
  *
  *****************************************************************/
  public Object asObject() {
    return this;
  }
  public Object getRequestor() {
    return m_requestor;
  }
 /****************************************************************
  *
  * Private Instance Methods
  *
  ****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    block = (VBlockContext)in.readObject();
    m_requestor = in.readObject();
    m_synchronous = in.readBoolean();
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Written as block, requestor, flag; readObject must read them back in exactly this order.
    out.writeObject(block);
    out.writeObject(m_requestor);
    out.writeBoolean(m_synchronous);
  }
}
