/*
 * Models a turbine whose mass flow follows flow = Kh * sqrt(z), where z is the inlet pressure
 * squared over the inlet temperature, scaled by 1 - (1/rd)^((k+1)/k) unless the choked box is
 * ticked. In design, makeDesign derives Kh from the current flow and the upstream and downstream
 * points, then computes the isentropic efficiency from a quadratic in 1/rd. Off design,
 * getTurbineInletPressure inverts the flow law with the MINPACK lmdif solver, which calls back
 * fcn. fcn and resFlow share the PinCalc and flowCalc fields for that search. Parameters live in
 * Swing text fields, are parsed at each calculation, and are saved and loaded as tab-separated
 * key=value text.
 */
package cyveVia;


import app.util.NumericUtils;
import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

import app.valdatec.Projet;

/**
 * Implements Lmdif_fcn so the solver in getTurbineInletPressure can call fcn on this instance.
 */
public class TechnoSimpleTurb extends ExtTechnoDesign implements
		Lmdif_fcn {

	/** global pressure ratio */
	double Rd_global;

	String turbineName;

	/**
	 * Curve fit coefficients for Efficiency isentropic curve : Rend =K1+K2/Rd+K3/Rd/Rd
	 */
	double K1 = .87953221, K2 = +0.0038, K3 = -0.152;

	/**
	 * Kh is the flow coefficient multiplied by sqrt(z) in getMassFlow; setKh, getStodolaConstant
	 * or a loaded Kh_value replace this default.
	 */
	double R1 = 7.0, R2 = 1.236, Kh = .96;
	double alpha = 0.038;

	double N = 872.7969721981;
	double Vs = 0.0199;

	
	/** number of stages */
	int stageNumber = 1;
	
	/** pourcentage of residual velocity losses */
	double PVR = 0.0;

	/**
	 * Shared by getTurbineInletPressure, fcn and resFlow: PinCalc is the solver's current trial
	 * inlet pressure and flowCalc the target flow it must match.
	 */
	double PinCalc;
	double flowCalc;

	/** algorithmic parameter */
	static final double epsmch = 2.22044604926e-16;

	/**
	 * When true, getTurbineInletPressure prints residual norms, call counters and the solver info
	 * code.
	 */
	boolean debug = false;

	/** number of function evaluations */
	int nfev = 0;
	/** number of Jacobian evaluations */
	int njev = 0;

	/**
	 * Builds no panel, so the Swing fields are left unplaced.
	 */
	public TechnoSimpleTurb() {

	}

	public TechnoSimpleTurb(Projet proj, String turbineName, PointValdatec amont,
			PointValdatec aval) {
		super(proj, turbineName, amont, aval);
		this.turbineName = super.componentName;
		// Field initializers have run by this point, so every Swing field exists before setupPanel
		// places it on the superclass panel.
		setupPanel();
	}

	public TechnoSimpleTurb(Projet proj, String turbineName) {
		super(proj, turbineName);
		this.turbineName = super.componentName;
		setupPanel();
	}

	/**
	 * Uses absolute positioning (null layout), so each widget needs explicit bounds.
	 */
	void setupPanel() {
		super.JPanel1.setLayout(null);
		super.JPanel1.setBounds(0, 0, 672, 520);

		JLabel14.setText("isentropic efficiency");
		super.JPanel1.add(JLabel14);
		JLabel14.setBounds(372, 144, 144, 24);

		risentr_value.setSelectionColor(new Color(204, 204, 255));
		risentr_value.setSelectedTextColor(Color.black);
		risentr_value.setCaretColor(Color.black);
		risentr_value.setDisabledTextColor(new Color(153, 153, 153));
		super.JPanel1.add(risentr_value);
		risentr_value.setBounds(516, 144, 120, 24);

		displayLabel.setText("Expansion ratio");
		super.JPanel1.add(displayLabel);
		displayLabel.setBounds(372, 216, 132, 24);

		m_value.setSelectionColor(new Color(204, 204, 255));
		m_value.setSelectedTextColor(Color.black);
		m_value.setCaretColor(Color.black);
		m_value.setDisabledTextColor(new Color(153, 153, 153));
		super.JPanel1.add(m_value);
		m_value.setBounds(516, 180, 120, 24);

		JLabComprType.setText("Turbine type");
		super.JPanel1.add(JLabComprType);
		JLabComprType.setBounds(408, 72, 228, 36);

		display_value.setSelectionColor(new Color(204, 204, 255));
		display_value.setSelectedTextColor(Color.black);
		display_value.setCaretColor(Color.black);
		display_value.setDisabledTextColor(new Color(153, 153, 153));
		super.JPanel1.add(display_value);
		display_value.setBounds(516, 216, 120, 24);

		JLabel15.setText("flow rate");
		JLabel15.setBounds(new Rectangle(371, 182, 132, 24));

		JLabel1.setText("outlet area (m2)");
		JLabel1.setBounds(new Rectangle(1, 384, 144, 24));

		outletArea_value.setText("0.04");
		outletArea_value.setBounds(new Rectangle(145, 384, 120, 24));

		N_value.setText("1500");
		N_value.setBounds(new Rectangle(146, 307, 120, 24));

		JLabel5.setText("eta max");
		JLabel5.setBounds(new Rectangle(1, 94, 144, 24));

		etaMax_value.setText("0.9");
		etaMax_value.setBounds(new Rectangle(145, 94, 120, 24));

		JLabel7.setText("Stodola constant");
		JLabel7.setBounds(new Rectangle(0, 46, 108, 24));

		JLabel4.setText("eta lim");
		JLabel4.setBounds(new Rectangle(1, 118, 144, 24));

		etaLim_value.setText("0.8");
		etaLim_value.setBounds(new Rectangle(145, 118, 120, 24));

		JLabel8.setText("alpha Baumann");
		JLabel8.setBounds(new Rectangle(1, 260, 144, 24));

		alphaBaumann_value.setText("1");
		alphaBaumann_value.setBounds(new Rectangle(145, 260, 120, 24));

		JLabel9.setText("eta isentr");
		JLabel9.setBounds(new Rectangle(0, 207, 144, 24));

		etaIsentr_value.setText("0.9");
		etaIsentr_value.setBounds(new Rectangle(144, 207, 120, 24));

		Kh_value.setBounds(new Rectangle(144, 46, 120, 24));
		Kh_value.setText("0.96");

		JLabel6.setText("tau max");
		JLabel6.setBounds(new Rectangle(1, 142, 144, 24));

		tauMax_value.setText("5");
		tauMax_value.setBounds(new Rectangle(145, 142, 120, 24));

		JLabel2.setText("rotation speed");

		JCheckChoked.setLabel("choked turbine");
		JCheckChoked.setBounds(new Rectangle(0, 19, 158, 25));

		JCheckEtaIsConst.setLabel("eta isentr constant");
		JCheckEtaIsConst.setBounds(new Rectangle(0, 179, 158, 25));

		JCheckPVR.setLabel("residual velocity losses");
		JCheckPVR.setBounds(new Rectangle(1, 350, 158, 24));

		JLabel17.setText("beta (°)");
		JLabel17.setBounds(new Rectangle(1, 410, 144, 24));

		beta_value.setText("30");
		beta_value.setBounds(new Rectangle(145, 410, 120, 24));

		JLabel16.setText("Diameter (m)");
		JLabel16.setBounds(new Rectangle(1, 440, 144, 24));

		D_value.setText("10");
		D_value.setBounds(new Rectangle(145, 440, 120, 24));

		JLabel19.setText("residual veloc. losses");
		JLabel19.setBounds(new Rectangle(1, 470, 144, 24));

		PVR_value.setText("10");
		PVR_value.setBounds(new Rectangle(145, 470, 120, 24));
		
		
		
		super.JPanel1.add(JLabel17);
		super.JPanel1.add(beta_value);
		super.JPanel1.add(JLabel16);
		super.JPanel1.add(D_value);
		super.JPanel1.add(JCheckPVR);
		super.JPanel1.add(JLabel15);
		super.JPanel1.add(tauMax_value);

		super.JPanel1.add(JLabel5);
		super.JPanel1.add(etaMax_value);
		super.JPanel1.add(JLabel4);
		super.JPanel1.add(etaLim_value);
		super.JPanel1.add(JLabel6);
		super.JPanel1.add(JCheckChoked);

		JLabel2.setBounds(new Rectangle(2, 307, 144, 24));
		super.JPanel1.add(JLabel2);
		super.JPanel1.add(N_value);
		super.JPanel1.add(Kh_value);
		super.JPanel1.add(JLabel7);
		// Hides the Baumann, outlet area, beta, diameter, residual velocity and type widgets;
		// saveCompParameters still writes their texts.
		super.JPanel1.remove(JLabel8);
		super.JPanel1.remove(alphaBaumann_value);
		super.JPanel1.remove(outletArea_value);
		super.JPanel1.remove(JLabel1);
		super.JPanel1.remove(JLabel17);
		super.JPanel1.remove(beta_value);
		super.JPanel1.remove(JLabel16);
		super.JPanel1.remove(D_value);
		super.JPanel1.remove(JCheckPVR);
		super.JPanel1.remove(JLabComprType);

		// Default text for the stage count that getZ parses on every call.
		stageNumber_value.setText("1");
	} // void setupPanel()

	public String getType() {
		return ("TechnoSimpleTurb");
	}

	public String getClassName() {
		return ("TechnoSimpleTurb");
	}

	public String getClassCode() {
		return ("Expansion");
	}

	JTextField risentr_value = new JTextField();

	JLabel displayLabel = new JLabel();
	JTextField m_value = new JTextField();

	JLabel JLabComprType = new JLabel();
	JTextField display_value = new JTextField();

	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();

	JLabel JLabel4 = new JLabel();
	JLabel JLabel5 = new JLabel();
	JLabel JLabel6 = new JLabel();
	JLabel JLabel7 = new JLabel();
	JLabel JLabel8 = new JLabel();
	JLabel JLabel9 = new JLabel();
	JLabel JLabel12 = new JLabel();
	JLabel JLabel14 = new JLabel();
	JLabel JLabel15 = new JLabel();
	JLabel JLabel16 = new JLabel();
	JLabel JLabel17 = new JLabel();
	JLabel JLabel18 = new JLabel();
	JLabel JLabel19 = new JLabel();

	JTextField PVR_value = new JTextField();
	JTextField outletArea_value = new JTextField();
	JTextField N_value = new JTextField();
	JTextField etaMax_value = new JTextField();
	JTextField etaLim_value = new JTextField();
	JTextField alphaBaumann_value = new JTextField();
	JTextField etaIsentr_value = new JTextField();
	JTextField Kh_value = new JTextField();
	JTextField D_value = new JTextField();
	JTextField beta_value = new JTextField();
	JTextField tauMax_value = new JTextField();

	JCheckBox JCheckChoked = new JCheckBox();
	JCheckBox JCheckEtaIsConst = new JCheckBox();
	JCheckBox JCheckPVR = new JCheckBox();
	JCheckBox JCheckMultiStage = new JCheckBox();

	JTextField stageNumber_value = new JTextField();

	/**
	 * Takes the stage count from the text field.
	 */
	void setStageNumber() {
		stageNumber = NumericUtils.parseInt(stageNumber_value.getText());
	}

	/**
	 * Sets the field and the text together so the next getZ parse returns the same value.
	 */
	void setStageNumber(int j) {
		stageNumber = j;
		stageNumber_value.setText(NumericUtils.intToString(j));
	}

	/**
	 * calculate z parameter in order to calculate flow
	 * 
	 */
	private double getZ() {
		return (getZ(super.amont.P));
	}

	/**
	 * Re-parses the stage count and overwrites Rd_global and the displayed ratio as side effects.
	 * The overall ratio is split evenly across stages, e.g. Rd_global = 4 with 2 stages gives rd =
	 * 2. With P = 4, aval.P = 2, one stage, T = 400 and a polytropic coefficient of 1.3, kk is
	 * about 1.769, (1/2)^1.769 is about 0.293, and z = 16/400 * 0.707, about 0.0283.
	 */
	private double getZ(double P) {
		double rd;
		double z = 1.0;
		double k_poly, kk;
		stageNumber = NumericUtils.parseInt(stageNumber_value.getText());

		Rd_global = P / super.aval.P;
		display_value.setText(NumericUtils.formatFixedNoGrouping(Rd_global, 2));
		rd = Math.pow(Rd_global, 1.0 / stageNumber);

		k_poly = this.getPolytropicCoefficient();
		kk = (k_poly + 1.0) / k_poly;

		// When choked, the pressure-ratio factor is dropped, so z, and thus the flow, no longer
		// depends on the downstream pressure.
		if (JCheckChoked.isSelected()) {
			z = P * P / super.amont.T;
		} // if JCheckChoke is selected
		else {
			z = P * P / super.amont.T * (1.0 - Math.pow(1.0 / rd, kk));
		} // if JCheckChoked is not selected
		return z;
	} // private double getZ(double p)

	/**
	 * Same as getZ(P), but the outlet pressure is given instead of being read from the downstream
	 * point. The inlet temperature still comes from amont.
	 */
	private double getZ(double Pin, double Pout) {
		double z = 1.0;
		double k_poly, kk, rd;
		stageNumber = NumericUtils.parseInt(stageNumber_value.getText());

		Rd_global = Pin / Pout;
		display_value.setText(NumericUtils.formatFixedNoGrouping(Rd_global, 2));
		rd = Math.pow(Rd_global, 1.0 / stageNumber);

		k_poly = this.getPolytropicCoefficient();
		kk = (k_poly + 1.0) / k_poly;

		if (JCheckChoked.isSelected()) {
			z = Pin * Pin / super.amont.T;
		} // if JCheckChoke is selected
		else {
			z = Pin * Pin / super.amont.T * (1.0 - Math.pow(1.0 / rd, kk));
		} // if JCheckChoked is not selected
		return z;
	} // private double getZ(double Pin, double Pout)

	public double getKh() {
		return Kh;
	}

	public void setKh(double K) {
		Kh = K;
		Kh_value.setText(NumericUtils.formatFixedNoGrouping(Kh, 4));
	}

	/**
	 * Inverts getMassFlow: Kh = flow / sqrt(z). For example, flow 0.5 with z = 0.0283 gives Kh of
	 * about 2.97, so getMassFlow() called right after returns the same flow. Stores the result in
	 * Kh and its text field.
	 */
	public double getStodolaConstant() {
		Kh = this.getFlow() / Math.pow(getZ(), 0.5);
		Kh_value.setText(NumericUtils.formatFixedNoGrouping(Kh, 4));
		return Kh;
	}
	
	/**
	 * Computes the same ratio for a given flow without changing Kh.
	 */
	public double getStodolaConstant(double flow) {
		double K;
		K = flow / Math.pow(getZ(), 0.5);
		return K;
	}

	public double getMassFlow() {
		double val = Kh * Math.pow(getZ(), 0.5);
		m_value.setText(NumericUtils.formatFixedNoGrouping(val, 4));
		return val;
	}

	/**
	 * Called by resFlow on each solver evaluation, so every trial pressure also rewrites the flow
	 * and ratio displays.
	 */
	public double getMassFlow(double Pin) {
		double val = Kh * Math.pow(getZ(Pin), 0.5);
		m_value.setText(NumericUtils.formatFixedNoGrouping(val, 4));
		return val;
	}
	
	public double getMassFlow(double Pin, double Pout) {
		double val = Kh * Math.pow(getZ(Pin, Pout), 0.5);
		m_value.setText(NumericUtils.formatFixedNoGrouping(val, 4));
		return val;
	}

	/**
	 * @param flow
	 *            turbine mass flow rate
	 * @return calculated inlet pressure
	 */
	public double getTurbineInletPressure(double flow) {
		// With zero flow there is no expansion, so the inlet pressure equals the outlet pressure
		// and the solver is skipped.
		if (flow == 0.0)
			return (super.aval.P);

		flowCalc = flow;
		double P = 0.0;

		// Starts the search at twice the outlet pressure.
		PinCalc = 2.0 * super.aval.P;
		// initialization
		int m = 1;
		int n = 1;

		// Arrays get one extra slot because the Minpack_f77 routines here use index 1 for the
		// first element; index 0 is unused.
		double[] fvec = new double[m + 1];
		double[] x = new double[n + 1];
		int[] info = new int[2];
		int[] iflag = new int[2];
		// epsi is the convergence tolerance passed to the solver; epsfcn sets the step of its
		// forward-difference Jacobian.
		double epsi = 0.00001;
		double residu0 = 0.0;
		double residu1 = 0.0;
		double epsfcn = 1.e-8;

		// initial guess
		x[1] = PinCalc;

		// initial evaluation of the objective function
		fcn(m, n, x, fvec, iflag);

		// computation of the initial L2 norm of the residuals
		residu0 = Minpack_f77.enorm_f77(m, fvec);

		// The solver calls fcn repeatedly and updates x[1] in place. On return, fvec holds the
		// residual at the final x.
		Minpack_f77.lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn, info);

		// computation of the L2 norm of the residuals
		residu1 = Minpack_f77.enorm_f77(m, fvec);

		if (debug) {
			// printing the results to standard output
			System.out.println();
			System.out.println(" Initial L2 norm of the residuals: " + residu0);
			System.out.println("Final L2 norm of the residuals: " + residu1);
			System.out.println("Number of function evaluations: " + nfev);
			System.out.println("Number of Jacobian evaluations: " + njev);
			System.out.println("Info value: " + info[1]);
			System.out.println("Final approximate solution: " + x[1]);
			System.out.println();
		}// if (debug)
		// The result is returned whatever info reports; info is only printed in debug mode.
		return (x[1]);
	} // getTurbineInletPressure

	/**
	 * Counts evaluations by the iflag value: 1 for a function call, 2 for a Jacobian call. The
	 * counters are never reset, so they accumulate across calls to getTurbineInletPressure.
	 */
	public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
		// increment calls to fcn
		if (iflag[1] == 1) {
			nfev++;
		}
		// increment calls to fjac
		if (iflag[1] == 2) {
			njev++;
		}
		PinCalc = x[1];
		fvec[1] = resFlow();
	} // end fcn

	/**
	 * Relative flow mismatch, normalised by the mean of target and computed flow. For example,
	 * target 0.5 and computed 0.4 give 2*0.1/0.9, about 0.222. It is zero when the trial pressure
	 * yields the target flow.
	 */
	double resFlow() {
		double res = 0.0;
		double y = getMassFlow(PinCalc);
		res = 2 * (flowCalc - y) / (flowCalc + y);
		return res;
	} // resFlow

	/**
	 * Rebuilds K1..K3 from the fields, overwriting their defaults: K1 = etaLim, K2 = A/2, K3 =
	 * -A/4, with A = tauMax*(etaMax-etaLim). With the defaults 0.9, 0.8 and 5, A = 0.5; at rd = 2,
	 * eta = 0.8 + 0.125 - 0.03125 = 0.89375. As rd grows, eta tends to etaLim. Uses the
	 * stageNumber field as last set by getZ or setStageNumber, without re-parsing the text.
	 */
	public double getRisentr() {

		double etaMax = NumericUtils.parseDouble(etaMax_value.getText());
		double etaLim = NumericUtils.parseDouble(etaLim_value.getText());
		double tauMax = NumericUtils.parseDouble(tauMax_value.getText());

		K1 = etaLim;
		K2 = tauMax * (etaMax - etaLim) / 2.0;
		K3 = -tauMax * (etaMax - etaLim) / 4.0;
		Rd_global = super.amont.P / super.aval.P;
		double rd = Math.pow(Rd_global, 1.0 / stageNumber);
		double risentr = K1 + K2 / rd + K3 / rd / rd;
		risentr_value.setText(NumericUtils.formatFixedNoGrouping(risentr, 4));
		return risentr;
	} // getRisentr()

	/**
	 * getStodolaConstant must come first. It sets Kh from the current flow, and its getZ call
	 * re-parses the stage count that getRisentr then uses.
	 */
	public void makeDesign() {
		double val;
		double K = getStodolaConstant();
		setKh(K);

		Rd_global = super.amont.P / super.aval.P;

		double r_isentr = getRisentr();
		risentr_value.setText(NumericUtils.formatFixedNoGrouping(r_isentr, 4));

		val = this.getFlow();
		m_value.setText(NumericUtils.formatFixedNoGrouping(val, 4));

	} // makeDesign()

	/**
	 * Keys that are absent leave their widgets unchanged. Kh and the stage count go through their
	 * setters so field and text stay consistent. Other values are only stored as text and parsed
	 * at calculation time. Outlet area, Baumann alpha, beta, D and isPVR are written by
	 * saveCompParameters but not read here.
	 */
	public void readCompParameters(String ligne_data) {
		String valeur = NumericUtils.findValueForKey(ligne_data, "N_value");
		if (valeur != null)
			N_value.setText(valeur);
		valeur = NumericUtils.findValueForKey(ligne_data, "etaMax_value");
		if (valeur != null)
			etaMax_value.setText(valeur);
		valeur = NumericUtils.findValueForKey(ligne_data, "etaLim_value");
		if (valeur != null)
			etaLim_value.setText(valeur);
		valeur = NumericUtils.findValueForKey(ligne_data, "etaIsentr_value");
		if (valeur != null)
			etaIsentr_value.setText(valeur);
		valeur = NumericUtils.findValueForKey(ligne_data, "Kh_value");
		if (valeur != null)
			setKh(NumericUtils.parseDouble(valeur));
		valeur = NumericUtils.findValueForKey(ligne_data, "tauMax_value");
		if (valeur != null)
			tauMax_value.setText(valeur);
		valeur = NumericUtils.findValueForKey(ligne_data, "stageNumber_value");
		if (valeur != null)
			setStageNumber(NumericUtils.parseInt(valeur));
		valeur = NumericUtils.findValueForKey(ligne_data, "isChoked");
		if (valeur != null)
			JCheckChoked.setSelected(NumericUtils.parseBoolean(valeur));
		valeur = NumericUtils.findValueForKey(ligne_data, "isEtaConst");
		if (valeur != null)
			JCheckEtaIsConst.setSelected(NumericUtils.parseBoolean(valeur));
	} // readCompParameters

	/**
	 * Joins key=value pairs with the inherited tab separator and ends with a newline. Kh is saved
	 * as the four-decimal text written by setKh, not from the Kh field itself.
	 */
	public String saveCompParameters() {
		String h = "outletArea_value=" + outletArea_value.getText() + tab
				+ "N_value=" + N_value.getText() + tab + "etaMax_value="
				+ etaMax_value.getText() + tab + "etaLim_value="
				+ etaLim_value.getText() + tab + "alphaBaumann_value="
				+ alphaBaumann_value.getText() + tab + "etaIsentr_value="
				+ etaIsentr_value.getText() + tab + "Kh_value="
				+ Kh_value.getText() + tab + "tauMax_value="
				+ tauMax_value.getText() + tab + "beta_value="
				+ beta_value.getText() + tab + "D_value=" 
				+ D_value.getText() + tab +"stageNumber_value="
				+ stageNumber_value.getText() + tab + "isChoked="
				+ NumericUtils.booleanToString(JCheckChoked.isSelected()) + tab + "isEtaConst="
				+ NumericUtils.booleanToString(JCheckEtaIsConst.isSelected()) + tab 
				+ "isPVR=" + NumericUtils.booleanToString(JCheckPVR.isSelected()) +tab
				+ "\n";
		return (h);
	}

}
