/*
 * Swing window for one transformation between an inlet and an outlet point, holding its mass flow,
 * its power and a cost category. The no-argument constructor builds an absolutely positioned form
 * and wires the toolbar, option and mouse listeners. The full constructor then names the window,
 * binds it to a project and attaches the two points, registering dependent and listener links
 * whose direction follows directProcess. Point changes come back through valueChanged and refresh
 * the read-only point fields. Calculate runs the hooks, propagates flow while the project is
 * closing, calls the superclass calculation and books power into one cost total, while delete,
 * renameTo and duplicate keep the project lists and referring windows in step.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

/**
 * The hooks preCalculate, postCalculate, afterSystemChange and afterModeChange are empty here, so
 * subclasses add their own steps by overriding them rather than by replacing Calculate or the
 * radio handlers.
 */
public abstract class TransfoWindow
  extends AbstractUnit
  implements ValueListener
{
  /**
   * Holds a localized label, not a key; accumulateCost compares it with the "utile", "payante" and
   * "autre" labels, so a value matching none of them leaves all three cost totals at their
   * previous values.
   */
  public String costType;
  public PointWindow inlet;
  public PointWindow outlet;
  /**
   * Filled in one of three ways: from massFlowChamp by getValue when the set-flow box is checked,
   * from the upstream source by propagateFlow, or from the field in Calculate when inlet and
   * outlet are the same point.
   */
  public double massFlow;
  /**
   * Set to zero whenever inlet and outlet are the same point, loaded from the fifth token by
   * loadState, and copied into a cost total by accumulateCost.
   */
  public double power;
  public double heatLoss;
  double thermalDelta;
  /**
   * The three choices offered by onTypeDoubleClick use the same keys that accumulateCost tests, so
   * any picked label lands in exactly one cost total.
   */
  private String[] typeLabels = {
    labels.getString("utile"), 
    labels.getString("payante"), 
    labels.getString("autre") };
  /**
   * Each link is set together with its flag and cached name by setUpstream or setDownstream;
   * getUpstreamName returns the cached string, which is why renameTo must rewrite it in every
   * process that points here.
   */
  protected TransfoWindow upstream;
  protected TransfoWindow downstream;
  protected boolean hasUpstreamLink = false;
  protected boolean hasDownstreamLink = false;
  protected String upstreamName = "";
  protected String downstreamName = "";
  /**
   * Decides the link direction registered by setOutlet and, when false, lets Calculate queue the
   * transformation attached to the outlet while the project is closing.
   */
  public boolean directProcess = true;
  /**
   * The two flags choose which value Calculate derives in the same-point case; fixedFlowInput is
   * tested first, so it wins if both are true.
   */
  public boolean fixedFlowInput = false;
  public boolean fixedEnergyInput = false;
  /**
   * These two fields are never added to contentPanel; Calculate only reads and writes their
   * values.
   */
  DoubleChamp energyChamp = new DoubleChamp();
  DoubleChamp flowChamp = new DoubleChamp();
  public int precision;
  /**
   * Row of the table (techno screen, pinch utilities) this window was last opened from.
   */
  public int tableRow, selectedRow;
  boolean calculated = false;
  /**
   * Makes the open and closed system radios mutually exclusive once both are added at the end of
   * the constructor.
   */
  private ButtonGroup radioGroup = new ButtonGroup();
  public double otherCost;
  public double usefulCost;
  public double purchasedCost;
  
  /**
   * Builds and wires the form with no project attached; the full constructor calls this first, and
   * the project-dependent state is only filled afterwards by initialize.
   */
  public TransfoWindow()
  {
    try
    {
      // Places every component with English placeholder text, which the localized setText calls
      // below then replace.
      buildLayout();
      addWindowListener(
        new BaseCloseListener(
        this));
      ToolbarActionListener toolbarListener = 
        new ToolbarActionListener(this);
      OptionItemListener2 optionListener = 
        new OptionItemListener2(this);
      saveButton.addActionListener(toolbarListener);
      outletDisplayButton.addActionListener(toolbarListener);
      inletDisplayButton.addActionListener(toolbarListener);
      PanelMousePressListener mousePressListener = 
        new PanelMousePressListener(this);
      addMouseListener(mousePressListener);
      openSystemRadio.addItemListener(optionListener);
      closedSystemRadio.addItemListener(optionListener);
      calculateButton.addActionListener(toolbarListener);
      
      inletField.addMouseListener(mousePressListener);
      outletField.addMouseListener(mousePressListener);
      usageField.addMouseListener(mousePressListener);
      suppressButton.addActionListener(toolbarListener);
      duplicateButton.addActionListener(toolbarListener);
      quitButton.addActionListener(toolbarListener);
      // The listener stays registered even though the checkbox is removed from the panel further
      // down, and Calculate still reads its selected state.
      lockedCheck.addItemListener(optionListener);
      previousButton.addActionListener(toolbarListener);
      nextButton.addActionListener(toolbarListener);
      
      typeCaption.setText(labels.getString("type"));
      energyTypeLabel.setText(labels
        .getString("type_energie"));
      outletLabel.setText(labels.getString("point_aval"));
      massFlowLabel.setText(labels.getString("debit"));
      inletLabel.setText(labels.getString("point_amont"));
      inletTempLabel.setText(NumericUtils.temperatureLabel);
      inletPressureLabel.setText(labels.getString("p_(bar)"));
      inletEnthalpyLabel.setText(labels
        .getString("h_(kJ/kg)"));
      qualityLabel.setText(labels.getString("titre1"));
      processLabel.setText(labels.getString("transfo"));
      deltaHLabel.setText(labels.getString("Delta_H"));
      outletTempLabel.setText(NumericUtils.temperatureLabel);
      outletPressureLabel.setText(labels
        .getString("p_(bar)"));
      outletEnthalpyLabel.setText(labels
        .getString("h_(kJ/kg)"));
      outletQualityLabel.setText(labels.getString("titre1"));
      outletDisplayButton.setText(labels.getString("afficher"));
      inletDisplayButton.setText(labels.getString("afficher"));
      openSystemRadio.setText(labels
        .getString("systeme_ouvert"));
      closedSystemRadio.setText(labels
        .getString("systeme_ferme"));
      observedCheck.setText(labels.getString("observe"));
      calculateButton.setText(labels.getString("Calculer"));
      setFlowCheck.setText(labels.getString("debit_imp"));
      saveButton.setText(labels.getString("Sauver"));
      duplicateButton.setText(labels
        .getString("Dupliquer"));
      suppressButton.setText(labels.getString("Suppr"));
      quitButton.setText(labels.getString("Fermer"));
      lockedCheck.setText(labels.getString("verrouille"));
      // Registers zero as the lower limit of the flow field, reported under the localized flow
      // label.
      massFlowChamp.setLowerLimit(labels.getString("debit"), 0.0D);
      
      // Both were added by buildLayout; removing them hides them, but the objects and their
      // listeners remain.
      contentPanel.remove(duplicateButton);
      contentPanel.remove(lockedCheck);
      setTitle(labels.getString("Transfo"));
      // Selecting open before joining the group makes it the group's initial choice.
      openSystemRadio.setSelected(true);
      primaryType = "Transfo";
      // The default category is "other", and the field and costType are set to the same label so
      // accumulateCost matches what is shown.
      usageField.setText(labels.getString("autre"));
      costType = labels.getString("autre");
      radioGroup.add(openSystemRadio);
      radioGroup.add(closedSystemRadio);
    }
    catch (Exception e)
    {
      // Any failure is only printed, so construction continues and the window may be only partly
      // wired.
      e.printStackTrace();
    }
  }
  
  /**
   * With null layouts, each component appears only where setBounds puts it; a new widget without
   * explicit bounds keeps a zero size and is not visible.
   */
  private void buildLayout()
  {
    setTitle("A Simple Frame");
    this.getContentPane().setLayout(null);
    
    this.contentPanel.setLayout(null);
    this.getContentPane().add(this.contentPanel);
    // The panel is 696 by 540 inside a 700 by 549 frame; addNotify later enlarges the frame by its
    // insets.
    this.contentPanel.setBounds(0, 0, 696, 540);
    
    setSize(700, 549);
    
    setVisible(false);
    
    this.outletLabel.setText("outlet point");
    this.contentPanel.add(this.outletLabel);
    this.outletLabel.setBounds(12, 240, 96, 24);
    
    // The point fields are not typed into; they change through the double-click handlers and the
    // refresh methods.
    this.outletField.setEditable(false);
    
    this.contentPanel.add(this.outletField);
    this.outletField.setBounds(12, 264, 120, 24);
    
    this.outletDisplayButton.setText("display");
    // The same command string is also used by the inlet display and calculate buttons, and
    // "connexions" by four other buttons, so the command alone does not identify which button was
    // pressed.
    this.outletDisplayButton.setActionCommand("Calculer");
    this.contentPanel.add(this.outletDisplayButton);
    this.outletDisplayButton.setForeground(Color.red);
    this.outletDisplayButton.setFont(new Font("Dialog", Font.BOLD, 10));
    this.outletDisplayButton.setBounds(144, 264, 72, 24);
    
    this.massFlowLabel.setHorizontalAlignment(JLabel.RIGHT);
    this.massFlowLabel.setText("mass flow rate");
    this.contentPanel.add(this.massFlowLabel);
    this.massFlowLabel.setBounds(180, 60, 144, 24);
    
    this.massFlowChamp.setValue(1.0D);
    this.massFlowChamp.setText("1");
    this.massFlowChamp.setSelectionColor(new Color(204, 204, 255));
    this.massFlowChamp.setSelectedTextColor(Color.black);
    this.massFlowChamp.setCaretColor(Color.black);
    this.massFlowChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.contentPanel.add(this.massFlowChamp);
    this.massFlowChamp.setForeground(Color.blue);
    this.massFlowChamp.setBounds(336, 60, 108, 24);
    
    this.inletLabel.setText("inlet point");
    this.contentPanel.add(this.inletLabel);
    this.inletLabel.setBounds(12, 72, 96, 24);
    
    this.inletField.setEditable(false);
    
    this.contentPanel.add(this.inletField);
    this.inletField.setBounds(12, 96, 120, 24);
    
    this.inletDisplayButton.setText("display");
    this.inletDisplayButton.setActionCommand("Calculer");
    this.contentPanel.add(this.inletDisplayButton);
    this.inletDisplayButton.setForeground(Color.red);
    this.inletDisplayButton.setFont(new Font("Dialog", Font.BOLD, 10));
    this.inletDisplayButton.setBounds(144, 96, 72, 24);
    
    this.inletTempLabel.setText("T");
    this.contentPanel.add(this.inletTempLabel);
    this.inletTempLabel.setBounds(12, 132, 60, 24);
    
    // These fields only display the inlet point's state written by refreshInletDisplay.
    this.inletTempChamp.setText("0");
    this.inletTempChamp.setSelectionColor(new Color(204, 204, 255));
    this.inletTempChamp.setSelectedTextColor(Color.black);
    this.inletTempChamp.setCaretColor(Color.black);
    this.inletTempChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.inletTempChamp.setEditable(false);
    this.contentPanel.add(this.inletTempChamp);
    this.inletTempChamp.setBounds(72, 132, 120, 24);
    
    this.inletPressureLabel.setText("p");
    this.contentPanel.add(this.inletPressureLabel);
    this.inletPressureLabel.setBounds(12, 156, 60, 24);
    
    this.inletPressureChamp.setText("0");
    this.inletPressureChamp.setSelectionColor(new Color(204, 204, 255));
    this.inletPressureChamp.setSelectedTextColor(Color.black);
    this.inletPressureChamp.setCaretColor(Color.black);
    this.inletPressureChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.inletPressureChamp.setEditable(false);
    this.contentPanel.add(this.inletPressureChamp);
    this.inletPressureChamp.setBounds(72, 156, 120, 24);
    
    this.inletEnthalpyLabel.setText("H");
    this.contentPanel.add(this.inletEnthalpyLabel);
    this.inletEnthalpyLabel.setBounds(12, 180, 60, 24);
    
    this.inletEnthalpyChamp.setText("0");
    this.inletEnthalpyChamp.setSelectionColor(new Color(204, 204, 255));
    this.inletEnthalpyChamp.setSelectedTextColor(Color.black);
    this.inletEnthalpyChamp.setCaretColor(Color.black);
    this.inletEnthalpyChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.inletEnthalpyChamp.setEditable(false);
    this.contentPanel.add(this.inletEnthalpyChamp);
    this.inletEnthalpyChamp.setBounds(72, 180, 120, 24);
    
    this.qualityLabel.setText("quality");
    this.contentPanel.add(this.qualityLabel);
    this.qualityLabel.setBounds(12, 204, 60, 24);
    
    this.inletQualityChamp.setText("0");
    this.inletQualityChamp.setSelectionColor(new Color(204, 204, 255));
    this.inletQualityChamp.setSelectedTextColor(Color.black);
    this.inletQualityChamp.setCaretColor(Color.black);
    this.inletQualityChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.inletQualityChamp.setEditable(false);
    this.contentPanel.add(this.inletQualityChamp);
    this.inletQualityChamp.setBounds(72, 204, 120, 24);
    
    // onClosedSystem swaps this caption to the Delta_U label and onOpenSystem back to Delta_H.
    this.deltaHLabel.setText("\u0394H");
    this.contentPanel.add(this.deltaHLabel);
    this.deltaHLabel.setBounds(228, 96, 84, 24);
    
    this.deltaHChamp.setText("0");
    this.deltaHChamp.setSelectionColor(new Color(204, 204, 255));
    this.deltaHChamp.setSelectedTextColor(Color.black);
    this.deltaHChamp.setCaretColor(Color.black);
    this.deltaHChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.deltaHChamp.setEditable(false);
    this.contentPanel.add(this.deltaHChamp);
    this.deltaHChamp.setForeground(Color.red);
    this.deltaHChamp.setBounds(324, 96, 120, 24);
    
    this.outletTempLabel.setText("T");
    this.contentPanel.add(this.outletTempLabel);
    this.outletTempLabel.setBounds(12, 300, 60, 24);
    
    this.outletTempChamp.setText("0");
    this.outletTempChamp.setSelectionColor(new Color(204, 204, 255));
    this.outletTempChamp.setSelectedTextColor(Color.black);
    this.outletTempChamp.setCaretColor(Color.black);
    this.outletTempChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.outletTempChamp.setEditable(false);
    this.contentPanel.add(this.outletTempChamp);
    this.outletTempChamp.setForeground(Color.red);
    this.outletTempChamp.setBounds(72, 300, 120, 24);
    
    this.outletPressureLabel.setText("p");
    this.contentPanel.add(this.outletPressureLabel);
    this.outletPressureLabel.setBounds(12, 324, 60, 24);
    
    this.outletPressureChamp.setText("0");
    this.outletPressureChamp.setSelectionColor(new Color(204, 204, 255));
    this.outletPressureChamp.setSelectedTextColor(Color.black);
    this.outletPressureChamp.setCaretColor(Color.black);
    this.outletPressureChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.outletPressureChamp.setEditable(false);
    this.contentPanel.add(this.outletPressureChamp);
    this.outletPressureChamp.setForeground(Color.blue);
    this.outletPressureChamp.setBounds(72, 324, 120, 24);
    
    this.outletEnthalpyLabel.setText("H");
    this.contentPanel.add(this.outletEnthalpyLabel);
    this.outletEnthalpyLabel.setBounds(12, 348, 60, 24);
    
    this.outletEnthalpyChamp.setText("0");
    this.outletEnthalpyChamp.setSelectionColor(new Color(204, 204, 255));
    this.outletEnthalpyChamp.setSelectedTextColor(Color.black);
    this.outletEnthalpyChamp.setCaretColor(Color.black);
    this.outletEnthalpyChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.outletEnthalpyChamp.setEditable(false);
    this.contentPanel.add(this.outletEnthalpyChamp);
    this.outletEnthalpyChamp.setForeground(Color.red);
    this.outletEnthalpyChamp.setBounds(72, 348, 120, 24);
    
    this.outletQualityLabel.setText("quality");
    this.contentPanel.add(this.outletQualityLabel);
    this.outletQualityLabel.setBounds(12, 372, 60, 24);
    
    this.outletQualityChamp.setText("0");
    this.outletQualityChamp.setSelectionColor(new Color(204, 204, 255));
    this.outletQualityChamp.setSelectedTextColor(Color.black);
    this.outletQualityChamp.setCaretColor(Color.black);
    this.outletQualityChamp.setDisabledTextColor(new Color(153, 153, 153));
    this.outletQualityChamp.setEditable(false);
    this.contentPanel.add(this.outletQualityChamp);
    this.outletQualityChamp.setForeground(Color.red);
    this.outletQualityChamp.setBounds(72, 372, 120, 24);
    
    this.openSystemRadio.setText("open system");
    this.openSystemRadio.setActionCommand("systeme_ouvert");
    this.contentPanel.add(this.openSystemRadio);
    this.openSystemRadio.setBounds(446, 72, 130, 24);
    
    this.closedSystemRadio.setText("closed system");
    this.closedSystemRadio.setActionCommand("systeme_ferme");
    this.contentPanel.add(this.closedSystemRadio);
    // The closed system radio sits above the open one, at y 48 against 72.
    this.closedSystemRadio.setBounds(446, 48, 130, 24);
    
    this.calculateButton.setText("Calculate");
    this.calculateButton.setActionCommand("Calculer");
    this.contentPanel.add(this.calculateButton);
    this.calculateButton.setBounds(492, 96, 142, 33);
    
    this.setFlowCheck.setText("set flow");
    this.setFlowCheck.setActionCommand("set flow");
    this.contentPanel.add(this.setFlowCheck);
    this.setFlowCheck.setBounds(228, 36, 128, 24);
    
    this.saveButton.setText("Save");
    this.saveButton.setActionCommand("connexions");
    this.contentPanel.add(this.saveButton);
    this.saveButton.setForeground(Color.black);
    this.saveButton.setBounds(588, 0, 96, 24);
    
    this.processLabel.setText("process");
    this.contentPanel.add(this.processLabel);
    this.processLabel.setBounds(0, 0, 60, 24);
    
    this.contentPanel.add(this.nameField);
    this.nameField.setBounds(60, 0, 120, 24);
    
    this.typeCaption.setText("type");
    this.contentPanel.add(this.typeCaption);
    this.typeCaption.setBounds(192, 0, 36, 24);
    
    this.energyTypeLabel.setText("energy type");
    this.contentPanel.add(this.energyTypeLabel);
    this.energyTypeLabel.setBounds(12, 36, 96, 24);
    
    this.typeField.setEditable(false);
    
    this.contentPanel.add(this.typeField);
    this.typeField.setBounds(228, 0, 168, 24);
    
    this.usageField.setEditable(false);
    
    this.contentPanel.add(this.usageField);
    this.usageField.setBounds(100, 36, 96, 24);
    
    this.duplicateButton.setText("Duplicate");
    this.duplicateButton.setActionCommand("connexions");
    this.contentPanel.add(this.duplicateButton);
    this.duplicateButton.setForeground(new Color(0, 128, 64));
    this.duplicateButton.setBounds(456, 0, 132, 24);
    
    this.suppressButton.setText("Suppress");
    this.suppressButton.setActionCommand("connexions");
    this.contentPanel.add(this.suppressButton);
    this.suppressButton.setForeground(Color.red);
    this.suppressButton.setBounds(456, 24, 132, 24);
    
    this.quitButton.setText("Quit");
    this.quitButton.setActionCommand("connexions");
    this.contentPanel.add(this.quitButton);
    this.quitButton.setForeground(Color.black);
    this.quitButton.setBounds(588, 24, 96, 24);
    
    this.lockedCheck.setText("locked");
    this.lockedCheck.setActionCommand("locked");
    this.contentPanel.add(this.lockedCheck);
    this.lockedCheck.setBounds(396, 0, 60, 24);
    
    this.previousButton.setText("<");
    this.previousButton.setActionCommand("<");
    this.contentPanel.add(this.previousButton);
    // The arrows sit in the row span of the duplicate button, which the constructor removes from
    // the panel.
    this.previousButton.setBounds(480, 0, 48, 24);
    
    this.nextButton.setText(">");
    this.nextButton.setActionCommand(">");
    this.contentPanel.add(this.nextButton);
    this.nextButton.setBounds(528, 0, 48, 24);
    
    this.graphPanel.setLayout(null);
    this.contentPanel.add(this.graphPanel);
    this.graphPanel.setBounds(228, 264, 156, 72);
    
    this.observedCheck.setText("observed");
    this.observedCheck.setActionCommand("observed");
    this.contentPanel.add(this.observedCheck);
    this.observedCheck.setBounds(588, 48, 108, 24);
    
    // Four parameter names are set, alongside two PointBase streams, three TransfoStage objects
    // and four ComponentWindow objects, each created with this window as its argument.
    this.paramNames = new String[4];
    this.paramNames[0] = "flow rate";
    this.paramNames[1] = "enthalpy";
    this.paramNames[2] = "inlet T (K)";
    this.paramNames[3] = "outlet T (K)";
    this.streams = new PointBase[2];
    for (int i = 0; i < 2; i++) {
      this.streams[i] = new PointBase(this);
    }
    this.exchangers = new TransfoStage[3];
    for (int i = 0; i < 3; i++) {
      this.exchangers[i] = new TransfoStage(this);
    }
    this.components = new ComponentWindow[4];
    for (int i = 0; i < 4; i++) {
      this.components[i] = new ComponentWindow(this);
    }
  }
  
  /**
   * Runs the form constructor, then sets name and project, then category labels, then the points;
   * costType passed here replaces the "other" default.
   */
  public TransfoWindow(String name, ProjetDemo project, PointWindow inlet, PointWindow outlet, String typeLabel, String costType)
  {
    this();
    initialize(name, project);
    this.typeLabel = typeLabel;
    this.costType = costType;
    // The inlet is set while outlet is still null, so setInlet's same-point check cannot fire
    // here; a shared point is caught when setOutlet runs next.
    setInlet(inlet);
    setOutlet(outlet);
  }
  
  /**
   * With a single unit name, this returns the inlet point's temperature directly; otherwise it
   * falls back to the superclass lookup by name.
   */
  public double getTemperature(String unitName)
  {
    if (this.unitNames.length == 1) {
      return this.inlet.temperature;
    }
    return super.getTemperature(unitName);
  }
  
  public double getPressure(String unitName)
  {
    if (this.unitNames.length == 1) {
      return this.outlet.temperature;
    }
    return super.getPressure(unitName);
  }
  
  /**
   * With a single unit name, the flow is getValue, so a checked set-flow box makes it re-read the
   * flow field.
   */
  public final double getFlow(String unitName)
  {
    if (this.unitNames.length == 1) {
      return getValue();
    }
    return super.getFlow(unitName);
  }
  
  /**
   * Flow times the exergy difference between outlet and inlet; for example a flow of 2 with
   * exergies 300 and 100 gives 2 * 300 - 2 * 100 = 400.
   */
  public final double netPower()
  {
    return getValue() * this.outlet.getFlowExergy() - 
      getValue() * this.inlet.getFlowExergy();
  }
  
  /**
   * Guards addNotify so the inset correction is applied only the first time a native peer is
   * created.
   */
  private boolean layoutDone = false;
  JPanel contentPanel = new JPanel();
  private JLabel outletLabel = new JLabel();
  JTextField outletField = new JTextField();
  JButton outletDisplayButton = new JButton();
  JLabel massFlowLabel = new JLabel();
  public DoubleChamp massFlowChamp = new DoubleChamp();
  private JLabel inletLabel = new JLabel();
  JTextField inletField = new JTextField();
  JButton inletDisplayButton = new JButton();
  private JLabel inletTempLabel = new JLabel();
  DoubleChamp inletTempChamp = new DoubleChamp();
  private JLabel inletPressureLabel = new JLabel();
  DoubleChamp inletPressureChamp = new DoubleChamp();
  private JLabel inletEnthalpyLabel = new JLabel();
  DoubleChamp inletEnthalpyChamp = new DoubleChamp();
  JLabel qualityLabel = new JLabel();
  DoubleChamp inletQualityChamp = new DoubleChamp();
  JLabel deltaHLabel = new JLabel();
  DoubleChamp deltaHChamp = new DoubleChamp();
  private JLabel outletTempLabel = new JLabel();
  DoubleChamp outletTempChamp = new DoubleChamp();
  private JLabel outletPressureLabel = new JLabel();
  DoubleChamp outletPressureChamp = new DoubleChamp();
  private JLabel outletEnthalpyLabel = new JLabel();
  DoubleChamp outletEnthalpyChamp = new DoubleChamp();
  JLabel outletQualityLabel = new JLabel();
  DoubleChamp outletQualityChamp = new DoubleChamp();
  JRadioButton openSystemRadio = new JRadioButton();
  JRadioButton closedSystemRadio = new JRadioButton();
  JButton calculateButton = new JButton();
  JCheckBox setFlowCheck = new JCheckBox();
  JButton saveButton = new JButton();
  private JLabel processLabel = new JLabel();
  public JTextField nameField = new JTextField();
  private JLabel typeCaption = new JLabel();
  private JLabel energyTypeLabel = new JLabel();
  JTextField typeField = new JTextField();
  JTextField usageField = new JTextField();
  JButton duplicateButton = new JButton();
  JButton suppressButton = new JButton();
  JButton quitButton = new JButton();
  JCheckBox lockedCheck = new JCheckBox();
  JButton previousButton = new JButton();
  JButton nextButton = new JButton();
  ScrollTextPanel graphPanel = new ScrollTextPanel();
  public JCheckBox observedCheck = new JCheckBox();
  
  /**
   * Stores the name in unitName and shows it in nameField; it does not call the superclass
   * setName.
   */
  public void setName(String param)
  {
    this.unitName = param;
    this.nameField.setText(this.unitName);
  }
  
  /**
   * Only the flow field is set to 1, shown with no decimals; massFlow keeps its value until
   * getValue or Calculate reads the field.
   */
  protected final void initialize(String name, ProjetDemo project)
  {
    this.unitName = name;
    this.project = project;
    this.nameField.setText(this.unitName);
    this.massFlowChamp.setValueChecked(1.0D, 0);
  }
  
  /**
   * Shows the point, registers this window as its "inlet" connection, then links both ways so the
   * point can notify this window; detachInlet removes exactly these registrations.
   */
  public void setInlet(PointWindow inlet)
  {
    this.inlet = inlet;
    if (this.inlet != null)
    {
      refreshInletDisplay();
      this.inlet.addConnection(this, "inlet");
      // The same point at both ends means no state change, so power is shown as 0.00 and the three
      // cost totals are cleared.
      if (this.inlet == this.outlet)
      {
        this.power = 0.0D;
        this.deltaHChamp.setValueChecked(this.power, 2);
        resetCosts();
      }
      this.inlet.addDependent(this);
      addListener(this.inlet, "inlet point", "true");
    }
  }
  
  /**
   * Shows the point and registers the "outlet" connection, then links in one direction only,
   * chosen by directProcess.
   */
  public void setOutlet(PointWindow outlet)
  {
    this.outlet = outlet;
    if (this.outlet != null)
    {
      refreshOutletDisplay();
      this.outlet.addConnection(this, "outlet");
      if (this.outlet == this.inlet)
      {
        this.power = 0.0D;
        this.deltaHChamp.setValueChecked(this.power, 2);
        resetCosts();
      }
      // In a direct process the outlet depends on this window; in an inverse one this window
      // listens to the outlet and depends on it, so the outlet drives the calculation.
      if (this.directProcess)
      {
        addDependent(this.outlet);
        this.outlet.addListener(this, "process", "true");
      }
      else
      {
        addListener(this.outlet, "inverse", "true");
        this.outlet.addDependent(this);
      }
    }
  }
  
  /**
   * Switches an existing point link between the two directions: each branch adds one direction and
   * removes the opposite one, so only one direction is left registered; a null point does nothing.
   */
  void attachNode(PointWindow newNode, boolean processLink)
  {
    if (newNode != null) {
      if (processLink)
      {
        addDependent(newNode);
        newNode.addListener(this, "process", "true");
        newNode.removeDependent(this);
        removeListener(newNode, "outlet point");
      }
      else
      {
        newNode.addDependent(this);
        addListener(newNode, "outlet point", "true");
        removeDependent(newNode);
        newNode.removeListener(this, "process");
      }
    }
  }
  
  /**
   * Removes what setInlet registered and clears the upstream flag and cached name; the inlet field
   * itself is kept, and callers such as onInletDoubleClick set a new point right after.
   */
  public final void detachInlet()
  {
    if (this.inlet != null)
    {
      this.inlet.removeConnection(this);
      this.inlet.removeDependent(this);
      removeListener(this.inlet, "inlet point");
      this.hasUpstreamLink = false;
      this.upstreamName = "";
    }
  }
  
  /**
   * Removes the links of both directions because setOutlet may have registered either one
   * depending on directProcess at that time.
   */
  public final void detachOutlet()
  {
    if (this.outlet != null)
    {
      this.outlet.removeConnection(this);
      removeDependent(this.outlet);
      this.outlet.removeListener(this, "process");
      removeListener(this.outlet, "inverse");
      this.outlet.removeDependent(this);
      this.hasDownstreamLink = false;
      this.downstreamName = "";
    }
  }
  
  /**
   * With null layouts, absolute positions ignore the frame border, so on the first peer creation
   * the frame grows by its insets and each content pane child shifts by them.
   */
  public void addNotify()
  {
    // The size is read before super.addNotify; for example insets of 23 top, 4 on the other sides
    // turn 700 by 549 into 708 by 576 and move children by (4, 23).
    Dimension size = getSize();
    super.addNotify();
    if (this.layoutDone) {
      return;
    }
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, 
      insets.top + insets.bottom + size.height);
    
    Component[] components = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++)
    {
      Point pos = components[i].getLocation();
      pos.translate(insets.left, insets.top);
      components[i].setLocation(pos);
    }
    this.layoutDone = true;
  }
  
  /**
   * Opens the inlet point's window, or reports that no point can be shown when none is attached.
   */
  final void showInlet()
  {
    if (this.inlet != null) {
      this.inlet.setVisible(true);
    } else {
      JOptionPane.showMessageDialog(this, labels
        .getString("imp_aff_point"));
    }
  }
  
  final void showOutlet()
  {
    if (this.outlet != null) {
      this.outlet.setVisible(true);
    } else {
      JOptionPane.showMessageDialog(this, labels
        .getString("imp_aff_point"));
    }
  }
  
  /**
   * Takes the name from the field; a window not yet in the project is added only if named and if
   * the list is below project.mode.
   */
  public void addToProject()
  {
    int index = this.project.processes.indexOf(this);
    boolean done = true;
    this.unitName = this.nameField.getText();
    if (index == -1)
    {
      if (!this.unitName.equals(""))
      {
        if (this.project.processes.size() < this.project.mode)
        {
          // "Exchange" windows go to the front of the list and all others to the end.
          if (!this.primaryType.equals("Exchange")) {
            this.project.processes.addElement(this);
          } else {
            this.project.processes.insertElementAt(this, 0);
          }
          this.project.refreshProcessTable();
        }
        else
        {
          // The message ends with the mode limit, but done stays true, so the window is still
          // disposed without being added; for example with mode 10 and 10 processes the window
          // closes and the list is unchanged.
          JOptionPane.showMessageDialog(this, labels
            .getString("m" + "ess" + "_2" + 
            "40b") + 
            this.project.mode);
        }
      }
      else
      {
        JOptionPane.showMessageDialog(this, labels
          .getString("transfo_sans_nom"));
        // Only the unnamed case keeps the window open so the user can enter a name.
        done = false;
      }
    }
    if (done)
    {
      this.project.refreshProcessTable();
      dispose();
    }
  }
  
  public final String getKind()
  {
    return "process";
  }
  
  /**
   * Maps the keys "useful" and "purchased" to their localized labels; any other string, including
   * null-free unknown ones, becomes "other".
   */
  public final void setType(String usage)
  {
    if (usage.equals("useful")) {
      this.costType = labels.getString("utile");
    } else if (usage.equals("purchased")) {
      this.costType = labels.getString("payante");
    } else {
      this.costType = labels.getString("autre");
    }
    this.usageField.setText(this.costType);
  }
  
  /**
   * Parses with NumericUtils.defaultLocale, whereas loadState parses with NumericUtils.locale; the
   * field shows up to 8 decimals.
   */
  public final void setMassFlowText(String flowText)
  {
    this.massFlow = NumericUtils.parseNumber(flowText, 
      NumericUtils.defaultLocale);
    this.massFlowChamp.setValueChecked(this.massFlow, 8);
  }
  
  public final void setMassFlow(double value)
  {
    this.massFlow = value;
    this.massFlowChamp.setValueChecked(this.massFlow, 8);
  }
  
  public final TransfoWindow getUpstream()
  {
    return this.upstream;
  }
  
  public final TransfoWindow getDownstream()
  {
    return this.downstream;
  }
  
  /**
   * A null argument clears the flag and cached name, so hasUpstream and getUpstreamName always
   * agree with the last call.
   */
  public final void setUpstream(TransfoWindow t)
  {
    this.upstream = t;
    if (this.upstream != null)
    {
      this.hasUpstreamLink = true;
      this.upstreamName = this.upstream.getName();
    }
    else
    {
      this.hasUpstreamLink = false;
      this.upstreamName = "";
    }
  }
  
  public final String getUpstreamName()
  {
    return this.upstreamName;
  }
  
  public final String getDownstreamName()
  {
    return this.downstreamName;
  }
  
  public final void setDownstream(TransfoWindow t)
  {
    this.downstream = t;
    if (this.downstream != null)
    {
      this.hasDownstreamLink = true;
      this.downstreamName = this.downstream.getName();
    }
    else
    {
      this.hasDownstreamLink = false;
      this.downstreamName = "";
    }
  }
  
  /**
   * Returns the flag, not a null test on upstream, so it reflects setUpstream and detachInlet.
   */
  public final boolean hasUpstream()
  {
    return this.hasUpstreamLink;
  }
  
  public final boolean hasDownstream()
  {
    return this.hasDownstreamLink;
  }
  
  /**
   * Copies the flow from one source and, if it moved noticeably, invalidates the next
   * transformation; the source is the upstream window when linked, otherwise the transformation
   * recorded on the inlet point.
   */
  private void propagateFlow()
  {
    if (this.hasUpstreamLink)
    {
      TransfoWindow tf = this;
      boolean upstreamChanged = false;
      if (tf.hasUpstreamLink)
      {
        if (tf.upstream != null)
        {
          double oldMassFlow = tf.massFlow;
          
          // getValue on the upstream window may itself re-read that window's flow field when its
          // set-flow box is checked.
          tf.massFlow = tf.upstream.getValue();
          
          // squared change, made relative when the new flow is not zero
          double difference = (tf.massFlow - oldMassFlow) * (tf.massFlow - 
            oldMassFlow);
          if (tf.massFlow != 0.0D) {
            difference = 
              difference / tf.massFlow / tf.massFlow;
          }
          // A relative change above 0.001 counts; for example 2.0 to 2.01 gives 0.0001 / 4.0401,
          // about 2.5e-5, which triggers, while 2.0 to 2.001 gives about 2.5e-7, which does not;
          // with a new flow of zero the threshold is absolute, so an old flow of 0.0005 does not
          // trigger.
          if (difference > 0.000001D) {
            upstreamChanged = true;
          }
          tf.massFlowChamp.setValueChecked(tf.massFlow, 8);
        }
        // The downstream window is marked invalid, queued for calculation unless it is itself in
        // modifying state, and told to notify its own dependents.
        if ((upstreamChanged) && (tf.hasDownstreamLink) && 
          (tf.downstream != null))
        {
          tf.downstream.validated = false;
          if (!tf.downstream.modifying) {
            tf.project.addCalculable(tf.downstream);
          }
          tf.downstream.notifyDependents(false);
        }
      }
    }
    else
    {
      TransfoWindow tf = this;
      boolean upstreamChanged = false;
      // Without an upstream link, propagation only happens when the inlet point is marked
      // linkedTransfer.
      if (tf.inlet.linkedTransfer)
      {
        if (tf.inlet.outletConn != null)
        {
          double oldMassFlow = tf.massFlow;
          
          tf.massFlow = ((TransfoWindow)tf.inlet.outletConn).getValue();
          
          double difference = (tf.massFlow - oldMassFlow) * (tf.massFlow - 
            oldMassFlow);
          if (tf.massFlow != 0.0D) {
            difference = 
              difference / tf.massFlow / tf.massFlow;
          }
          if (difference > 0.000001D) {
            upstreamChanged = true;
          }
          tf.massFlowChamp.setValueChecked(tf.massFlow, 8);
        }
        // Propagates forward through the transformation recorded on the outlet point, with the
        // same invalidate, queue and notify steps as the upstream branch.
        if ((upstreamChanged) && (tf.outlet.linkedTransfer) && 
          (tf.outlet.inletConn != null))
        {
          AbstractUnit pc = (TransfoWindow)tf.outlet.inletConn;
          pc.validated = false;
          if (!pc.modifying) {
            tf.project.addCalculable(pc);
          }
          pc.notifyDependents(false);
        }
      }
    }
  }
  
  /**
   * Applies the same guard as Calculate: flow is only taken from the source while the project is
   * closing and the set-flow box is unchecked.
   */
  public final void recalcIfNeeded()
  {
    if ((this.project.closing) && (!this.setFlowCheck.isSelected())) {
      propagateFlow();
    }
  }
  
  void preCalculate() {}
  
  void postCalculate() {}
  
  /**
   * Order matters: the hook runs first, then the modifying flag, flow propagation, flow or cost
   * preparation, the superclass calculation, the closing-time queueing and finally cost booking.
   */
  public void Calculate()
  {
    preCalculate();
    if (this.lockedCheck.isSelected()) {
      this.modifying = true;
    } else {
      this.modifying = false;
    }
    // A dirty project forces modifying true even when the lock box is unchecked.
    if (this.project.dirty) {
      this.modifying = true;
    }
    if ((this.project.closing) && (!this.setFlowCheck.isSelected())) {
      propagateFlow();
    }
    // Costs are reset here and booked only after super.Calculate, so between the two steps all
    // three totals are zero.
    if (this.inlet != this.outlet)
    {
      resetCosts();
      postCalculate();
    }
    else
    {
      // Dependents are notified before the flows below are recomputed.
      notifyDependents(true);
      
      this.massFlow = this.massFlowChamp.parseValue();
      // Mass flow = volume flow / specific volume, and molar flow = mass flow / molarMass. For example,
      // 500 / 250 gives 2, and 2 / 0.5 gives 4. A zero specific volume or molarMass gives an
      // infinite or NaN result instead of throwing.
      if (this.fixedFlowInput)
      {
        this.massFlow = (this.energyChamp.parseValue() / 
          this.inlet.specificVolume);
        this.massFlowChamp.setValue(this.massFlow);
        this.flowChamp.setValue(this.massFlow / this.inlet.molarMass);
      }
      else if (this.fixedEnergyInput)
      {
        this.massFlow = (this.flowChamp.parseValue() * this.inlet.molarMass);
        this.massFlowChamp.setValue(this.massFlow);
        this.energyChamp.setValue(this.massFlow * this.inlet.specificVolume);
      }
      else
      {
        this.energyChamp.setValue(this.massFlow * this.inlet.specificVolume);
        this.flowChamp.setValue(this.massFlow / this.inlet.molarMass);
      }
    }
    super.Calculate();
    // Only for an inverse process whose outlet is linkedTransfer: the transformation stored in the
    // outlet's inletConn is queued unless its own flow is fixed.
    if ((this.project.closing) && (this.outlet.linkedTransfer))
    {
      PointWindow p = this.outlet;
      TransfoWindow pc = (TransfoWindow)p.inletConn;
      if ((!this.directProcess) && (!pc.setFlowCheck.isSelected())) {
        this.project.addCalculable(pc);
      }
    }
    if (this.inlet != this.outlet) {
      accumulateCost();
    }
  }
  
  /**
   * Reads a tab-separated line: tokens 1 to 4 and 6 are skipped, 5 is power (2 decimals), 7 is
   * mass flow (5 decimals), and 8 and 9 are "name=value" booleans for open system and set flow; a
   * shorter line makes StringTokenizer throw.
   */
  public void loadState(String line)
  {
    this.tokenizer = new StringTokenizer(line, "\t");
    this.tokenizer.nextToken();
    this.tokenizer.nextToken();
    this.tokenizer.nextToken();
    this.tokenizer.nextToken();
    this.power = NumericUtils.parseNumber(
      this.tokenizer.nextToken(), NumericUtils.locale);
    this.deltaHChamp.setValueChecked(this.power, 2);
    this.tokenizer.nextToken();
    this.massFlow = NumericUtils.parseNumber(
      this.tokenizer.nextToken(), NumericUtils.locale);
    this.massFlowChamp.setValueChecked(this.massFlow, 5);
    boolean open = NumericUtils.parseBoolean(
      NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken()));
    this.openSystemRadio.setSelected(open);
    // Sets both radios explicitly so the pair matches the loaded flag.
    this.closedSystemRadio.setSelected(open ? false : true);
    this.setFlowCheck.setSelected(NumericUtils.parseBoolean(
      NumericUtils.parseValueAfterEquals(this.tokenizer.nextToken())));
  }
  
  /**
   * Clears the initialized flag and shows the Delta_U caption when closed is selected; the hook
   * runs whether or not the radio is selected.
   */
  void onClosedSystem()
  {
    if (this.closedSystemRadio.isSelected())
    {
      this.initialized = false;
      this.deltaHLabel.setText(labels.getString("Delta_U"));
    }
    afterSystemChange();
  }
  
  /**
   * The open counterpart sets initialized true and restores the Delta_H caption, then calls a
   * different hook, afterModeChange.
   */
  void onOpenSystem()
  {
    if (this.openSystemRadio.isSelected())
    {
      this.initialized = true;
      this.deltaHLabel.setText(labels.getString("Delta_H"));
    }
    afterModeChange();
  }
  
  protected void afterSystemChange() {}
  
  protected void afterModeChange() {}
  
  /**
   * With the set-flow box checked, the typed value replaces massFlow on each call; otherwise the
   * stored value, possibly filled by propagateFlow, is returned.
   */
  public final double getValue()
  {
    if (this.setFlowCheck.isSelected()) {
      this.massFlow = this.massFlowChamp.parseValue();
    }
    return this.massFlow;
  }
  
  /**
   * Matches the sending point by name, so when inlet and outlet share a name both displays are
   * refreshed.
   */
  public final void valueChanged(ValueEvent evt)
  {
    PointWindow dlg = (PointWindow)evt.getSource();
    if (dlg.unitName.equals(this.inlet.unitName)) {
      refreshInletDisplay();
    }
    if (dlg.unitName.equals(this.outlet.unitName)) {
      refreshOutletDisplay();
    }
  }
  
  /**
   * The temperature is shown after subtracting NumericUtils.temperatureOffset. The value stored on the
   * point is not changed. Enthalpy is shown to 2 decimals, pressure and quality to 4.
   */
  public void refreshInletDisplay()
  {
    this.inletField.setText(this.inlet.unitName);
    this.inletEnthalpyChamp.setValueChecked(this.inlet.enthalpy, 2);
    this.inletPressureChamp.setValueChecked(this.inlet.pressure, 4);
    this.inletQualityChamp.setValueChecked(this.inlet.quality, 4);
    this.inletTempChamp.setValueChecked(this.inlet.temperature - 
      NumericUtils.temperatureOffset, 2);
  }
  
  /**
   * Uses the same formatting as the inlet display; it runs from setOutlet and from valueChanged.
   */
  public void refreshOutletDisplay()
  {
    this.outletField.setText(this.outlet.unitName);
    this.outletEnthalpyChamp.setValueChecked(this.outlet.enthalpy, 2);
    this.outletPressureChamp.setValueChecked(this.outlet.pressure, 4);
    this.outletQualityChamp.setValueChecked(this.outlet.quality, 4);
    this.outletTempChamp.setValueChecked(this.outlet.temperature - 
      NumericUtils.temperatureOffset, 2);
  }
  
  /**
   * Every time the window is shown it is moved to the screen's top-left corner first.
   */
  public void setVisible(boolean visible)
  {
    if (visible) {
      setLocation(0, 0);
    }
    super.setVisible(visible);
  }
  
  /**
   * A double or higher click opens the point list; a cancelled choice or an unknown name leaves
   * the inlet unchanged.
   */
  final void onInletDoubleClick(MouseEvent e)
  {
    if (e.getClickCount() >= 2)
    {
      String selValue = ListChoiceDialog.choose(this, 
        labels.getString("Choisir_le_point"), this.project.pointNames);
      if (selValue != null)
      {
        String name = selValue;
        TransfoWindow pc = this;
        PointWindow t = pc.project.findConnection(name);
        if (t != null)
        {
          // Detaching first drops the old point's registrations before the new point's are added.
          pc.detachInlet();
          pc.setInlet(t);
        }
      }
    }
  }
  
  final void onOutletDoubleClick(MouseEvent e)
  {
    if (e.getClickCount() >= 2)
    {
      String selValue = ListChoiceDialog.choose(this, 
        labels.getString("Choisir_le_point"), this.project.pointNames);
      if (selValue != null)
      {
        String name = selValue;
        TransfoWindow pc = this;
        PointWindow t = pc.project.findConnection(name);
        if (t != null)
        {
          pc.detachOutlet();
          pc.setOutlet(t);
        }
      }
    }
  }
  
  /**
   * The chosen label is stored as is, which matches accumulateCost because typeLabels uses the
   * same three keys.
   */
  final void onTypeDoubleClick(MouseEvent e)
  {
    if (e.getClickCount() >= 2)
    {
      String selValue = ListChoiceDialog.choose(this, 
        labels.getString("Choisir_le_type"), this.typeLabels);
      if (selValue != null)
      {
        this.costType = selValue;
        this.usageField.setText(this.costType);
      }
    }
  }
  
  /**
   * Passes false, so the confirmation message does not include the window name.
   */
  final void confirmDelete()
  {
    delete(false);
  }
  
  /**
   * After confirmation, every combustion process fed by this one, every node using it and every
   * heat exchanger carrying it is reported; any single match blocks removal, and all matches are
   * shown, not only the first.
   */
  public final void delete(boolean question)
  {
    String message;
    if (!question) {
      message = labels.getString("Conf_suppr_trsf");
    } else {
      message = labels.getString("Conf_suppr_trsf_simul") + 
        getName();
    }
    boolean processed = false;
    if (NumericUtils.confirmDialog(this, 
      labels.getString("Suppr"), labels.getString("Annuler"), labels
      .getString("ATTENTION"), message))
    {
      for (int i = 0; i < this.project.processes.size(); i++)
      {
        TransfoWindow p = (TransfoWindow)this.project.processes.elementAt(i);
        if ((p instanceof CombustionTransfo))
        {
          CombustionTransfo cpp = (CombustionTransfo)p;
          if (cpp.upstream == this)
          {
            String msg = labels.getString(new StringBuffer("la_transfo").toString()) + getName() + 
              labels.getString("est_combustible") + 
              p.getName() + 
              labels.getString("transfo_noeud2");
            processed = true;
            JOptionPane.showMessageDialog(this, msg);
          }
        }
      }
      for (int i = 0; i < this.project.nodes.size(); i++)
      {
        NodeFrame nf = (NodeFrame)this.project.nodes.elementAt(i);
        if ((nf.containsNode(this)) || (nf.hasNode(this)))
        {
          String msg = labels.getString(new StringBuffer("la_transfo").toString()) + getName() + 
            labels.getString("transfo_noeud") + 
            nf.getName() + 
            labels.getString("transfo_noeud2");
          processed = true;
          JOptionPane.showMessageDialog(this, msg);
        }
      }
      for (int i = 0; i < this.project.heatExchangers.size(); i++)
      {
        HeatExchanger hx = (HeatExchanger)this.project.heatExchangers.elementAt(i);
        if (hx.hasStream(this))
        {
          String msg = labels.getString(new StringBuffer("la_transfo").toString()) + getName() + 
            labels.getString("transfo_HX") + 
            hx.getName() + 
            labels.getString("transfo_noeud2");
          processed = true;
          JOptionPane.showMessageDialog(this, msg);
        }
      }
      // With no references, the window leaves both the process list and the calculation queue, is
      // marked suppressed and is disposed.
      if (!processed)
      {
        this.project.processes.removeElement(this);
        this.project.removeCalculable(this);
        this.suppressed = true;
        this.project.refreshProcessTable();
        dispose();
      }
    }
  }
  
  /**
   * A name already held by a process is refused with a message and nothing changes; otherwise
   * every window showing this name is updated before setName.
   */
  public final void renameTo(String newName)
  {
    TransfoWindow pc = this.project.findPipeByName(newName);
    if (pc == null)
    {
      for (int i = 0; i < this.project.processes.size(); i++)
      {
        pc = (TransfoWindow)this.project.processes.elementAt(i);
        CombustionTransfo cp;
        if ((pc instanceof CombustionTransfo))
        {
          CombustionTransfo cpp = (CombustionTransfo)pc;
          cp = cpp;
          if (cpp.upstream == this) {
            cp.fuelField.setText(newName);
          }
        }
      }
      for (int i = 0; i < this.project.nodes.size(); i++)
      {
        NodeFrame nf = (NodeFrame)this.project.nodes.elementAt(i);
        // The node's own field is updated and the project node table refreshed; a node that only
        // contains this process just refreshes its table.
        if (nf.hasNode(this))
        {
          nf.transfoField.setText(newName);
          this.project.refreshNodeTable();
        }
        if (nf.containsNode(this)) {
          nf.refreshTable();
        }
      }
      for (int i = 0; i < this.project.heatExchangers.size(); i++)
      {
        HeatExchanger hx = (HeatExchanger)this.project.heatExchangers.elementAt(i);
        if (hx.hasStream(this))
        {
          if (hx.hotStream == this) {
            hx.hotStreamField.setText(newName);
          }
          if (hx.coldStream == this) {
            hx.coldStreamField.setText(newName);
          }
        }
      }
      // Cached names in other processes are not read from this window, so they must be rewritten
      // here or getUpstreamName and getDownstreamName would keep the old name.
      for (int i = 0; i < this.project.processes.size(); i++)
      {
        TransfoWindow p = (TransfoWindow)this.project.processes.elementAt(i);
        if (p.upstream == this)
        {
          p.upstreamName = newName;
        }
        if (p.downstream == this)
        {
          p.downstreamName = newName;
        }
      }
      setName(newName);
    }
    else
    {
      JOptionPane.showMessageDialog(this, labels
        .getString("transfo_existe") + newName);
    }
  }
  
  /**
   * After confirmation, asks for a name and rejects null, empty and the current name; unlike
   * renameTo, it does not check the other process names.
   */
  final void duplicate()
  {
    if (NumericUtils.confirmDialog(this, 
      labels.getString("Dupliquer"), labels
      .getString("Annuler"), labels.getString("ATTENTION"), labels
      .getString("Conf_duppl")))
    {
      String newName;
      synchronized (" ")
      {
        newName = 
          InputDialog.prompt(this, 
          labels.getString("Entrez_nom"), 
          "");
      }
      if ((newName != null) && (!newName.equals("")) && (!newName.equals(this.unitName)))
      {
        TransfoWindow pc = null;
        try
        {
          pc = (TransfoWindow)clone();
        }
        catch (CloneNotSupportedException e)
        {
          System.out.println(e);
        }
        pc.unitName = newName;
        pc.nameField.setText(newName);
        // The copy is appended at the end of the process list, whatever its primaryType.
        this.project.processes.addElement(pc);
        this.project.refreshProcessTable();
      }
    }
  }
  
  public void onInit() {}
  
  /**
   * Called when inlet and outlet are the same point and at the start of each Calculate where they
   * differ.
   */
  private void resetCosts()
  {
    usefulCost = 0.0D;
    purchasedCost = 0.0D;
    otherCost = 0.0D;
  }
  
  /**
   * Copies power into the total whose label equals costType; for example a "payante" process with
   * power 120 gets purchasedCost 120, with the other two left as resetCosts set them.
   */
  public void accumulateCost()
  {
    if (this.costType.equals(labels.getString("utile")))
    {
      usefulCost = this.power;
    }
    if (this.costType.equals(labels.getString("payante")))
    {
      purchasedCost = this.power;
    }
    if (this.costType.equals(labels.getString("autre")))
    {
      otherCost = this.power;
    }
  }
  
  protected double getUsefulCost()
  {
    return this.usefulCost;
  }
  
  protected double getPurchasedCost()
  {
    return this.purchasedCost;
  }
}
