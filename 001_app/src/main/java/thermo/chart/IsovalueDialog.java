/*
 * Edits five lists of isovalue numbers, one ValueEditorPanel per tab, and exchanges them with
 * tab-separated text files. The public constructor builds a tab for each supplied vector and, when
 * NumericUtils.autoIsoValues is set, reloads data/isopsy.txt. Button clicks reach applyAll,
 * saveProjectAs, openProject and closeDialog, and tab changes call refresh, which recounts items
 * over all tabs. loadFromFile and saveIsopsy share one format: a header line, then for each list a
 * count line followed by a line of values.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.util.NumericUtils;

/**
 * This class corresponds to the dialog box for editing all user-defined isovalue
 * lines.
 */
public final class IsovalueDialog  extends JDialog
{
  /**
   * The resource bundle associated with the dialog box
   */
   private static ResourceBundle bundle = ResourceBundle.getBundle(NumericUtils.bundleBaseName,NumericUtils.locale);

   /**
    * This indicates the currently selected tab
    */
   private ValueEditorPanel currentTab=null;

   /**
    * These are the current items counters
    */
   private int currentCount=0,totalCount=0;

   /**
    * The list of vectors containing isovalue numbers
    */
   private Vector isovalueVectors;

   /**
    * The list of tabs corresponding to each set of values
    */
   private Vector tabs;
   /**
    * Filled by loadFromFile in file order; each array is replaced by the result of parseValues,
    * which is null when its line cannot be read.
    */
   private double[] column1Values,column2Values,column3Values,column4Values,
     column5Values;
   /**
    * The length of each vector
    */
   private int size1,size2,size3,size4,size5;
   /**
    * Panels actually inserted into tabbedPane by addTab, in insertion order.
    */
   private Vector addedTabs= new Vector();
   /**
    * Package visible so TabChangeListener can recognize it as the event source.
    */
   JTabbedPane tabbedPane = new JTabbedPane();

   /**
    * The button panel in the dialog box
    */
   private JPanel buttonPanel = new JPanel();

/**
 * Package visible because IsovalueButtonListener dispatches by comparing event sources against
 * these buttons.
 */
JButton openButton = new JButton();
JButton saveButton = new JButton();
JButton applyButton = new JButton();
JButton closeButton = new JButton();
private ValueEditorPanel tab;
private Frame owner;
/**
 * Set when the last call to saveIsopsy did not complete.
 */
private boolean saveFailed;

   /**
    * Builds only the frame: a modal dialog of 452 by 420 with the tab pane in the center and four
    * buttons at the bottom, all sharing one IsovalueButtonListener. tabs is created here because
    * the public constructor adds panels to it.
    */
   private IsovalueDialog(Frame owner, String title)
   {
      super(owner, title,true);
      this.owner=owner;
      tabs=new Vector();

	  getContentPane().setLayout(new BorderLayout(0,0));
      setSize(452,420);

	  // Goes through the overriding setVisible below, so the location is already set to 50,50.
	  setVisible(false);
      getContentPane().add("Center",tabbedPane);
      tabbedPane.setBounds(0,0,452,385);
      buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER,5,5));
      getContentPane().add("South",buttonPanel);
      buttonPanel.setBounds(0,385,452,35);
      // These English texts are overwritten by bundle strings at the end of the constructor.
      openButton.setText("Open");
      openButton.setActionCommand("jbutton");
      buttonPanel.add(openButton);
	  openButton.setBounds(46,5,65,25);
      saveButton.setText("Save as...");
      saveButton.setActionCommand("Apply");
      buttonPanel.add(saveButton);
	  saveButton.setBounds(116,5,89,25);
      applyButton.setText("Apply isovalues");
      applyButton.setActionCommand("Apply all");
      buttonPanel.add(applyButton);
      applyButton.setBounds(210,5,123,25);
      closeButton.setText("Close");
      closeButton.setActionCommand("Close");
      buttonPanel.add(closeButton);
      closeButton.setBounds(338,5,67,25);

      // 2) Creates specific listeners for the tab manipulation
      // ------------------------------------------------------
      IsovalueButtonListener isovalueButtonListener=new IsovalueButtonListener(this);
      applyButton.addActionListener(isovalueButtonListener);
      saveButton.addActionListener( isovalueButtonListener);
      closeButton.addActionListener(isovalueButtonListener);
      TabChangeListener tabChangeListener= new TabChangeListener(this);
      tabbedPane.addChangeListener(tabChangeListener);
      openButton.addActionListener(isovalueButtonListener);

      openButton.setText(bundle.getString("Ouvrir"));
      saveButton.setText(bundle.getString("Sauver_le_projet"));
      applyButton.setText(bundle.getString("appliquer"));
      closeButton.setText(bundle.getString("Fermer"));
   } // fin constructeur IsovalueDialog





