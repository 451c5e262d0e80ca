/*
 * Psychrometric diagram mode in (w,h) coordinates that reads X from column 1 and Y from column 3
 * of each data row. It uses wh data files and paramwh.txt, and configureDefaults labels the axes
 * and loads data and parameters before computeCurvesAlt builds the curves.
 */
package thermo.chart;

import app.corps.Corps;
import app.util.NumericUtils;

public final class PsychroWhDiagram extends DiagramBase {



	public PsychroWhDiagram() {
		super();
	}

	public PsychroWhDiagram(AboutDiagram chart) {
		super(chart);
	}

	public final String getCoordLabel()
	{
		return "(w,h)";
	}

	public final String getFileSuffix()
	{
		return "wh";
	}

	public final String getParamFile()
	{
		return "paramwh.txt";
	}

	public final String getTitle()
	{
		return bundle.getString("Diag_psychro");
	}

	public final void refreshLabels()
	{
		curveTitles[1] = bundle.getString("Relative_humidity");
		curveTitles[2] = bundle.getString("Temperature");
		curveTitles[3] = bundle.getString("Wet_bulb_temp");
		curveTitles[4] = bundle.getString("Specific_volume");
	}

	public final void setStateFromModel(
		final Corps Somp,
		final double sprime,
		final double Wadprime,
		final double T0,
		final double zprime)
	{
		double temp, h;
		h = Wadprime;
		// Wadprime is taken as the enthalpy and sprime as the second property. The solve on the
		// chart's qprime property receives T0+203.15 and zprime+273.15 with tolerance 1E-5, and
		// 273.15 is subtracted from its result; with T0 = 20 and zprime = 50 it gets 223.15 and
		// 323.15. The chart must be a PsychroChart, or the cast throws ClassCastException.
		temp =
			NumericUtils.solveBisection(
				(PsychroChart) chart,
				h,
				sprime,
				"qprime",
				T0+203.15,
				zprime+273.15,
				1E-5)
				- 273.15;
		secondInput = sprime;
		computedValue = temp;
	}

	public final double getXValue(final int index, final double [] [] dataArray)
	{
		return dataArray[index][1];
	}
		
	public final double getYValue(final int index, final double [] [] dataArray)
	{
		return dataArray[index][3];
	}

	public final void configureDefaults()
	{
		chart.secondLabel = chart.columnNames[2];
		chart.yLabel      = "(kg/kg)";
		chart.xLabel      = chart.columnNames[4] + " (kJ/kg)";
		chart.loadData(chart.paramFile);
		chart.loadParamFile(getParamFile());
		chart.computeCurvesAlt();
	}
}
