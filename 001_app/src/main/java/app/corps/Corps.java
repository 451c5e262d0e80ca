/*
 * Abstract base for a pure substance or gas. It keeps the current thermodynamic state (T, P,
 * quality xx, V, U, H, S, Cv, Xh) in public fields, along with critical and range data and the
 * coefficients for the transport and saturation correlations. Most inverse and saturation hooks
 * (inv_*, psat_T, Tsat_p, etat_complet) return 0 or do nothing here, and the public
 * get..._from_... and getSat... wrappers only forward to them, so subclasses supply the numbers by
 * overriding. State is written through setState or the hooks and read back through getState,
 * getSubstProperties and getTransportProperties, which picks liquid or vapour correlations from
 * xx.
 */
package app.corps;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import thermo.chart.MollierDiagram;
import app.diag.DiagramState;
import app.valdatec.ProjetDemo;
import app.util.CalculationListener;
import app.util.Inversable;
import app.util.ModificationEvent;
import app.util.NumericUtils;

public abstract class Corps implements Serializable, CalculationListener, Inversable {
	
	private static final long serialVersionUID =  -3724279377059637262L;

	/**
	 * Both bundles come from the same base name and locale and are loaded once, when the class is
	 * initialised. createIdealGas reads its "air" entry and its message texts from resInt_fr.
	 */
	protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	protected static ResourceBundle resInt_fr   = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	
	
	public String nom;
	
	public String Comment = ""; 
	public double M,h0 = 0,T0,u0 = 0, hid0,M_sec,PC, TC,VC, omega;
	public double $R = 8.314;
	public double H;
	public double S;
	public double xx;
	public double T;
	public double P;
	public double U;
	public double V;
	public double Cv, Xh;
	
	public double Tmini, Tmaxi, Pmini, Pmaxi;
	
	
	/**
	 * Vapour coefficients: conductivity and viscosity both use the form A*T^B/(1 + C/T + D/T^2).
	 * While A stays 0, both vapour results are 0.
	 */
	protected double lambdaV_A, lambdaV_B, lambdaV_C, lambdaV_D;
	protected double muV_A	, muV_B	, muV_C	, muV_D;

	/**
	 * Liquid coefficients: lambdaL_* form a cubic in T, and muL_* enter exp(A + B/T + C*ln T +
	 * D*T^E). With every muL_* at 0 and T > 0, the liquid viscosity comes out as exp(0) = 1.
	 */
	protected double lambdaL_A,	lambdaL_B,	lambdaL_C,	lambdaL_D;
	protected double muL_A	, muL_B	, muL_C	, muL_D, muL_E;
	/**
	 * Only initCorpsExt changes this, and only to true, when typeCorps is 6.
	 */
	public boolean isMixture = false;
	
	public String type_corps;
	public int typeCorps;
	
	
	public double  T0_xh;
	
	public double smin, smax,  Zc , C_Leiner,K_Leiner,q00_Leiner,L00_Leiner;
	public double DhScaleSxDiag = 900.0;
	public boolean isMolarFraction() {
		return true;
	}
	protected Vector gazModifyListeners = new Vector();
	
	public Vector vGazComp = new Vector();
	/**
	 * The constructor sets slots 1 and 2 to "1"; slot 0 stays null.
	 */
	public Object[] component = new Object[3];
	/**
	 * Each array holds seven coefficients, indexes 0..6 matching the powers of s summed by as, bs
	 * and cs. The constructor allocates them filled with zeros.
	 */
	public double a_s[], b_s[], c_s[];
	public Corps() {
		component[1] = "1";
		component[2] = "1";
		a_s = new double[7];
		b_s = new double[7];
		c_s = new double[7];
	}
	
	public String getClassType() {
		return nom;
	}
	public void notifyGazModified(){
	}
	public void typeModified(ModificationEvent modifEv) {
	}
	
	public void Calculate() {
		
	}
	public boolean isCalculable(){
		return true;
	}
	
	public boolean isValidated()  {
		return true;
	}
	
	
	public boolean isSuppressed () {
		return false;
	}
	
	
	public void updateSubstComp(String s[] ,double dD[],double dC[]) {
		
	}
	
	public Vector getGasComp()  {
		return new Vector();
	}
	
	public void updateGasComp(Vector v) {
		
	}
	
	
	
