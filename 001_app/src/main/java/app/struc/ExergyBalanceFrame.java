/*
 * Shows a window that lists, for each component page in StrucState.pages, the product and residual
 * exergy terms, exergy efficiency, irreversibility, share of total irreversibility and status,
 * followed by a global total row. recalculate fills visibleRows, regroups them by status into
 * groupRows, appends the total row and copies everything into tableData. ResultsTableModel reads
 * tableData, so the table stays empty until recalculate runs. exportToFile writes groupRows as
 * tab-separated text, so it reflects the last recalculate. Button, window and mouse listeners
 * built in the constructor receive this frame, and ResizeListener moves the table and quit button
 * when the frame is resized.
 */
package app.struc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.util.NumericUtils;

/** Shows the exergy balance of the components in a table.
  */
public final class ExergyBalanceFrame extends JFrame {
  private static ResourceBundle
    bundle =
      ResourceBundle.getBundle(NumericUtils.bundleBaseName,
				NumericUtils.defaultLocale);
  private ProjetDemo projet;

  /**
   * visibleRows holds the rows of the last recalculate in page order. groupRows holds the same
   * rows regrouped by status plus the trailing global row, and it is what export writes.
   */
  private Vector
    visibleRows, groupRows;
  /**
   * Reused as the size of whichever row vector is being walked at that moment.
   */
  private int
    rowCount;
  /**
   * Starts with zero rows so the model reports an empty table until recalculate replaces it. Every
   * row has the seven columns named in columnNames.
   */
  protected Object[][]
    tableData = new Object[0][7];
  protected Object[]
    columnNames;
  private TableModel
    tableModel;
  protected JScrollPane
    scrollPane;
  private JTableHeader
    tableHeader;
  protected JTable
    table;
  private String
    columnSeparator = new String(System.getProperty("os.name").equals("windows")
				 ? "\t" : "\t"),
    lineSeparator = new String(System.getProperty("os.name").equals("windows")
			       ? "\n" : "\n");
  JButton
    quitButton = new JButton(),
    exportButton = new JButton(),
    computeButton = new JButton();
  private JLabel
    t0Label = new JLabel();
  /**
   * Set after addNotify has shifted the components by the insets, so that shift is applied only
   * once.
   */
  private boolean
    laidOut = false;

  /** Creates the frame. */
  public ExergyBalanceFrame() {
    // With no layout manager every child gets explicit bounds, which addNotify later offsets by
    // the insets and ResizeListener partly recomputes.
    getContentPane().setLayout(null);
    setSize(780, 439);
    setVisible(false);
    quitButton.setText("Quit");
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(600, 365, 80, 36);
    exportButton.setText("Export");
    exportButton.setActionCommand("connexions");
    getContentPane().add(exportButton);
    exportButton.setForeground(Color.black);
    exportButton.setBounds(440, 0, 100, 36);
    t0Label.setBounds(600, 0, 100, 24);
    t0Label.setText("T0 = ");
    getContentPane().add(t0Label);
    computeButton.setText("Calculer");
    computeButton.setActionCommand("Calculer");
    getContentPane().add(computeButton);
    computeButton.setBounds(0, 0, 320, 36);
    //{{REGISTER_LISTENERS
    addWindowListener(new DialogWindowListener(this));
    DialogActionListener2
      aL = new DialogActionListener2(this);
    quitButton.addActionListener(aL);
    exportButton.addActionListener(aL);
    DialogMouseListener
      mL = new DialogMouseListener(this);
    computeButton.addActionListener(aL);
    //}}
    quitButton.setText(bundle.getString("Quitter"));
    exportButton.setText(bundle.getString("Exporter"));
    computeButton.setText(bundle.getString("Calculer"));
    setTitle(bundle.getString("proj_exer_balance"));
    visibleRows = new Vector();
    {// Initialisation de la table.
      // columnNames must be filled before the JTable is built, because the table creates its
      // columns from the model at construction.
      columnNames = new Object[7];
      columnNames[0] = bundle.getString("composant");
      columnNames[1] = bundle.getString("Resource");
      columnNames[2] = bundle.getString("Product");
      columnNames[3] = bundle.getString("exer_eff");
      columnNames[4] = bundle.getString("irrev");
      columnNames[5] = bundle.getString("%total");
      columnNames[6] = bundle.getString("settings");
      tableModel = new ResultsTableModel(this);
      table = new JTable(tableModel);
      tableHeader = table.getTableHeader();
      scrollPane = new JScrollPane(table);
      scrollPane.setPreferredSize(new Dimension(400, 200));
      getContentPane().add(scrollPane);
      scrollPane.setBounds(0, 50, 750, 300);
      scrollPane.setBackground(this.getBackground());
      table.setBounds(0, 50, 750, 290);
    }// Fin d'initialisattion de la table.
    this.addMouseListener(mL);
    table.addMouseListener(mL);
    tableHeader.addMouseListener(mL);
    {
      ValdatecGraphModel gm = StrucState.graphModel;
    }
    {
      StrucState.editor.executeCmd(new ShowValuesCmd(), null);
      StrucState.editor.executeCmd(new ShowValuesCmd(), null);
    }
    addComponentListener(new ResizeListener(this));
  }

