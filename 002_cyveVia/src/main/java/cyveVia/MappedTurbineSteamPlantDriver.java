/*
 * Drives a steam power plant model from a Swing form: a boiler, a condenser and a multi-stage
 * mapped turbine held in a project. init builds eight state points and the three component
 * designs. The Initial settings button reads the project's present solution into UA values,
 * heat-capacity flow rates, exchanger areas, and turbine speed and stage count. Calculate then
 * uses the Minpack Levenberg–Marquardt routine to solve for condensing temperature, mass flow and
 * both UA values. fcn is the solver's callback: it writes a trial into the points, recalculates
 * the project and returns four relative residuals. Parameters persist as tab-separated key=value
 * text, and Calculate needs the heat-capacity rates set first by Initial settings or by saved
 * parameters.
 */
package cyveVia;


import app.util.NumericUtils;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

import app.corps.Corps;

/**
 * Form and solver callback in one object: the widgets are fields, the model state lives in the
 * double fields below, and Minpack calls fcn on this instance.
 */
public class MappedTurbineSteamPlantDriver extends ExtPilot implements Lmdif_fcn {

	/**
	 * Set by init. Both button handlers and calculatePilot call init first while this is false, so
	 * the points and designs exist before any of them is used.
	 */
	boolean isInitialized = false;
	boolean isBuilt = false;
	String component[], componentName[], nozzleName[];
	/**
	 * Component names used as keys in project property queries and in updateHx and updateprocess
	 * calls. Initial settings skips any block whose name is empty. boilerName and condenserName
	 * stay null until init assigns them.
	 */
	String 	turbineName="", boilerName, condenserName, 
	 			//Initial parameters-values
	 			evapSettings="", condSettings="";
	
	/**
	 * Created in init and registered with the pilot; their makeDesign results give the areas that
	 * the area residuals compare.
	 */
	TechnoHx	technoBoiler, technoCond;
	/**
	 * The casts to TechnoSimpleTurb and TechnoTurb further down require MultiStageMappedTurbine to
	 * be a subtype of both.
	 */
	MultiStageMappedTurbine	technoTurbine;
	

	/**
	 * DeltaHcond is the condenser duty, the boiler duty plus the turbine power. Tf is the hot-gas
	 * inlet temperature found in fcn. massFlow is the working-fluid flow and one of the solver
	 * unknowns.
	 */
	double 	DeltaHcond, Te, Tf, massFlow;// variable for boiler equilibrium
	/**
	 * Both are read from the points' DTsat. DTssrefr is the offset that fcn adds to the saturation
	 * temperature at the trial condensing pressure.
	 */
	double	DTsurch, DTssrefr; //evaporator
	/**
	 * Areas read back from the exchanger designs. Uevap and Ucond are UA divided by that area,
	 * computed in Initial settings.
	 */
	double 	Aevap, Acond, AevapReal, AcondReal, Uevap, Ucond, tauTurb, DeltaHevap;
	
	// parameters :  boiler
	double	mCpmin, mCpmax; // NUT method
	/**
	 * epsilon and mCpmin hold the last NUT result and are overwritten by each epsi_NUT call: in
	 * fcn for the boiler, in resCond for the condenser. AdesignBoiler and AdesignCond are the
	 * target areas of the area residuals.
	 */
	double 	NUT,R,epsilon,AdesignBoiler,AdesignCond;

	// parameters :  turbine	
	double lambdaVol,TamontCompr, PamontCompr;

	// parameters : condenser and refrigerant fluid
	double UAevap, UAcond,DeltaH0,T2,Tevap,Pevap,Vevap,Hevap,DeltaH_NH3,Twater;
	/**
	 * DHcompr is the feed pump work, per kilogram at first and then multiplied by the mass flow in
	 * fcn. Each mCp value is one stream's heat flow divided by its temperature change.
	 */
	double DHcompr, rotationSpeed, Pcond, mCpRefrigBoiler,mCpRefrigCond,mCpCalopBoiler,mCpCalopCond;
	/**
	 * Tcond is the first solver unknown. RVL is the per-kilogram term returned by getPVR that
	 * getTurbinePower adds to the turbine power.
	 */
	double Tcond, RVL;
	/**
	 * calculatePilot passes Kh to the turbine, and readCompParameters may replace it. N_value
	 * usually holds the speed as a ratio to the turbine's Nref. The Calculate N branch of Initial
	 * settings instead stores the absolute speed, until calculatePilot recomputes the ratio.
	 */
	double  a0_value = 0.96, //coefficient utilise pour l'efficacite isentropique du compresseur
			alpha_value = 3.8E-2, //coefficient utilise pour le travail volumetrique
			Kh  = 872.7969721981, // coefficient de la loi nH =Kh (CotH)^N
			N_value = 1.0, //Vitesse de rotation de la turbine exprimee en fraction de la vitesse de reference
			Vs_value = 0.0199; //Volume de passage (pour un compresseur)	
				
	/**
	 * eta_is is read from turbine process element 11 in Initial settings; getTurbinePower works
	 * with its own local of the same name.
	 */
	double Tsuperheating, gasFlow, eta_is;
	/**
	 * Project points looked up by name in init. Each trial sets their T or P, calls update, then
	 * calls getProperties to read the results back.
	 */
	PointValdatec boilerUpstream, boilerDownstream, condUptream, condDownstream, 
			hotGases, inRiver, coldGases, outRiver;

	// Divers
	String tab = new String("\t");
	/**
	 * Defaults replaced by readCompParameters; saveCompParameters writes the turbine's current
	 * values rather than these fields.
	 */
	String	mapImage = new String("cartoTurbineKurzke.jpg"),
			dataFile = new String("dataTurbine.txt");
	String	ligne = new String("\n");
	Corps subst;
	/**
	 * Makes the two algorithm radio buttons exclusive, so calculatePilot sees exactly one
	 * tolerance scheme selected.
	 */
	final ButtonGroup groupAlgorithm = new ButtonGroup();

	final static double epsmch = 2.22044604926e-16;
	/**
	 * nfev and njev are counted in fcn according to the iflag the solver passes, and all four are
	 * reset before each solve. nfev2 and njev2 are reset with the others but never incremented.
	 */
	int nfev=0,njev=0,nfev2=0,njev2=0;

