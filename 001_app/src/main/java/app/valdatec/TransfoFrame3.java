/*
 * Base frame for a transformation set by an efficiency, an isentropic or polytropic reference, a
 * direct or inverse mode, a set or calculated pressure ratio, and an adiabatic choice. jbInit
 * builds the fixed-position controls and pairs the radio buttons into groups. TransfoItemListener
 * reacts to button changes by rewiring the outlet links and toggling which fields are editable,
 * and TransfoWindowListener disposes the frame on close. loadState reads the same settings back
 * from saved text, and the buttons it selects go through the same listener.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import app.util.DoubleChamp;
import app.util.NumericUtils;

public abstract class TransfoFrame3 extends TransfoWindow {
  /**
   * Efficiency used by the calculation, kept in step with isentropicEffField by setEfficiency and
   * loadState; it starts at 1.
   */
  double efficiency = 1.;
  /**
   * True while the pressure ratio is calculated and false while the user sets it;
   * TransfoItemListener switches it.
   */
  boolean pressureMode = true;
  /**
   * Entropy flow of the transformation: mass flow times the entropy rise from inlet to outlet.
   */
  double entropyFlow;

  /**
   * Stores the value and shows it in the efficiency field, whose limits jbInit sets to 0 and 1.
   */
  public final void setEfficiency(double eta) {
    efficiency = eta;
    isentropicEffField.setValueChecked(eta, 4);
  }

  /**
   * Only the field holds the pressure ratio, with no separate variable, and jbInit gives the field
   * a lower limit of 1.
   */
  public final void setPressureRatio(double r) {
    pressureRatioField.setValueChecked(r, 4);
  }

  /**
   * After the superclass part, reads tokens in a fixed order: efficiency, isentropic reference,
   * direct mode, calculated ratio, ratio value, non-adiabatic, graph text, upstream link and name,
   * downstream link and name, observed. The efficiency token is always read; each later one is
   * read only if present, so a shorter saved state keeps the current settings for the rest. Each
   * flag selects one button of a pair and clears the other, which fires TransfoItemListener and
   * rewires outlet links just as a click would.
   */
  public void loadState(String s) {
    super.loadState(s);
    boolean b;

    // tokenizer is shared with super.loadState, which must leave it just before the efficiency
    // entry. Values here are parsed with NumericUtils.locale.
    efficiency = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale);
    isentropicEffField.setValueChecked(efficiency, 5);
    if (tokenizer.hasMoreTokens()) {
      b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));

      isentropicRef.setSelected(b);
      polytropicRef.setSelected(!b);
    }
    if (tokenizer.hasMoreTokens()) {
      b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
      directCalc.setSelected(b);
      inverseCalc.setSelected(!b);
    }
    if (tokenizer.hasMoreTokens()) {
      b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
      calculatedButton.setSelected(b);
      setButton.setSelected(!b);
    }
    if (tokenizer.hasMoreTokens()) {
      double a = NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale);
      pressureRatioField.setValueChecked(a, 3);
    }
    if (tokenizer.hasMoreTokens()) {
      b = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
      nonAdiabaticButton.setSelected(b);
      adiabaticButton.setSelected(!b);
    }
    if (tokenizer.hasMoreTokens()) {
      graphPanel.setText(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
    }
    if (tokenizer.hasMoreTokens()) {
      hasUpstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
    }
    if (tokenizer.hasMoreTokens()) {
      upstreamName = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
    }
    if (tokenizer.hasMoreTokens()) {
      hasDownstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
    }
    if (tokenizer.hasMoreTokens()) {
      downstreamName = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
    }
    if (tokenizer.hasMoreTokens()) {
      observedCheck.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
    }
    String value;

    // These two values are found by key anywhere in s, so their position does not matter, and a
    // missing key leaves the field unchanged.
    if ((value = NumericUtils.findValueForKey(s, "k_polytr")) != null) {
      polytropicCoeffField.setValue(NumericUtils.parseNumber(value, NumericUtils.locale));
    }
    if ((value = NumericUtils.findValueForKey(s, "Q_value")) != null) {
      qField.setValue(NumericUtils.parseNumber(value, NumericUtils.locale));
    }
  }

  /**
   * Makes addNotify add the insets to the size only once.
   */
  private boolean laidOut = false;

  /**
   * Builds the controls, then six PointBase streams and eight TransfoStage exchangers, each
   * created with this frame as its unit. An exception from jbInit is printed, and construction
   * goes on with whatever was built.
   */
  public TransfoFrame3() {
    super();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

    streams = new PointBase[6];
    for (int i = 0; i < 6; ++i) {
      streams[i] = new PointBase(this);
    }
    exchangers = new TransfoStage[8];
    for (int i = 0; i < 8; ++i) {
      exchangers[i] = new TransfoStage(this);
    }
  }

  /**
   * The size read before super.addNotify is taken as the content size and grown by the insets, and
   * every content component is shifted by the top-left inset.
   */
  public void addNotify() {
    Dimension d = getSize();
    super.addNotify();

    if (laidOut) {
      return;
    }

    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

    Component cmp[] = getContentPane().getComponents();
    for (int i = 0; i < cmp.length; i++) {
      Point p = cmp[i].getLocation();
      p.translate(insets.left, insets.top);
      cmp[i].setLocation(p);
    }
    laidOut = true;
  }

  /**
   * Sets English placeholder texts and fixed bounds, attaches the listeners, then replaces the
   * texts with resource-bundle labels and sets the defaults. directCalc and calculatedButton are
   * selected before the item listener is attached, so they start selected without firing it; the
   * later isentropic and adiabatic selections do fire it.
   */
  private void jbInit() throws Exception {
    this.setTitle("Transfo");
    this.getContentPane().setLayout(null);
    this.setSize(700, 549);
    this.setVisible(false);
    polytropicRef.setText("polytropic reference");
    polytropicRef.setActionCommand("polytropic");
    contentPanel.add(polytropicRef);
    polytropicRef.setBounds(516, 192, 180, 24);
    isentropicRef.setText("isentropic reference");
    isentropicRef.setActionCommand("isentropic");
    contentPanel.add(isentropicRef);
    isentropicRef.setBounds(336, 192, 180, 24);
    isentropicEffLabel.setText("isentropic eff.");
    contentPanel.add(isentropicEffLabel);
    isentropicEffLabel.setBounds(384, 228, 144, 24);
    isentropicEffField.setText("0");
    isentropicEffField.setSelectionColor(new Color(204, 204, 255));
    isentropicEffField.setSelectedTextColor(Color.black);
    isentropicEffField.setCaretColor(Color.black);
    isentropicEffField.setDisabledTextColor(new Color(153, 153, 153));
    contentPanel.add(isentropicEffField);
    isentropicEffField.setForeground(Color.blue);
    isentropicEffField.setBounds(540, 228, 108, 24);
    directCalc.setHorizontalTextPosition(SwingConstants.LEFT);
    directCalc.setHorizontalAlignment(SwingConstants.RIGHT);
    directCalc.setText("direct calculation");
    directCalc.setActionCommand("direct calculation");
    directCalc.setSelected(true);
    contentPanel.add(directCalc);
    directCalc.setBounds(336, 348, 324, 24);
    inverseCalc.setHorizontalTextPosition(SwingConstants.LEFT);
    inverseCalc.setHorizontalAlignment(SwingConstants.RIGHT);
    inverseCalc.setText("inverse calculation");
    inverseCalc.setActionCommand("inverse calculation");
    contentPanel.add(inverseCalc);
    inverseCalc.setBounds(336, 372, 324, 24);
    setButton.setText("set");
    setButton.setActionCommand("direct calculation");
    contentPanel.add(setButton);
    setButton.setBounds(588, 312, 84, 24);
    calculatedButton.setText("calculated");
    calculatedButton.setActionCommand("inverse calculation");
    calculatedButton.setSelected(true);
    contentPanel.add(calculatedButton);
    calculatedButton.setBounds(588, 288, 84, 24);
    polytropicCoeffLabel.setText("polytropic coeff.");
    contentPanel.add(polytropicCoeffLabel);
    polytropicCoeffLabel.setBounds(384, 252, 144, 24);
    polytropicCoeffField.setText("0");
    polytropicCoeffField.setSelectionColor(new Color(204, 204, 255));
    polytropicCoeffField.setSelectedTextColor(Color.black);
    polytropicCoeffField.setCaretColor(Color.black);
    polytropicCoeffField.setDisabledTextColor(new Color(153, 153, 153));
    polytropicCoeffField.setEditable(false);
    contentPanel.add(polytropicCoeffField);
    polytropicCoeffField.setForeground(Color.blue);
    polytropicCoeffField.setBounds(540, 252, 108, 24);
    pressureRatioLabel.setText("pressure ratio >= 1");
    contentPanel.add(pressureRatioLabel);
    pressureRatioLabel.setBounds(384, 288, 204, 24);
    pressureRatioField.setText("0");
    pressureRatioField.setSelectionColor(new Color(204, 204, 255));
    pressureRatioField.setSelectedTextColor(Color.black);
    pressureRatioField.setCaretColor(Color.black);
    pressureRatioField.setDisabledTextColor(new Color(153, 153, 153));
    pressureRatioField.setEditable(false);
    contentPanel.add(pressureRatioField);
    pressureRatioField.setForeground(Color.blue);
    pressureRatioField.setBounds(384, 312, 120, 24);
    qLabel.setText("Q");
    contentPanel.add(qLabel);
    qLabel.setBounds(228, 128, 84, 24);
    qField.setText("0");
    qField.setSelectionColor(new Color(204, 204, 255));
    qField.setSelectedTextColor(Color.black);
    qField.setCaretColor(Color.black);
    qField.setDisabledTextColor(new Color(153, 153, 153));
    qField.setEditable(false);
    contentPanel.add(qField);
    qField.setForeground(Color.red);
    qField.setBounds(324, 128, 120, 24);
    nonAdiabaticButton.setText("non adiabatic");
    nonAdiabaticButton.setActionCommand("isentropic");
    contentPanel.add(nonAdiabaticButton);
    nonAdiabaticButton.setBounds(540, 168, 156, 24);
    adiabaticButton.setText("adiabatic");
    adiabaticButton.setActionCommand("isentropic");
    contentPanel.add(adiabaticButton);
    adiabaticButton.setBounds(360, 168, 152, 24);
    this.addWindowListener(new TransfoWindowListener(this));
    TransfoItemListener tl = new TransfoItemListener(this);
    isentropicRef.addItemListener(tl);
    polytropicRef.addItemListener(tl);
    directCalc.addItemListener(tl);
    inverseCalc.addItemListener(tl);
    calculatedButton.addItemListener(tl);
    setButton.addItemListener(tl);
    nonAdiabaticButton.addItemListener(tl);
    adiabaticButton.addItemListener(tl);
    setTitle(AbstractUnit.labels.getString("Transfo"));
    polytropicRef.setText(AbstractUnit.labels.getString("ref_polytr"));
    isentropicRef.setText(AbstractUnit.labels.getString("ref_isentr"));
    isentropicEffLabel.setText(AbstractUnit.labels.getString("r_isentropique"));
    calculateButton.setText(AbstractUnit.labels.getString("Calculer"));
    directCalc.setText(AbstractUnit.labels.getString("Calcul_dir_compr"));
    inverseCalc.setText(AbstractUnit.labels.getString("Calcul_inv_compr"));
    setButton.setText(AbstractUnit.labels.getString("impose"));
    calculatedButton.setText(AbstractUnit.labels.getString("calcule"));
    polytropicCoeffLabel.setText(AbstractUnit.labels.getString("Coeff_polytr"));
    pressureRatioLabel.setText(AbstractUnit.labels.getString("rapport_press"));
    // Efficiency is limited to the range 0 to 1, and the pressure ratio to at least 1, as its
    // label states.
    isentropicEffField.setLimits(AbstractUnit.labels.getString("r_isentropique"), 0., 1.);
    pressureRatioField.setLowerLimit(AbstractUnit.labels.getString("rapport_press"), 1.);
    costType = AbstractUnit.labels.getString("utile");
    usageField.setText(costType);
    efficiency = 1.;
    isentropicEffField.setValueChecked(efficiency, 4);
    // Both buttons of each pair are set here because they join their groups only below.
    isentropicRef.setSelected(true);
    polytropicRef.setSelected(false);
    adiabaticButton.setSelected(true);
    nonAdiabaticButton.setSelected(false);
    adiabaticButton.setText(AbstractUnit.labels.getString("adiab"));
    nonAdiabaticButton.setText(AbstractUnit.labels.getString("non_adiab"));
    // Each group makes its pair mutually exclusive, so selecting one button deselects the other,
    // and the listener is called for both.
    adiabaticGroup.add(adiabaticButton);
    adiabaticGroup.add(nonAdiabaticButton);
    referenceGroup.add(polytropicRef);
    referenceGroup.add(isentropicRef);
    calculatedGroup.add(setButton);
    calculatedGroup.add(calculatedButton);
    calculationGroup.add(directCalc);
    calculationGroup.add(inverseCalc);
  }

  /**
   * Acts only when the button is selected, since the listener is also called when it is
   * deselected. Switches the efficiency label back to isentropic; the 0 to 1 limits are the same
   * in both modes.
   */
  final void setIsentropicReference() {
    if (isentropicRef.isSelected()) {
      isentropicEffLabel.setText(AbstractUnit.labels.getString("r_isentropique"));
      isentropicEffField.setLimits(AbstractUnit.labels.getString("r_isentropique"), 0., 1.);
    }
  }

  /**
   * Does for the polytropic label what setIsentropicReference does; reached through the listener,
   * including when the non-adiabatic choice forces the polytropic reference.
   */
  final void setPolytropicReference() {
    if (polytropicRef.isSelected()) {
      isentropicEffLabel.setText(AbstractUnit.labels.getString("r_polytropique"));
      isentropicEffField.setLimits(AbstractUnit.labels.getString("r_polytropique"), 0., 1.);
    }
  }

  void close() {
    this.dispose();
  }

  /**
   * Places the frame at the top-left corner each time it is shown.
   */
  public void setVisible(boolean b) {
    if (b) {
      this.setLocation(0, 0);
    }
    super.setVisible(b);
  }

  // begin XClass declarations
  JRadioButton polytropicRef = new JRadioButton();
  JRadioButton isentropicRef = new JRadioButton();
  private JLabel isentropicEffLabel = new JLabel();
  DoubleChamp isentropicEffField = new DoubleChamp();
  JRadioButton directCalc = new JRadioButton();
  JRadioButton inverseCalc = new JRadioButton();
  JRadioButton setButton = new JRadioButton();
  JRadioButton calculatedButton = new JRadioButton();
  private JLabel polytropicCoeffLabel = new JLabel();
  DoubleChamp polytropicCoeffField = new DoubleChamp();
  JLabel pressureRatioLabel = new JLabel();
  DoubleChamp pressureRatioField = new DoubleChamp();
  private JLabel qLabel = new JLabel();
  DoubleChamp qField = new DoubleChamp();
  JRadioButton nonAdiabaticButton = new JRadioButton();
  JRadioButton adiabaticButton = new JRadioButton();
  // end of XClass declarations
  private ButtonGroup adiabaticGroup = new ButtonGroup();
  private ButtonGroup referenceGroup = new ButtonGroup();
  private ButtonGroup calculatedGroup = new ButtonGroup();
  private ButtonGroup calculationGroup = new ButtonGroup();
}
