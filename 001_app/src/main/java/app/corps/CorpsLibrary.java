package app.corps;

import cyveVia.CorpsExterne;
import cyveVia.ExtSubstance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.util.NumericUtils;

public final class CorpsLibrary
{
	// distribution internationale, quelque soit la locale par defaut
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	/**
	 * Both bundles use the same base name and locale, so they resolve the same keys.
	 */
	private static ResourceBundle labelBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

	/**
	 * allCorps holds every pure and composed body by name. Each value is a Vector of strings
	 * ending with the "true"/"false" pure flag.
	 */
	public Hashtable allCorps;
	public Hashtable mixtures;
	private Hashtable pureCorps;
	public Hashtable composedCorps;
	/**
	 * Rebuilt for each line read, so each table entry keeps its own Vector.
	 */
	private Vector currentValues; // les valeurs du corps courant

	private Vector currentMixtureValues; // des valeurs du m?lange courant
	private StringBuffer fileNameBuffer;
	private String dataDir=null;
	private String currentName; // le nom du corps courant
	private String currentMixtureName; // le nom du melange courant
	private int lineCount;
	public File file; //fichier des corps composes
	public File mixtureFile; //fichier des melanges
	private String[] allNames; //tous les corps purs et composes
	private String[] pureNames; // les corps purs
	private String[] composedNames; // les corps composes
	private String[] mixtureNames; // les melanges de corps

	//les gaz purs
	public String[] gasNames = {
			bundle.getString("Ar"), "C", bundle.getString("CO"), bundle.getString("CO2"),
			bundle.getString("H2"), bundle.getString("H2O"), bundle.getString("H2S"),
			bundle.getString("He"), bundle.getString("N2"), "NO", bundle.getString("O2"),bundle.getString("SO2"),
			bundle.getString("SO3"),bundle.getString("C2H6_`_ethane"), bundle.getString("C3H8_`_propane"),bundle.getString("C4H10_`_n-butane"),
			bundle.getString("C7,2H13,42_`carb"),bundle.getString("CH4_`_methane"),bundle.getString("air_parfait")
                             };

	// les corps traites comme liquides
	private String[] liquidNames = {
			bundle.getString("carbonique"), bundle.getString("butane"),	bundle.getString("methane"),	bundle.getString("propane"),
			bundle.getString("R11"), bundle.getString("R12"),			bundle.getString("R13"),		bundle.getString("R22"),
			bundle.getString("R134a"), bundle.getString("NH3"),	bundle.getString("liqu_gene"), bundle.getString("helium"),
		};


	public CorpsLibrary()
	{
		allCorps = new Hashtable();
		pureCorps = new Hashtable();
		composedCorps = new Hashtable();
		mixtures = new Hashtable();
		fileNameBuffer = new StringBuffer(labelBundle.getString("gaz_comp.txt"));
		// Data files are looked up in a data folder under the working directory, so the result
		// depends on where the program is started.
		dataDir= System.getProperty("user.dir")+File.separator+"data"+File.separator;
		file = new File(dataDir,fileNameBuffer.toString());
		// The pure file must load first so that composed names clashing with pure ones are
		// rejected.
		loadComposedFile(file, "true");
		fileNameBuffer = new StringBuffer(labelBundle.getString("gaz_composes.txt"));
		// After this line, file points at the composed file, and addComposedCorps rewrites this
		// one on every addition.
		file = new File(dataDir,fileNameBuffer.toString());
		loadComposedFile(file, "false");

		//on place les gaz purs dans pureGasNames
		NumericUtils.pureGasNames = new String[gasNames.length];
		// Copies into new arrays, so later changes to gasNames or liquidNames do not reach
		// NumericUtils.
		for (int i =0; i<gasNames.length;i++)
		{
			NumericUtils.pureGasNames[i] = gasNames[i];
		}

		NumericUtils.condensableVapourNames = new String[liquidNames.length];
		for (int i =0; i<liquidNames.length;i++)
		{
			NumericUtils.condensableVapourNames[i] = liquidNames[i];
		}

		//determination du nom du fichier et chargement des melanges externes stockes dans ce fichier
		fileNameBuffer = new StringBuffer("mel_ext.txt");
		mixtureFile = new File(dataDir,fileNameBuffer.toString());
		loadMixtureFile(mixtureFile);
		// This must run after both loads, because getCorps scans mixtureNames, which stays null
		// until this builds it.
		refreshNames();
	}

