/*
 * Implements a named pressure controller window: it holds a name and a pressure, adds itself to
 * project.connectors on save, and pushes its pressure to dependent points. PressureButtonListener
 * routes the four buttons to applyFieldValue, save, delete and refreshTable, and
 * PressureMouseListener routes table presses to onRowClick. refreshTable fills pointRows and
 * tableData from project.points, and PressureTableModel reads tableData and columnNames directly,
 * so the table shows what the last refresh stored. Points are matched to the controller by
 * comparing their hidden point name field with the controller's name.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.util.DoubleChamp;
import app.util.ModificationEvent;
import app.util.NumericUtils;

/** this class correspond to a pressure controller.
      Pressure controller is set in a PointWindow. The "setPControlledBox" JCheckBox must be selected
      with the same name as this dialog in the "pressNameBox". */

public final class PressureDialog extends AbstractUnit {

    /** set pressure for controlled points*/
    public double   pressure;

    /** rows of the point table: point name and "1" or "0" for its selection */
    private Vector pointRows;
    /**
     * Number of rows built by the last refreshTable; it sizes tableData and is 0 until the first
     * refresh.
     */
    private int rowCount;
    /** set table */
    protected Object[][] tableData;
    /** set colmune of table */
    protected Object[]   columnNames;

    /** model for table of points*/
    private TableModel       tableModel;

    private JScrollPane      scrollPane;
    private JTableHeader     tableHeader;
/** table of points*/
    protected JTable   table;

    private JLabel           nameLabel;
    private JTextField       nameField;
    private JLabel           pValueLabel;
    /** field for pressure value */
    private DoubleChamp      pValueField;

    /** button to notify a modification of de pressure*/
    JButton notifyButton;
    /** button to save a name and a pressure for the controller*/
    JButton saveButton;
    /** button to suppress a pressure controller*/
    JButton suppressButton;
    /** button to update the table*/
    JButton updateButton;

    /**
     * Set by the first addNotify so that the inset correction of size and positions is applied
     * only once, even if addNotify runs again.
     */
    private boolean insetsAdjusted = false;

