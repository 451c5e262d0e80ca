/*
 * Lays out, in a Swing frame with absolute positioning, a grid of text fields for the map
 * coefficients and a column for the reference values, then lets a text file overwrite them. The
 * constructor builds the grid from rows() and refFields(), and place() turns each column and row
 * into pixel bounds. setDataFile stores a path and loads it at once. loadSettings matches each
 * "key=value" line by reflection to the public field named key + "_value", so file keys must equal
 * the field names without that suffix.
 */
package cyveVia;


import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.NumericUtils;

//------------------------------------------------------------------------
/**
 * The map data of a mapped turbine: each coefficient of the flow law (A to D) and of the
 * efficiency law (K1 to K3, R1, R2) is alpha + beta.N + gamma.N^2 of the relative speed N, plus
 * the reference values of the map. A data file (one "name=value" a line) replaces the defaults.
 */
public class TurbineMapDataFrame extends JFrame {
    MultiStageMappedTurbine turbine;
    public String dataFileName = "";
    /** "isentropic" or "polytropic": the kind of efficiency that the map gives */
    public String modeEta = "isentropic";

    /**
     * Each row holds the alpha, beta and gamma of one coefficient; these texts stay in force until
     * a data file replaces them.
     */
    public JTextField alphaA_value = new JTextField("0.7"), betaA_value = new JTextField("1"), gammaA_value = new JTextField("-0.5");
    public JTextField alphaB_value = new JTextField("0"), betaB_value = new JTextField("0"), gammaB_value = new JTextField("0");
    public JTextField alphaC_value = new JTextField("-1.2"), betaC_value = new JTextField("0"), gammaC_value = new JTextField("0");
    public JTextField alphaD_value = new JTextField("0"), betaD_value = new JTextField("0"), gammaD_value = new JTextField("0");
    public JTextField alphaK1_value = new JTextField("0.85"), betaK1_value = new JTextField("0"), gammaK1_value = new JTextField("0");
    public JTextField alphaK2_value = new JTextField("-0.01"), betaK2_value = new JTextField("0"), gammaK2_value = new JTextField("0");
    public JTextField alphaK3_value = new JTextField("0"), betaK3_value = new JTextField("0"), gammaK3_value = new JTextField("0");
    public JTextField alphaR1_value = new JTextField("3"), betaR1_value = new JTextField("0"), gammaR1_value = new JTextField("0");
    public JTextField alphaR2_value = new JTextField("0"), betaR2_value = new JTextField("0"), gammaR2_value = new JTextField("0");
    public JTextField mRef_value = new JTextField("1"), RdMax_value = new JTextField("10"), etaRef_value = new JTextField("0.85");
    public JTextField T0_value = new JTextField("773.15"), P0_value = new JTextField("10");
    public JTextField Nmin_value = new JTextField("0.5"), Nmax_value = new JTextField("1.2"), Nref_value = new JTextField("1");

    public TurbineMapDataFrame() {
        setTitle("Turbine map data");
        getContentPane().setLayout(null);
        // rows() must list its rows in the same order as names below (A, B, C, D, K1, K2, K3, R1,
        // R2), or labels and fields would disagree.
        JTextField[][] rows = rows();
        String[] names = {"A", "B", "C", "D", "K1", "K2", "K3", "R1", "R2"};
        String[] heads = {"", "alpha", "beta", "gamma"};
        // Row 0 is the header; its first heading is blank because column 0 holds the coefficient
        // names.
        for (int j = 0; j < heads.length; j++)
            place(new JLabel(heads[j]), j, 0);
        for (int i = 0; i < names.length; i++) {
            place(new JLabel(names[i]), 0, i + 1);
            for (int j = 0; j < 3; j++)
                place(rows[i][j], j + 1, i + 1);
        }
        // Must match the order of refFields() one for one, as each label is placed beside
        // refFields[i].
        String[] refs = {"mRef", "RdMax", "etaRef", "T0", "P0", "Nmin", "Nmax", "Nref"};
        JTextField[] refFields = refFields();
        for (int i = 0; i < refs.length; i++) {
            place(new JLabel(refs[i]), 4, i + 1);
            place(refFields[i], 5, i + 1);
        }
        // Six columns of 90 pixels and eleven rows of 26, plus margins: 560 by 326 pixels.
        setSize(6 * 90 + 20, 11 * 26 + 40);
    }

    public TurbineMapDataFrame(MultiStageMappedTurbine turbine) {
        this();
        this.turbine = turbine;
    }

    private void place(java.awt.Component c, int column, int row) {
        getContentPane().add(c);
        // For example, column 2 and row 3 give x = 188 and y = 86; the 84 by 24 size leaves a gap
        // of 6 pixels across and 2 down.
        c.setBounds(8 + 90 * column, 8 + 26 * row, 84, 24);
    }

    JTextField[][] rows() {
        return new JTextField[][] {{alphaA_value, betaA_value, gammaA_value},
                {alphaB_value, betaB_value, gammaB_value}, {alphaC_value, betaC_value, gammaC_value},
                {alphaD_value, betaD_value, gammaD_value}, {alphaK1_value, betaK1_value, gammaK1_value},
                {alphaK2_value, betaK2_value, gammaK2_value}, {alphaK3_value, betaK3_value, gammaK3_value},
                {alphaR1_value, betaR1_value, gammaR1_value}, {alphaR2_value, betaR2_value, gammaR2_value}};
    }

    JTextField[] refFields() {
        return new JTextField[] {mRef_value, RdMax_value, etaRef_value, T0_value, P0_value,
                Nmin_value, Nmax_value, Nref_value};
    }

    public void setDataFile(String name) {
        dataFileName = name;
        loadSettings();
    }

    /** Reads the data file, if one is set: "modeEta=..." and "<field name>=value" lines. */
    public void loadSettings() {
        // An empty name keeps the defaults and reads nothing.
        if (dataFileName.equals(""))
            return;
        try {
            BufferedReader in = new BufferedReader(new FileReader(dataFileName));
            String line;
            while ((line = in.readLine()) != null) {
                int i = line.indexOf('=');
                if (i < 0)
                    continue;
                String key = line.substring(0, i).trim();
                String value = line.substring(i + 1).trim();
                // Taken as written, with no check against "isentropic" or "polytropic".
                if (key.equals("modeEta")) {
                    modeEta = value;
                    continue;
                }
                try {
                    // For example, the key "alphaA" finds alphaA_value; getField sees only public
                    // fields, and a public field that is not a JTextField fails the cast and is
                    // skipped.
                    JTextField field = (JTextField) getClass().getField(key + "_value").get(this);
                    // The value is parsed before setText, so a line whose parse throws leaves the
                    // field's text as it was.
                    NumericUtils.parseDouble(value);
                    field.setText(value);
                } catch (Exception unknown) {
                    // a line that names no map value is passed over
                }
            }
            in.close();
        } catch (IOException e) {
            // A read error is only printed; fields already set from earlier lines keep their new
            // values.
            System.out.println("turbine map data file " + dataFileName + ": " + e);
        }
    }
}
