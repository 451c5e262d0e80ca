/*
 * Models a moist-gas humidification by injected water or steam. It adds water, efficiency, water
 * temperature and water pressure fields to the generic moist-process window. Constructors build
 * the widgets, optionally attach inlet and outlet points, and then restore a saved tab-separated
 * state through loadState. postCalculate reads the fields and finds a saturation temperature by
 * bisection on the frame's own f_dicho. It then either applies the entered efficiency (direct
 * mode) or derives it from a known outlet (inverse mode), pushes the outlet to connected points,
 * and fills power, water flow, heat ratio and SHR.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.util.DoubleChamp;
import app.util.NumericUtils;

//~--- classes ----------------------------------------------------------------

public final class HumidifierProcessFrame extends MoistProcessFrame {

    //~ Instance fields --------------------------------------------------------

    // Other attributes
    private JLabel waterLabel;
    private DoubleChamp waterField;
    private JLabel efficiencyLabel;
    private DoubleChamp efficiencyField;
    private JLabel waterTempLabel;
    private DoubleChamp waterTempField;
    private JLabel waterPressureLabel;
    private DoubleChamp waterPressureField;
    /**
     * Set from waterPressureField on each postCalculate and passed with waterTempKelvin to
     * vaporEnthalpy.
     */
    private double waterPressure; // temporary value
    /**
     * Water temperature field in °C plus 273.15, so 20 °C gives 293.15.
     */
    private double waterTempKelvin; // temporary value
    /**
     * In direct mode this is the entered value; in inverse mode it is recomputed from the outlet
     * humidity and written back to efficiencyField.
     */
    private double efficiency;

    //~ Constructors -----------------------------------------------------------

    public HumidifierProcessFrame() {
        super();
        getContentPane().setLayout(null);
        setSize(720, 580);
        setVisible(false);
        waterLabel = new JLabel();
        waterField = new DoubleChamp();
        efficiencyLabel = new JLabel();
        efficiencyField = new DoubleChamp();
        waterTempLabel = new JLabel();
        waterTempField = new DoubleChamp();
        waterPressureLabel = new JLabel();
        waterPressureField = new DoubleChamp();
        layoutDone = false;
        waterLabel.setText("water involved");
        contentPanel.add(waterLabel);
        waterLabel.setBounds(396, 216, 132, 24);
        waterField.setSelectionColor(new Color(204, 204, 255));
        waterField.setSelectedTextColor(Color.black);
        waterField.setCaretColor(Color.black);
        waterField.setDisabledTextColor(new Color(153, 153, 153));
        contentPanel.add(waterField);
        waterField.setForeground(Color.red);
        waterField.setBounds(552, 216, 120, 24);
        efficiencyLabel.setText("efficiency");
        contentPanel.add(efficiencyLabel);
        efficiencyLabel.setBounds(396, 240, 144, 24);
        contentPanel.add(efficiencyField);
        efficiencyField.setForeground(Color.blue);
        efficiencyField.setBounds(552, 240, 120, 24);
        waterTempLabel.setText("water temperature \u00B0C");
        contentPanel.add(waterTempLabel);
        waterTempLabel.setBounds(396, 264, 144, 24);
        contentPanel.add(waterTempField);
        waterTempField.setBounds(552, 264, 120, 24);
        waterPressureLabel.setText("water pressure");
        contentPanel.add(waterPressureLabel);
        waterPressureLabel.setBounds(396, 288, 132, 24);
        waterPressureField.setSelectionColor(new Color(204, 204, 255));
        waterPressureField.setSelectedTextColor(Color.black);
        waterPressureField.setCaretColor(Color.black);
        waterPressureField.setDisabledTextColor(new Color(153, 153, 153));
        contentPanel.add(waterPressureField);
        waterPressureField.setForeground(Color.red);
        waterPressureField.setBounds(552, 288, 120, 24);
        setTitle("Moist gas water or steam humidification process");
        addWindowListener(new HumidifierProcessCloser(this));

	// Main differences with parent

	typeName = AbstractUnit.labels.getString("humid_eau_vap");
	// typeName is shown in the read-only moistTypeField, but the parent's loadState may later
	// overwrite that field with the saved process type.
	moistTypeField.setText(typeName);
	directRadio.setText(AbstractUnit.labels.getString("mess_195"));
	inverseRadio.setText(AbstractUnit.labels.getString("mess_196"));
	waterLabel.setText(AbstractUnit.labels.getString("eau_mise_en_jeu"));
	efficiencyLabel.setText(AbstractUnit.labels.getString("efficacite"));
	waterTempLabel.setText(AbstractUnit.labels.getString("temp_eau"));
	waterPressureLabel.setText(AbstractUnit.labels.getString("pression_eau"));
	setTitle(AbstractUnit.labels.getString("Transfo_hum_humidif"));
    }

    /**
     * Used when the frame is created for a project before any points are attached, so the inlet
     * and outlet name fields are blanked.
     */
    public HumidifierProcessFrame(ProjetDemo project) {
        this();
        this.project = project;
        outletField.setText("");
        inletField.setText("");

        deltaHLabel.setText("m \u0394Q'");
    }

    /**
     * Attaches the inlet and outlet through the four-argument constructor first, so the points are
     * in place before the saved values are applied.
     */
    public HumidifierProcessFrame(String NomPilote, ProjetDemo project,
                              PointWindow inletAirState, PointWindow outletAirState,
                              String parameters) {
        this(NomPilote, project,  inletAirState,  outletAirState);
        loadState(parameters);

        deltaHLabel.setText("m \u0394Q'");
    }

    public HumidifierProcessFrame(String NomPilote, ProjetDemo project,
                              PointWindow inletAirState, PointWindow outletAirState) {
        this();
        initialize(NomPilote, project);
        setInlet(inletAirState);
        setOutlet(outletAirState);

        deltaHLabel.setText("m \u0394Q'");
    }


    /**
     * The parent consumes the fixed leading fields and leaves tokenizer after them. The fields
     * here are optional and read in order: water, efficiency, water temperature, water pressure,
     * then graph text. Each number is taken from after its '=' sign, and a shorter string leaves
     * the later fields unchanged.
     */
    public final void loadState(String s) {
        super.loadState(s);
        if (tokenizer.hasMoreTokens())
	    waterField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
        if (tokenizer.hasMoreTokens())
            efficiencyField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
        if (tokenizer.hasMoreTokens())
            waterTempField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
        if (tokenizer.hasMoreTokens())
            waterPressureField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
        if (tokenizer.hasMoreTokens()) {
	  graphPanel.setText(tokenizer.nextToken());
        }

    }

    //~ Methods ----------------------------------------------------------------

    // Calculs a partir du point d'entree et de l'etat de l'eau injectee
    final void postCalculate() {
    setTitle(new StringBuffer().append(AbstractUnit.labels.getString("Transfo_hum_humidif")).append(" - ")
                .append(getName()).toString());
        notifyDependents(true);
	// massFlow is read from its entry field on each run, replacing any value restored by
	// loadState.
	massFlow = massFlowChamp.parseValue();
	efficiency = efficiencyField.parseValue();
        int ok = 1;

	// Refreshes the inlet's humid state before its temperature, humidity and q' are read below.
	inlet.computeHumidState(true);

	waterPressure=waterPressureField.parseValue();
	waterTempKelvin=waterTempField.parseValue()+273.15;
	double QsatP=project.corpsHandler.vaporEnthalpy(waterPressure,waterTempKelvin);
	double qprimeMax;
	double qprimeMin;
	// The bisection bracket depends on QsatP. Below 1000 it spans 233 to the inlet temperature,
	// otherwise the inlet temperature to 373.15. The two bounds are passed in this order whichever
	// branch is taken.
	if(QsatP<1000.) {
	  qprimeMax=233.;
	  qprimeMin=inlet.temperature;
	} else {
	  qprimeMax=inlet.temperature;
	  qprimeMin=373.15;
        }
	// f_dicho reads refVapour and refHumidity, so they must hold the inlet values before
	// solveBisection calls back into this frame.
	refVapour=inlet.qPrimeField.parseValue();
	refHumidity=inlet.humidity;
	// Solves the qprimesat branch of f_dicho, where humidity is the saturation humidity at each
	// trial temperature, to tolerance 0.0001. The root feeds outletHumiditySat here and the
	// inverse efficiency further down.
	double initialT=NumericUtils.solveBisection(this,0.,QsatP,"qprimesat",qprimeMax,qprimeMin,0.0001);
	double outletHumiditySat=outlet.psatRatio(initialT);
	if(!directProcess) {
	  // Compute efficiency from the outlet humidity

	  ok=0;
          this.outlet.computeHumidState(true);
	  if (outlet.humidity>outletHumiditySat){
	    JOptionPane.showMessageDialog(this,AbstractUnit.labels.getString("mess_108")+NumericUtils.formatGrouped(outletHumiditySat,5,NumericUtils.defaultLocale)+AbstractUnit.labels.getString("mess_109")+NumericUtils.formatGrouped(outlet.humidity,5,NumericUtils.defaultLocale));
	  } else {
	    ok=1;
	    // Fraction of the way from inlet to saturation humidity. For example, inlet 0.005,
	    // saturation 0.015 and outlet 0.012 give (0.012-0.005)/(0.015-0.005) = 0.7.
	    efficiency=(outlet.humidity-inlet.humidity)/(outletHumiditySat-inlet.humidity);
	    efficiencyField.setValueChecked(efficiency,8);
	  }
	}
        // Linear blend of saturation and inlet humidity by efficiency. With the numbers above,
        // 0.7×0.015 + 0.3×0.005 = 0.012, so inverse mode reproduces the known outlet humidity.
        double mixedHumidity=efficiency*outletHumiditySat+(1-efficiency)*inlet.humidity;
        if (ok==1) {
	  // Compute outlet temperature
	  refVapour=inlet.qPrimeField.parseValue();
	  refHumidity=inlet.humidity;
	  outletHumidity=mixedHumidity; // for f_dicho
          double outletT=NumericUtils.solveBisection(this,0.,QsatP,"qprime2",qprimeMax,qprimeMin,0.0001);
          outlet.setTemperature(outletT);
	  outlet.setHumidity(mixedHumidity);
	  // The outlet keeps its existing pressure; only its temperature and humidity change.
	  outlet.setState(outlet.pressure,outletT,1.);
          outlet.computeHumidState(true);
        }
	// Runs even when ok is 0, so the efficiency always reflects the outlet as it now stands. A
	// saturation humidity equal to inlet.humidity divides by zero.
	if(!directProcess){
          efficiency=(outlet.humidity-inlet.humidity)/(outlet.psatRatio(initialT)-inlet.humidity);
	  efficiencyField.setValueChecked(efficiency,8);
        }
        // Committed and notified even when ok is 0, so dependents see the outlet as it now stands.
        this.outlet.commit();
        this.outlet.notifyConnections();

	// Heat power is the dry-gas flow times the rise in q' from inlet to outlet.
	this.power=this.massFlow*(this.outlet.qPrimeField.parseValue()-this.inlet.qPrimeField.parseValue());
	deltaHChamp.setValueChecked(this.power,2);
        // Water flow is the dry-gas flow times the humidity rise.
        double w=this.massFlow*(this.outlet.humidity-this.inlet.humidity);

	waterField.setValueChecked(w,6);
        // If w is zero, the double division gives infinity or NaN rather than an exception, and
        // that value appears in the ratio and SHR fields.
        double ratio=this.power/w; //heat ratio
	ratioField.setValueChecked(ratio,6);
	// latentHeatFraction returns 1 - 2501/ratio, so a ratio of 2800 gives about 0.107.
	double latent=MoistProcessFrame.latentHeatFraction(this.power/w,NumericUtils.defaultLocale);
	shrField.setValueChecked(latent,6);
    }

    /**
     * Moves the frame to (50, 50) each time it is shown. The parent constructor's
     * setVisible(false) also dispatches here, which is harmless because only a true argument uses
     * the position.
     */
    public final void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }

        super.setVisible(b);
    }

    /**
     * size is read before super.addNotify, whose own pass already enlarges the frame. As a result,
     * setSize below ends at the original size plus one set of insets. This class's layoutDone
     * limits its own pass to the first call.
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
