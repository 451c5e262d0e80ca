/*
 * Hands a process window's computation to a swappable ComponentType panel placed in contentPanel.
 * buildLayout installs the source/sink panel and fills the type choices. A double-click on the
 * type label or a stored "type_comp" value can replace it with an external process built by
 * reflection. postCalculate asks the current panel to compute, then derives power and heat loss
 * from the inlet and outlet. Thermocoupler data is exchanged through parallel arrays indexed by
 * position in unitNames. loadState and postCalculate both use processPanel, so they need the panel
 * that the project-taking constructors install through buildLayout.
 */
package app.valdatec;

import cyveVia.ExtProcess;
import cyveVia.TransfExterne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.util.ListChoiceDialog;
import app.util.NumericUtils;

/**
 * Process window whose behaviour comes from a swappable panel: the source/sink panel by default,
 * or an external process class picked from NumericUtils.processTypeNames.
 */
public class TransfoExterne extends TransfoWindow implements ThermoCouplerProvider, ComponentProperties {

    /**
     * Null until buildLayout runs, so the no-argument constructor alone leaves createDefaults,
     * loadState and postCalculate without a panel.
     */
    ComponentType processPanel;
    private String typeChoices[];
    String[] typeList;
    JLabel externalTypeLabel = new JLabel();

    public TransfoExterne() {
        setTitle("Process");
        getContentPane().setLayout(null);

        setSize(700, 549);
        setVisible(false);
        externalTypeLabel.setText("type");
        externalTypeLabel.setToolTipText(" double-click to select another type ");
            getContentPane().add(externalTypeLabel);
        externalTypeLabel.setBounds(312, 132, 240, 24);
        addWindowListener(new TransfoCloseListener(this));
        TransfoMouseListener mouseListener = new TransfoMouseListener(this);
        externalTypeLabel.addMouseListener(mouseListener);
        setTitle(AbstractUnit.labels.getString("Transfo"));
        primaryType = "External";
        typeLabel = AbstractUnit.labels.getString("ext");
        typeField.setText(typeLabel);

        // After the move, the bounds set earlier are taken relative to contentPanel rather than to
        // the content pane.
        getContentPane().remove(externalTypeLabel);
        contentPanel.add(externalTypeLabel);

        graphPanel.setBounds(228, 400, 156, 72);
        contentPanel.add(unitList);
        unitList.setBounds(385, 400, 252, 36);
    }

	public TransfoExterne( String name, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint ) {
        this();
        initialize(name, project); 
        setInlet(inletPoint);
        setOutlet(outletPoint);
        buildLayout();
    }

	/**
	 * Sets the project directly instead of calling initialize and clears both point fields,
	 * leaving the process unconnected.
	 */
	public TransfoExterne( ProjetDemo project ) {
        this();
        this.project = project; 
        outletField.setText("");
        inletField.setText("");
        buildLayout();
    }

    /**
     * loadState runs after the source/sink panel exists, so it can replace it with the stored type
     * before the panel reads its parameters.
     */
    public TransfoExterne( String name, ProjetDemo project, PointWindow inletPoint, PointWindow outletPoint, String state ) {
        this(name, project, inletPoint, outletPoint);
        loadState(state);
    }

    public final boolean isAvailable() {
        return true;
    }

    /**
     * name must occur in unitNames. Otherwise index stays -1 and the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public final double getEnthalpy(String name) {
        int index = -1;
        for (int i = 0; i < unitNames.length; i++)
            if (unitNames[i].equals(name)) {
                index = i;
                break;
            }
        // valueC is the slot that updateThermoCouplers fills with the enthalpy.
        return valueC[index];
    }

    public final void accumulateCost() {

    }

    public final String[] getLabels() {
        return typeList;
    }

    public final double[] createDefaults(String[] paramNames) {
        return processPanel.getExergyBalance(paramNames);
    }

    /**
     * data holds name, heat flux, temperature, enthalpy and entropy in that order, the four
     * numbers as Double. They go into valueA, valueB, valueC and valueD at the name's index. An
     * unknown name leaves every array unchanged.
     */
    public void updateThermoCouplers(Vector data) {
        String name = (String)data.elementAt(0);
        double heatFlux = ((Double)data.elementAt(1)).doubleValue();
        double temp = ((Double)data.elementAt(2)).doubleValue();
        double enth = ((Double)data.elementAt(3)).doubleValue();
        double entr = ((Double)data.elementAt(4)).doubleValue();
        int index = -1;
        // Only the first occurrence of a name in unitNames is updated.
        for (int i = 0; i < unitNames.length; i++)
            if (unitNames[i].equals(name)) {
                index = i;
                break;
            }
        if (index != -1) {
            valueC[index] = enth;
            valueA[index] = heatFlux;
            valueB[index] = temp;
            valueD[index] = entr;
        }
    }