    /** construct a PressureDialog. */
    public PressureDialog() {
        new JCheckBox();
        nameLabel = new JLabel();
        nameField = new JTextField();
        pValueLabel = new JLabel();
        pValueField = new DoubleChamp();
        notifyButton = new JButton();
        saveButton = new JButton();
        suppressButton = new JButton();
        updateButton = new JButton();
        // With a null layout every component is placed by its setBounds values, which addNotify
        // later shifts by the window insets.
        getContentPane().setLayout(null);
        setSize(626, 427);
        setVisible(false);
        nameLabel.setText("name");
        getContentPane().add(nameLabel);
        nameLabel.setBounds(12, 12, 96, 24);
        getContentPane().add(nameField);
        nameField.setBounds(108, 12, 120, 24);
        pValueLabel.setText("p value");
        getContentPane().add(pValueLabel);
        pValueLabel.setBounds(12, 48, 96, 24);
        getContentPane().add(pValueField);
        pValueField.setBounds(108, 48, 120, 24);
        notifyButton.setText("Notify");
        notifyButton.setActionCommand("Calculer");
        getContentPane().add(notifyButton);
        notifyButton.setBounds(360, 156, 252, 36);
        saveButton.setText("Save");
        saveButton.setActionCommand("Calculer");
        getContentPane().add(saveButton);
        saveButton.setBounds(480, 12, 108, 36);
        suppressButton.setText("Suppress");
        suppressButton.setActionCommand("connexions");
        getContentPane().add(suppressButton);
        suppressButton.setForeground(Color.red);
        suppressButton.setBounds(480, 60, 108, 36);
        updateButton.setText("Update the table");
        updateButton.setActionCommand("Update the point table");
        getContentPane().add(updateButton);
        updateButton.setBounds(360, 108, 252, 36);
        WindowCloseAdapter aSymWindow = new WindowCloseAdapter(this);
        addWindowListener(aSymWindow);
        PressureButtonListener lSymAction = new PressureButtonListener(this);
        notifyButton.addActionListener(lSymAction);
        saveButton.addActionListener(lSymAction);
        suppressButton.addActionListener(lSymAction);
        updateButton.addActionListener(lSymAction);
        PressureMouseListener aSymMouse = new PressureMouseListener(this);
        addMouseListener(aSymMouse);
        // These localized texts replace the literal captions set above; the action commands are
        // never read, because PressureButtonListener compares event sources.
        nameLabel.setText(AbstractUnit.labels.getString("nom"));
        pValueLabel.setText(AbstractUnit.labels.getString("valeur"));
        saveButton.setText(AbstractUnit.labels.getString("Sauver"));
        suppressButton.setText(AbstractUnit.labels.getString("Suppr"));
        notifyButton.setText(AbstractUnit.labels.getString("Notif_press"));
        updateButton.setText(AbstractUnit.labels.getString("MAJ_points"));
        pValueField.setLowerLimit("p", 1e-06);
        // propagatePressure tests the primaryType of each dependent against PointCorps in the same
        // way this value identifies this unit.
        primaryType = "PresSetValue";
        setTitle(AbstractUnit.labels.getString("press_controle"));
        typeLabel = AbstractUnit.labels.getString("press_controle");
        pointRows = new Vector();
        // The table starts with zero rows, so PressureTableModel reports an empty table until the
        // first refreshTable.
        tableData = new Object[0][2];
        PressureDialog dialog = this;
        columnNames = new Object[2];
        {
            Object pointColumn = AbstractUnit.labels.getString(
                    "nom_point");
            Object selectColumn = AbstractUnit.labels.getString(
                    "select");
            dialog.columnNames[0] = pointColumn;
            dialog.columnNames[1] = selectColumn;
        }

        {
            PressureDialog owner = dialog;

            // The model is created after columnNames is filled, because the JTable built from it
            // asks for the column count and names.
            owner.tableModel = new PressureTableModel(owner);
            owner.table = new JTable(owner.tableModel);
            owner.tableHeader = owner.table.getTableHeader();
            // Column 1 holds the Boolean selection flags, drawn as check boxes by
            // PressureCheckRenderer; column 0 keeps the default renderer.
            owner.table.getColumnModel().getColumn(1).
                    setCellRenderer(new PressureCheckRenderer(owner));
            owner.scrollPane = new JScrollPane(owner.table);
            owner.scrollPane.setPreferredSize(new
                    Dimension(400, 200));
            getContentPane().add(scrollPane);
            scrollPane.setBounds(0, 150, 300, 200);
        }

        scrollPane.setBackground(getBackground());
        table.setBounds(0, 150, 300, 190);
        addMouseListener(aSymMouse);
        // Presses on the table reach onRowClick; presses on the header and on the dialog also
        // reach the listener, which ignores them because their source is not the table.
        table.addMouseListener(aSymMouse);
        {
            JTableHeader header = tableHeader;

            header.addMouseListener(aSymMouse);
        }

        // techDesignButton, inherited from AbstractUnit, is removed from this dialog's content
        // pane.
        getContentPane().remove(techDesignButton);
    }

    /** construct a PressureDialog for a project. */
    public PressureDialog(ProjetDemo parentProject) {
        this();
        project = parentProject;
    }

    /** construct a PressureDialog with a name and a pressure for a project. */
    public PressureDialog(String name,
                          ProjetDemo parentProject, double value) {
        this();
        project = parentProject;
        unitName = name;
        nameField.setText(unitName);
        pressure = value;

        // The pressure is shown through setValueChecked with the same second argument that
        // setPressure uses.
        pValueField.setValueChecked(pressure, 5);
    }

    public final void setVisible(boolean visible) {
        if (visible) {
            // Each time the dialog is shown it is moved back to screen position (50, 50).
            setLocation(50, 50);
        }
        super.setVisible(visible);
    }

