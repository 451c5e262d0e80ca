/*
 * Adapts an ExtSubstance thermodynamic model to the CorpsExt interface. The constructor copies the
 * model's name, formula, critical constants and validity limits into the parent, and almost every
 * other method forwards to the model. Overloads that take fractType, systType and fract_mol first
 * call updateComp and set fractType on the shared subst, so later calls without those arguments
 * see that value. The two CalcPropCorps methods refresh the critical parameters, check the
 * temperature against the model's range, compute properties and hand them to the parent through
 * setState.
 */
package cyveVia;


import app.util.NumericUtils;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import app.corps.CorpsExt;

public class CorpsExterne extends CorpsExt {

    /**
     * Loaded once for the class with the default locale; only message mess_116 is read from it,
     * shown when a temperature falls outside the model's range.
     */
    protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());

    public ExtSubstance subst; //The thermodynamic model itself

    /**
     * Leaves subst null, so every forwarding method throws NullPointerException until subst is
     * assigned.
     */
    public CorpsExterne() {
        super();
    }

    public CorpsExterne(Object obj) { //obj must be of class ExtSubstance

        // The cast throws ClassCastException for any other type, before any parent state is set.
        subst = (ExtSubstance) obj;
        setNom(subst.getType());
        setComment(subst.chemForm);
        initCorpsExt(subst.M, subst.PC, subst.TC, subst.VC, subst.Tmini,
                subst.Tmaxi, subst.Pmini, subst.Pmaxi, subst.typeCorps);
    }

    //methods calling methods defined in ExtSubstance.java

    public double getP_from_hT(double h, double T) {
        return subst.getP_from_hT(h, T);
    }

    public double getT_from_hP(double h, double P) {
        return subst.getT_from_hP(h, P);
    }
    
    public double getT_from_hP(double h, double P,double fractType,String systType,double[] fract_mol) {
        
        //updating Composition
        
        subst.updateComp(systType,fractType,fract_mol);
        // Set after updateComp, which already receives fractType as an argument.
        subst.fractType=fractType;
        
        return subst.getT_from_hP(h, P);
    }

    public double [] getSatComp(double T,double P,int ksat)
    {
        return subst.getSatComp(T,P,ksat);
    }
    public double [] getQuality() {
        return subst.getQuality();
    }
    
    public double[] getMolarWeights() {
        return subst.getMolarWeights();
    }
    
    public double getP_from_sT(double s, double T) {
        return subst.getP_from_sT(s, T);
    }

    public double getP_from_sT(double s, double T, double pmin, double pmax) {
        return subst.getP_from_sT(s, T, pmin, pmax);
    }

    public double getT_from_sP(double s, double p) {
        return subst.getT_from_sP(s, p);
    }

    public double getT_from_sP(double s, double P,double fractType,String systType,double[] fract_mol) {
        
        //updating composition
        subst.updateComp(systType,fractType,fract_mol);
        subst.fractType=fractType;
        
        return subst.getT_from_sP(s, P);
    }

    public double getT_from_sv(double s, double v) {
        return subst.getT_from_sv(s, v);
    }

    public double getT_from_uv(double u, double v) {
        return subst.getT_from_uv(u, v);
    }

    public double getP_from_vT(double v, double T) {
        return subst.getP_from_vT(v, T);
    }

    public double[] getPTx_from_sh(double s, double h) {
        return subst.getPTx_from_sh(s, h);
    }

    public void CalcPropCorps(double T, double p, double x,double fractType,String systType,double[] fract_mol) {
        
        //updating composition
        subst.updateComp(systType,fractType,fract_mol);
        subst.fractType=fractType;
        
        //resets properties
        double U = 20.;
        // Placeholder values: when T is out of range they reach setState unchanged, e.g. U=20,
        // H=10, S=0.5, V=0.01, Cv=0.
        double H=10.;
        double S=.5;
        double V=.01;
        double Cv=0.;
        double Xh=0.;
        
        //try to retrieve critical temperature/pressure, if needed by state equation
        try {
            // Any exception is swallowed and the stored constants stay as they were. The array is
            // read as TC, PC, VC, M, and initCorpsExt pushes the refreshed values to the parent.
            double [] prop=getCriticalParameters();
            subst.TC=prop[0];
            subst.PC=prop[1];
            subst.VC=prop[2];
            subst.M=prop[3];
            initCorpsExt(subst.M, subst.PC, subst.TC, subst.VC, subst.Tmini,
                    subst.Tmaxi, subst.Pmini, subst.Pmaxi, subst.typeCorps);
        } catch (Exception e) {
        }

        //tests limits of validity
        boolean testLimits = true;
        // Inclusive range: with Tmini=200 and Tmaxi=400, T=400 passes and T=450 fails.
        if (T >= subst.Tmini && T <= subst.Tmaxi) {
            testLimits = true;
        } else {
            testLimits = false;
        }
        // Both limits at zero mean no range is set, so any T passes, e.g. T=5000.
        if (subst.Tmini == 0. && subst.Tmaxi == 0.) {
            testLimits = true;
        }

        //update properties
        if (testLimits) {
            // The model returns H, V, Cv, x, U, S in that order; x is replaced by the model's
            // value before setState.
            double val[]=subst.CalcPropCorps(T, p, x);
            H=val[0];
            V=val[1];
            Cv=val[2];
            x=val[3];
            U=val[4];
            S=val[5];
        } else {
            // The dialog uses the shared default parent; this needs a display.
            String message = resIntTh_fr.getString("mess_116");
            // Modal, so the calling thread waits until the dialog is closed; setState then still
            // runs with the placeholders.
            JOptionPane.showMessageDialog(
                    null,
                    message);
        }
        // Xh is never computed here, so it is always passed as 0.
        setState(p, T, x, U, H, S, V, Cv, Xh);
    }
    
    /**
     * Unlike the composition overload, this version refreshes critical parameters only when T is
     * in range, leaves the composition as it is, and builds the properties from separate calc
     * calls.
     */
    public void CalcPropCorps(double T, double p, double x) {
        //resets properties
        double U = 20.;
        double H=10.;
        double S=.5;
        double V=.01;
        double Cv=0.;
        double Xh=0.;
        
        //tests limits of validity
        boolean testLimits = true;
        if (T >= subst.Tmini && T <= subst.Tmaxi) {
            testLimits = true;
        } else {
            testLimits = false;
        }
        if (subst.Tmini == 0. && subst.Tmaxi == 0.) {
            testLimits = true;
        }

        //update properties
        if (testLimits) {
            
            //try to retrieve critical temperature/pressure, if needed by state equation
            try {
                double [] prop=getCriticalParameters();
                subst.TC=prop[0];
                subst.PC=prop[1];
                subst.VC=prop[2];
                subst.M=prop[3];
                initCorpsExt(subst.M, subst.PC, subst.TC, subst.VC, subst.Tmini,
                        subst.Tmaxi, subst.Pmini, subst.Pmaxi, subst.typeCorps);
            } catch (Exception e) {
            }

            //calls methods directly in ExtSubstance
            H=subst.calcH(T, p, x);
            V=subst.calcV(T, p, x);
            Cv=subst.calcCv(T, p, x);
            // Reassigned before S, so S is evaluated with the recomputed x; U = H - pv (bar m3/kg
            // x 100 gives kJ/kg), as ExtSubstance.CalcPropCorps gives it.
            x=subst.calcXx(T, p, x);
            // Example: H=3000, p=10, V=0.1 gives U=3000-10*0.1*100=2900.
            U=H-p*V*100.;
            S=subst.calcS(T, p, x);
        } else {
            String message = resIntTh_fr.getString("mess_116");
            JOptionPane.showMessageDialog(
                    null,
                    message);
        }
        // When T is in range, the x passed here is the one returned by calcXx, not the caller's
        // value.
        setState(p, T, x, U, H, S, V, Cv, Xh);
    }

    public double getSatPressure(double T, double x) {
        return subst.getSatPressure(T, x);
    }
    
    /**
     * Composition is applied before the lookup, so the saturation pressure reflects fract_mol and
     * fractType.
     */
    public double getSatPressure(double T, double x,double fractType,String systType,double[] fract_mol) {
        
        //updating composition
        subst.updateComp(systType,fractType,fract_mol);
        subst.fractType=fractType;
        
        return subst.getSatPressure(T, x);
    }

    public double getSatTemperature(double P, double x) {
        return subst.getSatTemperature(P, x);
    }
    
    /**
     * Same composition step as the pressure overload, then the saturation temperature is taken
     * from subst.
     */
    public double getSatTemperature(double P, double x,double fractType,String systType,double[] fract_mol) {
        
        //updating composition
        subst.updateComp(systType,fractType,fract_mol);
        subst.fractType=fractType;
        
        return subst.getSatTemperature(P, x);
    }

    public double getCp(double Cv) {
        return subst.getCp(Cv);
    }

    public double getLiquidViscosity(double T) {
        return subst.getLiquidViscosity(T);
    }
    public double getVaporViscosity(double T) {
        return subst.getVaporViscosity(T);
    }

    public double getLiquidConductivity(double T) {
        return subst.getLiquidConductivity(T);
    }

    public double getVaporConductivity(double T) {
        return subst.getVaporConductivity(T);
    }
    
    public double[] getTransportProperties(double T, double ro) {
        return subst.getTransportProperties(T, ro);
    }
    
    /**
     * The composition is updated first, so the transport properties at T and ro use the new
     * mixture.
     */
    public double [] getTransportProperties(double T, double ro,double fractType,String systType,double[] fract_mol) {
        
        //updating composition
        subst.updateComp(systType,fractType,fract_mol);
        subst.fractType=fractType;
        
        return subst.getTransportProperties(T, ro);
    }
    
    /**
     * CalcPropCorps reads this array as TC, PC, VC, M.
     */
    public double [] getCriticalParameters() {
        return subst.getCriticalParameters();
    }
    
    /**
     * Changes the shared composition before returning the mixture's critical parameters; later
     * calls without composition arguments keep it.
     */
    public double [] getCriticalParameters(double fractType,String systType,double[] fract_mol) {
        
        //updating composition
        subst.updateComp(systType,fractType,fract_mol);
        subst.fractType=fractType;
        
        return subst.getCriticalParameters();
    }
    
    /**
     * The array is passed to the model as given; this class does not refresh the parent's
     * constants afterwards.
     */
    public void setSubstanceParameters(double [] params) {
        subst.setSubstanceParameters(params);
    }
    
}
