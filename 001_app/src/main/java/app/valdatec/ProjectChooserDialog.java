/*
 * A modal dialog where the user picks an entry from a library and then opens its project and
 * schema. The public constructor reads Loadlib.ini from the user directory: its first line is a
 * quoted base directory and its second a quoted descriptor file name. It then passes the
 * descriptor to ChapterTree, which fills the package-visible fields chapters, exercises, rows,
 * indexByName, title and restoreState and installs the tree. Selecting in the tree sets
 * selectedIndex; the open button or a double click then runs openSelection, which loads the
 * project from base/proj and the schema from base/schema and disposes the dialog.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.tigris.gef.base.Globals;

import app.diag.DiagramState;
import app.diag.OpenCmd;

public final class ProjectChooserDialog extends JDialog
{
    /**
     * Also used by ChapterTree to build its error message.
     */
    protected static ResourceBundle bundle = 
        ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.defaultLocale);
    private ProjetDemo project;
    /**
     * Four rows indexed by placement column: 0 is the entry name, 1 the project file name, 2 the
     * schema file name and 3 the description text; filled by ChapterTree.buildTree.
     */
    String[][] rows;
    /**
     * Column of the selected entry, or -1 for none; it holds Java's default 0 until
     * ChapterTree.valueChanged first sets it.
     */
    int selectedIndex;
    /**
     * Holds the Loadlib.ini reader first, then the descriptor reader.
     */
    private BufferedReader reader;
    /**
     * Taken from the first line of Loadlib.ini and prefixed with the user directory path.
     */
    private String baseDir;
    String fileName;
    String title;
    Vector chapters;
    Vector exercises;
    /**
     * Maps an entry name to its column in rows.
     */
    Hashtable indexByName = new Hashtable();
    /**
     * Read from the descriptor header. When true, openSelection points the project's image
     * directory at the user proj folder, disables its save item and restores the previous diagram
     * path after opening the schema.
     */
    boolean restoreState = true;

    /**
     * Lays out children with absolute bounds in a 541x440 window, which addNotify later shifts by
     * the window insets; the button, label and title texts set here are replaced by bundle strings
     * at the end.
     */
    private ProjectChooserDialog(Frame frame)
    {
        super(frame,
              "title",
              true);
        getContentPane().setLayout(null);
        setSize(541,440);
        setVisible(false);
        descLabel.setText("project description");
        getContentPane().add(descLabel);
        descLabel.setBounds(0,240,336,24);
        cancelButton.setText("Cancel");
        // ButtonActionListener3 compares event sources, not action commands, so these command
        // strings have no effect on it.
        cancelButton.setActionCommand("connexions");
        getContentPane().add(cancelButton);
        cancelButton.setForeground(Color.black);
        cancelButton.setBounds(336,384,96,24);
        openButton.setText("open");
        openButton.setActionCommand("open");
        getContentPane().add(openButton);
        openButton.setBounds(108,384,108,24);
        treePanel.setLayout( null);
        getContentPane().add(treePanel);
        treePanel.setBounds(0,0,528,240);
        scrollPane.setOpaque(true);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(0,264,528,108);
        scrollPane.getViewport().add(descArea);
        descArea.setBounds(0,0,525,105);
        addWindowListener(new WindowCloseListener4( this));
        ButtonActionListener3 buttonListener = new ButtonActionListener3( this);
        cancelButton.addActionListener(buttonListener);
        openButton.addActionListener(buttonListener);
        chapters = new Vector();
        exercises = new Vector();
        cancelButton.setText( bundle.getString("Fermer"));
        openButton.setText( bundle.getString("Ouvrir"));
        setTitle( bundle.getString("LibLivre"));
        descLabel.setText( bundle.getString("Descr_proj"));
        descArea.setLineWrap( true);
        descArea.setWrapStyleWord( true);
        new TextFileFilter( this);
    }

    public ProjectChooserDialog(ProjetDemo project)
    {
        // The project is cast to Frame and serves as the modal owner.
        this((Frame)project);
        this.project = project;
        try
        {
            // A missing Loadlib.ini ends up in the outermost catch.
            File parameterFile = new File( app.util.NumericUtils.userDirPath + File.separator, "Loadlib.ini");
            FileReader fileReader = new FileReader( parameterFile);
            try
            {
                reader = new BufferedReader( fileReader);
                String line = reader.readLine();
                // Splitting on double quotes makes a quoted line such as "lib" yield lib, so
                // baseDir becomes userDirPath/lib; an unquoted line is taken whole.
                StringTokenizer tokenizer = new StringTokenizer( line, "\"");
                if( tokenizer.hasMoreTokens())
                {
                     baseDir = tokenizer.nextToken();
                    baseDir = app.util.NumericUtils.userDirPath + File.separator + baseDir;
                }
                // The second line names the descriptor file inside baseDir.
                line = reader.readLine();
                tokenizer = new StringTokenizer( line, "\"");
                if( tokenizer.hasMoreTokens())
                {
                    fileName = tokenizer.nextToken();
                }
                try
                {
                    File descriptorFile = new File( baseDir + File.separator + fileName);
                    FileReader dfileReader = new FileReader( descriptorFile);
                    reader = new BufferedReader( dfileReader);
                    try
                    {
                        // ChapterTree reads the descriptor and installs its tree in treePanel; the
                        // instance itself is not kept, only the tree and the listeners it
                        // attached.
                        new ChapterTree( this, reader);
                    }
                    finally
                    {
                        reader.close();
                    }
                    fileReader.close();
                }
                catch( FileNotFoundException fe)
                {
                        // A missing descriptor is reported with its full path, and the dialog is
                        // still built, with an empty tree panel.
                        fe.printStackTrace();
                        JOptionPane.showMessageDialog(
                            this,
                            bundle.getString("Le_fichier") + baseDir 
                            + File.separator + fileName + bundle.getString("mess_54"));
                }
            }
            catch( Exception ie)
            {
                // Any other failure, such as Loadlib.ini having fewer than two lines, is reported
                // as an unreadable Loadlib.ini.
                JOptionPane.showMessageDialog(
                            this,
                            bundle.getString("Le_fichier") + "Loadlib.ini" + bundle.getString("mess_54b"));
            }
            finally
            {
                try
                {
                    fileReader.close();
                }
                catch( IOException ce)
                {
                }
            }
        }
        catch( FileNotFoundException fe)
        {
                // Reached when Loadlib.ini itself cannot be opened.
                JOptionPane.showMessageDialog(
                            this,
                            bundle.getString("Le_fichier") + "Loadlib.ini" + bundle.getString("mess_54"));
        }
        // The close box is handled by WindowCloseListener4, which disposes the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // do nothing on send a windowClosing event
    }

    public final void setVisible(boolean visible)
    {
        // Each time it is shown, the dialog moves to the fixed screen point 50,50.
        if (visible)
            setLocation(50, 50);
        super.setVisible(visible);
    }

    /**
     * The size is read before super.addNotify because insets are known only once the native peer
     * exists. The window then grows by the insets, and each content component moves right and down
     * by the left and top insets; for example, insets of 30 at the top and 4 on the other sides
     * turn 541x440 into 549x474. insetsApplied stops a later addNotify from growing it again.
     */
    public final void addNotify()
    {
        Dimension size = getSize();
        super.addNotify();

        if (insetsApplied)
            return;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point point = components[i].getLocation();
            point.translate(insets.left, insets.top);
            components[i].setLocation(point);
        }

        insetsApplied = true;
    }

    private boolean insetsApplied = false;
    private JLabel descLabel = new JLabel();
    JButton cancelButton = new JButton();
    JButton openButton = new JButton();
    JPanel treePanel = new JPanel();
    private JScrollPane scrollPane = new JScrollPane();
    JTextArea descArea = new JTextArea();

    static
    {
        ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.defaultLocale);
    }

    final void open()
    {
        openSelection();
    }

    private void openSelection()
    {
        // The wait cursor stays on until the dialog has been disposed at the end.
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));
        String exName;
        String exTitle;
        // With no entry selected, nothing is opened and the dialog just closes.
        if( selectedIndex != -1)
        {
            exName = rows[1][selectedIndex];
            exTitle = rows[2][selectedIndex];
            String saveDir = app.util.NumericUtils.userDir + File.separator + "proj";
            // An empty project name is reported instead of loaded; the schema step below runs
            // either way.
            if( !exName.trim().equals(""))
            {
                // The project file comes from baseDir/proj, while saveDir points at the user
                // directory's proj folder.
                File file = new File( baseDir + File.separator + "proj", exName.trim());
                project.setVisible( true);
                project.loadProject( false, file);
                if( restoreState)
                {
                    project.imageDirectory = saveDir;
                    project.saveMenuItem.setEnabled(false);
                }
                // recalculate is called only when the loaded project reports that it is ready.
                if( project.ready)
                    project.recalculate();
            }
            else
                JOptionPane.showMessageDialog(
                    this,
                    bundle.getString("Le_fichier") + exName + bundle.getString("mess_54"));
            if( !exTitle.trim().equals(""))
            {
                File schemaFile = new File( baseDir + File.separator + "schema", exTitle.trim());
                // The previous diagram path is kept so it can be put back when restoreState is
                // true.
                String oldPath = DiagramState.fileName;
                Globals.setLastDirectory(baseDir + File.separator + "schema" + File.separator);
                OpenCmd openCmd = new OpenCmd();
                // readOnly is set before doIt and cleared afterward in every case; fileName and
                // title give the schema folder and file name.
                DiagramState.readOnly = true;
                DiagramState.fileName = baseDir + File.separator + "schema" + File.separator;
                DiagramState.title = schemaFile.getName();
                openCmd.doIt();
                if( restoreState)
                {
                    DiagramState.fileName = oldPath;
                    Globals.setLastDirectory( oldPath);
                    DiagramState.editor.repaint();
                }
                DiagramState.readOnly = false;
                DiagramState.editor.setVisible( true);
            }
            else
                JOptionPane.showMessageDialog(
                    this,
                    bundle.getString("Le_fichier") + exTitle + bundle.getString("mess_54"));
        }
        this.dispose();
        this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
    }

    /**
     * Called on each mouse press over the tree. The second press of a double click opens the
     * entry, and a press on a chapter node, which leaves selectedIndex at -1, is ignored.
     */
    final void handleDoubleClick(MouseEvent mouseevent)
    {
        int clickCount = mouseevent.getClickCount();
        if (clickCount >= 2 && selectedIndex != -1)
            openSelection();
    }

}
