/*
 * Draws thermodynamic charts for a single gas. It reads a tab-separated parameter file that gives
 * the gas, the temperature unit, the pressure and temperature ranges, the colours and the axis
 * settings, then fills rawDataA with thirty curves (three families of ten, 51 points each) for
 * whichever of the T-s, p-v or h-p modes is current. Menu actions go through actionPerformed;
 * picking, creating or importing a gas replaces the shared gas field and then calls reloadFile,
 * refreshScale and repaint to redraw. Temperatures are kept in kelvin, and tempOffset (273.15 in
 * Celsius, 0 in kelvin) is subtracted for display and added back when table text is parsed. Cycle
 * points pass between cycle.values and the table through fillRow and loadCycleRows, and are saved
 * as tab-separated text whose column order matches buildHeaderLine.
 */
package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.ModifiableGasCorps;
import app.corps.SelectionDialog;
import app.corps.SubstanceNotFoundException;
import app.corps.Water;
import app.util.DetailedException;
import app.util.InputDialog;
import app.util.Inversable;
import app.util.NumericUtils;
import app.util.FontMenu;
import app.util.FontMenuItem;

public final class GasDiagram extends AboutDiagram implements ActionListener, Inversable {
	/**
	 * Localized OK and cancel labels, looked up from labelBundle when the window is built.
	 */
	Object[] options = { labelBundle.getString("OK"), labelBundle.getString("Annuler") };
	SelectionDialog selectionDialog;
	/**
	 * Written by the selection and name prompts; the empty string means nothing was picked, which
	 * the open branch of actionPerformed uses to skip its error message.
	 */
	String selectedName = "";
	/**
	 * Kind of the substance last picked in a selection dialog: 3 is loaded as a library gas, 4 as
	 * a composed gas, and any value up to 2 with a non-empty name is rejected by selectGas as not
	 * a gas.
	 */
	int selectedType;
	/**
	 * Loop flag for selectGas; only an accepted gas sets it, so the dialog reopens until one is
	 * chosen or the program exits.
	 */
	boolean selectionDone;
	boolean cancelled;
	CompositionDialog compositionDialog;
	String gasName = "";
	String lastGasName = "";
	/**
	 * Chart modes built in addMenus: T-s and p-v, plus h-p when extendedDiagrams is set.
	 */
	DiagramBase[] diagrams;
	/**
	 * One visibility checkbox per curve family, labelled from currentMode.axisNames and relabelled
	 * by updateCurveLabels.
	 */
	CheckboxMenuItem[] diagCurveItems;
	CheckboxMenuItem[] diagramItems;
	Menu gasMenu;
	Menu chartMenu;
	CorpsLibrary corpsLibrary;
	Corps isolvStatus;
	/**
	 * defaultRows, gridColumns and gridRows are reset to 5, 4 and 10 by every curve builder once a
	 * gas is present.
	 */
	int defaultRows;
	int gridColumns;
	int gridRows;
	/**
	 * Being final and true, this fixes clusterCount at 3 and always adds the h-p diagram.
	 */
	final boolean extendedDiagrams = true;
	/**
	 * Empty means isReady accepts any gas; otherwise the gas name must occur in this string.
	 */
	String allowedGases = "";
	String xUnit = "";
	/**
	 * Same file name as paramFile in dataDir; reloadParams reads it before reconfiguring the
	 * current mode.
	 */
	File altParamFile = new File(dataDir, labelBundle.getString("paramGas.txt"));
	private FontMenuItem paramsItem;
	private FontMenuItem newGasItem;
	private FontMenuItem openGasItem;
	private FontMenuItem importItem;
	private FontMenuItem exportItem;
	private FontMenuItem loadGasItem;
	private FontMenuItem compositionItem;
	CheckboxMenuItem kelvinItem;
	CheckboxMenuItem celsiusItem;
	private boolean createNewGas;
	/**
	 * reselectGas, createGas and editComposition are read by applyDialogValues after the range
	 * dialog closes; of the three, only editComposition is cleared there.
	 */
	boolean reselectGas;
	boolean createGas;
	boolean editComposition;
	int mode;
	/**
	 * Scratch temperature for the h-p isochores, recomputed at each point.
	 */
	private double isochoreTemperature;
	/**
	 * The curve builders put tMin and tMax straight into the ideal-gas relation as absolute
	 * temperatures; pMin and pMax are in bar.
	 */
	double tMin;
	double tMax;
	double pMin;
	double pMax;
	int curveCount;
	/**
	 * Values staged by the range dialog and copied into the live ranges by applyDialogValues.
	 */
	int newCurveCount;
	double newTMin;
	double newTMax;
	double newPMin;
	double newPMax;
	String warningTitle = labelBundle.getString("ATTENTION");
	String editorClosedMessage = labelBundle.getString("Editeur_ferme");
	private char quoteChar = '"';
	/**
	 * Only delegates to the superclass; the local debug flag does not affect the result.
	 */
	public final void initialize() {
	    final boolean debug = NumericUtils.debugMode;
	    super.initialize();
	}
	/**
	 * Sets up the data arrays, the three curve families and the table column names, then reads the
	 * parameter file and redraws, so the gas and the ranges exist before the first drawing.
	 */
	public GasDiagram() {
		new Character(this.quoteChar);
		// Layout is [series][0 for x, 1 for y][point]: room for 40 series of up to 1000 points, of
		// which the builders fill slots 0 to 29 with 51 points each.
		rawDataB = new double[40][2][1000];
		rawDataA = new double[40][2][1000];
		helpPrefix = "quickrefgaz";
		cycleDir = cycleDir + "gaz" + File.separator;
		setTitle(labelBundle.getString("Diag_gaz") + labelBundle.getString("Copyright_notice"));
		curveCount = 10;
		if (extendedDiagrams)
			clusterCount = 3;
		else
			clusterCount = 2;
		curveSegment = new int[clusterCount];
		// Column slots follow cycle.values shifted by one: 0 name, 1 h, 2 p, 3 T, 4 s, 5 Cp, 6 v.
		// fillRow and loadCycleRows rely on this mapping.
		columnNames[0] = labelBundle.getString("nom_point");
		columnNames[1] = labelBundle.getString("enthalpie");
		columnNames[2] = labelBundle.getString("pression");
		columnNames[3] = labelBundle.getString("temperature") + " (" + tempUnit + ")";
		columnNames[4] = labelBundle.getString("entropie");
		columnNames[6] = labelBundle.getString("volume");
		columnNames[5] = labelBundle.getString("chal_mass");
		viewMenu.remove(helpItem);
		// The starting axes are entropy against temperature, which matches the T-s mode checked in
		// addMenus.
		xLabel = columnNames[4];
		xUnit = "(kJ/kg/K)";
		yLabel = columnNames[3];
		paramFile = new File(dataDir, labelBundle.getString("paramGas.txt"));
		new Water();
		loadParams(paramFile);
		reloadFile(paramFile);
	}
	/**
	 * Produces the column titles in file order: name, T, p, h, s, Cp, v. saveCycle writes rows in
	 * this order and parseCycleRow reads them in it. The temperature title is rebuilt first
	 * because tempUnit may have changed since the constructor.
	 */
	protected final String buildHeaderLine() {
		columnNames[3] = labelBundle.getString("temperature") + " (" + tempUnit + ")";
		return columnNames[0] + fieldSeparator + columnNames[3] + fieldSeparator + columnNames[2] + " (bar)" + fieldSeparator + columnNames[1] + " (kJ/kg)" + fieldSeparator + columnNames[4] + " (kJ/kg/K)" + fieldSeparator + columnNames[5] + " (kJ/kg/K)" + fieldSeparator + columnNames[6] + " (m3/kg)";
	}
	/**
	 * Clamps the lower bound after the superclass range: an automatic yMin of −12 becomes 0, while
	 * a positive yMin is kept.
	 */
	public final void computeYRange() {
		super.computeYRange();
		if (yMin < 0.0)
			yMin = 0.0;
	}
	public final String getNom() {
		return "GasChart";
	}
	public final String getClassType() {
		return "GasChart";
	}
	/**
	 * Builds the chart, gas and temperature menus. The order matters: parameters are read first,
	 * the diagrams and their checkboxes next, then the parameters are saved, and the curve
	 * checkboxes come last because they take labels from currentMode, which the diagram loop sets
	 * to the T-s diagram.
	 */
	public final void addMenus(final MenuBar menuBar) {
		chartMenu = viewMenu;
		hasThirdColumn = extendedDiagrams;
		// the gas and the ranges are known before the menus save the parameters below
		loadParams(new File(dataDir, labelBundle.getString("paramGas.txt")));
		if (!extendedDiagrams) {
			diagrams = new DiagramBase[2];
			diagrams[0] = new TsDiagram(this);
			diagrams[1] = new PvDiagram(this);
		} else {
			diagrams = new DiagramBase[3];
			diagrams[0] = new TsDiagram(this);
			diagrams[1] = new PvDiagram(this);
			diagrams[2] = new HpDiagram(this);
		}
		diagramItems = new CheckboxMenuItem[diagrams.length];
		// the diagrams and their items are the modes that GraphFrame.selectItem switches
		modes = diagrams;
		modeItems = diagramItems;
		diagCurveItems = new CheckboxMenuItem[diagrams.length];
		final CelsiusKelvinListener itemListenerHolderObject = new CelsiusKelvinListener(this);
		// Separators go at fixed positions among the items already in viewMenu.
		chartMenu.insertSeparator(3);
		paramsItem = new FontMenuItem(labelBundle.getString("params"), menuFont);
		paramsItem.setActionCommand("param");
		paramsItem.addActionListener(this);
		chartMenu.add(paramsItem);
		chartMenu.insertSeparator(5);
		for (int i = 0; i < diagrams.length; i++) {
			// Only the diagram whose suffix is "Ts" starts checked and becomes currentMode.
			if (diagrams[i].getFileSuffix().equals("Ts")) {
				diagramItems[i] = new CheckboxMenuItem(diagrams[i].getCoordLabel(), true);
				currentMode = diagrams[i];
			} else
				diagramItems[i] = new CheckboxMenuItem(diagrams[i].getCoordLabel(), false);
			diagrams[i].refreshLabels();
			diagramItems[i].addItemListener(itemListenerHolderObject);
			chartMenu.add(diagramItems[i]);
		}
		gasMenu = new FontMenu(labelBundle.getString("Edit_gaz"), menuFont);
		menuBar.add(gasMenu);
		loadGasItem = new FontMenuItem(labelBundle.getString("Charge_gaz_base"), menuFont);
		loadGasItem.setActionCommand("charge_gaz");
		loadGasItem.addActionListener(this);
		gasMenu.add(loadGasItem);
		compositionItem = new FontMenuItem(labelBundle.getString("Afficher_la_composition_du"), menuFont);
		compositionItem.setActionCommand("aff_gaz");
		compositionItem.addActionListener(this);
		gasMenu.add(compositionItem);
		gasMenu.insertSeparator(2);
		newGasItem = new FontMenuItem(labelBundle.getString("Nouveau_gaz"), menuFont);
		newGasItem.setActionCommand("nouv_gaz");
		newGasItem.addActionListener(this);
		gasMenu.add(newGasItem);
		openGasItem = new FontMenuItem(labelBundle.getString("gaz_existant"), menuFont);
		openGasItem.setActionCommand("ouvr_gaz");
		openGasItem.addActionListener(this);
		gasMenu.add(openGasItem);
		gasMenu.insertSeparator(5);
		importItem = new FontMenuItem(labelBundle.getString("importer"), menuFont);
		importItem.setActionCommand("imp_gaz");
		importItem.addActionListener(this);
		gasMenu.add(importItem);
		exportItem = new FontMenuItem(labelBundle.getString("exporter"), menuFont);
		exportItem.setActionCommand("exp_gaz");
		exportItem.addActionListener(this);
		String paramName;
		// The parameters are saved under the file name of the current mode, or under the gas
		// parameter file when there is no mode.
		if (currentMode != null)
			paramName = currentMode.getParamFile();
		else
			paramName = labelBundle.getString("paramGas.txt");
		saveParams(new File(dataDir, paramName));
		temperatureMenu = new FontMenu(labelBundle.getString("Temperature"), menuFont);
		// Exactly one of the K and C items starts checked, following the tempUnit that loadParams
		// read.
		if (tempUnit.equals("K"))
			kelvinItem = new CheckboxMenuItem("K", true);
		else
			kelvinItem = new CheckboxMenuItem("K", false);
		kelvinItem.addItemListener(itemListenerHolderObject);
		temperatureMenu.add(kelvinItem);
		if (tempUnit.equals("K"))
			celsiusItem = new CheckboxMenuItem("C", false);
		else
			celsiusItem = new CheckboxMenuItem("C", true);
		celsiusItem.addItemListener(itemListenerHolderObject);
		temperatureMenu.add(celsiusItem);
		menuBar.add(temperatureMenu);
		// Keeps tempOffset consistent with the unit: Celsius gives 273.15, so 300 K shows as
		// 26.85.
		if (tempUnit.equals("C"))
			tempOffset = 273.15;
		else
			tempOffset = 0.0;
		// One item per diagram, which equals the three curve families; all start visible, matching
		// a fresh curveVisible.
		for (int i = 0; i < diagCurveItems.length; i++) {
			diagCurveItems[i] = new CheckboxMenuItem(currentMode.axisNames[i], true);
			diagCurveItems[i].setFont(menuFont);
			diagCurveItems[i].addItemListener(this);
			curvesMenu.add(diagCurveItems[i]);
		}
	}
	/**
	 * Called after a mode switch so the family checkboxes name the curves of the new diagram;
	 * items not yet built by addMenus are skipped.
	 */
	public final void updateCurveLabels() {
		for (int i = 0; i < diagCurveItems.length; i++)
			if (diagCurveItems[i] != null)
				diagCurveItems[i].setLabel(currentMode.axisNames[i]);
	}
	/**
	 * The changed item is found by its label, and an unmatched label toggles curve 0.
	 */
	public final void itemStateChanged(final ItemEvent itemEvent) {
		int com = 0;
		for (int i = 0; i < diagCurveItems.length; i++) {
			if (itemEvent.getItem().toString().equals(currentMode.axisNames[i]))
				com = i;
		}
		// curveVisible is indexed by family, so one checkbox shows or hides all ten curves of that
		// family.
		curveVisible[com] = itemEvent.getStateChange() == ItemEvent.SELECTED;
		repaint();
	}
	/**
	 * Lets the superclass handle its own items first, then dispatches on the event source; each
	 * gas branch shows a wait cursor and restores the crosshair when it is done.
	 */
	public final void actionPerformed(ActionEvent actionEvent) {
		super.actionPerformed(actionEvent);
		actionEvent.getActionCommand();
		final boolean debug = NumericUtils.debugMode;
		Object source;
		// Opens the range dialog; the OK listener is attached before the dialog is shown so that
		// pressing OK triggers the redraw.
		if ((source = actionEvent.getSource()) == paramsItem) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final RangeDialog rangeDialog = new RangeDialog(this, labelBundle.getString("Param_diagr"), this, "OK", labelBundle.getString("Annuler"));
			final Dialog dialog = rangeDialog;
			rangeDialog.addOkListener(new OkRedrawListener(this));
			dialog.show();
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		// selectGas loops until a gas is accepted, so the reload, rescale and repaint that follow
		// always run for the newly chosen gas.
		if (source == loadGasItem) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			selectGas();
			reloadFile(paramFile);
			refreshScale();
			repaint();
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		if (source == compositionItem) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			compositionDialog = new CompositionDialog(this, gas);
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		if (source == newGasItem) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			newGas();
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		if (source == importItem) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final GasDiagram owner = this;
			final StringBuffer sb = new StringBuffer();
			FileDialog dialog;
			(dialog = new FileDialog(owner, labelBundle.getString("Relect_fich"), FileDialog.LOAD)).setDirectory(owner.cycleDir);
			dialog.show();
			final String file = dialog.getFile();
			owner.workDir = dialog.getDirectory();
			if (file != null) {
				sb.append(file);
				final File fileToRead = new File(owner.workDir, sb.toString());
				BufferedReader bufferedReader = null;
				try {
					final InputStreamReader fileReader = new FileReader(fileToRead);
					bufferedReader = new BufferedReader(fileReader);
					int componentCount = 0;
					String importedName = "";
					bufferedReader.readLine();
					bufferedReader.readLine();
					bufferedReader.readLine();
					final String line4 = bufferedReader.readLine();
					final StringTokenizer nameTokenizer;
					// A file shorter than this gives a null line, and tokenizing it throws into
					// the catch below, which reports a malformed file.
					if ((nameTokenizer = new StringTokenizer(line4, "\t")).hasMoreTokens())
						nameTokenizer.nextToken();
					if (nameTokenizer.hasMoreTokens())
						importedName = nameTokenizer.nextToken();
					final String line5 = bufferedReader.readLine();
					final StringTokenizer countTokenizer;
					if ((countTokenizer = new StringTokenizer(line5, "\t")).hasMoreTokens())
						countTokenizer.nextToken();
					if (countTokenizer.hasMoreTokens())
						componentCount = NumericUtils.parseInt(countTokenizer.nextToken());
					final String[] components = new String[componentCount];
					final double[] molarFractions = new double[componentCount];
					final double[] massFractions = new double[componentCount];
					bufferedReader.readLine();
					for (int i = 0; i < componentCount; i++) {
						final StringTokenizer componentTokenizer = new StringTokenizer(bufferedReader.readLine(), "\t");
						components[i] = componentTokenizer.nextToken();
						molarFractions[i] = NumericUtils.parseNumber(componentTokenizer.nextToken(), NumericUtils.defaultLocale);
						massFractions[i] = NumericUtils.parseNumber(componentTokenizer.nextToken(), NumericUtils.defaultLocale);
					}
					bufferedReader.close();
					fileReader.close();
					double molarSum = 0.0;
					double massSum = 0.0;
					for (int j = 0; j < componentCount; j++) {
						molarSum += molarFractions[j];
						massSum += massFractions[j];
					}
					// import only if one set of fractions adds up to 1
					if ((molarSum - 1.0) * (molarSum - 1.0) < 1.0E-6 || (massSum - 1.0) * (massSum - 1.0) < 1.0E-6) {
						String compositionLine = "";
						for (int k = 0; k < componentCount; k++)
							compositionLine = compositionLine + components[k] + ";" + NumericUtils.doubleToString(molarFractions[k]) + ";" + NumericUtils.doubleToString(massFractions[k]) + "\t";
						final Vector<String> lines;
						(lines = new Vector<String>()).addElement(compositionLine);
						// A fresh library is built for each import, so the duplicate check runs
						// against the substances stored at that moment.
						owner.corpsLibrary = new CorpsLibrary();
						boolean addGas = true;
						if (owner.corpsLibrary.allCorps.containsKey(importedName)) {
							addGas = false;
							synchronized (importedName) {
								final String message = labelBundle.getString("Le_gaz") + importedName + labelBundle.getString("_existe_deja\u00e9j\u00e9") + labelBundle.getString("Choix_options");
								// Choice 0 overwrites the existing gas, and choice 1 asks for a
								// new name; a cancelled prompt leaves addGas false and nothing is
								// added. Any other answer cancels.
								final int choice = NumericUtils.choiceDialog(owner, labelBundle.getString("rempl_existant"), labelBundle.getString("import_nom"), labelBundle.getString("Annuler"), labelBundle.getString("ATTENTION"), message);
								// Brings the chart window back to the front after the choice
								// dialog.
								owner.show();
								if (choice == 0)
									addGas = true;
								if (choice == 1) {
									final String prompt = new String(labelBundle.getString("Entrez_le_nom_du_gaz"));
									owner.selectedName = "";
									synchronized (owner.selectedName) {
										owner.selectedName = InputDialog.prompt(owner, prompt, "");
									}
									if (owner.selectedName != null) {
										importedName = owner.selectedName;
										addGas = true;
									}
								}
							}
						}
						if (addGas)
							owner.corpsLibrary.addComposedCorps(importedName, components, molarFractions, massFractions);
					}
				} catch (Exception ex) {
					// Any failure in parsing, tokenizing or reading closes the reader if it was
					// opened and shows the malformed-file message.
					if (bufferedReader != null)
						try {
							bufferedReader.close();
						} catch (IOException ex3) {}
					JOptionPane.showMessageDialog(owner, labelBundle.getString("fich_cycl_mal_conf"));
					System.out.println(ex);
				}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		// After the selection dialog, only a composed gas (type 4) that can be built opens the
		// composition editor; other types do nothing more.
		if (source == openGasItem) {
			final GasDiagram owner = this;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			final String prompt = new String(labelBundle.getString("Select_gaz"));
			owner.selectedName = "";
			synchronized (owner.selectedName) {
				owner.selectionDialog = new SelectionDialog(owner, prompt, false, false, null);
				owner.selectionDialog.addListener(new MessageActionListener2(owner));
				owner.selectionDialog.show();
			}
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			final String name = owner.selectedName;
			ModifiableGasCorps modifiableGasCorps = null;
			if (owner.selectedType == 4) {
				try {
					modifiableGasCorps = new ModifiableGasCorps(name, false);
				} catch (SubstanceNotFoundException ex2) {
					modifiableGasCorps = null;
					// An empty name means the dialog closed without a choice, so no error message
					// is shown.
					if (!name.equals(""))
						JOptionPane.showMessageDialog(owner, labelBundle.getString("Le_gaz") + name + labelBundle.getString("existe_pas"));
				}
			}
			if (modifiableGasCorps != null) {
				owner.compositionDialog = new CompositionDialog(owner, modifiableGasCorps);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
	}
	/**
	 * Written as one line of every saved cycle file: the selected-gas label, the gas name, a
	 * separator and the temperature unit.
	 */
	public final String getExtraInfo() {
		return labelBundle.getString("Gaz_selectionne___") + gas.nom + fieldSeparator + tempUnit;
	}
	/**
	 * Prompts for a name; a cancelled prompt does nothing. A gas that already exists and is valid
	 * only triggers a warning. Otherwise, including when the lookup throws, a composition dialog
	 * is opened for the new name, and the result is loaded only if that dialog reports it was
	 * loaded.
	 */
	private void newGas() {
		final String prompt = new String(labelBundle.getString("Entrez_le_nom_du_gaz"));
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final String str2 = "";
		String name;
		synchronized ("") {
			name = InputDialog.prompt(this, prompt, "");
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		if (name != null) {
			selectedName = name;
			try {
				final ModifiableGasCorps modifiableGasCorps = new ModifiableGasCorps(selectedName, false);
				if (modifiableGasCorps.valid) {
					JOptionPane.showMessageDialog(this, labelBundle.getString("Attention___le_gaz_") + selectedName + labelBundle.getString("_existe_deja"));
					return;
				} else {
					compositionDialog = new CompositionDialog(this, selectedName);
				}
				if (!compositionDialog.loaded) {
					return;
				}
				this.loadGasFile(compositionDialog.filePath);
			} catch (SubstanceNotFoundException ex) {
				compositionDialog = new CompositionDialog(this, selectedName);
				if (compositionDialog.loaded) {
					this.loadGasFile(compositionDialog.filePath);
				}
			}
		}
	}
	/**
	 * The current mode converts the cursor position into two state inputs; a computedValue of 0
	 * means the point is outside the pressure limits. Otherwise etat_complet fills H, P, T, S, V
	 * and Cv on the shared gas, and these are formatted into the three info lines.
	 */
	public final void computeState(final double temp, final double pres) {
		this.currentMode.setStateFromModel(gas, temp, pres, pMin, pMax);
		final double computedValue = this.currentMode.computedValue;
		final double secondInput = this.currentMode.secondInput;
		if (computedValue != 0.0) {
			final Corps state = gas;
			state.etat_complet(secondInput, computedValue, 1.0);
			enthalpyInfo = labelBundle.getString("enthalpie___h___") + NumericUtils.formatGrouped(state.H, 2, NumericUtils.defaultLocale) + " " + labelBundle.getString("_kJ/kg,_____") + labelBundle.getString("pression___p___") + NumericUtils.formatGrouped(state.P, 4, NumericUtils.defaultLocale) + " " + labelBundle.getString("_bar,_____") + labelBundle.getString("temperature___T___") + NumericUtils.formatGrouped(state.T - tempOffset, 2, NumericUtils.defaultLocale) + " " + tempUnit + ",";
			entropyInfo = labelBundle.getString("entropie___s___") + NumericUtils.formatGrouped(state.S, 3, NumericUtils.defaultLocale) + " " + labelBundle.getString("_kJ/kg/K,_____") + labelBundle.getString("volume___v___") + NumericUtils.formatGrouped(state.V, 3, NumericUtils.defaultLocale) + " " + labelBundle.getString("_m3/kg,_____");
			// Cp follows the ideal-gas relation cp = cv + R/M, with Cv divided by 1000 to put it
			// in the same kJ units as R/M.
			titreInfo = labelBundle.getString("chal_mass") + " : Cp =  " + NumericUtils.formatGrouped(state.Cv / 1000.0 + state.$R / state.M, 3, NumericUtils.defaultLocale) + " " + labelBundle.getString("_kJ/kg/K,_____");
		} else
			JOptionPane.showMessageDialog(this, labelBundle.getString("press_hors_lim"));
	}
	public final double f_dicho(final double n, final double n2, final String s) {
		return 0.0;
	}
	/**
	 * Only the T-s mode shifts the value: with Celsius selected, 300 becomes 26.85.
	 */
	public final double transformX(final double n) {
		if (currentMode instanceof TsDiagram)
			return n - tempOffset;
		return n;
	}
	/**
	 * Resets the current mode's axis defaults from the present fields, then rescales and repaints.
	 */
	public final void reloadFile(final File file) {
		this.currentMode.configureDefaults();
		refreshScale();
		repaint();
	}
	// isobars, isochores and isenthalps of the T-s chart
	public final void buildTsCurves() {
		if (gas != null) {
			isolvStatus = gas;
			// Fifty steps give 51 temperatures from tMin to tMax inclusive; with 300 to 1300 each
			// step is 20.
			final double tempStep = (this.tMax - this.tMin) / 50.0;
			// Specific volume of an ideal gas at tMin and pMax, v = (8.314/M)·T/(p·100), where the
			// factor 100 turns bar into kPa. With M = 28.97, T = 300 and p = 10 this gives
			// 0.287·300/1000 ≈ 0.0861 m3/kg. vMax is the same at pMin and is the largest volume, so
			// the isochores climb from vMin toward vMax.
			final double vMin = 8.314 / gas.M / this.pMax * this.tMin / 100.0;
			final double vMax = 8.314 / gas.M / this.pMin * this.tMin / 100.0;
			String nom;
			// The two placeholder names fall back to gasName for the title.
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&")
				nom = gasName;
			else
				nom = gas.nom;
			if (this.currentMode != null)
				title = this.currentMode.getTitle();
			else
				title = labelBundle.getString("Diag_gaz") + "  " + nom;
			for (int i = -1; i < 9; i++) {
				// Isobars are spaced geometrically: p = pMin·(pMax/pMin)^((i+1)/10). With pMin 1
				// and pMax 100 this gives 1, 1.58, 2.51, up to 63.1, so pMax itself is never
				// drawn.
				final double pressure = Math.pow(Math.pow(this.pMax / this.pMin, 0.1), i + 1) * this.pMin;
				// Labels are stored in reverse, so slot 9 holds the lowest pressure and slot 0 the
				// highest.
				xAxisValues[8 - i] = "p = " + NumericUtils.formatWithDefaultLocale(pressure, 2);
				int seriesPointCount = 0;
				for (int i2 = 0; i2 < 51; i2++) {
					final double temperature = tempStep * i2 + this.tMin;
					// Dividing by M turns the gas's molar entropy into a per-kilogram value, which
					// matches the kJ/kg/K axis.
					this.rawDataA[i + 1][0][i2] = gas.entropy(temperature, pressure) / gas.M;
					this.rawDataA[i + 1][1][i2] = temperature;
					seriesPointCount++;
				}
				// pointCounts holds the index of the last point (50 here), not the number of
				// points.
				pointCounts[i + 1] = seriesPointCount - 1;
			}
			for (int i = -1; i < 9; i++) {
				final double volume = Math.pow(Math.pow(vMax / vMin, 0.1), i + 1) * vMin;
				xAxisValues[18 - i] = "v = " + NumericUtils.formatWithDefaultLocale(volume, 3);
				int seriesPointCount = 0;
				for (int i3 = 0; i3 < 51; i3++) {
					final double temperature = tempStep * i3 + this.tMin;
					// Each isochore point gets the pressure that the ideal-gas law gives for that
					// temperature and volume, p = (8.314/M)·T/(v·100).
					final double pressure = 8.314 / gas.M * temperature / volume / 100.0;
					this.rawDataA[i + 11][0][i3] = gas.entropy(temperature, pressure) / gas.M;
					this.rawDataA[i + 11][1][i3] = temperature;
					seriesPointCount++;
				}
				pointCounts[i + 11] = seriesPointCount - 1;
			}
			// The factor for 50 geometric steps: the 51st pressure, pressureStep^50·pMin, equals
			// pMax exactly.
			final double pressureStep = Math.pow(this.pMax / this.pMin, 0.02);
			for (int i = -1; i < 9; i++) {
				// Levels are tMin + k·(tMax−tMin)/10 for k = 0 to 9: with 300 to 1300 this gives
				// 300, 400, up to 1200, and tMax is left out.
				final double levelStep = (this.tMax - this.tMin) / 10.0;
				final double levelTemp = this.tMin + levelStep * (i + 1);
				xAxisValues[28 - i] = "h = " + NumericUtils.formatWithDefaultLocale(gas.moldmH(levelTemp) / gas.M, 2);
				int seriesPointCount = 0;
				for (int i4 = 0; i4 < 51; i4++) {
					final double pressure = Math.pow(pressureStep, i4) * this.pMin;
					// The enthalpy of an ideal gas depends only on T, so each isenthalp is a
					// horizontal line at T = levelTemp across the pressure sweep.
					this.rawDataA[i + 21][0][i4] = gas.entropy(levelTemp, pressure) / gas.M;
					this.rawDataA[i + 21][1][i4] = levelTemp;
					seriesPointCount++;
				}
				pointCounts[i + 21] = seriesPointCount - 1;
			}
			// Three families of ten give 30 series, which buildColors then splits back into groups
			// of ten.
			dataCount = 10 * clusterCount;
			defaultRows = 5;
			gridColumns = 4;
			gridRows = 10;
		}
		// Runs whether or not a gas is loaded, and re-derives tempOffset from the Celsius checkbox
		// after the rawDataA are built.
		if (celsiusItem != null) {
			if (celsiusItem.getState()) {
				tempOffset = 273.15;
				return;
			}
			tempOffset = 0.0;
		}
	}
	// isotherms, isentropes and isenthalps of the p-v chart
	public final void buildPvCurves() {
		if (gas != null) {
			isolvStatus = gas;
			String nom;
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&")
				nom = gasName;
			else
				nom = gas.nom;
			if (this.currentMode != null)
				title = this.currentMode.getTitle();
			else
				title = labelBundle.getString("Diag_gaz") + "  " + nom;
			final double pressureStep = Math.pow(this.pMax / this.pMin, 0.02);
			for (int i = -1; i < 9; i++) {
				final double levelStep = (this.tMax - this.tMin) / 10.0;
				final double levelTemp = this.tMin + levelStep * (i + 1);
				xAxisValues[8 - i] = "T = " + NumericUtils.formatWithDefaultLocale(levelTemp, 2);
				int seriesPointCount = 0;
				for (int i2 = 0; i2 < 51; i2++) {
					final double pressure = Math.pow(pressureStep, i2) * this.pMin;
					// Isotherm: v = (8.314/M)·T/(p·100) at each of the 51 geometric pressures.
					this.rawDataA[i + 1][0][i2] = 8.314 / gas.M / pressure * levelTemp / 100.0;
					this.rawDataA[i + 1][1][i2] = pressure;
					seriesPointCount++;
				}
				pointCounts[i + 1] = seriesPointCount - 1;
			}
			for (int i = -1; i < 9; i++) {
				// Geometric mean of the range: pMin 1 and pMax 100 give 10.
				final double meanPressure = Math.pow(this.pMin * this.pMax, 0.5);
				// The entropy span runs from a cold, compressed state (tMin, 3× the mean pressure)
				// to a hot, expanded one (tMax, 0.05× the mean). The levels sLow +
				// k·(sHigh−sLow)/11 for k = 0 to 9 stay strictly inside that span.
				final double sHigh = gas.entropy(this.tMax, meanPressure * 0.05) / gas.M;
				final double sLow = gas.entropy(this.tMin, meanPressure * 3.0) / gas.M;
				final double levelEntropy = sLow + (sHigh - sLow) / 11.0 * (i + 1);
				xAxisValues[18 - i] = "s = " + NumericUtils.formatWithDefaultLocale(levelEntropy, 3);
				int seriesPointCount = 0;
				final double tempStep = (this.tMax - this.tMin) / 50.0;
				int pointIndex = -1;
				for (int i3 = 0; i3 < 51; i3++) {
					final double temperature = this.tMin + tempStep * i3;
					double t_sp = 0.0;
					try {
						// The result is used as the pressure at which the gas has levelEntropy at
						// this temperature; if the solver throws, it stays 0 and fails the range
						// test below.
						t_sp = gas.solveTempSP(levelEntropy * gas.M, temperature, this.pMin, this.pMax, "");
					} catch (DetailedException ex) {}
					// Only pressures between 0.8·pMin and 1.2·pMax are kept, packed from index 0
					// by pointIndex so the series has no gaps. If none pass, the stored count is −1.
					if (t_sp > 0.8 * this.pMin && t_sp < 1.2 * this.pMax) {
						++pointIndex;
						final double volume = 8.314 / gas.M * temperature / t_sp / 100.0;
						this.rawDataA[i + 11][0][pointIndex] = volume;
						this.rawDataA[i + 11][1][pointIndex] = t_sp;
						seriesPointCount++;
					}
				}
				pointCounts[i + 11] = seriesPointCount - 1;
			}
			for (int i = -1; i < 9; i++) {
				// Ten equal enthalpy steps per kilogram between h(tMin) and h(tMax); the level
				// reaches h(tMin) + 10 steps = h(tMax) only when i is 9.
				final double enthalpyStep = (gas.moldmH(this.tMax) / gas.M - gas.moldmH(this.tMin) / gas.M) / 10.0;
				final double levelEnthalpy = gas.moldmH(this.tMin) / gas.M + enthalpyStep * (i + 1);
				xAxisValues[28 - i] = "h = " + NumericUtils.formatWithDefaultLocale(levelEnthalpy, 2);
				int seriesPointCount = 0;
				for (int i4 = 0; i4 < 51; i4++) {
					final double pressure = Math.pow(pressureStep, i4) * this.pMin;
					// Gives the temperature at which the gas has levelEnthalpy at this pressure;
					// the volume then follows from the ideal-gas law.
					final double inv_hp_T = gas.inv_hp_T(levelEnthalpy, pressure);
					final double volume = 8.314 / gas.M * inv_hp_T / pressure / 100.0;
					this.rawDataA[i + 21][0][i4] = volume;
					this.rawDataA[i + 21][1][i4] = pressure;
					seriesPointCount++;
				}
				pointCounts[i + 21] = seriesPointCount - 1;
			}
			dataCount = 10 * clusterCount;
			defaultRows = 5;
			gridColumns = 4;
			gridRows = 10;
		}
		if (celsiusItem != null) {
			if (celsiusItem.getState()) {
				tempOffset = 273.15;
				return;
			}
			tempOffset = 0.0;
		}
	}
	// isochores, isentropes and isotherms of the h-p chart
	public final void buildHpCurves() {
		if (gas != null) {
			isolvStatus = gas;
			final double meanPressure = Math.pow(this.pMin * this.pMax, 0.5);
			// Isochore bounds are v at tMin for 3× and 0.05× the geometric mean pressure. So vMin <
			// vMax, and the ten volumes rise by (vMax/vMin)^0.1 = 60^0.1 ≈ 1.506 per step whatever the
			// gas.
			final double vMin = 8.314 / gas.M / 3.0 / meanPressure * this.tMin / 100.0;
			final double vMax = 8.314 / gas.M / 0.05 / meanPressure * this.tMin / 100.0;
			String nom;
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&")
				nom = gasName;
			else
				nom = gas.nom;
			if (this.currentMode != null)
				title = this.currentMode.getTitle();
			else
				title = labelBundle.getString("Diag_gaz") + "  " + nom;
			// pressureStep spreads 51 pressures geometrically from pMin to pMax; volumeStep
			// spreads 10 isochores from vMin upward.
			final double pressureStep = Math.pow(this.pMax / this.pMin, 0.02);
			final double volumeStep = Math.pow(vMax / vMin, 0.1);
			for (int i2 = -1; i2 < 9; i2++) {
				final double volume = Math.pow(volumeStep, i2 + 1) * vMin;
				xAxisValues[8 - i2] = "v = " + NumericUtils.formatWithDefaultLocale(volume, 4);
				int seriesPointCount = 0;
				for (int i3 = 0; i3 < 51; i3++) {
					final double pressure = Math.pow(pressureStep, i3) * this.pMin;
					// Inverse ideal-gas law, T = p·v·100·M/8.314. Where this falls below tMin, the
					// temperature is held at tMin, so that stretch of the isochore plots at the
					// single enthalpy h(tMin).
					isochoreTemperature = pressure * volume * 100.0 / 8.314 * gas.M;
					if (isochoreTemperature < this.tMin) {
						isochoreTemperature = this.tMin;
					}
					this.rawDataA[i2 + 1][0][i3] = gas.moldmH(isochoreTemperature) / gas.M;
					this.rawDataA[i2 + 1][1][i3] = pressure;
					seriesPointCount++;
				}
				pointCounts[i2 + 1] = seriesPointCount - 1;
			}
			for (int i4 = -1; i4 < 9; i4++) {
				final double sHigh = gas.entropy(this.tMax, meanPressure * 0.05) / gas.M;
				final double sLow = gas.entropy(this.tMin, meanPressure * 3.0) / gas.M;
				final double levelEntropy = sLow + (sHigh - sLow) / 11.0 * (i4 + 1);
				xAxisValues[18 - i4] = "s = " + NumericUtils.formatWithDefaultLocale(levelEntropy, 3);
				int seriesPointCount = 0;
				final double tempStep = (this.tMax - this.tMin) / 50.0;
				int pointIndex = -1;
				for (int i5 = 0; i5 < 51; i5++) {
					final double temperature = this.tMin + tempStep * i5;
					double t_sp = 0.0;
					try {
						t_sp = gas.solveTempSP(levelEntropy * gas.M, temperature, this.pMin, this.pMax, "");
					} catch (DetailedException ex) {}
					if (t_sp > 0.8 * this.pMin && t_sp < 1.2 * this.pMax) {
						++pointIndex;
						// The isentrope point is plotted as the enthalpy at the sweep temperature
						// against the solved pressure.
						this.rawDataA[i4 + 11][0][pointIndex] = gas.moldmH(temperature) / gas.M;
						this.rawDataA[i4 + 11][1][pointIndex] = t_sp;
						seriesPointCount++;
					}
				}
				pointCounts[i4 + 11] = seriesPointCount - 1;
			}
			for (int i6 = -1; i6 < 9; i6++) {
				final double step = (this.tMax - this.tMin) / 10.0;
				final double levelTemp = this.tMin + step * (i6 + 1);
				// Unlike the other builders' temperature labels, this one subtracts tempOffset, so
				// it reads in the display unit.
				xAxisValues[28 - i6] = "T = " + NumericUtils.formatWithDefaultLocale(levelTemp - tempOffset, 2);
				int seriesPointCount = 0;
				for (int i7 = 0; i7 < 51; i7++) {
					final double pressure = Math.pow(pressureStep, i7) * this.pMin;
					// Enthalpy depends only on T here, so each isotherm is a vertical line at
					// h(levelTemp) across the pressure range.
					this.rawDataA[i6 + 21][0][i7] = gas.moldmH(levelTemp) / gas.M;
					this.rawDataA[i6 + 21][1][i7] = pressure;
					seriesPointCount++;
				}
				pointCounts[i6 + 21] = seriesPointCount - 1;
			}
			dataCount = 10 * clusterCount;
			defaultRows = 5;
			gridColumns = 4;
			gridRows = 10;
		}
		// Re-derives tempOffset from the Celsius checkbox, as the other two builders do.
		if (celsiusItem != null) {
			if (celsiusItem.getState()) {
				tempOffset = 273.15;
				return;
			}
			tempOffset = 0.0;
		}
	}
	/**
	 * Reads the layout that saveParams writes: a title line; gas name and unit; pMin, pMax, tMin
	 * and tMax each after a label; two skipped lines; the background RGB; a header; ten palette
	 * RGB lines; a header; six x flags; the x range; a header; six y flags; the y range. Only
	 * IOException is caught, so a missing token (NoSuchElementException) or a bad number
	 * propagates to the caller.
	 */
	public final void loadParams(final File file) {
		BufferedReader bufferedReader = null;
		try {
			final InputStreamReader fileReader = new FileReader(file);
			(bufferedReader = new BufferedReader(fileReader)).readLine();
			final String line = bufferedReader.readLine();
			final StringTokenizer stringTokenizer;
			(stringTokenizer = new StringTokenizer(line, "\t")).nextToken();
			gasName = stringTokenizer.nextToken();
			tempUnit = stringTokenizer.nextToken();
			final boolean debug = NumericUtils.debugMode;
			if (tempUnit.equals("K")) {
				tempOffset = 0.0;
				if (kelvinItem != null)
					kelvinItem.setState(true);
				if (celsiusItem != null)
					celsiusItem.setState(false);
			} else {
				// Any unit other than "K" is normalized to Celsius, with the offset and checkboxes
				// set to match.
				tempUnit = "C";
				tempOffset = 273.15;
				if (kelvinItem != null)
					kelvinItem.setState(false);
				if (celsiusItem != null)
					celsiusItem.setState(true);
			}
			final String pMinLine = bufferedReader.readLine();
			final StringTokenizer pMinTokenizer;
			(pMinTokenizer = new StringTokenizer(pMinLine, "\t")).nextToken();
			pMin = NumericUtils.parseDouble(pMinTokenizer.nextToken());
			final String pMaxLine = bufferedReader.readLine();
			final StringTokenizer pMaxTokenizer;
			(pMaxTokenizer = new StringTokenizer(pMaxLine, "\t")).nextToken();
			pMax = NumericUtils.parseDouble(pMaxTokenizer.nextToken());
			final String tMinLine = bufferedReader.readLine();
			final StringTokenizer tMinTokenizer;
			(tMinTokenizer = new StringTokenizer(tMinLine, "\t")).nextToken();
			tMin = NumericUtils.parseDouble(tMinTokenizer.nextToken());
			final String tMaxLine = bufferedReader.readLine();
			final StringTokenizer tMaxTokenizer;
			(tMaxTokenizer = new StringTokenizer(tMaxLine, "\t")).nextToken();
			tMax = NumericUtils.parseDouble(tMaxTokenizer.nextToken());
			bufferedReader.readLine();
			bufferedReader.readLine();
			final String backgroundLine = bufferedReader.readLine();
			StringTokenizer st = new StringTokenizer(backgroundLine, "\t");
			bgRed = NumericUtils.parseInt(st.nextToken());
			bgGreen = NumericUtils.parseInt(st.nextToken());
			bgBlue = NumericUtils.parseInt(st.nextToken());
			backgroundColor = new Color(bgRed, bgGreen, bgBlue);
			bufferedReader.readLine();
			for (int i = 0; i < 10; i++) {
				final String colorLine = bufferedReader.readLine();
				st = new StringTokenizer(colorLine, "\t");
				palette[i] = new Color(NumericUtils.parseInt(st.nextToken()), NumericUtils.parseInt(st.nextToken()), NumericUtils.parseInt(st.nextToken()));
			}
			bufferedReader.readLine();
			final String xAxisLine = bufferedReader.readLine();
			st = new StringTokenizer(xAxisLine, "\t");
			xAutoRange = NumericUtils.parseBoolean(st.nextToken());
			xGridVisible = NumericUtils.parseBoolean(st.nextToken());
			logX = NumericUtils.parseBoolean(st.nextToken());
			xTicksVisible = NumericUtils.parseBoolean(st.nextToken());
			xLabelsVisible = NumericUtils.parseBoolean(st.nextToken());
			xTitleVisible = NumericUtils.parseBoolean(st.nextToken());
			final String xRangeLine = bufferedReader.readLine();
			st = new StringTokenizer(xRangeLine, "\t");
			// xMax is read before xMin, matching the order in which writeParams writes them.
			xMax = NumericUtils.parseDouble(st.nextToken());
			xMin = NumericUtils.parseDouble(st.nextToken());
			xMajorStep = NumericUtils.parseDouble(st.nextToken());
			xMinorStep = NumericUtils.parseDouble(st.nextToken());
			xLabelStep = NumericUtils.parseDouble(st.nextToken());
			bufferedReader.readLine();
			final String yAxisLine = bufferedReader.readLine();
			st = new StringTokenizer(yAxisLine, "\t");
			yAutoRange = NumericUtils.parseBoolean(st.nextToken());
			yGridVisible = NumericUtils.parseBoolean(st.nextToken());
			logY = NumericUtils.parseBoolean(st.nextToken());
			yTicksVisible = NumericUtils.parseBoolean(st.nextToken());
			yLabelsVisible = NumericUtils.parseBoolean(st.nextToken());
			yTitleVisible = NumericUtils.parseBoolean(st.nextToken());
			final String yRangeLine = bufferedReader.readLine();
			st = new StringTokenizer(yRangeLine, "\t");
			yMin = NumericUtils.parseDouble(st.nextToken());
			yMax = NumericUtils.parseDouble(st.nextToken());
			yMajorStep = NumericUtils.parseDouble(st.nextToken());
			yMinorStep = NumericUtils.parseDouble(st.nextToken());
			yLabelStep = NumericUtils.parseDouble(st.nextToken());
			bufferedReader.close();
			fileReader.close();
			// A name found in the library's gas list is built as a library gas (true); any other
			// name is built as a composed gas, as selectGas does for types 3 and 4.
			final CorpsLibrary library = new CorpsLibrary();
			boolean useLibrary = false;
			for (int j = 0; j < library.gasNames.length; j++)
				if (gasName.equals(library.gasNames[j]))
					useLibrary = true;
			// The file's gas is the first one: a gas chosen since (Gas menu) stays through the
			// reloads, which read this file after the curves are computed for it.
			if (gas == null)
			try {
				gas = new ModifiableGasCorps(gasName, useLibrary);
			} catch (SubstanceNotFoundException cnfe2) {
				gas = null;
				JOptionPane.showMessageDialog(this, labelBundle.getString("Le_gaz") + gasName + labelBundle.getString("existe_pas"));
				try {
					gas = new ModifiableGasCorps(labelBundle.getString("air"), false);
				} catch (SubstanceNotFoundException cnfe3) {}
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, labelBundle.getString("fich_param_mal_conf"));
			ex.printStackTrace();
		} finally {
			if (bufferedReader != null)
				try {
					bufferedReader.close();
				} catch (IOException ex2) {}
		}
		// Recorded even when the gas failed to load, so saveParams can fall back to this name for
		// placeholder gases.
		lastGasName = gasName;
	}
	/**
	 * Copies the staged ranges first, so that a gas chosen or created right afterwards is drawn
	 * with the new ranges. The gas actions then run in a fixed order: reselect, create, edit
	 * composition.
	 */
	public final void applyDialogValues() {
		tMin = newTMin;
		tMax = newTMax;
		pMin = newPMin;
		pMax = newPMax;
		curveCount = newCurveCount;
		if (reselectGas)
			selectGas();
		if (createGas) {
			selectionDone = false;
			newGas();
		}
		if (editComposition) {
			compositionDialog = new CompositionDialog(this, gas);
			editComposition = false;
		}
	}
	/**
	 * A name that cannot be built leaves gas null after a message; the reload still runs.
	 */
	public final void loadGasFile(final String qVal) {
		try {
			gas = new ModifiableGasCorps(qVal, false);
		} catch (SubstanceNotFoundException ex) {
			gas = null;
			JOptionPane.showMessageDialog(this, labelBundle.getString("Le_gaz") + qVal + labelBundle.getString("existe_pas"));
		}
		reloadFile(paramFile);
		refreshScale();
		repaint();
	}
	/**
	 * Copies point index into table row n: value j goes to column j+1, then column 3 is
	 * overwritten with the temperature in the display unit, so 300 K with Celsius shows as 26.85.
	 */
	protected final void fillRow(final int n, final int index) {
		for (int i = 0; i < 6; i++)
			data[n][i + 1] = NumericUtils.formatGrouped(cycle.values[index][i], 5, NumericUtils.defaultLocale);
		data[n][3] = NumericUtils.formatGrouped(cycle.values[index][2] - tempOffset, 5, NumericUtils.defaultLocale);
		data[n][0] = cycle.names[index];
	}
	/**
	 * Refreshes every row and then the column titles, because the temperature title carries the
	 * current unit.
	 */
	public final void fillTable() {
		for (int i = 0; i < rowCount; i++)
			fillRow(i, i);
		columnNames[3] = new StringBuffer(String.valueOf(labelBundle.getString("temperature"))).append(" (").append(tempUnit).append(")").toString();
		tableHeaders[0] = columnNames[0];
		tableHeaders[1] = columnNames[1];
		tableHeaders[2] = columnNames[2];
		tableHeaders[3] = columnNames[3];
		tableHeaders[4] = columnNames[4];
		tableHeaders[5] = columnNames[5];
		tableHeaders[6] = columnNames[6];
	}
	/**
	 * Writes the layout that loadParams reads back, line for line. A null gas throws inside the
	 * try, and that exception, like any write error, ends in a printed message and an error
	 * dialog; closeQuietly then releases the writer.
	 */
	public final void saveParams(File file) {
		OutputStreamWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(file);
			new String();
			final StringBuffer paramBuffer = new StringBuffer();
			String name;
			// Placeholder gas names are replaced by the last name loaded from or chosen in a
			// dialog.
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&") {
				name = lastGasName;
			}
			else {
				name = gas.nom;
			}
			paramBuffer.append(labelBundle.getString("Diag_gaz")).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("gaz")).append(fieldSeparator).append(name).append(fieldSeparator).append(tempUnit).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Pmin_(bar)")).append(fieldSeparator).append(NumericUtils.doubleToString(pMin)).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Pmax_(bar)")).append(fieldSeparator).append(NumericUtils.doubleToString(pMax)).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("T_min")).append(tempUnit).append(fieldSeparator).append(NumericUtils.doubleToString(tMin)).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("T_max")).append(tempUnit).append(fieldSeparator).append(NumericUtils.doubleToString(tMax)).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Couleurs_fond_graph")).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Rouge")).append(fieldSeparator).append(labelBundle.getString("Vert")).append(fieldSeparator).append(labelBundle.getString("Bleu")).append(lineSeparator);
			paramBuffer.append(NumericUtils.intToString(backgroundColor.getRed())).append(fieldSeparator).append(NumericUtils.intToString(backgroundColor.getGreen())).append(fieldSeparator).append(NumericUtils.intToString(backgroundColor.getBlue())).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Couleurs_traits_graph")).append(lineSeparator);
			for (int i = 0; i < 10; i++)
				paramBuffer.append(NumericUtils.intToString(palette[i].getRed())).append(fieldSeparator).append(NumericUtils.intToString(palette[i].getGreen())).append(fieldSeparator).append(NumericUtils.intToString(palette[i].getBlue())).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Dispo_absc")).append(lineSeparator);
			paramBuffer.append(NumericUtils.booleanToString(xAutoRange)).append(fieldSeparator).append(NumericUtils.booleanToString(xGridVisible)).append(fieldSeparator).append(NumericUtils.booleanToString(logX)).append(fieldSeparator).append(NumericUtils.booleanToString(xTicksVisible)).append(fieldSeparator).append(NumericUtils.booleanToString(xLabelsVisible)).append(fieldSeparator).append(NumericUtils.booleanToString(xTitleVisible)).append(lineSeparator);
			// The range line begins with a separator and puts xMax before xMin, which is the order
			// loadParams reads.
			paramBuffer.append(fieldSeparator).append(NumericUtils.doubleToString(xMax)).append(fieldSeparator).append(NumericUtils.doubleToString(xMin)).append(fieldSeparator).append(NumericUtils.doubleToString(xMajorStep)).append(fieldSeparator).append(NumericUtils.doubleToString(xMinorStep)).append(fieldSeparator).append(NumericUtils.doubleToString(xLabelStep)).append(lineSeparator);
			paramBuffer.append(labelBundle.getString("Dispo_ord")).append(lineSeparator);
			paramBuffer.append(NumericUtils.booleanToString(yAutoRange)).append(fieldSeparator).append(NumericUtils.booleanToString(yGridVisible)).append(fieldSeparator).append(NumericUtils.booleanToString(logY)).append(fieldSeparator).append(NumericUtils.booleanToString(yTicksVisible)).append(fieldSeparator).append(NumericUtils.booleanToString(yLabelsVisible)).append(fieldSeparator).append(NumericUtils.booleanToString(yTitleVisible)).append(lineSeparator);
			paramBuffer.append(fieldSeparator).append(NumericUtils.doubleToString(yMin)).append(fieldSeparator).append(NumericUtils.doubleToString(yMax)).append(fieldSeparator).append(NumericUtils.doubleToString(yMajorStep)).append(fieldSeparator).append(NumericUtils.doubleToString(yMinorStep)).append(fieldSeparator).append(NumericUtils.doubleToString(yLabelStep)).append(lineSeparator);
			final String str = paramBuffer.toString();
			final boolean debug = NumericUtils.debugMode;
			fileWriter.write(str.toCharArray(), 0, str.length());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception ex) {
			System.out.println(ex + " saving paramGas.txt");
			JOptionPane.showMessageDialog(this, ex.toString());
		} finally {
			NumericUtils.closeQuietly(fileWriter);
		}
	}
	/**
	 * Reopens the selection dialog until a gas is accepted. A library gas (type 3) is accepted
	 * once built. A composed gas (type 4) is accepted if valid; if invalid, the user either
	 * creates a new gas or the program exits. Any other outcome shows a prompt and loops again.
	 */
	private void selectGas() {
		prepareGasSelection();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		selectionDone = false;
		while (!selectionDone) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String str = new String(labelBundle.getString("Select_gaz"));
			selectedName = "";
			synchronized (selectedName) {
				selectionDialog = new SelectionDialog(this, str, true, false, null);
				selectionDialog.addListener(new MessageOkListener(this));
				selectionDialog.show();
			}
			final String qVal = selectedName;
			// Names of types 0 to 2 are refused; the empty name is excluded so a closed dialog
			// reaches only the generic prompt.
			if (selectedType <= 2 && !selectedName.equals("")) {
				final String notGasMessage = labelBundle.getString("Le_corps") + qVal + labelBundle.getString("est_pas_gaz");
				str = notGasMessage + labelBundle.getString("Veuillez_selecti");
				JOptionPane.showMessageDialog(this, str);
			}
			if (selectedType == 3) {
				try {
					gas = new ModifiableGasCorps(qVal, true);
					selectionDone = true;
				} catch (SubstanceNotFoundException ex) {
					gas = null;
					str = labelBundle.getString("Le_gaz") + qVal + labelBundle.getString("existe_pas");
					JOptionPane.showMessageDialog(this, str);
				}
			}
			if (this.selectedType == 4) {
				try {
					gas = new ModifiableGasCorps(qVal, false);
				} catch (SubstanceNotFoundException ex2) {
					gas = null;
					str = labelBundle.getString("Le_gaz") + qVal + labelBundle.getString("existe_pas");
					JOptionPane.showMessageDialog(this, str);
					// Skips the generic prompt below because a specific message was just shown.
					continue;
				}
				if (!gas.valid) {
					if (NumericUtils.confirmDialog(this, labelBundle.getString("Cree_nouv_gaz"), labelBundle.getString("Revenir_liste"), labelBundle.getString("ATTENTION_!"), str))
						this.createNewGas = true;
					else
						this.createNewGas = false;
					// Declining to create a new gas ends the whole program through System.exit(0).
					if (!this.createNewGas)
						System.exit(0);
					else {
						selectionDone = true;
						compositionDialog.buildFrame((ModifiableGasCorps) null);
					}
				} else
					selectionDone = true;
			}
			if (!selectionDone)
				JOptionPane.showMessageDialog(this, labelBundle.getString("Cliquez_corps"));
		}
		// Remembered for saveParams, which writes this name when the gas carries a placeholder
		// name.
		lastGasName = selectedName;
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}
	/**
	 * Every curve of family i is drawn with palette[i], so palette[0] is never used for rawDataA.
	 * With dataCount 30 and three families, slots 0–9 get palette[1], 10–19 palette[2] and 20–29
	 * palette[3].
	 */
	public final void buildColors() {
		// n = dataCount/clusterCount = 30/3 = 10, and each curveSegment entry records its family's
		// size for familyOf.
		curveColors = new Color[dataCount];
		final int n = dataCount / clusterCount;
		for (int i = 1; i <= clusterCount; i++) {
			for (int j = 1; j <= n; j++)
				curveColors[(i - 1) * n + j - 1] = palette[i];
			curveSegment[i - 1] = n;
		}
	}
	/**
	 * Maps a series index to its family using the segment sizes. With 10, 10 and 10, indices below
	 * 10 give 0, 10 to 19 give 1, and 20 to 30 give 2 because the last test uses ≤. Index 31 gives
	 * −1, and any negative index gives 0.
	 */
	public final int familyOf(int i) {
		if (i < this.curveSegment[0])
			i = 0;
		else if (i >= this.curveSegment[0] && i < this.curveSegment[1] + this.curveSegment[0])
			i = 1;
		else if (i >= this.curveSegment[1] + this.curveSegment[0] && i <= this.curveSegment[2] + this.curveSegment[1] + this.curveSegment[0])
			i = 2;
		else
			i = -1;
		return i;
	}
	/**
	 * A substring test: with allowedGases set to "air;CO2", a gas named "air" passes. A non-empty
	 * list requires gas to be non-null.
	 */
	public final boolean isReady() {
		if (allowedGases == "")
			return true;
		if (allowedGases.indexOf(gas.nom) == -1)
			return false;
		return true;
	}
	/**
	 * Inverse of fillRow: table column j+1 is parsed into value j, and the temperature gets
	 * tempOffset added back, so "26.85" in Celsius is stored as 300.
	 */
	public final void loadCycleRows(final int n) {
		for (int i = 0; i < n; i++) {
			cycle.names[i] = (String) data[i][0];
			cycle.values[i][0] = NumericUtils.parseNumber((String) data[i][1], NumericUtils.defaultLocale);
			cycle.values[i][1] = NumericUtils.parseNumber((String) data[i][2], NumericUtils.defaultLocale);
			cycle.values[i][2] = NumericUtils.parseNumber((String) data[i][3], NumericUtils.defaultLocale) + tempOffset;
			cycle.values[i][3] = NumericUtils.parseNumber((String) data[i][4], NumericUtils.defaultLocale);
			cycle.values[i][4] = NumericUtils.parseNumber((String) data[i][5], NumericUtils.defaultLocale);
			cycle.values[i][5] = NumericUtils.parseNumber((String) data[i][6], NumericUtils.defaultLocale);
		}
		repaint();
	}
	/**
	 * Delegates to fillPath with the current gas and the same arguments.
	 */
	public final void clearRows(final int n, final int n2, final String s) {
		fillPath(gas, n, n2, s);
	}
	/**
	 * Table temperature converted back to kelvin with the current offset.
	 */
	public final double getTemperatureAt(final int i) {
		return NumericUtils.parseNumber((String) data[i][3], NumericUtils.defaultLocale) + tempOffset;
	}
	/**
	 * Returns 1.0 for every row.
	 */
	public final double getQualityAt(final int i) {
		return 1.0;
	}
	/**
	 * The per-kilogram argument is multiplied by M to get the molar value that inv_sT_p expects.
	 */
	final double pressureFromEntropy(final Corps corps, final double n, final double n2) {
		return corps.inv_sT_p(n * corps.M, n2);
	}
	/**
	 * Same molar conversion as pressureFromEntropy, using inv_hT_p.
	 */
	final double pressureFromEnthalpy(final Corps corps, final double n, final double n2) {
		return corps.inv_hT_p(n * corps.M, n2);
	}
	/**
	 * Fills table row n+n2+1 from the state of corps in the table's column order; the name cell is
	 * left blank.
	 */
	final void fillDisplayRow(final Corps corps, final int n, final int n2) {
		data[n + n2 + 1][1] = NumericUtils.formatGrouped(corps.H, 5, NumericUtils.defaultLocale);
		data[n + n2 + 1][2] = NumericUtils.formatGrouped(corps.P, 5, NumericUtils.defaultLocale);
		data[n + n2 + 1][3] = NumericUtils.formatGrouped(corps.T - tempOffset, 5, NumericUtils.defaultLocale);
		data[n + n2 + 1][4] = NumericUtils.formatGrouped(corps.S, 5, NumericUtils.defaultLocale);
		data[n + n2 + 1][5] = NumericUtils.formatGrouped(corps.getCp(corps.Cv), 5, NumericUtils.defaultLocale);
		data[n + n2 + 1][6] = NumericUtils.formatGrouped(corps.V, 5, NumericUtils.defaultLocale);
		data[n + n2 + 1][0] = " ";
	}
	/**
	 * Point line order is T, p, h, s, Cp, v, the same as headerLine. When unit is "C", the
	 * temperature is converted to kelvin before storing.
	 */
	protected final void parseCycleRow(final String line, final int row, final String unit) {
		final StringTokenizer stringTokenizer = new StringTokenizer(line, "\t");
		cycle2.names[row] = stringTokenizer.nextToken();
		final String temperatureToken = stringTokenizer.nextToken();
		double temperature = 0.0;
		try {
			// Both parse failures and a null token come out as a plain NumberFormatException.
			temperature = NumericUtils.parseNumberStrict(temperatureToken, NumericUtils.locale, false, true);
		} catch (NumberFormatException ex) {
			throw new NumberFormatException();
		} catch (NullPointerException ex2) {
			throw new NumberFormatException();
		}
		if (unit.equals("C"))
			cycle2.values[row][2] = temperature + 273.15;
		else
			cycle2.values[row][2] = temperature;
		final String pressureToken = stringTokenizer.nextToken();
		double pressure = 0.0;
		try {
			pressure = NumericUtils.parseNumberStrict(pressureToken, NumericUtils.locale, false, true);
		} catch (NumberFormatException ex3) {
			throw new NumberFormatException();
		}
		if (pressureToken != null)
			cycle2.values[row][1] = pressure;
		else
			cycle2.values[row][1] = 0.0;
		final String enthalpyToken;
		if ((enthalpyToken = stringTokenizer.nextToken()) != null)
			cycle2.values[row][0] = NumericUtils.parseNumberStrict(enthalpyToken, NumericUtils.locale, false, true);
		else
			cycle2.values[row][0] = 0.0;
		final String entropyToken;
		if ((entropyToken = stringTokenizer.nextToken()) != null)
			cycle2.values[row][3] = NumericUtils.parseNumberStrict(entropyToken, NumericUtils.locale, false, true);
		else
			cycle2.values[row][3] = 0.0;
		final String cpToken;
		if ((cpToken = stringTokenizer.nextToken()) != null)
			cycle2.values[row][4] = NumericUtils.parseNumberStrict(cpToken, NumericUtils.locale, false, true);
		else
			cycle2.values[row][4] = 0.0;
		final String volumeToken;
		if ((volumeToken = stringTokenizer.nextToken()) != null)
			cycle2.values[row][5] = NumericUtils.parseNumberStrict(volumeToken, NumericUtils.locale, false, true);
		else
			cycle2.values[row][5] = 0.0;
	}
	public final void saveCycle() {
		FileDialog fileDialog;
		(fileDialog = new FileDialog(this, labelBundle.getString("Sauv_cycle"), FileDialog.SAVE)).setDirectory(cycleDir);
		fileDialog.show();
		final StringBuffer sb = new StringBuffer();
		final String file = fileDialog.getFile();
		workDir = fileDialog.getDirectory();
		if (file != null) {
			sb.append(file);
			final File fileToWrite = new File(workDir, sb.toString());
			OutputStreamWriter fileWriter = null;
			try {
				fileWriter = new FileWriter(fileToWrite);
				final String str = new String(labelBundle.getString("Diag_copyr"));
				final Date date = new Date();
				// Dates and numbers use the US locale, so the written file does not depend on the
				// user's locale.
				final String format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, NumericUtils.usLocale).format(date);
				String str2 = str + lineSeparator + labelBundle.getString("Fichier_de_cycle") + fieldSeparator + format + lineSeparator + "lang=" + NumericUtils.languageCode + fieldSeparator + "color=true" + fieldSeparator + "saveUniv=true" + lineSeparator;
				String s2 = str2 + labelBundle.getString("Titre_du_cycle") + fieldSeparator + cycle.description + lineSeparator;
				String s3 = s2 + labelBundle.getString("Descriptif") + fieldSeparator + description + lineSeparator;
				s2 = s3 + getExtraInfo() + lineSeparator;
				s3 = s2 + labelBundle.getString("Nombre_de_points") + fieldSeparator + NumericUtils.intToString(cycle.count) + lineSeparator;
				str2 = s3 + buildHeaderLine() + lineSeparator;
				for (int i = 0; i < cycle.count; ++i) {
					String str3 = str2 + cycle.names[i] + fieldSeparator;
					// In Celsius the stored kelvin value is shifted back, so 300 is written as
					// 26.85 and parseCycleRow adds 273.15 again when reading.
					if (tempUnit.equals("C")) {
						str3 = str3 + NumericUtils.formatGrouped(cycle.values[i][2] - tempOffset, 6, NumericUtils.usLocale) + fieldSeparator;
					} else {
						str3 = str3 + NumericUtils.formatGrouped(cycle.values[i][2], 6, NumericUtils.usLocale) + fieldSeparator;
					}
					// Counting j down writes p (index 1) before h (index 0), following the header
					// order T, p, h.
					for (int j = 1; j >= 0; j--) {
						str3 = str3 + NumericUtils.formatGrouped(cycle.values[i][j], 6, NumericUtils.usLocale) + fieldSeparator;
					}
					for (int k = 3; k < 6; k++) {
						str3 = str3 + NumericUtils.formatGrouped(cycle.values[i][k], 6, NumericUtils.usLocale) + fieldSeparator;
					}
					str2 = str3 + lineSeparator;
				}
				final String str4 = str2 + lineSeparator + "Couleurs des traits du graphique" + lineSeparator;
				String s4 = str4 + NumericUtils.intToString(cycle.color.getRed()) + fieldSeparator + NumericUtils.intToString(cycle.color.getGreen()) + fieldSeparator + NumericUtils.intToString(cycle.color.getBlue()) + lineSeparator;
				fileWriter.write(s4.toCharArray(), 0, s4.length());
				fileWriter.flush();
				fileWriter.close();
			} catch (Exception ex) {
				System.out.println(ex + " saving sauvCycle");
				JOptionPane.showMessageDialog(this, ex.toString());
			} finally {
				NumericUtils.closeQuietly(fileWriter);
			}
		}
	}
	/**
	 * Reorders the columns for display: starting from name, h, p, T, s, Cp, v, moving column 3 to
	 * 1 gives name, T, h, p, …, and moving 2 to 3 gives name, T, p, h, s, Cp, v, the order of the
	 * header line.
	 */
	public final void arrangeColumns() {
		dataTable.moveColumn(3, 1);
		dataTable.moveColumn(2, 3);
		super.arrangeColumns();
	}
	/**
	 * Rereads the parameter file, then resets the current mode's defaults from the new ranges.
	 */
	public final void reloadParams() {
		loadParams(altParamFile);
		currentMode.configureDefaults();
	}
	/** Clears the state of the last gas selection before the selection dialog opens. */
	private void prepareGasSelection() {
		selectedName = "";
		selectedType = 0;
		cancelled = false;
	}
	/** Curves of the current diagram computed for the gas. */
	public final void computeCurves() {
		corps = gas;
		if (currentMode instanceof PvDiagram)
			buildPvCurves();
		else if (currentMode instanceof HpDiagram)
			buildHpCurves();
		else
			buildTsCurves();
		buildColors();
	}
}
