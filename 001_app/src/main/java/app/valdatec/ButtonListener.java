/*
 * Handles the buttons of a design frame. Quit disposes the frame. Previous and next hide the
 * current frame and show its neighbour from the extras vector of the main Projet.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.util.NumericUtils;

final class ButtonListener implements ActionListener {
	private DesignFrame frame;

	ButtonListener(DesignFrame adaptee)
	{
		frame = adaptee;
	}

	public final void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == frame.designButton)
			return;
		else if(object == frame.quitButton)
		{
			frame.dispose();
			return;
		}
		else if(object == frame.previousButton)
		{
			DesignFrame designFrame = frame;

			Projet projet = (Projet)NumericUtils.mainFrame;

			DesignFrame argIn = designFrame;
			Projet arg = projet;


			int i = argIn.index; DesignFrame tmpFrame;

			// From index 0 nothing happens; from index 2 the frame at index 1 is shown and given
			// its own index.
			if(i > 0)
			{
				argIn.dispose();
				tmpFrame = (DesignFrame)arg.extras.elementAt(i-1);
				tmpFrame.index = i-1;
				tmpFrame.setVisible(true);
			}

			return;
		}
		else if(object == frame.nextButton)
		{
			DesignFrame aFrame = frame;
			Projet projet = (Projet)NumericUtils.mainFrame;
			DesignFrame argIn = aFrame;
			Projet arg = projet;

			int i = argIn.index;
			DesignFrame tmpFrame;
			// The last frame has no successor: with three frames, index 1 moves to 2, but index 2
			// stays put.
			if(i < arg.extras.size()  - 1)
			{
				argIn.dispose();
				tmpFrame = (DesignFrame)arg.extras.elementAt(i+1);
				tmpFrame.index = i+1;
				tmpFrame.setVisible(true);
			}
		}
	}
}