	//€creation d'un corps ou d'un m?lange ext€rieur
	//€************************************************************
	//nom: cha?ne de caract?res contenant le nom du corps voulu
	//closing: permet d'afficher ou non le message indiquant que le corps n'existe pas
	public final Corps getCorps(String nom, boolean closing)
    {
		// The order of checks sets precedence: water, then liquids, then the gas list, then
		// external bodies, then external mixtures. Anything unmatched is built as an ideal gas by
		// name, and a name found in two lists takes the first match.
		int kind = 0;
		// calcul du type du corps
		if (nom.equals(bundle.getString("eau"))) // eau
		{
			kind = 1;
		}
		else
		{
			for (int i = 0; i < liquidNames.length; i++) // doit etre liquide
			{
				if (nom.equals(liquidNames[i])) // nom dans liste des liquides
				{
					kind = 2;
					break;
				}
			}
			if (kind == 0) // non reconnu
			{
				for (int i = 0; i < gasNames.length; i++) // nom dans liste des
					// corps purs par P et T
					if (nom.equals(gasNames[i])) // gaz
					{
						kind = 3;
						break;
					}
			}
		}

		if (kind == 0) // non encore reconnu
		{
			for (int i = 0; i < NumericUtils.externalSubstanceNames.length; i++)
				// est-ce un corps externe
				if (nom.equals(NumericUtils.externalSubstanceNames[i])) // corps externe
				{
					kind = 5;
					break;
				}

			if (kind != 5)
			{
				for (int i = 0; i < NumericUtils.mixtureLibraryNames.length; i++)
					// est-ce un melange externe
					if (nom.equals(NumericUtils.mixtureLibraryNames[i])) // melanges externes
					{
						kind = 6;
						break;
					}
			}

			if (kind != 5)
			{
				// mixtureNames is filled by refreshNames, so a mixture added to the table without
				// a refresh is not recognised here.
				for (int i = 0; i < mixtureNames.length; i++)
					// est-ce un melange externe
					if (nom.equals(mixtureNames[i])) // melanges externes
					{
						kind = 6;
						break;
					}
			}
		}

		// On a determine le type, on le cree
		Corps nouvCorpsExt = null;

		if (kind == 1) // eau
		{
			return new Water();
		}
		else
		{
			if (kind == 2) // liquide
			{
				return new GasComponent(nom);
			}
			else
			{
				if (kind == 3) // gaz
				{
					ModifiableGasCorps nouvCorps = null;
					// A gas that cannot be found returns null with no message, whatever closing
					// says.
					try
                    {
						nouvCorps = new ModifiableGasCorps(nom, true);
                    }
					catch (SubstanceNotFoundException e)
                    {
                    }

					return nouvCorps;
				}
				else
				{
					if (kind == 5) // corps externe
					{
						try
                        {
							for (int i = 0; i < NumericUtils.externalSubstanceNames.length; i++)
							{
								if (nom.equals(NumericUtils.externalSubstanceNames[i])) // 1 er corps externe existant
								{
									// externalSubstanceClasses must be parallel to
									// externalSubstanceNames, and each class needs a public
									// no-argument constructor yielding an ExtSubstance.
									Class c = NumericUtils.externalSubstanceClasses[i];
									Constructor constructor = c.getConstructor(null);
									ExtSubstance extCorps = (ExtSubstance)constructor.newInstance(null);
									nouvCorpsExt = new CorpsExterne(extCorps);
									return nouvCorpsExt;
								}
							}
                        }
						catch (Exception e)
                        {
							e.printStackTrace();
							String message = (new StringBuffer(labelBundle.getString("Impossible_creer_corps_ext"))).append(nom).append(
									labelBundle.getString("Verif_classe")).toString();

							JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
                        }
					}
					else if (kind == 6) // melange externe
					{
						try
                        {
							String libraryName;
							String systemName;
							String[] substanceNames;
							double[] fractions;
							double[] fractionsMasse;
							// A mixture vector holds the library and system names at index 0 and 1,
							// then one "name;fraction;fraction" string per component. For example,
							// a vector of 5 elements gives 3 components.
							Vector melange = (Vector)mixtures.get(nom);
							int taille = melange.size();
							libraryName = (String)melange.elementAt(0);
							systemName = (String)melange.elementAt(1);

							String[] noms = new String[taille];
							for (int i=0;i<taille;i++)
								noms[i] = (String)melange.elementAt(i);

							substanceNames = new String[taille-2];
							fractions = new double[taille-2];
							fractionsMasse = new double[taille-2];
							// A component string with fewer than three fields throws here. The
							// catch below shows a dialog and the method then returns null.
							for (int i=2;i<taille;i++)
							{
								StringTokenizer words = new StringTokenizer(noms[i],";");
								substanceNames[i-2] = words.nextToken();
								fractions[i-2] = NumericUtils.parseDouble(words.nextToken());
								fractionsMasse[i-2] = NumericUtils.parseDouble(words.nextToken());
							}

							//creation du melange par ses proprietes et mise a jour des fractions sur sa composition
							nouvCorpsExt = new ExternalMixture(libraryName,systemName);
							nouvCorpsExt.nom = nom;
							nouvCorpsExt.updateSubstComp(substanceNames,fractions,fractionsMasse);
							return nouvCorpsExt;
						}
						catch (Exception e)
                        {
							e.printStackTrace();
							String message = (new StringBuffer(labelBundle.getString("Impossible_creer_mel_ext"))).append(nom).append(
									labelBundle.getString("Verif_classe")).toString();

							JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
                        }
					}
					else
					// corps parfait
					{
						ModifiableGasCorps nouvCorps = null;
						try
                        {
							//premier argument: nom du corps
							nouvCorps = new ModifiableGasCorps(nom, false); //corps parfait recu par son nom
                        }
						catch (SubstanceNotFoundException e)
                        {
							String message = new StringBuffer(labelBundle.getString("Le_corps")).append(nom).append(
									labelBundle.getString("existe_pas")).toString();
							// closing governs only this not-found message. Any other failure below
							// always shows a dialog.
							if (closing)
							{
								JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
							}
                        }
						catch (Exception e)
						{
							String message = (new StringBuffer(labelBundle.getString("Impossible_de_creer_le_cor"))).append(nom).append(" Check ideal gas file:").append(
									labelBundle.getString("gaz_composes.txt")).toString();
							JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
						}

						return nouvCorps;
					}
				}
			}
		}

		// This is reached only when an external body or mixture fails to build, after its dialog
		// has been shown.
		return null;
    }

