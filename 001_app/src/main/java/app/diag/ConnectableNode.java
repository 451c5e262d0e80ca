/*
 * Sets the connection rules for diagram nodes in the editor's graph model. canConnectTo takes
 * links to mixer, divider and separator nodes, and to a combustion node's own port, and passes
 * them to DiagramModel. DiagramModel links them through a transformation point after the user
 * confirms, and canConnectTo refuses the direct link. All other links are allowed. After a link is
 * made, postConnect warns when the far pipe port has no label or detail.
 */
package app.diag;

import java.io.Serializable;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.GraphModel;

/**
 * public abstract class ConnectableNode extends ValdatecNode implements Serializable
 * Classe définissant les contraintes physiques de chaque objet du schéma
 */
public abstract class ConnectableNode extends ValdatecNode implements Serializable {

    public ConnectableNode(String s) {
        super(s);
    }

    public ConnectableNode() {
        super("");
    }

    /**
     * Always false, so DiagramModel.connectInternal never disables the ports of a link that has
     * one of these nodes at either end.
     */
    public final boolean isConnectable() {
        return false;
    }

    public void postConnect(GraphModel graphmodel, Object obj, Object obj1, Object p2) {
        ValdatecPort myPort = (ValdatecPort) obj1;
        ValdatecPort otherPort = (ValdatecPort) p2;
        if (myPort.connectable) {
            ValdatecNode otherNode = (ValdatecNode) obj;
            String s = otherNode.getName();
            // Label and detail are checked one after the other, so a pipe port missing both shows
            // two dialogs in turn. The text "null" counts as missing.
            if (otherPort instanceof PipeNetPort && (otherPort.getLabel().trim().equals("") || otherPort.getLabel().trim().equals("null"))) {
                String message = new StringBuffer(String.valueOf(bundle.getString("mess_285a"))).append(s).append(bundle.getString("mess_286")).toString();
                JOptionPane.showMessageDialog(DiagramState.editor, message);
            }
            if (otherPort instanceof PipeNetPort && (otherPort.getDetail().trim().equals("") || otherPort.getDetail().trim().equals("null"))) {
                String message = new StringBuffer(String.valueOf(bundle.getString("mess_287a"))).append(s).append(bundle.getString("mess_286")).toString();
                JOptionPane.showMessageDialog(DiagramState.editor, message);
            }
        }
    }

    public boolean canConnectTo(GraphModel graphmodel, Object obj, Object obj1, Object obj2) {
        if (obj instanceof MixerNode || obj instanceof DividerNode || obj instanceof SeparatorNode) {
            DiagramModel diagramModel = (DiagramModel) graphmodel;
            diagramModel.connectThroughPoint(this, obj, obj1, obj2);
            return false;
        }
        if (obj instanceof CombNode && obj1 == ((CombNode) obj).getPort()) {
            DiagramModel diagramModel = (DiagramModel) graphmodel;
            String s = bundle.getString("connexionNoeudComb");
            diagramModel.connectWithConfirm(this, obj, obj1, obj2, s);
            return false;
        } else {
            return true;
        }
    }
}