	/**
	   * constructeur de la classe
	   */
	public MappedTurbineSteamPlantDriver() {
		super();
		setTitle("Steam power plant driver");
		// With a null layout, each widget sits at the pixel rectangle given by its setBounds call,
		// measured from the content pane corner. addNotify later shifts them all by the frame
		// insets.
		getContentPane().setLayout(null);
		setSize(640,590);
		setVisible(false);
		bInitialSettings.setText("Initial settings");
		bInitialSettings.setActionCommand("load");
		getContentPane().add(bInitialSettings);
		bInitialSettings.setBounds(420,12,156,36);
		JLabel6.setText("high pressure");
		getContentPane().add(JLabel6);
		JLabel6.setForeground(new Color(102,102,153));
		JLabel6.setBounds(312,192,156,24);
		getContentPane().add(Pevap_value);
		Pevap_value.setBounds(480,192,100,24);
		Pevap_value.setSelectionColor(new Color(204,204,255));
		Pevap_value.setSelectedTextColor(Color.black);
		Pevap_value.setCaretColor(Color.black);
		Pevap_value.setDisabledTextColor(new Color(153,153,153));
		JLabel4.setText("low pressure");
		getContentPane().add(JLabel4);
		JLabel4.setForeground(Color.red);
		JLabel4.setBounds(12,360,156,24);
		Pcond_value.setSelectionColor(new Color(204,204,255));
		Pcond_value.setSelectedTextColor(Color.black);
		Pcond_value.setCaretColor(Color.black);
		Pcond_value.setDisabledTextColor(new Color(153,153,153));
		// Result fields are read-only to the user; the solver fills them with setText.
		Pcond_value.setEditable(false);
		getContentPane().add(Pcond_value);
		Pcond_value.setBounds(180,360,120,24);
		AdesignCond_value.setSelectionColor(new Color(204,204,255));
		AdesignCond_value.setSelectedTextColor(Color.black);
		AdesignCond_value.setCaretColor(Color.black);
		AdesignCond_value.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(AdesignCond_value);
		AdesignCond_value.setBounds(480,96,100,24);
		JLabel5.setText("set condenser area");
		getContentPane().add(JLabel5);
		JLabel5.setForeground(new Color(102,102,153));
		JLabel5.setBounds(312,96,156,24);
		bCalculate.setText("Calculate ");
		bCalculate.setActionCommand("Calculate ");
		getContentPane().add(bCalculate);
		bCalculate.setBounds(432,324,156,60);
		JLabel10.setText("Design settings");
		getContentPane().add(JLabel10);
		JLabel10.setForeground(Color.blue);
		JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
		JLabel10.setBounds(12,12,553,25);
		UAcond_value.setSelectionColor(new Color(204,204,255));
		UAcond_value.setSelectedTextColor(Color.black);
		UAcond_value.setCaretColor(Color.black);
		UAcond_value.setDisabledTextColor(new Color(153,153,153));
		UAcond_value.setEditable(false);
		getContentPane().add(UAcond_value);
		UAcond_value.setBounds(480,60,100,24);
		JLabel12.setText("condenser UA");
		getContentPane().add(JLabel12);
		JLabel12.setBounds(312,60,156,24);
		JLabel13.setText("set boiler area");
		getContentPane().add(JLabel13);
		JLabel13.setForeground(new Color(102,102,153));
		JLabel13.setBounds(12,96,161,22);
		AdesignBoiler_value.setSelectionColor(new Color(204,204,255));
		AdesignBoiler_value.setSelectedTextColor(Color.black);
		AdesignBoiler_value.setCaretColor(Color.black);
		AdesignBoiler_value.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(AdesignBoiler_value);
		AdesignBoiler_value.setBounds(180,96,100,24);
		JLabel14.setText("stage number");
		getContentPane().add(JLabel14);
		JLabel14.setBounds(12,192,150,23);
		nStage_value.setSelectionColor(new Color(204,204,255));
		nStage_value.setSelectedTextColor(Color.black);
		nStage_value.setCaretColor(Color.black);
		nStage_value.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(nStage_value);
		nStage_value.setBounds(180,192,100,24);
		JLabel16.setText("DeltaH boiler");
		getContentPane().add(JLabel16);
		JLabel16.setForeground(Color.red);
		JLabel16.setBounds(324,396,144,24);
		DeltaHevap_value.setSelectionColor(new Color(204,204,255));
		DeltaHevap_value.setSelectedTextColor(Color.black);
		DeltaHevap_value.setCaretColor(Color.black);
		DeltaHevap_value.setDisabledTextColor(new Color(153,153,153));
		DeltaHevap_value.setEditable(false);
		getContentPane().add(DeltaHevap_value);
		DeltaHevap_value.setBounds(480,396,120,24);
		JLabel15.setText("boiler UA");
		getContentPane().add(JLabel15);
		JLabel15.setBounds(12,60,156,24);
		UAevap_value.setSelectionColor(new Color(204,204,255));
		UAevap_value.setSelectedTextColor(Color.black);
		UAevap_value.setCaretColor(Color.black);
		UAevap_value.setDisabledTextColor(new Color(153,153,153));
		UAevap_value.setEditable(false);
		getContentPane().add(UAevap_value);
		UAevap_value.setBounds(180,60,100,24);
		JLabel1.setText("flow rate");
		getContentPane().add(JLabel1);
		JLabel1.setForeground(Color.red);
		JLabel1.setBounds(12,468,156,24);
		massFlow_value.setSelectionColor(new Color(204,204,255));
		massFlow_value.setSelectedTextColor(Color.black);
		massFlow_value.setCaretColor(Color.black);
		massFlow_value.setDisabledTextColor(new Color(153,153,153));
		massFlow_value.setEditable(false);
		getContentPane().add(massFlow_value);
		massFlow_value.setBounds(180,468,120,24);
		JLabel2.setText("cooling temperature (\u00B0C)");
		getContentPane().add(JLabel2);
		JLabel2.setBounds(12,228,156,24);
		// Default inputs: cooling water 5 °C here, then maximum temperature 560 °C and speed 3000
		// further down. Initial settings overwrites the two temperatures, and the speed only when
		// Calculate N is ticked and a non-zero speed is found.
		Teau_value.setText("5");
		Teau_value.setSelectionColor(new Color(204,204,255));
		Teau_value.setSelectedTextColor(Color.black);
		Teau_value.setCaretColor(Color.black);
		Teau_value.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(Teau_value);
		Teau_value.setBounds(180,228,100,24);
		JLabel3.setText("turbine power");
		getContentPane().add(JLabel3);
		JLabel3.setForeground(Color.red);
		JLabel3.setBounds(324,432,156,24);
		tauTurb_value.setSelectionColor(new Color(204,204,255));
		tauTurb_value.setSelectedTextColor(Color.black);
		tauTurb_value.setCaretColor(Color.black);
		tauTurb_value.setDisabledTextColor(new Color(153,153,153));
		tauTurb_value.setEditable(false);
		getContentPane().add(tauTurb_value);
		tauTurb_value.setBounds(480,432,120,24);
		JLabel7.setText("DeltaH cond");
		getContentPane().add(JLabel7);
		JLabel7.setForeground(Color.red);
		JLabel7.setBounds(12,432,156,24);
		DeltaHcond_value.setSelectionColor(new Color(204,204,255));
		DeltaHcond_value.setSelectedTextColor(Color.black);
		DeltaHcond_value.setCaretColor(Color.black);
		DeltaHcond_value.setDisabledTextColor(new Color(153,153,153));
		DeltaHcond_value.setEditable(false);
		getContentPane().add(DeltaHcond_value);
		DeltaHcond_value.setBounds(180,432,120,24);
		JLabel8.setText("Simulation results");
		getContentPane().add(JLabel8);
		JLabel8.setForeground(Color.red);
		JLabel8.setFont(new Font("Dialog", Font.BOLD, 18));
		JLabel8.setBounds(12,324,553,25);
		JLabel9.setText("calculated boiler area");
		getContentPane().add(JLabel9);
		JLabel9.setBounds(12,132,156,24);
		AcalculatedBoiler_value.setSelectionColor(new Color(204,204,255));
		AcalculatedBoiler_value.setSelectedTextColor(Color.black);
		AcalculatedBoiler_value.setCaretColor(Color.black);
		AcalculatedBoiler_value.setDisabledTextColor(new Color(153,153,153));
		AcalculatedBoiler_value.setEditable(false);
		getContentPane().add(AcalculatedBoiler_value);
		AcalculatedBoiler_value.setBounds(180,132,100,24);
		JLabel11.setText("calculated condenser area");
		getContentPane().add(JLabel11);
		JLabel11.setBounds(312,132,156,24);
		AcalculatedCond_value.setSelectionColor(new Color(204,204,255));
		AcalculatedCond_value.setSelectedTextColor(Color.black);
		AcalculatedCond_value.setCaretColor(Color.black);
		AcalculatedCond_value.setDisabledTextColor(new Color(153,153,153));
		AcalculatedCond_value.setEditable(false);
		getContentPane().add(AcalculatedCond_value);
		AcalculatedCond_value.setBounds(480,132,100,24);
		JLabel17.setText("Efficiency");
		getContentPane().add(JLabel17);
		JLabel17.setForeground(Color.red);
		JLabel17.setBounds(324,468,156,24);
		eff_value.setSelectionColor(new Color(204,204,255));
		eff_value.setSelectedTextColor(Color.black);
		eff_value.setCaretColor(Color.black);
		eff_value.setDisabledTextColor(new Color(153,153,153));
		eff_value.setEditable(false);
		getContentPane().add(eff_value);
		eff_value.setBounds(480,468,120,24);
		JLabel20.setText("max temperature (\u00B0C)");
		getContentPane().add(JLabel20);
		JLabel20.setBounds(312,228,156,24);
		Tmax_value.setText("560");
		Tmax_value.setSelectionColor(new Color(204,204,255));
		Tmax_value.setSelectedTextColor(Color.black);
		Tmax_value.setCaretColor(Color.black);
		Tmax_value.setDisabledTextColor(new Color(153,153,153));
		getContentPane().add(Tmax_value);
		Tmax_value.setBounds(480,228,100,24);
		oneStepAlgorithm.setText("one step algorithm");
		oneStepAlgorithm.setActionCommand("one step algorithm");
		getContentPane().add(oneStepAlgorithm);
		oneStepAlgorithm.setBounds(12,276,168,24);
		twoStepAlgorithm.setText("two steps algorithm");
		twoStepAlgorithm.setActionCommand("two steps algorithm");
		getContentPane().add(twoStepAlgorithm);
		twoStepAlgorithm.setBounds(204,276,168,24);
		jcheckReInitialize.setText("reinitialize");
		jcheckReInitialize.setActionCommand("reinitialize");
		getContentPane().add(jcheckReInitialize);
		jcheckReInitialize.setBounds(432,276,152,20);
		getContentPane().add(algorithmResults);
		algorithmResults.setBounds(192,324,222,26);
		JLabel18.setText("DeltaH compr");
		getContentPane().add(JLabel18);
		JLabel18.setForeground(Color.red);
		JLabel18.setBounds(12,396,144,24);
		DeltaHcompr_value.setSelectionColor(new Color(204,204,255));
		DeltaHcompr_value.setSelectedTextColor(Color.black);
		DeltaHcompr_value.setCaretColor(Color.black);
		DeltaHcompr_value.setDisabledTextColor(new Color(153,153,153));
		DeltaHcompr_value.setEditable(false);
		getContentPane().add(DeltaHcompr_value);
		DeltaHcompr_value.setBounds(180,396,120,24);
		getContentPane().add(JList1);
		JList1.setBounds(216,540,20,40);
		JLabel19.setText("rotation speed N");
		getContentPane().add(JLabel19);
		JLabel19.setBounds(12,252,150,23);
		Nref_value.setText("3000");
		getContentPane().add(Nref_value);
		Nref_value.setBounds(180,252,100,24);
		JCheckRotationSpeed.setText("Calculate N");
		getContentPane().add(JCheckRotationSpeed);
		JCheckRotationSpeed.setBounds(12,180,156,24);

		// Closing the window disposes this frame through SymWindow.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		// One listener serves both buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		bInitialSettings.addActionListener(lSymAction);
		bCalculate.addActionListener(lSymAction);
		// Type string returned by getType_2.
		super.type = "Steam plant driver mapped turbine"; 

		// One-step is the default, meaning a single solve with tolerance 5e-4 in calculatePilot.
		groupAlgorithm.add(oneStepAlgorithm);			
		groupAlgorithm.add(twoStepAlgorithm);			
		oneStepAlgorithm.setSelected(true);				
    }

