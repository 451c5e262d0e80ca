package app.diag;

/**
 * Process node with its own simulator window (compression, expansion, exchange,
 * combustion, external process).
 */
public abstract class ProcessNode extends TransfoNode
{
    public ProcessNode()
    {
	super();
    }

    public ProcessNode(final String name)
    {
	super(name);
    }
}
