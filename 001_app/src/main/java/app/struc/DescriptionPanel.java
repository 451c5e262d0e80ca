/*
 * A properties panel that edits two shared values held in StrucState. The name field shows
 * StrucState.pathM and the description area shows StrucState.pathN when the panel is built.
 * Nothing reaches StrucState until applyChanges runs. That method replaces tabs and newlines in
 * both texts with spaces, stores them back and sets StrucState.loading. Category handling, sizing
 * and the lookup tables follow the ValdatecPropsPanel parent.
 */
package app.struc;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import app.util.NumericUtils;

/**
 * Property Dialog panel for editing the description of a document
 * object.
 * 
 * Fields are :
 * 	- the document's name 
 *  - the description
 */
public final class DescriptionPanel extends ValdatecPropsPanel {

	
	/**
	 * Constructs a description panel with the current category
	 */
	public DescriptionPanel( JDialog d) {
		// The no-argument parent constructor sets no node or figure, so this panel builds all of
		// its own components.
		super();
		this.category=bundle.getString("Descriptif"); //$NON-NLS-1$
		
		this.setLayout(new PropsGridLayout(4, 4));
		this.setFont(getBodyFont());
		// A non-null lookupTable is what lets addNotify below pass through to the superclass.
		lookupTable = new Hashtable(20);
		modifyTable = new Hashtable(20);

		selectorTable = new Hashtable(20);
		getterTable = new Hashtable(20);
		setterTable = new Hashtable(20);

		// Absolute positioning replaces the grid layout, so each setBounds below places a
		// component in pixels within the 352x339 area.
		this.setLayout(null);
		setSize(352, 339); 
		descriptionLabel.setText("Description"); //$NON-NLS-1$
		this.add(descriptionLabel);
		descriptionLabel.setBounds(24, 156, 192, 24);
		nameLabel.setText("name"); //$NON-NLS-1$
		this.add(nameLabel);
		nameLabel.setBounds(24, 84, 192, 24);
		this.add(documentNameField);
		documentNameField.setBounds(24, 120, 180, 24);
		messageLabel.setText("message"); //$NON-NLS-1$
		this.add(messageLabel);
		messageLabel.setBounds(12, 12, 312, 36);
		this.add(scrollPane);
		scrollPane.setBounds(36, 204, 300, 108);
		scrollPane.getViewport().add(textArea);
		textArea.setBounds(0, 0, 297, 105);
		
			
		// Attribut les labels
		descriptionLabel.setText(bundle.getString("Descriptif"));//$NON-NLS-1$
		nameLabel.setText(bundle.getString("nom")); //$NON-NLS-1$

		// Wrap sur les mots dans la zone de description
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		
		// initialise les champs
		documentNameField.setText(StrucState.pathM);
		// Fields start from the current shared values; edits stay local until applyChanges.
		textArea.setText(StrucState.pathN);
	}

	public final String getCategory() {
		return category;
	}


	public final void setCategory(String c) {
		category = c;
	}

	/** applique les modifications **/
	public final void applyChanges() {
		String s = textArea.getText();
		// Example: "a\tb\nc" is stored as "a b c"; text with neither character is stored
		// unchanged.
		if ((s.indexOf("\n") != -1) //$NON-NLS-1$
			|	(s.indexOf("\t") != -1)) { //$NON-NLS-1$
			s = s.replace('\t', ' ');
			s = s.replace('\n', ' ');
		}
	     
		StrucState.pathN = s;

		s = documentNameField.getText();
		if ((s.indexOf("\n") != -1) //$NON-NLS-1$
			|	(s.indexOf("\t") != -1)) { //$NON-NLS-1$
			s = s.replace('\t', ' ');
			s = s.replace('\n', ' ');
		}
		StrucState.pathM= s;
		// The flag is set only after both values have been stored.
		StrucState.loading = true;
	}
		/**
	 * handle changes to the default category string
	 */
	public final void setDefaultCategory(String s) {
	   // Compares references, so an equal string held in a different object still goes on to
	   // reassign and repaint.
	   if (s == defaultCategory)
	      return;
	   defaultCategory = s;
	   category = s;
		// Repaints only when the inherited target has been set.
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
	
	public final void addNotify() {
		if (lookupTable != null)
			super.addNotify();
	}


	// Ressources statiques
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

	// Composants graphiques
	private JLabel descriptionLabel = new JLabel();
	private JLabel nameLabel = new JLabel();
	private JTextField documentNameField = new JTextField();
	/**
	 * Package-private, unlike the other components, so other app.struc code can reach it.
	 */
	JLabel messageLabel = new JLabel();
	private JScrollPane scrollPane = new JScrollPane();
	private JTextArea textArea = new JTextArea();
}
