/*
 * Abstract base for the diagram modes a chart can switch between. It holds the shared resource
 * bundle, the chart it draws into, localized curve and axis titles, and two result fields that
 * subclasses fill from solveState or setStateFromModel. Subclasses override the hooks for
 * coordinate label, file suffix, column picks and configuration. refreshDiagram drives a fixed
 * reload sequence on the chart that calls back into configureDefaults and refreshLabels. Building
 * with a VaporDiagram chart also checks which substances have data files.
 */
package thermo.chart;

import java.io.File;
import java.util.ResourceBundle;

import app.corps.Corps;
import app.util.NumericUtils;

abstract class DiagramBase {
	
	protected static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	AboutDiagram	chart;
	double			secondInput, computedValue;
	private String	dataFiles[];
	/**
	 * Holds one flag per body in chart.params, set by checkDataFiles. It stays null when the chart
	 * is not a VaporDiagram, and all false when the data directory is absent.
	 */
	boolean			hasData[];
	public String	curveTitles[] =	{ bundle.getString("Satur_curve"), bundle.getString("Temperature"),
	        bundle.getString("Entropy"), bundle.getString("Volume"), bundle.getString("Quality")};

	public String	axisNames[]	= { bundle.getString("Temperature"), bundle.getString("Entropy"), bundle.getString("Volume")};


		

	public DiagramBase()
	{
		super();
		refreshLabels();
	}

	public DiagramBase(final AboutDiagram chart)
	{
		super();
	    this.chart = chart;
		// Needs a non-null chart with params loaded, and runs before refreshLabels and before
		// axisNames is replaced below.
		checkDataFiles();
		refreshLabels();
		// This runs after refreshLabels, so these two or three names replace whatever it wrote
		// into axisNames.
		if (chart.hasThirdColumn) {
			axisNames = new String[3];
			axisNames[0] = bundle.getString("Temperature");
			axisNames[1] = bundle.getString("Entropy");
			axisNames[2] = bundle.getString("Volume");
		}
		else {
			axisNames = new String[2];
			axisNames[0] = bundle.getString("Temperature");
			axisNames[1] = bundle.getString("Entropy");
		}
	}

	public String getParamFile()
	{
		return paramFileName;
	}
	
	/**
	 * The value stays empty unless a subclass constructor sets it after super() returns, so
	 * getParamFile yields an empty string during construction.
	 */
	public String paramFileName="";

	/**
	 * The default column pickers return 0.0 for every row; subclasses choose which column of a
	 * data row is plotted on each axis.
	 */
	public double getXValue(
		final int index,
		final double[][] dataArray)
	{
		return 0.0;
	}
	public double getYValue(final int index, final double [] [] dataArray)
	{
		return 0.0;
	}

	public void solveState(final Corps Moteur, final double Qfrig, final double TSource)
	{
	}

	public void setStateFromModel(
	    final Corps Somp,
	    final double sprime,
	    final double Wadprime,
	    final double T0,
	    final double zprime)
	{
	}

	public String getCoordLabel()
	{
		return "";
	}

	public String getFileSuffix()
	{
		return "";
	}

	public String getTitle()
	{
		return bundle.getString("Diagramme de vapeur");
	}

	public void refreshLabels()
	{
	}

	/**
	 * Labels are reset and data reloaded before the mode configures itself, and layout and scale
	 * are recomputed before repaint. A VaporDiagram only records this mode's file suffix in its
	 * saved params, while other charts run configureDefaults instead. refreshLabels runs last, so
	 * titles reflect the freshly loaded state.
	 */
	public final void refreshDiagram()
	{
		chart.modified = false;
		chart.resetLabels();
		chart.loadData(chart.paramFile);
		if (chart instanceof VaporDiagram) {
			chart.params.value = getFileSuffix();
			chart.params.save();
		}
		else
			configureDefaults();
		chart.updateLayout();
		chart.refreshScale();
		chart.repaint();
		refreshLabels();
	}

	public void configureAxes()
	{
	}

	public void configureWithPrefix(final String dataFilePrefix)
	{
	}

	public void configureDefaults()
	{
	}

	 // Marks each substance for which both a .dat and a .txt file exist in the data directory
	 private void checkDataFiles()
	 {
		boolean hasdat, hastxt;
		if (chart instanceof VaporDiagram) {
			hasData = new boolean[chart.params.bodyCount];
			// The data folder is resolved under the process working directory, so its location
			// depends on where the program was started.
			String dataDir =System.getProperty("user.dir") + File.separator+ "data";
			File df = new File(dataDir);
			if (df.isDirectory()) {
				dataFiles = df.list();
				String substance="";
				for (int i = 0; i < chart.params.bodyCount; i++) {
					// The water name maps to eau, and any other body maps to its first four
					// characters, lowercased. For example, with TsDiagram a body named Ammoniac
					// gives ammo, so ammoTs.dat and ammoTs.txt are looked for.
					if(chart.params.bodyNames[i].equals(bundle.getString("eau")))
						substance = "eau";
					else {
						int length = chart.params.bodyNames[i].length();
						if(length > 4)
							length = 4;
						substance = chart.params.bodyNames[i].substring(0, length);
					}
					substance = substance.toLowerCase();
					String datFile = substance + getDatSuffix() + ".dat";
					String txtFile = substance + getFileSuffix() + ".txt";
					hasdat = false;
					hastxt = false;
					// Names are compared case-insensitively, so AMMOTS.DAT on disk also counts.
					for (int j = 0; j < dataFiles.length; j++) {
						if (dataFiles[j].toLowerCase().equals(datFile.toLowerCase()))
							hasdat = true;
						if (dataFiles[j].toLowerCase().equals(txtFile.toLowerCase()))
							hastxt = true;
					}
					if (hasdat && hastxt)
						hasData[i] = true;
					else {
						hasData[i] = false;
					}
				}
			}
	    }
	}

	/**
	 * This defaults to the txt suffix; override it when the .dat file uses a different suffix.
	 */
	protected String getDatSuffix() {
		return getFileSuffix();
	}
}
