/*
 * Dispatches the component dialog's button clicks by comparing the event source. Display shows the
 * project's pipe and valve windows that share the component's name, Quit hides the dialog, and
 * Calculate calls refresh.
 */
package app.struc;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.valdatec.ProjetDemo;

final class DialogActionListener implements ActionListener {

    
    private ComponentDialog dialog;

    DialogActionListener(ComponentDialog test)
    {
        dialog = test;
    }
 
 
    public final void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == dialog.displayButton) {
	    ComponentDialog panel = dialog;
	    Window w;
	    ProjetDemo p = StrucState.projet;
	    // Without a loaded project, display does nothing.
	    if (p == null)
		return;
	    // Both windows open if a pipe and a valve share the name.
	    if ((w = p.findPipeByName(panel.getName())) != null)
		{
		    w.show();
		}
	    if ((w = p.findValveByName(panel.getName())) != null)
		w.show();
	}
	else
	    if (object == dialog.quitButton)
		{
		    ComponentDialog panel = dialog;
		    panel.hide();
		    
		}
	    else if (object == dialog.calculateButton)
		{
		    ComponentDialog panel = dialog;
		    panel.refresh();    

		}


	    
    }
    
   
}
