/*
 * Runs a VM block on mouse clicks in a component, optionally passing the click position. The
 * handler already extends VHandler and so cannot also extend MouseAdapter. A small inner adapter
 * is therefore registered on the component and forwards each click to mouseClicked.
 */
package vmx.handlers;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import vmx.VBlockContext;
import vmx.VOop;
import vm.kernel.Vm;

public class VHandlerMouse extends VHandler implements Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerMouse( VBlockContext block, Component component) {
    super( block, handlerMouseClass);
    component.addMouseListener(new VHandlerMouse_mouseAdapter(this));
  }
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerMouse( VOop requestor, VBlockContext block) {
    super( block, handlerMouseClass);
    m_requestor = requestor;
  }
 /******************************************************************
  *
  *  Message Handlers
  *
  *****************************************************************/
  // right-button clicks only; passes x and y when the block takes two arguments
  public void mouseClicked(MouseEvent e) {
    // For a block with another argument count, args stays empty and the block runs with no
    // arguments.
    ArrayList args = new ArrayList();
    // BUTTON3 is the third mouse button; clicks of any other button run nothing.
    if(e.getButton() == MouseEvent.BUTTON3) {
      // For example, a click at x 40, y 12 on a two-argument block passes [40, 12], with positions
      // relative to the component.
      if (block.nargs() == 2) {
        args.add(new Integer(e.getX()));
        args.add(new Integer(e.getY()));
      }
      Vm.evalBlockOnCurrentThread(block, args);
    }
  }
 /****************************************************************
  *
  * Private Instance Methods
  *
  ****************************************************************/
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
  }

  /**
   * Non-static inner class, so each instance also holds its enclosing handler; adaptee and that
   * outer reference name the same object.
   */
  class VHandlerMouse_mouseAdapter extends MouseAdapter {
    VHandlerMouse adaptee;
    VHandlerMouse_mouseAdapter(VHandlerMouse adaptee) {
      this.adaptee = adaptee;
    }
    public void mouseClicked(MouseEvent e) {
      adaptee.mouseClicked(e);
    }
  }
}
