package app.struc;

import org.tigris.gef.base.Cmd;

/** Command to exit the application.
*
*/
public final class CmdExit extends Cmd
{
	public CmdExit()
	{
	    super("Exit");
	}



    /**
     * This only hides the main frame. Nothing else is stopped or released here.
     */
    public final void doIt()
    {
		// simply hide the main frame
		StrucState.mainFrame.setVisible(false);
	}

    public final void undoIt() {
         System.out.println("Undo does not make sense for CmdExit");
     }

}
