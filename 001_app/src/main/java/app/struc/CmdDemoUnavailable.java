package app.struc;

import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CmdDemoUnavailable extends CmdSave
{

    public CmdDemoUnavailable() {super();}
    public CmdDemoUnavailable(String name){super(name);}

    /** Executes this command */
	public void doIt() {
        // Let the user know that this feature isn't supported in the demo version
        String message = "This feature is not available in the demo version.";
        // The English text above is kept when the bundle has no "not_avail_demo" key.
        try {
            message = resources.getString("not_avail_demo");
		}
		catch(MissingResourceException e) {
		}
        // The message's parent is a new, never-shown frame rather than the main frame.
        JFrame pane=new JFrame();
        JOptionPane.showMessageDialog(pane, message);
	}
}
