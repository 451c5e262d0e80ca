package app.struc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import org.tigris.gef.base.CmdSelectAll;
import org.tigris.gef.base.CmdSelectInvert;
import org.tigris.gef.base.CmdSelectNext;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.ModeSelect;
import org.tigris.gef.event.ModeChangeEvent;
import org.tigris.gef.graph.GraphEdgeRenderer;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.GraphNodeRenderer;
import org.tigris.gef.graph.presentation.JGraph;
import org.tigris.gef.graph.presentation.JGraphFrame;
import org.tigris.gef.ui.ToolBar;

import app.util.NumericUtils;

/**
* Window of the production structure editor.
*/
public final class StructEditFrame extends JGraphFrame {

    /** Current language bundle */
    private static ResourceBundle messages =
    ResourceBundle.getBundle(NumericUtils.bundleBaseName , NumericUtils.locale);

    /** The "Save" menu item */
    JMenuItem saveItem;

    /** Node classes, looked up by name on first use */
    private static Class textNodeType;
    private static Class tpNodeType;
    private static Class exchNodeType;
    private static Class mixerNodeType;
    private static Class dividerNodeType;

    /**
     * Creates a new Valdatec diagram window
     * @param name  Not used; the title comes from the resource bundle
     * @param diag  A newly created editor
     */
    public StructEditFrame(String name, Editor diag) {

        // The name argument is ignored and the title always comes from the bundle. The editor is
        // wrapped before the private constructor lays out the frame.
        this(new DeleteKeyGraph(diag));
    }

    /**
     * Private constructor
     * @param graph  Should be a DeleteKeyGraph
     */
    private StructEditFrame(DeleteKeyGraph graph){

        // This must come first because it sets the title, the close listener and the palette.
        // _graph is still unset while it runs, so nothing in it may use the graph.
        this(); // frame initialization
        _graph = graph;

        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        // The menu bar sits in the NORTH slot of the content pane rather than in the frame's menu
        // bar slot. setJMenuBar below does the same.
        c.add(_menubar, BorderLayout.NORTH);

        _graphPanel.add (_graph, BorderLayout.CENTER);
        _graphPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        // setToolBar already placed the palette here during this(). Adding it again to the same
        // slot keeps it where it is.
        _mainPanel.add(_toolbar, BorderLayout.NORTH);
        _mainPanel.add(_graphPanel, BorderLayout.CENTER);

        c.add(_mainPanel, BorderLayout.CENTER);
        c.add(_statusbar, BorderLayout.SOUTH);

        // This is the window size only. The drawing area is sized separately below from
        // StrucState.
        setSize(300,250);

        // This registration is needed so that modeChange runs when the editing mode changes.
        _graph.addModeChangeListener(this);
        
        // The size is read once here, so later changes to StrucState.drawingSize do not resize a
        // frame that is already built.
        int x = StrucState.drawingSize.width ;
        int y = StrucState.drawingSize.height ;

        _graph.setDrawingSize(x,y);
    }

    /**
     * This is the default constructor, used internally
     * for initialization.
    */
    public StructEditFrame() {

        // ResourceBundle.getString throws MissingResourceException for an absent key, so every key
        // used in this class must exist in each language bundle.
        super(messages.getString("prod_struct_edit"));
        // Closing hides the frame instead of disposing it; see FrameCloseAdapter.
        addWindowListener(new FrameCloseAdapter(this));
        setToolBar(new ValdatecPalette());
    }

