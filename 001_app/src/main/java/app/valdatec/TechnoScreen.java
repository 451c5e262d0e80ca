/*
 * Builds a fixed-layout window that lists the project's observed processes and points, its
 * external technology designs and its technological units, and shows useful energy, purchased
 * energy and their ratio. collectSelected gathers the observed items from the project into
 * selectedItems, refreshPointTable turns them into pointRows, and refresh runs the project's
 * totals and pilot calculation before updating the point table and the energy fields. Each table
 * model receives this screen, and NameTableModel reads its arrays through the static accessors at
 * the end; the refresh methods replace a row array wholesale rather than editing it. Most methods
 * read the project field, so a working screen must come from the constructor that takes a
 * ProjetDemo. The parameters of one selected external design can be read from or written to a text
 * file.
 */
package app.valdatec;

import cyveVia.ExtTechnoDesign;
import cyveVia.External;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.util.DoubleChamp;
import app.util.NumericUtils;

public final class TechnoScreen extends JFrame implements Refreshable {
	/**
	 * Copied from the project's dataChamp in refresh and used as the numerator of the efficiency
	 * ratio.
	 */
	private double usefulEnergy;
	/**
	 * Copied from the project's doubleField in refresh; the efficiency divides by it.
	 */
	private double purchasedEnergy;
	ActionThread calcPilot;
	/**
	 * Subfolder of NumericUtils.userDir in which the load and save file dialogs open.
	 */
	private String paramDirectory;
	/**
	 * Localized texts for labels, headers and messages; dialogBundle is used only for the
	 * row-selection prompt.
	 */
	private static ResourceBundle bundle;
	private static ResourceBundle dialogBundle;
	/**
	 * Set only by the ProjetDemo constructor; after the no-argument constructor alone it is null,
	 * while the refresh, collect, double-click and file methods all dereference it.
	 */
	ProjetDemo project;
	/**
	 * Observed items in display order: useful processes, then purchased, then other, then points;
	 * rebuilt from scratch by collectSelected.
	 */
	private Vector selectedItems;
	/**
	 * One row per selectedItems entry holding name, short type and two formatted values; replaced,
	 * not edited, by refreshPointTable.
	 */
	private Object[][] pointRows;
	/**
	 * Rows behind the observed-types table; NameTableModel takes its length as the row count.
	 */
	private Object[][] chartRows;
	private Object[][] technoRows;
	/**
	 * Built by refreshExternTable so that each row sits at the same index as its entry in
	 * project.extras.
	 */
	private Object[][] externRows;
	private Object[] pointColumns;
	private Object[] observedColumns;
	private Object[] technoColumns;
	private Object[] externColumns;
	private TableModel pointModel;
	private TableModel observedModel;
	private TableModel technoModel;
	private TableModel externModel;
	private JScrollPane pointScroll;
	private JScrollPane observedScroll;
	private JScrollPane technoScroll;
	private JScrollPane externScroll;
	private JTable pointTable;
	private JTable observedTable;
	private JTable technoTable;
	private JTable externTable;
	/**
	 * Guards addNotify so the inset adjustment is applied only once even if the peer is created
	 * again.
	 */
	private boolean laidOut;
	JButton quitButton;
	JButton displayTechnoButton;
	JButton displayObservedButton;
	JButton recalcButton;
	private JLabel efficiencyLabel;
	private DoubleChamp efficiencyField;
	private JLabel usefulEnergyLabel;
	private DoubleChamp usefulEnergyField;
	private DoubleChamp purchasedEnergyField;
	private JLabel purchasedEnergyLabel;
	JCheckBox lockedBox;
	JCheckBox autoFlowBox;
	private JLabel invalidatedLabel;
	private DoubleChamp invalidatedField;
	private JLabel calculableLabel;
	private DoubleChamp calculableField;
	JButton readButton;
	JButton saveButton;
	JCheckBox activatedBox;
	private DoubleChamp iterationsField;
	private JLabel iterationsLabel;
	private JLabel testValueLabel;
	private JLabel emptyLabel;
	private DoubleChamp testValueField;
	JButton calculatePilotButton;
	JButton stopButton;

