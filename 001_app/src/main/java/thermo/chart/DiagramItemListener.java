/*
 * Reacts to selection changes in a VaporDiagram's menus, driving the diagram through shared fields
 * on the owner. One event can select a body by its localized name, switch the temperature unit
 * between Celsius and Kelvin, or switch the diagram mode by coordinate label. Afterwards every
 * event reloads data, saves params, relays out, disposes any open body dialog and repaints.
 * Switching the unit first asks the user whether to close an open table editor.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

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

		// Items are compared against localized body names, and if several match, the last index
		// wins. A value of -1 means the item is not a body.
		for (i = 0; i < owner.params.bodyCount; i++) {
		    if (item.equals(GraphFrame.labelBundle.getString(owner.corpNames[i]))) {
		        propertyItemId = i;
		    }
		}
		if (propertyItemId!= -1) {
			owner.modified = false;
			// Only the matched body's menu item is checked; it is recorded as selected, and labels
			// are reset before its pressure is read.
			for (i = 0; i < owner.params.bodyCount; i++) {
			    if (i != propertyItemId) {
			        owner.m_corpsGroup[i].setState(false);
			    }
			    else {
			        owner.m_corpsGroup[i].setState(true);
			        owner.params.selectedBody = owner.corpNames[i];

			        owner.resetLabels();
			        owner.getPressureAt(i);
			    }
			}
		}

		// pendingCount carries the outcome. showOptionDialog returns 0 for the first entry of
		// owner.options, and -2 marks permission to switch, set either after the editor closes or
		// when none was open. Any other answer, including closing the dialog (-1), restores the
		// Kelvin check so the menu matches the unchanged unit.
		if (item.equals("C")) {
			if (owner.editorOpen) {
				owner.pendingCount = JOptionPane.showOptionDialog(owner,
				        owner.editorClosedMessage, owner.warningTitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, owner.options, owner.initialValue);
				if (owner.pendingCount == 0) {
				    owner.tableFrame.setVisible(false);
				    owner.refreshColumns();
				    owner.tableFrame.dispose();
					owner.editorOpen=false;
					owner.pendingCount = -2;
				}
			}
			else {
				owner.pendingCount=-2;
			}
			if (owner.pendingCount==-2){
				owner.m_Kelvin.setState(false);
				owner.m_Celsius.setState (true);
				owner.loadData(owner.paramFile);
				owner.params.unit = "C";
				// The Celsius offset of 273.15 is saved along with the unit, while the Kelvin
				// branch saves 0.0.
				owner.params.offsetKelvin = 273.15;
				owner.params.save();
				owner.updateLayout();
				// The product is zero whenever either coordinate is zero, so a point such as (0.5,
				// 0) is not recomputed.
				if (owner.pointX*owner.pointY != 0.0)
					owner.computeState (owner.pointX, owner.pointY);
				owner.repaint();
			}
			else {
				owner.m_Kelvin.setState(true);
				owner.m_Celsius.setState(false);
			}
	} else if (item.equals("K")) {
			if (owner.editorOpen) {
				owner.pendingCount=JOptionPane.showOptionDialog(owner,
				        owner.editorClosedMessage, owner.warningTitle,
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, owner.options, owner.initialValue);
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
				owner.m_Celsius.setState(false);
				owner.m_Kelvin.setState(true);
				owner.loadData(owner.paramFile);
				owner.params.unit = "K";
				owner.params.offsetKelvin = 0.0;
				owner.params.save();
				owner.updateLayout();
				if (owner.pointX * owner.pointY != 0.0)
		 			owner.computeState (owner.pointX,owner.pointY);
				owner.repaint();
			}
			else {
				owner.m_Celsius.setState(true);
				owner.m_Kelvin.setState(false);
			}
		}
		owner.selectItem(item);
		// Modes are matched by coordinate labels such as (T,s) or (w,h). The first matching mode
		// becomes current and is refreshed before rows are formatted and the X range is computed.
		for (i = 0; i < owner.diagramModes.length; i++) {
			if (item.equals(owner.diagramModes[i].getCoordLabel())) {
				owner.curveItems[i].setState(true);
				owner.currentMode = owner.diagramModes[i];
				owner.currentMode.refreshDiagram();
				owner.formatRows();
				owner.computeXRange();
				for (int j = 0; j < owner.diagramModes.length; j++) {
				    if (j != i) {
				        owner.curveItems[j].setState(false);
				    }
				}
				break;
			}
		}
		// This runs for every event, including deselections, which Swing also delivers to an
		// ItemListener.
		owner.loadData(owner.paramFile);
		owner.params.save();
		owner.updateLayout();
		if(owner.corpsDialog != null)
			owner.corpsDialog.dispose();
		owner.repaint();
	}
}