    /**
    * Creates the menu bar.
    */
    protected void setUpMenus() {

        // Only key events whose source is the frame reach handleKeyPress. That is where F5 is
        // served, since F5 has no menu item.
        addKeyListener(new KeyShortcutAdapter(this));

        JMenu fichier = new JMenu(messages.getString("Fichier"));
        // Mnemonic letters are fixed rather than taken from the bundle, so they may not appear in
        // a translated label.
        fichier.setMnemonic('F');
        _menubar.add(fichier);

        // The "Open" menu item
        JMenuItem openItem = fichier.add(new CmdOpen());
        // The "Save" menu item
        saveItem = fichier.add(new CmdDemoUnavailable());
        // Save starts disabled and only enableSave turns it on, which is why the item is kept in a
        // field.
        saveItem.setEnabled(false);

        fichier.add(new CmdSaveAs(messages.getString("Sauversous")));
        fichier.addSeparator();

        DescriptionCmd dcmd = new DescriptionCmd();
        dcmd.setName(messages.getString("Descriptif"));
        fichier.add(dcmd);
        fichier.addSeparator();

        JMenuItem printItem = fichier.add(new PrintCmd(messages.getString("Imprimer")));

        CmdExit quitter= new CmdExit();
        quitter.setName(messages.getString("Quitter"));
        JMenuItem exitItem = fichier.add(quitter);

        JMenu edition = new JMenu(messages.getString("Edit"));
        edition.setMnemonic('E');
        _menubar.add(edition);

        JMenu selection = new JMenu(messages.getString("Select_"));
        edition.add(selection);

        CmdSelectAll selectAllCmd = new CmdSelectAll();
        selectAllCmd.setName(messages.getString("tout_select"));
        JMenuItem selectAllItem = selection.add(selectAllCmd);

        // The next and previous entries differ only in the boolean flag: false is used for next,
        // true for previous.
        CmdSelectNext selectNextCmd = new CmdSelectNext(false);
        selectNextCmd.setName(messages.getString("Select_suiv"));
        selection.add(selectNextCmd);


        CmdSelectNext selectPreviousCmd = new CmdSelectNext(true);
        selectPreviousCmd.setName(messages.getString("Select_prec"));
        selection.add(selectPreviousCmd);


        CmdSelectInvert  selectInvertCmd= new CmdSelectInvert();
        selectInvertCmd.setName(messages.getString("inv_select"));
        selection.add(selectInvertCmd);
        edition.addSeparator();


        JMenuItem mirrorItem = edition.add(new MirrorVerticalCmd());

        CmdShowPropValdatec showprop= new CmdShowPropValdatec() ;
        showprop.setName(messages.getString("Affiche_prop"));
        JMenuItem propItem = edition.add(showprop);


        CmdRenameComponent rename= new CmdRenameComponent() ;
        rename.setName(messages.getString("Renommer"));
        JMenuItem renameItem = edition.add(rename);

        edition.addSeparator();

        // There are two delete entries, this one and the diagram delete below. The Delete key is
        // bound to the diagram one.
        DeleteCmd deleteFromStruct = new DeleteCmd();
        deleteFromStruct.setName(messages.getString("erase_struct"));
	      edition.add(deleteFromStruct);

        ToggleBranchesCmd toggleBranches= new ToggleBranchesCmd();
        toggleBranches.setName(messages.getString("AffSeparatedBranches"));
        JMenuItem toggleItem = edition.add(toggleBranches);

        JMenuItem deleteComplete = edition.add( new CmdDeleteFromDiagram(messages.getString("Suppr_schem")) );

        JMenu special= new JMenu(messages.getString("Special"));
        _menubar.add(special);
        
        special.setMnemonic('V');
        JMenuItem showValuesItem = special.add(new ShowValuesCmd());

        special.add(new CmdResizeGraph(messages.getString("dim_plan")));
        special.addSeparator();

        JMenuItem valdatecPlotItem=special.add(new TransferSchemaCmd());
        special.add(new CmdSupprNodesProdStruct());
        special.add(new ExergyBalanceCmd());

        JMenu composants = new JMenu(messages.getString("Composants"));
        composants.setMnemonic('C');
        _menubar.add(composants);

        // comment node command
        NodeCreateCmd textcmd;
        // Each node class is looked up by name once and cached in a static field shared by all
        // frames. A missing class is rethrown as NoClassDefFoundError, an Error, so catch blocks
        // for Exception do not stop it. A concurrent first call only repeats the lookup.
        Class tmp = textNodeType ;
        
        if (tmp ==null) {
            try{
                tmp = Class.forName("app.struc.TextNode");
                }
            catch (ClassNotFoundException ex){
                
                throw new java.lang.NoClassDefFoundError(ex.getMessage()); }  
            textNodeType = tmp ;
            }
        
        Class textNodeClass =  tmp ;
        
        // These five commands mirror the node buttons in ValdatecPalette, so keep the class names and
        // bundle keys in step.
        textcmd = new NodeCreateCmd(textNodeClass, "comment");

        textcmd.setName(messages.getString("comment"));
        composants.add(textcmd);
        composants.addSeparator();

        //processpoint node command
        NodeCreateCmd tpcmd;
        Class tpNodeClass = tpNodeType ;
        if (tpNodeClass == null) {
           try{
               tpNodeClass = Class.forName("app.struc.TPNode");
               }
            catch (ClassNotFoundException ex){
                throw new java.lang.NoClassDefFoundError(ex.getMessage()); }  
            tpNodeType = tpNodeClass;
            }
        tpcmd = new NodeCreateCmd(tpNodeClass, "processpoint");
        tpcmd.setName(messages.getString("transfoPoint"));
        composants.add(tpcmd);


        //unit node command
        NodeCreateCmd unitcmd;
        Class unitNodeClass = exchNodeType ;
		if (unitNodeClass == null) {
		  try{
          unitNodeClass = Class.forName("app.struc.ExchNode");
			    }
		  catch (ClassNotFoundException ex){
	          throw new java.lang.NoClassDefFoundError(ex.getMessage()); }  
	        exchNodeType = unitNodeClass ;
	        }
        unitcmd = new NodeCreateCmd(unitNodeClass, "unit");
        unitcmd.setName(messages.getString("unit"));
        composants.add(unitcmd);
        composants.addSeparator();

        //junction node command (section)
        NodeCreateCmd sectioncmd;
        Class sectionNodeClass = mixerNodeType ;
		    if (sectionNodeClass == null) {
		      try{
            sectionNodeClass = Class.forName("app.struc.MixerNode");
            }
		      catch (ClassNotFoundException ex){
			        throw new java.lang.NoClassDefFoundError(ex.getMessage()); }  
  	      mixerNodeType = sectionNodeClass ;
	        }
        sectioncmd = new NodeCreateCmd(sectionNodeClass, "junction");
        sectioncmd.setName(messages.getString("junction"));
        composants.add(sectioncmd);

        //branch node command (alias)
        NodeCreateCmd aliascmd;
        Class aliasNodeClass = dividerNodeType ;
		    if (aliasNodeClass == null) {
		      try{
            aliasNodeClass = Class.forName("app.struc.DividerNode");
			      }
		      catch (ClassNotFoundException ex){
		          throw new java.lang.NoClassDefFoundError(ex.getMessage()); }  
	        dividerNodeType = aliasNodeClass ;
		    }
        aliascmd = new NodeCreateCmd(aliasNodeClass, "branch");
        aliascmd.setName(messages.getString("branch"));
        composants.add(aliascmd);

        JMenu help = new JMenu(messages.getString("Aide"));
        help.setMnemonic('A');
        _menubar.add(help);

        CmdQuickRef quickRef = new CmdQuickRef();
        help.add(quickRef);

        // Setting keyboard shortcuts
        KeyStroke accelerator;

        // new
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK);

