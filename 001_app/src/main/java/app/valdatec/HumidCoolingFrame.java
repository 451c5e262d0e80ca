/*
 * Drives a moist-gas cooling transformation against a cold surface. postCalculate converts the
 * surface temperature into dewTemp and dewEnthalpy. In inverse mode it checks the given outlet
 * humidity against dewTemp and derives the efficiency from it; in direct mode it reads the
 * efficiency field. buildLayout then computes the outlet as a blend of the inlet and surface
 * states, weighted by efficiency, and falls back to a saturated outlet when the blend is too
 * humid. postCalculate then commits the outlet, notifies its connections and fills the power,
 * water, ratio and fraction fields.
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

public final class HumidCoolingFrame extends MoistProcessFrame {

	/**
	 * The instance initializer has already created the extra components by this point. The body
	 * places them with absolute bounds on contentPanel, then replaces the placeholder English
	 * texts with bundle strings.
	 */
	public HumidCoolingFrame() {
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		waterInvolvedLabel.setText("water involved");
		contentPanel.add(waterInvolvedLabel);
		waterInvolvedLabel.setBounds(300, 216, 168, 24);
		waterInvolvedField.setSelectionColor(new Color(204, 204, 255));
		waterInvolvedField.setSelectedTextColor(Color.black);
		waterInvolvedField.setCaretColor(Color.black);
		waterInvolvedField.setDisabledTextColor(new Color(153, 153, 153));
		contentPanel.add(waterInvolvedField);
		waterInvolvedField.setForeground(Color.red);
		waterInvolvedField.setBounds(480, 216, 120, 24);
		efficiencyLabel.setText("efficiency");
		contentPanel.add(efficiencyLabel);
		efficiencyLabel.setBounds(300, 240, 180, 24);
		contentPanel.add(efficiencyField);
		efficiencyField.setForeground(Color.blue);
		efficiencyField.setBounds(480, 240, 120, 24);
		surfaceTempLabel.setText("surface temperature \u00b0C");
		contentPanel.add(surfaceTempLabel);
		surfaceTempLabel.setBounds(300, 264, 180, 24);
		contentPanel.add(surfaceTempField);
		surfaceTempField.setBounds(480, 264, 120, 24);
		setTitle("Moist gas cooling process");
		addWindowListener(new HumidCoolingFrameCloser(this));
		// typeName is also shown in moistTypeField.
		typeName = AbstractUnit.bundle.getString("refroidissement");
		moistTypeField.setText(typeName);
		directRadio.setText(AbstractUnit.bundle.getString("mess_199"));
		inverseRadio.setText(AbstractUnit.bundle.getString("mess_196"));
		waterInvolvedLabel.setText(AbstractUnit.bundle.getString("eau_mise_en_jeu"));
		efficiencyLabel.setText(AbstractUnit.bundle.getString("efficacite"));
		surfaceTempLabel.setText(AbstractUnit.bundle.getString("temp_surf"));
		setTitle(AbstractUnit.bundle.getString("Transfo_hum_refr"));
		massFlowLabel.setText(AbstractUnit.bundle.getString("debit_gaz_sec"));
	}

	/**
	 * Builds a frame that has a project but no connected points, with the inlet and outlet text
	 * fields cleared.
	 */
	public HumidCoolingFrame(ProjetDemo project1) {
		this();
		project = project1;
		outletField.setText("");
		inletField.setText("");
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * Restores a saved frame: the four-argument constructor connects the points first, then
	 * loadState reads the saved tokens.
	 */
	public HumidCoolingFrame(String transfoName, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint, String stateData) {
		this(transfoName, project, inletPoint, outletPoint);
		loadState(stateData);
		deltaHLabel.setText("m \u0394Q'");
	}

	public HumidCoolingFrame(String transfoName, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint) {
		this();
		initialize(transfoName, project);
		setInlet(inletPoint);
		setOutlet(outletPoint);
		deltaHLabel.setText("m \u0394Q'");
	}

	public final void loadState(String stateData) {
		super.loadState(stateData);
		// Reads the tokens left after super.loadState in a fixed order: water involved,
		// efficiency, surface temperature, then the graph text. Each token goes through
		// parseValueAfterEquals and is parsed in NumericUtils.locale; a missing token leaves its
		// field as it was.
		if(tokenizer.hasMoreTokens()) waterInvolvedField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
		if(tokenizer.hasMoreTokens()) efficiencyField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
		if(tokenizer.hasMoreTokens()) surfaceTempField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
		if(tokenizer.hasMoreTokens()) graphPanel.setText(tokenizer.nextToken());
	}

	@Override
	final void postCalculate() {
		setTitle(new StringBuffer(String.valueOf(AbstractUnit.bundle.getString("Transfo_hum_refr"))).append(" - ").append(getName()).toString());
		notifyDependents(true);
		massFlow = massFlowChamp.parseValue();
		// Celsius to kelvin: 20 °C becomes 293.15 K.
		surfaceTempKelvin = surfaceTempField.parseValue() + 273.15D;
		// dewTemp and dewEnthalpy are both read later by buildLayout, so they must be set before
		// either branch calls it.
		dewTemp = outlet.psatRatio(surfaceTempKelvin);
		dewEnthalpy = outlet.qPrimeEquation(surfaceTempKelvin, dewTemp);
		efficiency = efficiencyField.parseValue();
		inlet.computeHumidState(true);
		if(!directProcess) {
			outlet.computeHumidState(true);
			// Inverse mode: an outlet humidity below dewTemp only shows a message, and buildLayout
			// is skipped, so the outlet stays as computeHumidState left it.
			if(outlet.humidity < dewTemp) JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(AbstractUnit.bundle.getString("mess_111")))
					.append(NumericUtils.formatGrouped(dewTemp, 5, NumericUtils.defaultLocale)).append(AbstractUnit.bundle.getString("mess_109"))
					.append(NumericUtils.formatGrouped(outlet.humidity, 5, NumericUtils.defaultLocale)).toString());
			else {
				// efficiency deduced from the known outlet humidity
				efficiency = (outlet.humidity - inlet.humidity) / (dewTemp - inlet.humidity);
				// Example: inlet 0.010, dewTemp 0.006 and outlet 0.008 give (0.008 - 0.010) /
				// (0.006 - 0.010) = 0.5. The value is written back to the field, and buildLayout
				// recomputes the outlet from it.
				efficiencyField.setValueChecked(efficiency, 8);
				buildLayout();
			}
		} else buildLayout();
		outlet.commit();
		outlet.notifyConnections();
		// Power and water both scale with massFlow, so their ratio does not. A zero humidity
		// change makes the ratio a division by zero, which gives an infinite or NaN double.
		power = massFlow * (outlet.qPrimeField.parseValue() - inlet.qPrimeField.parseValue());
		deltaHChamp.setValueChecked(power, 2);
		double waterInvolved = massFlow * (outlet.humidity - inlet.humidity);
		waterInvolvedField.setValueChecked(waterInvolved, 6);
		double apparentSpecificHeat = power / waterInvolved;
		ratioField.setValueChecked(apparentSpecificHeat, 6);
		double latentHeatFraction = latentHeatFraction(power / waterInvolved, NumericUtils.defaultLocale);
		shrField.setValueChecked(latentHeatFraction, 6);
	}

	/**
	 * With efficiency 0.5, inlet humidity 0.010 and dewTemp 0.006, the blended humidity is 0.008;
	 * the enthalpy is blended the same way before its temperature is solved.
	 */
	private void buildLayout() {
		// p serves as the upper bound of each bisection interval, which starts at 149.3.
		double p = project.corpsHandler.Tsat_exact(outlet.pressure);
		// outlet state weighted between the inlet and the saturated surface state by the efficiency
		double wSat = efficiency * dewTemp + (1.0D - efficiency) * inlet.humidity;
		double enthalpy = efficiency * dewEnthalpy + (1.0D - efficiency) * inlet.qPrimeField.parseValue();
		// Bisection in the "qprime" mode for the outlet temperature that matches the blended
		// enthalpy at humidity wSat, to within 1.0E-05.
		double anotherTemp = NumericUtils.solveBisection(outlet, enthalpy, wSat, "qprime", 149.3D, p, 1.0E-05D);
		double anotherDewTemp = outlet.psatRatio(anotherTemp);
		double rmse;
		// squared relative excess of humidity over saturation
		if((rmse = (wSat - anotherDewTemp) / wSat * (wSat - anotherDewTemp) / wSat) > 0.001D && wSat > anotherDewTemp) {
			JOptionPane.showMessageDialog(this, AbstractUnit.bundle.getString("mess_112"));
			if(directProcess) {
				// Direct mode: refVapour and refHumidity are set on this frame before the
				// "qprimesat" bisection, which is handed this frame; wSat then becomes the
				// saturation value at the found temperature.
				refVapour = enthalpy;
				refHumidity = inlet.humidity;
				anotherTemp = NumericUtils.solveBisection(this, 0.0D, 0.0D, "qprimesat", 149.3D, inlet.temperature, 1.0E-05D);
				wSat = outlet.psatRatio(anotherTemp);
			} else {
				// Inverse mode keeps wSat and takes the saturation temperature of its vapour
				// partial pressure. For example, with M_sec / 18.01528 equal to 1.6, wSat 0.01
				// gives a ratio of 0.016 and p = pressure * 0.016 / 1.016.
				double vaporMolFraction = outlet.humidCorps.M_sec / 18.01528D * wSat;
				p = outlet.pressure * vaporMolFraction / (vaporMolFraction + 1.0D);
				anotherTemp = project.corpsHandler.Tsat_exact(p);
			}
		}
		// Temperature, humidity and state are all set before computeHumidState recomputes the
		// derived outlet values.
		outlet.setTemperature(anotherTemp);
		outlet.setHumidity(wSat);
		outlet.setState(outlet.pressure, anotherTemp, 1.0D);
		outlet.computeHumidState(true);
	}

	@Override
	public final void setVisible(boolean b) {
		// Each time the frame is shown it moves back to 50, 50.
		if(b) setLocation(50, 50);
		super.setVisible(b);
	}

	@Override
	public final void addNotify() {
		Dimension size;
		Insets insets;
		Point pos;
		Component components[];
		size = getSize();
		super.addNotify();
		if(sized) return;
		insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + 0);
		components = getContentPane().getComponents();
		for(int i = 0; i < components.length; i++) {
			pos = components[i].getLocation();
			pos.translate(insets.left, insets.top);
			components[i].setLocation(pos);
		}
		sized = true;
	}
	private boolean sized;
	private JLabel waterInvolvedLabel;
	private DoubleChamp waterInvolvedField;
	private JLabel efficiencyLabel;
	private DoubleChamp efficiencyField;
	private JLabel surfaceTempLabel;
	private DoubleChamp surfaceTempField;
	/**
	 * These four values are written by postCalculate and read by buildLayout, so buildLayout must
	 * not run before postCalculate has set them.
	 */
	private double surfaceTempKelvin;
	private double efficiency;
	private double dewTemp;
	private double dewEnthalpy;

	{
		sized = false;
		waterInvolvedLabel = new JLabel();
		waterInvolvedField = new DoubleChamp();
		efficiencyLabel = new JLabel();
		efficiencyField = new DoubleChamp();
		surfaceTempLabel = new JLabel();
		surfaceTempField = new DoubleChamp();
	}
}
