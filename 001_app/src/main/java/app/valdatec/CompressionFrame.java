package app.valdatec;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 * Frame for a compression step between inlet point labelJ and outlet point labelK, both of which
 * must use the same corps.
 */
public class CompressionFrame extends TransfoFrame3

{

	public CompressionFrame() {

		setTitle("Transfo");

		// The layout is null, so components keep absolute positions. 700x549 is the size before
		// window insets are added.
		getContentPane().setLayout(null);

		setSize(700, 549);

		setVisible(false);

		addWindowListener(new CompressionWindowCloseAdapter(this));

		setTitle(Messages.saved.getString("Transfo_Compression"));

		pilotCode = Messages.saved.getString("compression");

		typeField.setText(pilotCode);

		pilotClasses = "Compression";

		labelF = new ComponentWindow[4];

		for (int i = 0; i < 4; i++)

			labelF[i] = new ComponentWindow(this);

	}

	/**
	 * restoreStatus runs only after the chained constructor has set the inlet and outlet.
	 */
	public CompressionFrame(String s, ProjetDemo projetdemo,
			PointWindow corpsdialog, PointWindow corpsdialog1, String s1) {

		this(s, projetdemo, corpsdialog, corpsdialog1);

		restoreStatus(s1);

	}

	public CompressionFrame(String s, ProjetDemo projetdemo,
			PointWindow corpsdialog, PointWindow corpsdialog1) {

		this();

		demarrer(s, projetdemo);

		setInlet(corpsdialog);

		setOutlet(corpsdialog1);

	}

	public CompressionFrame(ProjetDemo projetdemo) {

		this();

		pilotNames = projetdemo;

		classF.setText("");

		inletField.setText("");

	}

	private boolean layoutDone5;


	/**
	 * The size is read before super.addNotify because the insets are known only after it. The
	 * frame then grows by the insets and children shift by them, e.g. insets top 30, left 8, right
	 * 8, bottom 8 turn 700x549 into 716x587 and move (10,10) to (18,40). The flag keeps a later
	 * addNotify from shifting again.
	 */
	public void addNotify() {

		java.awt.Dimension dimension = getSize();

		super.addNotify();



		if (layoutDone5)

			return;

		java.awt.Insets insets = getInsets();

		setSize(insets.left + insets.right + dimension.width, insets.top+ insets.bottom + dimension.height);

		java.awt.Component acomponent[] = getContentPane().getComponents();

		for (int i = 0; i < acomponent.length; i++) {

			java.awt.Point point = acomponent[i].getLocation();

			point.translate(insets.left, insets.top);

			acomponent[i].setLocation(point);

		}



		layoutDone5 = true;

	}


	final void postCalculate()

