/*
 * Drives a single-spool turbojet calculation from a Swing window, where the constructor lays out
 * fields for flight and ambient conditions and the Kt, Kc and Kn coefficients, and two buttons are
 * routed through SymAction. Either button first runs init once, which finds the diffuser and
 * nozzle among the project's external instances, names the compression, combustion and expansion
 * components, creates five cycle points and wires turbine, compressor and nozzle technologies
 * between them. Calculate sets ambient and inlet conditions, then bisects on rotation speed
 * through f_dicho, whose nozzle residue itself bisects on turbine mass flow; the converged design
 * gives specific thrust and fuel consumption. Initial settings instead reads flows from the
 * project to fill the compressor diameter and the turbine and nozzle constants.
 */
package cyveVia;


import app.util.Inversable;
import app.util.NumericUtils;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import app.valdatec.ComposantExt;

/**
 * The window passes itself to NumericUtils.solveBisection, which is why it exposes f_dicho as the
 * callback that both searches use.
 */
public class ThrustNN extends ExtPilot implements Inversable {

    /**
     * Guards init so that whichever button is pressed first builds the technologies, and the other
     * button never rebuilds them.
     */
    boolean isInitialized=false;
    Diffuser diff;
    Nozzle[] nozzle;
    /**
     * Becomes true only when setupProject counted exactly one diffuser and one nozzle, and init
     * then also found all three named components; only in that case does init show the window.
     */
    boolean isBuilt=false;
    /**
     * composant and nomComposant are parallel arrays of component types and names filled by init;
     * nomNozz holds up to two nozzle names in the order they were found.
     */
    String[] composant, nomComposant, nomNozz;
    String combustionChamberName="", compressorName="", nomDiff="", turbineName="", nozzleName="";
    /**
     * Kc, Kt and Kn mirror the text fields; reductionFactor is compressor flow divided by turbine
     * flow, and rotationSpeed is the last speed the outer search tried.
     */
    double Ma, Pext, Text, combustionFlow, Kc, Kt, Kn, turbineMassFlow,
        rotationSpeed, reductionFactor, compressorFlow;
    double[] taux;

    double thrust[],conso[];    // thrust and specific consumption

    String tab = new String( "\t" );
    String ligne = new String( "\n" );

    // thermodynamic points of the cycle
    PointValdatec amontTurb, avalTurb, amontCompr, avalCompr, avalNozzle;
    TechnoTurb technoTurbine;
    TechnoGenericTurboCompr technoCompr;
    TechnoNozzle technoNozzle;

   //-------------------------------------------------------

