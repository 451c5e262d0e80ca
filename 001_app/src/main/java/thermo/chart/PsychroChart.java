package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.ModifiableGasCorps;
import app.corps.SelectionDialog;
import app.corps.SubstanceNotFoundException;
import app.corps.Water;
import app.util.FontMenu;
import app.util.FontMenuItem;
import app.util.GlobalFlags;
import app.util.InputDialog;
import app.util.Inversable;
import app.util.NumericUtils;

/**
 * A family's curve index is offset by the counts of the families stored before it. With nine
 * curves per family, the relative-humidity lines sit at 2..10, the second family at 11..19, t' at
 * 20..28 and v' at 29..37, after saturation at 0 and 1.
 */
public final class PsychroChart extends AboutDiagram implements ActionListener, Inversable {
    /**
     * Gas chooser used by convertData and by the existing-gas menu action; each use creates a new
     * dialog.
     */
    SelectionDialog selector;
    private FontMenuItem paramsItem;
    private FontMenuItem newGasItem;
    private FontMenuItem existingGasItem;
    private FontMenuItem importGasItem;
    private FontMenuItem exportGasItem;
    private FontMenuItem chargeGasItem;
    private FontMenuItem showCompositionItem;
    private FontMenuItem isoMatrixItem;
    /**
     * Checked when custom iso values are in use; the code here sets its state to the inverse of
     * NumericUtils.autoIsoValues.
     */
    CheckboxMenuItem isoValuesItem;
    /**
     * Water property model that supplies the saturation pressure, saturation temperature, molar
     * mass M and enthalpy terms for every humid-gas formula in this class.
     */
    private Water satModel;
    /**
     * Upper humidity ratio for drawn curves: 0.95 times the saturation ratio at tMaxCurrent, set
     * at the start of each curve computation.
     */
    private double maxHumidityRatio;
    private boolean gasSaved;
    boolean showGasDialog;
    boolean showNewGasDialog;
    boolean showExistingGas;
    /**
     * Shared scratch value. computeState stores the chosen humidity ratio here, the curve loops
     * overwrite it for each sample, and several f_dicho residuals read it as the fixed ratio.
     */
    private double humidityRatio;
    /**
     * Enthalpy of the chosen state, cs + ch·w, set by computeState before the wet-bulb bisection;
     * the f_dicho actions res_Tprime and temp_humide compare against it.
     */
    private double enthalpyLimit;
    /**
     * Custom iso values, read only while autoIsoValues is false. Each array must hold at least as
     * many entries as its count field, because the curve loops index it with j − 1 for j up to
     * that count.
     */
    private double[] epsilonValues;
    private double[] qValues;
    private double[] tValues;
    private double[] vValues;
    private double[] tIsoValues;
    /**
     * Curves per family. initArrays sets each count to gridSize − 1, and loadIsoFile replaces them
     * with the counts in isopsy.txt.
     */
    private int epsilonCount;
    private int qCount;
    private int tCount;
    private int vCount;
    private int tIsoCount;
    /**
     * The five iso arrays in the order epsilon, q', t', v', t, matching the five columns of
     * columnLabels passed to IsovalueDialog.
     */
    private Vector isoMatrixData;
    /**
     * State results of computeState: dryTemp in kelvin, vaporPressure in bar (times 100000 gives
     * the pascal value shown), relHumidity as a fraction with 1 meaning saturated, and wetBulbTemp
     * in °C. specEnthalpy and specVolume also serve as the targets of the q' and v' curve loops.
     */
    private double dryTemp;
    private double vaporPressure;
    private double relHumidity;
    private double specEnthalpy;
    private double specVolume;
    private double wetBulbTemp;
    /**
     * Temperature range in °C read from param.txt. The curve methods may lower tMaxValue when
     * their fallback range applies.
     */
    double tMinValue;
    double tMaxValue;
    int gridSize;
    /**
     * Values that computeXRange copies back into gridSize, tMinValue, tMaxValue and pressure.
     */
    int savedGridSize;
    double savedTMin;
    double savedTMax;
    double savedPressure;
    /**
     * Set by moveRowUp when the dry part of a humid gas was saved under a user-given name; the
     * constructor then reloads the gas by gasFileName.
     */
    private boolean hasGasFile;
    private double qMax;
    private double qMin;
    /**
     * Working range for the curve loops and computeState. Both curve methods copy it from
     * tMinValue and tMaxValue when they start.
     */
    private double tMinCurrent;
    private double tMaxCurrent;
    private String componentName;
    private String gasFileName;
    /**
     * Quote character, boxed so that saveHumidGas can test whether a component record starts with
     * it and strip the surrounding pair.
     */
    private char quoteChar = '"';
    private Character quoteObject = quoteChar;
    /**
     * Two rows of five headers for IsovalueDialog: localized long names, then short symbols, in
     * the same column order as isoMatrixData.
     */
    private String[][] columnLabels = new String[][]{{GraphFrame.labelBundle.getString("humid_rel"), GraphFrame.labelBundle.getString("enthal_spec"), GraphFrame.labelBundle.getString("temper_hum"), GraphFrame.labelBundle.getString("volume_spec"), GraphFrame.labelBundle.getString("temp_seche")}, {" epsi ", "   q'   ", "   t'   ", "   v'   ", "   t   "}};
    /**
     * Number of curves in the second family: qCount after computeCurves, tIsoCount after
     * computeCurvesAlt. buildColors sizes and colors that family with it.
     */
    private int secondIsoCount;
    /**
     * Total pressure in bar used by every psychrometric formula here; loadParams and each curve
     * computation copy it from pressure.
     */
    double totalPressure;
    String gasName = "";
    /**
     * Gas name read from param.txt. For an unsaved dry gas, moveRowUp replaces it with a label,
     * which then appears in the chart title.
     */
    String paramGasName = "";
    /**
     * Name that saveParams writes when the current gas carries one of the temporary names.
     */
    String lastGasName = "";
    boolean gasSelected;
    /**
     * Category code read after a selection dialog. convertData treats 3 and 4 as gases and reports
     * codes up to 2 as non-gases; the existing-gas action loads a gas only for 4.
     */
    int corpsH;
    /**
     * Computed as (dataCount − 2) / clusterCount / 2 + 2 in integer arithmetic.
     */
    int activeGridCount;
    CheckboxMenuItem[] colorItems;
    Menu gasMenu;
    Menu editMenu;
    CompositionDialog DiagramWindow;
    CorpsLibrary gasLibrary;
    ModifiableGasCorps currentGas;
    String saveLabel = "";
    String discardLabel = "";
    /**
     * Name list checked by isReady; an empty value makes any gas ready.
     */
    String helperState = "";
    boolean cancelled;

