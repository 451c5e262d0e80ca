/*
 * Transparent, bordered panel that paints two color swatches for a ColorDialog: the dialog's
 * current color on the left and the color built from its red, green and blue fields on the right,
 * each shown with its R, V and B values. The constructor seeds those three fields from the current
 * color, so both swatches match until the dialog changes them.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import app.util.NumericUtils;

final class ColorSwatchPanel extends JPanel {

	private ColorDialog owner;
	
	public ColorSwatchPanel(ColorDialog dialog) {
		super();
	    owner = dialog;
		setOpaque(false);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		owner.red = owner.color.getRed();
		owner.green = owner.color.getGreen();
		owner.blue = owner.color.getBlue();
	}

	public final Dimension getPreferredSize() {
		return new Dimension(500, 200);
	}

	public final void paintComponent(Graphics g) {
		g.setColor(owner.color);
		// Both swatches span y 90 to 110, and every label sits on baseline 105. The left labels
		// are at x 5, 45 and 85 and the right ones at 380, 420 and 460, all inside the 500-pixel
		// preferred width.
		g.fillRect(125, 90, 100, 20);
		g.setColor(Color.black);
		g.drawRect(125, 90, 100, 21);

		g.drawString(ColorDialog.getResourceBundle().getString("R_") + NumericUtils.intToString(owner.color.getRed()),
		5, 105);
		g.drawString(ColorDialog.getResourceBundle().getString("V_") + NumericUtils.intToString(owner.color.getGreen()),
		45, 105);
		g.drawString(ColorDialog.getResourceBundle().getString("B_") + NumericUtils.intToString(owner.color.getBlue()),
		85, 105);

		// new Color throws IllegalArgumentException if any of the three fields lies outside 0 to
		// 255.
		g.setColor(new Color(owner.red, owner.green, owner.blue));
		g.fillRect(250, 90, 100, 20);
		g.setColor(Color.black);
		g.drawRect(250, 90, 100, 21);
		g.drawString(ColorDialog.getResourceBundle().getString("R_") + NumericUtils.intToString(owner.red), 380, 105);
		g.drawString(ColorDialog.getResourceBundle().getString("V_") + NumericUtils.intToString(owner.green), 420, 105);
		g.drawString(ColorDialog.getResourceBundle().getString("B_") + NumericUtils.intToString(owner.blue), 460, 105);
	}

}
