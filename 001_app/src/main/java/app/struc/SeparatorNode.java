/*
 * Graph node for a separator. It adds a liquid outlet port during initialisation, treats a
 * non-empty name as its only validity test, and builds a SeparatorFig as its presentation.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

public class SeparatorNode extends BasicValdatecNode implements Serializable {

    public SeparatorNode() {
        super("");
    }

    
    public void initialize(Hashtable args) {
       super.initialize(args);
       //adds liquid outlet
       addPort(outletLiq=new PipeNode(this));
       outletLiq.noRepercussion=true;
    }

    
    public final boolean validate(boolean quiet) {
      // A null or empty name fails. The node is then tinted light yellow, and it turns white again
      // once valid.
      boolean valid = (getName()!= null && !getName().equals(""));
      if (valid ==false) {
         presentation.setColor(Color.yellow.brighter());
         // The explanatory dialog appears only when quiet is false.
         if (quiet==false) {
             // buffer contient texte avec explications
             String buff = ValdatecNode.messages.getString("comp_non_def")+getName();
             buff += "\n"+ValdatecNode.messages.getString("Entrez_nom_comp");
             JOptionPane.showMessageDialog(StrucState.mainFrame,buff);
         }
         return false;
      }
      else {
         presentation.setColor(Color.white);
         return true;
      }
    }    

    /** output ports */
    public final ValdatecPort[] getOutputPorts() {
        // No output ports are reported, even though the node has two outlets.
        return new ValdatecPort[0];
    }
    
    public final String getLocalizedName() { return ValdatecNode.messages.getString("séparateur"); }

    public final String getDisplayName() {
        // Below a referenceRatio of 1.4 the localized name is shown; otherwise the fixed English
        // label is used.
        if (app.util.NumericUtils.referenceRatio < 1.4)
           return getLocalizedName();
        else
           return "Separator";
    }
    
    /** makes Fig */
    public FigNode makePresentation(Layer lay) {
        return attachPresentation(new SeparatorFig(),this);
    }



}
