/*
 * Routes clicks from the batch frame's menu items and buttons back to that frame, choosing the
 * handler by comparing the event source with each component by identity. The save menu item is
 * handled here: it flips the frame's simulateWithoutSaving flag and relabels itself to match.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener2 implements ActionListener {
  private ProjectBatchFrame adaptee;

  ButtonActionListener2(ProjectBatchFrame adaptee) {
    this.adaptee = adaptee;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    Object object = event.getSource();
    if (object == adaptee.modifyMenuItem) adaptee.modifyFromMenu();
    else if (object == adaptee.simulateAllMenuItem) adaptee.simulateAllFromMenu();
    else if (object == adaptee.simulateSaveMenuItem) {
      adaptee.simulateWithoutSaving = !adaptee.simulateWithoutSaving;
      if (adaptee.simulateWithoutSaving)
        adaptee.simulateSaveMenuItem.setText("Simulate without saving");
      else adaptee.simulateSaveMenuItem.setText("Simulate and save");
    } else if (object == adaptee.modifyButton) adaptee.modifyFromButton();
    else if (object == adaptee.simulateButton) adaptee.simulateFromButton();
    else if (object == adaptee.stopButton) {
      // worker is assigned only by the frame's startSimulationThread.
      adaptee.worker.stop();
    }

  }

}
