// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

/** Selects every figure of the current editor. */
public class CmdSelectAll extends Cmd {
    public CmdSelectAll() {
        super("Select All");
    }

    public void doIt() {
        Editor ce = Globals.curEditor();
        if (ce != null)
            ce.getSelectionManager().select(ce.getLayerManager().getContents());
    }
}
