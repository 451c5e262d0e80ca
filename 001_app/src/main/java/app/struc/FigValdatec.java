/*
 * Base figure for every structure-graph node: it owns the name and outlet labels, a center
 * highlight handle, and the body and port figures that subclasses fill in. A double-click opens a
 * per-node ComponentDialog, reusing one whose name matches. resolveTransfo and resolveItem tie a
 * node to the project shared through StrucState.projet. They find or create its process window and
 * the connections named by its ports' labels. When a type or corps clashes, they warn or ask
 * before changing anything. Entering the figure shows the handle; leaving it hides the handle.
 */
package app.struc;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigNode;
import app.diag.LabelFig;
import org.tigris.gef.properties.PropCategoryManager;

import app.corps.Corps;
import app.valdatec.PointWindow;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/**
 * Base class for nodes in the structure graph.
 */
public class FigValdatec extends FigNode
{
    // Subclasses fill in these graphics.
    FigCircle handle;
    LabelFig  outletText;
    NodeLabelFig  nameText;    // label showing node name
    Fig       bodyFig;
    Fig       accentFig;
    Fig       leftFig;
    Fig       rightFig;
    Fig       inPortFig;
    Fig       outPortFig;
    /**
     * Subclasses may leave accentFig, leftFig or rightFig null; setColor checks accentFig before
     * use.
     */
    boolean   visibleFlag = true;

    // Hide the handle highlight when the mouse leaves the node.
    boolean highlightOnExit = true;

   // Name of this object
    private String name;

   // Is this object flipped
    protected boolean flipped = false;

    boolean selected = false;
    boolean dirty = false;

    /**
     * Loaded once per class from the locale in NumericUtils, and shared by all subclasses for
     * labels and messages.
     */
    protected static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    static {
        // Groups the name and outlet properties under "Text" for the GEF property sheet.
        PropCategoryManager.categorizeProperty("Text", "name");
        PropCategoryManager.categorizeProperty("Text", "outlet");
    }

    /**
     * Basic components common to all ValdaTec nodes.
     */
    public FigValdatec()
    {
       // Highlight of handle at the center
        handle = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);

	    nameText = new NodeLabelFig(0, 32, 0, 10);
        nameText.setLineWidth(0);
        nameText.setJustification(2);

        nameText.setEditable(true);

        outletText = new LabelFig(22, -30, 0, 10);
        outletText.setLineWidth(0);
        outletText.setJustification(0);

        outletText.setEditable(true);

