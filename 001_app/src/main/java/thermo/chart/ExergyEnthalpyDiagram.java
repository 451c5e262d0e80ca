/*
 * Plots each data row with the enthalpy of column 0 on x, and on y that enthalpy minus T0 times
 * the entropy of column 3, minus yOffset. solveState inverts this relation to get an entropy and
 * then calls computeState. The configure methods point the chart at its parameter and data files.
 */
package thermo.chart;

import app.corps.Corps;

/**
 * Exergy diagram (h, xh): the enthalpy exergy h - T0 s is plotted against
 * the enthalpy h, using the "hx" and "hs" data files.
 */
public final class ExergyEnthalpyDiagram extends MollierDiagram {
  public ExergyEnthalpyDiagram(){ super(); }
  public ExergyEnthalpyDiagram(AboutDiagram n){
    super(n);
    // Clears the Mollier flag on the about panel, as refreshLabels clears it on the chart.
    n.mollierMode = false;
  }
  
  public final void refreshLabels(){
    super.refreshLabels();
    curveTitles[3] = bundle.getString("Entropy");
    // chart can still be null when labels are refreshed before a chart is attached; then only the
    // titles change.
    if(chart != null){
      chart.legendPanel.add(chart.legendItem);
      chart.mollierMode = false;
    }
  }
  
  public final String getCoordLabel(){ return "(h,xh)"; }
  public final String getFileSuffix(){ return "hx"; }
  protected final String getDatSuffix(){ return "hs"; }
  
  public final String getTitle(){
    // T0 is shown as referenceTemp minus offsetKelvin, followed by the unit from the chart
    // parameters.
    return MollierDiagram.messages.getString("Diag_exer_h")
         + bundle.getString(chart.params.selectedBody)
         + " / T0 = "
         + app.util.NumericUtils.formatGrouped(
	   chart.referenceTemp - chart.params.offsetKelvin,
	   2, app.util.NumericUtils.defaultLocale)
         + " " + chart.params.unit;
  }
  
  public final void solveState(Corps corps,double v,double c){
    // The -999 defaults are replaced by the array computeState returns; its first slot becomes
    // computedValue and its second secondInput.
    double[] buf = new double[2];
    buf[0] = -999D;
    buf[1] = -999D;
    // the exergy is converted back to an entropy: s = (h - xh - offset) / T0
    buf = computeState((v - c - chart.yOffset)/chart.referenceTemp, v, corps);
    computedValue = buf[0];
    secondInput = buf[1];
  }
  
  public final void configureAxes(){
    chart.secondLabel = chart.columnNames[1];
    chart.yLabel = "(kJ/kg)";
    chart.xLabel = MollierDiagram.messages.getString("exergie_h");
    chart.loadParamFile("eauhx.txt");
    chart.loadData("eauhs.dat");
  }
  
  /**
   * Works like configureAxes but takes the file prefix as an argument: "eau" gives eauhx.txt and
   * eauhs.dat, the files configureAxes loads.
   */
  public final void configureWithPrefix(String s){
    chart.secondLabel = chart.columnNames[1];
    chart.yLabel = "(kJ/kg)";
    chart.xLabel = MollierDiagram.messages.getString("exergie_h");
    chart.loadParamFile(s + "hx.txt");
    chart.loadData(s + "hs.dat");
  }
  
  public final double getXValue(int i,double[][] d){
    return d[i][0];
  }
  
  public final double getYValue(int i,double[][] d){
    // Example: h = 2800, s = 6.5, T0 = 298.15 and yOffset 0 give 2800 - 1937.975 = 862.025.
    return d[i][0] - chart.referenceTemp * d[i][3] - chart.yOffset;
  }
}

/* vim: set ts=8: */
