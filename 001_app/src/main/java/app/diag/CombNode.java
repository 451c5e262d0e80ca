/*
 * Diagram node for a combustion step. Both constructors fix the outlet. initialize adds a fuel
 * port that cannot be connected and a heat-exchange port, which getPort returns. validate checks
 * the name and the inlet and outlet labels, colours the figure, and can report the problems in one
 * dialog.
 */
package app.diag;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class CombNode extends ProcessNode
    implements NodeProvider
{

    public CombNode(String s)
    {
        super(s);
        // fixedOutlet is set in both constructors, so the outlet stays fixed whichever constructor
        // is used.
        fixedOutlet = true;
    }

    public CombNode()
    {
        super("");
        fixedOutlet = true;
    }

    public final ValdatecPort getPort()
    {
        // hxPort is only assigned in initialize, so this returns whatever hxPort held before then
        // until initialize has run.
        return hxPort;
    }

    public final String getTypeName()
    {
        return ValdatecNode.bundle.getString("combustion");
    }

    public final String getDisplayName()
    {
        if(NumericUtils.referenceRatio < 1.4D)
            return getTypeName();
        else
            return "Combustion";
    }

    public void initialize(Hashtable hashtable)
    {
        super.initialize(hashtable);
        fuelPort = new PipeNetPort(this);
        addPort(fuelPort);
        // The fuel port is added to the node but marked not connectable, so it cannot take an edge
        // the way the heat-exchange port can.
        fuelPort.connectable = false;
        hxPort = new HxPort(this);
        addPort(hxPort);
    }

    public FigNode makePresentation(Layer layer)
    {
        return bindPresentation(new CombFig(), this);
    }

    /**
     * Requires a name and labels on the inlet and outlet. Each failure turns the body yellow and
     * adds a line; quiet true suppresses the dialog.
     */
    public final boolean validate(boolean quiet)
    {
        boolean nameOK = getName() != null && !getName().equals("");
        boolean noError = true;
        String s = "";
        // Resets the body to white first, so a yellow left over from an earlier failed check
        // clears once every check passes.
        presentation.setBodyColor(Color.white);
        if(!nameOK)
        {
            noError = false;
            presentation.setBodyColor(Color.yellow.brighter());
            s = (new StringBuilder(String.valueOf(s))).append(ValdatecNode.bundle.getString("Entrez_nom_comp")).append("\n").toString();
        }
        if(!inletPort.hasLabels())
        {
            noError = false;
            presentation.setBodyColor(Color.yellow.brighter());
            // The port's node label is itself used as a bundle key. A label missing from the
            // bundle makes getString throw.
            s = (new StringBuilder(String.valueOf(s))).append(ValdatecNode.bundle.getString("Entrez_nom_port_corps")).append(ValdatecNode.bundle.getString(inletPort.getNodeLabel())).append("\n").toString();
        }
        if(!outletPort.hasLabels())
        {
            noError = false;
            presentation.setBodyColor(Color.yellow.brighter());
            s = (new StringBuilder(String.valueOf(s))).append(ValdatecNode.bundle.getString("Entrez_nom_port_corps")).append(ValdatecNode.bundle.getString(outletPort.getNodeLabel())).append("\n").toString();
        }
        if(!noError && !quiet)
        {
            // The header naming the component goes in front of the collected lines. Each failed
            // check contributed one line ending in a newline.
            s = (new StringBuilder(String.valueOf(ValdatecNode.bundle.getString("comp_non_def")))).append(getName()).append("\n").append(s).toString();
            JOptionPane.showMessageDialog(DiagramState.editor, s);
        }
        return noError;
    }
}
