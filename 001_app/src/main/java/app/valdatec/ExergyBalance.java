package app.valdatec;

/**
 * A unit that gives its exergy balance as seven values, like AbstractUnit.createDefaults.
 */
public interface ExergyBalance {
	double[] getBalance(String[] names);
}
