package cyveVia;

//------------------------------------------------------------------------
/**
 * Flow inside tubes: the Dittus-Boelter correlation Nu = 0.023.Re^0.8.Pr^0.4 and the Blasius
 * friction factor f = 0.316.Re^-0.25. An exchanger side starts with this configuration.
 */
public class IntTubeConfig extends FlowConfig {

    public IntTubeConfig() {
        super();
    }
    public IntTubeConfig(TechnoExch te) {
        super(te);
        NuCorrel = "Dittus-Boelter";
    }
    public String getCode() {
        return "int_tube";
    }
    public String getClassDescription() {
        return "Dittus-Boelter correlation for flow inside tubes";
    }
    void setParameterValues() {
        C1 = 0.023;
        a_Re = 0.8;
        b_Pr = 0.4;
        c_Visc = 0;
        RR = 0;
        C2 = 0.316;
        d_Re = -0.25;
    }
}
