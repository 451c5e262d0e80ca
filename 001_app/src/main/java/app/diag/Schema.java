package app.diag;

import java.awt.Dimension;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerManager;
import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import app.valdatec.ProjetDemo;

/**
 * Builds one schematic window and publishes its model, editor and active layer through the static
 * DiagramState fields; a second instance overwrites them, so only the latest schematic is
 * reachable from there.
 */
public class Schema {
    private SchematicFrame frame;
    private LayerPerspective perspective;
    private LayerManager layerManager;
    private DiagramEditor view;
    
    public Schema() {
        DiagramState.drawingSize = new java.awt.Dimension(2000, 1000);
        DiagramModel model = new DiagramModel();
        view = new DiagramEditor(model);
        DiagramState.graphPanel = model;
        DiagramState.panel = view;
        frame = new SchematicFrame("essai", view); // crée la fenêtre
        // The menus (library, show values, erase, resize, save as) reach the frame through it.
        DiagramState.editor = frame;
        layerManager = frame.getGraph().getEditor().getLayerManager(); // extraire le gestionnaire de couches
        frame.addMouseMotionListener(frame.getGraph().getEditor());
        frame.setVisible(true);
        frame.setBounds(10, 10, 750, 550);
        // The cast requires the editor's active layer to be a LayerPerspective; any other layer
        // type throws ClassCastException here.
        perspective = (LayerPerspective) layerManager.getActiveLayer();
        DiagramState.layer = perspective; // extraire la perspective associée à la couche active
        // Every new schema starts with an empty version and description, replacing any values left
        // by an earlier one.
        DiagramState.version = ""; // initialisations
        DiagramState.description = "";
    }
    
    public Schema(ProjetDemo projet) {
        this();
        DiagramState.project = (Projet) projet;
        Globals.setLastDirectory(projet.description);
        frame.setVisible(true);
        DiagramState.editor = frame;
    }
    
    /**
     * Opens an empty schematic with no project attached, so DiagramState.project keeps its previous
     * value.
     */
    public static void main(String arguments[]) {
        Schema schematic = new Schema();
    }

    public final SchematicFrame getFrame() {
        return frame;
    } // getFrame
}
