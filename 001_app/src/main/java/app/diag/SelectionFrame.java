package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.DefaultGraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.FigEdge;
import org.tigris.gef.presentation.FigNode;

import app.valdatec.AbstractUnit;
import app.valdatec.PointWindow;
import app.valdatec.HeatExchanger;
import app.valdatec.NodeFrame;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoWindow;
import app.util.NumericUtils;

/**
   is allows to manage the selections of groups of components of the diagram,
   by means of an independent framework.
*/
public final class SelectionFrame extends JFrame 
{
  /** Stores the project whose elements are managed.*/
  private ProjetDemo pr;

  /** Stores the rows of the selection table.*/
  private Vector selectedRows;    


  /** Stores the graphic elements of the selected component*/
  private Vector diagramElements;  
   
  /** Stores the path of the file dialogs.*/
  private String dirPath;

  /** Graph model used to look up the nodes of the diagram.*/
  private DiagramModel nodeIndex;
  
  /** Stores the number of the selected row.*/
  private int selectedRow;

  /** Column separator used in the saved files.*/
  private String fieldSeparator = new String("\t"); 
  
  /** Line separator used in the saved files.*/
  private String lineSeparator = new String("\n");   

  /** Contains the data of the table.*/
  protected Object tableData [][];

  /** Contains the names of each column.*/
  protected Object columnNames[];

  /** Contains the object that manages the table, following the MVC model.*/
  private TableModel tableModel;
  
  /** Used to give the presentation of the table.*/
  private JScrollPane scrollPane;

  /** Used to give the presentation of the header of the table.*/
  private JTableHeader tableHeader;

  /** Contains the table as such.*/
  private JTable table;

  /** True once addNotify() has adjusted the frame size and the components to the insets. */
  private boolean sizeAdjusted;

  /** Quit button.*/
  JButton quitButton;
  /** Export button, removed from the frame.*/
  JButton exportButton;
  /** Button Load a selection from a file.*/
  JButton loadButton;
  /** Button Update the selection from the editor.*/
  JButton updateFromEditorButton;
  /** Button delete the element.*/
  JButton suppressButton;
  /** Save the selection button.*/
  JButton saveButton;
  /** Move up button.*/
  JButton moveUpButton;
  /** Move down button.*/
  JButton moveDownButton;

  /** To internationalize labels are called with the function getString(string_name);*/
  private static ResourceBundle labelBundle = 
                    ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  /** To internationalize messages are called with the function getString(string_name);*/
  private static ResourceBundle messageBundle= 
                    ResourceBundle.getBundle(NumericUtils.bundleBaseName, NumericUtils.defaultLocale);
  

  /**
     Contructor without argument, which illustrates the table.
  */
  public SelectionFrame ()
  {
    super();    
    System.getProperty("os.name"); 
    
    sizeAdjusted = false;
    quitButton = new JButton();
    exportButton = new JButton();
    loadButton = new JButton();
    updateFromEditorButton = new JButton();
    suppressButton = new JButton();
    saveButton = new JButton();
    moveUpButton = new JButton();
    moveDownButton = new JButton();

    // Start with zero rows so the table model reports an empty table until the first collect.
    tableData = new Object[0][3];

    // Null layout: every component keeps the absolute bounds set below, and addNotify() later
    // shifts them by the frame insets.
    getContentPane().setLayout(null);

    setSize(780,439);
    setVisible(false);  
    

    quitButton.setText("Quit");
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.red);
    quitButton.setBounds(648,348,96,36);
    
    exportButton.setText("Print");
    exportButton.setActionCommand("Print");
    getContentPane().add(exportButton);
    exportButton.setBounds(420,0,100,24);
    
    loadButton.setText("Load a selection from a file");
    loadButton.setActionCommand("Uncheck all elements");
    getContentPane().add(loadButton);
    loadButton.setBounds(420,42,324,30);
    
    updateFromEditorButton.setText("Update the selection from the editor");
    updateFromEditorButton.setActionCommand("Update the point table");
    getContentPane().add(updateFromEditorButton);
    updateFromEditorButton.setBounds(420,84,328,36);
    
    suppressButton.setText("suppress the element");
    suppressButton.setActionCommand("Update the chart from the simulator");
    getContentPane().add(suppressButton);
    suppressButton.setBounds(420,204,328,36);
    
