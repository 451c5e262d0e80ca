/*
 * Entry point that resets the global flags, builds a vapor diagram and loads its fluid, sizes it
 * to nearly the whole screen, shows it, and then saves its parameters. A missing resource entry
 * shows a message and ends the program. A static-initializer failure only prints its cause.
 */
package thermo.chart;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

import app.util.GlobalFlags;

/**
 * Launcher that opens a VaporDiagram sized to the screen.
 */
public class Diag
{
    public static void main(String[] args)
    {
        GlobalFlags.reset();
        try
        {
            final VaporDiagram diagram = new VaporDiagram();
            diagram.initFluid();

            String os = System.getProperty("os.name");
            Toolkit tk = Toolkit.getDefaultToolkit();
            Dimension screen = tk.getScreenSize();

            // Leaves 10 pixels of width and 40 of height free; a 1920x1080 screen gives a
            // 1910x1040 window.
            diagram.setSize(screen.width - 10, screen.height - 40);
            diagram.repaint();
            diagram.setVisible(true);
            diagram.params.save();
        }
        catch (MissingResourceException e)
        {
            // Printing the trace before exiting keeps the name of the missing key visible on the
            // console.
            JOptionPane.showMessageDialog(new Frame(), "Error accessing international resource file. Check your inth2.zip file version");
            e.printStackTrace();
            System.exit(0);
        }
        catch (ExceptionInInitializerError eee)
        {
            System.out.println(eee.getException());
        }
    }
}
