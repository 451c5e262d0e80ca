package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FileDialog;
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
import app.util.Flags;
import app.util.InputDialog;
import app.util.Inversable;
import app.util.NumericUtils;
import app.util.StyledMenu;
import app.util.StyledMenuItem;

public final class GasDiagram extends AboutDiagram implements ActionListener, Inversable {
	Object[] options = { Resources.labelBundle.getString("OK"), Resources.labelBundle.getString("Annuler") };
	SelectionDialog selectionDialog;
	private StyledMenuItem paramsItem;
	private StyledMenuItem newGasItem;
	private StyledMenuItem openGasItem;
	private StyledMenuItem importItem;
	private StyledMenuItem exportItem;
	private StyledMenuItem loadGasItem;
	private StyledMenuItem compositionItem;
	CheckboxMenuItem kelvinItem;
	CheckboxMenuItem celsiusItem;
	private boolean createNewGas;
	boolean reselectGas;
	boolean createGas;
	boolean editComposition;
	int mode;
	private double isochoreTemperature;
	double tMin;
	double tMax;
	double pMin;
	double pMax;
	int curveCount;
	int newCurveCount;
	double newTMin;
	double newTMax;
	double newPMin;
	double newPMax;
	String warningTitle = Resources.labelBundle.getString("ATTENTION");
	String editorClosedMessage = Resources.labelBundle.getString("Editeur_ferme");
	private char quoteChar = '"';
	public final void initialize() {
	    final boolean debug = Flags.debugFlag;
	    super.initialize();
	}
	public GasDiagram() {
		new Character(this.quoteChar);
		// 40 curve slots × (x, y) × 1000 points. The builders in this class fill slots 0–29 with
		// up to 51 points each.
		auxCurves = new double[40][2][1000];
		curves = new double[40][2][1000];
		helpPage = "quickrefgaz";
		cycleDir = cycleDir + "gaz" + File.separator;
		setTitle(Resources.labelBundle.getString("Diag_gaz") + Resources.labelBundle.getString("Copyright_notice"));
		curveCount = 10;
		if (extendedDiagrams)
			numCols = 3;
		else
			numCols = 2;
		familySizes = new int[numCols];
		columnNames[0] = Resources.labelBundle.getString("nom_point");
		columnNames[1] = Resources.labelBundle.getString("enthalpie");
		columnNames[2] = Resources.labelBundle.getString("pression");
		columnNames[3] = Resources.labelBundle.getString("temperature") + " (" + tempUnit + ")";
		columnNames[4] = Resources.labelBundle.getString("entropie");
		columnNames[6] = Resources.labelBundle.getString("volume");
		columnNames[5] = Resources.labelBundle.getString("chal_mass");
		viewMenu.remove(helpItem);
		xLabel = columnNames[4];
		xUnit = "(kJ/kg/K)";
		yLabel = columnNames[3];
		paramFile = new File(dataDir, Resources.labelBundle.getString("paramGas.txt"));
		new Water();
		// Ranges, unit and gas must be read before onFileLoaded configures the diagram and
		// redraws.
		readParams(paramFile);
		onFileLoaded(paramFile);
	}
	protected final String headerLine() {
		// Refreshed on each call so the temperature header follows a unit change.
		columnNames[3] = Resources.labelBundle.getString("temperature") + " (" + tempUnit + ")";
		return columnNames[0] + fieldSeparator + columnNames[3] + fieldSeparator + columnNames[2] + " (bar)" + fieldSeparator + columnNames[1] + " (kJ/kg)" + fieldSeparator + columnNames[4] + " (kJ/kg/K)" + fieldSeparator + columnNames[5] + " (kJ/kg/K)" + fieldSeparator + columnNames[6] + " (m3/kg)";
	}
	public final void adjustAxes() {
		super.adjustAxes();
		// The lower y bound is clamped at 0.
		if (yVal1 < 0.0)
			yVal1 = 0.0;
	}
	public final String getNom() {
		return "GasChart";
	}
	public final String getClassType() {
		return "GasChart";
	}
	public final void buildMenus(final MenuBar menuBar) {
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
		diagCurveItems = new CheckboxMenuItem[diagrams.length];
		final ItemListenerHolder itemListenerHolderObject = new ItemListenerHolder(this);
		chartMenu.insertSeparator(3);
		paramsItem = new StyledMenuItem(Resources.labelBundle.getString("params"), menuFont);
		paramsItem.setActionCommand("param");
		paramsItem.addActionListener(this);
		chartMenu.add(paramsItem);
		chartMenu.insertSeparator(5);
		// The T-s diagram is always present and starts as the checked, current one. The curve
		// items further down read its axis names, so it must be set before that loop.
		for (int i = 0; i < diagrams.length; i++) {
			if (diagrams[i].getCode().equals("Ts")) {
				diagramItems[i] = new CheckboxMenuItem(diagrams[i].getLabel(), true);
				currentDiagram = diagrams[i];
			} else
				diagramItems[i] = new CheckboxMenuItem(diagrams[i].getLabel(), false);
			diagrams[i].prepare();
			diagramItems[i].addItemListener(itemListenerHolderObject);
			chartMenu.add(diagramItems[i]);
		}
		gasMenu = new StyledMenu(Resources.labelBundle.getString("Edit_gaz"), menuFont);
		menuBar.add(gasMenu);
		loadGasItem = new StyledMenuItem(Resources.labelBundle.getString("Charge_gaz_base"), menuFont);
		loadGasItem.setActionCommand("charge_gaz");
		loadGasItem.addActionListener(this);
		gasMenu.add(loadGasItem);
		compositionItem = new StyledMenuItem(Resources.labelBundle.getString("Afficher_la_composition_du"), menuFont);
		compositionItem.setActionCommand("aff_gaz");
		compositionItem.addActionListener(this);
		gasMenu.add(compositionItem);
		gasMenu.insertSeparator(2);
		newGasItem = new StyledMenuItem(Resources.labelBundle.getString("Nouveau_gaz"), menuFont);
		newGasItem.setActionCommand("nouv_gaz");
		newGasItem.addActionListener(this);
		gasMenu.add(newGasItem);
		openGasItem = new StyledMenuItem(Resources.labelBundle.getString("gaz_existant"), menuFont);
		openGasItem.setActionCommand("ouvr_gaz");
		openGasItem.addActionListener(this);
		gasMenu.add(openGasItem);
		gasMenu.insertSeparator(5);
		importItem = new StyledMenuItem(Resources.labelBundle.getString("importer"), menuFont);
		importItem.setActionCommand("imp_gaz");
		importItem.addActionListener(this);
		gasMenu.add(importItem);
		exportItem = new StyledMenuItem(Resources.labelBundle.getString("exporter"), menuFont);
		exportItem.setActionCommand("exp_gaz");
		exportItem.addActionListener(this);
		String paramName;
		if (currentDiagram != null)
			paramName = currentDiagram.getParamFile();
		else
			paramName = Resources.labelBundle.getString("paramGas.txt");
		// Saves the parameters to the current diagram's file as soon as the menus are built.
		saveParams(paramName);
		temperatureMenu = new StyledMenu(Resources.labelBundle.getString("Temperature"), menuFont);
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
		// Celsius display needs 273.15 added back when converting to kelvin.
		if (tempUnit.equals("C"))
			tempOffset = 273.15;
		else
			tempOffset = 0.0;
		// One visibility item per diagram slot, labelled with the current diagram's axis names and
		// all checked at start.
		for (int i = 0; i < diagCurveItems.length; i++) {
			diagCurveItems[i] = new CheckboxMenuItem(currentDiagram.axisNames[i], true);
			diagCurveItems[i].setFont(menuFont);
			diagCurveItems[i].addItemListener(this);
			curvesMenu.add(diagCurveItems[i]);
		}
	}
	public final void updateCurveLabels() {
		for (int i = 0; i < diagCurveItems.length; i++)
			if (diagCurveItems[i] != null)
				diagCurveItems[i].setLabel(currentDiagram.axisNames[i]);
	}
	/**
	 * The changed item is found by its label, and an unmatched label toggles curve 0. A state
	 * change of 1 is ItemEvent.SELECTED.
	 */
	public final void itemStateChanged(final ItemEvent itemEvent) {
		int com = 0;
		for (int i = 0; i < diagCurveItems.length; i++) {
			if (itemEvent.getItem().toString().equals(currentDiagram.axisNames[i]))
				com = i;
		}
		curveVisible[com] = itemEvent.getStateChange() == 1;
		repaint();
	}
	public final void actionPerformed(ActionEvent actionEvent) {
		super.actionPerformed(actionEvent);
		actionEvent.getActionCommand();
		final boolean debug = NumericUtils.debugFlag;
		Object source;
		// Cursor 3 is WAIT_CURSOR while a dialog runs, and 1 restores CROSSHAIR_CURSOR.
		if ((source = actionEvent.getSource()) == paramsItem) {
			setCursor(Cursor.getPredefinedCursor(3));
			final RangeDialog rangeDialog = new RangeDialog(this, Resources.labelBundle.getString("Param_diagr"), this, "OK", Resources.labelBundle.getString("Annuler"));
			final Dialog dialog = rangeDialog;
			rangeDialog.addOkListener(new OkRedrawListener(this));
			dialog.show();
			setCursor(Cursor.getPredefinedCursor(1));
			return;
		}
		if (source == loadGasItem) {
			setCursor(Cursor.getPredefinedCursor(3));
			selectGas();
			onFileLoaded(paramFile);
			refreshScale();
			repaint();
			setCursor(Cursor.getPredefinedCursor(1));
			return;
		}
		if (source == compositionItem) {
			setCursor(Cursor.getPredefinedCursor(3));
			compositionDialog = new CompositionDialog(this, gas);
			setCursor(Cursor.getPredefinedCursor(1));
			return;
		}
		if (source == newGasItem) {
			setCursor(Cursor.getPredefinedCursor(3));
			newGas();
			setCursor(Cursor.getPredefinedCursor(1));
			return;
		}
		if (source == importItem) {
			setCursor(Cursor.getPredefinedCursor(3));
			final GasDiagram owner = this;
			final StringBuffer sb = new StringBuffer();
			FileDialog dialog;
			(dialog = new FileDialog(owner, Resources.labelBundle.getString("Relect_fich"), 0)).setDirectory(owner.cycleDir);
			dialog.show();
			final String file = dialog.getFile();
			owner.workDir = dialog.getDirectory();
			if (file != null) {
				sb.append(file);
				final File fileToRead = new File(owner.workDir, sb.toString());
				try {
					final InputStreamReader fileReader = new FileReader(fileToRead);
					final BufferedReader bufferedReader = new BufferedReader(fileReader);
					int componentCount = 0;
					String importedName = "";
					// Import layout: three lines skipped, the gas name as the second tab field of
					// line 4, the component count as the second field of line 5, one more line
					// skipped, then one line per component with name, molar fraction and mass
					// fraction.
					bufferedReader.readLine();
					bufferedReader.readLine();
					bufferedReader.readLine();
					final String line4 = bufferedReader.readLine();
					final StringTokenizer stringTokenizer;
					if ((stringTokenizer = new StringTokenizer(line4, "\t")).hasMoreTokens())
						stringTokenizer.nextToken();
					if (stringTokenizer.hasMoreTokens())
						importedName = stringTokenizer.nextToken();
					final String line5 = bufferedReader.readLine();
					final StringTokenizer stringTokenizer2;
					if ((stringTokenizer2 = new StringTokenizer(line5, "\t")).hasMoreTokens())
						stringTokenizer2.nextToken();
					if (stringTokenizer2.hasMoreTokens())
						componentCount = NumericUtils.parseInt(stringTokenizer2.nextToken());
					final String[] components = new String[componentCount];
					final double[] molarFractions = new double[componentCount];
					final double[] massFractions = new double[componentCount];
					bufferedReader.readLine();
					for (int i = 0; i < componentCount; i++) {
						final StringTokenizer stringTokenizer3 = new StringTokenizer(bufferedReader.readLine(), "\t");
						components[i] = stringTokenizer3.nextToken();
						molarFractions[i] = NumericUtils.parseNumber(stringTokenizer3.nextToken(), NumericUtils.defaultLocale);
						massFractions[i] = NumericUtils.parseNumber(stringTokenizer3.nextToken(), NumericUtils.defaultLocale);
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
						String string = "";
						for (int k = 0; k < componentCount; k++)
							string = string + components[k] + ";" + NumericUtils.doubleToString(molarFractions[k]) + ";" + NumericUtils.doubleToString(massFractions[k]) + "\t";
						final Vector<String> lines;
						(lines = new Vector<String>()).addElement(string);
						owner.corpsLibrary = new CorpsLibrary();
						boolean b = true;
						if (owner.corpsLibrary.allCorps.containsKey(importedName)) {
							b = false;
							synchronized (importedName) {
								final String string2 = Resources.labelBundle.getString("Le_gaz") + importedName + Resources.labelBundle.getString("_existe_deja\u00e9j\u00e9") + Resources.labelBundle.getString("Choix_options");
								// Choice 0 overwrites the existing gas, and choice 1 asks for a
								// new name; a cancelled prompt leaves b false and nothing is
								// added. Any other answer cancels.
								final int choiceDialog = NumericUtils.choiceDialog(owner, Resources.labelBundle.getString("rempl_existant"), Resources.labelBundle.getString("import_nom"), Resources.labelBundle.getString("Annuler"), Resources.labelBundle.getString("ATTENTION"), string2);
								owner.show();
								if (choiceDialog == 0)
									b = true;
								if (choiceDialog == 1) {
									final String str2 = new String(Resources.labelBundle.getString("Entrez_le_nom_du_gaz"));
									owner.selectedName = "";
									synchronized (owner.selectedName) {
										owner.selectedName = InputDialog.prompt(owner, str2, "");
									}
									if (owner.selectedName != null) {
										importedName = owner.selectedName;
										b = true;
									}
								}
							}
						}
						if (b)
							owner.corpsLibrary.addComposedCorps(importedName, components, molarFractions, massFractions);
					}
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(owner, Resources.labelBundle.getString("fich_cycl_mal_conf"));
					System.out.println(ex);
				}
			}
			setCursor(Cursor.getPredefinedCursor(1));
			return;
		}
		if (source == openGasItem) {
			final GasDiagram owner = this;
			setCursor(Cursor.getPredefinedCursor(3));
			final String str3 = new String(Resources.labelBundle.getString("Select_gaz"));
			owner.selectedName = "";
			synchronized (owner.selectedName) {
				owner.selectionDialog = new SelectionDialog(owner, str3, false, false, null);
				owner.selectionDialog.addListener(new MessageActionListener2(owner));
				owner.selectionDialog.show();
			}
			owner.setCursor(Cursor.getPredefinedCursor(0));
			final String s = owner.selectedName;
			ModifiableGasCorps modifiableGasCorps = null;
			// Only user-defined gases (type 4) are opened for editing. An empty selection brings
			// no message.
			if (owner.selectedType == 4) {
				try {
					modifiableGasCorps = new ModifiableGasCorps(s, false);
				} catch (SubstanceNotFoundException ex2) {
					modifiableGasCorps = null;
					if (!s.equals(""))
						JOptionPane.showMessageDialog(owner, Resources.labelBundle.getString("Le_gaz") + s + Resources.labelBundle.getString("existe_pas"));
				}
			}
			if (modifiableGasCorps != null) {
				owner.compositionDialog = new CompositionDialog(owner, modifiableGasCorps);
			}
			setCursor(Cursor.getPredefinedCursor(1));
		}
	}
	public final String gasInfoLine() {
		return Resources.labelBundle.getString("Gaz_selectionne___") + gas.nom + fieldSeparator + tempUnit;
	}
	private void newGas() {
		final String str = new String(Resources.labelBundle.getString("Entrez_le_nom_du_gaz"));
		setCursor(Cursor.getPredefinedCursor(3));
		final String str2 = "";
		String name;
		synchronized ("") {
			name = InputDialog.prompt(this, str, "");
		}
		setCursor(Cursor.getPredefinedCursor(1));
		if (name != null) {
			selectedName = name;
			try {
				final ModifiableGasCorps modifiableGasCorps = new ModifiableGasCorps(selectedName, false);
				if (modifiableGasCorps.exists) {
					JOptionPane.showMessageDialog(this, Resources.labelBundle.getString("Attention___le_gaz_") + selectedName + Resources.labelBundle.getString("_existe_deja"));
				} else {
					compositionDialog = new CompositionDialog(this, selectedName);
				}
				if (!compositionDialog.confirmed) {
					return;
				}
				this.loadGas(compositionDialog.createdGasName);
			} catch (SubstanceNotFoundException ex) {
				// A name with no stored gas opens the composition dialog for it, and the gas is
				// loaded only if that dialog is confirmed.
				compositionDialog = new CompositionDialog(this, selectedName);
				if (compositionDialog.confirmed) {
					this.loadGas(compositionDialog.createdGasName);
				}
			}
		}
	}
	public final void showState(final double temp, final double pres) {
		this.currentDiagram.setStateFromModel(gas, temp, pres, pMin, pMax);
		final double computedValue = this.currentDiagram.computedValue;
		final double secondInput = this.currentDiagram.secondInput;
		// A computed value of 0 means no state was found within the pressure limits passed in, so
		// a message is shown instead.
		if (computedValue != 0.0) {
			final Corps state = gas;
			state.etat_complet(secondInput, computedValue, 1.0);
			stateLine1 = Resources.labelBundle.getString("enthalpie___h___") + NumericUtils.formatGrouped(state.H, 2, NumericUtils.defaultLocale) + " " + Resources.labelBundle.getString("_kJ/kg,_____") + Resources.labelBundle.getString("pression___p___") + NumericUtils.formatGrouped(state.P, 4, NumericUtils.defaultLocale) + " " + Resources.labelBundle.getString("_bar,_____") + Resources.labelBundle.getString("temperature___T___") + NumericUtils.formatGrouped(state.T - tempOffset, 2, NumericUtils.defaultLocale) + " " + tempUnit + ",";
			stateLine2 = Resources.labelBundle.getString("entropie___s___") + NumericUtils.formatGrouped(state.S, 3, NumericUtils.defaultLocale) + " " + Resources.labelBundle.getString("_kJ/kg/K,_____") + Resources.labelBundle.getString("volume___v___") + NumericUtils.formatGrouped(state.V, 3, NumericUtils.defaultLocale) + " " + Resources.labelBundle.getString("_m3/kg,_____");
			// Cp from Mayer's relation for an ideal gas, cp = cv + R/M, with Cv divided by 1000 to
			// match the scale of R/M.
			stateLine3 = Resources.labelBundle.getString("chal_mass") + " : Cp =  " + NumericUtils.formatGrouped(state.Cv / 1000.0 + state.$R / state.M, 3, NumericUtils.defaultLocale) + " " + Resources.labelBundle.getString("_kJ/kg/K,_____");
		} else
			JOptionPane.showMessageDialog(this, Resources.labelBundle.getString("press_hors_lim"));
	}
	public final double f_dicho(final double n, final double n2, final String s) {
		return 0.0;
	}
	public final double transformT(final double n) {
		// Only the T-s chart shifts temperatures into the display unit; other charts get the value
		// unchanged.
		if (currentDiagram instanceof TsDiagram)
			return n - tempOffset;
		return n;
	}
	public final void onFileLoaded(final File file) {
		this.currentDiagram.configureDefaults();
		refreshScale();
		repaint();
	}
	// isobars, isochores and isenthalps of the T-s chart
	public final void buildTsCurves() {
		if (gas != null) {
			isolvStatus = gas;
			final double n = (this.tMax - this.tMin) / 50.0;
			// Specific volume of an ideal gas at tMin and pMax, v = (8.314/M)·T/(p·100), where the
			// factor 100 turns bar into kPa. With M = 28.97, T = 300 and p = 10 this gives
			// 0.287·300/1000 ≈ 0.0861 m3/kg. n3 is the same at pMin and is the largest volume, so
			// the isochores climb from n2 toward n3.
			final double n2 = 8.314 / gas.M / this.pMax * this.tMin / 100.0;
			final double n3 = 8.314 / gas.M / this.pMin * this.tMin / 100.0;
			String nom;
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&")
				nom = gasName;
			else
				nom = gas.nom;
			if (this.currentDiagram != null)
				chartTitle = this.currentDiagram.getTitle();
			else
				chartTitle = Resources.labelBundle.getString("Diag_gaz") + "  " + nom;
			// Curve slots 0–9 hold the first family, 10–19 the second and 20–29 the third. Labels
			// run in reverse: slot 0 to 9 gets xAxisValues[9] down to [0], and likewise 19..10 and
			// 29..20. buildPvCurves and buildHpCurves use the same layout.
			for (int i = -1; i < 9; i++) {
				// Ten isobars spaced geometrically, pMin·(pMax/pMin)^(k/10) for k = 0..9. With
				// pMin = 1 and pMax = 100 they are 1, 1.585, 2.51 … 63.1 bar, so pMax itself is
				// never drawn.
				final double curveX = Math.pow(Math.pow(this.pMax / this.pMin, 0.1), i + 1) * this.pMin;
				xAxisValues[8 - i] = "p = " + NumericUtils.formatWithDefaultLocale(curveX, 2);
				int seriesPointCount = 0;
				// 51 points at steps of (tMax − tMin)/50 cover tMin to tMax inclusive.
				for (int i2 = 0; i2 < 51; i2++) {
					final double n4 = n * i2 + this.tMin;
					this.curves[i + 1][0][i2] = gas.entropy(n4, curveX) / gas.M;
					this.curves[i + 1][1][i2] = n4;
					seriesPointCount++;
				}
				// The stored count is the index of the last point (50), not the number of points.
				seriesPointCounts[i + 1] = seriesPointCount - 1;
			}
			for (int i = -1; i < 9; i++) {
				final double curveX2 = Math.pow(Math.pow(n3 / n2, 0.1), i + 1) * n2;
				xAxisValues[18 - i] = "v = " + NumericUtils.formatWithDefaultLocale(curveX2, 3);
				int seriesPointCount2 = 0;
				for (int i3 = 0; i3 < 51; i3++) {
					final double n6 = n * i3 + this.tMin;
					final double n7 = 8.314 / gas.M * n6 / curveX2 / 100.0;
					this.curves[i + 11][0][i3] = gas.entropy(n6, n7) / gas.M;
					this.curves[i + 11][1][i3] = n6;
					seriesPointCount2++;
				}
				seriesPointCounts[i + 11] = seriesPointCount2 - 1;
			}
			// Fiftieth root of the pressure ratio, giving 51 points from pMin to pMax inclusive.
			// With a ratio of 100, each step multiplies p by about 1.0965.
			final double n8 = Math.pow(this.pMax / this.pMin, 0.02);
			for (int i = -1; i < 9; i++) {
				// Levels are tMin + k·(tMax − tMin)/10 for k = 0..9, so tMax is not reached.
				final double n9 = (this.tMax - this.tMin) / 10.0;
				final double n10 = this.tMin + n9 * (i + 1);
				xAxisValues[28 - i] = "h = " + NumericUtils.formatWithDefaultLocale(gas.enthalpy(n10) / gas.M, 2);
				int seriesPointCount3 = 0;
				for (int i4 = 0; i4 < 51; i4++) {
					final double n11 = Math.pow(n8, i4) * this.pMin;
					// The enthalpy of an ideal gas depends only on T, so each isenthalp is a
					// horizontal line at T = n10 across the pressure sweep.
					this.curves[i + 21][0][i4] = gas.entropy(n10, n11) / gas.M;
					this.curves[i + 21][1][i4] = n10;
					seriesPointCount3++;
				}
				seriesPointCounts[i + 21] = seriesPointCount3 - 1;
			}
			colorTotal = 10 * numCols;
			defaultRows = 5;
			gridColumns = 4;
			gridRows = 10;
		}
		// Runs whether or not a gas is loaded, and re-derives tempOffset from the Celsius checkbox
		// after the curves are built.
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
			if (this.currentDiagram != null)
				chartTitle = this.currentDiagram.getTitle();
			else
				chartTitle = Resources.labelBundle.getString("Diag_gaz") + "  " + nom;
			final double pressureStep = Math.pow(this.pMax / this.pMin, 0.02);
			for (int i = -1; i < 9; i++) {
				final double n = (this.tMax - this.tMin) / 10.0;
				final double n2 = this.tMin + n * (i + 1);
				xAxisValues[8 - i] = "T = " + NumericUtils.formatWithDefaultLocale(n2, 2);
				int seriesPointCount = 0;
				for (int i2 = 0; i2 < 51; i2++) {
					final double n4 = Math.pow(pressureStep, i2) * this.pMin;
					this.curves[i + 1][0][i2] = 8.314 / gas.M / n4 * n2 / 100.0;
					this.curves[i + 1][1][i2] = n4;
					seriesPointCount++;
				}
				seriesPointCounts[i + 1] = seriesPointCount - 1;
			}
			for (int i = -1; i < 9; i++) {
				// The entropy span is bounded by s at tMin and 3× the geometric mean pressure, and
				// by s at tMax and 0.05× it. With pMin = 1 and pMax = 100 the mean is 10, so the
				// bounds are taken at 30 and 0.5 bar. The ten levels sLow + k·(sHigh − sLow)/11, k
				// = 0..9, stay strictly inside.
				final double n6 = Math.pow(this.pMin * this.pMax, 0.5);
				final double n7 = gas.entropy(this.tMax, n6 * 0.05) / gas.M;
				final double n8 = gas.entropy(this.tMin, n6 * 3.0) / gas.M;
				final double n9 = n8 + (n7 - n8) / 11.0 * (i + 1);
				xAxisValues[18 - i] = "s = " + NumericUtils.formatWithDefaultLocale(n9, 3);
				int seriesPointCount2 = 0;
				final double n10 = (this.tMax - this.tMin) / 50.0;
				int n11 = -1;
				for (int i3 = 0; i3 < 51; i3++) {
					final double n12 = this.tMin + n10 * i3;
					double t_sp = 0.0;
					try {
						// T_sp yields the pressure for this entropy and temperature. If it throws,
						// t_sp stays 0 and the range test below drops the point.
						t_sp = gas.T_sp(n9 * gas.M, n12, this.pMin, this.pMax, "");
					} catch (DetailedException ex) {}
					// Only pressures between 0.8·pMin and 1.2·pMax are kept, packed from index 0
					// by n11 so the series has no gaps. If none pass, the stored count is −1.
					if (t_sp > 0.8 * this.pMin && t_sp < 1.2 * this.pMax) {
						++n11;
						final double n13 = 8.314 / gas.M * n12 / t_sp / 100.0;
						this.curves[i + 11][0][n11] = n13;
						this.curves[i + 11][1][n11] = t_sp;
						seriesPointCount2++;
					}
				}
				seriesPointCounts[i + 11] = seriesPointCount2 - 1;
			}
			for (int i = -1; i < 9; i++) {
				final double n14 = (gas.enthalpy(this.tMax) / gas.M - gas.enthalpy(this.tMin) / gas.M) / 10.0;
				final double n15 = gas.enthalpy(this.tMin) / gas.M + n14 * (i + 1);
				xAxisValues[28 - i] = "h = " + NumericUtils.formatWithDefaultLocale(n15, 2);
				int seriesPointCount3 = 0;
				for (int i4 = 0; i4 < 51; i4++) {
					final double n16 = Math.pow(pressureStep, i4) * this.pMin;
					// inv_hp_T gives the temperature for this enthalpy and pressure, which the
					// ideal-gas law then turns into v.
					final double inv_hp_T = gas.inv_hp_T(n15, n16);
					final double n17 = 8.314 / gas.M * inv_hp_T / n16 / 100.0;
					this.curves[i + 21][0][i4] = n17;
					this.curves[i + 21][1][i4] = n16;
					seriesPointCount3++;
				}
				seriesPointCounts[i + 21] = seriesPointCount3 - 1;
			}
			colorTotal = 10 * numCols;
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
			final double n = Math.pow(this.pMin * this.pMax, 0.5);
			// Isochore bounds are v at tMin for 3× and 0.05× the geometric mean pressure. So n2 <
			// n3, and the ten volumes rise by (n3/n2)^0.1 = 60^0.1 ≈ 1.506 per step whatever the
			// gas.
			final double n2 = 8.314 / gas.M / 3.0 / n * this.tMin / 100.0;
			final double n3 = 8.314 / gas.M / 0.05 / n * this.tMin / 100.0;
			String nom;
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&")
				nom = gasName;
			else
				nom = gas.nom;
			if (this.currentDiagram != null)
				chartTitle = this.currentDiagram.getTitle();
			else
				chartTitle = Resources.labelBundle.getString("Diag_gaz") + "  " + nom;
			final double popa = Math.pow(this.pMax / this.pMin, 0.02);
			final double popb = Math.pow(n3 / n2, 0.1);
			for (int i2 = -1; i2 < 9; i2++) {
				final double v2 = Math.pow(popb, i2 + 1) * n2;
				xAxisValues[8 - i2] = "v = " + NumericUtils.formatWithDefaultLocale(v2, 4);
				int seriesPointCount = 0;
				for (int i3 = 0; i3 < 51; i3++) {
					final double pressure = Math.pow(popa, i3) * this.pMin;
					// Temperature on the isochore from T = p·v·100·M/8.314. Below tMin it is held
					// at tMin, so the low-pressure end of the curve runs vertically at h(tMin).
					isochoreTemperature = pressure * v2 * 100.0 / 8.314 * gas.M;
					if (isochoreTemperature < this.tMin) {
						isochoreTemperature = this.tMin;
					}
					this.curves[i2 + 1][0][i3] = gas.enthalpy(isochoreTemperature) / gas.M;
					this.curves[i2 + 1][1][i3] = pressure;
					seriesPointCount++;
				}
				seriesPointCounts[i2 + 1] = seriesPointCount - 1;
			}
			for (int i4 = -1; i4 < 9; i4++) {
				final double sHigh = gas.entropy(this.tMax, n * 0.05) / gas.M;
				final double sLow = gas.entropy(this.tMin, n * 3.0) / gas.M;
				final double curveY = sLow + (sHigh - sLow) / 11.0 * (i4 + 1);
				xAxisValues[18 - i4] = "s = " + NumericUtils.formatWithDefaultLocale(curveY, 3);
				int seriesPointCount2 = 0;
				final double curveY2 = (this.tMax - this.tMin) / 50.0;
				int n5 = -1;
				for (int i5 = 0; i5 < 51; i5++) {
					final double temperature = this.tMin + curveY2 * i5;
					double t_sp = 0.0;
					try {
						t_sp = gas.T_sp(curveY * gas.M, temperature, this.pMin, this.pMax, "");
					} catch (DetailedException ex) {}
					if (t_sp > 0.8 * this.pMin && t_sp < 1.2 * this.pMax) {
						++n5;
						this.curves[i4 + 11][0][n5] = gas.enthalpy(temperature) / gas.M;
						this.curves[i4 + 11][1][n5] = t_sp;
						seriesPointCount2++;
					}
				}
				seriesPointCounts[i4 + 11] = seriesPointCount2 - 1;
			}
			for (int i6 = -1; i6 < 9; i6++) {
				final double step = (this.tMax - this.tMin) / 10.0;
				final double h = this.tMin + step * (i6 + 1);
				// The label shows the temperature in the selected unit.
				xAxisValues[28 - i6] = "T = " + NumericUtils.formatWithDefaultLocale(h - tempOffset, 2);
				int seriesPointCount3 = 0;
				for (int i7 = 0; i7 < 51; i7++) {
					final double pressure2 = Math.pow(popa, i7) * this.pMin;
					// Isotherms are vertical lines in the h-p chart because h depends only on T.
					this.curves[i6 + 21][0][i7] = gas.enthalpy(h) / gas.M;
					this.curves[i6 + 21][1][i7] = pressure2;
					seriesPointCount3++;
				}
				seriesPointCounts[i6 + 21] = seriesPointCount3 - 1;
			}
			colorTotal = 10 * numCols;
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
	public final void readParams(final File file) {
		try {
			final InputStreamReader fileReader = new FileReader(file);
			final BufferedReader bufferedReader;
			(bufferedReader = new BufferedReader(fileReader)).readLine();
			final String line = bufferedReader.readLine();
			final StringTokenizer stringTokenizer;
			(stringTokenizer = new StringTokenizer(line, "\t")).nextToken();
			gasName = stringTokenizer.nextToken();
			tempUnit = stringTokenizer.nextToken();
			final boolean debug = NumericUtils.debugFlag;
			// Any unit other than "K" is treated as Celsius with offset 273.15. The checkboxes are
			// synced only once buildMenus has created them.
			if (tempUnit.equals("K")) {
				tempOffset = 0.0;
				if (kelvinItem != null)
					kelvinItem.setState(true);
				if (celsiusItem != null)
					celsiusItem.setState(false);
			} else {
				tempUnit = "C";
				tempOffset = 273.15;
				if (kelvinItem != null)
					kelvinItem.setState(false);
				if (celsiusItem != null)
					celsiusItem.setState(true);
			}
			final String line2 = bufferedReader.readLine();
			final StringTokenizer stringTokenizer2;
			(stringTokenizer2 = new StringTokenizer(line2, "\t")).nextToken();
			pMin = NumericUtils.parseDouble(stringTokenizer2.nextToken());
			final String line3 = bufferedReader.readLine();
			final StringTokenizer stringTokenizer3;
			(stringTokenizer3 = new StringTokenizer(line3, "\t")).nextToken();
			pMax = NumericUtils.parseDouble(stringTokenizer3.nextToken());
			final String line4 = bufferedReader.readLine();
			final StringTokenizer stringTokenizer4;
			(stringTokenizer4 = new StringTokenizer(line4, "\t")).nextToken();
			tMin = NumericUtils.parseDouble(stringTokenizer4.nextToken());
			final String line5 = bufferedReader.readLine();
			final StringTokenizer stringTokenizer5;
			(stringTokenizer5 = new StringTokenizer(line5, "\t")).nextToken();
			tMax = NumericUtils.parseDouble(stringTokenizer5.nextToken());
			bufferedReader.readLine();
			bufferedReader.readLine();
			final String line6 = bufferedReader.readLine();
			StringTokenizer st = new StringTokenizer(line6, "\t");
			backgroundRed = NumericUtils.parseInt(st.nextToken());
			backgroundGreen = NumericUtils.parseInt(st.nextToken());
			backgroundBlue = NumericUtils.parseInt(st.nextToken());
			backgroundColor = new Color(backgroundRed, backgroundGreen, backgroundBlue);
			bufferedReader.readLine();
			for (int i = 0; i < 10; i++) {
				final String colorLine = bufferedReader.readLine();
				st = new StringTokenizer(colorLine, "\t");
				palette[i] = new Color(NumericUtils.parseInt(st.nextToken()), NumericUtils.parseInt(st.nextToken()), NumericUtils.parseInt(st.nextToken()));
			}
			bufferedReader.readLine();
			final String line7 = bufferedReader.readLine();
			st = new StringTokenizer(line7, "\t");
			xFlag1 = NumericUtils.parseBoolean(st.nextToken());
			xFlag2 = NumericUtils.parseBoolean(st.nextToken());
			xFlag3 = NumericUtils.parseBoolean(st.nextToken());
			xFlag4 = NumericUtils.parseBoolean(st.nextToken());
			xFlag5 = NumericUtils.parseBoolean(st.nextToken());
			xFlag6 = NumericUtils.parseBoolean(st.nextToken());
			final String line8 = bufferedReader.readLine();
			st = new StringTokenizer(line8, "\t");
			// xVal2 is read before xVal1, matching the order in which writeParams writes them.
			xVal2 = NumericUtils.parseDouble(st.nextToken());
			xVal1 = NumericUtils.parseDouble(st.nextToken());
			xVal3 = NumericUtils.parseDouble(st.nextToken());
			xVal4 = NumericUtils.parseDouble(st.nextToken());
			xVal5 = NumericUtils.parseDouble(st.nextToken());
			bufferedReader.readLine();
			final String line9 = bufferedReader.readLine();
			st = new StringTokenizer(line9, "\t");
			yFlag1 = NumericUtils.parseBoolean(st.nextToken());
			yFlag2 = NumericUtils.parseBoolean(st.nextToken());
			yFlag3 = NumericUtils.parseBoolean(st.nextToken());
			yFlag4 = NumericUtils.parseBoolean(st.nextToken());
			yFlag5 = NumericUtils.parseBoolean(st.nextToken());
			yFlag6 = NumericUtils.parseBoolean(st.nextToken());
			final String line10 = bufferedReader.readLine();
			st = new StringTokenizer(line10, "\t");
			yVal1 = NumericUtils.parseDouble(st.nextToken());
			yVal2 = NumericUtils.parseDouble(st.nextToken());
			yVal3 = NumericUtils.parseDouble(st.nextToken());
			yVal4 = NumericUtils.parseDouble(st.nextToken());
			yVal5 = NumericUtils.parseDouble(st.nextToken());
			bufferedReader.close();
			fileReader.close();
			final CorpsLibrary library = new CorpsLibrary();
			boolean useLibrary = false;
			// The library gas is used only when the name is listed in library.gasNames; otherwise
			// the user-defined gas of that name is loaded.
			for (int j = 0; j < library.gasNames.length; j++)
				if (gasName.equals(library.gasNames[j]))
					useLibrary = true;
			try {
				gas = new ModifiableGasCorps(gasName, useLibrary);
			} catch (SubstanceNotFoundException cnfe2) {
				gas = null;
				JOptionPane.showMessageDialog(this, Resources.labelBundle.getString("Le_gaz") + gasName + Resources.labelBundle.getString("existe_pas"));
				try {
					gas = new ModifiableGasCorps(Resources.labelBundle.getString("air"), false);
				} catch (SubstanceNotFoundException cnfe3) {}
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, Resources.labelBundle.getString("fich_param_mal_conf"));
			ex.printStackTrace();
		}
		// Set even when loading failed, so writeParams can still save the name read from the file.
		lastGasName = gasName;
	}
	/**
	 * Copies the values staged by the range dialog. editComposition is cleared once its dialog
	 * opens, while reselectGas and createGas are left as set.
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
	public final void loadGas(final String qVal) {
		try {
			gas = new ModifiableGasCorps(qVal, false);
		} catch (SubstanceNotFoundException ex) {
			gas = null;
			JOptionPane.showMessageDialog(this, Resources.labelBundle.getString("Le_gaz") + qVal + Resources.labelBundle.getString("existe_pas"));
		}
		// Redraws even when gas could not be loaded and is null.
		onFileLoaded(paramFile);
		refreshScale();
		repaint();
	}
	/**
	 * cycle.values columns are 0 h, 1 p, 2 T in kelvin, 3 s, 4 Cp and 5 v. Table column c shows
	 * values[c − 1], and column 0 shows the point name.
	 */
	protected final void fillRow(final int n, final int index) {
		for (int i = 0; i < 6; i++)
			regimesRows[n][i + 1] = NumericUtils.formatGrouped(cycle.values[index][i], 5, NumericUtils.defaultLocale);
		// Column 3 is rewritten so the temperature appears in the selected unit.
		regimesRows[n][3] = NumericUtils.formatGrouped(cycle.values[index][2] - tempOffset, 5, NumericUtils.defaultLocale);
		regimesRows[n][0] = cycle.pointNames[index];
	}
	public final void fillTable() {
		for (int i = 0; i < rowCount; i++)
			fillRow(i, i);
		columnNames[3] = new StringBuffer(String.valueOf(Resources.labelBundle.getString("temperature"))).append(" (").append(tempUnit).append(")").toString();
		headerRowData[0] = columnNames[0];
		headerRowData[1] = columnNames[1];
		headerRowData[2] = columnNames[2];
		headerRowData[3] = columnNames[3];
		headerRowData[4] = columnNames[4];
		headerRowData[5] = columnNames[5];
		headerRowData[6] = columnNames[6];
	}
	public final void writeParams(File file) {
		try {
			final OutputStreamWriter fileWriter = new FileWriter(file);
			new String();
			final StringBuffer paramBuffer = new StringBuffer();
			String name;
			// For the two bracketed gas names, lastGasName is saved instead of gas.nom.
			if (gas.nom == "[temp_sec]" || gas.nom == "&temp_sec&") {
				name = lastGasName;
			}
			else {
				name = gas.nom;
			}
			paramBuffer.append(Resources.labelBundle.getString("Diag_gaz")).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("gaz")).append(fieldSeparator).append(name).append(fieldSeparator).append(tempUnit).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Pmin_(bar)")).append(fieldSeparator).append(NumericUtils.doubleToString(pMin)).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Pmax_(bar)")).append(fieldSeparator).append(NumericUtils.doubleToString(pMax)).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("T_min")).append(tempUnit).append(fieldSeparator).append(NumericUtils.doubleToString(tMin)).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("T_max")).append(tempUnit).append(fieldSeparator).append(NumericUtils.doubleToString(tMax)).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Couleurs_fond_graph")).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Rouge")).append(fieldSeparator).append(Resources.labelBundle.getString("Vert")).append(fieldSeparator).append(Resources.labelBundle.getString("Bleu")).append(lineSeparator);
			paramBuffer.append(NumericUtils.intToString(backgroundColor.getRed())).append(fieldSeparator).append(NumericUtils.intToString(backgroundColor.getGreen())).append(fieldSeparator).append(NumericUtils.intToString(backgroundColor.getBlue())).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Couleurs_traits_graph")).append(lineSeparator);
			for (int i = 0; i < 10; i++)
				paramBuffer.append(NumericUtils.intToString(palette[i].getRed())).append(fieldSeparator).append(NumericUtils.intToString(palette[i].getGreen())).append(fieldSeparator).append(NumericUtils.intToString(palette[i].getBlue())).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Dispo_absc")).append(lineSeparator);
			paramBuffer.append(NumericUtils.booleanToString(xFlag1)).append(fieldSeparator).append(NumericUtils.booleanToString(xFlag2)).append(fieldSeparator).append(NumericUtils.booleanToString(xFlag3)).append(fieldSeparator).append(NumericUtils.booleanToString(xFlag4)).append(fieldSeparator).append(NumericUtils.booleanToString(xFlag5)).append(fieldSeparator).append(NumericUtils.booleanToString(xFlag6)).append(lineSeparator);
			// The leading separator yields no empty token when read back, since StringTokenizer
			// skips leading delimiters, as long as fieldSeparator is a tab.
			paramBuffer.append(fieldSeparator).append(NumericUtils.doubleToString(xVal2)).append(fieldSeparator).append(NumericUtils.doubleToString(xVal1)).append(fieldSeparator).append(NumericUtils.doubleToString(xVal3)).append(fieldSeparator).append(NumericUtils.doubleToString(xVal4)).append(fieldSeparator).append(NumericUtils.doubleToString(xVal5)).append(lineSeparator);
			paramBuffer.append(Resources.labelBundle.getString("Dispo_ord")).append(lineSeparator);
			paramBuffer.append(NumericUtils.booleanToString(yFlag1)).append(fieldSeparator).append(NumericUtils.booleanToString(yFlag2)).append(fieldSeparator).append(NumericUtils.booleanToString(yFlag3)).append(fieldSeparator).append(NumericUtils.booleanToString(yFlag4)).append(fieldSeparator).append(NumericUtils.booleanToString(yFlag5)).append(fieldSeparator).append(NumericUtils.booleanToString(yFlag6)).append(lineSeparator);
			paramBuffer.append(fieldSeparator).append(NumericUtils.doubleToString(yVal1)).append(fieldSeparator).append(NumericUtils.doubleToString(yVal2)).append(fieldSeparator).append(NumericUtils.doubleToString(yVal3)).append(fieldSeparator).append(NumericUtils.doubleToString(yVal4)).append(fieldSeparator).append(NumericUtils.doubleToString(yVal5)).append(lineSeparator);
			final String str = paramBuffer.toString();
			final boolean debug = NumericUtils.debugFlag;
			fileWriter.write(str.toCharArray(), 0, str.length());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception ex) {
			System.out.println(ex + " saving paramGas.txt");
		}
	}
	/**
	 * Loops until a gas is set. Types 2 and below are refused as non-gases, type 3 is a library
	 * gas and type 4 a user-defined gas.
	 */
	private void selectGas() {
		prepareGasSelection();
		setCursor(Cursor.getPredefinedCursor(3));
		selectionDone = false;
		while (!selectionDone) {
			setCursor(Cursor.getPredefinedCursor(3));
			String str = new String(Resources.labelBundle.getString("Select_gaz"));
			selectedName = "";
			synchronized (selectedName) {
				selectionDialog = new SelectionDialog(this, str, true, false, null);
				selectionDialog.addListener(new MessageOkListener(this));
				selectionDialog.show();
			}
			final String qVal = selectedName;
			if (selectedType <= 2 && !selectedName.equals("")) {
				final String notGasMessage = Resources.labelBundle.getString("Le_corps") + qVal + Resources.labelBundle.getString("est_pas_gaz");
				str = notGasMessage + Resources.labelBundle.getString("Veuillez_selecti");
				JOptionPane.showMessageDialog(this, str);
			}
			if (selectedType == 3) {
				try {
					gas = new ModifiableGasCorps(qVal, true);
					selectionDone = true;
				} catch (SubstanceNotFoundException ex) {
					gas = null;
					str = Resources.labelBundle.getString("Le_gaz") + qVal + Resources.labelBundle.getString("existe_pas");
					JOptionPane.showMessageDialog(this, str);
				}
			}
			if (this.selectedType == 4) {
				try {
					gas = new ModifiableGasCorps(qVal, false);
				} catch (SubstanceNotFoundException ex2) {
					gas = null;
					str = Resources.labelBundle.getString("Le_gaz") + qVal + Resources.labelBundle.getString("existe_pas");
					JOptionPane.showMessageDialog(this, str);
				}
				if (!gas.exists) {
					final boolean create;
					if (create = NumericUtils.confirmDialog(this, Resources.labelBundle.getString("Cree_nouv_gaz"), Resources.labelBundle.getString("Revenir_liste"), Resources.labelBundle.getString("ATTENTION_!"), str))
						this.createNewGas = true;
					else
						this.createNewGas = false;
					// Declining to create the missing gas ends the whole application.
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
				JOptionPane.showMessageDialog(this, Resources.labelBundle.getString("Cliquez_corps"));
		}
		lastGasName = selectedName;
		setCursor(Cursor.getPredefinedCursor(1));
	}
	/**
	 * Every curve of family i is drawn with palette[i], so palette[0] is never used for curves.
	 * With colorTotal 30 and three families, slots 0–9 get palette[1], 10–19 palette[2] and 20–29
	 * palette[3].
	 */
	public final void assignColors() {
		curveColors = new Color[colorTotal];
		final int n = colorTotal / numCols;
		for (int i = 1; i <= numCols; i++) {
			for (int j = 1; j <= n; j++)
				curveColors[(i - 1) * n + j - 1] = palette[i];
			familySizes[i - 1] = n;
		}
	}
	/**
	 * Maps a curve index to its family. With sizes of 10, indices 0–9 give 0, 10–19 give 1, 20–30
	 * give 2 (the last bound is inclusive), and anything else gives −1.
	 */
	public final int familyOf(int i) {
		if (i < this.familySizes[0])
			i = 0;
		else if (i >= this.familySizes[0] && i < this.familySizes[1] + this.familySizes[0])
			i = 1;
		else if (i >= this.familySizes[1] + this.familySizes[0] && i <= this.familySizes[2] + this.familySizes[1] + this.familySizes[0])
			i = 2;
		else
			i = -1;
		return i;
	}
	public final boolean isGasAllowed() {
		// An empty list allows every gas. Otherwise the test is a substring search, so a name
		// contained anywhere in the list also passes.
		if (allowedGases == "")
			return true;
		final int index;
		if ((index = allowedGases.indexOf(gas.nom)) == -1)
			return false;
		return true;
	}
	public final void readTable(final int n) {
		for (int i = 0; i < n; i++) {
			cycle.pointNames[i] = (String) regimesRows[i][0];
			cycle.values[i][0] = NumericUtils.parseNumber((String) regimesRows[i][1], NumericUtils.defaultLocale);
			cycle.values[i][1] = NumericUtils.parseNumber((String) regimesRows[i][2], NumericUtils.defaultLocale);
			// Temperatures come back from the table in the display unit and are stored in kelvin,
			// so 25 °C becomes 298.15.
			cycle.values[i][2] = NumericUtils.parseNumber((String) regimesRows[i][3], NumericUtils.defaultLocale) + tempOffset;
			cycle.values[i][3] = NumericUtils.parseNumber((String) regimesRows[i][4], NumericUtils.defaultLocale);
			cycle.values[i][4] = NumericUtils.parseNumber((String) regimesRows[i][5], NumericUtils.defaultLocale);
			cycle.values[i][5] = NumericUtils.parseNumber((String) regimesRows[i][6], NumericUtils.defaultLocale);
		}
		repaint();
	}
	public final void computePointAt(final int n, final int n2, final String s) {
		computePoint(gas, n, n2, s);
	}
	public final double temperatureAt(final int i) {
		// Returns kelvin.
		return NumericUtils.parseNumber((String) regimesRows[i][3], NumericUtils.defaultLocale) + tempOffset;
	}
	/**
	 * Every point of a gas chart is reported with quality 1.
	 */
	public final double qualityAt(final int i) {
		return 1.0;
	}
	/**
	 * The per-kg value is multiplied by M before it is handed to corps, as in the other
	 * conversions in this class.
	 */
	final double pressureFromEntropy(final Corps corps, final double n, final double n2) {
		return corps.inv_sT_p(n * corps.M, n2);
	}
	final double pressureFromEnthalpy(final Corps corps, final double n, final double n2) {
		return corps.inv_hT_p(n * corps.M, n2);
	}
	final void fillDisplayRow(final Corps corps, final int n, final int n2) {
		regimesDisplayRows[n + n2 + 1][1] = NumericUtils.formatGrouped(corps.H, 5, NumericUtils.defaultLocale);
		regimesDisplayRows[n + n2 + 1][2] = NumericUtils.formatGrouped(corps.P, 5, NumericUtils.defaultLocale);
		regimesDisplayRows[n + n2 + 1][3] = NumericUtils.formatGrouped(corps.T - tempOffset, 5, NumericUtils.defaultLocale);
		regimesDisplayRows[n + n2 + 1][4] = NumericUtils.formatGrouped(corps.S, 5, NumericUtils.defaultLocale);
		regimesDisplayRows[n + n2 + 1][5] = NumericUtils.formatGrouped(corps.getCp(corps.Cv), 5, NumericUtils.defaultLocale);
		regimesDisplayRows[n + n2 + 1][6] = NumericUtils.formatGrouped(corps.V, 5, NumericUtils.defaultLocale);
		regimesDisplayRows[n + n2 + 1][0] = " ";
	}
	/**
	 * Point line order is T, p, h, s, Cp, v, the same as headerLine. When s is "C", the
	 * temperature is converted to kelvin before storing.
	 */
	protected final void parsePointLine(final String str, final int n, final String s) {
		final StringTokenizer stringTokenizer = new StringTokenizer(str, "\t");
		loadedCycle.pointNames[n] = stringTokenizer.nextToken();
		final String nextToken = stringTokenizer.nextToken();
		double n2 = 0.0;
		try {
			// Any parse failure, null included, surfaces as a plain NumberFormatException.
			n2 = NumericUtils.parseNumberStrict(nextToken, NumericUtils.currentLocale, false, true);
		} catch (NumberFormatException ex) {
			throw new NumberFormatException();
		} catch (NullPointerException ex2) {
			throw new NumberFormatException();
		}
		if (s.equals("C"))
			loadedCycle.values[n][2] = n2 + 273.15;
		else
			loadedCycle.values[n][2] = n2;
		final String nextToken2 = stringTokenizer.nextToken();
		double n3 = 0.0;
		try {
			n3 = NumericUtils.parseNumberStrict(nextToken2, NumericUtils.currentLocale, false, true);
		} catch (NumberFormatException ex3) {
			throw new NumberFormatException();
		}
		if (nextToken2 != null)
			loadedCycle.values[n][1] = n3;
		else
			loadedCycle.values[n][1] = 0.0;
		final String nextToken3;
		if ((nextToken3 = stringTokenizer.nextToken()) != null)
			loadedCycle.values[n][0] = NumericUtils.parseNumberStrict(nextToken3, NumericUtils.currentLocale, false, true);
		else
			loadedCycle.values[n][0] = 0.0;
		final String nextToken4;
		if ((nextToken4 = stringTokenizer.nextToken()) != null)
			loadedCycle.values[n][3] = NumericUtils.parseNumberStrict(nextToken4, NumericUtils.currentLocale, false, true);
		else
			loadedCycle.values[n][3] = 0.0;
		final String nextToken5;
		if ((nextToken5 = stringTokenizer.nextToken()) != null)
			loadedCycle.values[n][4] = NumericUtils.parseNumberStrict(nextToken5, NumericUtils.currentLocale, false, true);
		else
			loadedCycle.values[n][4] = 0.0;
		final String nextToken6;
		if ((nextToken6 = stringTokenizer.nextToken()) != null)
			loadedCycle.values[n][5] = NumericUtils.parseNumberStrict(nextToken6, NumericUtils.currentLocale, false, true);
		else
			loadedCycle.values[n][5] = 0.0;
	}
	public final void saveCycle() {
		FileDialog fileDialog2;
		(fileDialog2 = new FileDialog(this, Resources.labelBundle.getString("Sauv_cycle"), 1)).setDirectory(cycleDir);
		fileDialog2.show();
		final StringBuffer sb = new StringBuffer();
		final String file = fileDialog2.getFile();
		workDir = fileDialog2.getDirectory();
		if (file != null) {
			sb.append(file);
			final File fileToWrite = new File(workDir, sb.toString());
			try {
				final OutputStreamWriter fileWriter = new FileWriter(fileToWrite);
				final String str = new String(Resources.labelBundle.getString("Diag_copyr"));
				final Date date = new Date();
				// Styles 1 and 0 are DateFormat.LONG for the date and FULL for the time.
				final String format = DateFormat.getDateTimeInstance(1, 0, NumericUtils.usLocale).format(date);
				String str2 = str + lineSeparator + Resources.labelBundle.getString("Fichier_de_cycle") + fieldSeparator + format + lineSeparator + "lang=" + NumericUtils.languageCode + fieldSeparator + "color=true" + fieldSeparator + "saveUniv=true" + lineSeparator;
				String s2 = str2 + Resources.labelBundle.getString("Titre_du_cycle") + fieldSeparator + cycle.title + lineSeparator;
				String s3 = s2 + Resources.labelBundle.getString("Descriptif") + fieldSeparator + description + lineSeparator;
				s2 = s3 + gasInfoLine() + lineSeparator;
				s3 = s2 + Resources.labelBundle.getString("Nombre_de_points") + fieldSeparator + NumericUtils.intToString(cycle.pointCount) + lineSeparator;
				str2 = s3 + headerLine() + lineSeparator;
				for (int i = 0; i < cycle.pointCount; ++i) {
					String str3 = str2 + cycle.pointNames[i] + fieldSeparator;
					// The temperature is written in the chosen unit, and all numbers use the US
					// locale.
					if (tempUnit.equals("C")) {
						str3 = str3 + NumericUtils.formatGrouped(cycle.values[i][2] - tempOffset, 6, NumericUtils.usLocale) + fieldSeparator;
					} else {
						str3 = str3 + NumericUtils.formatGrouped(cycle.values[i][2], 6, NumericUtils.usLocale) + fieldSeparator;
					}
					// j runs 1 then 0 so pressure precedes enthalpy, matching headerLine.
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
			}
		}
	}
	public final void reorderColumns() {
		// Model order is name, h, p, T, s, Cp, v. Moving view column 3 to 1 and then 2 to 3 gives
		// name, T, p, h, s, Cp, v, the same as headerLine.
		cycleTable.moveColumn(3, 1);
		cycleTable.moveColumn(2, 3);
		super.reorderColumns();
	}
	public final void reloadParams() {
		// Rereads the alternate parameter file and reapplies the diagram defaults.
		readParams(altParamFile);
		currentDiagram.configureDefaults();
	}
}
