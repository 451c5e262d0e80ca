/*
 * Disposes the batch frame when its own window is closing; closing events from any other source
 * are ignored.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener2 extends WindowAdapter {
  private ProjectBatchFrame adaptee;

  FrameCloseListener2(ProjectBatchFrame adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void windowClosing(WindowEvent event) {
    Object object = event.getSource();
    if (object == adaptee) adaptee.dispose();
  }
}
