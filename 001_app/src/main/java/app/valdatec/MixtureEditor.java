/*
 * Shows an external mixture in a window as a three-column table of component names and two
 * fractions. From the window the user can reload the mixture from a library class chosen in a
 * combo box, save through the parent, save under a new name, or close. The constructors set the
 * column order of the fractions from the mixture's fraction mode, then showMixture fills
 * tableData, builds the frame on its first call and only refreshes it afterwards.
 * MixtureTableModel reads tableData and columnNames directly, and FontResizeListener rescales the
 * components created here. The load action calls methods on the chosen class by reflection to get
 * its mixture list, software name and fraction mode, then rebuilds the data and redisplays it.
 */
package app.valdatec;

import cyveVia.CorpsExterne;
import cyveVia.ExtSubstance;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import thermo.chart.AboutDiagram;
import thermo.chart.MixtureChart;
import app.corps.CorpsLibrary;
import app.corps.ExternalMixture;
import app.corps.SubstanceNotFoundException;
import app.util.InputDialog;
import app.util.NumericUtils;

public class MixtureEditor implements ActionListener {
    protected static ResourceBundle labels = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
            NumericUtils.defaultLocale);

    /**
     * Uses the same base name and locale as labels.
     */
    private static ResourceBundle errorLabels = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
            NumericUtils.defaultLocale);

    /**
     * FontResizeListener takes this button's current font as the base for every label font.
     */
    JButton saveButton;

    JButton saveAsButton;

    JButton cancelButton;

    JButton loadButton;

    /**
     * Entries come from NumericUtils.mixtureSystemNames, and the load action reuses the selected
     * index both for that array and for mixtureSystemLibraryIndices.
     */
    JComboBox<String> classComboBox;

    private JScrollPane tableScroll;

    private String mixtureName;

    /**
     * One row per component: column 0 is the name, and columns 1 and 2 hold the fractions as
     * formatted strings; the table model reads and writes this array in place.
     */
    protected Object[][] tableData;

    protected Object[] columnNames;

    /**
     * The number of rows built by showMixture; it is 1 when there is no mixture.
     */
    protected int rowCount;

    protected JTableHeader tableHeader;

    public JFrame frame;

    private TableModel tableModel;

    protected JTable table;

    public ExternalMixture corps;

    private String blank = "";

    private char quote = '"';

    private Character quoteChar = new Character(quote);

    /**
     * Gets the wait cursor and is shown again on cancel; showChart casts it to AboutDiagram.
     */
    public JFrame parent;

    /**
     * Header of column 1, which is the molar label for molar mixtures and the mass label
     * otherwise; secondFractionLabel is the other one.
     */
    String firstFractionLabel = "";

    String secondFractionLabel = "";

    JLabel linesLabel;

    JLabel fileLabel;

    JLabel nameLabel;

    public CorpsLibrary substanceStore;

    public MixtureEditor() {
    }

    /**
     * The labels must be set before showMixture, which copies them into the column headers, and
     * corps must not be null because isMolarFraction is called on it first. The wait cursor set
     * here is reset at the end of showMixture.
     */
    public MixtureEditor(JFrame parent, ExternalMixture corps) {
        this.parent = parent;

        this.corps = corps;
        setFractionLabels(corps.isMolarFraction());

        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showMixture(corps);
    } // MixtureEditor

    /**
     * Same steps as the other constructor; assigning to the JFrame field means the chart is itself
     * a frame.
     */
    public MixtureEditor(MixtureChart parent, ExternalMixture corps) {
        this.parent = parent;

        this.corps = corps;
        setFractionLabels(corps.isMolarFraction());

        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        showMixture(corps);
    } // MixtureEditor

    /**
     * For example, true gives molar then mass, and false gives mass then molar.
     */
    private void setFractionLabels(boolean molarFraction) {
        if (molarFraction) {
            firstFractionLabel = labels.getString("fract_mol");
            secondFractionLabel = labels.getString("fract_mass");
        } else {
            firstFractionLabel = labels.getString("fract_mass");
            secondFractionLabel = labels.getString("fract_mol");

        }
    }

    Font labelFont;

    Font tableFont;

    int fontSize;

    Dimension frameSize;

    Box linesBox;

    private Box buttonBox;

    private Box mainBox;

    /**
     * Refills tableData from corps, creates the window only when frame is still null, then always
     * resets the title and the limits line, packs and shows the frame.
     */
    private void showMixture(ExternalMixture corps) {

        int j;

        substanceStore = new CorpsLibrary();

        columnNames = new Object[3];
        columnNames[0] = labels.getString("nom_comp");
        columnNames[1] = firstFractionLabel;
        columnNames[2] = secondFractionLabel;

        // With no mixture, a single blank row with "0" in both fraction columns is built so the
        // table still has a row.
        if (corps == null) {
            tableData = new Object[1][3];
            rowCount = 1;

            for (j = 0; j < 2; j++)
                tableData[0][j + 1] = "0";
            tableData[0][0] = blank;

            mixtureName = null;
        } else {
            rowCount = corps.componentCount;
            tableData = new Object[rowCount][3];

            // Each fraction is formatted through NumericUtils, passing 6 and the default locale.
            for (j = 0; j < rowCount; j++) {
                tableData[j][0] = corps.componentNames[j];
                tableData[j][1] = NumericUtils.formatGrouped(corps.fractions[j], 6,
                        NumericUtils.defaultLocale);
                tableData[j][2] = NumericUtils.formatGrouped(corps.weightFractions[j], 6,
                        NumericUtils.defaultLocale);

                // This sets the same name on every pass; if componentCount is 0 the loop never
                // runs and mixtureName keeps its previous value.
                mixtureName = corps.nom;
            }
        }

        // Later calls reuse the existing table, whose model reads the new tableData directly.
        if (frame == null) {
            frame = new JFrame(labels.getString("Ed_mel_ext") + mixtureName);
            tableModel = new MixtureTableModel(this);
            table = new JTable(tableModel);

            tableHeader = table.getTableHeader();
            // Keeping column order fixed lets the load action rewrite the headers of columns 1 and
            // 2 by index.
            table.getTableHeader().setReorderingAllowed(false);
            tableScroll = new JScrollPane(table);

            tableScroll.setPreferredSize(new Dimension(300, 200));

            frame.getContentPane().setLayout(new BorderLayout());
            frame.getContentPane().add(tableScroll, BorderLayout.CENTER);

            // Distribution des boutons
            linesBox = Box.createHorizontalBox();
            buttonBox = Box.createHorizontalBox();
            mainBox = Box.createVerticalBox();

            saveButton = new JButton(labels.getString("Sauvegarde"));
            saveButton.addActionListener(this);

            saveAsButton = new JButton(labels.getString("Sauversous"));
            saveAsButton.addActionListener(this);

            cancelButton = new JButton(labels.getString("Annuler"));
            cancelButton.addActionListener(this);

            loadButton = new JButton(labels.getString("Charge_mel"));
            loadButton.addActionListener(this);

            classComboBox = new JComboBox<String>(NumericUtils.mixtureSystemNames);
            classComboBox.addActionListener(this);

            linesLabel = new JLabel(labels.getString("Comm_lignes"));
            fileLabel = new JLabel(labels.getString("Comm_fich"));

            linesBox.add(linesLabel);
            linesBox.add(Box.createHorizontalStrut(5));

            buttonBox.add(fileLabel);
            buttonBox.add(Box.createHorizontalStrut(5));

            // Buttons are added only on the first build, so whether Save appears depends on the
            // mixture passed at that time.
            if (corps != null) {
                buttonBox.add(saveButton);
                buttonBox.add(Box.createHorizontalStrut(5));
            }
            buttonBox.add(saveAsButton);
            buttonBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(loadButton);
            buttonBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(classComboBox);
            buttonBox.add(Box.createHorizontalGlue());
            buttonBox.add(Box.createHorizontalStrut(5));
            buttonBox.add(cancelButton);
            buttonBox.add(Box.createHorizontalGlue());

            mainBox.add(Box.createGlue());
            mainBox.add(linesBox);
            mainBox.add(Box.createGlue());
            mainBox.add(Box.createVerticalStrut(20));
            mainBox.add(buttonBox);
            mainBox.add(Box.createGlue());

            frame.getContentPane().add(mainBox, BorderLayout.SOUTH);

            // Titre
            nameLabel = new JLabel("          " + firstFractionLabel);
            nameLabel.setPreferredSize(new Dimension(150, 30));
            frame.getContentPane().add(nameLabel, BorderLayout.NORTH);

            // The listener is registered last, after every component it changes has been created.
            frame.addComponentListener(new FontResizeListener(this));
        } else {
            frame.repaint();
            frame.setVisible(true);
        }
        frame.setTitle(labels.getString("Ed_mel_ext") + mixtureName
                + labels.getString("classe_")
                + corps.substName
                + labels.getString("soft_")
                + corps.software
                + labels.getString("systeme_")
                + corps.mixtureName);
        // The temperature limits in K and the pressure limit in bar are shown with 2 decimals.
        linesLabel.setText(labels.getString("Comm_lignes") + "/ Tmaxi : "
                + NumericUtils.formatFixed(corps.Tmaxi, 2) + " K" + "/ Tmini : "
                + NumericUtils.formatFixed(corps.Tmini, 2) + " K" + "/ Pmaxi : "
                + NumericUtils.formatFixed(corps.Pmaxi, 2) + " bar");

        frame.pack();
        frame.setVisible(true);
        // Restores the cursor set by a constructor or by the save-as action.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } // showMixture

    /**
     * Does nothing here; showChart and the save-as action pass the chosen name to it.
     */
    public void handleText(String corpsName) {
    }

    public void actionPerformed(ActionEvent ae) {

        String cmd = ae.getActionCommand();
        boolean localDebugMode = NumericUtils.debugMode;

        Object source = ae.getSource();

        // Cancel closes the editor and brings the parent back.
        if (source == cancelButton) {
            frame.dispose();
            parent.setVisible(true);
        } else if (source == loadButton) {

            // Used only in the error message if loading fails.
            String className = (String) classComboBox.getSelectedItem();
            // mixtureSystemLibraryIndices maps the combo position to an index into
            // mixtureLibraryClasses.
            int i = NumericUtils.mixtureSystemLibraryIndices[classComboBox.getSelectedIndex()];

            String methodName = null;
            String methodSoft = null;
            String methodMol = null;
            // The chosen class must have a public no-argument constructor and implement
            // ExtSubstance, as the steps below require.
            Class externalExtension = NumericUtils.mixtureLibraryClasses[i];

            try {
                methodName = "getMixtures";
                @SuppressWarnings("rawtypes")
                Class[] emptyPrm = {};
                // The loop below expects each Vector element to be an Object[] whose [0] is a
                // String name and whose [1] is a String[] of component names.
                Method methodNames = externalExtension.getMethod(methodName, emptyPrm);
                // Each reflective call below runs on its own new instance of the class.
                Object mixturesInstance = externalExtension.newInstance();
                Object[] emptyParms = {};
                Object retVal = methodNames.invoke(mixturesInstance, emptyParms);
                corps.mixtures = (Vector<Object[]>) retVal;

                @SuppressWarnings({ "rawtypes", "unchecked" })
                Constructor externalConstructor = externalExtension.getConstructor(new Class[] {});
                ExtSubstance eM = (ExtSubstance) externalConstructor.newInstance(new Object[] {});
                corps.externalCorps = new CorpsExterne(eM);
                corps.substName = corps.externalCorps.getNom();

                methodSoft = "getSoftware";
                methodMol = "isMolarFraction";

                Method methodSoftware = externalExtension.getMethod(methodSoft, emptyPrm);
                Object softwareInstance = externalExtension.newInstance();
                Object[] emptyParms3 = {};
                Object softwareResult = methodSoftware.invoke(softwareInstance, emptyParms3);

                Method methodMolar = externalExtension.getMethod(methodMol, emptyPrm);
                Object fractionInstance = externalExtension.newInstance();
                Object[] emptyParms4 = {};
                Object molarResult = methodMolar.invoke(fractionInstance, emptyParms4);

                corps.software = (String) softwareResult;

                // The combo entry is split on "/" and the trimmed second part is the system name,
                // so "A / B" gives "B". An entry without "/" makes nextToken throw, and the catch
                // below reports it.
                StringTokenizer entryTokenizer = new StringTokenizer(
                        NumericUtils.mixtureSystemNames[classComboBox.getSelectedIndex()],
                        "/");
                String token = entryTokenizer.nextToken();
                token = entryTokenizer.nextToken().trim();

                corps.mixtureName = token;

                double[] fractions = null, weightFractions = null;
                int mixtureIndex = -1;
                String[] s = null;

                // Only the first entry whose name matches is used. If none matches, mixtureIndex stays -1
                // and the display is left as it was.
                for (int j = 0; j < corps.mixtures.size(); j++) {
                    Object result[] = (Object[]) corps.mixtures.elementAt(j);
                    String name = (String) result[0];
                    if (name.equals(token)) {
                        mixtureIndex = j;
                        s = (String[]) result[1]; // Список название,+
                        break;
                    }
                }

                // The fraction arrays stay all zero unless there is a single component, in which
                // case both are set to 1; a three-component system, for example, gets three zeros
                // in each array.
                if (mixtureIndex != -1) {
                    fractions = new double[s.length];
                    weightFractions = new double[s.length];
                    if (s.length == 1)
                    // Cas du melange avec un seul corps pur : fractions
                    {
                        fractions[0] = 1;
                        weightFractions[0] = 1;
                    }

                    corps.updateSubstComp(s, fractions, weightFractions);
                    // A non-Boolean result from isMolarFraction throws ClassCastException, which
                    // the catch below handles.
                    setFractionLabels(((Boolean) molarResult).booleanValue());
                    // The frame already exists, so showMixture only refreshes the data and title.
                    // The JTable kept its old column headers, so they are rewritten here from the
                    // new labels.
                    showMixture(corps);
                    table.getColumnModel().getColumn(1).setHeaderValue(firstFractionLabel);
                    table.getColumnModel().getColumn(2).setHeaderValue(secondFractionLabel);
                    nameLabel.setText("          " + firstFractionLabel);
                    tableHeader.repaint();
                    frame.repaint();
                }
            } catch (Exception e) {
                e.printStackTrace();
                String s = errorLabels.getString("Impossible_creer_mel_ext") + className
                        + errorLabels.getString("Verif_classe");
                JOptionPane.showMessageDialog(NumericUtils.mainFrame, s);
                // Only ClassNotFoundException gets the extra classpath hint.
                if (e instanceof ClassNotFoundException) {
                    System.out.println("ClassNotFoundException : check the classpath");
                }
            }
        } else if (source == saveButton) {
            // A cell still being edited has not reached tableData yet, so saving is refused until
            // the edit ends.
            if (table.isEditing()) {
                JOptionPane.showMessageDialog(
                        parent,
                        labels.getString("Terminez_la_saisie_avant_d1"));
                parent.setVisible(true);
                frame.setVisible(true);
                return;
            }

            // The parent receives the mixture name, or null when there is no mixture.
            if (corps != null) {
                showChart(corps.nom);
            } else {
                showChart(null);
            }

            return;
        } else if (source == saveAsButton) {
            if (table.isEditing()) {
                JOptionPane.showMessageDialog(
                        parent,
                        labels.getString("Terminez_la_saisie_avant_d1"));
                parent.setVisible(true);
                frame.setVisible(true);
                return;
            }

            String prompt = new String(labels.getString("Entrez_corps"));

            String str = "";
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            synchronized (str) {
                str = InputDialog.prompt(parent, prompt, "");
            }
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // A null result means the dialog was cancelled.
            if (str != null) // "Cancel" pressed?
            {
                try {
                    // Whether the name is found or SubstanceNotFoundException is thrown,
                    // handleText receives the typed name.
                    @SuppressWarnings("unused")
                    ExternalMixture cp = new ExternalMixture(str, blank);
                    handleText(str);
                } catch (SubstanceNotFoundException notFound) /*
                                                               * Substance non
                                                               * trouvée
                                                               */{
                    handleText(str);
                }
            }

            // The frame field is not cleared, so showMixture takes its refresh branch and makes
            // the same frame visible again.
            frame.dispose();

            showMixture(corps);

            return;
        }
    } // void actionPerformed

    /**
     * The parent must be an AboutDiagram, otherwise the cast throws ClassCastException; the name,
     * which may be null, is passed on to updateMixture.
     */
    protected void showChart(String corpsName) {
        handleText(corpsName);

        AboutDiagram nextDialog = (AboutDiagram) parent;
        nextDialog.updateMixture(corpsName);
    } // showChart
}
