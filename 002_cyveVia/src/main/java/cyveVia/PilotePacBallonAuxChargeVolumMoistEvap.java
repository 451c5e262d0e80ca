/*
 * Drives a heat-pump cycle that heats a water tank from moist outdoor air, and shows its inputs
 * and results in a Swing frame. init binds named project state points and creates the evaporator,
 * condenser and compressor models. bInitialSettings_actionPerformed then derives UA values, areas,
 * pressure drops, the refrigerant charge and the compressor speed or swept volume. calculatePilot
 * seeds six unknowns (condensing pressure, evaporating pressure, both UA values, subcooling and
 * mass flow) and hands them to Minpack lmdif. The solver calls fcn back; fcn rewrites the
 * refrigerant points, reruns the components and fills the residuals. Results travel between
 * methods through shared instance fields, and parameters persist as a tab-separated key=value
 * string.
 */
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
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

import app.corps.Corps;

/**
 * Implements Lmdif_fcn so the Minpack solver can call fcn with each trial vector. All solver state
 * lives in instance fields that fcn overwrites on every evaluation, and calculatePilot reads those
 * fields after the solver returns to fill the result fields.
 */
public class PilotePacBallonAuxChargeVolumMoistEvap extends ExtPilot implements Lmdif_fcn {
	/**
	 * Set by init. bInitialSettings_actionPerformed and calculatePilot both call init lazily while
	 * this flag is false.
	 */
	boolean isInitialized=false;
	boolean isBuilt=false;
	String[] composant,nomComposant, nomNozz;
	String compressorName="",evaporatorName,condenserName,evapSettings="",condSettings="",fanName,pumpName,expansionValveName;
	TechnoHx technoEvap,technoCond;
	VolumCompr technoCompr;
	/**
	 * Several of these fields are both solver unknowns and display values. The defaults for
	 * N_value and VsValue are replaced in init by the values held in the compressor model's own
	 * text fields.
	 */
	double DeltaHcond,Te,Tf,massFlow,DTsurch,DTssrefr,Aevap,Acond,AevapReel,AcondReel,UAevap,UAcond,tauCompr,DeltaHevap,
	mCpmin, mCpmax, NUT, R, epsilon,  AdesignEvap,AdesignCond,
	lambdaVol, TamontCompr,PamontCompr,DeltaH0,T2,Tevap,Pevap,Vevap,Hevap,DeltaH_NH3,Tair,rotationSpeed,
	Pcond,mCpRefrigEvap,mCpRefrigCond,mCpCalopEvap,mCpCalopCond,Tcond,a0_value=0.96,
	alpha_value= 0.038,N_value=872.7969721981,VsValue=19.9e-3,mCond,mEvap,volLigne,mLigne,mTot,residualVolume;
	/**
	 * Bound in init to the project points "4", "1", "2" and "3" of the refrigerant loop and to the
	 * named tank-water and air points. The compressor model is built from avalEvap to amontCond.
	 */
	PointValdatec amontEvap,avalEvap,amontCond,avalCond,waterInlet,inAir,waterOutlet,outAir,waterPumpOutlet,outFanAir;
	/**
	 * tab and ligne separate columns and rows in the simulation file, and tab also separates
	 * entries in the saved parameter string.
	 */
	String tab=new String("	");
	String ligne=new String("\n");
	Corps refrig;
	/**
	 * Gates only the prints in resEvap, resCond and resFlow; the other console output is
	 * unconditional.
	 */
	boolean  debug = false;
	/**
	 * Makes the two algorithm radio buttons mutually exclusive; the constructor selects the
	 * one-step button.
	 */
	final ButtonGroup groupAlgorithm = new ButtonGroup();

