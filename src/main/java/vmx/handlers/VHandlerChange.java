/*
 * Runs a VM block whenever a tabbed pane's state changes, such as when a new tab is selected; the
 * requestor constructor records the requestor and registers with no pane.
 */
package vmx.handlers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vmx.VBlockContext;
import vmx.VOop;
import vm.kernel.Vm;

public class VHandlerChange extends VHandler implements ChangeListener, Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerChange( VBlockContext block, JTabbedPane pane) {
    super( block, handlerChangeClass);
    pane.addChangeListener(this);
  }
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerChange( VOop requestor, VBlockContext block) {
    super( block, handlerChangeClass);
    m_requestor = requestor;
  }
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  }

  public void stateChanged(ChangeEvent e) {
    // The ChangeEvent is not passed on; the block gets no arguments and runs on the thread that
    // fired the change.
    Vm.evalBlockOnCurrentThread(block);
  }

  /**
   * Empty because this class adds no fields; VHandler serializes the shared state.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }
}
