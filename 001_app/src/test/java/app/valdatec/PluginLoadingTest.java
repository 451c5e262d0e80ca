package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objenesis.ObjenesisStd;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.IdealGas;
import app.diag.DiagramState;
import app.util.NumericUtils;
import cyveVia.AirCoilConfig;
import cyveVia.AirExchangerDriver;
import cyveVia.BasicLiquid;
import cyveVia.TechnoExch;
import cyveVia.TechnoHx;
import cyveVia.TechnoSimpleTurb;
import cyveVia.ThrustNN;

/**
 * The plug-ins as the main window loads and runs them, behind the licence check: the archive
 * cyveVia2.zip listed and sorted, the external substance through the substance factory, a flow
 * correlation, a turbine design solved by least squares, a pilot run on the example project, and the
 * automatic simulations running the heat-pump pilot on each project of run/ModifiedProjects.
 */
class PluginLoadingTest {

    private Projet project;
    private List<String> messages;

    @BeforeEach
    void loadPlugins() throws Exception {
        messages = ProjectFixture.closeMessages();
        project = ProjectFixture.project(Projet.class);
        set("corpsFactory", new CorpsLibrary());
        set("balanceValues", new double[3]);
        set("pendingFileName", "");
        project.projectName = "";
        project.imageDirectory = System.getProperty("user.dir");
        DiagramState.project = project;
        Method load = ProjetDemo.class.getDeclaredMethod("loadComponents", String[].class);
        load.setAccessible(true);
        load.invoke(project, new Object[] { new String[] { "cyveVia2.zip", "extUser2.zip" } });
    }

    @AfterEach
    void stopClosingMessages() {
        ProjectFixture.stopClosingMessages();
    }

    private void set(String name, Object value) throws Exception {
        Field f = ProjetDemo.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(project, value);
    }

