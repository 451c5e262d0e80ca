/*
 * Models a mixer graph node on ConnectableNode, drawn by a MixerFig that makePresentation binds to
 * it. Validation requires only a non-empty name. The node reports no ports, and its type name
 * comes from the localized "melangeur" entry.
 */
package app.diag;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import app.util.NumericUtils;

public class MixerNode extends ConnectableNode
	implements Serializable
{

	public MixerNode(String s)
	{
		super(s);
	}

	public MixerNode()
	{
		super("");
	}

	public void initialize(Hashtable hashtable)
	{
		super.initialize(hashtable);
	}

	public final boolean validate(boolean quiet)
	{
		// A null or empty name fails: the body turns light yellow, and the message appears only
		// when quiet is false. A named node is reset to white.
		boolean nameOK = getName() != null && !getName().equals("");
		if (!nameOK)
		{
			presentation.setBodyColor(Color.yellow.brighter());
			if (!quiet)
			{
				String s = (new StringBuffer(String.valueOf(ValdatecNode.bundle.getString("comp_non_def")))).append(getName()).append("\n").append(ValdatecNode.bundle.getString("Entrez_nom_comp")).toString();
				JOptionPane.showMessageDialog(DiagramState.editor, s);
			}
			return false;
		} else
		{
			presentation.setBodyColor(Color.white);
			return true;
		}
	}

	public final ValdatecPort[] getPortArray()
	{
		// A new empty array is returned on each call, so loops over this node's ports do nothing.
		return new ValdatecPort[0];
	}

	public String getTypeName()
	{
		return ValdatecNode.bundle.getString("melangeur");
	}

	public String getDisplayName()
	{
		// The localized type name is used while NumericUtils.referenceRatio is below 1.4; this
		// literal is the same double as 1.4. At or above it, the fixed "Mixer" is returned.
		if (NumericUtils.referenceRatio < 1.3999999999999999D)
			return getTypeName();
		else
			return "Mixer";
	}

	public FigNode makePresentation(Layer layer)
	{
		MixerFig mixerfig = new MixerFig();
		return bindPresentation(mixerfig, this);
	}

}
