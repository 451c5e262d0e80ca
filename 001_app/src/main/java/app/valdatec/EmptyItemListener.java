/*
 * Item listener that ignores its frame argument and does nothing on any item state change.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EmptyItemListener implements ItemListener
{
    EmptyItemListener(ImportExportFrame importexportframe)
    {
    }

    public final void itemStateChanged(ItemEvent itemevent)
    {
    }
}
