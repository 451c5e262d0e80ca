package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.presentation.FigText;

import app.util.NumericUtils;

/**
 * Creates the model used to draw the flowsheet
 */
public final class ValdatecGraphModel extends DefaultGraphModel {

	/** Current language bundle */
	static private ResourceBundle messages =
	ResourceBundle.getBundle(NumericUtils.bundleBaseName , NumericUtils.locale);
	
	/** 
	 * Can an edge be drawn between two components of the flowsheet?
	 * @return  boolean: false if not
	*/
	public boolean canConnect(Object startPort, Object endPort) {
		
		// Both ports are expected to be ValdatecPorts; they are cast without a further check.
		if((startPort instanceof NetPort) && (endPort instanceof NetPort)) {
			ValdatecPort p1 = (ValdatecPort)startPort;
			ValdatecPort p2 = (ValdatecPort)endPort;
			
			// Impossible to draw a second edge from the same start port to the same end port
			for (int i = 0; i < getEdges().size(); i++) {
				NetEdge edge = (NetEdge)getEdges().elementAt(i);
				// The test is directional: an existing edge from p2 to p1 does not block one from
				// p1 to p2.
				if((p1 == ((ValdatecPort)getSourcePort(edge))) && (p2 == ((ValdatecPort)getDestPort(edge)))) return false;
			}
			
			// A HX start port only needs another port that accepts the connection
			if(p1 instanceof HxPort) {
				
				// Impossible if the start and end ports are the same 
				if(p1 == p2) return false;
				
				// Or if one of them can't be connected to the other
				if(p1.canConnectTo(this, p2) && p2.canConnectTo(this, p1)) 
				return true;
				else
				return false;
			}
			
			// Other ports connect only from a source port to a non-source port
			if((p1 != p2) && (p1.isSource) && (!p2.isSource) && (p1.canConnectTo(this, p2)) && (p2.canConnectTo(this, p1))) 
			return true;
			
			else return false;
		} else {return false;}
	}
	
	public boolean canConnect(Object startPort, Object endPort, Class edgeType) 
	{
		// The edge type plays no part in the check.
		return canConnect(startPort, endPort);
	}

	public Object connect(Object startPort, Object endPort) {
		// A refused pair gives null. The start port decides the class of the new edge.
		if (!canConnect(startPort, endPort)) return null;
		if ((startPort instanceof NetPort) && (endPort instanceof NetPort)) {
			NetPort p1 = (NetPort) startPort;
			NetPort p2 = (NetPort) endPort;
			// Un pipe/pipeEdge est un type d'edge
			NetEdge edge = p1.makeEdgeFor(p2);
			return connectInternal(p1,p2,edge);
		} else {
		    return null;
		}
	}

	public Object connect(Object startPort, Object endPort, Class edgeType ) {
		if (!canConnect(startPort, endPort)) {
			System.out.println("illegal connection Valdatec");
			return null;
		}

		if ((startPort instanceof NetPort) &&
		    (endPort instanceof NetPort)) {
			NetPort p1 = (NetPort) startPort;
			NetPort p2 = (NetPort) endPort;
		  try {
		      // edgeType needs an accessible no-argument constructor. If it cannot be
		      // instantiated, null is returned, the same as for a refused connection.
		      NetEdge edge = (NetEdge) edgeType.newInstance();
		      return connectInternal(p1,p2,edge);
		    }
		  catch (InstantiationException ex){
			  return null;
		  }catch (IllegalAccessException ex) {
			  return null;
		  }
		} else {
			return null;
		}
	}

	protected Object connectInternal(NetPort p1, NetPort p2, NetEdge edge){
		// The edge is connected to its ports before it is added to the model.
		edge.connect(this, p1, p2);
		if (p1 instanceof ValdatecPort && p2 instanceof ValdatecPort) {
	            ValdatecPort a = (ValdatecPort)p1;
	            ValdatecPort b = (ValdatecPort)p2;
		    ValdatecNode aNet = a.getOwnerNode();
		    ValdatecNode bNet = b.getOwnerNode();

		    // Ports are marked taken only when both owner nodes are active. BasicValdatecNode is
		    // never active, so its ports stay free.
		    if (aNet.isActive() && bNet.isActive()) {
		    	a.isFree = false;
		    	b.isFree = false;
		    }
		    // The end node is flipped whenever it is active, whatever the start node is.
		    if (bNet.isActive()) bNet.flipped = true;
		}

		addEdge(edge);
		return edge;
	}

	// Finds the node whose name figure shows the given text and whose name matches altKey.
        // These are two different functions just because there are two different keys
	public ValdatecNode findNodeByKey(String key, String altKey, LayerPerspective layer) {

		// Returns the first node whose localized name equals altKey and whose name figure in the
		// layer shows key, or null if there is none. Each node must have a FigValdatec in that layer.
		Vector nodes = this.getNodes();
		for(int i=0; i<nodes.size(); i++) {

			ValdatecNode test = (ValdatecNode)nodes.elementAt(i);
			FigValdatec figTest = (FigValdatec)test.presentationFor(layer);
			if (test.getLocalizedName().equals(altKey)
			&& ((FigText)figTest.nameText).getText().equals(key)) return test;
		}
		return null;
	}
	public ValdatecNode findNodeByAltKey(String key, String altKey, LayerPerspective layer) {

		Vector nodes = this.getNodes();
		for (int i=0; i<nodes.size(); i++) {

			ValdatecNode test = (ValdatecNode)nodes.elementAt(i);
			FigValdatec figTest = (FigValdatec)test.presentationFor(layer);
			// This is the same search, but altKey is compared with the display name.
			if (test.getDisplayName().equals(altKey)
			&& ((FigText)figTest.nameText).getText().equals(key)) return test;
		}
		return null;
	}

}
