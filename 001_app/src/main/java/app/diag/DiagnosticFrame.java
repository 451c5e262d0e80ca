/*
 * Maintains a comparison table between a simulator project's items (processes, nodes, points,
 * substances) and the nodes of a GEF diagram, and lets the user reconcile the two. reloadRows and
 * showDiscrepancies rebuild the shared rows vector of six-element arrays and mirror it into
 * tableData, the five-column array shown in the table. Every other action reads rows, so those
 * actions only have data to work on after one of the two rebuilds has run. Double-clicks toggle
 * each row's selection flag. applyChanges creates chart nodes and arcs from the project for
 * selected rows, deleteSelected removes selected items from the project and the chart, and
 * validateProject opens editors for selected chart nodes. The enabled buttons switch between a
 * full-table mode and a discrepancy mode.
 */
package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigText;

import app.corps.Corps;
import app.valdatec.CombustionTransfo;
import app.valdatec.ComponentDialog;
import app.valdatec.HeatEx;
import app.valdatec.HeatExchanger;
import app.valdatec.MixerFrame;
import app.valdatec.NodeFrame;
import app.valdatec.PointWindow;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.SeparatorNodeFrame;
import app.valdatec.ThermoCoupler;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/**
 * A frame laid out with absolute bounds whose action methods all share the rows vector, so its
 * current contents decide what each button acts on.
 */
public final class DiagnosticFrame extends JFrame
{
  // ---------------------------------------------------------------
  // locale
  // ---------------------------------------------------------------
  private static ResourceBundle bundle =
    ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

  /**
   * Loaded from the same base name and locale as bundle; only deleteSelected reads it, for its
   * dialog button labels.
   */
  private static ResourceBundle dialogBundle =
    ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

  // ---------------------------------------------------------------
  // main application references
  // ---------------------------------------------------------------
  private ProjetDemo project;

  /**
   * Each element is an Object[6]: [0] name, [1] type label, [2] present in the simulator project
   * ("1"/"0"), [3] present in the chart, [4] selected, [5] kind, where "0" is a process, "1" a
   * node, "2" a point and "3" a substance. Flags are strings compared with equals.
   */
  private Vector    rows;
  /**
   * Taken from DiagramState.graphPanel when the frame is built; used for every findNode lookup by
   * name and type label, and cast to DefaultGraphModel where the node or edge list is needed.
   */
  private DiagramModel graph;
  /**
   * Scratch count that each method resets from rows.size() before looping, so a value left by
   * another call never bounds a loop.
   */
  private int       rowCount;

  /**
   * Display copy of rows with one entry per row at the same index; columns 2 and 3 hold "   X" or
   * empty text and column 4 a Boolean. Both rebuilds and every toggle update it together with rows
   * so the indices stay aligned.
   */
  protected Object[][] tableData;
  /**
   * Header labels for the five table columns, read from the bundle in the constructor.
   */
  protected Object[]   columnNames;

  private TableModel     tableModel;
  private JScrollPane    scrollPane;
  private JTableHeader   tableHeader;
  private JTable         table;

  /**
   * Set after the first addNotify so the inset adjustment is applied once, even if the peer is
   * created again.
   */
  private boolean        laidOut = false;

  // ---------------------------------------------------------------
  // UI components
  // ---------------------------------------------------------------
  JButton quitButton            = new JButton();
  JButton updatePointsButton    = new JButton();
  JButton updateChartButton     = new JButton();
  JButton updateSimulatorButton = new JButton();
  JButton uncheckAllButton      = new JButton();
  JButton printButton           = new JButton();
  JButton locateButton          = new JButton();
  JButton discrepancyButton     = new JButton();
  JButton suppressButton        = new JButton();

