package rg.valdatec.gui;

import javax.swing.table.AbstractTableModel;

/** TableModel of the stream display table in a PinchFrame.
    @see rg.valdatec.gui.PinchFrame
 */
final class SecondaryTableModel 
extends AbstractTableModel{

 private PinchFrame owner;

 /** Instanciate 
    @param theAdopter the frame holding the data to display.
 */
  SecondaryTableModel(PinchFrame theAdopter){
   owner = theAdopter;
  }
  
/** number of headers
  */
  public final int getColumnCount(){
   // Column count and column names both come from the header array, so it must hold one String per
   // column or the cast fails.
   return(owner.getStreamHeaders().length); 
 }

/** number of rows
 */
  public final int getRowCount(){
   return(owner.getStreamRows().length); 
 }

/** the value of the given cell.
 */

  public final Object getValueAt(int row, int col){
    // Rows and cells are read from the frame on every call and nothing is cached here; each row
    // must be at least as long as the header array.
    return(owner.getStreamRows()[row][col]);
  }
  
/** the column names come from the headers
 */
   public final String getColumnName(int n){
    return((String)owner.getStreamHeaders()[n]);
  }
  
  public final boolean isCellEditable(int row, int col){
    // The table is read-only: no cell is ever editable.
    return(false);
  }

}