	/**
	 * Keeps each listener at most once, so adding the same object (by equals) again is ignored.
	 * Like removeTypeModifyListener, it is synchronized on the instance.
	 */
	public synchronized void addTypeModifyListener(CalculationListener tml){
		if (!gazModifyListeners.contains(tml)){
			gazModifyListeners.addElement(tml);
		};
	}
	
	public synchronized void removeTypeModifyListener(CalculationListener tml){
		if (gazModifyListeners.contains(tml)){
			gazModifyListeners.removeElement(tml);
		};
	}
	
	// Degree-6 polynomials in s built from the coefficients a_s, b_s and c_s
	public double as(double s) {
		// Example: a_s = {1, 2, 0, 0, 0, 0, 0} and s = 3 give 1 + 2*3 = 7. bs and cs work the same
		// way on b_s and c_s.
		double ans = 0.0;
		
		for (int i = 0; i < 7; i++)
			ans += a_s[i]*Math.pow(s,i);
		
		return ans;
	}
	
	public double bs(double s) {
		double ans = 0.0;
		
		for (int i = 0; i < 7; i++)
			ans += b_s[i]*Math.pow(s,i);
		
		return ans;
	}
	
	public double cs(double s) {
		double ans = 0.0;
		
		for (int i = 0; i < 7; i++)
			ans += c_s[i]*Math.pow(s,i);
		
		return ans;
	}
	
	// ln(p) is a quadratic in T whose coefficients depend on s (clamped to [smin, smax])
	public double pHs(double s, double T) {
		double p;
		
		// Out-of-range s is pinned to the nearest bound first, so s = smax + 1 yields the same
		// pressure as s = smax. Because the quadratic is used as an exponent, the result is never
		// negative.
		if (s > smax) s = smax;
		if (s < smin) s = smin;
		
		p = as(s)*T*T+bs(s)*T+cs(s);
		
		return Math.exp(p);
	}
	
	public abstract double f_dicho(double x, double y, String h);
		
	public String getNom() {
		return nom;
	}
	
	public String getType() {
		return type_corps;
	}
	
	public double getPCI() {
		return 0;
	}
	
	public double getChemicalExergy() {
		return getPCI() ;
	}
	
	/**
	 * Copies the molar mass, critical data and validity ranges into the fields. A typeCorps of 6
	 * marks the body as a mixture; any other value leaves isMixture as it was.
	 */
	public void initCorpsExt (double M,double PC,double TC,double VC,
			double Tmini,double Tmaxi,double Pmini,double Pmaxi,
			int typeCorps) {
		this.M = M;
		this.PC = PC;
		this.TC = TC;
		this.VC = VC;
		
		this.Tmini = Tmini;
		this.Tmaxi = Tmaxi;
		this.Pmini = Pmini;
		this.Pmaxi = Pmaxi;
		
		this.typeCorps = typeCorps;
		if (typeCorps == 6) {
			isMixture = true;
		}
		
	}
	
	/**
	 * Builds a new CorpsLibrary on each call and returns whatever its getCorps gives for nom with
	 * the flag true.
	 */
	public static Object createSubstance(String nom) {
		CorpsLibrary cLib = new CorpsLibrary();
		return cLib.getCorps(nom,true);
	}
	
	static 	public Object createIdealGas(String nom) {
		Corps idealGas = null;
		Corps found;
		// The body is looked up by name in the current project. If it is absent, an unlocked (editable)
		// ModifiableGasCorps is built from the bundle's "air" entry and renamed to nom. If it is
		// found but is not a ModifiableGasCorps, a message is shown and idealGas stays null.
		if ( (found = DiagramState.project.findCorps(nom)) == null) {
			try {
				ModifiableGasCorps gas = new ModifiableGasCorps(resInt_fr.getString("air"),false);
				idealGas = gas;
				gas.locked = false;
				idealGas.nom = nom;
			} catch (SubstanceNotFoundException esnf) {
				
			}
			
		} else {
			try {
				idealGas = (ModifiableGasCorps) found;
			} catch (ClassCastException cce) {
				String str_mess_300    = resInt_fr.getString("mess_300")   + nom + resInt_fr.getString("mess_300_a");
				JOptionPane.showMessageDialog(NumericUtils.mainFrame, str_mess_300);
			}	
		}
		
		// A body returned by findCorps is already in the project and so fails the test below,
		// which means only a freshly built gas gets appended. A null result, from a failed build
		// or a wrong type, is returned without being added.
		ProjetDemo project = DiagramState.project;
		
		
		if (idealGas != null && project.findCorps(idealGas.getNom()) == null) {
			project.corpses.addElement(idealGas);
		}
		return idealGas;
		
	}
	
