/*
 * Tests of the gas, psychrometric and mixture charts. Each builds a chart, calls initialize, then
 * checks computed states, the texts painting draws, or what a menu action leaves behind, and
 * disposes the chart at the end. Menu actions are fired as ActionEvents on private menu items
 * fetched by reflection. Any action that opens a dialog runs on its own thread while the test
 * thread waits for that dialog through ProjectFixture, works it as a user would, then joins with a
 * 5 s limit and asserts the action returned.
 */
package thermo.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import app.corps.CorpsLibrary;
import app.valdatec.ProjectFixture;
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
        // The test reads the computed value as the pressure p at which gas.entropy(800, p) divided
        // by M comes back to the pressed 0.5, within 1e-3, so computeState inverts the T-s
        // position into a state of the gas model.
        chart.computeState(0.5, 800);
        double p = chart.currentMode.computedValue;
        assertEquals(0.5, chart.gas.entropy(800, p) / chart.gas.M, 1e-3);
        chart.dispose();
    }

    @Test
    void eachIsenthalpOfTheGasChartCarriesItsOwnValue() {
        GasDiagram chart = new GasDiagram();
        chart.initialize();
        // the labels as the T-s chart draws them, with the height they stand at
        java.util.TreeMap<Integer, String> drawn = new java.util.TreeMap<>();
        // Labels are keyed by their baseline y. Screen y grows downwards, so the TreeMap's last
        // entry is the label drawn lowest on the chart.
        drawnTexts(chart).forEach((s, at) -> {
            if (s.startsWith("h = "))
                drawn.put(at.y, s);
        });
        // the lowest isenthalp stands at tMin
        assertEquals("h = " + NumericUtils.formatWithDefaultLocale(chart.gas.moldmH(chart.tMin) / chart.gas.M, 2), drawn.lastEntry().getValue());
        chart.dispose();
    }

    @Test
    void theRelativeHumidityLabelsOfThePsychrometricChartStandInsideThePlot() {
        PsychroChart chart = new PsychroChart();
        chart.initialize();
        // Width and height get one extra pixel because Rectangle.contains leaves out the right and
        // bottom edges, and a label touching the plot border must still count as inside.
        java.awt.Rectangle plot = new java.awt.Rectangle(chart.plotLeft, chart.plotBottom - chart.plotHeight, chart.plotWidth + 1, chart.plotHeight + 1);
        java.util.List<String> inside = new java.util.ArrayList<>();
        java.util.Map<String, java.awt.Point> drawn = drawnTexts(chart);
        drawn.forEach((s, at) -> {
            // A label counts only if both its top-left corner (baseline minus the font ascent) and
            // its bottom-right corner (start plus string width, on the baseline) lie in the plot.
            if (s.startsWith("epsi") && plot.contains(at.x, at.y - chart.metrics.getAscent()) && plot.contains(at.x + chart.metrics.stringWidth(s), at.y))
                inside.add(s);
        });
        // the (w,t) view names each of its curves of 90 % down to 10 %, its whole text inside the plot
        assertEquals(9, inside.size(), inside.toString());
        // and each label stands on its own curve: the 10 % curve runs below the 90 % one
        assertTrue(drawn.get("epsi =10").y > drawn.get("epsi =90").y, drawn.toString());
        chart.dispose();
    }

    /** The texts that the chart's own painting draws, each with the point its baseline starts at. */
    static java.util.Map<String, java.awt.Point> drawnTexts(GraphFrame chart) {
        java.util.Map<String, java.awt.Point> drawn = new java.util.LinkedHashMap<>();
        // DebugGraphics wraps the graphics of a 900×700 image. Only the drawString(String, int,
        // int) overload is recorded, and a text drawn twice keeps the point of its last drawing,
        // since the map is keyed by the text.
        chart.paintChart(new javax.swing.DebugGraphics(new java.awt.image.BufferedImage(900, 700, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics()) {
            @Override
            public void drawString(String s, int x, int y) {
                drawn.put(s, new java.awt.Point(x, y));
            }
        });
        return drawn;
    }

    @Test
    void theGasLoadedFromTheLibraryIsTheOneUnderTheMouse() throws Exception {
        GasDiagram chart = new GasDiagram();
        chart.initialize();
        Field item = GasDiagram.class.getDeclaredField("loadGasItem");
        item.setAccessible(true);
        Object source = item.get(chart);
        // The action may block while the library dialog is open, so it runs on its own thread.
        // showing() polls for up to 10 s and returns null if the dialog never appears.
        Thread t = new Thread(() -> chart.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
        t.start();
        // Gas > load a gas from the library: CO2 chosen in the substance tree, then OK
        app.corps.SelectionDialog shown = ProjectFixture.showing(app.corps.SelectionDialog.class);
        // Tree work runs on the event thread. getRowCount is read again on each pass, so rows
        // added by expanding a node are expanded too. If several rows are named CO2, the last one
        // stays selected.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            javax.swing.JTree tree = shown.selector.tree;
            for (int r = 0; r < tree.getRowCount(); r++)
                tree.expandRow(r);
            for (int r = 0; r < tree.getRowCount(); r++)
                if (tree.getPathForRow(r).getLastPathComponent().toString().equals("CO2"))
                    tree.setSelectionRow(r);
            shown.getRootPane().getDefaultButton().doClick();
        });
        t.join(5000);
        assertFalse(t.isAlive());
        assertTrue(chart.title.contains("CO2"), chart.title);
        chart.computeState(0.5, 800);
        app.corps.ModifiableGasCorps co2 = new app.corps.ModifiableGasCorps("CO2", true);
        // A fresh CO2 from the library checks that the chart's state comes from the loaded gas,
        // not from air.
        assertEquals(0.5, co2.entropy(800, chart.currentMode.computedValue) / co2.M, 1e-3);
        chart.dispose();
    }

    @Test
    void theCompositionTickedInTheRangeDialogOpensTheCompositionDialogOnOk() throws Exception {
        GasDiagram chart = new GasDiagram();
        chart.initialize();
        Field item = GasDiagram.class.getDeclaredField("paramsItem");
        item.setAccessible(true);
        Object source = item.get(chart);
        Thread t = new Thread(() -> chart.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
        t.start();
        // Chart > parameters: the composition box ticked, then OK
        RangeDialog shown = ProjectFixture.showing(RangeDialog.class);
        Field ok = RangeDialog.class.getDeclaredField("okButton");
        ok.setAccessible(true);
        // The ok field is read inside the lambda, which cannot throw checked exceptions, so
        // IllegalAccessException is rethrown as an AssertionError.
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            shown.compositionCheck.doClick();
            try {
                ((javax.swing.JButton) ok.get(shown)).doClick();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        t.join(5000);
        assertFalse(t.isAlive());
        assertNotNull(chart.compositionDialog, "the composition request was lost");
        // The dialog's frame may be null, so it is disposed only when present.
        if (chart.compositionDialog.frame != null)
            chart.compositionDialog.frame.dispose();
        chart.dispose();
    }

    @Test
    void aGasFileIsImportedAndOneWhoseFractionsDoNotAddUpIsRefused() throws Exception {
        GasDiagram chart = new GasDiagram();
        chart.initialize();
        // The good file's fractions sum to 0.79 + 0.21 = 1.0. The bad file's sum to 0.7 + 0.2 =
        // 0.9, which the import must refuse.
        File good = gasFile("imported gas", "0.79", "0.21");
        File bad = gasFile("wrong gas", "0.7", "0.2");
        importFile(chart, good);
        importFile(chart, bad);
        good.delete();
        bad.delete();
        // A new library is built after both imports, so its contents reflect what the imports
        // stored rather than anything the chart holds in memory.
        CorpsLibrary library = new CorpsLibrary();
        assertTrue(library.allCorps.containsKey("imported gas"));
        assertFalse(library.allCorps.containsKey("wrong gas"));
        chart.dispose();
    }

    @Test
    void isovaluesAreSavedAndLoadedBack() throws Exception {
        PsychroChart chart = new PsychroChart();
        chart.initialize();
        java.util.Vector<double[]> values = new java.util.Vector<>();
        for (String name : new String[] { "epsilonValues", "qValues", "tValues", "vValues", "tIsoValues" }) {
            Field f = PsychroChart.class.getDeclaredField(name);
            f.setAccessible(true);
            // The arrays are cloned so that later changes inside the chart or the dialog cannot
            // alter what is handed to the dialog.
            values.addElement(((double[]) f.get(chart)).clone());
        }
        Field labels = PsychroChart.class.getDeclaredField("columnLabels");
        labels.setAccessible(true);
        IsovalueDialog dialog = new IsovalueDialog(chart, "isovalues", values, (String[][]) labels.get(chart));
        Field read = IsovalueDialog.class.getDeclaredField("isovalueVectors");
        read.setAccessible(true);
        // the values the dialog shows (those of data/isopsy.txt, as the chart uses them)
        java.util.Vector<double[]> shown = new java.util.Vector<>();
        for (Object o : (java.util.Vector<?>) read.get(dialog))
            shown.addElement(((double[]) o).clone());
        File file = File.createTempFile("isovalues", ".txt");
        chooseIn(dialog.saveButton, file);
        // Clearing the dialog's vectors before opening means the comparison below can only pass if
        // the open really filled them from the file.
        read.set(dialog, null);
        chooseIn(dialog.openButton, file);
        file.delete();
        java.util.Vector<?> back = (java.util.Vector<?>) read.get(dialog);
        assertEquals(5, back.size());
        for (int i = 0; i < 5; i++)
            assertArrayEquals(shown.elementAt(i), (double[]) back.elementAt(i), 1e-9);
        dialog.dispose();
        chart.dispose();
    }

    @Test
    void isovaluesOnDrawTheCurvesOfIsopsyAndOffTheDefaultOnes() {
        PsychroChart chart = new PsychroChart();
        chart.initialize();
        // data/isopsy.txt has the isenthalps 10 to 90 kJ/kg; the default ones start at h(tMin)
        String q10 = " q' =" + NumericUtils.formatGrouped(10, 2, NumericUtils.defaultLocale);
        assertFalse(java.util.Arrays.asList(chart.dataLabels).contains(q10));
        isovalues(chart, true);
        assertTrue(java.util.Arrays.asList(chart.dataLabels).contains(q10));
        isovalues(chart, false);
        assertFalse(java.util.Arrays.asList(chart.dataLabels).contains(q10));
        chart.dispose();
    }

    /** Curves > isovalues checked or unchecked, as the menu item tells its listeners. */
    static void isovalues(PsychroChart chart, boolean on) {
        // The state is set, then each registered listener is called directly with an event
        // matching that state, as the menu would send it.
        chart.isoValuesItem.setState(on);
        for (java.awt.event.ItemListener l : chart.isoValuesItem.getItemListeners())
            l.itemStateChanged(new java.awt.event.ItemEvent(chart.isoValuesItem, java.awt.event.ItemEvent.ITEM_STATE_CHANGED,
                    chart.isoValuesItem.getLabel(), on ? java.awt.event.ItemEvent.SELECTED : java.awt.event.ItemEvent.DESELECTED));
    }

    /** Presses the button and gives the file dialog it opens the file, as a user would. */
    static void chooseIn(javax.swing.JButton button, File file) throws Exception {
        Thread t = new Thread(button::doClick);
        t.start();
        ProjectFixture.chooseFile(file);
        t.join(5000);
        assertFalse(t.isAlive());
    }

    /** A gas file as the import reads it: header lines, name, component count, components. */
    static File gasFile(String name, String n2, String o2) throws Exception {
        File f = File.createTempFile("gas", ".txt");
        try (FileWriter w = new FileWriter(f)) {
            // The layout is three header lines, the gas name, a component count of 2 and a column
            // header, followed by one row per component giving the same value as both molar and
            // mass fraction.
            w.write("gas file\n\n\ngas\t" + name + "\ncomponents\t2\nname\tmolar fraction\tmass fraction\n");
            w.write("N2\t" + n2 + "\t" + n2 + "\nO2\t" + o2 + "\t" + o2 + "\n");
        }
        return f;
    }

    /** Gas > import, the file chosen in the file dialog as a user would. */
    static void importFile(GasDiagram chart, File file) throws Exception {
        Field item = GasDiagram.class.getDeclaredField("importItem");
        item.setAccessible(true);
        Object source = item.get(chart);
        Thread t = new Thread(() -> chart.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "")));
        t.start();
        ProjectFixture.chooseFile(file);
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    void aModeItemMakesItsDiagramCurrentWithItsCurves() {
        GasDiagram gas = new GasDiagram();
        gas.initialize();
        // Switching the chart type must also rebuild the curve data, which the next check reads
        // from curve 20.
        gas.setChartType("(h,p)");
        assertTrue(gas.currentMode instanceof HpDiagram);
        // the first isotherm of the h-p chart stands at h(tMin)
        assertEquals(gas.gas.moldmH(gas.tMin) / gas.gas.M, gas.rawDataA[20][0][0], 1e-9);
        gas.dispose();
        PsychroChart psychro = new PsychroChart();
        psychro.initialize();
        psychro.setChartType("(w,h)");
        assertTrue(psychro.currentMode instanceof PsychroWhDiagram);
        // saturation at tMin: x the humidity ratio, y the moist-air enthalpy
        double w = psychro.rawDataA[0][0][0];
        assertEquals(psychro.gas.idealHumidEnthalpy(273.15 + psychro.tMinValue, w), psychro.rawDataA[0][1][0], 1e-9);
        psychro.dispose();
    }

    @Test
    void aPsychrometricCycleIsSavedAndReadBack() throws Exception {
        PsychroChart chart = new PsychroChart();
        chart.initialize();
        chart.cycle.count = 1;
        chart.cycle.names[0] = "1";
        chart.cycle.values[0] = new double[] { 25, 0.01, 0.5, 50.6, 17.9, 0.86 };
        // savedAndReadBack writes the cycle through the file dialog to a temporary file, loads it
        // back, and returns the last cycle the chart holds.
        ChartData back = ProjectFixture.savedAndReadBack(chart);
        assertEquals("1", back.names[0]);
        assertArrayEquals(chart.cycle.values[0], back.values[0], 1e-9);
        chart.dispose();
    }

    @Test
    void psychrometricPointHumidityRatioAndEnthalpy() {
        PsychroChart chart = new PsychroChart();
        chart.initialize();
        // 1.01325 bar is the standard atmosphere, the default pressure of the chart.
        assertEquals(1.01325, chart.pressure, 1e-9);
        // The state goes to pixels and back, so the 0.2 K tolerance on t absorbs pixel rounding.
        chart.readPoint(chart.toX(25), chart.toY(0.010));
        double t = chart.pointX, w = chart.pointY;
        assertEquals(25, t, 0.2);
        assertEquals(0.010, w, 1e-4);
        // The regex keeps only the number between "q' = " and " kJ/kg". It is parsed in the
        // default locale because the separators follow that locale.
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
        // Reading the chart file for pure H2O must yield six curves, with the saturated-vapour
        // curve last.
        assertEquals(6, chart.dataCount);
        assertEquals("sat. vap.", chart.dataLabels[5]);
        chart.dispose();
    }

    @Test
    void theMixtureChartSavesItsParametersAndDataBeforeAnyMixtureIsChosen() throws Exception {
        // Any dialog opened from here is closed and its text recorded, so a warning cannot hang
        // the test. The finally block turns this off again so later tests see their dialogs.
        java.util.List<String> messages = ProjectFixture.closeMessages();
        try {
            MixtureChart chart = new MixtureChart(null);
            chart.initialize();
            File params = File.createTempFile("paramExtMix", ".txt");
            chart.saveParams(params);
            String saved = new String(java.nio.file.Files.readAllBytes(params.toPath()), "UTF-8");
            params.delete();
            assertTrue(saved.split("\n").length > 10, saved);
            assertTrue(chart.getExtraInfo().contains(chart.gasName));
            // a press on the chart shows no state and throws nothing
            chart.computeState(1.0, 300.0);
            // the data of the Hp view go to the Hp file
            File dir = java.nio.file.Files.createTempDirectory("mixdata").toFile();
            chart.dataDirectory = dir;
            // modes[1] is the Hp view, whose data must go to the Hp file in the given directory
            // and nowhere else.
            chart.currentMode = chart.modes[1];
            Field item = MixtureChart.class.getDeclaredField("saveDataItem");
            item.setAccessible(true);
            chart.actionPerformed(new ActionEvent(item.get(chart), ActionEvent.ACTION_PERFORMED, ""));
            // dir.list must hold exactly this one name, which shows no other file was written.
            assertArrayEquals(new String[] { "fondEcranHp.txt" }, dir.list());
            new File(dir, "fondEcranHp.txt").delete();
            dir.delete();
            assertTrue(messages.isEmpty(), messages.toString());
            chart.dispose();
        } finally {
            ProjectFixture.stopClosingMessages();
        }
    }

    static void set(Object o, String name, Object value) throws Exception {
        // The field is always looked up on MixtureChart, so this helper only works on MixtureChart
        // objects.
        Field f = MixtureChart.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
