/*
 * Shows and edits a gas mixture as a three-column table of component name, mole fraction and mass
 * fraction, in its own window opened from an owner frame. buildFrame fills the shared rows array
 * either from a ModifiableGasCorps or with one blank row, and every button handler reads or
 * replaces that array and rowCount. actionPerformed dispatches each button: insert, copy/paste and
 * delete rebuild rows through rowsBuffer, and save and save-as validate the composition in
 * saveGas, write it through a CorpsLibrary and reload it. The remaining buttons derive a humid
 * mixture, print the window or export the table as tab-separated text. A predefined gas is not
 * edited here; it is handed to a SubstanceFrame instead.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.ModifiableGasCorps;
import app.corps.SubstanceFrame;
import app.corps.SubstanceNotFoundException;
import app.util.InputDialog;
import app.util.NumericUtils;

public class CompositionDialog implements ActionListener {
  JComboBox componentChoice;
  JButton copyButton;
  JButton cancelButton;
  JButton createHumidButton;
  JButton printButton;
  JButton insertButton;
  JButton saveAsButton;
  JButton exportButton;
  JButton deleteButton;
  JButton saveButton;
  private JScrollPane tableScroll;
  protected JTableHeader tableHeader;
  /**
   * Table contents, one row per component: column 0 holds the component name, 1 the mole fraction
   * and 2 the mass fraction, all kept as display strings. Insert, paste and delete replace the
   * whole array rather than editing it in place.
   */
  protected Object[][] rows;
  /**
   * Mixture being edited, or null for a new one. After a successful write, saveGas replaces it
   * with the reloaded mixture. Its locked flag decides whether the Save button appears and whether
   * saveGas writes anything.
   */
  public ModifiableGasCorps gas;
  protected Object[] columnNames;
  private String gasName;
  /**
   * Row that the last insert, paste or delete acted on.
   */
  private int selectedRow;
  /**
   * Row remembered by the first press of the copy button and pasted on the second.
   */
  private int copiedRow;
  /**
   * Number of component rows; saveGas refreshes it from the table before parsing.
   */
  protected int rowCount;
  /**
   * Scratch copy used while a row is inserted, pasted or deleted, before the result is copied back
   * into a fresh rows array.
   */
  private Object[][] rowsBuffer;
  /**
   * Separators used only by exportGas to lay out the exported text file.
   */
  private String fieldSeparator = new String("\t");
  private String lineSeparator = new String("\n");
  /**
   * Set, together with filePath, once saveGas has written and reloaded the mixture.
   */
  public boolean loaded = false;
  public String filePath = "";
  public CorpsLibrary gasLibrary;

  public  JFrame frame;
  public  JFrame owner;
  private TableModel tableModel;
  protected JTable table;
  JLabel linesLabel;
  JLabel fileLabel;
  JLabel headerLabel;
  JLabel pciLabel;
  int fieldCount;
  Dimension size;
  Box topRow;
  private Box buttonRow;
  private Box mainPanel;
  public String  defaultName;

  /**
   * Quote character stripped from component names read from gas.tableData when the humid mixture
   * looks for a water row.
   */
  private char quoteChar = '\"';
  private Character quoteCharacter = quoteChar;
  /**
   * Both bundles load the same base name and locale; messagesCopy only supplies the message shown
   * when a locked gas is not saved.
   */
  protected static ResourceBundle messages = ResourceBundle.getBundle
    (NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  protected static ResourceBundle messagesCopy = ResourceBundle.getBundle
    (NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  Font titleFont;
  Font labelFont;

  /**
   * Leaves every field unset; no window is built.
   */
  public CompositionDialog () {
  }

  /**
   * Shows the wait cursor on the owner while the window is built; buildFrame restores the default
   * cursor on both of its exits.
   */
  public CompositionDialog (JFrame owner, ModifiableGasCorps gas) {
    this.owner = owner;
    this.gas=gas;
    owner.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
    buildFrame(gas);
  }

  /**
   * Starts a new, empty mixture whose window title and later save name come from defaultName.
   */
  public CompositionDialog (JFrame owner, String defaultName) {
    this.owner = owner;
    this.defaultName=defaultName;
    this.gas=null;
    owner.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
    buildFrame((ModifiableGasCorps)null);
  }

  /**
   * Lays out the editor for gas, or for a fresh one-row mixture when gas is null. A predefined gas
   * is shown in a SubstanceFrame and no editing window is created, so the table, buttons and rows
   * stay unset in that case. Save as calls this again after disposing the old window, so every
   * field here is rebuilt from scratch.
   */
  public final void buildFrame (ModifiableGasCorps gas) {
    if (gas != null && gas.predefined ){
      SubstanceFrame substanceFrame = new SubstanceFrame(gas);
      substanceFrame.show();
      owner.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR  ) );
      return;
    }
    // Names offered in the name column come from the library, sorted. The combo box becomes that
    // column's cell editor, so names are picked rather than typed.
    gasLibrary = new CorpsLibrary();
    String[] componentNames = new String[ gasLibrary.gasNames.length ];
    String[] sortedNames = NumericUtils.sortStrings(gasLibrary.gasNames);
    pciLabel = new JLabel( (messages.getString("PCI") + " = " ) );

    componentChoice = new JComboBox();
    for(int i=0;i<sortedNames.length;i++)
      componentChoice.addItem(sortedNames[i]);

    columnNames = new Object[3];
    columnNames[0] = messages.getString("nom_comp");
    columnNames[1] = messages.getString("fract_mol");
    columnNames[2] = messages.getString("fract_mass");

    // A new mixture starts with one row whose name is empty and whose fractions are "0", so
    // saveGas always has a row to parse.
    if (gas == null) {
      rows = new Object[1][3];
      rowCount = 1;
      for (int i=0;i<2;i++)
        rows[0][i+1] = "0";
      rows[0][0] = "";
      gasName = defaultName;
      pciLabel.setText( "" );
    } else {
      // Fractions are shown with six decimals and the heating value with two, in the default
      // locale; saveGas parses these strings back with the same locale.
      rowCount = gas.componentCount;
      rows = new Object[rowCount][3];
      for (int i=0;i<rowCount;i++) {
        rows[i][0] = gas.compNames[i];
        rows[i][1] = NumericUtils.formatGrouped(gas.molFractions[i],6,NumericUtils.defaultLocale);
        rows[i][2] = NumericUtils.formatGrouped(gas.massFractions[i],6,NumericUtils.defaultLocale);
        gasName = gas.nom;
        pciLabel.setText( messages.getString("PCI") + " = " +  NumericUtils.formatGrouped(gas.pci,2,NumericUtils.defaultLocale));
      }
    }

    frame = new JFrame(messages.getString("Comp_gaz_") + gasName );

    tableModel = new DataTableModel(this);
    table = new JTable(tableModel);

    // The header is kept because saveGas asks its column model where each column currently sits,
    // since the user may drag columns into a new order.
    this.tableHeader = table.getTableHeader();
    TableColumn nameColumn = table.getColumnModel().getColumn(0);
    nameColumn.setCellEditor(new DefaultCellEditor (componentChoice));

    DefaultTableCellRenderer draw = new DefaultTableCellRenderer();
    draw.setToolTipText(messages.getString("aff_corps_purs"));
    nameColumn.setCellRenderer(draw);
    // A column has no header renderer unless one was set on it, so the tooltip is added only when
    // a DefaultTableCellRenderer is actually present.
    TableCellRenderer r = nameColumn.getHeaderRenderer();
    if (r instanceof DefaultTableCellRenderer )
      ((DefaultTableCellRenderer)r).setToolTipText
        (messages.getString("Cliquez_dans_la_colonne_po") );

    this.tableScroll=new JScrollPane(table);
    tableScroll.setPreferredSize( new Dimension(300,200) );
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(tableScroll,BorderLayout.CENTER);
    topRow = Box.createHorizontalBox();
    buttonRow = Box.createHorizontalBox();
    mainPanel = Box.createVerticalBox();
    insertButton = new JButton(messages.getString("Ins"));
    insertButton.addActionListener(this);
    copyButton = new JButton(messages.getString("Copier"));
    copyButton.addActionListener(this);
    deleteButton = new JButton(messages.getString("Suppr"));
    deleteButton.addActionListener(this);
    saveButton = new JButton( messages.getString("Sauvegarde"));
    saveButton.addActionListener(this);
    saveAsButton = new JButton( messages.getString("Sauversous"));
    saveAsButton.addActionListener(this);
    cancelButton = new JButton(messages.getString("Annuler"));
    cancelButton.addActionListener(this);
    exportButton = new JButton(messages.getString("exporter"));
    exportButton.addActionListener(this);
    createHumidButton = new JButton(messages.getString("creehumg"));
    createHumidButton.addActionListener(this);
    printButton = new JButton(messages.getString("Imprimer"));
    printButton.addActionListener(this);
    linesLabel = new JLabel(messages.getString("Comm_lignes"));
    fileLabel = new JLabel(messages.getString("Comm_fich"));
    topRow.add(linesLabel);
    topRow.add(Box.createHorizontalStrut(5));
    topRow.add(insertButton);
    topRow.add(Box.createHorizontalStrut(5));
    topRow.add(copyButton);
    topRow.add(Box.createHorizontalStrut(5));
    topRow.add(deleteButton);
    topRow.add(Box.createHorizontalStrut(50));
    topRow.add(pciLabel);
    topRow.add(Box.createHorizontalGlue());
    buttonRow.add(fileLabel);
    buttonRow.add(Box.createHorizontalStrut(5));
    // Save only appears for a new or unlocked gas. A locked gas can only be written under a new
    // name through Save as, which unlocks it temporarily.
    if(gas == null || ! gas.locked)  {
      buttonRow.add(saveButton);
      buttonRow.add(Box.createHorizontalStrut(5));
    }
    buttonRow.add(saveAsButton);
    buttonRow.add(Box.createHorizontalStrut(5));
    buttonRow.add(exportButton);
    buttonRow.add(Box.createHorizontalStrut(5));
    buttonRow.add(createHumidButton);
    buttonRow.add(Box.createHorizontalGlue());
    buttonRow.add(Box.createHorizontalStrut(5));
    buttonRow.add(printButton);
    buttonRow.add(Box.createHorizontalGlue());
    buttonRow.add(Box.createHorizontalStrut(5));
    buttonRow.add(cancelButton);
    buttonRow.add(Box.createHorizontalGlue());
    mainPanel.add( Box.createGlue() );
    mainPanel.add(topRow);
    mainPanel.add( Box.createGlue() );
    mainPanel.add(Box.createVerticalStrut(20));
    mainPanel.add(buttonRow);
    mainPanel.add( Box.createGlue() );
    frame.getContentPane().add(mainPanel,BorderLayout.SOUTH);
    headerLabel = new JLabel(messages.getString("Premieres_colonnes2"));
    headerLabel.setPreferredSize( new Dimension(150,30));
    frame.getContentPane().add( headerLabel,BorderLayout.NORTH);
    frame.addComponentListener(new FontResizeAdapter(this));
    frame.pack();
    frame.setVisible( true );
    owner.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR  ) );
  }

  /**
   * Validates the table and, when it holds a full composition, writes it under fileName and
   * reloads it. The fraction column placed next to the name decides the basis: mole fractions are
   * checked and completed when that column is the mole-fraction one, mass fractions otherwise.
   * Nothing is written for a locked gas.
   */
  public void saveGas(String fileName) {
 if (this.gas != null && ! this.gas.locked ||this.gas == null) {
    // translation maps each model column (name, mole, mass) to its current view position, found by
    // its header text.
    int[] translation = new int[3];
    translation[0] =
      tableHeader.getColumnModel().getColumnIndex( messages.getString("nom_comp"));
    translation[1] =
      tableHeader.getColumnModel().getColumnIndex( messages.getString("fract_mol"));
    translation[2] =
      tableHeader.getColumnModel().getColumnIndex( messages.getString("fract_mass"));

    // invertTranslation records which model column sits in view positions 0 and 1. Example: view
    // order mass, name, mole gives translation {1,2,0} and invertTranslation {2,0}.
    int[] invertTranslation = new int[2];
    for (int i=0;i<3;i++) {
      if (translation[i] == 0)
        invertTranslation[0] = i;
      if (translation[i] == 1)
        invertTranslation[1] = i;
    }
    // fixedColumn is the view position (0 or 1) of the name column, or -1 when it is in neither.
    // With the name column first, freeColumn is the column in position 1. With the name column
    // last, it is the column in position 0. With the name column in position 1 it stays -1, which
    // the checks below treat as the mass basis. The default order name, mole, mass gives
    // freeColumn 1, the mole basis.
    int fixedColumn = -1;
    int freeColumn = -1;
    for (int i=0;i<2;i++)
      if (invertTranslation[i] == 0)
        fixedColumn = i;
    if (fixedColumn == -1)
      freeColumn = invertTranslation[0];
    if (fixedColumn == 0)
      freeColumn = invertTranslation[1];
    // The table's row count is taken as the number of rows to read, so rows must hold at least
    // that many entries.
    rowCount = table.getRowCount();
    boolean errorKey = false;
    String message = "";
    double molTotal=0;
    double massTotal=0;
    double[] molFractions = new double[rowCount];
    double[] massFractions = new double[rowCount];
    // Both fraction columns are parsed for every row, but only the chosen basis is range-checked.
    // Each row outside [0,1] shows its own message and marks the save as failed.
    for (int i=0;i<rowCount;i++) {
      molFractions[i] = NumericUtils.parseNumber
	((String)rows[i][1],NumericUtils.defaultLocale);
      massFractions[i] = NumericUtils.parseNumber
	((String)rows[i][2],NumericUtils.defaultLocale);
      if (freeColumn == 1 && (molFractions[i]<0. ||molFractions[i] >1.)) {
        message=messages.getString("mess_306");
        JOptionPane.showMessageDialog(this.owner,message);
        errorKey = true;
      }
      if (freeColumn != 1 && (massFractions[i]<0. ||massFractions[i] >1.)) {
        message=messages.getString("mess_307");
        JOptionPane.showMessageDialog(this.owner,message);
        errorKey = true;
      }
      molTotal += molFractions[i];
      massTotal += massFractions[i];
    }
    // A total slightly above one is tolerated to absorb rounding in six-decimal values; any larger
    // total fails.
    if (freeColumn == 1 && molTotal >1.000001) {
      message=messages.getString("mess_308");
      JOptionPane.showMessageDialog(this.owner,message);
      errorKey = true;
    }
    if (freeColumn != 1 && massTotal >1.000001) {
      message=messages.getString("mess_309");
      JOptionPane.showMessageDialog(this.owner,message);
      errorKey = true;
    }
    // calcul de delta = (molTotal -1) ** 2
    double delta;
    // When nothing failed, the first row whose fraction on the chosen basis is exactly zero
    // receives the remainder, and delta drops to zero. Example: mole fractions 0.79 and 0 sum to
    // 0.79, so the second row becomes 0.21. Without such a row, the total must already be within
    // about 0.001 of one, since delta is its squared gap: 0.9995 gives 2.5e-7 and passes, while
    // 0.99 gives 1e-4 and fails.
    if (freeColumn == 1) {
      delta = (molTotal - 1.) * (molTotal - 1.);
      for (int i=0;i<rowCount;i++)
        if ( ! errorKey && molFractions[i] == 0.) {
          molFractions[i] = 1. - molTotal;
          delta = 0.;
          break;
        }
      // else agregation de cette propriete au gaz avec pour fraction molaire
      // 1 - molTotal
    } else {
      // Same completion and tolerance, applied to the mass fractions.
      delta = (massTotal - 1.) * (massTotal - 1.);
      for (int i=0;i<rowCount;i++)
        if ( ! errorKey && massFractions[i] == 0.) {
          massFractions[i] = 1. - massTotal;
          delta = 0.;
          break;
        }
    }
    // Each row is stored as a "name;mole;mass" line, with numbers converted by doubleToString,
    // followed by a final "false" element. The lines go under fileName in a freshly loaded
    // library, which then writes its composed-gas file.
    if ( ! errorKey && delta < 1.e-6 ) {
	Vector tableData = new Vector();
        for (int i=0;i<rowCount;i++) {
	  String line = new StringBuffer().append(rows[i][0]).append(";").
	    append(NumericUtils.doubleToString(molFractions[i]))
	    .append(";").append(
		  NumericUtils.doubleToString(massFractions[i])).toString();
	  tableData.addElement(line);
        }
	tableData.addElement("false");
	this.gasLibrary = new CorpsLibrary();
	gasLibrary.composedCorps.put(fileName,tableData);
	gasLibrary.saveComposedFile(gasLibrary.file);
	String temp = fileName;
	try {
	  // The saved mixture is reloaded from the library, so gas, the rows and the heating value
	  // shown come from the stored data; loaded and filePath are set as the rows are refreshed.
	  this.gas = new ModifiableGasCorps (temp,false);
          for (int i=0;i<rowCount;i++) {
	    rows[i][0] = this.gas.compNames[i];
	    rows[i][1] = NumericUtils.formatGrouped(this.gas.molFractions[i],6, NumericUtils.defaultLocale);
	    rows[i][2] = NumericUtils.formatGrouped(this.gas.massFractions[i], 6, NumericUtils.defaultLocale);
	    loaded = true;
	    filePath = fileName;
	    pciLabel.setText( messages.getString("PCI") + " = "
				  + NumericUtils.formatGrouped (gas.pci,2, NumericUtils.defaultLocale) );
	  }
          // Hiding and showing the table forces it to redraw the rewritten rows.
          table.setVisible(false);
          table.setVisible(true);
	}catch (  SubstanceNotFoundException ex) {
	}
      } else {
        // Reached when a check failed or the total misses one by more than the tolerance; nothing
        // is written.
        message = messages.getString("tot_fract_mol");
        JOptionPane.showMessageDialog(this.owner,message);
        owner.show();
        frame.show();
      }
    } else
      JOptionPane.showMessageDialog(this.owner, messagesCopy.getString("mess_31a"));
  }

  /**
   * Dispatches on the event source. Each branch works on rows and rowCount directly, and the
   * row-editing branches end by hiding and showing the frame so the table redraws.
   */
  public void actionPerformed(ActionEvent ev) {
    String cmd=ev.getActionCommand();
    Object source;
    if ( (source = ev.getSource()) == insertButton) {
      // With an empty table, a single blank row is created and nothing else happens.
      if (rowCount == 0) {
        rows = new Object[1][7];
        rowCount ++;
        for (int i=0;i<6;i++)
          rows[0][i+1] = "0";
        rows[0][0] = "";
        table.revalidate();
        frame.setVisible(false);
        frame.show();
        return;
      }
      // Insertion needs at most one selected row; with none selected, the new row goes at the top.
      int selectedRowsCount=table.getSelectedRowCount();
      if(selectedRowsCount>1) {
        JOptionPane.showMessageDialog(owner,messages.getString("Select_lign"));
        owner.show();
        frame.show();
        return;
      }
      if (selectedRowsCount == 1)
	this.selectedRow=table.getSelectedRow();
      else
	this.selectedRow = 0;

      // preparation du tableau temporaire
      int position = selectedRow -1;
      // position is the row before the insertion point, so the new row takes the selected row's
      // index and the selected row moves down. Example: rows A, B, C with B selected give position
      // 0 and the order A, new, B, C.
      rowsBuffer = new Object[rowCount+1][3];
      // copie des lignes jusqu'a position
      for (int i=0;i<=position;i++) {
	for (int j=0;j<2;j++)
	  rowsBuffer[i][j+1] = rows[i][j+1];
	rowsBuffer[i][0] = rows[i][0];
      }
      // insertion d'une ligne a position + 1
      for (int j=0;j<2;j++)
        rowsBuffer[position+1][j+1] = "0";
      // The new row gets a placeholder name from the bundle and zero fractions; a zero fraction is
      // what saveGas fills with the remainder.
      rowsBuffer[position+1][0] = messages.getString("corps");
      // copie des lignes suivantes a la ligne position
      for (int i=position+1;i<rowCount;i++) {
	for (int j=0;j<2;j++)
	  rowsBuffer[i+1][j+1] = rows[i][j+1];
	rowsBuffer[i+1][0] = rows[i][0];
      }

      // recopie du tableau temporaire dans le tableau definitif
      rowCount ++;
      rows = new Object[rowCount][3];
      for (int i=0;i<rowCount;i++) {
	for (int j=0;j<2;j++)
	rows[i][j+1] = rowsBuffer[i][j+1];
        rows[i][0] = rowsBuffer[i][0];
      }
      table.revalidate();
      frame.setVisible(false);
      frame.show();
    } else if( source == copyButton ) {
      // Copy is a two-press toggle on exactly one selected row. The button's action command is its
      // current label, so the first press remembers the row and relabels the button, and the
      // second press pastes.
      int selectedRowsCount=table.getSelectedRowCount();
      if(selectedRowsCount !=1) {
        JOptionPane.showMessageDialog(owner,messages.getString("Select_lign"));
        owner.show();
        frame.show();
        return;
      }
      this.selectedRow=table.getSelectedRow();
      if(cmd==messages.getString("Copier")) {
        this.copiedRow=selectedRow;
        copyButton.setText(messages.getString("Coller"));
      } else {
        copyButton.setText(messages.getString("Copier"));

	// ligne de travail
	int position = selectedRow;
	// ligne a copier
	int model = copiedRow;
	// preparation du tableau temporaire
	rowsBuffer = new Object[rowCount][3];
	// copie des lignes jusqu'a position - 1
	for (int i=0;i<position;i++) {
	  for (int j=0;j<2;j++)
	    rowsBuffer[i][j+1] = rows[i][j+1];
	  rowsBuffer[i][0] = rows[i][0];
	}
	// copie de la ligne model
	for (int j=0;j<2;j++)
	  rowsBuffer[position][j+1] = rows[model][j+1];
	rowsBuffer[position][0] = rows[model][0];
	// copie des lignes suivantes a la ligne position
	for (int i=position+1;i<rowCount;i++) {
	  for (int j=0;j<2;j++)
	    rowsBuffer[i][j+1] = rows[i][j+1];
	  rowsBuffer[i][0] = rows[i][0];
	}

	// recopie du tableau temporaire dans le tableau definitif
	rows = new Object[rowCount][3];
	for (int i=0;i<rowCount;i++) {
	  for (int j=0;j<2;j++)
	    rows[i][j+1] = rowsBuffer[i][j+1];
	  rows[i][0] = rowsBuffer[i][0];
	}
        frame.setVisible(false);
        frame.show();
      } 
    } else if(source == deleteButton){
      // Delete also needs exactly one selected row and a confirmation; the rows after it move up
      // by one.
      int selectedRowsCount=table.getSelectedRowCount();
      if(selectedRowsCount !=1) {
	JOptionPane.showMessageDialog(owner,messages.getString("Select_lign"));
	owner.show();
	frame.show();
	return;
      }
      boolean answer=NumericUtils.confirmDialog(this.owner,
                                                messages.getString("Suppr"),
                                                messages.getString("Annuler"),
                                                messages.getString("ATTENTION"),
                                                messages.getString("Conf_suppr"));
      frame.show();
      if(answer==true) {
        selectedRow=table.getSelectedRow();
	
	// ligne a supprimer
	int position = selectedRow;
	// preparation du tableau temporaire
	rowsBuffer = new Object[rowCount-1][3];
	// copie des lignes jusqu'a position - 1
	for (int i=0;i<position;i++) {
	  for (int j=0;j<2;j++)
	    rowsBuffer[i][j+1] = rows[i][j+1];
	  rowsBuffer[i][0] = rows[i][0];
	}
	// copie des lignes suivantes a la ligne position
	for (int i=position+1;i<rowCount;i++) {
	  for (int j=0;j<2;j++)
	    rowsBuffer[i-1][j+1] = rows[i][j+1];
	  rowsBuffer[i-1][0] = rows[i][0];
	}
	// recopie du tableau temporaire dans le tableau definitif
	rowCount -= 1;
	rows = new Object[rowCount][3];
	for (int i=0;i<rowCount;i++) {
	  for (int j=0;j<2;j++)
	    rows[i][j+1] = rowsBuffer[i][j+1];
	  rows[i][0] = rowsBuffer[i][0];
	}
        table.revalidate();
        frame.setVisible(false);
        frame.show();
      }
    } else if ( source == cancelButton) {
      // Cancel discards unsaved edits: nothing is written, the window is closed and the owner is
      // brought forward.
      frame.dispose();
      owner.show();
    } else if ( source == createHumidButton ) {
      // Builds a humid variant of the current gas from a ratio of water mass to dry-gas mass, and
      // stores it as a new composed gas under a typed name. Nothing happens for a new, unsaved
      // gas, and cancelling either prompt stops it.
      boolean answer=NumericUtils.confirmDialog(
	this.owner,
	messages.getString("creehumg"),
	messages.getString("Annuler"),
	messages.getString("ATTENTION"),
	messages.getString("Conf_cree_hum"));
      frame.show();
      if ( answer && gas != null ) {
        String message = new String(messages.getString("Entrez_le_nom_du_gaz"));
        String reply;
        synchronized ( reply = "" ) {
          reply = InputDialog.prompt(this.owner, message, reply);
        }
        if(reply==null)
          return;
        String nomGaz = reply;
        message = new String(messages.getString("Entrez_val_hum"));
        synchronized ( reply = "" ) {
          reply = InputDialog.prompt(this.owner, message, reply);
        }
        if(reply==null)
          return;
        double rapport = NumericUtils.parseNumber(reply, NumericUtils.defaultLocale);
        int nbComp = gas.componentCount;
        int place = -1;
        String comp;
        // The water row is found by name. A raw entry that starts with the quote character loses
        // its first and last characters, any name starting with H2O matches, and the last match
        // wins.
        for (int i=0;i<nbComp;i++) {
          String rawName = (String)gas.tableData.elementAt(i) ;
          int nameLength = rawName.length();
          if (rawName.startsWith(this.quoteCharacter.toString()) )
             comp = rawName.substring(1,nameLength-1);
          else
            comp = rawName;
	  if ( comp.startsWith("H2O"))
	    place = i;
        }
        // An existing water row is dropped, freeing one slot, and the dry molar mass must then be
        // recomputed. Without water, the gas's own molar mass M is already the dry molar mass.
        int nbCompNew;
        double masseMol = 0.;
        if (place != -1) {
	  nbCompNew = nbComp - 1;
        } else {
	  nbCompNew = nbComp;
	  masseMol = gas.M;
        }
        String[] nomNew = new String[nbCompNew+1];
        double[] molFractionsNew = new double[nbCompNew+1];
        double[] massFractionsNew = new double[nbCompNew+1];
        int k=-1;
        Corps componentGas;
        double fractionEau = 0.;
        // Non-water components are copied in order, while the water's mole fraction is kept aside.
        for (int i=0;i<nbComp;i++)
          if (i!=place) {
            k++;
            nomNew[k] = gas.compNames[i];
            molFractionsNew[k] = gas.molFractions[i];
          } else
            fractionEau = gas.molFractions[i];
        // Dry mole fractions are divided by 1 - xw, and the dry molar mass is the sum of component
        // molar masses weighted by them. Example: N2 0.78, O2 0.20, H2O 0.02 give dry fractions
        // 0.7959 and 0.2041. An unknown component aborts with a message.
        if (place != -1) {// calcul de la masse molaire
	  for (int i=0;i<nbCompNew;i++) {
	    try {
	      componentGas = new ModifiableGasCorps(nomNew[i],true);
            } catch ( SubstanceNotFoundException ex) {
	      componentGas = null;
              message = messages.getString("Le_gaz") + nomNew[i] +
                messages.getString("existe_pas");
              JOptionPane.showMessageDialog(this.owner, message);
              return;
            }
	    masseMol += componentGas.M * molFractionsNew [i] / ( 1. - fractionEau);
	    // normalisation de la composition
	    molFractionsNew[i] = molFractionsNew[i] / ( 1. - fractionEau);
	  }
	}
	// calcul des fractions massiques du nouveau melange
        for (int i=0;i<nbCompNew;i++) {
	  try {
	    componentGas = new ModifiableGasCorps(nomNew[i],true);
          } catch ( SubstanceNotFoundException ex) {
	    componentGas = null;
            message = messages.getString("Le_gaz") + nomNew[i] +
              messages.getString("existe_pas");
            JOptionPane.showMessageDialog(this.owner, message);
            return;
          }
	  massFractionsNew[i] = molFractionsNew[i] / masseMol
	    * componentGas.M / (rapport + 1.);
	  molFractionsNew[i] = 0.;
	}
        // In this branch, water is appended as the last component.
        nomNew[nbCompNew] = "H2O";
        molFractionsNew[nbCompNew] = 0.;
        massFractionsNew[nbCompNew] = rapport / (1. + rapport);
        // The new mixture is added to a fresh library; the open window keeps showing the original
        // gas.
        CorpsLibrary gazLibrary = new CorpsLibrary();
        gazLibrary.addComposedCorps(nomGaz, nomNew, molFractionsNew, massFractionsNew);
      }
    } else if ( source == printButton) {
      // Printing shrinks the window to the page and asks for confirmation. It then draws the
      // header label and the scrolled table onto one page and restores the window.
      frame.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      Thread printing = Thread.currentThread();
      final Toolkit toolkit=frame.getToolkit();
      // A null print job means the print dialog was cancelled; only the cursor is reset then.
      final PrintJob printJob=toolkit.getPrintJob(frame,messages.getString("Impress") , null);
      if(printJob!=null) {
        final Dimension pageDimension=printJob.getPageDimension();
	// sauvegarde de l'etat d'origine du tableau
	Rectangle pageBounds = frame.getBounds();
	synchronized ( this.frame ) {
	  // Height becomes the window height plus 20, capped at the page height. Width is capped at
	  // the page width and then reduced by 50. Example: a 400x300 window on a 612x792 page becomes
	  // 350x320.
	  int ySize;
	  if ( pageBounds.height + 20 > pageDimension.height )
	    ySize = pageDimension.height;
	  else
            ySize = pageBounds.height + 20;
          int xSize;
	  if ( pageBounds.width > pageDimension.width )
	    xSize = pageDimension.width;
	  else
            xSize = pageBounds.width;
	  xSize -= 50;
	  frame.setSize( new Dimension( xSize, ySize) );
	}
	boolean answer=NumericUtils.confirmDialog(this.owner,
                                                  messages.getString("Imprimer"),
                                                  messages.getString("Annuler"),
                                                  messages.getString("ATTENTION_!"),
                                                  messages.getString("Cliquez_impr"));
        if (answer) {
	  // Double buffering is turned off so the components paint straight into the printer graphics;
	  // it is turned back on after the job.
	  RepaintManager currentManager = RepaintManager.currentManager(frame);
	  currentManager.setDoubleBufferingEnabled(false);
          final Graphics pageGraphics=printJob.getGraphics();
          // A 25-unit margin is applied, and the header label briefly shows the gas title while it
          // is printed. The table is then drawn 30 units lower, matching the label's preferred
          // height.
          pageGraphics.translate(25,25);
          headerLabel.setText(messages.getString("Comp_gaz_") + this.gasName);
          headerLabel.print( pageGraphics );
          headerLabel.setText(messages.getString("Premieres_colonnes2"));
          pageGraphics.translate(0,30);
	  tableScroll.print(pageGraphics);
	  try {
            printing.sleep(100);
          } catch (InterruptedException ex) {
          }
          pageGraphics.dispose();
	  try {
            printing.sleep(100);
          } catch (InterruptedException ex) {
          }
          printJob.finalize();
	} else
	  printJob.end();
	try {
          printing.sleep(100);
        } catch (InterruptedException ex) {
        }
	RepaintManager currentManager = RepaintManager.currentManager(frame);
	currentManager.setDoubleBufferingEnabled(true);
	// The bounds saved before resizing are restored whether or not the page was printed.
	frame.setBounds( pageBounds );
	frame.validate();
      }
      frame.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } else if ( source == exportButton) {
      exportGas();
    } else if (source == saveButton) {
      // Save is refused while a cell is being edited, because the typed value has not yet reached
      // rows.
      if(this.table.isEditing()) {
        JOptionPane.showMessageDialog(this.owner,messages.getString("Terminez_la_saisie_avant_d1"));
        owner.show();
        frame.show();
        return;
      }
      
      // An existing gas is saved under its own name and a new one under defaultName; openGas then
      // has the owner load it.
      if (this.gas != null)
	openGas(this.gas.nom);
      else
	openGas(this.defaultName);
    } else if ( source == saveAsButton) {
      if(this.table.isEditing()) {
	JOptionPane.showMessageDialog(this.owner,messages.getString("Terminez_la_saisie_avant_d1"));
	owner.show();
	frame.show();
	return;
      }
      // Save as unlocks the current gas so saveGas will write it. It restores the flag afterwards
      // only if saveGas did not replace gas with the newly saved one.
      final ModifiableGasCorps previousGas = this.gas;
      final boolean wasLocked = previousGas != null && previousGas.locked;
      if (previousGas != null)
        previousGas.locked=false;
      boolean errorKey = false;
      String temp = new String(messages.getString("Entrez_le_nom_du_gaz"));
      this.owner.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
      String reply;
      synchronized ( reply = "" ) {
        reply = InputDialog.prompt(this.owner, temp, reply);
      }
      this.owner.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
      // A name already used by a valid gas is refused with a warning; an unknown name, or one that
      // loads as invalid, is saved.
      if(reply!=null) {
	try {
	  ModifiableGasCorps gazTest = new ModifiableGasCorps (reply,false);
	  if (gazTest.valid) {
	    String message = messages.getString("Attention___le_gaz_")
	      + reply + messages.getString("_existe_deja");
	    JOptionPane.showMessageDialog(this.owner,message);
	    this.owner.show();
	    frame.show();
	  }
          else
	    saveGas(reply);
	} catch ( SubstanceNotFoundException ex) {
	  saveGas(reply);
	}
      }
      if (previousGas != null && this.gas == previousGas)
        previousGas.locked=wasLocked;
      // The window is rebuilt even when the prompt was cancelled, so a newly saved gas gets its
      // own title, and a still-locked gas again appears without the Save button.
      frame.dispose();
      this.buildFrame(this.gas);
    } 
  }

  /**
   * Saves the table under lastWord, then has the owner load that gas file; the owner must be an
   * AboutDiagram, or the cast throws ClassCastException.
   */
  protected void openGas(String lastWord) {
    saveGas	(lastWord);
    AboutDiagram parent = (AboutDiagram)this.owner;
    parent.loadGasFile(lastWord);
  }
  
  /**
   * Writes the table as plain text to a file the user picks, starting in the data folder under the
   * user directory; a cancelled dialog writes nothing.
   */
  private void exportGas() {
    final String path=NumericUtils.userDirPath+File.separator+"data"+File.separator;
    FileDialog dial = new FileDialog(this.owner,messages.getString("Exporte_gaz"),FileDialog.SAVE);
    dial.setDirectory(path);
    dial.show();

    // L'utilisateur a annule
    final StringBuffer dat=new StringBuffer();
    
    final String fileName=dial.getFile();
    final String directory=dial.getDirectory();
    if(fileName==null) {
      return;
    }
    dat.append(fileName);
    
    File file=new File(directory,dat.toString());
      
    OutputStreamWriter writer=null;
    try {
      // The layout is a heading line from the bundle, a title line with the current date and time,
      // a blank line, the gas name, the component count, the column titles and one line per row.
      // Rows are written as displayed, so numbers keep their grouped, locale-formatted text.
      // FileWriter uses the platform's default encoding.
      writer=new FileWriter(file);
      String temp=new String(messages.getString("Diag_copyr"));
      final Date date=new Date();
      final DateFormat dateFormat=DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                                 DateFormat.FULL, NumericUtils.defaultLocale);
      String dateText=dateFormat.format(date);
      temp=temp + this.lineSeparator + messages.getString("Fichier_de_gaz")
	+ this.fieldSeparator + dateText + this.lineSeparator
	+ this.lineSeparator;
      temp=temp + messages.getString("Nom_gaz")
	+ this.fieldSeparator + (this.gas != null ? this.gas.nom : this.gasName) + this.lineSeparator;
      temp=temp + messages.getString("Nombre_comp")
	+ this.fieldSeparator + NumericUtils.intToString(rowCount)
	+ this.lineSeparator;
      // rappel des titres de colonnes
      temp=temp + columnNames[0] + this.fieldSeparator +
	columnNames[1] + this.fieldSeparator + columnNames[2]
	+ this.lineSeparator;
      // composition du gaz ligne par ligne
      for (int i=0;i<rowCount;i++) {
	temp=temp + rows[i][0] + this.fieldSeparator + rows[i][1]
	  + this.fieldSeparator + rows[i][2] + this.lineSeparator;
      }
      
      writer.write(temp.toCharArray(),0,temp.length());
      writer.flush();
      writer.close();
    } catch (Exception ex) {
      // Any failure is only printed to standard output; the user gets no message.
      System.out.println(ex);
    } finally {
      // Closing again here covers the paths where an exception skipped the close above.
      if (writer != null)
        try {
          writer.close();
        } catch (Exception ex) {
          System.out.println(ex);
        }
    }
  }
}
