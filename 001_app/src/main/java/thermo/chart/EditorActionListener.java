/*
 * Handles the modify, delete and add buttons of a ValueEditorPanel, matching the event source by
 * identity. Modify and add are handed back to the panel, while delete is done here directly on the
 * panel's fields.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class EditorActionListener implements ActionListener{
  EditorActionListener(ValueEditorPanel parent){
    panel = parent;
  }

  public final void actionPerformed(ActionEvent e){
    Object obj;
    if((obj = e.getSource()) == panel.modifyButton){
      panel.modifySelected();
      return;
    }
    if(obj == panel.deleteButton){
			// Selected rows are marked with -999 in values, the list is rebuilt from unmarked
			// entries and syncValues reparses it; values 10, 20, 30 with row 1 selected become 10,
			// 30.
			int[] selected = (panel).valueList.getSelectedIndices();
      for(int i = 0; i < panel.values.length; i++){
        for(int j = 0; j < selected.length; j++){
          if(i == selected[j]) panel.values[i] = -999D;
        }
      }
      panel.listItems = new Vector();
      for(int i = 0; i < panel.values.length; i++){
        if(panel.values[i] != -999D)
          panel.listItems.addElement(app.util.NumericUtils.formatSignificant(panel.values[i], 2, app.util.NumericUtils.defaultLocale, false));
      }
      panel.valueList.setListData(panel.listItems);
      panel.syncValues();
      return;
    }
    if(obj == panel.addButton){
      panel.addValue();
      return;
    }
  }
  
  private ValueEditorPanel panel;
}

/* vim: set ts=8: */
