/*
 * Shows a vapour diagram for one fluid, with user cycles drawn over its curves. addMenus reads the
 * parameter file and builds the six diagram modes and the fluid and unit menus. It also sets
 * currentMode, so it must run before the fluid, data and painting methods. initFluid then builds a
 * Water or GasComponent object and has the mode configure its axes. For Mollier-based modes,
 * loadData reads the binary curve file; in exergy form it recasts the curves with the reference
 * temperature and adds nine generated lines. Cycles are stored in kelvin and converted with
 * params.offsetKelvin only when shown or written.
 */
package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuBar;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

import app.corps.Corps;
import app.corps.GasComponent;
import app.corps.SubstanceFrame;
import app.corps.Water;
import app.util.FontMenu;
import app.util.FontMenuItem;
import app.util.InputDialog;
import app.util.NumericUtils;

public final class VaporDiagram extends AboutDiagram
{
	/**
	 * Menu item whose action opens a SubstanceFrame for currentCorps.
	 */
	private MenuItem m_affCorps;
	SubstanceFrame corpsDialog;
	CheckboxMenuItem m_Kelvin;
	CheckboxMenuItem m_Celsius;
	/**
	 * One check item per fluid, in the same order as params.bodyNames and the hasData arrays.
	 */
	CheckboxMenuItem[] m_corpsGroup;
	/**
	 * Fluid object used when the selected fluid is not water; isWater chooses between this and
	 * CORPS_H.
	 */
	private GasComponent CORPS_R;
	private Water CORPS_H;
	Object[] options;
	String warningTitle;
	String editorClosedMessage;
	int ligs;
	/**
	 * Copies made by loadData for Mollier files: baseData holds curves 2 to 10 and overlayData
	 * holds curves 11 to 19, each as nine curves of x and y points.
	 */
	private double[][][] baseData;
	private double[][][] overlayData;
	/**
	 * Numbers parsed from each copied curve's label after its three-character prefix.
	 */
	private double[] baseLabelValues;
	private double[] overlayLabelValues;
	private int[] baseDataCounts;
	private int[] baseDataCountsCopy;
	/**
	 * Column separator and line end used in every text file this class writes.
	 */
	String sep = "\t";
	String lineSep = "\n";
	/**
	 * The six diagram modes; curveItems uses the same indices.
	 */
	DiagramBase[] diagramModes;
	CheckboxMenuItem[] curveItems;
	/**
	 * Five curve-visibility items, titled from currentMode.curveTitles and all checked at first.
	 */
	CheckboxMenuItem[] m_loup;
	Menu corpsMenu;
	int corpCount;
	String[] corpNames;
	boolean isWater;
	Corps currentCorps;
	/**
	 * Names of loaded fluids that isReady searches for the selected fluid's label.
	 */
	String loadedFluids = "";
	/**
	 * When set, initFluid shows the data-file warning and rebuilds the curve colours.
	 */
	boolean flagAlert;

	public VaporDiagram()
	{
		// Button labels for confirmation dialogs, taken from the label bundle.
		options = (new Object[] {
				labelBundle.getString("OK"), labelBundle.getString("Annuler")
		});
		warningTitle = labelBundle.getString("ATTENTION");
		editorClosedMessage = labelBundle.getString("Editeur_ferme");
		// Help pages use the "quickrefvap" prefix, and cycle files live in a "vap" subfolder of
		// the inherited cycle directory.
		super.helpPrefix = "quickrefvap";
		super.cycleDir += "vap" + File.separator;
		setTitle(labelBundle.getString("Diag_vap") + labelBundle.getString("Copyright_J._Doe_1999"));
		// Room for 40 curves, each with an x row and a y row of up to 1000 points.
		super.rawDataB = new double[40][2][1000];
		super.rawDataA = new double[40][2][1000];
		// Curves after the first two form four groups; buildColors and readCycleFile divide by
		// this count.
		super.clusterCount = 4;
		super.columnNames[0] = labelBundle.getString("nom_point");
		super.columnNames[1] = labelBundle.getString("enthalpie");
		super.columnNames[2] = labelBundle.getString("pression");
		super.columnNames[3] = (new StringBuffer(String.valueOf(labelBundle.getString("temperature")))).append(" (")
				.append(super.params.unit).append(")").toString();
		super.columnNames[4] = labelBundle.getString("entropie");
		super.columnNames[5] = labelBundle.getString("volume");
		super.columnNames[6] = labelBundle.getString("titre");
		helpMenu.remove(aboutItem);
		// Plot area derived from the panel size. For example, an 800 by 600 panel gives a 750 by
		// 530 canvas and a plot 600 wide and 530 minus topMargin high, with its bottom 130 pixels
		// below that height.
		super.panelSize = super.chartPanel.getSize();
		super.canvasWidth = super.panelSize.width - 50;
		super.canvasHeight = super.panelSize.height - 70;
		super.plotWidth = super.canvasWidth - 150;
		super.plotHeight = super.canvasHeight - super.topMargin;
		super.plotLeft = super.metrics.stringWidth("0000") + 30;
		super.plotBottom = 130 + super.plotHeight;
		super.lineWidth = 2;
	}

	public final void loadResources()
	{
		super.loadResources();
	}

	protected final String buildHeaderLine()
	{
		// The temperature header is rebuilt first so the written line carries the current unit.
		super.columnNames[3] = (new StringBuffer(String.valueOf(labelBundle.getString("temperature"))))
				.append(" (").append(super.params.unit).append(")").toString();
		// Column order is name, T, p, h, s, v, x: the same order saveCycle writes in each row and
		// parseCycleRow reads.
		String headers = (new StringBuffer(String.valueOf(super.columnNames[0]))).append(sep)
				.append(super.columnNames[3]).append(sep).append(super.columnNames[2]).append(" (bar)").append(sep)
				.append(super.columnNames[1]).append(" (kJ/kg)").append(sep).append(super.columnNames[4])
				.append(" (kJ/kg/K)").append(sep).append(super.columnNames[5]).append(" (m3/kg)").append(sep)
				.append(super.columnNames[6]).toString();
		return headers;
	}

	public final void formatRows()
	{
		// The first two labels are copied unchanged, with no prefix or number handling.
		for (int i = 0; i < 2; i++)
		{
			super.columnLabels[i] = super.dataLabels[i];
		}

		for (int i = 2; i < super.dataCount; i++)
		{
			// Labels are a three-character prefix followed by a number. For example, "T= 373.15"
			// gives prefix "T= " and value 373.15.
			String prefix = super.dataLabels[i].substring(0, 3);
			double value = NumericUtils.parseDouble(super.dataLabels[i].substring(3, super.dataLabels[i].length()));
			String suffix = "";
			if (prefix.equals("T= "))
			{
				// Only temperature labels change unit. With offsetKelvin 273.15 the floor is 273,
				// so 373.15 becomes 100.15, and the unit is appended after a space.
				value -= Math.floor(super.params.offsetKelvin);
				suffix = (new StringBuffer(" ")).append(super.params.unit).toString();
			}
			if ((currentMode instanceof ExergyEnthalpyDiagram) || (currentMode instanceof EntropyExergyDiagram))
			{
				// rows 20 to 28 keep the labels computed when the data was loaded
				if (i >= 20 && i <= 28)
				{
					continue;
				}
			}
			// The number is rewritten with three decimals in the default locale, grouped, after
			// the original prefix.
			super.columnLabels[i] = (new StringBuffer(String.valueOf(prefix)))
					.append(NumericUtils.formatGrouped(value, 3, NumericUtils.defaultLocale)).append(suffix).toString();
		}

	}

