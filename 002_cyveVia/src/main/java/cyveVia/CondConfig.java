/*
 * Supplies the Shah correlation for condensation inside tubes, working on the TechnoExch that it
 * shares with FlowConfig. The constructor adds a "pressure factor" field, default 1, to the
 * exchanger panel; readCaract and saveCaract store it under the key pressure_factor. In two-phase
 * flow, calcNu applies Shah with an empirical mass-velocity correction and passes saturated liquid
 * and vapor volumes to calcMeanDensity. In single-phase flow it falls back to calcNuTube.
 * calcDPdiff weights liquid, two-phase and vapor pressure drops by the area each zone takes.
 */
package cyveVia;


import app.util.NumericUtils;
import java.util.Vector;

//------------------------------------------------------------------------
public class CondConfig extends FlowConfig {
    public CondConfig() {
        super();
    }
    public CondConfig(TechnoExch te) {
        super(te);
        NuCorrel = "Shah";
        
        te.JPanel1.add(te.display_value);
        te.JPanel1.add(te.displayLabel);
        te.displayLabel.setText("pressure factor");
        te.display_value.setText("1");
    }
    public String getCode() {
        return "cond";
    }
    public String getClassDescription() {
        return "Shah correlation for condensation inside pipes";
    }

    /**
     * fact is critical pressure over P. The correction factor for G=100 is 0.78738+6187.89/10000 ≈
     * 1.406. The saturation temperature is found first and the pressure is recomputed from it, so
     * the properties for each phase come from a consistent saturated state.
     */
    public double calcNu(double P) {

        if (te.diph) {
            double fact=te.corps.PC/P;
            super.Nu = calcNu(te.aval.X,te.amont.X,fact);
            // empirical correction depending on the mass velocity G
            super.Nu=super.Nu*(0.78738+6187.89/te.getG()/te.getG());
            
            double Tsat = te.corps.lecorps.getSatTemperature(P,0.0);
            P = te.corps.lecorps.getSatPressure(Tsat,0.0);
            te.corps.lecorps.CalcPropCorps(Tsat,P,0.0);
            te.corps.getSubstProperties();
            double Vl = te.corps.V;
            Tsat = te.corps.lecorps.getSatTemperature(P,1.0);
            P = te.corps.lecorps.getSatPressure(Tsat,1.0);
            te.corps.lecorps.CalcPropCorps(Tsat,P,1.0);
            te.corps.getSubstProperties();
            double Vv = te.corps.V;
            calcMeanDensity(Vl,Vv,1.0,0.0);


        } else {
            super.Nu = calcNuTube();
       }
        return super.Nu;
    }
    /**
     * Only the outlet quality xs is used. F1 reduces to 0.5556·(1−x)^0.8, and fact enters raised
     * to 0.38. Re2 uses the mass velocity over viscosity times the hydraulic diameter parsed from
     * Dh_value.
     */
    private double calcNu(double xs,double xe,double fact) {
            double Nu;
            double x,F1,F2,Re2;           
            x = xs;

            F1= 0.5555556*Math.pow((1-x),1.8)/(1.-x);
            F2 = 3.8*(0.2532-(-0.0155*x*x*x + 0.1669*x*x +0.1083*x -0.0065))/(1.-x);


            te.initLambdaMu(te.aval.T, te.aval.P, 0);
            te.initLambdaMu(te.aval.T, te.aval.P, 0);

            te.calcRe();

            Re2= (te.G/te.mu)*NumericUtils.parseDouble(te.Dh_value.getText());

            Nu = C1*Math.pow(Re2,a_Re)*Math.pow(te.getPr(),b_Pr)*(F1+F2*Math.pow(fact,.38));

            return(Nu);
    }
    public double calcDP() {
        te.initLambdaMu(te.amont.T, te.amont.P,1);
        return calcDPdiff();
    }
    /**
     * Liquid drop is first taken at the specific volume 0.1 K below saturation at outlet pressure,
     * read from index 3 of the property vector. The two-phase multiplier is z·y, with z =
     * 1+Δx(ρl/ρv−1) and y = (1+Δx(μl/μv−1))^−0.2. dPl is then recomputed at the outlet volume;
     * this must come after dPlv, which needs the first value.
     */
    public double calcDPdiff() {
        double z,y;
        double zz = 0.0;
        Double f;
        double v;

        double Tsat = te.corps.lecorps.getSatTemperature(te.aval.P,0.);
        te.corps.lecorps.CalcPropCorps(Tsat-0.1,te.aval.P,0.);
        Vector vProp = te.corps.lecorps.getSubstProperties();
         f = (Double)vProp.elementAt(3);
         v = f.doubleValue();
        double dPl = calcDP(v);

        z=1.+Math.abs(te.aval.X-te.amont.X)*(te.ro_l/te.ro_v-1.);
        y=1.+Math.abs(te.aval.X-te.amont.X)*(te.mu_l/te.mu_v-1.);
        y=Math.pow(y,-0.2);
        double dPlv=z*y*dPl;
        double dPv =calcDP(te.amont.V);
        dPl =calcDP(te.aval.V);
        // The zone areas over total area weight each drop. If both tHx and tTc are set, tTc wins;
        // if neither is set, the result is 0.
        if (te.tHx!=null) zz=te.tHx.Al/te.tHx.A*dPl + te.tHx.Alv/te.tHx.A*dPlv + te.tHx.Av/te.tHx.A*dPv;
        if (te.tTc!=null) zz=te.tTc.Al/te.tTc.A*dPl + te.tTc.Alv/te.tTc.A*dPlv + te.tTc.Av/te.tTc.A*dPv;
        return(zz);
    }
    public double getPressFactor(){
       return NumericUtils.parseDouble(te.display_value.getText());
    }
    public void setPressFactor(double fact) {
       te.display_value.setText(NumericUtils.doubleToString(fact));
    }

    /**
     * The value is parsed before it is shown, but the parsed number is discarded; the text is
     * stored as read.
     */
    public void readCaract(String ligne_data) {
        super.readCaract(ligne_data);
        String valeur = NumericUtils.extr_value2(ligne_data,"pressure_factor");
        if (valeur!=null) {
            NumericUtils.parseDouble(valeur);
            te.display_value.setText(valeur);
        }
    }
    /**
     * Appends the key that readCaract looks for, so the pressure factor survives a save and
     * reload.
     */
    public String saveCaract() {
        String h = super.saveCaract();
        h=h+"pressure_factor="+te.display_value.getText()+":";
        return h;
    }

}
