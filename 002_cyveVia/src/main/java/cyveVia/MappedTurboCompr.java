package cyveVia;


import app.util.NumericUtils;
import app.valdatec.Projet;

/***************************************************************
*                    C O M P R E S S E U R S                   *
****************************************************************/
/** Turbocompresseur défini par une carte, à un seul étage.
 */
public class MappedTurboCompr extends MultiStageMappedTurboCompr {
	
public MappedTurboCompr()
{
	super();
}

public MappedTurboCompr(Projet proj1, String type, PointValdatec ptAm, PointValdatec ptAv)
{
	super(proj1, type, ptAm, ptAv);		
	setupPanel();
}
public MappedTurboCompr(Projet proj1, String type)
{
	super(proj1, type);		
	setupPanel();
}

/** Supprime la partie du panel relative aux étages de compression
 */
void setupPanel() {
	super.setupPanel();
	JPanel1.remove(JLabel18);
	JPanel1.remove(stageNumber_value);
	setStageNumber(1);
}

/** méthode renvoyant sans clé, le type du composant
 * */
public String getType()
{
	return "MappedTurboCompr";
}
/** méthode renvoyant sans clé, le nom de classe 
 * */
public String getClassName()
{
	return "MappedTurboCompr";
}
/** méthode renvoyant sans clé, le code de la classe 
 * */
public String getClassCode()
{
	return "Compression";
}
 
}
