/*
 * Edits one exchanger block: a main process kept in unit, picked by double-clicking the inlet
 * field (or set by save and divideMainProcess), plus an ordered list of element processes kept in
 * rows, which refreshTable copies into the JTable as formatted strings. validateFlow checks that
 * the elements' summed absolute power matches the main process power, then fills each row's
 * main-side temperature and flow through distributeSeries or distributeParallel, as the
 * series/parallel radios choose. applyPositions moves the main inlet or outlet temperature so its
 * enthalpy change matches that sum. divideMainProcess uses the filled rows to split the main
 * process into one sub-process and one block window per element, and linkHeatExchanger turns a
 * one-element block into a heat exchanger. All of this goes through pinchFrame and its project, so
 * the window must come from the PinchFrame constructor and have unit set before refreshTable or
 * any calculation runs.
 */
package rg.valdatec.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.valdatec.AbstractUnit;
import app.valdatec.PointWindow;
import app.valdatec.ComponentDialog;
import app.valdatec.DividerNode;
import app.valdatec.HeatEx;
import app.valdatec.HeatExchanger;
import app.valdatec.MixerFrame;
import app.valdatec.NodeFrame;
import app.util.DoubleChamp;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

public final class HxBlockWindow extends AbstractUnit {
	/**
	 * Each element is an Object[4]: [0] the element's ComponentDialog, [1] its 1-based order as a
	 * string, [2] the main process temperature after this element in display units (stored value
	 * minus temperatureOffset) as a string, or empty until a distribution runs, [3] the main mass
	 * flow through this element as a string, or empty. Removing and moving rows renumber [1] so it
	 * stays equal to position + 1.
	 */
	Vector rows;
	/**
	 * The main process of the block; refreshTable, the distributions, applyPositions and
	 * divideMainProcess all dereference it, so it must be set before they run.
	 */
	ComponentDialog unit;
	/**
	 * Source of the project lookups (pipes, valves, connections, exchangers) and of the
	 * streamWindows list this window registers itself in.
	 */
	private PinchFrame pinchFrame;
	/**
	 * Position of this window in pinchFrame.streamWindows as used by showPrevious and showNext; it
	 * defaults to 0 and those two methods set it on the window they open.
	 */
	int index;
	/**
	 * Equals rows.size() as of the last refreshTable.
	 */
	private int rowCount;
	/**
	 * String snapshot of rows, rebuilt on each refreshTable; it starts with zero rows so the table
	 * is empty before the first refresh. handleMouseClick reads column 0 back as a pipe name.
	 */
	protected Object[][] tableData;
	/**
	 * Six headings, in the same order as the tableData columns.
	 */
	protected Object[] columnNames;
	private TableModel tableModel;
	private JScrollPane scrollPane;
	private JTableHeader tableHeader;
	private JTable table;
	/**
	 * The two groups make series/parallel and lower/upper constraint mutually exclusive; the
	 * radios are added to them at the end of the constructor.
	 */
	private ButtonGroup seriesGroup = new ButtonGroup();
	private ButtonGroup constraintGroup = new ButtonGroup();
	/**
	 * Builds the whole window on a null layout: each widget is given text, an action command and
	 * absolute bounds, listeners are attached, and then the English texts are replaced by
	 * localized ones.
	 */
	public HxBlockWindow() {
		tableData = new Object[0][6];
		// With no layout manager every setBounds below is in content-pane pixels; addNotify later
		// shifts all of them by the frame insets.
		getContentPane().setLayout(null);
		// addNotify adds the insets to this size, so 692 by 450 ends up as the usable interior
		// rather than the outer frame.
		setSize(692, 450);
		// This goes through the overridden setVisible, which only moves the window when showing
		// it.
		setVisible(false);
		getContentPane().add(nameField);
		nameField.setBounds(48, 0, 120, 24);
		duplicateButton.setText("Duplicate");
		duplicateButton.setActionCommand("connexions");
		getContentPane().add(duplicateButton);
		duplicateButton.setForeground(new Color(0, 128, 64));
		duplicateButton.setBounds(432, 0, 132, 24);
		saveButton.setText("Save");
		saveButton.setActionCommand("connexions");
		getContentPane().add(saveButton);
		saveButton.setForeground(Color.black);
		saveButton.setBounds(576, 0, 96, 24);
		mainVeinLabel.setText("main vein");
		getContentPane().add(mainVeinLabel);
		mainVeinLabel.setBounds(192, 0, 168, 24);
		inletField.setEditable(false);
		getContentPane().add(inletField);
		inletField.setBounds(192, 24, 204, 22);
		blockLabel.setText("block");
		getContentPane().add(blockLabel);
		blockLabel.setBounds(0, 0, 60, 24);
		testButton.setText("test the block");
		testButton.setActionCommand("connexions");
		getContentPane().add(testButton);
		testButton.setForeground(Color.blue);
		testButton.setBounds(288, 108, 192, 36);
		addElementButton.setText("add an element");
		addElementButton.setActionCommand("add a branch");
		getContentPane().add(addElementButton);
		addElementButton.setBounds(456, 228, 168, 36);
		suppressElementButton.setText("suppress an element");
		suppressElementButton.setActionCommand("suppress a branch");
		getContentPane().add(suppressElementButton);
		suppressElementButton.setBounds(456, 276, 168, 36);
		adjustMainButton.setText("adjust main process");
		adjustMainButton.setActionCommand("flow setting");
		getContentPane().add(adjustMainButton);
		adjustMainButton.setForeground(Color.blue);
		adjustMainButton.setBounds(288, 60, 192, 36);
		suppressButton.setText("Suppress");
		suppressButton.setActionCommand("connexions");
		getContentPane().add(suppressButton);
		suppressButton.setForeground(Color.red);
		suppressButton.setBounds(432, 24, 132, 24);
		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		getContentPane().add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(576, 24, 96, 24);
		displayButton.setText("display");
		displayButton.setActionCommand("Calculer");
		getContentPane().add(displayButton);
		displayButton.setForeground(Color.red);
		displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
		displayButton.setBounds(348, 0, 72, 24);
		previousButton.setText("<");
		previousButton.setActionCommand("<");
		getContentPane().add(previousButton);
		previousButton.setBounds(444, 0, 48, 24);
		nextButton.setText(">");
		nextButton.setActionCommand(">");
		getContentPane().add(nextButton);
		nextButton.setBounds(492, 0, 48, 24);
		orderPanel.setLayout(null);
		getContentPane().add(orderPanel);
		orderPanel.setBounds(468, 336, 150, 70);
		// Series is the default distribution mode, so validateFlow uses distributeSeries until
		// parallel is chosen.
		seriesRadio.setText("series");
		seriesRadio.setActionCommand("calculate T");
		seriesRadio.setSelected(true);
		getContentPane().add(seriesRadio);
		seriesRadio.setBounds(12, 89, 108, 16);
		parallelRadio.setText("parallel");
		parallelRadio.setActionCommand("calculate lambda");
		getContentPane().add(parallelRadio);
		parallelRadio.setBounds(12, 75, 108, 16);
		lowerConstraintRadio.setText("lower constraint");
		lowerConstraintRadio.setActionCommand("calculate T");
		// Lower constraint is the default, which decides which end of the main process
		// applyPositions moves.
		lowerConstraintRadio.setSelected(true);
		getContentPane().add(lowerConstraintRadio);
		lowerConstraintRadio.setBounds(12, 126, 168, 16);
		upperConstraintRadio.setText("upper constraint");
		upperConstraintRadio.setActionCommand("calculate lambda");
		getContentPane().add(upperConstraintRadio);
		upperConstraintRadio.setBounds(12, 110, 168, 16);
		divideButton.setText("divide main process");
		divideButton.setActionCommand("connexions");
		getContentPane().add(divideButton);
		divideButton.setForeground(Color.blue);
		divideButton.setBounds(492, 96, 192, 36);
		// The box is disabled, so only setFlowValid changes it: checked and green when the
		// distribution is consistent, unchecked and red otherwise. divideMainProcess only splits
		// the process while it is checked.
		compatibleBox.setText("compatible");
		compatibleBox.setActionCommand("calculate T");
		compatibleBox.setSelected(true);
		compatibleBox.setEnabled(false);
		getContentPane().add(compatibleBox);
		compatibleBox.setForeground(new Color(0, 128, 0));
		compatibleBox.setBounds(180, 108, 96, 24);
		// divideMainProcess clears this box on the divided block and checks it on each sub-block
		// window it fills.
		activeBox.setText("active");
		activeBox.setActionCommand("calculate lambda");
		getContentPane().add(activeBox);
		activeBox.setForeground(Color.blue);
		activeBox.setBounds(180, 84, 96, 24);
		upButton.setText("^");
		upButton.setActionCommand("flow setting");
		getContentPane().add(upButton);
		upButton.setFont(new Font("SansSerif", Font.BOLD, 12));
		upButton.setBounds(456, 168, 48, 24);
		downButton.setText("v");
		downButton.setActionCommand("flow setting");
		getContentPane().add(downButton);
		downButton.setFont(new Font("SansSerif", Font.BOLD, 12));
		downButton.setBounds(456, 192, 48, 24);
		orderLabel.setText("element order");
		getContentPane().add(orderLabel);
		orderLabel.setBounds(516, 168, 120, 48);
		inletLabel.setText("Tinlet");
		getContentPane().add(inletLabel);
		inletLabel.setBounds(0, 24, 60, 24);
		inletTempField.setSelectionColor(new Color(204, 204, 255));
		inletTempField.setSelectedTextColor(Color.black);
		inletTempField.setCaretColor(Color.black);
		inletTempField.setDisabledTextColor(new Color(153, 153, 153));
		inletTempField.setEditable(false);
		getContentPane().add(inletTempField);
		inletTempField.setBounds(48, 24, 72, 24);
		outletLabel.setText("T outlet");
		getContentPane().add(outletLabel);
		outletLabel.setBounds(0, 48, 48, 24);
		outletTempField.setSelectionColor(new Color(204, 204, 255));
		outletTempField.setSelectedTextColor(Color.black);
		outletTempField.setCaretColor(Color.black);
		outletTempField.setDisabledTextColor(new Color(153, 153, 153));
		outletTempField.setEditable(false);
		getContentPane().add(outletTempField);
		outletTempField.setBounds(48, 48, 72, 24);
		createExchangerButton.setText("create a heat exchanger");
		createExchangerButton.setActionCommand("connexions");
		getContentPane().add(createExchangerButton);
		createExchangerButton.setForeground(Color.blue);
		createExchangerButton.setBounds(492, 132, 192, 36);
		adjustFlowButton.setText("adjust main flow");
		adjustFlowButton.setActionCommand("adjust main flow");
		getContentPane().add(adjustFlowButton);
		adjustFlowButton.setForeground(Color.blue);
		adjustFlowButton.setBounds(492, 60, 192, 36);
		flowField.setSelectionColor(new Color(204, 204, 255));
		flowField.setSelectedTextColor(Color.black);
		// Placeholder value; refreshTable and the main-process selection overwrite it with
		// unit.massFlow.
		flowField.setValue(1.0);
		flowField.setCaretColor(Color.black);
		flowField.setDisabledTextColor(new Color(153, 153, 153));
		flowField.setEditable(false);
		getContentPane().add(flowField);
		flowField.setBounds(192, 48, 72, 24);
		mLabel.setText("m");
		getContentPane().add(mLabel);
		mLabel.setBounds(144, 48, 60, 24);
		addWindowListener(new CloseAdapter(this));
		ButtonActionListener buttonListener = new ButtonActionListener(this);
		testButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);
		duplicateButton.addActionListener(buttonListener);
		addElementButton.addActionListener(buttonListener);
		suppressElementButton.addActionListener(buttonListener);
		adjustMainButton.addActionListener(buttonListener);
		suppressButton.addActionListener(buttonListener);
		quitButton.addActionListener(buttonListener);
		displayButton.addActionListener(buttonListener);
		ClickAdapter mouseListener = new ClickAdapter(this);
		inletField.addMouseListener(mouseListener);
		nextButton.addActionListener(buttonListener);
		previousButton.addActionListener(buttonListener);
		divideButton.addActionListener(buttonListener);
		upButton.addActionListener(buttonListener);
		CheckBoxListener checkListener = new CheckBoxListener(this);
		parallelRadio.addItemListener(checkListener);
		seriesRadio.addItemListener(checkListener);
		upperConstraintRadio.addItemListener(checkListener);
		lowerConstraintRadio.addItemListener(checkListener);
		downButton.addActionListener(buttonListener);
		createExchangerButton.addActionListener(buttonListener);
		adjustFlowButton.addActionListener(buttonListener);
		// These localized texts replace the English defaults set above, keyed by resource names.
		duplicateButton.setText(labels.getString("Dupliquer"));
		saveButton.setText(labels.getString("Sauver"));
		suppressButton.setText(labels.getString("Suppr"));
		quitButton.setText(labels.getString("Fermer"));
		mainVeinLabel.setText(labels.getString("veine_princ"));
		blockLabel.setText(labels.getString("bloc"));
		testButton.setText(labels.getString("tester_bloc"));
		addElementButton.setText(labels.getString("ajouter_elem"));
		suppressElementButton.setText(labels.getString("suppr_elem"));
		adjustMainButton.setText(labels.getString("ajuster_main"));
		displayButton.setText(labels.getString("afficher"));
		seriesRadio.setText(labels.getString("serie"));
		parallelRadio.setText(labels.getString("paral"));
		lowerConstraintRadio.setText(labels.getString("contr_inf"));
		upperConstraintRadio.setText(labels.getString("contr_sup"));
		divideButton.setText(labels.getString("diviser_main"));
		createExchangerButton.setText(labels.getString("cre_ech"));
		compatibleBox.setText(labels.getString("compatible"));
		activeBox.setText(labels.getString("actif"));
		orderLabel.setText(labels.getString("ordre_elem"));
		inletLabel.setText(labels.getString("T_amont"));
		outletLabel.setText(labels.getString("T_aval"));
		adjustFlowButton.setText(labels.getString("ajusteDebitPrinc"));
		// duplicateButton keeps its listener but is taken off the pane here, together with the
		// inherited links and tech-design buttons.
		getContentPane().remove(duplicateButton);
		getContentPane().remove(linksButton);
		getContentPane().remove(techDesignButton);
		//Table
		columnNames = new Object[6];
		columnNames[0] = labels.getString("nom_transfo");
		columnNames[1] = "n°";
		columnNames[2] = labels.getString("T_amont") + " (" + NumericUtils.temperatureUnit + ")";
		columnNames[3] = labels.getString("T_aval") + " (" + NumericUtils.temperatureUnit + ")";
		columnNames[4] = labels.getString("T_princ_aval") + " (" + NumericUtils.temperatureUnit + ")";
		columnNames[5] = labels.getString("m_princ");
		tableModel = new DataTableModel(this);
		table = new JTable(tableModel);
		tableHeader = table.getTableHeader();
		//Ajout de la table a la fenetre
		scrollPane = new JScrollPane(table);
		// Under the null layout the setBounds call below decides the visible size; the preferred
		// size does not.
		Dimension d = new Dimension(400, 200);
		scrollPane.setPreferredSize(d);
		getContentPane().add(scrollPane);
		scrollPane.setBounds(0, 150, 450, 142);
		scrollPane.setBackground(getBackground());
		table.setBounds(0, 150, 450, 130);
		// The same mouse listener is attached to the frame, the table and its header, as it
		// already is to inletField; handleMouseClick tells the sources apart by event source.
		addMouseListener(mouseListener);
		table.addMouseListener(mouseListener);
		tableHeader.addMouseListener(mouseListener);
		// Same value that getKind returns.
		primaryType = "HXBlock";
		setTitle(labels.getString("Bloc_ech"));
		seriesGroup.add(seriesRadio);
		seriesGroup.add(parallelRadio);
		constraintGroup.add(lowerConstraintRadio);
		constraintGroup.add(upperConstraintRadio);
	}
	/**
	 * Java runs these field initializers before the constructor body even though they appear after
	 * it, so every widget exists when the constructor configures it.
	 */
	JTextField nameField = new JTextField();
	JButton duplicateButton = new JButton();
	JButton saveButton = new JButton();
	private JLabel mainVeinLabel = new JLabel();
	JTextField inletField = new JTextField();
	private JLabel blockLabel = new JLabel();
	JButton testButton = new JButton();
	JButton addElementButton = new JButton();
	JButton suppressElementButton = new JButton();
	JButton adjustMainButton = new JButton();
	JButton suppressButton = new JButton();
	JButton quitButton = new JButton();
	JButton displayButton = new JButton();
	JButton previousButton = new JButton();
	JButton nextButton = new JButton();
	ScrollTextPanel orderPanel = new ScrollTextPanel();
	JRadioButton seriesRadio = new JRadioButton();
	JRadioButton parallelRadio = new JRadioButton();
	JRadioButton lowerConstraintRadio = new JRadioButton();
	JRadioButton upperConstraintRadio = new JRadioButton();
	JButton divideButton = new JButton();
	JCheckBox compatibleBox = new JCheckBox();
	JCheckBox activeBox = new JCheckBox();
	JButton upButton = new JButton();
	JButton downButton = new JButton();
	private JLabel orderLabel = new JLabel();
	private JLabel inletLabel = new JLabel();
	DoubleChamp inletTempField = new DoubleChamp();
	private JLabel outletLabel = new JLabel();
	private DoubleChamp outletTempField = new DoubleChamp();
	JButton createExchangerButton = new JButton();
	private JButton adjustFlowButton = new JButton();
	private DoubleChamp flowField = new DoubleChamp();
	private JLabel mLabel = new JLabel();

	/**
	 * Only this constructor creates rows and sets pinchFrame. The no-argument one leaves both null.
	 */
	public HxBlockWindow(PinchFrame pinchFrame) {
		// this() builds the complete window first, so the layout never depends on pinchFrame.
		this();
		this.pinchFrame = pinchFrame;
		rows = new Vector();
	}

	public final String getKind() {
		return "HXBlock";
	}
	/**
	 * Returns the localized label of whichever distribution mode radio is selected.
	 */
	public final String getShortType() {
		if (seriesRadio.isSelected())
			return labels.getString("serie");
		else
			return labels.getString("paral");
	}
	/**
	 * Rebuilds tableData from rows, then refreshes the main-process fields from unit. Columns 2
	 * and 3 come from the element's own points; columns 4 and 5 are parsed back from the strings
	 * that the distribution methods stored in row[2] and row[3] and reformatted with grouping in
	 * the default locale.
	 */
	public final void refreshTable() {
		rowCount = rows.size();
		tableData = new Object [rowCount][6];
		// The loop counts from 1 and indexes with i-1: with 3 rows, i takes 1, 2, 3 and fills
		// tableData rows 0, 1, 2.
		for (int i = 1; i < rowCount + 1; i++) {
			Object [] row = (Object[])rows.elementAt(i-1);
			ComponentDialog h = (ComponentDialog)row[0];
			tableData[i-1][0] = h.unitName;
			tableData[i-1][1] = (String)row[1];
			// Temperatures are shown as the stored value minus temperatureOffset, with 2 decimals. Empty
			// computed columns stay blank.
			tableData[i-1][2] = NumericUtils.formatGrouped(h.inlet.temperature - NumericUtils.temperatureOffset,2,NumericUtils.defaultLocale);
			tableData[i-1][3] = NumericUtils.formatGrouped(h.outlet.temperature - NumericUtils.temperatureOffset,2,NumericUtils.defaultLocale);
			String val;
			// A null or blank row[2] or row[3] means no distribution has been stored for that row
			// yet, so the cell is left empty instead of being parsed.
			if (((val=(String)row[2]) != null) && !val.trim().equals(""))
				tableData[i-1][4] = NumericUtils.formatGrouped(NumericUtils.parseDouble((String)row[2]),2,NumericUtils.defaultLocale);
			else
				tableData[i-1][4] = "";
			if (((val=(String)row[3]) != null) && !val.trim().equals(""))
				tableData[i-1][5] = NumericUtils.formatGrouped(NumericUtils.parseDouble((String)row[3]),2,NumericUtils.defaultLocale);
			else
				tableData[i-1][5] = "";
		}
		// The main fields read unit.inlet, unit.outlet and unit.massFlow, so this part needs unit
		// to be set; temperatures get 2 decimals, the flow 3.
		table.revalidate();
		inletTempField.setValueChecked(unit.inlet.temperature - NumericUtils.temperatureOffset,2);
		outletTempField.setValueChecked(unit.outlet.temperature - NumericUtils.temperatureOffset,2);
		flowField.setValueChecked(unit.massFlow,3);
		repaint();
	}
	/**
	 * Parses a tab-separated "name<TAB>order" line into a new row with empty computed columns; for
	 * example "E1\t2" gives {pipe E1, "2", "", ""}. Extra tokens are ignored, a missing order
	 * token makes nextToken throw NoSuchElementException, and the table is not refreshed here.
	 */
	public final void addRow(String component) {
		Object [] row = new Object[4];
		tokenizer = new StringTokenizer(component, "\t");
		// The element is resolved by name in the project, so the row keeps the project's own
		// ComponentDialog object.
		row[0] = pinchFrame.project.findPipeByName(tokenizer.nextToken());
		row[1] = tokenizer.nextToken();
		row[2] = "";
		row[3] = "";
		rows.addElement(row);
	}
	/**
	 * Each show through this method puts the window back at (50, 50) on screen.
	 */
	public final void setVisible(boolean set) {
		if (set)
			setLocation(50,50);
		super.setVisible(set);
	}
	/**
	 * Linear search comparing row[0] with equals; returns the first matching row array itself, so
	 * changes to it are changes to rows, or null when no row holds that element.
	 */
	private Object [] findRow(ComponentDialog componentDialog) {
		int n = rows.size();
		for (int i = 0; i < n; i++) {
			Object [] row = (Object [])rows.elementAt(i);
			ComponentDialog rowUnit = (ComponentDialog)row[0];
			if (rowUnit.equals(componentDialog))
				return row;
		}
		return null;
	}
	/**
	 * Requires unit: without it only a message is shown. The list offers processes whose power has
	 * the opposite sign to the main process, and the chosen one is appended with the next order
	 * number and the table refreshed.
	 */
	private void chooseAndAddElement() {
		if (unit == null) {
			JOptionPane.showMessageDialog(this,labels.getString("imp_aff_trsf"));
			return;
		}
		// Refreshes the project's name lists so the choice reflects current process powers.
		pinchFrame.project.updateExchangeNames();
		String choix;
		// A cooling main process (negative power) is offered positive-power processes; any other,
		// including power exactly 0, is offered negative-power ones.
		if (unit.power < 0.0)
			choix = ListChoiceDialog.choose(this,labels.getString("Choisir_la_transfo"),pinchFrame.project.positivePowerNames);
		else
			choix = ListChoiceDialog.choose(this,labels.getString("Choisir_la_transfo"),pinchFrame.project.negativePowerNames);
		if (choix != null) {
			Object [] newRows = new Object[4];
			newRows[0] = (ComponentDialog)pinchFrame.project.findPipeByName(choix);
			// Order is one past the current count: with 2 rows the new one gets "3".
			newRows[1] = NumericUtils.intToString(rows.size()+1);
			newRows[2] = "";
			newRows[3] = "";
			rows.addElement(newRows);
			refreshTable();
		}
	}
	/**
	 * Runs when the native frame is created. It grows the frame by its insets and shifts every
	 * content-pane child by the left and top insets, only once thanks to positioned, since
	 * addNotify can run again after a dispose and a new show.
	 */
	public final void addNotify() {
		// The size is read before super.addNotify(), while it is still the 692 by 450 interior set
		// in the constructor.
		Dimension d = this.getSize();
		super.addNotify();
		if (positioned)
			return;
		Insets insets = getInsets();
		// Example: insets of 30 top and 4 on the other sides give a 700 by 484 frame, and
		// nameField moves from (48, 0) to (52, 30).
		setSize(insets.left + insets.right + d.width, insets.bottom + insets.top + d.height);
		Component[] components = this.getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		positioned = true;
	}

	/**
	 * Set by the first addNotify so later calls do not grow the frame or shift the widgets again.
	 */
	private boolean positioned = false;
	/**
	 * Reacts only to double clicks (click count 2 or more). On the table header it adds an
	 * element; on inletField it picks the main process; on the table it opens the dialog of the
	 * element in the selected row.
	 */
	final void handleMouseClick(MouseEvent mouseEvent) {
		Object source = mouseEvent.getSource();
		int i;
		if ((i = mouseEvent.getClickCount()) >= 2) {
			if (source == tableHeader)
				chooseAndAddElement();
			// The choice covers every exchange name. The main-process fields are updated only when
			// the name resolves to a pipe; otherwise inletField keeps the chosen text and unit
			// stays as it was.
			if (source == inletField) {
				pinchFrame.project.updateExchangeNames();
				String choice;
				if (((choice=ListChoiceDialog.choose(this,labels.getString("Choisir_la_transfo"),pinchFrame.project.exchangeNames))!=null)&& !choice.equals("")) {
					String selection = choice;
					if (!selection.equals("")) {
						inletField.setText(selection);
						ComponentDialog n = (ComponentDialog)pinchFrame.project.findPipeByName(selection);
						if (n != null) {
							unit = n;
							inletField.setText(unit.unitName);
							inletTempField.setValueChecked(unit.inlet.temperature - NumericUtils.temperatureOffset,2);
							outletTempField.setValueChecked(unit.outlet.temperature - NumericUtils.temperatureOffset,2);
							flowField.setValueChecked(unit.massFlow,3);
						}
					}
				}
			}
			// The element is found again by the name held in tableData column 0 of the selected
			// row, then its own dialog is shown.
			if (source == table) {
				int selectedRow;
				ComponentDialog n = (ComponentDialog)pinchFrame.project.findPipeByName((String)tableData[selectedRow = table.getSelectedRow()][0]);
				n.show();
			}
		}
	}
	/**
	 * Stores the block and closes it. The name comes from nameField and unit is resolved again
	 * from inletField text when that is not empty.
	 */
	final void save() {
		unitName = nameField.getText();
		String text;
		if (!((text=inletField.getText()).equals(""))) {
			unit = (ComponentDialog)pinchFrame.project.findPipeByName(text);
		}
		boolean flag = true;
		int position;
		// A window that is not yet in streamWindows is added only when it has a name; an unnamed
		// new block gets a message and stays open. A window already in the list is saved whatever
		// its name.
		if ((position=pinchFrame.streamWindows.indexOf(this)) == -1) {
			if (!unitName.equals(""))
				pinchFrame.streamWindows.addElement(this);
			else {
				JOptionPane.showMessageDialog(this,labels.getString("noeud_sans_nom"));
				flag = false;
			}
		}
		// The exchanger table is refreshed and the window disposed only when nothing blocked the
		// save.
		if (flag) {
			pinchFrame.refreshExchangerTable();
			dispose();
		}
	}
	/**
	 * After confirmation, asks for a new name and registers a clone of this window under it in
	 * streamWindows.
	 */
	final void duplicate() {
		if (NumericUtils.confirmDialog(this,labels.getString("Dupliquer"),labels.getString("Annuler"),labels.getString("ATTENTION"), labels.getString("Conf_duppl"))) {
			String newName;
			synchronized(" ") {
				newName = InputDialog.prompt(this,labels.getString("Entrez_nom"),"");
			}
			// A cancelled prompt, an empty name or the current name is refused silently.
			if (! ((newName == null) || (newName.equals("")) || (newName.equals(unitName))) ) {
				HxBlockWindow copy = null;
				try {
					copy = (HxBlockWindow)clone();
				} catch(CloneNotSupportedException ex) {
					System.out.println(ex);
				}
				// Both unitName and the visible nameField of the clone take the new name.
				copy.unitName = newName;
				copy.nameField.setText(newName);
				pinchFrame.streamWindows.addElement(copy);
				pinchFrame.refreshExchangerTable();
			}
		}
	}
	final void onAddElement() {
		chooseAndAddElement();
	}
	/**
	 * Needs exactly one selected table row, then asks for confirmation before removing it.
	 */
	final void removeSelectedRow() {
		int nbselected;
		if ((nbselected = table.getSelectedRowCount()) != 1) {
			JOptionPane.showMessageDialog(this,labels.getString("Select_lign"));
			return;
		}
		if (NumericUtils.confirmDialog(this,labels.getString("Suppr"),labels.getString("Annuler"),labels.getString("ATTENTION"), labels.getString("Conf_suppr"))) {
			int nrow;
			// Table row indices match rows indices because refreshTable builds tableData in rows
			// order.
			Object removedRow = rows.elementAt(nrow = table.getSelectedRow());
			rows.removeElementAt(nrow);
			// Renumbers orders from 1: removing the second of three rows leaves orders "1" and
			// "2".
			for (int i = 0; i < rows.size(); i++)
				((Object [])rows.elementAt(i))[1] = NumericUtils.intToString(i+1);
			refreshTable();
		}
	}
	/**
	 * After confirmation, unregisters the block from streamWindows, refreshes the exchanger table
	 * and closes; the processes themselves stay in the project.
	 */
	final void suppressBlock() {
		if (NumericUtils.confirmDialog(this,labels.getString("Suppr"),labels.getString("Annuler"),labels.getString("ATTENTION"), labels.getString("Conf_suppr_node"))) {
				pinchFrame.streamWindows.removeElement(this);
				pinchFrame.refreshExchangerTable();
				dispose();
			}
		}
	/**
	 * Opens the main process dialog, or explains that none is set.
	 */
	final void showLinkedElement() {
		if (unit != null)
			unit.show();
		else
			JOptionPane.showMessageDialog(this,labels.getString("imp_aff_trsf"));
	}
	/**
	 * Replaces this window by the one just before it in streamWindows, giving that window its
	 * index and refreshing its table, which needs its unit set. At index 0 nothing happens.
	 */
	final void showPrevious() {
		HxBlockWindow streamWindow = this;
		if (streamWindow.index > 0) {
			streamWindow.dispose();
			HxBlockWindow neighbour = (HxBlockWindow)pinchFrame.streamWindows.elementAt(streamWindow.index - 1);
			neighbour.index = streamWindow.index-1;
			neighbour.refreshTable();
			neighbour.show();
		}
	}
	/**
	 * Same as showPrevious in the other direction; at the last index nothing happens.
	 */
	final void showNext() {
		HxBlockWindow streamWindow = this;
		if (streamWindow.index < pinchFrame.streamWindows.size() - 1) {
			streamWindow.dispose();
			HxBlockWindow neighbour = (HxBlockWindow)pinchFrame.streamWindows.elementAt(streamWindow.index+1);
			neighbour.index = streamWindow.index+1;;
			neighbour.refreshTable();
			neighbour.show();
		}
	}
	/**
	 * Passing true makes applyPositions ask for confirmation and lets it write the new main
	 * temperature.
	 */
	final void adjustPositions() {
		applyPositions(true);
	}
	/**
	 * Re-runs the consistency check and distribution without changing any main temperature.
	 */
	final void recalculate() {
		validateFlow();
	}
	/**
	 * Splits the main process into one sub-process per row, each with its own block window holding
	 * that row's element.
	 */
	final void divideMainProcess() {
		HxBlockWindow block = this;
		// A block with one element has nothing to split.
		if (rows.size() == 1) {
			JOptionPane.showMessageDialog(block, labels.getString("mess_90"));
			return;
		}
		int choice = NumericUtils.choiceDialog(block, labels.getString("diviser"), labels.getString("diviser_noeuds"), labels.getString("Annuler"),	labels.getString("ATTENTION"),	labels.getString("mess_91"));
		// Values below 2 go ahead; 1 also creates mixer and divider nodes when the block is in
		// parallel mode.
		if (choice < 2) {
			// validateFlow fills row[2] and row[3], which the loop below parses, and sets
			// compatibleBox, which gates that loop.
			block.validateFlow();
			block.activeBox.setSelected(false);
			NodeFrame mixer = null;
			NodeFrame divider = null;
			// The divider is named after the upstream unit and the mixer after the downstream one,
			// each falling back to the main process itself when there is none. Existing nodes with
			// the same name are reused.
			if (choice == 1) {
				if (block.parallelRadio.isSelected()) {
					AbstractUnit u = block.unit.getUpstream();
					if (u == null)
						u = block.unit;
					AbstractUnit v = block.unit.getDownstream();
					if (v == null)
						v = block.unit;
					//mixer
					String m = "MIX_"+block.unit.unitName;
					if ((mixer = (MixerFrame)block.pinchFrame.project.findValveByName(m))==null) {
						mixer = new MixerFrame(m, block.pinchFrame.project, v.unitName);
						block.pinchFrame.project.nodes.addElement(mixer);
						mixer.rows = new Vector();
					}
					//node
					m = "DIV_"+block.unit.unitName;
					if ((divider = (DividerNode)block.pinchFrame.project.findValveByName(m))==null) {
						divider = new DividerNode(m, block.pinchFrame.project, u.unitName);
						block.pinchFrame.project.nodes.addElement(divider);
						divider.rows = new Vector();
					}
				}
			}
			//Calcul
			if (block.compatibleBox.isSelected()) {
				ComponentDialog element;
				PointWindow labelJ;
				PointWindow labelK;
				// inH carries the main-side temperature entering the current element; it starts at
				// the main inlet and takes each row's outlet value.
				double inH = block.unit.inlet.temperature;
				for (int i = 0; i < block.rows.size(); i++) {
					Object [] array = (Object [])block.rows.elementAt(i);
					element = (ComponentDialog)array[0];
					// Sub-process and point names are the main name plus the row index: main "H1"
					// with three rows gives H1_0, H1_1 and H1_2.
					String flowName   = block.unit.unitName + "_" +NumericUtils.intToString(i);
					String prevFlowName = block.unit.unitName + "_" +NumericUtils.intToString(i-1);
					// Column 2 holds a display temperature, so temperatureOffset is added back here. The
					// rows must already have been filled by distributeSeries or distributeParallel
					// through validateFlow above.
					double outH = NumericUtils.parseDouble((String)array[2])+NumericUtils.temperatureOffset;
					double flow = NumericUtils.parseDouble((String)array[3]);
					//Element
					ComponentDialog flowUnit;
					// Parallel: each sub-process runs from the shared main inlet point to its own
					// point named after it, set to the main outlet pressure and body and to this
					// row's temperature.
					if (block.parallelRadio.isSelected()) {
						flowUnit = (ComponentDialog)block.pinchFrame.project.findPipeByName(flowName);
						if ((labelK = block.pinchFrame.project.findConnection(flowName)) == null) {
							labelK = new PointWindow(flowName,block.pinchFrame.project,block.unit.inlet.corps);
							synchronized(block.pinchFrame.project.points) {
								block.pinchFrame.project.points.addElement(labelK);
							}
						}
						labelK.setPressure(block.unit.outlet.pressure);
						labelK.setCorps(block.unit.outlet.corps);
						labelK.setTemperature(outH);
						labelK.refreshState();
						// An existing sub-process of that name is rewired to the new points
						// instead of being duplicated.
						if (flowUnit == null) {
							flowUnit = new ComponentDialog(flowName, block.pinchFrame.project, block.unit.inlet,labelK);
							block.pinchFrame.project.processes.addElement(flowUnit);
						} else {
							flowUnit.inlet = block.unit.inlet;
							flowUnit.outlet = labelK;
						}
					} else {
						//Flux entrant
						if (i == 0)
							labelJ = block.unit.inlet;
						else { //Calculer la composition
							if ((labelJ = block.pinchFrame.project.findConnection(prevFlowName)) == null) {
								labelJ = new PointWindow(prevFlowName,block.pinchFrame.project,block.unit.inlet.corps);
								synchronized(block.pinchFrame.project.points) {
									block.pinchFrame.project.points.addElement(labelJ);
								}
							}
							labelJ.setCorps(block.unit.inlet.corps);
							labelJ.setPressure(block.unit.inlet.pressure);
							labelJ.setTemperature(inH);
							labelJ.refreshState();
						}
						// The last sub-process ends at the main outlet, which is left unchanged;
						// earlier ones end at their own point set to this row's temperature.
						if (i == block.rows.size()-1)
							labelK = block.unit.outlet;
						else {
							if ((labelK = block.pinchFrame.project.findConnection(flowName)) == null) {
								labelK = new PointWindow(flowName,block.pinchFrame.project,block.unit.inlet.corps);
								synchronized(block.pinchFrame.project.points) {
									block.pinchFrame.project.points.addElement(labelK);
								}
							}
							labelK.setPressure(block.unit.outlet.pressure);
							labelK.setCorps(block.unit.outlet.corps);
							labelK.setTemperature(outH);
							labelK.refreshState();
						}
						if ((flowUnit = (ComponentDialog)block.pinchFrame.project.findPipeByName(flowName)) == null) {
							flowUnit = new ComponentDialog(flowName, block.pinchFrame.project, labelJ,labelK);
							block.pinchFrame.project.processes.addElement(flowUnit);
						} else {
							flowUnit.inlet = labelJ;
							flowUnit.outlet = labelK;
						}
					}
					//processus
					flowUnit.massFlow = flow;
					flowUnit.massFlowChamp.setValueChecked(flow,8);
					flowUnit.refreshInletDisplay();
					flowUnit.refreshOutletDisplay();
					flowUnit.deltaTmin = block.unit.deltaTmin;
					flowUnit.costType = block.unit.costType;
					flowUnit.directProcess = block.unit.directProcess;
					flowUnit.pinchMethod = block.unit.pinchMethod;
					flowUnit.pinchFluidBox.setSelected(block.unit.pinchMethod);
					flowUnit.directCalcButton.setSelected(block.unit.directCalcButton.isSelected());
					flowUnit.pinchField.setValueChecked(flowUnit.deltaTmin,2);
					flowUnit.nameField.setText(flowUnit.unitName);
					flowUnit.massFlowChamp.setValue(flowUnit.massFlow);
					flowUnit.Calculate();
					// The same two-slot row array, {sub-process, flow with 8 decimals}, is added
					// to both the mixer and the divider.
					if (choice == 1) {
						if (block.parallelRadio.isSelected()) {
							Object [] newRow = new Object[2];
							newRow[0] = flowUnit;
							newRow[1] = NumericUtils.formatGrouped(flowUnit.massFlow, 8, NumericUtils.defaultLocale);
							mixer.rows.addElement(newRow);
							divider.rows.addElement(newRow);
						}
					}
					HxBlockWindow flowWdw ;
					// A block window named after the sub-process is reused if one exists,
					// otherwise created and registered; in either case it becomes an active series
					// block for that sub-process.
					if ((flowWdw = block.pinchFrame.findStreamWindow(flowUnit.unitName)) == null) {
						flowWdw = new HxBlockWindow(block.pinchFrame);
						block.pinchFrame.streamWindows.addElement(flowWdw);
						flowWdw.rows = new Vector();
					}
					flowWdw.seriesRadio.setSelected(true);
					flowWdw.activeBox.setSelected(true);
					flowWdw.unit = flowUnit;
					flowWdw.unitName = flowUnit.unitName;
					flowWdw.nameField.setText(flowWdw.unitName);
					flowWdw.inletField.setText(flowWdw.unit.unitName);
					flowWdw.inletTempField.setValueChecked(flowWdw.unit.inlet.temperature - NumericUtils.temperatureOffset,3);
					flowWdw.outletTempField.setValueChecked(flowWdw.unit.outlet.temperature - NumericUtils.temperatureOffset,3);
					// The flow field shows the main block's total flow, not the sub-process flow.
					flowWdw.flowField.setValueChecked(block.unit.massFlow,3);
					Object [] newRow;
					// The sub-block holds this row's element as order "1" with its computed
					// columns cleared, so its next distribution fills them again.
					if ((newRow = flowWdw.findRow(element)) == null) {
						newRow = new Object [4];
						flowWdw.rows.addElement(newRow);
					}
					newRow[0] = element;
					newRow[1] = "1";
					newRow[2] = "";
					newRow[3] = "";
					// Mise a jour
					int rowIndex;
					flowWdw.rows.setElementAt(newRow,rowIndex = flowWdw.rows.indexOf(newRow));
					flowWdw.refreshTable();
					// Hands this row's outlet temperature to the next series element as its inlet.
					inH = outH;
				}
				// The main process's box is toggled, and ItemHandler copies it into pinchMethod, so
				// a main process that was a pinch fluid stops being one: its sub-streams, which
				// copied the flag, now stand for it.
				block.unit.pinchFluidBox.setSelected(! block.unit.pinchMethod);
				// Every table that lists streams, intervals, exchangers, processes, nodes or
				// points is refreshed after the split.
				block.pinchFrame.refreshStreamTable();
				block.pinchFrame.refreshIntervalTable();
				block.pinchFrame.refreshExchangerTable();
				block.pinchFrame.project.refreshProcessTable();
				block.pinchFrame.project.refreshNodeTable();
				block.pinchFrame.project.refreshPointTable();
			}
		}
	}
	/**
	 * Works out the main temperature that matches the elements' total power and checks the
	 * approach margins. With apply true it asks first and writes the new temperature only if every
	 * check passes; with apply false it only runs the checks and their messages.
	 */
	private void applyPositions(boolean apply) {
		double r1 = 0.0;
		boolean confirmed = true;
		if (apply)
			confirmed = NumericUtils.confirmDialog(this,labels.getString("OK"),labels.getString("Annuler"),labels.getString("ATTENTION"),labels.getString("mess_48a"));
		// Empty rows, or a refused confirmation, skip everything, including the final Calculate.
		if (confirmed && !rows.isEmpty()) {
			double sdM = 0;
			for (int i = 0; i < rows.size(); i++) {
				Object [] array = (Object [])rows.elementAt(i);
				ComponentDialog y = (ComponentDialog)array[0];
				sdM += Math.abs(y.power);
			}
			// Enthalpy change the main process needs: powers 30 and 20 with massFlow 2 give sdM 50
			// and deltaP 25.
			double deltaP = sdM / unit.massFlow;
			// r2 is half the main approach; r1 below is half of each element's, so the pair sums
			// to a shared minimum difference.
			double r2 = unit.deltaTmin / 2.0;
			// Four cases follow. A cooling main process (negative power) moves its outlet under
			// the upper constraint and its inlet under the lower one; any other main process moves
			// its outlet under the lower constraint and its inlet under the upper one.
			if (unit.power < 0.0) {
				// Cooling, upper: the inlet stays and h is the temperature at inlet enthalpy minus
				// deltaP, at inlet pressure.
				if (upperConstraintRadio.isSelected()) {
					double u = -999999999.0;
					double p = unit.inlet.enthalpy - deltaP;
					double t = unit.inlet.pressure;
					double h = unit.inlet.tempFromEnthalpy(p, t);
					// check
					Object [] array = (Object [])rows.elementAt(0);
					ComponentDialog first = (ComponentDialog)array[0];
					// u starts at the first element's inlet temperature and the loop lowers it to
					// the smallest element inlet temperature.
					u = first.inlet.temperature;
					for (int i = 0; i < rows.size(); i++) {
						array = (Object [])rows.elementAt(i);
						ComponentDialog y = (ComponentDialog)array[0];
						r1 = y.deltaTmin / 2.0;
						if (u > y.inlet.temperature)
							u = y.inlet.temperature;
						// Every element outlet plus r1 must stay at or below the main inlet minus
						// r2; each one that does not gets a message and blocks writing.
						if (y.outlet.temperature + r1 > unit.inlet.temperature - r2) {
							JOptionPane.showMessageDialog(this,labels.getString("mess_250")+""+y.unitName+labels.getString("mess_251"));
							apply = false;
						}
					}
					// The new outlet h minus r2 must not fall below u plus r1, where r1 is the
					// value left by the last loop pass, that is the last row's half approach.
					if (h - r2 < u + r1) {
						JOptionPane.showMessageDialog(this,labels.getString("mess_252"));
						apply = false;
					}
					if (apply) {
						// For a direct process the outlet is changed only after a further
						// confirmation, which also selects directCalcButton; otherwise it is
						// changed at once. refreshState and notifyConnections follow either
						// change.
						if (unit.directProcess) {
							if (NumericUtils.confirmDialog(this,labels.getString("OK"),labels.getString("Annuler"),labels.getString("ATTENTION"), labels.getString("mess_256"))) {
								unit.directCalcButton.setSelected(true);
								unit.outlet.temperature = h;
								unit.outlet.refreshState();
								unit.outlet.notifyConnections();
							}
						} else {
							unit.outlet.temperature = h;
							unit.outlet.refreshState();
							unit.outlet.notifyConnections();
						}
					}
				} else {
					// Cooling, lower: the outlet stays and the new inlet i is the temperature at
					// outlet enthalpy plus deltaP, at outlet pressure.
					double u = -999999999.0;
					double p = unit.outlet.enthalpy + deltaP;
					double t = unit.outlet.pressure;
					double i = unit.outlet.tempFromEnthalpy(p, t);
					// check
					Object [] m = (Object [])rows.elementAt(0);
					ComponentDialog n = (ComponentDialog)m[0];
					u = n.inlet.temperature;
					int i2;
					for (i2 = 0; i2 < rows.size(); i2++) {
						m = (Object [])rows.elementAt(i2);
						n = (ComponentDialog)m[0];
						r1 = n.deltaTmin / 2.0;
						if (u > n.inlet.temperature)
							u = n.inlet.temperature;
						// Each element outlet plus r1 must not exceed the new inlet minus r2.
						if (n.outlet.temperature + r1 > i - r2) {
							JOptionPane.showMessageDialog(this,labels.getString("mess_250") + "" + n.unitName+labels.getString("mess_251a"));
							apply = false;
						}
					}
					// The main outlet plus r1 must not fall below the lowest element inlet u minus
					// r2.
					if (unit.outlet.temperature + r1 < u - r2) {
						JOptionPane.showMessageDialog(this,labels.getString("mess_252"));
						apply = false;
					}
					if (apply) {
						unit.inlet.temperature = i;
						unit.inlet.refreshState();
						unit.inlet.notifyConnections();
					}
				}
			} else {
				// Heating, lower: the inlet stays and the new outlet i is the temperature at inlet
				// enthalpy plus deltaP. Here u becomes the largest element inlet temperature.
				if (lowerConstraintRadio.isSelected()) {
					double u = 999999999.0;
					double p = unit.inlet.enthalpy + deltaP;
					double t = unit.inlet.pressure;
					double i = unit.inlet.tempFromEnthalpy(p, t);
					Object [] m = (Object [])rows.elementAt(0);
					ComponentDialog n = (ComponentDialog)m[0];
					u = n.inlet.temperature;
					int i2;
					for (i2 = 0; i2 < rows.size(); i2++) {
						m = (Object [])rows.elementAt(i2);
						n = (ComponentDialog)m[0];
						r1 = n.deltaTmin / 2.0;
						if (u < n.inlet.temperature)
							u = n.inlet.temperature;
						// Each element outlet minus r1 must stay at or above the main inlet plus
						// r2.
						if (n.outlet.temperature - r1 < unit.inlet.temperature + r2) {
							JOptionPane.showMessageDialog(this,labels.getString("mess_250")+""+n.unitName+labels.getString("mess_251"));
							apply = false;
						}
					}
					// The new outlet plus r2 must not exceed u minus r1.
					if (i + r2 > u - r1) {
						JOptionPane.showMessageDialog(this,labels.getString("mess_252"));
						apply = false;
					}
					if (apply) {
						unit.outlet.temperature = i;
						unit.outlet.refreshState();
						unit.outlet.notifyConnections();
					}
				} else {
					// Heating, upper: the outlet stays and the new inlet i is the temperature at
					// outlet enthalpy minus deltaP.
					double u = 999999999.0;
					double p = unit.outlet.enthalpy - deltaP;
					double t = unit.outlet.pressure;
					double i = unit.outlet.tempFromEnthalpy(p, t);
					Object [] m = (Object [])rows.elementAt(0);
					ComponentDialog n = (ComponentDialog)m[0];
					u = n.inlet.temperature;
					int i2;
					for (i2 = 0; i2 < rows.size(); i2++) {
						m = (Object [])rows.elementAt(i2);
						n = (ComponentDialog)m[0];
						r1 = n.deltaTmin / 2.0;
						if (u < n.inlet.temperature)
							u = n.inlet.temperature;
						// Each element outlet minus r1 must stay at or above the new inlet plus
						// r2.
						if (n.outlet.temperature - r1 < i + r2) {
							JOptionPane.showMessageDialog(this,labels.getString("mess_250")+""+n.unitName+labels.getString("mess_251a"));
							apply = false;
						}
					}
					// The main outlet minus r1 must not exceed the largest element inlet u plus
					// r2.
					if (unit.outlet.temperature - r1 > u + r2) {
						JOptionPane.showMessageDialog(this,labels.getString("mess_252"));
						apply = false;
					}
					if (apply) {
						unit.inlet.temperature = i;
						unit.inlet.refreshState();
						unit.inlet.notifyConnections();
					}
				}
			}
			// Reached whether or not anything was written: the main process is recalculated, its
			// fields refreshed and the block marked compatible.
			unit.Calculate();
			inletTempField.setValueChecked(unit.inlet.temperature - NumericUtils.temperatureOffset,2);
			outletTempField.setValueChecked(unit.outlet.temperature - NumericUtils.temperatureOffset,2);
			setFlowValid(true);
			flowField.setValueChecked(unit.massFlow,3);
		}
	}
	/**
	 * Sets compatibleBox and its colour together (green when valid, red when not) and repaints.
	 */
	private void setFlowValid(boolean valid) {
		if (valid) {
			compatibleBox.setSelected(true);
			compatibleBox.setForeground(new Color(0, 128, 0));
		} else {
			compatibleBox.setSelected(false);
			compatibleBox.setForeground(new Color(255, 0, 0));
		}
		repaint();
	}
	/**
	 * Starts from a valid state, runs the approach checks, then requires the elements' summed
	 * absolute power to match the main absolute power before distributing.
	 */
	public final void validateFlow() {
		setFlowValid(true);
		// With false, applyPositions writes no temperature and asks nothing, but its messages
		// still appear and it recalculates unit.
		applyPositions(false);
		double smlD = 0;
		for (int i = 0; i < rows.size(); i++) {
			Object [] row = (Object [])rows.elementAt(i);
			ComponentDialog p = (ComponentDialog)row[0];
			smlD += Math.abs(p.power);
		}
		// The difference is squared, so the test means |difference| < 0.1: sums of 50.05 against
		// 50 give 0.0025 and pass, 50.2 against 50 give 0.04 and fail.
		double delta = (smlD - Math.abs(unit.power));
		delta *= delta;
		if (delta < 0.01) {
			if (seriesRadio.isSelected())
				distributeSeries();
			else
				distributeParallel();
		} else {
			JOptionPane.showMessageDialog(this,labels.getString("mess_255"));
			setFlowValid(false);
		}
	}
	/**
	 * Walks the rows in order, taking each element's power off the main enthalpy at the main
	 * massFlow; the temperature after each element goes into row[2] and the full main flow into
	 * row[3].
	 */
	private void distributeSeries() {
		double rigp = unit.inlet.enthalpy;
		double maxi = unit.inlet.temperature;
		double rigT = unit.inlet.pressure;
		double rigr = unit.deltaTmin / 2.0;
			for (int i = 0; i < rows.size(); i++) {
				Object [] m = (Object [])rows.elementAt(i);
				ComponentDialog AH = (ComponentDialog)m[0];
				double r1 = AH.deltaTmin / 2.0;
				// Example: main inlet enthalpy 500, massFlow 2, element powers 40 then 20 give
				// enthalpies 480 and 470, turned into temperatures at the main inlet pressure.
				double p = rigp - AH.power / unit.massFlow;
				double h = unit.inlet.tempFromEnthalpy(p, rigT);
				m[2] = NumericUtils.doubleToString(h-NumericUtils.temperatureOffset);
				m[3] = NumericUtils.doubleToString(unit.massFlow);
				rows.setElementAt(m,i);
				if (unit.power < 0.0) {
					// For a cooling main process each element's inlet plus r1 must not exceed the
					// temperature after it minus rigr, and its outlet plus r1 must not exceed the
					// temperature before it minus rigr. A failure shows a message and marks the
					// block invalid, but every row is still filled.
					if (AH.inlet.temperature + r1 > h - rigr || AH.outlet.temperature + r1 > maxi - rigr) {
						JOptionPane.showMessageDialog(this,labels.getString("mess_253")+""+AH.unitName);
						setFlowValid(false);
					}
				} else {
					// For a heating main process the same two margins apply with the inequalities
					// reversed.
					if (AH.inlet.temperature - r1 < h + rigr || AH.outlet.temperature - r1 < maxi + rigr) {
						JOptionPane.showMessageDialog(this,labels.getString("mess_254")+""+AH.unitName);
						setFlowValid(false);
					}
				}
				// The next element starts from this element's end state.
				rigp = p;
				maxi = h;
			}
		refreshTable();
	}
	/**
	 * Every element sees the main process from its inlet to its outlet, so row[2] is the main
	 * outlet temperature for all rows and row[3] is the share of main flow in proportion to the
	 * element's absolute power.
	 */
	private void distributeParallel() {
		double sdM = 0;
		for (int i5 = 0; i5 < rows.size(); i5++) {
			Object [] m = (Object [])rows.elementAt(i5);
			ComponentDialog p = (ComponentDialog)m[0];
			sdM += Math.abs(p.power);
		}
		// Example: massFlow 2 and powers 30 and 10 give sdM 40, deltaP 20 and shares 1.5 and 0.5,
		// which add up to 2.
		double deltaP = sdM / unit.massFlow;
		double r2 = unit.deltaTmin / 2.0;
		if (unit.power < 0.0) {
			for (int i2 = 0; i2 < rows.size(); i2++) {
				Object m[] = (Object [])rows.elementAt(i2);
				ComponentDialog n = (ComponentDialog)m[0];
				double r1 = n.deltaTmin / 2.0;
				// Cooling main: each element inlet plus r1 must not exceed the main outlet minus
				// r2.
				if (n.inlet.temperature + r1 > unit.outlet.temperature - r2){
					JOptionPane.showMessageDialog(this,labels.getString("mess_250a") + "" + n.unitName+labels.getString("mess_251a"));
					setFlowValid(false);
				}
				m[2] = NumericUtils.doubleToString(unit.outlet.temperature-NumericUtils.temperatureOffset);
				m[3] = NumericUtils.doubleToString(Math.abs(n.power/deltaP));
				rows.setElementAt(m,i2);
			}
		} else {
			for (int i4 = 0; i4 < rows.size(); i4++) {
				Object m[] = (Object [])rows.elementAt(i4);
				ComponentDialog n = (ComponentDialog)m[0];
				double r1 = n.deltaTmin / 2.0;
				// Heating main: each element outlet minus r1 must not fall below the main inlet
				// plus r2.
				if (n.outlet.temperature - r1 < unit.inlet.temperature + r2){
					JOptionPane.showMessageDialog(this,labels.getString("mess_250") + "" + n.unitName+labels.getString("mess_251"));
					setFlowValid(false);
				}
				m[2] = NumericUtils.doubleToString(unit.outlet.temperature-NumericUtils.temperatureOffset);
				m[3] = NumericUtils.doubleToString(Math.abs(n.power/deltaP));
				rows.setElementAt(m,i4);
			}
		}
		refreshTable();
	}
	/**
	 * Needs exactly one selected row. It swaps that row with the one above, swaps their order
	 * strings and moves the selection with it; the top row stays in place, and the table is
	 * refreshed in both cases.
	 */
	final void moveRowUp() {
		int nbselected;
		if ((nbselected = table.getSelectedRowCount()) != 1) {
			JOptionPane.showMessageDialog(this,labels.getString("Sï¿½lect_lign"));
			return;
		}
		HxBlockWindow b = this;
		int selectedRow;
		// Example: the row at index 2 (order "3") moves to index 1 as "2", and the row it passes
		// becomes "3".
		if ((selectedRow = table.getSelectedRow()) != 0){
			Object [] movedRow   = (Object [])b.rows.elementAt(selectedRow);
			Object [] passedRow  = (Object [])b.rows.elementAt(selectedRow-1);
			movedRow[1] = NumericUtils.intToString(selectedRow);
			passedRow[1] = NumericUtils.intToString(selectedRow+1);
			b.rows.setElementAt(movedRow,selectedRow-1);
			b.rows.setElementAt(passedRow,selectedRow);
			b.table.setRowSelectionInterval(selectedRow-1,selectedRow-1);
		}
		b.refreshTable();
	}
	/**
	 * Mirror of moveRowUp; the last row stays in place.
	 */
	final void moveRowDown() {
		int nbselected;
		if ((nbselected = table.getSelectedRowCount()) != 1) {
			JOptionPane.showMessageDialog(this,labels.getString("Sï¿½lect_lign"));
			return;
		}
		HxBlockWindow b = this;
		int selectedRow;
		// Example: the row at index 1 (order "2") moves to index 2 as "3", and the row it passes
		// becomes "2".
		if ((selectedRow = table.getSelectedRow()) != b.rows.size()-1){
			Object [] movedRow  = (Object [])b.rows.elementAt(selectedRow);
			Object [] passedRow = (Object [])b.rows.elementAt(selectedRow+1);
			movedRow[1] = NumericUtils.intToString(selectedRow+2);
			passedRow[1] = NumericUtils.intToString(selectedRow+1);
			b.rows.setElementAt(movedRow,selectedRow+1);
			b.rows.setElementAt(passedRow,selectedRow);
			b.table.setRowSelectionInterval(selectedRow+1,selectedRow+1);
		}
		b.refreshTable();
	}
	/**
	 * Needs exactly one element. It opens the exchanger already linking the same hot and cold
	 * streams, or creates one named after the block.
	 */
	final void linkHeatExchanger() {
		HxBlockWindow block = this;
		if (block.rows.size() != 1) {
			JOptionPane.showMessageDialog(block, labels.getString("mess_90a"));
			return;
		}
		Object row[] = (Object [])block.rows.elementAt(0);
		ComponentDialog hotUnit = null;
		ComponentDialog coldUnit = null;
		// The main process is the hot side when its inlet is hotter than its outlet; otherwise the
		// element is.
		if (block.unit.inlet.temperature > block.unit.outlet.temperature) {
			hotUnit = block.unit;
			coldUnit = (ComponentDialog)row[0];
		} else {
			hotUnit = (ComponentDialog)row[0];
			coldUnit = block.unit;
		}
		boolean found = false;
		HeatExchanger heatExchanger = null;
		// Matching compares stream objects by identity, and the hot/cold order must match as well.
		for (int i2 = 0; i2 < block.pinchFrame.project.heatExchangers.size(); i2++) {
			heatExchanger = (HeatExchanger)block.pinchFrame.project.heatExchangers.elementAt(i2);
			if ((heatExchanger.hotStream == hotUnit) && (heatExchanger.coldStream == coldUnit)) {
				found = true;
				break;
			}
		}
		if (found) {
			JOptionPane.showMessageDialog(block, labels.getString("mess_90b"));
			heatExchanger.show();
		} else {
			HeatEx ex = new HeatEx(block.pinchFrame.project);
			ex.hotStream = hotUnit;
			ex.coldStream = coldUnit;
			ex.unitName = block.unitName;
			ex.nameField.setText(block.unitName);
			// New exchangers default to the localized counter-current flow type.
			ex.flowType = labels.getString("contre_courant"); // Contre courant par defaut
			ex.flowTypeField.setText(ex.flowType);
			ex.attachHot(ex.hotStream);
			ex.attachCold(ex.coldStream);
			ex.updateAllFields();
			block.pinchFrame.project.heatExchangers.addElement(ex);
			block.pinchFrame.project.refreshExchangerTable();
			ex.show();
		}
	}
}
