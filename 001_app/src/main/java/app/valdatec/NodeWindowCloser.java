/*
 * Window listener for an ImportExportFrame that disposes the frame only when the closing event
 * comes from that frame itself.
 */
package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class NodeWindowCloser extends WindowAdapter
{
    private ImportExportFrame owner;


    NodeWindowCloser(ImportExportFrame importexportframe)
    {
        owner = importexportframe;
    }


    public final void windowClosing(WindowEvent e)
    {
        Object object = e.getSource();
        if(object == owner)
            owner.dispose();
    }
}
