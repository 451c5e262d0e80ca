/*
 * Records the gas chosen in the chart's selector. OK_Message refreshes the selection and, if a
 * node is selected, stores its text as gasName; corpsH takes the result type either way. A command
 * equal to the bundle's Annuler label marks the chart cancelled and empties gasName.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* The action listener for the message dialog   
*/
final class MessageActionListener implements ActionListener
  {
   /**
 	* The current chart
 	*/
   private PsychroChart chart;
 	 
  /**
 	* Message listener constructor
 	*/
   MessageActionListener(PsychroChart chart)
 	{
 	 this.chart=chart;
 	}  
 	      
   
   public final void actionPerformed(ActionEvent event)
   {
    if (event.getActionCommand().equals("OK_Message"))
	 {
	  chart.selector.updateSelection();
	  if (chart.selector.selector.selectedNode != null)
	   chart.gasName = chart.selector.selector.selectedNode.toString();
	  chart.corpsH = chart.selector.result_type;
     }
		 	
    if ( event.getActionCommand().equals(GraphFrame.labelBundle.getString("Annuler")))
	 {
	  chart.cancelled =true;
	  chart.gasName = new String();
	 }
     }	 
  }
