/*
 * Flips the global NumericUtils.separateBranches flag and renames the command to the label of the
 * opposite choice. It then forces every node of StrucState.graphModel to redraw, and finally
 * repaints the editor. Undo runs doIt again.
 */
package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
 * Bascule l'affichage des branches sur les schémas : confondues ou séparées.
 */

public final class ToggleBranchesCmd extends Cmd {

    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    public ToggleBranchesCmd() {
        super("");
    }

    public final void doIt() {

        FigNode fgf;

        NumericUtils.separateBranches = !NumericUtils.separateBranches;

        // Once branches are separated, the menu entry offers the joint view, and the reverse.
        if (NumericUtils.separateBranches) {
            setName(bundle.getString("AffJointBranches"));
        } else {
            setName(bundle.getString("AffSeparatedBranches"));
        }

// déplace chaque noeud aller-retour pour forcer son redessin

        Vector nodesCopy = ((DefaultGraphModel) StrucState.graphModel).getNodes();
        ValdatecNode node;
        for (int i = 0; i < nodesCopy.size(); i++) {
            node = (ValdatecNode) nodesCopy.elementAt(i);
            // The casts expect every node to be a ValdatecNode whose figure in
            // StrucState.perspective is a FigValdatec.
            fgf = (FigValdatec) ((NetNode) node).presentationFor(StrucState.perspective);
            fgf.translate(1, 1);
            fgf.translate(-1, -1);
        }

        Globals.curEditor().damageAll();
    }

    /**
     * The toggle is its own inverse, so redoing it restores the previous state.
     */
    public final void undoIt() {
        doIt();
    }
}
