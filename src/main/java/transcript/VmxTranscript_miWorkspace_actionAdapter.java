/*
 * Forwards Open Workspace menu clicks to the transcript window's handler, which asks the VM to
 * open a workspace.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_miWorkspace_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_miWorkspace_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.miWorkspace_actionPerformed(e);
  }
}
