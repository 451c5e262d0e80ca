package app.struc;

import java.awt.Dimension;
import java.util.Vector;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerManager;
import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import app.valdatec.ProjetDemo;

/** GEF-based diagram editor. */

public class Schema  {

  private StructEditFrame frame;
  private DiagramEditor editor;
  private LayerManager lman;
  private LayerPerspective lay;

  public Schema() {

    // create GraphModel
    StrucState.drawingSize = new Dimension(2000,1000);   // main size
    // drawingSize is set before the model and editor exist. The static StrucState fields let other
    // classes reach this editor.
    ValdatecGraphModel gm = new ValdatecGraphModel();
    editor=new DiagramEditor(gm);      //construit avec graphModel vide
    StrucState.graphModel = gm;        //synchro static
    StrucState.editor = editor;

    // creates overall editing frame; will pack children components.
    frame = new StructEditFrame("essai",editor);
    lman = frame.getGraph().getEditor().getLayerManager();
    // Mouse motion on the frame is passed to the editor.
    frame.addMouseMotionListener(frame.getGraph().getEditor());
    frame.setVisible(true);
    // setBounds runs after setVisible, so this size and position override any packed size.
    frame.setBounds(150,250,750,550);

   // listener and global variable assignments
    lay = (LayerPerspective) lman.getActiveLayer();
    StrucState.perspective=lay;
    StrucState.mainFrame=frame;
    StrucState.pages=new Vector();
    StrucState.pathM = "";
    StrucState.pathN = "";
  }
  
  /** Overloaded constructor attaching a project. */   
  public Schema(ProjetDemo pp) {
    // this() builds the frame, publishes it as mainFrame and starts pages as a new empty Vector.
    // Then the project is attached.
    this(); 
    
    StrucState.projet=(Projet) pp;
    Globals.setLastDirectory(null);
    frame.setVisible(true);

  }

  public static void main(String[] args) {
    new Schema();
  }

}
