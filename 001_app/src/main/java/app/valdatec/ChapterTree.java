/*
 * Reads a tab-separated descriptor into the dialog's chapter and exercise vectors, then builds a
 * tree of chapters holding their matching exercises and installs it, inside a scroll pane, in the
 * dialog's tree panel. The constructor's order matters: readData sets the dialog title and fills
 * the vectors, and only then can buildTree fill the dialog's rows table and name-to-column map,
 * which valueChanged reads later. Selecting an exercise node shows its description in the dialog
 * and records its column as the selected index; any other selection clears both. The system look
 * and feel is set only while the tree is created, and the cross-platform one is set again
 * afterward.
 */
package app.valdatec;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class ChapterTree
    implements TreeSelectionListener
{
    /**
     * Public so that TreeMouseListener2 can compare mouse event sources against it.
     */
    public JTree tree;
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode root;

    private TreeMouseListener2 mouseListener;

    private ProjectChooserDialog dialog;

    public ChapterTree( ProjectChooserDialog dlg, BufferedReader reader)
    {
        dialog = dlg;
        mouseListener = new TreeMouseListener2(this);

        final String lookAndFeelName;
		// The JTree created below takes its UI delegate from the look and feel that is current
		// when it is constructed, so it keeps the system look after the cross-platform one is
		// restored; a failure here is only logged.
		try
        {
            lookAndFeelName = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(lookAndFeelName);
        }
        catch(Exception exception)
        {
            System.err.println("Erreur de chargement du L&F: " + exception);
        }

        readData( reader);
        root = buildTree( dialog.title);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree( treeModel);
        tree.addTreeSelectionListener(this);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // The font scales with screen width: a 1920-pixel-wide screen gives 1920 / 66.66 ≈ 28.8,
        // which is truncated to 28 points.
        int fontSize = (int)(dimension.width/66.66);
        Font fixedWidthFont = new Font("sansserif", Font.PLAIN, fontSize);
        tree.setFont( fixedWidthFont);

        ToolTipManager.sharedInstance().registerComponent(tree);
        // A non-positive row height makes the tree ask its renderer for each row's height, so rows
        // fit the scaled font.
        tree.setRowHeight(-1);
        tree.setEditable(false);
        tree.getSelectionModel().setSelectionMode(
		TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The root node, labeled with the descriptor title, is hidden, so chapters appear as
        // top-level nodes with expand handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        JScrollPane pane = new JScrollPane();
        // treePanel has a null layout, so the scroll pane needs explicit bounds; it takes the
        // panel's own bounds.
        pane.setBounds( dialog.treePanel.getBounds());
        pane.getViewport().add( tree);
        dialog.treePanel.add( pane);
        try
        {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch(Exception exception1)
        {
             System.err.println("Erreur au chargement L&F: " + exception1);
        }

        tree.addMouseListener( mouseListener);
    }

    public final void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        DefaultMutableTreeNode defaultmutabletreenode = null;
        TreePath treepath;
        if((treepath = tree.getSelectionPath()) != null)
            defaultmutabletreenode = (DefaultMutableTreeNode)treepath.getLastPathComponent();
        String exName = null;
        if( defaultmutabletreenode != null)
            exName = (String)defaultmutabletreenode.getUserObject();
        // Only exercise names are put in indexByName, so a chapter node or an empty selection ends
        // in the else branch unless a chapter name equals an exercise name.
        Integer exercise = exName != null ? (Integer)dialog.indexByName.get( exName) : null;
        if( exercise != null)
        {
            int index = exercise.intValue();
            // Row 3 of rows holds the comment text that readData gathered for that exercise.
            dialog.descArea.setText( dialog.rows[3][index]);
            dialog.selectedIndex = index;
        }
        else
        {
            dialog.descArea.setText( "");
            // -1 is the no-selection value that openSelection and handleDoubleClick test for.
            dialog.selectedIndex = -1;
        }
        dialog.repaint();
    }

    /**
     * Expects a header line, then records keyed by their first tab-separated token: &CHAP with a
     * chapter number and name, &EX with three fields followed by free comment lines, and &FIN to
     * stop; lines with any other first token are skipped. Any exception, including a null from
     * readLine at end of input or a blank line where a token is required, is reported in a dialog
     * and printed, and whatever was read before it stays in the vectors.
     */
    private void readData( BufferedReader reader)
    {
        try
        {
            String s = reader.readLine();
            StringTokenizer tok = new StringTokenizer( s, "\t");
            if( tok.hasMoreTokens())
            {
                // Header and chapter fields go through parseValueAfterEquals; exercise fields
                // below are stored exactly as read.
                dialog.title = app.util.NumericUtils.parseValueAfterEquals( tok.nextToken());
                dialog.setTitle( dialog.title);
            }
            if( tok.hasMoreTokens())
                dialog.restoreState = app.util.NumericUtils.parseBoolean( app.util.NumericUtils.parseValueAfterEquals( tok.nextToken()));
            s = reader.readLine();
            tok = new StringTokenizer( s, "\t");
            String param = tok.nextToken();
            while( !param.equals("&FIN"))
            {
                if( param.equals("&CHAP"))
                {
                    String chapNum = "";
                    String chapName = "";
                    Object vals[] = new Object[2];
                    if( tok.hasMoreTokens())
                    {
                        chapNum = app.util.NumericUtils.parseValueAfterEquals( tok.nextToken());
                    }
                    if( tok.hasMoreTokens())
                    {
                        chapName = app.util.NumericUtils.parseValueAfterEquals( tok.nextToken());
                    }
                    vals[0] = chapNum;
                    vals[1] = chapName;
                    dialog.chapters.addElement( vals);
                    s = reader.readLine();
                    tok = new StringTokenizer( s, "\t");
                    param = tok.nextToken();
                }

                // After a &CHAP record, param already holds the next line's token, so a chapter
                // followed directly by an exercise is handled in the same pass.
                if( param.equals("&EX"))
                {
                    String exName = "";
                    String exTitle = "";
                    String exSchem = "";
                    String exComment = "";
                    // openSelection later treats the second field as a project file name and the
                    // third as a schema file name.
                    Object vals[] = new Object[4];
                    if( tok.hasMoreTokens())
                    {
                        exName = tok.nextToken();
                    }
                    if( tok.hasMoreTokens())
                    {
                        exTitle = tok.nextToken();
                    }
                     if( tok.hasMoreTokens())
                    {
                        exSchem = tok.nextToken();
                    }

                    vals[0] = exName;
                    vals[1] = exTitle;
                    vals[2] = exSchem;
                    s = reader.readLine();
                    tok = new StringTokenizer( s, "\t");
                    // an empty comment line has no token; a blank stands for it
                    param = tok.hasMoreTokens() ? tok.nextToken() : " ";
                    // comment lines continue until the next line starting with '&'
                    String firstChar = param.substring( 0, 1);
                    // The tokenizer skips leading tabs, so a comment line whose first non-tab
                    // character is '&' also ends the comment.
                    while( !firstChar.equals("&"))
                    {
                        // Comment lines are kept in full, tabs included, empty ones too.
                        exComment = exComment + s + "\n";
                        s = reader.readLine();
                        tok = new StringTokenizer( s, "\t");
                        param = tok.hasMoreTokens() ? tok.nextToken() : " ";
                        firstChar = param.substring( 0, 1);
                    }
                    // The loop exits with param holding the '&' token of the next record, which
                    // the outer loop examines without reading another line.
                    vals[3] = exComment;
                    dialog.exercises.addElement( vals);
                }
                else if( !param.equals("&CHAP") && !param.equals("&FIN"))
                {
                    s = reader.readLine();
                    tok = new StringTokenizer( s, "\t");
                    param = tok.nextToken();
                }
            }
        }
        catch(Exception ie)
        {
            String message
                = ProjectChooserDialog.bundle.getString("Le_fichier") + dialog.fileName + ProjectChooserDialog.bundle.getString("mess_54b");
            JOptionPane.showMessageDialog( app.util.NumericUtils.mainFrame, message);
            ie.printStackTrace();
        }
    }

    /**
     * Places each exercise under every chapter whose number is a prefix of the exercise name and
     * gives each placement its own column in dialog.rows, numbered in chapter-then-exercise order.
     * An empty chapter number matches every exercise, and an exercise that matches no chapter gets
     * no node and no column.
     */
    private DefaultMutableTreeNode buildTree( String root)
    {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( root);
        int chapCount = dialog.chapters.size();
        int exNum = dialog.exercises.size();
        int index = -1;
        // There is one more column than there are exercises or placements, whichever is greater.
        // Columns that are never filled stay null.
        int placements = 0;
        // Example: chapters "1" and "12" with exercises "1a" and "12b" give three placements,
        // because "12b" starts with both numbers, so rows gets max(2, 3) + 1 = 4 columns.
        for( int i = 0; i < chapCount; i++)
            for( int j = 0; j < exNum; j++)
                if( ((String)((Object[])dialog.exercises.elementAt( j))[0]).startsWith( (String)((Object[])dialog.chapters.elementAt( i))[0]))
                    placements++;
        dialog.rows = new String[4][Math.max( exNum, placements) + 1];
        for( int i = 0; i < chapCount; i++)
        {
            Object vals[] = (Object[])dialog.chapters.elementAt( i);
            String chapNum = (String)vals[0];
            String chapName = (String)vals[1];
            DefaultMutableTreeNode chapterNode = new DefaultMutableTreeNode( chapName);
            rootNode.add( chapterNode);
            for( int j = 0; j < exNum; j++)
            {
                vals = (Object[])dialog.exercises.elementAt( j);
                String exName = (String)vals[0];
                if( exName.startsWith( chapNum))
                {
                    DefaultMutableTreeNode exMutableNode = new DefaultMutableTreeNode( exName);
                    chapterNode.add( exMutableNode);
                    index++;
                    // An exercise placed under several chapters keeps only its last column here,
                    // so selecting any of its nodes shows that column's row.
                    dialog.indexByName.put( exName, index);
                    dialog.rows[0][index] = exName;
                    dialog.rows[1][index] = (String) vals[1];
                    dialog.rows[2][index] = (String) vals[2];
                    dialog.rows[3][index] = (String) vals[3];
                }
            }
        }
        return rootNode;
    }

    /**
     * Lets TreeMouseListener2 reach the private dialog field.
     */
    static ProjectChooserDialog getDialog( ChapterTree tree)
    {
        return tree.dialog;
    }
}
