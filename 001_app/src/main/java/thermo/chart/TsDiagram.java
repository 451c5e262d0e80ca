/*
 * Temperature-entropy diagram mode with coordinate label (T,s) and file suffix Ts, plotting column
 * 3 as X and column 2 as Y of each data row. Its title names the gas for a GasDiagram and the
 * selected body otherwise. Three configuration methods share the same axis labels but load from
 * different sources: fixed water files, a caller prefix, or the chart's current paramFile.
 */
package thermo.chart;

import app.corps.Corps;

public final class TsDiagram extends DiagramBase {


	public TsDiagram()
	{
		super();
		// This is set after super() returns, so getParamFile yields this localized name only once
		// construction finishes.
		paramFileName = bundle.getString("paramGas.txt");
	}

	public TsDiagram(AboutDiagram chart)
	{
	    super(chart);
		paramFileName = bundle.getString("paramGas.txt");
	}

	public final String getCoordLabel()
	{
		return "(T,s)";
	}

	public final String getFileSuffix()
	{
		return "Ts";
	}

	public final String getTitle()
	{
	    String     chartTitle;
		if (chart instanceof GasDiagram)
			chartTitle = bundle.getString("titre_diag_Ts") + chart.gas.getNom();
		else
			chartTitle = bundle.getString("titre_diag_Ts") + bundle.getString(chart.params.selectedBody);
		return chartTitle;
	}

	public final void refreshLabels()
	{
		curveTitles[1] = bundle.getString("Pressure");
		curveTitles[2] = bundle.getString("Enthalpy");
		axisNames[0]   = bundle.getString("Pressure");
		axisNames[1]   = bundle.getString("Volume");
		if (chart.hasThirdColumn)
			axisNames[2] = bundle.getString("Enthalpy");
		// This requires a non-null chart, and it removes legendItem from the legend panel each
		// time labels are refreshed.
		chart.legendPanel.remove(chart.legendItem);
	}

	public final void solveState(final Corps Moteur, final double Qfrig, final double TSource)
	{
		computedValue = Moteur.inv_sT_p(Qfrig, TSource);
		secondInput = TSource;
	}

	public final void setStateFromModel(final Corps Somp, final double sprime, final double Wadprime, final double T0, final double zprime)
	{
		// sprime is multiplied by the body's M before the inverse lookup, and Wadprime is kept as
		// secondInput.
		computedValue = Somp.inv_sT_p(sprime*Somp.M, Wadprime, T0, zprime);
		secondInput = Wadprime;
	}

	public final void configureAxes()
	{
		chart.secondLabel = chart.columnNames[4];
		chart.yLabel      = "(kJ/kg/K)";
		// This overwrites column name 3 with the temperature label and unit, for example
		// temperature  (C), which then serves as the X label.
		chart.columnNames[3] = bundle.getString("temperature") + "  (" + chart.params.unit + ")";
		chart.xLabel = chart.columnNames[3];
		chart.loadParamFile(bundle.getString("eauTs.txt"));
		chart.loadData(bundle.getString("eauTs.dat"));
	}

	public final void configureWithPrefix(final String dataFilePrefix)
	{
		chart.secondLabel = chart.columnNames[4];
		chart.yLabel      = "(kJ/kg/K)";
		chart.columnNames[3] = bundle.getString("temperature") + "  (" + chart.params.unit + ")";
		chart.xLabel = chart.columnNames[3];
		// A prefix of ammo loads ammots.txt and then ammots.dat; here the parameter file is read
		// before the data.
		chart.loadParamFile(dataFilePrefix + "ts.txt");
		chart.loadData(dataFilePrefix + "ts.dat");
	}

	public final void configureDefaults()
	{
		chart.secondLabel = chart.columnNames[4];
		chart.yLabel      = "(kJ/kg/K)";
		// Data is loaded before the parameter file. The unit comes from unitLabel, not from
		// params.unit.
		chart.loadData(chart.paramFile);
		chart.columnNames[3] = bundle.getString("temperature") + "  (" + chart.tempUnit + ")";
		chart.xLabel = chart.columnNames[3];
		// Parameters come from getParamFile, the localized paramGas.txt name, and are read after
		// the data; the scale is refreshed last.
		chart.loadParamFile(getParamFile());
		chart.refreshScale();
	}

	public final double getXValue(final int index, final double [] [] dataArray)
	{
		return dataArray[index][3];
	}
		
	public final double getYValue(final int index, final double [] [] dataArray)
	{
		return dataArray[index][2];
	}
}