	public final void addMenus(MenuBar mainMenuBar)
	{
		// Everything below reads params, so the parameter file is loaded first.
		super.params = new DiagnosticIniFile();
		super.params.load();
		corpCount = super.params.bodyCount;
		corpNames = new String[corpCount];
		// Indices 0 to 5 here match curveItems and the hasData lookups in getPressureAt.
		diagramModes = new DiagramBase[6];
		diagramModes[0] = new HpDiagram(this);
		diagramModes[1] = new TsDiagram(this);
		diagramModes[2] = new PvDiagram(this);
		diagramModes[3] = new MollierDiagram(this);
		diagramModes[4] = new ExergyEnthalpyDiagram(this);
		diagramModes[5] = new EntropyExergyDiagram(this);
		corpsMenu = new FontMenu(labelBundle.getString("Corps"), menuFont);
		m_corpsGroup = new CheckboxMenuItem[super.params.bodyCount];
		curveItems = new CheckboxMenuItem[diagramModes.length];
		m_loup = new CheckboxMenuItem[5];
		DiagramItemListener ecouteurMenuDiag = new DiagramItemListener(this);
		m_affCorps = new FontMenuItem(labelBundle.getString("Affiche_corps"), menuFont);
		m_affCorps.setActionCommand("aff_corps");
		m_affCorps.addActionListener(this);
		viewMenu.add(m_affCorps);
		viewMenu.insertSeparator(4);
		for (int i = 0; i < diagramModes.length; i++)
		{
			// The mode whose file suffix equals params.value is checked and becomes currentMode;
			// the curve items built at the end of this method read its titles.
			if (super.params.value.equals(diagramModes[i].getFileSuffix()))
			{
				curveItems[i] = new CheckboxMenuItem(diagramModes[i].getCoordLabel(), true);
				currentMode = diagramModes[i];
			}
			else
			{
				curveItems[i] = new CheckboxMenuItem(diagramModes[i].getCoordLabel(), false);
			}
			diagramModes[i].refreshLabels();
			curveItems[i].addItemListener(ecouteurMenuDiag);
			viewMenu.add(curveItems[i]);
		}

		// The fluid entries are in the same order as params.bodyNames, and the hasData arrays are
		// indexed the same way.
		for (int i = 0; i < super.params.bodyCount; i++)
		{
			corpNames[i] = super.params.bodyNames[i];
			if (super.params.bodyNames[i].equals(super.params.selectedBody))
			{
				m_corpsGroup[i] = new CheckboxMenuItem(labelBundle.getString(super.params.bodyNames[i]), true);
				// For the selected fluid, each diagram-mode item is enabled only where that mode
				// has data for this fluid index.
				getPressureAt(i);
			}
			else
			{
				m_corpsGroup[i] = new CheckboxMenuItem(labelBundle.getString(super.params.bodyNames[i]), false);
			}
			m_corpsGroup[i].addItemListener(ecouteurMenuDiag);
			corpsMenu.add(m_corpsGroup[i]);
		}

		mainMenuBar.add(corpsMenu);
		// Any unit other than "K" leaves Celsius checked.
		if (super.params.unit.equals("K"))
		{
			m_Kelvin = new CheckboxMenuItem("K", true);
		}
		else
		{
			m_Kelvin = new CheckboxMenuItem("K", false);
		}
		m_Kelvin.addItemListener(ecouteurMenuDiag);
		temperatureMenu.add(m_Kelvin);
		if (super.params.unit.equals("K"))
		{
			m_Celsius = new CheckboxMenuItem("C", false);
		}
		else
		{
			m_Celsius = new CheckboxMenuItem("C", true);
		}
		m_Celsius.addItemListener(ecouteurMenuDiag);
		temperatureMenu.add(m_Celsius);
		mainMenuBar.add(temperatureMenu);
		temperatureMenu.insertSeparator(3);
		// The reference-temperature item is handled in this class's actionPerformed under the
		// "m_temp_T0" command.
		temperatureConstant.setActionCommand("m_temp_T0");
		temperatureConstant.addActionListener(this);
		temperatureMenu.add(temperatureConstant);
		for (int i = 0; i < 5; i++)
		{
			m_loup[i] = new CheckboxMenuItem(currentMode.curveTitles[i], true);
			m_loup[i].setFont(menuFont);
			m_loup[i].addItemListener(this);
			curvesMenu.add(m_loup[i]);
		}

		// Fluids with no data in the current mode are disabled.
		computeXRange();
	}

	protected final void getPressureAt(int i)
	{
		// i is a fluid index; each mode's hasData entry for it decides whether that mode can be
		// chosen.
		for (int m = 0; m < diagramModes.length; m++)
		{
			if (curveItems[m] != null)
			{
				// The check state is read before the enabled flag is set and written back after
				// it, so only the enabled flag changes.
				boolean x = curveItems[m].getState();
				curveItems[m].setEnabled(diagramModes[m].hasData[i]);
				curveItems[m].setState(x);
			}
		}
	}

	/**
	 * Enables each fluid item by the current mode's hasData. If the mode has no hasData array, the
	 * items keep their state.
	 */
	public final void computeXRange()
	{
		for (int i = 0; i < super.params.bodyCount; i++)
		{
			if (currentMode.hasData != null)
			{
				m_corpsGroup[i].setEnabled(currentMode.hasData[i]);
			}
		}
	}

	public final void actionPerformed(ActionEvent e)
	{
		// The base class handles its own commands first; the branches below act only on their own
		// sources.
		super.actionPerformed(e);
		e.getActionCommand();
		Object source;
		if ((source = e.getSource()) == null)
		{
			GraphFrame newFrame = this;
			StringBuffer fname = new StringBuffer();
			FileDialog loadFileDialog = null;
			// Reads a gzip-compressed serialized Vector and shows its first element as a
			// VaporDiagram. A cancelled dialog falls back to "Diag_data.dat" in the working
			// directory.
			loadFileDialog = new FileDialog(newFrame, labelBundle.getString("Relect_fich"), FileDialog.LOAD);
			loadFileDialog.show();
			fname.setLength(0);
			String tempFname;
			if ((tempFname = loadFileDialog.getFile()) != null)
			{
				fname.append(tempFname);
			}
			else
			{
				fname.append("Diag_data.dat");
			}
			try
			{
				FileInputStream fis = new FileInputStream(fname.toString());
				GZIPInputStream gis = new GZIPInputStream(fis);
				ObjectInputStream ois;
				Vector diagramsToLoad = (Vector) (ois = new ObjectInputStream(gis)).readObject();
				newFrame.toolkit = Toolkit.getDefaultToolkit();
				VaporDiagram emptyDiag;
				(emptyDiag = (VaporDiagram) diagramsToLoad.elementAt(0)).show();
			}
			catch (Exception ex)
			{
				System.out.println(ex);
				return;
			}
		}
		else if (source == null)
		{
			// Writes this window, wrapped in a one-element Vector, as a gzip-compressed serialized
			// object. A cancelled dialog writes to "Diag_data.dat".
			VaporDiagram saveDiag = this;
			Vector diagramsToSave;
			(diagramsToSave = new Vector()).addElement(saveDiag);
			FileDialog saveFileDialog;
			(saveFileDialog = new FileDialog(saveDiag, labelBundle.getString("Sauvegarde_fichier"), FileDialog.SAVE)).show();
			StringBuffer fname = new StringBuffer();
			String tempFname;
			if ((tempFname = saveFileDialog.getFile()) != null)
			{
				fname.append(tempFname);
			}
			else
			{
				fname.append("Diag_data.dat");
			}
			try
			{
				FileOutputStream fos = new FileOutputStream(fname.toString());
				GZIPOutputStream gos = new GZIPOutputStream(fos);
				ObjectOutputStream oos;
				(oos = new ObjectOutputStream(gos)).writeObject(diagramsToSave);
				oos.flush();
				oos.close();
			}
			catch (Exception ex)
			{
				System.out.println(ex);
				return;
			}
		}
		else if (source == m_affCorps)
		{
			// Nothing opens until initFluid has built a fluid object.
			if (currentCorps != null)
			{
				corpsDialog = new SubstanceFrame(currentCorps);
				corpsDialog.show();
			}
		}
		else if (source == temperatureConstant)
		{
			GraphFrame tgf = this;
			// The prompt shows T0 in the display unit, with two decimals.
			String msgTemp = NumericUtils.formatGrouped(tgf.referenceTemp - tgf.params.offsetKelvin, 2,
					NumericUtils.defaultLocale);
			String Tref = InputDialog.prompt(tgf,
					(new StringBuffer(String.valueOf(messageBundle.getString("Entrez_T0"))))
							.append(tgf.params.unit).append(")").toString(), msgTemp);
			double temp;
			// The entry is converted back to kelvin and kept only if positive. In Celsius, 25
			// gives 298.15 and is kept; -300 gives -26.85, so the old T0 stays.
			if ((temp = NumericUtils.parseNumber(Tref, NumericUtils.defaultLocale) + tgf.params.offsetKelvin) > 0.0D)
			{
				tgf.referenceTemp = temp;
			}
			// The redraw reads the parameter file again, T0 with it: the file takes the new T0 first.
			tgf.saveParams(tgf.paramFile);
			tgf.currentMode.refreshDiagram();
		}
	}

