/*
 * Expansion node with an empty name. Its localized name comes from the messages bundle, its
 * display name is always "Expansion", and its figure is an ExpanFig.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

/**
  * A node representing an expansion.
  */
public class ExpanNode extends SimpleValdatecNode implements Serializable {

  public ExpanNode() {
    super("");
  }

  public final String getLocalizedName() {
    return messages.getString("detente");
  }

  public final String getDisplayName() {
    return "Expansion";
  }

  public FigNode makePresentation(Layer lay) {
    FigValdatec fn = new ExpanFig();
    return attachPresentation(fn, this);
  }
}
