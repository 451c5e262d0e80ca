/*
 * Forwards mouse presses on the chapter tree to the dialog's double-click handler. It reaches the
 * dialog through ChapterTree.getDialog because the dialog field is private, and it ignores presses
 * from other sources.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeMouseListener2 extends MouseAdapter
{
    private ChapterTree owner;

    TreeMouseListener2( ChapterTree tree)
    {
        owner = tree;
    }

    public final void mousePressed( MouseEvent mouseevent)
    {
        Object obj = mouseevent.getSource();
        if( obj == owner.tree)
            ChapterTree.getDialog( owner).handleDoubleClick( mouseevent);
    }
}
