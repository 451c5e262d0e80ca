/*
 * Shows a read-only view of one unit: its name and type, the units in its listeners and dependents
 * lists, and the chains of linked units reached by walking upstream and downstream from it. The
 * constructor first builds every widget at fixed coordinates. It then walks both chains into
 * upstreamList and downstreamList and copies each source into an Object row array, which the four
 * table models read through their owner reference. A double click on a table row looks up the
 * named unit and opens or re-shows a dialog for it, so dialogs can be followed from one to the
 * next.
 */
package app.valdatec;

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
import javax.swing.table.TableModel;

import app.util.NumericUtils;

public final class ElementDialog extends AbstractUnit {

  /**
   * Package access; collectUpstream and collectDownstream fill these nearest unit first, and never
   * add the same unit twice.
   */
  Vector upstreamList, downstreamList;
  /**
   * Set once addNotify has shifted the components by the insets, so a later addNotify does not
   * shift them a second time.
   */
  private boolean laidOut = false;

	private AbstractUnit element;

  /**
   * The fill methods size each row array with as many columns as its header array, because the
   * table models take the column count from the headers and index rows with it.
   */
  Object [][] prerequisiteRows, subordinateRows, upstreamRows, downstreamRows;
  Object [] prerequisiteHeaders, subordinateHeaders, upstreamHeaders, downstreamHeaders;
  private TableModel prerequisiteModel, subordinateModel, upstreamModel, downstreamModel;

  private JScrollPane prerequisiteScroll, subordinateScroll, upstreamScroll, downstreamScroll;
  private JTable prerequisiteTable, subordinateTable, upstreamTable, downstreamTable;

  private JTextField nameField;
  private JLabel nameLabel, prerequisiteLabel, subordinateLabel, upstreamLabel, downstreamLabel;
  JButton quitButton;

