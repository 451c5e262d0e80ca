/*
 * Checks the process frames against closed-form ideal-gas and combustion results on points built
 * for each test. The project comes from project() before each test, and each point from point(),
 * which registers it in the project. A process is built on an inlet and an outlet point,
 * Calculate() rewrites the outlet and the process fields, and the assertions compare these with
 * formulas built on the constants below. A daemon thread started before all tests closes every
 * dialog the frames show and records its text in the shared messages list. Some tests require that
 * list to be empty, others that it holds exactly one message.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objenesis.ObjenesisStd;

import app.corps.Corps;
import app.corps.IdealGas;
import app.corps.ModifiableGasCorps;
import app.util.DoubleChamp;
import app.util.NumericUtils;

/**
 * The process frames on a small project of real points. The main window is made behind the
 * licence check (without its constructor) and given only the lists and widgets the frames read.
 */
class ProcessFramesTest {

    /** The project's ideal air: molar Cv 20.801 J/(mol K), M 28.9577634 g/mol. */
    private static final double R = 8.314;
    private static final double CV = 20.801;
    private static final double M = 28.9577634;
    /**
     * J/(mol K) divided by g/mol gives kJ/(kg K): (20.801 + 8.314) / 28.9577634 ≈ 1.0054.
     */
    private static final double CP = (CV + R) / M;          // kJ/(kg K)
    /**
     * With these constants GAMMA ≈ 29.115 / 20.801 ≈ 1.3997, so (GAMMA - 1) / GAMMA ≈ 0.2856 in
     * the isentropic exponents below.
     */
    private static final double GAMMA = (CV + R) / CV;

    /**
     * Written by the watcher thread and read by the test thread, hence the CopyOnWriteArrayList
     * built in closeMessages().
     */
    private static List<String> messages;
    /**
     * Kept static so stopWatching() can interrupt and join the thread started before all tests.
     */
    private static Thread watcher;
    private ProjetDemo project;
    private Corps air;

    @BeforeAll
    static void watchMessages() {
        messages = closeMessages();
    }

    @AfterAll
    static void stopWatching() throws InterruptedException {
        watcher.interrupt();
        watcher.join();
    }

    @BeforeEach
    void makeProject() throws Exception {
        project = project();
        air = new IdealGas(ResourceBundle.getBundle(NumericUtils.bundleBaseName,
                NumericUtils.defaultLocale).getString("air_parfait"), true);
        // Messages raised while the project and gas were made are dropped, so each test counts
        // only its own.
        messages.clear();
    }

    @AfterEach
    void closeWindows() {
        // Disposing every window keeps frames and dialogs from one test out of the watcher's scan
        // in the next.
        for (Window w : Window.getWindows()) w.dispose();
    }

    @Test
    void isentropicCompressionGivesTheIdealGasOutletAndWork() {
        PointWindow in = point("1", air, 1.0, 288.0);
        PointWindow out = point("2", air, 5.0, 400.0);
        TransfoDesign c = new TransfoDesign("compression", project, in, out);
        c.Calculate();

        // 288 * 5^0.2856 ≈ 456.1 K; the 400 K given to the outlet is overwritten by the direct
        // calculation.
        double t2 = 288.0 * Math.pow(5.0, (GAMMA - 1.0) / GAMMA);
        assertEquals(t2, out.temperature, 0.05);
        assertEquals(5.0, out.pressure, 1e-9);
        assertEquals(in.entropy, out.entropy, 1e-4);
        // CP * 168.1 ≈ 169 kJ/kg.
        assertEquals(CP * (t2 - 288.0), c.power, 0.05);
        assertEquals(c.power, c.deltaHChamp.parseValue(), 0.01);
        assertEquals(5.0, c.pressureRatioField.parseValue(), 1e-6);
        assertTrue(messages.isEmpty(), messages.toString());
    }

