/*
 * Checks one shared VaporDiagram built for water against the Water property routines. It covers
 * the T-s and h-s modes, the state read under the mouse, the Kelvin/Celsius axis shift, the exergy
 * chart for a typed T0, the axis dialogs, loading, saving and removing cycles, and refusing a bad
 * curve file. Every test uses the same static chart, so the per-test setup switches back to the
 * T-s mode, and cycle tests remove what they add. Actions that open a modal dialog run on a worker
 * thread while the test thread fills in or closes the dialog.
 */
package thermo.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.io.FileWriter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.corps.Water;
import app.util.NumericUtils;

/** The vapour chart on water (diag.ini, data/eau*.txt/.dat and cycle/vap/ of the working folder). */
class VaporChartTest {

    /**
     * Shared by every test; mode, loaded data and cycles carry over from one test to the next.
     */
    static VaporDiagram chart;

    @BeforeAll
    static void open() {
        chart = new VaporDiagram();
        // Loads water's curves; the tests below expect 38 curve sets (dataCount) after this.
        chart.initFluid();
        chart.setSize(1000, 750);
        chart.updateSizes(new java.awt.Dimension(980, 680));
    }

    @BeforeEach
    void tsChart() {
        // The h-s and exergy tests leave another mode selected; switching back goes through the
        // same item listener a menu click would, with the second curve item and its mode label.
        if (!(chart.currentMode instanceof TsDiagram)) {
            select(chart.curveItems[1], chart.diagramModes[1].getCoordLabel());
        }
    }

    @AfterAll
    static void close() {
        chart.dispose();
    }

    /**
     * Feeds a SELECTED ItemEvent, with the label as its item, straight to a new
     * DiagramItemListener, so the choice is made without a real click.
     */
    static void select(Object item, String label) {
        new DiagramItemListener(chart).itemStateChanged(new ItemEvent((java.awt.ItemSelectable) item,
                ItemEvent.ITEM_STATE_CHANGED, label, ItemEvent.SELECTED));
    }

    @Test
    void waterTsAndHsChartsOpen() {
        assertTrue(chart.currentMode instanceof TsDiagram);
        assertEquals(38, chart.dataCount);
        chart.setChartType("(h,s)");
        assertTrue(chart.currentMode instanceof MollierDiagram);
        assertEquals(38, chart.dataCount);
        // the h-s chart keeps h on its y axis: saturated vapour at 0.01 C has h = 2501 kJ/kg
        assertEquals(2501, chart.rawDataA[1][1][0], 5);
    }

    @Test
    void stateUnderTheMouseIsTheWaterState() {
        // In the T-s mode x is entropy and y temperature, so this reads the point s = 6.5, T =
        // 500; the test rebuilds that state from pointX and pointY through the Water inverse (s,T)
        // call and expects its enthalpy, formatted the same way, in the readout.
        chart.readPoint(chart.toX(6.5), chart.toY(500));
        Water w = new Water();
        double p = w.inv_sT_p(chart.pointX, chart.pointY);
        w.etat_complet(chart.pointY, p, w.xx);
        assertTrue(chart.enthalpyInfo.contains(NumericUtils.formatGrouped(w.H, 2, NumericUtils.defaultLocale)),
                chart.enthalpyInfo);
    }

    @Test
    void celsiusShiftsTheTemperatureAxisBy273_15() {
        // The same 373.15 K value is transformed in both units; on a Celsius axis it lands 273.15
        // lower (at 100), and switching back to Kelvin must give the first result again.
        double kelvin = chart.transformX(373.15);
        select(chart.m_Celsius, "C");
        double celsius = chart.transformX(373.15);
        select(chart.m_Kelvin, "K");
        assertEquals(273.15, kelvin - celsius, 1e-9);
        assertEquals(kelvin, chart.transformX(373.15), 1e-9);
    }

    @Test
    void t0TypedDrawsTheExergyChartWithIt() throws Exception {
        chart.setChartType("(h,xh)");
        typeT0("303.15");
        // the ordinate is h - T0 s - yOffset
        double t0s = chart.rawDataA[1][0][0] - chart.rawDataA[1][1][0] - chart.yOffset;
        // Kept before the second T0 is typed, so it still holds the title drawn for 303.15.
        String title = chart.title;
        typeT0("298.15");
        assertTrue(title.contains(NumericUtils.formatGrouped(303.15, 2, NumericUtils.defaultLocale)), title);
        // If the ordinate term scales linearly with T0, the term for 303.15 divided by the term
        // for 298.15 equals 303.15/298.15.
        assertEquals(303.15 / 298.15, t0s / (chart.rawDataA[1][0][0] - chart.rawDataA[1][1][0] - chart.yOffset), 1e-9);
    }

