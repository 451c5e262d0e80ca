/*
 * Models a heat exchanger used as a thermocoupler. The constructors look the exchanger up by name
 * in the project, build a TechnoExch for its fluid and embed that object's panel in this one.
 * resetHX derives inlet and outlet temperatures, Cp and mCp from the TechnoExch enthalpy change;
 * getUl, getUlv and getUv then get zone coefficients through get_U. setupA turns zone conductances
 * into areas, and makeDesign and calcHx size or rate the exchanger from UA. The read and save
 * methods move the design fields to and from text. tech stays null when the exchanger is missing,
 * and only getUl, getUlv and getUv check for that.
 */
package cyveVia;


import app.util.Inversable;
import app.util.NumericUtils;
import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.valdatec.Projet;

/**
 *  <p>La classe TechnoTC décrit un échangeur utilisé comme thermocoupleur.</p>
 */

public class TechnoTC extends ExtTechnoDesign implements Inversable {
	public  TechnoExch tech;
	public  String    config_f;
	public  String    config_c;
	public  String    hXname;
	public  String    exchFluid;
	double 		 Tf;				// Température entrée circuit froid
	double 		 Tc;				// Température entrée circuit chaud
	double       lambda_f, mu_f;	// propriété fluides circuit froid
	double       lambda_c, mu_c;	// propriété fluides circuit chaud
	/**
	 * makeDesign takes the area as UA/U·1000 and calcHx sets UA to U·A/1000, so UA is held a
	 * thousand times smaller than the product U·A.
	 */
	public double UA;				// conductance globale de l'échangeur
	double       Pr_f, Pr_c;
	double       Re_f, Re_c;
	double       Nu_f, Nu_c;
	double       Gc, Gf;			// flux thermiques
	double       dPc, dPf;			// dPdx des fluides
	double       hc, hf;			// coeff convectif côté chaud et froid
	double 		 Tci, Tfi;
	double       mCpc1,mCpc2;
	double       epsi1, R1 ,UA1 ,NUT1;
	double       epsi2, R2, UA2, NUT2;

	double       corpscX, corpsfX;

	/**
	 * When set, setupA prints the zone coefficients and areas to standard output.
	 */
	boolean debug=true;
	
	/**
	 * Only read and saved under the key 3steps; no calculation in this class reads it.
	 */
	boolean isThreeStep=false;
	/**
	 * True only while makeDesign runs.
	 */
	boolean makesDesign=false;

	PointValdatec  amontExch,avalExch;   // points amont et aval du component utilisé comme thermocouple
	
	double      Tl,Tv;
	double      Pe,Ps;
	double      Xe,Xs;
	double    	L;					// enthalpie de vaporisation
	double       DTmin;				// écart de température minimal pour respecter les principes de la thermodynamique
    
	double 		 U;

	double       A;			// Surface d'échange totale
	/**
	 * Liquid-zone values. getUl and getUlv pass mCpl/m to the Nusselt calculation, and setupA
	 * derives Al from UAl and Ul.
	 */
	double mCpl;double epsil;double Rl; double UAl; double NUTl;double Ul;double Al;double DTMLl;
	double 		DTMLlv;
	double mCpv;double epsiv;double Rv; double UAv; double NUTv;double Uv;double Av;
	double mCplv;double epsilv;double Rlv; double UAlv; double NUTlv;double Ulv;double Alv;
	
	double       mCp;
	double		$test;
	double 		Sigma_code;
	
	double		Te;
	double		Ts;
	double		m;
	double		Cp;
	
	double		$Tce;
	double		$Tcs;
	double		$Tfe;
	double		$Tfs;
	
	
	double       epsilon;
	double 		 DHc, DHf;
	protected int z_pinct ;
	protected int z_libre;
	protected int z_effic;
	protected int $Icas;
	protected int $sigma ;

	

	protected double code_Tce ,code_Tcs, code_Tfe, code_Tfs,code_mc,code_mf;
	
