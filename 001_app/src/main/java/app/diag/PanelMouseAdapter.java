package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter for the gaz field in the properties panel,
 * listening for double-click events to open the selector dialog.
 */
final class PanelMouseAdapter
  extends MouseAdapter
{
  private PropertiesPanel panel;

  PanelMouseAdapter(PropertiesPanel panel)
  {
    this.panel = panel;
  }

  /**
   * Only clicks on the body name field are forwarded; the panel itself filters by click count.
   */
  public final void mouseClicked(MouseEvent mouseEvent)
  {
    if (mouseEvent.getSource() == panel.bodyNameField)
    {
      panel.handleMouseClick(mouseEvent);
    }
  }
}
