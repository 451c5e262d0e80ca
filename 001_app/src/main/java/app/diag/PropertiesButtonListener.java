package app.diag;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.tigris.gef.base.Editor;

final class PropertiesButtonListener implements ActionListener {

	PropertiesButtonListener(PropertiesDialog propertiesdialog) {
		owner = propertiesdialog;
	}

	/**
	 * Apply all walks the tabs from last to first, selecting each one. When the index changes,
	 * this fires PropertiesTabListener before that tab is committed. The walk ends on tab 0; the
	 * dialog then closes and the whole editor is repainted.
	 */
	public final void actionPerformed(ActionEvent actionevent) {
		Object obj = actionevent.getSource();
		if (obj == owner.applyAllButton) {
			PropertiesDialog propertiesdialog = owner;
			ActionEvent actionevent1 = actionevent;
			PropertiesDialog propertiesdialog1 = propertiesdialog;
			int i;
			for (int j = i = propertiesdialog1.tabs.getTabCount(); --j >= 0;) {
				propertiesdialog1.tabs.setSelectedIndex(j);
				Component component = propertiesdialog1.tabs
						.getSelectedComponent();
				if (component instanceof PropertiesPanel)
					((PropertiesPanel) component).commit();
				// A component of both types gets both calls.
				if (component instanceof PointEditPanel)
					((PointEditPanel) component).applyChanges();
			}

			propertiesdialog1.close();
			// DiagramState.panel must be an Editor, or this cast throws.
			Editor editor = (Editor) DiagramState.panel;
			editor.damageAll();
		} else if (obj == owner.applyButton) {
			PropertiesDialog propertiesdialog2 = owner;
			ActionEvent actionevent2 = actionevent;
			PropertiesDialog propertiesdialog3 = propertiesdialog2;
			PropertiesDialog propertiesdialog4 = propertiesdialog2;
			PropertiesDialog propertiesdialog5 = propertiesdialog2;
			Component component1 = propertiesdialog2.tabs
					.getSelectedComponent();
			if (component1 instanceof PropertiesPanel)
				((PropertiesPanel) component1).commit();
			if (component1 instanceof PointEditPanel)
				((PointEditPanel) component1).applyChanges();
		} else if (obj == owner.closeButton) {
			PropertiesDialog propertiesdialog6 = owner;
			ActionEvent actionevent3 = actionevent;
			PropertiesDialog propertiesdialog7 = propertiesdialog6;
			propertiesdialog7.close();
		}
	}

	private PropertiesDialog owner;
}
