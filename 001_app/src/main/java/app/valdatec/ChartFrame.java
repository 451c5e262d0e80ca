/*
 * Links a simulator project's state points to one open thermodynamic chart and shows both in a
 * five-column point table. pointRows holds one Object[5] of Strings per point: name, substance
 * name, "1"/"0" for present in the simulator, "1"/"0" for present on the chart, and "1"/"0" for
 * selected. tableData is the display copy that PointTableModel reads, with the two presence flags
 * shown as marks and the selection flag as a Boolean. refreshRows must run first to build the rows
 * from project.points and chart.cycle. updateChartFromThermoptim then orders the rows along
 * connections and writes point state into chart.cycle, and updateThermoptimFromChart writes chart
 * values back into point windows, creating any that are missing. Double clicks toggle a row's
 * selection or replace the chart.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import app.corps.Corps;
import app.corps.CorpsLibrary;
import app.corps.IdealGas;
import app.corps.ModifiableGasCorps;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import thermo.chart.AboutDiagram;
import thermo.chart.GasDiagram;
import thermo.chart.MixtureChart;
import thermo.chart.PsychroChart;
import thermo.chart.VaporDiagram;

public final class ChartFrame extends JFrame {
    /**
     * Order matches chartIndex 0 to 3 in showChart, which uses it to fill chartNameField; the
     * chooser in handleMouse offers these same strings and passes the chosen one back to
     * showChart.
     */
    private String[] chartNames;
    /**
     * Localized UI text and notification messages.
     */
    private static ResourceBundle labelBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);

    /**
     * Loaded from the same base name and locale as labelBundle; used only for the texts of the
     * confirmation shown before a chart is replaced.
     */
    private static ResourceBundle messageBundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
    private ProjetDemo project;
    /**
     * Each element is an Object[5] of Strings, and index 4 equal to "1" marks the row as selected;
     * rebuilt as a new Vector by each refreshRows.
     */
    private Vector pointRows;
    /**
     * Rebuilt by updateChartFromThermoptim as the rows of pointRows placed in connection order,
     * then walked to push values into the chart.
     */
    private Vector orderedRows;
    /**
     * Filled by collectGasCorps with distinct gas substances of selected points that are neither
     * predefined nor locked.
     */
    private Vector gasCorps;
    /**
     * Overwritten before each loop with the size of the vector that loop walks.
     */
    private int rowCount;
    /**
     * Row i mirrors pointRows element i; columns 2 and 3 hold "   X" or "", and column 4 holds a
     * Boolean. handleMouse and uncheckAll index both structures with the same row number, so their
     * lengths must match.
     */
    protected Object[][] tableData;
    protected Object[] columnNames;

    private TableModel tableModel;

    private JScrollPane scrollPane;

    private JTableHeader tableHeader;

    private JTable table;

    /**
     * Stays null until showChart runs; each new chart choice replaces it with a freshly built
     * chart.
     */
    AboutDiagram chart;

    /**
     * Set by showChart to "vap", "gas", "psy" or "external"; it selects which columns of
     * chart.cycle.values are read and written.
     */
    private String chartType;

    private String osName;

    /**
     * Makes the inset adjustment in addNotify happen only once per frame.
     */
    private boolean laidOut;

    private JTextField chartNameField;

    private JLabel chartLabel;
    JButton quitButton;
    JButton updatePointsButton;

    JButton updateChartButton;

    JButton updateSimulatorButton;

    JButton uncheckAllButton;

    public ChartFrame() {
        new JCheckBox();
        chartNames = new String[]{labelBundle.getString("Vapeurs_condensables"), labelBundle.getString("Gaz_ideaux"), labelBundle.getString("Psychro"), labelBundle.getString("Mel_externes")};
        chartType = "";
        osName = System.getProperty("os.name");
        laidOut = false;
        chartNameField = new JTextField();
        chartLabel = new JLabel();
        quitButton = new JButton();
        updatePointsButton = new JButton();

        updateChartButton = new JButton();

        updateSimulatorButton = new JButton();

        uncheckAllButton = new JButton();
        // Starts with zero rows, so the table is empty until refreshRows fills it.
        tableData = new Object[0][5];
        // With no layout manager every child is placed by its setBounds call; addNotify later
        // shifts them all by the frame insets.
        getContentPane().setLayout(null);
        setSize(780, 439);
        setVisible(false);
        chartNameField.setEditable(false);
        getContentPane().add(chartNameField);
        chartNameField.setBounds(96, 0, 250, 24);
        chartLabel.setText("chart");
        getContentPane().add(chartLabel);
        chartLabel.setBounds(0, 0, 96, 24);
        quitButton.setText("Quit");
        // Action commands keep the English strings set here, because only the button texts are
        // replaced with localized ones further down.
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(456, 0, 96, 24);
        updatePointsButton.setText("Update the point table");
        updatePointsButton.setActionCommand("Update the point table");
        getContentPane().add(updatePointsButton);
        updatePointsButton.setBounds(420, 84, 328, 36);
        updateChartButton.setText("Update the chart from the simulator");
        updateChartButton.setActionCommand("Update the chart from Thermoptim");
        getContentPane().add(updateChartButton);
        updateChartButton.setBounds(420, 144, 328, 36);
        updateSimulatorButton.setText("Update the simulator from the chart");
        updateSimulatorButton.setActionCommand("Update Thermoptim from the chart");
        getContentPane().add(updateSimulatorButton);
        updateSimulatorButton.setBounds(420, 204, 328, 36);
        uncheckAllButton.setText("Uncheck all points");
        uncheckAllButton.setActionCommand("Uncheck all points");
        getContentPane().add(uncheckAllButton);
        uncheckAllButton.setBounds(420, 36, 324, 36);
        addWindowListener(new MainWindowCloseAdapter(this));
        // One action listener and one mouse listener instance are shared by all controls, so the
        // handlers tell the controls apart by event source or action command.
        MainActionListener2 actionListener = new MainActionListener2(this);
        quitButton.addActionListener(actionListener);
        MainMousePressAdapter mouseListener = new MainMousePressAdapter(this);
        updatePointsButton.addActionListener(actionListener);

        updateChartButton.addActionListener(actionListener);

        updateSimulatorButton.addActionListener(actionListener);

        chartNameField.addActionListener(actionListener);
        chartNameField.addMouseListener(mouseListener);

        uncheckAllButton.addActionListener(actionListener);


        quitButton.setText(labelBundle.getString("Fermer"));
        setTitle(labelBundle.getString("GestDiag"));
        updatePointsButton.setText(labelBundle.getString("MAJ_points"));
        updateChartButton.setText(labelBundle.getString("MAJ_diag"));
        updateSimulatorButton.setText(labelBundle.getString("MAJ_Valdatec"));
        chartLabel.setText(labelBundle.getString("Diagramme"));

        uncheckAllButton.setText(labelBundle.getString("Desel_points"));


        pointRows = new Vector<>();

        columnNames = new Object[5];
        columnNames[0] = labelBundle.getString("nom_point");
        columnNames[1] = labelBundle.getString("corps");
        columnNames[2] = labelBundle.getString("simulateur");
        columnNames[3] = labelBundle.getString("Diagramme");
        columnNames[4] = labelBundle.getString("select");
        // The model reads columnNames and tableData through this frame on every call, so assigning
        // a new tableData array changes what the table shows.
        tableModel = new PointTableModel(this);
        table = new JTable(tableModel);
        tableHeader = table.getTableHeader();
        TableColumnModel columnModel;
        // Column 4 is the selection column; the checkbox renderer shows its Boolean as a box
        // instead of text.
        TableColumn tableColumn = (columnModel = table.getColumnModel()).getColumn(4);
        CheckBoxCellRenderer2 checkRenderer = new CheckBoxCellRenderer2(this);
        tableColumn.setCellRenderer(checkRenderer);
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 200));
        getContentPane().add(scrollPane);
        scrollPane.setBounds(0, 50, 400, 300);
        scrollPane.setBackground(getBackground());
        table.setBounds(0, 50, 400, 290);
        // The frame and the table header get the mouse listener too, but handleMouse acts only on
        // double clicks from the table or from chartNameField.
        addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
        tableHeader.addMouseListener(mouseListener);
    }


    /**
     * Stores the project that refreshRows, collectGasCorps and both update methods dereference;
     * with the no-argument constructor it stays null.
     */
    public ChartFrame(ProjetDemo connectorProject) {

        this();
        project = connectorProject;
        chartNameField.setText(labelBundle.getString("double_clic_diag"));
    }

    /**
     * "1" gives "   X" and any other string, including "0", gives an empty cell.
     */
    private static String markFlag(String numbers) {
        if (numbers.equals("1")) {
            return "   X";
        } else {
            return "";
        }
    }


    /**
     * Turns the stored "1"/"0" flag into the Boolean the checkbox renderer expects; any string
     * other than "1" gives FALSE.
     */
    private static Boolean toBoolean(String flag) {
        if (flag.equals("1")) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }


    /**
     * Linear scan on column 0. With duplicate names the earliest row wins, and -1 means no row has
     * that name. Every element must be an Object[] whose first entry is a String.
     */
    private static int indexOfRow(Vector tableRows, String match) {
        for (int row = 0; row < tableRows.size(); row++) {
            String pointName;
            Object[] nextRow;
            if ((pointName = (String) (nextRow = (Object[]) tableRows.elementAt(row))[0]).equals(match)) {
                return row;
            }
        }
        return -1;
    }

    /**
     * For each selected row, takes the substance of the matching point window and keeps it if its
     * type is "gas", it is not predefined or locked, and an equal one is not already listed.
     */
    private void collectGasCorps() {
        gasCorps = new Vector<>();
        Corps corps = null;
        rowCount = pointRows.size();
        for (int row = 0; row < rowCount; row++) {
            Object[] tableRow;
            String selection;
            if ((selection = (String) (tableRow = (Object[]) pointRows.elementAt(row))[4]).equals("1")) {
                String pointName = (String) tableRow[0];
                PointWindow dialog;
                if ((dialog = project.findConnection(pointName)) != null) {
                    corps = dialog.corps;
                }
                IdealGas idealGas;
                if (corps != null && corps.type_corps.equals("gas") && !(idealGas = (ModifiableGasCorps) corps).predefined && !idealGas.locked && gasCorps.indexOf(corps) == -1) {
                    gasCorps.addElement(corps);
                }
            }
        }
    }


    /**
     * Maps chart numbers 1 to 4 onto the four localized chart names; any other number only shows a
     * warning dialog.
     */
    public final void selectChart(int chartIndex) {
        switch (chartIndex) {
            case 1:
                showChart(labelBundle.getString("Vapeurs_condensables"));
                break;
            case 2:
                showChart(labelBundle.getString("Gaz_ideaux"));
                break;
            case 3:
                showChart(labelBundle.getString("Psychro"));
                break;
            case 4:
                showChart(labelBundle.getString("Mel_externes"));
                break;
            default:
                JOptionPane.showMessageDialog(this, "Watch out! the chart number is 1,2 or 3");
        }
    }


    /**
     * Compares the name with each localized label, then sets chartType and chartIndex and builds a
     * new chart. For example, the "Gaz_ideaux" label gives chartType "gas", index 1 and a
     * GasDiagram laid out with layoutChart. The vapor chart instead initialises its fluid and
     * sizes itself from its panel. Every new chart is shown with ready set to false.
     */
    private void showChart(String chartName) {
        int chartIndex = -1;
        if (chartName.equals(labelBundle.getString("Vapeurs_condensables"))) {
            chartType = "vap";
            chartIndex = 0;
            chart = new VaporDiagram();

            ((VaporDiagram) chart).initFluid();
            new Dimension();
            Dimension chartDimension = chart.chartPanel.getSize();
            chart.updateSizes(chartDimension);
        }

        if (chartName.equals(labelBundle.getString("Gaz_ideaux"))) {
            chartType = "gas";
            chartIndex = 1;
            chart = new GasDiagram();
            chart.layoutChart();
        }

        if (chartName.equals(labelBundle.getString("Psychro"))) {
            chartType = "psy";
            chartIndex = 2;
            chart = new PsychroChart();
            chart.layoutChart();
        }

        if (chartName.equals(labelBundle.getString("Mel_externes"))) {
            chartType = "external";
            chartIndex = 3;
            chart = new MixtureChart(project);
            chart.layoutChart();
        }

        if (chart != null) {
            chartNameField.setText(chartNames[chartIndex]);
            chart.ready = false;
            chart.setVisible(true);
        }

        // Only when os.name is exactly "Mac OS" is the chart stretched to the screen minus 10
        // pixels wide and 40 high; on a 1280×800 screen that gives 1270×760.
        if (osName.equals("Mac OS")) {

            Toolkit toolkit;
            Dimension screenSize =
                    (toolkit = Toolkit.getDefaultToolkit()).getScreenSize();
            chart.setSize(screenSize.width - 10, screenSize.height - 40);
            chart.validate();
            chart.setVisible(true);

        }
    }

    /**
     * Returns the 0-based slot of the first cycle name that equals pointName, or -1 when no chart
     * is open or the name is absent. The loop counts from 1, so with names A, B, C and count 3,
     * "B" is found at PTindex 2 and 1 is returned.
     */
    private int findChartPoint(String pointName) {
        if (chart != null) {
            for (int PTindex = 1; PTindex <= chart.cycle.count; PTindex++) {
                if ((chart.cycle.names[PTindex - 1]).equals(pointName)) {
                    return PTindex - 1;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }


    /**
     * Each time the frame is shown it is moved back to 50,50 on screen.
     */
    public final void setVisible(boolean showFrame) {
        if (showFrame) {
            setLocation(50, 50);
        }
        super.setVisible(showFrame);
    }


    /**
     * The size is read before super.addNotify because the insets are only known once the peer
     * exists. The frame then grows by the insets and every child moves right and down by them. For
     * example, with a top inset of 22 the frame becomes 461 high and a child at (0,50) moves to
     * (0,72). laidOut stops a second call from shifting everything again.
     */
    public final void addNotify() {
        Dimension dimension = getSize();
        super.addNotify();
        if (laidOut) return;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
        Component[] children;
        int childCount = (children = getContentPane().getComponents()).length;
        for (int index = 0; index < childCount; index++) {
            Point point;
            (point = children[index].getLocation()).translate(insets.left, insets.top);
            children[index].setLocation(point);
        }
        laidOut = true;
    }


    /**
     * Single clicks are ignored. On the table, a double click flips the selection flag of the
     * selected row. On chartNameField it offers a new chart, after a confirmation when a chart is
     * open and its dirty flag is false.
     */
    final void handleMouse(MouseEvent mouseEvent) {

        Object eventSource = mouseEvent.getSource();
        if (mouseEvent.getClickCount() >= 2) {
            if (eventSource == table) {
                int row = table.getSelectedRow();
                String selection;
                Object[] tableRow;
                if ((selection = (String) (tableRow = (Object[]) pointRows.elementAt(row))[4]).equals("1")) {
                    tableRow[4] = "0";
                } else tableRow[4] = "1";
                // The same array is stored back, and tableData column 4 is updated alongside so
                // the checkbox shows the new flag.
                pointRows.setElementAt(tableRow, row);
                tableData[row][4] = toBoolean((String) tableRow[4]);
                table.revalidate();
                repaint();
            }
            if (eventSource == chartNameField) {
                // Defaults to true, so with no chart, or a chart whose dirty flag is set, the
                // chooser opens without a confirmation.
                boolean openDiagram = true;
                if (chart != null && !chart.dirty) {
                    openDiagram = NumericUtils.confirmDialog(
                            this,
                            messageBundle.getString("Nouv_diag"),
                            messageBundle.getString("Anc_diag"),
                            messageBundle.getString("Message"),
                            messageBundle.getString("Conf_change_diag"));
                }
                if (openDiagram) {
                    String selectedDiagram;
                    // A null or empty choice leaves the current chart as it is.
                    if ((selectedDiagram = ListChoiceDialog.choose(this, labelBundle.getString("Select_diag"), chartNames)) != null && !selectedDiagram.equals("")) {
                        showChart(selectedDiagram);
                        return;
                    }
                } else {
                    // Declining the change only shows the existing chart again.
                    chart.setVisible(true);
                }
            }
        }
    }


    /**
     * Builds one row per project point: simulator flag "1", chart flag from findChartPoint, and
     * selected. It then adds a row for each chart point without a point window: chart substance,
     * simulator flag "0", chart flag "1". For example, project points A, B and chart names B, C
     * give rows A (1,0), B (1,1) and C (0,1), all selected.
     */
    final void refreshRows() {
        pointRows = new Vector<>();
        for (int index = 0; index < project.points.size(); index++) {

            PointWindow dialog = (PointWindow) project.points.elementAt(index);
            Object[] rowValues = new Object[5];

            rowValues[0] = dialog.unitName;
            rowValues[1] = dialog.corps.nom;
            rowValues[2] = "1";

            if ((findChartPoint(dialog.unitName)) == -1) {
                rowValues[3] = "0";
            } else
                rowValues[3] = "1";
            rowValues[4] = "1";
            pointRows.addElement(rowValues);
        }
        if (chart != null) {
            for (int index = 1; index <= chart.cycle.count; index++) {
                if ((project.findConnection(chart.cycle.names[index - 1])) == null) {
                    Object[] rowValues = new Object[5];
                    rowValues[0] = chart.cycle.names[index - 1];
                    rowValues[1] = chart.corps.nom;
                    rowValues[2] = "0";

                    rowValues[3] = "1";
                    rowValues[4] = "1";
                    pointRows.addElement(rowValues);
                }
            }
        }

        rowCount = pointRows.size();

        // Reallocated to the new row count so table rows keep the same indices as pointRows.
        tableData = new Object[rowCount][5];

        int row;
        for (row = 1; row < rowCount + 1; row++) {
            Object[] rowValues;
            rowValues = (Object[]) pointRows.elementAt(row - 1);
            tableData[row - 1][0] = rowValues[0];
            tableData[row - 1][1] = rowValues[1];
            tableData[row - 1][2] = markFlag((String) rowValues[2]);

            tableData[row - 1][3] = markFlag((String) rowValues[3]);
            tableData[row - 1][4] = toBoolean((String) rowValues[4]);
        }


        table.revalidate();
        repaint();
    }


    /**
     * Does nothing but show the "diag_absent" notice unless a chart exists and its dirty flag is
     * false. For any chart type other than "vap" and "external", the collected gas substances are
     * first registered by composition. The chart's gas name is reapplied when an unlocked
     * collected gas carries it.
     */
    final void updateChartFromThermoptim() {
        if (chart != null && !chart.dirty) {
            // gasCorps must be rebuilt here because the loop below walks it, and it is null before
            // the first collection.
            if (!chartType.equals("vap") && !chartType.equals("external")) collectGasCorps();
            int counter;
            if ((!chartType.equals("vap")) && !chartType.equals("external")) {

                CorpsLibrary gazLibrary = new CorpsLibrary();
                String chartCorpsName = chart.gas.nom;
                for (counter = 0; counter < gasCorps.size(); counter++) {

                    ModifiableGasCorps gas =
                            (ModifiableGasCorps) gasCorps.elementAt(counter);
                    gazLibrary.addComposedCorps(gas.nom, gas.compNames, gas.molFractions, gas.massFractions);
                    if (gas.nom.equals(chartCorpsName) && !gas.locked) {
                        chart.setGasName(chartCorpsName);
                    }
                }
            }

            int missingConnection = 0;
            orderedRows = new Vector<>();
            Vector rowsToOrder;

            // The clone is shallow, so the ordering works on its own list while the row arrays
            // stay shared with pointRows. Locking on this guards the copy against other code that
            // synchronizes on this frame.
            synchronized (this) {
                rowsToOrder = (Vector) pointRows.clone();
            }

            // Orders the rows so that each element's upstream point, its points and its downstream point follow each other
            while (rowsToOrder.size() > 0) {
                // Every pass removes at least one row from rowsToOrder: the upstream point's row,
                // the current row, or the row itself when it has no connected transfers, so the
                // loop ends.
                Object[] tableRow;
                String PTname = (String) (tableRow = (Object[]) rowsToOrder.elementAt(0))[0];
                PointWindow currentDialog = project.findConnection(PTname);
                AbstractUnit currentComponent = currentDialog;


                if (currentDialog != null && currentDialog.hasConnectedTransfers(false)) {

                    ElementDialog elementDialog;
                    (elementDialog = new ElementDialog(currentComponent)).setVisible(false);

                    AbstractUnit upComponent;
                    // With more than one upstream entry, takes the last one, or the one before it
                    // when the last is not a "PointCorps". With a single entry, the point itself
                    // is used.
                    if (elementDialog.upstreamList.size() > 1) {
                        AbstractUnit upstreamComponent;
                        if (!(upstreamComponent = (AbstractUnit) elementDialog.upstreamList.elementAt(elementDialog.upstreamList.size() - 1)).primaryType.equals("PointCorps")) {
                            upstreamComponent = (AbstractUnit) elementDialog.upstreamList.elementAt(elementDialog.upstreamList.size() - 2);
                        }
                        upComponent = (PointWindow) upstreamComponent;
                    } else upComponent = currentComponent;


                    int rowIndex;
                    // When the upstream point is still unordered, the element's upstream row goes
                    // first, then that point's row, then the unordered "PointCorps" rows in its
                    // downstream list, then its downstream row. Otherwise only the current row is
                    // moved.
                    if ((rowIndex = indexOfRow(rowsToOrder, upComponent.unitName)) != -1) {

                        Object[] upRow = (Object[]) rowsToOrder.elementAt(rowIndex);

                        if ((elementDialog.getUpstream()) != null) {

                            if ((rowIndex = indexOfRow(rowsToOrder, (elementDialog.getUpstream()).unitName)) != -1) {
                                Object[] upstreamRow = (Object[]) rowsToOrder.elementAt(rowIndex);

                                orderedRows.addElement(upstreamRow);
                                rowsToOrder.removeElement(upstreamRow);
                            } else if ((rowIndex = indexOfRow(orderedRows, (elementDialog.getUpstream()).unitName)) != -1) {

                                Object[] orderedRow = (Object[]) orderedRows.elementAt(rowIndex);
                                orderedRows.removeElementAt(rowIndex);
                                orderedRows.addElement(orderedRow);
                            }
                        }

                        orderedRows.addElement(upRow);
                        rowsToOrder.removeElement(upRow);


                        ElementDialog connectedDialog =
                                new ElementDialog(upComponent);

                        connectedDialog.setVisible(false);


                        for (int listIndex = 0; listIndex < connectedDialog.downstreamList.size(); listIndex++) {

                            AbstractUnit downstreamPoint =
                                    (AbstractUnit) connectedDialog.downstreamList.elementAt(listIndex);
                            if (downstreamPoint.primaryType.equals("PointCorps")) {
                                if ((rowIndex = indexOfRow(rowsToOrder, ((PointWindow) downstreamPoint).unitName)) != -1) {
                                    Object[] downstreamRow =
                                            (Object[]) rowsToOrder.elementAt(rowIndex);
                                    orderedRows.addElement(downstreamRow);
                                    rowsToOrder.removeElement(downstreamRow);
                                }
                            }
                        }


                        if ((connectedDialog.getDownstream()) != null) {
                            if ((rowIndex = indexOfRow(rowsToOrder, (connectedDialog.getDownstream()).unitName)) != -1) {
                                Object[] downRow = (Object[]) rowsToOrder.elementAt(rowIndex);
                                orderedRows.addElement(downRow);
                                rowsToOrder.removeElement(downRow);
                            }
                            else if ((rowIndex = indexOfRow(orderedRows, (connectedDialog.getDownstream()).unitName)) != -1) {
                                Object[] orderedRow = (Object[]) orderedRows.elementAt(rowIndex);
                                orderedRows.removeElementAt(rowIndex);
                                orderedRows.addElement(orderedRow);
                            }
                        }
                    } else {
                        orderedRows.addElement(tableRow);
                        rowsToOrder.removeElement(tableRow);
                    }
                } else {
                    int rowIndex;
                    if ((rowIndex = indexOfRow(rowsToOrder, PTname)) != -1) {
                        Object[] upRow = (Object[]) rowsToOrder.elementAt(rowIndex);
                        orderedRows.addElement(upRow);
                        rowsToOrder.removeElement(upRow);
                        missingConnection = 1;

                    }
                }
            }
            if (missingConnection != 0) {

                JOptionPane.showMessageDialog(this, labelBundle.getString("connetc_compl"));


            }


            rowCount = orderedRows.size();

            // Walks selected rows in connection order; chart-only rows are skipped because they
            // have no point window.
            for (counter = 1; counter < rowCount + 1; counter++) {
                Object[] rowValues;

                String select = (String) (rowValues = (Object[]) orderedRows.elementAt(counter - 1))[4];


                String pointName = (String) rowValues[0];

                if (select.equals("1") && findChartPoint(pointName) == -1) {

                    PointWindow dialog = project.findConnection(pointName);
                    if (!chartType.equals("psy")) {

                        if (dialog != null) {

                            // The count rises before the writes, so count - 1 is the new slot. The
                            // append assumes cycle.names and cycle.values have room for it. Once
                            // the name is stored, findChartPoint finds it, so the in-place update
                            // below also runs for this point in the same pass.
                            chart.cycle.count = chart.cycle.count + 1;

                            chart.cycle.names[chart.cycle.count - 1] = pointName;

                            // Non-psychrometric columns: 0 enthalpy, 1 pressure, 2 temperature, 3
                            // entropy; then 4 specific volume and 5 quality for "vap" and
                            // "external", or 4 cp and 5 specific volume for "gas".
                            chart.cycle.values[chart.cycle.count - 1][0] = dialog.enthalpy;

                            chart.cycle.values[chart.cycle.count - 1][1] = dialog.pressure;

                            chart.cycle.values[chart.cycle.count -
                                    1][2] = dialog.temperature;

                            chart.cycle.values[chart.cycle.count - 1][3] = dialog.entropy;
                            if (chartType.equals("vap") ||
                                    chartType.equals("external")) {

                                chart.cycle.values[chart.cycle.count - 1][4] = dialog.specificVolume;

                                chart.cycle.values[chart.cycle.count - 1][5] = dialog.quality;

                            }
                            if (chartType.equals("gas")) {

                                chart.cycle.values[chart.cycle.count - 1][4] = dialog.cpField.parseValue();
                                chart.cycle.values[chart.cycle.count - 1][5] = dialog.specificVolume;
                            }

                        }
                    }
                    if (chartType.equals("psy")) {
                        if (dialog != null) {

                            chart.cycle.count = chart.cycle.count + 1;

                            chart.cycle.names[chart.cycle.count - 1] = pointName;

                            // computeHumidState is called before the reads below, which take
                            // humidity and four field values from the dialog.
                            dialog.computeHumidState(true);

                            // Column 0 holds Celsius, so 293.15 K is stored as 20.
                            chart.cycle.values[chart.cycle.count -
                                    1][0] = dialog.temperature - 273.15;

                            chart.cycle.values[chart.cycle.count - 1][1] = dialog.humidity;

                            chart.cycle.values[chart.cycle.count - 1][2] = dialog.epsiField.parseValue();

                            chart.cycle.values[chart.cycle.count - 1][3] = dialog.qPrimeField.parseValue();

                            chart.cycle.values[chart.cycle.count - 1][4] = dialog.tPrimeField.parseValue();

                            chart.cycle.values[chart.cycle.count - 1][5] = dialog.volumeField.parseValue();
                        }
                    }

                }


                // Existing chart points are rewritten in place with the same column layout. Here
                // columns 4 and 5 are written only for "vap" and "gas".
                if (select.equals("1") && findChartPoint(pointName) != -1) {
                    for (int PTindex = 1; PTindex <= chart.cycle.count; PTindex++) {

                        if ((chart.cycle.names[PTindex - 1]).equals(pointName)) {
                            PointWindow dialog;
                            if ((dialog = project.findConnection(pointName)) != null) {
                                if (!chartType.equals("psy")) {


                                    chart.cycle.values[PTindex - 1][0] = dialog.enthalpy;

                                    chart.cycle.values[PTindex - 1][1] = dialog.pressure;

                                    chart.cycle.values[PTindex - 1][2] = dialog.temperature;

                                    chart.cycle.values[PTindex - 1][3] = dialog.entropy;
                                    if (chartType.equals("vap")) {

                                        chart.cycle.values[PTindex - 1][4] = dialog.specificVolume;

                                        chart.cycle.values[PTindex - 1][5] = dialog.quality;

                                    }
                                    if (chartType.equals("gas")) {

                                        chart.cycle.values[PTindex - 1][4] = dialog.cpField.parseValue();

                                        chart.cycle.values[PTindex - 1][5] = dialog.specificVolume;

                                    }

                                }
                                if (chartType.equals("psy")) {

                                    dialog.computeHumidState(true);

                                    chart.cycle.values[PTindex - 1][0] = dialog.temperature - 273.15;

                                    chart.cycle.values[PTindex - 1][1] = dialog.humidity;

                                    chart.cycle.values[PTindex - 1][2] = dialog.epsiField.parseValue();

                                    chart.cycle.values[PTindex - 1][3] = dialog.qPrimeField.parseValue();

                                    chart.cycle.values[PTindex - 1][4] = dialog.tPrimeField.parseValue();

                                    chart.cycle.values[PTindex - 1][5] = dialog.volumeField.parseValue();
                                }
                            }
                        }
                    }
                }
            }


            chart.repaint();

            chart.setVisible(true);

            return;
        }
        JOptionPane.showMessageDialog(this, labelBundle.getString("diag_absent"));
    }


    /**
     * Needs the same guard as updateChartFromThermoptim. For gas and psychrometric charts, an
     * unlocked collected gas named like the chart gas has the chart's composition copied into each
     * project substance of that name. Then each selected row writes chart values into its point
     * window, or creates, calculates and commits a new point window for a chart-only point.
     */
    final void updateThermoptimFromChart() {
        String pointName;
        if (chart != null && !chart.dirty) {
            if (!chartType.equals("vap") && !chartType.equals("external")) {

                collectGasCorps();

                String chartCorpsName = chart.gas.nom;

                for (int corpsIndex = 0; corpsIndex < gasCorps.size(); corpsIndex++) {

                    IdealGas gas;

                    if ((gas = (ModifiableGasCorps) gasCorps.elementAt(corpsIndex)).nom.equals(chartCorpsName)) {
                        if (!gas.locked) {

                            ModifiableGasCorps chartGas = chart.gas;


                            int countPT = project.corpses.size();
                            for (int substanceIndex = 0;
                                 substanceIndex < countPT;
                                 substanceIndex++) {

                                Corps substance;
                                if ((substance = (Corps) project.corpses.elementAt(substanceIndex)).nom.equals(chartGas.nom)) {
                                    substance.updateSubstComp(chartGas.compNames,
                                            chartGas.molFractions, chartGas.massFractions);
                                    substance.notifyGazModified();

                                }
                            }
                        }
                    }
                }
            }
            rowCount = pointRows.size();
            for (int row = 1; row < rowCount + 1; row++) {
                Object[] rowValues;
                String select =
                        (String) (rowValues = (Object[]) pointRows.elementAt(row - 1))[4];
                pointName = (String) rowValues[0];
                if (select.equals("1")) {
                    if (project.findConnection(pointName) == null && findChartPoint(pointName) != -1) {
                        PointWindow dialog =
                                new PointWindow(pointName, project,
                                        chart.corps);
                        if (!chartType.equals("psy")) {
                            int PTindex;
                            PTindex = findChartPoint(pointName);

                            // Reads the same columns updateChartFromThermoptim writes: 1 pressure,
                            // 2 temperature and, for "vap", 5 quality.
                            dialog.setPressure(chart.cycle.values[PTindex][1]);

                            dialog.setTemperature(chart.cycle.values[PTindex][2]);
                            if (chartType.equals("vap")) {
                                dialog.setQuality(chart.cycle.values[PTindex][5]);
                            }

                        }
                        if (chartType.equals("psy")) {

                            int PTindex;
                            PTindex = findChartPoint(pointName);

                            // All psychrometric points get the chart's single pressure. Column 0
                            // is converted back to Kelvin, so 25 becomes 298.15.
                            dialog.setPressure(chart.pressure);
                            dialog.setTemperature(chart.cycle.values[PTindex][0] + 273.15);

                            dialog.setHumidity(chart.cycle.values[PTindex][1]);

                            project.compactMode = true;
                        }
                        dialog.Calculate();


                        dialog.commitPoint();
                    }
                }

                // Points that already have a window are updated and recalculated, but not
                // committed.
                if (select.equals("1") && project.findConnection(pointName) != null) {
                    PointWindow dialog = project.findConnection(pointName);
                    if (!chartType.equals("psy")) {
                        int PTindex;
                        if ((PTindex = findChartPoint(pointName)) != -1) {

                            dialog.setPressure(chart.cycle.values[PTindex][1]);

                            dialog.setTemperature(chart.cycle.values[PTindex][2]);
                            if (chartType.equals("vap")) {
                                dialog.setQuality(chart.cycle.values[PTindex][5]);
                            }
                        }

                    }
                    if (chartType.equals("psy")) {
                        int PTindex;
                        if ((PTindex = findChartPoint(pointName)) != -1) {

                            dialog.setPressure(chart.pressure);
                            dialog.setTemperature(chart.cycle.values[PTindex][0] + 273.15);

                            dialog.setHumidity(chart.cycle.values[PTindex][1]);

                            project.compactMode = true;
                        }

                    }
                    dialog.Calculate();

                }
            }

            // Shows the project window once every selected row has been handled.
            project.setVisible(true);


            return;
        }
        JOptionPane.showMessageDialog(this, labelBundle.getString("diag_absent"));
    }


    /**
     * Clears the selection of every row in both pointRows and tableData, which must have at least
     * as many rows as pointRows.
     */
    final void uncheckAll() {
        for (int row = 0; row < pointRows.size(); row++) {
            Object[] rowValues = (Object[]) pointRows.elementAt(row);
            rowValues[4] = "0";
            pointRows.setElementAt(rowValues, row);
            tableData[row][4] = toBoolean((String) rowValues[4]);
            table.revalidate();
            repaint();
        }
    }
}