        // open
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK);
        // The shared accelerator variable is reassigned for every key, so each keystroke that gets
        // bound is first copied to its own variable.
        KeyStroke ouvrir = accelerator;

        // save
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK);
        KeyStroke sauve= accelerator;

        // print
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK);
        KeyStroke impression=accelerator;

        // quit
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK);
        KeyStroke quit = accelerator;

        // renaming
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK);
        KeyStroke renom = accelerator;

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK);

        // show properties
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
        KeyStroke showPropKey=accelerator;

        // mirror view
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        KeyStroke mirrorview=accelerator;

        // show separated branches
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        KeyStroke showb=accelerator;

        // show values
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke showV=accelerator;

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0);

        // suppress
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
        KeyStroke suppress=accelerator;

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK);

        // cut
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK);

        // copy
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK);

        // paste
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK);

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK);

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK);

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK);

        // plot valdatec
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK);
        KeyStroke plotValdatec=accelerator;

        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK);

        // select all
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK);
        KeyStroke selectAll=accelerator;

        // Accelerators are attached only after every menu item exists.
        openItem.setAccelerator(ouvrir);
        saveItem.setAccelerator(sauve);
        printItem.setAccelerator(impression);
        exitItem.setAccelerator(quit);
        propItem.setAccelerator(showPropKey);
        mirrorItem.setAccelerator(mirrorview);
        // Delete removes from the diagram, not through the structure-only delete entry.
        deleteComplete.setAccelerator(suppress);
        selectAllItem.setAccelerator(selectAll);
        renameItem.setAccelerator(renom);
        // F1 to F4 are served through menu items. F5 has no menu item and goes through
        // handleKeyPress.
        showValuesItem.setAccelerator(showV);
        toggleItem.setAccelerator(showb);
         valdatecPlotItem.setAccelerator(plotValdatec);
    }

    /** Turns 'Save' menu item on*/
    public void enableSave(){ saveItem.setEnabled(true); }

    /** Returns the current Valdatec graph panel currently drawn in the frame  */
    public JGraph getGraph() {
        return _graph;
    }

    /**
     * Sets a new Valdatec graph panel
     * @param g  A newly created Valdatec graph
    */
    public void setGraph(JGraph g) {
        _graph = g;
    }

    /**
     * <p>Sets the graph model to a new one.</p>
     *
     * <p>This method modifies the Editor's model.</p>
     *
     * @param gm  A new graph model
    */
    public void setGraphModel(GraphModel gm) {
        _graph.setGraphModel(gm);
    }

    /**
     * Returns the current graph model.
     * @return  The graph model of the graph panel
    */
    public org.tigris.gef.graph.GraphModel getGraphModel() {
        return _graph.getGraphModel();
    }

    /**
     * Sets the Editor's current graph node renderer.
     *
     * @param gnr  A new graph node renderer
    */
    public void setGraphNodeRenderer(org.tigris.gef.graph.GraphNodeRenderer gnr) {

        _graph.getEditor().setGraphNodeRenderer(gnr);
    }

    /**
    * Returns the graph node renderer attached  to this editor.
    *
    * @return  The graph node renderer attached to the editor
    */
    public org.tigris.gef.graph.GraphNodeRenderer getGraphNodeRenderer() {
        return _graph.getEditor().getGraphNodeRenderer();
    }

    /**
    * Sets the graph edge renderer attached to this editor.
    *
    * @param ger  A new graph edge renderer
    */

    public void setGraphEdgeRenderer(org.tigris.gef.graph.GraphEdgeRenderer ger) {
        _graph.getEditor().setGraphEdgeRenderer(ger);
    }

    /**
     * Returns the graph edge renderer attached to this editor.
     *
     * @return  The graph edge renderer attached to the editor
     */

    public org.tigris.gef.graph.GraphEdgeRenderer getGraphEdgeRenderer() {
        return _graph.getEditor().getGraphEdgeRenderer();
    }

    /**
    * Sets a new toolbar.
    * @param tb  A newly created <i>ToolBar</i> object
    */
    public void setToolBar(ToolBar tb) {

        _toolbar = tb;
        // BorderLayout keeps one component per slot, so a previous toolbar is no longer placed.
        // This runs during this(), before _graph is set.
        _mainPanel.add(_toolbar, BorderLayout.NORTH);
    }

    /** Returns the current toolbar*/
    public ToolBar getToolBar() {
        return _toolbar;
    }

    /**
    * Sets a new menu bar.
    * @param mb  A newly created <i>JMenuBar</i> object
    */
    public void setJMenuBar(JMenuBar mb) {

        _menubar =  mb;
        // The menu bar is placed in the content pane, as in the constructor, and the frame's own
        // menu bar slot is not used.
        getContentPane().add(_menubar, BorderLayout.NORTH);
    }

    /** Returns the current menu bar */
    public JMenuBar getJMenuBar() {
        return _menubar;
    }

    /** Shows or hides the frame; a shown frame becomes the status bar */
    public void setVisible(boolean b) {
        super.setVisible(b);
        // Once shown, this frame receives GEF status messages through showStatus. Hiding it does
        // not hand that role back.
        if (b) org.tigris.gef.base.Globals.setStatusBar(this);
    }

    /** Not implemented*/
    public Object  clone() {
        return null;
    }

    /**
    * Displays a (one line) message to the user.
    *
    * @param s  The string to be displayed
    */
    public void showStatus(String s) {
        // This does nothing while the status bar is null.
        if (_statusbar != null) _statusbar.setText(s);
    }

    /**
     * Listen for a mode change
     * @param e  The mode event
    */
    public void modeChange(ModeChangeEvent e) {
         // Unless modes are sticky, a return to the select mode releases every pressed palette
         // button.
         if (!Globals.getSticky() && Globals.mode() instanceof ModeSelect) {
             _toolbar.unpressAllButtons();
         }
    }

    /**
    * Handles key presses on the frame.
    *
    * @param event  The keyboard event
    */
    static void handleKeyPress(KeyEvent event) {

        int key = event.getKeyCode();
        int modifier = event.getModifiers();

        // This runs only for key events whose source is the frame itself; see KeyShortcutAdapter.
        if (key == KeyEvent.VK_F5) {
            StrucState.projet.recalculate();
        }
        if (key == KeyEvent.VK_F6) { StrucView view = StrucState.view; }
        if (key == KeyEvent.VK_F7) { StrucView view = StrucState.view; }
        if (key == KeyEvent.VK_F8) { StrucView view = StrucState.view; }
    }
}
