/*
 * Window for an external divider node that embeds a swappable settings component below the node's
 * table and exchanges data with outside code through vectors. initTypeList installs the basic
 * divider and builds the list of selectable types. A double-click or a type_comp key in a command
 * then replaces the component through loadType, which instantiates a registered class by
 * reflection. updateDivider and updateThermoCouplers take results in, while getDividerData and
 * getThermoCouplerData hand data out. The per-field arrays are found by a linear search over
 * unitNames.
 */
package app.valdatec;

import cyveVia.DivExterne;
import cyveVia.ExtDivider;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JOptionPane;

import app.util.ListChoiceDialog;
import app.util.NumericUtils;

public class DividerExterne extends DividerNode implements ComponentProperties, ThermoCouplerProvider {
    private String[] typeList;
    String[] typeNames;

    /**
     * Adding typeHintLabel to panel a second time leaves it in panel only, because AWT removes a
     * component from its previous parent first.
     */
    public DividerExterne() {
        setTitle("Node");
        getContentPane().setLayout(null);
        setSize(700, 549);
        setVisible(false);
        // Lets the close box dispose this window.
        addWindowListener(new DividerCloseListener(this));
        // The efficiency label is dropped from panel for this node type.
        panel.remove(efficiencyLabel);
        setTitle(AbstractUnit.labels.getString("diviseur_externe"));
        primaryType = "ExtDivider";
        typeLabel = "external divider";
        stateField.setText(typeLabel);
        getContentPane().remove(typeHintLabel);
        panel.add(typeHintLabel);
        // The flow-setting button and graph panel are placed to fit the 700 by 549 window.
        panel.add(flowSettingButton);
        flowSettingButton.setBounds(270, 276, 252, 36);
        graphPanel.setBounds(524, 376, 156, 72);
        typeHintLabel.setText(typeLabel);
        typeHintLabel
                .setToolTipText(" double-click to select another type ");
        panel.add(typeHintLabel);
    }

    /**
     * Sets up rows and the name field, loads the named main process, and then installs the basic
     * type component.
     */
    public DividerExterne(String unitName, ProjetDemo project, String mainProcessName) {
        this();
        this.unitName = unitName;
        this.project = project;
        rows = new Vector();
        nameField.setText(unitName);
        loadNodeByName(mainProcessName);
        initTypeList();
    }

    public DividerExterne(ProjetDemo project) {
        this();
        this.project = project;
        rows = new Vector();
        initTypeList();
    }

    /**
     * Passes type to the constructor above as its main process name, then applies the command. The
     * command may switch the component type through type_comp before the component reads it.
     */
    public DividerExterne(
            String name,
            ProjetDemo demo,
            String type,
            String command) {
        this(name, demo, type);
        handleCommand(command);
    }

    /**
     * Returns the names that ComposantExt.setDivFrame stores in typeNames.
     */
    public final String[] getLabels() {
        return typeNames;
    }

    /**
     * Delegates to whichever component is currently installed, so the result changes when the type
     * is switched.
     */
    public final double[] createDefaults(String[] names) {
        return component.getExergyBalance(names);
    }

    public final boolean isAvailable() {
        return true;
    }

    /**
     * Linear search by name. A name missing from unitNames leaves index at -1, and reading
     * valueC[-1] then throws ArrayIndexOutOfBoundsException.
     */
    public final double getEnthalpy(String name) {
        int index = -1;
        for (int i = 0; i < unitNames.length; i++) {
            if (unitNames[i].equals(name)) {
                index = i;
                break;
            }
        }
        return valueC[index];
    }

