// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.event;

/** Told when an editor's mode changes. */
public interface ModeChangeListener {
    void modeChange(ModeChangeEvent e);
}
