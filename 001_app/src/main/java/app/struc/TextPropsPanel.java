/*
 * A properties panel for a text figure. A text area edits the name, and three combos pick the font
 * family, one of six sizes and one of ten colors. Size strings, color names and Color objects are
 * kept in arrays that line up by index with the combo entries. The constructor fills the combos,
 * then refreshFields selects the entries that match the figure's FigText. applyChanges writes the
 * text to both the node and the figure and applies each combo that has a selection to that
 * FigText.
 */
package app.struc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.tigris.gef.presentation.FigText;
import org.tigris.gef.properties.ui.PropsGridLayout;

import app.util.NumericUtils;

public final class TextPropsPanel extends ValdatecPropsPanel {

	public TextPropsPanel(JDialog d, ValdatecNode n, FigValdatec fig) {
		super();
		this.node = n;
		this.figure = fig;
		String key;
		// The category is set to the literal "no key" through the overridden setter.
		this.setCategory(key = "no key"); //$NON-NLS-1$

		this.setLayout(new PropsGridLayout(4, 4));
		this.setFont(bodyFont);
		this.lookupTable = new Hashtable(20);
		this.modifyTable = new Hashtable(20);

		this.selectorTable = new Hashtable(20);
		this.getterTable = new Hashtable(20);
		this.setterTable = new Hashtable(20);

		// The font combo is filled in this array's order, so a combo index is also an index into
		// fontFamilies, which refreshFields relies on.
		fontFamilies = Toolkit.getDefaultToolkit().getFontList(); 

		this.setLayout(null);
		setSize(352, 339);
		textLabel.setText("texte"); //$NON-NLS-1$
		this.add(textLabel);
		textLabel.setBounds(24, 0, 192, 24);
		fontLabel.setText("police"); //$NON-NLS-1$
		this.add(fontLabel);
		fontLabel.setBounds(24, 168, 108, 24);
		sizeLabel.setText("taille"); //$NON-NLS-1$
		this.add(sizeLabel);
		sizeLabel.setBounds(24, 228, 108, 24);
		colorLabel.setText("couleur"); //$NON-NLS-1$
		this.add(colorLabel);
		colorLabel.setBounds(24, 288, 108, 24);
		this.add(fontCombo);
		fontCombo.setBounds(144, 156, 130, 40);
		this.add(sizeCombo);
		sizeCombo.setBounds(144, 216, 130, 40);
		this.add(colorCombo);
		colorCombo.setBounds(144, 276, 130, 40);
		this.add(textScroll);
		textScroll.setBounds(12, 24, 324, 120);
		textScroll.getViewport().add(textArea);
		textArea.setBounds(0, 0, 321, 117);

		// Listeners
		new TextNoOpActionListener(this);
		new TextNoOpItemListener(this);
		new TextNoOpMouseAdapter(this);

		// Attribue les labels
		textLabel.setText(bundle.getString("texte")); //$NON-NLS-1$
		typeLabel.setText(bundle.getString("type")); //$NON-NLS-1$
		fontLabel.setText(bundle.getString("police")); //$NON-NLS-1$
		sizeLabel.setText(bundle.getString("taille")); //$NON-NLS-1$
		colorLabel.setText(bundle.getString("couleur")); //$NON-NLS-1$

		// inscrit les valeurs dans les listes deroulantes de couleur et de taille de police
		for (int i = 0; i < 10; i++)
			colorCombo.addItem(colorNames[i]);

		// The bounds 6 here and 10 above match the lengths of sizes and colorNames, and
		// refreshFields repeats the same counts, so growing an array means changing every loop.
		for (int i = 0; i < 6; i++)	
			sizeCombo.addItem(sizes[i]);

		for (int i = 0; i < fontFamilies.length; i++)
			fontCombo.addItem(fontFamilies[i]);

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		// Runs after the combos are filled, so the indexes it selects already exist.
		refreshFields();
	}


	public final String getCategory() {
		return category;
	}


	public final void setCategory(String c) {
		category = c;
	}

	/**
	 * applique les valeurs au zone de texte correspondante
	 */
	public final void applyChanges() {
		// Both the node and the figure receive the same text.
		node.setName(textArea.getText());
		figure.setName(textArea.getText());
		// Combo indexes read straight into the arrays; a combo with nothing selected (the figure's
		// value is not in its list) leaves that property as it is. Choosing "18" sets size 18.
		if (sizeCombo.getSelectedIndex() >= 0)
			((FigText)figure.nameText).setFontSize(NumericUtils.parseInt(sizes[sizeCombo.getSelectedIndex()]));
		if (colorCombo.getSelectedIndex() >= 0)
			((FigText)figure.nameText).setTextColor(colors[colorCombo.getSelectedIndex()]);
		// The family comes from the selected item itself rather than an array lookup.
		if (fontCombo.getSelectedIndex() >= 0)
			((FigText)figure.nameText).setFontFamily((String)fontCombo.getSelectedItem());

	}


