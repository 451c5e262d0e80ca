package app.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Blue, underlined label. A click opens its file through cmd.exe and then runs the registered
 * callbacks.
 */
public final class FileLinkLabel extends JLabel implements MouseListener {
    private Vector listeners;
    private String filePath = "";
    private String text = "";

    static {
        ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
        ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    }

    /**
     * This constructor registers no mouse listener, so clicks do nothing.
     */
    public FileLinkLabel() {
        listeners = new Vector();
    }

    /**
     * Construit un FileLinkLabel a partir d'un label texte et un nom de fichier
     *
     * @param txt
     *         - string texte du label
     * @param file
     *         - string contenant le fichier a ouvrir
     */
    public FileLinkLabel(String txt, String file) {
        super(txt);

        try {
            Color lighter = Color.blue;
            filePath = file;
            text = txt;

            setText(txt);
            setBackground(Color.white);
            setForeground(lighter);

            // chemin relatif au repertoire courant si le fichier s'y trouve
            String base = System.getProperty("user.dir")
                    + System.getProperty("file.separator");

            int pos_rep = -1;
            String repFileSep = "";
            // Turns slashes into backslashes and removes the current-directory prefix. For
            // example, with user.dir C:\app, "C:/app/docs/a.pdf" becomes "docs\a.pdf".
            repFileSep = filePath.replace('/', '\\');
            pos_rep = repFileSep.indexOf(base);

            int pos = base.length();

            if (pos_rep != -1) {
                repFileSep = repFileSep.substring(pos_rep + pos, repFileSep
                        .length());
            }

            // On regarde si le file existe:
            File fileChk = new File(repFileSep);

            // If the file is missing, the constructor throws and no label is made.
            if (!fileChk.exists()) {
                throw new Exception("missing file");
            }

            listeners = new Vector();
            addMouseListener(this);
        } catch (Throwable _th) {
            // The return type lets this read as a throw statement, so the compiler treats the
            // branch as ending.
            throw rethrow(_th);
        }
    }

    /**
     * Component.toString() puts this text between '[' and ']'. The call also turns the link
     * magenta.
     */
    public final String paramString() {
        setForeground(new Color(255, 0, 255));
        validate();

        return (filePath + " " + text);
    }

    /**
     * Method designed to "underline" the label
     *
     * @param graphics
     *         - contexte graphique Graphics a modifier
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);

        // Underline drawn at font height + 8 pixels, as wide as the label text.
        graphics.drawLine(0, graphics.getFontMetrics(graphics.getFont())
                .getHeight() + 8, graphics.getFontMetrics(graphics.getFont())
                .stringWidth(text), graphics.getFontMetrics(graphics.getFont())
                .getHeight() + 8);
    }

    /**
     * Method designed to add a call back
     *
     * @param cb
     *         - ActionCallback
     */
    public final void addCallback(ActionCallback cb) {
        // Callbacks run in the order added. Adding one twice makes it run twice.
        listeners.addElement(cb);
    }

    /**
     * some internal functions which run call back
     */
    private void runCallbacks() {
        for (int i = 0; i < listeners.size(); ++i) {
            ActionCallback ac = (ActionCallback) listeners.elementAt(i);
            ac.onAction();
        }
    }

    /**
     * Set cursor over the label
     *
     * @param e
     *         - MouseEvent contexte
     */
    public final void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Set standard cursor
     *
     * @param e
     *         - MouseEvent contexte
     */
    public final void mouseExited(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Ouvre le fichier via "cmd.exe /c" avec l'application associee par le
     * systeme, puis lance les callbacks
     *
     * @param e
     *         - MouseEvent contexte
     */
    public final void mouseClicked(MouseEvent e) {
        // toString() passe par paramString(), qui change la couleur du lien
        int indice = 0;
        int dernier = 0;
        String elemAnim = e.getSource().toString();
        indice = elemAnim.indexOf('[');
        dernier = elemAnim.indexOf(']');
        elemAnim = elemAnim.substring(indice + 1, dernier);
        dernier = elemAnim.indexOf(' ');
        elemAnim.substring(0, dernier);
        elemAnim.substring(dernier + 1);

        String base = System.getProperty("user.dir")
                + System.getProperty("file.separator");

        int pos_rep = -1;
        String repFileSep = "";
        // Same relative-path step as in the constructor.
        repFileSep = filePath.replace('/', '\\');

        try {
            pos_rep = repFileSep.indexOf(base);

            int pos = base.length();

            if (pos_rep != -1) {
                repFileSep = repFileSep.substring(pos_rep + pos, repFileSep
                        .length());
            }

            // cmd.exe /c opens the file with its associated application. The path is passed as
            // one argument, so a path with spaces reaches cmd.exe whole.
            Runtime.getRuntime().exec(new String[] { "cmd.exe", "/c", "start", "\"\"", repFileSep });
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Runs even when the launch failed.
        runCallbacks();
    }

    public final void mousePressed(MouseEvent e) {
    }

    public final void mouseReleased(MouseEvent e) {
    }

    // rethrows any Throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
