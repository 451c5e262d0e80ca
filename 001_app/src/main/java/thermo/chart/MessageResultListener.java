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
    // Any other command counts as cancel, giving empty text and result 0.
    if (event.getActionCommand().equals("OK_Message"))
	 {
	  chart.gasDialog.applyToChart();
	  // A null content gives the same empty text and 0 as cancel, but without setting cancelled.
	  if (chart.gasDialog.dialogResult.content != null)
		{
		chart.messageText = chart.gasDialog.dialogResult.content.toString();
		chart.messageResult = chart.gasDialog.resultCode;
		}
	  else 
		{
		chart.messageText = new String();
		chart.messageResult = 0;	
	 	}
     }
	 else 
	 {
	  chart.cancelled =true;
	  chart.messageText = new String();
	  chart.messageResult = 0;
	  }
     }	 
  }
