/*
 * Mouse adapter that discards its panel argument and ignores every click.
 */
package thermo.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseClickAdapter extends MouseAdapter
{
  MouseClickAdapter(ValueEditorPanel panel){}
  public final void mouseClicked(MouseEvent event) {}
}

/* vim: set ts=8: */