	public ThermoCouplerProcess hC;
	JPanel    techPanc;
	JPanel    techPanf;
	Projet    proj;


	public TechnoTC (){
			}

	/** Constructeur du data complet
	 *
	 */
	public TechnoTC (Projet proj, String hXname, 
			PointValdatec amontExch, PointValdatec avalExch, ThermoCouplerProcess hC){
		this();
		this.proj = proj;
		this.hC = hC;
		this.hXname = hXname;
		componentName = hXname;
		String[] args = new String[2];
		args[0] = "heatEx";
		args[1] = hXname;
		// The first element of the returned properties is taken as the fluid name.
		Vector vProp = proj.getProperties(args);
		// When no entry exists, the message is built but neither shown nor thrown, and tech, the
		// end points and the panel stay unset.
		if (vProp.size()==0) {
			String  $msg=
					new StringBuffer("Watch out!: heat exchanger ").
					append(hXname).
					append(" does not exist in the project").
					toString();
		}
		else {
			exchFluid = (String)vProp.elementAt(0);
			this.amontExch = amontExch;
			this.avalExch  = avalExch;
			tech = new TechnoExch ( proj,this, exchFluid, amontExch,avalExch); 
			JLabCompName.setText(hXname);
			exchName.setText (exchFluid);
			// setupTechHx reads tech's panel, so it must run after tech is created.
			setupPanel(); setupTechHx();
		}
	}

	/** Constructeur du data complet
	 *
	 */
	public TechnoTC (Projet proj, String hXname, ThermoCouplerProcess hC){
		this();
		this.proj = proj;
		this.hC = hC;
		this.hXname = hXname;
		componentName = hXname;
		String[] args = new String[2];
		args[0] = "heatEx";
		args[1] = hXname;
		Vector vProp = proj.getProperties(args);
		// An exchanger missing from the project leaves tech null, as in the other constructor.
		if (vProp.size()==0) return;
		exchFluid = (String)vProp.elementAt(0);
		tech = new TechnoExch ( proj,this, exchFluid); 
		// In this form the end points come from the TechnoExch, not from the caller.
		amontExch = tech.amont;
		avalExch  = tech.aval;
		JLabCompName.setText(hXname);
		exchName.setText (exchFluid);
		setupPanel(); setupTechHx();
	}


	/**
	 * Places the labels and fields on JPanel1 at absolute coordinates, since the layout manager is
	 * set to null.
	 */
	void setupPanel(){
		JPanel1.setLayout(null);
		JPanel1.setBounds(0, 0, 800, 500);

		JLabhlc.setText("hl");
		JPanel1.add(JLabhlc);
		JLabhlc.setForeground(Color.red);
		JLabhlc.setBounds(10, 50, 180, 24);

		JLabhlf.setText("hlf");
		JLabhlf.setForeground(Color.blue);
		JLabhlf.setBounds(10, 132, 180, 24);

		JLabhlvc.setText("hlv");
		JPanel1.add(JLabhlvc);
		JLabhlvc.setForeground(Color.red);
		JLabhlvc.setBounds(10, 74, 180, 24);

		JLabhlvf.setText("hlvf");
		JLabhlvf.setForeground(Color.blue);
		JLabhlvf.setBounds(10, 156, 180, 24);

		JLabhvf.setText("hvf");
		JLabhvf.setForeground(Color.blue);
		JLabhvf.setBounds(10, 180, 180, 24);

		JLabhvc.setText("hv");
		JPanel1.add(JLabhvc);
		JLabhvc.setForeground(Color.red);
		JLabhvc.setBounds(10, 98, 180, 24);

		JLabel3.setText("e/\u03BB");
		JPanel1.add(JLabel3);
		JLabel3.setBounds(450, 96, 96, 24);
		JPanel1.add(eLambda_value);
		eLambda_value.setText("0");
		eLambda_value.setBounds(550, 96, 104, 24);

		JLabel4.setText("Hx design area");
		JPanel1.add(JLabel4);
		JLabel4.setBounds(450, 130, 96, 24);
		JPanel1.add(ADesign_value);
		ADesign_value.setBounds(550, 130, 104, 24);

		JLabel5.setText("average U");
		JPanel1.add(JLabel5);
	    JLabel5.setBounds(450, 164, 96, 24);
		JPanel1.add(U_value);
		U_value.setBounds(550, 164, 104, 24);

		JPanel1.add(exchName);
		exchName.setForeground(Color.red);
		exchName.setBounds(60, 150, 215, 17);
		JPanel1.add(coldName);
		coldName.setBounds(60, 406, 215, 17);
		
	}
	