  /** ElementDialog constructor: builds the empty dialog.
  */
  public ElementDialog() {

    nameField = new JTextField();
    nameLabel = new JLabel();
    prerequisiteLabel = new JLabel();
    subordinateLabel = new JLabel();
    quitButton = new JButton();
    upstreamLabel = new JLabel();
    downstreamLabel = new JLabel();

   	// With a null layout every component keeps the bounds set below; addNotify later moves them
   	// all by the window insets.
   	getContentPane().setLayout(null);
		setSize(702,420);
		setVisible(false);
		getContentPane().add(nameField);
		nameField.setBounds(84,12,200,24);
		nameLabel.setText("name / type");
		getContentPane().add(nameLabel);
		nameLabel.setBounds(0,12,108,24);
		prerequisiteLabel.setText("Prerequisite elements");
		getContentPane().add(prerequisiteLabel);
		prerequisiteLabel.setForeground(java.awt.Color.red);
		prerequisiteLabel.setBounds(0,36,300,22);
		subordinateLabel.setText("Subordinate elements");
		getContentPane().add(subordinateLabel);
		subordinateLabel.setForeground(java.awt.Color.red);
		subordinateLabel.setBounds(0,180,300,24);
		quitButton.setText("Quit");
		quitButton.setActionCommand("Quit");
		getContentPane().add(quitButton);
		quitButton.setBounds(600,320,84,30);
		upstreamLabel.setText("upstream elements");
		getContentPane().add(upstreamLabel);
		upstreamLabel.setForeground(java.awt.Color.red);
		upstreamLabel.setBounds(400,48,192,24);
		downstreamLabel.setText("downstream elements");
		getContentPane().add(downstreamLabel);
		downstreamLabel.setForeground(java.awt.Color.red);
		downstreamLabel.setBounds(400,180,192,24);

		// register listeners
		WindowCloseListener3 aSymWindow = new WindowCloseListener3(this);
		this.addWindowListener(aSymWindow);
		QuitListener quitListener = new QuitListener(this);
		quitButton.addActionListener(quitListener);

  	// Empty arrays let the table models report zero rows until the fill methods replace them.
  	prerequisiteRows = new Object [0][4];
	  subordinateRows = new Object [0][4];
    downstreamRows = new Object [0][2];
    upstreamRows = new Object [0][2];

	  prerequisiteHeaders = new Object [5];
    prerequisiteHeaders[0] = labels.getString("nom");
    prerequisiteHeaders[1] = labels.getString("type");
    prerequisiteHeaders[2] = labels.getString("valide");
    prerequisiteHeaders[3] = labels.getString("calculable");
    prerequisiteHeaders[4] = labels.getString("code");
    // Each model keeps this dialog as its owner and reads the header and row fields on every call,
    // so replacing an array is picked up without building a new model.
    prerequisiteModel = new PrerequisiteTableModel(this);
    prerequisiteTable = new JTable(prerequisiteModel);
    prerequisiteTable.getTableHeader();
    prerequisiteScroll = new JScrollPane(prerequisiteTable);
    prerequisiteScroll.setPreferredSize(new Dimension(400,150));

	  subordinateHeaders = new Object [4];
    subordinateHeaders[0] = labels.getString("nom");
    subordinateHeaders[1] = labels.getString("type");
    subordinateHeaders[2] = labels.getString("valide");
    subordinateHeaders[3] = labels.getString("calculable");
    subordinateModel = new SubordinateTableModel(this);
    subordinateTable = new JTable(subordinateModel);
    subordinateTable.getTableHeader();
    subordinateScroll = new JScrollPane(subordinateTable);
    subordinateScroll.setPreferredSize(new Dimension(400,150));

	  downstreamHeaders = new Object [2];
    downstreamHeaders[0] = labels.getString("nom");
    downstreamHeaders[1] = labels.getString("type");
    downstreamModel = new DownstreamTableModel(this);
    downstreamTable = new JTable(downstreamModel);
    downstreamTable.getTableHeader();
    downstreamScroll = new JScrollPane(downstreamTable);
    downstreamScroll.setPreferredSize(new Dimension(200,100));

	  upstreamHeaders = new Object [2];
    upstreamHeaders[0] = labels.getString("nom");
    upstreamHeaders[1] = labels.getString("type");
    upstreamModel = new UpstreamTableModel(this);
    upstreamTable = new JTable(upstreamModel);
    upstreamTable.getTableHeader();
    upstreamScroll = new JScrollPane(upstreamTable);
    upstreamScroll.setPreferredSize(new Dimension(200,100));

    // place scroll-panels in dialog
    getContentPane().add(prerequisiteScroll);
    prerequisiteScroll.setBounds(0,70,380,110);
    prerequisiteScroll.setBackground(getBackground());
    prerequisiteTable.setBounds(0,70,380,100);

    getContentPane().add(subordinateScroll);
    subordinateScroll.setBounds(0,210,380,110);
    subordinateScroll.setBackground(getBackground());
    subordinateTable.setBounds(0,210,380,100);

    getContentPane().add(upstreamScroll);
    upstreamScroll.setBounds(400,70,200,110);
    upstreamScroll.setBackground(getBackground());
    upstreamTable.setBounds(400,70,200,100);

    downstreamScroll.setBounds(400,210,200,110);
    downstreamScroll.setBackground(getBackground());
    getContentPane().add(downstreamScroll);
    downstreamTable.setBounds(400,210,200,100);

	// One handler serves the dialog and all four tables; handleMouse only acts when the event
	// source is one of the tables.
	MouseHandler myListener = new MouseHandler(this);
	addMouseListener(myListener);
	prerequisiteTable.addMouseListener(myListener);
	subordinateTable.addMouseListener(myListener);
	upstreamTable.addMouseListener(myListener);
	downstreamTable.addMouseListener(myListener);

  
    // localized labels
    nameLabel.setText(labels.getString("nom_type"));
   	prerequisiteLabel.setText(labels.getString("prerequis"));
   	subordinateLabel.setText(labels.getString("subordonnes"));
   	upstreamLabel.setText(labels.getString("elem_amont"));
   	downstreamLabel.setText(labels.getString("elem_aval"));
   	quitButton.setText(labels.getString("Fermer"));

		// remove button that make no sense in this dialog
		getContentPane().remove(linksButton);
		getContentPane().remove(techDesignButton);
  }

  /**  Construct an ElementDialog containing informations about a given element.
	*    We get just the reference to the required unit, and then query it
	*    for what we need.
	*
	*  @param element is the Unit for which this dialog is created.
	*/
  public ElementDialog (AbstractUnit element) {
    // this() builds all widgets with empty tables before any element data is read.
    this();

		// keep a reference to the element, to retrieve dialog data
		this.element = element;

		// share the element's project
		this.project = element.project ;

		// title: name / type
		String elementName = new StringBuffer(String.valueOf(element.unitName)).append(" / ").append(element.primaryType).toString();
    nameField.setText(elementName);

    this.setTitle(elementName);

    // Both lists must exist before the collect methods run, and both walks must finish before
    // fillUpstream and fillDownstream copy them.
    upstreamList = new Vector();
    downstreamList = new Vector();
    collectUpstream(element);
    collectDownstream(element);

    // Each fill call ends by hiding and re-showing the dialog, so the dialog is already visible
    // when the constructor returns.
    fillPrerequisites();
    fillSubordinates();
    fillUpstream();
    fillDownstream();
  }

