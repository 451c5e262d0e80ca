package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;

/**
 * Basic node for the flow structure
 */
public abstract class BasicValdatecNode extends ValdatecNode implements Serializable {
	
	/**
	 * @param name  The node name
	 */
	public BasicValdatecNode(String name) {
		
		super(name);
	}
	
	/** 
	 * Calls the previous constructor
	 */
	public BasicValdatecNode() {
		
		// A node made this way has an empty name until one is set. These nodes are never active,
		// so edges leave their ports free.
		super("");
	}

	/**
	 * @return  (boolean) : true
	*/
	public boolean canConnectTo(GraphModel gm, Object port, Object endport, Object edge) {return true;}

	/** Does nothing after a connection */
	public void postConnect(GraphModel gm, Object port, Object endport, Object edge) {return;}
	
	/** Basic nodes are never active */
	public final boolean isActive() {return false;}
}