	/**
	 * Embeds the TechnoExch panel below the name row; tech must already be non-null.
	 */
	public void setupTechHx (){
		techPanc = tech.JPanel1;
		JPanel1.add(techPanc);
		techPanc.setBounds(0, 70, 804, 245);
	}

		
	
	public String getNom(){

		return "TechnoTC";
	}

	public String getClassType(){
		return "TechnoTC";
	}

	public String getClassCode(){
		return "ThermoCoupler";
	}

	public String getClassName(){
		return "TechnoTC";
	}

	public String getType(){

		return "basic thermocoupler";
	}

	public String getClassDescription(){
		return "TechnoTC"+
		"\n"+
		"\nauthor : J. Martin"+
		"  november 2008"+
		"\n"+
		"\nRef : archive ";
	}


	/**
	 * Colours the labels red when the enthalpy change is negative and blue otherwise. It then sets
	 * Te, Ts, Cp, m and mCp, which getUl and getUv read.
	 */
	public void resetHX (){
		
		tech.updateDeltaH();
		if(tech.DeltaH < 0){
			JLabhlc.setForeground(Color.red);
			JLabhlvc.setForeground(Color.red);
			JLabhvc.setForeground(Color.red);
			exchName.setForeground(Color.red);
		}
		else{
			JLabhlc.setForeground(Color.blue);
			JLabhlvc.setForeground(Color.blue);
			JLabhvc.setForeground(Color.blue);
			exchName.setForeground(Color.blue);
		}
		// calcul de Cp a partir de DeltaH et des points d'entrees et sorties
		if ((tech.amont).T != (tech.aval).T){
			// Example: DeltaH 50 with inlet 80 and outlet 40 gives Cp = 50/40 = 1.25 and Ts = 40.
			Cp = Math.abs(tech.DeltaH/((tech.amont).T-(tech.aval).T));
			Ts = (tech.aval).T;
		}
		else{
			// si meme temperature en entree et sortie alors on impose une DeltaT de 0,1
			
			Cp = Math.abs(tech.DeltaH/(0.1));
			// The 0.1 offset puts Ts below the outlet when DeltaH is positive and above it
			// otherwise. Example: DeltaH 5 at 60 gives Cp = 50 and Ts = 59.9.
			if (tech.DeltaH > 0){
				Ts = (tech.aval).T - 0.1;
			}
			else{
				Ts = (tech.aval).T + 0.1;
			}
		}
		m = tech.getFlow();
		mCp = Cp*m;
		Te = (tech.amont).T;
		
	}
	
	/** calcul du paramètre U+ dans la vapeur
	 *
	 */
	public double getUv(double xc, double xf){

		double u = 1.;
		if (tech!=null){
			tech.calcNusselt((Ts +Tv)/2.,(tech.amont).P,xc,mCpv/m,false,false);

			u=get_U();
			// hc was just refreshed by get_U, so the label shows the coefficient for this zone.
			JLabhvc.setText("hv = "+NumericUtils.formatFixedNoGrouping(hc,2)+" Re = "+ NumericUtils.formatFixedNoGrouping(tech.Re,2));
		}
		return u;
	}

