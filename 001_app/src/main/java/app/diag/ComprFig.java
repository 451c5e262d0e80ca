/*
 * Draws a compressor node as a closed trapezoid with a blue inlet port and a green outlet port,
 * which setOwner binds to a ComprNode. positionPorts redraws the outline around the figure's
 * centre. When flipped, it mirrors the shape and swaps the port positions, so the inlet always
 * sits on the wide side.
 */
package app.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

import org.tigris.gef.presentation.FigPoly;
import org.tigris.gef.presentation.FigRect;

public final class ComprFig extends NodeFig
{

	private int xPoints[];
	private int yPoints[];

	public ComprFig()
	{
		// The fifth point repeats the first to close the outline; the left edge spans 60 pixels
		// (-30 to 30) and the right edge 20 (10 to -10).
		xPoints = (new int[] {
			-20, -20, 20, 20, -20
		});
		yPoints = (new int[] {
			-30, 30, 10, -10, -30
		});
		super.body = new FigPoly(Color.black, Color.white);
		Polygon polygon = new Polygon(xPoints, yPoints, 5);
		((FigPoly) super.body).setPolygon(polygon);
		super.leftPort = new FigRect(-20, -4, 8, 8, Color.black, Color.blue);
		super.topPort = new FigRect(13, -4, 8, 8, Color.black, Color.green);
		super.label.setLocation(0, 32);
		super.nameLabel.setLocation(22, -30);
		addFig(super.body);
		addFig(super.leftPort);
		addFig(super.topPort);
		Dimension dimension = new Dimension(40, 60);
	}

	public final void positionPorts(boolean flag)
	{
		Point point = getLocation();
		Dimension dimension = getSize();
		int i = point.x + dimension.width / 2;
		// For size (40,60) at (0,0): i=20 and j=24, so the wide edge runs from y=-6 to 54 at x=0.
		int j = (point.y + dimension.height / 2) - 6;
		if (!flag)
		{
			super.flipped = false;
			int xs[] = {
				i - 20, i - 20, i + 20, i + 20, i - 20
			};
			int ys[] = {
				j - 30, j + 30, j + 10, j - 10, j - 30
			};
			Polygon polygon = new Polygon(xs, ys, 5);
			((FigPoly) super.body).setPolygon(polygon);
			super.leftPort.setLocation(i - 20, j - 4);
			super.topPort.setLocation(i + 13, j - 4);
			super.nameLabel.setLocation(i + 22, j - 35);
		} else
		{
			super.flipped = true;
			int xs[] = {
				i - 20, i - 20, i + 20, i + 20, i - 20
			};
			// The x values are kept and the y values reordered, so the 60-pixel edge moves to i+20
			// and the 20-pixel edge to i-20, matching the inlet's move to i+13.
			int ys[] = {
				j + 10, j - 10, j - 30, j + 30, j + 10
			};
			Polygon polygon = new Polygon(xs, ys, 5);
			((FigPoly) super.body).setPolygon(polygon);
			super.leftPort.setLocation(i + 13, j - 4);
			super.topPort.setLocation(i - 20, j - 4);
			super.nameLabel.setLocation(i - 30, j - 35);
		}
	}

	public final void setOwner(Object obj)
	{
		super.setOwner(obj);
		if (!(obj instanceof ComprNode))
			return;
		ComprNode comprnode = (ComprNode) obj;
		super.label.setText((new StringBuffer()).append(comprnode.getSerial()).toString());
		bindPort(comprnode.inletPort, super.leftPort);
		bindPort(comprnode.outletPort, super.topPort);
	}
}