    // Entries: one mass flow per pipe (inlet and rows), then one state per
    // connection, then the node's temperature and flow with an optional ready flag.
    public void updateDivider(Vector vector) {
        // With n rows, entries 0 to n are pipe flows, entries n+1 to 2n+1 are connection
        // states, and entry 2n+2 is the summary. For example, 2 rows give flows 0-2, states
        // 3-5 and the summary at 6.
        for (int index = 0; index < rows.size() + 1; index++) {
            Vector entry;
            String name = (String) (entry = (Vector) vector.elementAt(index)).elementAt(
                    0);
            Double flow;
            // The flow is held in a local named pressure and becomes the pipe's mass flow, and
            // pipe names the project cannot find are skipped.
            double pressure = flow = (Double) entry.elementAt(1);
            TransfoWindow window;
            if ((window = project.findPipeByName(name)) != null) {
                window.setMassFlow(pressure);
            }
        }
        for (int index = rows.size() + 1; index < 2 * (rows
                .size() + 1); index++) {
            Vector entry;
            String name = (String) (entry = (Vector) vector.elementAt(index)).elementAt(
                    0);
            Double first;
            double firstValue = first = (Double) entry.elementAt(1);
            Double second;
            double secondValue = second = (Double) entry.elementAt(2);
            Double third;
            double thirdValue = third = (Double) entry.elementAt(3);
            PointWindow point;
            if ((point = project.findConnection(name)) != null) {
                // Elements are passed to setState in the order 2, 1, 3, not in list order.
                point.setState(secondValue, firstValue, thirdValue);
            }
        }
        Vector lastEntry;
        // Element 0 of the summary is stored as temperature and element 1 as pressure. An optional
        // third element is parsed as a boolean string and copied to the ready flags of both the
        // node's inlet and outlet.
        temperature = (Double) (lastEntry = (Vector) vector.elementAt(2 * (rows
                .size() + 1))).elementAt(0);
        pressure = (Double) lastEntry.elementAt(1);
        if (lastEntry.size() == 3) {
            boolean flag = NumericUtils
                    .parseBoolean((String) lastEntry.elementAt(2));
            node.inlet.ready = flag;
            node.outlet.ready = flag;
        }
        // The displayed flow comes from the node's mass flow, not from the vector.
        flow = node.massFlow;
        headerText.setValueChecked(flow, 8);
        hGlobalField.setValueChecked(this.pressure, 8);
        // Temperature is shown offset by temperatureOffset, the same offset fillRow subtracts.
        tGlobalField.setValueChecked(this.temperature
                        - NumericUtils.temperatureOffset, 8);
    }

    /**
     * Layout: node name, class type, short type, flow as a string, row count, then one pipe name
     * per row. For example, 2 rows give 7 elements.
     */
    public Vector getDividerData() {
        Vector vector;
        (vector = new Vector()).addElement(node.getName());
        vector.addElement(getClassType());
        vector.addElement(getShortType());
        vector.addElement(NumericUtils.doubleToString(flow));
        vector.addElement(new Integer(rows.size()));
        for (int index = 0; index < rows.size(); index++) {
            Object[] entry;
            vector.addElement(((TransfoWindow) (entry = (Object[]) rows
                    .elementAt(index))[0]).getName());
        }
        return vector;
    }

