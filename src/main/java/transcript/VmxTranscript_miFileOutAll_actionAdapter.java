/*
 * Forwards File out all menu clicks to the transcript window's handler, which asks the VM to
 * evaluate FileOutStream fileOutAll.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_miFileOutAll_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_miFileOutAll_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.miFileOutAll_actionPerformed(e);
  }
}
