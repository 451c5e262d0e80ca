/*
 * Disposes the adiabatic humidification frame when its own window is closing, ignoring closing
 * events from any other source.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HumidFrameCloseListener extends WindowAdapter {
  private HumidAdiabaticFrame adaptee;

  HumidFrameCloseListener(HumidAdiabaticFrame adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void windowClosing(WindowEvent event) {
    Object object = event.getSource();
    if (object == adaptee) adaptee.dispose();
  }
}