	public Vector getGasComposition() {
		return getGasComp();
	}
	
	public void updateGasComposition(Vector v) {
		updateGasComp(v);
	}
	
	/**
	 * The arguments arrive in the order P, T, x, U, H, S, V, CP, exergy, which differs from the
	 * order getState returns them. The CP argument is stored in the Cv field.
	 */
	public void setState(double pp, double tt, double xx, double uu, double hh, double ss, double vv, double CP, double Exergy){
		P = pp;
		T = tt;
		this.xx = xx;
		U = uu;
		H = hh; 
		S = ss;
		V = vv;
		Cv = CP;
		Xh = Exergy;
	}
	
	public void setNom(String s){
		nom = s;
	}
	
	public void setComment(String s){
		Comment = s;
	}
	
	public void setTypeCorps(String s){
		type_corps = s;
	}
	/**
	 * Adds $R/M*1e3 to the Cv passed in. For example, M = 28.97 and Cv = 718 give about 718 +
	 * 287.0 = 1005.0. If M is 0, the result is infinite.
	 */
	public double getCp(double Cv) {
		double Cp = $R/M*1e3;
		return Cv+Cp;
	}
	// The following methods are implemented  by redefining them in the subclasses of "Corps"
	public double inv_hT_p (double Pin,double hin) { return 0;}
	public double inv_hp_T (double Tin,double hin) {return 0;}
	public double inv_sT_p (double Tin,double sin) {return 0;}
	public double inv_sT_p (double Tin,double sin,double min,double max) {return 0;}
	public double inv_Pv_T (double Tin,double vin) { return 0;}
	public double inv_sp_T (double Pin,double sin) { return 0;}
	public double inv_sv_T (double sin,double vin) { return 0;}
	public double inv_uv_T (double Tin,double uin) {return 0;}
	public double inv_vT_p (double Pin,double vin){return 0;}
	
	// end	
	
	public void etat_complet (double Hx,double vx,double Cx) {
	}
	
	public double psat_T(double x, double y) {
		return 0;
		
		
	}
	
	public double Tsat_exact(double y)  {
		return 0;
	}
	
	public double Tsat_p(double x, double y)  {
		return 0;
	}
	
	/**
	 * Both overloads route to etat_complet, which does nothing in this class. The six-argument
	 * form drops b, unit and xs.
	 */
	public void CalcPropCorps (double H, double T, double x) { etat_complet(H,T,x);}
	
	public void CalcPropCorps (double h, double p, double c, double b, String unit,double xs[]) { etat_complet(h,p,c);}
	
	
	
	/**
	 * Packs T, P, xx, V, U, H, S, Cv, Xh into a new nine-element array, so later changes to the
	 * fields do not alter an array already returned.
	 */
	public double[] getState() {
		double sRet[] = new double[9];
		sRet[0] = T;
		sRet[1] = P;
		sRet[2] = xx;
		sRet[3] = V;
		sRet[4] = U;
		sRet[5] = H;
		sRet[6] = S;
		sRet[7] = Cv;
		sRet[8] = Xh;
		
		return sRet;
	}
	
	public double[] getQuality(){
		double sRet[] = new double[1];
		sRet[0] = xx;
		return sRet;
	}
	
	/**
	 * Returns iphase, widened to double, as the only element; alh and p are not used.
	 */
	public double[] getSatComp(double alh, double p, int iphase) {
		double sRet[] = new double[1];
		sRet[0] = iphase;
		return sRet;
	}
	
	/**
	 * Returns the quality xx as the single element, exactly as getQuality does.
	 */
	public double[] getMolarWeights(){
		double sRet[] = new double[1];
		sRet[0] = xx;
		return sRet;
	}
	
