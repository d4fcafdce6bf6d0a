/*
 * Runs a VM block when a list's selection changes. The list constructor listens on the JList, and
 * the requestor constructor listens on nothing.
 */
package vmx.handlers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vmx.VBlockContext;
import vmx.VOop;
import vm.kernel.Vm;

public class VHandlerList extends VHandler implements ListSelectionListener, Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerList( VBlockContext block, JList list) {
    super( block, handlerListClass);
    list.addListSelectionListener(this);
  }
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerList( VOop requestor, VBlockContext block) {
    super( block, handlerListClass);
    m_requestor = requestor;
  }
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  }

  // only fires once the selection has settled
  public void valueChanged(ListSelectionEvent event) {
    // While a drag across items is in progress, each event is flagged as adjusting and skipped.
    // The block gets no arguments, so the new selection is not passed to it.
    if(!event.getValueIsAdjusting())
      Vm.evalBlockOnCurrentThread(block);
  }

  /**
   * No fields at this level; VHandler writes the shared state.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }
}
