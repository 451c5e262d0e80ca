package cyveVia;


import app.util.NumericUtils;
import app.valdatec.Projet;

//====================================================================================
//
/**
    extends of the class TechnoHx class for a condenser type heat exchanger: the hot fluid enters
    as vapour, condenses and leaves as liquid; the cold fluid stays single-phase.
*/
public class TechnoCondensor extends TechnoHx {

	/** latent heat of the hot fluid */
	double Lc;

	public TechnoCondensor() { super();
	}

	public TechnoCondensor(Projet proj, String hXname,
					PointValdatec amontHot, PointValdatec avalHot,
					PointValdatec amontCold, PointValdatec avalCold)
					{ super(proj, hXname, amontHot, avalHot, amontCold, avalCold);
		corps = new CorpsValdatec(proj, amontHot.nomCorps, amontHot.lecorps);
	}

	public TechnoCondensor(Projet proj, String hXname) {
		super(proj, hXname);
		corps = new CorpsValdatec(proj, techc.amont.nomCorps, techc.amont.lecorps);
	}

	public String getClassDescription () {
		return "condenser class: desuperheating, condensation and subcooling zones";}
	public String getType() { return ("condenser");}
	public String getClassName() { return "TechnoCondensor";}

/**
****************************************************************************************
calculate the epsi and the UA of the three zones, from the project's points
*/
	public void makeDesign() {
		resetHX();
		double Pce= techc.amont.P;
		Tcv = corps.lecorps.getSatTemperature(Pce, 1.);
		Tcl = corps.lecorps.getSatTemperature(Pce, 0.);

		corps.lecorps.CalcPropCorps(Tcv+.1, Pce, 1.);		// vapeur saturée
		corps.getSubstProperties();
		double Hv = corps.H;
		corps.lecorps.CalcPropCorps(Tcl-.1, Pce, 0.);		// liquide saturé
		corps.getSubstProperties();
		double Hl = corps.H;
		Lc = Hv-Hl;

		// capacity flows of the hot zones, and of the single-phase cold fluid; wet steam (below Hv)
		// has no vapour zone, whatever the rounding of its temperature against Tcv
		mCpcv = Tce > Tcv && techc.amont.H > Hv ? mc*(techc.amont.H-Hv)/(Tce-Tcv) : 0.;
		mCpclv = mc*(Math.min(techc.amont.H, Hv)-Hl);
		mCpcl = Tcl > Tcs ? mc*(Hl-techc.aval.H)/(Tcl-Tcs) : 0.;
		mCpfl = mCpflv = mCpfv = mCpf;

		// counter-flow: the cold fluid meets the liquid zone first, then the two-phase, then the
		// vapour zone
		Tfl = Tfe + mCpcl*(Tcl-Tcs)/mCpf;		// sortie zone liquide
		Tfv = Tfl + mCpclv/mCpf;			// sortie zone liq/vap
		DTmin = Math.min(Math.min(Tcl-Tfl, Tcl-Tfv), Tcs-Tfe);

		UAl = zoneUA(mCpcl, Tcl, Tcs, Tfe);
		UAlv = zoneUA(mCpclv, Tcl, Tcl, Tfl);
		UAv = zoneUA(mCpcv, Tce, Tcv, Tfv);
		UA = UAv + UAlv + UAl;
		Uv = exchangeU((Tce+Tcv)/2., 1., cp(mCpcv, mc), false, (Tfv+Tfs)/2., techf.amont.X, cp(mCpf, mf), false);
		Ulv = exchangeU(Tcv, 0.5, cp(mCpcl, mc), true, (Tfl+Tfv)/2., techf.amont.X, cp(mCpf, mf), false);
		Ul = exchangeU((Tcl+Tcs)/2., 0., cp(mCpcl, mc), false, (Tfe+Tfl)/2., techf.amont.X, cp(mCpf, mf), false);

		setupA(true);
		calcPressureDrops(false);
		U= 1000. * UA/A;
		if (debug) System.out.println("UAv "+UAv+"  UAlv "+UAlv+"  UAl "+UAl+"  DTmin "+DTmin);
	}

	/**
	 * UA of a counter-flow zone where the hot fluid (capacity flow mCphot, or condensing when its
	 * inlet and outlet temperatures are equal) goes from Thot_in to Thot_out and the cold fluid
	 * enters at Tcold_in.
	 */
	double zoneUA(double mCphot, double Thot_in, double Thot_out, double Tcold_in) {
		double Q = Thot_in == Thot_out ? mCphot : mCphot*(Thot_in-Thot_out);
		if (Q <= 0.) return 0.;
		double mCphotZone = Thot_in == Thot_out ? Double.MAX_VALUE : mCphot;
		double mCpmin = Math.min(mCphotZone, mCpf);
		double epsi = Q/mCpmin/(Thot_in-Tcold_in);
		if (epsi <= 0. || epsi >= 1.) return 0.;
		double R = mCpmin/Math.max(mCphotZone, mCpf);
		return mCpmin*NumericUtils.NUT_epsi(epsi, R);
	}
}