    saveButton.setText("Save the selection");
    saveButton.setActionCommand("Update the simulator from the chart");
    getContentPane().add(saveButton);
    saveButton.setBounds(420,144,328,36);
    
    moveUpButton.setText("^");
    moveUpButton.setActionCommand("Update Thermoptim from the chart");
    getContentPane().add(moveUpButton);
    moveUpButton.setBounds(552,264,52,36);
    
    moveDownButton.setText("v");
    moveDownButton.setActionCommand("Update Thermoptim from the chart");
    getContentPane().add(moveDownButton);
    moveDownButton.setBounds(552,300,52,36);


    // Misc listeners
    addWindowListener ( new WindowCloseAdapter(this) );
    ButtonActionListener btnActionListener = new ButtonActionListener(this);
    quitButton.addActionListener(btnActionListener);
    TableMouseAdapter ma = new TableMouseAdapter( this );

    updateFromEditorButton.addActionListener(btnActionListener);
    suppressButton.addActionListener(btnActionListener);
    saveButton.addActionListener(btnActionListener);
    moveUpButton.addActionListener(btnActionListener);
    loadButton.addActionListener(btnActionListener);
    exportButton.addActionListener(btnActionListener);
    moveDownButton.addActionListener(btnActionListener);


    // To internationalize
    quitButton.setText( labelBundle.getString("Quitter") );
    setTitle( labelBundle.getString("gest_sel_mult") );
    loadButton.setText( labelBundle.getString("charge_sel_mult") );
    suppressButton.setText( labelBundle.getString("Suppr") );
    saveButton.setText( labelBundle.getString("Sauver") );
    updateFromEditorButton.setText( labelBundle.getString("MAJ_sel_diag") );
    exportButton.setText( labelBundle.getString("Exporter") );
    // The export button is built, labelled and wired to the listener, but it is taken off the
    // content pane, so it never shows.
    getContentPane().remove(exportButton);
    
    selectedRows = new Vector();  
    
    this.columnNames = new Object[3];
    this.columnNames[0] = labelBundle.getString("nom");
    this.columnNames[1] = labelBundle.getString("type_elem");
    this.columnNames[2] = labelBundle.getString("type");