    private Object get(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void theArchiveIsListedAndEachClassSortedToItsKind() throws Exception {
        String[] pilots = (String[]) get(project, ProjetDemo.class, "pilotCodes");
        Arrays.sort(pilots);
        assertArrayEquals(new String[] { "Air exchanger driver", "Pilote PAC Ballon moist evap",
                "Steam plant driver mapped turbine", "Vs compressor driver", "thrust NN" }, pilots);
        assertArrayEquals(new String[] { "prop. glycol water 40%" }, NumericUtils.externalSubstanceNames);
        // the mixture library goes to the external mixtures, one column per system
        assertArrayEquals(new String[] { "LiBr-H2O external mixture" }, NumericUtils.mixtureLibraryNames);
        assertArrayEquals(new String[] { "ASHRAE / LiBr-H2O" }, NumericUtils.mixtureSystemNames);
        String[] processes = NumericUtils.processTypeNames.clone();
        Arrays.sort(processes);
        assertArrayEquals(new String[] { "diffuser", "nozzle" }, processes);
        Vector configs = project.getFlowConfigClasses();
        String codes = "";
        for (Object o : configs)
            codes += ((Object[]) o)[1] + " ";
        assertEquals("air_coil cond int_tube ", codes);
        assertTrue(messages.isEmpty(), messages.toString());
    }

    private TransfoExterne external(String type, PointWindow in, PointWindow out) {
        project.points.addElement(in);
        project.points.addElement(out);
        TransfoExterne t = new TransfoExterne(type, project, in, out);
        ProjectFixture.ANSWERS.add(type);
        t.externalTypeLabel.dispatchEvent(new MouseEvent(t.externalTypeLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 2, false));
        return t;
    }

    @Test
    void aNozzleChosenOnTheTypeLabelExpandsToTheExternalPressureOfItsPanel() throws Exception {
        Corps air = new IdealGas(AbstractUnit.labels.getString("air_parfait"), true);
        PointWindow in = ProjectFixture.point(project, "1", air, 1.5, 800.0, 1.0);
        PointWindow out = ProjectFixture.point(project, "2", air, 1.0, 700.0, 1.0);
        TransfoExterne t = external("nozzle", in, out);
        cyveVia.Nozzle nozzle = (cyveVia.Nozzle) get(t.processPanel, cyveVia.TransfExterne.class, "ep");
        ((JTextField) get(nozzle, cyveVia.Nozzle.class, "Pext_value")).setText("1.2");
        t.Calculate();
        // not choked (1.5 bar is below 1.89 times 1.2 bar): isentropic to 1.2 bar
        assertEquals(1.2, out.pressure, 1e-9);
        assertEquals(in.entropy, out.entropy, 1e-4);
        assertTrue(out.temperature < 800.0);
        assertEquals("Pext=1.2", nozzle.saveCompParameters());
        assertTrue(messages.isEmpty(), messages.toString());
    }

    @Test
    void aDiffuserBringsItsInletToRestFromTheSpeedOfItsPanel() throws Exception {
        Corps air = new IdealGas(AbstractUnit.labels.getString("air_parfait"), true);
        PointWindow in = ProjectFixture.point(project, "0", air, 0.5, 250.0, 1.0);
        PointWindow out = ProjectFixture.point(project, "1", air, 0.5, 250.0, 1.0);
        TransfoExterne t = external("diffuser", in, out);
        t.processPanel.readCaract("type_comp=diffuser\tspeed=200");
        for (double[] state : new double[][] { { 0.5, 250.0 }, { 1.0, 300.0 } }) {
            in.setState(state[0], state[1], 1.0);
            t.Calculate();
            // h2 - h1 = C^2/2 = 20 kJ/kg, isentropic
            assertEquals(state[0], in.pressure, 1e-9);
            assertEquals(state[1], in.temperature, 1e-9);
            assertEquals(20.0, out.enthalpy - in.enthalpy, 0.05);
            assertEquals(in.entropy, out.entropy, 1e-3);
        }
        assertTrue(messages.isEmpty(), messages.toString());
    }

    @Test
    void theExternalSubstanceComesFromTheSubstanceFactory() {
        Corps glycol = new CorpsLibrary().getCorps("prop. glycol water 40%", false);
        glycol.CalcPropCorps(293.15, 1, 0);
        // 3.64035 x 20 + 0.00323209 / 2 x 400 kJ/kg at 20 °C and 1 bar
        assertEquals(73.4534, glycol.H, 1e-3);
        assertEquals(293.15, glycol.getT_from_hP(73.4534, 1), 1e-3);
        // u = h - pv: 1 bar x v m3/kg is 100 v kJ/kg
        assertEquals(glycol.H - 100 * glycol.V, glycol.U, 1e-9);
        assertTrue(glycol.V > 0, "v = " + glycol.V);
    }

    @Test
    void aPressureControlledPointNamesItsControllerInItsProperties() {
        PointWindow point = ProjectFixture.point(project, "p1", new app.corps.Water(), 1.0, 300.0, 0.0);
        project.points.addElement(point);
        point.pointNameFieldHidden.setText("HP");
        point.setPControlledBox.setSelected(true);
        Vector props = project.getProperties(new String[] { "point", "p1" });
        assertEquals("pressureSet=HP", props.elementAt(props.size() - 2));
    }

    @Test
    void theExternalSubstanceEntropyIsTheIntegralOfItsHeatCapacityOverTemperature() {
        Corps glycol = new CorpsLibrary().getCorps("prop. glycol water 40%", false);
        glycol.CalcPropCorps(293.15, 1, 0);
        // cp = 3.64035 + 0.00323209 (T - 273.15): s = (3.64035 - 0.00323209 x 273.15) ln(293.15 / 273.15)
        // + 0.00323209 x 20 kJ/kg.K at 20 °C
        assertEquals(0.2595, glycol.S, 1e-4);
    }

    @Test
    void aFlowCorrelationGivesItsNusseltNumber() throws Exception {
        TechnoExch side = new ObjenesisStd().newInstance(TechnoExch.class);
        Field re = TechnoExch.class.getDeclaredField("Re");
        re.setAccessible(true);
        re.set(side, 10000.);
        // Morisot: Nu = Re^0.77, Prandtl exponent 0
        assertEquals(Math.pow(10000., 0.77), new AirCoilConfig(side).calcNu(1.), 1e-9);
    }

    @Test
    void theTurbineInletPressureIsSolvedByLeastSquares() {
        project.loadProject(false, new File("examples", "steam_cycle.txt"));
        TechnoSimpleTurb turbine = new TechnoSimpleTurb(project, "turbine");
        turbine.makeDesign();
        double designFlow = turbine.getFlow();
        double inlet = turbine.getTurbineInletPressure(designFlow);
        assertEquals(turbine.amont.P, inlet, 1e-3 * turbine.amont.P);
        assertEquals(designFlow, turbine.getMassFlow(inlet), 1e-4 * designFlow);
    }

    @Test
    void thePilotDesignsTheExchangerOfTheExampleProject() throws Exception {
        project.loadProject(false, new File("examples", "air_cooler_pilot_univ.txt"));
        Object pilot = get(project, ProjetDemo.class, "pilotFrame");
        assertInstanceOf(AirExchangerDriver.class, pilot, messages.toString());
        Object[] design = (Object[]) project.getTechnoList().elementAt(0);
        assertInstanceOf(TechnoHx.class, design[1]);
        Method settings = AirExchangerDriver.class.getDeclaredMethod("bInitialSettings_actionPerformed",
                java.awt.event.ActionEvent.class);
        settings.setAccessible(true);
        settings.invoke(pilot, new Object[] { null });
        TechnoHx hx = (TechnoHx) design[1];
        assertEquals(1.5, hx.UA, 1e-9);
        // A = UA / U, in m2 with U in W/m2.K
        double area = NumericUtils.parseDouble(((JTextField) get(pilot, AirExchangerDriver.class,
                "AcalculatedEch_value")).getText());
        assertEquals(1000 * hx.UA / hx.getU(), area, 1e-3);
        assertTrue(messages.isEmpty(), messages.toString());
        ((AirExchangerDriver) pilot).dispose();
    }

    @Test
    void theVsCompressorDriverSizesTheCompressorThenRunsItAtAnotherPressure() throws Exception {
        project.loadProject(false, new File("examples", "air_compressor_pilot_univ.txt"));
        Class<?> c = cyveVia.VsCompressorDriver.class;
        cyveVia.VsCompressorDriver pilot = (cyveVia.VsCompressorDriver) get(project, ProjetDemo.class, "pilotFrame");
        ((javax.swing.JButton) get(pilot, c, "bInitialSettings")).doClick();
        double lambda8 = ((cyveVia.VolumCompr) get(pilot, c, "technoCompr")).getLambdaVol();
        ((JTextField) get(pilot, c, "P_value")).setText("6");
        ((javax.swing.JButton) get(pilot, c, "bCalc")).doClick();
        // the swept volume sized for 0.1 kg/s at 8 bar passes more at 6 bar: m = 0.1 λv(6) / λv(8)
        double lambda6 = NumericUtils.parseDouble(((JTextField) get(pilot, c, "lambdaVol_value")).getText());
        Vector compression = project.getProperties(new String[] { "process", "compressor" });
        double flow = (Double) compression.elementAt(3);
        assertEquals(0.1 * lambda6 / lambda8, flow, 1e-4);
        assertTrue(flow > 0.104, "" + flow);
        // eta = 0.75 (1 - y^2/2), y = (8/6 - 1)/(8 - 1): the design's etaMax 0.75 at ratio 8 (Components)
        assertEquals(0.75 * (1 - Math.pow((8. / 6 - 1) / 7, 2) / 2), (Double) compression.elementAt(11), 1e-4);
        // the exchanger's UA follows U at the new flow over the area found by Initial settings
        double u = NumericUtils.parseDouble(((JTextField) get(pilot, c, "U_value")).getText());
        double area = NumericUtils.parseDouble(((JTextField) get(pilot, c, "AcalculatedEch_value")).getText());
        assertEquals(u * area / 1000, (Double) project.getProperties(new String[] { "heatEx", "Exchanger" }).elementAt(15), 1e-3);
        assertTrue(messages.isEmpty(), messages.toString());
        pilot.dispose();
    }

    @Test
    void theSteamPlantPilotFindsTheOffDesignStateOfItsExample() throws Exception {
        project.closing = true; // the processes take their flow from upstream (AutoFlow in globprop.txt)
        project.loadProject(false, new File("examples", "steam_plant_pilot_univ.txt"));
        Object pilot = get(project, ProjetDemo.class, "pilotFrame");
        Class<?> c = cyveVia.MappedTurbineSteamPlantDriver.class;
        assertInstanceOf(c, pilot, messages.toString());
        ((javax.swing.JButton) get(pilot, c, "bInitialSettings")).doClick();
        // the map of run/dataTurbine.txt shares the pressure ratio 40/0.08 among 7 stages
        assertEquals("7", ((JTextField) get(pilot, c, "nStage_value")).getText());
        // river water 5 K warmer: the exchangers keep their design areas (247 and 35 m2)
        ((JTextField) get(pilot, c, "Teau_value")).setText("20");
        double kh = (Double) get(pilot, c, "Kh");
        ((javax.swing.JButton) get(pilot, c, "bCalculate")).doClick();
        String precision = ((javax.swing.JLabel) get(pilot, c, "algorithmResults")).getText();
        assertTrue(NumericUtils.parseDouble(precision.substring(precision.indexOf(':') + 1).trim()) < 1e-4, precision);
        assertEquals(247, NumericUtils.parseDouble(((JTextField) get(pilot, c, "AcalculatedBoiler_value")).getText()), 0.01);
        // the turbine takes the pilot's law coefficient, not the stage count
        assertEquals(kh, ((TechnoSimpleTurb) get(pilot, c, "technoTurbine")).getKh(), 1e-9);
        // the condenser pressure rises from 0.08 bar
        assertEquals(0.0849, (Double) project.getProperties(new String[] {"point", "1"}).elementAt(3), 5e-4);
        assertTrue(messages.isEmpty(), messages.toString());
        ((cyveVia.ExtPilot) pilot).dispose();
    }

    @Test
    void theSteamPlantPilotReadsBackTheSpeedItCalculated() throws Exception {
        project.closing = true;
        project.loadProject(false, new File("examples", "steam_plant_pilot_univ.txt"));
        Object pilot = get(project, ProjetDemo.class, "pilotFrame");
        Class<?> c = cyveVia.MappedTurbineSteamPlantDriver.class;
        ((javax.swing.JButton) get(pilot, c, "bInitialSettings")).doClick();
        ((javax.swing.JCheckBox) get(pilot, c, "JCheckRotationSpeed")).setSelected(true);
        ((javax.swing.JButton) get(pilot, c, "bInitialSettings")).doClick();
        // the map's speed for 7 stages at the design flow, 0.98 x 3000 rpm, written so that Calculate reads it
        String speed = ((JTextField) get(pilot, c, "Nref_value")).getText();
        assertEquals(2949, NumericUtils.parseDouble(speed), 1);
        ((javax.swing.JButton) get(pilot, c, "bCalculate")).doClick();
        assertEquals(speed, ((JTextField) get(pilot, c, "Nref_value")).getText());
        assertTrue(messages.isEmpty(), messages.toString());
        ((cyveVia.ExtPilot) pilot).dispose();
    }

    @Test
    void theThrustPilotFindsTheSpeedOfTheTurbojetExample() throws Exception {
        // The start opens the diagram editor; the project's diagram opens in it as a selection's does.
        project.diagSchema = new app.diag.Schema(project);
        project.loadProject(false, new File("examples", "turbojet_thrust_pilot_univ.txt"));
        DiagramState.readOnly = true;
        DiagramState.fileName = "schema" + File.separator;
        DiagramState.title = project.getSchemaName();
        new app.diag.OpenCmd().doIt();
        DiagramState.readOnly = false;
        ThrustNN pilot = (ThrustNN) get(project, ProjetDemo.class, "pilotFrame");
        for (String button : new String[] { "Initial settings", "Calculate" })
            for (java.awt.Component c : pilot.getContentPane().getComponents())
                if (c instanceof javax.swing.JButton && ((javax.swing.JButton) c).getText().trim().equals(button))
                    ((javax.swing.JButton) c).doClick();
        // The example is the design point at the pilot's default flight (Mach 0.9, 0.265 bar,
        // 222.15 K, 1200 C at the turbine inlet), so the speed found is the design's 10000 rpm and
        // the thrust per kg/s of air is (1 + 2.75/100) x 661 m/s (sqrt(2 (h4 - h5)) of the design)
        // less the flight speed 0.9 x sqrt(1.4 x 287 x 222.15) = 269 m/s.
        assertEquals(10000, value(pilot, "Nref_value"), 100);
        assertEquals(0.410, value(pilot, "thrust_value"), 0.005);
        assertEquals(0.0275 / 0.410, value(pilot, "fuel_value"), 0.001);
        assertTrue(messages.isEmpty(), messages.toString());
        pilot.dispose();
        DiagramState.editor.dispose();
    }

    private double value(Object pilot, String field) throws Exception {
        return NumericUtils.parseDouble(((JTextField) get(pilot, ThrustNN.class, field)).getText());
    }

    @Test
    void theHeatPumpPilotFindsTheCycleOfAHotterTank() throws Exception {
        set("closing", true); // as the main window starts: a process without set flow takes its upstream flow
        project.loadProject(false, new File("examples", "heat_pump_tank_pilot_univ.txt"));
        Class<cyveVia.PilotePacBallonAuxChargeVolumMoistEvap> c = cyveVia.PilotePacBallonAuxChargeVolumMoistEvap.class;
        Object pilot = get(project, ProjetDemo.class, "pilotFrame");
        assertInstanceOf(c, pilot, messages.toString());
        ((javax.swing.JButton) get(pilot, c, "bInitialSettings")).doClick();
        ((javax.swing.JButton) get(pilot, c, "bCalculate")).doClick();
        // the least-squares solution: residual norm from 0.84 to about 5e-5
        String precision = ((javax.swing.JLabel) get(pilot, c, "algorithmResults")).getText();
        assertTrue(NumericUtils.parseDouble(precision.substring(precision.indexOf(':') + 1).trim()) < 1e-3, precision);
        // the tank water enters at 50 °C instead of the design's 45 °C: the condenser outlet goes from 15 bar to 16.5
        assertEquals(16.50, ((Double) project.getProperties(new String[] {"point", "3"}).elementAt(3)).doubleValue(), 0.05);
        assertTrue(messages.isEmpty(), messages.toString());
        ((javax.swing.JFrame) pilot).dispose();
    }

    @Test
    void theAutomaticSimulationsRunThePilotOfEachModifiedProject() throws Exception {
        set("closing", true);
        project.autoSimulationItem.addActionListener(new MenuActionListener(project));
        project.autoSimulationItem.doClick(); // Techno design menu
        ProjectBatchFrame batch = project.mapPanel;
        batch.modifyButton.doClick(); // modifProj.ini: the tank water at 50 °C in each project's Pilot line
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File("ModifiedProjects", "heat_pump_tank_1.6kg.txt").toPath()),
                "UTF-8").contains("tankT_value=50.0\tTa_value=7"));
        assertTrue(messages.isEmpty(), messages.toString());
        ProjectFixture.stopClosingMessages(); // each simulated project waits on its "save", as the user's click
        batch.simulateAllMenuItem.doClick();
        java.util.Map<String, Double> condenserPressure = new java.util.HashMap<String, Double>();
        try {
            for (int wait = 0; condenserPressure.size() < 2 && wait < 10; wait++) {
                javax.swing.JDialog dialog = ProjectFixture.showing(javax.swing.JDialog.class);
                if (dialog == null)
                    continue;
                Object message = ((javax.swing.JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
                // the next load asks whether to save the simulated project first: closing answers no
                if (!message.equals(ProjetDemo.messages.getString("sauv_ancien"))) {
                    assertEquals(ProjetDemo.messages.getString("menuNonAccess"), message);
                    String precision = ((javax.swing.JLabel) get(project.pilotFrame, cyveVia.PilotePacBallonAuxChargeVolumMoistEvap.class,
                            "algorithmResults")).getText();
                    assertTrue(NumericUtils.parseDouble(precision.substring(precision.indexOf(':') + 1).trim()) < 1e-3, precision);
                    condenserPressure.put(project.projectName, (Double) project.getProperties(new String[] {"point", "3"}).elementAt(3));
                }
                javax.swing.SwingUtilities.invokeAndWait(dialog::dispose);
            }
            assertEquals(2, condenserPressure.size(), "simulated: " + condenserPressure.keySet());
            batch.worker.join(10000);
            assertTrue(!batch.worker.isAlive());
        } finally {
            batch.stopButton.doClick(); // a failing pilot leaves no calculation behind for the next tests
        }
        // 15 bar in both projects (tank water at 45 °C); 0.07 kg more refrigerant raises it further
        assertEquals(16.62, condenserPressure.get("Heat pump heating a water tank, design charge"), 0.05);
        assertEquals(16.72, condenserPressure.get("Heat pump heating a water tank, charged with 1.6 kg"), 0.05);
        project.configFrame.dispose();
        batch.dispose();
        ((javax.swing.JFrame) project.pilotFrame).dispose();
    }
}
