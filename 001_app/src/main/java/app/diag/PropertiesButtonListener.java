/*
 * Handles PropertiesDialog's three buttons, matched by identity. Apply-all commits every tab and
 * closes the dialog, apply commits only the visible tab, and close just closes. A PropertiesPanel
 * is committed with commit and a PointEditPanel with applyChanges; other tab components are
 * skipped.
 */
package app.diag;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.tigris.gef.base.Editor;

final class PropertiesButtonListener implements ActionListener {

	PropertiesButtonListener(PropertiesDialog propertiesdialog) {
		owner = propertiesdialog;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		Object obj = actionevent.getSource();
		if (obj == owner.applyAllButton) {
			int i;
			// Walks the tabs from last to first, selecting each so getSelectedComponent returns
			// it. Each selection also fires PropertiesTabListener, and the loop ends on tab 0.
			for (int j = i = owner.tabs.getTabCount(); --j >= 0;) {
				owner.tabs.setSelectedIndex(j);
				Component component = owner.tabs
						.getSelectedComponent();
				if (component instanceof PropertiesPanel)
					((PropertiesPanel) component).commit();
				if (component instanceof PointEditPanel)
					((PointEditPanel) component).applyChanges();
			}

			owner.close();
			// DiagramState.panel must be a GEF Editor, or this cast throws; damageAll makes it
			// redraw the whole diagram after the commits.
			Editor editor = (Editor) DiagramState.panel;
			editor.damageAll();
		} else if (obj == owner.applyButton) {
			Component component = owner.tabs
					.getSelectedComponent();
			if (component instanceof PropertiesPanel)
				((PropertiesPanel) component).commit();
			if (component instanceof PointEditPanel)
				((PointEditPanel) component).applyChanges();
		} else if (obj == owner.closeButton) {
			owner.close();
		}
	}

	private PropertiesDialog owner;
}
