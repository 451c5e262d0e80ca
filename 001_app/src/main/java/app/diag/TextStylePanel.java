package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.tigris.gef.presentation.FigText;
import org.tigris.gef.properties.ui.PropsGridLayout;

import app.util.NumericUtils;

/**
 * This class is responsible for editing of the text annotations in the diagram
 * window
 */
public final class TextStylePanel extends PropertiesPanel
{
	/** The resource bundle for internationalization to the curent language */
	private static java.util.ResourceBundle resources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
					NumericUtils.defaultLocale);

	/** names of the available colors */
	private String colorname[] =
	{ resources.getString("noir"), resources.getString("bleu"),
			resources.getString("rouge"), resources.getString("vert"),
			resources.getString("magenta"), resources.getString("cyan"),
			resources.getString("orange"), resources.getString("jaune"),
			resources.getString("rose"), resources.getString("gris_clair") };

	/** actual instances of the available colors */
	private java.awt.Color color[] =
	{ Color.black, Color.blue, Color.red, Color.green, Color.magenta,
			Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray };

	/** list of font sizes */
	private String[] fontSizes =
	{ "10", "12", "14", "18", "20", "24" };

	/** the names of the available font families */
	private String[] fontFamilies;

	/** A Label for the text to be edited */
	private JLabel textLabel = new JLabel();

	/** A Label for the font to be edited or chosen */
	private JLabel fontLabel = new JLabel();

	/** A Label for the font size to edit or chose */
	private JLabel sizeLabel = new JLabel();

	/** A Label for the font color to edit or chose */
	private JLabel colorLabel = new JLabel();

	/** A list with the font families to chose from */
	private JComboBox fontCombo = new JComboBox();

	/** the list of available font sizes */
	private JComboBox sizeCombo = new JComboBox();

	/** the list of availble colors */
	private JComboBox colorCombo = new JComboBox();

	/** a scrollable area holding the actual text */
	private JScrollPane textScroll = new JScrollPane();

	/** the text area where the annotation is to be edited */
	private JTextArea textArea = new JTextArea();

	/**
	 * Constructor which creates a Panel for editing text
	 * 
	 * @param dialog
	 *          : a dialog window which to embed the editor
	 * @param tNode
	 *          : the ThermopTim node of the panel
	 * @param nFig
	 *          : the GEF node which this happens to represent
	 */
	public TextStylePanel(JDialog dialog, ValdatecNode tNode, NodeFig nFig)
	{
		// originNode, destinationFig, description, table, font, typeLabel, category and target are not declared
		// here and so come from PropertiesPanel.
		super();
		this.originNode = tNode;
		this.destinationFig = nFig;
		this.description = "no key";

		setLayout(new PropsGridLayout(4, 4));
		setFont(font);
		table = new java.util.Hashtable(20);

		java.util.Hashtable checkTable;
		checkTable = new java.util.Hashtable(20);

		java.util.Hashtable radioTable;
		radioTable = new java.util.Hashtable(20);

		java.util.Hashtable listTable;
		listTable = new java.util.Hashtable(20);

		java.util.Hashtable sliderTable;
		sliderTable = new java.util.Hashtable(20);

		// get the available fonts
		fontFamilies = Toolkit.getDefaultToolkit().getFontList();

		// The null layout replaces the PropsGridLayout set above; the setBounds calls fix every
		// position.
		setLayout(null);
		setSize(352, 339);
		textLabel.setText("texte");
		add(textLabel);
		textLabel.setBounds(24, 0, 192, 24);
		fontLabel.setText("police");
		add(fontLabel);
		fontLabel.setBounds(24, 168, 108, 24);
		sizeLabel.setText("taille");
		add(sizeLabel);
		sizeLabel.setBounds(24, 228, 108, 24);
		colorLabel.setText("couleur");
		add(colorLabel);
		colorLabel.setBounds(24, 288, 108, 24);
		add(fontCombo);
		fontCombo.setBounds(144, 156, 130, 40);
		add(sizeCombo);
		sizeCombo.setBounds(144, 216, 130, 40);
		add(colorCombo);
		colorCombo.setBounds(144, 276, 130, 40);
		add(textScroll);
		textScroll.setBounds(12, 24, 324, 120);
		textScroll.getViewport().add(textArea);
		textArea.setBounds(0, 0, 321, 117);

		new NoOpActionListener(this);
		new NoOpItemListener(this);
		new NoOpMouseListener(this);

		// typeLabel gets a bundle text here but is overwritten with the node's type name in
		// refreshFields.
		textLabel.setText(resources.getString("texte"));
		typeLabel.setText(resources.getString("type"));
		fontLabel.setText(resources.getString("police"));
		sizeLabel.setText(resources.getString("taille"));
		colorLabel.setText(resources.getString("couleur"));

		// The bounds 10 and 6 must match the lengths of colorname/color and fontSizes; colorname
		// and color are parallel by index.
		for (int i = 0; i < 10; i++)
		{
			colorCombo.addItem(colorname[i]);
		}

		for (int i = 0; i < 6; i++)
		{
			sizeCombo.addItem(fontSizes[i]);
		}

		for (int i = 0; i < fontFamilies.length; i++)
		{
			fontCombo.addItem(fontFamilies[i]);
		}
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		refreshFields();
	}

	// ----------------------------------------------------------------------
	public final String getDescription()
	{
		return description;
	}

	// ----------------------------------------------------------------------
	public final void setDescription(String d)
	{
		description = d;
	}

	// ----------------------------------------------------------------------
	/** called when the user accepts the modifications, updates the node and its figure */
	public final void commit()
	{
		originNode.setName(textArea.getText());
		destinationFig.setLabelText(textArea.getText());
		// Requires a selection in the color combo: an index of -1 would throw when indexing color.
		// With no size or font selected, the figure keeps its own value.
		if (sizeCombo.getSelectedIndex() >= 0)
		{
			int fontSize = NumericUtils.parseInt(fontSizes[sizeCombo
					.getSelectedIndex()]);
			((FigText) destinationFig.label).setFontSize(fontSize);
		}
		Color fontColor = color[colorCombo
				.getSelectedIndex()];
		((FigText) destinationFig.label).setTextColor(fontColor);
		// The family is taken as the selected item's string, not by index.
		String font = (String) fontCombo
				.getSelectedItem();
		if (font != null)
		{
			((FigText) destinationFig.label).setFontFamily(font);
		}
	}

	/**
	 * called when the panel is created to link the stored values and the ones
	 * discplayed.
	 */
	private void refreshFields()
	{
		// Fills the editors from the figure; called once, from the constructor.
		textArea.setText(destinationFig.getLabelText());
		typeLabel.setText(originNode.getTypeName());

		// the index is reset before each list, so a list with no match gets -1
		int index = -1;

		// Colors are matched by value; the last match wins.
		for (int i = 0; i < 10; i++)
		{
			if (color[i].equals(((FigText) destinationFig.label).getTextColor()))
			{
				index = i;
			}
		}
		colorCombo.setSelectedIndex(index);

		index = -1;
		for (int i = 0; i < 6; i++)
		{
			// Sizes are compared as text, so only 10, 12, 14, 18, 20 and 24 match; with no match
			// sizeCombo gets index -1.
			if (NumericUtils.intToString(((FigText) destinationFig.label).getFontSize()).equals(
					fontSizes[i]))
			{
				index = i;
			}
		}
		sizeCombo.setSelectedIndex(index);

		index = -1;
		for (int i = 0; i < fontFamilies.length; i++)
		{
			if (((FigText) destinationFig.label).getFontFamily().equals(fontFamilies[i]))
			{
				index = i;
			}
		}
		fontCombo.setSelectedIndex(index);
	}

	// ----------------------------------------------------------------------
	public final void setCategory(String c)
	{
		// Compared by reference: an equal string in another instance is still reassigned.
		// description always follows category.
		if (c == category) return;
		category = c;
		description = c;

		if (target != null)
		{
			repaint();
		}
	}

	// ----------------------------------------------------------------------

	/** return the used font for labels */
	public final Font getLabelFont()
	{
		return font;
	}

	// ----------------------------------------------------------------------

	/** return the minimum dimensions of this panel */
	public final Dimension getMinimumSize()
	{
		return new Dimension(100, 100);
	}

	// ----------------------------------------------------------------------

	/** return the preferred dimensions of this panel */
	public final Dimension getPreferredSize()
	{
		return new Dimension(300, 400);
	}

	// ----------------------------------------------------------------------

	/** get the dimensions of this panel */
	public final Dimension getSize()
	{
		return new Dimension(300, 400);
	}

	// ----------------------------------------------------------------------
	public final void addNotify()
	{
		// Until the constructor has created table the peer is not created; such calls are dropped,
		// not deferred.
		if (table == null) return;
		super.addNotify();
	}
}
