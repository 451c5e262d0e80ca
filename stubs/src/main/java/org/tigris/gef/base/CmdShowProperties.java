// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.util.Vector;

/** Shows the size of the selection in the status bar (the project gives its own dialogs). */
public class CmdShowProperties extends Cmd {
    public CmdShowProperties() {
        super("Properties");
    }

    public void doIt() {
        Editor ce = Globals.curEditor();
        Vector v = ce == null ? new Vector() : ce.getSelectionManager().getFigs();
        Globals.showStatus(v.size() + " selected");
    }
}
