package app.corps;

import java.util.Vector;

import app.util.CalculationListener;
import app.util.ModificationEvent;

/*****************************************************************************************
  Gaz
*****************************************************************************************/

/**
 * Classe relative aux gaz modifiables (fraction molaire) dans le cadre d'une installation
 */
public final class ModifiableGasCorps extends IdealGas
{

// Constructeur
public ModifiableGasCorps (String Nom,boolean mol) throws SubstanceNotFoundException {
	super(Nom,mol);
}

public final void notifyGazModified(){
  // Construct an event to send to all listeners.
  ModificationEvent e = new ModificationEvent(this, "composition",true);
  Vector targets;
  synchronized(this) {
    // The listeners are copied under the lock so the loop can notify them without holding it.
    // Every listener must be a CalculationListener.
    targets = (Vector) gazModifyListeners.clone();
  }
  // Send the event to all listeners.
  int dim = targets.size();
  for(int i = 0; i < dim; i++) {
      CalculationListener target;
      (target = (CalculationListener) targets.elementAt(i)).typeModified(e);
  }
}

}
