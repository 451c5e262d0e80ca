/*
 * Models a supply-air process in which a water load and a thermal load act on moist gas between an
 * inlet and an outlet point. The constructors add two load inputs to the generic moist-process
 * window and can attach points and restore saved state, whose optional load fields follow the
 * parent's fixed ones. postCalculate first takes the liquid-water enthalpy at the inlet
 * temperature. In direct mode it then computes the outlet from inlet, flow and loads; in inverse
 * mode it computes outlet humidity and dry-gas flow from a known outlet temperature. Power, heat
 * ratio and SHR follow in both modes.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;

import app.util.DoubleChamp;
import app.util.NumericUtils;
import app.corps.Water;

//~--- classes ----------------------------------------------------------------

public final class SupplyProcessFrame extends MoistProcessFrame {

    //~ Instance fields --------------------------------------------------------

    // Other attributes
    private JLabel waterLoadLabel;
    private DoubleChamp waterLoadField;
    private JLabel thermalLoadLabel;
    private DoubleChamp thermalLoadField;

    //~ Constructors -----------------------------------------------------------

    public SupplyProcessFrame() {
        super();
        getContentPane().setLayout(null);
        setSize(720, 580);
        setVisible(false);
        waterLoadLabel = new JLabel();
        waterLoadField = new DoubleChamp();
        thermalLoadLabel = new JLabel();
        thermalLoadField = new DoubleChamp();
        layoutDone = false;
        waterLoadLabel.setText("water load");
        contentPanel.add(waterLoadLabel);
        waterLoadLabel.setBounds(396, 216, 132, 24);
        waterLoadField.setSelectionColor(new Color(204, 204, 255));
        waterLoadField.setSelectedTextColor(Color.black);
        waterLoadField.setCaretColor(Color.black);
        waterLoadField.setDisabledTextColor(new Color(153, 153, 153));
        contentPanel.add(waterLoadField);
        waterLoadField.setForeground(Color.red);
        waterLoadField.setBounds(552, 216, 120, 24);
        thermalLoadLabel.setText("thermal load");
        contentPanel.add(thermalLoadLabel);
        thermalLoadLabel.setBounds(396, 240, 144, 24);
        contentPanel.add(thermalLoadField);
        thermalLoadField.setForeground(Color.blue);
        thermalLoadField.setBounds(552, 240, 120, 24);
        setTitle("Moist gas supply process");
        addWindowListener(new SupplyProcessCloser(this));

	// Main diffs with parent

	typeName = AbstractUnit.labels.getString("soufflage");
	moistTypeField.setText(typeName);

	massFlowLabel.setText(AbstractUnit.labels.getString("debit_gaz_sec"));

	// The set-flow option starts checked; a state restored by loadState can clear it.
	setFlowCheck.setSelected(true);
	directRadio.setText(AbstractUnit.labels.getString("mess_200"));
	inverseRadio.setText(AbstractUnit.labels.getString("mess_201"));
	waterLoadLabel.setText(AbstractUnit.labels.getString("charge_hydr"));
	thermalLoadLabel.setText(AbstractUnit.labels.getString("charge_therm"));
	setTitle(AbstractUnit.labels.getString("Transfo_hum_souf"));
    }

    public SupplyProcessFrame(ProjetDemo project) {
        this();
        this.project = project;
        outletField.setText("");
        inletField.setText("");

        deltaHLabel.setText("m \u0394Q'");
    }

    /**
     * Points are attached through the four-argument constructor before the saved state is applied.
     */
    public SupplyProcessFrame(String NomPilote, ProjetDemo project,
                              PointWindow inletAirState, PointWindow outletAirState,
                              String parameters) {
        this(NomPilote, project,  inletAirState,  outletAirState);
        loadState(parameters);

        deltaHLabel.setText("m \u0394Q'");
    }

    public SupplyProcessFrame(String NomPilote, ProjetDemo project,
                              PointWindow inletAirState, PointWindow outletAirState) {
        this();
        initialize(NomPilote, project);
        setInlet(inletAirState);
        setOutlet(outletAirState);

        deltaHLabel.setText("m \u0394Q'");
    }


    /**
     * After the parent's fixed fields, reads optional water load and thermal load as key=value
     * pairs, then graph text. Missing trailing fields leave the current values.
     */
    public final void loadState(String s) {
        super.loadState(s);
        if (tokenizer.hasMoreTokens())
	    waterLoadField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
        if (tokenizer.hasMoreTokens())
            thermalLoadField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
        if (tokenizer.hasMoreTokens()) {
            graphPanel.setText(tokenizer.nextToken());
        }

    }

    //~ Methods ----------------------------------------------------------------

    // Calculs a partir du point d'entree et des charges thermique et hydrique
    final void postCalculate() {
    setTitle(new StringBuffer().append(AbstractUnit.labels.getString("Transfo_hum_souf")).append(" - ")
                .append(getName()).toString());
        notifyDependents(true);
	// Re-read from its field on each run; inverse mode later replaces it with the computed flow.
	massFlow = massFlowChamp.parseValue();
	double waterLoad = waterLoadField.parseValue(); // Qhyd>0 if humidifying
	double thermalLoad = thermalLoadField.parseValue(); // Qthy>0 if heating

	double Hliq;

	inlet.computeHumidState(true);

	// Computes the liquid water enthalpy
	if(inlet.temperature>273.15){
         Hliq=project.corpsHandler.enthalpyAtDensity(this.inlet.pressure,this.inlet.temperature,0.);}
        else
	 Hliq=(-262.49*(this.inlet.temperature-273.15)+70.26*(this.inlet.temperature*this.inlet.temperature-(273.15*273.15)))/18.015/1000.-334.6;
	if(!directProcess) {
	  // Compute outlet humidity and mass flow
	  double CEHV=thermalLoad/waterLoad+Hliq;
	  // Solves the energy balance for outlet humidity, taking the outlet's current temperature as
	  // an input, so that temperature must be set on the outlet point before the run.
	  double q=(this.inlet.qPrimeField.parseValue()-this.inlet.humidity*CEHV-(this.inlet.humidCorps.mixMassEnthalpy(outlet.temperature)-inlet.refEnthalpy))/(Water.idealEnthalpy(this.outlet.temperature)-Water.enthalpyOffset+this.inlet.latentHeat-CEHV);
	  this.outlet.setHumidity(q);
	  this.outlet.computeHumidState(true);

          // Dry-gas flow that turns waterLoad into the humidity rise; for example, 0.01 over a
          // rise of 0.002 gives 5.
          this.massFlow=waterLoad/(q-this.inlet.humidity);
          massFlowChamp.setValueChecked(this.massFlow,8) ;
		      }
	else {
          // Humidity rise is waterLoad per unit of dry-gas flow, floored at 0. For example, inlet
          // 0.008 with -0.05 over a flow of 5 gives -0.002, which is clamped to 0.
          double w=this.inlet.humidity+waterLoad/this.massFlow;
          if (w<0.) w=0.;
	  // Target q' adds the thermal load and the water's liquid enthalpy, each per unit of dry-gas
	  // flow, to the inlet q'.
	  double q=this.inlet.qPrimeField.parseValue()+thermalLoad/this.massFlow+Hliq*waterLoad/this.massFlow;
	  double Tsat=project.corpsHandler.Tsat_exact(this.inlet.pressure);
          // Finds the outlet temperature whose qprime equation at humidity w equals q. The search
          // runs between 149.3 and the saturation temperature at inlet pressure, to a tolerance of
          // 0.00001.
          double initialT=NumericUtils.solveBisection(this.outlet,q,w,"qprime",149.3,Tsat,0.00001);
	  this.outlet.setTemperature(initialT);
	  this.outlet.setHumidity(w);
	  this.outlet.setState(this.outlet.pressure,initialT,1.);
          this.outlet.computeHumidState(true);
	  // In this mode the outlet is committed and its connections notified; the inverse branch sets
	  // only the outlet humidity and the flow.
	  this.outlet.commit();
	  this.outlet.notifyConnections();
	}
	this.power=this.massFlow*(this.outlet.qPrimeField.parseValue()-this.inlet.qPrimeField.parseValue());
	deltaHChamp.setValueChecked(this.power,2);
        // The heat ratio divides by waterLoad, so a zero load yields infinity or NaN; SHR is 1 -
        // 2501/ratio.
        double ratio=this.power/waterLoad;
	ratioField.setValueChecked(ratio,6);
	double latent=MoistProcessFrame.latentHeatFraction(this.power/waterLoad,NumericUtils.defaultLocale);
	shrField.setValueChecked(latent,6);
    }

    public final void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }

        super.setVisible(b);
    }

    /**
     * size is read before super.addNotify, whose own pass already enlarges the frame, so setSize
     * ends at the original size plus one set of insets. This class's layoutDone limits its own
     * pass to the first call.
     */
    public final void addNotify() {
        Dimension size = getSize();
        super.addNotify();

        if (layoutDone) {
            return;
        }

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Component[] components = getContentPane().getComponents();

        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        layoutDone = true;
    }

    //~ Instance fields --------------------------------------------------------

    private boolean layoutDone = false;
}
