/*
 * Adds moisture handling to the mixer. Streams whose primaryType starts with Moist have their flow
 * and outlet enthalpy divided by 1 + outlet humidity. beforeCalculate runs after MixerFrame's own
 * step, computes the flow-weighted humidity of all rows, and writes humidity and flow into the
 * node, which must be a MoistProcessFrame. A supersaturated mix is clipped to saturation, with the
 * surplus shown as negative water. A saved node of another type disables this step.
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

public final class HumidMixerFrame extends MixerFrame {

	public HumidMixerFrame() {
		getContentPane().setLayout(null);
		setSize(681, 450);
		setVisible(false);
		waterLabel.setText("water involved");
		panel.add(waterLabel);
		waterLabel.setBounds(12, 108, 108, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		panel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(120, 108, 96, 24);
		setTitle("moist gas mixer");
		addWindowListener(new MainWindowCloser(this));
	}

	/**
	 * Repeats the constructor layout, then applies bundle texts and sets primaryType to
	 * "MoistMixer", whose first five characters pass the Moist check; both project constructors
	 * call it after the superclass constructor.
	 */
	private void buildLayout() {
		getContentPane().setLayout(null);
		setSize(681, 450);
		setVisible(false);
		waterLabel.setText("water involved");
		panel.add(waterLabel);
		waterLabel.setBounds(12, 108, 108, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		panel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(120, 108, 96, 24);
		setTitle(AbstractUnit.bundle.getString("melangeur_hum"));
		waterLabel.setText(AbstractUnit.bundle.getString("eau_mise_en_jeu"));
		typeLabel = AbstractUnit.bundle.getString("melangeur_hum");
		stateField.setText(typeLabel);
		primaryType = "MoistMixer";
	}

	public HumidMixerFrame(ProjetDemo project) {
		super(project);
		buildLayout();
	}

	public HumidMixerFrame(String transfoName, ProjetDemo project, String stateData) {
		super(transfoName, project, stateData);
		buildLayout();
		String typePrefix;
		// Only the first five characters of the node type are compared. Any other prefix shows a
		// message and sets valid to false, so beforeCalculate skips the moisture step.
		if(!(typePrefix = node.primaryType.substring(0, 5)).equals("Moist")) {
			JOptionPane.showMessageDialog(this, AbstractUnit.bundle.getString("transfo_non_humide"));
			valid = false;
		}
	}

	@Override
	protected final double getNodeFlow(TransfoWindow window) {
		// Moist windows: massFlow 1.01 at humidity 0.01 gives 1.01 / 1.01 = 1.0; other windows
		// return massFlow unchanged.
		double windowMassFlow = window.massFlow;
		String typePrefix;
		if((typePrefix = window.primaryType.substring(0, 5)).equals("Moist")) windowMassFlow = window.massFlow / (1.0D + window.outlet.humidity);
		return windowMassFlow;
	}

	@Override
	protected final double getNodePressure(TransfoWindow window) {
		// For Moist windows, outlet enthalpy gets the same division by 1 + humidity.
		double windowPressure = window.outlet.enthalpy;
		String typePrefix;
		if((typePrefix = window.primaryType.substring(0, 5)).equals("Moist")) windowPressure = window.outlet.enthalpy / (1.0D + window.outlet.humidity);
		return windowPressure;
	}

	@Override
	public final void beforeCalculate() {
		setTitle(new StringBuffer(String.valueOf(AbstractUnit.bundle.getString("melangeur_hum"))).append(" - ").append(getName()).toString());
		super.beforeCalculate();
		if(valid) {
			double totalMassFlow = 0.0D;
			double totalWaterFlow = 0.0D;
			// flow-weighted humidity of the merged streams
			for(int i = 0; i < rows.size(); i++) {
				Object item[] = (Object[]) rows.elementAt(i);
				TransfoWindow window = (TransfoWindow) item[0];
				// Multiplying back by 1 + humidity restores massFlow for Moist windows, while
				// other windows count massFlow * (1 + humidity).
				double windowMassFlow = getNodeFlow(window) * (1.0D + window.outlet.humidity);
				totalMassFlow += windowMassFlow;
				totalWaterFlow += windowMassFlow * window.outlet.humidity;
			}
			// Example: streams 2 at 0.01 and 1 at 0.004 give (0.02 + 0.004) / 3 = 0.008. With no
			// rows this is 0/0, giving NaN.
			double mixedHumidity = totalWaterFlow / totalMassFlow;
			node.inlet.setHumidity(mixedHumidity);
			// node.massFlow, as left by super.beforeCalculate, is divided by 1 + mixedHumidity.
			node.massFlow /= mixedHumidity + 1.0D;
			node.massFlowChamp.setValueChecked(node.massFlow, 6);
			// The cast requires the node to be a MoistProcessFrame.
			MoistProcessFrame frame = (MoistProcessFrame) node;
			frame.inlet.computeHumidState(true);
			// refVapour and refHumidity must be set before the "qprimesat" bisection, which is
			// handed this frame and searches between 233 and the inlet temperature to within
			// 0.0001.
			frame.refVapour = node.inlet.qPrimeField.parseValue();
			frame.refHumidity = node.inlet.humidity;
			double saturationTemp = NumericUtils.solveBisection(frame, 0.0D, 0.0D, "qprimesat", 233D, node.inlet.temperature, 0.0001D);
			double saturationHumidity = frame.inlet.psatRatio(saturationTemp);
			// supersaturated mix: the surplus water condenses
			if(mixedHumidity > saturationHumidity) {
				// The surplus is written as a negative value: mixed 0.012, saturation 0.010 and
				// massFlow 2 give -0.004.
				waterField.setValueChecked((saturationHumidity - mixedHumidity) * node.massFlow, 5);
				node.inlet.setHumidity(saturationHumidity);
				// Keeps massFlow * (1 + humidity) constant: 2 * 1.012 / 1.010 ≈ 2.004.
				node.massFlow = node.massFlow * (mixedHumidity + 1.0D) / (saturationHumidity + 1.0D);
				node.massFlowChamp.setValueChecked(node.massFlow, 6);
				// The inlet drops to the saturation temperature and is refreshed and recomputed
				// before being committed and its connections notified.
				node.inlet.setTemperature(saturationTemp);
				node.inlet.refreshState();
				frame.inlet.computeHumidState(true);
				node.inlet.commit();
				node.inlet.notifyConnections();
				JOptionPane.showMessageDialog(this, AbstractUnit.bundle.getString("mess_113"));
			}
		}
	}

	@Override
	public final void setVisible(boolean b) {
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
	private JLabel waterLabel;
	private DoubleChamp waterField;
	private boolean valid;
	private boolean sized;

	{
		valid = true;
		waterLabel = new JLabel();
		waterField = new DoubleChamp();
		sized = false;
	}
}
