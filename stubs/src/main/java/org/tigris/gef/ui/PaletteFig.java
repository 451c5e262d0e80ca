// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.ui;

/** A palette of drawing tools: subclasses put their buttons in defineButtons. */
public class PaletteFig extends ToolBar {
    public PaletteFig() {
        defineButtons();
    }

    public void defineButtons() {
    }
}