    @Test
    void inverseCompressionGivesTheIsentropicEfficiency() {
        PointWindow in = point("1", air, 1.0, 288.0);
        PointWindow out = point("2", air, 5.0, 500.0);
        TransfoDesign c = new TransfoDesign("compression", project, in, out);
        // Selecting the inverse mode turns directProcess off, so Calculate keeps the outlet
        // temperature and derives the efficiency.
        c.inverseCalc.setSelected(true);
        assertFalse(c.directProcess);
        c.Calculate();

        double t2s = 288.0 * Math.pow(5.0, (GAMMA - 1.0) / GAMMA);
        assertEquals(500.0, out.temperature, 1e-6);
        // (456.1 - 288) / (500 - 288) ≈ 0.793.
        assertEquals((t2s - 288.0) / (500.0 - 288.0), c.isentropicEffField.parseValue(), 1e-3);
        assertEquals(CP * (500.0 - 288.0), c.power, 0.05);
    }

    @Test
    void expansionAppliesItsEfficiencyToTheIsentropicDrop() {
        PointWindow in = point("3", air, 5.0, 600.0);
        PointWindow out = point("4", air, 1.0, 400.0);
        TransfoFrame e = new TransfoFrame("expansion", project, in, out);
        // With efficiency 0.85, t2s = 600 / 1.5836 ≈ 378.9 K and t2 ≈ 600 - 0.85 * 221.1 ≈ 412.1
        // K; the power is negative because the work leaves the gas.
        e.setEfficiency(0.85);
        e.Calculate();

        double t2s = 600.0 * Math.pow(1.0 / 5.0, (GAMMA - 1.0) / GAMMA);
        double t2 = 600.0 - 0.85 * (600.0 - t2s);
        assertEquals(t2, out.temperature, 0.05);
        assertEquals(-CP * (600.0 - t2), e.power, 0.05);
        assertTrue(out.entropy > in.entropy);
        // The ratio field shows 5, the inlet pressure over the outlet pressure, not 0.2.
        assertEquals(5.0, e.pressureRatioField.parseValue(), 1e-6);
    }

    @Test
    void aClosedExpansionInReverseShowsActualOverIsentropicInternalEnergyDrop() {
        PointWindow in = point("24", air, 5.0, 600.0);
        PointWindow out = point("25", air, 1.0, 450.0);
        TransfoFrame e = new TransfoFrame("expansion", project, in, out);
        e.closedSystemRadio.setSelected(true);
        e.inverseCalc.setSelected(true);
        // Both flags must be off after the two selections for the inverse closed-system branch to
        // run.
        assertFalse(e.initialized || e.directProcess);
        e.Calculate();

        // v2/v1 = (450/1)/(600/5); the isentropic outlet at v2 is T1 (v1/v2)^(gamma-1).
        double t2s = 600.0 * Math.pow(120.0 / 450.0, GAMMA - 1.0);
        // t2s ≈ 600 * (0.2667)^0.3997 ≈ 353.8 K, so the expected value is 150 / 246.2 ≈ 0.609.
        assertEquals((600.0 - 450.0) / (600.0 - t2s), e.isentropicEffField.parseValue(), 1e-3);
    }

    @Test
    void aChangedInletReachesTheOutletThroughTheProjectRecalculation() {
        PointWindow in = point("20", air, 1.0, 288.0);
        PointWindow out = point("21", air, 5.0, 400.0);
        TransfoDesign c = new TransfoDesign("compression", project, in, out);
        // Registering the process in project.processes lets the inlet's Calculate reach it and
        // mark it for the project recalculation.
        project.processes.addElement(c);
        c.Calculate();

        // The field takes the temperature less NumericUtils.temperatureOffset, so 300 K is entered
        // in that shifted scale.
        in.temperatureField.setValueChecked(300.0 - NumericUtils.temperatureOffset, 4);
        in.Calculate();
        // The compression heard its inlet: it waits for the recalculation and may take part in it.
        assertFalse(c.isValidated());
        assertTrue(c.isCalculable());
        assertTrue(project.calculables.contains(c));
        project.recalculate();
        // 300 * 1.5836 ≈ 475.1 K.
        assertEquals(300.0 * Math.pow(5.0, (GAMMA - 1.0) / GAMMA), out.temperature, 0.05);
        assertTrue(c.isValidated());
    }

