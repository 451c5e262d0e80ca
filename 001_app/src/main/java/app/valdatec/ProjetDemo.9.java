package app.valdatec;

import cyveVia.ExtPilot;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;

import app.corps.Corps;
import app.diag.DiagramState;
import app.diag.OpenCmd;
import app.diag.ValdatecNode;
import app.diag.ValdatecPort;
import app.struc.CmdOpen;
import app.struc.Schema;
import app.struc.StrucState;
import app.util.DoubleChamp;
import app.util.NumericUtils;

/**
 * The project frame holds the lists of processes, points, substances, nodes and heat exchangers.
 * It answers name-based queries about them for the diagram, structure and pilot views.
 */
public class ProjetDemo extends JFrame implements Serializable {

    protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    public Vector processes, points, corpses, connectors, nodes, heatExchangers;
    Vector corpusList;
    String fileName;

    public int mode;
    public String projectName, author, imageDirectory, comment, description;

    public Schema schema;
    public rg.diag.Schema diagSchema;

    app.util.SettingsFrame fileOptions;
    private String currentPath;
    private JFrame parentFrame;
    public License licence;
    app.util.LicenseFrame helper;
    boolean dirty;

    protected Object[][] nodeRows;
    protected Object[][] exchangerRows;
    protected Object[][] tableData;

    String[] exchangerTypes;
    private String[] couplerTypes;
    private String[] functionTypes;
    public String[] componentNames;

    protected Object[] columnTitles;
    protected Object[] pointHeaders;
    protected Object[] nodeRow;

    private TableModel pointTableModel;
    private JScrollPane scrollPane;

    private JTableHeader pointHeader;
    private JTableHeader nodeTableHeader;
    private JTableHeader exchangerTableHeader;

    private JTable table, nodeTableView, pointTableView;
    public JTable pointTable;

    app.corps.Water corpusHandler;
    boolean modified;
    public boolean autoCalc;
    public boolean compactMode;
    boolean ready;

    private ChartFrame chartFrame;
    ProjectBrowser projectBrowser;
    private ProjectBrowser savedBrowser;
    ProjectChooserDialog chooserDialog;
    PilotFrame pilotFrame;
    private String compParameters;
    private String pendingFileName;
    private String[] contextNames;
    Vector externalClasses;
    ExtPilot extPilot;

    private String componentText;
    private double[] balanceValues;
    private String baseDirectory;

    boolean closing;

    public DoubleChamp dataChamp;

    JButton balanceButton;
    JLabel imageLabel;
    private JLabel flowUnitLabel;
    JComboBox flowUnitComboBox;
    private JLabel pointLabel, projectNameLabel;

    private JMenuBar menuBar;

    JMenuItem newProjectItem;
    protected JMenuItem saveMenuItem;
    JMenuItem autoSimulationItem, exampleLibraryItem, exportMenuItem;

    private JMenu fileMenu;
    private JSeparator menuSeparator;
    JMenuItem exitMenuItem;

    /**
     * These are filled lazily by loadExternalClasses and reused on later calls.
     */
    private static Class objectClass;
    private static Class flowConfigClass;

