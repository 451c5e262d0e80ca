package app.struc;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
* Hides the window when it is closed.
*/

final class FrameCloseAdapter extends WindowAdapter {

    /** The frame to be hidden */
	private StructEditFrame frame;
	
	/**
	 * Class constructor
	 * @param f  The frame to be hidden
	*/

	FrameCloseAdapter(StructEditFrame f) {

		frame = f;
	}

	/** 
	 * Hides the window
	 * @param event  The event that caused this method to be called
	*/
	public void windowClosing(WindowEvent event) {
		
		// The close operation is set before returning, since JFrame applies it after listeners
		// run. The frame is only hidden and can be shown again.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setVisible(false);
	}
}