    public ThrustNN()
    {
    	//{{INIT_CONTROLS
        setTitle("airplane thrust");
        // With a null layout every component is placed in absolute pixels by setBounds; addNotify
        // later shifts them all by the window insets.
        getContentPane().setLayout(null);
        setSize(640,579);
        setVisible(false);
        bInitialSettings.setText("Initial settings");
        bInitialSettings.setActionCommand("load");
        getContentPane().add(bInitialSettings);
        bInitialSettings.setBounds(420,12,156,36);
        JLabel1.setText("plane mach number");
        getContentPane().add(JLabel1);
        JLabel1.setBounds(12,32,156,24);
        getContentPane().add(planeMach_value);
        planeMach_value.setBounds(180,32,96,24);
        planeMach_value.setText("0.9");
        planeMach_value.setSelectionColor(new java.awt.Color(204,204,255));
        planeMach_value.setSelectedTextColor(java.awt.Color.black);
        planeMach_value.setCaretColor(java.awt.Color.black);
        planeMach_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        JLabel2.setText("ambient pressure (bar)");
        getContentPane().add(JLabel2);
        JLabel2.setBounds(12,68,156,24);
        getContentPane().add(ambiantP_value);
        ambiantP_value.setBounds(180,68,96,24);
        ambiantP_value.setText("0.265");
        ambiantP_value.setSelectionColor(new java.awt.Color(204,204,255));
        ambiantP_value.setSelectedTextColor(java.awt.Color.black);
        ambiantP_value.setCaretColor(java.awt.Color.black);
        ambiantP_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        JLabel3.setText("ambient temperature (K)");
        getContentPane().add(JLabel3);
        JLabel3.setBounds(12,104,156,24);
        getContentPane().add(ambientT_value);
        ambientT_value.setBounds(180,104,96,24);
        ambientT_value.setText("222.15");
        ambientT_value.setSelectionColor(new java.awt.Color(204,204,255));
        ambientT_value.setSelectedTextColor(java.awt.Color.black);
        ambientT_value.setCaretColor(java.awt.Color.black);
        ambientT_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        JLabel4.setText("specific thrust");
        getContentPane().add(JLabel4);
        JLabel4.setForeground(java.awt.Color.red);
        JLabel4.setBounds(12,276,156,24);
        thrust_value.setSelectionColor(new java.awt.Color(204,204,255));
        thrust_value.setSelectedTextColor(java.awt.Color.black);
        thrust_value.setCaretColor(java.awt.Color.black);
        thrust_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(thrust_value);
        thrust_value.setBounds(180,276,96,24);
        fuel_value.setSelectionColor(new java.awt.Color(204,204,255));
        fuel_value.setSelectedTextColor(java.awt.Color.black);
        fuel_value.setCaretColor(java.awt.Color.black);
        fuel_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(fuel_value);
        fuel_value.setBounds(180,312,96,24);
        JLabel5.setText("specific fuel consumption");
        getContentPane().add(JLabel5);
        JLabel5.setForeground(java.awt.Color.red);
        JLabel5.setBounds(12,312,156,24);
        bCalculate.setText("Calculate ");
        bCalculate.setActionCommand("Calculate ");
        getContentPane().add(bCalculate);
        bCalculate.setBounds(384,48,156,60);
        JLabel7.setText("Single compression ratio calculation");
        getContentPane().add(JLabel7);
        JLabel7.setForeground(java.awt.Color.blue);
        JLabel7.setFont(new Font("Dialog", Font.BOLD, 18));
        JLabel7.setBounds(12,132,553,25);
        JLabel10.setText("Exterior conditions");
        getContentPane().add(JLabel10);
        JLabel10.setForeground(java.awt.Color.blue);
        JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
        JLabel10.setBounds(12,0,553,25);
        Nref_value.setText("10000");
        Nref_value.setSelectionColor(new java.awt.Color(204,204,255));
        Nref_value.setSelectedTextColor(java.awt.Color.black);
        Nref_value.setCaretColor(java.awt.Color.black);
        Nref_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(Nref_value);
        Nref_value.setBounds(480,276,96,24);
        JLabel12.setText("Rotation speed (rpm)");
        getContentPane().add(JLabel12);
        JLabel12.setForeground(java.awt.Color.red);
        JLabel12.setBounds(312,276,156,24);
        JLabel13.setText("turbine constant Kt");
        getContentPane().add(JLabel13);
        JLabel13.setBounds(12,168,161,22);
        Kt_value.setText("650");
        Kt_value.setSelectionColor(new java.awt.Color(204,204,255));
        Kt_value.setSelectedTextColor(java.awt.Color.black);
        Kt_value.setCaretColor(java.awt.Color.black);
        Kt_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(Kt_value);
        Kt_value.setBounds(180,168,96,23);
        Kc_value.setText("20");
        Kc_value.setSelectionColor(new java.awt.Color(204,204,255));
        Kc_value.setSelectedTextColor(java.awt.Color.black);
        Kc_value.setCaretColor(java.awt.Color.black);
        Kc_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(Kc_value);
        Kc_value.setBounds(480,168,96,23);
        JLabel16.setText("turbine inlet temp. (\u00b0C)");
        getContentPane().add(JLabel16);
        JLabel16.setBounds(312,204,143,16);
        TIT_value.setText("1200");
        TIT_value.setSelectionColor(new java.awt.Color(204,204,255));
        TIT_value.setSelectedTextColor(java.awt.Color.black);
        TIT_value.setCaretColor(java.awt.Color.black);
        TIT_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(TIT_value);
        TIT_value.setBounds(480,204,96,23);
        JLabel15.setText("nozzle constant Kn");
        getContentPane().add(JLabel15);
        JLabel15.setBounds(12,204,156,24);
        Kn_value.setText("2400");
        Kn_value.setSelectionColor(new java.awt.Color(204,204,255));
        Kn_value.setSelectedTextColor(java.awt.Color.black);
        Kn_value.setCaretColor(java.awt.Color.black);
        Kn_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(Kn_value);
        Kn_value.setBounds(180,204,96,24);
        JLabel17.setText("compressor constant Kc");
        getContentPane().add(JLabel17);
        JLabel17.setBounds(312,168,161,22);
        getContentPane().add(Kc_value);
	// The window listener keeps a reference to this frame so that closing it disposes only this
	// window.
	SymWindow aSymWindow = new SymWindow( this );
	this.addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	bInitialSettings.addActionListener(lSymAction);
	bCalculate.addActionListener(lSymAction);
        //}}

        super.type = "thrust NN";
    }

