/*
 * Builds a Swing tree of the substances the program offers, grouped into category branches, inside
 * a scrolling panel. The constructor stores four flags that buildTree reads to decide which
 * branches to add. buildTree gets each category's names from NumericUtils, sorts most of them, and
 * returns a root node that becomes the tree model. The tree and scroll pane are created while the
 * system look and feel is active, and the cross-platform look and feel is set once they exist.
 */
package app.corps;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import app.util.NumericUtils;

/*****************************************************************************************
  Classe relative à la création d'une interface arborescente
*****************************************************************************************/

/**
 * Classe pour le panneau de l'arbre des corps purs et composés
 */
public final class SubstanceTreePanel
{
//Resources
private static ResourceBundle msg = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.defaultLocale);
/**
 * Loaded from the same base name and locale as msg; buildTree uses it for the compound-gas,
 * external-body and external-mixture branch labels.
 */
private static ResourceBundle msgRes = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.defaultLocale);

public JTree tree;
public DefaultTreeModel treeModel;
private DefaultMutableTreeNode rtreeNode;
public DefaultMutableTreeNode selectedNode;
DefaultMutableTreeNode lastNode;
// Le panneau
JPanel panel;
/**
 * Set only by the constructor and read only by buildTree, so changing them afterwards does not
 * rebuild the tree.
 */
private boolean showPureGases,showCompoundGases,showVapours, showMixtures;
/** constructeur */
public SubstanceTreePanel(boolean pureGases, boolean compoundGases, boolean vapours, boolean mixtures, Vector vfc)
  {
  // Branch flags: the compound gases are the protected and unprotected ones, the vapours are the
  // condensable ones with the external bodies, and the mixtures are the external mixture libraries.
  showPureGases=pureGases; showCompoundGases=compoundGases; showVapours=vapours; showMixtures=mixtures;
  // The system look and feel must be active before the JTree and scroll pane are created, so that
  // they pick up its UI delegates.
  try {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception exc) { System.err.println("Erreur de chargement du L&F: " + exc); }
  panel = new JPanel(true);

  // L'arbre
  rtreeNode = buildTree(msg.getString("Corps"));
  // The tree is built once from the root that buildTree returns; the model is public so callers
  // can reach its nodes.
  treeModel = new DefaultTreeModel(rtreeNode);
  tree = new JTree(treeModel);

  	//Tailles de la police
  	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Font size follows the screen width, truncated to an int: a width of 1920 gives 28.8, so the
    // size is 28.
    int x = (int)(screenSize.width/66.66);
	Font policeGaz = new Font("sansserif", Font.PLAIN ,x);
	
  	tree.setFont(policeGaz);

	javax.swing.ToolTipManager.sharedInstance().registerComponent(tree);
    // A row height of -1 lets the renderer size each row, so rows grow to fit the screen-scaled
    // font.
    tree.setRowHeight(-1);
    tree.setEditable(false);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Hiding the root while showing handles makes the category branches appear as top-level rows
    // that can be expanded.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    // Scroll
    JScrollPane st = new JScrollPane();
    st.setPreferredSize(new Dimension(300, 300));
    st.getViewport().add(tree);
    panel.setLayout(new BorderLayout());
    panel.add("Center",st);
    // Restores to default
    try {
       // This switch applies to the whole application, so components created later use the
       // cross-platform look.
       UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
       } catch (Exception exc) { System.err.println("Erreur au chargement L&F: " + exc); }
  }

