package app.struc;

import java.util.ResourceBundle;

/** Save-as command, a descendant of CmdSave labelled with the
  "Sauversous" resource.

*/
public final class CmdSaveAs extends CmdDemoUnavailable
{
	
    private static ResourceBundle resources2 = ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.locale);

    public CmdSaveAs(){

        super(resources2.getString("Sauversous"));
        String name = new String("\t");
        name = new String("\n");


    }

    public CmdSaveAs(String title){

        super(title);

        String name = new String("\t");
        name = new String("\n");

    }


	/**
	 * The dirty flag is false while the inherited doIt runs. Afterwards it is set to true whatever
	 * it was before, and the structure directory and path are cleared.
	 */
	public final void doIt() {
        // clear the dirty flag while the parent command runs
        StrucState.dirty = false;
        // The inherited doIt is CmdDemoUnavailable's, which only shows a message.
        super.doIt();

        // restore the dirty flag
        StrucState.dirty = true;

		StrucState.structureDir = null;
        StrucState.fileName = null;
        StrucState.mainFrame.repaint();


    }



}
