/*
 * Static state shared across the structure editor: the thermal project, the GEF perspective,
 * editor, graph model, main frame and view, mode flags, file paths, the page list and the drawing
 * scales. Two factories turn a node name into a node and register a node-type region for its class
 * on the perspective. createLocalizedNode matches names against localized bundle strings, while
 * createNode matches fixed English names. Both share the same cached class objects. The fields are
 * plain statics with no locking, so callers must set the perspective, the main frame, the editor
 * and the page list before the methods that use them.
 */
package app.struc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import app.util.NumericUtils;

public abstract class StrucState {
    /**
     * Supplies the localized node names matched by createLocalizedNode.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    /*thermal logic data*/
    public static Projet projet;

    /*GEF Editor stuff*/
    static LayerPerspective perspective;
    public static DiagramEditor editor;
    public static ValdatecGraphModel graphModel;
    public static StructEditFrame mainFrame;
    public static StrucView view;
    /**
     * Read by HxEdgeFig.computeRoute to decide whether edge labels get a second power line.
     */
    static boolean demoMode = false;

    static boolean dirty;
    public static boolean ready = false;
    static boolean loading;
    /**
     * The directory named struc under the user directory.
     */
    public static String structureDir = NumericUtils.userDir + File.separator + "struc";
    public static String filePath;
    public static String dirPath;
    public static String fileName;
    /** name and description of the structure */
    public static String pathM;
    public static String pathN;
    static boolean newDiagram;

    /* graphic stuff*/
    static Dimension drawingSize;
    public static Vector pages;

    /**
     * Set to 0.75 in the static initializer; both zoom factors start at 1.0.
     */
    public static double figureScale;
    public static double zoomX;
    public static double zoomY;

    /**
     * Node classes are loaded by name on first use and then kept for both factories; a class that
     * can't be found turns into NoClassDefFoundError.
     */
    private static Class cachedExchNodeClass;
    private static Class cachedTPNodeClass;
    private static Class cachedMixerNodeClass;
    private static Class cachedDividerNodeClass;
    private static Class cachedTextNodeClass;

    static {
        new Rectangle(10, 10, 200, 200);
        figureScale = 0.75;
        zoomX = 1.0;
        zoomY = 1.0;
    }

    /**
     * Compares nodeName, which must not be null, with five localized names in turn; the first
     * match creates the node. An unknown name returns null and registers nothing.
     */
    public static ValdatecNode createLocalizedNode(String valdatecName, String nodeName, Rectangle bBox) {
        ValdatecNode n = null;
        if (nodeName.equals(messages.getString("échange"))) {
            n = new ExchNode(valdatecName);
            // The perspective must already be set when a name matches; otherwise addNodeTypeRegion
            // is called on null.
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedExchNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.ExchNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedExchNodeClass = localClass;
            }
            // Ties this node class to the given bounding box on the perspective.
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals(messages.getString("transfoPoint"))) {
            n = new TPNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedTPNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.TPNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedTPNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals(messages.getString("melangeur"))) {
            n = new MixerNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedMixerNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.MixerNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedMixerNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals(messages.getString("diviseur"))) {
            n = new DividerNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedDividerNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.DividerNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedDividerNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals(messages.getString("texte"))) {
            n = new TextNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedTextNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.TextNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedTextNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        }
        return n;
    }
    /**
     * Same branches as createLocalizedNode, but it matches the fixed names Exchange, ProcessPoint,
     * Mixer, Divider and Text. Any other name returns null without touching the perspective.
     */
    public static ValdatecNode createNode(String valdatecName, String nodeName, Rectangle bBox) {
        ValdatecNode n = null;
        if (nodeName.equals("Exchange")) {
            n = new ExchNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedExchNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.ExchNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedExchNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals("ProcessPoint")) {
            n = new TPNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedTPNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.TPNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedTPNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals("Mixer")) {
            n = new MixerNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedMixerNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.MixerNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedMixerNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals("Divider")) {
            n = new DividerNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedDividerNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.DividerNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedDividerNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        } else if (nodeName.equals("Text")) {
            n = new TextNode(valdatecName);
            LayerPerspective layerPerspective = perspective;
            Class localClass = cachedTextNodeClass;
            if (localClass == null) {
                try {
                    localClass = Class.forName("app.struc.TextNode");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                cachedTextNodeClass = localClass;
            }
            layerPerspective.addNodeTypeRegion(localClass, bBox);
        }
        return n;
    }

    /**
     * Set the size of the area usable for drawing the projet
     *
     * @param w width
     * @param h height
     */
    public static void setDrawingSize(int w, int h) {
        // Needs mainFrame to be set; it gets the new size first, and the stored Dimension records
        // it.
        mainFrame.getGraph().setDrawingSize(w, h);
        drawingSize = new Dimension(w, h);
        ((Window) mainFrame).setSize(((Component) mainFrame).getSize());
        mainFrame.getGraph();
        ((Component) mainFrame).repaint();
    }

    /**
     * Returns the figures the editor's selection manager currently holds.
     */
    public static Vector getSelectedFigs() {
        return editor.getSelectionManager().getFigs();
    }

    /**
     * Walks pages in order and returns the first ComponentDialog whose name equals s, or null if
     * none does. A null s matches nothing. pages must be set, each element must be a
     * ComponentDialog, and each name must be non-null, or the cast or equals call throws.
     */
    static public ComponentDialog findPageByName(String s) {
        ComponentDialog nf = null;
        for (int i = 0; i < (pages.size()); i++) {
            nf = ((ComponentDialog) (pages.elementAt(i)));
            if ((nf.getName()).equals(s)) {
                return nf;
            }
        }
        return null;
    }



}
