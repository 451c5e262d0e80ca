/*
 * Template subclass of Corps that tags itself with type "ext". It routes each inverse, saturation
 * and state hook back to the public wrapper Corps built on it, so the computation comes from
 * whichever side a further subclass overrides. Transport properties use the same correlation
 * coefficients as Corps, and getTransportProperties picks liquid or vapour from the stored quality
 * xx.
 */
package app.corps;

import java.util.Vector;

/* Classe Corps "abstraite"

	vous devez créer une classe enfant pour cette classe, intitulée par exemple CorpsExt_VotreNom
	CorpsExt_VotreNom.java s'inspire de cette classe, notamment, elle contient toutes les métgodes qui y sont déclarées
	Vous pouvez également redéfinir ces méthodes pour les adapter à votre corps
	
	
*/

public class CorpsExt extends Corps {
	

	public CorpsExt(){
			setTypeCorps("ext");
		}
		
		/**
		 * Returns 0 for any input; the string argument is ignored.
		 */
		public double f_dicho(double Toc, double dPoc,String cCorps) { return 0; }
		
		public Vector getGasComposition() {
			return getGasComp();
		}
		
		/**
		 * Does nothing, so unlike in Corps the vector is never passed on to updateGasComp.
		 */
		public void updateGasComposition(Vector v) {
			
		}
		
		
		/**
		 * Each inv_ method calls the Corps get..._from_... wrapper with the same arguments, and
		 * that wrapper calls the inv_ method again. The actual computation therefore comes from a
		 * subclass overriding one of the two.
		 */
		public double inv_hT_p (double Pin,double hin){
			return getP_from_hT(Pin,hin);
		}
		
		public double inv_hp_T (double Tin,double hin) { 
			return getT_from_hP(Tin,hin);
		}
		
		public double inv_sT_p (double Tin,double sin) { 
			return getP_from_sT(Tin,sin);
		}
		
		public double inv_sT_p (double Tin,double sin,double min,double max) { 
			return getP_from_sT(Tin,sin,min,max);
		}
		
		public double inv_sp_T (double s,double hin) {
			
			return getT_from_sP(s,hin);
		}
		
		public double inv_sv_T (double s,double v) { 
			return getT_from_sv(s,v);
		}
		
		public double inv_uv_T (double u,double vin) { 
			return getT_from_uv(u,vin);
		}
		
		public double inv_vT_p (double v,double T) { 
			return getP_from_vT(v,T);
		}
		
		
		/**
		 * etat_complet and CalcPropCorps(a, b, c) call each other in the same way.
		 * psat_T/getSatPressure and Tsat_p/getSatTemperature form the same kind of pair, except
		 * that getSatTemperature uses Tsat_exact when the body is a Water.
		 */
		public void etat_complet (double a,double b,double c) {
			CalcPropCorps(a,b,c);
		}
		
		public double psat_T(double a, double b) {
			return getSatPressure(a,b);
		}
		
		public double Tsat_p(double a,double b)  {
			return getSatTemperature(a,b);
		}
		
		/**
		 * These four route to the named getters below, the reverse of Corps, where the short names
		 * hold the formulas.
		 */
		public double muL(double a,double b){
			return getLiquidViscosity(a,b);
		}
		public double muV(double a,double b){
			return getVaporViscosity(a,b);
		}
		public double lambdaL(double a,double b) {
			return getLiquidConductivity(a,b);
		}
		public double lambdaV(double a,double b) {
			return getVaporConductivity(a,b);
		}
		
		public double getLiquidViscosity(double a,double b) {
			return  Math.exp(muL_A +muL_B/a+ muL_C*Math.log(a) + muL_D *Math.pow(a,muL_E));
		}
		
		public double getLiquidViscosity(double a)  {
			return  Math.exp(muL_A +muL_B/a+ muL_C*Math.log(a) + muL_D *Math.pow(a,muL_E));
		}
		public double getVaporViscosity(double a,double b) {
			return  muV_A * Math.pow(a,muV_B )/(1.0 + muV_C/a + muV_D/a/a );
		}
		
		public double getVaporViscosity(double a) {
			return  muV_A * Math.pow(a,muV_B )/(1.0 + muV_C/a + muV_D/a/a );
		}
		
		public double getLiquidConductivity(double a, double b) {
			return lambdaL_A + lambdaL_B * a + lambdaL_C * a * a + lambdaL_D * a * a * a ;
		}
		
		public double getLiquidConductivity(double a) {
			return lambdaL_A + lambdaL_B * a + lambdaL_C * a * a + lambdaL_D * a * a * a ;
		}
		
		public double getVaporConductivity(double a,double b) {
			return lambdaV_A * Math.pow(a, lambdaV_B ) / (1.0 + lambdaV_C / a + lambdaV_D/ a / a );
		}
		
		public double getVaporConductivity(double a) {
			return lambdaV_A * Math.pow(a, lambdaV_B ) / (1.0 + lambdaV_C / a + lambdaV_D/ a / a );
		}
		
		
		public double[] getTransportProperties(double a,double b) {
			// Prints a fixed trace line to standard output on each call. Then xx exactly 0 gives
			// liquid values, and anything else gives vapour values.
			System.out.println("CorpsExt TRAPP");
			double dRet[] = {0.0,0.0};
			if (xx == 0.0) {
				dRet[0] = this.getLiquidViscosity(a,b);
				dRet[1] = getLiquidConductivity(a,b);
			} else {
				dRet[0] = this.getVaporViscosity(a,b);
				dRet[1] = getVaporConductivity(a,b);
			}
			return dRet;
		}



}
