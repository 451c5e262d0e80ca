/*
 * Splits one incoming stream among several outgoing transformations. Each branch is one Object[]
 * in rows, with the TransfoWindow at [0] and its flow factor as a String at [1]; the table, the
 * factor dialog and setFlowByName all edit that list. beforeCalculate picks the split: with no
 * branch flow fixed, flow is shared in proportion to the factors, and with one of two branches
 * fixed, the other gets the rest. The upstream outlet's pressure, temperature and quality are then
 * copied to the branch inlets, which notify their own dependents downstream.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.util.CalculationListener;
import app.util.InputDialog;
import app.util.NumericUtils;

public class DividerNode
    extends NodeFrame {
  /**
   * Flow of the fixed branch, taken in beforeCalculate from the last checked row; distributeFixed
   * subtracts it from the node flow to get the remainder.
   */
  private double flowDivided;

  public DividerNode() {
    super();
    Container cc = this.getContentPane();
    cc.setLayout(null);
    efficiencyLabel.setText("efficiency");
    this.panel.add(efficiencyLabel);
    efficiencyLabel.setForeground(Color.red);

    efficiencyLabel.setBounds(12, 108, 84, 24);

    this.setTitle("Divider Node");
    this.addWindowListener(new FrameCloseListener(this));

    this.setTitle(AbstractUnit.labels.getString("Noeud_diviseur"));
    efficiencyLabel.setText(AbstractUnit.labels.getString("debit_imp"));
    // The label is added back only by distributeFixed and removed by distributeProportional, so it
    // shows only while one branch flow is fixed.
    this.panel.remove(efficiencyLabel);
    typeLabel = AbstractUnit.labels.getString("diviseur");
    stateField.setText(typeLabel);
    primaryType = "Divider";

  }

  public DividerNode(ProjetDemo p) {
    this();
    this.project = p;

    rows = new Vector<Object[]> ();
  }

  /**
   * Sets the name and project before calling loadNodeByName.
   */
  public DividerNode(String name, ProjetDemo p, String mainProcessName) {
    this();
    this.unitName = name;
    this.project = p;
    rows = new Vector<Object[]> ();
    nameField.setText(name);
    loadNodeByName(mainProcessName);

  }

  /**
   * Links this divider to its upstream transformation: this listens to t for "node" changes and
   * becomes a dependent of t. A null t leaves the current link unchanged.
   */
  final void setNode(TransfoWindow t) {
    if (t != null) {
      this.node = t;
      transfoField.setText(t.unitName);
      addListener(t, "node", "true");
      t.addDependent(this);
    }
  }

  /**
   * Undoes the links to the upstream node and, when one exists, to its outlet. Does nothing if no
   * node was set, and the node field itself is kept.
   */
  final void releaseNode() {
    if (node == null) {
      return;
    }

    if (node.outlet != null) {
      removeListener(node.outlet, "node");
      node.outlet.removeDependent(this);
    }
    removeListener(node, "node");
    node.removeDependent(this);

  }

  /**
   * The reverse direction of setNode: t listens to this divider and is registered as one of its
   * dependents.
   */
  final void attachNode(TransfoWindow t) {
    t.addListener(this, "node", "true");
    addDependent((CalculationListener) t);
  }

  public final void detachNode(TransfoWindow t) {
    t.removeListener(this, "node");
    removeDependent((CalculationListener) t);
  }

  public final void loadNodeValues() {
    PointWindow cd = node.outlet;
    double h = cd.enthalpy;
  }

  /**
   * Counts the branches whose flow check is selected and applies each one's entered flow before
   * choosing the split. Example: three branches with none checked take the proportional path, and
   * two branches with one checked take the fixed path. Two checked, or one checked among three,
   * only shows a message and keeps the flows applied above.
   */
  public void beforeCalculate() {
    TransfoWindow t;
    Object o[];

    this.setTitle(new StringBuffer(AbstractUnit.labels.getString("Noeud_diviseur")).append(" - ").append(getName()).toString());
    int nbp = 0;
    int i;

    flowDivided = 0.;
    for (i = 0; i < rows.size(); i++) {
      o = (Object[]) rows.elementAt(i);
      t = (TransfoWindow) o[0];
      if (t.setFlowCheck.isSelected()) {
        ++nbp;
        flowDivided = t.massFlowChamp.parseValue();
        t.setMassFlow(flowDivided);
      }
    }
    if (nbp == 0) {
      distributeProportional();
    } else if ( (nbp == 1) && (rows.size() == 2)) {
      distributeFixed();
    } else {
      JOptionPane.showMessageDialog
          (this, new StringBuffer(AbstractUnit.labels.getString("debit_imp_inv_div")).append(getName()).toString());
    }

  }

  /**
   * Shares the upstream flow among the branches in proportion to their factors, which must sum to
   * a nonzero value. Example: factors 1 and 3 with a flow of 8 give 2 and 6.
   */
  private void distributeProportional() {
    Object r[];
    TransfoWindow t;
    String s;
    double sum, q;

    panel.remove(efficiencyLabel);
    // Temperature, pressure and quality are read from the upstream transformation's outlet; the
    // flow is read from the transformation itself.
    temperature = node.outlet.temperature;
    flow = node.massFlow;
    pressure = node.outlet.pressure;
    double quality = node.outlet.quality;

    this.headerText.setValueChecked(flow, 8);
    this.hGlobalField.setValueChecked(pressure, 8);
    this.tGlobalField.setValueChecked(temperature - NumericUtils.temperatureOffset, 8);

    sum = 0;
    int i;
    for (i = 0; i < rows.size(); i++) {
      r = (Object[]) rows.elementAt(i);
      s = (String) r[1];
      sum += NumericUtils.parseNumber(s, NumericUtils.defaultLocale);
    }
    for (i = 0; i < rows.size(); i++) {
      r = (Object[]) rows.elementAt(i);
      t = (TransfoWindow) r[0];
      s = (String) r[1];
      q = NumericUtils.parseNumber(s, NumericUtils.defaultLocale) / sum * flow;
      t.massFlow = q;
      t.massFlowChamp.setValue(t.massFlow);

      // A branch whose inlet is the node outlet already holds this state. A branch whose inlet has
      // a different corps is left unchanged, and a message is shown instead.
      if (t.inlet != node.outlet) {
        if (t.inlet.corps == node.outlet.corps) {
          // propagation aval ainsi que les éventuels sous-noeuds :
          t.inlet.setPressure(pressure);
          t.inlet.setTemperature(temperature);
          t.inlet.quality = quality;
          t.inlet.refreshState();
          t.inlet.notifyConnections();
          t.inlet.notifyDependents(true);
        } else {
          JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_59b"));
        }
      }
    }
  }

  /**
   * Gives the unfixed branch the rest of the node flow and rewrites both factors as fractions of
   * the total. Example: a node flow of 10 with 3 fixed gives the other branch 7, with factors 0.3
   * and 0.7 formatted to 8 digits.
   */
  private void distributeFixed() {
    Object r[];
    TransfoWindow t;
    double x, q;

    panel.add(efficiencyLabel);
    temperature = node.outlet.temperature;
    flow = node.massFlow;
    pressure = node.outlet.pressure;
    double quality = node.outlet.quality;

    this.headerText.setValueChecked(flow, 8);
    this.hGlobalField.setValueChecked(pressure, 8);
    this.tGlobalField.setValueChecked(temperature - NumericUtils.temperatureOffset, 8);
    q = flow - flowDivided;
    // Written as !(q >= 0) so that a NaN remainder is rejected along with a negative one.
    if (!(q >= 0.)) {
      JOptionPane.showMessageDialog
          (this, new StringBuffer(AbstractUnit.labels.getString("debit_negatif")).append(getName()).toString());
      return;
    }
    int i;
    for (i = 0; i < rows.size(); i++) {
      r = (Object[]) rows.elementAt(i);
      t = (TransfoWindow) r[0];
      if (t.setFlowCheck.isSelected()) {
        x = flowDivided / flow;
      } else {
        t.massFlow = q;
        t.massFlowChamp.setValue(t.massFlow);
        x = q / flow;
      }
      // Storing the fractions back in rows lets the table and a later proportional split reuse
      // them.
      r[1] = NumericUtils.formatGrouped(x, 8, NumericUtils.defaultLocale);
      rows.setElementAt(r, i);

      // propagation aval ainsi que les éventuels sous-noeuds :
      t.inlet.setPressure(pressure);
      t.inlet.setTemperature(temperature);
      t.inlet.quality =quality;
      t.inlet.refreshState();
      t.inlet.notifyConnections();
      t.inlet.notifyDependents(true);
    }
  }

  /**
   * The five columns match, in order, what fillRow writes into tableData.
   */
  protected final void initTable() {
    columnNames = new Object[5];
    columnNames[0] = AbstractUnit.labels.getString("nom_transfo");
    columnNames[1] = "m abs";
    columnNames[2] = "m rel";
    columnNames[3] = "T (" + NumericUtils.temperatureUnit + ")";
    columnNames[4] = "H";
    tableModel = new ResultTableModel(this); // this for row model calling
    table = new JTable(tableModel);
    tableHeader = table.getTableHeader();
    scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(400, 200));
  }

  /**
   * Rebuilds tableData from rows. fillRow takes a 1-based row index, so the loop runs from 1 to
   * rowCount.
   */
  public final void refreshTable() {
    rowCount = rows.size();
    // les résultats sont sauvés en interne comme des tableaux d'objets
    tableData = new Object[rowCount][5];
    for (int i = 1; i < rowCount + 1; i++) {
      fillRow(i, (Object[]) rows.elementAt(i - 1));
    }
    table.revalidate();
    repaint();
  }

  /**
   * The row index is 1-based. Column 2 shows the stored factor string as it is, and the
   * temperature is shifted by temperatureOffset into the display unit.
   */
  protected void fillRow(int row, Object o[]) {
    TransfoWindow t = (TransfoWindow) o[0];
    tableData[row - 1][0] = t.unitName;
    tableData[row - 1][1] = NumericUtils.formatGrouped(t.massFlow, 4, NumericUtils.defaultLocale);
    tableData[row - 1][1] = NumericUtils.formatGrouped(t.massFlow, 4, NumericUtils.defaultLocale);
    tableData[row - 1][2] = (String) o[1];
    tableData[row - 1][3] = NumericUtils.formatGrouped
        (t.inlet.temperature - NumericUtils.temperatureOffset, 2, NumericUtils.defaultLocale);
    tableData[row - 1][4] = NumericUtils.formatGrouped(t.inlet.pressure, 2, NumericUtils.defaultLocale);
  }

  /**
   * Asks for a new factor for the selected row, so a row must be selected, because getSelectedRow
   * returns -1 otherwise. A cancelled dialog (null) or a single space keeps the old value, and the
   * table is refreshed either way.
   */
  protected final void openFlowSettings() {
    int selrow = table.getSelectedRow();
    Object o[] = (Object[]) rows.elementAt(selrow);
    String s;
    String lock = " ";
    String value = (String) o[1];

    synchronized (lock) {
      s = InputDialog.prompt(this, AbstractUnit.labels.getString("Entrez_fact_debit"), value);
    }
    if ( (s != null) && (!s.equals(" "))) {
      o[1] = s;
      rows.setElementAt(o, selrow);
    }
    refreshTable();
  }

  /**
   * Sets the factor of the first branch whose name matches, reformatted to 8 digits in the default
   * locale. An unknown name changes nothing and skips the refresh; a null or single-space flow
   * keeps the factor but still refreshes.
   */
  protected final void setFlowByName(String name, String flow) {
    int i, j;
    TransfoWindow t;
    Object[] o;

    j = -1;
    for (i = 0; i < rows.size(); i++) {
      o = (Object[]) rows.elementAt(i);
      t = (TransfoWindow) o[0];
      if (t.getName().equals(name)) {
        j = i;
        break;
      }
    }
    if (j != -1) {
      o = (Object[]) rows.elementAt(j);
      if ( (flow != null) && (!flow.equals(" "))) {
        o[1] = NumericUtils.formatGrouped(NumericUtils.parseDouble(flow), 8, NumericUtils.defaultLocale);
        rows.setElementAt(o, j);
      }
      refreshTable();
    }
  }

  public void setVisible(boolean b) {
    if (b) {
      this.setLocation(50, 50);
    }
    super.setVisible(b);
  }

  private boolean sized = false;

  /**
   * The size read before super.addNotify is treated as the content size. It is grown by the frame
   * insets once, and every content component is shifted by the top-left inset; sized stops a later
   * addNotify from growing the frame again.
   */
  public void addNotify() {
    Dimension d = getSize();
    super.addNotify();
    if (sized) {
      return;
    }
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

    Component cmp[] = getContentPane().getComponents();
    for (int i = 0; i < cmp.length; i++) {
      Point p = cmp[i].getLocation();
      p.translate(insets.left, insets.top);
      cmp[i].setLocation(p);
    }
    sized = true;
  }

  JLabel efficiencyLabel = new JLabel();
}
