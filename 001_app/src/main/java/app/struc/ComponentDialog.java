/*
 * A frame for a component's exergy balance. It lays out resource and product values (τ+, ΔXh+,
 * xq+, τ, ΔXh), exergy efficiency, irreversibilities, three connection checkboxes and a source
 * temperature at fixed coordinates. The two-argument constructor binds the frame to a ValdatecNode
 * and registers itself as that node's panel. It then relabels or removes widgets from the labels
 * of the project's pipe and valve that share the component's name. refresh, run from the Calculate
 * button through DialogActionListener, packs the checkbox and temperature choices into a string
 * array. It passes that array to the matching units through setValues and writes the numbers they
 * return back into the fields.
 */
package app.struc;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.valdatec.AbstractUnit;
import app.valdatec.DividerExterne;
import app.valdatec.MixerExterne;
import app.valdatec.TransfoWindow;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoExterne;
import app.valdatec.NodeFrame;
import app.util.DoubleChamp;

public final class ComponentDialog extends JFrame {
 
    
    /** Constructeur for the dialog box for specs on connectivity, exergy equation,
	exergy efficiency , irreversibility  */
    
    public ComponentDialog()
    {
	setTitle ("Component exergy balance");
	// With a null layout nothing is positioned automatically, which is why every widget below gets
	// explicit setBounds coordinates.
	getContentPane().setLayout(null);
	setSize(659,422);
	// The frame stays hidden after construction; callers must show it themselves.
	setVisible(false);
	{
	    resourceLabel.setText("Resource");
	    getContentPane().add(resourceLabel);
	    resourceLabel.setBounds(12,42,120,36);
	}
	{
	    productLabel.setText("Product");
	    getContentPane().add(productLabel);
	    productLabel.setBounds(12,156,108,36);
	}
	{
	    exergyEffLabel.setText("Exergy efficiency");
	    getContentPane().add(exergyEffLabel);
	    exergyEffLabel.setBounds(12,228,144,48);
	}
	{
	    irreversLabel.setText("Irreversibilities");
	    getContentPane().add(irreversLabel);
	    irreversLabel.setBounds(12,294,144,36);
	}
	{
	    getContentPane().add(tauPlusField);
	    tauPlusField.setBounds(180,12,108,24);
	}
	{
	    getContentPane().add(deltaXhPlusField);
	    deltaXhPlusField.setBounds(180,48,108,24);
	}
	{
	    getContentPane().add(xqPlusField);
	    xqPlusField.setBounds(180,84,108,24);
	}
	{
	    getContentPane().add(tauField);
	    tauField.setBounds(180,144,108,24);
	}
	{
	    getContentPane().add(deltaXhField);
	    deltaXhField.setBounds(180,180,108,24);
	}
	{
	    getContentPane().add(exergyEffField);
	    exergyEffField.setBounds(180,240,108,24);
	}
	{
	    getContentPane().add(irreversField);
	    irreversField.setBounds(180,300,108,24);
	}
	{
	    displayButton.setText("display");
	    displayButton.setActionCommand("Calculer");
	    getContentPane().add(displayButton);
	    displayButton.setForeground(Color.red);
	    displayButton.setFont(new Font("Dialog", 1, 10));
	    displayButton.setBounds(306,12,72,24);
	}
	{
	    quitButton.setText("Quit");
	    quitButton.setActionCommand("connexions");
	    getContentPane().add(quitButton);
	    quitButton.setForeground(Color.black);
	    quitButton.setBounds(528,360,96,24);
	}
	{
	    componentLabel.setText("component");
	    getContentPane().add(componentLabel);
	    componentLabel.setBounds(384,12,252,24);
	}
	{
	    calculateButton.setText("Calculate");
	    calculateButton.setActionCommand("Calculer");
	    getContentPane().add(calculateButton);
	    calculateButton.setBounds(432,216,142,33);
	}
	{
	    tauPlusLabel.setText("tau+");
	    getContentPane().add(tauPlusLabel);
	    tauPlusLabel.setBounds(132,12,96,24);
	}
	{
	    deltaXhPlusLabel.setText("Delta xh+");
	    getContentPane().add(deltaXhPlusLabel);
	    deltaXhPlusLabel.setBounds(132,48,96,24);
	}
	{
	    xqPlusLabel.setText("xq+");
	    getContentPane().add(xqPlusLabel);
	    xqPlusLabel.setBounds(132,84,96,24);
	}
	{
	    tauLabel.setText("tau");
	    getContentPane().add(tauLabel);
	    tauLabel.setBounds(132,144,96,24);
	}
	{
	    deltaXhLabel.setText("Delta xh");
	    getContentPane().add(deltaXhLabel);
	    deltaXhLabel.setBounds(132,180,96,24);
	}
	{
	    externalSourceBox.setText("External source");
	    getContentPane().add(externalSourceBox);
	    externalSourceBox.setBounds(396,108,156,24);
	}
	{
	    internalExchangeBox.setText("Internal exchange");
	    getContentPane().add(internalExchangeBox);
	    internalExchangeBox.setBounds(396,80,156,24);
	}
	{
	    valuableExergyBox.setText("Valuable exergy");
	    getContentPane().add(valuableExergyBox);
	    valuableExergyBox.setBounds(396,52,156,24);
	}
	{
	    sourceTLabel.setText("Source T (°C)");
	    getContentPane().add(sourceTLabel);
	    sourceTLabel.setBounds(336,144,144,48);
	}
	{
	    getContentPane().add(sourceTField);
	    sourceTField.setBounds(504,156,108,24);
	}
	
	//{{REGISTER_LISTENERS
	DialogActionListener lSymAction = new DialogActionListener(this);
	// One listener serves all three buttons and tells them apart by event source, not by action
	// command. Display and Calculate share the command "Calculer", so the command string could not
	// separate them.
	displayButton.addActionListener(lSymAction);
	quitButton.addActionListener(lSymAction);
	calculateButton.addActionListener(lSymAction);
	// These Greek captions replace the ASCII texts set above: "tau+" becomes τ+ and "Delta xh+"
	// becomes ΔXh+. The xq+ label keeps its plain text.
	tauPlusLabel.setText("\u03c4+");
	deltaXhPlusLabel.setText("\u0394Xh+");
	tauLabel.setText("\u03c4");
	deltaXhLabel.setText("\u0394Xh");
	//}}

	// localized texts
	setTitle(bundle.getString("comp_exer_balance"));
	// The localized captions overwrite the English defaults set during layout. getString throws
	// MissingResourceException if a key is absent from the bundle.
	resourceLabel.setText(bundle.getString("Resource"));
	productLabel.setText(bundle.getString("Product"));
	exergyEffLabel.setText(bundle.getString("exer_eff"));
	irreversLabel.setText(bundle.getString("irrev"));
	displayButton.setText(bundle.getString("afficher"));
	quitButton.setText(bundle.getString("Quitter"));
	componentLabel.setText(bundle.getString("composant"));
	calculateButton.setText(bundle.getString("Calculer"));
	externalSourceBox.setText(bundle.getString("ext_source"));
	internalExchangeBox.setText(bundle.getString("int_exch"));
	valuableExergyBox.setText(bundle.getString("valuable_exergy"));
	sourceTLabel.setText(bundle.getString("source_T"));
    }
    
