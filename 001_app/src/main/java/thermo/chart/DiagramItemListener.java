package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 * Handles check-item changes on a vapor diagram's menus. One event can pick a substance, switch
 * between Celsius and Kelvin, or pick a curve, and the reload at the end runs for every event.
 */
final class DiagramItemListener implements ItemListener {


	private VaporDiagram owner;

	DiagramItemListener(VaporDiagram vd)
	{
		owner = vd;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		Object item = e.getItem();
		Object source = e.getItemSelectable();
		boolean isDebugMode = NumericUtils.debugMode;
		int propertyItemId = -1;
		int i;

		// Compares the item with the localized label of each key, not the key itself. If two
		// labels are equal, the last match wins.
		for (i = 0; i < owner.itemCount; i++) {
		    if (item.equals(GraphFrame.labelBundle.getString(owner.itemKeys[i]))) {
		        propertyItemId = i;
		    }
		}
		if (propertyItemId!= -1) {
			owner.modified = false;
			// Leaves exactly the matched property item checked and unchecks all the others.
			for (i = 0; i < owner.itemCount; i++) {
			    if (i != propertyItemId) {
			        owner.propertyItems[i].setState(false);
			    }
			    else {
			        owner.propertyItems[i].setState(true);
			        owner.params.names = owner.itemKeys[i];

			        owner.resetLabels();
			        owner.getPressureAt(i);
			    }
			}
		}

		if (item.equals("C")) {
			if (owner.editorOpen) {
				// With the table editor open, the user must agree to close it. Only option 0 (the
				// first button) closes it and lets the switch go ahead.
				owner.pendingCount = JOptionPane.showOptionDialog(owner,
				        owner.editorClosedMessage, owner.attentionTitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, owner.buttonLabels, owner.initialValue);
				if (owner.pendingCount == 0) {
				    owner.tableFrame.setVisible(false);
				    owner.refreshColumns();
				    owner.tableFrame.dispose();
					owner.editorOpen=false;
					// -2 means "apply the switch". Any other dialog result, including -1 for a
					// dismissed dialog, restores the previous check states.
					owner.pendingCount = -2;
				}
			}
			else {
				owner.pendingCount=-2;
			}
			if (owner.pendingCount==-2){
				owner.kelvinItem.setState(false);
				owner.celsiusItem.setState (true);
				owner.loadData(owner.paramFile);
				owner.params.color = "C";
				// Celsius stores the 273.15 Celsius–Kelvin offset, and Kelvin stores 0.0.
				owner.params.placeholder = 273.15;
				owner.params.refreshParams();
				owner.updateLayout();
				// The product is zero if either coordinate is zero, so a point on an axis is not
				// redrawn.
				if (owner.pointX*owner.pointY != 0.0)
					owner.setPoint (owner.pointX, owner.pointY);
				owner.repaint();
			}
			else {
				owner.kelvinItem.setState(true);
				owner.celsiusItem.setState(false);
			}
	} else if (item.equals("K")) {
			if (owner.editorOpen) {
				owner.pendingCount=JOptionPane.showOptionDialog(owner,
				        owner.editorClosedMessage, owner.attentionTitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, owner.buttonLabels, owner.initialValue);
				if (owner.pendingCount == 0) {
					owner.tableFrame.setVisible(false);
					owner.refreshColumns();
					owner.tableFrame.dispose();
					owner.editorOpen=false;
					owner.pendingCount=-2;
				}
			}
			else {
				owner.pendingCount=-2;
			}
			if (owner.pendingCount==-2){
				owner.celsiusItem.setState(false);
				owner.kelvinItem.setState(true);
				owner.loadData(owner.paramFile);
				owner.params.color = "K";
				owner.params.placeholder = 0.0;
				owner.params.refreshParams();
				owner.updateLayout();
				if (owner.pointX * owner.pointY != 0.0)
		 			owner.setPoint (owner.pointX,owner.pointY);
				owner.repaint();
			}
			else {
				owner.celsiusItem.setState(true);
				owner.kelvinItem.setState(false);
			}
		}
		owner.selectCurve(item);
		// Only the first curve whose coordinate label matches becomes current, and every other
		// curve item is unchecked.
		for (i = 0; i < owner.curves.length; i++) {
			if (item.equals(owner.curves[i].getCoordLabel())) {
				owner.curveItems[i].setState(true);
				owner.currentCurve = owner.curves[i];
				owner.currentCurve.refreshDiagram();
				owner.updateCurveLabels();
				owner.computeXRange();
				for (int j = 0; j < owner.curves.length; j++) {
				    if (j != i) {
				        owner.curveItems[j].setState(false);
				    }
				}
				break;
			}
		}
		owner.loadData(owner.paramFile);
		owner.params.refreshParams();
		owner.updateLayout();
		if(owner.corpsDialog != null)
			owner.corpsDialog.dispose();
		owner.repaint();
	}
}
