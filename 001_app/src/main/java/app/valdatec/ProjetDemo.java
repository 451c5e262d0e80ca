package app.valdatec;

import cyveVia.ExtPilot;
import java.util.Vector;

import javax.swing.JMenuItem;
import app.util.DoubleChamp;
import app.util.ScrollTextPanel;

/**
 * Frame holding the project's collections, counters and widgets in one object. Serializing it
 * writes every non-static field that is not transient, widgets included; the static bundles and
 * Class fields are not written.
 */
public class ProjetDemo extends javax.swing.JFrame implements java.io.Serializable {

	/**
	 * Loaded once when the class initializes. If the bundle cannot be found, getBundle throws
	 * MissingResourceException and the class fails to initialize, so no frame can be built.
	 */
	protected static java.util.ResourceBundle messages = java.util.ResourceBundle.getBundle(
			app.util.NumericUtils.bundleBaseName,
			app.util.NumericUtils.defaultLocale);
	/**
	 * Uses the same base name and locale as messages, so both resolve the same keys. getBundle
	 * caches bundles, so both usually refer to the same instance.
	 */
	private static java.util.ResourceBundle dialogMessages = java.util.ResourceBundle.getBundle(
			app.util.NumericUtils.bundleBaseName,
			app.util.NumericUtils.defaultLocale);
	/**
	 * Raw Vectors hold plain Object elements, so readers must cast, and a wrong element type fails
	 * only at the cast. Because these fields are public, outside code can replace or alter them.
	 */
	public Vector processes;
	public Vector points;
	public java.util.Vector corpses;
	public Vector connectors;
	public Vector nodes;
	public Vector heatExchangers;
	public Vector calculables;
	Vector auxiliaries;
	Vector extras;
	private Vector upstreamVisited;
	String projectPath;
	String currentFile;
	private StringBuffer buffer;
	/**
	 * Counters start at 0. No declaration here keeps them equal to the sizes of the Vectors above.
	 */
	private int pointCount;
	private int nbTransfos;
	private int componentCount;
	private int junctionCount;
	private int exchangerCount;
	private int lineNumber;
	public int mode;
	public String projectName;
	public String author;
	public String imageDirectory;
	public String comment;
	public String description;
	public app.struc.Schema schema;
	public rg.diag.Schema diagSchema;
	private String schemaName;
	app.util.SettingsFrame fileOptions;
	private String currentPath;
	private javax.swing.JFrame parentFrame;
	public License licence;
	app.util.LicenseFrame helper;
	private String licenceFile;
	boolean modified;
	protected String imageName;
	javax.swing.ImageIcon icon;
	private BlockDiagramFrame backdrop;

	/**
	 * Row arrays stay null until built, so reading one earlier throws NullPointerException.
	 */
	protected Object[][] pipeRows;
	protected Object[][] processRows;
	protected Object[][] nodeRows;
	protected Object[][] exchangerRows;
	protected Object[][] tableData;
	private String[] junctionTypes;
	private String[] processNames2;
	String[] exchangerTypes;
	private String[] couplerTypes;
	private String[] functionTypes;
	public String[] processNames;
	public String[] pointNames;
	public String[] columnNames;
	public String[] coolingExchangeNames;
	public String[] componentNames;
	public String[] compressionNames;
	private String selectedType;
	protected Object[] pointHeaders;
	protected Object[] nodeRow;
	protected Object[] columnTitles;
	protected Object[] junctionHeaders;
	protected Object[] columnValues;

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

	private javax.swing.table.JTableHeader pointHeader;
	private javax.swing.table.JTableHeader processTableHeader;
	private javax.swing.table.JTableHeader nodeTableHeader;
	private javax.swing.table.JTableHeader exchangerTableHeader;
	private javax.swing.table.JTableHeader exchangerHeader;

	private javax.swing.JTable pointTable;
	private javax.swing.JTable pointTableView;
	private javax.swing.JTable nodeTableView;
	public javax.swing.JTable firstTable;
	public javax.swing.JTable secondTable;

