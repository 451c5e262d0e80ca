package app.util;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A panel with a scrollable, word-wrapping JTextArea
  */
public final class ScrollTextPanel extends JPanel {
    /** tab string, whose presence makes a beep */
    protected String tabString = new String("\t");

    /** newline string, whose presence makes a beep */
    protected String newlineString = new String("\n");

    /** Constructs the Panel once and for all, a simple, regular panel
     * excepting the content of the text field.
    */
    public ScrollTextPanel() {
        // With a null layout, the scroll pane keeps the 150 by 70 bounds given below whatever the
        // panel's size.
        setLayout(null);
        setSize(150,70);
        m_scrollPane.setOpaque( true );
        add(m_scrollPane);
        m_scrollPane.setBounds(0,0,150,70);
        m_scrollPane.getViewport().add(m_textArea);
        m_textArea.setBounds(0,0,147,67);
        m_textArea.setWrapStyleWord(true);
        // Because of line wrap, only vertical scrolling is ever needed.
        m_textArea.setLineWrap(true);
        m_textArea.setFont(new Font("Serif", Font.PLAIN, 12));
        // Beep when \t or \n is present
        m_textArea.getDocument().addDocumentListener(new ForbiddenCharListener(this));
    }

    /**
     * Field initializers run before the constructor body, so these exist when it uses them.
     */
    private JScrollPane m_scrollPane = new javax.swing.JScrollPane();
    JTextArea m_textArea = new javax.swing.JTextArea();

    /** Sets the text of the text area.
      * @param text the text String to assign to the panel */
    public final void setText(String text) {
        m_textArea.setText(text);
    }

}
