package app.diag;

import app.util.NumericUtils;

/**
 * This class is the command which is involved in the display of the property
 * editor for the diagram itself
 */

public final class CmdDescription extends org.tigris.gef.base.CmdShowProperties
{
	private static java.util.ResourceBundle resources = java.util.ResourceBundle
			.getBundle(
					NumericUtils.bundleBaseName,
          NumericUtils.locale);

	/** The dialog for editing the properties */
	private static PropertiesDialog descriptionDialog;

	// ---- basic operations -------------------------------------------------
	public final void doIt()
	{
		// The title comes from the bundle and fails if the key is missing.
		String dialogTitle = resources.getString("Entrez_descr_schem");
		SchematicFrame frame = DiagramState.editor;
		DiagramModel graph = DiagramState.graphPanel;

		// Each call builds a new dialog and stores it in the static field, replacing any earlier
		// one.
		descriptionDialog = new PropertiesDialog(frame, "", dialogTitle);
		if (descriptionDialog.isVisible())
		{
			descriptionDialog.toFront();
		}
		else
		{
			descriptionDialog.show();
		}
	}

	// ----------------------------------------------------------------------
	public final void undoIt()
	{
		System.out.println("Undo does not make sense for CmdDescr");
	}
}
