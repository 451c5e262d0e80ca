package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PortOkListener implements ActionListener {
	
	private PortPropsPanel p = null;
	private final String begin;


	PortOkListener(PortPropsPanel p, String msg) {
		this.p = p;
		begin = msg;
	}


	/**
	 * Same rules as ValdatecOkListener: OK refreshes the selection, then a non-positive resultType or
	 * the localized cancel command restores the original body text.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK_Message"))p.selectionDialog.updateSelection(); //$NON-NLS-1$	 

		if ((Object)p.selectionDialog.selector.selectedNode != null){
			p.selectedValue =p.selectionDialog.selector.selectedNode.toString();
		}

		if (p.selectionDialog.result_type <= 0){
			p.selectedValue =begin;
		}
		if (e.getActionCommand().equals(PortPropsPanel.getGazBundle().getString("Annuler"))) //$NON-NLS-1$
			p.selectedValue =begin;		
	}
}
