/*
 * Builds the editing panel for one side of a heat exchanger, or for a capillary tube that replaces
 * one, and computes that side's heat-transfer coefficient and pressure drop. Construction lays out
 * the widgets first, then fills the configuration combo from the project's list of
 * flow-configuration classes. Choosing an entry creates that class through reflection as fc and
 * binds it to this object and to the settings frame. The heat-transfer calculation runs in a fixed
 * order: transport properties, mass velocity, Prandtl, Reynolds, Nusselt from fc, then h; the
 * pressure drop comes from fc.calcDP. Parameters are written and read back as key=value strings,
 * colon-separated in one format and tab-separated in the other.
 */
package cyveVia;


import app.util.NumericUtils;
import java.awt.Color;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import app.valdatec.Projet;

/**
 * At most one of tHx or tTc is set, by the constructors that take it; getFluidLoad tries tHx
 * before tTc when reading area values.
 */
public class TechnoExch extends ExtTechnoDesign
{
//variables globales
boolean diph; // flag précisant si l'on traite du diphasique ou du monophasique
TechnoHx tHx; //Techno de l'échangeur

/**
 * Set only by setOtherTechnoExch; stays null until that is called.
 */
TechnoExch otherTe; // Techno de l'échangeur opposé pour un échangeur interne

TechnoTC tTc; //Techno de la tubulure capillaire qui remplace un échangeur

public FlowConfig fc;

SettingsFrame sf;

/**
 * listeConf, listeDescr and listeClasses run in parallel with the combo entries, so a combo index
 * picks the code, description and class at that position.
 */
String[] listeConf;
String exchangeName;
String[] listeDescr;
Class[] listeClasses;

// calcul des grandeurs locales
double T,lambda,mu,Pr,Re,Nu,G,dP,h,Cpx,Tce,Tci,Tcs,corpsfX;
/**
 * Written by initLambdaMu: the liquid slots when quality x is exactly 0, the vapour slots for any
 * other x.
 */
public double ro_l,ro_v,mu_l,mu_v;
/**
 * Cached by getFluidLoad each time it runs.
 */
public double fluidLoad; // masse de fluide de la zone d'échange
/**
 * Each element is an Object[] holding [0] the Class, [1] the code string and [2] the description,
 * as cast in setupListeConf.
 */
Vector vFlowConfigClasses;

public TechnoExch()
{
	super();
}

/**
 * Delegates to the four-argument constructor and sets tHx only afterwards, so tHx is still null
 * while the panel and combo are being set up.
 */
public TechnoExch(Projet proj,TechnoHx tHx,String exchangeName,PointValdatec amont,PointValdatec aval) {
	this(proj,exchangeName,amont,aval);
	this.tHx=tHx;
}

public TechnoExch(Projet proj,TechnoTC tTc,String exchangeName,PointValdatec amont,PointValdatec aval) {
	this(proj,exchangeName,amont,aval);
	this.tTc=tTc;
}

public TechnoExch(Projet proj,String exchangeName,PointValdatec amont,PointValdatec aval) {
	super(proj,exchangeName,amont,aval);
	// Uses componentName as set by the superclass constructor rather than the raw argument.
	this.exchangeName=componentName;
	// setupPanel must run first because it registers the combo listener and places JComboConfig,
	// which setupListeConf then fills.
	setupPanel();
	setupListeConf();
}

public TechnoExch(Projet proj,TechnoHx tHx,String exchangeName) {
	this(proj,exchangeName);
	this.tHx=tHx;
}
		
public TechnoExch(Projet proj,TechnoTC tTc,String exchangeName) {
	this(proj,exchangeName);
	this.tTc=tTc;
}

/**
 * Same sequence as the endpoint constructor, but without upstream or downstream points.
 */
public TechnoExch(Projet proj,String exchangeName) {
	super(proj,exchangeName);
	this.exchangeName=componentName;
	setupPanel();
	setupListeConf();
}

/**
 * The panel has no layout manager, so each setBounds fixes a widget's pixel position and size
 * directly.
 */
void setupPanel() {
	JPanel1.setLayout(null);
	
	JPanel1.setBackground(new Color(238,238,238));
	JPanel1.setBounds(0,48,804,144);
	JLabel7.setText("free flow area");
	JPanel1.add(JLabel7);
	JLabel7.setBounds(0,100,144,24);
	Ac_value.setText("1");
	Ac_value.setSelectionColor(new Color(204,204,255));
	Ac_value.setSelectedTextColor(Color.black);
	Ac_value.setCaretColor(Color.black);
	Ac_value.setDisabledTextColor(new Color(153,153,153));             
	JPanel1.add(Ac_value);
	Ac_value.setBounds(144,100,104,24);
	JLabel1.setText("hydr. diameter");
	JPanel1.add(JLabel1);
	JLabel1.setBounds(0,124,144,24);
	Dh_value.setText("0.01");
	Dh_value.setSelectionColor(new Color(204,204,255));
	Dh_value.setSelectedTextColor(Color.black);
	Dh_value.setCaretColor(Color.black);
	Dh_value.setDisabledTextColor(new Color(153,153,153));             
	JPanel1.add(Dh_value);
	Dh_value.setBounds(144,124,104,24);
	JLabel13.setText("length");
	JPanel1.add(JLabel13);
	JLabel13.setBounds(0,148,144,24);
	
	L_value.setText("1");
	L_value.setSelectionColor(new Color(204,204,255));
	L_value.setSelectedTextColor(Color.black);
	L_value.setCaretColor(Color.black);
	L_value.setDisabledTextColor(new Color(153,153,153));             
	JPanel1.add(L_value);
	L_value.setBounds(144,148,104,24);
	JLabel17.setText("surface factor");
	JPanel1.add(JLabel17);
	JLabel17.setBounds(0,172,144,24);
	FA_value.setText("1");
	FA_value.setSelectionColor(new Color(204,204,255));
	FA_value.setSelectedTextColor(Color.black);
	FA_value.setCaretColor(Color.black);
	FA_value.setDisabledTextColor(new Color(153,153,153));             
	JPanel1.add(FA_value);
	FA_value.setBounds(144,172,104,24);
	JLabMorisot.setText("fin effectiveness");
	JPanel1.add(JLabMorisot);
	JLabMorisot.setBounds(0,196,144,24);
	etaF_value.setText("1");
	etaF_value.setSelectionColor(new Color(204,204,255));
	etaF_value.setSelectedTextColor(Color.black);
	etaF_value.setCaretColor(Color.black);
	etaF_value.setDisabledTextColor(new Color(153,153,153));             
	JPanel1.add(etaF_value);
	etaF_value.setBounds(144,196,104,24);
	JPanel1.add(JComboConfig);
	JComboConfig.setBounds(252,100,436,28);
	JCheckPresAvalSet.setText("downstream pressure set");
	JCheckPresAvalSet.setActionCommand("downstream pressure set");
	JCheckPresAvalSet.setBounds(452,148,192,24);
	JLabel9.setText("pressure drop");
	JPanel1.add(JLabel9);
	JLabel9.setBounds(482,172,102,24);
	
	dP_value.setText("0");
	dP_value.setSelectionColor(new Color(204,204,255));
	dP_value.setSelectedTextColor(Color.black);
	dP_value.setCaretColor(Color.black);
	dP_value.setDisabledTextColor(new Color(153,153,153));             
	// Read-only at first; a double-click toggles editability through SymMouse.
	dP_value.setEditable(false);
	JPanel1.add(dP_value);
	dP_value.setBounds(584,172,104,24);
	JPanel1.add(messLabel);
	messLabel.setForeground(Color.red);
	messLabel.setBounds(0,220,504,24);
	JLabel3.setText("friction factor");
	JPanel1.add(JLabel3);
	
	frictionFactor_value.setText("0.02");
	frictionFactor_value.setSelectionColor(new Color(204,204,255));
	frictionFactor_value.setSelectedTextColor(Color.black);
	frictionFactor_value.setCaretColor(Color.black);
	frictionFactor_value.setDisabledTextColor(new Color(153,153,153));             
	frictionFactor_value.setEditable(false);
	JPanel1.add(frictionFactor_value);
	frictionFactor_value.setBounds(584,196,104,24);
	JLabel3.setBounds(482,196,102,24);
	displayLabel.setText("?");
	JPanel1.add(displayLabel);
	displayLabel.setBounds(252,148,132,24);
	
	display_value.setText("1");
	display_value.setSelectionColor(new Color(204,204,255));
	display_value.setSelectedTextColor(Color.black);
	display_value.setCaretColor(Color.black);
	display_value.setDisabledTextColor(new Color(153,153,153));             
	JPanel1.add(display_value);
	display_value.setBounds(384,148,48,24);
	
	bSettings.setText("correlation settings");
	bSettings.setActionCommand("a..");
	JPanel1.add(bSettings);
	bSettings.setBounds(252,130,148,20);
	
	JLabel2.setText("local \u0394P loss coeff.");
	JPanel1.add(JLabel2);
	JLabel2.setBounds(482,148,142,24);
	dPSing_value.setText("0");
	JPanel1.add(dPSing_value);
	dPSing_value.setBounds(630,148,58,24);
	
	// These bounds are set again to their final values a few lines down.
	JLabCompName.setBounds(0,0,0,0);
	SymItem lSymItem = new SymItem();
	JComboConfig.addItemListener(lSymItem);
	SymMouse aSymMouse = new SymMouse(this);
	dP_value.addMouseListener(aSymMouse);
	SymAction lSymAction = new SymAction();
	bSettings.addActionListener(lSymAction);
	JLabCompName.setText("name");
	JLabCompName.setBounds(432,36,228,24);
	// display_value and displayLabel are configured and then taken off the panel, so they do not
	// appear.
	JPanel1.remove(display_value);
	JPanel1.remove(displayLabel);
}

/**
 * A default IntTubeConfig is installed before any selection, so fc is never null even if no
 * configuration class loads.
 */
void setupListeConf() {
	
	JLabCompName.setText(exchangeName); //$NON-NLS-1$

	fc=new IntTubeConfig(this);
	sf=new SettingsFrame(this);
	vFlowConfigClasses=proj.getFlowConfigClasses();
	listeConf=new String[vFlowConfigClasses.size()];
	listeClasses=new Class[vFlowConfigClasses.size()];
	listeDescr=new String[vFlowConfigClasses.size()];
	for (int i=0;i<vFlowConfigClasses.size();i++) {
		Object[] obj=new Object[2];
		obj=(Object []) vFlowConfigClasses.elementAt(i);
		// Combo text is "code | description", but only the code goes into listeConf, which is what
		// gets saved.
		String item=obj[1]+" | "+obj[2]; //$NON-NLS-1$
		JComboConfig.addItem(item);
		listeConf[i]=(String) obj[1];
		listeDescr[i]=(String) obj[2];
		listeClasses[i]=(Class) obj[0];
	}
	JComboConfig.setSelectedIndex(0);
}

/**
 * Requires tHx to be set; compares this by identity with the hot and cold sides and takes the
 * other one. If it matches neither, otherTe keeps its previous value.
 */
public void setOtherTechnoExch() {
	// déterminer l'autre techno échangeur appartenant au même échangeur complet
	if (tHx.techc==this) {otherTe=tHx.techf;}
	if (tHx.techf==this) {otherTe=tHx.techc;}
}

public String getType()
{
        return "TechnoExch"; //$NON-NLS-1$
}

public String getClassName() {
	return "TechnoExch"; //$NON-NLS-1$
}

//Components
JLabel JLabel7 = new JLabel();
public JTextField Ac_value = new JTextField();
JLabel JLabel1 = new JLabel();
public JTextField Dh_value = new JTextField();
JLabel JLabel13 = new JLabel();
public JTextField L_value = new JTextField();
JLabel JLabel17 = new JLabel();
public JTextField FA_value = new JTextField();
JLabel JLabMorisot = new JLabel();
public JTextField etaF_value = new JTextField();
JComboBox JComboConfig = new JComboBox();
JCheckBox JCheckPresAvalSet = new JCheckBox();
JLabel JLabel9 = new JLabel();
public JTextField dP_value = new JTextField();
JLabel JLabel2 = new JLabel();
public JTextField dPSing_value = new JTextField();
JLabel messLabel = new JLabel();
public JTextField frictionFactor_value = new JTextField();
JLabel JLabel3 = new JLabel();
JLabel displayLabel = new JLabel();
JTextField display_value = new JTextField();
JButton bSettings = new JButton();
JLabel JLabCompName = new JLabel();

