/*
 * Shows text from a reader as the tabs of a JTabbedPane, each tab holding an uneditable AWT text
 * area. The first line names the first tab, the following lines fill it, and a line "&&" closes
 * that tab and makes the next line the next tab's name; for example the lines A, x, &&, B, y give
 * tab A holding x and tab B holding y.
 */
package app.util;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/** A JFrame that presents a simple tabbed text document.
 */
public final class TabbedTextFrame extends JFrame {
    private BufferedReader reader;

    public TabbedTextFrame(BufferedReader reader, String title) {
        super(title);
        try {
            this.reader = reader;
            setSize(350, 550);
            // If the reader reports nothing ready at the start, an empty frame is shown.
            if (this.reader.ready()) {
                buildTabs();
            }
            setVisible(true);
        } catch (IOException exc) {
            // passes the I/O error on without declaring it
            throw sneakyThrow(exc);
        }
    }
    
    private void buildTabs() {
        TextArea text = new TextArea("", 0, 0, ((java.awt.TextArea.SCROLLBARS_VERTICAL_ONLY)));
        JTabbedPane tabbed = new JTabbedPane();
        Panel panel = new Panel(new BorderLayout());
        text.setEditable(false);
        try {
            String tabName = reader.readLine();
            // Reading stops as soon as ready() is false, so the last tab is added after the loop;
            // an IOException discards every tab, because the pane is attached only at the end.
            while (reader.ready()) {
                String line = reader.readLine();
                if (line.equals("&&")) {
                    panel.add("Center", text);
                    tabbed.addTab(tabName, panel);
                    panel = new Panel(new BorderLayout());
                    text = new TextArea("", 0, 0, ((java.awt.TextArea.SCROLLBARS_VERTICAL_ONLY)));
                    text.setEditable(false);
                    tabName = reader.readLine();
                } else {
                    text.append(line + "\n");
                }
            }
            panel.add("Center", text);
            tabbed.addTab(tabName, panel);
            getContentPane().add(tabbed);
        } catch (IOException exc) {
            JOptionPane.showMessageDialog(this, "Error accessing reference file.");
        }
    }

    /**
     * The unchecked cast lets the checked IOException leave the constructor without a throws
     * clause. The RuntimeException return type lets callers write throw, although the method
     * always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
