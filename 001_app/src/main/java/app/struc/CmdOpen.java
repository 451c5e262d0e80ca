/*
 * Reads a tab-separated structure file into the editor's graph model and opens a diagram frame for
 * it. doIt clears the current figures if the user agrees, gets the path from a file dialog or from
 * StrucState, and parses the two header lines. Those lines give the file type, the gamma ratio,
 * the reference temperature, the diagram names and a language code. A code of "Univ" sends the
 * rest of the file to readSchema and any other code to readTranslatedSchema. Both readers fill the
 * shared fields graphModel, selectedNodes, w and h, and set graphModel to null when they fail.
 * doIt checks that field and builds the frame only if it is still set.
 */
package app.struc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigText;

import app.util.NumericUtils;

/** This Commande is intended to read a data file describing a structure
 * in a standard format. */

public final class CmdOpen extends Cmd implements FilenameFilter {

    /**
     * Loaded once, when the class is loaded, with the NumericUtils locale of that moment, so a
     * later change to NumericUtils.locale in readSchema does not switch the language of these
     * messages.
     */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName,
                                 app.util.NumericUtils.locale);

    /**
     * Taken from the second tab field of the first line, or "" when that field is absent, and
     * copied into StrucState.pathM.
     */
    private String diagramName;
    /**
     * Set by the readers to the editor's own graph model, so nodes are added to the diagram being
     * edited; null after a read failure tells doIt to stop before the frame is built.
     */
    private ValdatecGraphModel graphModel;
    private DiagramEditor editor;
    /**
     * Collects the presentation of each node that is read, and doIt selects them all once the file
     * has been read.
     */
    private Vector selectedNodes;
    private LayerPerspective layer;

    /**
     * Indexed by the "indCouleur" value of a text node, so an index of 2 gives red; a value of 10
     * or more is outside the array.
     */
    private Color[] colors = { Color.black, Color.blue, Color.red,
                               Color.green, Color.magenta, Color.cyan,
                               Color.orange, Color.yellow, Color.pink,
                               Color.lightGray };

  /**
   * Drawing width and height, reset to 2000 and 1000 by each reader and replaced by the first two
   * fields of the third line when present; doIt passes them to StrucState.setDrawingSize.
   */
  private int w;
  private int h;
  /**
   * Indexed by the "indTaille" value, so index 3 gives a font size of 18.
   */
  private String[] fontSizes = { "10", "12", "14", "18", "20", "24" };
  /**
   * Installed font family names, used to check a font read from the file; a name not in this list
   * falls back to "SansSerif".
   */
  private String[] fontNames;


    /**
     * Builds the command with its localized "Ouvrir" label and caches the font list once for every
     * later open.
     */
    public CmdOpen() {
        super(bundle.getString("Ouvrir"));
        // Stored as an argument; accept below returns true whatever this argument holds.
        setArg("filterPattern", "*.pgml");
        fontNames = Toolkit.getDefaultToolkit().getFontList();

    }

    /**
     * Runs the whole open sequence with the wait cursor shown, and sets the default cursor again
     * in the finally block and at the end.
     */
    public final void doIt() {
        StrucState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        editor = StrucState.editor;
        layer = StrucState.perspective;

        // When the layer already holds figures and the user confirms, they are selected and
        // deleted through the selection manager; if the user declines, the old figures stay and
        // the nodes read from the file are added next to them.
        Vector figs = editor.getLayerManager().getContents();
        if (figs.size() > 0) {
          if (NumericUtils.confirmDialog(StrucState.mainFrame,
                                 bundle.getString("OK"), bundle.getString("Non"),
                                 bundle.getString("ATTENTION"),
                         bundle.getString("Eff_schema"))) {
            editor.getSelectionManager().select(figs);
            SelectionManager sel = editor.getSelectionManager();
            sel.delete();
          }
        }
        // Cleared at each open so the final selection holds only the nodes from this file;
        // graphModel is cleared so a failed read leaves it null.
        selectedNodes = new Vector();
        graphModel = null;

        String filename;
        String directory;

        // While StrucState.ready is set, the path comes from fileName and structureDir with no
        // dialog.
        if (!StrucState.ready) {
            // The dialog opens in the last structure directory and is modal, so getFile returns
            // only after the user picks a file or cancels.
            java.awt.FileDialog fileDialog = new java.awt.FileDialog(editor.findFrame(), bundle.getString("Ouvrir"), java.awt.FileDialog.LOAD);

            fileDialog.setFilenameFilter(this);
      fileDialog.setDirectory(StrucState.structureDir);
            fileDialog.show();
            filename = fileDialog.getFile();
            directory = fileDialog.getDirectory();

      // A cancel gives a null file name, which keeps the old directory and skips all reading
      // below.
      if (filename != null) StrucState.structureDir = directory;
        } else {
            filename = StrucState.fileName;
            directory = StrucState.structureDir;
         }

        if (filename != null) {
            File file = new File(directory, filename);
            Globals.showStatus(
                "Reading " + directory + filename + "...");

            // Each open starts a new list of component dialog pages, which readSchema fills with
            // one page per node.
            StrucState.pages = new Vector();

            FileReader reader = null;
            try {
                reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                // The first line holds a ';'-separated descriptor in its first tab field, followed
                // by up to two name fields.
                String line = br.readLine();
                StringTokenizer st = new StringTokenizer(line, "\t");
                String chaine = st.nextToken();


        // The defaults cover a short descriptor: "x" alone reads as a schema with gamma ratio 1.3.
        // The value is reset on every open so it does not carry over from the last file.
        String fileType = "schema";
        NumericUtils.gammaRatio = 1.3;
        StringTokenizer sTokenizer = new StringTokenizer(chaine, ";");
        // The first ';' part of the descriptor is skipped; the parts after it are the file type,
        // then "key=value" fields for the gamma ratio and the reference temperature, in that
        // order.
        sTokenizer.nextToken();
        if (sTokenizer.hasMoreTokens()) fileType = sTokenizer.nextToken();
        if (sTokenizer.hasMoreTokens())
          NumericUtils.gammaRatio =
            NumericUtils.parseDouble(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
        if (sTokenizer.hasMoreTokens())
          NumericUtils.referenceTemperature =
            NumericUtils.parseDouble(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));


        // The streams are closed before the throw; the catch below reports the expected and found
        // types, and the finally block tries to close the reader once more.
        if (!fileType.equals("schema")) {
          br.close();
          reader.close();
                  throw new app.util.FileTypeException("schema",
                    fileType, directory + filename);
        }

        // Missing name fields become empty strings, so StrucState.pathM and pathN are never left
        // with values from the last file.
        if (st.hasMoreTokens()) {
          diagramName = st.nextToken();
        }
        else diagramName = "";
        StrucState.pathM = diagramName;

        if (st.hasMoreTokens()) {
          StrucState.pathN = st.nextToken();
        }
        else StrucState.pathN = "";

        // The second line gives "key=value" fields for the locale id and the language code; only
        // the exact code "Univ" selects the reader that looks up fields by key.
        line = br.readLine();
        st = new StringTokenizer(line, "\t");
        String localeID = NumericUtils.parseValueAfterEquals(st.nextToken());
        String langCode =
          NumericUtils.parseValueAfterEquals(st.nextToken());
        if (langCode.equals("Univ")) readSchema(br, file);
        else readTranslatedSchema(br, file, localeID);
        // The return still passes through the finally block, which closes the reader and sets the
        // default cursor, but it skips the frame setup and the status line after the try.
        if (graphModel == null) return;

                br.close();
                reader.close();

                // A diagram and a second editor are built on the graph model that was just filled,
                // so the new frame shows the same nodes as the main editor.
                Diagram d = new Diagram("bidon", graphModel, layer);
                DiagramEditor diagramEditor = new DiagramEditor(d);

                Globals.showStatus("Read " + directory + filename);
                editor.findFrame();

                StructEditFrame structEditFrame =
                    new StructEditFrame("Diagramme du fichier " + directory + filename,
                                        diagramEditor);
                structEditFrame.setToolBar(new ValdatecPalette());
                structEditFrame.setBounds(10, 10, 750, 550);
                // A Dimension passed as the "dimension" argument replaces the 750 by 550 size set
                // just above; an argument of any other type is ignored.
                Object dimObj = getArg("dimension");
                if (dimObj instanceof Dimension)
                    structEditFrame.setSize((Dimension) dimObj);

                  // The model is marked dirty and the path is stored in StrucState, so a later
                  // save or a ready-mode open uses this file.
                  StrucState.dirty = true;
                  StrucState.structureDir = directory;
                  StrucState.fileName = filename;

                  StrucState.mainFrame.enableSave();


                // This selects the nodes in the main editor, not in the new frame's editor.
                editor.getSelectionManager().select(selectedNodes);
                StrucState.newDiagram = false;

          StrucState.mainFrame.setTitle(bundle.getString("prod_struct_edit") + "  " +
                                        bundle.getString("Fichier") +
                                        "  " + directory + filename);
                StrucState.mainFrame.saveItem.setEnabled(true);
  // Applies the size read from the third line, or the 2000 by 1000 default when that line gives
  // none.
  StrucState.setDrawingSize(w, h);
        } catch (app.util.FileTypeException ex) {
            String s = bundle.getString("fich_data_mal_conf") + "\n" + ex.toString();
             JOptionPane.showMessageDialog(StrucState.mainFrame, s);
            ex.printStackTrace();
        } catch (IOException ex1) {
                String s = bundle.getString("fich_data_mal_conf") + "\n"
                    + ex1.toString() + "\n" + bundle.getString("Fichier")
                    + ": " + file.getName();
             JOptionPane.showMessageDialog(StrucState.mainFrame, s);
            ex1.printStackTrace();
        } finally {
            NumericUtils.closeQuietly(reader);
            StrucState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    // Reached after a caught exception as well, so the status line says "Read" even when the read
    // failed.
    Globals.showStatus("Read " + directory + filename);
  }

  // Also runs when the dialog was cancelled, which skips the try block and its finally.
  StrucState.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Reads the "Univ" format. Optional node fields are found by key anywhere in the line with
     * findValueForKey, and edges are matched with findNodeByAltKey.
     */
    private void readSchema(BufferedReader br, File file) {
        // The file's numbers are parsed in US form; the locale stays US after this method returns.
        NumericUtils.locale = Locale.US;
        // Two header lines were already read by doIt, and the counter goes up after every read, so
        // an error message names the last line read (1-based).
        int lineNumber = 2;
        String s;
            try {
      // Nodes go into the editor's existing model; on an IOException this field is set back to
      // null.
      graphModel = (ValdatecGraphModel) editor.getGraphModel();
      s = br.readLine(); lineNumber++;
      StringTokenizer sTokenizer = new StringTokenizer(s, "\t");

      // Width and height come from "key=value" fields; a line with one field changes only w.
      w = 2000; h = 1000;
      if (sTokenizer.hasMoreTokens())
      w = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
      if (sTokenizer.hasMoreTokens())
        h = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));

      // The node-count line has a label token, which is skipped, then the count as a plain number.
      s = br.readLine(); lineNumber++;
      sTokenizer = new StringTokenizer(s, "\t");
      sTokenizer.nextToken();
      int nNodes =
        NumericUtils.parseInt(sTokenizer.nextToken());
      // Each node line gives name, type, serial, x and y in that order; the "key=value" fields
      // that follow the fifth are read by position or by key below.
      for (int k = 0; k < nNodes; k++) {
        s = br.readLine(); lineNumber++;
        sTokenizer = new StringTokenizer(s, "\t");
        String nn = sTokenizer.nextToken();
        String type = sTokenizer.nextToken();
        int serial = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
        int x = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
        int y = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          boolean isInlet = false;
          boolean isOutlet = false;
          // A missing key or an empty value leaves the inlet and outlet flags false.
          String isInVal = NumericUtils.findValueForKey(s, "isInlet");
          if (isInVal != null)
            if (!isInVal.equals("")) isInlet = NumericUtils.parseBoolean(isInVal);
          String isOutVal =
            NumericUtils.findValueForKey(s, "isOutlet");
          if (isOutVal != null) {
            if (!isOutVal.equals("")) {
              isOutlet = NumericUtils.parseBoolean(isOutVal);
            }
          }

          // The node is placed at the x and y from the file with a 100 by 100 box; a null result
          // means the type could not be created, which is handled in the else branch.
          ValdatecNode n =
                StrucState.createNode(type, nn, new Rectangle(x, y, 100, 100));

        if (n != null) {
          // The inlet flag is stored in fixed and the outlet flag in locked.
          n.fixed = isInlet;
          n.locked = isOutlet;
          n.setSerial(serial);
          // Initialization runs after the serial is set and before the figure is fetched.
          n.initialize(null);
          FigValdatec f =
            (FigValdatec) n.presentationFor((LayerPerspective) editor.getLayerManager().
                                     getActiveLayer());
          f.nameText.setText(type);
        ComponentDialog nDialog =
          new ComponentDialog(type, n);

                    // One dialog per created node is kept in StrucState.pages, and the optional
                    // fields below are copied into it.
                    StrucState.pages.addElement(nDialog);


          // Fields six and seven are the active flag and the port count, and an eighth, if
          // present, is the relayout flag passed to the figure.
          boolean active = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          int nPorts = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          if (sTokenizer.hasMoreTokens()) {
            boolean relay = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
            f.relayout(relay);
          }

          String valString;
          // Each optional key is applied only when present and non-empty, so an older file without
          // it keeps the dialog's own default.
          valString = NumericUtils.findValueForKey(s, "external source");
          if (valString != null) {
            if (!valString.equals("")) {
              boolean externalSource = NumericUtils.parseBoolean(valString);
              nDialog.externalSourceBox.setSelected(externalSource);
            }
          }

          valString = NumericUtils.findValueForKey(s, "source temp");
          if (valString != null) {
            if (!valString.equals("")) {
              nDialog.sourceTField.setValue(NumericUtils.parseDouble(valString));
            }
          }

          valString = NumericUtils.findValueForKey(s, "internal exchange");
          if (valString != null) {
            if (!valString.equals("")) {
              boolean internalExchange = NumericUtils.parseBoolean(valString);
              nDialog.internalExchangeBox.setSelected(internalExchange);
            }
          }

          valString = NumericUtils.findValueForKey(s, "valuable exergy");
          if (valString != null) {
            if (!valString.equals("")) {
              boolean valuableExergy = NumericUtils.parseBoolean(valString);
              nDialog.valuableExergyBox.setSelected(valuableExergy);
            }
          }

          valString = NumericUtils.findValueForKey(s, "hXName");
          if (valString != null) {
            if (!valString.equals("")) {
        nDialog.status = valString;
            }
          }

          valString = NumericUtils.findValueForKey(s, "physicalModelFig");
          if (valString != null) {
            if (!valString.equals("")) {
              f.dirty = NumericUtils.parseBoolean(valString);
            }
          }

          // When the node's real port count differs from the file's count, exchanger and thermally
          // connectable nodes read one port line fewer than they have ports (for example 4 ports
          // gives 3 port lines); any other node shows a warning and reads lines for all its real
          // ports.
          int portCount = n.getPorts().size();
          if (portCount != nPorts) {
            if (n instanceof ExchNode || n instanceof
                                         ThermallyConnectable) {
              portCount = portCount - 1;
            }
            else {
                       String p = bundle.getString("mess_282");
               JOptionPane.showMessageDialog(StrucState.mainFrame, p);
            }
          }

          // Text figures take the color index, size index and font name from keyed fields; a
          // missing index key reaches parseInt without a value.
          if (f instanceof TextFig) {
            String colorInd = NumericUtils.findValueForKey(s, "indCouleur");
            // For example indCouleur=1 gives blue, and indTaille=4 gives fontSizes[4], which is
            // size 20.
            int ic = NumericUtils.parseInt(colorInd);
            ((FigText) f.nameText).setTextColor(colors[ic]);
            String sizeInd = NumericUtils.findValueForKey(s, "indTaille");
            int is = NumericUtils.parseInt(sizeInd);
            ((FigText) f.nameText).setFontSize(NumericUtils.parseInt(fontSizes[is]));
          // The font name is compared exactly, with case, against the cached list.
          String fontName = NumericUtils.findValueForKey(s, "indFont");
          boolean found = false;
          for (int fn = 0; fn < fontNames.length; fn++)
            if (fontName.equals(fontNames[fn])) {
              found = true;
              break;
            }

          if (found)
            ((FigText) f.nameText).setFontFamily(fontName);
          else ((FigText) f.nameText).setFontFamily("SansSerif");
          }

          // Each port line starts with the port name, then the source and sink flags; a sink line
          // ends there.
          for (int j = 0; j < portCount; j++) {
            s = br.readLine(); lineNumber++;
            sTokenizer = new StringTokenizer(s, "\t");
            ValdatecPort p =
              n.portByName(sTokenizer.nextToken());
            boolean isSrc = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
            p.isSource = isSrc;
            boolean isSnk = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
            p.isSink = isSnk;

            if (!isSnk) {
              boolean open = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
              p.isOpen = open;
              // A closed port line adds label, description and multiplicity as plain tokens; an
              // open port is cast to HxPort and gets a "key=value" label.
              if (!open) {
                p.setLabel(sTokenizer.nextToken());
                p.setDescription(sTokenizer.nextToken());
                // The multiplicity is parsed with the US locale set above and written back with
                // the default locale, so the number is shown in the user's format.
                double multiplicity =
                  NumericUtils.parseNumber(sTokenizer.nextToken(), NumericUtils.locale);
                p.setMultiplicity(NumericUtils.formatGrouped(multiplicity,
                  8, NumericUtils.defaultLocale));
              }
              else {
                HxPort pp = (HxPort) p;
                String l = NumericUtils.parseValueAfterEquals(sTokenizer.nextToken());
                pp.label = l;

                // An optional end field equal to 255 paints the handle of the parent node's figure
                // red.
                if (sTokenizer.hasMoreTokens()) {
          int cEnd = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          if (cEnd == 255) {
                  ValdatecNode hx = (ValdatecNode) pp.getParentNode();
            FigValdatec ff = hx.presentation;
                  ((Fig) ff.handle).setLineColor(Color.red);
          }
                }
              }
            }
          }

          // The node is added to the model only after all its port lines are read, and its figure
          // is kept for the final selection.
          graphModel.addNode(n);
          selectedNodes.addElement(n.presentation);

          // This assumes the node has a port named "outlet"; a non-null label is written into the
          // outlet text of a presentation made on the current layer.
          String out = n.portByName("outlet").getLabel();
          if (out != null) {
            FigValdatec outletFig =
              (FigValdatec) n.makePresentation(layer);
            ((FigText) outletFig.outletText).setText(out);
          }
        } else {
          // The message includes the current gamma ratio along with the unknown component name.
          String mess = bundle.getString("Le_composant") + nn +
                                  bundle.getString("mess_280") + "\n" +
                                  bundle.getString("mess_281") +
                                  NumericUtils.doubleToString(NumericUtils.gammaRatio);

           JOptionPane.showMessageDialog(StrucState.mainFrame, mess);
          // The active field is skipped and the port count is read, so that many lines are skipped
          // and the next node line is read correctly; this uses the file's count with no one-port
          // adjustment.
          sTokenizer.nextToken();
          int nPorts = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          for (int q = 0; q < nPorts; q++) {
            s = br.readLine(); lineNumber++;
          }
        }
      }
      // The edge-count line has the same layout as the node-count line: a label token, then the
      // count.
      s = br.readLine(); lineNumber++;
      sTokenizer = new StringTokenizer(s, "\t");
      sTokenizer.nextToken();
      int nEdges =
        NumericUtils.parseInt(sTokenizer.nextToken());
      // Each edge line names the source node, its type and port, then the target node, its type
      // and port.
      for (int m = 0; m < nEdges; m++) {
        s = br.readLine(); lineNumber++;
        sTokenizer = new StringTokenizer(s, "\t");
        String fromNode = sTokenizer.nextToken();
        String fromNodeType = sTokenizer.nextToken();
        String fromPort = sTokenizer.nextToken();
        String toNode = sTokenizer.nextToken();
        String toNodeType = sTokenizer.nextToken();
        String toPort = sTokenizer.nextToken();
        ValdatecNode sourceNode =
          graphModel.findNodeByAltKey(fromNodeType, fromNode,
                                      (LayerPerspective) editor.getLayerManager().
                                      getActiveLayer());
        ValdatecNode destNode =
          graphModel.findNodeByAltKey(toNodeType, toNode,
                                      (LayerPerspective) editor.getLayerManager().
                                      getActiveLayer());
        // An edge whose source or target node was not created is skipped without a message.
        if (sourceNode == null || destNode == null) continue;
        ValdatecPort sourcePort =
          sourceNode.portByName(fromPort);
        ValdatecPort destPort =
          destNode.portByName(toPort);
        graphModel.connect(sourcePort, destPort);
      }
            } catch (IOException ex1) {
                String m = bundle.getString("fich_data_mal_conf") + "\n"
                    + ex1.toString() + "\n" + bundle.getString("Fichier")
                    + ": " + file.getName() + "; " +
                                    bundle.getString("ligne_de_donn\u00e9es_") +
                                    NumericUtils.intToString(lineNumber);
         JOptionPane.showMessageDialog(StrucState.mainFrame, m);
                // Nulling the model makes doIt return before it builds the frame; nodes already
                // added stay in the editor's model.
                graphModel = null;
                ex1.printStackTrace();
            }
    }

    /**
     * Reads the translated format. It uses localized node creation, reads text-figure fields by
     * position, keeps the multiplicity string as written, and matches edges with findNodeByKey.
     */
    private void readTranslatedSchema(BufferedReader br, File file, String localeID) {
        int lineNumber = 2;
        String s;
            try {
      graphModel = (ValdatecGraphModel) editor.getGraphModel();

      String languageMessage = bundle.getString("langue_differe") +
                                localeID + bundle.getString("langue_differe2") +
                                NumericUtils.languageCode +
                                bundle.getString("langue_differe3");
      // The dialog appears only when the file's locale id differs from NumericUtils.languageCode;
      // a true answer throws, which is caught below and clears graphModel with no further message.
      if (!NumericUtils.languageCode.equals(localeID) && 
          NumericUtils.confirmDialog(StrucState.mainFrame,
                                 bundle.getString("Quitter"), bundle.getString("Continuer"),
                                 bundle.getString("Abandon_?"), languageMessage))
        throw new app.util.LanguageFileException(localeID);

      // From here on the header, node and edge lines use the same layout as in readSchema.
      s = br.readLine(); lineNumber++;
      StringTokenizer sTokenizer = new StringTokenizer(s, "\t");

      w = 2000; h = 1000;
      if (sTokenizer.hasMoreTokens())
      w = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
      if (sTokenizer.hasMoreTokens())
        h = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));

      s = br.readLine(); lineNumber++;
      sTokenizer = new StringTokenizer(s, "\t");
      sTokenizer.nextToken();
      int nNodes =
        NumericUtils.parseInt(sTokenizer.nextToken());
      for (int k = 0; k < nNodes; k++) {
        s = br.readLine(); lineNumber++;
        sTokenizer = new StringTokenizer(s, "\t");
        String nn = sTokenizer.nextToken();
        String type = sTokenizer.nextToken();
        int serial = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
        int x = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
        int y = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));

          // Unlike readSchema, this path reads no inlet, outlet or keyed dialog fields and does
          // not add a page to StrucState.pages.
          ValdatecNode n =
                StrucState.createLocalizedNode(type, nn, new Rectangle(x, y, 100, 100));

        if (n != null) {
          n.setSerial(serial);
          n.initialize(null);
          FigValdatec f =
      (FigValdatec) n.presentationFor((LayerPerspective) editor.getLayerManager().getActiveLayer());
          f.nameText.setText(type);

          boolean active = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          int nPorts = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          if (sTokenizer.hasMoreTokens()) {
            boolean relay = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
            f.relayout(relay);
          }

          // Same rule as in readSchema: exchanger and thermally connectable nodes read one port
          // line fewer when the counts differ.
          int portCount = n.getPorts().size();
          if (portCount != nPorts) {
            if (n instanceof ExchNode || n instanceof
                                         ThermallyConnectable) {
              portCount = portCount - 1;
            }
            else {
                       String p = bundle.getString("mess_282");
               JOptionPane.showMessageDialog(StrucState.mainFrame, p);
            }
          }

          // Color index, size index and font name come from the eighth, ninth and tenth fields in
          // that order, each only if present; a missing field leaves that attribute unchanged.
          if (f instanceof TextFig) {
            if (sTokenizer.hasMoreTokens()) {
              // As in readSchema, an index of 2 gives red and a size index of 1 gives 12.
              String colorInd = NumericUtils.parseValueAfterEquals(sTokenizer.nextToken());
              int ic = NumericUtils.parseInt(colorInd);
              ((FigText) f.nameText).setTextColor(colors[ic]);
            }
            if (sTokenizer.hasMoreTokens()) {
              String sizeInd = NumericUtils.parseValueAfterEquals(sTokenizer.nextToken());
              int is = NumericUtils.parseInt(sizeInd);
              ((FigText) f.nameText).setFontSize(NumericUtils.parseInt(fontSizes[is]));
            }
            if (sTokenizer.hasMoreTokens()) {
              String fontName = NumericUtils.parseValueAfterEquals(sTokenizer.nextToken());
              boolean found = false;
              for (int fn = 0; fn < fontNames.length; fn++)
                if (fontName.equals(fontNames[fn])) {
                  found = true;
                  break;
                }
              if (found)
                ((FigText) f.nameText).setFontFamily(fontName);
              else ((FigText) f.nameText).setFontFamily("SansSerif");
            }
          }

          // The port line layout matches readSchema, except that the open-port handling below
          // casts the parent node to ExchNode and its figure to ExchFig.
          for (int j = 0; j < portCount; j++) {
            s = br.readLine(); lineNumber++;
            sTokenizer = new StringTokenizer(s, "\t");
            ValdatecPort p = n.portByName(sTokenizer.nextToken());
            boolean isSrc = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
            p.isSource = isSrc;
            boolean isSnk = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
            p.isSink = isSnk;

            if (!isSnk) {
              boolean open = NumericUtils.parseBoolean(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
              p.isOpen = open;
              if (!open) {
                p.setLabel(sTokenizer.nextToken());
                p.setDescription(sTokenizer.nextToken());
                // The multiplicity is stored as the raw token, with no parsing or reformatting.
                p.setMultiplicity(sTokenizer.nextToken());
              }
              else {
                HxPort pp = (HxPort) p;
                String l = NumericUtils.parseValueAfterEquals(sTokenizer.nextToken());
                pp.label = l;

                if (sTokenizer.hasMoreTokens()) {
          int cEnd = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          if (cEnd == 255) {
                  ExchNode hx = (ExchNode) pp.getParentNode();
            ExchFig ff = (ExchFig) hx.presentation;
                  ((Fig) ff.handle).setLineColor(Color.red);
          }
                }
              }
            }
          }

          // The node is added only after its port lines are read, the same as in readSchema.
          graphModel.addNode(n);
          selectedNodes.addElement(n.presentation);

          String out = n.portByName("outlet").getLabel();
          if (out != null) {
            FigValdatec outletFig =
              (FigValdatec) n.makePresentation(layer);
            ((FigText) outletFig.outletText).setText(out);
          }
        } else {
          // An unknown component is reported, then its active field and port lines are skipped so
          // that parsing stays on track.
          String mess = bundle.getString("Le_composant") + nn +
                                  bundle.getString("mess_280") + "\n" +
                                  bundle.getString("mess_281") +
                                  NumericUtils.doubleToString(NumericUtils.gammaRatio);

           JOptionPane.showMessageDialog(StrucState.mainFrame, mess);
          sTokenizer.nextToken();
          int nPorts = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(sTokenizer.nextToken()));
          for (int q = 0; q < nPorts; q++) {
            s = br.readLine(); lineNumber++;
          }
        }
      }
      s = br.readLine(); lineNumber++;
      sTokenizer = new StringTokenizer(s, "\t");
      sTokenizer.nextToken();
      int nEdges = NumericUtils.parseInt(sTokenizer.nextToken());
      for (int m = 0; m < nEdges; m++) {
        s = br.readLine(); lineNumber++;
        sTokenizer = new StringTokenizer(s, "\t");
        String fromNode = sTokenizer.nextToken();
        String fromNodeType = sTokenizer.nextToken();
        String fromPort = sTokenizer.nextToken();
        String toNode = sTokenizer.nextToken();
        String toNodeType = sTokenizer.nextToken();
        String toPort = sTokenizer.nextToken();
        // Edge endpoints are found with findNodeByKey here, not findNodeByAltKey as in readSchema.
        ValdatecNode sourceNode =
          graphModel.findNodeByKey(fromNodeType, fromNode,
                                      (LayerPerspective) editor.getLayerManager().
                                      getActiveLayer());
        ValdatecNode destNode =
          graphModel.findNodeByKey(toNodeType, toNode,
                                      (LayerPerspective) editor.getLayerManager().
                                      getActiveLayer());
        // Edges with an unknown endpoint are dropped silently.
        if (sourceNode == null || destNode == null) continue;
        ValdatecPort sourcePort = sourceNode.portByName(fromPort);
        ValdatecPort destPort = destNode.portByName(toPort);
        graphModel.connect(sourcePort, destPort);
      }
            } catch (IOException ex1) {
                String m = bundle.getString("fich_data_mal_conf") + "\n"
                    + ex1.toString() + "\n" + bundle.getString("Fichier")
                    + ": " + file.getName() + "; " +
                                    bundle.getString("ligne_de_donn\u00e9es_") +
                                    NumericUtils.intToString(lineNumber);
         JOptionPane.showMessageDialog(StrucState.mainFrame, m);
                // As in readSchema, a read error leaves the nodes already added but stops doIt
                // before it builds the frame.
                graphModel = null;
                ex1.printStackTrace();
            } catch (app.util.LanguageFileException ex2) {
        // Reached when the user chose to stop on a language mismatch; nothing has been added to
        // the model at this point.
        graphModel = null;
        ex2.printStackTrace();
      }
    }
    /**
     * Prints every name it checks and returns true for every name, whatever the filter argument
     * holds, so the dialog lists all files.
     */
    public final boolean accept(File dir, String name) {
        System.out.println("checking: " + dir + " " + name);
        if (containsArg("filterPattern")) {
            return true;
        }
        return true;
    }

    /**
     * The open cannot be undone; this only prints a line.
     */
    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdOpen");
    }

}
