/*
 * Checked exception that carries the name of a thermodynamic property server which could not be
 * instantiated; toString adds that name to the standard text.
 */
package cyveVia;

public class MixtureException extends Exception {
  private String nom_SPT;
  public MixtureException (String nom_SPT){
    this.nom_SPT=nom_SPT;
  }
  public String toString(){
    String mess=super.toString()+": Thermodynamic property server "+nom_SPT+" cannot be instanciated";
    return mess;
  }
}
