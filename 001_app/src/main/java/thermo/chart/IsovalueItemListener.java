package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.util.NumericUtils;

final class IsovalueItemListener implements ItemListener 
{
	 /**
	  * The chart whose menu entries are handled
	  */
	 private PsychroChart chart ;
   
    IsovalueItemListener(PsychroChart chart)
	 {
		this.chart=chart;	
	 } 
	 
   /**
	  * Called when a menu entry is selected.
	  * @param event the current event
	  */
	  public final void itemStateChanged(ItemEvent event)
	  {
		 Object command = event.getItem();
		 event.getItemSelectable();
		 							 
		 // Value change mode
		 // -----------------
		 if (command.equals(GraphFrame.labelBundle.getString("isovaleurs")))
		  {
			// Rounding is on exactly when the isovalue entry is unchecked: defaults are restored
			// then, otherwise the isovalue file is loaded.
			NumericUtils.autoIsoValues = !chart.isoValuesItem.getState();
			if (NumericUtils.autoIsoValues)
				PsychroChart.resetDefaults(chart);		
		   else    
			   	chart.loadIsoFile();
			   
		   // The redraw reads the parameter file again, AUTO_ISO with it: the file takes the flag first.
		   chart.saveParams(chart.paramFile);
		   chart.currentMode.configureDefaults();
		   chart.refreshScale();
		   chart.repaint();		   
		  }

		// Runs for every item, not only the isovalue entry.
		chart.selectItem(command); 
	  } // end itemStateChanged
} // end class IsovalueItemListener
