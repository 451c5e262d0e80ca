/*
 * Mixer node with no output ports whose inlet is marked as a sink after initialization. A mixer is
 * valid only when it has a non-empty name: invalid ones turn their figure pale yellow and, unless
 * stealth is set, show a message. Valid ones reset the figure to white. Its display name is
 * localized or the fixed "Mixer" depending on NumericUtils.referenceRatio.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class MixerNode
   extends BasicValdatecNode
      implements Serializable {

   public MixerNode(String n) {
      super(n);
   }

   public MixerNode() {
      super("");
   }

   public void initialize(Hashtable t) {
        super.initialize(t);
        // Set after the base initialization, which creates the inlet port.
        inlet.isSink = true;
   }

   /**
    * Check that the component has a name.
    * @param stealth true=hide error messages, false=display error messages
    * @return true if ok, false if error has been found
    */
   public final boolean validate(boolean stealth) {
        boolean result = (getName() != null) && !getName().equals("");

        if (result == false) {
  	       // The color marks the node as invalid on the diagram even when stealth suppresses the
  	       // dialog.
  	       presentation.setColor(Color.yellow.brighter());

  	       if (stealth == false) {
              String comS;
	            comS = messages.getString("comp_non_def")
                       + getName() + "\n"
                       + messages.getString("Entrez_nom_comp");

               JOptionPane.showMessageDialog(StrucState.mainFrame, comS);
            }
  	       return false;
        }
        // Reset on success so a node fixed after a failed check loses its yellow mark.
        presentation.setColor(Color.white);

        return true;
   }

   public final ValdatecPort[] getOutputPorts() {
	   return new ValdatecPort[0];
   }

   public String getLocalizedName() {
   	String str = messages.getString("melangeur");
     
        return str;
   }


   public String getDisplayName() {
   	// Below a referenceRatio of 1.4 the localized name is used; at 1.4 or above the English
   	// "Mixer" is returned.
   	if (NumericUtils.referenceRatio < 1.4) {
        return getLocalizedName();
   	}
  	else {
        return "Mixer";
   	}
   }


   public FigNode makePresentation(Layer lay) {
      return attachPresentation(new MixerFig(), this);
   }

}
