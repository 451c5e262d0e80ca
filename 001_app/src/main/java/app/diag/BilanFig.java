/*
 * Draws a summary node whose name label reads the localized "Bilan" heading and cannot be edited,
 * with the body label removed. positionPorts ignores its flag and moves no ports.
 */
package app.diag;

import org.tigris.gef.presentation.FigText;

import app.valdatec.ProjetDemo;

public final class BilanFig extends NodeFig
{


	public BilanFig()
	{
		FigText figtext = (FigText) super.nameLabel;
		figtext.setFontSize(12);
		removeFig(super.label);
		String s = NodeFig.messages.getString("Bilan");
		FigText figtext1 = (FigText) super.nameLabel;
		figtext1.setEditable(false);
		figtext1.setText(s);
		setNameText(s);
	}

	public final void openEditor(boolean flag)
	{
	}

	public final void positionPorts(boolean flag)
	{
		ProjetDemo projetdemo = DiagramState.project;
		// Each call rebuilds the label from the heading, a newline and
		// DiagramState.project.getSummary(), so the text reflects the project as it is at that
		// moment.
		String s = (new StringBuffer(String.valueOf(NodeFig.messages.getString("Bilan")))).append("\n").append(projetdemo.getSummary()).toString();
		((FigText) super.nameLabel).setEditable(false);
		((FigText) super.nameLabel).setText(s);
		setNameText(s);
	}

}
