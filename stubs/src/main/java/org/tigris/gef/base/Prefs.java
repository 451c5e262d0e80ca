// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.awt.Color;

/** Drawing preferences. */
public class Prefs {
    protected Color _rubberbandColor = Color.blue;

    public Color getRubberbandColor() { return _rubberbandColor; }
}
