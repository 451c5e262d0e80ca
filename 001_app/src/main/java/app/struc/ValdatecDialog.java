/*
 * Modal tabbed dialog showing property panels for a diagram figure and its ports, or a diagram
 * description, with apply-all and cancel buttons. Clicks go to a ButtonListener and tab switches
 * go to a TabListener. Each public constructor first runs the private one, which builds the layout
 * and wires those listeners. It then adds tabs through addPanel, or inline with the same steps for
 * ports, recording each panel in the panels vector. Showing or hiding always moves the dialog to
 * 50,50, and close hides then disposes it.
 */
package app.struc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.tigris.gef.presentation.Fig;

import app.util.NumericUtils;

public final class ValdatecDialog extends JDialog {

    private static ResourceBundle resources = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);

    /**
     * Last selected ValdatecPropsPanel tab; only onTabChanged sets it, and it stays null until a
     * tab change event.
     */
    private ValdatecPropsPanel currentPanel = null;
    /**
     * Every panel added as a tab, appended in the same order as the tabs.
     */
    private Vector panels = new Vector();

    /**
     * The tabbed pane and the three buttons are package-visible so ButtonListener and TabListener
     * can compare event sources against them.
     */
    JTabbedPane tabs = new JTabbedPane();
    private JPanel buttonPanel = new JPanel();
    JButton applyButton = new JButton();
    JButton applyAllButton = new JButton();
    JButton closeButton = new JButton();
    /**
     * Set by the figure constructors to the first tab's panel; the description constructor leaves
     * it null.
     */
    public ValdatecPropsPanel mainPanel;

    private PortPropsPanel portPanel;
    private DescriptionPanel descPanel;

    private Object selection = null;

    private ValdatecDialog(Frame parent, String title) {
        // true makes the dialog modal, so showing it blocks the caller until it is closed.
        super(parent, title, true);

        getContentPane().setLayout(new BorderLayout(0,0));
        setSize(352,420);
        // This calls the overridden setVisible below, so the location is already set to 50,50
        // here.
        setVisible(false);
        getContentPane().add("Center",tabs);
        tabs.setBounds(0,0,352,385);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("South",buttonPanel);
        buttonPanel.setBounds(0,385,352,35);
        // the "Apply this" button is configured but not added to the panel
        applyButton.setText("Apply this");
        applyButton.setActionCommand("Apply");
        applyButton.setBounds(52,5,89,25);
        applyAllButton.setText("Apply all");
        applyAllButton.setActionCommand("Apply all");
        buttonPanel.add(applyAllButton);
        applyAllButton.setBounds(146,5,81,25);
        closeButton.setText("Close");
        closeButton.setActionCommand("Close");
        buttonPanel.add(closeButton);
        closeButton.setBounds(232,5,67,25);

        ButtonListener buttonListener = new ButtonListener(this);
        applyAllButton.addActionListener(buttonListener);
        applyButton.addActionListener(buttonListener);
        closeButton.addActionListener(buttonListener);

        TabListener tabListener = new TabListener(this);
        tabs.addChangeListener(tabListener);

        // The localized labels replace the English texts set above for the visible buttons.
        applyAllButton.setText(resources.getString("appliquer"));
        closeButton.setText(resources.getString("Annuler"));
    }


    /**
     * Description dialog with one DescriptionPanel tab showing the given text; the title argument
     * is replaced by the localized Descriptif string.
     */
    public ValdatecDialog(Frame parent, String title, String description) {
        this(parent, title);
        descPanel = new DescriptionPanel(this);
        addPanel(descPanel);
        tabs.setSelectedIndex(0);
        this.setTitle(resources.getString("Descriptif"));
        descPanel.messageLabel.setText(description);
        this.resetApplyText();
    }

    /**
     * Restores the apply-all label from resources.
     */
    private void resetApplyText() {
        applyAllButton.setText(resources.getString("appliquer"));
    }


    /**
     * Properties dialog for one figure. The figure's owner must be a ValdatecNode or the cast throws.
     * A TextFig gets a TextPropsPanel and the node's localized name as title.
     */
    public ValdatecDialog(Frame parent, String title, FigValdatec itemFig) {
        this(parent, title);
        ValdatecNode item = (ValdatecNode)((Fig)itemFig).getOwner();
        if (itemFig instanceof TextFig) {
            mainPanel = new TextPropsPanel(this, item, itemFig);
            mainPanel.setDefaultCategory(resources.getString("General"));
            this.addPanel(mainPanel);
            this.setTitle(item.getLocalizedName());
        } else {
            mainPanel = new ValdatecPropsPanel(this, item, itemFig);
            mainPanel.setDefaultCategory(resources.getString("General"));
            this.addPanel(mainPanel);
        }
        // With a single tab the apply-all label is reset; the hidden apply button's text then
        // mirrors the node's textual flag, which ButtonListener toggles.
        if (tabs.getTabCount() == 1) this.resetApplyText();
        if (item.textual) applyButton.setText("HX set");
        if (!item.textual) applyButton.setText("HX not set");
    }

    /**
     * Figure dialog with port tabs: a non-text figure gets its properties tab plus one tab for
     * each node port found in ports, while a TextFig gets only a text tab. The title is the
     * localized name, a colon, then the node name.
     */
    public ValdatecDialog(Frame parent, String title, FigValdatec itemFig, ValdatecPort[] ports) {
        this(parent, title);
        ValdatecNode item = (ValdatecNode)((Fig)itemFig).getOwner();
        if (!(itemFig instanceof TextFig)) {
            mainPanel = new ValdatecPropsPanel(this, item, itemFig);
            mainPanel.setDefaultCategory(resources.getString("General"));
            this.addPanel(mainPanel);
            // add a tab for each of the node's ports that is among the given ones
            for (int i = 0; i < item.getPorts().size(); i++) {
                ValdatecPort port = (ValdatecPort)item.getPorts().elementAt(i);
                // A null ports array ends the loop at the first port, so only the main tab is
                // added.
                if (ports == null) break;
                for (int j = 0; j < ports.length; j++) {
                    // Ports are matched by reference; a port listed twice in ports gives two tabs,
                    // and portPanel keeps only the last panel made.
                    if (port == ports[j]) {
                        portPanel = new PortPropsPanel(this, port, itemFig);
                        PortPropsPanel panel = portPanel;
                        ValdatecDialog dialog = this;
                        if (dialog.tabs != null) {
                            int newTabIndex = dialog.tabs.getTabCount();
                            // Port tabs are titled with the panel's getNodeName, whereas addPanel
                            // titles tabs with getCategory.
                            dialog.tabs.addTab(panel.getNodeName(), panel);
                            dialog.tabs.setEnabledAt(newTabIndex, true);
                            panel.getNodeName();
                            dialog.panels.addElement(panel);
                        }
                    }
                }
            }
        } else {
            mainPanel = new TextPropsPanel(this, item, itemFig);
            mainPanel.setDefaultCategory(resources.getString("General"));
            this.addPanel(mainPanel);
        }
        // Index 0 is always the main panel tab added first.
        tabs.setSelectedIndex(0);
        this.setTitle(item.getLocalizedName() + " : " + item.getName());
        if (tabs.getTabCount() == 1) this.resetApplyText();
    }

    /**
     * Appends the panel as an enabled last tab titled with its category and records it in panels;
     * does nothing when tabs is null.
     */
    private void addPanel(ValdatecPropsPanel panel) {
        ValdatecDialog dialog = this;
        if (dialog.tabs == null) return;
        int newTabIndex = dialog.tabs.getTabCount();
        dialog.tabs.addTab(panel.getCategory(), panel);
        dialog.tabs.setEnabledAt(newTabIndex, true);
        panel.getCategory();
        dialog.panels.addElement(panel);
    }

    /**
     * Every show or hide first moves the dialog to location 50,50.
     */
    public final synchronized void setVisible(boolean visible) {
        this.setLocation(50, 50);
        super.setVisible(visible);
    }


    final void close() {
        // Hiding releases the blocking show of this modal dialog before dispose frees its window
        // resources.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Runs on every selection change. It clears the target of the newly selected panel and of the
     * previous one, then remembers the new one. Tabs that are not ValdatecPropsPanel leave
     * currentPanel unchanged.
     */
    final void onTabChanged() {
        ValdatecDialog dialog = this;
        dialog.tabs.getSelectedIndex();
        Component newSelectedComponent;
        if ((newSelectedComponent = dialog.tabs.getSelectedComponent()) instanceof ValdatecPropsPanel) {
            ValdatecPropsPanel newSelectedPanel;
            (newSelectedPanel = (ValdatecPropsPanel)newSelectedComponent).setTarget(null);
            // clear the target of the previously selected panel
            if (dialog.currentPanel != newSelectedPanel && dialog.currentPanel != null) {
                dialog.currentPanel.setTarget(null);
            }

            // Remembered so the next tab change can clear this panel's target.
            dialog.currentPanel = newSelectedPanel;
        }

    }

}
