/*
 * Window for one interval of a PinchFrame, with read-only fields for the interval number, lower
 * and upper temperatures with a teta value for each, enthalpy needs, availabilities and balance,
 * and an mCp sum, above a three-column table. The no-argument constructor places every component
 * at a fixed position, and the four-argument constructor fills in the interval data. Entries in
 * nodes reach the table only when refreshRows copies them into rows, which NodeTableModel reads.
 * showPrevious and showNext swap this window for a neighbour in the main frame's intervals list,
 * and handleClick shows the stream named on a double-clicked row.
 */
package rg.valdatec.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import app.valdatec.Projet;
import app.valdatec.AbstractUnit;
import app.util.DoubleChamp;
import app.util.NumericUtils;
import app.util.ScrollTextPanel;


public final class NodeFrame extends AbstractUnit {
	
    /**
     * Each entry is an Object array of at least three items: a name, an mCp value, and a value
     * compared with it. refreshRows reads the entries in order.
     */
    Vector nodes;
    /**
     * Position of this window in mainWindow.intervals; showPrevious and showNext set it on the
     * window they switch to.
     */
    int index; 
    double baseValue=0.0;
    double enthNeedTemp;
    double enthAvailTemp;
    double tinf, tsup;
    double minTemp, maxTemp;
    String intervalText;

    private int rowCount;
    private PinchFrame mainWindow;

    /**
     * Backing array for NodeTableModel, which starts with zero rows, so the table stays empty
     * until refreshRows runs.
     */
    protected Object[][] rows = new Object[0][3];
    protected Object[] columnNames;
    private TableModel tableModel;

    private JScrollPane scrollPane;
    private JTableHeader tableHeader;
    private JTable table;

    public NodeFrame() {
        super();
		
		
        getContentPane().setLayout(null);
        setSize(593, 306);
        setVisible(false);
		
        intervalField.setEditable(false);
        getContentPane().add(intervalField);
        intervalField.setBounds(60, 0, 120, 24);
		
        intervalLabel.setText("interval");
        getContentPane().add(intervalLabel);
        intervalLabel.setBounds(0 , 0, 60, 24);
		
        tinfLabel.setText("Tinf");
        getContentPane().add(tinfLabel);
        tinfLabel.setBounds(24, 72, 60, 24);
		
        tinfField.setEditable(false);
        getContentPane().add(tinfField);
        tinfField.setBounds(84, 72, 84, 24);
		
        tsupLabel.setText("Tsup");
        getContentPane().add(tsupLabel);
        tsupLabel.setBounds(24, 36, 60, 24);
		
        tsupField.setEditable(false);
        getContentPane().add(tsupField);
        tsupField.setBounds(84, 36, 84, 24);
		
        mCpSumLabel.setText("mCp sum");
        getContentPane().add(mCpSumLabel);
        mCpSumLabel.setBounds(24, 108, 100, 24);
		
        mCpSumField.setEditable(false);
        getContentPane().add(mCpSumField);
        mCpSumField.setBounds(132, 108, 120, 24);

        quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		getContentPane().add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(456, 0, 96, 24);
		
		prevButton.setText("<");
		prevButton.setActionCommand("<");
		getContentPane().add(prevButton);
		prevButton.setBounds(336, 0, 48, 24);
		
		nextButton.setText(">");
		nextButton.setActionCommand(">");
		getContentPane().add(nextButton);
		nextButton.setBounds(384, 0, 48, 24);
	 
		graphPanel.setLayout(null);
		getContentPane().add(graphPanel);
		graphPanel.setBounds(408, 168, 150, 70); 
		enthBalanceLabel.setText("enthalpy balance");
		getContentPane().add(enthBalanceLabel);
		enthBalanceLabel.setBounds(288, 108, 168, 24);
		enthBalanceField.setEditable(false);
		getContentPane().add(enthBalanceField);
		enthBalanceField.setBounds(456, 108, 120, 24);
		enthNeedsLabel.setText("enthalpy needs");
		getContentPane().add(enthNeedsLabel);
		enthNeedsLabel.setBounds(288, 36, 168, 24);
		enthNeedsField.setEditable(false);
		getContentPane().add(enthNeedsField);
		enthNeedsField.setBounds(456, 36, 120, 24);
		enthAvailLabel.setText("enthalpy availabilities");
		getContentPane().add(enthAvailLabel);
		enthAvailLabel.setBounds(288, 72, 168, 24);
		enthAvailField.setEditable(false);
		getContentPane().add(enthAvailField);
		enthAvailField.setBounds(456, 72, 120, 24);
		tsupTetaLabel.setText("teta = ");
		getContentPane().add(tsupTetaLabel);
		tsupTetaLabel.setBounds(180, 36, 96, 28);
		tinfTetaLabel.setText("teta = ");
		getContentPane().add(tinfTetaLabel);
		tinfTetaLabel.setBounds(180, 72, 96, 28);
     
        addWindowListener(new FrameWindowCloseHandler(this));

        ButtonActionListener2 buttonListener = new ButtonActionListener2(this);
        quitButton.addActionListener(buttonListener);

        FrameMouseHandler mouseHandler = new FrameMouseHandler(this);
        nextButton.addActionListener(buttonListener);
        prevButton.addActionListener(buttonListener);

        // These bundle texts replace the placeholder texts set above. ResourceBundle.getString
        // throws MissingResourceException when a key is absent, and that aborts construction.
        quitButton.setText(AbstractUnit.labels.getString("Fermer"));
        getContentPane().remove(linksButton);
        intervalLabel.setText(AbstractUnit.labels.getString("Intervalle"));
        enthBalanceLabel.setText(AbstractUnit.labels.getString("bilan_enth"));
        enthNeedsLabel.setText(AbstractUnit.labels.getString("besoins_enth"));
        enthAvailLabel.setText(AbstractUnit.labels.getString("dispo_enth"));
        mCpSumLabel.setText(AbstractUnit.labels.getString("som_mCp"));

        setTitle(AbstractUnit.labels.getString("Intervalle"));

        this.columnNames = new Object[3];
        this.columnNames[0] = AbstractUnit.labels.getString("nom_transfo");
        this.columnNames[1] = "mCp";
        this.columnNames[2] = "";
	
        // columnNames must be set before the model and table are built, because the table asks the
        // model for its columns and getColumn(2) below needs that third column to exist.
        this.tableModel = new NodeTableModel(this);
        this.table = new JTable(tableModel);
        this.tableHeader = table.getTableHeader();

        table.getColumnModel().getColumn(2).setCellRenderer(new BooleanCellRenderer(this));
        TableColumn column = null;
        column = table.getColumnModel().getColumn(2);
        column.setWidth(10);

        this.scrollPane = new JScrollPane(table);

        scrollPane.setPreferredSize(new Dimension(400, 200));
        getContentPane().add(scrollPane);
        scrollPane.setBounds(0, 144, 250, 100);
        scrollPane.setBackground(getBackground());
        table.setBounds(0, 144, 250, 90);
    
        // One handler instance receives mouse events from the window, the table and the table
        // header.
        addMouseListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        tableHeader.addMouseListener(mouseHandler);

        primaryType = "Node";
        linksButton.setBounds(300, 280, 100, 40);
		getContentPane().remove(techDesignButton);
    }

