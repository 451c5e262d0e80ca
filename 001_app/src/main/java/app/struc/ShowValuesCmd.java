/*
 * Toggles StrucState.demoMode under a wait cursor, then nudges the figure of every node in the
 * graph model to force a redraw and repaints the whole editor. Undo calls doIt again, which flips
 * the flag back.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public final class ShowValuesCmd extends Cmd {
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    public ShowValuesCmd() {
        super(bundle.getString("Affiche_val"));
    }

    public final void doIt() {
        int index;

        ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Each call inverts the flag: false becomes true and true becomes false.
        if (!StrucState.demoMode) {
            StrucState.demoMode = true;
        } else {
            StrucState.demoMode = false;
        }

        Vector valdatecNodes;
        // StrucState.graphModel must be a DefaultGraphModel or this cast throws; getNodes holds
        // all nodes, not only selected ones.
        valdatecNodes = ((DefaultGraphModel)StrucState.graphModel).getNodes();
        for (index = 0; index < valdatecNodes.size(); index++) {

            ValdatecNode valdatecNode;
            FigNode figValdatec;
            // Every graph node must be a ValdatecNode whose presentation in the current perspective
            // is a FigValdatec, otherwise the casts throw.
            valdatecNode = (ValdatecNode)((NetNode) valdatecNodes.elementAt(index));
            // move the figure back and forth to force it to be redrawn
            (figValdatec = (FigValdatec)valdatecNode.presentationFor(StrucState.perspective)).translate(1, 1);
            figValdatec.translate(-1, -1);

        }

        // damageAll repaints the entire editor after every figure has been nudged.
        Globals.curEditor().damageAll();
        ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public final void undoIt() {
        this.doIt();
    }
}
