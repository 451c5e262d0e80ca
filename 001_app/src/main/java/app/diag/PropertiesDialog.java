/*
 * Modal tabbed dialog for editing a diagram node. Its tabs are a general tab built for the node's
 * fig plus, for some figs, one PointEditPanel per port; each tab is added through addPanel or
 * addPortPanel, which also record it in panels. PropertiesButtonListener commits tabs when a
 * button is pressed, and PropertiesTabListener calls applyCurrent on each tab change. Every public
 * constructor runs the private one, which removes the apply-this button, so the button bar offers
 * only apply-all and close.
 */
package app.diag;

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

public final class PropertiesDialog extends JDialog {

    /**
     * Shared setup for every public constructor; the dialog is modal to frame. The layouts decide
     * the final positions, so the setBounds calls here give only starting values.
     */
    private PropertiesDialog(Frame frame, String title)
    {
        super(frame, title, true);
        activePanel = null;
        panels = new Vector();
        tabs = new JTabbedPane();
        buttonPanel = new JPanel();
        applyButton = new JButton();
        applyAllButton = new JButton();
        closeButton = new JButton();
        target = null;
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(352, 420);
        setVisible(false);
        getContentPane().add("Center", ((Component) (tabs)));
        tabs.setBounds(0, 0, 352, 385);
        buttonPanel.setLayout(new FlowLayout(1, 5, 5));
        getContentPane().add("South", ((Component) (buttonPanel)));
        buttonPanel.setBounds(0, 385, 352, 35);
        applyButton.setText("Apply this");
        applyButton.setActionCommand("Apply");
        buttonPanel.add(applyButton);
        applyButton.setBounds(52, 5, 89, 25);
        applyAllButton.setText("Apply all");
        applyAllButton.setActionCommand("Apply all");
        buttonPanel.add(applyAllButton);
        applyAllButton.setBounds(146, 5, 81, 25);
        closeButton.setText("Close");
        closeButton.setActionCommand("Close");
        buttonPanel.add(closeButton);
        closeButton.setBounds(232, 5, 67, 25);
        PropertiesButtonListener propertiesButtonListener = new PropertiesButtonListener(this);
        applyAllButton.addActionListener(propertiesButtonListener);
        applyButton.addActionListener(propertiesButtonListener);
        closeButton.addActionListener(propertiesButtonListener);
        // The tab listener is attached before any tab exists, so adding the first tab, which
        // selects it, already triggers applyCurrent.
        PropertiesTabListener propertiestablistener = new PropertiesTabListener(this);
        tabs.addChangeListener(propertiestablistener);
        // Apply-all and close get localized texts, with close labelled as cancel.
        buttonPanel.remove(applyButton);
        applyAllButton.setText(messages.getString("appliquer"));
        closeButton.setText(messages.getString("Annuler"));
    }

    /**
     * Description-only dialog: a single tab showing message.
     */
    public PropertiesDialog(Frame frame, String title, String message)
    {
        this(frame, title);
        // The description panel is added as an ordinary PropertiesPanel tab.
        descriptionPanel = new DescriptionPanel(this);
        addPanel(((PropertiesPanel) (descriptionPanel)));
        tabs.setSelectedIndex(0);
        // Replaces the title argument with the localized description title.
        setTitle(messages.getString("Descriptif"));
        descriptionPanel.messageLabel.setText(message);
        hideApplyButton();
    }

    /**
     * Safe to call more than once: Container.remove does nothing once applyButton is no longer in
     * buttonPanel, and the label is simply set again.
     */
    private void hideApplyButton()
    {
        buttonPanel.remove(applyButton);
        applyAllButton.setText(messages.getString("appliquer"));
    }

    public PropertiesDialog(Frame frame, String title, NodeFig nodefig)
    {
        this(frame, title);
        // The fig's owner must be a ValdatecNode, or this cast throws ClassCastException.
        ValdatecNode node = (ValdatecNode)((Fig)nodefig).getOwner();
        // Text figs get only a style tab titled with the node's type name. Any other fig gets a
        // PropertiesPanel.
        if(nodefig instanceof TextFig)
        {
            general = new TextStylePanel(this, node, nodefig);
            general.setCategory(messages.getString("General"));
            addPanel(general);
            setTitle(node.getTypeName());
        } else
        {
            general = new PropertiesPanel(this, node, nodefig);
            general.setCategory(messages.getString("General"));
            addPanel(general);
            // Divider, mixer, separator and utility figs get only the general tab and keep the
            // title argument. Other figs get a tab for each port that is not an HxPort, and a
            // "type : name" title.
            if(!(nodefig instanceof DividerFig) && !(nodefig instanceof MixerFig) && !(nodefig instanceof SeparatorFig) && !(nodefig instanceof UtilityFig))
            {
                for(int i = 0; i < node.getPorts().size(); i++)
                {
                		ValdatecPort port = (ValdatecPort) node.getPorts().elementAt(i);
                    if(port instanceof HxPort)
                        continue;
                    // portPanel keeps only the most recently created port panel.
                    portPanel = new PointEditPanel(this, port, nodefig);
                    addPortPanel(portPanel);
                }

                tabs.setSelectedIndex(0);
                setTitle((new StringBuffer(String.valueOf(node.getTypeName()))).append(" : ").append(node.getName()).toString());
            }
        }
        // With only the general tab, the bar is reset to the single-tab form.
        if(tabs.getTabCount() == 1)
            hideApplyButton();
    }

