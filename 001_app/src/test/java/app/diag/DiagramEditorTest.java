/*
 * Drives the standalone diagram editor through its own commands and checks the graph model, the
 * figures and DiagramState afterwards. A Swing Timer, started once before all tests, watches for
 * dialogs that are showing. It types the answer value into an input dialog, and it closes and
 * counts any other dialog. Before each test, eraseDiagram deletes every figure and resets readOnly
 * and the count. Each test body then runs on the event thread through edt. The add, label and open
 * helpers build nodes, name ports and load diagram files, and all tests share the one static
 * Schema.
 */
package app.diag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.gef.base.CmdNudge;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;

import app.util.InputDialog;
import app.util.NumericUtils;
import app.util.TabbedTextFrame;

/**
 * The diagram editor's own jobs, in the standalone editor (Schema.main: no project attached).
 * Runs with the working directory a copy of run/, so schema/*.dia are the shipped examples.
 */
class DiagramEditorTest {

    /**
     * The one editor window, made in openEditor and disposed in closeEditor; the tests reach its
     * panel, layer and graph through the static DiagramState.
     */
    private static Schema schema;
    /**
     * Fires every 100 ms on the event thread, and a modal dialog runs its own event loop, so it
     * still fires while a job waits inside such a dialog, which is how that job gets released.
     */
    private static Timer dismisser;
    /** Message dialogs seen (and closed) since the last reset. */
    private static volatile int dialogs;
    /** What an input dialog is answered. */
    private static volatile String answer;

