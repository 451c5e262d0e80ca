/*
 * Base panel for a component's settings, hidden by default with a null layout at 319 by 251
 * pixels. Its hook methods do nothing here: calcProcess and readCaract are empty, saveCaract
 * returns an empty string, and getExergyBalance returns a one-element array holding zero. The
 * fields hold the external transformer, divider or mixer and its panel, which subclasses fill in.
 */
package app.valdatec;

import cyveVia.External;

import java.util.ResourceBundle;

import javax.swing.JPanel;

import app.util.NumericUtils;

public abstract class ComponentType extends JPanel {
    private static final long serialVersionUID = -548958718218435219L;
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle(
            NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    protected String tab = new String("\t");
    protected String ligne = new String("\n");
    TransfoExterne tfe;
    DividerExterne de;
    MixerExterne me;
    AbstractUnit extPt;
    External externalInstance;
    JPanel panExt;

    public ComponentType() {
        setLayout(null);
        setSize(319, 251);
        setVisible(false);
    }

    public ComponentType(TransfoExterne tfe) {
        // The default layout setup runs before the transformer is kept.
        this();
        this.tfe = tfe;
    }

    public String getType() {
        return "ComponentType";
    }

    public String getName() {
        return "dummy";
    }

    public void calcProcess() {
    }

    public void readCaract(String text) {
    }

    public String saveCaract() {
        return "";
    }

    public double[] getExergyBalance(String[] names) {
        double[] balance = new double[1];
        balance[0] = 0.0;
        return balance;
    }
}