	{

		setTitle((new StringBuffer(String.valueOf(Messages.saved.getString("Transfo_Compression")))).append(" - ").append(getName()).toString());

		// Inlet and outlet must share one corps. Otherwise mess_59a is shown and nothing is
		// computed.
		if (labelJ.corps == labelK.corps) 
		
		{

		if (!labelJ.corps.type_corps.equals("cond")) buildLayout();

		else

		{

			// The saturation band is widened by 0.01% on each side: psat 100 gives [99.99,
			// 100.01].
			double d = labelJ.corps.psat_T(labelJ.temperature, 0.0D);

			double d1 = labelJ.corps.psat_T(labelJ.temperature, 1.0D) * 1.0001D;

			d *= 0.9999D;

			// A two-phase inlet inside the band is rejected.
			if (labelJ.pressure >= d && labelJ.pressure <= d1 && labelJ.quality > 0.0D && labelJ.quality < 1.0D) 
			
			    {

			    JOptionPane.showMessageDialog(this, Messages.saved.getString("mess_59"));

			    }

			else

			if (labelJ.pressure >= d && labelJ.pressure <= d1 && labelJ.quality == 0.0D || labelJ.pressure > d1 && labelJ.temperature < labelJ.corps.TC) 
			{
				
		// Saturated or compressed liquid below TC is handled here as an isentropic step with
		// efficiency forced to 1, unless the name equals the "eau" message.
		if (!labelJ.corps.nom.equals(Messages.saved.getString("eau"))) 
		{

		if (isentropicEffField.parseValue() != 1.0D) 
		{
		JOptionPane.showMessageDialog(this, Messages.saved.getString("mess_60"));
		
		isentropicEffField.setValue(1.0D);
		
		}
		labelK.setTemperature(labelK.tempFromEntropy(labelJ.entropy, labelK.pressure));
		
		labelK.refreshState();
		
		labelN = 0.0D;
		labelM = getMassFlow() * (labelK.enthalpy - labelJ.enthalpy);
		deltaHField.setValue(labelM, 2);
		
		if (pressureMode) pressureRatioField.setValue(labelK.pressure / labelJ.pressure, 2);
		
		outletTempField.setValue(labelK.temperature - NumericUtils.lowerBound, 5);
		outletPressureField.setValue(labelK.pressure, 5);
		outletQualityField.setValue(labelK.quality, 5);
		
		}
		else buildLayout();

		}

		else buildLayout();

		}

		}
		
		else JOptionPane.showMessageDialog(this, Messages.saved.getString("mess_59a"));

		}


	/**
	 * The argument is unused. The result always has 7 entries and index 1 to 3 are always 0.
	 */
	public final double[] createDefaults(String as[]) {
		double ad[] = new double[7];
		CompressionFrame transfoframe = this;

		PointWindow pointwindow = labelK;
		getMassFlow();
		pointwindow.getExergy();

		double d = getPowerValue();
		
		double d1 = labelM;
		double d2 = d;
		double d3 = d / labelM;
		double d4 = labelM - d;
		// Ratios just above 1 are taken as exactly 1: power 100.5 over labelM 100 gives 1.005,
		// which becomes 1, and the remainder becomes 0.
		if (d3 > 1.0D && d3 < 1.01D) {
			d3 = 1.0D;
			d4 = 0.0D;
		}
		ad[0] = d1;
		ad[1] = 0.0D;
		ad[2] = 0.0D;
		ad[3] = 0.0D;
		ad[4] = d2;
		ad[5] = d3;
		ad[6] = d4;
		return ad;
	}




