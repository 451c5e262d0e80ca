package app.diag;

public final class NodeLabel extends LabelFig
{
    public NodeLabel(int x, int y, int w, int h) { super(x, y, w, h);  }

    // also renames the owning node
    public final void setText(String s)
    {
	// With no owner only the text changes; no node is renamed.
	super.setText(s);
	ValdatecNode n = (ValdatecNode) this.getOwner();
	if(n != null) n.setName(s);
    } // end setText
} // end class NodeLabel
