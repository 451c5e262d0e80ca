/*
 * Thermal port for exchange nodes and thermally connectable nodes, open as soon as it is created.
 * Its label names the exchanger or coupler that HxEdgeFig shows on the edge and uses for dialog
 * lookups.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Thermal port of an exchange node or of a thermally connectable node.
 */
public final class HxPort extends ValdatecPort implements Serializable {

    /**
     * Set to an empty string when an edge is deleted.
     */
    String label = "";
	private static Class hxEdgeClass;

	/* 
	 * Creates the port on its parent node and marks it open.
	 */
	public HxPort(NetNode p) {
	    super(p);
	    isOpen = true;
	    // Any other parent only causes a console warning; the port is still built.
	    if(!(p instanceof ExchNode || p instanceof ThermallyConnectable)) 
	        System.out.println("HxPort are only to be used on ExchNodes or ThermallyConnectableNodes");
	}
		
	protected Class defaultEdgeClass(NetPort inPort) {
	    // The HxEdge class is loaded by name once and cached; if it is missing,
	    // NoClassDefFoundError is thrown.
	    if (hxEdgeClass == null) {
	        try {
	            hxEdgeClass = Class.forName("app.struc.HxEdge");
	        } catch (ClassNotFoundException e) {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }
		return hxEdgeClass;
	}

	public boolean isComplete() {
	    return true;
	}
	
	/**
	 * Needs the superclass check and the same runtime class on the target, so an HxPort connects
	 * only to another HxPort.
	 */
	public boolean canConnectTo(GraphModel gm, Object toNet) {
	    if ( super.canConnectTo(gm, toNet)
	            &&  (toNet.getClass() == this.getClass()))  return true;
	    return false;
	}







}
