/*
 * Runs the main project window of a thermodynamic cycle program in demonstration form. The
 * constructor places widgets by absolute coordinates, reads data/globprop.txt, scans two extension
 * archives by reflection to fill shared type tables in NumericUtils, and wires every control to
 * shared listener objects. loadProjectFile clears the project, then hands the rest of the file to
 * readProjectData or loadProject according to a version tag, and the refresh methods rebuild the
 * row arrays behind the tables. The find, get and update methods let the diagram, structure, chart
 * and pilot windows reach points, processes, nodes and exchangers by name.
 */
package app.valdatec;

import cyveVia.ExtPilot;
import java.util.Vector;
import javax.swing.JMenuItem;
import app.util.DoubleChamp;
import app.util.ScrollTextPanel;
import app.corps.CorpsLibrary;
import app.corps.Water;
import app.util.NumericUtils;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import app.corps.Corps;
import app.corps.ExternalMixture;
import app.corps.IdealGas;
import app.corps.ModifiableGasCorps;
import app.corps.SubstanceNotFoundException;
import app.struc.Schema;
import app.util.FileTypeException;
import java.util.Locale;
import app.diag.DiagramState;
import app.util.LicenseFrame;
import app.util.ThermocouplerException;
import app.util.LanguageFileException;
import java.awt.event.MouseEvent;
import app.util.CalculationListener;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import java.awt.event.KeyEvent;
import app.util.SettingsFrame;
import app.util.TabbedTextFrame;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.awt.Window;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import app.diag.OpenCmd;
import app.diag.ValdatecNode;
import app.diag.ValdatecPort;
import app.struc.CmdOpen;
import app.struc.StrucState;
import cyveVia.ExtTechnoDesign;
import cyveVia.External;
import cyveVia.TechDesignExterne;
import java.lang.reflect.Constructor;
import thermo.chart.AboutDiagram;
import thermo.chart.CycleManagerFrame;
import thermo.chart.GraphFrame;
import thermo.chart.VaporDiagram;

/**
 * Frame holding the project's collections, counters and widgets in one object. Serializing it
 * writes every non-static field that is not transient, widgets included; the static bundles and
 * Class fields are not written.
 * Main project window. It keeps vectors of the project's points, processes, nodes, heat exchangers
 * and related elements and shows them in tables placed by absolute coordinates. It routes buttons,
 * menu items, check boxes and mouse clicks to shared listener objects.
 * This frame holds one project's processes, points, substances, pressures, nodes and exchangers.
 * It fills them from a tab-separated project file.
 * Main project window. It holds the lists of points, processes, nodes, pressures and heat
 * exchangers, and shows each list in a table. Double-clicking a header creates an item;
 * double-clicking a row opens the item behind it.
 * Main project window: holds the project's component lists and table rows, and loads the global
 * settings from data/globprop.txt.
 * The project frame holds the lists of processes, points, substances, nodes and heat exchangers.
 * It answers name-based queries about them for the diagram, structure and pilot views.
 */
public class ProjetDemo extends javax.swing.JFrame implements java.io.Serializable {

	/**
	 * Loaded once for the class from NumericUtils.bundleBaseName and defaultLocale. Every label,
	 * menu text and type list comes from it, and loadProject and createProcess recognise process
	 * and node types by comparing against its strings, so a different bundle changes which file
	 * tokens are understood.
	 */
	protected static java.util.ResourceBundle messages = java.util.ResourceBundle.getBundle(
			app.util.NumericUtils.bundleBaseName,
			app.util.NumericUtils.defaultLocale);
	/**
	 * Built from the same base name and locale as messages, so both bundles return the same texts;
	 * this one serves the quit confirmation, the language check in loadProject and the
	 * globprop.txt error messages.
	 */
	private static java.util.ResourceBundle dialogMessages = java.util.ResourceBundle.getBundle(
			app.util.NumericUtils.bundleBaseName,
			app.util.NumericUtils.defaultLocale);
	/**
	 * TransfoWindow objects in file order. Totals, the process table, the name arrays and
	 * getProcessList walk it by index; loading and newProject replace the Vector instead of
	 * emptying it, so code must not hold on to an old reference.
	 */
	public Vector processes;
	/**
	 * PointWindow objects; after refreshPointTable, row i of pipeRows describes element i, which
	 * is how a clicked row is mapped back to its point.
	 */
	public Vector points;
	/**
	 * Corps objects searched by their nom field; findOrAddCorps appends library and newly built
	 * substances here.
	 */
	public java.util.Vector corpses;
	/**
	 * Holds PressureDialog objects (the imposed pressures), searched by unitName in
	 * findSetPressureByName and listed in the pressure table.
	 */
	public Vector connectors;
	/**
	 * NodeFrame objects such as mixers, dividers, separators and their external variants.
	 */
	public Vector nodes;
	/**
	 * HeatExchanger objects, both HeatEx entries and ThermoCoupler entries, in the order they were
	 * read or created.
	 */
	public Vector heatExchangers;
	/**
	 * CalculationListener objects added through addCalculable; recalculate runs each one whose
	 * isCalculable is true, and the two counters on screen show its size and the calculable count.
	 */
	public Vector calculables;
	/**
	 * ElementDialog entries searched by findNodeByKey and disposed by disposeNodes.
	 */
	Vector auxiliaries;
	/**
	 * Technological design objects; disposeWindows casts each entry to DesignFrame, and
	 * bindTechnoDesigns, createPilot and editPilot replace the whole Vector.
	 */
	Vector extras;
	Vector technoUnits = new Vector();
	/**
	 * Processes already reached during one setUpstreamFlow walk; it is recreated at each start so
	 * that propagateFlow never enters the same process twice.
	 */
	private Vector upstreamVisited;
	/**
	 * Directory of the last opened project, always ending with the file separator, set together
	 * with currentFile by loadProjectFile.
	 */
	String projectPath;
	String currentFile;
	/**
	 * Holds the default project file name used by the constructor to build a File in the project
	 * directory.
	 */
	private StringBuffer buffer;
	/**
	 * Counts of points, processes, set pressures, nodes and exchangers; refresh methods take them
	 * from the Vector sizes and loaders overwrite them with counts read from the file, so they are
	 * only valid right after the call that set them.
	 */
	private int pointCount;
	private int nbTransfos;
	/**
	 * componentCount also serves as the set-pressure count in readProjectData,
	 * findSetPressureByName and disposeSetPressures, so each of those calls overwrites it.
	 */
	private int componentCount;
	private int junctionCount;
	private int exchangerCount;
  private int processCount;
  private int pressureCount;
  private int nodeCount;
	/**
	 * Current line of the file for readProjectData error messages; it starts at 2 because
	 * loadProjectFile has already read two header lines.
	 */
	private int lineNumber;
	/**
	 * Set to 10 by the constructor.
	 */
	public int mode;
	/**
	 * An empty, blank or null value means no project is open: promptSaveIfModified skips its
	 * question and a header double-click asks for a name first.
	 */
	public String projectName="";
	/**
	 * The constructor sets author to userDir/proj/, comment to userDir/pinch/ and description to
	 * userDir/schema/, all ending with the separator.
	 */
	public String author;
	/**
	 * Directory used as the starting folder of the load dialog and as the prefix of the project
	 * image file; loadProjectFile sets it to the chosen file's directory.
	 */
	public String imageDirectory;
	public String comment;
	public String description;
	/**
	 * loadSelection opens a structure file only when this is not null.
	 */
	public app.struc.Schema schema;
	public app.diag.Schema diagSchema;
	/**
	 * Name of the diagram file tied to the project, shown in schemaLabel and read from the third
	 * line of a project file.
	 */
	private String schemaName="";
	app.util.SettingsFrame fileOptions;
	/**
	 * Base name of the quick reference file; showReference appends "_", a language code and
	 * ".txt".
	 */
	private String currentPath="quickrefValdatec";
	/**
	 * Quick reference text window; showReference builds it once and later only shows it again.
	 */
	private javax.swing.JFrame parentFrame;
	public License licence;
	app.util.LicenseFrame helper;
	private String licenceFile;
  /**
   * Cleared while loadProjectFile runs and set again when it ends, whatever the outcome.
   */
  boolean modified=true;
	protected String imageName;
	javax.swing.ImageIcon icon;
	/**
	 * Window opened by double-clicking the project image; created on first use and dropped at each
	 * load so the next image gets a new window.
	 */
	private BlockDiagramFrame backdrop;

	/**
	 * Row arrays behind the five tables: pipeRows for points (name, substance, pressure,
	 * temperature), processRows for processes, nodeRows for set pressures, exchangerRows for
	 * nodes, tableData for heat exchangers. Column 0 always holds the element's name, which
	 * handleDoubleClick uses to find the element of a clicked row.
	 */
	protected Object[][] pipeRows;
	protected Object[][] processRows;
	protected Object[][] nodeRows;
	protected Object[][] exchangerRows;
	protected Object[][] tableData;
  /**
   * Choices offered when creating a node; the first four come from the bundle and must equal the
   * strings handleDoubleClick compares against, the last two are fixed English text compared
   * literally.
   */
  private String[] junctionTypes=
  {messages.getString("melangeur"),
  messages.getString("diviseur"),
  messages.getString("separateur"),
  messages.getString("melangeur_hum"),"external mixer","external divider"};
  /**
   * Choices offered when creating a process; createProcess recognises each entry by the same
   * bundle keys. The constructor may drop the last entry.
   */
  private String[] processTypes=
  {messages.getString("compression"),
  messages.getString("detente"),
  messages.getString("combustion"),
  messages.getString("echange"),
  messages.getString("laminage"),
  messages.getString("humides"),messages.getString("ext")};
  /**
   * Localised names of exchanger flow arrangements.
   */
  String[] exchangerTypes=
  {messages.getString("contre_courant"),
  messages.getString("co_courant"),
  messages.getString("p_n"),
  messages.getString("crois_mel_max"),
  messages.getString("crois_mel_min"),
  messages.getString("crois_non_mel")};
  /**
   * Fixed English choices offered for a new heat exchanger; handleDoubleClick compares the answer
   * with these exact strings.
   */
  private String[] couplerTypes={"thermal coupler","heat exchanger"};
  /**
   * Humid process subtypes offered by createProcess; loadProject recognises the same bundle
   * strings in project files.
   */
  private String[] functionTypes = { 
  messages.getString("chauffage"),
  messages.getString("refroidissement"),
  messages.getString("soufflage"),
  messages.getString("humid_eau_vap"),
  messages.getString("humid_adiab"),  
  messages.getString("dessication")};
	/**
	 * Sorted name lists rebuilt by updateProcessNames, refreshPointNames and updateExchangeNames;
	 * exchangeNames splits into negativePowerNames and positivePowerNames by the sign of the
	 * process power.
	 */
	public String[] processNames;
	public String[] pointNames;
	public String[] exchangeNames;
	public String[] negativePowerNames;
	public String[] positivePowerNames;
	public String[] compressionNames;
	private String selectedType;
	/**
	 * Column titles set by the build methods; pointHeaders ends with
	 * NumericUtils.temperatureLabel, which loadGlobalProperties must have set first.
	 */
	protected Object[] pointHeaders;
	protected Object[] nodeRow;
	protected Object[] columnTitles;
	protected Object[] junctionHeaders;
	protected Object[] columnValues;

	/**
	 * Models created with this frame by the build methods, one per table.
	 */
	private javax.swing.table.TableModel pointTableModel;
	private javax.swing.table.TableModel tableModel;
	private javax.swing.table.TableModel propertyTableModel;
	private javax.swing.table.TableModel junctionTableModel;
	private javax.swing.table.TableModel exchangerTableModel;

	private javax.swing.JScrollPane pointScroll;
	private javax.swing.JScrollPane processScrollPane;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JScrollPane junctionScroll;
	private javax.swing.JScrollPane diagramScrollPane;

	/**
	 * Headers are crossed with the tables: pointHeader belongs to pointTable (points),
	 * processTableHeader to pointTableView (processes), exchangerTableHeader to junctionTable
	 * (nodes), nodeTableHeader to nodeTableView (set pressures) and exchangerHeader to table (heat
	 * exchangers). handleDoubleClick relies on this mapping.
	 */
	private javax.swing.table.JTableHeader pointHeader;
	private javax.swing.table.JTableHeader processTableHeader;
	private javax.swing.table.JTableHeader nodeTableHeader;
	private javax.swing.table.JTableHeader exchangerTableHeader;
	private javax.swing.table.JTableHeader exchangerHeader;

	/**
	 * pointTable lists points, pointTableView processes and nodeTableView set pressures;
	 * junctionTable and table are declared further down.
	 */
	private javax.swing.JTable pointTable;
	private javax.swing.JTable pointTableView;
	private javax.swing.JTable nodeTableView;
	public javax.swing.JTable firstTable;
	public javax.swing.JTable secondTable;

	/**
	 * Substance library consulted by getOrCreateCorps when a name is not yet in corpses.
	 */
	private app.corps.CorpsLibrary corpsFactory;
	app.corps.Water corpsHandler;
	boolean dirty;
	/**
	 * Optimization flag read from the project line; checkOptimAccess turns it off right after it
	 * is read.
	 */
	public boolean autoCalc;
	/**
	 * Read from the project line; when true, readProjectData collects the component text section
	 * into componentText.
	 */
	private boolean hasComponentText;
	/**
	 * Flag read from the line that holds the point count.
	 */
	public boolean compactMode;
	/**
	 * When true, readProjectData expects a thermocoupler section after the heat exchanger section.
	 */
	private boolean autoCalculate;
  /**
   * Cleared while recalculate runs and set again at its end; loadSelection starts a recalculation
   * only when it is true.
   */
  boolean ready=true;
	private ChartFrame chartFrame;
	ProjectBrowser currentNode;
	private ProjectBrowser assistant;
	ProjectChooserDialog currentDiagram;
	ClassViewerFrame currentFluid;
	/**
	 * Sum of every process's otherCost, recomputed by updateTotals.
	 */
	public double totalPower;
	PilotFrame pilotFrame;
	/**
	 * Pilot parameter line read from the project file; initExternalComponents hands it to the
	 * pilot window, and empty or "null" means none.
	 */
	private String compParameters;
	/**
	 * Code of the pilot named in the project file or chosen by the user; empty or "null" means no
	 * pilot is wanted.
	 */
	private String pendingFileName="";
	/**
	 * pilotCodes, pilotClasses and pilotDescriptions share one index per pilot class found by
	 * loadComponents; createPilot finds the class at the index whose code matches.
	 */
	private String[] pilotCodes;
	private Class[] pilotClasses;
	/**
	 * Kind, name and short type of the unit last passed to fillSelectionInfo.
	 */
	private String[] contextNames=new String[3];
	/**
	 * One Object[8] per component class: 0 the Class, 1 the getCompType result, then the markers
	 * "substance" (2), "process" (3), "mixer" (4), "divider" (5) and "pilot" (6), each empty when
	 * absent, and 7 the description text.
	 */
	java.util.Vector componentEntries;
	/**
	 * One Object[3] per FlowConfig class: the Class, its getCode result and its
	 * getClassDescription text.
	 */
	java.util.Vector externalClasses;
	/**
	 * Description texts aligned by index with the class arrays loadComponents writes into
	 * NumericUtils for plain mixers, external mixtures, processes, mixers and dividers.
	 */
	private String[] plainMixerCodes;
	private String[] externalMixtureCodes;
	private String[] processCodes;
	private String[] mixerCodes;
	private String[] dividerCodes;
	private String[] pilotDescriptions;
	ExtPilot extPilot;
	private String componentText;
	TechnoScreen configFrame;
	ProjectBatchFrame mapPanel;
	ImportExportFrame diagramEditor;

	LicenseFrame2 chartManager;
  /**
   * Three values returned at the end of the "project" entry of getProperties.
   */
  private double balanceValues [] =new double [3];
	/**
	 * Home directory given to loadSelection; setupChart builds the cycle directory below it.
	 */
	private String baseDirectory="";
  /**
   * Mirrors NumericUtils.autoFlow after loadGlobalProperties.
   */
  boolean closing=true;
	/**
	 * Set by the first addNotify so the border adjustment happens only once.
	 */
	private boolean cancelled;
  public JPanel contentPanel=new JPanel();
  /**
   * Read-only result fields: efficiency, useful energy (dataChamp) and purchased energy
   * (doubleField); updateTotals writes them and getSummary reads them back.
   */
  public DoubleChamp efficiency=new  DoubleChamp();
  private JLabel efficiencyLabel=new  JLabel();;
  private JLabel usefulEnergyLabel=new  JLabel();;
  public DoubleChamp dataChamp=new DoubleChamp();
  private JLabel purchasedEnergyLabel=new  JLabel();;
  public DoubleChamp doubleField=new  DoubleChamp();;
  JButton balanceButton=new JButton();
  JButton openButton=new JButton();
  private JLabel densityLabel=new  JLabel();;
  /**
   * Shows the number of registered calculables; calculableTypesField shows how many of them are
   * currently calculable.
   */
  private DoubleChamp densityField=new  DoubleChamp();;
  private JLabel calculableTypesLabel=new  JLabel();;
  private DoubleChamp calculableTypesField=new  DoubleChamp();;
  JCheckBox autoCheckBox=new JCheckBox();
  JCheckBox autoFlowCheckBox=new JCheckBox();
  private JLabel pointsLabel=new  JLabel();;
  private JLabel processesLabel=new  JLabel();;
  private JLabel heatExchangersLabel=new  JLabel();;
  private JLabel nodesLabel=new  JLabel();;
  private JLabel statusLabel=new  JLabel();;
  JLabel imageLabel=new  JLabel();;
  private JLabel junctionCountLabel=new JLabel();
  private JLabel processCountLabel=new JLabel();
  private JLabel pointCountLabel=new JLabel();
  private JLabel exchangerCountLabel=new JLabel();
  private ScrollTextPanel cache=new ScrollTextPanel();;
  private JLabel flowUnitLabel=new  JLabel();;
  /**
   * Filled with NumericUtils.flowUnitSymbols; applyUnits turns the selection into
   * NumericUtils.unitIndex.
   */
  JComboBox flowUnitComboBox= new JComboBox<>();
  private JLabel pointLabel=new JLabel();
  private JLabel pipeCountLabel=new JLabel();
  private JLabel projectNameLabel=new  JLabel();;
  private JLabel schemaLabel=new  JLabel();;
  private JMenuBar menuBar=new JMenuBar();
  private JMenu projectMenu=new JMenu();
  private JMenu designMenu=new JMenu();
  private JSeparator separator=new javax.swing.JSeparator();
  private JSeparator quitSeparator=new  JSeparator();;
  private JMenu resultsMenu=new  JMenu();;
  private JMenu fileMenu=new  JMenu();;
  private JSeparator menuSeparator=new  JSeparator();;
  private JSeparator specialSeparator2=new  JSeparator();;
  private JSeparator pilotSeparator=new  JSeparator();;
  private JMenu helpMenu=new  JMenu();;
  private JSeparator designSeparator=new  JSeparator();;
  private JSeparator separator2=new  JSeparator();;

  JMenuItem newProjectItem=new  JMenuItem();;
  JMenuItem nodeMenuItem=new  JMenuItem();;
  protected JMenuItem saveMenuItem=new  JMenuItem();;
  JMenuItem saveAsItem=new  JMenuItem();;
  JMenuItem loadMenuItem=new  JMenuItem();;
  JMenuItem exampleLibraryItem=new  JMenuItem();;
  JMenuItem importMenuItem=new  JMenuItem();;
  JMenuItem exportMenuItem=new  JMenuItem();;
  JMenuItem exportResultsItem=new  JMenuItem();;
  JMenuItem exitMenuItem=new  JMenuItem();;
  JMenuItem adiabHumidItem=new  JMenuItem();;
  JMenuItem exportExergyItem=new  JMenuItem();;
  JMenuItem coolingItem=new  JMenuItem();;
  JMenuItem chartManagerItem=new  JMenuItem();;
  JMenuItem desiccationMenuItem=new  JMenuItem();;
  JMenuItem openMenuItem=new JMenuItem();
  JMenuItem diagnosisToolsItem=new JMenuItem();
  JMenuItem heatingItem=new  JMenuItem();;
  JMenuItem substanceItem=new  JMenuItem();;
  JMenuItem humidMixerMenuItem=new  JMenuItem();;
  JMenuItem externalViewerItem=new  JMenuItem();;
  JMenuItem externalManagerItem=new  JMenuItem();;
  JMenuItem referenceManualsItem=new  JMenuItem();;
  JMenuItem quickReferenceItem=new  JMenuItem();;
  JMenuItem aboutItem=new  JMenuItem();;
  JMenuItem licenseItem=new  JMenuItem();;
  JMenuItem humidVapItem=new  JMenuItem();;
  JMenuItem importDataItem=new  JMenuItem();;
  JMenuItem autoSimulationItem=new  JMenuItem();;
  JMenuItem hxSettingsItem=new  JMenuItem();;
  JMenuItem globalPropertiesItem=new  JMenuItem();;
  JMenuItem structureEditorItem=new  JMenuItem();;

	/**
	 * Class objects looked up by name on first use and kept for every later instance, so the
	 * extension scans pay for each lookup only once.
	 */
	private static Class externalMixtureClass;
	private static Class objectClass;
	private static Class substanceClass;
	private static Class processClass;
	private static Class pilotClass;
	private static Class flowConfigClass;

	public JTable junctionTable;
	public JTable table;
  ReferenceManualFrame controlBar=null;

	private StringBuffer textBuffer;

	/**
	 * Counts read by loadProject: nbTuyaux holds first a count from the line after the image line
	 * and later the point count; the others hold set pressures, nodes and exchangers.
	 */
	private int nbTuyaux;
	private int nbConnecteurs;
	private int nbNoeuds;
	private int nbEchangeurs;
	// current line of the project file, used in error messages
	private int lineNo;

	private String path;
	private JFrame currentFrame;
	private	 TableModel dataModel;

	protected JMenuItem sauverItem;

	private JSeparator jSeparator7;
	JMenuItem imageItem;
	private JMenu jMenuFichier;
	JMenuItem supplyItem;
	JMenuItem adiabaticItem;
  public String date;
  public String version;
  private boolean editing;
  private boolean loading;
  private  ProjectBrowser browser;
  private String pilotName;
  private String pilotDescription;
  Vector externalComponents;
  Vector externalDrivers;
  private String pilotClassName;
  JFrame calculatorFrame;
  private  JSeparator separator1;
  private  JMenu calcMenu;
  JMenuItem pointDetailsMenuItem;
  JMenuItem heatExchangersMenuItem;
  JMenuItem maxValueMenuItem;
  JMenuItem cyclePointsMenuItem;
  JMenuItem autoSimulationMenuItem;
  JMenuItem chartMenuItem;
  JMenuItem printMenuItem;
    Vector corpusList;
    String fileName;

    app.corps.Water corpusHandler;
    ProjectBrowser projectBrowser;
    private ProjectBrowser savedBrowser;
    ProjectChooserDialog chooserDialog;

