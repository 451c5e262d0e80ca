/*
 * Draws an external mixer as a magenta ellipse handle with an inlet and an outlet port, and keeps
 * a mixer window in step with the graph when edited. It mirrors the divider figure: the node
 * downstream of the first outlet edge becomes the window's selected node, and the valid nodes
 * upstream of every inlet edge become its rows. setOwner must bind the ports before openEditor can
 * follow their edges. Rows whose pipe matches no inlet source are dropped before the table is
 * refreshed and the window shown.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigCircle;

import app.valdatec.MixerExterne;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

/** ExternalMixerFig definition */
public final class ExternalMixerFig extends MixerFig implements ThermalMarker {

    
    public ExternalMixerFig() {
      // supprime le bodyFig
      removeFig(bodyFig);
      // add handle
      handle=new FigCircle(-5,-5,10,10,Color.magenta,Color.white);
      addFig(handle);
      handle.setLineWidth(0);
      handle.setFilled(false);
      handle.setSize(20,10);
      // After setSize, this keeps the 20 by 10 ellipse centred on the figure origin.
      handle.setLocation(-10,-5);
    }
    
    public final void relayout(boolean hotToRight) {
        // position ports
        Point p = getLocation();
        Dimension cur = getSize();
        int x1 = p.x+cur.width/2;
        // Example: at location (100,50) with size (20,10), x1 is 110 and y1 is 49. Unflipped, the
        // inlet goes to (85,39) and the outlet to (127,45). Compared with the divider, the inlet
        // and outlet use swapped vertical offsets.
        int y1 = p.y+cur.height/2-6;
        if (hotToRight) {
           flipped=true;
           inPortFig.setLocation(x1+17,y1-10);
           outPortFig.setLocation(x1-25,y1-4);
        }
        else { // cold to right
           flipped=false;
           inPortFig.setLocation(x1-25,y1-10);
           outPortFig.setLocation(x1+17,y1-4);
        }
    }

    
    public final void setOwner(Object owner) {     // reimplemented
      super.setOwner(owner);
      if (!(owner instanceof ExternalMixerNode))
         return;
      ExternalMixerNode m = (ExternalMixerNode) owner;
      nameText.setText(m.getSerial()+"");
      bindPort(m.inlet,inPortFig);
      bindPort(m.outlet,outPortFig);
      bindPort(m.getPort(),handle);    // stocke thermal handle
    }

    /** overriden method: creates mixer window if needed and registers components. */
    public final void openEditor(boolean clicNonEdit) {
           ExternalMixerNode em = (ExternalMixerNode) getOwner();
           Projet pdm = StrucState.projet;
           // Nothing is opened or changed unless the node validates.
           if (em.validate(false)) {
               //trouve composant
               Vector datas = em.outlet.getEdges();
               NetEdge anEdge = (NetEdge) datas.elementAt(0);
               ValdatecPort tpp= (ValdatecPort) anEdge.getDestPort();
               ValdatecNode source = (ValdatecNode) tpp.getParent();
               // An existing window of kind "external mixer" with this figure's name is reused;
               // otherwise one is created around the downstream node's name.
               MixerExterne mixerFrame = (MixerExterne) pdm.findValveByNameAndKind(getName(),"external mixer");
               if (mixerFrame==null) mixerFrame=new MixerExterne(getName(),pdm,source.getName());
               if (source.validate(false) ) {
                 TransfoWindow tw=resolveTransfo(source,pdm);
                 if (tw != mixerFrame.getNode()) mixerFrame.selectNode(tw);  // conjoint non identique
               }
               
               Vector<NetEdge> bt = em.inlet.getEdges();
               for (int i=0;i<bt.size();i++) {
                 anEdge = bt.elementAt(i);
                 tpp= (ValdatecPort) anEdge.getSourcePort();
                 source = (ValdatecNode) tpp.getParent();
                 // Upstream nodes that fail validation are skipped and get no row.
                 if (source.validate(false)) {
                   TransfoWindow toAdd = resolveTransfo(source,pdm);
                   if (! mixerFrame.containsNode(toAdd)) {
                     mixerFrame.addRow(toAdd);
                   }
                 }
               }
               // delete orphans
               Vector rows=mixerFrame.rows;
               TransfoWindow tw=null;
               // A row is kept only if its first column equals the pipe that findPipeByName
               // returns for the name of some inlet edge's source node.
               for (int i=0;i<rows.size();i++) {
                 Object[] vals=(Object[]) rows.elementAt(i);
                 tw = (TransfoWindow) vals[0];
                 boolean found = false;
                 for (int i2=0;i2<bt.size();i2++) {
                   TransfoWindow connectedTransfer=pdm.findPipeByName(((ValdatecNode)((ValdatecPort)bt.elementAt(i2).getSourcePort()).getParent()).getName());
                   if( connectedTransfer == tw) found=true;
                 }
                 if (!found) mixerFrame.removeNode(tw);
               }
                     
                  
               mixerFrame.refreshTable();
               pdm.contentPanel.revalidate();
               mixerFrame.setVisible(true);
           }  
    }
    

}