	public final String getExtraInfo()
	{
		// Line of the form "selected fluid label, tab, unit", which saveCycle writes into cycle
		// files.
		return (new StringBuffer(String.valueOf(labelBundle.getString("Corps_selectionne___"))))
				.append(labelBundle.getString(super.params.selectedBody)).append(sep)
				.append(super.params.unit).toString();
	}

	public final void arrangeColumns()
	{
		// From model order name, h, p, T, s: moving column 3 to 1 gives name, T, h, p, s. Moving 2
		// to 3 then gives name, T, p, h, s, the order of the header line.
		dataTable.moveColumn(3, 1);
		dataTable.moveColumn(2, 3);
		super.arrangeColumns();
	}

	public final void computeState(double x, double y)
	{
		// Water and the other fluids use different property classes; isWater, set in initFluid,
		// picks one.
		Corps currentFluid;
		if (!isWater)
		{
			currentFluid = CORPS_R;
		}
		else
		{
			currentFluid = CORPS_H;
		}
		// The mode turns the screen point into a state; it leaves pressure in computedValue and
		// temperature in secondInput.
		currentMode.solveState(currentFluid, x, y);
		double pression = currentMode.computedValue;
		double temperature = currentMode.secondInput;
		// -999 in either value means no state was found, and all three info strings are cleared.
		if (temperature != -999.0D && pression != -999.0D)
		{
			// Fills H, P, T, S, V and quality for the point, keeping the fluid's current quality
			// xx. Temperature is shown in the display unit by subtracting offsetKelvin.
			currentFluid.etat_complet(temperature, pression, currentFluid.xx);
			enthalpyInfo = (new StringBuffer(String.valueOf(labelBundle.getString("enthalpie___h___")))).append(
					NumericUtils.formatGrouped(currentFluid.H, 2, NumericUtils.defaultLocale)).append(" ")
					.append(labelBundle.getString("_kJ/kg,_____")).append(labelBundle.getString("pression___p___"))
					.append(NumericUtils.formatGrouped(currentFluid.P, 4, NumericUtils.defaultLocale)).append(" ")
					.append(labelBundle.getString("_bar,_____")).append(labelBundle.getString("temperature___T___"))
					.append(NumericUtils.formatGrouped(currentFluid.T - super.params.offsetKelvin, 2, NumericUtils.defaultLocale))
					.append(" ").append(super.params.unit).append(",").toString();
			entropyInfo = (new StringBuffer(String.valueOf(labelBundle.getString("entropie___s___")))).append(
					NumericUtils.formatGrouped(currentFluid.S, 3, NumericUtils.defaultLocale)).append(" ")
					.append(labelBundle.getString("_kJ/kg/K,_____")).append(labelBundle.getString("volume___v___"))
					.append(NumericUtils.formatGrouped(currentFluid.V, 3, NumericUtils.defaultLocale)).append(" ")
					.append(labelBundle.getString("_m3/kg,_____")).append(labelBundle.getString("titre___x___"))
					.append(NumericUtils.formatGrouped(currentFluid.xx, 3, NumericUtils.defaultLocale)).toString();
			titreInfo = "";
		}
		else
		{
			entropyInfo = "";
			enthalpyInfo = "";
			titreInfo = "";
		}
	}

	/**
	 * Copies table rows into the cycle. Model columns 1 to 6 (h, p, T, s, v, x) go to values 0 to
	 * 5, the inverse of fillRow.
	 */
	public final void loadCycleRows(int nbPoints)
	{
		for (int i = 0; i < nbPoints; i++)
		{
			super.cycle.names[i] = (String) super.data[i][0];
			super.cycle.values[i][0] = NumericUtils.parseNumber((String) super.data[i][1], NumericUtils.defaultLocale);
			super.cycle.values[i][1] = NumericUtils.parseNumber((String) super.data[i][2], NumericUtils.defaultLocale);
			// The table shows temperature in the display unit, so the offset is added back to
			// store kelvin.
			super.cycle.values[i][2] = NumericUtils.parseNumber((String) super.data[i][3], NumericUtils.defaultLocale)
					+ super.params.offsetKelvin;
			super.cycle.values[i][3] = NumericUtils.parseNumber((String) super.data[i][4], NumericUtils.defaultLocale);
			super.cycle.values[i][4] = NumericUtils.parseNumber((String) super.data[i][5], NumericUtils.defaultLocale);
			super.cycle.values[i][5] = NumericUtils.parseNumber((String) super.data[i][6], NumericUtils.defaultLocale);
		}

		repaint();
	}

	/**
	 * Only the Ts diagram has temperature on x, so only there is x moved into the display unit.
	 */
	public final double transformX(double x)
	{
		if (super.params.value.equals("Ts"))
		{
			x -= super.params.offsetKelvin;
		}
		return x;
	}

	/**
	 * Reads curve data as text. The first line is the title and the mode name; each curve then
	 * takes two lines, its label with x values and a cluster label with y values.
	 */
	public final void readCycleFile(File f)
	{
		InputStreamReader inStream = null;
		try
		{
			inStream = new FileReader(f);
			BufferedReader reader = new BufferedReader(inStream);
			String line = reader.readLine();
			StringTokenizer st = new StringTokenizer(line, "\t");
			super.title = st.nextToken();
			super.currentModeName = st.nextToken();
			// The title read from the file is replaced by the current mode's title.
			super.title = currentMode.getTitle();
			int cptPts = -1;
			StringBuffer curveName = new StringBuffer("");
			// The "Fin" check comes after the lines are read, so the "Fin" block is counted once
			// and removed after the loop.
			while ((line = reader.readLine()) != null && !curveName.toString().equals("Fin"))
			{
				cptPts++;
				StringTokenizer lineTokenizer = new StringTokenizer(line, "\t");
				String nom = lineTokenizer.nextToken();
				super.dataLabels[cptPts] = nom;
				curveName.setLength(0);
				curveName.append(super.dataLabels[cptPts]);
				int cptCol = -1;
				while (lineTokenizer.hasMoreTokens())
				{
					cptCol++;
					super.rawDataA[cptPts][0][cptCol] = NumericUtils.parseDouble(lineTokenizer.nextToken());
				}

				line = reader.readLine();
				lineTokenizer = new StringTokenizer(line, "\t");
				nom = lineTokenizer.nextToken();
				super.clusterLabels[cptPts] = nom;
				cptCol = -1;
				while (lineTokenizer.hasMoreTokens())
				{
					cptCol++;
					super.rawDataA[cptPts][1][cptCol] = NumericUtils.parseDouble(lineTokenizer.nextToken());
					// pointCounts holds the last column index, one less than the number of points,
					// as loadData leaves it.
					super.pointCounts[cptPts] = cptCol;
				}

				super.dataCount = cptPts + 1;
			}

			if (curveName.toString().equals("Fin"))
			{
				cptPts--;
				super.dataCount = cptPts + 1;
			}
			// For example, 38 curves give (38 - 2) / 4 = 9, then 9 / 2 = 4, then 5 points per
			// cluster.
			super.pointsPerCluster = (super.dataCount - 2) / super.clusterCount / 2 + 1;
			reader.close();
			inStream.close();
		}
		catch (IOException exception)
		{
			JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
			exception.printStackTrace();
		}
		finally
		{
			NumericUtils.closeQuietly(inStream);
		}
	}