	/**
	 * Builds the whole window. Order matters: global properties are loaded before the tables
	 * because the point table header uses the temperature label they set, and the two Vectors the
	 * extension scan appends to are created before loadComponents.
	 */
	public ProjetDemo() {
    new String("\t");
    new String("\n");
    
    // With a null layout every widget needs explicit bounds; the size given here is the intended
    // inner area, which addNotify later enlarges by the frame borders.
    setJMenuBar(menuBar);
    getContentPane().setLayout(null);
    setSize(793,565);
    setVisible(false);
    contentPanel.setLayout(null);
    getContentPane().add(contentPanel);
    contentPanel.setBounds(0,0,780,564);
    efficiency.setSelectionColor(new Color(204,204,255));
    efficiency.setSelectedTextColor(Color.black);
    efficiency.setCaretColor(Color.black);
    efficiency.setDisabledTextColor(new Color(153,153,153));
    efficiency.setEditable(false);
    contentPanel.add(efficiency);
    efficiency.setBounds(516,168,98,24);
    efficiencyLabel.setText("efficiency");
    contentPanel.add(efficiencyLabel);
    efficiencyLabel.setBounds(390,168,124,24);
    usefulEnergyLabel.setText("useful energy");
    contentPanel.add(usefulEnergyLabel);
    usefulEnergyLabel.setBounds(390,192,124,24);
    dataChamp.setSelectionColor(new Color(204,204,255));
    dataChamp.setSelectedTextColor(Color.black);
    dataChamp.setCaretColor(Color.black);
    dataChamp.setDisabledTextColor(new Color(153,153,153));
    dataChamp.setEditable(false);
    contentPanel.add(dataChamp);
    dataChamp.setBounds(516,192,98,24);
    purchasedEnergyLabel.setText("purchased energy");
    contentPanel.add(purchasedEnergyLabel);
    purchasedEnergyLabel.setBounds(390,216,124,24);
    doubleField.setSelectionColor(new Color(204,204,255));
    doubleField.setSelectedTextColor(Color.black);
    doubleField.setCaretColor(Color.black);
    doubleField.setDisabledTextColor(new Color(153,153,153));
    doubleField.setEditable(false);
    contentPanel.add(doubleField);
    doubleField.setBounds(516,216,98,24);
    // balanceButton and openButton both carry the action command "Bilan", so the shared action
    // listener receives the same command from either.
    balanceButton.setText("Balance");
    balanceButton.setActionCommand("Bilan");
    contentPanel.add(balanceButton);
    balanceButton.setBounds(468,132,120,24);
    openButton.setText("Recalculate");
    openButton.setActionCommand("Bilan");
    contentPanel.add(openButton);
    openButton.setBounds(390,252,120,36);
    densityLabel.setText("invalidated types");
    contentPanel.add(densityLabel);
    densityLabel.setBounds(390,300,124,24);
    densityField.setSelectionColor(new Color(204,204,255));
    densityField.setSelectedTextColor(Color.black);
    densityField.setCaretColor(Color.black);
    densityField.setDisabledTextColor(new Color(153,153,153));
    densityField.setEditable(false);
    contentPanel.add(densityField);
    densityField.setBounds(516,300,98,24);
    calculableTypesLabel.setText("calculable types");
    contentPanel.add(calculableTypesLabel);
    calculableTypesLabel.setBounds(390,324,124,24);
    calculableTypesField.setSelectionColor(new Color(204,204,255));
    calculableTypesField.setSelectedTextColor(Color.black);
    calculableTypesField.setCaretColor(Color.black);
    calculableTypesField.setDisabledTextColor(new Color(153,153,153));
    calculableTypesField.setEditable(false);
    contentPanel.add(calculableTypesField);
    calculableTypesField.setBounds(516,324,98,24);
    // Both check boxes carry the command "locked" and share one item listener.
    autoCheckBox.setText("locked");
    autoCheckBox.setActionCommand("locked");
    contentPanel.add(autoCheckBox);
    autoCheckBox.setBounds(522,268,90,20);
    autoFlowCheckBox.setText("auto flow");
    autoFlowCheckBox.setActionCommand("locked");
    contentPanel.add(autoFlowCheckBox);
    autoFlowCheckBox.setBounds(522,250,132,20);
    pointsLabel.setText("points");
    contentPanel.add(pointsLabel);
    pointsLabel.setForeground(Color.red);
    pointsLabel.setBounds(36,0,192,24);
    processesLabel.setText("processes");
    contentPanel.add(processesLabel);
    processesLabel.setForeground(Color.red);
    processesLabel.setBounds(36,165,192,24);
    // These four labels go straight onto the content pane rather than contentPanel; the two at y =
    // -24 start above the origin, and addNotify shifts every content-pane child by the border
    // insets.
    pointLabel.setText("pressure setting");
    getContentPane().add(pointLabel);
    pointLabel.setForeground(Color.red);
    pointLabel.setBounds(432,0,192,24);
    heatExchangersLabel.setText("heat exchangers");
    contentPanel.add(heatExchangersLabel);
    heatExchangersLabel.setForeground(Color.red);
    heatExchangersLabel.setBounds(432,355,192,24);
    nodesLabel.setText("nodes");
    contentPanel.add(nodesLabel);
    nodesLabel.setForeground(Color.red);
    nodesLabel.setBounds(36,330,192,24);
    contentPanel.add(statusLabel);
    statusLabel.setForeground(Color.black);
    statusLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
    statusLabel.setBounds(12,485,360,16);
    imageLabel.setText("Image");
    contentPanel.add(imageLabel);
    imageLabel.setBounds(624,90,132,156);
    junctionCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPanel.add(junctionCountLabel);
    junctionCountLabel.setForeground(Color.red);
    junctionCountLabel.setBounds(0,330,30,24);
    processCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPanel.add(processCountLabel);
    processCountLabel.setForeground(Color.red);
    processCountLabel.setBounds(0,165,30,24);
    pointCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPanel.add(pointCountLabel);
    pointCountLabel.setForeground(Color.red);
    pointCountLabel.setBounds(0,0,30,24);
    pipeCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    getContentPane().add(pipeCountLabel);
    pipeCountLabel.setForeground(Color.red);
    pipeCountLabel.setBounds(396,0,30,24);
    exchangerCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    contentPanel.add(exchangerCountLabel);
    exchangerCountLabel.setForeground(Color.red);
    exchangerCountLabel.setBounds(396,355,30,24);
    cache.setLayout(null);
    contentPanel.add(cache);
    cache.setBounds(612,12,144,72);
    flowUnitLabel.setText("flow rate unit");
    contentPanel.add(flowUnitLabel);
    flowUnitLabel.setBounds(636,300,120,24);
    flowUnitComboBox.setMaximumRowCount(4);
    contentPanel.add(flowUnitComboBox);
    flowUnitComboBox.setBounds(636,324,108,24);
    projectNameLabel.setText("project name");
    getContentPane().add(projectNameLabel);
    projectNameLabel.setBounds(12,-24,360,24);
    schemaLabel.setText("Associated diagram");
    getContentPane().add(schemaLabel);
    schemaLabel.setBounds(400,-24,396,24);
    // The texts given to menus and items here are placeholders; most of them are replaced by
    // bundle texts further down.
    projectMenu.setText("Project files");
    projectMenu.setActionCommand("Project files");
    menuBar.add(projectMenu);
    newProjectItem.setText("New project");
    newProjectItem.setActionCommand("New project");
    newProjectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
    projectMenu.add(newProjectItem);
    nodeMenuItem.setText("Open a project");
    nodeMenuItem.setActionCommand("Open a project");
    nodeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
    projectMenu.add(nodeMenuItem);
    saveMenuItem.setText("Save ...");
    saveMenuItem.setActionCommand("Save a project");
    saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
    projectMenu.add(saveMenuItem);
    saveAsItem.setText("Save as ...");
    saveAsItem.setActionCommand("Save as ...");
    projectMenu.add(saveAsItem);
    projectMenu.add(separator);
    loadMenuItem.setText("Project library");
    loadMenuItem.setActionCommand("Project library");
    projectMenu.add(loadMenuItem);
    exampleLibraryItem.setText("Example library");
    exampleLibraryItem.setActionCommand("Example library");
    projectMenu.add(exampleLibraryItem);
    importMenuItem.setText("Textbook library");
    importMenuItem.setActionCommand("Textbook library");
    // Several accelerators use raw KeyEvent key codes instead of VK_ constants, all combined with
    // the control mask except the chart manager item, which uses the alt mask.
    importMenuItem.setAccelerator(KeyStroke.getKeyStroke(69, Event.CTRL_MASK));
    projectMenu.add(importMenuItem);
    projectMenu.add(quitSeparator);
    // exportMenuItem carries the Quit entry.
    exportMenuItem.setText("Quit");
    exportMenuItem.setActionCommand("Quit");
    exportMenuItem.setAccelerator(KeyStroke.getKeyStroke(81, Event.CTRL_MASK));
    projectMenu.add(exportMenuItem);
    resultsMenu.setText("Result files");
    resultsMenu.setActionCommand("Result files");
    menuBar.add(resultsMenu);
    exportResultsItem.setText("Export results");
    exportResultsItem.setActionCommand("Export results");
    resultsMenu.add(exportResultsItem);
    // exitMenuItem carries the export of the cycle file.
    exitMenuItem.setText("Export cycle file");
    exitMenuItem.setActionCommand("Export cycle file");
    resultsMenu.add(exitMenuItem);
    adiabHumidItem.setText("Export pinch method fluids");
    adiabHumidItem.setActionCommand("Export pinch method fluids");
    resultsMenu.add(adiabHumidItem);
    exportExergyItem.setText("Export exergy calculations");
    exportExergyItem.setActionCommand("Export exergy calculations");
    exportExergyItem.setForeground(Color.black);
    exportExergyItem.setBackground(new Color(204,204,204));
    exportExergyItem.setFont(new Font("Dialog", Font.BOLD, 12));
    resultsMenu.add(exportExergyItem);
    fileMenu.setText("Special");
    fileMenu.setActionCommand("Special");
    menuBar.add(fileMenu);
    // coolingItem carries the diagram editor entry.
    coolingItem.setText("Diagram editor");
    coolingItem.setActionCommand("Diagram editor");
    coolingItem.setAccelerator(KeyStroke.getKeyStroke(68, Event.CTRL_MASK));
    fileMenu.add(coolingItem);
    chartManagerItem.setText("Chart manager");
    chartManagerItem.setActionCommand("Chart manager");
    chartManagerItem.setAccelerator(KeyStroke.getKeyStroke(67, Event.ALT_MASK));
    fileMenu.add(chartManagerItem);
    fileMenu.add(menuSeparator);
    desiccationMenuItem.setText("Start Optimization Frame");
    desiccationMenuItem.setActionCommand("Start Optimization Frame");
    desiccationMenuItem.setAccelerator(KeyStroke.getKeyStroke(77, Event.CTRL_MASK));
    fileMenu.add(desiccationMenuItem);
    fileMenu.add(specialSeparator2);
    openMenuItem.setText("Recalculation tools");
    openMenuItem.setActionCommand("Recalculation tools");
    openMenuItem.setAccelerator(KeyStroke.getKeyStroke(82, Event.CTRL_MASK));
    fileMenu.add(openMenuItem);
    diagnosisToolsItem.setText("Diagnosis tools");
    diagnosisToolsItem.setActionCommand("Diagnosis tools");
    fileMenu.add(diagnosisToolsItem);
    heatingItem.setText("Sensitivity analyses");
    heatingItem.setActionCommand("Sensitivity analyses");
    fileMenu.add(heatingItem);
    substanceItem.setText("Substance management");
    substanceItem.setActionCommand("Substance management");
    fileMenu.add(substanceItem);
    fileMenu.add(pilotSeparator);
    humidMixerMenuItem.setText("Pilot frame");
    humidMixerMenuItem.setActionCommand("Pilot frame");
    fileMenu.add(humidMixerMenuItem);
    externalViewerItem.setText("External class viewer");
    fileMenu.add(externalViewerItem);
    externalManagerItem.setText("External class manager");
    fileMenu.add(externalManagerItem);
    fileMenu.add(separator2);
    structureEditorItem.setText("Structure editor");
    structureEditorItem.setAccelerator(KeyStroke.getKeyStroke(66, Event.CTRL_MASK));
    fileMenu.add(structureEditorItem);
    designMenu.setText("Technological design");
    helpMenu.setActionCommand("Technological design");
    helpMenu.setForeground(Color.black);
    helpMenu.setBackground(new Color(204,204,204));
    helpMenu.setFont(new Font("Dialog", Font.BOLD, 12));
    menuBar.add(designMenu);
    humidVapItem.setText("Technological design screens");
    humidVapItem.setActionCommand("Technological design screens");
    humidVapItem.setForeground(Color.black);
    humidVapItem.setBackground(new Color(204,204,204));
    humidVapItem.setFont(new Font("Dialog", Font.BOLD, 12));
    humidVapItem.setAccelerator(KeyStroke.getKeyStroke(84, Event.CTRL_MASK));
    designMenu.add(humidVapItem);
    designMenu.add(designSeparator);
    importDataItem.setText("Import experimental data");
    importDataItem.setActionCommand("Import experimental data");
    importDataItem.setForeground(Color.black);
    importDataItem.setBackground(new Color(204,204,204));
    importDataItem.setFont(new Font("Dialog", Font.BOLD, 12));
    designMenu.add(importDataItem);
    autoSimulationItem.setText("Automatic simulations");
    autoSimulationItem.setActionCommand("Automatic simulations");
    autoSimulationItem.setForeground(Color.black);
    autoSimulationItem.setBackground(new Color(204,204,204));
    autoSimulationItem.setFont(new Font("Dialog", Font.BOLD, 12));
    designMenu.add(autoSimulationItem);
    hxSettingsItem.setText("HX settings");
    hxSettingsItem.setActionCommand("HX settings");
    designMenu.add(hxSettingsItem);
    helpMenu.setText("Help");
    helpMenu.setActionCommand("Help");
    menuBar.add(helpMenu);
    referenceManualsItem.setText("Reference manuals");
    referenceManualsItem.setActionCommand("Reference manuals");
    referenceManualsItem.setForeground(Color.black);
    referenceManualsItem.setBackground(new Color(204,204,204));
    referenceManualsItem.setFont(new Font("Dialog", Font.BOLD, 12));
    helpMenu.add(referenceManualsItem);
    quickReferenceItem.setText("Quick reference");
    quickReferenceItem.setActionCommand("Quick reference");
    helpMenu.add(quickReferenceItem);
    aboutItem.setText("About");
    aboutItem.setActionCommand("About");
    helpMenu.add(aboutItem);
    licenseItem.setText("License");
    licenseItem.setActionCommand("License");
    helpMenu.add(licenseItem);
    globalPropertiesItem.setText("Global properties");
    globalPropertiesItem.setActionCommand("Global properties");
    helpMenu.add(globalPropertiesItem);
    // Must run after the recalculation button, menu item and check boxes above exist, because it
    // enables or disables them and adds or removes the tool fields on contentPanel, and before the
    // tables are built.
    loadGlobalProperties();
		// Archive names are relative to the working directory; loadComponents scans the first two
		// entries of this array.
		String[] arrayExt={"cyveVia2.zip","extUser2.zip"};
		componentEntries=new Vector();
		externalClasses=new Vector();
		
    // Scans the archives for extension classes and fills componentEntries, externalClasses and the
    // type tables in NumericUtils.
    loadComponents(arrayExt);
 
    // Replaced further down by the userDir/proj/ directory.
    imageDirectory=System.getProperty("user.dir");
    buffer=new StringBuffer("projet.txt");
		corpsFactory=new CorpsLibrary();
		corpsHandler =new Water();
		initLicence();
		// Zero-row arrays so the tables show nothing before a project is loaded.
		pipeRows=new Object[0][4];
		processRows=new Object[0][4];
		nodeRows=new Object[0][2];
		exchangerRows=new Object[0][3];
		tableData=new Object[0][3];
		points=new Vector();
		processes=new Vector();
		corpses=new Vector();
		connectors=new Vector();
		nodes=new Vector();
		heatExchangers=new Vector();
		auxiliaries=new Vector();
		calculables=new Vector();
    extras=new Vector();
		// Saving stays disabled until loadProjectFile accepts a file.
		saveMenuItem.setEnabled(false);
      // e^2.303 is about 10
      mode =(int)Math.exp(2.303);
      // Each build call creates a table, its header and its scroll pane; they must run before the
      // placement and listener code below, which uses those fields.
      buildPointTable();
      buildProcessTable();
      buildPressureTable();
      buildNodeTable();
      buildExchangerTable();            
		setTitle("Projet");
    contentPanel.add(pointScroll);
    pointScroll.setBounds(0,25,380,130);
		pointScroll.setBackground(getBackground());
        
    pointTable.setBounds(0,25,380,120);
    
    contentPanel.add(processScrollPane);
    processScrollPane.setBounds(0,190,380,130);
    processScrollPane.setBackground(getBackground());
    
    pointTableView.setBounds(0,190,380,120);

    contentPanel.add(junctionScroll);
    junctionScroll.setBounds(0,355,380,130);
    junctionScroll.setBackground(getBackground());
    
    junctionTable.setBounds(0,355,380,120);
		contentPanel.add(scrollPane);
		scrollPane.setBounds(400,30,200,90);
    
    nodeTableView.setBounds(400,30,200,90);
    scrollPane.setBackground(getBackground());
    
    diagramScrollPane.setBounds(400,380,300,110);
    diagramScrollPane.setBackground(getBackground());
    contentPanel.add(diagramScrollPane);
		
    table.setBounds(400,380,300,100);
    
    // One MenuActionListener, one CheckBoxItemListener and one DemoMouseAdapter serve many sources
    // each, so those classes have to tell sources apart.
    addWindowListener(new DemoWindowAdapter(this));
    MenuActionListener menuListener = new MenuActionListener(this);
    balanceButton.addActionListener(menuListener);
    openButton.addActionListener(menuListener);
    CheckBoxItemListener checkBoxListener = new CheckBoxItemListener(this);
    autoCheckBox.addItemListener(checkBoxListener);
    autoFlowCheckBox.addItemListener(checkBoxListener);
    nodeMenuItem.addActionListener(menuListener);
    saveMenuItem.addActionListener(menuListener);
    exportMenuItem.addActionListener(menuListener);
    exportResultsItem.addActionListener(menuListener);
    exitMenuItem.addActionListener(menuListener);
    adiabHumidItem.addActionListener(menuListener);
    desiccationMenuItem.addActionListener(menuListener);
    newProjectItem.addActionListener(menuListener);
    saveAsItem.addActionListener(menuListener);
    chartManagerItem.addActionListener(menuListener);
    loadMenuItem.addActionListener(menuListener);
	exampleLibraryItem.addActionListener(menuListener);
    quickReferenceItem.addActionListener(menuListener);
    aboutItem.addActionListener(menuListener);
    licenseItem.addActionListener(menuListener);
    addKeyListener(new DemoKeyAdapter(this));
      coolingItem.addActionListener(menuListener);
      openMenuItem.addActionListener(menuListener);
      diagnosisToolsItem.addActionListener(menuListener);
      heatingItem.addActionListener(menuListener);
      globalPropertiesItem.addActionListener(menuListener);
      DemoMouseAdapter mouseListener=new DemoMouseAdapter(this);
      projectNameLabel.addMouseListener(mouseListener);
      schemaLabel.addMouseListener(mouseListener);
      imageLabel.addMouseListener(mouseListener);
      substanceItem.addActionListener(menuListener);
      importMenuItem.addActionListener(menuListener);
      humidMixerMenuItem.addActionListener(menuListener);
      externalViewerItem.addActionListener(menuListener);
      externalManagerItem.addActionListener(menuListener);
      exportExergyItem.addActionListener(menuListener);
      referenceManualsItem.addActionListener(menuListener);
      flowUnitComboBox.addItemListener(checkBoxListener);
      humidVapItem.addActionListener(menuListener);
      importDataItem.addActionListener(menuListener);
      autoSimulationItem.addActionListener(menuListener);
      hxSettingsItem.addActionListener(menuListener);
      structureEditorItem.addActionListener(menuListener);
      
    // handleDoubleClick identifies the clicked component by comparing the event source with these
    // same table and header fields.
    addMouseListener(mouseListener);
    pointTableView.addMouseListener(mouseListener);
    pointTable.addMouseListener(mouseListener);
    nodeTableView.addMouseListener(mouseListener);
    junctionTable.addMouseListener(mouseListener);
    table.addMouseListener(mouseListener);
    pointHeader.addMouseListener(mouseListener);
    processTableHeader.addMouseListener(mouseListener);
    nodeTableHeader.addMouseListener(mouseListener);
    exchangerTableHeader.addMouseListener(mouseListener);
    exchangerHeader.addMouseListener(mouseListener);
      // Replaces the English placeholders with bundle texts; a key missing from the bundle makes
      // ResourceBundle throw MissingResourceException and stops construction.
      efficiencyLabel.setText(messages.getString("efficacite"));
      usefulEnergyLabel.setText(messages.getString("energie_utile"));
      purchasedEnergyLabel.setText(messages.getString("energie_payante") );
      balanceButton.setText(messages.getString("Bilan") );
      openButton.setText(messages.getString("Recalc") );
      densityLabel.setText(messages.getString("types_inval") );
      calculableTypesLabel.setText(messages.getString("types_calculables") );
      autoCheckBox.setText(messages.getString("verrouille") );
      autoFlowCheckBox.setText(messages.getString("debit_auto") );
      newProjectItem.setText(messages.getString("Nouveau_proj"));
      nodeMenuItem.setText(messages.getString("Charger_un_projet"));
      saveMenuItem.setText(messages.getString("Sauver_le_projet"));
      saveAsItem.setText(messages.getString("Sauversous"));
			globalPropertiesItem.setText(messages.getString("PropriGlob"));
      exportMenuItem.setText(messages.getString("Quitter"));
      projectMenu.setText(messages.getString("Fichiers_projet"));
      resultsMenu.setText(messages.getString("Fichiers_resultat"));
      fileMenu.setText(messages.getString("Special"));
      exportResultsItem.setText(messages.getString("Exporter_resultats"));
      exitMenuItem.setText(messages.getString("Exporter_fich_cycle"));
      chartManagerItem.setText(messages.getString("GestDiag"));
      adiabHumidItem.setText(messages.getString("Exporter_fich_pinct"));
      desiccationMenuItem.setText(messages.getString("Ecran_Optim"));
      coolingItem.setText(messages.getString("Edit_schem"));
      openMenuItem.setText(messages.getString("OutilsRecalc"));
      diagnosisToolsItem.setText(messages.getString("OutilsDiagnos"));
      heatingItem.setText(messages.getString("Anal_sensit"));
      substanceItem.setText(messages.getString("GestCorps"));
      loadMenuItem.setText(messages.getString("LibProj"));
	  exampleLibraryItem.setText(messages.getString("LibEx"));
      importMenuItem.setText(messages.getString("LibLivre"));
      helpMenu.setText(messages.getString("Aide"));
      quickReferenceItem.setText(messages.getString("ref_rap") );
      aboutItem.setText(messages.getString("Apropos"));
      licenseItem.setText(messages.getString("Licence"));
      pointsLabel.setText(messages.getString("POINTS") );
      processesLabel.setText(messages.getString("TRANSFOS") );
			pointLabel.setText(messages.getString("PRESSIONS_IMP"));
      heatExchangersLabel.setText(messages.getString("ECHANGEURS") );
      nodesLabel.setText(messages.getString("NOEUDS") );
      imageLabel.setText("");
      imageLabel.setBorder(new javax.swing.border.EtchedBorder(
              javax.swing.border.EtchedBorder.LOWERED));
			projectNameLabel.setText(messages.getString("Nom_du_projet") );
			schemaLabel.setText(messages.getString("SchemaAssocie") );
      exportExergyItem.setText(messages.getString("Export_Exerg_Calc") );
      humidMixerMenuItem.setText(messages.getString("Pilot_frame") );
      externalViewerItem.setText(
    		  messages.getString("Ext_Class_Viewer") );
      externalManagerItem.setText(messages.getString("Ext_Class_Manager") );
      referenceManualsItem.setText(messages.getString("Ref_Manuals") );
      flowUnitLabel.setText(messages.getString("unit_debit"));
	  humidVapItem.setText(messages.getString("techno_screens") );
	  importDataItem.setText(messages.getString("imp_exp_data") );
	  autoSimulationItem.setText(messages.getString("auto_simul") );
	  hxSettingsItem.setText(messages.getString("HX_settings") );
	  designMenu.setText(messages.getString("techno_design") );
	  structureEditorItem.setText(messages.getString("prod_struct_edit"));
	  // Offers every flow unit symbol in the order of NumericUtils.flowUnitSymbols, so a combo
	  // index equals a unit index.
	  for( int i=0;i<NumericUtils.flowUnitSymbols.length;i++) 
		  flowUnitComboBox.addItem(NumericUtils.flowUnitSymbols[i]);
      // This static value is set before the checks below, so with 2.82 neither the substance item
      // (removed below 1.4) nor the last process name (removed below 1.45) is dropped. Other
      // classes reading NumericUtils.referenceRatio see this value too.
      NumericUtils.referenceRatio=2.82;
      setTitle(new StringBuffer("THERMOPTIM Java. ").append(messages.getString("Copyright_J._Doe_1999")).toString());
      new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("res").
		  append(File.separator);
      // These paths depend on NumericUtils.userDir, which loadGlobalProperties set earlier in this
      // constructor.
      comment=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("pinch").
		  append(File.separator).toString();
      description=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("schema").
		  append(File.separator).toString();
      author=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("proj").
		  append(File.separator).toString();
      // The load dialog therefore starts in the userDir/proj/ directory.
      imageDirectory=author;
      File defaultDesc=new File(author,buffer.toString());
      if (NumericUtils.referenceRatio<1.4)fileMenu.remove(substanceItem);
      FileReader f=null;
	  // Probes for Loadlib.ini in NumericUtils.userDirPath and closes the reader at once; when the
	  // file is missing the textbook library entry is disabled.
	  try {
     	File f1;
		f1=new File(new StringBuffer(String.valueOf(NumericUtils.userDirPath)).append(File.separator).toString(),"Loadlib.ini");
		f=new FileReader(f1);
		NumericUtils.closeQuietly(f);
      }
	  catch(FileNotFoundException exc){
         importMenuItem.setEnabled(false);
      }
      // This copies all but the last entry out and back again. The net effect is that
      // processTypes shrinks by one, for example from 7 names to 6, losing the "ext" label.
      if (NumericUtils.referenceRatio<1.45){
         String[] newTab=new String[processTypes.length-1];
		 for (int i=0;i<processTypes.length-1;i++){
            newTab[i]=processTypes[i];
         }  
         processTypes=new String[newTab.length];
		 for (int i=0;i<processTypes.length;i++){
            processTypes[i]=newTab[i];
         }            
      }
  }


	/**
	 * Creates the License object for this frame; the file name is assembled from several pieces
	 * before being passed on.
	 */
	private void initLicence()
	{
		licenceFile = "l" + "ic" + "_de" + "mo." + "b" + "in";
		licence = new License(this, licenceFile);
	}

	/**
	 * Agrandit la fenêtre de ses bordures et décale les composants, une seule fois
	 */
	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify, whose peer creation makes the real insets
		// known; the saved size is the inner area the layout was designed for.
		Dimension d = getSize();
		super.addNotify();

		// addNotify runs again each time the frame becomes displayable after a dispose, so the
		// flag keeps the enlargement and shift from being applied twice.
		if (cancelled) return;

		Insets insets = getInsets();
		// Example: insets left 8, right 8, top 30, bottom 8 and a saved size of 793 by 565 give a
		// frame of 809 by 603.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

