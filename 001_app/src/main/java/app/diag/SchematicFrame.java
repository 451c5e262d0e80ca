/*
 * Builds the schematic editor window on top of the GEF JGraphFrame: a graph canvas in a bordered
 * panel, a component palette used as the toolbar, a menu bar and a status bar, all placed in the
 * content pane with BorderLayout. The public editor constructor wraps the given editor in an
 * HxGraph and passes it to the private constructor. That constructor first runs the no-argument
 * constructor (title, close handler, palette), then lays out the panels and sizes the drawing from
 * DiagramState. setUpMenus fills the menus with commands and accelerators and attaches a
 * KeyHandler, which sends key presses on the frame to dispatchFunctionKey. The resource bundle and
 * the node classes are static, so they are shared by every frame.
 */
package app.diag;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.CmdNudge;
import org.tigris.gef.base.CmdSelectAll;
import org.tigris.gef.base.CmdSelectInvert;
import org.tigris.gef.base.CmdSelectNext;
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

public final class SchematicFrame extends JGraphFrame {

	/**
	 * Variable pour la localisation
	 */
	private static ResourceBundle bundle = 

			ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

	/**
	 * The File menu's save item. setUpMenus creates it disabled, and enableToggleItem and
	 * disableToggleItem switch it. It stays null until setUpMenus has run, so those two methods
	 * depend on that order.
	 */
	public JMenuItem toggleItem;

	/**
	 * Node classes for the Components menu. Each is resolved by Class.forName the first time
	 * setUpMenus needs it and kept in its static field, so later calls skip the lookup.
	 */
	private static Class balanceNodeClass;
	private static Class textNodeClass;
	private static Class tpNodeClass;
	private static Class exchNodeClass;
	private static Class comprNodeClass;
	private static Class expanNodeClass;
	private static Class combNodeClass;
	private static Class throttleNodeClass;
	private static Class mixerNodeClass;
	private static Class dividerNodeClass;
	private static Class separatorNodeClass;
	private static Class utilityNodeClass;
	private static Class externalNodeClass;
	private static Class externalMixerNodeClass;
	private static Class externalDividerNodeClass;

	/**
	 * Sets the localised window title and adds a WindowCloseHandler, which hides the frame on
	 * close instead of disposing it. It then installs the palette through setToolBar, which also
	 * places it in _mainPanel.
	 */
	public SchematicFrame() {
		super(bundle.getString("Editeur_schem"));
		addWindowListener(new WindowCloseHandler(this));
		
		setToolBar(new ValdatecPalette());
	}

	/**
	 * Wraps the GEF editor in an HxGraph and hands it to the private constructor, which does all
	 * the layout work.
	 */
	public SchematicFrame(String title, org.tigris.gef.base.Editor e) {
		this(new HxGraph(e));
		
	}

	private SchematicFrame(HxGraph graph) {
		
		// Runs the no-argument constructor first, so the title, close handler and palette exist
		// before _toolbar is placed in the layout below.
		this();
		// _graph must be assigned before the steps below add it to _graphPanel and register the
		// mode listener on it.
		_graph = graph;
		
		// Resulting layout: the menu bar is North, _mainPanel is Center and the status bar is
		// South. Inside _mainPanel the toolbar is North and the bordered graph panel is Center.
		java.awt.Container contentPane = getContentPane();
		contentPane.setLayout(new java.awt.BorderLayout());
		contentPane.add(_menubar, "North");
		_graphPanel.add(_graph, "Center");
		_graphPanel.setBorder(new javax.swing.border.EtchedBorder(
				javax.swing.border.EtchedBorder.LOWERED));
		_mainPanel.add(_toolbar, "North");
		_mainPanel.add(_graphPanel, "Center");
		contentPane.add(_mainPanel, "Center");
		contentPane.add(_statusbar, "South");
		setSize(300, 250);
		// Registers this frame so that modeChange can release palette buttons when the editor
		// returns to selection.
		_graph.addModeChangeListener(this);
		// The drawing area takes its width and height from the shared DiagramState, independent of
		// the 300 by 250 window size set above.
		int xSize = DiagramState.drawingSize.width;
		int ySize = DiagramState.drawingSize.height;
		_graph.setDrawingSize(xSize, ySize);
	}

