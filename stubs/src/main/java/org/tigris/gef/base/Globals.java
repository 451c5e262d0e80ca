// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.base;

import java.util.Vector;

import org.tigris.gef.ui.IStatusBar;

/** State shared by all editors: the current editor and mode, the clipboard, the status bar. */
public class Globals {
    /** Figures copied, for pasting. */
    public static Vector clipBoard;
    private static Editor _curEditor;
    private static Mode _mode;
    private static boolean _sticky;
    private static IStatusBar _statusBar;
    private static String _lastDirectory;
    private static final Prefs _prefs = new Prefs();

    public static Editor curEditor() { return _curEditor; }

    public static void curEditor(Editor e) { _curEditor = e; }

    /** The mode chosen last (from a palette), which an editor takes up when the mouse enters it. */
    public static Mode mode() { return _mode; }

    public static void mode(Mode m) { _mode = m; }

    /** Whether a tool stays chosen after use (it never does here). */
    public static boolean getSticky() { return _sticky; }

    public static void setStatusBar(IStatusBar sb) { _statusBar = sb; }

    public static void showStatus(String s) {
        if (_statusBar != null)
            _statusBar.showStatus(s);
    }

    public static void setLastDirectory(String s) { _lastDirectory = s; }

    public static Prefs getPrefs() { return _prefs; }
}
