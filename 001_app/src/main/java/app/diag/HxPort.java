package app.diag;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Ports sont les points d'attache des échangeurs, d'où le nom
 * et leur ajout aux temoins aussi
 **/
public final class HxPort extends ValdatecPort implements Serializable {
    String name="";
    private static Class edgeClass;

    public HxPort(NetNode parent) {
        super(parent);
        // Ports are hidden; the console warning does not stop construction on other parent types.
        hidden=true;
        if (!(parent instanceof ExchNode) &&(!(parent instanceof NodeProvider)))
            System.out.println("HxPort are only to be used on ExchNodes or ThermallyConnectableNodes");
    }

    public final String getName() {
        return name;
    }
     
    // permet de lier le port à un type d'échangeur
    protected final Class defaultEdgeClass(NetPort oppPort) {
        Class ec = edgeClass;
        if (ec == null) {
            try {
                ec = Class.forName("app.diag.HxEdge"); //sera mis en cache
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            edgeClass = ec;
        }
        return ec;
    }
 
    public final boolean hasLabels() {
        return true;
    }

    public final boolean canConnectTo(GraphModel gm, Object port) {
        // Requires an exact class match, so an HxPort only connects to another HxPort.
        if (super.canConnectTo(gm, port) &&(port.getClass() == this.getClass())) // connecte seulement des échangeurs
            return true;
        else
            return false;
    }
}
