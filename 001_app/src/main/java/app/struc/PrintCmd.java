/*
 * Prints the current editor's diagram as a single page through the Java print API, with this class
 * acting as both the command and the Printable. doIt shows a wait cursor, lets the user confirm in
 * the print dialog, then runs the job. The job calls print back for each page. Cancelling returns
 * early after restoring the default cursor.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

public final class PrintCmd extends Cmd implements Printable {
    public PrintCmd() {
        super("Print...");
    }

    public PrintCmd(String str) {
        super(str);
    }

    public final void doIt() {
        PrinterJob print;
        ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // printDialog returns false when the user cancels the dialog.
        if (!(print = PrinterJob.getPrinterJob()).printDialog()) {
            ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        print.setPrintable(this);
        print.setJobName("ThermoptimPrint");
        if (print != null) {
            try {
                // Any failure is caught and reported on stdout and the status line, so the default
                // cursor is still restored below.
                print.print();
                Globals.showStatus("Printing finished");
            } catch (Exception ex) {
                System.out.println("Error in Printing:" + ex);
                Globals.showStatus("Error in Printing:" + ex);
            }
        }
        ((Window)StrucState.mainFrame).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public final int print(Graphics graphics, PageFormat format, int pageIndex) {
        Editor editor = Globals.curEditor();
        // Only page index 0 exists, so the diagram is never split over pages; for example a
        // request for page 1 gets NO_SUCH_PAGE and the job ends.
        if (pageIndex > 0)
            return Printable.NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) graphics;
        // Horizontal scale is zoomX and vertical scale is zoomY. The editor draws into the
        // same scaled graphics.
        g2.scale(StrucState.zoomX, StrucState.zoomY);
        editor.print(graphics);
        return Printable.PAGE_EXISTS;
    }

    public final void undoIt() {
        System.out.println("Undo does not make sense for CmdPrint");
    }
}
