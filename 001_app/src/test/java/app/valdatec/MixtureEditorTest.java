/*
 * Runs one end-to-end test of the mixture chart and its composition editor. A Swing Timer runs for
 * the whole test: it presses the "OK_Message" button of any showing non-file dialog, and otherwise
 * records the dialog's JOptionPane message and disposes it. The test builds a project through
 * reflection, loads the plug-in archives and selects a chart through ChartFrame. It then drives
 * the chart's menu items by passing them to actionPerformed directly. The private helpers write
 * ProjetDemo fields, read MixtureChart fields and search component trees depth-first.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import app.corps.CorpsLibrary;
import app.corps.ExternalMixture;
import app.diag.DiagramState;
import app.util.NumericUtils;
import thermo.chart.ChartData;
import thermo.chart.MixtureChart;

/**
 * The mixture chart and the external-mixture editor, begun behind the licence check: the LiBr-H2O
 * chart chosen from the chart list with its library loaded from the plug-ins, a state read under
 * the mouse, the cycle saved and read back, the h-p mode in °C, then the mixture's composition in
 * the editor and saved back to the chart.
 */
class MixtureEditorTest {

    @Test
    void theLiBrChartShowsItsMixtureInTheEditor() throws Exception {
        // the chart list's OK pressed on its only chart; any message kept and closed
        List<String> messages = new ArrayList<String>();
        // Every 100 ms on the event thread the timer scans all windows, so dialogs opened by the
        // test's calls are answered without a user; FileDialog is left alone.
        Timer chooser = new Timer(100, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && !(w instanceof FileDialog) && w.isShowing()) {
                    AbstractButton ok = button((Container) w, "OK_Message");
                    if (ok != null) {
                        ok.doClick();
                    } else {
                        // A dialog with no OK_Message button is taken to hold a JOptionPane; its
                        // message text is kept so the assertions on messages fail showing what
                        // appeared.
                        messages.add(String.valueOf(((JOptionPane) find((Container) w, JOptionPane.class)).getMessage()));
                        w.dispose();
                    }
                }
        });
        chooser.start();
        try {
            // The fields are private, and set looks them up on ProjetDemo, so they must be
            // declared in that class even though the object is a Projet.
            Projet project = ProjectFixture.project(Projet.class);
            set(project, "corpsFactory", new CorpsLibrary());
            set(project, "balanceValues", new double[3]);
            set(project, "pendingFileName", "");
            project.projectName = "";
            DiagramState.project = project;
            Method load = ProjetDemo.class.getDeclaredMethod("loadComponents", String[].class);
            load.setAccessible(true);
            // The String[] is wrapped in an Object[] so that invoke passes it as the one array
            // argument instead of spreading its two names as separate arguments.
            load.invoke(project, new Object[] { new String[] { "cyveVia2.zip", "extUser2.zip" } });

            ChartFrame manager = new ChartFrame(project);
            manager.selectChart(4);
            // The cast fails unless the chart chosen by selectChart is a MixtureChart.
            MixtureChart chart = (MixtureChart) manager.chart;
            click(chart, "chargeItem");
            click(chart, "readChartItem");
            ExternalMixture mixture = (ExternalMixture) project.findCorps("LiBrH2O");
            assertEquals("LiBr-H2O", mixture.mixtureName);
            assertTrue(messages.isEmpty(), messages.toString());

            // 80 °C on the 0.03 bar isobar of the T-s chart
            mixture.etat_complet(353.15, 0.03, 0);
            double s = mixture.S;
            // The state is moved to 300 K and 1 bar so that the 0.03 bar checked next can only
            // come from updateReadout, not from the earlier call.
            mixture.etat_complet(300, 1, 0);
            chart.updateReadout(s, 353.15);
            assertEquals(0.03, mixture.P, 1e-6);

            // File > save the cycle, then read it back
            chart.cycle.count = 1;
            chart.cycle.names[0] = "1";
            // Six values for one cycle point; after the save and read-back each must match within
            // 1e-9.
            chart.cycle.values[0] = new double[] { 175.7, 0.103, 353.15, 0.533, 0.00063, 0 };
            ChartData back = ProjectFixture.savedAndReadBack(chart);
            assertArrayEquals(chart.cycle.values[0], back.values[0], 1e-9);

            chart.setChartType("(h,p)");
            // Before the Celsius switch the label is still in kelvin.
            assertEquals("T = 300.00", chart.dataLabels[0].trim());
            // Temperature > °C: every isotherm of the h-p chart is labelled in degrees Celsius
            CheckboxMenuItem celsius = (CheckboxMenuItem) field(chart, "celsiusItem");
            // The listeners are called directly with a SELECTED event carrying "°C", as a click on
            // the checkbox item would deliver it.
            for (ItemListener l : celsius.getItemListeners())
                l.itemStateChanged(new ItemEvent(celsius, ItemEvent.ITEM_STATE_CHANGED, "\u00b0C", ItemEvent.SELECTED));
            // 146.85 °C is 420 K less 273.15, so the label at index 6 belongs to the 420 K
            // isotherm.
            assertEquals("T = 146.85", ((String[]) field(chart, "hpCurveTexts"))[6].trim());

            click(chart, "displayCompItem");
            JFrame editor = null;
            // The editor is the showing frame whose title contains "ASHRAE"; if none matches,
            // editor stays null and the lookup below fails.
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && f.getTitle().contains("ASHRAE"))
                    editor = (JFrame) f;
            JTable table = (JTable) find(editor.getContentPane(), JTable.class);
            assertEquals("LiBr", table.getValueAt(0, 0));
            // mass fraction of LiBr: 0.2 x 86.845 / (0.2 x 86.845 + 0.8 x 18.015)
            assertEquals(0.54652, NumericUtils.parseDouble((String) table.getValueAt(0, 2)), 1e-5);
            // the system loaded again from its library, as the combo box names it
            button(editor.getContentPane(), "Load mixture").doClick();
            assertEquals(0, NumericUtils.parseDouble((String) table.getValueAt(0, 1)));
            button(editor.getContentPane(), "Save").doClick();
            assertTrue(messages.isEmpty(), messages.toString());
            editor.dispose();
            chart.dispose();
            manager.dispose();
        } finally {
            // Stopped in finally, so that a failed assertion does not leave the timer clicking
            // dialogs in later tests.
            chooser.stop();
        }
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared in ProjetDemo itself, not those it inherits.
        Field f = ProjetDemo.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    private static Object field(MixtureChart chart, String name) throws Exception {
        Field f = MixtureChart.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(chart);
    }

    private static void click(MixtureChart chart, String item) throws Exception {
        // The menu is bypassed: the chart's actionPerformed gets an event whose source is the
        // private menu item and whose command is empty.
        chart.actionPerformed(new ActionEvent((MenuItem) field(chart, item), ActionEvent.ACTION_PERFORMED, ""));
    }

    private static AbstractButton button(Container c, String command) {
        // Depth-first search matching a button by action command or by text; the first match wins,
        // and null is returned when none is found.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && (command.equals(((AbstractButton) k).getActionCommand())
                    || command.equals(((AbstractButton) k).getText())))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, command);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static Component find(Container c, Class<?> kind) {
        // Returns the first component of the given class in depth-first order; the container
        // passed in is not itself tested.
        for (Component k : c.getComponents()) {
            if (kind.isInstance(k)) return k;
            if (k instanceof Container) {
                Component b = find((Container) k, kind);
                if (b != null) return b;
            }
        }
        return null;
    }
}
