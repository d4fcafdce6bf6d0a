/*
 * Turns link clicks in an editor pane into calls of a VM block, with the link as a single string
 * argument. Only the pane constructor exists, so the requestor stays null.
 */
package vmx.handlers;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import vmx.VBlockContext;
import vm.kernel.Vm;

public class VHandlerHyperlink extends VHandler implements HyperlinkListener, Serializable {
 /******************************************************************
  *
  *  public Object Creation
  *
  *****************************************************************/
  public VHandlerHyperlink( VBlockContext block, JEditorPane pane) {
    super( block, handlerHyperlinkClass);
    // The handler attaches to the pane only at construction; nothing reattaches it after
    // deserialization.
    pane.addHyperlinkListener(this);
  }
 /******************************************************************
  *
  *  public instance methods
  *
  *****************************************************************/
  public void hyperlinkUpdate( HyperlinkEvent event) {
    // Hover events (ENTERED and EXITED) are ignored; only an activated link runs the block.
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      ArrayList args = new ArrayList();
      // A link that could not be made into a URL, such as a relative one, passes its text.
      args.add(event.getURL() != null ? event.getURL().toString() : event.getDescription());
      // The block receives one argument, the link string; a resolved link passes its full URL
      // text.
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
}
