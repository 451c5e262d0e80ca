package cyveVia;


import app.util.NumericUtils;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import app.valdatec.ComposantExt;
import app.valdatec.MixerExterne;
import app.valdatec.Projet;

/**
 * Wraps an ExtMixer and delegates calculation, parameter reading and saving, type and exergy
 * balance to it.
 */
public class MixExterne extends ComposantExt{

	
	protected static ResourceBundle resIntTh_fr = ResourceBundle.getBundle("IntTh", Locale.getDefault());
	ExtMixer		ep;
	Projet 			proj;
	MixerExterne	me;
	/**Constructeur .
	 */
	public MixExterne(){
	}
	/**Constructeur.
	 * @param proj1 projet
	 * @param o composant externe (ExtMixer)
	 * @param me1 mixer externe associé
	 * */
public MixExterne(Projet proj1, Object o, MixerExterne me1) 
{
	proj = proj1;
	me=me1;
	// Composant externe
	ep = (ExtMixer)o;
	ep.proj=proj;
	// on crée le vecteur de paramètres
	// 1 - Objet mix externe
	// 2 - Panel
	// 3 - types de coupleurs thermiques
	// 4 - Objet
	// 5 - type d'exergie
	Vector vSetUp = new Vector();
	vSetUp.addElement(me);
	vSetUp.addElement(ep.JPanel1);
	vSetUp.addElement(ep.thermoCouplerTypes);
	vSetUp.addElement(ep);
	vSetUp.addElement(ep.getExergyType());
	setUpFrame(vSetUp);

	// The back-link to this wrapper is set only after the frame is built.
	ep.me=this;
	
}
	/**Création de la fenetre .
	 *@param vSetUp
	 */
	private void setUpFrame(Vector vSetUp){
		setMixFrame(vSetUp);
	}
	public  void calculateProcess() {
		ep.calculateProcess();
	} 
	
	//Lecture des paramètres du composant
	public void readCompParameters(String Composant){
		ep.readCompParameters(Composant);
	}
	
	//Chaine de données
	public String saveCompParameters(){
		return ep.saveCompParameters();
	}

	public String getCompType() { 
		return ep.getType(); 
	}
	// Calculation of mixer exergy balance
	
	public double[] getCompExergyBalance(String Fluide[]) { 
		return ep.getExergyBalance(Fluide); 
	}
}
