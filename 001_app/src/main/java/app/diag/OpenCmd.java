package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.FigText;

import app.util.FileTypeException;
import app.util.NumericUtils;

/**
 * Reads a diagram file (.dia) into the editor.
 * <p>
 * With DiagramState.readOnly set, the file is DiagramState.fileName (folder) + DiagramState.title
 * (file name), as the diagram library and the main window set them; otherwise a file dialog asks.
 * <p>
 * Layout, tab separated, one item a line (the same as the structure files app.struc.CmdOpen reads):
 * <pre>
 * tag;schema          version   description
 * locale=code         language=code|Univ
 * w=2000              h=1000
 * nodes               n
 * name  type  serial=  x=  y=  active=  nPorts=  [flipped=]  [indCouleur= indTaille= indFont=]
 * portName  label=  detail=  scale=          (nPorts lines; an exchanger port: hX  name=)
 * edges               m
 * fromName  fromType  fromPort  toName  toType  toPort
 * </pre>
 * Types are the localized type names (DiagramState.createNode), or with language=Univ the fixed
 * English labels (DiagramState.createNodeByLabel).
 */
public final class OpenCmd extends Cmd
{
    private static ResourceBundle bundle =
	ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    /** Text colours and sizes indexed by the indCouleur and indTaille values (as TextStylePanel). */
    private static final Color[] colors = { Color.black, Color.blue, Color.red,
	Color.green, Color.magenta, Color.cyan, Color.orange, Color.yellow, Color.pink,
	Color.lightGray };
    private static final int[] fontSizes = { 10, 12, 14, 18, 20, 24 };

    public OpenCmd()
    {
	super(bundle.getString("Ouvrir"));
    }