    // The model reads columnNames and tableData from this frame, so both must be set before the
    // JTable is built.
    tableModel = new SelectionTableModel(this);
    table = new JTable(tableModel);
    tableHeader = table.getTableHeader();
    scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(400,200));
    getContentPane().add(scrollPane);
    scrollPane.setBounds(0,50,400,300);
    scrollPane.setBackground(getBackground());
    table.setBounds(0,50,400,290);    
    
    // To handle the mouse on table
    addMouseListener(ma);
    // One adapter listens on the frame, the table and its header. showSelectedElement() ignores
    // every source except the table.
    table.addMouseListener(ma);
    /**special part of window for header*/
    tableHeader.addMouseListener(ma);
  } //end of constructor SelectionFrame()
  
  
  /**
     This constructor allows to give in arguments several variables allowing to connect itself with the elements
     out of the window. Those where the variables allow sees direct reading and manipulation of the built project.
     @param pj indicates its memory location where stands the main project.
  */
  public SelectionFrame (Projet pj)
  {
    this();   
    // The project must be a ProjetDemo; any other Projet fails here with a ClassCastException.
    pr = (ProjetDemo)pj;
    nodeIndex = DiagramState.graphPanel;    
    // The file dialogs start in the "res" folder under the user directory, and later dialogs reuse
    // the last folder chosen.
    dirPath=new StringBuffer(String.valueOf(NumericUtils.userDir)).append(File.separator).append("res").append(File.separator).toString(); 
  } //end of constructor SelectionFrame(Projet)

  /**
     Retrieves the graph elements of diagram presently selected in the horizon and illustrates them in the table.
     The edges are also taken into account.
  */
  public final void collectSelectedElements()
  {
    // Each row is an Object[4] of name, category, short type and unit. Only the first three are
    // shown; the unit is used by showSelectedElement() and calculateAll().
    selectedRows = new Vector();
    Globals.curEditor(); 
    diagramElements = DiagramState.getSelectedFigs();

    int selectedCount = diagramElements.size();
    Vector selectionPile = new Vector();

    // collect connected parts from selection
    for (int i=0; i<selectedCount; i++)
    {
      // A figure whose unit is not found leaves temp[0] null and adds no row.
      Object[] temp = new Object[4];
      // test if current element is a node

      if ( diagramElements.elementAt(i) instanceof NodeFig )
      {
        NodeFig node = (NodeFig) diagramElements.elementAt(i);
        ValdatecNode valdatecNode = (ValdatecNode)node.getOwner();
        AbstractUnit unit = null;
        
        // Connectable nodes are looked up as pipes and shown as "process". The others are looked
        // up as valves and shown as "node".
        if( valdatecNode.isConnectable() ) 
        {
          unit = pr.findPipeByName( valdatecNode.getName() );
          if (unit != null)
          {
            temp[0] = unit.getName();
            temp[1]= "process";
            temp[2] = unit.getShortType();
            temp[3] = unit;
          }
        }
        else
        {
          unit = pr.findValveByName(valdatecNode.getName());  
          if (unit != null)
          {
            temp[0] = unit.getName();
            temp[1] = "node";
            temp[2] = "";
            temp[3] = unit;
          }
        }
      }
      else if ( diagramElements.elementAt(i) instanceof PipeLinkFig )
      {
        // if edge between pipe and point
        PipeLinkFig edge = (PipeLinkFig)diagramElements.elementAt(i);        
        // The point is named after the source node's outlet port label. If no connection has that
        // name, the destination's inlet port label is tried.
        NodeFig node = (NodeFig)edge.getSourceFigNode();
        ValdatecNode valdatecNode = (ValdatecNode)node.getOwner();
        ValdatecPort outputPort = valdatecNode.outletPort;
        AbstractUnit unit;   
        String pointName = outputPort.getLabel();
        unit = pr.findConnection(pointName);
        if (unit != null)
        {
          temp[0] = unit.getName();
          temp[1] = "point";
          temp[2] = "";
          temp[3] = unit;
        }
        else
        {
          NodeFig destFig = (NodeFig)edge.getDestFigNode();
          ValdatecNode destNode = (ValdatecNode)destFig.getOwner();
          ValdatecPort inputPort = destNode.inletPort;
          pointName = inputPort.getLabel();
          unit = pr.findConnection(pointName);
          if (unit != null)
          {
            temp[0] = unit.getName();
            temp[1] = "point";
            temp[2] = "";
            temp[3] = unit;
          }
        }
      }
      else if ( diagramElements.elementAt(i) instanceof EdgeFig )
      {
        // if edge between heat exchanger nodes
        EdgeFig edge = (EdgeFig)diagramElements.elementAt(i);        
        NodeFig node = (NodeFig)edge.getSourceFigNode();
        ValdatecNode valdatecNode = (ValdatecNode)node.getOwner();
        HxPort valdatecPort = (HxPort)valdatecNode.hxPort;
        String unitName = valdatecPort.name;
        // When the source is a NodeProvider, the exchanger name comes from the destination node's
        // hx port.
        if (valdatecNode instanceof NodeProvider)
        {
          NodeFig destFig = (NodeFig)edge.getDestFigNode();
          ValdatecNode destNode = (ValdatecNode)destFig.getOwner();
          valdatecPort = (HxPort)destNode.hxPort;
          unitName = valdatecPort.name;
        }          
        AbstractUnit unit = pr.findSourceByName(unitName);
        if (unit != null)
        {
          temp[0] = unit.getName();
          temp[1] = "heat exchanger";
          temp[2] = "";
          temp[3] = unit;
        }
      }
      // Rows are unique on name, category and short type. For example, selecting a node and a link
      // that both resolve to the same point gives one row.
      boolean isAlready =  false;
      if (temp[0] != null)
      {
        // Skip the elements already in selectionPile
        if (selectionPile.size() >0)
          for (int j =0; j<selectionPile.size(); j++)
          {
            Object[] tempSelect = (Object[])selectionPile.elementAt(j);
            if (tempSelect[0].equals(temp[0]) && tempSelect[1].equals(temp[1]) && tempSelect[2].equals(temp[2]))
            {
              isAlready = true;
              break;
            }
          }
        if (!isAlready)
          selectionPile.addElement(temp); 
      }
    }//end of for (int i=0; i<selectedCount; i++)
    for (int i =0; i<selectionPile.size(); i++)
    {
      Object[] row = (Object[])selectionPile.elementAt(i) ;      
      selectedRows.addElement(row);
    }
    // The row order follows the order of the editor's selected figures.
    refreshTable();
  }//end of void collectSelectedElements()

  /**
    it is by means of this function that illustrates the contents of the table.
  */
  private void refreshTable()
  {
    // Rebuilt from selectedRows every time, so table row i always matches selectedRows element i.
    // The row-index lookups elsewhere rely on this.
    tableData =  new Object[selectedRows.size()][3];
    for ( int i=0; i < selectedRows.size(); i++)
    {
      Object [] temp = ( Object[])selectedRows.elementAt(i);      
      tableData[i][0] = temp[0];
      tableData[i][1] = temp[1];
      tableData[i][2] = temp[2];
    }
    table.revalidate();
    repaint();
  }
  
  /**
     Call up of the parent to make the graphic innerds.
  */
  public final void addNotify() 
  {
    // Read the size before super.addNotify(), because the insets are only known once the native
    // peer exists.
    Dimension size = getSize();
    super.addNotify();
    // The guard stops a second addNotify() from growing the frame and shifting the components
    // again.
    if (sizeAdjusted) return;
    /** Adjust size of frame according to LaF chosen*/
    Insets insets = getInsets();
    // The insets are added to the designed content size. For example, 780x439 with insets of 4, 4,
    // 23 and 4 becomes 788x466.
    setSize( insets.left+insets.right  + size.width,
             insets.top+insets.bottom + size.height);

    /** Relocate components according to insets.*/
    Component components[] = getContentPane().getComponents() ;
    // Every content-pane component is moved right by insets.left and down by insets.top.
    for (int i = 0 ; i < components.length ; i ++) 
    {
      Point p = components[i].getLocation() ;
      p.translate(insets.left, insets.top) ;
      components[i].setLocation(p) ;
    } //end of loop
    sizeAdjusted = true;
  } //end of void addNotify()


  /**
     Illustrates the window corresponding to the selection elements in the table. It is necessary to make
     a double click on the table to obtain it.
     @param leve the mouse event.
  */
  final void showSelectedElement (MouseEvent leve)
  {    
    Object source = leve.getSource();
    int i = leve.getClickCount();
    // Only double clicks act. Single presses are forwarded here too and are ignored.
    if ( i >= 2 ) 
    {
      if ( source == table )
      {              
        int selectedCount = table.getSelectedRowCount();
        if  ( selectedCount != 1 )
        {
          JOptionPane.showMessageDialog(this, messageBundle.getString("Select_lign") );
          // Brings the frame back in front after the message dialog.
          show();
        }
        else
        {
          int selectedRow = table.getSelectedRow();
          // The table row index is used directly in selectedRows. This holds because
          // refreshTable() keeps both in the same order.
          Object[] temp = ( Object[])selectedRows.elementAt(selectedRow);
          AbstractUnit unit = ( AbstractUnit) temp[3] ;         
          unit.show();         
        }
      }
    } 
  } //end of showSelectedElement(MouseEvent)

  /**
     Suppress of the table of selection the object selected since the table.
  */
  final void deleteSelected ()
  {    
    int selectedCount = table.getSelectedRowCount();
    if  ( selectedCount != 1 )
    {
      JOptionPane.showMessageDialog(this, messageBundle.getString("Select_lign") );
      show();      
    }
    else
    {
      boolean ok = NumericUtils.confirmDialog(this, messageBundle.getString("Suppr"), messageBundle.getString("Annuler"),
                                           messageBundle.getString("ATTENTION"),
                                           labelBundle.getString("Conf_suppr_el") );
      if ( ok )
      {   
        selectedRow = table.getSelectedRow();
        selectedRows.removeElementAt(selectedRow);
        // After the row is removed, the editor selection is rebuilt from the remaining rows, so
        // the diagram highlights what the table lists.
        Vector figs = new Vector();
        
        for (int i=0; i<selectedRows.size();i++)
        {
          Object[] temp = (Object[]) selectedRows.elementAt(i);
          String name = (String)temp[0];
          String type = (String)temp[1];
          selectNodeElement( name, type, figs );
        }
        Editor ed = Globals.curEditor();    
        SelectionManager sm = ed.getSelectionManager();
        // The new selection replaces the editor's previous one.
        sm.select(figs); 
        refreshTable();
      }
    }    
  } //end of deleteSelected()

  /**
     Loads the file containing the selection coordinates, to bring back there corresponding elements
     on the horizon.
  */
  final void loadSelectionFromFile()
  {
    File serFile = null;
    
    FileDialog croix = new FileDialog( this, labelBundle.getString("lit_sel_mult"), FileDialog.LOAD ); 
   
    croix.setDirectory(dirPath);
    croix.show();
    String file = croix.getFile();
    dirPath = croix.getDirectory();    
    
    Vector v = new Vector();
    InputStreamReader serFileReader = null;
    try 
    {
      if (file == null) return;
      serFile = new File(dirPath, file);
      serFileReader = new FileReader(serFile);
      BufferedReader serFileBR = new BufferedReader(serFileReader); 
      // File layout written by saveSelectionToFile(): a title line, a label line, the element
      // count, then one "name<TAB>category" line per element.
      String line = serFileBR.readLine();
      line = serFileBR.readLine();
      // The count decides how many lines are read next. A shorter file ends in the generic error
      // message.
      line = serFileBR.readLine();  // read the nb of elements
      StringTokenizer sep = new StringTokenizer(line,"\t");

      String nbElements = sep.nextToken();

      int nbLignes = NumericUtils.parseInt(nbElements);

      Vector moins = new Vector();
      for ( int i = 0; i < nbLignes; i++ )
      {
        line = serFileBR.readLine(); 
        sep = new StringTokenizer(line,"\t");

        Object[] ancout = new Object[2];
        String name = sep.nextToken();
        String type = sep.nextToken();
        ancout[0] = name;
        ancout[1] = type;
        moins.addElement(ancout);      

        // Figures are gathered one line at a time, so an error part-way still leaves the earlier
        // matches in v.
        selectNodeElement( name, type, v); 
      }
      serFileBR.close();
      serFileReader.close();      
    }    
    catch ( FileNotFoundException ex)
    {
      String message = messageBundle.getString("Le_fichier");
      message += " " + serFile.getAbsolutePath();
      message += messageBundle.getString("mess_54");
      JOptionPane.showMessageDialog(NumericUtils.mainFrame, message );
      ex.printStackTrace();
    }
    catch ( Exception e )
    {    
      String message = labelBundle.getString("mess_317");
      message +=  "\n" + e.toString();
      JOptionPane.showMessageDialog(this, message );
      e.printStackTrace();
    }
    finally
    {
      NumericUtils.closeQuietly(serFileReader);
    }
    // Whatever was gathered, even after an error, becomes the editor selection. The rows are then
    // rebuilt from that selection, so names that matched no figure do not appear, and the file
    // order is not kept.
    Editor ed = Globals.curEditor();    
    SelectionManager sm = ed.getSelectionManager();
    sm.select(v);
    // Rebuild the Vector selectedRows from the new selection.
    collectSelectedElements();
  } //end of loadSelectionFromFile()
  
  /**
     Adds the edge between an point and a node
     @param nodeName name of the node
     @param v Vector on which the edges are added
  */
  private static void addEdgesForNode( String nodeName, Vector v ) 
  {
    // Gathers the edge figures in the active layer whose source and destination port labels both
    // equal nodeName.
    Editor ed = Globals.curEditor();     
    Vector edges = ((DefaultGraphModel)DiagramState.graphPanel).getEdges();
    for (int i=0; i< edges.size(); i++)
    {
      NetEdge ne = (NetEdge) edges.elementAt( i );
      ValdatecPort source = (ValdatecPort)ne.getSourcePort();
      ValdatecPort dest = (ValdatecPort)ne.getDestPort();
      FigEdge fe = (FigEdge)ne.presentationFor((LayerPerspective) ed.getLayerManager().getActiveLayer());   
      String nameOfSource = source.getLabel();  
      String nameOfDest = dest.getLabel();  
      if ( nodeName.equals( nameOfSource ) && nodeName.equals( nameOfDest ) )
        v.addElement(fe);
    }
  }
  
  
  /**
      it is by means of this function that one is returned to the selection of the nodes in the element.
      @param nodeName Name of the selected knot, which corresponds to the components of selection.
      @param typE Type of the selected component.
      @param v store the nodes.
  */
  private void selectNodeElement( String nodeName, String typE, Vector v )
  { 
    String type = typE;
    // The stored category is turned back into the short type through the project. The lookup by
    // name assumes the unit still exists.
    if (type.equals ("process")) 
    {
      TransfoWindow u = pr.findPipeByName(nodeName);
      type = u.getShortType();
    }    
    else if (type.equals ("node")) 
    {
      NodeFrame u = pr.findValveByName(nodeName);
      type = u.getShortType();
    }    
    else if (type.equals ("point")) 
    {
      PointWindow u = pr.findConnection(nodeName);
      type = u.getShortType();
      // For points and heat exchangers, the matching edge figures are also added to the selection.
      addEdgesForNode( nodeName, v );
    } 
    else if (type.equals ("heat exchanger"))
    {
      HeatExchanger u = pr.findSourceByName(nodeName);
      type = u.getShortType();
      addEdgesForNode( nodeName, v );
    } 
    // Nodes are found by name and short type. A node with no presentation adds nothing.
    ValdatecNode node = nodeIndex.findNode(nodeName, type);    
    NodeFig figNode;    
    if ( node != null ) 
    {
      if ( (figNode = node.presentation) != null ) 
      {
        // select node if visible OK
        v.addElement(figNode);
      } 
    } 
    else 
    {      
      // Fallback: an exchanger type that matches no node is retried with the "transfoPoint" type.
      if (type.equals(labelBundle.getString("echange"))) 
      {
        node = nodeIndex.findNode( nodeName, labelBundle.getString("transfoPoint") );
        if (node != null) 
        {
          figNode = node.presentation;
          if (figNode != null) 
          {
            v.addElement(figNode);
          }
        } 
      } 
    }
  }

  /**
     Save the selected components in a file, so that it contains only the name
     and type of these.
  */
  final void saveSelectionToFile()
  {    
    OutputStreamWriter writer = null;
    FileDialog croix = new FileDialog(this, labelBundle.getString("sauv_sel_mult"), FileDialog.SAVE ); 
  
    croix.setDirectory(dirPath);
    croix.show();
    String file = croix.getFile();
    dirPath = croix.getDirectory();
  
    try 
    {
      if (file == null) return;
      File f = new File (dirPath, file);
      writer = new FileWriter(f);
      String outputStr = new String();
      // Only name and category are written; the short type is recovered on load through
      // selectNodeElement().
      outputStr = new StringBuffer("fichier de sauvegarde de selection").append(lineSeparator).toString();     
      outputStr = new StringBuffer(outputStr).append("nombre d'elements").append(lineSeparator).toString();     
      outputStr = new StringBuffer(outputStr).append (NumericUtils.intToString(selectedRows.size())).append(lineSeparator).toString(); 
     
      // tableData has as many rows as selectedRows here, because refreshTable() set both together.
      for (int j = 0; j< selectedRows.size(); j++)
      {
        Object [] temp = ( Object[])selectedRows.elementAt(j);      
        tableData[j][0] = temp[0];
        tableData[j][1] = temp[1];
        outputStr = new StringBuffer(outputStr).append (temp[0]).append( this.fieldSeparator ).append( temp[1] ).append(lineSeparator).toString();
      }    

      writer.write(outputStr.toCharArray(),0,outputStr.length());
      writer.flush();
      writer.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
      JOptionPane.showMessageDialog(this, labelBundle.getString("mess_317_a") );
    }//end of catch(Exception e)
    finally
    {
      NumericUtils.closeQuietly(writer);
    }
} //end of saveSelectionToFile()
  
  /**
     Moves the selected line of the table up.
  */
  final void moveRowUp()
  {
    int selectedCount = table.getSelectedRowCount();
    if  ( selectedCount != 1 )
    {
      JOptionPane.showMessageDialog(this, messageBundle.getString("Select_lign") );
      show();
    }
    else
    {
      selectedRow = table.getSelectedRow();
      // The top row cannot move up, so nothing happens.
      if ( selectedRow > 0 )
      {
        Object temp = selectedRows.elementAt(selectedRow);          
        selectedRows.removeElementAt(selectedRow);
        selectedRows.insertElementAt(temp, selectedRow-1);
        // The highlight is moved together with the row, so repeated clicks keep moving the same
        // element.
        table.setRowSelectionInterval(selectedRow-1,selectedRow-1);
        refreshTable();
      }      
    }
  }//end of moveRowUp()

  /**
     Moves the selected line of the table down.
  */
  final void moveRowDown()
  {
    int selectedCount = table.getSelectedRowCount();
    if  ( selectedCount != 1 )
    {
      JOptionPane.showMessageDialog(this, messageBundle.getString("Select_lign") );
      show();
    }
    else
    {
      selectedRow = table.getSelectedRow();
      // The last row cannot move down, so nothing happens.
      if ( selectedRow < table.getRowCount()-1 )
      {
        Object temp = selectedRows.elementAt(selectedRow);          
        selectedRows.removeElementAt(selectedRow);
        selectedRows.insertElementAt(temp, selectedRow+1);
        table.setRowSelectionInterval(selectedRow+1,selectedRow+1);
        refreshTable();        
      }      
    }
  }//end of moveRowDown()

  /**
     To calculate all successively.
  */
  final void calculateAll()
  {
    // Units are calculated in table order, so moving rows up or down changes the calculation
    // order.
    for ( int i =0; i < selectedRows.size(); i++ ) 
    {
      Object[] temp = ( Object[])selectedRows.elementAt(i);
      AbstractUnit ele =  ( AbstractUnit) temp[3];       
      ele.Calculate();
    } 
    repaintDiagram();
  } //end of calculateAll()

  
  /**
     Toggles the pending flag of the selected pipe edges.
  */
  final void toggleEdgeFlags()
  {
    // The first selected PipeLinkFig sets the direction. For example, if its pending is true,
    // every selected PipeLinkFig ends with pending false.
    boolean doNonPending = false;
    int figCount = diagramElements.size();
    // determine whether non-pending or pending edges are to be toggled
    for (int i=0; i<figCount; i++)
    {        
      if ( diagramElements.elementAt(i) instanceof PipeLinkFig )
      {
        PipeLinkFig edge = (PipeLinkFig)diagramElements.elementAt(i);
        // Uses the fields from the last collectSelectedElements(); diagramElements is null until
        // that has run once.
        doNonPending = edge.flag;
        break;  
      }
    } //end of for

    Vector edges = ((DefaultGraphModel)DiagramState.graphPanel).getEdges();
    // reset the flag of the edges found in the graph
    for (int i=0; i<edges.size(); i++) 
    {
      Object fig = ((NetEdge)edges.elementAt(i)).presentationFor(DiagramState.layer);
      if ( fig instanceof PipeLinkFig )
      {
        // only set-up all others to pending=FALSE
        PipeLinkFig edge = (PipeLinkFig)fig;
        edge.flag = false;
      } 
    }
    // then, flip flag of selected edges
    for (int i=0; i<figCount; i++)
    {        
      if ( diagramElements.elementAt(i) instanceof PipeLinkFig )
      {
        // All selected pipe links get the same value, even if they differed before.
        PipeLinkFig edge = (PipeLinkFig)diagramElements.elementAt(i);
        // invert if inverting non-pending, let as is if inverting pending
        edge.flag = !doNonPending;
      }       
    }//end of for
  }//end of toggleEdgeFlags()

  /**
     Refreshes the diagram after a calculation.
  */
  private static void repaintDiagram()
  {
    Vector nodes = ((DefaultGraphModel)DiagramState.graphPanel).getNodes();
    for ( int i = 0; i < nodes.size(); i++ ) 
    {
      ValdatecNode node = ( ValdatecNode)nodes.elementAt(i);
    
      NodeFig fignode = ((NodeFig)((NetNode)node).presentationFor(DiagramState.layer));

      // BilanFig ports are repositioned first. Then every figure is moved by (1,1) and back, which
      // leaves it in place but forces it to update.
      if ( fignode instanceof BilanFig )
      {
        // update ports
        fignode.positionPorts(true);
      }
      // update the graph
      ((FigNode)fignode).translate(1,1);
      ((FigNode)fignode).translate(-1,-1);      
    }    
    // damageAll() marks the whole editor for repaint after the per-figure updates.
    Editor ed = Globals.curEditor();
    ed.damageAll();
    // set default cursor
    ((Window)DiagramState.editor).setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR) ); 
  }//end of repaintDiagram()

  /**
     F6 and menu "maj_selection": takes the selection again from the editor.
  */
  public final void updateSelection()
  {
    collectSelectedElements();
  }

  /**
     F7 and menu "recalc_selection": calculates the selected elements in table order.
  */
  public final void recalculateSelection()
  {
    calculateAll();
  }

  /**
     F8 and menu "aff_selection": selects the collected figures in the editor again and shows the
     values on their pipe links.
  */
  public final void showSelection()
  {
    if (diagramElements == null) return;
    Globals.curEditor().getSelectionManager().select(diagramElements);
    toggleEdgeFlags();
    repaintDiagram();
  }
  
} //end of class SelectionFrame
