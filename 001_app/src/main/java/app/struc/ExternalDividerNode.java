/*
 * A divider that also exchanges heat. Initialization marks the outlet as a divider, makes the node
 * textual and adds an HxPort kept in hX. getPort hands that same port to code working through
 * ThermallyConnectable.
 */
package app.struc;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/** A node representing an external flow divider. */
public class ExternalDividerNode extends DividerNode implements
    ThermallyConnectable {

  public ExternalDividerNode() {
    super("");
  }

  /**
   * The superclass initialization must run first so that outlet exists before it is flagged and
   * the heat port is added.
   */
  public void initialize(Hashtable props) {
    super.initialize(props);
    outlet.divider = true;
    textual = true;
    addPort(hX = new HxPort(this));
  }

  public final ValdatecPort getPort() {
    return hX;
  }

  public final String getLocalizedName() {
    return "external divider";
  }

  /**
   * Below a referenceRatio of 1.4 the localized name is shown; otherwise the short label is.
   */
  public final String getDisplayName() {
    return NumericUtils.referenceRatio < 1.4 ? getLocalizedName() :
        "ExtDivider";
  }

  public FigNode makePresentation(Layer lay) {
    FigValdatec fn = new ExternalDividerFig();
    return attachPresentation(fn, this);
  }
}
