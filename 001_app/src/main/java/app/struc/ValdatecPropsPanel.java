/*
 * The base properties panel for a ValdatecNode and its FigValdatec, and the holder of the
 * protected category, font, target and table fields that its subclasses reuse. The full
 * constructor lays out name, type, body, flow and point fields, then removes all of them except
 * the name and type. applyChanges always copies the name to the node and the figure. It copies
 * point, body and flow to both ports only when modified is true. A double click on the body field
 * goes through ValdatecGazMouseAdapter to openSelectionDialog, whose ValdatecOkListener leaves the
 * chosen value in selectedValue.
 */
package app.struc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.graph.presentation.NetPort;
import org.tigris.gef.properties.ui.PropsGridLayout;

import app.corps.SelectionDialog;
import app.util.NumericUtils;

public class ValdatecPropsPanel extends JPanel {
  
    /**
     * While false, applyChanges stops after the name; it is package-private, so other app.struc
     * code can set it.
     */
    boolean modified = false;
  
    // Variables used for the "selection Dialog box"
    SelectionDialog selectionDialog;

    // Valeur Selectionnee
    String selectedValue = ""; //$NON-NLS-1$
    
    
    /**
     * Used by subclasses that build their own layout; node, figure and the tables stay unset.
     */
    public ValdatecPropsPanel() {
        super();
    }

    public ValdatecPropsPanel(JDialog d, ValdatecNode node, FigValdatec fig) {
        super();
        
        this.node = node;
        this.figure = fig;
    
        // Overwritten almost at once: setCategory("") and then setDefaultCategory("") leave both
        // category and defaultCategory as "", with no repaint because target is still null.
        String key="no key";
    
        this.setCategory(key);

        this.setLayout(new PropsGridLayout(4, 4));
        this.setFont(getBodyFont());
        lookupTable = new Hashtable(20);
        modifyTable = new Hashtable(20);

        selectorTable = new Hashtable(20);
        getterTable = new Hashtable(20);
        setterTable = new Hashtable(20);

        this.setCategory(""); //$NON-NLS-1$
        this.setDefaultCategory(""); //$NON-NLS-1$
    
        // Absolute positioning replaces the grid layout set above, so the setBounds calls below
        // take effect in pixels.
        this.setLayout(null);
        this.setBackground(Color.lightGray); 
        this.setForeground(Color.black); 
        setSize(352, 339);
        componentNameLabel.setText("nom composant"); //$NON-NLS-1$
        this.add(componentNameLabel);
        componentNameLabel.setBounds(24, 36, 144, 24);
        this.add(componentNameField);
        componentNameField.setBounds(168, 36, 168, 24);
        typeLabel.setText("type"); //$NON-NLS-1$
        this.add(typeLabel);
        typeLabel.setBounds(24, 0, 240, 24);
        bodyNameLabel.setText("nom corps"); //$NON-NLS-1$
        this.add(bodyNameLabel);
        bodyNameLabel.setBounds(24, 72, 108, 24);
        this.add(bodyNameField);
        bodyNameField.setBounds(168, 72, 168, 24);
        this.add(flowField);
        flowField.setBounds(168, 108, 168, 24);
        flowLabel.setText("débit"); //$NON-NLS-1$
        this.add(flowLabel);
        flowLabel.setBounds(24, 108, 108, 24);
        pointNameLabel.setText("nom Point"); //$NON-NLS-1$
        this.add(pointNameLabel);
        pointNameLabel.setBounds(24, 216, 132, 24);
        this.add(pointNameField);
        pointNameField.setBounds(168, 216, 168, 24);


    
        // Listeners
        new ValdatecNoOpActionListener(this);
        new ValdatecNoOpItemListener(this);
        ValdatecGazMouseAdapter aValdatecGazMouseAdapter = new ValdatecGazMouseAdapter(this);
        bodyNameField.addMouseListener(aValdatecGazMouseAdapter);
    
    
        // Attribue les labels
        componentNameLabel.setText(bundle.getString("nom_comp")); //$NON-NLS-1$
        typeLabel.setText(bundle.getString("type")); //$NON-NLS-1$
        bodyNameLabel.setText("nom corps"); //$NON-NLS-1$
        bodyNameLabel.setText(bundle.getString("nom_corps")); //$NON-NLS-1$
        flowLabel.setText(bundle.getString("debit")); //$NON-NLS-1$
        pointNameLabel.setText(bundle.getString("nom_point")); //$NON-NLS-1$
    
        // compacte les informations
        this.remove(bodyNameLabel);
        this.remove(bodyNameField);
        this.remove(flowField);
        this.remove(flowLabel);
        this.remove(pointNameLabel);
        this.remove(pointNameField);

        // Rempli les champs
        refreshFields();
    }

    public String getCategory() {
        return category;
    }


    public void setCategory(String c) {
        category = c;
    }