    public final void addNotify() {
        // The size is read before super.addNotify, so it is the size set in the constructor unless
        // changed since. With insets left 4, right 4, top 30 and bottom 4, a 626 by 427 window
        // becomes 634 by 461, and a component at (12, 12) moves to (16, 42).
        Dimension size = getSize();

        super.addNotify();

        if (insetsAdjusted) {
            return;
        }

        Insets insets = getInsets();

        setSize(insets.left + insets.right +
                size.width,
                insets.top + insets.bottom +
                size.height);

        Component[] components = getContentPane().getComponents();

        for (int i = 0; i < components.length; i++) {
            Point location;

            (location = components[i].getLocation()).translate(
                    insets.left, insets.top);
            components[i].setLocation(location);
        }

        insetsAdjusted = true;
    }

    /** @return the String "pressure". */
    public final String getKind() {
        return "pressure";
    }

    /** set the pressure of the controller */
    public final void setPressure(double value) {
        // This only stores the value and updates the field; it does not call propagatePressure.
        pressure = value;

        pValueField.setValueChecked(pressure, 5);
    }

    /** propagate the change of pressure if the controller is selected in a CorpsDialog*/
    public final void propagatePressure(boolean notifyDependents) {
        // The event names the changed type "pressure"; dependents receive it through typeModified
        // only when notifyDependents is true.
        ModificationEvent event =
                new ModificationEvent(this, "pressure", true);

        Vector dependentsCopy;

        // The copy is taken under this object's lock and the loop walks the copy, so dependents
        // added or removed during notification do not change the iteration.
        synchronized (this) {
            dependentsCopy = ((Vector) dependents.clone());
        }

        int count = dependentsCopy.size();
        int index = 0;

        while (index < count) {
            AbstractUnit unit;

            // With notifyDependents true each dependent gets typeModified before its pressure
            // fields are updated below; with false the update below still runs.
            if (notifyDependents) {
                (unit = ((AbstractUnit)
                        dependentsCopy.elementAt(index))).
                        typeModified(event);
            } else {
                unit = ((AbstractUnit)
                        dependentsCopy.elementAt(index));
            }

            PointWindow point;

            // Only PointCorps units with setPControlledBox selected and a hidden point name equal
            // to this controller's unitName take the pressure; the cast to PointWindow happens
            // only after the primaryType test passes.
            if (unit.primaryType.equals("PointCorps") && (point =
                    ((PointWindow) unit)).setPControlledBox.
                                                                isSelected() &&
                point.pointNameFieldHidden.getText().equals(unitName)) {
                // The point pressure is the controller pressure scaled by the point's correction
                // field; for example 10 with a correction of 0.98 gives 9.8.
                point.pressure = (pressure *
                                  point.correctionField.parseValue());
                point.pressureField.setValueChecked(
                        point.pressure,
                        5);

                if (point.setTsatButton.isSelected()) {
                    point.corps.xx =
                            point.qualityField.parseValue();
                    // With setTsatButton selected, the temperature follows the new pressure: the
                    // saturation temperature plus the dTsat field value.
                    point.temperature = point.corps.Tsat_exact(
                            point.pressure) +
                                        point.dTsatField.parseValue();
                    // Only the displayed value is shifted by NumericUtils.temperatureOffset;
                    // point.temperature keeps the unshifted value.
                    point.temperatureField.setValueChecked(
                            point.temperature -
                            NumericUtils.temperatureOffset, 5);
                }
            }

            index++;
        }

        // The project's point table is refreshed once after the loop, whether or not any point
        // matched.
        project.refreshPointTable();
    }

    final void applyFieldValue() {
        // Unlike save, this reads only the pressure field; the name field is not read.
        pressure = pValueField.parseValue();

        propagatePressure(true);
        project.refreshPressureTable();
    }

