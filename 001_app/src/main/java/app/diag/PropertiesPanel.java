/*
 * A base panel with absolute layout for editing a diagram node's name, together with port details
 * the panel can also write. The full constructor builds all fields, fills in the name and type
 * from the node, and then removes the body, flow and point components from the panel. `commit`
 * writes the name to the node and its figure. When `editing` is set, it also writes the label,
 * body and flow to both ports. A double-click on the body field opens a `SelectionDialog`, and
 * `PanelActionListener` stores the chosen body or the original text in `savedText`, which is
 * copied back into the field once `show` returns.
 */
package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import app.corps.SelectionDialog;
import app.util.NumericUtils;

/**
 * Base panel for editing the properties of a diagram node.
 */
public class PropertiesPanel
  extends JPanel
{
  /** Shared string resource bundle. */
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  /** Shared dialog string resource bundle. */
  private static ResourceBundle dialogBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

  /** Reference to the gaz/corps selector dialog panel. */
  SelectionDialog gazDialog;

  /** Body name chosen in the selector dialog. */
  String savedText = "";

  /** When set, commit also updates the port labels, body and flow. */
  boolean editing = false;

  /** The object currently selected for property display. */
  protected Object target = null;

  /** Description of the panel. */
  protected String description;

  /** Font of this panel. */
  protected Font font;

  /** Property table; the native peer is only created once it exists. */
  protected Hashtable table;

  /** Category name of the panel. */
  protected String category;

  /** Node whose properties are edited. */
  ValdatecNode originNode;

  /** Figure of the edited node. */
  app.diag.NodeFig destinationFig;

  /** Label for the component name field. */
  private JLabel componentNameLabel;

  /** Text field for editing the component name. */
  private JTextField componentNameField;

  /** Read-only label showing the figure type. */
  JLabel typeLabel;

  /** Label for the body / gaz name field. */
  JLabel bodyNameLabel;

  /** Text field for editing the body name. */
  JTextField bodyNameField;

  /** Text field for editing the flow value. */
  JTextField flowField;

  /** Label for the flow field. */
  JLabel flowLabel;

  /** Label for the point name field. */
  JLabel pointNameLabel;

  /** Text field for editing the point name. */
  JTextField pointNameField;

  /**
   * Only the components are created here: `originNode` stays null, no layout is set, and `table`
   * stays null, so `addNotify` never creates a native peer.
   */
  public PropertiesPanel()
  {
    new Hashtable();
    new Hashtable();
    new Hashtable();
    description = "Misc";
    font = new Font("Dialog", Font.PLAIN, 10);
    System.currentTimeMillis();
    category = "Misc";
    componentNameLabel = new JLabel();
    componentNameField = new JTextField();
    typeLabel = new JLabel();
    bodyNameLabel = new JLabel();
    bodyNameField = new JTextField();
    flowField = new JTextField();
    flowLabel = new JLabel();
    pointNameLabel = new JLabel();
    pointNameField = new JTextField();
  }

  /**
   * `originNode` must be non-null, because the constructor ends by calling `refreshFields`, which
   * reads it.
   */
  public PropertiesPanel(JDialog dialog, ValdatecNode originNode, app.diag.NodeFig destinationFig)
  {
    new Hashtable();
    new Hashtable();
    new Hashtable();
    description = "Misc";
    font = new Font("Dialog", Font.PLAIN, 10);
    System.currentTimeMillis();
    category = "Misc";
    componentNameLabel = new JLabel();
    componentNameField = new JTextField();
    typeLabel = new JLabel();
    bodyNameLabel = new JLabel();
    bodyNameField = new JTextField();
    flowField = new JTextField();
    flowLabel = new JLabel();
    pointNameLabel = new JLabel();
    pointNameField = new JTextField();
    this.originNode = originNode;
    this.destinationFig = destinationFig;
    // The description is first set to "no key", then to "", and finally overwritten through
    // `setCategory("")`.
    this.setDescription("no key");
    this.setLayout(new PropsGridLayout(4, 4));
    this.setFont(getLabelFont());
    // `table` is assigned here so that `addNotify` will let the panel get a native peer.
    table = new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    this.setDescription("");
    // "" is a different instance from "Misc", so the reference check in `setCategory` passes, and
    // both the category and the description become "".
    this.setCategory("");
    // With a null layout, every component relies on its own `setBounds`.
    this.setLayout((LayoutManager)null);
    this.setBackground(Color.lightGray);
    this.setForeground(Color.black);
    this.setSize(352, 339);
    this.componentNameLabel.setText("nom composant");
    this.add((Component)this.componentNameLabel);
    this.componentNameLabel.setBounds(24, 36, 144, 24);
    this.add((Component)this.componentNameField);
    this.componentNameField.setBounds(168, 36, 168, 24);
    this.typeLabel.setText("type");
    this.add((Component)this.typeLabel);
    this.typeLabel.setBounds(24, 0, 240, 24);
    this.bodyNameLabel.setText("nom corps");
    this.add((Component)this.bodyNameLabel);
    this.bodyNameLabel.setBounds(24, 72, 108, 24);
    this.add((Component)this.bodyNameField);
    this.bodyNameField.setBounds(168, 72, 168, 24);
    this.add((Component)this.flowField);
    this.flowField.setBounds(168, 108, 168, 24);
    this.flowLabel.setText("debit");
    this.add((Component)this.flowLabel);
    this.flowLabel.setBounds(24, 108, 108, 24);
    this.pointNameLabel.setText("nom Point");
    this.add((Component)this.pointNameLabel);
    this.pointNameLabel.setBounds(24, 216, 132, 24);
    this.add((Component)this.pointNameField);
    this.pointNameField.setBounds(168, 216, 168, 24);
    new NoOpActionListener2(this);
    new NoOpItemListener2(this);
    // Only `bodyNameField` gets the mouse adapter, and the adapter acts only on events from that
    // field.
    PanelMouseAdapter panelMouseAdapter = new PanelMouseAdapter(this);
    this.bodyNameField.addMouseListener(panelMouseAdapter);
    this.componentNameLabel.setText(bundle.getString("nom_comp"));
    this.typeLabel.setText(bundle.getString("type"));
    this.bodyNameLabel.setText("nom corps");
    this.bodyNameLabel.setText(bundle.getString("nom_corps"));
    this.flowLabel.setText(bundle.getString("debit"));
    this.pointNameLabel.setText(bundle.getString("nom_point"));
    // These components stay as fields after removal; `commit` still reads their text when
    // `editing` is set.
    this.remove((Component)this.bodyNameLabel);
    this.remove((Component)this.bodyNameField);
    this.remove((Component)this.flowField);
    this.remove((Component)this.flowLabel);
    this.remove((Component)this.pointNameLabel);
    this.remove((Component)this.pointNameField);
    this.refreshFields();
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * The figure label is taken back from `originNode.getName()`, so it shows whatever `setName`
   * stored.
   */
  public void commit()
  {
    originNode.setName(componentNameField.getText());
    destinationFig.setLabelText(originNode.getName());
    if (this.editing)
    {
      String scale = this.pointNameField.getText();
      // A blank point name falls back to the node name. For example, "  " trims to "", so the
      // ports take the component name.
      if (scale.trim().equals(""))
      {
        scale = originNode.getName();
      }
      originNode.outletPort.setLabel(scale);
      originNode.outletPort.setDetail(bodyNameField.getText());
      originNode.outletPort.setScale(flowField.getText());
      originNode.inletPort.setLabel(scale);
      originNode.inletPort.setDetail(bodyNameField.getText());
      originNode.inletPort.setScale(flowField.getText());
      originNode.presentation.setNameText(scale);
    }
  }

  /**
   * Setting a null target stores it but skips the refresh.
   */
  public final void setTarget(Object target)
  {
    this.target = target;
    if (this.target != null)
    {
      this.refreshFields();
    }
  }

  /**
   * The name and type are copied from `originNode`, which must be set.
   */
  private void refreshFields()
  {
    this.componentNameField.setText(originNode.getName());
    this.typeLabel.setText(originNode.getTypeName());
    originNode.inletPort.getEdges().size();
  }

  public void setCategory(String category)
  {
    // The check compares by reference: an equal string held in a different instance still updates
    // the category and description.
    if (category == this.category)
    {
      return;
    }
    this.category = category;
    String description = category;
    this.setDescription(description);
    // A repaint happens only once a target has been set.
    if (target != null) this.repaint();
  }

  public Font getLabelFont()
  {
    return font;
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(100, 100);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(300, 400);
  }

  public Dimension getSize()
  {
    return new Dimension(300, 400);
  }

  public void addNotify()
  {
    // The peer is created only after `table` exists, so panels built with the no-argument
    // constructor are never realized.
    if (table != null) super.addNotify();
  }

  final void handleMouseClick(MouseEvent mouseEvent)
  {
    Object source = mouseEvent.getSource();
    int clickCount = mouseEvent.getClickCount();
    // Click counts 2 to 4 open the dialog; a single click, or a fifth click, does nothing.
    if (clickCount >= 2 && clickCount <= 4)
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      final String title = new String(dialogBundle.getString("Select_gaz"));
      synchronized (savedText)
      {
        // The field's current text is captured before the dialog opens, so the listener can
        // restore it on cancel or when no result comes back.
        String text = bodyNameField.getText();
        gazDialog = new SelectionDialog(DiagramState.editor, title, true, true, DiagramState.project.corpses, false);
        gazDialog.addListener(new PanelActionListener(this, text));
        gazDialog.show();
      }
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // The field is set to `savedText` right after `show` returns, so the listener must already
      // have written it by then.
      bodyNameField.setText(savedText);
    }
  }

  /** Accessor for the dialog bundle. */
  static ResourceBundle getDialogBundle()
  {
    // `PanelActionListener` uses this bundle to match the cancel button's action command.
    return dialogBundle;
  }
}