	/**
	 * Parses one cycle row in saveCycle's order (name, T, p, h, s, v, x) into cycle2 row i, using
	 * the slots cycle uses: 0 h, 1 p, 2 T in kelvin, 3 s, 4 v, 5 x.
	 */
	protected final void parseCycleRow(String line, int i, String oldTUnit)
	{
		StringTokenizer st = new StringTokenizer(line, "\t");
		super.cycle2.names[i] = st.nextToken();
		String temperature = st.nextToken();
		double temp;
		try
		{
			// Any failure while parsing the temperature is reported as a plain
			// NumberFormatException.
			temp = NumericUtils.parseNumberStrict(temperature, NumericUtils.locale, false, true);
		}
		catch (NumberFormatException exception)
		{
			throw new NumberFormatException();
		}
		catch (NullPointerException exception)
		{
			throw new NumberFormatException();
		}
		// The unit comes from the file being read, not from the current settings; Celsius adds a
		// fixed 273.15.
		if (oldTUnit.equals("C"))
		{
			super.cycle2.values[i][2] = temp + 273.15D;
		}
		else
		{
			super.cycle2.values[i][2] = temp;
		}
		String pression = st.nextToken();
		double press;
		try
		{
			press = NumericUtils.parseNumberStrict(pression, NumericUtils.locale, false, true);
		}
		catch (NumberFormatException exception)
		{
			throw new NumberFormatException();
		}
		if (pression != null)
		{
			super.cycle2.values[i][1] = press;
		}
		else
		{
			super.cycle2.values[i][1] = 0.0D;
		}
		String enthalpie;
		if ((enthalpie = st.nextToken()) != null)
		{
			super.cycle2.values[i][0] = NumericUtils.parseNumberStrict(enthalpie, NumericUtils.locale, false, true);
		}
		else
		{
			super.cycle2.values[i][0] = 0.0D;
		}
		String entropie;
		if ((entropie = st.nextToken()) != null)
		{
			super.cycle2.values[i][3] = NumericUtils.parseNumberStrict(entropie, NumericUtils.locale, false, true);
		}
		else
		{
			super.cycle2.values[i][3] = 0.0D;
		}
		String volume;
		if ((volume = st.nextToken()) != null)
		{
			super.cycle2.values[i][4] = NumericUtils.parseNumberStrict(volume, NumericUtils.locale, false, true);
		}
		else
		{
			super.cycle2.values[i][4] = 0.0D;
		}
		String titre;
		if ((titre = st.nextToken()) != null)
		{
			super.cycle2.values[i][5] = NumericUtils.parseNumberStrict(titre, NumericUtils.locale, false, true);
		}
		else
		{
			super.cycle2.values[i][5] = 0.0D;
		}
	}

	public final void saveCycle()
	{
		// A cycle with no points is not written; the user gets the "no cycle" message instead.
		if (super.cycle.count != 0)
		{
			FileDialog sauveCycleDialog;
			(sauveCycleDialog = new FileDialog(this, labelBundle.getString("Sauv_cycle"), FileDialog.SAVE)).setDirectory(cycleDir);
			sauveCycleDialog.show();
			StringBuffer filename = new StringBuffer();
			String tempFname = sauveCycleDialog.getFile();
			// The chosen directory becomes the working directory before the file name is checked.
			workDir = sauveCycleDialog.getDirectory();
			if (tempFname != null)
			{
				filename.append(tempFname);
				File outputFile = new File(workDir, filename.toString());
				OutputStreamWriter sortie = null;
				try
				{
					sortie = new FileWriter(outputFile);
					String texte = new String(labelBundle.getString("Diag_copyr"));
					Date date = new Date();
					// The date is formatted with the US locale, whatever the display locale is.
					DateFormat dateformat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.FULL, NumericUtils.usLocale);
					String datedujour = dateformat.format(date);
					texte = (new StringBuffer(String.valueOf(texte)))
							.append(lineSep)
							.append(labelBundle.getString("Fichier_de_cycle"))
							.append(sep)
							.append(datedujour)
							.append(lineSep)
							.append("lang=")
							.append(NumericUtils.languageCode)
							.append(sep)
							.append("color=true")
							.append(sep)
							.append("saveUniv=true")
							.append(lineSep).toString();
					texte = (new StringBuffer(String.valueOf(texte))).append(labelBundle.getString("Titre_du_cycle"))
							.append(sep).append(super.cycle.description).append(lineSep).toString();
					texte = (new StringBuffer(String.valueOf(texte))).append(labelBundle.getString("Descriptif"))
							.append(sep).append(description).append(lineSep).toString();
					texte = (new StringBuffer(String.valueOf(texte)))
							.append(getExtraInfo())
							.append(lineSep).toString();
					texte = (new StringBuffer(String.valueOf(texte))).append(labelBundle.getString("Nombre_de_points"))
							.append(sep).append(NumericUtils.intToString(super.cycle.count)).append(lineSep).toString();
					texte = (new StringBuffer(String.valueOf(texte))).append(buildHeaderLine()).append(lineSep)
							.toString();
					for (int i = 0; i < super.cycle.count; i++)
					{
						texte = (new StringBuffer(String.valueOf(texte)))
								.append(super.cycle.names[i])
								.append(sep).toString();
						// Temperature is written in the display unit: in Celsius, 373.15 K becomes
						// 100.
						if (params != null && params.unit.equals("C"))
						{
							texte += NumericUtils.formatSignificant(super.cycle.values[i][2] - params.offsetKelvin, 6,
									NumericUtils.usLocale, false)
									+ sep;
						}
						else
						{
							texte += NumericUtils.formatSignificant(super.cycle.values[i][2], 6, NumericUtils.usLocale, false) + sep;
						}
						// Counting down writes pressure (slot 1) before enthalpy (slot 0),
						// matching the header order T, p, h.
						for (int j = 1; j >= 0; j--)
						{
							// Numbers use six significant digits in the US locale.
							texte += NumericUtils.formatSignificant(super.cycle.values[i][j], 6, NumericUtils.usLocale, false) + sep;
						}

						// Slots 3 to 5 follow: s, v and quality.
						for (int j = 3; j < 6; j++)
						{
							texte += NumericUtils.formatSignificant(super.cycle.values[i][j], 6, NumericUtils.usLocale, false) + sep;
						}

						texte += lineSep;
					}

					texte += lineSep;
					texte += "Couleurs des traits du graphique";
					texte += lineSep;
					// The cycle's colour goes last, as red, green and blue integers on one line.
					texte += NumericUtils.intToString(super.cycle.color.getRed()) + sep
							+ NumericUtils.intToString(super.cycle.color.getGreen()) + sep
							+ NumericUtils.intToString(super.cycle.color.getBlue()) + lineSep;
					sortie.write(texte.toCharArray(), 0, texte.length());
					sortie.flush();
					sortie.close();
				}
				catch (Exception e)
				{
					System.out.println((new StringBuffer()).append(e).append(" saving sauvCycle").toString());
					JOptionPane.showMessageDialog(this, e.toString());
				}
				finally
				{
					NumericUtils.closeQuietly(sortie);
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, labelBundle.getString("pas_de_cycle"));
		}
	}

