/*
 * Shows a design window holding one swappable technology-design panel, which the user replaces by
 * double-clicking the type label. The project constructor builds the choice list from a default
 * entry followed by the name in slot 0 of each entry of the project's techno list. A choice either
 * rebuilds the default panel or wraps the matching external technology in a new panel.
 * showDesignPanel adds whichever panel is current, so every swap removes the old one first, and
 * addNotify widens the frame by its insets once.
 */
package app.valdatec;

import cyveVia.ExtTechnoDesign;
import cyveVia.TechDesignExterne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.util.ListChoiceDialog;

public class TechnoDesignExterne extends DesignFrame {
    ThermoComponentPanel designPanel;
    /**
     * Index 0 holds the fixed default entry and index i+1 the name of techno list entry i; only
     * the project constructor fills it.
     */
    private String typeChoices[];
    private ProjetDemo project;
    /**
     * Taken from slot 2 of the chosen techno list entry.
     */
    String designName;
    JLabel typeLabel = new JLabel();

    public TechnoDesignExterne() {
        setTitle("Technological design frame");
        getContentPane().setLayout(null);
        setVisible(false);
        typeLabel.setText("type");
        typeLabel.setToolTipText(" double-click to select another type ");
        typeLabel.setBounds(250, 12, 240, 24);
        panel.add(typeLabel);
        addWindowListener(new ExternalDesignCloseListener(this));

        ExternalDesignMouseListener mouseListener = new ExternalDesignMouseListener(this);
        typeLabel.addMouseListener(mouseListener);

        DesignFrame.messages.getString("ext");
    }

    /**
     * Each techno list entry is an Object[] whose slot 0 is the display name, so a list of three
     * entries gives four choices.
     */
    public TechnoDesignExterne(ProjetDemo project, AbstractUnit unit) {
        this();
        this.project = project;
        this.detailWindow = unit;
        designPanel = new DefaultTechnoDesignPanel(this);
        showDesignPanel();
        typeLabel.setText(messages.getString("default_techno_screen"));
        typeChoices = new String[this.project.getTechnoList().size() + 1];
        typeChoices[0] = "default techno screen";
        for (int i = 0; i < this.project.getTechnoList().size(); i++) {
            Object[] o = (Object[]) this.project.getTechnoList().elementAt(i);
            typeChoices[i + 1] = (String) o[0];
        }
    }

    /**
     * Adds the current designPanel to panel with null layout and fixed 1200 by 1500 bounds.
     * Callers remove the previous panel first, or both would stay in the container.
     */
    final void showDesignPanel() {
        designPanel.setLayout(null);
        panel.add(designPanel);
        designPanel.setBounds(0, 0, 1200, 1500);
        designPanel.setVisible(true);
    }

    private boolean insetsApplied = false;

    /**
     * The size is read before super.addNotify because the insets are known only once the native
     * peer exists. The flag stops a later addNotify from growing the frame and shifting the
     * components a second time.
     */
    public void addNotify() {

        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (insetsApplied)
            return;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // With insets left 8, top 30, right 8, bottom 8 and an 800 by 600 size, the frame becomes
        // 816 by 638.
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);

        // Adjust the location of all the contained elements by the insets amount.
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }

        // Indicate that insets have been applied.
        insetsApplied = true;
    }

    /**
     * super.setVisible runs for both values; only showing moves the window to 50,50.
     */
    public void setVisible(boolean b) {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

    final void handleTypeClick(MouseEvent mouseclick) {
        mouseclick.getSource();

        int clickCount = mouseclick.getClickCount();
        // Only a double-click opens the chooser, and a cancelled choice (null) changes nothing.
        if (clickCount >= 2) {
            Object ttypeChoice = ListChoiceDialog.choose(this,
                    messages.getString("Choisir_le_type"), typeChoices);
            if (ttypeChoice != null) {
                // The default entry is recognised by the same literal text stored at
                // typeChoices[0].
                if (((String) ttypeChoice).equals("default techno screen")) {
                    panel.remove(designPanel);
                    designPanel = new DefaultTechnoDesignPanel(this);
                    typeLabel.setText((String) ttypeChoice);
                    showDesignPanel();
                } else {
                    String button = (String) ttypeChoice;
                    try {
                        project.getTechnoList();
                        // The scan does not stop at the first match, so entries sharing a name
                        // each build a panel and the last one built stays. Slot 1 holds the
                        // ExtTechnoDesign, slot 2 the design name and slot 3 a label text.
                        for (int i = 0; i < project.getTechnoList().size(); i++) {
                            Object[] o = (Object[]) project.getTechnoList().elementAt(i);
                            // Replace the design panel by the chosen external technology.
                            if (button.equals(o[0])) {
                                ExtTechnoDesign techno = (ExtTechnoDesign) o[1];
                                // The new panel is built before the old one is removed, so a
                                // failed cast or constructor leaves the current panel in the
                                // container.
                                ThermoComponentPanel newPanel = new TechDesignExterne((Projet) project, techno, this);
                                panel.remove(designPanel);
                                designPanel = newPanel;
                                designName = (String) o[2];
                                showName((String) o[0]);
                                typeLabel.setText((String) o[3]);
                                showDesignPanel();
                            }
                        }
                        // Overwrites the slot-3 text set inside the loop with the chosen name, so
                        // the label always shows the choice.
                        typeLabel.setText(button);
                        // Going to 801 by 651 and back makes the frame pass through a real size
                        // change, so it lays out the newly added panel even if it already measured
                        // 800 by 650.
                        setSize(801, 651);
                        setSize(800, 650);
                    } catch (Exception e) {
                        // Failed to select technology. Show message and keep current technology.
                        JOptionPane.showMessageDialog(this, messages.getString("mess_310") + button + messages.getString("mess_310a"));
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs after every press, including single clicks and cancelled choices.
        repaint();
    }
}