    /**
     * Returns a one-element vector with the unitTargets entry for a known name, or an empty vector
     * for an unknown one, so callers tell the cases apart by its size.
     */
    public Vector getThermoCouplerData(String name) {
        int index = -1;
        for (int i = 0; i < unitNames.length; i++)
            if (unitNames[i].equals(name)) {
                index = i;
                break;
            }
        Vector exergies = new Vector();
        if (index != -1) {
            exergies.addElement(unitTargets[index]);
        }
        return exergies;
    }

    /**
     * The label and typeChoices[0] use the same resource string, which handleTypeClick compares
     * against to recognise the default choice.
     */
    private void buildLayout() {
        processPanel = new SourceSinkPanel(this);
        propagateFlow();
        externalTypeLabel.setText(AbstractUnit.labels.getString("source_puits"));

        // Slot 0 is the source/sink entry, and slots 1..n mirror NumericUtils.processTypeNames, so
        // 2 external types give 3 choices.
        typeChoices = new String[NumericUtils.processTypeNames.length + 1];
        typeChoices[0] = AbstractUnit.labels.getString("source_puits");

        for (int i = 0; i < NumericUtils.processTypeNames.length; i++)
            typeChoices[i + 1] = NumericUtils.processTypeNames[i];
    }

    /**
     * Adds processPanel to contentPanel at 330,170 with size 400 by 300. Callers remove the
     * previous panel before assigning a new one.
     */
    private void propagateFlow() {

        processPanel.setLayout(null);
        contentPanel.add(processPanel);
        processPanel.setBounds(330, 170, 400, 300);
        processPanel.setVisible(true);
    }

    /**
     * processTypeNames[i] and processTypeClasses[i] are parallel, and each class needs a public
     * no-argument constructor. If no name matches, the panel stays and only the label changes. A reflection
     * failure shows a message and leaves the label as it was.
     */
    private void selectType(String s)  {
        try {
            for (int i = 0; i < NumericUtils.processTypeClasses.length; i++)
                if (s.equals(NumericUtils.processTypeNames[i])) {
                    Class cl = NumericUtils.processTypeClasses[i];
                    Constructor cons = cl.getConstructor(new Class[] {});
                    ExtProcess equ = ( (ExtProcess) cons.newInstance(new Object[] {}));
                    // The process instance already exists at this point, so a reflection failure
                    // leaves the current panel in place.
                    contentPanel.remove(processPanel);
                    // The project is cast to Projet; a project of another ProjetDemo type fails
                    // the cast and ends in the catch.
                    processPanel = new TransfExterne( (Projet) project, equ, this);
                    propagateFlow();
                }
            this.externalTypeLabel.setText(s);
        }
		catch (Exception exc) {
			String s0 = AbstractUnit.labels.getString("mess_310") + s;
			JOptionPane.showMessageDialog(this, s0 + AbstractUnit.labels.getString("mess_310a"));
			exc.printStackTrace();
        }
    }

    /**
     * The base class reads its state first. A stored type then switches the panel, and the current
     * panel reads its own parameters from the same key, so they reach the restored type.
     */
    public final void loadState(String key)
    {
       super.loadState(key);
       String s;
       if ((s = NumericUtils.findValueForKey(key, "type_comp")) != null)
            try {
            selectType(s);
            } catch (ClassCastException exc) {

            }

        processPanel.readCaract(key);
    }

    /**
     * Power and heat loss are computed after calcProcess has run, from the inlet and outlet values
     * as they stand then. Example: mass flow 2 with enthalpies 100 in and 350 out gives power 500,
     * shown with 2 decimals; entropies 1.0 and 1.5 give a heat loss of 1.0.
     */
    public final void postCalculate() {
        setTitle(AbstractUnit.labels.getString("Transfo") + " - " + getName());
        notifyDependents(true);
        // The mass flow is parsed from its field on each call, so edits to the field take effect
        // at the next calculation.
        massFlow = massFlowChamp.parseValue();
        processPanel.calcProcess();

        power = massFlow * (outlet.enthalpy - inlet.enthalpy);
        deltaHChamp.setValueChecked(power,2);
        heatLoss = massFlow * (outlet.entropy - inlet.entropy);
    }

    private boolean insetsApplied = false;

    /**
     * Same one-time inset adjustment as the design frame: the frame grows by the insets around the
     * 700 by 549 size set in the constructor.
     */
    public void addNotify() {

        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (insetsApplied)
            return;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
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

    /**
     * Only a double-click opens the chooser. The source/sink text rebuilds the default panel
     * directly; any other choice goes to selectType, which keeps the current panel for a name it
     * does not find. repaint follows every press.
     */
    final void handleTypeClick(MouseEvent mouseevent) {
        int i = mouseevent.getClickCount();
        if (i >= 2) {
            Object s = ListChoiceDialog.choose(this, AbstractUnit.labels.getString("Choisir_le_type"), typeChoices);
            if (s != null)
                if (s.equals(AbstractUnit.labels.getString("source_puits"))) {
                    contentPanel.remove(processPanel);
                    processPanel = new SourceSinkPanel(this);
                    externalTypeLabel.setText((String)s);
                    propagateFlow();
                } else
                    selectType( (String) s);
        }
        repaint();
    }

}
