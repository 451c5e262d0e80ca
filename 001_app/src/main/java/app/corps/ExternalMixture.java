package app.corps;

import cyveVia.CorpsExterne;
import cyveVia.ExtSubstance;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.util.NumericUtils;

/**
 * Classe relative aux mélanges non prévus dans THOPTOP. L'attribut nom représente le nom du mélange donnée à
 * la fenêtre d'introduction des données.
 */
public final class ExternalMixture extends CorpsExt{
public Vector mixtures;
public String software="", substName="";

// System name like H2O
public String mixtureName ="";

// nb components
public int componentCount;

public String[] componentNames; //noms des composants présents

// Fraction pour chaque composant
public double[] fractions;
public double[] weightFractions;
public double[] componentMolarWeights; //Masse molaire spécifique de chaque composant

private boolean molarFraction=true; // consider a molar fraction and not weight fraction, concerning the input of the composition

// Corps externe
private CorpsExterne externalSubst;

public boolean modified = false;




public double scale=1;
public Corps externalCorps;

/**
 * Loads the library whose entry in NumericUtils.mixtureLibraryNames is "LiBr-H2O external
 * mixture" and takes its "LiBr-H2O" system; throws SubstanceNotFoundException when no such entry
 * exists.
 */
public ExternalMixture(String Nom) throws SubstanceNotFoundException {
        this.nom = Nom;
        isMixture = true;
        typeCorps = 6;
        setTypeCorps("ext");

		// Exception declaration is for these instructions
              mixtureName ="LiBr-H2O";
			  int libIndex = -1;
			  // mixtureLibraryNames is read in step with mixtureLibraryClasses, so the index found
			  // here also selects the class that loadFromLibrary instantiates.
			  for(int j = 0 ; j<NumericUtils.mixtureLibraryClasses.length ;j++){
			  	if(NumericUtils.mixtureLibraryNames[j].equals("LiBr-H2O external mixture")){
					libIndex = j;
					break;
				}
			  }
			  
			  if(libIndex != -1){
			  loadFromLibrary(libIndex, "LiBr-H2O external mixture", "LiBr-H2O");
			  }else
			  throw new SubstanceNotFoundException(Nom);
			
              // Init avec la composition du système par défaut
              for(int i=0;i<mixtures.size();i++)
                {
                      // Each mixtures entry is an Object[] holding the system name at [0] and a
                      // String[] of component names at [1].
                      Object[] component = (Object[]) mixtures.elementAt(i);
                      String sysname =  (String) component[0];
                      if(sysname.equals(mixtureName)==false)
                              continue;
                      componentNames = (String[]) component[1];
                      componentCount  = componentNames.length;
                      // Both fraction arrays start at zero; only updateSubstComp or updateGasComp
                      // fills them.
                      fractions  = new double[componentCount];
                      weightFractions = new double[componentCount];
                      break;
                }
                setTypeCorps("ext");
}
/** Constructeur classique */
public ExternalMixture(String Nom, String Sub) throws SubstanceNotFoundException {
        // An unknown library escapes as SubstanceNotFoundException through sneakyThrow.
        try{
        isMixture = true;
        setTypeCorps("ext");
        typeCorps = 6;

        // Unlike the one-argument constructor, this one leaves componentNames, fractions and
        // weightFractions null until updateSubstComp or updateGasComp sets them.
        this.mixtureName = Sub;
		// conversion to the position of the lib in the vectors
		int libIndex = -1;
        for(int j = 0 ; j<NumericUtils.mixtureLibraryClasses.length ;j++){
			if(NumericUtils.mixtureLibraryNames[j].equals(Nom)){
				libIndex = j;
				break;
			}
		}
		
		if(libIndex != -1)
        	loadFromLibrary(libIndex, Nom, Sub);
		else
			throw new SubstanceNotFoundException(Nom);
        }catch(SubstanceNotFoundException e){
               throw sneakyThrow(e);
        }
}
/**
 * Cette fonction charge la bibliothèque de corps externes <i>E</i> et vérifie que le système <i>Sub</i> y existe.
 */
private void loadFromLibrary(int libIndex, String Nom, String Sub){

		// The library class must have a public no-argument constructor and public getMixtures and
		// getSoftware methods; each method is invoked on a new instance.
		Class classe = NumericUtils.mixtureLibraryClasses[libIndex];
		int booleanFound =0;
        try {

                // Trouver et invoquer le constructeur sans paramètres
                Constructor construct = classe.getConstructor(null);
                Object subst = construct.newInstance(null);
                externalCorps = new CorpsExterne((ExtSubstance)subst);
                substName = externalCorps.getNom();
                
                
                // Trouver la fonction getMixtures
                Method methode = classe.getMethod("getMixtures", null);
                mixtures  = (Vector) methode.invoke(classe.newInstance(), null);


                // Trouver la fonction getSoftware
                methode = classe.getMethod("getSoftware", null);
                software = (String) methode.invoke(classe.newInstance(), null);

                // Substance
                externalSubst = (CorpsExterne) externalCorps;
                // This decides whether fractions holds molar or mass fractions, which etat_complet
                // relies on when it converts them.
                molarFraction = externalSubst.subst.isMolarFraction();
			// check the existence of the above binary system

			for(int i=0;i<mixtures.size();i++)
                {
                      Object[] component = (Object[]) mixtures.elementAt(i);
                      String sysname =  (String) component[0];
					  if (Sub.equals(sysname))
					  {
					  	booleanFound = 1;
					  	break;
					  }
			}
			// The dialog is shown before the exception, and the catch below prints it and
			// reports it as SubstanceNotFoundException.
			if (booleanFound == 0){
				String error = "System: "+Sub+" does not exist in "+Nom+" library";
				JOptionPane.showMessageDialog(new JFrame(), error);
				throw new Exception(error);
			}

        } catch(Exception e) {
                e.printStackTrace();
                if(e instanceof ClassNotFoundException) System.out.println("ClassNotFoundException : check the classpath");
                throw sneakyThrow(new SubstanceNotFoundException(Nom));

        }
}
/** Mise à jour des données en fonction du Vector de noms des composants et du vecteur des fractions en moles */
public final void updateSubstComp(String[] sysComp, double[] molarFrac, double[] weightFrac)
  {
  int i=0;
  // molarFrac and weightFrac need at least sysComp.length entries, since the loop below reads both
  // for every component.
  componentCount  = sysComp.length;
  componentNames = new String[componentCount];
  fractions  = new double[componentCount];
   weightFractions = new double[componentCount];
  componentNames = sysComp;
  	// Remplit les compositions en fractions molaires
  	if(molarFrac != null)
		fractions = molarFrac;
	// Remplit les compositions en fractions en masse
	if(weightFrac != null)
		weightFractions = weightFrac;

	// vGazComp is rebuilt on every call, one [name, molar fraction text, mass fraction text] row
	// per component.
	vGazComp=new Vector();
  	for(i=0;i<componentCount;i++)
        {
        Object[] obj;
        obj = new Object[3];
        obj[0] = componentNames[i];   // nom
        obj[1] = NumericUtils.doubleToString(fractions[i]); //fraction molaire
		obj[2] = NumericUtils.doubleToString(weightFractions[i]); //fraction en masse
        vGazComp.addElement(obj);
        }

}

// Compositions en masse et en moles du corps pur
  public final Vector getGasComp()
  {
  // Result layout: count, names, molar fractions, mass fractions, then per-component molar mass;
  // updateGasComp reads the first four entries in this order.
  Vector v = new Vector();
  int i;
  Double[] mf = new Double[componentCount];
  Double[] mw = new Double[componentCount];
  Double[] mass = new Double[componentCount];

  if(componentCount > 1)
    {
    for(i=0;i<componentCount;i++)
      {
      mf[i] = new Double(fractions[i]);
      mw[i] = new Double(weightFractions[i]);
      // Molar mass per component is M*w/x, e.g. M=20, w=0.9, x=0.5 gives 36; a zero molar fraction
      // gives Infinity or NaN.
      mass[i] = new Double(M*weightFractions[i]/fractions[i]);
      }
    }
  else
    {
    // This branch expects exactly one component and replaces componentNames with that single name
    // nom.
    componentNames = new String[componentCount];
    componentNames[componentCount-1] = nom;
    mf[componentCount-1] = 1.0;
    mw[componentCount-1] = 1.0;
    mass[componentCount-1] = M;
    }
  v.addElement(componentCount);
  v.addElement(componentNames);
  v.addElement(mf);
  v.addElement(mw);
  v.addElement(mass);
  return v;
  }

