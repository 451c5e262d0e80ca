// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.util.Vector;

/** Selects the figures that are not selected, and only them. */
public class CmdSelectInvert extends Cmd {
    public CmdSelectInvert() {
        super("Invert Selection");
    }

    public void doIt() {
        Editor ce = Globals.curEditor();
        if (ce == null)
            return;
        Vector all = ce.getLayerManager().getContents();
        all.removeAll(ce.getSelectionManager().getFigs());
        ce.getSelectionManager().select(all);
    }
}
