package app.valdatec;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.ExternalMixture;
import app.corps.IdealGas;
import app.corps.ModifiableGasCorps;
import app.corps.SubstanceNotFoundException;
import app.corps.Water;
import app.struc.Schema;
import app.util.DoubleChamp;
import app.util.FileTypeException;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

public class ProjetDemo extends JFrame implements Serializable {

	protected static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

	protected JMenuItem saveMenuItem;

	private JMenu fileMenu;

	public Vector processes,points,corpses,connectors,nodes,heatExchangers,calculables;
	Vector auxiliaries, extras;

	String projectPath, currentFile;

	private int componentCount,lineNumber;

	public int mode;

	public String projectName, author;

	public String imageDirectory;

	public Schema schema;
	private String currentPath;
	private JFrame parentFrame;

	public License licence;

	private String licenceFile;

	boolean modified;

	/**
	 * Nom de fichier image associé au projet
	 */
	protected String imageName;

	ImageIcon icon;

	private BlockDiagramFrame backdrop;

	protected Object[][] pipeRows,processRows,nodeRows,exchangerRows,tableData;

	private TableModel tableModel;

	private JScrollPane scrollPane;

	public JTable table;

	private CorpsLibrary corpsFactory;

	Water corpsHandler;

	boolean dirty = false;

	public boolean autoCalc, compactMode;

	boolean ready;

	private ChartFrame chartFrame;

	ProjectBrowser currentNode;
	private ProjectBrowser assistant;
	ProjectChooserDialog currentDiagram;
	ReferenceManualFrame controlBar;

	public double totalPower;

	PilotFrame pilotFrame;

	private String compParameters;

	Vector componentEntries;

	TechnoScreen configFrame;

	ProjectBatchFrame mapPanel;

	ProjectView projectView;

	private boolean cancelled;

	public DoubleChamp efficiency, dataChamp, doubleField;

	private DoubleChamp densityField, calculableTypesField;

	private JLabel statusLabel;

	JLabel imageLabel;

	private ScrollTextPanel helperState;

	JMenuItem autoSimulationItem;


	private void initLicence()
	{
		licenceFile = "l" + "ic" + "_de" + "mo." + "b" + "in";
		licence = new License(this, licenceFile);
	}

	/**
	 * Agrandit la fenêtre de ses bordures et décale les composants, une seule fois
	 */
	@Override
	public void addNotify()
	{
		// The size must be read before super.addNotify(), because the insets are only known once
		// the peer exists. The frame then grows by the insets so the content area keeps the size
		// it was designed with. For example, 400x300 with insets of 4 left, 4 right, 23 top and 4
		// bottom becomes 408x327.
		Dimension d = getSize();
		super.addNotify();

		if (cancelled) return;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);

