/*
 * Extends the simple turbine with a stage-number field: setupPanel places it on the panel, and
 * readCompParameters fills it from a saved parameter line.
 */
package cyveVia;


import app.util.NumericUtils;
import java.awt.Rectangle;

import app.valdatec.Projet;

public class TechnoMultiStageTurb extends TechnoSimpleTurb {

    public TechnoMultiStageTurb() {
    }

    public TechnoMultiStageTurb(Projet proj, String turbineName, PointValdatec amont, PointValdatec aval) {
        super(proj, turbineName, amont, aval);
    }

    public TechnoMultiStageTurb(Projet proj, String turbineName) {
        super(proj, turbineName);
    }


	/**
	 * The label and field sit just below the multi-stage checkbox, and the field starts at "1".
	 */
	void setupPanel() {
		super.setupPanel () ;
        JPanel1.add(super.JLabel18);
        JPanel1.add(super.stageNumber_value);
        super.JLabel18.setText("stage number");
        super.JLabel18.setBounds(new Rectangle(1, 205, 144, 24));
        super.stageNumber_value.setText("1");
        super.stageNumber_value.setBounds(new Rectangle(145, 205, 120, 24));
        super.JCheckMultiStage.setLabel("multi stage turbine");
        super.JCheckMultiStage.setBounds(new Rectangle(1, 185, 158, 24));
  }






	public String getType() {
		return "TechnoMultiStageTurb";
  }

	public String getClassName() {
		return "TechnoMultiStageTurb";
	}



    /**
     * The superclass parses the line first, and the stage number changes only if its key is
     * present.
     */
    public void readCompParameters(String ligne_data) {
        super.readCompParameters(ligne_data) ;
        String valeur;

        valeur = NumericUtils.findValueForKey(ligne_data, "stageNumber_value");
        if (valeur != null) {super.stageNumber_value.setText(valeur);}

    }
}
