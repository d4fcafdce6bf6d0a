/*
 * Forwards Chat Window menu clicks to the transcript window's handler, which asks the VM to open a
 * chat window.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_miChatWindow_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_miChatWindow_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.miChatWindow_actionPerformed(e);
  }
}
