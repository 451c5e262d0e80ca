/*
 * Removes chains of directly linked divider figures and chains of directly linked mixer figures
 * from the current selection, keeping one node per chain and moving the other nodes' connections
 * onto it. doIt runs a divider pass and then a mixer pass, and a choice dialog gates each one.
 * Each pass records same-kind edges as "source=...\tdest=..." strings, finds where each chain
 * starts or ends with traceSource or traceDest, walks it with nextDest or nextSource, reconnects
 * ports in the graph model and deletes the walked nodes through the selection manager. The
 * dividerLinks and mixerLinks fields are shared: doIt consumes them in a loop while the trace
 * methods also remove entries from them.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ResourceBundle;
import java.util.Vector;

import app.util.NumericUtils;
import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

/**
 * Essai de suppression de structure de production
 *
 */
public final class CmdSupprNodesProdStruct extends Cmd {
	
	/**
	 * Supplies the command label and every dialog text, in the locale that NumericUtils gives.
	 */
	private static ResourceBundle bundle =  
		ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
		
	/**
	 * State for one doIt run; every field is reassigned at the start of doIt or of a pass.
	 */
	private Vector selectedFigs;
	private Vector dividerLinks;
	private Vector mixerLinks;
	private Vector dividers;
	private Vector mixers;
	private Editor editor; 
	private ValdatecGraphModel graph;

	public CmdSupprNodesProdStruct() {
	  super(bundle.getString("supp_node_excess"));
	}
   
