/*
 * Drives the design of one air-to-water heat exchanger in a fixed-layout Swing window. init builds
 * four PointValdatec points and a TechnoHx on the project, with air on the hot side and water on
 * the cold side. The "Initial settings" button runs init if it has not run yet. It then reads UA
 * from the project, runs the exchanger design and shows U, UA and the resulting area. setupPilot
 * reads saved design lines into the same TechnoHx and binds it back to the project, so init must
 * have run before it.
 */
package cyveVia;


import app.util.NumericUtils;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import app.valdatec.PilotFrame;

//------------------------------------------------------------------------
public class AirExchangerDriver extends ExtPilot {
    /**
     * Set first thing in init; the button handler uses it to build the exchanger only on its first
     * press.
     */
    boolean isInitialized=false;
    boolean isBuilt=false;
    String[] composant;
    String[] nomComposant;

    /**
     * Component name used both to build the TechnoHx and to pick out its lines in project
     * properties and saved settings; it is empty until init assigns it.
     */
    String hxName;

    String echSettings="";
    String compressorName="";

    TechnoHx technoExchanger;

    double Te,Tf,massFlow;
    double DTsurch;
    double DTssrefr;
    double Aech;
    double Uech;
    double AechReel;
    double U_ech;
    double Preservoir;
    double tauTurb;
    double DeltaHech;
    double mCpmin;
    double mCpmax;
    double NUT;
    double R;
    double epsilon;
    double AdesignEch;
    double DeltaH;
    double UAech;
    double T2;
    double Tech;
    double Pech;
    double Vech;
    double Hech;



    double mCpEau;
    double mCpAir;
    double lambdaVol;
    double N_value;
    double Vs;


    PointValdatec hotUpstream;
    PointValdatec hotDownstream;
    PointValdatec coldUpstream;
    PointValdatec coldDownstream;
    PointValdatec amontCompr;

    public String getType_2() {
        return super.type;
    }

    String tab = new String("\t");
    String ligne = new String("\n");

    /**
     * Layout is null, so every widget keeps the absolute bounds set here. The widget fields
     * declared further down already exist at this point, because field initializers run before the
     * constructor body.
     */
    public AirExchangerDriver()
    {
        super();
        setTitle("Simple heat exchanger driver");
        getContentPane().setLayout(null);
        setSize(640,590);
        setVisible(false);

        bInitialSettings.setText("Initial settings");
        bInitialSettings.setActionCommand("load");
        getContentPane().add(bInitialSettings);
        bInitialSettings.setBounds(216,24,156,36);
        JLabel10.setText("Design settings");
        getContentPane().add(JLabel10);
        JLabel10.setForeground(java.awt.Color.blue);
        JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
        JLabel10.setBounds(12,24,553,25);
        JLabel13.setText("given A Ech");
        getContentPane().add(JLabel13);
        JLabel13.setForeground(new java.awt.Color(102,102,153));
        JLabel13.setBounds(12,132,161,22);
        getContentPane().add(AdesignEch_value);
        AdesignEch_value.setBackground(java.awt.Color.white);
        AdesignEch_value.setBounds(180,132,100,24);
        JLabel15.setText("heat exchanger UA");
        getContentPane().add(JLabel15);
        JLabel15.setBounds(12,96,156,24);
        UAech_value.setSelectionColor(new java.awt.Color(204,204,255));
        UAech_value.setSelectedTextColor(java.awt.Color.black);
        UAech_value.setCaretColor(java.awt.Color.black);
        UAech_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        getContentPane().add(UAech_value);
        UAech_value.setBackground(java.awt.Color.white);
        UAech_value.setBounds(180,96,100,24);
        JLabel9.setText("calculated A Ech");
        getContentPane().add(JLabel9);
        JLabel9.setBounds(300,132,156,24);
        AcalculatedEch_value.setSelectionColor(new java.awt.Color(204,204,255));
        AcalculatedEch_value.setSelectedTextColor(java.awt.Color.black);
        AcalculatedEch_value.setCaretColor(java.awt.Color.black);
        AcalculatedEch_value.setDisabledTextColor(new java.awt.Color(153,153,153));
        AcalculatedEch_value.setEditable(false);
        getContentPane().add(AcalculatedEch_value);
        AcalculatedEch_value.setBounds(468,132,100,24);
        JLabel1.setText("heat exchanger U");
        getContentPane().add(JLabel1);
        JLabel1.setForeground(new java.awt.Color(102,102,153));
        JLabel1.setBounds(300,96,190,22);
        U_value.setEditable(false);
        getContentPane().add(U_value);
        U_value.setBounds(468,96,100,24);

        SymWindow aSymWindow = new SymWindow( this );
        this.addWindowListener( aSymWindow );
        SymAction lSymAction = new SymAction();
        bInitialSettings.addActionListener(lSymAction);

        type = "Air exchanger driver";
    }
    public String getClassDescription(){
    	return "driver for a simple heat exchanger\n\n\nauthor : J. Martin october 2010";
    }

    void setupProject(){
    }
    /**
     * Each time the window is shown, it is moved back to (50,50).
     */
    public void setVisible(boolean b)
    {
        if (b)
        {
            setLocation(50, 50);

        }
        super.setVisible(b);
    }

    /**
     * The bounds set in the constructor ignore window borders. The size is recorded before
     * super.addNotify because the insets are only known once the native peer exists. The window is
     * then grown by the insets and each component is shifted by the top-left inset.
     * fComponentsAdjusted stops a second addNotify from shifting the components twice.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    /**
     * Reacts only to closing events whose source is the driver it was built for, and hands them to
     * Thrust_WindowClosing.
     */
    static class SymWindow extends WindowAdapter
    {
        final AirExchangerDriver driver;

