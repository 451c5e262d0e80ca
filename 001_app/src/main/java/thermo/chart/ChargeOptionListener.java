package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* The action listener for the check boxes of the gas options; selecting one
* of them deselects the others.
*/
 final class ChargeOptionListener implements ActionListener
 {
	 /**
	  * A ChargeOptionListener works on the current dialog
	  */
	 private ChartParameterDialog dialog;
	 
	/**
	 * Constructor 
	 */
	 ChargeOptionListener(ChartParameterDialog dialog)
	 {
		this.dialog=dialog;
	 }

	 /**
	  * The three gas check boxes act as mutually exclusive: selecting one clears the other two,
	  * while deselecting one leaves all three cleared.
	  */
	 public final void actionPerformed(ActionEvent event)
	 {
	  Object source=event.getSource();
	  if(source==dialog.gasChargeCheckBox && dialog.gasChargeCheckBox.isSelected() )
	  {		
		dialog.defineGasCheckBox.setSelected(false);
		dialog.showCompositionCheckBox.setSelected(false);
	  }
                  
 	  if (source==dialog.defineGasCheckBox && dialog.defineGasCheckBox.isSelected())
	  {
		dialog.gasChargeCheckBox.setSelected(false);	
		dialog.showCompositionCheckBox.setSelected(false);
 	  } 
        
       if (source==dialog.showCompositionCheckBox && dialog.showCompositionCheckBox.isSelected())
 	   {
		dialog.gasChargeCheckBox.setSelected(false);	
		dialog.defineGasCheckBox.setSelected(false);
 	   } 
       
       // After every click the flags are copied and pushed to the chart at once, before OK is
       // pressed.
       dialog.chargeGas= dialog.gasChargeCheckBox.isSelected();
		   	 
	   dialog.defineNewGas=dialog.defineGasCheckBox.isSelected();

	   dialog.showComposition=dialog.showCompositionCheckBox.isSelected();

	   dialog.applyToChart();				     
	  }
	}	// fin ChargeOptionListener
