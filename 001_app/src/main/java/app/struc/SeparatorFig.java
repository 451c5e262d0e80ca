/*
 * Draws a separator as a 60 by 30 box with an inlet on one side and two outlets on the other, and
 * keeps a separator window in step with the graph when edited. setOwner binds the liquid outlet to
 * accentFig, the inlet to inPortFig and the other outlet to outPortFig. relayout mirrors all three
 * across the box. openEditor takes the node upstream of the first inlet edge as the window's
 * selected node and adds the pipes downstream of the first edge on each outlet as rows. It then
 * drops every other row, refreshes the table and shows the window.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigRect;

import app.valdatec.Projet;
import app.valdatec.SeparatorNodeFrame;
import app.valdatec.TransfoWindow;

public final class SeparatorFig extends FigValdatec {

  /** Constructor */
  public SeparatorFig() {
    // Coordinates are relative to the figure origin: the box spans x from -30 to 30 and y from -15
    // to 15, with 8 by 8 ports on its left and right edges.
    bodyFig=new FigRect(-30,-15,60,30,Color.black,Color.white);
    accentFig = new FigRect(22,-4,8,8,Color.black,Color.green); // outlet
    inPortFig = new FigRect(-30,-4,8,8,Color.black,Color.blue); // inlet
    outPortFig = new FigRect(22,-14,8,8,Color.black,Color.green); // o2

    nameText.setLocation(0,17);
    removeFig(outletText);
    addFig(bodyFig);
    addFig(accentFig);
    addFig(inPortFig);
    addFig(outPortFig);
  }
  
  public final void relayout(boolean hotToRight) {

    Point p = getLocation();
    Dimension cur = getSize();
    // Example: location (0,0) and size (60,30) give x1 30 and y1 9. Unflipped, the inlet sits at
    // (0,5), the liquid outlet at (52,5) and the other outlet at (52,-5).
    int x1 = p.x+cur.width/2;
    int y1 = p.y+cur.height/2-6;
    if (hotToRight==false) {
       flipped=false;
       accentFig.setLocation(x1+22,y1-4);
       inPortFig.setLocation(x1-30,y1-4);
       outPortFig.setLocation(x1+22,y1-14);
    }
    else {
       flipped=true;
       accentFig.setLocation(x1-30,y1-4);
       inPortFig.setLocation(x1+22,y1-4);
       outPortFig.setLocation(x1-30,y1-14);
    }
  }
  
  public final void setOwner(Object owner) {
    super.setOwner(owner);
    if (!(owner instanceof SeparatorNode))
      return;
    SeparatorNode m = (SeparatorNode) owner;
    nameText.setText(m.getSerial()+"");
    bindPort(m.outletLiq,accentFig);
    bindPort(m.inlet,inPortFig);
    bindPort(m.outlet,outPortFig);
  }

  public final void openEditor(boolean clicNonEdit) {
      SeparatorNode n = (SeparatorNode) getOwner();
      Projet pdm = StrucState.projet;
      
      // Nothing happens unless the node validates, which for a separator means it has a non-empty
      // name.
      if (n.validate(false)) {
            //trouve composant
            Vector<NetEdge> cea = n.inlet.getEdges();
            NetEdge anEdge = cea.elementAt(0);
            ValdatecPort tpp= (ValdatecPort) anEdge.getSourcePort();
            ValdatecNode source = (ValdatecNode) tpp.getParent();

            // The lookup kind is the localized separator label from the bundle rather than a
            // literal string.
            SeparatorNodeFrame separatorFrame = (SeparatorNodeFrame) pdm.findValveByNameAndKind(getName(),FigValdatec.bundle.getString("séparateur"));
            if (separatorFrame==null) separatorFrame=new SeparatorNodeFrame(getName(),pdm,source.getName());
            
            // find conjoint et compare with old conjoint: difference must be updated
            if (source.validate(false) ) {
               TransfoWindow tw=resolveTransfo(source,pdm);
               if (tw != separatorFrame.getNode()) separatorFrame.selectNode(tw);  // conjoint different
            }
            
            Vector col = n.outlet.getEdges();
            anEdge = (NetEdge) col.elementAt(0);
            tpp= (ValdatecPort) anEdge.getDestPort();
            source = (ValdatecNode) tpp.getParent();
            if (source.validate(false)) {
                   // Only the first edge on each outlet is read, and here the pipe is found by
                   // name directly instead of through resolveTransfo.
                   TransfoWindow toAdd = pdm.findPipeByName(source.getName());
                   if (! separatorFrame.containsNode(toAdd)) {
                       separatorFrame.addRow(toAdd);
                   }
            }

            col = n.outletLiq.getEdges();
            anEdge = (NetEdge) col.elementAt(0);
            tpp= (ValdatecPort) anEdge.getDestPort();
            source = (ValdatecNode) tpp.getParent();
            if (source.validate(false)) {
                   TransfoWindow toAdd = pdm.findPipeByName(source.getName());
                   if (! separatorFrame.containsNode(toAdd)) {
                       separatorFrame.addRow(toAdd);
                   }
            }
            
            // delete orphans //
              
            Vector rows=separatorFrame.rows;
            for (int i=0;i<rows.size();i++) {  // all rows in doublet editable grid
               Object[] vals=(Object[]) rows.elementAt(i);
               TransfoWindow tw = (TransfoWindow) vals[0];   // first column
               boolean found = false;
               // A row is kept only if its first column is the pipe at the end of either outlet's
               // first edge.
               if (pdm.findPipeByName(((ValdatecNode)((ValdatecPort)((NetEdge)n.outlet.getEdges().elementAt(0)).getDestPort()).getParent()).getName()) == tw) found=true;
               if (pdm.findPipeByName(((ValdatecNode)((ValdatecPort)((NetEdge)n.outletLiq.getEdges().elementAt(0)).getDestPort()).getParent()).getName()) == tw) found=true;
               if (!found) separatorFrame.removeNode(tw);
            }
                 
              
            separatorFrame.refreshTable();
            pdm.contentPanel.revalidate(); // to update tabs 
            separatorFrame.setVisible(true);
        }  
  }
}