  // ---------------------------------------------------------------
  // construction
  // ---------------------------------------------------------------
  public DiagnosticFrame()
  {
    System.getProperty("os.name");
    // Starts with no rows but the same five columns as columnNames, so the table is empty until a
    // rebuild fills it.
    tableData = new Object[0][5];
    // With no layout manager every component needs explicit bounds; addNotify later shifts them by
    // the frame insets.
    getContentPane().setLayout(null);
    setSize(780, 439);
    setVisible(false);
    // The English texts set on the buttons here are replaced below by bundle strings; the action
    // commands keep the values set here.
    quitButton.setText("Quit");
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(536, 0, 96, 24);
    printButton.setText("Print");
    printButton.setActionCommand("Print");
    getContentPane().add(printButton);
    printButton.setBounds(420, 0, 100, 24);
    uncheckAllButton.setText("Uncheck all elements");
    uncheckAllButton.setActionCommand("Uncheck all elements");
    getContentPane().add(uncheckAllButton);
    uncheckAllButton.setBounds(420, 40, 250, 24);
    updatePointsButton.setText("Update the point table");
    updatePointsButton.setActionCommand("Update the point table");
    getContentPane().add(updatePointsButton);
    updatePointsButton.setBounds(420, 80, 328, 36);
    updateChartButton.setText("Update the chart from the simulator");
    updateChartButton.setActionCommand("Update the chart from the simulator");
    getContentPane().add(updateChartButton);
    updateChartButton.setBounds(420, 120, 328, 36);
    updateSimulatorButton.setText("Update the simulator from the chart");
    updateSimulatorButton.setActionCommand("Update the simulator from the chart");
    getContentPane().add(updateSimulatorButton);
    updateSimulatorButton.setBounds(420, 160, 328, 36);
    locateButton.setText("Locate the component");
    locateButton.setActionCommand("Update Thermoptim from the chart");
    getContentPane().add(locateButton);
    locateButton.setBounds(420, 200, 328, 36);
    discrepancyButton.setText("Look for discrepancies");
    discrepancyButton.setActionCommand("Look for discrepancies");
    getContentPane().add(discrepancyButton);
    discrepancyButton.setBounds(420, 260, 328, 36);
    discrepancyButton.setForeground(Color.red);
    suppressButton.setText("Suppress discrepancies");
    suppressButton.setActionCommand("Look for discrepancies");
    getContentPane().add(suppressButton);
    suppressButton.setBounds(420, 300, 328, 36);
    suppressButton.setForeground(Color.red);
    addWindowListener(new ConnexionWindowAdapter(this));

    // One listener instance serves all nine buttons.
    ConnexionButtonListener buttonListener = new ConnexionButtonListener(this);
    quitButton.addActionListener(buttonListener);

    ConnexionMouseAdapter mouseAdapter = new ConnexionMouseAdapter(this);
    updatePointsButton.addActionListener(buttonListener);
    updateChartButton.addActionListener(buttonListener);
    updateSimulatorButton.addActionListener(buttonListener);
    locateButton.addActionListener(buttonListener);
    discrepancyButton.addActionListener(buttonListener);
    suppressButton.addActionListener(buttonListener);
    uncheckAllButton.addActionListener(buttonListener);
    printButton.addActionListener(buttonListener);

    // Labels come from the bundle for NumericUtils.defaultLocale; a missing key makes getString
    // throw MissingResourceException while the frame is being built.
    quitButton           .setText(bundle.getString("Quitter"));
    setTitle             (bundle.getString("GestSchem"));
    updatePointsButton   .setText(bundle.getString("MAJ_noeuds"));
    updateChartButton    .setText(bundle.getString("MAJ_schem"));
    updateSimulatorButton.setText(bundle.getString("MAJ_Valdatec_schem"));
    locateButton         .setText(bundle.getString("LocaliserComposant"));
    uncheckAllButton     .setText(bundle.getString("Desel_tout"));
    printButton          .setText(bundle.getString("Exporter"));
    discrepancyButton    .setText(bundle.getString("cherche_diff"));
    suppressButton       .setText(bundle.getString("suppr_diff"));

    rows = new Vector();

    // column headers
    columnNames     = new Object[5];
    columnNames[0]  = bundle.getString("composant");
    columnNames[1]  = bundle.getString("type");
    columnNames[2]  = bundle.getString("simulateur");
    columnNames[3]  = bundle.getString("schema");
    columnNames[4]  = bundle.getString("select");

    tableModel  = new ConnexionTableModel(this);
    table       = new JTable(tableModel);
    tableHeader = table.getTableHeader();
    // Column 4 gets a check box renderer to match the Boolean selection values written into
    // tableData column 4.
    table.getColumnModel()
         .getColumn(4)
         .setCellRenderer(new CheckBoxCellRenderer(this));

    // Under the null layout the bounds set below decide the pane's size; the table area spans x 0
    // to 400, left of the button column at x 420.
    scrollPane  = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(400, 200));
    getContentPane().add(scrollPane);
    scrollPane.setBounds(0, 50, 400, 300);
    scrollPane.setBackground(getBackground());
    table.setBounds(0, 50, 400, 290);

    // The same adapter listens on the frame, the table and its header; handleTableClick ignores
    // events whose source is not the table, so clicks elsewhere leave rows unchanged.
    addMouseListener(mouseAdapter);
    table      .addMouseListener(mouseAdapter);
    tableHeader.addMouseListener(mouseAdapter);

