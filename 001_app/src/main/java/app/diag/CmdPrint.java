/*
 * Prints the current diagram as a single page. doIt shows the wait cursor, hides the grid layer,
 * lets the user choose a printer, and prints with this object as the Printable. print scales the
 * graphics by the diagram zoom and draws the editor. The grid and the cursor are restored
 * afterwards, also when printing throws.
 */
package app.diag;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerGrid;

public final class CmdPrint extends org.tigris.gef.base.Cmd implements
		java.awt.print.Printable
{

	public CmdPrint()
	{
		super("Print...");
	}

	public CmdPrint(String printStr)
	{
		super(printStr);
	}

	public final void doIt()
	{
		((Window) DiagramState.editor)
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Editor curEditor = Globals.curEditor();
		// The layer named Grid must exist and be a LayerGrid, or the cast or the hide call fails
		// before printing starts.
		Layer lay =
				((LayerGrid) curEditor.getLayerManager().findLayerNamed("Grid"));
		lay.setHidden(true);

		PrinterJob prnJob = PrinterJob.getPrinterJob();
		boolean printOk = prnJob.printDialog();
		prnJob.setPrintable(this);
		prnJob.setJobName("ThermoptimPrint");
		try
		{
			if (prnJob != null && printOk)
			{
				prnJob.print();
				Globals.showStatus("Printing finished");
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in Printing:" + e);
			Globals.showStatus("Error in Printing: " + e);
		}

		lay.setHidden(false);

		((Window) DiagramState.editor)
				.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public final int print(java.awt.Graphics gr, PageFormat pg, int pageNumber)
	{
		Editor curEditor = Globals.curEditor();
		// Only page index 0 exists; any later index ends the job.
		if (pageNumber > 0)
		{
			return (NO_SUCH_PAGE);
		}
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) gr;
		g2.scale(DiagramState.zoomX, DiagramState.zoomY);
		curEditor.print(gr);
		return Printable.PAGE_EXISTS;
	}

	public final void undoIt()
	{
		System.out.println("Undo does not make sense for CmdPrint");
	}

} /* end class CmdPrint */