	/** calcul du paramètre U+ dans le liquide
	 *
	 */
	public double getUl(double xc, double xf){

		double u = 1.;
		if (tech!=null){
			// The liquid zone is evaluated at the mean of Tv and the inlet temperature Te.
			tech.calcNusselt((Tv +Te)/2.,(tech.amont).P,xc,mCpl/m,false,false);

			u=get_U();
			JLabhlc.setText("hl = "+NumericUtils.formatFixedNoGrouping(hc,2)+" Re = "+ NumericUtils.formatFixedNoGrouping(tech.Re,2));
		}
		return u;
	}

	/** calcul du paramètre U+ dans le mélange
	 *
	 */
	
	public double getUlv(double xc, double xf){

		double u = 1.;
		if (tech!=null){
			// Unlike the other two zones, this uses the inlet quality instead of xc and sets the
			// last flag to true.
			tech.calcNusselt(Tv,(tech.amont).P,(tech.amont).X,mCpl/m,false,true);

			u=get_U();
			JLabhlvc.setText("hlv = "+NumericUtils.formatFixedNoGrouping(hc,2)+" Re = "+ NumericUtils.formatFixedNoGrouping(tech.Re,2));
		}
		return u;
	}
	
	/** pour le mode design (changesA=true) ou hors design (changesA=false)
	 *
	 * A=A(vapeur)+A(liquide)+A(mélange)
	 */
	public void setupA (boolean changesA){
		Av=1000.*UAv/Uv;
		Al=1000.*UAl/Ul;
		Alv=1000.*UAlv/Ulv;
		
		A=Av+Alv+Al; 
		
		setupA(changesA, A, Ul, Al, Ulv, Alv, Uv, Av);
	}
	
	public void calcNUsselt (){
		tech.calcNUsselt ();
		
	}

	/**
	 * The order is fixed: resetHX fills the stream values, then Nusselt is computed, then the area
	 * follows from UA. Pressure drops come last, without recomputing Nusselt.
	 */
	public void makeDesign (){
		resetHX ();
		makesDesign=true;
		tech.calcNUsselt ();
		if (tech.mu * tech.lambda != 0) {
			double fin_c = NumericUtils.parseDouble (tech.FA_value.getText())*
			NumericUtils.parseDouble(tech.etaF_value.getText());
			double Nuc=tech.Nu;
			// This local hc hides the field, so the field keeps its earlier value.
			double hc = tech.lambda * tech.Nu * fin_c/ NumericUtils.parseDouble (tech.Dh_value.getText());
			JLabhvc.setText("hc = "+NumericUtils.formatFixedNoGrouping(hc,2)+"  Re = "+ NumericUtils.formatFixedNoGrouping(tech.getRe(),2));
			
			// Example: hc = 1000 and e/λ = 0.0005 give U = 1/(0.001 + 0.0005) ≈ 666.7. With UA =
			// 2, the area is 3.0.
			U=1./(1./hc+NumericUtils.parseDouble(eLambda_value.getText()));
			U_value.setText(NumericUtils.formatFixedNoGrouping(U,4));
			
			double A=(UA/U)*1000.;
			ADesign_value.setText(NumericUtils.formatFixedNoGrouping(A,4));
			
			
			// The design area also overwrites A_value, which calcHx later uses for rating.
			A_value.setText (NumericUtils.doubleToString(A));
		}
		calcPressureDrops (false);
		makesDesign=false;
	}


	public void calcPressureDrops (boolean calcNusselt){
		tech.calcPressureDrop (calcNusselt);
	}	

	public double getU()   { return U; }

	public double getA()   {return A;}
	public double getAl()   {return Al;}
	public double getAlv()   {return Alv;}
	public double getAv()   {return Av;}

