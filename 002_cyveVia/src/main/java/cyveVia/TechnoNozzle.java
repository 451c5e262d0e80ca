package cyveVia;


import app.util.NumericUtils;
import app.valdatec.Projet;

public class TechnoNozzle extends TechnoSimpleTurb {

	String nozzleName;
	/**
	 * Initialised true, so the shown code takes the choked branches. The other branches also use
	 * the outlet pressure.
	 */
	boolean CHOKED_NOZZLE = true;  // for the moment force the nozzle to be choked

	public TechnoNozzle() {}

    public TechnoNozzle(Projet proj, String nozzleName, PointValdatec amont, PointValdatec aval) {
        super (proj, nozzleName , amont, aval);
        // Takes componentName as set by the superclass rather than the argument itself.
        this.nozzleName = componentName;
        // correct the displayed values - delete some field that are not relevant for the nozzle
        cleanScreen();
	}

    public TechnoNozzle(Projet proj, String nozzleName) {
        super (proj, nozzleName);
        this.nozzleName = componentName;
        // correct the displayed values - delete some field that are not relevant for the nozzle
        cleanScreen();
	}


    // delete some parameters that are not relevant for the nozzle
    void cleanScreen() {
        // Runs after the superclass constructor has filled JPanel1. These fields do not apply to a
        // nozzle.
        JPanel1.remove (super.JLabel17);
        JPanel1.remove (super.beta_value);
        JPanel1.remove (super.JLabel16);
        JPanel1.remove (super.D_value);
        JPanel1.remove (super.JCheckPVR);
        JPanel1.remove(super.JLabel8);
        JPanel1.remove(super.alphaBaumann_value);
        JPanel1.remove(super.JLabel1);
        JPanel1.remove(super.outletArea_value);
        JPanel1.remove(super.N_value);
        JPanel1.remove(super.JLabel2);
        JPanel1.remove(super.display_value);
        JPanel1.remove(super.displayLabel);
    }



	public String getType() {
		return "TechnoNozzle";
	}

	public String getClassName() {
		return "TechnoNozzle";
	}

	public String getClassCode() {
		return "Nozzle";
	}

     /** customise the panel and label  */
	void setupPanel() {
		super.setupPanel () ;

		super.JCheckChoked.setLabel("choked nozzle");
	}


    /** z = P*P / T for a choked nozzle, (P*P - outlet P*P) / T otherwise
     * @param P pressure
     */
    private double getZ(double P) {
        double z = 1.;
        if (CHOKED_NOZZLE) {
            z = P*P /this.amont.T ;
        } else {
            z = (P*P - this.aval.P *this.aval.P ) /this.amont.T ;
        }
        return z;
    }


    /** returns the nozzle inlet pressure from Kh and the inlet temperature
     * @param flow : flow rate ( passed as a parameter oppose to imposed @ inlet)
     */
    public double getTurbineInletPressure (double flow) {
        double P = 0;
        if (CHOKED_NOZZLE) {
            // Choked case: P = flow*sqrt(T)/Kh. For example, flow 10, T 400 and Kh 50 give 4. Kh
            // must be nonzero.
            P = (flow*Math.pow (this.amont.T, 0.5))/super.Kh ;
        } else {
            // Otherwise P squared equals flow squared times T over Kh squared, plus the outlet
            // pressure squared.
            double y = flow*flow*this.amont.T / super.Kh / super.Kh + this.aval.P *this.aval.P ;
            P = Math.pow(y, 0.5);
        }

        return P ;
    }





}
