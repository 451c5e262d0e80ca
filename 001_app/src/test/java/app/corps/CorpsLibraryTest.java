/*
 * JUnit tests that load substances from a CorpsLibrary, compute their full state and check that
 * the inverse functions recover the temperature or pressure they started from. They also check how
 * the library file is read and how a composed gas is added. Each test snapshots the composed-gas
 * file before it runs and writes it back afterwards, because some tests rewrite it. Calls that may
 * raise modal dialogs run through whileClosingDialogs, so the tests can assert either no message
 * or a given one.
 */
package app.corps;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Substances by name from the library (run/data), their states and inverse functions. */
class CorpsLibraryTest {

    /**
     * Relative path, so it resolves against the working directory the tests run from.
     */
    private static final Path COMPOSED = Paths.get("data", "gaz_composes.txt");
    private String composedFile;
    private CorpsLibrary library;

    @BeforeEach
    void load() throws IOException {
        // ISO-8859-1 maps every byte to one char, so writing the string back in restore gives the
        // exact original bytes.
        composedFile = new String(Files.readAllBytes(COMPOSED), StandardCharsets.ISO_8859_1);
        library = new CorpsLibrary();
    }

    @AfterEach
    void restore() throws IOException {
        // Runs even after a failed test, undoing the rewrites made by addComposedCorps and by the
        // malformed-file test.
        Files.write(COMPOSED, composedFile.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void waterStateAndBackFromEnthalpy() {
        StringBuilder messages = new StringBuilder();
        Corps water = library.getCorps("water", false);
        assertTrue(water instanceof Water);
        // The state computation runs under the watcher so that any dialog it raises is closed
        // instead of blocking the test, and its text is recorded.
        double t = whileClosingDialogs(messages, () -> {
            water.etat_complet(450.0, 5.0, 1.0);
            return water.inv_hp_T(water.H, 5.0);
        });
        assertEquals(2804.0, water.H, 5.0); // superheated steam, steam tables
        assertEquals(450.0, t, 0.5);
        assertEquals("", messages.toString());
    }

    @Test
    void waterVapourAboveThreeHundredFiftyCelsiusBackFromVolumeBelowSaturationPressure() {
        StringBuilder messages = new StringBuilder();
        Corps water = library.getCorps("water", false);
        double psat = water.psat_T(635.0, 0.0);
        double p = whileClosingDialogs(messages, () -> {
            // At 0.8 of the saturation pressure for 635 K, the state is vapour, so inv_vT_p must
            // find a pressure on the vapour branch.
            water.etat_complet(635.0, 0.8 * psat, 1.0);
            return water.inv_vT_p(water.V, 635.0);
        });
        // between 623.15 K and the critical point, superheated vapour lies below psat
        assertEquals(0.8 * psat, p, 0.001 * psat);
        assertEquals("", messages.toString());
    }

    @Test
    void pengRobinsonLiquidStateAndBackFromEnthalpy() {
        StringBuilder messages = new StringBuilder();
        Corps r134a = library.getCorps("R134a", false);
        assertTrue(r134a instanceof GasComponent);
        double t = whileClosingDialogs(messages, () -> {
            r134a.etat_complet(280.0, 10.0, 0.0);
            return r134a.inv_hp_T(r134a.H, 10.0);
        });
        assertEquals(209.0, r134a.H, 3.0); // compressed liquid, close to saturated liquid at 7 C
        assertEquals(280.0, t, 0.5);
        assertEquals("", messages.toString());
    }

    @Test
    void idealGasMixtureStateAndBackFromEnthalpy() {
        Corps air = library.getCorps("air", false);
        assertTrue(air instanceof ModifiableGasCorps);
        assertEquals(28.964, air.M, 0.01);
        air.etat_complet(600.0, 2.0, 1.0);
        // ideal gas: v = R T / (M p)
        assertEquals(8.314 * 600.0 / 100.0 / 2.0 / air.M, air.V, 1e-9);
        assertEquals(600.0, air.inv_hp_T(air.H, 2.0), 0.1);
    }

    @Test
    void libraryReadAndComposedGasAdded() {
        assertTrue(library.allCorps.containsKey("air"));
        assertTrue(library.allCorps.containsKey("natural gas"));
        assertTrue(library.composedCorps.containsKey("biogas"));

        // The first array gives fractions that sum to 1, and the expected molar mass below is
        // computed from them.
        library.addComposedCorps("test mix", new String[] {"N2", "CO2"}, new double[] {0.5, 0.5},
                new double[] {0.389, 0.611});
        // the composed file was rewritten: a new library reads the gas back
        Corps mix = new CorpsLibrary().getCorps("test mix", false);
        assertNotNull(mix);
        // 0.5 * 28.0134 + 0.5 * 44.0098 = 36.0116.
        assertEquals(0.5 * 28.0134 + 0.5 * 44.0098, mix.M, 1e-6);
        assertNotNull(new CorpsLibrary().getCorps("biogas", false));
    }

    @Test
    void unknownSubstanceNameGivesNullAndMessage() {
        StringBuilder messages = new StringBuilder();
        Corps none = whileClosingDialogs(messages, () -> library.getCorps("no such gas", true));
        assertNull(none);
        assertTrue(messages.toString().contains("no such gas does not exist"), messages.toString());
        // without "closing" no message is shown
        messages.setLength(0);
        assertNull(whileClosingDialogs(messages, () -> library.getCorps("no such gas", false)));
        assertEquals("", messages.toString());
    }

    @Test
    void malformedLibraryLineGivesNullAndMessage() throws IOException {
        // The file has a header line, one gas line with a tab after the name and a single
        // component entry, and a closing line.
        Files.write(COMPOSED, "Composed gases file\nbad gas\tN2;0.5\nFin\n".getBytes(StandardCharsets.ISO_8859_1));
        CorpsLibrary withBadLine = new CorpsLibrary();
        // The name is still registered, so the failure shows only when getCorps tries to build the
        // substance.
        assertTrue(withBadLine.composedCorps.containsKey("bad gas"));
        StringBuilder messages = new StringBuilder();
        Corps bad = whileClosingDialogs(messages, () -> withBadLine.getCorps("bad gas", true));
        assertNull(bad);
        assertTrue(messages.toString().contains("Unable to create the substance bad gas"), messages.toString());
    }

    interface Action<T> {
        T run();
    }

    /** Runs the action while a watcher closes every modal message dialog and keeps its text. */
    static <T> T whileClosingDialogs(StringBuilder messages, Action<T> action) {
        // Polls every 50 ms for any showing JDialog, then records and closes it.
        Thread watcher = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = find((JDialog) w);
                        synchronized (messages) {
                            // A dialog with no JOptionPane adds nothing. The lock guards the
                            // builder, because the watcher may still be appending when the test
                            // thread reads it.
                            messages.append(pane == null ? "" : String.valueOf(pane.getMessage()));
                        }
                        // Disposal is queued on the Swing event thread, and closing the modal
                        // dialog lets the blocked action continue.
                        SwingUtilities.invokeLater(w::dispose);
                        // The pause gives the disposal time to take effect, so the same dialog is
                        // not recorded twice.
                        try { Thread.sleep(300); } catch (InterruptedException e) { return; }
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, a watcher that is still running cannot keep the JVM alive.
        watcher.setDaemon(true);
        watcher.start();
        try {
            return action.run();
        } finally {
            // Interrupting in finally stops the watcher even if the action throws, and its sleep
            // then ends with InterruptedException and returns.
            watcher.interrupt();
        }
    }

    /**
     * Depth-first search that returns the first JOptionPane in the component tree, or null if
     * there is none.
     */
    private static JOptionPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return (JOptionPane) child;
            if (child instanceof java.awt.Container) {
                JOptionPane p = find((java.awt.Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }
}
