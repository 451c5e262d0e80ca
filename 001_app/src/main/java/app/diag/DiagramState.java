/*
 * Keeps the diagram editor's working state in static fields and builds diagram nodes from a type
 * label. The project, the GEF perspective layer, the editor and toolbox windows, the save and
 * read-only flags, the file metadata, the drawing size and the zoom are all static, so all callers
 * share one set. createNode matches the label against localized bundle strings, and
 * createNodeByLabel matches it against fixed English labels. Each factory builds the matching
 * ValdatecNode, registers that node's class with the layer over the given rectangle, and returns
 * the node. The layer field must be assigned before either factory is called, and resizeDrawing
 * needs the editor field set.
 */
package app.diag;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import app.util.NumericUtils;

/**
 * This class is a set of static variables and methods manipulating
 * the different components of Valdatec
 */
public abstract class DiagramState
{

    /**
     * Loaded once when the class initializes, using NumericUtils' base name and locale, so the
     * labels createNode compares against stay in that locale for the life of the class.
     * ResourceBundle.getString throws MissingResourceException when a key is absent.
     */
    private static ResourceBundle bundle =
        ResourceBundle.getBundle(NumericUtils.bundleBaseName,
				 NumericUtils.locale);

    public static Projet project;
    /**
     * Package-private target of every addNodeTypeRegion call in both factories. While it is null,
     * any label that matches a branch throws NullPointerException after the node has already been
     * constructed.
     */
    static org.tigris.gef.base.LayerPerspective layer;
    public static DiagramEditor panel;
    public static DiagramModel graphPanel;
    public static SchematicFrame editor;
    public static SelectionFrame toolbox;

    static boolean locked = false;

    /**
     * saved and active have no initializer, so both start false by Java's default, the same as
     * readOnly.
     */
    public static boolean saved;
    public static boolean readOnly = false;
    public static boolean active;

    public static String fileName;
    public static String title;
    public static String version;
    public static String description;

    public static Dimension drawingSize;
    /**
     * A 200 by 200 rectangle whose top-left corner is at (10,10).
     */
    static Rectangle defaultBounds = new Rectangle(10,10,200,200);

    public static Image icon;
    public static Cursor cursor;

    /**
     * Both scale factors start at 1.0, an unscaled drawing; they are separate fields, so the
     * horizontal and vertical scale can differ.
     */
    public static double zoomX = 1.0;
    public static double zoomY = 1.0;

    /**
     * Lazily resolved Class objects, one per node type, shared by createNode and
     * createNodeByLabel. Each stays null until the first matching branch runs Class.forName and
     * stores the result, and later calls skip the lookup. externalDividerNodeClass and
     * externalMixerNodeClass are filled only by createNodeByLabel, because createNode uses class
     * literals for those two types.
     */
    private static Class comprNodeClass;
    private static Class expanNodeClass;
    private static Class exchNodeClass;
    private static Class tpNodeClass;
    private static Class combNodeClass;
    private static Class throttleNodeClass;
    private static Class externalNodeClass;
    private static Class mixerNodeClass;
    private static Class dividerNodeClass;
    private static Class separatorNodeClass;
    private static Class textNodeClass;
    private static Class balanceNodeClass;
    private static Class utilityNodeClass;
    private static Class externalDividerNodeClass;
    private static Class externalMixerNodeClass;

