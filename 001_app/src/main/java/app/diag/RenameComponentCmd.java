package app.diag;

import java.awt.Component;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

import app.valdatec.PointWindow;
import app.valdatec.HeatExchanger;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;
import app.util.InputDialog;
import app.util.NumericUtils;

/*---------------------------------------------------------------------------------------------
Purpose  : Command for renaming the components of the diagram.
---------------------------------------------------------------------------------------------*/
public final class RenameComponentCmd extends Cmd {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

  public RenameComponentCmd() {
    super("Rename the component");
  }

  /**
   * Renames the one selected figure. A link renames its air state, an edge its heat exchanger, and
   * a node its component. The matching port labels are kept in step.
   */
  public final void doIt() {
    String tempo="";
		Fig fig;
    // Gets the graphical nodes selected
    Vector v=DiagramState.getSelectedFigs();
    // Gets the source diagram
	  ProjetDemo project=DiagramState.project;
    // Exactly one figure must be selected. Any other count, including zero, only shows the
    // Select_comp message.
    if (v.size()==1){
      //the component selected is a link: rename the air state it carries
      if ((fig=(Fig)v.elementAt(0)) instanceof PipeLinkFig) {
    	  PipeLinkFig link=(PipeLinkFig)fig;
        NodeFig sourceNodeFig=(NodeFig)((FigEdge)link).getSourceFigNode();
        //get label of the selected component
        ValdatecNode component= (ValdatecNode)sourceNodeFig.getOwner();
        ValdatecPort outlet= component.outletPort;
        String stateName=outlet.getLabel();
        //find the air state in the source diagram
        PointWindow s=project.findConnection(stateName);
        //rename the air state.. add the changes to the source diagram
        String inputname="";
        // The lock is the interned literal " ", so it is shared with every other block that locks
        // on that same literal.
        synchronized(" ") {
        	inputname = InputDialog.prompt(DiagramState.editor,bundle.getString("Entr_nom_point"),stateName);
        }

        // A cancelled (null) or empty answer changes no names. The route is still recomputed and
        // the editor repainted.
        if (inputname!=null && !inputname.equals("")) {
        	tempo=inputname;
	        // If no air state has this name, tempo stays equal to the input, so the port labels
	        // are still renamed.
	        if (s!=null) {
	        	s.renamePoint(inputname);
	          s.refreshState();
	          // The air state may change or refuse the name. Labels are updated only when its
	          // final name equals the input.
	          tempo=s. getName();
	        }
	        if (tempo.equals(inputname)) {
	          outlet.setLabel(inputname);
	          component.presentation.setNameText(inputname);
	          //for a TPNode rename also the inlet port.
	          if (component instanceof TPNode) {
	              ValdatecPort inlet=component.inletPort;
	              inlet.setLabel(inputname);
	          }
	          NodeFig destNodeFig=(NodeFig)((FigEdge)link).getDestFigNode();
	          //get destination component
	          ValdatecNode destComponent= (ValdatecNode)destNodeFig.getOwner();
	          //rename the inlet port
          	if (!(destComponent instanceof CombNode))
	          {
              ValdatecPort inlet=destComponent.inletPort;
              inlet.setLabel(inputname);
              if (destComponent instanceof TPNode) {
                ValdatecPort exit=destComponent.outletPort;
                exit.setLabel(inputname);
              }
          	}//elseif the destination component is a combination chamber
	          else {
	            CombNode node=(CombNode)destComponent;
	            // A CombNode has both a fuel port and an inlet. The first edge on the fuel port
	            // decides which of the two carries this link.
	            Vector fuelEdges=((NetPort)node.fuelPort).getEdges();
	            NetEdge fuelEdge= null;
	            if (fuelEdges.size()>0) fuelEdge= (NetEdge)fuelEdges.elementAt(0);

	            //if the outlet port of the component renamed is the source of fuelEdge then rename the fuel port of the combination chamber
	            //otherwise rename the inlet port
	            if (fuelEdge!=null){
	            	ValdatecPort sp=(ValdatecPort)fuelEdge.getSourcePort();
	            	ValdatecNode parent= (ValdatecNode)(sp.getParent());
	              // The fuel port is renamed only when the renamed component is the source of that
	              // fuel edge. Otherwise the inlet is renamed.
	              if (component==parent) {
	                ValdatecPort fuel= destComponent.fuelPort;
	                fuel.setLabel(inputname);
                }
	              else {
	                ValdatecPort inlet=destComponent.inletPort;
	                inlet.setLabel(inputname);
	              }
	            }//elseif no link at that port
	            else {
	              ValdatecPort inlet=destComponent.inletPort;
	              inlet.setLabel(inputname);
	          	}
	          }//endif
        	}//endif valid name
      	}//endif air state
      	//recompute the bends
	      link.computeRoute();
       // This call seems to be important to refresh correctly the diagram.
	      ((Component) DiagramState.editor).repaint();
	    }

      //the component selected is an edge (heat exchanger)
      if (fig instanceof EdgeFig) {
        EdgeFig edge=(EdgeFig)fig;
        NodeFig sourceFig=(NodeFig)((FigEdge)edge).getSourceFigNode();
        ValdatecNode comp=(ValdatecNode)sourceFig.getOwner();
        HxPort hxPort = (HxPort)comp.hxPort;
        String name=hxPort.name;
        String inputname="";
        synchronized(" ") {
            inputname = InputDialog.prompt(DiagramState.editor,bundle.getString("Entrez_nom_ech"),name);
        }
        // name is null when the prompt is cancelled, and the test below then skips the rename.
        name=inputname;

        if ((name!=null) && !(name.equals(""))){
          HeatExchanger exchanger=null;
          // The lookup uses the old port name, before hxPort.name is overwritten.
          exchanger=(project.findSourceByName(hxPort.name));
          if (exchanger!=null){
            exchanger.setName(name);
            tempo = exchanger.getName();
          }
          // tempo is still "" when no exchanger was found, so the ports are renamed anyway. If an
          // exchanger exists, its resulting name must equal the input.
          if ((tempo.equals(name))||(tempo.equals(""))) {
            hxPort.name=name;

            NodeFig destFig=(NodeFig)((FigEdge)edge).getDestFigNode();
            comp=(ValdatecNode)destFig.getOwner();
            // The hx ports at both ends of the edge get the same name.
            hxPort=(HxPort)comp.hxPort;
            hxPort.name=name;
          }
        }
        edge.computeRoute(); //recompute the bends
       // This call seems to be important to refresh correctly the diagram.
        ((Component) DiagramState.editor).repaint();
      }
      //if the component selected is a node
      if (fig instanceof NodeFig){
        NodeFig nodeFig=(NodeFig) fig;
		    String inputname="";
        synchronized(" ") {
		        inputname = InputDialog.prompt(DiagramState.editor,bundle.getString("Entrez_nom_comp"),nodeFig.getLabelText());
        }
        //get the label of the selected component
		    ValdatecNode component= (ValdatecNode)((Fig)nodeFig).getOwner();
        // Surrounding spaces are dropped, and a blank answer leaves every name unchanged.
        inputname=(inputname==null) ? "" : inputname.trim();
        if (!inputname.equals("")){
          tempo = inputname;
          // A connectable component is looked up as a pipe, any other as a valve. Both lookups use
          // the component's current name, before it changes.
          if (component.isConnectable())
          {
            TransfoWindow singlepipe=project.findPipeByName(component.getName());
            if (singlepipe!=null) {
              // tempo is not read back from the pipe, so the component is renamed whenever a name
              // was entered.
              singlepipe.renameTo(inputname);
              singlepipe.addToProject();
            }
          }
          else {
            NodeFrame valve=project.findValveByName(component.getName());
            if (valve!=null) {
              valve.setName(inputname);
              valve.save();
              // The valve may change or refuse the name. A mismatch leaves the component name as
              // it was.
              tempo = valve.getName();
            }
          }
          // Change component name only if sources component has correctly changed
          if (tempo.equals(inputname)){
            component.setName(inputname);
            nodeFig.setLabelText(component.getName());
          }
        }
        // This call seems to be important to refresh correctly the diagram.
        ((Component) DiagramState.editor).repaint();
      }
      // Update all modified schema related tables
      project.refreshExchangerTable();
      // These table refreshes, with the exchanger table above, run for every single selection,
      // even when nothing was renamed.
      project.refreshNodeTable();
      project.refreshPointTable();
      project.refreshProcessTable();
    } else {
      String message = bundle.getString("Select_comp");
      JOptionPane.showMessageDialog(DiagramState.editor,message);
    }
  }

  /**
   * Undo does nothing, so renames are not reverted.
   */
  public final void undoIt(){
  }

}