    // The buttons that act on chart state stay disabled until reloadRows or showDiscrepancies has
    // filled rows and set the mode.
    graph = DiagramState.graphPanel;
    updateChartButton    .setEnabled(false);
    updateSimulatorButton.setEnabled(false);
    locateButton         .setEnabled(false);
    suppressButton       .setEnabled(false);
  }

  /**
   * Only this constructor sets project; reloadRows, showDiscrepancies, applyChanges and the other
   * methods that read project fields need a frame built this way.
   */
  public DiagnosticFrame(Projet project)
  {
    this();
    this.project = project;
  }

  // ---------------------------------------------------------------
  // utility helpers
  // ---------------------------------------------------------------
  private static String flagText(String value)
  {
    // Maps a "1" flag to "   X" for the simulator and chart columns and any other value to empty
    // text; a null value throws.
    return value.equals("1") ? "   X" : "";
  }

  private static Boolean toBoolean(String value)
  {
    // Same "1" test as flagText, giving the Boolean shown by the check box column.
    return value.equals("1") ? Boolean.TRUE : Boolean.FALSE;
  }

  private static String displayNameOf(TransfoWindow component)
  {
    // A ComponentDialog whose inlet and outlet are the same point is labelled with the bundle text
    // for transfoPoint instead of its short type; rows and findNode lookups both use this label,
    // so a process is matched to its chart node only through it.
    String name = component.getShortType();
    if (component instanceof ComponentDialog &&
        component.inlet == component.outlet)
      name = bundle.getString("transfoPoint");
    return name;
  }

  private boolean isSuppressedProcess(TransfoWindow process)
  {
    // True when rows holds a process row (kind "0") whose name and type label match this process
    // as labelled by displayNameOf; the selection flag is not consulted.
    rowCount = rows.size();
    for (int i = 0; i < rowCount; i++) {
      Object[] row = (Object[]) rows.elementAt(i);
      String   deleted   = (String) row[5];
      String   comp      = (String) row[0];
      String   typ       = (String) row[1];
      if (deleted.equals("0") &&
          process.getName().equals(comp) &&
          displayNameOf(process).equals(typ))
        return true;
    }
    return false;
  }

  private boolean isSuppressedNode(ValdatecNode node)
  {
    // True when a selected row (column 4 "1") matches the node's name and type name; unlike
    // isSuppressedProcess it ignores the kind column.
    rowCount = rows.size();
    for (int i = 0; i < rowCount; i++) {
      Object[] row = (Object[]) rows.elementAt(i);
      String   comp      = (String) row[0];
      String   typ       = (String) row[1];
      String   deleted   = (String) row[4];
      if (node.getName().equals(comp) &&
          node.getTypeName().equals(typ) &&
          deleted.equals("1"))
        return true;
    }
    return false;
  }

  // ---------------------------------------------------------------
  // AWT life-cycle
  // ---------------------------------------------------------------
  public final void setVisible(boolean visible)
  {
    // Each time the frame is shown it moves back to screen position (50, 50).
    if (visible)
      setLocation(50, 50);
    super.setVisible(visible);
  }

  public final void addNotify()
  {
    // The size is read before the peer exists, so the 780 by 439 set in the constructor is treated
    // as the content area and grown by the insets; insets of 8 left, 8 right, 30 top and 8 bottom
    // give a frame of 796 by 477.
    Dimension existing = getSize();
    super.addNotify();
    // Later peer creations skip the adjustment, which would otherwise grow the frame and shift the
    // components again.
    if (laidOut)
      return;
    Insets  insets  = getInsets();
    setSize(insets.left + insets.right  + existing.width,
            insets.top  + insets.bottom + existing.height);
    // Each content-pane component moves right and down by the left and top insets; with the insets
    // above, a button at (536, 0) ends at (544, 30).
    Component[] comps = getContentPane().getComponents();
    for (int i = 0; i < comps.length; i++) {
      Point p = comps[i].getLocation();
      p.translate(insets.left, insets.top);
      comps[i].setLocation(p);
    }
    laidOut = true;
  }

  // ---------------------------------------------------------------
  // UI services
  // ---------------------------------------------------------------

  final void handleTableClick(MouseEvent e)
  {
    Object src    = e.getSource();
    int    clicks = e.getClickCount();
    // Only a double-click on the table toggles; the selected row index is used directly in both
    // rows and tableData, which relies on the table showing rows in tableData order.
    if (clicks >= 2 && src == table) {
      int selectedRow = table.getSelectedRow();
      Object[] row    = (Object[]) rows.elementAt(selectedRow);
      String   flag   = (String)  row[4];
      // Flips column 4 between "1" and "0"; any value other than "1" becomes "1".
      if (flag.equals("1"))
        row[4] = "0";
      else
        row[4] = "1";
      rows.setElementAt(row, selectedRow);
      // The Boolean copy keeps the check box in step with the string flag.
      tableData[selectedRow][4] = toBoolean((String) row[4]);
      table.revalidate();
      repaint();
    }
  }

  final void reloadRows()
  {
    // Rebuilds every row from scratch: one row per project process, then one per project node,
    // then chart nodes that match neither; every row starts selected.
    rows = new Vector();

    for (int i = 0; i < project.processes.size(); i++) {
      TransfoWindow  process = (TransfoWindow) project.processes.elementAt(i);
      Object[]       row     = new Object[6];
      row[0] = process.getName();

      String kind = displayNameOf(process);
      row[1] = kind;
      // Project items are in the simulator by definition; the chart flag depends on whether
      // findNode finds a node with the same name and label.
      row[2] = "1";
      ValdatecNode existing = graph.findNode(process.getName(), kind);
      if (existing == null)
        row[3] = "0";
      else
        row[3] = "1";
      row[4] = "1";
      // Kind "0" marks a process; the node rows below get "1".
      row[5] = "0";
      rows.addElement(row);
    }

    for (int i = 0; i < project.nodes.size(); i++) {
      NodeFrame node = (NodeFrame) project.nodes.elementAt(i);
      Object[]  row  = new Object[6];
      row[0] = node.getName();
      row[1] = node.getShortType();
      row[2] = "1";
      ValdatecNode existing = graph.findNode(node.getName(), node.getShortType());
      if (existing == null)
        row[3] = "0";
      else
        row[3] = "1";
      row[4] = "1";
      row[5] = "1";
      rows.addElement(row);
    }

    // Chart nodes with no project counterpart get simulator flag "0" and chart flag "1"; the pipe
    // lookup uses the node label and the valve lookup its type name.
    Vector graphNodes = ((DefaultGraphModel) graph).getNodes();
    for (int i = 0; i < graphNodes.size(); i++) {
      ValdatecNode graphNode = (ValdatecNode) graphNodes.elementAt(i);
      if (project.findPipeByNameAndKind(graphNode.getName(), graphNode.getLabel()) == null &&
          project.findValveByNameAndKind(graphNode.getName(), graphNode.getTypeName()) == null) {
        Object[] row = new Object[6];
        row[0] = graphNode.getName();
        row[1] = graphNode.getTypeName();
        row[2] = "0";
        row[3] = "1";
        row[4] = "1";
        // Mixer, divider and separator chart nodes count as nodes (kind "1"), all others as
        // processes, which decides their sort group and whether applyChanges wires them as
        // processes or nodes.
        if (graphNode instanceof MixerNode ||
            graphNode instanceof DividerNode ||
            graphNode instanceof SeparatorNode)
          row[5] = "1";
        else
          row[5] = "0";
        // A row is built for text nodes but not added, so they never appear in the table.
        if (!(graphNode instanceof TextNode))
          rows.addElement(row);
      }
    }

    rowCount = rows.size();

    // ----- sort ----------------------------------------------------
    Vector allRows         = (Vector) rows.clone();
    Vector nonCombustion   = new Vector();
    Vector combustion      = new Vector();
    Vector nodesOnly       = new Vector();
    for (int i = 0; i < allRows.size(); i++) {
      Object[] r = (Object[]) allRows.elementAt(i);
      if (r[5].equals("0")) {       // process
        // A simulator process is classed by its project object; a chart-only process has none, so
        // it is classed by whether its chart node is a CombNode.
        if (r[2].equals("1")) {     // in simulator
          TransfoWindow pipe = project.findPipeByName((String) r[0]);
          if (pipe instanceof CombustionTransfo)
            combustion.addElement(r);
          else
            nonCombustion.addElement(r);
        } else {
          ValdatecNode candidate = graph.findNode((String) r[0], (String) r[1]);
          if (candidate instanceof CombNode)
            combustion.addElement(r);
          else
            nonCombustion.addElement(r);
        }
      } else {
        nodesOnly.addElement(r);
      }
    }

    rows = new Vector();
    for (int i = 0; i < nonCombustion.size(); i++) {
      Object[] r = (Object[]) nonCombustion.elementAt(i);
      rows.addElement(r);
    }
    for (int i = 0; i < combustion.size(); i++) {
      Object[] r = (Object[]) combustion.elementAt(i);
      rows.addElement(r);
    }
    for (int i = 0; i < nodesOnly.size(); i++) {
      Object[] r = (Object[]) nodesOnly.elementAt(i);
      rows.addElement(r);
    }

    // tableData is resized to the new row count and refilled so each index matches rows.
    rowCount  = rows.size();
    tableData = new Object[rowCount][5];

    // i runs from 1 to rowCount and writes index i - 1, so each row 0 to rowCount - 1 is copied
    // once.
    for (int i = 1; i < rowCount + 1; i++) {
      Object[] r = (Object[]) rows.elementAt(i - 1);
      tableData[i - 1][0] = r[0];
      tableData[i - 1][1] = r[1];
      tableData[i - 1][2] = flagText((String) r[2]);
      tableData[i - 1][3] = flagText((String) r[3]);
      tableData[i - 1][4] = toBoolean((String) r[4]);
    }
    table.revalidate();
    repaint();
    // Full-table mode: the chart, simulator and locate actions become available and suppress is
    // turned off; showDiscrepancies sets the opposite.
    updateChartButton    .setEnabled(true);
    updateSimulatorButton.setEnabled(true);
    locateButton         .setEnabled(true);
    suppressButton       .setEnabled(false);
  }

  final void applyChanges()
  {
    boolean answer = NumericUtils.confirmDialog(
        this, bundle.getString("MAJ_schem"),
        bundle.getString("Annuler"), bundle.getString("ATTENTION"),
        bundle.getString("mess_316"));
    // Nothing changes unless the user confirms the dialog.
    if (!answer)
      return;

    rowCount = rows.size();

    // register the region used for diagram nodes
    DiagramState.layer.addNodeTypeRegion(ValdatecNode.class, DiagramState.defaultBounds);

    // create / update nodes
    for (int i = 0; i < rowCount; i++) {
      Object[] r = (Object[]) rows.elementAt(i);
      String exist   = (String) r[4];
      String deleted = (String) r[5];
      String name    = (String) r[0];
      String type    = (String) r[1];

      // First pass: every selected row gets a chart node, created with the default bounds when
      // findNode finds none, so the arc pass can look up both ends of each arc.
      if (exist.equals("1")) {
        ValdatecNode n = graph.findNode(name, type);
        if (n == null) {
          n = DiagramState.createNode(name, type, DiagramState.defaultBounds);
          n.initialize(null);
          ((DefaultGraphModel) graph).addNode(n);
        }

        // For process rows backed by a project process, the outlet port shows the process value
        // formatted by NumericUtils.formatGrouped with 8 and the default locale, and both ports
        // show their point name and substance name.
        if (deleted.equals("0")) {
          TransfoWindow pipe = project.findPipeByName(name);
          if (pipe != null) {
            TransfoWindow proc = pipe;
            PointWindow  out   = proc.outlet;
            n.outletPort.setScale(
                NumericUtils.formatGrouped(proc.getValue(), 8,
                                           NumericUtils.defaultLocale));
            n.outletPort.setDetail(out.corps.nom);
            n.outletPort.setLabel(out.getNom());
            PointWindow in = proc.inlet;
            n.inletPort.setDetail(in.corps.nom);
            n.inletPort.setLabel(in.getNom());
            // The node's name label takes the outlet port label; makePresentation on the layer
            // gives the NodeFig that holds it.
            String label = n.getPortByName("outlet").getLabel();
            if (label != null)
              ((FigText) ((NodeFig) n.makePresentation(
                         DiagramState.layer)).nameLabel).setText(label);
          }
        }
      }
    }

    // create / update arcs
    for (int j = 0; j < rowCount; j++) {
      // Second pass, run only after all nodes exist, since each connection looks up nodes at both
      // ends.
      Object[] r = (Object[]) rows.elementAt(j);
      String deleted = (String) r[5];
      String name    = (String) r[0];
      String type    = (String) r[1];
      String exist   = (String) r[4];

      // process arcs
      if (exist.equals("1") && deleted.equals("0") && project.findPipeByName(name) != null) {
        // Selected process rows backed by a project process are wired by shared points: a process
        // whose inlet is this outlet is downstream, one whose outlet is this inlet is upstream.
        TransfoWindow pipe = project.findPipeByName(name);
        ValdatecNode n = graph.findNode(name, type);
        PointWindow outlet = pipe.outlet;

        for (int k = 0; k < project.processes.size(); k++) {
          TransfoWindow other = (TransfoWindow) project.processes.elementAt(k);
          String label = displayNameOf(other);
          // Skips the process itself, identified by name and label, and any other process that has
          // no chart node.
          if (!(other.getName().equals(name) && label.equals(type))) {
            ValdatecNode target = graph.findNode(other.getName(), label);
            // Points are compared by identity, so two processes connect only when they share the
            // same PointWindow object.
            if (other.inlet == outlet && target != null) {
              graph.connect(n.outletPort, target.inletPort);
            }
          }
        }

        PointWindow inlet = pipe.inlet;
        for (int k = 0; k < project.processes.size(); k++) {
          TransfoWindow other = (TransfoWindow) project.processes.elementAt(k);
          String otherTypeName = displayNameOf(other);
          if (!(other.getName().equals(name) && otherTypeName.equals(type))) {
            ValdatecNode target = graph.findNode(other.getName(), otherTypeName);
            if (other.outlet == inlet && target != null) {
              graph.connect(target.outletPort, n.inletPort);
            }
          }
          // For a combustion process, the outlet of its linked process feeds the fuel port; this
          // check runs for each process in the same loop.
          if (pipe instanceof CombustionTransfo &&
              other == ((CombustionTransfo) pipe).getLinkedTransfo()) {
            String otherType = displayNameOf(other);
            ValdatecNode combNode = graph.findNode(other.getName(), otherType);
            if (combNode != null)
              graph.connect(combNode.outletPort, n.fuelPort);
          }
        }

        // heat-exchanger arcs
        for (int k = 0; k < project.heatExchangers.size(); k++) {
          // Exchanger arcs always go from the hot stream's hx port to the cold stream's and carry
          // the exchanger's name; each side adds the arc when the other stream has a process row
          // in rows and a chart node.
          HeatExchanger hx = (HeatExchanger) project.heatExchangers.elementAt(k);
          if (hx instanceof HeatEx) {
            if (pipe == hx.hotStream &&
                isSuppressedProcess(hx.coldStream)) {
              String fromType = displayNameOf(pipe);
              ValdatecNode from = graph.findNode(pipe.getName(), fromType);
              String toType  = displayNameOf(hx.coldStream);
              ValdatecNode toN = graph.findNode(hx.coldStream.getName(), toType);
              if (toN != null)
                graph.connectNamed(from.hxPort, toN.hxPort, hx.getName());
            }
            // From the cold side, highlightOnExit is cleared on both figures before connecting hot
            // to cold.
            if (pipe == hx.coldStream &&
                isSuppressedProcess(hx.hotStream)) {
              String fromType = displayNameOf(pipe);
              ValdatecNode from = graph.findNode(pipe.getName(), fromType);
              ((ExchangeFig) from.presentation).highlightOnExit = false;
              String hotType = displayNameOf(hx.hotStream);
              ValdatecNode hotN = graph.findNode(hx.hotStream.getName(), hotType);
              if (hotN != null) {
                ((ExchangeFig) hotN.presentation).highlightOnExit = false;
                graph.connectNamed(hotN.hxPort, from.hxPort, hx.getName());
              }
            }
          }
          // ThermoCoupler arcs follow the same pattern, with normalizeFlags() giving the first
          // side and readFlagsFromFields() the second; each is called again at every use.
          if (hx instanceof ThermoCoupler) {
            ThermoCoupler tc = (ThermoCoupler) hx;
            if (pipe == tc.normalizeFlags() &&
                isSuppressedProcess(tc.readFlagsFromFields())) {
              String pipeType = displayNameOf(pipe);
              ValdatecNode pipeNode = graph.findNode(pipe.getName(), pipeType);
              String otherType = displayNameOf(tc.readFlagsFromFields());
              ValdatecNode otherNode = graph.findNode(tc.readFlagsFromFields().getName(), otherType);
              if (otherNode != null)
                graph.connectNamed(pipeNode.hxPort, otherNode.hxPort, hx.getName());
            }
            if (pipe == tc.readFlagsFromFields() &&
                isSuppressedProcess(tc.normalizeFlags())) {
              String pipeType = displayNameOf(pipe);
              ValdatecNode pipeNode = graph.findNode(pipe.getName(), pipeType);
              pipeNode.presentation.highlightOnExit = false;
              String otherType = displayNameOf(tc.normalizeFlags());
              ValdatecNode otherNode = graph.findNode(tc.normalizeFlags().getName(), otherType);
              if (otherNode != null) {
                otherNode.presentation.highlightOnExit = false;
                graph.connectNamed(otherNode.hxPort, pipeNode.hxPort, hx.getName());
              }
            }
          }
        }
      }
      // node arcs
      else if (exist.equals("1") && deleted.equals("1") && project.findValveByName(name) != null) {
        // Selected node rows (kind "1") backed by a project node frame are wired by frame type;
        // each entry of a frame's rows vector holds an attached process in element 0, matched
        // against project processes by identity.
        NodeFrame frame = project.findValveByName(name);
        ValdatecNode n = graph.findNode(name, type);

        // Mixer: the node's outlet feeds the process from getNode(), and each listed process feeds
        // the mixer inlet.
        if (frame instanceof MixerFrame) {
          MixerFrame m = (MixerFrame) frame;
          Vector    minRows = m.rows;
          TransfoWindow downstream = frame.getNode();
          String     label = displayNameOf(downstream);
          ValdatecNode  out = graph.findNode(downstream.getName(), label);
          if (out != null)
            graph.connect(n.outletPort, out.inletPort);

          for (int k = 0; k < project.processes.size(); k++) {
            TransfoWindow p = (TransfoWindow) project.processes.elementAt(k);
            String lbl = displayNameOf(p);
            ValdatecNode tn = graph.findNode(p.getName(), lbl);
            for (int t = 0; t < minRows.size(); t++) {
              Object[] rr = (Object[]) minRows.elementAt(t);
              TransfoWindow src = (TransfoWindow) rr[0];
              if ((p == src) && tn != null)
                graph.connect(tn.outletPort, n.inletPort);
            }
          }
        }

        else if (frame instanceof SeparatorNodeFrame) {
          // Separator: the process from getNode() feeds the separator inlet, and its rows must
          // hold at least two entries, read as two branches.
          SeparatorNodeFrame s = (SeparatorNodeFrame) frame;
          Vector sRows = s.rows;
          TransfoWindow downstream = frame.getNode();
          String lab = displayNameOf(downstream);
          ValdatecNode out = graph.findNode(downstream.getName(), lab);
          if (out != null)
            graph.connect(out.outletPort, n.inletPort);

          // first branch
          Object[] rowVap = (Object[]) sRows.elementAt(0);
          TransfoWindow dsVap = (TransfoWindow) rowVap[0];
          for (int k = 0; k < project.processes.size(); k++) {
            TransfoWindow p = (TransfoWindow) project.processes.elementAt(k);
            String lbl = displayNameOf(p);
            ValdatecNode tn = graph.findNode(p.getName(), lbl);
            // A branch whose inlet quality is exactly 0.0 is attached to the liquid outlet port;
            // any other value uses the main outlet port.
            if (p == dsVap && tn != null &&
                dsVap.inlet.quality == 0.0)
              graph.connect(n.outletLiqPort, tn.inletPort);
            else if (p == dsVap && tn != null)
              graph.connect(n.outletPort, tn.inletPort);
          }
          // second branch
          Object[] rowLiq = (Object[]) sRows.elementAt(1);
          TransfoWindow dsLiq = (TransfoWindow) rowLiq[0];
          for (int k = 0; k < project.processes.size(); k++) {
            TransfoWindow p = (TransfoWindow) project.processes.elementAt(k);
            String lbl = displayNameOf(p);
            ValdatecNode tn = graph.findNode(p.getName(), lbl);
            if (p == dsLiq && tn != null &&
                dsLiq.inlet.quality == 0.0)
              graph.connect(n.outletLiqPort, tn.inletPort);
            else if (p == dsLiq && tn != null)
              graph.connect(n.outletPort, tn.inletPort);
          }
        }

        else if (frame instanceof app.valdatec.DividerNode) {
          // Divider: the process from getNode() feeds the divider inlet, and each listed process
          // is fed from the divider outlet.
          app.valdatec.DividerNode d = (app.valdatec.DividerNode) frame;
          Vector dRows = d.rows;
          TransfoWindow downstream = frame.getNode();
          String label = displayNameOf(downstream);
          ValdatecNode out = graph.findNode(downstream.getName(), label);
          if (out != null)
            graph.connect(out.outletPort, n.inletPort);

          for (int k = 0; k < project.processes.size(); k++) {
            TransfoWindow p = (TransfoWindow) project.processes.elementAt(k);
            String lbl = displayNameOf(p);
            ValdatecNode tn = graph.findNode(p.getName(), lbl);
            for (int t = 0; t < dRows.size(); t++) {
              Object[] rr = (Object[]) dRows.elementAt(t);
              TransfoWindow src = (TransfoWindow) rr[0];
              if (p == src && tn != null)
                graph.connect(n.outletPort, tn.inletPort);
            }
          }
        }
      }
    }
  }

  final void validateProject()
  {
    rowCount = rows.size();

    // A project whose name is null or empty is asked for a name first.
    if (project.getName() == null || project.getName().equals("")) {
      project.editProjectName();
    }

    // A blank schema name is replaced by the current version, so the comparison below then
    // matches.
    if (project.getSchemaName().trim().equals(""))
      project.setSchemaName(DiagramState.version);

    // When the stored schema name differs, the user is asked; declining sets it to the current
    // version, while confirming leaves it unchanged.
    if (!project.getSchemaName().equals(DiagramState.version)) {
      StringBuffer msg = new StringBuffer(bundle.getString("mess_260"));
      msg.append(project.getSchemaName());
      msg.append(bundle.getString("mess_260a"));
      msg.append(DiagramState.version);
      msg.append(bundle.getString("mess_260b"));
      boolean ok = NumericUtils.confirmDialog(
                     this, bundle.getString("mess_260d"),
                     bundle.getString("mess_260e"),
                     bundle.getString("ATTENTION"),
                     msg.toString());
      if (!ok)
        project.setSchemaName(DiagramState.version);
    }

    // Each selected row whose chart node exists has its figure editor opened with true.
    for (int i = 1; i < rowCount + 1; i++) {
      Object[] r = (Object[]) rows.elementAt(i - 1);
      String selected = (String) r[4];
      String name     = (String) r[0];
      String type     = (String) r[1];
      ValdatecNode n = graph.findNode(name, type);
      if (selected.equals("1") && n != null)
        n.presentation.openEditor(true);
    }

    Globals.curEditor();
    Vector  arcs   = ((DefaultGraphModel) DiagramState.graphPanel).getEdges();
    // For heat-exchange edges whose source or destination node matches a selected row,
    // openDialog(false) is called on the edge figure; other edge types are skipped.
    for (int i = 0; i < arcs.size(); i++) {
      NetEdge e = (NetEdge) arcs.elementAt(i);
      if (!(e instanceof HxEdge))
        continue;
      EdgeFig fig = ((HxEdge) e).presentation;
      ValdatecNode src = (ValdatecNode) ((HxPort) e.getSourcePort()).getParentNode();
      ValdatecNode tgt = (ValdatecNode) ((HxPort) e.getDestPort()).getParentNode();
      if (isSuppressedNode(src) || isSuppressedNode(tgt))
        fig.openDialog(false);
    }
  }

  final void locateSelectedNode()
  {
    int row = table.getSelectedRow();
    // nothing selected in the table
    if (row < 0)
      return;
    Object[] r = (Object[]) rows.elementAt(row);
    String name = (String) r[0];
    String type = (String) r[1];
    // Rows without a chart node, such as simulator-only items, leave the view unchanged.
    ValdatecNode n = graph.findNode(name, type);
    if (n == null)
      return;
    Fig fig = n.presentation;
    HxGraph graphPanel = (HxGraph) DiagramState.editor.getGraph();
    // Scrolls so the figure's top-left corner sits 50 chart units inside the view, scaled by the
    // zoom and truncated to int; a figure at x 400 with zoomX 1.5 sets the horizontal bar to (400
    // - 50) * 1.5 = 525.
    graphPanel.getScrollPane()
             .getHorizontalScrollBar()
             .setValue((int) ((fig.getX() - 50) * DiagramState.zoomX));
    graphPanel.getScrollPane()
             .getVerticalScrollBar()
             .setValue((int) ((fig.getY() - 50) * DiagramState.zoomY));
    SelectionManager parentScreen =
      Globals.curEditor().getSelectionManager();
    // The figure becomes the only selection in the current editor, and the editor is then
    // repainted.
    Vector vec = new Vector(); vec.addElement(fig);
    parentScreen.deselectAll();
    parentScreen.select(vec);
    ((Component) DiagramState.editor).repaint();
  }

  final void showDiscrepancies()
  {
    // Rows are built as in reloadRows, except that BaseNode and UtilityNode chart nodes are left
    // out of the chart-only rows.
    rows = new Vector();

    // processes
    for (int i = 0; i < project.processes.size(); i++) {
      TransfoWindow process = (TransfoWindow) project.processes.elementAt(i);
      Object[] r = new Object[6];
      r[0] = process.getName();
      String kind = displayNameOf(process);
      r[1] = kind;
      r[2] = "1";
      ValdatecNode existing = graph.findNode(process.getName(), kind);
      if (existing == null)
        r[3] = "0";
      else
        r[3] = "1";
      r[4] = "1";
      r[5] = "0";
      rows.addElement(r);
    }

    // nodes
    for (int i = 0; i < project.nodes.size(); i++) {
      NodeFrame frame = (NodeFrame) project.nodes.elementAt(i);
      Object[] r = new Object[6];
      r[0] = frame.getName();
      r[1] = frame.getShortType();
      r[2] = "1";
      ValdatecNode existing = graph.findNode(frame.getName(), frame.getShortType());
      if (existing == null)
        r[3] = "0";
      else
        r[3] = "1";
      r[4] = "1";
      r[5] = "1";
      rows.addElement(r);
    }

    // graph nodes
    Vector graphNodes = ((DefaultGraphModel) graph).getNodes();
    for (int i = 0; i < graphNodes.size(); i++) {
      ValdatecNode graphNode = (ValdatecNode) graphNodes.elementAt(i);
      if (project.findPipeByNameAndKind(graphNode.getName(), graphNode.getLabel()) == null &&
          project.findValveByNameAndKind(graphNode.getName(), graphNode.getTypeName()) == null &&
          !(graphNode instanceof BaseNode) &&
          !(graphNode instanceof UtilityNode)) {
        Object[] r = new Object[6];
        r[0] = graphNode.getName();
        r[1] = graphNode.getTypeName();
        r[2] = "0";
        r[3] = "1";
        r[4] = "1";
        if (graphNode instanceof MixerNode ||
            graphNode instanceof DividerNode ||
            graphNode instanceof SeparatorNode)
          r[5] = "1";
        else
          r[5] = "0";
        if (!(graphNode instanceof TextNode))
          rows.addElement(r);
      }
    }

    rowCount = rows.size();

    // sort
    Vector allRows   = (Vector) rows.clone();
    Vector nonComb   = new Vector();
    Vector comb      = new Vector();
    Vector nodes     = new Vector();
    for (int i = 0; i < allRows.size(); i++) {
      Object[] r = (Object[]) allRows.elementAt(i);
      if (r[5].equals("0")) {
        if (r[2].equals("1")) {
          TransfoWindow pipe = project.findPipeByName((String) r[0]);
          if (pipe instanceof CombustionTransfo)
            comb.addElement(r);
          else
            nonComb.addElement(r);
        } else {
          ValdatecNode candidate = graph.findNode((String) r[0], (String) r[1]);
          if (candidate instanceof CombNode)
            comb.addElement(r);
          else
            nonComb.addElement(r);
        }
      } else {
        nodes.addElement(r);
      }
    }

    // Only rows whose simulator and chart flags differ are kept, and those present in the
    // simulator get the type "process" or "node", the labels deleteSelected matches. A project
    // process missing from the chart (1, 0) is kept as "process", while one in both (1, 1) is
    // dropped; chart-only rows keep their own type.
    rows = new Vector();
    for (int i = 0; i < nonComb.size(); i++) {
      Object[] r = (Object[]) nonComb.elementAt(i);
      if (!r[2].equals(r[3])) {
        if (r[2].equals("1")) r[1] = "process";
        rows.addElement(r);
      }
    }
    for (int i = 0; i < comb.size(); i++) {
      Object[] r = (Object[]) comb.elementAt(i);
      if (!r[2].equals(r[3])) {
        if (r[2].equals("1")) r[1] = "process";
        rows.addElement(r);
      }
    }
    for (int i = 0; i < nodes.size(); i++) {
      Object[] r = (Object[]) nodes.elementAt(i);
      if (!r[2].equals(r[3])) {
        if (r[2].equals("1")) r[1] = "node";
        rows.addElement(r);
      }
    }

    // points
    int pointCount = project.points.size();
    // Points for which hasConnectedTransfers(false) is false are listed as kind "2" with type
    // "point", present in the simulator only.
    for (int i = 0; i < pointCount; i++) {
      Object[] r = new Object[6];
      PointWindow point = (PointWindow) project.points.elementAt(i);
      if (!point.hasConnectedTransfers(false)) {
        r[0] = point.getName();
        r[1] = "point";
        r[2] = "1";
        r[3] = "0";
        r[4] = "1";
        r[5] = "2";
        rows.addElement(r);
      }
    }

    // corps
    int corpsCount = project.corpses.size();
    // A substance is listed as kind "3" when no point refers to that same Corps object; the inner
    // loop checks every point.
    for (int i = 0; i < corpsCount; i++) {
      Object[] r = new Object[6];
      Corps c = (Corps) project.corpses.elementAt(i);
      boolean inUse = false;
      for (int j = 0; j < pointCount; j++) {
        PointWindow point = (PointWindow) project.points.elementAt(j);
        if (point.corps == c) inUse = true;
      }
      if (!inUse) {
        r[0] = c.getNom();
        r[1] = "substance";
        r[2] = "1";
        r[3] = "0";
        r[4] = "1";
        r[5] = "3";
        rows.addElement(r);
      }
    }

    rowCount = rows.size();
    tableData = new Object[rowCount][5];

    for (int i = 1; i < rowCount + 1; i++) {
      Object[] r = (Object[]) rows.elementAt(i - 1);
      tableData[i - 1][0] = r[0];
      tableData[i - 1][1] = r[1];
      tableData[i - 1][2] = flagText((String) r[2]);
      tableData[i - 1][3] = flagText((String) r[3]);
      tableData[i - 1][4] = toBoolean((String) r[4]);
    }
    table.revalidate();
    repaint();
    // Discrepancy mode: of the four chart buttons, only suppress stays active.
    updateChartButton    .setEnabled(false);
    updateSimulatorButton.setEnabled(false);
    locateButton         .setEnabled(false);
    suppressButton       .setEnabled(true);
  }

  final void deleteSelected()
  {
    boolean answer = NumericUtils.confirmDialog(
        this, dialogBundle.getString("Suppr"),
        dialogBundle.getString("Annuler"),
        dialogBundle.getString("ATTENTION"),
        bundle.getString("Conf_suppr_elts"));
    // Nothing is deleted unless the user confirms the dialog.
    if (!answer)
      return;

    rowCount = rows.size();
    for (int i = 1; i < rowCount + 1; i++) {
      Object[] r = (Object[]) rows.elementAt(i - 1);
      String selected = (String) r[4];
      String name     = (String) r[0];
      String type     = (String) r[1];
      String inSim    = (String) r[2];
      String inChart  = (String) r[3];

      // Project removal applies to selected simulator rows whose type is one of the four labels
      // written by showDiscrepancies; rows with any other label leave the project unchanged.
      if (selected.equals("1") && inSim.equals("1")) {
        if (type.equals("substance")) {
          Corps c = project.findCorps(name);
          project.corpses.removeElement(c);
        }
        if (type.equals("point")) {
          PointWindow p = project.findConnection(name);
          project.points.removeElement(p);
        }
        if (type.equals("process")) {
          TransfoWindow pr = project.findPipeByName(name);
          project.processes.removeElement(pr);
        }
        if (type.equals("node")) {
          NodeFrame nf = project.findValveByName(name);
          project.nodes.removeElement(nf);
        }
      }

      // The selection is cleared for each row, so delete acts at most on the one figure toggled
      // for that row; for rows not selected or not in the chart, delete runs on an empty
      // selection.
      Editor  ed = Globals.curEditor();
      SelectionManager sel = ed.getSelectionManager();
      sel.deselectAll();

      if (selected.equals("1") && inChart.equals("1")) {
        ValdatecNode nd = graph.findNode(name, type);
        if (nd != null)
          sel.toggle(nd.presentation);
      }
      sel.delete();
    }

    // The project's point, process, node and exchanger tables are refreshed once, after every row
    // has been handled.
    project.refreshPointTable();
    project.refreshProcessTable();
    project.refreshNodeTable();
    project.refreshExchangerTable();
  }

  final void uncheckAll()
  {
    // Clears the selection flag in rows and tableData by index, which relies on tableData having
    // been built from the current rows.
    rowCount = rows.size();
    for (int i = 0; i < rowCount; i++) {
      Object[] r = (Object[]) rows.elementAt(i);
      r[4] = "0";
      rows.setElementAt(r, i);
      tableData[i][4] = toBoolean("0");
    }
    table.revalidate();
    repaint();
  }

  final void printTable()
  {
    // Writes a tab-separated dump to standard output: a header line, then one line per row with
    // the raw "1"/"0" flags first and the name and type last, in current row order.
    rowCount = rows.size();
    System.out.println(
      "\n" + bundle.getString("simulateur") + "\t" +
      bundle.getString("schema")      + "\t" +
      bundle.getString("select")      + "\t" +
      bundle.getString("composant")   + "\t" +
      bundle.getString("type"));
    for (int i = 0; i < rowCount; i++) {
      Object[] r = (Object[]) rows.elementAt(i);
      System.out.println(
        (String) r[2] + "\t" + (String) r[3] + "\t" + (String) r[4] + "\t" +
        (String) r[0] + "\t" + (String) r[1]);
    }
  }
}
