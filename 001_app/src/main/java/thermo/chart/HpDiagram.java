/*
 * Specializes the diagram base for enthalpy-pressure plots. It supplies the coordinate label, the
 * file suffix and the title, fills the curve and axis labels, and points the chart's axis labels
 * and its parameter and data files at the hp variants. It turns an enthalpy-pressure pair into the
 * base's secondInput (temperature from the fluid's inv_hp_T) and computedValue (the pressure
 * unchanged). Plot points take x from column 0 and y from column 1 of each data row.
 */
package thermo.chart;

import app.corps.Corps;
import app.corps.ModifiableGasCorps;

/**
 * Enthalpy-pressure (h,p) diagram.
 */
public final class HpDiagram extends DiagramBase {

    public HpDiagram()
    {
        super();
        // This file name is set after super(), so it replaces any name the base constructor set.
        this.paramFileName = "paramGasHp.txt";
    }

    /**
     * Constructs the diagram for the given parent frame.
     *
     * @param parent the parent frame for this diagram
     */
    public HpDiagram(AboutDiagram parent)
    {
        super(parent);
        this.paramFileName = "paramGasHp.txt";
    }

    @Override
    public final String getCoordLabel() {
        return "(h,p)";
    }

    @Override
    public final String getFileSuffix() {
        return "hp";
    }

    @Override
    public final String getTitle() {
        // Gas diagrams show the body's name. Other diagrams look up the fluid name in the bundle
        // under params.selectedBody.
        return chart instanceof GasDiagram
                ? bundle.getString("titre_diag_hp") + chart.gas.getNom()
                : bundle.getString("titre_diag_hp") + bundle.getString(chart.params.selectedBody);
    }

    @Override
    public final void refreshLabels() {
        // Slots 1 and 2 take temperature and entropy. Axis 2 is renamed only when the chart has a
        // third column. The legend item is then removed from the legend panel.
        curveTitles[1] = bundle.getString("Temperature");
        curveTitles[2] = bundle.getString("Entropy");
        axisNames[0] = bundle.getString("Volume");
        if (chart.hasThirdColumn) {
            axisNames[2] = bundle.getString("Temperature");
        }
        chart.legendPanel.remove(chart.legendItem);
    }

    @Override
    public final void configureAxes() {
        chart.secondLabel = chart.columnNames[1];
        chart.yLabel = "(kJ/kg)";
        chart.xLabel = chart.columnNames[2] + " (bar)";
        // The file names come from the bundle keys, not from the literal names. The parameters
        // load before the data.
        chart.loadParamFile(bundle.getString("eauhp.txt"));
        chart.loadData(bundle.getString("eauhp.dat"));
    }

    @Override
    public final void configureDefaults() {
        chart.secondLabel = chart.columnNames[1];
        chart.yLabel = "(kJ/kg)";
        chart.xLabel = chart.columnNames[2] + " bar";
        // In this case the data comes from chart.paramFile and loads before the parameter file,
        // and refreshScale then rescales the axes to the loaded data.
        chart.loadData(chart.paramFile);
        chart.loadParamFile(getParamFile());
        chart.refreshScale();
    }

    @Override
    public final void solveState(Corps fluid, double enthalpy, double pressure) {
        // The pressure is already an input, so only the temperature has to be solved for.
        this.secondInput = fluid.inv_hp_T(enthalpy, pressure);
        this.computedValue = pressure;
    }

    @Override
    public final void setStateFromModel(Corps model, double enthalpy, double pressure,
                                         double temperature, double entropy) {
        // The temperature and entropy arguments are ignored, and the temperature is taken from the
        // model's inverse of h and p.
        this.secondInput = model.inv_hp_T(enthalpy, pressure);
        this.computedValue = pressure;
    }

    @Override
    public final void configureWithPrefix(String prefix) {
        chart.secondLabel = chart.columnNames[1];
        chart.yLabel = "(kJ/kg)";
        chart.xLabel = chart.columnNames[2] + " (bar)";
        // A prefix such as "abc" loads "abchp.txt" and then "abchp.dat".
        chart.loadParamFile(prefix + "hp.txt");
        chart.loadData(prefix + "hp.dat");
    }

    @Override
    public final double getXValue(int index, double[][] plotData) {
        return plotData[index][0];
    }

    @Override
    public final double getYValue(int index, double[][] plotData) {
        return plotData[index][1];
    }
}