    public final void doIt()
    {
	DiagramEditor editor = DiagramState.panel;
	Frame frame = editor.findFrame();
	String directory;
	String filename;
	if (!DiagramState.readOnly) {
	    FileDialog fileDialog = new FileDialog(frame, bundle.getString("Ouvrir"), FileDialog.LOAD);
	    fileDialog.setDirectory(DiagramState.fileName != null ? DiagramState.fileName
		: NumericUtils.userDir + File.separator + "schema" + File.separator);
	    fileDialog.setVisible(true);
	    filename = fileDialog.getFile();
	    directory = fileDialog.getDirectory();
	} else {
	    directory = DiagramState.fileName;
	    filename = DiagramState.title;
	}
	// A cancelled dialog reads nothing.
	if (filename == null) return;

	File file = new File(directory, filename);
	int lineNumber = 0;
	try {
	    Vector lines = new Vector();
	    BufferedReader br = new BufferedReader(new FileReader(file));
	    String s;
	    try {
		while ((s = br.readLine()) != null) lines.addElement(s);
	    } finally {
		br.close();
	    }

	    // Header: the file type follows the first ';' of the first field.
	    lineNumber = 1;
	    String line = lines.size() > 0 ? (String) lines.elementAt(0) : "";
	    StringTokenizer st = new StringTokenizer(line, "\t");
	    StringTokenizer types = new StringTokenizer(st.hasMoreTokens() ? st.nextToken() : "", ";");
	    if (types.hasMoreTokens()) types.nextToken();
	    String fileType = types.hasMoreTokens() ? types.nextToken() : "";
	    if (!fileType.equals("schema"))
		throw new FileTypeException("schema", fileType, file.getPath());
	    String version = st.hasMoreTokens() ? st.nextToken() : "";
	    String description = st.hasMoreTokens() ? st.nextToken() : "";
	    lineNumber = 2;
	    st = new StringTokenizer((String) lines.elementAt(1), "\t");
	    st.nextToken();
	    boolean universal = NumericUtils.parseValueAfterEquals(st.nextToken()).equals("Univ");

	    // The file is sound so far: the current diagram goes, asking first unless the caller did.
	    Vector figs = editor.getLayerManager().getContents();
	    if (figs.size() > 0 && !DiagramState.readOnly
		&& !NumericUtils.confirmDialog(frame, bundle.getString("OK"), bundle.getString("Non"),
					       bundle.getString("ATTENTION"), bundle.getString("Eff_schema")))
		return;
	    if (figs.size() > 0) {
		SelectionManager sm = editor.getSelectionManager();
		sm.select(new Vector(figs));
		sm.delete();
	    }
	    DiagramState.version = version;
	    DiagramState.description = description;

	    lineNumber = 3;
	    st = new StringTokenizer((String) lines.elementAt(2), "\t");
	    int w = 2000, h = 1000;
	    if (st.hasMoreTokens()) w = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));
	    if (st.hasMoreTokens()) h = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));

	    lineNumber = 4;
	    st = new StringTokenizer((String) lines.elementAt(3), "\t");
	    st.nextToken();
	    int nNodes = NumericUtils.parseInt(st.nextToken());
	    int k = 4;
	    for (int n = 0; n < nNodes; n++) {
		lineNumber = k + 1;
		String nodeLine = (String) lines.elementAt(k++);
		st = new StringTokenizer(nodeLine, "\t");
		String name = st.nextToken();
		String type = st.nextToken();
		int serial = NumericUtils.parseInt(valueOf(nodeLine, "serial"));
		int x = NumericUtils.parseInt(valueOf(nodeLine, "x"));
		int y = NumericUtils.parseInt(valueOf(nodeLine, "y"));
		int nPorts = NumericUtils.parseInt(valueOf(nodeLine, "nPorts"));
		Rectangle coord = new Rectangle(x, y, 100, 100);
		ValdatecNode node = universal ? DiagramState.createNodeByLabel(name, type, coord)
		    : DiagramState.createNode(name, type, coord);
		if (node == null)
		    throw new IOException(bundle.getString("Le_composant") + name + " (" + type + ")");
		node.initialize(null);
		node.setSerial(serial);
		NodeFig fig = (NodeFig) node.presentationFor(DiagramState.layer);

		for (int p = 0; p < nPorts; p++) {
		    lineNumber = k + 1;
		    String portLine = (String) lines.elementAt(k++);
		    st = new StringTokenizer(portLine, "\t");
		    ValdatecPort port = node.getPortByName(st.nextToken());
		    while (st.hasMoreTokens()) {
			String token = st.nextToken();
			String key = token.substring(0, token.indexOf('='));
			String value = NumericUtils.parseValueAfterEquals(token);
			if (key.equals("label")) port.setLabel(value);
			else if (key.equals("detail")) port.setDetail(value);
			else if (key.equals("scale")) port.setScale(value);
			else if (key.equals("name")) ((HxPort) port).name = value;
		    }
		}
		if (node.outletPort != null) fig.setNameText(node.outletPort.getLabel());

		DiagramState.graphPanel.addNode(node);
		fig.setLocation(x, y);
		if (NumericUtils.parseBoolean(valueOf(nodeLine, "flipped")))
		    fig.positionPorts(true);
		String value;
		if ((value = valueOf(nodeLine, "indCouleur")) != null)
		    ((FigText) fig.label).setTextColor(colors[NumericUtils.parseInt(value)]);
		if ((value = valueOf(nodeLine, "indTaille")) != null)
		    ((FigText) fig.label).setFontSize(fontSizes[NumericUtils.parseInt(value)]);
		if ((value = valueOf(nodeLine, "indFont")) != null)
		    ((FigText) fig.label).setFontFamily(value);
	    }

	    lineNumber = k + 1;
	    st = new StringTokenizer((String) lines.elementAt(k++), "\t");
	    st.nextToken();
	    int nEdges = NumericUtils.parseInt(st.nextToken());
	    for (int m = 0; m < nEdges; m++) {
		lineNumber = k + 1;
		st = new StringTokenizer((String) lines.elementAt(k++), "\t");
		String fromName = st.nextToken();
		String fromType = st.nextToken();
		String fromPort = st.nextToken();
		String toName = st.nextToken();
		String toType = st.nextToken();
		String toPort = st.nextToken();
		ValdatecNode from = universal
		    ? DiagramState.graphPanel.findNodeByKind(fromName, fromType, DiagramState.layer)
		    : DiagramState.graphPanel.findNodeInView(fromName, fromType, DiagramState.layer);
		ValdatecNode to = universal
		    ? DiagramState.graphPanel.findNodeByKind(toName, toType, DiagramState.layer)
		    : DiagramState.graphPanel.findNodeInView(toName, toType, DiagramState.layer);
		if (from == null || to == null)
		    throw new IOException(bundle.getString("Le_composant") + (from == null ? fromName : toName));
		DiagramState.graphPanel.connect(from.getPortByName(fromPort), to.getPortByName(toPort));
	    }

	    DiagramState.fileName = directory;
	    DiagramState.title = filename;
	    DiagramState.saved = true;
	    DiagramState.active = true;
	    if (DiagramState.editor != null) {
		DiagramState.resizeDrawing(w, h);
		DiagramState.editor.updateTitle();
	    } else {
		DiagramState.drawingSize = new Dimension(w, h);
	    }
	    Globals.showStatus("Read " + file.getPath());
	    editor.damageAll();
	} catch (FileTypeException ex) {
	    JOptionPane.showMessageDialog(frame, bundle.getString("fich_data_mal_conf") + "\n" + ex.toString());
	} catch (Exception ex) {
	    // I/O errors and badly formed lines (missing token, number or line) are reported with the
	    // number of the line being read.
	    JOptionPane.showMessageDialog(frame, bundle.getString("fich_data_mal_conf") + "\n"
		+ ex.toString() + "\n" + bundle.getString("Fichier") + ": " + file.getName()
		+ ", " + lineNumber);
	}
    }

    /** The value of the key=value token of a tab-separated line, or null without such a token. */
    private static String valueOf(String line, String key)
    {
	StringTokenizer st = new StringTokenizer(line, "\t");
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    if (token.startsWith(key + "="))
		return NumericUtils.parseValueAfterEquals(token);
	}
	return null;
    }

    /** Opening a file cannot be undone. */
    public final void undoIt()
    {
	System.out.println("Undo does not make sense for OpenCmd");
    }
}