    /**
     * Sets up storage, labels and the data directory, then loads the settings. The order matters:
     * loadParams picks the gas, moveRowUp may swap it for its dry part, and reloadFile configures
     * the current mode only once the gas is final.
     */
    public PsychroChart() {
        // Room for 60 curves of up to 1000 points each; index 0 of the middle dimension holds x
        // and index 1 holds y. The default layout needs 38 curves of 51 points.
        this.rawDataB = new double[60][2][1000];
        this.rawDataA = new double[60][2][1000];
        this.helpPrefix = "quickrefpsy";
        this.cycleDir = new StringBuffer(String.valueOf(this.cycleDir)).append("psychro").append(File.separator).toString();
        this.setTitle(new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Diag_psy"))).append(GraphFrame.labelBundle.getString("Copyright_J._Doe_1999")).toString());
        // initArrays runs before clusterCount is set to 4 just below, so its activeGridCount uses
        // the earlier value; both curve methods recompute it with 4.
        this.initArrays();
        this.clusterCount = 4;
        this.columnNames[0] = GraphFrame.labelBundle.getString("nom_point");
        this.columnNames[1] = GraphFrame.labelBundle.getString("temp_seche");
        this.columnNames[2] = GraphFrame.labelBundle.getString("humi_abs");
        this.columnNames[3] = GraphFrame.labelBundle.getString("hum_rel");
        this.columnNames[4] = GraphFrame.labelBundle.getString("enth_spec");
        this.columnNames[5] = GraphFrame.labelBundle.getString("temp_hum");
        this.columnNames[6] = GraphFrame.labelBundle.getString("vol_spec");
        this.helpMenu.remove(this.helpItem);
        this.secondLabel = this.columnNames[1];
        this.yLabel = "(\u00b0C)";
        this.xLabel = this.columnNames[2];
        // The parameter file name comes from the label bundle and is resolved inside dataDir.
        this.paramFile = new File(this.dataDir, GraphFrame.labelBundle.getString("param.txt"));
        this.satModel = new Water();
        this.loadParams(this.paramFile);
        this.moveRowUp();
        // When moveRowUp saved the dry gas under a name, that gas is reloaded from the library; if
        // the load fails, the gas set by moveRowUp stays.
        if (this.hasGasFile) {
            try {
                this.gas = new ModifiableGasCorps(this.gasFileName, false);
            }
            catch (SubstanceNotFoundException e) {
                // the current gas is kept
            }
        }
        this.reloadFile(this.paramFile);
    }

    @Override
    public final void refreshView() {
        boolean flag = GlobalFlags.enabled;
        super.refreshView();
    }

    /**
     * Restores the default 9 curves per family (gridSize − 1) and turns automatic spacing on, so
     * any custom iso values are no longer drawn. isoValuesItem is set to the inverse of
     * autoIsoValues.
     */
    private void initArrays() {
        this.gridSize = 10;
        this.epsilonCount = this.gridSize - 1;
        this.qCount = this.gridSize - 1;
        this.tCount = this.gridSize - 1;
        this.vCount = this.gridSize - 1;
        this.tIsoCount = this.gridSize - 1;
        this.epsilonValues = new double[this.epsilonCount];
        this.tIsoValues = new double[this.tIsoCount];
        this.qValues = new double[this.qCount];
        this.tValues = new double[this.tCount];
        this.vValues = new double[this.vCount];
        // With 9 curves per family this gives 4 × 9 + 2 = 38 curves, the extra 2 being the
        // saturation curves at indices 0 and 1.
        this.dataCount = this.epsilonCount + this.qCount + this.tCount + this.vCount + 2;
        // Integer arithmetic: with clusterCount 4, (38 − 2) / 4 / 2 + 2 = 9 / 2 + 2 = 6.
        this.activeGridCount = (this.dataCount - 2) / this.clusterCount / 2 + 2;
        NumericUtils.autoIsoValues = true;
        this.isoValuesItem.setState(!NumericUtils.autoIsoValues);
    }

    /**
     * Seven fields in columnNames order, joined by fieldSeparator. Units follow every column
     * except the name column (0) and column 3, and the order matches the columns fillRow fills.
     */
    @Override
    protected final String buildHeaderLine() {
        return new StringBuffer(String.valueOf(this.columnNames[0])).append(this.fieldSeparator).append(this.columnNames[1]).append(" (\u00b0C)").append(this.fieldSeparator).append(this.columnNames[2]).append(" (kg/kg)").append(this.fieldSeparator).append(this.columnNames[3]).append(this.fieldSeparator).append(this.columnNames[4]).append(" (kJ/kg)").append(this.fieldSeparator).append(this.columnNames[5]).append(" (\u00b0C)").append(this.fieldSeparator).append(this.columnNames[6]).append(" (m3/kg)").toString();
    }

    /**
     * Once the superclass has set the y range, a negative lower bound is raised to 0, so the axis
     * never starts below zero.
     */
    @Override
    public final void computeYRange() {
        super.computeYRange();
        if (this.yMin < 0.0) {
            this.yMin = 0.0;
        }
    }

    public final String getNom() {
        return "PsychroChart";
    }

    public final String getClassType() {
        return "PsychroChart";
    }

    /**
     * Creates the two view modes and the chart menus. The separators at positions 3, 5 and 8 of
     * the view menu assume its existing items plus the items added here in this order. currentMode
     * is set in the mode loop and must be set before the final loop reads its curveTitles.
     */
    public final void addMenus(MenuBar mbar) {
        this.editMenu = this.viewMenu;
        this.modes = new DiagramBase[2];
        this.modes[0] = new PsychroWtDiagram(this);
        this.modes[1] = new PsychroWhDiagram(this);
        this.modeItems = new CheckboxMenuItem[this.modes.length];
        this.colorItems = new CheckboxMenuItem[5];
        // A single listener serves the iso-values checkbox and both mode items.
        IsovalueItemListener isoListener = new IsovalueItemListener(this);
        this.editMenu.insertSeparator(3);
        this.paramsItem = new FontMenuItem(GraphFrame.labelBundle.getString("params"), this.menuFont);
        this.paramsItem.setActionCommand("param");
        this.paramsItem.addActionListener(this);
        this.editMenu.add(this.paramsItem);
        this.editMenu.insertSeparator(5);
        this.isoMatrixItem = new FontMenuItem(GraphFrame.labelBundle.getString("isomatr"), this.menuFont);
        this.isoMatrixItem.setActionCommand("isomatr");
        this.isoMatrixItem.addActionListener(this);
        this.editMenu.add(this.isoMatrixItem);
        this.isoValuesItem = new CheckboxMenuItem(GraphFrame.labelBundle.getString("isovaleurs"), false);
        this.isoValuesItem.setActionCommand("isoval");
        this.isoValuesItem.addItemListener(isoListener);
        this.isoValuesItem.setFont(this.menuFont);
        this.editMenu.add(this.isoValuesItem);
        this.editMenu.insertSeparator(8);
        // The mode whose file suffix is wt starts checked and becomes currentMode; any other mode
        // item starts unchecked.
        for (int i = 0; i < this.modes.length; ++i) {
            if (this.modes[i].getFileSuffix().equals("wt")) {
                this.modeItems[i] = new CheckboxMenuItem(this.modes[i].getCoordLabel(), true);
                this.currentMode = this.modes[i];
            } else {
                this.modeItems[i] = new CheckboxMenuItem(this.modes[i].getCoordLabel(), false);
            }
            this.modes[i].refreshLabels();
            this.modeItems[i].addItemListener(isoListener);
            this.editMenu.add(this.modeItems[i]);
        }
        this.gasMenu = new FontMenu(GraphFrame.labelBundle.getString("Edit_gaz"), this.menuFont);
        mbar.add(this.gasMenu);
        this.chargeGasItem = new FontMenuItem(GraphFrame.labelBundle.getString("Charge_gaz_base"), this.menuFont);
        this.chargeGasItem.setActionCommand("charge_gaz");
        this.chargeGasItem.addActionListener(this);
        this.gasMenu.add(this.chargeGasItem);
        this.showCompositionItem = new FontMenuItem(GraphFrame.labelBundle.getString("Afficher_la_composition_du"), this.menuFont);
        this.showCompositionItem.setActionCommand("aff_gaz");
        this.showCompositionItem.addActionListener(this);
        this.gasMenu.add(this.showCompositionItem);
        this.gasMenu.insertSeparator(2);
        this.newGasItem = new FontMenuItem(GraphFrame.labelBundle.getString("Nouveau_gaz"), this.menuFont);
        this.newGasItem.setActionCommand("nouv_gaz");
        this.newGasItem.addActionListener(this);
        this.gasMenu.add(this.newGasItem);
        this.existingGasItem = new FontMenuItem(GraphFrame.labelBundle.getString("gaz_existant"), this.menuFont);
        this.existingGasItem.setActionCommand("ouvr_gaz");
        this.existingGasItem.addActionListener(this);
        this.gasMenu.add(this.existingGasItem);
        this.gasMenu.insertSeparator(5);
        this.importGasItem = new FontMenuItem(GraphFrame.labelBundle.getString("importer"), this.menuFont);
        this.importGasItem = new FontMenuItem(GraphFrame.labelBundle.getString("importer"), this.menuFont);
        this.importGasItem.setActionCommand("imp_gaz");
        this.importGasItem.addActionListener(this);
        this.gasMenu.add(this.importGasItem);
        this.exportGasItem = new FontMenuItem(GraphFrame.labelBundle.getString("exporter"), this.menuFont);
        this.exportGasItem.setActionCommand("exp_gaz");
        this.exportGasItem.addActionListener(this);
        // One checkbox per entry 0 to 4 of currentMode.curveTitles, all starting checked; this
        // frame listens for their state changes.
        for (int i = 0; i < 5; ++i) {
            this.colorItems[i] = new CheckboxMenuItem(this.currentMode.curveTitles[i], true);
            this.colorItems[i].setFont(this.menuFont);
            this.colorItems[i].addItemListener(this);
            this.curvesMenu.add(this.colorItems[i]);
        }
    }

    /**
     * Dispatches on the event source after the superclass has handled the event. Most branches
     * show a wait cursor while working and restore the crosshair; the iso-matrix branch leaves the
     * cursor as it is.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        super.actionPerformed(evt);
        evt.getActionCommand();
        boolean flag = NumericUtils.displayDesignTools;
        Object src = evt.getSource();
        if (src == this.paramsItem) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Changes are applied through the ApplyActionListener that is attached before the
            // dialog is shown.
            ChartParameterDialog paramDlg = new ChartParameterDialog(this, GraphFrame.labelBundle.getString("Param_diagr"), this, "OK", GraphFrame.labelBundle.getString("Annuler"));
            paramDlg.addDialogListener(new ApplyActionListener(this));
            paramDlg.show();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (src == this.chargeGasItem) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // convertData keeps asking until a gas is accepted; the chart is then rebuilt and
            // redrawn for that gas.
            this.convertData();
            this.reloadFile(this.paramFile);
            this.refreshScale();
            this.repaint();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (src == this.showCompositionItem) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.DiagramWindow = new CompositionDialog(this, this.gas);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (src == this.newGasItem) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // updateYStep asks for a new gas name and opens the composition editor for it.
            this.updateYStep();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (src == this.importGasItem) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            StringBuffer fileName = new StringBuffer();
            FileDialog fileDialog = new FileDialog(this, GraphFrame.labelBundle.getString("Relect_fich"), FileDialog.LOAD);
            fileDialog.setDirectory(this.cycleDir);
            fileDialog.show();
            String file = fileDialog.getFile();
            // workDir takes the dialog's directory even when no file was chosen.
            this.workDir = fileDialog.getDirectory();
            if (file != null) {
                fileName.append(file);
                File importFile = new File(this.workDir, fileName.toString());
                InputStreamReader inFile = null;
                try {
                    inFile = new FileReader(importFile);
                    BufferedReader reader = new BufferedReader(inFile);
                    int count = 0;
                    String importedName = "";
                    reader.readLine();
                    reader.readLine();
                    reader.readLine();
                    String input = reader.readLine();
                    StringTokenizer token = new StringTokenizer(input, "\t");
                    if (token.hasMoreTokens()) {
                        token.nextToken();
                    }
                    if (token.hasMoreTokens()) {
                        importedName = token.nextToken();
                    }
                    input = reader.readLine();
                    token = new StringTokenizer(input, "\t");
                    if (token.hasMoreTokens()) {
                        token.nextToken();
                    }
                    if (token.hasMoreTokens()) {
                        // Without a count field, count stays 0, both sums below are 0, and the
                        // tolerance test rejects the file without any message.
                        count = NumericUtils.parseInt(token.nextToken());
                    }
                    String[] names = new String[count];
                    double[] molFractions = new double[count];
                    double[] massFractions = new double[count];
                    reader.readLine();
                    for (int i = 0; i < count; ++i) {
                        input = reader.readLine();
                        // A component line with fewer than three fields throws from nextToken; the
                        // catch below then shows the malformed-file message.
                        StringTokenizer lineToken = new StringTokenizer(input, "\t");
                        names[i] = lineToken.nextToken();
                        molFractions[i] = NumericUtils.parseNumber(lineToken.nextToken(), NumericUtils.defaultLocale);
                        massFractions[i] = NumericUtils.parseNumber(lineToken.nextToken(), NumericUtils.defaultLocale);
                    }
                    reader.close();
                    inFile.close();
                    // The test below keeps a squared deviation under 1e-06, that is, a sum within
                    // 0.001 of 1. A sum of 0.9995 gives 2.5e-07 and passes; a sum of 0.998 gives
                    // 4e-06 and fails. When both sums fail, nothing is stored and no message
                    // appears.
                    double molSum = 0.0;
                    double massSum = 0.0;
                    for (int i = 0; i < count; ++i) {
                        molSum += molFractions[i];
                        massSum += massFractions[i];
                    }
                    // the composition is accepted when one of the fraction sets adds up to 1
                    if ((molSum - 1.0) * (molSum - 1.0) < 1e-06 || (massSum - 1.0) * (massSum - 1.0) < 1e-06) {
                        String composition = "";
                        for (int i = 0; i < count; ++i) {
                            composition = new StringBuffer(String.valueOf(composition)).append(names[i]).append(";").append(NumericUtils.doubleToString(molFractions[i])).append(";").append(NumericUtils.doubleToString(massFractions[i])).append("\t").toString();
                        }
                        Vector compoData = new Vector();
                        compoData.addElement(composition);
                        this.gasLibrary = new CorpsLibrary();
                        boolean save = true;
                        // A name already in the library needs a choice: 0 replaces the entry, 1
                        // asks for another name, and any other answer leaves save false, so
                        // nothing is written.
                        if (this.gasLibrary.allCorps.containsKey(importedName)) {
                            save = false;
                            synchronized (importedName) {
                                String message = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(importedName).append(GraphFrame.labelBundle.getString("_existe_deja")).append(GraphFrame.labelBundle.getString("Choix_options")).toString();
                                int choice = NumericUtils.choiceDialog(this, GraphFrame.labelBundle.getString("rempl_existant"), GraphFrame.labelBundle.getString("import_nom"), GraphFrame.labelBundle.getString("Annuler"), GraphFrame.labelBundle.getString("ATTENTION"), message);
                                // Brings this frame back to the front after the choice dialog.
                                this.show();
                                if (choice == 0) {
                                    save = true;
                                }
                                if (choice == 1) {
                                    String prompt = new String(GraphFrame.labelBundle.getString("Entrez_le_nom_du_gaz"));
                                    this.gasName = "";
                                    synchronized (this.gasName) {
                                        this.gasName = InputDialog.prompt(this, prompt, "");
                                    }
                                    // A cancelled name prompt returns null, which keeps save
                                    // false.
                                    if (this.gasName != null) {
                                        importedName = this.gasName;
                                        save = true;
                                    }
                                }
                            }
                        }
                        if (save) {
                            // The composition goes into the library under importedName; the
                            // chart's current gas is not changed by an import.
                            this.gasLibrary.addComposedCorps(importedName, names, molFractions, massFractions);
                        }
                    }
                }
                catch (Exception e) {
                    JOptionPane.showMessageDialog(this, GraphFrame.labelBundle.getString("fich_cycl_mal_conf"));
                    System.out.println(e);
                }
                finally {
                    // closeQuietly also runs when parsing throws, so the reader is released on
                    // both paths.
                    NumericUtils.closeQuietly(inFile);
                }
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }
        if (src == this.isoMatrixItem) {
            // Packs the current arrays in the column order of columnLabels before the dialog
            // opens.
            this.isoMatrixData = new Vector();
            this.isoMatrixData.addElement(this.epsilonValues);
            this.isoMatrixData.addElement(this.qValues);
            this.isoMatrixData.addElement(this.tValues);
            this.isoMatrixData.addElement(this.vValues);
            this.isoMatrixData.addElement(this.tIsoValues);
            IsovalueDialog isoMatrix = new IsovalueDialog(this, GraphFrame.labelBundle.getString("isomatr"), this.isoMatrixData, this.columnLabels);
            isoMatrix.show();
            return;
        }
        // Shows the gas list, then reads gasName and corpsH. Only corpsH 4 leads to loading the
        // named gas and opening its composition dialog, and a failed load with an empty name shows
        // no message.
        if (src == this.existingGasItem) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String dialogTitle = new String(GraphFrame.labelBundle.getString("Select_gaz"));
            this.gasName = "";
            synchronized (this.gasName) {
                this.selector = new SelectionDialog(this, dialogTitle, false, false, null);
                this.selector.addListener(new MessageActionListener(this));
                this.selector.show();
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            String temp = this.gasName;
            ModifiableGasCorps newGas = null;
            if (this.corpsH == 4) {
                try {
                    newGas = new ModifiableGasCorps(temp, false);
                }
                catch (SubstanceNotFoundException e) {
                    newGas = null;
                    if (!temp.equals("")) {
                        JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(temp).append(GraphFrame.labelBundle.getString("existe_pas")).toString());
                    }
                }
            }
            if (newGas != null) {
                this.DiagramWindow = new CompositionDialog(this, newGas);
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
    }

    /**
     * Status text made of the gas name and the total pressure, formatted by formatGrouped with
     * precision 5.
     */
    @Override
    public final String getExtraInfo() {
        return new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Gaz_selectionne___"))).append(this.gas.nom).append(GraphFrame.labelBundle.getString(",_pression_(bar)___")).append(NumericUtils.formatGrouped(this.totalPressure, 5, NumericUtils.defaultLocale)).toString();
    }

    /**
     * Asks for a new gas name; cancelling does nothing. A valid gas that already has the name is
     * only reported. Otherwise, including when the name is not found at all, a CompositionDialog
     * edits the new gas, and if it reports loaded, setGas switches the chart to the filePath it
     * returns.
     */
    private void updateYStep() {
        String dialogTitle = new String(GraphFrame.labelBundle.getString("Entrez_le_nom_du_gaz"));
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String s = "";
        String result;
        synchronized (s) {
            result = InputDialog.prompt(this, dialogTitle, "");
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        if (result != null) {
            this.gasName = result;
            try {
                ModifiableGasCorps gasTemp = new ModifiableGasCorps(this.gasName, false);
                if (gasTemp.valid) {
                    JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Attention___le_gaz_"))).append(this.gasName).append(GraphFrame.labelBundle.getString("_existe_deja")).toString());
                    return;
                } else {
                    this.DiagramWindow = new CompositionDialog(this, this.gasName);
                }
                if (!this.DiagramWindow.loaded) return;
                this.setGas(this.DiagramWindow.filePath);
            }
            catch (SubstanceNotFoundException e) {
                this.DiagramWindow = new CompositionDialog(this, this.gasName);
                if (!this.DiagramWindow.loaded) return;
                this.setGas(this.DiagramWindow.filePath);
            }
        }
    }

    /**
     * Turns a chart position into a humid state. currentMode supplies the dry temperature in °C
     * (computedValue) and the humidity ratio (secondInput), and the state values, wet-bulb
     * temperature and three info strings follow from them. A point above the saturation curve
     * takes a separate branch that uses saturated values.
     */
    @Override
    public final void computeState(double x, double y) {
        this.currentMode.setStateFromModel(this.gas, x, y, this.tMinCurrent, this.tMaxCurrent);
        double tempInternal = this.currentMode.computedValue;
        double wInternal = this.currentMode.secondInput;
        this.dryTemp = tempInternal + 273.15;
        double dryTempLocal = this.dryTemp;
        this.humidityRatio = wInternal;
        this.satModel.psat_T(this.dryTemp, 0.0);
        double wsatLocal = this.vaporRatio(this.totalPressure, this.dryTemp);
        // Inverse of w = (Mwater / Mgas) · pv / (p − pv). Example: p = 1 bar with w · Mgas /
        // Mwater = 0.016 gives pv = 0.016 / 1.016 ≈ 0.01575 bar, shown as about 1575 Pa.
        this.vaporPressure = this.totalPressure * wInternal * this.gas.M / this.satModel.M / (1.0 + wInternal * this.gas.M / this.satModel.M);
        double pvPascal = this.vaporPressure * 100000.0;
        this.relHumidity = this.vaporPressure / this.satModel.psat_T(this.dryTemp, 0.0);
        // Dry-gas enthalpy counted from 273.15 K, plus w times the water term. The same expression
        // appears in f_dicho and in both curve methods, so all of them must change together.
        this.specEnthalpy = this.gas.massdmH(this.dryTemp) - this.gas.massdmH(273.15) + wInternal * (Water.idealEnthalpy(this.dryTemp) - Water.enthalpyOffset + 2501.593);
        // Ideal-gas specific volume using 8.314 with the 1/100 factor; the same factors recur in
        // the v' curves and in f_dicho res_vprime.
        this.specVolume = 8.314 * this.dryTemp / this.totalPressure * (1.0 / this.gas.M + wInternal / this.satModel.M) / 100.0;
        // Dew point in °C: the saturation temperature at the vapor partial pressure.
        double dewPoint = this.satModel.Tsat_exact(this.vaporPressure) - 273.15;
        this.satModel.psat_T(dryTempLocal, 0.0);
        // enthalpy of supersaturated air: the excess water is liquid above 0 C and ice below
        double hlLocal;
        if (tempInternal >= 0.0) {
            hlLocal = this.gas.massdmH(this.dryTemp) - this.gas.massdmH(273.15) + wsatLocal * (Water.idealEnthalpy(this.dryTemp) - Water.enthalpyOffset + 2501.593) + (wInternal - wsatLocal) * 4.185 * (this.dryTemp - 273.15);
        } else {
            hlLocal = this.gas.massdmH(this.dryTemp) - this.gas.massdmH(273.15) + wsatLocal * (Water.idealEnthalpy(this.dryTemp) - Water.enthalpyOffset + 2501.593 - 334.6) + (wInternal - wsatLocal) * ((-262.49 * (this.dryTemp - 273.15) + 70.26 * (this.dryTemp * this.dryTemp - 74610.92249999999)) / 18.015 / 1000.0);
        }
        // Specific volume at saturation, used in place of specVolume when the point lies above the
        // saturation curve.
        double vLocal = 8.314 * this.dryTemp / this.totalPressure * (1.0 / this.gas.M + wsatLocal / this.satModel.M) / 100.0;
        // A relative gap under 0.1% snaps w onto saturation. For wsat = 0.0100, w = 0.010005 (gap
        // 0.05%) is snapped, while w = 0.01005 (gap 0.5%) counts as supersaturated.
        double diffw = Math.abs((wInternal - wsatLocal) / wsatLocal);
        if (diffw < 0.001) {
            wInternal = wsatLocal;
        }
        // Unsaturated or snapped points get the full state, the wet-bulb search and three info
        // lines.
        if (wInternal <= wsatLocal) {
            this.dryTemp = tempInternal + 273.15;
            this.humidityRatio = wInternal;
            double dryTempLocal2 = this.dryTemp;
            double csLocal = this.gas.massdmH(this.dryTemp);
            double chLocal;
            // Above this vapor-pressure threshold the water term comes from latentTerm. Below it,
            // the dryTemp field is overwritten with a temperature computed from vaporPressure, and
            // a linear expression in that temperature is used instead.
            if (this.vaporPressure > 0.005915454) {
                chLocal = this.latentTerm(this.satModel.psat_T(dryTempLocal2, 0.0), dryTempLocal2);
            } else {
                this.dryTemp = 6144.0 / (18.42 - Math.log(this.vaporPressure / 0.3518));
                chLocal = 1.863 * (this.dryTemp - 273.15) + 2501.0;
            }
            // Stored for f_dicho, whose wet-bulb residual compares saturated states against this
            // enthalpy.
            this.enthalpyLimit = csLocal + chLocal * wInternal;
            double dryTempLoc = dryTempLocal2;
            // Water partial pressure for ratio w. Its saturation temperature, the dew point in
            // kelvin, becomes the lower end of the wet-bulb bracket, with the dry temperature as
            // the upper end.
            double ppartTemp = this.totalPressure / (this.satModel.M / this.gas.M / wInternal + 1.0);
            double watemp = this.satModel.Tsat_exact(ppartTemp);
            // Equal ends would leave the bisection an empty interval, so each end is moved 0.5 K
            // outward.
            if (watemp == dryTempLoc) {
                watemp -= 0.5;
                dryTempLoc += 0.5;
            }
            // f_dicho "temp_humide" receives trial temperatures in kelvin as x and totalPressure
            // as y. The root, found to a tolerance of 1e-5, minus 273.15 is the wet-bulb
            // temperature in °C.
            this.wetBulbTemp = NumericUtils.solveBisection(this, 0.0, this.totalPressure, "temp_humide", watemp, dryTempLoc, 1.0E-5) - 273.15;
            // Humidity ratio with precision 3, relative humidity as a fraction with precision 2,
            // and vapor pressure in pascal with precision 0.
            this.entropyInfo = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("hum._abs.___w___"))).append(NumericUtils.formatGrouped(wInternal, 3, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_kg/kg,_____")).append(GraphFrame.labelBundle.getString("hum._rel___epsi___")).append(NumericUtils.formatGrouped(this.relHumidity, 2, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("pres.part")).append(NumericUtils.formatGrouped(pvPascal, 0, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_Pa")).toString();
            this.enthalpyInfo = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("enth._spec.___q'___"))).append(NumericUtils.formatGrouped(this.specEnthalpy, 2, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_kJ/kg,_____")).append(GraphFrame.labelBundle.getString("vol._spec.___v'___")).append(NumericUtils.formatGrouped(this.specVolume, 3, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_m3/kg")).toString();
            this.titreInfo = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("temp._seche___t___"))).append(NumericUtils.formatGrouped(tempInternal, 2, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_C,_____")).append(GraphFrame.labelBundle.getString("temp._rosee___tr___")).append(NumericUtils.formatGrouped(dewPoint, 2, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_C")).append(GraphFrame.labelBundle.getString(",___temp._hum.___t'___")).append(NumericUtils.formatGrouped(this.wetBulbTemp, 2, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_C")).toString();
            return;
        }
        // Supersaturated point: enthalpy and volume take the saturated values, the wet bulb equals
        // the dry temperature and relative humidity is 1. The hint text depends on which view mode
        // is active.
        this.specEnthalpy = hlLocal;
        this.specVolume = vLocal;
        this.wetBulbTemp = this.dryTemp - 273.15;
        this.relHumidity = 1.0;
        this.entropyInfo = GraphFrame.labelBundle.getString("zone_sursat");
        if (this.currentMode == this.modes[0]) {
            this.enthalpyInfo = GraphFrame.labelBundle.getString("clic_sous_rosee");
        } else {
            this.enthalpyInfo = GraphFrame.labelBundle.getString("clic_sur_rosee");
        }
        this.titreInfo = "";
    }

