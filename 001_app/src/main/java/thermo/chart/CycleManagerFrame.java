/*
 * Builds a window that lists the chart's cycles in a three-column table (name, enabled, current).
 * From it the user can toggle, delete, recolor or make current a cycle, or set its combo item.
 * Three views of the cycles run in parallel, indexed by the same row number: chart.cycles holds
 * the ChartData objects, cycleRows holds text rows, and tableData holds the Boolean cells that
 * CycleTableModel serves. refreshTable rebuilds both views from chart.cycles and must run after
 * the list changes. Listener classes route button, combo, mouse and window events back into the
 * package-private methods here.
 */
package thermo.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.util.NumericUtils;

public final class CycleManagerFrame extends JFrame {
	private static ResourceBundle labels = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale), messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	/**
	 * Object[3] rows in chart.cycles order: the description, then the enabled and current flags as
	 * text.
	 */
	private Vector cycleRows;
	/**
	 * Created by chooseCycleColor; ColorChooserListener reads its color fields and disposes it.
	 */
	ColorDialog colorDialog;
	/**
	 * Chart whose cycles are listed. It is null until the one-argument constructor assigns it, and
	 * every table method reaches through it.
	 */
	GraphFrame chart;
	private int rowCount;
	private int selectedRow;
	/**
	 * Cycle last picked by selectDefaultCycle, chooseCycleColor or updateCycleBody.
	 * ColorChooserListener recolors whatever this holds when the dialog is confirmed.
	 */
	ChartData selectedCycle;
	/**
	 * Boolean cells that CycleTableModel reads directly. Each rebuild replaces the whole array,
	 * and it starts empty so the table has no rows before a chart is set.
	 */
	protected Object[][] tableData;
	protected Object[] columnNames;
	private TableModel tableModel;
	private JScrollPane scrollPane;
	private JTableHeader tableHeader;
	private JTable table;
	private String[] comboItems;
	/**
	 * Guards addNotify so the insets are added to the size and positions only once.
	 */
	private boolean insetsApplied;
	/**
	 * Package-private so ButtonListener can route clicks by comparing the event source with these
	 * fields.
	 */
	JButton quitButton;
	JButton printButton;
	JButton deselectButton;
	JButton updateCyclesButton;
	JButton suppressButton;
	JButton defaultCycleButton;
	JButton colorButton;
	JComboBox bodyCombo;

	public CycleManagerFrame() {
		System.getProperty("os.name");
		comboItems = new String[]{"____", ". . .", "- -"};
		insetsApplied = false;
		quitButton = new JButton();
		printButton = new JButton();
		deselectButton = new JButton();
		updateCyclesButton = new JButton();
		suppressButton = new JButton();
		defaultCycleButton = new JButton();
		colorButton = new JButton();
		bodyCombo = new JComboBox();
		tableData = new Object[][]{};
		// Null layout: every component is placed with absolute setBounds coordinates, which
		// addNotify later shifts by the window insets.
		this.getContentPane().setLayout(null);
		this.setSize(780, 439);
		this.setVisible(false);
		// These literal texts are replaced from the labels bundle further down. The action
		// commands are not read by ButtonListener, which routes by source.
		this.quitButton.setText("Quit");
		this.quitButton.setActionCommand("connexions");
		this.getContentPane().add(this.quitButton);
		this.quitButton.setForeground(Color.black);
		this.quitButton.setBounds(536, 0, 96, 24);
		this.printButton.setText("Print");
		this.printButton.setActionCommand("Print");
		this.getContentPane().add(this.printButton);
		this.printButton.setBounds(420, 0, 100, 24);
		this.deselectButton.setText("Uncheck all elements");
		this.deselectButton.setActionCommand("Uncheck all elements");
		this.getContentPane().add(this.deselectButton);
		this.deselectButton.setBounds(420, 42, 250, 24);
		this.updateCyclesButton.setText("Update the cycle table");
		this.updateCyclesButton.setActionCommand("Update the point table");
		this.getContentPane().add(this.updateCyclesButton);
		this.updateCyclesButton.setBounds(420, 84, 328, 36);
		this.suppressButton.setText("suppress the cycle");
		this.suppressButton.setActionCommand("Update the chart from the simulator");
		this.getContentPane().add(this.suppressButton);
		this.suppressButton.setBounds(420, 144, 328, 36);
		this.defaultCycleButton.setText("set default cycle");
		this.defaultCycleButton.setActionCommand("Update the simulator from the chart");
		this.getContentPane().add(this.defaultCycleButton);
		this.defaultCycleButton.setBounds(420, 204, 328, 36);
		this.colorButton.setText("set the cycle color");
		this.colorButton.setActionCommand("Update Thermoptim from the chart");
		this.getContentPane().add(this.colorButton);
		this.colorButton.setBounds(420, 264, 328, 36);
		this.getContentPane().add(this.bodyCombo);
		this.bodyCombo.setBounds(648, 0, 96, 24);
		this.addWindowListener(new WindowCloseListener(this));
		ButtonListener buttonListener = new ButtonListener(this);
		this.quitButton.addActionListener(buttonListener);
		TableMouseListener mouseListener = new TableMouseListener(this);
		this.updateCyclesButton.addActionListener(buttonListener);
		this.suppressButton.addActionListener(buttonListener);
		this.defaultCycleButton.addActionListener(buttonListener);
		this.colorButton.addActionListener(buttonListener);
		this.deselectButton.addActionListener(buttonListener);
		this.printButton.addActionListener(buttonListener);
		BodyComboListener bodyComboListener = new BodyComboListener(this);
		this.bodyCombo.addItemListener(bodyComboListener);
		// Each key must exist in the bundle, or getString throws MissingResourceException and
		// construction fails.
		this.quitButton.setText(labels.getString("Quitter"));
		this.setTitle(labels.getString("Cycle_manager"));
		this.updateCyclesButton.setText(labels.getString("MAJ_cycles"));
		this.suppressButton.setText(labels.getString("Suppr"));
		this.defaultCycleButton.setText(labels.getString("def_cycle_actif"));
		this.colorButton.setText(labels.getString("change_couleur_cycle"));
		this.deselectButton.setText(labels.getString("Desel_cycles"));
		this.printButton.setText(labels.getString("Exporter"));
		// The print button is taken off the content pane after setup, so it is not shown even
		// though it keeps its listener.
		this.getContentPane().remove(this.printButton);
		this.cycleRows = new Vector();
		this.columnNames = new Object[3];
		this.columnNames[0] = labels.getString("nom");
		this.columnNames[1] = labels.getString("select");
		this.columnNames[2] = labels.getString("actif");
		this.tableModel = new CycleTableModel(this);
		this.table = new JTable(this.tableModel);
		this.tableHeader = this.table.getTableHeader();
		// Columns 1 and 2 show checkboxes built from the Boolean cells in tableData.
		this.table.getColumnModel().getColumn(1).setCellRenderer(new SelectRenderer(this));
		this.table.getColumnModel().getColumn(2).setCellRenderer(new ActiveRenderer(this));
		this.scrollPane = new JScrollPane(this.table);
		this.scrollPane.setPreferredSize(new Dimension(400, 200));
		this.getContentPane().add(this.scrollPane);
		this.scrollPane.setBounds(0, 50, 400, 300);
		this.scrollPane.setBackground(this.getBackground());
		this.table.setBounds(0, 50, 400, 290);
		// One listener serves the frame, the table and the header; handleTableClick acts only on
		// events from the table.
		this.addMouseListener(mouseListener);
		this.table.addMouseListener(mouseListener);
		this.tableHeader.addMouseListener(mouseListener);

		// The combo is filled after its listener is attached, so adding the first item fires
		// updateCycleBody. With no table row selected, that call returns before touching the
		// still-null chart.
		for(int i = 0; i < this.comboItems.length; ++i) {
			this.bodyCombo.addItem(this.comboItems[i]);
		}

	}

	public CycleManagerFrame(GraphFrame chart) {
		this();
		this.chart = chart;
	}

	/**
	 * Rebuilds cycleRows and tableData from chart.cycles in list order, marking column 2 only for
	 * the object identical to chart.cycle. tableData is sized by chart.cycleCount, which the
	 * delete methods reset to cycles.size() so that rows and cycles stay aligned. The model reads
	 * the new array on the repaint that follows.
	 */
	public final void refreshTable() {
		this.cycleRows = new Vector();
		this.tableData = new Object[this.chart.cycleCount][3];

		for(int i = 0; i < this.chart.cycles.size(); ++i) {
			Object[] row = new Object[3];
			ChartData cycle = (ChartData)this.chart.cycles.elementAt(i);
			row[0] = cycle.description;
			row[1] = NumericUtils.booleanToString(cycle.enabled);
			if (cycle == this.chart.cycle) {
				row[2] = NumericUtils.booleanToString(true);
			} else {
				row[2] = NumericUtils.booleanToString(false);
			}

			this.tableData[i][0] = row[0];
			this.tableData[i][1] = toBooleanObject((String)row[1]);
			this.tableData[i][2] = toBooleanObject((String)row[2]);
			this.cycleRows.addElement(row);
		}

		this.table.revalidate();
		this.repaint();
	}

	/**
	 * Renames the chart's current cycle to chartDescription and rebuilds tableData with that cycle
	 * ticked as current. cycleRows is left as it was, so its text rows keep the old name until the
	 * next refreshTable.
	 */
	public final void updateSelectedName(String chartDescription) {
		this.tableData = new Object[this.chart.cycleCount][3];

		for(int i = 0; i < this.chart.cycles.size(); ++i) {
			boolean checked = false;
			ChartData cycle = (ChartData)this.chart.cycles.elementAt(i);
			if (cycle == this.chart.cycle) {
				cycle.description = chartDescription;
				this.chart.cycles.setElementAt(cycle, i);
				checked = true;
			}

			this.tableData[i][0] = cycle.description;
			this.tableData[i][1] = toBooleanObject(NumericUtils.booleanToString(cycle.enabled));
			this.tableData[i][2] = toBooleanObject(NumericUtils.booleanToString(checked));
		}

		this.table.revalidate();
		this.repaint();
	}

	/**
	 * Maps exactly "true" to Boolean.TRUE and every other string to FALSE; for example, "True"
	 * gives FALSE. A null argument throws NullPointerException.
	 */
	private static Boolean toBooleanObject(String value) {
		return value.equals("true") ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Refreshes first so the text rows match chart.cycles. It then takes the first cycle whose
	 * label equals name once both are lowercased, or whose description equals name exactly, and
	 * clears its enabled flag in all three views. If nothing matches, nothing changes.
	 */
	public final void uncheckCycle(String name) {
		this.refreshTable();
		this.rowCount = this.cycleRows.size();
		int selectedRowIndex = -1;

		for(int i = 0; i < this.rowCount; ++i) {
			Object[] row = (Object[])this.cycleRows.elementAt(i);
			String rowName = (String)row[0];
			ChartData cycle = (ChartData)this.chart.cycles.elementAt(i);
			if (name.toLowerCase().equals(cycle.label.toLowerCase()) || name.equals(rowName)) {
				selectedRowIndex = i;
				break;
			}
		}

		if (selectedRowIndex != -1) {
			Object[] rowToUpdate = (Object[])this.cycleRows.elementAt(selectedRowIndex);
			rowToUpdate[1] = "false";
			this.cycleRows.setElementAt(rowToUpdate, selectedRowIndex);
			this.tableData[selectedRowIndex][1] = toBooleanObject("false");
			ChartData cycleToUncheck = (ChartData)this.chart.cycles.elementAt(selectedRowIndex);
			cycleToUncheck.enabled = false;
			this.table.revalidate();
			this.repaint();
		}

	}

	/**
	 * Uses the same match rule as uncheckCycle; cycleToedit ends as the matched cycle because the
	 * loop breaks on it. If that cycle is the chart's current one, its count is reset to 0 and the
	 * edit menu item is relabeled before removal. cycleCount is then resynced and the table
	 * rebuilt so later row indices line up again.
	 */
	public final void removeCycleByName(String name) {
		this.refreshTable();
		this.rowCount = this.cycleRows.size();
		int selectedRowIndex = -1;
		ChartData cycleToedit = null;

		for(int i = 0; i < this.rowCount; ++i) {
			Object[] row = (Object[])this.cycleRows.elementAt(i);
			String rowName = (String)row[0];
			cycleToedit = (ChartData)this.chart.cycles.elementAt(i);
			if (name.toLowerCase().equals(cycleToedit.label.toLowerCase()) || name.equals(rowName)) {
				selectedRowIndex = i;
				break;
			}
		}

		if (selectedRowIndex != -1) {
			if (this.chart.cycle == cycleToedit) {
				this.chart.cycle.count = 0;
				this.chart.editCycleItem.setLabel(messages.getString("Edite1_cycle"));
			}

			this.chart.cycles.removeElementAt(selectedRowIndex);
			this.chart.cycleCount = this.chart.cycles.size();
			this.chart.repaint();
			this.refreshTable();
		}

	}

	/**
	 * Each time the frame is shown, it is moved back to screen position (50, 50).
	 */
	public final void setVisible(boolean state) {
		if (state) {
			this.setLocation(50, 50);
		}

		super.setVisible(state);
	}

	/**
	 * The size is read before super.addNotify, which creates the native window so its insets are
	 * known. The frame then grows by the insets and every content-pane component moves by
	 * left/top. For example, insets of left 8, top 30, right 8 and bottom 8 turn 780x439 into
	 * 796x477 and move the quit button from (536,0) to (544,30).
	 */
	public final void addNotify() {
		Dimension size = this.getSize();
		super.addNotify();
		if (!this.insetsApplied) {
			Insets insets = this.getInsets();
			this.setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
			Component[] components = this.getContentPane().getComponents();

			for(int i = 0; i < components.length; ++i) {
				Point p = components[i].getLocation();
				p.translate(insets.left, insets.top);
				components[i].setLocation(p);
			}

			this.insetsApplied = true;
		}
	}

	/**
	 * Acts on presses whose click count is 2 or more and whose source is the table, and needs
	 * exactly one selected row. It flips that row's enabled flag in cycleRows, tableData and the
	 * ChartData. It then shows the cycle's placeholder in the combo, which may fire
	 * updateCycleBody and write the same item back to that cycle.
	 */
	final void handleTableClick(MouseEvent eve) {
		Object objet = eve.getSource();
		int nr_of_clicks;
		if ((nr_of_clicks = eve.getClickCount()) >= 2) {
			int nombreLignes;
			int actif;
			ChartData selLigne;
			Object[] vecteur;
			if (objet == this.table) {
				nombreLignes = this.table.getSelectedRowCount();
				if (nombreLignes != 1) {
					JOptionPane.showMessageDialog(this, messages.getString("Select_lign"));
					// show() brings the frame back up after the modal message closes.
					this.show();
				} else {
					actif = this.table.getSelectedRow();
					vecteur = (Object[])this.cycleRows.elementAt(actif);
					String selected = (String)vecteur[1];
					boolean sel = NumericUtils.parseBoolean(selected);
					if (sel) {
						vecteur[1] = "false";
					} else {
						vecteur[1] = "true";
					}

					this.cycleRows.setElementAt(vecteur, actif);
					this.tableData[actif][1] = toBooleanObject((String)vecteur[1]);
					selLigne = (ChartData)this.chart.cycles.elementAt(actif);
					// enabled takes the negation of the old text flag, so all three views agree
					// after the toggle.
					selLigne.enabled = !sel;
					this.bodyCombo.setSelectedItem(selLigne.placeholder);
					this.table.revalidate();
					this.repaint();
					this.chart.repaint();
				}
			} else if (nr_of_clicks == 1) {
				actif = this.table.getSelectedRow();
				if (actif != -1) {
					selLigne = (ChartData)this.chart.cycles.elementAt(actif);
					this.bodyCombo.setSelectedItem(selLigne.placeholder);
					this.repaint();
				}
			}
		}

	}

	final void reloadTable() {
		this.refreshTable();
	}

	/**
	 * Removes the selected row's cycle only after NumericUtils.confirmDialog returns true. A
	 * current cycle first has its count zeroed and the edit item relabeled, as in
	 * removeCycleByName. cycleCount is then resynced and the table rebuilt.
	 */
	final void deleteSelected() {
		int nombreLignes;
		if ((nombreLignes = this.table.getSelectedRowCount()) != 1) {
			JOptionPane.showMessageDialog(this, messages.getString("Select_lign"));
			this.show();
		} else {
			boolean suppr = NumericUtils.confirmDialog(this, messages.getString("Suppr"), messages.getString("Annuler"), messages.getString("ATTENTION"), labels.getString("Conf_suppr_cycle"));
			if (suppr) {
				this.selectedRow = this.table.getSelectedRow();
				ChartData cycle = (ChartData)this.chart.cycles.elementAt(this.selectedRow);
				if (this.chart.cycle == cycle) {
					this.chart.cycle.count = 0;
					this.chart.editCycleItem.setLabel(messages.getString("Edite1_cycle"));
				}

				this.chart.cycles.removeElementAt(this.selectedRow);
				this.chart.cycleCount = this.chart.cycles.size();
				this.chart.repaint();
				this.refreshTable();
			}
		}

	}

	/**
	 * Makes the single selected row's cycle the chart's current cycle; refreshTable then moves the
	 * column-2 tick to it.
	 */
	final void selectDefaultCycle() {
		int nombreLignes;
		if ((nombreLignes = this.table.getSelectedRowCount()) != 1) {
			JOptionPane.showMessageDialog(this, messages.getString("Select_lign"));
			this.show();
		} else {
			this.selectedRow = this.table.getSelectedRow();
			this.selectedCycle = (ChartData)this.chart.cycles.elementAt(this.selectedRow);
			this.chart.cycle = this.selectedCycle;
			this.refreshTable();
		}

	}

	/**
	 * Stores the selected cycle and the new dialog in selectedCycle and colorDialog before showing
	 * it, because ColorChooserListener reads both fields when the dialog answers. The dialog
	 * starts from the cycle's current color.
	 */
	final void chooseCycleColor() {
		int selectedRows;
		if ((selectedRows = this.table.getSelectedRowCount()) != 1) {
			JOptionPane.showMessageDialog(this, messages.getString("Select_lign"));
			this.show();
		} else {
			this.selectedRow = this.table.getSelectedRow();
			this.selectedCycle = (ChartData)this.chart.cycles.elementAt(this.selectedRow);
			ChartData cycle = this.selectedCycle;
			this.colorDialog = new ColorDialog(this, cycle.color, labels.getString("choix_couleur_cycle"));
			this.colorDialog.addListener(new ColorChooserListener(this));
			this.colorDialog.show();
		}

	}

	/**
	 * Clears every row's enabled flag without refreshing first, so it relies on cycleRows and
	 * tableData still matching chart.cycles from the last rebuild. An empty list does nothing.
	 */
	final void uncheckAll() {
		this.rowCount = this.cycleRows.size();

		for(int i = 0; i < this.rowCount; ++i) {
			Object[] rowToUpdate = (Object[])this.cycleRows.elementAt(i);
			rowToUpdate[1] = "false";
			this.cycleRows.setElementAt(rowToUpdate, i);
			this.tableData[i][1] = toBooleanObject("false");
			ChartData cycleToUncheck = (ChartData)this.chart.cycles.elementAt(i);
			cycleToUncheck.enabled = false;
		}

		this.table.revalidate();
		this.repaint();
	}

	/**
	 * Copies the combo's selected item onto the selected row's cycle. With no selected row (-1)
	 * nothing changes.
	 */
	final void updateCycleBody() {
		this.selectedRow = this.table.getSelectedRow();
		if (this.selectedRow != -1) {
			this.selectedCycle = (ChartData)this.chart.cycles.elementAt(this.selectedRow);
			this.selectedCycle.placeholder = (String)this.bodyCombo.getSelectedItem();
		}

	}
}