	/**
	   * rend le type du pilote
	   */
	public String getType_2() {
		return super.type;
	}
	
	/**
	   * rend la description du pilote
	   */
	public String getClassDescription() {
		return "pilot for a steam cycle with simple turbine\n" +
					"\n\n" +
					"author : J. Sample august 2009";
	}
	
	void setupProject() {
	}
	
	/**
	   * affichage du frame principal
	   */
	  public void setVisible(boolean b) {
		// Each time the frame is shown it is first moved to 50,50, then the base class makes it
		// visible.
		if(b) {
		  setLocation(50, 50);
		}
		super.setVisible(b);
	  }

	  /**
	   * Widget positions were set without knowing the frame insets, which exist only once
	   * super.addNotify has created the peer. So the size is recorded before that call and
	   * corrected after it.
	   */
	  public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if (fComponentsAdjusted)
		  return;
		// Adjust components according to the insets
		Insets ins = getInsets();
		// Grows the frame by the insets so the content keeps its designed 640 by 590. With insets
		// top 30, bottom 8, left 8 and right 8, the frame becomes 656 by 628.
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		// Each component moves right by the left inset and down by the top inset; with the insets
		// above, a widget at 12,12 goes to 20,42.
		for (int i = 0; i < components.length; i++) {
		  Point p = components[i].getLocation();
		  p.translate(ins.left, ins.top);
		  components[i].setLocation(p);
		}
		// Stops a second shift if addNotify runs again on this frame.
		fComponentsAdjusted = true;
	  }

	   // Used for addNotify check.
	  boolean fComponentsAdjusted = false;
	  
	  /**
	   * Being static, it holds no reference to an enclosing instance; the driver it watches is
	   * passed in explicitly.
	   */
	  static class SymWindow extends WindowAdapter {
	    final MappedTurbineSteamPlantDriver driver;
	    SymWindow(MappedTurbineSteamPlantDriver obj) { driver = obj; }
	    public void windowClosing(WindowEvent event) {
	      Object object = event.getSource();
	      // Reacts only to close requests coming from this driver's own frame.
	      if (object == driver)
	        driver.Thrust_WindowClosing(event);
	    }
	  }
	  
	  void Thrust_WindowClosing(WindowEvent event) {
	    dispose();
	  }
	  

	JButton bInitialSettings = new JButton();
	JLabel JLabel6 = new JLabel();
	JTextField Pevap_value = new JTextField();
	JLabel JLabel4 = new JLabel();
	
	JTextField Pcond_value = new JTextField();
	JTextField AdesignCond_value = new JTextField();
	JLabel JLabel5 = new JLabel();
	JButton bCalculate = new JButton();
	JLabel JLabel10 = new JLabel();
	JTextField UAcond_value = new JTextField();
	JLabel JLabel12 = new JLabel();
	JLabel JLabel13 = new JLabel();
	JTextField AdesignBoiler_value = new JTextField();
	JLabel JLabel14 = new JLabel();
	JTextField nStage_value = new JTextField();
	JLabel JLabel16 = new JLabel();
	JTextField DeltaHevap_value = new JTextField();
	JLabel JLabel15 = new JLabel();
	JTextField UAevap_value = new JTextField();
	JLabel JLabel1 = new JLabel();
	JTextField massFlow_value = new JTextField();
	JLabel JLabel2 = new JLabel();
	JTextField Teau_value = new JTextField();
	JLabel JLabel3 = new JLabel();
	JTextField tauTurb_value = new JTextField();
	JLabel JLabel7 = new JLabel();
	JTextField DeltaHcond_value = new JTextField();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JTextField AcalculatedBoiler_value = new JTextField();
	JLabel JLabel11 = new JLabel();
	JTextField AcalculatedCond_value = new JTextField();
	JLabel JLabel17 = new JLabel();
	JTextField eff_value = new JTextField();
	JLabel JLabel20 = new JLabel();
	JTextField Tmax_value = new JTextField();
	JRadioButton oneStepAlgorithm = new JRadioButton();
	JRadioButton twoStepAlgorithm = new JRadioButton();
	JCheckBox jcheckReInitialize = new JCheckBox();
	JLabel algorithmResults = new JLabel();
	JLabel JLabel18 = new JLabel();
	JTextField DeltaHcompr_value = new JTextField();
	JList JList1 = new JList();
	JLabel JLabel19 = new JLabel();
	JTextField Nref_value = new JTextField();
	JCheckBox JCheckRotationSpeed = new JCheckBox();

	/**
	 * Routes each button to its handler by comparing the event source with the two button fields.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == bInitialSettings)
				bInitialSettings_actionPerformed(event);
			else if(object == bCalculate)
				bCalculate_actionPerformed(event);
		}
	}

	/**
	 * Builds the model objects. It must run before either button's work, and before
	 * readCompParameters uses technoTurbine.
	 */
	public void init() {
		// Set first, so the later checks in the handlers and in calculatePilot do not build the
		// points and designs again.
		isInitialized = true;
		super.proj = getProjet();

		setupProject();

		//PointValdatec points
		boilerUpstream		= new PointValdatec(super.proj, "2"); //entering the boiler
		boilerDownstream	= new PointValdatec(super.proj, "3b"); //going out the boiler containing liquid and vapor
		condUptream			= new PointValdatec(super.proj, "4"); //entering the  condenser
		condDownstream    	= new PointValdatec(super.proj, "1"); //going out the  condenser
		hotGases 			= new PointValdatec(super.proj, "hot gas");
		coldGases 			= new PointValdatec(super.proj, "cooled gas");
		inRiver 			= new PointValdatec(super.proj, "river inlet");
		outRiver 			= new PointValdatec(super.proj, "river outlet");
		
		// Reading the condenser-outlet point gives its substance, which calculatePilot and fcn use
		// for saturation pressure and temperature.
		condDownstream.getProperties();
		subst=condDownstream.lecorps;
		
		boilerName = "boiler";
		condenserName = "condenser";
		turbineName = "turbine";

		// Each design is wired to its points: the boiler takes the gas side then the water side,
		// and the condenser the steam side then the river. addTechnoVector collects all three into
		// vTechno for setupTechnoDesigns.
		technoBoiler = new TechnoEvaporator(super.proj, boilerName, hotGases, coldGases
											, boilerUpstream, boilerDownstream);
		addTechnoVector(technoBoiler);
		
		technoCond = new TechnoCondensor(super.proj, condenserName, condUptream, condDownstream
													, inRiver, outRiver);
		addTechnoVector(technoCond);

		technoTurbine =  new MultiStageMappedTurbine(super.proj, turbineName, boilerDownstream, condUptream);
		addTechnoVector(technoTurbine);

		setupTechnoDesigns(super.vTechno);			
	}

	/**
	 * The project hands on its Components section when it loads: the designs read it in init,
	 * which therefore runs before the Pilot section is read.
	 */
	public void transferTechnoData(String ligne_data) {
		super.technoDesignData = ligne_data;
		init();
	}

	/**
	 * Seeds the model from the current project solution: UA and heat-capacity rates for both
	 * exchangers, their computed areas, and the turbine's flow, efficiency, speed and stage count.
	 */
	void bInitialSettings_actionPerformed(ActionEvent event) {
		if(!isInitialized)
			init();

		// Each query is a two-entry array holding the kind of object and then its name; the
		// returned vector's elements are picked by fixed index below.
		Vector vProp;		
		String[] args = new String[2];
		 
		args[0] = "project";
		args[1] = "";
		vProp = super.proj.getProperties(args);		
		String flowUnit  = (String)vProp.elementAt(0); //kg/s ? 
		// A unit mismatch only shows a warning; the settings are still read with the project's
		// values.
		if (!flowUnit.equals("kg/s")) {
			String msg = "Watch out! the flow rate unit should be" +
			"\"kg/s\".\n" +	"You may have discrepancies between your units \n" +
			"and those used for heat exchanger design";
			JOptionPane.showMessageDialog(this, msg);
		}

		if (!boilerName.equals("")) {
			//données relatives au boiler
			args = new String[2];
			args[0] = "heatEx";
			args[1] = boilerName;

			//Heat exchanged, coefficient d'échange and cp of working fluid
			vProp = super.proj.getProperties(args);
			// Element 15 of a heatEx query is taken as UA, and element 0 as the process name of
			// the heating fluid.
			Double f = (Double) vProp.elementAt(15); 
			UAevap = f.doubleValue();
			String fluideChaud = (String) vProp.elementAt(0); //nom du fluide utilise pour chauffer
			args[0] = "process";
			args[1] = fluideChaud;
			vProp = super.proj.getProperties(args);
			f = (Double) vProp.elementAt(4); 

			// Element 4 of the heating process is its heat flow, negated before it becomes
			// DeltaHevap; element 3 is that stream's mass flow.
			double DeltaH = -f.doubleValue();
			f = (Double) vProp.elementAt(3); 
			gasFlow	= f.doubleValue(); //débit massique du fluide servant a chauffer
			
			boilerUpstream.getProperties(); //entering the boiler
			boilerDownstream.getProperties(); //going out the boiler

			DTsurch = boilerDownstream.DTsat;
			// récupération des proprietes des gaz (chaude et froide)
			hotGases.getProperties();
			coldGases.getProperties();
			Tf	=	hotGases.T;
			// Each heat-capacity rate is the duty over one stream's temperature change. With duty
			// 1000 and gases going from 1200 K to 400 K, mCpCalopBoiler is 1000/800 = 1.25.
			mCpCalopBoiler		= DeltaH/(hotGases.T- coldGases.T);
			mCpRefrigBoiler		= DeltaH/(boilerDownstream.T- boilerUpstream.T);
			
			DeltaHevap = DeltaH;
			UAevap_value.setText(NumericUtils.formatFixedNoGrouping( UAevap, 4));
			
			Tmax_value.setText(NumericUtils.formatFixedNoGrouping( boilerDownstream.T-273.15, 4));
			Pevap_value.setText(NumericUtils.formatFixedNoGrouping( boilerDownstream.P, 4));
			
			// makeDesign computes the area from the present state; its text field is parsed back,
			// and U follows as UA over that area.
			technoBoiler.makeDesign();
			AevapReal	= NumericUtils.parseDouble(technoBoiler.ADesign_value.getText());			
			Uevap	= technoBoiler.UA/AevapReal;			
			AcalculatedBoiler_value.setText(technoBoiler.ADesign_value.getText());

		} //if (!boilerName.equals(""))
		
		if (!condenserName.equals("")) {
			//données relatives au condenseur
			args = new String[2];
			args[0] = "heatEx";
			args[1] = condenserName;

			vProp = super.proj.getProperties(args);
			Double f = (Double) vProp.elementAt(15); 
			UAcond = f.doubleValue();
			
			// Element 1 of the condenser query names the cooling stream; that process's element 4
			// is used as the condenser duty without a sign change.
			String fluideFroid = (String) vProp.elementAt(1);

			args[0] = "process";
			args[1] = fluideFroid;

			vProp = super.proj.getProperties(args);
			f = (Double) vProp.elementAt(4); 
			double DeltaH = f.doubleValue(); //flux de chaleur au condenseur
			condDownstream.getProperties(); //going out the condenser
			condUptream.getProperties(); //entering the condenser

			DTssrefr = condDownstream.DTsat;
			inRiver.getProperties();
			outRiver.getProperties();
			
			Twater = inRiver.T;
			Teau_value.setText(NumericUtils.formatFixedNoGrouping( Twater-273.15, 4));
			// Same duty-over-span rule as the boiler, applied to the river water and to the steam
			// from turbine outlet to condenser outlet.
			mCpCalopCond	= DeltaH/(outRiver.T- inRiver.T);
			mCpRefrigCond	= DeltaH/(condUptream.T- condDownstream.T);

			UAcond_value.setText(NumericUtils.formatFixedNoGrouping( UAcond, 4));

			technoCond.makeDesign();
			AcondReal	= NumericUtils.parseDouble(technoCond.ADesign_value.getText());	
			Ucond		= technoCond.UA/AcondReal;
			AcalculatedCond_value.setText(technoCond.ADesign_value.getText());
		} //if (!condenserName.equals(""))
		
		// Turbine block: process element 3 is the mass flow, element 11 the isentropic efficiency.
		if (!turbineName.equals("")) {
			//données relatives a la turbine
			args = new String[2];
			args[0] = "process";
			args[1] = turbineName;
			vProp = super.proj.getProperties(args);
			String amont	= (String)vProp.elementAt(1); //point amont par rapport a la turbine (boilerDownstream)
			String aval		= (String)vProp.elementAt(2);
			Double f =(Double)vProp.elementAt(3); 
			massFlow = f.doubleValue(); //standard flow (kg/s)

			f =(Double)vProp.elementAt(11);
			eta_is = f.doubleValue();

			// Pressure ratio across the turbine; for example, 100 at the inlet over 0.05 at the
			// outlet gives 2000.
			double Rd=  boilerDownstream.P/condUptream.P;

			technoTurbine.setDataFile(technoTurbine.getDataFile());
			technoTurbine.makeDesign();
						
			// With Calculate N ticked, the map value for this pressure ratio and flow is divided
			// by racT0 and multiplied by the square root of the inlet temperature and by Nref,
			// giving an absolute speed.
			if (JCheckRotationSpeed.isSelected()) {
				double Ninit = technoTurbine.getNfromRpAndFlow(Rd, massFlow)/technoTurbine.racT0 	
								* Math.pow(boilerDownstream.T,0.5) * technoTurbine.Nref;
				// A zero result leaves the speed, the stage count and their fields as they were.
				if (Ninit!=0.) {
					technoTurbine.setN(Ninit/technoTurbine.Nref);
					technoTurbine.setNparameters();
					N_value = Ninit;
					Nref_value.setText(NumericUtils.formatFixedNoGrouping( Ninit, 4));
					nStage_value.setText(NumericUtils.intToString(((TechnoSimpleTurb)technoTurbine).stageNumber));
				}
			}else {
				// Otherwise the typed speed is divided by Nref (3000 over an Nref of 3000 gives
				// 1), and the map supplies the stage count for that speed and flow.
				N_value = NumericUtils.parseDouble(Nref_value.getText())/technoTurbine.Nref;
				technoTurbine.setN(N_value);
				int nStage = technoTurbine.getStageNumber(N_value, massFlow); 
				nStage_value.setText(NumericUtils.intToString(nStage));
				((TechnoSimpleTurb)technoTurbine).setStageNumber(nStage);
			}
			// Volume flow at the turbine outlet, mass flow times specific volume, is passed to
			// getPVR; the value it returns is not kept here.
			double v = condUptream.V;
			double volFlow = massFlow*v;
			((TechnoTurb)technoTurbine).getPVR(volFlow);
		} //if (!turbineName.equals(""))

	} //function bInitialSettings_actionPerformed

	/**
	 * The button only forwards to calculatePilot, which is public and can also be called directly.
	 */
	void bCalculate_actionPerformed(ActionEvent event) {
		calculatePilot();
	}
	
		// Compute pilot
	public void calculatePilot() {
		
		// Sets up the trial from the form and picks initial guesses. It then runs lmdif once or
		// twice on fcn and writes the state left by the last evaluation to the result fields.
		if(!isInitialized)
			init();

		//precise design settings
		AdesignBoiler = NumericUtils.parseDouble(AdesignBoiler_value.getText());
		// Design targets and starting UA values come from the fields, so whatever Initial settings
		// or readCompParameters put there is the starting point.
		AdesignCond = NumericUtils.parseDouble(AdesignCond_value.getText());
		UAevap = NumericUtils.parseDouble(UAevap_value.getText());
		UAcond = NumericUtils.parseDouble(UAcond_value.getText());
		// Kh is the law coefficient read with the parameters (readCompParameters); the stage-number
		// field holds the stage count once Initial settings has run.
		((TechnoSimpleTurb)technoTurbine).setKh(Kh);
		// Speed as a ratio to the turbine's Nref. Speed, its parameters and the stage count are
		// pushed to the turbine before any trial.
		N_value = NumericUtils.parseDouble(Nref_value.getText())/technoTurbine.Nref;

		technoTurbine.setDesignValues();
		technoTurbine.setN(N_value);
		technoTurbine.setNparameters();
		((TechnoSimpleTurb)technoTurbine).setStageNumber();

		//boiler upstream parameters from design settings
		Pevap = NumericUtils.parseDouble(Pevap_value.getText());
		// Turbine inlet is fixed by the form: pressure as typed, and temperature converted from °C
		// to K by adding 273.15.
		boilerDownstream.P = Pevap ;//turbine upstream
		boilerDownstream.T = NumericUtils.parseDouble(Tmax_value.getText()) + 273.15;
		boilerDownstream.update(UPDATE_T,UPDATE_P,!UPDATE_X); 

		boilerDownstream.getProperties();
		// The boiler inlet takes the same pressure, with its temperature left to the project, so
		// the boiler carries no pressure drop.
		boilerUpstream.P = Pevap ;
		boilerUpstream.update(!UPDATE_T,UPDATE_P,!UPDATE_X); 

		boilerUpstream.getProperties();
		
		// upstream parameters from design settings
		Twater = NumericUtils.parseDouble(Teau_value.getText()) + 273.15;
		// Initial guess for the condensing temperature. With reinitialize ticked, the old
		// condenser-outlet temperature is shifted by the change in water temperature: a 305 K
		// outlet, old river 283.15 K and new 278.15 K give 300 K. This must come before inRiver.T
		// is overwritten below.
		if (jcheckReInitialize.isSelected())
			Tcond = condDownstream.T + Twater - inRiver.T;
		else
			Tcond = subst.getSatTemperature(condDownstream.P, 1.);

		// The river inlet takes the new water temperature; only T is flagged for update.
		inRiver.T = Twater;
		inRiver.update(UPDATE_T,!UPDATE_P,!UPDATE_X); 

		inRiver.getProperties();
		condUptream.getProperties();
		condDownstream.getProperties();
		
		DTsurch = boilerDownstream.DTsat;
		DTssrefr = condDownstream.DTsat;

		algorithmResults.setText("");

			// Four unknowns and four residuals. The arrays are 1-based, so index 0 of x, fvec,
			// info and iflag is never used.
			int m = 4, n = 4;
			double[] fvec = new double[m+1];
			double[] x = new double[n+1];
			
			int[] info = new int[2];
			int[] iflag = new int[2];
			
			// The order Tcond, massFlow, UAevap, UAcond must match the unpacking at the start of
			// fcn.
			x[1]	= Tcond;
			x[2]	= massFlow;
			x[3]	= UAevap;
			x[4]	= UAcond;
			
			//residu with inital estimates
			fcn(m, n, x, fvec, iflag);
			// Calling fcn once with iflag 0 gives the residual norm at the guess for the log. That
			// call is not counted, and it leaves the model in the guessed state.
			double residu0	=	Minpack_f77.enorm_f77(m, fvec); //eucledian norm
				
			nfev = njev = nfev2 = njev2 =0;
			double epsi = 5.e-4;
			double epsfcn = 1.e-6;
			// Two-step mode solves loosely with 1e-2, then again from that result with 5e-5 and a
			// finer difference step of 1e-9. One-step mode does a single solve at 5e-4.
			if (twoStepAlgorithm.isSelected()) 
				epsi = 1.e-2;
			// lmdif2_f77 updates x in place and leaves the last residuals in fvec, whose norm
			// becomes the precision shown.
			Minpack_f77.lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn, info);
			double residu1	=	Minpack_f77.enorm_f77(m, fvec); //eucledian norm

			System.out.println();
			System.out.println(" Initial L2 norm of the residuals: "+residu0);
			System.out.println("Final L2 norm of the residuals: "+residu1);
			System.out.println("Number of function evaluations: "+nfev);
			System.out.println("Number of Jacobian evaluations: "+njev);
			System.out.println("Info value: "+info[1]);
			System.out.println("Final approximate solution: "+x[1]+", "+x[2]+", " +x[3] );
			System.out.println();

			algorithmResults.setText("Algorithm precision: "+NumericUtils.formatFixedNoGrouping( residu1, 8));
		
			if (twoStepAlgorithm.isSelected()) {
				epsi = 5e-5;
				epsfcn = 1.e-9;
				// Restarts from the x left by the first pass; residu0 in the log still refers to
				// the original guess.
				Minpack_f77.lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn, info);
				residu1	=	Minpack_f77.enorm_f77(m, fvec); //eucledian norm
				
				System.out.println();
				System.out.println(" Initial L2 norm of the residuals: "+residu0);
				System.out.println("Final L2 norm of the residuals: "+residu1);
				System.out.println("Number of function evaluations: "+nfev);
				System.out.println("Number of Jacobian evaluations: "+njev);
				System.out.println("Info value: "+info[1]);
				System.out.println("Final approximate solution: "+x[1]+", "+x[2]+", " +x[3] );
				System.out.println();

				algorithmResults.setText("Algorithm precision: "+NumericUtils.formatFixedNoGrouping( residu1, 8));
			}
			
			// Display results
			eff_value.setText(NumericUtils.formatFixedNoGrouping( -tauTurb/DeltaHevap, 4));
			// These fields and the efficiency above show the state left by the last fcn
			// evaluation. Efficiency is minus turbine power over boiler duty, so a power of -300
			// and a duty of 1000 show 0.3.
			DeltaHevap_value.setText(NumericUtils.formatFixedNoGrouping( DeltaHevap, 4));
			massFlow_value.setText(NumericUtils.formatFixedNoGrouping( massFlow, 4));	
			DeltaHcond_value.setText(NumericUtils.formatFixedNoGrouping( DeltaHcond, 4));		
			Pevap_value.setText(NumericUtils.formatFixedNoGrouping( Pevap, 4));		
			Pcond_value.setText(NumericUtils.formatFixedNoGrouping( condDownstream.P, 4));		
			tauTurb_value.setText(NumericUtils.formatFixedNoGrouping( tauTurb, 4));			
			DeltaHcompr_value.setText(NumericUtils.formatFixedNoGrouping( DHcompr, 4));
			technoTurbine.checkMapValidity();
	}
	
	// fonction utilisee pour l'optimisation multidimensionnelle (algorithme Levenberg-Marquardt)		
		// Compute resCond, resFlow, resAevap, resAcond	
	public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
		
		// nfev counts calls made with iflag 1 and njev calls made with iflag 2. Any other value,
		// such as the 0 of the first call in calculatePilot, counts nothing.
		if(iflag[1]==1) {
			nfev++;
		}
		
		if(iflag[1]==2)
			njev++;

		// Unpacks the trial in the order calculatePilot packed it; resCond, resFlow and the
		// display then read these fields.
		Tcond		= x[1];
		massFlow	= x[2];
		UAevap		= x[3];
		UAcond		= x[4];
		// The condensing pressure is the saturation pressure at the trial temperature, at quality
		// 1.
		Pcond = subst.getSatPressure(Tcond, 1.);

		//underCooling at the condenser
		condDownstream.T	= Tcond+ DTssrefr;
		condDownstream.P	= Pcond;
		// The condenser outlet takes that pressure and the saturation temperature plus DTssrefr.
		// DTsat is written too and flagged in update, so the project keeps the offset.
		condDownstream.T	= subst.getSatTemperature(condDownstream.P, 1.)+ DTssrefr; 
		condDownstream.DTsat	= DTssrefr;
		
		condDownstream.update(UPDATE_T,UPDATE_P,!UPDATE_X,false,UPDATE_DTSAT, false, "", 0.);
		condDownstream.getProperties(); //going out the condenser
		double Hl = condDownstream.H;
		// Pump work per kilogram is specific volume times pressure rise times 100. With 0.001 and
		// a rise of 100 it is 10, which is added to the outlet enthalpy to give the boiler inlet
		// enthalpy.
		DHcompr = condDownstream.V*(boilerDownstream.P-condDownstream.P)*1.E2;
		Hl = Hl + DHcompr;
		// From here on, DHcompr holds the total pump power.
		DHcompr = DHcompr*massFlow;
		// The turbine outlet follows the new condensing pressure; its temperature is left to the
		// project.
		condUptream.P = Pcond; //Pmax du condenseur
		condUptream.update(!UPDATE_T,UPDATE_P,!UPDATE_X);
		condUptream.getProperties();

		// The turbine's speed parameters are refreshed for the new outlet state before the turbine
		// flow and power are read.
		technoTurbine.updateN();
		technoTurbine.setNparameters();


		//....................evaporator
		DeltaHevap	= massFlow*(boilerDownstream.H-Hl);

		//NUT method
		mCpRefrigBoiler	= DeltaHevap/(boilerDownstream.T-condDownstream.T); 
		// Boiler effectiveness-NTU: the water-side rate uses the span from condenser outlet to
		// boiler outlet temperature. epsi_NUT returns the effectiveness and the smaller rate.
		double[] res = NumericUtils.epsi_NUT(mCpRefrigBoiler, mCpCalopBoiler, UAevap);
		epsilon = res[0];	
		mCpmin	= res[1];	

		// The pump gives the boiler inlet of this trial's condenser outlet only once the project is
		// recalculated; read before, it would be the previous trial's and blur the solver's steps.
		super.proj.calcValdatec();
		boilerUpstream.getProperties();
		// Hot-gas inlet temperature follows from duty = effectiveness × smaller rate × inlet
		// difference. Duty 1000, effectiveness 0.8, smaller rate 2.5 and water inlet 310 K give
		// 810 K.
		Tf				= boilerUpstream.T + DeltaHevap/ epsilon/ mCpmin;

		hotGases.T		= Tf;
		hotGases.update(UPDATE_T,!UPDATE_P,!UPDATE_X);
		// mCpCalopBoiler is set only by Initial settings or saved parameters, so calculating
		// before either has run divides by zero here.
		coldGases.T		= Tf - DeltaHevap / mCpCalopBoiler;
		// The gas outlet is the inlet minus duty over gas rate; with 810 K, duty 1000 and rate 2.5
		// it is 410 K.
		coldGases.update(UPDATE_T,!UPDATE_P,!UPDATE_X);

		hotGases.getProperties();
		coldGases.getProperties();


		// The condenser duty adds the turbine power, as getTurbinePower returns it, to the boiler
		// duty.
		DeltaHcond = DeltaHevap+ getTurbinePower();

		condUptream.getProperties();
		// The first two residuals use the state before the exchangers are recalculated. The area
		// residuals must come after makeDesign below, because they read technoBoiler.A and
		// technoCond.A.
		fvec[1]	= resCond(); 

		fvec[2]	= resFlow();

		// Three passes of calcValdatec carry the new point values through the project before the
		// exchangers are recalculated.
		for (int j=0; j<3; j++)
			super.proj.calcValdatec(); 

		// Each exchanger is recalculated three times in turn, boiler then condenser, without
		// changing its UA, effectiveness or minimum temperature difference.
		updateHx(boilerName, RECALCULATE, !UPDATE_UA, 0., 
				 !UPDATE_EPSI, 0., !UPDATE_DTMIN, 0.);
		updateHx(condenserName, RECALCULATE, !UPDATE_UA, 0., 
				 !UPDATE_EPSI, 0., !UPDATE_DTMIN, 0.);
		