  /**
   * Walks upstream recursively. From a PointCorps unit with linkedTransfer set it follows
   * outletConn, and from a TransfoWindow whose inlet has linkedTransfer set it follows that inlet.
   * The contains check stops at any unit already listed, so a loop in the links ends the
   * recursion. The list ends up ordered from nearest to farthest.
   */
  private void collectUpstream(AbstractUnit unit) {
    if(unit.primaryType.equals("PointCorps")) {
      PointWindow pc = (PointWindow)unit;
      if (pc.linkedTransfer) {
        AbstractUnit outletUnit = (AbstractUnit)pc.outletConn;
        if (!upstreamList.contains(outletUnit)) {
          upstreamList.addElement(outletUnit);
          collectUpstream(outletUnit);
        }
      }
    }
    if(unit instanceof TransfoWindow) {
      TransfoWindow tw = (TransfoWindow) unit;
      if (tw.inlet.linkedTransfer) {
        if (!upstreamList.contains(tw.inlet)) {
          upstreamList.addElement(tw.inlet);
          this.collectUpstream(tw.inlet);
        }
      }
    }
  }

  /**
   * Returns the inlet of the farthest upstream unit, or null when the list is empty or that unit
   * is typed PointCorps. Any other last entry is cast to TransfoWindow, so the walk is expected to
   * end on one.
   */
  public final PointWindow getUpstream() {
    if(upstreamList.size() > 0) {
      AbstractUnit firstUnit = (AbstractUnit) upstreamList.elementAt(upstreamList.size()-1);
      if(firstUnit.primaryType.equals("PointCorps")) {
        return (PointWindow)null;
      }
      TransfoWindow tw = (TransfoWindow) upstreamList.elementAt(upstreamList.size()-1);
      return tw.inlet;
    } else {
      return (PointWindow)null;
    }
  }

  /**
   * Mirror of collectUpstream: it follows inletConn from a linked PointCorps unit and the outlet
   * of a TransfoWindow, and skips units already listed.
   */
  private void collectDownstream(AbstractUnit unit) {
    if(unit.primaryType.equals("PointCorps")) {
      PointWindow pc = (PointWindow)unit;
      if (pc.linkedTransfer) {
        AbstractUnit inletUnit = (AbstractUnit) pc.inletConn;
        if (!downstreamList.contains(inletUnit)) {
          downstreamList.addElement(inletUnit);
          this.collectDownstream(inletUnit);
        }
      }
    }
    if(unit instanceof TransfoWindow) {
      TransfoWindow tw = (TransfoWindow) unit;
      if (tw.outlet.linkedTransfer) {
        if (!downstreamList.contains(tw.outlet)) {
          downstreamList.addElement(tw.outlet);
          this.collectDownstream(tw.outlet);
        }
      }
    }
  }

  /**
   * Same test as getUpstream on the downstream list, but it returns the farthest TransfoWindow's
   * outlet.
   */
  public final PointWindow getDownstream() {
    if(downstreamList.size() > 0) {
      AbstractUnit firstUnit = (AbstractUnit) downstreamList.elementAt(downstreamList.size()-1);
      if(firstUnit.primaryType.equals("PointCorps")) {
        return (PointWindow)null;
      }
      TransfoWindow tw = (TransfoWindow) downstreamList.elementAt(downstreamList.size()-1);
      return tw.outlet;
    } else {
      return (PointWindow)null;
    }
  }


  /**
   * Every show, including the ones at the end of each fill method, moves the dialog back to screen
   * position 50,50.
   */
  public final void setVisible(boolean visible) {
    if (visible)
      this.setLocation(50, 50);
    super.setVisible(visible);
  }

  /**
   * Runs when the native window is created. The size read before super.addNotify is the one set in
   * the constructor. The window is then enlarged by the insets, and each component is shifted
   * right and down by them, so the fixed bounds land inside the frame border.
   */
  public final void addNotify() {

    // record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();

    super.addNotify();

    // Prevents a second shift when addNotify runs again for this dialog.
    if(this.laidOut) {
      return;
    }

    // adjust components according to the insets
    Insets insets = getInsets();
    // With insets of 4 left, 4 right, 23 top and 4 bottom, the size of 702 by 420 becomes 710 by
    // 447, and nameField moves from 84,12 to 88,35.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    Component components[] = getContentPane().getComponents();

    for(int i = 0; i < components.length; i++) {
      Point location = components[i].getLocation();
      location.translate(insets.left, insets.top);
      components[i].setLocation(location);
    }

    this.laidOut = true;
  }

