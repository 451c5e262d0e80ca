package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Valdatec Port implementation with Pipe edge connections <br>
 */
public final class PipeNode extends ValdatecPort implements Serializable {

	/**
	 * @param node the node in this port
	 */
	public PipeNode(NetNode node) {
		super(node);
	}

	/**
	 * boolean method to determinate if connection to
	 * specified port is possible
	 * 
	 * @param gm model for edge
	 * @param toP destination port
	 * 
	 * @return true if it is possible
	 */
	public final boolean canConnectTo(GraphModel gm, Object toP) {
		// Besides the inherited checks, the target must be exactly this port class; a subclass of
		// it does not match.
		return super.canConnectTo(gm, toP) && toP.getClass() == getClass();
	}

	/**
	 * Method to determinate the default edge for this port<br>
	 * 
	 * @param toPort destination port
	 * 
	 * @return default edge class for this port
	 */
	protected final Class defaultEdgeClass(NetPort toPort) {
		// The edge class is looked up by name once and kept in a static field shared by all
		// instances; a failed lookup becomes an Error.
		if (cachedPipeEdgeClass == null) {
			try {
				cachedPipeEdgeClass = Class.forName("app.struc.PipeEdge");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cachedPipeEdgeClass;
	}

	private static Class cachedPipeEdgeClass;

}
