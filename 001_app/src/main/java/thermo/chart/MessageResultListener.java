/*
 * Stores the selector's outcome in the chart. OK_Message refreshes the selection and copies the
 * selected node's text and result type, or resets gasName to empty and corpsH to 0 when nothing is
 * selected. Any other command marks the chart cancelled and resets both.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* The action listener for the message dialog   
*/
final class MessageResultListener implements ActionListener
  {
   /**
 	* The current chart
 	*/
   private PsychroChart chart;
 	 
  /**
 	* Message listener constructor
 	*/
   MessageResultListener(PsychroChart chart)
 	{
 	 this.chart=chart;
 	}	      
   
   public final void actionPerformed(ActionEvent event)
   {
    if (event.getActionCommand().equals("OK_Message"))
	 {
	  chart.selector.updateSelection();
	  if (chart.selector.selector.selectedNode != null)
		{
		chart.gasName = chart.selector.selector.selectedNode.toString();
		chart.corpsH = chart.selector.result_type;
		}
	  else 
		{
		chart.gasName = new String();
		chart.corpsH = 0;	
	 	}
     }
	 else 
	 {
	  chart.cancelled =true;
	  chart.gasName = new String();
	  chart.corpsH = 0;
	  }
     }	 
  }
