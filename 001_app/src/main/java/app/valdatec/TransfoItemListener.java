/*
 * Dispatches TransfoFrame3 radio-button changes by source. Each handler does its work only for the
 * newly selected button, because the partner's deselect event also arrives here.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.util.CalculationListener;

final class TransfoItemListener implements ItemListener {
  private TransfoFrame3 adaptee;

  TransfoItemListener(TransfoFrame3 adaptee) {
    this.adaptee = adaptee;
  }

  public final void itemStateChanged(ItemEvent e) {
    Object o = e.getSource();
    if (o == adaptee.isentropicRef) {
      adaptee.setIsentropicReference();
      return;
    }
    if (o == adaptee.polytropicRef) {
      adaptee.setPolytropicReference();
      return;
    }
    // Direct mode attaches the outlet with directProcess true, makes Q read-only and lets the
    // pressure ratio be set or calculated again.
    if (o == adaptee.directCalc) {
      // direct calculation
      if (adaptee.directCalc.isSelected()) {
        adaptee.directProcess = true;
        adaptee.attachNode(adaptee.outlet, adaptee.directProcess);
        adaptee.qField.setEditable(false);
        adaptee.calculatedButton.setEnabled(true);
        adaptee.setButton.setEnabled(true);
        adaptee.repaint();
      }
      return;
    }
    // Inverse mode makes Q editable and forces a calculated ratio. Selecting calculatedButton
    // fires this listener again, which wires the outlet pressure link before both ratio buttons
    // are locked.
    if (o == adaptee.inverseCalc) {
      // inverse calculation
      if (adaptee.inverseCalc.isSelected()) {
        adaptee.directProcess = false;
        adaptee.attachNode(adaptee.outlet, adaptee.directProcess);
        adaptee.qField.setEditable(true);
        adaptee.calculatedButton.setSelected(true);
        adaptee.calculatedButton.setEnabled(false);
        adaptee.setButton.setEnabled(false);
        adaptee.repaint();
      }
      return;
    }
    // In calculated mode this frame depends on the outlet and listens to its pressure, and the
    // ratio field is read-only; setButton undoes both links. repaint also runs on deselect.
    if (o == adaptee.calculatedButton) {
      // calculated pressure ratio
      if (adaptee.calculatedButton.isSelected()) {
        adaptee.pressureMode = true;
        adaptee.pressureRatioField.setEditable(false);
        adaptee.outlet.addDependent((CalculationListener) adaptee);
        adaptee.addListener(adaptee.outlet, "pressure", "true");
      }
      adaptee.repaint();
      return;
    }
    if (o == adaptee.setButton) {
      // set pressure ratio
      if (adaptee.setButton.isSelected()) {
        adaptee.pressureMode = false;
        adaptee.pressureRatioField.setEditable(true);
        adaptee.outlet.removeDependent(adaptee);
        adaptee.removeListener(adaptee.outlet, "pressure");
      }
      adaptee.repaint();
      return;
    }
    // Non-adiabatic mode forces the polytropic reference and locks both reference buttons. The
    // adiabatic branch below unlocks them but keeps the current reference.
    if (o == adaptee.nonAdiabaticButton) {
      // non adiabatic compression
      if (adaptee.nonAdiabaticButton.isSelected()) {
        adaptee.polytropicCoeffField.setEditable(true);
        adaptee.polytropicRef.setSelected(true);
        adaptee.polytropicRef.setEnabled(false);
        adaptee.isentropicRef.setEnabled(false);
        adaptee.repaint();
      }
      return;
    }
    // adiabatic compression
    if (o == adaptee.adiabaticButton) {
      if (adaptee.adiabaticButton.isSelected()) {
        adaptee.polytropicCoeffField.setEditable(false);
        adaptee.polytropicRef.setEnabled(true);
        adaptee.isentropicRef.setEnabled(true);
        adaptee.repaint();
      }
      return;
    }
  }
}