    /**
     * Compares data against the bundle strings in a fixed order, and the first equal one wins, so
     * if two keys translate to the same text the later type can never be chosen. For example, when
     * data equals the value of the "compression" key, a ComprNode is built from graphic, its Class
     * is resolved once and registered with the layer over coord, and the node is returned. When
     * nothing matches, no region is added and null is returned. A null data throws
     * NullPointerException at the first comparison.
     */
    public static ValdatecNode createNode(String graphic, String data,
				       Rectangle coord)
    {
	ValdatecNode aNode = null;

	if (data.equals(bundle.getString("compression"))) {
	    aNode = new ComprNode(graphic);
	    Class cls = comprNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ComprNode");
		} catch (ClassNotFoundException e) {
		    // A missing node class is rethrown as a linkage error, so callers face no checked
		    // exception. The cache field stays null, so the next call tries the lookup again.
		    throw new NoClassDefFoundError(e.getMessage());
		}
		comprNodeClass = cls;
	    }
	    // Registers the node's class, not the node instance, with the layer over coord.
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("detente"))) {
	    aNode = new ExpanNode(graphic);
	    Class cls = expanNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExpanNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		expanNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("echange"))) {
	    aNode = new ExchNode(graphic);
	    Class cls = exchNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExchNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		exchNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("transfoPoint"))) {
	    aNode = new TPNode(graphic);
	    Class cls = tpNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.TPNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		tpNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("combustion"))) {
	    aNode = new CombNode(graphic);
	    Class cls = combNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.CombNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		combNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("laminage"))) {
	    aNode = new ThrottleNode(graphic);
	    Class cls = throttleNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ThrottleNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		throttleNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("ext"))) {
	    aNode = new ExternalNode(graphic);
	    Class cls = externalNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExternalNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		externalNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("melangeur"))) {
	    aNode = new MixerNode(graphic);
	    Class cls = mixerNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.MixerNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		mixerNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("diviseur"))) {
	    aNode = new DividerNode(graphic);
	    Class cls = dividerNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.DividerNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		dividerNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("external divider")) {
	    // ExternalDividerNode and ExternalMixerNode give these fixed type names in every locale.
	    aNode = new ExternalDividerNode(graphic);
	    layer.addNodeTypeRegion(ExternalDividerNode.class,coord);
	} else if (data.equals("external mixer")) {
	    aNode = new ExternalMixerNode(graphic);
	    layer.addNodeTypeRegion(ExternalMixerNode.class,coord);
	} else if (data.equals(bundle.getString("separateur"))) {
	    aNode = new SeparatorNode(graphic);
	    Class cls = separatorNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.SeparatorNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		separatorNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("texte"))) {
	    aNode = new TextNode(graphic);
	    Class cls = textNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.TextNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		textNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("Bilan"))) {
	    String graphicData = bundle.getString("Bilan");
	    // BalanceNode is built without the graphic argument, unlike every other type here.
	    aNode = new BalanceNode();
	    Class cls = balanceNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.BalanceNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		balanceNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals(bundle.getString("utilite"))) {
	    aNode = new UtilityNode(graphic);
	    Class cls = utilityNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.UtilityNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		utilityNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	}

	return aNode;
    }

    /**
     * Same as createNode, but keyed on fixed English labels that do not depend on the locale.
     * Returns null for an unknown label.
     */
    public static ValdatecNode createNodeByLabel(String graphic, String data,
				       Rectangle coord)
    {
	ValdatecNode aNode = null;

	// Labels are compared exactly and case-sensitively, so "compression" or "Compression " falls
	// through every branch and yields null.
	if (data.equals("Compression")) {
	    aNode = new ComprNode(graphic);
	    Class cls = comprNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ComprNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		comprNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Expansion")) {
	    aNode = new ExpanNode(graphic);
	    Class cls = expanNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExpanNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		expanNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Exchange")) {
	    aNode = new ExchNode(graphic);
	    Class cls = exchNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExchNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		exchNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("ProcessPoint")) {
	    aNode = new TPNode(graphic);
	    Class cls = tpNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.TPNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		tpNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Combustion")) {
	    aNode = new CombNode(graphic);
	    Class cls = combNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.CombNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		combNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Throttle")) {
	    aNode = new ThrottleNode(graphic);
	    Class cls = throttleNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ThrottleNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		throttleNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("External")) {
	    aNode = new ExternalNode(graphic);
	    Class cls = externalNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExternalNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		externalNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Mixer")) {
	    aNode = new MixerNode(graphic);
	    Class cls = mixerNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.MixerNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		mixerNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Divider")) {
	    aNode = new DividerNode(graphic);
	    Class cls = dividerNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.DividerNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		dividerNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("ExtDivider")) {
	    aNode = new ExternalDividerNode(graphic);
	    Class cls = externalDividerNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExternalDividerNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		externalDividerNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);

	} else if (data.equals("ExtMixer")) {
	    // Same pattern as the divider branch, with ExternalMixerNode going through
	    // externalMixerNodeClass.
	    aNode = new ExternalMixerNode(graphic);
	    Class cls = externalMixerNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.ExternalMixerNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		externalMixerNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);

	} else if (data.equals("Separator")) {
	    aNode = new SeparatorNode(graphic);
	    Class cls = separatorNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.SeparatorNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		separatorNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Text")) {
	    aNode = new TextNode(graphic);
	    Class cls = textNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.TextNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		textNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Balance")) {
	    String graphicData = bundle.getString("Bilan");
	    aNode = new BalanceNode();
	    Class cls = balanceNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.BalanceNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		balanceNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	} else if (data.equals("Utility")) {
	    aNode = new UtilityNode(graphic);
	    Class cls = utilityNodeClass;
	    if (cls == null) {
		try {
		    cls = Class.forName("app.diag.UtilityNode");
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage());
		}
		utilityNodeClass = cls;
	    }
	    layer.addNodeTypeRegion(cls,coord);
	}

	return aNode;
    }

    /**
     * Applies the new size in three places: the editor's graph, the static drawingSize, and the
     * editor window, and then repaints. For resizeDrawing(800, 600) the graph and drawingSize both
     * become 800 by 600, while the window is given back its own current size. The editor is cast
     * to Window and Component, so at runtime it must be a java.awt.Window or a ClassCastException
     * follows. A null editor throws NullPointerException at the first line.
     */
    public static void resizeDrawing(int x, int y)
    {
		DiagramState.editor.getGraph().setDrawingSize(x,y);
		// drawingSize is replaced only after setDrawingSize returns, so an exception there leaves
		// the old value in place.
		drawingSize = new Dimension(x,y);
		((Window) DiagramState.editor).setSize(((Component) DiagramState.editor).getSize());
		DiagramState.editor.getGraph();
		((Component) DiagramState.editor).repaint();
    }

    /**
     * Reads the selection from the editor that GEF's Globals currently reports as current, not
     * from the panel or graphPanel fields. It returns whatever that editor's selection manager
     * gives from getFigs, so an editor must already be current when this is called.
     */
    public static Vector getSelectedFigs()
    {
	Editor ce = Globals.curEditor();
	return ce.getSelectionManager().getFigs();

    }
}
