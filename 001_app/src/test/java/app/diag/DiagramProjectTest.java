/*
 * Checks the editor's project-linked jobs: the synchroniser, rename, double click, show values,
 * delete, the selection manager and paste. Each is checked against both the drawing and a Projet
 * that Objenesis makes without a constructor and that is filled field by field. A Swing Timer
 * answers dialogs. A prompt gets the text in answer and its OK button, a dialog with a button
 * whose text equals press gets that button clicked, and any other dialog is closed. eraseDiagram
 * empties the project's process and point lists and the drawing before each test. Jobs run on the
 * event thread through DiagramEditorTest.edt, and this class's find helper also serves
 * DiagramEditorTest's dismisser.
 */
package app.diag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static app.diag.DiagramEditorTest.edt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objenesis.ObjenesisStd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigText;

import app.corps.CorpsLibrary;
import app.util.DoubleChamp;
import app.util.NumericUtils;
import app.corps.Water;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

/**
 * The editor's jobs that work on the simulator project. The project window is guarded by the
 * licence check, so the test makes it without its constructor (Objenesis) and gives it only the
 * state these jobs read: an empty project, and its tables.
 */
class DiagramProjectTest {

    /**
     * Made once over the prepared project; every test shares it and DiagramState.project.
     */
    private static Schema schema;
    private static Timer answerer;
    /** What the next input dialog is answered. */
    private static volatile String answer;
    /** The button the next confirmation dialog is answered with. */
    private static volatile String press;