	private void refreshFields() {
		// The area shows the figure's name rather than the node's.
		textArea.setText(figure.getName());
		typeLabel.setText(node.getLocalizedName());

		// Colors are matched with ==, so only a FigText color that is the very Color object in the
		// array selects an entry; otherwise c stays -1 and the combo shows no selection. With no
		// break, the last match wins.
		int c = -1;
		for (int i = 0; i < 10; i++)
			if (((FigText)figure.nameText).getTextColor() == colors[i])
				c = i;
		colorCombo.setSelectedIndex(c);

		// Sizes are compared as strings, e.g. font size 18 becomes "18" at index 3, while size 11
		// matches nothing and leaves -1.
		c = -1;
		for (int i = 0; i < 6; i++)
			if ((NumericUtils.intToString(((FigText)figure.nameText).getFontSize())).equals(sizes[i]))
				c = i;
		sizeCombo.setSelectedIndex(c);

		// Family names must be equal exactly, including case.
		c = -1;
		for (int i = 0; i < fontFamilies.length; i++)
			if (((FigText)figure.nameText).getFontFamily().equals(fontFamilies[i]))
				c = i;
		fontCombo.setSelectedIndex(c);


	}


	/**
	 * handle changes to the default category string
	 */
	public final void setDefaultCategory(String s) {
		// Compares references, not string content.
		if (s == defaultCategory)
			return;
		defaultCategory = s;
		category = s;
		if (target != null)
			repaint();
	}


	public final Font getBodyFont() {
		return bodyFont;
	}


	public final Dimension getMinimumSize() {
		return new Dimension(100, 100);
	}

	public final Dimension getPreferredSize() {
		return new Dimension(300, 400);
	}

	public final Dimension getSize() {
		return new Dimension(300, 400);
	}


	/**
	 * Skips the superclass call while lookupTable is null; the constructor sets it, so the normal
	 * path passes through.
	 */
	public final void addNotify() {
		if (lookupTable != null)
			super.addNotify();
	}

	// Ressources statiques
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	/**
	 * Parallel to colors: index 2 pairs the label for "rouge" with Color.red.
	 */
	private String[] colorNames = {
		bundle.getString("noir"), //$NON-NLS-1$
		bundle.getString("bleu"), //$NON-NLS-1$
		bundle.getString("rouge"), //$NON-NLS-1$
		bundle.getString("vert"), //$NON-NLS-1$
		bundle.getString("magenta"), //$NON-NLS-1$
		bundle.getString("cyan"), //$NON-NLS-1$
		bundle.getString("orange"), //$NON-NLS-1$
		bundle.getString("jaune"), //$NON-NLS-1$
		bundle.getString("rose"), //$NON-NLS-1$
		bundle.getString("gris_clair") }; //$NON-NLS-1$

	private Color[] colors = {
		Color.black,
		Color.blue,
		Color.red,
		Color.green,
		Color.magenta,
		Color.cyan,
		Color.orange,
		Color.yellow,
		Color.pink,
		Color.lightGray };

	/**
	 * Kept as strings for the combo; applyChanges parses the selected one back with
	 * NumericUtils.parseInt.
	 */
	private String[] sizes = {
		"10", //$NON-NLS-1$
		"12", //$NON-NLS-1$
		"14", //$NON-NLS-1$
		"18", //$NON-NLS-1$
		"20", //$NON-NLS-1$
		"24" }; //$NON-NLS-1$

	// Labels et champs
	private JLabel textLabel = new JLabel();
	private JLabel fontLabel = new JLabel();
	private JLabel sizeLabel = new JLabel();
	private JLabel colorLabel = new JLabel();
	private JComboBox fontCombo = new JComboBox();
	private JComboBox sizeCombo = new JComboBox();
	private JComboBox colorCombo = new JComboBox();
	private JScrollPane textScroll = new JScrollPane();
	private JTextArea textArea = new JTextArea();

	/**
	 * Filled once in the constructor from the default toolkit.
	 */
	private String[] fontFamilies;

}