    @BeforeAll
    static void openEditor() throws Exception {
        // Closes any message dialog, so a failing job cannot block the test; an input dialog gets
        // the answer set for it, if any.
        SwingUtilities.invokeAndWait(() -> {
            // Each tick scans every window; an InputDialog is answered while answer is set, and
            // any other showing dialog is counted in dialogs and then disposed.
            dismisser = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing()) {
                        // With answer null, an input dialog falls through and is closed and
                        // counted like any other dialog.
                        if (answer != null && w instanceof InputDialog) {
                            DiagramProjectTest.find((Container) w, JTextField.class).setText(answer);
                            ((InputDialog) w).getRootPane().getDefaultButton().doClick();
                            // Skips the count, so assertEquals(0, dialogs) still holds after a
                            // prompt has been answered, as in
                            // pipesAndHeatLinksFollowTheModelsRules.
                            continue;
                        }
                        dialogs++;
                        w.dispose();
                    }
            });
            dismisser.start();
        });
        // Made through edt, so an exception in the constructor is rethrown here and fails every
        // test of the class.
        edt(() -> schema = new Schema());
    }

    @AfterAll
    static void closeEditor() {
        dismisser.stop();
        schema.getFrame().dispose();
    }

    @BeforeEach
    void eraseDiagram() throws Exception {
        edt(() -> {
            // GEF commands such as CmdNudge act on Globals.curEditor, so the panel is made current
            // before each test.
            Globals.curEditor(DiagramState.panel);
            SelectionManager sm = DiagramState.panel.getSelectionManager();
            // Copies every figure on the layers into a new Vector before delete changes them, so
            // each test starts with no nodes or edges.
            sm.select(new Vector(DiagramState.panel.getLayerManager().getContents()));
            sm.delete();
            // readOnly is reset here as well as in open, so a test that stops inside open does not
            // leave it set for the next one.
            DiagramState.readOnly = false;
            dialogs = 0;
        });
    }

    /**
     * Builds a node of kind label named name in a 100 by 100 box at (x, y); the call passes name
     * before label. The node's figure is made on DiagramState.layer before the node joins the
     * graph panel, and the node is returned so its ports can be used.
     */
    private static ValdatecNode add(String label, String name, int x, int y) {
        ValdatecNode node = DiagramState.createNodeByLabel(name, label, new Rectangle(x, y, 100, 100));
        node.initialize(null);
        node.presentationFor(DiagramState.layer);
        DiagramState.graphPanel.addNode(node);
        return node;
    }

    /**
     * Gives the port a point label and the detail water; the pipe test checks that the inlet takes
     * the upstream label.
     */
    private static void label(ValdatecPort port, String point) {
        port.setLabel(point);
        port.setDetail("water");
    }

    /**
     * fileName receives the directory and title the file name, which OpenCmd reads; readOnly is
     * set only for that call.
     */
    private static void open(String directory, String file) {
        DiagramState.readOnly = true;
        DiagramState.fileName = directory;
        DiagramState.title = file;
        new OpenCmd().doIt();
        DiagramState.readOnly = false;
    }

    @Test
    void thePaletteCreatesEachComponentKind() throws Exception {
        edt(() -> {
            // Each palette tool, then a click in the drawing; the properties dialog that follows is
            // closed unanswered.
            Vector<Class> kinds = new Vector<>();
            // Each placed node sits 80 pixels right of the one before, at y 400, starting from x
            // 60: 60, 140, 220, up to 1180 for the fifteenth.
            int x = 60;
            for (Component c : schema.getFrame().getToolBar().getComponents())
                if (c instanceof AbstractButton
                    && ((AbstractButton) c).getAction() instanceof CmdCreateNodeOfClass) {
                    ((CmdCreateNodeOfClass) ((AbstractButton) c).getAction()).doIt();
                    // doIt arms the creation tool and the press on the graph component places the
                    // node, which becomes the last element of getNodes.
                    DiagramState.panel.mousePressed(new MouseEvent(schema.getFrame().getGraph(),
                        MouseEvent.MOUSE_PRESSED, 0, 0, x, 400, 1, false));
                    x += 80;
                    Vector nodes = DiagramState.graphPanel.getNodes();
                    ValdatecNode node = (ValdatecNode) nodes.lastElement();
                    // A second node of a class already seen fails the test, so each button must
                    // make its own kind.
                    assertFalse(kinds.contains(node.getClass()));
                    kinds.add(node.getClass());
                    assertTrue(DiagramState.panel.getLayerManager().getContents().contains(node.presentation));
                }
            // Fifteen distinct kinds and fifteen nodes in all mean each button added exactly one
            // node.
            assertEquals(15, kinds.size());
            assertEquals(15, DiagramState.graphPanel.getNodes().size());
        });
    }

    @Test
    void pipesAndHeatLinksFollowTheModelsRules() throws Exception {
        edt(() -> {
            ValdatecNode pump = add("Compression", "pump", 100, 100);
            ValdatecNode boiler = add("Exchange", "boiler", 300, 100);
            label(pump.outletPort, "2");
            label(boiler.outletPort, "3");

            // connect returns the new edge when the model accepts the link and null when it
            // refuses it.
            assertNotNull(DiagramState.graphPanel.connect(pump.outletPort, boiler.inletPort));
            // The inlet takes the upstream point; the edge gets its figure.
            assertEquals("2", boiler.inletPort.getLabel());
            assertEquals(1, DiagramState.graphPanel.getEdges().size());
            // Outlet to outlet, the same link twice, and a pipe into an exchanger port are refused.
            assertNull(DiagramState.graphPanel.connect(pump.outletPort, boiler.outletPort));
            assertNull(DiagramState.graphPanel.connect(pump.outletPort, boiler.inletPort));
            assertNull(DiagramState.graphPanel.connect(boiler.outletPort, boiler.hxPort));
            assertEquals(1, DiagramState.graphPanel.getEdges().size());
            // A heat link asks for the exchanger's name and gives it to both ends.
            ValdatecNode condenser = add("Exchange", "condenser", 300, 300);
            // Set only around this connect, so the dismisser types the name into the prompt;
            // cleared at once so later dialogs are closed and counted.
            answer = "regenerator";
            Object heatLink = DiagramState.graphPanel.connect(boiler.hxPort, condenser.hxPort);
            answer = null;
            assertTrue(heatLink instanceof HxEdge);
            assertEquals("regenerator", ((HxPort) boiler.hxPort).getName());
            assertEquals("regenerator", ((HxPort) condenser.hxPort).getName());
            // A mixer takes links into its inlet.
            ValdatecNode mixer = add("Mixer", "junction", 500, 100);
            assertNotNull(DiagramState.graphPanel.connect(boiler.outletPort, mixer.inletPort));
            // No dialog was counted during any connect: the refusals returned null without a
            // message, and the answered prompt does not count.
            assertEquals(0, dialogs);
        });
    }

    @Test
    void moveMirrorCopyDeleteTheSelection() throws Exception {
        edt(() -> {
            ValdatecNode pump = add("Compression", "pump", 100, 100);
            ValdatecNode turbine = add("Expansion", "turbine", 300, 100);
            NodeFig fig = pump.presentation;
            SelectionManager sm = DiagramState.panel.getSelectionManager();
            sm.select((Fig) fig);

            int x = fig.getLocation().x;
            // CmdNudge.RIGHT moves the selected figure one pixel, from x to x + 1.
            new CmdNudge(CmdNudge.RIGHT).doIt();
            assertEquals(x + 1, fig.getLocation().x);

            // Mirroring twice brings flipped back to false, so each call toggles it.
            new CmdMirrorVertical().doIt();
            assertTrue(fig.flipped);
            new CmdMirrorVertical().doIt();
            assertFalse(fig.flipped);

            new CmdCopy().doIt();
            // The clipboard holds one figure, a ComprFig for the Compression node.
            assertEquals(1, Globals.clipBoard.size());
            assertTrue(Globals.clipBoard.elementAt(0) instanceof ComprFig);

            // Delete removes only the pump, so the turbine is left as the one node.
            sm.select((Fig) fig);
            sm.delete();
            assertEquals(1, DiagramState.graphPanel.getNodes().size());
            assertTrue(DiagramState.graphPanel.getNodes().contains(turbine));
        });
    }

    @Test
    void zoomStepsBothAxes() throws Exception {
        edt(() -> {
            // One zoom in takes both axes from 1.0 to 1.05, and one zoom out brings them back to
            // 1.0; the 1e-9 tolerance absorbs floating-point rounding.
            new ZoomInCmd().doIt();
            assertEquals(1.05, DiagramState.zoomX, 1e-9);
            assertEquals(1.05, DiagramState.zoomY, 1e-9);
            new ZoomOutCmd().doIt();
            assertEquals(1.0, DiagramState.zoomX, 1e-9);
            assertEquals(1.0, DiagramState.zoomY, 1e-9);
        });
    }

    @Test
    void opensTheExampleDiagrams() throws Exception {
        edt(() -> {
            String dir = "schema" + File.separator;
            open(dir, "steam_cycle.dia");
            assertEquals(0, dialogs);
            // The shipped steam cycle gives five nodes and four edges, its version string and its
            // file name, and the frame title ends with that name.
            assertEquals(5, DiagramState.graphPanel.getNodes().size());
            assertEquals(4, DiagramState.graphPanel.getEdges().size());
            assertEquals("Steam cycle", DiagramState.version);
            assertEquals("steam_cycle.dia", DiagramState.title);
            assertTrue(schema.getFrame().getTitle().endsWith("steam_cycle.dia"));
            // The type name comes from a fresh ExpanNode, so the lookup matches both the name and
            // the kind.
            ValdatecNode turbine = DiagramState.graphPanel.findNode("turbine", new ExpanNode().getTypeName());
            assertEquals("3", turbine.inletPort.getLabel());

            // Opening another diagram replaces this one.
            open(dir, "gas_turbine_univ.dia");
            // The counts are now the second file's own, five edges of which one is a heat link, so
            // nothing of the first diagram stayed.
            assertEquals(0, dialogs);
            assertEquals(4, DiagramState.graphPanel.getNodes().size());
            assertEquals(5, DiagramState.graphPanel.getEdges().size());
            int heatLinks = 0;
            for (int i = 0; i < DiagramState.graphPanel.getEdges().size(); i++)
                if (DiagramState.graphPanel.getEdges().elementAt(i) instanceof HxEdge) heatLinks++;
            assertEquals(1, heatLinks);
        });
    }

    @Test
    void theLibraryListsTheExampleDiagrams() throws Exception {
        edt(() -> {
            // Built over the examples directory; cells holds one row per diagram found there,
            // three in this case.
            DiagramFrame library = new DiagramFrame("schema" + File.separator, true);
            try {
                // Sorted by file name: title, file, date, language, description.
                assertEquals(3, library.cells.length);
                assertEquals("Gas turbine with recuperator", library.cells[0][0]);
                assertEquals("steam_cycle.dia", library.cells[1][1]);
                assertEquals("en", library.cells[1][3]);
            } finally {
                // Disposed in finally, so a failed assertion does not leave the window open for
                // later tests.
                library.dispose();
            }
        });
    }

    @Test
    void theQuickReferenceOpensItsTabs() throws Exception {
        edt(() -> {
            // The English file ships; other tests may have switched the language.
            String language = NumericUtils.defaultLanguageCode;
            NumericUtils.defaultLanguageCode = "en";
            new QuickRefCmd().doIt();
            // Restored straight after doIt, once the frame has been built with the English file.
            NumericUtils.defaultLanguageCode = language;
            TabbedTextFrame frame = null;
            // The frame is found among the showing windows; if several are showing, the last one
            // found is used.
            for (Window w : Window.getWindows())
                if (w instanceof TabbedTextFrame && w.isShowing()) frame = (TabbedTextFrame) w;
            assertNotNull(frame);
            // The tabbed pane is the first component of the frame's content pane; the reference
            // has five tabs.
            assertEquals(5, ((JTabbedPane) frame.getContentPane().getComponent(0)).getTabCount());
            frame.dispose();
        });
    }

    @Test
    void aFileOfAnotherTypeIsRefused(@TempDir Path dir) throws Exception {
        edt(() -> {
            add("Compression", "pump", 100, 100);
            // A marker value, so the test can tell whether the open replaced the state of the
            // diagram on screen.
            DiagramState.version = "on screen";
            // Writes a file whose header starts Valdatec;structure into a directory that JUnit
            // creates for this test and removes afterwards.
            Files.writeString(dir.resolve("other.dia"), "Valdatec;structure\tx\ty\nlocale=en\tlanguage=Univ\n");
            open(dir.toString() + File.separator, "other.dia");
            // The message is shown (and closed here); the diagram on screen stays as it was.
            assertEquals(1, DiagramState.graphPanel.getNodes().size());
            assertEquals("on screen", DiagramState.version);
        });
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, such as the IOException of
     * Files.writeString.
     */
    interface Job { void run() throws Exception; }

    /** Runs a job on the event thread, as the editor's menus and mouse do. */
    static void edt(Job job) throws Exception {
        // A one-element array lets the lambda hand the throwable out, since a local variable
        // cannot be assigned inside it.
        Throwable[] thrown = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            // Catching here, instead of letting invokeAndWait wrap the throwable in
            // InvocationTargetException, keeps JUnit's AssertionFailedError as the failure that
            // gets reported.
            try {
                job.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        // Errors, assertion failures among them, and exceptions are rethrown unchanged on the test
        // thread.
        if (thrown[0] instanceof Error) throw (Error) thrown[0];
        if (thrown[0] != null) throw (Exception) thrown[0];
    }
}
