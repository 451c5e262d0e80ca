/*
 * Entry point for the humid-air chart. It resets the global flags, builds and initializes a
 * psychrometric chart and shows it. Only when os.name is exactly "Mac OS" does it go on to enlarge
 * the frame and its chart panel to nearly the full screen. A missing resource entry ends the
 * program after a message.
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

/**
 * Launcher for the psychrometric chart (humid air diagram).
 */
public class Diag_psychro
{
    /**
     * The bundle loads when the class initializes, before main's try block runs.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.defaultBundleBaseName,
            NumericUtils.defaultLocale);

    public static void main(String[] args)
    {
        GlobalFlags.reset();
        try
        {
            StringBuffer title = new StringBuffer(bundle.getString("Diag_psychro"));
            title.append(" ");
            title.append(bundle.getString("THERMOPTIM"));

            final PsychroChart chart = new PsychroChart();
            chart.initialize();
            chart.show();

            String os = System.getProperty("os.name");

            // Any other os.name returns here with the chart already showing at its own size.
            if (!os.equals("Mac OS")) {
                return;
            }

            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension screen = tk.getScreenSize();
            // For a 1440x900 screen this gives a 1420x870 panel and a 1430x860 frame.
            chart.chartPanel.setSize(screen.width - 20, screen.height - 30);
            chart.setSize(screen.width - 10, screen.height - 40);
            chart.validate();
            chart.setVisible(true);
        }
        catch (MissingResourceException e)
        {
            JOptionPane.showMessageDialog(new Frame(),
                    "Error accessing international resource file. Check your inth2.zip file version");
            System.exit(0);
        }
        catch (ExceptionInInitializerError eee)
        {
            // Only the cause of a static-initializer failure is printed, and the program keeps
            // running.
            System.out.println(eee.getException());
        }
    }
}
