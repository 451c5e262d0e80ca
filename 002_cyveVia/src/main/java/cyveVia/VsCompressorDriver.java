package cyveVia;


import app.util.NumericUtils;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The driver sizes an air compressor and its cooling exchanger from the project. Initial settings
 * derives UA, area and swept volume, while Calculate reruns the compressor and exchanger
 * off-design with the edited Vs and pressure.
 */
public class VsCompressorDriver extends ExtPilot {

    // driver used to compute a heat exchanger placed at the output of
    // an air compressor
    //
    //             swept volume                            air flowrate
    //                 |                                       |
    //                 |                                       |
    //                 |                                       |
    //                 v                                       v
    // atm ---------> [compressor]----------------------------------------->-> 
    //                  |   |     |                                    |
    //                  ^   ^     v                                    v
    //              motor   heat  coolin    [heat exchanger] ->  water 
    //                      dissipated      ->
    //
    // given:
    // - the swept volume Vs at expansion ratio pe/pa
    //    (pa : atmospheric pressure, pe: nominal outlet air pressure)           
    // - the reservoir pressure
    // - the pressure is assumed to be regulated downstream the reservoir 
    //   to avoid pressure fluctuations
    //  - the heat exchanger (UA)
    //  
    // the following values are evaluated:
    // - air mass flow rate through the compressor
    // - efficiency of the compressor (eta_is function of expansion ratio)
    // - the compressor technical characteristics (i.e. lambdaVol : volumetric efficiety wrt pe/pa)
    // - the required size for the heat exchanger



    // temporary state variables

    boolean isInitialized = false;
    boolean isBuilt = false;

    String composant[] = null;            // used to upload the component list
    String nomComposant[] = null;         // used to upload the component list

    String hxName;                        // heat exchanger name
    String echSettings = "";              // storage exchanger settings
                                          // as a function of its design/off-design 
                                          // setting
    String compressorName = "";           // compressor name specific for a compressor
                                          // exchanger couple

    // ATTRIBUTES

    TechnoHx technoExchanger;             // one technology for each heat exchanger
                                          // located at the output of the storage
    VolumCompr technoCompr;               // compressor

    // heat exchanger characteristics
    double Te;
    double Tf;
    double massFlow;
    double DTsurch;
    double DTssrefr;

    //heat exchanger areas (m2)  
    double Aech;                 // wanted area

    // process parameters used during exchanger sizing
    double Uech;                 // desired heat exchanger U
    double AechReel;             // actual exchanger area
    double U_ech;                // corrected U factor

    double Preservoir;           // storage pressure

    double tauTurb;              // storage turbulence intensity

    // evaluated quantities                
    double DeltaHech;            // enthalpy balance at the exchanger
    double mCpmin;               // dm/dt * Cp min
    double mCpmax;               // dm/dt * Cp max
    double NUT;                  // exchanger NUT number
    double R;                    // temperature ratio 
    double epsilon;              // NUT corresponding exchange coefficient

    double AdesignEch;           // drescale exchanger area
    double DeltaH;               // enthalpy delta
    double UAech;

    double T2;
    double Tech;                 // temperature of the heated coolant
    double Pech;                 // coolant pressure

    double Vech;                 // coolant volume after a flow duration
    double Hech;                 // enthalpy of stored water 

    double mCpEau;               // mass flowrate * Cp of water 
    double mCpAir;               // mass flowrate * Cp of air 

    double lambdaVol;            // compressor volumetric efficiency
    double N_value;              // nominal rotational speed

    double Vs;                   // swept volume


    PointValdatec hotUpstream;
    PointValdatec hotDownstream;
    PointValdatec coldUpstream;
    PointValdatec coldDownstream;
    PointValdatec comprUpstream;


    // strings
    String tab = new String("\t");
    String ligne = new String("\n");