/**
 * Constructor specific for the psychrometric diagram and
 * based in this particular case on the isovalue definition file
 */
 public IsovalueDialog(Frame owner, String title,
			  Vector vectors, String[][] columnKeys)
  {
    this(owner,title);
    double[] vector;
    isovalueVectors=vectors;
    ValueEditorPanel tab;
    int i;
    for (i=0;i< vectors.size();i++)
    {
     vector= (double[])vectors.elementAt(i);
     // Row 1 and row 0 of columnKeys are both indexed by the vector's position, so each row needs
     // at least vectors.size() entries.
     tab=  new ValueEditorPanel(this,vector,columnKeys[1][i],columnKeys[0][i]);
     tab.setSelectedKey(columnKeys[1][i]);
     addTab(tab);
     tabs.addElement(tab);

      } /* fin for */

  	// Requires at least one vector: updateCounts reads fields of the selected tab, and an empty
  	// pane has no selection.
  	updateCounts();
	//recherche des iso dans le fichier
	if (NumericUtils.autoIsoValues) {
		// The values just passed in are then replaced by those saved in data/isopsy.txt under
		// userDirPath, the same file applyAll writes.
		String path=NumericUtils.userDirPath + File.separator + "data" + File.separator;
		loadFromFile(new File(path, "isopsy.txt"));
	}

  }


/**
 * Adds a new tab to the existing list of tabs
 * @param currentTab the tab
 */
  private void addTab(ValueEditorPanel currentTab)
  {
    this.tab= currentTab;
    if(tabbedPane!=null)
    {
    // The count is read before adding, so index addresses the tab about to be appended.
    int index= tabbedPane.getTabCount();
    tabbedPane.addTab(currentTab.getCurrentGroup(),currentTab);
    tabbedPane.setEnabledAt(index,true);
    currentTab.getCurrentGroup();
    addedTabs.addElement(currentTab);
    }
  } // fin addTab


 public final synchronized void setVisible(boolean star)
 {
   // Every show or hide first places the dialog at 50,50.
   setLocation(50, 50);
   super.setVisible(star);
 }


 /**
 * Closes the editor and disposes of it.
 */
final void closeDialog()
{
  setVisible(false);
  dispose();
}

/**
 * This method updates the values in the dialog box
 */
