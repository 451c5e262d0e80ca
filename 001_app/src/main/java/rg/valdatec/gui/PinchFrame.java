/*
 * Builds a heat-integration analysis window over a project: it turns the project's flagged
 * exchange processes and selected thermocouplers into PinchFrame2 streams, splits their
 * temperature range into NodeFrame intervals with a heat cascade, and derives hot and cold
 * composite curves, Carnot-factor series and heat-exchanger-block segments from them. Every menu
 * item and button shares one action listener, and the tables and headers share one mouse listener.
 * Results pass through shared fields in a fixed order: pinchStreams, then pinchTemps and
 * intervals, then hotPoints and coldPoints, then compositeRows, then enthalpyAxis, hotTemps and
 * coldTemps, and last the Carnot arrays that the charts read. Text reports are written under a
 * pinch folder of NumericUtils.userDirPath, and the getters at the end hand the current table
 * arrays out.
 */
package rg.valdatec.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.valdatec.ComponentDialog;
import app.valdatec.ProjetDemo;
import app.valdatec.HeatExchanger;
import app.valdatec.ShowTransfoThread;
import app.valdatec.AbstractUnit;
import app.valdatec.PointWindow;
import app.valdatec.PointWindow;
import app.valdatec.ThermoCoupler;
import app.valdatec.TransfoWindow;
import app.util.DoubleChamp;
import app.util.NumericUtils;

/**
 * Extends AbstractUnit and takes its inherited linksButton and techDesignButton off the content
 * pane. The inherited project field is assigned only by the ProjetDemo constructor, so every
 * method that reads the project needs that constructor to have run.
 */
public final class PinchFrame extends AbstractUnit {

  /**
   * Loaded by the static block at the end of the class before any constructor runs, so the
   * constructor can already look up texts. getString throws MissingResourceException for an absent
   * key; only optimize, startOptimizer and exportPinchFluids catch it, each around a single
   * lookup.
   */
  private static ResourceBundle bundle5;
  /**
   * Column separator in every written report.
   */
  private String tab;
  /**
   * Line end for every report except exportPinchFluids, which ends its lines with a bare carriage
   * return.
   */
  private String newline;
  /**
   * Rebuilt before each report as NumericUtils.userDirPath, a separator, pinch and a separator.
   * FileWriter does not create that folder, so a missing folder makes the write fail into the
   * calling method's error dialog.
   */
  private String pinchDir;
  /**
   * PinchFrame2 objects, rebuilt by loadStreams and shrunk for a while by applySelection.
   */
  Vector pinchStreams;
  /**
   * HxBlockWindow objects read from the data file by loadData. refreshExchangerTable lists them in
   * order, while computeHxBlocks, applySelection and exportHxBlocks act only on those whose
   * activeBox is selected.
   */
  Vector streamWindows;
  /**
   * Distinct shifted boundary temperatures kept as strings, refilled by computeTemperatures before
   * being sorted into pinchTemps.
   */
  private Vector temperatures;
  /**
   * Every chart window opened here, kept so disposeAll can close them together with the frame.
   */
  private Vector charts;
  /**
   * Rows of four strings: enthalpy, hot temperature, cold temperature and a marker. The marker
   * -1.0 means only the hot side is set, -2.0 only the cold side and -3.0 both;
   * computeCompositeTemperatures turns every row into -3.0.
   */
  private Vector compositeRows;
  /**
   * Rows of five strings. buildHxArrays reads them as first hot temperature, first cold
   * temperature, second hot temperature, second cold temperature and duty, which is the order
   * applySelection passes them to addHxRow.
   */
  private Vector hxRows;
  /**
   * Copy of pinchStreams taken at the start of applySelection and put back at its end.
   */
  private Vector savedStreams;
  /**
   * NodeFrame intervals from computeIntervals. Only intervals crossed by at least one stream are
   * kept, in pinchTemps order.
   */
  Vector intervals;
  /**
   * Hot composite points as [temperature, enthalpy] string pairs, rebuilt by writeCompositeCurves.
   */
  private Vector hotPoints;
  /**
   * Cold composite points in the same [temperature, enthalpy] form, rebuilt by
   * writeCompositeCurves.
   */
  private Vector coldPoints;
  /**
   * Enthalpy of each curve point. hotTemps and coldTemps below are parallel arrays of the same
   * length, filled by computeCurvePoints or buildHxArrays.
   */
  private double[] enthalpyAxis;
  private double[] hotTemps;
  private double[] coldTemps;
  /**
   * Carnot factor 1 - T0 / T of the hot temperature at each point. writeGrandCurve fills it
   * together with the next three arrays.
   */
  private double[] hotEfficiency;
  private double[] coldEfficiency;
  /**
   * Hot minus cold Carnot factor per point.
   */
  private double[] efficiencyDiff;
  /**
   * minApproach * T0 / Thot squared per point.
   */
  private double[] irreversibilities;
  /**
   * Interval boundary temperatures from computeTemperatures. computeIntervals takes consecutive
   * pairs, so n boundaries give at most n - 1 intervals.
   */
  private double[] pinchTemps;
  /**
   * Heat added at the top of the cascade. loadData sets it, adjustUtilities raises it when the
   * user accepts, and updateTarget resets it to zero.
   */
  private double heatInput;
  /**
   * Last interval's cascade value minus utilityFloor as set by adjustUtilities, or the value read
   * by loadData.
   */
  private double heatExtraction;
  /**
   * Lowest cascade value seen by the last computeIntervals, counting the starting heat input
   * itself. adjustUtilities may reset it to zero.
   */
  private double utilityFloor;
  /**
   * Sum over sign 1 streams of slope times temperature span, set by updateTarget.
   * writeCompositeCurves starts the cold curve from it.
   */
  private double totalNeeds;
  private double totalAvailable;
  /**
   * Hot utility temperature on the internal scale. writeGrandCurve refreshes it, coldUtilityTemp
   * and minApproach from their fields, and exportPinchFluids writes all three.
   */
  private double hotUtilityTemp;
  private double coldUtilityTemp;
  private double minApproach;
  /**
   * Starts true and changes only in confirmChanges, which asks only when some active block is
   * parallel. When it is true, computeHxBlocks lumps a parallel block into one row; when false, it
   * writes one row per branch.
   */
  private boolean confirmed;
  /**
   * Table data, replaced as whole arrays by the refresh methods. The getters at the end of the
   * class return the array current at the time of the call.
   */
  private Object[][] streamRows;
  private Object[][] intervalRows;
  private Object[][] utilityRows;
  private Object[][] exchangerRows;
  private Object[] streamHeaders;
  private Object[] intervalHeaders;
  private Object[] fluidHeaders;
  private Object[] exchangerHeaders;
  private TableModel streamModel;
  private TableModel intervalModel;
  private TableModel fluidModel;
  private TableModel exchangerModel;
  private JScrollPane streamScroll;
  private JScrollPane intervalScroll;
  private JScrollPane fluidScroll;
  private JScrollPane exchangerScroll;
  private JTableHeader streamHeader;
  private JTableHeader intervalHeader;
  private JTableHeader exchangerHeader;
  private JTable streamTable;
  private JTable intervalTable;
  private JTable fluidTable;
  private JTable exchangerTable;
  /**
   * Convergence threshold for iterate, read from testValueField on each run.
   */
  private double tolerance;
  /**
   * Values of the three project quantities after the previous iterate pass; testDiff sums their
   * absolute changes.
   */
  private double prevA;
  private double prevB;
  private double prevC;
  private double testDiff;
  /**
   * Pass limit for iterate: the iterationsField value cut to an int.
   */
  private int maxIterations;
  /**
   * Cleared when iterate starts and checked after each pass. No method in this class sets it to
   * true.
   */
  boolean stopped;
  /**
   * A new thread is made and started on every startOptimizer call.
   */
  private ShowTransfoThread optimizer;
  /**
   * Observed processes and points listed in the fluid table, in the order loadUtilityList adds
   * them.
   */
  private Vector utilityList;
  /**
   * The most recently opened chart; every chart is also kept in charts.
   */
  private PsychroChart chartFrame;
  JButton quitButton;
  private JLabel fluidsLabel;
  JButton exportFluidsButton;
  private JLabel intervalsLabel;
  JButton exportIntervalsButton;
  private JLabel hxLabel;
  JButton exportHxButton;
  private JLabel exchangerCountLabel;
  private JLabel intervalCountLabel;
  private JLabel streamCountLabel;
  private JLabel fluidCountLabel;
  private JLabel utilityCountLabel;
  private JLabel totalNeedsLabel;
  private JLabel exergyLabel;
  DoubleChamp exergyField;
  private DoubleChamp coldUtilityField;
  private JLabel coldUtilitiesLabel;
  JButton iterateButton;
  private JLabel iterationsLabel;
  private JLabel testValueLabel;
  JButton stopButton;
  private DoubleChamp iterationsField;
  private DoubleChamp testValueField;
  public DoubleChamp efficiencyField;
  private JLabel efficiencyLabel;
  private JLabel usefulEnergyLabel;
  public DoubleChamp usefulEnergyField;
  private JLabel purchasedEnergyLabel;
  public DoubleChamp purchasedEnergyField;
  JButton displayTypesButton;
  private DoubleChamp hotUtilityField;
  private JLabel hotUtilitiesLabel;
  private DoubleChamp minApproachField;
  private JLabel minApproachLabel;
  private DoubleChamp totalNeedsField;
  private JLabel heatInputLabel;
  private DoubleChamp heatInputField;
  private JLabel heatExtractionLabel;
  private DoubleChamp heatExtractionField;
  private JMenuBar menuBar;
  private JMenu optimMenu;
  JMenuItem targetMinItem;
  JMenuItem compositeCurvesItem;
  private JSeparator menuSeparator1;
  JMenuItem updateProblemItem;
  JMenuItem updateMinimizeItem;
  private JSeparator menuSeparator2;
  JMenuItem exportIntervalsItem;
  JMenuItem exportHxItem;
  JMenuItem exportFluidsItem;
  private JMenu chartsMenu;
  JMenuItem carnotCurveItem;
  JMenuItem mixedHxItem;
  private JSeparator menuSeparator3;
  JMenuItem cfdcItem;
  JMenuItem grandCurveItem;
  private JLabel statusLabel;
  /**
   * Set once addNotify has shifted the components by the frame insets.
   */
  private boolean insetsApplied;


