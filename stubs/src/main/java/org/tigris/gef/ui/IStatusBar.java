// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.ui;

/** Something that shows status messages. */
public interface IStatusBar {
    void showStatus(String s);
}