	/**
	 * Field initializers run before any constructor body, so these components already exist when
	 * the constructor lays them out, even though they are declared after it.
	 */
	private JTextField intervalField = new JTextField();
	private JLabel intervalLabel = new JLabel();
	private JLabel tinfLabel = new JLabel();
	private DoubleChamp tinfField = new DoubleChamp();
	private JLabel tsupLabel = new JLabel();
	private DoubleChamp tsupField = new DoubleChamp();
	private JLabel mCpSumLabel = new JLabel();
	DoubleChamp mCpSumField = new DoubleChamp();
	JButton quitButton = new JButton();
	JButton prevButton = new JButton();
	JButton nextButton = new JButton();
	private ScrollTextPanel graphPanel = new ScrollTextPanel();
	private JLabel enthBalanceLabel = new JLabel();
	DoubleChamp enthBalanceField = new DoubleChamp();
	private JLabel enthNeedsLabel = new JLabel();
	DoubleChamp enthNeedsField = new DoubleChamp();
	private JLabel enthAvailLabel = new JLabel();
	DoubleChamp enthAvailField = new DoubleChamp();
	private JLabel tsupTetaLabel = new JLabel();
	private JLabel tinfTetaLabel = new JLabel();

    /**
     * tinf and tsup are stored in the internal scale and shown after subtracting
     * NumericUtils.temperatureOffset. Both must be non-zero because they divide in teta = 1 - (exergy +
     * temperatureOffset) / T. For example, with exergy + temperatureOffset = 300 and tsup = 400, teta = 0.25.
     */
    public NodeFrame(PinchFrame mainFrame, int ind, double tinf, double tsup) {
        this();

        mainWindow = mainFrame;
        this.project = this.mainWindow.project;

        intervalText = NumericUtils.intToString(ind);
        intervalField.setText(intervalText);
		
        this.tinf = tinf;
        tinfField.setValueChecked(this.tinf - NumericUtils.temperatureOffset, 2);
        // The exergy value is read only once here, so both teta labels keep these values if the
        // main frame's field changes later.
        double exergyValue = mainFrame.exergyField.parseValue();
        // tinfTetaLabel sits on the Tinf row (y = 72) and tsupTetaLabel on the Tsup row (y = 36).
        tinfTetaLabel.setText("teta = "+NumericUtils.formatGrouped(1-(exergyValue+NumericUtils.temperatureOffset)/this.tinf, 3, NumericUtils.defaultLocale));
		
        this.tsup = tsup;
        tsupField.setValueChecked(this.tsup - NumericUtils.temperatureOffset, 2);
        tsupTetaLabel.setText("teta = "+NumericUtils.formatGrouped(1-(exergyValue+NumericUtils.temperatureOffset)/this.tsup, 3, NumericUtils.defaultLocale));

		nodes = new Vector();

    }
	