    /**
     * Registers the external component classes found in the given zip file.
     */
    private void loadExternalClasses( String fileName) {

        try {

            FileInputStream fis = new FileInputStream(fileName);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipE = zis.getNextEntry();
            Object componentInfo[];
            String string1, string2, shortName;
            int i, ii;

            while (zipE != null) {

                string1 = zipE.getName(); // something like "phase.class"
                // This splits at the first dot, so only entries with a single dot and the
                // extension "class" pass. For example, "phase.class" gives string2 "phase" and
                // shortName "class".
                i = string1.indexOf(".");
                ii = string1.length();
                string2 = "";
                shortName = "";
                if (i != -1) {
                    string2 = string1.substring(0, i);
                    shortName = string1.substring(i + 1, ii);
                }
                if (shortName.equals("class")) {
                    ii = string2.indexOf(47);
                    if (ii == -1) {
                        // If the first separator lookup finds nothing, a backslash is tried
                        // instead. When neither is found, ii stays -1 and substring(0) keeps the
                        // whole name.
                        ii = string2.indexOf("\\");
                    }
                    int jj = string2.length();
                    String nom = string2;
                    // Only the text after the first separator is kept. For example,
                    // "cyveVia\Phase" gives index 8 and nom "Phase", which loads
                    // "cyveVia.Phase".
                    if (ii < jj) {
                        nom = string2.substring(ii + 1);
                    }
                    // A ClassNotFoundException here is outside the inner try. It reaches the outer
                    // catch, which shows a dialog and stops the scan of all remaining entries.
                    Class externClass = Class.forName("cyveVia." + nom);
                    componentInfo = new Object[3];

                    try {
                        componentInfo[0] = externClass;
                        Class superClass = externClass.getSuperclass();
                        if (superClass != null) {
                            // These Class objects are looked up once and cached in static fields
                            // shared by all instances.
                            if( objectClass == null ) {
                                try {
                                    objectClass = Class.forName("java.lang.Object");
                                } catch (ClassNotFoundException x) {
                                    throw new NoClassDefFoundError(x.getMessage());
                                }

                            }
                            // This is true only when the superclass is Object itself, so classes
                            // that extend Object directly are never registered.
                            if( !superClass.isInstance( objectClass.newInstance())){
                                if( flowConfigClass == null ) {
                                    try {
                                        flowConfigClass = Class.forName("cyveVia.FlowConfig");
                                    } catch (ClassNotFoundException x) {
                                        throw new NoClassDefFoundError(x.getMessage());
                                    }

                                }
                                // This is true when FlowConfig is the superclass or extends it.
                                // Only such classes are added to externalClasses, and FlowConfig
                                // needs a no-argument constructor.
                                if (superClass.isInstance(flowConfigClass.newInstance())) {
                                    // Each getter is invoked on a fresh instance, so the class
                                    // needs a public no-argument constructor. A failure here lands
                                    // in the inner catch and skips only this entry.
                                    Method method = externClass.getMethod("getCode", null);
                                    string2 = (String) method.invoke(externClass.newInstance(), null);
                                    componentInfo[1] = string2;
                                    method = externClass.getMethod("getClassDescription", null);
                                    string2 = (String) method.invoke(externClass.newInstance(), null);
                                    componentInfo[2] = string2;
                                    // Each registered entry is {class, code from getCode, text
                                    // from getClassDescription}, in that order.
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
                    // A null external instance leaves the unit in place and only warns. The loop
                    // goes on with the next unit.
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
                    // DividerExterne is handled through NodeFrame, so its external instance is
                    // reached via the NodeFrame component field.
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
        // pendingFileName must not be null here. The literal text "null" counts as no file, the
        // same as empty.
        if (!pendingFileName.equals("") && !pendingFileName.equals("null")) {
            // The pilot is created only after every external instance has been initialised. Techno
            // data is passed before the component parameters, and the frame is shown last.
            createPilot(pendingFileName);
            if (pilotFrame != null) {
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

    public Vector getInternalClasses() {
        //actually do nothing herein
        Vector vv = new Vector();

        return vv;
    }

    /**
     * Stores the kind, name and type of the given unit in contextNames.
     */
    public final void fillSelectionInfo(AbstractUnit unit) {

        // If the unit matches none of the four kinds, slot 0 keeps its previous value.
        // contextNames must already hold at least three slots.
        if (unit instanceof TransfoWindow) {
            contextNames[0] = "process";
        } else if (unit instanceof CorpsDialog) {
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
        // objectData must hold at least two entries: kind first, then name. An unknown kind or an
        // unknown name returns an empty vector.
        String typeString = objectData[0];
        String name = objectData[1];
        int i;
        Vector props;
        Double Ld;
        String s;
        props = new Vector();

        // Callers read these vectors by position, so the order and count of elements in each
        // branch is the contract. Inserting or removing an element shifts every later one.
        if (typeString.equals("project")) {
            props.addElement(NumericUtils.flowUnit);
            props.addElement(NumericUtils.temperatureUnit);
            props.addElement(NumericUtils.referenceTemperature);
            // balanceValues must hold at least three values.
            props.addElement(new Double(balanceValues[0]));
            props.addElement(new Double(balanceValues[1]));
            props.addElement(new Double(balanceValues[2]));

            /* Substances */
        } else if (typeString.equals("subst")) {
            Corps optionValue;
            optionValue = findCorps(name); // subst. to be modified.
            if (optionValue != null) {
                // For a substance, the substance's own vector is returned in place of the new one.
                props = optionValue.getSubstProperties();
            }

            /* Points */
        } else if (typeString.equals("point")) {

            PointWindow optionValue = findConnection(name); // point to be modified.
            if (optionValue != null) {
                props.addElement(optionValue.corps);
                s = optionValue.corps.getNom();

                props.addElement(s);
                props.addElement(new Double(optionValue.temperature));
                props.addElement(new Double(optionValue.pressure));
                props.addElement(new Double(optionValue.quality));
                props.addElement(new Double(optionValue.specificVolume));
                props.addElement(new Double(optionValue.internalEnergy));
                props.addElement(new Double(optionValue.enthalpy));
                props.addElement(new Double(optionValue.entropy));
                props.addElement(new StringBuffer("set_Tsat=").append(NumericUtils.booleanToString(optionValue.setTsatButton.isSelected())).toString());
                props.addElement((new Double(optionValue.dTsatField.parseValue())));
                props.addElement(new StringBuffer("set_psat=").append(NumericUtils.booleanToString(optionValue.setPsatButton.isSelected())).toString());

                props.addElement(new Double(optionValue.humidityField.parseValue()));
                props.addElement(new Double(optionValue.epsiField.parseValue()));
                props.addElement(new Double(optionValue.qPrimeField.parseValue()));
                props.addElement(new Double(optionValue.tPrimeField.parseValue()));
                props.addElement(new Double(optionValue.trField.parseValue()));
                props.addElement(new Double(optionValue.volumeField.parseValue()));
                props.addElement(new Double(optionValue.condensatesField.parseValue()));
                props.addElement(new Double(optionValue.corps.M_sec)); // flow of fluid
                // These two placeholders keep the pressure entries at fixed positions.
                props.addElement("dummy");
                props.addElement("dummy");
                if (optionValue.setPControlledBox.isSelected()) {
                    String name2 = ((AbstractUnit) null).getName();
                    props.addElement(new StringBuffer("pressureSet=").append(name2).toString());
                    Ld = new Double(optionValue.correctionField.parseValue());
                    props.addElement(Ld);
                } else {

                    // These defaults keep the point list the same length whether or not pressure
                    // control is selected.
                    props.addElement("pressureSet=");
                    props.addElement(1D);
                }
            }

            /* Processes */
        } else if (typeString.equals("process")) {
            TransfoWindow optionValue = findPipeByName(name); // process to be modified.

            Object optionValue2;
            if (optionValue != null) {
                props.addElement(optionValue.getShortType()); // type
                props.addElement(optionValue.inlet.getName());
                props.addElement(optionValue.outlet.getName());
                props.addElement(new Double(optionValue.getValue()));
                props.addElement(optionValue.power);

                props.addElement(optionValue.usageField.getText());

                props.addElement(new StringBuffer("calcDirect=").append(NumericUtils.booleanToString(optionValue.directProcess)).toString());
                props.addElement(new StringBuffer("openSyst=").append(NumericUtils.booleanToString(optionValue.openSystemRadio.isSelected())).toString());
                props.addElement(new StringBuffer("setFlow=").append(NumericUtils.booleanToString(optionValue.setFlowCheck.isSelected())).toString());

                // The literal text "null" stands for a missing neighbour so that the slot is
                // always filled with a string.
                optionValue2 = "null";
                if (optionValue.hasUpstream()) {
                    optionValue2 = optionValue.getUpstreamName();
                }
                props.addElement(optionValue2);
                optionValue2 = "null";
                if (optionValue.hasDownstream()) {
                    optionValue2 = optionValue.getDownstreamName();
                }
                props.addElement(optionValue2);
                // Subtype-specific values are appended after the common ones, so the common
                // positions stay the same for every process type.
                if (optionValue instanceof TransfoFrame3) {
                    TransfoFrame3 presentProcess = (TransfoFrame3) optionValue;
                    props.addElement(presentProcess.efficiency);
                    Ld = new Double(presentProcess.qField.parseValue());
                    props.addElement(Ld);
                }
                if (optionValue instanceof CombustionTransfo) {

                    CombustionTransfo modifiedCombustion = (CombustionTransfo) optionValue;
                    optionValue2 = "null";
                    if (modifiedCombustion.linkedTransfo != null) {
                        optionValue2 = modifiedCombustion.linkedTransfo.getName();
                    }
                    props.addElement(optionValue2);
                    Ld = new Double(modifiedCombustion.lambdaField.parseValue());
                    props.addElement(Ld);
                    props.addElement(modifiedCombustion.temperature);
                    Ld = new Double(modifiedCombustion.quenchField.parseValue());
                    props.addElement(Ld);
                    Ld = new Double(modifiedCombustion.dissocField.parseValue());
                    props.addElement(Ld);
                    props.addElement(new StringBuffer("calcLambda=").append(NumericUtils.booleanToString(modifiedCombustion.lambdaRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("calcT=").append(NumericUtils.booleanToString(modifiedCombustion.tRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setFuelFlow=").append(NumericUtils.booleanToString(modifiedCombustion.fuelFlowRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setDissoc=").append(NumericUtils.booleanToString(modifiedCombustion.dissocCheck.isSelected())).toString());
                    props.addElement(new StringBuffer("setPremix=").append(NumericUtils.booleanToString(modifiedCombustion.premixCheck.isSelected())).toString());
                    props.addElement(new StringBuffer("setV=").append(NumericUtils.booleanToString(modifiedCombustion.volumeRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setP=").append(NumericUtils.booleanToString(modifiedCombustion.pressureRadio.isSelected())).toString());
                    props.addElement(new StringBuffer("setT=").append(NumericUtils.booleanToString(modifiedCombustion.tempRadio.isSelected())).toString());
                    props.addElement(new Double(modifiedCombustion.getUsefulCost()));
                }
            }

            /* Nodes */
        } else if (typeString.equals("node")) {
            NodeFrame optionValue = findValveByName(name); // node to be modified.
            if (optionValue != null) {
                String name2 = optionValue.node.getName(); // node name
                props.addElement(name2);
                name2 = optionValue.getClassType();
                props.addElement(name2);
                name2 = optionValue.getTypeName();
                props.addElement(name2);
                name2 = NumericUtils.booleanToString(optionValue.autoCalculate);
                props.addElement(name2);

                // The row count comes first, followed by one name per row. For example, two rows
                // give 2 and then two process names. Each row is an Object[] whose first slot is a
                // TransfoWindow.
                props.addElement(new Integer(optionValue.rows.size()));
                Object[] optionValue2;
                for (i = 0; i < optionValue.rows.size(); i++) {
                    optionValue2 = (Object[]) optionValue.rows.elementAt(i);
                    name2 = ((TransfoWindow) optionValue2[0]).getName();
                    props.addElement(name2);

                }
            }

            /* Heat Exchangers */
        } else if ((typeString).equals("heatEx")) {

            HeatExchanger optionValue = findSourceByName(name);

            if (optionValue != null) {
                String source, dest;

                // For a ThermoCoupler, the source is the linked exchanger's name and the
                // destination is exchangerName. For other exchangers, these are the hot and cold
                // stream names.
                if ((optionValue) instanceof ThermoCoupler) {
                    dest = ((ThermoCoupler) optionValue).exchangerName;
                    source = ((ThermoCoupler) optionValue).exchanger.getName();
                } else {
                    dest = ((HeatExchanger) optionValue).coldStream.getName();
                    source = ((HeatExchanger) optionValue).hotStream.getName();
                }
                props.addElement(source);
                props.addElement(dest);
                props.addElement(optionValue.getFlowType());
                props.addElement(NumericUtils.booleanToString(optionValue.hotOutletFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.coldOutletFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.hotFlowFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.coldFlowFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.hotCpFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.coldCpFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.hotDutyFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.coldDutyFixed.isSelected()));
                props.addElement(NumericUtils.booleanToString(optionValue.nominal));
                props.addElement(NumericUtils.booleanToString(optionValue.effectivenessFixed.isSelected()));
                props.addElement(optionValue.capRatio);
                props.addElement(optionValue.ntu);
                props.addElement(optionValue.ua);
                props.addElement(optionValue.lmtd);
                props.addElement(new Double(optionValue.epsilonField.parseValue()));
                props.addElement(new Double(optionValue.dtMinField.parseValue()));
            }
        }
        return props;
    }

    public void calcValdatec() {

        // This simply delegates to recalculate.
        recalculate();   // it's the same
    }

    /**
     * Opens the project file, the schema and, if a structure is present, the
     * structure named in selectData (project file, schema file, home directory,
     * test flag).
     */
    public void loadSelection(String[] selectData) {

        // selectData must hold at least four entries: project file, schema file, home directory
        // and test flag. Slot 2 and slot 3 may be null.
        String smpName = selectData[0];
        String schemaName = selectData[1];
        // replaceFirst treats ".dia" as a pattern. For example, "cycle.dia" becomes "cycle.str".
        String strucName = schemaName.replaceFirst(".dia", ".str");
        String schemaDir, structureDir, stockdir;

        System.out.println("nomStruc " + strucName);

        String homeDir;

        if (selectData[3] != null) {
            // In this mode, both editors are emptied before loading. All contents are selected
            // first because delete acts only on the current selection.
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

        // A null or blank home directory falls back to NumericUtils.userDir. The project, schema
        // and structure files are then read from its proj, schema and struc subfolders.
        if (selectData[2] != null && !selectData[2].trim().equals("")) {
            homeDir = selectData[2];
        } else {
            homeDir = NumericUtils.userDir;
        }

        stockdir = homeDir + File.separator + "proj";

        baseDirectory = homeDir;

        //open process file
        File smpFile;
        if (!smpName.trim().equals("")) {
            smpFile = new File(stockdir, smpName.trim());
            setVisible(true);
            loadProjectFile(false, smpFile);
            // A recalculation runs only when loading left the project ready.
            if (ready) {
                recalculate();
            }
        } else {
            JOptionPane.showMessageDialog(this,
                    new StringBuffer(messages.getString("Le_fichier")).append(smpName).append(messages.getString("mess_54")).toString());
        }

        //open schema
        schemaDir = homeDir + File.separator + "schema";

        File schemaFile1;
        if (!schemaName.trim().equals("")) {
            schemaFile1 = new File(schemaDir, schemaName.trim());
            String oriFileName = DiagramState.fileName;
            Globals.setLastDirectory(schemaDir + File.separator);
            OpenCmd cmd = new OpenCmd();
            // The diagram is opened with readOnly set, and the flag is reset right after doIt
            // returns. fileName holds the schema folder with a trailing separator, and title holds
            // the file name.
            DiagramState.readOnly = true;
            DiagramState.fileName = schemaDir + File.separator;
            DiagramState.title = schemaFile1.getName();
            cmd.doIt();
            DiagramState.readOnly = false;
            DiagramState.editor.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this,
                    new StringBuffer(messages.getString("Le_fichier")).append(schemaName).append(messages.getString("mess_54")).toString());
        }
        // Saving stays disabled after a selection has been loaded.
        saveMenuItem.setEnabled(false);

        //open structure
        CmdOpen cmd;
        File file1;
        // A structure is opened only when a schema object exists and a structure name was derived.
        if (schema != null) {
            structureDir = homeDir + File.separator + "struc";

            if (!strucName.trim().equals("")) {
                file1 = new File(structureDir, strucName.trim());
                String oriFileName1 = DiagramState.fileName;
                Globals.setLastDirectory(structureDir + File.separator);
                cmd = new CmdOpen();

                // StrucState.ready is raised only for the duration of this open command.
                StrucState.ready = true;
                StrucState.structureDir = structureDir + File.separator;
                StrucState.pathL = file1.getName();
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

        // name holds class and name of the first node, then class and name of the second. Both the
        // node name and the display name must match.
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


            // The first matching edge decides the result. Remaining edges are not checked, even if
            // one links the pair the other way.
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

    public String[] getEditorComponentList() {
        ValdatecNode node;
        Vector vtotal = ((DefaultGraphModel) DiagramState.graphPanel).getNodes();
        int n = vtotal.size();
        String[] component= new String[n];
        for (int i = 0; i < n; i++) {
            node = (ValdatecNode) vtotal.elementAt(i);
            // Each entry is tab-separated, for example "name=A\ttype=B".
            component[i] = new StringBuffer("name=").append(node.getName()).append("\t").append("type=").append(node.getDisplayName()).toString();
        }
        return component;
    }

    public String[] getProcessList() {

        // This follows the order of processes, and every element must be a TransfoWindow.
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
            CorpsDialog point = (CorpsDialog) points.elementAt(i);
            executeString[i] = point.getName();
        }
        return executeString;
    }

    public String[] getNodeList() {

        // This follows the order of nodes, and every element must be a NodeFrame.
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

    public final Vector getTechnoList() {

        // This never returns null. Without a pilot, the caller gets a new empty vector.
        return (extPilot != null) ? extPilot.vTechno:new Vector();

    }

}
