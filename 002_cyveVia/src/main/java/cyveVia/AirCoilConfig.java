/*
 * Configures a FlowConfig for air flowing outside coil tubes: the TechnoExch constructor selects
 * the Morisot Nusselt correlation, and setParameterValues fills in its fixed coefficients.
 */
package cyveVia;

//------------------------------------------------------------------------
public class AirCoilConfig extends FlowConfig {

    public AirCoilConfig() {
        super();
    }
    public String getCode(){
        return "air_coil";
    }
    public String getClassDescription() {
        return "Morisot correlation for air coil flow outside tubes";
    }

    public AirCoilConfig(TechnoExch te){
        super(te);
        NuCorrel = "Morisot";
    }
    void setParameterValues(){
        C1 = 1;
        a_Re = 0.77;
        b_Pr = 0;
        c_Visc = 0;
        RR = 0.001;
        C2 = 0.31;
        d_Re = -0.25;
    }
}
