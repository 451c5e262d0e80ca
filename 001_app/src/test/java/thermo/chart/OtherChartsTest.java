package thermo.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import app.util.NumericUtils;

/** The ideal-gas, psychrometric and mixture charts on the files of the working folder. */
class OtherChartsTest {

    @Test
    void gasChartOnAirGivesTheStateOfTheGasModel() {
        GasDiagram chart = new GasDiagram();
        chart.initialize();
        assertEquals("air", chart.gas.nom);
        assertTrue(chart.currentMode instanceof TsDiagram);
        assertEquals(30, chart.dataCount);
        chart.computeState(0.5, 800);
        double p = chart.currentMode.computedValue;
        assertEquals(0.5, chart.gas.entropy(800, p) / chart.gas.M, 1e-3);
        chart.dispose();
    }

    @Test
    void psychrometricPointHumidityRatioAndEnthalpy() {
        PsychroChart chart = new PsychroChart();
        chart.initialize();
        assertEquals(1.01325, chart.pressure, 1e-9);
        chart.readPoint(chart.toX(25), chart.toY(0.010));
        double t = chart.pointX, w = chart.pointY;
        assertEquals(25, t, 0.2);
        assertEquals(0.010, w, 1e-4);
        String q = chart.enthalpyInfo.replaceAll(".*q' = ([0-9.,]+) kJ/kg.*", "$1");
        double h = NumericUtils.parseNumber(q, NumericUtils.defaultLocale);
        // moist air: 1.006 t + w (2501 + 1.86 t) kJ/kg of dry air
        assertEquals(1.006 * t + w * (2501 + 1.86 * t), h, 0.5);
        chart.dispose();
    }

    @Test
    void mixtureChartReadsItsChartFile() throws Exception {
        MixtureChart chart = new MixtureChart(null);
        chart.initialize();
        set(chart, "componentCount", 1);
        set(chart, "componentNames", new String[] { "H2O" });
        set(chart, "componentFractions", new double[] { 1.0 });
        Field item = MixtureChart.class.getDeclaredField("readChartItem");
        item.setAccessible(true);
        chart.actionPerformed(new ActionEvent(item.get(chart), ActionEvent.ACTION_PERFORMED, ""));
        assertEquals(6, chart.dataCount);
        assertEquals("sat. vap.", chart.dataLabels[5]);
        chart.dispose();
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = MixtureChart.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
