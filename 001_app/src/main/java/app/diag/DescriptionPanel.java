package app.diag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import app.util.NumericUtils;

/**
 * Panel for editing the diagram name and description.
 */
public final class DescriptionPanel
  extends PropertiesPanel
{
  /** Shared string resource bundle. */
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

  private JLabel descriptionLabel = new JLabel();
  private JLabel nameLabel = new JLabel();
  private JTextField messageField = new JTextField();
  JLabel messageLabel = new JLabel();
  private JScrollPane descriptionScroll = new JScrollPane();
  private JTextArea descriptionArea = new JTextArea();

  /**
   * The grid layout is replaced by a null layout below, so the setBounds calls fix every position.
   * table is set early so addNotify can create the peer.
   */
  public DescriptionPanel(JDialog dialog)
  {
    // The panel description comes from the bundle key Descriptif.
    super.description = bundle.getString("Descriptif");
    this.setLayout(new PropsGridLayout(4, 4));
    this.setFont(font);
    super.table = new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    this.setLayout((LayoutManager)null);
    this.setSize(352, 339);
    this.descriptionLabel.setText("Description");
    this.add((Component)this.descriptionLabel);
    this.descriptionLabel.setBounds(24, 156, 192, 24);
    this.nameLabel.setText("name");
    this.add((Component)this.nameLabel);
    this.nameLabel.setBounds(24, 84, 192, 24);
    this.add((Component)this.messageField);
    this.messageField.setBounds(24, 120, 180, 24);
    this.messageLabel.setText("message");
    this.add((Component)this.messageLabel);
    this.messageLabel.setBounds(12, 12, 312, 36);
    this.add((Component)this.descriptionScroll);
    this.descriptionScroll.setBounds(36, 204, 300, 108);
    // The text area is the scroll pane's view, so long descriptions scroll inside the 300 x 108
    // box.
    this.descriptionScroll.getViewport().add((Component)this.descriptionArea);
    this.descriptionArea.setBounds(0, 0, 297, 105);
    this.descriptionLabel.setText(bundle.getString("Descriptif"));
    this.nameLabel.setText(bundle.getString("nom"));
    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    // The name field edits DiagramState.version; commit writes it back there.
    this.messageField.setText(DiagramState.version);
    this.descriptionArea.setText(DiagramState.description);
  }

  /** Returns the diagram description text. */
  public final String getDescription()
  {
    return super.description;
  }

  /** Sets the diagram description text. */
  public final void setDescription(String description)
  {
    super.description = description;
  }

  /**
   * Saves the name and description, with tabs and newlines replaced by
   * spaces, and marks the diagram as modified.
   */
  public final void commit()
  {
    String value = this.descriptionArea.getText();
    // Tabs and newlines become spaces, so the stored value is one line. For example, "a\tb\nc"
    // becomes "a b c". Carriage returns are kept.
    if ((value.indexOf("\n") != -1 ? true : false | value.indexOf("\t") != -1 ? true : false))
    {
      value = value.replace('\t', ' ');
      value = value.replace('\n', ' ');
    }
    DiagramState.description = value;
    value = this.messageField.getText();
    if ((value.indexOf("\n") != -1 ? true : false | value.indexOf("\t") != -1 ? true : false))
    {
      value = value.replace('\t', ' ');
      value = value.replace('\n', ' ');
    }
    // The name field's value is stored in DiagramState.version, not in a name property.
    DiagramState.version = value;
    // Set even when nothing changed.
    DiagramState.saved = false;
  }

  /** Sets the category label for the properties panel. */
  public final void setCategory(String category)
  {
    // Compared by reference, so an equal but distinct String still replaces category and
    // description.
    if (category == super.category)
    {
      return;
    }
    super.category = category;
    String description = category;
    super.description = description;
    if (super.target != null) this.repaint();
  }

  /** Returns the font used for labels. */
  public final Font getLabelFont()
  {
    return super.font;
  }

  /** Returns the minimum panel size. */
  public final Dimension getMinimumSize()
  {
    return new Dimension(100, 100);
  }

  /** Returns the preferred panel size. */
  public final Dimension getPreferredSize()
  {
    return new Dimension(300, 400);
  }

  /** Returns the fixed panel size. */
  public final Dimension getSize()
  {
    // Always reports 300 x 400, whatever setSize was given.
    return new Dimension(300, 400);
  }

  /** Only creates the native peer once the property table exists. */
  public final void addNotify()
  {
    // Without a table the native peer is never created.
    if (super.table != null) super.addNotify();
  }

  static
  {
    ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  }
}