    @Test
    void aBalancedExpansionFindsThePressureThatDrivesItsCompressor() {
        PointWindow in = point("16", air, 1.0, 288.0);
        PointWindow out = point("17", air, 5.0, 400.0);
        TransfoDesign c = new TransfoDesign("compressor", project, in, out);
        project.processes.addElement(c);
        PointWindow a = point("18", air, 5.0, 1200.0);
        PointWindow b = point("19", air, 1.0, 800.0);
        TransfoFrame t = new TransfoFrame("turbine", project, a, b);
        project.processes.addElement(t);
        // The turbine names the process to balance by the name given to the TransfoDesign,
        // "compressor"; both are in project.processes so the name can be found.
        t.balancedTransfoField.setText("compressor");
        t.balanceCheck.setSelected(true);
        t.Calculate();

        // The tolerance is 0.1 % of the compressor power; the turbine's power has the opposite
        // sign.
        assertEquals(-c.power, t.power, 0.001 * c.power);
        assertTrue(b.pressure > 1.0 && b.pressure < 5.0, "outlet pressure " + b.pressure);
        // The balanced outlet lies on the isentrope from 1200 K at 5 bar.
        assertEquals(1200.0 * Math.pow(b.pressure / 5.0, (GAMMA - 1.0) / GAMMA), b.temperature, 0.05);
    }

    @Test
    void methaneBurntWithExcessAirGivesItsOutletTemperatureAndBackItsLambda() throws Exception {
        ModifiableGasCorps combustionAir = new ModifiableGasCorps("air", false);
        ModifiableGasCorps fumes = new ModifiableGasCorps("biogas", false);
        PointWindow in = point("air", combustionAir, 1.0, 300.0);
        PointWindow out = point("fumes", fumes, 1.0, 300.0);
        CombustionTransfo b = new CombustionTransfo("burner", project, in, out);
        b.chaTypeCheck.setSelected(true);        // CHa fuel: a = 4, hf0 = 74850 J/mol is methane
        b.aField.setValueChecked(4.0, 4);
        b.hf0Field.setValueChecked(74850.0, 2);
        b.lambdaField.setValueChecked(2.0, 4);
        b.calcTRadio.setSelected(true);
        b.Calculate();

        double t = out.temperature;
        assertTrue(t > 1400.0 && t < 1600.0, "outlet " + t);
        // Energy balance per mole of methane, with the model's own enthalpies (J/mol from 298 K):
        // products at T = oxidizer at its inlet state + lower heating value of CH4.
        double lhv = 393520.0 + 2 * 241820.0 - 74850.0;
        // CH4 + 2 O2: moles of air per mole of methane at stoichiometry.
        double stoich = 2.0 / combustionAir.molFractions[indexOf(combustionAir.compNames, "O2")];
        // Products per mole of methane: 1 CO2, 2 H2O, (lambda - 1) * 2 excess O2, and lambda *
        // stoich moles of air's non-O2 components.
        double productMoles = 1.0 + 2.0 + (2.0 - 1.0) * 2.0 + 2.0 * stoich * (1.0 - combustionAir
                .molFractions[indexOf(combustionAir.compNames, "O2")]);
        double products = productMoles * fumes.moldmH(t);
        // kJ/kg times g/mol gives J/mol of air, times lambda * stoich moles of air.
        double oxidizer = 2.0 * stoich * in.enthalpy * in.molarMass;
        // The tolerance is 0.2 % of the heating value, about 1600 J.
        assertEquals(oxidizer + lhv, products, 0.002 * lhv);
        // CO2 from the fuel plus the CO2 already carried in by the air.
        double co2 = 1.0 + 2.0 * stoich * combustionAir.molFractions[indexOf(combustionAir.compNames, "CO2")];
        assertEquals(co2 / productMoles, fumes.molFractions[indexOf(fumes.compNames, "CO2")], 1e-6);

        // The same outlet temperature asked for: lambda comes back.
        b.calcLambdaRadio.setSelected(true);
        b.tField.setValueChecked(t - NumericUtils.temperatureOffset, 4);
        b.Calculate();
        assertEquals(2.0, b.lambdaField.parseValue(), 0.01);
        assertTrue(messages.isEmpty(), messages.toString());
    }