    /**
     * Only ports that also appear in shownPorts get a tab, matched by identity. A port listed
     * twice gets two tabs, and a null array gives none.
     */
    public PropertiesDialog(Frame frame, String title, NodeFig nodefig, ValdatecPort shownPorts[])
    {
        this(frame, title);
        ValdatecNode node = (ValdatecNode)((Fig)nodefig).getOwner();
        // Text figs get only the style tab, and shownPorts is ignored for them.
        if(!(nodefig instanceof TextFig))
        {
            general = new PropertiesPanel(this, node, nodefig);
            general.setCategory(messages.getString("General"));
            addPanel(general);
            // Transfer figs also show the point-name label and field on the general tab.
            if(nodefig instanceof TransferFig)
            {
                general.add(general.pointNameLabel);
                general.add(general.pointNameField);
            }
            // Tabs follow the node's port order, not the order of shownPorts: ports [a, b, c] with
            // shownPorts [c, a] give tabs General, a, c.
            for(int i = 0; i < node.getPorts().size(); i++)
            {
                ValdatecPort port = (ValdatecPort)node.getPorts().elementAt(i);
                if(shownPorts == null)
                    continue;
                for(int j = 0; j < shownPorts.length; j++)
                    if(port == shownPorts[j])
                    {
                        portPanel = new PointEditPanel(this, port, nodefig);
                        addPortPanel(portPanel);
                    }

            }

        } else
        {
            general = new TextStylePanel(this, node, nodefig);
            general.setCategory(messages.getString("General"));
            addPanel(general);
        }
        tabs.setSelectedIndex(0);
        // In this constructor the title is always "type : name", text figs included.
        setTitle((new StringBuffer(String.valueOf(node.getTypeName()))).append(" : ").append(node.getName()).toString());
        if(tabs.getTabCount() == 1)
            hideApplyButton();
    }

    /**
     * The tab is titled with the panel's getDescription and enabled, and the panel is recorded in
     * panels in the order tabs are added.
     */
    private void addPanel(PropertiesPanel propertiespanel)
    {
        if(tabs == null)
            return;
        int i = tabs.getTabCount();
        tabs.addTab(propertiespanel.getDescription(), propertiespanel);
        tabs.setEnabledAt(i, true);
        String s = propertiespanel.getDescription();
        panels.addElement(propertiespanel);
    }

    /**
     * Port tabs are titled with the port panel's type label and recorded in panels like the other
     * tabs.
     */
    private void addPortPanel(PointEditPanel pointeditpanel)
    {
        if(tabs == null)
            return;
        int i = tabs.getTabCount();
        tabs.addTab(pointeditpanel.getTypeLabel(), pointeditpanel);
        tabs.setEnabledAt(i, true);
        String s = pointeditpanel.getTypeLabel();
        panels.addElement(pointeditpanel);
    }

    /**
     * Moves the dialog to (50, 50) on both show and hide; as the dialog is modal, showing it
     * blocks the caller until close hides it.
     */
    public final synchronized void setVisible(boolean flag) {
        setLocation(50, 50);
        super.setVisible(flag);
    }

    /**
     * Hides the dialog, which releases a blocked caller, then frees its native resources.
     */
    final void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Called on every tab change. If the new tab is a PropertiesPanel, its target and the
     * previously active panel's target are cleared and it becomes activePanel. A PointEditPanel
     * tab leaves activePanel as it was.
     */
    final void applyCurrent() {
        int i = tabs.getSelectedIndex();
        Component component = tabs.getSelectedComponent();
        if (component instanceof PropertiesPanel) {
            PropertiesPanel propertiespanel = (PropertiesPanel) component;
            propertiespanel.setTarget((Object) null);
            if (activePanel != propertiespanel && activePanel != null)
                activePanel.setTarget((Object) null);
            activePanel = propertiespanel;
        }
    }

    /**
     * The PropertiesPanel tab selected most recently, or null before the first one.
     */
    private PropertiesPanel activePanel = null;
    /**
     * Uses NumericUtils.locale, unlike DiagramFrame's bundles, which use defaultLocale.
     */
    private static ResourceBundle messages = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.locale);
    /**
     * Every tab component, in the order it was added.
     */
    private Vector panels;
    JTabbedPane tabs;
    private JPanel buttonPanel;
    JButton applyButton;
    JButton applyAllButton;
    JButton closeButton;
    /**
     * The general tab: a PropertiesPanel or TextStylePanel, and null in the description-only
     * dialog.
     */
    public PropertiesPanel general;
    private PointEditPanel portPanel;
    private DescriptionPanel descriptionPanel;
    private Object target;

}