	public final void doIt(){
	  editor = Globals.curEditor();
	  graph  = (ValdatecGraphModel) editor.getGraphModel();
	  ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  // This snapshot is the only place findValdatec searches, so a chain node outside the
	  // selection is never found and ends the walk.
	  selectedFigs = StrucState.getSelectedFigs();
	  int divScope, mixScope;
	  /** recherche des diviseurs reliés entre eux */
	  if( (divScope = NumericUtils.choiceDialog(StrucState.mainFrame,
		  bundle.getString("OK")+bundle.getString("mess_340a"),
		  bundle.getString("OK")+bundle.getString("mess_340b"),
		  bundle.getString("Non"), bundle.getString("ATTENTION"),
		  bundle.getString("mess_341a"))) != 2) {
		  
		dividers = new Vector();
		for(int icpt = 0; icpt < selectedFigs.size(); icpt++){
		  if(selectedFigs.elementAt(icpt) instanceof FigValdatec){
			FigValdatec valdatec = (FigValdatec) selectedFigs.elementAt(icpt);
			if(valdatec  instanceof DividerFig) {
			  if((divScope == 0 && !valdatec.dirty) || divScope == 1)
			    dividers.addElement(valdatec);
			}
		  }
		}
		System.out.println(" nombre de diviseurs : "+dividers.size());
		dividerLinks = new Vector();
		for(int icpt = 0; icpt < dividers.size(); icpt++){
		  FigValdatec node = (FigValdatec) dividers.elementAt(icpt);
		  Vector figEdges = node.getFigEdges();
		  for(int fig =0; fig< figEdges.size(); fig++){
		    FigEdge figEdge = (FigEdge) figEdges.elementAt(fig);
			// Both ends of every edge are cast to FigValdatec, so an edge to any other figure type
			// throws.
			FigValdatec sourceFigNode = (FigValdatec)figEdge.getSourceFigNode();
			FigValdatec destFigNode   = (FigValdatec)figEdge.getDestFigNode();
			String source = sourceFigNode.getName();
			String dest   = destFigNode.getName();
			String sourceType = "exchange";
			if(sourceFigNode instanceof DividerFig) sourceType = "divider";
			else if(sourceFigNode instanceof MixerFig) sourceType = "mixer";
			String destType = "exchange";
			if(destFigNode instanceof DividerFig) destType = "divider";
			else if(destFigNode instanceof MixerFig) destType = "mixer";
			// Only divider-to-divider edges count; edges to mixers or other figures are ignored,
			// and in scope 0 both ends must be non-dirty.
			if(sourceType.equals("divider") && destType.equals("divider")){
			  if((divScope == 0 && !sourceFigNode.dirty && !destFigNode.dirty) || divScope == 1){
			  String link = "source="+source+"\tdest="+dest;
			  boolean found = false;
			  // An edge between two selected dividers is listed by both of its end nodes, so
			  // without this check it would be recorded twice.
			  for(int lien = 0; lien < dividerLinks.size(); lien++){
			    String test = (String) dividerLinks.elementAt(lien);
			    if(test.equals(link)) {found = true; break;}
			  }
			  if(!found){
				dividerLinks.addElement(link);
			  }
			  }
			}
		  }
		}
		
		for(int lien = 0; lien < dividerLinks.size(); lien++){
		  String link = (String) dividerLinks.elementAt(lien);
		  System.out.println(link);
		}
		
		/** liste des "liens" concernant les diviseurs seuls */
		Vector toDelete = new Vector();
		// links is a fixed copy used for lookups, while dividerLinks is emptied by the loop below
		// and by traceSource.
		Vector links = new Vector();
		for(int lien = 0; lien < dividerLinks.size(); lien++){
			String link = new String();
			link = (String) dividerLinks.elementAt(lien);
			links.addElement(dividerLinks.elementAt(lien));
		}
		// Example with links A->B and B->C: the first link gives source A, traceSource finds no
		// link into A and returns A, so A is kept, and B and C are walked, reconnected to A and
		// deleted.
		while(dividerLinks.size() > 0){
		  String link = (String) dividerLinks.elementAt(0);
		  String source = NumericUtils.findValueForKey(link, "source");
		  dividerLinks.removeElementAt(0);  
		  String otherNode = traceSource(links,source);
		  Fig otherFig = findValdatec(otherNode);
		  // The check on the type also skips names that findValdatec could not resolve, since it
		  // returns null.
		  if(otherFig instanceof FigValdatec){
		    FigValdatec current = findValdatec(otherNode);
          // The owner of the kept first node gives the "outlet" port that the downstream
          // connections are moved to.
          ValdatecNode otherNodeOwner = (ValdatecNode) current.getOwner();
		    String next = nextDest(links,otherNode);
		    int icpt=0;
		    while(!next.equals("")){
			  // Caps the walk at links.size() steps, so links that form a cycle cannot keep the
			  // walk going forever.
			  if(icpt == links.size())break;
		      icpt++;
		      Fig nextFig = findValdatec(next);
		      if(nextFig == null) break;
		      FigValdatec node = (FigValdatec) nextFig;
		      nextFig.getOwner();
		      Vector figEdges = node.getFigEdges();
              for(int fig =0; fig< figEdges.size(); fig++){
		        FigEdge figEdge = (FigEdge) figEdges.elementAt(fig);
			    figEdge.getSourceFigNode();
			    FigValdatec destFigNode   = (FigValdatec)figEdge.getDestFigNode();
			    // Edges whose destination is not this node are its outgoing edges; each
			    // destination port is connected to the kept node's outlet, so that node takes over
			    // the removed node's outputs.
			    if(destFigNode != node){
				  Fig otherConnex = figEdge.getDestPortFig();
					ValdatecPort otherConnexOwner = (ValdatecPort) otherConnex.getOwner();
					graph.connect(otherNodeOwner.portByName("outlet"),otherConnexOwner);
			    }
			  }
			  // A node reached again from another link is queued only once.
			  if(toDelete.indexOf(node)==-1) toDelete.addElement(node);
			  next = nextDest(links,next);
			}
		  }
		}
		// Deletion happens only after every chain has been walked, so findValdatec can still
		// resolve names during the walk.
		if(toDelete.size() > 0){
			editor.getSelectionManager().select(toDelete);
			SelectionManager selectionManager = editor.getSelectionManager();
			selectionManager.select(toDelete);
			selectionManager.delete();
		}

	  }
	
	  /** recherche des mélangeurs reliés entre eux */
	  if( (mixScope  = NumericUtils.choiceDialog(StrucState.mainFrame,
		  bundle.getString("OK")+bundle.getString("mess_340a"),
		  bundle.getString("OK")+bundle.getString("mess_340b"),
		  bundle.getString("Non"), bundle.getString("ATTENTION"),
		  bundle.getString("mess_341b"))) != 2) {
		
		/** recherche des mélangeurs seuls */
		mixers = new Vector();
		// Same scope rule as the divider pass, driven by the second dialog's result in mixScope.
		for(int icpt = 0; icpt < selectedFigs.size(); icpt++){
		  if(selectedFigs.elementAt(icpt) instanceof FigValdatec){
			FigValdatec valdatec = (FigValdatec) selectedFigs.elementAt(icpt);
			if(valdatec  instanceof MixerFig) {
			  if((mixScope == 0 && !valdatec.dirty) || mixScope == 1)
			    mixers.addElement(valdatec);
			}
		  }
		}
		System.out.println(" nombre de mélangeurs : "+mixers.size());
		mixerLinks = new Vector();
		for(int icpt = 0; icpt < mixers.size(); icpt++){
		  FigValdatec node = (FigValdatec) mixers.elementAt(icpt);
		  Vector figEdges = node.getFigEdges();
		  for(int fig =0; fig< figEdges.size(); fig++){
		    FigEdge figEdge = (FigEdge) figEdges.elementAt(fig);
			FigValdatec sourceFigNode = (FigValdatec)figEdge.getSourceFigNode();
			FigValdatec destFigNode   = (FigValdatec)figEdge.getDestFigNode();
			String source = sourceFigNode.getName();
			String dest   = destFigNode.getName();
			String sourceType = "exchange";
			if(sourceFigNode instanceof DividerFig) sourceType = "divider";
			else if(sourceFigNode instanceof MixerFig) sourceType = "mixer";
			String destType = "exchange";
			if(destFigNode instanceof DividerFig) destType = "divider";
			else if(destFigNode instanceof MixerFig) destType = "mixer";
			// Only mixer-to-mixer edges are recorded, with the same dirty rule and duplicate check
			// as for dividers.
			if(sourceType.equals("mixer") && destType.equals("mixer")){
			  if((mixScope == 0 && !destFigNode.dirty && !sourceFigNode.dirty) || mixScope == 1){
				String link = "source="+source+"\tdest="+dest;
				boolean found = false;
				for(int lien = 0; lien < mixerLinks.size(); lien++){
				  String test = (String) mixerLinks.elementAt(lien);
				  if(test.equals(link)) {found = true; break;}
				}
				if(!found){
				  mixerLinks.addElement(link);
				}
			  }
			}
		  }
		}
		for(int lien = 0; lien < mixerLinks.size(); lien++){
		  String link = (String) mixerLinks.elementAt(lien);
		  System.out.println(link);
		}
		/** liste des "liens" concernant les mélangeurs seuls */
		Vector toDelete = new Vector();
		Vector links = new Vector();
		for(int lien = 0; lien < mixerLinks.size(); lien++){
		  String link = new String();
		  link = (String) mixerLinks.elementAt(lien);
		  links.addElement(mixerLinks.elementAt(lien));
		}
		// Mirrors the divider pass in reverse: for links A->B and B->C, traceDest from B reaches
		// C, which is kept; nextSource then walks B and A, and their incoming edges are moved onto
		// C's "inlet".
		while(mixerLinks.size() > 0){
		  String link = (String) mixerLinks.elementAt(0);
		  String dest = NumericUtils.findValueForKey(link, "dest");
		  mixerLinks.removeElementAt(0);  
		  String otherNode = traceDest(links,dest);
		  FigValdatec current = findValdatec(otherNode);
		  // Unlike the divider pass, an unresolved end node only skips this link, and the loop
		  // goes on with the next one.
		  if(current == null) continue;
          ValdatecNode otherNodeOwner = (ValdatecNode) current.getOwner();
		  String next = nextSource(links,otherNode);
		  int icpt=0;
		  while(!next.equals("")){
			if(icpt == links.size())break;
		    icpt++;
			Fig nextFig = findValdatec(next);
			if(nextFig == null) break;
		    FigValdatec node = (FigValdatec) nextFig;
		    nextFig.getOwner();
		    Vector figEdges = node.getFigEdges();
            for(int fig =0; fig< figEdges.size(); fig++){
		      FigEdge figEdge = (FigEdge) figEdges.elementAt(fig);
			  FigValdatec sourceFigNode = (FigValdatec)figEdge.getSourceFigNode();
			  figEdge.getDestFigNode();
			  // Edges whose source is not this node are its incoming edges; each source port is
			  // connected to the kept node's inlet.
			  if(sourceFigNode != node){
				Fig otherConnex = figEdge.getSourcePortFig();
				ValdatecPort otherConnexOwner = (ValdatecPort) otherConnex.getOwner();
				graph.connect(otherConnexOwner,otherNodeOwner.portByName("inlet"));
			  }
			}
			if(toDelete.indexOf(node)==-1) toDelete.addElement(node);
			next = nextSource(links,next);
		  }
		}
	    if(toDelete.size() > 0){
		  editor.getSelectionManager().select(toDelete);
		  SelectionManager selectionManager = editor.getSelectionManager();
		  selectionManager.select(toDelete);
		  selectionManager.delete();
		}
	  }
	
	  /** fin de la recherche */
	  ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/** Trace les liens des diviseurs */
	private String traceSource(Vector links, String dest){
	  // Follows links backwards: for each link ending at the current name it steps to that link's
	  // source, removes the link from dividerLinks and recurses. It returns the first name with no
	  // incoming link, so with A->B and B->C a call with C returns A.
	  for(int lien = 0; lien < links.size(); lien++){
		String link = new String();
		link = (String) links.elementAt(lien);
		String testDest = NumericUtils.findValueForKey(link, "dest");
		// dest is reassigned inside the loop, so later iterations compare against the name reached
		// after the recursion rather than the name first passed in.
		if(dest.equals(testDest)){
		  String source = NumericUtils.findValueForKey(link, "source");
		  dest = source;
		  dividerLinks.removeElement(link);
		  dest = traceSource(links,dest);
		}
	  }
	  return dest;
	}


	/**
	 * Mirror of traceSource: follows links forwards, removes each followed link from mixerLinks,
	 * and returns the last name that has no outgoing link.
	 */
	private String traceDest(Vector links, String source){
	  for(int lien = 0; lien < links.size(); lien++){
		String link = new String();
		link = (String) links.elementAt(lien);
		String testSource = NumericUtils.findValueForKey(link, "source");
		if(testSource.equals(source)){
		  String dest = NumericUtils.findValueForKey(link, "dest");
		  source = dest;
		  mixerLinks.removeElement(link);
		  source = traceDest(links,source);
		}
	  }
	  return source;
	}

	/**
	 * Returns the destination of the first link that starts at source, or "" when there is none,
	 * which is the end marker for the walks in doIt.
	 */
	private static String nextDest(Vector links, String source){
	  String result = new String();
	  result = "";
	  for(int lien = 0; lien < links.size(); lien++){
		String link = new String();
		link = (String) links.elementAt(lien);
		String testSource = NumericUtils.findValueForKey(link, "source");
		if(source.equals(testSource)){
		  result =  NumericUtils.findValueForKey(link, "dest");
		  break;
		}
	  }
	  return result;
	}
	
	/**
	 * Returns the source of the first link that ends at dest, or "" when there is none; the mixer
	 * walk uses it to step upstream.
	 */
	private static String nextSource(Vector links, String dest){
	  String result = new String();
	  result = "";
	  for(int lien = 0; lien < links.size(); lien++){
		String link = new String();
		link = (String) links.elementAt(lien);
		String testDest = NumericUtils.findValueForKey(link, "dest");
		if(dest.equals(testDest)){
		  result =  NumericUtils.findValueForKey(link, "source");
		  break;
		}
	  }
	  return result;
	}

	/**
	 * Looks only within the current selection and returns the first FigValdatec with that name, or
	 * null.
	 */
	private FigValdatec findValdatec(String name){
	  // Names are compared with equals in selection order, so when two selected figures share a
	  // name the first one wins.
	  for(int icpt = 0; icpt < selectedFigs.size(); icpt++){
		if(selectedFigs.elementAt(icpt) instanceof FigValdatec){
		  FigValdatec testValdatec = (FigValdatec) selectedFigs.elementAt(icpt);
		  if(testValdatec.getName().equals(name)) return testValdatec;
		}
	  }
	  return null;
	}

	/**
	 * Undo does not make sense for this command
	 */
	public final void undoIt() {
	  // Only prints a message: the deletions and new connections made by doIt stay in place.
	  System.out.println("Undo does not make sense for CmdSupprNodesProdStruct");
	}
}
