/*
 * An abstract Swing window that keeps a small table of named components and answers lookups by
 * name over parallel arrays: a selection flag, a target name and four numeric values per name. It
 * also keeps two registries: listeners, stored as type, listener and status triples, and
 * dependents, which are told of changes through ModificationEvent. When typeModified runs, the
 * unit marks itself unvalidated and queues itself with the project unless modifying is set. It
 * then forwards the change to its dependents and recomputes calculable from the listener status
 * strings. Calculate later marks it validated and hands it back to the project.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;

import app.util.CalculationListener;
import app.util.ModificationEvent;
import app.util.NumericUtils;




public abstract class AbstractUnit  extends JFrame implements Serializable, Cloneable, CalculationListener
{
	public String unitName, typeLabel;
	public ProjetDemo project;
	public String primaryType = "PrimType";
	/**
	 * Each element is an Object[3] holding the type string, the listener and a status string;
	 * addListener, removeListener and typeModified all rely on this layout.
	 */
	public Vector listeners = new Vector();
	Vector dependents = new Vector();
	public boolean validated=true;
	private boolean calculable=true;
	public boolean modifying = false;
	boolean suppressed = false;
	/**
	 * Scratch slot reused by addListener, removeListener and typeModified, so after any of them it
	 * points at whichever entry was visited last.
	 */
	Object[] listenerEntry = new Object[3];

	protected String columnSeparator = new String ("\t");
	protected String lineSeparator = new String ("\n");

	protected transient StringTokenizer tokenizer;
	public boolean initialized = true;
	protected static ResourceBundle labels = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
		NumericUtils.defaultLocale);
	protected static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,
		NumericUtils.defaultLocale);
	private char quoteChar = '"';

	/**
	 * unitNames, unitTargets, unitSelected and valueA to valueD are parallel arrays indexed
	 * together, so any change to unitNames must keep the others the same length; the values start
	 * at positive infinity.
	 */
	public String[] unitNames = new String[]{"basic external coupler"};
	public String[] unitTargets = new String[]{""};
	public boolean[] unitSelected = new boolean[1];
	double[] valueA = new double[]{Double.POSITIVE_INFINITY};
	double[] valueB = new double[]{Double.POSITIVE_INFINITY};
	double[] valueC = new double[]{Double.POSITIVE_INFINITY};
	double[] valueD = new double[]{Double.POSITIVE_INFINITY};
	private DefaultListModel listModel;
	public TechnoDesignExterne technoDesign;

	public String[] paramNames = new String[]{""};
	public PointBase[] streams;
	public TransfoStage[] exchangers;
	public ComponentWindow[] components;
	public BasicComponent[] connections = new BasicComponent[1];
	public LinkedElement[] linkedElements;


	/**
	 * Returns seven zeros whatever localParamNames holds, since the argument is not read.
	 */
	public double[] createDefaults(String[] localParamNames){
		double[] result = new double[7];
		result[0]=0f;
		result[1] = 0f;
		result[2] = 0f;
		result[3] = 0f;
		result[4] = 0f;
		result[5] = 0f;
		result[6] = 0f;
		return result;
	}

	/**
	 * Returns four label and "false" pairs at indexes 0 to 7, followed by a lone temperature label
	 * at index 8 with no flag after it.
	 */
	public String[] getLabels(){
		String[] result = new String[9];
		result[0] = "reductor";
		result[1] = "false";
		result[2] = "External source";
		result[3] = "false";
		result[4] = "Internal exchange";
		result[5] = "false";
		result[6] = "Valuable exergy";
		result[7] = "false";
		result[8] = "Source T (\u00b0C)";
		return result;
	}

	/**
	 * Every entry whose name equals componentName is updated. Deselecting also clears its target to "". An
	 * unknown componentName changes nothing.
	 */
	public final void setValue(String componentName, String target, boolean selected){
		for (int i=0; i < unitNames.length; i++) {
			if (unitNames[i].equals (componentName)) {
				unitSelected[i] = selected;
				if (selected) unitTargets[i] = target; else unitTargets[i] = "";
			}
		}
	}

	/**
	 * Returns the live array, so a caller that writes into it renames the unit's components.
	 */
	public final String[] getComponentNames(){return unitNames;}
	/**
	 * componentName must be present in unitNames. Otherwise i stays -1 and the array read throws
	 * ArrayIndexOutOfBoundsException. The initial infinity is always overwritten. getTemperature,
	 * getPressure and getFlow follow the same rule.
	 */
	public double getExergy(String componentName){
		double result;
		int i;
		result = Double.POSITIVE_INFINITY;
		i = -1;
		// The break makes the first match win, so if a name appears twice only the first index is
		// read by this getter and the three like it.
		for (int j = 0; j < unitNames.length; j++ ) {
			if (unitNames[j].equals (componentName)) {i = j; break;}
		}
		result = valueA[i];
		return result;
	}

	public double getTemperature(String componentName){
		double result;
		int i;
		result = Double.POSITIVE_INFINITY;
		i = -1;
		for (int j = 0; j < unitNames.length; j++ ) {
			if (unitNames[j].equals (componentName)) {i = j; break;}
		}
		result = valueB[i];
		return result;
	}

	public double getPressure(String componentName){
		double result;
		int i;
		result = Double.POSITIVE_INFINITY;
		i = -1;
		for (int j = 0; j < unitNames.length; j++ ) {
			if (unitNames[j].equals (componentName)) {i = j; break;}
		}
		result = valueC[i];
		return result;
	}

	public double getFlow(String componentName){
		double result;
		int i;
		result = Double.POSITIVE_INFINITY;
		i = -1;
		for (int j = 0; j < unitNames.length; j++ ) {
			if (unitNames[j].equals (componentName)) {i = j; break;}
		}
		result = valueD[i];
		return result;
	}

	/**
	 * Returns the selection flag of the first entry with that name, so a name that is present but
	 * deselected gives false, just like an unknown name.
	 */
	public final boolean hasComponent(String componentName){
		boolean result = false;
		int i;
		for (i=0; i < unitNames.length; i++) {
			if (unitNames[i].equals (componentName)) {
				result = unitSelected[i];
				return result;
			}
		}
		return result;
	}

	/**
	 * Rebuilds the list model from unitNames and sizes the list at 15 pixels per row, so three
	 * names give a height of 45.
	 */
	public final void refreshList(){
    	Rectangle tmpRect;
		int j;
		listModel = new DefaultListModel();
		unitList.setModel(listModel);
		for (j=0; j<unitNames.length; j++) {listModel.addElement(unitNames[j]);}
		tmpRect=unitList.getBounds();
		tmpRect.height=unitNames.length*15;
		if (unitNames.length == 0) {tmpRect.height = 0;}
		unitList.setBounds(tmpRect);
	}

	/**
	 * A pair counts as present only when the type string matches and the listener is the same
	 * instance; re-adding an existing pair keeps its first status string rather than taking s.
	 */
	public final synchronized void addListener (CalculationListener l, String typ, String s) {
		boolean found = false;
		int i, j=listeners.size();

		for (i = 0; i < j; i++) {
			listenerEntry = (Object[])(listeners.elementAt(i));
			String entryType = (String)listenerEntry[0];
			CalculationListener entryListener = (CalculationListener)listenerEntry[1];
			if (entryType.equals(typ)) {
				if (entryListener==l) {
					found = true;
					break;
				}
			}
		}
		if (found == false) {
			// A fresh array is needed because the vector holds a reference to each entry, and
			// reusing listenerEntry would overwrite the entry visited last.
			listenerEntry = new Object[3];
			listenerEntry[0] = typ;
			listenerEntry[1] = l;
			listenerEntry[2] = s;
			listeners.addElement(listenerEntry);
		}
	}

	/**
	 * Only the first entry with this type and listener instance is removed; the break also keeps
	 * the loop from running on against the size j taken before the removal.
	 */
	public final synchronized void removeListener(CalculationListener l, String typ) {
	int i, j=listeners.size();
		for (i = 0; i < j; i++) {
			listenerEntry = (Object[])(listeners.elementAt(i));
			if (listenerEntry[0].equals (typ) ) {
				if (listenerEntry[1] == l) {
					listeners.removeElement(listenerEntry);
					break;
				}
			}
		}
	}

	/**
	 * Below a reference ratio of 1.4 the short type label is returned, so 1.0 gives typeLabel; at
	 * 1.4 or more, primaryType is returned.
	 */
	public String getClassType () {
		if (NumericUtils.referenceRatio < 1.4)
			return typeLabel;
		else
			return primaryType;
	}

	public String getName() {return unitName;}
	public String getKind(){return "type";}
	public String getShortType() {return typeLabel;}

	/**
	 * The counterpart of typeModified: it marks the unit validated, passes it to
	 * project.removeCalculable, then lets the project refresh its selection info for it; project
	 * must be set first.
	 */
	public void Calculate(){
		validated = true;
		project.removeCalculable(this);
		project.fillSelectionInfo(this);
	}

	public boolean isCalculable() {return calculable;}
	public boolean isValidated() {return validated;}
	public boolean isSuppressed(){return suppressed;}

	/**
	 * Duplicates are rejected through contains, which compares with equals.
	 */
	public final synchronized void addDependent(CalculationListener a) {
		if (dependents.contains(a) == false) dependents.addElement(a);
	}
	public final synchronized void removeDependent(CalculationListener a) {
		if (dependents.contains(a) == true) dependents.removeElement(a);
	}

	/**
	 * The calculable flag is reset to true, then ANDed with the parsed status of every listener
	 * entry, so a single status that parses as false leaves it false.
	 */
	public void typeModified(ModificationEvent event) {
		validated = false;
		// modifying only stops the queueing with the project; dependents are still notified and
		// statuses still updated.
		if ( !modifying)
			project.addCalculable(this);
		notifyDependents(false);
		calculable = true;

		int i, j = listeners.size();
		for (i = 0; i < j; i++) {
			listenerEntry = (Object[])(listeners.elementAt(i));
			// Only entries whose listener is the very object that raised the event get a new
			// status, taken from the event value through parseValueAfterEquals.
			if ( listenerEntry[1] == event.getSource() ) {
				listenerEntry[2] = NumericUtils.parseValueAfterEquals (event.getValue());
				listeners.setElementAt(listenerEntry, i);
			}
			calculable = calculable && NumericUtils.parseBoolean((String)listenerEntry[2]);
		}
	}

	/**
	 * The vector is copied under the lock and the dependents are called outside it, so a dependent
	 * that adds or removes dependents during its typeModified does not disturb this loop.
	 */
	protected final void notifyDependents(boolean modifierOnly) {
		int i, j;
		String tempName = getKind();
		ModificationEvent  a = new ModificationEvent(this, tempName, modifierOnly);
		Vector dependentsCopy;
		synchronized(this) {dependentsCopy = (Vector)dependents.clone();}

		for (i = 0, j = dependentsCopy.size(); i < j; i++) {
			CalculationListener dependent = (CalculationListener)dependentsCopy.elementAt(i);
			// Suppressed dependents are skipped; the others are called only when they are still
			// validated, or when modifierOnly is true. With false, a dependent that is already
			// invalidated is not told again.
			if (dependent != null && !dependent.isSuppressed())
				if (dependent.isValidated() || modifierOnly)
					dependent.typeModified(a);
		}
	}

  /**
   * Places the widgets at absolute positions, then removes some of them. The tech design button
   * stays only when displayDesignTools is set, the list is always removed, and the links button
   * stays only when displayDetails is set. Exceptions are printed and not rethrown.
   */
  public AbstractUnit() {
	new Character(quoteChar);
	 try {
		 AbstractUnit classe = this;
		 // With a null layout the setBounds values are absolute content coordinates, which
		 // addNotify later shifts by the frame insets.
		 getContentPane().setLayout( null );
		 classe.setSize( 702,200 );
		 classe.setVisible( false );
		 linksButton.setText( "links" );
		 linksButton.setActionCommand( "link" );
		 linksButton.addActionListener( new LinksActionListener(classe) );
		 getContentPane().add( linksButton );
		 linksButton.setBounds( 360,24,88,24 );
		 techDesignButton.setText( "tech. design" );
		 techDesignButton.setActionCommand( "tech. design" );
		 getContentPane().add( techDesignButton );
		 techDesignButton.setBounds( 576,72,108,24 );
		 getContentPane().add( unitList );
		 unitList.setBounds( 240,72,252,36 );
		classe.addWindowListener( new WindowCloseAdapter(classe) );

		ButtonActionListener4 buttonListener = new ButtonActionListener4(classe);
		linksButton.addActionListener(buttonListener);
		techDesignButton.addActionListener(buttonListener);

		ListMouseAdapter listMouseAdapter = new ListMouseAdapter(classe);
		unitList.addMouseListener(listMouseAdapter);

		if (!NumericUtils.displayDesignTools) getContentPane().remove(techDesignButton);
		getContentPane().remove(unitList);
		linksButton.setText(labels.getString("liens"));
		if (!NumericUtils.displayDetails) getContentPane().remove(linksButton);
	 } catch (Exception e) {e.printStackTrace ();}
  }

  /**
   * Showing the frame always moves it to (50, 50), so a frame the user moved jumps back each time
   * it is shown again.
   */
  public void setVisible(boolean b) {
   if(b) {
     setLocation(50, 50);
   }
   super.setVisible(b);
  }

  public void addNotify() {
	// The size is read before super.addNotify because the insets are only known once the native
	// peer exists; left and right insets of 8 turn the width of 702 into 718.
	Dimension size = getSize();
	super.addNotify ();
	// sizeAdjusted makes the growth and the shift of the children happen once, since addNotify can
	// run again when a new peer is created and would otherwise add the insets repeatedly.
	if (sizeAdjusted) return;
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	Component[] components = getContentPane().getComponents();
	for (int i = 0 ; i < components.length ; i++) {
	  Point p = components[i].getLocation();
	  p.translate(insets.left, insets.top);
	  components[i].setLocation(p);
	}
	sizeAdjusted = true;
  }
  private boolean sizeAdjusted = false;

  public JButton linksButton = new JButton();
  JList unitList = new JList();
  protected JButton techDesignButton = new JButton();

  /**
   * Each call builds and shows a new ElementDialog and appends it to project.auxiliaries, so
   * project must be set before the links button is used.
   */
  final void openLinks() {
	  ElementDialog ed = new ElementDialog(this);
	  ed.setVisible(true);
	  project.auxiliaries.addElement(ed);
  }
}
