package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.corps.Water;
import app.util.ThermocouplerException;

/**
 * Thermocoupler between an exchange process (hot side) and the thermal slot of an external mixer
 * node (cold side, values written by its plug-in).
 */
class ThermoCouplerTest {

	@AfterEach
	void stopClosingMessages() {
		ProjectFixture.stopClosingMessages();
	}

	private static Vector slot(String name, double heat, double tIn, double tOut, double flow) {
		Vector v = new Vector();
		v.addElement(name);
		v.addElement(Double.valueOf(heat));
		v.addElement(Double.valueOf(tIn));
		v.addElement(Double.valueOf(tOut));
		v.addElement(Double.valueOf(flow));
		return v;
	}

	@Test
	void exchangeProcessDeliversTheHeatOfTheNodeSlot() throws Exception {
		ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		ComponentDialog hot = ProjectFixture.process(p, "hot",
				ProjectFixture.point(p, "h1", new Water(), 2.0, 360.0, 0.0),
				ProjectFixture.point(p, "h2", new Water(), 2.0, 340.0, 0.0), 1.0);
		double dh = hot.inlet.enthalpy - hot.outlet.enthalpy;
		MixerExterne node = new MixerExterne(p);
		node.unitName = "mx";
		p.nodes.addElement(node);
		ThermoCoupler tc = new ThermoCoupler("tc", p, "hot", "mx", false);
		// before the plug-in writes the slot, the exchange process keeps its flow
		tc.Calculate();
		assertEquals(1.0, hot.massFlow, 1e-9);
		node.updateThermoCouplers(slot(tc.thermocoupleType, 50.0, 300.0, 320.0, 2.0));

		tc.Calculate();

		// the exchange process flow is set so that it gives the slot's 50 kW
		assertEquals(50.0 / dh, hot.massFlow, 1e-9);
		assertEquals(-50.0, hot.power, 1e-6);
		assertEquals(50.0, tc.coldDuty, 1e-6);
		assertEquals(hot.power, tc.hotDuty, 1e-12);
		// 50 kW over 20 K is 2.5 kW/K (Cp = Q/(m.dT) = 1.25 at 2 kg/s), as on the hot side that gives them
		assertEquals(1.25, tc.coldCp, 1e-9);
		assertEquals(2.5, tc.coldCapRate, 1e-9);
		assertEquals(tc.hotCapRate, tc.coldCapRate, 1e-6);
	}

	@Test
	void aNodeWhoseSlotIsTakenOffersNoCoupler() throws Exception {
		ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		ProjectFixture.process(p, "hot",
				ProjectFixture.point(p, "h1", new Water(), 2.0, 360.0, 0.0),
				ProjectFixture.point(p, "h2", new Water(), 2.0, 340.0, 0.0), 1.0);
		MixerExterne node = new MixerExterne(p);
		node.unitName = "mx";
		p.nodes.addElement(node);
		node.setValue(node.getComponentNames()[0], "other coupler", true);

		assertThrows(ThermocouplerException.class, () -> new ThermoCoupler("tc", p, "hot", "mx", false));
	}
}
