package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the gaz/corps selector dialog panel.
 * Takes the selected substance name, or restores the original text when
 * nothing was chosen or the dialog was cancelled.
 */
final class PanelActionListener
  implements ActionListener
{
  private PropertiesPanel panel;
  private final String originalText;

  PanelActionListener(PropertiesPanel panel, String originalText)
  {
    this.panel = panel;
    this.originalText = originalText;
  }

  /**
   * Order matters. The selection is taken first, and then the original text is restored for a
   * non-positive resultType or a cancel.
   */
  public final void actionPerformed(ActionEvent actionEvent)
  {
    // OK gaz
    if (actionEvent.getActionCommand().equals("OK_Message"))
    {
      // The selection is refreshed before it is read.
      panel.gazDialog.updateSelection();
    }
    // A null selection leaves savedText as it was, not necessarily the original text.
    if (panel.gazDialog.selector.selectedNode != null)
    {
      panel.savedText = panel.gazDialog.selector.selectedNode.toString();
    }
    if (panel.gazDialog.result_type <= 0)
    {
      panel.savedText = originalText;
    }
    // Cancel is matched against the localized Annuler text, not a fixed command.
    if (actionEvent.getActionCommand().equals(PropertiesPanel.getDialogBundle().getString("Annuler")))
    {
      panel.savedText = originalText;
    }
  }
}
