/*
 * Runs a VM block when a menu item or any other AbstractButton fires an action; the requestor
 * constructor records the requestor without registering on anything.
 */
package vmx.handlers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.AbstractButton;

import vmx.VBlockContext;
import vmx.VOop;
import vm.kernel.Vm;

public class VHandlerMenu extends VHandler implements ActionListener, Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerMenu( VBlockContext block, AbstractButton button) {
    super( block, handlerMenuClass);
    // Because the parameter is an AbstractButton rather than a JMenuItem, the same handler
    // attaches to menu items, buttons and toggles alike; only this constructor attaches.
    button.addActionListener(this);
  }
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerMenu( VOop requestor, VBlockContext block) {
    super( block, handlerMenuClass);
    m_requestor = requestor;
  }
 /******************************************************************
  *
  *  Indirect Message Handlers
  *
  *****************************************************************/
  public void actionPerformed(ActionEvent e) {
    // The block runs with no arguments on the delivering thread; the event and its source are not
    // passed.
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
   * Empty: this class has no fields of its own, and VHandler writes the block, requestor and flag.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
  }
}
