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
    // A command other than these two leaves the chart unchanged.
    if (event.getActionCommand().equals("OK_Message"))
	 {
	  chart.gasDialog.applyToChart();
	  chart.messageText = chart.gasDialog.dialogResult.content.toString();
	  chart.messageResult = chart.gasDialog.resultCode;
     }
		 	
    // Cancel is recognised by the localized label text, not by a fixed command.
    if ( event.getActionCommand().equals(GraphFrame.labelBundle.getString("Annuler")))
	 {
	  chart.cancelled =true;
	  chart.messageText = new String();
	 }
     }	 
  }
