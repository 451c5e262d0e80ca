package rg.valdatec.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** this class is used to present cell values
 *  not of type string or number. It
 *  displays a red cell for any value other than true,
 *  and a blue cell for value true.
 */
final class BooleanCellRenderer extends DefaultTableCellRenderer{

  /** builds the colored cell
   * @param t the table
   * @param obj the cell value
   * @param b is it selected
   * @param c has it the focus
   * @param i the row
   * @param j the column
   */
  public final Component 
     getTableCellRendererComponent(JTable t, Object obj, 
                                  boolean b, boolean c, int i, int j){
    JComponent result;

    // A new label is built on every call, so the selected and focus flags never change the look;
    // only the cell value sets the color.
    result = new JLabel();
    // A JLabel does not paint its background unless opaque, so without this the color would not
    // show.
    result.setOpaque(true);

    // Null, Boolean.FALSE and any non-Boolean value all give red; only Boolean.TRUE gives blue.
    if (! Boolean.TRUE.equals(obj) ){
      result.setBackground(Color.red);
    } else {
      result.setBackground(Color.blue);
    }

   return (result);

  }


/** Instanciate
 * @param parent the frame using this renderer.
 */
  BooleanCellRenderer(NodeFrame parent){
  }


}