	/**
	 * statusText selects the pressure basis (otherwise volume). separatorC means the outlet is
	 * imposed and solved; otherwise both states are known and efficiency is derived.
	 */
	private void buildLayout() {

		notifyDependents(true);

		labelL = massFlowField.getValue();

		efficiency = isentropicEffField.parseValue();

		inletTempField.setValue(labelJ.temperature - NumericUtils.lowerBound, 5);

		inletPressureField.setValue(labelJ.pressure, 5);

		inletQualityField.setValue(labelJ.quality, 5);

		classA = false;

		if (statusText) 

		   {

		   if (separatorC) 

		   {

		double d;

		// Outside pressureMode the field holds a ratio. Values of 1 or more set the outlet
		// pressure to inlet times ratio.
		if (!pressureMode && (d = pressureRatioField.parseValue()) >= 1.0D)

	        labelK.setPressure(labelJ.pressure * d);

		// A falling pressure only shows mess_227. The results below are still computed.
		if  (labelK.pressure >= labelJ.pressure) {

		if  (!nonAdiabaticButton.isSelected()) {

		if (isentropicRef.isSelected()) ThermoCouple = solveForPressure(labelK.pressure);

		else ThermoCouple = solvePolytropic(labelK.pressure);

		}

		else
		
		    ThermoCouple = solveIterative(labelK.pressure);

		}

		else

		    JOptionPane.showMessageDialog(this, Messages.saved.getString("mess_227"));

		// n = ln(P2/P1)/ln(v1/v2): a ratio of 4 with v1/v2 of 2.83 gives n ≈ 1.33.
		polytropicCoeffField.setValue(Math.log(labelK.pressure / labelJ.pressure) / Math.log(labelJ.specificVolume / labelK.specificVolume), 5);

		refreshResults();

				if (pressureMode) 

					pressureRatioField.setValue(labelK.pressure / labelJ.pressure, 2);

				labelK.notifyConnections();

				labelK.notifyDependents(true);

				outletTempField.setValue(labelK.temperature - NumericUtils.lowerBound, 2);

				outletEnthalpyField.setValue(labelK.enthalpy, 2);

				outletQualityField.setValue(labelK.quality, 4);

				// labelN is mass flow times the entropy rise.
				labelN = labelL * (labelK.entropy - labelJ.entropy);

				if (!nonAdiabaticButton.isSelected()) 

				{

					labelM = labelL

							* (labelK.enthalpy - labelJ.enthalpy);
					
					deltaHField.setValue(labelM, 2);
					
					qField.setValueChecked(0.0D, 0);
					
				
				
				}
			}

			else {
				outletTempField.setValue(labelK.temperature - NumericUtils.lowerBound, 5);
				outletPressureField.setValue(labelK.pressure, 5);
				outletQualityField.setValue(labelK.quality, 5);

				labelN = labelL * (labelK.entropy - labelJ.entropy);

				pressureRatioField.setValue(labelK.pressure / labelJ.pressure, 2);

				if (labelK.pressure >= labelJ.pressure) {
					if (!nonAdiabaticButton.isSelected()) {
						if (isentropicRef.isSelected())
							efficiency = propagateFlow();
						else
							efficiency = computeTempRatioFactor();

					} else {

						polytropicCoeffField.setValueChecked(computeExponent(), 4);

					}

				} else

					JOptionPane.showMessageDialog(this, Messages.saved
							.getString("mess_227"));

				// Values within 0.001 outside [0, 1] snap to the bound, e.g. 1.0004 becomes 1.
				if ((efficiency > 1.0D) && (efficiency < 1.001D))
					efficiency = 1.0D;
				if ((efficiency < 0.0D) && (efficiency > -0.001D))
					efficiency = 0.0D;

				isentropicEffField.setValueChecked(efficiency, 4);
				if (!nonAdiabaticButton.isSelected()) {
					labelM = labelL
							* (labelK.enthalpy - labelJ.enthalpy);

					deltaHField.setValue(labelM, 2);

					qField.setValueChecked(0.0D, 0);

				}
			}
		}

		else {// volume-based case

			if (separatorC) { // outlet volume imposed

				double d_volume;

				// On the volume basis the field holds v1/v2 and the outlet volume is inlet divided
				// by it.
				if (!pressureMode && ((d_volume = pressureRatioField
						.parseValue()) >= 1.0D))

					labelK.setSpecificVolume(labelJ.specificVolume
							/ d_volume);

				if (labelK.specificVolume <= labelJ.specificVolume) {

					if (!nonAdiabaticButton.isSelected()) {

						if (isentropicRef.isSelected())

							ThermoCouple = solveForVolume(labelK.specificVolume);

						else

							ThermoCouple = solveVolumePolytropic(labelK.specificVolume);

					} else

						ThermoCouple = solveAdiabaticVolume(labelK.specificVolume);

				} else

					JOptionPane.showMessageDialog(this, Messages.saved
							.getString("mess_228"));

				polytropicCoeffField.setValue(Math
						.log(labelK.pressure / labelJ.pressure)
						/ Math.log(labelJ.specificVolume
								/ labelK.specificVolume), 5);

				refreshResults();

				if (pressureMode)
					pressureRatioField
							.setValue((labelJ.specificVolume / labelK.specificVolume),
									2);

				labelK.notifyConnections();

				labelK.notifyDependents(true);

				outletTempField.setValue(labelK.temperature - NumericUtils.lowerBound, 2);

				outletEnthalpyField.setValue(labelK.enthalpy, 2);

				outletQualityField.setValue(labelK.quality, 4);

				if (!nonAdiabaticButton.isSelected()) {

					// On the volume basis, work uses internal energy rather than enthalpy.
					labelM = labelL
							* (labelK.internalEnergy - labelJ.internalEnergy);

					deltaHField.setValue(labelM, 2);

					qField.setValueChecked(0.0D, 0);

				}
			}


			else { // states known
				outletTempField.setValue(labelK.temperature - NumericUtils.lowerBound, 5);

				outletPressureField.setValue(labelK.pressure, 5);

				outletQualityField.setValue(labelK.quality, 5);

				pressureRatioField
						.setValue((labelJ.specificVolume / labelK.specificVolume),
								2);

				if (labelK.specificVolume <= labelJ.specificVolume) {

					if (!nonAdiabaticButton.isSelected()) {

						if (isentropicRef.isSelected())

							efficiency = resetCosts();

						else

							efficiency = computeVolumeRatioFactor();

					} 
					else

						polytropicCoeffField.setValueChecked(computeExponentPlusOne(), 4);

				} 
				else

					JOptionPane.showMessageDialog(this, Messages.saved.getString("mess_228"));

				if ((efficiency > 1.0D) && (efficiency < 1.001D))
					efficiency = 1.0D;

				if ((efficiency < 0.0D) && (efficiency > -0.001D))
					efficiency = 0.0D;

				isentropicEffField.setValueChecked(efficiency, 4);

				if (!nonAdiabaticButton.isSelected())
					{
					 labelM = labelL * (labelK.internalEnergy - labelJ.internalEnergy);

					 deltaHField.setValue(labelM, 2);

					 qField.setValueChecked(0.0D, 0);

					 }
			}
		}
	}

