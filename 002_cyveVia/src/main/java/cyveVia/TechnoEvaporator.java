package cyveVia;


import app.util.NumericUtils;
import app.valdatec.Projet;

//====================================================================================
//
/**
    extends of the class TechnoHx class for a Evaporator type heat exchanger

	Ref : archive
*/
public class TechnoEvaporator extends TechnoHx {

//====================================================================================
// constructors

	public TechnoEvaporator() { super();
	}

	public TechnoEvaporator(Projet proj, String hXname,
					PointValdatec amontHot, PointValdatec avalHot,
					PointValdatec amontCold, PointValdatec avalCold)
					{ super(proj, hXname, amontHot, avalHot, amontCold, avalCold);
		corps = new CorpsValdatec(proj, amontCold.nomCorps, amontCold.lecorps);
	}

	public TechnoEvaporator(Projet proj, String hXname) {
		super(proj, hXname);
		corps = new CorpsValdatec(proj, techf.amont.nomCorps, techf.amont.lecorps);
	}

//====================================================================================
// getters
	public String getClassDescription () {
		return "evaporator class\n\n"	+ "author : J. Martin  march 2008\n\n"
										+ "Ref : archive ";}
	public String getType() { return ("evaporator");}
	public String getClassName() { return "TechnoEvaporator";}

/**
****************************************************************************************
calculate the epsi and the UA using the valdatec pressures and thus temperatures
*/
	@Override
	public void makeDesign() {
		resetHX();
		Pfe= techf.amont.P;
		double Pfs= techf.aval.P;
		Tfl = corps.lecorps.getSatTemperature(Pfe, 0.);
		Tfv = corps.lecorps.getSatTemperature(Pfe, 1.);

		// Lf : la chaleur latente de vaporisation du fluide

		corps.lecorps.CalcPropCorps(Tfl-.1, Pfe, 0.);		// liquide saturé
		corps.getSubstProperties();
		corps.lecorps.CalcPropCorps(Tfl-.1, Pfe, 0.);		// liquide saturé
		corps.getSubstProperties();
		double Hl = corps.H;
		corps.lecorps.CalcPropCorps(Tfv+.1, Pfe, 1.);		// vapeur saturé
		corps.getSubstProperties();
		double Hv= corps.H;

		// enthalpie de vaporisation du corps considéré
		Lf= Hv-Hl;
		mCpflv= mf * Lf;
		System.out.println("Tcl "+Tcl+"  Tcv "+Tcv+" "
										+"corps.lecorps "+corps.name+" "
										+"mCpflv "+mCpflv);

		corps.lecorps.CalcPropCorps(Tfs+2., Pfs, 1.);		// vapeur dans CrP
		corps.getSubstProperties();
		// Mean vapour capacity over a 2 K span above Tfs, taken against the outlet point's
		// enthalpy.
		mCpfv= mf *(corps.H - techf.aval.H)/2.;

		corps.lecorps.CalcPropCorps(Tfl-5., Pfe, 0.);	// on refroidit le liquide de 5°C
		corps.getSubstProperties();
		// The liquid enthalpy Hl was taken at Tfl-0.1, so dropping to Tfl-5 spans 4.9 K; e.g. mf=2
		// and a 21 kJ/kg drop give mCpfl=8.57.
		mCpfl= mf *(Hl-corps.H)/4.9;

		// mono temperature case
		mCpclv= mCpc;
		mCpcv= mCpc;
		mCpcl= mCpc;

		// A zero inlet quality gives three zones: liquid, liquid-vapour and vapour.
		if (techf.amont.X == 0.0) {
			// Hot-side temperatures are marched from Tce through the vapour zone first, then the
			// boiling zone, then the liquid zone.
			Tcv= Tce - (mCpfv/mCpc) *(Tfs-Tfv);	// sortie zone vapeur
			Tcl= Tcv - mCpflv/mCpc;				// sortie zone liq/vap
			Tcs= Tcl - (mCpfl/mCpc) *(Tfl-Tfe);	// sortie zone liquide
			// The pinch sits at the end of the boiling zone.
			DTmin= Tcl - Tfv;
			epsiv=  (Tfs-Tfv)/(Tce-Tfv);
			// A zone gets UA only when its effectiveness lies strictly between 0 and 1; otherwise
			// it adds nothing.
			if (epsiv >0. && epsiv < 1.) {
				Rv= mCpfv/mCpc;
				NUTv= NumericUtils.NUT_epsi(epsiv, Rv);
				UAv= mCpfv* NUTv;
			}
			else UAv =0.;
			epsilv= (Tcv-Tcl)/(Tcv-Tfv);
			if (epsilv>0.&& epsilv <1.) {
				Rlv= mCpc/mCpflv;
				NUTlv= NumericUtils.NUT_epsi(epsilv, Rlv);
				UAlv= mCpc* NUTlv;
			}
			else UAlv =0.;
			epsil=  (Tfv-Tfe)/(Tcl-Tfe);
			if (epsil >0. && epsil < 1.) {
				Rl= mCpfl/mCpc;
				NUTl= NumericUtils.NUT_epsi(epsil, Rl);
				UAl= mCpfl* NUTl;
			}
			else UAl =0.;

		} else {	// only vapo-liquid zone
			// Only the remaining liquid fraction vaporises; e.g. X=0.3 keeps 70% of Lf.
			mCpflv= mf* Lf* (1.-techf.amont.X);
			Tcv= Tce - (mCpfv/mCpc) *(Tfs-Tfv);	// sortie zone vapeur
			Tcs= Tcv - mCpflv/mCpc;			// sortie zone liq/vap
			Tcl= Tcs;
			DTmin= Tcs - Tfv;
			epsiv=  (Tfs-Tfv)/(Tce-Tfv);
			Rv= mCpfv/mCpc;
			epsilv= (Tcv-Tcs)/(Tcv-Tfv);
			Rlv= mCpc/mCpflv;
			// Here NUT_epsi is called without that range check.
			NUTv= NumericUtils.NUT_epsi(epsiv, Rv);
			UAv= mCpfv* NUTv;
			NUTlv= NumericUtils.NUT_epsi(epsilv, Rlv);
			UAlv= mCpc* NUTlv;

			UAl =0.;

		}

		if (debug) System.out.println("epsiv "+epsiv+"  epsilv "+epsilv+"  epsil "+epsil);
		if (debug) System.out.println("Rv "+Rv+"  Rlv "+Rlv+"  Rl "+Rl);
		if (debug) System.out.println("mCpc "+mCpc+"  mCpflv "+mCpflv+"  mCpfv "+mCpfv);
		if (debug) System.out.println("NUTv "+NUTv+"  NUTlv "+NUTlv+"  NUTl "+NUTl);
		if (debug) System.out.println("UAv "+UAv+"  UAlv "+UAlv+"  UAl "+UAl);
		if (debug) System.out.println("Tcv "+Tcv+"  Tcl "+Tcl+"  Tfv "+Tfv);
		UA = UAv + UAlv + UAl;
		Uv=getUv(techc.amont.X, 1.);		// 1 vapeur, 0 liquide
		Ul=getUl(techc.amont.X, 0.);		// 1 vapeur, 0 liquide
		Ulv=getUlv(techc.amont.X, 0.);		// 1 vapeur, 0 liquide

		// surface calculation

		setupA(true);
		calcPressureDrops(false);
		U= 1000. * UA/A; // expected Uee

	}

}