  /**
   * Builds the four tables, the menus and the fields on an absolutely placed content pane, sets
   * defaults and registers the shared listeners. At the end it replaces the English texts with
   * bundle texts. It does not touch the project, so the ProjetDemo constructor has to assign it
   * and call reset afterwards.
   */
  public PinchFrame() {
    tab = new String("\t");
    newline = new String("\n");
    System.getProperty("os.name");
    pinchStreams = new Vector();
    streamWindows = new Vector();
    temperatures = new Vector();
    charts = new Vector();
    compositeRows = new Vector();
    hxRows = new Vector();
    intervals = new Vector();
    hotPoints = new Vector();
    coldPoints = new Vector();
    totalNeeds = 0.0D;
    totalAvailable = 0.0D;
    // Default utilities and minimum approach. The fields set near the end of the constructor show
    // the first two minus temperatureOffset, and minApproachField shows 11 as is.
    hotUtilityTemp = 1000D;
    coldUtilityTemp = 300D;
    minApproach = 11D;
    confirmed = true;
    stopped = false;
    quitButton = new JButton();
    fluidsLabel = new JLabel();
    exportFluidsButton = new JButton();
    intervalsLabel = new JLabel();
    exportIntervalsButton = new JButton();
    hxLabel = new JLabel();
    exportHxButton = new JButton();
    exchangerCountLabel = new JLabel();
    intervalCountLabel = new JLabel();
    streamCountLabel = new JLabel();
    fluidCountLabel = new JLabel();
    utilityCountLabel = new JLabel();
    totalNeedsLabel = new JLabel();
    exergyLabel = new JLabel();
    exergyField = new DoubleChamp();
    coldUtilityField = new DoubleChamp();
    coldUtilitiesLabel = new JLabel();
    iterateButton = new JButton();
    iterationsLabel = new JLabel();
    testValueLabel = new JLabel();
    stopButton = new JButton();
    iterationsField = new DoubleChamp();
    testValueField = new DoubleChamp();
    efficiencyField = new DoubleChamp();
    efficiencyLabel = new JLabel();
    usefulEnergyLabel = new JLabel();
    usefulEnergyField = new DoubleChamp();
    purchasedEnergyLabel = new JLabel();
    purchasedEnergyField = new DoubleChamp();
    displayTypesButton = new JButton();
    hotUtilityField = new DoubleChamp();
    hotUtilitiesLabel = new JLabel();
    minApproachField = new DoubleChamp();
    minApproachLabel = new JLabel();
    totalNeedsField = new DoubleChamp();
    heatInputLabel = new JLabel();
    heatInputField = new DoubleChamp();
    heatExtractionLabel = new JLabel();
    heatExtractionField = new DoubleChamp();
    menuBar = new JMenuBar();
    optimMenu = new JMenu();
    targetMinItem = new JMenuItem();
    compositeCurvesItem = new JMenuItem();
    menuSeparator1 = new JSeparator();
    updateProblemItem = new JMenuItem();
    updateMinimizeItem = new JMenuItem();
    menuSeparator2 = new JSeparator();
    exportIntervalsItem = new JMenuItem();
    exportHxItem = new JMenuItem();
    exportFluidsItem = new JMenuItem();
    chartsMenu = new JMenu();
    carnotCurveItem = new JMenuItem();
    mixedHxItem = new JMenuItem();
    menuSeparator3 = new JSeparator();
    cfdcItem = new JMenuItem();
    grandCurveItem = new JMenuItem();
    statusLabel = new JLabel();
    insetsApplied = false;

    // Zero-row arrays, so the tables have nothing to show before the first refresh replaces them.
    streamRows = new Object[0][3];
    intervalRows = new Object[0][5];
    utilityRows = new Object[0][2];
    exchangerRows = new Object[0][3];

    streamHeaders = new Object[3];
    streamHeaders[0] = bundle5.getString("nom");
    // Temperature headers carry the unit text from NumericUtils.
    streamHeaders[1] = (new StringBuilder()).append("Tinf (").append(NumericUtils.temperatureUnit)
        .append(")").toString();
    streamHeaders[2] = (new StringBuilder()).append("Tsup (").append(NumericUtils.temperatureUnit)
        .append(")").toString();
    streamModel = new SecondaryTableModel(this);
    streamTable = new JTable(streamModel);
    streamHeader = streamTable.getTableHeader();
    streamScroll = new JScrollPane(streamTable);
    // Preferred size only matters to layout managers. With the null layout set below, the
    // setBounds calls decide placement.
    streamScroll.setPreferredSize(new java.awt.Dimension(400, 150));
    intervalHeaders = new Object[5];
    intervalHeaders[0] = bundle5.getString("intit_16");
    intervalHeaders[1] = (new StringBuilder()).append("Tinf (").append(NumericUtils.temperatureUnit)
        .append(")").toString();
    intervalHeaders[2] = (new StringBuilder()).append("Tsup (").append(NumericUtils.temperatureUnit)
        .append(")").toString();
    intervalHeaders[3] = bundle5.getString("Nb_fluides");
    intervalHeaders[4] = bundle5.getString("Delta_H");
    intervalModel = new TertiaryTableModel(this);
    intervalTable = new JTable(intervalModel);
    intervalHeader = intervalTable.getTableHeader();
    intervalScroll = new JScrollPane(intervalTable);
    intervalScroll.setPreferredSize(new java.awt.Dimension(400, 150));

    // Columns three and four hold either value and power for a process or pressure and temperature
    // for a point, as refreshUtilityTable fills them.
    fluidHeaders = new Object[4];
    fluidHeaders[0] = bundle5.getString("nom");
    fluidHeaders[1] = bundle5.getString("type");
    fluidHeaders[2] = (new StringBuilder()).append(bundle5.getString("debit")).append(" / P (bar)").toString();
    fluidHeaders[3] = (new StringBuilder()).append(bundle5.getString("Delta_H")).append(" / ").append(NumericUtils.temperatureLabel).toString();
    fluidModel = new PrimaryTableModel(this);
    fluidTable = new JTable(fluidModel);
    fluidTable.getTableHeader();
    fluidScroll = new JScrollPane(fluidTable);
    fluidScroll.setPreferredSize(new java.awt.Dimension(200, 100));

    exchangerHeaders = new Object[3];
    exchangerHeaders[0] = bundle5.getString("nom");
    exchangerHeaders[1] = bundle5.getString("type");
    exchangerHeaders[2] = bundle5.getString("veine_princ");
    exchangerModel = new QuaternaryTableModel(this);
    exchangerTable = new JTable(exchangerModel);
    exchangerHeader = exchangerTable.getTableHeader();
    exchangerScroll = new JScrollPane(exchangerTable);
    exchangerScroll.setPreferredSize(new java.awt.Dimension(400, 150));

    // Every component is placed by setBounds in interior coordinates; addNotify later moves all of
    // them by the frame insets.
    getContentPane().add(streamScroll);
    streamScroll.setBounds(0, 25, 380, 130);
    streamScroll.setBackground(this.getBackground());
    streamTable.setBounds(0, 25, 380, 120);
    getContentPane().add(intervalScroll);
    intervalScroll.setBounds(0, 190, 380, 130);
    intervalScroll.setBackground(this.getBackground());
    intervalTable.setBounds(0, 190, 380, 120);
    getContentPane().add(exchangerScroll);
    exchangerScroll.setBounds(400, 25, 350, 130);
    exchangerScroll.setBackground(this.getBackground());
    exchangerTable.setBounds(400, 25, 350, 120);
    getContentPane().add(fluidScroll);
    fluidScroll.setBounds(12, 408, 372, 130);
    fluidScroll.setBackground(this.getBackground());
    fluidTable.setBounds(12, 408, 372, 120);
    
    // The inherited linksButton is taken off the content pane; techDesignButton follows at the
    // very end of the constructor.
    getContentPane().remove(super.linksButton);  
    
    setJMenuBar(menuBar);
    // Null layout: nothing moves or resizes with the window.
    getContentPane().setLayout(null);
    // Interior size, to which addNotify later adds the frame insets.
    this.setSize(815, 646);
    this.setVisible(false);
    // Most texts set in this block are replaced by bundle texts further down, so editing them here
    // changes nothing visible for those widgets.
    quitButton.setText("Quit");
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(660, 540, 96, 24);
    fluidsLabel.setText("fluids");
    getContentPane().add(fluidsLabel);
    fluidsLabel.setForeground(Color.red);
    fluidsLabel.setBounds(36, 0, 192, 24);
    exportFluidsButton.setText("export pinch fluids");
    exportFluidsButton.setActionCommand("export pinch fluids");
    getContentPane().add(exportFluidsButton);
    exportFluidsButton.setBounds(260, 0, 92, 24);
    intervalsLabel.setText("intervals");
    getContentPane().add(intervalsLabel);
    intervalsLabel.setForeground(Color.red);
    intervalsLabel.setBounds(36, 165, 192, 24);
    exportIntervalsButton.setText("export intervals");
    exportIntervalsButton.setActionCommand("export intervals");
    getContentPane().add(exportIntervalsButton);
    exportIntervalsButton.setBounds(260, 165, 92, 24);
    hxLabel.setText("Heat exchanger blocks");
    getContentPane().add(hxLabel);
    hxLabel.setForeground(Color.red);
    hxLabel.setBounds(420, 0, 192, 24);
    exportHxButton.setText("export hxblocks");
    exportHxButton.setActionCommand("export hxblocks");
    getContentPane().add(exportHxButton);
    exportHxButton.setBounds(630, 0, 92, 24);
    exchangerCountLabel.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(exchangerCountLabel);
    exchangerCountLabel.setForeground(Color.red);
    exchangerCountLabel.setBounds(384, 0, 30, 24);
    intervalCountLabel.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(intervalCountLabel);
    intervalCountLabel.setForeground(Color.red);
    intervalCountLabel.setBounds(0, 165, 30, 24);
    streamCountLabel.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(streamCountLabel);
    streamCountLabel.setForeground(Color.red);
    streamCountLabel.setBounds(0, 0, 30, 24);
    fluidCountLabel.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(fluidCountLabel);
    fluidCountLabel.setForeground(Color.red);
    fluidCountLabel.setBounds(0, 372, 30, 24);
    utilityCountLabel.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(utilityCountLabel);
    utilityCountLabel.setForeground(Color.red);
    utilityCountLabel.setBounds(396, 372, 30, 24);
    totalNeedsLabel.setText("total needs");
    getContentPane().add(totalNeedsLabel);
    totalNeedsLabel.setBounds(436, 276, 152, 24);
    exergyLabel.setText("T0 exergy");
    getContentPane().add(exergyLabel);
    exergyLabel.setBounds(436, 240, 152, 24);
    getContentPane().add(exergyField);
    exergyField.setBounds(600, 240, 120, 24);
    getContentPane().add(coldUtilityField);
    coldUtilityField.setBounds(600, 216, 120, 24);
    coldUtilitiesLabel.setText("Tcold utilities");
    getContentPane().add(coldUtilitiesLabel);
    coldUtilitiesLabel.setBounds(436, 216, 152, 24);
    optimMenu.setText("MODICS_PI");
    optimMenu.setActionCommand("MODICS_PI");
    menuBar.add(optimMenu);
    targetMinItem.setText("target minimization");
    targetMinItem.setActionCommand("pinch minimization");
    optimMenu.add(targetMinItem);
    compositeCurvesItem.setText("Composite curves CCs, GCC");
    compositeCurvesItem.setActionCommand("Composite curves CCs, GCC");
    optimMenu.add(compositeCurvesItem);
    optimMenu.add(menuSeparator1);
    updateProblemItem.setText("Update the problem");
    updateProblemItem.setActionCommand("Update the problem");
    optimMenu.add(updateProblemItem);
    updateMinimizeItem.setText("Update and minimize target");
    updateMinimizeItem.setActionCommand("Update and minimize target");
    // Ctrl+U triggers this item from the keyboard.
    updateMinimizeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
    optimMenu.add(updateMinimizeItem);
    optimMenu.add(menuSeparator2);
    exportIntervalsItem.setText("Export intervals");
    exportIntervalsItem.setActionCommand("Export intervals");
    optimMenu.add(exportIntervalsItem);
    exportHxItem.setText("Export heat exchanger blocks");
    exportHxItem.setActionCommand("Export heat exchanger blocks");
    optimMenu.add(exportHxItem);
    exportFluidsItem.setText("Export pinch fluids");
    exportFluidsItem.setActionCommand("Export pinch fluids");
    optimMenu.add(exportFluidsItem);
    chartsMenu.setText("Charts");
    chartsMenu.setActionCommand("Charts");
    menuBar.add(chartsMenu);
    carnotCurveItem.setText("Plot the Carnot Factor Curves");
    carnotCurveItem.setActionCommand("Unshifted CCs, GCC, CFDC");
    chartsMenu.add(carnotCurveItem);
    mixedHxItem.setText("Plot the mixed HX-TI Curves");
    mixedHxItem.setActionCommand("mixed HX-TI Curves");
    chartsMenu.add(mixedHxItem);
    chartsMenu.add(menuSeparator3);
    cfdcItem.setText("Plot CFDC");
    cfdcItem.setActionCommand("Plot CFDC");
    chartsMenu.add(cfdcItem);
    grandCurveItem.setText("Plot Grand Composite Curves");
    grandCurveItem.setActionCommand("Plot Grand Composite Curves");
    chartsMenu.add(grandCurveItem);
    getContentPane().add(statusLabel);
    statusLabel.setBounds(492, 456, 240, 24);
    iterateButton.setText("Iterate");
    // iterateButton and stopButton both carry the command Bilan, so a listener must tell them
    // apart by source rather than by command.
    iterateButton.setActionCommand("Bilan");
    getContentPane().add(iterateButton);
    iterateButton.setForeground(Color.red);
    iterateButton.setBounds(480, 360, 120, 36);
    iterationsLabel.setText("number of iterations");
    getContentPane().add(iterationsLabel);
    iterationsLabel.setBounds(492, 408, 204, 24);
    testValueLabel.setText("test value");
    getContentPane().add(testValueLabel);
    testValueLabel.setBounds(492, 432, 204, 24);
    stopButton.setText("Stop");
    stopButton.setActionCommand("Bilan");
    getContentPane().add(stopButton);
    stopButton.setForeground(Color.red);
    stopButton.setBounds(600, 360, 120, 36);
    // Defaults of 30 passes and a test value of 0.01 for iterate.
    iterationsField.setText("30");
    iterationsField.setSelectionColor(new Color(204, 204, 255));
    iterationsField.setSelectedTextColor(Color.black);
    iterationsField.setValue(30.0D);
    iterationsField.setCaretColor(Color.black);
    iterationsField.setDisabledTextColor(new Color(153, 153, 153));
    getContentPane().add(iterationsField);
    iterationsField.setBounds(696, 408, 40, 24);
    testValueField.setText("0,01");
    testValueField.setSelectionColor(new Color(204, 204, 255));
    testValueField.setSelectedTextColor(Color.black);
    testValueField.setValue(0.01D);
    testValueField.setCaretColor(Color.black);
    testValueField.setDisabledTextColor(new Color(153, 153, 153));
    getContentPane().add(testValueField);
    testValueField.setBounds(696, 432, 40, 24);
    // The three read-only result fields below are public, and this class writes nothing to them
    // after this setup.
    efficiencyField.setText("0");
    efficiencyField.setSelectionColor(new Color(204, 204, 255));
    efficiencyField.setSelectedTextColor(Color.black);
    efficiencyField.setCaretColor(Color.black);
    efficiencyField.setDisabledTextColor(new Color(153, 153, 153));
    efficiencyField.setEditable(false);
    getContentPane().add(efficiencyField);
    efficiencyField.setBounds(528, 492, 98, 24);
    efficiencyLabel.setText("efficiency");
    getContentPane().add(efficiencyLabel);
    efficiencyLabel.setBounds(420, 492, 106, 24);
    usefulEnergyLabel.setText("useful energy");
    getContentPane().add(usefulEnergyLabel);
    usefulEnergyLabel.setBounds(420, 516, 106, 24);
    usefulEnergyField.setText("0");
    usefulEnergyField.setSelectionColor(new Color(204, 204, 255));
    usefulEnergyField.setSelectedTextColor(Color.black);
    usefulEnergyField.setCaretColor(Color.black);
    usefulEnergyField.setDisabledTextColor(new Color(153, 153, 153));
    usefulEnergyField.setEditable(false);
    getContentPane().add(usefulEnergyField);
    usefulEnergyField.setBounds(528, 516, 98, 24);
    purchasedEnergyLabel.setText("purchased energy");
    getContentPane().add(purchasedEnergyLabel);
    purchasedEnergyLabel.setBounds(420, 540, 106, 24);
    purchasedEnergyField.setText("0");
    purchasedEnergyField.setSelectionColor(new Color(204, 204, 255));
    purchasedEnergyField.setSelectedTextColor(Color.black);
    purchasedEnergyField.setCaretColor(Color.black);
    purchasedEnergyField.setDisabledTextColor(new Color(153, 153, 153));
    purchasedEnergyField.setEditable(false);
    getContentPane().add(purchasedEnergyField);
    purchasedEnergyField.setBounds(528, 540, 98, 24);
    displayTypesButton.setText("Display observed types");
    displayTypesButton.setActionCommand("Update the chart from Thermoptim");
    getContentPane().add(displayTypesButton);
    displayTypesButton.setBounds(12, 360, 252, 36);
    getContentPane().add(hotUtilityField);
    hotUtilityField.setBounds(600, 192, 120, 24);
    hotUtilitiesLabel.setText("Thot utilities");
    getContentPane().add(hotUtilitiesLabel);
    hotUtilitiesLabel.setBounds(436, 192, 152, 24);
    getContentPane().add(minApproachField);
    minApproachField.setBounds(600, 168, 120, 24);
    minApproachLabel.setText("DT MPC");
    getContentPane().add(minApproachLabel);
    minApproachLabel.setBounds(436, 168, 84, 24);
    // Read-only; updateTarget writes the total of needs here.
    totalNeedsField.setEditable(false);
    getContentPane().add(totalNeedsField);
    totalNeedsField.setBounds(600, 276, 120, 24);
    heatInputLabel.setText("heat input");
    getContentPane().add(heatInputLabel);
    heatInputLabel.setBounds(436, 300, 152, 24);
    // Editable: computeIntervals starts the cascade from the value typed here.
    getContentPane().add(heatInputField);
    heatInputField.setBounds(600, 300, 120, 24);
    heatExtractionLabel.setText("heat extraction");
    getContentPane().add(heatExtractionLabel);
    heatExtractionLabel.setBounds(436, 324, 152, 24);
    // Read-only; adjustUtilities writes the computed extraction here.
    heatExtractionField.setEditable(false);
    getContentPane().add(heatExtractionField);
    heatExtractionField.setBounds(600, 324, 120, 24);
    
    this.setTitle("Optimization method");

    // Window closing goes to ControlWindowCloseHandler. One mouse handler serves the frame, all
    // four tables and three headers, and handleMouseClick compares the event source against some
    // of these same objects.
    this.addWindowListener(new ControlWindowCloseHandler(this));
    ControlMouseHandler hMouse = new ControlMouseHandler(this);
    this.addMouseListener(hMouse);
    intervalTable.addMouseListener(hMouse);
    streamTable.addMouseListener(hMouse);
    fluidTable.addMouseListener(hMouse);
    exchangerTable.addMouseListener(hMouse);
    streamHeader.addMouseListener(hMouse);
    intervalHeader.addMouseListener(hMouse);
    exchangerHeader.addMouseListener(hMouse);
    // One action listener serves every menu item and button created above.
    ControlActionListener hAction = new ControlActionListener(this);
    targetMinItem.addActionListener(hAction);
    compositeCurvesItem.addActionListener(hAction);
    carnotCurveItem.addActionListener(hAction);
    updateProblemItem.addActionListener(hAction);
    mixedHxItem.addActionListener(hAction);
    updateMinimizeItem.addActionListener(hAction);
    cfdcItem.addActionListener(hAction);
    grandCurveItem.addActionListener(hAction);
    exportIntervalsItem.addActionListener(hAction);
    exportHxItem.addActionListener(hAction);
    quitButton.addActionListener(hAction);
    exportIntervalsButton.addActionListener(hAction);
    exportHxButton.addActionListener(hAction);
    exportFluidsButton.addActionListener(hAction);
    exportFluidsItem.addActionListener(hAction);
    iterateButton.addActionListener(hAction);
    stopButton.addActionListener(hAction);
    displayTypesButton.addActionListener(hAction);
    // Bundle texts replace the English ones; the temperature labels append the unit from
    // NumericUtils.
    fluidsLabel.setText(bundle5.getString("fluides"));
    intervalsLabel.setText(bundle5.getString("intervals"));
    hxLabel.setText(bundle5.getString("Blocs_ech"));
    totalNeedsLabel.setText(bundle5.getString("besoins_tot"));
    exergyLabel.setText((new StringBuilder()).append(bundle5.getString("T0_exer")).append(" (").append(NumericUtils.temperatureUnit).append(")").toString());
    coldUtilitiesLabel.setText((new StringBuilder()).append(bundle5.getString("Tfroid_util")).append(" (").append(NumericUtils.temperatureUnit).append(")").toString());
    optimMenu.setText(bundle5.getString("meth_optim"));
    targetMinItem.setText(bundle5.getString("minim_appoint"));
    compositeCurvesItem.setText(bundle5.getString("CCs_GCC"));
    updateProblemItem.setText(bundle5.getString("MAJ_pb"));
    updateMinimizeItem.setText(bundle5.getString("MAJ_pb_min"));
    quitButton.setText(bundle5.getString("Fermer"));
    exportIntervalsButton.setText(bundle5.getString("Exporter"));
    exportHxButton.setText(bundle5.getString("Exporter"));
    exportFluidsButton.setText(bundle5.getString("Exporter"));
    exportIntervalsItem.setText(bundle5.getString("export_interv"));
    exportHxItem.setText(bundle5.getString("export_hxblock"));
    exportFluidsItem.setText(bundle5.getString("Exporter_fich_pinct"));
    chartsMenu.setText(bundle5.getString("Graphes"));
    carnotCurveItem.setText(bundle5.getString("Tracer_CFC"));
    mixedHxItem.setText(bundle5.getString("Tracer_panache"));
    cfdcItem.setText(bundle5.getString("Tracer_CEFC"));
    grandCurveItem.setText(bundle5.getString("Tracer_CCs"));
    hotUtilitiesLabel.setText((new StringBuilder()).append(bundle5.getString("Tchaud_util"))
        .append(" (").append(NumericUtils.temperatureUnit).append(")").toString());
    minApproachLabel.setText(bundle5.getString("DT_LPM"));
    heatInputLabel.setText(bundle5.getString("apport_chal"));
    heatExtractionLabel.setText(bundle5.getString("extract_chal"));
    setTitle(bundle5.getString("meth_optim"));
    // Fields show temperatures minus NumericUtils.temperatureOffset, and writeGrandCurve adds it back
    // when reading them. A stored 1000 is displayed as 1000 - temperatureOffset.
    exergyField.setValue(NumericUtils.referenceTemperature - NumericUtils.temperatureOffset);
    hotUtilityField.setValue(1000D - NumericUtils.temperatureOffset);
    coldUtilityField.setValue(300D - NumericUtils.temperatureOffset);
    // minApproachField holds a temperature difference, so no offset is subtracted.
    minApproachField.setValue(11D);
    iterateButton.setText(bundle5.getString("Iterer"));
    displayTypesButton.setText(bundle5.getString("Aff_types_observes"));
    iterationsLabel.setText(bundle5.getString("nombre_iter"));
    testValueLabel.setText(bundle5.getString("valeur_test"));
    efficiencyLabel.setText(bundle5.getString("efficacite"));
    usefulEnergyLabel.setText(bundle5.getString("energie_utile"));
    purchasedEnergyLabel.setText(bundle5.getString("energie_payante"));
    
    // The inherited techDesignButton is also removed.
    getContentPane().remove(super.techDesignButton);  

  }

