/*
 * Draws a thermodynamic chart and lets the user edit cycles over it. Curves sit in rawDataA:
 * loadData(String) reads them from a binary file of the data folder, or chart subclasses compute
 * them through the empty hooks. The cycles of the list are drawn on top, placed by currentMode.
 * Menu items and table-window buttons all reach actionPerformed, which tells them apart by
 * reference. The point table window edits `data`, and loadCycleRows copies it back into `cycle`.
 * Plot geometry comes from computeSizes and the scale from refreshScale; both must run before
 * paintChart, toX and readPoint give meaningful pixels.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import app.corps.Corps;
import app.corps.ModifiableGasCorps;
import app.util.NumericUtils;

/**
 * Base frame of the charts: the chart panel and its drawing, the menus, the point table window,
 * cycle files, the cycle list, the axis settings and the parameter file. The charts fill in the
 * hooks (addMenus, loadParams, saveParams, fillRow, parseCycleRow, computeState ...).
 */
public class GraphFrame extends JFrame implements ActionListener, ItemListener
{
	/**
	 * All three names refer to one bundle object, so a key looked up through any of them comes
	 * from the same resource file.
	 */
	public static ResourceBundle labelBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	public static ResourceBundle messageBundle = labelBundle;
	public static ResourceBundle bundle = labelBundle;

	/** fluid ini (diag.ini) of the vapour chart */
	public DiagnosticIniFile params;
	/**
	 * paintCurves skips every cycle while this is null, because its getXValue/getYValue place the
	 * points. When it is set, loadData(String) shows its title instead of the file's.
	 */
	public DiagramBase currentMode;
	/** The modes of the gas, psychrometric and mixture charts, and their menu items, in step. */
	DiagramBase[] modes;
	/**
	 * selectItem indexes this array with the indices of modes, so it must be at least as long as
	 * modes.
	 */
	CheckboxMenuItem[] modeItems;
	/**
	 * workDir starts here and then follows the folder last chosen in the load dialog or the save
	 * dialog.
	 */
	public String cycleDir = NumericUtils.userDir + File.separator + "cycle" + File.separator;
	public String workDir = cycleDir;
	public File dataDir = new File(NumericUtils.userDir, "data");
	public String helpPrefix = "";
	public File paramFile;
	public Object lock = new Object();
	public boolean ready = true;
	public boolean dirty;
	public boolean modified;
	public boolean hasThirdColumn;
	public ModifiableGasCorps gas;
	/** the chart's substance: the vapour chart's fluid, the mixture chart's mixture, the gas otherwise */
	public Corps corps;
	/** total pressure (bar) of the psychrometric chart */
	public double pressure;
	public String warningTitle = labelBundle.getString("ATTENTION");
	public String editorClosedMessage = labelBundle.getString("Editeur_ferme");
	public Object[] options = { labelBundle.getString("OK"), labelBundle.getString("Annuler") };
	public Object initialValue;
	public int pendingCount;
	public boolean mollierMode;
	public boolean paintEnabled = true;
	public boolean printMode;
	public Dimension printSize;
	public Properties printProps = new Properties();
	public Toolkit toolkit = Toolkit.getDefaultToolkit();

	// cycles
	public ChartData cycle = new ChartData(this);
	public ChartData cycle2;
	public Vector cycles = new Vector();
	public int cycleCount;
	public CycleManagerFrame cycleManager;
	public boolean pointsLinked = true;
	public String description = "";
	public String fieldSeparator = "\t";
	public String lineSeparator = "\n";

	// curves
	public double[][][] rawDataA = new double[60][2][1000];
	public double[][][] rawDataB = new double[60][2][1000];
	/**
	 * After loadData these hold the index of each curve's last point (count minus one), which is
	 * why the drawing and range loops run to <= pointCounts[i].
	 */
	public int[] pointCounts = new int[60];
	public String[] dataLabels = new String[60];
	public String[] columnLabels = new String[60];
	/** labels of the gas charts: each family of ten curves last to first, curve i of family f at [20f + 9 - i] */
	public String[] xAxisValues = new String[60];
	public String[] clusterLabels = new String[60];
	public int dataCount;
	/**
	 * loadData divides by this directly, so it must stay at least 1; familyOf guards with
	 * max(clusterCount, 1).
	 */
	public int clusterCount = 1;
	public int[] curveSegment = new int[10];
	/**
	 * Set by loadData to (dataCount - 2) / clusterCount / 2 + 1. With 38 curves and 4 clusters: 36
	 * / 4 = 9, 9 / 2 = 4, plus 1 = 5.
	 */
	public int pointsPerCluster;
	/**
	 * Indexed by family number from familyOf, which itemStateChanged also uses as the position of
	 * the curve menu item. Only ten families can be toggled.
	 */
	public boolean[] curveVisible = { true, true, true, true, true, true, true, true, true, true };
	/**
	 * Empty until buildColors runs. paintChart draws any curve without a colour in black.
	 */
	public Color[] curveColors = new Color[0];
	public Color[] palette = { Color.red, Color.blue, new Color(0, 128, 0), Color.magenta, Color.orange, Color.cyan,
			Color.pink, Color.gray, Color.darkGray, Color.black };
	public Color backgroundColor = Color.white;
	public int bgRed = 255, bgGreen = 255, bgBlue = 255;

	// point table
	public String[] columnNames = new String[7];
	public Object[] tableHeaders = new Object[7];
	/**
	 * showTable reallocates this to the cycle's row count, at least one row.
	 */
	public Object[][] data = new Object[100][7];
	public int rowCount;