	final void close() {

		dispose();

	}

	/**
	 * The isentropic outlet comes first, then the actual enthalpy h1 + Δh_s/efficiency. Δh_s 200
	 * at 0.8 gives 250. Efficiency must be non-zero.
	 */
	private double solveForPressure(double d) {

		labelJ.refreshState();

		double d1 = labelK.tempFromEntropy(labelJ.entropy, d);

		labelK.setState(d, d1, labelK.quality);

		double d2 = labelK.enthalpy - labelJ.enthalpy;

		double d3 = labelJ.enthalpy + d2 / efficiency;

		d1 = labelK.tempFromEnthalpy(d3, d);

		labelK.setState(d, d1, labelK.quality);

		return d1;

	}

	private double solveForVolume(double d) {

		labelJ.refreshState();

		double d1 = labelK.tempFromEntropyV(labelJ.entropy, d);

		labelK.setState(labelK.pressure, d1, labelK.quality);

		double d2 = labelK.internalEnergy - labelJ.internalEnergy;

		double d3 = labelJ.internalEnergy + d2 / efficiency;

		d1 = labelK.tempFromEnergy(d3, d);

		labelK.setState(labelK.pressure, d1, labelK.quality);

		return d1;

	}

	/**
	 * Entropy rise (1−η)/η·8.314/M·ln(P2/P1): η 0.8, M 29 and ratio 4 give about 0.099.
	 */
	private double solvePolytropic(double d) {

		labelJ.refreshState();

		double d1 = (1.0D - efficiency) / efficiency * 8.3140000000000001D

		/ labelJ.molarMass * Math.log(d / labelJ.pressure);

		double d2 = labelK.tempFromEntropy(labelJ.entropy + d1, d);

		labelK.setState(d, d2, labelK.quality);

		return d2;

	}

