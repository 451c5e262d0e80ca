package app.diag;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * No-op item listener placeholder for the properties panel.
 */
final class NoOpItemListener2
  implements ItemListener
{
  /**
   * Keeps no reference to the panel.
   */
  NoOpItemListener2(PropertiesPanel propertiesPanel)
  {
  }

  /**
   * Every item event is ignored.
   */
  public final void itemStateChanged(ItemEvent itemEvent)
  {
  }
}
