package app.valdatec;

import cyveVia.ExtPilot;

import app.corps.CorpsLibrary;
import app.corps.Water;
import app.util.DoubleChamp;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

/**
 * Main project window. It keeps vectors of the project's points, processes, nodes, heat exchangers
 * and related elements and shows them in tables placed by absolute coordinates. It routes buttons,
 * menu items, check boxes and mouse clicks to shared listener objects.
 */
public class ProjetDemo extends JFrame implements Serializable {
  
  /**
   * Loaded once when the class initializes. The label arrays below are filled from it during field
   * initialization, so every key they name must exist in the bundle or construction fails.
   */
  protected static ResourceBundle messages=
          ResourceBundle.getBundle(NumericUtils.bundleBaseName
          ,NumericUtils.defaultLocale);
  /**
   * Public and untyped, so any element type can be stored. Code reading these vectors must cast
   * each element itself.
   */
  public Vector	processes, points, corpses, connectors, nodes,
	heatExchangers, calculables;
	 Vector auxiliaries,extras;
  String projectPath;  
  String currentFile;
  private StringBuffer buffer;
	public int mode;
	public String projectName="";
	public String author;
  public String imageDirectory;
  public String comment;
	public String description;
	private String schemaName="";
	private String currentPath="quickrefValdatec";
  private JFrame parentFrame;
  boolean modified=true;

	protected Object pipeRows[][];
  protected Object processRows[][];
  protected Object nodeRows[][];
  protected Object exchangerRows[][];
  
protected Object tableData[][];
  /**
   * The last two entries are literal English and are not localized.
   */
  private String[] junctionTypes=
  {messages.getString("melangeur"),
  messages.getString("diviseur"),
  messages.getString("separateur"),
  messages.getString("melangeur_hum"),"external mixer","external divider"};
  /**
   * The constructor may drop the last entry, so the "ext" label must stay last for that trim to
   * remove it.
   */
  private String[] processNames2=
  {messages.getString("compression"),
  messages.getString("detente"),
  messages.getString("combustion"),
  messages.getString("echange"),
  messages.getString("laminage"),
  messages.getString("humides"),messages.getString("ext")};
  String[] exchangerTypes=
  {messages.getString("contre_courant"),
  messages.getString("co_courant"),
  messages.getString("p_n"),
  messages.getString("crois_mel_max"),
  messages.getString("crois_mel_min"),
  messages.getString("crois_non_mel")};
  private String[] couplerTypes={"thermal coupler","heat exchanger"};
  private String[] functionTypes = { 
  messages.getString("chauffage"),
  messages.getString("refroidissement"),
  messages.getString("soufflage"),
  messages.getString("humid_eau_vap"),
  messages.getString("humid_adiab"),  
  messages.getString("dessication")};
  public String compressionNames[];
  
  private JScrollPane pointScroll, processScrollPane, scrollPane, junctionScroll,
        diagramScrollPane;
  private JTableHeader pointHeader, processTableHeader, nodeTableHeader,
        exchangerTableHeader, exchangerHeader;
  private JTable pointTable;
  private JTable pointTableView, nodeTableView;
	public JTable junctionTable;
	public JTable table;
	private CorpsLibrary corpsFactory;
	Water corpsHandler;
  boolean dirty=false;
	public boolean autoCalc=false;
	private boolean dirty2=false;
  public boolean compactMode=false;
private boolean autoCalculate=false;
  boolean ready=true;
  private ChartFrame chartFrame=null;
  ImportExportFrame currentNode=null;
  private ImportExportFrame assistant =null;
  Workspace currentDiagram=null;
  FigJunction currentFluid=null;
  ReferenceManualFrame controlBar=null;
  PilotFrame pilotFrame=null;
	private String compParameters;
	private String pendingFileName="";
  private String[] pilotCodes;
  private Class[] pilotClasses;
	private String[] contextNames=new String[3];
  Vector componentEntries;
  Vector externalClasses;
  ExtPilot extPilot;
  ProjectBatchFrame mapPanel=null;
  DiagramEditorFrame diagramEditor = null;
  LicenseFrame2 chartManager=null;
  private double balanceValues [] =new double [3];
	private String baseDirectory="";
  boolean closing=true;
  private boolean cancelled=false;