	/**
	 * Refreshes the field hc through calcH and applies the fin factor FA·etaF: U = 1/(1/(fin·hc) +
	 * e/λ). Example: fin 2, hc 500 and e/λ 0.001 give 500. It returns 1 when the
	 * viscosity-conductivity product is zero.
	 */
	public double get_U(){
		if (tech.mu * tech.lambda != 0.) {
			tech.calcH();
			hc = tech.getH();
			double fin_c = NumericUtils.parseDouble (tech.FA_value.getText())*
			NumericUtils.parseDouble(tech.etaF_value.getText());
			return 1./(1./fin_c/hc+NumericUtils.parseDouble(eLambda_value.getText())); 	
		}
		else
			return 1.;
	}

	/**
	 * Only displays the values; the design-area field is overwritten, with five decimals, only
	 * when changesA is true.
	 */
	public void setupA (boolean changesA, double A, double Ul, double Al, double Ulv, double Alv, double Uv, double Av){
		
		JLabUl.setText("Ul = "+NumericUtils.formatFixedNoGrouping(Ul,2));
		JLabUlv.setText("Ulv = "+NumericUtils.formatFixedNoGrouping(Ulv,2));
		JLabUv.setText("Uv = "+NumericUtils.formatFixedNoGrouping(Uv,2));
		
		JLabAl.setText("Al = "+NumericUtils.formatFixedNoGrouping(Al,2));
		JLabAlv.setText("Alv = "+NumericUtils.formatFixedNoGrouping(Alv,2));
		JLabAv.setText("Av = "+NumericUtils.formatFixedNoGrouping(Av,2));
		if (changesA){
			ADesign_value.setText(NumericUtils.formatFixedNoGrouping(A,5));
		}
		if (debug) System.out.println();
		if (debug) System.out.println("échangeur "+hXname);
		if (debug) System.out.println("Ul : "+Ul + "  Ulv : "+Ulv +"  Uv : "+Uv);
		if (debug) System.out.println("Al : "+Al + "  Alv : "+Alv +"  Av : "+Av);
		if (debug) System.out.println();
		
	}
	
	/**
	 * Rating mode: U = 1/(Dh/(λ·Nu) + e/λ), and UA is taken from the area field. A zero area
	 * leaves UA unchanged, with the message unused.
	 */
	public void calcHx(){		
		if(tech.mu * tech.lambda != 0) {
			U=1./(NumericUtils.parseDouble(tech.Dh_value.getText())/ tech.lambda/tech.Nu+
					NumericUtils.parseDouble(eLambda_value.getText()));
			U_value.setText(NumericUtils.doubleToString(U));			
			if(NumericUtils.parseDouble(A_value.getText()) != 0){			
				UA = U * NumericUtils.parseDouble(A_value.getText())/1000.;
			}
			else {
				String $msg = "Watch out!: the heat exchanger area equals 0.";
			}
		}
	}

	/**
	 * Clears both partial-conductance fields, then computes Nusselt before calcHx, which reads
	 * tech.Nu.
	 */
	public void Calculate (){
		UA1_value.setText(NumericUtils.doubleToString(0.));
		UA2_value.setText(NumericUtils.doubleToString(0.));
		calcNUsselt ();
		calcHx();
	}


	/**
	 * Both recognised case names return the same residual UA − UA1 − UA2, and any other name
	 * returns 0. Temperature and pressure are ignored.
	 */
	public double f_dicho(double temperature, double pressure, String fonct){
		if ( fonct.equals("cas1")) {
			return UA-UA1-UA2;
		}
		else if ( fonct.equals("cas2") ) {
			return UA-UA1-UA2;
		}
		return 0.;
	}

	/**
	 * Parses the colon-separated form written by saveCaract; a missing key leaves its field
	 * unchanged. The segment marked confHot goes to tech.
	 */
	public void  readCaract(String ligne_data){
		String value;
		value=NumericUtils.extr_value2(ligne_data,"3steps");
		if (value!=null) isThreeStep =NumericUtils.parseBoolean(value);
		value=NumericUtils.extr_value2(ligne_data,"ADesign_value");
		if (value!=null) ADesign_value.setText(value);
		
		tech.readCaract(NumericUtils.extr_value4(ligne_data,"confHot"));
	}