	private app.corps.CorpsLibrary corpsFactory;
	app.corps.Water corpsHandler;
	/**
	 * All boolean flags in this class start false until set.
	 */
	boolean dirty;
	public boolean autoCalc;
	private boolean dirty2;
	public boolean compactMode;
	private boolean autoCalculate;
	boolean ready;
	private ChartFrame chartFrame;
	ProjectBrowser currentNode;
	private ProjectBrowser assistant;
	ProjectChooserDialog currentDiagram;
	ClassViewerFrame currentFluid;
	ToolFrame toolFrame;
	/**
	 * Starts at 0.0 until set.
	 */
	public double totalPower;
	PilotFrame pilotFrame;
	private String compParameters;
	private String pendingFileName;
	private String[] pilotCodes;
	private Class[] pilotClasses;
	private String[] contextNames;
	java.util.Vector componentEntries;
	java.util.Vector externalClasses;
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
	private double[] balanceValues;
	private String baseDirectory;
	boolean closing;
	private boolean cancelled;
	private javax.swing.JPanel contentPanel;
	public DoubleChamp efficiency;
	private javax.swing.JLabel efficiencyLabel;
	private javax.swing.JLabel usefulEnergyLabel;
	public DoubleChamp dataChamp;
	private javax.swing.JLabel purchasedEnergyLabel;
	public DoubleChamp doubleField;
	javax.swing.JButton balanceButton;
	javax.swing.JButton openButton;
	private javax.swing.JLabel densityLabel;
	private DoubleChamp densityField;
	private javax.swing.JLabel calculableTypesLabel;
	private DoubleChamp calculableTypesField;
	javax.swing.JCheckBox autoCheckBox;
	javax.swing.JCheckBox autoFlowCheckBox;
	private javax.swing.JLabel pointsLabel;
	private javax.swing.JLabel processesLabel;
	private javax.swing.JLabel heatExchangersLabel;
	private javax.swing.JLabel nodesLabel;
	private javax.swing.JLabel statusLabel;
	javax.swing.JLabel imageLabel;
	private javax.swing.JLabel junctionCountLabel;
	private javax.swing.JLabel processCountLabel;
	private javax.swing.JLabel pointCountLabel;
	private javax.swing.JLabel exchangerCountLabel;
	private ScrollTextPanel cache;
	private javax.swing.JLabel flowUnitLabel;
	javax.swing.JComboBox flowUnitComboBox;
	private javax.swing.JLabel pointLabel;
	private javax.swing.JLabel pipeCountLabel;
	private javax.swing.JLabel projectNameLabel;
	private javax.swing.JLabel schemaLabel;
	private javax.swing.JMenuBar menuBar;
	private javax.swing.JMenu projectMenu;
	private javax.swing.JMenu designMenu;
	private javax.swing.JSeparator separator;
	private javax.swing.JSeparator quitSeparator;
	private javax.swing.JMenu resultsMenu;
	private javax.swing.JMenu fileMenu;
	private javax.swing.JSeparator menuSeparator;
	private javax.swing.JSeparator specialSeparator2;
	private javax.swing.JSeparator pilotSeparator;
	private javax.swing.JMenu helpMenu;
	private javax.swing.JSeparator designSeparator;
	private javax.swing.JSeparator separator2;

	JMenuItem newProjectItem;
	JMenuItem nodeMenuItem;
	protected JMenuItem saveMenuItem;
	JMenuItem saveAsItem;
	JMenuItem loadMenuItem;
	JMenuItem exampleLibraryItem;
	JMenuItem importMenuItem;
	JMenuItem exportMenuItem;
	javax.swing.JMenuItem exportResultsItem;
	JMenuItem exitMenuItem;
	JMenuItem adiabHumidItem;
	JMenuItem exportExergyItem;
	JMenuItem coolingItem;
	JMenuItem chartManagerItem;
	JMenuItem desiccationMenuItem;
	JMenuItem openMenuItem;
	JMenuItem diagnosisToolsItem;
	JMenuItem heatingItem;
	JMenuItem substanceItem;
	JMenuItem humidMixerMenuItem;
	JMenuItem externalViewerItem;
	JMenuItem externalManagerItem;
	javax.swing.JMenuItem referenceManualsItem;
	javax.swing.JMenuItem quickReferenceItem;
	javax.swing.JMenuItem aboutItem;
	JMenuItem licenseItem;
	JMenuItem humidVapItem;
	javax.swing.JMenuItem importDataItem;
	JMenuItem autoSimulationItem;
	JMenuItem hxSettingsItem;
	javax.swing.JMenuItem globalPropertiesItem;
	JMenuItem structureEditorItem;

	/**
	 * Static, so one value is shared by every frame, and each stays null until assigned.
	 */
	private static Class externalMixtureClass;
	private static Class objectClass;
	private static Class substanceClass;
	private static Class processClass;
	private static Class pilotClass;
	private static Class flowConfigClass;
}