    // public method to be used by the main class
    public String getType_2() {
        return( super.type );
    }

    public String getClassDescription() {
        return("pilot for a simple flux turbojet project"+
               "\n"+"\n"+"Requires external classes Nozzle and Diffuser"+
               "\n"+"\n"+"author : A. Smith january 2008");
    }

    // special attention by Thermopt main window
    public void setVisible( boolean fVisibiliteSouhaitee )
    {
        // Each time the window is shown it is moved to (50,50) on screen before the parent call
        // makes it visible.
        if (fVisibiliteSouhaitee)
        {
            setLocation(50,50);
            }
        super.setVisible( fVisibiliteSouhaitee );
    }

    /**
     * The size is read before super.addNotify because the insets are only known once the native
     * peer exists; the stored size is then treated as the size of the content.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parent's
        // addNotify.
        Dimension d = getSize();

        super.addNotify();

        // Stops a second addNotify from enlarging the window and shifting the components again.
        if( fComponentsAdjusted )
            return;

        // Adjust components according to the insets
        Insets ins = getInsets();
        // For example, insets of 8 left and right, 30 top and 8 bottom turn 640x579 into 656x617.
        setSize( ins.left + ins.right + d.width, ins.top + ins.bottom + d.height );
        Component components[] = getContentPane().getComponents();
        for( int i = 0; i < components.length; i++ )
        {
            Point p = components[i].getLocation();
            // Each component moves right and down by the left and top insets, so the setBounds
            // positions stay relative to the content area.
            p.translate( ins.left, ins.top );
            components[i].setLocation( p );
	}
        fComponentsAdjusted = true;
    }

    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    //{{DECLARE_CONTROLS
    javax.swing.JButton bInitialSettings = new JButton();
    javax.swing.JLabel JLabel1 = new JLabel();
    javax.swing.JTextField planeMach_value = new JTextField();
    javax.swing.JLabel JLabel2 = new JLabel();
    javax.swing.JTextField ambiantP_value = new JTextField();
    javax.swing.JLabel JLabel3 = new JLabel();
    javax.swing.JTextField ambientT_value = new JTextField();
    javax.swing.JLabel JLabel4 = new JLabel();
    javax.swing.JTextField thrust_value = new JTextField();
    javax.swing.JTextField fuel_value = new JTextField();
    javax.swing.JLabel JLabel5 = new JLabel();
    javax.swing.JButton bCalculate = new JButton();
    javax.swing.JLabel JLabel7 = new JLabel();
    javax.swing.JLabel JLabel10 = new JLabel();
    javax.swing.JTextField Nref_value = new JTextField();
    javax.swing.JLabel JLabel12 = new JLabel();
    javax.swing.JLabel JLabel13 = new JLabel();
    javax.swing.JTextField Kt_value = new JTextField();
    javax.swing.JLabel JLabel16 = new JLabel();
    javax.swing.JTextField TIT_value = new JTextField();
    javax.swing.JLabel JLabel15 = new JLabel();
    javax.swing.JTextField Kn_value = new JTextField();
    javax.swing.JLabel JLabel17 = new JLabel();
    javax.swing.JTextField Kc_value = new JTextField();
    //}}


    class SymAction implements java.awt.event.ActionListener
    {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
        // Dispatches on the event source, so each button reaches its own handler through one
        // listener.
        Object object = event.getSource();
        if (object == bInitialSettings)
            bInitialSettings_actionPerformed(event);
        else if (object == bCalculate )
            bCalculate_actionPerformed(event);
        }
    }

    static class SymWindow extends java.awt.event.WindowAdapter
    {
        final ThrustNN owner;
        SymWindow ( ThrustNN nn )
        {
         owner = nn;
        }
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Only closing events coming from the owner window lead to dispose.
            if (object == owner)
               owner.Thrust_WindowClosing(event);
	    }
    }

    void Thrust_WindowClosing(java.awt.event.WindowEvent event)
    {
        dispose();
     }

/**************
 ** INITIALISATION
 **************/

