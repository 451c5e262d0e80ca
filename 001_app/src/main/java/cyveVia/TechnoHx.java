package cyveVia;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

import app.util.Inversable;
import app.util.NumericUtils;
import app.valdatec.Projet;

/**
 * Design of a heat exchanger of the project: its hot side techc and cold side techf, each a
 * TechnoExch with its flow configuration. makeDesign gives the area A = UA/U for the exchanger's
 * UA, U coming from the two sides' heat transfer coefficients. Evaporators and condensers
 * (subclasses) split the exchanger into vapour (v), two-phase (lv) and liquid (l) zones.
 */
public class TechnoHx extends ExtTechnoDesign implements Inversable {
	public String hXname = "";
	public TechnoExch techc, techf;
	public PointValdatec amontHot, avalHot, amontCold, avalCold;

	/** hot (c) and cold (f) inlet (e), outlet (s), vapour (v) and liquid (l) temperatures */
	public double Tce, Tcs, Tcv, Tcl, Tfe, Tfs, Tfv, Tfl, Pfe;
	/** mass flows and capacity flows of the hot and the cold side, by zone */
	public double mc, mf, mCpc, mCpf, mCpcv, mCpclv, mCpcl, mCpfv, mCpflv, mCpfl;
	/** latent heat of the cold fluid */
	public double Lf;
	public double epsiv, epsilv, epsil, Rv, Rlv, Rl, NUTv, NUTlv, NUTl;
	public double UAv, UAlv, UAl, Uv, Ulv, Ul, Av, Alv, Al;
	public double UA, U, A, DTmin;
	public boolean debug = false;

	public JTextField ADesign_value = new JTextField("0");
	JLabel JLabADesign = new JLabel("design area (m2)");
	JLabel JLabU = new JLabel();

	public TechnoHx() {
	}

	public TechnoHx(Projet proj, String hXname, PointValdatec amontHot, PointValdatec avalHot,
			PointValdatec amontCold, PointValdatec avalCold) {
		this.proj = proj;
		this.hXname = hXname;
		componentName = hXname;
		Vector v = proj.getProperties(new String[] {"heatEx", hXname});
		techc = new TechnoExch(proj, this, (String) v.elementAt(0), amontHot, avalHot);
		techf = new TechnoExch(proj, this, (String) v.elementAt(1), amontCold, avalCold);
		setupHx();
	}

	public TechnoHx(Projet proj, String hXname) {
		this.proj = proj;
		this.hXname = hXname;
		componentName = hXname;
		Vector v = proj.getProperties(new String[] {"heatEx", hXname});
		techc = new TechnoExch(proj, this, (String) v.elementAt(0));
		techf = new TechnoExch(proj, this, (String) v.elementAt(1));
		setupHx();
	}

	private void setupHx() {
		amontHot = techc.amont;
		avalHot = techc.aval;
		amontCold = techf.amont;
		avalCold = techf.aval;
		techc.setOtherTechnoExch();
		techf.setOtherTechnoExch();
		JPanel1.setLayout(null);
		JPanel1.add(JLabADesign);
		JLabADesign.setBounds(0, 0, 144, 24);
		JPanel1.add(ADesign_value);
		ADesign_value.setBounds(144, 0, 104, 24);
		JPanel1.add(JLabU);
		JLabU.setBounds(260, 0, 400, 24);
		JPanel1.add(techc.JPanel1);
		techc.JPanel1.setBounds(0, 30, 804, 245);
		JPanel1.add(techf.JPanel1);
		techf.JPanel1.setBounds(0, 280, 804, 245);
	}

	public String getType() {
		return "heat exchanger";
	}

	public String getClassCode() {
		return "HeatEx";
	}

	public String getNom() {
		return hXname;
	}

	/** The function that a design solves by bisection; none in this base. */
	public double f_dicho(double x, double y, String function) {
		return 0.;
	}

	public String getClassDescription() {
		return "heat exchanger design from the heat transfer coefficients of its two sides";
	}

	/** Reads the ends of both sides and their capacity flows. */
	public void resetHX() {
		techc.updateDeltaH();
		techf.updateDeltaH();
		Tce = amontHot.T;
		Tcs = avalHot.T;
		Tfe = amontCold.T;
		Tfs = avalCold.T;
		Pfe = amontCold.P;
		mc = techc.getFlow();
		mf = techf.getFlow();
		mCpc = Tce != Tcs ? mc * Math.abs(techc.DeltaH / (Tce - Tcs)) : 0.;
		mCpf = Tfe != Tfs ? mf * Math.abs(techf.DeltaH / (Tfs - Tfe)) : 0.;
		mCpcv = mCpclv = mCpcl = mCpc;
		mCpfv = mCpflv = mCpfl = mCpf;
		Tcv = Tcl = Tcs;
		Tfv = Tfl = Tfs;
		UAv = UAlv = UAl = 0.;
		Av = Alv = Al = 0.;
	}

