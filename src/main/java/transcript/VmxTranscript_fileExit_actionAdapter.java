/*
 * Forwards File | Exit menu clicks to the transcript window's fileExit_actionPerformed, which ends
 * the whole process.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_fileExit_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_fileExit_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.fileExit_actionPerformed(e);
  }
}