		Component[] c = getContentPane().getComponents();
		for (int i = 0; i < c.length; i++)
		{
			Point p;
			(p = c[i].getLocation()).translate(insets.left, insets.top);
			c[i].setLocation(p);
		}
		// This flag makes later addNotify calls return early, so the frame is never enlarged or
		// shifted twice.
		cancelled = true;
	}




	final void refreshTotals()
	{
		updateTotals();
	}

	public final void updateTotals()
	{
		double usefulTotal, paidTotal, eff;

		usefulTotal = 0;
		paidTotal = 0;
		eff = 0;
		totalPower = 0;

		int n = processes.size();
		for (int i = 0; i < n; i++)
		{
			TransfoWindow t = (TransfoWindow)processes.elementAt(i);

			usefulTotal += t.getUsefulCost();
			paidTotal += t.getPurchasedCost();
			// totalPower keeps its sign; no absolute value is applied.
			totalPower += t.otherCost;
		}

		// Absolute values are taken after summing, so signs cancel within each total before being
		// dropped. For example, useful costs -50 and -30 give 80; paid 200 and useful 80 give an
		// efficiency of 0.4. When nothing is paid, the efficiency is shown as 0 instead of
		// dividing by zero.
		paidTotal = Math.abs(paidTotal);
		usefulTotal = Math.abs(usefulTotal);
		eff = (paidTotal != 0) ? (usefulTotal / paidTotal) : 0;

		dataChamp.setValueChecked(usefulTotal, NumericUtils.precision);
		doubleField.setValueChecked(paidTotal, NumericUtils.precision);
		efficiency.setValueChecked(eff, NumericUtils.displayDigits);
	}


	/**
	 * The values are read back from the display fields, so they carry the rounding applied by the
	 * last updateTotals.
	 */
	public final String getSummary()
	{
		String toAdd, result;
		result = messages.getString("puiss_utile") + " : " + NumericUtils.formatGrouped(dataChamp.parseValue(),
				NumericUtils.precision, NumericUtils.defaultLocale) + NumericUtils.powerUnitLabels[NumericUtils.unitIndex] + "\n";

		toAdd = messages.getString("puiss_payante") + " : " + NumericUtils.formatGrouped(doubleField.parseValue(), NumericUtils.precision,
				NumericUtils.defaultLocale) + NumericUtils.powerUnitLabels[NumericUtils.unitIndex] + "\n";
		result += toAdd;

		toAdd = messages.getString("efficacite") + " : " + NumericUtils.formatGrouped(efficiency.parseValue(), NumericUtils.displayDigits,
				NumericUtils.defaultLocale);
		result += toAdd;
		return result;
	}


	/**
	 * Each lookup returns the first element with that name. A later duplicate cannot be reached
	 * through these methods.
	 */
	public final Corps findCorps(String key)
	{
		int n = corpses.size();
		Corps c;
		for (int i = 0; i < n; i++)
			if ((c = (Corps)corpses.elementAt(i)).nom.equals(key))
				return c;
		return null;
	}


	public final Corps findOrAddCorps(String key)
	{
		return getOrCreateCorps(key, false, "", "");
	}


	/**
	 * The lookup order is the project list, then the library, where a found substance is added to
	 * the project, then a new substance named key. ref and reference are used only when mixture is
	 * true.
	 */
	public final Corps getOrCreateCorps(String key, boolean mixture, String ref, String reference)
	{
		Corps c, ig;
		if ((c = findCorps(key)) != null)
			return c;
		else if ((ig = corpsFactory.getCorps(key, false)) != null)
		{
			corpses.addElement(ig);
			return ig;
		}
		else if (!mixture)
		{
			IdealGas ideal = null;
			try
			{
				// The new gas starts from the air substance, is renamed to key and is unlocked so
				// it can be edited.
				ideal = new ModifiableGasCorps(messages.getString("air"), false);
				ideal.nom = key;
				ideal.locked = false;
			}
			catch (SubstanceNotFoundException ignored) {}
			corpses.addElement(ideal);
			return ideal;
		}
		else
		{
			ExternalMixture mixture1 = null;

			try
			{
				mixture1 = new ExternalMixture(ref, reference);
				mixture1.nom = key;
			}
			catch (SubstanceNotFoundException ignored) {}
			corpses.addElement(mixture1);
			return mixture1;
		}
	}


	/**
	 * A null dialog is returned unchanged. The old substance is released before the new one is
	 * set, and nothing happens when the substance is already the same.
	 */
	public static CorpsDialog moveToCorps(CorpsDialog l, Corps c)
	{
		if (l != null &&!l.corps.equals(c)) {
			l.releaseCorps(l.corps);
			l.setCorps(c);
		}
		return l;
	}


	/**
	 * Ajout d'un raccord au projet : un raccord existant de ce nom n'est rendu que s'il porte le même corps
	 */
	public final CorpsDialog findOrAddConnection(String nom, Corps cRef, String nomRef)
	{
		CorpsDialog l;
		if ((l =findConnection(nom)) != null)
		{
			if (l.corps.equals(cRef))
				return l;
			else
				return null;
		}
		else
		{
			if (nomRef != null)
				l = new CorpsDialog(nom, this, cRef, nomRef);
			else
				l = new CorpsDialog(nom, this, cRef);
			points.addElement(l);
		}
		return l;
	}



	public final CorpsDialog findConnection(String key)
	{
		int n = points.size();
		CorpsDialog l;
		for (int i = 0; i < n; i++)
			if ((l = (CorpsDialog)points.elementAt(i)).name.equals(key))
				return l;
		return null;
	}



	public final TransfoWindow findPipeByName(String key)
	{
		for (int i = 0, n = processes.size(); i < n; i++)
		{
			TransfoWindow t;
			if ((t = (TransfoWindow)processes.elementAt(i)).name.equals(key))
				return t;
		}
		return null;
	}




	/**
	 * Retourne un Process de nom key de type clé key2
	 */
	public final TransfoWindow findPipeByNameAndKind(String key, String key2)
	{
		for (int i = 0, n = processes.size(); i < n; i++)
		{
			TransfoWindow t;
			if ((t = (TransfoWindow)processes.elementAt(i)).name.equals(key) && t.getShortType().equals(key2))
				return t;
		}
		return null;
	}




	/**
	 * The match is made on the process outlet.
	 */
	public final TransfoWindow findPipeByConnection(CorpsDialog l)
	{
		int n = processes.size();
		TransfoWindow process;
		for (int i = 0; i < n; i++)
			if ((process = (TransfoWindow)processes.elementAt(i)).outlet.equals(l))
				return process;
		return null;
	}



	/**
	 * The match is made on the node's inlet.
	 */
	public final NodeFrame findValveByConnection(CorpsDialog l)
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
			if ((unit = (NodeFrame)nodes.elementAt(i)).node.inlet.equals(l))
				return unit;
		return null;
	}



	public final NodeFrame findValveByName(String key)
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
			if ((unit = (NodeFrame)nodes.elementAt(i)).name.equals(key))
				return unit;
		return null;
	}



	/**
	 * Retourne un Unit de nom key de type cle key2
	 */
	public final NodeFrame findValveByNameAndKind(String key, String key2)
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
			if ((unit = (NodeFrame)nodes.elementAt(i)).name.equals(key) && unit.getShortType().equals(key2))
				return unit;
		return null;
	}



	/**
	 * Retourne un HeatExchanger
	 */
	public final HeatExchanger findSourceByName(String key)
	{
		int n = heatExchangers.size();
		HeatExchanger p;
		for (int i = 0; i < n; i++)
			if ((p = (HeatExchanger)heatExchangers.elementAt(i)).name.equals(key))
				return p;
		return null;
	}



	public final PressureDialog findSetPressureByName(String key)
	{
		componentCount = connectors.size();
		PressureDialog  p;
		for (int i = 0; i < componentCount; i++)
			if ((p = (PressureDialog) connectors.elementAt(i)).name.equals(key))
				return p;
		return null;
	}



	public String[] getSetPressureList()
	{
		String[] names = new String[connectors.size()];
		for (int i = 0; i < connectors.size(); i++)
			names[i] = ((PressureDialog) connectors.elementAt(i)).getName();
		return names;
	}



	/**
	 * Retourne l'élément égal à key, null si inexistant
	 */
	public final ElementDialog findNodeByKey(AbstractUnit key)
	{
		int n = auxiliaries.size();
		AbstractUnit u;
		for (int i = 0; i < n; i++)
			if ((u = (AbstractUnit)auxiliaries.elementAt(i)).equals(key))
				return (ElementDialog)auxiliaries.elementAt(i);
		return null;
	}



	private void disposeConnections()
	{
		int n = points.size();
		CorpsDialog l;
		for (int i = 0; i < n; i++)
		{
			(l=(CorpsDialog)points.elementAt(i)).dispose();
		}
	}




	private void disposeValves()
	{
		int n = nodes.size();
		NodeFrame unit;
		for (int i = 0; i < n; i++)
		{
			(unit = (NodeFrame)nodes.elementAt(i)).dispose();
		}
	}




	private void disposeNodes()
	{
		int n = auxiliaries.size();
		ElementDialog unit;
		for (int i = 0; i < n; i++)
		{
			(unit = (ElementDialog)auxiliaries.elementAt(i)).dispose();
		}
	}



	private void disposeSources()
	{
		int n = heatExchangers.size();
		HeatExchanger source;
		for (int i = 0; i < n; i++)
		{
			(source = (HeatExchanger)heatExchangers.elementAt(i)).dispose();
		}
	}




	private void disposePipes()
	{
		int n = processes.size();
		TransfoWindow t;
		for (int i = 0; i < n; i++)
		{
			(t=(TransfoWindow)processes.elementAt(i)).dispose();
		}
	}


	private void disposeSetPressures()
	{
		componentCount=connectors.size();
		PressureDialog  h;
		for (int i = 0; i < componentCount; i++)
		{
			(h=(PressureDialog )connectors.elementAt(i)).dispose();
		}
	}



	/**
	 * Every project window is disposed. compParameters is cleared only when a pilot frame exists.
	 */
	public synchronized void reset()
	{
		disposeConnections();
		disposePipes();
		disposeValves();
		disposeSetPressures();
		disposeSources();
		disposeNodes();

		resetExtras();
		disposeWindows();

		helperState.setText("");

		if (pilotFrame != null)
		{
			pilotFrame.dispose();

			compParameters = "";
		}
	}





	/**
	 * This goes further than reset: it also closes the browser, assistant, chart and parent
	 * frames.
	 */
	private synchronized void closeAllWindows()
	{
		reset();

		if (currentNode != null)
			currentNode.dispose();
		if (assistant != null)
			assistant.dispose();
		if (chartFrame != null)
			chartFrame.dispose();
		if (parentFrame != null)
			parentFrame.dispose();
	}


	/**
	 * The user is asked only when the project has a non-empty name.
	 */
	private void promptSaveIfModified()
	{
		boolean b;
		if (projectName != null &&!projectName.equals(""))
			if ((b = NumericUtils.confirmDialog(this, messages.getString("Oui"),
														 messages.getString("Non"),
														 messages.getString("ATTENTION"),
														 messages.getString("sauv_ancien"))))
			{
				this.saveMenuItem.isEnabled();
				showMenuUnavailable();
				JOptionPane.showMessageDialog(this, messages.getString("projet_sauve"));
			}
	}


	public final void loadProject(boolean exec, File currentFile)
	{
		loadProjectFile(exec, currentFile);
	}






	/**
	 * When execFileDialog is false, selFile must not be null, because its name and parent
	 * directory are read directly.
	 */
	public final void loadProjectFile(boolean execFileDialog, File selFile)
	{
		promptSaveIfModified();
		modified = false;
		statusLabel.setText("");
		StringBuffer s;
		(s = new StringBuffer()).setLength(0);

		String fileName;

		if (execFileDialog)
		{
			FileDialog f;
			(f = new FileDialog(this, messages.getString("Lecture_d'un_projet"), FileDialog.LOAD)).setDirectory(imageDirectory);
			f.setVisible(true);
			fileName = f.getFile();
			imageDirectory = f.getDirectory();
		}
		else
		{
			fileName = selFile.getName();
			imageDirectory = selFile.getParent();
		}
		if (fileName != null)
		{
			// A trailing separator is required because projectPath + currentFile is joined without
			// one, as in the FileTypeException message.
			if (!imageDirectory.endsWith(File.separator))
			{
				String tmps=imageDirectory;
				imageDirectory = tmps + File.separator;
			}

			projectPath = imageDirectory;
			currentFile = fileName;
			saveMenuItem.setEnabled(true);
			s.append(fileName);
			statusLabel.setText("loading " + s.toString());
			repaint();

			File file = new File(imageDirectory, s.toString());
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			try
			{
				pipeRows = new Object[0][4];
				processRows = new Object[0][4];
				nodeRows = new Object[0][2];
				exchangerRows = new Object[0][3];
				tableData = new Object[0][3];
				// The old windows are disposed while the old vectors still reference them. Once
				// the vectors below are replaced, those windows can no longer be reached through
				// them.
				reset();
				resetView();

				densityField.setText("");
				calculableTypesField.setText("");
				dataChamp.setText("");
				doubleField.setText("");
				efficiency.setText("");

				points = new Vector();
				processes = new Vector();
				corpses = new Vector();
				connectors = new Vector();
				nodes = new Vector();
				heatExchangers = new Vector();
				auxiliaries = new Vector();
				calculables = new Vector();

				extras = new Vector();

				icon = null;
				backdrop = null;
				imageName = "";
				compactMode = false;
				imageLabel.setIcon(new ScaledImageIcon(imageLabel, null, imageLabel.getWidth(), imageLabel.getHeight()));
				InputStreamReader inr;
				BufferedReader inp = new BufferedReader(inr = new FileReader(file));
				// This default is set before the header is read, so a header without a third field
				// leaves the tolerance at 1.3.
				NumericUtils.tolerance = 1.3;
				StringTokenizer st,st2;
				String type="proj";
				// The header's first tab field is split on ';'. The first token is skipped, the
				// second is the file type and the third is a value taken after '='. The type
				// defaults to "proj", so a header with a single token is accepted.
				if ((st = new StringTokenizer(inp.readLine(),"\t")).hasMoreTokens())
				{
					st2=new StringTokenizer(st.nextToken(),";");
					st2.nextToken();
					if (st2.hasMoreTokens())
						type=st2.nextToken();
					if (st2.hasMoreTokens())
						NumericUtils.tolerance = NumericUtils.parseDouble(NumericUtils.parseValueAfterEquals(st2.nextToken()));
				}
				if (!type.equals("proj"))
				{
					inp.close();
					inr.close();
					throw new FileTypeException("proj", type, projectPath+currentFile);
				}
				String fileVersion;
				// A first field whose value after '=' is "Univ" selects the universal format. Any
				// other value is read as a standard project.
				if ((fileVersion = NumericUtils.parseValueAfterEquals((st = new StringTokenizer(inp.readLine(),"\t")).nextToken())).equals("Univ"))
					loadUniversalProject(inp, fileName);
				else
					loadStandardProject(inp, fileName);
				initExternalComponents();

				inp.close();
				inr.close();
			}
			catch (FileTypeException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString());
				ex.printStackTrace();
			}
			catch (IOException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			catch (NullPointerException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			catch (NoSuchElementException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
			catch (NumberFormatException ex)
			{

				JOptionPane.showMessageDialog(this, messages.getString("fich_data_mal_conf") + "\n" + ex.toString() + "\n" + messages.getString("Fichier") + ": " + fileName + "; "
											  + messages.getString("ligne_de_donnees_") + NumericUtils.intToString(lineNumber));

				ex.printStackTrace();
			}
		}
		// This code also runs when the file dialog was cancelled or loading failed, so the tables
		// are rebuilt from whatever the vectors hold.
		modified = true;
		updateProcessNames();
		refreshPipeNames();
		refreshPointNames();
		refreshPointTable();
		refreshJunctionTable();
		refreshPipeTable();
		refreshExchangerTable();
		refreshPressureTable();
		// Every listed exception is caught above, so the wait cursor set before loading is always
		// restored here.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


	}
}
