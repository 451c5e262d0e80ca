/*
 * Builds a panel holding a power value and a reference text, and applies that power to its
 * TransfoExterne tfe: calcProcess adds the power divided by tfe.getValue() to the inlet enthalpy
 * and solves the outlet state from it. readCaract and saveCaract store both fields as
 * tab-terminated key=value pairs. tfe is only set by the second constructor, so the no-argument
 * form leaves it null.
 */
package app.valdatec;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.NumericUtils;

/**
 * Source/sink component panel for injecting or extracting power in the cycle.
 */
public final class SourceSinkPanel extends ComponentType {

  public SourceSinkPanel()
  {
    // Absolute positioning; the literal texts set below are replaced by resource bundle strings at
    // the end of the constructor.
    setLayout(null);
    
    setSize(521,427);
    setVisible(false);
    panel.setLayout(null);
    add(panel);
    panel.setBounds(0,0,492,372);
    powerLabel.setText("Power generated or extracted");
    panel.add(powerLabel);
    powerLabel.setBounds(0,96,240,24);
    // The power starts at 1, both in the text and in the field's value.
    powerField.setText("1");
    powerField.setValue(1.0);
    panel.add(powerField);
    powerField.setBounds(240,96,120,24);
    referenceLabel.setText("reference");
    panel.add(referenceLabel);
    referenceLabel.setBounds(0,30,108,24);
    panel.add(referenceField);
    referenceField.setBounds(108,30,192,24);
    referenceField.setText(resIntTh_fr.getString("source_puits") );
    powerLabel.setText(resIntTh_fr.getString("puissance_en_jeu") );
    referenceLabel.setText(resIntTh_fr.getString("reference") );
  }

  public SourceSinkPanel(TransfoExterne tfe) {
    this();
    this.tfe = tfe;
  }

  public final String getType() {
    return "SourceSink";
  }

  private JPanel panel=new JPanel();
  private JLabel powerLabel=new JLabel();
  private DoubleChamp powerField=new DoubleChamp();
  private JLabel referenceLabel=new JLabel();
  private JTextField referenceField=new JTextField();

  /**
   * Power is divided by tfe.getValue() and added to inlet.enthalpy. For example, 100/4 gives inlet.enthalpy +
   * 25. The outlet state is then solved from that value and inlet.pressure. A getValue() of zero gives an
   * infinite or NaN value.
   */
  public final void calcProcess() {
    double value = NumericUtils.parseDouble(powerField.getText())/tfe.getValue();
    value = value+tfe.inlet.enthalpy;
    double state=tfe.outlet.corps.inv_hp_T(value,tfe.inlet.pressure);
    // The outlet keeps its own pressure although the state was solved at inlet.pressure; the
    // outlet corps' xx is passed as the third value.
    tfe.outlet.setState(tfe.outlet.pressure,state,tfe.outlet.corps.xx);
    tfe.outlet.notifyConnections();
  }

  /**
   * A key missing from s leaves its field unchanged, so a partial record keeps the current values.
   */
  public final void readCaract(String s) {
  String value;
    if((value=NumericUtils.findValueForKey(s,"Power_value"))!=null)
      {
        powerField.setValue(NumericUtils.parseDouble(value));
      }
    if((value=NumericUtils.findValueForKey(s,"compRef"))!=null)
      {referenceField.setText(value);}
  }

  /**
   * Produces Power_value=<power> and compRef=<reference>, each followed by a tab, matching the two
   * keys readCaract looks up.
   */
  public final String saveCaract() {
  return new String("Power_value=" + NumericUtils.doubleToString(powerField.parseValue() )+ tab + "compRef=" + referenceField.getText() + tab);
  }

}
