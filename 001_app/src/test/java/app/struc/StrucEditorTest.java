/*
 * Starts the standalone structure editor through Schema.main and checks its commands against
 * StrucState's graph model, editor, pages and frame. A Swing Timer counts every dialog. It gives
 * an option pane the option at index answer, types typed into a prompt, and disposes any other
 * dialog. erase resets these values, the drawing and the pages before each test. Helpers build and
 * select nodes, open .str files with ready set and count nodes and edges. The test bodies call the
 * commands directly on the test thread, and three of them write small .str files that exercise the
 * reader on language, unknown kinds and file type.
 */
package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

/**
 * The structure editor's own jobs in the standalone editor (Schema.main: no project attached).
 * Runs with the working directory a copy of run/, so struc/steam_cycle.str is the shipped example.
 */
class StrucEditorTest {

    private static Timer dismisser;
    /** Dialogs seen (and answered) since the last reset. */
    static volatile int dialogs;
    /** Option pressed in option dialogs, text typed into prompts. */
    static volatile int answer;
    /**
     * Text for a prompt with a text field; while it is null, such a prompt is disposed unanswered.
     */
    static volatile String typed;

    /** Answers every dialog the jobs open, so that none blocks the test. */
    static void startDismisser() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Each tick counts every showing dialog before answering it, so dialogs covers prompts
            // and option panes alike.
            dismisser = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing()) {
                        dialogs++;
                        JOptionPane pane = find(w, JOptionPane.class);
                        JTextField field = find(w, JTextField.class);
                        if (pane != null) {
                            // an option pane hides and disposes its own dialog once its value is set
                            pane.setValue(pane.getOptions() != null ? pane.getOptions()[answer] : JOptionPane.CLOSED_OPTION);
                            continue;
                        } else if (field != null && typed != null) {
                            field.setText(typed);
                            // The first button found depth first confirms the prompt, and the
                            // dialog is disposed either way.
                            find(w, JButton.class).doClick();
                        }
                        w.dispose();
                    }
            });
            dismisser.start();
        });
    }

    static void stopDismisser() {
        dismisser.stop();
    }

    /**
     * Depth first and including c itself, so the window is tested before its children; returns the
     * first match, or null.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @BeforeAll
    static void openEditor() throws Exception {
        startDismisser();
        Schema.main(new String[0]);
    }

    @AfterAll
    static void closeEditor() {
        stopDismisser();
        // mainFrame is the frame that Schema.main showed; disposing it ends the standalone editor.
        StrucState.mainFrame.dispose();
    }

    /** Empties the editor, as Edit > erase does, and makes it the current editor. */
    static void erase() {
        // Makes the editor current for GEF, then deletes every figure through a copy of the layer
        // contents.
        Globals.curEditor(StrucState.editor);
        SelectionManager sm = StrucState.editor.getSelectionManager();
        sm.select(new Vector(StrucState.editor.getLayerManager().getContents()));
        sm.delete();
        // A fresh pages list drops the component dialogs of the last test, and ready is cleared so
        // that only open sets it.
        StrucState.pages = new Vector();
        StrucState.ready = false;
        dialogs = 0;
        // The dialog answers go back to their defaults: the first option and no typed text.
        answer = 0;
        typed = null;
    }

    @BeforeEach
    void emptyEditor() {
        erase();
    }

    /** A node made the way the file reader and the transfer make it. */
    static ValdatecNode add(String kind, String name, int x, int y) {
        // Built with the given kind and name in a 100 by 100 box at (x, y); its figure goes on
        // StrucState.perspective before the node joins the graph model.
        ValdatecNode node = StrucState.createNode(name, kind, new Rectangle(x, y, 100, 100));
        node.initialize(null);
        node.presentationFor(StrucState.perspective);
        StrucState.graphModel.addNode(node);
        return node;
    }

    static void select(ValdatecNode... nodes) {
        // Gathers each node's figure so that all of them are selected in one call.
        Vector figs = new Vector();
        for (ValdatecNode n : nodes)
            figs.addElement(n.presentation);
        StrucState.editor.getSelectionManager().select(figs);
    }

    /** Opens a file the way a project load does: no file dialog while ready is set. */
    static void open(String directory, String file) {
        // ready is set only for the command, and afterwards the editor is made current again for
        // the commands the test runs next.
        StrucState.ready = true;
        StrucState.structureDir = directory;
        StrucState.fileName = file;
        new CmdOpen().doIt();
        StrucState.ready = false;
        Globals.curEditor(StrucState.editor);
    }

    static int nodes() {
        return StrucState.graphModel.getNodes().size();
    }

    static int edges() {
        return StrucState.graphModel.getEdges().size();
    }

    @Test
    void theStandaloneStartSetsTheFrameAndNoProject() {
        assertTrue(StrucState.mainFrame.isShowing());
        assertTrue(StrucState.pages.isEmpty());
        assertNull(StrucState.projet);
    }

    @Test
    void aPaletteCommandPlacesTheNodeWhereTheUserClicks() {
        // The command arms the tool for ExchNode, and the button 1 press at (200, 150) places the
        // node there.
        new NodeCreateCmd(ExchNode.class, "unit").doIt();
        Component canvas = StrucState.editor.getJComponent();
        StrucState.editor.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0,
                                                      200, 150, 1, false, MouseEvent.BUTTON1));

        assertEquals(1, nodes());
        ExchNode unit = (ExchNode) StrucState.graphModel.getNodes().elementAt(0);
        assertTrue(StrucState.editor.getLayerManager().getContents().contains(unit.presentation));
        // Five pipe ports and the heat port; the properties dialog opened after placement.
        assertEquals(6, unit.getPorts().size());
        assertTrue(unit.hX instanceof HxPort);
        assertEquals(1, dialogs);
    }

    @Test
    void pipesRunFromAnOutletToAnInletAndHeatEdgesJoinHeatPorts() {
        ValdatecNode boiler = add("Exchange", "boiler", 100, 100);
        ValdatecNode turbine = add("Exchange", "turbine", 400, 100);
        ValdatecNode junction = add("Mixer", "j_1", 250, 300);

        // connect returns the edge it made, a PipeEdge between pipe ports or an HxEdge between
        // heat ports, or null when the link is refused.
        assertTrue(StrucState.graphModel.connect(boiler.outlet, junction.inlet) instanceof PipeEdge);
        // The same link twice, a link from an inlet and a pipe into a heat port are refused.
        assertNull(StrucState.graphModel.connect(boiler.outlet, junction.inlet));
        assertNull(StrucState.graphModel.connect(junction.inlet, turbine.outlet));
        assertNull(StrucState.graphModel.connect(boiler.outlet, turbine.hX));
        assertTrue(StrucState.graphModel.connect(boiler.hX, turbine.hX) instanceof HxEdge);
        // Only the first pipe and the heat edge were kept.
        assertEquals(2, edges());
    }

    @Test
    void deletingTheSelectionDropsItsEdgesAndPagesAndEraseEmptiesAll() {
        ValdatecNode pump = add("Exchange", "pump", 100, 100);
        ValdatecNode junction = add("Mixer", "j_1", 300, 100);
        StrucState.graphModel.connect(pump.outlet, junction.inlet);
        // Pages are added by hand, one ComponentDialog per node, as the example structure has
        // them.
        StrucState.pages.addElement(new ComponentDialog("pump", pump));
        StrucState.pages.addElement(new ComponentDialog("j_1", junction));

        select(pump);
        // Deleting the selected pump also removes its pipe and its page, leaving the page for j_1.
        new CmdDeleteFromDiagram().doIt();
        assertEquals(1, nodes());
        assertEquals(0, edges());
        assertEquals(1, StrucState.pages.size());
        assertEquals("j_1", ((ComponentDialog) StrucState.pages.elementAt(0)).getName());

        // A non-empty pathM, so the check below shows that erasing clears it.
        StrucState.pathM = "name";
        new DeleteCmd().doIt();
        assertEquals(0, nodes());
        assertEquals("", StrucState.pathM);
        // Two dialogs appeared across the two commands, both answered with the first option.
        assertEquals(2, dialogs);
    }

    @Test
    void theExampleStructureOpensWithItsNodesAndEdges() {
        open("struc", "steam_cycle.str");

        assertEquals(0, dialogs);
        // Seven nodes, each with its page, and six edges; pathM takes the structure's name.
        assertEquals(7, nodes());
        assertEquals(6, edges());
        assertEquals(7, StrucState.pages.size());
        assertEquals("Steam cycle", StrucState.pathM);
        ComponentDialog boiler = StrucState.findPageByName("boiler");
        // The boiler's page has its external source box ticked, and its outlet carries point 3.
        assertTrue(boiler.externalSourceBox.isSelected());
        assertEquals("3", boiler.node.outlet.getLabel());
        assertTrue(StrucState.mainFrame.getTitle().contains("steam_cycle.str"));
    }

    @Test
    void aFileWithKindNamesInItsLanguageOpensToo(@TempDir Path dir) throws Exception {
        String closed = "\tsource=false\tsink=true\n";
        // Each node line is followed by five port lines, inlet, outlet, inletPower, outletPower
        // and fuel, matching nPorts=5; only the outlet is marked as a source.
        String ports = "inlet" + closed + "outlet\tsource=true\tsink=false\topen=false\t3\twater\t1\n"
            + "inletPower" + closed + "outletPower" + closed + "fuel" + closed;
        // The kinds are written as exchange and mixer, and the header says lang=en; each edge line
        // names the kind, name and port at both ends.
        Files.writeString(dir.resolve("cycle.str"),
                          "Valdatec;schema\tcycle\tdescription\nlocale=en\tlang=en\nw=1000\th=500\nnodes\t2\n"
                          + "exchange\tboiler\tserial=1\tx=100\ty=100\tactive=true\tnPorts=5\n" + ports
                          + "mixer\tj_1\tserial=2\tx=300\ty=100\tactive=true\tnPorts=5\n" + ports
                          + "edges\t1\nexchange\tboiler\toutlet\tmixer\tj_1\tinlet\n");
        answer = 1;     // go on if the file's language is not the running one

        open(dir.toString() + File.separator, "cycle.str");

        assertEquals(2, nodes());
        assertEquals(1, edges());
        // pathM takes the second field of the header, cycle.
        assertEquals("cycle", StrucState.pathM);
    }

    @Test
    void aNodeOfUnknownTypeIsSkippedWithItsEdgesAndTheOthersOpen(@TempDir Path dir) throws Exception {
        String closed = "\tsource=false\tsink=true\n";
        String ports = "inlet" + closed + "outlet\tsource=true\tsink=false\topen=false\t3\twater\t1\n"
            + "inletPower" + closed + "outletPower" + closed + "fuel" + closed;
        // Three nodes, the middle one a Separator, and two edges: boiler to j_1, then j_1 to
        // flash.
        Files.writeString(dir.resolve("cycle.str"),
                          "Valdatec;schema\tcycle\tdescription\nlocale=en\tlang=Univ\nw=1000\th=500\nnodes\t3\n"
                          + "Exchange\tboiler\tserial=1\tx=100\ty=100\tactive=true\tnPorts=5\n" + ports
                          + "Separator\tflash\tserial=2\tx=300\ty=300\tactive=true\tnPorts=5\n" + ports
                          + "Mixer\tj_1\tserial=3\tx=300\ty=100\tactive=true\tnPorts=5\n" + ports
                          + "edges\t2\nExchange\tboiler\toutlet\tMixer\tj_1\tinlet\n"
                          + "Mixer\tj_1\toutlet\tSeparator\tflash\tinlet\n");

        open(dir.toString() + File.separator, "cycle.str");

        assertEquals(1, dialogs);   // the unknown component is named
        assertEquals(2, nodes());
        // The edge into flash is dropped with it, leaving boiler to j_1.
        assertEquals(1, edges());
        // The frame title names the file's directory, so the rest of the file was opened.
        assertTrue(StrucState.mainFrame.getTitle().contains(dir.toString()));
    }

    @Test
    void aFileOfAnotherTypeIsRefused(@TempDir Path dir) throws Exception {
        // A header of the diagram kind, followed by no nodes section.
        Files.writeString(dir.resolve("cycle.str"),
                          "Valdatec;diagram\tname\tdescription\nlocale=en\tlang=Univ\nw=2000\th=1000\n");
        // Kept so the test can check that the refused file leaves the frame title unchanged.
        String title = StrucState.mainFrame.getTitle();

        open(dir.toString() + File.separator, "cycle.str");

        assertEquals(1, dialogs);
        assertEquals(0, nodes());
        assertEquals(title, StrucState.mainFrame.getTitle());
    }

    @Test
    void surplusBranchesAreMergedIntoTheFirstOfTheChain() {
        ValdatecNode turbine = add("Exchange", "turbine", 100, 100);
        ValdatecNode b1 = add("Divider", "b_1", 250, 100);
        ValdatecNode b2 = add("Divider", "b_2", 400, 100);
        ValdatecNode pump = add("Exchange", "pump", 550, 50);
        ValdatecNode fan = add("Exchange", "fan", 550, 200);
        // The chain runs turbine to b_1 to b_2, and b_2 feeds both pump and fan: four pipes.
        StrucState.graphModel.connect(turbine.outlet, b1.inlet);
        StrucState.graphModel.connect(b1.outlet, b2.inlet);
        StrucState.graphModel.connect(b2.outlet, pump.inlet);
        StrucState.graphModel.connect(b2.outlet, fan.inlet);

        select(turbine, b1, b2, pump, fan);
        answer = 1;     // all the selected branches and junctions
        new CmdSupprNodesProdStruct().doIt();

        // b_2 goes, and so does its pipe from b_1, while its two outlets move to b_1; four pipes
        // become three, all on b_1: one in from the turbine and two out.
        assertEquals(4, nodes());
        assertFalse(StrucState.graphModel.getNodes().contains(b2));
        assertEquals(3, edges());
        assertEquals(3, b1.outlet.getEdges().size() + b1.inlet.getEdges().size());
        // Two dialogs appeared during the command, both answered with option 1.
        assertEquals(2, dialogs);
    }

    @Test
    void theTextPanelKeepsWhatItsListsDoNotHold() {
        ValdatecNode text = add("Text", "note", 100, 100);
        // The figure's name text, which the panel reads when it is built and writes back in
        // applyChanges.
        org.tigris.gef.presentation.FigText label = (org.tigris.gef.presentation.FigText) ((FigValdatec) text.presentation).nameText;
        // a blue 16-point text: blue is in the colour list, 16 is not in the size list
        label.setTextColor(java.awt.Color.blue);
        label.setFontSize(16);
        // Built over the node and its figure with null as the first argument; applyChanges writes
        // the panel's values to the label.
        new TextPropsPanel(null, text, (FigValdatec) text.presentation).applyChanges();
        assertEquals(16, label.getFontSize());
        assertEquals(java.awt.Color.blue, label.getTextColor());
        // a colour outside the list is kept too, and the size that is in the list applies
        java.awt.Color olive = new java.awt.Color(128, 128, 0);
        label.setTextColor(olive);
        label.setFontSize(14);
        new TextPropsPanel(null, text, (FigValdatec) text.presentation).applyChanges();
        assertEquals(olive, label.getTextColor());
        assertEquals(14, label.getFontSize());
    }
}
