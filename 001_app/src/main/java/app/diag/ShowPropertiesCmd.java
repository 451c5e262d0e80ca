/*
 * Overrides the inherited doIt to open a properties dialog for one selected node figure. Any
 * selection size other than one shows a localized "select a component" message. A single figure
 * that is not a NodeFig, or is a BilanFig or BoxFig, is silently ignored.
 */
package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.CmdShowProperties;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;

import app.util.NumericUtils;

public final class ShowPropertiesCmd extends CmdShowProperties {
  private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);
  private static PropertiesDialog propertiesDialog=null;

  public final void doIt() {
    if(Globals.curEditor()==null) return;
    Vector v=DiagramState.getSelectedFigs();
	  if (v.size()==1){
	    Fig f=(Fig)v.elementAt(0);
      //only node figures that are neither BilanFig nor BoxFig open the properties dialog
	    if (!(f instanceof BilanFig) && !(f instanceof BoxFig) && f instanceof NodeFig) {
        NodeFig nodeFig=(NodeFig)f;
        // The figure's enabled flag is cleared before the dialog is built and is not restored
        // here.
        nodeFig.enabled=false;
        // A new dialog replaces the static one on each call, so the visibility check below always
        // sees a freshly built dialog.
        propertiesDialog = new PropertiesDialog(DiagramState.editor,"",nodeFig);
	      if (propertiesDialog.isVisible())
          propertiesDialog.toFront();
        else
          propertiesDialog.show();
      }
	  }
    else {
      String errMsg = bundle.getString("Select_comp");
      JOptionPane.showMessageDialog(DiagramState.editor,errMsg);
    }
  }

  public final void undoIt() {
    System.out.println("undo CmdShowPropValdatec is not supported");
  }
}
