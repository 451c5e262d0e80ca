/*
 * A properties panel for one ValdatecPort that shows its label, description and multiplicity in
 * text fields and its inner label as the type. A single PortMouseAdapter on the body and point
 * fields calls back into this panel. A double click on the body field opens a SelectionDialog over
 * the project's bodies, and PortOkListener leaves its choice in selectedValue, which is copied
 * into the field. applyChanges writes the three fields back to the port, and for an outlet port it
 * also writes the figure's outlet text.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import app.corps.SelectionDialog;
import app.util.NumericUtils;

/**
 * Properties panel for one ValdatecPort: point label, body name, flow text and the port's type label.
 */
public final class PortPropsPanel extends JPanel {
	
	// Variables used for the "selection Dialog box"
	SelectionDialog selectionDialog;

	// Valeur Selectionnee
	String selectedValue = ""; //$NON-NLS-1$

	public PortPropsPanel(JDialog d, ValdatecPort n, FigValdatec fig) {
		super();
		
		this.node = n;
		this.figure = fig;

		this.setLayout(new PropsGridLayout(4, 4));
		this.setFont(bodyFont);
		this.lookupTable = new Hashtable(20);
		this.modifyTable = new Hashtable(20);

		this.selectorTable = new Hashtable(20);
		this.getterTable = new Hashtable(20);
		this.setterTable = new Hashtable(20);
		  
		this.setLayout(null);
		setSize(352, 339);
		pointLabel.setText("nom Point"); //$NON-NLS-1$
		this.add(pointLabel);
		pointLabel.setBounds(24, 36, 108, 24);
		this.add(pointField);
		pointField.setBounds(156, 36, 156, 24);
		bodyLabel.setText("nom corps"); //$NON-NLS-1$
		this.add(bodyLabel);
		bodyLabel.setBounds(24, 72, 108, 24);
		this.add(bodyField);
		bodyField.setBounds(156, 72, 156, 24);
		typeLabel.setText("type"); //$NON-NLS-1$
		this.add(typeLabel);
		typeLabel.setBounds(24, 0, 240, 24);
		flowLabel.setText("débit"); //$NON-NLS-1$
		// Flow components are shown only when the figure's visibleFlag is set; when they are
		// hidden, flowField still holds the port's multiplicity, so applyChanges writes that same
		// value back.
		if (fig.visibleFlag)this.add(flowLabel);
		flowLabel.setBounds(24, 108, 108, 24);
		if (fig.visibleFlag)this.add(flowField);
		flowField.setBounds(156, 108, 156, 24);

		// Listener
		new PortNoOpActionListener(this);
		// One adapter serves both fields and tells them apart by event source.
		PortMouseAdapter aPortMouseAdapter = new PortMouseAdapter(this);
		bodyField.addMouseListener(aPortMouseAdapter);
		pointField.addMouseListener(aPortMouseAdapter);


		// Attribue les labels
		pointLabel.setText(bundle.getString("nom_point")); //$NON-NLS-1$
		typeLabel.setText(bundle.getString("type")); //$NON-NLS-1$
		bodyLabel.setText(bundle.getString("nom_corps")); //$NON-NLS-1$
		flowLabel.setText(bundle.getString("debit")); //$NON-NLS-1$

		// Rempli les champs			
		pointField.setText(n.getLabel());
		// The point field is editable only for free ports; on a locked field a double click calls
		// warnIfLocked instead.
		pointField.setEditable(n.isFree);
		bodyField.setText(n.getDescription());
		flowField.setText(n.getMultiplicity());
		typeLabel.setText(n.getLabelIn());
	}


	public final String getNodeName() { return node.getLabelIn(); }

	/**
	 * applique les valeurs à l'objet node correspondant
	 */
	public final void applyChanges() {
		node.setLabel(pointField.getText());
		node.setDescription(bodyField.getText());
		node.setMultiplicity(flowField.getText());
		// Only ports whose inner label is "outlet" update the figure text; an inlet port changes
		// only the node.
		if (node.getLabelIn().equals("outlet")) //$NON-NLS-1$
			figure.setOutletText(pointField.getText());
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

	final void openSelectionDialog(MouseEvent e){
		  e.getSource();
		  // A single click returns at once; any count of 2 or more opens the dialog, with no upper
		  // limit here.
		  int nb = e.getClickCount();
	
		  if (nb<2) return;
		  this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  String title= new String(gazBundle.getString("Select_gaz"));//$NON-NLS-1$
		  synchronized (selectedValue) {
			// The current text is passed to the listener so that cancel or a non-positive result
			// type restores it.
			String begin= bodyField.getText();
			selectionDialog = new SelectionDialog(StrucState.mainFrame, title, true, true, StrucState.projet.corpses, false);
			selectionDialog.addListener(new PortOkListener(this,begin));
			selectionDialog.show();
		  }
		  this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  // Runs after show() returns and writes whatever PortOkListener left in selectedValue.
		  bodyField.setText(selectedValue);
		}
		
	/**
   * Avertit que la zone est verrouillée
   */
	final void warnIfLocked(MouseEvent e){
		e.getSource();
		int nb = e.getClickCount();
		// Warns only on a double click and only when the point field is read-only.
		if (nb>=2 && (!pointField.isEditable())) {
			JOptionPane.showMessageDialog(this,bundle.getString("mess_290") + bundle.getString("mess_291"));//$NON-NLS-1$			
		}
	}
	
	/** 
	 * @return gazBundle 
	 */
	static ResourceBundle getGazBundle(){
		// Gives PortOkListener the bundle it uses to match the localized cancel command.
		return gazBundle;
	}
	
	
	private ValdatecPort node;
	private FigValdatec figure;

	// Champs et labels
	private JLabel pointLabel = new JLabel();
	JTextField pointField = new JTextField();
	private JLabel bodyLabel = new JLabel();
	JTextField bodyField = new JTextField();
	private JLabel typeLabel = new JLabel();
	private JLabel flowLabel = new JLabel();
	private JTextField flowField = new JTextField();

	// Ressources statiques
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	/**
	 * Loaded from the same base name and locale as bundle.
	 */
	private static ResourceBundle gazBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);


	// Categorie
	private Font bodyFont = new Font("Dialog", Font.PLAIN, 10); //$NON-NLS-1$
	private Hashtable lookupTable;
	private Hashtable modifyTable = null;
	private long lastUpdate = System.currentTimeMillis();

	private Hashtable selectorTable = null;
	private Hashtable getterTable = null;
	private Hashtable setterTable = null;

}