    final void save() {
        // valid stays 1 unless a new controller has an empty name; 0 keeps the dialog open and
        // skips the table refreshes.
        int valid = 1;

        unitName = nameField.getText();
        pressure = pValueField.parseValue();

        // A controller already in project.connectors is not added again and is kept even if its
        // name field is now empty; only a controller not yet registered needs a non-empty name.
        int index = project.connectors.indexOf(this);

        if (index == -1) {
            if (!unitName.equals("")) {
                project.connectors.addElement(this);
            } else {
                JOptionPane.showMessageDialog(this,
                                              AbstractUnit.labels.getString(
                        "pres_sans_nom"));
                valid = 0;
            }
        }

        if (valid != 0) {
            project.refreshPressureTable();
            project.refreshPointTable();
            dispose();
        }
    }

    final void delete() {
        boolean confirmed = false;
        // Removal happens only when confirmDialog returns true, but the dialog is disposed whether
        // or not the user confirms.
        confirmed = NumericUtils.confirmDialog(this,
                                           AbstractUnit.bundle.getString(
                "Suppr"),
                                           AbstractUnit.bundle.getString(
                "Annuler"),
                                           AbstractUnit.bundle.getString(
                "ATTENTION"),
                                           AbstractUnit.bundle.getString(
                "Conf_suppr_press"));

        if (confirmed) {
            project.connectors.removeElement(this);
            project.refreshPressureTable();
        }

        dispose();
    }

    final void refreshTable() {
        PressureDialog dialog = this;

        // The rows are rebuilt from scratch on each refresh, so points that no longer match
        // disappear.
        dialog.pointRows = new Vector();

        for (int i = 0; i <
                           dialog.project.points.size();
                     i++) {
            PointWindow point =
                    ((PointWindow) dialog.project.points.
                     elementAt(i));

            // A point is listed when its hidden point name equals the current text of the name
            // field, even if that text has not been saved yet.
            if (point.pointNameFieldHidden.getText().equals(
                    dialog.nameField.getText())) {
                Object[] row = new Object[2];

                row[0] = point.unitName;

                // The selection is kept as "1" or "0" here and converted to Boolean when tableData
                // is filled below.
                if (point.setPControlledBox.isSelected()) {
                    row[1] = "1";
                } else {
                    row[1] = "0";
                }

                {
                    dialog.pointRows.addElement(row);
                }
            }
        }

        dialog.rowCount = dialog.pointRows.size();
        dialog.tableData = new Object[dialog.rowCount][2];

        {
            // i runs from 1 to rowCount and every access uses i - 1, so tableData keeps the row
            // order of pointRows; with two matching points, i = 1 and 2 fill rows 0 and 1.
            // onRowClick relies on that order.
            for (int i = 1; i < dialog.rowCount + 1;
                         i++) {
                Object[] row = ((Object[]) dialog.pointRows.
                                 elementAt(i - 1));
                Object pointName = row[0];

                dialog.tableData[i - 1][0] =
                        pointName;
                String selected = (String) row[1];

                if (selected.equals("1")) {
                    dialog.tableData[i - 1][1] =
                            Boolean.TRUE;
                } else {
                    dialog.tableData[i - 1][1] =
                            Boolean.FALSE;
                }
            }
        }

        // The model reads tableData directly, so revalidate and repaint make the table show the
        // new array.
        dialog.table.revalidate();

        dialog.repaint();
    }

    final void onRowClick(MouseEvent event) {
        int clickCount = event.getClickCount();

        // Only presses with a click count of two or more open a point.
        if (clickCount >= 2) {
            // The selected row index is used directly as an index into pointRows, which has the
            // same order as tableData.
            int selectedRow = table.getSelectedRow();
            Object[] row = (Object[])
                             pointRows.elementAt(selectedRow);
            String pointName = (String) row[0];
            // The point is looked up by name in the project and shown if found; a null result does
            // nothing.
            AbstractUnit unit = project.
                    findConnection(pointName);

            if ((unit != null)) {
                unit.setVisible(true);
            }
        }
    }
}
