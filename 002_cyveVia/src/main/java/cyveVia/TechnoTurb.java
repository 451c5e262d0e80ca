/*
 * Turbine variant of TechnoMultiStageTurb that adds outlet geometry and a wetness correction to
 * the inherited panel and parameters. setupPanel adds the extra fields, and readCompParameters
 * fills them after the superclass has read its own. getPVR combines outlet axial velocity with
 * blade speed. getWetIsentrEfficiency lowers a dry isentropic efficiency according to the liquid
 * fraction at the outlet, weighted by the alphaBaumann field.
 */
package cyveVia;


import app.util.NumericUtils;
import java.util.Vector;

import app.valdatec.Projet;

public class TechnoTurb extends TechnoMultiStageTurb {

	public TechnoTurb (){}

	public TechnoTurb (Projet proj, String turbineName, PointValdatec amont, PointValdatec aval){
		super (proj, turbineName, amont, aval);

	}

	public TechnoTurb (Projet proj, String turbineName){
		super (proj, turbineName);
	}

	
	void setupPanel(){
		super.setupPanel ();
		
		JPanel1.add(JLabel8);
		JPanel1.add(alphaBaumann_value);
		JPanel1.add(JLabel19);
		JPanel1.add(PVR_value);
	
		JPanel1.add(outletArea_value);
		JPanel1.add(JLabel1);
		
		JPanel1.add(JLabel17);
		JPanel1.add(beta_value);
		JPanel1.add(JLabel16);
		JPanel1.add(D_value);
		JPanel1.add(JCheckPVR);
	}
	
	public String getType(){

		return "TechnoTurb";
	}
	
	public String getClassName(){
		return "TechnoTurb";
	}
	
	public boolean  isPVR () {
		return JCheckPVR.isSelected();
	}

	/**
	 * Axial speed Vax = volFlow/A and blade speed U = π·N·D/60 give (Vax² + (Vax/tan β −
	 * U)²)/2000. Example: Vax 100, β 45° and U 100 give 10000/2000 = 5.
	 */
	public double getPVR (double volFlow) {

		double PVR=0.;
		double A=NumericUtils.parseDouble (outletArea_value.getText());
		double Vax=volFlow/A;
		double beta= NumericUtils.parseDouble (beta_value.getText());
		double N= NumericUtils.parseDouble (N_value.getText());
		double D= NumericUtils.parseDouble (D_value.getText());
		double U= Math.PI*N*D/60.;
		PVR=Vax*Vax+(Vax/Math.tan(beta/180.*Math.PI)-U)*(Vax/Math.tan(beta/180.*Math.PI)-U);
		
		PVR/=2000.;
		PVR_value.setText(NumericUtils.formatFixedNoGrouping(PVR,2));
		return PVR;
		
	}
		 
	public double getWetIsentrEfficiency(double eta_is_sec){
		aval.getProperties();
		double titre = aval.X;
		// Saturated-liquid enthalpy and entropy are taken 0.1 below the outlet temperature, at
		// outlet pressure and quality 0, from elements 5 and 6 of the property vector.
		corps.lecorps.CalcPropCorps(aval.T-0.1,aval.P,0.);
		Vector vProp = corps.lecorps.getSubstProperties();
		Double f = (Double)vProp.elementAt(5);
		double hl=f.doubleValue();
		f = (Double)vProp.elementAt(6);
		double sl=f.doubleValue();
		
		amont.getProperties();
		double Samont =amont.S;
		double alphaB= NumericUtils.parseDouble (alphaBaumann_value.getText());
		// L0 divides by the outlet quality, so aval.X must be non-zero.
		double L0=(aval.H-hl)/aval.X;
		double Xis=(Samont-sl)/L0*aval.T;
		double DHis=amont.H-hl - L0*Xis;
		// The final quality depends on the corrected efficiency, so the solved expression gives
		// both consistently.
		double x_final=(amont.H-hl-(1.-alphaB)*eta_is_sec*DHis)/(alphaB*DHis*eta_is_sec+L0);
		// The dry efficiency is reduced by the fraction alphaB per unit of final wetness. For example,
		// 0.85·(1 − 1.0·(1 − 0.9)) = 0.765.
		double eta_is=eta_is_sec*(1.-alphaB*(1.-x_final));
		risentr_value.setText(NumericUtils.formatFixedNoGrouping(eta_is,4));
		return eta_is;
	}
	
	/**
	 * A key absent from the line leaves its field unchanged; isPVR sets the checkbox that isPVR()
	 * reads.
	 */
	public void readCompParameters(String ligne_data){
		super.readCompParameters (ligne_data);
		String valeur;
		valeur=NumericUtils.findValueForKey(ligne_data,"outletArea_value");
		if (valeur!=null) outletArea_value.setText(valeur);
		valeur=NumericUtils.findValueForKey(ligne_data,"alphaBaumann_value");
		if (valeur!=null) alphaBaumann_value.setText(valeur);
		valeur=NumericUtils.findValueForKey(ligne_data,"beta_value");
		if (valeur!=null) beta_value.setText(valeur);
		valeur=NumericUtils.findValueForKey(ligne_data,"D_value");
		if (valeur!=null) D_value.setText(valeur);
		valeur=NumericUtils.findValueForKey(ligne_data,"isPVR");
		if (valeur!=null) JCheckPVR.setSelected(NumericUtils.parseBoolean (valeur));
	}
		
	}