	/**
	* 
	* @return la masse volumique moyenne du fluide dans l'échangeur
	*/
	public double getMeanDensity() {
		// Returns the mean density held by the current flow configuration, so it changes whenever
		// loadConfig replaces fc.
		return fc.ro_m;
	}

	/**
	 * Volume is L·Ac. The two endpoint specific volumes are swapped if needed so that Vl is the
	 * smaller one (the denser phase). With no area data the load is volume times the mean of the
	 * two densities: vol=0.01, Vl=0.001, Vv=0.1 gives 0.01·(1000+10)/2 = 5.05. Otherwise the
	 * volume is split in proportion to Al, Alv and Av, and each share is multiplied by its own
	 * density, using fc's mean density for the two-phase share.
	 */
	public double getFluidLoad() {
		double Ac=NumericUtils.parseDouble(Ac_value.getText());
		double L=NumericUtils.parseDouble(L_value.getText());
		double vol=L*Ac;
		double Vl=aval.V; // volume spécifique liquide
		double Vv=amont.V; // volume spécifique vapeur
		if (Vl>Vv) {
			Vl=amont.V; // volume spécifique liquide
			Vv=aval.V; // volume spécifique vapeur
		}
		double Av=0;
		double Alv=0;
		double Al=0;
		if (tHx!=null) {
			Av=tHx.getAv();
			Alv=tHx.getAlv();
			Al=tHx.getAl();
		} else if (tTc!=null) {
			Av=tTc.getAv();
			Alv=tTc.getAlv();
			Al=tTc.getAl();
		}
		double test=Av*Av+Alv*Alv+Al*Al;
		if (test==0) { 
			fluidLoad=vol*(1/Vl+1/Vv)/2;
		} else {
			double ro_m=getMeanDensity();
			double ml=vol*Al/(Al+Av+Alv)/Vl;
			double mlv=vol*Alv/(Al+Av+Alv)*ro_m;
			double mv=vol*Av/(Al+Av+Alv)/Vv;
			fluidLoad=ml+mlv+mv;
		}
		
		return fluidLoad;
	}

public void calcG ()
{//Mass velocity
	// Mass velocity G is flow divided by the free-flow area text; an area of 0 gives an infinite
	// G.
	G = getFlow()/NumericUtils.parseDouble(Ac_value.getText());
}
public double getG() {
	return G;
}

public double getRe() {
	return Re;
}

public void calcRe() {//Reynolds Number
// Re = G·Dh/mu, so calcG must run first for G to be current.
Re = G/mu*NumericUtils.parseDouble(Dh_value.getText());
}

public void calcPr(double Cp){//Prandtl Number
// Cp is multiplied by 1000 before use: Cp=4.18, mu=0.001, lambda=0.6 gives 1000·4.18·0.001/0.6 ≈
// 6.97.
Pr = 1000*Cp*mu/lambda;
}

public double getPr() {
	return Pr;
}

