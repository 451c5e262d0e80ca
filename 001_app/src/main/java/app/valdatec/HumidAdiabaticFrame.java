/*
 * Window for an adiabatic humidification of moist gas between an inlet and an outlet point. In
 * direct mode postCalculate takes the typed efficiency and derives the outlet humidity from it; in
 * inverse mode it takes the outlet humidity and derives the efficiency. It then sets, commits and
 * notifies the outlet, and fills in power, water flow and their ratio. loadState extends the
 * common property parsing with the water, efficiency and graph fields.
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

/**
 * Moist gas adiabatic humidification process.
 */

final public class HumidAdiabaticFrame extends MoistProcessFrame {

	/**
	 * Efficiency last used by postCalculate, read from efficiencyField or, in inverse mode,
	 * recomputed from the outlet humidity.
	 */
	private double efficiency;

	/**
	 * Components sit at absolute positions in contentPanel. The English labels are then
	 * overwritten from AbstractUnit.labels.
	 */
	public HumidAdiabaticFrame() {

		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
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
		setTitle("Moist gas adiabatic humidification process");
		this.addWindowListener(new HumidFrameCloseListener(this));
		typeName = AbstractUnit.labels.getString("humid_adiab");
		moistTypeField.setText(typeName);
		directRadio.setText(AbstractUnit.labels.getString("mess_195"));
		inverseRadio.setText(AbstractUnit.labels.getString("mess_196"));
		waterLabel.setText(AbstractUnit.labels.getString("eau_mise_en_jeu"));
		efficiencyLabel.setText(AbstractUnit.labels.getString("efficacite"));
		setTitle(AbstractUnit.labels.getString("Transfo_hum_humid_adiab"));
	}

	/**
	 * Instance initializers run before any constructor body, so these components exist when the
	 * no-argument constructor places them.
	 */
	private JLabel waterLabel = new JLabel();
	private DoubleChamp waterField = new DoubleChamp();
	private JLabel efficiencyLabel = new JLabel();
	private DoubleChamp efficiencyField = new DoubleChamp();

	public HumidAdiabaticFrame(ProjetDemo project) {
		this();
		this.project = project;

		outletField.setText("");
		inletField.setText("");
		deltaHLabel.setText("m \u0394Q'");
	}

	public HumidAdiabaticFrame(String title, ProjetDemo project, PointWindow inlet, PointWindow outlet, String properties) {
		this(title, project, inlet, outlet);
		// Properties are parsed only after initialize has run and the inlet and outlet have been
		// attached by the delegated constructor.
		loadState(properties);
		deltaHLabel.setText("m \u0394Q'");
	}

	public HumidAdiabaticFrame(String title, ProjetDemo project, PointWindow inlet, PointWindow outlet) {
		this();
		initialize(title, project);
		setInlet(inlet);
		setOutlet(outlet);
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * Reads the water involved, the efficiency and the graph state after the common properties.
	 */
	public void loadState(String defaultredString) {

		super.loadState(defaultredString);

		// Each of the three extra tokens is optional, read in the order water, efficiency, graph
		// text; a missing one leaves its field unchanged.
		if (tokenizer.hasMoreTokens())
			waterField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);
		if (tokenizer.hasMoreTokens())
			efficiencyField.setValueChecked(NumericUtils.parseNumber(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()), NumericUtils.locale), 8);

		if (tokenizer.hasMoreTokens())
			graphPanel.setText(tokenizer.nextToken());

	}

	/**
	 * C'est ici qu'on gere les valeurs renseignees. Differe de la superclasse.
	 */
	@Override
	final void postCalculate() {

		setTitle(AbstractUnit.labels.getString("Transfo_hum_humid_adiab") + " - " + getName());

		notifyDependents(true);

		massFlow = massFlowChamp.parseValue();

		double imposedTemperature;
		double outletSaturation;
		double deficitQ;

		efficiency = efficiencyField.parseValue();
		inlet.computeHumidState(true);
		// The +273.15 shifts the inlet's t' value from Celsius to kelvin before the outlet
		// saturation ratio is evaluated at it.
		imposedTemperature = inlet.tPrimeField.parseValue() + 273.15;
		outletSaturation = outlet.psatRatio(imposedTemperature);

		// The outlet humidity interpolates between inlet humidity and saturation by the
		// efficiency: efficiency 0.8, saturation 0.020 and inlet 0.005 give 0.8*0.020 + 0.2*0.005
		// = 0.017.
		double humidity;

		// combien a t-on d'eau introduits?
		humidity = efficiency * outletSaturation + ((1 - efficiency) * inlet.humidity);

		// Breaking out of this labelled block skips the outlet recomputation, but the outlet is
		// still committed and notified below.
		finalState: {
			if (!directProcess) {
				outlet.computeHumidState(true);

				// An entered outlet humidity above saturation is rejected with a message, and the
				// outlet keeps its entered state.
				if (outlet.humidity > outletSaturation) {
					JOptionPane.showMessageDialog(this, AbstractUnit.labels.getString("mess_110") + NumericUtils.formatGrouped(outletSaturation, 5, NumericUtils.defaultLocale) + AbstractUnit.labels.getString("mess_109") + NumericUtils.formatGrouped(outlet.humidity, 5, NumericUtils.defaultLocale));
					break finalState;
				}

				// on evalue l'efficacite
				efficiency = (outlet.humidity - inlet.humidity) / (outletSaturation - inlet.humidity);
				// This inverts the interpolation: outlet 0.017, inlet 0.005 and saturation 0.020
				// give (0.017 - 0.005) / (0.020 - 0.005) = 0.8, and the humidity recomputed from
				// it is again 0.017.
				efficiencyField.setValueChecked(efficiency, 8);
				humidity = efficiency * outletSaturation + ((1 - efficiency) * inlet.humidity);
			}
			// Compute the final state
			deficitQ = computeQprime(imposedTemperature, inlet.pressure, efficiency);

			// deficitQ feeds both setTemperature and setState, and the humid state is recomputed
			// only after the humidity has been set.
			outlet.setTemperature(deficitQ);
			outlet.setHumidity(humidity);
			outlet.setState(outlet.pressure, deficitQ, 1.);
			outlet.computeHumidState(true);
		}
		outlet.commit();
		outlet.notifyConnections();

		// Global report
		// power :
		power = massFlow * (outlet.qPrimeField.parseValue() - inlet.qPrimeField.parseValue());
		deltaHChamp.setValueChecked(power, 2);

		// water involved
		double waterFlow = massFlow * (outlet.humidity - inlet.humidity);
		waterField.setValueChecked(waterFlow, 6);

		// ratio
		double ratio = power / waterFlow;
		// If the humidity did not change, waterFlow is 0 and these double divisions give an
		// infinite or NaN result instead of throwing.
		ratioField.setValueChecked(ratio, 6);
		shrField.setValueChecked(latentHeatFraction(power / waterFlow, NumericUtils.defaultLocale), 6);

	}

	public void setVisible(boolean value) {

		if (value)
			setLocation(50, 50);
		super.setVisible(value);

	}

	public void addNotify() {
		// The size is read before super.addNotify creates the native peer, since insets are known
		// only afterwards. The frame then grows by the insets, and each component shifts by the
		// left and top insets, only once thanks to fComponentsAdjusted. For example, a left inset
		// of 8 and a top inset of 30 move (396, 216) to (404, 246).
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	private boolean fComponentsAdjusted = false;
}
