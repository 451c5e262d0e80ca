/*
 * Builds a small frame holding a label, a scrolling editable text area and a load button, laid out
 * with absolute bounds and optionally tied to a Projet. Load-button actions go to a
 * ChartCommandListener and window events to a DialogCloseListener, each given this frame. Showing
 * the frame moves it to (50,50), and the first addNotify grows the frame by its insets so the
 * content keeps its designed size.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class PilotTestFrame extends JFrame
{
    Projet projet;

    //Construire la fenêtre
    public PilotTestFrame()
    {
        setTitle("License");
        // With a null layout, the bounds set below are final; the field initialisers have already
        // created these components before this body runs.
        getContentPane().setLayout(null);
        this.setSize(642, 459);
        this.setVisible(false);
        titleLabel.setText("jlabel");
        getContentPane().add(titleLabel);
        titleLabel.setBounds(12, 0, 588, 24);
        scrollPane.setOpaque(true);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(12, 40, 576, 200);
        scrollPane.getViewport().add(textArea);
        textArea.setBounds(0, 0, 573, 197);
        loadButton.setText("load");
        getContentPane().add(loadButton);
        loadButton.setBounds(108, 288, 156, 48);
        addWindowListener(new DialogCloseListener(this));

        ChartCommandListener lActionListener = new ChartCommandListener(this);
        loadButton.addActionListener(lActionListener);

        // This replaces the title set at the start, so this is the one the frame shows.
        setTitle("tests de pilotage");
        textArea.setEditable(true);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    public PilotTestFrame(Projet parent)
    {
        this();
        this.projet = parent;
    }

    //Rendre visible la fenêtre
    public final void setVisible(boolean b)
    {
        if (b)
        {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }


    public final void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        // The packed flag limits the inset adjustment to the first addNotify, even if the peer is
        // created again.
        if (packed)
        {
            return;
        }
        // Adjust components according to the insets
        Insets insets = getInsets();
        // Example: insets of 30 at the top and 8 on the other sides turn 642x459 into 658x497 and
        // move loadButton from (108,288) to (116,318). Only direct children of the content pane
        // are shifted, so the text area moves with its scroll pane.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point pos = components[i].getLocation();
            pos.translate(insets.left, insets.top);
            components[i].setLocation(pos);
        }
        packed = true;
    }

    private boolean packed = false;
    private JLabel titleLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();
    JTextArea textArea = new JTextArea();
    JButton loadButton = new JButton();
}