    @Test
    void aFuelFormulaCountsEveryOccurrenceOfAnElement() {
        // Methanol and ethanol carry their hydrogen in two places.
        assertEquals(4.0, CombustionTransfo.parseCoefficient("CH3OH", "H"), 1e-12);
        assertEquals(6.0, CombustionTransfo.parseCoefficient("C2H5OH", "H"), 1e-12);
    }

    @Test
    void anExternalCombustionWithHeatInputGivesBackTheTemperatureItSolvedLambdaFrom() throws Exception {
        ModifiableGasCorps combustionAir = new ModifiableGasCorps("air", false);
        ModifiableGasCorps fumes = new ModifiableGasCorps("biogas", false);
        MixerExterne node = new MixerExterne(project);
        // The plug-in's parameters: methane as CHa fuel (a = 4, hf0 = 74850 J/mol) in air, open
        // system, 100 kJ per mole of fuel given besides; lambda is solved for 1500 K.
        Vector<Object> v = new Vector<Object>(Arrays.asList(combustionAir, combustionAir, 1.0, 0.0,
                1.0, 1500.0, 0.0, "dissociation=false", 1500.0, 4.0, 74850.0, "CHa=true", 0.0, 0.0,
                "flow ratio=false", 100000.0, "open=true", "calculate T=false", fumes, 300.0, 0.0, 1.0));
        node.calcExternalCombustion(v);
        double lambda = (Double) node.getExternalCombustionResults().elementAt(2);
        assertTrue(lambda > 1.0, "lambda " + lambda);

        // The same lambda given: the temperature comes back.
        v.set(4, lambda);
        v.set(17, "calculate T=true");
        node.calcExternalCombustion(v);
        assertEquals(1500.0, (Double) node.getExternalCombustionResults().elementAt(1), 0.5);
    }

    @Test
    void exchangeGivesDeltaHFromTheOutletOrTheOutletFromDeltaH() {
        PointWindow in = point("5", air, 1.0, 300.0);
        PointWindow out = point("6", air, 1.0, 400.0);
        ComponentDialog x = new ComponentDialog("exchange", project, in, out);
        x.setMassFlow(2.0);
        x.Calculate();
        // 2 kg/s * CP * 100 K ≈ 201.1 kW.
        assertEquals(2.0 * CP * 100.0, x.power, 0.01);

        x.inverseCalcButton.setSelected(true);
        // Unlike the compression, the exchange stays in direct mode with its inverse button
        // selected.
        assertTrue(x.directProcess);
        // Half the first heat duty, so the outlet should rise 50 K from 300 K.
        x.deltaHChamp.setValueChecked(2.0 * CP * 50.0, 6);
        x.Calculate();
        assertEquals(350.0, out.temperature, 0.02);
        assertEquals(2.0 * CP * 50.0, x.power, 1e-6);
    }

    @Test
    void throttlingKeepsTheEnthalpy() {
        PointWindow in = point("7", air, 5.0, 400.0);
        PointWindow out = point("8", air, 1.0, 350.0);
        ThermoCouplerDialog v = new ThermoCouplerDialog("valve", project, in, out);
        v.setMassFlow(1.0);
        v.Calculate();
        assertEquals(in.enthalpy, out.enthalpy, 0.01);
        // An ideal gas's enthalpy depends only on temperature, so equal enthalpy puts the outlet
        // back at the inlet's 400 K, not the 350 K it was given.
        assertEquals(400.0, out.temperature, 0.02);
        assertEquals(1.0, out.pressure, 1e-9);
        // mass flow 1 times the entropy rise R/M ln 5 of the ideal gas
        assertEquals(R / M * Math.log(5.0), v.heatLoss, 1e-3);
    }

