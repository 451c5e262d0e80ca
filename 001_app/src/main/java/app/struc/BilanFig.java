/*
 * Read-only label figure showing the localized "Bilan" heading with the name label removed; each
 * relayout appends the current project summary, and double-click editing does nothing.
 */
package app.struc;

import app.valdatec.ProjetDemo;

public final class BilanFig extends FigValdatec {
    public BilanFig() {
	      super();

	      outletText.setFontSize(12);
	      removeFig(nameText);

   	String str = bundle.getString("Bilan");
        outletText.setEditable(false);
        outletText.setText(str);

        setOutletText(str);
    }


    public final void openEditor(boolean movable) {

    }


   public final void relayout(boolean flipLabel) {
      ProjetDemo p = StrucState.projet;

      // Rebuilt on every relayout, so the text follows the project's current summary.
      String str = bundle.getString("Bilan") + "\n" + p.getSummary();

        outletText.setEditable(false);
        outletText.setText(str);

        setOutletText(str);
   }
}
