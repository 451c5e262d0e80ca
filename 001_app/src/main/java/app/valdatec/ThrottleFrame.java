/*
 * Builds the window for a throttling process whose outlet keeps the inlet enthalpy at a given
 * outlet pressure. setOutlet registers the outlet point for connections, dependents and listeners
 * in both directions; loadState reads optional saved fields after the base class has consumed its
 * part of the tokenizer; postCalculate solves the outlet state, computes heatLoss and notifies the
 * outlet. createDefaults reports the exergy destroyed and the negative net power in a seven-entry
 * array.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JOptionPane;

import app.util.CalculationListener;
import app.util.NumericUtils;

public class ThrottleFrame extends TransfoWindow {

    /**
     * streams, exchangers and components are filled with new objects bound to this frame: 2
     * PointBase, 4 TransfoStage and 4 ComponentWindow.
     */
    public ThrottleFrame() {
        getContentPane().setLayout(null);
        setTitle("Throttle");
        addWindowListener(new ThrottleCloseListener(this));
        setTitle(AbstractUnit.labels.getString("laminage") );
		typeLabel = AbstractUnit.labels.getString("laminage");
		typeField.setText(typeLabel);
		primaryType = "Throttle";
		streams = new PointBase[2];
		for(int i=0;i<2;i++)streams[i] =new PointBase(this);
		exchangers = new TransfoStage[4];
		for(int i=0;i<4;i++)exchangers[i]=new TransfoStage(this);
		components = new ComponentWindow[4];
		for (int i=0;i<4;i++)components[i]=new ComponentWindow(this);
    }
    
    /**
     * loadState runs after the inlet and outlet are attached, and reads from the tokenizer
     * prepared by super.loadState.
     */
    public ThrottleFrame(String name,
                              ProjetDemo demo,
                              PointWindow inletPoint,
                              PointWindow outletPoint,String state) {
    	this(name,demo,inletPoint,outletPoint);
		loadState(state);
	}
    
    /**
     * initialize runs before the inlet and outlet are attached.
     */
    public ThrottleFrame(String name,
                              ProjetDemo demo,
                              PointWindow inletPoint,
                              PointWindow outletPoint) {
        this();
        initialize(name,demo);
		directProcess = true;
		setInlet(inletPoint);
		setOutlet(outletPoint);
     }
    
    /**
     * A new throttle starts with blank inlet and outlet names.
     */
    public ThrottleFrame(ProjetDemo demo) {
        this();
        project = demo;
        outletField.setText("");
		inletField.setText("");
    }

	/**
	 * Index 1 holds the exergy destroyed, getValue() times inlet minus outlet flow exergy; index 6
	 * holds the negated net power, and the other entries are 0. Example: getValue() 2 with flow
	 * exergies 100 in and 80 out gives 200 - 160 = 40.
	 */
	public final double[] createDefaults(String [] names){
		double[] defaults= new double[7];
		double outletExergy, inletExergy, power;
		getValue();
		// The outlet state is refreshed before netPower and the outlet flow exergy are read.
		outlet.refreshState();
		power = netPower();
		outletExergy = getValue() * outlet.getFlowExergy();
		inletExergy = getValue() * inlet.getFlowExergy();
		defaults[0] = 0.0;
		defaults[1] = inletExergy - outletExergy;
		defaults[2] = 0.0;
		defaults[3] = 0.0;
        defaults[4] = 0.0;
		defaults[5] = 0.0;
		defaults[6] = -power;

		return defaults;
	}

	public final void setOutlet(PointWindow com){
		outlet = com;
		// A null point only clears outlet; nothing is registered.
		if(com != null) {
			refreshOutletDisplay();
			com.addConnection( this,"outlet");
			addDependent( (CalculationListener) com);
			com.addListener(this,"process","true");
			addListener(com,"inverse","true");
			com.addDependent(this);
		}
	}

	final void attachNode(PointWindow node,boolean flag){
		if(node != null) {
			addDependent( (CalculationListener)node);
			node.addListener(this,"process","true");
			node.removeDependent(this);
			removeListener(node,"outlet point");
			node.addDependent(this);
			addListener(node,"outlet point","true");
			removeDependent(node);
			node.removeListener(this,"process");
		}
	}

	/**
	 * After the base fields, up to six tokens are read in fixed order: graph text, upstream flag,
	 * upstream name, downstream flag, downstream name, observed flag. Each is a key=value pair
	 * whose value follows the equals sign, and only trailing tokens may be absent; missing ones
	 * leave their fields unchanged.
	 */
	public final void loadState(String state) {
			super.loadState(state);
        	if(tokenizer.hasMoreTokens()) {
				graphPanel.setText((NumericUtils.parseValueAfterEquals(   tokenizer.nextToken())));
			}
			if(tokenizer.hasMoreTokens()) {
				hasUpstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(   tokenizer.nextToken()));
			}
			if(tokenizer.hasMoreTokens()) {
				upstreamName = NumericUtils.parseValueAfterEquals(   tokenizer.nextToken());
			}
			if(tokenizer.hasMoreTokens()) {
				hasDownstreamLink = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(   tokenizer.nextToken()));
			}
			if(tokenizer.hasMoreTokens()) {
				downstreamName = NumericUtils.parseValueAfterEquals(   tokenizer.nextToken());
			}
			if(tokenizer.hasMoreTokens()) {
				observedCheck.setSelected(NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(   tokenizer.nextToken())));
			}
	}

    /** Shows or hides this Component depending on the value of parameter
     * <b>b</b>.
     * @param b  if true, shows this component; otherwise, hides this
     * component.
     * @see java.awt.Component#isVisible
     */
    public void setVisible(boolean b) {
		// Each time the frame is shown it is placed at (50,50).
		if(b) {
			setLocation(50,50);
		}
		super.setVisible(b);
	}

	/**
	 * size is read before super.addNotify, so the frame is grown by its insets and every child is
	 * shifted by the left and top insets; packed lets this happen once.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if(packed)
			return;
		Insets insets = getInsets();
		setSize(   insets.left+insets.right+size.width,
		           insets.top+insets.bottom+size.height);

		Component comp[] = getContentPane().getComponents();
            for(int i=0; i<comp.length; ++i) {
                Point p = comp[i].getLocation();
                p.translate(insets.left, insets.top);
                comp[i].setLocation(p);
			}
			packed = true;
	}
	private boolean packed = false;

	/**
	 * Dependents are notified and calculated is cleared before the pressure check, so both happen
	 * even when the result is rejected.
	 */
	final void postCalculate() {
    	setTitle(   new StringBuffer(String.valueOf(AbstractUnit.labels.getString("laminage"))).append(" - ").append(getName()).toString() );
		notifyDependents(true);
		calculated = false;
		
		// The result is applied only when the outlet pressure does not exceed the inlet pressure. Otherwise a message is
		// shown and the process stays in the project's calculable set.
		if (this.outlet.pressure <= this.inlet.pressure) {
        // The outlet temperature is found from the inlet enthalpy at the outlet pressure, so the
        // outlet keeps the inlet enthalpy.
        double state = outlet.tempFromEnthalpy(inlet.enthalpy, outlet.pressure);
		outlet.setState(outlet.pressure,state,outlet.quality);
        // With massFlow 2 and outlet.entropy - inlet.entropy = 5, heatLoss is 10.
        heatLoss = massFlow * (outlet.entropy - inlet.entropy);
	    outlet.notifyDependents(true);
	    outlet.notifyConnections();
		// Removing this process from the project's calculable set happens only on success.
		project.removeCalculable(this);
		} else {
		 JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_229") );
		}	 		
	}
	
}