    @Test
    void inputsOutOfRangeAreReportedAndNotUsed() {
        // A throttle cannot raise the pressure: the outlet is left as it was.
        PointWindow in = point("9", air, 1.0, 400.0);
        PointWindow out = point("10", air, 2.0, 350.0);
        ThermoCouplerDialog v = new ThermoCouplerDialog("valve", project, in, out);
        v.Calculate();
        // Outlet pressure 2 bar above the inlet's 1 bar gives exactly one message.
        assertEquals(1, messages.size(), messages.toString());
        assertEquals(350.0, out.temperature, 1e-9);

        // A negative flow is refused by the flow field: the limit 0 is used instead.
        messages.clear();
        PointWindow a = point("11", air, 1.0, 300.0);
        PointWindow b = point("12", air, 1.0, 400.0);
        ComponentDialog x = new ComponentDialog("exchange", project, a, b);
        x.massFlowChamp.setText("-2");
        x.Calculate();
        assertEquals(1, messages.size(), messages.toString());
        // With the flow at 0, the power is 0 whatever the temperature difference.
        assertEquals(0.0, x.massFlow, 1e-12);
        assertEquals(0.0, x.power, 1e-12);

        // An efficiency above 1 is brought back to 1.
        messages.clear();
        PointWindow c = point("13", air, 1.0, 288.0);
        PointWindow d = point("14", air, 5.0, 400.0);
        TransfoDesign k = new TransfoDesign("compression", project, c, d);
        k.isentropicEffField.setText("1.5");
        k.Calculate();
        assertEquals(1, messages.size(), messages.toString());
        // At efficiency 1 the outlet is the isentropic 456.1 K.
        assertEquals(288.0 * Math.pow(5.0, (GAMMA - 1.0) / GAMMA), d.temperature, 0.05);
    }

    @Test
    void aSetPressureDrivesThePointsThatFollowIt() {
        PressureDialog hp = new PressureDialog("hp", project, 8.0);
        // Registering the controller in project.connectors lets the choice dialog list it.
        project.connectors.addElement(hp);
        PointWindow p = point("15", air, 1.0, 300.0);
        p.setPControlledBox.setSelected(true);
        // Double click on the controller name field; the choice dialog is answered with "hp".
        p.onPressureNameClicked(new MouseEvent(p.pointNameFieldHidden, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0,
                2, false));
        assertEquals("hp", p.pointNameFieldHidden.getText());

        hp.setPressure(6.0);
        // Setting the pressure alone is not asserted; applyFieldValue pushes 6 bar to the point's
        // pressure and its field.
        hp.applyFieldValue();
        assertEquals(6.0, p.pressure, 1e-9);
        assertEquals(6.0, p.pressureField.parseValue(), 1e-9);
    }

    @Test
    void aSourceOrSinkGivesItsOutletAtTheFirstCalculate() throws Exception {
        PointWindow in = point("22", air, 1.0, 300.0);
        PointWindow out = point("23", air, 1.0, 300.0);
        TransfoExterne s = new TransfoExterne("source", project, in, out);
        // powerField is not reachable from here, so reflection opens it.
        Field power = SourceSinkPanel.class.getDeclaredField("powerField");
        power.setAccessible(true);
        ((DoubleChamp) power.get(s.processPanel)).setText("20.09");
        s.massFlowChamp.setValue(1.0);
        s.Calculate();
        // 300 + 20.09 / 1.0054 ≈ 320.0 K.
        assertEquals(300.0 + 20.09 / CP, out.temperature, 0.01);
        assertEquals(20.09, s.power, 0.01);
        assertTrue(messages.isEmpty(), messages.toString());
    }

    // ---------------------------------------------------------------- fixture