    public void init()
    {
	// The flag is set first, so the button handlers never run init a second time.
	isInitialized=true;
	// The project must be set before setupProject and before the editor component list is read,
	// since both use super.proj.
	super.proj = getProjet();
        setupProject();

	// retrieving links to various components

        String[] listComp = super.proj.getEditorComponentList();
	composant = new String[listComp.length];
	nomComposant = new String[listComp.length];
	for ( int i=0 ; i < listComp.length ; i++)
	{
	    // composant[] : component type
	    // nomComposant[] : component name
	    composant[i] = NumericUtils.findValueForKey(listComp[i], "type");
	    nomComposant[i] = NumericUtils.findValueForKey(listComp[i], "name");
            // composant type is used as a convention
            if ( composant[i].equals("Combustion") ) combustionChamberName = nomComposant[i];
            if ( composant[i].equals("Compression") ) { 
                compressorName = nomComposant[i];
            }
            if ( composant[i].equals("Expansion") ) { 
                turbineName = nomComposant[i];
            }
        }
        // Missing any of the three names marks the project as not built, so the window is not
        // shown here.
        if ( combustionChamberName.equals("") || compressorName.equals("") || turbineName.equals("") ) isBuilt=false;
        if ( isBuilt ) show(); 

        // Result arrays hold ten values each.
        thrust = new double[10];
        conso = new double[10];
        taux = new double[10];
        
        // The five points are created with the station labels "1" to "5" and are shared by the
        // technologies built below.
        amontCompr = new PointValdatec(super.proj, "1");
        avalCompr  = new PointValdatec(super.proj, "2");
        amontTurb = new PointValdatec(super.proj, "3");
        avalTurb = new PointValdatec(super.proj, "4");
        avalNozzle = new PointValdatec(super.proj, "5");
        
	// component names
	if ( compressorName.equals("") || turbineName.equals("") || combustionChamberName.equals("") ) {
	compressorName = "compresseur";
	turbineName = "turbine";
	combustionChamberName = "chambre de combustion";
        compressorName = "compressor";
        turbineName = "turbine";
        combustionChamberName = "combustion chamber";
	}

	// creation of the turbine technology
	technoTurbine = new TechnoTurb(super.proj, turbineName, amontTurb, avalTurb);
	// sets a default coefficient for Flow/Pressure law
	((TechnoSimpleTurb)technoTurbine).Kh_value.setText(Kt_value.getText());
	// The field value is parsed and stored as the turbine's Kh, so the technology starts from the
	// same coefficient the window shows.
	Kt = NumericUtils.parseDouble(Kt_value.getText()); 
	((TechnoSimpleTurb)technoTurbine).Kh = Kt;

	super.addTechnoVector(technoTurbine);

	// creation of the compressor technology
	technoCompr = new TechnoGenericTurboCompr(super.proj, compressorName, amontCompr, avalCompr);
	// sets a default coefficient for Flow/Pressure law
	technoCompr.Kc_value.setText(Kc_value.getText());
	Kc = NumericUtils.parseDouble(Kc_value.getText()); 
	technoCompr.Kc = Kc;

	super.addTechnoVector(technoCompr);

	// creation of the nozzle technology
	technoNozzle = new TechnoNozzle(super.proj, nomNozz[0], avalTurb, avalNozzle);
        technoNozzle.CHOKED_NOZZLE=true;
	// sets a default coefficient for Flow/Pressure law
	((TechnoSimpleTurb)technoNozzle).Kh_value.setText(Kn_value.getText()); 
	Kn = NumericUtils.parseDouble(Kn_value.getText());
	((TechnoSimpleTurb)technoNozzle).Kh = Kn;

	super.addTechnoVector(technoNozzle);
       	// Registers the technologies in the order they were added: turbine, compressor, nozzle.
       	super.setupTechnoDesigns( super.vTechno );
    }
    
