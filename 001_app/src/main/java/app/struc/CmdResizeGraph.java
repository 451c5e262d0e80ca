package app.struc;

import org.tigris.gef.base.Cmd;

/** Command to Resize the Graph using the PanelSizeFrame
*
*/
public final class CmdResizeGraph extends Cmd
{
	/**
	 * This stays null when the default constructor is used, and that null is then passed to
	 * PanelSizeFrame.
	 */
	private String title;

	/** Default constructor */
	public CmdResizeGraph() {
		super("Resize Graph");
	}

	/**
	 * The same title names both the command and the resize frame.
	 */
	public CmdResizeGraph(String title) {
		super(title);

		this.title = title;
	}

	/** Executes the command
	*
	*/
	public final void doIt() {
		// create a new graph size frame
		PanelSizeFrame graphResize = new PanelSizeFrame(title);
		// show it
		graphResize.setVisible(true);
	}

	public final void undoIt() {
		System.out.println("Undo does not make sense for CmdResizeGraph");
	}
}
