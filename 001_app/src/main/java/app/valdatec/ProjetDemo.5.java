package app.valdatec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.table.TableModel;

import app.corps.Corps;
import app.corps.ModifiableGasCorps;
import app.struc.Schema;
import app.util.LanguageFileException;
import app.util.LicenseFrame;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

public class ProjetDemo extends JFrame implements Serializable
{
	/**
	 * Both bundles use the same name and locale and are loaded once, when the class is
	 * initialized.
	 */
	protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleName, NumericUtils.bundleLocale);
	private static ResourceBundle dialogMessages = ResourceBundle.getBundle(NumericUtils.bundleName, NumericUtils.bundleLocale);

	public Vector processes;
	public Vector points;
	public Vector corpses;
	public Vector connectors;
	public Vector nodes;
	public Vector heatExchangers;
	public Vector calculables;

	private StringBuffer textBuffer;

	private int nbTuyaux;
	private int nbTransfos;
	private int nbConnecteurs;
	private int nbNoeuds;
	private int nbEchangeurs;
	// current line of the project file, used in error messages
	private int lineNo;

	public int mode;

	public String projectName;
	public String imageDirectory;

	public Schema schema;
	private String schemaName;

	private String path;
	private JFrame currentFrame;

	LicenseFrame helper;

	boolean modified;

	protected String imageName;
	ImageIcon icon;

	protected Object [][] tableData;
	public String [] columnNames ;
	private	 TableModel dataModel;

	public boolean autoCalc;
	public boolean sizeOfComp;
	boolean ready;

	private String componentText;

	private JLabel progressLabel;
	JLabel imageLabel;
	private ScrollTextPanel blackBoard;
	private JLabel nomLabel;
	private JLabel labelSchema;

	protected JMenuItem sauverItem;

	private JSeparator jSeparator7;
	JMenuItem imageItem;
	private JMenu jMenuFichier;

	JMenuItem coolingItem;
	JMenuItem desiccationMenuItem;
	JMenuItem heatingItem;
	JMenuItem humidMixerMenuItem;
	JMenuItem supplyItem;
	JMenuItem humidVapItem;
	JMenuItem adiabaticItem;

	// reads a project file and rebuilds its points, processes, nodes and exchangers
	private void loadProject(BufferedReader inFile, String dataFileName)
	{
			try {

			// ======================================================
			//		Language
			// ======================================================

			String inString;
			// Every line read adds one to lineNo, so the error dialogs can report the position
			// reached in the file.
			lineNo = 2;
			inString = inFile.readLine();
			lineNo++;
			StringTokenizer token1 = new StringTokenizer(inString, "\t");
			String nomPrj= inFile.readLine();
			lineNo++;

			if (token1.hasMoreTokens()) {
				String fileLanguage = NumericUtils.parseValueAfterEquals(token1.nextToken());
				String mess200 = dialogMessages.getString("langue_differe")+fileLanguage+
 					dialogMessages.getString("langue_differe2")+NumericUtils.languageCode+
 					dialogMessages.getString("langue_differe3");

				// Only "fr" and "en" switch the locale, and they do it without asking. Any other
				// code that differs from NumericUtils.languageCode asks the user. Choosing to quit
				// throws LanguageFileException, which ends the load with whatever was built so
				// far.
				if (fileLanguage.equals("fr"))
					{NumericUtils.setLocale(Locale.FRANCE);}
				else if (fileLanguage.equals("en"))
					{NumericUtils.setLocale(Locale.US);}
				else {
					if (!NumericUtils.languageCode.equals(fileLanguage))
					{
					boolean value = NumericUtils.confirmDialog(this, dialogMessages.getString("Quitter"), dialogMessages.getString("Continuer"),
					dialogMessages.getString("Abandon_?"), mess200);
					if (value) {
						throw new LanguageFileException(fileLanguage); }
					}
				}
			}
			// This must run before any parseNumber call. Every number below is parsed with
			// currentLocale, so the decimal separator follows the file's language.
			NumericUtils.currentLocale = NumericUtils.locale;

			if (token1.hasMoreTokens()) {
			schemaName = NumericUtils.parseValueAfterEquals(token1.nextToken());}
			else schemaName = "";

			StringTokenizer token2 = new StringTokenizer(nomPrj, "\t");
			token2.nextToken();
			projectName = token2.nextToken();

			// The flag is optional. When present, checkOptimAccess turns it straight back off with
			// a message. When absent, autoCalc keeps its previous value.
			if (token2.hasMoreTokens())
				{autoCalc =
					NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(token2.nextToken())); checkOptimAccess();}

			nomLabel.setText(messages.getString("Nom_du_projet")+" : "+projectName);

			labelSchema.setText(messages.getString("SchemaAssocie")+" : "+schemaName);
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999"));

			inString = inFile.readLine();
			lineNo++;
			StringTokenizer token3 = new StringTokenizer(inString, "\t");
			if (token3.hasMoreTokens()) blackBoard.setText(token3.nextToken());

			// image data
			inString = inFile.readLine();
			lineNo++;
			StringTokenizer image = new StringTokenizer(inString, "\t");
			if (image.hasMoreTokens()) {
			imageName =
				NumericUtils.parseValueAfterEquals(image.nextToken());
				// A missing image value leaves imageName empty. The icon is scaled to the label's
				// current width and height.
				if (imageName != null) {
				icon = new
				ImageIcon(imageDirectory+imageName);
				ScaledImageIcon icon2 = new ScaledImageIcon(imageLabel, icon, imageLabel.getWidth(), imageLabel.getHeight());
				imageLabel.setIcon(icon2);
				imageLabel.repaint();
				repaint();}
				else imageName = "";}

			// desc. des pressions
			inString = inFile.readLine();
			lineNo++;
			StringTokenizer token4 = new StringTokenizer(inString, "\t");
			token4.nextToken();
			nbTuyaux = NumericUtils.parseInt(token4.nextToken());
			if (token4.hasMoreTokens()){
			sizeOfComp = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(token4.nextToken()));
			}
			// lines to skip
			for (int i=1; i<nbTuyaux+4; i++) {inString = inFile.readLine(); lineNo++;}

			StringTokenizer token5 = new StringTokenizer(inString, "\t");
			token5.nextToken();
			progressLabel.setText(messages.getString("charge_press"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_press"));
			nbConnecteurs = NumericUtils.parseInt(token5.nextToken());
			inFile.readLine();
			lineNo++;
			for (int i=0;i<nbConnecteurs;i++) {

				inString = inFile.readLine();
				lineNo++;
				StringTokenizer token6 = new StringTokenizer(inString, "\t");
				String nom = token6.nextToken();
				String pression = token6.nextToken();

			// All connectors have a double pressure value

				PressureDialog connector = new PressureDialog(nom, this, NumericUtils.parseNumber(pression, NumericUtils.currentLocale));
				connectors.addElement(connector);
			}
			progressLabel.setText(messages.getString("charge_gaz_comp"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_gaz_comp"));
			inFile.readLine();
			lineNo++;

			String numStr = inFile.readLine();
			lineNo++;
			StringTokenizer token7 = new StringTokenizer(numStr, "\t");
			token7.nextToken();
			int nbCorps = NumericUtils.parseInt(token7.nextToken() );
			inFile.readLine();
			lineNo++;

			for (int i=0;i<nbCorps;i++) {

				// Loop on species
				inFile.readLine();
				lineNo++;
				String corps = inFile.readLine();
				lineNo++;
				StringTokenizer token9 = new StringTokenizer(corps, "\t");
				String nomCorps = token9.nextToken();
				int nbAtoms =  NumericUtils.parseInt(token9.nextToken() );
				String [] atomName 	= new String [nbAtoms];
				double [] fraction 	= new double [nbAtoms];
				double [] weight 	= new double [nbAtoms];

				for (int j=0;j<nbAtoms;j++) {
					String atom = inFile.readLine();
					lineNo++;

					StringTokenizer token10 = new StringTokenizer(atom, "\t");
					atomName[j]	= token10.nextToken();
					fraction[j]	= NumericUtils.parseNumber(token10.nextToken(), NumericUtils.currentLocale);
					weight[j] = NumericUtils.parseNumber(token10.nextToken(), NumericUtils.currentLocale);
				}

				findOrAddCorps(nomCorps);
				// the species found may not be a ModifiableGasCorps
				try{
					ModifiableGasCorps gaz = (ModifiableGasCorps) findCorps(nomCorps);
					gaz.updateSubstComp(atomName, fraction, weight);
				}
				catch (ClassCastException exc){
					String message, message1;
					message =  messages.getString("mess_300");
					message1 = messages.getString("mess_300_a");
					JOptionPane.showMessageDialog(this, message+nomCorps+message1);
				}
			}

			progressLabel.setText(messages.getString("charge_points"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_points"));

			inFile.readLine();
			lineNo++;
			inString = inFile.readLine();
			lineNo++;

			StringTokenizer token11 = new StringTokenizer(inString, "\t");
			token11.nextToken();
			// nbTuyaux is reused here as the point count, overwriting the value from the pressure
			// section.
			nbTuyaux = NumericUtils.parseInt(token11.nextToken() );
			inFile.readLine();
			lineNo++;

			for (int i=1;i<nbTuyaux+1;i++)
			{
				inString = inFile.readLine();
				lineNo++;
				StringTokenizer token13 = new StringTokenizer(inString, "\t");
				String nom = token13.nextToken();
				String corps = token13.nextToken();

				// No use of this data here
				token13.nextToken();
				token13.nextToken();
				token13.nextToken();

				Corps point1 = findOrAddCorps(corps);

				if (point1 != null)
					{
							// If creation is possible. . .
						PointWindow point2 = findOrAddConnection(nom, point1, inString);

						// A null result is reported as a point that already exists. Loading then
						// goes on with the next point.
						if (point2 != null) {
							point2.Calculate();
						}
						else {
							JOptionPane.showMessageDialog(this, messages.getString("point_existe")+nom);
						}
					} // end corps != null
					else {
						JOptionPane.showMessageDialog(this, messages.getString("Impossible_de_creer_le_cor")+corps);
					}
			} // end for i

			// In this loop, all of the simple points were loaded
			// Processes must now be loaded

			inFile.readLine();
			lineNo++;
			String inStringbis;
			inStringbis = inFile.readLine();
			lineNo++;
			StringTokenizer token14 = new StringTokenizer(inStringbis, "\t");
			token14.nextToken();
			nbTransfos = NumericUtils.parseInt(token14.nextToken());

			inFile.readLine();
			lineNo++;
			progressLabel.setText(messages.getString("charge_transfos"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_transfos"));
			for (int i=1;i<nbTransfos+1;i++)
			 {
				inString = inFile.readLine();
				lineNo++;

				StringTokenizer token15 = new StringTokenizer(inString, "\t");
				String nomTransfo = token15.nextToken();
				String from = token15.nextToken();
				String to = token15.nextToken();
				String transfoType = token15.nextToken();
				String transfoPower = token15.nextToken(); // puissance
				String cost =  token15.nextToken();

				// Points are looked up by name, so all points must be loaded before any process.
				CorpsDialog point5 = findConnection(from);
				CorpsDialog point6 = findConnection(to);

				TransfoWindow transfoEnCours = null;
				// Type words are compared with strings from the messages bundle. An unknown type
				// leaves transfoEnCours null, and that process is not added.
				if (transfoType.equals(messages.getString("compression")))
					{transfoEnCours = new TransfoDesign(nomTransfo, this, point5, point6, inString);}
				else
				if (transfoType.equals(messages.getString("combustion")))
					{transfoEnCours = new CombustionTransfo(nomTransfo, this, point5, point6, inString);}
				else
				if (transfoType.equals(messages.getString("detente")))
					{transfoEnCours = new TransfoFrame(nomTransfo, this, point5, point6, inString);}
				else if (transfoType.equals(messages.getString("echange")))
					{transfoEnCours = new ComponentDialog(nomTransfo, this, point5, point6, inString);}
				else if (transfoType.equals(messages.getString("laminage")))
					{transfoEnCours = new ThermoCouplerDialog(nomTransfo, this, point5, point6, inString);}
				else if (transfoType.equals(messages.getString("ext")))
					{transfoEnCours = new TransfoExterne(nomTransfo, this, point5, point6, inString);}
				else if (transfoType.equals(messages.getString("humides")))
					{
					// Humid processes carry one extra column before their subtype. An unknown
					// subtype falls back to TransfoFrame2, which is built without the data line.
					token15.nextToken();
					String tempo = token15.nextToken();
					if (tempo.equals(messages.getString("chauffage")))
						{transfoEnCours = new HumidHeatingFrame(nomTransfo, this, point5, point6, inString);}
					else if (tempo.equals(messages.getString("refroidissement")))
						{transfoEnCours = new HumidCoolingFrame(nomTransfo, this, point5, point6, inString);}
					else if (tempo.equals(messages.getString("soufflage")))
						{transfoEnCours = new SupplyProcessFrame(nomTransfo, this, point5, point6, inString);}
					else if (tempo.equals(messages.getString("humid_eau_vap")))
						{transfoEnCours = new HumidifierProcessFrame(nomTransfo, this, point5, point6, inString);}
					else if (tempo.equals(messages.getString("humid_adiab")))
						{transfoEnCours = new HumidAdiabaticFrame(nomTransfo, this, point5, point6, inString);}
					else if (tempo.equals(messages.getString("dessication")))
						{transfoEnCours = new HumidDesiccationFrame(nomTransfo, this, point5, point6, inString);}
					else {
						transfoEnCours = new TransfoFrame2(nomTransfo, this, point5, point6);
					}
				}

				if (transfoEnCours != null)
				{
					// Power and cost from the file are set after construction. Power is shown with
					// 2 digits.
					transfoEnCours.power = NumericUtils.parseNumber(transfoPower, NumericUtils.currentLocale);
					transfoEnCours.costType = cost;
					transfoEnCours.usageField.setText(cost);
					transfoEnCours.deltaHChamp.setValue(transfoEnCours.power, 2);
					transfoEnCours.accumulateCost();
					processes.addElement(transfoEnCours);
				}
			}// end for i

			//	Now all of the processes have been created, their links are resolved by name
			for (int i=0; i<processes.size();i++) {
				TransfoWindow test;
				test = (TransfoWindow) processes.elementAt(i);
				if (test.hasUpstreamLink) {
					if (!test.upstreamName.equals(""))test.upstream = findPipeByName(test.upstreamName);
				}
				if (test.hasDownstreamLink && !test.downstreamName.equals("")) {
					if (!test.downstreamName.equals(""))test.downstream = findPipeByName(test.downstreamName);
				}
				test.onInit();
			}// end for i

			progressLabel.setText(messages.getString("charge_noeuds"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_noeuds"));

			// Nodes must now be loaded
			inFile.readLine();
			lineNo++;
			inStringbis = inFile.readLine();

			lineNo++;
			StringTokenizer token17 = new StringTokenizer(inStringbis, "\t");
			token17.nextToken();
			nbNoeuds=NumericUtils.parseInt(token17.nextToken());
			inFile.readLine();

			// For each node
			for (int i=0; i<nbNoeuds;i++){
					inFile.readLine();
					lineNo++;

					inString= inFile.readLine();
					lineNo++;
					StringTokenizer token18=new StringTokenizer(inString, "\t");
					String nomNoeud=token18.nextToken();
					String corps = token18.nextToken();
					String nodeType = token18.nextToken();
					// When the flow column is absent, the flow is "0".
					String flow = "0";
					if (token18.hasMoreTokens()) flow = token18.nextToken();
					NodeFrame nodeEnCours = null;
					if (nodeType.equals(messages.getString("melangeur")))
					nodeEnCours = new MixerFrame(nomNoeud, this, corps);

					if (nodeType.equals(messages.getString("diviseur")))
						nodeEnCours = new DividerNode(nomNoeud, this, corps);

					if (nodeType.equals(messages.getString("separateur")))
						nodeEnCours = new SeparatorNodeFrame(nomNoeud, this, corps, inString);

					if (nodeType.equals(messages.getString("melangeur_hum")))
						nodeEnCours = new HumidMixerFrame(nomNoeud, this, corps);

					// The row count line and its rows are read only when the node type matched one
					// of the four types above.
					if (nodeEnCours != null) {
					nodeEnCours.flow = NumericUtils.parseNumber(flow, NumericUtils.currentLocale);
					nodeEnCours.mGlobalField.setValue(nodeEnCours.flow, 8);	// 8 digits

					inString=inFile.readLine();
					lineNo++;

					StringTokenizer token19=new StringTokenizer(inString, "\t");
					token19.nextToken();
					int nbTuyaux2 = NumericUtils.parseInt(token19.nextToken());
					// The optional third column becomes the node's graph panel text.
					if (token19.hasMoreTokens()) nodeEnCours.graphPanel.setText(token19.nextToken());
					inFile.readLine();
					lineNo++;
					for (int j=0;j<nbTuyaux2;j++) {
						inString = inFile.readLine();
						lineNo++;
						nodeEnCours.addRowFromText(inString);
					}// end first inner
				}
				if (nodeEnCours != null) {
					nodes.addElement(nodeEnCours); 					// node added to list in components window
					// A divider's point label is reset only after all its rows are added.
					if (nodeEnCours instanceof DividerNode) nodeEnCours.node.pointLabel.reset();
				}
			}//end second inner

			progressLabel.setText(messages.getString("charge_ech"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_ech"));
			// Heat exchangers must now be  loaded
			inFile.readLine();
			lineNo++;
			inStringbis = inFile.readLine();
			lineNo++;
			StringTokenizer token20 = new StringTokenizer(inStringbis, "\t");
			token20.nextToken();
			nbEchangeurs= NumericUtils.parseInt(token20.nextToken());
			inFile.readLine();
			lineNo++;
			// For each exchanger

			for (int i=0; i< nbEchangeurs;i++) {
				inString = inFile.readLine();
				lineNo++;
				StringTokenizer token21=new StringTokenizer(inString, "\t");
				String nomEchangeur=token21.nextToken();
				String side1 = token21.nextToken();
				String side2 = token21.nextToken();
				// The fourth column is skipped here, but HeatEx receives the whole line.
				token21.nextToken();
				HeatEx echEnCours = new HeatEx(nomEchangeur, this, side1, side2, inString);
				heatExchangers.addElement(echEnCours);
			}// end for i

			// lineNo is passed by value, so lines counted inside skipOptimSection do not update
			// the field.
			if (autoCalc) skipOptimSection(inFile, lineNo, dataFileName);
			progressLabel.setText(messages.getString("charge_termine"));
			repaint();
			setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"  "+messages.getString("Fichier_projet")+imageDirectory+dataFileName);
			}
		catch (LanguageFileException lang) {
			lang.printStackTrace();
		}
		catch (IOException ex)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex.toString()+"\n"
				+messages.getString("Fichier")+": " +dataFileName + "; "
				+messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex.printStackTrace();
			}
		catch (NullPointerException ex3)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex3.toString()+"\n"+
				messages.getString("Fichier")+": " +dataFileName + "; "+
				messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex3.printStackTrace();
			}
		catch (NoSuchElementException ex2)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex2.toString()+"\n"+
				messages.getString("Fichier")+": " +dataFileName + "; "+
				messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex2.printStackTrace();
			}
		catch (NumberFormatException ex2)
			{
				JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex2.toString()+"\n"+
				messages.getString("Fichier")+": " +dataFileName + "; "+
				messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
				ex2.printStackTrace();
			}
	}

	// the optimization mode is not available here: it is switched off with a message
	public void checkOptimAccess() {
		if (autoCalc) {
			JOptionPane.showMessageDialog(this, messages.getString("optimNonAccess"));
			autoCalc = false;
		}
	}

	// reads past the optimization section of a project file
	void skipOptimSection(BufferedReader inFile, int lineNo, String dataFileName)
	{
		setTitle("THERMOPTIM Java.    "+messages.getString("Copyright_J._Doe_1999")+
				"    "+messages.getString("charge_optim"));
		try {
			inFile.readLine(); lineNo++;
			inFile.readLine(); lineNo++;
			inFile.readLine(); lineNo++;
			inFile.readLine(); lineNo++;
			String cListLine= inFile.readLine();
			lineNo++;
			StringTokenizer token7 = new StringTokenizer(cListLine, "\t");
			token7.nextToken();
			int nbCorps = NumericUtils.parseInt(token7.nextToken() );
			inFile.readLine();
			//	the list of parameters is skipped for every component
			for (int i=0;i<nbCorps;i++) {
				inFile.readLine(); lineNo++;
				inFile.readLine(); lineNo++;
				String componentData= inFile.readLine();	lineNo++;
				StringTokenizer token2 = new StringTokenizer(componentData, "\t");
				token2.nextToken();	int nbPar = NumericUtils.parseInt(token2.nextToken() );
				inFile.readLine(); lineNo++;
				for (int j=0;j<nbPar;j++) {
					inFile.readLine(); lineNo++;
				}
			}
		}
		catch (IOException ex) {
			JOptionPane.showMessageDialog(this,
				messages.getString("fich_data_mal_conf")+"\n"+ex.toString()+"\n"
				+messages.getString("Fichier")+": " +dataFileName + "; "
				+messages.getString("ligne_de_donnees_")+NumericUtils.intToString(lineNo));
			ex.printStackTrace();
			}
	}

	// read the string list for compact mode
	private void readComponentText(BufferedReader inFile, int lineNo)
	{
		String cData;
		try {
			cData = inFile.readLine();

			// an empty line is followed by one more line to skip
			if (cData.equals("")) {
				inFile.readLine();
				cData= inFile.readLine();
			}

			StringTokenizer token7 = new StringTokenizer(cData, "\t");
			token7.nextToken();
			int nbCorps2 = NumericUtils.parseInt(token7.nextToken() );
			componentText = "";

						for (int i=0;i<nbCorps2;i++) {
							cData = inFile.readLine();
							String term = NumericUtils.findValueForKey(cData, "compType");

				// HeatEx: 3 lines being read
				if (term.equals("HeatEx")) {
					componentText += cData+"\n";
					cData = inFile.readLine();
					componentText += cData+"\n";
					cData = inFile.readLine();
					componentText += cData+"\n";
				}
				// ThermoCoupler: 2 lines being read
				else
				if (term.equals("ThermoCoupler")) {
					componentText += cData+"\n";
					cData = inFile.readLine();
					componentText += cData+"\n";
				}
				else componentText += cData+"\n";
				}// 'for'	loop over components
		} // 'try' block

		catch (IOException e) {}
	}

	public final String getSchemaName()
	{
		return schemaName;
	}

	public final void setSchemaName(String schemaName)
	{
		this.schemaName = schemaName;

		// The label is updated together with the field so that both show the same name.
		labelSchema.setText(messages.getString("SchemaAssocie") + " : "+schemaName);
	}

	// returns the project name
	public String getName(){
		return projectName;
	}
}
