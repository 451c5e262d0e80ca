// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.util.Vector;

/** Selects the figure after (or, built with true, before) the selected one, going round. */
public class CmdSelectNext extends Cmd {
    protected boolean _previous;

    public CmdSelectNext(boolean previous) {
        super(previous ? "Select Previous" : "Select Next");
        _previous = previous;
    }

    public void doIt() {
        Editor ce = Globals.curEditor();
        if (ce == null)
            return;
        Vector all = ce.getLayerManager().getContents();
        if (all.isEmpty())
            return;
        Vector sel = ce.getSelectionManager().getFigs();
        int i = sel.isEmpty() ? -1 : all.indexOf(sel.lastElement());
        int n = all.size();
        i = i < 0 ? (_previous ? n - 1 : 0) : (i + (_previous ? n - 1 : 1)) % n;
        ce.getSelectionManager().select((org.tigris.gef.presentation.Fig) all.elementAt(i));
    }
}
