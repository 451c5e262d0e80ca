/*
 * Handles clicks on a ValdatecDialog's buttons, telling them apart by comparing the event source
 * with the dialog's package-visible button fields. Apply all walks the tabs, applies each property
 * or port panel, then closes the dialog and repaints the whole editor. The single apply button
 * toggles the textual flag of the selected panel's node and relabels itself. Close only closes the
 * dialog.
 */
package app.struc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.tigris.gef.base.Editor;

final class ButtonListener implements ActionListener {
    private ValdatecDialog dialog;
    ButtonListener(ValdatecDialog parentDialog) { this.dialog = parentDialog; }

    public final void actionPerformed(ActionEvent e) {
        Object source;
        if ((source = e.getSource()) == dialog.applyAllButton) {
            ValdatecDialog thisDialog = dialog;
            Component selectedTab;
            int tabs = thisDialog.tabs.getTabCount();

            // apply the changes of every tab, last one first
            for (int i = tabs - 1; i >= 0; i--) {
                // Selecting the tab makes its panel the selected component read on the next line;
                // selecting also fires the dialog's TabListener, which clears panel targets in
                // onTabChanged.
                thisDialog.tabs.setSelectedIndex(i);
                if ((selectedTab = thisDialog.tabs.getSelectedComponent()) instanceof ValdatecPropsPanel) {
                    ((ValdatecPropsPanel) selectedTab).applyChanges();
                }
                if (selectedTab instanceof PortPropsPanel) {
                    ((PortPropsPanel) selectedTab).applyChanges();
                }
            }
            // StrucState.editor is cast to a GEF Editor, so that field must hold one or this line
            // throws.
            thisDialog.close();
            ((Editor) StrucState.editor).damageAll();

        } else if (source == dialog.applyButton) {
            ValdatecDialog thisDialog = dialog;
            Component comp;
            if ((comp = (thisDialog.tabs.getSelectedComponent())) instanceof ValdatecPropsPanel) {
                ValdatecPropsPanel panel;
                // A plain toggle: a node whose textual is false becomes true and the label reads
                // HX set, and the reverse.
                if (!(panel = (ValdatecPropsPanel) comp).node.textual) {
                    panel.node.textual = true;
                    thisDialog.applyButton.setText("HX set");
                } else {
                    panel.node.textual = false;
                    thisDialog.applyButton.setText("HX not set");
                }
            }
        } else if (source == dialog.closeButton) {

            (this.dialog).close();
        }

    }
}
