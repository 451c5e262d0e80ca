/*
 * Deletes the selected diagram figures together with the project objects behind them. For each
 * selected node it closes the matching pipe window or valve frame by name. For each selected edge
 * it deletes the heat exchanger named by a node's exchange port. Only after that does it remove
 * the figures through GEF's selection manager and repaint the panel.
 */
package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import app.valdatec.HeatExchanger;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

public final class DeleteCmd extends Cmd
{
    static
    {
        ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public DeleteCmd()
    {
        super("Delete from Diagram");
    }

    public DeleteCmd(String s)
    {
        super(s);
    }

    public final void doIt()
    {
    	Editor editor = Globals.curEditor();    	
        Vector vector = DiagramState.getSelectedFigs();
        ProjetDemo projetdemo = DiagramState.project;
        // With an empty selection the loop is skipped, but the selection-manager delete and the
        // repaint below still run.
        if(vector.size() != 0)
        {
            for(int i = 0; i < vector.size(); i++)
                if(vector.elementAt(i) instanceof NodeFig)
                {
                    NodeFig nodefig = (NodeFig)vector.elementAt(i);
                    ValdatecNode node = (ValdatecNode)nodefig.getOwner();
                    // Connectable nodes are matched to pipe windows and the rest to valve frames,
                    // both looked up by the node's name. A null lookup means there is nothing to
                    // close.
                    if(node.isConnectable())
                    {
                        TransfoWindow transfowindow = projetdemo.findPipeByName(node.getName());
                        if(transfowindow != null)
                            transfowindow.delete(true);
                    } else
                    {
                        NodeFrame nodeframe = projetdemo.findValveByName(node.getName());
                        if(nodeframe != null)
                            nodeframe.confirmSuppress(true);
                    }
                } else
                if(vector.elementAt(i) instanceof EdgeFig)
                {
                    EdgeFig edgefig = (EdgeFig)vector.elementAt(i);
                    NodeFig sourceFig = (NodeFig)edgefig.getSourceFigNode();
                    ValdatecNode sourceNode = (ValdatecNode)sourceFig.getOwner();
                    // The exchanger name comes from the source node's exchange port, which is cast
                    // to HxPort. A port of another type would throw ClassCastException.
                    String exchangerName = ((HxPort)sourceNode.hxPort).name;
                    // for external nodes the exchanger is named by the destination node's port
                    if(sourceNode instanceof NodeProvider)
                    {
                        NodeFig destFig = (NodeFig)edgefig.getDestFigNode();
                        ValdatecNode destNode = (ValdatecNode)destFig.getOwner();
                        exchangerName = ((HxPort)destNode.hxPort).name;
                    }
                    // A null lookup means no exchanger exists under that name, so the edge is only
                    // removed from the diagram.
                    HeatExchanger heatexchanger = projetdemo.findSourceByName(exchangerName);
                    if(heatexchanger != null)
                        heatexchanger.deleteExchanger(true);
                }

        }
        // The project objects are deleted first, while the figures and their owners can still be
        // read from the selection, and only then are the figures removed.
        SelectionManager selectionmanager = editor.getSelectionManager();
        selectionmanager.delete();
        ((Editor) DiagramState.panel).damageAll();
    }

    public final void undoIt()
    {
    }
}