  private JPanel contentPanel=new JPanel();
  public DoubleChamp efficiency=new  DoubleChamp();
  private JLabel efficiencyLabel=new  JLabel();;
  private JLabel usefulEnergyLabel=new  JLabel();;
  public DoubleChamp dataChamp=new DoubleChamp();
  private JLabel purchasedEnergyLabel=new  JLabel();;
  public DoubleChamp doubleField=new  DoubleChamp();;
  JButton balanceButton=new JButton();
  JButton openButton=new JButton();
  private JLabel densityLabel=new  JLabel();;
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
  JComboBox flowUnitComboBox= new JComboBox<>();
  private JLabel pointLabel=new JLabel();
  private JLabel pipeCountLabel=new JLabel();
  private JLabel projectNameLabel=new  JLabel();;
  private JLabel schemaLabel=new  JLabel();;
  private JMenuBar menuBar=new JMenuBar();
  private JMenu projectMenu=new JMenu();
  private JMenu designMenu=new JMenu();
  JMenuItem newProjectItem=new  JMenuItem();;
  JMenuItem nodeMenuItem=new  JMenuItem();;
  protected JMenuItem saveMenuItem=new  JMenuItem();;
  JMenuItem saveAsItem=new  JMenuItem();;
  private JSeparator separator=new javax.swing.JSeparator();
  JMenuItem loadMenuItem=new  JMenuItem();;
  JMenuItem exampleLibraryItem=new  JMenuItem();;
  JMenuItem importMenuItem=new  JMenuItem();;
  private JSeparator quitSeparator=new  JSeparator();;
  JMenuItem exportMenuItem=new  JMenuItem();;
  private JMenu resultsMenu=new  JMenu();;
  JMenuItem exportResultsItem=new  JMenuItem();;
  JMenuItem exitMenuItem=new  JMenuItem();;
  JMenuItem adiabHumidItem=new  JMenuItem();;
  JMenuItem exportExergyItem=new  JMenuItem();;
  private JMenu fileMenu=new  JMenu();;
  JMenuItem coolingItem=new  JMenuItem();;
  JMenuItem chartManagerItem=new  JMenuItem();;
  private JSeparator menuSeparator=new  JSeparator();;
  JMenuItem desiccationMenuItem=new  JMenuItem();;
  private JSeparator specialSeparator2=new  JSeparator();;
  JMenuItem openMenuItem=new JMenuItem();
  JMenuItem diagnosisToolsItem=new JMenuItem();
  JMenuItem heatingItem=new  JMenuItem();;
  JMenuItem substanceItem=new  JMenuItem();;
  private JSeparator pilotSeparator=new  JSeparator();;
  JMenuItem humidMixerMenuItem=new  JMenuItem();;
  JMenuItem externalViewerItem=new  JMenuItem();;
  JMenuItem externalManagerItem=new  JMenuItem();;
  JMenuItem referenceManualsItem=new  JMenuItem();;
  private JMenu helpMenu=new  JMenu();;
  JMenuItem quickReferenceItem=new  JMenuItem();;
  JMenuItem aboutItem=new  JMenuItem();;
  JMenuItem licenseItem=new  JMenuItem();;
  JMenuItem humidVapItem=new  JMenuItem();;
  JMenuItem importDataItem=new  JMenuItem();;
  JMenuItem autoSimulationItem=new  JMenuItem();;
  JMenuItem hxSettingsItem=new  JMenuItem();;
  private JSeparator designSeparator=new  JSeparator();;
  private JSeparator separator2=new  JSeparator();;
  JMenuItem globalPropertiesItem=new  JMenuItem();;
  JMenuItem structureEditorItem=new  JMenuItem();;

