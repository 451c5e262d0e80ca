/*
 * An abstract frame for editing a node of a project: it links the node to one main transfo and
 * keeps a list of branch rows, each an Object[] holding a TransfoWindow and a flow factor. Links
 * are made with paired addListener and addDependent calls, and the release and detach methods
 * remove the same pairs. Calculate loads node values when autoCalculate is set, runs
 * beforeCalculate and the inherited calculation, notifies dependents, and then rebuilds tableData
 * from rows through the fillRow hook. save reads the text fields, relinks the main transfo, and
 * registers the node in project.nodes up to a limit of project.mode / 2. NodeTableModel reads
 * tableData and columnNames directly, and NodeActionListener drives the buttons.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import app.util.CalculationListener;
import app.util.DoubleChamp;
import app.util.InputDialog;
import app.util.ListChoiceDialog;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;

public abstract class NodeFrame extends AbstractUnit
{
    /**
     * Branch rows, each an Object[] whose element 0 is a TransfoWindow and element 1 is a value.
     * refreshTable, containsNode, detachNode and removeNode cast the elements this way, so any
     * other element type breaks them.
     */
    public Vector rows;
    /**
     * Main transfo linked by setNode. It is null until one is set, and releaseNode and showTransfo
     * check for that.
     */
    TransfoWindow node;
    double flow;
    double pressure;
    double temperature;
    /**
     * Position of this frame in project.nodes, set by NodeActionListener when moving with previous
     * or next; it bounds that movement.
     */
    int index;

    
    ComponentType component;
    /**
     * Copy of rows.size(), taken on each refreshTable.
     */
    int rowCount;

    /**
     * Read directly by NodeTableModel. It starts with zero rows and is replaced with a rowCount by
     * 4 array on each refreshTable.
     */
    protected Object[][] tableData;
    protected Object[] columnNames;
    protected TableModel tableModel;
    protected JScrollPane scrollPane;
    protected JTableHeader tableHeader;
    protected JTable table;


    //whether the node values are loaded before each calculation
    boolean autoCalculate = true;
    
    JRadioButton customValueSelector = new JRadioButton();
    JRadioButton copyFromNodeSelector = new JRadioButton();
   

    /**
     * The name is changed only when project.findValveByName finds no unit with it; otherwise a
     * message is shown and the name stays as it was.
     */
    public void setName(String s)
    {
        NodeFrame t;
        if((t = project.findValveByName(s)) == null)
        {
            this.unitName = s;
            nameField.setText(s);
        }
        else
            JOptionPane.showMessageDialog(this, labels.getString("noeud_existe") + s);
    }


    public final String getKind()
    {
        return "node"; 
    }


    public final TransfoWindow getNode()
    {
        return node;
    }


    /**
     * Compares by reference, not with equals.
     */
    public final boolean hasNode(TransfoWindow tflowsheet)
    {
        if(tflowsheet == node)
            return true;
        else
            return false;
    }


    public final double getFlow()
    {
        return flow;
    }


    public String getInfo()
    {
        return "";
    }


    void beforeCalculate()
    {
    }

    
    /**
     * The order matters: node values are loaded before the subclass hook and the inherited
     * calculation, dependents are notified only after the calculation finishes, and the table is
     * rebuilt last so it shows the new values.
     */
    public void Calculate()
    {
        if(autoCalculate)
            loadNodeValues();
        
        beforeCalculate();

        // When the project is dirty, modifying is set before super.Calculate runs; it is never
        // reset here.
        if(project.dirty)
            modifying = true;
        super.Calculate();

        notifyDependents(true);

        refreshTable();
    }


    /**
     * Reads the inlet of node, so node must be set before this runs; Calculate calls it whenever
     * autoCalculate is true.
     */
    public void loadNodeValues()
    {
        PointWindow in;

        in = node.inlet;
        
        double res = in.enthalpy;
    }


    /**
     * Every cell of the new tableData starts out null; only fillRow fills it in.
     */
    public void refreshTable()
    {
        rowCount = rows.size();
        tableData = new Object[rowCount][4];

        // fillRow receives a 1-based index with the 0-based row, so subclasses must subtract one
        // to address tableData. For example, with 3 rows it is called with i = 1, 2 and 3 and rows
        // 0, 1 and 2.
        for(int i=1 ; i<rowCount+1; i++)
            fillRow(i, (Object[])rows.elementAt(i-1));

        table.revalidate();
        repaint();
    }


    //hook for subclasses to fill one row of the table
    protected void fillRow(int i, Object[] objects)
    {
    }


    //connects this node to the inlet of the given transfo
    void attachNode(TransfoWindow tflowsheet)
    {
        // Links in both directions: this node listens to the transfo inlet, and the inlet becomes
        // a dependent of this node. detachNode removes the same pair.
        tflowsheet.inlet.addListener(this, "node", "true");
        addDependent(tflowsheet.inlet);
    }


    /**
     * Matches on element 0 of each row by reference.
     */
    public final boolean containsNode(TransfoWindow tflowsheet)
    {
        Object[] o;

        for(int i=0 ; i<rows.size() ; i++)
        {
            o = (Object[])rows.elementAt(i);

            TransfoWindow t = (TransfoWindow) o[0];

            if(t == tflowsheet)
                return true;
        }

        return false;
    }


    public void detachNode(TransfoWindow tflowsheet)
    {
        Object[] objects;
        TransfoWindow t;
        boolean shouldDisconnect = true;
        boolean outletShared = false;

        for(int i=0 ; i<rows.size() ; i++)
        {
            objects = (Object[])rows.elementAt(i);
            t = (TransfoWindow)objects[0];
            if(t != tflowsheet)
                if(t.inlet == tflowsheet.inlet)
                    shouldDisconnect = false;
            if(t != tflowsheet && t.outlet == tflowsheet.outlet)
                outletShared = true;
        }

        if(shouldDisconnect)
        {
            tflowsheet.inlet.removeListener(this, "node");
            removeDependent(tflowsheet.inlet);
        }

        // typeLabel is compared with the bundle text under key melangeur, so it must hold text
        // from the same labels bundle; only that type also drops the outlet link and the transfo
        // link.
        if(typeLabel.equals(labels.getString("melangeur")))
        {
            // The outlet link stays while another row shares the same outlet object.
            if(!outletShared)
            {
                removeListener(tflowsheet.outlet, "node");
                tflowsheet.outlet.removeDependent(this);
            }
            removeListener(tflowsheet, "node");
            tflowsheet.removeDependent(this);
        }
    }


    /**
     * Expects at least two tab-separated tokens: a pipe name and a number parsed with
     * NumericUtils.locale. StringTokenizer.nextToken throws NoSuchElementException when a token is
     * missing. The number is stored as text grouped with 8 digits in the default locale, and the
     * row is linked through attachNode before it is added.
     */
    public final void addRowFromText(String s)
    {
        // tokenizer is an inherited field and is replaced on each call.
        tokenizer = new StringTokenizer(s, "\t");
        Object[] o = new Object[2];

        String scal = tokenizer.nextToken();
        TransfoWindow t = project.findPipeByName(scal);
        o[0] = t;
        attachNode(t);

        String vs = tokenizer.nextToken();
        double v = NumericUtils.parseNumber(vs, NumericUtils.locale);
        o[1] = NumericUtils.formatGrouped(v, 8, NumericUtils.defaultLocale);

        rows.addElement(o);
    }


    /**
     * Like addRowFromText, but the value comes from the transfo's getValue and is formatted with 3
     * digits.
     */
    public final void addRow(TransfoWindow transfodemo)
    {
        Object[] o = new Object[2];

        o[0] = transfodemo;
        attachNode(transfodemo);
        o[1] = NumericUtils.formatGrouped(transfodemo.getValue(), 3, NumericUtils.defaultLocale);

        rows.addElement(o);
    }


    public void setVisible(boolean b)
    {
        // The frame is moved back to 50, 50 every time it is shown; hiding it leaves the position
        // alone.
        if(b)
            setLocation(50, 50);

        super.setVisible(b);
    }


    protected void openFlowSettings()
    {
    }


    /**
     * An empty name is ignored. For any other name the text field is updated even when no pipe has
     * that name, but the links change only when the lookup succeeds. The old node is released
     * before the new one is set, so its listener links are removed first.
     */
    final void loadNodeByName(String cal)
    {
        if(!cal.equals(""))
        {
            transfoField.setText(cal);
            
            TransfoWindow t = project.findPipeByName(cal);
            if(t != null)
            {
                releaseNode();
                setNode(t);
            }
        }
    }


    /**
     * Releases the current links before setting the new ones. setNode ignores null, so passing
     * null only removes the old links and leaves node with its previous value.
     */
    public final void selectNode(TransfoWindow tflowsheet)
    {
        //release the current node if any
        releaseNode();
        //et on associe cette transfo
        setNode(tflowsheet);
    }


    public final void removeNode(TransfoWindow tflowsheet)
    {
        Object[] objects;

        // Detaches before the rows are removed; detachNode skips rows equal to tflowsheet, so the
        // order does not change which links survive.
        detachNode(tflowsheet);

        for(int i=0 ; i<rows.size() ; i++)
        {
            objects = (Object[])rows.elementAt(i);
            TransfoWindow t = (TransfoWindow)objects[0];

            if(t == tflowsheet)
            {
                // Stepping i back checks the element that shifted into position i. For example,
                // rows [A, A, B] with A removed: index 0 is removed twice, and then B is kept.
                rows.removeElementAt(i--);
                continue;
            }
        }
    }


    public final void onSave()
    {
        save();
    }


    /**
     * Reads the name, transfo and type from the text fields. When a transfo name is given, the
     * named pipe is stored in node, and releaseNode and then setNode are called on it.
     */
    public final void save()
    {
        unitName = nameField.getText();
        String cal = transfoField.getText();
        typeLabel = stateField.getText();

        if(!cal.equals(""))
        {
            node = project.findPipeByName(cal);
            releaseNode();
            setNode(node);
        }
        //on peut memoriser ce noeud dans la liste adequate, s'il n'y est pas encore
        boolean doSave = true;
        int i;
        //a node not yet in the project is registered only if it has a name
        if((i = project.nodes.indexOf(this)) == -1)
        {
            if(!unitName.equals(""))
                register(this);
            else
            {
                doSave = false;
                JOptionPane.showMessageDialog(this, labels.getString("noeud_sans_nom"));
            }
        }

        // The frame is disposed only when saving went ahead, so a nameless new node keeps its
        // window for correction.
        if(doSave)
        {
            project.refreshNodeTable();
            dispose();
        }
    }


    private void register(NodeFrame nf)
    {
        // Integer division sets the capacity; for example, mode 7 gives room for 3 nodes. When the
        // project is full, a message ending with that limit is shown and the node is not added.
        int max = project.mode / 2;
        if(project.nodes.size() < max)
        {
            project.nodes.addElement(nf);
            project.refreshNodeTable();
        }
        else
            JOptionPane.showMessageDialog(this, labels.getString("m" + "ess" + "_2" + "40") + max);
    }


    /**
     * After confirmation, asks for a new name and rejects null, an empty name or the current name;
     * other nodes' names are not checked. The clone is added straight to project.nodes, without
     * the capacity check that register applies.
     */
    final void duplicate()
    {
        boolean b = NumericUtils.confirmDialog(this, labels.getString("Dupliquer"),
                labels.getString("Annuler"), labels.getString("ATTENTION"),
                labels.getString("Conf_duppl"));
        if(b)
        {
            String ts = " ";
            String nn;

            synchronized(ts)
            {
                nn = InputDialog.prompt(this, labels.getString("Entrez_nom"), "");
            }
            if(nn != null)
                if(!nn.equals("") && !nn.equals(unitName))
                {
                    NodeFrame t = null;
                    try
                    {
                        t = (NodeFrame)clone();
                    }
                    catch(CloneNotSupportedException ex)
                    {
                        System.out.println(ex);
                    }
                    t.unitName = nn;
                    t.nameField.setText(nn);
                    project.nodes.addElement(t);
                    project.refreshNodeTable();
                }
        }
    }


    final void addBranch()
    {
        // Adding a branch uses the same picker and row building as a double click on the table
        // header.
        isAvailable();
    }


    final void suppressBranch()
    {
        int i;

        // Exactly one row must be selected; zero or several selected rows show a message and
        // return.
        if((i = table.getSelectedRowCount()) != 1)
        {
            JOptionPane.showMessageDialog(this, labels.getString("Select_lign"));
            return;
        }

        //on supprime la liaison
        boolean b = false;
        b = NumericUtils.confirmDialog(this, labels.getString("Suppr"),
                labels.getString("Annuler"), labels.getString("ATTENTION"),
                labels.getString("Conf_suppr"));
        if(b)
        {
            Object[] objects;
            // The selected table row maps to the same index in rows, because refreshTable builds
            // tableData from rows in order.
            int j = table.getSelectedRow();
            objects = (Object[])rows.elementAt(j);

            // Unlinks before the row is removed and the table is rebuilt.
            detachNode((TransfoWindow)objects[0]);
            rows.removeElementAt(j);
            refreshTable();
        }
    }


    final void openFlow()
    {
        int i;

        // Zero or one selected row is accepted; only more than one is refused.
        if((i = table.getSelectedRowCount()) > 1)
        {
            JOptionPane.showMessageDialog(this, labels.getString("Select_lign"));
            return;
        }

        openFlowSettings();
    }


    final void suppress()
    {
        confirmSuppress(false);
    }


    /**
     * The simulation flag changes only the confirmation text, which then also carries getName().
     * On confirmation the node leaves project.nodes and the project's calculable list, is marked
     * suppressed, the node table is refreshed and the frame is disposed.
     */
    public final void confirmSuppress(boolean simulation)
    {
        boolean b = false;
        String s;

        if(!simulation)
            s = labels.getString("Conf_suppr_node");
        else
            s = labels.getString("Conf_suppr_node_simul") + getName();

        b = NumericUtils.confirmDialog(this, labels.getString("Suppr"),
                labels.getString("Annuler"), labels.getString("ATTENTION"), s);

        if(b)
        {
            project.nodes.removeElement(this);
            project.removeCalculable((CalculationListener)this);
            suppressed = true;
            project.refreshNodeTable();
            dispose();
        }
    }


    final void showTransfo()
    {
        if(node != null)
            node.setVisible(true);
        else
            JOptionPane.showMessageDialog(this, labels.getString("imp_aff_trsf"));
    }


    public void handleCommand(String comm)
    {
    }


    void onMouse(MouseEvent e)
    {
    }


    /**
     * Only double clicks or more act. A double click on the table header adds a branch; on
     * transfoField it offers the project's process names and loads the chosen transfo; on the
     * table it opens the transfo named in column 0 of the selected row.
     */
    final void handleMouse(MouseEvent e)
    {
        Object source;

        source = e.getSource();
        int i = 1;
        i = e.getClickCount();
        if(i >= 2)
        {
            if(source == tableHeader)
                isAvailable();

            if(source == transfoField)
            {
                String cal = ListChoiceDialog.choose(this, labels.getString("Choisir_la_transfo"), project.processNames);
                if(cal != null && !cal.equals(""))
                    loadNodeByName(cal);
            }

            if(source == table)
            {
                int j = table.getSelectedRow();
                // Column 0 is cast to String, so fillRow must put the transfo name there.
                TransfoWindow t = project.findPipeByName((String)tableData[j][0]);
                t.setVisible(true);
            }
        }
    }


    /**
     * Null is ignored. The outlet is linked only when it exists, and the transfo itself is always
     * linked; releaseNode removes exactly these links.
     */
    void setNode(TransfoWindow tflowsheet)
    {
        if(tflowsheet != null)
        {
            node = tflowsheet;
            transfoField.setText(tflowsheet.unitName);

            if(tflowsheet.outlet != null)
            {
                addListener(tflowsheet.outlet, "node", "true");
                tflowsheet.outlet.addDependent(this);
            }

            addListener(tflowsheet, "node", "true");
            tflowsheet.addDependent(this);
        }
    }


    /**
     * Acts only when node is set. It then removes the outlet link, when an outlet exists, and the
     * transfo link made by setNode.
     */
    void releaseNode()
    {
        // The node field itself is not cleared here.
        if(node != null)
        {
            if(node.outlet != null)
            {
                removeListener(node.outlet, "node");
                node.outlet.removeDependent(this);
            }
            removeListener(node, "node");
            node.removeDependent(this);
        }
    }


    /**
     * Lets the user pick a transfo by name and adds it as a row whose links depend on typeLabel.
     * The melangeur type links the outlet and the transfo with factor "1". The diviseur type links
     * the inlet and asks for a flow factor, using "1" on cancel; the prompt text is stored without
     * checking that it is a number. The separateur type links the inlet with factor "1". For any
     * other type the row is still added, with no links and a null second element.
     */
    private void isAvailable()
    {
        Object[] o;

        String cal = ListChoiceDialog.choose(this, labels.getString("Choisir_la_transfo"), project.processNames);

        if(cal != null)
        {
            o = new Object[2];
            o[0] = project.findPipeByName(cal);

            TransfoWindow t = (TransfoWindow) o[0];

            if(typeLabel.equals(labels.getString("melangeur")))
            {
                addListener(t.outlet, "node", "true");
                t.outlet.addDependent(this);
                addListener(t, "node", "true");
                t.addDependent(this);
                o[1] = "1";
            }

            if(typeLabel.equals(labels.getString("diviseur")))
            {
                t.inlet.addListener(this, "node", "true");
                addDependent(t.inlet);
                String s = InputDialog.prompt(this, labels.getString("Entrez_fact_debit"), "");
                if(s != null)
                    o[1] = s;
                else
                    o[1] = "1";
            }

            if(typeLabel.equals(labels.getString("separateur")))
            {
                t.inlet.addListener(this, "node", "true");
                addDependent(t.inlet);
                o[1] = "1";
            }

            rows.addElement(o);

            refreshTable();
        }
    }


  /**
    @see Container#addNotify
    */
    public void addNotify()
    {
        // The designed size is read before super.addNotify, because insets are only known once the
        // window has been made displayable.
        Dimension d = getSize();
        super.addNotify();
        // The adjustment runs once; a later addNotify, for example after the window is made
        // displayable again, does not grow it twice.
        if(addedNotify)
            return;
        Insets insets = getInsets();
        // Grows the window by its insets so the content keeps its designed size; for example, 681
        // by 450 with insets of 8, 8, 30 and 8 becomes 697 by 488.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component[] components = getContentPane().getComponents();
        // Shifts each content pane child right and down by the left and top insets.
        for(int i = 0 ; i < components.length ; i++)
        {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        addedNotify = true;
    }


    /**
     * Set once the inset adjustment in addNotify has run.
     */
    private boolean addedNotify = false;


    /**
     * Defines four columns, which matches the 4-wide rows built by refreshTable. Before the first
     * refresh the model reads the constructor's zero-row array, so no cell is read from it.
     */
    protected void initTable()
    {
        columnNames = new Object[4];
        columnNames[0] = labels.getString("nom_transfo");
        columnNames[1] = "m abs";
        columnNames[2] = "T (" + NumericUtils.temperatureUnit + ")";
        columnNames[3] = "H";

        tableModel = new NodeTableModel(this);
        table = new JTable(tableModel);
        tableHeader = table.getTableHeader();
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 200));
    }


	JPanel panel = new JPanel();
    private JLabel typeCaption = new JLabel();
    JTextField nameField = new JTextField();
    JButton duplicateButton = new JButton();
    JButton saveButton = new JButton();
    private JLabel mainProcessLabel = new JLabel();
    JTextField transfoField = new JTextField();
    JTextField stateField = new JTextField();
    private JLabel nodeLabel = new JLabel();
    private JLabel mGlobalLabel = new JLabel();
    DoubleChamp headerText = new DoubleChamp();
    JLabel hGlobalLabel = new JLabel();
    DoubleChamp hGlobalField = new DoubleChamp();
    private JLabel tGlobalLabel = new JLabel();
    DoubleChamp tGlobalField = new DoubleChamp();
    JButton calculateButton = new JButton();
    JButton addBranchButton = new JButton();
    JButton suppressBranchButton = new JButton();
    JButton flowSettingButton = new JButton();
    JButton suppressButton = new JButton();
    JButton quitButton = new JButton();
    JButton displayButton = new JButton();
    JButton previousButton = new JButton();
    JButton nextButton = new JButton();
    ScrollTextPanel graphPanel = new ScrollTextPanel();
    JCheckBox isobaricCheckBox = new JCheckBox();
    JLabel typeHintLabel = new JLabel();


    /**
     * Lays out every control with absolute bounds in a 681 by 450 panel, then wires the listeners
     * and replaces the placeholder texts with labels from the bundle. Finally it creates the
     * inherited stream, exchanger and component holders, each owned by this frame.
     */
    public NodeFrame()
    {
        getContentPane().setLayout(null);
        setSize(681, 450);
        setVisible(false);
        
        panel.setLayout(null);
        getContentPane().add(panel);
        panel.setBounds(0, 0, 681, 450);
        typeCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        typeCaption.setText("type");
        panel.add(typeCaption);
        typeCaption.setBounds(180, 0, 60, 24);
        panel.add(nameField);
        nameField.setBounds(48, 0, 120, 24);
        duplicateButton.setText("Duplicate");
        duplicateButton.setActionCommand("connexions");
        panel.add(duplicateButton);
        duplicateButton.setForeground(new Color(0, 128, 64));
        duplicateButton.setBounds(432, 24, 132, 24);
        saveButton.setText("Save");
        saveButton.setActionCommand("connexions");
        panel.add(saveButton);
        saveButton.setForeground(Color.black);
        saveButton.setBounds(576, 24, 96, 24);
        mainProcessLabel.setText("main process");
        panel.add(mainProcessLabel);
        mainProcessLabel.setBounds(4, 36, 144, 25);
        transfoField.setEditable(false);
        panel.add(transfoField);
        transfoField.setBounds(12, 60, 156, 24);
        stateField.setEditable(false);
        panel.add(stateField);
        stateField.setBounds(252, 0, 168, 24);
        nodeLabel.setText("node");
        panel.add(nodeLabel);
        nodeLabel.setBounds(0, 0, 60, 24);
        mGlobalLabel.setText("m global");
        panel.add(mGlobalLabel);
        mGlobalLabel.setBounds(228, 36, 60, 24);
        headerText.setEditable(false);
        panel.add(headerText);
        headerText.setBounds(288, 36, 120, 24);
        hGlobalLabel.setText("h global");
        panel.add(hGlobalLabel);
        hGlobalLabel.setBounds(228, 72, 60, 24);
        hGlobalField.setEditable(false);
        panel.add(hGlobalField);
        hGlobalField.setBounds(288, 72, 120, 24);
        tGlobalLabel.setText("T global");
        panel.add(tGlobalLabel);
        tGlobalLabel.setBounds(228, 108, 60, 24);
        tGlobalField.setEditable(false);
        panel.add(tGlobalField);
        tGlobalField.setBounds(288, 108, 120, 24);
        calculateButton.setText("Calculate");
        calculateButton.setActionCommand("connexions");
        panel.add(calculateButton);
        calculateButton.setForeground(Color.black);
        calculateButton.setBounds(528, 100, 144, 36);
        addBranchButton.setText("add a branch");
        addBranchButton.setActionCommand("add a branch");
        panel.add(addBranchButton);
        addBranchButton.setBounds(456, 144, 200, 36);
        suppressBranchButton.setText("suppress a branch");
        suppressBranchButton.setActionCommand("suppress a branch");
        panel.add(suppressBranchButton);
        suppressBranchButton.setBounds(456, 192, 200, 36);
        flowSettingButton.setText("flow setting");
        flowSettingButton.setActionCommand("flow setting");
        panel.add(flowSettingButton);
        flowSettingButton.setBounds(456, 240, 200, 36);
        suppressButton.setText("Suppress");
        suppressButton.setActionCommand("connexions");
        panel.add(suppressButton);
        suppressButton.setForeground(Color.red);
        suppressButton.setBounds(432, 48, 132, 24);
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        panel.add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(576, 48, 96, 24);
        displayButton.setText("display");
        displayButton.setActionCommand("Calculer");
        panel.add(displayButton);
        displayButton.setForeground(Color.red);
        displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
        displayButton.setBounds(140, 36, 72, 24);
        previousButton.setText("<");
        previousButton.setActionCommand("<");
        panel.add(previousButton);
        previousButton.setBounds(444, 0, 48, 24);
        nextButton.setText(">");
        nextButton.setActionCommand(">");
        panel.add(nextButton);
        nextButton.setBounds(492, 0, 48, 24);
        graphPanel.setLayout(null);
        panel.add(graphPanel);
        graphPanel.setBounds(516, 288, 150, 70);
        isobaricCheckBox.setText("isobaric");
        isobaricCheckBox.setActionCommand("isobaric");
        panel.add(isobaricCheckBox);
        isobaricCheckBox.setBounds(12, 84, 144, 24);
        typeHintLabel.setText("type");
        typeHintLabel.setToolTipText(" double-click to select another type ");
        panel.add(typeHintLabel);
        typeHintLabel.setForeground(Color.magenta);
        typeHintLabel.setBounds(24, 276, 240, 24);

        
        addWindowListener(new NodeWindowAdapter(this));
        
        NodeActionListener actionListener = new NodeActionListener(this);
        calculateButton.addActionListener(actionListener);
        saveButton.addActionListener(actionListener);
        duplicateButton.addActionListener(actionListener);
        addBranchButton.addActionListener(actionListener);
        suppressBranchButton.addActionListener(actionListener);
        flowSettingButton.addActionListener(actionListener);
        suppressButton.addActionListener(actionListener);
        quitButton.addActionListener(actionListener);
        displayButton.addActionListener(actionListener);
        
        NodeMouseAdapter mouseListener = new NodeMouseAdapter(this);
        transfoField.addMouseListener(mouseListener);
        nextButton.addActionListener(actionListener);
        previousButton.addActionListener(actionListener);
        
        NodeItemListener itemListener = new NodeItemListener(this);
        isobaricCheckBox.addItemListener(itemListener);
        // typeHintLabel gets the mouse listener but is removed from the panel further down, so it
        // is not shown.
        typeHintLabel.addMouseListener(mouseListener);
        
        // Zero rows, so the table model reports an empty table until the first refreshTable.
        tableData = new Object[0][5];
        
        typeCaption.setText(labels.getString("type"));
        duplicateButton.setText(labels.getString("Dupliquer"));
        saveButton.setText(labels.getString("Sauver"));
        mainProcessLabel.setText(labels.getString("veine_princ"));
        nodeLabel.setText(labels.getString("noeud"));
        
        calculateButton.setText(labels.getString("Calculer"));
        addBranchButton.setText(labels.getString("ajouter_branche"));
        suppressBranchButton.setText(labels.getString("suppr_branch"));
        flowSettingButton.setText(labels.getString("param_debit"));
        suppressButton.setText(labels.getString("Suppr"));
        quitButton.setText(labels.getString("Fermer"));

        isobaricCheckBox.setSelected(true);
        isobaricCheckBox.setText(labels.getString("isobare"));
        displayButton.setText(labels.getString("afficher"));
        
        this.getContentPane().remove(duplicateButton);
                
        // initTable must run before the scroll pane is added and before the table and header get
        // mouse listeners, since it creates table, tableHeader and scrollPane.
        initTable();
        panel.add(scrollPane);
        scrollPane.setBounds(0, 144, 450, 132);
        table.setBounds(0, 144, 450, 120);
        
        scrollPane.setBackground(getBackground());
        
        addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
        tableHeader.addMouseListener(mouseListener);
        
        
        primaryType = "Node";
        linksButton.setBounds(420, 84, 100, 36);

        unitNames[0] = "basic node";
        
        panel.remove(typeHintLabel);
        
        // Two PointBase streams, one TransfoStage and one ComponentWindow are created, each with
        // this frame as owner; the loops with i <= 0 run exactly once.
        streams = new PointBase[2];
        for(int i=0; i<2; i++)
        {
            streams[i] = new PointBase(this);
        }

        exchangers = new TransfoStage[1];
        for(int i=0; i<=0; i++)
        {
            exchangers[0] = new TransfoStage(this);
        }

        components = new ComponentWindow[1];
        for(int i=0; i<=0; i++)
        {
            components[0] = new ComponentWindow(this);
        }
    }

}