  /** Assemble les différents composants du gaz */
public final void updateGasComposition(Vector v)
    {
    updateGasComp(v);
    }
  /** Assemble les différents composants du gaz */
public final void updateGasComp(Vector v)
    {
    int cnt=((Integer) v.elementAt(0)).intValue();
    // A count of 0 still replaces the composition with empty arrays; the fifth entry of the Vector
    // is not read.
    if(cnt>=0)
      {
      String[] composants = new String[cnt];
      double[] cMolFrac = new double[cnt];
      double[] cMassFrac = new double[cnt];
      Double[] mf = new Double[cnt];
      Double[] mw = new Double[cnt];
      String[] noms = (String[]) v.elementAt(1);
      Double[] molFracs = (Double[]) v.elementAt(2);
      Double[] massFracs = (Double[]) v.elementAt(3);
      for(int i=0;i<cnt;i++)
		{
		cMolFrac[i] =  molFracs[i].doubleValue();
		cMassFrac[i] =  massFracs[i].doubleValue();
		}
      //Updating the composition, the weightFraction and the molar fraction
	  updateSubstComp(noms,cMolFrac,cMassFrac);
      }
    }
/** Saturation pressure. */
public final double getSatPressure(double T, double p){return externalCorps.getSatPressure(T, p, scale, mixtureName, fractions);}
/** Saturation temperature. */
public final double getSatTemperature(double T, double p){return externalCorps.getSatTemperature(T, p, scale, mixtureName, fractions);}
/** Saturation temperature calculated from pressure, at the current quality. */
public final double Tsat_exact(double p){return Tsat_p(p,xx);}
public final double getT_from_hP(double h, double p){return externalCorps.getT_from_hP(h, p, scale, mixtureName, fractions);}
public final double getT_from_sP(double s, double p){return externalCorps.getT_from_sP(s, p, scale, mixtureName, fractions);}
public final double getP_from_hT(double h, double T){return externalCorps.getP_from_hT(h, T);}
public final double[] getSatComp(double T, double p, int type){return externalCorps.getSatComp(T, p, type);}
/**
 * Once a library is loaded the flag is refreshed from it; otherwise the stored value, initially
 * true, is returned.
 */
public final boolean isMolarFraction(){
	if(externalSubst != null)
		molarFraction = externalSubst.subst.isMolarFraction();
	return molarFraction;
}

public final double[]getMolarWeights(){
			return externalCorps.getMolarWeights();
}
/** Full state calculator. */
public final void etat_complet(double T, double p, double xx)
{
  Vector v;
  // The property vector is read at indices 0 to 7 and 10 to 12 only.
  externalCorps.CalcPropCorps(T, p,xx,scale,mixtureName,fractions);
  v = externalCorps.getSubstProperties();
  this.T = ((Double)v.elementAt(0)).doubleValue();
  this.P = ((Double)v.elementAt(1)).doubleValue();
  this.xx  = ((Double)v.elementAt(2)).doubleValue();
  this.V = ((Double)v.elementAt(3)).doubleValue();
  this.U = ((Double)v.elementAt(4)).doubleValue();
  this.H = ((Double)v.elementAt(5)).doubleValue();
  this.S = ((Double)v.elementAt(6)).doubleValue();
  this.M = ((Double)v.elementAt(7)).doubleValue();
  Xh = H - S * T0_xh;
  TC = ((Double)v.elementAt(10)).doubleValue();
  PC = ((Double)v.elementAt(11)).doubleValue();
  VC = ((Double)v.elementAt(12)).doubleValue();
  double[] massMol = getMolarWeights();

  // Without molar weights, M keeps the value from the property vector and the fractions are not
  // converted.
  if(massMol == null)
	return ;

  // Set the molar mass and the mass fraction value
  M = massMol[0];
  componentMolarWeights = new double[this.fractions.length];

 if(isMolarFraction()){
	for(int i=0 ;i<this.fractions.length;i++){
		// Molar to mass fraction: x=0.5, M_i=18 and M=20 give 0.45; weightFractions must already
		// have as many entries as fractions.
		this.weightFractions[i] = (this.fractions[i]*massMol[i+1])/M;
		componentMolarWeights[i] = massMol[i+1];
	}

  }else{
	for(int i=0 ;i<this.fractions.length;i++){
			// With mass fractions as input, weightFractions holds the other kind, the molar
			// fractions w*M/M_i (MixtureEditor's second column), e.g. w=0.45, M=20, M_i=18 gives 0.5.
			this.weightFractions[i] = (this.fractions[i]/massMol[i+1])*M;
			componentMolarWeights[i] = massMol[i+1];
	}
  }
	this.Tmini = massMol[this.fractions.length+1];
	this.Tmaxi = massMol[this.fractions.length+2];
	this.Pmaxi = massMol[this.fractions.length+3];
}

/** H and T domain calculator <BR> calcul du domaine et du titre avec la pression à partir de h et T.*/
public final double inv_hT_p(double H, double T){double p = getP_from_hT(H,T);    xx = externalCorps.getQuality()[0];return p;}
/** h and p domain calculator <BR> calcul du domaine et du titre avec la température à partir de h et p.*/
public final double inv_hp_T(double H, double p){double T = getT_from_hP(H,p);    xx = externalCorps.getQuality()[0];return T;}
/** s and T domain calculator <BR> calcul du domaine et du titre avec la pression à partir de s et T.*/
public final double inv_sT_p(double S, double T){double p = externalCorps.getP_from_sT(S,T);    xx = externalCorps.getQuality()[0];return p;}
/**
 * Like every inv_ method, this stores the quality reported by the last external solve into xx.
 */
public final double inv_sT_p(double S, double T, double p, double H){double P = externalCorps.getP_from_sT(S,T,p,H);    xx = externalCorps.getQuality()[0];return P;}
/** s and p domain calculator <BR> calcul du domaine et du titre avec la temperature à partir de s et p.*/
public final double inv_sp_T(double S, double p){double T = getT_from_sP(S,p);    xx = externalCorps.getQuality()[0];return T;}
/** s and v domain calculator <BR> calcul du domaine et du titre avec la temperature à partir de s et v.*/
public final double inv_sv_T(double S, double v){double T = getT_from_sv(S,v);    xx = externalCorps.getQuality()[0];return T;}
public final double inv_uv_T(double U, double v){double T = getT_from_uv(U,v);    xx = externalCorps.getQuality()[0];return T;}
/** v and p domain calculator <BR> calcul du domaine et du titre avec la température à partir de v et p.*/
public final double inv_vT_p(double v, double T){double p = getP_from_vT(v,T);    xx = externalCorps.getQuality()[0];return p;}



/** Pressure as a function of xx (T=Constant)*/
public final double psat_T(double T, double xx){return  getSatPressure(T,xx);}
/** Temperature as a function of the domain */
public final double Tsat_p(double p, double xx){double tsat0 = getSatTemperature(p,0); return  tsat0+(getSatTemperature(p,1)-tsat0)*xx;}

/** Viscosité liquide. */
public final double muL(double T, double p){return getLiquidViscosity(T,p);}
/** Viscosité gaz. */
public final double muV(double T, double p){return getVaporViscosity(T,p);}
/** Conductivité thermique du liquide. */
public final double lambdaL(double T, double p){return getLiquidConductivity(T,p);}
/** Conductivité thermique du gaz. */
public final double lambdaV(double T, double p){return getVaporConductivity(T,p);}

/** Liquid viscosity. */
public final double getLiquidViscosity(double T,double p){
	// p is ignored; T must be positive for the logarithm, and the coefficients are inherited
	// fields.
	return Math.exp( muL_A + muL_B / T + muL_C * Math.log(T) + muL_D * Math.pow(T,muL_E) );
}
/** Liquid viscosity. */
public final double getLiquidViscosity(double T){
	return Math.exp( muL_A + muL_B / T + muL_C * Math.log(T) + muL_D * Math.pow(T,muL_E) );
}
/**
 * The arguments run p then T here, the reverse of the two-argument overload.
 */
public final double getLiquidViscosity(double p, double T, double fluidID, String mixtureName, double[] fractions){
	return externalCorps.getLiquidViscosity(p, T, fluidID, mixtureName, fractions);
}

/** Gas viscosity. */
public final double getVaporViscosity(double T, double p){
	// p is ignored here; the value depends only on T and the inherited muV coefficients.
	return muV_A * Math.pow(T,muV_B) / (1 + muV_C/T + muV_D/T/T);
}
public final double getVaporViscosity(double T){
	return muV_A * Math.pow(T,muV_B) / (1 + muV_C/T + muV_D/T/T);
}
public final double getVaporViscosity(double p, double T, double fluidID, String mixtureName, double[] fractions){
	return externalCorps.getVaporViscosity(p, T,fluidID,  mixtureName, fractions);
}
/** Liquid conductivity */
public final double getLiquidConductivity(double T,double p){
	return lambdaL_A + lambdaL_B*T + lambdaL_C*T*T + lambdaL_D*T*T*T;
}
public final double getLiquidConductivity(double T){
	return lambdaL_A + lambdaL_B*T + lambdaL_C*T*T + lambdaL_D*T*T*T;
}
public final double getLiquidConductivity(double p,double T, double fluidID, String mixtureName, double[] fractions){
	return externalCorps.getLiquidConductivity(p,T,fluidID, mixtureName, fractions);
}
/**
 * Vapor conductivity.
 * @param T temperature
 * @param p pressure
 * @return conductivity of vapor
 */
public final double getVaporConductivity(double T, double p){
	return lambdaV_A * Math.pow(T,lambdaV_B) / (1 + lambdaV_C/T + lambdaV_D/T/T);
}
public final double getVaporConductivity(double T){
	return lambdaV_A * Math.pow(T,lambdaV_B) / (1 + lambdaV_C/T + lambdaV_D/T/T);
}

public final double getVaporConductivity(double p, double T, double fluidID, String mixtureName, double[] fractions){
	return externalCorps.getVaporConductivity(p,T,fluidID,mixtureName,fractions);
}

public final double[] getTransportProperties(double p, double T, double fluidID, String mixtureName, double[] fractions){
	return externalCorps.getTransportProperties(p,T,fluidID,mixtureName,fractions);
}

public final double[] getTransportProperties(double p, double T){
	return externalCorps.getTransportProperties(p,T);
}

public final double[] getCriticalParameters(double p, String mixtureName, double[] fractions){
	return externalCorps.getCriticalParameters(p, mixtureName,fractions);
}

public final double[] getCriticalParameters(){
	return externalCorps.getCriticalParameters();
}

public final void setSubstanceParameters(double[]substparams){
	externalCorps.setSubstanceParameters(substparams);
}

// Rethrows a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// After erasure the cast checks nothing, so the original exception passes unchanged; the
	// RuntimeException return type only lets callers write throw and never returns.
	throw (T) thrown;
}

}