  /**
   * Handles the user's multiple mouse clicks
   */
  final void handleMouse (MouseEvent ev) {
  	Object source = ev.getSource();
    // Only presses with a click count of two or more act. The selected row gives the name in
    // column 0, which is matched against unitName, and the first match wins.
    if (ev.getClickCount() >= 2) {
			if(source == prerequisiteTable) {
		    int row = prerequisiteTable.getSelectedRow();
		    Object followedUnitName = prerequisiteRows[row][0];
		    AbstractUnit dest = findPrerequisiteByName((String) followedUnitName);
		    // see if a dialog already exists for this element
		    ElementDialog elementDialog = project.findNodeByKey(dest);
		    if (elementDialog == null) {
			    // no, let's create a new one
			    elementDialog = new ElementDialog (dest);
          // add this new dialog to the list of open dialogs
          project.auxiliaries.addElement(elementDialog);
		    }
		    elementDialog.setVisible(true);
			}
			if(source == subordinateTable) {
		    int row = subordinateTable.getSelectedRow();
		    Object followedUnitName = subordinateRows[row][0];
        AbstractUnit dest = null;
        // Subordinates are matched directly against element.dependents, the same list
        // fillSubordinates read; if no name matches, dest stays null.
        int n = element.dependents.size();
        String name = (String)followedUnitName;
        for(int i = 0; i < n; i++) {
          AbstractUnit unit = (AbstractUnit)element.dependents.elementAt(i);
          if(unit.unitName.equals(name)) {
            dest = unit;
            break;
          }
        }

		    // see if a dialog already exists for this element
		    ElementDialog elementDialog = project.findNodeByKey(dest);
		    if (elementDialog == null) {
			    // no, let's create a new one
			    elementDialog = new ElementDialog (dest);
          // add this new dialog to the list of open dialogs
          project.auxiliaries.addElement(elementDialog);
		    }
		    elementDialog.setVisible(true);
			}
			if(source == upstreamTable) {
		    int row = upstreamTable.getSelectedRow();
		    // upstreamRows are in reverse list order, but the lookup goes by name, so row order
		    // does not matter here.
		    Object followedUnitName = upstreamRows[row][0];
		    AbstractUnit dest = findUpstreamByName((String) followedUnitName);
		    // see if a dialog already exists for this element
		    ElementDialog elementDialog = project.findNodeByKey(dest);
		    if (elementDialog == null) {
			    // no, let's create a new one
			    elementDialog = new ElementDialog (dest);
          // add this new dialog to the list of open dialogs
          project.auxiliaries.addElement(elementDialog);
		    }
		    elementDialog.setVisible(true);
			}
			if(source == downstreamTable) {
		    int row = downstreamTable.getSelectedRow();
		    Object followedUnitName = downstreamRows[row][0];
		    AbstractUnit dest = findDownstreamByName((String) followedUnitName);
		    // see if a dialog already exists for this element
		    ElementDialog elementDialog = project.findNodeByKey(dest);
		    if (elementDialog == null) {
			    // no, let's create a new one
			    elementDialog = new ElementDialog (dest);
          // add this new dialog to the list of open dialogs
          project.auxiliaries.addElement(elementDialog);
		    }
		    elementDialog.setVisible(true);
			}
    }
  }

  /**
   * Linear search by unitName that returns the first match, or null if none matches; entries that
   * are not an AbstractUnit are skipped by catching ClassCastException.
   */
  private AbstractUnit findUpstreamByName(String name) {
    AbstractUnit unit;
    int n = upstreamList.size();
    for(int i=0; i < n; i++) {
      try{
        unit = (AbstractUnit)upstreamList.elementAt(i);
        if(unit.unitName.equals(name)) {
          return unit;
        }
      } catch (ClassCastException cce) {
      }
    }
    return null;
  }

  /**
   * Same search as findUpstreamByName, over downstreamList.
   */
  private AbstractUnit findDownstreamByName(String name) {
    AbstractUnit unit;
    int n = downstreamList.size();
    for(int i=0; i < n; i++) {
      try{
        unit = (AbstractUnit)downstreamList.elementAt(i);
        if(unit.unitName.equals(name)) {
          return unit;
        }
      } catch (ClassCastException cce) {
      }
    }
    return null;
  }