	/**
	 * Creates every component with absolute bounds; the texts set here are placeholders replaced
	 * by bundle lookups near the end, where ResourceBundle.getString throws
	 * MissingResourceException for any missing key.
	 */
	public TechnoScreen() {
		new String("\t");
		new String("\n");
		this.paramDirectory = "param_settings";
		this.laidOut = false;
		this.quitButton = new JButton();
		this.displayTechnoButton = new JButton();
		this.displayObservedButton = new JButton();
		this.recalcButton = new JButton();
		this.efficiencyLabel = new JLabel();
		this.efficiencyField = new DoubleChamp();
		this.usefulEnergyLabel = new JLabel();
		this.usefulEnergyField = new DoubleChamp();
		this.purchasedEnergyField = new DoubleChamp();
		this.purchasedEnergyLabel = new JLabel();
		this.lockedBox = new JCheckBox();
		this.autoFlowBox = new JCheckBox();
		this.invalidatedLabel = new JLabel();
		this.invalidatedField = new DoubleChamp();
		this.calculableLabel = new JLabel();
		this.calculableField = new DoubleChamp();
		this.readButton = new JButton();
		this.saveButton = new JButton();
		this.activatedBox = new JCheckBox();
		this.iterationsField = new DoubleChamp();
		this.iterationsLabel = new JLabel();
		this.testValueLabel = new JLabel();
		this.emptyLabel = new JLabel();
		this.testValueField = new DoubleChamp();
		this.calculatePilotButton = new JButton();
		this.stopButton = new JButton();
		// With no layout manager each component keeps exactly the bounds given by setBounds.
		this.getContentPane().setLayout(null);
		// 663 by 546 is the content size before insets; addNotify later grows it by the frame
		// insets.
		this.setSize(663, 546);
		// Goes through the overridden setVisible with false, so no location is set here.
		this.setVisible(false);
		this.quitButton.setText("Quit");
		this.quitButton.setActionCommand("Quit");
		this.getContentPane().add(this.quitButton);
		this.quitButton.setBounds(564, 480, 96, 36);
		this.displayTechnoButton.setText("display technological frames");
		this.displayTechnoButton.setActionCommand("Update the point table");
		this.getContentPane().add(this.displayTechnoButton);
		this.displayTechnoButton.setBounds(12, 0, 252, 36);
		this.displayObservedButton.setText("Display observed types");
		this.displayObservedButton.setActionCommand(
				"Update the chart from Thermoptim");
		this.getContentPane().add(this.displayObservedButton);
		this.displayObservedButton.setBounds(12, 228, 252, 36);
		this.recalcButton.setText("Recalculate");
		// The recalculate, calculate pilot and stop buttons all carry the command Bilan, and both
		// the locked and auto flow boxes carry locked, so the command string alone does not tell
		// these components apart.
		this.recalcButton.setActionCommand("Bilan");
		this.getContentPane().add(this.recalcButton);
		this.recalcButton.setForeground(Color.red);
		this.recalcButton.setBounds(216, 480, 120, 36);
		this.efficiencyLabel.setText("efficiency");
		this.getContentPane().add(this.efficiencyLabel);
		this.efficiencyLabel.setBounds(348, 444, 106, 24);
		this.efficiencyField.setText("0");
		this.efficiencyField.setSelectionColor(new Color(204, 204, 255));
		this.efficiencyField.setSelectedTextColor(Color.black);
		this.efficiencyField.setCaretColor(Color.black);
		this.efficiencyField.setDisabledTextColor(new Color(153, 153, 153));
		this.efficiencyField.setEditable(false);
		this.getContentPane().add(this.efficiencyField);
		this.efficiencyField.setBounds(456, 444, 98, 24);
		this.usefulEnergyLabel.setText("useful energy");
		this.getContentPane().add(this.usefulEnergyLabel);
		this.usefulEnergyLabel.setBounds(348, 468, 106, 24);
		this.usefulEnergyField.setText("0");
		this.usefulEnergyField.setSelectionColor(new Color(204, 204, 255));
		this.usefulEnergyField.setSelectedTextColor(Color.black);
		this.usefulEnergyField.setCaretColor(Color.black);
		this.usefulEnergyField.setDisabledTextColor(new Color(153, 153, 153));
		this.usefulEnergyField.setEditable(false);
		this.getContentPane().add(this.usefulEnergyField);
		this.usefulEnergyField.setBounds(456, 468, 98, 24);
		this.purchasedEnergyField.setText("0");
		this.purchasedEnergyField.setSelectionColor(new Color(204, 204, 255));
		this.purchasedEnergyField.setSelectedTextColor(Color.black);
		this.purchasedEnergyField.setCaretColor(Color.black);
		this.purchasedEnergyField.setDisabledTextColor(new Color(153, 153, 153));
		this.purchasedEnergyField.setEditable(false);
		this.getContentPane().add(this.purchasedEnergyField);
		this.purchasedEnergyField.setBounds(456, 492, 98, 24);
		this.purchasedEnergyLabel.setText("purchased energy");
		this.getContentPane().add(this.purchasedEnergyLabel);
		this.purchasedEnergyLabel.setBounds(348, 492, 106, 24);
		this.lockedBox.setText("locked");
		this.lockedBox.setActionCommand("locked");
		this.getContentPane().add(this.lockedBox);
		this.lockedBox.setBounds(216, 458, 72, 20);
		this.autoFlowBox.setText("auto flow");
		this.autoFlowBox.setActionCommand("locked");
		this.getContentPane().add(this.autoFlowBox);
		this.autoFlowBox.setBounds(216, 443, 120, 20);
		this.invalidatedLabel.setText("invalidated types");
		this.getContentPane().add(this.invalidatedLabel);
		this.invalidatedLabel.setBounds(0, 456, 106, 24);
		this.invalidatedField.setText("0");
		this.invalidatedField.setSelectionColor(new Color(204, 204, 255));
		this.invalidatedField.setSelectedTextColor(Color.black);
		this.invalidatedField.setCaretColor(Color.black);
		this.invalidatedField.setDisabledTextColor(new Color(153, 153, 153));
		this.invalidatedField.setEditable(false);
		this.getContentPane().add(this.invalidatedField);
		this.invalidatedField.setBounds(108, 456, 98, 24);
		this.calculableLabel.setText("calculable types");
		this.getContentPane().add(this.calculableLabel);
		this.calculableLabel.setBounds(0, 492, 106, 24);
		this.calculableField.setText("0");
		this.calculableField.setSelectionColor(new Color(204, 204, 255));
		this.calculableField.setSelectedTextColor(Color.black);
		this.calculableField.setCaretColor(Color.black);
		this.calculableField.setDisabledTextColor(new Color(153, 153, 153));
		this.calculableField.setEditable(false);
		this.getContentPane().add(this.calculableField);
		this.calculableField.setBounds(108, 492, 98, 24);
		this.readButton.setText("Read");
		this.readButton.setActionCommand("Read");
		this.getContentPane().add(this.readButton);
		this.readButton.setBounds(408, 0, 250, 36);
		this.saveButton.setText("Save");
		this.saveButton.setActionCommand("Save");
		this.getContentPane().add(this.saveButton);
		this.saveButton.setBounds(408, 36, 250, 36);
		this.activatedBox.setText("Activated");
		this.activatedBox.setActionCommand("Activated");
		this.getContentPane().add(this.activatedBox);
		this.activatedBox.setBounds(504, 72, 108, 24);
		// Each number field gets both its displayed text and its numeric value; the test value
		// text uses a comma as the decimal separator for 0.01.
		this.iterationsField.setText("30");
		this.iterationsField.setSelectionColor(new Color(204, 204, 255));
		this.iterationsField.setSelectedTextColor(Color.black);
		this.iterationsField.setValue(30.0);
		this.iterationsField.setCaretColor(Color.black);
		this.iterationsField.setDisabledTextColor(new Color(153, 153, 153));
		this.getContentPane().add(this.iterationsField);
		this.iterationsField.setBounds(624, 360, 40, 24);
		this.iterationsLabel.setText("number of iterations");
		this.getContentPane().add(this.iterationsLabel);
		this.iterationsLabel.setBounds(420, 360, 204, 24);
		this.testValueLabel.setText("test value");
		this.getContentPane().add(this.testValueLabel);
		this.testValueLabel.setBounds(420, 384, 204, 24);
		this.getContentPane().add(this.emptyLabel);
		this.emptyLabel.setBounds(420, 408, 240, 24);
		this.testValueField.setText("0,01");
		this.testValueField.setSelectionColor(new Color(204, 204, 255));
		this.testValueField.setSelectedTextColor(Color.black);
		this.testValueField.setValue(0.01);
		this.testValueField.setCaretColor(Color.black);
		this.testValueField.setDisabledTextColor(new Color(153, 153, 153));
		this.getContentPane().add(this.testValueField);
		this.testValueField.setBounds(624, 384, 40, 24);
		this.calculatePilotButton.setText("Calculate pilot");
		this.calculatePilotButton.setActionCommand("Bilan");
		this.getContentPane().add(this.calculatePilotButton);
		this.calculatePilotButton.setForeground(Color.red);
		this.calculatePilotButton.setBounds(408, 312, 144, 36);
		this.stopButton.setText("Stop");
		this.stopButton.setActionCommand("Bilan");
		this.getContentPane().add(this.stopButton);
		this.stopButton.setForeground(Color.red);
		this.stopButton.setBounds(552, 312, 96, 36);

		this.addWindowListener(new WindowCloseHandler2(this));
		// One button handler, one check-box handler and, further down, one mouse handler are
		// shared by several components, each handler holding this screen.
		final ButtonActionHandler buttonHandler = new ButtonActionHandler(this);
		this.quitButton.addActionListener(buttonHandler);
		this.displayTechnoButton.addActionListener(buttonHandler);
		this.displayObservedButton.addActionListener(buttonHandler);
		this.recalcButton.addActionListener(buttonHandler);
		final CheckBoxItemHandler checkBoxHandler = new CheckBoxItemHandler(this);
		this.autoFlowBox.addItemListener(checkBoxHandler);
		this.lockedBox.addItemListener(checkBoxHandler);
		this.readButton.addActionListener(buttonHandler);
		this.saveButton.addActionListener(buttonHandler);
		this.activatedBox.addItemListener(checkBoxHandler);
		this.calculatePilotButton.addActionListener(buttonHandler);
		this.addKeyListener(new KeyHandler(this));
		this.stopButton.addActionListener(buttonHandler);
		// Row arrays start with zero rows, so every table is empty until a refresh method replaces
		// its array.
		this.pointRows = new Object[0][4];
		this.chartRows = new Object[0][4];
		this.technoRows = new Object[0][3];
		this.externRows = new Object[0][3];
		new Vector();
		this.selectedItems = new Vector();
		// Four headers: name, type, flow over pressure in bar, and enthalpy change over the
		// temperature label, matching the two value columns refreshPointTable fills for processes
		// and for points.
		this.pointColumns = new Object[] { TechnoScreen.bundle.getString("nom"),
				TechnoScreen.bundle.getString("type"),
				String.valueOf(TechnoScreen.bundle.getString("debit")) + " / P (bar)",
				String.valueOf(String.valueOf(TechnoScreen.bundle.getString("Delta_H"))) + " / " +
						NumericUtils.temperatureLabel };
		this.pointModel = new ParameterTableModel2(this);
		this.pointTable = new JTable(this.pointModel);
		this.pointTable.getTableHeader();
		this.pointScroll = new JScrollPane(this.pointTable);
		this.pointScroll.setPreferredSize(new Dimension(400, 150));
		// A single name column; NameTableModel takes its column count from this array's length.
		this.observedColumns = new Object[] { TechnoScreen.bundle.getString("nom") };
		this.observedModel = new NameTableModel(this);
		this.observedTable = new JTable(this.observedModel);
		this.observedTable.getTableHeader();
		this.observedScroll = new JScrollPane(this.observedTable);
		this.observedScroll.setPreferredSize(new Dimension(400, 150));
		this.technoColumns = new Object[] { TechnoScreen.bundle.getString("nom"),
				TechnoScreen.bundle.getString("type"), TechnoScreen.bundle.getString("calculable") };
		this.technoModel = new ResultTableModel3(this);
		this.technoTable = new JTable(this.technoModel);
		this.technoTable.getTableHeader();
		// Column 2 is the calculable column of technoColumns and gets its own renderer.
		this.technoTable.getColumnModel().getColumn(2)
				.setCellRenderer(new CheckBoxCellRenderer(this));
		this.technoScroll = new JScrollPane(this.technoTable);
		this.technoScroll.setPreferredSize(new Dimension(200, 100));
		this.externColumns = new Object[] { TechnoScreen.bundle.getString("nom"),
				TechnoScreen.bundle.getString("type"), TechnoScreen.bundle.getString("class") };
		this.externModel = new SummaryTableModel2(this);
		this.externTable = new JTable(this.externModel);
		this.externTable.getTableHeader();
		// Column 2 holds each design's designName, as filled by refreshExternTable.
		this.externTable.getColumnModel().getColumn(2)
				.setCellRenderer(new LabelCellRenderer(this));
		this.externScroll = new JScrollPane(this.externTable);
		this.externScroll.setPreferredSize(new Dimension(200, 100));
		this.getContentPane().add(this.pointScroll);
		this.pointScroll.setBounds(0, 280, 400, 160);
		this.pointScroll.setBackground(this.getBackground());
		this.pointTable.setBounds(0, 280, 400, 150);
		this.observedScroll.setBounds(0, 280, 400, 160);
		this.observedScroll.setBackground(this.getBackground());
		this.observedTable.setBounds(0, 280, 400, 150);
		this.getContentPane().add(this.externScroll);
		this.externScroll.setBounds(0, 50, 400, 170);
		this.externScroll.setBackground(this.getBackground());
		this.externTable.setBounds(0, 50, 300, 170);
		this.technoScroll.setBounds(320, 280, 400, 160);
		this.technoScroll.setBackground(this.getBackground());
		this.technoTable.setBounds(320, 280, 400, 150);
		// One listener serves the frame and all four tables; onTableDoubleClick tells the tables
		// apart by event source.
		final MouseHandler2 aMouseListener = new MouseHandler2(
				this);
		this.addMouseListener(aMouseListener);
		this.pointTable.addMouseListener(aMouseListener);
		this.observedTable.addMouseListener(aMouseListener);
		this.externTable.addMouseListener(aMouseListener);
		this.technoTable.addMouseListener(aMouseListener);
		// These lookups overwrite the English placeholder texts set above with localized ones.
		this.invalidatedLabel.setText(TechnoScreen.bundle.getString("types_inval"));
		this.calculableLabel.setText(TechnoScreen.bundle.getString("types_calculables"));
		this.displayTechnoButton.setText(TechnoScreen.bundle.getString("Aff_techno"));
		this.displayObservedButton
				.setText(TechnoScreen.bundle.getString("Aff_types_observes"));
		this.recalcButton.setText(TechnoScreen.bundle.getString("Recalc"));
		this.efficiencyLabel.setText(TechnoScreen.bundle.getString("efficacite"));
		this.usefulEnergyLabel.setText(TechnoScreen.bundle.getString("energie_utile"));
		this.purchasedEnergyLabel.setText(TechnoScreen.bundle.getString("energie_payante"));
		this.lockedBox.setText(TechnoScreen.bundle.getString("verrouille"));
		this.autoFlowBox.setText(TechnoScreen.bundle.getString("debit_auto"));
		this.iterationsLabel.setText(TechnoScreen.bundle.getString("nombre_iter"));
		this.testValueLabel.setText(TechnoScreen.bundle.getString("valeur_test"));
		this.calculatePilotButton
				.setText(TechnoScreen.bundle.getString("CalculerPilote"));
		this.readButton.setText(TechnoScreen.bundle.getString("Lit_param"));
		this.saveButton.setText(TechnoScreen.bundle.getString("Sauve_param"));
		this.quitButton.setText(TechnoScreen.bundle.getString("Fermer"));
		this.setTitle(TechnoScreen.bundle.getString("techno_screens"));
		// The iteration controls are built but not shown on this screen
		this.getContentPane().remove(this.iterationsLabel);
		this.getContentPane().remove(this.testValueLabel);
		this.getContentPane().remove(this.iterationsField);
		this.getContentPane().remove(this.testValueField);
		this.getContentPane().remove(this.activatedBox);
	}