	/** The exchanger as one single-phase zone, for the UA set beforehand. */
	public void makeDesign() {
		resetHX();
		UAl = UA;
		Ul = getUl(amontHot.X, amontCold.X);
		setupA(true);
		calcPressureDrops(false);
		U = 1000. * UA / A;
	}

	/** U (W/m2.K) with the cold side as vapour. */
	public double getUv(double xc, double xf) {
		return exchangeU((Tce + Tcs) / 2., xc, cp(mCpc, mc), false, (Tfs + Tfv) / 2., xf,
				cp(mCpfv, mf), false);
	}

	/** U (W/m2.K) with the cold side as liquid. */
	public double getUl(double xc, double xf) {
		return exchangeU((Tce + Tcs) / 2., xc, cp(mCpc, mc), false, (Tfl + Tfe) / 2., xf,
				cp(mCpfl, mf), false);
	}

	/** U (W/m2.K) with the cold side changing phase. */
	public double getUlv(double xc, double xf) {
		return exchangeU((Tce + Tcs) / 2., xc, cp(mCpc, mc), false, Tfv, xf, cp(mCpfl, mf), true);
	}

	static double cp(double mCp, double m) {
		return m != 0 ? mCp / m : 0.;
	}

	/**
	 * 1/U = 1/(fin.h) of the hot side at Tc + 1/(fin.h) of the cold side at Tf, each side with its
	 * quality, specific heat and phase change flag; 1 while a side has no data.
	 */
	double exchangeU(double Tc, double xc, double Cpc, boolean diphc, double Tf, double xf,
			double Cpf, boolean diph) {
		techc.calcNusselt(Tc, amontHot.P, xc, Cpc, false, diphc);
		if (techc.mu * techc.lambda == 0)
			return 1.;
		double hc = techc.getH() * fin(techc);
		techf.calcNusselt(Tf, Pfe, xf, Cpf, false, diph);
		if (techf.mu * techf.lambda == 0)
			return 1.;
		double hf = techf.getH() * fin(techf);
		return 1. / (1. / hc + 1. / hf);
	}

	private static double fin(TechnoExch te) {
		return NumericUtils.parseDouble(te.FA_value.getText())
				* NumericUtils.parseDouble(te.etaF_value.getText());
	}

	/** The zones' areas A = 1000.UA/U (m2); in design mode (changesA) the total is shown. */
	public void setupA(boolean changesA) {
		Av = Uv != 0 ? 1000. * UAv / Uv : 0.;
		Alv = Ulv != 0 ? 1000. * UAlv / Ulv : 0.;
		Al = Ul != 0 ? 1000. * UAl / Ul : 0.;
		A = Av + Alv + Al;
		if (changesA)
			ADesign_value.setText(NumericUtils.formatFixedNoGrouping(A, 5));
		JLabU.setText("Uv = " + NumericUtils.formatFixed(Uv, 2) + "  Ulv = "
				+ NumericUtils.formatFixed(Ulv, 2) + "  Ul = " + NumericUtils.formatFixed(Ul, 2));
	}

	public void calcPressureDrops(boolean calcNusselt) {
		techc.calcPressureDrop(calcNusselt);
		techf.calcPressureDrop(calcNusselt);
	}

	public double getU() {
		return U;
	}

	public double getA() {
		return A;
	}

	public double getAv() {
		return Av;
	}

	public double getAlv() {
		return Alv;
	}

	public double getAl() {
		return Al;
	}

	/** Three lines: the exchanger's, then the hot side's, then the cold side's. */
	public void readCompParameters(String text) {
		StringTokenizer st = new StringTokenizer(text, "\n");
		if (st.hasMoreTokens()) {
			String value = NumericUtils.findValueForKey(st.nextToken(), "ADesign_value");
			if (value != null)
				ADesign_value.setText(value);
		}
		if (st.hasMoreTokens())
			techc.readCompParameters(st.nextToken());
		if (st.hasMoreTokens())
			techf.readCompParameters(st.nextToken());
	}

	public String saveCompParameters() {
		return "compType=HeatEx" + tab + "component=" + hXname + tab + "ADesign_value="
				+ ADesign_value.getText() + tab + "\n" + techc.saveCompParameters() + "\n"
				+ techf.saveCompParameters();
	}
}
