// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.DefaultGraphModel;

/** A named graph model with the layer that shows it. */
public class Diagram {
    protected String _name;
    protected GraphModel _gm;
    protected LayerPerspective _layer;

    public Diagram() {
        this("Diagram", new DefaultGraphModel(), null);
    }

    public Diagram(String name, GraphModel gm, LayerPerspective lay) {
        _name = name;
        _gm = gm;
        _layer = lay != null ? lay : new LayerPerspective(name, gm);
    }

    public GraphModel getGraphModel() { return _gm; }

    public LayerPerspective getLayer() { return _layer; }
}