        addFig(nameText);
        addFig(outletText);

    }

    public final String getName() {
       // Reads the label each time so in-place edits to the name label are picked up; the cached
       // field is only overwritten here.
       name = nameText.getText();
        return name;
    }

    public final void setName(String n) {
       nameText.setText(n);
        name = n;
    }

    public final void setOutletText(String ot) { outletText.setText(ot); }

    public void setColor(Color c) {
        bodyFig.setFillColor(c);

        if (accentFig != null) {
            accentFig.setFillColor(c);
        }
    }

    public String getTipString(MouseEvent event) {
        // The owner must be a ValdatecNode, or the cast fails.
        ValdatecNode node = (ValdatecNode)getOwner();
        return node.getLocalizedName();
    }

    public void relayout(boolean flipLabel) {
    	}

     
    public boolean isResizable() {
        return false;
    }

   /**
    * Make the label editable in place by pressing the mouse. 
    */
    public void mousePressed(MouseEvent e) {
        int mx = e.getX();
        int my = e.getY();
       // The press reaches the name label only when it falls inside its bounds, edges included;
       // the cached name is cleared in every case.
       Rectangle r = nameText.getBounds();
       if (mx >= r.x && mx <= r.x + r.width &&
           my >= r.y && my <= r.y + r.height)
	      ((LabelFig)nameText).mousePressed(e);
        name = null;
    }

   /**
    * Open a new editor dialog on a double click.
    * If the object already has a dialog on screen, that dialog is
    * brought to the front instead.
    */
    public void mouseClicked(MouseEvent e) {

	    int clicks;
	    // Any click count above one opens the editor, so triple clicks also open it.
	    if ((clicks = e.getClickCount()) > 1)
	        openEditor(false);

    }

    public void openEditor(boolean movable) {
        ComponentDialog dlg = null;
        Projet p = StrucState.projet;

        // Dialogs are matched by the node's current name, so after a rename the old dialog is no
        // longer found and a new one is created.
        for (int j=0; j<StrucState.pages.size(); j++) {
	          ComponentDialog d = (ComponentDialog)StrucState.pages.elementAt(j);

           if (d.getName().equals(getName())) {
               dlg = d;
               d.show();
               break;
           }
        }

    	if (dlg == null) {

           // New dialogs are registered in StrucState.pages, which lets a later double-click bring
           // them back instead of opening a duplicate.
           dlg = new ComponentDialog(getName(), (ValdatecNode)getOwner());
	          StrucState.pages.addElement(dlg);

           dlg.show();
        }


    }

    public TransfoWindow resolveTransfo(ValdatecNode n, Projet p) {
	      // Inlet and outlet connections are resolved before the lookup, so they are created or
	      // checked even when the transfo already exists.
	      TransfoWindow transfo = p.findPipeByName(n.getName());
	      PointWindow in =  resolveItem(n.inlet);
	      PointWindow out = resolveItem(n.outlet);

	      if (transfo == null) {
	          // A new process window takes its mass flow text from the outlet port's multiplicity.
	          transfo = p.createProcess(n.getLocalizedName(),
                                                    p, true, n.getName(), in, out);
	          transfo.setMassFlowText(n.outlet.getMultiplicity());
	      } else {
	          String typeStr = n.getLocalizedName();

	          // TPNode nodes are typed by the "échange" bundle entry instead of their localized
	          // name when the type is compared.
	          if (n instanceof TPNode) {
	              typeStr = bundle.getString("échange");
	          }

	          if (transfo.getType().equals(typeStr)) {
	              // Ports are reattached only when the connection object differs, so an unchanged
	              // inlet or outlet keeps its existing link.
	              if (transfo.inlet != in) {
	        	     transfo.detachInlet();
	                  transfo.setInlet(in);
	              }

	              if (transfo.outlet != out) {
	        	     transfo.detachOutlet();
	                  transfo.setOutlet(out);
	              }
	          } else {
	              // On a type clash the user is only told; the existing transfo is still returned
	              // unchanged.
	              String message = bundle.getString("transfo_existe") + n.getName()
	                                  + bundle.getString("et_type") + transfo.getType();

	              JOptionPane.showMessageDialog(StrucState.mainFrame, message);
	          }
	      }

	    return transfo;

    }

    /**
     * Find or create the corps connection matching the label and type of a port.
     */
    protected final PointWindow resolveItem(ValdatecPort p){
        ProjetDemo p_ = StrucState.projet;
        PointWindow corpsItem = null;
     	// The port label names the connection, and the port description names its corps type.
     	String localName = p.getLabel();
     	String typeString = p.getDescription();

        corpsItem = p_.findConnection(localName);
        // Runs on every call, so the corps type is registered even when the connection already
        // exists with another type.
        Corps newType = p_.findOrAddCorps(typeString);

        if (corpsItem == null) {
            corpsItem = p_.findOrAddConnection(localName, newType, null);
        } else {
            // A corps mismatch asks for confirmation; if declined, the connection keeps its old
            // corps and the ports keep their old description.
            if (!corpsItem.corps.nom.equals(typeString)) {
                String mess;

                mess = bundle.getString("mess_311")
                          + corpsItem.getName() + bundle.getString("mess_311a")
                          + corpsItem.corps.nom + bundle.getString("mess_311b")
                          + typeString + bundle.getString("mess_311c");

                Frame adopted = new Frame();

                if (NumericUtils.confirmDialog(adopted, bundle.getString("mess_312")
                                    , bundle.getString("Annuler"), bundle.getString("ATTENTION"), mess)) {
                    corpsItem = ProjetDemo.moveToCorps(corpsItem, newType);
                    // After moving the connection, the ports across its edges get the new type so
                    // both ends agree.
                    renamePortEdges(p, typeString);
	    }
            }
        }

        // The connection is recalculated and refreshed on every path, whether newly created, moved
        // or left unchanged.
        corpsItem.Calculate();
        corpsItem.refreshState();

	    return corpsItem;
    }

    private static void renamePortEdges(ValdatecPort p, String newN) {
    	  // Update the description of the port at the other end of each edge of p.
        Vector v;
	      // For a source port the opposite ends are the edges' destination ports; otherwise they
	      // are the edges' source ports.
	      if (p.isSource) {
	          v = p.getEdges();

	          for (int i=0; i<v.size(); i++) {
	              NetEdge e = (NetEdge)v.elementAt(i);
	              ValdatecPort destP = (ValdatecPort)e.getDestPort();
	              destP.setDescription(newN);
	          }
	      } else {
	          v = p.getEdges();

	          for (int i=0; i<v.size(); i++) {
	              NetEdge e = (NetEdge)v.elementAt(i);
	              ValdatecPort srcP = (ValdatecPort)e.getSourcePort();

	              srcP.setDescription(newN);
	          }
	      }

    }


    public final void hideHighlight() {
        // The change is wrapped in startTrans/endTrans so the handle is redrawn as one update.
        startTrans();
    	handle.setLineWidth(0);
    	handle.setFilled(false);
        endTrans();
    }

    public final void showHighlight() {
        startTrans();
        handle.setLineWidth(1);
        handle.setFilled(true);
        endTrans();
    }

    public void mouseEntered(MouseEvent me) {
        showHighlight();
    }

    public void mouseExited(MouseEvent me) {
       // Subclasses can clear highlightOnExit to keep the handle visible after the mouse leaves.
       if (highlightOnExit) {
          hideHighlight();
       }
    }
}
