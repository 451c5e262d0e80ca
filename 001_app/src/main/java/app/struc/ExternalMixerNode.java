/*
 * A mixer that also exchanges heat. Initialization flags the outlet as a divider, makes the node
 * textual and adds an HxPort kept in hX. getPort returns that port for ThermallyConnectable users.
 */
package app.struc;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
  * A node representing an external flow mixer.
  */
public class ExternalMixerNode extends MixerNode implements ThermallyConnectable {

  public ExternalMixerNode() {
    super("");
  }

  /**
   * The superclass initialization runs first so that outlet exists before its flag is set and the
   * heat port is added.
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
    return "external mixer";
  }

  /**
   * Below a referenceRatio of 1.4 the localized name is shown; otherwise the short label is.
   */
  public final String getDisplayName() {
    return NumericUtils.referenceRatio < 1.4 ? getLocalizedName() :
        "ExtMixer";
  }

  public FigNode makePresentation(Layer lay) {
    FigValdatec fn = new ExternalMixerFig();
    return attachPresentation(fn, this);
  }
}