		// Moves every direct child of the content pane right by the left inset and down by the top
		// inset.
		Component[] c = getContentPane().getComponents();
		for (int i = 0; i < c.length; i++)
		{
			Point p;
			(p = c[i].getLocation()).translate(insets.left, insets.top);
			c[i].setLocation(p);
		}
		cancelled = true;
	}




	/**
	 * Package-level entry point that only delegates to updateTotals.
	 */
	final void refreshTotals()
	{
		updateTotals();
	}

	/**
	 * Adds up useful and purchased costs and the other cost of every process, then shows useful
	 * energy, purchased energy and their ratio.
	 */
	public final void updateTotals()
	{
		double usefulTotal, paidTotal, eff;

		usefulTotal = 0;
		paidTotal = 0;
		eff = 0;
		totalPower = 0;

		// Signs inside each sum cancel before the absolute value is taken: useful costs 120 and
		// -20 give 100, a purchased cost of -250 gives 250, and the efficiency shown is 100 / 250
		// = 0.4.
		int n = processes.size();
		for (int i = 0; i < n; i++)
		{
			TransfoWindow t = (TransfoWindow)processes.elementAt(i);

			usefulTotal += t.getUsefulCost();
			paidTotal += t.getPurchasedCost();
			totalPower += t.otherCost;
		}

		paidTotal = Math.abs(paidTotal);
		usefulTotal = Math.abs(usefulTotal);
		// A zero purchased total shows an efficiency of 0 instead of dividing by zero.
		eff = (paidTotal != 0) ? (usefulTotal / paidTotal) : 0;

		dataChamp.setValueChecked(usefulTotal, NumericUtils.displayAccuracy);
		doubleField.setValueChecked(paidTotal, NumericUtils.displayAccuracy);
		efficiency.setValueChecked(eff, NumericUtils.effDisplayAccuracy);
	}


	/**
	 * Reads the three result fields back instead of recomputing, so the summary reflects the last
	 * updateTotals; the power unit label is chosen by NumericUtils.unitIndex.
	 */
	public final String getSummary()
	{
		String toAdd, result;
		result = messages.getString("puiss_utile") + " : " + NumericUtils.formatGrouped(dataChamp.parseValue(),
				NumericUtils.displayAccuracy, NumericUtils.defaultLocale) + NumericUtils.powerUnitLabels[NumericUtils.unitIndex] + "\n";

		toAdd = messages.getString("puiss_payante") + " : " + NumericUtils.formatGrouped(doubleField.parseValue(), NumericUtils.displayAccuracy,
				NumericUtils.defaultLocale) + NumericUtils.powerUnitLabels[NumericUtils.unitIndex] + "\n";
		result += toAdd;

		toAdd = messages.getString("efficacite") + " : " + NumericUtils.formatGrouped(efficiency.parseValue(), NumericUtils.effDisplayAccuracy,
				NumericUtils.defaultLocale);
		result += toAdd;
		return result;
	}


	public final Corps findCorps(String key)
	{
		// Linear search on nom; the first substance with that name wins and null means none.
		int n = corpses.size();
		Corps c;
		for (int i = 0; i < n; i++)
			if ((c = (Corps)corpses.elementAt(i)).nom.equals(key))
				return c;
		return null;
	}


	/**
	 * Looks up or creates a non-mixture substance, which falls back to a renamed gas copy when the
	 * name is unknown.
	 */
	public final Corps findOrAddCorps(String key)
	{
		return getOrCreateCorps(key, false, "", "");
	}


	/**
	 * Tries three sources in order: the project's own list, then the library (its result is
	 * appended to corpses), then a new substance. With mixture false the new one is a
	 * ModifiableGasCorps built from the bundle's "air" entry and renamed to key; with mixture true
	 * it is an ExternalMixture built from ref and reference.
	 */
	public final Corps getOrCreateCorps(String key, boolean mixture, String ref, String reference)
	{
		Corps c, ig;
		if ((c = findCorps(key)) != null)
			return c;
		else if ((ig = corpsFactory.getCorps(key, false)) != null)
		{
			corpses.addElement(ig);
			return ig;
		}
		else if (!mixture)
		{
			IdealGas ideal = null;
			try
			{
				// The copy is renamed and left unlocked so its composition can later be rewritten
				// by updateSubstComp.
				ideal = new ModifiableGasCorps(messages.getString("air"), false);
				ideal.nom = key;
				ideal.locked = false;
			}
			catch (SubstanceNotFoundException ignored) {}
			corpses.addElement(ideal);
			return ideal;
		}
		else
		{
			ExternalMixture externalMixture = null;

			try
			{
				externalMixture = new ExternalMixture(ref, reference);
				externalMixture.nom = key;
			}
			catch (SubstanceNotFoundException ignored) {}
			// An external mixture whose constructor failed is not added, and the caller gets null.
			if (externalMixture != null)
				corpses.addElement(externalMixture);
			return externalMixture;
		}
	}


	/**
	 * Swaps the point's substance only when it differs, releasing the old one first; a null point
	 * is returned unchanged.
	 */
	public static PointWindow moveToCorps(PointWindow l, Corps c)
	{
		if (l != null &&!l.corps.equals(c)) {
			l.releaseCorps(l.corps);
			l.setCorps(c);
		}
		return l;
	}


	/**
	 * Ajout d'un raccord au projet : un raccord existant de ce nom n'est rendu que s'il porte le même corps
	 */
	public final PointWindow findOrAddConnection(String nom, Corps cRef, String nomRef)
	{
		// A name already used by a point with another substance yields null, which the loaders
		// report as an existing point.
		PointWindow l;
		if ((l =findConnection(nom)) != null)
		{
			if (l.corps.equals(cRef))
				return l;
			else
				return null;
		}
		else
		{
			// With a file line (nomRef) the new point reads its own stored fields from it; without
			// one it starts blank.
			if (nomRef != null)
				l = new PointWindow(nom, this, cRef, nomRef);
			else
				l = new PointWindow(nom, this, cRef);
			points.addElement(l);
		}
		return l;
	}



	/**
	 * Linear search on unitName; first match or null.
	 */
	public final PointWindow findConnection(String key)
	{
		int n = points.size();
		PointWindow l;
		for (int i = 0; i < n; i++)
			if ((l = (PointWindow)points.elementAt(i)).unitName.equals(key))
				return l;
		return null;
	}



	/**
	 * Linear search of processes on unitName; the name alone decides, whatever the process type.
	 */
	public final TransfoWindow findPipeByName(String key)
	{
		for (int i = 0, n = processes.size(); i < n; i++)
		{
			TransfoWindow t;
			if ((t = (TransfoWindow)processes.elementAt(i)).unitName.equals(key))
				return t;
		}
		return null;
	}




	/**
	 * Retourne un Process de nom key de type clé kind
	 */
	public final TransfoWindow findPipeByNameAndKind(String key, String kind)
	{
		// Both the name and the short type string must match.
		for (int i = 0, n = processes.size(); i < n; i++)
		{
			TransfoWindow t;
			if ((t = (TransfoWindow)processes.elementAt(i)).unitName.equals(key) && t.getShortType().equals(kind))
				return t;
		}
		return null;
	}




	/**
	 * Matches on the outlet, so it returns the process that feeds the given point.
	 */
	public final TransfoWindow findPipeByConnection(PointWindow l)
	{
		int n = processes.size();
		TransfoWindow process;
		for (int i = 0; i < n; i++)
			if ((process = (TransfoWindow)processes.elementAt(i)).outlet.equals(l))
				return process;
		return null;
	}



	/**
	 * Matches on the inlet of each node's main process, so it returns the node fed by the given
	 * point.
	 */
	public final NodeFrame findValveByConnection(PointWindow l)
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
			if ((unit = (NodeFrame)nodes.elementAt(i)).node.inlet.equals(l))
				return unit;
		return null;
	}



	/**
	 * Linear search of nodes on unitName; first match or null.
	 */
	public final NodeFrame findValveByName(String key)
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
			if ((unit = (NodeFrame)nodes.elementAt(i)).unitName.equals(key))
				return unit;
		return null;
	}



	/**
	 * Retourne un Unit de nom key de type cle kind
	 */
	public final NodeFrame findValveByNameAndKind(String key, String kind)
	{
		// Both the node name and its short type string must match.
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
			if ((unit = (NodeFrame)nodes.elementAt(i)).unitName.equals(key) && unit.getShortType().equals(kind))
				return unit;
		return null;
	}



	/**
	 * Retourne un HeatExchanger
	 */
	public final HeatExchanger findSourceByName(String key)
	{
		// Searches HeatEx and ThermoCoupler entries alike by unitName.
		int n = heatExchangers.size();
		HeatExchanger p;
		for (int i = 0; i < n; i++)
			if ((p = (HeatExchanger)heatExchangers.elementAt(i)).unitName.equals(key))
				return p;
		return null;
	}



	public final PressureDialog findSetPressureByName(String key)
	{
		// Also overwrites componentCount with the current number of set pressures.
		componentCount = connectors.size();
		PressureDialog  p;
		for (int i = 0; i < componentCount; i++)
			if ((p = (PressureDialog) connectors.elementAt(i)).unitName.equals(key))
				return p;
		return null;
	}



	/**
	 * Uses getName on each dialog, where findSetPressureByName compares unitName.
	 */
	public String[] getSetPressureList()
	{
		String[] names = new String[connectors.size()];
		for (int i = 0; i < connectors.size(); i++)
			names[i] = ((PressureDialog) connectors.elementAt(i)).getName();
		return names;
	}



	/**
	 * Retourne l'élément égal à key, null si inexistant
	 */
	public final ElementDialog findNodeByKey(AbstractUnit key)
	{
		// Compares with equals against each entry of auxiliaries and returns the matching entry
		// cast to ElementDialog.
		int n = auxiliaries.size();
		AbstractUnit u;
		for (int i = 0; i < n; i++)
			if ((u = (AbstractUnit)auxiliaries.elementAt(i)).equals(key))
				return (ElementDialog)auxiliaries.elementAt(i);
		return null;
	}



	/**
	 * Each dispose helper closes the windows of one list but leaves the list itself untouched;
	 * callers replace or null the Vectors afterwards.
	 */
	private void disposeConnections()
	{
		int n = points.size();
		PointWindow l;
		for (int i = 0; i < n; i++)
		{
			(l=(PointWindow)points.elementAt(i)).dispose();
		}
	}




	private void disposeValves()
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
		{
			(unit = (NodeFrame)nodes.elementAt(i)).dispose();
		}
	}




	private void disposeNodes()
	{
		int n = auxiliaries.size();
		ElementDialog unit;
		for (int i = 0; i < n; i++)
		{
			(unit = (ElementDialog)auxiliaries.elementAt(i)).dispose();
		}
	}



	private void disposeSources()
	{
		int n = heatExchangers.size();
		HeatExchanger source;
		for (int i = 0; i < n; i++)
		{
			(source = (HeatExchanger)heatExchangers.elementAt(i)).dispose();
		}
	}




	private void disposePipes()
	{
		int n = processes.size();
		TransfoWindow t;
		for (int i = 0; i < n; i++)
		{
			(t=(TransfoWindow)processes.elementAt(i)).dispose();
		}
	}


	private void disposeSetPressures()
	{
		componentCount=connectors.size();
		PressureDialog  h;
		for (int i = 0; i < componentCount; i++)
		{
			(h=(PressureDialog )connectors.elementAt(i)).dispose();
		}
	}



	/**
	 * Closes every element window, the design windows in extras and the pilot window, and empties
	 * the comment panel. The Vectors keep their contents, and pilotFrame keeps its reference after
	 * being disposed.
	 */
	public synchronized void reset()
	{
		disposeConnections();
		disposePipes();
		disposeValves();
		disposeSetPressures();
		disposeSources();
		disposeNodes();

		resetExtras();
		disposeWindows();

		cache.setText("");

		if (pilotFrame != null)
		{
			pilotFrame.dispose();

			compParameters = "";
		}
	}





	/**
	 * Used only before exit: also closes the library browsers, the chart window and the reference
	 * text window.
	 */
	private synchronized void closeAllWindows()
	{
		reset();

		if (currentNode != null)
			currentNode.dispose();
		if (assistant != null)
			assistant.dispose();
		if (chartFrame != null)
			chartFrame.dispose();
		if (parentFrame != null)
			parentFrame.dispose();
	}


	/**
	 * Asks only when a project name is set. A yes answer shows the 'not accessible' message and
	 * then the bundle's saved-project message; nothing is written to disk here.
	 */
	private void promptSaveIfModified()
	{
		boolean b;
		if (projectName != null &&!projectName.equals(""))
			if ((b = NumericUtils.confirmDialog(this, messages.getString("Oui"),
														 messages.getString("Non"),
														 messages.getString("ATTENTION"),
														 messages.getString("sauv_ancien"))))
			{
				this.saveMenuItem.isEnabled();
				showMenuUnavailable();
				JOptionPane.showMessageDialog(this, messages.getString("projet_sauve"));
			}
	}


	/**
	 * Public entry that forwards to loadProjectFile; the private loadProject(BufferedReader,
	 * String) is a different overload that parses one file format.
	 */
	public final void loadProject(boolean exec, File currentFile)
	{
		loadProjectFile(exec, currentFile);
	}






	/**
	 * Opens a project either through a file dialog or from the given File. It clears the current
	 * project, checks the header, hands the rest of the file to one of two parsers, starts
	 * external components and the pilot, and finally rebuilds every table.
	 */
	public final void loadProjectFile(boolean execFileDialog, File selFile)
	{
		promptSaveIfModified();
		modified = false;
		statusLabel.setText("");
		StringBuffer s;
		(s = new StringBuffer()).setLength(0);

		String fileName;

		// A cancelled dialog returns a null file name; the load is then skipped but the tables are
		// still refreshed below from the current lists.
		if (execFileDialog)
		{
			FileDialog f;
			(f = new FileDialog(this, messages.getString("Lecture_d'un_projet"), FileDialog.LOAD)).setDirectory(imageDirectory);
			f.setVisible(true);
			fileName = f.getFile();
			imageDirectory = f.getDirectory();
		}
		else
		{
			fileName = selFile.getName();
			imageDirectory = selFile.getParent();
		}
		if (fileName != null)
		{
			// The separator is appended because image and title paths are later built by plain
			// string concatenation with this directory.
			if (!imageDirectory.endsWith(File.separator))
			{
				imageDirectory = imageDirectory + File.separator;
			}

			projectPath = imageDirectory;
			currentFile = fileName;
			saveMenuItem.setEnabled(true);
			s.append(fileName);
			statusLabel.setText("loading " + s.toString());
			repaint();

			File file = new File(imageDirectory, s.toString());
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			InputStreamReader inr = null;

			try
			{
				// Row arrays are emptied before the lists are replaced, so no table is drawn from
				// rows that no longer match its list.
				pipeRows = new Object[0][4];
				processRows = new Object[0][4];
				nodeRows = new Object[0][2];
				exchangerRows = new Object[0][3];
				tableData = new Object[0][3];
				// reset closes the old windows and clearProject sets the lists to null; they are
				// recreated right after, since almost every later step iterates over them.
				reset();
				clearProject();

				densityField.setText("");
				calculableTypesField.setText("");
				dataChamp.setText("");
				doubleField.setText("");
				efficiency.setText("");

				points = new Vector();
				processes = new Vector();
				corpses = new Vector();
				connectors = new Vector();
				nodes = new Vector();
				heatExchangers = new Vector();
				auxiliaries = new Vector();
				calculables = new Vector();

				extras = new Vector();

				icon = null;
				backdrop = null;
				imageName = "";
				compactMode = false;
				// Clears the image before a new one may be read from the file.
				imageLabel.setIcon(new ScaledImageIcon(imageLabel, null, imageLabel.getWidth(), imageLabel.getHeight()));
				BufferedReader inp = new BufferedReader(inr = new FileReader(file));
				// Default tolerance, overwritten when the header carries a third piece.
				NumericUtils.tolerance = 1.3;
				StringTokenizer st,st2;
				String type="proj";
				// First line: its first tab field is split on ';'. The first piece is ignored, the
				// second gives the file type, and the value after '=' in the third piece sets
				// NumericUtils.tolerance; for example "x;proj;k=1.5" gives type "proj" and
				// tolerance 1.5.
				if ((st = new StringTokenizer(inp.readLine(),"\t")).hasMoreTokens())
				{
					st2=new StringTokenizer(st.nextToken(),";");
					st2.nextToken();
					if (st2.hasMoreTokens())
						type=st2.nextToken();
					if (st2.hasMoreTokens())
						NumericUtils.tolerance = NumericUtils.parseDouble(NumericUtils.parseValueAfterEquals(st2.nextToken()));
				}
				// Any type other than "proj" closes the readers and raises FileTypeException,
				// which the first catch below reports.
				if (!type.equals("proj"))
				{
					inp.close();
					inr.close();
					throw new FileTypeException("proj", type, projectPath+currentFile);
				}
				String fileVersion;
				// Second line: a value of "Univ" after '=' selects readProjectData, which expects
				// fixed English keywords such as "Compression" or "Mixer"; any other value selects
				// loadProject, which compares type fields with bundle strings and checks the
				// file's language.
				if ((fileVersion = NumericUtils.parseValueAfterEquals((st = new StringTokenizer(inp.readLine(),"\t")).nextToken())).equals("Univ"))
					readProjectData(inp, fileName);
				else
					loadProject(inp, fileName);
				// Runs only after every process and node exists, because it initialises external
				// instances and may create the pilot, which reads the component text loaded above.
				initExternalComponents();

				inp.close();
				inr.close();
			}
			catch (FileTypeException ex)
			{

				// Each catch shows the exception, the file name and lineNumber, the counter that
				// readProjectData keeps.
				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString());
				ex.printStackTrace();
			}
			catch (IOException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			catch (NullPointerException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			catch (NoSuchElementException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			catch (NumberFormatException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			finally
			{
				// Closes the reader on every path, including a FileTypeException thrown before the
				// normal close.
				NumericUtils.closeQuietly(inr);
			}
		}
		// These refreshes also run after a cancelled dialog or a failed load, so the tables always
		// match the lists as they are now.
		modified = true;
		updateProcessNames();
		refreshPressureNames();
		refreshPointNames();
		refreshPointTable();
		refreshNodeTable();
		refreshProcessTable();
		refreshExchangerTable();
		refreshPressureTable();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


	}


	private void readProjectData(BufferedReader bufferedReader, String filename)
	{
		try
		{
			// This format stores numbers with US conventions, so the locale is fixed before any
			// value is parsed.
			NumericUtils.locale = Locale.US;
			lineNumber = 2;
			String readLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer checkTokenizer;
			// Third line: the first field is read and dropped, then come the schema name, the
			// pilot code and, when a fourth field exists, the flow unit found under the key "unit
			// m".
			if ((checkTokenizer = new StringTokenizer(readLine, "\t")).hasMoreTokens())
			{
				NumericUtils.parseValueAfterEquals(checkTokenizer.nextToken());
			}
			if (checkTokenizer.hasMoreTokens())
			{
				schemaName = NumericUtils.parseValueAfterEquals(checkTokenizer.nextToken());
			}
			else
			{
				schemaName = "";
			}
			if (checkTokenizer.hasMoreTokens())
			{
				pendingFileName = NumericUtils.parseValueAfterEquals(checkTokenizer.nextToken());
			}
			else
			{
				pendingFileName = "";
			}
			if (checkTokenizer.hasMoreTokens())
			{
				// The unit is looked up in flowUnitSymbols; an unknown symbol leaves unitIndex at
				// 0.
				NumericUtils.flowUnit = NumericUtils.findValueForKey(readLine, "unit m");
				NumericUtils.unitIndex = 0;
				for (int n = 0; n < NumericUtils.flowUnitSymbols.length; ++n)
				{
					if (NumericUtils.flowUnit.equals(NumericUtils.flowUnitSymbols[n]))
					{
						NumericUtils.unitIndex = n;
						break;
					}
				}
			}
			else
			{
				NumericUtils.flowUnit = "-";
				NumericUtils.unitIndex = 0;
			}
			flowUnitComboBox.setSelectedItem(NumericUtils.flowUnit);
			// Project line: a label, the project name, then optional flags for optimization,
			// component text and the thermocoupler section, in that order.
			String projectLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer tokenizer;
			(tokenizer = new StringTokenizer(projectLine, "\t")).nextToken();
			projectName = tokenizer.nextToken();
			if (tokenizer.hasMoreTokens())
			{
				autoCalc = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
				checkOptimAccess();
			}
			if (tokenizer.hasMoreTokens())
			{
				hasComponentText = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			}
			if (tokenizer.hasMoreTokens())
			{
				autoCalculate = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			}
			projectNameLabel.setText(new StringBuffer(String.valueOf(messages.getString("Nom_du_projet"))).append(" : ").append(projectName).toString());
			schemaLabel.setText(new StringBuffer(String.valueOf(messages.getString("SchemaAssocie"))).append(" : ").append(schemaName).toString());
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).toString());
			// The next line holds the project comment shown in the comment panel.
			String textLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer contentTokenizer;
			if ((contentTokenizer = new StringTokenizer(textLine, "\t")).hasMoreTokens())
			{
				cache.setText(contentTokenizer.nextToken());
			}
			// Image line: the value after '=' names a file relative to imageDirectory, shown
			// scaled to the image label.
			textLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer lineTokenizer;
			if ((lineTokenizer = new StringTokenizer(textLine, "\t")).hasMoreTokens())
			{
				imageName = NumericUtils.parseValueAfterEquals(lineTokenizer.nextToken());
				if (imageName != null)
				{
					icon = new ImageIcon(new StringBuffer(String.valueOf(imageDirectory)).append(imageName).toString());
					final ScaledImageIcon icon = new ScaledImageIcon(imageLabel, this.icon, imageLabel.getWidth(), imageLabel.getHeight());
					imageLabel.setIcon(icon);
					imageLabel.repaint();
					repaint();
				}
				else
				{
					imageName = "";
				}
			}
			// This line gives a count followed by an optional compact-mode flag.
			String line = bufferedReader.readLine();
			++lineNumber;
			(lineTokenizer = new StringTokenizer(line, "\t")).nextToken();
			pointCount = NumericUtils.parseInt(lineTokenizer.nextToken());
			if (lineTokenizer.hasMoreTokens())
			{
				compactMode = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(lineTokenizer.nextToken()));
			}
			// Reads count + 3 lines: with a count of 5, eight lines are read and the last one read
			// is the set-pressure count line tokenised next.
			for (int i = 1; i < pointCount + 4; ++i)
			{
				line = bufferedReader.readLine();
				++lineNumber;
			}
			StringTokenizer pressureCountTokenizer = new StringTokenizer(line, "\t");
			pressureCountTokenizer.nextToken();
			statusLabel.setText(messages.getString("charge_press"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_press")).toString());
			// Set-pressure section: a count line, one column header line, then one
			// "name<TAB>pressure" line per entry.
			componentCount = NumericUtils.parseInt(pressureCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int j = 0; j < componentCount; ++j)
			{
				line = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer stringTokenizer = new StringTokenizer(line, "\t");
				final String pressureName = stringTokenizer.nextToken();
				final PressureDialog pressureConnector = new PressureDialog(pressureName, this, NumericUtils.parseNumber(stringTokenizer.nextToken(), NumericUtils.locale));
				connectors.addElement(pressureConnector);
			}
			statusLabel.setText(messages.getString("charge_gaz_comp"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_gaz_comp")).toString());
			// Gas section: a title line, a count line and a header line; then, per gas, a
			// separator line, a "name<TAB>atom count" line and one "atom<TAB>fraction<TAB>weight"
			// line per atom.
			bufferedReader.readLine();
			++lineNumber;
			line = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer gasCountTokenizer = new StringTokenizer(line, "\t");
			gasCountTokenizer.nextToken();
			final int gasCount = NumericUtils.parseInt(gasCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int j = 0; j < gasCount; ++j)
			{
				bufferedReader.readLine();
				++lineNumber;
				line = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer stringTokenizer = new StringTokenizer(line, "\t");
				final String gasName = stringTokenizer.nextToken();
				final int atomCount = NumericUtils.parseInt(stringTokenizer.nextToken());
				final String[] atomNames = new String[atomCount];
				final double[] fractions = new double[atomCount];
				final double[] weights = new double[atomCount];
				for (int k = 0; k < atomCount; ++k)
				{
					line = bufferedReader.readLine();
					++lineNumber;
					StringTokenizer atomTokenizer = new StringTokenizer(line, "\t");
					atomNames[k] = atomTokenizer.nextToken();
					fractions[k] = NumericUtils.parseNumber(atomTokenizer.nextToken(), NumericUtils.locale);
					weights[k] = NumericUtils.parseNumber(atomTokenizer.nextToken(), NumericUtils.locale);
				}
				// Creates the gas when unknown; a library substance of another class fails the
				// cast below and only produces a message, its composition being ignored.
				findOrAddCorps(gasName);
				try
				{
					final ModifiableGasCorps gasCorps;
					(gasCorps = (ModifiableGasCorps) findCorps(gasName)).updateSubstComp(atomNames, fractions, weights);
				}
				catch (ClassCastException ex)
				{
					JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("mess_300"))).append(gasName).append(messages.getString("mess_300_a")).toString());
				}
			}
			statusLabel.setText(messages.getString("charge_points"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_points")).toString());
			// Point section: title, count and header lines, then one line per point with its name,
			// substance and three ignored fields; the whole line is passed on so the point reads
			// its own stored values.
			bufferedReader.readLine();
			++lineNumber;
			String pointLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer pointCountTokenizer = new StringTokenizer(pointLine, "\t");
			pointCountTokenizer.nextToken();
			pointCount = NumericUtils.parseInt(pointCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int l = 1, n = pointCount; l < n + 1; ++l)
			{
				pointLine = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer stringTokenizer = new StringTokenizer(pointLine, "\t");
				final String pointName = stringTokenizer.nextToken();
				final String substanceName = stringTokenizer.nextToken();
				stringTokenizer.nextToken();
				stringTokenizer.nextToken();
				stringTokenizer.nextToken();
				final Corps corpsByName;
				if ((corpsByName = findOrAddCorps(substanceName)) != null)
				{
					final PointWindow corpsDialog;
					// A name already used with another substance gives null and a message instead
					// of a second point.
					if ((corpsDialog = findOrAddConnection(pointName, corpsByName, pointLine)) != null)
					{
						// Each point computes its state as soon as it is created, before any
						// process refers to it.
						corpsDialog.Calculate();
					}
					else
					{
						JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("point_existe"))).append(pointName).toString());
					}
				}
				else
				{
					JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("Impossible_de_creer_le_cor"))).append(substanceName).toString());
				}
			}
			bufferedReader.readLine();
			++lineNumber;
			// Process section: each line gives name, inlet point, outlet point, type keyword,
			// power and usage; inlet and outlet are found by name among the points just loaded. An
			// unknown keyword leaves the window null and the line is dropped.
			String processLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer transfoCountTokenizer = new StringTokenizer(processLine, "\t");
			transfoCountTokenizer.nextToken();
			nbTransfos = NumericUtils.parseInt(transfoCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			statusLabel.setText(messages.getString("charge_transfos"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_transfos")).toString());
			for (int l = 1; l < nbTransfos + 1; ++l)
			{
				processLine = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer processTokenizer = new StringTokenizer(processLine, "\t");
				final String processName = processTokenizer.nextToken();
				final String inletName = processTokenizer.nextToken();
				final String outletName = processTokenizer.nextToken();
				final String processType = processTokenizer.nextToken();
				final String power = processTokenizer.nextToken();
				final String usage = processTokenizer.nextToken();
				final PointWindow inlet = findConnection(inletName);
				final PointWindow outlet = findConnection(outletName);
				TransfoWindow transfoWindow = null;
				if (processType.equals("Compression"))
				{
					transfoWindow = new TransfoDesign(processName, this, inlet, outlet, processLine);
				}
				else if (processType.equals("Combustion"))
				{
					transfoWindow = new CombustionTransfo(processName, this, inlet, outlet, processLine);
				}
				else if (processType.equals("Expansion"))
				{
					transfoWindow = new TransfoFrame(processName, this, inlet, outlet, processLine);
				}
				else if (processType.equals("Exchange"))
				{
					transfoWindow = new ComponentDialog(processName, this, inlet, outlet, processLine);
				}
				else if (processType.equals("Throttle"))
				{
					transfoWindow = new ThermoCouplerDialog(processName, this, inlet, outlet, processLine);
				}
				else if (processType.equals("External"))
				{
					transfoWindow = new TransfoExterne(processName, this, inlet, outlet, processLine);
				}
				else if (processType.equals("MoistProcess"))
				{
					// Humid processes carry one more field before the subtype keyword; an unknown
					// subtype gives a TransfoFrame2 built without the file line.
					processTokenizer.nextToken();
					final String moistType;
					if ((moistType = processTokenizer.nextToken()).equals("Heating"))
					{
						transfoWindow = new HumidHeatingFrame(processName, this, inlet, outlet, processLine);
					}
					else if (moistType.equals("Cooling"))
					{
						transfoWindow = new HumidCoolingFrame(processName, this, inlet, outlet, processLine);
					}
					else if (moistType.equals("Supply"))
					{
						transfoWindow = new SupplyProcessFrame(processName, this, inlet, outlet, processLine);
					}
					else if (moistType.equals("WatHumid"))
					{
						transfoWindow = new HumidifierProcessFrame(processName, this, inlet, outlet, processLine);
					}
					else if (moistType.equals("AdiabHumid"))
					{
						transfoWindow = new HumidAdiabaticFrame(processName, this, inlet, outlet, processLine);
					}
					else if (moistType.equals("Dessiccation"))
					{
						transfoWindow = new HumidDesiccationFrame(processName, this, inlet, outlet, processLine);
					}
					else
					{
						transfoWindow = new TransfoFrame2(processName, this, inlet, outlet);
					}
				}
				if (transfoWindow != null)
				{
					// The stored power is shown with 2 digits and added to the cost totals before
					// the process is listed.
					transfoWindow.power = NumericUtils.parseNumber(power, NumericUtils.locale);
					transfoWindow.setType(usage);
					transfoWindow.deltaHChamp.setValueChecked(transfoWindow.power, 2);
					transfoWindow.accumulateCost();
					processes.addElement(transfoWindow);
				}
			}
			// Links are resolved in a second pass because an upstream or downstream name may refer
			// to a process that appears later in the file; onInit then runs with the links in
			// place.
			for (int j = 0; j < processes.size(); ++j)
			{
				final TransfoWindow transfoWindow;
				if ((transfoWindow = (TransfoWindow) processes.elementAt(j)).hasUpstreamLink && !transfoWindow.upstreamName.equals(""))
				{
					transfoWindow.upstream = findPipeByName(transfoWindow.upstreamName);
				}
				if (transfoWindow.hasDownstreamLink && !transfoWindow.downstreamName.equals(""))
				{
					transfoWindow.downstream = findPipeByName(transfoWindow.downstreamName);
				}
				transfoWindow.onInit();
			}
			statusLabel.setText(messages.getString("charge_noeuds"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_noeuds")).toString());
			// Node section: title, count and header lines; each node starts with one extra line,
			// then "name<TAB>main process<TAB>type" with optional flow (default "0") and isobaric
			// flag (default true).
			bufferedReader.readLine();
			++lineNumber;
			String nodeLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer nodeCountTokenizer = new StringTokenizer(nodeLine, "\t");
			nodeCountTokenizer.nextToken();
			junctionCount = NumericUtils.parseInt(nodeCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int l = 0; l < junctionCount; ++l)
			{
				nodeLine = bufferedReader.readLine();
				++lineNumber;
				nodeLine = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer nodeTokenizer = new StringTokenizer(nodeLine, "\t");
				final String nodeName = nodeTokenizer.nextToken();
				final String mainProcessName = nodeTokenizer.nextToken();
				final String nodeType = nodeTokenizer.nextToken();
				String flow = "0";
				boolean isobaric = true;
				if (nodeTokenizer.hasMoreTokens())
				{
					flow = nodeTokenizer.nextToken();
				}
				if (nodeTokenizer.hasMoreTokens())
				{
					isobaric = NumericUtils.parseBoolean(nodeTokenizer.nextToken());
				}
				NodeFrame nodeFrame = null;
				// Separate tests rather than else-if; the six keywords are distinct, so at most
				// one frame is built.
				if (nodeType.equals("Mixer"))
				{
					nodeFrame = new MixerFrame(nodeName, this, mainProcessName);
				}
				if (nodeType.equals("Divider"))
				{
					nodeFrame = new DividerNode(nodeName, this, mainProcessName);
				}
				if (nodeType.equals("ExtDivider"))
				{
					nodeFrame = new DividerExterne(nodeName, this, mainProcessName, nodeLine);
				}
				if (nodeType.equals("ExtMixer"))
				{
					nodeFrame = new MixerExterne(nodeName, this, mainProcessName, nodeLine);
				}
				if (nodeType.equals("Separator"))
				{
					nodeFrame = new SeparatorNodeFrame(nodeName, this, mainProcessName, nodeLine);
				}
				if (nodeType.equals("MoistMixer"))
				{
					nodeFrame = new HumidMixerFrame(nodeName, this, mainProcessName);
				}
				if (nodeFrame != null)
				{
					nodeFrame.flow = NumericUtils.parseNumber(flow, NumericUtils.locale);
					nodeFrame.headerText.setValueChecked(nodeFrame.flow, 8);
					nodeFrame.isobaricCheckBox.setSelected(isobaric);
					// Row block of a known node: a count line with optional text for graphPanel
					// (any further field makes the whole line go to handleCommand), one header
					// line, then one line per row.
					String rowCountLine = bufferedReader.readLine();
					++lineNumber;
					final StringTokenizer rowCountTokenizer = new StringTokenizer(rowCountLine, "\t");
					rowCountTokenizer.nextToken();
					final int rowCount = NumericUtils.parseInt(rowCountTokenizer.nextToken());
					if (rowCountTokenizer.hasMoreTokens())
					{
						nodeFrame.graphPanel.setText(rowCountTokenizer.nextToken());
					}
					if (rowCountTokenizer.hasMoreTokens())
					{
						nodeFrame.handleCommand(rowCountLine);
					}
					bufferedReader.readLine();
					++lineNumber;
					for (int k = 0; k < rowCount; ++k)
					{
						String rowLine = bufferedReader.readLine();
						++lineNumber;
						nodeFrame.addRowFromText(rowLine);
					}
				}
				if (nodeFrame != null)
				{
					nodes.addElement(nodeFrame);
				}
			}
			statusLabel.setText(messages.getString("charge_ech"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_ech")).toString());
			// Exchanger section: title, count and header lines, then name, hot stream, cold stream
			// and one ignored field per line; the full line goes to HeatEx.
			bufferedReader.readLine();
			++lineNumber;
			String exchangerLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer exchangerCountTokenizer = new StringTokenizer(exchangerLine, "\t");
			exchangerCountTokenizer.nextToken();
			exchangerCount = NumericUtils.parseInt(exchangerCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int l = 0; l < exchangerCount; ++l)
			{
				exchangerLine = bufferedReader.readLine();
				++lineNumber;
				final StringTokenizer exchangerTokenizer = new StringTokenizer(exchangerLine, "\t");
				final String exchangerName = exchangerTokenizer.nextToken();
				final String hotName = exchangerTokenizer.nextToken();
				final String coldName = exchangerTokenizer.nextToken();
				exchangerTokenizer.nextToken();
				final HeatEx heatEx = new HeatEx(exchangerName, this, hotName, coldName, exchangerLine);
				heatExchangers.addElement(heatEx);
			}
			// Thermocoupler section, present only when the project line set its flag; a coupler
			// whose constructor throws is reported over the diagram editor and left out.
			if (autoCalculate)
			{
				bufferedReader.readLine();
				++lineNumber;
				String couplerLine = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer couplerCountTokenizer = new StringTokenizer(couplerLine, "\t");
				couplerCountTokenizer.nextToken();
				exchangerCount = NumericUtils.parseInt(couplerCountTokenizer.nextToken());
				bufferedReader.readLine();
				++lineNumber;
				for (int l = 0; l < exchangerCount; ++l)
				{
					couplerLine = bufferedReader.readLine();
					++lineNumber;
					StringTokenizer couplerTokenizer = new StringTokenizer(couplerLine, "\t");
					final String couplerName = couplerTokenizer.nextToken();
					final String exchangeName = couplerTokenizer.nextToken();
					final String processName = couplerTokenizer.nextToken();
					couplerTokenizer.nextToken();
					try
					{
						final ThermoCoupler thermoCoupler = new ThermoCoupler(couplerName, this, exchangeName, processName, couplerLine);
						heatExchangers.addElement(thermoCoupler);
					}
					catch (ThermocouplerException ex2)
					{
						JOptionPane.showMessageDialog(DiagramState.editor, new StringBuffer("The thermocoupler cannot be constructed: ").append(ex2.toString()).toString());
					}
				}
			}
			// The optional sections follow in a fixed order: optimization, component text, pilot
			// parameters; the readers below consume them in that same order.
			if (autoCalc)
			{
				skipOptimSection(bufferedReader, lineNumber, filename);
			}
			if (hasComponentText)
			{
				readComponentText(bufferedReader, lineNumber);
			}
			// With a pilot named in the header, two lines are skipped and the third is kept as the
			// pilot's parameter line; any failure here is ignored.
			if (!pendingFileName.equals("") && !pendingFileName.equals("null"))
			{
				try
				{
					bufferedReader.readLine();
					++lineNumber;
					bufferedReader.readLine();
					++lineNumber;
					line = bufferedReader.readLine();
					++lineNumber;
					compParameters = line;
				}
				catch (Exception ex3)
				{
				}
			}
			statusLabel.setText(messages.getString("charge_termine"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("  ").append(messages.getString("Fichier_projet")).append(imageDirectory).append(filename).toString());
		}
		catch (IOException ex6)
		{
			// Each catch reports the exception with the file name and the last line number
			// reached.
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex6.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex6.printStackTrace();
		}
		catch (NullPointerException ex7)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex7.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex7.printStackTrace();
		}
		catch (NoSuchElementException ex8)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex8.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex8.printStackTrace();
		}
		catch (NumberFormatException ex9)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex9.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex9.printStackTrace();
		}
	}

	// reads a project file and rebuilds its points, processes, nodes and exchangers
	private void loadProject(BufferedReader inFile, String dataFileName)
	{
			// Parses the format whose type and process keywords are bundle strings, so a file only
			// loads fully with a bundle that yields those same strings.
			try {

			// ======================================================
			//		Language
			// ======================================================

			String inString;
			// Counting starts at 2 because loadProjectFile already read two lines; the language
			// line and the project line are both read before either is parsed.
			lineNo = 2;
			inString = inFile.readLine();
			lineNo++;
			StringTokenizer headerTokenizer = new StringTokenizer(inString, "\t");
			String nomPrj= inFile.readLine();
			lineNo++;

			// The language field sets the number locale for "fr" or "en"; any other code that
			// differs from NumericUtils.languageCode asks the user, and choosing to quit throws
			// LanguageFileException, caught at the end with only a stack trace, so nothing more is
			// read.
			if (headerTokenizer.hasMoreTokens()) {
				String fileLanguage = NumericUtils.parseValueAfterEquals(headerTokenizer.nextToken());
				String languageMessage = dialogMessages.getString("langue_differe")+fileLanguage+
 					dialogMessages.getString("langue_differe2")+NumericUtils.languageCode+
 					dialogMessages.getString("langue_differe3");

				if (fileLanguage.equals("fr"))
					{NumericUtils.setLocale(Locale.FRANCE);}
				else if (fileLanguage.equals("en"))
					{NumericUtils.setLocale(Locale.US);}
				else {
					if (!NumericUtils.languageCode.equals(fileLanguage))
					{
					boolean value = NumericUtils.confirmDialog(this, dialogMessages.getString("Quitter"), dialogMessages.getString("Continuer"),
					dialogMessages.getString("Abandon_?"), languageMessage);
					if (value) {
						throw new LanguageFileException(fileLanguage); }
					}
				}
			}
			NumericUtils.locale = NumericUtils.locale;

			// The second field of the language line is the schema name; without it the name is
			// cleared.
			if (headerTokenizer.hasMoreTokens()) {
			schemaName = NumericUtils.parseValueAfterEquals(headerTokenizer.nextToken());}
			else schemaName = "";

			// Project line: a label, the name, and an optional optimization flag, which
			// checkOptimAccess turns off at once.
			StringTokenizer projectTokenizer = new StringTokenizer(nomPrj, "\t");
			projectTokenizer.nextToken();
			projectName = projectTokenizer.nextToken();

			if (projectTokenizer.hasMoreTokens())
				{autoCalc =
					NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(projectTokenizer.nextToken())); checkOptimAccess();}

			projectNameLabel.setText(messages.getString("Nom_du_projet")+" : "+projectName);

			schemaLabel.setText(messages.getString("SchemaAssocie")+" : "+schemaName);
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999"));

			// Comment line shown in the comment panel.
			inString = inFile.readLine();
			lineNo++;
			StringTokenizer contentTokenizer = new StringTokenizer(inString, "\t");
			if (contentTokenizer.hasMoreTokens()) cache.setText(contentTokenizer.nextToken());

			// image data
			inString = inFile.readLine();
			lineNo++;
			StringTokenizer image = new StringTokenizer(inString, "\t");
			if (image.hasMoreTokens()) {
			imageName =
				NumericUtils.parseValueAfterEquals(image.nextToken());
				if (imageName != null) {
				icon = new
				ImageIcon(imageDirectory+imageName);
				ScaledImageIcon scaledIcon = new ScaledImageIcon(imageLabel, icon, imageLabel.getWidth(), imageLabel.getHeight());
				imageLabel.setIcon(scaledIcon);
				imageLabel.repaint();
				repaint();}
				else imageName = "";}

			// desc. des pressions
			inString = inFile.readLine();
			lineNo++;
			// This count is followed by an optional compact-mode flag; the loop below reads count
			// + 3 lines and stops on the set-pressure count line.
			StringTokenizer pipeCountTokenizer = new StringTokenizer(inString, "\t");
			pipeCountTokenizer.nextToken();
			nbTuyaux = NumericUtils.parseInt(pipeCountTokenizer.nextToken());
			if (pipeCountTokenizer.hasMoreTokens()){
			compactMode = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(pipeCountTokenizer.nextToken()));
			}
			// lines to skip
			for (int i=1; i<nbTuyaux+4; i++) {inString = inFile.readLine(); lineNo++;}

			StringTokenizer pressureCountTokenizer = new StringTokenizer(inString, "\t");
			pressureCountTokenizer.nextToken();
			statusLabel.setText(messages.getString("charge_press"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_press"));
			nbConnecteurs = NumericUtils.parseInt(pressureCountTokenizer.nextToken());
			inFile.readLine();
			lineNo++;
			// One "name<TAB>pressure" line per set pressure, parsed with the locale chosen above.
			for (int i=0;i<nbConnecteurs;i++) {

				inString = inFile.readLine();
				lineNo++;
				StringTokenizer pressureTokenizer = new StringTokenizer(inString, "\t");
				String nom = pressureTokenizer.nextToken();
				String pression = pressureTokenizer.nextToken();

			// All connectors have a double pressure value

				PressureDialog connector = new PressureDialog(nom, this, NumericUtils.parseNumber(pression, NumericUtils.locale));
				connectors.addElement(connector);
			}
			statusLabel.setText(messages.getString("charge_gaz_comp"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_gaz_comp"));
			inFile.readLine();
			lineNo++;

			String numStr = inFile.readLine();
			lineNo++;
			StringTokenizer gasCountTokenizer = new StringTokenizer(numStr, "\t");
			gasCountTokenizer.nextToken();
			int nbCorps = NumericUtils.parseInt(gasCountTokenizer.nextToken() );
			inFile.readLine();
			lineNo++;

			// Same gas layout as in readProjectData: separator line, name and atom count, then one
			// line per atom.
			for (int i=0;i<nbCorps;i++) {

				// Loop on species
				inFile.readLine();
				lineNo++;
				String corps = inFile.readLine();
				lineNo++;
				StringTokenizer gasTokenizer = new StringTokenizer(corps, "\t");
				String nomCorps = gasTokenizer.nextToken();
				int nbAtoms =  NumericUtils.parseInt(gasTokenizer.nextToken() );
				String [] atomName 	= new String [nbAtoms];
				double [] fraction 	= new double [nbAtoms];
				double [] weight 	= new double [nbAtoms];

				for (int j=0;j<nbAtoms;j++) {
					String atom = inFile.readLine();
					lineNo++;

					StringTokenizer atomTokenizer = new StringTokenizer(atom, "\t");
					atomName[j]	= atomTokenizer.nextToken();
					fraction[j]	= NumericUtils.parseNumber(atomTokenizer.nextToken(), NumericUtils.locale);
					weight[j] = NumericUtils.parseNumber(atomTokenizer.nextToken(), NumericUtils.locale);
				}

				findOrAddCorps(nomCorps);
				// the species found may not be a ModifiableGasCorps
				try{
					ModifiableGasCorps gaz = (ModifiableGasCorps) findCorps(nomCorps);
					gaz.updateSubstComp(atomName, fraction, weight);
				}
				catch (ClassCastException exc){
					String message, message1;
					message =  messages.getString("mess_300");
					message1 = messages.getString("mess_300_a");
					JOptionPane.showMessageDialog(this, message+nomCorps+message1);
				}
			}

			statusLabel.setText(messages.getString("charge_points"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_points"));

			inFile.readLine();
			lineNo++;
			inString = inFile.readLine();
			lineNo++;

			StringTokenizer pointCountTokenizer = new StringTokenizer(inString, "\t");
			pointCountTokenizer.nextToken();
			nbTuyaux = NumericUtils.parseInt(pointCountTokenizer.nextToken() );
			inFile.readLine();
			lineNo++;

			// Point lines: name, substance and three ignored fields; the full line is passed to
			// the new point.
			for (int i=1;i<nbTuyaux+1;i++)
			{
				inString = inFile.readLine();
				lineNo++;
				StringTokenizer pointTokenizer = new StringTokenizer(inString, "\t");
				String nom = pointTokenizer.nextToken();
				String corps = pointTokenizer.nextToken();

				// No use of this data here
				pointTokenizer.nextToken();
				pointTokenizer.nextToken();
				pointTokenizer.nextToken();

				Corps substance = findOrAddCorps(corps);

				if (substance != null)
					{
							// If creation is possible. . .
						PointWindow point = findOrAddConnection(nom, substance, inString);

						if (point != null) {
							point.Calculate();
						}
						else {
							JOptionPane.showMessageDialog(this, messages.getString("point_existe")+nom);
						}
					} // end corps != null
					else {
						JOptionPane.showMessageDialog(this, messages.getString("Impossible_de_creer_le_cor")+corps);
					}
			} // end for i

			// In this loop, all of the simple points were loaded
			// Processes must now be loaded

			inFile.readLine();
			lineNo++;
			String inStringbis;
			inStringbis = inFile.readLine();
			lineNo++;
			StringTokenizer transfoCountTokenizer = new StringTokenizer(inStringbis, "\t");
			transfoCountTokenizer.nextToken();
			nbTransfos = NumericUtils.parseInt(transfoCountTokenizer.nextToken());

			inFile.readLine();
			lineNo++;
			statusLabel.setText(messages.getString("charge_transfos"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_transfos"));
			// Process lines are matched against bundle names such as the "compression" entry; a
			// type written in another language matches nothing and the process is dropped.
			for (int i=1;i<nbTransfos+1;i++)
			 {
				inString = inFile.readLine();
				lineNo++;

				StringTokenizer processTokenizer = new StringTokenizer(inString, "\t");
				String nomTransfo = processTokenizer.nextToken();
				String from = processTokenizer.nextToken();
				String to = processTokenizer.nextToken();
				String transfoType = processTokenizer.nextToken();
				String transfoPower = processTokenizer.nextToken(); // puissance
				String cost =  processTokenizer.nextToken();

				PointWindow inlet = findConnection(from);
				PointWindow outlet = findConnection(to);

				TransfoWindow transfoEnCours = null;
				if (transfoType.equals(messages.getString("compression")))
					{transfoEnCours = new TransfoDesign(nomTransfo, this, inlet, outlet, inString);}
				else
				if (transfoType.equals(messages.getString("combustion")))
					{transfoEnCours = new CombustionTransfo(nomTransfo, this, inlet, outlet, inString);}
				else
				if (transfoType.equals(messages.getString("detente")))
					{transfoEnCours = new TransfoFrame(nomTransfo, this, inlet, outlet, inString);}
				else if (transfoType.equals(messages.getString("echange")))
					{transfoEnCours = new ComponentDialog(nomTransfo, this, inlet, outlet, inString);}
				else if (transfoType.equals(messages.getString("laminage")))
					{transfoEnCours = new ThermoCouplerDialog(nomTransfo, this, inlet, outlet, inString);}
				else if (transfoType.equals(messages.getString("ext")))
					{transfoEnCours = new TransfoExterne(nomTransfo, this, inlet, outlet, inString);}
				else if (transfoType.equals(messages.getString("humides")))
					{
					// Humid processes have an extra field before the subtype, which is matched
					// against the same keys used for functionTypes.
					processTokenizer.nextToken();
					String moistType = processTokenizer.nextToken();
					if (moistType.equals(messages.getString("chauffage")))
						{transfoEnCours = new HumidHeatingFrame(nomTransfo, this, inlet, outlet, inString);}
					else if (moistType.equals(messages.getString("refroidissement")))
						{transfoEnCours = new HumidCoolingFrame(nomTransfo, this, inlet, outlet, inString);}
					else if (moistType.equals(messages.getString("soufflage")))
						{transfoEnCours = new SupplyProcessFrame(nomTransfo, this, inlet, outlet, inString);}
					else if (moistType.equals(messages.getString("humid_eau_vap")))
						{transfoEnCours = new HumidifierProcessFrame(nomTransfo, this, inlet, outlet, inString);}
					else if (moistType.equals(messages.getString("humid_adiab")))
						{transfoEnCours = new HumidAdiabaticFrame(nomTransfo, this, inlet, outlet, inString);}
					else if (moistType.equals(messages.getString("dessication")))
						{transfoEnCours = new HumidDesiccationFrame(nomTransfo, this, inlet, outlet, inString);}
					else {
						transfoEnCours = new TransfoFrame2(nomTransfo, this, inlet, outlet);
					}
				}

				if (transfoEnCours != null)
				{
					// Here the usage text is stored in costType and shown in usageField directly,
					// where readProjectData calls setType.
					transfoEnCours.power = NumericUtils.parseNumber(transfoPower, NumericUtils.locale);
					transfoEnCours.costType = cost;
					transfoEnCours.usageField.setText(cost);
					transfoEnCours.deltaHChamp.setValueChecked(transfoEnCours.power, 2);
					transfoEnCours.accumulateCost();
					processes.addElement(transfoEnCours);
				}
			}// end for i

			//	Now all of the processes have been created, their links are resolved by name
			for (int i=0; i<processes.size();i++) {
				TransfoWindow transfoWindow;
				transfoWindow = (TransfoWindow) processes.elementAt(i);
				if (transfoWindow.hasUpstreamLink) {
					if (!transfoWindow.upstreamName.equals(""))transfoWindow.upstream = findPipeByName(transfoWindow.upstreamName);
				}
				if (transfoWindow.hasDownstreamLink && !transfoWindow.downstreamName.equals("")) {
					if (!transfoWindow.downstreamName.equals(""))transfoWindow.downstream = findPipeByName(transfoWindow.downstreamName);
				}
				transfoWindow.onInit();
			}// end for i

			statusLabel.setText(messages.getString("charge_noeuds"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_noeuds"));

			// Nodes must now be loaded
			inFile.readLine();
			lineNo++;
			inStringbis = inFile.readLine();

			lineNo++;
			StringTokenizer nodeCountTokenizer = new StringTokenizer(inStringbis, "\t");
			nodeCountTokenizer.nextToken();
			nbNoeuds=NumericUtils.parseInt(nodeCountTokenizer.nextToken());
			inFile.readLine();

			// For each node
			for (int i=0; i<nbNoeuds;i++){
					inFile.readLine();
					lineNo++;

					inString= inFile.readLine();
					lineNo++;
					StringTokenizer nodeTokenizer=new StringTokenizer(inString, "\t");
					String nomNoeud=nodeTokenizer.nextToken();
					String mainProcessName = nodeTokenizer.nextToken();
					String nodeType = nodeTokenizer.nextToken();
					String flow = "0";
					if (nodeTokenizer.hasMoreTokens()) flow = nodeTokenizer.nextToken();
					NodeFrame nodeEnCours = null;
					if (nodeType.equals(messages.getString("melangeur")))
					nodeEnCours = new MixerFrame(nomNoeud, this, mainProcessName);

					if (nodeType.equals(messages.getString("diviseur")))
						nodeEnCours = new DividerNode(nomNoeud, this, mainProcessName);

					if (nodeType.equals(messages.getString("separateur")))
						nodeEnCours = new SeparatorNodeFrame(nomNoeud, this, mainProcessName, inString);

					if (nodeType.equals(messages.getString("melangeur_hum")))
						nodeEnCours = new HumidMixerFrame(nomNoeud, this, mainProcessName);

					if (nodeEnCours != null) {
					nodeEnCours.flow = NumericUtils.parseNumber(flow, NumericUtils.locale);
					nodeEnCours.headerText.setValueChecked(nodeEnCours.flow, 8);	// 8 digits

					inString=inFile.readLine();
					lineNo++;

					StringTokenizer rowCountTokenizer=new StringTokenizer(inString, "\t");
					rowCountTokenizer.nextToken();
					int rowCount = NumericUtils.parseInt(rowCountTokenizer.nextToken());
					if (rowCountTokenizer.hasMoreTokens()) nodeEnCours.graphPanel.setText(rowCountTokenizer.nextToken());
					inFile.readLine();
					lineNo++;
					for (int j=0;j<rowCount;j++) {
						inString = inFile.readLine();
						lineNo++;
						nodeEnCours.addRowFromText(inString);
					}// end first inner
				}
				if (nodeEnCours != null) {
					nodes.addElement(nodeEnCours); 					// node added to list in components window
					// A divider refreshes the state of its main process outlet once its branch
					// rows are loaded.
					if (nodeEnCours instanceof DividerNode) nodeEnCours.node.outlet.refreshState();
				}
			}//end second inner

			statusLabel.setText(messages.getString("charge_ech"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_ech"));
			// Heat exchangers must now be  loaded
			inFile.readLine();
			lineNo++;
			inStringbis = inFile.readLine();
			lineNo++;
			StringTokenizer exchangerCountTokenizer = new StringTokenizer(inStringbis, "\t");
			exchangerCountTokenizer.nextToken();
			nbEchangeurs= NumericUtils.parseInt(exchangerCountTokenizer.nextToken());
			inFile.readLine();
			lineNo++;
			// For each exchanger

			for (int i=0; i< nbEchangeurs;i++) {
				inString = inFile.readLine();
				lineNo++;
				StringTokenizer exchangerTokenizer=new StringTokenizer(inString, "\t");
				String nomEchangeur=exchangerTokenizer.nextToken();
				String side1 = exchangerTokenizer.nextToken();
				String side2 = exchangerTokenizer.nextToken();
				exchangerTokenizer.nextToken();
				HeatEx echEnCours = new HeatEx(nomEchangeur, this, side1, side2, inString);
				heatExchangers.addElement(echEnCours);
			}// end for i

			// This format ends after the optional optimization section; it carries no component
			// text or pilot parameters.
			if (autoCalc) skipOptimSection(inFile, lineNo, dataFileName);
			statusLabel.setText(messages.getString("charge_termine"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"  "+messages.getString("Fichier_projet")+imageDirectory+dataFileName);
			}
		catch (LanguageFileException lang) {
			lang.printStackTrace();
		}
		catch (IOException ex)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex.toString()+"\n"
				+messages.getString("Fichier")+": " +dataFileName + "; "
				+messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex.printStackTrace();
			}
		catch (NullPointerException ex3)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex3.toString()+"\n"+
				messages.getString("Fichier")+": " +dataFileName + "; "+
				messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex3.printStackTrace();
			}
		catch (NoSuchElementException ex2)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex2.toString()+"\n"+
				messages.getString("Fichier")+": " +dataFileName + "; "+
				messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex2.printStackTrace();
			}
		catch (NumberFormatException ex2)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex2.toString()+"\n"+
				messages.getString("Fichier")+": " +dataFileName + "; "+
				messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex2.printStackTrace();
			}
	}

	// the optimization mode is not available here: it is switched off with a message
	public void checkOptimAccess() {
		// Shows the bundle's 'not accessible' message and turns the flag off.
		if (autoCalc) {
			JOptionPane.showMessageDialog(this, messages.getString("optimNonAccess"));
			autoCalc = false;
		}
	}

	// reads past the optimization section of a project file
	void skipOptimSection(BufferedReader inFile, int lineNo, String dataFileName)
	{
		// lineNo is a copy of the caller's counter, so the increments here only affect this
		// method's own error message.
		setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_optim"));
		try {
			// Layout: four lines, a count line, a header line, then per component two lines, a
			// parameter count line, a header line and one line per parameter. Two components with
			// three parameters each take 6 + 2 × 7 = 20 lines.
			inFile.readLine(); lineNo++;
			inFile.readLine(); lineNo++;
			inFile.readLine(); lineNo++;
			inFile.readLine(); lineNo++;
			String cListLine= inFile.readLine();
			lineNo++;
			StringTokenizer componentCountTokenizer = new StringTokenizer(cListLine, "\t");
			componentCountTokenizer.nextToken();
			int nbComponents = NumericUtils.parseInt(componentCountTokenizer.nextToken() );
			inFile.readLine();
			//	the list of parameters is skipped for every component
			for (int i=0;i<nbComponents;i++) {
				inFile.readLine(); lineNo++;
				inFile.readLine(); lineNo++;
				String componentData= inFile.readLine();	lineNo++;
				StringTokenizer parameterCountTokenizer = new StringTokenizer(componentData, "\t");
				parameterCountTokenizer.nextToken();	int nbPar = NumericUtils.parseInt(parameterCountTokenizer.nextToken() );
				inFile.readLine(); lineNo++;
				for (int j=0;j<nbPar;j++) {
					inFile.readLine(); lineNo++;
				}
			}
		}
		catch (IOException ex) {
			JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex.toString()+"\n"
				+messages.getString("Fichier")+": " +dataFileName + "; "
				+messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
			ex.printStackTrace();
			}
	}

	// read the string list for compact mode
	private void readComponentText(BufferedReader inFile, int lineNo)
	{
		// Builds componentText, which initExternalComponents later hands to the pilot window.
		String cData;
		try {
			cData = inFile.readLine();

			// an empty line is followed by one more line to skip
			if (cData.equals("")) {
				inFile.readLine();
				cData= inFile.readLine();
			}

			// A count line, then one entry per component; each entry's line carries a compType
			// key.
			StringTokenizer componentCountTokenizer = new StringTokenizer(cData, "\t");
			componentCountTokenizer.nextToken();
			int nbComponents = NumericUtils.parseInt(componentCountTokenizer.nextToken() );
			componentText = "";

						for (int i=0;i<nbComponents;i++) {
							cData = inFile.readLine();
							String term = NumericUtils.findValueForKey(cData, "compType");

				// HeatEx: 3 lines being read
				if (term.equals("HeatEx")) {
					componentText += cData+"\n";
					cData = inFile.readLine();
					componentText += cData+"\n";
					cData = inFile.readLine();
					componentText += cData+"\n";
				}
				// ThermoCoupler: 2 lines being read
				else
				if (term.equals("ThermoCoupler")) {
					componentText += cData+"\n";
					cData = inFile.readLine();
					componentText += cData+"\n";
				}
				else componentText += cData+"\n";
				}// 'for'	loop over components
		} // 'try' block

		catch (IOException e) {}
	}

	/**
	 * Returns the name shown in the schema label.
	 */
	public final String getSchemaName()
	{
		return schemaName;
	}

	public final void setSchemaName(String schemaName)
	{
		this.schemaName = schemaName;

		// Keeps the label in step with the stored name.
		schemaLabel.setText(messages.getString("SchemaAssocie") + " : "+schemaName);
	}

	// returns the project name
	public String getName(){
		// Replaces Component.getName for this frame, so any code asking the window for its name
		// receives the project name.
		return projectName;
	}

  /**
   * A cancelled prompt returns null and keeps the old name.
   */
  public final void editProjectName()
  { String lock = "";
    synchronized (lock)
    { String name = InputDialog.prompt(this, 
                         messages.getString("Entrez_nom_projet"), projectName);
      if (name !=  null)
      { projectName = name;
        projectNameLabel.setText(messages.getString("Nom_du_projet") + " : " + projectName);
      }
    }
  }

  /**
   * Acts only on double clicks, comparing the event source with known tables, headers and labels.
   * Header clicks create a new item of that table's kind, row clicks open the item named in column
   * 0 of the matching row array, and the three labels open the image window or edit the project or
   * schema name.
   */
  final void handleDoubleClick(MouseEvent event)
  { statusLabel.setText(""); int clicks;
    Object object = event.getSource();
    if ((clicks=event.getClickCount()) >= 2)
    { if (object == pointHeader)
      { if ((projectName == null ) || (projectName.trim().equals("")))
          editProjectName();
        // A new point opens blank; the project name is asked for first when none is set.
        PointWindow point = new PointWindow(this);
        point.setVisible(true);
      } 
      if (object == processTableHeader)
      { selectedType = ListChoiceDialog.choose(this, 
                         messages.getString("Select_process_type"), 
                                                      processTypes);
        TransfoWindow process;
        // A process type chosen in the list is built as a blank window; a null result (cancel or
        // unknown type) opens nothing.
        if (selectedType != null && (process = createProcess(selectedType, this, false, null, null, null)) !=  null )
          process.setVisible(true);
      }
      // exchangerTableHeader heads the node table, so this branch creates nodes.
      if (object == exchangerTableHeader)
      { selectedType = ListChoiceDialog.choose(this, 
                             messages.getString("Select_node_type"), junctionTypes);
        if (selectedType == null) return;
        NodeFrame node = null;
        if (selectedType.equals(messages.getString("melangeur")))
            node = new MixerFrame(this);
        if (selectedType.equals(messages.getString("diviseur")))
            node = new DividerNode(this);
        if (selectedType.equals(messages.getString("separateur")))
            node = new SeparatorNodeFrame(this);
        if (selectedType.equals(messages.getString("melangeur_hum")))
            node = new HumidMixerFrame(this);
        // The two external node types are matched by fixed English text, not through the bundle.
        // junctionTypes must hold exactly these strings for these frames to be created.
        if (selectedType.equals("external mixer"))
            node = new MixerExterne(this);
        if (selectedType.equals("external divider"))
            node = new DividerExterne(this);
       if (node !=  null ) node.setVisible(true);
      }
      // nodeTableHeader heads the set-pressure table, so this branch creates a set pressure.
      if (object == nodeTableHeader)
      { PressureDialog pressureDialog = new PressureDialog(this);
        pressureDialog.setVisible(true);
      }
      // exchangerHeader heads the heat exchanger table.
      if (object == exchangerHeader)
      { selectedType = ListChoiceDialog.choose(this, 
                   "Select the heat exchanger type", 
                                   couplerTypes);
        if (selectedType == null) return;
        HeatExchanger exchanger = null;
        // Matched by fixed English text. Any other choice leaves exchanger null, and nothing opens.
        if (selectedType.equals("thermal coupler"))
             exchanger = new ThermoCoupler(this);
        else if (selectedType.equals("heat exchanger"))
           exchanger = new HeatEx(this);
        if (exchanger !=  null ) exchanger.setVisible(true);
      }
      if (object == pointTable)
      { int row = pointTable.getSelectedRow();
        // Rows of pipeRows follow the order of points. The name in column 0 is used to find the
        // dialog for the selected row.
        PointWindow point = findConnection((String)pipeRows[row][0]);
        point.tableRow = row;
        point.setVisible(true);
      } 
      if (object == table)
      { int row = table.getSelectedRow();
        // The exchanger is found through the name in column 0 of tableData, and the row index is
        // stored in its index field.
        HeatExchanger exchanger = findSourceByName((String)tableData[row][0]);
        exchanger.index = row;
        exchanger.setVisible(true);
      }
      if (object == nodeTableView)
      { int pos = nodeTableView.getSelectedRow();
        // nodeRows holds the set-pressure rows, so this opens the pressure dialog of the clicked
        // row.
        PressureDialog pressureDialog = findSetPressureByName(
               (String)nodeRows[pos][0]);
        pressureDialog.setVisible(true);
      } 
      if (object == pointTableView)
      { int pos = pointTableView.getSelectedRow();
        // pointTableView is the process table; the clicked row index is stored in the process's
        // precision field before it opens.
        TransfoWindow process = findPipeByName((String)processRows[pos][0]);
        process.precision = pos;
        process.setVisible(true);
      } 
      if (object == junctionTable)
      { int pos = junctionTable.getSelectedRow();
        // exchangerRows holds the node rows; the node table is refreshed before the window opens.
        NodeFrame node = findValveByName(
               (String)exchangerRows[pos][0]);
        node.refreshTable();
        node.setVisible(true);
      } 
      if (object == imageLabel)
      { 
        // The image window is built once from the current icon and reused until the next load
        // clears it.
        if (backdrop == null)
        { backdrop = new BlockDiagramFrame(messages.getString("schema"), this, 
                                               icon);
        }
        backdrop.setVisible(true);
        return;
      }
      if (object == projectNameLabel)
      { editProjectName();
        return;
      }
      if (object == schemaLabel)
      { String typeVersion;
        // With no schema name yet, the prompt proposes DiagramState.version as its default text.
        if (schemaName.equals(""))
              typeVersion = DiagramState.version;
        else  typeVersion = schemaName;
        String name;
        if ((name = 
         InputDialog.prompt(this, 
                            messages.getString("Entrez_nom_schem"), 
                                                     typeVersion))
                             !=  null )
        { schemaName = name;
          schemaLabel.setText(
               messages.getString("SchemaAssocie") + " : " + 
                                      schemaName);
        }
      }
    } 
  }

  /**
   * Builds the window for a process type given as a localized name. With tag true, the named
   * constructor links inlet and outlet; otherwise a blank window is made. Returns null for an
   * unrecognised type or a cancelled humid subtype.
   */
  public final TransfoWindow createProcess(String type, ProjetDemo owner, 
                                          boolean tag, String name, 
                                          PointWindow inlet, 
                                          PointWindow outlet)
  { String moistType;
    // Each type test holds an inner if/else on tag; Java binds each inner else to the inner if, so
    // the outer else-if chain holds only while every inner if keeps its else.
    TransfoWindow ft = null;
    if (type.equals(messages.getString("compression")))
      if (tag) ft = new TransfoDesign(name, owner, inlet, outlet);
      else     ft = new TransfoDesign(owner);
    else if (type.equals(messages.getString("combustion")))
      if (tag) ft = new CombustionTransfo(name, owner, inlet, outlet);
      else     ft = new CombustionTransfo(owner);
    else if (type.equals(messages.getString("detente")))
      if (tag) ft = new TransfoFrame(name, owner, inlet, outlet);
      else     ft = new TransfoFrame(owner);
    else if (type.equals(messages.getString("echange")))
      if (tag) ft = new ComponentDialog(name, owner, inlet, outlet);
      else     ft = new ComponentDialog(owner);
    else if (type.equals(messages.getString("laminage")))
      if (tag) ft = new ThermoCouplerDialog(name, owner, inlet, outlet);
      else     ft = new ThermoCouplerDialog(owner);
    else if (type.equals(messages.getString("ext")))
      if (tag) ft = new TransfoExterne(name, owner, inlet, outlet);
      else     ft = new TransfoExterne(owner);
    else if (type.equals(messages.getString("humides")))
         { moistType = ListChoiceDialog.choose(this, 
                    messages.getString("Choisir_le_type"), 
                                                 functionTypes);
           // A cancelled subtype list returns null; an unrecognised subtype also leaves ft null.
           if (moistType ==  null ) return null;
           if (moistType.equals(messages.getString("chauffage")))
              if (tag) ft = new HumidHeatingFrame(name, owner, inlet, outlet);
              else ft = new HumidHeatingFrame(owner);
           else if (moistType.equals(messages.getString("refroidissement")))
              if (tag) ft = new HumidCoolingFrame(name, owner, inlet, outlet);
              else ft = new HumidCoolingFrame(owner);
           else if (moistType.equals(messages.getString("soufflage")))
               if (tag) ft = new SupplyProcessFrame(name, owner, inlet, outlet);
               else     ft = new SupplyProcessFrame(owner);
           else if (moistType.equals(messages.getString("humid_eau_vap")))
               if (tag) ft = new HumidifierProcessFrame(name, owner, inlet, outlet);
               else ft = new HumidifierProcessFrame(owner);
           else if (moistType.equals(messages.getString("humid_adiab")))
               if (tag) ft = new HumidAdiabaticFrame(name, owner, inlet, outlet);
               else ft = new HumidAdiabaticFrame(owner);
           else if (moistType.equals(messages.getString("dessication")))
               if (tag) ft = new HumidDesiccationFrame(name, owner, inlet, outlet);
               else ft = new HumidDesiccationFrame(owner);
         }
         return ft;
  }

  /**
   * Closing is made a no-op first, so the window stays open when the user declines in confirmExit.
   */
  final void onWindowClosing()
  { setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    confirmExit();
  }

  public final void showMenuUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

  /**
   * Empty hook that subclasses can fill.
   */
  public  void extraSetup()
  {  
  }

    /**
     * Set-pressure table: two columns, name and value.
     */
    private void buildPressureTable()
    {
      columnTitles = new Object[2];
      columnTitles[0] = messages.getString("nom");
      columnTitles[1] = messages.getString("valeur");
      propertyTableModel = new ProjectTableModel2(this);
      nodeTableView = new   JTable(propertyTableModel);
      nodeTableHeader = nodeTableView.getTableHeader();
      scrollPane = new JScrollPane(nodeTableView);
      scrollPane.setPreferredSize(new Dimension(200, 100));
    } 

    /**
     * Point table: name, substance, pressure and temperature columns, the last titled with the
     * unit label from globprop.txt.
     */
    private void buildPointTable()
    {
      pointHeaders = new Object[4];
      pointHeaders[0] = messages.getString("nom_point");
      pointHeaders[1] = messages.getString("corps");
      pointHeaders[2] = messages.getString("p_(bar)");
      pointHeaders[3] = NumericUtils.temperatureLabel;
      pointTableModel = new ResultTableModel2(this);  
      pointTable = new JTable(pointTableModel);
      pointHeader = pointTable.getTableHeader();
      pointScroll = new JScrollPane(pointTable);
      pointScroll.setPreferredSize(new Dimension(400, 150));
    }

    /**
     * Heat exchanger table: name, type, hot fluid and cold fluid columns.
     */
    private void buildExchangerTable()
    {
      columnValues = new Object[4];
      columnValues[0] = messages.getString("nom");
      columnValues[1] = messages.getString("type");
      columnValues[2] = messages.getString("fluide_chaud");
      columnValues[3] = messages.getString("fluide_froid");
      exchangerTableModel = new SummaryTableModel(this);
      table = new   JTable(exchangerTableModel);
      exchangerHeader = table.getTableHeader();
      diagramScrollPane = new JScrollPane(table);
      diagramScrollPane.setPreferredSize(new Dimension(400, 150));
    } 

    /**
     * Process table: name, inlet point, outlet point and process type columns.
     */
    private void buildProcessTable()
    {
      nodeRow = new Object[4];
      nodeRow[0] = messages.getString("nom_transfo");
      nodeRow[1] = messages.getString("point_amont");
      nodeRow[2] = messages.getString("point_aval");
      nodeRow[3] = messages.getString("type_transfo");
      tableModel = new ParameterTableModel(this);
      pointTableView = new JTable(tableModel);
      processTableHeader = pointTableView.getTableHeader();
      processScrollPane = new JScrollPane(pointTableView);
      processScrollPane.setPreferredSize(new Dimension(400, 150));
    }

    /**
     * Node table: name, type and main process columns.
     */
    private void buildNodeTable()
    {
      junctionHeaders = new Object[3];
      junctionHeaders[0] = messages.getString("nom");
      junctionHeaders[1] = messages.getString("type");
      junctionHeaders[2] = messages.getString("veine_princ");
      junctionTableModel = new OptionTableModel(this);
      junctionTable = new JTable(junctionTableModel);
      exchangerTableHeader = junctionTable.getTableHeader();
      junctionScroll = new JScrollPane(junctionTable);
      junctionScroll.setPreferredSize(new Dimension(400, 150));
    } 

  /**
   * Every time the window is shown it moves back to the same screen position.
   */
  public void setVisible(boolean valor)
  { if (valor) setLocation(200,50);
    super.setVisible(valor);
  }

  /**
   * Rebuilds nodeRows from the set pressures, pressure written with 5 digits, then updates the
   * count label.
   */
  public final void refreshPressureTable()
  { PressureDialog pressureDialog;
    pressureCount = connectors.size();
    nodeRows = new Object[pressureCount][2];
    int i;
    for (i = 1; i < pressureCount+1; i++)
    { pressureDialog = (PressureDialog) connectors.elementAt(i-1);
      nodeRows[i-1][0] = pressureDialog.unitName;
      nodeRows[i-1][1] = NumericUtils.formatGrouped(pressureDialog.pressure,
                                                     5, NumericUtils.defaultLocale);
    } 
    nodeTableView.revalidate();
    refreshPressureNames();
    pipeCountLabel.setText(NumericUtils.intToString(pressureCount));
    repaint();
  }

  public final void refreshPointTable()
  { pointCount = points.size();
    // One row per point in list order. With a Celsius setting the offset is 273.15, so a stored
    // temperature of 300 is shown as 26.85; with a kelvin setting it is shown as 300.
    pipeRows = new Object[pointCount][4];
    int i;
    for (i = 1; i < pointCount+1; i++)
    { PointWindow point = (PointWindow) points.elementAt(i-1);
      pipeRows[i-1][0] = point.unitName;
      pipeRows[i-1][1] = point.corps.nom;
      pipeRows[i-1][2] = NumericUtils.formatGrouped(point.pressure, 5, NumericUtils.defaultLocale);
      // The column shows the stored temperature minus NumericUtils.temperatureOffset. A stored value T
      // appears as T - temperatureOffset.
      pipeRows[i-1][3] = NumericUtils.formatGrouped(point.temperature-
                       NumericUtils.temperatureOffset, 5, NumericUtils.defaultLocale);
    } 

    pointTable.revalidate();
    refreshPointNames();
    pointCountLabel.setText(NumericUtils.intToString(pointCount));
    repaint();
  } 

  /**
   * Columns come from the exchanger's linked streams; when a stream is not linked, the text typed
   * in its field is shown instead.
   */
  public final void refreshExchangerTable()
  { HeatExchanger echangeur;
    exchangerCount = heatExchangers.size();
    tableData = new Object[exchangerCount][4];
    int i;
    for (i = 1; i < exchangerCount+1; i++)
    { echangeur = (HeatExchanger) heatExchangers.elementAt(i-1);
      tableData[i-1][0] = echangeur.unitName;

      tableData[i-1][1] = echangeur.flowType;
      if (echangeur.hotStream !=  null )
        tableData[i-1][2] = echangeur.hotStream.unitName;
      else tableData[i-1][2] = echangeur.hotStreamField.getText();
      if (echangeur.coldStream !=  null )
        tableData[i-1][3] = echangeur.coldStream.unitName;
      else tableData[i-1][3] = echangeur.coldStreamField.getText();
    } 
    table.revalidate();
    exchangerCountLabel.setText(NumericUtils.intToString(exchangerCount));
    repaint();
  } 

  /**
   * Inlet and outlet columns show a name only when that point is still in the points list; a
   * process without an inlet or outlet gets an empty string.
   */
  public final void refreshProcessTable()
  { processCount = processes.size();
    processRows = new Object[processCount][4];
    int i;
    TransfoWindow trans;
    PointWindow point;
    for (i = 1; i < processCount+1; i++)
    { trans = (TransfoWindow) processes.elementAt(i-1);
      if (trans.inlet !=  null )
      { point = findConnection(trans.inlet.unitName);
        if (point !=  null )
          processRows[i-1][1] = point.unitName;
      } else processRows[i-1][1] = "";
      if (trans.outlet !=  null )
      { point = findConnection(trans.outlet.unitName);
        if (point !=  null )
          processRows[i-1][2] = point.unitName;
      } else processRows[i-1][2] = "";
      processRows[i-1][0] = trans.unitName;
      processRows[i-1][3] = trans.typeLabel;
    } 
    pointTableView.revalidate();
    processCountLabel.setText(NumericUtils.intToString(processCount));
    updateProcessNames();
    repaint();
  } 

  /**
   * exchangerRows holds one row per node: name, type label and the name of its main process, or an
   * empty string when it has none.
   */
  public final void refreshNodeTable()
  { int i;
    NodeFrame nodo;
    nodeCount = nodes.size();
    exchangerRows = new Object[nodeCount][3];
    for (i = 1; i < nodeCount+1; i++)
    { nodo = (NodeFrame) nodes.elementAt(i-1);
      exchangerRows[i-1][0] = nodo.unitName;
      exchangerRows[i-1][1] = nodo.typeLabel;
      if (nodo.node !=  null )
        exchangerRows[i-1][2] = nodo.node.unitName;
      else exchangerRows[i-1][2] = "";
    } 
    junctionTable.revalidate();
    junctionCountLabel.setText(NumericUtils.intToString(nodeCount));
    repaint();
  } 

  /**
   * processNames gets every process name sorted; compressionNames gets the sorted names of the
   * processes that are TransfoDesign instances.
   */
  private void updateProcessNames()
  { TransfoWindow trans;
    int i;
    Object compression;

    int nbProcesses = processes.size();
    processNames = new String[nbProcesses];
    Vector compressionData = new Vector();
    String []unsortedNames = new String [nbProcesses];
    for (i = 0; i < nbProcesses; i++)
    { trans = (TransfoWindow)processes.elementAt(i);
      unsortedNames[i] = trans.unitName;
      // instanceof also matches subclasses of TransfoDesign.
      if (trans instanceof TransfoDesign)
      { compression = trans;
        compressionData.addElement(compression);
      } 
    } 
    processNames = NumericUtils.sortStrings(unsortedNames);
    int nbcompo = compressionData.size();
    String []unsortedCompressionNames = new String [nbcompo];
    for (i = 0; i < nbcompo; i++)
    { compression = compressionData.elementAt(i);
      unsortedCompressionNames[i] = ((TransfoWindow)compression).unitName;
    } 
    compressionNames = NumericUtils.sortStrings(unsortedCompressionNames);
  } 

  /**
   * Counts the exchange processes first to size the arrays, then fills them. A process counts when
   * its typeLabel equals the bundle's "echange" text; a power below zero puts it in the negative
   * list, zero or more in the positive list. Powers -5, 0 and 12 give one negative name and two
   * positive names.
   */
  public final void updateExchangeNames()
  { TransfoWindow trans;
    int i;
    int nbProcesses = processes.size();
    int nbtm = 0, nbts = 0, nbte = 0;
    for (i = 0; i < nbProcesses; i++)
    { trans = (TransfoWindow) processes.elementAt(i);
      if (trans.typeLabel.equals(messages.getString("echange")))
      { nbtm ++;
       if (trans.power<0)
          nbts ++;
        else nbte ++;
      }
    }
    exchangeNames = null;
    negativePowerNames = null;
    positivePowerNames = null;
    exchangeNames = new String[nbtm];
    negativePowerNames = new String[nbts];
    positivePowerNames = new String[nbte];
    String []unsortedExchangeNames = new String [nbtm];
    String []unsortedNegativeNames = new String [nbts];
    String []unsortedPositiveNames = new String [nbte];
    int nbm=-1, nbmm=-1, nbee=-1;
    for (i = 0; i < nbProcesses; i++)
    { trans = (TransfoWindow) processes.elementAt(i);
      if (trans.typeLabel.equals(messages.getString("echange")))
      { nbm ++;
        unsortedExchangeNames[nbm] = trans.unitName;
        if (trans.power<0)
        { nbmm ++;
          unsortedNegativeNames[nbmm] = trans.unitName;
        } else
        { nbee ++;
          unsortedPositiveNames[nbee] = trans.unitName;
        }
      }
    } 
    exchangeNames = NumericUtils.sortStrings(unsortedExchangeNames);
    negativePowerNames = NumericUtils.sortStrings(unsortedNegativeNames);
    positivePowerNames = NumericUtils.sortStrings(unsortedPositiveNames);
  } 

  private void refreshPressureNames()
  { int nbcorpos = connectors.size();
    String []a1 = new String [nbcorpos];
    String []unsortedNames = new String [nbcorpos];
    int i;
    for (i = 0; i < nbcorpos; i++)
      unsortedNames[i] = ((PressureDialog)connectors.elementAt(i)).unitName;
    NumericUtils.sortStrings(unsortedNames);
  } 

  /**
   * pointNames becomes the sorted list of point names.
   */
  private void refreshPointNames()
  { int nbcorps = points.size();
    pointNames = new String [nbcorps];
    String []unsortedNames = new String [nbcorps];
    int i;
    for (i = 0; i < nbcorps; i++)
      unsortedNames[i] = ((PointWindow)points.elementAt(i)).unitName;
    pointNames = NumericUtils.sortStrings(unsortedNames);
  } 

  /**
   * contains uses equals, so a listener already registered is not added twice; the counter fields
   * are refreshed either way.
   */
  synchronized public final void addCalculable(CalculationListener calculable)
  { if (!calculables.contains(calculable))
      calculables.addElement((Object)calculable);
    updateCalculableCounts();
  } 

  /**
   * Removes the listener if present and refreshes the counter fields.
   */
  synchronized public final void removeCalculable(CalculationListener calculable)
  { if (calculables.contains(calculable))
         calculables.removeElement(calculable);
    updateCalculableCounts();
  } 

  /**
   * Empty hook called at the end of each recalculate.
   */
  public  void onCalculationDone(){}
  /**
   * Runs one pass over the registered calculables, then refreshes the point and process tables,
   * totals and counters.
   */
  public final void recalculate()
  { int i, nbcalculables;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setControls();
    // ready stays false until the pass ends; loadSelection reads it to decide whether to
    // recalculate.
    ready = false;
    nbcalculables = calculables.size();
    Vector cloned;
    // Iterates over a copy taken under this frame's lock, so a listener that registers or removes
    // calculables during its calculation does not disturb the pass; the loop bound is the copy's
    // size.
    synchronized(this) {cloned = (Vector)calculables.clone();}
    // work on a copy so that calculations may add or remove calculables
    for (i = 0; i < nbcalculables; i++)
    { int nbcurrent = calculables.size();
      for (int ii = 0; ii < nbcurrent; ii++)
         calculables.elementAt(ii);
      CalculationListener calcul = (CalculationListener) cloned.elementAt(i);
      if (calcul.isCalculable())
          calcul.Calculate();
    }
    refreshPointTable();
    refreshProcessTable();
    updateTotals();
    updateCalculableCounts();
    onCalculationDone();
    // With nothing left to calculate, the "locked" box is cleared.
    if (calculables.size() ==  0) autoCheckBox.setSelected(false);
    ready = true;
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Counts the registered listeners and those reporting isCalculable; five registered with three
   * calculable shows 5 and 3.
   */
  private void updateCalculableCounts()
  { int nbcalculables = calculables.size();
    int nbdata2data = 0;
    Vector cloned;
    synchronized(this) {cloned = (Vector)calculables.clone();}
    int i;
    for (i = 0; i < nbcalculables; i++)
    { CalculationListener calcul = (CalculationListener)cloned.elementAt(i);
      if (calcul.isCalculable()) nbdata2data ++;
    } 
    densityField.setValue(calculables.size());
    calculableTypesField.setValue(nbdata2data);
  } 

  /**
   * Sets every project list except auxiliaries to null and turns off the optimization flag;
   * callers must create new Vectors before anything iterates them. Also closes the pilot and
   * calculator windows and clears the pilot name and description.
   */
  public void clearProject()
  { int i;
    for (i = 0; i < corpses.size(); i++)
    { Object s = corpses.elementAt(i);
    } 
    for (i = 0; i < points.size(); i++)
    { Object s = points.elementAt(i);
    } 
    for (i = 0; i < processes.size(); i++)
    { Object s = processes.elementAt(i);
    } 
    for (i = 0; i < nodes.size(); i++)
    { Object s = nodes.elementAt(i);
    } 
    for (i = 0; i < heatExchangers.size(); i++)
    { Object s = heatExchangers.elementAt(i);
    } 
    for (i = 0; i < calculables.size(); i++)
    { Object s = calculables.elementAt(i);
    } 
    for (i = 0; i < externalClasses.size(); i++)
    { Object s = externalClasses.elementAt(i);
    } 
    calculables = null;
    heatExchangers = null;
    processes = null;
    points = null;
    nodes = null;
    corpses = null;
    connectors = null;
    extras = null;
    autoCalc = false;
    if (pilotFrame !=  null )
    { pilotFrame.dispose();
      pilotName = "";
      pilotFrame = null;
      pilotDescription = "";
    }
    if (calculatorFrame !=  null )
    { calculatorFrame.dispose();
      calculatorFrame = null;
    }
  }

  final void save()
  { File file = null;
    loadProject(true, file);
  }

  public final void showCopyUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

  public final void showPasteUnavailable()
  { JOptionPane.showMessageDialog(this, 
                      messages.getString("menuNonAccess"));
  }

  final void requestExit()
  { confirmExit();
  }

  /**
   * On confirmation every window is closed and the program exits with status 0; otherwise the
   * cursor is reset and the window stays open.
   */
  private void confirmExit()
  { if (NumericUtils.confirmDialog(this, dialogMessages.getString("Quitter"),
            dialogMessages.getString("Revenir_a_THERMOPTIM"), 
                dialogMessages.getString("Abandon_?"), dialogMessages.getString("Conf_quit")))
    { closeAllWindows();
      setVisible(false);
      dispose();
      System.exit(0);
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public final void showPrintUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

  public final void showExportUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

  public final void showImportUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

  /**
   * Pinch fluid export; the demo answers that the menu is not available.
   */
  public void onOpened()
  { showMenuUnavailable();
  }

  public  void showHelpUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

	/**
	 * Empty hook called during reset and newProject.
	 */
	void resetExtras() {
	}

	/**
	 * Every entry of extras must be a DesignFrame, or the cast throws.
	 */
	private void disposeWindows() {
		for (int i = extras.size(), j = 0; j < i; j++) {
			DesignFrame designFrame = (DesignFrame) extras.elementAt(j);
			designFrame.dispose();
		}
	}

	/**
	 * Asks about saving, then asks for confirmation; only a confirmed answer clears the project
	 * and asks for a new name.
	 */
	final void newProject() {
		promptSaveIfModified();
		boolean confirmed = false;
		if (confirmed = NumericUtils.confirmDialog
				(this, messages.getString("Nouveau_proj"), 
						messages.getString("Annuler"), messages.getString("ATTENTION"), 
					messages.getString("Conf_proj"))) {
			pilotName = "";
			// projectName starts as "" rather than null, so the first new project also runs this
			// clearing block.
			if (projectName != null) { // projet en cours : on le reinitialise
				pipeRows = new Object[0][4];
				processRows = new Object[0][4];
				nodeRows = new Object[0][2];
				exchangerRows = new Object[0][3];
				tableData = new Object[0][3];
				// The windows are closed under this frame's lock, the same lock addCalculable and
				// reset use.
				synchronized (this) {
					disposeConnections();
					disposePipes();
					disposeValves();
					disposeSetPressures();
					disposeSources();
					disposeNodes();
					resetExtras();
					disposeWindows();
				}
				clearProject();
				this.densityField.setText("");
				this.calculableTypesField.setText("");
				this.dataChamp.setText("");
				this.doubleField.setText("");
				this.efficiency.setText("");
				points = new Vector();
				processes = new Vector();
				corpses = new Vector();
				connectors = new Vector();
				nodes = new Vector();
				heatExchangers = new Vector();
				auxiliaries = new Vector();
				calculables = new Vector();
				extras = new Vector();
				updateProcessNames();
				refreshPointNames();
				refreshPressureNames();
				refreshPointTable();
				refreshProcessTable();
				refreshNodeTable();
				refreshPressureTable();
				refreshExchangerTable();
				currentFile = null;
				saveMenuItem.setEnabled(false);
			}
			// A cancelled name prompt leaves projectName null, which later header clicks treat as
			// no name.
			projectName = " ";
			synchronized (projectName) {
				projectName = InputDialog.prompt
					(this, messages.getString("Entrez_nom_projet"), "");
				this.projectNameLabel
					.setText(new StringBuffer().append(messages.getString("Nom_du_projet"))
						.append(" : ").append(projectName).toString());
			}
		}
	}

	final void openHelp() {
		showHelpDialog(true);
	}

	/**
	 * The chart window is built on first use; setupChart passes false to build it without showing
	 * it.
	 */
	private void showHelpDialog(boolean bool) {
		if (chartFrame == null)
			chartFrame = new ChartFrame(this);

		if (bool)
			chartFrame.setVisible(true);

	}

	/**
	 * Opens a project browser on the examples folder whose name comes from the bundle, below the
	 * working directory.
	 */
	final void openExamples() {
		String string = new StringBuffer().append(System.getProperty("user.dir"))
				.append(File.separator).append(messages.getString("exemples"))
				.append(File.separator).toString();
		assistant = new ProjectBrowser(this, string, false);
		assistant.setVisible(true);
	}

	/**
	 * Reuses the reference window once built. Otherwise it looks in user.dir/data for the base
	 * name plus "_", the documentation language and ".txt" (for example "quickrefValdatec_en.txt"
	 * with "en"), falling back to NumericUtils.languageCode when that file is missing.
	 */
	final void showReference() {
		ProjetDemo demo = this;

		if (demo.parentFrame != null) {
			demo.parentFrame.setVisible(true);
		} else {
			String language = NumericUtils.docLanguageCode;
			String filename = new StringBuffer().
					append(demo.currentPath).append("_").append(language).append(".txt").toString();
			
			try {
				File file = new File(new StringBuffer(String.valueOf(System
						.getProperty("user.dir"))).append(File.separator).append("data")
						.append(File.separator).toString(), filename);
				new FileReader(file);
			} catch (FileNotFoundException ex) {
				filename = new StringBuffer().append(demo.currentPath).append("_")
						.append(NumericUtils.languageCode).append(".txt").toString();
			}
			
			try {
				File file = new File(new StringBuffer(String.valueOf(System
						.getProperty("user.dir"))).append(File.separator).append("data")
						.append(File.separator).toString(), filename);
				FileReader reader = new FileReader(file);

				BufferedReader buffer = new BufferedReader(reader);
				demo.parentFrame
					= new TabbedTextFrame(buffer, messages.getString("ref_rap"));
				demo.parentFrame.setBounds(350, 0, 400, 550);
				demo.parentFrame.setVisible(true);
				buffer.close();
				reader.close();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog
					(demo.parentFrame, new StringBuffer().append("Error accessing reference file.").toString());
			}
		}
	}

	/**
	 * The version number is NumericUtils.referenceRatio with two decimals; the constructor sets it
	 * to 2.82, so the text reads "2.82".
	 */
	public String getVersionText() {
		return new StringBuffer().append(messages.getString("version"))
			.append(NumericUtils.formatFixedNoGrouping(NumericUtils.referenceRatio, 2))
			.append(" demonstration\n\n").toString();
	}

	/**
	 * Option type 1 is JOptionPane.INFORMATION_MESSAGE; the logo file name comes from the bundle
	 * and is resolved below user.dir.
	 */
	final void showAbout() {
		JOptionPane.showMessageDialog
			(this,
			 (new StringBuffer().append(getVersionText()).append
			  (messages.getString("version_detail"))
			  .append(messages.getString("real_RG"))
			  .append(messages.getString("email_contact"))).toString(),
			 messages.getString("Apropos"),
			 1,
			 new ImageIcon(new StringBuffer().append(System.getProperty("user.dir"))
						 .append(File.separator)
						 .append(messages.getString
							 ("logo_distrib")).toString()));
	}

	/**
	 * Only the control mask alone matches; Ctrl+Shift+S has other modifiers and is ignored.
	 */
	final void handleKeyShortcut(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		int modifiers = keyEvent.getModifiers();
		// Ctrl+S
		if (keyCode == 83 && modifiers == 2) {
			// With a project open and the save item disabled, the 'not accessible' message is
			// shown.
			if (!(projectName == null || projectName.trim().equals(""))) {
				if (!saveMenuItem.isEnabled()) {
					showMenuUnavailable();
				}
			}
		}
	}

	public void showUnavailableMenuOne() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

	public void showUnavailableMenuTwo() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

	public void showUnavailableMenuThree() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

	/**
	 * Reads data/globprop.txt below NumericUtils.userDirPath, one setting per line in a fixed
	 * order, and writes the results into NumericUtils fields and a few controls.
	 */
	protected final void loadGlobalProperties() {
		String path = new StringBuffer().append(NumericUtils.userDirPath)
				.append(File.separator).append("data").append(File.separator)
				.toString();
		File file = new File(path, "globprop.txt");

		try {
			FileReader reader = new FileReader(file);
			BufferedReader buffer = new BufferedReader(reader);
			// the first line is not used
			String line = buffer.readLine();

			// Second line: "system" makes userDir equal userDirPath; any other value is taken as
			// the directory itself.
			line = buffer.readLine();
			StringTokenizer tokenizer = new StringTokenizer(line, "\t");
			String value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
			if (value.equals("system")) {
				NumericUtils.userDir = NumericUtils.userDirPath;
			} else {
				NumericUtils.userDir = value;
			}

			// Third line: "K" keeps kelvin with offset 0; any other value switches to Celsius,
			// offset 273.15, and forces the unit text to °C.
			line = buffer.readLine();
			tokenizer = new StringTokenizer(line, "\t");
			value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
			NumericUtils.temperatureUnit = value;
			if (value.equals("K")) {
				NumericUtils.temperatureOffset = 0;
				NumericUtils.temperatureLabel = "T (K)";
			} else {
				NumericUtils.temperatureOffset = 273.15;
				NumericUtils.temperatureLabel = "T (\u00b0C)";
				NumericUtils.temperatureUnit = "\u00b0C";
			}

			line = buffer.readLine();
			// References
			tokenizer = new StringTokenizer(line, "\t");
			value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
			// The reference temperature is stored on the kelvin scale: 25 under a Celsius setting
			// becomes 298.15. Two optional flags follow on the same line, for the recalculation
			// engine and automatic flow.
			NumericUtils.referenceTemperature = NumericUtils.parseDouble(value)
					+ NumericUtils.temperatureOffset;
			if (tokenizer.hasMoreTokens()) {
				value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
				NumericUtils.recalcEngine = NumericUtils.parseBoolean(value);
			}
			if (tokenizer.hasMoreTokens()) {
				value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
				NumericUtils.autoFlow = NumericUtils.parseBoolean(value);
			}
			// The recalculation button and menu item follow the engine flag; the automatic flow
			// box is both enabled and checked from its flag.
			openButton.setEnabled(NumericUtils.recalcEngine);
			openMenuItem.setEnabled(NumericUtils.recalcEngine);
			autoFlowCheckBox.setEnabled(NumericUtils.autoFlow);
			autoFlowCheckBox.setSelected(NumericUtils.autoFlow);
			closing = NumericUtils.autoFlow;

			line = buffer.readLine();
			if (line != null) {
				tokenizer = new StringTokenizer(line, "\t");
				if (tokenizer.hasMoreTokens()) {
					value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
					NumericUtils.languageCode = value;
				}
				// A langDoc key overrides both codes: "FR" sets docLanguageCode to "FR" and
				// languageCode to "fr".
				String frFromValdatec = NumericUtils.findValueForKey(line, "langDoc");
				if (frFromValdatec != null) {
					// the language code for the language in which valdaTec documentation is
					NumericUtils.docLanguageCode = frFromValdatec;
					NumericUtils.languageCode = frFromValdatec.toLowerCase();
				}
			}

			// The sixth line starts with the DisplayDetails flag and also carries named key/value
			// entries read by parseTokenValue.
			line = buffer.readLine();
			if (line != null) {
				tokenizer = new StringTokenizer(line, "\t");
				if (tokenizer.hasMoreTokens()) {
					value = NumericUtils.parseValueAfterEquals(tokenizer.nextToken());
					NumericUtils.displayDetails = NumericUtils.parseBoolean(value);
				}
			}
			// Runs even when the sixth line is missing, using the displayDetails value already
			// held.
			setToolsVisible(NumericUtils.displayDetails);
			if (line != null) {
				// Each optional key is looked up by name anywhere on the sixth line; a missing key
				// keeps the field's current value.
				value = NumericUtils.findValueForKey(line, "DisplayVolumicFlows");
				if (value != null) {
					NumericUtils.displayVolumicFlows = NumericUtils.parseBoolean(value);
				}
			} 
			if (line != null) {
				value = NumericUtils.findValueForKey(line, "DisplayAccuracy");
				if (value != null) {
					NumericUtils.displayAccuracy = NumericUtils.parseInt(value);
				}
			}
			if (line != null) {
				value = NumericUtils.findValueForKey(line, "EffDisplayAccuracy");
				if (value != null) {
					NumericUtils.effDisplayAccuracy = NumericUtils.parseInt(value);
				}
			}
			if (line != null) {
				value = NumericUtils.findValueForKey(line, "TransfosEchangeIsobares");
				if (value != null) {
					NumericUtils.isobaricExchanges = NumericUtils.parseBoolean(value);
				}
			}
			if (line != null) {
				value = NumericUtils.findValueForKey(line, "displayDesignTools");
				if (value != null) {
					NumericUtils.displayDesignTools = NumericUtils.parseBoolean(value);
				}
			}
			if (line != null) {
				value = NumericUtils.findValueForKey(line, "displaySpecificUnits");
				if (value != null) {
					NumericUtils.displaySpecificUnits = NumericUtils.parseBoolean(value);
				}
			}
			if (line != null) {
				value = NumericUtils.findValueForKey(line, "displayHPgasChart");
				if (value != null) {
					NumericUtils.displayHPgasChart = NumericUtils.parseBoolean(value);
				}
			}
			
			buffer.close();
			reader.close();
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(this,
					new StringBuffer().append(dialogMessages.getString
							("Le_fichier")).append(" ").append(path)
							.append("globprop.txt")
							.append(dialogMessages.getString("mess_54"))
							.toString());
			ex.printStackTrace();
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this,
							new StringBuffer()
									.append(
										dialogMessages.getString
												("fich_param_mal_conf"))
									.append(" : globprop.txt").toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Adds or removes the six detail controls on contentPanel; added controls keep the bounds they
	 * were given in the constructor.
	 */
	public final void setToolsVisible(boolean bool) {
		if (bool) {
			this.contentPanel.add(densityField);
			this.contentPanel.add(densityLabel);
			this.contentPanel.add(calculableTypesField);
			this.contentPanel.add(calculableTypesLabel);
			this.contentPanel.add(autoCheckBox);
			this.contentPanel.add(autoFlowCheckBox);
		} else {
			this.contentPanel.remove(densityField);
			this.contentPanel.remove(densityLabel);
			this.contentPanel.remove(calculableTypesField);
			this.contentPanel.remove(calculableTypesLabel);
			this.contentPanel.remove(autoCheckBox);
			this.contentPanel.remove(autoFlowCheckBox);
		}
	}

	public final void showUnavailableMenuFour() {
		JOptionPane.showMessageDialog
			(this, messages.getString("menuNonAccess"));
	}

// Loads the extension classes of the first two component archives and sorts them by kind
@SuppressWarnings("unchecked")
private void loadComponents(String comps[])
{
 // Scans only the first two archive names. For each .class entry it loads "cyveVia." plus the
 // entry's base name, classifies it by its superclass chain, and keeps classes that carry at least
 // one marker; afterwards the entries are sorted into the type tables.
 for(int m = 0; m < 2; m++)
 {
 String fichier = comps[m];
 FileInputStream fileStream = null;
 try
 {
 fileStream = new FileInputStream(fichier);
 ZipInputStream zin = new ZipInputStream(fileStream);
 ZipEntry entry;
 for(entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry())
 {
 String nom = entry.getName();
 // The name is split at its first dot, so "cyveVia/Foo.class" gives path "cyveVia/Foo" and
 // extension "class", while a name with a dot in a folder gives another extension and is skipped.
 int point = nom.indexOf(".");
 int fin = nom.length();
 String path = "";
 String extension = "";
 if(point != -1)
 {
 path = nom.substring(0, point);
 extension = nom.substring(point + 1, fin);
 }
 if(extension.equals("class"))
 {
 Class componentClass;
 String classe;
 int slash;
 classe = path;
 // Only the first separator is stripped: "cyveVia/Foo" gives "Foo", and with no separator slash
 // is -1, so the whole path is kept.
 if((slash = path.indexOf('/')) == -1)
 slash = path.indexOf("\\");
 if(slash < path.length())
 classe = path.substring(slash + 1);
 // A class that cannot be loaded throws past the inner handlers to the outer catch, which stops
 // the scan of that archive and shows a warning; loadExternalClasses still runs on it afterwards.
 componentClass = Class.forName("cyveVia." + classe);
 Object objet[] = new Object[8];
 try
 {
 objet[0] = componentClass;
 Class parent = null;
 boolean substance = false;
 boolean processus = false;
 boolean pilot = false;
 // parent.isInstance(new Object()) is true only when parent is Object itself, so classes extending
 // Object directly get no markers. Otherwise each marker is set when a fresh instance of
 // ExtSubstance, ExtProcess or ExtPilot is an instance of the superclass, which needs public
 // no-argument constructors in those classes.
 if((parent = componentClass.getSuperclass()) != null)
 {
 Class objectType = objectClass;
 if(objectClass == null)
 try
 {
 objectType = (objectClass = Class.forName("java.lang.Object"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(!parent.isInstance(objectType.newInstance()))
 {
 Class substanceType = substanceClass;
 if(substanceClass == null)
 try
 {
 substanceType = (substanceClass = Class.forName("cyveVia.ExtSubstance"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 substance = parent.isInstance(substanceType.newInstance());
 Class processType = processClass;
 if(processClass == null)
 try
 {
 processType = (processClass = Class.forName("cyveVia.ExtProcess"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 processus = parent.isInstance(processType.newInstance());
 Class pilotType = pilotClass;
 if(pilotClass == null)
 try
 {
 pilotType = (pilotClass = Class.forName("cyveVia.ExtPilot"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 pilot = parent.isInstance(pilotType.newInstance());
 // climb the remaining superclasses up to Object
 while(parent != null)
 {
 if((parent = parent.getSuperclass()) != null)
 {
 Class rootType = objectClass;
 if(objectClass == null)
 try
 {
 rootType = (objectClass = Class.forName("java.lang.Object"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(!parent.isInstance(rootType.newInstance()))
 {
 if(!substance)
 {
 Class substanceBase = substanceClass;
 if(substanceClass == null)
 try
 {
 substanceBase = (substanceClass = Class.forName("cyveVia.ExtSubstance"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 substance = parent.isInstance(substanceBase.newInstance());
 }
 if(!processus)
 {
 Class processBase = processClass;
 if(processClass == null)
 try
 {
 processBase = (processClass = Class.forName("cyveVia.ExtProcess"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 processus = parent.isInstance(processBase.newInstance());
 }
 if(!pilot)
 {
 Class pilotBase = pilotClass;
 if(pilotClass == null)
 try
 {
 pilotBase = (pilotClass = Class.forName("cyveVia.ExtPilot"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 pilot = parent.isInstance(pilotBase.newInstance());
 }
 continue;
 }
 }
 break;
 }
 if(substance)
 objet[2] = "substance";
 else
 objet[2] = "";
 if(pilot)
 objet[6] = "pilot";
 else
 objet[6] = "";
 String genre = "";
 // Process classes are instantiated once per reflective call; getClassType returns the kind that
 // decides the mixer and divider markers.
 if(processus)
 {
 objet[3] = "process";
 Method classType = componentClass.getMethod("getClassType", null);
 Object argsClassType[] = null;
 genre = (String)classType.invoke(componentClass.newInstance(), argsClassType);
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String descr = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = descr + "\n\nfile : " + fichier;
 } else
 {
 objet[3] = "";
 }
 if(genre.equals("mixer"))
 objet[4] = "mixer";
 else
 objet[4] = "";
 if(genre.equals("divider"))
 objet[5] = "divider";
 else
 objet[5] = "";
 // All markers empty gives an empty string, and such a class is not registered.
 String typecomp = (String)objet[2] + (String)objet[3] + (String)objet[4] + (String)objet[5] + (String)objet[6];
 try
 {
 if(!typecomp.equals(""))
 {
 // The getCompType result becomes the type name shown to users; a class lacking it, or whose call
 // or instantiation fails, is skipped without a message.
 Method compType = componentClass.getMethod("getCompType", null);
 Object args[] = null;
 String type = (String)compType.invoke(componentClass.newInstance(), args);
 objet[1] = type;
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String description = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = description + "\n\nfile : " + fichier;
 componentEntries.addElement(objet);
 }
 }
 catch(InvocationTargetException ignored) { }
 catch(InstantiationException ignored) { }
 catch(NoSuchMethodException ignored) { }
 }
 }
 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }
 }

 zin.close();
 fileStream.close();
 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 finally
 {
 NumericUtils.closeQuietly(fileStream);
 }
 // Runs for each archive name, whether or not the component scan succeeded.
 loadExternalClasses(fichier);
 }

 // getInternalClasses returns an empty Vector here, so both calls add entries only when a subclass
 // overrides it.
 collectInternalComponents(true);
 collectFlowConfigs(true);
 Vector usables = new Vector();
 Vector processus = new Vector();
 Vector mixtures = new Vector();
 Vector derivations = new Vector();
 Vector pilots = new Vector();
 // An entry may join several lists. Pilots, dividers and mixers are kept unless their comp type is
 // "external component"; processes are kept only when they are neither mixer nor divider;
 // substances are kept whatever their comp type.
 for(int i = 0; i < componentEntries.size(); i++)
 {
 Object objet[] = (Object[])componentEntries.elementAt(i);
 boolean usable = false;
 boolean process = false;
 boolean mixture = false;
 boolean derivation = false;
 boolean pilot = false;
 String substance = (String)objet[2];
 String processStr = (String)objet[3];
 String mixerStr = (String)objet[4];
 String dividerStr = (String)objet[5];
 String pilotStr = (String)objet[6];
 String typecomp = (String)objet[1];
 if(substance.equals("substance"))
 usable = true;
 if(processStr.equals("process"))
 process = true;
 if(mixerStr.equals("mixer"))
 mixture = true;
 if(dividerStr.equals("divider"))
 derivation = true;
 if(pilotStr.equals("pilot"))
 pilot = true;
 if(pilot && !typecomp.equals("external component"))
 pilots.addElement(objet);
 if(derivation && !typecomp.equals("external component"))
 derivations.addElement(objet);
 if(mixture && !typecomp.equals("external component"))
 mixtures.addElement(objet);
 if(process && !derivation && !mixture && !typecomp.equals("external component"))
 processus.addElement(objet);
 if(usable)
 usables.addElement(objet);
 }

 // pilotClasses, pilotCodes and pilotDescriptions stay aligned by index for createPilot.
 pilotClasses = new Class[pilots.size()];
 pilotCodes = new String[pilots.size()];
 pilotDescriptions = new String[pilots.size()];
 for(int i = 0; i < pilots.size(); i++)
 {
 Object objet[] = (Object[])pilots.elementAt(i);
 pilotClasses[i] = (Class)objet[0];
 pilotCodes[i] = (String)objet[1];
 pilotDescriptions[i] = (String)objet[7];
 }

 Vector mixers = new Vector();
 Vector externalMixers = new Vector();
 // getInterfaces lists only the interfaces a class declares itself, so a substance counts as an
 // external mixture only when it names cyveVia.ExternalMixture directly.
 for(int i = 0; i < usables.size(); i++)
 {
 Object objet[] = (Object[])usables.elementAt(i);
 Class componentClass = (Class)objet[0];
 try
 {
 Class interfaces[] = componentClass.getInterfaces();
 boolean nonexternal = true;
 for(int j = 0; j < interfaces.length; j++)
 {
 Class iface = interfaces[j];
 Class mixtureType = externalMixtureClass;
 if(externalMixtureClass == null)
 try
 {
 mixtureType = (externalMixtureClass = Class.forName("cyveVia.ExternalMixture"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(iface != mixtureType)
 continue;
 nonexternal = false;
 break;
 }

 if(nonexternal)
 mixers.addElement(objet);
 else
 externalMixers.addElement(objet);
 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }

 // externalSubstanceClasses, externalSubstanceNames and plainMixerCodes stay aligned by index, one
 // slot per plain mixer.
 NumericUtils.externalSubstanceClasses = new Class[mixers.size()];
 NumericUtils.externalSubstanceNames = new String[mixers.size()];
 plainMixerCodes = new String[mixers.size()];
 for(int i = 0; i < mixers.size(); i++)
 {
 Object objet[] = (Object[])mixers.elementAt(i);
 NumericUtils.externalSubstanceClasses[i] = (Class)objet[0];
 NumericUtils.externalSubstanceNames[i] = (String)objet[1];
 plainMixerCodes[i] = (String)objet[7];
 }

 NumericUtils.mixtureLibraryClasses = new Class[externalMixers.size()];
 NumericUtils.mixtureLibraryNames = new String[externalMixers.size()];
 externalMixtureCodes = new String[externalMixers.size()];
 // For each external mixture class, getMixtures returns a Vector of Object[] whose first item is a
 // mixture name; each becomes "software / mixture" with the class index. Software "Lib" with
 // mixtures A and B at index 0 gives "Lib / A" and "Lib / B", both mapped to 0.
 Vector valueNamesVector = new Vector();
 for(int i = 0; i < externalMixers.size(); i++)
 {
 Object objet[] = (Object[])externalMixers.elementAt(i);
 Class componentClass = (Class)objet[0];
 NumericUtils.mixtureLibraryClasses[i] = componentClass;
 try
 {
 Method getMixtures = componentClass.getMethod("getMixtures", null);
 Object args[] = null;
 Vector mixturesVector = (Vector)getMixtures.invoke(componentClass.newInstance(), args);
 Method getSoftware = componentClass.getMethod("getSoftware", null);
 Object argssoft[] = null;
 String logiciel = (String)getSoftware.invoke(componentClass.newInstance(), argssoft);
 for(int k = 0; k < mixturesVector.size(); k++)
 {
 Object objectMix[] = new Object[2];
 Object mixtureEntry[] = (Object[])mixturesVector.elementAt(k);
 String mixture = (String)mixtureEntry[0];
 objectMix[0] = logiciel + " / " + mixture;
 objectMix[1] = i;
 valueNamesVector.addElement(objectMix);
 }

 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 NumericUtils.mixtureLibraryNames[i] = (String)objet[1];
 externalMixtureCodes[i] = (String)objet[7];
 }

 // mixtureSystemLibraryIndices[i] is the position in mixtureLibraryClasses of the mixer that column
 // belongs to.
 NumericUtils.mixtureSystemNames = new String[valueNamesVector.size()];
 NumericUtils.mixtureSystemLibraryIndices = new int[valueNamesVector.size()];
 for(int i = 0; i < valueNamesVector.size(); i++)
 {
 Object objet[] = (Object[])valueNamesVector.elementAt(i);
 NumericUtils.mixtureSystemNames[i] = (String)objet[0];
 Integer num = (Integer)objet[1];
 NumericUtils.mixtureSystemLibraryIndices[i] = num.intValue();
 }

 // processTypeClasses, processTypeNames and processCodes share one index per process.
 NumericUtils.processTypeClasses = new Class[processus.size()];
 NumericUtils.processTypeNames = new String[processus.size()];
 processCodes = new String[processus.size()];
 for(int i = 0; i < processus.size(); i++)
 {
 Object objet[] = (Object[])processus.elementAt(i);
 NumericUtils.processTypeClasses[i] = (Class)objet[0];
 NumericUtils.processTypeNames[i] = (String)objet[1];
 processCodes[i] = (String)objet[7];
 }

 // mixerTypeClasses, mixerTypeNames and mixerCodes share one index per mixer.
 NumericUtils.mixerTypeClasses = new Class[mixtures.size()];
 NumericUtils.mixerTypeNames = new String[mixtures.size()];
 mixerCodes = new String[mixtures.size()];
 for(int i = 0; i < mixtures.size(); i++)
 {
 Object objet[] = (Object[])mixtures.elementAt(i);
 NumericUtils.mixerTypeClasses[i] = (Class)objet[0];
 NumericUtils.mixerTypeNames[i] = (String)objet[1];
 mixerCodes[i] = (String)objet[7];
 }

 // dividerTypeClasses, dividerTypeNames and dividerCodes share one index per divider.
 NumericUtils.dividerTypeClasses = new Class[derivations.size()];
 NumericUtils.dividerTypeNames = new String[derivations.size()];
 dividerCodes = new String[derivations.size()];
 for(int i = 0; i < derivations.size(); i++)
 {
 Object objet[] = (Object[])derivations.elementAt(i);
 NumericUtils.dividerTypeClasses[i] = (Class)objet[0];
 NumericUtils.dividerTypeNames[i] = (String)objet[1];
 dividerCodes[i] = (String)objet[7];
 }

 }

/**
 * Same classification as the archive scan, but on classes supplied by getInternalClasses, tested
 * with isAssignableFrom on the class itself rather than on its superclass, and with "Internal
 * class" appended to the description.
 */
@SuppressWarnings("unchecked")
private void collectInternalComponents(boolean refresh)
{
 try
 {
 Vector classes = getInternalClasses();
 for(int m = 0; m < classes.size(); m++)
 {
 Class componentClass = (Class)classes.elementAt(m);
 Object objet[] = new Object[8];
 try
 {
 objet[0] = componentClass;
 Class parent = componentClass;
 Class substanceType = substanceClass;
 if(substanceClass == null)
 try
 {
 substanceType = (substanceClass = Class.forName("cyveVia.ExtSubstance"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 boolean substance = substanceType.isAssignableFrom(parent);
 Class processType = processClass;
 if(processClass == null)
 try
 {
 processType = (processClass = Class.forName("cyveVia.ExtProcess"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 boolean processus = processType.isAssignableFrom(componentClass);
 Class pilotType = pilotClass;
 if(pilotClass == null)
 try
 {
 pilotType = (pilotClass = Class.forName("cyveVia.ExtPilot"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 boolean pilot = pilotType.isAssignableFrom(componentClass);
 componentClass.getSuperclass();
 // Only classes that are a substance, process or pilot go on to the reflective calls.
 if(substance | processus | pilot)
 {
 if(substance)
 objet[2] = "substance";
 else
 objet[2] = "";
 if(pilot)
 objet[6] = "pilot";
 else
 objet[6] = "";
 String genre = "";
 if(processus)
 {
 objet[3] = "process";
 Method classType = componentClass.getMethod("getClassType", null);
 Object argsClassType[] = null;
 genre = (String)classType.invoke(componentClass.newInstance(), argsClassType);
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String description = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = description + "\n\nInternal class";
 } else
 {
 objet[3] = "";
 }
 if(genre.equals("mixer"))
 objet[4] = "mixer";
 else
 objet[4] = "";
 if(genre.equals("divider"))
 objet[5] = "divider";
 else
 objet[5] = "";
 String typecomp = (String)objet[2] + (String)objet[3] + (String)objet[4] + (String)objet[5] + (String)objet[6];
 try
 {
 if(!typecomp.equals(""))
 {
 Method compType = componentClass.getMethod("getCompType", null);
 Object args[] = null;
 String type = (String)compType.invoke(componentClass.newInstance(), args);
 objet[1] = type;
 Method classDescription = componentClass.getMethod("getClassDescription", null);
 Object argsDescription[] = null;
 String description = (String)classDescription.invoke(componentClass.newInstance(), argsDescription);
 objet[7] = description + "\n\nInternal class";
 componentEntries.addElement(objet);
 }
 }
 catch(InvocationTargetException ignored)
 {
}
 catch(InstantiationException ignored)
 {
}
 catch(NoSuchMethodException ignored)
 {
}
 }
 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }

 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
}

// Collects the internal classes whose superclass is a FlowConfig
@SuppressWarnings("unchecked")
private void collectFlowConfigs(boolean refresh)
{
 // Registers FlowConfig classes among the supplied classes: when the direct superclass accepts a
 // fresh FlowConfig instance, getCode and getClassDescription are stored in externalClasses.
 try
 {
 Vector classes = getInternalClasses();
 for(int m = 0; m < classes.size(); m++)
 {
 Class componentClass = (Class)classes.elementAt(m);
 Object objet[] = new Object[3];
 try
 {
 objet[0] = componentClass;
 Class parent = null;
 if((parent = componentClass.getSuperclass()) != null)
 {
 Class objectType = objectClass;
 if(objectClass == null)
 try
 {
 objectType = (objectClass = Class.forName("java.lang.Object"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 if(!parent.isInstance(objectType.newInstance()))
 {
 Class flowConfigType = flowConfigClass;
 if(flowConfigClass == null)
 try
 {
 flowConfigType = (flowConfigClass = Class.forName("cyveVia.FlowConfig"));
 }
 catch(ClassNotFoundException notFound)
 {
 throw new NoClassDefFoundError(notFound.getMessage());
 }
 boolean flowConfig = parent.isInstance(flowConfigType.newInstance());
 if(flowConfig)
 {
 Method getCode = componentClass.getMethod("getCode", null);
 Object args[] = null;
 String code = (String)getCode.invoke(componentClass.newInstance(), args);
 objet[1] = code;
 Method classDescr = componentClass.getMethod("getClassDescription", null);
 Object argsDescr[] = null;
 String classDescription = (String)classDescr.invoke(componentClass.newInstance(), argsDescr);
 objet[2] = classDescription;
 externalClasses.addElement(objet);
 } else
 {
 objet[1] = "";
 }
 }
 }
 }
 catch(Exception exception)
 {
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
 }

 }
 catch(Exception exception)
 {
 JFrame fenetre = new JFrame();
 String msg = "Watch out! " + exception.toString();
 JOptionPane.showMessageDialog(fenetre, msg);
 exception.printStackTrace();
 if(exception instanceof ClassNotFoundException)
 System.out.println("ClassNotFoundException : check the classpath");
 }
}

    /**
     * Registers the external component classes found in the given zip file.
     */
    private void loadExternalClasses( String fileName) {

        // Reopens the archive and walks every entry again, so the archive is read twice per name;
        // only classes whose direct superclass accepts a FlowConfig instance are added.
        try {

            FileInputStream fis = new FileInputStream(fileName);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipE = zis.getNextEntry();
            Object componentInfo[];
            String entryName, path, extension;
            int i, ii;

            while (zipE != null) {

                entryName = zipE.getName(); // something like "phase.class"
                // This splits at the first dot, so only entries with a single dot and the
                // extension "class" pass. For example, "phase.class" gives path "phase" and
                // extension "class".
                i = entryName.indexOf(".");
                ii = entryName.length();
                path = "";
                extension = "";
                if (i != -1) {
                    path = entryName.substring(0, i);
                    extension = entryName.substring(i + 1, ii);
                }
                if (extension.equals("class")) {
                    ii = path.indexOf(47);
                    if (ii == -1) {
                        ii = path.indexOf("\\");
                    }
                    int jj = path.length();
                    String nom = path;
                    // Only the text after the first separator is kept. For example,
                    // "cyveVia\Phase" gives index 8 and nom "Phase", which loads
                    // "cyveVia.Phase".
                    if (ii < jj) {
                        nom = path.substring(ii + 1);
                    }
                    // A class that cannot be loaded throws out of the loop to the outer catch,
                    // which shows a warning and stops reading the rest of the archive.
                    Class externClass = Class.forName("cyveVia." + nom);
                    componentInfo = new Object[3];

                    try {
                        componentInfo[0] = externClass;
                        Class superClass = externClass.getSuperclass();
                        if (superClass != null) {
                            if( objectClass == null ) {
                                try {
                                    objectClass = Class.forName("java.lang.Object");
                                } catch (ClassNotFoundException x) {
                                    throw new NoClassDefFoundError(x.getMessage());
                                }

                            }
                            if( !superClass.isInstance( objectClass.newInstance())){
                                if( flowConfigClass == null ) {
                                    try {
                                        flowConfigClass = Class.forName("cyveVia.FlowConfig");
                                    } catch (ClassNotFoundException x) {
                                        throw new NoClassDefFoundError(x.getMessage());
                                    }

                                }
                                // Classes whose superclass is not tied to FlowConfig get an empty
                                // code and are not registered.
                                if (superClass.isInstance(flowConfigClass.newInstance())) {
                                    Method method = externClass.getMethod("getCode", null);
                                    componentInfo[1] = (String) method.invoke(externClass.newInstance(), null);
                                    method = externClass.getMethod("getClassDescription", null);
                                    componentInfo[2] = (String) method.invoke(externClass.newInstance(), null);
                                    externalClasses.addElement(componentInfo);
                                } else {
                                    componentInfo[1] = "";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (e instanceof ClassNotFoundException) {
                            System.out.println("ClassNotFoundException : check the classpath");
                        }
                    }
                }
                zipE = zis.getNextEntry();
            } // end while

            zis.close();
            fis.close();
        } catch (Exception e) {
            String text = new StringBuffer("Watch out! ").append(e.toString()).toString();
            JOptionPane.showMessageDialog(new JFrame(), text);
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                System.out.println("ClassNotFoundException : check the classpath");
            }
        }
    }

    /**
     * init external components of the project
     */
    private void initExternalComponents() {

        // Calls init on the external instance of each external process, external mixer and
        // external divider, and reports any whose instance was never built. Then, when the file
        // named a pilot, creates it, hands it the component text and parameter line, and shows it.
        TransfoExterne presentTransfo;
        MixerExterne presentNode;
        AbstractUnit presentProcess;
        NodeFrame presentNodeFrame;
        int i, n;
        n = processes.size();
        for (i = 0; i < n; i++) {
            presentProcess = (AbstractUnit) processes.elementAt(i);
            if (presentProcess != null) {
                if (presentProcess instanceof TransfoExterne) {
                    presentTransfo = (TransfoExterne) presentProcess;
                    if (presentTransfo.processPanel.externalInstance != null) {
                        presentTransfo.processPanel.externalInstance.init();
                    } else {
                        JOptionPane.showMessageDialog(this,
                                new StringBuffer("External component ").append(presentTransfo.getName()).append(" was not constructed adequately.\nCheck that its class is available in cyveVia2.zip or extUser2.zip").toString());
                    }
                }
            }
        }
        n = nodes.size();
        for (i = 0; i < n; i++) {
            presentProcess = (AbstractUnit) nodes.elementAt(i);
            if (presentProcess != null) {
                if (presentProcess instanceof MixerExterne) {
                    presentNode = (MixerExterne) presentProcess;
                    if (presentNode.component.externalInstance != null) {
                        presentNode.component.externalInstance.init();
                    } else {
                        JOptionPane.showMessageDialog(this,
                                new StringBuffer("External component ").append(presentNode.getName()).append(" was not constructed adequately.\nCheck that its class is available in cyveVia2.zip or extUser2.zip").toString());
                    }
                } else if (presentProcess instanceof DividerExterne) {
                    presentNodeFrame = (NodeFrame) presentProcess;
                    if (presentNodeFrame.component.externalInstance != null) {
                        presentNodeFrame.component.externalInstance.init();
                    } else {
                        JOptionPane.showMessageDialog(this,
                                new StringBuffer("External component ").append(presentNodeFrame.getName()).append(" was not constructed adequately.\nCheck that its class is available in cyveVia2.zip or extUser2.zip").toString());
                    }
                }
            }
        }
        if (!pendingFileName.equals("") && !pendingFileName.equals("null")) {
            createPilot(pendingFileName);
            if (pilotFrame != null) {
                // Empty or "null" values are not passed to the pilot.
                if (componentText != null && !componentText.equals("") && !componentText.equals("null")) {
                    pilotFrame.transferTechnoData(componentText);
                }
                if (compParameters != null && !compParameters.equals("") && !compParameters.equals("null")) {
                    pilotFrame.readCompParameters(compParameters);
                }
                pilotFrame.setVisible(true);
            }
        }
    }

    /**
     * Subclasses can override this to feed collectInternalComponents and collectFlowConfigs; this
     * version supplies nothing.
     */
    public Vector getInternalClasses() {
        //actually do nothing herein
        return new Vector();
    }

    /**
     * Stores the kind, name and type of the given unit in contextNames.
     */
    public final void fillSelectionInfo(AbstractUnit unit) {

        // A unit of another kind keeps the previous kind in contextNames[0] while name and type
        // are updated.
        if (unit instanceof TransfoWindow) {
            contextNames[0] = "process";
        } else if (unit instanceof PointWindow) {
            contextNames[0] = "point";
        } else if (unit instanceof NodeFrame) {
            contextNames[0] = "node";
        } else if (unit instanceof HeatExchanger) {
            contextNames[0] = "heatEx";
        }
        contextNames[1] = unit.getName();
        contextNames[2] = unit.getShortType();
    }

    /**
     * Returns the properties of the project, substance, point, process, node
     * or heat exchanger named by objectData (kind, name).
     */
    public Vector getProperties(String objectData[]) {
        // The result is a positional list whose order callers rely on; an unknown kind or name
        // returns an empty Vector.
        String typeString = objectData[0];
        String name = objectData[1];
        int i;
        Vector props;
        props = new Vector();

        // Project entry: flow unit, temperature unit, reference temperature on the kelvin scale,
        // then the three balance values.
        if (typeString.equals("project")) {
            props.addElement(NumericUtils.flowUnit);
            props.addElement(NumericUtils.temperatureUnit);
            props.addElement(NumericUtils.referenceTemperature);
            props.addElement(new Double(balanceValues[0]));
            props.addElement(new Double(balanceValues[1]));
            props.addElement(new Double(balanceValues[2]));

            /* Substances */
        } else if (typeString.equals("subst")) {
            Corps substance;
            substance = findCorps(name); // subst. to be modified.
            if (substance != null) {
                // The substance supplies its own property Vector, which replaces the empty one.
                props = substance.getSubstProperties();
            }

            /* Points */
        } else if (typeString.equals("point")) {

            // Point entry of 24 items: substance, its name, temperature as stored (kelvin scale),
            // pressure, quality, specific volume, internal energy, enthalpy, entropy, then flag
            // strings and field values, two "dummy" slots, and the pressure-set name with its
            // correction, or an empty name with 1.0.
            PointWindow point = findConnection(name); // point to be modified.
            if (point != null) {
                props.addElement(point.corps);
                props.addElement(point.corps.getNom());
                props.addElement(new Double(point.temperature));
                props.addElement(new Double(point.pressure));
                props.addElement(new Double(point.quality));
                props.addElement(new Double(point.specificVolume));
                props.addElement(new Double(point.internalEnergy));
                props.addElement(new Double(point.enthalpy));
                props.addElement(new Double(point.entropy));
                props.addElement(new StringBuffer("set_Tsat=").append(NumericUtils.booleanToString(point.setTsatButton.isSelected())).toString());
                props.addElement((new Double(point.dTsatField.parseValue())));
                props.addElement(new StringBuffer("set_psat=").append(NumericUtils.booleanToString(point.setPsatButton.isSelected())).toString());

                props.addElement(new Double(point.humidityField.parseValue()));
                props.addElement(new Double(point.epsiField.parseValue()));
                props.addElement(new Double(point.qPrimeField.parseValue()));
                props.addElement(new Double(point.tPrimeField.parseValue()));
                props.addElement(new Double(point.trField.parseValue()));
                props.addElement(new Double(point.volumeField.parseValue()));
                props.addElement(new Double(point.condensatesField.parseValue()));
                props.addElement(new Double(point.corps.M_sec)); // flow of fluid
                props.addElement("dummy");
                props.addElement("dummy");
                if (point.setPControlledBox.isSelected()) {
                    String pressureName = point.pointNameFieldHidden.getText();
                    props.addElement(new StringBuffer("pressureSet=").append(pressureName).toString());
                    props.addElement(new Double(point.correctionField.parseValue()));
                } else {

                    props.addElement("pressureSet=");
                    props.addElement(1D);
                }
            }

            /* Processes */
        } else if (typeString.equals("process")) {
            // Process entry: short type, inlet and outlet names, value, power, usage text, three
            // flag strings and the upstream and downstream names, "null" when absent.
            // TransfoFrame3 adds efficiency and q; a combustion adds its upstream name, combustion
            // settings and useful cost.
            TransfoWindow process = findPipeByName(name); // process to be modified.

            Object neighbourName;
            if (process != null) {
                props.addElement(process.getShortType()); // type
                props.addElement(process.inlet.getName());
                props.addElement(process.outlet.getName());
                props.addElement(new Double(process.getValue()));
                props.addElement(process.power);

                props.addElement(process.usageField.getText());

                props.addElement(new StringBuffer("calcDirect=").append(NumericUtils.booleanToString(process.directProcess)).toString());
                props.addElement(new StringBuffer("openSyst=").append(NumericUtils.booleanToString(process.openSystemRadio.isSelected())).toString());
                props.addElement(new StringBuffer("setFlow=").append(NumericUtils.booleanToString(process.setFlowCheck.isSelected())).toString());

                neighbourName = "null";
                if (process.hasUpstream()) {
                    neighbourName = process.getUpstreamName();
                }
                props.addElement(neighbourName);
                neighbourName = "null";
                if (process.hasDownstream()) {
                    neighbourName = process.getDownstreamName();
                }
                props.addElement(neighbourName);
                if (process instanceof TransfoFrame3) {
                    TransfoFrame3 presentProcess = (TransfoFrame3) process;
                    props.addElement(presentProcess.efficiency);
                    props.addElement(new Double(presentProcess.qField.parseValue()));
                }
                if (process instanceof CombustionTransfo) {

                    CombustionTransfo modifiedCombustion = (CombustionTransfo) process;
                    neighbourName = "null";
                    if (modifiedCombustion.upstream != null) {
                        neighbourName = modifiedCombustion.upstream.getName();
                    }
                    props.addElement(neighbourName);
                    props.addElement(new Double(modifiedCombustion.lambdaField.parseValue()));
                    props.addElement(modifiedCombustion.outletTemp);
                    props.addElement(new Double(modifiedCombustion.quenchField.parseValue()));
                    props.addElement(new Double(modifiedCombustion.dissociationField.parseValue()));
                    props.addElement(new StringBuffer("calcLambda=").append(NumericUtils.booleanToString(modifiedCombustion.calcLambdaRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("calcT=").append(NumericUtils.booleanToString(modifiedCombustion.calcTRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setFuelFlow=").append(NumericUtils.booleanToString(modifiedCombustion.fuelFlowRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setDissoc=").append(NumericUtils.booleanToString(modifiedCombustion.dissociationCheck.isSelected())).toString());
                    props.addElement(new StringBuffer("setPremix=").append(NumericUtils.booleanToString(modifiedCombustion.premixCheck.isSelected())).toString());
                    props.addElement(new StringBuffer("setV=").append(NumericUtils.booleanToString(modifiedCombustion.setVolumeRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setP=").append(NumericUtils.booleanToString(modifiedCombustion.setPressureRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setT=").append(NumericUtils.booleanToString(modifiedCombustion.setTemperatureRadio.isSelected())).toString());
                    props.addElement(new Double(modifiedCombustion.getUsefulCost()));
                }
            }

            /* Nodes */
        } else if (typeString.equals("node")) {
            // Node entry: main process name, class type, short type, auto-calculate flag, row
            // count, then the name of the process held in each row.
            NodeFrame nodeFrame = findValveByName(name); // node to be modified.
            if (nodeFrame != null) {
                String value = nodeFrame.node.getName(); // node name
                props.addElement(value);
                value = nodeFrame.getClassType();
                props.addElement(value);
                value = nodeFrame.getShortType();
                props.addElement(value);
                value = NumericUtils.booleanToString(nodeFrame.autoCalculate);
                props.addElement(value);

                props.addElement(new Integer(nodeFrame.rows.size()));
                Object[] row;
                for (i = 0; i < nodeFrame.rows.size(); i++) {
                    row = (Object[]) nodeFrame.rows.elementAt(i);
                    value = ((TransfoWindow) row[0]).getName();
                    props.addElement(value);

                }
            }

            /* Heat Exchangers */
        } else if ((typeString).equals("heatEx")) {

            // For a thermocoupler the coupled exchanger's name is the source and its own
            // exchangerName the destination; other exchangers report hot and cold stream names.
            HeatExchanger exchanger = findSourceByName(name);

            if (exchanger != null) {
                String source, dest;

                if ((exchanger) instanceof ThermoCoupler) {
                    dest = ((ThermoCoupler) exchanger).exchangerName;
                    source = ((ThermoCoupler) exchanger).exchanger.getName();
                } else {
                    dest = exchanger.coldStream.getName();
                    source = exchanger.hotStream.getName();
                }
                props.addElement(source);
                props.addElement(dest);
                props.addElement(exchanger.getFlowType());
                props.addElement(NumericUtils.booleanToString(exchanger.hotOutletSetRadio.isSelected()));
                props.addElement(NumericUtils.booleanToString(exchanger.coldOutletSetRadio.isSelected()));
                props.addElement(NumericUtils.booleanToString(exchanger.hotFlowSetRadio.isSelected()));
                props.addElement(NumericUtils.booleanToString(exchanger.coldFlowSetRadio.isSelected()));
                // The exchanger computes the Cp and the duty of both sides and never imposes them.
                props.addElement(NumericUtils.booleanToString(false));
                props.addElement(NumericUtils.booleanToString(false));
                props.addElement(NumericUtils.booleanToString(false));
                props.addElement(NumericUtils.booleanToString(false));
                props.addElement(NumericUtils.booleanToString(exchanger.nominal));
                props.addElement(NumericUtils.booleanToString(exchanger.efficiencyRadio.isSelected()));
                props.addElement(exchanger.capRatio);
                props.addElement(exchanger.ntu);
                props.addElement(exchanger.ua);
                props.addElement(exchanger.lmtd);
                props.addElement(new Double(exchanger.epsilonField.parseValue()));
                props.addElement(new Double(exchanger.dtMinField.parseValue()));
            }
        }
        return props;
    }

    /**
     * Entry point for external callers.
     */
    public void calcValdatec() {

        recalculate();   // it's the same
    }

    /**
     * Opens the project file, the schema and, if a structure is present, the
     * structure named in selectData (project file, schema file, home directory,
     * test flag).
     */
    public void loadSelection(String[] selectData) {

        // selectData holds the project file, the schema file, the home directory and a test flag.
        // The structure name comes from replacing the first ".dia" of the schema name with ".str",
        // so "cycle.dia" gives "cycle.str".
        String smpName = selectData[0];
        String schemaName = selectData[1];
        String strucName = schemaName.replaceFirst("\\.dia", ".str");
        String schemaDir, structureDir, stockdir;

        System.out.println("nomStruc " + strucName);

        String homeDir;

        if (selectData[3] != null) {
            // "noTest" forgets the project name and deletes every figure in the diagram editor and
            // the structure editor by selecting all of their contents.
            if (selectData[3].equals("noTest")) {
                projectName = null;
                Vector init;
                if (DiagramState.panel != null) {
                    Editor fEditor = (Editor) DiagramState.panel;
                    init = fEditor.getLayerManager().getContents();
                    fEditor.getSelectionManager().select(init);
                    SelectionManager selectionManager = fEditor.getSelectionManager();
                    selectionManager.delete();
                }
                if (StrucState.editor != null) {
                    Editor editor = (Editor) StrucState.editor;
                    init = editor.getLayerManager().getContents();
                    editor.getSelectionManager().select(init);
                    SelectionManager selectionManager = editor.getSelectionManager();
                    selectionManager.delete();
                }
            }
        }

        // A blank home directory falls back to NumericUtils.userDir.
        if (selectData[2] != null && !selectData[2].trim().equals("")) {
            homeDir = selectData[2];
        } else {
            homeDir = NumericUtils.userDir;
        }

        stockdir = homeDir + File.separator + "proj";

        baseDirectory = homeDir;

        //open process file
        File smpFile;
        // The project loads from homeDir/proj without a dialog and is recalculated only if no
        // recalculation is already running.
        if (!smpName.trim().equals("")) {
            smpFile = new File(stockdir, smpName.trim());
            setVisible(true);
            loadProjectFile(false, smpFile);
            if (ready) {
                recalculate();
            }
        } else {
            JOptionPane.showMessageDialog(this,
                    new StringBuffer(messages.getString("Le_fichier")).append(smpName).append(messages.getString("mess_54")).toString());
        }

        //open schema
        schemaDir = homeDir + File.separator + "schema";

        File schemaFile;
        if (!schemaName.trim().equals("")) {
            schemaFile = new File(schemaDir, schemaName.trim());
            String oriFileName = DiagramState.fileName;
            Globals.setLastDirectory(schemaDir + File.separator);
            OpenCmd cmd = new OpenCmd();
            // The diagram opens read-only while the open command runs; the flag is cleared as soon
            // as it returns.
            DiagramState.readOnly = true;
            DiagramState.fileName = schemaDir + File.separator;
            DiagramState.title = schemaFile.getName();
            cmd.doIt();
            DiagramState.readOnly = false;
            DiagramState.editor.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this,
                    new StringBuffer(messages.getString("Le_fichier")).append(schemaName).append(messages.getString("mess_54")).toString());
        }
        saveMenuItem.setEnabled(false);

        //open structure
        CmdOpen cmd;
        File structureFile;
        // A structure is opened only when a schema object exists, from homeDir/struc, and its
        // window is brought to the front.
        if (schema != null) {
            structureDir = homeDir + File.separator + "struc";

            if (!strucName.trim().equals("")) {
                structureFile = new File(structureDir, strucName.trim());
                String oriFileName = DiagramState.fileName;
                Globals.setLastDirectory(structureDir + File.separator);
                cmd = new CmdOpen();

                StrucState.ready = true;
                StrucState.structureDir = structureDir + File.separator;
                StrucState.fileName = structureFile.getName();
                cmd.doIt();
                StrucState.ready = false;
                StrucState.mainFrame.setVisible(true);
                ((Window) StrucState.mainFrame).toFront();
            }
        }
    }

    /**
     * Returns 1 if an edge goes from the first node to the second, -1 if it
     * goes the other way, 0 if they are not connected.
     */
    public int getConnectionCode(String[] name) {

        // Matches both the node name and its display name at each end; the first edge that matches
        // in either direction decides the result.
        String className1 = name[0];
        String nodeName1 = name[1];
        String className2 = name[2];
        String nodeName2 = name[3];

        ValdatecNode sourceNode, destNode;

        // DiagramState.graphPanel must be a DefaultGraphModel whose edge ports are ValdatecPort
        // objects with ValdatecNode parents.
        Vector nodes = ((DefaultGraphModel) DiagramState.graphPanel).getNodes();
        Vector edges = ((DefaultGraphModel) DiagramState.graphPanel).getEdges();

        int n = edges.size();

        int returnCode = 0;

        for (int i = 0; i < n; i++) {
            NetEdge present = (NetEdge) edges.elementAt(i);

            ValdatecPort ptSrc = (app.diag.ValdatecPort) present.getSourcePort();
            ValdatecPort ptDest = (app.diag.ValdatecPort) present.getDestPort();
            sourceNode = (ValdatecNode) ptSrc.getParent();
            destNode = (ValdatecNode) ptDest.getParent();


            if (nodeName1.equals(sourceNode.getName()) && className1.equals(sourceNode.getDisplayName())
                    && nodeName2.equals(destNode.getName()) && className2.equals(destNode.getDisplayName())) {
                returnCode = 1;
                break;
            } else if (nodeName1.equals(destNode.getName()) && className1.equals(destNode.getDisplayName())
                    && nodeName2.equals(sourceNode.getName()) && className2.equals(sourceNode.getDisplayName())) {
                returnCode = -1;
                break;
            }
        }
        return returnCode;
    }

    /**
     * One "name=...<TAB>type=..." string per node of the diagram's graph model.
     */
    public String[] getEditorComponentList() {
        ValdatecNode node;
        Vector vtotal = ((DefaultGraphModel) DiagramState.graphPanel).getNodes();
        int n = vtotal.size();
        String[] component= new String[n];
        for (int i = 0; i < n; i++) {
            node = (ValdatecNode) vtotal.elementAt(i);
            component[i] = new StringBuffer("name=").append(node.getName()).append("\t").append("type=").append(node.getDisplayName()).toString();
        }
        return component;
    }

    /**
     * Names in list order, not sorted.
     */
    public String[] getProcessList() {

        String[] executeString = new String[processes.size()];
        for (int i = 0; i < processes.size(); i++) {
            TransfoWindow transfo = (TransfoWindow) processes.elementAt(i);
            executeString[i] = transfo.getName();
        }
        return executeString;
    }

    public String[] getPointList() {
        int i, n;
        n = points.size();
        String[] executeString = new String[n];
        for (i = 0; i < n; i++) {
            PointWindow point = (PointWindow) points.elementAt(i);
            executeString[i] = point.getName();
        }
        return executeString;
    }

    public String[] getNodeList() {

        String[] executeString = new String[nodes.size()];

        for (int i = 0; i < nodes.size(); i++) {

            NodeFrame node = (NodeFrame) nodes.elementAt(i);
            executeString[i] = node.getName();
        }
        return executeString;
    }

    public String[] getSubstanceList() {

        String[] executeString = new String[corpses.size()];

        for (int i = 0; i < corpses.size(); i++) {

            Corps corp = (Corps) corpses.elementAt(i);
            executeString[i] = corp.getNom();
        }
        return executeString;
    }

    public String[] getHxList() {

        String[] nomHe = new String[heatExchangers.size()];
        for (int i = 0; i < heatExchangers.size(); i++) {
            HeatExchanger he = (HeatExchanger) heatExchangers.elementAt(i);
            nomHe[i] = he.getName();
        }
        return nomHe;
    }

    /**
     * The pilot's technological design list, or an empty Vector when no pilot exists.
     */
    public final Vector getTechnoList() {

        return (extPilot != null) ? extPilot.vTechno:new Vector();

    }

 /**
  * Each spec is an Object[] of component name, type keyword and ExtTechnoDesign. "HeatEx" and
  * "ThermoCoupler" are looked up among the heat exchangers and any other type among the processes.
  * Each component gets a new external design whose panel comes from the spec, and every design is
  * collected in a fresh extras.
  */
 public void bindTechnoDesigns (Vector specs)
 {
  extras = new Vector ();
  for (int i = 0; i < specs.size (); i++)
   {
    ExtTechnoDesign technoDesign;
    Object[] spec = (Object[]) specs.elementAt (i); //infos d'UNE technodesign
    String componentName = (String) spec[0];
    String componentType = (String) spec[1];
    technoDesign = (ExtTechnoDesign) spec[2];
    AbstractUnit component = null;
    if (componentType.equals ("HeatEx"))
     {
      component = findSourceByName (componentName);
     }
    else if (componentType.equals ("ThermoCoupler"))
     {
      component = (ThermoCoupler)findSourceByName (componentName);
     }
    else
     {
      component = findPipeByName (componentName);
     }
    component.technoDesign = new TechnoDesignExterne (this, component);
    if (component.technoDesign.designPanel != null)
     {
      component.technoDesign.panel.remove (component.technoDesign.designPanel);
     }
    // The spec's own panel is first placed in designPanel so the following step removes it from
    // the container before the external design panel replaces it.
    component.technoDesign.designPanel = technoDesign.tde;
    //...pour recevoir les panels vraiment générés
    if (component.technoDesign.designPanel != null)
     {
      component.technoDesign.panel.remove (component.technoDesign.designPanel);
     }
    // The cast requires this frame to be a Projet at run time.
    component.technoDesign.designPanel = new TechDesignExterne ((Projet) this,
					  technoDesign,
					  component.technoDesign);
    component.technoDesign.showDesignPanel ();
    component.technoDesign.designName = technoDesign.getClassName (); //le nom de la classe
      // présentée comme conception
    component.technoDesign.showName (componentName);
   
    component.technoDesign.typeLabel.setText (((External) technoDesign).getCompType ());
   extras.addElement (component.technoDesign);
  }
  if (configFrame != null)
   {
    configFrame.refreshExternTable ();
   }
 }


 /**
   Limitations à apporter quand on lance la version VALDATEC
  */
 public void setupValdatec ()
  {
   // Disables the entries that create, open, browse or save projects.
   newProjectItem.setEnabled (false);
   nodeMenuItem.setEnabled (false);
   loadMenuItem.setEnabled (false);
   exampleLibraryItem.setEnabled (false);
   importMenuItem.setEnabled (false);
   saveMenuItem.setEnabled (false);
  }

 /**
  * Creates a new diagram schema tied to this frame; the reference replaces any earlier one.
  */
 public void openEditor ()
  {
   diagSchema = new app.diag.Schema (this);
  }

 
 /**
S'il existe un point du nom indiqué, 
y appliquer les valeurs suivantes.
*/
 public void updatePoint (Vector info)
  {

   // Layout: 1/2 temperature flag and value, 3/4 pressure, 5/6 quality, 7 humidity flag, 8
   // humidity command, 9 its value, 10/11 special parameter, 12/13 extra parameter. All entries
   // are Strings and are parsed here.
   String pointName = (String) info.elementAt (0); //le nom du point
   // Does nothing when no point has that name.
   PointWindow tp = findConnection (pointName);
   if (tp != null)
    {
     boolean hasT = NumericUtils.parseBoolean ((String) info.elementAt (1));
     double v = NumericUtils.parseDouble ((String) info.elementAt (2));
     boolean hasP = NumericUtils.parseBoolean ((String) info.elementAt (3));
     double p = NumericUtils.parseDouble ((String) info.elementAt (4));
     boolean hasQ = NumericUtils.parseBoolean ((String) info.elementAt (5));
     double q = NumericUtils.parseDouble ((String) info.elementAt (6));
     if (hasT) tp.setTemperature (v);
     if (hasP) tp.setPressure (p);
     if (hasQ) tp.setQuality (q);
     // Temperature, pressure and quality are applied and the state is updated before the humidity
     // commands, so those commands work on the new state.
     tp.Calculate ();
     if (info.size () > 7)
      {
       boolean hasW = NumericUtils.parseBoolean ((String) info.elementAt (7)); 
       if (hasW)
	{
	 // Humidity commands run only for a substance of type 4; any other type only gets a warning.
	 // The command text in entry 8 picks the action, and entry 9 is its value.
	 if (tp.corps.typeCorps == 4) //si c'est un gaz composé
	  {
	   String choice = (String)info.elementAt (8); //calcul demandé
	   String o = (String)info.elementAt (9);
	   if (choice.equals("setW and calculate all")) 
            { tp.setHumidity (NumericUtils.parseDouble (o)); tp.computeHumidState (true); }
	   if (choice.equals("setW and calculate q'")) 
	       { tp.setHumidity (NumericUtils.parseDouble (o)); tp.computeHumidStateSat (false); }
	   if (choice.equals("setEpsi")) 
	      { tp.epsiField.setValue (NumericUtils.parseDouble  (o)); tp.computeHumidityFromSat (); }
	   if (choice.equals("setEpsi and calculate")) 
	     { 
               tp.epsiField.setValue (NumericUtils.parseDouble  (o)); tp.computeHumidityFromSat ();
	       tp.computeHumidStateSat (false); 
	     }
	   if (choice.equals("calcWsat")) 
	      { 
		tp.setHumidity (tp.psatRatio (NumericUtils.parseDouble  (o)));
		tp.computeHumidStateSat (false);
	      }
	   if (choice.equals("modHum")) 
	     {
	       tp.editHumidity (false);
	     }
       	   if (choice.equals("setGasHum")) 
				  {
				   tp.setHumidityValue (NumericUtils.parseDouble  (o));
				  }
	      }
	  else JOptionPane.showMessageDialog (this, "Watch out! point " + tp.getName()
	      + "'s substance is not a compound gas.\n" +
				      "You cannot use it for wet gas calculations.");
	}
     }
    // Entries 10 and 11 are applied only when the Vector has 11 or 12 entries; with 13 or more,
    // only entries 12 and 13 are read.
    if (info.size ()  > 10  && info.size () <= 12)
       {
				  boolean hasSpecialParam = 
				    NumericUtils.parseBoolean ((String) info.elementAt (10));
				  if (hasSpecialParam)
				   {
				    double specialParam = 
														   NumericUtils.parseDouble ((String) info.elementAt (11));
				    tp.dTsatField.setValue (specialParam);
						  }
       }
   if (info.size () >  12)  
       {
				 boolean hasExtraParam = 
				    NumericUtils.parseBoolean ((String) info.elementAt (12));
				  if (hasExtraParam)
				   {
				    double extraParam = 
														   NumericUtils.parseDouble ((String) info.elementAt (13));
				       tp.correctionField.setValue (extraParam);
				   }
       }


      }
   
  }
 
 /**
  Applique les valeurs indiquées au processus du nom donné s'il existe.
*/
 public void updateProcess (Vector info)
  {
   // Layout: 0 name, 1 type keyword, 2/3 mass flow flag and value, 4 calculate flag, 5 set-flow
   // flag, then type-specific pairs from 6. Unlike updatePoint, numbers arrive as Double objects,
   // not Strings. An unknown name is ignored.
   String processName = (String)info.elementAt (0);
   TransfoWindow pc = findPipeByName (processName);
   if (pc != null)
    {
     String type = (String) info.elementAt (1);
     boolean hasMassFlow =  NumericUtils.parseBoolean ( (String)info.elementAt (2)) ;
     double massFlow = ( (Double) info.elementAt (3)).doubleValue ();
     if (hasMassFlow)
      {
       pc.setMassFlow (massFlow);
      }
     boolean shouldCalculate =  NumericUtils.parseBoolean ((String) info.elementAt (4));
     boolean hasFlowCheck =  NumericUtils.parseBoolean ((String) info.elementAt (5));
     pc.setFlowCheck.setSelected (hasFlowCheck);
     //selon la classe du process
     if (type.equals ("Compression"))
      {
       TransfoDesign cc = (TransfoDesign)pc;
       boolean hasEfficiency =  NumericUtils.parseBoolean ((String) info.elementAt (6));
       double efficiency =  ( (Double) info.elementAt (7)).doubleValue ();
       if (hasEfficiency) cc.setEfficiency (efficiency);
       if (info.size () > 8)//gestion du taux de compression
	{
	 boolean hasPressureRatio =  NumericUtils.parseBoolean ((String) info.elementAt (8));
	 double pressureRatio =  ( (Double) info.elementAt (9)).doubleValue ();
	 if (hasPressureRatio) cc.setPressureRatio (pressureRatio);
	}
      }
     if (type.equals ("Expansion"))
      {
       TransfoFrame tc = (TransfoFrame)pc;
       boolean hasEfficiency = NumericUtils.parseBoolean ( (String) info.elementAt (6));
       double efficiency =  ( (Double) info.elementAt (7)).doubleValue ();
       if (hasEfficiency) tc.setEfficiency (efficiency);
       if (info.size () > 8)//gestion du taux de détente
	{
	 boolean hasPressureRatio =  NumericUtils.parseBoolean ((String) info.elementAt (8));
	 double pressureRatio =  ( (Double) info.elementAt (9)).doubleValue ();
	 if (hasPressureRatio) tc.setPressureRatio (pressureRatio);

	}
      }
     if (type.equals ("Combustion"))
      {
        CombustionTransfo cl = ( (CombustionTransfo)pc);

       boolean hasTemp =  NumericUtils.parseBoolean ((String) info.elementAt (6));
       double temp =  ( (Double) info.elementAt (7)).doubleValue ();
       // The outlet temperature is stored as given and shown minus the offset: 1273.15 under a
       // Celsius setting shows 1000.
       if (hasTemp)
       { cl.outletTemp = temp; cl.tField.setValueChecked (temp - NumericUtils.temperatureOffset, 5);
	 }

       if (info.size () > 8)
	{
	 boolean hasLambda =  NumericUtils.parseBoolean ((String) info.elementAt (8));
	 double lambda =  ( (Double) info.elementAt (9)).doubleValue ();
	 if (hasLambda)
	     { cl.lambda = lambda; cl.lambdaField.setValueChecked (lambda, 5);
	      }
	}
       if (info.size () > 10)
				  {
				  boolean hasPower =  NumericUtils.parseBoolean ((String) info.elementAt (10));
				  double power =  ( (Double) info.elementAt (11)).doubleValue ();
				  if (hasPower)
						 {
						  cl.boilerEfficiencyField.setValueChecked (power, 5);
						 }

				  }

      }
     // Calculation runs last, after every requested value is in place.
     if (shouldCalculate) pc.Calculate ();
    }
  }

  /**
   Fixe la pression du spécificateur de pression du nom donné.
   */
 public void updateSetPressure (Vector info)
  {
   // Sets and propagates the pressure of the named set pressure; the table is refreshed even when
   // no set pressure has that name.
   String sp = (String)info.elementAt (0);
   PressureDialog psp = findSetPressureByName (sp);
   if (psp != null)//S'il correspond à un spéci de pression existant...
    {
     Double nd = (Double) info.elementAt (1);
     psp.setPressure (nd.doubleValue ());
     psp.propagatePressure (false);
    }
   refreshPressureTable ();
  }
 /**
 Applique les valeurs indiquées à l'échangeur du nom donné.
  */
 public void updateHX (Vector info)
  {
   // Layout: 1 calculate flag, 2/3 UA, 4/5 effectiveness, 6/7 minimum temperature difference, 8/9
   // calculation-mode flag and value (true: off design, from UA; false: design).
   HeatExchanger hx = findSourceByName ( (String) info.elementAt (0));  //cherche le hx du nom approprié
   boolean calculate =  NumericUtils.parseBoolean ((String) info.elementAt (1));
   boolean hasUA =  NumericUtils.parseBoolean ((String) info.elementAt (2));
   double ua = ( (Double) info.elementAt (3)).doubleValue ();
   if (hasUA) { hx.ua = ua; hx.uaField.setValue (ua);  }
   boolean hasEpsi =  NumericUtils.parseBoolean ((String) info.elementAt (4));
   double epsi = ( (Double) info.elementAt (5)).doubleValue ();
     
   if (hasEpsi) { hx.effectiveness = epsi; hx.epsilonField.setValue (epsi); }
   boolean hasDTH =  NumericUtils.parseBoolean ((String) info.elementAt (6));
   double dTH = ( (Double) info.elementAt (7)).doubleValue ();
   if (hasDTH) { hx.dtMin =dTH; hx.dtMinField.setValue (dTH);  }
				 
   boolean hasFlowAx =  NumericUtils.parseBoolean ((String) info.elementAt (8));
   boolean flowAx =  NumericUtils.parseBoolean ((String) info.elementAt (9));
   // A true value selects the off-design mode and clears the design mode; false does the opposite.
   if (hasFlowAx) { hx.hxDesignRadio.setSelected (!flowAx); hx.nonNominalRadio.setSelected (flowAx); }
   if (calculate) hx.Calculate ();

  }
    
 /**
  Applique les valeurs indiquées au noeud du nom donné.
  */
 public void updateNode (Vector info)
  {
   // A separator accepts an efficiency pair shown with 4 digits. A divider given exactly five
   // entries with a true flag in entry 2 sets a branch flow by name and skips the calculation.
   NodeFrame valve = findValveByName ( (String) info.elementAt (0));  //cherche le noeud du nom approprié
   boolean calculate =  NumericUtils.parseBoolean ((String) info.elementAt (1));
   if (valve  instanceof SeparatorNodeFrame)
    {
     SeparatorNodeFrame sep = (SeparatorNodeFrame) valve;
     boolean hasEfficiency = 
     NumericUtils.parseBoolean ((String) info.elementAt (2));
     double efficiency = ( (Double) info.elementAt (3)).doubleValue ();
     if (hasEfficiency) 
      { sep.efficiency =efficiency; sep.efficiencyField.setValueChecked (efficiency, 4); } 
    }
   if (valve instanceof DividerNode)
    {
     DividerNode pr = (DividerNode)valve;
     if (info.size () == 5 && NumericUtils.parseBoolean ((String) info.elementAt (2)))
      {
       calculate = false;
       pr.setFlowByName ( (String) info.elementAt (3), (String) info.elementAt (4));
      }
    }
   if (calculate) valve.Calculate ();
  }

  /**
   Commande du diagramme: nom de la fonction puis son paramètre.
   */

   public void setupChart (Vector param)
  {
   // param holds a command name and one String parameter; unknown names do nothing.
   String functionName = (String) param.elementAt (0);
   String parameter = (String) param.elementAt (1);
   if (functionName.equals ("openDiag"))
    {
     int chartType = NumericUtils.parseInt (parameter);
     // Builds the chart window if needed without showing it, selects the chart by number, and sets
     // its cycle folder to baseDirectory/cycle/ plus vap/ or gaz/; "/h" gives "/h/cycle/vap/" for
     // a vapour chart.
     showHelpDialog (false);
     chartFrame.selectChart (chartType);
     chartFrame.chart.cycleDir = baseDirectory + File.separator + "cycle" + File.separator;
     if (chartFrame.chart instanceof VaporDiagram) 
      {
       chartFrame.chart.cycleDir += "vap" + File.separator;
      }
     else
      {
        chartFrame.chart.cycleDir += "gaz" + File.separator;
      }
    return;
    }
   // The remaining commands do nothing until the chart window exists.
   if (functionName.equals ("selectSubstance"))
    {
     if (chartFrame != null)
      {
       GraphFrame ch = chartFrame.chart;
       ch.getParams ().setSelectedBody (parameter);
       ch.refresh ();
			 }
    return;
    }

   if (functionName.equals ("readCycle"))
    {
     if (chartFrame != null)
      {
       GraphFrame ch = chartFrame.chart;
       ch.loadCycle (parameter, "");
       ch.toggleLinkingIfOff ();
      }
    return;
    }
   if (functionName.equals ("unSelectCycle"))
    {
     if (chartFrame != null)
      {
       AboutDiagram chart = chartFrame.chart;
       chart.refreshCycles ();
       CycleManagerFrame dd = chart.getCycleManager ();
       dd.uncheckCycle (parameter);
       chart.repaint ();
			 }
       return;
    }    

    if (functionName.equals ("removeCycle"))
    {
     if (chartFrame != null)
      {
       AboutDiagram chart = chartFrame.chart;
       chart.refreshCycles ();
       CycleManagerFrame dd = chart.getCycleManager ();
       dd.removeCycleByName (parameter);
       chart.repaint ();
      }
    return;
    }
    if (functionName.equals ("setChartType"))
    {
     if (chartFrame != null)
      {
       AboutDiagram chart = chartFrame.chart;
       chart.setChartType ( (Object)parameter);
      }
    return;
    }

  }

  /**
       Affiche le composant de la catégorie et du nom indiqués.
       */
    public void displayComponent (Vector param)
  {
   // Categories are "process", "point", "node" and "hX"; an unknown category or name shows
   // nothing.
   String componentCategory = (String) param.elementAt (0);
   String componentName = (String) param.elementAt (1);
   if (componentCategory.equals ("process"))
    {
     TransfoWindow pc = findPipeByName (componentName);
     if (pc != null) pc.setVisible (true);
     return;
    }
   if (componentCategory.equals ("point"))
    {

     AbstractUnit pt = findConnection (componentName);
     if (pt != null) pt.setVisible (true);
     return;
    }
   if (componentCategory.equals ("node"))
    {

     NodeFrame nd = findValveByName (componentName);
     if (nd != null) nd.setVisible (true);
     return;
    }
   if (componentCategory.equals ("hX"))
    {

     HeatExchanger hx = findSourceByName (componentName);
     if (hx != null) hx.setVisible (true);
     return;
    }
  }


   /**
    * Empty hook called at the start of recalculate.
    */
   public void setControls ()
  {

  }

 /**
  * Recense les processus et noeuds faisant appel à des classes externes.
  * 0: "process" ou "node"
  * 1: instance externe
  * 2: nom du composant
  * 3: type du composant
  * 4: point amont (process) ou point du noeud (node)
  * 5: point aval (process) ou nombre de branches (node)
  */
 public Vector getExternalClassInstances ()
  {
   // External processes report their inlet and outlet names; external nodes report their main
   // process name and row count as an Integer.
   Vector info = new Vector ();
   int limit = processes.size ();
   for (int i = 0; i < limit; i++)
   {
    AbstractUnit p;
    p = (AbstractUnit) processes.elementAt (i);
    if (p instanceof TransfoExterne)
     {
      Object[] o = new Object[6];
      TransfoExterne h;
      h = (TransfoExterne)p;
      o[0] = "process";
      o[1] = h.processPanel.externalInstance;
      o[2] = h.getName ();//le nom du process
      if (h.processPanel.externalInstance != null)
						 {
						  o[3] = h.processPanel.externalInstance.getCompType ();
						} //type du composant
      else o[3] = "";
      o[4] = h.inlet.getName ();
      o[5] = h.outlet.getName ();

      info.addElement (o);
     }
   }
  limit = nodes.size ();
  for (int i = 0; i < limit; i++)
   {
    AbstractUnit p;
     p = (AbstractUnit) nodes.elementAt (i);
     if (p instanceof  MixerExterne || p instanceof  DividerExterne)
      {
       NodeFrame h;
       h = (NodeFrame)p;
       Object[] o = new Object[6];
       o[0] = "node";
       o[1] = h.component.externalInstance;
       o[2] = h.getName ();
       o[3] = (h.component.externalInstance != null) ? h.component.externalInstance.getCompType () : "";
       o[4] = h.node.getName ();
       o[5] = new Integer (h.rows.size ());
       info.addElement (o);

      }
   }
   return info;
  }


 /**
  * Crée, change ou supprime le pilote.
  */
 final void editPilot ()
 {
  // Without a pilot the user picks a type; otherwise the choices are the current pilot code,
  // another type or delete. Deleting also clears the parameters and extras and refreshes the
  // configuration screen. Any pilot left at the end is shown.
  if (pilotFrame == null)
   {
    choosePilotType ();
   }
  else //si cela existe, on le modifie...
   {
    String[] opts;
    opts = new String[3];
    opts[0] = pendingFileName;
    opts[1] = messages.getString ("autre"); //permet de changer
    opts[2] = messages.getString ("Suppr");
    String response;
    response = ListChoiceDialog.choose  (this, messages.getString ("Choisir_le_type"), opts);
    if (response != null && response.equals (messages.getString ("autre")))
     {
      choosePilotType ();
     }
    else if (response != null && response.equals (messages.getString ("Suppr")))
     {
      pilotFrame.dispose ();
      pilotFrame = null;
      pendingFileName = "";
      compParameters = "";
      extras = new Vector ();
      if (configFrame != null) configFrame.refreshExternTable ();
     }
   }
  if (pilotFrame != null) pilotFrame.setVisible (true);
  

 }

 /**
  * The first choice is the cancel text, followed by every pilot code; an existing pilot is closed
  * before the new one is created.
  */
 private void choosePilotType ()
        {
         String[] choices = new String[pilotCodes.length + 1];
         choices[0] = messages.getString("Annuler");
         for (int i = 0; i < pilotCodes.length; i++)
          {
           choices[i + 1] = pilotCodes[i];
          }
         String choice = ListChoiceDialog.choose(this, messages.getString ("Choisir_le_type"),
						 choices);
         if (choice == null || choice.equals(messages.getString ("Annuler")))
          {
           return;
          }
         if (pilotFrame != null)
          {
           pilotFrame.dispose ();
           compParameters = "";
          }
         createPilot (choice);
  }

 /**
  * Builds the class whose code equals s through its public no-argument constructor; it must be
  * both a PilotFrame and an ExtPilot. A code with no match creates nothing and shows no message; a
  * failure shows a message with the code.
  */
 private void createPilot (String s)
  {
   //instanciation dynamique d'un pilote
   try
    {
     for (int i = 0; i < pilotClasses.length; i++)
      {
       if (s.equals (pilotCodes[i]))
        {
         Constructor c = pilotClasses[i].getConstructor (null);
         Object arglist[] = null;
         pilotFrame = (PilotFrame) c.newInstance (arglist);
         extPilot = (ExtPilot) pilotFrame;
         pendingFileName = s;
         extras = new Vector ();
					   if (configFrame != null) configFrame.refreshExternTable ();
					  }
     }
		}
       catch (Exception ex)
        {
         String mess = messages.getString ("mess_310")+s;
	 JOptionPane.showMessageDialog (this, mess+messages.getString ("mess_310a"));
	 ex.printStackTrace ();
	}
  }


 //UTILITAIRES
 final void showAccessDenied ()
  {
   JOptionPane.showMessageDialog (this, messages.getString ("menuNonAccess"));
  }

 /**
  * Sets the unit index from the combo box (0 when the symbol is unknown) and relabels each
  * process's flow label and energy label, the latter as ΔH for open systems and ΔU for closed
  * ones.
  */
 final void applyUnits ()
  {
   NumericUtils.flowUnit = (String) flowUnitComboBox.getSelectedItem();
   NumericUtils.unitIndex = 0;
   for (int i = 0; i < NumericUtils.flowUnitSymbols.length; i++)
   {
    if (NumericUtils.flowUnit.equals (NumericUtils.flowUnitSymbols[i]))
     {NumericUtils.unitIndex = i; break;}

   }
   int limit = processes.size ();
   for (int i = 0; i < limit; i++)
   {
    TransfoWindow p;
    p = (TransfoWindow) processes.elementAt (i);
    p.massFlowLabel.setText (messages.getString ("debit")
			   +NumericUtils.flowUnitLabels[NumericUtils.unitIndex]);
    if (p.openSystemRadio.isSelected ())
     {
      p.deltaHLabel.setText (messages.getString ("Delta_H")
         + NumericUtils.powerUnitLabels[NumericUtils.unitIndex] );
     }
    if (p.closedSystemRadio.isSelected ())
     {
      p.deltaHLabel.setText (messages.getString ("Delta_U")
	    + NumericUtils.powerUnitLabels[NumericUtils.unitIndex]);
     }


   }

   }

 /**
  * The configuration screen is built once; its external table is refreshed at every opening.
  */
 final void openConfigFrame ()
  {
   if (configFrame == null)
    {
     configFrame = new TechnoScreen (this);
    }
    configFrame.refreshExternTable ();
     configFrame.setVisible (true);
   }


 /**
  * Compares by identity with each process already reached in this walk.
  */
 private boolean isVisited (TransfoWindow current)
  {
   //si le processus a déjà été parcouru
   int limit = upstreamVisited.size ();
   for (int i = 0; i < limit; i++)
    {
     TransfoWindow vis = (TransfoWindow) upstreamVisited.elementAt (i);
     if (vis == current) return true;
		    }
  return false;
 }
 /**
startName: nom du process utilisé comme introducteur
flow: débit calculé
*/

 public void setUpstreamFlow (String startName, double flow)
  {
   // Sets the given flow on the named process and walks upstream from it; an unknown name does
   // nothing.
   upstreamVisited =  new Vector ();
   TransfoWindow startProc = findPipeByName (startName);
   if (startProc != null)
    {
     propagateFlow (startProc, flow);
    }
  }

 /**
  * Writes the flow into the process, then goes upstream through the explicit link, else through a
  * process linked to its inlet, else through the single exchange process whose outlet is its
  * inlet. Combustion processes and already visited ones end the walk. Only the process where the
  * walk stops is calculated: for chain A fed by B fed by C, all three get the flow and only C runs
  * Calculate.
  */
 private void propagateFlow (TransfoWindow current, double flow)
  {
   //met à jour le débit du processus courant
   current.massFlow = flow;
   current.massFlowChamp.setValueChecked (flow, 8);
   if (current.hasUpstream ())
    {
     TransfoWindow up = current.getUpstream ();
     //propager le débit vers l'amont
     if (up != null
	&& ! (up instanceof CombustionTransfo)// evite la boucle
	&& ! isVisited (up))
     {
      upstreamVisited.addElement (up);
      propagateFlow (up, flow);
     }
     else current.Calculate ();
    }
   else //pas de processus amont
   {
    if (current.inlet.linkedTransfer)//le point d'entrée est relié directement à un composant amont
  {
   AbstractUnit node = (AbstractUnit) current.inlet.outletConn;
   if (node instanceof TransfoWindow
	&& ! (node instanceof CombustionTransfo))// evite la boucle
    {
     TransfoWindow up = (TransfoWindow)node;
     //propager le débit vers l'amont
     if (up!= null
	 && ! (up instanceof CombustionTransfo)// evite la boucle
	 && ! isVisited (up))
      {
       upstreamVisited.addElement (up);
       propagateFlow (up,   flow);
      }
     else current.Calculate ();
    }
   else current.Calculate ();

  }
    else//stream provient d'un composant
	   {
   // More or fewer than one exchange process feeding the inlet ends the walk here.
   Vector p = new Vector ();
   int limit = processes.size ();
   for (int i = 0; i < limit; i++)
    {
     TransfoWindow pr = (TransfoWindow) processes.elementAt (i);
     if (pr instanceof ComponentDialog)
      {
       if (pr.outlet == current.inlet)p.addElement (pr);
			   }
   }
  if (p.size () == 1)
   {
    TransfoWindow pr = (TransfoWindow) p.elementAt (0);
    if (! isVisited (pr))
    {
     upstreamVisited.addElement (pr);
					    propagateFlow (pr, flow);
					   }
    else current.Calculate ();
   }
  else current.Calculate ();
 }
   }

 }
  /**
Affiche un message indiquant que la fonctionnalité n'est pas accessible
   */
  public final void showAccessDeniedDialog()
  {
    // Shows the bundle's 'not accessible' message.
    JOptionPane.showMessageDialog( this, messages.getString("menuNonAccess"));
  } //showAccessDeniedDialog

}