    @BeforeAll
    static void openEditorWithProject() throws Exception {
        // Answers the input dialogs (text, then OK) and closes any other dialog.
        SwingUtilities.invokeAndWait(() -> {
            // answer and press are read at every tick, so the tests set them just before a job and
            // clear them right after, and a job waiting in a modal dialog still gets its answer.
            answerer = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing()) {
                        // A text field together with a button whose action command is OK_Message
                        // marks an input prompt; a button whose text equals press marks a
                        // confirmation.
                        JTextField field = find((Container) w, JTextField.class);
                        JButton ok = null;
                        for (Component b : all((Container) w))
                            if (b instanceof JButton && "OK_Message".equals(((JButton) b).getActionCommand()))
                                ok = (JButton) b;
                        JButton pressed = null;
                        // With press null, no button matches, because equals(null) is false, and
                        // the dialog ends up disposed.
                        for (Component b : all((Container) w))
                            if (b instanceof JButton && ((JButton) b).getText().equals(press))
                                pressed = (JButton) b;
                        // A prompt is filled only while answer is set; otherwise it falls through
                        // to the press check and then to dispose, which
                        // closingTheRenamePromptLeavesTheNameUnchanged relies on.
                        if (field != null && ok != null && answer != null) {
                            field.setText(answer);
                            ok.doClick();
                        } else if (pressed != null)
                            pressed.doClick();
                        else
                            w.dispose();
                    }
            });
            answerer.start();
        });
        // Objenesis allocates the object without running any constructor, so every field that the
        // jobs read has to be given a value here.
        Projet project = new ObjenesisStd().newInstance(Projet.class);
        // The six lists the project works with all start empty.
        project.processes = new Vector();
        project.nodes = new Vector();
        project.points = new Vector();
        project.heatExchangers = new Vector();
        project.corpses = new Vector();
        project.calculables = new Vector();
        set(project, "corpsFactory", new CorpsLibrary());
        set(project, "corpsHandler", new Water());
        // Water from a fresh library is the project's one body, matching the water detail that
        // waterPump gives the ports.
        project.corpses.addElement(new CorpsLibrary().getCorps("water", false));
        set(project, "densityField", new DoubleChamp());
        set(project, "calculableTypesField", new DoubleChamp());
        set(project, "contextNames", new String[3]);
        set(project, "mode", (int) Math.exp(2.303)); // as the constructor sets it
        // Each named table gets its own empty JTable, and each count label below gets its own
        // JLabel, set by name through reflection.
        for (String table : new String[] { "table", "junctionTable", "pointTable", "pointTableView" })
            set(project, table, new JTable());
        for (String label : new String[] { "exchangerCountLabel", "junctionCountLabel",
            "pointCountLabel", "processCountLabel" })
            set(project, label, new JLabel());
        // As the main window does at start.
        edt(() -> schema = new Schema(project));
    }

    @AfterAll
    static void closeEditor() {
        answerer.stop();
        schema.getFrame().dispose();
    }

    @BeforeEach
    void eraseDiagram() throws Exception {
        edt(() -> {
            // Simulator windows opened by an earlier test leave their processes and points here,
            // so both lists are cleared along with the drawing.
            DiagramState.project.processes.clear();
            DiagramState.project.points.clear();
            Globals.curEditor(DiagramState.panel);
            SelectionManager sm = DiagramState.panel.getSelectionManager();
            // Every figure on the layers is copied into a new Vector before delete changes them.
            sm.select(new Vector(DiagramState.panel.getLayerManager().getContents()));
            sm.delete();
        });
    }

    /**
     * Builds nodes as DiagramEditorTest.add does, but every node gets the box at (100, 100), so
     * the figures overlap and the tests find nodes by name or selection.
     */
    private static ValdatecNode add(String label, String name) {
        ValdatecNode node = DiagramState.createNodeByLabel(name, label, new Rectangle(100, 100, 100, 100));
        node.initialize(null);
        node.presentationFor(DiagramState.layer);
        DiagramState.graphPanel.addNode(node);
        return node;
    }

    @Test
    void synchroniserListsTheComponentsTheProjectLacks() throws Exception {
        edt(() -> {
            add("Compression", "pump");
            add("Mixer", "junction");
            add("Text", "a comment");
            // reloadRows fills tableData with one row per diagram component, compared against the
            // project.
            DiagnosticFrame frame = new DiagnosticFrame(DiagramState.project);
            try {
                frame.reloadRows();
                // Processes come before junctions; comments are left out.
                assertEquals(2, frame.tableData.length);
                assertEquals("pump", frame.tableData[0][0]);
                assertEquals("", frame.tableData[0][2]);     // not in the simulator
                assertEquals("   X", frame.tableData[0][3]); // in the diagram
                assertEquals("junction", frame.tableData[1][0]);
            } finally {
                frame.dispose();
            }
        });
    }

    /** A pump from point 1 to point 2, both of water, as its properties dialog would set them. */
    private static ValdatecNode waterPump() {
        // The inlet gets point 1 and the outlet point 2; the double-click test reads these back as
        // the window's inlet and outlet names.
        ValdatecNode pump = add("Compression", "pump");
        for (ValdatecPort port : new ValdatecPort[] { pump.inletPort, pump.outletPort }) {
            port.setLabel(port == pump.inletPort ? "1" : "2");
            port.setDetail("water");
        }
        return pump;
    }

    @Test
    void eachButtonOfTheDiagramManagerDoesWhatItsLabelSays() throws Exception {
        edt(() -> {
            ValdatecNode pump = waterPump();
            // Only the first pump's simulator window is opened, so the project holds pump and
            // lacks pump2.
            pump.presentation.openEditor(true);
            ValdatecNode second = add("Compression", "pump2");
            DiagnosticFrame frame = new DiagnosticFrame(DiagramState.project);
            // System.out is swapped for a buffer while the export prints, and it is restored in
            // finally even if an assertion fails.
            java.io.PrintStream out = System.out;
            java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
            try {
                frame.discrepancyButton.doClick();  // find differences: the pump the project lacks
                assertEquals(1, frame.tableData.length);
                assertEquals("pump2", frame.tableData[0][0]);
                // Autoflush makes each println reach the buffer before the buffer is read.
                System.setOut(new java.io.PrintStream(printed, true));
                frame.printButton.doClick();        // export: the rows, flags first
                // The pump2 row prints its three flag columns, 0, 1 and 1, and then its name; the
                // full output serves as the failure message.
                assertTrue(printed.toString().contains("0\t1\t1\tpump2\t"), printed.toString());
                frame.uncheckAllButton.doClick();   // deselect all
                assertEquals(Boolean.FALSE, frame.tableData[0][4]);
                frame.updatePointsButton.doClick();
                ((JTable) get(frame, "table")).setRowSelectionInterval(1, 1);
                frame.locateButton.doClick();       // locate: the second pump selected in the drawing
                assertTrue(DiagramState.panel.getSelectionManager().containsFig((Fig) second.presentation));
                frame.discrepancyButton.doClick();
                // The confirmation button's text comes from the same bundle and locale the
                // application uses, so the answerer matches it in any language.
                press = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale).getString("Suppr");
                frame.suppressButton.doClick();     // delete differences: the second pump leaves the diagram
                press = null;
                assertEquals(1, DiagramState.graphPanel.getNodes().size());
                // pump stays in the project; only the difference, pump2, was taken out.
                assertNotNull(DiagramState.project.findPipeByName("pump"));
            } finally {
                System.setOut(out);
                frame.dispose();
            }
        });
    }

    @Test
    void renameGivesTheComponentItsNewName() throws Exception {
        edt(() -> {
            ValdatecNode pump = add("Compression", "pump");
            DiagramState.panel.getSelectionManager().select((Fig) pump.presentation);
            // Typed into the rename prompt, then cleared so that later prompts are closed instead.
            answer = "compressor";
            new RenameComponentCmd().doIt();
            answer = null;
            assertEquals("compressor", pump.getName());
            // The figure's label follows the model's new name.
            assertEquals("compressor", pump.presentation.getLabelText());
        });
    }

    @Test
    void closingTheRenamePromptLeavesTheNameUnchanged() throws Exception {
        edt(() -> {
            ValdatecNode pump = add("Compression", "pump");
            DiagramState.panel.getSelectionManager().select((Fig) pump.presentation);
            // No answer: the prompt is closed and returns null.
            new RenameComponentCmd().doIt();
            // With the prompt closed unanswered, both the name and the label stay as they were.
            assertEquals("pump", pump.getName());
            assertEquals("pump", pump.presentation.getLabelText());
        });
    }

    @Test
    void doubleClickOpensTheComponentsSimulatorWindow() throws Exception {
        edt(() -> {
            ValdatecNode pump = waterPump();
            NodeFig fig = pump.presentation;
            // A click count of 2, five pixels inside the figure's top-left corner, makes a double
            // click on the pump.
            fig.mouseClicked(new MouseEvent(schema.getFrame(), MouseEvent.MOUSE_CLICKED, 0, 0,
                fig.getLocation().x + 5, fig.getLocation().y + 5, 2, false));
            // The window is made with its two points, which join the project.
            TransfoWindow window = null;
            for (Window w : Window.getWindows())
                if (w instanceof TransfoWindow && w.isShowing() && "pump".equals(((TransfoWindow) w).getName()))
                    window = (TransfoWindow) w;
            assertNotNull(window);
            assertEquals("1", window.inlet.getName());
            assertEquals("2", window.outlet.getName());
            // The project lists were emptied before the test, so these two points come from this
            // window alone.
            assertEquals(2, DiagramState.project.points.size());
            // Disposed so it is not found among the showing windows in later tests.
            window.dispose();
        });
    }

    @Test
    void showValuesWritesTheStreamOnThePipe() throws Exception {
        edt(() -> {
            ValdatecNode pump = waterPump();
            // The component's window, added to the project.
            pump.presentation.openEditor(true);
            ValdatecNode boiler = add("Exchange", "boiler");
            // The cast holds because connect returns the pipe between the pump's outlet and the
            // boiler's inlet; its figure is made on the layer next.
            PipeEdge pipe = (PipeEdge) DiagramState.graphPanel.connect(pump.outletPort, boiler.inletPort);
            Object fig = pipe.presentationFor(DiagramState.layer);
            // Run again in finally, so the display is returned to how it was for the other tests.
            new CmdShowValues().doIt();
            try {
                // The figure's label field is read by name; the stream it shows names water, the
                // body at points 1 and 2.
                String shown = ((FigText) get(fig, "label")).getText();
                assertTrue(shown.contains("water"), shown);
            } finally {
                new CmdShowValues().doIt();
            }
        });
    }

    @Test
    void deleteTakesTheSimulatorWindowToo() throws Exception {
        edt(() -> {
            ValdatecNode pump = waterPump();
            pump.presentation.openEditor(true);
            assertNotNull(DiagramState.project.findPipeByName("pump"));
            DiagramState.panel.getSelectionManager().select((Fig) pump.presentation);
            // Confirms the deletion with the localised Suppr button.
            press = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale).getString("Suppr");
            new DeleteCmd("delete").doIt();
            press = null;
            assertEquals(0, DiagramState.graphPanel.getNodes().size());
            // Deleting the node also took its simulator window out of the project.
            assertNull(DiagramState.project.findPipeByName("pump"));
        });
    }

    @Test
    void theSelectionManagerTakesRecalculatesAndShowsTheSelection() throws Exception {
        edt(() -> {
            ValdatecNode pump = waterPump();
            pump.presentation.openEditor(true);
            new SelectMultipleCmd().doIt();
            DiagramState.panel.getSelectionManager().select((Fig) pump.presentation);
            new RefreshCmd().doIt();        // F6: the editor's selection goes into the table
            assertEquals(1, DiagramState.toolbox.tableData.length);
            assertEquals("pump", DiagramState.toolbox.tableData[0][0]);
            new RedrawEditorCmd().doIt();   // F7: recalculated
            // Deselected first, so the assertion after F8 shows that the command itself selects
            // the pump again.
            DiagramState.panel.getSelectionManager().deselectAll();
            new CmdRefresh().doIt();        // F8: selected again in the editor
            assertTrue(DiagramState.panel.getSelectionManager().containsFig((Fig) pump.presentation));
            DiagramState.toolbox.dispose();
        });
    }

    @Test
    void pasteAddsTheCopiesToTheProject() throws Exception {
        edt(() -> {
            ValdatecNode pump = waterPump();
            DiagramState.panel.getSelectionManager().select((Fig) pump.presentation);
            new CmdCopy().doIt();
            // answer is the suffix typed into the paste prompt: pump plus _b gives pump_b.
            answer = "_b";
            new CmdPaste().doIt();
            answer = null;
            ValdatecNode copy = DiagramState.graphPanel.findNode("pump_b", pump.getTypeName());
            assertNotNull(copy);
            // The copy keeps the original's outlet point, 2.
            assertEquals("2", copy.outletPort.getLabel());
            TransfoWindow window = DiagramState.project.findPipeByName("pump_b");
            assertNotNull(window);
            window.dispose();
        });
    }

    @Test
    void pasteAddsACopyOfAnUnconnectedSeparator() throws Exception {
        edt(() -> {
            // A separator with no ports labelled, unlike the water pump of the previous test.
            ValdatecNode separator = add("Separator", "sep");
            DiagramState.panel.getSelectionManager().select((Fig) separator.presentation);
            new CmdCopy().doIt();
            answer = "_b";
            new CmdPaste().doIt();
            answer = null;
            // The copy has no pipes yet, so its editor does not open; the copy is added and selected.
            ValdatecNode copy = DiagramState.graphPanel.findNode("sep_b", separator.getTypeName());
            assertNotNull(copy);
            assertTrue(DiagramState.panel.getSelectionManager().containsFig((Fig) copy.presentation));
        });
    }

    /**
     * getDeclaredField sees only the fields declared on one class, so the search climbs from the
     * runtime class through each superclass; the first declaring class wins, and when none
     * declares the field, NoSuchFieldException is thrown.
     */
    private static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                // Lets the value be read even when the field is not public.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        throw new NoSuchFieldException(name);
    }

    /**
     * Climbs the hierarchy as get does and writes the value into the first class that declares the
     * field.
     */
    private static void set(Object o, String name, Object value) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(o, value);
                return;
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        throw new NoSuchFieldException(name);
    }

    /**
     * Depth first, each child listed before its own children; the result is every descendant,
     * without c itself.
     */
    static Vector<Component> all(Container c) {
        Vector<Component> v = new Vector<>();
        for (Component child : c.getComponents()) {
            v.add(child);
            if (child instanceof Container)
                v.addAll(all((Container) child));
        }
        return v;
    }

    /**
     * Returns the first match in the order all gives, or null when there is none.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : all(c))
            if (type.isInstance(child))
                return type.cast(child);
        return null;
    }
}
