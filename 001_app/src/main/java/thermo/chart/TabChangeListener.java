/*
 * Refreshes an IsovalueDialog's item counts whenever its tabbed pane changes selection, including
 * the switches saveIsopsy makes while saving; events from other sources are ignored.
 */
package thermo.chart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener
  {
    /**
	 * The underlying isovalue dialog
	  */
	private IsovalueDialog dialog;
	  
	/**
	 * Constructor 
	 */
	TabChangeListener(IsovalueDialog dialog)
	 {
	  this.dialog=dialog;
	 }
    
   
     public final void stateChanged(ChangeEvent e)
    {
	   Object source=e.getSource();
	   if (source==dialog.tabbedPane)
				dialog.refresh();
	}
  }
