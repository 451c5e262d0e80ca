package app.diag;

/**
 * Abstract base of the serializable ThermopTim nodes.
 */

public abstract class BaseNode2 extends ValdatecNode implements
		java.io.Serializable
{

	/**
	 * constructor with an empty string as the node's name
	 */
	public BaseNode2()
	{
		// Gives the node an empty name; use the other constructor to name it.
		super("");
	}
	
	// ---- Constructors --------------------------------------------------------
	/**
	 * Constructor with a string to give the name of the node.
	 * 
	 * @param name
	 *          the node's name
	 */

	public BaseNode2(final String name)
	{
		super(name);
	}

}
