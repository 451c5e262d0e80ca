/*
 * Builds a null-layout settings window whose controls start from the NumericUtils statics, and
 * writes them back on OK. Listener classes in this package reach the package-private widgets: the
 * item listener updates several statics as soon as a control changes, the mouse listener opens a
 * directory dialog for the root field, and OK calls saveGlobalProperties, which updates more
 * statics, writes globprop.txt under the user data folder and hides the frame. The constructor
 * registers listeners before filling the combos, so filling them already fires the item listener,
 * and the initial values are set in an order that survives this.
 */
package app.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Frame for Global Properties setting.
 */

public final class SettingsFrame extends JFrame {
     /**
      * Uses NumericUtils.locale, whereas the other bundles in this package use defaultLocale; the
      * bundle is loaded once when the class loads.
      */
     private static ResourceBundle messages =
             ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
     
    
    /** the temperature unit when the frame was built, to detect a change
      * when the settings are saved
      */
    private String savedUnit;

    /**
     * Field initializers further down run before this body, so every widget except the four
     * checkboxes created first already exists here. Layout is absolute: each widget gets fixed
     * bounds inside mainPanel, and addNotify later shifts them by the frame insets.
     */
    public SettingsFrame() {
        //<editor-fold defaultstate="collapsed" desc=" UI Initialization ">
        new JLabel();
        new JTextField();
        // These four fields have no initializer, so they must be created before the layout code
        // below uses them.
        isobaricCheck = new javax.swing.JCheckBox();
        techToolsCheck = new javax.swing.JCheckBox();
        specificUnitsCheck = new javax.swing.JCheckBox();
        hpGasCheck = new javax.swing.JCheckBox();
        getContentPane().setLayout(null);
        // This is the client-area size; addNotify enlarges the frame by its insets the first time
        // it gets a peer.
        setSize(782, 584);
        setVisible(false);
        mainPanel.setLayout(null);
        getContentPane().add(mainPanel);
        mainPanel.setBounds(24,48,732,480);
        // Every text and the title set in this block are overwritten further down with bundle
        // strings, so the bundle texts are what the user sees.
        rootLabel.setText("root directory");
        mainPanel.add(rootLabel);
        rootLabel.setBounds(0,0,216,24);
        rootField.setSelectionColor(new Color(204, 204, 255));
        rootField.setSelectedTextColor(Color.black);
        rootField.setCaretColor(Color.black);
        rootField.setDisabledTextColor(new Color(153, 153, 153));
        mainPanel.add(rootField);
        rootField.setBounds(216,0,252,24);
        unitLabel.setText("temperature unit");
        mainPanel.add(unitLabel);
        unitLabel.setBounds(0,96,216,24);
        mainPanel.add(unitCombo);
        unitCombo.setBounds(216,96,108,24);
        cancelButton.setText("Cancel");
        // OkCancelListener compares event sources, not these action commands.
        cancelButton.setActionCommand("Quit");
        mainPanel.add(cancelButton);
        cancelButton.setBounds(456,420,84,36);
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        mainPanel.add(okButton);
        okButton.setBounds(324,420,84,36);
        exergyLabel.setText("T0 exergy");
        mainPanel.add(exergyLabel);
        exergyLabel.setBounds(0,132,216,24);
        exergyField.setSelectionColor(new Color(204, 204, 255));
        exergyField.setSelectedTextColor(Color.black);
        exergyField.setCaretColor(Color.black);
        exergyField.setDisabledTextColor(new Color(153, 153, 153));
        mainPanel.add(exergyField);
        exergyField.setBounds(216,132,104,22);
        recalcCheck.setText("Recalculation Engine");
        recalcCheck.setActionCommand("Recalculation Engine");
        mainPanel.add(recalcCheck);
        recalcCheck.setBounds(324,180,240,24);
        flowCheck.setText("Flow propagation");
        flowCheck.setActionCommand("Flow propagation");
        mainPanel.add(flowCheck);
        flowCheck.setBounds(0,252,240,24);
        recalcDetailsCheck.setText("Display recalculation informations");
        recalcDetailsCheck.setActionCommand("Display details");
        mainPanel.add(recalcDetailsCheck);
        recalcDetailsCheck.setBounds(324,216,300,24);
        volumicCheck.setText("Display volumic flows");
        volumicCheck.setActionCommand("Display volumic flows");
        mainPanel.add(volumicCheck);
        volumicCheck.setBounds(0,216,300,24);
        mainPanel.add(energyAccuracyCombo);
        energyAccuracyCombo.setBounds(600,96,72,24);
        energyAccuracyLabel.setText("energy display accuracy");
        mainPanel.add(energyAccuracyLabel);
        energyAccuracyLabel.setBounds(348,96,252,24);
        efficiencyAccuracyLabel.setText("efficiency display accuracy");
        mainPanel.add(efficiencyAccuracyLabel);
        efficiencyAccuracyLabel.setBounds(348,132,252,24);
        mainPanel.add(efficiencyAccuracyCombo);
        efficiencyAccuracyCombo.setBounds(600,132,72,24);
        docLangLabel.setText("documentation language");
        mainPanel.add(docLangLabel);
        docLangLabel.setBounds(0,48,216,24);
        mainPanel.add(docLangCombo);
        docLangCombo.setBounds(216,48,108,24);

        isobaricCheck.setText("Isobaric exchange processes");
        isobaricCheck.setActionCommand("Isobaric exchange processes");
        mainPanel.add(isobaricCheck);
        isobaricCheck.setBounds(0,180,276,24);

        specificUnitsCheck.setText("Display specific units");
        specificUnitsCheck.setActionCommand("Display specific units");
        mainPanel.add(specificUnitsCheck);
        specificUnitsCheck.setBounds(324,252,348,24);

        techToolsCheck.setText("Display technological design tools");
        techToolsCheck.setActionCommand("Display technological design tools");
        mainPanel.add(techToolsCheck);
        techToolsCheck.setBounds(324,300,348,24);

        hpGasCheck.setText("Display HP gas charts");
        hpGasCheck.setActionCommand("Display HP gas charts");
        mainPanel.add(hpGasCheck);
        hpGasCheck.setBounds(0,300,300,24);

        setTitle("A Simple Frame");
                                //</editor-fold>
        
        //======================================//
        // adding listeners to relevant objects //
        //======================================//

        addWindowListener(new CloseListener(this));
        // Listeners are added before the combos are filled, so adding and selecting items below
        // already triggers SettingsItemListener.
        RootChooserMouseListener rootChooserMouseListener =
            new RootChooserMouseListener(this);
        rootField.addMouseListener(rootChooserMouseListener);
        OkCancelListener okCancelListener =
            new OkCancelListener(this);
        okButton.addActionListener(okCancelListener);
        cancelButton.addActionListener(okCancelListener);
        SettingsItemListener settingsItemListener = new SettingsItemListener(this);
        // recalcCheck, flowCheck, isobaricCheck and docLangCombo get no item listener; their state
        // is read only in saveGlobalProperties.
        unitCombo.addItemListener(settingsItemListener);
        recalcDetailsCheck.addItemListener(settingsItemListener);
        volumicCheck.addItemListener(settingsItemListener);
        energyAccuracyCombo.addItemListener(settingsItemListener);
        efficiencyAccuracyCombo.addItemListener(settingsItemListener);
        techToolsCheck.addItemListener(settingsItemListener);
        hpGasCheck.addItemListener(settingsItemListener);
        specificUnitsCheck.addItemListener(settingsItemListener);

        //==============//
        // initializing //
        //==============//

        unitCombo.addItem("K");
        // Adding "K" first selected it, which already ran the listener's unit branch on the still
        // empty exergyField; an empty field parses as 0 without a format dialog.
        unitCombo.addItem("\u00B0C");
        docLangCombo.addItem("Fr");
        docLangCombo.addItem("En");

        // Every key must exist in the bundle, or ResourceBundle.getString throws
        // MissingResourceException and the frame is never built.
        rootLabel.setText(messages.getString("Rep_racine"));
        unitLabel.setText(messages.getString("unite_T"));
        cancelButton.setText(messages.getString("Annuler"));
        recalcCheck.setText(messages.getString("ActivRecalc"));
        flowCheck.setText(messages.getString("Prop_debit"));
        okButton.setText(messages.getString("OK"));
        // The label shows the unit current at construction; it is not refreshed when unitCombo
        // changes.
        exergyLabel.setText(messages.getString("T0_exer") +
            " (" + NumericUtils.temperatureUnit + ")");
        setTitle(messages.getString("PropriGlob"));

        // saveGlobalProperties reads this field back into NumericUtils.userDir.
        rootField.setText(NumericUtils.userDir);
        // Selecting the saved unit can fire the listener again and shift exergyField, so the
        // field's value is set only after this, from referenceTemperature.
        unitCombo.setSelectedItem(NumericUtils.temperatureUnit);
        docLangCombo.setSelectedItem(NumericUtils.docLanguageCode);
        // The field shows referenceTemperature minus temperatureOffset. saveGlobalProperties adds
        // temperatureOffset back.
        exergyField.setValue(NumericUtils.referenceTemperature - NumericUtils.temperatureOffset);
        recalcCheck.setSelected(NumericUtils.recalcEngine);
        flowCheck.setSelected(NumericUtils.autoFlow);
        isobaricCheck.setSelected(NumericUtils.isobaricExchanges);
        // Kept so saveGlobalProperties can warn when the chosen unit differs from the one shown at
        // construction.
        savedUnit = NumericUtils.temperatureUnit;     

        recalcDetailsCheck.setSelected(NumericUtils.displayDetails);
        volumicCheck.setSelected(NumericUtils.displayVolumicFlows);
        techToolsCheck.setSelected(NumericUtils.displayDesignTools);
        specificUnitsCheck.setSelected(NumericUtils.displaySpecificUnits);
        hpGasCheck.setSelected(NumericUtils.displayHPgasChart);
        // Both values are read before the combos are filled. Adding the first item would otherwise
        // have the listener write index 0 into displayAccuracy and effDisplayAccuracy.
        int prec = NumericUtils.displayAccuracy;
        int effDispAcc = NumericUtils.effDisplayAccuracy;

        // Adding the first item selects index 0 and fires the listener, which writes 0 into the
        // accuracy static until the saved index is reselected below.
        for (int n = 0; n < 5; n++) {
            energyAccuracyCombo.addItem(NumericUtils.intToString(n));
        }
        for (int n = 0; n < 5; n++) {
            efficiencyAccuracyCombo.addItem(NumericUtils.intToString(n));
        }
        // Only five items exist, so the saved accuracies must lie between -1 and 4;
        // setSelectedIndex throws IllegalArgumentException for any other index.
        energyAccuracyCombo.setSelectedIndex(prec);
        efficiencyAccuracyCombo.setSelectedIndex(effDispAcc);
        
        // translating
        recalcDetailsCheck.setText(messages.getString("disp_recalc_info"));
        volumicCheck.setText(messages.getString("disp_volum_flow"));
        energyAccuracyLabel.setText(messages.getString("ener_disp_acc"));
        efficiencyAccuracyLabel.setText(messages.getString("eff_disp_acc"));
        docLangLabel.setText(messages.getString("doc_lang"));
        isobaricCheck.setText(messages.getString("exch_isobares"));
        techToolsCheck.setText(messages.getString("Aff_techno"));
        specificUnitsCheck.setText(messages.getString("Aff_spec_values"));
        // The checkbox text is two bundle strings joined with nothing between them.
        hpGasCheck.setText(messages.getString("titre_diag_hp") +
                messages.getString("gaz"));
        
   }
        