    private PointWindow point(String name, Corps c, double bar, double kelvin) {
        // Adding the point to project.points lets processes and the project recalculation find it.
        PointWindow p = new PointWindow(name, project, c);
        p.setState(bar, kelvin, 1.0);
        project.points.addElement(p);
        return p;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) if (names[i].equals(name)) return i;
        // An AssertionError names the missing component instead of failing later on an index of
        // -1.
        throw new AssertionError(name + " missing");
    }

    /** The main window without its constructor, given empty lists, tables and fields. */
    private static ProjetDemo project() throws Exception {
        // Objenesis builds the object without running ProjetDemo's constructor.
        ProjetDemo p = new ObjenesisStd().newInstance(ProjetDemo.class);
        for (Field f : ProjetDemo.class.getDeclaredFields()) {
            // Static and primitive fields are left alone.
            if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
            f.setAccessible(true);
            // A field that is already set is kept.
            if (f.get(p) != null) continue;
            Class<?> t = f.getType();
            Object v = null;
            if (t == Vector.class) v = new Vector<Object>();
            else if (t == Hashtable.class) v = new Hashtable<Object, Object>();
            else if (t == String[].class) v = new String[3];
            else if (t == Object[][].class) v = new Object[0][4];
            else if ((t.getName().startsWith("javax.swing.") || t == DoubleChamp.class)
                    && !Modifier.isAbstract(t.getModifiers())) {
                // Only concrete Swing types and DoubleChamp with a public no-argument constructor
                // are built; any reflective failure leaves the field null.
                try { v = t.getConstructor().newInstance(); } catch (ReflectiveOperationException e) { v = null; }
            }
            if (v != null) f.set(p, v);
        }
        p.mode = 1000;
        p.projectName = "test";
        // The project also gets a fixed mode, a name and a corpsHandler.
        p.corpsHandler = new app.corps.Water();
        return p;
    }

    /** Closes every message the frames show and keeps its text, so no test waits on a dialog. */
    private static List<String> closeMessages() {
        final List<String> seen = new CopyOnWriteArrayList<String>();
        watcher = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // A showing dialog holding a JComboBox is taken as a list choice and answered
                    // rather than recorded.
                    if (w instanceof JDialog && w.isShowing() && has((JDialog) w, JComboBox.class)) {
                        // A list choice: its first entry is taken with the OK button.
                        AbstractButton ok = okButton((JDialog) w);
                        if (ok != null) {
                            try {
                                // The click runs on the event thread and invokeAndWait waits for
                                // it; if that throws, the dialog is disposed instead.
                                javax.swing.SwingUtilities.invokeAndWait(ok::doClick);
                            } catch (Exception e) {
                                w.dispose();
                            }
                            // Skips the recording below, so answered choices never count as
                            // messages.
                            continue;
                        }
                    }
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find((JDialog) w);
                        // The option pane's message is recorded, or the dialog title when no pane
                        // is found, then the dialog is closed.
                        seen.add(pane == null ? ((JDialog) w).getTitle() : String.valueOf(pane.getMessage()));
                        w.dispose();
                    }
                }
                // Polls every 30 ms; an interrupt during the sleep ends the thread, which is how
                // stopWatching() stops it.
                try { Thread.sleep(30); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon the thread cannot keep the JVM alive.
        watcher.setDaemon(true);
        watcher.start();
        return seen;
    }

    private static boolean has(java.awt.Container c, Class<?> type) {
        // Depth-first search through nested containers for any component of the type.
        for (java.awt.Component k : c.getComponents())
            if (type.isInstance(k) || (k instanceof java.awt.Container && has((java.awt.Container) k, type)))
                return true;
        return false;
    }

    private static AbstractButton okButton(java.awt.Container c) {
        // The OK label is read from the same bundle and locale the frames use, so the text matches
        // their button.
        String ok = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale).getString("OK");
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof AbstractButton && ok.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof java.awt.Container) {
                AbstractButton b = okButton((java.awt.Container) k);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static JOptionPane find(java.awt.Container c) {
        // The container itself counts, then the first JOptionPane found depth-first.
        if (c instanceof JOptionPane) return (JOptionPane) c;
        for (java.awt.Component k : c.getComponents())
            if (k instanceof java.awt.Container) {
                JOptionPane o = find((java.awt.Container) k);
                if (o != null) return o;
            }
        return null;
    }
}
