package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objenesis.ObjenesisStd;

import app.corps.CorpsLibrary;
import app.corps.Water;
import app.util.DoubleChamp;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

/**
 * The jobs of the main window, through the methods its menus, buttons and double-clicks call.
 * The window's constructor runs the licence check, so the test makes the frame without it
 * (Objenesis) and gives it the state the constructor would build after the check: its widgets,
 * empty project lists and the five tables.
 */
class MainWindowTest {

    private static Timer answerer;
    /** Texts of the message dialogs closed by the answerer. */
    private static final List<String> shown = new CopyOnWriteArrayList<>();
    /** Text typed into the next input dialog. */
    private static volatile String answer;
    /** Whether option dialogs are answered with their first option (else the second). */
    private static volatile boolean confirm;

    private Projet frame;

    @BeforeAll
    static void startAnswerer() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            answerer = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing())
                        answer((Dialog) w);
            });
            answerer.start();
        });
    }

    @AfterAll
    static void stopAnswerer() throws Exception {
        SwingUtilities.invokeAndWait(() -> answerer.stop());
    }

    private static void answer(Dialog d) {
        JOptionPane pane = find(d, JOptionPane.class);
        if (pane != null) {
            shown.add(String.valueOf(pane.getMessage()));
            Object[] options = pane.getOptions();
            if (options != null)
                pane.setValue(options[confirm ? 0 : 1]);
            else
                pane.setValue(JOptionPane.OK_OPTION);
            // the option pane hides and disposes its own dialog once its value is set
            return;
        }
        JTextField field = find(d, JTextField.class);
        for (Component c : all(d))
            if (c instanceof JButton && "OK_Message".equals(((JButton) c).getActionCommand())
                    && field != null && answer != null) {
                field.setText(answer);
                ((JButton) c).doClick();
                return;
            }
        d.dispose();
    }

    @BeforeEach
    void buildFrame() throws Exception {
        shown.clear();
        answer = null;
        confirm = false;
        frame = new ObjenesisStd().newInstance(Projet.class);
        ProjectFixture.windowStateOf(new JFrame(), frame);
        // What the constructor sets before and after the licence check.
        for (Field f : ProjetDemo.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            Class<?> t = f.getType();
            f.setAccessible(true);
            if (t == Vector.class)
                f.set(frame, new Vector<>());
            else if (t == DoubleChamp.class || t == ScrollTextPanel.class
                    || (JComponent.class.isAssignableFrom(t) && !javax.swing.JTable.class.isAssignableFrom(t)
                        && !Modifier.isAbstract(t.getModifiers())))
                try {
                    f.set(frame, t.getConstructor().newInstance());
                } catch (NoSuchMethodException noDefault) {
                    // left null, as no job of these tests reads it
                }
        }
        frame.projectName = "";
        set("schemaName", "");
        set("pendingFileName", "");
        set("currentPath", "quickrefValdatec");
        set("contextNames", new String[3]);
        frame.imageDirectory = System.getProperty("user.dir");
        frame.author = new File("proj").getAbsolutePath() + File.separator;
        frame.mode = (int) Math.exp(2.303);
        frame.ready = true;
        frame.closing = true;
        frame.pipeRows = new Object[0][4];
        frame.processRows = new Object[0][4];
        frame.nodeRows = new Object[0][2];
        frame.exchangerRows = new Object[0][3];
        frame.tableData = new Object[0][3];
        set("corpsFactory", new CorpsLibrary());
        frame.corpsHandler = new Water();
        for (String builder : new String[] { "buildPointTable", "buildProcessTable", "buildPressureTable",
                "buildNodeTable", "buildExchangerTable" }) {
            Method m = ProjetDemo.class.getDeclaredMethod(builder);
            m.setAccessible(true);
            m.invoke(frame);
        }
    }

    private void set(String name, Object value) throws Exception {
        Field f = ProjetDemo.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(frame, value);
    }

    private Object get(String name) throws Exception {
        Field f = ProjetDemo.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(frame);
    }

    private PointWindow point(String name) {
        PointWindow p = frame.findConnection(name);
        assertNotNull(p, "point " + name);
        return p;
    }

    /** Example library, standard project file: points, processes and the states they compute. */
    @Test
    void opensStandardProject() {
        frame.loadProject(false, new File("examples", "steam_cycle.txt"));

        assertEquals("Simple steam cycle", frame.projectName);
        assertEquals("steam_cycle.dia", frame.getSchemaName());
        assertEquals(4, frame.points.size());
        assertEquals(4, frame.processes.size());
        assertInstanceOf(TransfoDesign.class, frame.findPipeByName("pump"));
        assertInstanceOf(ComponentDialog.class, frame.findPipeByName("boiler"));
        assertInstanceOf(TransfoFrame.class, frame.findPipeByName("turbine"));
        assertSame(point("3"), frame.findPipeByName("turbine").inlet);
        // Water at 100 bar and 500 °C: 3374 kJ/kg, 0.0328 m3/kg (steam tables).
        PointWindow p3 = point("3");
        assertEquals(773.15, p3.temperature, 1e-6);
        assertEquals(3374, p3.enthalpy, 35);
        assertEquals(0.0328, p3.specificVolume, 0.001);
        // The tables show what was read.
        assertEquals(4, frame.pipeRows.length);
        assertEquals(4, frame.processRows.length);
        assertTrue(shown.isEmpty(), "no message while reading: " + shown);
    }

    /** "Univ" project file: set pressure, processes, the exchanger and the flow unit. */
    @Test
    void opensUnivProject() {
        frame.loadProject(false, new File("examples", "gas_turbine_univ.txt"));

        assertEquals("Gas turbine with recuperator", frame.projectName);
        assertEquals("gas_turbine_univ.dia", frame.getSchemaName());
        assertEquals(4, frame.points.size(), "messages: " + shown);
        assertEquals(4, frame.processes.size());
        assertEquals(1, frame.connectors.size());
        assertEquals(8, frame.findSetPressureByName("high pressure").pressure, 1e-9);
        assertEquals(1, frame.heatExchangers.size());
        HeatExchanger hx = frame.findSourceByName("recuperator");
        assertSame(frame.findPipeByName("cooler"), hx.hotStream);
        assertSame(frame.findPipeByName("heater"), hx.coldStream);
        assertInstanceOf(TransfoDesign.class, frame.findPipeByName("compressor"));
        assertEquals("kg/s", NumericUtils.flowUnit);
        // Air as an ideal gas at 1 bar and 15 °C: v = RT/p = 0.287 * 288.15 / 100.
        assertEquals(0.827, point("a1").specificVolume, 0.005);
        assertEquals(1, frame.tableData.length);
        assertEquals(1, frame.nodeRows.length);
        assertTrue(shown.isEmpty(), "no message while reading: " + shown);
    }

    /** Example library: the browser lists the example projects with their names. */
    @Test
    void exampleLibraryListsExamples() throws Exception {
        frame.openExamples();
        ProjectBrowser browser = (ProjectBrowser) get("assistant");
        java.util.Set<Object> names = new java.util.HashSet<>();
        for (Object[] row : browser.rows)
            names.add(row[0]);
        assertTrue(names.containsAll(java.util.Set.of("Simple steam cycle", "Gas turbine with recuperator")), names.toString());
        browser.dispose();
    }

    /** Textbook library: Loadlib.ini names the descriptor; opening an exercise loads its project. */
    @Test
    void textbookLibraryOpensExercise() {
        // The start opens the diagram editor with the project (Valdatec.main).
        frame.diagSchema = new app.diag.Schema(frame);
        ProjectChooserDialog dialog = new ProjectChooserDialog(frame);
        assertEquals("Textbook library", dialog.title);
        assertEquals("steam_cycle.txt", dialog.rows[1][0]);
        assertEquals("gas_turbine_univ.dia", dialog.rows[2][1]);
        // an empty line inside an exercise comment is part of the comment
        int exercises = dialog.exercises.size();
        new ChapterTree(dialog, new java.io.BufferedReader(new java.io.StringReader("title=T\trestore=false\n"
                + "&CHAP\tnum=3\tname=C\n&EX\t3.1 A\ta.txt\ta.dia\nfirst\n\nthird\n&EX\t3.2 B\tb.txt\tb.dia\n&FIN\n")));
        assertEquals(exercises + 2, dialog.exercises.size());
        assertEquals("first\n\nthird\n", ((Object[]) dialog.exercises.elementAt(exercises))[3]);
        dialog.selectedIndex = 1;
        dialog.open();

        assertEquals("Gas turbine with recuperator", frame.projectName);
        assertEquals(4, frame.processes.size());
        assertTrue(app.diag.DiagramState.editor.isShowing());
        app.diag.DiagramState.editor.dispose();
    }

    /** Balance button: useful over purchased energy, in absolute values. */
    @Test
    void balanceTotals() {
        frame.loadProject(false, new File("examples", "steam_cycle.txt"));
        frame.refreshTotals();
        // turbine -1080 is the useful energy, boiler 3240 the purchased one; pump and
        // condenser count as other.
        assertEquals(1080, frame.dataChamp.parseValue(), 0.01);
        assertEquals(3240, frame.doubleField.parseValue(), 0.01);
        assertEquals(0.33, frame.efficiency.parseValue(), 0.006);

        // With nothing purchased (an empty project) the efficiency shows 0 instead of a division
        // by zero.
        frame.processes = new Vector();
        frame.refreshTotals();
        assertEquals(0, frame.doubleField.parseValue(), 0);
        assertEquals(0, frame.efficiency.parseValue(), 0);
    }

    /** Recalculate button: the units queued as calculable run, then tables and totals follow. */
    @Test
    void recalculate() {
        frame.loadProject(false, new File("examples", "steam_cycle.txt"));
        // A unit changed by the user is queued (AbstractUnit.typeModified); here the turbine.
        TransfoWindow turbine = frame.findPipeByName("turbine");
        frame.addCalculable(turbine);
        frame.recalculate();

        assertTrue(frame.ready);
        // 100 bar / 500 °C steam expanded to 0.05 bar with an isentropic efficiency of 0.85
        // (steam tables): h4 = 3374 - 0.85 * (3374 - 2012) = 2216 kJ/kg, x4 = 0.86, at the
        // saturation temperature of 0.05 bar (32.9 °C); the power is m (h4 - h3) = -1158 kW.
        PointWindow p4 = point("4");
        assertEquals(306.0, p4.temperature, 1.0);
        assertEquals(0.86, p4.quality, 0.03);
        assertEquals(-1158, turbine.power, 30);
        // The balance follows the new turbine power.
        assertEquals(-turbine.power, frame.dataChamp.parseValue(), 0.01);
    }

    /** File menu, new project: the old project is cleared and the name asked for. */
    @Test
    void newProject() {
        frame.loadProject(false, new File("examples", "steam_cycle.txt"));
        confirm = true;
        answer = "second project";
        frame.newProject();

        assertEquals("second project", frame.projectName);
        assertEquals(0, frame.points.size());
        assertEquals(0, frame.processes.size());
        assertEquals(0, frame.pipeRows.length);
        assertEquals(0, frame.processRows.length);
    }

    /** Double-click on the project name label renames the project. */
    @Test
    void renameProject() throws Exception {
        frame.projectName = "old";
        answer = "renamed";
        Component label = (Component) get("projectNameLabel");
        frame.handleDoubleClick(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));

        assertEquals("renamed", frame.projectName);
        assertTrue(((javax.swing.JLabel) label).getText().endsWith(" : renamed"));
    }

    /** Double-click on the points header opens a new point window; committing it adds the point. */
    @Test
    void doubleClickCreatesPoint() throws Exception {
        frame.projectName = "demo";
        Component header = (Component) get("pointHeader");
        frame.handleDoubleClick(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));

        PointWindow created = null;
        for (Window w : Window.getWindows())
            if (w instanceof PointWindow && w.isShowing() && ((PointWindow) w).project == frame)
                created = (PointWindow) w;
        assertNotNull(created, "a point window is shown");
        created.pointNameField.setText("p1");
        created.setCorps(frame.findOrAddCorps("air"));
        created.commitPoint();

        assertEquals(1, frame.points.size());
        assertSame(created, frame.findConnection("p1"));
        assertEquals("p1", frame.pipeRows[0][0]);
    }

    /** Double-click on the process, node and exchanger headers, type choice cancelled: nothing opens. */
    @Test
    void cancelledTypeChoiceOnHeaderOpensNothing() throws Exception {
        // Type lists as the constructor fills them (shortened).
        set("processTypes", new String[] { ProjetDemo.messages.getString("compression") });
        set("junctionTypes", new String[] { ProjetDemo.messages.getString("melangeur") });
        set("couplerTypes", new String[] { "thermal coupler", "heat exchanger" });
        // The answerer closes each type list without choosing, as Cancel does.
        for (String header : new String[] { "processTableHeader", "exchangerTableHeader", "exchangerHeader" })
            frame.handleDoubleClick(new MouseEvent((Component) get(header), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));

        for (Window w : Window.getWindows())
            assertFalse(w.isShowing() && w instanceof AbstractUnit && ((AbstractUnit) w).project == frame,
                    "window opened: " + w);
        assertTrue(shown.isEmpty(), "no message: " + shown);
    }

    /** Enter in a point's substance field with a substance of the project keeps one entry of it. */
    @Test
    void retypedSubstanceIsNotAddedToProjectAgain() {
        frame.loadProject(false, new File("examples", "steam_cycle.txt"));
        int substances = frame.corpses.size();
        PointWindow p3 = point("3");
        p3.corpsNameField.setText("water");
        p3.corpsNameField.postActionEvent();
        p3.corpsNameField.postActionEvent();

        assertEquals(substances, frame.corpses.size(), "project substances: " + frame.corpses);
        assertSame(frame.findCorps("water"), p3.corps);
    }

    /** A file whose header does not name a project is refused with a message. */
    @Test
    void refusesFileThatIsNotAProject() throws Exception {
        File f = new File("not_a_project.txt").getAbsoluteFile();
        Files.writeString(f.toPath(), "Valdatec;schema\tsteam\nlocale=en\n");
        frame.loadProject(false, f);

        assertEquals(0, frame.points.size());
        assertEquals(1, shown.size(), "one message: " + shown);
        assertTrue(shown.get(0).startsWith(ProjetDemo.messages.getString("fich_data_mal_conf")));
    }

    /** A truncated file keeps what was read and names the line where reading stopped. */
    @Test
    void reportsTruncatedFile() throws Exception {
        List<String> lines = Files.readAllLines(new File("examples", "steam_cycle.txt").toPath());
        File f = new File("truncated.txt").getAbsoluteFile();
        try (FileWriter w = new FileWriter(f)) {
            // Up to the second point: the third point line is missing.
            for (String line : lines.subList(0, 19))
                w.write(line + "\n");
        }
        frame.loadProject(false, f);

        assertEquals(2, frame.points.size());
        assertEquals(0, frame.processes.size());
        assertEquals(1, shown.size(), "one message: " + shown);
        assertTrue(shown.get(0).startsWith(ProjetDemo.messages.getString("fich_data_mal_conf")));
        assertTrue(shown.get(0).endsWith(ProjetDemo.messages.getString("ligne_de_donnees_") + "20"),
                shown.get(0));
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component k : all(c))
            if (type.isInstance(k))
                return type.cast(k);
        return null;
    }

    private static List<Component> all(Container c) {
        List<Component> out = new java.util.ArrayList<>();
        for (Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof Container)
                out.addAll(all((Container) k));
        }
        return out;
    }
}