	/**
	 * Reads the file saveParams writes, line for line; skipped lines are the label lines. Adding
	 * or moving a line in one method needs the same change in the other.
	 */
	public final void loadParams(File file)
	{
		InputStreamReader inStream = null;
		try
		{
			inStream = new FileReader(file);
			BufferedReader reader = new BufferedReader(inStream);
			reader.readLine();
			reader.readLine();
			String line = reader.readLine();
			StringTokenizer st = new StringTokenizer(line, "\t");
			super.currentModeName = st.nextToken();
			super.savedTempUnit = st.nextToken();
			// Any unit other than "K" is taken as Celsius.
			if (!super.savedTempUnit.equals("K"))
			{
				super.savedTempUnit = "C";
			}
			if (st.hasMoreTokens())
			{
				String Tref = st.nextToken();
				super.referenceTemp = NumericUtils.parseDouble(Tref);
			}
			reader.readLine();
			reader.readLine();
			line = reader.readLine();
			st = new StringTokenizer(line, "\t");
			String val = st.nextToken();
			super.bgRed = NumericUtils.parseInt(val);
			val = st.nextToken();
			super.bgGreen = NumericUtils.parseInt(val);
			val = st.nextToken();
			super.bgBlue = NumericUtils.parseInt(val);
			// The background colour comes from the red, green and blue values; ten palette colours
			// follow.
			super.backgroundColor = new Color(super.bgRed, super.bgGreen, super.bgBlue);
			reader.readLine();
			// Ten palette lines, matching the ten saveParams writes.
			for (int i = 0; i < 10; i++)
			{
				line = reader.readLine();
				st = new StringTokenizer(line, "\t");
				val = st.nextToken();
				int myRed = NumericUtils.parseInt(val);
				val = st.nextToken();
				int myGreen = NumericUtils.parseInt(val);
				val = st.nextToken();
				int myBlue = NumericUtils.parseInt(val);
				super.palette[i] = new Color(myRed, myGreen, myBlue);
			}

			reader.readLine();
			line = reader.readLine();
			st = new StringTokenizer(line, "\t");
			val = st.nextToken();
			super.xAutoRange = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.xGridVisible = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.logX = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.xTicksVisible = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.xLabelsVisible = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.xTitleVisible = NumericUtils.parseBoolean(val);
			line = reader.readLine();
			st = new StringTokenizer(line, "\t");
			// saveParams starts each range line with a tab. StringTokenizer skips empty tokens, so
			// xMin is still the first value.
			val = st.nextToken();
			super.xMin = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.xMax = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.xMajorStep = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.xMinorStep = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.xLabelStep = NumericUtils.parseDouble(val);
			reader.readLine();
			line = reader.readLine();
			st = new StringTokenizer(line, "\t");
			val = st.nextToken();
			super.yAutoRange = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.yGridVisible = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.logY = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.yTicksVisible = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.yLabelsVisible = NumericUtils.parseBoolean(val);
			val = st.nextToken();
			super.yTitleVisible = NumericUtils.parseBoolean(val);
			line = reader.readLine();
			st = new StringTokenizer(line, "\t");
			val = st.nextToken();
			super.yMin = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.yMax = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.yMajorStep = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.yMinorStep = NumericUtils.parseDouble(val);
			val = st.nextToken();
			super.yLabelStep = NumericUtils.parseDouble(val);
			reader.close();
			inStream.close();
		}
		catch (IOException exception)
		{
			JOptionPane.showMessageDialog(this, labelBundle.getString("fich_param_mal_conf"));
			exception.printStackTrace();
		}
		finally
		{
			NumericUtils.closeQuietly(inStream);
		}
	}

	/**
	 * Writes cycle point i into table row j: slots 0 to 5 go to columns 1 to 6 with five decimals.
	 */
	protected final void fillRow(int j, int i)
	{
		for (int k = 0; k < 6; k++)
		{
			super.data[j][k + 1] = NumericUtils.formatGrouped(super.cycle.values[i][k], 5, NumericUtils.defaultLocale);
		}

		// Column 3 is then replaced with temperature in the display unit, so the table never shows
		// kelvin in Celsius mode.
		super.data[j][3] = NumericUtils.formatGrouped(super.cycle.values[i][2] - super.params.offsetKelvin, 5,
				NumericUtils.defaultLocale);
		super.data[j][0] = super.cycle.names[i];
	}

	public final void refreshLabels()
	{
		// Every table row is rebuilt so a unit change reaches the values as well as the headers.
		for (int i = 0; i < super.rowCount; i++)
		{
			fillRow(i, i);
		}

		super.columnNames[3] = (new StringBuffer(String.valueOf(labelBundle.getString("temperature"))))
				.append(" (").append(super.params.unit).append(")").toString();
		super.tableHeaders[0] = super.columnNames[0];
		super.tableHeaders[1] = super.columnNames[1];
		super.tableHeaders[2] = super.columnNames[2];
		super.tableHeaders[3] = super.columnNames[3];
		super.tableHeaders[4] = super.columnNames[4];
		super.tableHeaders[5] = super.columnNames[5];
		super.tableHeaders[6] = super.columnNames[6];
	}

	/**
	 * Writes the layout loadParams reads: title, mode, unit and T0, background colour, ten palette
	 * colours, then flags and ranges for x and then y.
	 */
	public final void saveParams(File t)
	{
		OutputStreamWriter outStream = null;
		try
		{
			outStream = new FileWriter(t);
			new String();
			String message = new String(labelBundle.getString("Diag_thermo"));
			message += lineSep;
			message += labelBundle.getString("type_de_diagramme_et_unite");
			message += lineSep;
			// T0 is stored in kelvin whatever the display unit.
			message += currentModeName + sep + super.params.unit + sep
					+ NumericUtils.doubleToString(super.referenceTemp) + lineSep;
			message += labelBundle.getString("Couleurs_fond_graph");
			message += lineSep;
			message += labelBundle.getString("Rouge") + sep + labelBundle.getString("Vert") + sep
					+ labelBundle.getString("Bleu") + lineSep;
			message += NumericUtils.intToString(super.backgroundColor.getRed()) + sep
					+ NumericUtils.intToString(super.backgroundColor.getGreen()) + sep
					+ NumericUtils.intToString(super.backgroundColor.getBlue()) + lineSep;
			message += labelBundle.getString("Couleurs_traits_graph");
			message += lineSep;
			for (int i = 0; i < 10; i++)
			{
				message += NumericUtils.intToString(super.palette[i].getRed()) + sep
						+ NumericUtils.intToString(super.palette[i].getGreen()) + sep
						+ NumericUtils.intToString(super.palette[i].getBlue()) + lineSep;
			}
			message += labelBundle.getString("Dispo_absc");
			message += lineSep;
			message += NumericUtils.booleanToString(super.xAutoRange) + sep + NumericUtils.booleanToString(super.xGridVisible) + sep
					+ NumericUtils.booleanToString(super.logX) + sep + NumericUtils.booleanToString(super.xTicksVisible) + sep
					+ NumericUtils.booleanToString(super.xLabelsVisible) + sep + NumericUtils.booleanToString(super.xTitleVisible)
					+ lineSep;
			message += sep + NumericUtils.doubleToString(super.xMin) + sep + NumericUtils.doubleToString(super.xMax) + sep
					+ NumericUtils.doubleToString(super.xMajorStep) + sep + NumericUtils.doubleToString(super.xMinorStep) + sep
					+ NumericUtils.doubleToString(super.xLabelStep) + lineSep;
			message += labelBundle.getString("Dispo_ord");
			message += lineSep;
			message += NumericUtils.booleanToString(super.yAutoRange) + sep + NumericUtils.booleanToString(super.yGridVisible) + sep
					+ NumericUtils.booleanToString(super.logY) + sep + NumericUtils.booleanToString(super.yTicksVisible) + sep
					+ NumericUtils.booleanToString(super.yLabelsVisible) + sep + NumericUtils.booleanToString(super.yTitleVisible)
					+ lineSep;
			message += sep + NumericUtils.doubleToString(super.yMin) + sep + NumericUtils.doubleToString(super.yMax) + sep
					+ NumericUtils.doubleToString(super.yMajorStep) + sep + NumericUtils.doubleToString(super.yMinorStep) + sep
					+ NumericUtils.doubleToString(super.yLabelStep) + lineSep;
			outStream.write(message.toCharArray(), 0, message.length());
			outStream.flush();
			outStream.close();
		}
		catch (Exception s)
		{
			System.out.println((new StringBuffer()).append(s).append(" saving param.txt").toString());
			JOptionPane.showMessageDialog(this, s.toString());
		}
		finally
		{
			NumericUtils.closeQuietly(outStream);
		}
	}