	/**
	 * T2 = T1·(P2/P1)^((n−1)/n): n 1.4 and ratio 4 give T1·1.486.
	 */
	private double solveIterative(double d) {

		labelJ.refreshState();

		double d1 = (polytropicCoeffField.parseValue() - 1.0D) / polytropicCoeffField.parseValue();

		double d2 = Math.pow(d / labelJ.pressure, d1);

		double d3 = labelJ.temperature * d2;

		labelK.setState(d, d3, 1.0D);

		double d4 = 1.0D;

		double d5 = 1.0D;

		// For typeCorps up to 2, T2 is corrected by the compressibility ratio Z1/Z2 over a fixed
		// 20 passes, with no convergence test.
		if (labelK.corps.typeCorps <= 2) {

			d4 = labelJ.specificVolume * labelJ.pressure / labelJ.temperature

			/ 8.3140000000000001D * labelJ.molarMass * 100D;

			d5 = labelK.specificVolume * labelK.pressure / labelK.temperature

			/ 8.3140000000000001D * labelK.molarMass * 100D;

			d3 = labelJ.temperature * d2 * d4 / d5;

			labelK.setState(d, d3, 1.0D);

			for (int i = 0; i < 20; i++) {

				d5 = labelK.specificVolume * labelK.pressure / labelK.temperature / 8.3140000000000001D * labelK.molarMass * 100D;

				d3 = labelJ.temperature * d2 * d4 / d5;

				labelK.setState(d, d3, 1.0D);

			}

		}

		double d6 = computeTempRatioFactor();

		double d7 = labelK.enthalpy - labelJ.enthalpy;

		labelM = labelL * d6 * d7 / efficiency;

		deltaHField.setValue(labelM, 2);

		// The heat shown is the enthalpy flow minus the work.
		qField.setValue(labelL * d7 - labelM, 2);

		// Near n = 1 the factor form degenerates, so work is recomputed from a log form at the
		// mean temperature.
		if (Math.abs(polytropicCoeffField.parseValue() - 1.0D) < 0.0025D)

		{

			double d8 = d4 - labelJ.pressure * (d5 - d4) / (d - labelJ.pressure);

			double d9 = (d8 * Math.log(d / labelJ.pressure) + d5 - d4)

			* 8.3140000000000001D / labelK.molarMass * (labelJ.temperature + labelK.temperature) / 2D;

			labelM = labelL * d9 / efficiency;

			deltaHField.setValue(labelM, 2);

			qField.setValue(labelL * d7 - labelM, 2);

		}

		return d3;

	}

	/**
	 * T2 = T1·(v1/v2)^(n−1), and the pressure follows from volume and temperature.
	 */
	private double solveAdiabaticVolume(double d) {

		labelJ.refreshState();

		double d1 = polytropicCoeffField.parseValue() - 1.0D;

		double d2 = Math.pow(labelJ.specificVolume / d, d1);

		double d3 = labelJ.temperature * d2;

		labelK.pressure = labelK.corps.inv_vT_p(d, d3);

		labelK.setPressure(labelK.pressure);

		labelK.setState(labelK.pressure, d3, 1.0D);

		double d4 = computeVolumeRatioFactor();

		double d5 = labelK.internalEnergy - labelJ.internalEnergy;

		labelM = labelL * d4 * d5 / efficiency;

		deltaHField.setValue(labelM, 2);

		qField.setValue(labelL * d5 - labelM, 2);

		return d3;

	}

	private double solveVolumePolytropic(double d) {

		labelJ.refreshState();

		double d1 = (1.0D - efficiency) / efficiency * 8.3140000000000001D

		/ labelJ.molarMass * Math.log(labelJ.specificVolume / d);

		double d2 = labelK.tempFromEntropyV(labelJ.entropy + d1, d);

		labelK.setPressure(labelK.pressure);

		labelK.setState(labelK.pressure, d2, labelK.quality);

		return d2;

	}