    /**
     * Residuals for NumericUtils.solveBisection, chosen by action. x is a temperature in kelvin; y
     * is a pressure, except in qprime, where it is a humidity ratio. action is compared with ==,
     * which matches only the same string literal, so callers must pass these literals; any other
     * action returns 0.
     */
    @Override
    public final double f_dicho(double x, double y, String action) {
        if (action == "res_epsi") {
            double psatTemp = this.satModel.psat_T(x, 0.0);
            double wsatTemp = this.satModel.M / this.gas.M * psatTemp * 0.0 / (y - psatTemp * 0.0);
            return wsatTemp - this.humidityRatio;
        }
        // Zero where the dry-gas enthalpy plus humidityRatio times the water term at x equals
        // enthalpyLimit. The water term switches at the same pressure threshold that computeState
        // uses.
        if (action == "res_Tprime") {
            double csLocal = this.gas.massdmH(x);
            double chLocal;
            if (y > 0.005915454) {
                chLocal = this.latentTerm(y, x);
            } else {
                chLocal = 1.863 * (6144.0 / (18.42 - Math.log(y / 0.3518)) - 273.15) + 2501.0;
            }
            return this.enthalpyLimit - csLocal - chLocal * this.humidityRatio;
        }
        // Zero where cs(x) + w1·ch(x) − (w1 − w)·liquidTerm equals enthalpyLimit, w1 being the
        // saturation ratio at x. The t' curve loops solve the same balance for w.
        if (action == "temp_humide") {
            double psatTemp = this.satModel.psat_T(x, 0.0);
            double w1 = this.vaporRatio(y, x);
            double csLocal = this.gas.massdmH(x);
            double chLocal = this.latentTerm(psatTemp, x);
            double liquidTerm = this.entropyTerm(psatTemp, x);
            return liquidTerm * (w1 - this.humidityRatio) - csLocal - w1 * chLocal + this.enthalpyLimit;
        }
        // Zero where the saturation ratio at x equals the ratio a point at x needs in order to
        // have enthalpy specEnthalpy, which is where a q' line meets saturation.
        if (action == "res_qprime") {
            this.satModel.psat_T(x, 0.0);
            double w1 = this.vaporRatio(y, x);
            return w1 - (this.specEnthalpy - (this.gas.massdmH(x) - this.gas.massdmH(273.15))) / (Water.idealEnthalpy(x) - Water.enthalpyOffset + 2501.593);
        }
        // Enthalpy at x with the fixed humidityRatio, minus specEnthalpy.
        if (action == "res_qprime2") {
            return -this.specEnthalpy + this.gas.massdmH(x) - this.gas.massdmH(273.15) + this.humidityRatio * (Water.idealEnthalpy(x) - Water.enthalpyOffset + 2501.593);
        }
        // Zero where the dry-gas partial pressure implied by specVolume at x equals y minus the
        // saturation pressure, which is where a v' line meets saturation. It uses the gas's own $R
        // field.
        if (action == "res_vprime") {
            return y - this.satModel.psat_T(x, 0.0) - this.gas.$R * x / this.specVolume / this.gas.M / 100.0;
        }
        // Not a residual: returns the enthalpy at temperature x and humidity ratio y.
        if (action == "qprime") {
            return this.gas.massdmH(x) - this.gas.massdmH(273.15) + y * (Water.idealEnthalpy(x) - Water.enthalpyOffset + 2501.593);
        }
        return 0.0;
    }