	/**
	 * Builds the frame with a null layout and absolute bounds and leaves it hidden. addNotify
	 * later shifts every component by the frame insets, so the coordinates here are relative to
	 * the inner area.
	 */
	public PilotePacBallonAuxChargeVolumMoistEvap () {
		type="Pilote PAC Ballon moist evap";
		setTitle( "Heat pump driver");
		getContentPane().setLayout( null );
		setSize( 640,800 );
		setVisible( false );
		// The action command "load" is not used for dispatch; SymAction routes events by their
		// source object.
		bInitialSettings.setText( "Initial settings" );
		bInitialSettings.setActionCommand( "load" );
		getContentPane().add( bInitialSettings );
		bInitialSettings.setBounds( 204, -4,156 , 36 );
		// When checked, bCalculate runs the stepped tank-heating simulation and writes a file
		// instead of a single calculation.
		jCheckSimul.setText( "Simulate tank heating" );
		jCheckSimul.setForeground( new Color( 51, 102, 51) );
		getContentPane().add( jCheckSimul );
		jCheckSimul.setBounds( 312, 354,200 , 20 );
		jCheckSimul.setSelected(false);
		JLabel6.setText( "evaporation pressure" );
		getContentPane().add( JLabel6 );
		JLabel6.setForeground( Color.red );
		JLabel6.setBounds( 324, 523, 156, 24 );
		getContentPane().add( Pevap_value );
		Pevap_value.setBounds( 492, 523, 120, 24 );
		Pevap_value.setSelectionColor( new Color( 204, 204, 255 ) );
		Pevap_value.setSelectedTextColor( Color.black );
		Pevap_value.setCaretColor( Color.black );
		Pevap_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		Pevap_value.setEditable( false );
		JLabel4.setText( "condensation pressure" );
		getContentPane().add( JLabel4 );
		JLabel4.setForeground( Color.red );
		JLabel4.setBounds( 12, 523, 156, 24 );
		Pcond_value.setSelectionColor( new Color( 204, 204, 255 ) );
		Pcond_value.setSelectedTextColor( Color.black );
		Pcond_value.setCaretColor( Color.black );
		Pcond_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		Pcond_value.setEditable( false );
		getContentPane().add( Pcond_value );
		Pcond_value.setBounds( 180, 523, 120, 24 );
		AdesignCond_value.setSelectionColor( new Color( 204, 204, 255 ) );
		AdesignCond_value.setSelectedTextColor( Color.black );
		AdesignCond_value.setCaretColor( Color.black );
		AdesignCond_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		getContentPane().add( AdesignCond_value );
		AdesignCond_value.setBounds( 480, 96, 100, 24 );
		JLabel5.setText( "set condenser area" );
		getContentPane().add( JLabel5 );
		JLabel5.setForeground( new Color( 102, 102, 153 ) );
		JLabel5.setBounds( 312, 96, 156, 24 );
		bCalculate.setText( "Calculate " );
		bCalculate.setActionCommand( "Calculate " );
		getContentPane().add( bCalculate );
		bCalculate.setBounds( 424, 0,156 , 44 );
		JLabel10.setText( "Design settings" );
		getContentPane().add( JLabel10 );
		JLabel10.setForeground( java.awt.Color.blue );
		JLabel10.setFont( new Font( "Dialog", Font.BOLD, 18 ) );
		JLabel10.setBounds( 12, 0, 553, 25 );
		UAcond_value.setSelectionColor( new Color( 204, 204, 255 ) );
		UAcond_value.setSelectedTextColor( Color.black );
		UAcond_value.setCaretColor( Color.black );
		UAcond_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		UAcond_value.setEditable( false );
		getContentPane().add( UAcond_value );
		UAcond_value.setBounds( 480, 60, 100, 24 );
		JLabel12.setText( "condenser UA" );
		getContentPane().add( JLabel12 );
		JLabel12.setBounds( 312, 60, 156, 24 );
		JLabel13.setText( "set evaporator area" );
		getContentPane().add( JLabel13 );
		JLabel13.setForeground( new Color( 102, 102, 153 ) );
		JLabel13.setBounds( 12, 96, 161, 22 );
		getContentPane().add( AdesignEvap_value );
		AdesignEvap_value.setBounds( 180, 96, 100, 24 );
		JLabel14.setText( "Rotation speed" );
		getContentPane().add( JLabel14 );
		JLabel14.setBounds( 312,261, 150,23 );
		// Placeholder only; init overwrites it with the compressor model's speed.
		Nref_value.setText("1500");
		getContentPane().add( Nref_value );
		Nref_value.setBounds( 480,261, 100, 24 );
		JLabel25.setText("tank init. temp. (°C)");
		JLabel25.setForeground( new Color( 51, 102, 51) );
		getContentPane().add( JLabel25 );
		JLabel25.setBounds( 12,450, 150,23 );
		// Tank temperature in °C. calculatePilot adds 273.15 to it to set the water inlet, so 50
		// becomes 323.15 K.
		tankT_value.setText("50");
		getContentPane().add( tankT_value );
		tankT_value.setBounds( 180, 450,100, 24 );
		JLabel16.setText("DeltaH evap");
		getContentPane().add( JLabel16 );
		JLabel16.setForeground( Color.red );
		JLabel16.setBounds( 324, 560, 144, 24 );
		DeltaHevap_value.setEditable( false );
		getContentPane().add( DeltaHevap_value );
		DeltaHevap_value.setBounds( 492, 560, 120, 24 );
		JLabel26.setText("subcooling (°C)");getContentPane().add( JLabel26 );
		JLabel26.setForeground( Color.red );
		JLabel26.setBounds( 12, 634, 144, 24 );
		subcooling_value.setEditable( false );
		getContentPane().add( subcooling_value );
		subcooling_value.setBounds( 180, 634, 120, 24 );
		JLabel24.setText("tank volume (m3)");
		JLabel24.setForeground( new Color( 51, 102, 51) );
		getContentPane().add( JLabel24 );
		JLabel24.setBounds( 12, 379, 156, 24 );
		tankVol_value.setSelectionColor( new Color( 204, 204, 255 ) );
		tankVol_value.setSelectedTextColor( Color.black );
		tankVol_value.setCaretColor( Color.black );
		tankVol_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		getContentPane().add( tankVol_value );
		tankVol_value.setBounds( 180,379, 100, 24 );
		JLabel15.setText("evaporator UA");
		getContentPane().add( JLabel15 );
		JLabel15.setBounds( 12, 60, 156, 24 );
		UAevap_value.setSelectionColor( new Color( 204, 204, 255 ) );
		UAevap_value.setSelectedTextColor( Color.black );
		UAevap_value.setCaretColor( Color.black );
		UAevap_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		UAevap_value.setEditable( false );
		getContentPane().add( UAevap_value );
		UAevap_value.setBounds( 180, 60, 100, 24 );
		JLabel1.setText("flow rate");
		getContentPane().add( JLabel1 );
		JLabel1.setForeground( Color.red );
		JLabel1.setBounds( 12, 597, 156, 24 );
		massFlow_value.setSelectionColor( new Color( 204, 204, 255 ) );
		massFlow_value.setSelectedTextColor( Color.black );
		massFlow_value.setCaretColor( Color.black );
		massFlow_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		massFlow_value.setEditable( false );
		getContentPane().add( massFlow_value );
		massFlow_value.setBounds( 180, 597, 120, 24 );
		JLabel2.setText("air init temp. (°C)");
		JLabel2.setForeground( new Color( 51, 102, 51) );
		getContentPane().add( JLabel2 );
		JLabel2.setBounds( 12, 416, 156, 24 );
		// Air temperature in °C. bInitialSettings replaces it with the project's outdoor air
		// temperature, and calculatePilot converts it back to kelvin.
		Ta_value.setText("0");
		Ta_value.setSelectionColor( new Color( 204, 204, 255 ) );
		Ta_value.setSelectedTextColor( Color.black );
		Ta_value.setCaretColor( Color.black );
		Ta_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		getContentPane().add( Ta_value );
		Ta_value.setBounds( 180, 416, 100, 24 );
		JLabel29.setText("air final temp. (°C)");
		JLabel29.setForeground( new Color( 51, 102, 51) );
		JLabel29.setBounds( 312, 416, 156, 24 );
		getContentPane().add( JLabel29 );
		airFinalTemp.setText("10");
		airFinalTemp.setSelectionColor( new Color( 204, 204, 255 ) );
		airFinalTemp.setSelectedTextColor( Color.BLACK );
		airFinalTemp.setDisabledTextColor( new Color( 153, 153, 153 ) );
		airFinalTemp.setCaretColor( Color.BLACK );
		airFinalTemp.setBounds( 480, 416,100 , 24 );
		getContentPane().add( airFinalTemp );
		JLabel3.setText("compression power");
		getContentPane().add( JLabel3 );
		JLabel3.setForeground( Color.red );
		JLabel3.setBounds( 324, 631, 156, 24);
		tauCompr_value.setSelectionColor( new Color( 204, 204, 255 ) );
		tauCompr_value.setSelectedTextColor( Color.black );
		tauCompr_value.setCaretColor( Color.black );
		tauCompr_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		tauCompr_value.setEditable( false );
		getContentPane().add( tauCompr_value );
		tauCompr_value.setBounds( 492, 631, 120, 24 );
		JLabel7.setText("DeltaH cond");
		getContentPane().add( JLabel7 );
		JLabel7.setForeground( Color.red );
		JLabel7.setBounds( 12,560 , 156, 24);
		DeltaHcond_value.setSelectionColor( new Color( 204, 204, 255 ) );
		DeltaHcond_value.setSelectedTextColor( Color.black );
		DeltaHcond_value.setCaretColor( Color.black );
		DeltaHcond_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		DeltaHcond_value.setEditable( false );
		getContentPane().add( DeltaHcond_value );
		DeltaHcond_value.setBounds( 180, 560, 120, 24 );
		JLabel8.setText("Simulation results");
		getContentPane().add( JLabel8 );
		JLabel8.setForeground( Color.red );
		JLabel8.setFont( new Font( "Dialog", Font.BOLD, 18 ) );
		JLabel8.setBounds( 12, 487, 553, 25 );
		JLabel9.setText("calculated evaporator area");
		getContentPane().add( JLabel9 );
		JLabel9.setBounds( 12,132, 156, 24 );
		AcalculatedEvap_value.setSelectionColor( new Color( 204, 204, 255 ) );
		AcalculatedEvap_value.setSelectedTextColor( Color.black );
		AcalculatedEvap_value.setCaretColor( Color.black );
		AcalculatedEvap_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		AcalculatedEvap_value.setEditable( false );
		getContentPane().add( AcalculatedEvap_value );
		AcalculatedEvap_value.setBounds( 180, 132,100, 24 );
		JLabel11.setText("calculated A Cond");
		getContentPane().add( JLabel11 );
		JLabel11.setBounds( 312, 132, 156, 24 );
		AcalculatedCond_value.setSelectionColor( new Color( 204, 204, 255 ) );
		AcalculatedCond_value.setSelectedTextColor( Color.black );
		AcalculatedCond_value.setCaretColor( Color.black );
		AcalculatedCond_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		AcalculatedCond_value.setEditable( false );
		getContentPane().add( AcalculatedCond_value );
		AcalculatedCond_value.setBounds( 480, 132,100, 24 );
		JLabel17.setText("COeff of Performance");getContentPane().add( JLabel17 );
		JLabel17.setForeground( Color.red );
		JLabel17.setBounds( 324, 595, 156, 24 );
		COP_value.setSelectionColor( new Color( 204, 204, 255 ) );
		COP_value.setSelectedTextColor( Color.black );
		COP_value.setCaretColor( Color.black );
		COP_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		COP_value.setEditable( false );
		getContentPane().add( COP_value );
		COP_value.setBounds( 492, 595, 120, 24 );
		JLabel18.setText("set refrigerant load");
		getContentPane().add( JLabel18 );
		JLabel18.setForeground( new Color( 102, 102, 153 ) );
		JLabel18.setBounds( 12, 204, 161, 22);
		// This editable field is the target charge: bInitialSettings writes the computed charge
		// here, and resLoad compares the model's charge with whatever value the field then holds.
		mTot_value.setEditable( true );
		getContentPane().add( mTot_value );
		mTot_value.setBounds( 180, 204, 100, 24 );
		JLabel19.setText("calculated refrigerant load");
		getContentPane().add( JLabel19 );
		JLabel19.setBounds( 312, 204, 156, 24 );
		mTotCalc_value.setSelectionColor( new Color( 204, 204, 255 ) );
		mTotCalc_value.setSelectedTextColor( Color.black );
		mTotCalc_value.setCaretColor( Color.black );
		mTotCalc_value.setDisabledTextColor( new Color( 153, 153, 153 ) );
		mTotCalc_value.setEditable( false );
		getContentPane().add( mTotCalc_value );
		mTotCalc_value.setBounds( 480, 204, 100, 24 );
		JLabel20.setText("residual volume (x 1.e-3)");
		getContentPane().add( JLabel20 );
		JLabel20.setForeground( new Color( 102, 102, 153 ) );
		JLabel20.setBounds( 12, 168, 161, 22);
		// The entered value is multiplied by 1.e-3 before use, so the default of 1 gives a line
		// volume of 0.001.
		residualVolume_value.setText("1");
		getContentPane().add( residualVolume_value );
		residualVolume_value.setBounds( 180, 168, 100, 24 );
		JLabel21.setText("line length load");
		getContentPane().add( JLabel21 );
		JLabel21.setForeground( new Color( 102, 102, 153 ) );
		JLabel21.setBounds( 312, 168, 161, 22 );
		mLine_value.setEditable( false );
		getContentPane().add( mLine_value );
		mLine_value.setBounds( 480, 168, 100, 24 );
		// When checked, calculatePilot seeds the pressures from saturation at the current point
		// temperatures instead of reusing the current point pressures.
		jcheckReInitialize.setText( "reinitialize");
		jcheckReInitialize.setActionCommand( "reinitialize" );
		getContentPane().add( jcheckReInitialize );
		jcheckReInitialize.setBounds( 428,297, 152, 20 );
		oneStepAlgorithm.setText( "one step algorithm");
		oneStepAlgorithm.setActionCommand( "one step algorithm" );
		getContentPane().add( oneStepAlgorithm );
		oneStepAlgorithm.setBounds( 8, 297, 168, 24 );
		twoStepAlgorithm.setText( "two steps algorithm");
		twoStepAlgorithm.setActionCommand( "two steps algorithm" );
		getContentPane().add( twoStepAlgorithm );
		twoStepAlgorithm.setBounds( 200, 297, 168, 24 );
		getContentPane().add( algorithmResults );
		algorithmResults.setBounds( 184, 320, 222, 26 );
		JLabel22.setText("Swept volume");
		getContentPane().add( JLabel22 );
		JLabel22.setBounds( 12,262, 150,23 );
		Vs_value.setText("0.001");
		getContentPane().add( Vs_value);
		Vs_value.setBounds( 180, 262, 100, 24 );
		// Checked: bInitialSettings keeps the typed speed and derives the swept volume. Unchecked:
		// it keeps the swept volume and derives the speed.
		jCheckVs.setText("calculate Vs");
		getContentPane().add( jCheckVs );
		jCheckVs.setBounds( 12, 232,266 , 20 )	;
		JLabel27.setText("Simulation parameters");
		JLabel27.setForeground( new Color( 51, 102, 51) );
		JLabel27.setFont( new Font( "Dialog", Font.BOLD, 18 ) );
		JLabel27.setBounds( 12, 350, 266, 25 );
		getContentPane().add( JLabel27 );
		JLabel28.setText("tank final temp. (°C)");
		JLabel28.setForeground( new Color( 51, 102, 51) );
		JLabel28.setBounds( 311, 450, 150, 23 );
		getContentPane().add( JLabel28 );
		tankFinalT_value.setText("50");
		tankFinalT_value.setBounds(479, 450,100,24 );
		getContentPane().add( tankFinalT_value );
		// Listeners are attached only after every component is configured. Only the two buttons
		// get the action listener.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		bInitialSettings.addActionListener(lSymAction);
		bCalculate.addActionListener(lSymAction);
		groupAlgorithm.add(oneStepAlgorithm);
		groupAlgorithm.add(twoStepAlgorithm);
		oneStepAlgorithm.setSelected(true);
	}
	/**
	 * Returns the type string set in the constructor.
	 */
	public String getType_2() { return type;}
	public String getClassDescription() {
		return "pilot for heat pump cycle with fluid load\n\n\nauthor : A. Dupont sept. 2012";
	}
	/**
	 * Empty hook that init calls before binding any state points.
	 */
	void setupProject(){
	}
	/**
	 * Each time the frame is shown it is moved to (50, 50) before being made visible.
	 */
	public void setVisible(boolean b) {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }
    /**
     * The size is captured before super.addNotify because the insets are only known once the peer
     * exists. The frame then grows by the insets and every content-pane child moves by the left
     * and top insets. For example, with top 30, left 8, bottom 8 and right 8, the frame goes from
     * 640 by 800 to 656 by 838, and a label at (12, 0) moves to (20, 30).
     */
    public void addNotify() {
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        // The flag stops a later addNotify call from shifting the components a second time.
        fComponentsAdjusted = true;
    }
    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    /**
     * Disposes the frame when the close event comes from this frame and ignores close events from
     * any other source.
     */
    class SymWindow extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == PilotePacBallonAuxChargeVolumMoistEvap.this)
                Thrust_WindowClosing(event);
        }
    }

    /**
     * Releases the frame's native resources; the pilot object and its fields remain.
     */
    void Thrust_WindowClosing(WindowEvent event) {
        dispose();
    }

    /**
     * These fields are initialised at declaration, which happens before the constructor body runs,
     * so the constructor can configure them.
     */
    JButton bInitialSettings = new JButton();
    JLabel JLabel6 = new JLabel();
    JTextField Pevap_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JTextField Pcond_value = new JTextField();
    JTextField AdesignCond_value = new JTextField();
    JLabel JLabel5 = new JLabel();
    JButton bCalculate = new JButton();
    JLabel JLabel10 = new JLabel();
    JTextField UAcond_value = new JTextField();
    JLabel JLabel12 = new JLabel();
    JLabel JLabel13 = new JLabel();
    JTextField AdesignEvap_value = new JTextField();
    JLabel JLabel14 = new JLabel();
    JTextField Nref_value = new JTextField();
    JLabel JLabel16 = new JLabel();
    JTextField DeltaHevap_value = new JTextField();
    JLabel JLabel15 = new JLabel();
    JTextField UAevap_value = new JTextField();
    JLabel JLabel1 = new JLabel();
    JTextField massFlow_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField Ta_value = new JTextField();
    JLabel JLabel3 = new JLabel();
    JTextField tauCompr_value = new JTextField();
    JLabel JLabel7 = new JLabel();
    JTextField DeltaHcond_value = new JTextField();
    JLabel JLabel8 = new JLabel();
    JLabel JLabel9 = new JLabel();
    JTextField AcalculatedEvap_value = new JTextField();
    JLabel JLabel11 = new JLabel();
    JTextField AcalculatedCond_value = new JTextField();
    JLabel JLabel17 = new JLabel();
    JTextField COP_value = new JTextField();
    JLabel JLabel18 = new JLabel();
    JTextField mTot_value = new JTextField();
    JLabel JLabel19 = new JLabel();
    JTextField mTotCalc_value = new JTextField();
    JLabel JLabel20 = new JLabel();
    JTextField residualVolume_value = new JTextField();
    JLabel JLabel21 = new JLabel();
    JTextField mLine_value = new JTextField();
    JCheckBox jcheckReInitialize = new JCheckBox();
    JRadioButton oneStepAlgorithm = new JRadioButton();
    JRadioButton twoStepAlgorithm = new JRadioButton();
    JLabel algorithmResults = new JLabel();
    JLabel JLabel22 = new JLabel();
    JLabel JLabel24 = new JLabel();
    JLabel JLabel25 = new JLabel();
    JLabel JLabel26 = new JLabel();
    JLabel JLabel27 = new JLabel();
    JLabel JLabel28 = new JLabel();
    JTextField Vs_value = new JTextField();
    JTextField subcooling_value = new JTextField();
    JTextField tankVol_value = new JTextField();
    JTextField tankT_value = new JTextField();
    JTextField tankFinalT_value = new JTextField();
    /**
     * etaIs_value and lambda_value are not placed in the content pane by the constructor. They
     * only carry text that getTauCompr writes and that the simulation log reads back.
     */
    JTextField etaIs_value = new JTextField();
    JTextField lambda_value = new JTextField();
    JCheckBox jCheckVs = new JCheckBox();
    JCheckBox jCheckSimul = new JCheckBox();
    JTextField airFinalTemp = new JTextField();
    JLabel JLabel29 = new JLabel();


    /**
     * Routes a click by comparing the event source with the two buttons; any other source is
     * ignored.
     */
    class SymAction implements ActionListener{
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == bInitialSettings)
                bInitialSettings_actionPerformed(event);
            else if (object == bCalculate)
                bCalculate_actionPerformed(event);
        }
    }


    /**
     * Binds state points and models in a fixed order. avalCond is read before its substance is
     * taken as refrig, and the substance parameters {0.5, 1.5} are applied to it. The three models
     * are registered with addTechnoVector before setupTechnoDesigns receives vTechno. The
     * compressor's swept volume and speed are then copied into this frame's fields.
     */
    public void init() {
    	// The flag is raised before any work, so a second call is skipped even if this one stops
    	// partway.
    	isInitialized=true;
    	proj=getProjet();
    	setupProject();
    	amontEvap=new PointValdatec(proj,"4");
        avalEvap=new PointValdatec(proj,"1");
        amontCond=new PointValdatec(proj,"2");
        avalCond=new PointValdatec(proj,"3");
        waterInlet=new PointValdatec(proj,"eau ballon t0");
        waterOutlet=new PointValdatec(proj,"eau ballon t1");
        inAir=new PointValdatec(proj,"air extérieur");
        outAir=new PointValdatec(proj,"air refroidi");
        avalCond.getProperties();
    	refrig=avalCond.lecorps;
    	double params[]={0.5,1.5};
		refrig.setSubstanceParameters(params );
        outFanAir=new PointValdatec(proj,"sortie ventilateur");
        outFanAir.getProperties();
        evaporatorName="évaporateur";
        compressorName="compresseur";
        condenserName="condenseur";
        expansionValveName="détendeur";
        fanName="ventilateur";
        technoEvap=new TechnoMoistAirEvaporator(proj,evaporatorName,outFanAir,outAir,amontEvap,avalEvap);
        addTechnoVector(technoEvap);
	    technoCond=new TechnoCondensor(proj,condenserName,amontCond,avalCond,waterInlet,waterOutlet);
	    addTechnoVector(technoCond);
	    technoCompr=new VolumCompr(proj,compressorName,avalEvap,amontCond);
	    addTechnoVector(technoCompr);
	    setupTechnoDesigns(vTechno);
	    // Vs is shown with 8 decimals because values of the order of 19.9e-3 would lose digits at
	    // 4; the speed is shown with 4.
	    VsValue=NumericUtils.parseDouble(technoCompr.Vs_value.getText());
	    Vs_value.setText(NumericUtils.formatFixedNoGrouping(VsValue,8));
	    N_value=NumericUtils.parseDouble(technoCompr.N_value.getText());
	    Nref_value.setText(NumericUtils.formatFixedNoGrouping(N_value,4));
    }
	/**
	 * Derives design quantities from the current project state. In the evaporator block, the
	 * heatEx property vector gives UA at index 15 and the hot fluid name at index 0. That fluid's
	 * process vector gives the heat at index 4, which is negated so the evaporator duty is
	 * positive. Each capacity rate is the duty divided by a temperature difference; for example, 5
	 * kW over a 5 K air drop gives 1 kW/K. makeDesign then supplies the real area and the pressure
	 * drops.
	 */
	void bInitialSettings_actionPerformed(ActionEvent event){
		if (isInitialized==false) init();
		if (evaporatorName.equals("")==false ) {
			//calcul de la puissance thermique disponible à l'evaporateur
			String[] args=new String[2];
			args[0]="heatEx";
			args[1]=evaporatorName;
			Vector vProp=proj.getProperties(args);
			Double f = (Double) vProp.elementAt(15);
			UAevap=f.doubleValue();
	    	String fluideChaud=(String) vProp.elementAt(0);
	    	args[0]="process";
			args[1]=fluideChaud;
	    	vProp=proj.getProperties(args);
	    	f = (Double) vProp.elementAt(4);
	        double DeltaH=-f.doubleValue();
	        amontEvap.getProperties();avalEvap.getProperties();
	        // Superheat is taken from the evaporator outlet point; fcn reuses it unchanged in
	        // every evaluation.
	        DTsurch=avalEvap.DTsat;
	        waterInlet.getProperties();waterOutlet.getProperties();
	        outFanAir.getProperties();
	        // Tf holds the fan outlet temperature that the reinitialize branch of calculatePilot
	        // uses.
	        Tf=outFanAir.T;
	        mCpCalopEvap=DeltaH/(outFanAir.T-outAir.T);
	        mCpRefrigEvap=DeltaH/(avalEvap.T-amontEvap.T);
	        DeltaHevap=DeltaH;
	        UAevap_value.setText(NumericUtils.formatFixedNoGrouping(UAevap,4));
	        technoEvap.makeDesign() ;
	        AevapReel=NumericUtils.parseDouble(technoEvap.ADesign_value.getText());
	        AcalculatedEvap_value.setText(technoEvap.ADesign_value.getText());
	        // These pressure drops are read only here and inside fcn; when evaporatorName is empty
	        // they keep their previous values, which start at zero.
	        dPevap=technoEvap.techf.getPressureDrop()*dPmult;
	        dPair=technoEvap.techc.getPressureDrop()*dPmult;
	    }
		// The condenser block takes the cold fluid from index 1 and does not negate that fluid's
		// process heat at index 4.
		if (condenserName.equals("")==false ) {
			//calcul de la puissance thermique demandée au condenseur
			String[] args=new String[2];
			args[0]="heatEx";
			args[1]=condenserName;
			Vector vProp=proj.getProperties(args);
			Double f = (Double) vProp.elementAt(15);
			UAcond=f.doubleValue();
	    	String fluideFroid=(String) vProp.elementAt(1);
	    	args[0]="process";
			args[1]=fluideFroid;
	    	vProp=proj.getProperties(args);
	        f = (Double) vProp.elementAt(4);
	        double DeltaH=f.doubleValue();
	        avalCond.getProperties();amontCond.getProperties();
	        DTssrefr=avalCond.DTsat;
	        mCpCalopCond=DeltaH/(waterOutlet.T-waterInlet.T);
	        mCpRefrigCond=DeltaH/(amontCond.T-avalCond.T);
	        UAcond_value.setText(NumericUtils.formatFixedNoGrouping(UAcond,4));
	        technoCond.makeDesign() ;
	        AcondReel=NumericUtils.parseDouble(technoCond.ADesign_value.getText());
	        AcalculatedCond_value.setText(technoCond.ADesign_value.getText());
	        //calcul des pertes de charge fluide
	        dPcond=technoCond.techc.getPressureDrop()*dPmult;
	        dPwater=technoCond.techf.getPressureDrop()*dPmult;
	        System.out.println("dPevap: "+dPevap+", dPcond "+dPcond);
	        //calcul de la recharge
	    	mEvap=technoEvap.techf.getFluidLoad();
	    	mCond=technoCond.techc.getFluidLoad();
	    	residualVolume=NumericUtils.parseDouble(residualVolume_value.getText());
	    	volLigne=residualVolume*1.e-3;
	    	mLigne=volLigne/avalCond.V;
	    	mLine_value.setText(NumericUtils.formatFixedNoGrouping(mLigne,4));
	    	mTot=mCond+mEvap+mLigne;
	    	mTot_value.setText(NumericUtils.formatFixedNoGrouping(mTot,4));
	    	System.out.println("mEvap: "+mEvap+", mCond "+mCond+", mLigne "+mLigne+", mTot "+mTot);
	    }
		// The compressor's process vector gives the mass flow at index 3. Indices 1 and 2 hold its
		// upstream and downstream point names.
		if (compressorName.equals("")==false ) {
			//caractéristiques du compresseur
	    	String[] args=new String[2];
			args[0]="process";
			args[1]=compressorName;
	    	Vector vProp=proj.getProperties(args);
			String amont=(String) vProp.elementAt(1);
			String aval=(String) vProp.elementAt(2);
			Double f = (Double) vProp.elementAt(3);
			massFlow=f.doubleValue();
	        lambdaVol=technoCompr.getLambdaVol();
	        // The flow balance is m = N·Vs·lambda/(60·v), solved here for one unknown. With m =
	        // 0.05 kg/s, v = 0.05 m3/kg, Vs = 0.0199 and lambda = 0.8, the speed is
	        // 0.15/0.0199/0.8 ≈ 9.42.
	        if (jCheckVs.isSelected()==false) {
	        	//on utilise Vs comme paramètre
	        	N_value=massFlow*60*avalEvap.V/VsValue/lambdaVol;
	        	technoCompr.setN(N_value);
	        	Nref_value.setText(NumericUtils.formatFixedNoGrouping(N_value,4));
	        }
	        else {
	        	// Same balance solved for Vs. With N = 1500 and the other values as above, Vs =
	        	// 0.15/1500/0.8 = 1.25e-4.
	        	N_value=NumericUtils.parseDouble(Nref_value.getText());
	        	technoCompr.setN(N_value);
	        	VsValue=massFlow*60*avalEvap.V/N_value/lambdaVol ;
	        	technoCompr.setVs(VsValue);
	        	Vs_value.setText(NumericUtils.formatFixedNoGrouping(VsValue,8));
	        }
	    }
		// The initial air field is set from the outdoor point in °C, and the final air temperature
		// starts equal to it.
		inAir.getProperties();
		Tair=inAir.T;
	    Ta_value.setText(NumericUtils.formatFixedNoGrouping(Tair-273.15,4));
	    airFinalTemp.setText(Ta_value.getText());
		// The fan outlet pressure is the inlet pressure plus dPair. The fan process is then
		// recalculated so that outFanAir carries the air-side drop the evaporator design reported.
		outFanAir.P=inAir.P+dPair;
        outFanAir.update(!UPDATE_T, UPDATE_P, !UPDATE_X );
        updateprocess(fanName, "Compression", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW, 0., !UPDATE_ETA, 0.);
        outFanAir.getProperties();
	}
	/**
	 * With the simulation box unchecked, this runs one calculatePilot. Checked, it writes a header
	 * and a first row whose duration is 0. It then heats the tank in 2 °C steps, at most 20 of
	 * them, re-solving the cycle at each step and logging a row. Results go to simulation.txt in
	 * the working directory. Exceptions are printed, and the writer is closed again in finally.
	 */
	void bCalculate_actionPerformed(ActionEvent event){
		if (jCheckSimul.isSelected()){
			FileWriter out=null;
			try {
			    //sauvegarde des résultats de simulation dans un fichier simulation.txt du répertoire courant
			    final File fich2 = new File ("simulation.txt");
			    out = new FileWriter(fich2);
			    char[] data = new char[1000];
			    String h=new String();
				h=new String("simulation results")+ligne;
				h+="tankT"+tab+"Tair (°C)"+tab+"Pevap (bar)"+tab+"Pcond (bar)"+tab+"COP"+tab+"massFlow (kg/s)"+tab
				+"DeltaHevap (kW)"+tab+"DeltaHcond (kW)"+tab+"UAevap"+tab+"UAcond"+tab+"etaIs"+tab+"lambda"+tab
				+"dPevap"+tab+"dPcond"+tab+"DTssrefr"+tab+"duration (h)"+ligne;
				double duration=0.;
				//calcul de la durée de chauffage
				double finalTair=NumericUtils.parseDouble(airFinalTemp.getText());
				double initTair=NumericUtils.parseDouble(Ta_value.getText());
				double ecartTballon=NumericUtils.parseDouble(tankFinalT_value.getText())-NumericUtils.parseDouble(tankT_value.getText());
				// Spreads the air temperature rise over the 2 °C tank steps. With air going from 0
				// to 10 °C and the tank from 50 to 60 °C, dtAir = 10/10·2 = 2 °C per step. Equal
				// tank start and end temperatures make the divisor zero, giving an infinite or NaN
				// step.
				double dtAir=(finalTair-initTair)/ecartTballon*2.;
				h+=NumericUtils.parseDouble(tankT_value.getText())+tab+NumericUtils.parseDouble(Ta_value.getText())+tab+Pevap_value.getText()+tab+Pcond_value.getText()
				  +tab+COP_value.getText()+tab+massFlow_value.getText()+tab+DeltaHevap_value.getText()+tab
				  +DeltaHcond_value.getText()+tab+UAevap_value.getText()+tab+UAcond_value.getText()+tab
				  +etaIs_value.getText()+tab+lambda_value.getText()+tab+dPevap+tab+dPcond+tab+DTssrefr+tab+duration+ligne;
				// The loop rewrites tankT_value and Ta_value, so after a run the fields show the
				// last step, and a second run starts from there.
				for (int i=0; i<20;i++) {
					double t_init=NumericUtils.parseDouble(tankT_value.getText())+2.;
					tankT_value.setText(NumericUtils.formatFixedNoGrouping(t_init,4));
					double tair=NumericUtils.parseDouble(Ta_value.getText())+dtAir;
					Ta_value.setText(NumericUtils.formatFixedNoGrouping(tair,4));
					calculatePilot();
					// Heating time for 2 K of tank water, in hours. The volume in m3 times 1000
					// kg/m3 and the duty in kW times 1000 cancel out. For example, 0.2 m3 at a 2
					// kW condenser duty gives 2·0.2·4185/2/3600 ≈ 0.2325 h.
					duration+=2.*NumericUtils.parseDouble(tankVol_value.getText())*4185./NumericUtils.parseDouble(DeltaHcond_value.getText())/3600.;
					h+=t_init+tab+tair+tab+Pevap_value.getText()+tab+Pcond_value.getText()
					  +tab+COP_value.getText()+tab+massFlow_value.getText()+tab+DeltaHevap_value.getText()+tab
					  +DeltaHcond_value.getText()+tab+UAevap_value.getText()+tab+UAcond_value.getText()+tab
					  +etaIs_value.getText()+tab+lambda_value.getText()+tab+dPevap+tab+dPcond+tab+DTssrefr+tab+duration+ligne;
					// Stops once the tank has reached the final temperature; in the example above,
					// that is after the fifth step, at 60 °C.
					if (t_init>=NumericUtils.parseDouble(tankFinalT_value.getText())) break;
				}
				data=h.toCharArray();
				int data_length = h.length();
				// Write text to the file
				out.write(data, 0, data_length);
				out.flush();
				out.close();
			}catch (Exception e){e.printStackTrace();System.out.println(e);}
			finally {if (out!=null) try {out.close();} catch (Exception e2){e2.printStackTrace();}}
		}
		else calculatePilot();
	}
	/**
	 * Reads the design areas, speed and swept volume from the fields, sets the air and tank-water
	 * temperatures, and refreshes the fan and the four refrigerant points. It then seeds the
	 * solver vector and runs lmdif once, or twice with tighter tolerances when two steps are
	 * selected. The final state left in the fields by the last fcn call is copied to the display.
	 */
	public void calculatePilot() {
		if (isInitialized==false) init();
	    AdesignEvap=NumericUtils.parseDouble(AdesignEvap_value.getText());
	    AdesignCond=NumericUtils.parseDouble(AdesignCond_value.getText());
	    N_value=NumericUtils.parseDouble(Nref_value.getText());
	    technoCompr.setN(N_value);
	    VsValue=NumericUtils.parseDouble(Vs_value.getText());
	    technoCompr.setVs(VsValue);
	    Tair=NumericUtils.parseDouble(Ta_value.getText())+273.15;
	    inAir.T=Tair;inAir.update(UPDATE_T, !UPDATE_P, !UPDATE_X);
	    inAir.getProperties();
        //température de l'eau d'échauffement en fonction de la température de l'air
	    double a3=0.,a2=-0.6,a1=52.;
	    double Tchauff=a1+a2*(Tair-273.15)+a3*(Tair-273.15)*(Tair-273.15)+273.15;
	    // The water inlet temperature is taken from the tank field, so the simulation loop
	    // controls it step by step.
	    Tchauff=NumericUtils.parseDouble(tankT_value.getText())+273.15;
	    waterInlet.T=Tchauff;waterInlet.update(UPDATE_T, UPDATE_P, !UPDATE_X);
	    outFanAir.P=inAir.P+dPair;
        outFanAir.update(!UPDATE_T, UPDATE_P, !UPDATE_X );
        updateprocess(fanName, "Compression", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW, 0., !UPDATE_ETA, 0.);
        outFanAir.getProperties();
        amontEvap.getProperties();avalEvap.getProperties();amontCond.getProperties();avalCond.getProperties();
        DTsurch=avalEvap.DTsat;
        DTssrefr=avalCond.DTsat;
        algorithmResults.setText("");
        // Reinitialize seeds both pressures from saturation, at quality 1, at the current
        // condenser outlet and evaporator inlet temperatures. Otherwise the pressures of the last
        // solution are reused, which usually starts closer to the answer.
        if (jcheckReInitialize.isSelected()==true){
		    //initialisation
	        Pcond=1.2*refrig.getSatPressure(avalCond.T,1.);
	        Tevap=Tf-12.;
	        Pcond=refrig.getSatPressure(avalCond.T,1.) ;
	        Pevap=refrig.getSatPressure(amontEvap.T,1.) ;
        }
        else {
        	Pcond=avalCond.P;Pevap=amontEvap.P;
        	}
        System.out.println("  Pcond "+Pcond+" Pevap "+Pevap);
        System.out.println("UAevap : \t"+UAevap+"\t Aréel \t"+NumericUtils.parseDouble(technoEvap.ADesign_value.getText())+"\t technoEvap.UA \t"+technoEvap.UA);
        System.out.println("UAcond : \t"+UAcond+"\t Aréel \t"+NumericUtils.parseDouble(technoCond.ADesign_value.getText())+"\t technoCond.UA \t"+technoCond.UA);
        // Minpack_f77 uses Fortran-style 1-based arrays, so each array is one longer than m or n
        // and index 0 is unused.
        int m = 6,n = 6;
        double[] fvec = new double[m+1];
        double[] x = new double[n+1];
        int[]lwa=new int[2],
        iflag=new int[2];
        // fcn unpacks the vector in this same order; any change here must match fcn.
        x[1]=Pcond; x[2]=Pevap;x[3]=UAcond;x[4]=UAevap;x[5]=DTssrefr;x[6]=massFlow;
        // One call at the starting point gives the initial residual norm that is printed for
        // comparison.
        fcn(m,n,x,fvec,iflag);
        double residu0=Minpack_f77.enorm_f77( m, fvec );
        nfev=0;njev=0;nfev2=0;njev2=0;
        double epsi=5.e-4,epsfcn=1.e-6;
        // The two-step mode uses a looser first pass (1.e-3) and then refines the result from that
        // point.
        if (twoStepAlgorithm.isSelected()) epsi=1.e-3;
        // lmdif2_f77 updates x and fvec in place, and its termination code comes back in lwa[1].
        Minpack_f77.lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn,lwa);
        double residu1=Minpack_f77.enorm_f77( m, fvec );

        System.out.println();
        System.out.println(" Initial L2 norm of the residuals: "+ residu0);
        System.out.println("Final L2 norm of the residuals: "+ residu1);
        System.out.println("Number of function evaluations: "+ nfev);
        System.out.println("Number of Jacobian evaluations: "+ njev);
        System.out.println( "Info value: "+ lwa[1]);
        System.out.println( "Final approximate solution: "+ x[1] +
            ", "+ x[2] +", "+ x[3] );
        System.out.println();
        algorithmResults.setText("Algorithm precision: "+NumericUtils.formatFixedNoGrouping(residu1,8));
    	// deuxième passée pour des paramètres de convegence plus fins
    	if  (twoStepAlgorithm.isSelected()){
    		// The second pass restarts from the x left by the first pass, with tolerance 5.e-5 and
    		// a finer finite-difference step of 1.e-9.
    		epsi=5.e-5;epsfcn=1.e-9;
    		Minpack_f77.lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn, lwa);
    		residu1=Minpack_f77.enorm_f77( m, fvec );

    		System.out.println();
    		System.out.println(" Initial L2 norm of the residuals: "+ residu0);
    		System.out.println("Final L2 norm of the residuals: "+ residu1);
    		System.out.println("Number of function evaluations: "+ nfev);
    		System.out.println("Number of Jacobian evaluations: "+ njev);
    		System.out.println( "Info value: "+ lwa[1]);
    		System.out.println( "Final approximate solution: "+ x[1] +
    				", "+ x[2] +", "+ x[3] );
    		System.out.println();
    		algorithmResults.setText("Algorithm precision: "+NumericUtils.formatFixedNoGrouping(residu1,8));
    	}
   		UAevap_value.setText(NumericUtils.formatFixedNoGrouping(UAevap,4));
   		UAcond_value.setText(NumericUtils.formatFixedNoGrouping(UAcond,4));
   		AcalculatedEvap_value.setText(technoEvap.ADesign_value.getText());
	    AcalculatedCond_value.setText(technoCond.ADesign_value.getText());
	    // COP is the condenser duty over the compressor power; for example, 6 kW over 1.5 kW gives
	    // 4.
	    COP_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHcond/tauCompr,4));
	    DeltaHevap_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHevap,4));massFlow_value.setText(NumericUtils.formatFixedNoGrouping(massFlow,6));
	    DeltaHcond_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHcond,4));Pevap_value.setText(NumericUtils.formatFixedNoGrouping(Pevap,4));
	    // The displayed condensing pressure is the condenser outlet pressure, which fcn sets to
	    // Pcond minus half of dPcond, not the solver's Pcond.
	    Pcond_value.setText(NumericUtils.formatFixedNoGrouping(avalCond.P,4));
	    tauCompr_value.setText(NumericUtils.formatFixedNoGrouping(tauCompr,4));
	    subcooling_value.setText(NumericUtils.formatFixedNoGrouping(DTssrefr,4));
	}
	/**
	 * Tells the user that the calculation was stopped. It then runs the project calculation three
	 * times, alternates the evaporator and condenser recalculations three times each so each sees
	 * the other's update, and redisplays the current fields. Mass flow is shown here with 4
	 * decimals instead of 6.
	 */
	public void stopPilotCalculations() {
		String message="calculations aborted by user";
		JOptionPane.showMessageDialog( this,
		        message);
		algorithmResults.setText("Calculations aborted by the user");
		for (int j=0;j<3;j++) proj.calcValdatec();
		updateHx(evaporatorName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
		updateHx(condenserName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
		updateHx(evaporatorName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
		updateHx(condenserName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
		updateHx(evaporatorName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
		updateHx(condenserName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
		UAevap_value.setText(NumericUtils.formatFixedNoGrouping(UAevap,4));
   		UAcond_value.setText(NumericUtils.formatFixedNoGrouping(UAcond,4));
   		AcalculatedEvap_value.setText(technoEvap.ADesign_value.getText());
	    AcalculatedCond_value.setText(technoCond.ADesign_value.getText());
	    COP_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHcond/tauCompr,4));
	    DeltaHevap_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHevap,4));massFlow_value.setText(NumericUtils.formatFixedNoGrouping(massFlow,4));
	    DeltaHcond_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHcond,4));Pevap_value.setText(NumericUtils.formatFixedNoGrouping(Pevap,4));
	    Pcond_value.setText(NumericUtils.formatFixedNoGrouping(avalCond.P,4));
	    tauCompr_value.setText(NumericUtils.formatFixedNoGrouping(tauCompr,4));
	}
	/**
	 * Equals 2^-52, the spacing of doubles near 1.
	 */
	static final double epsmch = 2.22044604926e-16 ;
    /**
     * nfev and njev count the fcn calls made for function values and for the Jacobian, as
     * signalled by iflag[1]. calculatePilot zeroes them before each solve.
     */
    int nfev = 0, njev = 0, nfev2 = 0, njev2 = 0;
    /**
     * Pressure drops scaled by dPmult when read from the models. Inside fcn, dPcond is split
     * equally between the condenser inlet and outlet, and dPevap is taken in full at the
     * evaporator outlet.
     */
    double dPevap,dPcond,dPair,dPwater,dPmult=1.;

  //*****************************************************************************
    double resAevap(){
    	//résidu sur la surface de l'évaporateur
    	UAevap_value.setText(NumericUtils.formatFixedNoGrouping(UAevap,4));
    	// technoEvap.A is current only because fcn calls makeDesign before this residual is
    	// evaluated.
    	AevapReel=technoEvap.A;
    	AcalculatedEvap_value.setText(NumericUtils.formatFixedNoGrouping(AevapReel,4));
    	double z=AevapReel-AdesignEvap ;
    	System.out.println("resAevap: "+z+", "+UAevap+", "+UAcond);
    	System.out.println() ;
    	// Relative difference against the mean area. A real area of 12 against a design of 10
    	// gives 2·2/22 ≈ 0.182, and the residual is zero when they match.
    	z=2.*z/(AevapReel+AdesignEvap) ;
    	return z;
    }
    //*****************************************************************************
    double resAcond(){
    	//résidu sur la surface du condenseur
    	UAcond_value.setText(NumericUtils.formatFixedNoGrouping(UAcond,4));
    	AcondReel=technoCond.A;
    	AcalculatedCond_value.setText(NumericUtils.formatFixedNoGrouping(AcondReel,4));
    	// Same relative form as the evaporator residual, based on the condenser area updated by
    	// makeDesign in fcn.
    	double z=AcondReel-AdesignCond ;
    	System.out.println("resAcond: "+z+", "+UAevap+", "+UAcond);
    	z=2.*z/(AcondReel+AdesignCond) ;
    	return z;
    }
    //*****************************************************************************
    double resLoad(){
    	//calcul la charge des composants
    	mEvap=technoEvap.techf.getFluidLoad();
    	System.out.println("mEvap: "+mEvap);
    	mCond=technoCond.techc.getFluidLoad();
    	mLigne=volLigne/avalCond.V;
    	mLine_value.setText(NumericUtils.formatFixedNoGrouping(mLigne,4));
    	System.out.println("mCond "+mCond+", mLigne "+mLigne+", mTot "+mTot);
    	//on recalcule le volume de la ligne
    	residualVolume=NumericUtils.parseDouble(residualVolume_value.getText());
    	volLigne=residualVolume*1.e-3;
    	mLigne=volLigne/avalCond.V;
    	mLine_value.setText(NumericUtils.formatFixedNoGrouping(mLigne,4));
    	// The target charge is the text of mTot_value, whether it was computed by bInitialSettings
    	// or typed by the user.
    	mTot=NumericUtils.parseDouble(mTot_value.getText());
    	double load=mCond+mEvap+mLigne;
    	mTotCalc_value.setText(NumericUtils.formatFixedNoGrouping(load,4));
    	double res=mTot-load;
    	System.out.println("resLoad: "+res+", DTssrefr "+DTssrefr);
    	System.out.println() ;
    	// For example, a target of 2.0 kg against a computed load of 1.8 kg gives 2·0.2/3.8 ≈
    	// 0.105.
    	res=2.*res/(mTot+load);
    	return res;
    }
    //*****************************************************************************
    double getDeltaHEvap(){
    	 // Evaporator duty is the mass flow times the enthalpy rise from the condenser outlet
    	 // state to the evaporator outlet. For example, 0.05·(400 − 250) = 7.5 in the enthalpy
    	 // units of the points.
    	 return massFlow*(avalEvap.H-avalCond.H);

    }
    //*****************************************************************************
    double resEvap(){
    	//résidu de l'égalité entre le débit d'air et le débit réfrigérant de l'évaporateur
    	mCpRefrigEvap=DeltaHevap/DTsurch;
    	double []res=NumericUtils.epsi_NUT(mCpRefrigEvap,mCpCalopEvap,UAevap);
    	epsilon=res[0];
    	mCpmin=res[1];
    	// Zero when the duty equals epsilon·mCpmin·(air inlet − Tevap). With air at 275 K, Tevap
    	// 265 K, epsilon 0.5, mCpmin 1 and a duty of 6, Tetab = 265 − 275 + 12 = 2.
    	double Tetab=Tevap-outFanAir.T+DeltaHevap/epsilon/mCpmin ;
    	if (debug) System.out.println("resEvap: "+Tetab+", "+Tcond+", "+Tevap+", "+massFlow);
    	// Divides by the sum of the two temperatures; in the example above, 2·2/(265 + 275 − 12) ≈
    	// 0.0076.
    	Tetab=2.*Tetab/(Tevap+outFanAir.T-DeltaHevap/epsilon/mCpmin) ;
    return Tetab;
    }
    //*****************************************************************************
    double getTauCompr(){
    	//instanciation de la compression qui donne la température aval des fluides réfrigérants
    	//et la puissance de compression
    	double eta_is=technoCompr.getRisentr();
    	double lambda=technoCompr.getLambdaVol();
    	etaIs_value.setText(NumericUtils.doubleToString(eta_is));
    	lambda_value.setText(NumericUtils.doubleToString(lambda));
    	System.out.println(" eta_is " +eta_is+"  Paval "+technoCompr.aval.P+" Pamont "+technoCompr.amont.P);
    	// Runs the compression at the current mass flow and efficiency. amontCond is then re-read
    	// because the compressor rewrites its outlet state, and the power is read at index 4 of
    	// the process vector.
    	updateprocess(compressorName, "Compression", RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow, UPDATE_ETA, eta_is);
        amontCond.getProperties();
        String[] args=new String[2];
        args[0]="process";
        args[1]=compressorName;
        Vector vProp=proj.getProperties(args);
    	Double f = (Double) vProp.elementAt(4);
    	tauCompr=f.doubleValue();
    	return tauCompr;
    	}
    //*****************************************************************************
    double resFlow(){
    	//résidu sur le flux dans la boucle
    	Vevap=avalEvap.V;
    	// Pressure ratio from discharge to suction; for example, 18 over 4 gives 4.5.
    	double rCompr=amontCond.P/avalEvap.P;
    	double y=technoCompr.getMassFlow(Vevap, rCompr);
    	double z=massFlow-y;
    	if (debug) System.out.println("resFlow: "+z+", "+Tcond+", "+Tevap+", "+massFlow);
    	// Relative mismatch between the current mass flow and the compressor's flow at this
    	// suction volume and ratio.
    	z=2.*z/(massFlow+y);
    	return z;
    }
    //*****************************************************************************
    double resCond(){
        //résidu de l'égalité entre le débit d'eau et le débit réfrigérant du condenseur
        //calcul du delta température à l'eau des deux fluides par rapport à une température de sortie calculée
    	mCpRefrigCond=DeltaHcond/(amontCond.T-(Tcond+DTssrefr));

        // mCpRefrigCond, just above, divides the duty by the drop from the compressor discharge
        // temperature to Tcond plus subcooling.
        double []res=NumericUtils.epsi_NUT(mCpRefrigCond,mCpCalopCond,UAcond);
    	epsilon=res[0];
    	mCpmin=res[1];
    	// The inlet temperature implied by epsilon-NTU, from the cold-side inlet (the tank water).
    	// The outlet follows by removing DeltaHcond/mCpRefrigCond.
    	double Tentree_refrig=waterInlet.T+DeltaHcond/epsilon/mCpmin;
    	double Tsortie_refrig=Tentree_refrig-DeltaHcond/mCpRefrigCond;
    	// Zero when the computed refrigerant outlet, corrected by the subcooling, lands on the
    	// saturation-based Tcond.
    	double z=Tcond-(Tsortie_refrig-DTssrefr);
    	if (debug) System.out.println("resCond: "+z+", "+Tcond+", "+Tevap+", "+massFlow);
    	z=2.*z/(Tcond+Tsortie_refrig-DTssrefr);
        return z;
    }
    //*****************************************************************************
	public void fcn(int m, int n, double[] x, double[] fvec, int [] iflag)
	{
	     // Counts evaluations by kind: iflag[1] is 1 for function values and 2 for Jacobian
	     // columns.
	     if( iflag[1]==1 ) nfev ++;
	     else if( iflag[1] == 2 ) njev ++;
	     Pcond=x[1];
	     Pevap=x[2];
	     // A non-positive trial UA is ignored, so the previous UA stays in use for this
	     // evaluation.
	     if (x[3]>0.) UAcond=x[3];
	     if (x[4]>0.) UAevap=x[4];
	     DTssrefr=x[5];
	     massFlow=x[6];
	     // Tcond sits 0.1 K above saturation at Pcond.
	     Tcond=refrig.getSatTemperature(Pcond,1.)+0.1;
		 avalCond.T=Tcond+DTssrefr;
		 // The condenser outlet is at Pcond minus half of dPcond. With Pcond 18 and dPcond 0.4,
		 // the outlet is at 17.8 and the inlet, set below, at 18.2.
		 avalCond.P=Pcond-dPcond/2.;
		 // The outlet temperature is saturation at the outlet pressure plus DTssrefr, and DTsat is
		 // set to the same value so the point update keeps both consistent.
		 avalCond.T=refrig.getSatTemperature(avalCond.P,1.)+DTssrefr;
		 avalCond.DTsat=DTssrefr;
		 avalCond.update(UPDATE_T, UPDATE_P, !UPDATE_X , false, UPDATE_DTSAT, false,"",0.);
		 avalCond.getProperties();
		 // evaporator inlet temperature from the refrigerant quality
		 double Tevap_in=refrig.getSatTemperature(Pevap,amontEvap.X);
		 Tevap=Tevap_in;
		 amontEvap.P=Pevap;amontEvap.T=Tevap_in;amontEvap.update(UPDATE_T, UPDATE_P, !UPDATE_X );
         amontEvap.getProperties();
		 // The evaporator outlet pressure is Pevap minus the full dPevap, and its temperature adds
		 // the fixed superheat DTsurch from bInitialSettings.
		 avalEvap.P=Pevap-dPevap;
	     avalEvap.T=refrig.getSatTemperature(Pevap-dPevap, 1.)+DTsurch;
	     avalEvap.DTsat=DTsurch;
	     avalEvap.update(UPDATE_T, UPDATE_P, !UPDATE_X , false, UPDATE_DTSAT, false,"",0.);
	     avalEvap.getProperties();
	     // The condenser inlet temperature is set 0.1 K above saturation at Pcond; getTauCompr
	     // later rewrites this point when the compression is run.
	     double Tcond_in=refrig.getSatTemperature(Pcond,1.)+0.1;
	     amontCond.P=Pcond+dPcond/2.;
	     amontCond.T=Tcond_in;
	     amontCond.update(UPDATE_T, UPDATE_P, !UPDATE_X);
         amontCond.getProperties();

         Vevap=avalEvap.V;
       	 double rCompr=amontCond.P/avalEvap.P;
       	 // calcul détendeur
         massFlow=technoCompr.getMassFlow(Vevap, rCompr);
         updateprocess(expansionValveName, "Throttle", RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, massFlow, !UPDATE_ETA, 1.);
         avalEvap.getProperties();
         updateprocess(evaporatorName, "Exchange", RECALCULATE, !IS_SET_FLOW, UPDATE_FLOW, massFlow, !UPDATE_ETA, 1.);
         DeltaHevap=getDeltaHEvap();
         // Energy balance: the condenser duty is the evaporator duty plus the compressor power, so
         // getTauCompr must run after getDeltaHEvap.
         DeltaHcond=DeltaHevap+getTauCompr();
         fvec[1]=resEvap() ;
         fvec[2]=resCond() ;
         fvec[3]=resFlow() ;
         // The project is solved three times, and the two exchangers are updated in alternation
         // three times each, so a change in one reaches the other.
         for (int j=0;j<3;j++) proj.calcValdatec();
         updateHx(evaporatorName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
         updateHx(condenserName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
         updateHx(evaporatorName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
         updateHx(condenserName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
         updateHx(evaporatorName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
         updateHx(condenserName,RECALCULATE,!UPDATE_UA,0.,!UPDATE_EPSI,0.0,!UPDATE_DTMIN,0.);
         amontEvap.getProperties();avalEvap.getProperties();amontCond.getProperties();avalCond.getProperties();
         waterInlet.getProperties();waterOutlet.getProperties();inAir.getProperties();outAir.getProperties();
         System.out.println("N_value après recalc"+N_value+"  lambda vol "+technoCompr.getLambdaVol()+"  avalEvap.V "+avalEvap.V+"  VsValue "+VsValue);
		 // The capacity rates are recomputed from the updated points; the residual methods called
		 // in the next evaluation use these values.
		 mCpCalopEvap=DeltaHevap/(outFanAir.T-outAir.T);
		 mCpRefrigEvap=DeltaHevap/(avalEvap.T-amontEvap.T);

		 mCpCalopCond=DeltaHcond/(waterOutlet.T-waterInlet.T);
		 mCpRefrigCond=DeltaHcond/(amontCond.T-avalCond.T);
		 //recalcul des pertes de charge fluide
     outFanAir.P=inAir.P+dPair;
     outFanAir.update(!UPDATE_T, UPDATE_P, !UPDATE_X );
     updateprocess(fanName, "Compression", RECALCULATE, !IS_SET_FLOW, !UPDATE_FLOW, 0., !UPDATE_ETA, 0.);
     outFanAir.getProperties();
     // The design pass updates the areas read by resAevap and resAcond. It also updates the
     // pressure drops, which take effect from the next evaluation.
     technoEvap.makeDesign() ;
     technoCond.makeDesign() ;
     AcalculatedEvap_value.setText(technoEvap.ADesign_value.getText());
     AcalculatedCond_value.setText(technoCond.ADesign_value.getText());
     dPevap=technoEvap.techf.getPressureDrop()*dPmult;
     dPcond=technoCond.techc.getPressureDrop()*dPmult;
     dPair=technoEvap.techc.getPressureDrop()*dPmult;
     dPwater=technoCond.techf.getPressureDrop()*dPmult;
     System.out.println("dPevap: "+dPevap+", dPcond "+dPcond);
	     //residus dimentionnels en A
	     double multLoad=1.,multAevap=1.,multAcond=1.;
	     fvec[3]=resAcond()*multAcond ;
	     fvec[4]=resAevap()*multAevap ;
	     fvec[5]=resLoad()*multLoad ;


	}
    /**
     * For each key found in ligne_data, stores the parsed value and refreshes its text field; keys
     * that are absent leave their current values. The technoEvap and technoCond blocks are always
     * kept as strings, but they reach the models only when those exist. If called before init,
     * those settings therefore reach only evapSettings and condSettings.
     */
    public void readCompParameters(String ligne_data){
		 String value="";
		 value=NumericUtils.findValueForKey(ligne_data,"mCpRefrigEvap");
		 if (value!=null) mCpRefrigEvap=NumericUtils.parseDouble(value);
		 value=NumericUtils.findValueForKey(ligne_data,"mCpRefrigCond");
		 if (value!=null) mCpRefrigCond=NumericUtils.parseDouble(value);
		 value=NumericUtils.findValueForKey(ligne_data,"N_value");
		 if (value!=null) { N_value=NumericUtils.parseDouble(value);Nref_value.setText(NumericUtils.formatFixedNoGrouping(N_value,4)); }
		 value=NumericUtils.findValueForKey(ligne_data,"tankT_value");
		 if (value!=null) tankT_value.setText(value);
		 value=NumericUtils.findValueForKey(ligne_data,"Ta_value");
		 if (value!=null) Ta_value.setText(value);
		 value=NumericUtils.findValueForKey(ligne_data,"mTot_value");
		 if (value!=null) mTot_value.setText(value);
		 value=NumericUtils.findValueForKey(ligne_data,"tankVol_value");
		 if (value!=null) tankVol_value.setText(value);
		 value=NumericUtils.findValueForKey(ligne_data,"UAevap");
		 if (value!=null) { UAevap=NumericUtils.parseDouble(value);UAevap_value.setText(NumericUtils.formatFixedNoGrouping(UAevap,4));}
		 value=NumericUtils.findValueForKey(ligne_data,"UAcond");
		 if (value!=null) { UAcond=NumericUtils.parseDouble(value);UAcond_value.setText(NumericUtils.formatFixedNoGrouping(UAcond,4));}
		 value=NumericUtils.findValueForKey(ligne_data,"mCpCalopEvap");
		 if (value!=null) mCpCalopEvap=NumericUtils.parseDouble(value);
		 value=NumericUtils.findValueForKey(ligne_data,"mCpCalopCond");
		 if (value!=null) { mCpCalopCond=NumericUtils.parseDouble(value);}
		 value=NumericUtils.findValueForKey(ligne_data,"DeltaHevap");
		 if (value!=null) { DeltaHevap=NumericUtils.parseDouble(value);DeltaHevap_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHevap,4));}
		 value=NumericUtils.findValueForKey(ligne_data,"DeltaHcond");
		 if (value!=null) {DeltaHcond=NumericUtils.parseDouble(value);DeltaHcond_value.setText(NumericUtils.formatFixedNoGrouping(DeltaHcond,4)); }
		 value=NumericUtils.findValueForKey(ligne_data,"tauCompr");
		 if (value!=null) { tauCompr=NumericUtils.parseDouble(value);tauCompr_value.setText(NumericUtils.formatFixedNoGrouping(tauCompr,4));}
		 value=NumericUtils.findValueForKey(ligne_data,"AdesignEvap");
		 if (value!=null) { AdesignEvap=NumericUtils.parseDouble(value);AdesignEvap_value.setText(NumericUtils.formatFixedNoGrouping(AdesignEvap,4)); }
		 value=NumericUtils.findValueForKey(ligne_data,"AdesignCond");
		 if (value!=null) { AdesignCond=NumericUtils.parseDouble(value);AdesignCond_value.setText(NumericUtils.formatFixedNoGrouping(AdesignCond,4)); }
		 value=NumericUtils.findValueForKey(ligne_data,"residualVolume");
		 if (value!=null) { residualVolume=NumericUtils.parseDouble(value);residualVolume_value.setText(NumericUtils.formatFixedNoGrouping(residualVolume,8)); }
		 value=NumericUtils.extr_value3(ligne_data,"technoEvap");
		 if (value!=null){ evapSettings=value;
			 System.out.println("technoEvap "+technoEvap+" evapSettings: "+evapSettings);
			 if (technoEvap!=null) technoEvap.readCaract(value);
		 }
		 value=NumericUtils.extr_value3(ligne_data,"technoCond");
		 if (value!=null){ condSettings=value;
			 System.out.println("technoCond "+technoCond+" condSettings: "+condSettings);
			 if (technoCond!=null) technoCond.readCaract(value);
		 }
    }
	/**
	 * Writes key=value entries separated by tabs, each matching a key read by readCompParameters,
	 * with the two model blocks enclosed in '#'. It needs init to have run, because it calls
	 * saveCaract on both models directly. The swept volume, the final temperatures and the check
	 * boxes are not saved.
	 */
	public String saveCompParameters() {
		 String h=new String("mCpRefrigEvap=")+NumericUtils.doubleToString(mCpRefrigEvap)+tab+"mCpRefrigCond="+NumericUtils.doubleToString(mCpRefrigCond)+tab
		 						+"N_value="+NumericUtils.doubleToString(N_value)+tab
		 						+"tankT_value="+tankT_value.getText()+tab
		 						+"Ta_value="+Ta_value.getText()+tab+"mTot_value="+mTot_value.getText()+tab
		 						+"tankVol_value="+tankVol_value.getText()+tab
		 						+"UAevap="+NumericUtils.doubleToString(UAevap)+tab
		 						+"UAcond="+NumericUtils.doubleToString(UAcond)+tab
		 						+"mCpCalopEvap="+NumericUtils.doubleToString(mCpCalopEvap)+tab
		 						+"mCpCalopCond="+NumericUtils.doubleToString(mCpCalopCond)+tab
		 						+"DeltaHevap="+NumericUtils.doubleToString(DeltaHevap)+tab
		 						+"DeltaHcond="+NumericUtils.doubleToString(DeltaHcond)+tab
		 						+"tauCompr="+NumericUtils.doubleToString(tauCompr)+tab
		 						+"AdesignEvap="+AdesignEvap_value.getText()+tab
		 						+"AdesignCond="+AdesignCond_value.getText()+tab
		 						+"residualVolume="+residualVolume_value.getText()+tab
		 						+"#technoEvap="+technoEvap.saveCaract()+"#"+tab
		 						+"#technoCond="+technoCond.saveCaract()+"#"+tab;
		 // Typed fields are saved as their raw text, while solver values pass through
		 // doubleToString, so a round trip keeps user text exactly.
		 return h;
	}

}