    /**
     * Element 0 names the field. Elements 1 to 4 go to valueA, valueB,
     * valueC and valueD respectively. An unknown name is ignored.
     */
    public void updateThermoCouplers(Vector vector) {
        String name = (String) vector.elementAt(0);
        Double first;
        double firstValue = first = (Double) vector.elementAt(1);
        Double second;
        double secondValue = second = (Double) vector.elementAt(2);
        Double third;
        double thirdValue = third = (Double) vector.elementAt(3);
        Double fourth;
        double fourthValue = fourth = (Double) vector.elementAt(4);
        int index = -1;
        for (int i = 0; i < unitNames.length; i++) {
            if (unitNames[i].equals(name)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            valueC[index] = thirdValue;
            valueA[index] = firstValue;
            valueB[index] = secondValue;
            valueD[index] = fourthValue;
        }
    }

    /**
     * Returns a one-element vector holding the field's target, or an empty vector when the name is
     * unknown.
     */
    public Vector getThermoCouplerData(String name) {
        int index = -1;
        for (int i = 0; i < unitNames.length; i++) {
            if (unitNames[i].equals(name)) {
                index = i;
                break;
            }
        }
        Vector vector = new Vector();
        if (index != -1) {
            vector.addElement(unitTargets[index]);
        }
        return vector;
    }

    /**
     * Every new component passes through here to be added to panel and shown below the 300-pixel
     * mark. Type switches remove the old one first.
     */
    private void distributeFixed() {
        component.setLayout(null);
        panel.add(component);
        component.setBounds(0, 300, 600, 150);
        component.setVisible(true);
    }

    /**
     * typeList is the basic divider followed by every dividerTypeNames entry. For example, 3
     * divider type names give 4 entries.
     */
    private void initTypeList() {
        // The basic divider is installed before the type list is built, so a later type switch has
        // a component to remove.
        component = new BasicExternalDivider((byte) 0);
        distributeFixed();
        typeHintLabel.setText("basic external divider");
        typeList = new String[NumericUtils
                                      .dividerTypeNames.length + 1];
        typeList[0] = "basic external divider";
        for (int index = 0; index < NumericUtils.dividerTypeNames
                        .length; index++) {
            typeList[index + 1] = NumericUtils.dividerTypeNames[index];
        }
    }

    // Instantiates the external divider class registered under the given name.
    private void loadType(String name) {
        try {
            // The loop runs over dividerTypeClasses but indexes dividerTypeNames with the same
            // index, so both arrays must stay parallel and equally long.
            for (int index = 0; index < NumericUtils.dividerTypeClasses
                    .length; index++) {
                if (name.equals(NumericUtils.dividerTypeNames[index])) {
                    Class altClass;
                    Constructor constructor;
                    ExtDivider divider;
                    // Uses the class's public no-argument constructor. The new divider is wrapped
                    // in a DivExterne linked to this window and to the project, which must be a
                    // Projet.
                    ExtDivider created = divider = (ExtDivider) (constructor = (altClass = NumericUtils.dividerTypeClasses[index])
                            .getConstructor(null)).newInstance(null);
                    // The old component is removed before the new one is added, so panel holds one
                    // of them at a time.
                    panel.remove(component);
                    component = new DivExterne((Projet) project,
                            created, this);
                    distributeFixed();
                }
            }
            // The hint label takes the name even when no registered name matched, in which case
            // the component stays as it was.
            typeHintLabel.setText(name);
        } catch (Exception e) {
            // Any reflection or cast failure is reported in a dialog built from the mess_310 text,
            // the type name and mess_310a, and then the stack trace is printed.
            String message = new StringBuffer(String.valueOf(AbstractUnit.labels
                    .getString("mess_310"))).append(name).toString();
            JOptionPane
                    .showMessageDialog(
                            this,
                            new StringBuffer(
                                    String.valueOf(message)).append(
                                    AbstractUnit.labels
                                            .getString("mess_310a"))
                                            .toString());
            e.printStackTrace();
        }
    }

    /**
     * A type_comp value switches the component first, so readCaract reaches the new one. Without
     * that key, the current component reads the whole command.
     */
    public final void handleCommand(String command) {
        String type;
        if ((type = NumericUtils.findValueForKey(command,
                "type_comp")) != null) {
            try {
                loadType(type);
            } catch (ClassCastException e) {
            }
        }
        component.readCaract(command);
    }

    public final void beforeCalculate() {
        setTitle(new StringBuffer(
                String.valueOf(AbstractUnit.labels
                        .getString("diviseur_externe")))
                .append(" - ").append(getName()).toString());
        // Dependents are notified before the component runs its calculation.
        notifyDependents(true);
        component.calcProcess();
    }

    private boolean notified = false;

    /**
     * The size is read before super.addNotify so it can be grown by the insets. Only on the first
     * call is the window enlarged by the insets and each content-pane child shifted by the left
     * and top insets. For example, insets of 8 left and 30 top move a child at (10, 10) to (18,
     * 40).
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (notified) {
            return;
        }
        Insets insets = getInsets();
        setSize(
                insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
        Component[] components = getContentPane().getComponents();
        for (int index = 0; index < components.length; index++) {
            Point location;
            (location = components[index].getLocation())
                    .translate(insets.left, insets.top);
            components[index].setLocation(location);
        }
        notified = true;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Each time the window is shown, it is moved back to (50, 50).
            setLocation(50, 50);
        }
        super.setVisible(visible);
    }

    /**
     * A click count of two or more opens a choice list built from typeList. The basic entry is
     * rebuilt here directly, other names go through loadType, and cancelling the list changes
     * nothing. repaint runs for every mouse event passed in.
     */
    final void onMouse(MouseEvent event) {
        int clickCount;
        String type;
        if ((clickCount = event.getClickCount()) >= 2
                && (type = ListChoiceDialog
                        .choose(
                                this,
                                AbstractUnit.labels
                                        .getString("Choisir_le_type"),
                                typeList)) != null) {
            if (type.equals("basic external divider")) {
                panel.remove(component);
                component = new BasicExternalDivider(
                        (byte) 0);
                typeHintLabel.setText(type);
                distributeFixed();
            } else {
                loadType(type);
            }
        }
        repaint();
    }

    /**
     * Rows are 1-based: row r fills tableData[r - 1]. Flows use 4 decimals, and temperature uses
     * the temperatureOffset offset with 2.
     */
    protected final void fillRow(int row, Object[] os) {
        TransfoWindow window = (TransfoWindow) os[0];
        tableData[row - 1][0] = window.unitName;
        tableData[row - 1][1] = NumericUtils
                .formatGrouped(
                        window.massFlow, 4,
                        NumericUtils.defaultLocale);
        // Columns 1 and 2 both show the pipe's mass flow.
        tableData[row - 1][2] = NumericUtils
                .formatGrouped(
                        window.massFlow, 4,
                        NumericUtils.defaultLocale);
        tableData[row - 1][3] = NumericUtils
                .formatGrouped(
                        window.inlet.temperature
                                - NumericUtils.temperatureOffset,
                        2, NumericUtils.defaultLocale);
        tableData[row - 1][4] = NumericUtils
                .formatGrouped(
                        window.inlet.enthalpy, 2,
                        NumericUtils.defaultLocale);
    }
}
