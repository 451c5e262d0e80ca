package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The technological design frame of a unit, with its default techno screen: its parameters are
 * read from and saved to the project file's "key=value" text.
 */
class TechnoDesignExterneTest {

	@AfterEach
	void stopClosingMessages() {
		ProjectFixture.stopClosingMessages();
	}

	@Test
	void defaultDesignReadsWhatItSaves() throws Exception {
		ProjectFixture.closeMessages();
		ProjetDemo p = ProjectFixture.project();
		HeatEx unit = new HeatEx(p);
		TechnoDesignExterne design = new TechnoDesignExterne(p, unit);

		design.designPanel.readCaract("Power_value=12.5\tcompRef=plate exchanger\t");
		String saved = design.designPanel.saveCaract();

		assertEquals("Power_value=12.5\tcompRef=plate exchanger\t", saved);
		TechnoDesignExterne other = new TechnoDesignExterne(p, unit);
		other.designPanel.readCaract(saved);
		assertEquals(saved, other.designPanel.saveCaract());
		assertEquals(unit, design.detailWindow);
	}
}
