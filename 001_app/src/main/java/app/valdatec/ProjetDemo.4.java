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
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.table.TableModel;

import app.corps.Corps;
import app.corps.ModifiableGasCorps;
import app.diag.DiagramState;
import app.util.LicenseFrame;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;
import app.util.ThermocouplerException;

/**
 * This frame holds one project's processes, points, substances, pressures, nodes and exchangers.
 * It fills them from a tab-separated project file.
 */
public class ProjetDemo extends JFrame implements Serializable
{

    protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleName, NumericUtils.bundleLocale);

    public Vector processes;

    public Vector points;

    public Vector corpses;

    public Vector connectors;

    public Vector nodes;

    public Vector heatExchangers;

    private StringBuffer buffer;

    private int pointCount;

    private int nbTransfos;

    private int componentCount;

    private int junctionCount;

    private int exchangerCount;

    private int lineNumber;

    public int mode;

    public String projectName;

    public String imageDirectory;

    private String schemaName;

    private String currentPath;

    private JFrame parentFrame;

    LicenseFrame helper;

    boolean modified;

    protected String imageName;

    ImageIcon icon;

    protected Object[][] tableData;

    public String[] columnNames;

    private TableModel tableModel;

    public boolean autoCalc;

    private boolean dirty2;

    public boolean compactMode;

    private boolean autoCalculate;

    boolean ready;

    private String compParameters;

    private String pendingFileName;

    private String componentText;

    private JLabel statusLabel;

    JLabel imageLabel;

    private ScrollTextPanel cache;

    JComboBox flowUnitComboBox;

    private JLabel projectNameLabel;

    private JLabel schemaLabel;

    private JMenuBar menuBar;

    protected JMenuItem saveMenuItem;

    private JSeparator separator;

    JMenuItem adiabHumidItem;

    private JMenu fileMenu;

    JMenuItem coolingItem;

    JMenuItem desiccationMenuItem;

    JMenuItem heatingItem;

    JMenuItem humidMixerMenuItem;

    JMenuItem aboutItem;

    JMenuItem humidVapItem;

    JMenuItem autoSimulationItem;


	/**
	 * Reads the project body section by section in a fixed order, with counts taken from the file.
	 * Objects built before a failure stay in their vectors. IOException, NullPointerException,
	 * NoSuchElementException and NumberFormatException all end loading with one dialog naming the
	 * file and line. Other runtime exceptions propagate.
	 */
	private void readProjectData(BufferedReader bufferedReader, String filename)
	{
		try
		{
			// This sets a shared static that every parseNumber call below relies on. It stays set
			// to US after this method returns, including when loading fails.
			NumericUtils.currentLocale = Locale.US;
			// The counter starts at 2, so the first line read here is reported as line 3. Every
			// read below increments it, and the error dialogs show the number of the last line
			// read.
			lineNumber = 2;
			String readLine = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer checkTokenizer;
			// The first token is parsed and discarded. The second is the schema name and the third
			// the pending file name. A fourth token means a flow unit is present, and it is looked
			// up by key anywhere on the whole line.
			if ((checkTokenizer = new StringTokenizer(readLine, "\t")).hasMoreTokens())
			{
				NumericUtils.parseValueAfterEquals(checkTokenizer.nextToken());
			}
			if (checkTokenizer.hasMoreTokens())
			{
				schemaName = NumericUtils.parseValueAfterEquals(checkTokenizer.nextToken());
			}
			else
			{
				schemaName = "";
			}
			if (checkTokenizer.hasMoreTokens())
			{
				pendingFileName = NumericUtils.parseValueAfterEquals(checkTokenizer.nextToken());
			}
			else
			{
				pendingFileName = "";
			}
			if (checkTokenizer.hasMoreTokens())
			{
				NumericUtils.flowUnit = NumericUtils.findValueForKey(readLine, "unit m");
				NumericUtils.unitIndex = 0;
				// If the unit matches none of the symbols, unitIndex stays 0.
				for (int n = 0; n < NumericUtils.flowUnitSymbols.length; ++n)
				{
					if (NumericUtils.flowUnit.equals(NumericUtils.flowUnitSymbols[n]))
					{
						NumericUtils.unitIndex = n;
						break;
					}
				}
			}
			else
			{
				NumericUtils.flowUnit = "-";
				NumericUtils.unitIndex = 0;
			}
			flowUnitComboBox.setSelectedItem(NumericUtils.flowUnit);
			String readLine2 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer tokenizer;
			(tokenizer = new StringTokenizer(readLine2, "\t")).nextToken();
			projectName = tokenizer.nextToken();
			if (tokenizer.hasMoreTokens())
			{
				// Each flag is optional and keeps its previous value when absent. checkOptimAccess
				// runs only when the autoCalc flag is present.
				autoCalc = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
				checkOptimAccess();
			}
			if (tokenizer.hasMoreTokens())
			{
				dirty2 = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			}
			if (tokenizer.hasMoreTokens())
			{
				autoCalculate = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer.nextToken()));
			}
			projectNameLabel.setText(new StringBuffer(String.valueOf(messages.getString("Nom_du_projet"))).append(" : ").append(projectName).toString());
			schemaLabel.setText(new StringBuffer(String.valueOf(messages.getString("SchemaAssocie"))).append(" : ").append(schemaName).toString());
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).toString());
			String s4 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer contentTokenizer;
			if ((contentTokenizer = new StringTokenizer(s4, "\t")).hasMoreTokens())
			{
				cache.setContent(contentTokenizer.nextToken());
			}
			s4 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer tokenizer2;
			if ((tokenizer2 = new StringTokenizer(s4, "\t")).hasMoreTokens())
			{
				imageName = NumericUtils.parseValueAfterEquals(tokenizer2.nextToken());
				// A null from parseValueAfterEquals is normalised to "" so later string use does
				// not fail.
				if (imageName != null)
				{
					icon = new ImageIcon(new StringBuffer(String.valueOf(imageDirectory)).append(imageName).toString());
					// The icon is scaled to the label's current size. Before the label is laid
					// out, that size can be 0 by 0.
					final ScaledImageIcon icon = new ScaledImageIcon(imageLabel, this.icon, imageLabel.getWidth(), imageLabel.getHeight());
					imageLabel.setIcon(icon);
					imageLabel.repaint();
					repaint();
				}
				else
				{
					imageName = "";
				}
			}
			String s6 = bufferedReader.readLine();
			++lineNumber;
			(tokenizer2 = new StringTokenizer(s6, "\t")).nextToken();
			pointCount = NumericUtils.parseInt(tokenizer2.nextToken());
			if (tokenizer2.hasMoreTokens())
			{
				compactMode = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(tokenizer2.nextToken()));
			}
			// Reads pointCount + 3 lines and keeps only the last one, which carries the pressure
			// count. With pointCount = 5 it reads 8 lines and parses the 8th. The point rows are
			// skipped here and read again further on, after pressures and gases exist.
			for (int i = 1; i < pointCount + 4; ++i)
			{
				s6 = bufferedReader.readLine();
				++lineNumber;
			}
			StringTokenizer tokenizer3 = new StringTokenizer(s6, "\t");
			tokenizer3.nextToken();
			statusLabel.setText(messages.getString("charge_press"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_press")).toString());
			componentCount = NumericUtils.parseInt(tokenizer3.nextToken());
			// A header line sits between each count line and its rows. Every section below skips
			// one.
			bufferedReader.readLine();
			++lineNumber;
			for (int j = 0; j < componentCount; ++j)
			{
				s6 = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer stringTokenizer = new StringTokenizer(s6, "\t");
				final String nextToken = stringTokenizer.nextToken();
				s6 = stringTokenizer.nextToken();
				final PressureDialog pressureConnector = new PressureDialog(nextToken, this, NumericUtils.parseNumber(s6, NumericUtils.currentLocale));
				connectors.addElement(pressureConnector);
			}
			statusLabel.setText(messages.getString("charge_gaz_comp"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_gaz_comp")).toString());
			bufferedReader.readLine();
			++lineNumber;
			s6 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer gasCountTokenizer = new StringTokenizer(s6, "\t");
			gasCountTokenizer.nextToken();
			final int int2 = NumericUtils.parseInt(gasCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			// Each gas block is one skipped line, then a line with the name and component count,
			// then that many rows of a name and two numbers.
			for (int j = 0; j < int2; ++j)
			{
				bufferedReader.readLine();
				++lineNumber;
				s6 = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer stringTokenizer = new StringTokenizer(s6, "\t");
				final String nextToken2 = stringTokenizer.nextToken();
				final int int3 = NumericUtils.parseInt(stringTokenizer.nextToken());
				final String[] array = new String[int3];
				final double[] array2 = new double[int3];
				final double[] array3 = new double[int3];
				for (int k = 0; k < int3; ++k)
				{
					s6 = bufferedReader.readLine();
					++lineNumber;
					StringTokenizer stringTokenizer2 = new StringTokenizer(s6, "\t");
					array[k] = stringTokenizer2.nextToken();
					array2[k] = NumericUtils.parseNumber(stringTokenizer2.nextToken(), NumericUtils.currentLocale);
					array3[k] = NumericUtils.parseNumber(stringTokenizer2.nextToken(), NumericUtils.currentLocale);
				}
				findOrAddCorps(nextToken2);
				try
				{
					final ModifiableGasCorps gasCorps;
					(gasCorps = (ModifiableGasCorps) findCorps(nextToken2)).updateSubstComp(array, array2, array3);
				}
				catch (ClassCastException ex)
				{
					s6 = messages.getString("mess_300");
					
					JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(s6)).append(nextToken2).append(messages.getString("mess_300_a")).toString());
				}
			}
			statusLabel.setText(messages.getString("charge_points"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_points")).toString());
			bufferedReader.readLine();
			++lineNumber;
			String s17 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer pointCountTokenizer = new StringTokenizer(s17, "\t");
			pointCountTokenizer.nextToken();
			// The point count is read again here from this section's own header.
			pointCount = NumericUtils.parseInt(pointCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int l = 1; l < pointCount + 1; ++l)
			{
				s17 = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer stringTokenizer = new StringTokenizer(s17, "\t");
				final String nextToken3 = stringTokenizer.nextToken();
				final String nextToken4 = stringTokenizer.nextToken();
				// The third to fifth tokens are not used here. The whole line is passed on for the
				// point to read.
				stringTokenizer.nextToken();
				stringTokenizer.nextToken();
				stringTokenizer.nextToken();
				final Corps corpsByName;
				if ((corpsByName = findOrAddCorps(nextToken4)) != null)
				{
					final PointFrame corpsDialog;
					// A null result means the point already exists. Only newly created points are
					// calculated.
					if ((corpsDialog = findOrAddConnection(nextToken3, corpsByName, s17)) != null)
					{
						corpsDialog.Calculate();
					}
					else
					{
						JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("point_existe"))).append(nextToken3).toString());
					}
				}
				else
				{
					JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("Impossible_de_creer_le_cor"))).append(nextToken4).toString());
				}
			}
			bufferedReader.readLine();
			++lineNumber;
			String s23 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer transfoCountTokenizer = new StringTokenizer(s23, "\t");
			transfoCountTokenizer.nextToken();
			nbTransfos = NumericUtils.parseInt(transfoCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			statusLabel.setText(messages.getString("charge_transfos"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_transfos")).toString());
			for (int l = 1; l < nbTransfos + 1; ++l)
			{
				s23 = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer tokenizer5 = new StringTokenizer(s23, "\t");
				final String nextToken5 = tokenizer5.nextToken();
				final String nextToken6 = tokenizer5.nextToken();
				final String nextToken7 = tokenizer5.nextToken();
				final String nextToken8 = tokenizer5.nextToken();
				final String nextToken9 = tokenizer5.nextToken();
				final String nextToken10 = tokenizer5.nextToken();
				final CorpsDialog corpsDialog2 = findConnection(nextToken6);
				final CorpsDialog corpsDialog3 = findConnection(nextToken7);
				TransfoWindow transfoWindow = null;
				if (nextToken8.equals("Compression"))
				{
					transfoWindow = new TransfoDesign(nextToken5, this, corpsDialog2, corpsDialog3, s23);
				}
				else if (nextToken8.equals("Combustion"))
				{
					transfoWindow = new CombustionTransfo(nextToken5, this, corpsDialog2, corpsDialog3, s23);
				}
				else if (nextToken8.equals("Expansion"))
				{
					transfoWindow = new TransfoFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
				}
				else if (nextToken8.equals("Exchange"))
				{
					transfoWindow = new ComponentDialog(nextToken5, this, corpsDialog2, corpsDialog3, s23);
				}
				else if (nextToken8.equals("Throttle"))
				{
					transfoWindow = new ThermoCouplerDialog(nextToken5, this, corpsDialog2, corpsDialog3, s23);
				}
				else if (nextToken8.equals("External"))
				{
					transfoWindow = new TransfoExterne(nextToken5, this, corpsDialog2, corpsDialog3, s23);
				}
				else if (nextToken8.equals("MoistProcess"))
				{
					// The seventh token is skipped and the eighth selects the moist subtype. An
					// unknown subtype still creates a window, but without the source line.
					tokenizer5.nextToken();
					final String nextToken11;
					if ((nextToken11 = tokenizer5.nextToken()).equals("Heating"))
					{
						transfoWindow = new HumidHeatingFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
					}
					else if (nextToken11.equals("Cooling"))
					{
						transfoWindow = new HumidCoolingFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
					}
					else if (nextToken11.equals("Supply"))
					{
						transfoWindow = new SupplyProcessFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
					}
					else if (nextToken11.equals("WatHumid"))
					{
						transfoWindow = new HumidifierProcessFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
					}
					else if (nextToken11.equals("AdiabHumid"))
					{
						transfoWindow = new HumidAdiabaticFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
					}
					else if (nextToken11.equals("Dessiccation"))
					{
						transfoWindow = new HumidDesiccationFrame(nextToken5, this, corpsDialog2, corpsDialog3, s23);
					}
					else
					{
						transfoWindow = new TransfoFrame2(nextToken5, this, corpsDialog2, corpsDialog3);
					}
				}
				// An unrecognised process type leaves transfoWindow null. The line is then
				// consumed but nothing is added to processes.
				if (transfoWindow != null)
				{
					transfoWindow.power = NumericUtils.parseNumber(nextToken9, NumericUtils.currentLocale);
					transfoWindow.setType(nextToken10);
					transfoWindow.powerField.setValue(transfoWindow.power, 2);
					transfoWindow.accumulateCost();
					processes.addElement(transfoWindow);
				}
			}
			// This is a second pass, run after every process line is read. Link fields are
			// resolved by name before onInit, so onInit always sees upstream and downstream
			// already set when their names are non-empty.
			for (int j = 0; j < processes.size(); ++j)
			{
				final TransfoWindow transfoWindow2;
				if ((transfoWindow2 = (TransfoWindow) processes.elementAt(j)).hasUpstreamLink && !transfoWindow2.upstreamName.equals(""))
				{
					transfoWindow2.upstream = findPipeByName(transfoWindow2.upstreamName);
				}
				if (transfoWindow2.hasDownstreamLink && !transfoWindow2.downstreamName.equals(""))
				{
					transfoWindow2.downstream = findPipeByName(transfoWindow2.downstreamName);
				}
				transfoWindow2.onInit();
			}
			statusLabel.setText(messages.getString("charge_noeuds"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_noeuds")).toString());
			bufferedReader.readLine();
			++lineNumber;
			String s30 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer nodeCountTokenizer = new StringTokenizer(s30, "\t");
			nodeCountTokenizer.nextToken();
			junctionCount = NumericUtils.parseInt(nodeCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int l = 0; l < junctionCount; ++l)
			{
				s30 = bufferedReader.readLine();
				++lineNumber;
				s30 = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer tokenizer6 = new StringTokenizer(s30, "\t");
				final String nextToken12 = tokenizer6.nextToken();
				final String nextToken13 = tokenizer6.nextToken();
				final String nextToken14 = tokenizer6.nextToken();
				// When absent, flow defaults to "0" and isobaric defaults to true.
				String nextToken15 = "0";
				boolean b = true;
				if (tokenizer6.hasMoreTokens())
				{
					nextToken15 = tokenizer6.nextToken();
				}
				if (tokenizer6.hasMoreTokens())
				{
					b = NumericUtils.parseBoolean(tokenizer6.nextToken());
				}
				NodeFrame nodeFrame = null;
				// The type strings are all distinct, so at most one of these branches assigns
				// nodeFrame.
				if (nextToken14.equals("Mixer"))
				{
					nodeFrame = new MixerFrame(nextToken12, this, nextToken13);
				}
				if (nextToken14.equals("Divider"))
				{
					nodeFrame = new DividerNode(nextToken12, this, nextToken13);
				}
				if (nextToken14.equals("ExtDivider"))
				{
					nodeFrame = new DividerExterne(nextToken12, this, nextToken13, s30);
				}
				if (nextToken14.equals("ExtMixer"))
				{
					nodeFrame = new MixerExterne(nextToken12, this, nextToken13, s30);
				}
				if (nextToken14.equals("Separator"))
				{
					nodeFrame = new SeparatorNodeFrame(nextToken12, this, nextToken13, s30);
				}
				if (nextToken14.equals("MoistMixer"))
				{
					nodeFrame = new HumidMixerFrame(nextToken12, this, nextToken13);
				}
				if (nodeFrame != null)
				{
					nodeFrame.flow = NumericUtils.parseNumber(nextToken15, NumericUtils.currentLocale);
					nodeFrame.flowField.setValue(nodeFrame.flow, 8);
					nodeFrame.isobaricCheckBox.setSelected(b);
					String s34 = bufferedReader.readLine();
					++lineNumber;
					final StringTokenizer stringTokenizer3 = new StringTokenizer(s34, "\t");
					stringTokenizer3.nextToken();
					// The branch-count line may carry content for graphPanel as its third token. A
					// fourth token makes the whole line go to handleCommand.
					final int int4 = NumericUtils.parseInt(stringTokenizer3.nextToken());
					if (stringTokenizer3.hasMoreTokens())
					{
						nodeFrame.graphPanel.setContent(stringTokenizer3.nextToken());
					}
					if (stringTokenizer3.hasMoreTokens())
					{
						nodeFrame.handleCommand(s34);
					}
					bufferedReader.readLine();
					++lineNumber;
					for (int n2 = 0; n2 < int4; ++n2)
					{
						String s36 = bufferedReader.readLine();
						++lineNumber;
						nodeFrame.addRowFromText(s36);
					}
				}
				if (nodeFrame != null)
				{
					nodes.addElement(nodeFrame);
				}
			}
			statusLabel.setText(messages.getString("charge_ech"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("    ").append(messages.getString("charge_ech")).toString());
			bufferedReader.readLine();
			++lineNumber;
			String s37 = bufferedReader.readLine();
			++lineNumber;
			StringTokenizer exchangerCountTokenizer = new StringTokenizer(s37, "\t");
			exchangerCountTokenizer.nextToken();
			exchangerCount = NumericUtils.parseInt(exchangerCountTokenizer.nextToken());
			bufferedReader.readLine();
			++lineNumber;
			for (int l = 0; l < exchangerCount; ++l)
			{
				s37 = bufferedReader.readLine();
				++lineNumber;
				final StringTokenizer stringTokenizer4 = new StringTokenizer(s37, "\t");
				final String nextToken16 = stringTokenizer4.nextToken();
				final String nextToken17 = stringTokenizer4.nextToken();
				final String nextToken18 = stringTokenizer4.nextToken();
				stringTokenizer4.nextToken();
				final HeatEx heatEx = new HeatEx(nextToken16, this, nextToken17, nextToken18, s37);
				heatExchangers.addElement(heatEx);
			}
			// This section is read before the optimisation and component-text sections, although
			// its flag is the third on the project line. This read order must match the file
			// layout. The count is stored in exchangerCount, overwriting the exchanger count read
			// above.
			if (autoCalculate)
			{
				bufferedReader.readLine();
				++lineNumber;
				String s41 = bufferedReader.readLine();
				++lineNumber;
				StringTokenizer couplerCountTokenizer = new StringTokenizer(s41, "\t");
				couplerCountTokenizer.nextToken();
				exchangerCount = NumericUtils.parseInt(couplerCountTokenizer.nextToken());
				bufferedReader.readLine();
				++lineNumber;
				for (int l = 0; l < exchangerCount; ++l)
				{
					s41 = bufferedReader.readLine();
					++lineNumber;
					StringTokenizer tokenizer7 = new StringTokenizer(s41, "\t");
					final String nextToken19 = tokenizer7.nextToken();
					final String nextToken20 = tokenizer7.nextToken();
					final String nextToken21 = tokenizer7.nextToken();
					tokenizer7.nextToken();
					try
					{
						final ThermoCoupler thermoCoupler = new ThermoCoupler(nextToken19, this, nextToken20, nextToken21, s41);
						heatExchangers.addElement(thermoCoupler);
					}
					catch (ThermocouplerException ex2)
					{
						JOptionPane.showMessageDialog(DiagramState.editor, new StringBuffer("The thermocoupler cannot be constructed: ").append(ex2.toString()).toString());
					}
				}
			}
			if (autoCalc)
			{
				skipOptimSection(bufferedReader, lineNumber, filename);
			}
			if (dirty2)
			{
				readComponentText(bufferedReader, lineNumber);
			}
			// An empty value or the literal text "null" means there is no trailing parameter
			// block. Otherwise two lines are skipped and the third is kept whole. Any failure here
			// is swallowed and leaves compParameters as it was.
			if (!pendingFileName.equals("") && !pendingFileName.equals("null"))
			{
				try
				{
					bufferedReader.readLine();
					++lineNumber;
					bufferedReader.readLine();
					++lineNumber;
					s6 = bufferedReader.readLine();
					++lineNumber;
					compParameters = s6;
				}
				catch (Exception ex3)
				{
				}
			}
			statusLabel.setText(messages.getString("charge_termine"));
			repaint();
			setTitle(new StringBuffer("THERMOPTIM Java.    ").append(messages.getString("Copyright_J._Dupont_1999")).append("  ").append(messages.getString("Fichier_projet")).append(imageDirectory).append(filename).toString());
		}
		catch (IOException ex6)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex6.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex6.printStackTrace();
		}
		catch (NullPointerException ex7)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex7.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex7.printStackTrace();
		}
		catch (NoSuchElementException ex8)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex8.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex8.printStackTrace();
		}
		catch (NumberFormatException ex9)
		{
			JOptionPane.showMessageDialog(this, new StringBuffer(String.valueOf(messages.getString("fich_data_mal_conf"))).append("\n").append(ex9.toString()).append("\n").append(messages.getString("Fichier")).append(": ").append(filename).append("; ").append(messages.getString("ligne_de_donnees_")).append(NumericUtils.intToString(lineNumber)).toString());
			ex9.printStackTrace();
		}
	}

}
