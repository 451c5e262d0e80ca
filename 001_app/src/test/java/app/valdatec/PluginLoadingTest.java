package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import app.diag.DiagramState;
import app.util.NumericUtils;
import cyveVia.AirCoilConfig;
import cyveVia.AirExchangerDriver;
import cyveVia.BasicLiquid;
import cyveVia.TechnoExch;
import cyveVia.TechnoHx;
import cyveVia.TechnoSimpleTurb;

/**
 * The plug-ins as the main window loads and runs them, behind the licence check: the archive
 * cyveVia2.zip listed and sorted, the external substance through the substance factory, a flow
 * correlation, a turbine design solved by least squares, and a pilot run on the example project.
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
        assertArrayEquals(new String[] { "prop. glycol water 40%" }, NumericUtils.tokenNames);
        // the mixture library goes to the external mixtures, one column per system
        assertArrayEquals(new String[] { "LiBr-H2O external mixture" }, NumericUtils.valueNames);
        assertArrayEquals(new String[] { "ASHRAE / LiBr-H2O" }, NumericUtils.columnNames);
        String[] processes = NumericUtils.altNames.clone();
        Arrays.sort(processes);
        assertArrayEquals(new String[] { "diffuser", "nozzle" }, processes);
        Vector configs = project.getFlowConfigClasses();
        String codes = "";
        for (Object o : configs)
            codes += ((Object[]) o)[1] + " ";
        assertEquals("air_coil cond int_tube ", codes);
        assertTrue(messages.isEmpty(), messages.toString());
    }

    @Test
    void theExternalSubstanceComesFromTheSubstanceFactory() {
        Corps glycol = new CorpsLibrary().getCorps("prop. glycol water 40%", false);
        glycol.CalcPropCorps(293.15, 1, 0);
        // 3.64035 x 20 + 0.00323209 / 2 x 400 kJ/kg at 20 °C and 1 bar
        assertEquals(73.4534, glycol.H, 1e-3);
        assertEquals(293.15, glycol.getT_from_hP(73.4534, 1), 1e-3);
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
}
