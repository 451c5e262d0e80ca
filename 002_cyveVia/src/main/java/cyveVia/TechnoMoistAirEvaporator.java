/*
 * Sizes an evaporator in which moist air heats a fluid that boils on the cold side. makeDesign
 * reads the cold inlet pressure and uses the shared corps to get saturation temperatures, latent
 * heat and heat capacity rates for the liquid, boiling and vapour zones. It derives one air-side
 * heat capacity rate from the change in q' between the air inlet and outlet points. It then finds
 * zone end temperatures, effectiveness, NTU and UA, sums UA and derives U. For a two-phase inlet,
 * the air outlet temperature is found by bisection through f_dicho and getqPrimeSat, which
 * overwrite avalHot's state on each trial.
 */
package cyveVia;


import app.util.NumericUtils;
import app.valdatec.Projet;

/** Evaporator heated by moist air
 *
 */

public class TechnoMoistAirEvaporator extends TechnoHx {

    double epsi = 0.952;

    //constructors

    public TechnoMoistAirEvaporator () {
    }

    public TechnoMoistAirEvaporator (Projet proj, String hXname, PointValdatec amontHot, PointValdatec avalHot, PointValdatec amontCold, PointValdatec avalCold) {
        super (proj, hXname, amontHot, avalHot, amontCold, avalCold);

        // a corps is necessary in order to get some thermodynamic properties
        corps = new CorpsValdatec (proj, amontCold.nomCorps, amontCold.lecorps);
    }

    public TechnoMoistAirEvaporator (Projet proj, String hXname) {
        super (proj, hXname);
        // a corps is necessary in order to get some thermodynamic properties
        corps = new CorpsValdatec (proj, techf.amont.nomCorps, techf.amont.lecorps);
    }

    public String getClassDescription () {
        return "moist air evaporator class\n\nauthor : J. Martin  march 2018\n\nRef : archive "
                ;
    }
    
    public String getType() {
        return "moist air evaporator";
    }

    public String getClassName() {
        return "TechnoMoistAirEvaporator";
    }

