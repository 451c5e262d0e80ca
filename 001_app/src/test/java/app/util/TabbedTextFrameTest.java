/*
 * Checks that TabbedTextFrame splits a text file into tabs at each "&&" line and titles each tab
 * with that section's first line.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabbedTextFrameTest {

    @Test
    void eachAmpersandLineOpensTheNextTab(@TempDir Path dir) throws Exception {
        // Two sections, "First" and "Second"; the "&&" line itself becomes neither a tab nor a
        // title.
        Path file = Files.writeString(dir.resolve("quickref.txt"),
                "First\nline one\n&&\nSecond\nline two\nline three\n");
        TabbedTextFrame frame = new TabbedTextFrame(new BufferedReader(new FileReader(file.toFile())),
                "Quick reference");
        try {
            // Assumes the tabbed pane is the content pane's first child; otherwise the cast throws
            // ClassCastException.
            JTabbedPane tabs = (JTabbedPane) frame.getContentPane().getComponent(0);
            assertEquals(2, tabs.getTabCount());
            assertEquals("First", tabs.getTitleAt(0));
            assertEquals("Second", tabs.getTitleAt(1));
        } finally {
            frame.dispose();
        }
    }
}