    	/*****************
    	**** ACTIONS
    	*****************/
    	void bInitialSettings_actionPerformed(java.awt.event.ActionEvent event)
    	{
        	// Runs init on first use so that the technologies and points below exist.
        	if ( !isInitialized ) init();
                // retrieving of nozzle and compressor characteristics
                String[] args = new String[2];
                if ( !compressorName.equals("") )
                {
            		args = new String[2];
            		args[0] = "process"; args[1] = compressorName;
            		// The project returns a property vector for the process; element 3 is read as
            		// its mass flow, while elements 1 and 2 are read as strings.
            		Vector vProp = super.proj.getProperties(args);
            		String amont= (String) vProp.elementAt(1);
            		String aval= (String) vProp.elementAt(2);
            		Double f = (Double) vProp.elementAt(3);
            		compressorFlow = f.doubleValue();
            		//calculer diamètre à partir du débit et des titres amont et aval 
            	}
            	// The diameter comes from the compressor flow and the current outlet-to-inlet
            	// pressure ratio of the compressor points.
            	double d = technoCompr.getDiameter(compressorFlow, avalCompr.P/amontCompr.P);
            	technoCompr.D_value.setText(NumericUtils.doubleToString(d));
        
                if ( !turbineName.equals("") )
        		{
            		args = new String[2];
            		args[0] = "process"; args[1] = turbineName;
            		Vector vProp = super.proj.getProperties(args);
            		String amont= (String) vProp.elementAt(1);
            		String aval= (String) vProp.elementAt(2);
            		Double f = (Double) vProp.elementAt(3);
            		turbineMassFlow = f.doubleValue();
                    
                    // Diagnostics are printed to standard output; temperatures are converted from
                    // kelvin to Celsius only for printing.
                    System.out.println("turbineMassFlow: "+turbineMassFlow);
                    System.out.println("technoTurbine.getFlow(): "+((ExtTechnoDesign)technoTurbine).getFlow());
                    System.out.println("getMassFlow(): "+((TechnoSimpleTurb)technoTurbine).getMassFlow());
                    System.out.println("technoTurbine.amont.P: "+((ExtTechnoDesign)technoTurbine).amont.P);
                    System.out.println("technoTurbine.aval.P: "+((ExtTechnoDesign)technoTurbine).aval.P);
                    double tamont = ((ExtTechnoDesign)technoTurbine).amont.T-273.15;
                    double taval = ((ExtTechnoDesign)technoTurbine).aval.T-273.15;
                    System.out.println("technoTurbine.amont.T: "+tamont);
                    System.out.println("technoTurbine.aval.P: "+((ExtTechnoDesign)technoTurbine).aval.P);
                    System.out.println("technoTurbine.aval.T: "+taval);
                    System.out.println("technoTurbine.Kh: "+((TechnoSimpleTurb)technoTurbine).Kh);
            		// Kt is replaced by the turbine's Stodola constant at its current design and
            		// written back to the field with four decimals, so the next Calculate uses it.
            		Kt = ((TechnoSimpleTurb)technoTurbine).getStodolaConstant();
                    System.out.println("technoTurbine.Kh: "+((TechnoSimpleTurb)technoTurbine).Kh);
            		Kt_value.setText(NumericUtils.formatFixedNoGrouping(Kt,4));
                    
            		// The nozzle constant is refreshed the same way and replaces the Kn field.
            		Kn = ((TechnoSimpleTurb)technoNozzle).getStodolaConstant();
            		Kn_value.setText(NumericUtils.formatFixedNoGrouping(Kn,4));
            	}
 	}