  /**
   * Each listeners entry is an Object array holding the unit at index 1, and the entry is kept in
   * the inherited listenerEntry field; entries whose slot 1 is not an AbstractUnit are skipped.
   */
  private AbstractUnit findPrerequisiteByName(String name) {
    AbstractUnit unit;
    int n = element.listeners.size();
    for(int i=0; i < n; i++) {
      listenerEntry = (Object [])element.listeners.elementAt(i);
      try{
        unit = (AbstractUnit)listenerEntry[1];
        if(unit.unitName.equals(name)) {
          return unit;
        }
      } catch (ClassCastException cce) {
      }
    }
    return null;
  }

  /**
   * Builds one five-column row per listeners entry: name, type, the validated and calculable flags
   * as text, and entry[0] in the code column.
   */
  private void fillPrerequisites() {
    AbstractUnit unit;
    int n = element.listeners.size();
    int i;
    int index = 0;
    int count = 0;
    // This loop only counts, so count always equals n.
    for (i = 1; i < n+1 ; i++) {
      element.listeners.elementAt(i-1);
			count++;
    }
    prerequisiteRows = new Object [count][5];

    for (i = 1; i < n+1 ; i++) {
      Object [] entry = (Object [])element.listeners.elementAt(i-1);
			// entry[1] holds the unit, entry[0] the value of the code column
      try{
        unit = (AbstractUnit)entry[1];
			  // index only advances after a successful cast, so skipped entries leave trailing
			  // rows null. With three entries where the second is not a unit, rows 0 and 1 come
			  // from entries one and three, and row 2 stays empty.
			  index++;
			  prerequisiteRows[index-1][0] = unit.unitName;
			  prerequisiteRows[index-1][1] = unit.primaryType;
			  prerequisiteRows[index-1][2] = NumericUtils.booleanToString(unit.isValidated());
			  prerequisiteRows[index-1][3] = NumericUtils.booleanToString(unit.isCalculable());
			  prerequisiteRows[index-1][4] = entry[0];
      } catch (ClassCastException cce) {}
    }
    // No table change event is fired; the model reads the new array through its owner, and the
    // dialog is then hidden and shown again.
    prerequisiteTable.revalidate();
    this.setVisible(false);
    this.setVisible(true);
  }

  /**
   * Works like fillPrerequisites over element.dependents, with four columns and no code column;
   * rows are sized to n directly and fill up the same way.
   */
  private void fillSubordinates() {
    AbstractUnit unit;
    int n = element.dependents.size();
    int i;
    int index = 0;
    subordinateRows = new Object [n][4];

    for (i = 1; i < n+1; i++) {
      try{
        unit = (AbstractUnit)element.dependents.elementAt(i-1);
			  index++;
			  subordinateRows[index-1][0] = unit.unitName;
			  subordinateRows[index-1][1] = unit.primaryType;
			  subordinateRows[index-1][2] = NumericUtils.booleanToString(unit.isValidated());
			  subordinateRows[index-1][3] = NumericUtils.booleanToString(unit.isCalculable());
      } catch (ClassCastException cce) {}
    }
    subordinateTable.revalidate();
    this.setVisible(false);
    this.setVisible(true);
  }

  /**
   * Copies downstreamList in its own order, so the nearest unit is row 0; every entry is cast with
   * no catch.
   */
  private void fillDownstream() {
    AbstractUnit unit;
    int n = downstreamList.size();
    int i;
    downstreamRows = new Object [n][2];

    for (i = 1; i < n+1 ; i++) {
      unit = (AbstractUnit)downstreamList.elementAt(i-1);
      downstreamRows[i-1][0] = unit.unitName;
      downstreamRows[i-1][1] = unit.primaryType;
    }
    downstreamTable.revalidate();
    this.setVisible(false);
    this.setVisible(true);
  }

  /**
   * Copies upstreamList in reverse so the farthest unit is row 0. With the list A, B, C (A
   * nearest), i=3 writes C to row 0 and i=1 writes A to row 2.
   */
  private void fillUpstream() {
    AbstractUnit unit;
    int n = upstreamList.size();
    int i;
    upstreamRows = new Object [n][2];

    for (i = n; i > 0; i--) {
      unit = (AbstractUnit)upstreamList.elementAt(i-1);
      upstreamRows[n-i][0] = unit.unitName;
      upstreamRows[n-i][1] = unit.primaryType;
    }
    upstreamTable.revalidate();
    this.setVisible(false);
    this.setVisible(true);
  }
}
