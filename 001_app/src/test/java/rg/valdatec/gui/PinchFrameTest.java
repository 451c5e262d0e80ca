package rg.valdatec.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.corps.Water;
import app.util.DoubleChamp;
import app.util.NumericUtils;
import app.valdatec.ComponentDialog;
import app.valdatec.PointWindow;
import app.valdatec.ProjectFixture;
import app.valdatec.ProjetDemo;

/**
 * The pinch screen on a project of two hot and two cold exchange processes, made behind the
 * licence check. Problem table for DTmin = 10 K (hand computation, kW and K): hot 250->40 °C with
 * mCp 150 and 200->80 °C with mCp 250, cold 20->180 °C with mCp 200 and 140->230 °C with mCp 300.
 * Shifted boundaries 245, 235, 195, 185, 145, 75, 35, 25 °C give the cascade 1500, -4500, -3500,
 * -7500, 6500, 4500, 2500: minimum hot utility 7500, cold utility 2500 + 7500 = 10000, pinch at
 * the shifted 145 °C.
 */
class PinchFrameTest {

    private static Timer answerer;

    /** Answers every question of the screen with its first option (OK). */
    @BeforeAll
    static void startAnswerer() throws Exception {
        // the fixture's own closer would cancel the questions that this test answers
        ProjectFixture.stopClosingMessages();
        SwingUtilities.invokeAndWait(() -> {
            answerer = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing()) {
                        JOptionPane pane = find((Dialog) w);
                        // an option pane hides and disposes its own dialog once its value is set
                        if (pane != null)
                            pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : JOptionPane.CLOSED_OPTION);
                        else
                            w.dispose();
                    }
            });
            answerer.start();
        });
    }

    @AfterAll
    static void stopAnswerer() throws Exception {
        SwingUtilities.invokeAndWait(() -> answerer.stop());
    }

    private static JOptionPane find(java.awt.Container c) {
        if (c instanceof JOptionPane)
            return (JOptionPane) c;
        for (java.awt.Component k : c.getComponents())
            if (k instanceof java.awt.Container) {
                JOptionPane o = find((java.awt.Container) k);
                if (o != null)
                    return o;
            }
        return null;
    }

    private static DoubleChamp field(PinchFrame pinch, String name) throws Exception {
        java.lang.reflect.Field f = PinchFrame.class.getDeclaredField(name);
        f.setAccessible(true);
        return (DoubleChamp) f.get(pinch);
    }

    private static ComponentDialog stream(ProjetDemo p, String name, double tin, double tout, double mCp) {
        PointWindow in = ProjectFixture.point(p, name + "_in", new Water(), 50, tin + 273.15, 0);
        PointWindow out = ProjectFixture.point(p, name + "_out", new Water(), 50, tout + 273.15, 0);
        ComponentDialog t = ProjectFixture.process(p, name, in, out, 1);
        t.power = mCp * (tout - tin);
        t.deltaTmin = 10;
        t.pinchMethod = true;
        return t;
    }

    private static ProjetDemo fourStreams() throws Exception {
        ProjetDemo p = ProjectFixture.project();
        stream(p, "H1", 250, 40, 150);
        stream(p, "H2", 200, 80, 250);
        stream(p, "C1", 20, 180, 200);
        stream(p, "C2", 140, 230, 300);
        return p;
    }

    @Test
    void problemTableGivesTheMinimumUtilitiesAndThePinch() throws Exception {
        PinchFrame pinch = new PinchFrame(fourStreams());
        pinch.updateTarget();
        assertEquals(4, pinch.pinchStreams.size());
        assertEquals(7, pinch.intervals.size());
        assertEquals(7500, field(pinch, "heatInputField").parseValue(), 1e-6);
        assertEquals(10000, field(pinch, "heatExtractionField").parseValue(), 1e-6);
        double lowest = Double.MAX_VALUE, pinchTemperature = 0;
        for (Object o : pinch.intervals) {
            NodeFrame interval = (NodeFrame) o;
            if (interval.maxTemp < lowest) {
                lowest = interval.maxTemp;
                pinchTemperature = interval.tinf;
            }
        }
        assertEquals(145 + 273.15, pinchTemperature, 1e-6);
        pinch.disposeAll();
    }

    @Test
    void compositeCurvesAreExportedAndReadBack() throws Exception {
        PinchFrame pinch = new PinchFrame(fourStreams());
        pinch.updateTarget();
        pinch.fullRecalculate();
        List<String> lines = Files.readAllLines(new File(new File(NumericUtils.userDirPath, "pinch"), "cc_gcc.txt").toPath());
        // real temperatures (no shift): the curves span 20 °C to 250 °C
        String all = String.join("\n", lines);
        assertTrue(all.contains(NumericUtils.formatDefault(250 + 273.15, 8, NumericUtils.defaultLocale)), all);
        assertTrue(all.contains(NumericUtils.formatDefault(20 + 273.15, 8, NumericUtils.defaultLocale)), all);
        // the chart window shows the hot and cold composites, their difference and the losses
        java.lang.reflect.Field f = PinchFrame.class.getDeclaredField("chartFrame");
        f.setAccessible(true);
        PsychroChart chart = (PsychroChart) f.get(pinch);
        assertEquals(4, chart.dataCount);
        assertTrue(chart.xAutoRange, "axis settings read from data/paramBasic.txt");
        pinch.disposeAll();
    }

    @Test
    void updatingTheTargetOfAProjectWithoutPinchStreamsLeavesNoHeatToExtract() throws Exception {
        PinchFrame pinch = new PinchFrame(ProjectFixture.project());
        pinch.updateTarget();
        assertEquals(0, pinch.intervals.size());
        assertEquals(0, field(pinch, "heatExtractionField").parseValue(), 1e-9);
        pinch.disposeAll();
    }

    @Test
    void aProcessThatIsNotAPinchFluidIsLeftOut() throws Exception {
        ProjetDemo p = fourStreams();
        ((ComponentDialog) p.processes.elementAt(3)).pinchMethod = false;
        PinchFrame pinch = new PinchFrame(p);
        assertEquals(3, pinch.pinchStreams.size());
        assertFalse(pinch.findStream("C2") != null);
        pinch.disposeAll();
    }
}
