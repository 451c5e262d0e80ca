/*
 * Item listener that ignores its panel argument and does nothing on any state change.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemNoOpListener implements ItemListener
{
  ItemNoOpListener(ValueEditorPanel panel){}
  public final void itemStateChanged(ItemEvent event)
  {
  }
}

/* vim: set ts=8: */
