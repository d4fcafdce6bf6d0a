/*
 * Forwards Browse Classes menu clicks to the transcript window's handler, which asks the VM to
 * open a class browser.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_miClassBrowser_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_miClassBrowser_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.miClassBrowser_actionPerformed(e);
  }
}
