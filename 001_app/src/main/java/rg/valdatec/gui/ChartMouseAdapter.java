/*
 * Mouse adapter that keeps a reference to one PsychroChart; the chart registers it on itself at
 * construction.
 */
package rg.valdatec.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ChartMouseAdapter
    extends MouseAdapter
{
    private PsychroChart chart;
	
    ChartMouseAdapter(PsychroChart chart)
    {
        this.chart = chart;
    }
	
    public final void mousePressed(MouseEvent e)
    {
        Object source = e.getSource();
    }
	
}