	/**
	 * Expects the two lines written by saveCompParameters. StringTokenizer throws
	 * NoSuchElementException if the second line is absent.
	 */
	public void  readCompParameters(String ligne_data){
		StringTokenizer st = new StringTokenizer(ligne_data,"\n");
		String ligne;
		String value;
		ligne = st.nextToken();
		value=NumericUtils.findValueForKey(ligne,"ADesign_value");
		if (value!=null) ADesign_value.setText(value);
		value=NumericUtils.findValueForKey(ligne,"eLambda");
		if (value!=null) eLambda_value.setText(value);
		
		ligne = st.nextToken();
		tech.readCompParameters(ligne);
	}

	public String saveCaract (){

		String h;
		// Keys appear in the order 3steps, ADesign_value, @confHot, each ending with a colon, as
		// readCaract expects.
		h=new StringBuffer (
				"3steps=").append(NumericUtils.booleanToString (isThreeStep)).append(":" ).append(
				"ADesign_value=").append(ADesign_value.getText()).append(":" ).append(
				"@confHot=").append(tech.saveCaract()).append(":" ).toString();
		return h;
	}

	public String saveCompParameters (){
		String h;

		// The first line holds the design area and e/λ separated by a tab; the second line is
		// tech's own parameters.
		h=new StringBuffer("ADesign_value=").append(ADesign_value.getText()).append("\teLambda=").append(
				eLambda_value.getText()).append("\n").append(
				tech.saveCompParameters()).append("\n").toString();
		return h;
	}

	JLabel JLabhlc = new JLabel();
	JLabel JLabhlf = new JLabel();
	JLabel JLabhlvc = new JLabel();
	JLabel JLabhlvf = new JLabel();
	JLabel JLabhvf = new JLabel();
	JLabel JLabhvc = new JLabel();
	JPanel JPanel2 = new JPanel();
	JLabel JLabel5 = new JLabel();
	
	/**
	 * Shows the U found by makeDesign or calcHx.
	 */
	javax.swing.JTextField U_value = new javax.swing.JTextField();
	
	JLabel JLabel6 = new JLabel();
	
	/**
	 * Area read by calcHx; makeDesign fills it with the design area.
	 */
	javax.swing.JTextField A_value =
		new javax.swing.JTextField();
		
		JLabel JLabel11 = new JLabel();
		
		/**
		 * Calculate resets this and UA2_value to 0 before each run.
		 */
		javax.swing.JTextField UA1_value =
		new javax.swing.JTextField();
		
		JLabel JLabel12 = new JLabel();
		
		javax.swing.JTextField UA2_value =
		new javax.swing.JTextField();
		
		JLabel JLabUl = new JLabel();
		JLabel JLabUlv = new JLabel();
		
		JLabel JLabUv = new JLabel();
		
		JLabel JLabAv = new JLabel();
		
		JLabel JLabAl = new JLabel();
		JLabel JLabAlv = new JLabel();
		JLabel JLabel15 = new JLabel();
		
		javax.swing.JTextField DTstep_value =
		new javax.swing.JTextField();
		
		JLabel JLabel3 = new JLabel();
		/**
		 * Wall term e/λ, added as a resistance to 1/h in makeDesign, get_U and calcHx.
		 */
		javax.swing.JTextField eLambda_value =
			new javax.swing.JTextField();
		
		JLabel JLabel4 = new JLabel();
		public javax.swing.JTextField ADesign_value =
			new javax.swing.JTextField();
		
		JPanel JPanel3 = new JPanel();
		
		JLabel exchName = new JLabel();
		
		JLabel coldName = new JLabel();
		
		JLabel JLabCompName = new JLabel();
	
	
	
}