    /** Temperature > T0, the value typed in its dialog and OK pressed. */
    static void typeT0(String t0) throws Exception {
        // actionPerformed blocks while the input dialog is open, so it runs on its own thread;
        // this one polls up to 100 times at 100 ms (about 10 s), then fills the field and presses
        // the default button on the event thread.
        Thread t = new Thread(() -> chart.actionPerformed(
                new java.awt.event.ActionEvent(chart.temperatureConstant, java.awt.event.ActionEvent.ACTION_PERFORMED, "m_temp_T0")));
        t.start();
        for (int i = 0; i < 100 && t.isAlive(); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof app.util.InputDialog && w.isShowing())
                    javax.swing.SwingUtilities.invokeAndWait(() -> {
                        field((java.awt.Container) w).setText(t0);
                        ((app.util.InputDialog) w).getRootPane().getDefaultButton().doClick();
                    });
        }
        // The thread must have returned, which shows the dialog was accepted and closed.
        t.join(5000);
        assertFalse(t.isAlive());
    }

    /**
     * Depth-first search for the first JTextField in the container tree; returns null when there
     * is none.
     */
    static javax.swing.JTextField field(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTextField) return (javax.swing.JTextField) k;
            if (k instanceof java.awt.Container && field((java.awt.Container) k) != null) return field((java.awt.Container) k);
        }
        return null;
    }

    @Test
    void eachAxisDialogIsTitledForItsAxis() throws Exception {
        // Each axis menu item must open an AxisSettingsDialog titled with that item's label.
        for (java.awt.MenuItem item : new java.awt.MenuItem[] { chart.xAxisItem, chart.yAxisItem }) {
            Thread t = new Thread(() -> chart.actionPerformed(
                    new java.awt.event.ActionEvent(item, java.awt.event.ActionEvent.ACTION_PERFORMED, "")));
            t.start();
            Dialog shown = app.valdatec.ProjectFixture.showing(AxisSettingsDialog.class);
            assertEquals(item.getLabel(), shown.getTitle());
            shown.dispose();
            t.join(5000);
        }
    }

    @Test
    void cycleFileReadAndRemovedByTheCycleManager() {
        int before = chart.cycles.size();
        // In the loaded cycle, column 0 is enthalpy and column 2 temperature; point 2 is compared
        // with water at T = 800, P = 100 and quality 1.
        chart.loadCycle("rankine.txt", chart.cycleDir);
        assertEquals(before + 1, chart.cycles.size());
        ChartData c = (ChartData) chart.cycles.lastElement();
        assertEquals(4, c.count);
        Water w = new Water();
        w.etat_complet(800, 100, 1);
        assertEquals(w.H, c.values[2][0], 0.01);
        assertEquals(800, c.values[2][2], 1e-9);
        // Removing by name brings the list back to its earlier size for later tests.
        chart.getCycleManager().removeCycleByName("Rankine cycle");
        assertEquals(before, chart.cycles.size());
    }

    @Test
    void aDoubleClickOnACycleRowOfTheCycleManagerTurnsTheCycleOff() throws Exception {
        chart.loadCycle("rankine.txt", chart.cycleDir);
        ChartData c = (ChartData) chart.cycles.lastElement();
        int row = chart.cycles.size() - 1;
        CycleManagerFrame manager = chart.getCycleManager();
        // The manager's table field is private, so reflection reads it.
        java.lang.reflect.Field f = CycleManagerFrame.class.getDeclaredField("table");
        f.setAccessible(true);
        javax.swing.JTable table = (javax.swing.JTable) f.get(manager);
        table.setRowSelectionInterval(row, row);
        java.awt.Rectangle cell = table.getCellRect(row, 1, true);
        // A press with click count 2 just inside column 1 of the row acts as a double click on its
        // cell.
        table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0,
                cell.x + 2, cell.y + 2, 2, false));
        // the cycle and its cell are both off
        assertFalse(c.enabled);
        assertEquals(Boolean.FALSE, table.getValueAt(row, 1));
        manager.removeCycleByName("Rankine cycle");
    }

    @Test
    void aSavedCycleIsReadBack() throws Exception {
        chart.loadCycle("rankine.txt", chart.cycleDir);
        ChartData read = (ChartData) chart.cycles.lastElement();
        // saveCycle writes the chart's current cycle, so the loaded points are copied into it,
        // each row cloned.
        chart.cycle.count = read.count;
        for (int i = 0; i < read.count; i++) {
            chart.cycle.names[i] = read.names[i];
            chart.cycle.values[i] = read.values[i].clone();
        }
        // File > save the cycle: the file dialog is given a name as a user would type it
        Thread t = new Thread(chart::saveCycle);
        t.start();
        app.valdatec.ProjectFixture.chooseFile(new java.io.File(chart.cycleDir, "saved.txt"));
        t.join(5000);
        assertFalse(t.isAlive());
        chart.loadCycle("saved.txt", chart.cycleDir);
        // Deleted once read back, so the cycle folder is left as before.
        new java.io.File(chart.cycleDir, "saved.txt").delete();
        ChartData back = (ChartData) chart.cycles.lastElement();
        assertNotSame(read, back);
        assertEquals(read.count, back.count);
        for (int i = 0; i < read.count; i++)
            for (int k = 0; k < 6; k++)
                assertEquals(read.values[i][k], back.values[i][k], 1e-4 * Math.max(1, Math.abs(read.values[i][k])));
    }

    @Test
    void curveFileWithABadHeaderIsRefused() throws Exception {
        try (FileWriter f = new FileWriter("data/bad.dat")) {
            f.write("not a curve file\n");
        }
        Thread t = new Thread(() -> chart.loadData("bad.dat"));
        t.start();
        closeMessage(t);
        new java.io.File("data/bad.dat").delete();
        // A refused file leaves no curve data, so initFluid reloads water for the tests that
        // follow.
        assertEquals(0, chart.dataCount);
        chart.initFluid();
        assertEquals(38, chart.dataCount);
    }

    /** Waits for the message box of the thread and closes it. */
    static void closeMessage(Thread t) throws InterruptedException {
        // Polls up to 100 times at 100 ms, disposing any showing dialog so loadData's message box
        // returns.
        for (int i = 0; i < 100 && t.isAlive(); i++) {
            Thread.sleep(100);
            for (Window win : Window.getWindows()) {
                if (win instanceof Dialog && win.isShowing()) {
                    win.dispose();
                }
            }
        }
        t.join(5000);
        assertFalse(t.isAlive());
    }
}
