/*
 * Draws an external divider as a magenta ellipse handle with an inlet and an outlet port, mirrors
 * the ports when the hot side changes, and keeps a divider window in step with the graph when
 * edited. setOwner binds the node's inlet, outlet and thermal port to the three figures.
 * openEditor reads the edges on those ports. The node upstream of the first inlet edge becomes the
 * window's selected node, and each valid node downstream of the outlet becomes a row. Rows whose
 * pipe matches no outlet destination are removed before the table is refreshed and shown.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigCircle;

import app.valdatec.DividerExterne;
import app.valdatec.Projet;
import app.valdatec.TransfoWindow;

/** External divider.
*/
public final class ExternalDividerFig extends DividerFig implements ThermalMarker {

    public ExternalDividerFig() {
        // change body
        removeFig(bodyFig);
        // add handle
        handle=new FigCircle(-5,-5,10,10,Color.magenta,Color.white);
        addFig(handle);
        handle.setLineWidth(0);
        handle.setFilled(false);
        handle.setSize(20,10);
        // Together with setSize, this turns the circle into a 20 by 10 ellipse centred on the
        // figure origin.
        handle.setLocation(-10,-5);
    }
    
    public final void relayout(boolean hotToRight) {
        // position ports
        Point p = getLocation();
        Dimension cur = getSize();
        // Example: at location (100,50) with size (20,10), x1 is 110 and y1 is 49, so the flipped
        // layout puts the inlet at (127,45) and the outlet at (85,39).
        int x1 = p.x+cur.width/2;
        int y1 = p.y+cur.height/2-6;
        if (hotToRight) {
            flipped=true;
            inPortFig.setLocation(x1+17,y1-4);
            outPortFig.setLocation(x1-25,y1-10);
        }
        else { 
            flipped=false;
            inPortFig.setLocation(x1-25,y1-4);
            outPortFig.setLocation(x1+17,y1-10);
        }
    }

    public final void setOwner(Object owner) {     // reimplemented
        super.setOwner(owner);
        if (!(owner instanceof ExternalDividerNode))
            return;
        ExternalDividerNode m = (ExternalDividerNode) owner;
        nameText.setText(m.getSerial()+"");
        bindPort(m.inlet,inPortFig);
        bindPort(m.outlet,outPortFig);
        bindPort(m.getPort(),handle);    // stocke thermal handle
    }

    /** overriden method */
    public final void openEditor(boolean clicNonEdit) {
           ExternalDividerNode em = (ExternalDividerNode) getOwner();
           Projet pdm = StrucState.projet;
           // Nothing is opened or changed unless the node validates.
           if (em.validate(false)) {
               //trouve composant
               Vector datas = em.inlet.getEdges();
               NetEdge anEdge = (NetEdge) datas.elementAt(0);
               ValdatecPort tpp= (ValdatecPort) anEdge.getSourcePort();
               ValdatecNode source = (ValdatecNode) tpp.getParent();
               // An existing window of kind "external divider" with this figure's name is reused,
               // so repeated edits keep its rows; otherwise a new one is built around the upstream
               // node's name.
               DividerExterne dividerFrame = (DividerExterne) pdm.findValveByNameAndKind(getName(),"external divider");
               if (dividerFrame==null) dividerFrame=new DividerExterne(getName(),pdm,source.getName());
               // The upstream node replaces the window's selection only when it validates and
               // resolves to a different TransfoWindow.
               if (source.validate(false) ) {
                 TransfoWindow tw=resolveTransfo(source,pdm);
                 if (tw != dividerFrame.getNode()) dividerFrame.selectNode(tw);  // conjoint non identique
               }
               
               Vector<NetEdge> bt = em.outlet.getEdges();
               for (int i=0;i<bt.size();i++) {
                 anEdge = bt.elementAt(i);
                 tpp= (ValdatecPort) anEdge.getDestPort();
                 source = (ValdatecNode) tpp.getParent();
                 if (source.validate(false)) {
                   TransfoWindow toAdd = resolveTransfo(source,pdm);
                   if (! dividerFrame.containsNode(toAdd)) {
                     dividerFrame.addRow(toAdd);
                   }
                 }
               }
               // delete orphans
               Vector rows=dividerFrame.rows;
               TransfoWindow tw=null;
               // A row survives only if its first column is the same object that findPipeByName
               // returns for the name of some outlet destination.
               for (int i=0;i<rows.size();i++) {
                 Object[] vals=(Object[]) rows.elementAt(i);
                 tw = (TransfoWindow) vals[0];
                 boolean found = false;
                 for (int i2=0;i2<bt.size();i2++) {
                   TransfoWindow connectedTransfer=pdm.findPipeByName(((ValdatecNode)((ValdatecPort)bt.elementAt(i2).getDestPort()).getParent()).getName());
                   if( connectedTransfer == tw) found=true;
                 }
                 if (!found) dividerFrame.removeNode(tw);
               }
                     
                  
               dividerFrame.refreshTable();
               pdm.contentPanel.revalidate();
               dividerFrame.setVisible(true);
           }  
    }


}