  /** Creates the frame for the given project. */
  public ExergyBalanceFrame(Projet selfProjet) {
    this();
    // exportToFile reads this project's version text, so frames that will export must be created
    // through this constructor.
    projet = (ProjetDemo)selfProjet;
  }

  /** Also moves the frame to its initial location when shown. */
  public final void setVisible(boolean b) {
    if(b) {
      // Each time the frame is shown it is moved back to (50, 50).
      setLocation(50, 50);
    }
    super.setVisible(b);
  }

  public final void addNotify() {
    // The size is read before the peer exists. Once super.addNotify has made the insets available,
    // the frame grows by them so the content area keeps this size, and every child moves right and
    // down by the left and top insets.
    Dimension d = getSize();
    super.addNotify();
    if(laidOut) {
      return;
    }
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width,
	    insets.top + insets.bottom + d.height);
    Component components[] = getContentPane().getComponents();
    for(int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    laidOut = true;
  }

  /** When double-clicking on the table, display the window
    * for the corresponding module. */
  final void onTableClick(MouseEvent e) {
    Object source = e.getSource();
    int clickCount = e.getClickCount();
    if(clickCount >= 2) {
      if(source == this.table) {
	// Column 0 holds the component name, which serves as the key for finding its page. When the
	// lookup returns null, nothing is shown.
	int selectedRow = this.table.getSelectedRow();
	Window componentDialog;
	if((componentDialog =
	    StrucState.findPageByName((String)this.tableData[selectedRow]
				      [0])) != null)
	  componentDialog.show();
      }
    }
  }

