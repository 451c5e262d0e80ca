/*
 * Builds a Swing tree of library component types inside the owner ClassViewerFrame and shows the
 * description of the selected leaf. The constructor first runs buildRows, which turns the owner's
 * demo.componentEntries into category-prefixed items in owner.items. buildTree then files those
 * items under the owner's categories by prefix and fills owner.entries, which maps each leaf name
 * to a column, and owner.data. On selection, valueChanged looks the leaf name up in entries and
 * shows data[3] in the description area. The system look and feel is set before the tree is built
 * and the cross-platform one after.
 */
package app.valdatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// *****************************************************************************************
// Arbre décrivant les types composants possibles de la librairie
// *****************************************************************************************

public final class ComponentTree implements TreeSelectionListener {

	/**
	 * Public so that TreeMouseListener can compare a mouse event's source with it.
	 */
	public     JTree tree;
	private TreeMouseListener mouseL;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode rootNode;
   private ClassViewerFrame owner;

  //*************************************************************
  public ComponentTree(ClassViewerFrame owner) // Constructeur
//*********************************************************
  {
     this.owner = owner;

     mouseL = new TreeMouseListener(this);

     try {
        // A failed look-and-feel change is only printed; construction goes on.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
     } catch (Exception e) {
        System.err.println("Erreur de chargement du L&F: " + e);
     }

     // Must run before buildTree, which reads the owner.items that this fills.
     buildRows();

     // Création de l'arbre
     rootNode = buildTree(null);
     treeModel = new DefaultTreeModel(rootNode);
     tree = new JTree(treeModel);
     tree.addTreeSelectionListener(this);
     Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
     // The font size follows screen width: a 1920-pixel-wide screen gives (int)(1920 / 66.66) = 28
     // points.
     int fs = (int) (s.width / 66.66);
     Font treefont = new Font ("sansserif",Font.PLAIN,fs);
     tree.setFont(treefont);

     ToolTipManager.sharedInstance().registerComponent(tree);
     // A non-positive row height makes the tree ask its renderer for each row's height, so rows
     // fit the scaled font.
     tree.setRowHeight(-1);
     tree.setEditable(false);
     tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
     // The root holds null from buildTree(null) and is hidden, so the categories appear as
     // top-level rows.
     tree.setRootVisible(false);
     tree.setShowsRootHandles(true);

     // Mise en place de l'arbre dans un JScrollPane
     JScrollPane treePanel = new JScrollPane();
     Rectangle r = owner.contentPanel.getBounds();
     // The scroll pane takes the content panel's bounds, 5 pixels narrower and 25 pixels shorter.
     treePanel.setBounds(r.x, r.y, r.width - 5, r.height - 25);
     treePanel.getViewport().add(tree);

     owner.contentPanel.add(treePanel);
     owner.contentPanel.repaint();

     try {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
     } catch (Exception e) {
        System.err.println("Erreur au chargement L&F: " + e);
     }

     // Mouse presses go to TreeMouseListener, which passes them to ClassViewerFrame.onClick.
     tree.addMouseListener(mouseL);
  }

  // ________________________________________________Choix dans l'arbre
  //***********************************************************
  public final void valueChanged(TreeSelectionEvent e) {
  //***********************************************************
    ComponentTree adapter = this;
    TreePath path = tree.getSelectionPath();

    DefaultMutableTreeNode node = (path == null) ?
        null : (DefaultMutableTreeNode) path.getLastPathComponent();
      // With no selection the path is null, and the description is left as it was.
      if (node == null) {
         return;
      }
      String name = (String) node.getUserObject();

      // A name that has no key in entries clears the description area.
      Integer I = (Integer) owner.entries.get(name);
      if (I != null) {
         int i = I.intValue();
         owner.descriptionArea.setText(owner.data[3][i]);
      }
      else
         owner.descriptionArea.setText("");

      owner.repaint();
    }

