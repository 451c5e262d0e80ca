/*
 * Base connection port that carries the flags DiagramModel reads when linking, plus three text
 * attributes. A new port starts connectable and enabled, not optional or hidden, with an empty
 * label and detail and a scale of "1".
 */
package app.diag;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * public class ValdatecPort extends NetPort implements Serializable
 * Classe de base pour la création des ports de connections
 */
public class ValdatecPort extends NetPort implements Serializable {

    /**
     * DiagramModel.canConnect needs a connectable source and a non-connectable destination, except
     * for HxPort sources.
     */
    public boolean connectable;

    public boolean optional;

    public boolean hidden;

    /**
     * Cleared on both ends by DiagramModel.connectInternal when both nodes report isConnectable.
     */
    public boolean enabled;

    private String label;
    private String detail;
    private String scale;
  
    private static Class pipeEdgeClass;

    public ValdatecPort(NetNode node) {
        super(node);
        optional = false;
        hidden = false;
        connectable = true;
        enabled = true;
        label = "";
        detail = "";
        scale = "1";
    }
    public final String getLabel() {
        return label;
    }
    public final void setLabel(String label) {
        this.label = label;
    }
    public final String getScale() {
        return scale;
    }
    public final void setScale(String scale) {
        this.scale = scale;
    }
    public final String getDetail() {
        return detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getNodeLabel() {
        ValdatecNode node = (ValdatecNode) super.getParentNode();
        return node.getPortName(this);
    }

    public final ValdatecNode getNode() {
        return (ValdatecNode)super.getParentNode();
    }

    /**
     * True only when label and detail are both non-null and non-empty. Whitespace alone counts as
     * set here, unlike in ConnectableNode.postConnect, which trims.
     */
    public boolean hasLabels() {
        return (label != null) && !label.equals("") && detail != null && !detail.equals("");
    }

    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    protected Class defaultEdgeClass(NetPort netport) {
        return ValdatecPort.pipeEdgeClass == null ? (ValdatecPort.pipeEdgeClass = ValdatecPort.loadClass("app.diag.PipeEdge")) : ValdatecPort.pipeEdgeClass;
    }

    public boolean canConnectTo(GraphModel graphmodel, Object obj) {
        // Besides NetPort's own check, this needs the exact same runtime class, so a subclass port
        // links only to ports of that same subclass.
        return super.canConnectTo(graphmodel, obj) && obj.getClass() == getClass();
    }
}
