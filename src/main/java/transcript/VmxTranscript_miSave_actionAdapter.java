/*
 * Forwards Save menu clicks to the transcript window's miSave handler, which asks the VM to save
 * its image.
 */
package transcript;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VmxTranscript_miSave_actionAdapter implements ActionListener {
  VmxTranscript adaptee;

  VmxTranscript_miSave_actionAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.miSave_actionPerformed(e);
  }
}