	// axes
	public boolean xAutoRange, xGridVisible = true, logX, xTicksVisible = true, xLabelsVisible = true, xTitleVisible = true;
	public boolean yAutoRange, yGridVisible = true, logY, yTicksVisible = true, yLabelsVisible = true, yTitleVisible = true;
	public double xMin = 0, xMax = 10, xMajorStep = 1, xMinorStep = 0.5, xLabelStep = 1;
	public double yMin = 0, yMax = 10, yMajorStep = 1, yMinorStep = 0.5, yLabelStep = 1;
	public boolean xAutoMajor, xAutoMinor, xStepFlag, xAutoMajorCheck, xAutoMinorCheck;
	public boolean yAutoMajor, yAutoMinor, yStepFlag, yAutoMajorCheck, yAutoMinorCheck;
	public double xScaleValue, yScaleValue;
	/**
	 * Staging copies for the axis dialog. showAxisDialog seeds only the grid, auto-range and log
	 * flags from the live values; applyAxis copies all of the staged fields of one axis back when
	 * OK is pressed.
	 */
	public boolean xGridVisibleOut, xAutoRangeOut, logXOut, yGridVisibleOut, yAutoRangeOut, logYOut;
	public double xMinOut, xMaxOut, xMajorStepOut, xMinorStepOut, xScaleValueOut;
	public double yMinOut, yMaxOut, yMajorStepOut, yMinorStepOut, yScaleValueOut;
	/**
	 * Used only while params is null. getTemperatureAt adds it to a table temperature and fillPath
	 * subtracts it when writing back.
	 */
	public double tempOffset;
	public String tempUnit = "K";
	public String title = "";
	public String currentModeName = "";
	public String savedTempUnit = "K";
	public String xLabel = "", yLabel = "", secondLabel = "";
	public double referenceTemp = 298.15;
	public double yOffset;

	// drawing
	public PrintablePanel chartPanel;
	public Dimension panelSize;
	/**
	 * Pixel geometry from computeSizes. For the constructor's 880 x 620: canvasWidth 830,
	 * canvasHeight 550, plotHeight 550 - 60 - 60 = 430, plotBottom 60 + 430 = 490, and plotLeft is
	 * the width of "0000" plus 30.
	 */
	public int canvasWidth, canvasHeight, plotWidth, plotHeight, topMargin = 60, plotLeft, plotBottom;
	public int lineWidth = 1;
	public int fontSize = 12;
	public Font labelFont = new Font("SansSerif", Font.PLAIN, fontSize);
	public Font menuFont = new Font("Dialog", Font.PLAIN, 12);
	public FontMetrics metrics;
	public Graphics graphics;
	/**
	 * Pixels per chart unit. Both stay 1 until refreshScale finds a non-empty range.
	 */
	public double xScale = 1, yScale = 1;
	/**
	 * The last clicked point in chart units, after the log axes are undone.
	 */
	public double pointX, pointY;
	public String enthalpyInfo = "", entropyInfo = "", titreInfo = "";

	// menus
	public MenuBar menuBar;
	public Menu fileMenu, viewMenu, temperatureMenu, curvesMenu, helpMenu, legendPanel;
	public MenuItem legendItem = new CheckboxMenuItem(labelBundle.getString("Quality"), true);
	public MenuItem aboutItem, helpItem, editCycleItem, loadCycleItem, saveCycleItem, cycleManagerItem, xAxisItem,
			yAxisItem, saveParamItem, printItem, quitItem, temperatureConstant;

	// point table window
	public JFrame tableFrame;
	public boolean editorOpen;
	public JPanel headerPanel, tablePanel, footerPanel, leftPanel;
	public JTextField titleField, nameField;
	public JLabel mainLabel;
	public Font mainFont, tableFont;
	public JTable dataTable;
	public JTableHeader tableHeader;
	public JButton loadButton, saveButton, rowUpButton, rowDownButton, linkButton, xStepButton, yStepButton,
			printButton, quitButton, resetButton;
	public char forbiddenTab = '\t';
	public char forbiddenNewline = '\n';