	public final void initFluid()
	{
		// Labels are refreshed before the fluid object is built.
		currentMode.refreshLabels();
		// Water has its own property class and axis setup.
		if (super.params.selectedBody.equals("eau"))
		{
			CORPS_H = new Water();
			currentCorps = CORPS_H;
			isWater = true;
			currentMode.configureAxes();
		}
		else
		{
			isWater = false;
			CORPS_R = new GasComponent(super.params.selectedBody);
			currentCorps = CORPS_R;
			String dataType = super.params.selectedBody;
			// Other fluids pick their data by the first four letters of the name, in lower case.
			// For example, "Propane" gives "prop"; "CO2" is shorter and stays whole as "co2".
			int colonne = dataType.length();
			if (colonne > 4)
			{
				colonne = 4;
			}
			dataType = dataType.substring(0, colonne);
			dataType = dataType.toLowerCase();
			currentMode.configureWithPrefix(dataType);
		}
		// Publishes the fluid to the inherited field read elsewhere.
		corps = currentCorps;
		if (flagAlert)
		{
			showWarnings();
			buildColors();
		}
		setVisible(true);
	}

	/**
	 * Colours one curve per entry. The first two use palette 0; the rest form clusterCount groups
	 * of nb curves, and group i uses palette i.
	 */
	public final void buildColors()
	{
		super.curveColors = new Color[super.dataCount];
		// With 38 curves, nb is 9: group 1 covers indices 2 to 10, group 2 covers 11 to 19, group
		// 3 covers 20 to 28 and group 4 covers 29 to 37.
		int nb = (super.dataCount - 2) / super.clusterCount;
		super.curveColors[0] = palette[0];
		super.curveColors[1] = palette[0];
		super.curveSegment[0] = 1;
		for (int i = 1; i <= super.clusterCount; i++)
		{
			for (int j = 1; j <= nb; j++)
			{
				super.curveColors[(i - 1) * nb + j + 1] = palette[i];
			}

			// curveSegment records the size of each group, with 1 for the leading pair.
			super.curveSegment[i] = nb;
		}

	}