	/**
	 * Builds the window in a fixed order: widgets and menus, global properties and external
	 * components, data containers, the tables, listeners and localized texts, then the folder
	 * paths and the checks that trim menu entries and process names.
	 */
	public ProjetDemo() {
    new String("\t");
    new String("\n");
    
    setJMenuBar(menuBar);
    // With a null layout nothing is sized automatically. Every component added below needs its own
    // setBounds, or it stays zero-sized and is not shown.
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
    balanceButton.setText("Balance");
    // Both this button and openButton send the action command "Bilan", so a listener that
    // dispatches on the command handles them identically.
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
    autoCheckBox.setText("locked");
    // Both check boxes carry the action command "locked". They are wired to an item listener
    // below, and item events do not carry an action command.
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
    pointLabel.setText("pressure setting");
    // This label, pipeCountLabel, projectNameLabel and schemaLabel go onto the content pane
    // directly rather than into contentPanel, so contentPanel's bounds do not apply to them.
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
    // With more than four flow units the drop-down list scrolls.
    flowUnitComboBox.setMaximumRowCount(4);
    contentPanel.add(flowUnitComboBox);
    flowUnitComboBox.setBounds(636,324,108,24);
    projectNameLabel.setText("project name");
    getContentPane().add(projectNameLabel);
    // A negative y places the label above the content pane's origin.
    projectNameLabel.setBounds(12,-24,360,24);
    schemaLabel.setText("Associated diagram");
    getContentPane().add(schemaLabel);
    schemaLabel.setBounds(400,-24,396,24);
    projectMenu.setText("Project files");
    projectMenu.setActionCommand("Project files");
    menuBar.add(projectMenu);
    newProjectItem.setText("New project");
    newProjectItem.setActionCommand("New project");
    // Key code 78 is KeyEvent.VK_N, giving Ctrl+N. The other accelerators follow the same pattern:
    // 79 O, 83 S, 69 E, 81 Q, 68 D, 77 M, 82 R, 66 B and 84 T. Chart manager uses Alt+C (67).
    newProjectItem.setAccelerator(KeyStroke.getKeyStroke(78, Event.CTRL_MASK));
    projectMenu.add(newProjectItem);
    nodeMenuItem.setText("Open a project");
    nodeMenuItem.setActionCommand("Open a project");
    nodeMenuItem.setAccelerator(KeyStroke.getKeyStroke(79, Event.CTRL_MASK));
    projectMenu.add(nodeMenuItem);
    saveMenuItem.setText("Save ...");
    saveMenuItem.setActionCommand("Save a project");
    saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(83, Event.CTRL_MASK));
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
    importMenuItem.setAccelerator(KeyStroke.getKeyStroke(69, Event.CTRL_MASK));
    projectMenu.add(importMenuItem);
    projectMenu.add(quitSeparator);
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
    // No action command is set here, so Swing reports the item's text instead. That text is
    // replaced by the localized label later in this constructor, and the same holds for
    // externalManagerItem and structureEditorItem.
    externalViewerItem.setText("External class viewer");
    fileMenu.add(externalViewerItem);
    externalManagerItem.setText("External class manager");
    fileMenu.add(externalManagerItem);
    fileMenu.add(separator2);
    structureEditorItem.setText("Structure editor");
    structureEditorItem.setAccelerator(KeyStroke.getKeyStroke(66, Event.CTRL_MASK));
    fileMenu.add(structureEditorItem);
    designMenu.setText("Technological design");
    // These calls configure helpMenu, not designMenu. Its action command is overwritten with
    // "Help" further down, so only the colors and font set here remain.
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
    loadGlobalProperties();
		// The two vectors are created before loadComponents runs. Allocating them after the call
		// would discard anything it stored in them.
		String[] arrayExt={"cyveVia2.zip","extUser2.zip"};
		componentEntries=new Vector();
		externalClasses=new Vector();
		
    loadComponents(arrayExt);
 
    imageDirectory=System.getProperty("user.dir");
    buffer=new StringBuffer("projet.txt");
		corpsFactory=new CorpsLibrary();
		corpsHandler =new Water();
		initLicence();
		// The tables start with zero rows. The second dimension fixes each table's column count:
		// 4, 4, 2, 3 and 3.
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
		saveMenuItem.setEnabled(false);
      // e^2.303 is about 10
      mode =(int)Math.exp(2.303);
      // pointScroll, processScrollPane, scrollPane, junctionScroll, diagramScrollPane, the tables
      // and the headers have no initializer. These builders must therefore run before the
      // positioning and listener wiring below.
      buildPointTable();
      buildTransferTable();
      buildPropertyTable();
      buildJunctionTable();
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
		scrollPane.setBounds(400,30,200,90);
    
    nodeTableView.setBounds(400,30,200,90);
    scrollPane.setBackground(getBackground());
    
    diagramScrollPane.setBounds(400,380,300,110);
    diagramScrollPane.setBackground(getBackground());
    contentPanel.add(diagramScrollPane);
		
    table.setBounds(400,380,300,100);
    
