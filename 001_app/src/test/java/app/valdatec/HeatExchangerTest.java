package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.corps.Water;

/**
 * Heat exchanger between two exchange processes of water, run in non-nominal mode: UA given, the
 * inlets and flows imposed, the outlets computed by the effectiveness-NTU method.
 */
class HeatExchangerTest {

	@AfterEach
	void stopClosingMessages() {
		ProjectFixture.stopClosingMessages();
	}

	/** Hot water 90 -> 60 °C at 1 kg/s and cold water 20 -> 30 °C at 2 kg/s, exchanging in hx. */
	private static HeatEx hotAndColdWater(ProjetDemo p) {
		ProjectFixture.process(p, "hot",
				ProjectFixture.point(p, "h1", new Water(), 2.0, 363.15, 0.0),
				ProjectFixture.point(p, "h2", new Water(), 2.0, 333.15, 0.0), 1.0);
		ProjectFixture.process(p, "cold",
				ProjectFixture.point(p, "c1", new Water(), 2.0, 293.15, 0.0),
				ProjectFixture.point(p, "c2", new Water(), 2.0, 303.15, 0.0), 2.0);
		return new HeatEx("hx", p, "hot", "cold");
	}

	@Test
	void counterFlowOutletsFollowEffectivenessOfNtuAndCapacityRatio() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		HeatEx hx = hotAndColdWater(p);
		ComponentDialog hot = (ComponentDialog) p.findPipeByName("hot");
		ComponentDialog cold = (ComponentDialog) p.findPipeByName("cold");
		double cHot = hx.hotCapRate;
		double cCold = hx.coldCapRate;
		hx.nonNominalRadio.setSelected(true);
		hx.uaField.setValue(5.0);

		hx.Calculate();

		// the hot stream has the smaller capacity rate
		assertTrue(cHot < cCold);
		double ntu = 5.0 / cHot;
		double r = cHot / cCold;
		double eps = (1 - Math.exp(-ntu * (1 - r))) / (1 - r * Math.exp(-ntu * (1 - r)));
		assertEquals(ntu, hx.ntu, 1e-9);
		assertEquals(r, hx.capRatio, 1e-9);
		assertEquals(eps, hx.effectiveness, 1e-9);
		assertEquals(363.15 - eps * 70.0, hot.outlet.temperature, 1e-6);
		assertEquals(293.15 + r * eps * 70.0, cold.outlet.temperature, 1e-6);
		// the heat the hot water gives is what the cold water takes
		assertEquals(-hot.power, cold.power, 0.01 * cold.power);
		assertTrue(messages.isEmpty(), messages.toString());
	}

	@Test
	void twoPassesChosenOnTheFlowTypeFieldGiveTheShellAndTubeEffectiveness() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		HeatEx hx = hotAndColdWater(p);
		// the choices the constructor (not run here) lists for the flow-type field
		p.exchangerTypes = new String[] { AbstractUnit.labels.getString("contre_courant"), AbstractUnit.labels.getString("p_n") };
		ProjectFixture.ANSWERS.add(AbstractUnit.labels.getString("p_n"));
		ProjectFixture.ANSWERS.add("2");
		hx.flowTypeField.dispatchEvent(new MouseEvent(hx.flowTypeField, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 2, false));
		hx.nonNominalRadio.setSelected(true);
		hx.uaField.setValue(5.0);

		hx.Calculate();

		// two 1-2 shell-and-tube passes in series, each with half the NTU
		double ntu = 5.0 / hx.hotCapRate;
		double r = hx.hotCapRate / hx.coldCapRate;
		double g = Math.sqrt(1 + r * r);
		double x = Math.exp(-ntu / 2 * g);
		double e1 = 2 / (1 + r + g * (1 + x) / (1 - x));
		double y = Math.pow((1 - e1 * r) / (1 - e1), 2);
		assertEquals((y - 1) / (y - r), hx.effectiveness, 1e-9);
		assertTrue(messages.isEmpty(), messages.toString());
	}

	@Test
	void designWithBothFlowsBothHotEndsAndTheEffectivenessSetWritesTheComputedColdInletToTheColdPipe() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		HeatEx hx = hotAndColdWater(p);
		ComponentDialog cold = (ComponentDialog) p.findPipeByName("cold");
		hx.hotInletSetRadio.setSelected(true);
		hx.hotOutletSetRadio.setSelected(true);
		hx.hotFlowSetRadio.setSelected(true);
		hx.coldFlowSetRadio.setSelected(true);
		hx.efficiencyRadio.setSelected(true);
		hx.epsilonField.setValue(0.6);

		hx.Calculate();

		// the hot stream has the smaller capacity rate: Tci = Thi - (Thi - Tho) / eps = 90 - 30 / 0.6 = 40 °C,
		// and the cold outlet follows from the energy balance; both ends reach the cold pipe
		assertEquals(313.15, hx.coldInlet, 1e-6);
		assertEquals(hx.coldInlet, cold.inlet.temperature, 1e-9);
		assertEquals(hx.coldOutlet, cold.outlet.temperature, 1e-9);
		assertTrue(messages.isEmpty(), messages.toString());
	}

	@Test
	void twoCoolingStreamsAreReportedAsBadlyBuilt() throws Exception {
		List<String> messages = ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		ProjectFixture.process(p, "hot",
				ProjectFixture.point(p, "h1", new Water(), 2.0, 363.15, 0.0),
				ProjectFixture.point(p, "h2", new Water(), 2.0, 333.15, 0.0), 1.0);
		ProjectFixture.process(p, "hot2",
				ProjectFixture.point(p, "k1", new Water(), 2.0, 353.15, 0.0),
				ProjectFixture.point(p, "k2", new Water(), 2.0, 323.15, 0.0), 1.0);
		HeatEx hx = new HeatEx("hx", p, "hot", "hot2");
		hx.nonNominalRadio.setSelected(true);
		hx.uaField.setValue(5.0);

		hx.Calculate();

		assertTrue(messages.contains(AbstractUnit.labels.getString("ech_mal_constr") + "hx"), messages.toString());
	}
}