	/**
	 * Builds the menus in menu bar order: File, Edit, Special, Components, Help. Accelerators are
	 * bound only at the end, once every item they refer to exists. The KeyHandler added first
	 * forwards key presses whose source is this frame to dispatchFunctionKey.
	 */
	protected final void setUpMenus() {
		addKeyListener(new KeyHandler(this));
		JMenu menu;
		Cmd cmd;

		menu = new JMenu(bundle.getString("Fichier"));
		menu.setMnemonic('F');
		_menubar.add(menu);

		JMenuItem menuItemOpen = menu.add(new OpenCmd());

		// The save item starts disabled, so saving is offered only after enableToggleItem is
		// called.
		toggleItem = menu.add(new SaveBaseCmd());
			toggleItem.setEnabled(false);

			menu.add(new SaveAsCmd(bundle.getString("Sauversous")));
				menu.addSeparator();

				menu.add(new SchemaLibCmd());
				cmd = new CmdDescription();
				cmd.setName(bundle.getString("Descriptif"));
				menu.add(cmd);
				cmd = new OpenProjectLibraryCmd();
				cmd.setName(bundle.getString("LibProjAss"));
				menu.add(cmd);
				menu.addSeparator();
				JMenuItem menuItemPrint = menu.add(new CmdPrint(bundle.getString("Imprimer")));
					cmd = new ExitCmd();
					cmd.setName(bundle.getString("Quitter"));
					JMenuItem menuItemExit = menu.add(cmd);

										// Edit menu, with mnemonic E. It holds the selection
										// submenu, copy and paste, mirror, properties, rename and
										// the delete commands.
										menu = new JMenu(bundle.getString("Edit"));
					menu.setMnemonic('E');
					_menubar.add(menu);
					// Selection submenu: select all, next (CmdSelectNext with false), previous
					// (with true) and invert, followed by the nested Nudge and multiple-selection
					// submenus.
					JMenu menuSelect = new JMenu(bundle.getString("Select_"));
					menu.add(menuSelect);
					cmd = new CmdSelectAll();
					cmd.setName(bundle.getString("tout_select"));
					JMenuItem menuItemSelectAll = menuSelect.add(cmd);
					cmd = new CmdSelectNext(false);
					cmd.setName(bundle.getString("Select_suiv"));
											menuSelect.add(cmd);
					cmd = new CmdSelectNext(true);
					cmd.setName(bundle.getString("Select_prec"));
											menuSelect.add(cmd);
					cmd = new CmdSelectInvert();
					cmd.setName(bundle.getString("inv_select"));
											menuSelect.add(cmd);

					// Four nudge commands with codes 1 to 4. Each item gets Shift plus an arrow
					// key as its accelerator just below.
					JMenu menuNudge = new JMenu(bundle.getString("Nudge"));
					menuSelect.add(menuNudge);
						JMenuItem menuItemEast = menuNudge.add(new CmdNudge(1));
						JMenuItem menuItemWest = menuNudge.add(new CmdNudge(2));
						JMenuItem menuItemNorth = menuNudge.add(new CmdNudge(3));
						JMenuItem menuItemSouth = menuNudge.add(new CmdNudge(4));

						KeyStroke keyNudgeEast = KeyStroke
								.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK);
						KeyStroke keyNudgeWest = KeyStroke
								.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK);
						KeyStroke keyNudgeNorth = KeyStroke
								.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK);
						KeyStroke keyNudgeSouth = KeyStroke
								.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK);

						menuItemEast.setAccelerator(keyNudgeEast);
						menuItemWest.setAccelerator(keyNudgeWest);
						menuItemNorth.setAccelerator(keyNudgeNorth);
						menuItemSouth.setAccelerator(keyNudgeSouth);

					// Submenu for commands on several components: RefreshDiagramCmd, RefreshCmd,
					// RedrawEditorCmd and CmdRefresh. These get F5 to F8 as accelerators further
					// down.
					JMenu multipleSelectionMenu = new JMenu(bundle.getString("multiple_selection"));
					menuSelect.add(multipleSelectionMenu);

					cmd = new RefreshDiagramCmd();
					cmd.setName(bundle.getString("recalc_projet"));
								JMenuItem recalcProjectItem = multipleSelectionMenu.add(cmd);
					cmd = new RefreshCmd();

					cmd.setName(bundle.getString("maj_selection"));
							JMenuItem refreshSelectionItem = multipleSelectionMenu.add(cmd);
					cmd = new RedrawEditorCmd();
					cmd.setName(bundle.getString("recalc_selection"));
											JMenuItem recalcSelectionSauvBaloonItem = multipleSelectionMenu.add(cmd);
					cmd = new CmdRefresh();
					cmd.setName(bundle.getString("aff_selection"));
											JMenuItem showSelectionMenuVert = multipleSelectionMenu.add(cmd);

					// Copy and paste go on the Edit menu itself, not in the selection submenu.
					cmd = new CmdCopy();
					cmd.setName(bundle.getString("copier_selection"));
											menu.add(cmd);
					cmd = new CmdPaste();
					cmd.setName(bundle.getString("coller_selection"));
											menu.add(cmd);
					menu.addSeparator();

														JMenuItem menuItemMirror = menu.add(new CmdMirrorVertical());

					cmd = new ShowPropertiesCmd();
				cmd.setName(bundle.getString("Affiche_prop"));
					JMenuItem menuItemProperties = menu.add(cmd);
					cmd = new RenameComponentCmd();
					cmd.setName(bundle.getString("Renommer"));
					JMenuItem menuItemRename = menu.add(cmd);

							menu.addSeparator();

									cmd = new CmdDeleteFromDiagram();
									cmd.setName(bundle.getString("Efface_schem"));
									menu.add(cmd);

									cmd = new ToggleBranchesCmd();
									cmd.setName(bundle.getString("AffSeparatedBranches"));
									JMenuItem menuItemBranches = menu.add(cmd);

													JMenuItem menuItemDelete = menu.add(new DeleteCmd(bundle
																			.getString("Suppr_schem")));

													// Special menu, with mnemonic V. It holds show
													// values, resize of the drawing plan, the schema
													// interface command and multiple selection.
													menu = new JMenu(bundle.getString("Special"));
													_menubar.add(menu);
													menu.setMnemonic('V');
													JMenuItem menuItemShowValues = menu.add(new CmdShowValues());
															menu.add(new ResizeGraphCmd(bundle.getString("dim_plan")));

															menu.addSeparator();
																	menu.add(new SchemaInterfaceCmd());
																menu.add(new SelectMultipleCmd());

																		// Components menu: one CmdCreateNodeOfClass per node
																		// type, with separators grouping the entries.
																		menu = new JMenu(bundle.getString("Composants"));
																		menu.setMnemonic('C');
																		_menubar.add(menu);

															// classes chargées par leur nom, une seule fois
															if (balanceNodeClass == null) {
																		try {
																				balanceNodeClass = Class.forName("app.diag.BalanceNode");
																				} catch (ClassNotFoundException e) {
																								throw new NoClassDefFoundError(e.getMessage());
																								}
																				}
													
													// The command receives the node class and a fixed
													// key string. The visible label is set separately
													// from the bundle.
													cmd = new CmdCreateNodeOfClass(balanceNodeClass, "balance");
												    cmd.setName(bundle.getString("Bilan"));
												    menu.add(cmd);
												    
												    if (textNodeClass == null) {
														try {
																textNodeClass = Class.forName("app.diag.TextNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(textNodeClass, "comment");
												    cmd.setName(bundle.getString("comment"));
												    menu.add(cmd);
												    
												    menu.addSeparator();

												    if (tpNodeClass == null) {
														try {
																tpNodeClass = Class.forName("app.diag.TPNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(tpNodeClass, "processpoint");
												    cmd.setName(bundle.getString("transfoPoint"));
												    menu.add(cmd);
												    
												    if (exchNodeClass == null) {
														try {
																exchNodeClass = Class.forName("app.diag.ExchNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(exchNodeClass, "exchange");
												    cmd.setName(bundle.getString("echange"));
												    menu.add(cmd);
												    
												    if (comprNodeClass == null) {
														try {
																comprNodeClass = Class.forName("app.diag.ComprNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(comprNodeClass, "compression");
												    cmd.setName(bundle.getString("compression"));
												    menu.add(cmd);
														
													if (expanNodeClass == null) {
														try {
																expanNodeClass = Class.forName("app.diag.ExpanNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(expanNodeClass, "expansion");
												    cmd.setName(bundle.getString("detente"));
												    menu.add(cmd);
														
													if (combNodeClass == null) {
														try {
																combNodeClass = Class.forName("app.diag.CombNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(combNodeClass, "combustion");
												    cmd.setName(bundle.getString("combustion"));
												    menu.add(cmd);
														
													if (throttleNodeClass == null) {
														try {
																throttleNodeClass = Class.forName("app.diag.ThrottleNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(throttleNodeClass, "throttling");
												    cmd.setName(bundle.getString("laminage"));
												    menu.add(cmd);
														
													menu.addSeparator();
														
													if (mixerNodeClass == null) {
														try {
																mixerNodeClass = Class.forName("app.diag.MixerNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(mixerNodeClass, "mixer");
												    cmd.setName(bundle.getString("melangeur"));
												    menu.add(cmd);
													
													if (dividerNodeClass == null) {
														try {
																dividerNodeClass = Class.forName("app.diag.DividerNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(dividerNodeClass, "divider");
												    cmd.setName(bundle.getString("diviseur"));
												    menu.add(cmd);
													
													if (separatorNodeClass == null) {
														try {
																separatorNodeClass = Class.forName("app.diag.SeparatorNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(separatorNodeClass, "separator");
												    cmd.setName(bundle.getString("separateur"));
												    menu.add(cmd);
														
													menu.addSeparator();
													
													if (utilityNodeClass == null) {
														try {
																utilityNodeClass = Class.forName("app.diag.UtilityNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(utilityNodeClass, "utility");
												    cmd.setName(bundle.getString("utilite"));
												    menu.add(cmd);
													
													menu.addSeparator();
													
													if (externalNodeClass == null) {
														try {
																externalNodeClass = Class.forName("app.diag.ExternalNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													// The three external node commands use literal
													// English labels instead of bundle keys, so their
													// labels do not follow the locale.
													cmd = new CmdCreateNodeOfClass(externalNodeClass, "external");
												    cmd.setName("external process");
												    menu.add(cmd);
													
													if (externalMixerNodeClass == null) {
														try {
																externalMixerNodeClass = Class.forName("app.diag.ExternalMixerNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(externalMixerNodeClass, "ext_mixer");
												    cmd.setName("external mixer");
												    menu.add(cmd);
														
													if (externalDividerNodeClass == null) {
														try {
																externalDividerNodeClass = Class.forName("app.diag.ExternalDividerNode");
															} catch (ClassNotFoundException e) {
																throw new NoClassDefFoundError(e.getMessage());
															}
													}
													cmd = new CmdCreateNodeOfClass(externalDividerNodeClass, "ext_divider");
												    cmd.setName("external divider");
												    menu.add(cmd);

												// Help menu, with mnemonic A, holding the quick
												// reference command.
												menu = new JMenu(bundle.getString("Aide"));
												menu.setMnemonic('A');
												_menubar.add(menu);

													menu
															.add(new QuickRefCmd());

														// Keystrokes are built together in one block. A
														// keystroke affects a menu item only once it is
														// passed to setAccelerator below.
														KeyStroke keyNew = KeyStroke.getKeyStroke(KeyEvent.VK_N,
																		KeyEvent.CTRL_MASK);
													KeyStroke keyOpen = KeyStroke.getKeyStroke(KeyEvent.VK_O,
															KeyEvent.CTRL_MASK);
														KeyStroke keySave = KeyStroke.getKeyStroke(KeyEvent.VK_S,
																					KeyEvent.CTRL_MASK);
															KeyStroke keyPrint = KeyStroke.getKeyStroke(
																								KeyEvent.VK_P, KeyEvent.CTRL_MASK);
																	KeyStroke keyExit = KeyStroke.getKeyStroke(KeyEvent.VK_Q,
																									KeyEvent.CTRL_MASK);
																	KeyStroke keyRename = KeyStroke.getKeyStroke(KeyEvent.VK_R,
																										KeyEvent.CTRL_MASK);
																	KeyStroke keyZoomIn = KeyStroke.getKeyStroke(KeyEvent.VK_F4,
																										KeyEvent.ALT_MASK);

																					// Function keys without modifiers: F1 is mirror, F2
																					// is the branches toggle, F3 shows values and F4
																					// shows properties. F5 to F8 go to the
																					// multiple-selection items.
																					KeyStroke keyProperties = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
																					KeyStroke keyMirror = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
																					KeyStroke keyBaloonSelectionVert = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
																					KeyStroke keyShowValues = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);

																					KeyStroke keyRecalculationProject = KeyStroke
																													.getKeyStroke(KeyEvent.VK_F5, 0);
																						KeyStroke keyShowProjectSelection = KeyStroke.getKeyStroke(
																															KeyEvent.VK_F6, 0);
																									KeyStroke keyMajProjectSelection = KeyStroke.getKeyStroke(
																																		KeyEvent.VK_F7, 0);
																								KeyStroke keyrecalculationSelectVert = KeyStroke
																														.getKeyStroke(KeyEvent.VK_F8, 0);
																			KeyStroke keyDelete = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
																													KeyStroke keyUndo = KeyStroke.getKeyStroke(KeyEvent.VK_Z,
																													KeyEvent.CTRL_MASK);
																													KeyStroke keyCut = KeyStroke.getKeyStroke(KeyEvent.VK_X,
																													KeyEvent.CTRL_MASK);
																										KeyStroke keyCopy = KeyStroke.getKeyStroke(KeyEvent.VK_C,
																													KeyEvent.CTRL_MASK);
																									KeyStroke keyPaste = KeyStroke.getKeyStroke(KeyEvent.VK_V,
																									KeyEvent.CTRL_MASK);
																							KeyStroke keyGroup = KeyStroke.getKeyStroke(KeyEvent.VK_G,
																											KeyEvent.CTRL_MASK);
																					KeyStroke keyUngroup = KeyStroke.getKeyStroke(KeyEvent.VK_U,
																									KeyEvent.CTRL_MASK);
																			KeyStroke keyBack = KeyStroke.getKeyStroke(KeyEvent.VK_B,
																								KeyEvent.CTRL_MASK);
																	KeyStroke keyFront = KeyStroke.getKeyStroke(KeyEvent.VK_F,
																				KeyEvent.CTRL_MASK);
														KeyStroke keySelectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A,
																				KeyEvent.CTRL_MASK);
										KeyStroke keySelectBackward = KeyStroke.getKeyStroke(KeyEvent.VK_B,
																		KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);
							KeyStroke keySelectForward = KeyStroke.getKeyStroke(KeyEvent.VK_F,
														KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK);

					// Binds each accelerator to the item variable kept when that item was added.
					menuItemOpen.setAccelerator(keyOpen);
											toggleItem.setAccelerator(keySave);
					menuItemPrint.setAccelerator(keyPrint);
					menuItemExit.setAccelerator(keyExit);
					menuItemProperties.setAccelerator(keyProperties);
					menuItemMirror.setAccelerator(keyMirror);
											menuItemDelete.setAccelerator(keyDelete);
					menuItemSelectAll.setAccelerator(keySelectAll);
				menuItemRename.setAccelerator(keyRename);
														menuItemShowValues.setAccelerator(keyShowValues);
				menuItemBranches.setAccelerator(keyBaloonSelectionVert);
				// F5 to F8 on the four multiple-selection items. When a key event's source is the
				// frame itself, KeyHandler also hands these same keys to dispatchFunctionKey.
				recalcProjectItem.setAccelerator(keyRecalculationProject);
				refreshSelectionItem.setAccelerator(keyShowProjectSelection);
				recalcSelectionSauvBaloonItem.setAccelerator(keyMajProjectSelection);
				showSelectionMenuVert.setAccelerator(keyrecalculationSelectVert);
		}

		/**
		 * Makes the save item available. This needs setUpMenus to have run first, because
		 * toggleItem is null before that.
		 */
		public final void enableToggleItem() {

			toggleItem.setEnabled(true);
		}

		/**
		 * Makes the save item unavailable again. It has the same precondition as enableToggleItem.
		 */
		public final void disableToggleItem() {

			toggleItem.setEnabled(false);
		}

		/**
		 * The title names the editor and, when one is open, the diagram file.
		 */
		public final void updateTitle() {
			// The localised editor name, followed by two spaces and the diagram title when
			// DiagramState.title is set. For example, a title "plant1" gives the name plus "
			// plant1", while a null title leaves just the name.
			String s = bundle.getString("Editeur_schem");
			if (DiagramState.title != null)
				s = s + "  " + DiagramState.title;
			setTitle(s);
		}

		public final JGraph getGraph() {
			return _graph;
		}

		/**
		 * Only swaps the reference. The previous canvas stays in _graphPanel, and the mode
		 * listener remains on the old graph.
		 */
		public final void setGraph(JGraph newGraph) {
			_graph = newGraph;
		}

		/**
		 * This accessor and the renderer accessors below forward to the current _graph or its
		 * editor, so they need _graph to be non-null.
		 */
		public final void setGraphModel(GraphModel gm) {
			_graph.setGraphModel(gm);
		}

		public final GraphModel getGraphModel() {
			return _graph.getGraphModel();
		}

		public final void setGraphNodeRenderer(GraphNodeRenderer gnr) {
			_graph.getEditor().setGraphNodeRenderer(gnr);
		}

		public final GraphNodeRenderer getGraphNodeRenderer() {
			return _graph.getEditor().getGraphNodeRenderer();
		}

		public final void setGraphEdgeRenderer(GraphEdgeRenderer ger) {
			_graph.getEditor().setGraphEdgeRenderer(ger);
		}

		public final GraphEdgeRenderer getGraphEdgeRenderer() {
			return _graph.getEditor().getGraphEdgeRenderer();
		}

		/**
		 * Stores the palette and places it at the top of _mainPanel. modeChange later calls
		 * unpressAllButtons on whichever toolbar is stored here.
		 */
		public final void setToolBar(ToolBar newToolbar) {
			_toolbar = newToolbar;
			_mainPanel.add(_toolbar, BorderLayout.NORTH);
		}

		public final ToolBar getToolBar() {
			return _toolbar;
		}

		/**
		 * Puts the menu bar at the top of the content pane rather than in JFrame's own menu bar
		 * slot. getJMenuBar returns this stored field.
		 */
		public final void setJMenuBar(JMenuBar newMenubar) {
			_menubar = newMenubar;
			getContentPane().add(_menubar, BorderLayout.NORTH);
		}

		public final JMenuBar getJMenuBar() {
			return _menubar;
		}

		/**
		 * Showing the frame makes it the GEF global status bar, so status messages sent through
		 * Globals arrive at showStatus.
		 */
		public final void setVisible(boolean visible) {
			super.setVisible(visible);
			if (visible) {
				Globals.setStatusBar(this);
			}
		}

		/**
		 * Cloning yields null instead of a copy, so callers must not rely on clone.
		 */
		public final Object clone() {
			return null;
		}

		/**
		 * Messages are dropped while no status bar exists.
		 */
		public final void showStatus(String s) {
			if (_statusbar != null) {
				_statusbar.setText(s);
			}
		}

		/**
		 * When sticky mode is off and the current mode is ModeSelect, every palette button is
		 * released. After a placement ends, the palette then shows no tool pressed.
		 */
		public final void modeChange(ModeChangeEvent e) {
			if (!Globals.getSticky() && (Globals.mode() instanceof ModeSelect)) {
				_toolbar.unpressAllButtons();
			}
		}

		/**
		 * Called by KeyHandler for key presses on the frame. Each of F5 to F8 runs one action on
		 * the shared DiagramState. The checks use only the key code, so Shift+F5, for example,
		 * still recalculates. Other keys have no effect.
		 */
		static void dispatchFunctionKey(KeyEvent ke) {
			int key = ke.getKeyCode();

			int modifiers = ke.getModifiers();

			// F5 calls DiagramState.project directly, so a project must be set before F5 reaches
			// this method.
			if (key == KeyEvent.VK_F5) {
				DiagramState.project.recalculate();
			}
			// F6 to F8 do nothing while DiagramState.toolbox is null. Each of them acts on the
			// toolbox's current selection.
			if ((key == KeyEvent.VK_F6) && (DiagramState.toolbox != null)) {
				DiagramState.toolbox.updateSelection();
			}

			if ((key == KeyEvent.VK_F7) && (DiagramState.toolbox != null)) {
				DiagramState.toolbox.recalculateSelection();
			}

			if ((key == KeyEvent.VK_F8) && (DiagramState.toolbox != null)) {
				DiagramState.toolbox.showSelection();
			}
		}

	}
