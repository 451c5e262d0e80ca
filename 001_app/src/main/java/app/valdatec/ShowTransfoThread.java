/*
 * Thread whose run calls iterate on the frame given to its constructor, and does nothing when
 * built without one.
 */
package app.valdatec;

import rg.valdatec.gui.PinchFrame;

public final class ShowTransfoThread extends Thread
{
    private PinchFrame frame;


    public ShowTransfoThread()
    {
    }


    public ShowTransfoThread(PinchFrame proc)
    {
        frame = proc;
    }


    public final void run()
    {
        if(frame != null)
            frame.iterate();
    }
}