	/**
	 * Returns 14 entries in fixed order: T, P, xx, V, U, H, S, M, typeCorps, M_sec, TC, PC, VC,
	 * chemical exergy. Autoboxing makes typeCorps an Integer and the others Double. The last entry
	 * is 0 unless a subclass overrides getPCI or getChemicalExergy.
	 */
	public Vector getSubstProperties(){
		Vector vRet = new Vector();
		vRet.addElement(T);
		vRet.addElement(P);
		vRet.addElement(xx);
		vRet.addElement(V);
		vRet.addElement(U);
		vRet.addElement(H);
		vRet.addElement(S);
		vRet.addElement(M);
		vRet.addElement(typeCorps);
		vRet.addElement(M_sec);
		vRet.addElement(TC);
		vRet.addElement(PC);
		vRet.addElement(VC);
		vRet.addElement(new Double(getChemicalExergy()));
		return vRet;
	}
	
	
	/**
	 * Each wrapper passes its first two arguments to the matching inv_ or saturation hook. The
	 * extra dd, tu and dT parameters of the longer overloads are not used.
	 */
	public double getP_from_hT(double h,double T) {return inv_hT_p(h,T);}
	
	public double getT_from_hP(double h,double P) {return inv_hp_T(h,P);}
	public double getT_from_hP(double h, double P,double dd,String tu,double[] dT) {return inv_hp_T(h,P);}
	
	public double getP_from_sT(double h,double T) {return inv_sT_p(h,T);}
	public double getP_from_sT(double h,double T,double min,double max) {return inv_sT_p(h,T,min,max);}
	
	public double getT_from_sP(double h,double P) {return inv_sp_T(h,P);}
	public double getT_from_sP(double s, double P,double dd,String tu,double dT[]) {return inv_sp_T(s,P);}
	
	public double getT_from_sv(double s,double vv) {return inv_sv_T(s,vv);}
	public double getT_from_uv(double u,double vv) {return inv_uv_T(u,vv);}
	
	public double getP_from_vT(double v,double T) { return inv_vT_p(v,T);}
	
	public double getSatPressure(double T,double x){return psat_T(T,x);}
	public double getSatPressure(double T,double P,double dd,String tu,double dT[]){return psat_T(T,P);}
	
	/**
	 * A Water body is answered by Tsat_exact(x), which ignores P; every other body goes to
	 * Tsat_p(x, P). The five-argument overload always uses Tsat_p.
	 */
	public double getSatTemperature(double x,double P) {
		if (this instanceof Water)	return Tsat_exact(x);
		else return Tsat_p(x,P);
	}
	
	public double getSatTemperature(double x,double P,double dd,String tu,double[] dT) {return Tsat_p(x,P);}
	
	public double V_sat (double T) {return 0;}
	public double V_sat_liq (double T){return 0;}
	public double v_cond_mass(double x,double l,double rv){return 0;}
	
	/**
	 * These four methods and the getLiquid/getVapor overloads below compute the same expressions,
	 * so changing a formula means changing its twin too. All of them need T > 0, because muL takes
	 * log(T) and the vapour forms divide by T.
	 */
	public double muL(double T,double P){ return  Math.exp(muL_A + muL_B/T + muL_C*Math.log(T) + muL_D *Math.pow(T,muL_E));}
	public double muV(double T,double P){ return  muV_A * Math.pow(T,muV_B )/(1.0 + muV_C/T + muV_D/T/T );}
	public double lambdaL(double T,double P) {return lambdaL_A + lambdaL_B * T + lambdaL_C * T * T + lambdaL_D * T * T * T ;}
	public double lambdaV(double T,double P) {return  lambdaV_A * Math.pow(T, lambdaV_B ) / (1. + lambdaV_C / T + lambdaV_D/ T / T );}
	
	public double getLiquidViscosity(double T,double P) {
		
		return  Math.exp(muL_A + muL_B / T + muL_C * Math.log(T) + muL_D * Math.pow(T,muL_E));
	}
	
	public double getLiquidViscosity(double T) {
		
		return  Math.exp(muL_A + muL_B / T + muL_C * Math.log(T) + muL_D * Math.pow(T,muL_E));
	}
	
	public double getLiquidViscosity(double x,double ll,double vv,String str ,double[] ds) {
		return 0.0;
	}
	