updateHx(boilerName, RECALCULATE, !UPDATE_UA, 0., 
				 !UPDATE_EPSI, 0., !UPDATE_DTMIN, 0.);
		updateHx(condenserName, RECALCULATE, !UPDATE_UA, 0., 
				 !UPDATE_EPSI, 0., !UPDATE_DTMIN, 0.);

updateHx(boilerName, RECALCULATE, !UPDATE_UA, 0., 
				 !UPDATE_EPSI, 0., !UPDATE_DTMIN, 0.);
		updateHx(condenserName, RECALCULATE, !UPDATE_UA, 0., 
				 !UPDATE_EPSI, 0., !UPDATE_DTMIN, 0.);
		
	// Every point is read back so the designs below work from the recalculated state.
	boilerUpstream.getProperties();
		boilerDownstream.getProperties();
		condUptream.getProperties();
		condDownstream.getProperties();
		
		hotGases.getProperties(); 
		coldGases.getProperties();
		inRiver.getProperties();
		outRiver.getProperties();

		// makeDesign sets A on each design, and the area residuals read it.
		technoBoiler.makeDesign();
		AcalculatedBoiler_value.setText(technoBoiler.ADesign_value.getText());

		technoCond.makeDesign();
		AcalculatedCond_value.setText(technoCond.ADesign_value.getText());	
		
		//Update other parameters
		fvec[3]	= resAevap();
		// The last two residuals compare those areas with the design targets.
		fvec[4] = resAcond();
	}
	
 	/**
 	 * Turbine power for the trial flow: sets the flow and the map efficiency on the expansion
 	 * process, recalculates it and reads element 4 as the power.
 	 */
 	double getTurbinePower(){ 
 	
		double eta_is = technoTurbine.getRisentr();

		updateprocess(turbineName, "Expansion", RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow, UPDATE_ETA, eta_is);																					
		
		String[] args = new String[2];
		args[0] = "process";
		args[1] = turbineName;
		Vector vProp = super.proj.getProperties(args);
		Double f = (Double) vProp.elementAt(4); 
		tauTurb = f.doubleValue();

		// Power at unit efficiency, used to express the RVL correction as an efficiency; a power
		// of -300 at 0.85 gives -352.94.
		double tauIs = tauTurb/eta_is;

		RVL=0.;
		if (((TechnoTurb)technoTurbine).isPVR()) {
			condUptream.getProperties();
			double v = condUptream.V;
			double volFlow = massFlow*v;
			RVL = ((TechnoTurb)technoTurbine).getPVR(volFlow);
			// RVL per kilogram times flow is added to the power, and the efficiency is derived
			// again. RVL 5 and flow 10 turn -300 into -250, so efficiency becomes -250 / -352.94 =
			// 0.708.
			tauTurb += RVL*massFlow;
			eta_is = tauTurb/tauIs;
			// The efficiency is held at 0.2 or above before it is shown and sent back to the
			// process.
			if (eta_is <.2) {
				eta_is =.2;
			}
			((TechnoSimpleTurb)technoTurbine).risentr_value.setText(NumericUtils.formatFixedNoGrouping(eta_is, 4));

			updateprocess(turbineName, "Expansion", RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow, UPDATE_ETA, eta_is);																					
		}
		
		// The returned power is the RVL-adjusted value computed above, not a value read again
		// after the second recalculation.
		return tauTurb;
	}
	

		/**
		 * Condenser residual: from the trial duty and UA, effectiveness-NTU gives the steam inlet
		 * and outlet temperatures. The result is the gap between the trial Tcond and that outlet
		 * minus DTssrefr, made relative.
		 */
		double resCond(){ 
		double Tinlet_refrig = 0.;
		double Toutlet_refrig = 0.;

		double Qrr = DeltaHcond;
		// The steam-side rate is recomputed for each trial over the span from turbine outlet to
		// condenser outlet.
		mCpRefrigCond	= Qrr/(condUptream.T-(Tcond+DTssrefr)); //recalculate Cp
		double[] res = NumericUtils.epsi_NUT(mCpRefrigCond, mCpCalopCond, UAcond);
		epsilon = res[0];
		mCpmin	= res[1];	

		// Steam inlet temperature implied by the river temperature and the effectiveness: Twater +
		// Q/(epsilon × mCpmin).
		Tinlet_refrig = Twater + Qrr/ epsilon/ mCpmin;

		Toutlet_refrig = Tinlet_refrig - Qrr/mCpRefrigCond;

		double z = Tcond-(Toutlet_refrig-DTssrefr);
		System.out.println("resCond: "+z+", "+Tcond+", "+Tevap+", "+massFlow);
		// The gap is divided by the mean of the two temperatures: 305 against 303 gives 4/608 =
		// 0.0066.
		z = 2.*z/(Tcond+Toutlet_refrig-DTssrefr);
		return z;
	}
		
		//verify the compliance with the design settings
		double resAevap(){ 
		// Shows the trial UA and the area that makeDesign computed in fcn.
		UAevap_value.setText(NumericUtils.formatFixedNoGrouping(UAevap , 4));
		AevapReal	= technoBoiler.A;
		AcalculatedBoiler_value.setText(NumericUtils.formatFixedNoGrouping( AevapReal, 4));
		double z =	(AevapReal - AdesignBoiler);
		
		System.out.println("resAevap: "+z+", "+UAevap + ", "+UAcond);
		System.out.println();

		// Relative area gap: 110 against a target of 100 gives 20/210 = 0.095.
		z = 2.*z	/(AevapReal + AdesignBoiler);
		return z;
	}
		
	//verify the compliance with the design settings
	double resAcond(){ 
		// Same relative gap as resAevap, applied to the condenser.
		UAcond_value.setText(NumericUtils.formatFixedNoGrouping(UAcond , 4));
		AcondReal	= technoCond.A;
		AcalculatedCond_value.setText(NumericUtils.formatFixedNoGrouping( AcondReal, 4));
		double z	= (AcondReal - AdesignCond);
		System.out.println("resAcond: "+z+", "+UAevap + ", "+UAcond);
		z= 2.*z /(AcondReal + AdesignCond);
		return z;
	}
	
	//Returns the relative difference between the current flow rate and the flow rate given by the turbine
	double resFlow(){ 

		// The mass flow the turbine map gives at the present state.
		double y = technoTurbine.getMassFlow();

		double z = massFlow - y;
	
	System.out.println("resFlow: "+z+", "+Tcond+", "+Tevap+
							", "+massFlow);
	
		// Symmetric relative gap: a trial flow of 10 against a map flow of 9 gives 2/19 = 0.105.
		z = 2.*z /(massFlow + y);

		return z;
	}


	
	/**
	 * Parses the tab-separated key=value text written by saveCompParameters; a missing key leaves
	 * its field and display unchanged. technoTurbine is used without a null check, so init must
	 * have run first.
	 */
	public void readCompParameters(String ligne_data) {
		
		String value="";
		
		value = NumericUtils.findValueForKey(ligne_data, "mCpRefrigBoiler");
		if(value != null)
			mCpRefrigBoiler = NumericUtils.parseDouble(value);
		value = NumericUtils.findValueForKey(ligne_data, "mCpRefrigCond");
		if(value != null)
			mCpRefrigCond = NumericUtils.parseDouble(value);

		value = NumericUtils.findValueForKey(ligne_data, "Kh");
		// The Kh read here is the value calculatePilot later passes to the turbine.
		if(value != null) {
			Kh = NumericUtils.parseDouble(value);
			nStage_value.setText(NumericUtils.formatFixedNoGrouping( Kh, 4));
		}

		value = NumericUtils.findValueForKey(ligne_data, "UAevap");
		if(value != null){
			UAevap =  NumericUtils.parseDouble(value);
			UAevap_value.setText(NumericUtils.formatFixedNoGrouping( UAevap, 4));
		}

		value = NumericUtils.findValueForKey(ligne_data, "UAcond");
		if(value != null) {
			UAcond =  NumericUtils.parseDouble(value);
			UAcond_value.setText(NumericUtils.formatFixedNoGrouping( UAcond, 4));
		}
		
		// A new image name is handed to the turbine, and its map image is reloaded.
		value = NumericUtils.findValueForKey(ligne_data, "mapImage");
		if(value != null) {
			mapImage = value;
			technoTurbine.setImageFile(value);
			((ExtTechnoDesign)technoTurbine).map.loadImage();
		}

		value = NumericUtils.findValueForKey(ligne_data, "dataFile");
		if(value != null) {
			dataFile = value;
			technoTurbine.setDataFile(value);
		}

		value = NumericUtils.findValueForKey(ligne_data, "mCpCalopBoiler");
		if(value != null){
			mCpCalopBoiler =  NumericUtils.parseDouble(value);
		}

		value = NumericUtils.findValueForKey(ligne_data, "mCpCalopCond");
		if(value != null){
			mCpCalopCond =  NumericUtils.parseDouble(value);
		}
		
		value = NumericUtils.findValueForKey(ligne_data, "DeltaHevap");
		if(value != null){
			DeltaHevap =  NumericUtils.parseDouble(value);
			DeltaHevap_value.setText(NumericUtils.formatFixedNoGrouping( DeltaHevap, 4));
		}

		value = NumericUtils.findValueForKey(ligne_data, "DeltaHcond");
		if(value != null){
			DeltaHcond =  NumericUtils.parseDouble(value);
			DeltaHcond_value.setText(NumericUtils.formatFixedNoGrouping( DeltaHcond, 4));
		}
		

		value = NumericUtils.findValueForKey(ligne_data, "tauTurb");
		if(value != null){
			tauTurb	=  NumericUtils.parseDouble(value);
			tauTurb_value.setText(NumericUtils.formatFixedNoGrouping( tauTurb, 4));
		}

		value = NumericUtils.findValueForKey(ligne_data, "RVL");
		if(value != null){
			RVL	=  NumericUtils.parseDouble(value);
			((TechnoSimpleTurb)technoTurbine).display_value.setText(NumericUtils.formatFixedNoGrouping( RVL, 4));
		}
		
		value = NumericUtils.findValueForKey(ligne_data, "AdesignBoiler");
		if(value != null){
			AdesignBoiler =  NumericUtils.parseDouble(value);
			AdesignBoiler_value.setText(NumericUtils.formatFixedNoGrouping( AdesignBoiler, 4));
		}

		value = NumericUtils.findValueForKey(ligne_data, "AdesignCond");
		if(value != null){
			AdesignCond =  NumericUtils.parseDouble(value);
			AdesignCond_value.setText(NumericUtils.formatFixedNoGrouping( AdesignCond, 4));
		}
		
		// Exchanger settings are nested blocks read with extr_value3, matching the # delimiters
		// saveCompParameters writes. They are kept as strings and also applied when the designs
		// exist.
		value = NumericUtils.extr_value3(ligne_data, "technoBoiler");
		if(value != null)
		{
			evapSettings = value;
			if(technoBoiler != null)
				technoBoiler.readCaract(value);
		}
		value = NumericUtils.extr_value3(ligne_data, "technoCond");
		if(value != null)
		{
			condSettings = value;
			if(technoCond != null)
				technoCond.readCaract(value);
		}
	}
	
	/**
	 * Writes each parameter as key=value followed by a tab. Areas are taken from the text of their
	 * fields. AcalculatedBoiler, AcalculatedCond and DHcompr are written but are not looked up by
	 * readCompParameters.
	 */
	public String saveCompParameters() {
		String h = "mCpRefrigBoiler=" + NumericUtils.doubleToString(mCpRefrigBoiler) + tab
						+ "mCpRefrigCond=" + NumericUtils.doubleToString(mCpRefrigCond) + tab 
						+ "Kh=" + NumericUtils.doubleToString(Kh) + tab 
						+ "UAevap=" + NumericUtils.doubleToString(UAevap) + tab
						+ "UAcond=" + NumericUtils.doubleToString(UAcond) + tab 
						+ "mapImage=" + technoTurbine.getMapImage() + tab 
						+ "dataFile=" + technoTurbine.getDataFile() + tab
						+	"mCpCalopBoiler=" + NumericUtils.doubleToString( mCpCalopBoiler)+ tab
						+	"mCpCalopCond=" + NumericUtils.doubleToString( mCpCalopCond)+ tab
						+	"DeltaHevap=" + NumericUtils.doubleToString( DeltaHevap) + tab
						+	"DeltaHcond=" + NumericUtils.doubleToString( DeltaHcond)	+ tab	
						+	"tauTurb=" + NumericUtils.doubleToString( tauTurb) + tab
						+	"AdesignBoiler="+ AdesignBoiler_value.getText() + tab 
						+	"AcalculatedBoiler="+ AcalculatedBoiler_value.getText() + tab 
						+	"AdesignCond="+ AdesignCond_value.getText() + tab 
						+	"AcalculatedCond="+ AcalculatedCond_value.getText()+ tab 
						+	"RVL="+ NumericUtils.doubleToString( RVL) + tab 
						+	"DHcompr="+ NumericUtils.doubleToString( DHcompr) + tab 
						+	"#technoBoiler="+technoBoiler.saveCaract()+"#" + tab  
						+	"#technoCond="+technoCond.saveCaract()+"#" + tab
						;
		return h;
	}

}