 /**
  * When both endpoints have the same quality, Cp is taken from the slope of the endpoint
  * enthalpies, e.g. H 100→140 over T 20→30 gives 4. When the quality differs it uses Cpx from
  * initLambdaMu. Equal endpoint temperatures leave Cp at 0, so Pr becomes 0.
  */
 public void calcPr(){//Prandtl Number
	 double Cp=0.;
	 if (amont.T!=aval.T) {
		 if (amont.X==aval.X) {
			 Cp=Math.abs((amont.H-aval.H)/(amont.T-aval.T));
		 } else {
			Cp=Cpx; 
		 }
	 }
	 calcPr(Cp);	 
}

public double getH() {
	return h;
}
 
 public void calcH(){//Heat transfer coefficient
// h = lambda·Nu/Dh, so lambda and Nu must come from the same calcNusselt pass.
h = lambda*Nu/NumericUtils.parseDouble(Dh_value.getText());
}

/**
 * Queries the substance at the state (T,P,x), turns its specific volume and molar mass into a
 * density, and gets mu and lambda from the transport-property call at T and that density.
 * Substances with typeSubst below 3 also get Cpx by finite difference along the saturation
 * pressure. The liquid side steps back 0.1 K and multiplies by 10, so a 0.42 enthalpy drop gives
 * 4.2. The vapour side steps forward 1 K. corps is left at the last state it evaluated.
 */
public void initLambdaMu(double T, double P, double x) {
	// calcul des propriétés physiques mu et lambda
	double Psat=corps.lecorps.getSatPressure(T,x);
	if (x==0) {
		corps.lecorps.CalcPropCorps(T-0.1,Psat,x);
	} else {
		corps.lecorps.CalcPropCorps(T+0.1,Psat,1);	
	}
	corps.getSubstProperties();
	double h=corps.H;
	double rho=1/corps.V/corps.M;
	corps.lecorps.CalcPropCorps(T,P,x);
	corps.getSubstProperties();
	rho=1/corps.V/corps.M;
	double [] res=corps.lecorps.getTransportProperties(T,rho);
	mu=res[0]; 
	lambda=res[1];
	if (x==0) {
		mu_l=mu;
		ro_l=1/corps.V;
	} else {
		mu_v=mu;
		ro_v=1/corps.V;		
	}
	
	if (corps.typeSubst<3) {
		corps.lecorps.CalcPropCorps(T,Psat,x);
		corps.getSubstProperties();
		h=corps.H;
		if (x==0) {
			corps.lecorps.CalcPropCorps(T-0.1,Psat,x);
			corps.getSubstProperties();
			Cpx=10*(h-corps.H);
			mu_l=mu;
			// Here ro_l is read after the T-0.1 evaluation, replacing the value taken at (T,P,x).
			ro_l=1/corps.V;
		} else {
			corps.lecorps.CalcPropCorps(T+1,Psat,x);	
			corps.getSubstProperties();
			Cpx=(corps.H-h);
		mu_v=mu;
		// Here ro_v is read after the T+1 evaluation, replacing the value taken at (T,P,x).
		ro_v=1/corps.V;		
		}
	}
}

public double getPressureDrop() {
	return dP;
}

/**
 * Uses the mean endpoint temperature, the upstream quality and pressure, and an endpoint Cp (0 if
 * the temperatures are equal). It then calls calcNusselt as a single-phase calculation.
 */
public void calcNUsselt() {//Nusselt number
	T=(amont.T + aval.T)/2;
	double xc=amont.X;
	double Cp=0.;
	if (amont.T!=aval.T) {
		Cp=Math.abs((amont.H-aval.H)/(amont.T-aval.T));
	}
	calcNusselt(T,amont.P,xc,Cp,true,false);	
}

/**
 * The order matters: calcRe reads G from calcG, and calcH reads the Nu just returned by fc. If
 * mu·lambda is zero, a dialog is shown and G, Pr, Re, Nu and h keep their previous values.
 */
public void calcNusselt(double T, double P, double x, double Cp, boolean calcDP, boolean diph) {
	// calcul du coefficient d'échange avec les correlations choisies
	this.diph=diph;
	initLambdaMu(T,P,x);
	if (mu*lambda!=0) {
		calcG();
		calcPr(Cp); 
		calcRe();
		Nu=fc.calcNu(P);
		calcH();
	} else {
		String message="The conductivity or the viscosity is zero for fluid: "+corps.name;
		message=message+"\nYou should check the corresponding external class";
		JOptionPane.showMessageDialog(new JFrame(),message);
	}
}

/**
 * Refreshes Nusselt once, then computes the pressure drop with false so that Nusselt is not
 * recomputed a second time.
 */
public void makeDesign() {
	calcNUsselt();
	if (mu*lambda!=0) {
		double fin_c=NumericUtils.parseDouble(FA_value.getText())*NumericUtils.parseDouble(etaF_value.getText());
		double Nuc=Nu;
		double d=lambda*Nu*fin_c/NumericUtils.parseDouble(Dh_value.getText());
	}
	calcPressureDrop(false);
}

/**
 * Pass true to refresh Nusselt before fc computes dP; the result is shown with six decimals.
 */
public void calcPressureDrop(boolean calcNusselt) {
//Pressure drop in the exchanger
	if (calcNusselt) {
		calcNUsselt();
	}
	dP=fc.calcDP();
	dP_value.setText(NumericUtils.formatFixedNoGrouping(dP,6));
}

/**
 * Looks up the saved code in the configuration list. Selecting index 0 when it is already selected
 * fires no item event, so the combo is moved to 1 and back to 0 to force loadConfig; this needs at
 * least two entries. If the code is unknown, a dialog is shown and the current fc is kept.
 */
public void readCaract(String ligne_data) {
	//Read the software data from the String: ligne_data
	String val=NumericUtils.extr_value2(ligne_data,"type"); //$NON-NLS-1$
	int l=-1;
	for (int i=0;i<vFlowConfigClasses.size();i++) {
		Object[] obj=new Object[2];
		obj=(Object []) vFlowConfigClasses.elementAt(i);
		String item=(String) obj[1];
		if (item.equals(val)) {
			l=i;break;
		}
	}
	if (l>0) {
		JComboConfig.setSelectedIndex(l);
	} else if (l==0) {
		JComboConfig.setSelectedIndex(1);
		JComboConfig.setSelectedIndex(0);
	} else {
		String message="Watch out: there is no flow configuration class for code: "+val;
		message=message+"\nYou should check the corresponding external class";
		JOptionPane.showMessageDialog(new JFrame(),message);
	}
	// Missing keys are set as whatever extr_value2 returns for them.
	Ac_value.setText(NumericUtils.extr_value2(ligne_data,"free_flow")); //$NON-NLS-1$
	Dh_value.setText(NumericUtils.extr_value2(ligne_data,"Dh")); //$NON-NLS-1$
	L_value.setText(NumericUtils.extr_value2(ligne_data,"length")); //$NON-NLS-1$
	FA_value.setText(NumericUtils.extr_value2(ligne_data,"surf_fact")); //$NON-NLS-1$
	etaF_value.setText(NumericUtils.extr_value2(ligne_data,"fin")); //$NON-NLS-1$
	val=NumericUtils.extr_value2(ligne_data,"DPArea"); //$NON-NLS-1$
	if (val!=null) {
		frictionFactor_value.setText(val);
	} else {
		// Without a DPArea key, the friction-factor field takes the free-flow area text instead.
		frictionFactor_value.setText(Ac_value.getText());
	}
	// Called after the configuration switch, so the newly loaded fc receives its parameters.
	fc.readCaract(ligne_data);

	String presaval=NumericUtils.extr_value2(ligne_data,"pres_aval"); //$NON-NLS-1$
	if (presaval!=null) {
		JCheckPresAvalSet.setSelected(NumericUtils.parseBoolean(presaval));
	}	
}

/**
 * Same lookup as readCaract, but for the tab-separated format read through findValueForKey, and it
 * also restores dPSing. For l>0, loadConfig is called explicitly because setSelectedIndex fires no
 * event when l is already selected.
 */
public void readCompParameters(String ligne_data) {
	//Reads the hex parameters from the String: ligne_data
	String val=NumericUtils.findValueForKey(ligne_data,"type"); //$NON-NLS-1$
	int l=-1;
	for (int i=0;i<vFlowConfigClasses.size();i++) {
		Object[] obj=new Object[2];
		obj=(Object []) vFlowConfigClasses.elementAt(i);
		String item=(String) obj[1];
		if (item.equals(val)) {
			l=i;break;
		}
	}
	if (l>0) {
		JComboConfig.setSelectedIndex(l);
		loadConfig(l);
	} else if (l==0) {
		JComboConfig.setSelectedIndex(1);
		JComboConfig.setSelectedIndex(0);
	} else {
		String message="Watch out: there is no flow configuration class for code: "+val;
		message=message+"\nYou should check the corresponding external class";
		JOptionPane.showMessageDialog(new JFrame(),message);
	}
	Ac_value.setText(NumericUtils.findValueForKey(ligne_data,"free_flow")); //$NON-NLS-1$
	Dh_value.setText(NumericUtils.findValueForKey(ligne_data,"Dh")); //$NON-NLS-1$
	L_value.setText(NumericUtils.findValueForKey(ligne_data,"length")); //$NON-NLS-1$
	FA_value.setText(NumericUtils.findValueForKey(ligne_data,"surf_fact")); //$NON-NLS-1$
	etaF_value.setText(NumericUtils.findValueForKey(ligne_data,"fin")); //$NON-NLS-1$
	val=NumericUtils.findValueForKey(ligne_data,"DPArea"); //$NON-NLS-1$
	if (val!=null) {
		frictionFactor_value.setText(val);
	} else {
		frictionFactor_value.setText(Ac_value.getText());
	}
	fc.readCompParameters(ligne_data);

	String presaval=NumericUtils.findValueForKey(ligne_data,"pres_aval"); //$NON-NLS-1$
	if (presaval!=null) {
		JCheckPresAvalSet.setSelected(NumericUtils.parseBoolean(presaval));
	}	

	val=NumericUtils.findValueForKey(ligne_data,"dPSing"); //$NON-NLS-1$
	if (val!=null) {
		dPSing_value.setText(val);
	}
	

}

/**
 * The combo's selected index picks the saved code, so an empty selection (-1) would fail on the
 * array access. fc's own parameters are appended last, and dPSing is not written in this format.
 */
public String saveCaract() {
	// returns : String
	//Returns the hex parameters
	String h=""; //$NON-NLS-1$

	int j=JComboConfig.getSelectedIndex();
	String type=listeConf[j];
	h += "type="+type+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "free_flow="+Ac_value.getText()+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "Dh="+Dh_value.getText()+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "length="+L_value.getText()+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "surf_fact="+FA_value.getText()+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "fin="+etaF_value.getText()+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "pres_aval="+NumericUtils.booleanToString(JCheckPresAvalSet.isSelected())+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "DPArea="+frictionFactor_value.getText()+":"; //$NON-NLS-1$ //$NON-NLS-2$
	h += fc.saveCaract();

	return h;
}

/**
 * Tab-separated counterpart of saveCaract, read back by readCompParameters; unlike saveCaract it
 * includes dPSing.
 */
public String saveCompParameters() {
	// returns : String
	//Returns the hex parameters
	String h=""; //$NON-NLS-1$

	int j=JComboConfig.getSelectedIndex();
	String type=listeConf[j];
	h += "type="+type+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "free_flow="+Ac_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "Dh="+Dh_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "length="+L_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "surf_fact="+FA_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "fin="+etaF_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "pres_aval="+NumericUtils.booleanToString(JCheckPresAvalSet.isSelected())+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "DPArea="+frictionFactor_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += "dPSing="+dPSing_value.getText()+"\t"; //$NON-NLS-1$ //$NON-NLS-2$
	h += fc.saveCompParameters();

	return h;
}

class SymItem implements java.awt.event.ItemListener
{
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
		Object object = event.getSource();
		if (object == JComboConfig)
			JComboConfig_itemStateChanged(event);
	}
}

