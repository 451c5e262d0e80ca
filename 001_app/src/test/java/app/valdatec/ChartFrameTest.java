/*
 * Tests the chart manager's copying of points between a project and its charts: project to the
 * vapour chart, the mixture chart back to the project, and a chart-only point created in the
 * project. Each test builds a fresh project and ChartFrame, selects a chart by index, fills it,
 * then disposes both the chart and the manager. One Timer, started before the first test and
 * stopped after the last, answers every dialog the manager raises so that no test blocks.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The chart manager, begun behind the licence check: the project's points copied into the vapour chart, and back from the mixture chart. */
class ChartFrameTest {

    /**
     * Shared by all tests of the class.
     */
    static Timer answerer;

    @BeforeAll
    static void answerMessages() {
        // message boxes are answered with their second option (no save) or OK
        answerer = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()) {
                    JOptionPane pane = pane((Container) w);
                    // an option pane hides and disposes its own dialog once its value is set
                    if (pane != null)
                        pane.setValue(pane.getOptions() != null ? pane.getOptions()[1] : JOptionPane.OK_OPTION);
                    else
                        w.dispose();
                }
        });
        answerer.start();
    }

    @AfterAll
    static void stopAnswering() {
        answerer.stop();
    }

    @Test
    void projectPointsCopiedIntoTheVapourChart() throws Exception {
        Projet project = ProjectFixture.project(Projet.class);
        // a point of the project: water at 100 bar and 800 K
        app.corps.Water water = new app.corps.Water();
        water.etat_complet(800, 100, 1);
        PointWindow p3 = new PointWindow("3", project, water);
        p3.temperature = 800;
        p3.pressure = 100;
        // The H, S and V computed above are copied so that the point holds one consistent state.
        p3.enthalpy = water.H;
        p3.entropy = water.S;
        p3.specificVolume = water.V;
        p3.quality = 1;
        project.points.addElement(p3);
        // The manager is built after the point is added, so it sees the point.
        ChartFrame manager = new ChartFrame(project);
        manager.selectChart(1);
        manager.refreshRows();
        manager.updateChartFromThermoptim();
        thermo.chart.ChartData cycle = manager.chart.cycle;
        // The project holds only p3, so the chart must hold exactly 1 point.
        assertEquals(project.points.size(), cycle.count);
        // Looked up by name, not by position; column 0 holds enthalpy and column 2 temperature
        // (800 here).
        int i = java.util.Arrays.asList(cycle.names).indexOf("3");
        assertEquals(p3.enthalpy, cycle.values[i][0], 1e-9);
        assertEquals(p3.temperature, cycle.values[i][2], 1e-9);
        manager.chart.dispose();
        manager.dispose();
    }

    @Test
    void mixtureChartPointsCopiedBackIntoTheProject() throws Exception {
        Projet project = ProjectFixture.project(Projet.class);
        PointWindow p3 = ProjectFixture.point(project, "3", new app.corps.Water(), 100, 800, 1);
        project.points.addElement(p3);
        ChartFrame manager = new ChartFrame(project);
        manager.selectChart(4);
        manager.refreshRows();
        // Copies the project into the chart; p3 is the only point, so it lands in row 0.
        manager.updateChartButton.doClick();
        // the point moved to 700 K on the external-mixture chart, then chart -> project
        manager.chart.cycle.values[0][2] = 700;
        manager.updateSimulatorButton.doClick();
        // The expected enthalpy is recomputed for water at 700 K and the same 100 bar, to 1e-6.
        app.corps.Water water = new app.corps.Water();
        water.etat_complet(700, 100, 1);
        assertEquals(water.H, p3.enthalpy, 1e-6);
        manager.chart.dispose();
        manager.dispose();
    }

    @Test
    void aPointOnlyTheVapourChartHoldsIsCreatedInTheProject() throws Exception {
        Projet project = ProjectFixture.project(Projet.class);
        ChartFrame manager = new ChartFrame(project);
        manager.selectChart(1);
        // V1 typed into the chart's point table: water vapour at 10 bar and 500 K
        thermo.chart.ChartData cycle = manager.chart.cycle;
        // Appended at index count, and count is then incremented; 10 and 500 become the pressure
        // and temperature checked below.
        cycle.names[cycle.count] = "V1";
        cycle.values[cycle.count++] = new double[] { 2900, 10, 500, 6.9, 0.22, 1 };
        // Taken from a fresh instance so that the test does not depend on the substance's label
        // text.
        String water = new app.corps.Water().nom;
        manager.updatePointsButton.doClick();
        assertEquals("V1", manager.tableData[0][0]);
        assertEquals(water, manager.tableData[0][1]);
        // The chart-only point V1, first listed in row 0 of the table, is created in the project
        // and then found by name.
        manager.updateSimulatorButton.doClick();
        PointWindow v1 = project.findConnection("V1");
        assertEquals(water, v1.corps.nom);
        assertEquals(10, v1.pressure, 1e-9);
        assertEquals(500, v1.temperature, 1e-9);
        manager.chart.dispose();
        manager.dispose();
    }

    /**
     * Depth-first search of nested containers; returns the first JOptionPane found, or null if
     * there is none.
     */
    private static JOptionPane pane(Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JOptionPane) return (JOptionPane) k;
            if (k instanceof Container) {
                JOptionPane p = pane((Container) k);
                if (p != null) return p;
            }
        }
        return null;
    }
}