  /** Exports the table to a tabulated file. */
  final void exportToFile() {
    // Demo versions only get a message. The English fallback is used when the bundle lacks the
    // key.
    if (projet.getVersionText().contains("demo")) {
      String message = "This feature is not available in the demo version.";
      try {
        message = bundle.getString("not_avail_demo");
      } catch(MissingResourceException e) {
      }
      JOptionPane.showMessageDialog(this, message);
      return;
    }
    final String fileName;
    final String directory;
    FileDialog fD =
      new FileDialog(this, "Saving the exergy balance", FileDialog.SAVE);
    // The dialog starts in the res folder under NumericUtils.userDirPath.
    fD.setDirectory(new StringBuffer(String.valueOf(NumericUtils.userDirPath)).
		    append(File.separator).append("res").append(File.
								separator).
		    toString());
    fD.show();
    final StringBuffer filename = new StringBuffer();
    fileName = fD.getFile();
    directory = fD.getDirectory();
    // A null file name means the save dialog was cancelled.
    if (fileName == null) {
      return;
    }
    filename.append(fileName);
    File blockFile = new File(directory,filename.toString());
    try {
      String txtContent = new String();
      txtContent = new StringBuffer("Exergy balance").append(lineSeparator).
	append(lineSeparator).toString();
      // Only the first six column names form the header. The status column is written as the last
      // value of each row without a heading.
      for(int i = 0; i < 6; i++) {
	txtContent = new StringBuffer(txtContent).append(columnNames[i]).
	  append(columnSeparator).toString();
      }
      txtContent = new StringBuffer(txtContent).append(lineSeparator).
	toString();
      rowCount = groupRows.size();
      for(int j = 1; j < rowCount + 1; j++) {
	Object rowObj[] = (Object[])groupRows.elementAt(j - 1);
	String word;
  	txtContent = new StringBuffer(txtContent).append((String)rowObj[0]).
	  append(columnSeparator).toString();
	// Columns 1 to 5 hold displayed numbers. "n.a." is copied as is, the parentheses of
	// internal-exchange values are stripped, and the value is reparsed and rewritten through
	// formatSignificant with precision 8. For example, "(12.5)" is written as the number 12.5
	// without parentheses.
	for(int k = 1; k < 6; k++) {
	  word = (String)rowObj[k];
	  if(!word.equals("n.a.")) {
	    if(word.startsWith("(")) {
	      word = word.substring(1, word.length() - 1);
	    }
	    txtContent =
	      new StringBuffer(txtContent).
	      append(NumericUtils.
		     formatSignificant(NumericUtils.parseNumber(word,
		     NumericUtils.defaultLocale), 8,
				       NumericUtils.defaultLocale, false)).
	      append(columnSeparator).
	      toString();
	  } else {
	    txtContent = new StringBuffer(txtContent).
	      append(word).append(columnSeparator).toString();
	  }
	}
	txtContent =
	  new StringBuffer(txtContent).
	  append((String)rowObj[6]).
	  append(lineSeparator).toString();
      }
      // T0 is always written in kelvin, whatever unit the label shows.
      txtContent =
	new StringBuffer(txtContent).append("T0 = ").
	append(NumericUtils.referenceTemperature).
	append(" K").append(lineSeparator).toString();
      char fileText[] = txtContent.toCharArray();
      OutputStreamWriter txtFile =
	new FileWriter(blockFile);
      // The finally block closes the writer even when writing fails; the outer catch then reports
      // the error.
      try {
        txtFile.write(fileText, 0, txtContent.length());
        txtFile.flush();
      } finally {
        txtFile.close();
      }
    } catch(Exception e) {
      // Failures are printed to standard output and shown to the user in a dialog.
      System.out.println(e);
      JOptionPane.showMessageDialog(this, String.valueOf(e));
    }
  }