    addWindowListener(new DemoWindowAdapter(this));
    // A single listener instance serves both buttons and almost every menu item, so the events it
    // receives differ only by action command and source.
    MenuActionListener listener2 = new MenuActionListener(this);
    balanceButton.addActionListener(listener2);
    openButton.addActionListener(listener2);
    CheckBoxItemListener listener1 = new CheckBoxItemListener(this);
    autoCheckBox.addItemListener(listener1);
    autoFlowCheckBox.addItemListener(listener1);
    nodeMenuItem.addActionListener(listener2);
    saveMenuItem.addActionListener(listener2);
    exportMenuItem.addActionListener(listener2);
    exportResultsItem.addActionListener(listener2);
    exitMenuItem.addActionListener(listener2);
    adiabHumidItem.addActionListener(listener2);
    desiccationMenuItem.addActionListener(listener2);
    newProjectItem.addActionListener(listener2);
    saveAsItem.addActionListener(listener2);
    chartManagerItem.addActionListener(listener2);
    loadMenuItem.addActionListener(listener2);
	exampleLibraryItem.addActionListener(listener2);
    quickReferenceItem.addActionListener(listener2);
    aboutItem.addActionListener(listener2);
    licenseItem.addActionListener(listener2);
    addKeyListener(new DemoKeyAdapter(this));
      coolingItem.addActionListener(listener2);
      openMenuItem.addActionListener(listener2);
      diagnosisToolsItem.addActionListener(listener2);
      heatingItem.addActionListener(listener2);
      globalPropertiesItem.addActionListener(listener2);
      DemoMouseAdapter mouseListener=new DemoMouseAdapter(this);
      projectNameLabel.addMouseListener(mouseListener);
      schemaLabel.addMouseListener(mouseListener);
      imageLabel.addMouseListener(mouseListener);
      substanceItem.addActionListener(listener2);
      importMenuItem.addActionListener(listener2);
      humidMixerMenuItem.addActionListener(listener2);
      externalViewerItem.addActionListener(listener2);
      externalManagerItem.addActionListener(listener2);
      exportExergyItem.addActionListener(listener2);
      referenceManualsItem.addActionListener(listener2);
      flowUnitComboBox.addItemListener(listener1);
      humidVapItem.addActionListener(listener2);
      importDataItem.addActionListener(listener2);
      autoSimulationItem.addActionListener(listener2);
      hxSettingsItem.addActionListener(listener2);
      structureEditorItem.addActionListener(listener2);
      
    // The same mouse listener also watches the frame, every table and every table header, so
    // clicks on any of them reach one handler.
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
      // The texts set from the bundle here replace the English literals assigned earlier because
      // they run afterwards. A missing key throws MissingResourceException and aborts
      // construction.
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
	  // Items are added in NumericUtils.flowUnitSymbols order, so a selected index in the combo
	  // box is also a position in that array.
	  for( int i=0;i<NumericUtils.flowUnitSymbols.length;i++) 
		  flowUnitComboBox.addItem(NumericUtils.flowUnitSymbols[i]);
      // This static value is set before the checks below, so with 2.82 neither the substance item
      // (removed below 1.4) nor the last process name (removed below 1.45) is dropped. Other
      // classes reading NumericUtils.reference see this value too.
      NumericUtils.reference=2.82;
      setTitle(new StringBuffer("THERMOPTIM Java. ").append(messages.getString("Copyright_J._Doe_1999")).toString());
      new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("res").
		  append(File.separator);
      // comment, description and author hold directory paths that end with a separator, not free
      // text. With userDir "/home/u" on Unix, comment becomes "/home/u/pinch/", description
      // "/home/u/schema/" and author "/home/u/proj/".
      comment=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("pinch").
		  append(File.separator).toString();
      description=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("schema").
		  append(File.separator).toString();
      author=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("proj").
		  append(File.separator).toString();
      // This replaces the user.dir value assigned earlier, so images default to the proj folder.
      imageDirectory=author;
      // Resolves to the proj folder plus the name held in buffer, for example
      // "/home/u/proj/projet.txt".
      File defaultDesc=new File(author,buffer.toString());
      // The substance management item is removed only when the reference value is below 1.4.
      if (NumericUtils.reference<1.4)fileMenu.remove(substanceItem);
      FileReader f=null;
	  try {
     	File f1;
		// Only the presence of Loadlib.ini under NumericUtils.userDirPath is tested here, not
		// under userDir, which the folders above use. If the file is absent, the Textbook library
		// item is disabled.
		f1=new File(new StringBuffer(String.valueOf(NumericUtils.userDirPath)).append(File.separator).toString(),"Loadlib.ini");
		f=new FileReader(f1);
      }
	  catch(FileNotFoundException exc){
         importMenuItem.setEnabled(false);
      }
      // This copies all but the last entry out and back again. The net effect is that
      // processNames2 shrinks by one, for example from 7 names to 6, losing the "ext" label.
      if (NumericUtils.reference<1.45){
         String[] newTab=new String[processNames2.length-1];
		 for (int i=0;i<processNames2.length-1;i++){
            newTab[i]=processNames2[i];
         }  
         processNames2=new String[newTab.length];
		 for (int i=0;i<processNames2.length;i++){
            processNames2[i]=newTab[i];
         }            
      }
  }
}
