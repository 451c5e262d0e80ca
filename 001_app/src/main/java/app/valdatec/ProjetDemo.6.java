package app.valdatec;

import cyveVia.ExtPilot;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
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
import app.corps.CorpsTable;
import app.diag.DiagramState;
import app.struc.Schema;
import app.util.CalculationListener;
import app.util.DoubleChamp;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.ProjectSettings;
import app.util.ProjectState;

/**
 * Main project window. It holds the lists of points, processes, nodes, pressures and heat
 * exchangers, and shows each list in a table. Double-clicking a header creates an item;
 * double-clicking a row opens the item behind it.
 */
public class ProjetDemo extends JFrame implements Serializable 
{
  /**
   * Both bundles come from the same base name and locale. dialogMessages serves the exit
   * confirmation texts.
   */
  protected static  ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, 
                                            NumericUtils.defaultLocale);

  private static  ResourceBundle dialogMessages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, 
                                            NumericUtils.defaultLocale);

  public  Vector processes;
  public  Vector points;
  public  Vector corpses;
  public  Vector connectors;
  public  Vector nodes;
  public  Vector heatExchangers;
  public  Vector calculables;
  Vector externalClasses;
  Vector extras;
  String comment;
  private int pointCount;
  private int processCount;
  private int pressureCount;
  private int nodeCount;
  private int exchangerCount;
  public int mode;
  public String projectName;
  public String author;
  public String date;
  public String version;
  public String imageDirectory;
  public Schema schema;
  public rg.diag.Schema diagSchema;
  private  String schemaName;
  ProjectSettings settings;
  private  String imageName;
  public  ProjectController controller;
  ProjectState state;
  boolean ready;
  protected String currentPath;
  ImageIcon iconImage;
  private BlockDiagramFrame backdrop;

  protected Object [][]pointData;
  protected Object [][]processData;
  protected Object [][]pressureData;
  protected Object [][]nodeData;
  protected Object [][]exchangerData;
  private String []nodeTypes;
  private String []processTypes;
  private String []exchangerTypes;
  private String []humidProcessTypes;
  public String []processNames;
  public String []pointNames;
  public String []exchangeNames;
  public String []negativePowerNames;
  public String []positivePowerNames;
  public String []compressionNames;
  private String selectedType;
  protected Object []pointColumns;
  protected Object []processColumns;
  protected Object []pressureColumns;
  protected Object []nodeColumns;
  protected Object []exchangerColumns;
  private TableModel pointModel;
  private TableModel processModel;
  private TableModel pressureModel;
  private TableModel nodeModel;
  private TableModel exchangerModel;
  private  JScrollPane pointScroll;
  private  JScrollPane processScroll;
  private  JScrollPane pressureScroll;
  private  JScrollPane nodeScroll;
  private  JScrollPane exchangerScroll;
  private  JTableHeader pointHeader;
  private  JTableHeader processHeader;
  private  JTableHeader pressureHeader;
  private  JTableHeader nodeHeader;
  private  JTableHeader exchangerHeader;
  private  JTable pointTable;
  private  JTable processTable;
  private  JTable pressureTable;
  public JTable nodeTable;
  public JTable exchangerTable;
  private CorpsTable corpsTable;
  public boolean autoCalc;
  private boolean editing;
  private boolean loading;
  private  ChartFrame chartFrame;
  private  ProjectBrowser browser;
  PilotFrame pilotFrame;
  private String pilotName;
  private String pilotDescription;
  Vector externalComponents;
  Vector externalDrivers;
  ExtPilot extPilot;
  private String pilotClassName;
  CalculatorFrame calculatorFrame;
  MapFrame mapPanel;
  ParameterWindow parameterWindow;
  ResultFrame resultFrame;
  boolean closing;
  private DoubleChamp calculableCountField;
  private DoubleChamp activeCountField;
  JCheckBox autoCheckBox;
  private JLabel messageLabel;
  JLabel schemaLabel;
  private JLabel nodeCountLabel;
  private JLabel processCountLabel;
  private JLabel pointCountLabel;
  private JLabel exchangerCountLabel;
  private JLabel pressureCountLabel;
  private JLabel projectNameLabel;
  private JLabel schemaNameLabel;
  private  JMenuBar menuBar;
  protected JMenuItem saveMenuItem;
  private  JSeparator separator1;
  JMenuItem loadMenuItem;
  private  JMenu calcMenu;
  JMenuItem pointDetailsMenuItem;
  JMenuItem heatExchangersMenuItem;
  JMenuItem maxValueMenuItem;
  JMenuItem cyclePointsMenuItem;
  JMenuItem autoSimulationMenuItem;
  JMenuItem chartMenuItem;
  JMenuItem printMenuItem;
  private  JSeparator separator2;

  public final void editProjectName()
  { String flujo21 = "";
    // String literals are interned, so this lock is shared with any other block that synchronizes
    // on an equal literal.
    synchronized (flujo21)
    { String name = InputDialog.prompt(this, 
                         messages.getString("Entrez_nom_projet"), projectName);
      // A null result means the prompt was cancelled. The name and label are then left unchanged.
      if (name !=  null)
      { projectName = name;
        projectNameLabel.setText(messages.getString("Nom_du_projet") + " : " + projectName);
      }
    }
  }

  /**
   * Acts only on double clicks, and clears the message line on every click.
   */
  final void handleDoubleClick(MouseEvent event)
  { messageLabel.setText(""); int clicks;
    Object object = event.getSource();
    if ((clicks=event.getClickCount()) >= 2)
    { if (object == pointHeader)
      { if ((projectName == null ) || (projectName.trim().equals("")))
          editProjectName();
        PointDialog p1 = new PointDialog(this);
        p1.setVisible(true);
      } 
      if (object == processHeader)
      { selectedType = ListChoiceDialog.choose(this, 
                         messages.getString("Select_process_type"), 
                                                      processTypes);
        TransfoWindow v2;
        if ((v2 = createProcess(selectedType, this, false, null, null, null)) !=  null )
          v2.setVisible(true);
      }
      if (object == nodeHeader)
      { selectedType = ListChoiceDialog.choose(this, 
                             messages.getString("Select_node_type"), nodeTypes);
        NodeFrame v1 = null;
        if (selectedType.equals(messages.getString("melangeur")))
            v1 = new MixerFrame(this);
        if (selectedType.equals(messages.getString("diviseur")))
            v1 = new DividerFrame(this);
        if (selectedType.equals(messages.getString("separateur")))
            v1 = new SeparatorFrame(this);
        if (selectedType.equals(messages.getString("melangeur_hum")))
            v1 = new HumidMixerFrame(this);
        // The two external node types are matched by fixed English text, not through the bundle.
        // nodeTypes must hold exactly these strings for these frames to be created.
        if (selectedType.equals("external mixer"))
            v1 = new MixerExterne(this);
        if (selectedType.equals("external divider"))
            v1 = new DividerExterne(this);
       if (v1 !=  null ) v1.setVisible(true);
      }
      if (object == pressureHeader)
      { PressureDialog ws = new PressureDialog(this);
        ws.setVisible(true);
      }
      if (object == exchangerHeader)
      { selectedType = ListChoiceDialog.choose(this, 
                   "Select the heat exchanger type", 
                                   exchangerTypes);
        HeatExchanger v2 = null;
        // Matched by fixed English text. Any other choice leaves v2 null, and nothing opens.
        if (selectedType.equals("thermal coupler"))
             v2 = new ThermoCoupler(this);
        else if (selectedType.equals("heat exchanger"))
           v2 = new HeatEx(this);
        if (v2 !=  null ) v2.setVisible(true);
      }
      if (object == pointTable)
      { int row = pointTable.getSelectedRow();
        // Rows of pointData follow the order of points. The name in column 0 is used to find the
        // dialog for the selected row.
        PointDialog circ = findPoint((String)pointData[row][0]);
        // The dialog keeps its row index, which is valid only until the next refreshPointTable
        // rebuilds the rows.
        circ.tableRow = row;
        circ.setVisible(true);
      } 
      if (object == exchangerTable)
      { int row = exchangerTable.getSelectedRow();
        HeatExchanger echg = findExchanger((String)exchangerData[row][0]);
        echg.setVisible(true);
      }
      if (object == pressureTable)
      { int pos = pressureTable.getSelectedRow();
        PressureDialog acmap = findPressure(
               (String)pressureData[pos][0]);
        acmap.setVisible(true);
      } 
      if (object == processTable)
      { int pos = processTable.getSelectedRow();
        TransfoWindow p = findProcess((String)processData[pos][0]);
        p.listRow = pos;
        p.setVisible(true);
      } 
      if (object == nodeTable)
      { int pos = nodeTable.getSelectedRow();
        NodeFrame asup = findNode(
               (String)nodeData[pos][0]);
        asup.refreshTable();
        asup.setVisible(true);
      } 
      if (object == schemaLabel)
      { 
        // The block diagram frame is built on first use and reused afterwards.
        if (backdrop == null)
        { backdrop = new BlockDiagramFrame(messages.getString("schema"), this, 
                                               iconImage);
        }
        backdrop.setVisible(true);
        // The sources are distinct components, so at most one branch matches. The early return
        // only skips the checks below.
        return;
      }
      if (object == projectNameLabel)
      { editProjectName();
        return;
      }
      if (object == schemaNameLabel)
      { String typeVersion;
        // With no schema name yet, the prompt is prefilled with DiagramState.version.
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
          schemaNameLabel.setText(
               messages.getString("SchemaAssocie") + " : " + 
                                      schemaName);
        }
      }
    } 
  }

  /**
   * Builds the window for a process type given as a localized name. With tag true, the named
   * constructor links corp1 and corp2; otherwise a blank window is made. Returns null for an
   * unrecognised type or a cancelled humid subtype.
   */
  public final TransfoWindow createProcess(String type, ProjetDemo owner, 
                                          boolean tag, String name, 
                                          PointDialog corp1, 
                                          PointDialog corp2)
  { String flujo8;
    TransfoWindow ft = null;
    if (type.equals(messages.getString("compression")))
      if (tag) ft = new Compresorex(name, owner, corp1, corp2);
      else     ft = new Compresorex(owner);
    else if (type.equals(messages.getString("combustion")))
      if (tag) ft = new CombustionTransfo(name, owner, corp1, corp2);
      else     ft = new CombustionTransfo(owner);
    else if (type.equals(messages.getString("detente")))
      if (tag) ft = new TransfoFrame(name, owner, corp1, corp2);
      else     ft = new TransfoFrame(owner);
    else if (type.equals(messages.getString("echange")))
      if (tag) ft = new ComponentDialog(name, owner, corp1, corp2);
      else     ft = new ComponentDialog(owner);
    else if (type.equals(messages.getString("laminage")))
      if (tag) ft = new ThermoCouplerDialog(name, owner, corp1, corp2);
      else     ft = new ThermoCouplerDialog(owner);
    else if (type.equals(messages.getString("ext")))
      if (tag) ft = new TransfoExterne(name, owner, corp1, corp2);
      else     ft = new TransfoExterne(owner);
    else if (type.equals(messages.getString("humides")))
         { flujo8 = ListChoiceDialog.choose(this, 
                    messages.getString("Choisir_le_type"), 
                                                 humidProcessTypes);
           // Cancelling the humid subtype choice creates nothing.
           if (flujo8 ==  null ) return null;
           if (flujo8.equals(messages.getString("chauffage")))
              if (tag) ft = new HeatingTransfo(name, owner, corp1, corp2);
              else ft = new HeatingTransfo(owner);
           else if (flujo8.equals(messages.getString("refroidissement")))
              if (tag) ft = new CoolingTransfo(name, owner, corp1, corp2);
              else ft = new CoolingTransfo(owner);
           else if (flujo8.equals(messages.getString("soufflage")))
               if (tag) ft = new SupplyProcessFrame(name, owner, corp1, corp2);
               else     ft = new SupplyProcessFrame(owner);
           else if (flujo8.equals(messages.getString("humid_eau_vap")))
               if (tag) ft = new SteamHumidifierTransfo(name, owner, corp1, corp2);
               else ft = new SteamHumidifierTransfo(owner);
           else if (flujo8.equals(messages.getString("humid_adiab")))
               if (tag) ft = new AdiabaticHumidifierTransfo(name, owner, corp1, corp2);
               else ft = new AdiabaticHumidifierTransfo(owner);
           else if (flujo8.equals(messages.getString("dessication")))
               if (tag) ft = new DesiccationTransfo(name, owner, corp1, corp2);
               else ft = new DesiccationTransfo(owner);
         }
         return ft;
  }

  final void onWindowClosing()
  { setDefaultCloseOperation(0);
    confirmExit();
  }

  public final void showMenuUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

  /**
   * Overridable hook; it does nothing here.
   */
  public  void extraSetup()
  {  
  }

    private void buildPressureTable()
    { PressureTableModel j3;
      pressureColumns = new Object[2];
      pressureColumns[0] = messages.getString("nom");
      pressureColumns[1] = messages.getString("valeur");
      pressureModel = j3 = new PressureTableModel(this);
      pressureTable = new   JTable(j3);
      pressureHeader = pressureTable.getTableHeader();
      pressureScroll = new JScrollPane(pressureTable);
      pressureScroll.setPreferredSize(new Dimension(200, 100));
    } 

    private void buildPointTable()
    { PointTableModel p4;
      pointColumns = new Object[4];
      pointColumns[0] = messages.getString("nom_point");
      pointColumns[1] = messages.getString("corps");
      pointColumns[2] = messages.getString("p_(bar)");
      pointColumns[3] = NumericUtils.temperatureLabel;
      pointModel = p4 = new PointTableModel(this);  
      pointTable = new JTable(p4);
      pointHeader = pointTable.getTableHeader();
      pointScroll = new JScrollPane(pointTable);
      pointScroll.setPreferredSize(new Dimension(400, 150));
    }

    private void buildExchangerTable()
    { ExchangerTableModel q5;
      exchangerColumns = new Object[4];
      exchangerColumns[0] = messages.getString("nom");
      exchangerColumns[1] = messages.getString("type");
      exchangerColumns[2] = messages.getString("fluide_chaud");
      exchangerColumns[3] = messages.getString("fluide_froid");
      exchangerModel = q5 = new ExchangerTableModel(this);
      exchangerTable = new   JTable(q5);
      exchangerHeader = exchangerTable.getTableHeader();
      exchangerScroll = new JScrollPane(exchangerTable);
      exchangerScroll.setPreferredSize(new Dimension(400, 150));
    } 

    private void buildProcessTable()
    { TransfoTableModel s3;
      processColumns = new Object[4];
      processColumns[0] = messages.getString("nom_transfo");
      processColumns[1] = messages.getString("point_amont");
      processColumns[2] = messages.getString("point_aval");
      processColumns[3] = messages.getString("type_transfo");
      processModel = s3 = new TransfoTableModel(this);
      processTable = new JTable(s3);
      processHeader = processTable.getTableHeader();
      processScroll = new JScrollPane(processTable);
      processScroll.setPreferredSize(new Dimension(400, 150));
    }

    private void buildNodeTable()
    { NodeTableModel s4;
      nodeColumns = new Object[3];
      nodeColumns[0] = messages.getString("nom");
      nodeColumns[1] = messages.getString("type");
      nodeColumns[2] = messages.getString("veine_princ");
      nodeModel = s4 = new NodeTableModel(this);
      nodeTable = new JTable(s4);
      nodeHeader = nodeTable.getTableHeader();
      nodeScroll = new JScrollPane(nodeTable);
      nodeScroll.setPreferredSize(new Dimension(400, 150));
    } 

  public void setVisible(boolean valor)
  { if (valor) setLocation(200,50);
    super.setVisible(valor);
  }

  public final void refreshPressureTable()
  { PressureDialog citerna;
    pressureCount = connectors.size();
    pressureData = new Object[pressureCount][2];
    int i;
    // Row i-1 mirrors element i-1 of connectors. A new array sized to the current list is built on
    // each call.
    for (i = 1; i < pressureCount+1; i++)
    { citerna = (PressureDialog) connectors.elementAt(i-1);
      pressureData[i-1][0] = citerna.pilotLabel;
      pressureData[i-1][1] = NumericUtils.formatGrouped(citerna.pressure,
                                                     5, NumericUtils.defaultLocale);
    } 
    pressureTable.revalidate();
    refreshPressureNames();
    pressureCountLabel.setText(NumericUtils.intToString(pressureCount));
    repaint();
  }

  public final void refreshPointTable()
  { pointCount = points.size();
    // The array is rebuilt each call with one row per point, in the order of points.
    pointData = new Object[pointCount][4];
    int i;
    for (i = 1; i < pointCount+1; i++)
    { PointDialog boutin = (PointDialog) points.elementAt(i-1);
      pointData[i-1][0] = boutin.pilotLabel;
      pointData[i-1][1] = boutin.corps.nom;
      pointData[i-1][2] = NumericUtils.formatGrouped(boutin.pressure, 5, NumericUtils.defaultLocale);
      // The column shows the stored temperature minus NumericUtils.lowerBound. A stored value T
      // appears as T - lowerBound.
      pointData[i-1][3] = NumericUtils.formatGrouped(boutin.temperature-
                       NumericUtils.lowerBound, 5, NumericUtils.defaultLocale);
    } 

    pointTable.revalidate();
    refreshPointNames();
    pointCountLabel.setText(NumericUtils.intToString(pointCount));
    repaint();
  } 

  public final void refreshExchangerTable()
  { HeatExchanger echangeur;
    exchangerCount = heatExchangers.size();
    exchangerData = new Object[exchangerCount][4];
    int i;
    for (i = 1; i < exchangerCount+1; i++)
    { echangeur = (HeatExchanger) heatExchangers.elementAt(i-1);
      exchangerData[i-1][0] = echangeur.pilotLabel;

      exchangerData[i-1][1] = echangeur.flowType;
      // An exchanger not yet linked to a stream shows whatever text is typed in its fluid field
      // instead.
      if (echangeur.hotStream !=  null )
        exchangerData[i-1][2] = echangeur.hotStream.pilotLabel;
      else exchangerData[i-1][2] = echangeur.hotFluidField.getText();
      if (echangeur.coldStream !=  null )
        exchangerData[i-1][3] = echangeur.coldStream.pilotLabel;
      else exchangerData[i-1][3] = echangeur.coldFluidField.getText();
    } 
    exchangerTable.revalidate();
    exchangerCountLabel.setText(NumericUtils.intToString(exchangerCount));
    repaint();
  } 

  public final void refreshProcessTable()
  { processCount = processes.size();
    processData = new Object[processCount][4];
    int i;
    TransfoWindow trans;
    PointDialog boutin;
    for (i = 1; i < processCount+1; i++)
    { trans = (TransfoWindow) processes.elementAt(i-1);
      // If the inlet's label matches no entry in points, this cell is left null rather than "".
      // Only a missing inlet gives an empty string.
      if (trans.inlet !=  null )
      { boutin = findPoint(trans.inlet.pilotLabel);
        if (boutin !=  null )
          processData[i-1][1] = boutin.pilotLabel;
      } else processData[i-1][1] = "";
      if (trans.outlet !=  null )
      { boutin = findPoint(trans.outlet.pilotLabel);
        if (boutin !=  null )
          processData[i-1][2] = boutin.pilotLabel;
      } else processData[i-1][2] = "";
      processData[i-1][0] = trans.pilotLabel;
      processData[i-1][3] = trans.pilotCode;
    } 
    processTable.revalidate();
    processCountLabel.setText(NumericUtils.intToString(processCount));
    updateProcessNames();
    repaint();
  } 

  public final void refreshNodeTable()
  { int i;
    NodeFrame nodo;
    nodeCount = nodes.size();
    nodeData = new Object[nodeCount][3];
    for (i = 1; i < nodeCount+1; i++)
    { nodo = (NodeFrame) nodes.elementAt(i-1);
      nodeData[i-1][0] = nodo.pilotLabel;
      nodeData[i-1][1] = nodo.pilotCode;
      if (nodo.mainVein !=  null )
        nodeData[i-1][2] = nodo.mainVein.pilotLabel;
      else nodeData[i-1][2] = "";
    } 
    nodeTable.revalidate();
    nodeCountLabel.setText(NumericUtils.intToString(nodeCount));
    repaint();
  } 

  private void updateProcessNames()
  { TransfoWindow trans;
    int i;
    Object s1;

    int nbproceso0 = processes.size();
    processNames = new String[nbproceso0];
    Vector compressionData = new Vector();
    String []a2 = new String [nbproceso0];
    for (i = 0; i < nbproceso0; i++)
    { trans = (TransfoWindow)processes.elementAt(i);
      a2[i] = trans.pilotLabel;
      // instanceof also matches subclasses of Compresorex.
      if (trans instanceof Compresorex)
      { s1 = (Object)trans;
        compressionData.addElement(s1);
      } 
    } 
    // Names are sorted for display; the source lists keep their own order.
    processNames = NumericUtils.sortStrings(a2);
    int nbcompo = compressionData.size();
    String []a3 = new String [nbcompo];
    for (i = 0; i < nbcompo; i++)
    { s1 = compressionData.elementAt(i);
      a3[i] = ((TransfoWindow)s1).pilotLabel;
    } 
    compressionNames = NumericUtils.sortStrings(a3);
  } 

  public final void updateExchangeNames()
  { TransfoWindow trans;
    int i;
    int nbproceso0 = processes.size();
    int nbtm = 0, nbts = 0, nbte = 0;
    for (i = 0; i < nbproceso0; i++)
    { trans = (TransfoWindow) processes.elementAt(i);
      // Exchange processes are recognised by pilotCode equal to the localized "echange" string.
      // This is the same key createProcess uses to build ComponentDialog.
      if (trans.pilotCode.equals(messages.getString("echange")))
      { nbtm ++;
       // Only a strictly negative power counts as negative. A zero power goes into
       // positivePowerNames.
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
    String []a1 = new String [nbtm];
    String []a2 = new String [nbts];
    String []a3 = new String [nbte];
    // The counters start at -1 and are incremented before each write, so the first name lands at
    // index 0. The first pass sized the arrays exactly, so each one ends full.
    int nbm=-1, nbmm=-1, nbee=-1;
    for (i = 0; i < nbproceso0; i++)
    { trans = (TransfoWindow) processes.elementAt(i);
      if (trans.pilotCode.equals(messages.getString("echange")))
      { nbm ++;
        a1[nbm] = trans.pilotLabel;
        if (trans.power<0)
        { nbmm ++;
          a2[nbmm] = trans.pilotLabel;
        } else
        { nbee ++;
          a3[nbee] = trans.pilotLabel;
        }
      }
    } 
    exchangeNames = NumericUtils.sortStrings(a1);
    negativePowerNames = NumericUtils.sortStrings(a2);
    positivePowerNames = NumericUtils.sortStrings(a3);
  } 

  private void refreshPressureNames()
  { int nbcorpos = connectors.size();
    String []a1 = new String [nbcorpos];
    String []a2 = new String [nbcorpos];
    int i;
    for (i = 0; i < nbcorpos; i++)
      a2[i] = ((PressureDialog)connectors.elementAt(i)).pilotLabel;
    NumericUtils.sortStrings(a2);
  } 

  private void refreshPointNames()
  { int nbcorps = points.size();
    pointNames = new String [nbcorps];
    String []a1 = new String [nbcorps];
    int i;
    for (i = 0; i < nbcorps; i++)
      a1[i] = ((PointDialog)points.elementAt(i)).pilotLabel;
    pointNames = NumericUtils.sortStrings(a1);
  } 

  /**
   * The contains check keeps calculables free of duplicates. Locking on this matches the clone
   * blocks in recalculate and updateCalculableCounts.
   */
  synchronized public final void addCalculable(CalculationListener calculable)
  { if (!calculables.contains(calculable))
      calculables.addElement((Object)calculable);
    updateCalculableCounts();
  } 

  /**
   * Removing an object that is not registered only refreshes the counts.
   */
  synchronized public final void removeCalculable(CalculationListener calculable)
  { if (calculables.contains(calculable))
         calculables.removeElement(calculable);
    updateCalculableCounts();
  } 

  /**
   * Hook called at the end of each recalculate, after the tables and counts are refreshed. It does
   * nothing here.
   */
  public  void onCalculationDone(){}
  public final void recalculate()
  { int i, nbcalculables;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setControls();
    // ready is false for the whole pass. It turns true only after the tables, totals and counts
    // have been refreshed.
    ready = false;
    nbcalculables = calculables.size();
    Vector cloned;
    synchronized(this) {cloned = (Vector)calculables.clone();}
    // work on a copy so that calculations may add or remove calculables
    for (i = 0; i < nbcalculables; i++)
    { int nbcurrent = calculables.size();
      for (int ii = 0; ii < nbcurrent; ii++)
         calculables.elementAt(ii);
      // The loop runs over the snapshot. A calculable that a Calculate call adds is not run in
      // this pass, and one it removes is still run.
      CalculationListener calcul = (CalculationListener) cloned.elementAt(i);
      if (calcul.isCalculable())
          calcul.Calculate();
    }
    // The tables are rebuilt after every calculable has run, so they show the final values of the
    // pass and not intermediate ones.
    refreshPointTable();
    refreshProcessTable();
    updateTotals();
    updateCalculableCounts();
    onCalculationDone();
    // With no calculables left, automatic calculation is switched off in the UI.
    if (calculables.size() ==  0) autoCheckBox.setSelected(false);
    ready = true;
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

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
    // The first field shows every registered calculable. The second shows only those reporting
    // isCalculable() at this moment.
    calculableCountField.setValue(calculables.size());
    activeCountField.setValue(nbdata2data);
  } 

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
    // The lists are set to null, not emptied. New vectors must be assigned before any refresh,
    // recalculate or add/removeCalculable call, or those calls throw NullPointerException.
    calculables = null;
    heatExchangers = null;
    processes = null;
    points = null;
    nodes = null;
    corpses = null;
    connectors = null;
    externalClasses = null;
    extras = null;
    autoCalc = false;
    // The pilot name and description are reset only when a pilot frame exists.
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
    saveProject(true, file);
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

  private void confirmExit()
  { if (NumericUtils.confirmDialog(this, dialogMessages.getString("Quitter"),
            dialogMessages.getString("Revenir_a_THERMOPTIM"), 
                dialogMessages.getString("Abandon_?"), dialogMessages.getString("Conf_quit")))
    { closeAllWindows();
      setVisible(false);
      dispose();
      // System.exit ends the process, so the line after the if runs only when the user declines to
      // quit.
      System.exit(0);
    }
    // Reached only when the exit is declined; it restores the normal cursor.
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

  public  void showHelpUnavailable()
  { JOptionPane.showMessageDialog(this, messages.getString("menuNonAccess"));
  }

}
