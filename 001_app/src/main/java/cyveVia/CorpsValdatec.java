package cyveVia;

import java.util.Vector;

import app.corps.Corps;
import app.valdatec.Projet;

/**
 * A plug-in's view of a substance of the project: lecorps computes states, getSubstProperties()
 * copies the last computed one into the fields.
 */
public class CorpsValdatec {
	public Projet proj;
	public String name;
	public Corps lecorps;
	public double T, P, X, V, U, H, S, M, M_sec, TC, PC, VC;
	public int typeSubst;

	public CorpsValdatec(Projet proj, String name, Corps lecorps) {
		this.proj = proj;
		this.name = name;
		this.lecorps = lecorps;
		if (lecorps != null)
			getSubstProperties();
	}

	public void getSubstProperties() {
		Vector v = lecorps.getSubstProperties();
		T = number(v, 0);
		P = number(v, 1);
		X = number(v, 2);
		V = number(v, 3);
		U = number(v, 4);
		H = number(v, 5);
		S = number(v, 6);
		M = number(v, 7);
		typeSubst = (int) number(v, 8);
		M_sec = number(v, 9);
		TC = number(v, 10);
		PC = number(v, 11);
		VC = number(v, 12);
	}

	private static double number(Vector v, int i) {
		return ((Number) v.elementAt(i)).doubleValue();
	}
}
