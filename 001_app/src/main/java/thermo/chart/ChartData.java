/*
 * Plain holder for one chart's data series: a 100-by-6 value table, 100 names, a count, an enabled
 * flag, a color and text labels, read and written directly by callers.
 */
package thermo.chart;

import java.awt.Color;
import java.util.Locale;
import java.util.ResourceBundle;

import app.util.NumericUtils;

public final class ChartData {

	public int 					count;
	public double [] [] 		values = new double[100][6];

	public String[] names = new String[100];

	public boolean enabled = true;

	Color 		color         = Color.black;
	public String placeholder = "____";
	public String description;
	public String label = "";

	public String note = "";

	public String unit = "";

	static {
		// The bundle is loaded when the class initializes, so a missing bundle makes the first use
		// of this class fail.
		final String b= NumericUtils.bundleBaseName;
		final Locale l= NumericUtils.defaultLocale;
		ResourceBundle.getBundle(b, l);
	}
	
	public ChartData(GraphFrame chart) {
		super();
	}
	
	public ChartData() {
		super();
	}

}