	//€Chargement du fichier des corps composes
	//€**********************************************
	//isPure: "true" ou "false" selon que l'on charge les corps purs ou autres
	private void loadComposedFile(File f, String isPure)
    {
		FileReader fr = null;
		try
        {
			fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String line;
			StringTokenizer st = new StringTokenizer("", "\t"); // pour decouper la ligne quand on la lira
			String token; // portion de ligne chargee dans buffer
			// The first line is a header and is skipped. An empty file gives null here, and the
			// tokenizer then throws NullPointerException.
			String ignore = br.readLine(); // permet d'ignorer les noms des donnees
			st = new StringTokenizer(ignore, "\t");
			int count = -1;
			StringBuffer stBuff = new StringBuffer("");
			// The test looks at the previous line's first token, so the "Fin" line is still read
			// and processed before the loop stops. It is never stored, and anything after it is
			// ignored.
			while ( ((line = br.readLine()) != null) && !(stBuff.toString().equals("Fin")))
            {
				count++;
				st = new StringTokenizer(line, "\t"); // on decoupe en token
				// Every line after the header must hold at least one non-tab token, or nextToken
				// throws NoSuchElementException, which the catch below reports as a malformed file.
				currentName = st.nextToken(); // on affecte le premier token a
				// currentName
				stBuff.setLength(0); // on vide le buffer courant
				stBuff.append(currentName); // on prépare son lecteur
				currentValues = new Vector(); // on cree la liste des donnees du
				// corps courant
				while (st.hasMoreTokens()) // tant qu'il reste des valeurs a
				// charger
				{
					token = st.nextToken(); // token=la valeur suivante
					currentValues.addElement(token); // on l'affecte au vecteur
					// des valeurs du corps courant
				}

				// The pure flag is always the last element. saveComposedFile leaves it out by
				// writing only size()-1 values.
				currentValues.addElement(isPure); // on indique
				if ( !currentName.equals("Fin"))
				{ // si le corps est pur ou pas

					// A composed entry never replaces a pure one of the same name. The constructor
					// loads the pure file first, so on a clash the pure data wins and the composed
					// line is dropped.
					if (isPure.equals("true")) // si le corps est pur
					{
						// As with mixtures, a repeated name keeps the last line read.
						pureCorps.put(currentName, currentValues); // on le range dans pureCorps
						allCorps.put(currentName, currentValues); //et dans allCorps
					}
					else if ( !pureCorps.containsKey(currentName))
					{
						composedCorps.put(currentName, currentValues);
						allCorps.put(currentName, currentValues);
					}
				}

				lineCount = count + 1;
            }



			if (stBuff.toString().equals("Fin"))
			{
				// lineCount ends as the number of data lines, not counting the "Fin" line.
				count--; // on reduit le compteur
				lineCount = count + 1;
			}

			if ( !NumericUtils.debugMode)
            { // fin du mode debug
            }
			else
            { // mode debug
            }

			br.close();
			fr.close();
        }
		catch (FileNotFoundException e)
        {
			String message = new StringBuffer(bundle.getString("Le_fichier")).append(" ").append(
					f.getAbsolutePath()).append(bundle.getString("mess_54")).toString();

			JOptionPane.showMessageDialog(NumericUtils.mainFrame,message);
			e.printStackTrace();
        }
		catch (IOException | RuntimeException e)
        {
			String message = bundle.getString("fich_gaz_comp_mal_conf");
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			e.printStackTrace();
        }
		finally
        {
			NumericUtils.closeQuietly(fr);
        }
    }