	public double getVaporViscosity(double T,double P) {	return  muV_A * Math.pow(T,muV_B )/(1.0 + muV_C/T + muV_D/T/T );}
	
	
	public double getVaporViscosity(double T) {	return  muV_A * Math.pow(T,muV_B )/(1.0 + muV_C/T + muV_D/T/T );}
	
	public double getVaporViscosity(double x,double ll,double vv,String str ,double[] ds) {
		return 0.0;
	}
	
	public double getLiquidConductivity(double T,double P) {
		return lambdaL_A + lambdaL_B * T + lambdaL_C * T * T + lambdaL_D * T * T * T ;
	}
	
	public double getLiquidConductivity(double T) {
		return  lambdaL_A + lambdaL_B * T + lambdaL_C * T * T + lambdaL_D * T * T * T ;
	}
	
	public double getLiquidConductivity(double x,double ll,double vv,String str ,double[] ds) {
		return 0.0;
	}
	
	
	public double getVaporConductivity(double T,double P) {
		return lambdaV_A * Math.pow(T, lambdaV_B ) / (1. + lambdaV_C / T + lambdaV_D/ T / T );
	}
	
	public double getVaporConductivity(double T) {
		return lambdaV_A * Math.pow(T, lambdaV_B ) / (1. + lambdaV_C / T + lambdaV_D/ T / T );
	}
	
	public double getVaporConductivity(double x,double ll,double vv,String str ,double[] ds) {
		return 0.0;
	}
	
	/**
	 * The phase comes from the stored quality xx, not from T and P. Exactly 0 selects the liquid
	 * pair; any other value, such as 0.5 or 1, selects the vapour pair. Returns {viscosity,
	 * conductivity}.
	 */
	public double[] getTransportProperties(double T,double P) {
		double dRet[]  = {0.,0.};
		
		if (xx == 0.) {
			dRet[0] = this.getLiquidViscosity(T,P);
			dRet[1] = this.getLiquidConductivity(T,P);
		} else {
			dRet[0] = this.getVaporViscosity(T,P);
			dRet[1] = this.getVaporConductivity(T,P);
		}
		
		return dRet;
	}
	
	
	/**
	 * Uses the same phase choice, but calls the five-argument getters, which return 0.0 in this
	 * class. The result is therefore {0, 0} unless a subclass overrides them.
	 */
	public double[] getTransportProperties(double T,double P,double xp,String str ,double[] ds) {
		double dRet[]  = {0.,0.};
		
		if (xx == 0.) {
			dRet[0] = this.getLiquidViscosity(T,P,xp,str,ds);
			dRet[1] = this.getLiquidConductivity(T,P,xp,str,ds);
		} else {
			dRet[0] = this.getVaporViscosity(T,P,xp,str,ds);
			dRet[1] = this.getVaporConductivity(T,P,xp,str,ds);
		}
		
		return dRet;
	}
	
	
	public  void setSubstanceParameters(double dd[]) {
		
		
	}

	/**
	 * Returns a new array {TC, PC, VC, M}. The overload below ignores its arguments and returns
	 * the same values.
	 */
	public double[] getCriticalParameters(){
		double[] dRet = new double[4];
		dRet[0] = TC;
		dRet[1] = PC;
		dRet[2] = VC;
		dRet[3] = M;
		
		return dRet;
	}
	
	public double[] getCriticalParameters(double rho,String str,double[] ds){
		
		double dRet[] = new double[4];
		
		dRet[0] = TC;
		dRet[1] = PC;
		dRet[2] = VC;
		dRet[3] = M;
		
		return dRet;
	}
	
	/**
	 * Types 3 and 4 are solved directly: T comes from h at P = 1.0, then P from s and that T, and
	 * the quality is fixed at 1.0. This branch overwrites the field T and returns {P, T, 1.0}. All
	 * other types return the array from MollierDiagram.computeState unchanged.
	 */
	public double[] getPTx_from_sh(double s,double h) {
		double[] dRet ;
		
		if (typeCorps == 3 || typeCorps == 4) {
			dRet = new double[3];
			T = this.getT_from_hP(h,1.0);
			dRet[0] = this.getP_from_sT(s,T);
			dRet[1] = T;
			dRet[2] = 1.0;
			 
		} else {
			MollierDiagram md = new MollierDiagram();
			dRet = md.computeState(s,h,this);
			
		}
		
		return dRet;
		
		
	}
}
