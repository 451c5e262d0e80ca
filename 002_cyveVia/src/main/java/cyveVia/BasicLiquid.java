/*
 * Models a 40% propylene glycol–water liquid as polynomial fits in Celsius temperature, valid from
 * 258.15 K to 333.15 K. Enthalpy and entropy come from integrating the linear heat-capacity fit
 * from 0 °C. Temperature is recovered from h or s by bisection through the Inversable callback
 * f_dicho. Vapor viscosity and conductivity reuse the liquid formulas.
 */
package cyveVia;


import app.util.Inversable;
import app.util.NumericUtils;
//------------------------------------------------------------------------
public class BasicLiquid extends ExtSubstance implements Inversable
{
    double aCv=.00323208791208794;
    double bCv=3.64034945054945;
    double cV=-.00211868131868184;
    double aV=-.428065934065913;
    double bV=1044.78120879121;
    double cVisc=.766056428571428;
    double aVisc=-61.9573173076923;
    double bVisc=1379.91400549451;
    double dVisc=0;
    double aCond=7.54285714285715E-04;
    double bCond=.384457142857143;
    double cCond=0d;

    public BasicLiquid()
    {
        super();
        type = getType();
        M = 29;
        PC = 10.;
        TC = 350;
        Tmini=258.15;
        Tmaxi=333.15;


        chemForm="propylene glycol 40% vol";

    }

    public String getCompType() {
        return "prop. glycol water 40%";
    }
    public String getType(){
    	return getCompType();
    }
    public String getClassDescription(){
    	return "data from ASHRAE\n\nauthor : J. Martin   march 2003";
    }

    /**
     * Bisection is bounded to [Tmini, Tmaxi], so a target outside that range cannot yield a
     * temperature beyond it.
     */
    public double getT_from_hP(double h, double p) {
        double T = NumericUtils.solveBisection(this,h,p,"calcH",Tmini,Tmaxi,0.0001);
        return T;
    }

    public double getT_from_sP(double s, double p) {
        double T = NumericUtils.solveBisection(this,s,p,"calcS",Tmini,Tmaxi,1e-6);

        return T;
    }

    /**
     * Callback used by the bisection: the string selects calcS or calcH at fixed pressure, and any
     * other name returns 0.
     */
    public double f_dicho(double X, double P, String fonc){
        if (fonc.equals("calcS")) {
            return calcS(X,P,0.0);
        }
        if (fonc.equals("calcH")) {
            return calcH(X,P,0.0);
        }
        return 0.0;
    }

    /**
     * Integral of the heat-capacity fit from 0 °C plus a V·(P−1)·100 pressure term. At 273.15 K
     * and P=1 the result is 0.
     */
    public double calcH(double T, double P, double x){
        double V = this.calcV(T,P,x);
        double TT=T-273.15;
        return bCv*TT+aCv/2*TT*TT+V*(P-1)*100d ;
    }
    /**
     * Integral of (bCv+aCv·TT)/T dT from 273.15 K, which gives the logarithmic term plus aCv·TT;
     * it is 0 at 273.15 K and does not depend on P.
     */
    public double calcS(double T, double P, double x){
        double TT=T-273.15;
        return (bCv-aCv*273.15)*Math.log(T/273.15)+ aCv*TT;
    }
    public double calcCv(double T, double P, double x){
        double TT=T-273.15;
        return (bCv + aCv*TT)*1000d;
    }
    public double calcCp(double T,double P,double x){
        return calcCv(T,P,x);
    }
    /**
     * Inverse of the density fit; at 0 °C the density is bV, about 1044.8, so V is about 9.57e-4.
     */
    public double calcV(double T,double P ,double x){
        double TT=T-273.15;
        return 1./(cV*TT*TT + aV*TT + bV);
    }

    /**
     * Quadratic fit scaled by 1e-5; at 20 °C it gives (306.4−1239.1+1379.9)/1e5 ≈ 0.00447.
     */
    public double getLiquidViscosity(double T) {
        double TT=T-273.15;
        return (dVisc/T+ cVisc* TT * TT +aVisc*TT+bVisc)/100000d;
    }
    public double getVaporViscosity(double T) {
        double TT=T-273.15;
        return (dVisc/T+ cVisc* TT * TT +aVisc*TT+bVisc)/100000d;
    }

    public double getLiquidConductivity(double T) {
        double TT=T-273.15;
        return  cCond* TT * TT +aCond*TT+bCond;
    }
    public double getVaporConductivity(double T) {
        double TT=T-273.15;
        return  cCond* TT * TT +aCond*TT+bCond;
    }

    }