    public void makeDesign () {
        resetHX ();

        Pfe = techf.amont.P;
        double Pfs = techf.aval.P;

        Tfl = corps.lecorps.getSatTemperature (Pfe, 0.);
        Tfv = corps.lecorps.getSatTemperature (Pfe, 1.);


        corps.lecorps.CalcPropCorps(Tfl -0.1, Pfe, 0.) ; corps.getSubstProperties();
        corps.lecorps.CalcPropCorps(Tfl -0.1, Pfe, 0.) ; corps.getSubstProperties();
        double Hl = corps.H;

        corps.lecorps.CalcPropCorps(Tfv + 0.1, Pfe, 1.) ; corps.getSubstProperties();
        double Hv = corps.H;

        Lf = Hv-Hl;

        mCpflv = mf * Lf;

        // Enthalpy difference over a 2 K superheat step gives the vapour heat capacity rate; for
        // example, mf = 1 and a rise of 4 give mCpfv = 2.
        corps.lecorps.CalcPropCorps(Tfs + 2., Pfs, 1.) ; corps.getSubstProperties();
        mCpfv = mf * (corps.H - techf.aval.H)/2.;

        // The span from Tfl - 5 to Tfl - 0.1 is 4.9 K, so the enthalpy drop divided by 4.9 is the
        // mean liquid specific heat.
        corps.lecorps.CalcPropCorps(Tfl - 5., Pfe, 0.) ; corps.getSubstProperties();
        mCpfl = mf * (Hl - corps.H)/4.9;

        // *** building hot QPrime variation by using specific heat ****
        amontHot.getProperties();
        amontHot.update(false , false, false , false , true , "setW and calculate q'" , amontHot.W);;
        amontHot.getProperties();
        avalHot.getProperties();
        avalHot.update(false , false, false , false , true , "setW and calculate q'" , avalHot.W) ;;
        avalHot.getProperties();
        double deltaQprime = amontHot.QPrime - avalHot.QPrime;
        double flow = techc.getFlow();
        // Total air flow is divided by 1 + W to put it on the same dry-air basis as the q' values.
        double flow_as = flow/(1 + amontHot.W);
        // For example, a q' drop of 20, a dry-air flow of 2 and a 10 K air temperature drop give
        // mcpc = 4. This single rate is then used for all three zones.
        double mcpc = deltaQprime*(flow_as)/(amontHot.T-avalHot.T);
        System.out.println("deltaQprime "+deltaQprime+"  amontHot.QPrime "+amontHot.QPrime+"  avalHot.QPrime "+avalHot.QPrime);
        mCpc = mcpc;
        mCpclv = mCpc;
        mCpcv = mCpc;
        mCpcl = mCpc;

        // **calculating delta T end**
        if (techf.amont.X == 0) {
            Tcv = Tce - mCpfv/mCpc * (Tfs - Tfv);
            // mCpflv is a heat rate rather than a rate per kelvin, so dividing it by mCpc gives
            // the air temperature drop across the boiling zone.
            Tcl = Tcv - mCpflv/mCpc;
            Tcs = Tcl - mCpfl/mCpc *(Tfl - Tfe);
            DTmin = Tcl - Tfv;
            epsiv = (Tfs - Tfv)/ (Tce - Tfv) ;
            // NUT_epsi is called only for an effectiveness strictly between 0 and 1; otherwise
            // that zone's UA is set to 0.
            if (epsiv > 0 && epsiv < 1)  {
                Rv = mCpfv/mCpc;
                NUTv = NumericUtils.NUT_epsi(epsiv, Rv);
                UAv = mCpfv*NUTv;
            } else {
                UAv = 0;
            }
            epsilv = (Tcv - Tcl) / (Tcv - Tfv);
            if (epsilv > 0 && epsilv < 1)  {
                Rlv = mCpc/mCpflv;
                NUTlv = NumericUtils.NUT_epsi(epsilv,Rlv);
                UAlv = mCpc*NUTlv;
            } else {
                UAlv = 0;
            }
            epsil = (Tfl - Tfe)/(Tcl - Tfe);

            if (epsil > 0 && epsil < 1)  {
                Rl =mCpfl/mCpc;
                NUTl = NumericUtils.NUT_epsi(epsil, Rl);
                UAl = mCpfl*NUTl;
            } else { UAl=0;}
        } else {
            // Only the unvaporised fraction 1 - X still needs latent heat.
            mCpflv = mf*Lf*(1-techf.amont.X);
            flow = techf.getFlow();
            double dQprimec = (avalCold.H - amontCold.H)*flow/flow_as;
            if (debug)
                System.out.println("dQprimec "+dQprimec+"  amontHot.QPrime "+amontHot.QPrime+"  amontCold.T "+amontCold.T+"  amontHot.T "+amontHot.T);
            // Finds the air outlet temperature at which the outlet q', at the fixed relative
            // humidity, equals the inlet q' minus the absorbed heat. The search is bracketed by
            // the cold inlet and hot inlet temperatures, with tolerance .001.
            Tcs =  NumericUtils.solveBisection(this,amontHot.QPrime-dQprimec, 0, "Tair" , amontCold.T       ,amontHot  .T,  .001) ;
            Tcv = Tcs + mCpflv/mCpc;
            Tcl = Tcs;
            DTmin = Tcs - Tfv;
            epsiv = (Tfs - Tfv)/ (Tce - Tfv) ;
            Rv = mCpfv/mCpc;
            epsilv = (Tcv - Tcl) / (Tcv - Tfv);
            Rlv = mCpc/mCpflv;
            NUTv = NumericUtils.NUT_epsi(epsiv, Rv);
            UAv = mCpfv*NUTv;
            NUTlv = NumericUtils.NUT_epsi(epsilv,Rlv);
            UAlv = mCpc*NUTlv;
            // A two-phase inlet has no liquid zone.
            UAl = 0;
        }

        if (debug) System.out.println("epsiv "+epsiv+"  epsilv "+epsilv+"  epsil "+epsil);
        if (debug) System.out.println("Rv "+Rv+"  Rlv "+Rlv+"  Rl "+Rl);
        if (debug) System.out.println("mCpc "+mCpc+"  mCpflv "+mCpflv+"  mCpfv "+ mCpfv);
        if (debug) System.out.println("NUTv "+NUTv+"  NUTlv "+NUTlv+"  NUTl "+NUTl);
        if (debug) System.out.println("UAv "+UAv+"  UAlv "+UAlv+"  UAl "+UAl);
        if (debug) System.out.println("Tcv "+Tcv+"  Tcl "+Tcl+"  Tfv "+Tfv);
        UA = UAv + UAlv + UAl;

        Uv = getUv (techc.amont.X, 1.);
        Ul = getUl (techc.amont.X, 0.);
        Ulv = getUlv (techc.amont.X, 0.);

	setupA(true);
        calcPressureDrops (false);

        U = 1000*UA/A;

    }
    
        /**
         * Bisection callback: only the "Tair" key is evaluated, and any other key returns 0.
         */
        public double f_dicho (double T, double P, String fonc ) {
        
        if (fonc.equals("Tair")) {
            return getqPrimeSat(T);
        }
        
        return .0;
    }
        
    /** returns the hot outlet q' at temperature T and relative humidity epsi
     * this method is evaluated iteratively by Util.dicho_T through f_dicho */
    double getqPrimeSat(double T) {
        // Writing the trial temperature into avalHot leaves that point at the last evaluated state
        // once the search ends.
        avalHot.T = T;
        avalHot.update(true , false, false , false, true , "setEpsi and calculate" ,epsi );;
        avalHot.getProperties();
        if (debug) System.out.println("aval.QPrime: "+avalHot.QPrime+" aval.Epsi: "+avalHot.Epsi+" aval.T: "+avalHot.T);
        return avalHot.QPrime;
    }

}