    /**
     * Each external instance is an Object array whose element 1 is the ExtProcess; the last
     * diffuser found is kept, and nozzles fill slots 0 and 1 in order.
     */
    void setupProject() {

	// retrieving of diffuser and nozzle characteristics
        nozzle = new Nozzle[2];
        nomNozz= new String[2];
        nomNozz[0]="";
        nomNozz[1]="";
          
	Vector vExt = super.proj.getExternalClassInstances();
        int k=0, j=0;
	for ( int i=0 ; i < vExt.size() ; i++ )
	{
	    Object [] obj = new Object[6];
	    obj = (Object[]) vExt.elementAt(i);
            ExtProcess ep = (ExtProcess) (obj[1]);
            // composant name
            if ( ep instanceof Diffuser ) { 
                    diff = (Diffuser) ep;
		    nomDiff= diff.getName();
                    j++;
                    }
            if ( ep instanceof Nozzle ) { 
                    nozzle[k] = (Nozzle) ep;
		    nomNozz[k]= nozzle[k].getName();
                    k++;
                    }
        }
        // j*k equals 1 only when both counts are 1; one diffuser and two nozzles give 2, and a
        // missing diffuser gives 0.
        if ( j*k == 1 ) isBuilt=true;
    }

    void bCalculate_actionPerformed(java.awt.event.ActionEvent event)
    {

        // PERFORMS THRUST CALCULATIONS WITHOUT ENERGY BALANCE //

	if ( !isInitialized ) init();

	// input data
	Pext = NumericUtils.parseDouble(ambiantP_value.getText());
	Text = NumericUtils.parseDouble(ambientT_value.getText());
	//Re-setup the diffuser and nozzle to take into account the new ambiant conditions
	diff.setAmbientConditions ( Text, Pext );
	nozzle[0].setExternalPressure( Pext );
	Ma = NumericUtils.parseDouble(planeMach_value.getText());

	// Calculates diffuser inlet velocity
	// technologies setup
	double C = diff.getSpeed( Ma, Text, Pext );
        diff.setInletVelocity ( C );

	// Each coefficient is copied into both the technology's numeric field and its text field, so
	// both match the pilot's inputs.
	Kt = NumericUtils.parseDouble(Kt_value.getText());		
        ((TechnoSimpleTurb)technoTurbine).Kh = Kt;
	((TechnoSimpleTurb)technoTurbine).Kh_value.setText(Kt_value.getText());

	Kc = NumericUtils.parseDouble(Kc_value.getText());		
	technoCompr.Kc = Kc;
	technoCompr.Kc_value.setText(Kc_value.getText());

	Kn = NumericUtils.parseDouble(Kn_value.getText());		
	// Nref seeds the compressor speed before the search, which then overwrites it at every trial
	// speed.
	technoCompr.N = NumericUtils.parseDouble(Nref_value.getText());
        
	Kn = NumericUtils.parseDouble(Kn_value.getText());		
        ((TechnoSimpleTurb)technoNozzle).Kh = Kn;
	((TechnoSimpleTurb)technoNozzle).Kh_value.setText(Kn_value.getText());

        // imposed turbine inlet
	amontTurb.T = NumericUtils.parseDouble(TIT_value.getText())+273.15;
        // updates conditions at turbine inlet
        amontTurb.update(UPDATE_T,!UPDATE_P, !UPDATE_X);
        // searches the compressor rotation speed by dichotomy
        // by canceling the residue of the nozzle constant
       double Ncompr = NumericUtils.solveBisection(this, 0., 1., "calcNozzleFlow", 7000., 12000., 3);

        // A non-positive return is read as no root; the thrust and consumption fields then keep
        // their previous values.
        if (Ncompr<=0.0){
            String msg="No solution for this TIT";
            JOptionPane.showMessageDialog(this, msg);
        }
        else{
           
            // The compressor and nozzle designs are rebuilt at the last speed and flows the search
            // left in place.
            technoCompr.makeDesign();
            
            // nozzles calculations according to impeded speeds // out of pressure balance
            ((TechnoSimpleTurb)technoNozzle).makeDesign();
	// inlet velocity
            double Cin = diff.getInletVelocity();
            // outlet velocity of the first nozzle
            double Cout0 = nozzle[0].getOutletVelocity();

	// Calculations of specific thrust
	// and specific fuel consumption
	//
            double airFlow = technoCompr.getFlow(); 
                // specific conditions hard setup for turbojet
            combustionFlow = airFlow; 
            if ( !combustionChamberName.equals("") ) {
            		String[] args = new String[2];
            		args[0] = "process";    args[1] = combustionChamberName;
            		Vector vProp = super.proj.getProperties(args);
                            Double f = (Double) vProp.elementAt(3);
                            combustionFlow = f.doubleValue();
                            }
            // Fuel per unit air: with airFlow 50 and combustionFlow 51, fAR is 0.02.
            double fAR = combustionFlow/airFlow - 1;
            // With Cout0 600 and Cin 265 this gives (1.02*600 - 265)/1000 = 0.347.
            double specThrust = ((1+fAR)*Cout0 - Cin)/1000.; // in kN/(kg/s)

	    thrust_value.setText(NumericUtils.formatFixedNoGrouping(specThrust,3));

            // 0.02/0.347 gives 0.05764, shown with five decimals; a specific thrust of zero gives
            // an infinite or NaN value rather than an exception, since this is double division.
            double specFuelCons = fAR / specThrust;
            fuel_value.setText(NumericUtils.formatFixedNoGrouping(specFuelCons,5));

            System.out.println("combustionFlow "+combustionFlow+" airFlow "+airFlow+" Cin "+Cin+" Cout0 "+Cout0);
        }
            // rotationSpeed holds the last speed passed to getNozzleFlow, so this field is
            // refreshed even when no solution was found.
            Nref_value.setText(NumericUtils.formatFixedNoGrouping(rotationSpeed,2));
    }

