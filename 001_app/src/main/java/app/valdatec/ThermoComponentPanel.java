package app.valdatec;

import cyveVia.External;

import java.util.ResourceBundle;

import javax.swing.JPanel;

import app.util.NumericUtils;

/**
 * Base panel for component design panels.
 */
public abstract class ThermoComponentPanel extends JPanel {
	/**
	 * Loaded once per class with the default locale and shared by all panels. A missing bundle
	 * makes class initialization fail.
	 */
	protected  static ResourceBundle resIntTh_fr = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	protected String tab = new String("\t");
	protected String ligne = new String("\n");

	TechnoDesignExterne tde;
    DesignFrame extPt;
    External externalInstance;
	JPanel panExt;

	public ThermoComponentPanel() {
		setLayout(null);
        // A really big panel for all the components
        setSize(1200, 1500);
	}

    public ThermoComponentPanel(TechnoDesignExterne tde) {
        this();
        this.tde = tde;
    }

    /**
     * Defaults for panels that do not override these. getName() returns "dummy" in place of the
     * usual component name.
     */
    public String getType() {return "TechnoComponentType";}
    public String getName() {return "dummy";}
    
    /**
	 * Displays the graphic representation of this object; does nothing here.
	 */
	public void makeDesign() {}
	
	/**
	 * Reads caracteristics of this object from the given string; does nothing here.
	 */
	public void readCaract(String s) {}

	/**
	 * Returns the caracteristics of this object as a string; empty here.
	 */
	public String saveCaract() {return new String();}
}
