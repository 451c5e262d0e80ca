package app.corps;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.tree.DefaultMutableTreeNode;

import app.util.NumericUtils;

/**
 * Dialog that allows the selection of a substance. The dialogue must be synchronized with a <code>ActionListener</code> that
 * treats the returned value (depending on the selected object, the identifier will change). When the dialog is dropped, the
 * selected node it stored in a variable that is referenced within the treatment action.
 */
public final class SelectionDialog extends JDialog {

	/**
	 * updateSelection matches tree node text against strings from this bundle, so those node
	 * labels must use the same wording and locale.
	 */
	private static ResourceBundle messageBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
	private static ResourceBundle treeBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

	/**
	 * Creates a modal selection dialog (box). The dependency between the dialog and the <CODE>Frame</CODE> passed as a parameter
	 * to this constructor is automatically handled by the <CODE>JDialog.JDialog()</CODE> constructor.
	 * 
	 * @param frame is the parent frame of this dialog.
	 * @param labelText is not used.
	 */
	public SelectionDialog(Frame frame, String labelText, boolean pure, boolean gaz, Vector s) {
		// Reaches the full constructor through the private String[] overload with the delete
		// button shown.
		this(frame, (String[])null, pure, gaz, s, true);
	}

	public SelectionDialog(Frame frame, String labelText, boolean pure, boolean gaz, Vector s, boolean delete) {
		this(frame, (String[])null, pure, gaz, s, delete);
	}

	private SelectionDialog(Frame frame, String[] labels, boolean pure, boolean gaz, Vector s, boolean delete) {
		// The message always comes from the bundle key "Message", and froz is always true.
		this(frame, messageBundle.getString("Message"), pure, gaz, true, s, delete);
	}

	/**
	 * Creates a modal selection dialog (box). The dependency between the dialog and the <CODE>Frame</CODE> passed
	 * as a parameter to this constructor is automatically handled by the <CODE>JDialog.JDialog()</CODE> constructor.
	 * 
	 * @param frame is the parent frame of this dialog.
	 * @param message is the message displayed to the user.
	 */
	private SelectionDialog(Frame frame, String message, boolean pure, boolean gaz, boolean froz, Vector s, boolean delete) {
		// The dialog is modal, so showing it blocks the caller until it is disposed.
		super(frame, messageBundle.getString("Message"), true);
		parentFrame = frame;
		// The title-bar close button does nothing; the dialog closes only through OK or Cancel,
		// which run DialogOkListener.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The font scales with screen width: 1920 px gives 1920/66.66 = 28.8, which is truncated
		// to 28 pt.
		int fontSize = (int)(screenSize.width / 66.66);
		Font font = new Font("sansserif", Font.PLAIN, fontSize);
		getContentPane().setFont(font);

		getContentPane().setLayout(new BorderLayout(15, 15));

		// message label
		JLabel titleLabel = new JLabel(message);
		getContentPane().add("North", titleLabel);

		// Central panel holding the substance tree
		DialogOkListener dialogOkListener = new DialogOkListener(this);
		JPanel centreContent = new JPanel();
		centreContent.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		// The second tree-panel flag is false only when both pure and gaz are false.
		if ((gaz == false) && (pure == false)) {
			selector = new SubstanceTreePanel(pure, false, gaz, true, s);
		} else {
			selector = new SubstanceTreePanel(pure, true, gaz, true, s);
		}
		centreContent.add(selector.panel);
		getContentPane().add("Center", centreContent);

		JPanel southContent = new JPanel();
		southContent.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
		// OK button
		JButton okBouton = new javax.swing.JButton("OK");
		okBouton.setActionCommand("OK_Message");
		okBouton.addActionListener(dialogOkListener);
		southContent.add(okBouton);

		// Delete button
		JButton deleteButton = new javax.swing.JButton(messageBundle.getString("Suppr"));
		deleteButton.setActionCommand("Supprimer");
		// The listener is attached even when the button is left out of the panel.
		DeleteListener dlistener = new DeleteListener(this);
		deleteButton.addActionListener(dlistener);
		if (delete) {
			southContent.add(deleteButton);
		}

		// Cancel button
		JButton cancelButton = new javax.swing.JButton(messageBundle.getString("Annuler"));
		cancelButton.setActionCommand("Annuler");
		// Share the same Listener interface to close the dialog
		cancelButton.addActionListener(dialogOkListener);
		southContent.add(cancelButton);

		getContentPane().add("South", southContent);

		// The default button will be the ok button
		JRootPane rootPane = getRootPane();
		rootPane.setDefaultButton(okBouton);

		pack();
	}