/**
 * The i>-1 check skips events that leave the combo with no selection.
 */
void JComboConfig_itemStateChanged(java.awt.event.ItemEvent event) {
	int i=JComboConfig.getSelectedIndex();
	if (i>-1) {
		loadConfig(i);
	}
}

/**
 * Creates the chosen class through its public no-argument constructor, binds it to this exchanger,
 * applies its default parameters, then points the settings frame at it and refreshes it. A null
 * class leaves fc unchanged. Any exception shows a dialog; if it happens after newInstance, fc has
 * already been replaced.
 */
public void loadConfig(int i) {
	String nom=listeConf[i];
	String descr=listeDescr[i];
	try
	{
		Class c=listeClasses[i];
		if (c != null) {
			Constructor ct=c.getConstructor(null);
			fc=(FlowConfig) ct.newInstance(null);
			fc.setTechnoExch(this);
			fc.setParameterValues();
			sf.setFlowConfig(fc);
			sf.loadSettings();
			sf.correlLabel.setText(descr);		
		}
	}
	catch(Exception e)
	{
		String message="Watch out: Thermoptim could not load external component: "+nom;
		message=message+"\nYou should check the corresponding external class";
		JOptionPane.showMessageDialog(new JFrame(),message);
		e.printStackTrace();
	}
}
/**
 * Static, so it holds its exchanger explicitly in owner instead of through an enclosing instance.
 */