    public final String getKind() {
        return "node";
    }
	
    /**
     * Rebuilds rows from nodes by replacing the array rather than editing it. Column 2 holds
     * Boolean true when a node's second and third items are equal by equals. For example, Doubles
     * 2.5 and 2.5 give true, and 2.5 and 3.0 give false. The second item must not be null.
     */
    public final void refreshRows() {
        rowCount= nodes.size();
        rows = new Object[rowCount][3];
        // The counter runs from 1, so row-1 is the array index, and every entry in nodes is
        // copied.
        for (int row=1; row<rowCount+1;row++) {
            Object[] obj=(Object[])nodes.elementAt(row-1);
            this.rows[row-1][0]= obj[0];
            this.rows[row-1][1]= obj[1];
            Boolean bool = obj[1].equals(obj[2]);
            this.rows[row-1][2]= bool;
        }
        // The model reads rows directly, so revalidating and repainting makes the table query the
        // new array.
        table.revalidate();
        this.repaint();
    }

    /**
     * The window moves to (50, 50) each time it is shown; hiding it does not move it.
     */
    public final void setVisible(boolean b) {
        if ( b )
            setLocation( 50, 50 );
        super.setVisible( b );
    }
    
    /**
     * Grows the window by its insets and shifts every content-pane component by the left and top
     * insets. The size is read before super.addNotify, because that call creates the native peer
     * that supplies the insets. For example, with left 4, top 23, right 4 and bottom 4, the 593 by
     * 306 size becomes 601 by 333, and intervalField moves from (60, 0) to (64, 23). The sized
     * flag makes later calls return early so the growth is not repeated.
     */
    public final void addNotify() {
        Dimension dimensions = this.getSize();
        super.addNotify();
        if ( sized )
            return;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + dimensions.width,
                insets.top + insets.bottom + dimensions.height);
        Component components[] = getContentPane().getComponents();
        for ( int i = 0; i < components.length; i++ ) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        sized = true;
    }

    private boolean sized = false;
    
    /**
     * Acts only on clicks of count two or more on the table. The selected row's first column is
     * used as a name for the project's pinchScreen.findStream. A non-null result has its provider
     * shown, and null does nothing. A row must be selected, since index -1 would make the rows
     * lookup throw.
     */
    final void handleClick(MouseEvent e) {
    	
		PinchFrame2 mainWindow;
		
        Object source = e.getSource();
        int nbClick = e.getClickCount();
        if ( nbClick >= 2 ) {
            if ( source == table ) {
                int row = table.getSelectedRow();
                Projet project = (Projet) this.project;
                if ((mainWindow= project.pinchScreen.findStream((String)(this.rows[row][0])))!=null)				{
                    mainWindow.provider.show();
                }
            }
        }        
    }
    
    /**
     * Disposes this window and shows the one before it in mainFrame.intervals, whose elements must
     * be NodeFrame objects. The neighbour's index is set and its rows rebuilt before it is shown,
     * so its own navigation starts from the right place. At index 0 nothing happens; from index 2,
     * the window at 1 is shown.
     */
    final void showPrevious() {    
        PinchFrame mainFrame=mainWindow;
        NodeFrame tableFrame = this;
        int index = tableFrame.index;
        if ( index > 0 ) {
            tableFrame.dispose();
            tableFrame = (NodeFrame) mainFrame.intervals.elementAt(index-1);
            tableFrame.index = index-1;
            tableFrame.refreshRows();
            tableFrame.show();
        }
    }
	
    /**
     * Moves toward higher indexes in the same way as showPrevious. With five intervals, index 3
     * moves to 4, and index 4 does nothing because the guard requires index below size - 1.
     */
    final void showNext() {	
        PinchFrame mainFrame=mainWindow;
        NodeFrame tableFrame = this;
        int index = tableFrame.index;
        if ( index < mainFrame.intervals.size()-1 ) {
            tableFrame.dispose();
	        tableFrame = (NodeFrame) mainFrame.intervals.elementAt(index+1);
            tableFrame.index = index+1;
            tableFrame.refreshRows();
            tableFrame.show();
        }
    }	
}