/** Constructeur de l'arbre */
private DefaultMutableTreeNode buildTree(String tname)
  {
  DefaultMutableTreeNode top;
  DefaultMutableTreeNode branch;
  DefaultMutableTreeNode leaf;
  top = new DefaultMutableTreeNode(tname);

  // listing dans l'ordre aplhabetique
  String[] alph = new String[NumericUtils.pureGasNames.length];
  // The preallocated array is replaced by the sorted result. The loops below index it up to the
  // length of the unsorted array, so the result must be at least that long.
  alph = NumericUtils.sortStrings(NumericUtils.pureGasNames);

  // listing alphabetique des gaz composés protégés
  String[] alphsymb = new String[NumericUtils.protectedCompoundGasNames.length];
  alphsymb = NumericUtils.sortStrings(NumericUtils.protectedCompoundGasNames);

  String[] alphsymbNP = new String[NumericUtils.unprotectedCompoundGasNames.length];
  alphsymbNP = NumericUtils.sortStrings(NumericUtils.unprotectedCompoundGasNames);

  // listing alphabetique des vapeurs condensables
  String[] alphpn = new String[NumericUtils.condensableVapourNames.length];
  alphpn = NumericUtils.sortStrings(NumericUtils.condensableVapourNames);

  String[] alphext = new String[NumericUtils.externalMixtureNames.length];
  alphext = NumericUtils.sortStrings(NumericUtils.externalMixtureNames);

    // Gaz proprement dits
    if(showPureGases){
      	branch = new DefaultMutableTreeNode(msg.getString("Gaz_purs"));
    	top.add(branch);
      	for (int i=0; i<NumericUtils.pureGasNames.length; i++) {
        	leaf = new DefaultMutableTreeNode(alph[i]);
        	branch.add(leaf);
      	}
    }

    // Gaz composés
    if(showCompoundGases){
		// CP Protected
		branch = new DefaultMutableTreeNode(msgRes.getString("Gaz_composes_prot"));
    	top.add(branch);
		for(int r=0;r<NumericUtils.protectedCompoundGasNames.length;r++)
    		{
			// Entries equal to either temp_sec marker are skipped, so this branch can have fewer
			// leaves than the array has names.
			if(!alphsymb[r].equals("[temp_sec]") && !alphsymb[r].equals("&temp_sec&")){
    		leaf = new DefaultMutableTreeNode(alphsymb[r]);
    		branch.add(leaf);
			}
   			}
   	
    	branch = new DefaultMutableTreeNode(msgRes.getString("Gaz_composes_nonprot"));
    	top.add(branch);
        for (int v=0; v<NumericUtils.unprotectedCompoundGasNames.length; v++)
      		{
	  		if(!alphsymbNP[v].equals("[temp_sec]") && !alphsymbNP[v].equals("&temp_sec&")){
      		leaf = new DefaultMutableTreeNode(alphsymbNP[v]);
      		branch.add(leaf);
	  		}
      		}
    }

    // condensable vapors and external ones
    if(showVapours){
    	branch = new DefaultMutableTreeNode(msg.getString("Vapeurs_condensables"));
      	top.add(branch);
		// The water entry comes from the bundle and is always the first leaf, ahead of the sorted
		// vapour names.
		leaf = new DefaultMutableTreeNode(msg.getString("eau"));
 	    branch.add(leaf);
      	for (int t=0; t<NumericUtils.condensableVapourNames.length; t++) {
        	leaf = new DefaultMutableTreeNode(alphpn[t]);
        	branch.add(leaf);
      	}

      // This branch is added only when at least one external body exists, in externalSubstanceNames
      // order.
      if(NumericUtils.externalSubstanceNames.length >0)
        {
        branch = new DefaultMutableTreeNode(msgRes.getString("Corps_externes"));
        top.add(branch);
        for (int t=0; t<NumericUtils.externalSubstanceNames.length; t++) {
        	leaf = new DefaultMutableTreeNode(NumericUtils.externalSubstanceNames[t]);
        	branch.add(leaf);
      	}
		}

    }

    // Bibliothèque E pour les mélanges spécifiques possibles
    if(showMixtures && (NumericUtils.externalMixtureNames.length > 0))
      {
      branch = new DefaultMutableTreeNode(msgRes.getString("Mel_externes"));
      top.add(branch);
      // Ajouter toutes les bibliothèques possibles
      for(int x=0;x<NumericUtils.externalMixtureNames.length;x++)
        {
        leaf = new DefaultMutableTreeNode(alphext[x]);
        branch.add(leaf);
        }
      }

  // The branch order is fixed: pure gases, protected and unprotected compound gases, vapours,
  // external bodies, then external mixtures.
  return top;
  }
}
