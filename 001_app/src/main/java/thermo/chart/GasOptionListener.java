/*
 * Keeps the three gas option check boxes of a RangeDialog mutually exclusive: selecting one clears
 * the other two. After every click the three states are copied into the dialog's flags, and
 * storeValues pushes them into the diagram, so at most one request is set at a time.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GasOptionListener implements ActionListener
{
  private RangeDialog dialog;
  
  GasOptionListener(RangeDialog n)
  {
    dialog = n;
  }

  public final void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    if(obj == dialog.gasBaseCheck && dialog.gasBaseCheck.isSelected())
    {
      dialog.newGasCheck.setSelected(false);
      dialog.compositionCheck.setSelected(false);
    }
    if(obj == dialog.newGasCheck && dialog.newGasCheck.isSelected())
    {
      dialog.gasBaseCheck.setSelected(false);
      dialog.compositionCheck.setSelected(false);
    }
    if(obj == dialog.compositionCheck && dialog.compositionCheck.isSelected())
    {
      dialog.gasBaseCheck.setSelected(false);
      dialog.newGasCheck.setSelected(false);
    }
    dialog.gasBaseSelected = dialog.gasBaseCheck.isSelected();
    dialog.newGasSelected = dialog.newGasCheck.isSelected();
    dialog.compositionSelected = dialog.compositionCheck.isSelected();
    dialog.storeValues();
  }
}

/* vim: set ts=8: */
