package app.struc;

import java.awt.event.KeyEvent;

import org.tigris.gef.base.Editor;
import org.tigris.gef.graph.presentation.JGraph;

/**
 * gestionnaire d'evenements alternatifs issus de la touche EFF
 */
public final class DeleteKeyGraph extends JGraph {
	
    /**
     * Both constructors bind the Delete key with no modifiers to CmdDeleteFromDiagram, whichever
     * editor setup is used.
     */
    public DeleteKeyGraph()
    {
        // key binding initialization
        bindKey(new CmdDeleteFromDiagram(), KeyEvent.VK_DELETE, 0);
    }


    public DeleteKeyGraph(Editor ed)
    {
        super(ed);

        // key binding initialization
        bindKey(new CmdDeleteFromDiagram(), KeyEvent.VK_DELETE, 0);
    }

}
