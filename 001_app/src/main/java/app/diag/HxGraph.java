package app.diag;

import javax.swing.JScrollPane;

import org.tigris.gef.base.Editor;
import org.tigris.gef.graph.presentation.JGraph;

/**
 * Extends JGraph to bind the DeleteCmd to the delete key and expose its scroll pane.
 **/
public final class HxGraph extends org.tigris.gef.graph.presentation.JGraph {
     
    public HxGraph() {
        super();
        // 127 is the Delete key code, bound with no modifiers.
        bindKey(new DeleteCmd(), 127, 0);
    }

    public HxGraph(org.tigris.gef.base.Editor ed) {
        super(ed);
        bindKey(new DeleteCmd(), 127, 0);
    }

    /**
     * Gives callers the scroll pane JGraph keeps in _scroll.
     */
    public final JScrollPane getScrollPane() {
        return _scroll;
    }
}