  /** Recalculates the exergy balance table contents. */
  final void recalculate() {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // T0 is kept in kelvin; in any other display unit it is shown in Celsius, e.g. 298.15 K gives
    // 298.15 − 273.15 = 25 °C.
    if(NumericUtils.temperatureUnit.equals("K")) {
      t0Label.setText(new StringBuffer("T0 = ").
		      append(NumericUtils.referenceTemperature).
		      append(" K").toString());
    } else {
      t0Label.setText(new StringBuffer("T0 = ").
		      append(NumericUtils.
			    doubleToString(NumericUtils.referenceTemperature -
				  273.15)).
		      append(" °C").toString());
    }
    visibleRows = new Vector();
    // bilanGlobal sums the irreversibility of every connected component, shown or hidden.
    // exergieTotale sums the product terms of the components chosen below.
    double bilanGlobal = 0.0,
      exergieTotale = 0.0;
    final Object[] typesProv;
    Vector types = new Vector();
    {// Préparation des lignes de la table des résultats.
      for(int i = 0; i < StrucState.pages.size(); i++) {
	ComponentDialog composant = (ComponentDialog)StrucState.pages.
	  elementAt(i);
	// Null pages and dividers get no row, and neither do components that are not connected.
	if((composant != null) && !(composant.node instanceof DividerNode)) {
	  Object[] ligne = new Object[7];
	  ligne[0] = composant.getName();
	  // The page is refreshed first so the fields read below hold current values.
	  composant.refresh();
	  if(composant.connected) {
	    // The product term is tau+ times irreversibility, plus ΔXh+ times efficiency, plus xq+:
	    // e.g. 2·0.5 + 10·0.8 + 3 = 12. The residual term is tau + ΔXh.
	    double productTermValue =
	      composant.tauPlusField.parseValue() * composant.irreversibility +
	      composant.deltaXhPlusField.parseValue() * composant.efficiency +
	      composant.xqPlusField.parseValue();
	    double residualTermValue = composant.tauField.parseValue() +
	      composant.deltaXhField.parseValue();
	    ligne[1] = NumericUtils.formatGrouped(productTermValue, 3, NumericUtils.defaultLocale);
	    double tau = composant.tauField.parseValue(),
	      tauPlus = composant.tauPlusField.parseValue(),
	      dXh;
	    if(composant.externalSourceBox.isSelected() &&
	       composant.type.equals("reductor")) {
	      if(composant.xqPlusField.parseValue() == (double)0) {
		dXh = composant.deltaXhField.parseValue();
	      }
	    }
	    if(composant.status.equals("compr")) {
	      tauPlus = composant.tauPlusField.parseValue();
	    }
	    if((composant.node.locked) &&
	       !(composant.status.equals("loss"))) {
	      dXh = composant.deltaXhField.parseValue();
	    }
	    ligne[2] = NumericUtils.formatGrouped(residualTermValue, 3, NumericUtils.defaultLocale);
	    ligne[3] = NumericUtils.formatGrouped(composant.exergyEffField.parseValue(), 5, NumericUtils.defaultLocale);
	    ligne[4] = NumericUtils.formatGrouped(composant.irreversField.parseValue(), 3, NumericUtils.defaultLocale);
	    // Internal-exchange irreversibility is shown in parentheses. The ratio pass and the export
	    // strip them before parsing.
	    if(composant.internalExchangeBox.isSelected()) {
	      ligne[4] =
		new StringBuffer("(").append((String)ligne[4]).append(")").
		  toString();
	    }
	    bilanGlobal += composant.irreversField.parseValue();
	    // Placeholder until the ratio pass, which needs the finished bilanGlobal.
	    ligne[5] = "0";
	    ligne[6] = composant.status;
	    // Each non-empty status is recorded once, to drive the grouping step.
	    if(!(composant.status.equals("")) &&
	       !types.contains(composant.status)) {
	      types.addElement(composant.status);
	    }
	    // A row is shown only if at least one of its four numbers is non-zero. Its irreversibility
	    // still counts toward bilanGlobal.
	    double valeur =
	      Math.abs(productTermValue) + Math.abs(residualTermValue) +
	      Math.abs(composant.exergyEffField.parseValue()) +
	      Math.abs(composant.irreversField.parseValue());
	    if(valeur > 0) {
	      visibleRows.addElement(ligne);
	    }
	    // The three branches exclude each other, so a component adds its product term at most
	    // once. The cases are an external-source extensor with a positive product, a fixed node,
	    // or a non-flipped non-mixer with a positive product.
	    if(composant.externalSourceBox.isSelected() &&
	       productTermValue > 0 && composant.type.equals("extensor")) {
	      exergieTotale += productTermValue;
	      System.out.println("1 nom " + composant.componentName +
				 " type " + composant.node + " vecteur " +
				 visibleRows.size() +
				 " valeur " + exergieTotale);
	    } else if(composant.node.fixed) {
	      exergieTotale += productTermValue;
	      System.out.println("2 nom " + composant.componentName +
				 " type " + composant.node + " vecteur " +
				 visibleRows.size() +
				 " valeur " + exergieTotale);
	    } else if(!(composant.node.flipped) &&
		      productTermValue > 0 &&
		      !(composant.node instanceof MixerNode)) {
	      exergieTotale += productTermValue;
	      System.out.println("3 nom " + composant.componentName +
				 " type " + composant.node + " vecteur " +
				 visibleRows.size() +
				 " valeur " + exergieTotale);
	    }
	  }
	}
      }
    }// Fin de préparation des lignes de la table des résultats.
    rowCount = visibleRows.size();
    {// Calcul des ratios de contribution au bilan global.
      // Each share is irreversibility divided by bilanGlobal, keeping any parentheses, e.g. 20 out
      // of a total of 80 gives 0.25.
      for(int l = 0; l < rowCount; l++) {
	Object rowObj[] = (Object[])visibleRows.elementAt(l);
	String word = (String)rowObj[4];
	if(word.startsWith("(")) {
	  word = word.substring(1, word.length() - 1);
	  rowObj[5] =
	    new StringBuffer("(").
	      append(NumericUtils.
		     formatGrouped(NumericUtils.parseNumber(word, NumericUtils.defaultLocale) /
			      bilanGlobal, 3, NumericUtils.defaultLocale)).
	      append(")").toString();
	} else {
	  rowObj[5] =
	    NumericUtils.formatGrouped(NumericUtils.parseNumber(word, NumericUtils.defaultLocale) /
				bilanGlobal, 3, NumericUtils.defaultLocale);
	}
	visibleRows.setElementAt(rowObj, l);
      }
    }// Fin calcul des ratios de contribution au bilan global.
    {// Reorganisation des lignes par type de composants.
      // The extra empty entry makes rows with an empty status part of the grouping too. Rows are
      // appended in sortedTypes order, keeping page order within each status.
      typesProv = new String[types.size() + 1];
      for(int z = 0; z < types.size(); z++) {
	typesProv[z] = (String)types.elementAt(z);
      }
      typesProv[types.size()] = "";
      String[] sortedTypes = NumericUtils.sortStrings((String[])typesProv);
      groupRows = new Vector();
      for(int z = 0; z < types.size() + 1; z++) {
	for(int r = 0; r < rowCount; r++) {
	  Object ranger[] = (Object[])visibleRows.elementAt(r);
	  String currentType = (String)ranger[6];
	  if(sortedTypes[z].equals(currentType)) {
	    groupRows.addElement(ranger);
	  }
	}
      }
    }// Fin reorganisation des lignes par type de composants.
    {// Inserting the total contributions.
      // The global row holds the total product, the total minus the total irreversibility (100 −
      // 40 = 60) and the efficiency 1 − 40/100 = 0.6, with a share of 1. When the total product is
      // zero, the efficiency is "n.a." instead of a division by zero.
      Object fLigne[] = new Object[7];
      fLigne[0] = "global";
      fLigne[1] = NumericUtils.formatGrouped(exergieTotale, 3, NumericUtils.defaultLocale);
      fLigne[2] = NumericUtils.formatGrouped(exergieTotale - bilanGlobal, 3, NumericUtils.defaultLocale);
      if(exergieTotale != (double)0) {
	fLigne[3] = NumericUtils.formatGrouped(1 - bilanGlobal / exergieTotale, 3, NumericUtils.defaultLocale);
      } else {
	fLigne[3] = "n.a.";
      }
      fLigne[4] = NumericUtils.formatGrouped(bilanGlobal, 3, NumericUtils.defaultLocale);
      fLigne[5] = "1";
      fLigne[6] = "";
      groupRows.addElement(fLigne);
    }// Fin d'insertion des contributions totales.
    rowCount = groupRows.size();
    // A new array replaces the old one, so the model reports the new row count, and revalidate and
    // repaint redraw the table.
    tableData = new Object[rowCount][7];
    {// Reorganisation de la table de données.
      for(int k = 1; k < rowCount + 1; k++) {
	Object rowObj[] = (Object[])groupRows.elementAt(k - 1);
	tableData[k - 1][0] = rowObj[0];
	tableData[k - 1][1] = rowObj[1];
	tableData[k - 1][2] = rowObj[2];
	tableData[k - 1][3] = rowObj[3];
	tableData[k - 1][4] = rowObj[4];
	tableData[k - 1][5] = rowObj[5];
	tableData[k - 1][6] = rowObj[6];
      }
    }// Fin Réorganisation de la table de données.
    table.revalidate();
    this.repaint();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  static {
    bundle =
      ResourceBundle.getBundle(NumericUtils.bundleBaseName,
				NumericUtils.defaultLocale);
  }
}