    //********************************************
    private void buildRows()
    //********************************************
    {
      // Each entry is an Object[]: slot 1 is the name, slots 2 to 6 hold filter words, and slot 7
      // holds the description.
      for (int i = 0; i < owner.demo.componentEntries.size(); i++) {
        String substanceFilter = "";
        String processFilter = "";
        String mixerFilter = "";
        String dividerFilter = "";
        String pilotFilter = "";
        boolean substance = false, process = false, mixer = false;
        boolean divider = false, pilot = false;

        Object[] c = (Object[]) owner.demo.componentEntries.elementAt(i);
        String name = (String) c[1];
        substanceFilter = (String) c[2];
        processFilter = (String) c[3];
        mixerFilter = (String) c[4];
        dividerFilter = (String) c[5];
        pilotFilter = (String) c[6];

        // A flag is set only when its slot holds exactly that word.
        if (substanceFilter.equals("substance")) {
          substance = true;
        }
        if (processFilter.equals("process")) {
          process = true;
        }
        if (mixerFilter.equals("mixer")) {
          mixer = true;
        }
        if (dividerFilter.equals("divider")) {
          divider = true;
        }
        if (pilotFilter.equals("pilot")) {
          pilot = true;
        }

        Object[] item = new Object[4];

        // Later checks overwrite earlier ones, so the precedence is substance, then mixer, then
        // divider, then process, then pilot. Process is skipped when mixer or divider is set. For
        // example, an entry with both the pilot and process flags is filed under "process".
        String catName = "";
        if (pilot) {
          catName = pilotFilter;
          // An entry named "external component" loses its prefix here and is dropped at the check
          // below, unless substance is also set.
          if (name.equals("external component")) {
            catName = "";
          }
        }
        if (divider) {
          catName = dividerFilter;
          if (name.equals("external component")) {
            catName = "";
          }
        }
        if (mixer) {
          catName = mixerFilter;
          if (name.equals("external component")) {
            catName = "";
          }
        }
        if (process && !divider && !mixer) {
          catName = processFilter;
          if (name.equals("external component")) {
            catName = "";
          }
        }
        if (substance) {
          catName = substanceFilter;
        }

        // The category word goes in front of the name, for example "mixer" + "tee" gives
        // "mixertee"; buildTree strips it again.
        item[0] = catName + name;
        item[1] = "";
        item[2] = "";
        item[3] = c[7];

        // Entries without a category are left out of owner.items.
        if (! (catName.equals(""))) {
          owner.items.addElement(item);
        }
      }
    }

    // ****************************************
    private DefaultMutableTreeNode buildTree(String choice)
    // Construit l'arbre à partir des éléments
    // ****************************************
    {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(choice);

      int ncat = owner.categories.size();
      int nitems = owner.items.size();

      String filter;
      // Starts at -1 so that the first match fills column 0.
      int count = -1;
      Object[] category = null;
      Object[] item = null;

      // Four parallel rows: 0 the leaf name, 1 and 2 the empty strings from buildRows, 3 the
      // description.
      owner.data = new String[4][nitems + 1];

      for (int i = 0; i < ncat; i++) {
        category = (Object[]) owner.categories.elementAt(i);
        filter = (String) category[0];
        String catName = (String) category[1];
        DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(catName);
        root.add(catNode);
        int filterLength = filter.length();

        // An item is added under every category whose filter is a prefix of its name.
        for (int j = 0; j < nitems; j++) {
          item = (Object[]) owner.items.elementAt(j);
          String name = (String) item[0];
          if (name.startsWith(filter)) {
            // The tree shows the name without the filter, for example the filter "mixer" turns
            // "mixertee" into "tee".
            String branchName = name.substring(filterLength, name.length());
            catNode.add(new DefaultMutableTreeNode(branchName));
            // Enregistrement dans la table des descriptions
            count++;
            // The key is the stripped name, the same string valueChanged reads from the selected
            // node.
            owner.entries.put(branchName, count);
            owner.data[0][count] = branchName;
            owner.data[1][count] = (String) item[1];
            owner.data[2][count] = (String) item[2];
            owner.data[3][count] = (String) item[3];
          }
        }
      }

      return root;
    }

}