private void updateCounts()
{
 tabbedPane.getSelectedIndex();
 currentTab = (ValueEditorPanel)tabbedPane.getSelectedComponent();

  // totalCount sums the item counts of every tab, while currentCount ends as the count of the last
  // tab in tabs. With lists of 3, 5 and 2 items the fields show 2 and 10.
  totalCount=0;
 for (int i= 0;i<tabs.size();i++)
 {
  currentCount= ((ValueEditorPanel)(tabs.elementAt(i))).listItems.size();
  totalCount= totalCount+currentCount;
 }

  currentTab.currentField.setText(NumericUtils.intToString(currentCount));
  currentTab.totalField.setText(NumericUtils.intToString(totalCount));
  currentTab.syncValues();
}

  /**
   * Applies the values of  the dialog to the corresponding chart and
   * closes the current dialog box.
   */
  final void applyAll(ActionEvent event)
  {
    // Counts are refreshed first so the limit test below sees the lists as edited.
    updateCounts();
    
    boolean confirm = false;
	// At most 58 isovalues over all tabs go through; above that only a message is shown and
	// nothing is saved or applied.
	if (totalCount <= 58) {

    confirm = NumericUtils.confirmDialog(owner, 
      bundle.getString("Oui"),bundle.getString("Non"),
      bundle.getString("ATTENTION"), 
      bundle.getString("Desirez_vous_isoval")
      );
  	}
  	  	else {
  		  JOptionPane.showMessageDialog(this,bundle.getString("nbIsoMax"));
  	  	}
  	  
    if (confirm)
    {
    	
	   String path=NumericUtils.userDirPath + File.separator + "data" + File.separator;
	   // The file is written before the chart reloads it; if writing failed, the dialog stays open
	   // and the chart is left as it was.
	   saveIsopsy(new File(path,"isopsy.txt"));
	   if (saveFailed)
	     return;
	   
	// In this case the owner frame must be an AboutDiagram, as the cast requires.
	if (!NumericUtils.autoIsoValues) {
		((AboutDiagram) owner).loadIsoFile();
    ((AboutDiagram) owner).reloadFile((File) null);
	}
	
    closeDialog();
    }

   	
  }

  final void saveProjectAs(ActionEvent e)
  {
	 // Starts in the isoval folder under userDir; the file has the isopsy.txt format, so
	 // openProject can read it back.
	 String path=NumericUtils.userDir + File.separator + "isoval"+File.separator; 
    	  FileDialog fd = new FileDialog(owner,bundle.getString("Sauvegarde_fichier"), FileDialog.SAVE);
    	  fd.setDirectory(path);
     fd.show();
     String fileName = fd.getFile();
     // the dialog was cancelled
     if (fileName == null)
       return;
     
     String directory = fd.getDirectory();
     
     saveIsopsy(new File(directory, fileName));
  
  }

  final void refresh()
  {
    updateCounts();
  }

  //lit le fichier sauvegarde par ouvrir
  private void loadFromFile(File dataFile)
	{
		// Reads five lists in fixed order, each from a count line and a value line, after skipping
		// the first line of the file. As soon as a value line fails, parseValues has already
		// reported it, isSuccess turns false, no later list is read and the tabs keep their
		// values.
		InputStreamReader  isr= null;
		try
		{
			isr= new FileReader(dataFile);
			BufferedReader reader = new BufferedReader(isr);
			String line;
			StringTokenizer st;
	
		    line= reader.readLine();
		    line= reader.readLine();
		    st= new StringTokenizer(line,"\t");
			// Drops the category token; the count comes from the part after '=' in the next token,
			// which saveIsopsy writes as n followed by the category, '=' and the count.
			st.nextToken();
			size1 =  NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));
			column1Values = new double[size1];
			line= reader.readLine();
			column1Values = parseValues(line,size1);
			
			boolean isSuccess = true;
			if (column1Values != null) {
				line= reader.readLine();
				st= new StringTokenizer(line,"\t");
				st.nextToken();
				size2 = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));
				column2Values = new double[size2];
			
				line= reader.readLine();
				column2Values = parseValues(line,size2);
			} else {
				isSuccess=false;
			}
			
			if (isSuccess && column2Values != null) {
				line= reader.readLine();
				st= new StringTokenizer(line,"\t");
				st.nextToken();
				size3 = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));
				column3Values = new double[size3];
		
				line= reader.readLine();
				column3Values = parseValues(line,size3);
			} else {
				isSuccess=false;
			}
			
			if (isSuccess && column3Values != null) {
				line= reader.readLine();
				st= new StringTokenizer(line,"\t");
				st.nextToken();
				size4 = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));
				column4Values = new double[size4];
			
				line= reader.readLine();
				column4Values = parseValues(line,size4);
			} else {
				isSuccess=false;
			}
		
			if (isSuccess && column4Values != null) {
				line= reader.readLine();
				st= new StringTokenizer(line,"\t");
				st.nextToken();
				size5 = NumericUtils.parseInt(NumericUtils.parseValueAfterEquals(st.nextToken()));
				column5Values = new double[size5];
			
				line= reader.readLine();
				column5Values = parseValues(line,size5);
			} else {
				isSuccess=false;
			}
					
			if (isSuccess && column5Values != null) {
				isovalueVectors = new Vector();

				isovalueVectors.addElement(column1Values);
				isovalueVectors.addElement(column2Values);			
				isovalueVectors.addElement(column3Values);			
				isovalueVectors.addElement(column4Values);			
				isovalueVectors.addElement(column5Values);
						
				ValueEditorPanel tab;
				// Lists are matched to tabs by index, so the file's list order must follow the tab
				// order.
				for (int i=0;i< tabs.size();i++)
				{
					tab=  (ValueEditorPanel)tabs.elementAt(i);
					tab.values= new double[isovalueVectors.size()];
					tab.values= (double[])isovalueVectors.elementAt(i);
					
					//reactualise les values ds le panel
					tab.refresh();
					tab.repaint();
				}
			
				// Recomputed after the values change so the count fields show the loaded totals.
				updateCounts();
				tabbedPane.repaint();
			}
			reader.close();
			isr.close();
		}
		catch(IOException io)
		{
			// Only read failures arrive here; parse errors were already reported inside
			// parseValues.
			JOptionPane.showMessageDialog(this,bundle.getString("fich_param_mal_conf"));
			io.printStackTrace();
		}
		finally
		{
			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (IOException closeError)
				{
				}
			}
		}
	}
	
	/**
	 * Takes exactly size numbers from the front of the tab-separated line and ignores any extra
	 * tokens. Too few tokens or a non-number shows the exception in a message box and returns
	 * null. For example, size 3 with the line "1\t2" fails on the third token.
	 */
	private double[] parseValues(String line, int size) 
	{	
		int i=0;
		StringTokenizer st = new StringTokenizer(line,"\t");
		double[] column = new double[size];
		
		try {
			while(i<size){

				String ds =st.nextToken();
				double d = NumericUtils.parseDouble(ds);
				column[i] = d;
				i++;
			}
		}
		
		catch (NoSuchElementException except)
		{
			String message = bundle.getString("format_invalide");
			JOptionPane.showMessageDialog(this,(message+"\n" + except.toString()));
			except.printStackTrace();
			return null;
		}
		catch (NumberFormatException except)
		{
			String message = bundle.getString("format_invalide");
			JOptionPane.showMessageDialog(this,(message+"\n" + except.toString()));
			except.printStackTrace();
			return null;
		}
				
		return column;
	}

	/**
	 * Builds the whole file in memory and writes it in one call. Each tab is selected in turn to
	 * fetch its panel, which can fire the tab change listener and refresh, and the last tab stays
	 * selected. Any exception sets saveFailed, which applyAll tests.
	 */
	private void saveIsopsy(File dataFile)
	{      
	  	saveFailed = false;
	  	OutputStreamWriter  ow= null;
	  	try
	  	{	    	
	    	ow= new FileWriter(dataFile);
	     	String requestLine =  new String();
	     	requestLine += bundle.getString("Fichier_isoval_psy");
	     	requestLine += "\n";
	    	
	    	int number = tabbedPane.getTabCount();
			for (int j= 0;j<number;j++)
			{
				tabbedPane.setSelectedIndex(j);
				Component currentSelectedComponent = tabbedPane.getSelectedComponent();
				if (currentSelectedComponent instanceof ValueEditorPanel)
				{
					ValueEditorPanel tab = (ValueEditorPanel) currentSelectedComponent;
					// Count line read back by loadFromFile: category 'T' with 4 items gives
					// "T\tnT=4".
					requestLine += tab.category + "\tn" + tab.category + "=";
	        		int samples =  tab.listItems.size();
	      			requestLine += NumericUtils.intToString(samples);
	      			requestLine += "\n";
	      
	      			for (int i=0;i< tab.listItems.size();i++)
	      			{
	       	 			// Items are kept as strings in the default locale's format and rewritten
	       	 			// through doubleToString, each followed by a tab, the last one included.
	       	 			double item = NumericUtils.parseNumber((String)tab.listItems.elementAt(i),NumericUtils.defaultLocale);
	       				requestLine += NumericUtils.doubleToString(item);
	       				requestLine +="\t";
	      			}
	     	 		requestLine += "\n";
				}
			}
              
      		char[] bChars = new char[requestLine.length()];
      			requestLine.getChars(0,requestLine.length(),bChars,0);
      			ow.write(bChars,0, requestLine.length());
      			ow.flush();
      			ow.close();
  	    }
	    catch (Exception e)
	    {
	    	saveFailed = true;
	    	System.out.println(e+" saving isopsy.txt");
	    	JOptionPane.showMessageDialog(this,e.toString());
	    }
	    finally
	    {
	    	if (ow != null)
	    	{
	    		try
	    		{
	    			ow.close();
	    		}
	    		catch (IOException closeError)
	    		{
	    		}
	    	}
	    }
	}
  
 


/**
 * Uses the same isoval starting folder as saveProjectAs; a cancelled chooser returns without
 * touching the tabs.
 */
final void  openProject()
  {
	  String path=NumericUtils.userDir + File.separator + "isoval"+File.separator; 
    	  FileDialog fd = new FileDialog(owner,bundle.getString("Lecture_d'un_projet"), FileDialog.LOAD);
    	  fd.setDirectory(path);
     fd.show();
     String fname  = fd.getFile();
     // the dialog was cancelled
     if (fname == null)
       return;
     
     String directory = fd.getDirectory();
     
     loadFromFile(new File(directory, fname));
  
  }

}