    /**
     * Each time the frame is shown it is moved back to (50, 50); hiding it leaves the location
     * alone.
     */
    public final void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * Insets are known only once the native peer exists, so the size is read before
     * super.addNotify and enlarged after it. Example: a 782 x 584 frame with insets left 4, right
     * 4, top 23 and bottom 4 becomes 790 x 611, and mainPanel at (24, 48) moves to (28, 71).
     */
    public final void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (!adjusted) {
            // Adjust components according to the insets
            Insets insets = getInsets();
            setSize(insets.left + insets.right + d.width,
                    insets.top + insets.bottom + d.height);
            Component components[] = getContentPane().getComponents();
            for (int i = 0; i < components.length; i++) {
                Point p = components[i].getLocation();
                p.translate(insets.left, insets.top);
                components[i].setLocation(p);
            }
            // Without this flag, a later addNotify, as after CloseListener disposes the frame and
            // it is shown again, would enlarge and shift everything a second time.
            adjusted = true;
        }
    }

    private boolean adjusted = false;

    private JPanel mainPanel = new JPanel();
    private JLabel rootLabel = new JLabel();
    /**
     * Package-private widgets are read by the listener classes in this package, which match event
     * sources against them.
     */
    JTextField rootField = new javax.swing.JTextField();
    private JLabel unitLabel = new JLabel();
    JComboBox unitCombo = new JComboBox();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    private JLabel exergyLabel = new JLabel();
    /**
     * Starts empty; parseValue on empty text yields 0 without a format dialog and then writes "0"
     * into the field.
     */
    DoubleChamp exergyField = new DoubleChamp();
    private JCheckBox recalcCheck = new JCheckBox();
    private JCheckBox flowCheck = new JCheckBox();
    JCheckBox volumicCheck = new JCheckBox();
    JCheckBox recalcDetailsCheck = new JCheckBox();
    JComboBox energyAccuracyCombo = new JComboBox();
    private JLabel energyAccuracyLabel = new JLabel();
    private JLabel efficiencyAccuracyLabel = new JLabel();
    JComboBox efficiencyAccuracyCombo = new JComboBox();
    private JLabel docLangLabel = new JLabel();
    private JComboBox docLangCombo = new JComboBox();

    private javax.swing.JCheckBox isobaricCheck;
    JCheckBox techToolsCheck;
    JCheckBox specificUnitsCheck;
    JCheckBox hpGasCheck;

    //==========================//
    // event-handling routines  //
    //==========================//

    final void chooseRootDirectory() {
        // A LOAD dialog is used to pick a directory, and only the directory part of the selection
        // is kept.
        FileDialog fd = new FileDialog(this,
            messages.getString("Choisissez_repertoire"),
            FileDialog.LOAD);
        fd.setDirectory(NumericUtils.userDir);
        fd.setVisible(true);
        String rootPath = fd.getDirectory();
        // the dialog was cancelled
        if (rootPath == null) {
            return;
        }
        // Drops the last character of the returned directory, so "/a/b/" becomes "/a/b"; this
        // needs a non-empty string.
        rootPath = rootPath.substring(0, rootPath.length() - 1);
        // Only the field changes here; NumericUtils.userDir is updated when OK saves.
        rootField.setText(rootPath);
    }

    /**
     * Called for OK. It updates NumericUtils first, then writes the settings file, and hides the
     * frame whether or not writing succeeded.
     */
    final void saveGlobalProperties() {
        NumericUtils.userDir = rootField.getText();
        NumericUtils.docLanguageCode = (String) (docLangCombo.getSelectedItem());
        // For example "Fr" gives "fr".
        NumericUtils.defaultLanguageCode = NumericUtils.docLanguageCode.toLowerCase();
        String unit = (String) (unitCombo.getSelectedItem());
        // parseValue can show format or limit dialogs and rewrites the field text with the value
        // it accepted.
        double t0exerParsed = exergyField.parseValue();
        // The field holds the temperature without temperatureOffset: with offset 10, a typed 290
        // is stored as 300.
        NumericUtils.referenceTemperature =
                t0exerParsed + NumericUtils.temperatureOffset;
        
        FileWriter writer = null;

        // The file goes to userDirPath/data/globprop.txt whatever root was chosen; FileWriter
        // replaces any earlier content and throws if the data folder is missing.
        String htpdata = NumericUtils.userDirPath + File.separator +
                "data" + File.separator;
        File settings = new File(htpdata, "globprop.txt");
        try {
            writer = new FileWriter(settings);            

            String rootdir = new String();
            rootdir = NumericUtils.userDir;
            // The default root is saved as the word "system" rather than as a path.
            if (NumericUtils.userDir.equals(NumericUtils.userDirPath)) {
                rootdir = "system";
            }
            // Any unit other than "K", here the degree Celsius item, is saved as "C".
            if (!unit.equals("K")) {
              unit = "C";
            }
            // A bundle title line comes first, then lines beginning with rootdir, unit T, T0_exer,
            // langRef and DisplayDetails, with key=value pairs on one line separated by tabs.
            // DisplayDetails, DisplayVolumicFlows and both accuracies come from NumericUtils
            // statics already set live by SettingsItemListener, while the remaining flags are read
            // straight from the checkboxes. T0_exer is the field value without the offset, and
            // parsing it again can repeat any dialog.
            String content = messages.getString("PropriGlob") +
                        '\n' + "rootdir=" + rootdir +
                        '\n' + "unit T=" + unit +
                        "\nT0_exer=" + NumericUtils.doubleToString(exergyField.parseValue()) +
                        "\tRecalcEngine=" + NumericUtils.booleanToString(recalcCheck.isSelected()) +
                        "\tAutoFlow=" + NumericUtils.booleanToString(flowCheck.isSelected()) +
                        "\t" + '\n' +
                        "langRef=" + NumericUtils.defaultLanguageCode + "\tlangDoc=" + (String) (docLangCombo.getSelectedItem()) +

                        "\nDisplayDetails=" + NumericUtils.booleanToString(NumericUtils.displayDetails) +
                        "\tDisplayVolumicFlows=" + NumericUtils.booleanToString(NumericUtils.displayVolumicFlows) +
                        "\tDisplayAccuracy=" + NumericUtils.intToString(NumericUtils.displayAccuracy) +
                        "\tEffDisplayAccuracy=" + 
                        NumericUtils.intToString(NumericUtils.effDisplayAccuracy) +
                        
                        "\tTransfosEchangeIsobares=" + NumericUtils.booleanToString(isobaricCheck.isSelected()) +
                        "\tdisplayDesignTools=" + NumericUtils.booleanToString(techToolsCheck.isSelected()) +
                        "\tdisplayHPgasChart=" + NumericUtils.booleanToString(hpGasCheck.isSelected()) +
                        "\tdisplaySpecificUnits=" + NumericUtils.booleanToString(specificUnitsCheck.isSelected()) +
                        "\t";
            // If write throws, flush is skipped and the writer is closed in the finally block.
            writer.write(content.toCharArray(), 0, content.length());
            writer.flush();
            writer.close();

            // Display warning dialog window if unit differs from the saved one

            if (!unitCombo.getSelectedItem().equals(savedUnit)) {
                // Compares with the unit present when the frame was built, not with the previous
                // save.
                JOptionPane.showMessageDialog(this, messages.getString("mess_313"));
            }
        } catch (Exception ex) {
            // Any failure, such as a missing data folder, is printed and shown; the statics set
            // above stay changed.
            System.out.println(ex + " saving globprop.txt");
            JOptionPane.showMessageDialog(this, ex + " saving globprop.txt",
                    messages.getString("PropriGlob"), JOptionPane.ERROR_MESSAGE);
        } finally {
            // Closing a FileWriter that is already closed has no effect, so this also runs after
            // the normal close; close failures are only printed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception closeEx) {
                    System.out.println(closeEx + " closing globprop.txt");
                }
            }
        }
        // Reached after both success and failure.
        setVisible(false);
    }
}
