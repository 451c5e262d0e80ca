/*
 * Dispatches the four buttons of an IsovalueDialog by comparing the event source with each button
 * field, so the action command strings set on the buttons play no part. Apply, save as, close and
 * open each call one dialog method.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IsovalueButtonListener implements ActionListener
  {
   /**
	* The underlying isovalue dialog
	*/
	private IsovalueDialog dialog;
	 
	/**
	* Constructor 
	*/
	IsovalueButtonListener(IsovalueDialog dialog)
	{
	 this.dialog=dialog;
	}
       
	    	  
	public final void actionPerformed(ActionEvent event)
      {Object source=event.getSource();
       if (source==dialog.applyButton)
         {
        dialog.applyAll(event);
         }
	   else if (source==dialog.saveButton)
	   
	   { 
	   	dialog.saveProjectAs(event); 
	   }
       else if (source==dialog.closeButton)
         dialog.closeDialog();
          else if (source==dialog.openButton)
	   
	   { 
	   	dialog.openProject(); 
	   }

      } // fin actionPerformed
   }