	//€Chargement du fichier des melanges
	//€**********************************************
	private void loadMixtureFile(File f)
    {
		FileReader fr = null;
		try
        {
			fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String line;
			StringTokenizer st = new StringTokenizer("", "\t"); // pour decouper la ligne quand on la lira
			String token; // portion de ligne chargee dans buffer
			String ignore = br.readLine(); // permet d'ignorer les noms des donnees
			st = new StringTokenizer(ignore, "\t");
			int count = -1;
			StringBuffer stBuff = new StringBuffer("");
			while ( ((line = br.readLine()) != null) && !(stBuff.toString().equals("Fin")))
            {
				count++;
				st = new StringTokenizer(line, "\t"); // on decoupe en token
				currentMixtureName = st.nextToken(); // on affecte le premier token a
				// currentMixtureName
				stBuff.setLength(0); // on vide le buffer courant
				stBuff.append(currentMixtureName); // on prépare son lecteur
				currentMixtureValues = new Vector(); // on cree la liste des donnees du
				// melange courant
				while (st.hasMoreTokens()) // tant qu'il reste des valeurs a
				// charger
				{
					token = st.nextToken(); // token=la valeur suivante
					currentMixtureValues.addElement(token); // on l'affecte au vecteur
					// des valeurs du melange courant
				}

				if (!currentMixtureName.equals("Fin"))
				{
					// Every token after the name is kept as is. If a name is repeated, the last
					// line read replaces the earlier one.
					mixtures.put(currentMixtureName, currentMixtureValues); // on le range dans mixtures

				}

				lineCount = count + 1;
            }

			if (stBuff.toString().equals("Fin"))
			{
				count--; // on reduit le compteur
				lineCount = count + 1;
			}

			if ( !NumericUtils.debugMode)
            { // fin du mode debug
            }
			else
            { // mode debug
            }

			br.close();
			fr.close();
        }
		catch (FileNotFoundException e)
        {
			String message = new StringBuffer(bundle.getString("Le_fichier")).append(" ").append(f.getAbsolutePath()).append(bundle.getString("mess_54")).toString();
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			e.printStackTrace();
        }
		catch (IOException | RuntimeException e)
        {
			String message = bundle.getString("fich_gaz_comp_mal_conf");
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, message);
			e.printStackTrace();
        }
		finally
        {
			NumericUtils.closeQuietly(fr);
        }
    }

	//€Met a jour les tableaux de noms des corps
	//€***************************************************
	public final void refreshNames()
    {

		// Every names array follows Hashtable key order, which is unspecified and may change after
		// any put, so indexes are not stable across calls. The NumericUtils arrays are filled in
		// step and share that order. lineCount is reset here to the count of pure and composed
		// bodies.
		lineCount = allCorps.size();
		allNames = new String[lineCount];
		Enumeration keys = allCorps.keys(); // on recupere les clefs
		int count = -1;
		while (keys.hasMoreElements())
        {
			count++;
			allNames[count] = (String)keys.nextElement();
        }

		//---------------------------------------------------------------------------
		pureNames = new String[pureCorps.size()];
		NumericUtils.protectedCompoundGasNames = new String[pureCorps.size()];
		keys = pureCorps.keys();
		count = -1;
		while (keys.hasMoreElements())
        {
			count++;
			pureNames[count] = (String)keys.nextElement();
			NumericUtils.protectedCompoundGasNames[count] = pureNames[count];
        }

		composedNames = new String[composedCorps.size()];
		NumericUtils.unprotectedCompoundGasNames = new String[composedCorps.size()];
		keys = composedCorps.keys(); // on recupere les clefs
		count = -1;
		while (keys.hasMoreElements())
        {
			count++;
			composedNames[count] = (String)keys.nextElement();
			NumericUtils.unprotectedCompoundGasNames[count] = composedNames[count];
        }

		//---------------------------------------------------------------------------
		mixtureNames = new String[mixtures.size()];
		NumericUtils.externalMixtureNames = new String[mixtures.size()];
		keys = mixtures.keys(); // on recupere les clefs
		count = -1;
		while (keys.hasMoreElements())
        {
			count++;
			mixtureNames[count] = (String)keys.nextElement();
			NumericUtils.externalMixtureNames[count] = mixtureNames[count];
        }
	}

	//€Ajoute un corps composé a la table composedCorps
	//€*****************************************************
	//nom : le nom du corps
	//tabNomComposant: les noms des corps composant
	//tabValeurComposant: les fractions des composants
	public final void addComposedCorps(String nom, String[] tabNomComposant, double[] tabValeurComposant)
    {
		// Delegates with zeros for the second fraction of each component.
		double[] compBidon = new double[tabNomComposant.length];
		for (int i = 0; i < tabNomComposant.length; i++)
        {
			compBidon[i] = 0.;
        }

		addComposedCorps(nom, tabNomComposant, tabValeurComposant, compBidon);
    }

	//€Ajoute un corps composé a la table composedCorps
	//€*****************************************************
	public final void addComposedCorps(String nom, String[] tabNomComposant, double[] tabValeurComposant, double[] tabValeurComposantMol)
    {
		// Null fraction arrays fall back to the zeros of these fresh arrays. The stored vector
		// mirrors the loaded layout: one "name;fraction;fraction" string per component, then the
		// "false" flag.
		double[] tableauValeurs = new double[tabNomComposant.length];
		double[] tableauValeursMol = new double[tabNomComposant.length];
		if (tabValeurComposant != null)
        {
			tableauValeurs = tabValeurComposant;
        }

		if (tabValeurComposantMol != null)
        {
			tableauValeursMol = tabValeurComposantMol;
        }

		Vector newVect = new Vector();
		for (int i = 0; i < tabNomComposant.length; i++)
        {
			newVect.addElement(new StringBuffer(String.valueOf(tabNomComposant[i])).append(";").append(NumericUtils.doubleToString(tableauValeurs[i])).append(";").append(
					NumericUtils.doubleToString(tableauValeursMol[i])).toString());
        }

		newVect.addElement("false");
		// A pure name is refused with a dialog. Otherwise the entry replaces any composed one of
		// that name and the whole composed file is rewritten. Names are refreshed in both cases.
		if ( !pureCorps.containsKey(nom))
		{
			composedCorps.put(nom, newVect);
			allCorps.put(nom, newVect);
			saveComposedFile(file);
		}
		else
		{
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, labelBundle.getString("mess_31a"));
		}

		refreshNames();
    }

	//€Ajoute un melange externe a la table mixtures
	//€*****************************************************
	//nom : le nom du melange
	//tabNomComposant: les noms des corps composant
	//tabValeurComposant: les fractions des composants
	public final void addMixture(String nom, String libraryName, String systemName, String[] tabNomComposant, double[] tabValeurComposant)
    {
		// Delegates with zeros for the second fraction of each component.
		double[] compBidon = new double[tabNomComposant.length];

		for (int i = 0; i < tabNomComposant.length; i++)
        {
			compBidon[i] = 0.;
        }

		addMixture(nom, libraryName, systemName, tabNomComposant, tabValeurComposant, compBidon);
    }

	//€Ajoute un melange externe a la table mixtures
	//€*****************************************************
	public final void addMixture(String nom, String libraryName, String systemName, String[] tabNomComposant, double[] tabValeurComposant, double[] tabValeurComposantMol)
    {
		double[] tableauValeurs = new double[tabNomComposant.length];
		double[] tableauValeursMol = null;
		if (tabValeurComposant != null)
        {
			tableauValeurs = tabValeurComposant;
        }

		// This array is not defaulted, so it must be non-null and at least as long as the name
		// array, or the loop below throws.
		tableauValeursMol = tabValeurComposantMol;
		Vector newVect = new Vector();
		newVect.addElement(libraryName);
		newVect.addElement(systemName);


		for (int i = 0; i < tabNomComposant.length; i++)
        {
			newVect.addElement(new StringBuffer(String.valueOf(tabNomComposant[i])).append(";").append(NumericUtils.doubleToString(tableauValeurs[i])).append(";").append(
					NumericUtils.doubleToString(tableauValeursMol[i])).toString());
        }

		// An existing mixture of the same name is replaced, and the whole mixture file is
		// rewritten.
		mixtures.put(nom, newVect);
		saveMixtureFile(mixtureFile);

		refreshNames();
    }

	//€Sauvegarde les corps composes dans un fichier
	//€**********************************************************
	public final void saveComposedFile(File f)
    {
		try
        {
			FileWriter outs = new FileWriter(f); // flux de sortie sur le fichier
			String nextLine = new String(); // variable concatenee a chaque boucle
			nextLine = bundle.getString("fichier_gaz_composes"); // ligne d'en-tete
			//----------------------------
			Enumeration keys = composedCorps.keys(); // on recupere les clefs

			while (keys.hasMoreElements())
            {
				String keyName = (String)keys.nextElement();
				Vector values = (Vector)composedCorps.get(keyName); // on recupere les valeurs affectees a la clef
				// Leaves out the trailing pure flag added at load time, so the file keeps its
				// original column layout.
				int taille = values.size() - 1; // sans l'indicateur de corps pur
				String line = keyName;

				for (int i = 0; i < taille; i++)
                {
					line = new StringBuffer(line).append("\t").append((String)values.elementAt(i)).toString();
                }

				nextLine = new StringBuffer(nextLine).append(line).append("\n").toString();
            }

			//----------------------------
			nextLine = new StringBuffer(nextLine).append("Fin\n").toString();
			// Only the first "Fin" ends loading. Entries are written in Hashtable order, so line
			// order may change between saves.
			nextLine = new StringBuffer(nextLine).append("Fin\n").toString();
			outs.write(nextLine.toCharArray(), 0, nextLine.length());
			outs.flush();
			outs.close();
        }
		catch (Exception e)
        {
			// Save errors are printed to the console and shown in a dialog. The caller is
			// not told.
			System.out.println(new StringBuffer(e.toString()).append(" saving gaz_composes.txt").toString());
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, new StringBuffer(e.toString()).append(" saving gaz_composes.txt").toString());
        }
    }

	//€Sauvegarde les melanges externes dans un fichier
	//€**********************************************************
	public final void saveMixtureFile(File f)
    {
		try
        {
			FileWriter outs = new FileWriter(f); // flux de sortie sur le fichier
			String nextLine = new String(); // variable concatenee a chaque boucle
			nextLine = "fichier de m\u00e9langes externes\n"; // ligne d'en-tete
			//----------------------------
			Enumeration keys = mixtures.keys(); // on recupere les clefs
			while (keys.hasMoreElements())
            {
				String keyName = (String)keys.nextElement();
				Vector values = (Vector)mixtures.get(keyName); // on recupere les values affectees a la clef
				// Mixture vectors carry no flag, so every element is written, properties first,
				// matching what loadMixtureFile reads back.
				int taille = values.size();
				String line = keyName;

				for (int i = 0; i < taille; i++)
                {
					line = new StringBuffer(line).append("\t").append((String)values.elementAt(i)).toString();
                }

				nextLine = new StringBuffer(nextLine).append(line).append("\n").toString();
            }

			//----------------------------
			nextLine = new StringBuffer(nextLine).append("Fin\n").toString();
			nextLine = new StringBuffer(nextLine).append("Fin\n").toString();
			outs.write(nextLine.toCharArray(), 0, nextLine.length());
			outs.flush();
			outs.close();
        }
		catch (Exception e)
        {
			System.out.println(new StringBuffer(e.toString()).append(" saving mel_ext.txt").toString());
			JOptionPane.showMessageDialog(NumericUtils.mainFrame, new StringBuffer(e.toString()).append(" saving mel_ext.txt").toString());
        }
    }
}