	/**
	 * Needs a non-null project: its two check boxes seed the locked and auto flow boxes, and
	 * NumericUtils.recalcEngine decides whether recalculation is enabled.
	 */
	public TechnoScreen(final ProjetDemo theProject) {
		this();
		this.project = theProject;
		this.lockedBox.setSelected(theProject.autoCheckBox.isSelected());
		this.autoFlowBox.setSelected(theProject.autoFlowCheckBox.isSelected());
		this.recalcButton.setEnabled(NumericUtils.recalcEngine);
		this.activatedBox.setSelected(true);
	}

	/**
	 * Every time the frame is shown it is moved back to 50,50 on screen.
	 */
	@Override
	public final void setVisible(final boolean state) {
		if (state) {
			this.setLocation(50, 50);
		}
		super.setVisible(state);
	}

	/**
	 * The size is read before super.addNotify because insets are only known once the native peer
	 * exists; the frame then grows by the insets and every content component shifts by the left
	 * and top inset.
	 */
	@Override
	public final void addNotify() {
		final Dimension size = this.getSize();
		super.addNotify();
		if (this.laidOut) {
			return;
		}
		// Grow the frame by its insets and shift the components accordingly, once
		final Insets insets = this.getInsets();
		// Example: insets of 8 left and right, 31 top and 8 bottom turn 663 by 546 into 679 by 585
		// and move the quit button from 564,480 to 572,511.
		this.setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height);
		final Component[] components = this.getContentPane().getComponents();
		for (int i = 0; i < components.length; ++i) {
			Point location;
			location = components[i].getLocation();
			location.translate(insets.left, insets.top);
			components[i].setLocation(location);
		}
		this.laidOut = true;
	}

	/**
	 * Opens the window behind a double-clicked row and ignores single clicks; each branch expects
	 * its table to have a selected row, as getSelectedRow returns -1 when there is none.
	 */
	final void onTableDoubleClick(final MouseEvent e) {
		final Object source = e.getSource();
		final int count = e.getClickCount();
		if (count >= 2) {
			if (source == this.pointTable) {
				final int row = this.pointTable.getSelectedRow();
				String type;
				// Column 1 holds the short type; only a value equal to the bundle's point string
				// takes the point branch, and anything else is looked up as a process by name.
				type = (String) this.pointRows[row][1];
				if (type.equals(TechnoScreen.bundle.getString("point"))) {
					PointWindow pointFrame;
					if ((pointFrame = project.findConnection((String) this.pointRows[row][0])) != null) {
						// The opened window is told which point-table row it came from.
						pointFrame.tableRow = row;
						pointFrame.setVisible(true);
					}
				} else {
					final TransfoWindow process = project
							.findPipeByName((String) this.pointRows[row][0]);
					if (process != null) {
						process.tableRow = row;
						process.setVisible(true);
					}
				}
			}
			// Relies on refreshExternTable building its rows in the same order as
			// project.extras.
			if (source == this.externTable) {
				final int row = this.externTable.getSelectedRow();
				final DesignFrame element = (DesignFrame) project.extras.elementAt(row);
				if (element != null) {
					element.setVisible(true);
				}
			}
			// The row index is used directly in project.technoUnits, so the techno rows must
			// follow that vector's order.
			if (source == this.technoTable) {
				final int row = this.technoTable.getSelectedRow();
				final AbstractUnit unit = (AbstractUnit) project.technoUnits
						.elementAt(row);
				if (unit != null) {
					unit.setVisible(true);
				}
			}
		}
	}

	/**
	 * Rebuilds pointRows from selectedItems into a new array, then revalidates and repaints so the
	 * table reads the model again.
	 */
	private void refreshPointTable() {
		final int size = this.selectedItems.size();
		this.pointRows = new Object[size][4];
		// i runs from 1 to size, so every row index is i - 1; with no selected items the table
		// gets zero rows.
		for (int i = 1; i < size + 1; ++i) {
			final AbstractUnit element = (AbstractUnit) this.selectedItems
					.elementAt(i - 1);
			this.pointRows[i - 1][0] = element.getName();
			this.pointRows[i - 1][1] = element.getShortType();
			// A unit of any other type leaves columns 2 and 3 null.
			if (element instanceof TransfoWindow) {

				// Processes show their value with 4 decimals and their power with 2.
				final TransfoWindow process = (TransfoWindow) element;
				this.pointRows[i - 1][2] = NumericUtils.formatGrouped(
						process.getValue(), 4, NumericUtils.defaultLocale);
				this.pointRows[i - 1][3] = NumericUtils.formatGrouped(process.power,
						2, NumericUtils.defaultLocale);
			} else if (element instanceof PointWindow) {
				// Points show pressure with 4 decimals followed by the bar unit.
				final PointWindow point = (PointWindow) element;
				this.pointRows[i - 1][2] = String.valueOf(String.valueOf(NumericUtils
						.formatGrouped(point.pressure, 4, NumericUtils.defaultLocale)))
						+ " (bar)";
				// The temperature is shown offset by NumericUtils.temperatureOffset and followed by the
				// current temperature unit.
				this.pointRows[i - 1][3] = String.valueOf(String.valueOf(NumericUtils
						.formatGrouped(point.temperature - NumericUtils.temperatureOffset, 2,
								NumericUtils.defaultLocale)))
						+ " " + NumericUtils.temperatureUnit;
			}
		}
		this.pointTable.revalidate();
		this.repaint();
	}

	/**
	 * Rebuilds externRows from every entry of project.extras, each of which must be a
	 * TechnoDesignExterne; name and type come from the entry's detail window and the class column
	 * from its design name.
	 */
	protected final void refreshExternTable() {
		final int size = project.extras.size();
		this.externRows = new Object[size][3];
		for (int i = 0; i < size; ++i) {
			final TechnoDesignExterne element = (TechnoDesignExterne) project.extras
					.elementAt(i);
			this.externRows[i][0] = element.detailWindow.getName();
			this.externRows[i][1] = element.detailWindow.getShortType();
			this.externRows[i][2] = element.designName;
		}
		this.externTable.revalidate();
		this.repaint();
	}

	/**
	 * Package-level entry point that delegates to the protected refresh.
	 */
	final void refreshExterns() {
		this.refreshExternTable();
	}

	/**
	 * Three passes over the processes group them by cost type in the fixed order useful,
	 * purchased, other, keeping project order within each group, and points come last. Example:
	 * processes A purchased, B useful and C useful but unchecked, plus one checked point P, give
	 * B, A, P.
	 */
	final void collectSelected() {
		this.selectedItems = new Vector();
		final int processCount = this.project.processes.size();
		for (int i = 0; i < processCount; ++i) {
			final TransfoWindow element = (TransfoWindow) this.project.processes
					.elementAt(i);
			// Cost types are compared with localized bundle strings, so costType must hold the
			// same localized text; a process with any other cost type is never listed.
			if (element.costType.equals(TechnoScreen.bundle.getString("utile"))
					&& element.observedCheck.isSelected()) {
				this.selectedItems.addElement(element);
			}
		}
		for (int i = 0; i < processCount; ++i) {
			final TransfoWindow element = (TransfoWindow) this.project.processes
					.elementAt(i);
			if (element.costType.equals(TechnoScreen.bundle.getString("payante"))
					&& element.observedCheck.isSelected()) {
				this.selectedItems.addElement(element);
			}
		}
		for (int i = 0; i < processCount; ++i) {
			final TransfoWindow element = (TransfoWindow) this.project.processes
					.elementAt(i);
			if (element.costType.equals(TechnoScreen.bundle.getString("autre"))
					&& element.observedCheck.isSelected()) {
				this.selectedItems.addElement(element);
			}
		}
		final int pointCount = this.project.points.size();
		for (int i = 0; i < pointCount; ++i) {
			final PointWindow point = (PointWindow) this.project.points
					.elementAt(i);
			if (point.observedBox.isSelected()) {
				this.selectedItems.addElement(point);
			}
		}
		// Rebuilding right away keeps pointRows in step with the new selection.
		this.refreshPointTable();
	}

	/**
	 * Refreshes the project totals and the point rows from the current selectedItems without
	 * collecting them again, then re-enables the pilot button.
	 */
	final void afterRecalc() {
		this.project.refreshTotals();
		this.refreshPointTable();
		this.calculatePilotButton.setEnabled(true);
	}

	/**
	 * Recomputes totals and the pilot, then shows useful energy, purchased energy and their ratio;
	 * the pilot button stays disabled for the duration of the calculatePilot call.
	 */
	@Override
	public final void refresh() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.project.updateTotals();
		this.usefulEnergy = this.project.dataChamp.parseValue();
		this.purchasedEnergy = this.project.doubleField.parseValue();
		this.calculatePilotButton.setEnabled(false);
		this.project.pilotFrame.calculatePilot();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The energies are read again after calculatePilot, so the fields show the values as they
		// stand after that call.
		this.usefulEnergy = this.project.dataChamp.parseValue();
		this.purchasedEnergy = this.project.doubleField.parseValue();
		this.refreshPointTable();
		// The ratio is taken as an absolute value: useful -300 and purchased 1000 give 0.3. A zero
		// purchased energy gives an infinite or NaN ratio.
		final double efficiency = Math.abs(this.usefulEnergy / this.purchasedEnergy);
		this.usefulEnergyField.setValueChecked(this.usefulEnergy, 3);
		this.purchasedEnergyField.setValueChecked(this.purchasedEnergy, 3);
		this.efficiencyField.setValueChecked(efficiency, 3);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.calculatePilotButton.setEnabled(true);
	}

	/**
	 * Reads the parameters of the selected external design from a file. Exactly one extern row
	 * must be selected, and that row index is used as an index into project.extras.
	 */
	final void loadParameters() {
		final TechnoScreen self = this;
		final int nbSelectedLines = self.externTable.getSelectedRowCount();
		if (nbSelectedLines != 1) {
			JOptionPane.showMessageDialog(self,
					TechnoScreen.dialogBundle.getString("Select_lign"));
		} else {
			final int selectedLine = self.externTable.getSelectedRow();
			File dataFile = null;
			final TechnoDesignExterne des = (TechnoDesignExterne) self.project.extras
					.elementAt(selectedLine);
			final External ext = des.designPanel.externalInstance;
			final ExtTechnoDesign extdesign = (ExtTechnoDesign) ext;
			final String dataFileName = String.valueOf(NumericUtils.userDir) +
					File.separator + self.paramDirectory;
			try {
				// Mode 0 is FileDialog.LOAD; the modal dialog opens in the parameter folder under
				// the user directory and blocks until closed.
				final FileDialog aFileDialog = new FileDialog(self,
						"Load data file", 0);
				aFileDialog.setDirectory(dataFileName);
				aFileDialog.setVisible(true);
				final String baseNom = aFileDialog.getFile();
				final String basePath = aFileDialog.getDirectory();
				// A cancelled dialog returns a null file name and nothing is read.
				if (baseNom == null) {
					return;
				}
				dataFile = new File(basePath, baseNom);
				final FileReader inS = new FileReader(dataFile);
				final BufferedReader dis = new BufferedReader(inS);
				try {
				String input = "";
				final String buffer = dis.readLine();
				String classe;
				// The class code decides how many lines are read, each joined with a trailing
				// newline; a HeatEx file starting with lines a, b and c yields those three, each
				// followed by a newline. At end of file readLine returns null, which concatenation
				// turns into the text null.
				classe = extdesign.getClassCode();
				// Heat exchangers store three lines, thermocouplers two, other components one
				if (classe.equals("HeatEx")) {
					input = String.valueOf(input) + buffer + "\n";
					String equipName = dis.readLine();
					input = String.valueOf(input) + equipName + "\n";
					equipName = dis.readLine();
					input = String.valueOf(input) + equipName + "\n";
				} else if (classe.equals("ThermoCoupler")) {
					input = String.valueOf(input) + buffer + "\n";
					final String equipName = dis.readLine();
					input = String.valueOf(input) + equipName + "\n";
				} else {
					input = String.valueOf(input) + buffer + "\n";
				}
				// The whole text goes to the design in one call; any lines after the counted ones
				// are not read.
				extdesign.readCompParameters(input);
				} finally {
					// Closing the buffered reader also closes the file reader it wraps.
					dis.close();
				}
				return;
			} catch (FileNotFoundException ex) {
				// dataFile is assigned before the FileReader opens it, so the message can show its
				// absolute path.
				final String fullAguments = String
						.valueOf(String.valueOf(new StringBuffer(
								String.valueOf(TechnoScreen.bundle.getString("Le_fichier")))
										.append(" ").append(dataFile.getAbsolutePath())
										.append(TechnoScreen.bundle.getString("mess_54"))
										.toString()));
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, fullAguments);
				ex.printStackTrace();
				return;
			} catch (IOException ex2) {
				// Any other read error shows the exception text under a localized heading.
				String fullAguments = String
						.valueOf(String.valueOf(new StringBuffer(
								String.valueOf(TechnoScreen.bundle.getString("erreurIO")))
										.append("\n").append(ex2.toString()).toString()));
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, fullAguments);
				ex2.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Writes the selected external design's parameters to a chosen file, but only when the
	 * project's version text does not contain demo.
	 */
	final void saveParameters() {
		if(project.getVersionText().contains("demo")) {
			String fullAguments = "This feature is not available in the demo version.";
			// The English text is kept when the bundle lacks this key.
			try {
				fullAguments = bundle.getString("not_avail_demo");
			} catch (MissingResourceException ex) {
			}
			JOptionPane.showMessageDialog(this, fullAguments);
			return;
		}
		
		final TechnoScreen self = this;
		final int nbSelectedLines = self.externTable.getSelectedRowCount();
		// The same single-row rule as for loading applies, again using the row index as an index
		// into project.extras.
		if (nbSelectedLines != 1) {
			JOptionPane.showMessageDialog(self,
					TechnoScreen.dialogBundle.getString("Select_lign"));
		} else {
			final int selectedLine = self.externTable.getSelectedRow();
			File dataFile = null;
			final TechnoDesignExterne des = (TechnoDesignExterne) self.project.extras
					.elementAt(selectedLine);
			final External ext = des.designPanel.externalInstance;
			final ExtTechnoDesign extdesign = (ExtTechnoDesign) ext;
			String dataFileName = String.valueOf(NumericUtils.userDir) +
					File.separator + self.paramDirectory;
			try {
				// Mode 1 is FileDialog.SAVE, with the same starting folder as loading.
				final FileDialog aFileDialog = new FileDialog(self,
						"Load data file", 1);
				aFileDialog.setDirectory(dataFileName);
				aFileDialog.setVisible(true);
				final String baseNom = aFileDialog.getFile();
				final String basePath = aFileDialog.getDirectory();
				if (baseNom == null) {
					return;
				}
				// A separator is appended to the chosen directory before the file name is resolved
				// inside it.
				dataFileName = String
						.valueOf(basePath) + File.separator;
				dataFile = new File(dataFileName, baseNom);
				// FileWriter creates the file or truncates an existing one; saveCompParameters
				// supplies the entire content, written in a single call.
				final FileWriter outS = new FileWriter(dataFile);
				final String input = extdesign.saveCompParameters();
				char[] data = input.toCharArray();
				outS.write(data, 0, data.length);
				outS.flush();
				outS.close();
				return;
			} catch (FileNotFoundException ex) {
				// Raised when the chosen file cannot be opened for writing.
				final String fullAguments = String
						.valueOf(String.valueOf(new StringBuffer(
								String.valueOf(TechnoScreen.bundle.getString("Le_fichier")))
										.append(" ").append(dataFile.getAbsolutePath())
										.append(TechnoScreen.bundle.getString("mess_54"))
										.toString()));
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, fullAguments);
				ex.printStackTrace();
				return;
			} catch (IOException ex2) {
				String fullAguments = String
						.valueOf(String.valueOf(new StringBuffer(
								String.valueOf(TechnoScreen.bundle.getString("erreurIO")))
										.append("\n").append(ex2.toString()).toString()));
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, fullAguments);
				ex2.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Static accessors for the table models; each returns the screen's live array, so a model sees
	 * whichever array the screen holds at the time of the call.
	 */
	static Object[] getObservedColumns(final TechnoScreen self) {
		return self.observedColumns;
	}

	static Object[][] getChartRows(final TechnoScreen self) {
		return self.chartRows;
	}

	static Object[] getPointColumns(final TechnoScreen self) {
		return self.pointColumns;
	}

	static Object[][] getPointRows(final TechnoScreen self) {
		return self.pointRows;
	}

	static Object[] getTechnoColumns(final TechnoScreen self) {
		return self.technoColumns;
	}

	static Object[][] getTechnoRows(final TechnoScreen self) {
		return self.technoRows;
	}

	static Object[] getExternColumns(final TechnoScreen self) {
		return self.externColumns;
	}

	static Object[][] getExternRows(final TechnoScreen self) {
		return self.externRows;
	}

	static {
		// Runs once at class load, before any constructor, which reads bundle immediately; both
		// fields get the same base name and locale.
		TechnoScreen.bundle = ResourceBundle.getBundle(
				NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
		TechnoScreen.dialogBundle = ResourceBundle.getBundle(
				NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	}
}
