/*
 * Holds the diagram's nodes and edges and decides which port pairs may be linked. Every connect
 * path first runs canConnect, which rejects a repeated source-to-destination edge and then asks
 * both ports' canConnectTo. An accepted pair goes to connectInternal, which attaches the edge,
 * clears the end nodes' inlet and outlet flags and registers the edge. Nodes send some links to
 * connectWithConfirm, which asks for confirmation, inserts a transformation point node and wires
 * the link through it. The find methods scan the node list in order and return the first match.
 */
package app.diag;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ResourceBundle;
import java.util.Vector;

import app.util.NumericUtils;

import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigText;

/**
 * Classe du Model pour gérer les connections
 */
public final class DiagramModel extends DefaultGraphModel {

    /**
     * Loaded once for the class. It supplies the dialog texts and the name passed to
     * DiagramState.createNode for the transformation point.
     */
    private static ResourceBundle messages;

    static {
        messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    public final boolean canConnect(Object obj, Object obj1) {
        if (obj instanceof NetPort && obj1 instanceof NetPort) {
            ValdatecPort sourcePort = (ValdatecPort) obj;
            ValdatecPort destPort = (ValdatecPort) obj1;
            // Only the same direction is checked, so an existing edge B to A does not block A to
            // B.
            for (int i = 0; i < ((DefaultGraphModel) this).getEdges().size(); i++) {
                NetEdge netedge = (NetEdge) ((DefaultGraphModel) this).getEdges().elementAt(i);
                if (sourcePort == (ValdatecPort) ((DefaultGraphModel) this).getSourcePort(netedge)
                        && destPort == (ValdatecPort) ((DefaultGraphModel) this).getDestPort(netedge))
                    return false;
            }

            // HxPort sources skip the connectable test. Other pairs need a connectable source and
            // a non-connectable destination: source true with destination false passes, but two
            // connectable ports fail.
            if (sourcePort instanceof HxPort) {
                if (sourcePort != destPort && sourcePort.canConnectTo(this, destPort)
                        && destPort.canConnectTo(this, sourcePort))
                    return true;
                else
                    return false;
            } else if (sourcePort != destPort && sourcePort.connectable && !destPort.connectable
                    && sourcePort.canConnectTo(this, destPort)
                    && destPort.canConnectTo(this, sourcePort))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    public final void connectThroughPoint(Object obj, Object obj1, Object obj2, Object obj3) {
        String s = messages.getString("connexionNoeuds");
        connectWithConfirm(obj, obj1, obj2, obj3, s);
    }

    /**
     * obj and obj1 are the nodes, obj3 is obj's port and obj2 is obj1's port. Nothing changes if
     * the dialog is declined.
     */
    public final void connectWithConfirm(Object obj, Object obj1, Object obj2, Object obj3, String s) {
        boolean flag = NumericUtils.confirmDialog(DiagramState.editor, messages.getString("OK"),
                messages.getString("Annuler"), messages.getString("ATTENTION"), s);
        if (flag) {
            ValdatecNode node = (ValdatecNode) obj;
            ValdatecNode otherNode = (ValdatecNode) obj1;
            Point location = ((Fig) node.presentation).getLocation();
            Point otherLocation = ((Fig) otherNode.presentation).getLocation();
            // The point is placed at the integer midpoint of the two figures' locations. For
            // example, (100,40) and (301,120) give (200,80), and the point gets a 100 by 100 box.
            Rectangle rectangle = new Rectangle((location.x + otherLocation.x) / 2, (location.y + otherLocation.y) / 2, 100, 100);
            TPNode tpnode = (TPNode) DiagramState.createNode("", messages.getString("transfoPoint"), rectangle);
            // The node is initialized, added to the model and placed on the panel before any edge
            // is made to its inlet or outlet port.
            tpnode.initialize(null);
            super.addNode(tpnode);
            tpnode.postPlacement(DiagramState.panel);
            ValdatecPort nodePort = (ValdatecPort) obj3;
            ValdatecPort otherPort = (ValdatecPort) obj2;
            // Whichever port is connectable becomes the upstream end: it feeds the point's inlet,
            // and the point's outlet feeds the other port. Each connect call runs canConnect
            // again, so a refused pair makes no edge. If neither port is connectable, the point is
            // added with no links.
            if (nodePort.connectable) {
                connect(nodePort, ((ValdatecNode) tpnode).inletPort);
                connect(((ValdatecNode) tpnode).outletPort, otherPort);
            }
            if (otherPort.connectable) {
                connect(otherPort, ((ValdatecNode) tpnode).inletPort);
                connect(((ValdatecNode) tpnode).outletPort, nodePort);
            }
        }
    }

    /**
     * The requested edge class is ignored; only the port pair is checked.
     */
    public final boolean canConnect(Object obj, Object obj1, Class class1) {
        return canConnect(obj, obj1);
    }

    public final Object connect(Object obj, Object obj1) {
        // Returns null both for a refused pair and for arguments that are not ports.
        if (!canConnect(obj, obj1))
            return null;
        if (obj instanceof NetPort && obj1 instanceof NetPort) {
            NetPort netport = (NetPort) obj;
            NetPort netport1 = (NetPort) obj1;
            NetEdge netedge = netport.makeEdgeFor(netport1);
            return connectInternal(netport, netport1, netedge);
        } else {
            return null;
        }
    }

    public final Object connectNamed(Object obj, Object obj1, String s) {
        if (!canConnect(obj, obj1))
            return null;
        // Only HxPort pairs get named links. Both ports take the same name, and both owner node
        // figures are highlighted with highlightOnExit cleared before the edge is made.
        if (obj instanceof HxPort && obj1 instanceof HxPort) {
            HxPort hxport = (HxPort) obj;
            ValdatecPort port = (ValdatecPort) obj;
            hxport.name = s;
            ValdatecNode node = port.getNode();
            NodeFig nodefig = node.presentation;
            nodefig.highlightOnExit = false;
            nodefig.highlight();
            hxport = (HxPort) obj1;
            port = (ValdatecPort) obj1;
            hxport.name = s;
            node = port.getNode();
            nodefig = node.presentation;
            nodefig.highlightOnExit = false;
            nodefig.highlight();
            return connectInternal((NetPort) obj, port,
                    ((NetPort) obj).makeEdgeFor(port));
        } else {
            return null;
        }
    }

    public final Object connect(Object obj, Object obj1, Class class1) {
        if (!canConnect(obj, obj1)) {
            // Unlike the other connect paths, this one prints a refused pair to standard output.
            System.out.println("illegal connection Valdatec");
            return null;
        }
        if (obj instanceof NetPort && obj1 instanceof NetPort) {
            NetPort netport = (NetPort) obj;
            NetPort netport1 = (NetPort) obj1;

            try {
                // The edge is built by reflection with class1's no-argument constructor. If that
                // fails, null is returned and nothing is added.
                NetEdge netedge = (NetEdge) class1.newInstance();
                return connectInternal(netport, netport1, netedge);
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    protected final Object connectInternal(NetPort netport, NetPort netport1, NetEdge netedge) {
        netedge.connect(this, netport, netport1);
        if (netport instanceof ValdatecPort && netport1 instanceof ValdatecPort) {
            ValdatecPort sourcePort = (ValdatecPort) netport;
            ValdatecPort destPort = (ValdatecPort) netport1;
            ValdatecNode sourceNode = sourcePort.getNode();
            ValdatecNode destNode = destPort.getNode();
            // Clears the source node's outlet flag and the destination node's inlet flag. The
            // ports are disabled only when both nodes report isConnectable.
            sourceNode.hasOutlet = false;
            destNode.hasInlet = false;

            if (sourceNode.isConnectable() &&
                    destNode.isConnectable()) {
                sourcePort.enabled = false;
                destPort.enabled = false;

            }
        }


        super.addEdge(netedge);
        return netedge;
    }

    public final ValdatecNode findNodeInView(String label, String typeName, LayerPerspective layerperspective) {

        // Looks up each node's figure in the given layer and compares its label text. The first
        // node matching both type name and label is returned, or null if none matches.
        Vector nodes = super.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            ValdatecNode node = (ValdatecNode) nodes.elementAt(i);
            NodeFig nodefig = (NodeFig) node.presentationFor(layerperspective);
            if (node.getTypeName().equals(typeName)) {
                if (((FigText) nodefig.label).getText().equals(label)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Matches on the node's own name rather than its drawn label, so no layer is needed.
     */
    public final ValdatecNode findNode(String name, String typeName) {
        Vector nodes = super.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            ValdatecNode node = (ValdatecNode) nodes.elementAt(i);
            if (node.getTypeName().equals(typeName)) {
                if (node.getName().equals(name)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findNodeInView, but keyed on display name instead of type name.
     */
    public final ValdatecNode findNodeByKind(String label, String displayName, LayerPerspective layerperspective) {

        Vector nodes = super.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            ValdatecNode node = (ValdatecNode) nodes.elementAt(i);
            NodeFig nodefig = (NodeFig) node.presentationFor(layerperspective);
            if (node.getDisplayName().equals(displayName)) {
                if (((FigText) nodefig.label).getText().equals(label)) {
                    return node;
                }
            }
        }
        return null;
    }
}