static class SymMouse extends java.awt.event.MouseAdapter
{
	final TechnoExch owner;

	SymMouse(TechnoExch exch) {
		owner = exch;
	}
	public void mouseClicked(java.awt.event.MouseEvent event)
	{
		Object object = event.getSource();
		if (object == owner.dP_value)
			owner.dPValue_mouseClicked(event);
	}
}

/**
 * Two or more clicks toggle whether the pressure-drop field can be edited by hand.
 */
void dPValue_mouseClicked(java.awt.event.MouseEvent event)
{
	Object objet = event.getSource();
	int nb_click=event.getClickCount();
	if (nb_click>=2) {
		boolean edit=dP_value.isEditable();
		dP_value.setEditable(!edit);
	}
}

/**
 * Registered only on bSettings in setupPanel, so every event it receives opens the settings frame.
 */
class SymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event) {
		Object object = event.getSource();
		if (object==bSettings) {
		}
		bSettings_actionPerformed(event);
	}
}
		
/**
 * Creates the frame if needed, reloads it from the current fc, then shows it.
 */
void bSettings_actionPerformed(java.awt.event.ActionEvent event) {
	if (sf==null) { // Frame pas encore créée
		sf=new SettingsFrame(this);
	}
	sf.loadSettings();
	sf.show();		
}		

}
