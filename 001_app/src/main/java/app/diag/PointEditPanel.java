/*
 * Edits one port of a node in a form with absolutely positioned name, corps and debit fields plus
 * a type label. The constructor loads the fields from the port and applyChanges writes them back.
 * FieldClickListener sends double clicks either to showEditWarning or to openSelectionDialog,
 * which runs a SelectionDialog whose PointDialogListener leaves its answer in savedText.
 */
package app.diag;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import app.corps.SelectionDialog;
import app.util.NumericUtils;

/**
 * This class implements the interactive editor for ports (single points).
 */
public final class PointEditPanel extends JPanel
{

	/**
	 * Both bundles load the same base name and locale; dialogResources is the one shared with
	 * PointDialogListener through getResources.
	 */
	private static java.util.ResourceBundle resources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
					NumericUtils.defaultLocale);

	/** additionnal resources */
	private static java.util.ResourceBundle dialogResources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
					NumericUtils.defaultLocale);

	/**
	 * Package visible so PointDialogListener can read the dialog's selector and result type; a new
	 * dialog replaces it on each double click.
	 */
	SelectionDialog selectionDialog;

	/**
	 * Written by PointDialogListener and copied into corpsField after the dialog; it keeps its
	 * last value, initially empty, when the listener does not set it.
	 */
	String savedText = "";

	private ValdatecPort port;

	private NodeFig node;

	private Font labelFont = new Font("Dialog", 0, 10);

	private java.util.Hashtable lookupTable;

	private javax.swing.JLabel nameLabel;

	JTextField nameField;

	private javax.swing.JLabel corpsLabel;

	JTextField corpsField;

	private JLabel typeLabel;

	private JLabel debitLabel;

	private JTextField debitField;

	public PointEditPanel(JDialog dialog, ValdatecPort p, NodeFig n)
	{
		super();
		long hash = System.currentTimeMillis();
		nameLabel = new javax.swing.JLabel();
		nameField = new javax.swing.JTextField();
		corpsLabel = new javax.swing.JLabel();
		corpsField = new javax.swing.JTextField();
		typeLabel = new javax.swing.JLabel();
		debitLabel = new javax.swing.JLabel();
		debitField = new javax.swing.JTextField();

		port = p;
		node = n;

		setLayout(new PropsGridLayout(4, 4));
		setFont(labelFont);
		lookupTable = new java.util.Hashtable(20);

		java.util.Hashtable checkTable;
		checkTable = new java.util.Hashtable(20);

		java.util.Hashtable radioTable;
		radioTable = new java.util.Hashtable(20);

		java.util.Hashtable listTable;
		listTable = new java.util.Hashtable(20);

		java.util.Hashtable sliderTable;
		sliderTable = new java.util.Hashtable(20);

		// The null layout replaces the grid layout set above, so every component is placed by its
		// own setBounds call.
		setLayout(null);
		setSize(352, 339);

		nameLabel.setText("nom Point");
		add(nameLabel);
		nameLabel.setBounds(24, 36, 108, 24);
		add(nameField);
		nameField.setBounds(156, 36, 156, 24);
		corpsLabel.setText("nom corps");
		add(corpsLabel);
		corpsLabel.setBounds(24, 72, 108, 24);
		add(corpsField);
		corpsField.setBounds(156, 72, 156, 24);
		typeLabel.setText("type");
		add(typeLabel);
		typeLabel.setBounds(24, 0, 240, 24);
		debitLabel.setText("debit");
		// Bounds are set in either case, but the debit label and field are added to the panel only
		// for an enabled node; applyChanges still reads debitField when it is not shown.
		if (n.enabled)
		{
			add(debitLabel);
		}
		debitLabel.setBounds(24, 108, 108, 24);
		if (n.enabled)
		{
			add(debitField);
		}
		debitField.setBounds(156, 108, 156, 24);

		new EmptyActionListener(this);
		FieldClickListener mouseListener = new FieldClickListener(this);
		corpsField.addMouseListener(mouseListener);
		nameField.addMouseListener(mouseListener);

		nameLabel.setText(resources.getString("nom_point"));
		typeLabel.setText(resources.getString("type"));
		corpsLabel.setText(resources.getString("nom_corps"));
		debitLabel.setText(resources.getString("debit"));
		nameField.setText(port.getLabel());
		// The name can be edited only for an enabled port; showEditWarning answers double clicks
		// on the locked field.
		nameField.setEditable(port.enabled);
		corpsField.setText(port.getDetail());
		debitField.setText(port.getScale());
		// The port's node label is used as a bundle key, so a label with no entry makes getString
		// throw MissingResourceException.
		typeLabel.setText(resources.getString(port.getNodeLabel()));

	}

	public final String getTypeLabel()
	{
		return resources.getString(port.getNodeLabel());
	}

	public final void applyChanges()
	{
		port.setLabel(nameField.getText());
		port.setDetail(corpsField.getText());
		port.setScale(debitField.getText());
		// Only an outlet port also renames its node figure; entering P3 on an outlet sets the
		// figure's name text to P3.
		if (port.getNodeLabel().equals("outlet"))
		{
			node.setNameText(nameField.getText());
		}
	}

	// ----------------------------------------------------------------------
	public final Dimension getMinimumSize()
	{
		return new Dimension(100, 100);
	}

	// ----------------------------------------------------------------------
	public final Dimension getPreferredSize()
	{
		return new Dimension(300, 400);
	}

	// ----------------------------------------------------------------------
	public final Dimension getSize()
	{
		return new Dimension(300, 400);
	}

	// ----------------------------------------------------------------------
	public final void addNotify()
	{
		// only once the constructor has set up the panel
		if (lookupTable == null) return;
		super.addNotify();
	}

	final void openSelectionDialog(MouseEvent e)
	{
		Object source = e.getSource();
		int clickCount = e.getClickCount();

		if (clickCount >= 2)
		{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String title = new String(dialogResources.getString("Select_gaz"));

			synchronized (savedText)
			{
				// The current text is captured before the dialog opens so the listener can restore
				// it on cancel. The field is set from savedText after show returns, which picks up
				// the listener's result only if show blocks until the dialog closes.
				String oldText = corpsField.getText();
				selectionDialog = new SelectionDialog(DiagramState.editor,
						title, true, true, DiagramState.project.corpses, false);
				selectionDialog.addListener(new PointDialogListener(this,
						oldText));
				selectionDialog.show();
			}

			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			corpsField.setText(savedText);
		}
	}

	final void showEditWarning(MouseEvent e)
	{
		Object source = e.getSource();
		int clickCount = e.getClickCount();

		// Only double clicks on a non-editable name field show the warning, built from two bundle
		// messages.
		if (clickCount >= 2 && !nameField.isEditable())
		{
			JOptionPane.showMessageDialog(this,
					resources.getString("mess_290")
							+ resources.getString("mess_291"));
		}
	}

	/**
	 * @return Returns the additional resources.
	 */
	static ResourceBundle getResources()
	{
		return dialogResources;
	}
}