    /**
     * Overridden by both subclasses, which do not call this version.
     */
    public void applyChanges() {
        node.setName(componentNameField.getText());
        figure.setName(node.getName());
        
        if (!modified)
            return;
        
        String point = pointNameField.getText();
        
        // A blank or whitespace-only point uses the node name, e.g. "  " on a node named V1 labels
        // both ports "V1".
        if (point.trim().equals(""))  //$NON-NLS-1$
             point=node.getName();
        
        // The outlet and inlet receive identical label, description and multiplicity.
        node.outlet.setLabel(point);
        node.outlet.setDescription(bodyNameField.getText());
        node.outlet.setMultiplicity(flowField.getText());
      
        node.inlet.setLabel(point);
        node.inlet.setDescription(bodyNameField.getText());
        node.inlet.setMultiplicity(flowField.getText());
        // The figure's outlet text follows the same point value.
        node.presentation.setOutletText(point);
    }

    /**
     * Refreshes only for a non-null target; a null target is stored but leaves the fields as they
     * are.
     */
    public final void setTarget(Object t) {
        target = t;
        if (target != null) {
            refreshFields();
        }
    }

    private void refreshFields() {
        // Shows the node's current name and localized type; the body, flow and point fields are
        // not refreshed here.
        componentNameField.setText(node.getName());
        typeLabel.setText(node.getLocalizedName());
        
        ((NetPort)node.inlet).getEdges().size();
    }


    /**
    * handle changes to the default category string
    */
    public void setDefaultCategory(String s) {
        // Compares references, not string content.
        if (s == defaultCategory)
            return;
        defaultCategory = s;
        // Goes through the overridable setCategory, unlike the subclasses, which assign category
        // directly.
        this.setCategory(s);
        if (target != null)
            repaint();
    }

    public Font getBodyFont() {
        return bodyFont;
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(100, 100);
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(300, 400);
    }
    
    public Dimension getSize() {
        return new Dimension(300, 400);
    }
    
    /**
     * While lookupTable is null, as after the no-argument constructor unless a subclass sets it,
     * the superclass addNotify is skipped.
     */
    public void addNotify() {
        if (lookupTable != null)
            super.addNotify();
    }

    /**
    * Handles the double clic on the gaz.. (proposing gazes in a JDialog Box) 
    */
    final void openSelectionDialog(MouseEvent e){
      e.getSource();
      // Only 2 to 4 clicks open the dialog; the field is written after show() returns, from the
      // value ValdatecOkListener stored.
      int nb = e.getClickCount();

      if (nb<2 || nb>4) return;
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // titre pour le dialog box
      String title= new String(gazBundle.getString("Select_gaz"));
      synchronized (selectedValue) {
        // msg de demarrage pour le Dialog Box
        String begin= bodyNameField.getText();
        // Choices come from StrucState.projet.corpses; begin lets the listener restore the previous
        // text.
        selectionDialog = new SelectionDialog(StrucState.mainFrame, title, true, true, StrucState.projet.corpses, false);
        selectionDialog.addListener(new ValdatecOkListener(this,begin));
        selectionDialog.show();
      }
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // Written after the dialog closes, from what ValdatecOkListener stored or the previous
      // content.
      bodyNameField.setText(selectedValue);
    }
    
    /** 
     * @return gazBundle 
     */
    static ResourceBundle getBundle() {
        // Used by ValdatecOkListener to match the cancel command's localized label.
        return gazBundle;
    }


    /**
     * Package-private so that code in the same package can reach the edited node and figure.
     */
    ValdatecNode node;
    FigValdatec figure;


    // Champs et labels
    private JLabel componentNameLabel = new JLabel();
    private JTextField componentNameField = new JTextField();
    JLabel typeLabel = new JLabel();
    private JLabel bodyNameLabel = new JLabel();
    JTextField bodyNameField = new JTextField();
    private JTextField flowField = new JTextField();
    private JLabel flowLabel = new JLabel();
    private JLabel pointNameLabel = new JLabel();
    private JTextField pointNameField = new JTextField();


    // Ressources statiques
    private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    /**
     * Loaded from the same base name and locale as bundle.
     */
    private static ResourceBundle gazBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    // Categorie
    // even the subclasses need these fields
    protected Object target = null;
    
    /**
     * Starts as "Misc" but the full constructor replaces it with "".
     */
    protected String category = "Misc"; //$NON-NLS-1$
    protected Font bodyFont = new Font("Dialog", Font.PLAIN, 10); //$NON-NLS-1$
    /**
     * Null unless a constructor fills it; addNotify checks it.
     */
    protected Hashtable lookupTable;
    protected Hashtable modifyTable = null;
    protected long lastUpdate = System.currentTimeMillis();
    protected String defaultCategory = "Misc"; //$NON-NLS-1$

    protected Hashtable selectorTable = null;
    protected Hashtable getterTable = null;
    protected Hashtable setterTable = null;

}