        SymWindow(AirExchangerDriver driver) {
            this.driver = driver;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == driver)
                driver.Thrust_WindowClosing(event);
        }
    }

    void Thrust_WindowClosing(WindowEvent event)
    {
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


    /**
     * Routes only presses of bInitialSettings to its handler and ignores all other sources.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == bInitialSettings)
                bInitialSettings_actionPerformed(event);
        }


    }

    /**
     * isInitialized is set before any other step. Each call builds new points and a new TechnoHx
     * and passes it to addTechnoVector before setupTechnoDesigns runs on vTechno, so the design
     * setup sees the exchanger just added.
     */
    public void init() {
        isInitialized=true;
        super.proj = getProjet();
        setupProject();
        
    	 hxName="Exchanger";

        hotUpstream = new PointValdatec(super.proj,"air inlet");
        hotDownstream = new PointValdatec(super.proj,"air outlet");
        coldUpstream = new PointValdatec(super.proj,"water inlet");
        coldDownstream = new PointValdatec(super.proj,"water outlet");
       
        technoExchanger = new TechnoHx(super.proj, hxName, hotUpstream, hotDownstream, coldUpstream, coldDownstream);

        super.addTechnoVector(technoExchanger);
        setupTechnoDesigns(super.vTechno);

    }    

    /**
     * Runs init lazily, then checks the project flow unit at index 0 of the "project" property
     * vector. Any unit other than "kg/s" only shows a warning; the design still runs.
     */
    void bInitialSettings_actionPerformed(ActionEvent event)
    {
        String flowUnit;

        if (isInitialized==false) {
            init();
        }
    	
    	String[] args= new String[2];

        args[0]="project";
        args[1]="";
        Vector vProp=super.proj.getProperties(args);
        flowUnit = (String) vProp.elementAt(0);
        if (!flowUnit.equals("kg/s")){
            String msg = "Watch out! the flow rate unit should be\"kg/s\".\n"+
                    "You may have discrepancies between your units \nand those used for heat exchanger design";
            JOptionPane.showMessageDialog(this,msg);
        }

        // The element at index 15 of the heatEx property vector is read as UA. The four points
        // refresh their properties before makeDesign, so the design works from current project
        // states. The area is then read back from the text field that TechnoHx filled in, and it
        // is shown formatted with precision 4.
        if (!hxName.equals("")){
        	args = new String[2];
            args[0]="heatEx";
            args[1]=hxName;
            vProp = super.proj.getProperties(args);
            
            Double f = (Double)vProp.elementAt(15);
            UAech = f.doubleValue();
            
            hotUpstream.getProperties();
            hotDownstream.getProperties();
            coldUpstream.getProperties();
            coldDownstream.getProperties();
    		
    		technoExchanger.UA = UAech;
            technoExchanger.makeDesign();
    		U_value.setText(NumericUtils.formatFixedNoGrouping(((Double)technoExchanger.getU()).doubleValue(),4));
    		UAech_value.setText(NumericUtils.formatFixedNoGrouping(UAech,4));
            AechReel = NumericUtils.parseDouble(technoExchanger.ADesign_value.getText());
            
    		AcalculatedEch_value.setText(NumericUtils.formatFixedNoGrouping(AechReel,4));
        }
    }    

    /**
     * A null argument keeps the previous technoDesignData. init always runs afterwards, so the
     * stored data is already in place when setupTechnoDesigns is called.
     */
    public void transferTechnoData(String ligne_data) {
    	if (ligne_data!=null){
    		super.technoDesignData=ligne_data;
    	}
    	init();
    }
    
    /**
     * Settings text is split into lines. A HeatEx line whose component equals hxName must be
     * followed by exactly two more lines: the first is read into techc and the second into techf.
     * If those lines are missing, nextToken throws. An ADesign_value, when present, updates both
     * this window and the TechnoHx field. Each matched component is collected as {name, type,
     * exchanger} and bound to the project once after the loop.
     */
    void setupPilot(String ligne_data) {
        String type,comp,value;
        Vector vSettings = new Vector();

        StringTokenizer st = new StringTokenizer(ligne_data, "\n");
        while (st.hasMoreTokens())
         {
            String ligne = st.nextToken();
            type = NumericUtils.findValueForKey(ligne,"compType");
            comp = NumericUtils.findValueForKey(ligne,"component");
            value = "";
            
            if ("HeatEx".equals(type)) {
            	value = NumericUtils.findValueForKey(ligne,"ADesign_value");
            	if (comp.equals(hxName)) {
            		if (value!=null) {
                		AdesignEch = NumericUtils.parseDouble(value);
            			AdesignEch_value.setText(NumericUtils.formatFixedNoGrouping(AdesignEch,4));
                		technoExchanger.ADesign_value.setText(value);
            		}
            		ligne = st.nextToken();
            		technoExchanger.techc.readCompParameters(ligne);
            		ligne = st.nextToken();
            		technoExchanger.techf.readCompParameters(ligne);
            		Object[] obj = new Object[3];
                    obj[0]=comp;
                    obj[1]=type;
                    obj[2]=technoExchanger;
            		vSettings.addElement(obj);
            	}
            }
                	
        }
        super.proj.bindTechnoDesigns(vSettings);
    }    

}
