/*
 * Entry point that resets the global flags, builds a gas diagram, initializes it and shows it.
 * Only on a system whose os.name is exactly "Mac OS" does it then stretch the frame and chart
 * panel to nearly the full screen. A missing resource entry ends the program after a message, and
 * a static-initializer failure only prints its cause.
 */
package thermo.chart;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import app.util.GlobalFlags;
import app.util.NumericUtils;

public class DiagGas {
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.defaultBundleBaseName, NumericUtils.defaultLocale);

    public static void main(String[] args) {
        GlobalFlags.reset();
        try {
            StringBuffer title = new StringBuffer(bundle.getString("Diag_thermo"));
            title.append(" ");
            title.append(bundle.getString("THERMOPTIM"));

            final GasDiagram diagram = new GasDiagram();
            diagram.initialize();
            diagram.show();

            String os = System.getProperty("os.name");
            // Every other system returns here and keeps the size the diagram gave itself.
            if (!os.equals("Mac OS")) {
                return;
            }

            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

            // The panel is kept 10 pixels narrower and 10 pixels shorter than the frame. On
            // 1920x1080 the panel is 1900x1050 and the frame is 1910x1040.
            diagram.chartPanel.setSize(screen.width - 20, screen.height - 30);
            diagram.setSize(screen.width - 10, screen.height - 40);
            // validate lays the frame out again with the new sizes before it is shown.
            diagram.validate();
            diagram.setVisible(true);
        } catch (MissingResourceException e)
        {
            JOptionPane.showMessageDialog(new Frame(),
                    "Error accessing international resource file. Check your inth2.zip file version");
            System.exit(0);
        } catch (ExceptionInInitializerError eee) {
            System.out.println(eee.getException());
        }
    }
}
