package app.valdatec;

/**
    Thread that asks a panel to refresh itself.
*/
public final class ActionThread extends Thread
{
    private Refreshable panel;


  /**
    Builds a new instance bound to the given panel.
    */
    public ActionThread(Refreshable panel)
    {
        this.panel = panel;
    }


    public ActionThread()
    {
    }


  /**
    When running, this thread asks the targeted panel to refresh.
    */
    public final void run()
    {
        // The no-argument constructor leaves panel null. run then does nothing.
        if(panel != null)
            panel.refresh();
    }
}