    public ComponentDialog(String nom, ValdatecNode node)
    {
	// Builds every widget first, so the project lookups below can relabel or remove them.
	this();
	componentName = nom;
	this.node = node;
	// Links both ways: the node can reach this dialog through its panel field, and the dialog
	// reaches the node through this.node.
	this.node.panel = this;
	componentLabel.setText(nom);
	AbstractUnit p, v;
	// Without a project (standalone start) the default captions stay.
	// Labels layout: [0] type, then (visibility flag, caption) pairs for external source [1,2],
	// internal exchange [3,4], valuable exergy [5,6] and source temperature [7,8]. A false flag
	// removes that widget from the frame.
	if (StrucState.projet != null && (p = StrucState.projet.findPipeByName(nom)) != null)
	    {  
		// The array must hold at least nine entries; a shorter one throws
		// ArrayIndexOutOfBoundsException.
		String[] var = p.getLabels();
		type = var[0];
		externalSourceBox.setText(var[2]);
		internalExchangeBox.setText(var[4]);
		valuableExergyBox.setText(var[6]);
		sourceTLabel.setText(var[8]);
		
		if ( !app.util.NumericUtils.parseBoolean(var[1]))
		    getContentPane().remove(externalSourceBox);
		if (!app.util.NumericUtils.parseBoolean(var[3]))
		    getContentPane().remove(internalExchangeBox);
		if (!app.util.NumericUtils.parseBoolean(var[5]))
		    getContentPane().remove(valuableExergyBox);
		if (!app.util.NumericUtils.parseBoolean(var[7]))
		    {
			getContentPane().remove(sourceTLabel);
			getContentPane().remove(sourceTField);
		    }
	    }
	// getName() returns the componentName just set, so both lookups use the same name. If both a
	// pipe and a valve match, the valve's type and captions win because they are applied second,
	// while removals from both lookups stay in effect.
	if (StrucState.projet != null && (v = StrucState.projet.findValveByName(getName())) != null)	
		    { 
			String [] var = v.getLabels();
			type = var[0];
			externalSourceBox.setText(var[2]);
			internalExchangeBox.setText(var[4]);
			valuableExergyBox.setText(var[6]);
			sourceTLabel.setText(var[8]);
			
			if (!app.util.NumericUtils.parseBoolean(var[1]))
			    getContentPane().remove(externalSourceBox);
			if (!app.util.NumericUtils.parseBoolean(var[3]))
			    getContentPane().remove(internalExchangeBox);
			if (!app.util.NumericUtils.parseBoolean(var[5]))
			    getContentPane().remove(valuableExergyBox);
			if (!app.util.NumericUtils.parseBoolean(var[7]))
			    {
				getContentPane().remove(sourceTLabel);
				getContentPane().remove(sourceTField);
			    }
	    
		    }		    
    }
    
