/*
 * Command that switches the diagram between joint and separated branch display. It flips the
 * shared NumericUtils flag and renames itself to offer the opposite choice. It then repositions
 * the ports of balance figures and nudges every node figure so that its edges are redrawn. Undo
 * runs the same toggle again, which restores the previous state.
 */
package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.graph.presentation.DefaultGraphModel;

import app.util.NumericUtils;

public final class ToggleBranchesCmd extends Cmd
{
    private static ResourceBundle bundle;

    static 
    {
        bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public ToggleBranchesCmd()
    {
        super("");
    }

    public final void doIt()
    {
        // NumericUtils.separateBranches is used here as the joint/separated branch display switch,
        // and the command name is switched along with it.
        NumericUtils.separateBranches = !NumericUtils.separateBranches;
        if(NumericUtils.separateBranches)
            setName(bundle.getString("AffJointBranches"));
        else
            setName(bundle.getString("AffSeparatedBranches"));
        // DiagramState.graphPanel is cast to DefaultGraphModel to reach the node list. Each node's
        // figure is looked up on DiagramState.layer.
        DefaultGraphModel defaultgraphmodel = (DefaultGraphModel)DiagramState.graphPanel;
        Vector nodes = defaultgraphmodel.getNodes();
        int i = 0;
        while(i < nodes.size()) 
        {
            ValdatecNode node = (ValdatecNode)nodes.elementAt(i);
            NodeFig nodefig = (NodeFig)node.presentationFor(DiagramState.layer);
            // Only balance figures recompute their port positions. Other figures are only nudged.
            if(nodefig instanceof BilanFig)
                nodefig.positionPorts(true);
            // nudge the figure so its edges are redrawn
            nodefig.translate(1, 1);
            nodefig.translate(-1, -1);
            i++;
        }
        Editor editor = Globals.curEditor();
        editor.damageAll();
    }

    public final void undoIt()
    {
        // Since doIt is a toggle, a second call restores both the flag and the command name.
        doIt();
    }
}
