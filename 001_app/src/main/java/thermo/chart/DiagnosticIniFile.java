/*
 * Loads and saves a tab-separated settings file, diag.ini, in NumericUtils.userDirPath: a list of
 * body names, the selected body, and a value with its temperature unit. load fills the fields and
 * reports a missing file or a read error in a dialog. save writes the fields back in the line
 * layout that load expects, so a saved file can be reloaded.
 */
package thermo.chart;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

public final class DiagnosticIniFile {
    private static ResourceBundle labels = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    /**
     * Loop bound for bodyNames in both load and save; the array has 20 slots, so the count must
     * not exceed 20.
     */
    int bodyCount;
    String[] bodyNames;
    private String fieldSeparator;
    private String lineSeparator;
    String selectedBody;
    String value;
    String unit;
    /**
     * 0 when unit is K and 273.15 otherwise, the amount added to a Celsius value to reach kelvin.
     */
    double offsetKelvin;
    private String directory;

    public DiagnosticIniFile() {
        this.bodyNames = new String[20];
        this.fieldSeparator = new String("\t");
        this.lineSeparator = new String("\n");
        this.directory = NumericUtils.userDirPath;
    }

    public final void setSelectedBody(String theBody) {
        this.selectedBody = theBody;
    }

    public final void load() {
        File thefile = null;
        FileReader freader = null;

        try {
            thefile = new File(this.directory + File.separator, "diag.ini");
            freader = new FileReader(thefile);
            BufferedReader breader = new BufferedReader(freader);
            breader.readLine();
            String line = breader.readLine();
            line = breader.readLine();
            StringTokenizer tokenizer = new StringTokenizer(line, "\t");
            this.bodyCount = NumericUtils.parseInt(tokenizer.nextToken());
            line = breader.readLine();
            tokenizer = new StringTokenizer(line, "\t");

            for (int i = 0; i < this.bodyCount; ++i) {
                this.bodyNames[i] = tokenizer.nextToken();
            }

            line = breader.readLine();
            line = breader.readLine();
            tokenizer = new StringTokenizer(line, "\t");
            this.selectedBody = tokenizer.nextToken();
            line = breader.readLine();
            tokenizer = new StringTokenizer(line, "\t");
            this.value = tokenizer.nextToken();
            this.unit = tokenizer.nextToken();
            // Any unit other than K is stored as C with the 273.15 offset; for example, "F" is
            // read back as "C".
            if (this.unit.equals("K")) {
                this.offsetKelvin = 0.0D;
            } else {
                this.offsetKelvin = 273.15D;
                this.unit = "C";
            }

            boolean debug = NumericUtils.debugMode;
            breader.close();
            freader.close();
        } catch (FileNotFoundException e) {
            // thefile is assigned before FileReader can throw, so it is non-null here.
            String message = labels.getString("Le_fichier") + " " + thefile.getAbsolutePath() + labels.getString("mess_54");
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
            e.printStackTrace();
        } catch (IOException e) {
            String message = messages.getString("erreurIO") + "\n" + e.toString();
            JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
            e.printStackTrace();
        } finally {
            if (freader != null) {
                try {
                    freader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the whole file as one string in load's order. It writes two label lines from the
     * bundle and the count, then the names, then a newline. The selected-body label, the selected
     * body, and the value and unit joined by a tab follow. Any exception is only printed.
     */
    public final void save() {
        try {
            File thefile = new File(this.directory + File.separator, "diag.ini");
            FileWriter fwriter = new FileWriter(thefile);
            String line = new String();
            line = labels.getString("fichier_conf_diag") + this.lineSeparator;
            line = line + labels.getString("nombre_de_corps") + this.lineSeparator;
            line = line + NumericUtils.intToString(this.bodyCount) + this.lineSeparator;

            int i;
            for (i = 0; i < this.bodyCount; ++i) {
                // Every name, including the last, is followed by a tab; StringTokenizer in load
                // skips the trailing empty field.
                line = line + this.bodyNames[i] + this.fieldSeparator;
            }

            line = line + this.lineSeparator + labels.getString("Corps_selectionne") + this.lineSeparator;
            line = line + this.selectedBody + this.lineSeparator;
            line = line + this.value + this.fieldSeparator + this.unit + this.lineSeparator;

            fwriter.write(line.toCharArray(), 0, line.length());

            fwriter.flush();
            fwriter.close();
        } catch (Exception e) {
            System.out.println(e);
        }

    }
}
