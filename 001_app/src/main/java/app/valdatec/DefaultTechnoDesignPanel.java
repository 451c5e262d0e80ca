/*
 * Edits a default technology design made of two values, a power and a component reference, placed
 * at fixed positions on one panel. readCaract and saveCaract move those values to and from
 * key=value text, and saveCaract ends each entry with the inherited tab separator.
 */
package app.valdatec;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.util.DoubleChamp;
import app.util.NumericUtils;

public final class DefaultTechnoDesignPanel extends ThermoComponentPanel {
  public DefaultTechnoDesignPanel() {
    this.setLayout(null);
    this.setSize(521, 427);
    this.setVisible(false);
    panel.setLayout(null);
    this.add(panel);
    panel.setBounds(0, 0, 492, 372);
    powerLabel.setText("Power generated or extracted");
    panel.add(powerLabel);
    powerLabel.setBounds(0, 96, 240, 24);
    powerField.setText("1");
    powerField.setValue(1.);
    panel.add(powerField);
    powerField.setBounds(240, 96, 120, 24);
    referenceLabel.setText("reference");
    panel.add(referenceLabel);
    referenceLabel.setBounds(0, 30, 108, 24);
    panel.add(referenceField);
    referenceField.setBounds(108, 30, 192, 24);
    // The reference text and the power label come from the resource bundle and replace the
    // placeholder texts set above.
    referenceField.setText(resIntTh_fr.getString("default_techno_screen"));
    powerLabel.setText(resIntTh_fr.getString("puissance_en_jeu"));

  }

  public DefaultTechnoDesignPanel(TechnoDesignExterne tde) {
    this();
    this.tde = tde;
  }

  public final String getType() {
    return "DefaultTechnoDesign";
  }

  private JPanel panel = new JPanel();
  private JLabel powerLabel = new JLabel();
  private DoubleChamp powerField = new DoubleChamp();
  private JLabel referenceLabel = new JLabel();
  private JTextField referenceField = new JTextField();

  public final void makeDesign() {

  }

  /**
   * Each key is optional. A missing Power_value or compRef leaves that field's current value, so a
   * partial text updates only the entries it names.
   */
  public final void readCaract(String s) {
    double p;
    String ps = NumericUtils.findValueForKey(s, "Power_value");

    if (ps != null) {
      p = NumericUtils.parseDouble(ps);
      powerField.setValue(p);
    }
    String r = NumericUtils.findValueForKey(s, "compRef");

    if (r != null) {
      referenceField.setText(r);
    }
  }

  /**
   * Writes the layout that readCaract reads: Power_value=<power><tab>compRef=<reference><tab>,
   * with the reference text copied as typed.
   */
  public final String saveCaract() {
    String s = new StringBuffer("Power_value=").append(NumericUtils.doubleToString(powerField.parseValue())).append(tab).
        append("compRef=").append(referenceField.getText()).append(tab).toString();

    return s;
  }
}