	/**
	 * Efficiency is the isentropic rise over the actual rise. Equal enthalpies divide by zero.
	 */
	private double propagateFlow() {

		labelJ.refreshState();

		labelK.refreshState();

		double d = labelK.enthalpy - labelJ.enthalpy;

		ThermoCouple = labelK.tempFromEntropy(labelJ.entropy, labelK.pressure);

		labelK.corps.etat_complet(ThermoCouple, labelK.pressure, labelK.quality);

		double d1 = labelK.corps.H - labelJ.enthalpy;

		return d1 / d;

	}

	private double resetCosts() {

		labelJ.refreshState();

		labelK.refreshState();

		double d = labelK.internalEnergy - labelJ.internalEnergy;

		ThermoCouple = labelK.tempFromEntropyV(labelJ.entropy, labelK.specificVolume);

		labelK.corps.etat_complet(ThermoCouple, labelK.pressure, labelK.quality);

		double d1 = labelK.corps.U - labelJ.internalEnergy;

		return d1 / d;

	}

	private double computeTempRatioFactor() {

		labelJ.refreshState();

		labelK.refreshState();





		// This is 1/(Δs·M/(8.314·ln(P2/P1)) + 1). Zero Δs gives 1; Δs·M/8.314 of 0.1 at ratio 4
		// gives 0.933. Equal pressures make the log zero.
		return 1.0D / ((labelK.entropy - labelJ.entropy) * labelK.molarMass

		/ 8.3140000000000001D

		/ Math.log(labelK.pressure / labelJ.pressure) + 1.0D);

	}

	private double computeExponent() {

		labelJ.refreshState();

		labelK.refreshState();



		double d = computeTempRatioFactor();



		double d1 = labelK.enthalpy - labelJ.enthalpy;



		// Efficiency is derived from the imposed heat in qField. labelL must be non-zero.
		efficiency = d * d1 / (d1 - qField.parseValue() / labelL);



		if ((efficiency > 1.0D) && (efficiency < 1.001D))

			efficiency = 1.0D;



		if ((efficiency < 0.0D) && (efficiency > -0.001D))

			efficiency = 0.0D;



		isentropicEffField.setValueChecked(efficiency, 5);



		labelM = labelL * d * d1 / efficiency;



		deltaHField.setValue(labelM, 2);

		// This equals ln(P2/P1)/ln(v1/v2), the same n used in buildLayout.
		double d2 = -Math.log(labelK.pressure / labelJ.pressure)

		/ Math.log(labelK.specificVolume / labelJ.specificVolume);



		return d2;

	}

	private double computeExponentPlusOne() {

		labelJ.refreshState();

		labelK.refreshState();

		// ln(T2/T1)/ln(v1/v2) is n−1 for T·v^(n−1) constant, hence the +1 on return.
		double d = Math.log(labelK.temperature / labelJ.temperature)

		/ Math.log(labelJ.specificVolume / labelK.specificVolume);

		double d1 = computeVolumeRatioFactor();

		double d2 = labelK.internalEnergy - labelJ.internalEnergy;

		efficiency = d1 * d2 / (d2 - qField.parseValue() / labelL);

		if ((efficiency > 1.0D) && (efficiency < 1.001D))

			efficiency = 1.0D;

		if ((efficiency < 0.0D) && (efficiency > -0.001D))

			efficiency = 0.0D;

		isentropicEffField.setValueChecked(efficiency, 5);

		labelM = labelL * d1 * d2 / efficiency;

		deltaHField.setValue(labelM, 2);

		return d + 1.0D;

	}

	private double computeVolumeRatioFactor() {

		labelJ.refreshState();

		labelK.refreshState();
		
		return 1.0D / ((labelK.entropy - labelJ.entropy) * labelK.molarMass / 8.3140000000000001D / Math.log(labelJ.specificVolume / labelK.specificVolume)
		+ 1.0D);

	}



	public void setVisible(boolean flag) {
		
		// The frame is moved to the top-left corner every time it is shown.
		if (flag) 

			setLocation(0, 0);

		super.setVisible(flag);

	}



}