    // saturation humidity ratio at total pressure ptot and temperature temp (K)
    private double vaporRatio(double ptot, double temp) {
        // Below saturation the ratio would be negative or infinite, so 1.1 × yMax is returned
        // instead. Otherwise the usual form applies: with Mwater/Mgas = 0.622, psat = 0.03 and
        // ptot = 1, 0.622 × 0.03 / 0.97 ≈ 0.0192.
        if (ptot < this.satModel.psat_T(temp, 0.0)) {
            return 1.1 * this.yMax;
        }
        return this.satModel.M / this.gas.M * this.satModel.psat_T(temp, 0.0) / (ptot - this.satModel.psat_T(temp, 0.0));
    }

    /**
     * Resets the current mode's defaults and redraws; the file argument plays no part.
     */
    @Override
    public final void reloadFile(File file) {
        this.currentMode.configureDefaults();
        this.refreshScale();
        this.repaint();
    }

    /**
     * Fills rawDataA for the temperature–humidity-ratio view: x is dry temperature in °C and y is
     * the humidity ratio. Each family is sampled at 51 temperatures from tMinCurrent to
     * tMaxCurrent. With a null gas, nothing is computed and the earlier curves stay.
     */
    @Override
    public final void computeCurves() {
        if (this.gas == null) {
            return;
        }
        this.currentGas = this.gas;
        this.corps = this.gas;
        this.tMinCurrent = this.tMinValue;
        this.tMaxCurrent = this.tMaxValue;
        // Example: tMin = −10 °C and tMax = 40 °C give a step of 1 and samples −10, −9, …, 40.
        double step = (this.tMaxCurrent - this.tMinCurrent) / 50.0;
        this.totalPressure = this.pressure;
        this.maxHumidityRatio = 0.95 * this.vaporRatio(this.totalPressure, this.tMaxCurrent + 273.15);
        // Fallback range: tMax becomes the saturation temperature at total pressure minus 275 K,
        // which is 1.85 below it in °C. The new value is also written back to tMaxValue.
        if (this.maxHumidityRatio < 0.0) {
            this.tMaxCurrent = this.satModel.Tsat_exact(this.totalPressure) - 275.0;
            this.tMaxValue = this.tMaxCurrent;
            step = (this.tMaxCurrent - this.tMinCurrent) / 50.0;
            this.maxHumidityRatio = this.vaporRatio(this.totalPressure, this.tMaxCurrent + 273.15);
        }
        boolean flag = NumericUtils.displayDesignTools;
        // When the gas carries one of the two temporary names, the title shows paramGasName, which
        // moveRowUp sets for an unsaved dry gas.
        String nam = this.gas.nom == "[temp_sec]" || this.gas.nom == "&temp_sec&" ? this.paramGasName : this.gas.nom;
        if (this.currentMode != null) {
            this.title = new StringBuffer(String.valueOf(this.currentMode.getTitle())).append(nam).append(GraphFrame.labelBundle.getString(",_Pression___")).append(NumericUtils.formatGrouped(this.pressure, 5, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_bar")).toString();
        } else {
            this.title = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Diag_psychro"))).append(nam).append(GraphFrame.labelBundle.getString(",_Pression___")).append(NumericUtils.formatGrouped(this.pressure, 5, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_bar")).toString();
        }
        // Curves 0 and 1 receive the same saturation data and label.
        this.dataLabels[0] = GraphFrame.labelBundle.getString("_saturation");
        this.dataLabels[1] = GraphFrame.labelBundle.getString("_saturation");
        int k = 0;
        for (int i = 0; i < 51; ++i) {
            double t = 273.15 + step * (double)i + this.tMinCurrent;
            // Only temperatures at which total pressure exceeds saturation pressure get a point. k
            // counts them, and pointCounts holds k − 1, the last index to draw.
            if (this.totalPressure > this.satModel.psat_T(t, 0.0)) {
                this.rawDataA[0][0][i] = step * (double)i + this.tMinCurrent;
                this.rawDataA[0][1][i] = this.vaporRatio(this.totalPressure, t);
                ++k;
                this.rawDataA[1][0][i] = step * (double)i + this.tMinCurrent;
                this.rawDataA[1][1][i] = this.vaporRatio(this.totalPressure, t);
            }
            this.pointCounts[0] = k - 1;
            this.pointCounts[1] = k - 1;
        }
        for (int j = 1; j < this.epsilonCount + 1; ++j) {
            // Automatic spacing gives 0.1·j, so j = 1..9 yields 0.1 to 0.9; the label shows epsi ×
            // 100, for example 50 for 0.5.
            double epsi = NumericUtils.autoIsoValues ? 0.1 * (double)j : this.epsilonValues[j - 1];
            this.dataLabels[j + 1] = new StringBuffer("epsi =").append(NumericUtils.formatGrouped(epsi * 100.0, 2, NumericUtils.defaultLocale)).toString();
            k = 0;
            double lastTemp = 0.0;
            double wAtEpsi = 0.0;
            for (int i = 0; i < 51; ++i) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                // Humidity ratio at relative humidity ε: (Mwater/Mgas)·ε·psat / (p − ε·psat).
                this.humidityRatio = this.satModel.M / this.gas.M * epsi * this.satModel.psat_T(t, 0.0) / (this.totalPressure - epsi * this.satModel.psat_T(t, 0.0));
                // Ratios in (0, 2·maxHumidityRatio] are kept. Any other sample repeats the last
                // kept point, or (0, 0) before the first, so the line stays flat there;
                // pointCounts counts only the kept samples.
                if (this.humidityRatio <= 2.0 * this.maxHumidityRatio && this.humidityRatio > 0.0) {
                    ++k;
                    this.rawDataA[j + 1][0][i] = t - 273.15;
                    this.rawDataA[j + 1][1][i] = this.humidityRatio;
                    lastTemp = step * (double)i + this.tMinCurrent;
                    wAtEpsi = this.humidityRatio;
                    continue;
                }
                this.rawDataA[j + 1][0][i] = lastTemp;
                this.rawDataA[j + 1][1][i] = wAtEpsi;
            }
            this.pointCounts[j + 1] = k - 1;
        }
        // Automatic q' range: from the enthalpy of dry gas at tMin up to the enthalpy at tMax with
        // maxHumidityRatio.
        this.qMax = this.gas.massdmH(this.tMaxCurrent + 273.15) - this.gas.massdmH(273.15) + this.maxHumidityRatio * (Water.idealEnthalpy(this.tMaxCurrent + 273.15) - Water.enthalpyOffset + 2501.593);
        this.qMin = this.gas.massdmH(this.tMinCurrent + 273.15) - this.gas.massdmH(273.15);
        for (int j = 1; j < this.qCount + 1; ++j) {
            if (NumericUtils.autoIsoValues) {
                // Even spacing that includes both ends: j = 1 gives qMin and j = qCount gives
                // qMax, so 9 lines use 8 equal steps.
                this.specEnthalpy = this.qMin + (this.qMax - this.qMin) / (double)(this.qCount - 1) * (double)(j - 1);
            } else {
                this.specEnthalpy = this.qValues[j - 1];
            }
            this.dataLabels[this.epsilonCount + 1 + j] = new StringBuffer(" q' =").append(NumericUtils.formatGrouped(this.specEnthalpy, 2, NumericUtils.defaultLocale)).toString();
            k = 0;
            // Temperature where this q' line meets saturation, bracketed from 70 K below tMin
            // (tMin + 203.15 in kelvin) up to tMax. The point found there ends the line.
            double limitKelvin = NumericUtils.solveBisection(this, 0.0, this.totalPressure, "res_qprime", this.tMinCurrent + 203.15, this.tMaxCurrent + 273.15, 1.0E-5);
            double tlimit = limitKelvin - 273.15;
            double wLimit = this.vaporRatio(this.totalPressure, limitKelvin);
            // Samples run from the hottest down. A sample whose ratio exceeds saturation or
            // maxHumidityRatio is replaced by the saturation end point, so all 51 samples count
            // and pointCounts ends at 50.
            int i = 50;
            while (i >= 0) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                double wsat = this.vaporRatio(this.totalPressure, t);
                // The enthalpy formula solved for w: the ratio that gives enthalpy specEnthalpy at
                // temperature t.
                this.humidityRatio = (this.specEnthalpy - (this.gas.massdmH(t) - this.gas.massdmH(273.15))) / (Water.idealEnthalpy(t) - Water.enthalpyOffset + 2501.593);
                if (this.humidityRatio <= wsat && this.humidityRatio <= this.maxHumidityRatio) {
                    ++k;
                    this.rawDataA[this.epsilonCount + 1 + j][0][i] = step * (double)i + this.tMinCurrent;
                    this.rawDataA[this.epsilonCount + 1 + j][1][i] = this.humidityRatio;
                } else {
                    ++k;
                    this.rawDataA[this.epsilonCount + 1 + j][0][i] = tlimit;
                    this.rawDataA[this.epsilonCount + 1 + j][1][i] = wLimit;
                }
                this.pointCounts[this.epsilonCount + 1 + j] = k - 1;
                --i;
            }
        }
        for (int j = 1; j < this.tCount + 1; ++j) {
            // Automatic t' values run from tMin up to the saturation temperature at total pressure
            // in tCount − 1 equal steps. With tMin 0, that temperature at 80 °C and tCount 9, they
            // are 0, 10, …, 80.
            double t2 = NumericUtils.autoIsoValues ? this.tMinCurrent + (this.satModel.Tsat_p(this.totalPressure, 0.0) - this.tMinCurrent - 273.15) / (double)(this.tCount - 1) * (double)(j - 1) : this.tValues[j - 1];
            double t2kel = t2 + 273.15;
            double psatTemp = this.satModel.psat_T(t2kel, 0.0);
            double wsatTemp = this.vaporRatio(this.totalPressure, t2kel);
            this.dataLabels[this.epsilonCount + this.qCount + 1 + j] = new StringBuffer(" t' =").append(NumericUtils.formatGrouped(t2, 2, NumericUtils.defaultLocale)).toString();
            k = 0;
            for (int i = 0; i < 51; ++i) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                double psatLoc = this.satModel.psat_T(t, 0.0);
                // Ratio on the line of constant wet-bulb temperature t2 at dry temperature t. It
                // comes from the temp_humide enthalpy balance, solved for w with the saturated
                // state at t2 held fixed.
                this.humidityRatio = (wsatTemp * (this.latentTerm(psatTemp, t2kel) - this.entropyTerm(psatTemp, t2kel)) - this.gas.massdmH(t) + this.gas.massdmH(t2kel)) / (this.latentTerm(psatLoc, t) - this.entropyTerm(psatTemp, t2kel));
                // Samples beyond saturation at t2, or beyond maxHumidityRatio, collapse onto the
                // wet-bulb saturation point (t2, wsatTemp).
                if (this.humidityRatio <= wsatTemp && this.humidityRatio <= this.maxHumidityRatio) {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.qCount + 1 + j][0][i] = step * (double)i + this.tMinCurrent;
                    this.rawDataA[this.epsilonCount + this.qCount + 1 + j][1][i] = this.humidityRatio;
                } else {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.qCount + 1 + j][0][i] = t2;
                    this.rawDataA[this.epsilonCount + this.qCount + 1 + j][1][i] = wsatTemp;
                }
                this.pointCounts[this.epsilonCount + this.qCount + 1 + j] = k - 1;
            }
        }
        // Automatic v' range: from the dry-gas volume at tMin up to the moist volume at tMax with
        // maxHumidityRatio, spaced like the q' values.
        double vMax = 8.314 * (this.tMaxCurrent + 273.15) / this.totalPressure * (1.0 / this.gas.M + this.maxHumidityRatio / this.satModel.M) / 100.0;
        double vMin = 8.314 * (this.tMinCurrent + 273.15) / this.totalPressure * (1.0 / this.gas.M) / 100.0;
        for (int j = 1; j < this.vCount + 1; ++j) {
            if (NumericUtils.autoIsoValues) {
                this.specVolume = vMin + (vMax - vMin) / (double)(this.vCount - 1) * (double)(j - 1);
            } else {
                this.specVolume = this.vValues[j - 1];
            }
            this.dataLabels[this.epsilonCount + this.qCount + this.tCount + 1 + j] = new StringBuffer(" v' =").append(NumericUtils.formatGrouped(this.specVolume, 4, NumericUtils.defaultLocale)).toString();
            k = 0;
            // Saturation crossing of this v' line, bracketed from 50 K below tMin (tMin + 223.15
            // in kelvin) up to tMax.
            double limitKelvin = NumericUtils.solveBisection(this, 0.0, this.totalPressure, "res_vprime", this.tMinCurrent + 223.15, this.tMaxCurrent + 273.15, 1.0E-5);
            double tlimit = limitKelvin - 273.15;
            double wLimit = this.vaporRatio(this.totalPressure, limitKelvin);
            int i = 50;
            while (i >= 0) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                double wsat = this.vaporRatio(this.totalPressure, t);
                // The specific-volume formula solved for w: Mwater·p·v·100 / (8.314·t) −
                // Mwater/Mgas.
                this.humidityRatio = this.satModel.M * this.totalPressure * this.specVolume / 8.314 / t * 100.0 - this.satModel.M / this.gas.M;
                if (this.humidityRatio <= wsat && this.humidityRatio <= this.maxHumidityRatio) {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.qCount + this.tCount + 1 + j][0][i] = step * (double)i + this.tMinCurrent;
                    this.rawDataA[this.epsilonCount + this.qCount + this.tCount + 1 + j][1][i] = this.humidityRatio;
                } else {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.qCount + this.tCount + 1 + j][0][i] = tlimit;
                    this.rawDataA[this.epsilonCount + this.qCount + this.tCount + 1 + j][1][i] = wLimit;
                }
                this.pointCounts[this.epsilonCount + this.qCount + this.tCount + 1 + j] = k - 1;
                --i;
            }
        }
        // Bookkeeping for buildColors and drawing: the second family here is q', and dataCount is
        // the sum of the counts plus the two saturation curves.
        this.secondIsoCount = this.qCount;
        this.dataCount = this.epsilonCount + this.qCount + this.tCount + this.vCount + 2;
        this.activeGridCount = (this.dataCount - 2) / this.clusterCount / 2 + 2;
    }

    /**
     * Fills rawDataA for the humidity-ratio–enthalpy view: x is the humidity ratio and y is
     * gas.idealHumidEnthalpy at the sample temperature. The steps follow computeCurves, except
     * that the second family is constant dry temperature (tIsoCount curves), so later offsets use
     * tIsoCount.
     */
    public final void computeCurvesAlt() {
        if (this.gas == null) {
            return;
        }
        this.currentGas = this.gas;
        this.corps = this.gas;
        this.tMinCurrent = this.tMinValue;
        this.tMaxCurrent = this.tMaxValue;
        double step = (this.tMaxCurrent - this.tMinCurrent) / 50.0;
        this.totalPressure = this.pressure;
        this.maxHumidityRatio = 0.95 * this.vaporRatio(this.totalPressure, this.tMaxCurrent + 273.15);
        if (this.maxHumidityRatio < 0.0) {
            this.tMaxCurrent = this.satModel.Tsat_exact(this.totalPressure) - 275.0;
            this.tMaxValue = this.tMaxCurrent;
            step = (this.tMaxCurrent - this.tMinCurrent) / 50.0;
            this.maxHumidityRatio = this.vaporRatio(this.totalPressure, this.tMaxCurrent + 273.15);
        }
        boolean flag = NumericUtils.displayDesignTools;
        String nam = this.gas.nom == "[temp_sec]" || this.gas.nom == "&temp_sec&" ? this.paramGasName : this.gas.nom;
        if (this.currentMode != null) {
            this.title = new StringBuffer(String.valueOf(this.currentMode.getTitle())).append(nam).append(GraphFrame.labelBundle.getString(",_Pression___")).append(NumericUtils.formatGrouped(this.pressure, 5, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_bar")).toString();
        } else {
            this.title = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Diag_psychro"))).append(nam).append(GraphFrame.labelBundle.getString(",_Pression___")).append(NumericUtils.formatGrouped(this.pressure, 5, NumericUtils.defaultLocale)).append(GraphFrame.labelBundle.getString("_bar")).toString();
        }
        this.dataLabels[0] = GraphFrame.labelBundle.getString("_saturation");
        this.dataLabels[1] = GraphFrame.labelBundle.getString("_saturation");
        int k = 0;
        for (int i = 0; i < 51; ++i) {
            double t = 273.15 + step * (double)i + this.tMinCurrent;
            if (this.totalPressure > this.satModel.psat_T(t, 0.0)) {
                // Each saturation point is the saturation ratio at t paired with the enthalpy at
                // that ratio, stored only where total pressure exceeds saturation pressure.
                this.rawDataA[0][0][i] = this.vaporRatio(this.totalPressure, t);
                this.rawDataA[0][1][i] = this.gas.idealHumidEnthalpy(t, this.vaporRatio(this.totalPressure, t));
                ++k;
                this.rawDataA[1][0][i] = this.vaporRatio(this.totalPressure, t);
                this.rawDataA[1][1][i] = this.gas.idealHumidEnthalpy(t, this.vaporRatio(this.totalPressure, t));
            }
            this.pointCounts[0] = k - 1;
            this.pointCounts[1] = k - 1;
        }
        for (int j = 1; j < this.epsilonCount + 1; ++j) {
            double epsi = NumericUtils.autoIsoValues ? 0.1 * (double)j : this.epsilonValues[j - 1];
            this.dataLabels[j + 1] = new StringBuffer("epsi =").append(NumericUtils.formatGrouped(epsi * 100.0, 2, NumericUtils.defaultLocale)).toString();
            k = 0;
            double wAtEpsi = 0.0;
            for (int i = 0; i < 51; ++i) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                this.humidityRatio = this.satModel.M / this.gas.M * epsi * this.satModel.psat_T(t, 0.0) / (this.totalPressure - epsi * this.satModel.psat_T(t, 0.0));
                if (this.humidityRatio <= 2.0 * this.maxHumidityRatio && this.humidityRatio > 0.0) {
                    ++k;
                    this.rawDataA[j + 1][0][i] = this.humidityRatio;
                    this.rawDataA[j + 1][1][i] = this.gas.idealHumidEnthalpy(t, this.humidityRatio);
                    wAtEpsi = this.humidityRatio;
                    continue;
                }
                // A rejected sample repeats the last kept ratio, but its enthalpy is evaluated at
                // the current temperature.
                this.rawDataA[j + 1][0][i] = wAtEpsi;
                this.rawDataA[j + 1][1][i] = this.gas.idealHumidEnthalpy(t, wAtEpsi);
            }
            this.pointCounts[j + 1] = k - 1;
        }
        for (int j = 1; j < this.tIsoCount + 1; ++j) {
            double t2kel;
            if (NumericUtils.autoIsoValues) {
                // Automatic dry-temperature lines are spaced evenly over tMin..tMax, both ends
                // included, and computed here in kelvin; custom values are taken as °C.
                t2kel = 273.15 + (double)(j - 1) * (this.tMaxCurrent - this.tMinCurrent) / (double)(this.tIsoCount - 1) + this.tMinCurrent;
            } else {
                t2kel = 273.15 + this.tIsoValues[j - 1];
            }
            this.dataLabels[this.epsilonCount + 1 + j] = new StringBuffer(" t =").append(NumericUtils.formatGrouped(t2kel - 273.15, 2, NumericUtils.defaultLocale)).toString();
            k = 0;
            double wLimit = this.vaporRatio(this.totalPressure, t2kel);
            int i = 50;
            while (i >= 0) {
                // Each line sweeps the ratio from 0 to 50/51 of saturation at its temperature: i =
                // 50 gives 50·wLimit/51, so a wLimit of 0.0204 tops out at 0.02.
                this.humidityRatio = (double)i * wLimit / 51.0;
                ++k;
                this.rawDataA[this.epsilonCount + 1 + j][0][i] = this.humidityRatio;
                this.rawDataA[this.epsilonCount + 1 + j][1][i] = this.gas.idealHumidEnthalpy(t2kel, this.humidityRatio);
                this.pointCounts[this.epsilonCount + 1 + j] = k - 1;
                --i;
            }
        }
        for (int j = 1; j < this.tCount + 1; ++j) {
            double t2 = NumericUtils.autoIsoValues ? this.tMinCurrent + (this.satModel.Tsat_p(this.totalPressure, 0.0) - this.tMinCurrent - 273.15) / (double)(this.tCount - 1) * (double)(j - 1) : this.tValues[j - 1];
            double t2kel = t2 + 273.15;
            double psatTemp = this.satModel.psat_T(t2kel, 0.0);
            double wsatTemp = this.vaporRatio(this.totalPressure, t2kel);
            this.dataLabels[this.epsilonCount + this.tIsoCount + 1 + j] = new StringBuffer(" t' =").append(NumericUtils.formatGrouped(t2, 2, NumericUtils.defaultLocale)).toString();
            k = 0;
            for (int i = 0; i < 51; ++i) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                double psatLoc = this.satModel.psat_T(t, 0.0);
                this.humidityRatio = (wsatTemp * (this.latentTerm(psatTemp, t2kel) - this.entropyTerm(psatTemp, t2kel)) - this.gas.massdmH(t) + this.gas.massdmH(t2kel)) / (this.latentTerm(psatLoc, t) - this.entropyTerm(psatTemp, t2kel));
                if (this.humidityRatio <= wsatTemp && this.humidityRatio <= this.maxHumidityRatio) {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + 1 + j][0][i] = this.humidityRatio;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + 1 + j][1][i] = this.gas.idealHumidEnthalpy(t, this.humidityRatio);
                } else {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + 1 + j][0][i] = wsatTemp;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + 1 + j][1][i] = this.gas.idealHumidEnthalpy(t2kel, wsatTemp);
                }
                this.pointCounts[this.epsilonCount + this.tIsoCount + 1 + j] = k - 1;
            }
        }
        double vMax = 8.314 * (this.tMaxCurrent + 273.15) / this.totalPressure * (1.0 / this.gas.M + this.maxHumidityRatio / this.satModel.M) / 100.0;
        double vMin = 8.314 * (this.tMinCurrent + 273.15) / this.totalPressure * (1.0 / this.gas.M) / 100.0;
        for (int j = 1; j < this.vCount + 1; ++j) {
            if (NumericUtils.autoIsoValues) {
                this.specVolume = vMin + (vMax - vMin) / (double)(this.vCount - 1) * (double)(j - 1);
            } else {
                this.specVolume = this.vValues[j - 1];
            }
            this.dataLabels[this.epsilonCount + this.tIsoCount + this.tCount + 1 + j] = new StringBuffer(" v' =").append(NumericUtils.formatGrouped(this.specVolume, 4, NumericUtils.defaultLocale)).toString();
            k = 0;
            // tlimit stays in kelvin here, and both vaporRatio and idealHumidEnthalpy below take
            // it that way.
            double tlimit = NumericUtils.solveBisection(this, 0.0, this.totalPressure, "res_vprime", this.tMinCurrent + 223.15, this.tMaxCurrent + 273.15, 1.0E-5);
            double wLimit = this.vaporRatio(this.totalPressure, tlimit);
            int i = 50;
            while (i >= 0) {
                double t = 273.15 + step * (double)i + this.tMinCurrent;
                double wsat = this.vaporRatio(this.totalPressure, t);
                this.humidityRatio = this.satModel.M * this.totalPressure * this.specVolume / 8.314 / t * 100.0 - this.satModel.M / this.gas.M;
                if (this.humidityRatio <= wsat && this.humidityRatio <= this.maxHumidityRatio) {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + this.tCount + 1 + j][0][i] = this.humidityRatio;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + this.tCount + 1 + j][1][i] = this.gas.idealHumidEnthalpy(t, this.humidityRatio);
                } else {
                    ++k;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + this.tCount + 1 + j][0][i] = wLimit;
                    this.rawDataA[this.epsilonCount + this.tIsoCount + this.tCount + 1 + j][1][i] = this.gas.idealHumidEnthalpy(tlimit, wLimit);
                }
                this.pointCounts[this.epsilonCount + this.tIsoCount + this.tCount + 1 + j] = k - 1;
                --i;
            }
        }
        // secondIsoCount becomes tIsoCount, so buildColors colors the constant-temperature family.
        this.secondIsoCount = this.tIsoCount;
        this.dataCount = this.epsilonCount + this.tIsoCount + this.tCount + this.vCount + 2;
        this.activeGridCount = (this.dataCount - 2) / this.clusterCount / 2 + 2;
    }

    /**
     * Reads the layout saveParams writes: title, gas, pressure, Tmin, Tmax, two label lines,
     * background RGB, a label line, ten palette RGB lines, a label, six x flags, five x-range
     * numbers, a label, six y flags, five y-range numbers, then an optional AUTO_ISO= line. Fields
     * are tab-separated, and each key line carries its value in the second field. Any exception
     * shows a message, keeps the values read so far and falls back to the air gas if no gas is
     * set.
     */
    @Override
    public final void loadParams(File file) {
        InputStreamReader inFile = null;
        try {
            inFile = new FileReader(file);
            BufferedReader reader = new BufferedReader(inFile);
            String input = reader.readLine();
            input = reader.readLine();
            StringTokenizer token = new StringTokenizer(input, "\t");
            token.nextToken();
            this.paramGasName = token.nextToken();
            boolean flag = NumericUtils.displayDesignTools;
            input = reader.readLine();
            token = new StringTokenizer(input, "\t");
            token.nextToken();
            // totalPressure is set equal to pressure here, so the formulas have a value before the
            // first curve computation.
            this.pressure = NumericUtils.parseDouble(token.nextToken());
            this.totalPressure = this.pressure;
            input = reader.readLine();
            token = new StringTokenizer(input, "\t");
            token.nextToken();
            this.tMinValue = NumericUtils.parseDouble(token.nextToken());
            input = reader.readLine();
            token = new StringTokenizer(input, "\t");
            token.nextToken();
            this.tMaxValue = NumericUtils.parseDouble(token.nextToken());
            input = reader.readLine();
            input = reader.readLine();
            input = reader.readLine();
            StringTokenizer backgroundTokenizer = new StringTokenizer(input, "\t");
            this.bgRed = NumericUtils.parseInt(backgroundTokenizer.nextToken());
            this.bgGreen = NumericUtils.parseInt(backgroundTokenizer.nextToken());
            this.bgBlue = NumericUtils.parseInt(backgroundTokenizer.nextToken());
            this.backgroundColor = new Color(this.bgRed, this.bgGreen, this.bgBlue);
            input = reader.readLine();
            // Exactly ten palette lines are read; buildColors uses entries 0 to 4.
            for (int i = 0; i < 10; ++i) {
                input = reader.readLine();
                StringTokenizer colorTokenizer = new StringTokenizer(input, "\t");
                this.palette[i] = new Color(NumericUtils.parseInt(colorTokenizer.nextToken()), NumericUtils.parseInt(colorTokenizer.nextToken()), NumericUtils.parseInt(colorTokenizer.nextToken()));
            }
            input = reader.readLine();
            input = reader.readLine();
            StringTokenizer xAxisTokenizer = new StringTokenizer(input, "\t");
            this.xAutoRange = NumericUtils.parseBoolean(xAxisTokenizer.nextToken());
            this.xGridVisible = NumericUtils.parseBoolean(xAxisTokenizer.nextToken());
            this.logX = NumericUtils.parseBoolean(xAxisTokenizer.nextToken());
            this.xTicksVisible = NumericUtils.parseBoolean(xAxisTokenizer.nextToken());
            this.xLabelsVisible = NumericUtils.parseBoolean(xAxisTokenizer.nextToken());
            this.xTitleVisible = NumericUtils.parseBoolean(xAxisTokenizer.nextToken());
            input = reader.readLine();
            StringTokenizer xRangeTokenizer = new StringTokenizer(input, "\t");
            this.xMin = NumericUtils.parseDouble(xRangeTokenizer.nextToken());
            this.xMax = NumericUtils.parseDouble(xRangeTokenizer.nextToken());
            this.xMajorStep = NumericUtils.parseDouble(xRangeTokenizer.nextToken());
            this.xMinorStep = NumericUtils.parseDouble(xRangeTokenizer.nextToken());
            this.xLabelStep = NumericUtils.parseDouble(xRangeTokenizer.nextToken());
            input = reader.readLine();
            input = reader.readLine();
            StringTokenizer yAxisTokenizer = new StringTokenizer(input, "\t");
            this.yAutoRange = NumericUtils.parseBoolean(yAxisTokenizer.nextToken());
            this.yGridVisible = NumericUtils.parseBoolean(yAxisTokenizer.nextToken());
            this.logY = NumericUtils.parseBoolean(yAxisTokenizer.nextToken());
            this.yTicksVisible = NumericUtils.parseBoolean(yAxisTokenizer.nextToken());
            this.yLabelsVisible = NumericUtils.parseBoolean(yAxisTokenizer.nextToken());
            this.yTitleVisible = NumericUtils.parseBoolean(yAxisTokenizer.nextToken());
            input = reader.readLine();
            StringTokenizer lineTokenizer = new StringTokenizer(input, "\t");
            this.yMin = NumericUtils.parseDouble(lineTokenizer.nextToken());
            this.yMax = NumericUtils.parseDouble(lineTokenizer.nextToken());
            this.yMajorStep = NumericUtils.parseDouble(lineTokenizer.nextToken());
            this.yMinorStep = NumericUtils.parseDouble(lineTokenizer.nextToken());
            this.yLabelStep = NumericUtils.parseDouble(lineTokenizer.nextToken());
            // The AUTO_ISO line may be absent, and autoIsoValues then keeps its value. When
            // automatic spacing is off, the custom iso values are read from isopsy.txt.
            if ((input = reader.readLine()) != null && (lineTokenizer = new StringTokenizer(input, "\t")).hasMoreTokens()) {
                NumericUtils.autoIsoValues = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(lineTokenizer.nextToken()));
                this.isoValuesItem.setState(!NumericUtils.autoIsoValues);
                if (!NumericUtils.autoIsoValues) {
                    this.loadIsoFile();
                }
            }
            reader.close();
            inFile.close();
            CorpsLibrary library = new CorpsLibrary();
            boolean validated = false;
            // validated becomes true when the name is one of library.gasNames, and
            // ModifiableGasCorps receives it as its second argument.
            for (int i = 0; i < library.gasNames.length; ++i) {
                if (!this.paramGasName.equals(library.gasNames[i])) continue;
                validated = true;
            }
            try {
                this.gas = new ModifiableGasCorps(this.paramGasName, validated);
            }
            catch (SubstanceNotFoundException e2) {
                // An unknown gas falls back to the air entry named by the label bundle; if that
                // also fails, gas stays null.
                this.gas = null;
                JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(this.paramGasName).append(GraphFrame.labelBundle.getString("existe_pas")).toString());
                try {
                    this.gas = new ModifiableGasCorps(GraphFrame.labelBundle.getString("air"), false);
                }
                catch (SubstanceNotFoundException e3) {
                    // no gas is available
                }
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this, GraphFrame.labelBundle.getString("fich_param_mal_conf"));
            e.printStackTrace();
            // The fallback runs only for a null gas, so a gas from an earlier load is kept.
            if (this.gas == null) {
                try {
                    this.gas = new ModifiableGasCorps(GraphFrame.labelBundle.getString("air"), false);
                }
                catch (SubstanceNotFoundException e3) {
                    // no gas is available
                }
            }
        }
        finally {
            NumericUtils.closeQuietly(inFile);
        }
        // The name read from the file becomes the name saveParams writes while the gas carries a
        // temporary name.
        this.lastGasName = this.paramGasName;
    }

    /**
     * Parses the first count tab-separated numbers of line. On a bad number it shows a message and
     * returns null, which loadIsoFile treats as failure. A line with fewer than count fields
     * throws NoSuchElementException, which this method does not catch.
     */
    private double[] parseDoubles(String line, int count) {
        StringTokenizer token = new StringTokenizer(line, "\t");
        double[] values = new double[count];
        try {
            for (int i = 0; i < count; ++i) {
                values[i] = NumericUtils.parseDouble(token.nextToken());
            }
            return values;
        }
        catch (NumberFormatException e) {
            String message = GraphFrame.labelBundle.getString("format_invalide");
            JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(message)).append("\n").append(e.toString()).toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads isopsy.txt from dataDir: one skipped line, then, for each family in the order ε, q',
     * t', v', t, a line whose second field is name=count and a line of count values. The first
     * family that fails stops the rest, and initArrays then restores the default counts and turns
     * automatic spacing back on, discarding arrays already read; an I/O error does the same.
     */
    @Override
    public final void loadIsoFile() {
        InputStreamReader inFile = null;
        try {
            File loadFile = new File(this.dataDir, "isopsy.txt");
            inFile = new FileReader(loadFile);
            BufferedReader reader = new BufferedReader(inFile);
            String input = reader.readLine();
            input = reader.readLine();
            StringTokenizer token = new StringTokenizer(input, "\t");
            token.nextToken();
            this.epsilonCount = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(token.nextToken()));
            this.epsilonValues = new double[this.epsilonCount];
            this.epsilonValues = this.parseDoubles(reader.readLine(), this.epsilonCount);
            boolean parsed = true;
            if (this.epsilonValues != null) {
                input = reader.readLine();
                token = new StringTokenizer(input, "\t");
                token.nextToken();
                this.qCount = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(token.nextToken()));
                this.qValues = new double[this.qCount];
                this.qValues = this.parseDoubles(reader.readLine(), this.qCount);
            } else {
                parsed = false;
            }
            if (parsed && this.qValues != null) {
                input = reader.readLine();
                token = new StringTokenizer(input, "\t");
                token.nextToken();
                this.tCount = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(token.nextToken()));
                this.tValues = new double[this.tCount];
                this.tValues = this.parseDoubles(reader.readLine(), this.tCount);
            } else {
                parsed = false;
            }
            if (parsed && this.tValues != null) {
                input = reader.readLine();
                token = new StringTokenizer(input, "\t");
                token.nextToken();
                this.vCount = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(token.nextToken()));
                this.vValues = new double[this.vCount];
                this.vValues = this.parseDoubles(reader.readLine(), this.vCount);
            } else {
                parsed = false;
            }
            if (parsed && this.vValues != null) {
                input = reader.readLine();
                token = new StringTokenizer(input, "\t");
                token.nextToken();
                this.tIsoCount = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(token.nextToken()));
                this.tIsoValues = new double[this.tIsoCount];
                this.tIsoValues = this.parseDoubles(reader.readLine(), this.tIsoCount);
            } else {
                parsed = false;
            }
            if (!parsed || this.tIsoValues == null) {
                this.initArrays();
            }
            reader.close();
            inFile.close();
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(this, GraphFrame.labelBundle.getString("fich_param_mal_conf"));
            e.printStackTrace();
            this.initArrays();
        }
        finally {
            NumericUtils.closeQuietly(inFile);
        }
    }

    /**
     * Restores the saved range, pressure and grid size, then runs each pending gas action whose
     * flag is set: gas selection, new-gas creation, or showing the current composition. Only
     * showExistingGas is cleared here.
     */
    public final void computeXRange() {
        this.tMinValue = this.savedTMin;
        this.tMaxValue = this.savedTMax;
        this.pressure = this.savedPressure;
        this.gridSize = this.savedGridSize;
        if (this.showGasDialog) {
            this.convertData();
        }
        if (this.showNewGasDialog) {
            this.gasSelected = false;
            this.updateYStep();
        }
        if (this.showExistingGas) {
            this.DiagramWindow = new CompositionDialog(this, this.gas);
            this.showExistingGas = false;
        }
    }

    /**
     * Loads gazName as the chart gas. If it is unknown, the previous gas stays and a message is
     * shown. On success, moveRowUp may still replace a humid gas with its dry part before the
     * chart is rebuilt.
     */
    public final void setGas(String gazName) {
        ModifiableGasCorps previousGas = this.gas;
        try {
            this.gas = new ModifiableGasCorps(gazName, false);
        }
        catch (SubstanceNotFoundException e) {
            this.gas = previousGas;
            JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(gazName).append(GraphFrame.labelBundle.getString("existe_pas")).toString());
            return;
        }
        this.moveRowUp();
        this.reloadFile(this.paramFile);
        this.refreshScale();
        this.repaint();
    }

    /**
     * Column 0 takes the point name; columns 1..6 take the six stored values of that cycle entry,
     * formatted with precision 5.
     */
    @Override
    protected final void fillRow(int row, int index) {
        for (int i = 0; i < 6; ++i) {
            this.data[row][i + 1] = NumericUtils.formatGrouped(this.cycle.values[index][i], 5, NumericUtils.defaultLocale);
        }
        this.data[row][0] = this.cycle.names[index];
    }

    /**
     * Rows map one to one onto cycle entries 0..rowCount − 1, and the headers reuse the seven
     * column names.
     */
    @Override
    public final void fillTable() {
        for (int i = 0; i < this.rowCount; ++i) {
            this.fillRow(i, i);
        }
        this.tableHeaders[0] = this.columnNames[0];
        this.tableHeaders[1] = this.columnNames[1];
        this.tableHeaders[2] = this.columnNames[2];
        this.tableHeaders[3] = this.columnNames[3];
        this.tableHeaders[4] = this.columnNames[4];
        this.tableHeaders[5] = this.columnNames[5];
        this.tableHeaders[6] = this.columnNames[6];
    }

    /**
     * Writes the layout that loadParams reads back, with the AUTO_ISO line last and no line
     * separator after it. While the gas carries a temporary name, lastGasName is written in its
     * place.
     */
    @Override
    public final void saveParams(File paramFile) {
        FileWriter paramFil = null;
        try {
            paramFil = new FileWriter(paramFile);
            new String();
            String nom = this.gas.nom == "[temp_sec]" || this.gas.nom == "&temp_sec&" ? this.lastGasName : this.gas.nom;
            String paramstring = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Fich_psychr"))).append(this.lineSeparator).append(GraphFrame.labelBundle.getString("gaz")).append(this.fieldSeparator).append(nom).append(this.lineSeparator).toString();
            paramstring = new StringBuffer(String.valueOf(paramstring)).append(GraphFrame.labelBundle.getString("Pression_(bar)")).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.pressure)).append(this.lineSeparator).append(GraphFrame.labelBundle.getString("Tmin_(C)")).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.tMinValue)).append(this.lineSeparator).append(GraphFrame.labelBundle.getString("Tmin_(C)")).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.tMaxValue)).append(this.lineSeparator).toString();
            paramstring = new StringBuffer(String.valueOf(paramstring)).append(GraphFrame.labelBundle.getString("Couleurs_fond_graph")).append(this.lineSeparator).append(GraphFrame.labelBundle.getString("Rouge")).append(this.fieldSeparator).append(GraphFrame.labelBundle.getString("Vert")).append(this.fieldSeparator).append(GraphFrame.labelBundle.getString("Bleu")).append(this.lineSeparator).append(NumericUtils.intToString(this.backgroundColor.getRed())).append(this.fieldSeparator).append(NumericUtils.intToString(this.backgroundColor.getGreen())).append(this.fieldSeparator).append(NumericUtils.intToString(this.backgroundColor.getBlue())).append(this.lineSeparator).append(GraphFrame.labelBundle.getString("Couleurs_traits_graph")).append(this.lineSeparator).toString();
            for (int i = 0; i < 10; ++i) {
                paramstring = new StringBuffer(String.valueOf(paramstring)).append(NumericUtils.intToString(this.palette[i].getRed())).append(this.fieldSeparator).append(NumericUtils.intToString(this.palette[i].getGreen())).append(this.fieldSeparator).append(NumericUtils.intToString(this.palette[i].getBlue())).append(this.lineSeparator).toString();
            }
            // Each range line starts with a separator. loadParams splits on tabs and
            // StringTokenizer skips empty fields, so when fieldSeparator is a tab, a leading tab
            // does not shift the five values.
            paramstring = new StringBuffer(String.valueOf(paramstring)).append(GraphFrame.labelBundle.getString("Dispo_absc")).append(this.lineSeparator).append(NumericUtils.booleanToString(this.xAutoRange)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.xGridVisible)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.logX)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.xTicksVisible)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.xLabelsVisible)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.xTitleVisible)).append(this.lineSeparator).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.xMin)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.xMax)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.xMajorStep)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.xMinorStep)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.xLabelStep)).append(this.lineSeparator).toString();
            paramstring = new StringBuffer(String.valueOf(paramstring)).append(GraphFrame.labelBundle.getString("Dispo_ord")).append(this.lineSeparator).append(NumericUtils.booleanToString(this.yAutoRange)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.yGridVisible)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.logY)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.yTicksVisible)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.yLabelsVisible)).append(this.fieldSeparator).append(NumericUtils.booleanToString(this.yTitleVisible)).append(this.lineSeparator).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.yMin)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.yMax)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.yMajorStep)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.yMinorStep)).append(this.fieldSeparator).append(NumericUtils.doubleToString(this.yLabelStep)).append(this.lineSeparator).toString();
            paramstring = new StringBuffer(String.valueOf(paramstring)).append("AUTO_ISO=").append(NumericUtils.booleanToString(NumericUtils.autoIsoValues)).toString();
            boolean flag = NumericUtils.displayDesignTools;
            paramFil.write(paramstring.toCharArray(), 0, paramstring.length());
            paramFil.flush();
            paramFil.close();
        }
        catch (Exception e) {
            System.out.println(new StringBuffer().append((Object)e).append(" saving param.txt").toString());
            JOptionPane.showMessageDialog(this, e.toString());
            return;
        }
        finally {
            NumericUtils.closeQuietly(paramFil);
        }
    }

    /**
     * Repeats gas selection until a gas is accepted. A name with category up to 2 is reported as
     * not a gas; category 3 loads the gas and accepts it. Category 4 loads it, restarts the loop
     * if it is unknown, and for an invalid entry asks whether to create it; a valid category-4 gas
     * goes through moveRowUp.
     */
    private void convertData() {
        this.resetLabels();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.gasSelected = false;
        while (!this.gasSelected) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String dialogTitle = new String(GraphFrame.labelBundle.getString("Select_gaz"));
            this.gasName = "";
            synchronized (this.gasName) {
                this.selector = new SelectionDialog(this, dialogTitle, true, false, null);
                this.selector.addListener(new MessageResultListener(this));
                this.selector.show();
            }
            String temp = this.gasName;
            if (this.corpsH <= 2 && !this.gasName.equals("")) {
                String bufferMessage = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_corps"))).append(temp).append(GraphFrame.labelBundle.getString("est_pas_gaz")).toString();
                dialogTitle = new StringBuffer(String.valueOf(bufferMessage)).append(GraphFrame.labelBundle.getString("Veuillez_selecti")).toString();
                JOptionPane.showMessageDialog(this, dialogTitle);
            }
            if (this.corpsH == 3) {
                try {
                    this.gas = new ModifiableGasCorps(temp, true);
                    this.gasSelected = true;
                }
                catch (SubstanceNotFoundException e) {
                    this.gas = null;
                    dialogTitle = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(temp).append(GraphFrame.labelBundle.getString("existe_pas")).toString();
                    JOptionPane.showMessageDialog(this, dialogTitle);
                }
            }
            if (this.corpsH == 4) {
                try {
                    this.gas = new ModifiableGasCorps(temp, false);
                }
                catch (SubstanceNotFoundException e) {
                    this.gas = null;
                    dialogTitle = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(temp).append(GraphFrame.labelBundle.getString("existe_pas")).toString();
                    JOptionPane.showMessageDialog(this, dialogTitle);
                    continue;
                }
                if (!this.gas.valid) {
                    if (NumericUtils.confirmDialog(this, GraphFrame.labelBundle.getString("Cree_nouv_gaz"), GraphFrame.labelBundle.getString("Revenir_liste"), GraphFrame.labelBundle.getString("ATTENTION_!"), dialogTitle)) {
                        this.gasSaved = true;
                    } else {
                        this.gasSaved = false;
                    }
                    if (!this.gasSaved) {
                        // System.exit(0) ends the whole application, not only this selection.
                        System.exit(0);
                    } else {
                        this.gasSelected = true;
                        if (this.DiagramWindow == null) {
                            this.DiagramWindow = new CompositionDialog(this, temp);
                        } else {
                            this.DiagramWindow.buildFrame((ModifiableGasCorps) null);
                        }
                    }
                } else {
                    this.gasSelected = true;
                    this.moveRowUp();
                }
            }
            if (!this.gasSelected) {
                JOptionPane.showMessageDialog(this, GraphFrame.labelBundle.getString("Cliquez_corps"));
            }
        }
        this.lastGasName = this.gasName;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    /**
     * Colors curves by family: saturation palette 0, ε palette 1, second family palette 2, t'
     * palette 3, v' palette 4. curveSegment[k] holds the number of curves in family k, with the
     * two saturation curves counted as one. With nine per family the indices run 0..37, so
     * dataCount must be 38, as the curve methods leave it.
     */
    @Override
    public final void buildColors() {
        this.curveColors = new Color[this.dataCount];
        this.curveColors[0] = this.palette[0];
        this.curveColors[1] = this.palette[0];
        this.curveSegment[0] = 1;
        this.curveSegment[1] = this.epsilonCount;
        for (int i = 1; i <= this.epsilonCount; ++i) {
            this.curveColors[i + 1] = this.palette[1];
        }
        this.curveSegment[2] = this.secondIsoCount;
        for (int i = 1; i <= this.secondIsoCount; ++i) {
            this.curveColors[this.epsilonCount + i + 1] = this.palette[2];
        }
        this.curveSegment[3] = this.tCount;
        for (int i = 1; i <= this.tCount; ++i) {
            this.curveColors[this.epsilonCount + this.secondIsoCount + i + 1] = this.palette[3];
        }
        this.curveSegment[4] = this.vCount;
        for (int i = 1; i <= this.vCount; ++i) {
            this.curveColors[this.epsilonCount + this.secondIsoCount + this.tCount + i + 1] = this.palette[4];
        }
    }

    // a humid gas is replaced by its dry part, optionally saved under a new name
    private void moveRowUp() {
        // Nothing happens for a gas without water. Otherwise the user either saves the dry part
        // under a new name or plots it under a temporary name. A new name already held by a valid
        // gas is refused; the humid gas then stays and hasGasFile becomes false.
        if (this.gas.hasWater) {
            this.saveLabel = GraphFrame.labelBundle.getString("Enregistrer_gaz_sec");
            this.discardLabel = GraphFrame.labelBundle.getString("Tracer_sans_enregistrer");
            // An empty gasName, as at startup, is replaced by the name read from param.txt for the
            // message.
            if (this.gasName.equals("")) {
                this.gasName = this.paramGasName;
            }
            String string = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(this.gasName).append(" ").append(GraphFrame.labelBundle.getString("est_humide.")).toString();
            string = new StringBuffer(String.valueOf(string)).append("\n").append(GraphFrame.labelBundle.getString("diag_gaz_sec")).toString();
            string = new StringBuffer(String.valueOf(string)).append("\n").append(GraphFrame.labelBundle.getString("_Desirez-vous_sauver_sa_co")).toString();
            if (NumericUtils.confirmDialog(this, this.saveLabel, this.discardLabel, GraphFrame.labelBundle.getString("ATTENTION"), string)) {
                String dialogTitle = new String(GraphFrame.labelBundle.getString("Entrez_nom_gaz_sec"));
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String s = "";
                String result;
                synchronized (s) {
                    result = InputDialog.prompt(this, dialogTitle, "");
                }
                this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                // A cancelled name prompt falls through to the temporary-name path below.
                if (result != null) {
                    this.gasName = result;
                    this.gasFileName = this.gasName;
                    try {
                        ModifiableGasCorps gasTemp = new ModifiableGasCorps(this.gasName, false);
                        if (gasTemp.valid) {
                            JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Attention___le_gaz_"))).append(this.gasName).append(GraphFrame.labelBundle.getString("_existe_deja")).toString());
                            this.hasGasFile = false;
                            return;
                        }
                        this.saveHumidGas(this.gasFileName);
                        this.hasGasFile = true;
                        return;
                    }
                    catch (SubstanceNotFoundException e) {
                        this.saveHumidGas(this.gasFileName);
                        this.hasGasFile = true;
                        return;
                    }
                }
                // Temporary name: paramGasName becomes a label plus the humid gas name, and the
                // chart title shows it instead of the temporary name.
                this.gasFileName = "[temp_sec]";
                this.paramGasName = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Gaz_sec_de"))).append(this.gasName).toString();
                this.saveHumidGas(this.gasFileName);
                return;
            }
            this.gasFileName = "[temp_sec]";
            this.paramGasName = new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Gaz_sec_de"))).append(this.gasName).toString();
            this.saveHumidGas(this.gasFileName);
        }
    }

    /**
     * Records the humid gas as a point in the cycle table, then builds its dry composition and
     * makes that the chart gas. Without an H2O component nothing is added to the library, and the
     * final load of name alone decides whether the gas changes.
     */
    private void saveHumidGas(String name) {
        // Water partial pressure from the gas's waterMolRatio, in the same form as computeState:
        // p·r / (r + Mwater/Mgas).
        double ppart = this.totalPressure * this.gas.waterMolRatio / (this.gas.waterMolRatio + this.satModel.M / this.gas.M);
        // Saturation temperature at that pressure in kelvin minus 270, which is the value in °C
        // plus 3.15.
        double temperature = this.satModel.Tsat_exact(ppart) - 270.0;
        int hRow = -1;
        // An existing row with the humid-gas label is reused (the last one if there are several).
        // Otherwise a row is appended and cycle.count grows by one.
        if (this.cycle.count > 0) {
            for (int i = 0; i < this.cycle.count; ++i) {
                if (!this.cycle.names[i].equals(GraphFrame.labelBundle.getString("hum_gaz_hum"))) continue;
                hRow = i;
            }
        }
        if (hRow == -1) {
            hRow = this.cycle.count;
            this.cycle.count = this.cycle.count + 1;
        }
        this.cycle.names[hRow] = GraphFrame.labelBundle.getString("hum_gaz_hum");
        this.cycle.values[hRow][0] = temperature;
        this.cycle.values[hRow][1] = this.gas.waterMolRatio;
        ModifiableGasCorps gaz = this.gas;
        try {
            // The gas composition is refreshed from the library before it is split; if that fails,
            // the composition already held is used.
            gaz.loadGas(gaz.nom);
        }
        catch (SubstanceNotFoundException ex) {
            // the composition already held is used
        }
        int count = gaz.componentCount;
        int indexH2O = -1;
        // Quoted names are unwrapped before the test, and when several components start with H2O
        // the last one wins.
        for (int i = 0; i < count; ++i) {
            String recordName = (String)gaz.tableData.elementAt(i);
            int nameLength = recordName.length();
            if (recordName.startsWith(this.quoteObject.toString())) {
                this.componentName = recordName.substring(1, nameLength - 1);
            } else {
                this.componentName = recordName;
            }
            if (!this.componentName.startsWith("H2O")) continue;
            indexH2O = i;
        }
        if (indexH2O != -1) {
            // composition of the gas without its water, renormalized
            String[] noms = new String[count - 1];
            double[] molFrac = new double[count - 1];
            double[] poids = new double[count - 1];
            double vPart = 0.0;
            int j2 = -1;
            // Copies every other component in order, while vPart keeps the water molar fraction.
            for (int i = 0; i < count; ++i) {
                if (i != indexH2O) {
                    noms[++j2] = gaz.compNames[i];
                    molFrac[j2] = gaz.molFractions[i];
                    continue;
                }
                vPart = gaz.molFractions[i];
            }
            double M0 = 0.0;
            // Renormalization example: N2 0.78, O2 0.20, H2O 0.02 become 0.78/0.98 ≈ 0.7959 and
            // 0.20/0.98 ≈ 0.2041. M0 accumulates the molar mass of that dry mix.
            for (int i = 0; i < count - 1; ++i) {
                Corps corps;
                try {
                    corps = new ModifiableGasCorps(noms[i], true);
                }
                catch (SubstanceNotFoundException ex) {
                    corps = null;
                    JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(noms[i]).append(GraphFrame.labelBundle.getString("existe_pas")).toString());
                }
                M0 += corps.M * molFrac[i] / (1.0 - vPart);
                molFrac[i] /= 1.0 - vPart;
            }
            for (int i = 0; i < count - 1; ++i) {
                Corps corps;
                try {
                    corps = new ModifiableGasCorps(noms[i], true);
                }
                catch (SubstanceNotFoundException ex) {
                    corps = null;
                    JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(GraphFrame.labelBundle.getString("Le_gaz"))).append(noms[i]).append(GraphFrame.labelBundle.getString("existe_pas")).toString());
                }
                // Mass fraction of component i: its renormalized molar fraction times its molar
                // mass, divided by M0.
                poids[i] = molFrac[i] / M0 * corps.M;
            }
            String composition = "";
            for (int i = 0; i < count - 1; ++i) {
                composition = new StringBuffer(String.valueOf(composition)).append(noms[i]).append(";").append(NumericUtils.doubleToString(molFrac[i])).append(";").append(NumericUtils.doubleToString(poids[i])).append("\t").toString();
            }
            Vector compoData = new Vector();
            compoData.addElement(composition);
            compoData.addElement("false");
            CorpsLibrary library = new CorpsLibrary();
            // The dry composition is stored in the library under name, which the load below then
            // reads as the chart gas.
            library.addComposedCorps(name, noms, molFrac, poids);
        }
        try {
            this.gas = new ModifiableGasCorps(name, false);
        }
        catch (SubstanceNotFoundException ex) {
            // the current gas is kept
        }
    }

    /**
     * With helperState empty, any gas is ready. Otherwise the gas name must occur anywhere in it
     * as a substring: helperState "air;co2" accepts a gas named "air", and also one named "co".
     */
    @Override
    public final boolean isReady() {
        if (this.helperState == "") {
            return true;
        }
        int index;
        if ((index = this.helperState.indexOf(this.gas.nom)) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Water term: taken from the water model at or above 273.15 K, otherwise linear. At 263.15 K
     * it gives 1.863 × (−10) + 2501 = 2482.37.
     */
    private double latentTerm(double psat, double temperature) {
        if (temperature >= 273.15) {
            return this.satModel.enthalpyAtDensity(psat, temperature, 1.0);
        }
        return 1.863 * (temperature - 273.15) + 2501.0;
    }

    /**
     * Second water term, used as liquidTerm in f_dicho and in the t' lines. At or above 273.15 K
     * it comes from the water model; below, 74610.9225 equals 273.15², so both polynomial parts
     * vanish at 273.15 K and the value there is −334.6.
     */
    private double entropyTerm(double psat, double temperature) {
        if (temperature >= 273.15) {
            return this.satModel.enthalpyAtDensity(psat, temperature, 0.0);
        }
        return (-262.49 * (temperature - 273.15) + 70.26 * (temperature * temperature - 74610.92249999999)) / 18.015 / 1000.0 - 334.6;
    }

    /**
     * Static entry point to initArrays, restoring the default counts and automatic spacing for the
     * given chart.
     */
    static void resetDefaults(PsychroChart chart) {
        chart.initArrays();
    }
}
