/*
 * Connects a Swing button's action events to a VM block. The button constructor registers the
 * handler as the button's listener, while the requestor constructor only records who asked and
 * attaches to nothing.
 */
package vmx.handlers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JButton;

import vmx.VBlockContext;
import vmx.VOop;
import vm.kernel.Vm;

public class VHandlerButton extends VHandler implements ActionListener, Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerButton( VBlockContext block, JButton button) {
    super( block, handlerButtonClass);
    // Attaching happens only here, so a handler restored by deserialization listens to no button.
    button.addActionListener(this);
  }
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerButton( VOop requestor, VBlockContext block) {
    super( block, handlerButtonClass);
    m_requestor = requestor;
  }
 /******************************************************************
  *
  *  Indirect Message Handlers
  *
  *****************************************************************/
  public void actionPerformed(ActionEvent e) {
    // The ActionEvent is dropped; the block runs with no arguments on the thread that delivered
    // the event.
    Vm.evalBlockOnCurrentThread(block);
  }
 /****************************************************************
  *
  * Private Instance Methods
  *
  ****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  }

  /**
   * Nothing to write at this level; VHandler's writeObject already stores block, requestor and
   * flag.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }
}
