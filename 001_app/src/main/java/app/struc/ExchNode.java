package app.struc;

import java.io.Serializable;
import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

/**
  * A node representing an exchange.
  */
public class ExchNode extends SimpleValdatecNode implements Serializable {

  public ExchNode(String name) {
    super(name);
    // Both constructors mark the node as textual.
    textual = true;
  }

  public ExchNode() {
    super("");
    textual = true;
  }

  public String getLocalizedName() {
    return messages.getString("echange");
  }

  public String getDisplayName() {
    // Below a referenceRatio of 1.4 the localized name is shown; otherwise "Exchange" is.
    return NumericUtils.referenceRatio < 1.4 ? getLocalizedName() :
        "Exchange";
  }

  /**
    * Initialization.
    * @param props Initial property values.
    */
  public void initialize(Hashtable props) {
    // Adds the thermal port that heat edges connect to.
    super.initialize(props);
    addPort(hX = new HxPort(this));
  }

  public FigNode makePresentation(Layer lay) {
    FigValdatec fn = new ExchFig();
    return attachPresentation(fn, this);
  }
}