	public final void addListener(ActionListener listener) {
		// AWTEventMulticaster chains listeners and accepts a null start, so each added listener
		// receives every forwarded event.
		this.listener = AWTEventMulticaster.add(this.listener, listener);
	}

	public final void updateSelection() {
		// Reads the current tree selection, or null when nothing is selected.
		selector.selectedNode = (DefaultMutableTreeNode)((selector.tree.getSelectionPath() != null) ? selector.tree
				.getSelectionPath().getLastPathComponent() : null);
		result_type = 0; // défaut

		// The category is taken from the parent of the selection, or from the root when nothing is
		// selected.
		if (selector.selectedNode != null) {
			selector.lastNode = (DefaultMutableTreeNode)selector.selectedNode.getParent();
		} else
			selector.lastNode = (DefaultMutableTreeNode)selector.treeModel.getRoot();

		if (selector.selectedNode == null) {
			selector.treeModel.getChildCount(selector.lastNode);
		} else {
			selector.lastNode.getIndex(selector.selectedNode);
		}
		if (NumericUtils.debugMode) {
		}

		// if the parent node is the protected compound gases node
		if (selector.lastNode.toString().equals(treeBundle.getString("Gaz_composes_prot"))) { // Mélange

			nonProtected = false;
			result_type = 4;
		} // if the parent node is the unprotected compound gases node
		 else if (selector.lastNode.toString().equals(treeBundle.getString("Gaz_composes_nonprot"))) { // Mélange

			nonProtected = true;
			result_type = 4;
		} // if the parent node is the condensable vapours node
		 else if (selector.lastNode.toString().equals(treeBundle.getString("Vapeurs_condensables"))) { // condensable

			nonProtected = false;
			result_type = 2;

			// WATER substance
			if (selector.selectedNode.toString().equals(treeBundle.getString("eau"))) {
				result_type = 1;
			}
		} // if the parent node is the pure gases node
		 else if (selector.lastNode.toString().equals(treeBundle.getString("Gaz_purs"))) { // ideal gaz

			nonProtected = false;
			result_type = 3;
		} // if the parent node is the external substances node
		 else if (selector.lastNode.toString().equals(treeBundle.getString("Corps_externes"))) { // ext

			nonProtected = false;
			result_type = 5;
		} // if the parent node is the external mixtures node
		 else if (selector.lastNode.toString().equals(treeBundle.getString("Mel_externes"))) { // Mélange

			nonProtected = true;
			result_type = 6;
		} else {
			nonProtected = false;
		}
	}

	public final void deleteSelected() {
		// Recomputes the selection so the deletion acts on what is selected at the moment of the
		// click.
		updateSelection();
		// Only nodes under the unprotected compound gases or external mixtures set nonProtected,
		// so only those can be deleted.
		if (nonProtected) { // Corps dispnibles à la supression
			boolean isOk = NumericUtils.confirmDialog(NumericUtils.mainFrame, messageBundle.getString("Suppr"), messageBundle.getString("Annuler"), messageBundle
					.getString("ATTENTION"), messageBundle.getString("Conf_suppr_gaz"));
			if (isOk) { // Confirmation de la suppression
				CorpsLibrary corpsLibrary = new CorpsLibrary();
				if (result_type == 4) {
					// The name is removed from both maps and the names are refreshed before
					// saving, so the written file no longer contains it.
					corpsLibrary.allCorps.remove(selector.selectedNode.toString());
					corpsLibrary.composedCorps.remove(selector.selectedNode.toString());
					corpsLibrary.refreshNames();
					corpsLibrary.saveComposedFile(corpsLibrary.file);
				} // de result_type==4
				else if (result_type == 6) {
					corpsLibrary.mixtures.remove(selector.selectedNode.toString());
					corpsLibrary.refreshNames();
					corpsLibrary.saveMixtureFile(corpsLibrary.mixtureFile);
				} // de result_type==6
				// The tree node is removed only after the library file has been written.
				selector.treeModel.removeNodeFromParent(selector.selectedNode);
			} // de isOk
		} // de nonProtected
		else {
			JOptionPane.showMessageDialog(parentFrame, treeBundle.getString("Cliquez_gaz_nonprot"));
		}
	}

	public SubstanceTreePanel selector;
	protected ActionListener listener = null;
	/**
	 * Read by the registered listener after the dialog closes to decide how to handle the selected
	 * node.
	 */
	public int result_type;
	private boolean nonProtected;
	private Frame parentFrame;
}
