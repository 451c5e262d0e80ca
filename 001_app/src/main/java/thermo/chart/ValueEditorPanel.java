/*
 * Edits an array of isovalues for one line type, showing each value as a formatted string in
 * valueList. values and listItems are kept in step: edits change listItems, then syncValues parses
 * every entry into a new values array and updates the current and total counters.
 * EditorActionListener routes the modify, delete and add buttons, and refresh rebuilds the list
 * from values.
 */
package thermo.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

/*** <h3>Gestionnaire de points d'un diagramme individuel.</h3><br>
  * <br>
  * This component allows editing of the point count and value list for a
  * particular isovalue line type.
  */

public final class ValueEditorPanel extends JPanel
{
	/* i18n messages */
	private static ResourceBundle messages = ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.defaultLocale);

  static
  {
    ResourceBundle.getBundle(app.util.NumericUtils.bundleBaseName, app.util.NumericUtils.defaultLocale);
  }

  /**
   * Replaced rather than changed by syncValues, so after the first edit it is no longer the array
   * passed to the constructor.
   */
  double[] values;
  /**
   * Formatted strings shown in valueList; syncValues parses values from these.
   */
  Vector listItems;
  String category;
  private String typeName;
  private Object placeholder = null;
  private String currentGroup = "Misc";
  private Font font = new Font("Dialog", Font.PLAIN, 10);
  /**
   * Set only by the four-argument constructor; addNotify checks it.
   */
  private Hashtable tables;
  private String selectedKey = "Misc";
  private JDialog owner;
  /**
   * These package-private fields are read and changed by EditorActionListener.
   */
  JTextField totalField = new JTextField();
  private JLabel totalLabel = new JLabel();
  private JLabel currentLabel = new JLabel();
  JTextField currentField = new JTextField();
  private JScrollPane listScroll = new JScrollPane();
  JList valueList = new JList();
  private JLabel maxLabel = new JLabel();
  private JLabel typeLabel = new JLabel();
  JButton modifyButton = new JButton();
  JButton deleteButton = new JButton();
  JButton addButton = new JButton();

  /**
   * Leaves values, listItems and tables unset, so addNotify skips super.addNotify for such a
   * panel.
   */
  public ValueEditorPanel()
  {
    new Hashtable();
    new Hashtable();
    new Hashtable();
    System.currentTimeMillis();
  }

  public ValueEditorPanel(JDialog dialog,double[] value,String s,String s1)
  {
    new Hashtable();
    new Hashtable();
    new Hashtable();
    System.currentTimeMillis();
    
    values = value;
    category = s;
    typeName = s1;
    owner = dialog;
    currentGroup = "no key";
    PropsGridLayout propsgridlayout = new PropsGridLayout(4, 4);
    setLayout(propsgridlayout);
    setFont(font);
    tables = new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    new Hashtable(20);
    currentGroup = "";
    // selectedKey starts as "Misc", so this call differs from it and sets both selectedKey and
    // currentGroup to "".
    setSelectedKey("");
    // Replaces the PropsGridLayout with absolute positioning, so the setBounds calls below place
    // every component.
    setLayout(null);
    setBackground(Color.lightGray);
    setForeground(Color.black);
    setSize(459, 308);
    totalField.setEditable(false);
    add(totalField);
    totalField.setBounds(360, 72, 60, 24);
    totalLabel.setText("nombre total defini");
    add(totalLabel);
    totalLabel.setBounds(144, 72, 204, 24);
    currentLabel.setText("nombre courant");
    add(currentLabel);
    currentLabel.setBounds(144, 96, 204, 24);
    currentField.setEditable(false);
    add(currentField);
    currentField.setBounds(360, 96, 60, 24);
    listScroll.setOpaque(true);
    add(listScroll);
    listScroll.setBounds(12, 48, 120, 240);
    valueList.setValueIsAdjusting(true);
    listScroll.getViewport().add(valueList);
    valueList.setBounds(0, 0, 117, 237);
    maxLabel.setText("nombre maximum : 58");
    add(maxLabel);
    maxLabel.setBounds(144, 48, 300, 24);
    typeLabel.setText("type");
    add(typeLabel);
    typeLabel.setBounds(12, 12, 276, 24);
    modifyButton.setText("modifier");
    modifyButton.setActionCommand("modifier");
    add(modifyButton);
    modifyButton.setBounds(156, 168, 132, 24);
    deleteButton.setText("supprimer");
    deleteButton.setActionCommand("supprimer");
    add(deleteButton);
    deleteButton.setBounds(156, 204, 132, 24);
    addButton.setText("ajouter");
    addButton.setActionCommand("ajouter");
    add(addButton);
    addButton.setBounds(156, 240, 132, 24);
    // One listener serves all three buttons and tells them apart by source.
    EditorActionListener eventListener = new EditorActionListener(this);
    new ItemNoOpListener(this);
    new MouseClickAdapter(this);
    modifyButton.addActionListener(eventListener);
    deleteButton.addActionListener(eventListener);
    addButton.addActionListener(eventListener);
    // The texts set above are replaced with bundle texts; the maximum label is the bundle text
    // followed by 58.
    maxLabel.setText(new StringBuffer(String.valueOf(messages.getString("nombre_isov"))).append(58).toString());
    totalLabel.setText(messages.getString("nombre_tot_def"));
    currentLabel.setText(messages.getString("nombre_feuille"));
    modifyButton.setText(messages.getString("Modifier"));
    deleteButton.setText(messages.getString("Suppr"));
    addButton.setText(messages.getString("Ajouter"));
    // Fills the list from values and resets both counters.
    refresh();
  }

  public final String getCurrentGroup()
  {
    return currentGroup;
  }

	/**
	 * Rafraîchissement de la liste.
	 */
 
  public final void refresh()
  {
    // Both counters restart at "0"; syncValues later adjusts the total from there.
    listItems = new Vector();
    currentField.setText("0");
    totalField.setText("0");
    for(int i = 0; i < values.length; i++){
      listItems.addElement(app.util.NumericUtils.formatSignificant(values[i], 2, app.util.NumericUtils.defaultLocale, false));
    }
    valueList.setListData(listItems);
    // category becomes the current group on each refresh, replacing any key set earlier.
    currentGroup = category;
    typeLabel.setText(typeName);
  }

	/**
	 * Selects a key and makes it the current group; nothing happens when the
	 * same string instance is given again.
	 * @param key the key to select
	 */
	 
  public final void setSelectedKey(String key)
  {
    if(key == selectedKey) {
      return;
    } else {
      selectedKey = key;
      currentGroup = key;
      return;
    }
  }

  public final Dimension getMinimumSize()
  {
    return new Dimension(100, 100);
  }

  public final Dimension getPreferredSize()
  {
    return new Dimension(300, 400);
  }

  /**
   * Always reports 300 by 400, whatever size setSize was given.
   */
  public final Dimension getSize()
  {
    return new Dimension(300, 400);
  }

  public final void addNotify()
  {
    // Only panels built with the four-argument constructor reach super.addNotify.
    if(tables != null)
      super.addNotify();
  }

  final void modifySelected()
  {
    int i;
    double newValue;
  	// -1 means no row is selected, so nothing changes.
  	if((i = valueList.getSelectedIndex()) == -1)
  	  return;
    // -999 means the prompt was cancelled or its text could not be parsed.
    if((newValue = promptValue(values[i])) == -999D)
      return;
    // This entry is formatted with formatGrouped and 3, unlike the others; syncValues parses it
    // back into values.
    listItems.setElementAt(app.util.NumericUtils.formatGrouped(newValue, 3, app.util.NumericUtils.defaultLocale), i);
    syncValues();
  }
  
  /**
   * Returns -999 when the prompt is cancelled, giving null input, or when the text fails to parse,
   * in which case the error is printed to standard output. The owner's parent must be a Frame, or
   * the cast throws ClassCastException.
   */
  private double promptValue(double d)
	{
    double nouvelle = -999D;
		String shown = app.util.NumericUtils.formatSignificant( d, 2, app.util.NumericUtils.defaultLocale, false );
		String input = "";
		synchronized("")
		{
			input = app.util.InputDialog.prompt((Frame)owner.getParent(), messages.getString("Entrez_val_des"), shown);
			if(input != null)
				try
				{
					nouvelle = app.util.NumericUtils.parseNumber(input, app.util.NumericUtils.defaultLocale );
				}
				catch(NumberFormatException ex)
				{
					System.out.println(ex);
				}
		}
		return nouvelle;
	}
  
  public final void syncValues(){
    // Captured before values is replaced, so the total can be shifted by the change in count.
    int oldCount = values.length;
    values = new double[listItems.size()];
    for(int i = 0; i < values.length; i++){
      values[i] = app.util.NumericUtils.parseNumber((String)listItems.elementAt(i), app.util.NumericUtils.defaultLocale);
    }
    currentField.setText(app.util.NumericUtils.intToString(listItems.size()));
    // Example: a total of 10, with 4 old entries and 5 now, gives 10 - 4 + 5 = 11.
    int total = app.util.NumericUtils.parseInt(totalField.getText())
              - oldCount
              + listItems.size();
    totalField.setText(app.util.NumericUtils.intToString(total));
    // Invalidating and repainting makes the list, scroll pane and counters show the new contents.
    valueList.invalidate();
    listScroll.invalidate();
    repaint();
  }

	/**
	 * Ajout d'une valeur isovaleur.
	 */
 
  final void addValue()
  {
  	// Read before the prompt; -1 sends the new value to the end.
  	int posInsert = valueList.getSelectedIndex();
		int posNew;
    double newValue = promptValue(0.0D);
    if(newValue != -999D){
	    // Rebuilds the list from values, putting the new entry just before the selected one: 1, 2,
	    // 3 with row 1 selected and 5 entered become 1, 5, 2, 3, and row 1 is the new entry.
	    if(posInsert != -1){
	      listItems = new Vector();
	      double[] oldValues = values;
	      for(int i = 0; i < oldValues.length; i++){
	        if(i != posInsert){
	          listItems.addElement(app.util.NumericUtils.formatSignificant(oldValues[i], 2, app.util.NumericUtils.defaultLocale, false));
	          continue;
	        }
	        listItems.addElement(app.util.NumericUtils.formatSignificant(newValue, 2, app.util.NumericUtils.defaultLocale, false));
	        listItems.addElement(app.util.NumericUtils.formatSignificant(oldValues[i], 2, app.util.NumericUtils.defaultLocale, false));
	      }
				posNew = posInsert;
	    } else {
	      // Inserting at size() appends at the end.
	      listItems.insertElementAt(app.util.NumericUtils.formatSignificant(newValue, 2, app.util.NumericUtils.defaultLocale, false), listItems.size());
	      posNew = listItems.size() - 1;
	    }
	    valueList.setListData(listItems);
	    valueList.ensureIndexIsVisible(posNew);
	    // Parses the list back into values and updates the counters.
	    syncValues();
    }
  }

}

/* vim: set ts=8: */