    /**
     * Overrides the AWT component name with the component's own name. It is null for a dialog
     * built with the no-argument constructor.
     */
    public final String getName()
    {
	return componentName;
    }
    
    String componentName;
    /**
     * Set to true by refresh once a pipe or valve with this name is found; nothing here resets it.
     */
    boolean connected = false;
    ValdatecNode node;
    boolean outletFlagD = false, 
    outletFlagE = false, 
    exchange = false;
    /**
     * Short state text written by refresh: "loss", a "Tk = …" temperature, "?", "compr", or empty.
     */
    String status = "";
    String type; 
    /**
     * Both start at 1 and change only when createDefaults returns exactly nine values.
     */
    double efficiency = 1, irreversibility = 1;
    private static ResourceBundle bundle;

    static {
	ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.locale);
	// Loaded once at class initialization with the locale current at that time, so a later locale
	// change does not reach this bundle.
	bundle = ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.locale);
    }
 
    private JLabel resourceLabel = new JLabel();
    private JLabel productLabel = new JLabel();
    private JLabel exergyEffLabel = new JLabel();
    private JLabel irreversLabel = new JLabel();
    DoubleChamp tauPlusField = new DoubleChamp();
    DoubleChamp deltaXhPlusField = new DoubleChamp();
    DoubleChamp xqPlusField = new DoubleChamp();
    DoubleChamp tauField = new DoubleChamp(); 
    DoubleChamp deltaXhField = new DoubleChamp();
    DoubleChamp exergyEffField = new DoubleChamp();
    DoubleChamp irreversField = new DoubleChamp();
    JButton displayButton = new JButton();
    JButton quitButton = new JButton();
    private JLabel componentLabel = new JLabel();
    JButton calculateButton = new JButton();
    private JLabel tauPlusLabel = new JLabel();
    private JLabel deltaXhPlusLabel = new JLabel();
    private JLabel xqPlusLabel = new JLabel();
    private JLabel tauLabel = new JLabel();
    private JLabel deltaXhLabel = new JLabel();
    JCheckBox externalSourceBox = new JCheckBox();
    JCheckBox internalExchangeBox = new JCheckBox();
    JCheckBox valuableExergyBox = new JCheckBox();
    private JLabel sourceTLabel = new JLabel();
    DoubleChamp sourceTField = new DoubleChamp();
    
    /**
     * createDefaults turns the settings array into numbers. The first seven fill the fields, with
     * five decimals for efficiency and three for the rest. Only a nine-element result also updates
     * irreversibility (index 7) and efficiency (index 8); fewer than seven values throws.
     */
    private void setValues(AbstractUnit s, String[] var) 
    {   
	double[] val = s.createDefaults(var);
	tauPlusField.setValueChecked( val[0], 3);
	deltaXhPlusField.setValueChecked( val[1], 3);
	xqPlusField.setValueChecked(val[2], 3);
	tauField.setValueChecked(val[3], 3);
	deltaXhField.setValueChecked(val[4], 3);
	exergyEffField.setValueChecked(val[5], 5);
	irreversField.setValueChecked( val[6], 3);	
	if (val.length == 9) irreversibility = val[7];
	if (val.length == 9) efficiency = val[8];
	
   }


    public final void refresh() {    
	// This conflict only produces a warning; the calculation still goes ahead with both boxes
	// ticked.
	if (internalExchangeBox.isSelected() && externalSourceBox.isSelected())
	    JOptionPane.showMessageDialog (this, "Watch out! Component "
					   + getName() 
					   + " cannot be connected at the same time to an internal exchange process and an external source");
	ProjetDemo p = StrucState.projet;
	// Without a project there are no units to query, so nothing is recalculated and connected
	// stays unchanged.
	if (p == null)
	    return;
	TransfoWindow pipe = p.findPipeByName(getName());
	// the same settings array is passed to the pipe and to the valve
	String[] var = new String[5];
	// The type slot defaults to empty, so a unit that matches no branch receives "" as its type.
	// Slots that are not set stay null.
	var[0] = "";
	if (pipe != null)
	    {	
		ComponentDialog panel = this;
		connected = true;
		// For a TPNode, "fixed" gives "inlet" and "locked" gives "outlet". A node with both flags
		// ends as "outlet" because the locked check runs second, and only locked nodes pass the
		// valuable-exergy flag.
		if (panel.node instanceof TPNode)
            	    {       	    
			if (panel.node.fixed)
			    var[0] = "inlet";
			if (panel.node.locked)
			    {
				var[0] = "outlet";
				var[1] = app.util.NumericUtils.booleanToString(valuableExergyBox.isSelected());
				if ( !valuableExergyBox.isSelected())
				    panel.status = "loss";
				else panel.status = "";
			    }
    	    	    }
		else if (pipe instanceof app.valdatec.ComponentDialog)
	    	    {
			// Here pipe is the app.valdatec ComponentDialog type, not this class.
			exchange = true;
			var[0] = "exchange";
			var[1] = app.util.NumericUtils.booleanToString(externalSourceBox.isSelected());
			var[2] = app.util.NumericUtils.booleanToString(internalExchangeBox.isSelected());
	    	    	if (externalSourceBox.isSelected()) 
			    {
				// The source temperature goes to the unit in kelvin while status shows the Celsius
				// entry. For example, 25 °C is passed as 298.15.
				var[3] = app.util.NumericUtils.doubleToString(sourceTField.parseValue() + 273.15);
				panel.status = "Tk = "+ app.util.NumericUtils.formatFixed(sourceTField.parseValue(), 2) + " \u00b0C";
	    	    	    } 
	    	    	else if ( !internalExchangeBox.isSelected())
	    	    	    {
				// With neither box ticked, slots 3 and 4 carry the two outlet flags, and status
				// "?" marks the source as undetermined.
				var[3] = app.util.NumericUtils.booleanToString(outletFlagE);
				var[4] = app.util.NumericUtils.booleanToString(outletFlagD);
				panel.status = "?";
		    	    }		 
 		    }
		else if (pipe instanceof app.valdatec.TransfoDesign)
	    	    {
			// Unflipped design transformations are tagged "compr"; flipped ones get an empty
			// status.
			if ( !panel.node.flipped)
			    panel.status = "compr";
	    	    	else  panel.status = "";
	    	    }
		// This is a separate if, not part of the else chain, so for an external transformation it
		// overwrites slots 0–4 set by any branch above. Here slot 4 receives the temperature field
		// value exactly as entered.
		if (pipe instanceof TransfoExterne)
	    	    {
			var[0] = "external";
			var[1] = app.util.NumericUtils.booleanToString(externalSourceBox.isSelected());
			var[2] = app.util.NumericUtils.booleanToString(internalExchangeBox.isSelected());
			var[3] = app.util.NumericUtils.booleanToString(valuableExergyBox.isSelected());	    			
			var[4] = app.util.NumericUtils.doubleToString(sourceTField.parseValue());
    		    }
		
	    	// Only a found pipe is queried; its returned values overwrite the fields.
	    	setValues(pipe, var);
	    }
	NodeFrame valve;
	// The valve reuses the same array, so settings written for a pipe with the same name still
	// reach the valve unless the external branch overwrites them. When both are found, the valve's
	// numbers are written last and remain in the fields.
	if ((valve = p.findValveByName(getName())) != null)
	    {
		connected = true;
	    	if (valve instanceof MixerExterne || valve instanceof DividerExterne){
	    	    var[0] = "external";
	    	    var[1] = app.util.NumericUtils.booleanToString(externalSourceBox.isSelected());
	    	    var[2] = app.util.NumericUtils.booleanToString(internalExchangeBox.isSelected());
	    	    var[3] = app.util.NumericUtils.booleanToString(valuableExergyBox.isSelected());	    			
	    	    var[4] = app.util.NumericUtils.doubleToString(sourceTField.parseValue());
	    	}
		// A valve that is neither an external mixer nor an external divider receives whatever the
		// array already holds.
		setValues(valve, var);

	    }
	
    }

}