    public VsCompressorDriver() {
        setTitle("Compressor with heat exchanger driver");
        // A null layout means every component relies on its absolute bounds and on the inset shift
        // in addNotify.
        getContentPane().setLayout(null);
        setSize(640, 590);
        setVisible(false);
        bInitialSettings.setText("Initial settings");
        bInitialSettings.setActionCommand("load");
        getContentPane().add(bInitialSettings);
        bInitialSettings.setBounds(216, 24, 156, 36);
        JLabel10.setText("Design settings");
        getContentPane().add(JLabel10);
        JLabel10.setForeground(Color.blue);
        JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
        JLabel10.setBounds(12, 24, 553, 25);
        JLabel13.setText("set exchanger area");
        getContentPane().add(JLabel13);
        JLabel13.setForeground(new Color(102, 102, 153));
        JLabel13.setBounds(12, 132, 161, 22);
        getContentPane().add(AdesignEch_value);
        AdesignEch_value.setBackground(Color.white);
        AdesignEch_value.setBounds(180, 132, 100, 24);
        JLabel15.setText("heat exchanger UA");
        getContentPane().add(JLabel15);
        JLabel15.setBounds(12, 96, 156, 24);
        UAech_value.setSelectionColor(new Color(204, 204, 255));
        UAech_value.setSelectedTextColor(Color.black);
        UAech_value.setCaretColor(Color.black);
        UAech_value.setDisabledTextColor(new Color(153, 153, 153));
        getContentPane().add(UAech_value);
        UAech_value.setBackground(Color.white);
        UAech_value.setBounds(180, 96, 100, 24);
        JLabel9.setText("calculated exchanger area");
        getContentPane().add(JLabel9);
        JLabel9.setBounds(12, 168, 156, 24);
        AcalculatedEch_value.setSelectionColor(new Color(204, 204, 255));
        AcalculatedEch_value.setSelectedTextColor(Color.black);
        AcalculatedEch_value.setCaretColor(Color.black);
        AcalculatedEch_value.setDisabledTextColor(new Color(153, 153, 153));
        AcalculatedEch_value.setEditable(false);
        getContentPane().add(AcalculatedEch_value);
        AcalculatedEch_value.setBounds(180, 168, 100, 24);
        JLabel1.setText("heat exchanger U");
        getContentPane().add(JLabel1);
        JLabel1.setForeground(new Color(102, 102, 153));
        JLabel1.setBounds(12, 228, 190, 22);
        U_value.setEditable(false);
        getContentPane().add(U_value);
        U_value.setBounds(180, 228, 100, 24);
        JLabel2.setText("isentropic efficiency");
        getContentPane().add(JLabel2);
        JLabel2.setForeground(new Color(102, 102, 153));
        JLabel2.setBounds(312, 264, 190, 22);
        eta_is_value.setEditable(false);
        getContentPane().add(eta_is_value);
        eta_is_value.setBounds(480, 264, 100, 24);
        JLabel3.setText("swept volume");
        getContentPane().add(JLabel3);
        JLabel3.setBounds(312, 96, 156, 24);
        Vs_value.setText("0.01");
        Vs_value.setSelectionColor(new Color(204, 204, 255));
        Vs_value.setSelectedTextColor(Color.black);
        Vs_value.setCaretColor(Color.black);
        Vs_value.setDisabledTextColor(new Color(153, 153, 153));
        getContentPane().add(Vs_value);
        Vs_value.setBounds(480, 96, 100, 24);
        JLabel5.setText("air storage pressure");
        getContentPane().add(JLabel5);
        JLabel5.setBounds(312, 132, 156, 24);
        P_value.setText("8");
        P_value.setSelectionColor(new Color(204, 204, 255));
        P_value.setSelectedTextColor(Color.black);
        P_value.setCaretColor(Color.black);
        P_value.setDisabledTextColor(new Color(153, 153, 153));
        getContentPane().add(P_value);
        P_value.setBounds(480, 132, 100, 24);
        bCalc.setText("Calculate");
        bCalc.setActionCommand("Calculate");
        getContentPane().add(bCalc);
        bCalc.setBackground(new Color(204, 204, 204));
        bCalc.setForeground(Color.red);
        bCalc.setBounds(408, 168, 143, 36);
        JLabel4.setText("volumetric efficiency");
        getContentPane().add(JLabel4);
        JLabel4.setForeground(new Color(102, 102, 153));
        JLabel4.setBounds(312, 228, 190, 22);
        lambdaVol_value.setEditable(false);
        getContentPane().add(lambdaVol_value);
        lambdaVol_value.setBounds(480, 228, 100, 24);
        JLabel6.setText("flow rate");
        getContentPane().add(JLabel6);
        JLabel6.setForeground(new Color(102, 102, 153));
        JLabel6.setBounds(12, 264, 190, 22);
        flow_value.setEditable(false);
        getContentPane().add(flow_value);
        flow_value.setBounds(180, 264, 100, 24);

        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        bInitialSettings.addActionListener(lSymAction);
        bCalc.addActionListener(lSymAction);

        type = "Vs compressor driver";
    } //end constructor

