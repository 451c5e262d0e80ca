/*
 * Psychrometric diagram mode in (w,t) coordinates that reads X from column 0 and Y from column 1
 * of each data row. It uses wt data files and param.txt, and configureDefaults builds the curves
 * with computeCurves.
 */
package thermo.chart;

import app.corps.Corps;

public final class PsychroWtDiagram extends DiagramBase {


	public PsychroWtDiagram() {
		super();
	}

	public PsychroWtDiagram(AboutDiagram chart) {
		super(chart);
	}

	public final String getCoordLabel()
	{
		return "(w,t)";
	}

	public final String getFileSuffix()
	{
		return "wt";
	}

	public final String getParamFile()
	{
		return "param.txt";
	}

	public final String getTitle()
	{
		return bundle.getString("Diag_psychro");
	}

	public final void refreshLabels()
	{
		curveTitles[1] = bundle.getString("Relative_humidity");
		curveTitles[2] = bundle.getString("Specific_enthalpy");
		curveTitles[3] = bundle.getString("Wet_bulb_temp");
		curveTitles[4] = bundle.getString("Specific_volume");
	}

	public final void setStateFromModel(final Corps Moteur, final double Qfrig, final double TSource,
	        final double p, final double TX)
	{
		// Nothing is solved here: the third argument becomes secondInput and the second becomes
		// computedValue, both unchanged.
		secondInput = TSource;
		computedValue = Qfrig;
	}

	public final double getXValue(final int index, final double [] [] dataArray)
	{
		return dataArray[index][0];
	}
		
	public final double getYValue(final int index, final double [] [] dataArray)
	{
		return dataArray[index][1];
	}

	public final void configureDefaults()
	{
		// Labels are set before loading, and data is loaded before the parameter file; curves are
		// then computed from both.
		chart.secondLabel = chart.columnNames[1];
		chart.yLabel      = "(\u00b0C)";
		chart.xLabel      = chart.columnNames[2] + " (kg/kg)";
		chart.loadData(chart.paramFile);
		chart.loadParamFile(getParamFile());
		chart.computeCurves();
	}
}
