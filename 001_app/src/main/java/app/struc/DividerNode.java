/*
 * Represents a flow divider in the component graph. During initialization its outlet is flagged as
 * a divider. It reports no output ports, and it validates only when it has a non-empty name. Its
 * figure is a DividerFig.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
  * A node representing a flow divider.
  */
public class DividerNode extends BasicValdatecNode implements Serializable {

  public DividerNode(String name) {
    super(name);
  }

  public DividerNode() {
    super("");
  }

  /**
    * Initialization.
    * @param props Initial property values.
    */
  public void initialize(Hashtable props) {
    super.initialize(props);
    outlet.divider = true;
  }

  /**
   * A null or empty name is rejected: unless silent, a dialog tells the user to enter a name, and
   * the figure turns light yellow. A valid node gets a white figure.
   */
  public final boolean validate(boolean silent) {
    boolean valid;

    if ( (valid = getName() != null && !getName().equals("")) == false) {
      if (!silent) {
        String message = new StringBuffer(messages.getString("comp_non_def")).
            append(getName()).append("\n").append(messages.getString(
            "Entrez_nom_comp")).toString();
        JOptionPane.showMessageDialog(StrucState.mainFrame, message);
      }

      presentation.setColor(Color.yellow.brighter());
      return false;
    }
    else
      presentation.setColor(Color.white);
    return true;
  }

  public final ValdatecPort[] getOutputPorts() {
    // Always returns a fresh empty array, so a divider offers no output ports to callers.
    ValdatecPort[] outletArray = {};
    return outletArray;
  }

  public String getLocalizedName() {
    return messages.getString("diviseur");
  }

  public String getDisplayName() {
    // Below a referenceRatio of 1.4 the localized name is used; otherwise the fixed English label
    // is.
    return NumericUtils.referenceRatio < 1.4 ? getLocalizedName() :
        "Divider";
  }

  public FigNode makePresentation(Layer lay) {
    FigValdatec fn = new DividerFig();
    return attachPresentation(fn, this);
  }
}
