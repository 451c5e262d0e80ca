/*
 * Specializes the diagram base for enthalpy-entropy Mollier plots. Besides labels, titles and file
 * names it provides computeState, which turns an entropy-enthalpy pair into pressure, temperature
 * and vapor quality by starting from the fluid's own estimate and refining it with Newton steps.
 * The steps use finite differences from repeated fluid.etat_complet calls. solveState passes that
 * result into the base's computedValue (pressure) and secondInput (temperature). Constructing it
 * with a parent switches the parent into Mollier mode.
 */
package thermo.chart;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import app.corps.Corps;
import app.util.NumericUtils;

/**
 * Enthalpy-entropy (h,s) Mollier diagram.
 */
public class MollierDiagram extends DiagramBase {
    /**
     * Both bundles load the same base name and locale. messages is used for the title and the
     * above-critical message, and bundle2 for the failure message.
     */
    private static ResourceBundle bundle2 = ResourceBundle.getBundle(
            NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    protected static ResourceBundle messages = ResourceBundle.getBundle(
            NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    public MollierDiagram()
    {
        super();
    }

    /**
     * Constructs a Mollier diagram with the specified parent frame and enables Mollier mode.
     *
     * @param parent the parent frame for this diagram
     */
    public MollierDiagram(AboutDiagram parent)
    {
        super(parent);
        // The parent frame's flag is set here, and refreshLabels sets the chart's own flag as
        // well.
        parent.mollierMode = true;
    }

    @Override
    public String getCoordLabel()
    {
        return "(h,s)";
    }

    @Override
    public String getFileSuffix()
    {
        return "hs";
    }

    @Override
    public String getTitle()
    {
        return messages.getString("Diag_Mollier") + bundle.getString(chart.params.selectedBody);
    }

    @Override
    public void refreshLabels()
    {
        // The null check lets labels refresh before a chart is attached, and in that case the
        // legend and mode flag are left alone.
        curveTitles[1] = bundle.getString("Pressure");
        curveTitles[2] = bundle.getString("Temperature");

        if (chart != null) {
            chart.legendPanel.remove(chart.legendItem);
            chart.mollierMode = true;
        }
    }

    @Override
    public void solveState(Corps fluid, double entropy, double enthalpy)
    {
        double[] initialGuess = new double[2];
        initialGuess[0] = -999.0;
        initialGuess[1] = -999.0;

        // The first argument is entropy, matching computeState's order. A failed solve passes on
        // -999.0 for both values.
        double[] result = computeState(entropy, enthalpy, fluid);
        computedValue = result[0];
        secondInput = result[1];
    }

    @Override
    public void configureAxes()
    {
        // The label takes column 4 and the x axis column 1. These match getXValue reading column 3
        // and getYValue reading column 0 of the plot rows.
        chart.secondLabel = chart.columnNames[4];
        chart.yLabel = "(kJ/kg/K)";
        chart.xLabel = chart.columnNames[1] + " (kJ/kg)";
        chart.loadParamFile("eauhs.txt");
        chart.loadData("eauhs.dat");
    }

    @Override
    public void configureWithPrefix(String prefix)
    {
        chart.secondLabel = chart.columnNames[4];
        chart.yLabel = "(kJ/kg/K)";
        chart.xLabel = chart.columnNames[1] + " (kJ/kg)";
        chart.loadParamFile(prefix + "hs.txt");
        // A prefix "abc" loads "abchs.txt" and then "abchs.dat".
        chart.loadData(prefix + "hs.dat");
    }

    @Override
    public double getXValue(int index, double[][] plotData)
    {
        return plotData[index][3];
    }

    @Override
    public double getYValue(int index, double[][] plotData)
    {
        return plotData[index][0];
    }

    /**
     * Computes the thermodynamic state (pressure, temperature and vapor quality) for a given
     * entropy and enthalpy.
     *
     * Starts from the pressure given by the fluid for these values and refines it with up to
     * 15 Newton iterations; in the two-phase region the vapor quality and the temperature are
     * the unknowns, elsewhere the pressure and the temperature.
     *
     * @param entropy   Target entropy value (kJ/kg/K)
     * @param enthalpy  Target enthalpy value (kJ/kg)
     * @param fluid     The fluid for which to compute the state
     *
     * @return          Array containing [pressure, temperature, vapor quality];
     *                  [-999.0, -999.0, 1.0] after a message if the pressure is above the
     *                  critical pressure or the computation fails.
     */
    public final double[] computeState(double entropy, double enthalpy,
                                       Corps fluid)
    {
        // These sentinel values are returned unchanged when an early check stops the computation.
        double[] result = new double[3];
        result[0] = -999.0;
        result[1] = -999.0;
        result[2] = 1.0; // vapor quality

        double pressure = fluid.pHs(entropy, enthalpy);
        if (pressure > fluid.PC)
        {
            JOptionPane.showMessageDialog(chart, messages.getString("mess_305"));
            return result;
        }

        // The pressure floor is the saturation pressure 0.1 K above the fluid's minimum
        // temperature. A lower starting pressure is raised to it, while the -999.0 sentinel is
        // left as it is.
        double saturationPressure = fluid.psat_T(fluid.Tmini + 0.1, 0);
        if (pressure != -999.0 && pressure < saturationPressure)
        {
            pressure = saturationPressure;
        }
        double temperature = fluid.inv_hp_T(enthalpy, pressure);

        try
        {
            // If either starting value is the sentinel, no iteration runs and the defaults are
            // returned without a message.
            if (pressure != -999.0 && temperature != -999.0)
            {
                // etat_complet sets the fluid's H, S and xx, which the loop reads as the current
                // state. The fluid is left in the last state computed.
                fluid.etat_complet(temperature, pressure, fluid.xx);
                result[0] = pressure;
                result[1] = temperature;
                result[2] = fluid.xx;

                // Iterative solving of 2 equations with 2 unknowns
                for (int i = 0; i < 15; i++)
                {
                    // currentState is the result array itself and savedFluid is the same fluid, so
                    // every update below changes them in place.
                    double[] currentState = result;
                    Corps savedFluid = fluid;
                    double targetEnthalpy = enthalpy;
                    double targetEntropy = entropy;
                    double currentPressure = currentState[0];
                    double currentTemperature = currentState[1];
                    double currentVaporQuality = currentState[2];

                    double currentEnthalpy = savedFluid.H;
                    double currentEntropy = savedFluid.S;

                    double enthalpyError = currentEnthalpy - targetEnthalpy;
                    double entropyError = currentEntropy - targetEntropy;

                    // Outside the two-phase region the unknowns are temperature and pressure.
                    if (savedFluid.xx <= 0.0 || savedFluid.xx >= 1.0)
                    {
                        savedFluid.etat_complet(currentTemperature + 0.1, currentPressure, savedFluid.xx);
                        // A 0.1 K step makes 10*(H(T)-H(T+0.1)) the negated slope dH/dT. Negated
                        // slopes paired with errors of current minus target give the Newton
                        // correction straight from Cramer's rule.
                        double enthalpyPartialT = 10.0 * (currentEnthalpy - savedFluid.H);
                        double entropyPartialT = 10.0 * (currentEntropy - savedFluid.S);

                        savedFluid.etat_complet(currentTemperature, currentPressure * 1.001, savedFluid.xx);
                        // The pressure step is 0.1% of P, so 1000/P divides by it. At 10 bar the
                        // step is 0.01 bar and the factor is 100.
                        double enthalpyPartialP = 1000.0 / currentPressure * (currentEnthalpy - savedFluid.H);
                        double entropyPartialP = 1000.0 / currentPressure * (currentEntropy - savedFluid.S);

                        double deltaPressure = (entropyPartialT * enthalpyError - enthalpyPartialT * entropyError)
                                / (enthalpyPartialP * entropyPartialT - enthalpyPartialT * entropyPartialP);
                        double deltaTemperature = (-entropyPartialP * enthalpyError + enthalpyPartialP * entropyError)
                                / (enthalpyPartialP * entropyPartialT - enthalpyPartialT * entropyPartialP);

                        currentPressure += deltaPressure;
                        if (currentPressure < 0.0)
                        {
                            // A negative pressure is reset to the same saturation floor used for
                            // the starting value.
                            currentPressure = savedFluid.psat_T(savedFluid.Tmini + 0.1, 0);
                        }
                        currentTemperature += deltaTemperature;
                        savedFluid.etat_complet(currentTemperature, currentPressure, savedFluid.xx);
                    }
                    else
                    {
                        // Inside the dome the pressure is tied to saturation at T, so temperature
                        // and vapor quality are the unknowns.
                        savedFluid.etat_complet(currentTemperature + 0.1,
                                savedFluid.psat_T(currentTemperature + 0.1, 1), savedFluid.xx);
                        double enthalpyPartialT = 10.0 * (currentEnthalpy - savedFluid.H);
                        double entropyPartialT = 10.0 * (currentEntropy - savedFluid.S);

                        savedFluid.etat_complet(currentTemperature, savedFluid.psat_T(currentTemperature, 1),
                                currentVaporQuality + 0.01);
                        // A quality step of 0.01 gives the factor 100 for the negated d/dx slopes.
                        double enthalpyPartialP = 100.0 * (currentEnthalpy - savedFluid.H);
                        double entropyPartialP = 100.0 * (currentEntropy - savedFluid.S);

                        double deltaVaporQuality = (entropyPartialT * enthalpyError - enthalpyPartialT * entropyError)
                                / (enthalpyPartialP * entropyPartialT - enthalpyPartialT * entropyPartialP);
                        double deltaTemperature = (-entropyPartialP * enthalpyError + enthalpyPartialP * entropyError)
                                / (enthalpyPartialP * entropyPartialT - enthalpyPartialT * entropyPartialP);

                        currentVaporQuality += deltaVaporQuality;
                        currentTemperature += deltaTemperature;
                        // The pressure follows the new temperature's saturation value instead of
                        // being solved for.
                        currentPressure = savedFluid.psat_T(currentTemperature, 1);
                        savedFluid.etat_complet(currentTemperature, currentPressure, currentVaporQuality);
                    }

                    currentState[0] = currentPressure;
                    currentState[1] = currentTemperature;
                    // The quality is read back from the fluid after etat_complet, not taken from
                    // currentVaporQuality.
                    currentState[2] = savedFluid.xx;
                    result = currentState;

                    double errorEntropy = entropy - fluid.S;
                    double errorEnthalpy = enthalpy - fluid.H;
                    // The enthalpy error is scaled down by 100 when squared. An entropy error of
                    // 0.0005 and an enthalpy error of 0.005 give 2.5e-7 + 2.5e-7 = 5e-7, which is
                    // below 1e-6 and stops the loop. After 15 passes the last iterate is returned
                    // whether or not it converged.
                    double totalError = errorEntropy * errorEntropy + errorEnthalpy * errorEnthalpy / 100.0;
                    if (totalError < 1e-6)
                    {
                        break;
                    }
                }
            }
        } catch (Exception ex)
        {
            // Any exception from the fluid calls discards the partly updated values and returns
            // the sentinels.
            JOptionPane.showMessageDialog(chart, bundle2.getString("mess_305"));
            result[0] = -999.0;
            result[1] = -999.0;
            result[2] = 1.0;
        }

        return result;
    }
}
