/*
 * A simple component with a heat exchange port. Initialization makes it textual and adds an HxPort
 * kept in hX, which getPort returns for ThermallyConnectable users. Its name comes from the bundle
 * key "ext", and its figure is an ExternalFig.
 */
package app.struc;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
  * A node representing an external component with a heat exchange port.
  */
public class ExternalNode extends SimpleValdatecNode implements ThermallyConnectable {

  public ExternalNode() {
    super("");
  }

  /**
   * The port is added after the superclass initialization, so it sits alongside whatever ports
   * that step created.
   */
  public void initialize(Hashtable props) {
    super.initialize(props);
    textual = true;
    addPort(hX = new HxPort(this));
  }

  public final ValdatecPort getPort() {
    return hX;
  }

  public final String getLocalizedName() {
    return messages.getString("ext");
  }

  public final String getDisplayName() {
    return NumericUtils.referenceRatio < 1.4 ? getLocalizedName() :
        "External";
  }

  public FigNode makePresentation(Layer lay) {
    FigValdatec fn = new ExternalFig();
    return attachPresentation(fn, this);
  }
}
