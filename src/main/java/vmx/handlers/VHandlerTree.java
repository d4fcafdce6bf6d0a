/*
 * Runs a VM block each time a tree's selection changes; the requestor constructor records the
 * requestor and attaches to no tree.
 */
package vmx.handlers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import vmx.VBlockContext;
import vmx.VOop;
import vm.kernel.Vm;

public class VHandlerTree extends VHandler implements TreeSelectionListener, Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerTree( VBlockContext block, JTree tree) {
    super( block, handlerTreeClass);
    tree.addTreeSelectionListener(this);
  }
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerTree( VOop requestor, VBlockContext block) {
    super( block, handlerTreeClass);
    m_requestor = requestor;
  }
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  }

  public void valueChanged(TreeSelectionEvent event) {
    // Unlike the list handler, there is no adjusting check, so every selection event runs the
    // block with no arguments; the selected path is not passed.
    Vm.evalBlockOnCurrentThread(block);
  }

  /**
   * Empty: VHandler writes the shared state.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }
}
