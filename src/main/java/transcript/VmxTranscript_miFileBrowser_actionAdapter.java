/*
 * Forwards Browse Files menu clicks to the transcript window's handler, which asks the VM to open
 * a file browser.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_miFileBrowser_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_miFileBrowser_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.miFileBrowser_actionPerformed(e);
  }
}