    public String getClassDescription() {
        String message = "driver for an air compressor with heat exchanger"
                + "\n\n\n"
                + "author : A. Dupont october 2010";
        return (message);
    }

    void setupProject() {
    }

    /**
     * The window is moved back to (50, 50) every time it is shown.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * The frame size set in the constructor is treated as the client area. The window is grown by
     * the insets and every component is shifted by them, which works because the layout is null.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        super.addNotify();

        // This guard keeps the components from being shifted a second time if addNotify runs
        // again.
        if (fComponentsAdjusted) {
            return;
        }
        // Adjust components according to the insets
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    // Used for addNotify check. 
    boolean fComponentsAdjusted = false;


    static class SymWindow extends WindowAdapter {


        final VsCompressorDriver driver;

        SymWindow(VsCompressorDriver aDriver) {
            driver = aDriver;

        }

        /**
         * Only closing events coming from this driver dispose it.
         */
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == driver) {
                driver.Thrust_WindowClosing(event);
            }

        }
    }

    void Thrust_WindowClosing(WindowEvent event) {
        dispose();
    }
    JButton bInitialSettings = new JButton();
    JLabel JLabel10 = new JLabel();
    JLabel JLabel13 = new JLabel();
    JTextField AdesignEch_value = new JTextField();
    JLabel JLabel15 = new JLabel();
    JTextField UAech_value = new JTextField();
    JLabel JLabel9 = new JLabel();
    JTextField AcalculatedEch_value = new JTextField();
    JLabel JLabel1 = new JLabel();
    JTextField U_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField eta_is_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField Vs_value = new JTextField();
    JLabel JLabel5 = new JLabel();
    JTextField P_value = new JTextField();
    JButton bCalc = new JButton();
    JLabel JLabel4 = new JLabel();
    JTextField lambdaVol_value = new JTextField();
    JLabel JLabel6 = new JLabel();
    JTextField flow_value = new JTextField();

    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == bInitialSettings) {
                bInitialSettings_actionPerformed(event);
            } else if (object == bCalc) {
                bCalc_actionPerformed(event);
            }
        }
    }

    public void init() {
        isInitialized = true;
        proj = getProjet();
        setupProject();
        // heat exchanger properties
        hxName = "Exchanger";
        compressorName = "compressor";

        // hotUpstream is shared as the compressor outlet and the exchanger hot inlet, which
        // couples the two technologies.
        hotDownstream = new PointValdatec(proj, "storage inlet");
        hotUpstream = new PointValdatec(proj, "compressor outlet");
        comprUpstream = new PointValdatec(proj, "air inlet");
        coldUpstream = new PointValdatec(proj, "water inlet");
        coldDownstream = new PointValdatec(proj, "water outlet");

        // create the exchanger and compressor technologies
        technoExchanger = new TechnoHx(proj, hxName, hotUpstream, hotDownstream,
                coldUpstream, coldDownstream);
        addTechnoVector(technoExchanger);

        technoCompr = new VolumCompr(proj, compressorName, comprUpstream, hotUpstream);
        addTechnoVector(technoCompr);

        // Called only after both technologies have been added to vTechno.
        setupTechnoDesigns(vTechno);
        P_value.setText(NumericUtils.doubleToString(hotUpstream.P));

    }

    /**
     * comprUpstream="air inlet";
     * hotUpstream = "compressor outlet";
     * compressorName = "compressor";
     * hotDownstream="storage inlet";
     * coldUpstream  = "water inlet"
     * coldDownstream= "water outlet";
     */
    void bInitialSettings_actionPerformed(ActionEvent event) {

        // pointers on properties
        Vector vProp;
        String[] args;

        // The driver is initialised lazily on the first click. init() sets isInitialized at its
        // start, so it runs only once.
        if (!isInitialized) {
            init();
        }


        // heat exchanger size
        // ...........................

        // check flow units
        args = new String[2];
        args[0] = "project";
        args[1] = "";
        vProp = proj.getProperties(args);
        String flowUnit = (String) vProp.elementAt(0);
        // This only warns and does not stop the sizing, so mismatched units go on through the
        // calculation.
        if (!flowUnit.equals("kg/s")) {
            String msg = "Watch out! the flow rate unit should be\"kg/s\".\n"
                    + "You may have discrepancies between your units \n"
                    + "and those used for heat exchanger design";
            JOptionPane.showMessageDialog(this, msg);
        }

        // init() always sets hxName and compressorName to non-empty names, so both blocks run
        // after initialisation.
        if (!hxName.equals("")) {

            // get heat exchanger properties
            args = new String[2];
            args[0] = "heatEx";
            args[1] = hxName;
            vProp = proj.getProperties(args);

            // In the heat exchanger property vector, index 15 is read as UA and index 0 as the hot
            // fluid name.
            Double f = (Double) vProp.elementAt(15);
            // UA originaly called expected UA
            UAech = f.doubleValue();
            String fluideChaud = (String) vProp.elementAt(0);
            args[0] = "process";
            args[1] = fluideChaud;
            vProp = proj.getProperties(args);
            f = (Double) vProp.elementAt(4);
            // The sign is flipped so that DeltaH is positive when the process reports the heat
            // removed as a negative value. The mCp values below depend on this sign.
            DeltaH = -f.doubleValue();
            DeltaHech = DeltaH;

            hotUpstream.getProperties();
            hotDownstream.getProperties();
            coldUpstream.getProperties();
            coldDownstream.getProperties();
            // The water heat-capacity rate is the duty over the water temperature rise. Equal
            // inlet and outlet temperatures give an infinite or NaN value.
            mCpEau = DeltaH / (coldDownstream.T - coldUpstream.T);
            // Warning: deltaHech is positive
            mCpAir = DeltaH / (hotUpstream.T - hotDownstream.T);
            // Warning: deltaHech is positive

            UAech_value.setText(NumericUtils.formatFixedNoGrouping(UAech, 4));
            // The exchanger is first sized in design mode with UA held, so that makeDesign can
            // give the real area. U_ech is then UA over that area.
            updateHx(hxName, RECALCULATE, !UPDATE_UA, UAech, !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0., UPDATE_CALC_MODE, !OFF_DESIGN_MODE);
            technoExchanger.UA = UAech;
            technoExchanger.makeDesign();
            AechReel = NumericUtils.parseDouble(technoExchanger.ADesign_value.getText());
            U_ech = UAech / AechReel;

            AcalculatedEch_value.setText(NumericUtils.formatFixedNoGrouping(AechReel, 4));
            AdesignEch_value.setText(technoExchanger.ADesign_value.getText());
        } // end case the pilot is for a single heat exchange



        /* get the swept volume */
        // ...........................
        if (!compressorName.equals("")) {

            // get compressor properties
            args = new String[2];
            args[0] = "process";
            args[1] = compressorName;
            vProp = proj.getProperties(args);

            String amont = (String) vProp.elementAt(1);
            String aval = (String) vProp.elementAt(2);

            Double f = (Double) vProp.elementAt(3);
            massFlow = f.doubleValue();

            // N_value is taken from the compressor's own text field, and Vs and N are then pushed
            // back into the compressor.
            N_value = NumericUtils.parseDouble(technoCompr.N_value.getText());
            lambdaVol = technoCompr.getLambdaVol();
            // The swept volume per revolution comes from the flow: kg/s times 60 gives kg per
            // minute, times the inlet V gives volume per minute, then divided by N_value and by
            // lambdaVol. For example, 0.1 kg/s with V = 0.85 and N_value = 1500 gives
            // 0.1*60*0.85/1500 = 0.0034, and with lambdaVol = 0.8 that gives Vs = 0.00425. A zero
            // N_value or lambdaVol yields an infinite or NaN double, not an exception.
            Vs = massFlow * 60 * comprUpstream.V / N_value / lambdaVol;
            Vs_value.setText(NumericUtils.formatFixedNoGrouping(Vs, 8));
            technoCompr.setVs(Vs);
            technoCompr.setN(N_value);
        }




    } //end bInitialSettings_actionPerformed


    /**
     * Relies on Initial settings having run first. technoCompr and the points are only created in
     * init(), and AechReel is only set in bInitialSettings_actionPerformed.
     */
    void bCalc_actionPerformed(ActionEvent event) {

        double U;

        if (!isInitialized) {
            JOptionPane.showMessageDialog(this, "Please run Initial settings first.");
            return;
        }

        // store the parameter
        Vs = NumericUtils.parseDouble(Vs_value.getText());
        technoCompr.setVs(Vs);

        // Determine compressor parameters for both design or off design settings
        Preservoir = NumericUtils.parseDouble(P_value.getText());
        double UA_ech = NumericUtils.parseDouble(UAech_value.getText());
        // retrieve expected UA

        // the energy balance at the storage exchanger level depends on mdotair
        // Set the air  pressure at the adequate level
        hotUpstream.P = Preservoir;
        hotUpstream.update(!UPDATE_T, UPDATE_P, !UPDATE_X);
        hotUpstream.getProperties();

        // evaluation of the mass flow rate and compressor isentropic
        // efficiency for this compression condition
        massFlow = technoCompr.getMassFlow(comprUpstream.V);
        double eta_is = technoCompr.getRisentr();
        lambdaVol = technoCompr.getLambdaVol();

        // The same mass flow and efficiency are pushed into the compression and both exchange
        // processes so that the flow stays consistent along the line.
        updateprocess(compressorName, "Compression",
                RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow,
                UPDATE_ETA, eta_is);

        // The outlet point is re-read because recalculating the compression changes its state.
        hotUpstream.getProperties();

        updateprocess("refroidissement", "Exchange",
                RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow,
                UPDATE_ETA, eta_is);

        updateprocess("entree air", "Exchange",
                RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow,
                UPDATE_ETA, eta_is);

        hotUpstream.getProperties();
        hotDownstream.getProperties();
        coldUpstream.getProperties();
        coldDownstream.getProperties();

        //  evaluate the actual storage exchanger area

        for (int i = 0; i < 5; i++) {
            updateHx(hxName, RECALCULATE, UPDATE_UA, UA_ech, !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0., UPDATE_CALC_MODE, OFF_DESIGN_MODE);
            coldDownstream.getProperties();
            hotDownstream.getProperties();

            technoExchanger.UA = UA_ech;

            technoExchanger.makeDesign();
            U = technoExchanger.getU();
            // UA is rebuilt from U and the fixed area, scaled down by 1000. For example, U = 50
            // and AechReel = 20 give 50*20/1000 = 1.0.
            UAech = (U * AechReel) / 1000.;
            UAech_value.setText(NumericUtils.formatFixedNoGrouping(UAech, 4));
            updateHx(hxName, RECALCULATE, UPDATE_UA, UAech, !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0., UPDATE_CALC_MODE, OFF_DESIGN_MODE);
            coldDownstream.getProperties();
            hotDownstream.getProperties();
            U_value.setText(NumericUtils.formatFixedNoGrouping(U, 4));
            // The new UA becomes the input of the next pass.
            UA_ech = UAech; // fixed point used to force convergence

        } // end for loop

        // final project recalculations
        for (int j = 0; j < 3; j++) {
            proj.calcValdatec();
        }



        // display review result in components part
        // .................................

        flow_value.setText(NumericUtils.formatFixedNoGrouping(massFlow, 4));
        eta_is_value.setText(NumericUtils.formatFixedNoGrouping(eta_is, 4));
        lambdaVol_value.setText(NumericUtils.formatFixedNoGrouping(lambdaVol, 4));
        AcalculatedEch_value.setText(technoExchanger.ADesign_value.getText());
    } //end Bcalc_actionPerformed()

}
