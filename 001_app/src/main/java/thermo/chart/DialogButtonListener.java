/*
 * Handles the OK and Cancel buttons of a ChartParameterDialog. On OK it copies the four text
 * fields into the dialog's numeric fields and pushes them to the chart with applyToChart. It then
 * either shows the dialog again when the check fails, or disposes it and forwards a new OK event
 * to the okListener chain; any other command only disposes it.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* The action listener for the OK or Cancel button
*/
 final class DialogButtonListener implements ActionListener
  {
   /**
    * The dialog box associated with the listener
    */
   private ChartParameterDialog dialog;
    
   /**
	* Constructor 
	*/
   DialogButtonListener(ChartParameterDialog dialog)
	{
	 this.dialog=dialog;
	}
	  
   public final void actionPerformed(ActionEvent event)
     {
	   if (event.getActionCommand().equals("OK"))
		{
		 dialog.pressure = dialog.pressureField.parseValue();
		 // The grid size field is read as a double and truncated toward zero, so 12.7 becomes 12.
		 dialog.intValue = (int)dialog.intValueField.parseValue();
		 dialog.maxTemperature = dialog.maxTemperatureField.parseValue();
		 dialog.minTemperature = dialog.minTemperatureField.parseValue();
		 dialog.applyToChart();
		
		 // The chart already holds the new values at this point, and applyToChart has beeped once
		 // if they are inconsistent; this second check always reports the problem in a message
		 // box.
		 if (!(dialog.checkValuesOf(dialog,true)))
			dialog.show();				
		  else 
		  	{
		  		dialog.dispose();
		 if (dialog.okListener!=null)
         dialog.okListener.actionPerformed( new ActionEvent(this,event.getID(),
                                                                           event.getActionCommand() ));
         }	   
        }
        else
          dialog.dispose();
 
     } // fin actionPerformed
     
    }  // fin class DialogButtonListener