	public final boolean isReady()
	{
		// While loadedFluids keeps its initial value, every fluid is accepted.
		if (loadedFluids == "")
		{
			return true;
		}
		int index;
		// Otherwise the selected fluid's label must appear somewhere in the loaded list.
		if ((index = loadedFluids.indexOf(labelBundle.getString(super.params.selectedBody))) == -1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Draws every enabled cycle in cycles: first a name label at each point, then the links
	 * between points in the cycle's style.
	 */
	public final void paintCurves(Graphics g)
	{
		super.graphics = g;
		for (int i = 0; i < cycleCount; i++)
		{
			super.cycle2 = (ChartData) cycles.elementAt(i);
			if (super.cycle2.enabled)
			{
				g.setColor(super.cycle2.color);
				Font font3 = new Font("TimesRoman", Font.BOLD, super.fontSize + 2);
				getFontMetrics(font3);
				g.setFont(font3);
				new String();
				if (super.cycle2.count > 0)
				{
					double k = currentMode.getXValue(0, super.cycle2.values);
					double y = currentMode.getYValue(0, super.cycle2.values);
					double x1;
					// With a log axis the natural log of the value is plotted, and xMin and yMin
					// are taken on that scale.
					if (!logX)
					{
						x1 = k;
					}
					else
					{
						x1 = Math.log(k);
					}
					double y1;
					if (!logY)
					{
						y1 = y;
					}
					else
					{
						y1 = Math.log(y);
					}
					// previous point of the cycle, from which the next segment starts
					double prevX = x1;
					double prevY = y1;
					// Screen y grows downward, so y is subtracted from plotBottom.
					int xa = (int) (plotLeft + xScale * (x1 - xMin));
					int ya = (int) (plotBottom - yScale * (y1 - yMin));
					g.drawString(super.cycle2.names[0], xa + 3, ya - 3);
					// A lone point, or unlinked points, gets a five-pixel cross at the first
					// point.
					if (!pointsLinked | super.cycle2.count < 2)
					{
						g.drawLine(xa - 2, ya, xa + 2, ya);
						g.drawLine(xa, ya - 2, xa, ya + 2);
					}
					// First pass: only the name of each further point, 3 pixels right of and above
					// it.
					for (int j = 1; j < super.cycle2.count; j++)
					{
						k = currentMode.getXValue(j, super.cycle2.values);
						y = currentMode.getYValue(j, super.cycle2.values);
						if (!logX)
						{
							x1 = k;
						}
						else
						{
							x1 = Math.log(k);
						}
						if (!logY)
						{
							y1 = y;
						}
						else
						{
							y1 = Math.log(y);
						}
						xa = (int) (plotLeft + xScale * (x1 - xMin));
						ya = (int) (plotBottom - yScale * (y1 - yMin));
						g.drawString(super.cycle2.names[j], xa + 3, ya - 3);
					}

					// Second pass: one link from the previous point to this one, then prevX and
					// prevY move on.
					for (int j = 1; j < super.cycle2.count; j++)
					{
						k = currentMode.getXValue(j, super.cycle2.values);
						y = currentMode.getYValue(j, super.cycle2.values);
						if (!logX)
						{
							x1 = k;
						}
						else
						{
							x1 = Math.log(k);
						}
						if (!logY)
						{
							y1 = y;
						}
						else
						{
							y1 = Math.log(y);
						}
						xa = (int) (plotLeft + xScale * (x1 - xMin));
						ya = (int) (plotBottom - yScale * (y1 - yMin));
						// Unlinked cycles get a cross at each point instead of a line.
						if (!pointsLinked)
						{
							g.drawLine(xa - 2, ya, xa + 2, ya);
							g.drawLine(xa, ya - 2, xa, ya + 2);
						}
						else if (!super.cycle2.placeholder.equals("____"))
						{
							if (super.cycle2.placeholder.equals(". . ."))
							{
								double triangle;
								// Length is measured in axis units, not pixels. The number of dots
								// is a tenth of it, but at least 5.
								double longueur = Math.pow(
										triangle = (x1 - prevX) * (x1 - prevX) + (y1 - prevY) * (y1 - prevY), 0.5D);
								double l1;
								if ((l1 = longueur / 10D) < 5D)
								{
									l1 = 5D;
								}
								// Dots are spread from the previous point to this one, both ends
								// included. For example, a length of 80 gives 8 dots at fractions
								// 0, 1/7 and so on up to 7/7.
								for (int l = 0; l < l1; l++)
								{
									int xb = (int) (plotLeft + xScale
											* ((prevX + ((x1 - prevX) / (l1 - 1.0D)) * (double) l) - xMin));
									int yb = (int) (plotBottom - yScale
											* ((prevY + ((y1 - prevY) / (l1 - 1.0D)) * (double) l) - yMin));
									if (lineWidth < 2)
									{
										g.drawLine(xb - 1, yb, xb + 1, yb);
										g.drawLine(xb, yb - 1, xb, yb + 1);
									}
									else
									{
										drawThickLine(g, xb - 1, yb, xb + 1, yb);
										drawThickVertical(g, xb, yb - 1, xb, yb + 1);
									}
								}

							}
							else
							{
								double triangle;
								double longueur = Math.pow(
										triangle = (x1 - prevX) * (x1 - prevX) + (y1 - prevY) * (y1 - prevY), 0.5D);
								double l1;
								// Dashes use the same division; the sub-segments between marks are
								// drawn and skipped in turn.
								if ((l1 = longueur / 10D) < 5D)
								{
									l1 = 5D;
								}
								boolean flag = true;
								// With the minimum of 5 marks there are 4 sub-segments, and only
								// the first and third are drawn.
								for (int l = 0; (double) l < l1 - 1.0D; l++)
								{
									int xb = (int) (plotLeft + xScale
											* ((prevX + ((x1 - prevX) / (l1 - 1.0D)) * (double) l) - xMin));
									int yb = (int) (plotBottom - yScale
											* ((prevY + ((y1 - prevY) / (l1 - 1.0D)) * (double) l) - yMin));
									int x2 = (int) (plotLeft + xScale
											* ((prevX + ((x1 - prevX) / (l1 - 1.0D)) * (double) (l + 1)) - xMin));
									int y2 = (int) (plotBottom - yScale
											* ((prevY + ((y1 - prevY) / (l1 - 1.0D)) * (double) (l + 1)) - yMin));
									if (lineWidth < 2)
									{
										if (flag)
										{
											g.drawLine(xb, yb, x2, y2);
										}
									}
									else if (flag)
									{
										drawThickLine(g, xb, yb, x2, y2);
										drawThickVertical(g, xb, yb, x2, y2);
									}
									flag = !flag;
								}

							}
						}
						else
						{
							// The "____" style gets one solid segment.
							drawSegment(g, prevX, prevY, x1, y1);
						}
						prevX = x1;
						prevY = y1;
					}
				}
			}
		}

		// The label font is restored so other drawing is not left in the bold cycle font.
		g.setFont(super.labelFont);
	}

	/**
	 * Only the Mollier modes read the binary file here, from data/<fileName> under the working
	 * directory; the others use the base class.
	 */
	public final void loadData(String fileName)
	{
		super.columnLabels = new String[40];
		if (currentMode instanceof MollierDiagram)
		{
			String cheminApplet = System.getProperty("user.dir");
			String myURL = (new StringBuffer(String.valueOf(cheminApplet))).append(File.separator)
					.append("data").toString();
			myURL += File.separator;
			myURL += fileName;
			// Each group holds nine curves, so the copy arrays have nine slots.
			baseData = new double[9][2][1000];
			overlayData = new double[9][2][1000];
			baseDataCounts = new int[9];
			baseDataCountsCopy = new int[9];
			overlayLabelValues = new double[9];
			baseLabelValues = new double[9];
			DataInputStream sourceFichier = null;
			try
			{
				sourceFichier = new DataInputStream(new FileInputStream(myURL));
				// The title stored in the file is read to advance the stream, then replaced by the
				// mode's title.
				super.title = sourceFichier.readUTF();
				super.title = currentMode.getTitle();
				super.dataCount = sourceFichier.readInt();
				for (int u = 0; u < 2; u++)
				{
					// Headers come first, as a point count and a label per curve: two single
					// curves, then four groups of nine.
					super.pointCounts[u] = sourceFichier.readInt();
					super.dataLabels[u] = sourceFichier.readUTF();
				}

				// the curves of each group of nine are stored in reverse order
				for (int k = 1; k < 5; k++)
				{
					// For group k the indices run from 1 + 9k down to 9k - 7. For example, k = 1
					// gives 10 down to 2 and k = 4 gives 37 down to 29, so 38 curves are read
					// whatever dataCount says.
					for (int u = 1 + 9 * k; u >= 2 + (k - 1) * 9; u--)
					{
						super.pointCounts[u] = sourceFichier.readInt();
						super.dataLabels[u] = sourceFichier.readUTF();
					}

				}

				// Point arrays follow in the same curve order: all x values of a curve, then all
				// its y values.
				for (int u = 0; u < 2; u++)
				{
					for (int v = 0; v < 2; v++)
					{
						for (int w = 0; w < super.pointCounts[u]; w++)
						{
							super.rawDataA[u][v][w] = sourceFichier.readDouble();
						}

					}

				}

				for (int k = 1; k < 5; k++)
				{
					for (int u = 1 + 9 * k; u >= 2 + (k - 1) * 9; u--)
					{
						for (int v = 0; v < 2; v++)
						{
							for (int w = 0; w < super.pointCounts[u]; w++)
							{
								super.rawDataA[u][v][w] = sourceFichier.readDouble();
							}

						}

					}

				}

				// Curves 10 down to 2 are copied into slots 8 down to 0, so baseData[0] is curve
				// 2; the label's number is kept beside it.
				for (int u = 10; u >= 2; u--)
				{
					for (int v = 0; v < 2; v++)
					{
						for (int w = 0; w < super.pointCounts[u]; w++)
						{
							baseData[u - 2][v][w] = super.rawDataA[u][v][w];
						}

					}

					baseDataCounts[u - 2] = super.pointCounts[u];
					double t = NumericUtils.parseDouble(super.dataLabels[u].substring(3,
							super.dataLabels[u].length()));
					baseLabelValues[u - 2] = t;
				}

				// Curves 19 down to 11 are copied into slots 8 down to 0 in the same way.
				for (int u = 19; u >= 11; u--)
				{
					for (int v = 0; v < 2; v++)
					{
						for (int w = 0; w < super.pointCounts[u]; w++)
						{
							overlayData[u - 11][v][w] = super.rawDataA[u][v][w];
						}

					}

					baseDataCountsCopy[u - 11] = super.pointCounts[u];
					double t = NumericUtils.parseDouble(super.dataLabels[u].substring(3,
							super.dataLabels[u].length()));
					overlayLabelValues[u - 11] = t;
				}

				// Exergy form. x becomes s for EntropyExergy and h for ExergyEnthalpy; y becomes h
				// minus T0 times s. For example, h 2500 and s 7 with T0 298.15 give y 412.95.
				if (!super.mollierMode)
				{
					double y = 0.0D;
					double tab[] = new double[2];
					for (int u = 0; u < 2; u++)
					{
						for (int w = 0; w < super.pointCounts[u]; w++)
						{
							for (int v = 0; v < 2; v++)
							{
								tab[v] = super.rawDataA[u][v][w];
							}

							if (currentMode instanceof EntropyExergyDiagram)
							{
								super.rawDataA[u][0][w] = tab[0];
							}
							if (currentMode instanceof ExergyEnthalpyDiagram)
							{
								super.rawDataA[u][0][w] = tab[1];
							}
							super.rawDataA[u][1][w] = tab[1] - super.referenceTemp * tab[0];
							if (super.rawDataA[u][1][w] < y)
							{
								y = super.rawDataA[u][1][w];
							}
						}

					}

					// The lowest y of the first two curves, or 0 if none is lower, becomes
					// yOffset. Every curve is shifted by it, so those two curves never go below
					// zero.
					super.yOffset = y;
					for (int u = 0; u < 2; u++)
					{
						for (int w = 0; w < super.pointCounts[u]; w++)
						{
							super.rawDataA[u][1][w] = super.rawDataA[u][1][w] - super.yOffset;
						}

					}

					for (int k = 1; k < 5; k++)
					{
						for (int u = 1 + 9 * k; u >= 2 + (k - 1) * 9; u--)
						{
							for (int w = 0; w < super.pointCounts[u]; w++)
							{
								for (int v = 0; v < 2; v++)
								{
									tab[v] = super.rawDataA[u][v][w];
								}

								if (currentMode instanceof EntropyExergyDiagram)
								{
									super.rawDataA[u][0][w] = tab[0];
								}
								if (currentMode instanceof ExergyEnthalpyDiagram)
								{
									super.rawDataA[u][0][w] = tab[1];
								}
								super.rawDataA[u][1][w] = tab[1] - super.referenceTemp * tab[0] - super.yOffset;
							}

						}

					}

					// Minimum and maximum start at 0, so both ranges always include zero.
					double x = 0.0D;
					double xp = 0.0D;
					double m = 0.0D;
					double ym = 0.0D;
					double yp = 0.0D;
					for (int k = 1; k < 5; k++)
					{
						for (int u = 1 + 9 * k; u >= 2 + (k - 1) * 9; u--)
						{
							for (int w = 0; w < super.pointCounts[u]; w++)
							{
								if (currentMode instanceof EntropyExergyDiagram)
								{
									// Adding T0 times s back to y gives h minus yOffset, the value
									// the constant-h lines are spaced over.
									m = super.rawDataA[u][1][w] + super.rawDataA[u][0][w] * super.referenceTemp;
								}
								if (currentMode instanceof ExergyEnthalpyDiagram)
								{
									// (h minus y) divided by T0 gives s plus yOffset over T0, the
									// value the constant-s lines are spaced over.
									m = (super.rawDataA[u][0][w] - super.rawDataA[u][1][w]) / super.referenceTemp;
								}
								if (m < x)
								{
									x = m;
								}
								if (m > xp)
								{
									xp = m;
								}
								// The y-range pair tracks the new x coordinate. It sets how far
								// along x each generated line runs.
								if ((m = super.rawDataA[u][0][w]) < ym)
								{
									ym = m;
								}
								if (m > yp)
								{
									yp = m;
								}
							}

						}

					}

					if (currentMode instanceof EntropyExergyDiagram)
					{
						double nGroup;
						if (!isWater)
						{
							nGroup = CORPS_R.DhScaleSxDiag;
						}
						else
						{
							nGroup = CORPS_H.DhScaleSxDiag;
						}
						// The step is the range divided by the fluid's scale, rounded, times 100.
						// The first line sits at x rounded to a hundred. For example, a range of
						// 3000 with scale 1000 gives a step of 300.
						String n = NumericUtils.formatFixed((xp - x) / nGroup, 0);
						String o = NumericUtils.formatFixed(x / 100D, 0);
						double nby100 = 100D * NumericUtils.parseNumber(n, Locale.US);
						double oby100 = 100D * NumericUtils.parseNumber(o, Locale.US);
						// If the step rounds to zero, the range is doubled and hundreds become
						// fifties, giving finer lines.
						if (nby100 == 0.0D)
						{
							n = NumericUtils.formatFixed(((xp - x) / nGroup) * 2D, 0);
							o = NumericUtils.formatFixed(x / 50D, 0);
							nby100 = 50D * NumericUtils.parseNumber(n, Locale.US);
							oby100 = 50D * NumericUtils.parseNumber(o, Locale.US);
						}
						double dh = (yp - ym) / 2D;
						// h0 starts one step low and is raised before use, so the first line sits
						// exactly at the rounded start.
						double h0 = oby100 - nby100;
						for (int k = 28; k >= 20; k--)
						{
							h0 += nby100;
							// Each generated line has three points, at ym, the middle and yp, and
							// is stored at indices 28 down to 20 with its own "h = " label.
							super.pointCounts[k] = 3;
							super.columnLabels[k] = (new StringBuffer(String.valueOf("h = ")))
									.append(
											NumericUtils.formatGrouped(h0, 2, NumericUtils.defaultLocale))
									.toString();
							for (int w = 0; w < super.pointCounts[k]; w++)
							{
								super.rawDataA[k][0][w] = ym + dh * (double) w;
								super.rawDataA[k][1][w] = h0 - super.referenceTemp * super.rawDataA[k][0][w]
										- super.yOffset;
							}

						}

					}
					if (currentMode instanceof ExergyEnthalpyDiagram)
					{
						// Nine constant-s lines split the x range, with the step rounded to one
						// decimal. The first line sits at round(x) + step, because s0 is raised
						// before use.
						String deltas = NumericUtils.formatFixed((xp - x) / 9D, 1);
						String o = NumericUtils.formatFixed(x, 0);
						System.out
								.println((new StringBuffer("s0 : ")).append(o).append(" / deltas :").append(deltas)
										.toString());
						double n = NumericUtils.parseNumber(deltas, Locale.US);
						double s0 = NumericUtils.parseNumber(o, Locale.US);
						double dh = (yp - ym) / 2D;
						for (int k = 28; k >= 20; k--)
						{
							s0 += n;
							super.pointCounts[k] = 3;
							super.columnLabels[k] = (new StringBuffer(String.valueOf("s = ")))
									.append(
											NumericUtils.formatGrouped(s0, 2, NumericUtils.defaultLocale))
									.toString();
							for (int w = 0; w < super.pointCounts[k]; w++)
							{
								super.rawDataA[k][0][w] = ym + dh * (double) w;
								// On these lines y equals the x value (h) minus T0 times s0 minus
								// yOffset, the same transform as the loaded curves.
								super.rawDataA[k][1][w] = super.rawDataA[k][0][w] - super.referenceTemp * s0
										- super.yOffset;
							}

						}

					}
				}
				// The file stores point counts, but the rest of the class uses the last index, as
				// readCycleFile does; each count is reduced by one here.
				for (int u = 0; u < super.dataCount; u++)
				{
					super.pointCounts[u]--;
				}

				sourceFichier.close();
			}
			catch (IOException exception)
			{
				JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
				exception.printStackTrace();
			}
			finally
			{
				NumericUtils.closeQuietly(sourceFichier);
			}
		}
		else
		{
			super.loadData(fileName);
		}
	}

	/**
	 * Passes the fluid object chosen by isWater to fillPath, along with the two indices and the
	 * enthalpy text.
	 */
	@Override
	public final void clearRows(int i, int j, String myEnthInfo)
	{
		Corps currentFluid;
		if (!isWater)
		{
			currentFluid = CORPS_R;
		}
		else
		{
			currentFluid = CORPS_H;
		}
		fillPath(currentFluid, i, j, myEnthInfo);
	}

	/** The data of the current mode and fluid are read again (mode, fluid or unit changed). */
	public final void computeCurves()
	{
		initFluid();
	}

	/**
	 * Shows the data-file message; initFluid calls it when flagAlert is set.
	 */
	void showWarnings()
	{
		JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
	}

	/** Thick line: the segment drawn twice, one pixel apart vertically. */
	void drawThickLine(Graphics g, int x1, int y1, int x2, int y2)
	{
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x1, y1 + 1, x2, y2 + 1);
	}

	/** Thick line: the segment drawn twice, one pixel apart horizontally. */
	void drawThickVertical(Graphics g, int x1, int y1, int x2, int y2)
	{
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x1 + 1, y1, x2 + 1, y2);
	}

	/** Solid segment between two points given in the (possibly log) axis values. */
	void drawSegment(Graphics g, double x0, double y0, double x1, double y1)
	{
		int xa = (int) (plotLeft + xScale * (x0 - xMin));
		int ya = (int) (plotBottom - yScale * (y0 - yMin));
		int xb = (int) (plotLeft + xScale * (x1 - xMin));
		int yb = (int) (plotBottom - yScale * (y1 - yMin));
		if (lineWidth < 2)
		{
			g.drawLine(xa, ya, xb, yb);
		}
		else
		{
			drawThickLine(g, xa, ya, xb, yb);
			drawThickVertical(g, xa, ya, xb, yb);
		}
	}

}
