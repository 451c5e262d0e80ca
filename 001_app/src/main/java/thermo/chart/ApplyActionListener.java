package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* The action listener for the Apply button
*/
 final class ApplyActionListener implements ActionListener
 {
  /**
   * The current chart
   */  
  private PsychroChart chart;   
       
 /**
  * Constructor for the action listener
  */
 ApplyActionListener(PsychroChart chart)
 {
    this.chart=chart;	
 }

 public	final void actionPerformed(ActionEvent event)
 {
  if (event.getActionCommand().equals("OK") )
	{
	 // Only the x-range computation holds chart.lock; reload, rescale and repaint run outside it.
	 synchronized (chart.lock)
	 {
	  chart.computeXRange();
	 }
	 chart.reloadFile(chart.paramFile);
	 chart.refreshScale();
	 chart.repaint(); 
	}
}
} // fin ApplyActionListener
