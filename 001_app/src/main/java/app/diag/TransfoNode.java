package app.diag;

/**
 * Node of a simulator process ("transfo"): its name must be unique among the
 * transfo nodes of the diagram (ValdatecNode.checkName).
 */
public abstract class TransfoNode extends BaseNode2
{
    public TransfoNode()
    {
	super();
    }

    public TransfoNode(final String name)
    {
	super(name);
    }
}