    /**
     * Routes the solver's callback by name: turbineInletPressure evaluates the pressure residue at
     * a mass flow X, and calcNozzleFlow evaluates the nozzle residue at a speed X; T is not used,
     * and any other name returns 0.
     */
    public double f_dicho(double X, double T, String fonc) {
        if ( fonc.equals("turbineInletPressure") ) return turbineInletPressureResidue(X);
        if ( fonc.equals("calcNozzleFlow") ) {
            return getNozzleFlow(X);
            }
        return 0.;
    }
    
    /**
     * The residue is zero when the compressor outlet pressure (inlet pressure times the ratio at
     * the compressor's share of this turbine flow) equals the turbine inlet pressure needed to pass
     * that flow.
     */
    double turbineInletPressureResidue(double flow) {
        double P0 = ((TechnoSimpleTurb)technoTurbine).getTurbineInletPressure(flow);
        double ratio = technoCompr.getPressureRatio(flow*reductionFactor);
        // With amontCompr.P at 0.4 and a ratio of 10, P is 4.0; against a P0 of 3.8 the residue is
        // +0.2.
        double P = amontCompr.P * ratio;
        double res = P - P0;
        return res;
    }
    
    /**
     * Residue of the outer search for speed N: matches the compressor to the turbine at that
     * speed, pushes the flows through the project and recalculates it, then compares the nozzle's
     * Stodola constant at the turbine flow with the target Kn.
     */
    double getNozzleFlow( double N ) {
        
        // reductionFactor is taken from the flows of the current designs before they change, for
        // example 50/51 ≈ 0.98, and then scales each trial turbine flow to a compressor flow.
        combustionFlow = ((ExtTechnoDesign)technoTurbine).getFlow();
        compressorFlow = technoCompr.getFlow();
        reductionFactor = compressorFlow/combustionFlow;
        // The speed is set before the inner search, which calls the compressor at every trial
        // flow.
        rotationSpeed = N;
        technoCompr.N = N;

        // The inner search brackets the turbine mass flow between the flow getMassFlow returns for
        // 1.5 and ten times that value.
        double mMin = ((TechnoSimpleTurb)technoTurbine).getMassFlow( 1.5 );
        double mMax = 10*mMin;
        // amontCompr.P is read by the residue, and amontTurb by the turbine design, so their
        // properties are refreshed before the search.
        amontCompr.getProperties();
        amontTurb.getProperties();
        // The inner bisection on turbine flow passes .01 as its last argument, where the outer
        // search passes 3.
        turbineMassFlow = NumericUtils.solveBisection(this, 0., 1., "turbineInletPressure", mMin, mMax, .01);
        ((TechnoSimpleTurb)technoTurbine).makeDesign();
        // The converged turbine flow is scaled back to the compressor side before it is pushed to
        // the processes.
        compressorFlow = turbineMassFlow*reductionFactor;
        // The flow is pushed in turn to process "0", the diffuser's component, the compressor, the
        // combustion chamber and the turbine; the combustion call also passes the turbine inlet
        // temperature.
        updateprocess("0", "Exchange", !RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, compressorFlow, !UPDATE_ETA, 0.);
        
        ((ComposantExt) ((ExtProcess)diff).tfe).setupFlow(compressorFlow);
        updateprocess(compressorName, "Compression", !RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, compressorFlow, !UPDATE_ETA, 1.);
        updateprocess(combustionChamberName, "Combustion", !RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, turbineMassFlow, UPDATE_ETA, amontTurb.T);
        updateprocess(turbineName, "Expansion", !RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, turbineMassFlow, !UPDATE_ETA, 0.);
        // The outlet pressure is rebuilt from the ratio at the final compressor flow, and the
        // compressor is then recalculated with the isentropic efficiency at that flow.
        double comprRatio = technoCompr.getPressureRatio( compressorFlow );
        avalCompr.P = amontCompr.P*comprRatio;
        avalCompr.update(!UPDATE_T,UPDATE_P, !UPDATE_X);
        double eta_is = technoCompr.getRisentr( compressorFlow );
	updateprocess(compressorName, "Compression", RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, compressorFlow, UPDATE_ETA, eta_is);    
        avalCompr.getProperties();
        // Three passes of the project calculation run before the turbine outlet point is read for
        // the nozzle.
        for ( int j=0 ; j<3 ; j++ ) super.proj.calcValdatec();

        avalTurb.getProperties();
        double nozzleConstant = ((TechnoSimpleTurb)technoNozzle).getStodolaConstant( turbineMassFlow );
        // The residue is zero when the nozzle passes the turbine flow with exactly the Kn from the
        // field; its change of sign across speeds is what the outer bisection looks for.
        double res = Kn - nozzleConstant;
        System.out.println("res "+res);
        return res;
    }

    public void readCompParameters(String ligne_data) {
       return;
    }
    
    /**
     * Saves only the last rotation speed, as a key=value pair followed by a tab.
     */
    public String saveCompParameters() {
        	String h=new StringBuffer("rotationSpeed="+NumericUtils.doubleToString(rotationSpeed)+tab).toString();
        	return(h);
    	}

}