	/**
	 * The cycle is added before anything else, so cycles.size() is 1 from the start. metrics must
	 * be set before computeSizes, which measures "0000" with it. buildMenus calls the addMenus
	 * hook from here, so a subclass override runs before the subclass's own field initializers.
	 */
	public GraphFrame()
	{
		super();
		cycles.addElement(cycle);
		cycleCount = 1;
		setTitle(labelBundle.getString("Diag_thermo"));
		chartPanel = new PrintablePanel(this, this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(chartPanel, BorderLayout.CENTER);
		setSize(900, 700);
		metrics = chartPanel.getFontMetrics(labelFont);
		addWindowListener(new CloseAdapter(this));
		chartPanel.addComponentListener(new ResizeAdapter(this));
		// Fixed sizes until the panel is laid out; updateSizes replaces them with the panel's real
		// size.
		computeSizes(new Dimension(880, 620));
		buildMenus();
	}

	/**
	 * Menu order is File, View and Curves, then whatever addMenus adds, then Help last.
	 */
	private void buildMenus()
	{
		menuBar = new MenuBar();
		fileMenu = new Menu(labelBundle.getString("Fichier"));
		loadCycleItem = menuItem(fileMenu, "Relect_fich");
		saveCycleItem = menuItem(fileMenu, "Sauv_cycle");
		editCycleItem = menuItem(fileMenu, "Edite1_cycle");
		cycleManagerItem = menuItem(fileMenu, "GestDiag");
		saveParamItem = menuItem(fileMenu, "Sauve_param");
		printItem = menuItem(fileMenu, "Impress");
		quitItem = menuItem(fileMenu, "Quitter");
		viewMenu = new Menu(labelBundle.getString("Affichage"));
		xAxisItem = menuItem(viewMenu, "Dispo_absc");
		yAxisItem = menuItem(viewMenu, "Dispo_ord");
		temperatureMenu = new Menu(labelBundle.getString("temperature"));
		temperatureConstant = new MenuItem("T0");
		curvesMenu = new Menu(labelBundle.getString("Courbes"));
		// Same menu under a second name, so curve items added through legendPanel are the ones
		// itemStateChanged scans.
		legendPanel = curvesMenu;
		helpMenu = new Menu(labelBundle.getString("Aide"));
		helpItem = menuItem(helpMenu, "Aide");
		aboutItem = menuItem(helpMenu, "Apropos");
		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(curvesMenu);
		addMenus(menuBar);
		menuBar.add(helpMenu);
		setMenuBar(menuBar);
	}

	/**
	 * The item registers this frame as listener, and actionPerformed matches the returned
	 * reference; the key is only used to look up the label.
	 */
	private MenuItem menuItem(Menu menu, String key)
	{
		MenuItem item = new MenuItem(labelBundle.getString(key));
		item.setFont(menuFont);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	// ------------------------------------------------------------------ hooks of the charts

	public void loadResources()
	{
	}

	public void addMenus(MenuBar bar)
	{
	}

	/**
	 * Tab-joined column names. saveCycle writes this as the line just above the points, and
	 * loadCycle skips that line.
	 */
	protected String buildHeaderLine()
	{
		String s = "";
		for (int i = 0; i < columnNames.length; i++)
		{
			s += (i > 0 ? "\t" : "") + columnNames[i];
		}
		return s;
	}

	public String getExtraInfo()
	{
		return "";
	}

	public void arrangeColumns()
	{
	}

	/** Reads the parameter file: background, palette, axes. */
	public void loadParams(File file)
	{
	}

	public void saveParams(File file)
	{
	}

	/** Cycle point i into row j of the table. */
	protected void fillRow(int row, int index)
	{
		data[row][0] = cycle.names[index];
		for (int k = 0; k < 6; k++)
		{
			data[row][k + 1] = NumericUtils.formatGrouped(cycle.values[index][k], 5, NumericUtils.defaultLocale);
		}
	}

	/** Table rows back into the current cycle. */
	public void loadCycleRows(int n)
	{
		// Each cell is cast to String, so the table model must store edits as strings. The repaint
		// shows the edited cycle at once.
		for (int i = 0; i < n; i++)
		{
			cycle.names[i] = (String) data[i][0];
			for (int k = 0; k < 6; k++)
			{
				cycle.values[i][k] = NumericUtils.parseNumber((String) data[i][k + 1], NumericUtils.defaultLocale);
			}
		}
		repaint();
	}

	/** One point line of a cycle file into cycle2. */
	protected void parseCycleRow(String line, int i, String unit)
	{
		// US locale, matching the format saveCycle writes. A line with fewer than six values
		// leaves the remaining values of that point unchanged.
		StringTokenizer st = new StringTokenizer(line, "\t");
		cycle2.names[i] = st.nextToken();
		for (int k = 0; k < 6 && st.hasMoreTokens(); k++)
		{
			cycle2.values[i][k] = NumericUtils.parseNumberStrict(st.nextToken(), NumericUtils.usLocale, false, true);
		}
	}

	public void buildColors()
	{
		// Every curve gets palette[0]; charts that want more colours override this.
		curveColors = new Color[dataCount];
		for (int i = 0; i < dataCount; i++)
		{
			curveColors[i] = palette[0];
		}
	}

	public boolean isReady()
	{
		return true;
	}

	public void fillTable()
	{
		for (int i = 0; i < rowCount; i++)
		{
			fillRow(i, i);
		}
		for (int i = 0; i < tableHeaders.length && i < columnNames.length; i++)
		{
			tableHeaders[i] = columnNames[i];
		}
	}

	public void formatRows()
	{
		for (int i = 0; i < dataCount; i++)
		{
			columnLabels[i] = dataLabels[i];
		}
	}

	/** Curve data of the non-vapour charts (computed from the gas), file = parameter file. */
	public void reloadFile(File file)
	{
	}

	public void computeState(double x, double y)
	{
	}

	public double transformX(double x)
	{
		return x;
	}

	/** Axis ranges taken from the curves where the axis is automatic. */
	public void computeYRange()
	{
		// Despite its name this sets both axes: column 0 of the curves feeds x and column 1 feeds
		// y, each only when that axis is automatic and the curves give a real range.
		double[] r = dataRange(0);
		if (xAutoRange && r != null)
		{
			xMin = r[0];
			xMax = r[1];
		}
		r = dataRange(1);
		if (yAutoRange && r != null)
		{
			yMin = r[0];
			yMax = r[1];
		}
	}

	/**
	 * Scans every loaded point of column c. It returns null when there are no curves (min stays at
	 * MAX_VALUE) or all values are equal, so an automatic range never becomes zero wide and
	 * refreshScale never divides by zero because of it.
	 */
	private double[] dataRange(int c)
	{
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (int i = 0; i < dataCount; i++)
		{
			for (int k = 0; k <= pointCounts[i]; k++)
			{
				min = Math.min(min, rawDataA[i][c][k]);
				max = Math.max(max, rawDataA[i][c][k]);
			}
		}
		return min < max ? new double[] { min, max } : null;
	}

	public void refreshView()
	{
		refreshScale();
	}

	/** Completes the states of table rows from..to with the chart's substance. */
	public void clearRows(int from, int to, String info)
	{
	}

	/**
	 * Table temperatures are shown shifted by the offset. This adds it back, mirroring fillPath,
	 * which subtracts it.
	 */
	public double getTemperatureAt(int row)
	{
		return NumericUtils.parseNumber((String) data[row][3], NumericUtils.defaultLocale)
				+ (params != null ? params.offsetKelvin : tempOffset);
	}

	public double getQualityAt(int row)
	{
		return NumericUtils.parseNumber((String) data[row][6], NumericUtils.defaultLocale);
	}

	/**
	 * Computes the state of rows from..to of the point table from their pressure, temperature and
	 * quality with the substance c, and writes h, p, T, s, v, x back into the rows and the cycle.
	 */
	void fillPath(Corps c, int from, int to, String info)
	{
		// Limited to rows that exist. For each row, etat_complet works from the table's T, p and
		// quality, and the six resulting properties overwrite columns 1 to 6. loadCycleRows then
		// copies every row back into the cycle.
		double offset = params != null ? params.offsetKelvin : tempOffset;
		for (int i = from; i <= to && i < rowCount; i++)
		{
			double p = NumericUtils.parseNumber((String) data[i][2], NumericUtils.defaultLocale);
			c.etat_complet(getTemperatureAt(i), p, getQualityAt(i));
			data[i][1] = NumericUtils.formatGrouped(c.H, 5, NumericUtils.defaultLocale);
			data[i][2] = NumericUtils.formatGrouped(c.P, 5, NumericUtils.defaultLocale);
			data[i][3] = NumericUtils.formatGrouped(c.T - offset, 5, NumericUtils.defaultLocale);
			data[i][4] = NumericUtils.formatGrouped(c.S, 5, NumericUtils.defaultLocale);
			data[i][5] = NumericUtils.formatGrouped(c.V, 5, NumericUtils.defaultLocale);
			data[i][6] = NumericUtils.formatGrouped(c.xx, 5, NumericUtils.defaultLocale);
		}
		loadCycleRows(rowCount);
	}

	/**
	 * Family (curve menu item) of curve i: curves 0 and 1 (saturation) are family 0, the others
	 * come in clusterCount equal groups.
	 */
	public int familyOf(int i)
	{
		// With 38 curves and 4 clusters each family holds 9 curves: curve 2 → 0 / 9 + 1 = 1, curve
		// 11 → 2, curve 37 → 35 / 9 + 1 = 4. With 2 curves or fewer the size is 0 and every curve
		// falls in family 0.
		if (i < 2)
		{
			return 0;
		}
		int size = (dataCount - 2) / Math.max(clusterCount, 1);
		return size > 0 ? Math.min((i - 2) / size + 1, clusterCount) : 0;
	}

	public double f_dicho(double x, double y, String action)
	{
		return 0.0;
	}

	public String getNom()
	{
		return getClass().getName();
	}

	public String getClassType()
	{
		return getClass().getName();
	}

	public void computeCurves()
	{
	}

	public void computeCurvesAlt()
	{
	}

	public void loadIsoFile()
	{
	}

	public void loadGasFile(String name)
	{
	}

	public void setGasName(String name)
	{
		loadGasFile(name);
	}

	public void updateMixture(String name)
	{
		loadGasFile(name);
	}

	public void applyDefaultOptions()
	{
	}

	public void applyExtraOptions()
	{
	}

	/** Selects the diagram type whose item of the view menu has this label, e.g. "(h,s)". */
	public void setChartType(Object type)
	{
		// AWT's setState does not fire item events, so the listeners are called here by hand with
		// a SELECTED event carrying the label.
		for (int i = 0; i < viewMenu.getItemCount(); i++)
		{
			MenuItem item = viewMenu.getItem(i);
			if (item instanceof CheckboxMenuItem && item.getLabel().equals(type))
			{
				CheckboxMenuItem box = (CheckboxMenuItem) item;
				box.setState(true);
				ItemEvent e = new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, type, ItemEvent.SELECTED);
				for (ItemListener l : box.getItemListeners())
				{
					l.itemStateChanged(e);
				}
			}
		}
	}

	/**
	 * The dispatcher of the charts' unit and mode listeners: the label of a mode makes that mode
	 * current, with its item alone checked, and loads its curves; any other item goes on to
	 * itemStateChanged.
	 */
	public void selectItem(Object item)
	{
		// A matching mode is checked alone, its curves are reloaded from paramFile, the chart is
		// rescaled and repainted, and the method returns.
		for (int i = 0; modes != null && i < modes.length; i++)
		{
			if (item.equals(modes[i].getCoordLabel()))
			{
				for (int j = 0; j < modes.length; j++)
				{
					modeItems[j].setState(j == i);
				}
				currentMode = modes[i];
				reloadFile(paramFile);
				refreshScale();
				repaint();
				return;
			}
		}
		// The event's source is a new menu item that is in no menu, so this class's
		// itemStateChanged toggles no curve and only rescales and repaints; an override may react
		// to the label instead.
		itemStateChanged(new ItemEvent(new CheckboxMenuItem(), ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	// ------------------------------------------------------------------ sizes and scale

	void computeSizes(Dimension size)
	{
		panelSize = size;
		canvasWidth = panelSize.width - 50;
		canvasHeight = panelSize.height - 70;
		plotLeft = metrics.stringWidth("0000") + 30;
		plotWidth = canvasWidth - plotLeft - 100;
		plotHeight = canvasHeight - topMargin - 60;
		plotBottom = topMargin + plotHeight;
	}

	public void initialize()
	{
		setSize(900, 700);
		validate();
		// validate first, so the chart panel has its laid-out size when it is measured.
		updateSizes(chartPanel.getSize());
	}

	public void layoutChart()
	{
		initialize();
	}

	public void updateSizes(Dimension size)
	{
		// Sizes of 200 pixels or less, as before layout, are ignored and the previous geometry is
		// kept.
		if (size == null || size.width <= 200 || size.height <= 200)
		{
			return;
		}
		computeSizes(size);
		refreshScale();
		repaint();
	}

	public void updateLayout()
	{
		updateSizes(chartPanel.getSize());
	}

	/**
	 * When a range is zero wide the previous scale is kept. Example: plotWidth 600 over x from 0
	 * to 10 gives 60 pixels per unit.
	 */
	public void refreshScale()
	{
		computeYRange();
		if (xMax != xMin)
		{
			xScale = plotWidth / (xMax - xMin);
		}
		if (yMax != yMin)
		{
			yScale = plotHeight / (yMax - yMin);
		}
	}

	/** Redraws with the scale of the curves loaded (the Pv mode's configureDefaults ends with it). */
	public void refresh()
	{
		refreshScale();
		repaint();
	}

	public void resetLabels()
	{
		formatRows();
	}

	public void quit()
	{
		if (tableFrame != null)
		{
			tableFrame.dispose();
		}
		dispose();
	}

	public DiagnosticIniFile getParams()
	{
		return params;
	}

	// ------------------------------------------------------------------ data and parameter files

	public void loadParamFile(String name)
	{
		// Kept in paramFile, which the save-parameters item and selectItem's reload use later.
		paramFile = new File(dataDir, name);
		loadParams(paramFile);
	}

	/** Curves of the current mode, after the parameter file (the charts compute or read them). */
	public void loadData(File file)
	{
		// The file argument is not read here. Colours are built after the curves because
		// buildColors sizes its array by dataCount.
		computeCurves();
		buildColors();
	}

	/**
	 * Reads a curve file of the data folder: UTF title, int curve count, then per curve an int
	 * point count and a UTF label, then per curve all x and all y values (doubles). Curves 2 to
	 * 37 come in four groups of nine, each group stored from its last curve to its first, as the
	 * vapour chart's own reader takes them.
	 */
	public void loadData(String fileName)
	{
		try
		{
			// The title is read even when the mode's title replaces it, so the stream stays in
			// step. Headers and values are both placed through curveAt. More than 60 curves or
			// 1000 points overruns the arrays with an unchecked exception that this catch does not
			// handle.
			DataInputStream in = new DataInputStream(new FileInputStream(new File(dataDir, fileName)));
			title = in.readUTF();
			if (currentMode != null)
			{
				title = currentMode.getTitle();
			}
			dataCount = in.readInt();
			for (int k = 0; k < dataCount; k++)
			{
				int u = curveAt(k);
				pointCounts[u] = in.readInt();
				dataLabels[u] = in.readUTF();
			}
			for (int k = 0; k < dataCount; k++)
			{
				int u = curveAt(k);
				for (int c = 0; c < 2; c++)
				{
					for (int w = 0; w < pointCounts[u]; w++)
					{
						rawDataA[u][c][w] = in.readDouble();
						rawDataB[u][c][w] = rawDataA[u][c][w];
					}
				}
			}
			// Turns counts into last-point indices. Every later reader of pointCounts expects
			// this.
			for (int u = 0; u < dataCount; u++)
			{
				pointCounts[u]--;
			}
			in.close();
			pointsPerCluster = (dataCount - 2) / clusterCount / 2 + 1;
			formatRows();
			buildColors();
		}
		catch (IOException exception)
		{
			// With no curves left nothing is drawn and dataRange returns null, so the axes keep
			// their ranges.
			dataCount = 0;
			JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf"));
		}
	}

	/** Curve stored at place k of a curve file. */
	static int curveAt(int k)
	{
		// Curves 0, 1 and 38 onward keep their place. In between, each group of nine is reversed:
		// k = 2 → 1 + 9 - 0 = 10, k = 10 → 2, k = 11 → 19, k = 37 → 1 + 36 - 8 = 29.
		if (k < 2 || k >= 38)
		{
			return k;
		}
		int group = (k - 2) / 9 + 1;
		return 1 + 9 * group - (k - 2) % 9;
	}

	// ------------------------------------------------------------------ cycles

	public void setCycleTitle(String s)
	{
		cycle.description = s;
	}

	/**
	 * Created once on first use; its table is reloaded on each call so it shows the current list.
	 */
	public CycleManagerFrame getCycleManager()
	{
		if (cycleManager == null)
		{
			cycleManager = new CycleManagerFrame();
			cycleManager.chart = this;
		}
		cycleManager.reloadTable();
		return cycleManager;
	}

	public void refreshCycles()
	{
		cycleCount = cycles.size();
		if (cycleManager != null)
		{
			cycleManager.reloadTable();
		}
	}

	public void toggleLinkingIfOff()
	{
		if (!pointsLinked)
		{
			pointsLinked = true;
			repaint();
		}
	}

	/**
	 * Reads a cycle file (layout written by saveCycle) into a new cycle of the list. name is the
	 * file (absolute or in cycleDir), dir an optional folder.
	 */
	public void loadCycle(String name, String dir)
	{
		// A relative name that does not exist where given is looked for in cycleDir.
		File f = dir == null || dir.equals("") ? new File(name) : new File(dir, name);
		if (!f.isAbsolute() && !f.exists())
		{
			f = new File(cycleDir, name);
		}
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(f));
			// Skips the three header lines saveCycle writes first. The description line after the
			// title is read and dropped.
			in.readLine();
			in.readLine();
			in.readLine();
			String cycleTitle = afterTab(in.readLine());
			afterTab(in.readLine());
			String extra = in.readLine();
			String unit = "K";
			// The unit is the last tab-separated token of the extra-info line, and "K" when that
			// line is empty.
			StringTokenizer st = new StringTokenizer(extra, "\t");
			while (st.hasMoreTokens())
			{
				unit = st.nextToken();
			}
			int n = NumericUtils.parseInt(afterTab(in.readLine()));
			in.readLine();
			cycle2 = new ChartData(this);
			cycle2.description = cycleTitle;
			cycle2.label = cycleTitle;
			for (int i = 0; i < n; i++)
			{
				// A missing line or an unreadable number raises an exception; the catch below
				// reports the file and the cycle is not added to the list.
				parseCycleRow(in.readLine(), i, unit);
			}
			cycle2.count = n;
			String line;
			// Looks for the line saveCycle starts with "Couleurs" and reads the red, green and
			// blue values from the line after it.
			while ((line = in.readLine()) != null)
			{
				if (line.startsWith("Couleurs"))
				{
					StringTokenizer rgb = new StringTokenizer(in.readLine(), "\t");
					cycle2.color = new Color(NumericUtils.parseInt(rgb.nextToken()),
							NumericUtils.parseInt(rgb.nextToken()), NumericUtils.parseInt(rgb.nextToken()));
				}
			}
			in.close();
			cycles.addElement(cycle2);
			cycleCount = cycles.size();
			refreshCycles();
			repaint();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, labelBundle.getString("fich_data_mal_conf") + "\n" + f);
		}
	}

	private static String afterTab(String line)
	{
		// Text after the first tab, or "" when there is none; "key\t5" gives "5".
		int i = line.indexOf('\t');
		return i < 0 ? "" : line.substring(i + 1);
	}

	/**
	 * Writes the current cycle to the file chosen in a save dialog, in the layout loadCycle reads:
	 * three header lines, title, description, the chart's extra info, point count, column header,
	 * one line per point (name and its six values, US format), then the cycle's colour.
	 */
	public void saveCycle()
	{
		FileDialog dialog = new FileDialog(this, labelBundle.getString("Sauv_cycle"), FileDialog.SAVE);
		dialog.setDirectory(cycleDir);
		dialog.setVisible(true);
		// A cancelled dialog gives a null file name and nothing is written.
		if (dialog.getFile() == null)
		{
			return;
		}
		workDir = dialog.getDirectory();
		// The first four lines must stay in the order loadCycle skips and reads: three header
		// lines, then the title after a tab.
		StringBuffer sb = new StringBuffer(labelBundle.getString("Diag_copyr")).append(lineSeparator);
		sb.append(labelBundle.getString("Fichier_de_cycle")).append(fieldSeparator).append(new java.util.Date()).append(lineSeparator);
		sb.append("lang=").append(NumericUtils.languageCode).append(lineSeparator);
		sb.append(labelBundle.getString("Titre_du_cycle")).append(fieldSeparator).append(cycle.description).append(lineSeparator);
		sb.append(labelBundle.getString("Descriptif")).append(fieldSeparator).append(description).append(lineSeparator);
		sb.append(getExtraInfo()).append(lineSeparator);
		sb.append(labelBundle.getString("Nombre_de_points")).append(fieldSeparator).append(cycle.count).append(lineSeparator);
		sb.append(buildHeaderLine()).append(lineSeparator);
		for (int i = 0; i < cycle.count; i++)
		{
			sb.append(cycle.names[i]);
			for (int k = 0; k < 6; k++)
			{
				// Six decimals in US format, which parseCycleRow reads back.
				sb.append(fieldSeparator).append(NumericUtils.formatGrouped(cycle.values[i][k], 6, NumericUtils.usLocale));
			}
			sb.append(lineSeparator);
		}
		// The blank line and the "Couleurs" line mark the colour line for loadCycle's scan.
		sb.append(lineSeparator).append("Couleurs des traits du graphique").append(lineSeparator);
		sb.append(cycle.color.getRed()).append(fieldSeparator).append(cycle.color.getGreen()).append(fieldSeparator)
				.append(cycle.color.getBlue()).append(lineSeparator);
		try
		{
			java.io.FileWriter out = new java.io.FileWriter(new File(workDir, dialog.getFile()));
			out.write(sb.toString());
			out.close();
		}
		catch (IOException e)
		{
			// A write failure only shows the exception text; the dialog's folder is still kept in
			// workDir.
			JOptionPane.showMessageDialog(this, e.toString());
		}
	}

	// ------------------------------------------------------------------ point table window

	void showTable()
	{
		rowCount = cycle.count;
		// At least one row, so an empty cycle still gives the table an array.
		data = new Object[Math.max(rowCount, 1)][columnNames.length];
		tableHeaders = new Object[columnNames.length];
		fillTable();
		if (tableFrame != null)
		{
			// Only one table window is kept: a previous one is disposed before the new one is
			// built.
			tableFrame.dispose();
		}
		tableFrame = new JFrame(labelBundle.getString("Edite1_cycle"));
		tableFrame.addWindowListener(new WindowHideAdapter(this));
		headerPanel = new JPanel(new GridLayout(2, 2));
		leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainLabel = new JLabel(labelBundle.getString("Titre_du_cycle"));
		titleField = new JTextField(cycle.description == null ? "" : cycle.description);
		titleField.getDocument().addDocumentListener(new TextChangeListener(this));
		nameField = new JTextField(cycle.label);
		nameField.getDocument().addDocumentListener(new InputFilterListener(this));
		leftPanel.add(mainLabel);
		headerPanel.add(leftPanel);
		headerPanel.add(titleField);
		headerPanel.add(new JLabel(labelBundle.getString("Descriptif")));
		headerPanel.add(nameField);
		dataTable = new JTable(new ResultTableModel(this));
		tableHeader = dataTable.getTableHeader();
		arrangeColumns();
		tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(new JScrollPane(dataTable), BorderLayout.CENTER);
		footerPanel = new JPanel(new GridLayout(2, 5));
		// Ten buttons fill the 2 x 5 footer grid in this order.
		loadButton = button("Relect_fich");
		saveButton = button("Sauv_cycle");
		rowUpButton = button("up");
		rowDownButton = button("down");
		linkButton = button("link");
		xStepButton = button("Dispo_absc");
		yStepButton = button("Dispo_ord");
		printButton = button("Impress");
		quitButton = button("Quitter");
		resetButton = button("MAJ_diag");
		tableFrame.getContentPane().setLayout(new BorderLayout());
		tableFrame.getContentPane().add(headerPanel, BorderLayout.NORTH);
		tableFrame.getContentPane().add(tablePanel, BorderLayout.CENTER);
		tableFrame.getContentPane().add(footerPanel, BorderLayout.SOUTH);
		tableFrame.addComponentListener(new LayoutResizeAdapter(this));
		tableFrame.setSize(800, 400);
		tableFrame.setVisible(true);
		editorOpen = true;
	}

	private JButton button(String key)
	{
		// The up, down and link keys get fixed symbols instead of a bundle lookup.
		JButton b = new JButton(key.equals("up") ? "^" : key.equals("down") ? "v" : key.equals("link") ? "-"
				: labelBundle.getString(key));
		b.addActionListener(this);
		footerPanel.add(b);
		return b;
	}

	/** Table edits go back into the cycle (the table window stays as it is). */
	public void refreshColumns()
	{
		if (dataTable != null && dataTable.isEditing())
		{
			// Stopping the editor commits the value still being typed, so the copy into the cycle
			// includes it.
			dataTable.getCellEditor().stopCellEditing();
		}
		loadCycleRows(rowCount);
	}

	private void moveRow(int d)
	{
		// d is -1 to move the selected row up and +1 to move it down. Nothing moves when no row is
		// selected or the move would leave the table.
		int r = dataTable == null ? -1 : dataTable.getSelectedRow();
		if (r < 0 || r + d < 0 || r + d >= rowCount)
		{
			return;
		}
		Object[] t = data[r];
		data[r] = data[r + d];
		data[r + d] = t;
		// The cycle is reloaded from the table so its point order follows the swap.
		loadCycleRows(rowCount);
		dataTable.repaint();
	}

	// ------------------------------------------------------------------ axis settings

	void showAxisDialog(String axis)
	{
		xGridVisibleOut = xGridVisible;
		xAutoRangeOut = xAutoRange;
		logXOut = logX;
		yGridVisibleOut = yGridVisible;
		yAutoRangeOut = yAutoRange;
		logYOut = logY;
		// The dialog's axis letter names the other axis: "Y" edits the abscissa, "X" the ordinate.
		AxisSettingsDialog d = new AxisSettingsDialog(this, labelBundle.getString(axis.equals("X") ? "Dispo_ord"
				: "Dispo_absc"), this, axis, labelBundle.getString("OK"), labelBundle.getString("Annuler"));
		// The listener needs a final copy of the axis to use it later.
		final String a = axis;
		d.addOkListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				applyAxis(a);
			}
		});
		d.setVisible(true);
	}

	void applyAxis(String axis)
	{
		// "X" (the ordinate, see showAxisDialog) updates the y fields and anything else the x
		// fields. The test compares references, which matches because showAxisDialog receives only
		// string literals from actionPerformed.
		if (axis != "X")
		{
			xGridVisible = xGridVisibleOut;
			xAutoRange = xAutoRangeOut;
			logX = logXOut;
			xMin = xMinOut;
			xMax = xMaxOut;
			xMajorStep = xMajorStepOut;
			xMinorStep = xMinorStepOut;
			xScaleValue = xScaleValueOut;
		}
		else
		{
			yGridVisible = yGridVisibleOut;
			yAutoRange = yAutoRangeOut;
			logY = logYOut;
			yMin = yMinOut;
			yMax = yMaxOut;
			yMajorStep = yMajorStepOut;
			yMinorStep = yMinorStepOut;
			yScaleValue = yScaleValueOut;
		}
		refreshScale();
		repaint();
	}

	// ------------------------------------------------------------------ events

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == loadCycleItem || source == loadButton)
		{
			FileDialog fd = new FileDialog(this, labelBundle.getString("Relect_fich"), FileDialog.LOAD);
			fd.setDirectory(cycleDir);
			fd.setVisible(true);
			if (fd.getFile() != null)
			{
				workDir = fd.getDirectory();
				loadCycle(fd.getFile(), workDir);
			}
		}
		else if (source == saveCycleItem || source == saveButton)
		{
			// Pending table edits are committed first so the file holds what the table shows.
			if (editorOpen)
			{
				refreshColumns();
			}
			saveCycle();
		}
		else if (source == editCycleItem)
		{
			showTable();
		}
		else if (source == cycleManagerItem)
		{
			getCycleManager().setVisible(true);
		}
		else if (source == saveParamItem)
		{
			if (paramFile != null)
			{
				saveParams(paramFile);
			}
		}
		else if (source == printItem || source == printButton)
		{
			chartPanel.printChart();
		}
		else if (source == quitItem)
		{
			quit();
		}
		else if (source == xAxisItem || source == xStepButton)
		{
			showAxisDialog("Y");
		}
		else if (source == yAxisItem || source == yStepButton)
		{
			showAxisDialog("X");
		}
		else if (source == quitButton)
		{
			// The window is hidden and its edits are committed before it is disposed.
			editorOpen = false;
			tableFrame.setVisible(false);
			refreshColumns();
			tableFrame.dispose();
		}
		else if (source == resetButton)
		{
			refreshColumns();
			// With no rows this passes 0 to -1, an empty span.
			clearRows(0, rowCount - 1, "");
			if (dataTable != null)
			{
				dataTable.repaint();
			}
		}
		else if (source == linkButton)
		{
			pointsLinked = !pointsLinked;
			repaint();
		}
		else if (source == rowUpButton)
		{
			moveRow(-1);
		}
		else if (source == rowDownButton)
		{
			moveRow(1);
		}
		else if (source == aboutItem)
		{
			JOptionPane.showMessageDialog(this, getTitle());
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// The k-th curve menu item toggles family k, the number paintChart gets from familyOf.
		// Items beyond the tenth have no flag.
		for (int k = 0; k < curvesMenu.getItemCount() && k < curveVisible.length; k++)
		{
			if (curvesMenu.getItem(k) == e.getSource())
			{
				curveVisible[k] = e.getStateChange() == ItemEvent.SELECTED;
			}
		}
		refreshScale();
		repaint();
	}

	// ------------------------------------------------------------------ drawing

	public void askPrint()
	{
	}

	int toX(double x)
	{
		// For cycle values: the log is taken here, while curve data go through toXRaw because they
		// are stored already logged. Example: plotLeft 70, xScale 60, xMin 0, x = 2.5 → 70 + 150 =
		// 220.
		return (int) (plotLeft + xScale * ((logX ? Math.log(x) : x) - xMin));
	}

	int toY(double y)
	{
		return (int) (plotBottom - yScale * ((logY ? Math.log(y) : y) - yMin));
	}

	public void paintChart(Graphics g)
	{
		graphics = g;
		// When printing, the background fill is skipped.
		if (!printMode)
		{
			g.setColor(backgroundColor);
			g.fillRect(0, 0, chartPanel.getWidth(), chartPanel.getHeight());
		}
		g.setFont(labelFont);
		// Metrics are retaken from this Graphics so label widths match the device being drawn on.
		metrics = g.getFontMetrics();
		g.setColor(Color.black);
		g.drawString(title == null ? "" : title, plotLeft, 25);
		g.drawRect(plotLeft, plotBottom - plotHeight, plotWidth, plotHeight);
		drawAxis(g, true);
		drawAxis(g, false);
		g.drawString(secondLabel + " " + yLabel, plotLeft + plotWidth / 2, plotBottom + 35);
		g.drawString(xLabel, 5, plotBottom - plotHeight - 10);
		// One pixel wider and taller than the frame, so its right and bottom border lines stay
		// inside the clip.
		Rectangle plot = new Rectangle(plotLeft, plotBottom - plotHeight, plotWidth + 1, plotHeight + 1);
		g.setClip(plot);
		for (int i = 0; i < dataCount; i++)
		{
			int f = familyOf(i);
			// Curves of a hidden family are skipped.
			if (f >= 0 && f < curveVisible.length && !curveVisible[f])
			{
				continue;
			}
			g.setColor(i < curveColors.length && curveColors[i] != null ? curveColors[i] : Color.black);
			for (int k = 1; k <= pointCounts[i]; k++)
			{
				g.drawLine(toXRaw(rawDataA[i][0][k - 1]), toYRaw(rawDataA[i][1][k - 1]), toXRaw(rawDataA[i][0][k]),
						toYRaw(rawDataA[i][1][k]));
			}
			// Curve 12 reads xAxisValues[17] and curve 0 reads [9]; when that entry is null, the
			// column label and then the file label are used instead.
			String label = xAxisValues[i / 10 * 20 + 9 - i];
			if (label == null)
			{
				label = columnLabels[i] != null ? columnLabels[i] : dataLabels[i];
			}
			// the label stands at the curve's last point inside the plot, its text kept inside too
			int last = pointCounts[i];
			while (last >= 0 && !plot.contains(toXRaw(rawDataA[i][0][last]), toYRaw(rawDataA[i][1][last])))
			{
				last--;
			}
			if (last >= 0 && label != null)
			{
				// Example: a last point at x = 680 with plot edge 700 and label width 40 puts the
				// text at 660 instead of 682.
				g.drawString(label,
						Math.min(toXRaw(rawDataA[i][0][last]) + 2, plotLeft + plotWidth - metrics.stringWidth(label)),
						Math.max(toYRaw(rawDataA[i][1][last]), plot.y + metrics.getAscent()));
			}
		}
		// Cycles are drawn after the curves, so they lie on top and are still clipped to the plot.
		paintCurves(g);
		// The clip is lifted so the state lines can be written below the plot.
		g.setClip(null);
		g.setColor(Color.black);
		g.setFont(labelFont);
		g.drawString(enthalpyInfo, plotLeft, plotBottom + 55);
		g.drawString(entropyInfo, plotLeft, plotBottom + 70);
		g.drawString(titreInfo, plotLeft, plotBottom + 85);
	}

	/** Curve data are stored already scaled (log when the axis is log). */
	private int toXRaw(double x)
	{
		return (int) (plotLeft + xScale * (x - xMin));
	}

	private int toYRaw(double y)
	{
		return (int) (plotBottom - yScale * (y - yMin));
	}

	private void drawAxis(Graphics g, boolean isX)
	{
		double min = isX ? xMin : yMin, max = isX ? xMax : yMax, step = isX ? xMajorStep : yMajorStep;
		// Skips an axis with no positive step or with more than 200 ticks.
		if (step <= 0 || (max - min) / step > 200)
		{
			return;
		}
		// Starts at the first multiple of the step at or above min. The 1e-6 step tolerance keeps
		// the tick at max despite rounding: from 0.3 to 5 with step 1 it draws 1 through 5.
		for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-6; v += step)
		{
			double shown = (isX ? logX : logY) ? Math.exp(v) : v;
			// Only y labels pass through the transformX hook, which returns its input in this
			// class.
			shown = isX ? shown : transformX(shown);
			String s = (isX ? logX : logY) ? NumericUtils.formatSignificant(shown, 3, NumericUtils.defaultLocale, false)
					: NumericUtils.formatGrouped(shown, step < 1 ? 2 : 0, NumericUtils.defaultLocale);
			if (isX)
			{
				int px = toXRaw(v);
				g.setColor(Color.lightGray);
				if (xGridVisible)
					g.drawLine(px, plotBottom, px, plotBottom - plotHeight);
				g.setColor(Color.black);
				if (xLabelsVisible)
					g.drawString(s, px - metrics.stringWidth(s) / 2, plotBottom + 15);
			}
			else
			{
				int py = toYRaw(v);
				g.setColor(Color.lightGray);
				if (yGridVisible)
					g.drawLine(plotLeft, py, plotLeft + plotWidth, py);
				g.setColor(Color.black);
				if (yLabelsVisible)
					g.drawString(s, plotLeft - metrics.stringWidth(s) - 4, py + 4);
			}
		}
	}

	/** Draws the enabled cycles of the list. */
	public void paintCurves(Graphics g)
	{
		for (int i = 0; i < cycles.size(); i++)
		{
			ChartData c = (ChartData) cycles.elementAt(i);
			if (!c.enabled || c.count == 0 || currentMode == null)
			{
				continue;
			}
			g.setColor(c.color);
			for (int k = 0; k < c.count; k++)
			{
				// Each point is drawn as a 7-pixel cross with its name above and to the right;
				// when pointsLinked is set, a line also joins it to the previous point.
				int x = toX(currentMode.getXValue(k, c.values)), y = toY(currentMode.getYValue(k, c.values));
				g.drawLine(x - 3, y - 3, x + 3, y + 3);
				g.drawLine(x - 3, y + 3, x + 3, y - 3);
				if (c.names[k] != null)
				{
					g.drawString(c.names[k], x + 4, y - 4);
				}
				if (pointsLinked && k > 0)
				{
					g.drawLine(toX(currentMode.getXValue(k - 1, c.values)), toY(currentMode.getYValue(k - 1, c.values)),
							x, y);
				}
			}
		}
	}

	/** A press on the chart: the point under the mouse in chart units goes to computeState. */
	public void onMousePressed()
	{
		// getMousePosition is null when the pointer is outside the panel; nothing happens then.
		Point p = chartPanel.getMousePosition();
		if (p == null)
		{
			return;
		}
		readPoint(p.x, p.y);
	}

	void readPoint(int px, int py)
	{
		// Inverse of toXRaw/toYRaw. With plotLeft 70, xScale 60 and xMin 0, pixel 220 gives 2.5;
		// on a log axis exp turns it back into a chart value.
		double x = xMin + (px - plotLeft) / xScale;
		double y = yMin + (plotBottom - py) / yScale;
		pointX = logX ? Math.exp(x) : x;
		pointY = logY ? Math.exp(y) : y;
		computeState(pointX, pointY);
		repaint();
	}
}