 /**
  * Assigns project before calling reset, because reset reads project.processes, heatExchangers and
  * points. The CFDC item stays disabled until writeGrandCurve has written its file.
  */
 public PinchFrame(ProjetDemo projetdemo)
  {
    this();
    project = projetdemo;
    reset();
    cfdcItem.setEnabled(false);
  }


  /**
   * Closes every block window and chart, then this frame. It reads streamWindows and charts, so it
   * must run before clearData sets them to null.
   */
  public final void disposeAll()
  {
    int i = streamWindows.size();
    for(int j = 0; j < i; j++)
    {
      HxBlockWindow hxBlockWindow = (HxBlockWindow)streamWindows.elementAt(j);
      hxBlockWindow.dispose();
    }

    int k = charts.size();
    for(int l = 0; l < k; l++)
    {
      PsychroChart psychroChart = (PsychroChart)charts.elementAt(l);
      psychroChart.dispose();
    }

    dispose();
  }


  /**
   * Reports this unit as active in every case.
   */
  public final boolean isActive()
  {
    return true;
  }


  /**
   * Reads this frame's section of a saved project; i counts lines already read and s is the file
   * name, both used only in the error dialogs. Layout: a line, a skipped line, then a
   * tab-separated line of exergy reference, hot and cold utility temperatures, heat input, heat
   * extraction and an optional minimum approach. Next come a line, a line whose second token is
   * the block count and a header line. Each block then has a skipped line, a block line, a
   * branch-count line, a skipped line and its branch rows.
   */
  public final void loadData(BufferedReader bufferedreader, int i, String s)
  {
    try {
			String line = bufferedreader.readLine();
			i++;
			bufferedreader.readLine();
			i++;
			String recvalocal = bufferedreader.readLine();
			i++;
			tokenizer = new StringTokenizer(recvalocal, "\t");
			// The exergy reference has no field of its own. It lives only in exergyField, shown
			// minus temperatureOffset, and writeGrandCurve adds the offset back.
			exergyField.setValueChecked(NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.defaultLocale) - NumericUtils.temperatureOffset, 2);
			hotUtilityTemp = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.defaultLocale);
			// Utility temperatures are stored on the internal scale and shown minus
			// temperatureOffset; heat input and extraction are shown as read.
			hotUtilityField.setValueChecked(hotUtilityTemp - NumericUtils.temperatureOffset, 3);
			coldUtilityTemp = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.defaultLocale);
			coldUtilityField.setValueChecked(coldUtilityTemp - NumericUtils.temperatureOffset, 3);
			heatInput = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.defaultLocale);
			heatInputField.setValueChecked(heatInput, 3);
			heatExtraction = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.defaultLocale);
			heatExtractionField.setValueChecked(heatExtraction, 3);
			// A line with only five values keeps the current minApproach, which is 11 unless
			// changed.
			if (tokenizer.hasMoreTokens()) {
				minApproach = NumericUtils.parseNumber(tokenizer.nextToken(), NumericUtils.defaultLocale);
				minApproachField.setValueChecked(minApproach, 3);
			}
			line = bufferedreader.readLine();
			i++;
			String recvalthpinch = bufferedreader.readLine();
			i++;
			tokenizer = new StringTokenizer(recvalthpinch, "\t");
			// The first token is a label; the block count is the second.
			tokenizer.nextToken();
			int blockCount = NumericUtils.parseInt(tokenizer.nextToken());
			line = bufferedreader.readLine();
			i++;
			for (int k1 = 0; k1 < blockCount; k1++) {
				line = bufferedreader.readLine();
				i++;
				String blockLine = bufferedreader.readLine();
				i++;
				tokenizer = new StringTokenizer(blockLine, "\t");
				HxBlockWindow hxBlock = new HxBlockWindow(this);
				// A block line holds the block name, the name of its main pipe and four key=value
				// flags in the order series, active, upper constraint and compatible.
				hxBlock.unitName = tokenizer.nextToken();
				hxBlock.nameField.setText(hxBlock.unitName);
				hxBlock.unit = (ComponentDialog)project.findPipeByName(tokenizer.nextToken());
				boolean keepBlock = true;
				// A block whose inletField is null is still read through its last branch row, so
				// the reader stays aligned on the next block, but the block is not added to
				// streamWindows.
				if (hxBlock.inletField != null)
					hxBlock.inletField.setText(hxBlock.unit.unitName);
				else
					keepBlock = false;
				boolean series = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
				hxBlock.seriesRadio.setSelected(series);
				// The radio pairs are set opposite each other, so exactly one of series and
				// parallel is selected.
				hxBlock.parallelRadio.setSelected(!series);
				hxBlock.activeBox.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
				boolean upperConstraint = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
				hxBlock.upperConstraintRadio.setSelected(upperConstraint);
				hxBlock.lowerConstraintRadio.setSelected(!upperConstraint);
				hxBlock.compatibleBox.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken())));
				line = bufferedreader.readLine();
				i++;
				tokenizer = new StringTokenizer(line, "\t");
				tokenizer.nextToken();
				// The second token is the branch row count; an optional third token becomes the
				// order panel text.
				int branchCount = NumericUtils.parseInt(tokenizer.nextToken());
				if (tokenizer.hasMoreTokens())
					hxBlock.orderPanel.setText(tokenizer.nextToken());
				line = bufferedreader.readLine();
				i++;
				for (int k2 = 0; k2 < branchCount; k2++) {
					String branchRow = bufferedreader.readLine();
					i++;
					// Each branch row goes to addRow as the raw line.
					hxBlock.addRow(branchRow);
				}
				hxBlock.refreshTable();
				if (keepBlock)
					streamWindows.addElement(hxBlock);
			}
			// Rebuilt once after all blocks. If an error occurs, blocks added before it stay in
			// streamWindows but this refresh is skipped.
			refreshExchangerTable();
		} catch (IOException fnfe) {
			JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("fich_data_mal_conf")).append("\n").append(fnfe.toString()).append("\n").append(bundle5.getString("Fichier")).append(": ").append(s).append("; ").append(bundle5.getString("ligne_de_donnees_"))
					.append(NumericUtils.intToString(i)).toString());
			fnfe.printStackTrace();
		} catch (NullPointerException npe) {
			JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("fich_data_mal_conf")).append("\n").append(npe.toString()).append("\n").append(bundle5.getString("Fichier")).append(": ").append(s).append("; ").append(bundle5.getString("ligne_de_donnees_"))
					.append(NumericUtils.intToString(i)).toString());
			npe.printStackTrace();
		} catch (NoSuchElementException nse) {
			JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("fich_data_mal_conf")).append("\n").append(nse.toString()).append("\n").append(bundle5.getString("Fichier")).append(": ").append(s).append("; ").append(bundle5.getString("ligne_de_donnees_"))
					.append(NumericUtils.intToString(i)).toString());
			nse.printStackTrace();
		} catch (NumberFormatException nfe) {
			javax.swing.JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("fich_data_mal_conf")).append("\n").append(nfe.toString()).append("\n").append(bundle5.getString("Fichier")).append(": ")
					.append(s).append("; ").append(bundle5.getString("ligne_de_donnees_")).append(NumericUtils.intToString(i)).toString());
			nfe.printStackTrace();
		}
  }

 
  /**
   * Rebuilds streams, intervals and the utility list from the project. intervals is set empty
   * before the tables refresh, so the interval table shows nothing until computeIntervals fills
   * and refreshes it again. The shift 1 passed to both computations must match.
   */
  private void reset() {
	clearStreamList();
    clearIntervalList();
    loadStreams();
    intervals = new Vector();
    refreshStreamTable();
    refreshIntervalTable();
    refreshExchangerTable();
    loadUtilityList();
    computeTemperatures(1);
    computeIntervals(1);
    cfdcItem.setEnabled(false);
  }

  /**
   * Sets pinchStreams to null, so loadStreams must run before anything reads it again.
   */
  private void clearStreamList() {
    if (pinchStreams != null) {
      for (int i = 0; i < pinchStreams.size(); i++) {
        PinchFrame2 stream = (PinchFrame2) pinchStreams.elementAt(i);
        // Detaches each exchange stream from the ports it listens to.
        if (stream.source != null) {
          stream.source.outlet.removeConnection(stream);
          stream.source.inlet.removeConnection(stream);
        }
      }
      pinchStreams = null;
    }
  }
  
  /**
   * Drops the interval list; reset assigns a fresh Vector right after loadStreams.
   */
  private void clearIntervalList() {
    if (intervals != null) {
      for (int i = 0; i < intervals.size(); i++) {
        intervals.elementAt(i);
      }
      intervals = null;
    }
  }

  /**
   * Sets every list and array this frame built to null. reset recreates pinchStreams and
   * intervals, but nothing in this class recreates streamWindows or charts.
   */
  public final void clearData()
  {
    clearStreamList();
    clearIntervalList();
    if(streamWindows != null)
    {
      for(int i = 0; i < streamWindows.size(); i++)
      {
        streamWindows.elementAt(i);
      }

      streamWindows = null;
    }
    if(charts != null)
    {
      for(int j = 0; j < charts.size(); j++)
      {
        charts.elementAt(j);
      }

      charts = null;
    }
    enthalpyAxis = null;
    hotTemps = null;
    coldTemps = null;
    hotEfficiency = null;
    irreversibilities = null;
    coldEfficiency = null;
    efficiencyDiff = null;
    pinchTemps = null;
    coldPoints = null;
    hotPoints = null;
    savedStreams = null;
    hxRows = null;
    compositeRows = null;
    temperatures = null;
  }

  /**
   * One PinchFrame2 per enabled exchange process and per observed thermocoupler, keyed for
   * findStream by the unitName or the thermocoupleType. A key already present refreshes the
   * existing stream instead of adding one, so a thermocoupler whose thermocoupleType equals a
   * process name updates that process's stream.
   */
  private void loadStreams() {
	// Starts empty, so findStream only sees streams added earlier in this same call.
	pinchStreams = new Vector();
	int i = project.processes.size();
	for (int j = 0; j < i; j++) {
		TransfoWindow transformationWindow = (TransfoWindow)project.processes.elementAt(j);
		// A process becomes a stream only if its typeLabel equals the bundle text for echange and
		// its pinchMethod flag is set.
		if (transformationWindow.typeLabel.equals(bundle5.getString("echange"))) {
			ComponentDialog pip = (ComponentDialog)transformationWindow;
			if (pip.pinchMethod) {
				PinchFrame2 s = findStream(pip.unitName);
				if (s != null)
					s.setFromExchange();
				else {
					pinchStreams.addElement(new PinchFrame2(this, pip));
				}
			}
		}
	}
	int k = project.heatExchangers.size();
	for (int i1 = 0; i1 < k; i1++) {
		HeatExchanger hx = (HeatExchanger)project.heatExchangers.elementAt(i1);
		// Only ThermoCoupler instances among the heat exchangers count, and only when their
		// fluidPinctBox is selected.
		if (hx instanceof ThermoCoupler) {
			ThermoCoupler thermocoupler = (ThermoCoupler)hx;
			if (thermocoupler.fluidPinctBox.isSelected()) {
				PinchFrame2 stream = findStream(thermocoupler.thermocoupleType);
				if (stream != null)
					stream.setFromThermocouple(thermocoupler);
				else {
					pinchStreams.addElement(new PinchFrame2(this, thermocoupler));
				}
			}
		}
	}
  }

  /**
   * Linear scan by unitName. Returns the first match, or null when no block has that name.
   */
  public final HxBlockWindow findStreamWindow(String s) {
	int i = streamWindows.size();
	for (int j = 0; j < i; j++) {
		HxBlockWindow hxBlockWindow = (HxBlockWindow)streamWindows.elementAt(j);
		if (hxBlockWindow.unitName.equals(s))
			return hxBlockWindow;
	}

	return null;
  }

  /**
   * Rebuilds the row array from pinchStreams, showing temperatures minus temperatureOffset.
   */
  public final void refreshStreamTable()
  {
    int i = pinchStreams.size();
    streamRows = new Object[i][3];
    for(int j = 1; j < i + 1; j++)
    {
      PinchFrame2 stream = (PinchFrame2)pinchStreams.elementAt(j - 1);
      streamRows[j - 1][0] = stream.fluidName;
      streamRows[j - 1][1] = NumericUtils.formatGrouped(stream.minTemp - NumericUtils.temperatureOffset, 5, NumericUtils.defaultLocale);
      streamRows[j - 1][2] = NumericUtils.formatGrouped(stream.maxTemp - NumericUtils.temperatureOffset, 5, NumericUtils.defaultLocale);
    }

    streamTable.revalidate();
    // The count label shows the same number as the row array length.
    streamCountLabel.setText(NumericUtils.intToString(i));
    repaint();
  }

  /**
   * Rebuilds the interval rows from intervals, one row per NodeFrame in list order. The last
   * column shows interv.minTemp, which computeIntervals fills with the interval's enthalpy
   * balance, so no offset is subtracted there.
   */
  public final void refreshIntervalTable()
  {
    int i = intervals.size();
    intervalRows = new Object[i][5];
    for(int j = 1; j < i + 1; j++)
    {
      NodeFrame interv = (NodeFrame)intervals.elementAt(j - 1);
      intervalRows[j - 1][0] = interv.intervalText;
      intervalRows[j - 1][1] = NumericUtils.formatGrouped(interv.tinf - NumericUtils.temperatureOffset, 2, NumericUtils.defaultLocale);
      intervalRows[j - 1][2] = NumericUtils.formatGrouped(interv.tsup - NumericUtils.temperatureOffset, 2, NumericUtils.defaultLocale);
      // Column 3 counts the streams crossing the interval.
      intervalRows[j - 1][3] = NumericUtils.intToString(interv.nodes.size());
      intervalRows[j - 1][4] = NumericUtils.formatGrouped(interv.minTemp, 2, NumericUtils.defaultLocale);
    }

    intervalTable.revalidate();
    intervalCountLabel.setText(NumericUtils.intToString(i));
    repaint();
  }

  /**
   * Rebuilds the block rows from streamWindows: name, short type and the main unit's name. Every
   * block must have its unit set.
   */
  public final void refreshExchangerTable()
  {
    int i = streamWindows.size();
    exchangerRows = new Object[i][3];
    for(int j = 1; j < i + 1; j++)
    {
      HxBlockWindow hxBlockWindow = (HxBlockWindow)streamWindows.elementAt(j - 1);
      exchangerRows[j - 1][0] = hxBlockWindow.unitName;
      exchangerRows[j - 1][1] = hxBlockWindow.getShortType();
      exchangerRows[j - 1][2] = hxBlockWindow.unit.unitName;
    }

    exchangerTable.revalidate();
    exchangerCountLabel.setText(NumericUtils.intToString(i));
    repaint();
  }

  /**
   * Each time the frame is shown, it is moved back to 50, 50 on screen.
   */
  public final void setVisible(boolean visible) {
    if (visible) {
      setLocation(50, 50);
    }
    super.setVisible(visible);
  }

  /**
   * The size is read before super.addNotify, while it is still the 815 by 646 interior set in the
   * constructor; insets are known only once the native peer exists. The frame grows by the insets
   * and every content-pane component moves by the left and top inset, so the interior layout stays
   * as placed. The flag stops a later addNotify, after the frame is disposed and shown again, from
   * moving everything twice.
   */
  public final void addNotify() {
    Dimension size = getSize();
    super.addNotify();
    if (insetsApplied) {
      return;
    }
    // shift the absolutely placed components by the frame insets, only once
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    Component[] components = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) {
      Point location = components[i].getLocation();
      location.translate(insets.left, insets.top);
      components[i].setLocation(location);
    }
    insetsApplied = true;
  }

  /**
   * Acts on double-clicks only. A double-click on the exchanger header opens a new empty block
   * window. On a table row, it opens the window behind that row after telling it its row index.
   * Each branch reads getSelectedRow and so expects a selected row.
   */
  final void handleMouseClick(MouseEvent event) {
    Object source = event.getSource();
    if (event.getClickCount() >= 2) {
      if (source == exchangerHeader) {
        HxBlockWindow hxBlock = new HxBlockWindow(this);
        hxBlock.show();
      }
      if (source == streamTable) {
        int selectedRow = streamTable.getSelectedRow();
        // The row's name column is the stream's fluidName, which findStream matches.
        PinchFrame2 stream = findStream((String) streamRows[selectedRow][0]);
        stream.index = selectedRow;
        stream.show();
      }
      if (source == fluidTable) {
        int selectedRow = fluidTable.getSelectedRow();
        String type = (String) utilityRows[selectedRow][1];
        // The type column decides the lookup. Rows whose short type equals the bundle point text
        // are looked up as points; all others are looked up as processes by name.
        if (type.equals(bundle5.getString("point"))) {
          PointWindow point = project.findConnection((String) utilityRows[selectedRow][0]);
          if (point != null) {
            point.tableRow = selectedRow;
            point.show();
          }
        } else {
          TransfoWindow transfo = project.findPipeByName((String) utilityRows[selectedRow][0]);
          if (transfo != null) {
            transfo.selectedRow = selectedRow;
            transfo.show();
          }
        }
      }
      if (source == intervalTable) {
        int selectedRow = intervalTable.getSelectedRow();
        String name = (String) intervalRows[selectedRow][0];
        int size = intervals.size();
        NodeFrame interval = null;
        for (int k = 0; k < size; k++) {
          NodeFrame candidate = (NodeFrame) intervals.elementAt(k);
          // Intervals are matched by the text in the first column.
          if (candidate.intervalText.equals(name)) {
            interval = candidate;
            break;
          }
        }
        interval.index = selectedRow;
        interval.refreshRows();
        interval.show();
      }
      if (source == exchangerTable) {
        int selectedRow = exchangerTable.getSelectedRow();
        HxBlockWindow hxBlock = findStreamWindow((String) exchangerRows[selectedRow][0]);
        hxBlock.show();
      }
    }
  }

  /**
   * Linear scan by fluidName. Returns the first match, or null.
   */
  public final PinchFrame2 findStream(String s) {
	PinchFrame2 stream = null;
	int i = pinchStreams.size();
	for (int j = 0; j < i; j++) {
		stream = (PinchFrame2) pinchStreams.elementAt(j);
		if (stream.fluidName.equals(s))
			return stream;
	}

	return null;
  }

  /**
   * Collects each stream's two end temperatures, shifted by sign * i * cp / 2, skips values
   * already present, then sorts them into pinchTemps. i is 1 for the shifted problem used by reset
   * and recalculate, and 0 for the unshifted curves. At i = 1, a sign 1 stream from 300 to 350
   * with cp 10 gives 305 and 355; a sign -1 stream gives 295 and 345. cp is the value
   * exportPinchFluids writes under DTmin.
   */
  private void computeTemperatures(int i) {

	temperatures = new Vector();

	    int j = pinchStreams.size();
	    for (int k = 0; k < j; k++) {
	    	
	    	PinchFrame2 stream = (PinchFrame2) pinchStreams.elementAt(k);
	    	double shiftedMin = stream.minTemp;
	    	double shiftedMax = stream.maxTemp;
	    	double sign = stream.sign;
	    	shiftedMin += sign * i * (stream.cp / 2D);
	    	shiftedMax += sign * i * (stream.cp / 2D);
	    	boolean isNew = true;
	    	for (int i1 = 0; i1 < temperatures.size(); i1++) {
	    		// Duplicates are found by exact equality with values parsed back from their stored
	    		// strings.
	    		double boundary = NumericUtils.parseDouble((String) temperatures.elementAt(i1));
	    		if (boundary == shiftedMin)
	    			isNew = false;
	    	}
	    	if (isNew)
	    		temperatures.addElement(NumericUtils.doubleToString(shiftedMin));
	    	isNew = true;
	    	for (int i2 = 0; i2 < temperatures.size(); i2++) {
	    		double boundary = NumericUtils.parseDouble((String) temperatures.elementAt(i2));
	    		if (boundary == shiftedMax)
	    			isNew = false;
	    	}
	    	if (isNew)
	    		temperatures.addElement(NumericUtils.doubleToString(shiftedMax));
	    }
	    pinchTemps = new double[temperatures.size()];
	    // computeIntervals treats pinchTemps[k] as the upper bound and pinchTemps[k + 1] as the
	    // lower one, so the order sortedValues returns with false must run from high to low.
	    pinchTemps = NumericUtils.sortedValues(temperatures, false);
	  }
  
  /**
   * Builds one NodeFrame per pair of adjacent boundaries crossed by at least one stream, fills its
   * node list, enthalpy sums and cascade value, and then refreshes the interval table. i must
   * equal the shift just given to computeTemperatures; otherwise stream spans no longer line up
   * with the boundaries and the coverage test drops streams.
   */
  private void computeIntervals(int i)
  {
    intervals = new Vector();
    int intervalNumber = 0;
    // The cascade starts from the value typed in heatInputField, not from the heatInput field;
    // loadData and adjustUtilities keep both in step.
    double cascade = heatInputField.parseValue();
    utilityFloor = cascade;
    for(int k = 0; k < pinchTemps.length - 1; k++)
    {
      double upperTemp = pinchTemps[k];
      double lowerTemp = pinchTemps[k + 1];
      intervalNumber++;
      // The NodeFrame constructor takes the lower bound before the upper one.
      NodeFrame interv = new NodeFrame(this, intervalNumber, lowerTemp, upperTemp);
      int i1 = pinchStreams.size();
      for(int j1 = 0; j1 < i1; j1++)
      {
        PinchFrame2 stream = (PinchFrame2)pinchStreams.elementAt(j1);

		// Same shift as computeTemperatures, so the coverage test below compares like with like.
		double shiftedMin = stream.minTemp + stream.sign * i * (stream.cp / 2D);
        double shiftedMax = stream.maxTemp + stream.sign * i * (stream.cp / 2D);
        // Keeps a stream only if its shifted span covers the interval from lowerTemp up to upperTemp.
        if(shiftedMin <= lowerTemp && shiftedMax >= upperTemp)
        {
          // A node is [fluidName, signed slope, absolute slope], stored as strings and parsed back
          // below.
          Object node[] = new Object[3];
          node[0] = stream.fluidName;
          node[1] = NumericUtils.doubleToString(stream.slope);
          node[2] = NumericUtils.doubleToString(Math.abs(stream.slope));
          interv.nodes.addElement(node);
        }
      }

      // An interval crossed by no stream is dropped, but intervalNumber has already advanced, so the kept
      // intervals can be numbered 1, 2, 4.
      if(interv.nodes.size() > 0)
      {
        double slopeSum = 0.0D;
        double needs = 0.0D;
        double available = 0.0D;
        for(int l = 0; l < interv.nodes.size(); l++)
        {
          Object node[] = (Object[])interv.nodes.elementAt(l);
          double slope = NumericUtils.parseDouble((String)node[1]);
          double absSlope = NumericUtils.parseDouble((String)node[2]);
          slopeSum += slope;
          // Positive slopes add to needs and negative ones to available heat, both as |slope|
          // times the interval width; slopeSum keeps the signed sum. Slopes 2 and -3 over 400 down to
          // 350 give needs 100, available 150 and slopeSum = -1.
          if (slope > 0)
          	needs += absSlope * (upperTemp - lowerTemp); // S needs
          else
        	available += absSlope * (upperTemp - lowerTemp); // S avails
        }

        // baseValue keeps the signed slope sum, which the mCp sum field also shows.
        interv.baseValue = slopeSum;
        interv.mCpSumField.setValueChecked(slopeSum, 3);
        // The interval's minTemp receives the balance slopeSum * (upperTemp - lowerTemp), and maxTemp below receives
        // the cascade value after this interval; both are enthalpies. slopeSum = -1 over 400 down to 350
        // gives a balance of -50, which raises the cascade by 50.
        interv.minTemp = interv.baseValue * (upperTemp - lowerTemp);
        interv.enthBalanceField.setValueChecked(interv.minTemp, 3);
        // Heat cascade. cascade starts at the heat input and loses each interval's balance in turn, and
        // utilityFloor keeps the lowest value reached. With heat input 0 and balances 50, -80 and
        // 40, the cascade reads -50, 30, -10 and utilityFloor ends at -50.
        cascade -= interv.minTemp;
        if(utilityFloor > cascade)
        {
          utilityFloor = cascade;
        }
        // The cascade value after this interval goes into maxTemp; writeCompositeCurves prints it
        // as the first column.
        interv.maxTemp = cascade;
        interv.enthAvailTemp = available;
        interv.enthNeedTemp = needs;
        interv.enthAvailField.setValueChecked(available, 3);
        interv.enthNeedsField.setValueChecked(needs, 3);
        intervals.addElement(interv);
      }
    }
    // The table refreshes even when no interval was kept, which leaves it empty.
    refreshIntervalTable();
  }

  /**
   * Reads utilityFloor from the last computeIntervals. If the cascade dipped below zero, the user
   * may raise the heat input by the dip: a floor of -50 with 20 typed gives heatInput 70.
   * Cancelling sets the floor to 0 and keeps the heat input. Heat extraction is then the last
   * interval's cascade value minus the floor.
   */
  private void adjustUtilities()
  {
    if(utilityFloor < 0.0D)
    {
      String s = bundle5.getString("mess_175");
      s = (new StringBuilder()).append(s).append(NumericUtils.formatGrouped(-utilityFloor, 2, NumericUtils.defaultLocale)).append(bundle5.getString("mess_176")).toString();
      if(NumericUtils.confirmDialog(this, bundle5.getString("OK"), bundle5.getString("Annuler"), bundle5.getString("ATTENTION"), s))
      {
        heatInput = -utilityFloor + heatInputField.parseValue();
        heatInputField.setValueChecked(heatInput, 4);
      } else
      {
    	utilityFloor = 0.0;
      }
    }
    // The last cascade value is not recomputed with the new input; subtracting the floor gives
    // what it would be. Cascade values -50, 30, -10 from input 0 give heatInput 50 and extraction
    // -10 + 50 = 40 after acceptance, and extraction -10 after cancelling. With no interval,
    // extraction is 0.
    heatExtraction = intervals.isEmpty() ? 0.0D : ((NodeFrame)intervals.elementAt(intervals.size() - 1)).maxTemp - utilityFloor;
    heatExtractionField.setValueChecked(heatExtraction, 4);
  }

  /**
   * Writes cc_gcc.txt with one line per interval and builds hotPoints and coldPoints from the
   * interval sums. It needs at least one interval and one stream. If either list is empty,
   * elementAt(0) throws, the catch below reports it as an I/O error, and the point lists are left
   * empty or partly built.
   */
  private void writeCompositeCurves() {
    StringBuffer ccfile = new StringBuffer("cc_gcc.txt");
    pinchDir = (new StringBuilder()).append(NumericUtils.userDirPath)
        .append(File.separator).append("pinch").append(File.separator).toString();
    System.out.println((new StringBuilder()).append("directory : ").append(pinchDir).toString());
    File file = new File(pinchDir, ccfile.toString());
    OutputStreamWriter filew = null;
    try {
      filew = new FileWriter(file);
      String rec = new String();
      String date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, NumericUtils.defaultLocale).format(new java.util.Date());
      hotPoints = new Vector();
      coldPoints = new Vector();
      rec = (new StringBuilder()).append(bundle5.getString("intit_1")).append(newline).toString();
      rec = (new StringBuilder()).append(rec).append(NumericUtils.formatDefault(heatInput, 8, NumericUtils.defaultLocale))
          .append(tab).append(project.getName()).append(newline).append(date).append(newline).toString();
      rec = (new StringBuilder()).append(rec).append(bundle5.getString("intit_3")).append(newline).toString();
      rec = (new StringBuilder()).append(rec).append("total enthalpy").append(tab)
          .append("Tinf =").append(tab).append("MCp needs").append(tab).append("sum of needs").append(tab)
          .append("Tsup =").append(tab).append("MCp avail.").append(tab).append("sum of avail.").append(newline).toString();
      int i = intervals.size();
      double critEnth;
      // The cold curve starts at totalNeeds + heatExtraction and drops by each interval's needs.
      // The hot curve starts heatInput lower and drops by the previous interval's available heat,
      // because hs is subtracted before it is replaced. totalNeeds 200, extraction 40 and input 50
      // give 240 and 190. With intervals needing 100 and 80 and offering 150 and 60, the cold
      // points read 240, 140 and then 60 at the last tinf, and the hot points read 190 and 40.
      double hp = critEnth = totalNeeds + heatExtraction;
      hp -= heatInput;
      double hs = 0.0D;
      String pinchF = rec;
      NodeFrame interv = (NodeFrame)intervals.elementAt(0);
      // The first data line holds the heat input and the top interval's tsup.
      pinchF = (new StringBuilder()).append(pinchF).append(NumericUtils.formatDefault(heatInput, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(interv.tsup, 8, NumericUtils.defaultLocale)).append(newline).toString();
      for(int j = 0; j < i; j++)
      {
        interv = (NodeFrame)intervals.elementAt(j);
        hp -= hs;
        hs = interv.enthAvailTemp;
        Object coldPoint[] = new Object[2];
        coldPoint[0] = NumericUtils.doubleToString(interv.tsup);
        coldPoint[1] = NumericUtils.formatFixedNoGrouping(critEnth, 4);
        coldPoints.addElement(coldPoint);
        Object hotPoint[] = new Object[2];
        hotPoint[0] = NumericUtils.doubleToString(interv.tsup);
        hotPoint[1] = NumericUtils.formatFixedNoGrouping(hp, 4);
        hotPoints.addElement(hotPoint);
        // Columns per interval: cascade value, tinf, needs, cold enthalpy, tsup, available heat
        // and hot enthalpy, matching the header line.
        pinchF = (new StringBuilder()).append(pinchF).append(NumericUtils.formatDefault(interv.maxTemp, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(interv.tinf, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(interv.enthNeedTemp, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(critEnth, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(interv.tsup, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(hs, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(hp, 8, NumericUtils.defaultLocale)).append(newline).toString();
        critEnth -= interv.enthNeedTemp;

      }

      // A final cold point closes the curve at the last interval's tinf with the cold enthalpy
      // that remains.
      Object coldPoint[] = new Object[2];
      coldPoint[0] = NumericUtils.doubleToString(interv.tinf);
      coldPoint[1] = NumericUtils.formatFixedNoGrouping(critEnth, 4);
      coldPoints.addElement(coldPoint);
      // The closing line leaves the cascade, needs and available columns empty.
      pinchF = (new StringBuilder()).append(pinchF).append(tab).append(tab).append(tab).append(NumericUtils.formatDefault(critEnth, 8, NumericUtils.defaultLocale)).append(tab).append(NumericUtils.formatDefault(interv.tinf, 8, NumericUtils.defaultLocale)).append(tab).append(tab).append(NumericUtils.formatDefault(hp, 8, NumericUtils.defaultLocale)).append(newline).toString();
      double lowestHot[] = NumericUtils.extremeValue(hotPoints, 2, 1, false);
      Object vec[];
      // If the extreme hot enthalpy picked is negative, that point slides along the line toward
      // the next picked point until it sits at enthalpy 0. vec[0] is the temperature and vec[1]
      // the enthalpy, so tempA and tempC hold temperatures and enthalpyA and enthalpyC enthalpies. A at 350 with
      // -10 and C at 400 with 40 give 350 - 50 * (-10) / 50 = 360.
      if (lowestHot[1] < 0.0D) {
    	vec = (Object[])hotPoints.elementAt((int)lowestHot[0]);
        double tempA = NumericUtils.parseDouble((String)vec[0]);
        double enthalpyA = NumericUtils.parseDouble((String)vec[1]);
        // The clone lets the picked point be removed for the second search without changing
        // hotPoints.
        Vector otherHotPoints = (Vector)hotPoints.clone();
        otherHotPoints.removeElementAt((int)lowestHot[0]);
        double nextLowestHot[] = NumericUtils.extremeValue(otherHotPoints, 2, 1, false);
        Object nextPoint[] = (Object[])otherHotPoints.elementAt((int)nextLowestHot[0]);
        double tempC = NumericUtils.parseDouble((String)nextPoint[0]);
        double enthalpyC = NumericUtils.parseDouble((String)nextPoint[1]);
        // Equal enthalpies would divide by zero, so in that case the temperature is kept.
        if (enthalpyC != enthalpyA)
        	tempA -= (tempC - tempA) * enthalpyA / (enthalpyC - enthalpyA);
        vec[0] = NumericUtils.doubleToString(tempA);
        vec[1] = "0.0";
        hotPoints.setElementAt(vec, (int)lowestHot[0]);
      }
      // Without heat input, the hot curve's end temperature comes from the point extremeValue
      // picks with true; with heat input, it is hotUtilityTemp.
      double highestHot[] = NumericUtils.extremeValue(hotPoints, 2, 1, true);
      double Thotpi;
      if (heatInput == 0D) {
    	  vec = (Object[])hotPoints.elementAt((int)highestHot[0]);
    	  Thotpi = NumericUtils.parseDouble((String)vec[0]);
      }
      else
    	  Thotpi = hotUtilityTemp;
      if(heatInput != 0.0D)
      {
        // Two points at that temperature draw the hot utility as a flat step. With needs 200,
        // extraction 40 and input 50 they sit at 190.05 and 240. The 0.999 factor places the lower
        // one 0.05 above the hot curve's first point at 190 instead of equal to it.
        double hotFrom = totalNeeds + heatExtraction - 0.999D * heatInput;
        Object stepBottom[] = new Object[2];
        stepBottom[0] = NumericUtils.doubleToString(Thotpi);
        stepBottom[1] = NumericUtils.formatFixedNoGrouping(hotFrom, 4);
        hotPoints.addElement(stepBottom);
        hotFrom = totalNeeds + heatExtraction;
        Object stepTop[] = new Object[2];
        stepTop[0] = NumericUtils.doubleToString(Thotpi);
        stepTop[1] = NumericUtils.formatFixedNoGrouping(hotFrom, 4);
        hotPoints.addElement(stepTop);
      }
      PinchFrame2 w = (PinchFrame2) pinchStreams.elementAt(0);
      int nbS = pinchStreams.size();
      for (int t = 0; t < nbS; t++) {
        w = (PinchFrame2) pinchStreams.elementAt(t);
      }
      // The cold point picked with true is dropped before the cold utility step is added.
      double highestCold[] = NumericUtils.extremeValue(coldPoints, 2, 1, true);
      coldPoints.removeElementAt((int)highestCold[0]);
      if(heatExtraction != 0.0D)
      {
        // With heat extraction, the cold utility becomes two points at coldUtilityTemp with
        // enthalpy 0 and 0.999 times the extraction: 0 and 39.96 for an extraction of 40.
        double coldFrom = coldUtilityTemp;
        Object stepBottom[] = new Object[2];
        stepBottom[0] = NumericUtils.doubleToString(coldFrom);
        stepBottom[1] = "0.0";
        coldPoints.addElement(stepBottom);
        double coldDuty = 0.999D * heatExtraction;
        Object stepTop[] = new Object[2];
        stepTop[0] = NumericUtils.doubleToString(coldFrom);
        stepTop[1] = NumericUtils.formatFixedNoGrouping(coldDuty, 4);
        coldPoints.addElement(stepTop);
      }
      // The file receives only the text built above; the point lists stay in memory for
      // buildCompositeRows.
      filew.write(pinchF.toCharArray(), 0, pinchF.length());
      filew.flush();
      filew.close();
    }
    catch(Exception exception) {
      // Any exception in the block, not only an I/O error, lands here and is shown with the
      // erreurIO text.
      JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("erreurIO")).append("\n").append(exception.toString()).toString());
      System.out.println((new StringBuilder()).append(exception).append(" saving CC_GCC.txt file").toString());
      NumericUtils.closeQuietly(filew);
      exception.printStackTrace();
    }
  }

  /**
   * Merges the hot and cold points into compositeRows. Every hot point starts a hot-only row. Each
   * cold point then fills the cold temperature of a hot-only row with exactly the same enthalpy,
   * or adds a cold-only row when there is none. Hot (400, 150) and cold (360, 150) become the row
   * [150, 400, 360, -3.0]; a cold (330, 120) with no hot partner becomes [120, 0.0, 330, -2.0].
   */
  private void buildCompositeRows()
  {
    compositeRows = new Vector();
    for(int i = 0; i < hotPoints.size(); i++)
    {
      Object hotPoint[] = (Object[])hotPoints.elementAt(i);
      Object row[] = new Object[4];
      row[0] = hotPoint[1];
      row[1] = hotPoint[0];
      row[2] = "0.0";
      row[3] = "-1.0";
      compositeRows.addElement(row);
    }

    for(int j = 0; j < coldPoints.size(); j++)
    {
      Object coldPoint[] = (Object[])coldPoints.elementAt(j);
      double coldEnthalpy = NumericUtils.parseDouble((String)coldPoint[1]);
      Vector vector = new Vector();
      for(int k = 0; k < compositeRows.size(); k++)
      {
        Object row[] = (Object[])compositeRows.elementAt(k);
        double rowEnthalpy = NumericUtils.parseDouble((String)row[0]);
        double rowColdTemp = NumericUtils.parseDouble((String)row[2]);
        double rowMarker = NumericUtils.parseDouble((String)row[3]);
        // Enthalpies compare exactly after parsing, so a hot and a cold point pair up only when
        // their stored strings give the same number. A cold temperature of 0 together with marker
        // -1 marks a row that is still free.
        if(rowEnthalpy == coldEnthalpy && rowColdTemp == 0.0D && rowMarker == -1D)
        {
          vector.addElement(row);
        }
      }

      if(vector.size() == 0)
      {
        Object row[] = new Object[4];
        row[0] = coldPoint[1];
        row[1] = "0.0";
        row[2] = coldPoint[0];
        row[3] = "-2.0";
        compositeRows.addElement(row);
      }
      else
      {
        // When several hot rows share the enthalpy, extremeValue on column 1, the hot temperature,
        // picks which one takes the cold temperature. match is the array stored in compositeRows,
        // so it changes in place.
        Object match[] = (Object[])vector.elementAt((int)NumericUtils.extremeValue(vector, 4, 1, true)[0]);
        int l = compositeRows.indexOf(match);
        match[2] = coldPoint[0];
        match[3] = "-3.0";
        compositeRows.setElementAt(match, l);
      }
    }

  }

  /**
   * lowestColdMin and highestColdMin are the lowest and highest minTemp among sign 1 streams, and lowestHotMin and highestHotMin the same for
   * sign -1 streams. They stand in where no curve point lies below or above a row. If one sign is
   * absent, the first stream's minTemp is used, so pinchStreams must not be empty.
   */
  private void computeCompositeTemperatures() {
	double lowestColdMin = 0D;
	double highestColdMin = 0D;
	double lowestHotMin = 0D;
	double highestHotMin = 0D;
	PinchFrame2 stream = (PinchFrame2) pinchStreams.elementAt(0);
	lowestColdMin = stream.minTemp;
	highestColdMin = stream.minTemp;
	lowestHotMin = stream.minTemp;
	highestHotMin = stream.minTemp;
	int i = pinchStreams.size();
	for (int j = 0; j < i; j++) {
		stream = (PinchFrame2) pinchStreams.elementAt(j);
		if (stream.sign == 1.0D) {
			lowestColdMin = stream.minTemp;
			highestColdMin = stream.minTemp;
			break;
		}
	}
	for (int k = 0; k < i; k++) {
		stream = (PinchFrame2) pinchStreams.elementAt(k);
		if (stream.sign == -1D) {
			lowestHotMin = stream.minTemp;
			highestHotMin = stream.minTemp;
			break;
		}
	}
	for (int l = 0; l < i; l++) {
		stream = (PinchFrame2) pinchStreams.elementAt(l);
		if (stream.sign == 1.0D) {
			if (lowestColdMin > stream.minTemp)
				lowestColdMin = stream.minTemp;
			if (stream.sign == 1.0D && highestColdMin < stream.minTemp)
				highestColdMin = stream.minTemp;
		}
	}

	for (int i1 = 0; i1 < i; i1++) {
		stream = (PinchFrame2) pinchStreams.elementAt(i1);
		if (stream.sign == -1D) {
			if (lowestHotMin > stream.minTemp)
				lowestHotMin = stream.minTemp;
			if (stream.sign == -1D && highestHotMin < stream.minTemp)
				highestHotMin = stream.minTemp;
		}
	}

	// Rows with marker -3.0 already have both temperatures and are only re-marked; the others get
	// their missing side interpolated. Every row leaves marked -3.0, so a second call interpolates
	// nothing until buildCompositeRows rebuilds the rows.
	for (int j1 = 0; j1 < compositeRows.size(); j1++) {
		Object cori[] = (Object[]) compositeRows.elementAt(j1);
		double rowEnthalpy = NumericUtils.parseDouble((String) cori[0]);
		if (cori[3].equals("-1.0")) {
			double aboveTemp;
			double aboveEnthalpy;
			double coldTemp;
			Vector coldAbove = new Vector();
			for (int i2 = 0; i2 < coldPoints.size(); i2++) {
				Object cfi[] = (Object[]) coldPoints.elementAt(i2);
				double pointEnthalpy = NumericUtils.parseDouble((String) cfi[1]);
				if (pointEnthalpy >= rowEnthalpy)
					coldAbove.addElement(cfi);
			}

			// The cold temperature of a hot-only row comes from linear interpolation between the
			// picked cold point at or above its enthalpy (aboveTemp, aboveEnthalpy) and the one at or below it (belowTemp,
			// belowEnthalpy). Points (320, 40) and (360, 80) with enthalpy 60 give 340.
			if (coldAbove.size() > 0) {
				// Column 0 of a point is its temperature, so abovePick[1] is the temperature
				// extremeValue picks among points at or above the row's enthalpy; that point's own
				// enthalpy is read back by index.
				double abovePick[] = NumericUtils.extremeValue(coldAbove, 4, 0, false);
				aboveTemp = abovePick[1];
				Object abovePoint[] = (Object[]) coldAbove.elementAt((int) abovePick[0]);
				aboveEnthalpy = NumericUtils.parseDouble((String) abovePoint[1]);
				Vector coldBelow = new Vector();
				for (int j2 = 0; j2 < coldPoints.size(); j2++) {
					Object cfi[] = (Object[]) coldPoints.elementAt(j2);
					double pointEnthalpy = NumericUtils.parseDouble((String) cfi[1]);
					if (pointEnthalpy <= rowEnthalpy)
						coldBelow.addElement(cfi);
				}

				double belowTemp;
				double belowEnthalpy;
				if (coldBelow.size() > 0) {
					double belowPick[] = NumericUtils.extremeValue(coldBelow, 4, 0, true);
					belowTemp = belowPick[1];
					Object belowPoint[] = (Object[]) coldBelow.elementAt((int) belowPick[0]);
					belowEnthalpy = NumericUtils.parseDouble((String) belowPoint[1]);
				} else {
					// With no cold point below, the line runs from enthalpy 0 at temperature lowestColdMin.
					belowTemp = lowestColdMin;
					belowEnthalpy = 0.0D;
				}
				if (aboveEnthalpy != belowEnthalpy)
					coldTemp = ((rowEnthalpy - belowEnthalpy) / (aboveEnthalpy - belowEnthalpy)) * (aboveTemp - belowTemp) + belowTemp;
				else
					coldTemp = belowTemp;
				// Formatting with formatFixedNoGrouping and parsing back trims the value to that
				// format's precision.
				coldTemp = NumericUtils.parseDouble(NumericUtils.formatFixedNoGrouping(coldTemp, 4));
			} else {
				// With no cold point above, the row takes highestColdMin.
				coldTemp = highestColdMin;
			}
			cori[2] = NumericUtils.doubleToString(coldTemp);
		} else if (cori[3].equals("-2.0")) {
			Vector hotAbove = new Vector();
			for (int k2 = 0; k2 < hotPoints.size(); k2++) {
				Object chti[] = (Object[]) hotPoints.elementAt(k2);
				double pointEnthalpy = NumericUtils.parseDouble((String) chti[1]);
				if (pointEnthalpy >= rowEnthalpy) {
					hotAbove.addElement(chti);
				}
			}

			double hotTemp;
			// The same interpolation on the hot points for a cold-only row, falling back to
			// enthalpy 0 at lowestHotMin below and to highestHotMin above.
			if (hotAbove.size() > 0) {
				double abovePick[] = NumericUtils.extremeValue(hotAbove, 4, 0, false);
				double aboveTemp = abovePick[1];
				Object abovePoint[] = (Object[]) hotAbove.elementAt((int) abovePick[0]);
				double aboveEnthalpy = NumericUtils.parseDouble((String) abovePoint[1]);
				Vector hotBelow = new Vector();
				for (int l2 = 0; l2 < hotPoints.size(); l2++) {
					Object chti[] = (Object[]) hotPoints.elementAt(l2);
					double pointEnthalpy = NumericUtils.parseDouble((String) chti[1]);
					if (pointEnthalpy <= rowEnthalpy)
						hotBelow.addElement(chti);
				}

				double belowTemp;
				double belowEnthalpy;
				if (hotBelow.size() > 0) {
					double belowPick[] = NumericUtils.extremeValue(hotBelow, 4, 0, true);
					belowTemp = belowPick[1];
					Object belowPoint[] = (Object[]) hotBelow.elementAt((int) belowPick[0]);
					belowEnthalpy = NumericUtils.parseDouble((String) belowPoint[1]);
				} else {
					belowEnthalpy = 0.0D;
					belowTemp = lowestHotMin;
				}
				double interpolated;
				if (aboveEnthalpy != belowEnthalpy)
					interpolated = ((rowEnthalpy - belowEnthalpy) / (aboveEnthalpy - belowEnthalpy)) * (aboveTemp - belowTemp) + belowTemp;
				else
					interpolated = belowTemp;
				hotTemp = NumericUtils.parseDouble(NumericUtils.formatFixedNoGrouping(interpolated, 4));
			} else {
				hotTemp = highestHotMin;
			}
			// The interpolated value fills the hot column of a cold-only row.
			cori[1] = NumericUtils.doubleToString(hotTemp);
		} 
		cori[3] = "-3.0";
		compositeRows.setElementAt(cori, j1);
	}
  }

  /**
   * Needs enthalpyAxis, hotTemps and coldTemps of equal length, from computeCurvePoints or
   * buildHxArrays. It reads the utility temperatures, minimum approach and exergy reference back
   * from the fields, adding temperatureOffset to the displayed temperatures, so the fields override
   * values loaded earlier.
   */
  private void writeGrandCurve() {
    // The arrays sized from enthalpyAxis are allocated before the file opens. If opening fails
    // they stay all zero, and the charts drawn afterwards show zeros.
    efficiencyDiff = new double[enthalpyAxis.length];
    hotEfficiency = new double[enthalpyAxis.length];
    coldEfficiency = new double[enthalpyAxis.length];
    irreversibilities = new double[enthalpyAxis.length];
    StringBuffer gccFile = new StringBuffer("gcc_real.txt");
    pinchDir = (new StringBuilder()).append(NumericUtils.userDirPath)
        .append(File.separator).append("pinch").append(File.separator).toString();
    File file = new File(pinchDir, gccFile.toString());
    OutputStreamWriter filew = null;
    try {
      filew = new FileWriter(file);
      String rec = new String();
      String date = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, NumericUtils.defaultLocale).format(new java.util.Date());
      rec = (new StringBuilder()).append(bundle5.getString("intit_1")).append(newline).toString();
      rec = (new StringBuilder()).append(rec).append(NumericUtils.formatDefault(heatInput, 8, NumericUtils.defaultLocale))
          .append(tab).append(NumericUtils.formatDefault(heatExtraction, 8, NumericUtils.defaultLocale)).append(tab)
          .append(project.getName()).append(newline).append(date).append(newline).toString();
      rec = (new StringBuilder()).append(rec).append(bundle5.getString("intit_12")).append(newline).toString();
      rec = (new StringBuilder()).append(rec).append("enthalpy").append(tab)
          .append("Thot").append(tab).append("Tcold").append(tab).append("Carnot_hot").append(tab)
          .append("Carnot_cold").append(tab).append("DCarnot").append(tab).append("irreversibilities").append(newline).toString();
      // T0 comes from exergyField. With T0 300, Thot 600 and Tcold 400, a point gets hot factor
      // 0.5, cold factor 0.25 and difference 0.25; with minApproach 11, irreversibilities are 11 *
      // 300 / 600 / 600 ≈ 0.00917.
      double tinf = exergyField.parseValue() + NumericUtils.temperatureOffset;
      hotUtilityTemp = hotUtilityField.parseValue() + NumericUtils.temperatureOffset;
      coldUtilityTemp = coldUtilityField.parseValue() + NumericUtils.temperatureOffset;
      minApproach = minApproachField.parseValue();
      for(int j = 0; j < enthalpyAxis.length; j++)
      {
        hotEfficiency[j] = 1.0D - tinf / hotTemps[j];
        coldEfficiency[j] = 1.0D - tinf / coldTemps[j];
        efficiencyDiff[j] = hotEfficiency[j] - coldEfficiency[j];
        irreversibilities[j] = minApproach * tinf / hotTemps[j] / hotTemps[j];
        rec = (new StringBuilder()).append(rec).append(NumericUtils.formatDefault(enthalpyAxis[j], 8, NumericUtils.defaultLocale))
            .append(tab).append(NumericUtils.formatDefault(hotTemps[j], 8, NumericUtils.defaultLocale))
            .append(tab).append(NumericUtils.formatDefault(coldTemps[j], 8, NumericUtils.defaultLocale))
            .append(tab).append(NumericUtils.formatDefault(hotEfficiency[j], 8, NumericUtils.defaultLocale))
            .append(tab).append(NumericUtils.formatDefault(coldEfficiency[j], 8, NumericUtils.defaultLocale))
            .append(tab).append(NumericUtils.formatDefault(efficiencyDiff[j], 8, NumericUtils.defaultLocale))
            .append(tab).append(NumericUtils.formatDefault(irreversibilities[j], 8, NumericUtils.defaultLocale))
            .append(newline).toString();
      }

      filew.write(rec.toCharArray(), 0, rec.length());
      filew.flush();
      filew.close();
      // The CFDC and grand curve items are enabled only after the file has been written.
      cfdcItem.setEnabled(true);
      grandCurveItem.setEnabled(true);
    }
    catch(Exception exception) {
      JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("erreurIO")).append("\n").append(exception.toString()).toString());
      System.out.println((new StringBuilder()).append(exception).append(" saving gcc_reel.txt file").toString());
      NumericUtils.closeQuietly(filew);
      exception.printStackTrace();
    }
  }

  /**
   * Orders compositeRows into the three parallel curve arrays. Working on a clone, it repeatedly
   * takes the extreme row by enthalpy together with all rows of the same enthalpy. Within that
   * group it takes the extreme by hot temperature and its equal-hot rows, then writes that
   * subgroup in the order extremeRow gives on column 2. The loops end because removeMatching
   * removes the picked rows from each working list on every pass.
   */
  private void computeCurvePoints()
  {
    Vector vector = (Vector)compositeRows.clone();
    int i = vector.size();
    enthalpyAxis = new double[i];
    hotTemps = new double[i];
    coldTemps = new double[i];
    // j is the last filled index, so the arrays fill from 0 upward.
    int j = -1;
    while(vector.size() > 0)
    {
      double aray2D[][] = NumericUtils.extremeRow(vector, 4, 0, 0, true, false);
      int k = vector.size();
      double groupHotTemp = aray2D[0][0];
      double groupEnthalpy = aray2D[0][0];
      double utilBis[] = new double[4];
      Vector enthalpyGroup = new Vector();
      Object aobj[] = new Object[4];
      for(int i1 = 0; i1 < 4; i1++)
      {
        aobj[i1] = NumericUtils.doubleToString(aray2D[0][i1]);
        utilBis[i1] = aray2D[0][i1];
      }

      enthalpyGroup.addElement(aobj);
      enthalpyGroup.indexOf(aobj);
      vector = removeMatching(utilBis, vector);
      for(int j1 = 1; j1 < k; j1++)
      {
        if(aray2D[j1][0] == groupEnthalpy)
        {
          Object aobj2[] = new Object[4];
          for(int k1 = 0; k1 < 4; k1++)
          {
            aobj2[k1] = NumericUtils.doubleToString(aray2D[j1][k1]);
            utilBis[k1] = aray2D[j1][k1];
          }

          enthalpyGroup.addElement(aobj2);
          vector = removeMatching(utilBis, vector);
        }
      }

      while(enthalpyGroup.size() > 0)
      {
        aray2D = NumericUtils.extremeRow(enthalpyGroup, 4, 1, 0, true, false);
        groupHotTemp = aray2D[0][1];
        utilBis = new double[4];
        k = enthalpyGroup.size();
        Vector hotTempGroup = new Vector();
        Object aobj1[] = new Object[4];
        for(int l1 = 0; l1 < 4; l1++)
        {
          aobj1[l1] = NumericUtils.doubleToString(aray2D[0][l1]);
          utilBis[l1] = aray2D[0][l1];
        }

        hotTempGroup.addElement(aobj1);
        hotTempGroup.indexOf(aobj1);
        enthalpyGroup = removeMatching(utilBis, enthalpyGroup);
        for(int i2 = 1; i2 < k; i2++)
        {
          if(aray2D[i2][1] == groupHotTemp)
          {
            Object aobj3[] = new Object[4];
            for(int j2 = 0; j2 < 4; j2++)
            {
              aobj3[j2] = NumericUtils.doubleToString(aray2D[i2][j2]);
              utilBis[j2] = aray2D[i2][j2];
            }

            hotTempGroup.addElement(aobj3);
            enthalpyGroup = removeMatching(utilBis, enthalpyGroup);
          }
        }

        aray2D = NumericUtils.extremeRow(hotTempGroup, 4, 2, 0, true, false);
        for(int k2 = 0; k2 < hotTempGroup.size(); k2++)
        {
          j++;
          enthalpyAxis[j] = aray2D[k2][0];
          hotTemps[j] = aray2D[k2][1];
          coldTemps[j] = aray2D[k2][2];
        }

      }
    }

  }

  /**
   * Plots four series against enthalpyAxis: hot and cold Carnot factors, their difference and the
   * irreversibilities. c[k][0] holds the x values, c[k][1] the y values and p[k] the last index, i
   * - 1; with an empty axis, p stays 0. The chart is shown, hidden, sized to the screen less 10 by
   * 40 pixels, shown again and kept in charts for disposeAll.
   */
  private void showCompositeCurves() {
    int i = enthalpyAxis.length;
    double c[][][] = new double[4][2][i];
    String l[] = new String[4];
    int p[] = new int[4];
    l[0] = bundle5.getString("compos_chaude");
    l[1] = bundle5.getString("compos_froide");
    l[2] = bundle5.getString("CEFC");
    l[3] = bundle5.getString("LPM");
    for(int j = 0; j < i; j++)
    {
      c[0][0][j] = enthalpyAxis[j];
      c[0][1][j] = hotEfficiency[j];
      p[0] = i - 1;
      c[1][0][j] = enthalpyAxis[j];
      c[1][1][j] = coldEfficiency[j];
      p[1] = i - 1;
      c[2][0][j] = enthalpyAxis[j];
      c[2][1][j] = efficiencyDiff[j];
      p[2] = i - 1;
      c[3][0][j] = enthalpyAxis[j];
      c[3][1][j] = irreversibilities[j];
      p[3] = i - 1;
    }

    chartFrame = new PsychroChart(this, c, l, p, bundle5.getString("Compos_exer"), bundle5.getString("Fact_Carnot"));
    chartFrame.setVisible(true);
    chartFrame.setVisible(false);
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    java.awt.Dimension dimension = toolkit.getScreenSize();
    chartFrame.setSize(dimension.width - 10, dimension.height - 40);
    chartFrame.repaint();
    chartFrame.setVisible(true);
    charts.addElement(chartFrame);
  }

  /**
   * Asks once when any active block is parallel, and the answer sets confirmed. With no active
   * parallel block, confirmed keeps its previous value.
   */
  private void confirmChanges() {
	boolean parallelActive = false;
	for (int i = 0; i < streamWindows.size(); i++) {
		HxBlockWindow hxBlockWindow = (HxBlockWindow) streamWindows.elementAt(i);
		if (hxBlockWindow.parallelRadio.isSelected() && hxBlockWindow.activeBox.isSelected()) {
			parallelActive = true;
			break;
		}
	}
	if (parallelActive) {
		if (NumericUtils.confirmDialog(this, bundle5.getString("OK"), bundle5.getString("Annuler"), bundle5.getString("ATTENTION"), bundle5.getString("mess_181")))
			confirmed = true;
		else
			confirmed = false;
	}

  }

  /**
   * Adds a segment row only for a duty above 0.01; 0.005, zero and any negative duty are dropped.
   * Some callers pass the absolute power and others the raw value.
   */
  private void addHxRow(double hotIn, double hotOut, double coldIn, double coldOut, double dutyExchanged) {
	if (dutyExchanged > 0.01D) {
		Object aobj[] = new Object[5];
		aobj[0] = NumericUtils.doubleToString(hotIn);
		aobj[1] = NumericUtils.doubleToString(hotOut);
		aobj[2] = NumericUtils.doubleToString(coldIn);
		aobj[3] = NumericUtils.doubleToString(coldOut);
		aobj[4] = NumericUtils.doubleToString(dutyExchanged);
		hxRows.addElement(aobj);
	}
}

  /**
   * Turns each active block into hxRows after validateFlow. The main unit's power sign picks the
   * side: below zero, the main unit supplies the hot ends; at zero or above, it supplies the cold
   * ends. Series blocks chain branches through the temperature in row column 2, shown minus
   * temperatureOffset. Parallel blocks either lump all branches into one row when confirmed or
   * write one row per branch.
   */
  private void computeHxBlocks() {
    for (int k = 0; k < streamWindows.size(); k++) {
      HxBlockWindow ehb = (HxBlockWindow) streamWindows.elementAt(k);
      if (ehb.activeBox.isSelected()) {
        ehb.validateFlow();
        if (ehb.unit.power < 0.0D) {
          if (ehb.seriesRadio.isSelected()) {
            double cTin, cTout;
            ComponentDialog cFrm;
            // lasttin starts at the main inlet. Each branch takes the main side from lasttin to
            // its own column-2 temperature, which then starts the next branch.
            double lasttin = ehb.unit.inlet.temperature;
            for (int i = 0; i < ehb.rows.size(); i++) {
              Object altbi[] = (Object[]) ehb.rows.elementAt(i);
              cFrm = (ComponentDialog) altbi[0];
              // Column 2 of a branch row is a displayed temperature. Adding temperatureOffset brings it
              // back to the internal scale, and it becomes the start of the next branch in the
              // series.
              cTin = NumericUtils.parseDouble((String) altbi[2]) + NumericUtils.temperatureOffset;
              cTout = cFrm.inlet.temperature;
              addHxRow(cTin, cTout, lasttin, cFrm.outlet.temperature, cFrm.power);
              lasttin = cTin;
            }
          } else {
            if (confirmed) {
              ComponentDialog cFrm;
              double lastcout;
              double Tlow, Thigh, Coutjtemp, Tmax;
              // One lumped row: the main unit from outlet to inlet against the branches from their
              // lowest inlet to their highest outlet, with the main unit's absolute power. It
              // needs at least one branch row.
              lastcout = ehb.unit.outlet.temperature;
              Tlow = ((ComponentDialog) ((Object[]) ehb.rows.elementAt(0))[0]).inlet.temperature;
              HxBlockWindow les[] = new HxBlockWindow[1];
              les[0] = ehb;
              for (int i = 0; i < les[0].rows.size(); i++) {
                Object altbi[] = (Object[]) les[0].rows.elementAt(i);
                cFrm = (ComponentDialog) altbi[0];
                if (Tlow > cFrm.inlet.temperature) {
                  Tlow = cFrm.inlet.temperature;
                }
              }
              Thigh = ehb.unit.inlet.temperature;
              Coutjtemp = ((ComponentDialog) ((Object[]) ehb.rows.elementAt(0))[0]).outlet.temperature;
              for (int j = 0; j < les[0].rows.size(); j++) {
                Object altbj[] = (Object[]) les[0].rows.elementAt(j);
                cFrm = (ComponentDialog) altbj[0];
                if (Coutjtemp < cFrm.outlet.temperature) {
                  Coutjtemp = cFrm.outlet.temperature;
                }
              }
              Tmax = Coutjtemp;
              addHxRow(lastcout, Tlow, Thigh, Tmax, Math.abs(ehb.unit.power));
            } else {
              // Unconfirmed: one row per branch against the whole main span, with the branch's raw
              // power.
              for (int i = 0; i < ehb.rows.size(); i++) {
                Object altbi[] = (Object[]) ehb.rows.elementAt(i);
                ComponentDialog cFrm = (ComponentDialog) altbi[0];
                addHxRow(ehb.unit.outlet.temperature, cFrm.inlet.temperature, ehb.unit.inlet.temperature, cFrm.outlet.temperature, cFrm.power);
              }
            }
          }
        } else if (ehb.seriesRadio.isSelected()) {
          // Cold-side main unit: lastTout starts at the main inlet, and each branch carries it to
          // that branch's column-2 temperature.
          double lastTout = ehb.unit.inlet.temperature;
          for (int i = 0; i < ehb.rows.size(); i++) {
            Object altbi[] = (Object[]) ehb.rows.elementAt(i);
            ComponentDialog cFrm = (ComponentDialog) altbi[0];
            double cTin = cFrm.inlet.temperature;
            double cTout = NumericUtils.parseDouble((String) altbi[2]) + NumericUtils.temperatureOffset;
            addHxRow(cFrm.outlet.temperature, lastTout, cTin, cTout, Math.abs(cFrm.power));
            lastTout = cTout;
          }
        } else {
          if (confirmed) {
            double Thin, lasti;
            double Tlow, Tjtemp, Tmin;
            // One lumped row: the branches from their lowest outlet to their highest inlet against
            // the main unit from inlet to outlet, with the main unit's raw power. It needs at
            // least one branch row.
            lasti = ((ComponentDialog) ((Object[]) ehb.rows.elementAt(0))[0]).outlet.temperature;
            for (int i = 0; i < ehb.rows.size(); i++) {
              Object altbi[] = (Object[]) ehb.rows.elementAt(i);
              ComponentDialog cFrm = (ComponentDialog) altbi[0];
              if (lasti > cFrm.outlet.temperature) {
                lasti = cFrm.outlet.temperature;
              }
            }
            Tlow = lasti;
            Thin = ehb.unit.inlet.temperature;
            Tjtemp = ((ComponentDialog) ((Object[]) ehb.rows.elementAt(0))[0]).inlet.temperature;
            for (int j = 0; j < ehb.rows.size(); j++) {
              Object altbj[] = (Object[]) ehb.rows.elementAt(j);
              ComponentDialog cFrm = (ComponentDialog) altbj[0];
              if (Tjtemp < cFrm.inlet.temperature) {
                Tjtemp = cFrm.inlet.temperature;
              }
            }
            Tmin = Tjtemp;
            addHxRow(Tlow, Thin, Tmin, ehb.unit.outlet.temperature, ehb.unit.power);
          } else {
            // One row per branch, with the branch's absolute power.
            for (int i = 0; i < ehb.rows.size(); i++) {
              Object altbi[] = (Object[]) ehb.rows.elementAt(i);
              ComponentDialog cFrm = (ComponentDialog) altbi[0];
              addHxRow(cFrm.outlet.temperature, ehb.unit.inlet.temperature, cFrm.inlet.temperature, ehb.unit.outlet.temperature, Math.abs(cFrm.power));
            }
          }
        }
      }
    }
  }

  /**
   * Turns hxRows, ordered by extremeRow on column 0, into two curve points per row. Columns 0 and
   * 1 give the first hot and cold temperatures, columns 2 and 3 the second, and the enthalpy grows
   * by the duty between them. Duties 30 and 20 give the axis 0, 30, 30, 50. No rows give
   * zero-length arrays.
   */
  private void buildHxArrays() {
    double rx[][] = NumericUtils.extremeRow(hxRows, 5, 0, 0, true, false);
    enthalpyAxis = new double[hxRows.size() * 2];
    hotTemps = new double[hxRows.size() * 2];
    coldTemps = new double[hxRows.size() * 2];
    double hr = 0.0D;
    for (int i = 0; i < hxRows.size(); i++) {
      hotTemps[i * 2] = rx[i][0];
      hotTemps[i * 2 + 1] = rx[i][2];
      coldTemps[i * 2] = rx[i][1];
      coldTemps[i * 2 + 1] = rx[i][3];
      enthalpyAxis[i * 2] = hr;
      hr += rx[i][4];
      enthalpyAxis[i * 2 + 1] = hr;
    }
  }

  /**
   * Removes rows whose four parsed columns all equal a, changing avec itself, and returns it for
   * chaining.
   */
  private static Vector removeMatching(double a[], Vector avec) {
	for (int i = 0; i < avec.size(); i++) {
		Object aobj[] = (Object[]) avec.elementAt(i);
		if (a[0] == NumericUtils.parseDouble((String) aobj[0]) && a[1] == NumericUtils.parseDouble((String) aobj[1]) && a[2] == NumericUtils.parseDouble((String) aobj[2]) && a[3] == NumericUtils.parseDouble((String) aobj[3]))
			avec.removeElementAt(i);
	}

	return avec;
  }

  /**
   * When the version text contains demo, shows a message and returns; the message is the bundle
   * text if present and the English text otherwise. Otherwise it hands over to project.onOpened.
   */
  final void optimize() {
    if (project.getVersionText().contains("demo")) {
      String s = "This feature is not available in the demo version.";
      try {
        s = bundle5.getString("not_avail_demo");
      }
      catch (MissingResourceException em) {
      }
      JOptionPane.showMessageDialog(this, s);
      return;
    }
	project.onOpened();
  }

  /**
   * Shifted pass (i = 1) followed by the utility check, with a busy cursor meanwhile.
   */
  final void recalculate() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	computeTemperatures(1);
	computeIntervals(1);
	adjustUtilities();
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Unshifted pass through the whole chain. Each step reads what the one before it filled, so the
   * order cannot change. heatInput, heatExtraction and totalNeeds come from the last updateTarget,
   * recalculate or loadData, not from this run.
   */
  final void fullRecalculate() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	computeTemperatures(0);
	computeIntervals(0);
	writeCompositeCurves();
	buildCompositeRows();
	computeCompositeTemperatures();
	computeCurvePoints();
	writeGrandCurve();
	showCompositeCurves();
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Reloads everything from the project through reset.
   */
  final void resetState() {
	reset();
  }
  
  /**
   * Streams belonging to an active block, its main unit or any branch, are left out while the
   * composite is built, so their heat is counted only through the block rows. pinchStreams is restored
   * from savedStreams at the end, so later commands see every stream again.
   */
  final void applySelection() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	// The clone is a separate Vector, so the removals below leave the saved list intact.
	savedStreams = (Vector) pinchStreams.clone();
	for (int k = 0; k < streamWindows.size(); k++) {
		HxBlockWindow ehb = (HxBlockWindow) streamWindows.elementAt(k);
		if (ehb.activeBox.isSelected()) {
			PinchFrame2 ess;
			for (int j = 0; j < pinchStreams.size(); j++) {
				ess = (PinchFrame2) pinchStreams.elementAt(j);
				if (ess.source.equals(ehb.unit))
					pinchStreams.removeElement(ess);
			}
			for (int i = 0; i < ehb.rows.size(); i++) {
				Object altbi[] = (Object[]) ehb.rows.elementAt(i);
				ComponentDialog cFrm = (ComponentDialog) altbi[0];
				for (int j = 0; j < pinchStreams.size(); j++) {
					ess = (PinchFrame2) pinchStreams.elementAt(j);
					if (ess.source.equals(cFrm))
						pinchStreams.removeElement(ess);
				}
			}
		}
	}
	// With streams left, their unshifted composite is cut into segments between consecutive curve
	// points, each taking its enthalpy step as duty; an axis 0, 30, 50 gives duties 30 and 20.
	// computeHxBlocks then appends the block rows, and buildHxArrays rebuilds the curve arrays
	// from all of them.
	if (pinchStreams.size() > 0) {
		computeTemperatures(0);
		computeIntervals(0);
		writeCompositeCurves();
		buildCompositeRows();
		computeCompositeTemperatures();
		computeCurvePoints();
		hxRows = new Vector();
		double prevHij = 0;
		for (int k = 0; k < enthalpyAxis.length - 1; k++) {
			double Hij = enthalpyAxis[k + 1] - prevHij;
			prevHij = enthalpyAxis[k + 1];
			addHxRow(hotTemps[k], coldTemps[k], hotTemps[k + 1], coldTemps[k + 1], Hij);
		}
	} else
		hxRows = new Vector();
	confirmChanges();
	computeHxBlocks();
	buildHxArrays();
	pinchStreams = (Vector) savedStreams.clone();
	// writeGrandCurve and the chart use the arrays built by buildHxArrays.
	writeGrandCurve();
	showCompositeCurves();
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Computes the utility target from scratch. The heat input is zeroed in both the field and the
   * value before reset, so the cascade starts at 0 and adjustUtilities offers exactly the dip
   * below zero. It then sums slope times span per sign: a sign 1 stream with slope 2 from 300 to
   * 350 adds 100 to totalNeeds, and every other sign goes to totalAvailable.
   */
  final void updateTarget() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	heatInputField.setValueChecked(0D, 0);
	heatInput = 0.0D;
	reset();
	adjustUtilities();
	int i = pinchStreams.size();
	totalNeeds = 0.0D;
	totalAvailable = 0.0D;
	for (int j = 0; j < i; j++) {
		PinchFrame2 stream = (PinchFrame2) pinchStreams.elementAt(j);
		double d = stream.slope * (stream.maxTemp - stream.minTemp);
		if (stream.sign == 1.0D)
			totalNeeds += d;
		else
			totalAvailable += d;
	}

	totalNeedsField.setValueChecked(totalNeeds, 4);
	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Plots the Carnot factor difference and the irreversibilities from the last writeGrandCurve;
   * before any such run, these arrays are null.
   */
  final void showCarnotCurves() {
	int i = enthalpyAxis.length;
	double c[][][] = new double[2][2][i];
	String l[] = new String[2];
	int p[] = new int[2];
	l[0] = bundle5.getString("CEFC");
	l[1] = bundle5.getString("LPM");
	for (int j = 0; j < i; j++) {
		c[0][0][j] = enthalpyAxis[j];
		c[0][1][j] = efficiencyDiff[j];
		p[0] = i - 1;
		c[1][0][j] = enthalpyAxis[j];
		c[1][1][j] = irreversibilities[j];
		p[1] = i - 1;
	}

	chartFrame = new PsychroChart(this, c, l, p, bundle5.getString("Courbe_Fact_Carnot"), bundle5.getString("Fact_Carnot"));
	chartFrame.setVisible(true);
	chartFrame.setVisible(false);
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	java.awt.Dimension dimension = toolkit.getScreenSize();
	chartFrame.setSize(dimension.width - 10, dimension.height - 40);
	chartFrame.repaint();
	chartFrame.setVisible(true);
	charts.addElement(chartFrame);
  }

  /**
   * Runs the unshifted chain, then plots the hot and cold curves shown minus temperatureOffset and
   * their difference, where the offset cancels: 400 and 360 give 40.
   */
  final void showCompositeChart() {
	computeTemperatures(0);
	computeIntervals(0);
	writeCompositeCurves();
	buildCompositeRows();
	computeCompositeTemperatures();
	computeCurvePoints();
	writeGrandCurve();
	int i = enthalpyAxis.length;
	double c[][][] = new double[3][2][i];
	String l[] = new String[3];
	int p[] = new int[3];
	l[0] = bundle5.getString("compos_chaude");
	l[1] = bundle5.getString("compos_froide");
	l[2] = bundle5.getString("Delta_T");
	for (int j = 0; j < i; j++) {
		c[0][0][j] = enthalpyAxis[j];
		c[0][1][j] = hotTemps[j] - NumericUtils.temperatureOffset;
		p[0] = i - 1;
		c[1][0][j] = enthalpyAxis[j];
		c[1][1][j] = coldTemps[j] - NumericUtils.temperatureOffset;
		p[1] = i - 1;
		c[2][0][j] = enthalpyAxis[j];
		c[2][1][j] = hotTemps[j] - coldTemps[j];
		p[2] = i - 1;
	}

	chartFrame = new PsychroChart(this, c, l, p, bundle5.getString("Courbes_compos"), (new StringBuilder()).append(bundle5.getString("Temperature")).append(" (").append(NumericUtils.temperatureUnit).append(")").toString());
	chartFrame.setVisible(true);
	chartFrame.setVisible(false);
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	java.awt.Dimension dimension = toolkit.getScreenSize();
	chartFrame.setSize(dimension.width - 10, dimension.height - 40);
	chartFrame.repaint();
	chartFrame.setVisible(true);
	charts.addElement(chartFrame);
  }

  final void exportIntervals() {
	// Unlike optimize, this check looks up menuNonAccess with no English fallback.
	if (project.getVersionText().contains("demo")) {
		javax.swing.JOptionPane.showMessageDialog(this, bundle5.getString("menuNonAccess"));
		return;
	}
	// Writes interv.txt. Each interval gets a line with its text, bounds and enthalpy balance, a
	// stream count line, a title line, and one line per stream with its signed slope and slope
	// times tsup - tinf; slope 2 over 350 to 400 gives 100. An empty interval list throws at
	// elementAt(0) and is reported through the error dialog.
	StringBuffer intervfile = new StringBuffer("interv.txt");
	pinchDir = (new StringBuilder()).append(NumericUtils.userDirPath)
			.append(File.separator).append("pinch").append(File.separator).toString();
	File file1 = new File(pinchDir, intervfile.toString());
	OutputStreamWriter filew = null;
	try {
		filew = new FileWriter(file1);
		String rec = new String();
		java.util.Date now1 = new java.util.Date();
		DateFormat.getDateTimeInstance(1, 0, NumericUtils.defaultLocale).format(now1);
		rec = (new StringBuilder()).append(bundle5.getString("intit_23")).append(newline).toString();
		int i = intervals.size();
		NodeFrame interv = (NodeFrame) intervals.elementAt(0);
		for (int j = 0; j < i; j++) {
			interv = (NodeFrame) intervals.elementAt(j);
			rec = (new StringBuilder())
					.append(rec)
					.append(bundle5.getString("intit_16"))
					.append(tab)
					.append(interv.intervalText)
					.append(tab)
					.append("Tinf=")
					.append(tab)
					.append(NumericUtils.formatSignificant(interv.tinf, 8, NumericUtils.defaultLocale, false))
					.append(tab).append("Tsup=").append(tab)
					.append(NumericUtils.formatSignificant(interv.tsup, 8, NumericUtils.defaultLocale, false))
					.append(tab).append("DH=").append(tab)
					.append(NumericUtils.formatSignificant(interv.minTemp, 8, NumericUtils.defaultLocale, false))
					.append(newline).toString();
			rec = (new StringBuilder()).append(rec).append(bundle5.getString("intit_17")).append(tab).append(NumericUtils.intToString(interv.nodes.size())).append(newline).toString();
			rec = (new StringBuilder()).append(rec).append(bundle5.getString("intit_18")).append(newline).toString();
			for (int k = 0; k < interv.nodes.size(); k++) {
				Object aobj[] = (Object[]) interv.nodes.elementAt(k);
				String nom = (String) aobj[0];
				double MCp = NumericUtils.parseDouble((String) aobj[1]);
				double DH = MCp * (interv.tsup - interv.tinf);
				rec = (new StringBuilder())
						.append(rec)
						.append(nom)
						.append(tab)
						.append(NumericUtils.formatSignificant(MCp, 8, NumericUtils.defaultLocale, false))
						.append(tab)
						.append(NumericUtils.formatSignificant(DH, 8, NumericUtils.defaultLocale, false))
						.append(newline).toString();
			}

			rec = (new StringBuilder()).append(rec).append(newline).toString();
		}

		filew.write(rec.toCharArray(), 0, rec.length());
		filew.flush();
		filew.close();
	}
	catch (Exception exception) {
		JOptionPane.showMessageDialog(this, (new StringBuilder())
				.append(bundle5.getString("erreurIO")).append("\n")
				.append(exception.toString()).toString());
		System.out.println((new StringBuilder()).append(exception)
				.append("saving interv.txt file").toString());
		NumericUtils.closeQuietly(filew);
		exception.printStackTrace();
	}
  }

  /**
   * Writes HXblock.txt: a header with the heat input and project name, then, for each active block
   * with compatibleBox selected, two lines and a parallel-flag line per branch. cprec starts at
   * the block's inletTempField value. In series it moves to each branch's column-2 value; in
   * parallel it stays.
   */
  final void exportHxBlocks() {
	if (project.getVersionText().contains("demo")) {
		JOptionPane.showMessageDialog(this, bundle5.getString("menuNonAccess"));
		return;
	}
	StringBuffer bfile = new StringBuffer("HXblock.txt");
	pinchDir = (new StringBuilder()).append(NumericUtils.userDirPath).append(File.separator).append("pinch").append(File.separator).toString();
	File file1 = new File(pinchDir, bfile.toString());
	OutputStreamWriter filew = null;
	try {
		filew = new FileWriter(file1);
		String rec = new String();
		java.util.Date now1 = new java.util.Date();
		String date1 = DateFormat.getDateTimeInstance(1, 0, NumericUtils.defaultLocale).format(now1);
		rec = (new StringBuilder()).append(bundle5.getString("LOGICIEL_THERMOPTIM")).append(tab).append(bundle5.getString("Copyright_A._Sample_1999")).append(newline).append(bundle5.getString("EXPORTATION")).append(tab).append(date1).append(newline).append(newline).toString();
		rec = (new StringBuilder()).append(rec).append(bundle5.getString("intit_14")).append(newline).append(bundle5.getString("apport_chal")).append(tab).append(NumericUtils.formatSignificant(heatInput, 8, NumericUtils.defaultLocale, false)).append(tab).append(bundle5.getString("intit_2")).append(project.getName()).append(newline).toString();
		rec = (new StringBuilder()).append(rec).append(bundle5.getString("intit_15")).append(tab).append("R").append(newline).toString();
		int i = streamWindows.size();
		for (int j = 0; j < i; j++) {
			HxBlockWindow ehb = (HxBlockWindow) streamWindows.elementAt(j);
			if (ehb.activeBox.isSelected()) {
				double cprec = ehb.inletTempField.parseValue();
				ehb.validateFlow();
				if (ehb.compatibleBox.isSelected()) {
					double d5 = 0.0D;
					PinchFrame2 cFg = findStream(ehb.unit.unitName);
					// d5 is the main stream's absolute slope per unit of main mass flow; each
					// branch scales its column-3 value by it into d12.
					d5 = Math.abs(cFg.slope) / ehb.unit.massFlow;
					for (int k = 0; k < ehb.rows.size(); k++) {
						Object aobj[] = (Object[]) ehb.rows.elementAt(k);
						ComponentDialog cFm = (ComponentDialog) aobj[0];
						String nMc = cFm.unitName;
						double tin = cFm.inlet.temperature - NumericUtils.temperatureOffset;
						double tou = cFm.outlet.temperature - NumericUtils.temperatureOffset;
						double Cp = NumericUtils.parseDouble((String) aobj[2]);
						PinchFrame2 sFm = findStream(nMc);
						double mCp = Math.abs(sFm.slope);
						double d12 = NumericUtils.parseDouble((String) aobj[3]);
						d12 *= d5;
						// When d12 exceeds mCp, cb = mCp / d12, pincb is the branch temperature
						// change over the span cprec - tin, and nut follows the counterflow
						// effectiveness-NTU relation. tin 20, tou 60, cprec 100 and cb 0.5 give
						// pincb 0.5 and nut = ln(0.75 / 0.5) / 0.5 ≈ 0.811. A ratio of exactly 1
						// divides by zero and gives a non-finite nut.
						if (d12 > mCp) {
							double pincb = Math.abs((tou - tin) / (cprec - tin));
							double cb = mCp / d12;
							double nut = Math.log((1.0D - pincb * cb) / (1.0D - pincb)) / (1.0D - cb);
							rec = (new StringBuilder()).append(rec).append(ehb.unit.unitName).append(tab).append(NumericUtils.formatSignificant(cprec, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(Cp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(d12, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(pincb, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(nut, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(mCp * nut, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(pincb / nut * (cprec - tin), 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(cb, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(cb, 8, NumericUtils.defaultLocale, false)).append(newline).toString();
							rec = (new StringBuilder()).append(rec).append(nMc).append(tab).append(NumericUtils.formatSignificant(tou, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(tin, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(mCp, 8, NumericUtils.defaultLocale, false)).append(newline).toString();
						}
						else {
							// Otherwise cmc = d12 / mCp, and the effectiveness is taken on the
							// main side, from cprec to the column-2 value Cp, over the same span.
							double pincmc = Math.abs((cprec - Cp) / (cprec - tin));
							double cmc = d12 / mCp;
							double nut = Math.log((1.0D - pincmc * cmc) / (1.0D - pincmc)) / (1.0D - cmc);
							rec = (new StringBuilder()).append(rec).append(nMc).append(tab).append(NumericUtils.formatSignificant(tou, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(tin, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(mCp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(pincmc, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(nut, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(d12 * nut, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(pincmc / nut * (cprec - tin), 8, NumericUtils.defaultLocale, false)).append(newline).toString();
							rec = (new StringBuilder()).append(rec).append(ehb.unit.unitName).append(tab).append(NumericUtils.formatSignificant(cprec, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(Cp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(d12, 8, NumericUtils.defaultLocale, false)).append(newline).toString();
						}
						rec = (new StringBuilder()).append(rec).append(bundle5.getString("paral")).append(tab).append(NumericUtils.booleanToString(ehb.parallelRadio.isSelected())).append(newline).append(newline).toString();
						// In series, the next branch starts from this branch's column-2
						// temperature.
						if (!ehb.parallelRadio.isSelected())
							cprec = Cp;
					}

				}
			}
		}

		filew.write(rec.toCharArray(), 0, rec.length());
		filew.flush();
		filew.close();
	}
	catch (Exception exception) {
		JOptionPane.showMessageDialog(this, (new StringBuilder())
				.append(bundle5.getString("erreurIO")).append("\n")
				.append(exception.toString()).toString());
		System.out.println((new StringBuilder()).append(exception)
				.append("saving HXblock.txt file").toString());
		NumericUtils.closeQuietly(filew);
		exception.printStackTrace();
	}
  }

  /**
   * Same version check as optimize; otherwise starts a fresh ShowTransfoThread on this frame.
   */
  final void startOptimizer() {
	if (project.getVersionText().contains("demo")) {
		String s = "This feature is not available in the demo version.";
		try {
			s = bundle5.getString("not_avail_demo");
		} catch (MissingResourceException em) {
		}
		JOptionPane.showMessageDialog(this, s);
		return;
	}
	optimizer = new ShowTransfoThread(this); 
	optimizer.start();
  }

  /**
   * Repeats project.recalculate until one of three things happens: testDiff, the summed absolute
   * change of dataChamp, doubleField and totalPower, has fallen under tolerance on two passes (not
   * necessarily in a row); maxIterations passes are done; or stopped is set. Diffs 0.5, 0.005,
   * 0.3, 0.002 with tolerance 0.01 stop after pass four. A typed 30.7 gives 30 passes; zero passes
   * leave testDiff at its previous value in the status text.
   */
  public final void iterate() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    maxIterations = (int)iterationsField.parseValue();
    tolerance = testValueField.parseValue();

    statusLabel.setText("Calculating : 1");

    int kImax = 0;
    stopped = false;
    // updateTotals runs first, so the starting values compared on pass one are current.
    project.updateTotals();
    prevA = project.dataChamp.parseValue();
    prevB= project.doubleField.parseValue();
    prevC = project.totalPower;
    iterateButton.setEnabled(false);
    boolean first = false;
    for(int k=0; k<maxIterations; k++)
    {
    	kImax++;
        project.recalculate();
        // The 100 ms sleep runs while holding this frame's monitor.
        synchronized(this){
        try
        {
           Thread.sleep(100);
        }
        catch(InterruptedException em)
        {
           em.printStackTrace();
        }}
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        testDiff = Math.abs(prevA - project.dataChamp.parseValue()) + Math.abs(prevB - project.doubleField.parseValue()) + Math.abs(prevC - project.totalPower);
        if(first && testDiff < tolerance) break;
        if(testDiff < tolerance) first = true;
        prevA = project.dataChamp.parseValue();
        prevB = project.doubleField.parseValue();
        prevC = project.totalPower;
        statusLabel.setText("Calculating : "+NumericUtils.intToString(kImax)+" / test : "+NumericUtils.formatFixed(testDiff, 3));
        if(stopped) break;
    }
    // The fluid table shows the values after the last pass.
    refreshUtilityTable();
    if(stopped)
      statusLabel.setText("Stopped : "+NumericUtils.intToString(kImax)+" / test : "+NumericUtils.formatFixed(testDiff, 3));
    else
      statusLabel.setText("iterations : "+NumericUtils.intToString(kImax)+" / test : "+NumericUtils.formatFixed(testDiff, 3));
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	iterateButton.setEnabled(true);
  }

  /**
   * Lists observed processes of cost type utile, then payante, then autre, then every observed
   * point. A process with any other cost type is left out.
   */
  private void loadUtilityList()
  {
    utilityList = new Vector();
    int i = project.processes.size();
    for(int utilNb = 0; utilNb < i; utilNb++)
    {
      TransfoWindow transformationWindow = (TransfoWindow)project.processes.elementAt(utilNb);
      if(transformationWindow.costType.equals(bundle5.getString("utile")) && transformationWindow.observedCheck.isSelected())
        utilityList.addElement(transformationWindow);
    }

    for(int utilNb = 0; utilNb < i; utilNb++)
    {
      TransfoWindow transformationWindow = (TransfoWindow)project.processes.elementAt(utilNb);
      if(transformationWindow.costType.equals(bundle5.getString("payante")) && transformationWindow.observedCheck.isSelected())
        utilityList.addElement(transformationWindow);
    }

    for(int utilNb = 0; utilNb < i; utilNb++)
    {
      TransfoWindow transformationWindow = (TransfoWindow)project.processes.elementAt(utilNb);
      if(transformationWindow.costType.equals(bundle5.getString("autre")) && transformationWindow.observedCheck.isSelected())
        utilityList.addElement(transformationWindow);
    }

    int	j = project.points.size();
    for (int utilNb = 0; utilNb < j; utilNb++) {
      PointWindow fluidc = (PointWindow) project.points.
          elementAt(utilNb);
      if (fluidc.observedBox.isSelected())
    	utilityList.addElement(fluidc);
    }

    refreshUtilityTable();
  }

  /**
   * An empty list empties utilityRows. Each row holds name and short type,
   * then value and power for a process, or pressure and displayed temperature for a point.
   */
  private void refreshUtilityTable()
  {
    int listSize;
    if((listSize = utilityList.size()) > 0)
    {
      utilityRows = new Object[listSize][4];
      for(int i = 1; i < listSize + 1; i++)
      {
        AbstractUnit abs = (AbstractUnit)utilityList.elementAt(i - 1);
        utilityRows[i - 1][0] = abs.getName();
        utilityRows[i - 1][1] = abs.getShortType();
        if(abs instanceof TransfoWindow)
        {
          TransfoWindow t = (TransfoWindow)abs;
          utilityRows[i - 1][2] = NumericUtils.formatGrouped(t.getValue(), 4, NumericUtils.defaultLocale);
          utilityRows[i - 1][3] = NumericUtils.formatGrouped(t.power, 2, NumericUtils.defaultLocale);
        } else
        if(abs instanceof PointWindow)
        {
          PointWindow pointWindow = (PointWindow)abs;
          utilityRows[i - 1][2] = (new StringBuilder()).append(NumericUtils.formatGrouped(pointWindow.pressure, 4, NumericUtils.defaultLocale)).append(" (bar)").toString();
          utilityRows[i - 1][3] = (new StringBuilder()).append(NumericUtils.formatGrouped(pointWindow.temperature - NumericUtils.temperatureOffset, 2, NumericUtils.defaultLocale)).append(" ").append(NumericUtils.temperatureUnit).toString();
        }
      }

      fluidTable.revalidate();
      repaint();
    } else
    {
      utilityRows = new Object[0][4];
      fluidTable.revalidate();
      repaint();
    }
  }

  /**
   * Reloads the utility list and table, so a changed observed flag shows up.
   */
  final void onUtilityToggle() {
	loadUtilityList();
  }

  /**
   * Lines end in "\r" only. A cancelled dialog writes nothing, and write errors are shown in a
   * message. Sign -1 streams add their absDeltaH to "total disp" and all others to "total
   * bes".
   */
  public final void exportPinchFluids()
  {
	if (project.getVersionText().contains("demo")) {
		String s = "This feature is not available in the demo version.";
		try {
			s = bundle5.getString("not_avail_demo");
		} catch (MissingResourceException em) {
		}
		JOptionPane.showMessageDialog(this, s);
		return;
	}
	// Mode 1 is FileDialog.SAVE. show blocks until the user picks a file or cancels, and the
	// dialog starts in the directory held in project.comment.
	FileDialog filed = new FileDialog(this, bundle5.getString("Sauvegarde_fichier"), 1);
	filed.setDirectory(project.comment);
	filed.show();
	StringBuffer msg = new StringBuffer();
	String p = filed.getFile();
	String d = filed.getDirectory();
	if (p != null) {
		msg.append(p);
		File file1 = new File(d, msg.toString());
		OutputStreamWriter filew = null;
		try {
			filew = new FileWriter(file1);
			String rec = new String();
			java.util.Date now1 = new java.util.Date();
			String cr = "\r";
			String date1 = DateFormat.getDateTimeInstance(1, 0, NumericUtils.defaultLocale).format(now1);
			// Header: the intit_1 text, two zeros and the project name; then the date with hot
			// utility temperature, minimum approach and cold utility temperature on the internal
			// scale; then the stream count and a zero.
			rec = (new StringBuilder()).append(bundle5.getString("intit_1")).append(cr).append("0").append(tab).append("0").append(tab).append(bundle5.getString("Nom_du_projet")).append(tab).append(project.projectName)
					.append(cr).toString();
			rec = (new StringBuilder()).append(rec).append(date1).append(tab)
					.append(NumericUtils.formatSignificant(hotUtilityTemp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(minApproach, 8, NumericUtils.defaultLocale, false)).append(tab)
					.append(NumericUtils.formatSignificant(coldUtilityTemp, 8, NumericUtils.defaultLocale, false)).append(cr).toString();
			rec = (new StringBuilder()).append(rec).append(NumericUtils.intToString(pinchStreams.size())).append(tab).append("0").append(cr).toString();
			rec = (new StringBuilder()).append(rec).append(bundle5.getString("nom")).append(tab).append("mCp").append(tab).append("C : -1 | F : 1").append(tab).append("DTmin").append(tab).append("Tinf").append(tab).append("Tsup").append(tab).append("DH").append(tab).append("fluid type").append(cr).toString();
			double bes = 0.0D;
			double disp = 0.0D;
			for (int i = 0; i < pinchStreams.size(); i++) {
				PinchFrame2 stream2 = (PinchFrame2) pinchStreams.elementAt(i);
				// Per stream: name, absolute slope, sign, cp, both end temperatures, absDeltaH and
				// mode; cp lands in the column headed DTmin.
				StringBuffer stringbuffer = (new StringBuffer()).append(rec).append(stream2.fluidName).append(tab).append(NumericUtils.formatSignificant(Math.abs(stream2.slope), 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(stream2.sign, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(stream2.cp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(stream2.minTemp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(stream2.maxTemp, 8, NumericUtils.defaultLocale, false)).append(tab).append(NumericUtils.formatSignificant(stream2.absDeltaH, 8, NumericUtils.defaultLocale, false)).append(tab).append(stream2.mode);
				rec = stringbuffer.append(cr).toString();
				if (stream2.sign == -1D)
					disp += stream2.absDeltaH;
				else
					bes += stream2.absDeltaH;
			}
			rec = (new StringBuilder()).append(rec).append("total bes").append(tab).append(NumericUtils.formatSignificant(bes, 8, NumericUtils.defaultLocale, false)).append(cr).append("total disp").append(tab).append(NumericUtils.formatSignificant(disp, 8, NumericUtils.defaultLocale, false)).append(cr).toString();
			filew.write(rec.toCharArray(), 0, rec.length());
			filew.flush();
			filew.close();
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(this, (new StringBuilder()).append(bundle5.getString("erreurIO")).append("\n").append(exception.toString()).toString());
			System.out.println((new StringBuilder()).append(exception).append(" saving pinch fluid file").toString());
			NumericUtils.closeQuietly(filew);
		}
    
	}
  }

/**
 * The getters return the arrays themselves. Each refresh replaces the array, so a reference taken
 * earlier keeps the old rows.
 */
Object[] getFluidHeaders()
{
  return fluidHeaders;
}

Object[][] getUtilityRows()
{
  return utilityRows;
}

Object[] getStreamHeaders()
{
  return streamHeaders;
}

Object[][] getStreamRows()
{
  return streamRows;
}

Object[] getIntervalHeaders()
{
  return intervalHeaders;
}

Object[][] getIntervalRows()
{
  return intervalRows;
}

Object[] getExchangerHeaders()
{
  return exchangerHeaders;
}

Object[][] getExchangerRows()
{
  return exchangerRows;
}

  static 
  {
    // Runs once when the class loads. If the bundle cannot be found, getBundle throws
    // MissingResourceException and the class fails to initialize.
    bundle5 = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  }
}
