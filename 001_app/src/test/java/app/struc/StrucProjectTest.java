/*
 * Tests the structure editor's project jobs: carrying a diagram over into the structure, the
 * exergy balance window and renaming a component. One project and one diagram editor are built
 * once for the whole class and torn down after the last test. The tests share the static state
 * held in StrucState and DiagramState. Each test starts from an editor emptied by the erase
 * helper, so node and edge counts begin at zero.
 */
package app.struc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objenesis.ObjenesisStd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.graph.presentation.NetEdge;

import app.diag.DiagramState;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;

/**
 * The structure editor's jobs that work on a project, begun behind the licence check: the main
 * window is created without its constructor (Objenesis) and given only its lists and tables, then
 * attached the way the main window attaches it (new Schema(project)).
 */
class StrucProjectTest {

    /**
     * Kept so that closeEditors can dispose the diagram editor's frame after the last test.
     */
    private static app.diag.Schema diagram;

    @BeforeAll
    static void openEditors() throws Exception {
        // Started before any window is built and stopped first in closeEditors.
        StrucEditorTest.startDismisser();
        diagram = new app.diag.Schema();
        // Objenesis runs no constructor, so every field stays null or zero until the loop below
        // fills it.
        Projet project = new ObjenesisStd().newInstance(Projet.class);
        // The fields are declared on ProjetDemo but set on a Projet, so Projet must be ProjetDemo
        // or a subclass of it; otherwise set throws IllegalArgumentException.
        for (Field f : ProjetDemo.class.getDeclaredFields()) {
            // Static fields are skipped so that program-wide state is left as it is.
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            // Types are compared exactly, not by assignability: a field typed as a subclass of
            // Vector, JTable or JLabel, or any other type, stays null.
            Object value = f.getType() == Vector.class ? new Vector()
                : f.getType() == JTable.class ? new JTable()
                : f.getType() == JLabel.class ? new JLabel() : null;
            if (value != null) {
                f.setAccessible(true);
                f.set(project, value);
            }
        }
        // The instance is not kept; the tests reach the editor only through StrucState.
        new Schema(project);
    }

    @AfterAll
    static void closeEditors() {
        StrucEditorTest.stopDismisser();
        StrucState.mainFrame.dispose();
        // Cleared so that a later test class does not find this project.
        StrucState.projet = null;
        diagram.getFrame().dispose();
    }

    @BeforeEach
    void emptyEditor() {
        StrucEditorTest.erase();
    }

    /**
     * Builds a diagram node from its label at horizontal position x (y and size fixed at 100),
     * gives it a figure on the active layer, adds it to the graph and names its outlet port name +
     * "_out" with detail "water".
     */
    private static app.diag.ValdatecNode diagramNode(String label, String name, int x) {
        // The diagram panel is made current here; the test switches back to StrucState.editor
        // before running the transfer command.
        Globals.curEditor(DiagramState.panel);
        app.diag.ValdatecNode node =
            DiagramState.createNodeByLabel(name, label, new Rectangle(x, 100, 100, 100));
        node.initialize(null);
        node.presentationFor(DiagramState.panel.getLayerManager().getActiveLayer());
        DiagramState.graphPanel.addNode(node);
        node.outletPort.setLabel(name + "_out");
        node.outletPort.setDetail("water");
        return node;
    }

    @Test
    void aDiagramIsTransferredIntoTheStructureWithItsHelperJunctions() {
        app.diag.ValdatecNode first = diagramNode("External", "e1", 100);
        app.diag.ValdatecNode second = diagramNode("External", "e2", 300);
        assertNotNull(DiagramState.graphPanel.connect(first.outletPort, second.inletPort));
        DiagramState.version = "cycle 1";

        Globals.curEditor(StrucState.editor);
        new TransferSchemaCmd().doIt();

        // Each component becomes a unit with a junction "j_" below it; the diagram's link joins
        // the two junctions.
        assertEquals(4, StrucEditorTest.nodes());
        // Two unit-to-junction edges plus the one diagram link give 3.
        assertEquals(3, StrucEditorTest.edges());
        assertEquals(2, StrucState.pages.size());
        assertTrue(StrucState.findPageByName("e1").node instanceof ExchNode);
        ValdatecNode j1 = named("j_e1"), j2 = named("j_e2");
        // Only the first edge on the junction's outlet is checked.
        NetEdge link = (NetEdge) j1.outlet.getEdges().elementAt(0);
        assertEquals(j2.inlet, link.getDestPort());
        assertEquals("cycle 1", StrucState.pathM);
    }

    /**
     * Linear search by name: the first match wins on duplicates, and null comes back when no node
     * has the name.
     */
    private static ValdatecNode named(String name) {
        for (Object n : StrucState.graphModel.getNodes())
            if (((ValdatecNode) n).getName().equals(name))
                return (ValdatecNode) n;
        return null;
    }

    @Test
    void theExergyBalanceShowsTheTotalAndItsExportIsADemoRestriction() {
        StrucEditorTest.open("struc", "steam_cycle.str");
        new ExergyBalanceCmd().doIt();
        ExergyBalanceFrame frame = null;
        // The last showing ExergyBalanceFrame wins; if none is showing, frame stays null and the
        // click below throws NullPointerException.
        for (Window w : Window.getWindows())
            if (w instanceof ExergyBalanceFrame && w.isShowing())
                frame = (ExergyBalanceFrame) w;

        frame.computeButton.doClick();
        // No component of the structure is a process of this project: only the total row.
        assertEquals(1, frame.tableData.length);
        assertEquals("global", frame.tableData[0][0]);
        assertEquals("n.a.", frame.tableData[0][3]);

        // Reset so that the count reflects only the dialog raised by the export.
        StrucEditorTest.dialogs = 0;
        frame.exportButton.doClick();
        assertEquals(1, StrucEditorTest.dialogs);
        frame.dispose();
    }

    @Test
    void renamingAComponentRenamesItsNodeAndFigure() {
        ValdatecNode boiler = StrucEditorTest.add("Exchange", "boiler", 100, 100);
        StrucEditorTest.select(boiler);
        // The name entered at the rename prompt; that prompt counts as the one dialog asserted
        // below.
        StrucEditorTest.typed = "steam boiler";

        new CmdRenameComponent().doIt();

        assertEquals(1, StrucEditorTest.dialogs);
        assertEquals("steam boiler", boiler.getName());
        assertEquals("steam boiler", ((FigValdatec) boiler.presentation).getName());
        assertTrue(StrucState.mainFrame.isShowing());
    }
}
