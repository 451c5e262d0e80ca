package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * No-op action listener placeholder for the properties panel.
 */
final class NoOpActionListener2
  implements ActionListener
{
  /**
   * Keeps no reference to the panel.
   */
  NoOpActionListener2(PropertiesPanel propertiesPanel)
  {
  }

  /**
   * Every action event is ignored.
   */
  public final void actionPerformed(ActionEvent actionEvent)
  {
  }
}
