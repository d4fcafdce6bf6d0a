package transcript;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the transcript's window opening and closing to its handlers.
 */
class VmxTranscript_this_windowAdapter extends WindowAdapter {
  /**
   * The other window events keep WindowAdapter's empty handlers.
   */
  VmxTranscript adaptee;

  VmxTranscript_this_windowAdapter(VmxTranscript adaptee) {
    this.adaptee = adaptee;
  }
  public void windowOpened(WindowEvent e) {
    adaptee.this_windowOpened(e);
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
